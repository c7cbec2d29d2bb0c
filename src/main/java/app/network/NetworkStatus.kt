/*
 * True when the location manager's network provider is on or a network is connected, so network
 * positioning can help.
 */
package app.network

import android.location.LocationManager
import android.net.ConnectivityManager

/** Whether the network can help find the location. */
object NetworkStatus {
    @JvmStatic
    fun isNetworkEnabled(locationManager: LocationManager?, connectivityManager: ConnectivityManager?): Boolean {
        // A null manager or an IllegalArgumentException counts as the provider being off.
        val providerEnabled = try {
            locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
        } catch (e: IllegalArgumentException) {
            false
        }
        // A null connectivity manager or no active network counts as not connected.
        return providerEnabled || connectivityManager?.activeNetworkInfo?.isConnected == true
    }
}
