package net.raltenix.airsonicplayer.di

import net.raltenix.airsonicplayer.AppComponent
import net.raltenix.airsonicplayer.auto.AutoBrowseTree
import net.raltenix.airsonicplayer.domain.params.AlbumTracks
import net.raltenix.airsonicplayer.domain.params.PlaylistSongs

/**
 * One user's component as its callers use it: the user's browse tree, sync engine, stream and
 * cover-art URL builders, use-cases and download-status store.
 */
class Response(private val component: AppComponent, mediaRepository: () -> AutoBrowseTree) {

    private val mediaRepository by lazy(mediaRepository)

    fun mediaRepository() = mediaRepository

    fun syncManager() = component.notificationBuilder

    fun useCase() = component.indexUseCase

    fun loginService() = component.loginService

    fun passwordHasher() = component.passwordHasher

    suspend fun playlistSongs(params: PlaylistSongs.Params) = component.playlistSongs.execute(params)

    suspend fun albumTracks(params: AlbumTracks.Params) = component.albumTracks.execute(params)

    suspend fun podcastEpisode(id: String) = component.directoryUseCase.execute(id)

    suspend fun song(id: String) = component.indexUseCase.execute(id)

    val downloadRepository get() = component.downloadRepository
}
