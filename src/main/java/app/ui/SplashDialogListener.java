/*
 * Handles a dialog button by saving the entered splash image setting, showing a message and
 * starting SplashTask.INSTANCE on a new thread.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.util.Utils;

import com.player.activity.PlayerActivity;

public class SplashDialogListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final EditText input;

    public SplashDialogListener(PlayerActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    /**
     * The setting is saved before the thread starts, and every click starts one more thread.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.settings.saveSplashPng(input.getText().toString());
        Utils.showMessage(decodeString("").intern());
        new Thread(SplashTask.INSTANCE).start();
    }

    /**
     * Position modulo 4 selects an XOR key or, at 3, inversion.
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
                    out = (char) (ch ^ 0x394e3);
                    break;
                case 1:
                    out = (char) (ch ^ 0x583975c5);
                    break;
                case 2:
                    out = (char) (ch ^ 0xdb0f3210);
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
