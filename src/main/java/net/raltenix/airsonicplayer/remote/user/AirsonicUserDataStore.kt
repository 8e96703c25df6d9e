/*
 * Keeps Airsonic user accounts as a JSON list in one file under the app's files directory and
 * finds them by id. Each public call moves to the injected dispatcher and reads the whole file
 * into a map keyed by id. Create and update then rewrite the whole file from that map, so every
 * change is a full read followed by a full write.
 */
package net.raltenix.airsonicplayer.remote.user

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import net.raltenix.airsonicplayer.domain.Item
import net.raltenix.airsonicplayer.domain.ItemFinder
import java.io.File
import java.io.IOException
import java.util.UUID

class AirsonicUserDataStore(
    context: Context,
    private val coroutineDispatcher: CoroutineDispatcher
) : ItemFinder {
    private val moshi = Moshi.Builder().build()
    private val usersAdapter: JsonAdapter<List<AirsonicUser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AirsonicUser::class.java))
    private val usersFile = File(context.filesDir, "airsonic_users.json")

    override suspend fun getUser(id: String?): Item? =
        withContext(coroutineDispatcher) {
            // A null id, or one not in the file, yields null.
            readUsers()[id]
        }

    suspend fun createUser(newUser: NewAirsonicUser): AirsonicUser =
        withContext(coroutineDispatcher) {
            // Each new user gets a random UUID as its id, so it is added rather than replacing
            // anyone.
            val user = newUser.toAirsonicUser(UUID.randomUUID().toString())
            val users = readUsers().toMutableMap().apply {
                this[user.id] = user
            }

            writeUsers(users)
            user
        }

    suspend fun updateUser(user: AirsonicUser) =
        withContext(coroutineDispatcher) {
            val users = readUsers().toMutableMap().apply {
                // An id already stored is replaced in place, and an unknown id is added as a new
                // user.
                this[user.id] = user
            }

            writeUsers(users)
        }

    /**
     * A missing file yields an empty map; an unreadable or malformed one throws, so no write
     * replaces the users it holds. If ids repeat in the file, associateBy keeps the last one.
     */
    private fun readUsers(): Map<String, AirsonicUser> =
        try {
            usersAdapter.fromJson(usersFile.readText())?.associateBy { it.id } ?: emptyMap()
        } catch (e: IOException) {
            if (usersFile.exists()) throw e
            emptyMap()
        }

    private fun writeUsers(users: Map<String, AirsonicUser>) {
        // Users are written in the map's order, which is file order with new ids last.
        val json = usersAdapter.toJson(users.values.toList())
        usersFile.writeText(json)
    }

    private fun NewAirsonicUser.toAirsonicUser(id: String): AirsonicUser =
        AirsonicUser(id, userName, password, url, syncFrequency, wifiSsid, internalUrl)
}
