/*
 * Implements PushNotifications by handing both the enabled check and the token lookup to
 * PushHandler's Fb accessors for the held context.
 */
package app.env

import android.content.Context
import app.push.PushHandler
import app.device.PushNotifications

class NetworkProvider(
    private val context: Context
) : PushNotifications {

    override fun isEnabled(): Boolean {
        return PushHandler.isFbEnabled(context)
    }

    override fun getToken(): String? {
        return PushHandler.getFbToken(context)
    }
}
