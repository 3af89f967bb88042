/*
 * A task that refreshes the player controls' progress each time it runs.
 */
package app.channel.ui;

/**
 * 进度刷新任务
 */
public final class ProgressRunnable implements Runnable {
    private final PlayerControls controls;

    public ProgressRunnable(PlayerControls controls) {
        this.controls = controls;
    }

    @Override
    public final void run() {
        // Each run refreshes once, and nothing here schedules the next run.
        controls.updateProgress();
    }
}
