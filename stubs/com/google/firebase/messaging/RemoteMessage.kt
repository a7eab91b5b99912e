// Stand-in for the Firebase Cloud Messaging message (not served here): the data payload, taken
// from the extras of the delivered intent, without the FCM bookkeeping keys.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {
    val data: Map<String, String> by lazy {
        bundle.keySet()
            .filterNot { it.startsWith("google.") || it.startsWith("gcm.") || it == "from" || it == "message_type" || it == "collapse_key" }
            .mapNotNull { key -> (bundle.get(key) as? String)?.let { key to it } }
            .toMap()
    }
}
