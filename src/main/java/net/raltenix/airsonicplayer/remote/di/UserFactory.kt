/*
 * Creates the user data store from an Android Context, passing on only the fileIO dispatcher from
 * the shared CoroutineDispatchers.
 */
package net.raltenix.airsonicplayer.remote.di

import android.content.Context
import net.raltenix.airsonicplayer.domain.CoroutineDispatchers
import net.raltenix.airsonicplayer.remote.user.AirsonicUserDataStore

abstract class UserFactory {

    companion object {

        fun createUser(
                context: Context,
                coroutineDispatchers: CoroutineDispatchers
        ): AirsonicUserDataStore = AirsonicUserDataStore(context, coroutineDispatchers.fileIO)
    }
}
