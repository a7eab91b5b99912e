// Stand-in for the Bugsnag Android SDK (com.bugsnag:bugsnag-android), which is not served here:
// only the members this app calls. Reports are kept in memory by the Client; nothing is uploaded.
package com.bugsnag.android

import android.content.Context

object Bugsnag {
    private val lock = Any()
    private var client: Client? = null

    @JvmStatic
    fun start(context: Context, config: Configuration): Client = synchronized(lock) {
        client ?: Client(context, config).also { client = it }
    }

    @JvmStatic
    fun getClient(): Client = client ?: throw IllegalStateException("You must call Bugsnag.start before any other Bugsnag methods")

    @JvmStatic
    fun addMetadata(section: String, key: String, value: Any?) = getClient().addMetadata(section, key, value)
}
