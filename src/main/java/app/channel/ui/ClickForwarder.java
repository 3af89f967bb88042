/*
 * Adapts the item list's click interface to the panel by passing each clicked view and position
 * straight to ChannelPanel.onListItemClick.
 */
package app.channel.ui;

import android.view.View;

/**
 * 点击选择监听器
 */
public final class ClickForwarder implements ItemList.OnItemClickListener {
    /**
     * Panel fixed at construction; every click goes to this one instance.
     */
    private final ChannelPanel host;

    public ClickForwarder(ChannelPanel host) {
        this.host = host;
    }

    // 字符串解码
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x277b7));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56ad8673));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x7873e487));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public final void onItemClick(View view, int position) {
        // No filtering or position checks here; the panel sees every position exactly as the list
        // reports it.
        host.onListItemClick(view, position);
    }
}
