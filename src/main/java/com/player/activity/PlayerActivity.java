/*
 * Runs the player screen. onCreate wires up the views and posts message 1003; its handler loads
 * the channel list on a background thread and then, on the UI thread, builds the menu, channel
 * panel and guide and plays the last chosen channel. Live streams play in videoView and
 * time-shifted ones in videoPlayer, and whether videoPlayer is visible decides which one
 * restartPlayback resumes. The chosen indexes and the time-shift window and mode live in static
 * fields of ChannelList. MenuCallback and the key handler set those fields before calling
 * startTimeShift or restartPlayback. Static helpers open settings dialogs and run a small HTTP
 * listener that replaces the list address.
 */
package com.player.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import app.channel.Channel;
import app.channel.ChannelList;
import app.channel.Program;
import app.channel.ui.ChannelMenu;
import app.channel.ui.ChannelPanel;
import app.channel.ui.PlayerControls;
import app.channel.ui.ProgrammeGuide;
import app.core.InitTask;
import app.core.NetUtils;
import app.core.SearchService;
import app.core.SettingsLoader;
import app.core.SetupTask;
import app.ui.AdvancedDialogListener;
import app.ui.ChannelUrlDialogListener;
import app.ui.DragTouchListener;
import app.ui.ExitSplashDialogListener;
import app.ui.SplashDialogListener;
import app.ui.UserAgentDialogListener;
import app.util.Utils;

import com.player.diyp2020.R;
import com.player.diyp2020.hotfix.TelecastHotfix;
import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.tvbus.engine.TVCore;

import setting.MySettings;

/** The player screen: plays the chosen channel and opens its menu, programme guide and time-shift controls. */
public class PlayerActivity extends b.b.k.h implements Handler.Callback {
    /**
     * Shared by every instance and read directly by MenuCallback.appoint. It stays null until a
     * load succeeds, which refreshChannels checks for.
     */
    public static ChannelList channelList;

    public MySettings settings;
    public Handler uiHandler;
    public WindowManager windowManager;
    /**
     * Set once a floating window has been added, so onUserLeaveHint adds no second one.
     */
    public boolean floatingWindowShown;
    public GVideoPlayer videoPlayer;
    public GVideoPlayer floatingPlayer;
    public IjkVideoView videoView;
    public IjkVideoView secondVideoView;
    public TextView titleView;
    public TextView messageView;
    public Context channelListSource;
    public MenuCallback menuCallback;
    public ChannelMenu channelMenu;
    public PlayerControls playerControls;
    public Channel currentChannel;
    public ChannelPanel channelPanel;
    public ProgrammeGuide programmeGuide;
    public SearchService searchService;

    /** Hands the menus' and the guide's choices to the player screen. */
    public static class MenuCallback implements ChannelMenu.MenuListener, PlayerControls.PlaybackListener {
        public final PlayerActivity activity;

        public MenuCallback(PlayerActivity activity) {
            this.activity = activity;
        }

        public void playReplay(int categoryIndex, int channelIndex, int dayIndex, int programIndex) {
            // Must run first because it sets currentChannel, whose schedules are read on the next
            // line.
            activity.selectChannel(categoryIndex, channelIndex);
            Program program = activity.currentChannel.schedules.get(dayIndex).get(programIndex);
            ChannelList.replayTitle = program.title;
            ChannelList.timeShiftPosition = programTime(dayIndex, program.startTime);
            // The window opens at the programme's start and playback begins there; the window
            // closes at the programme's end.
            ChannelList.timeShiftStart = ChannelList.timeShiftPosition;
            ChannelList.timeShiftEnd = programTime(dayIndex, program.endTime);
            activity.startTimeShift();
        }

        public void playLive(int categoryIndex, int channelIndex) {
            // Time-shift mode is cleared and videoPlayer hidden before restartPlayback runs. Its
            // isShown check then fails, so the live branch plays the channel's URL in videoView.
            ChannelList.timeShiftMode = false;
            activity.videoPlayer.stopPlayback();
            activity.videoPlayer.setVisibility(View.GONE);
            activity.selectChannel(categoryIndex, channelIndex);
            activity.restartPlayback();
        }

        public void appoint(int categoryIndex, int channelIndex, int dayIndex, int programIndex) {
            // Reads the programme from the static list by its indexes instead of from
            // currentChannel, so the booked channel need not be the one playing. Only its start
            // time is saved.
            Program program = channelList.get(categoryIndex).channels.get(channelIndex).schedules.get(dayIndex).get(programIndex);
            activity.settings.saveAppointmentChannel(categoryIndex, channelIndex, dayIndex, programIndex,
                    programTime(dayIndex, program.startTime));
        }

