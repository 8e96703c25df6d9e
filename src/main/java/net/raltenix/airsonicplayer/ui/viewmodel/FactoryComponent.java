/*
 * Accessors that hand out shared services: a password hasher, a notification builder, a login
 * service, a download repository, eleven use case interfaces and six other params-package types.
 */
package net.raltenix.airsonicplayer.ui.viewmodel;

import net.raltenix.airsonicplayer.api.LoginService;
import net.raltenix.airsonicplayer.api.PasswordHasher;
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
import net.raltenix.airsonicplayer.service.DownloadRepository;
import net.raltenix.airsonicplayer.service.NotificationBuilder;

public interface FactoryComponent {
    PasswordHasher getPasswordHasher();
    NotificationBuilder getNotificationBuilder();
    LoginService getLoginService();
    /**
     * Single-item use cases take a String and list use cases take a Boolean, as their interfaces
     * declare. IndexUseCase yields a Song, and IndexListUseCase yields a list of Song.
     */
    IndexUseCase getIndexUseCase();
    IndexListUseCase getIndexListUseCase();
    /**
     * PlaylistUseCase yields an Artist, and PlaylistListUseCase yields a list of Artist.
     */
    PlaylistUseCase getPlaylistUseCase();
    PlaylistListUseCase getPlaylistListUseCase();
    /**
     * DirectoryUseCase takes a String and yields one PodcastEpisode.
     */
    DirectoryUseCase getDirectoryUseCase();
    AlbumUseCase getAlbumUseCase();
    AlbumListUseCase getAlbumListUseCase();
    /**
     * ArtistUseCase yields a Playlist, and ArtistListUseCase yields a list of Playlist.
     */
    ArtistUseCase getArtistUseCase();
    ArtistListUseCase getArtistListUseCase();
    /**
     * SongUseCase and SongListUseCase yield PodcastChannel values. The getSongList accessor
     * returns SongList, a separate params type.
     */
    SongUseCase getSongUseCase();
    ArtistTracks getArtistTracks();
    AlbumTracks getAlbumTracks();
    ChannelEpisodes getChannelEpisodes();
    PlaylistSongs getPlaylistSongs();
    DownloadRepository getDownloadRepository();
    SongList getSongList();
    ArtistAlbums getArtistAlbums();
    SongListUseCase getSongListUseCase();
}
