/*
 * Configures Glide: ImageLoader's factory is put first for loading a Uri into an InputStream, and
 * default requests decode RGB_565, disk-cache source data and log only errors.
 */
package net.raltenix.airsonicplayer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import net.raltenix.airsonicplayer.service.ImageLoader;

import java.io.InputStream;

public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, com.bumptech.glide.Registry registry) {
        super.registerComponents(context, glide, registry);
        // prepend places this factory ahead of loaders already registered for Uri to InputStream,
        // so Glide tries it first for Uri models.
        registry.prepend(Uri.class, InputStream.class, new ImageLoader.ImageLoaderFactory(ImageLoaderDependencies.from(context)));
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.DATA));
        builder.setLogLevel(Log.ERROR);
    }
}
