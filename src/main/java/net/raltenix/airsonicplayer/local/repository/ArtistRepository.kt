/*
 * Gives read access to stored artists, mapping every record from ArtistLocalDataSource to the core
 * Artist model with LocalMapper.
 */
package net.raltenix.airsonicplayer.local.repository

import net.raltenix.airsonicplayer.core.model.Artist
import net.raltenix.airsonicplayer.local.data.ArtistLocalDataSource

class ArtistRepository(
    private val artistLocalDataSource: ArtistLocalDataSource,
    private val localMapper: LocalMapper
) {
    suspend fun getAll(downloadedOnly: Boolean): List<Artist> {
        return artistLocalDataSource.getAll(downloadedOnly).map { localMapper.toArtist(it) }
    }

    /**
     * When no record matches, null is returned without calling the mapper.
     */
    suspend fun getById(id: String): Artist? {
        return artistLocalDataSource.getById(id)?.let { localMapper.toArtist(it) }
    }
}
