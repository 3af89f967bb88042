/*
 * Static helpers built on MyApplication.context, which must be set before any of them is called.
 * showMessage posts a toast to the main thread. getAppInfo and appFolderName read the package
 * details. fetchText reads a URL body as UTF-8 and returns null on any failure.
 */
package app.util;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.player.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Utils {

    /** Shows the object's text as a short toast, from any thread. */
    public static void showMessage(Object message) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        final String text = String.valueOf(message);
        // The toast is posted to the main looper, so callers on background threads do not touch UI
        // objects directly.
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
            // If the package cannot be found, the result is an empty string instead of null.
            return "";
        }
    }

    /** The app's folder name: the last part of the package name. */
    public static String appFolderName() {
        String packageName = MyApplication.context.getPackageName();
        // Takes the text after the last dot, so "a.b.tv" gives "tv". A name with no dot gives
        // index -1 + 1 = 0, which is the whole name.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /** Fetches the address and returns the body, or null when it cannot be read. */
    public static String fetchText(String address) {
        HttpURLConnection connection = null;
        try {
            // The cast assumes an http or https address; any other scheme fails the cast and ends
            // up in the catch, returning null.
            connection = (HttpURLConnection) new URL(address).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Reads in 4096-byte chunks until read returns -1, so a body of any length is
            // collected in memory.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the server declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnects on both the success path and the failure path, because finally runs
            // after either return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
