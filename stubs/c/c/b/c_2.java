// Stand-in for the QR library's writer exception, kept under the shortened name the app calls.
package c.c.b;

public class c_2 extends Exception {

    public c_2(Throwable cause) {
        super(cause);
    }
}
