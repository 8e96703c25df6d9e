/*
 * Shows the app's preference screen and attaches behaviour to some of its entries. Changing the
 * Wi-Fi-only download option pushes new network requirements to the download service. Toggling the
 * dark theme switches the app's night mode at once. The edit-user entry opens EditUserActivity.
 * Once the view exists, purchase updates from BillingClientLifecycle enable or disable the
 * premium-only preferences. Permission results are passed on to EasyPermissions.
 */
package net.raltenix.airsonicplayer.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.asLiveData
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Requirements
import net.raltenix.airsonicplayer.R
import net.raltenix.airsonicplayer.billing.BillingClientLifecycle
import net.raltenix.airsonicplayer.billing.BillingUtils
import net.raltenix.airsonicplayer.download.AirsonicDownloadService
import net.raltenix.airsonicplayer.ui.activity.EditUserActivity
import pub.devrel.easypermissions.EasyPermissions

class SettingsFragment(private val billingClientLifecycle: BillingClientLifecycle) : PreferenceFragmentCompat(){

    companion object {
        init {
            ListSummaryListener
        }
        /**
         * Builds the fragment with the billing lifecycle it observes in onViewCreated.
         */
        fun create(lifecycle: BillingClientLifecycle)  = SettingsFragment(lifecycle)
    }

    /**
     * Stateless and shared as a single object. It rewrites a preference's summary from the value
     * being saved.
     */
    private object ListSummaryListener : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
                val stringValue = newValue.toString()
                if (preference is ListPreference) {
                    // For list preferences, look up the correct display value in
                    // the preference's 'entries' list.
                    val index = preference.findIndexOfValue(stringValue)

                    // Set the summary to reflect the new value.
                    preference.summary = if (index >= 0) preference.entries[index] else null
                } else {
                    // For all other preferences, set the summary to the value's
                    // simple string representation.
                    preference.summary = stringValue
                }
                // Returning true lets the new value be saved; false would reject the change.
                return true
            }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences)

        // Each lookup uses ?., so a key missing from R.xml.preferences is skipped rather than
        // crashing.
        findPreference<Preference>("DOWNLOAD_WIFI_ONLY")?.let {
            it.onPreferenceChangeListener = WifiOnlyListener(it)
        }
        // Returning true marks the click as handled.
        findPreference<Preference>("EDIT_USER_SETTINGS")?.setOnPreferenceClickListener {
            startActivity(Intent(requireContext(), EditUserActivity::class.java))
            true
        }
        findPreference<Preference>("USE_DARK_THEME")?.onPreferenceChangeListener = DarkThemeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so observation stops when the view is destroyed. Every new
        // purchase list re-evaluates both flags, and an update can switch them back off.
        billingClientLifecycle.purchases.asLiveData().observe(viewLifecycleOwner) { purchases ->
            val isPremium = BillingUtils.hasPurchase(purchases, "premium")
            findPreference<Preference>("AUTO_DOWNLOAD_PINNED")?.isEnabled = isPremium
            findPreference<Preference>("USE_DARK_THEME")?.isEnabled = isPremium
        }
    }

    /**
     * Keeps its own preference only to get a context for the service call; the listener's
     * preference parameter is not used.
     */
    private class WifiOnlyListener(private val preference: Preference) : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            // Checked: only unmetered networks allowed. Unchecked: back to the download manager's
            // default requirements. The cast assumes the preference stores a Boolean.
            val requirements =
                if(newValue as Boolean) {
                    Requirements(Requirements.NETWORK_UNMETERED)
                } else {
                    DownloadManager.DEFAULT_REQUIREMENTS
                }
            // The last argument, false, sends the request without starting the download service in
            // the foreground.
            DownloadService.sendSetRequirements(this.preference.context, AirsonicDownloadService::class.java, requirements, false)
            return true
        }
    }

    private object DarkThemeListener : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            // Sets the process-wide night mode, so existing activities are recreated with the new
            // theme.
            AppCompatDelegate.setDefaultNightMode( if (newValue as Boolean) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
            return true
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // EasyPermissions looks for callbacks on the object passed as the last argument, here this
        // fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
