/*
 * Reports whether push notifications are enabled and gives the current push token, which may be
 * null.
 */
package app.device

interface PushNotifications {

    fun isEnabled() : Boolean

    fun getToken() : String?
}
