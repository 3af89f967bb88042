/*
 * Runnable that calls Utils.fetchText once per run on a stored URL. NetUtils.submitUrl starts it
 * on a new thread with the key it builds.
 */
package app.core;

import app.util.Utils;

public final class UrlTask implements Runnable {
    /**
     * Set once in the constructor and never changed.
     */
    public final String url;

    public UrlTask(String address) {
        url = address;
    }

    private static String decodeText(String data) {
        StringBuilder result = new StringBuilder();
        char[] chars = data.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            switch (index % 4) {
                case 0:
                    result.append((char) (chars[index] ^ 371967));
                    break;
                case 1:
                    result.append((char) (chars[index] ^ 0x5a25574d));
                    break;
                case 2:
                    result.append((char) (chars[index] ^ 0x58e8bea));
                    break;
                default:
                    result.append((char) ~chars[index]);
                    break;
            }
        }
        return result.toString();
    }

    @Override
    public void run() {
        // The returned text is discarded, so only the fetch itself has any effect.
        Utils.fetchText(this.url);
    }
}
