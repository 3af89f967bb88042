package com.player.diyp2020.impl;

import android.content.Context;

import app.channel.Channel;
import app.channel.ui.Category;
import app.channel.ui.ChannelMenu;
import app.channel.ui.SettingsAdapter;
import b.l.c.s;

import com.elrevik.diypi.adapter.ViewHolder;
import com.elrevik.diypi.plugin.internal.SettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.Embrace;
import com.elrevik.invasion.plugin.EnhancePlugin;
import com.player.diyp2020.Diyp;
import com.player.diyp2020.OkDiyp;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DiypImpl extends Diyp {
    @Override
    public IMediaPlayer createPlayer(int type) {
        EnhancePlugin<?> plugin = Embrace.findPlugin(decryptXor("").intern());
        Object player = null == plugin ? null : plugin.invoke(decryptXor("").intern(), type);
        return player instanceof IMediaPlayer ? (IMediaPlayer) player : null;
    }

    @Override
    public void displayMenu(SettingsAdapter adapter, SettingsAdapter.ViewHolder holder, int position) {
        SettingOption option = new SettingOption(adapter.group.name);
        option.addItems(adapter.group.items);
        ViewHolder settingsHolder = SettingsViewHolder.get(holder);
        for (EnhancePlugin<?> plugin : Embrace.allPlugins()) {
            if (!(plugin instanceof SettingsPlugin)) continue;
            ((SettingsPlugin) plugin).displaySetting(settingsHolder, option, position);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        Embrace.init(context,
                Embrace.isUiProcess(context) ? new MainElm() : new OtherElm());
    }

    @Override
    public void onMenuChildClicked(ChannelMenu menu) {
        Category category = menu.categories.get(ChannelMenu.categoryIndex);
        SettingOption option = new SettingOption(category.name);
        option.addItems(category.items);
        for (EnhancePlugin<?> plugin : Embrace.allPlugins()) {
            if (!(plugin instanceof SettingsPlugin)) continue;
            ((SettingsPlugin) plugin).onSettingClicked(option, ChannelMenu.itemIndex);
        }
    }

    @Override
    public void onMenuCreate(ArrayList<Category> categories) {
        ArrayList<SettingOption> options = new ArrayList<>();
        List<EnhancePlugin<?>> plugins = Embrace.allPlugins();
        for (EnhancePlugin<?> plugin : plugins) {
            if (!(plugin instanceof SettingsPlugin)) continue;
            SettingOption option = ((SettingsPlugin) plugin).newSetting();
            if (null != option) {
                options.add(option);
            }
        }
        for (SettingOption option : options) {
            Category category = new Category();
            category.name = option.name;
            category.items.addAll(option.getItems());
            categories.add(category);
        }
        for (Category category : categories) {
            ArrayList<String> items = category.items;
            String name = category.name;
            boolean rename = decryptXor("").intern().equals(name);
            if (rename && !items.isEmpty()) {
                items.add(0, decryptXor("").intern());
            }
            SettingOption option = new SettingOption(category.name);
            option.addItems(items);
            boolean rebuild = false;
            for (EnhancePlugin<?> plugin : plugins) {
                if (!(plugin instanceof SettingsPlugin)) continue;
                rebuild |= ((SettingsPlugin) plugin).updateSetting(option);
            }
            if (rebuild) {
                items.clear();
                items.addAll(option.getItems());
            }
        }
    }

    @Override
    public void setTelevisionInfo(PlayerActivity activity) {
        EnhancePlugin<?> plugin = Embrace.findPlugin(decryptXor("").intern());
        if (null != plugin) {
            plugin.invoke(OkDiyp.genSpecialMethod(decryptXor("").intern(), decryptXor("").intern()),
                    activity);
        }
    }

    @Override
    public void updateTelecast(Channel channel, s.z holder, int position) {
        EnhancePlugin<?> plugin = Embrace.findPlugin(decryptXor("").intern());
        if (null != plugin) {
            plugin.invoke(OkDiyp.genSpecialMethod(decryptXor("").intern(), decryptXor("").intern()),
                    channel, holder, position);
        }
    }

    // Restores an obfuscated string by XOR-ing each char with a position-dependent key.
    private static String decryptXor(String text) {
        StringBuilder result = new StringBuilder();
        char[] array = text.toCharArray();
        for (int i = 0; i < array.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) (array[i] ^ 0x45c3c));
                    break;
                case 1:
                    result.append((char) (array[i] ^ 0x58806009));
                    break;
                case 2:
                    result.append((char) (array[i] ^ 0xba490e92));
                    break;
                default:
                    result.append((char) (~array[i]));
                    break;
            }
        }
        return result.toString();
    }
}
