package net.raltenix.airsonicplayer.ui.cast;

import android.content.Context;

/**
 * Supplies cast buttons that only act when chromeCastAllowed allows it.
 */
public final class MediaRouteActionProvider extends androidx.mediarouter.app.a {
    private g.f0.c.a<Boolean> chromeCastAllowed;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public final g.f0.c.a<Boolean> getChromeCastAllowed() {
        return this.chromeCastAllowed;
    }

    public final void setChromeCastAllowed(g.f0.c.a<Boolean> chromeCastAllowed) {
        this.chromeCastAllowed = chromeCastAllowed;
    }

    @Override
    public CastRouteButton onCreateMediaRouteButton() {
        Context context = this.getContext();
        // The button captures the callback at creation, so a later setter call does not reach
        // buttons already built.
        return new CastRouteButton(context, this.chromeCastAllowed);
    }
}
