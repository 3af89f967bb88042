package b.b.k;

import com.player.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The app's own helpers, kept under the shortened name its callers use (k.i).
 */
public class k {

    public static class i {

        /** The app's folder name: the last part of the package name. */
        public static String b() {
            String packageName = MyApplication.context.getPackageName();
            return packageName.substring(packageName.lastIndexOf('.') + 1);
        }

        /** Fetches the address and returns the body, or null when it cannot be read. */
        public static String g(String address) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(address).openConnection();
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                in.close();
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
