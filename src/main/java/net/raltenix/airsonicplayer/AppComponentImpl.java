/*
 * Builds the object graph for one signed-in user from an AirsonicUser and an AppDependencies
 * module. ComponentFactory checks both arguments, the constructor sets up a few cached providers,
 * and each public getter then assembles a new use case or service through the private builder
 * methods. Local reads flow from DAO to local data source to repository to use case, and every DAO
 * comes from one lazily built SystemDatabase. Remote data sources go through a DownloadApi made
 * from a per-user URL supplier and the module's HTTP client. Only the database and the two mappers
 * are cached, so everything else is rebuilt on each call.
 */
package net.raltenix.airsonicplayer;

import android.content.Context;

import okhttp3.OkHttpClient;

import net.raltenix.airsonicplayer.ui.PlaybackSettings;
import net.raltenix.airsonicplayer.ui.Supplier;
import net.raltenix.airsonicplayer.ui.async.SuspendAction;
import net.raltenix.airsonicplayer.ui.viewmodel.AppDependencies;
import net.raltenix.airsonicplayer.api.LoginService;
import net.raltenix.airsonicplayer.api.PasswordHasher;
import net.raltenix.airsonicplayer.api.BaseUrlProvider;
import net.raltenix.airsonicplayer.api.UrlProvider;
import net.raltenix.airsonicplayer.domain.params.ArtistTracks;
import net.raltenix.airsonicplayer.domain.params.AlbumUseCase;
import net.raltenix.airsonicplayer.domain.params.AlbumListUseCase;
import net.raltenix.airsonicplayer.domain.params.PlaylistUseCase;
import net.raltenix.airsonicplayer.domain.params.ArtistListUseCase;
import net.raltenix.airsonicplayer.domain.params.ArtistUseCase;
import net.raltenix.airsonicplayer.domain.params.PlaylistListUseCase;
import net.raltenix.airsonicplayer.domain.params.SongUseCase;
import net.raltenix.airsonicplayer.domain.params.IndexListUseCase;
import net.raltenix.airsonicplayer.domain.params.DirectoryUseCase;
import net.raltenix.airsonicplayer.domain.params.SongList;
import net.raltenix.airsonicplayer.domain.params.ChannelEpisodes;
import net.raltenix.airsonicplayer.domain.params.AlbumTracks;
import net.raltenix.airsonicplayer.domain.params.ArtistAlbums;
import net.raltenix.airsonicplayer.domain.params.SongListUseCase;
import net.raltenix.airsonicplayer.domain.params.IndexUseCase;
import net.raltenix.airsonicplayer.domain.params.PlaylistSongs;
import net.raltenix.airsonicplayer.service.NotificationBuilder;
import net.raltenix.airsonicplayer.service.DownloadRepository;
import net.raltenix.airsonicplayer.service.SongFetcher;
import net.raltenix.airsonicplayer.interactor.AlbumGetByArtistIdUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.AlbumGetByIdUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.AlbumListUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.ArtistGetByIdUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.ArtistListUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.PlaylistGetByIdUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.PlaylistListUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.PodcastChannelGetByIdUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.PodcastChannelListUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.PodcastEpisodeGetByIdUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.PodcastEpisodeListByChannelUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.PodcastEpisodeListFilteredUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.SongGetByAlbumIdUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.SongGetByArtistIdUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.SongListUseCaseImpl;
import net.raltenix.airsonicplayer.interactor.SongLookupAdapter;
import net.raltenix.airsonicplayer.interactor.SongQueryAdapter;
import net.raltenix.airsonicplayer.local.data.AlbumLocalDataSource;
import net.raltenix.airsonicplayer.local.data.ArtistLocalDataSource;
import net.raltenix.airsonicplayer.local.data.PlaylistLocalDataSource;
import net.raltenix.airsonicplayer.local.data.PlaylistSongJoinDataSource;
import net.raltenix.airsonicplayer.local.data.PodcastChannelLocalDataSource;
import net.raltenix.airsonicplayer.local.data.PodcastEpisodeLocalDataSource;
import net.raltenix.airsonicplayer.local.data.SongLocalDataSource;
import net.raltenix.airsonicplayer.data.dao.AlbumDao;
import net.raltenix.airsonicplayer.data.dao.ArtistDao;
import net.raltenix.airsonicplayer.data.dao.PlaylistDao;
import net.raltenix.airsonicplayer.data.dao.PlaylistSongJoinDao;
import net.raltenix.airsonicplayer.data.dao.PodcastChannelDao;
import net.raltenix.airsonicplayer.data.dao.PodcastEpisodeDao;
import net.raltenix.airsonicplayer.data.dao.SongDao;
import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.storage.module.SystemAlbumDaoProvider;
import net.raltenix.airsonicplayer.storage.module.SystemArtistDaoProvider;
import net.raltenix.airsonicplayer.storage.module.SystemDatabaseProvider;
import net.raltenix.airsonicplayer.storage.module.SystemPlaylistDaoProvider;
import net.raltenix.airsonicplayer.storage.module.SystemSyncDaoProvider;
import net.raltenix.airsonicplayer.storage.module.SystemPodcastDaoProvider;
import net.raltenix.airsonicplayer.storage.module.SystemDownloadDaoProvider;
import net.raltenix.airsonicplayer.storage.module.SystemSongDaoProvider;
import net.raltenix.airsonicplayer.local.repository.AlbumRepository;
import net.raltenix.airsonicplayer.local.repository.ArtistRepository;
import net.raltenix.airsonicplayer.local.repository.LocalMapper;
import net.raltenix.airsonicplayer.local.repository.PlaylistRepository;
import net.raltenix.airsonicplayer.local.repository.PodcastChannelRepository;
import net.raltenix.airsonicplayer.local.repository.PodcastEpisodeRepository;
import net.raltenix.airsonicplayer.local.repository.SingletonComponentProvider;
import net.raltenix.airsonicplayer.local.repository.SongRepository;
import net.raltenix.airsonicplayer.remote.RemoteModelMapper;
import net.raltenix.airsonicplayer.remote.ServiceProvider;
import net.raltenix.airsonicplayer.remote.data.AlbumRemoteDataSource;
import net.raltenix.airsonicplayer.remote.data.ArtistRemoteDataSource;
import net.raltenix.airsonicplayer.remote.data.PlaylistRemoteDataSource;
import net.raltenix.airsonicplayer.remote.data.PodcastRemoteDataSource;
import net.raltenix.airsonicplayer.remote.data.SongRemoteDataSource;
import net.raltenix.airsonicplayer.remote.api.DownloadApi;
import net.raltenix.airsonicplayer.remote.di.AuthUserFactory;
import net.raltenix.airsonicplayer.remote.di.ClientFactory;
import net.raltenix.airsonicplayer.remote.di.ModuleFactory;
import net.raltenix.airsonicplayer.remote.di.ScopedProviderFactory;
import net.raltenix.airsonicplayer.remote.di.ServiceBindingFactory;
import net.raltenix.airsonicplayer.remote.di.UserScopeFactory;
import net.raltenix.airsonicplayer.remote.user.AirsonicUser;
import net.raltenix.airsonicplayer.service.RefreshDatabaseServiceImpl;
import net.raltenix.airsonicplayer.service.UpdateDownloadStatusServiceImpl;

