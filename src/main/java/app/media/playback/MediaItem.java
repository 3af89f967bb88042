package app.media.playback;

import app.media.playback.session.PlaybackSession;

/**
 * An item that a playback session plays, known by its name.
 */
public class MediaItem implements PlaybackSession.Item {
    private final String name;

    public MediaItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
