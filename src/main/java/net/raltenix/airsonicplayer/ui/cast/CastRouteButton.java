/*
 * Cast route button that opens the route chooser only when the supplied check reports that casting
 * is allowed; otherwise it shows a premium-only toast.
 */
package net.raltenix.airsonicplayer.ui.cast;

import android.content.Context;
import android.widget.Toast;

import androidx.mediarouter.app.MediaRouteButton;

import net.raltenix.airsonicplayer.R;

public final class CastRouteButton extends MediaRouteButton {
    private final kotlin.jvm.functions.Function0<Boolean> chromeCastAllowed;

    public CastRouteButton(Context context, kotlin.jvm.functions.Function0<Boolean> chromeCastAllowed) {
        super(context);
        this.chromeCastAllowed = chromeCastAllowed;
    }

    @Override
    public boolean performClick() {
        // A null check counts as not allowed, so the button refuses every click until a check is
        // supplied; returning false reports that no click handler ran.
        if (chromeCastAllowed != null && chromeCastAllowed.invoke()) {
            return super.performClick();
        } else {
            Toast.makeText(getContext(), R.string.premium_only_feature, Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
