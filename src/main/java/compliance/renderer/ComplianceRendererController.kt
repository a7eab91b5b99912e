/*
 * Connects a compliance web view to app navigation and to listeners. evaluateIfAllowed loads
 * content and data into the ComplianceView, show navigates to the compliance destination, and the
 * WebAppListener callbacks forward open, close and data events. The activity must be assigned
 * before evaluateIfAllowed or show, since both read it and throw when it is gone. cleanUp resets
 * the evaluated state, the listener and the activity reference, so a later evaluation loads the
 * content again.
 */
package compliance.renderer

import android.app.Activity
import app.compliance.ConsentCallback
import app.compliance.data.storage.JsonSerializer
import f.e.b.b.k.b.d.keys.ComplianceStateKey
import f.e.b.b.k.b.d.keys.ComplianceStorage
import com.ixtenix.sabretooth.R
import app.errorreporting.ErrorReporter
import app.resources.Destination
import app.utils.getActivityNavigation
import com.ixtenix.compliance.core.data.internal.persistence.model.PreferenceCollectorData
import com.ixtenix.compliance.core.data.internal.persistence.model.ReturnType
import felis.provider.Logs
import org.json.JSONObject
import org.slf4j.MarkerFactory
import java.lang.ref.WeakReference

/**
 * Compliance screen renderer connector.
 */
class ComplianceRendererController(
    private val jsonParser: JsonSerializer,
    private val sharedPreferencesDataProvider: ComplianceStorage,
    val webViewManager: ComplianceView
) : ComplianceRenderer, WebAppListener {

    /**
     * cleanUp clears this reference, after which evaluateIfAllowed and show throw
     * IllegalArgumentException until a new reference is assigned.
     */
    lateinit var activity: WeakReference<Activity>
    private var listener: ComplianceRendererListener? = null
    /**
     * Set by the first show and not reset by cleanUp, so an instance navigates to the screen at
     * most once.
     */
    private var shown = false
    /**
     * Told of accept or decline when received data carries a hasPIPLConsent entry.
     */
    var resultListener: ConsentCallback? = null
    private var evaluated: Boolean = false

    init {
        ErrorReporter.leaveBreadcrumb("[ComplianceRendererController] new instance")
    }

    fun evaluateIfAllowed(
        content: String,
        dataJson: String,
        listener: ComplianceRendererListener,
        usePiplConsent: Boolean
    ) {
        val activity = this.activity.get()
            ?: throw IllegalArgumentException("evaluate() was called and activity is not available")

        this.listener = listener

        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")

        // removePrefix and removeSuffix each drop at most one quote, taking off only the outer
        // quotes of the serialised string.
        val data =
            jsonParser.toJson(String::class.java, dataJson).removePrefix("\"").removeSuffix("\"")
        ErrorReporter.leaveBreadcrumb("[ComplianceRendererController] evaluate")

        // The first call loads the content. Later calls only run the data as a script, until
        // cleanUp resets evaluated.
        if (evaluated) {
            webViewManager.updateData(data)
        } else {
            webViewManager.show(
                activity,
                content,
                data,
                this,
                usePiplConsent,
                jsonParser
            )
            evaluated = true
        }
    }

    override fun show() {
        val activity = this.activity.get()
            ?: throw IllegalArgumentException("show() was called and activity is not available")

        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        // A repeated call returns here before any navigation.
        if (shown) {
            Logs.getLogger()
            MarkerFactory.getMarker("Compliance")
            return
        } else {
            shown = true
        }

        val navDestinationID = activity.getString(R.string.felis_navigation_web_view_compliance)
        val dest = Destination.DeepLinkDestination(navDestinationID)

        // Throws NullPointerException when the activity has no navigation.
        activity.getActivityNavigation()!!.navigate(dest)
    }

    override fun onClose() {
        listener?.onClose()
    }

    override fun onOpen(screenId: String) {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        listener?.onOpen(screenId)
        // Replays the last stored network state to the page, defaulting to offline when none is
        // stored.
        val isOnline =
            sharedPreferencesDataProvider.getBoolean(ComplianceStateKey.LAST_KNOWN_NETWORK_STATE.key, false)
        reportNetworkState(isOnline)
    }

    override fun onDataReceived(complianceModuleData: String) {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        val preferenceCollectorData =
            jsonParser.fromJson(PreferenceCollectorData::class.java, complianceModuleData)
        // Only a present hasPIPLConsent entry enters this branch. True stores
        // IS_PRIVACY_CONSENT_PASSED, reports accept and goes on to the listener, while false tears
        // the screen down, reports decline and returns before the listener.
        preferenceCollectorData?.payload?.localStorage?.get("hasPIPLConsent")?.let {
            if (it as Boolean) {
                sharedPreferencesDataProvider.putValue(
                    ComplianceStateKey.IS_PRIVACY_CONSENT_PASSED.key,
                    true
                )
                resultListener?.onAccept()
            } else {
                cleanUp()
                resultListener?.onDecline()
                return
            }
        }
        // With no listener set nothing more happens, even for unparseable JSON; with one, a null
        // parse result throws IllegalStateException.
        listener?.let { listener ->
            val preferenceCollectorData = preferenceCollectorData
                ?: throw IllegalStateException("Received invalid json: '$complianceModuleData'")
            // Failed and break results fall back to fixed messages when failReason is null.
            when (preferenceCollectorData.returnType) {
                ReturnType.success -> {
                    listener.onSuccess(preferenceCollectorData)
                }

                ReturnType.failed -> listener.onError(
                    preferenceCollectorData.failReason ?: "Failed"
                )

                ReturnType.break_ -> listener.onError(
                    preferenceCollectorData.failReason ?: "Break, silent fail"
                )

                null -> listener.onError("returnType is null")
            }
        }
    }

    override fun cleanUp() {
        Logs.getLogger()
        MarkerFactory.getMarker("Compliance")
        ErrorReporter.leaveBreadcrumb("[ComplianceRendererController] clean")
        // The web interface is marked not ready before the screen is navigated away and the view
        // destroyed.
        webViewManager.getWebAppInterface()?.ready = false

        activity.get()?.let { activity ->
            activity.getActivityNavigation()?.navigateUp()
        }

        webViewManager.destroy()
        // Resetting evaluated makes the next evaluateIfAllowed call show the content again instead
        // of only updating data.
        evaluated = false
        listener = null
        activity.clear()
    }

    fun reportNetworkState(isOnline: Boolean) {

        // The state is stored even when no web interface exists, so a later onOpen can replay it.
        sharedPreferencesDataProvider.putValue(
            ComplianceStateKey.LAST_KNOWN_NETWORK_STATE.key,
            isOnline
        )
        val webAppInterface = webViewManager.getWebAppInterface()
        if (webAppInterface != null) {
            // When offline the event is {"t":"offline","p":true}, and it is quoted into a string
            // literal before being dispatched as the setFlag argument.
            val event = JSONObject()
            event.put("t", "offline")
            event.put("p", !isOnline)
            webAppInterface.dispatch(
                "setFlag",
                JSONObject.quote(event.toString())
            )
        }
    }
}
