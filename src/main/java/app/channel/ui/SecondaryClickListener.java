package app.channel.ui;

import android.view.View;

/**
 * 副视图点击监听器
 */
public final class SecondaryClickListener implements View.OnClickListener {
    private final ChannelPanel host;

    public SecondaryClickListener(ChannelPanel host) {
        this.host = host;
    }

    // 字符串解码
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x1fe77));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5682c88a));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xdd2a68fb));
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
        host.onSecondaryClick(view);
    }
}
