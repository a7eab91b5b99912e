/*
 * Starts the app as a fresh install against a mock web server and checks which of the permissions
 * named by the mediation adapter's networks the start-up flow asks the user for. Each test sets
 * O7AdsNavidad.networkPermissions before startFreshInstall. It then polls on the main thread until
 * the stored set of requested permissions, the explanation dialog or the system request appears.
 * One test seeds an answer from an earlier run and a grant; the other follows the explanation
 * dialog through to a denied system request.
 */
package com.ixtenix.felis.permissions.external

import android.Manifest
import android.content.Context
import app.compliance2.awaitOnMain
import app.compliance2.startFreshInstall
import app.di.CoreComponent
import com.ixtenix.inventory.navidad.O7AdsNavidad
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start-up flow (LorneTia) asks for the dangerous permissions the mediation adapter's networks name (ActivityPagesProvider). */
@RunWith(RobolectricTestRunner::class)
class ExternalPermissionsRequestStartTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        // networkPermissions is shared static state; clearing it keeps the list one test sets out
        // of the next test.
        O7AdsNavidad.networkPermissions = emptyList()
        server.shutdown()
    }

    /**
     * Null until the flow has stored anything, so callers use orEmpty() or compare against a whole
     * set.
     */
    private fun requested(): Set<String>? =
        CoreComponent.instance.preferences.getStringSet("ExternalPermissions.permissionsRequested", null)

    @Test
    fun permissionsAnsweredBeforeOrGrantedAtInstallAreNotAskedFor() {
        val app = RuntimeEnvironment.getApplication()
        // answered in an earlier run; the app's Felis preferences keep it
        app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).edit()
            .putStringSet("ExternalPermissions.permissionsRequested", setOf(Manifest.permission.CAMERA)).commit()
        // CAMERA was answered in an earlier run and POST_NOTIFICATIONS is granted on the next
        // line, so neither needs a system request, yet both are expected in the stored set.
        O7AdsNavidad.networkPermissions = listOf(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val activity = startFreshInstall(server)
        // Waits for two entries: the granted permission is recorded as requested without a
        // request, which the null lastRequestedPermission below confirms.
        awaitOnMain("the permissions step") { requested().orEmpty().size == 2 }

        assertEquals(setOf(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS), requested())
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun theExplanationDialogLeadsToTheSystemRequest() {
        O7AdsNavidad.networkPermissions = listOf(Manifest.permission.READ_PHONE_STATE)
        val activity = startFreshInstall(server)
        val host = activity.supportFragmentManager.findFragmentById(com.ixtenix.sabretooth.R.id.felis_navigation_host_fragment)!!
        // Looked up afresh on each call, because the dialog is a DialogFragment among the
        // navigation host's children and may not exist yet.
        fun explanation() = host.childFragmentManager.fragments.filterIsInstance<androidx.fragment.app.DialogFragment>().firstOrNull()?.dialog
        awaitOnMain("the explanation dialog") { explanation()?.isShowing == true }
        val message = explanation()!!.findViewById<android.widget.TextView>(com.ixtenix.sabretooth.R.id.tv_message)!!.text
        // Each permission's explanation string appears as a bullet line; the assertion message
        // prints the actual text if the check fails.
        assertTrue("$message", message.contains("• " + activity.getString(com.ixtenix.sabretooth.R.string.external_permission_explanation_read_phone_state)))
        // No system request yet: it waits for the positive button.
        assertNull(shadowOf(activity).lastRequestedPermission)

        explanation()!!.findViewById<android.view.View>(com.ixtenix.sabretooth.R.id.btn_positive)!!.performClick()
        awaitOnMain("the system request") { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions)
        // the user denies it: stored as asked, never asked again
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        // A denial is still stored as requested, which is what keeps the permission from being
        // asked for on a later start.
        awaitOnMain("the answer stored") { requested() == setOf(Manifest.permission.READ_PHONE_STATE) }
    }
}
