/*
 * Orders File objects by the integer before a delimiter in their names, so files can be sorted by
 * a numeric prefix. The constructor ignores its argument.
 */
package app.channel;

import java.io.File;
import java.util.Comparator;

public class NumberPrefixComparator implements Comparator {
    public NumberPrefixComparator(ChannelList channelList) {

    }

    /**
     * Position modulo 4 picks an XOR key for the first three slots; the fourth slot is inverted.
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
                    out = (char) (ch ^ 0x3aa1b);
                    break;
                case 1:
                    out = (char) (ch ^ 0x5845a5a3);
                    break;
                case 2:
                    out = (char) (ch ^ 0xe8abe8ed);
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

    @Override
    public int compare(Object file1, Object file2) {
        File f1 = (File) file1;
        File f2 = (File) file2;
        String name1 = f1.getName();
        String delim = decodeString("").intern();
        // When both names contain the delimiter, the text before its first regex match is parsed
        // as an int and compared numerically, so prefixes 2 and 10 sort as 2 then 10, unlike
        // string order. parseInt throws NumberFormatException if that text is not a number.
        // Otherwise a name with the delimiter sorts before one without it, and two names without
        // it compare equal.
        if (name1.contains(delim) && f2.getName().contains(delim)) {
            return Integer.compare(Integer.parseInt(f1.getName().split(delim)[0]),
                Integer.parseInt(f2.getName().split(delim)[0]));
        } else {
            return Boolean.compare(f2.getName().contains(delim), name1.contains(delim));
        }
    }
}
