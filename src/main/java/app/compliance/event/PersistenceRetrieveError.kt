/*
 * Reports a failed read of stored data as an invalid-state event: the tag joins "pers-retrieve-"
 * with the mode tag, so JSON_PARSE gives "pers-retrieve-json-parse", and the throwable's message
 * becomes the description.
 */
package app.compliance.event

import app.compliance.data.storage.JsonSerializer
import com.ixtenix.compliance.core.analytics.StackTraceObj
import java.io.IOException

class PersistenceRetrieveError(
    persistenceMode: PersistenceMode,
    throwable: Throwable,
    jsonParser: JsonSerializer
) : InvalidStateEvent(
    eventTag = "pers-retrieve-${persistenceMode.tag}",
    description = throwable.message,
    // Stack trace as JSON; null when serialization fails
    jsonPayload = try {
        /**
         * The full stack trace text is wrapped in a StackTraceObj before serializing; only
         * IOException is caught, so other exceptions propagate out of the constructor.
         */
        jsonParser.toJson(StackTraceObj::class.java, StackTraceObj(throwable.stackTraceToString()))
    } catch (e: IOException) {
        null
    }
)
