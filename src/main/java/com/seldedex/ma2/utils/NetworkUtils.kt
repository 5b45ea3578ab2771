/*
 * Reports whether the device has a usable connection, using the Context stored by setContext.
 * isNetworkAvailable returns false until setContext has been called. After that, it needs an
 * active network with Wi-Fi or cellular transport, or any VPN network on the device.
 */
package com.seldedex.ma2.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkUtils {
    companion object {
        private var mContext: Context? = null

        fun setContext(context: Context) {
            mContext = context
        }

        fun isNetworkAvailable(): Boolean {
            return if (mContext != null) {
                val connectivityManager = mContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                // The VPN check scans every network, not only the active one, so a VPN on any
                // network counts as long as an active network exists.
                val vpnConnected = isVpnConnected(mContext!!)
                val isWifi = activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                val isCellular = activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
                // Example: with an active Ethernet-only network and no VPN, the result is false,
                // because neither transport matches.
                activeNetwork != null && (isWifi || isCellular || vpnConnected)
            } else {
                false
            }
        }

        private fun isVpnConnected(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val allNetworks: Array<Network> = connectivityManager.allNetworks

            for (network in allNetworks) {
                val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true
                }
            }

            return false
        }
    }
}
