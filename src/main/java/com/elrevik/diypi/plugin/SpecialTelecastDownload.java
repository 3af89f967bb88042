/*
 * Fetches a text resource from a URL over HttpUtils and splits the response into files in an app
 * storage directory. Qualifying third-column URLs found along the way are passed to
 * Settings.addEpgUrl. The settings entry it adds opens a dialog with a URL field and two
 * checkboxes; onClick(View) saves each checkbox to Storage as it is clicked, and the positive
 * button starts the request. onResponse then writes the files and stores the URL. onAppInit can
 * repeat the request at start-up from stored values. The activity field is valid only between
 * onCreated and onDestroyed, and downloading blocks a new dialog while a request is in flight.
 */
package com.elrevik.diypi.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrevik.diypi.plugin.http.HttpCallback;
import com.elrevik.diypi.plugin.http.HttpUtils;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.settings.Settings;
import com.elrevik.diypi.storage.Storage;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.diypi.util.Utils;
import com.elrevik.invasion.Embrace;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SpecialTelecastDownload extends AbsSpecialPlugin implements DialogInterface.OnClickListener, HttpCallback, View.OnClickListener {


    public static final String CONFIG_KEY_SOURCE = "url";

    public static final String METHOD_CUSTOM_TELECAST = "";

    public static final String PLUGIN_NAME = "";

    /**
     * Host for the dialog; null outside the onCreated to onDestroyed window.
     */
    private Activity activity;

    /**
     * Set when a request starts and cleared when onResponse finishes or bails out. While it is
     * true, the settings entry only shows a message.
     */
    private boolean downloading;

    /**
     * Uses app-specific external storage when the storage state matches, otherwise a subdirectory
     * of the internal files directory. The directory is not created here; onResponse creates it
     * when it is missing.
     */
    private File getDownloadDir() {
        File dir;

        String state = Environment.getExternalStorageState();
        if (unmaskLabel("").intern().equals(state)) {
            dir = context.getExternalFilesDir(unmaskLabel("").intern());
        } else {
            dir = new File(context.getFilesDir(), unmaskLabel("").intern());
        }

        return dir;
    }

    /**
     * URL of the latest request. onResponse derives the fallback file name from it, so it must be
     * set before each request starts.
     */
    private String sourceUrl;

    @Override
    protected String prefixMethod() {
        return unmaskLabel("").intern();
    }

    @Override
    public Object invoke(String method, Object... args) {

        // Returns the download directory only when the stored flag is set (default true).
        // Otherwise it returns null, which lets SpecialPlugin.invoke move on to later sub-plugins.
        if (method(unmaskLabel("").intern()).equals(method)) {

            final boolean useCustom = Storage.getBoolean(storageKey(unmaskLabel("").intern()),
                    true);

            return useCustom ? getDownloadDir() : null;
        }
        return super.invoke(method, args);
    }

    @Override
    public void onAppInit(Application application) {
        super.onAppInit(application);

        // The start-up request needs the first flag explicitly set (default false) and the second
        // not cleared (default true).
        final boolean enabled = Storage.getBoolean(storageKey(unmaskLabel("").intern()), false) && Storage.getBoolean(storageKey(unmaskLabel("").intern()), true);
        if (enabled) {
            this.sourceUrl = Storage.getString(storageKey(unmaskLabel("").intern()),  "");
            // Only a stored value with the expected prefix triggers the request.
            final boolean isUrl = this.sourceUrl != null && this.sourceUrl.startsWith(unmaskLabel("").intern());
            if (isUrl) {
                this.downloading = true;
                HttpUtils.get(unmaskLabel("").intern(), this.sourceUrl, this);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            final Dialog host = (Dialog) dialog;
            // The input is read back through the android.R.id.edit id that onSettingClicked gave
            // the EditText.
            final EditText edit = host.findViewById(android.R.id.edit);
            final String input = edit.getText().toString().trim();
            final boolean isUrl = input != null && input.startsWith(unmaskLabel("").intern());
            if (isUrl) {
                this.downloading = true;
                // The decoded form is kept for naming files, while the raw input is what gets
                // requested.
                this.sourceUrl = Uri.decode(input);
                HttpUtils.get(unmaskLabel("").intern(), input, this);
            } else {
                toast(unmaskLabel("").intern());
                // Shows the dialog again after invalid input so the text can be corrected.
                host.show();
            }
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            // Clears the stored URL and deletes the entries listed in the download directory.
            // listFiles returns null when that directory does not exist.
            Storage.putString(storageKey(unmaskLabel("").intern()), "");
            final File[] files = getDownloadDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            toast(unmaskLabel("").intern());
        }
    }

    @Override
    public void onResponse(Object tag, String response) {

        // Responses carrying another tag are ignored and leave downloading untouched.
        if (!(unmaskLabel("").intern().equals(tag))) {
            return;
        }

        if (TextUtils.isEmpty(response)) {
            toast(unmaskLabel("").intern());
            this.downloading = false;
            return;
        }

        response = response.trim();
        final boolean debug = Embrace.planet().isLoggable();
        BufferedWriter writer = null;
        try {
            final Settings settings = Settings.get();
            // dirName lies between the last separator and the last end marker. For example,
            // indexes 10 and 15 give characters 11 to 14. If the end marker is missing or comes
            // earlier, say at index 4, the slice runs to the end of the URL.
            final int separatorIndex = this.sourceUrl.lastIndexOf(unmaskLabel("").intern());
            int endIndex = this.sourceUrl.lastIndexOf(unmaskLabel("").intern());
            if (endIndex < separatorIndex) {
                endIndex = this.sourceUrl.length();
            }
            final String dirName = this.sourceUrl.substring(separatorIndex + 1, endIndex);
            final File dir = getDownloadDir();
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    toast(unmaskLabel("").intern());
                    this.downloading = false;
                    return;
                }
            }

            final String space = unmaskLabel("").intern();
            final String lineSeparator = unmaskLabel("").intern();
            final String epgUrlPrefix = unmaskLabel("").intern();
            final String fileSuffix = unmaskLabel("").intern();

            File file = null;
            // Lines with fewer than two columns are dropped. A line whose second column matches
            // the marker closes the current writer and starts a new file named by its first
            // column; any other line is appended to the current file.
            final String[] lines = response.split(lineSeparator);
            for (String line : lines) {
                if (debug) {
                    System.err.println(line);
                }
                String[] columns = line.split(space);
                if (columns.length >= 2) {
                    final String value = columns[1];
                    final boolean startsNewFile = unmaskLabel("").intern().equals(value);
                    if (startsNewFile) {
                        if (writer != null) {
                            writer.close();
                        }
                        // An optional third column goes to Settings.addEpgUrl only if it has the
                        // expected prefix.
                        if (columns.length > 2) {
                            final String epgUrl = columns[2];
                            if (epgUrl.startsWith(epgUrlPrefix)) {
                                settings.addEpgUrl(epgUrl);
                            }
                        }
                        final String fileName = columns[0];
                        // An existing file of the same name is replaced rather than appended to.
                        file = childFile(dir, fileName + fileSuffix);
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        writer = new BufferedWriter(new FileWriter(file));
                    } else {
                        // Lines that come before any marker line go to a file named from dirName.
                        if (file == null) {
                            file = childFile(dir, dirName + fileSuffix);
                            writer = new BufferedWriter(new FileWriter(file));
                        }
                        writer.write(line);
                        writer.write(lineSeparator);
                    }
                }
            }
            if (writer != null) {
                writer.close();
            }
            // Only a pass that completes without an IOException shows this message and stores
            // sourceUrl.
            toast(unmaskLabel("").intern());
            Storage.putString(storageKey(unmaskLabel("").intern()), this.sourceUrl);
        } catch (IOException e) {
            if (debug) {
                e.printStackTrace();
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
            toast(unmaskLabel("").intern());
        }

        // Reached after both success and IOException. The earlier returns clear the flag
        // themselves.
        this.downloading = false;
    }

    /**
     * Resolves name under dir and compares canonical paths. A result outside dir throws an
     * IOException carrying the name; for example, ../x resolves to dir's parent.
     */
    private static File childFile(File dir, String name) throws IOException {
        final File file = new File(dir, name);
        final String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException(name);
        }
        return file;
    }

    @Override
    public boolean onSettingClicked(SettingOption setting, int position) {

        if (isNotSpecial(setting)) {
            return super.onSettingClicked(setting, position);
        }

        // Only the matching child entry opens the dialog; any other child goes to the base class.
        final String name = setting.getChildName(position);
        if (unmaskLabel("").intern().equals(name)) {

            // With no live activity the dialog cannot be shown, so the click is reported as
            // unhandled.
            if (this.activity == null || this.activity.isFinishing()) {
                return false;
            }

            if (this.downloading) {
                toast(unmaskLabel("").intern());
                return true;
            }

            final int MARGIN_NORMAL = Utils.dp2px(5);
            final int PADDING_DEFAULT = Utils.dp2px(15);

            final LinearLayout listView = new LinearLayout(this.activity);
            listView.setOrientation(LinearLayout.VERTICAL);
            listView.setPadding(PADDING_DEFAULT, PADDING_DEFAULT, PADDING_DEFAULT, PADDING_DEFAULT);

            final EditText edit = new EditText(this.activity);
            listView.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            edit.setId(android.R.id.edit);

            final String urlKey = unmaskLabel("").intern();
            String url = Storage.getString(storageKey(urlKey),  "");
            // Prefill order is the stored URL, then the config value under the same key (which
            // also replaces sourceUrl), then the previous sourceUrl, which may be null.
            if (url.isEmpty()) {
                final Object urlConfig = getConfigs().get(urlKey);
                if (urlConfig != null) {
                    this.sourceUrl = String.valueOf(urlConfig);
                }
                edit.setText(this.sourceUrl);
            } else {
                edit.setText(url);
            }
            edit.setHint(unmaskLabel("").intern());

            // Blue while focused, black otherwise.
            final ColorStateList textColor = new ColorStateList(new int[][]{{android.R.attr.state_focused}, {-android.R.attr.state_focused}}, new int[]{Color.BLUE, Color.BLACK});

            final CheckBox checkboxDownload = new CheckBox(this.activity);
            // Each checkbox writes its flag on every click, regardless of which dialog button is
            // pressed later.
            checkboxDownload.setOnClickListener(this);
            final LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            checkParams.gravity = Gravity.END;
            checkParams.setMargins(MARGIN_NORMAL, MARGIN_NORMAL, MARGIN_NORMAL, MARGIN_NORMAL);
            checkboxDownload.setId(android.R.id.checkbox);
            checkboxDownload.setChecked(Storage.getBoolean(storageKey(unmaskLabel("").intern()),  false));
            checkboxDownload.setText(unmaskLabel("").intern());

            final CheckBox custom = new CheckBox(this.activity);
            custom.setOnClickListener(this);
            custom.setId(android.R.id.custom);
            custom.setChecked(Storage.getBoolean(storageKey(unmaskLabel("").intern()),  true));
            custom.setText(unmaskLabel("").intern());

            checkboxDownload.setTextColor(textColor);
            custom.setTextColor(textColor);

            // Both checkboxes share the same LayoutParams instance.
            listView.addView(custom, checkParams);
            listView.addView(checkboxDownload, checkParams);

            // The negative button has no listener and only dismisses. The positive and neutral
            // buttons both go to onClick(DialogInterface, int).
            final AlertDialog dialog = new AlertDialog.Builder(this.activity)
                    .setTitle(unmaskLabel("").intern())
                    .setView(listView)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(unmaskLabel("").intern(), this)
                    .setNeutralButton(unmaskLabel("").intern(), this)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // AlertDialog creates its buttons only on show(), so the colours are set afterwards.
            final Button neutral = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            neutral.setTextColor(Color.RED);
            final Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negative.setTextColor(Color.DKGRAY);

            return true;
        }
        return super.onSettingClicked(setting, position);
    }

    @Override
    public boolean updateSetting(SettingOption setting) {

        // Adds one child entry to the shared setting and always reports success.
        setting.addItem(unmaskLabel("").intern());
        return true;
    }

    @Override
    public void onCreated(PlayerActivity activity, Bundle savedInstanceState) {

        super.onCreated(activity, savedInstanceState);

        this.activity = activity;
    }

    @Override
    public void onDestroyed(PlayerActivity activity) {

        super.onDestroyed(activity);

        this.activity = null;
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();

        // Routes by the ids assigned in onSettingClicked; each checkbox persists its own flag at
        // once.
        if(id == android.R.id.checkbox) {
            final CheckBox check = (CheckBox) v;
            Storage.putBoolean(storageKey(unmaskLabel("").intern()), check.isChecked());
        } else if( id == android.R.id.custom) {
            final CheckBox check = (CheckBox) v;
            Storage.putBoolean(storageKey(unmaskLabel("").intern()), check.isChecked());
        }
    }

    // Decodes an obfuscated string literal.
    private static String unmaskLabel(String text) {
        // Uses the same per-position scheme as SpecialPlugin.unmaskText, with its own three
        // constants.
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x30a45));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56db5d65));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x17286c09));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public String pluginName() {
        return unmaskLabel("").intern();
    }

    @Override
    public int pluginVersion() {
        return 102;
    }
}
