package app.storage.core

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import app.component.ServiceLocator
import app.di.AppComponent
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * From the app's start: the UID looked up when the main activity starts is taken over from another of the
 * publisher's apps installed on the device (through its common-data provider), and this app serves it in turn
 * to the others through its own provider from the manifest.
 * Runs in a process of its own (see the pom): the UID is looked up once, at the first activity.
 */
@RunWith(RobolectricTestRunner::class)
class UidStartTest {
    /** The other app's side, as it answers on a device: its common-data provider's UID row. */
    class SisterAppProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("id", "value")).apply { addRow(arrayOf<Any>(2, "sister-uid")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    private fun idleUntil(condition: () -> Boolean) = EngineHost.await(5000, condition)

    @Test
    fun theUidOfAnotherInstalledAppIsTakenOverAndShared() {
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        val sister = ComponentName("com.examplegames.sister", "com.examplegames.sister.Main")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(sister)
            addIntentFilterForActivity(sister, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        Robolectric.setupContentProvider(SisterAppProvider::class.java, "com.examplegames.sister.o7common.contentprovider")
        HostProviders.install()
        Robolectric.buildActivity(MainActivity::class.java).setup()

        val retriever = (ServiceLocator.component as AppComponent).uidRetrieverProvider.get()
        assertTrue("uid", idleUntil { retriever.getUid() != null })
        assertEquals("sister-uid", retriever.getUid())

        val served = RuntimeEnvironment.getApplication().contentResolver
            .query(Uri.parse("content://com.ixtenix.sabretooth.o7common.contentprovider/data/2"), null, null, null, null)!!
        served.use {
            assertTrue(it.moveToFirst())
            assertEquals("sister-uid", it.getString(it.getColumnIndexOrThrow("value")))
        }
    }
}
