/*
 * Checks that the host builds the Application named in the manifest, and that its component is the
 * wiring implementation whose context is that same Application instance.
 */
package com.ixtenix.sabretooth

import org.robolectric.RuntimeEnvironment
import app.context.wiring.ApplicationComponentImpl
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SabretoothApplicationTest {
    @Test
    fun hostCreatesTheApplicationFromTheManifestWithItsComponent() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is SabretoothApplication)
        val component = (app as SabretoothApplication).component
        assertTrue(component is ApplicationComponentImpl)
        // assertSame compares identity, so the component must hold this very Application object.
        assertSame(app, component.getContext())
    }
}
