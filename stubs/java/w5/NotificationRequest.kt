// Stand-in for Capacitor Local Notifications' LocalNotification: its id and content.
package w5

class NotificationRequest(@JvmField val id: Int, @JvmField val title: String?, @JvmField val body: String?)
