/*
 * Static entry points that hand UI and menu events to one shared Diyp instance, taken from OkDiyp
 * when the class loads. Initialization, settings menu display, menu creation and menu child clicks
 * go straight to that instance. updateTelecast is routed through TelecastHotfix, which looks up
 * the channel at the position and then calls the same instance.
 */
package com.player.diyp2020;

import android.content.Context;

import app.channel.ui.Category;
import app.channel.ui.ChannelAdapter;
import app.channel.ui.ChannelMenu;
import app.channel.ui.SettingsAdapter;

import com.player.diyp2020.hotfix.TelecastHotfix;

import java.util.ArrayList;

public class DanyProxy {
    /**
     * Fetched once at class load, so every method here works on the same object that OkDiyp hands
     * to other callers.
     */
    private static final Diyp diyp =  OkDiyp.getDiyp();

    private DanyProxy(){
        // Throwing here means no DanyProxy object can be created through this constructor, even
        // reflectively.
        throw new RuntimeException();
    }

    public static void init(Context context){
        // Should run before the other calls, because Diyp.init stores the Application that
        // getContext later returns.
        diyp.init(context);
    }

    public static void updateTelecast(ChannelAdapter adapter, ChannelAdapter.ViewHolder holder, int position){
        TelecastHotfix.x0UpdateItem(adapter, holder, position);
    }

    public static void displayMenu(SettingsAdapter adapter, SettingsAdapter.ViewHolder viewHolder, int position){
        diyp.displayMenu(adapter, viewHolder, position);
    }

    public static void onMenuCreate(ArrayList<Category> categories){
        diyp.onMenuCreate(categories);
    }

    public static void onMenuChildClicked(ChannelMenu channelMenu){
        diyp.onMenuChildClicked(channelMenu);
    }

    private static String decodeString(String decodeString) {
        StringBuilder decodedBuilder = new StringBuilder();
        char[] c = decodeString.toCharArray();
        for (int ci = 0; ci < c.length; ci++) {
            switch (ci % 4){
                case 0 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x3725f));
                    break;
                }
                case 1 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x582bd722));
                    break;
                }
                case 2 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x50fe7fdf));
                    break;
                }
                default : {
                    decodedBuilder.append((char) (~c[ci]));
                    break;
                }
            }
        }
        return decodedBuilder.toString();
    }

}
