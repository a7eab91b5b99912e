/*
 * Starts a fresh install against a server that evaluates to one compliance config, then asks the
 * main activity's wrapper the same checks before and after updateComplianceState("US"), so the one
 * wrapper object must follow the state change without being fetched again.
 */
package com.ixtenix.engine.compliance

import app.compliance2.evaluateServer
import app.compliance2.startFreshInstall
import app.compliance2.updateComplianceState
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The checks the engine asks through the main activity's wrapper follow the evaluated config. */
@RunWith(RobolectricTestRunner::class)
class ComplianceManagerWrapperStartTest {
    private val server = evaluateServer("""{"aR":"OPT_OUT","cC":[{"id":"RATE_APP","pM":true}]}""")

    @After
    fun stop() = server.shutdown()

    @Test
    fun engineChecksFollowTheEvaluatedConfig() {
        val wrapper = startFreshInstall(server).getComplianceManagerWrapper()
        assertFalse(wrapper.isCompliant("INTEREST_BASED_ADS", "AdProvider"))
        assertTrue(wrapper.isCompliant("IN_APP_PURCHASES", "coins"))

        updateComplianceState("US")

        assertTrue(wrapper.isCompliant("INTEREST_BASED_ADS", "AdProvider"))
        // RATE_APP, the only check the config lists by id, is refused after the update.
        assertFalse(wrapper.isCompliant("RATE_APP", ""))
        assertFalse(wrapper.isCompliant("THIRD_PARTY_ANALYTICS", "Other"))
    }
}
