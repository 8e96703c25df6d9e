/*
 * Works out which user to edit and, for an "airsonic" id, opens the Airsonic edit screen for a
 * result. On first launch the id comes from the stored current user; after recreation it comes
 * from the saved state. An OK result invalidates that user's component before the activity closes,
 * and any other result just closes it.
 */
package net.raltenix.airsonicplayer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.remote.ui.AirsonicEditUserActivity
import net.raltenix.airsonicplayer.service.UserManager

class EditUserActivity : dagger.android.support.DaggerAppCompatActivity() {

    private lateinit var userId: String

    @Inject
    lateinit var preferenceStorage: PlaybackSettings

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = if (savedInstanceState != null)
            // Saved state is read first, so a recreated screen keeps the user it began with even
            // if the stored current user has changed since. A missing id in either source throws.
            savedInstanceState.getString("USER_ID") ?: throw IllegalStateException()
        else
            preferenceStorage.currentUserId ?: throw IllegalStateException()

        // The id must read "id@type". Without an "@" the destructuring throws, and any part after
        // a second "@" is dropped. A recreated screen waits for the edit screen it already opened.
        val (id, type) = userId.split("@")
        if (type == "airsonic" && savedInstanceState == null) {
            val intent = Intent(this, AirsonicEditUserActivity::class.java)
            intent.putExtra("EXTRA_USER_ID", id)
            startActivityForResult(intent, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // runBlocking holds the main thread until the invalidation completes, so
                    // finish() runs only after it is done.
                    runBlocking {
                        userManager.invalidateUserComponent(userId)
                    }
                }
                // Runs for every result under request code 1, including a cancel.
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, where a missing value throws.
        outState.putString("USER_ID", userId)
    }

}
