/*
 * Wraps another renderer listener for one preference collector and logs an analytics event at each
 * stage before forwarding the callback. Every event carries the elapsed time since startTime, the
 * collector id, the stored compliance mode and the session id. The finished flag, set on success,
 * decides whether a later close is logged and forwarded as a failure or only noted in the debug
 * log.
 */
package app.compliance.preferences

import app.device.info.AppInfo
import f.e.b.b.k.b.d.keys.ComplianceStorage
import app.compliance.data.storage.ComplianceDataController
import app.compliance.event.CompletedReason
import app.compliance.event.PrefCollectorCompletedEvent
import app.compliance.event.PrefCollectorFailedEvent
import app.compliance.event.PrefCollectorShownEvent
import compliance.renderer.ComplianceRenderer
import compliance.renderer.ComplianceRendererController
import compliance.renderer.ComplianceRendererListener
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import org.slf4j.MarkerFactory
import felis.provider.Logs
import analytics.core.Analytics

/**
 * sessionId defaults to -1 when no session is given.
 */
internal class PreferenceCollectionTracker(
    internal val sessionId: Long = -1,
    internal val analytics: Analytics,
    internal val dataProvider: ComplianceStorage,
    internal val dataController: ComplianceDataController,
    internal val subjectPreferenceCollector: SubjectPreferenceCollector,
    private val listener: ComplianceRendererListener,
    internal val rendererController: ComplianceRendererController,
    internal val environmentInfo: AppInfo
) : ComplianceRendererListener {

    // Not set here; -1 until the collection start time is assigned
    var startTime = -1L
    private var finished = false

    override fun onOpen(preferenceCollectorId: String) {
        // Elapsed time is now minus startTime; for example, a start of 1000 ms and a current time
        // of 1450 ms gives 450. If startTime was never set, it stays -1 and the value becomes now
        // plus one.
        analytics.logEventIfActive(
            PrefCollectorShownEvent(
                System.currentTimeMillis() - startTime,
                subjectPreferenceCollector.id,
                dataProvider.getComplianceMode(),
                sessionId
            )
        )
        (rendererController as ComplianceRenderer).show()
    }

    /**
     * The renderer is cleaned up before the failure is logged and forwarded. finished stays false,
     * so a following onClose logs another failure and forwards onClose as well.
     */
    override fun onError(message: String) {
        (rendererController as ComplianceRenderer).cleanUp()
        analytics.logEventIfActive(
            PrefCollectorFailedEvent(
                System.currentTimeMillis() - startTime,
                subjectPreferenceCollector.id,
                dataProvider.getComplianceMode(),
                sessionId,
                message
            )
        )
        listener.onError(message)
    }

    override fun onSuccess(data: PreferenceCollectorData) {
        // Set first, so that any later onClose is ignored rather than counted as a failure.
        finished = true
        // This is null when the payload, its preference map or this collector's entry is missing;
        // the completed event then carries no JSON.
        val subjectPreferenceJson = data.payload?.subjectPreferences?.get(subjectPreferenceCollector.id)
            ?.let { preference ->
                dataController.toJson(SubjectPreference::class.java, preference)
            }
        analytics.logEventIfActive(
            PrefCollectorCompletedEvent(
                System.currentTimeMillis() - startTime,
                subjectPreferenceCollector.id,
                dataProvider.getComplianceMode(),
                sessionId,
                completedReason = CompletedReason.STANDARD,
                jsonPayload = subjectPreferenceJson
            )
        )
        // Forwarding comes after logging, so the completed event is recorded before the wrapped
        // listener runs.
        listener.onSuccess(data)
    }

    override fun onClose() {
        // Only a collection that is not yet finished counts as failed here.
        if (!finished) {
            analytics.logEventIfActive(
                PrefCollectorFailedEvent(
                    System.currentTimeMillis() - startTime,
                    subjectPreferenceCollector.id,
                    dataProvider.getComplianceMode(),
                    sessionId,
                    "renderer-closed-mid-collection"
                )
            )
            listener.onClose()
        } else {
            Logs.getLogger().debug(
                MarkerFactory.getMarker("Compliance"),
                "[${this.javaClass.simpleName}] - " + "Collection finished and onClose callback ignored"
            )
        }
    }
}
