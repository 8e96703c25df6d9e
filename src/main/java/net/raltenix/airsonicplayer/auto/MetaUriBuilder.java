package net.raltenix.airsonicplayer.auto;

import kotlin.text.Regex;

public final class MetaUriBuilder {
    public static final MetaUriBuilder INSTANCE = new MetaUriBuilder();
    private static final Regex artistPattern = new Regex("meta://([^/]+)/artist/([^/]*)$");
    private static final Regex artistAlbumPattern = new Regex("meta://([^/]+)/artist/([^/]+)/album/([^/]*)$");
    private static final Regex artistSongPattern = new Regex("meta://([^/]+)/artist/([^/]+)/song/([^/]*)$");
    private static final Regex artistSongsPattern = new Regex("meta://([^/]+)/artist/([^/]+)/songs$");
    private static final Regex artistsPattern = new Regex("meta://([^/]+)/artists$");
    private static final Regex albumPattern = new Regex("meta://([^/]+)/album/([^/]*)$");
    private static final Regex albumSongPattern = new Regex("meta://([^/]+)/album/([^/]+)/song/([^/]*)$");
    private static final Regex albumsPattern = new Regex("meta://([^/]+)/albums$");
    private static final Regex songPattern = new Regex("meta://([^/]+)/song/([^/]*)$");
    private static final Regex songsPattern = new Regex("meta://([^/]+)/songs$");
    private static final Regex playlistPattern = new Regex("meta://([^/]+)/playlist/([^/]*)$");
    private static final Regex playlistSongPattern = new Regex("meta://([^/]+)/playlist/([^/]+)/song/([^/]*)$");
    private static final Regex playlistsPattern = new Regex("meta://([^/]+)/playlists$");
    private static final Regex podcastChannelPattern = new Regex("meta://([^/]+)/podcast_channel/([^/]*)$");
    private static final Regex podcastChannelEpisodePattern = new Regex("meta://([^/]+)/podcast_channel/([^/]+)/podcast_episode/([^/]*)$");
    private static final Regex podcastChannelsPattern = new Regex("meta://([^/]+)/podcast_channels$");
    private static final Regex podcastEpisodePattern = new Regex("meta://([^/]+)/podcast_episode/([^/]*)$");
    private static final Regex podcastEpisodesPattern = new Regex("meta://([^/]+)/podcast_episodes$");
    /**
     * These three patterns lack the closing $. That changes nothing, because uriType only calls
     * matches, which must cover the entire input.
     */
    private static final Regex rootPattern = new Regex("meta://([^/]+)/__ROOT__");
    private static final Regex libraryRootPattern = new Regex("meta://([^/]+)/__LIBRARY_ROOT__");
    private static final Regex podcastsRootPattern = new Regex("meta://([^/]+)/__PODCASTS_ROOT__");

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private MetaUriBuilder() {
    }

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

    public final int uriType(String mediaId) {
        if (rootPattern.matches(mediaId)) {
            return 0;
        }
        if (libraryRootPattern.matches(mediaId)) {
            return 1;
        }
        if (podcastsRootPattern.matches(mediaId)) {
            return 2;
        }
        if (artistsPattern.matches(mediaId)) {
            return 10;
        }
        if (albumsPattern.matches(mediaId)) {
            return 20;
        }
        if (songsPattern.matches(mediaId)) {
            return 30;
        }
        if (playlistsPattern.matches(mediaId)) {
            return 32;
        }
        if (artistAlbumPattern.matches(mediaId)) {
            return 14;
        }
        if (artistSongsPattern.matches(mediaId)) {
            return 12;
        }
        if (artistSongPattern.matches(mediaId)) {
            return 13;
        }
        if (albumSongPattern.matches(mediaId)) {
            return 22;
        }
        if (playlistSongPattern.matches(mediaId)) {
            return 34;
        }
        if (playlistPattern.matches(mediaId)) {
            return 33;
        }
        if (albumPattern.matches(mediaId)) {
            return 21;
        }
        if (artistPattern.matches(mediaId)) {
            return 11;
        }
        if (songPattern.matches(mediaId)) {
            return 31;
        }
        if (podcastChannelsPattern.matches(mediaId)) {
            return 40;
        }
        if (podcastChannelPattern.matches(mediaId)) {
            return 41;
        }
        if (podcastEpisodesPattern.matches(mediaId)) {
            return 50;
        }
        if (podcastEpisodePattern.matches(mediaId)) {
            return 51;
        }
        return podcastChannelEpisodePattern.matches(mediaId) ? 52 : -1;
    }
}
