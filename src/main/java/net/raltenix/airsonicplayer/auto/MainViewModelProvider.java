/*
 * Builds an AutoBrowseTree on demand from twenty-one injected dependencies. Each dependency
 * arrives as a javax.inject Provider and is kept in a final field. get() resolves every provider
 * and hands the results to newInstance, which passes them straight to the AutoBrowseTree
 * constructor. The static create method wraps the constructor. newInstance lets a caller build the
 * tree from ready objects without any providers. Nothing is cached, so every get() resolves all
 * providers again and returns a fresh tree.
 */
package net.raltenix.airsonicplayer.auto;

import android.content.Context;

import dagger.internal.Factory;

import net.raltenix.airsonicplayer.domain.Item;
import net.raltenix.airsonicplayer.domain.params.AlbumListUseCase;
import net.raltenix.airsonicplayer.domain.params.AlbumTracks;
import net.raltenix.airsonicplayer.domain.params.AlbumUseCase;
import net.raltenix.airsonicplayer.domain.params.ArtistAlbums;
import net.raltenix.airsonicplayer.domain.params.ArtistListUseCase;
import net.raltenix.airsonicplayer.domain.params.ArtistTracks;
import net.raltenix.airsonicplayer.domain.params.ArtistUseCase;
import net.raltenix.airsonicplayer.domain.params.ChannelEpisodes;
import net.raltenix.airsonicplayer.domain.params.DirectoryUseCase;
import net.raltenix.airsonicplayer.domain.params.IndexListUseCase;
import net.raltenix.airsonicplayer.domain.params.IndexUseCase;
import net.raltenix.airsonicplayer.domain.params.PlaylistListUseCase;
import net.raltenix.airsonicplayer.domain.params.PlaylistSongs;
import net.raltenix.airsonicplayer.domain.params.PlaylistUseCase;
import net.raltenix.airsonicplayer.domain.params.SongList;
import net.raltenix.airsonicplayer.domain.params.SongListUseCase;
import net.raltenix.airsonicplayer.domain.params.SongUseCase;
import net.raltenix.airsonicplayer.service.PlaylistRepository;
import net.raltenix.airsonicplayer.ui.PlaybackSettings;

/**
 * The fields are declared in alphabetical order. The constructor, create, newInstance and get all
 * use one other fixed order, and that order must match the AutoBrowseTree constructor's parameter
 * list.
 */
public final class MainViewModelProvider implements Factory<AutoBrowseTree> {
    private final javax.inject.Provider<AlbumListUseCase> albumListUseCase;
    private final javax.inject.Provider<AlbumTracks> albumTracks;
    private final javax.inject.Provider<AlbumUseCase> albumUseCase;
    private final javax.inject.Provider<ArtistAlbums> artistAlbums;
    private final javax.inject.Provider<ArtistListUseCase> artistListUseCase;
    private final javax.inject.Provider<ArtistTracks> artistTracks;
    private final javax.inject.Provider<ArtistUseCase> artistUseCase;
    private final javax.inject.Provider<ChannelEpisodes> channelEpisodes;
    /**
     * Resolved anew on each get(), like every other provider here. The Context handed to the tree
     * is therefore whatever this binding returns at that moment.
     */
    private final javax.inject.Provider<Context> context;
    private final javax.inject.Provider<DirectoryUseCase> directoryUseCase;
    /**
     * Supplies the Item passed as the second constructor argument. Whether it yields the same Item
     * on each get() depends on the binding behind this provider, not on this class.
     */
    private final javax.inject.Provider<Item> item;
    private final javax.inject.Provider<IndexListUseCase> indexListUseCase;
    private final javax.inject.Provider<IndexUseCase> indexUseCase;
    private final javax.inject.Provider<PlaylistListUseCase> playlistListUseCase;
    private final javax.inject.Provider<PlaylistRepository> playlistRepository;
    /**
     * Despite its name, this field supplies a PlaybackSettings. It is passed as the twentieth
     * AutoBrowseTree argument.
     */
    private final javax.inject.Provider<PlaybackSettings> playlistSettings;
    private final javax.inject.Provider<PlaylistSongs> playlistSongs;
    private final javax.inject.Provider<PlaylistUseCase> playlistUseCase;
    private final javax.inject.Provider<SongList> songList;
    private final javax.inject.Provider<SongListUseCase> songListUseCase;
    private final javax.inject.Provider<SongUseCase> songUseCase;

