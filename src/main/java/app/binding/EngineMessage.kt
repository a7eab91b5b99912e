/*
 * Immutable value holding one queued call's target object, method name and string payload.
 */
package app.binding

data class EngineMessage(
    val objectName: String,
    val methodName: String,
    val data: String
)
