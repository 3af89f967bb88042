/*
 * Fetches one channel's program list for one day from a configured server as JSON and turns it
 * into a ProgramSchedule, then refreshes a Channel with a window of days around today. refresh
 * first calls search for today and, only if that returns programs, rebuilds the channel's schedule
 * list day by day through further search calls and then notifies the optional Callback listener.
 * search reads the base URL from MySettings on every call, builds the request with strings
 * produced by the private decode helper, and maps each JSON array entry to a Program. Every
 * failure inside search becomes an empty schedule rather than an exception, so refresh decides
 * what to do from schedule sizes alone.
 */
package app.core;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import app.channel.Channel;
import app.channel.Program;
import app.channel.ProgramSchedule;
import app.util.Utils;
import setting.MySettings;

/**
 * Holds one piece of state, the nullable listener; each search call is otherwise independent of
 * the others, and refresh is the only method here that calls search or fires the listener.
 */
public class SearchService {

    /**
     * Notification hook: refresh calls onUpdated synchronously on its own thread, and only after
     * the channel's schedule list has been fully rebuilt.
     */
    public interface Callback {
        // Decodes an obfuscated string by XOR-ing each char with a key picked by its position.
        private static String decode(String s) {
            // Builds the output one char at a time, so the result always has exactly as many chars
            // as the input.
            StringBuilder builder = new StringBuilder();
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // The index modulo 4 cycles through three XOR keys and a bitwise complement, so
                // positions 0, 4, 8 share the first key, positions 1, 5, 9 the second, and so on.
                switch (i % 4) {
                    case 0:
                        {
                            // The XOR is done in int and the cast to char keeps only the low 16
                            // bits, so 0x45860 acts on each char as 0x5860.
                            builder.append((char) (chars[i] ^ 0x45860));
                            break;
                        }
                    case 1:
                        {
                            // Only the low 16 bits, 0xebcb, of this key reach the resulting char
                            // after the cast.
                            builder.append((char) (chars[i] ^ 0x587febcb));
                            break;
                        }
                    case 2:
                        {
                            // After the cast only 0xe27a of this key affects the char.
                            builder.append((char) (chars[i] ^ 0xb8f6e27a));
                            break;
                        }
                    default:
                        {
                            // The complement of a char promoted to int, cast back, equals 0xFFFF
                            // minus the char; for example 0x0041 becomes 0xFFBE, and applying it
                            // twice restores the original.
                            builder.append((char) ~chars[i]);
                            break;
                        }
                }
            }
            return builder.toString();
        }

