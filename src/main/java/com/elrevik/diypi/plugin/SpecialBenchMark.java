/*
 * Shows a per-channel logo image in a player screen and offers a settings dialog to choose how
 * logos are picked and which channel details are hidden. On init, run is queued on AsyncTask's
 * thread pool to build two lookup maps keyed by lowercase name: one of asset images and one of
 * files in a plugin folder under the external directory. Each map is filled from a config file
 * when one is present, or else from file names. setBenchMark later looks a channel name up,
 * checking the external map first, and falls back to a colored letter tile in random mode. The
 * chosen mode and the hidden-detail bit flags persist through Storage via storageKey, written by
 * the dialog's OK button and its check boxes.
 */
package com.elrevik.diypi.plugin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.settings.Settings;
import com.elrevik.diypi.storage.Storage;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.diypi.util.Utils;
import com.elrevik.diypi.widget.TextDrawable;
import com.elrevik.invasion.Embrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

/**
 * Implements Runnable for the background index load, DialogInterface.OnClickListener for the
 * dialog's OK button and View.OnClickListener for its check boxes; subclasses call setBenchMark
 * from their own views.
 */
public abstract class SpecialBenchMark extends AbsSpecialPlugin implements Runnable, DialogInterface.OnClickListener, View.OnClickListener {
    public static final String METHOD_IS_ACTIVE = "";
    public static final String METHOD_SET_BM = "";
    public static final String PLUGIN_IMPL_CLASS = "";
    public static final String PLUGIN_NAME = "";

    /**
     * Bit flags OR-ed together in hiddenChannel; each one also fixes a check box id as ID_OFFSET
     * minus the flag, giving 4131, 4130 and 4128.
     */
    protected static final int HIDDEN_NONE = 0;
    protected static final int HIDDEN_CHANNEL_NAME = 1;
    protected static final int HIDDEN_CHANNEL_EPG = 1 << 1;
    protected static final int HIDDEN_PLAYER_BENCH_MARK = 1 << 2;

    private static final boolean DEBUG_LOG = false;
    private static final boolean LOAD_BITMAP = false;

    private static final String CONF_NAME = "";
    private static final String STORAGE_ITEM_SET = "";
    private static final String STORAGE_ACTIVE_MODE = "";
    /**
     * Stored mode values, read back by getBenchMarkMode and written by setBenchMarkMode.
     */
    protected static final int MODE_NONE = 0;
    protected static final int MODE_MATCH = 1;
    protected static final int MODE_RANDOM = 2;
    /**
     * ID_OFFSET plus a mode is the id of that mode's radio button (4132, 4133, 4134), which lets
     * onClick(DialogInterface) recover the mode by subtraction.
     */
    protected static final int ID_OFFSET = 4132;

    /**
     * Resolves the host activity class by name at construction; a missing class surfaces as
     * NoClassDefFoundError instead of a checked exception.
     */
    public SpecialBenchMark() {
        Class<?> impl;
        try {
            impl = Class.forName(decodeString2("").intern());
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        setHostClass((Class<PlayerActivity>) impl);
    }

    private final Map<String, Bitmap> benchMarks = new ArrayMap<>();
    /**
     * Both lookup maps are synchronized because run fills them on a pool thread while setBenchMark
     * reads them on the caller's thread. Values are asset file names here and absolute paths in
     * the external map.
     */
    private final Map<String, String> benchMarksAssets = Collections.synchronizedMap(new ArrayMap<>());
    private final Map<String, String> benchMarksExternal = Collections.synchronizedMap(new ArrayMap<>());
    /**
     * Palette of 128 random opaque colors refilled by initBenchMark; setBenchMark indexes it by
     * name hash, so a name keeps one color until the next refill.
     */
    private final int[] colors = new int[128];
    protected static final int PARENT_ID = 2066;
    /**
     * Corner radius in pixels for letter tiles; initBenchMark replaces this default with 8dp
     * converted to pixels.
     */
    protected int radius = 15;
    /**
     * Current OR of the HIDDEN_ flags, loaded in initBenchMark and rewritten on each check box
     * click.
     */
    protected int hiddenChannel;

    /**
     * Used when the plugin folder has no config. Every entry is keyed by its lowercase name with
     * everything from the last extension match on removed, and it maps to its absolute path. A
     * name whose match sits at index 0 keeps its whole name as the key. The decoded bitmap is not
     * kept; setBenchMark decodes again from the path.
     */
    private void dealWithImageName(File pluginDir) {
        File[] files = pluginDir.listFiles();
        if (files == null || 0 == files.length) {
            return;
        }
        String ext = decodeString2("").intern();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            String name = file.getName();
            int extPos = name.lastIndexOf(ext);
            String key = extPos > 0 ? name.substring(0, extPos) : name;
            loadBitmapExternal(file);
            benchMarksExternal.put(key.toLowerCase(), file.getAbsolutePath());
        }
    }

