/*
 * Bridges host UI calls to the shared Diyp instance from OkDiyp. A player screen gets its
 * television info set, and a channel list row is updated by looking up the Channel at its position
 * and passing it on together with the row's view holder.
 */
package com.player.diyp2020.hotfix;

import android.app.Activity;

import b.l.c.s;

import app.channel.Channel;
import app.channel.ui.ChannelAdapter;

import com.elrevik.diypi.ui.PlayerActivity;
import com.player.diyp2020.OkDiyp;

public class TelecastHotfix {

    public static void setTelevisionInfo(Activity activity){
        // Other Activity types are ignored, so callers may pass any Activity.
        if (activity instanceof PlayerActivity){
            OkDiyp.getDiyp().setTelevisionInfo((PlayerActivity) activity);
        }
    }

    public static void updateViewHolder(s.z holder){

    }

    public static void x0UpdateItem(ChannelAdapter adapter, s.z holder, int position){
        // position indexes adapter.data.channels directly, so an out-of-range position makes the
        // list throw before Diyp is reached.
        Channel channel = adapter.data.channels.get(position);
        // The position is passed along with the channel, so the implementation receives the row
        // index as well.
        OkDiyp.getDiyp().updateTelecast(channel, holder, position);
    }

    /**
     * 同x0UpdateItem
     */
    public static void w0UpdateItem(ChannelAdapter adapter, s.z holder, int position){
        Channel channel = adapter.data.channels.get(position);
        OkDiyp.getDiyp().updateTelecast(channel, holder, position);
    }

    private static String decodeString(String decodeString) {
        StringBuilder decodedBuilder = new StringBuilder();
        char[] c = decodeString.toCharArray();
        for (int ci = 0; ci < c.length; ci++) {
            switch (ci % 4){
                case 0 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x28f67));
                    break;
                }
                case 1 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x56b04180));
                    break;
                }
                case 2 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x7a9901c5));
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
