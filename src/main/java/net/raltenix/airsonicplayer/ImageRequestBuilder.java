/*
 * Glide request builder whose overrides return ImageRequestBuilder, so a call chain keeps this
 * type instead of falling back to the base RequestBuilder. Most overrides call the superclass
 * method and cast its result. addListener and both load overloads call the superclass method and
 * return this instead. Instances come from ImageRequests.as, which passes in the Glide instance,
 * itself as request manager, the target class and the context.
 */
package net.raltenix.airsonicplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

    /**
     * Package-private: in the code shown, only ImageRequests.as creates instances.
     */
    ImageRequestBuilder(@NonNull com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // The subclass adds no fields of its own. All request state is held by the superclass, so
        // the overrides below only narrow the return type.
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // The superclass return value is dropped and this builder is returned, so the listener and
        // any later chained calls apply to the same object.
        super.addListener(requestListener);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
        // Each cast in these overrides succeeds only if the superclass hands back an
        // ImageRequestBuilder, such as this builder or a copy of it. A plain RequestBuilder here
        // would throw ClassCastException.
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        // A copy made through Object.clone keeps the runtime class, so it is still an
        // ImageRequestBuilder and can be configured apart from this one.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Like addListener, this ignores the superclass result and returns this, so it changes this builder
     * rather than a copy.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Uri resourceUri) {
        super.load(resourceUri);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // Accepts any model type that Glide has a loader for, and the annotation allows a null
        // model.
        super.load(model);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        // Width and height are target sizes in pixels that replace the size measured from the
        // view.
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(key);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide accepts multipliers from 0 to 1. For example, 0.5 against a 200 by 200 target
        // decodes at 100 by 100.
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // Passing true makes this request neither read from nor write to Glide's memory cache. The
        // disk cache is set separately.
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
    }
}
