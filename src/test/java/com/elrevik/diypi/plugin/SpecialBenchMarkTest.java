/*
 * Checks that BenchMarkPlugin's constructor throws NoClassDefFoundError. Also checks, at hdpi
 * density, how Utils.dp2px rounds and how a TextDrawable round rect sizes and draws itself.
 * Drawing goes to an anonymous Canvas subclass that records each drawRoundRect and drawText call
 * as a string instead of drawing.
 */
package com.elrevik.diypi.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elrevik.diypi.util.Utils;
import com.elrevik.diypi.widget.TextDrawable;
import com.player.diyp2020.plugin.BenchMarkPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SpecialBenchMarkTest {

    @Test
    public void pluginCannotBeMadeItsImplementationClassBeingHidden() {
        // The constructor reference serves as assertThrows' runnable, so the error comes from
        // building the plugin.
        assertThrows(NoClassDefFoundError.class, BenchMarkPlugin::new);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void logoIsARoundRectWithItsLetterInTheMiddle() {
        // hdpi is 1.5 px per dp, so 8 dp gives 12 px.
        assertEquals(12, Utils.dp2px(8));
        assertEquals(2, Utils.dp2px(1)); // 1.5 px rounds up

        TextDrawable logo = TextDrawable.builder().width(60).height(40).buildRoundRect("A", Color.RED, 16);
        assertEquals(60, logo.getIntrinsicWidth());
        assertEquals(40, logo.getIntrinsicHeight());
        // With no width or height given, the intrinsic width is -1.
        assertEquals(-1, TextDrawable.builder().buildRoundRect("B", Color.RED, 1).getIntrinsicWidth());

        List<String> drawn = new ArrayList<>();
        // 60 by 40 px, shifted 10 px to the right, so the horizontal centre is at 40.
        logo.setBounds(10, 0, 70, 40);
        logo.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add(rect + " " + rx + " " + ry + " " + (paint.getColor() == Color.RED));
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text + " " + x + " " + paint.getTextSize() + " " + (paint.getColor() == Color.WHITE));
            }
        });
        // The rect fills the bounds with 16 px corners in red; the white letter is drawn at x 40
        // with size 20.0, half the 40 px height. RectF.toString is used on both sides so the
        // formats match.
        assertEquals(Arrays.asList(new RectF(10, 0, 70, 40) + " 16.0 16.0 true", "A 40.0 20.0 true"), drawn);
    }
}
