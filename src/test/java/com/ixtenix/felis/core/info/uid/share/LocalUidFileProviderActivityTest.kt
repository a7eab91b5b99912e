package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import android.content.Intent
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The sharing side: another of the publisher's apps asks for "<this app's id>.UID"; the manifest's activity
 * answers with the .uid file through the manifest's file provider, or cancels while there is no file.
 */
@RunWith(RobolectricTestRunner::class)
class LocalUidFileProviderActivityTest {
    private fun ask(): Pair<Int, Intent?> {
        val context = RuntimeEnvironment.getApplication()
        val request = Intent("${context.packageName}.UID").setPackage(context.packageName)
        val component = context.packageManager.resolveActivity(request, 0)!!.activityInfo
        assertEquals(LocalUidFileProviderActivity::class.java.name, component.name)
        val activity = Robolectric.buildActivity(LocalUidFileProviderActivity::class.java, request).setup().get()
        return shadowOf(activity).resultCode to shadowOf(activity).resultIntent
    }

    @Test
    fun theUidFileIsHandedOverOnlyWhenThereIsOne() {
        assertEquals(Activity.RESULT_CANCELED, ask().first)

        File(RuntimeEnvironment.getApplication().filesDir, ".uid").writeText("felis-1234")
        val (code, result) = ask()
        assertEquals(Activity.RESULT_OK, code)
        assertEquals("com.ixtenix.sabretooth.o7uid.fileprovider", result!!.data!!.authority)
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, result.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