    /**
     * Only stores the providers and resolves none of them, so no dependency is created until get()
     * runs. Every parameter is a Provider with a distinct type argument, and generic types are
     * invariant. Passing two providers in the wrong order is therefore a compile error rather than
     * a silent misbinding.
     */
    public MainViewModelProvider(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Item> itemProvider, javax.inject.Provider<IndexUseCase> indexUseCaseProvider, javax.inject.Provider<AlbumListUseCase> albumListUseCaseProvider, javax.inject.Provider<AlbumUseCase> albumUseCaseProvider, javax.inject.Provider<PlaylistListUseCase> playlistListUseCaseProvider, javax.inject.Provider<PlaylistUseCase> playlistUseCaseProvider, javax.inject.Provider<ArtistTracks> artistTracksProvider, javax.inject.Provider<IndexListUseCase> indexListUseCaseProvider, javax.inject.Provider<AlbumTracks> albumTracksProvider, javax.inject.Provider<ArtistAlbums> artistAlbumsProvider, javax.inject.Provider<ArtistListUseCase> artistListUseCaseProvider, javax.inject.Provider<PlaylistSongs> playlistSongsProvider, javax.inject.Provider<ArtistUseCase> artistUseCaseProvider, javax.inject.Provider<SongListUseCase> songListUseCaseProvider, javax.inject.Provider<SongUseCase> songUseCaseProvider, javax.inject.Provider<SongList> songListProvider, javax.inject.Provider<ChannelEpisodes> channelEpisodesProvider, javax.inject.Provider<DirectoryUseCase> directoryUseCaseProvider, javax.inject.Provider<PlaybackSettings> playlistSettingsProvider, javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider) {
        this.context = contextProvider;
        this.item = itemProvider;
        this.indexUseCase = indexUseCaseProvider;
        this.albumListUseCase = albumListUseCaseProvider;
        this.albumUseCase = albumUseCaseProvider;
        this.playlistListUseCase = playlistListUseCaseProvider;
        this.playlistUseCase = playlistUseCaseProvider;
        this.artistTracks = artistTracksProvider;
        this.indexListUseCase = indexListUseCaseProvider;
        this.albumTracks = albumTracksProvider;
        this.artistAlbums = artistAlbumsProvider;
        this.artistListUseCase = artistListUseCaseProvider;
        this.playlistSongs = playlistSongsProvider;
        this.artistUseCase = artistUseCaseProvider;
        this.songListUseCase = songListUseCaseProvider;
        this.songUseCase = songUseCaseProvider;
        this.songList = songListProvider;
        this.channelEpisodes = channelEpisodesProvider;
        this.directoryUseCase = directoryUseCaseProvider;
        this.playlistSettings = playlistSettingsProvider;
        this.playlistRepository = playlistRepositoryProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the providers in the same order. It
     * does no checking of its own, so a null provider only fails later, when get() dereferences
     * it.
     */
    public static MainViewModelProvider create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<Item> itemProvider, javax.inject.Provider<IndexUseCase> indexUseCaseProvider, javax.inject.Provider<AlbumListUseCase> albumListUseCaseProvider, javax.inject.Provider<AlbumUseCase> albumUseCaseProvider, javax.inject.Provider<PlaylistListUseCase> playlistListUseCaseProvider, javax.inject.Provider<PlaylistUseCase> playlistUseCaseProvider, javax.inject.Provider<ArtistTracks> artistTracksProvider, javax.inject.Provider<IndexListUseCase> indexListUseCaseProvider, javax.inject.Provider<AlbumTracks> albumTracksProvider, javax.inject.Provider<ArtistAlbums> artistAlbumsProvider, javax.inject.Provider<ArtistListUseCase> artistListUseCaseProvider, javax.inject.Provider<PlaylistSongs> playlistSongsProvider, javax.inject.Provider<ArtistUseCase> artistUseCaseProvider, javax.inject.Provider<SongListUseCase> songListUseCaseProvider, javax.inject.Provider<SongUseCase> songUseCaseProvider, javax.inject.Provider<SongList> songListProvider, javax.inject.Provider<ChannelEpisodes> channelEpisodesProvider, javax.inject.Provider<DirectoryUseCase> directoryUseCaseProvider, javax.inject.Provider<PlaybackSettings> playlistSettingsProvider, javax.inject.Provider<PlaylistRepository> playlistRepositoryProvider) {
        return new MainViewModelProvider(contextProvider, itemProvider, indexUseCaseProvider, albumListUseCaseProvider, albumUseCaseProvider, playlistListUseCaseProvider, playlistUseCaseProvider, artistTracksProvider, indexListUseCaseProvider, albumTracksProvider, artistAlbumsProvider, artistListUseCaseProvider, playlistSongsProvider, artistUseCaseProvider, songListUseCaseProvider, songUseCaseProvider, songListProvider, channelEpisodesProvider, directoryUseCaseProvider, playlistSettingsProvider, playlistRepositoryProvider);
    }

