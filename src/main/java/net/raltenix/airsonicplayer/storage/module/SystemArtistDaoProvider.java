package net.raltenix.airsonicplayer.storage.module;

import net.raltenix.airsonicplayer.local.data.system.SystemDatabase;
import net.raltenix.airsonicplayer.data.dao.ArtistDao;

public final class SystemArtistDaoProvider implements dagger.internal.Factory<ArtistDao> {
    @Override
    public ArtistDao get() {
        return provideArtistDao(null);
    }

    /**
     * Static so an ArtistDao can be obtained from an existing SystemDatabase without creating this
     * provider.
     */
    public static ArtistDao provideArtistDao(SystemDatabase systemDatabase) {
        ArtistDao artistDao = DaoProvider.Companion.getArtistDao(systemDatabase);
        dagger.internal.Preconditions.checkNotNull(artistDao, "Cannot return null from a non-@Nullable @Provides method");
        return artistDao;
    }
}
