/*
 * Binds the option strings of one Category as rows whose height and text size come from
 * ScreenMetrics, and marks the row that matches the current setting for that category. For each
 * row, the category name is matched against a fixed set of names to choose one of eleven branches.
 * Most branches compare the row position or text with a value from MySettings.get(), ChannelList
 * or ChannelMenu; on a match they wrap the text in fixed prefix and suffix strings and switch to
 * R.color.text_chosen. A focus stage then styles the row at ChannelMenu.itemIndex while
 * ChannelMenu.focusColumn is 0. Clicks reach the listener field by position, and it must be
 * assigned after construction for clicks to have any effect.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.e.e.a;
import b.l.c.s.e;
import b.l.c.s.z;

import com.player.diyp2020.DanyProxy;
import com.player.diyp2020.R;

import app.channel.ChannelList;
import setting.MySettings;

public class SettingsAdapter extends e {
    /**
     * Supplies both the row list and the name that selects the marking branch in the bind method;
     * both are read on each use.
     */
    public Category group;
    public Context context;
    /**
     * Left null by the constructor; onItemClick ignores clicks until it is assigned.
     */
    public ItemClickListener listener;

    /**
     * Text size and row height are applied once, when the holder is built, not on each bind, so a
     * reused holder keeps the ScreenMetrics values it was created with.
     */
    public static class ViewHolder extends z {
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.menu_option_title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
            // The layout params exist because the row was inflated against its parent without
            // attaching, which gives the root view parent-typed params to resize.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ScreenMetrics.itemHeight;
            view.setLayoutParams(layoutParams);
        }
    }


    /**
     * Stores the context, used for inflation and resource lookups, and the category; no rows are
     * produced until the owner asks for them.
     */
    public SettingsAdapter(Context context, Category group) {
        this.context = context;
        this.group = group;
    }

    // Decodes an obfuscated string literal.
    private static String transformText(String text) {
        StringBuilder result = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    result.append((char) (chars[index] ^ 0x3245a));
                    break;
                case 1:
                    result.append((char) (chars[index] ^ 0x580fab05));
                    break;
                case 2:
                    result.append((char) (chars[index] ^ 0xea60482f));
                    break;
                default:
                    result.append((char) ~chars[index]);
                    break;
            }
        }
        return result.toString();
    }

    @Override
    public int a() {
        return this.group.items.size();
    }

    @Override
    public z a(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_option_item, viewGroup, false));
    }

    /**
     * Only the position is passed on; the listener sees no view and no item text.
     */
    public void onItemClick(int i, View view) {
        if (listener != null) {
            listener.onItemClick(i);
        }
    }

    @Override
    public void a(z viewHolder, final int i) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        final String str = group.items.get(i);
        // The plain text is set on every bind before any wrapping, so a reused holder never keeps
        // the prefix and suffix from a row it showed earlier.
        viewHolder2.title.setText(str);
        // Receives this adapter, the holder and the position after the title text is set; the
        // marking below runs afterwards.
        DanyProxy.displayMenu(this, viewHolder2, i);
        // The name is matched in two steps: hashCode narrows it to one candidate branch, and
        // equals confirms it. A name that only shares a hash with a candidate keeps the sentinel
        // value and reaches the default case, which leaves the row unmarked.
        String categoryName = group.name;
        // 65535 is the char form of -1 and matches none of the cases 0 to 10, so it marks an
        // unrecognised category.
        char c = 65535;
        int hashCode = categoryName.hashCode();
        if (hashCode != 67316076) {
            if (hashCode != 635630334) {
                if (hashCode != 660855327) {
                    if (hashCode != 810714924) {
                        // The remaining seven candidate hashes are checked in this inner switch;
                        // each one sets c only after equals succeeds.
                        switch (hashCode) {
                            case 928183580:
                                if (categoryName.equals(transformText("").intern())) {
                                    c = 6;
                                    break;
                                }
                                break;
                            case 932176382:
                                if (categoryName.equals(transformText("").intern())) {
                                    c = 1;
                                    break;
                                }
                                break;
                            case 1002688128:
                                if (categoryName.equals(transformText("").intern())) {
                                    c = 8;
                                    break;
                                }
                                break;
                            case 1002714896:
                                if (categoryName.equals(transformText("").intern())) {
                                    c = 0;
                                    break;
                                }
                                break;
                            case 1081946996:
                                if (categoryName.equals(transformText("").intern())) {
                                    c = 2;
                                    break;
                                }
                                break;
                            case 1105199167:
                                if (categoryName.equals(transformText("").intern())) {
                                    c = 3;
                                    break;
                                }
                                break;
                            case 1200063975:
                                if (categoryName.equals(transformText("").intern())) {
                                    c = 4;
                                    break;
                                }
                                break;
                        }
                    } else if (categoryName.equals(transformText("").intern())) {
                        c = 7;
                    }
                } else if (categoryName.equals(transformText("").intern())) {
                    c = 5;
                }
            } else if (categoryName.equals(transformText("").intern())) {
                c = 9;
            }
        } else if (categoryName.equals(transformText("").intern())) {
            c = 10;
        }
        // Every case ends in break, so exactly one branch styles the row, and the default case
        // leaves the text color set by any earlier bind of this holder.
        switch (c) {
            case 0:
                // The row position is compared with ChannelList.sourceIndex, so the order of
                // group.items must follow the numbering behind that index.
                if (i == ChannelList.sourceIndex) {
                    viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                    break;
                } else {
                    // Unmatched rows reset their color explicitly, because a reused holder could
                    // still carry text_chosen from another position.
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                    break;
                }
            case 1:
                // The stored scale is treated as a position in this list: if getScreenScale()
                // returns 2, only the third row is marked. Cases 2, 3 and 5 use the same rule with
                // their own settings.
                if (i == MySettings.get().getScreenScale()) {
                    viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                    break;
                } else {
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                    break;
                }
            case 2:
                if (i == MySettings.get().getMediaCodec()) {
                    viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                    break;
                } else {
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                    break;
                }
            case 3:
                if (i == MySettings.get().getTimeOut()) {
                    viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                    break;
                } else {
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                    break;
                }
            case 4:
                // Hidden categories are shown grey and struck through.
                if (MySettings.get().isCategoryHide(str)) {
                    viewHolder2.title.setTextColor(Color.GRAY);
                    // setFlags replaces every paint flag with the strike-through flag alone,
                    // clearing anti-aliasing along with the rest.
                    viewHolder2.title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    viewHolder2.title.setTextColor(Color.WHITE);
                    // Only the strike-through bit is cleared here, and the other flags already set
                    // on the paint are kept.
                    viewHolder2.title.getPaint().setFlags(viewHolder2.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // Turns anti-aliasing back on in both branches, since the hidden branch above has
                // just cleared it.
                viewHolder2.title.getPaint().setAntiAlias(true);
                break;
            case 5:
                if (i == MySettings.get().getChannelListStyle()) {
                    viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                    break;
                } else {
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                    break;
                }
            case 6:
                // Matching is by substring, so every row whose text contains the saved province is
                // marked, not only one row.
                if (str.contains(MySettings.get().getProvince())) {
                    viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                    break;
                } else {
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                    break;
                }
            case 7:
                // Toggle rows are matched by exact text, each against its own boolean setting;
                // tests run in order, the first equal text wins, and a row matching none keeps
                // whatever color it had.
                if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isShowTime()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isShowNetSpeed()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isEyeProtectMode()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isEpg()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isChannelNumHide()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isShiJiListStyle()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isShowEpgList()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isShowback()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else {
                    break;
                }
            case 8:
                // Two kinds of URL rows are told apart by substring, tested in this order, so a
                // row containing both markers is compared only with the alternate URL.
                if (str.contains(transformText("").intern())) {
                    // indexOf returns -1 when the saved URL is absent from
                    // ChannelMenu.channelUrls, and -1 never equals a row position, so no row is
                    // marked.
                    if (ChannelMenu.channelUrls.indexOf(MySettings.get().getAltChannelUrl()) == i) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.contains(transformText("").intern())) {
                    if (ChannelMenu.channelUrls.indexOf(MySettings.get().getChannelUrl()) == i) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else {
                    break;
                }
            case 9:
                // Exact-text toggle rows again, each checked against its own MySettings flag; a
                // row whose text matches none of them is left unstyled by this stage.
                if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isQuickExitStyle()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isUseP2P()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isUseWebDiy()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isRememberPlay()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isRememberURLIndex()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isSwitchChannelInAll()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isReverseSwitchStyle()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isStartAtPowerOn()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else if (str.equals(transformText("").intern())) {
                    if (MySettings.get().isShowSeekBack()) {
                        viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                        break;
                    } else {
                        viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                        break;
                    }
                } else {
                    break;
                }
            case 10:
                // This branch looks up the main channel URL in ChannelMenu.altChannelUrls, not in
                // channelUrls as case 8 does, and marks the row at the index found.
                if (ChannelMenu.altChannelUrls.indexOf(MySettings.get().getChannelUrl()) == i) {
                    viewHolder2.title.setText(transformText("").intern() + str + transformText("").intern());
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
                    break;
                } else {
                    viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
                    break;
                }
            default:
                break;
        }
        // Only while focusColumn is 0 can a row here get the focus background, and only the row at
        // ChannelMenu.itemIndex. Every other row is given a transparent background explicitly,
        // because a reused holder could still show the focus background from a previous position.
        if (ChannelMenu.focusColumn == 0) {
            if (ChannelMenu.itemIndex == i) {
                viewHolder2.a_3.setBackground(a.c(context, R.drawable.focus_background));
                viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
            } else {
                viewHolder2.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            viewHolder2.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        // The listener captures the position at bind time, so the row must be bound again whenever
        // positions shift for clicks to report the right index.
        viewHolder2.a_3.setOnClickListener(view -> onItemClick(i, view));
    }
}