public final class AppComponentImpl implements AppComponent {

  /**
   * Supplies the context, HTTP client, playback settings, Wi-Fi SSID provider, download tracker
   * and suspend action. Each value is read and null-checked at the moment it is needed, not when
   * the component is built.
   */
  private final AppDependencies appModule;

  /**
   * Held directly for scopedUrlProvider and the refresh service, and also wrapped in userProvider
   * for the providers built in initializeComponents.
   */
  private final AirsonicUser user;

  /**
   * Returns the same user instance on every get; the two URL providers and the database provider
   * are all built from it.
   */
  private javax.inject.Provider<AirsonicUser> userProvider;

  /**
   * Passed together with internalUrlProvider and the Wi-Fi SSID provider to ScopedProviderFactory
   * on every scopedUrlProvider call.
   */
  private javax.inject.Provider<UrlProvider> externalUrlProvider;

  private javax.inject.Provider<UrlProvider> internalUrlProvider;

  /**
   * Wrapped in SingleCheck, so after the first get the same mapper is returned for the life of
   * this component.
   */
  private javax.inject.Provider<RemoteModelMapper> remoteModelMapperProvider;

  /**
   * Assigned inline while the database provider is built, and handed only to that provider.
   */
  private javax.inject.Provider<Context> contextProvider;

