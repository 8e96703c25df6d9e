package net.raltenix.airsonicplayer.auto;

import g.k0.e_2;

public final class MetaUriBuilder {
    public static final MetaUriBuilder INSTANCE = new MetaUriBuilder();
    private static final e_2 artistPattern = new e_2("meta://([^/]+)/artist/([^/]*)$");
    private static final e_2 artistAlbumPattern = new e_2("meta://([^/]+)/artist/([^/]+)/album/([^/]*)$");
    private static final e_2 artistSongPattern = new e_2("meta://([^/]+)/artist/([^/]+)/song/([^/]*)$");
    private static final e_2 artistSongsPattern = new e_2("meta://([^/]+)/artist/([^/]+)/songs$");
    private static final e_2 artistsPattern = new e_2("meta://([^/]+)/artists$");
    private static final e_2 albumPattern = new e_2("meta://([^/]+)/album/([^/]*)$");
    private static final e_2 albumSongPattern = new e_2("meta://([^/]+)/album/([^/]+)/song/([^/]*)$");
    private static final e_2 albumsPattern = new e_2("meta://([^/]+)/albums$");
    private static final e_2 songPattern = new e_2("meta://([^/]+)/song/([^/]*)$");
    private static final e_2 songsPattern = new e_2("meta://([^/]+)/songs$");
    private static final e_2 playlistPattern = new e_2("meta://([^/]+)/playlist/([^/]*)$");
    private static final e_2 playlistSongPattern = new e_2("meta://([^/]+)/playlist/([^/]+)/song/([^/]*)$");
    private static final e_2 playlistsPattern = new e_2("meta://([^/]+)/playlists$");
    private static final e_2 podcastChannelPattern = new e_2("meta://([^/]+)/podcast_channel/([^/]*)$");
    private static final e_2 podcastChannelEpisodePattern = new e_2("meta://([^/]+)/podcast_channel/([^/]+)/podcast_episode/([^/]*)$");
    private static final e_2 podcastChannelsPattern = new e_2("meta://([^/]+)/podcast_channels$");
    private static final e_2 podcastEpisodePattern = new e_2("meta://([^/]+)/podcast_episode/([^/]*)$");
    private static final e_2 podcastEpisodesPattern = new e_2("meta://([^/]+)/podcast_episodes$");
    private static final e_2 rootPattern = new e_2("meta://([^/]+)/__ROOT__");
    private static final e_2 libraryRootPattern = new e_2("meta://([^/]+)/__LIBRARY_ROOT__");
    private static final e_2 podcastsRootPattern = new e_2("meta://([^/]+)/__PODCASTS_ROOT__");

    private MetaUriBuilder() {
    }

    /**
     * Every builder joins its arguments exactly as given, with no escaping or checks. A null
     * argument becomes the text "null".
     */
    public final String albumUri(String serverId, String albumId) {
        return "meta://" + serverId + "/album/" + albumId;
    }

    public final String albumSongUri(String serverId, String albumId, String songId) {
        return "meta://" + serverId + "/album/" + albumId + "/song/" + songId;
    }

    public final String albumsUri(String serverId) {
        return "meta://" + serverId + "/albums";
    }

    public final String artistAlbumUri(String serverId, String artistId, String albumId) {
        return "meta://" + serverId + "/artist/" + artistId + "/album/" + albumId;
    }

    public final String artistUri(String serverId, String artistId) {
        return "meta://" + serverId + "/artist/" + artistId;
    }

    public final String artistSongUri(String serverId, String artistId, String songId) {
        return "meta://" + serverId + "/artist/" + artistId + "/song/" + songId;
    }

    public final String artistSongsUri(String serverId, String artistId) {
        return "meta://" + serverId + "/artist/" + artistId + "/songs";
    }

    public final String artistsUri(String serverId) {
        return "meta://" + serverId + "/artists";
    }

