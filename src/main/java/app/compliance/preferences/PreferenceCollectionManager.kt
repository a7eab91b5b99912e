/*
 * Drives the preference-settings flow: it decides whether collection can be offered and reacts to
 * renderer callbacks. On success, an initiator marker is stored and the selected collector is
 * handed to the collection controller. On close, the renderer is cleaned up and the listener is
 * told the collection was dismissed. rendererController has to be assigned before any callback
 * arrives.
 */
package app.compliance.preferences

import app.device.info.AppInfo
import compliance.checker2.ComplianceCheckerProvider
import f.e.b.b.k.b.d.keys.ComplianceStorage
import f.e.b.b.k.b.d.keys.ComplianceEventKey
import f.e.b.b.k.b.d.keys.ComplianceStateKey
import app.compliance.data.storage.ComplianceDataController
import compliance.renderer.ComplianceRenderer
import compliance.renderer.ComplianceRendererController
import compliance.renderer.ComplianceRendererListener
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.collector.Initiator
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import org.slf4j.MarkerFactory
import felis.provider.Logs

internal class PreferenceCollectionManager(
    internal val dataProvider: ComplianceStorage,
    internal val persistenceController: ComplianceDataController,
    internal val collectorController: PreferenceCollectionController,
    private val checkerFactory: ComplianceCheckerProvider,
    private val listener: PreferenceCollectorListener,
    internal val environmentInfo: AppInfo
) :
    ComplianceRendererListener {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException. The callbacks
     * cast it to ComplianceRenderer to show it or clean it up.
     */
    lateinit var rendererController: ComplianceRendererController

    override fun onOpen(preferenceCollectorId: String) {
        Logs.getLogger().debug(
            MarkerFactory.getMarker("Compliance"),
            "[${this.javaClass.simpleName}] - " + "onOpen ($preferenceCollectorId))"
        )
        (rendererController as ComplianceRenderer).show()
    }

    override fun onError(message: String) {
        Logs.getLogger().debug(
            MarkerFactory.getMarker("Compliance"),
            "[${this.javaClass.simpleName}] - " + "ERROR: $message"
        )
    }

    /**
     * The initiator marker is stored before collectPreferences runs. The selected collector id
     * from the payload, with the PREFERENCE_SETTINGS initiator, tells the controller what to
     * collect.
     */
    override fun onSuccess(data: PreferenceCollectorData) {
        dataProvider.putValue(
            ComplianceEventKey.PREFERENCE_COLLECTION_INITIATOR.key,
            "PREFERENCE_SETTINGS"
        )
        collectorController.collectPreferences(
            rendererController, data.payload!!.selectedPreferenceCollectorId!!,
            Initiator.PREFERENCE_SETTINGS
        )
    }

    /**
     * Cleanup happens before the listener hears of the dismissal.
     */
    override fun onClose() {
        (rendererController as ComplianceRenderer).cleanUp()
        listener.onCollectionDismissed()
    }

    /**
     * All four conditions must hold. Eligible collectors are fetched even when a flag already
     * rules collection out, and an unset web-bundle flag counts as ready.
     */
    fun isCollectionAvailable(): Boolean {
        val collectors = getEligibleCollectors()
        val isWebBundleReady = dataProvider.getBoolean(ComplianceStateKey.IS_WEB_BUNDLE_READY.key, true)
        val isUnprotected = dataProvider.getComplianceMode() == ComplianceMode.UNPROTECTED
        val isAgeLimitPassed = checkerFactory.createChecker().isLocationAccessAllowed().value
        Logs.getLogger().debug(
            MarkerFactory.getMarker("Compliance"),
            "[${this.javaClass.simpleName}] - " + "isCollectionAvailable: webBundleReady=$isWebBundleReady, " +
                "unprotected=$isUnprotected, ageLimitPassed=$isAgeLimitPassed"
        )

        return collectors.isNotEmpty() && isWebBundleReady && isUnprotected && isAgeLimitPassed
    }

    /**
     * Candidates for the preference-settings initiator pass a second, per-collector eligibility
     * check, so the result may be empty.
     */
    fun getEligibleCollectors(): List<SubjectPreferenceCollector> {
        return collectorController
            .getEligiblePreferenceCollectors(Initiator.PREFERENCE_SETTINGS)
            .filter { collectorController.isCollectorEligible(it) }
    }
}