  /**
   * DoubleCheck synchronizes creation and keeps the first database built. Every DAO method below,
   * on any thread, therefore gets the same SystemDatabase for this component.
   */
  private javax.inject.Provider<SystemDatabase> databaseProvider;

  /**
   * Also cached by SingleCheck; every repository shares the instance it returns.
   */
  private javax.inject.Provider<LocalMapper> localMapperProvider;

  /**
   * The provider fields stay null until initializeComponents returns, so no builder method may be
   * called before that point in construction.
   */
  private AppComponentImpl(AppDependencies appModuleParam, AirsonicUser userParam) {
    this.user = userParam;
    this.appModule = appModuleParam;
    initializeComponents(appModuleParam, userParam);
  }

  /**
   * The only way to obtain an instance, since the constructor is private; the returned factory
   * rejects null arguments.
   */
  public static Factory builder() {
    return new ComponentFactory();
  }

  /**
   * A new data source on every call, each wrapping a new AlbumDao over the shared database.
   */
  private AlbumLocalDataSource albumLocalDataSource() {
    return new AlbumLocalDataSource(albumDao());
  }

  /**
   * Each remote data source gets its own DownloadApi; see downloadApi for what that reads from the
   * module.
   */
  private AlbumRemoteDataSource albumRemoteDataSource() {
    return new AlbumRemoteDataSource(downloadApi());
  }

  /**
   * Worked chain: getAlbumListUseCase calls albumListUseCaseImpl, which calls this method, then
   * albumLocalDataSource, albumDao and databaseProvider.get(). Calling that getter twice yields
   * two repositories over one database.
   */
  private AlbumRepository albumRepository() {
    // Every repository receives the result of localMapperProvider.get() alongside its local data
    // source.
    return new AlbumRepository(albumLocalDataSource(), localMapperProvider.get());
  }

  /**
   * Like every DAO method here, this asks the cached provider for the database and wraps it in a
   * new DAO per call.
   */
  private ArtistDao artistDao() {
    return SystemArtistDaoProvider.provideArtistDao(databaseProvider.get());
  }

  private ArtistGetByIdUseCaseImpl artistGetByIdUseCaseImpl() {
    return new ArtistGetByIdUseCaseImpl(artistRepository());
  }

  private ArtistListUseCaseImpl artistListUseCaseImpl() {
    return new ArtistListUseCaseImpl(artistRepository());
  }

  private ArtistLocalDataSource artistLocalDataSource() {
    return new ArtistLocalDataSource(artistDao());
  }

  private ArtistRemoteDataSource artistRemoteDataSource() {
    return new ArtistRemoteDataSource(downloadApi());
  }

  private ArtistRepository artistRepository() {
    return new ArtistRepository(artistLocalDataSource(), localMapperProvider.get());
  }

  /**
   * Rebuilt on each call: the Wi-Fi SSID provider is fetched again, and a null one ends the call
   * with a NullPointerException carrying the message below. The raw user field is passed here, not
   * userProvider.
   */
  private Supplier<UrlProvider> scopedUrlProvider() {
    BaseUrlProvider wifiSsidProvider = appModule.getWifiSsidProvider();
    dagger.internal.Preconditions.checkNotNull(wifiSsidProvider, "Cannot return null from a non-@Nullable component method");
    return ScopedProviderFactory.provideScoped(user, externalUrlProvider, internalUrlProvider, wifiSsidProvider);
  }

