// Stand-in for the QR library's bit matrix, kept under the shortened name the app calls.
package c.c.b.d;

import com.google.zxing.common.BitMatrix;

public class b_2 {
    private final BitMatrix matrix;

    public b_2(BitMatrix matrix) {
        this.matrix = matrix;
    }

    /** Whether the module at x, y is set. */
    public boolean a(int x, int y) {
        return matrix.get(x, y);
    }
}
