/*
 * Push operations contract that is also a Loader taking a Context; PushRegistrar implements it
 * with Firebase.
 */
package app.push

import android.content.Context
import felis.callback.Loader

interface PushService: Loader<Context> {
    fun refreshToken(context: Context)
    fun isStoreAvailable(context: Context): Boolean
    fun unregisterPush(context: Context)
    fun registerPush(context: Context)

}
