/*
 * Writes a debug log line about the item currently held by a playback controller, and holds small
 * static helpers that each cast an Object to a concrete Android or player type and forward one
 * call. When run, it reads the host's controller as a PlaybackSession and takes its item. If an
 * item is present, it builds a message from the item's name and this task's text, with separator
 * strings from unscramble, and sends it to Log.d.
 */
package app.player.ui;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.player.views.RVListView;
import com.player.views.media.IjkVideoView;

import setting.MySettings;

import app.channel.Channel;
import app.media.playback.MediaItem;
import app.media.playback.session.PlaybackSession;
import app.util.LogTagBuilder;
import app.util.Utils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackLogTask implements Runnable {

    public final PlaybackHost host;
    /**
     * Appended to the log message between the item's name and the closing separator.
     */
    public final String text;
    public final long start;
    public final long end;

    public PlaybackLogTask(PlaybackHost host, String text, long start, long end) {
        this.host = host;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    /**
     * Casts and forwards; an argument of any other type throws ClassCastException, as in the other
     * casting helpers here.
     */
    public static void setVisibility(Object textView, int visibility) {
        ((TextView) textView).setVisibility(visibility);
    }

    public static void saveCategoryIndex(Object settings, int index) {
        ((MySettings) settings).saveCategoryIndex(index);
    }

    /**
     * Returns the same builder so calls can be chained.
     */
    public static StringBuilder append(Object stringBuilder, Object string) {
        return ((StringBuilder) stringBuilder).append((String) string);
    }

    // XOR-decodes a slice of the array into a string
    public static String decode(short[] data, int offsetIndex, int length, int key) {
        // Reads data[offsetIndex] through data[offsetIndex + length - 1]; for example, offset 3
        // and length 2 read indexes 3 and 4, and a range past the array end throws
        // ArrayIndexOutOfBoundsException.
        char[] result = new char[length];

        for(int j = 0; j < length; j++) {
            // The short is widened to int with its sign before the XOR, and the char cast keeps
            // only the low 16 bits.
            result[j] = (char)(data[offsetIndex + j] ^ key);
        }

        return new String(result);
    }

    public static String fetchText(Object text) {
        return Utils.fetchText((String)text);
    }

    public static String getNextProgramInfo(Object channel) {
        return ((Channel)channel).getNextProgramInfo();
    }

    public static ViewGroup.LayoutParams getLayoutParams(Object imageView) {
        return ((ImageView)imageView).getLayoutParams();
    }

    public static void setDisplay(Object target, Object holderSurface) {
        ((IMediaPlayer)target).setDisplay((SurfaceHolder) holderSurface);
    }

    public static void setKeepScreenOn(Object target, boolean isKeepScreenOn) {
        ((FrameLayout)target).setKeepScreenOn(isKeepScreenOn);
    }
    public static int constantValue() { return 6682; }
    public static void setOnCompletionListener(Object playerObject, Object listener) {
        ((IjkVideoView)playerObject).setOnCompletionListener((IMediaPlayer.OnCompletionListener)listener);
    }

    public static void notifyListener(Object holder, Object firstView, Object secondView) {
        ((RVListView.Listener)holder).onChanged((View)firstView, (View)secondView);
    }

    public static void setContentView(Object activity, int layoutResID) {
        ((b.b.k.h)activity).setContentView(layoutResID);
    }

    // Decodes a string whose characters are scrambled by position
    private static String unscramble(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();

        for(int i = 0; i < charArray.length; ++i) {
            char decoded;
            // Positions cycle through four rules, so positions 0, 4 and 8 all use the first case.
            switch(i % 4) {
                case 0:
                    // The char cast keeps only the low 16 bits of each XOR result.
                    decoded = (char)(charArray[i] ^ 0x1ceb9);
                    break;
                case 1:
                    decoded = (char)(charArray[i] ^ 0x566a34be);
                    break;
                case 2:
                    decoded = (char)(charArray[i] ^ 0x233ff803);
                    break;
                default:
                    // Every fourth character, at i % 4 == 3, is bitwise complemented instead.
                    decoded = (char)(
                            ~charArray[i]
                    );
            }

            sb.append(decoded);
        }


        return sb.toString();
    }

    public static int offset = -1578;

    @Override
    public void run() {
        // A controller that is not a PlaybackSession throws ClassCastException in the next line.
        PlaybackHost.PlayerController controller = this.host.controller;
        PlaybackSession.Item item = ((PlaybackSession)controller).item;
        // Nothing is logged while no item is set.
        if (item != null) {
            MediaItem mediaItem = (MediaItem) item;
            // The message is built as separator, name, separator, text, separator.
            String message = LogTagBuilder.create(unscramble("").intern()).append(mediaItem.getName())
                    .append(unscramble("").intern()).append(text)
                    .append(unscramble("").intern()).toString();


            Log.d(unscramble("").intern(), message);
        }

    }

}
