// Stand-in for the QR library's QR code writer, kept under the shortened name the app calls.
package c.c.b.e;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

import c.c.b.b_2;
import c.c.b.c_2;

public class a {
    private final QRCodeWriter writer = new QRCodeWriter();

    /** Encodes contents as a width x height matrix. */
    public c.c.b.d.b_2 a(String contents, c.c.b.a format, int width, int height, Map<b_2, ?> hints) throws c_2 {
        Map<EncodeHintType, Object> encodeHints = new EnumMap<>(EncodeHintType.class);
        for (Map.Entry<b_2, ?> hint : hints.entrySet()) {
            encodeHints.put(hint.getKey().type, hint.getValue());
        }
        try {
            return new c.c.b.d.b_2(writer.encode(contents, format.format, width, height, encodeHints));
        } catch (WriterException e) {
            throw new c_2(e);
        }
    }
}
