package net.raltenix.airsonicplayer.storage.module;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.data.dao.PlaylistSongJoinDao;

public final class SystemSongDaoProvider implements dagger.internal.Factory<PlaylistSongJoinDao> {
    private final javax.inject.Provider<SystemDatabase> database;

    public SystemSongDaoProvider(javax.inject.Provider<SystemDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public PlaylistSongJoinDao get() {
        return provideSongDao(database.get());
    }

    /**
     * Supplies a PlaylistSongJoinDao, taken from DaoProvider's provideSongDao; static so it works
     * without a provider instance.
     */
    public static PlaylistSongJoinDao provideSongDao(SystemDatabase systemDatabase) {
        PlaylistSongJoinDao songDao = DaoProvider.Companion.getPlaylistSongJoinDao(systemDatabase);
        dagger.internal.Preconditions.checkNotNull(songDao, "Cannot return null from a non-@Nullable @Provides method");
        return songDao;
    }
}
