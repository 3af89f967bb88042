package app.media.playback.session;

import app.player.ui.PlaybackHost;

/**
 * A playback session: the controller of the item being played.
 */
public class PlaybackSession implements PlaybackHost.PlayerController {
    public Item item;

    public PlaybackSession(Item item) {
        this.item = item;
    }

    public interface Item {
    }
}
