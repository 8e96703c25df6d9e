package net.raltenix.airsonicplayer.ui;

import androidx.annotation.Nullable;

/**
 * Class used for Events which should only be processed once per instance.
 */
public final class Event<T> {
    private final T content;
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    /**
     * The first call marks the event handled and returns its content, and later calls return null.
     * Null content cannot be told apart from handled content.
     */
    @Nullable
    public final T getContentIfNotHandled(){
        if (handled) {
            return null;
        } else {
            handled = true;
            return content;
        }
    }

}
