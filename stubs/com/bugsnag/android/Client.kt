// Stand-in for the Bugsnag Android SDK client (not served here): keeps metadata and breadcrumbs,
// builds an Event for each notify, runs the onError callbacks and keeps the delivered events. Like the SDK it
// records each run in its cache dir (bugsnag/last-run-info), crashed once an unhandled exception ends it, and
// reads the last run's record at start: lastRunInfo is null when no run was recorded before.
package com.bugsnag.android

import android.content.Context
import java.io.File

class Client(val context: Context, val config: Configuration) {
    val metadata = mutableMapOf<String, MutableMap<String, Any?>>()
    val breadcrumbs = ArrayDeque<Breadcrumb>()
    val deliveredEvents = mutableListOf<Event>()
    private val runInfoFile = File(context.cacheDir, "bugsnag/last-run-info")
    val lastRunInfo: LastRunInfo? = runInfoFile.takeIf { it.exists() }?.let { LastRunInfo(it.readText().contains("crashed=true")) }

    init {
        recordRun(crashed = false)
        if (config.enabledErrorTypes.unhandledExceptions) {
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                recordRun(crashed = true)
                previous?.uncaughtException(thread, e) ?: e.printStackTrace()
            }
        }
    }

    private fun recordRun(crashed: Boolean) = runInfoFile.apply { parentFile?.mkdirs() }.writeText("crashed=$crashed\n")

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

class LastRunInfo(val crashed: Boolean)

class Breadcrumb(val message: String, val type: BreadcrumbType, val metadata: Map<String, Any?>)

enum class BreadcrumbType { ERROR, LOG, MANUAL, NAVIGATION, PROCESS, REQUEST, STATE, USER }
