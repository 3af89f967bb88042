/*
 * Fills static fields with the channel text and the settings text, then reports the outcome to a
 * listener. load fetches the channel text, builds a ChannelList, Base64-decodes and inflates the
 * encoded data from MySettings, and decodes it with a named charset before calling onSuccess. Any
 * exception on that path goes to onError. The static fields are shared by all instances, so a
 * later load overwrites them. Both listeners must be set before load runs, as InitTask does.
 */
package app.core;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import app.channel.ChannelList;
import app.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

import setting.MySettings;

public class SettingsLoader {
    /**
     * Empty until a load fetches the channel text.
     */
    public static String channelText;
    public static ArrayList<String> pendingUrls;
    public static ChannelList channelList;
    public static JSONArray channels;
    public static boolean ready;
    public static String settingsText;
    /**
     * Built once at class initialization from the external storage path, decoded separators and
     * Utils.appFolderName.
     */
    public static final String storageDir;
    public Context context;
    public SuccessListener successListener;
    public ErrorListener errorListener;

    static {
        channelText = "";
        pendingUrls = new ArrayList<>();
        ready = true;
        storageDir = Environment.getExternalStorageDirectory().getPath() + decodeText("").intern() + Utils.appFolderName() + decodeText("").intern();
    }

    public SettingsLoader(Context appContext) {
        new JSONArray();
        this.context = appContext;
    }

    /**
     * Each char is mapped by its index modulo 4: XOR with one of three constants for indexes 0 to
     * 2, and bitwise inversion for index 3.
     */
    private static String decodeText(String data) {
        StringBuilder result = new StringBuilder();
        char[] chars = data.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            switch (index % 4) {
                case 0:
                    result.append((char) (chars[index] ^ 0x38fc6));
                    break;
                case 1:
                    result.append((char) (chars[index] ^ 0x5838f605));
                    break;
                case 2:
                    result.append((char) (chars[index] ^ 0xdada5cb9));
                    break;
                default:
                    result.append((char) ~chars[index]);
                    break;
            }
        }
        return result.toString();
    }

    public void load() {
        try {
            // This step runs first. If a later step fails, channelText keeps the new value while
            // settingsText keeps the old one.
            channelText = Utils.fetchText(MySettings.get().getChannelUrl());
            channelList = new ChannelList(this.context);
            // Base64 text holding deflated data
            byte[] compressedData = Base64.decode(MySettings.get().getEncodedData().getBytes(), 0);
            // A null result from decompress makes the next line throw, and that failure goes to
            // onError.
            byte[] decompressed = NetUtils.decompress(compressedData);
            // An unsupported charset name throws here and is reported through onError.
            settingsText = new String(decompressed, decodeText("").intern());
            // The success call sits inside the try, so an exception thrown by the listener also
            // reaches onError.
            this.successListener.onSuccess(null);
        } catch (Exception e) {
            e.printStackTrace();
            // getMessage can be null, for example for a NullPointerException.
            this.errorListener.onError(e.getMessage());
        }
    }

    public interface ErrorListener {
        private static String decodeText(String data) {
            StringBuilder result = new StringBuilder();
            char[] chars = data.toCharArray();
            for (int index = 0; index < chars.length; ++index) {
                switch (index % 4) {
                    case 0:
                        result.append((char) (chars[index] ^ 385654));
                        break;
                    case 1:
                        result.append((char) (chars[index] ^ 0x5a3534e5));
                        break;
                    case 2:
                        result.append((char) (chars[index] ^ 0x3bd50843));
                        break;
                    default:
                        result.append((char) ~chars[index]);
                        break;
                }
            }
            return result.toString();
        }
        /**
         * Gets the message of the exception that stopped load, which may be null.
         */
        void onError(String errorMessage);
    }

    public interface SuccessListener {
        private static String decodeText(String data) {
            StringBuilder result = new StringBuilder();
            char[] chars = data.toCharArray();
            for (int index = 0; index < chars.length; ++index) {
                switch (index % 4) {
                    case 0:
                        result.append((char) (chars[index] ^ 0x363f8));
                        break;
                    case 1:
                        result.append((char) (chars[index] ^ 0x582a6280));
                        break;
                    case 2:
                        result.append((char) (chars[index] ^ 0x4f551b13));
                        break;
                    default:
                        result.append((char) ~chars[index]);
                        break;
                }
            }
            return result.toString();
        }
        /**
         * load always passes null here.
         */
        void onSuccess(String result);
    }
}
