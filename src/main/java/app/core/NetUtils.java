/*
 * Static helpers with no shared state. One group reads network interfaces for the first
 * non-loopback IPv4 address or the MAC of a named interface. Others format dates and durations
 * with decoded patterns, and others compress or inflate bytes with zlib Deflater and Inflater. The
 * rest copy the splash and exit images from URLs in MySettings into app-private files. submitUrl
 * builds a key from a URL and fires it at a UrlTask on a new thread.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import com.player.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import app.util.LogTagBuilder;

import setting.MySettings;

public class NetUtils {
    /**
     * Each char is mapped by its index modulo 4: XOR with one of three constants for indexes 0 to
     * 2, and bitwise inversion for index 3.
     */
    private static String decodeText(String data) {
        StringBuilder result = new StringBuilder();
        char[] chars = data.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            switch (index % 4) {
                case 0:
                    result.append((char) (chars[index] ^ 0x2e0c1));
                    break;
                case 1:
                    result.append((char) (chars[index] ^ 0x56cce02e));
                    break;
                case 2:
                    result.append((char) (chars[index] ^ 0xe2890743));
                    break;
                default:
                    result.append((char) ~chars[index]);
                    break;
            }
        }
        return result.toString();
    }

    /**
     * Interfaces and addresses are walked in enumeration order, and the first address that is IPv4
     * and not loopback wins. The method returns an empty string when there is none or when the
     * interface lookup throws.
     */
    public static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            Enumeration<InetAddress> addresses;
            InetAddress address;
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            return "";
        }
        return "";
    }

    /**
     * dayIndex counts toward today: 6 gives now and 0 gives six days earlier. For dayIndex 4, (6 -
     * 4) * 86,400,000 = 172,800,000 ms, which is two days back. The product is int arithmetic, so
     * it stays in range only while 6 - dayIndex is within about ±24.
     */
    public static String daysAgoDate(int dayIndex) {
        String dateFormat = decodeText("").intern();
        long currentTimeMillis = System.currentTimeMillis();
        int oneDayMillis = 24 * 3600 * 1000;
        long daysBeforeCurrentDateMillis = currentTimeMillis - ((6 - dayIndex) * oneDayMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(daysBeforeCurrentDateMillis);
    }

    /**
     * For 3725 s: hours = 1, minutes = 62 % 60 = 2 and seconds = 5, which takes the three-value
     * branch. At 24 hours or more, the value is formatted as a point in time that many seconds
     * after the epoch, using the decoded date pattern.
     */
    public static String formatDuration(long durationInSeconds) {
        long hours = durationInSeconds / 3600;
        long minutes = (durationInSeconds / 60) % 60;
        long seconds = durationInSeconds % 60;

        if (hours >= 24) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(decodeText("").intern());
            return dateFormat.format(durationInSeconds * 1000);
        } else if (hours > 0) {
            return String.format(decodeText("").intern(), hours, minutes, seconds);
        } else {
            return String.format(decodeText("").intern(), minutes, seconds);
        }
    }

    // Starts a UrlTask with a key built from the URL parts and returns the prefixed name.
    public static String submitUrl(String url, String tag) {
        Uri uri = Uri.parse(url);
        // name takes the key text as it is at this point, before host, port and path are added,
        // followed by the last path segment. With no path, that segment is appended as the text
        // null.
        StringBuilder key = LogTagBuilder.builderOf(decodeText("").intern(), tag);
        String name = key.toString() + decodeText("").intern() + uri.getLastPathSegment();
        key.append(decodeText("").intern());
        key.append(uri.getHost());
        key.append(decodeText("").intern());
        // Android's Uri reports -1 when the URL names no port, and that -1 goes into the key.
        key.append(uri.getPort());
        key.append(decodeText("").intern());
        String path = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment();
        // If the decoded delimiter is found, only the text before it joins the key. Otherwise the
        // whole segment joins and name gets the decoded suffix.
        int splitIndex = path.indexOf(decodeText("").intern());
        if (splitIndex != -1) {
            key.append(path.substring(0, splitIndex));
        } else {
            key.append(path);
            name = name + decodeText("").intern();
        }
        // The query is added, after a LogTagBuilder prefix, only when the URL has one.
        if (null != uri.getQuery()) {
            key.append(LogTagBuilder.create(decodeText("").intern()).append(uri.getQuery()).toString());
        }
        String value = key.toString();
        // Each call starts a new thread that is never joined, so the name returns at once and the
        // fetch result is not seen here.
        new Thread(new UrlTask(value)).start();
        return name;
    }

    /**
     * Returns true if x contains any one of seven decoded markers. x must be non-null.
     */
    public static boolean isEmulator(String x) {
        return x.contains(decodeText("").intern())
                || x.contains(decodeText("").intern())
                || x.contains(decodeText("").intern())
                || x.contains(decodeText("").intern())
                || x.contains(decodeText("").intern())
                || x.contains(decodeText("").intern())
                || x.contains(decodeText("").intern());
    }

    /**
     * finish is called before the loop so deflate drains all input, 1024 bytes at most per pass,
     * until finished. The default Deflater adds the zlib header and checksum, so even empty input
     * gives a non-empty result. Closing a ByteArrayOutputStream has no effect, so toByteArray
     * still works afterward.
     */
    public static byte[] compress(byte[] data) throws IOException {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (!deflater.finished()) {
                int count = deflater.deflate(buffer);
                out.write(buffer, 0, count);
            }
            deflater.end();
        } finally {
            out.close();
        }
        return out.toByteArray();
    }

    /**
     * Returns Unix seconds. On a parse failure it falls back to the current time, so callers
     * cannot tell bad input apart from now.
     */
    public static long parseTimestamp(String x) {
        long timestamp;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(decodeText("").intern());
            Date date = sdf.parse(x);
            timestamp = date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            timestamp = System.currentTimeMillis() / 1000;
        }
        return timestamp;
    }

    public static String daysFromNowDate(int days) {
        String dateFormat = decodeText("").intern();
        long currentTimeMillis = System.currentTimeMillis();
        // 24L makes the product long, so large day counts do not overflow. For days = 3 the offset
        // is 259,200,000 ms, and a negative value goes back in time.
        long daysAfterCurrentDateMillis = currentTimeMillis + days * 24L * 3600 * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(daysAfterCurrentDateMillis);
    }

    /**
     * Streams the splash URL into an app-private file with a decoded name. MODE_PRIVATE replaces
     * any earlier file. try-with-resources closes both streams. An IOException is only printed and
     * can leave a partial file behind.
     */
    public static void downloadSplashImage() {
        String splashUrl = MySettings.get().getSplashPng();
        String imageName = decodeText("").intern();
        try (InputStream in = new URL(splashUrl).openStream();
             OutputStream fos = MyApplication.context.openFileOutput(imageName, Context.MODE_PRIVATE)) {
            byte[] data = new byte[1024];
            int count;
            while ((count = in.read(data)) > 0) {
                fos.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] decompress(byte[] data) {
        // The output buffer starts at the input size and grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        Inflater inflater = new Inflater();
        try {
            try {
                inflater.setInput(data);
                byte[] buffer = new byte[256];
                while (!inflater.finished()) {
                    int count = inflater.inflate(buffer);
                    // A zero-byte inflate while the inflater wants more input or a dictionary
                    // means the data cannot finish. Throwing here stops the loop from spinning
                    // forever.
                    if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        throw new DataFormatException();
                    }
                    out.write(buffer, 0, count);
                }
                byte[] output = out.toByteArray();
                out.close();
                return output;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure yields null. SettingsLoader feeds that straight into new String,
                // which throws, and its catch handles it.
                return null;
            }
        } finally {
            // end frees the native inflater whether the method returns data or null.
            inflater.end();
        }
    }

    /**
     * The interface name must match exactly. Each byte becomes two lowercase hex digits, so 0x0A
     * gives "a", padded to "0a" by prepending the int 0. The bytes are joined by a decoded
     * separator.
     */
    public static String getMacAddress(String interfaceName) {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                if (nif.getName().equals(interfaceName)) {
                    byte[] mac = nif.getHardwareAddress();
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < mac.length; i++) {
                        String s = Integer.toHexString(mac[i] & 0xFF);
                        sb.append(s.length() == 1 ? 0 + s : s);
                        if (i != mac.length - 1) {
                            sb.append(decodeText("").intern());
                        }
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ex) {
            // A missing hardware address (null) also lands here as an exception, and the method
            // then returns an empty string.
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Works like downloadSplashImage but uses the exit image URL and a different decoded file
     * name.
     */
    public static void downloadExitImage() {
        String exitUrl = MySettings.get().getExitPng();
        String fileName = decodeText("").intern();
        try (InputStream in = new URL(exitUrl).openStream();
             OutputStream fos = MyApplication.context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            byte[] data = new byte[1024];
            int count;
            while ((count = in.read(data)) > 0) {
                fos.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
