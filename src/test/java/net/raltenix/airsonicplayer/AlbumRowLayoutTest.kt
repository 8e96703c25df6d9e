/*
 * Inflates the album row under the app theme and checks that the title, art and more-button views
 * exist, with the more button carrying a drawable.
 */
package net.raltenix.airsonicplayer

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AlbumRowLayoutTest {
    @Test
    fun albumRowInflatesWithTheAppsResources() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The theme is set before inflating, so theme attributes in the layout can resolve.
        context.setTheme(R.style.AppTheme)
        // The parent supplies layout params without the row being attached to it.
        val row = LayoutInflater.from(context).inflate(R.layout.album_mediaitem, FrameLayout(context), false)
        assertNotNull(row.findViewById<TextView>(R.id.title))
        assertNotNull(row.findViewById<ImageView>(R.id.albumArt))
        assertNotNull(row.findViewById<ImageView>(R.id.more)!!.drawable)
    }
}
