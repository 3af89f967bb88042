/*
 * Adapts a ChannelPanel to KeyDispatcher.OnKeyListener by passing each key callback, item position
 * included, unchanged to that panel and returning its answer.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

public final class KeyEventForwarder implements KeyDispatcher.OnKeyListener {
    private final ChannelPanel delegate;

    public KeyEventForwarder(ChannelPanel delegate) { this.delegate = delegate; }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event, int position) {
        return delegate.onKey(view, keyCode, event, position);
    }
}
