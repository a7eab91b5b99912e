/*
 * Creates the application component lazily. On start, it injects the application into that
 * component, registers activity lifecycle callbacks and verifies the registered class name.
 */
package com.ixtenix.sabretooth

import android.app.Application
import app.component.FelisStrings
import app.context.wiring.ApplicationComponentImpl
import app.di2.ApplicationComponent
import app.di2.SabretoothComponentHolder
import app.display.obstructions.DisplayObstructionsHelper
import app.links.LifecycleLogger
import app.util.StoreChecks

open class SabretoothApplication : Application(), SabretoothComponentHolder {

    private val lazyEngine: Lazy<ApplicationComponent> =
        lazy { ApplicationComponentImpl(applicationContext, this) }
    override val component: ApplicationComponent by lazyEngine

    override fun onCreate() {
        super.onCreate()
        // Reading value builds the component now, before any callbacks are registered.
        lazyEngine.value.injectApplication(this)
        registerActivityLifecycleCallbacks(LifecycleLogger())
        DisplayObstructionsHelper.registerActivityCallbacks(this)
        // For one rest id value, startup fails unless StoreChecks lists this class's fully
        // qualified name.
        if (getString(FelisStrings.felis_config_rest_id) == "tencent" && !StoreChecks.isRegisteredApplicationClass(
                SabretoothApplication::class.java.name
            )
        ) {
            throw IllegalStateException("Application class name has changed, contact ExampleCo Android team")
        }
    }
}
