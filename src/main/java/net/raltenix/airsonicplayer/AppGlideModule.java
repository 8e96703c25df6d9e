package net.raltenix.airsonicplayer;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.o.j_2;

import net.raltenix.airsonicplayer.service.ImageLoader;

import java.io.InputStream;

public final class AppGlideModule extends com.bumptech.glide.p.a {

    @Override
    public void a(Context context, com.bumptech.glide.c_2 glide, com.bumptech.glide.i_2 registry) {
        super.a(context, glide, registry);
        // Uri sources are loaded as InputStreams through ImageLoader, built from this context's
        // dependencies.
        registry.o(Uri.class, InputStream.class, new ImageLoader.ImageLoaderFactory(ImageLoaderDependencies.from(context)));
    }

    @Override
    public void b(Context context, com.bumptech.glide.d_2 builder) {
        // PREFER_RGB_565 lets opaque images decode at 2 bytes per pixel instead of 4.
        builder.c(new com.bumptech.glide.r.h_2().j(com.bumptech.glide.load.b_2.PREFER_RGB_565).f(j_2.c));
        builder.d(6);
    }
}
