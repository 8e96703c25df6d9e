/*
 * Resolves "user@host" IDs to user Items through per-host ItemFinder providers and caches one
 * Response per ID for Airsonic users. getUserComponent builds missing entries under a Mutex, and
 * invalidateUserComponent drops an entry so the next call rebuilds it.
 */
package net.raltenix.airsonicplayer.service

import javax.inject.Provider
import kotlinx.coroutines.sync.Mutex
import net.raltenix.airsonicplayer.AppComponentImpl
import net.raltenix.airsonicplayer.domain.Item
import net.raltenix.airsonicplayer.domain.ItemFinder
import net.raltenix.airsonicplayer.di.Response
import net.raltenix.airsonicplayer.di.UserComponentFactory
import net.raltenix.airsonicplayer.remote.user.AirsonicUser
import net.raltenix.airsonicplayer.ui.viewmodel.AppDependencies

class UserManager( private val appConfig: AppDependencies,  private val dataStoreProviders: MutableMap<String, Provider<ItemFinder>>) {

    private val userComponents = mutableMapOf<String, Response>()
    private val mutex = Mutex()

    suspend fun getUser(userId: String): Item {
        // userId has the form "<user>@<host>"
        val what = try {
            userId.split("@")
        }catch (e: Exception){
            throw IllegalStateException("userId = "+userId, e)
        }
        // For "u@h", user is "u" and host is "h"; any segments after a second "@" are ignored.
        val user = what[0]
        val host = what[1]
        val dataStoreProvider = dataStoreProviders.get(host) ?: throw IllegalStateException("no dataStoreProvider found for host = "+host)
        val itemFinder = dataStoreProvider.get()
        // A missing user ends in IllegalArgumentException rather than a null return.
        return itemFinder.getUser(user) ?: throw IllegalArgumentException()

    }

    suspend fun getUserComponent(userId: String): Response {
        // The fast path reads the cache without the mutex; the check is repeated under the lock so
        // two callers racing on a missing entry don't both build a component.
        var get = userComponents[userId]
        if (get != null) {
            return get
        }
        mutex.lock()
        try{
            get = userComponents[userId]
            if (get != null) {
                return get
            }
            val user = getUser(userId)
            // Only AirsonicUser items get a component; any other Item type falls through to
            // IllegalStateException.
            if (user is AirsonicUser) {
                val component = AppComponentImpl.builder().create(user, appConfig)
                val factory = UserComponentFactory.factory()
                val create = factory.create(user, appConfig, component)
                userComponents.put(userId, create)
                return create
            }
            throw IllegalStateException()
        }finally {
            mutex.unlock()

        }

    }

    suspend fun invalidateUserComponent(userId: String) {
        mutex.lock()
        try{
            userComponents.remove(userId)
        }finally {
            mutex.unlock()

        }
    }
}
