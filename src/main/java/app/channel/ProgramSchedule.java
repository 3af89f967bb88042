/*
 * A list of programs for one day that finds the program on air now by comparing string times with
 * the current time, formatted through SimpleDateFormat. getCurrentTitle and getCurrentProgramInfo
 * both build on findCurrentIndex.
 */
package app.channel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProgramSchedule extends ArrayList<Program> {
    public boolean expanded = false;

    /**
     * Three XOR keys rotate by position, and the fourth position is inverted.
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
                    out = (char) (ch ^ 0x49fce);
                    break;
                case 1:
                    out = (char) (ch ^ 0x59c37999);
                    break;
                case 2:
                    out = (char) (ch ^ 0x468d43aa);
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

    /**
     * Scans in order and returns the first program whose range holds the current time, with both
     * bounds included. If none matches it returns the last index, and it returns -1 only for an
     * empty list.
     */
    public int findCurrentIndex() {
        if (this.size() > 0) {
            for (int i = 0; i <  this.size(); i++) {
                Program info = this.get(i);
                String startTime = info.startTime;
                String endTime = info.endTime;

                // The formatter and the current time are rebuilt on each pass, so a scan that
                // crosses a clock tick may test entries against different times.
                SimpleDateFormat df = new SimpleDateFormat(decodeString("").intern());
                String curTime = df.format(new Date());

                // When end sorts at or after start, times between them match. When end sorts
                // before start the range wraps, so any time at or after start, or at or before
                // end, matches.
                if (endTime.compareTo(startTime) >= 0) {
                    if (curTime.compareTo(startTime) >= 0 && curTime.compareTo(endTime) <= 0) {
                        return i;
                    }
                } else {
                    // program runs past midnight
                    if (curTime.compareTo(endTime) <= 0 || curTime.compareTo(startTime) >= 0) {
                        return i;
                    }
                }
            }
        }
        return this.size() - 1;
    }

    /**
     * Returns a fallback string for an empty list; otherwise it returns the title at
     * findCurrentIndex, which falls back to the last program.
     */
    public String getCurrentTitle() {
        int idx = findCurrentIndex();
        if (idx == -1) {
            return decodeString("").intern();
        }
        return this.get(idx).title;
    }

    /**
     * Joins the start time, a fixed separator and the title.
     */
    public String getCurrentProgramInfo() {
        int idx = findCurrentIndex();
        if (idx == -1) {
            return decodeString("").intern();
        }
        Program info = this.get(idx);
        return info.startTime + decodeString("").intern() + info.title;
    }
}
