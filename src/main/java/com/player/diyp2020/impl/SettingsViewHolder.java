package com.player.diyp2020.impl;

import android.view.View;
import android.widget.TextView;

import app.channel.ui.SettingsAdapter;

import com.elrevik.diypi.adapter.ViewHolder;
import com.player.diyp2020.R;

class SettingsViewHolder implements ViewHolder {
    private final SettingsAdapter.ViewHolder viewHolder;

    SettingsViewHolder(SettingsAdapter.ViewHolder vh) {
        viewHolder = vh;
    }

    static ViewHolder get(SettingsAdapter.ViewHolder holder) {
        Object obj = holder.title.getTag(R.id.text2);
        if (obj instanceof ViewHolder) {
            return (ViewHolder) obj;
        } else {
            ViewHolder vh = new SettingsViewHolder(holder);
            holder.title.setTag(R.id.text2, vh);
            return vh;
        }
    }

    @Override
    public <V extends View> V findViewByAttr(String attr) {
        if (decryptXor4("").intern().equals(attr)) {
            //noinspection unchecked
            return (V) viewHolder.title;
        }
        return null;
    }

    @Override
    public <V extends View> V findViewById(int id) {
        TextView view = viewHolder.title;
        if (view.getId() != id) {
            return null;
        }

        //noinspection unchecked
        return (V) view;
    }

    @Override
    public TextView getItemView() {
        return viewHolder.title;
    }

    // Restores an obfuscated string by XOR-ing each char with a position-dependent key.
    private static String decryptXor4(String text) {
        StringBuilder result = new StringBuilder();
        char[] array = text.toCharArray();
        for (int i = 0; i < array.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) (array[i] ^ 0x4e591));
                    break;
                case 1:
                    result.append((char) (array[i] ^ 0x59de6cca));
                    break;
                case 2:
                    result.append((char) (array[i] ^ 0xacbabb5f));
                    break;
                default:
                    result.append((char) (~array[i]));
                    break;
            }
        }
        return result.toString();
    }
}
