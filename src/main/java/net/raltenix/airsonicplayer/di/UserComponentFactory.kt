package net.raltenix.airsonicplayer.di

import net.raltenix.airsonicplayer.AppComponent
import net.raltenix.airsonicplayer.auto.MainViewModelProvider
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.ui.viewmodel.AppDependencies

/**
 * Joins a user's component to the app-wide objects: the browse tree reads the user's use-cases,
 * the playback settings and the download tracker.
 */
class UserComponentFactory private constructor() {

    fun create(user: AirsonicUser, appConfig: AppDependencies, component: AppComponent) = Response(component) {
        with(component) {
            MainViewModelProvider.newInstance(
                appConfig.context, user, indexUseCase, albumListUseCase, albumUseCase, playlistListUseCase,
                playlistUseCase, artistTracks, indexListUseCase, albumTracks, artistAlbums,
                artistListUseCase, playlistSongs, artistUseCase, songListUseCase, songUseCase, songList,
                channelEpisodes, directoryUseCase, appConfig.playbackSettings, appConfig.downloadTracker
            )
        }
    }

    companion object {
        fun factory() = UserComponentFactory()
    }
}
