/*
 * Loads cover art for a SubsonicStandIn album through the app's Glide request manager, using
 * ImageLoader URLs built for the harness user. It checks the decoded size, checks that the cover
 * and icon URLs of one cover id give different Glide source keys, and checks that an unknown id
 * ends in the placeholder drawable. Glide refuses blocking get() calls on the main thread, so
 * those calls run through h.background, and the failing request is awaited with h.until.
 */
package net.raltenix.airsonicplayer.service

import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.runBlocking
import net.raltenix.airsonicplayer.GlideHelper
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.testing.PlayerHarness
import net.raltenix.airsonicplayer.testing.SubsonicStandIn.COVER_ALBUM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory

@RunWith(RobolectricTestRunner::class)
class CoverArtTest {
    @Test
    fun coverArtLoadsThroughGlideCachedApartFromItsIconAndAnUnknownIdFallsBackToThePlaceholder() {
        val h = PlayerHarness()
        val cover = runBlocking { h.lib.albums.getAll() }.single { it.name == COVER_ALBUM }.coverArt!!
        val glide = GlideHelper.getRequestManager(h.app)
        val bitmap = h.background { glide.asBitmap().load(Uri.parse(ImageLoader.coverArtUrl(h.user.uid, cover))).submit().get() }
        // submit() with no size asks for the original size, so 64 by 48 is the image as served.
        assertEquals(64 to 48, bitmap.width to bitmap.height)
        // the full cover and the small icon of one id keep cache entries of their own
        val keys = listOf(ImageLoader.coverArtUrl(h.user.uid, cover), ImageLoader.iconUrl(h.user.uid, cover)).map { Uri.parse(it) }.map { uri ->
            h.background { Glide.get(h.app).registry.getModelLoaders(uri).single { it is ImageLoader }.buildLoadData(uri, 64, 48, Options())!!.sourceKey }
        }
        // Each key comes from the one ImageLoader registered for that URI; single fails if none or
        // several match.
        assertNotEquals(keys[0], keys[1])

        ShadowBitmapFactory.setAllowInvalidImageData(false) // as on a device: the server's error answer decodes to nothing
        var shown: Drawable? = null
        // No error drawable is set, so on failure Glide hands the placeholder to onLoadFailed.
        glide.load(Uri.parse(ImageLoader.coverArtUrl(h.user.uid, "nope"))).placeholder(R.drawable.placeholder_image)
            .into(object : CustomTarget<Drawable>(64, 48) {
                override fun onLoadFailed(errorDrawable: Drawable?) { shown = errorDrawable }
                // A successful decode of the unknown id fails the test.
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = error("decoded")
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        h.until { shown != null }
        // createdFromResId shows which resource the failure drawable came from.
        assertEquals(R.drawable.placeholder_image, shadowOf(shown).createdFromResId)
    }
}
