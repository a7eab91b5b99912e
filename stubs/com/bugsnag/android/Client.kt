// Stand-in for the Bugsnag Android SDK client (not served here): keeps metadata and breadcrumbs,
// builds an Event for each notify, runs the onError callbacks and keeps the delivered events.
package com.bugsnag.android

import android.content.Context

class Client(val context: Context, val config: Configuration) {
    val metadata = mutableMapOf<String, MutableMap<String, Any?>>()
    val breadcrumbs = ArrayDeque<Breadcrumb>()
    val deliveredEvents = mutableListOf<Event>()

    fun addMetadata(section: String, key: String, value: Any?) {
        metadata.getOrPut(section) { mutableMapOf() }[key] = value
    }

    fun addMetadata(section: String, value: Map<String, Any?>) {
        metadata.getOrPut(section) { mutableMapOf() }.putAll(value)
    }

    fun clearMetadata(section: String, key: String) {
        metadata[section]?.remove(key)
    }

    fun leaveBreadcrumb(message: String) = leaveBreadcrumb(message, emptyMap(), BreadcrumbType.MANUAL)

    fun leaveBreadcrumb(message: String, metadata: Map<String, Any?>, type: BreadcrumbType) {
        breadcrumbs.addLast(Breadcrumb(message, type, metadata))
        while (breadcrumbs.size > config.maxBreadcrumbs) breadcrumbs.removeFirst()
    }

    fun notify(exception: Throwable, onError: OnErrorCallback?) {
        val event = Event(exception, metadata.mapValues { it.value.toMutableMap() }.toMutableMap(), breadcrumbs.toList())
        val callbacks = config.onErrorCallbacks + listOfNotNull(onError)
        if (callbacks.all { it.onError(event) }) deliveredEvents.add(event)
    }
}

class Breadcrumb(val message: String, val type: BreadcrumbType, val metadata: Map<String, Any?>)

enum class BreadcrumbType { ERROR, LOG, MANUAL, NAVIGATION, PROCESS, REQUEST, STATE, USER }
