package net.raltenix.airsonicplayer.auto;

import android.content.Context;

import e.b.e_2;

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
import net.raltenix.airsonicplayer.service2.PlaylistRepository;
import net.raltenix.airsonicplayer.ui.PlaylistSettings;

/**
 * Supplies a new AutoBrowseTree on every get(). It holds only the 21 dependency providers and
 * never keeps a built tree.
 */
public final class MainViewModelProvider implements e_2<AutoBrowseTree> {
    private final f.a.a<AlbumListUseCase> albumListUseCase;
    private final f.a.a<AlbumTracks> albumTracks;
    private final f.a.a<AlbumUseCase> albumUseCase;
    private final f.a.a<ArtistAlbums> artistAlbums;
    private final f.a.a<ArtistListUseCase> artistListUseCase;
    private final f.a.a<ArtistTracks> artistTracks;
    private final f.a.a<ArtistUseCase> artistUseCase;
    private final f.a.a<ChannelEpisodes> channelEpisodes;
    private final f.a.a<Context> context;
    private final f.a.a<DirectoryUseCase> directoryUseCase;
    private final f.a.a<Item> item;
    private final f.a.a<IndexListUseCase> indexListUseCase;
    private final f.a.a<IndexUseCase> indexUseCase;
    private final f.a.a<PlaylistListUseCase> playlistListUseCase;
    private final f.a.a<PlaylistRepository> playlistRepository;
    private final f.a.a<PlaylistSettings> playlistSettings;
    private final f.a.a<PlaylistSongs> playlistSongs;
    private final f.a.a<PlaylistUseCase> playlistUseCase;
    private final f.a.a<SongList> songList;
    private final f.a.a<SongListUseCase> songListUseCase;
    private final f.a.a<SongUseCase> songUseCase;

    /**
     * The fields are declared alphabetically, but what counts is argument order. That order must
     * stay the same here, in create, in newInstance and in the AutoBrowseTree constructor.
     */
    public MainViewModelProvider(f.a.a<Context> contextProvider, f.a.a<Item> itemProvider, f.a.a<IndexUseCase> indexUseCaseProvider, f.a.a<AlbumListUseCase> albumListUseCaseProvider, f.a.a<AlbumUseCase> albumUseCaseProvider, f.a.a<PlaylistListUseCase> playlistListUseCaseProvider, f.a.a<PlaylistUseCase> playlistUseCaseProvider, f.a.a<ArtistTracks> artistTracksProvider, f.a.a<IndexListUseCase> indexListUseCaseProvider, f.a.a<AlbumTracks> albumTracksProvider, f.a.a<ArtistAlbums> artistAlbumsProvider, f.a.a<ArtistListUseCase> artistListUseCaseProvider, f.a.a<PlaylistSongs> playlistSongsProvider, f.a.a<ArtistUseCase> artistUseCaseProvider, f.a.a<SongListUseCase> songListUseCaseProvider, f.a.a<SongUseCase> songUseCaseProvider, f.a.a<SongList> songListProvider, f.a.a<ChannelEpisodes> channelEpisodesProvider, f.a.a<DirectoryUseCase> directoryUseCaseProvider, f.a.a<PlaylistSettings> playlistSettingsProvider, f.a.a<PlaylistRepository> playlistRepositoryProvider) {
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
     * Static factory taking the same providers in the same order as the constructor; it adds no
     * behaviour of its own.
     */
    public static MainViewModelProvider create(f.a.a<Context> contextProvider, f.a.a<Item> itemProvider, f.a.a<IndexUseCase> indexUseCaseProvider, f.a.a<AlbumListUseCase> albumListUseCaseProvider, f.a.a<AlbumUseCase> albumUseCaseProvider, f.a.a<PlaylistListUseCase> playlistListUseCaseProvider, f.a.a<PlaylistUseCase> playlistUseCaseProvider, f.a.a<ArtistTracks> artistTracksProvider, f.a.a<IndexListUseCase> indexListUseCaseProvider, f.a.a<AlbumTracks> albumTracksProvider, f.a.a<ArtistAlbums> artistAlbumsProvider, f.a.a<ArtistListUseCase> artistListUseCaseProvider, f.a.a<PlaylistSongs> playlistSongsProvider, f.a.a<ArtistUseCase> artistUseCaseProvider, f.a.a<SongListUseCase> songListUseCaseProvider, f.a.a<SongUseCase> songUseCaseProvider, f.a.a<SongList> songListProvider, f.a.a<ChannelEpisodes> channelEpisodesProvider, f.a.a<DirectoryUseCase> directoryUseCaseProvider, f.a.a<PlaylistSettings> playlistSettingsProvider, f.a.a<PlaylistRepository> playlistRepositoryProvider) {
        return new MainViewModelProvider(contextProvider, itemProvider, indexUseCaseProvider, albumListUseCaseProvider, albumUseCaseProvider, playlistListUseCaseProvider, playlistUseCaseProvider, artistTracksProvider, indexListUseCaseProvider, albumTracksProvider, artistAlbumsProvider, artistListUseCaseProvider, playlistSongsProvider, artistUseCaseProvider, songListUseCaseProvider, songUseCaseProvider, songListProvider, channelEpisodesProvider, directoryUseCaseProvider, playlistSettingsProvider, playlistRepositoryProvider);
    }

    /**
     * Builds the tree from dependencies that are already resolved, so callers that hold the
     * instances need no providers.
     */
    public static AutoBrowseTree newInstance(Context context, Item item, IndexUseCase indexUseCase, AlbumListUseCase albumListUseCase, AlbumUseCase albumUseCase, PlaylistListUseCase playlistListUseCase, PlaylistUseCase playlistUseCase, ArtistTracks artistTracks, IndexListUseCase indexListUseCase, AlbumTracks albumTracks, ArtistAlbums artistAlbums, ArtistListUseCase artistListUseCase, PlaylistSongs playlistSongs, ArtistUseCase artistUseCase, SongListUseCase songListUseCase, SongUseCase songUseCase, SongList songList, ChannelEpisodes channelEpisodes, DirectoryUseCase directoryUseCase, PlaylistSettings playlistSettings, PlaylistRepository playlistRepository) {
        // Every parameter has a distinct type, so swapping two arguments fails to compile rather
        // than silently wiring the wrong dependency.
        return new AutoBrowseTree(context, item, indexUseCase, albumListUseCase, albumUseCase, playlistListUseCase, playlistUseCase, artistTracks, indexListUseCase, albumTracks, artistAlbums, artistListUseCase, playlistSongs, artistUseCase, songListUseCase, songUseCase, songList, channelEpisodes, directoryUseCase, playlistSettings, playlistRepository);
    }

    @Override
    public AutoBrowseTree get() {
        // Java evaluates arguments left to right, so the providers are asked in this order,
        // context first and playlistRepository last. Every call asks all 21 again.
        return newInstance(this.context.get(), this.item.get(), this.indexUseCase.get(), this.albumListUseCase.get(), this.albumUseCase.get(), this.playlistListUseCase.get(), this.playlistUseCase.get(), this.artistTracks.get(), this.indexListUseCase.get(), this.albumTracks.get(), this.artistAlbums.get(), this.artistListUseCase.get(), this.playlistSongs.get(), this.artistUseCase.get(), this.songListUseCase.get(), this.songUseCase.get(), this.songList.get(), this.channelEpisodes.get(), this.directoryUseCase.get(), this.playlistSettings.get(), this.playlistRepository.get());
    }
}
