/*
 * Builds and drives a two-column settings popup for the player. The left-hand list shows the
 * setting groups and the right-hand list shows the entries of the selected group; both are rebuilt
 * from the current channel's URL list through CategoryGroups. Key presses move three static
 * cursors (focusColumn, categoryIndex, itemIndex) and refresh the adapters. Enter or a direct item
 * selection goes to onMenuItemClicked, which matches the group name and item title against fixed
 * text, then writes to MySettings or calls into PlayerActivity through the listener. Every
 * interaction restarts a 10-second auto-hide timer. The constructor also prepares a QR panel and
 * an info panel that some items open in place of the main popup.
 */
package app.channel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.channel.ChannelList;
import app.core.NetUtils;
import app.core.SettingsLoader;
import app.util.Utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.player.activity.PlayerActivity;
import com.player.diyp2020.DanyProxy;
import com.player.diyp2020.R;
import com.player.views.RVListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import setting.MySettings;

/**
 * Holds the views, adapters and popups of one menu, but the cursors and URL lists are static, so
 * they are shared by all instances and keep their values when the menu is rebuilt or reopened.
 */
public class ChannelMenu {

    public View listContainer, settingsView, qrView, mainView;
    public CategoryGroups categories;
    public RVListView categoryListView, itemListView;
    public SettingsAdapter itemAdapter;
    public SingleChoiceAdapter categoryAdapter;
    public PopupWindow mainPopup;
    public PopupWindow subPopup;
    public LinearLayout listColumn;
    public TextView settingsTitle;
    public TextView qrTitle;
    public Button qrButton;
    public ImageView qrImage;
    public ChannelList playlist;

    /**
     * The value -1 also means the item column, but Enter does nothing until an up or down key has
     * set it to exactly 0.
     */
    public static int focusColumn = 1; // 1 = category column, 0 or -1 = item column
    /**
     * Index within the selected group's items; onMenuItemClicked reads it directly, so it must
     * stay inside that group's item count.
     */
    public static int itemIndex = 0;
    /**
     * Not reset by show(), only by resetFocus(), so reopening the menu returns to the last group.
     */
    public static int categoryIndex = 0;

    /**
     * Chooses the starting column used by show() and resetFocus(): 1 for the group column, -1 for
     * the item column.
     */
    public boolean preferCategoryFocus = true;

    /**
     * Three entries are added by the constructor; the last group in onMenuItemClicked indexes it
     * with itemIndex.
     */
    public static ArrayList<String> altChannelUrls;


    public MenuListener listener;
    /**
     * Created lazily by the first scheduleHide() and reused afterwards, so removeCallbacks can
     * always find the pending post.
     */
    public Runnable hideRunnable;
    public Handler handler = new Handler();
    /**
     * Also filled with three entries in the constructor; each new ChannelMenu replaces both static
     * lists.
     */
    public static ArrayList<String> channelUrls;
    public Context context;

    /**
     * True only when an item was chosen through selectItem, and false after an Enter key; one
     * settings entry acts only when it is true.
     */
    public boolean menuShown = false;

    /**
     * Every use of listener in this class casts it to PlayerActivity.MenuCallback to reach its
     * activity, so an assigned listener must be of that type.
     */
    public interface MenuListener {

        // unused text decoder
        private static String decodeListenerText(String w) {
            String t = "";
            char[] c;
            c = w.toCharArray();
            for (int i = 0; i < c.length; ++i) {
                switch (i % 4) {
                    case 0:
                        t += (char) (c[i] ^ 0x43de0);
                        break;
                    case 1:
                        t += (char) (c[i] ^ 0x58733923);
                        break;
                    case 2:
                        t += (char) (c[i] ^ 0x874f2213);
                        break;
                    default:
                        t += (char) ~c[i];
                }
            }
            return t;
        }
    }

