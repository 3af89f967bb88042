/*
 * One shared Runnable that calls NetUtils.downloadExitImage. ExitSplashDialogListener starts it on
 * a new thread after saving the exit splash setting, which keeps the download off the dialog's UI
 * thread.
 */
package app.ui;

import app.core.NetUtils;

public final class AppStartTask implements Runnable {

    /**
     * The private constructor makes this the only instance; it holds no state, so each thread that
     * runs it starts its own download.
     */
    public final static AppStartTask INSTANCE = new AppStartTask();

    private AppStartTask() {
    }

    /**
     * Three rotating XOR keys, and the fourth position is inverted.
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
                    out = (char) (ch ^ 0x4a793);
                    break;
                case 1:
                    out = (char) (ch ^ 0x59c46237);
                    break;
                case 2:
                    out = (char) (ch ^ 0x6bdf73b1);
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

    @Override
    public final void run() {
        NetUtils.downloadExitImage();
    }
}
