package app.util;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.player.activity.MyApplication;

public class Utils {

    /** Shows the object's text as a short toast, from any thread. */
    public static void showMessage(Object message) {
        final String text = String.valueOf(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The app's version name. */
    public static String getAppInfo() {
        try {
            return MyApplication.context.getPackageManager()
                    .getPackageInfo(MyApplication.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
