package app.felis.uid

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.component.ServiceLocator
import app.di.AppComponent
import com.ixtenix.felis.core.info.uid.provider.UidRequestActivity
import com.ixtenix.sabretooth.DeviceState
import com.ixtenix.sabretooth.EngineHost
import com.ixtenix.sabretooth.HostProviders
import com.ixtenix.sabretooth.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * From the app's start: another of the publisher's apps without a common-data provider hands over its UID
 * through its ".UID" activity, which answers with a file of its file provider; the program keeps that UID.
 * Runs in a process of its own (see the pom): the UID is looked up once, at the first activity.
 */
@RunWith(RobolectricTestRunner::class)
class IntentUidStartTest {
    /** The other app's file provider, as it answers on a device: the file holding its UID. */
    class BetaFileProvider : ContentProvider() {
        override fun onCreate() = true
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val file = File(RuntimeEnvironment.getApplication().cacheDir, "beta-uid").apply { writeText("beta-uid-55\n") }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Test
    fun theUidAnotherAppHandsOverThroughItsUidActivityIsKept() {
        System.setProperty("robolectric.createActivityContexts", "true")
        DeviceState.consentGivenInAnEarlierRun()
        val app = RuntimeEnvironment.getApplication()
        val launcher = ComponentName("com.examplegames.beta", "com.examplegames.beta.Main")
        val uidActivity = ComponentName("com.examplegames.beta", "com.examplegames.beta.UidActivity")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            addActivityIfNotPresent(uidActivity)
            addIntentFilterForActivity(uidActivity, IntentFilter("com.examplegames.beta.UID", "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        Robolectric.setupContentProvider(BetaFileProvider::class.java, "com.examplegames.beta.o7uid.fileprovider")
        HostProviders.install()
        Robolectric.buildActivity(MainActivity::class.java).setup()

        // The program relays the request through its own activity; the other app answers it.
        var relay: Intent? = null
        assertTrue("relay started", EngineHost.await { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == UidRequestActivity::class.java.name }?.also { relay = it } != null })
        val requestActivity = Robolectric.buildActivity(UidRequestActivity::class.java, relay).setup().get()
        val request = shadowOf(requestActivity).nextStartedActivityForResult
        assertEquals("com.examplegames.beta.UID", request.intent.action)
        shadowOf(requestActivity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://com.examplegames.beta.o7uid.fileprovider/uid")))

        val retriever = (ServiceLocator.component as AppComponent).uidRetrieverProvider.get()
        assertTrue("uid", EngineHost.await { retriever.getUid() != null })
        assertEquals("beta-uid-55", retriever.getUid())
        assertTrue(".uid", EngineHost.await { File(app.filesDir, ".uid").let { it.exists() && it.readText().contains("beta-uid-55") } })
    }
}
