/*
 * Checks that a PackageValidator built from the allowed-callers XML accepts the app's own package
 * with its own uid. It must reject an unknown package, and it must also reject the app's package
 * name when paired with a different uid, so a matching name alone is not enough.
 */
package net.raltenix.airsonicplayer.utils

import android.app.Application
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import net.raltenix.airsonicplayer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PackageValidatorTest {
    @Test
    fun theAppItselfMayBrowseAndAnUnlistedPackageMayNot() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val validator = PackageValidator(context, R.xml.allowed_media_browser_callers)
        assertEquals(
            listOf(true, false, false),
            listOf(
                validator.isKnownCaller(context.packageName, Process.myUid()),
                validator.isKnownCaller("com.example.unknown", Process.myUid() + 1),
                validator.isKnownCaller(context.packageName, Process.myUid() + 1)
            )
        )
    }
}
