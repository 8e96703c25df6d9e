/*
 * Signs in a user through AirsonicLoginViewModel, which is bound to the activity_login layout, and
 * reacts to its state events. Loading shows a tagged progress dialog and Error dismisses it.
 * Success either requests one sync for the user or schedules a recurring one through
 * NotificationHelper. It then returns RESULT_OK with the uid in the USER_ID extra. The SSID field
 * can be filled from the current Wi-Fi connection once EasyPermissions has fine location
 * permission, and the picker method runs again automatically after the grant.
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
import net.raltenix.airsonicplayer.remote.binding.SettingsFormBindingBase
import net.raltenix.airsonicplayer.service.NotificationHelper
import net.raltenix.airsonicplayer.ui.EventObserver
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class AirsonicLoginActivity : dagger.android.support.DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var connectivityManager: ConnectivityManager

    @Inject
    lateinit var wifiManager: WifiManager

    @Inject
    lateinit var syncScheduler: NotificationHelper

    /**
     * The lazy delegate reads viewModelFactory on first access, so that access must come after
     * super.onCreate, where Dagger injects the fields.
     */
    private val viewModelDelegate = ViewModelLazy(
        AirsonicLoginViewModel::class,
        { viewModelStore },
        { viewModelFactory }
    )

    private val viewModel: AirsonicLoginViewModel
        get() = viewModelDelegate.value

    private lateinit var binding: SettingsFormBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.state.observe(this, EventObserver {
            if (it is AirsonicLoginViewModel.LoginState.Loading) {
                // The tag LOGIN_PROGRESS is how the Error branch finds this dialog. The nullable
                // cast makes the dismissal do nothing when no dialog is showing.
                MessageDialogFragment.newInstance().show(supportFragmentManager, "LOGIN_PROGRESS")
            } else if (it is AirsonicLoginViewModel.LoginState.Error) {
                (supportFragmentManager.findFragmentByTag("LOGIN_PROGRESS") as MessageDialogFragment?)?.dismiss()
            } else if (it is AirsonicLoginViewModel.LoginState.Success) {
                // Interval index 0 means no periodic sync
                if (it.user.syncFrequency == 0) {
                    // Index 0 calls requestSync with the uid instead of scheduling, so the user
                    // gets one sync request.
                    syncScheduler.requestSync(it.user.uid)
                } else {
                    // syncFrequency indexes sync_interval_values rather than holding minutes: index
                    // 1 reads the second entry. An out-of-range index throws.
                    val minutes = resources.getIntArray(R.array.sync_interval_values)[it.user.syncFrequency].toLong()
                    // The looked-up array value is passed as minutes together with the uid.
                    syncScheduler.scheduleRecurringSync(it.user.uid, minutes)
                }
                // The caller reads the signed-in user's uid from the USER_ID extra.
                setResult(Activity.RESULT_OK, Intent().apply { putExtra("USER_ID", it.user.uid) })
                finish()
            }
        })
        // Request code 11 differs from REQUEST_CODE_GRANT_ACCESS, so a grant here does not trigger
        // showWifiSelectionDialog.
        viewModel.feedbackEvent.observe(this, EventObserver {
            if (!EasyPermissions.hasPermissions(this, *locationPermissions))
                EasyPermissions.requestPermissions(this, getString(R.string.location_permission_rationale), 11, *locationPermissions)
        })

        // The observers are registered before inflation. lifecycleOwner lets LiveData referenced
        // by the layout update the views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // clearButton opens the SSID picker.
        binding.clearButton.setOnClickListener {
            showWifiSelectionDialog()
        }
    }

    /**
     * EasyPermissions receives the result and, once every permission is granted for code 10, calls
     * the annotated method.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Offers the SSID of the current Wi-Fi connection in a single-choice dialog and writes the
     * choice into wifiSsidEditText. Without location permission it only requests it.
     */
    @AfterPermissionGranted(REQUEST_CODE_GRANT_ACCESS)
    @SuppressLint("MissingPermission")
    fun showWifiSelectionDialog() {
        if (EasyPermissions.hasPermissions(this, *locationPermissions)) {
            val ssids = connectivityManager.allNetworks
                .mapNotNull {
                    // Each Wi-Fi network maps to the SSID from connectionInfo, so several Wi-Fi
                    // networks repeat the same name. A null capabilities object or a null
                    // connectionInfo drops the entry.
                    if (connectivityManager.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true)
                        // SSIDs are reported surrounded by quotes
                        wifiManager.connectionInfo?.run { ssid.replace("\"", "") }
                    else
                        null
                }
            // The list is empty when no network reports Wi-Fi transport.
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
            // Code 10 matches the annotation, so the method reruns after the grant.
            EasyPermissions.requestPermissions(this, getString(R.string.location_permission_rationale), REQUEST_CODE_GRANT_ACCESS, *locationPermissions)
        }
    }

    companion object {

        /**
         * The annotation and the request must use this same value.
         */
        private const val REQUEST_CODE_GRANT_ACCESS = 10

        /**
         * Android returns the connected SSID only while location permission is held.
         */
        private val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
