/*
 * Watches network connectivity for as long as a lifecycle owner is started and reports it through
 * the onAvailable and onLost lambdas. The class adds itself to the given lifecycle when it is
 * built. onStart registers a callback for networks with internet capability, and onStop
 * unregisters it. The system callbacks pass their events to the lambdas through a main-thread
 * scope, and onDestroy cancels that scope.
 */
package xyz.be.customer.chat.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * @params context required for getting Connectivity Manager
 * @params lifecycle used for observing the application lifecycle
 * @params onAvailable called when network is connected
 * @params onLost called when network is disconnected
 */

internal class NetworkMonitor(
    context: Context?,
    lifecycle: Lifecycle,
    private val onAvailable: () -> Unit,
    private val onLost: () -> Unit
) : DefaultLifecycleObserver {

    /**
     * Null when the context is null. Every connectivity call is then skipped, and onStart always
     * reports onLost.
     */
    private val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private val networkRequest = NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()

    /**
     * The empty handler swallows any exception that onAvailable or onLost throws inside a launched
     * coroutine.
     */
    private val scope = CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> })

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // invoke the network availability callback when network capabilities are validated
            val capabilityValidated =
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // Capabilities can change many times for one network, so onAvailable may run
            // repeatedly while a network stays validated.
            if (capabilityValidated) scope.launch { onAvailable() }
        }

        override fun onLost(network: Network) {
            // invoke the network lost callback
            scope.launch { onLost() }
        }

        // Treated the same as a lost network.
        override fun onUnavailable() {
            // invoke the network lost callback
            scope.launch { onLost() }
        }

    }

    init {
        // adding lifecycle observer to the life cycle
        lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // After this, later launches from the network callback do nothing.
        scope.cancel() // cancelling scope to cancel onAvailable and onLost callbacks
    }

    override fun onStart(owner: LifecycleOwner) { // adding network callback with the request
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)

        // reporting a lost network right away when there is no active network
        val isAvailableWithoutInternetCap =
            connectivityManager?.activeNetwork != null
        // Runs synchronously, not through scope. Example: with no active network, or a null
        // connectivityManager, activeNetwork reads as null, so onLost runs at once.
        if (!isAvailableWithoutInternetCap) onLost()
    }

    override fun onStop(owner: LifecycleOwner) { // Stop network request
        connectivityManager?.unregisterNetworkCallback(networkCallback)
    }

}
