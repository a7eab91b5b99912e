/*
 * Firebase-backed PushService that keeps the push token in PushHandler's storage. refreshToken
 * fetches the instance-id token asynchronously and stores it on the main thread. registerPush
 * sends the stored token prefixed with "FCM|", so it does nothing until a token has been saved.
 * unregisterPush turns the enabled flag off and then starts PushUnregisterThread. isStoreAvailable
 * reports whether any activity can open a market details link for this package.
 */
package app.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.links.Logger2
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import app.util.queryIntentActivitiesCompat

class PushRegistrar : PushService {

    override fun load(arg: Context) {}

    override fun refreshToken(context: Context) {
        // initializeApp returns null when no Firebase options can be loaded for this context, and
        // then no token is requested.
        if (FirebaseApp.initializeApp(context) == null) return
        FirebaseInstanceId
            .getInstance()
            .instanceId
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { instanceIdResult ->
                val token = instanceIdResult.token

                // The token is written only when it differs from the stored one, so an unchanged
                // token causes no write.
                if (token != PushHandler.getFbToken(context)) {
                    PushHandler.setFbToken(context, token)
                }
            }
    }


    override fun isStoreAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        val checkIntent = Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse("market://details?id=${context.packageName}"))

        val list = packageManager.queryIntentActivitiesCompat(checkIntent)
        return list.isNotEmpty()
    }

    override fun unregisterPush(context: Context) {
        PushHandler.getFbToken(context)
        try {
            Logger2.log("PushHandler", "Push unregistration!")
            PushHandler.setFbEnabled(context, false)
            PushUnregisterThread(context).start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun registerPush(context: Context) {
        val fbToken = PushHandler.getFbToken(context)

        if (fbToken != null) {
            try {
                PushHandler.registerPushToken(context, "FCM|$fbToken")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
