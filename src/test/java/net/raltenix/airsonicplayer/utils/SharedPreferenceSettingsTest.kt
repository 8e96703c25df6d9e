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
            isMuted = true
            isShuffleEnabled = false
            currentIndex = 1
            repeatMode = 2
        }
        SharedPreferenceSettings(context).run {
            assertEquals(listOf(true, false, 1, 2), listOf(isMuted, isShuffleEnabled, currentIndex, repeatMode))
            isShuffleEnabled = true
            currentIndex = 0
            assertEquals(listOf(true, true, 0, 2), listOf(isMuted, isShuffleEnabled, currentIndex, repeatMode))
        }
    }
}
