/*
 * Runs fire-and-forget HTTP requests off the calling thread. get wraps the URL, tag and callback
 * in a GetTask and hands it to AsyncTask's shared thread pool. GetTask opens the connection, reads
 * the whole body line by line and reports it through HttpCallback. Failure is reported by calling
 * the callback with null content rather than by throwing.
 */
package com.elrevik.diypi.plugin.http;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * Returns at once. Several calls may run concurrently and their callbacks can arrive in any
     * order, so the tag is how a caller matches a response to its request.
     */
    public static void get(Object tag, String url, HttpCallback callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new GetTask(url, tag, callback));
    }


    private static String decode(String str) {
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0x2c97e));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x56ca268a));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0xdf3c086e));
                    break;
                }
                default: {
                    builder.append((char) ~chars[i]);
                    break;
                }
            }
        }

        return builder.toString();
    }

    /**
     * Holds one request's data in final fields, set once in the constructor and only read by run.
     */
    static class GetTask implements Runnable {

        private final String url;
        private final Object tag;
        private final HttpCallback callback;

        public GetTask(String url, Object tag, HttpCallback callback) {
            super();
            this.url = url;
            this.tag = tag;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                StringBuilder builder = new StringBuilder();
                String line;

                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // The method name comes from decode. setRequestMethod throws ProtocolException for
                // a method HttpURLConnection rejects, and the outer catch turns that into a null
                // response.
                connection.setRequestMethod(decode("").intern());
                // The 5000 ms only bounds opening the connection; no read timeout is set, so a
                // stalled read keeps this pool thread busy.
                connection.setConnectTimeout(5000);

                // HttpURLConnection.getInputStream throws for HTTP error statuses such as 404, so
                // those also end in a null response. The reader uses the platform default charset.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    while ((line = reader.readLine()) != null) {
                        // readLine strips line terminators, so each line is re-joined with a
                        // decoded separator; the result can differ from the raw body's line
                        // endings.
                        builder.append(line).append(decode("").intern());
                    }
                } finally {
                    // disconnect runs whether reading succeeds or throws, so the connection is
                    // released before the callback fires.
                    connection.disconnect();
                }

                callback.onResponse(tag, builder.toString());
            } catch (Exception e) {
                // A malformed URL, connection error, timeout or error status all arrive here, so
                // callers must handle null content.
                callback.onResponse(tag, null);
            }
        }

        /**
         * Rebuilds a string character by character: positions 0, 1 and 2 modulo 4 are XORed with
         * their own constant, and the char cast keeps only the low 16 bits. Every fourth character
         * is bitwise inverted.
         */
        private static String decode(String str) {
            StringBuilder builder = new StringBuilder();
            char[] chars = str.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0: {
                        builder.append((char) (chars[i] ^ 0x45540));
                        break;
                    }
                    case 1: {
                        builder.append((char) (chars[i] ^ 0x587f7eee));
                        break;
                    }
                    case 2: {
                        builder.append((char) (chars[i] ^ 0xb8d7149f));
                        break;
                    }
                    default: {
                        builder.append((char) ~chars[i]);
                        break;
                    }
                }
            }

            return builder.toString();
        }
    }

}
