package net.raltenix.airsonicplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.k;
import com.bumptech.glide.o.m;

import java.io.File;

/**
 * Every typed builder this class hands out is expected to be an ImageRequestBuilder.
 */
public class ImageRequests extends k {
    public ImageRequests(@NonNull com.bumptech.glide.c_2 glide, @NonNull com.bumptech.glide.o.h_2 lifecycle, @NonNull m treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Each builder gets this instance as its request manager.
     */
    @NonNull
    @Override
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> d(@NonNull Class<ResourceType> resourceClass){
        return new ImageRequestBuilder<>(e, this, resourceClass, f);
    }

    /**
     * The casts in g, k, asFile and loadUri hold only if the inherited methods build through d.
     */
    @NonNull
    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    public ImageRequestBuilder<Bitmap> g() {
        return (ImageRequestBuilder<Bitmap>) super.g();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> k() {
        return (ImageRequestBuilder<Drawable>) super.k();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<File> asFile() {
        return (ImageRequestBuilder<File>) super.m();
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> loadUri(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>)super.r(uri);
    }

    /**
     * Options that are not already AppRequestOptions are applied to a fresh AppRequestOptions, so
     * the superclass always receives that type.
     */
    @Override
    protected void w(@NonNull com.bumptech.glide.r.h_2 requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.w(requestOptions);
        } else {
            super.w(new AppRequestOptions().a(requestOptions));
        }
    }
}
