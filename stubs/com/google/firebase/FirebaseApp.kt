// Stand-in for Firebase core (com.google.firebase:firebase-common), not served here: only the
// members this app calls. Like the SDK, it starts only when the google_app_id resource is present.
package com.google.firebase

import android.annotation.SuppressLint
import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context, val applicationId: String) {
    companion object {
        private var instance: FirebaseApp? = null

        @SuppressLint("DiscouragedApi")
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = synchronized(this) {
            instance ?: context.resources.getIdentifier("google_app_id", "string", context.packageName)
                .takeIf { it != 0 }
                ?.let { FirebaseApp(context.applicationContext, context.getString(it)) }
                ?.also { instance = it }
        }

        @JvmStatic
        fun getInstance(): FirebaseApp = instance ?: throw IllegalStateException("Default FirebaseApp is not initialized")
    }
}
