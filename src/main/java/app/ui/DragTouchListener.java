/*
 * Handles touches on a floating player window. Dragging moves the window with the finger. A tap
 * without a drag closes the floating player, resumes the activity's main player and brings
 * matching tasks to the front. ACTION_DOWN records the start point. ACTION_MOVE shifts the shared
 * LayoutParams and pushes them to the window manager. ACTION_UP tells a tap from a drag through
 * isDrag.
 */
package app.ui;

import android.app.ActivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DragTouchListener implements View.OnTouchListener {
    public final PlayerActivity activity;
    public final WindowManager.LayoutParams params;
    public final GVideoPlayer gVideoPlayer;
    /**
     * Raw screen coordinates of the previous event, used to work out the delta of each move.
     */
    public int lastX, lastY;
    /**
     * Set once any single move exceeds one pixel on either axis, and reset on every ACTION_DOWN.
     */
    public boolean isDrag;

    public DragTouchListener(PlayerActivity activity, WindowManager.LayoutParams params, GVideoPlayer gVideoPlayer) {
        this.activity = activity;
        this.params = params;
        this.gVideoPlayer = gVideoPlayer;
        this.isDrag = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates stay fixed while the window moves under the finger; going from
                // (100,200) to (104,199) shifts the window by (4,-1) and sets isDrag, since 4 > 1.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                int dx = x - lastX;
                int dy = y - lastY;

                // Saving the new point on each move keeps every delta incremental, so the window
                // follows the finger.
                lastX = x;
                lastY = y;

                params.x += dx;
                params.y += dy;

                activity.windowManager.updateViewLayout(v, params);
                // Moves of one pixel or less count as jitter, so a slightly shaky tap still closes
                // the window.
                if (Math.abs(dx) > 1 || Math.abs(dy) > 1)
                    isDrag = true;
                break;
            case MotionEvent.ACTION_UP:
                // a tap without dragging closes the floating player and brings the app back
                if (!isDrag) {
                    // The flag is cleared and the view removed before the floating player is
                    // stopped and released; the main player resumes only if it has a media player.
                    activity.floatingWindowShown = false;
                    activity.windowManager.removeView(gVideoPlayer);
                    gVideoPlayer.stopPlayback();
                    gVideoPlayer.release();
                    if (activity.videoPlayer.mediaPlayer != null)
                        activity.videoPlayer.mediaPlayer.start();

                    ActivityManager activityManager = ((ActivityManager) activity.getSystemService(decodeString("").intern()));
                    // Every listed task whose base activity name contains a fixed substring is
                    // moved to the front together with its home task.
                    List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(Integer.MAX_VALUE);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).baseActivity.toShortString().indexOf(decodeString("").intern()) > -1) {
                            activityManager.moveTaskToFront(list.get(i).id, ActivityManager.MOVE_TASK_WITH_HOME);
                        }
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    /**
     * XOR keys rotate over three positions, and the fourth is inverted.
     */
    private static String decodeString(String encoded) {
        StringBuilder res = new StringBuilder();
        char[] data = encoded.toCharArray();
        int idx = 0;
        for (char ch : data) {
            int mode = idx % 4;
            char out;
            switch (mode) {
                case 0:
                    out = (char) (ch ^ 0x3e871);
                    break;
                case 1:
                    out = (char) (ch ^ 0x585676e0);
                    break;
                case 2:
                    out = (char) (ch ^ 0x43273d2a);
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
