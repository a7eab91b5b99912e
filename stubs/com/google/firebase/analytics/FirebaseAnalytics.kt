// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), not served here: only
// the members this app calls. Events are kept in memory while collection is enabled; nothing is
// uploaded. The app instance id is made once per install and kept in preferences.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAnalytics private constructor(private val context: Context) {
    var collectionEnabled = true
        private set
    val loggedEvents = mutableListOf<Pair<String, Bundle?>>()

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun logEvent(name: String, params: Bundle?) {
        if (collectionEnabled) synchronized(loggedEvents) { loggedEvents.add(name to params) }
    }

    val appInstanceId: Task<String>
        get() {
            val prefs = context.getSharedPreferences("com.google.firebase.analytics", 0)
            val id = prefs.getString("app_instance_id", null)
                ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("app_instance_id", it).apply() }
            return Tasks.forResult(id)
        }

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = synchronized(this) {
            instance ?: FirebaseAnalytics(context.applicationContext).also { instance = it }
        }
    }
}
