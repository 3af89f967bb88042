// Stand-in for the support library's context helpers, kept under the shortened name the app calls.
package b.e.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a {

    /** Colour of a resource id. */
    public static int a(Context context, int id) {
        return context.getColor(id);
    }

    /** Drawable of a resource id. */
    public static Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}
