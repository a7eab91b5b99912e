/*
 * Builds a RuntimeException whose stack trace is replaced by frames parsed from
 * semicolon-separated strings, so frames reported by the engine appear in ordinary Java traces.
 */
package com.ixtenix.jalnorel.exceptions

import androidx.annotation.Keep

/**
 * Exception whose stack trace is built from frames reported by the engine.
 */
@Keep
public open class EngineException(message: String, stackTraceElements: Array<StackTraceElement>) : RuntimeException(message) {

    init {
        // Replaces the trace captured at construction with the supplied frames.
        setStackTrace(stackTraceElements)
    }

    public companion object {
        @JvmStatic
        public fun getEngineException(message: String, stackTraces: Array<String>): EngineException {
            return fromStackTraces(message, stackTraces)
        }

        public fun fromStackTraces(message: String, stackTrace: Array<String>): EngineException {
            val stackElements = stackTrace.map { stackString ->
                // Frame format: "className;methodName;fileName;lineNumber", missing parts get defaults
                val parts = stackString.split(";")
                val className = parts.getOrElse(0) { "" }
                val methodName = parts.getOrElse(1) { "" }
                val fileName = parts.getOrNull(2)
                val lineNumber = parts.getOrNull(3)
                StackTraceElement(className, methodName, fileName, lineNumber?.toIntOrNull() ?: -1)
            }
            return EngineException(message, stackElements.toTypedArray())
        }
    }
}
