/*
 * Handles a dialog button by saving the text of an input field as the user agent setting, through
 * the activity's settings, and then showing a message.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.util.Utils;

import com.player.activity.PlayerActivity;

public class UserAgentDialogListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final EditText input;

    public UserAgentDialogListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    /**
     * The field is read at click time and saved as is, so an empty field saves an empty string;
     * the button index is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settings.saveUserAgent(input.getText().toString());
        Utils.showMessage(decodeString("").intern());
    }

    /**
     * Rotating XOR keys over three positions, and the fourth position is inverted.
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
                    out = (char) (ch ^ 0x26d16);
                    break;
                case 1:
                    out = (char) (ch ^ 0x56a2a604);
                    break;
                case 2:
                    out = (char) (ch ^ 0x476b4c6e);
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