  private PlaylistDao playlistDao() {
    return SystemPlaylistDaoProvider.providePlaylistDao(databaseProvider.get());
  }

  private PlaylistGetByIdUseCaseImpl playlistGetByIdUseCaseImpl() {
    return new PlaylistGetByIdUseCaseImpl(playlistRepository());
  }

  private PlaylistListUseCaseImpl playlistListUseCaseImpl() {
    return new PlaylistListUseCaseImpl(playlistRepository());
  }

  private PlaylistLocalDataSource playlistLocalDataSource() {
    return new PlaylistLocalDataSource(playlistDao());
  }

  private PlaylistRemoteDataSource playlistRemoteDataSource() {
    return new PlaylistRemoteDataSource(downloadApi());
  }

  private PlaylistRepository playlistRepository() {
    return new PlaylistRepository(playlistLocalDataSource(), localMapperProvider.get());
  }

  private PlaylistSongJoinDao playlistSongJoinDao() {
    return SystemSongDaoProvider.providePlaylistSongJoinDao(databaseProvider.get());
  }

  private PlaylistSongJoinDataSource playlistSongJoinDataSource() {
    return new PlaylistSongJoinDataSource(playlistSongJoinDao());
  }

  private PodcastChannelDao podcastChannelDao() {
    return SystemPodcastDaoProvider.providePodcastChannelDao(databaseProvider.get());
  }

  private PodcastChannelGetByIdUseCaseImpl podcastChannelGetByIdUseCaseImpl() {
    return new PodcastChannelGetByIdUseCaseImpl(podcastChannelRepository());
  }

  private PodcastChannelListUseCaseImpl podcastChannelListUseCaseImpl() {
    return new PodcastChannelListUseCaseImpl(podcastChannelRepository());
  }

  private PodcastChannelLocalDataSource podcastChannelLocalDataSource() {
    return new PodcastChannelLocalDataSource(podcastChannelDao());
  }

  private PodcastChannelRepository podcastChannelRepository() {
    return new PodcastChannelRepository(podcastChannelLocalDataSource(), localMapperProvider.get());
  }

  private PodcastEpisodeDao podcastEpisodeDao() {
    return SystemDownloadDaoProvider.providePodcastEpisodeDao(databaseProvider.get());
  }

  private PodcastEpisodeGetByIdUseCaseImpl podcastEpisodeGetByIdUseCaseImpl() {
    return new PodcastEpisodeGetByIdUseCaseImpl(podcastEpisodeRepository());
  }

  private PodcastEpisodeListByChannelUseCaseImpl podcastEpisodeListByChannelUseCaseImpl() {
    return new PodcastEpisodeListByChannelUseCaseImpl(podcastEpisodeRepository());
  }

  private PodcastEpisodeListFilteredUseCaseImpl podcastEpisodeListFilteredUseCaseImpl() {
    return new PodcastEpisodeListFilteredUseCaseImpl(podcastEpisodeRepository());
  }

  private PodcastEpisodeLocalDataSource podcastEpisodeLocalDataSource() {
    return new PodcastEpisodeLocalDataSource(podcastEpisodeDao());
  }

  private PodcastEpisodeRepository podcastEpisodeRepository() {
    return new PodcastEpisodeRepository(podcastEpisodeLocalDataSource(), localMapperProvider.get());
  }

  private PodcastRemoteDataSource podcastRemoteDataSource() {
    return new PodcastRemoteDataSource(downloadApi());
  }