    /**
     * Inflates all panels and sizes them from ScreenMetrics, then renders the QR bitmap, builds
     * the groups from playlist.currentChannel() and wires the key and scroll listeners.
     * ScreenMetrics must already hold the screen size and text size.
     */
    public ChannelMenu(Context context, ChannelList playlist) {
        this.context = context;
        this.playlist = playlist;
        LayoutInflater inflater = LayoutInflater.from(context);

        Bitmap qr = null;

        mainView = inflater.inflate(R.layout.popup_anchor, null);
        listContainer = inflater.inflate(R.layout.settings_menu, null);
        itemListView = listContainer.findViewById(R.id.menu_option_list);
        listColumn = listContainer.findViewById(R.id.menu_group_column);
        categoryListView = listContainer.findViewById(R.id.menu_group_list);

        // width of the list columns, measured from a sample text
        String sampleText = decodeText("");
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        Paint paint = textView.getPaint();
        // Both list columns get this pixel width: the sample text measured with the menu's text
        // size.
        int width = (int) (paint.measureText(sampleText.intern()));

        // The layout params object comes from listColumn but is applied to categoryListView,
        // giving the group list the full screen height.
        ViewGroup.LayoutParams params = listColumn.getLayoutParams();
        params.height = ScreenMetrics.screenSize.y;
        params.width = width;
        categoryListView.setLayoutParams(params);

        params = itemListView.getLayoutParams();
        params.width = width;
        itemListView.setLayoutParams(params);

        settingsView = inflater.inflate(R.layout.settings_info, null);

        qrView = inflater.inflate(R.layout.qr_panel, null);
        qrTitle = qrView.findViewById(R.id.qr_title);
        qrImage = qrView.findViewById(R.id.qr_image);
        qrButton = qrView.findViewById(R.id.qr_button);

        // setup views
        String titleStart = decodeText("").intern();
        String localIp = NetUtils.getLocalIp();
        String middleText = decodeText("").intern();
        // The int 2020 is appended as its decimal digits after the IP address and the second text
        // piece.
        qrTitle.setText(titleStart + localIp + middleText + 2020);
        qrTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        params = qrButton.getLayoutParams();
        // The button is one fifth of the screen width. Its text is 1.2 times the base size in
        // integer math, e.g. 30 px * 12 / 10 = 36 px.
        params.width = ScreenMetrics.screenSize.x / 5;
        params.height = ScreenMetrics.buttonHeight;
        qrButton.setLayoutParams(params);
        qrButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize * 12 / 10);

        // qr image
        final String qrContent = decodeText("").intern() + NetUtils.getLocalIp() + middleText;
        // The QR edge is two fifths of the screen height, e.g. 1080 px high gives 432 px.
        final int widthQr = ScreenMetrics.screenSize.y * 2 / 5;

        final String firstHint = decodeText("").intern();

        final String secondHint = decodeText("").intern();

        final String thirdHint = decodeText("").intern();
        // If the content is empty or encoding throws, qr stays null and the image view gets a
        // drawable without a bitmap.
        if (!TextUtils.isEmpty(qrContent) && widthQr >= 0) {
            try {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();

                // Each hint is added only when its text is non-empty, so ZXing falls back to its
                // own defaults for the missing ones.
                if (!TextUtils.isEmpty(firstHint)) {
                    hints.put(EncodeHintType.CHARACTER_SET, firstHint);
                }

                if (!TextUtils.isEmpty(secondHint)) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, secondHint);
                }

