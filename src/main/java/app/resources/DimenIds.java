/*
 * Publishes a set of fixed int values as public static final fields, most set where they are
 * declared and three set in a static initializer, and adds a private helper that maps a string to
 * a new string of the same length, char by char.
 */
package app.resources;

public final class DimenIds {
    public static final int compat_button_inset_horizontal_material = 2131099728;

    public static final int compat_button_inset_vertical_material = 2131099729;

    public static final int compat_button_padding_horizontal_material = 2131099730;

    public static final int compat_button_padding_vertical_material = 2131099731;

    public static final int compat_control_corner_material = 2131099732;

    public static final int compat_notification_large_icon_max_height = 2131099733;

    public static final int compat_notification_large_icon_max_width = 2131099734;

    /**
     * Declared without an initializer, so this is not a compile-time constant: other classes read
     * it at run time instead of inlining the value, and reading it triggers class initialization.
     */
    public static final int fastscroll_default_thickness;

    public static final int fastscroll_margin;

    public static final int fastscroll_minimum_range;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099749;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131099750;

    public static final int item_touch_helper_swipe_escape_velocity = 2131099751;

    public static final int notification_action_icon_size = 2131099752;

    public static final int notification_action_text_size = 2131099753;

    public static final int notification_big_circle_margin = 2131099754;

    public static final int notification_content_margin_start = 2131099755;

    public static final int notification_large_icon_height = 2131099756;

    public static final int notification_large_icon_width = 2131099757;

    public static final int notification_main_column_padding_top = 2131099758;

    public static final int notification_media_narrow_margin = 2131099759;

    public static final int notification_right_icon_size = 2131099760;

    public static final int notification_right_side_padding_top = 2131099761;

    public static final int notification_small_icon_background_padding = 2131099762;

    public static final int notification_small_icon_size_as_large = 2131099763;

    public static final int notification_subtext_size = 2131099764;

    public static final int notification_top_pad = 2131099765;

    public static final int notification_top_pad_large_text = 2131099766;

    static {
        // Each of these blank finals must be assigned exactly once here before initialization
        // ends, or compilation fails.
        fastscroll_default_thickness = 2131099737;
        fastscroll_margin = 2131099738;
        fastscroll_minimum_range = 2131099739;
    }

    // Decodes a string by XOR-ing each char with a key chosen by its position modulo 4
    private static String decodeText(String str) {
        StringBuilder out = new StringBuilder();
        char[] arr = str.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            // The index modulo 4 picks the transform, so the pattern repeats every four chars;
            // index 5 uses the second key and index 7 the complement.
            switch (i % 4) {
                case 0: {
                    // The char is widened to int for the XOR, and the cast back keeps only the low
                    // 16 bits, so only the key's low 16 bits affect the output.
                    out.append((char) (arr[i] ^ 0x4e432));
                    break;
                }
                case 1: {
                    out.append((char) (arr[i] ^ 0x59de5e60));
                    break;
                }
                case 2: {
                    out.append((char) (arr[i] ^ 0xacb8f545));
                    break;
                }
                default: {
                    // Indexes 3, 7, 11 and so on are flipped bitwise rather than XORed with a key.
                    out.append((char) ~arr[i]);
                    break;
                }
            }
        }
        // One char is appended per input char, so an empty input gives an empty string; a null
        // input throws at toCharArray.
        return out.toString();
    }
}
