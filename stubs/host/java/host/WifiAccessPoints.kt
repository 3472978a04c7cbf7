// Stand-in for the Wi-Fi networks around the device, on Robolectric's Wi-Fi and connectivity shadows:
// the networks in range show up in the device's scans, and the platform grants a request for one of
// them (WifiNetworkSpecifier) when its passphrase is the network's own and refuses it otherwise.
package host

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork

@Implements(ConnectivityManager::class)
class WifiAccessPoints : ShadowConnectivityManager() {

    @Implementation
    override fun requestNetwork(request: NetworkRequest, networkCallback: ConnectivityManager.NetworkCallback) {
        super.requestNetwork(request, networkCallback)
        val specifier = request.networkSpecifier as WifiNetworkSpecifier
        val ssid = specifier.ssidPatternMatcher.path
        val password = inRange[ssid]
        // The platform shows the user an approval screen for a WifiNetworkSpecifier request; here
        // the answer is posted at once, granted only when the passphrase matches.
        Handler(Looper.getMainLooper()).post {
            if (password != null && specifier.wifiConfiguration.preSharedKey == "\"$password\"") {
                networkCallback.onAvailable(ShadowNetwork.newInstance(100 + inRange.keys.indexOf(ssid)))
            } else networkCallback.onUnavailable()
        }
    }

    companion object {
        private val inRange = LinkedHashMap<String, String>()

        /** Puts these networks (SSID to password) in range of the device's Wi-Fi. */
        @JvmStatic
        fun setInRange(context: Context, networks: Map<String, String>) {
            inRange.clear()
            inRange.putAll(networks)
            shadowOf(context.getSystemService(WifiManager::class.java)!!).setScanResults(networks.keys.map {
                ScanResult().apply {
                    SSID = it
                    BSSID = "02:00:00:00:00:%02x".format(inRange.keys.indexOf(it))
                    capabilities = "[WPA2-PSK-CCMP][ESS]"
                }
            })
        }
    }
}