  /**
   * Builds every collaborator fresh. Worked count: five remote data sources mean five downloadApi
   * calls, so getWifiSsidProvider and getHttpClient are each read five times; the seven local data
   * sources here plus seven more in updateDownloadStatusServiceImpl make 14 databaseProvider.get()
   * calls.
   */
  private RefreshDatabaseServiceImpl refreshDatabaseServiceImpl() {
    // The context is fetched and checked before any data source is built, so a null context fails
    // the call before any remote client is created.
    Context context = appModule.getContext();
    dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
    ArtistRemoteDataSource artistRemoteDataSource = artistRemoteDataSource();
    AlbumRemoteDataSource albumRemoteDataSource = albumRemoteDataSource();
    SongRemoteDataSource songRemoteDataSource = songRemoteDataSource();
    PlaylistRemoteDataSource playlistRemoteDataSource = playlistRemoteDataSource();
    PodcastRemoteDataSource podcastRemoteDataSource = podcastRemoteDataSource();
    // The same cached mapper on every call, unlike the data sources around it, which are new each
    // time.
    RemoteModelMapper remoteModelMapper = remoteModelMapperProvider.get();
    SongLocalDataSource songLocalDataSource = songLocalDataSource();
    AlbumLocalDataSource albumLocalDataSource = albumLocalDataSource();
    PlaylistLocalDataSource playlistLocalDataSource = playlistLocalDataSource();
    ArtistLocalDataSource artistLocalDataSource = artistLocalDataSource();
    PlaylistSongJoinDataSource playlistSongJoinDataSource = playlistSongJoinDataSource();
    PodcastChannelLocalDataSource podcastChannelLocalDataSource = podcastChannelLocalDataSource();
    PodcastEpisodeLocalDataSource podcastEpisodeLocalDataSource = podcastEpisodeLocalDataSource();
    // Fully qualified because this is the service package's PlaylistRepository, not the imported
    // local.repository one built by playlistRepository().
    net.raltenix.airsonicplayer.service.PlaylistRepository downloadTracker = appModule.getDownloadTracker();
    dagger.internal.Preconditions.checkNotNull(downloadTracker, "Cannot return null from a non-@Nullable component method");
    SuspendAction<SongFetcher> suspendAction = appModule.getSuspendAction();
    dagger.internal.Preconditions.checkNotNull(suspendAction, "Cannot return null from a non-@Nullable component method");
    // Built last, after the download tracker and suspend action have passed their null checks.
    UpdateDownloadStatusServiceImpl updateDownloadStatusService = updateDownloadStatusServiceImpl();
    // The service gets its own UpdateDownloadStatusServiceImpl, separate from any returned by
    // getDownloadRepository, each with its own new data sources.
    return new RefreshDatabaseServiceImpl(user, context, artistRemoteDataSource, albumRemoteDataSource, songRemoteDataSource, playlistRemoteDataSource, podcastRemoteDataSource, remoteModelMapper, songLocalDataSource, albumLocalDataSource, playlistLocalDataSource, artistLocalDataSource, playlistSongJoinDataSource, podcastChannelLocalDataSource, podcastEpisodeLocalDataSource, downloadTracker, suspendAction, updateDownloadStatusService);
  }

  private SongDao songDao() {
    return SystemSyncDaoProvider.provideSongDao(databaseProvider.get());
  }

  private SongGetByAlbumIdUseCaseImpl songGetByAlbumIdUseCaseImpl() {
    return new SongGetByAlbumIdUseCaseImpl(songRepository());
  }

  private SongListUseCaseImpl songListUseCaseImpl() {
    return new SongListUseCaseImpl(songRepository());
  }

  /**
   * Takes two repositories, so one call makes three DAOs (song, playlist-song join and album), all
   * over the same cached database.
   */
  private SongGetByArtistIdUseCaseImpl songGetByArtistIdUseCaseImpl() {
    return new SongGetByArtistIdUseCaseImpl(songRepository(), albumRepository());
  }

  private SongLookupAdapter songLookupAdapter() {
    return new SongLookupAdapter(songRepository());
  }

  private SongQueryAdapter songQueryAdapter() {
    return new SongQueryAdapter(songRepository());
  }

