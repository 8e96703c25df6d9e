package net.raltenix.airsonicplayer.ui.cast;

import android.content.Context;
import android.widget.Toast;

import androidx.mediarouter.app.b_2;

import net.raltenix.airsonicplayer.R;

public final class CastRouteButton extends b_2 {
    private final g.f0.c.a<Boolean> chromeCastAllowed;

    public CastRouteButton(Context context, g.f0.c.a<Boolean> chromeCastAllowed) {
        super(context);
        this.chromeCastAllowed = chromeCastAllowed;
    }

    @Override
    public boolean performClick() {
        // Asked on every click, so entitlement changes apply at once; a null callback counts as
        // not allowed and only shows the toast.
        if (chromeCastAllowed != null && chromeCastAllowed.b()) {
            return super.performClick();
        } else {
            Toast.makeText(getContext(), R.string.premium_only_feature, Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
