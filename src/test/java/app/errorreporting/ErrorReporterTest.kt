package app.errorreporting

import android.app.Application
import app.errorreporting.bugsnag.BugsnagErrorReporting
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorReporterTest {
    /** The host creates a manifest provider when its authority is first resolved. */
    private fun startProcess() {
        RuntimeEnvironment.getApplication().contentResolver
            .acquireContentProviderClient("com.ixtenix.sabretooth.errorreportinginitprovider")!!.close()
    }

    @Test
    fun theInitProviderRegistersBugsnagAndReportsCarryBreadcrumbsMetadataAndCountry() {
        startProcess()
        assertTrue(ErrorReporter.reporters!!.single() is BugsnagErrorReporting)

        ErrorReporter.leaveTaggedBreadcrumb("Ads", "shown")
        ErrorReporter.notifyWithMetadata("slow", mapOf("ms" to 900), BreadcrumbKind.State)
        ErrorReporter.addMetadata("game", "level", 3)
        ErrorReporter.notifyException(IllegalStateException("boom"))

        val event = Bugsnag.getClient().deliveredEvents.last()
        assertEquals("boom", event.originalError.message)
        assertEquals(listOf("[Ads] shown", "slow"), event.breadcrumbs.takeLast(2).map { it.message })
        assertEquals(BreadcrumbType.STATE, event.breadcrumbs.last().type)
        assertEquals(3, event.metadata["game"]!!["level"])
        assertEquals(Locale.getDefault().country, event.metadata["O7"]!!["countryCode"])
    }

    @Test
    fun errorsWithoutStackFramesAreLeftOutOfTheReport() {
        startProcess()
        val cause = RuntimeException("native").apply { stackTrace = emptyArray() }

        ErrorReporter.notifyException(IllegalStateException("outer", cause))

        val event = Bugsnag.getClient().deliveredEvents.last()
        assertEquals(listOf(IllegalStateException::class.java.name), event.errors.map { it.errorClass })
    }
}
