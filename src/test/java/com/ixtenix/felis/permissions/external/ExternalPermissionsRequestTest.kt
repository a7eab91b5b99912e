package com.ixtenix.felis.permissions.external

import android.Manifest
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
class ExternalPermissionsRequestTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        PermissionsAskedInTest.permissions = emptyList()
        server.shutdown()
    }

    private fun requested(): Set<String>? =
        CoreComponent.instance.preferences.getStringSet("ExternalPermissions.permissionsRequested", null)

    @Test
    fun aPermissionGrantedAtInstallIsRememberedWithoutAsking() {
        PermissionsAskedInTest.permissions = listOf(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val activity = startFreshInstall(server)
        awaitOnMain("the permissions step") { requested() != null }

        assertEquals(setOf(Manifest.permission.POST_NOTIFICATIONS), requested())
        assertNull(shadowOf(activity).lastRequestedPermission)
    }
}
