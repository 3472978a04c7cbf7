/*
 * Wraps WifiManager and ConnectivityManager to check and toggle Wi-Fi, scan, and join a network.
 * scanNetworks and the API 29+ connect path are callbackFlows. Each registers a platform callback
 * and releases it in awaitClose when the collector cancels. Below API 29, connecting is a one-shot
 * flow over the legacy WifiConfiguration calls.
 */
package wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

/** The device's Wi-Fi: its state, scans and connecting to a scanned network. */
class WifiHelper(private val context: Context) {
    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Reads the live state. toggleWifi asks for the opposite of this reading, and its Boolean is
     * the platform's answer to that request, not the new state.
     */
    fun isWifiEnabled(): Boolean = wifiManager.isWifiEnabled

    /** Switches Wi-Fi to the other state (the platform lets apps do this only below Android Q). */
    @Suppress("DEPRECATION")
    fun toggleWifi(): Boolean = wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled)

    /** Starts a scan and emits the networks in range each time the platform reports scan results. */
    @Suppress("DEPRECATION")
    fun scanNetworks(): Flow<List<ScanResult>> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                trySend(wifiManager.scanResults)
            }
        }
        // Registered before startScan, so the results of this scan are not missed; results from
        // scans started elsewhere are emitted too.
        context.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        // A scan the platform refuses (throttled) reports nothing: the last results are used.
        if (!wifiManager.startScan()) trySend(wifiManager.scanResults)
        // The flow never ends by itself; the receiver stays registered until the collector
        // cancels.
        awaitClose { context.unregisterReceiver(receiver) }
    }

    /** Emits the platform's answer to connecting to [result]'s network with [password]. */
    @Suppress("DEPRECATION")
    fun connectToNetwork(result: ScanResult, password: String): Flow<Boolean> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) callbackFlow {
            val specifier = try {
                WifiNetworkSpecifier.Builder().setSsid(result.SSID).setWpa2Passphrase(password).build()
            } catch (e: IllegalArgumentException) {
                null // not a valid WPA2 passphrase: no network accepts it
            }
            // Starts as true when no request is made, so awaitClose never unregisters a callback
            // that was never registered.
            var answered = specifier == null
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    answered = true
                    trySend(true)
                }

                override fun onUnavailable() {
                    answered = true
                    trySend(false)
                }
            }
            // An invalid passphrase answers false at once, without calling the connectivity
            // service.
            if (specifier == null) trySend(false) else connectivityManager.requestNetwork(
                NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(specifier).build(), callback
            )
            // A granted request holds the connection, so only a still unanswered one is withdrawn.
            awaitClose { if (!answered) connectivityManager.unregisterNetworkCallback(callback) }
        } else flow {
            val config = WifiConfiguration().apply {
                // For plain-text values, WifiConfiguration expects the SSID and the key inside
                // double quotes.
                SSID = "\"${result.SSID}\""
                preSharedKey = "\"$password\""
            }
            val netId = wifiManager.addNetwork(config)
            // addNetwork returns -1 on failure, and && then skips enableNetwork; this flow emits
            // its one answer and completes.
            emit(netId != -1 && wifiManager.enableNetwork(netId, true))
        }
}
