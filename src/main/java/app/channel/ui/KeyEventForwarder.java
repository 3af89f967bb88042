package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

public final class KeyEventForwarder implements KeyDispatcher.OnKeyListener {
    private final PlaybackControl delegate;

    public KeyEventForwarder(PlaybackControl delegate) { this.delegate = delegate; }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event, int position) {
        return delegate.onKey(view, keyCode, event, position);
    }
}
