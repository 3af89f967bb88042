/*
 * Writes a report for an uncaught exception and remembers where it went, then passes the exception
 * on. uncaughtException gathers the app version, device build fields and the stack trace into one
 * text. When the external storage state matches, it empties the error folder under
 * ChannelList.cachePath and writes a single timestamped file there. It stores that path, or null,
 * in SharedPreferences and then calls defaultHandler. The public context and defaultHandler fields
 * must be set before a crash reaches this handler, because getInstance only creates the object.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import app.channel.ChannelList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Shared object created on first use by getInstance.
     */
    public static CrashHandler instance;
    /**
     * Receives every exception once the report step has finished; if it is null, the handler
     * itself throws at the last step.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;

    /**
     * Maps each char by its index modulo 4: indexes 0, 1 and 2 are XORed with three different
     * constants and index 3 is bitwise inverted. The cast to char keeps only the low 16 bits. Here
     * it produces map keys, separators, date patterns and file and preference names.
     */
    private static String decodeText(String data) {
        StringBuilder result = new StringBuilder();
        char[] chars = data.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            switch (index % 4) {
                case 0:
                    result.append((char) (chars[index] ^ 0x2a2d1));
                    break;
                case 1:
                    result.append((char) (chars[index] ^ 0x56bc12c9));
                    break;
                case 2:
                    result.append((char) (chars[index] ^ 0xabed7801));
                    break;
                default:
                    result.append((char) ~chars[index]);
                    break;
            }
        }
        return result.toString();
    }

    /**
     * The outer check skips the lock once the object exists, and the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Stays null when storage does not match or the write throws, and that null is what ends
        // up stored in preferences.
        String errorFilePath = null;
        String newLine = decodeText("").intern();
        StringBuffer errorLog = new StringBuffer();
        Context appContext = this.context;
        // HashMap iteration order decides the order of these lines in the report, not the order of
        // the put calls.
        HashMap<String, String> deviceInfo = new HashMap<>();
        PackageManager packageManager = appContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        deviceInfo.put(decodeText("").intern(), versionName);
        String versionCode = packageInfo.versionCode + "";
        deviceInfo.put(decodeText("").intern(), versionCode);
        String model = Build.MODEL + "";
        deviceInfo.put(decodeText("").intern(), model);
        String sdkVersion = Build.VERSION.SDK_INT + "";
        deviceInfo.put(decodeText("").intern(), sdkVersion);
        String product = Build.PRODUCT + "";
        deviceInfo.put(decodeText("").intern(), product);
        StringBuffer deviceData = new StringBuffer();
        try {
            // field.get(null) reads static fields. An exception on any field, such as a null value
            // in toString, leaves the loop and keeps only the fields gathered before it.
            Class clazz = Build.class;
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);
                String fieldName = field.getName();
                String fieldValue = field.get(null).toString();
                deviceData.append(fieldName + decodeText("").intern() + fieldValue);
                deviceData.append(newLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String systemInfo = deviceData.toString();
        deviceInfo.put(decodeText("").intern(), systemInfo);
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            errorLog.append(key);
            errorLog.append(decodeText("").intern());
            errorLog.append(value);
            errorLog.append(newLine);
        }
        // The stack trace goes through a PrintWriter into a StringWriter, and closing the writer
        // flushes the text before it is read back.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        String stackTrace = stringWriter.toString();
        errorLog.append(stackTrace);
        String storageState = Environment.getExternalStorageState();
        // The file is written only when the storage state equals the decoded expected state.
        boolean isMounted = storageState.equals(decodeText("").intern());
        if (isMounted) {
            File errorDir = new File(ChannelList.cachePath + File.separator + decodeText("").intern() + File.separator);
            // Existing files are deleted first, so after a successful write the folder normally
            // holds just the newest report.
            if (errorDir.exists() && errorDir.isDirectory()) {
                File[] oldFiles = errorDir.listFiles();
                for (File oldFile : oldFiles) {
                    oldFile.delete();
                }
            }
            if (!errorDir.exists()) {
                // mkdir creates only the last directory level, so the cachePath parent must
                // already exist.
                errorDir.mkdir();
            }
            try {
                String timestamp = new SimpleDateFormat(decodeText("").intern()).format(System.currentTimeMillis());
                // The file name is the formatted current time followed by a decoded suffix, and it
                // sits inside the error folder.
                errorFilePath = errorDir.toString() + File.separator + timestamp + decodeText("").intern();
                FileOutputStream fileOutputStream = new FileOutputStream(errorFilePath);
                // getBytes uses the platform default charset.
                fileOutputStream.write(errorLog.toString().getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharedPreferences preferences = this.context.getSharedPreferences(decodeText("").intern(), 0);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously, so the path is saved before control passes to the default
        // handler.
        editor.putString(decodeText("").intern(), errorFilePath).commit();
        // The exception is handed on so the previously installed handler still sees the crash.
        this.defaultHandler.uncaughtException(thread, throwable);
    }
}