        /** The time in seconds of a programme's start or end on a day of the guide (6 is today). */
        private static long programTime(int dayIndex, String time) {
            // dayIndex 4 asks for daysFromNowDate(-2), the date two days back. That date, a fixed
            // string from decodeString and the time are joined and parsed by
            // NetUtils.parseTimestamp.
            return NetUtils.parseTimestamp(NetUtils.daysFromNowDate(dayIndex - 6) + decodeString("").intern() + time);
        }

        @Override
        public void onSourceLoaded() {
            // Called when a source finishes loading, so the title and decorations are redrawn.
            activity.refreshUi();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        settings = MySettings.get();
        windowManager = getWindowManager();
        channelListSource = getApplicationContext();
        videoView = findViewById(R.id.video_view);
        secondVideoView = findViewById(R.id.second_video_view);
        videoPlayer = findViewById(R.id.video_player);
        titleView = findViewById(R.id.title_view);
        messageView = findViewById(R.id.message_view);
        // Both views take the same saved scale, so switching between them keeps the picture size.
        videoView.setScreenScale(settings.getScreenScale());
        secondVideoView.setScreenScale(settings.getScreenScale());
        menuCallback = new MenuCallback(this);
        playerControls = new PlayerControls(this, videoPlayer, videoView);
        playerControls.listener = menuCallback;
        // The handler runs on the main looper with this activity as callback, so handleMessage
        // runs on the UI thread even for messages sent from the web listener's thread.
        uiHandler = new Handler(Looper.getMainLooper(), this);
        // Posted rather than called directly, so loading starts only after onCreate has returned.
        uiHandler.sendEmptyMessage(1003);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1003) {
            loadChannels();
            return true;
        }
        // Any other code returns false and falls through to the Handler's own handling.
        return false;
    }

