package com.ixtenix.compliance.api

import android.app.Activity
import android.content.Context
import app.compliance.ComplianceListener
import app.compliance.ConsentCallback
import app.compliance.model.ComplianceDataSource
import app.compliance.model.SubjectContext
import felis.callback.Loader
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Compliance module which handles compliance related regulations.
 */
interface Compliance : Loader<Context> {
    /**
     * Sets the current state of the data collector.
     */
    fun setCollectionStatus(status: Int)

    /**
     * Opens the ComplianceDialog UI.
     */

    fun showDialog(activity: Activity)

    /**
     * Opens PreferenceDialog UI
     */
    fun openPreferenceDialog(activity: Activity, callback: ConsentCallback)


    /**
     * Returns the compliance config version, ending in "-NOIMPL" on the module itself.
     */
     val complianceConfigVersion: String
         get() = "2.6.1-NOIMPL"

    /**
     * Used to check if consent was given.
     */
    fun isConsentGiven(): Boolean

    /**
     * Starts the compliance listener that will collect preferences.
     */
    fun startCompliance(activity: Activity)

    /**
     * Starts only one preference collector.
     * By default it will try to start the collector called "all".
     */
    fun collectPreferences(activity: Activity, collectorName: String = "all")

    /**
     * Returns the subject preference datasource which stores the preference information
     */
    val preferenceStore: ComplianceDataSource

    /**
     * Adds a compliance listener.
     */
    fun addListener(listener: ComplianceListener)
    /**
     * Removes a listener previously passed to addListener.
     */
    fun removeListener(listener: ComplianceListener)

    fun clear()

    /**
     * Turns the module's logging on or off at runtime.
     */
    fun setLoggingEnabled(enabled: Boolean)

    /**
     * Takes a SubjectContext rather than a listener object, unlike addListener.
     */
    fun setConsentListener(subjectContext: SubjectContext)

    /**
     * Returns a checker that can be used to easily check certain
     * compliance related permissions.
     *
     * @return Compliance checker.
     */
    fun getComplianceChecker(): ComplianceChecker

    /**
     * Completes once the compliance state is loaded, so a checker asked after it reads loaded
     * data. Complete from the start where there is nothing to load.
     */
    fun getComplianceState(): Deferred<Unit> = CompletableDeferred(Unit)

    /**
     * Whether the preference-settings screen can be opened now; never where there is nothing to collect.
     */
    val canShowPreferencesSettings: Boolean
        get() = false

    /**
     * Lets go of an activity the module's screens were given. The screens hold it only weakly,
     * so there is nothing to free by default.
     */
    fun releaseActivity(activity: Activity) {}
}
