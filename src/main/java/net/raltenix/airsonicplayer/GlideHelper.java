/*
 * Casts the manager returned by Glide.with for a Context or View to ImageRequests; the cast throws
 * ClassCastException if Glide returns any other type.
 */
package net.raltenix.airsonicplayer;

import android.content.Context;
import android.view.View;

public final class GlideHelper {

    public static ImageRequests getRequestManager(Context context) {
        return ((ImageRequests) com.bumptech.glide.Glide.with(context));
    }

    public static ImageRequests getRequestManager(View view) {
        return ((ImageRequests) com.bumptech.glide.Glide.with(view));
    }
}