    public final String libraryRootUri(String serverId) {
        return "meta://" + serverId + "/__LIBRARY_ROOT__";
    }

    public final String playlistUri(String serverId, String playlistId) {
        return "meta://" + serverId + "/playlist/" + playlistId;
    }

    public final String playlistSongUri(String serverId, String playlistId, String songId) {
        return "meta://" + serverId + "/playlist/" + playlistId + "/song/" + songId;
    }

    public final String playlistsUri(String serverId) {
        return "meta://" + serverId + "/playlists";
    }

    public final String podcastChannelEpisodeUri(String serverId, String channelId, String episodeId) {
        return "meta://" + serverId + "/podcast_channel/" + channelId + "/podcast_episode/" + episodeId;
    }

    public final String podcastChannelUri(String serverId, String channelId) {
        return "meta://" + serverId + "/podcast_channel/" + channelId;
    }

    public final String podcastChannelsUri(String serverId) {
        return "meta://" + serverId + "/podcast_channels";
    }

    public final String podcastEpisodeUri(String serverId, String episodeId) {
        return "meta://" + serverId + "/podcast_episode/" + episodeId;
    }

    public final String podcastEpisodesUri(String serverId) {
        return "meta://" + serverId + "/podcast_episodes";
    }

    public final String podcastsRootUri(String serverId) {
        return "meta://" + serverId + "/__PODCASTS_ROOT__";
    }

    public final String rootUri(String serverId) {
        return "meta://" + serverId + "/__ROOT__";
    }

    public final String songUri(String serverId, String songId) {
        return "meta://" + serverId + "/song/" + songId;
    }

    public final String songsUri(String serverId) {
        return "meta://" + serverId + "/songs";
    }

    /**
     * Maps a media id to a type code grouped by tens: 0–2 roots, 1x artists, 2x albums, 30–31
     * songs, 32–34 playlists, 4x podcast channels and 5x podcast episodes. -1 means nothing fits.
     * Example: artistAlbumUri("s", "a", "b") gives 14.
     */
    public final int uriType(String mediaId) {
        // Checks run in this order and the first match wins. A new pattern placed after one that
        // also fits its ids would never be reached.
        if (rootPattern.a(mediaId)) {
            return 0;
        }
        if (libraryRootPattern.a(mediaId)) {
            return 1;
        }
        if (podcastsRootPattern.a(mediaId)) {
            return 2;
        }
        if (artistsPattern.a(mediaId)) {
            return 10;
        }
        if (albumsPattern.a(mediaId)) {
            return 20;
        }
        if (songsPattern.a(mediaId)) {
            return 30;
        }
        if (playlistsPattern.a(mediaId)) {
            return 32;
        }
        if (artistAlbumPattern.a(mediaId)) {
            return 14;
        }
        if (artistSongsPattern.a(mediaId)) {
            return 12;
        }
        if (artistSongPattern.a(mediaId)) {
            return 13;
        }
        if (albumSongPattern.a(mediaId)) {
            return 22;
        }
        if (playlistSongPattern.a(mediaId)) {
            return 34;
        }
        if (playlistPattern.a(mediaId)) {
            return 33;
        }
        if (albumPattern.a(mediaId)) {
            return 21;
        }
        if (artistPattern.a(mediaId)) {
            return 11;
        }
        if (songPattern.a(mediaId)) {
            return 31;
        }
        if (podcastChannelsPattern.a(mediaId)) {
            return 40;
        }
        if (podcastChannelPattern.a(mediaId)) {
            return 41;
        }
        if (podcastEpisodesPattern.a(mediaId)) {
            return 50;
        }
        if (podcastEpisodePattern.a(mediaId)) {
            return 51;
        }
        // The three-level podcast id is checked last. No earlier pattern fits it, because each one
        // needs its own keyword directly after the server.
        return podcastChannelEpisodePattern.a(mediaId) ? 52 : -1;
    }
}
