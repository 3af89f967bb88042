/*
 * Starts StringBuilders from one or two parts, or joins three parts into a String. A null first
 * part makes the StringBuilder constructor throw, while a null later part is appended as "null".
 */
package app.util;

/**
 * Starts string builders for tags, log lines and addresses.
 */
public class LogTagBuilder {

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String concat(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }
}
