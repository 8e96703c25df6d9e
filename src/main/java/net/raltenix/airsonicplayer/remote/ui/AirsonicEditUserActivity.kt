/*
 * Signs in a new user and sets up that user's sync. The layout activity_login is bound to a view
 * model, and the activity reacts to the view model's state events. Loading shows a progress dialog
 * and Error dismisses it. Success asks the injected NotificationHelper for a single sync or a
 * recurring sync, then finishes with RESULT_OK and the new user's uid. A button fills the SSID
 * field from the current Wi-Fi connection, which needs fine location permission requested through
 * EasyPermissions.
 */
package net.raltenix.airsonicplayer.remote.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Bundle
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import javax.inject.Inject
import net.raltenix.airsonicplayer.remote.R
import net.raltenix.airsonicplayer.remote.binding.EditUserBindingBase
import net.raltenix.airsonicplayer.service.NotificationHelper
import net.raltenix.airsonicplayer.ui.EventObserver
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class AirsonicEditUserActivity : dagger.android.support.DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var connectivityManager: ConnectivityManager

    @Inject
    lateinit var wifiManager: WifiManager

    @Inject
    lateinit var syncScheduler: NotificationHelper

    /**
     * ViewModelLazy builds the view model on the first read of value, and the factory lambda reads
     * the injected viewModelFactory at that moment. So viewModel must not be read before
     * super.onCreate has let Dagger inject the fields.
     */
    private val viewModelDelegate = ViewModelLazy(
        AirsonicEditUserViewModel::class,
        { viewModelStore },
        { viewModelFactory }
    )

    private val viewModel: AirsonicEditUserViewModel
        get() = viewModelDelegate.value

    private lateinit var binding: EditUserBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load starts before the layout exists. The !! makes a missing EXTRA_USER_ID extra
        // throw, so whoever starts this activity must always put that extra in the intent.
        viewModel.loadUser(intent.getStringExtra("EXTRA_USER_ID")!!)
        viewModel.state.observe(this, EventObserver {
            if (it is AirsonicEditUserViewModel.EditUserState.Loading) {
                // The dialog is tagged so the Error branch can find it again. The nullable cast
                // turns the dismissal into a no-op when no dialog is found.
                MessageDialogFragment.newInstance().show(supportFragmentManager, "LOGIN_PROGRESS")
            } else if (it is AirsonicEditUserViewModel.EditUserState.Error) {
                (supportFragmentManager.findFragmentByTag("LOGIN_PROGRESS") as MessageDialogFragment?)?.dismiss()
            } else if (it is AirsonicEditUserViewModel.EditUserState.Success) {
                // Interval index 0 disables the periodic sync
                if (it.user.syncFrequency == 0) {
                    syncScheduler.cancel(it.user.uid)
                } else {
                    // syncFrequency is an index into sync_interval_values, not a count of minutes:
                    // index 2 reads the third entry. An index past the end of the array throws.
                    val minutes = resources.getIntArray(R.array.sync_interval_values)[it.user.syncFrequency].toLong()
                    syncScheduler.scheduleRecurringSync(it.user.uid, minutes)
                }
                // An empty Intent is returned, so the caller only learns that the edit succeeded.
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
        })
        // Location is requested only when it is not already held. Request code 11 is not
        // REQUEST_CODE_GRANT_ACCESS, so a grant given here does not open the Wi-Fi picker.
        viewModel.feedbackEvent.observe(this, EventObserver {
            if (!EasyPermissions.hasPermissions(this, *locationPermissions))
                EasyPermissions.requestPermissions(this, getString(R.string.location_permission_rationale), 11, *locationPermissions)
        })

        // The observers are attached before the layout is inflated. Setting lifecycleOwner lets
        // LiveData used in the layout bindings refresh the views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_user)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Tapping clearButton opens the Wi-Fi SSID picker.
        binding.clearButton.setOnClickListener {
            showWifiSelectionDialog()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Offers the current Wi-Fi SSID in a single-choice dialog and copies the chosen entry into
     * wifiSsidEditText. Without the permission it only sends the request.
     */
    @AfterPermissionGranted(REQUEST_CODE_GRANT_ACCESS)
    @SuppressLint("MissingPermission")
    fun showWifiSelectionDialog() {
        if (EasyPermissions.hasPermissions(this, *locationPermissions)) {
            val ssids = connectivityManager.allNetworks
                .mapNotNull {
                    // Every network with Wi-Fi transport maps to the same connectionInfo SSID, so
                    // two such networks yield two equal entries. Networks with null capabilities
                    // are dropped.
                    if (connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true)
                        // SSIDs are reported surrounded by quotes
                        wifiManager.connectionInfo?.run { ssid.replace("\"", "") }
                    else
                        null
                }
            // The list is empty when no network has Wi-Fi transport or when connectionInfo is
            // null.
            if (ssids.isEmpty())
                Toast.makeText(this, R.string.no_wifi_connection, Toast.LENGTH_LONG).show()
            else {
                MaterialDialog(this).show {
                    title(R.string.select_wifi_network)
                    listItemsSingleChoice(items = ssids) { _, _, ssid ->
                        binding.wifiSsidEditText.setText(ssid)
                    }
                }
            }
        } else {
            // Code 10 makes EasyPermissions rerun this method after the grant.
            EasyPermissions.requestPermissions(this, getString(R.string.location_permission_rationale), REQUEST_CODE_GRANT_ACCESS, *locationPermissions)
        }
    }

    companion object {

        /**
         * The annotation and the request both use this value, so the two must stay equal.
         */
        private const val REQUEST_CODE_GRANT_ACCESS = 10

        /**
         * Android reports the connected SSID only while location permission is held.
         */
        private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
