// Stand-in for the QR library's encode hint keys, kept under the shortened names the app calls.
package c.c.b;

import com.google.zxing.EncodeHintType;

public enum b_2 {
    b(EncodeHintType.ERROR_CORRECTION),
    c(EncodeHintType.CHARACTER_SET),
    g(EncodeHintType.MARGIN);

    public final EncodeHintType type;

    b_2(EncodeHintType type) {
        this.type = type;
    }
}
