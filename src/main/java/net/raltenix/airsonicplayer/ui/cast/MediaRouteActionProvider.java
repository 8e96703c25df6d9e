/*
 * Action provider that builds CastRouteButton instances gated by a check set through
 * setChromeCastAllowed.
 */
package net.raltenix.airsonicplayer.ui.cast;

import android.content.Context;

public final class MediaRouteActionProvider extends androidx.mediarouter.app.MediaRouteActionProvider {
    private kotlin.jvm.functions.Function0<Boolean> chromeCastAllowed;

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public final kotlin.jvm.functions.Function0<Boolean> getChromeCastAllowed() {
        return this.chromeCastAllowed;
    }

    public final void setChromeCastAllowed(kotlin.jvm.functions.Function0<Boolean> chromeCastAllowed) {
        this.chromeCastAllowed = chromeCastAllowed;
    }

    /**
     * The check is passed in when the button is created, so it must be set before then; a later
     * set does not reach an existing button, and a null check makes the button refuse every click.
     */
    @Override
    public CastRouteButton onCreateMediaRouteButton() {
        Context context = this.getContext();
        return new CastRouteButton(context, this.chromeCastAllowed);
    }
}
