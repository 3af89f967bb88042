/*
 * Holds one program: start time, end time and title as strings, set by the constructor.
 * ProgramSchedule compares these times as text against the current clock, so they must share one
 * format whose text order matches time order.
 */
package app.channel;

public class Program {
    public Program(String startTime, String endTime, String title) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
    }
    public String startTime;
    public String endTime;
    public String title;

    /**
     * Characters are XORed by position modulo 4, and every fourth one is inverted.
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
                    out = (char) (ch ^ 0x33641);
                    break;
                case 1:
                    out = (char) (ch ^ 0x581b6ae1);
                    break;
                case 2:
                    out = (char) (ch ^ 0x1a8a9e50);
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
