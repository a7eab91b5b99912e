package com.ixtenix.felis.core.time

import app.component.ServiceLocator
import app.di.AppComponent
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

/**
 * On each resume of the main activity the app compares the wall clock with the time since boot; a device
 * clock set back (here: ten minutes since boot pass while the wall clock moves on only milliseconds) is taken
 * as the new offset, a drift of a few milliseconds is not.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceTimeTest {
    @Test
    fun aClockChangeIsDetectedOnResumeAndASmallDriftIsNot() {
        System.setProperty("robolectric.createActivityContexts", "true")
        HostProviders.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The wall clock runs on while the first pause and resume load their classes: that resume takes the offset.
        activity.pause()
        activity.resume()
        val store = (ServiceLocator.component as AppComponent).deviceTimeStoreProvider.get()
        val offset = store.localDeltaTime

        activity.pause()
        activity.resume()
        assertEquals(offset, store.localDeltaTime)

        activity.pause()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        activity.resume()
        val change = store.localDeltaTime - offset
        assertTrue("offset change $change", change in -600_000L - 1_000L..-600_000L + 1_000L)
    }
}
