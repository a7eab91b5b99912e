/*
 * Generates a new uid on every call: "felis-" plus a random UUID string, 42 characters in all.
 * Each uid is reported as a UidGenerateEvent.
 */
package app.felis.uid

import analytics.core.Analytics
import app.uid.event.UidGenerateEvent
import felis.provider.Logs
import java.util.UUID
import org.slf4j.Logger
import org.slf4j.MarkerFactory

class RandomUidProvider(
    private val analytics: Analytics,
) : UidProvider {
    private val logger: Logger = Logs.getLogger()

    override suspend fun provideUid(): String = StringBuilder("felis-")
        .append(UUID.randomUUID())
        .toString()
        .also { uid ->
            analytics.logEvent(UidGenerateEvent(uid))
            logger.debug(MarkerFactory.getMarker("UID"), "Generated UID: '$uid'")
        }
}
