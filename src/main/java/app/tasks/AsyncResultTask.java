/*
 * Runs a Callable on whichever thread executes this Runnable, then posts a second Runnable to the
 * stored Handler so that the listener receives the result on the Handler's thread. The constructor
 * only stores the callable, handler and listener. run() must be driven by an executor or thread.
 * The listener always receives exactly one value, which is null whenever the call throws.
 */
package app.tasks;

import android.os.Handler;

import java.util.concurrent.Callable;

// 由 ResultHub 使用的任务包装器
public class AsyncResultTask implements Runnable {
    public final Callable callable;
    public final Handler handler;
    public final ResultHub.ResultListener listener;

    public AsyncResultTask(ResultHub hub, Callable callable, Handler handler, ResultHub.ResultListener listener) {
        this.callable = callable;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Builds a string of the same length, transforming each char by its position modulo 4.
     * Positions 0 to 2 are XORed with a fixed constant, and only that constant's low 16 bits
     * survive the char cast. Position 3 is bitwise-complemented. For example, index 5 gives 5 % 4
     * = 1, so the second constant is used.
     */
    private static String decode(String data) {
        StringBuilder sb = new StringBuilder();
        char[] chars = data.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            switch (index % 4) {
                case 0:
                    sb.append((char) (chars[index] ^ 0x31e70));
                    break;
                case 1:
                    sb.append((char) (chars[index] ^ 0x580f23be));
                    break;
                case 2:
                    sb.append((char) (chars[index] ^ 0xe9029d61));
                    break;
                default:
                    sb.append((char) ~chars[index]);
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    public void run() {
        // Starts as null so that a failed call still delivers a value.
        Object result = null;
        try {
            // Any Exception from call() is caught and dropped here, so the listener gets null
            // instead of an error.
            result = callable.call();
        } catch (Exception ignored) {
        }
        // Copied into a final local because the anonymous Runnable below can capture only final or
        // effectively final locals.
        final Object value = result;
        // Deliver the result on the handler's thread
        handler.post(new Runnable() {
            // Uses the same position-modulo-4 scheme as decode, with different constants.
            private static String decodeCallbackString(String data) {
                StringBuilder sb = new StringBuilder();
                char[] chars = data.toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    switch (index % 4) {
                        case 0:
                            sb.append((char) (chars[index] ^ 0x532f1));
                            break;
                        case 1:
                            sb.append((char) (chars[index] ^ 0x59fa9467));
                            break;
                        case 2:
                            sb.append((char) (chars[index] ^ 0x1361b733));
                            break;
                        default:
                            sb.append((char) ~chars[index]);
                            break;
                    }
                }
                return sb.toString();
            }

            @Override
            public void run() {
                // Executes on the Handler's looper thread, not on the thread that ran the
                // Callable.
                AsyncResultTask.this.listener.onResult(value);
            }
        });
    }
}