    /** Loads the channel list from the configured address in the background. */
    public void loadChannels() {
        final SettingsLoader loader = new SettingsLoader(getApplicationContext());
        loader.successListener = new SettingsLoader.SuccessListener() {
            @Override
            public void onSuccess(String result) {
                // InitTask runs the loader on a new thread, so both listeners move to the UI
                // thread before they touch views or the static list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loaded list is copied from the loader's static field into this
                        // class's shared one.
                        channelList = SettingsLoader.channelList;
                        messageView.setText("");
                        refreshChannels();
                    }
                });
            }
        };
        loader.errorListener = new SettingsLoader.ErrorListener() {
            @Override
            public void onError(final String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageView.setText(errorMessage);
                        Utils.showMessage(errorMessage);
                    }
                });
            }
        };
        new Thread(new InitTask(loader)).start();
    }

    /** Builds the menu, the channel panel and the guide for the loaded list and plays its current channel. */
    public void refreshChannels() {
        // Does nothing until a load has succeeded.
        if (channelList == null) {
            return;
        }
        // Each call builds new menu, panel and guide objects that replace the earlier ones, all
        // wired to the same MenuCallback.
        channelMenu = new ChannelMenu(this, channelList);
        channelMenu.listener = menuCallback;
        channelPanel = new ChannelPanel(this, channelList, menuCallback);
        programmeGuide = new ProgrammeGuide(this, channelList, menuCallback);
        // Plays the channel at the last stored indexes, so a reload resumes where the viewer left
        // off.
        selectChannel(ChannelList.lastCategoryIdx, ChannelList.lastChannelIdx);
        restartPlayback();
    }

    /** Makes a channel of the list the current one and fetches its programmes. */
    public void selectChannel(int categoryIndex, int channelIndex) {
        // The indexes are stored before the list's currentChannel() is read.
        ChannelList.lastCategoryIdx = categoryIndex;
        ChannelList.lastChannelIdx = channelIndex;
        currentChannel = channelList.currentChannel();
        // Created once and reused for every later selection; its updates are redrawn on the UI
        // thread.
        if (searchService == null) {
            searchService = new SearchService();
            searchService.listener = new SearchService.Callback() {
                @Override
                public void onUpdated() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshUi();
                        }
                    });
                }
            };
        }
        // Every selection starts a new thread to fetch the programmes of the chosen channel.
        new Thread(new SetupTask(searchService, currentChannel)).start();
    }

    /** Plays the current channel shifted in time, from ChannelList.timeShiftPosition, with the controls shown. */
    public void startTimeShift() {
        // Set first, so the key handler treats left and right as control requests from now on.
        ChannelList.timeShiftMode = true;
        // The saved URL index is capped at the last URL: index 3 with 2 URLs gives min(3, 1) = 1.
        ChannelList.timeShiftUrl = currentChannel.urls.get(Math.min(settings.getUrlIndex(currentChannel), currentChannel.urls.size() - 1));
        videoView.pause();
        // Once videoPlayer is visible, restartPlayback reloads its path instead of the live
        // stream.
        videoPlayer.setVisibility(View.VISIBLE);
        playerControls.loadPlaybackUrl(ChannelList.timeShiftPosition);
        showControls();
    }

    public void restartPlayback() {
        // Tried in this order: a visible videoPlayer reloads its own path; otherwise a current
        // channel with URLs plays its saved URL index, capped as in startTimeShift; otherwise
        // videoView replays its last path. When none of these applies, nothing happens.
        if (videoPlayer.isShown()) {
            if (videoPlayer.videoPath != null) {
                videoPlayer.setVideoPath(videoPlayer.videoPath);
            }
        } else if (currentChannel != null && !currentChannel.urls.isEmpty()) {
            int index = Math.min(settings.getUrlIndex(currentChannel), currentChannel.urls.size() - 1);
            videoView.setVideoPath(currentChannel.urls.get(index));
            // Only a fresh channel URL redraws the title; the other two branches just reload.
            refreshUi();
        } else if (videoView.videoPath != null) {
            videoView.setVideoPath(videoView.videoPath);
        }
    }

    public void reloadPlayer() {
        restartPlayback();
    }

    /** Shows the current channel's name and hands the screen to the plug-ins that decorate it. */
    public void refreshUi() {
        if (currentChannel != null) {
            titleView.setText(currentChannel.code);
        }
        TelecastHotfix.setTelevisionInfo(this);
    }

    public void updateUi() {
        messageView.setText("");
        refreshUi();
    }

    /** Opens the time-shift controls over the player. */
    public void showControls() {
        // The popup is built once and reused. Being focusable, it takes the remote's key presses
        // while it is shown.
        if (playerControls.popupWindow == null) {
            playerControls.popupWindow = new PopupWindow(playerControls.controlsView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        playerControls.popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        playerControls.controlsView.setFocusable(true);
        playerControls.controlsView.requestFocus();
        // Progress updates start before the hide timer, so the bar is current while it is visible.
        playerControls.startProgressUpdates();
        playerControls.scheduleHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key is consumed only when its target exists; otherwise it falls through to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (channelMenu != null) {
                    channelMenu.show();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (channelPanel != null) {
                    channelPanel.show(getWindow().getDecorView());
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_GUIDE:
                if (programmeGuide != null) {
                    programmeGuide.show(getWindow().getDecorView());
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Left and right only open the controls while time shift is on. When it is off and
                // seek-back is enabled, they start a time shift at the live edge. When neither
                // holds, they open the controls only if the live stream is playing.
                if (ChannelList.timeShiftMode) {
                    showControls();
                    return true;
                } else if (currentChannel != null && settings.isShowSeekBack()) {
                    // live time-shift: from now, a day back at most
                    ChannelList.replayTitle = "";
                    // Seconds since the epoch, the same unit that programTime returns.
                    ChannelList.timeShiftEnd = System.currentTimeMillis() / 1000L;
                    ChannelList.timeShiftPosition = ChannelList.timeShiftEnd;
                    startTimeShift();
                    return true;
                } else if (videoView.isPlaying()) {
                    showControls();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Leaving the screen while a stream plays keeps it in a floating window. */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Takes the path from whichever player is visible.
        String path = videoPlayer.isShown() ? videoPlayer.videoPath : videoView.videoPath;
        if (floatingWindowShown || path == null) {
            return;
        }
        // A third of the screen in each direction, so 1920 by 1080 gives 640 by 360, placed at the
        // top-left corner. Not focusable, so keys go to the window below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                getResources().getDisplayMetrics().widthPixels / 3, getResources().getDisplayMetrics().heightPixels / 3,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // Both in-screen players pause so that only the floating player plays the path.
        videoView.pause();
        videoPlayer.pause();
        floatingPlayer = new GVideoPlayer(this);
        floatingPlayer.setOnTouchListener(new DragTouchListener(this, params, floatingPlayer));
        windowManager.addView(floatingPlayer, params);
        floatingWindowShown = true;
        floatingPlayer.setVideoPath(path);
    }

    public static void applySourceIndex(PlayerActivity activity) {
        Channel channel = activity.currentChannel;
        if (channel == null) {
            return;
        }
        // The chosen source index is stored first, so restartPlayback plays that URL, capped at
        // the channel's last one.
        activity.settings.saveUrlIndex(channel, ChannelList.sourceIndex);
        activity.restartPlayback();
    }

    private static void showInputDialog(PlayerActivity activity, EditText input, DialogInterface.OnClickListener listener) {
        // OK runs the given listener, which reads the EditText; Cancel only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(decodeString("").intern())
                .setView(input)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static EditText inputOf(PlayerActivity activity, String text) {
        EditText input = new EditText(activity);
        // Pre-filled with the current setting so the user edits it rather than retyping it.
        input.setText(text);
        return input;
    }

    public static void editChannelUrl(PlayerActivity activity) {
        EditText input = inputOf(activity, activity.settings.getChannelUrl());
        showInputDialog(activity, input, new ChannelUrlDialogListener(activity, input));
    }

    public static void editUserAgent(PlayerActivity activity) {
        EditText input = inputOf(activity, activity.settings.getUserAgent());
        showInputDialog(activity, input, new UserAgentDialogListener(activity, input));
    }

    public static void editSplashImage(PlayerActivity activity) {
        EditText input = inputOf(activity, activity.settings.getSplashPng());
        showInputDialog(activity, input, new SplashDialogListener(activity, input));
    }

    public static void editExitImage(PlayerActivity activity) {
        EditText input = inputOf(activity, activity.settings.getExitPng());
        showInputDialog(activity, input, new ExitSplashDialogListener(activity, input));
    }

    public static void editAdvancedSetting(PlayerActivity activity) {
        EditText input = inputOf(activity, activity.settings.getAdvancedSetting());
        showInputDialog(activity, input, new AdvancedDialogListener(activity, input));
    }

    public static void handleSettingClick(PlayerActivity activity) {
        // Opens the device's system settings, not the app's own.
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    public static void startP2p(PlayerActivity activity) {
        TVCore.getInstance().start(activity);
    }

    /** Takes a channel list address from a phone on the same network: GET /?url=ADDRESS on port 2020. */
    public static void startWebDiy(final PlayerActivity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes the server socket when the loop ends or an IOException
                // escapes it.
                try (ServerSocket server = new ServerSocket(2020)) {
                    // accept blocks, so a change to this setting is noticed only after the next
                    // connection arrives.
                    while (MySettings.get().isUseWebDiy()) {
                        try (Socket socket = server.accept()) {
                            // Only the request line is read. Its second space-separated token is
                            // the path, and its url query parameter is the new address; a missing
                            // line or a line with one token gives null.
                            String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                            String url = line == null || line.split(" ").length < 2 ? null
                                    : Uri.parse(line.split(" ")[1]).getQueryParameter("url");
                            if (url != null) {
                                activity.settings.saveChannelUrl(url);
                                // Message 1003 reloads the channels from the saved address, on the
                                // UI thread.
                                activity.uiHandler.sendEmptyMessage(1003);
                            }
                            // The reply is just an HTTP/1.0 status line with an empty body: 200
                            // when an address was taken, 400 otherwise.
                            socket.getOutputStream().write((url != null ? "HTTP/1.0 200 OK\r\n\r\n" : "HTTP/1.0 400 Bad Request\r\n\r\n").getBytes());
                        }
                    }
                } catch (IOException e) {
                    // An IOException from binding the port or from any connection ends the
                    // listener.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending 1003 so no load starts after the screen is gone.
        uiHandler.removeCallbacksAndMessages(null);
        videoView.release();
        secondVideoView.release();
        videoPlayer.release();
    }

    private static String decodeString(String encoded) {
        // Maps characters by position modulo 4. Positions 0, 1 and 2 are each XORed with their own
        // constant and cut back to a char, and position 3 is bitwise inverted. The output is as
        // long as the input.
        StringBuilder res = new StringBuilder();
        char[] data = encoded.toCharArray();
        int idx = 0;
        for (char ch : data) {
            int mode = idx % 4;
            char out;
            switch (mode) {
                case 0:
                    out = (char) (ch ^ 0x4a2d1);
                    break;
                case 1:
                    out = (char) (ch ^ 0x58c17e03);
                    break;
                case 2:
                    out = (char) (ch ^ 0x6e35a2c9);
                    break;
                default:
                    out = (char) (~ch);
                    break;
            }
            res.append(out);
            idx++;
        }
        return res.toString();
    }
}
