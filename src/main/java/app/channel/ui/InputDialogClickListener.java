/*
 * Carries the dialog's text field into the button handler: each button press calls
 * ChannelMenu.onClearConfirm with that field, the dialog and the pressed button.
 */
package app.channel.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 输入对话框按钮点击监听器
 */
public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    private final ChannelMenu menu;
    /**
     * Field captured when the dialog is built, so the handler can read its text at press time
     * without looking it up in the dialog.
     */
    private final EditText inputField;

    public InputDialogClickListener(ChannelMenu menu, EditText inputField) {
        this.menu = menu;
        this.inputField = inputField;
    }

    // 字符串解码
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x47933));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x588d787f));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xec1944bc));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which code is passed on unchanged, so the menu tells the pressed buttons apart.
        menu.onClearConfirm(inputField, dialog, which);
    }
}
