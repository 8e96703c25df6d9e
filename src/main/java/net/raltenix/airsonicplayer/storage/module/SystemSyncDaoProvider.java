package net.raltenix.airsonicplayer.storage.module;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.data.dao.SongDao;

public final class SystemSyncDaoProvider implements dagger.internal.Factory<SongDao> {
    private final javax.inject.Provider<SystemDatabase> database;

    public SystemSyncDaoProvider(javax.inject.Provider<SystemDatabase> databaseProvider) {
        this.database = databaseProvider;
    }

    @Override
    public SongDao get() {
        return provideSyncDao(database.get());
    }

    /**
     * Supplies a SongDao, taken from DaoProvider's provideSyncDao; static so it works without a
     * provider instance.
     */
    public static SongDao provideSyncDao(SystemDatabase systemDatabase) {
        SongDao syncDao = DaoProvider.Companion.getSongDao(systemDatabase);
        dagger.internal.Preconditions.checkNotNull(syncDao, "Cannot return null from a non-@Nullable @Provides method");
        return syncDao;
    }
}
