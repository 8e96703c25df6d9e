package net.raltenix.airsonicplayer;

import android.graphics.Bitmap;

import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.d.l;

/**
 * Every override calls the superclass and casts the result, so chained calls keep the
 * AppRequestOptions type; each cast holds only while the superclass returns an instance of this
 * class.
 */
public final class AppRequestOptions extends com.bumptech.glide.r.h_2 implements Cloneable {

    @Override
    public AppRequestOptions i(l strategy) {
        return ((AppRequestOptions) super.i(strategy));
    }

    @Override
    public AppRequestOptions j(com.bumptech.glide.load.b_2 format) {
        return ((AppRequestOptions) super.j(format));
    }

    @Override
    public AppRequestOptions Q() {
        // Unlike the others, this discards the result of super.Q() and returns this, so the caller
        // always gets this same object.
        super.Q();
        return ((AppRequestOptions) this);
    }

    @Override
    public AppRequestOptions R() {
        return ((AppRequestOptions) super.R());
    }

    @Override
    public AppRequestOptions T() {
        return ((AppRequestOptions) super.T());
    }

    @Override
    public AppRequestOptions U() {
        return ((AppRequestOptions) super.U());
    }

    @Override
    public AppRequestOptions Z(int i, int j) {
        return ((AppRequestOptions) super.Z(i, j));
    }

    @Override
    public AppRequestOptions a0(int i) {
        return ((AppRequestOptions) super.a0(i));
    }

    @Override
    public AppRequestOptions b0(com.bumptech.glide.g_2 priority) {
        return ((AppRequestOptions) super.b0(priority));
    }

    @Override
    public AppRequestOptions i0(float f) {
        return ((AppRequestOptions) super.i0(f));
    }

    @Override
    public AppRequestOptions r0(boolean flag) {
        return ((AppRequestOptions) super.r0(flag));
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.r.a<?> options) {
        return ((AppRequestOptions) super.a(options));
    }

    @Override
    public AppRequestOptions e(Class<?> resourceClass) {
        return ((AppRequestOptions) super.e(resourceClass));
    }

    @Override
    public AppRequestOptions f(j_2 diskCacheStrategy) {
        return ((AppRequestOptions) super.f(diskCacheStrategy));
    }

    @Override
    public AppRequestOptions h0(com.bumptech.glide.load.g_2 key) {
        return ((AppRequestOptions) super.h0(key));
    }

    @Override
    public AppRequestOptions k0(boolean flag) {
        return ((AppRequestOptions) super.k0(flag));
    }

    @Override
    public AppRequestOptions b() {
        return ((AppRequestOptions) super.b());
    }

    @Override
    public AppRequestOptions clone() {
        // clone is narrowed the same way; Cloneable is declared here so Object.clone accepts
        // instances of this class.
        return ((AppRequestOptions) super.clone());
    }

    @Override
    public AppRequestOptions l0(m<Bitmap> m) {
        return ((AppRequestOptions) super.l0(m));
    }

    @Override
    public <Y> AppRequestOptions g0(com.bumptech.glide.load.h_2<Y> option, Y value) {
        return ((AppRequestOptions) super.g0(option, value));
    }
}
