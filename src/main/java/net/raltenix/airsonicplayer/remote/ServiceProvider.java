/*
 * One shared factory, created lazily on the first getInstance through the holder class, which
 * builds a new RemoteModelMapper on every get.
 */
package net.raltenix.airsonicplayer.remote;

public final class ServiceProvider implements dagger.internal.Factory<RemoteModelMapper> {
    private static final class InstanceHolder {
        private static final ServiceProvider instance = new ServiceProvider();
    }

    public static ServiceProvider getInstance() {
        return InstanceHolder.instance;
    }

    public static RemoteModelMapper createService() {
        return new RemoteModelMapper();
    }

    @Override
    public RemoteModelMapper get() {
        return createService();
    }
}
