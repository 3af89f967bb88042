/*
 * Handles a dialog button by saving the entered channel URL, queuing message 1003 on the
 * activity's UI handler and showing a message.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.util.Utils;

import com.player.activity.PlayerActivity;

public class ChannelUrlDialogListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final EditText input;

    public ChannelUrlDialogListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    /**
     * The setting is saved before 1003 is queued; sendEmptyMessage only posts the message, so the
     * handler acts on it later rather than inside this call.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settings.saveChannelUrl(input.getText().toString());
        activity.uiHandler.sendEmptyMessage(1003);
        Utils.showMessage(decodeString("").intern());
    }

    /**
     * Positions 0 to 2 use XOR keys, and position 3 is inverted.
     */
    private static String decodeString(String encoded) {
        StringBuilder res = new StringBuilder();
        char[] data = encoded.toCharArray();
        int idx = 0;
        for (char ch : data) {
            int mode = idx % 4;
            char out;
            switch (mode) {
                case 0:
                    out = (char) (ch ^ 0x45001);
                    break;
                case 1:
                    out = (char) (ch ^ 0x587efecd);
                    break;
                case 2:
                    out = (char) (ch ^ 0xb8a1ecb5);
                    break;
                default:
                    out = (char) (~ch);
                    break;
            }
            res.append(out);
            idx++;
        }
        return res.toString();
    }
}
