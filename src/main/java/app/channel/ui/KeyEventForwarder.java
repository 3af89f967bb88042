package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

public final class KeyEventForwarder implements KeyDispatcher.OnKeyListener {
    private final PlaybackControl delegate;

    public KeyEventForwarder(PlaybackControl delegate) { this.delegate = delegate; }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent, int i2) {
        return delegate.onKey(view, i, keyEvent, i2);
    }
}
