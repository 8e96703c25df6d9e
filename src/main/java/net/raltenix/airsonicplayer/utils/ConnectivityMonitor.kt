/*
 * Tracks whether the device has an unmetered connection, only a metered one, or none, and
 * publishes that as LiveData. As a lifecycle observer it scans all networks on resume, then
 * registers a callback for internet-capable networks whose events refresh the state until pause
 * unregisters it. Every update goes through postValue, so callback threads can write it and
 * observers receive it on the main thread.
 */
package net.raltenix.airsonicplayer.utils

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData

/***
 * Monitors network connectivity.
 * It has a live data field called [state] containing a [ConnectivityState].
 */
class ConnectivityMonitor(
    private val connectivityManager: ConnectivityManager)
    : LifecycleObserver {

    /**
     * Empty until the first updateState post is delivered, so observers that attach earlier
     * receive nothing.
     */
    private val state = MutableLiveData<ConnectivityState>()

    /**
     * An unmetered new network sets Unmetered at once; any other, like onLost, rescans everything
     * because another connected network, maybe unmetered, may remain.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (connectivityManager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) == true)
                    state.postValue(ConnectivityState.Unmetered) else updateState()
        }

        override fun onLost(network: Network) {
            updateState()
        }
    }

    private fun updateState() {
        // Only connected networks count; a network whose info is null is skipped.
        val activeNetworks = connectivityManager.allNetworks.filter {
            connectivityManager.getNetworkInfo(it)?.isConnected ?: false }
        // Any connected network counts here, so an unmetered wifi plus cellular gives Unmetered,
        // cellular alone gives Metered, and no connected network gives Disconnected.
        val hasMetered = activeNetworks.any()
        val hasUnmetered = activeNetworks.any {
            connectivityManager.getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
                ?: false
        }
        state.postValue(if (hasUnmetered) ConnectivityState.Unmetered else (if (hasMetered) ConnectivityState.Metered else ConnectivityState.Disconnected))
    }

    fun getState(): LiveData<ConnectivityState> = state

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startMonitoringConnectivity() {
        // Scanning first gives observers a value even if no callback fires.
        updateState()
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopMonitoringConnectivity() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    sealed class ConnectivityState {
        object Unmetered : ConnectivityState()
        object Metered : ConnectivityState()
        object Disconnected : ConnectivityState()
    }

}
