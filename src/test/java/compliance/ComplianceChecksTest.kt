/*
 * Builds the compliance stack by hand over the test Application. A Moshi serializer, the
 * preferences provider, a file-backed data controller and the system data controller all feed
 * ComplianceCheckerFactory. Each test writes a regulation and its checks into the stored module
 * config through configure, then asks the factory for a new checker, since the checker's type
 * follows the config present when it is made. Analytics events go into a list so tests can inspect
 * what the store reported. The tests that wait pump the main looper until a condition holds or ten
 * seconds pass.
 */
package compliance

import analytics.core.Analytics
import analytics.event.AnalyticsEvent
import analytics.event.predefined.EventWithParams
import android.content.Context
import app.compliance.data.storage.ComplianceDataControllerImpl
import app.compliance.data.storage.JsonSerializer
import app.compliance.facade.ComplianceFacade
import app.consent.source.SharedPreferencesConsentSource
import com.ixtenix.compliance.api.data.SubjectData
import app.compliance.iab.DefaultResultEvaluator
import app.compliance.iab.IabComplianceChecker
import app.compliance.iab.OptOutChecker
import app.compliance.model.ComplianceCheckResult.FailReason
import app.compliance.preferences.ReadyStateListener
import app.consent.di.JsonParserFactory
import app.consent.di.SharedPreferencesProviderFactory
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.SystemDataController
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceCheck
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceModuleConfig
import com.ixtenix.compliance.core.data.internal.persistence.model.EvaluatorInfo
import com.ixtenix.compliance.core.data.internal.persistence.model.Evaluators
import com.ixtenix.compliance.core.data.internal.persistence.model.Regulations
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.ixtenix.sabretooth.HostProviders
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import compliance.checker2.ComplianceCheckerFactory
import compliance.core.state.IabDataVisibilityUpdater
import com.ixtenix.compliance.core.data.internal.sharedpreferences.GroupVisibility
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import compliance.evaluator.factory.EvaluatorFactory
import f.e.b.b.k.b.c.storage.DefaultComplianceDataStore
import f.e.b.b.k.b.c.storage.LocalFileStore
import f.e.b.b.k.b.d.keys.ComplianceDataKey
import f.e.b.b.k.b.d.keys.PreferenceMigrator
import java.util.Calendar
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The checks other parts ask, through ComplianceCheckerFactory over the stored module config.
 */
