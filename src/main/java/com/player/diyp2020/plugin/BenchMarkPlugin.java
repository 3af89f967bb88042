/*
 * Decorates channel list rows and the player screen with a logo image through the inherited
 * setBenchMark, dispatching on a method name passed to invoke. The hiddenChannel bitmask decides
 * whether the row's title and code views and the player's logo stay visible. Method names are
 * resolved through decodeXorString and method() before comparison, and unknown names fall through
 * to the superclass.
 */
package com.player.diyp2020.plugin;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.channel.Channel;
import app.channel.ui.ChannelAdapter;
import app.channel.ui.ScreenMetrics;

import com.elrevik.diypi.plugin.SpecialBenchMark;
import com.elrevik.diypi.widget.TextDrawable;
import com.player.diyp2020.R;
import com.player.activity.PlayerActivity;

public class BenchMarkPlugin extends SpecialBenchMark {

    public static final String METHOD_SET_TELEVISION = "";

    /**
     * Each branch reads positional args without checks, so callers must pass exactly the types
     * cast below; handled calls always return true.
     */
    @Override
    public Object invoke(String method, Object... args) {
		if (method(decodeXorString("").intern()).equals(method)) {
            Channel channel = (Channel) args[0];
            ChannelAdapter.ViewHolder holder = (ChannelAdapter.ViewHolder) args[1];
            int position = (int) args[2];
            String logoURI = channel.code;
            // An empty channel code leaves the row's views untouched.
            if (TextUtils.isEmpty(logoURI)) return true;

            View iconView = holder.a_3.findViewById(android.R.id.icon);
            if (!(iconView instanceof ImageView)) return true;

            ImageView iconImage = (ImageView) iconView;

            // The returned mode drives the visibility and bounds decisions below.
            int type = setBenchMark(iconImage, logoURI, position);

			// The title is hidden only when the logo matched and the name bit is set in the mask.
			boolean hideTitle = type == MODE_MATCH && (hiddenChannel & HIDDEN_CHANNEL_NAME) != 0;
			TextView title = holder.a_3.findViewById(R.id.title);
			title.setVisibility(hideTitle ? View.GONE : View.VISIBLE);

			TextView code = holder.a_3.findViewById(R.id.channel_code);
			if (code != null) {
				// Since && binds tighter than ||, a code view that is already GONE stays GONE
				// whatever the mode or mask.
				boolean hideCode = type == MODE_MATCH && (hiddenChannel & HIDDEN_CHANNEL_EPG) != 0 || View.GONE == code.getVisibility();
				code.setVisibility(hideCode ? View.GONE : View.VISIBLE);
				// once a code view is present the title flag no longer limits the icon bounds
				hideTitle = false;
			}

            // MODE_NONE leaves the icon's adjustViewBounds setting unchanged.
            if (type != MODE_NONE) {
                // type 2 keeps the icon's own bounds
                iconImage.setAdjustViewBounds(!hideTitle && type != MODE_RANDOM);
            }
            return true;
        } else if (method(decodeXorString("").intern()).equals(method)) {
            PlayerActivity player = (com.elrevik.diypi.ui.PlayerActivity) args[0];
            ImageView icon = player.findViewById(android.R.id.icon);

            if (icon != null) {
                boolean hideIcon = (hiddenChannel & HIDDEN_PLAYER_BENCH_MARK) != 0;
                if (hideIcon) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setVisibility(View.VISIBLE);
                    // The player's title text serves as the logo key, with -1 as the position
                    // because there is no list row.
                    setBenchMark(icon, player.titleView.getText().toString(), -1);
                }
            }
            return true;
        }
        return super.invoke(method, args);
    }

	@Override
	protected String method(String method) {
		return super.method(method);
	}

	// XORs each char with a key chosen by its position modulo 4; every fourth char is inverted
	private static String decodeXorString(String encoded) {
		StringBuilder builder = new StringBuilder();
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
				case 0:
					builder.append((char) (chars[i] ^ 0x43749));
					break;
				case 1:
					builder.append((char) (chars[i] ^ 0x5872aa9f));
					break;
				case 2:
					builder.append((char) (chars[i] ^ 0x8718342b));
					break;
				default:
					builder.append((char) ~chars[i]);
					break;
			}
		}
		return builder.toString();
	}

	@Override
    public int pluginVersion() {
        return 102;
    }

    @Override
    protected void setRandomDrawableSize(TextDrawable.Builder builder) {
        // Integer division gives a square side; a width of 1920 yields 15360 / 9 = 1706.
        int size = 8 * ScreenMetrics.width / 9;
        builder.height(size).width(size);
    }
}
