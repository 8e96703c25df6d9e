/*
 * Writes four playback settings through one SharedPreferenceSettings and reads them back through a
 * second instance on the same context. It then changes two of them and checks that the other two
 * keep their values. If any two settings shared a key, one write would show up in the other's
 * value.
 */
package net.raltenix.airsonicplayer.utils

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPreferenceSettingsTest {
    @Test
    fun shuffleRepeatAndDownloadedOnlyKeepTheirOwnKeys() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        SharedPreferenceSettings(context).run {
            isDownloadedOnly = true
            isTranscodeEnabled = false
            shuffleMode = 1
            repeatMode = 2
        }
        SharedPreferenceSettings(context).run {
            assertEquals(listOf(true, false, 1, 2), listOf(isDownloadedOnly, isTranscodeEnabled, shuffleMode, repeatMode))
            isTranscodeEnabled = true
            // Changing shuffle and transcoding must leave downloaded-only and repeat as they were.
            shuffleMode = 0
            assertEquals(listOf(true, true, 0, 2), listOf(isDownloadedOnly, isTranscodeEnabled, shuffleMode, repeatMode))
        }
    }
}
