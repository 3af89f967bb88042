package app.compat;

import java.util.Arrays;

/**
 * Small helpers that work the same on every Android version.
 */
public class CompatHelpers {

    public static class ObjectUtils {

        /** Hash of the values together, as Objects.hash gives. */
        public static int hash(Object... values) {
            return Arrays.hashCode(values);
        }
    }
}
