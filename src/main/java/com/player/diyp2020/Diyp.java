/*
 * Abstract base for the player's extension logic. It keeps the Application given at init and
 * leaves menu building, menu clicks, settings rows, channel-row updates, television info on the
 * player screen and media-player creation to a subclass. OkDiyp provides the single instance used
 * by DanyProxy and the hotfix classes.
 */
package com.player.diyp2020;

import android.app.Application;
import android.content.Context;

import app.channel.Channel;
import app.channel.ui.Category;
import app.channel.ui.ChannelMenu;
import app.channel.ui.SettingsAdapter;
import b.l.c.s;

import com.elrevik.diypi.ui.PlayerActivity;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class Diyp {

    protected static final boolean MOCK = false;

    private Application application;

    public abstract void onMenuCreate(ArrayList<Category> categories);

    public abstract void onMenuChildClicked(ChannelMenu channelMenu);

    public void init(Context context){
        // Accepts any Context: an Application is stored as is, and anything else is replaced by
        // its application context, so an Activity passed here is not kept alive. The cast assumes
        // getApplicationContext returns an Application; if it does not, a ClassCastException is
        // thrown.
        this.application =  (Application) (context instanceof Application? context : context.getApplicationContext());
    }

    public Context getContext(){
        // Null until init has run.
        return this.application;
    }

    public abstract void setTelevisionInfo(PlayerActivity activity);

    public abstract void updateTelecast(Channel channel, s.z holder, int position);

    public abstract void displayMenu(SettingsAdapter adapter, SettingsAdapter.ViewHolder holder, int position);

    public abstract IMediaPlayer createPlayer(int videoType);

    private static String decodeString(String decodeString) {
        StringBuilder decodedBuilder = new StringBuilder();
        char[] c = decodeString.toCharArray();
        for (int ci = 0; ci < c.length; ci++) {
            switch (ci % 4){
                case 0 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x4af2c));
                    break;
                }
                case 1 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x59c4f8e0));
                    break;
                }
                case 2 : {
                    decodedBuilder.append((char) (c[ci] ^ 0x6c16fc94));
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
