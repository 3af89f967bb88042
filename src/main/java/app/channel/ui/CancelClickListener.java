/*
 * Dialog button listener that cancels whichever dialog it is attached to; it keeps no state, so
 * the one shared instance serves every dialog.
 */
package app.channel.ui;

import android.content.DialogInterface;

/**
 * 对话框取消按钮监听器
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener instance = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