  private SongLocalDataSource songLocalDataSource() {
    return new SongLocalDataSource(songDao());
  }

  private SongRemoteDataSource songRemoteDataSource() {
    return new SongRemoteDataSource(downloadApi());
  }

  /**
   * The only repository given two data sources; the join source wraps its own DAO over the same
   * database as the song source.
   */
  private SongRepository songRepository() {
    return new SongRepository(songLocalDataSource(), playlistSongJoinDataSource(), localMapperProvider.get());
  }

  /**
   * The URL supplier is built before the HTTP client is read, so a null Wi-Fi SSID provider fails
   * before the client is checked.
   */
  private DownloadApi downloadApi() {
    Supplier<UrlProvider> urlProvider = scopedUrlProvider();
    OkHttpClient httpClient = appModule.getHttpClient();
    dagger.internal.Preconditions.checkNotNull(httpClient, "Cannot return null from a non-@Nullable component method");
    return ClientFactory.provideClient(urlProvider, httpClient);
  }

  /**
   * No instance is cached, so each caller gets a service with its own data sources; only the
   * database beneath their DAOs is shared.
   */
  private UpdateDownloadStatusServiceImpl updateDownloadStatusServiceImpl() {
    return new UpdateDownloadStatusServiceImpl(songLocalDataSource(), albumLocalDataSource(), artistLocalDataSource(), playlistLocalDataSource(), playlistSongJoinDataSource(), podcastEpisodeLocalDataSource(), podcastChannelLocalDataSource());
  }

  /**
   * Order matters: userProvider is set first because both URL providers and the database provider
   * take it. contextProvider is assigned inside the database provider's argument list, so it
   * exists before that provider is made.
   */
  private void initializeComponents(final AppDependencies appModuleParam,
      final AirsonicUser userParam) {

    // InstanceFactory holds the given user and hands it back unchanged; ComponentFactory has
    // already rejected a null user.
    this.userProvider = dagger.internal.InstanceFactory.create(userParam);
    this.externalUrlProvider = AuthUserFactory.create(userProvider);
    this.internalUrlProvider = UserScopeFactory.create(userProvider);
    // The two mapper providers are built from the getInstance() results, so every
    // repository and the refresh service receive what those return.
    this.remoteModelMapperProvider = dagger.internal.SingleCheck.provider(ServiceProvider.getInstance());
    // DoubleCheck does not call the SystemDatabaseProvider factory until the first get, and then
    // keeps that result for every later DAO request.
    this.databaseProvider = dagger.internal.DoubleCheck.provider(SystemDatabaseProvider.create(this.contextProvider = new ContextProvider(appModuleParam), userProvider));
    this.localMapperProvider = dagger.internal.SingleCheck.provider(SingletonComponentProvider.getInstance());
  }

  private AlbumDao albumDao() {
    return SystemAlbumDaoProvider.provideAlbumDao(databaseProvider.get());
  }

  private AlbumGetByArtistIdUseCaseImpl albumGetByArtistIdUseCaseImpl() {
    return new AlbumGetByArtistIdUseCaseImpl(albumRepository());
  }

  private AlbumGetByIdUseCaseImpl albumGetByIdUseCaseImpl() {
    return new AlbumGetByIdUseCaseImpl(albumRepository());
  }

  private AlbumListUseCaseImpl albumListUseCaseImpl() {
    return new AlbumListUseCaseImpl(albumRepository());
  }

  /**
   * Returns a new UpdateDownloadStatusServiceImpl on every call. Nothing held by one instance is
   * seen by the next, apart from what lives in the shared database.
   */
  @Override
  public DownloadRepository getDownloadRepository() {
    return updateDownloadStatusServiceImpl();
  }