@RunWith(RobolectricTestRunner::class)
class ComplianceChecksTest {
    /**
     * Kotlin runs init blocks and property initializers in the order written, so the app graph
     * exists before systemData below is built.
     */
    init {
        // The app's graph, which the advertising-id lookup of SystemDataController reads.
        HostProviders.install()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every event the store logs ends up here; the parse-failure test reads it.
     */
    private val events = mutableListOf<AnalyticsEvent>()
    /**
     * Only the two single-event overloads record anything. The external and raw overloads drop
     * their input, every group reports as enabled, and no tracker has a name.
     */
    private val analytics = object : Analytics {
        override fun logEvent(event: AnalyticsEvent) { events += event }
        override fun logEventIfActive(event: AnalyticsEvent) { events += event }
        override fun logEvent(externalAnalyticsEvent: EventWithParams) = Unit
        override fun isGroupEnabled(groupId: String): Boolean? = true
        override fun getExternalTrackerName(externalTrackerId: ExternalTrackerId): String? = null
        override fun logEvent(event: ByteArray) = Unit
        override fun logEventsRaw(eventArray: Array<ByteArray>) = Unit
    }
    /**
     * The same serializer, with reflection-based Kotlin adapters, is shared by the file store, the
     * preferences provider and the data controller.
     */
    private val json: JsonSerializer =
        JsonParserFactory { Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build() }.get()
    /**
     * One preferences provider backs the data controller, the factory and the tests' direct
     * writes, so a value put here is what the checkers then read.
     */
    private val storage = SharedPreferencesProviderFactory({ context }, { PreferenceMigrator() }, { json }).get()
    /**
     * The module config is written through a file-backed store, which also logs its failures to
     * the events list above.
     */
    private val dataController =
        ComplianceDataControllerImpl(DefaultComplianceDataStore(LocalFileStore(context), json, analytics, context), storage, json)
    /**
     * The ready-state listener ignores changes, because these tests never wait on readiness.
     */
    private val systemData =
        SystemDataController(object : ReadyStateListener { override fun onReadyChanged(ready: Boolean) = Unit }, context)
    private val factory = ComplianceCheckerFactory(
        systemData,
        dataController,
        storage,
        EvaluatorFactory(),
        context
    )

    /**
     * Leaving PROTECTED first matters: while it is active, the factory returns the default
     * evaluator, which refuses advertising for protected mode whatever the regulation. Calling it
     * with no checks stores an empty list.
     */
    private fun configure(regulation: Regulations, vararg checks: ComplianceCheck) {
        storage.setComplianceMode(ComplianceMode.UNPROTECTED)
        dataController.setModuleConfig(ComplianceModuleConfig(activeRegulation = regulation, complianceChecks = checks.toList()))
    }

    @Test
    fun protectedModeRefusesUntilTheConfigAllowsAndTheUserHasNotOptedOut() {
        // fresh install: the bundled default config, PROTECTED
        val protectedChecker = factory.createChecker()
        // Nothing has left PROTECTED mode yet, so the default evaluator is in use.
        assertTrue(protectedChecker is DefaultResultEvaluator)
        val refused = protectedChecker.isInterestBasedAdvertisingAllowed("AdProvider")
        assertFalse(refused.value)
        assertEquals(FailReason.APP_PROTECTED_MODE_ACTIVE, refused.failReason)
        // Purchases stay allowed even under protected mode; only advertising is refused.
        assertTrue(protectedChecker.isInAppPurchaseAllowed(null).value)

        configure(Regulations.OPT_OUT)
        val checker = factory.createChecker()
        // Under OPT_OUT with no opt-out stored, advertising passes, while third-party analytics
        // depends on the provider name: one name passes and another is refused.
        assertTrue(checker is OptOutChecker)
        assertTrue(checker.isInterestBasedAdvertisingAllowed("AdProvider").value)
        assertTrue(checker.isThirdPartyAnalyticsAllowed("Firebase").value)
        assertFalse(checker.isThirdPartyAnalyticsAllowed("Other").value)

        // Storing the opt-out flag under its compliance key and building again changes the reason
        // to consent not given.
        storage.putValue(ComplianceDataKey.OPT_OUT.key, true)
        val optedOut = factory.createChecker().isInterestBasedAdvertisingAllowed("AdProvider")
        assertEquals(FailReason.APP_CONSENT_NOT_GIVEN, optedOut.failReason)
    }

    @Test
    fun remoteRejectionAndAgeLimitRefuseWithTheirReasons() {
        // Birth years are taken relative to the current year, so the ages stay 10 and 20 whenever
        // the test runs.
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        // RATE_APP marked protected is refused for remote protected mode, and NON_KIDS_CONTENT
        // carries an AGE evaluator with a limit of 13.
        configure(
            Regulations.OPT_OUT,
            ComplianceCheck(ComplianceChecks.RATE_APP, protectedMode = true),
            ComplianceCheck(
                ComplianceChecks.NON_KIDS_CONTENT,
                evaluatorList = listOf(EvaluatorInfo(Evaluators.AGE, mapOf("AGE_LIMIT" to "13")))
            )
        )
        val checker = factory.createChecker()
        assertEquals(FailReason.REMOTE_PROTECTED_MODE_ACTIVE, checker.isAppRatingAllowed(null).failReason)

        // Age 10 is below 13, so content is refused; at age 20 it passes. The same checker sees
        // both birth years, so the age is read when the check is called.
        storage.setBirthYear(thisYear - 10)
        assertEquals(FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED, checker.isContentAllowed(null).failReason)
        storage.setBirthYear(thisYear - 20)
        assertTrue(checker.isContentAllowed(null).value)
    }

    @Test
    fun gdprUsesTheIabCheckerAndPiplTheConsentScreenOne() {
        configure(Regulations.GDPR)
        // GDPR selects the IAB checker.
        assertTrue(factory.createChecker() is IabComplianceChecker)

        // Under PIPL, data collection is allowed while profiling is refused.
        configure(Regulations.PIPL)
        val pipl = factory.createChecker()
        assertTrue(pipl.isDataCollectionAllowed().value)
        assertFalse(pipl.isProfilingAllowed().value)
    }

    @Test
    fun moduleConfigIsStoredAndReadBackFromItsFile() {
        configure(
            Regulations.OPT_OUT,
            ComplianceCheck(ComplianceChecks.RATE_APP, protectedMode = true)
        )
        // A second store instance reads the config back, so the regulation, the check id and its
        // protected flag all have to survive serialization.
        val reloaded = DefaultComplianceDataStore(LocalFileStore(context), json, analytics, context).loadModuleData()
        assertEquals(Regulations.OPT_OUT, reloaded.config.activeRegulation)
        assertEquals(ComplianceChecks.RATE_APP, reloaded.config.complianceChecks!!.single().id)
        assertTrue(reloaded.config.complianceChecks!!.single().protectedMode)
    }

    @Test
    fun anUnreadableStoredFileIsReportedWithItsStackTraceUnderItsKey() {
        // Writes invalid JSON under the key the store loads the module config from, before any
        // load happens.
        LocalFileStore(context).write("complianceModuleJson", "{not json")
        // Loading does not throw on the bad file; the failure shows up as an analytics event
        // instead.
        DefaultComplianceDataStore(LocalFileStore(context), json, analytics, context).loadModuleData()

        // Exactly one parse-failure event must be logged, and its data is JSON holding a non-empty
        // stack trace under sT.
        val payload = JSONObject(events.single { it.param1 == "pers-retrieve-json-parse" }.data!!)
        assertTrue(payload.getString("sT").isNotEmpty())
    }

    @Test
    fun freshInstallReadsTheBundledDefaultCollector() {
        // With no file written, loading falls back to the bundled default config. Its single
        // collector is the age gate, shown, with a country code in its payload.
        val defaults = DefaultComplianceDataStore(LocalFileStore(context), json, analytics, context).loadModuleData()
        val collector = defaults.config.subjectPreferenceCollectors!!.single()
        assertEquals("age_gate", collector.id)
        assertTrue(collector.show)
        assertTrue(collector.payload!!.containsKey("countryCode"))
    }

    @Test
    fun tcfDataIsVisibleToOtherSdksOnlyUnderTheIabCheckerOnceUnprotected() {
        // The default shared preferences file that Android names after the package, where other
        // code looks for IAB TCF keys.
        val publicPrefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        // The consent string is first written through the compliance storage.
        storage.putValue("IABTCF_TCString", "CP-consent")
        val updater = IabDataVisibilityUpdater(systemData, factory, storage)

        // PROTECTED: the consent string is moved out of the default preferences
        updater.update()
        // Visibility changes land asynchronously, so the test pumps the main looper until the
        // group flag flips.
        awaitUntil { storage.getGroupVisibility(SharedPreferenceGroup.IAB_TCF) == GroupVisibility.PRIVATE }
        // While the group is private, the key is gone from the public file but can still be read
        // through the storage.
        assertFalse(publicPrefs.contains("IABTCF_TCString"))
        assertEquals("CP-consent", storage.getString("IABTCF_TCString"))

        // GDPR together with a passed age limit lets the updater publish: the group turns public
        // and the string is copied back to the default file.
        configure(Regulations.GDPR)
        storage.setAgeLimitPassed(true)
        updater.update()
        awaitUntil { storage.getGroupVisibility(SharedPreferenceGroup.IAB_TCF) == GroupVisibility.PUBLIC }
        assertEquals("CP-consent", publicPrefs.getString("IABTCF_TCString", null))
    }

    @Test
    fun subjectDataIsHandedOnOnlyWhenProfilingIsAllowed() {
        // The facade reads consent through the same storage, so values written below are what it
        // hands on.
        val facade = ComplianceFacade(systemData, SharedPreferencesConsentSource(storage), dataController, factory)
        // Birth year and gender are stored before any config, while PROTECTED mode is still
        // active.
        storage.setBirthYear(1990)
        storage.putValue(ComplianceDataKey.GENDER.key, "f")
        // Without profiling, no subject data is returned and the home country reads DEFAULT.
        assertNull(facade.updateSubjectData(SubjectData.Kind.Default))
        assertEquals("DEFAULT", facade.getHomeCountry())

        configure(Regulations.OPT_OUT)
        // Once OPT_OUT is configured, the stored year and gender come back as SubjectData and the
        // home country reads OPT_OUT.
        assertEquals(SubjectData(1990, "f"), facade.updateSubjectData(SubjectData.Kind.Default))
        assertEquals("OPT_OUT", facade.getHomeCountry())
    }

    /**
     * Polls the condition and runs queued main-looper tasks between tries; after ten seconds it
     * fails with "timed out" rather than hanging.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}