    /**
     * Builds the tree from already resolved objects and passes the arguments unchanged to
     * AutoBrowseTree. If that constructor's parameter order changes, this method, its call in
     * get(), create and the constructor must all be changed together. Unlike the provider
     * parameters, plain objects of related types could be swapped without a compile error.
     */
    public static AutoBrowseTree newInstance(Context context, Item item, IndexUseCase indexUseCase, AlbumListUseCase albumListUseCase, AlbumUseCase albumUseCase, PlaylistListUseCase playlistListUseCase, PlaylistUseCase playlistUseCase, ArtistTracks artistTracks, IndexListUseCase indexListUseCase, AlbumTracks albumTracks, ArtistAlbums artistAlbums, ArtistListUseCase artistListUseCase, PlaylistSongs playlistSongs, ArtistUseCase artistUseCase, SongListUseCase songListUseCase, SongUseCase songUseCase, SongList songList, ChannelEpisodes channelEpisodes, DirectoryUseCase directoryUseCase, PlaybackSettings playlistSettings, PlaylistRepository playlistRepository) {
        return new AutoBrowseTree(context, item, indexUseCase, albumListUseCase, albumUseCase, playlistListUseCase, playlistUseCase, artistTracks, indexListUseCase, albumTracks, artistAlbums, artistListUseCase, playlistSongs, artistUseCase, songListUseCase, songUseCase, songList, channelEpisodes, directoryUseCase, playlistSettings, playlistRepository);
    }

    /**
     * Each call returns a new AutoBrowseTree. A caller that needs one shared tree must keep the
     * returned instance, or obtain it through a scoped binding.
     */
    @Override
    public AutoBrowseTree get() {
        // Providers are resolved left to right in argument order. If one provider's get() throws,
        // the providers after it are never called and no tree is returned.
        return newInstance(this.context.get(), this.item.get(), this.indexUseCase.get(), this.albumListUseCase.get(), this.albumUseCase.get(), this.playlistListUseCase.get(), this.playlistUseCase.get(), this.artistTracks.get(), this.indexListUseCase.get(), this.albumTracks.get(), this.artistAlbums.get(), this.artistListUseCase.get(), this.playlistSongs.get(), this.artistUseCase.get(), this.songListUseCase.get(), this.songUseCase.get(), this.songList.get(), this.channelEpisodes.get(), this.directoryUseCase.get(), this.playlistSettings.get(), this.playlistRepository.get());
    }
}