  /**
   * Builds a fresh URL supplier and reads the playback settings on every call, failing with
   * NullPointerException if the module returns null for either.
   */
  @Override
  public LoginService getLoginService() {
    Supplier<UrlProvider> urlProvider = scopedUrlProvider();
    PlaybackSettings playbackSettings = appModule.getPlaybackSettings();
    dagger.internal.Preconditions.checkNotNull(playbackSettings, "Cannot return null from a non-@Nullable component method");
    return ModuleFactory.provideDataSource(urlProvider, playbackSettings);
  }

  /**
   * Like every getter here, this returns a new use case with a new repository and data sources on
   * each call; two calls share only the database and the mappers.
   */
  @Override
  public IndexListUseCase getIndexListUseCase() {
    return songListUseCaseImpl();
  }

  /**
   * The heaviest getter: each call reads the context, download tracker and suspend action from the
   * module and builds the whole refresh graph anew.
   */
  @Override
  public NotificationBuilder getNotificationBuilder() {
    return refreshDatabaseServiceImpl();
  }

  @Override
  public ChannelEpisodes getChannelEpisodes() {
    return podcastEpisodeListFilteredUseCaseImpl();
  }

  @Override
  public IndexUseCase getIndexUseCase() {
    return songLookupAdapter();
  }

  /**
   * Only the URL supplier is passed, so this getter reads the Wi-Fi SSID provider but never the
   * HTTP client.
   */
  @Override
  public PasswordHasher getPasswordHasher() {
    return ServiceBindingFactory.provideService(scopedUrlProvider());
  }

  @Override
  public PlaylistSongs getPlaylistSongs() {
    return songQueryAdapter();
  }

  @Override
  public SongList getSongList() {
    return podcastEpisodeListByChannelUseCaseImpl();
  }

  @Override
  public ArtistUseCase getArtistUseCase() {
    return playlistGetByIdUseCaseImpl();
  }

  @Override
  public AlbumTracks getAlbumTracks() {
    return songGetByAlbumIdUseCaseImpl();
  }

  @Override
  public AlbumListUseCase getAlbumListUseCase() {
    return albumListUseCaseImpl();
  }

  @Override
  public ArtistTracks getArtistTracks() {
    return albumGetByArtistIdUseCaseImpl();
  }

  @Override
  public AlbumUseCase getAlbumUseCase() {
    return albumGetByIdUseCaseImpl();
  }

  @Override
  public PlaylistListUseCase getPlaylistListUseCase() {
    return artistListUseCaseImpl();
  }

  @Override
  public PlaylistUseCase getPlaylistUseCase() {
    return artistGetByIdUseCaseImpl();
  }

  @Override
  public DirectoryUseCase getDirectoryUseCase() {
    return podcastEpisodeGetByIdUseCaseImpl();
  }

  @Override
  public ArtistListUseCase getArtistListUseCase() {
    return playlistListUseCaseImpl();
  }

  @Override
  public ArtistAlbums getArtistAlbums() {
    return songGetByArtistIdUseCaseImpl();
  }

  @Override
  public SongListUseCase getSongListUseCase() {
    return podcastChannelListUseCaseImpl();
  }

  @Override
  public SongUseCase getSongUseCase() {
    return podcastChannelGetByIdUseCaseImpl();
  }

  /**
   * Checks both arguments with Preconditions.checkNotNull, which throws NullPointerException,
   * before any construction happens.
   */
  private static final class ComponentFactory implements Factory {

    @Override
    public AppComponent create(AirsonicUser user, AppDependencies module) {
      dagger.internal.Preconditions.checkNotNull(user);
      dagger.internal.Preconditions.checkNotNull(module);
      // The constructor takes the module first, the reverse of this method's parameter order.
      return new AppComponentImpl(module, user);
    }
  }

  /**
   * Defers reading the context: getContext is called on each get rather than when the component is
   * built, and a null result throws NullPointerException with the message below.
   */
  private static class ContextProvider implements javax.inject.Provider<Context> {

    private final AppDependencies module;

    ContextProvider(AppDependencies module) {
      this.module = module;
    }

    @Override
    public Context get() {
      Context context = module.getContext();
      dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
      return context;
    }
  }
}
