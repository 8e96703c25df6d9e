/*
 * A Glide RequestOptions subclass whose overrides call the parent method and cast the result back
 * to AppRequestOptions. A chain such as format(...).override(200, 100) therefore keeps this type,
 * and later calls in it still reach these overrides.
 */
package net.raltenix.airsonicplayer;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        // Each cast like this one throws ClassCastException if the parent returns an object of a
        // different class. Every override relies on the parent returning this object or a copy of
        // it.
        return ((AppRequestOptions) super.downsample(strategy));
    }

    @Override
    public AppRequestOptions format(com.bumptech.glide.load.DecodeFormat format) {
        return ((AppRequestOptions) super.format(format));
    }

    @Override
    public AppRequestOptions lock() {
        // Unlike the others, this discards the result of super.lock() and returns this, so the caller
        // always gets this same object.
        super.lock();
        return this;
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return ((AppRequestOptions) super.optionalCenterCrop());
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return ((AppRequestOptions) super.optionalCenterInside());
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return ((AppRequestOptions) super.optionalFitCenter());
    }

    /**
     * Worked call: override(200, 100) passes both sizes unchanged to the parent and returns the
     * result typed as AppRequestOptions.
     */
    @Override
    public AppRequestOptions override(int width, int height) {
        return ((AppRequestOptions) super.override(width, height));
    }

    @Override
    public AppRequestOptions placeholder(int resourceId) {
        return ((AppRequestOptions) super.placeholder(resourceId));
    }

    @Override
    public AppRequestOptions priority(com.bumptech.glide.Priority priority) {
        return ((AppRequestOptions) super.priority(priority));
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return ((AppRequestOptions) super.sizeMultiplier(sizeMultiplier));
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean flag) {
        return ((AppRequestOptions) super.useAnimationPool(flag));
    }

    @Override
    public AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        return ((AppRequestOptions) super.apply(options));
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        return ((AppRequestOptions) super.decode(resourceClass));
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return ((AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy));
    }

    @Override
    public AppRequestOptions signature(com.bumptech.glide.load.Key key) {
        return ((AppRequestOptions) super.signature(key));
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return ((AppRequestOptions) super.skipMemoryCache(flag));
    }

    @Override
    public AppRequestOptions autoClone() {
        return ((AppRequestOptions) super.autoClone());
    }

    /**
     * super.clone ends in Object.clone, which keeps the runtime class, so the copy is an
     * AppRequestOptions and the cast holds; the Cloneable declaration lets that copy be made.
     */
    @Override
    public AppRequestOptions clone() {
        return ((AppRequestOptions) super.clone());
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return ((AppRequestOptions) super.transform(transformation));
    }

    /**
     * Generic over the option's value type Y, so the compiler requires the value to match the
     * option's declared type.
     */
    @Override
    public <Y> AppRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return ((AppRequestOptions) super.set(option, value));
    }
}
