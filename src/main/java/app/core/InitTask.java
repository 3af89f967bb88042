/*
 * Runnable that calls SettingsLoader.load, so the load and the listener callback it triggers run
 * on whatever thread executes this task.
 */
package app.core;

public final class InitTask implements Runnable {
    private final SettingsLoader loader;

    /**
     * The loader is stored as given, and each run calls load again.
     */
    public InitTask(SettingsLoader settingsLoader) {
        loader = settingsLoader;
    }

    private static String decodeText(String data) {
        StringBuilder result = new StringBuilder();
        char[] chars = data.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            switch (index % 4) {
                case 0:
                    result.append((char) (chars[index] ^ 0x49d87));
                    break;
                case 1:
                    result.append((char) (chars[index] ^ 0x59c31479));
                    break;
                case 2:
                    result.append((char) (chars[index] ^ 0x4664d285));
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
        this.loader.load();
    }
}
