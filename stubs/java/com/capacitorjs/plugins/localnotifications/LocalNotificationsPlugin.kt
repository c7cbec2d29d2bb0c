// Stand-in for the Capacitor Local Notifications plugin: collects the ids of the notifications it schedules.
package com.capacitorjs.plugins.localnotifications

import com.getcapacitor.Plugin
import com.getcapacitor.annotation.CapacitorPlugin
import w5.NotificationRequest

@CapacitorPlugin(name = "LocalNotifications")
open class LocalNotificationsPlugin : Plugin() {
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun c(ids: ArrayList<*>, request: NotificationRequest): Any? = (ids as ArrayList<Any?>).add(request.id)
    }
}
