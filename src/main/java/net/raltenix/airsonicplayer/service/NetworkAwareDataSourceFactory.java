/*
 * Wraps every data source made by an upstream factory so that opening it and each read first check
 * the device's connection. The call fails with MobileDataRestrictedException when the active
 * network is metered and the playback settings ask for Wi-Fi only, and with NoNetworkException
 * when no network is active; otherwise it goes to the wrapped source. Settings and connectivity
 * are consulted on every call, so a change of network or preference takes effect at the next read,
 * not only at open.
 */
package net.raltenix.airsonicplayer.service;

import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;

import java.io.IOException;

public final class NetworkAwareDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory upstreamFactory;
    private final PlaybackSettings userPreferences;
    private final ConnectivityManager connectivityManager;

    public NetworkAwareDataSourceFactory(DataSource.Factory upstreamFactory, PlaybackSettings userPreferences, ConnectivityManager connectivityManager) {
        super();
        this.upstreamFactory = upstreamFactory;
        this.userPreferences = userPreferences;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public DataSource createDataSource() {
        // Each created source wraps its own new upstream source, while all of them share this
        // factory's settings and ConnectivityManager through the static getters below.
        return new NetworkAwareDataSource(upstreamFactory.createDataSource());
    }

    private final class NetworkAwareDataSource implements DataSource {
        private final DataSource wrappedSource;

        public NetworkAwareDataSource(DataSource wrappedSource) {
            super();
            this.wrappedSource = wrappedSource;
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            // refuse metered networks when the settings forbid them
            if (androidx.core.net.ConnectivityManagerCompat.isActiveNetworkMetered(getConnectivityManager(NetworkAwareDataSourceFactory.this)) && getUserPreferences(NetworkAwareDataSourceFactory.this).isStreamOnWifiOnly()) {
                // The metered check runs before the availability check, so a metered connection
                // with Wi-Fi-only set reports this exception rather than NoNetworkException.
                throw new MobileDataRestrictedException();
            }

            if (getConnectivityManager(NetworkAwareDataSourceFactory.this).getActiveNetworkInfo() == null) {
                throw new NoNetworkException();
            }
            // Reached only when both checks pass; failures of the wrapped source propagate
            // unchanged.
            return wrappedSource.open(dataSpec);
        }

        @Override
        public int read(byte[] buffer, int offset, int readLength) throws IOException {
            // refuse metered networks when the settings forbid them
            if (androidx.core.net.ConnectivityManagerCompat.isActiveNetworkMetered(getConnectivityManager(NetworkAwareDataSourceFactory.this)) && getUserPreferences(NetworkAwareDataSourceFactory.this).isStreamOnWifiOnly()) {
                throw new MobileDataRestrictedException();
            }

            if (getConnectivityManager(NetworkAwareDataSourceFactory.this).getActiveNetworkInfo() == null) {
                throw new NoNetworkException();
            }

            // Because the checks repeat on every read, a stream opened on Wi-Fi fails mid-track
            // once the device moves to a metered network while Wi-Fi-only is set.
            return wrappedSource.read(buffer, offset, readLength);
        }

        /**
         * Listener registration, URI lookup and close pass straight through with no network check,
         * so a source can still be closed after a refused open or read.
         */
        @Override
        public void addTransferListener(TransferListener transferListener) {
            wrappedSource.addTransferListener(transferListener);
        }

        @Override
        public Uri getUri() {
            return wrappedSource.getUri();
        }

        @Override
        public void close() throws IOException {
            wrappedSource.close();
        }
    }

    /**
     * Static accessors through which the inner data source reaches the outer instance's private
     * fields; each returns its field as stored.
     */
    public static final ConnectivityManager getConnectivityManager(NetworkAwareDataSourceFactory $this) {
        return $this.connectivityManager;
    }

    public static final PlaybackSettings getUserPreferences(NetworkAwareDataSourceFactory $this) {
        return $this.userPreferences;
    }
}
