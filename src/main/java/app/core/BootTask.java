/*
 * Wraps one call to BootReceiver.handleBoot with a fixed Context so it can be handed to a thread
 * or executor as a Runnable. Both references are set once at construction and are used only when
 * run executes.
 */
package app.core;

import android.content.Context;

import com.player.utils.BootReceiver;

public final class BootTask implements Runnable {
    private final BootReceiver receiver;
    private final Context context;

    /**
     * Both arguments are stored as given, with no null check, so a null receiver surfaces only
     * later as an exception inside run.
     */
    public BootTask(BootReceiver boot, Context appContext) {
        receiver = boot;
        context = appContext;
    }

    private static String decodeText(String data) {
        StringBuilder result = new StringBuilder();
        char[] chars = data.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            switch (index % 4) {
                case 0:
                    result.append((char) (chars[index] ^ 0x370e3));
                    break;
                case 1:
                    result.append((char) (chars[index] ^ 0x582bcae7));
                    break;
                case 2:
                    result.append((char) (chars[index] ^ 0x50fccd2e));
                    break;
                default:
                    result.append((char) ~chars[index]);
                    break;
            }
        }
        return result.toString();
    }

    @Override
    public final void run() {
        // The call runs on whatever thread executes this task, and each run repeats it.
        this.receiver.handleBoot(this.context);
    }
}
