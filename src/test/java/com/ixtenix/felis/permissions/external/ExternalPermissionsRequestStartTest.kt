package com.ixtenix.felis.permissions.external

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.compliance2.awaitOnMain
import app.compliance2.startFreshInstall
import app.di.CoreComponent
import external.permissions.repository.PermissionsProvider
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A permissions provider another part of the program would register (ServiceLoader); asks for what a test sets. */
class PermissionsAskedInTest : PermissionsProvider {
    override fun getRequestedPermissions(activity: FragmentActivity): List<String> = permissions
    override fun load(arg: Unit) = Unit

    companion object {
        @Volatile var permissions: List<String> = emptyList()
    }
}

/** P5: the start-up flow (LorneTia) asks for the dangerous permissions the registered providers name. */
@RunWith(RobolectricTestRunner::class)
class ExternalPermissionsRequestStartTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        PermissionsAskedInTest.permissions = emptyList()
        server.shutdown()
    }

    private fun requested(): Set<String>? =
        CoreComponent.instance.preferences.getStringSet("ExternalPermissions.permissionsRequested", null)

    @Test
    fun permissionsAnsweredBeforeOrGrantedAtInstallAreNotAskedFor() {
        val app = RuntimeEnvironment.getApplication()
        // answered in an earlier run; the app's Felis preferences keep it
        app.getSharedPreferences("FelisCore", Context.MODE_PRIVATE).edit()
            .putStringSet("ExternalPermissions.permissionsRequested", setOf(Manifest.permission.CAMERA)).commit()
        PermissionsAskedInTest.permissions = listOf(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val activity = startFreshInstall(server)
        awaitOnMain("the permissions step") { requested().orEmpty().size == 2 }

        assertEquals(setOf(Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS), requested())
        assertNull(shadowOf(activity).lastRequestedPermission)
    }
}
