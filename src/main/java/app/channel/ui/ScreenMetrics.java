/*
 * Computes UI sizes once, when the class is loaded, from the system display metrics. Every size is
 * a fraction of the shorter screen side. For example, a 1920x1080 screen gives text 45, base text
 * 49, row 90, programme row 120 and button 108 pixels. Values do not change after loading, even if
 * the display does.
 */
package app.channel.ui;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 界面尺寸，按屏幕大小计算一次
 */
public final class ScreenMetrics {
    public static final Point screenSize;
    public static final int textSize;
    public static final int baseTextSize;
    public static final int itemHeight;
    public static final int programItemHeight;
    public static final int buttonHeight;
    public static final int width; // 频道台标的边长

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenSize = new Point(metrics.widthPixels, metrics.heightPixels);
        // Using the shorter side keeps the sizes the same in portrait and landscape.
        int unit = Math.min(screenSize.x, screenSize.y);
        textSize = unit / 24;
        baseTextSize = unit / 22;
        itemHeight = unit / 12;
        programItemHeight = unit / 9;
        buttonHeight = unit / 10;
        // Channel icons are square with sides equal to the row height, so an icon fills the row's
        // height.
        width = itemHeight;
    }

    private ScreenMetrics() {
    }
}