    private void debugLog(String text) {
    }

    /**
     * Renders the drawable at its intrinsic size. Opaque drawables use RGB_565, which halves
     * memory per pixel, while anything with transparency uses ARGB_8888 to keep alpha.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // Decodes a string by XOR-ing each char with a key chosen by its position
    private static String decodeString2(String string) {
        // The keys repeat every four chars. Casting the int XOR result to char keeps only its low
        // 16 bits, and each fourth char is bitwise inverted instead of XOR-ed.
        StringBuilder builder = new StringBuilder();
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x1E4A4));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56766BDF));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xAB9FC301));
                    break;
                default:
                    builder.append((char) ~chars[i]);
            }
        }
        return builder.toString();
    }

    /**
     * Reads an assets config in which each line holds an image base name and a list of keys. The
     * extension is appended to the base name, and each non-empty key is mapped in lowercase to
     * that image. Returns true once the whole file is read, even if no line mapped anything, and
     * false on any exception, which lets loadBenchMarkFromAssets fall back to file names.
     */
    private boolean loadAssetsConfig(String conf) {
        Application app = Embrace.app();
        BufferedReader reader = null;
        boolean success = false;
        try {
            InputStream is = app.getAssets().open(new StringBuffer().append(decodeString2("").intern()).append(decodeString2("").intern()).append(conf).toString());
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            String split = decodeString2("").intern();
            String split2 = decodeString2("").intern();
            String ext = decodeString2("").intern();
            while ((line = reader.readLine()) != null) {
                String trim = line.trim();
                // Lines that do not split into exactly two parts are skipped, so blank lines and
                // lines with an extra separator add nothing.
                String[] kvs = trim.split(split);
                if (kvs.length != 2) {
                    continue;
                }
                String imgName = new StringBuffer().append(kvs[0]).append(ext).toString();
                String[] keys = kvs[1].split(split2);
                if (keys.length == 0) {
                    continue;
                }
                // The bitmap is decoded only to check that the image can be read; it is not kept,
                // and a failing image drops every key on its line.
                if (null == loadBitmapAssets(imgName)) {
                    continue;
                }
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    if (!key.isEmpty()) {
                        benchMarksAssets.put(key.toLowerCase(), imgName);
                    }
                }
            }
            success = true;
        } catch (Exception e) {
            if (Embrace.planet().isLoggable()) {
                e.printStackTrace();
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return success;
    }

    /**
     * Lists one assets folder. If it contains the config name and that config reads without error,
     * the config alone defines the mapping and the remaining file names are ignored.
     */
    private void loadBenchMarkFromAssets() {
        Application app = Embrace.app();
        String[] files;
        try {
            files = app.getAssets().list(decodeString2("").intern());
        } catch (IOException e) {
            if (Embrace.planet().isLoggable()) {
                e.printStackTrace();
            }
            files = null;
        }
        if (null == files) {
            return;
        }
        String conf = new StringBuffer().append(decodeString2("").intern()).append(decodeString2("").intern()).toString();
        for (int i = 0; i < files.length; i++) {
            String curr = files[i];
            if (conf.equals(curr) && loadAssetsConfig(curr)) {
                return;
            }
        }
        // Without a usable config, every listed asset except the config is keyed by its lowercase
        // name, cut before the last extension match.
        String ext = decodeString2("").intern();
        for (int i = 0; i < files.length; i++) {
            String curr = files[i];
            if (conf.equals(curr)) {
                continue;
            }
            int extPos = curr.lastIndexOf(ext);
            String key = extPos > 0 ? curr.substring(0, extPos) : curr;
            benchMarksAssets.put(key.toLowerCase(), curr);
        }
    }

    /**
     * Uses the same line format as the assets config, but images resolve inside a folder under the
     * external directory and keys map to absolute paths. A blank directory, or a plugin folder
     * that is missing or is a plain file, adds nothing.
     */
    private void loadBenchMarkFromExternal(String externalDir) {
        if (TextUtils.isEmpty(externalDir)) {
            return;
        }
        File pluginDir = new File(externalDir, decodeString2("").intern());
        if (!pluginDir.exists() || pluginDir.isFile()) {
            return;
        }
        File conf = new File(pluginDir, decodeString2("").intern());
        // With no config here, each file in the folder is mapped by its own name instead.
        if (!conf.exists()) {
            dealWithImageName(pluginDir);
            return;
        }
        BufferedReader reader = null;
        try {
            String line;
            reader = new BufferedReader(new FileReader(conf));
            String split = decodeString2("").intern();
            String split2 = decodeString2("").intern();
            String ext = decodeString2("").intern();
            while ((line = reader.readLine()) != null) {
                String trim = line.trim();
                String[] kvs = trim.split(split);
                if (kvs.length != 2) {
                    continue;
                }
                String imgName = new StringBuffer().append(kvs[0]).append(ext).toString();
                String[] keys = kvs[1].split(split2);
                if (keys.length == 0) {
                    continue;
                }
                File bmFile = new File(pluginDir, imgName);
                // As with assets, an image that fails to decode contributes none of its keys.
                if (null == loadBitmapExternal(bmFile)) {
                    continue;
                }
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    if (!key.isEmpty()) {
                        benchMarksExternal.put(key.toLowerCase(), bmFile.getAbsolutePath());
                    }
                }
            }
        } catch (IOException e) {
            if (Embrace.planet().isLoggable()) {
                e.printStackTrace();
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The asset path is built as a folder prefix plus the name. A null name is appended as the
     * text "null", so the open fails and the caught exception becomes a null result.
     */
    private Bitmap loadBitmapAssets(String bm) {
        Bitmap bitmap;
        try (InputStream is = context.getAssets().open(new StringBuffer().append(decodeString2("").intern()).append(decodeString2("").intern()).append(bm).toString())) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            if (Embrace.planet().isLoggable()) {
                e.printStackTrace();
            }
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Any failure, including a missing file, yields null instead of an exception, which
     * setBenchMark treats as having no image.
     */
    private Bitmap loadBitmapExternal(File bitmapFile) {
        Bitmap bitmap;
        try (FileInputStream is = new FileInputStream(bitmapFile)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            if (Embrace.planet().isLoggable()) {
                e.printStackTrace();
            }
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Defaults to MODE_NONE when nothing has been stored yet.
     */
    int getBenchMarkMode() {
        return Storage.getInt(storageKey(decodeString2("").intern()), MODE_NONE);
    }

    @Override
    public void init(PlayerActivity activity) {
        super.init(activity);
        initBenchMark(colors);
    }

    /**
     * The flags are read first, then the index load is queued on the shared pool, then the palette
     * is filled on this thread. run never touches the palette, so the two proceed independently.
     */
    protected void initBenchMark(int[] colors) {
        hiddenChannel = Storage.getInt(storageKey(decodeString2("").intern()), HIDDEN_NONE);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this);
        Random random = new Random();
        for (int i = 0; i < colors.length; i++) {
            // Alpha is fixed at 255, so fallback tiles are always opaque.
            colors[i] = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        radius = Utils.dp2px(8);
    }

    @Override
    public Object invoke(String method, Object... args) {
        Object object;
        String active = decodeString2("").intern();
        if (method(active).equals(method)) {
            object = new Boolean(isBenchMarkActive());
        } else {
            object = super.invoke(method, args);
        }
        return object;
    }

    /**
     * Both match and random modes count as active; only MODE_NONE does not.
     */
    boolean isBenchMarkActive() {
        return getBenchMarkMode() != MODE_NONE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String press = decodeString2("").intern();
        debugLog(press);
        if (dialog instanceof Dialog) {
            Dialog d = (Dialog) dialog;
            View src = d.findViewById(PARENT_ID);
            String value = decodeString2("").intern();
            debugLog(new StringBuffer().append(value).append(src).toString());
            if (src instanceof RadioGroup) {
                RadioGroup radio = (RadioGroup) src;
                int id = radio.getCheckedRadioButtonId();
                String mode = new StringBuffer().append(new StringBuffer().append(new StringBuffer().append(decodeString2("").intern()).append(id).toString()).append(decodeString2("").intern()).toString()).append(id - ID_OFFSET).toString();
                debugLog(mode);
                setBenchMarkMode(id - ID_OFFSET);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Check boxes persist their flag immediately, whether or not the dialog is later
        // confirmed.
        int id = view.getId();
        // Check box ids are ID_OFFSET minus the hidden flag they toggle
        if (id > ID_OFFSET - HIDDEN_CHANNEL_NAME || id < ID_OFFSET - HIDDEN_PLAYER_BENCH_MARK) {
            return;
        }
        CheckBox checkBox = (CheckBox) view;
        // For the EPG box, id 4130 gives type 4132 - 4130 = 2, which is its flag.
        int type = (ID_OFFSET - id);
        // Checking ORs the flag in; unchecking XORs it, which clears a bit the box set earlier.
        if (checkBox.isChecked()) {
            hiddenChannel |= type;
        } else {
            hiddenChannel ^= type;
        }
        Storage.putInt(storageKey(decodeString2("").intern()), hiddenChannel);
    }

    @Override
    public void onCreated(PlayerActivity activity, Bundle bundle) {
        super.onCreated(activity, bundle);
        // Initialization runs here, after the superclass has handled creation.
        init(activity);
    }

    @Override
    @SuppressLint("")
    public boolean onSettingClicked(SettingOption item, int which) {
        PlayerActivity activity = getHost();
        // Returns false without showing anything when the host is gone or finishing.
        if (null == activity || activity.isFinishing()) {
            return false;
        }
        final int padding = Utils.dp2px(5);
        final int padding2 = Utils.dp2px(15);
        final int strokeWidth = Utils.dp2px(1);
        String title = decodeString2("").intern();
        ViewGroup root = new ScrollView(activity);
        root.setVerticalScrollBarEnabled(false);
        // OK routes to onClick(DialogInterface) with this as the listener, and Cancel has no
        // listener. The dialog is shown before its content is built and attached to root.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(root).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, this).create();
        dialog.show();
        // One rounded, outlined drawable is shared as the background of both the radio group and
        // the options box.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, Color.LTGRAY);
        drawable.setCornerRadius(padding2);
        LinearLayout parent1 = new LinearLayout(activity);
        parent1.setOrientation(LinearLayout.VERTICAL);
        parent1.setPadding(padding2, padding2, padding2, padding2);
        root.addView(parent1);
        RadioGroup radio = new RadioGroup(activity);
        radio.setOrientation(RadioGroup.HORIZONTAL);
        radio.setGravity(Gravity.CENTER);
        radio.setBackground(drawable);
        radio.setId(PARENT_ID);
        radio.setPadding(padding, padding, padding, padding);
        parent1.addView(radio);
        // Focused text turns blue and all other text stays black, for radio buttons and check
        // boxes alike.
        int[][] states = new int[][]{{android.R.attr.state_focused}, {-android.R.attr.state_focused}};
        int[] stateColors = {Color.BLUE, Color.BLACK};
        ColorStateList list = new ColorStateList(states, stateColors);
        int[] modes = new int[]{MODE_NONE, MODE_MATCH, MODE_RANDOM};
        String[] texts = new String[]{decodeString2("").intern(), decodeString2("").intern(), decodeString2("").intern()};
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(padding, padding, padding, padding);
        for (int i = 0; i < modes.length; i++) {
            int mode = modes[i];
            RadioButton button = new RadioButton(activity);
            // Each radio id is ID_OFFSET plus its mode, the relation that onClick(DialogInterface)
            // reverses.
            button.setId(ID_OFFSET + mode);
            button.setTextColor(list);
            button.setText(texts[i]);
            radio.addView(button, params);
        }
        // The empty text view only adds vertical space between the two boxes.
        TextView emptyText = new TextView(activity);
        parent1.addView(emptyText);
        LinearLayout parent2 = new LinearLayout(activity);
        parent2.setBackground(drawable);
        parent2.setOrientation(LinearLayout.VERTICAL);
        parent2.setPadding(padding2, padding2, padding2, padding2);
        TextView textView = new TextView(activity);
        String tips = decodeString2("").intern();
        textView.setText(tips);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        parent2.addView(textView, params);
        parent1.addView(parent2);
        LinearLayout parent3 = new LinearLayout(activity);
        parent3.setOrientation(LinearLayout.HORIZONTAL);
        parent3.setGravity(Gravity.CENTER);
        parent3.setPadding(padding, padding, padding, padding);
        parent2.addView(parent3);
        CheckBox box1 = new CheckBox(activity);
        box1.setText(decodeString2("").intern());
        box1.setTextColor(list);
        box1.setOnClickListener(this);
        box1.setId(ID_OFFSET - HIDDEN_CHANNEL_NAME);
        CheckBox box2 = new CheckBox(activity);
        box2.setText(decodeString2("").intern());
        box2.setTextColor(list);
        box2.setOnClickListener(this);
        box2.setId(ID_OFFSET - HIDDEN_CHANNEL_EPG);
        parent3.addView(box1, params);
        parent3.addView(box2, params);
        // The third box, which hides the player's logo, is added only when the host layout has a
        // view with android.R.id.icon.
        View iv = activity.findViewById(android.R.id.icon);
        if (null != iv) {
            CheckBox box3 = new CheckBox(activity);
            box3.setText(decodeString2("").intern());
            box3.setTextColor(list);
            box3.setOnClickListener(this);
            box3.setId(ID_OFFSET - HIDDEN_PLAYER_BENCH_MARK);
            box3.setChecked((hiddenChannel & HIDDEN_PLAYER_BENCH_MARK) != HIDDEN_NONE);
            parent3.addView(box3, params);
        }
        // Dialog state is set from storage last: the stored mode's radio button, then each box
        // from its flag bit.
        int mode = getBenchMarkMode();
        radio.check(ID_OFFSET + mode);
        box1.setChecked((hiddenChannel & HIDDEN_CHANNEL_NAME) != HIDDEN_NONE);
        box2.setChecked((hiddenChannel & HIDDEN_CHANNEL_EPG) != HIDDEN_NONE);
        return true;
    }

    @Override
    public String pluginName() {
        return new StringBuffer().append(new StringBuffer().append(decodeString2("").intern()).append(decodeString2("").intern()).toString()).append(decodeString2("").intern()).toString();
    }

    @Override
    protected String prefixMethod() {
        return decodeString2("").intern();
    }

    @Override
    public void run() {
        // Assets load first, then the external folder. The two feed separate maps, and
        // setBenchMark checks the external map first, so an external entry wins for the same key.
        loadBenchMarkFromAssets();
        loadBenchMarkFromExternal(Settings.get().getExternalDir());
    }

    /**
     * Shows a logo for name in logo and returns the mode actually used: MODE_MATCH when a bitmap
     * loaded, MODE_RANDOM for a letter tile, and MODE_NONE when the logo is hidden. An ord of -1
     * with no stored mode forces random mode, so the caller still gets a tile.
     */
    protected int setBenchMark(ImageView logo, String name, int ord) {
        int mode = getBenchMarkMode();
        if (ord == -1 && MODE_NONE == mode) {
            mode = MODE_RANDOM;
        }
        int result = MODE_NONE;
        if (mode == MODE_NONE) {
            logo.setVisibility(View.GONE);
        } else {
            String key = name.toLowerCase();
            String extFile = benchMarksExternal.get(key);
            Bitmap bitmap = null;
            // The external path is tried first; if it fails to decode, the asset entry for the
            // same key is tried. The bitmap is decoded on every call, not cached.
            if (null != extFile) {
                bitmap = loadBitmapExternal(new File(extFile));
                if (null == bitmap) {
                    String imageFile = benchMarksAssets.get(key);
                    bitmap = loadBitmapAssets(imageFile);
                }
            } else {
                String imageFile = benchMarksAssets.get(key);
                bitmap = loadBitmapAssets(imageFile);
            }
            if (null == bitmap) {
                // Match mode shows nothing when no image exists for the name.
                if (mode == MODE_MATCH) {
                    logo.setVisibility(View.GONE);
                    result = MODE_NONE;
                } else {
                    // The tile letter is the name's first char in upper case, and the color index
                    // is abs(hashCode) modulo 128. For example, "abc" hashes to 96354, and 96354 %
                    // 128 = 98, so it uses colors[98].
                    int code = name.hashCode();
                    char fallback = name.charAt(0);
                    String title = String.valueOf(fallback).toUpperCase();
                    int color = colors[Math.abs(code) % colors.length];
                    TextDrawable.Builder builder = TextDrawable.builder();
                    // Hook that lets subclasses size the tile before it is built.
                    setRandomDrawableSize(builder);
                    final TextDrawable drawable = builder.buildRoundRect(title, color, radius);
                    logo.setImageDrawable(drawable);
                    logo.setVisibility(View.VISIBLE);
                    result = MODE_RANDOM;
                }
            } else {
                logo.setVisibility(View.VISIBLE);
                logo.setImageBitmap(bitmap);
                result = MODE_MATCH;
            }
        }
        return result;
    }

    /**
     * Stores the mode. When a non-none mode is chosen while both maps are still empty, it runs
     * initBenchMark again to reload the index, which also reshuffles the tile palette.
     */
    void setBenchMarkMode(int mode) {
        Storage.putInt(storageKey(decodeString2("").intern()), mode);
        if (mode > 0 && benchMarksExternal.isEmpty() && benchMarksAssets.isEmpty()) {
            initBenchMark(colors);
        }
    }

    /**
     * Empty by default; override it to set a size on the tile builder before buildRoundRect.
     */
    protected void setRandomDrawableSize(TextDrawable.Builder builder) {

    }

    @Override
    public boolean updateSetting(SettingOption item) {
        item.addItem(decodeString2("").intern());
        return true;
    }
}
