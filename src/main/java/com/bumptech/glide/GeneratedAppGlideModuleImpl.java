package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bumptech.glide.manager.RequestManagerRetriever;
import java.util.Collections;
import java.util.Set;
import net.raltenix.airsonicplayer.AppGlideModule;
import net.raltenix.airsonicplayer.ImageRequests;

/**
 * The module Glide looks up by this name: runs the app's AppGlideModule and hands out the app's
 * ImageRequests (Glide's annotation processor would write this class; the build has none).
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideModule appGlideModule = new AppGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {}

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() { return appGlideModule.isManifestParsingEnabled(); }

    @NonNull @Override
    public Set<Class<?>> getExcludedModuleClasses() { return Collections.emptySet(); }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() { return ImageRequests::new; }
}
