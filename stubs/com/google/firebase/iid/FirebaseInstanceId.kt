// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), not served here: only the
// members this app calls. The id and token are made once per install and kept in preferences.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

class FirebaseInstanceId private constructor(private val app: FirebaseApp) {

    val instanceId: Task<InstanceIdResult>
        get() {
            val prefs = app.applicationContext.getSharedPreferences("com.google.android.gms.appid", 0)
            val id = prefs.getString("id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
            val token = prefs.getString("token", null) ?: "$id:${UUID.randomUUID()}".also { prefs.edit().putString("token", it).apply() }
            return Tasks.forResult(InstanceIdResult(id, token))
        }

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseInstanceId = FirebaseInstanceId(FirebaseApp.getInstance())
    }
}

class InstanceIdResult(val id: String, val token: String)
