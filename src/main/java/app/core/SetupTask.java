/*
 * Runnable that calls SearchService.refresh for one Channel. Both objects are fixed at
 * construction, so each run refreshes the same channel on the executing thread.
 */
package app.core;

import app.channel.Channel;

public final class SetupTask implements Runnable {
    private final SearchService searchService;
    private final Channel channel;

    /**
     * Both arguments are stored as given, with no null check, so a null value fails only when run
     * executes.
     */
    public SetupTask(SearchService channelService, Channel channelData) {
        searchService = channelService;
        channel = channelData;
    }

    private static String decodeText(String data) {
        StringBuilder result = new StringBuilder();
        char[] chars = data.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            switch (index % 4) {
                case 0:
                    result.append((char) (chars[index] ^ 0x44dfb));
                    break;
                case 1:
                    result.append((char) (chars[index] ^ 0x587eebcc));
                    break;
                case 2:
                    result.append((char) (chars[index] ^ 0xb89fad88));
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
        // Each run repeats the refresh on the thread that runs this task.
        this.searchService.refresh(this.channel);
    }
}
