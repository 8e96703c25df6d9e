/*
 * Supplies a PlaylistRepository built by CacheModule.Companion.createDownloadRepository from
 * Context, a DownloadManager, a download directory File, a UserManager and CoroutineDispatchers.
 * The DownloadManager is the type DownloadManagerFactory returns. When that factory supplies it,
 * building this repository also builds its cache, data source and database inputs. Every get
 * resolves all five providers in order and null-checks the module result.
 */
package net.raltenix.airsonicplayer.di.factory;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import net.raltenix.airsonicplayer.domain.CoroutineDispatchers;
import net.raltenix.airsonicplayer.service.PlaylistRepository;
import net.raltenix.airsonicplayer.service.UserManager;

public final class DownloadTrackerFactory implements Factory<PlaylistRepository> {
	private final Provider<Context> context;
	private final Provider<DownloadManager> downloadManager;
	/**
	 * Same File type as the other directory providers, so which directory this is comes from the
	 * binding.
	 */
	private final Provider<File> downloadDir;
	private final Provider<UserManager> userManager;
	private final Provider<CoroutineDispatchers> dispatchers;
	
	public DownloadTrackerFactory(Provider<Context> context, Provider<DownloadManager> downloadManager, Provider<File> downloadDir, Provider<UserManager> userManager, Provider<CoroutineDispatchers> dispatchers) {
		this.context = context;
		this.downloadManager = downloadManager;
		this.downloadDir = downloadDir;
		this.userManager = userManager;
		this.dispatchers = dispatchers;
	}
	
	@Override
    public PlaylistRepository get() {
		return provideDownloadTracker(context.get(), downloadManager.get(), downloadDir.get(), userManager.get(), dispatchers.get());
	}
	
	public static DownloadTrackerFactory create(Provider<Context> context, Provider<DownloadManager> downloadManager, Provider<File> downloadDir, Provider<UserManager> userManager, Provider<CoroutineDispatchers> dispatchers) {
		return new DownloadTrackerFactory(context, downloadManager, downloadDir, userManager, dispatchers);
	}
	
	/**
	 * Static form for callers that already hold the five values; a null repository fails here with
	 * NullPointerException.
	 */
	public static PlaylistRepository provideDownloadTracker(Context context, DownloadManager downloadManager, File downloadDir, UserManager userManager, CoroutineDispatchers dispatchers) {
		return Preconditions.checkNotNull(CacheModule.Companion.createDownloadRepository(context, downloadManager, downloadDir, userManager, dispatchers), "Cannot return null from a non-@Nullable @Provides method");
	}
}
