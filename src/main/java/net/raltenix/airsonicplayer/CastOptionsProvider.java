package net.raltenix.airsonicplayer;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.android.gms.cast.framework.q;

import java.util.Collections;
import java.util.List;

/**
 * Kept because the Cast framework finds this class by name, so shrinking must not remove or rename
 * it.
 */
@Keep
public class CastOptionsProvider implements com.google.android.gms.cast.framework.e_2 {

    @Override
    public List<q> getAdditionalSessionProviders(Context context) {
        // An empty list adds no session providers beyond the default Cast one.
        return Collections.emptyList();
    }

    @Override
    public com.google.android.gms.cast.framework.c_2 getCastOptions(Context context) {
        com.google.android.gms.cast.framework.media.a.a_2 mediaBuilder = new com.google.android.gms.cast.framework.media.a.a_2();
        mediaBuilder.c(null);
        mediaBuilder.b(false);
        // Media options are built first because castBuilder.b takes them.
        com.google.android.gms.cast.framework.media.a mediaOptions = mediaBuilder.a();

        com.google.android.gms.cast.framework.c_2.a castBuilder = new com.google.android.gms.cast.framework.c_2.a();
        castBuilder.d("YOUR_CAST_APP_ID");
        castBuilder.e(true);
        castBuilder.c(true);
        castBuilder.b(mediaOptions);
        return castBuilder.a();
    }
}
