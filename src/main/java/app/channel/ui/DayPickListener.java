/*
 * Turns an item selection into a guide day change by passing the picked index to
 * ProgrammeGuide.onDayPicked.
 */
package app.channel.ui;

/**
 * 周几选择监听器
 */
public final class DayPickListener implements ItemSelectListener {
    /**
     * Guide fixed at construction that receives every day pick.
     */
    private final ProgrammeGuide controller;

    public DayPickListener(ProgrammeGuide controller) {
        this.controller = controller;
    }

    // 字符串解码
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x306ab));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56daec87));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x15d6b02c));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public final void onItemSelected(int day) {
        // The index is passed on unchanged, so the guide gets the list position itself, with no
        // translation to a calendar day.
        controller.onDayPicked(day);
    }
}
