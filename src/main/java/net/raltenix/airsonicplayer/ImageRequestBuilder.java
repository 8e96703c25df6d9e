package net.raltenix.airsonicplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.j_2;
import com.bumptech.glide.k;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.q.d.l;

/**
 * Narrows the return type of each chained builder method to this class, so call sites keep the
 * subclass type without casting.
 */
public class ImageRequestBuilder<TranscodeType> extends j_2<TranscodeType> implements Cloneable{

    /**
     * Package-private: in the code shown, only ImageRequests.d creates instances.
     */
    ImageRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, k requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Returns this instead of the superclass result, so this call changes the current builder in
     * place.
     */
    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> s0(@Nullable com.bumptech.glide.r.g_2<TranscodeType> requestListener) {
        super.s0(requestListener);
        return this;
    }

    /**
     * The cast holds only while the superclass returns an ImageRequestBuilder. Otherwise a
     * ClassCastException is thrown here, and the same applies to every cast below.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.r.a<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    /**
     * The inherited copy must keep this runtime class, or the cast fails.
     */
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> e(@NonNull Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.e(resourceClass);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> f(@NonNull com.bumptech.glide.load.o.j_2 strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> i(@NonNull l strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.i(strategy);
    }

    /**
     * Like s0, this ignores the superclass result and returns this, so it changes this builder
     * rather than a copy.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> F0(@Nullable Uri resourceUri) {
        super.F0(resourceUri);
        return this;
    }

    /**
     * The model may be null and is passed through unchanged.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> G0(@Nullable Object model) {
        super.G0(model);
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> R() {
        return (ImageRequestBuilder<TranscodeType>) super.R();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> T() {
        return (ImageRequestBuilder<TranscodeType>) super.T();
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> U() {
        return (ImageRequestBuilder<TranscodeType>) super.U();
    }

    /**
     * Width and height go through unchanged, with no range check in this class.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> Z(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.Z(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> a0(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.a0(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> b0(@NonNull com.bumptech.glide.g_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.b0(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> g0(@NonNull com.bumptech.glide.load.h_2<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.g0(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> h0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (ImageRequestBuilder<TranscodeType>) super.h0(key);
    }

    /**
     * The multiplier is not checked here, so any float reaches the superclass.
     */
    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> i0(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.i0(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> k0(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.k0(skipMemoryCache);
    }

    @NonNull
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> l0(@NonNull m<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.l0(transformation);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<TranscodeType> r0(boolean onlyFromCache) {
        return (ImageRequestBuilder<TranscodeType>) super.r0(onlyFromCache);
    }
}
