/*
 * Factory that hands out a new LocalMapper on every get(). The factory itself is one shared
 * instance, created lazily by the holder class on the first getInstance() call.
 */
package net.raltenix.airsonicplayer.local.repository;

public final class SingletonComponentProvider implements dagger.internal.Factory<LocalMapper> {

    private static final class InstanceHolder {
        private static final SingletonComponentProvider INSTANCE = new SingletonComponentProvider();
    }

    public static SingletonComponentProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static LocalMapper newInstance() {
        return new LocalMapper();
    }

    @Override
    public LocalMapper get() {
        return newInstance();
    }
}