                if (!TextUtils.isEmpty(thirdHint)) {
                    hints.put(EncodeHintType.MARGIN, thirdHint);
                }
                BitMatrix matrix = new QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, widthQr, widthQr, hints);

                // Pixels are stored row by row at index y * width + x; with width 432, module
                // (x=5, y=2) lands at 2 * 432 + 5 = 869.
                int[] pixels = new int[widthQr * widthQr];

                for (int y = 0; y < widthQr; ++y) {
                    for (int x = 0; x < widthQr; ++x) {
                        if (matrix.get(x, y)) {
                            pixels[y * widthQr + x] = Color.BLACK;
                        } else {
                            pixels[y * widthQr + x] = Color.WHITE;
                        }
                    }
                }
                // setPixels copies the array into a new ARGB_8888 bitmap using a stride of one
                // full row.
                qr = Bitmap.createBitmap(widthQr, widthQr, Bitmap.Config.ARGB_8888);
                qr.setPixels(pixels, 0, widthQr, 0, 0, widthQr, widthQr);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        final BitmapDrawable d = new BitmapDrawable(context.getResources(), qr);
        qrImage.setImageDrawable(d);
        params = qrImage.getLayoutParams();
        // The image view uses the same two-fifths-of-height edge as the bitmap, so the code is
        // shown at its rendered size.
        params.height = params.width = ScreenMetrics.screenSize.y * 2 / 5;
        qrImage.setLayoutParams(params);
        qrButton.setOnClickListener(new View.OnClickListener() {

            // unused text decoder
            private static String decodeButtonText(String w) {
                String t = "";
                char[] c;
                c = w.toCharArray();
                for (int i = 0; i < c.length; ++i) {
                    switch (i % 4) {
                        case 0:
                            t += (char) (c[i] ^ 0x4153f);
                            break;
                        case 1:
                            t += (char) (c[i] ^ 0x5865129d);
                            break;
                        case 2:
                            t += (char) (c[i] ^ 0x77ca4029);
                            break;
                        default:
                            t += (char) ~c[i];
                    }
                }
                return t;
            }

            @Override
            public void onClick(View view) {
                // subPopup was assigned in onMenuItemClicked before the QR panel was shown, so it
                // is non-null whenever this button can be pressed.
                subPopup.dismiss();
                PopupWindow settingsPopup = new PopupWindow(settingsView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Alpha 191 of 255 gives about 75 percent black behind the full-screen info panel;
                // the main popup is dismissed only after this one is shown.
                settingsPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(191, 0, 0, 0)));
                settingsPopup.setFocusable(true);
                settingsPopup.setOutsideTouchable(true);
                settingsPopup.update();
                settingsPopup.showAtLocation(mainView, Gravity.START, 0, 0);
                mainPopup.dismiss();
            }
        });
        settingsTitle = settingsView.findViewById(R.id.settings_info_text);
        // The info text is built from several text pieces, the local IP, the number 2020 and
        // Utils.getAppInfo().
        settingsTitle.setText(decodeText("").intern() + NetUtils.getLocalIp() + middleText + 2020 + decodeText("").intern() + Utils.getAppInfo() + decodeText("").intern());
        settingsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        // categories
        categories = CategoryGroups.from(playlist.currentChannel().urls);
        categoryAdapter = new SingleChoiceAdapter(context, categories);
        categoryListView.setAdapter(categoryAdapter);
        // Clicks on a group row go through CategoryItemListener, which is given this menu.
        categoryAdapter.listener = new CategoryItemListener(this);

        // Key events reach the menu through this listener on the list container, which show()
        // focuses.
        listContainer.setOnKeyListener(new ViewKeyListener(this));
        itemListView.a(new ScrollListener(this));
        // channel urls
        channelUrls = new ArrayList<String>();
        channelUrls.add(decodeText("").intern());
        channelUrls.add(decodeText("").intern());
        channelUrls.add(decodeText("").intern());
        altChannelUrls = new ArrayList<String>();
        altChannelUrls.add(decodeText("").intern());
        altChannelUrls.add(decodeText("").intern());
        altChannelUrls.add(decodeText("").intern());
    }

    // decodes the obfuscated text literals
    private static String decodeText(String w) {
        // Builds a string of the same length as the input: characters at positions 0, 1 and 2
        // modulo 4 are XORed with fixed constants, and those at position 3 are bitwise
        // complemented.
        String t = "";
        char[] c;
        c = w.toCharArray();
        for (int i = 0; i < c.length; ++i) {
            switch (i % 4) {
                case 0:
                    t += (char) (c[i] ^ 0x4e348);
                    break;
                case 1:
                    t += (char) (c[i] ^ 0x59de5668);
                    break;
                case 2:
                    t += (char) (c[i] ^ 0xacb80c0b);
                    break;
                default:
                    t += (char) ~c[i];
            }
        }
        return t;
    }




    /**
     * Restarts the 10-second auto-hide. Removing the pending callback first keeps at most one hide
     * queued, so each key press pushes the deadline back by the full 10 seconds.
     */
    public final void scheduleHide() {
        if (hideRunnable == null) {
            hideRunnable = new HideRunnable(this);
        } else {
            handler.removeCallbacks(hideRunnable);
        }
        handler.postDelayed(hideRunnable, 10000);
    }

    /**
     * This is the selection path outside the Enter key. It marks menuShown true, points itemIndex
     * at the chosen row, runs the same dispatch as Enter, then restarts the hide timer.
     */
    public void selectItem(int activeIndex) {

        menuShown = true;
        itemIndex = activeIndex;
        onMenuItemClicked();
        scheduleHide();
    }

    /**
     * The cleanup runs only when the typed text matches the fixed confirmation text. It clears
     * MySettings, deletes the files directly inside the channel cache directory (listFiles returns
     * null if that path is not a directory), empties the cached channel text and sends message
     * 1003 to the activity's UI handler. Any other input just shows the refusal message.
     */
    public void onClearConfirm(EditText editText, DialogInterface dialogInterface, int i) {
        String message;
        if (editText.getText().toString().equals(decodeText("").intern())) {
            MySettings.get().clearSettings();
            File file = new File(ChannelList.cachePath);
            File[] files = file.listFiles();
            if (files != null) {
                for (File f :
                        files) {
                    f.delete();
                }
            }
            SettingsLoader.channelText = "";
            ((PlayerActivity.MenuCallback) listener).activity.uiHandler.sendEmptyMessage(1003);
            message = decodeText("").intern();
        } else {
            message = decodeText("").intern();
        }
        Utils.showMessage(message);
    }


    /**
     * Handles only ACTION_DOWN and always returns false, so key events still pass on to other
     * handlers. Any key-down, even one that is not handled here, restarts the hide timer.
     */
    public boolean onKey(View view, int i, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (i) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    // Only focusColumn 0 accepts Enter, so the -1 state set by show() ignores
                    // Enter until an up or down key moves it to 0.
                    if (focusColumn == 0) {
                        menuShown = false;
                        onMenuItemClicked();

                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (focusColumn > 0) {
                        // Moving the group cursor rebuilds the item adapter for the new group
                        // first, then calls the group adapter's a with the old row and the new
                        // row, and calls d on the list with the new index.
                        if (focusColumn == 1 && categoryIndex > 0) {
                            --categoryIndex;
                            refreshItems();
                            categoryAdapter.a(categoryIndex + 1);
                            categoryAdapter.a(categoryIndex);
                            categoryListView.d(categoryIndex);
                        }

                    } else {
                        // Any up or down press in the item column turns -1 into 0. The cursor
                        // stops at 0, so pressing up on the first item only changes the focus
                        // state.
                        focusColumn = 0;
                        if (itemIndex > 0) {
                            --itemIndex;
                            itemAdapter.a(itemIndex + 1);
                            itemAdapter.a(itemIndex);
                            itemListView.d(itemIndex);
                        }

                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (focusColumn > 0) {
                        // The upper bound is size - 1; with 5 groups the cursor stops at index 4.
                        if (focusColumn == 1 && categoryIndex < categories.size() - 1) {
                            ++categoryIndex;
                            refreshItems();
                            categoryAdapter.a(categoryIndex - 1);
                            categoryAdapter.a(categoryIndex);
                            categoryListView.d(categoryIndex);
                        }
                    } else {
                        focusColumn = 0;
                        // The limit is the item count of the group under categoryIndex, so a
                        // 3-item group lets itemIndex reach 2.
                        if (itemIndex < categories.get(categoryIndex).items.size() - 1) {
                            ++itemIndex;
                            itemAdapter.a(itemIndex - 1);
                            itemAdapter.a(itemIndex);
                            itemListView.d(itemIndex);
                        }

                    }

                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    // Left moves from the group column to the item column, always starting at item
                    // 0, and calls a on both adapters so each can update the row it shows as
                    // selected.
                    if (focusColumn == 1) {
                        --focusColumn;
                        itemIndex = 0;
                        categoryAdapter.a(categoryIndex);
                        itemAdapter.a(itemIndex);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // Right moves from the item column (0 or -1) back to the group column and
                    // keeps itemIndex unchanged.
                    if (focusColumn <= 0) {
                        focusColumn = 1;
                        categoryAdapter.a(categoryIndex);
                        itemAdapter.a(itemIndex);
                    }
                    break;
                }
            }
            scheduleHide();
        }
        return false;
    }

    /**
     * Rebuilds the groups from the current channel on every call, so changes to the playlist show
     * up on the next navigation. Any exception, such as one from an out-of-range categoryIndex, is
     * printed and the previous item adapter stays in place.
     */
    public void refreshItems() {
        try {
            categories = CategoryGroups.from(playlist.currentChannel().urls);
            itemAdapter = new SettingsAdapter(context, categories.get(categoryIndex));
            itemListView.setAdapter(itemAdapter);
            categoryListView.getLayoutManager().g(categoryIndex);
            // The listener is attached to each new adapter, because the adapter is replaced on
            // every refresh.
            itemAdapter.listener = new ChannelItemListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selection path for a group chosen directly: updates the static group cursor, rebuilds the
     * item list and restarts the hide timer, without moving focusColumn.
     */
    public void selectCategory(int activeIndex) {
        categoryIndex = activeIndex;
        refreshItems();

        categoryAdapter.a_3.a();
        scheduleHide();
    }

    public void dismissMain() {
        mainPopup.dismiss();
    }


    /**
     * The first call creates the popup and anchors it on mainView; later calls reuse the popup and
     * pass listContainer as the anchor. On every call, focusColumn is reset from
     * preferCategoryFocus while the group and item cursors keep their values.
     */
    public void show() {
        View view;
        if (mainPopup != null) {
            view = listContainer;
        } else {
            mainPopup = new PopupWindow(listContainer, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mainPopup.setFocusable(true);
            mainPopup.setOutsideTouchable(true);
            mainPopup.update();
            mainPopup.setOnDismissListener(new DismissListener(this));
            view = mainView;

        }
        mainPopup.showAtLocation(view, Gravity.END, 0, 0);
        //reset
        if (preferCategoryFocus) {
            focusColumn = 1;

        } else {
            focusColumn = -1;
        }
        refreshItems();
        categoryAdapter.a(categoryIndex);
        // Taking focus is what lets the container's key listener receive D-pad events once the
        // popup is up.
        listContainer.requestFocus();
        scheduleHide();
    }

    /**
     * Cancels any pending auto-hide and returns to the first group. itemIndex is left as it is, so
     * the next navigation or show() must bring it back into range.
     */
    public void resetFocus() {
        handler.removeCallbacks(hideRunnable);
        focusColumn = preferCategoryFocus ? 1 : -1;
        categoryIndex = 0;
        categoryAdapter.a_3.a();
    }

    /**
     * Finds the action by comparing the current group's name, then usually the item's title,
     * against fixed text; the first matching branch wins. Settings are persisted through
     * MySettings, and activity work runs only when a listener is set. The item adapter is
     * refreshed at the end in every case, so itemAdapter must already exist.
     */
    public final void onMenuItemClicked() {
        DanyProxy.onMenuChildClicked(this);
        String message;
        String title = categories.get(categoryIndex).items.get(itemIndex);
        String groupTitle = categories.get(categoryIndex).name;
        if (groupTitle.equals(decodeText("").intern())) {
            if (listener != null) {
                // The source index is stored in the static field first, because applySourceIndex
                // reads it from there.
                ChannelList.sourceIndex = itemIndex;
                PlayerActivity.applySourceIndex(((PlayerActivity.MenuCallback) listener).activity);
            }
        } else if (groupTitle.equals(decodeText("").intern())) {
            // The item position is saved as the scale value and applied to both the main and the
            // second video view.
            MySettings.get().saveScreenScale(itemIndex);
            if (listener != null) {
                PlayerActivity activity = ((PlayerActivity.MenuCallback) listener).activity;
                activity.videoView.setScreenScale(itemIndex);
                activity.secondVideoView.setScreenScale(itemIndex);
            }
        } else if (groupTitle.equals(decodeText("").intern())) {
            MySettings.get().saveMediaCodec(itemIndex);
            if (listener != null) {
                PlayerActivity activity = ((PlayerActivity.MenuCallback) listener).activity;
                // The changed-codec flag is set before reloadPlayer so the reload can take the new
                // codec setting into account.
                activity.videoView.mediaCodecChanged = true;
                activity.reloadPlayer();

            }
        } else if (groupTitle.equals(decodeText("").intern())) {
            // The message is chosen from the state after the toggle. The channel list is then
            // rebuilt from the activity's source so the change takes effect right away.
            MySettings.get().toggleHideCategory(title);
            String ss;
            if (MySettings.get().isCategoryHide(title))
                ss = title + decodeText("").intern();
            else
                ss = title + decodeText("").intern();
            Utils.showMessage(ss);
            if (listener != null) {
                PlayerActivity.channelList = new ChannelList(((PlayerActivity.MenuCallback) listener).activity.channelListSource);
                ((PlayerActivity.MenuCallback) listener).activity.refreshChannels();
            }
        } else if (groupTitle.equals(decodeText("").intern())) {
            // These groups persist only the index or the title; nothing is applied to the player
            // here.
            MySettings.get().saveChannelListStyle(itemIndex);
        } else if (groupTitle.equals(decodeText("").intern())) {
            MySettings.get().saveTimeOut(itemIndex);
        } else if (groupTitle.equals(decodeText("").intern())) {
            MySettings.get().saveProvince(title);
        } else if (groupTitle.equals(decodeText("").intern())) {
            if (listener != null) {
                // Item positions 0 to 5 map to fixed editors; position 5 opens the QR panel
                // instead of an editor.
                if (itemIndex == 0) {
                    PlayerActivity.editChannelUrl(((PlayerActivity.MenuCallback) listener).activity);
                } else if (itemIndex == 1) {
                    PlayerActivity.editUserAgent(((PlayerActivity.MenuCallback) listener).activity);
                } else if (itemIndex == 2) {
                    PlayerActivity.editSplashImage(((PlayerActivity.MenuCallback) listener).activity);
                } else if (itemIndex == 3) {
                    PlayerActivity.editExitImage(((PlayerActivity.MenuCallback) listener).activity);
                } else if (itemIndex == 4) {
                    PlayerActivity.editAdvancedSetting(((PlayerActivity.MenuCallback) listener).activity);
                } else if (itemIndex == 5) {
                    // The QR panel is half the screen width and centred, with a nearly transparent
                    // background (alpha 3). Focus moves to its button so OK opens the info panel.
                    subPopup = new PopupWindow(qrView, ScreenMetrics.screenSize.x / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                    subPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                    subPopup.setFocusable(true);
                    subPopup.setOutsideTouchable(true);
                    subPopup.update();
                    subPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);
                    mainPopup.dismiss();
                    qrButton.requestFocus();
                } else {
                    throw null;
                }
            }
        } else if (groupTitle.equals(decodeText("").intern())) {
            if (title.contains(decodeText("").intern())) {
                // The title text decides which setting gets the entry; both branches take the same
                // position in channelUrls, so itemIndex must be below 3.
                MySettings.get().saveAltChannelUrl(channelUrls.get(itemIndex));
                message = decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.contains(decodeText("").intern())) {
                MySettings.get().saveChannelUrl(channelUrls.get(itemIndex));
                message = decodeText("").intern();
                Utils.showMessage(message);
            }
        } else if (groupTitle.equals(decodeText("").intern())) {
            // Each toggle flips the stored flag, then reads it back to choose between the on and
            // off message.
            if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleShowTime();
                message = MySettings.get().isShowTime() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleShowNetSpeed();
                message = MySettings.get().isShowNetSpeed() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleEyeProtectMode();
                message = MySettings.get().isEyeProtectMode() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleHideChannelNum();
                message = MySettings.get().isChannelNumHide() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleEpg();
                message = MySettings.get().isEpg() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleShiJiListStyle();
                message = MySettings.get().isShiJiListStyle() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleShowEpgList();
                message = MySettings.get().isShowEpgList() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleShowback();
                message = MySettings.get().isShowback() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                // The background image is loaded from a path under the app's files directory; if
                // it is missing, the 191 by 191 px popup falls back to a nearly transparent
                // colour.
                Drawable background = Drawable.createFromPath(context.getFilesDir() + decodeText("").intern());
                PopupWindow smallPopup = new PopupWindow(settingsView, 191, 191);
                smallPopup.setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.argb(3, 0, 0, 0)));
                smallPopup.setFocusable(true);
                smallPopup.setOutsideTouchable(true);
                smallPopup.update();
                smallPopup.showAtLocation(mainView, Gravity.START, 0, 0);
                mainPopup.dismiss();
            } else if (title.equals(decodeText("").intern())) {
                // Runs only when the item came through selectItem, because the Enter path sets
                // menuShown to false first.
                if (menuShown)
                    PlayerActivity.handleSettingClick(((PlayerActivity.MenuCallback) listener).activity);
            } else if (title.equals(decodeText("").intern())) {
                subPopup = new PopupWindow(qrView, ScreenMetrics.screenSize.x / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
                subPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                subPopup.setFocusable(true);
                subPopup.setOutsideTouchable(true);
                subPopup.update();
                subPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);
                mainPopup.dismiss();
                qrButton.requestFocus();
            }
        } else if (groupTitle.equals(decodeText("").intern())) {
            if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleExitStyle();
                message = MySettings.get().isQuickExitStyle() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleUseP2p();
                // The P2P start runs only after the toggle has left the option on; turning it off
                // shows a message only.
                if (MySettings.get().isUseP2P()) {
                    if (listener != null) {
                        PlayerActivity.startP2p(((PlayerActivity.MenuCallback) listener).activity);
                    }
                    message = decodeText("").intern();
                    Utils.showMessage(message);
                } else {
                    message = decodeText("").intern();
                    Utils.showMessage(message);
                }
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleUseWebDiy();
                if (MySettings.get().isUseWebDiy()) {
                    if (listener != null) {
                        PlayerActivity.startWebDiy(((PlayerActivity.MenuCallback) listener).activity);
                    }
                    message = decodeText("").intern();
                } else {

                    message = decodeText("").intern();
                }
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleRememberPlay();
                message = MySettings.get().isRememberPlay() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleRememberURLIndex();
                message = MySettings.get().isRememberURLIndex() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleSwitchChannelInAll();
                message = MySettings.get().isSwitchChannelInAll() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleStartAtPowerOn();
                message = MySettings.get().isStartAtPowerOn() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleSwitchStyle();
                message = MySettings.get().isReverseSwitchStyle() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                MySettings.get().toggleShowSeekBack();
                message = MySettings.get().isShowSeekBack() ? decodeText("").intern() : decodeText("").intern();
                Utils.showMessage(message);
            } else if (title.equals(decodeText("").intern())) {
                // Opens a confirmation dialog with a single-line input, and passes the same
                // EditText to the positive button's listener.
                EditText editText = new EditText(context);
                editText.setSingleLine();
                AlertDialog.Builder ab = new AlertDialog.Builder(context);
                ab.setTitle(decodeText("").intern());
                ab.setMessage(decodeText("").intern());
                ab.setView(editText);
                ab.setPositiveButton(decodeText("").intern(), new InputDialogClickListener(this, editText));
                ab.setNegativeButton(decodeText("").intern(), CancelClickListener.instance);
                ab.show();
            }
        } else if (groupTitle.equals(decodeText("").intern())) {
            // The position in this group indexes altChannelUrls, which has three entries, and the
            // chosen entry is saved as the channel URL.
            MySettings.get().saveChannelUrl(altChannelUrls.get(itemIndex));
            Utils.showMessage(decodeText("").intern());
        }

        // Runs after every branch, so the item list is refreshed whatever setting was changed.
        itemAdapter.a_3.a();
    }
}
