/*
 * Wraps PlayerControls.hidePopup as a Runnable so it can be posted to a Handler. scheduleHide
 * posts one instance with a delay and removes it before reposting, which relies on the same object
 * being reused.
 */
package app.channel.ui;

public final class HidePopupRunnable implements Runnable {
    /**
     * The controls whose popup is dismissed when this runnable fires; run does nothing else with
     * them.
     */
    private final PlayerControls controls;

    public HidePopupRunnable(PlayerControls controls) {
        this.controls = controls;
    }

    // Decodes an obfuscated string
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (c[i] ^ 0x3fe48));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x58625eee));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0x50b1de65));
                    break;
                default:
                    sb.append((char) ~c[i]);
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public final void run() {
        controls.hidePopup();
    }
}
