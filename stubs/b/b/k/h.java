// Stand-in for the support library's compat activity base, kept under the shortened name the app calls.
package b.b.k;

import android.app.Activity;

public class h extends Activity {
}
