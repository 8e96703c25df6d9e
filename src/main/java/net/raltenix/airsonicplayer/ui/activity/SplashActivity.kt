/*
 * Decides where an app launch goes. With a stored current user id it opens MainActivity with that
 * id and closes at once. Without one it opens the Airsonic login screen for a result. A successful
 * login stores the returned id as the current user, so the next launch skips the login, and then
 * opens MainActivity.
 */
package net.raltenix.airsonicplayer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import javax.inject.Inject
import net.raltenix.airsonicplayer.ui.PlaybackSettings
import net.raltenix.airsonicplayer.remote.ui.AirsonicLoginActivity

class SplashActivity : dagger.android.support.DaggerAppCompatActivity() {

    @Inject lateinit var preferenceStorage: PlaybackSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val currentId: String? = preferenceStorage.currentUserId
        if (currentId == null) {
            // Request code 1 is the one onActivityResult matches.
            startActivityForResult(Intent(this, AirsonicLoginActivity::class.java), 1)
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("ARG_USER_ID", currentId)
            startActivity(intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result with no "USER_ID" extra throws, not opening MainActivity
                    // without a user.
                    val userId = data?.getStringExtra("USER_ID") ?: throw IllegalStateException()
                    preferenceStorage.currentUserId = userId
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("ARG_USER_ID", userId)
                    startActivity(intent)
                }
                // The splash closes whatever the login returned, so leaving the login without
                // success closes it too.
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
