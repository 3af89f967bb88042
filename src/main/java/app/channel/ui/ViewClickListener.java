package app.channel.ui;

import android.view.View;

/**
 * 主视图点击监听器
 */
public final class ViewClickListener implements View.OnClickListener {
    private final ChannelPanel host;

    public ViewClickListener(ChannelPanel host) {
        this.host = host;
    }

    // 字符串解码
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3b507));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5846ac65));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe0aedd9));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public final void onClick(View view) {
        host.onPrimaryClick(view);
    }
}
