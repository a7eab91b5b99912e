// Stand-in for the Bugsnag Android SDK event (not served here): the error with its stack frames,
// the metadata and breadcrumbs copied from the client when the event was built.
package com.bugsnag.android

class Event(
    val originalError: Throwable,
    val metadata: MutableMap<String, MutableMap<String, Any?>>,
    val breadcrumbs: List<Breadcrumb>,
) {
    val errors: MutableList<Error> = generateSequence(originalError) { it.cause }
        .map { Error(it.javaClass.name, it.message, it.stackTrace.map { frame -> Stackframe(frame.methodName, frame.fileName, frame.lineNumber) }) }
        .toMutableList()

    fun addMetadata(section: String, key: String, value: Any?) {
        metadata.getOrPut(section) { mutableMapOf() }[key] = value
    }
}

class Error(val errorClass: String, val errorMessage: String?, val stacktrace: List<Stackframe>)

class Stackframe(val method: String?, val file: String?, val lineNumber: Number?)
