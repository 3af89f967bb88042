/*
 * Groups three unrelated pieces. The first is a set of static adapters that cast Object arguments
 * to concrete types and forward one call each, so a wrong argument type raises ClassCastException.
 * The second is a nested value class that records text-layout settings and compares them field by
 * field. Its checks are gated on API level, so equals and hashCode only consult paint attributes
 * that the running platform provides. The third is the outer Spannable implementation, which
 * stores no text. Its accessors throw, and its span mutators reject every span.
 */
package app.text;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.compat.CompatHelpers;

import app.channel.Channel;
import app.core.NetUtils;

import app.util.LogTagBuilder;

import com.anymediacloud.iptv.standard.ForceTV;
import com.player.views.media.IjkVideoView;
import com.tvbus.engine.TVCore;

import java.util.Locale;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SpannedText implements Spannable {
    public static int yearsBase = -2652;

    /**
     * Reads count shorts starting at data[offset] and XORs each with mask. Only the low 16 bits of
     * the result are kept by the char cast. For example, offset 2 and count 3 read data[2],
     * data[3] and data[4]. A count of 0 yields an empty string. If offset + count exceeds
     * data.length, the call throws ArrayIndexOutOfBoundsException.
     */
    public static String decodeChars(short[] data, int offset, int count, int mask) {
        char[] buffer = new char[count];
        for (int index = 0; index < count; index++) {
            buffer[index] = (char) (data[offset + index] ^ mask);
        }
        return new String(buffer);
    }

    public static boolean isUnsupported() {
        return false;
    }

    /**
     * Casts forceTV to its declared type and returns whatever that object's stop() returns.
     */
    public static int stopForceTv(Object forceTV) {
        return ((ForceTV) forceTV).stop();
    }

    public static void setVideoFlag(Object videoView, boolean flag) {
        ((IjkVideoView) videoView).setFlag(flag);
    }

    /**
     * Casts value to String and returns NetUtils.isEmulator's answer for it. A non-String argument
     * throws ClassCastException.
     */
    public static boolean checkValue(Object value) {
        return NetUtils.isEmulator((String) value);
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    /**
     * Casts player to IMediaPlayer and returns its current video width.
     */
    public static int getPlayerVideoWidth(Object player) {
        return ((IMediaPlayer) player).getVideoWidth();
    }

    public static void setImageLayoutParams(Object imageView, Object layoutParams) {
        ((ImageView) imageView).setLayoutParams((ViewGroup.LayoutParams) layoutParams);
    }

    public static TVCore getTvCore() {
        return TVCore.getInstance();
    }

    /**
     * Casts both arguments and returns the index that the settings object reports for the channel.
     */
    public static int lookupUrlIndex(Object settings, Object channel) {
        return ((MySettings) settings).getUrlIndex((Channel) channel);
    }

    /**
     * Forwards year, month, day, hour and timestamp unchanged to the settings object.
     */
    public static void saveAppointment(Object settings, int year, int month, int day, int hour, long timestamp) {
        ((MySettings) settings).saveAppointmentChannel(year, month, day, hour, timestamp);
    }

    /**
     * Casts all three arguments to String and returns LogTagBuilder.concat's result.
     */
    public static String joinStrings(Object a, Object b, Object c) {
        return LogTagBuilder.concat((String) a, (String) b, (String) c);
    }

    /**
     * Holds the paint, direction, break strategy and hyphenation frequency used to lay out text.
     * Two instances are equal when these values match, even when their TextPaint objects are
     * different instances.
     */
    public static final class TextLayoutParams {
        public final int breakStrategy;
        public final int hyphenationFrequency;
        public final TextPaint textPaint;
        public final TextDirectionHeuristic textDirection;

        /**
         * Compares break strategy and hyphenation only from API 23. Before API 23, both are
         * treated as matching. Paint size, scale, skew and flags are always compared. Letter
         * spacing and font feature settings are compared only from API 21. From API 24 the full
         * locale list is compared, and before that the single locale. Typefaces are compared
         * null-safely. Text direction is not checked here, and equals adds that check.
         */
        public boolean sameParamsAs(TextLayoutParams textLayoutParams) {
            if (Build.VERSION.SDK_INT < 23 || (this.breakStrategy == textLayoutParams.breakStrategy && this.hyphenationFrequency == textLayoutParams.hyphenationFrequency)) {
                return this.textPaint.getTextSize() == textLayoutParams.textPaint.getTextSize() && this.textPaint.getTextScaleX() == textLayoutParams.textPaint.getTextScaleX() && this.textPaint.getTextSkewX() == textLayoutParams.textPaint.getTextSkewX() && (Build.VERSION.SDK_INT < 21 || (this.textPaint.getLetterSpacing() == textLayoutParams.textPaint.getLetterSpacing() && TextUtils.equals(this.textPaint.getFontFeatureSettings(), textLayoutParams.textPaint.getFontFeatureSettings()))) && this.textPaint.getFlags() == textLayoutParams.textPaint.getFlags() && (Build.VERSION.SDK_INT < 24 ? this.textPaint.getTextLocale().equals(textLayoutParams.textPaint.getTextLocale()) : this.textPaint.getTextLocales().equals(textLayoutParams.textPaint.getTextLocales())) && (this.textPaint.getTypeface() == null ? textLayoutParams.textPaint.getTypeface() == null : this.textPaint.getTypeface().equals(textLayoutParams.textPaint.getTypeface()));
            }
            return false;
        }

        @SuppressLint("NewApi")
        public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
            if (Build.VERSION.SDK_INT >= 29) {
                // Built only for its side effects; the result is discarded
                new PrecomputedText.Params.Builder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency)
                        .setTextDirection(textDirection).build();
            }
            this.textPaint = textPaint;
            this.textDirection = textDirection;
            this.breakStrategy = breakStrategy;
            this.hyphenationFrequency = hyphenationFrequency;
        }

        /**
         * Copies all four values out of a platform Params object, so the result compares equal to
         * one built by the other constructor from the same values.
         */
        public TextLayoutParams(PrecomputedText.Params params) {
            this.textPaint = params.getTextPaint();
            this.textDirection = params.getTextDirection();
            this.breakStrategy = params.getBreakStrategy();
            this.hyphenationFrequency = params.getHyphenationFrequency();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TextLayoutParams)) {
                return false;
            }
            TextLayoutParams other = (TextLayoutParams) obj;
            if (!sameParamsAs(other)) {
                return false;
            }
            // Text direction is compared by reference, and only from API 18. Below 18, matching
            // paint parameters alone are enough.
            return Build.VERSION.SDK_INT < 18 || this.textDirection == other.textDirection;
        }

        @Override
        public int hashCode() {
            // Hashes the same paint attributes that sameParamsAs compares on each API level. From
            // API 24 it uses the locale list, and from API 21 the single locale. This keeps hash
            // codes consistent with equality checks that consult the matching attributes.
            if (Build.VERSION.SDK_INT >= 24) {
                return CompatHelpers.ObjectUtils.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Float.valueOf(this.textPaint.getLetterSpacing()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocales(), this.textPaint.getTypeface(), Boolean.valueOf(this.textPaint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
            } else if (Build.VERSION.SDK_INT >= 21) {
                return CompatHelpers.ObjectUtils.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Float.valueOf(this.textPaint.getLetterSpacing()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocale(), this.textPaint.getTypeface(), Boolean.valueOf(this.textPaint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
            } else {
                // Below API 21, letter spacing and elegant text height are left out, matching
                // their absence from the comparison on those levels.
                return Build.VERSION.SDK_INT >= 18 ? CompatHelpers.ObjectUtils.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocale(), this.textPaint.getTypeface(), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency)) : CompatHelpers.ObjectUtils.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocale(), this.textPaint.getTypeface(), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
            }
        }

        @Override
        public String toString() {
            // Builds one label-value pair per attribute, with each label produced by decodeTag and
            // interned. Fields that exist only on newer platforms are appended only when the
            // running API level provides them.
            StringBuilder sb = new StringBuilder(decodeTag("").intern());
            sb.append(LogTagBuilder.create(decodeTag("").intern()).append(this.textPaint.getTextSize()).toString());
            sb.append(decodeTag("").intern() + this.textPaint.getTextScaleX());
            sb.append(decodeTag("").intern() + this.textPaint.getTextSkewX());
            if (Build.VERSION.SDK_INT >= 21) {
                sb.append(LogTagBuilder.create(decodeTag("").intern()).append(this.textPaint.getLetterSpacing()).toString());
                sb.append(decodeTag("").intern() + this.textPaint.isElegantTextHeight());
            }
            // From API 24 the locale list is appended, and before that the single locale,
            // mirroring the choice made in sameParamsAs.
            sb.append(LogTagBuilder.create(decodeTag("").intern()).append(Build.VERSION.SDK_INT >= 24 ? this.textPaint.getTextLocales() : this.textPaint.getTextLocale()).toString());
            sb.append(LogTagBuilder.create(decodeTag("").intern()).append(this.textPaint.getTypeface()).toString());
            if (Build.VERSION.SDK_INT >= 26) {
                sb.append(LogTagBuilder.create(decodeTag("").intern()).append(this.textPaint.getFontVariationSettings()).toString());
            }
            sb.append(LogTagBuilder.create(decodeTag("").intern()).append(this.textDirection).toString());
            sb.append(decodeTag("").intern() + this.breakStrategy);
            sb.append(decodeTag("").intern() + this.hyphenationFrequency);
            sb.append(decodeTag("").intern());
            return sb.toString();
        }

        /**
         * Applies the same position-modulo-4 transform as the other decoders in these files, with
         * its own three constants. The output length equals the input length.
         */
        private static String decodeTag(String str) {
            StringBuilder sb = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                switch (index % 4) {
                    case 0:
                        sb.append((char) (chars[index] ^ 0x3a17c));
                        break;
                    case 1:
                        sb.append((char) (chars[index] ^ 0x583adaa7));
                        break;
                    case 2:
                        sb.append((char) (chars[index] ^ 0xdcb6c276));
                        break;
                    default:
                        sb.append((char) ~chars[index]);
                        break;
                }
            }
            return sb.toString();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public <T> T[] getSpans(int start, int end, Class<T> type) {
        // throw null raises NullPointerException. Every accessor below that uses it fails the same
        // way, because this class has no fields to read text or spans from.
        throw null;
    }

    @Override
    public int getSpanStart(Object tag) {
        throw null;
    }

    @Override
    @SuppressLint("NewApi")
    public void removeSpan(Object what) {
        // Spans that are not MetricAffectingSpan trigger NullPointerException. MetricAffectingSpan
        // instances trigger IllegalArgumentException with a decoded message instead. No span is
        // ever removed.
        if (!(what instanceof MetricAffectingSpan)) {
            throw null;
        }
        throw new IllegalArgumentException(decodeText("").intern());
    }

    @Override
    @SuppressLint("NewApi")
    public void setSpan(Object what, int start, int end, int flags) {
        // Follows the same two-way rejection as removeSpan, so no span can ever be attached.
        if (!(what instanceof MetricAffectingSpan)) {
            throw null;
        }
        throw new IllegalArgumentException(decodeText("").intern());
    }

    @Override
    public char charAt(int index) {
        throw null;
    }

    @Override
    public int getSpanEnd(Object obj) {
        throw null;
    }

    @Override
    public int getSpanFlags(Object obj) {
        throw null;
    }

    @Override
    public int length() {
        throw null;
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        throw null;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        throw null;
    }

    @Override
    public String toString() {
        throw null;
    }

    /**
     * Transforms each char by its position modulo 4. Positions 0 to 2 are XORed with fixed
     * constants, and position 3 is complemented. The exception messages in setSpan and removeSpan
     * come from this method.
     */
    private static String decodeText(String data) {
        StringBuilder sb = new StringBuilder();
        char[] chars = data.toCharArray();
        for (int iteration = 0; iteration < chars.length; iteration++) {
            switch (iteration % 4) {
                case 0:
                    sb.append((char) (chars[iteration] ^ 0x4d2d6));
                    break;
                case 1:
                    sb.append((char) (chars[iteration] ^ 0x59d2f180));
                    break;
                case 2:
                    sb.append((char) (chars[iteration] ^ 0x7b835f92));
                    break;
                default:
                    sb.append((char) ~chars[iteration]);
                    break;
            }
        }
        return sb.toString();
    }
}
