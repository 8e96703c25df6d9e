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

/**
 * Builds the PlaylistRepository via createDownloadRepository from context, DownloadManager, a
 * directory, UserManager and CoroutineDispatchers.
 */
public final class DownloadTrackerFactory implements Factory<PlaylistRepository> {
	private final Provider<Context> context;
	private final Provider<DownloadManager> downloadManager;
	/**
	 * CacheDirFactory and ExternalFilesDirFactory both supply File, so the type alone doesn't fix
	 * which directory arrives here.
	 */
	private final Provider<File> downloadDir;
	private final Provider<UserManager> settingsService;
	private final Provider<CoroutineDispatchers> settings;
	
	public DownloadTrackerFactory(Provider<Context> context, Provider<DownloadManager> downloadManager, Provider<File> downloadDir, Provider<UserManager> settingsService, Provider<CoroutineDispatchers> settings) {
		this.context = context;
		this.downloadManager = downloadManager;
		this.downloadDir = downloadDir;
		this.settingsService = settingsService;
		this.settings = settings;
	}
	
	@Override
    public PlaylistRepository get() {
		// Resolves all five providers on each get, in parameter order.
		return provideDownloadTracker(context.get(), downloadManager.get(), downloadDir.get(), settingsService.get(), settings.get());
	}
	
	public static DownloadTrackerFactory create(Provider<Context> context, Provider<DownloadManager> downloadManager, Provider<File> downloadDir, Provider<UserManager> settingsService, Provider<CoroutineDispatchers> settings) {
		return new DownloadTrackerFactory(context, downloadManager, downloadDir, settingsService, settings);
	}
	
	public static PlaylistRepository provideDownloadTracker(Context context, DownloadManager downloadManager, File downloadDir, UserManager settingsService, CoroutineDispatchers settings) {
		return Preconditions.checkNotNull(CacheModule.Companion.createDownloadRepository(context, downloadManager, downloadDir, settingsService, settings), "Cannot return null from a non-@Nullable @Provides method");
	}
}
