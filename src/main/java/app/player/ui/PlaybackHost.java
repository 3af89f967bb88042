package app.player.ui;

/**
 * Holds the controller of the playback that PlaybackLogTask reports on.
 */
public class PlaybackHost {
    public PlayerController controller;

    public PlaybackHost(PlayerController controller) {
        this.controller = controller;
    }

    public interface PlayerController {
    }
}