        /**
         * Takes no arguments, so the listener gets no word of which channel changed and must read
         * the channel it cares about on its own.
         */
        void onUpdated();
    }

    /**
     * Receives onUpdated after a refresh that loaded new schedules; it is public and may be null,
     * and refresh reads it only once per call, so a caller may replace or clear it at any time.
     */
    public Callback listener;

    /**
     * The constructor assigns no field, so listener is null after construction until a caller sets
     * it, and refresh then skips the notification.
     */
    public SearchService() {
        String[] entries = new String[284];
        entries[0] = decode("").intern();
        entries[1] = decode("").intern();
        entries[2] = decode("").intern();
        entries[3] = decode("").intern();
        entries[4] = decode("").intern();
        entries[5] = decode("").intern();
        entries[6] = decode("").intern();
        entries[7] = decode("").intern();
        entries[8] = decode("").intern();
        entries[9] = decode("").intern();
        String entry10 = entries[10] = decode("").intern();
        entries[11] = decode("").intern();
        entries[12] = decode("").intern();
        entries[14] = entries[13] = decode("").intern();
        entries[15] = decode("").intern();
        entries[16] = decode("").intern();
        entries[17] = decode("").intern();
        entries[18] = decode("").intern();
        entries[19] = decode("").intern();
        entries[20] = decode("").intern();
        entries[21] = decode("").intern();
        entries[22] = decode("").intern();
        entries[23] = decode("").intern();
        entries[24] = decode("").intern();
        entries[25] = decode("").intern();
        entries[26] = decode("").intern();
        entries[27] = decode("").intern();
        entries[28] = decode("").intern();
        entries[29] = decode("").intern();
        entries[30] = decode("").intern();
        entries[31] = decode("").intern();
        entries[32] = decode("").intern();
        entries[33] = decode("").intern();
        entries[34] = decode("").intern();
        entries[35] = decode("").intern();
        entries[36] = decode("").intern();
        entries[37] = decode("").intern();
        entries[38] = decode("").intern();
        entries[39] = decode("").intern();
        entries[40] = decode("").intern();
        entries[41] = decode("").intern();
        entries[42] = decode("").intern();
        entries[43] = decode("").intern();
        String entry44 = decode("").intern();
        entries[44] = entry44;
        entries[45] = decode("").intern();
        entries[46] = decode("").intern();
        entries[47] = decode("").intern();
        entries[48] = decode("").intern();
        entries[49] = decode("").intern();
        entries[50] = decode("").intern();
        entries[51] = decode("").intern();
        entries[52] = decode("").intern();
        entries[53] = decode("").intern();
        entries[54] = decode("").intern();
        entries[55] = decode("").intern();
        entries[56] = decode("").intern();
        entries[57] = decode("").intern();
        entries[58] = decode("").intern();
        entries[59] = decode("").intern();
        entries[60] = decode("").intern();
        entries[61] = decode("").intern();
        entries[62] = decode("").intern();
        entries[63] = decode("").intern();
        entries[64] = decode("").intern();
        entries[65] = decode("").intern();
        entries[66] = decode("").intern();
        entries[67] = decode("").intern();
        entries[68] = decode("").intern();
        entries[69] = decode("").intern();
        entries[70] = decode("").intern();
        entries[71] = decode("").intern();
        entries[72] = decode("").intern();
        entries[73] = decode("").intern();
        entries[74] = decode("").intern();
        entries[75] = decode("").intern();
        entries[76] = decode("").intern();
        entries[77] = decode("").intern();
        entries[78] = decode("").intern();
        entries[79] = decode("").intern();
        entries[80] = decode("").intern();
        entries[81] = decode("").intern();
        entries[82] = decode("").intern();
        entries[83] = decode("").intern();
        entries[84] = decode("").intern();
        entries[85] = decode("").intern();
        entries[86] = entry44;
        entries[87] = decode("").intern();
        entries[88] = decode("").intern();
        entries[89] = decode("").intern();
        entries[90] = decode("").intern();
        entries[91] = decode("").intern();
        entries[92] = decode("").intern();
        entries[93] = entry44;
        entries[94] = decode("").intern();
        entries[95] = decode("").intern();
        entries[96] = decode("").intern();
        entries[97] = decode("").intern();
        entries[98] = decode("").intern();
        entries[99] = decode("").intern();
        entries[100] = decode("").intern();
        entries[101] = decode("").intern();
        entries[102] = decode("").intern();
        entries[103] = decode("").intern();
        entries[104] = decode("").intern();
        entries[105] = decode("").intern();
        entries[106] = decode("").intern();
        entries[107] = decode("").intern();
        entries[108] = decode("").intern();
        entries[109] = decode("").intern();
        entries[110] = decode("").intern();
        entries[111] = decode("").intern();
        entries[112] = decode("").intern();
        entries[113] = decode("").intern();
        entries[114] = decode("").intern();
        entries[115] = decode("").intern();
        entries[116] = decode("").intern();
        entries[117] = decode("").intern();
        entries[118] = decode("").intern();
        entries[119] = decode("").intern();
        entries[120] = decode("").intern();
        entries[121] = decode("").intern();
        entries[122] = decode("").intern();
        entries[123] = decode("").intern();
        entries[124] = decode("").intern();
        entries[125] = decode("").intern();
        entries[126] = decode("").intern();
        entries[127] = decode("").intern();
        entries[128] = decode("").intern();
        entries[129] = decode("").intern();
        entries[130] = decode("").intern();
        entries[131] = decode("").intern();
        entries[132] = decode("").intern();
        entries[133] = decode("").intern();
        entries[134] = decode("").intern();
        entries[135] = decode("").intern();
        entries[136] = decode("").intern();
        entries[137] = decode("").intern();
        entries[138] = decode("").intern();
        entries[139] = decode("").intern();
        entries[140] = decode("").intern();
        entries[141] = decode("").intern();
        entries[142] = decode("").intern();
        entries[143] = decode("").intern();
        entries[144] = decode("").intern();
        entries[145] = decode("").intern();
        entries[146] = decode("").intern();
        entries[147] = decode("").intern();
        entries[148] = decode("").intern();
        entries[149] = decode("").intern();
        entries[150] = decode("").intern();
        entries[151] = decode("").intern();
        entries[152] = decode("").intern();
        entries[153] = decode("").intern();
        entries[154] = decode("").intern();
        entries[155] = decode("").intern();
        entries[156] = decode("").intern();
        entries[157] = decode("").intern();
        entries[158] = decode("").intern();
        entries[159] = decode("").intern();
        entries[160] = decode("").intern();
        entries[161] = decode("").intern();
        entries[162] = decode("").intern();
        entries[163] = decode("").intern();
        entries[164] = decode("").intern();
        entries[165] = decode("").intern();
        entries[166] = decode("").intern();
        entries[167] = decode("").intern();
        entries[168] = decode("").intern();
        entries[169] = decode("").intern();
        entries[170] = decode("").intern();
        entries[171] = decode("").intern();
        entries[172] = decode("").intern();
        entries[173] = decode("").intern();
        entries[174] = decode("").intern();
        entries[175] = decode("").intern();
        entries[176] = decode("").intern();
        entries[177] = decode("").intern();
        entries[178] = decode("").intern();
        entries[179] = decode("").intern();
        entries[180] = decode("").intern();
        entries[181] = decode("").intern();
        entries[182] = decode("").intern();
        entries[183] = decode("").intern();
        entries[184] = decode("").intern();
        entries[185] = decode("").intern();
        entries[186] = decode("").intern();
        entries[187] = decode("").intern();
        entries[188] = decode("").intern();
        entries[189] = decode("").intern();
        entries[190] = decode("").intern();
        entries[191] = decode("").intern();
        entries[192] = decode("").intern();
        entries[193] = decode("").intern();
        entries[194] = decode("").intern();
        entries[195] = decode("").intern();
        entries[196] = decode("").intern();
        entries[197] = decode("").intern();
        entries[198] = decode("").intern();
        entries[199] = decode("").intern();
        entries[200] = decode("").intern();
        entries[201] = decode("").intern();
        entries[202] = decode("").intern();
        entries[203] = decode("").intern();
        entries[204] = decode("").intern();
        entries[205] = decode("").intern();
        entries[206] = decode("").intern();
        entries[207] = decode("").intern();
        entries[208] = decode("").intern();
        entries[209] = decode("").intern();
        entries[210] = decode("").intern();
        entries[211] = decode("").intern();
        entries[212] = decode("").intern();
        entries[213] = decode("").intern();
        entries[214] = decode("").intern();
        entries[215] = decode("").intern();
        entries[216] = decode("").intern();
        entries[217] = decode("").intern();
        entries[218] = decode("")
                .intern();
        entries[219] = decode("").intern();
        entries[220] = decode("").intern();
        entries[221] = decode("").intern();
        entries[222] = decode("").intern();
        entries[223] = decode("").intern();
        entries[224] = decode("").intern();
        entries[225] = decode("").intern();
        entries[226] = decode("").intern();
        entries[227] = decode("").intern();
        entries[228] = decode("").intern();
        entries[229] = decode("").intern();
        entries[230] = decode("").intern();
        entries[231] = decode("").intern();
        entries[232] = decode("").intern();
        entries[233] = decode("").intern();
        entries[234] = decode("").intern();
        entries[235] = decode("").intern();
        entries[236] = decode("").intern();
        entries[237] = decode("").intern();
        entries[238] = decode("").intern();
        entries[239] = decode("").intern();
        entries[240] = decode("").intern();
        entries[241] = decode("").intern();
        entries[242] = decode("").intern();
        entries[243] = decode("").intern();
        entries[244] = decode("").intern();
        entries[245] = decode("").intern();
        entries[246] = decode("").intern();
        entries[247] = decode("").intern();
        entries[248] = decode("").intern();
        entries[249] = decode("").intern();
        entries[250] = decode("").intern();
        entries[251] = decode("").intern();
        entries[252] = decode("").intern();
        entries[253] = decode("").intern();
        entries[254] = decode("").intern();
        entries[255] = decode("").intern();
        entries[256] = decode("").intern();
        entries[257] = decode("").intern();
        String entry258 = decode("").intern();
        entries[258] = entry258;
        String entry259 = decode("").intern();
        entries[259] = entry259;
        entries[260] = decode("").intern();
        entries[261] = decode("").intern();
        entries[262] = decode("").intern();
        entries[263] = decode("").intern();
        entries[264] = decode("").intern();
        entries[265] = decode("").intern();
        entries[266] = decode("").intern();
        entries[267] = decode("").intern();
        entries[268] = decode("").intern();
        entries[269] = decode("").intern();
        entries[270] = decode("").intern();
        entries[271] = decode("").intern();
        entries[272] = decode("").intern();
        entries[273] = decode("").intern();
        entries[274] = decode("").intern();
        entries[275] = decode("").intern();
        entries[276] = decode("").intern();
        entries[277] = decode("").intern();
        entries[278] = decode("").intern();
        entries[279] = decode("").intern();
        entries[280] = decode("").intern();
        entries[281] = decode("").intern();
        entries[282] = decode("").intern();
        entries[283] = decode("").intern();
        Arrays.asList(entries);
        Arrays.asList(new String[]{decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), entry10,
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(), entry258, entry259,
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), entry259, decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(),
                decode("").intern(), entry258,
                decode("").intern(),
                decode("").intern(),
                decode("")
                .intern(), decode("").intern(),
                decode("").intern(),
                decode("").intern(), decode("").intern()});
    }

    // Decodes an obfuscated string by XOR-ing each char with a key picked by its position.
    private static String decode(String s) {
        // Mirrors the helper inside Callback but with different keys, so a string prepared for one
        // of the two helpers does not come out the same through the other.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        // Each position is transformed on its own, with no carry between chars, so the output
        // length always equals the input length.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        // The cast to char keeps only the low 16 bits of the XOR, so 0x49039 acts
                        // on each char as 0x9039.
                        builder.append((char) (chars[i] ^ 0x49039));
                        break;
                    }
                case 1:
                    {
                        // Only the low 16 bits, 0x2edd, of this key reach the char after the cast.
                        builder.append((char) (chars[i] ^ 0x58902edd));
                        break;
                    }
                case 2:
                    {
                        // After truncation to char only 0xd39a of this key applies.
                        builder.append((char) (chars[i] ^ 0xef65d39a));
                        break;
                    }
                default:
                    {
                        // The complement works out to 0xFFFF minus the char value; for example
                        // 0x0041 becomes 0xFFBE.
                        builder.append((char) ~chars[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    /**
     * Returns the programs for one channel code on one day and never returns null: a missing base
     * URL, a failed fetch, malformed JSON or a result with exactly one entry each give a fresh
     * empty ProgramSchedule.
     */
    public ProgramSchedule search(String code, String day) {
        try {
            // The base URL is read from the settings singleton on every call, so a change in
            // settings takes effect on the next search without building a new service.
            String baseUrl = MySettings.get().getBaseUrl();
            // With no base URL no request is made, and the empty result makes refresh leave the
            // channel unchanged.
            if (baseUrl.isEmpty()) {
                return new ProgramSchedule();
            }

            // The URL is the base URL, a fixed path piece, the channel code URL-encoded with the
            // charset named by a decoded string and then put through one substring replacement, a
            // fixed separator, and the day string appended as is without encoding; an unknown
            // charset name throws and ends in the catch below.
            String json = Utils.fetchText(baseUrl +
                    decode("").intern() +
                    URLEncoder.encode(code, decode("").intern()).replace(decode("").intern(), decode("").intern()) +
                    decode("").intern() + day);
            ProgramSchedule schedule = new ProgramSchedule();
            // A body that does not parse as a JSON object throws here, and the catch turns that
            // into an empty schedule.
            JSONObject obj = new JSONObject(json);
            obj.optString(decode("").intern());
            // optJSONArray gives null when the key is absent or holds something other than an
            // array, in which case the loop is skipped and the schedule stays empty.
            JSONArray array = obj.optJSONArray(decode("").intern());
            if (array != null) {
                // Entries are added in array order, so the schedule keeps the server's ordering of
                // programs.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    // optString returns an empty string for a missing key, so an entry with no
                    // name or no times still yields a Program instead of failing.
                    String name = o.optString(decode("").intern());
                    String begin = o.optString(decode("").intern());
                    String end = o.optString(decode("").intern());

                    // Program's constructor takes begin, end, then name, which is not the order in
                    // which the three values are read above.
                    schedule.add(new Program(begin, end, name));
                }
            }
            // A result with exactly one program is thrown away as if nothing came back; for
            // example, an array of one entry returns an empty schedule, while an array of two
            // entries returns both. Zero entries are already empty by this point.
            if (schedule.size() == 1)
                return new ProgramSchedule();
            return schedule;
        }
        catch (Exception e) {
            // Any Exception, including network errors and JSON parse errors, is printed and turned
            // into an empty schedule, so callers see only an empty result and never an exception
            // from this method.
            e.printStackTrace();
            return new ProgramSchedule();
        }
    }

    /**
     * Reloads a nine-day window of schedules for the channel, but only when today's search returns
     * at least one program. Otherwise channel.schedules and the listener are left untouched.
     */
    public void refresh(Channel channel) {
        // Today, offset 0, is fetched first as a gate, so an unreachable server or an empty day
        // cannot wipe schedules that were loaded earlier.
        String today = NetUtils.daysFromNowDate(0);
        ProgramSchedule todaySchedule = search(channel.code, today);
        // A size above zero here means at least two programs, since search turns a one-entry
        // result into an empty one.
        if (todaySchedule.size() > 0) {
            // The list is cleared in place only after the gate passes, so code that holds
            // channel.schedules sees it empty or partly filled until the loop below ends.
            channel.schedules.clear();
            // Offsets -6 through 2 give nine searches in ascending order: list index 0 is six days
            // ago, index 6 is today (fetched a second time), and index 8 is two days ahead.
            for (int i = -6; i < 3; i++) {
                String day = NetUtils.daysFromNowDate(i);
                // Each day is searched on its own, and since search catches its own exceptions, a
                // failed day adds an empty schedule instead of stopping the loop, so the list
                // holds nine entries once the loop completes.
                ProgramSchedule schedule = search(channel.code, day);
                channel.schedules.add(schedule);
            }
            // The listener is copied to a local before the null check, so a reassignment to null
            // by another thread cannot slip in between the check and the call.
            Callback callback = listener;
            if (callback != null) {
                // Fires once per refresh that passed the gate, after all nine schedules are in
                // place.
                callback.onUpdated();
            }
        }
    }

}
