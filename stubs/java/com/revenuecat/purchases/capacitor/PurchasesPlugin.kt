// Stand-in for the RevenueCat Capacitor plugin: sends customer-info updates to its listeners.
package com.revenuecat.purchases.capacitor

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin
import org.json.JSONObject

@CapacitorPlugin(name = "Purchases")
open class PurchasesPlugin : Plugin() {
    companion object {
        /** The customer-info listener: the map goes to the "customerInfoUpdate" listeners. */
        @JvmStatic
        fun d(plugin: PurchasesPlugin, customerInfo: Map<*, *>): Any? {
            plugin.notifyListeners("customerInfoUpdate", JSObject(JSONObject(customerInfo).toString()))
            return Unit
        }
    }
}
