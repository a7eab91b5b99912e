package com.ixtenix.sabretooth

import androidx.lifecycle.Lifecycle
import app.component.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The launcher activity starts on the host with the stand-in engine, through the app graph the init providers built. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun mainActivityStartsAndResumesOnTheStandInEngine() {
        System.setProperty("robolectric.createActivityContexts", "true")
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertTrue(ServiceLocator.component is app.di.AppComponent)
    }
}
