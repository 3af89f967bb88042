/*
 * Builds one named group of channels from a JSON object. It merges entries that share a code and
 * collects the ones the settings mark as favorite. Each entry is parsed by Channel's JSON
 * constructor and tagged with the category name. The entry is then either appended or, if its code
 * was already seen, its URLs are added to the first channel with that code.
 */
package app.channel;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import setting.MySettings;

public class ChannelCategory {
    public String name;
    public String subTitle = "";
    public ArrayList<Channel> channels = new ArrayList<>();
    public ArrayList<Channel> favorites = new ArrayList<>();

    public ChannelCategory(Context context, JSONObject categoryData) {
        MySettings settings = new MySettings(context);
        this.name = categoryData.optString(decodeString("").intern());
        this.subTitle = categoryData.optString(decodeString("").intern());

        // The key must hold an array, because optJSONArray yields null otherwise and length() is
        // called on the result.
        JSONArray channelArray = categoryData.optJSONArray(decodeString("").intern());
        for (int i = 0; i < channelArray.length(); i++) {
            JSONObject channelJson = channelArray.optJSONObject(i);
            Channel channel = new Channel(channelJson);
            channel.group = this.name;
            boolean found = false;
            // A linear search by code, so n entries cost up to n² comparisons; a repeated code
            // keeps only its first channel object.
            for (int j1 = 0; j1 < channels.size(); j1++)
                if (channels.get(j1).code.equals(channel.code)) {
                    found = true;
                    break;
                }
            if (!found) {
                channels.add(channel);
                // Favorites are checked only on the first occurrence of a code, so favorites keeps
                // the order of channels and holds no duplicates.
                if (settings.isChannelFavored(channel)) {
                    favorites.add(channel);
                    channel.favorite = true;
                }
            } else {
                // A duplicate's URLs go after the existing ones without filtering, so two entries
                // that each list URL u leave the kept channel with [u, u].
                for (int j2 = 0; j2 < channels.size(); j2 ++)
                if (channels.get(j2).code.equals(channel.code)) {
                    channels.get(j2).urls.addAll(channel.urls);
                    break;
                }
            }
        }
    }

    /**
     * Leaves name null and both lists empty.
     */
    public ChannelCategory() {

    }

    /**
     * Each character is XORed with one of three fixed ints by position modulo 4, and every fourth
     * one is inverted.
     */
    private static String decodeString(String encoded) {
        StringBuilder res = new StringBuilder();
        char[] data = encoded.toCharArray();
        int idx = 0;
        for (char ch : data) {
            int mode = idx % 4;
            char out;
            switch (mode) {
                case 0:
                    out = (char) (ch ^ 0x3796e);
                    break;
                case 1:
                    out = (char) (ch ^ 0x582cb87a);
                    break;
                case 2:
                    out = (char) (ch ^ 0x5279b76e);
                    break;
                default:
                    out = (char) (~ch);
                    break;
            }
            res.append(out);
            idx++;
        }
        return res.toString();
    }
}
