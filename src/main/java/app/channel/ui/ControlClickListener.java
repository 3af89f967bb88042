/*
 * Adapts Android's click callback to a ProgrammeGuide. The listener keeps the handler passed at
 * construction and hands every clicked view to its handleClick method, so one handler object can
 * serve several views.
 */
package app.channel.ui;

import android.view.View;

public final class ControlClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and read on each click. A null handler fails only when a click
     * actually arrives, not when the listener is built.
     */
    private final ProgrammeGuide clickHandler;

    public ControlClickListener(ProgrammeGuide clickHandler) {
        this.clickHandler = clickHandler;
    }

    // Decodes an obfuscated string
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (c[i] ^ 0x39e3b));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x583abc3f));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0xdca99b5a));
                    break;
                default:
                    sb.append((char) ~c[i]);
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public final void onClick(View view) {
        clickHandler.handleClick(view);
    }
}
