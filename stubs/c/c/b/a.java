// Stand-in for the QR library's barcode format, kept under the shortened name the app calls.
package c.c.b;

import com.google.zxing.BarcodeFormat;

public enum a {
    m(BarcodeFormat.QR_CODE);

    public final BarcodeFormat format;

    a(BarcodeFormat format) {
        this.format = format;
    }
}
