/*
 * Checks that the consent storage, built the way the compliance graph builds it, puts compliance
 * keys in a private preferences file and IAB keys in the app's default preferences. It also checks
 * that hiding and showing the TCF group moves stored keys between the two files, and that values
 * survive a new instance. Each test asserts both through the storage API and by reading the two
 * files directly, so the file layout is fixed as well as the API.
 */
package compliance

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.consent.di.JsonParserFactory
import app.consent.di.SharedPreferencesProviderFactory
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.sharedpreferences.GroupVisibility
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import f.e.b.b.k.b.d.keys.ComplianceStorage
import f.e.b.b.k.b.d.keys.PreferenceMigrator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Consent storage through the storage factories the compliance graph uses.
 */
@RunWith(RobolectricTestRunner::class)
class ComplianceStorageTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds a new storage on every call over the same application context, so all instances share
     * the same preference files. Without that, the reopened instance in the first test could not
     * read what the first one wrote.
     */
    private fun storage(): ComplianceStorage {
        val json = JsonParserFactory { Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build() }
        return SharedPreferencesProviderFactory({ context }, { PreferenceMigrator() }, json).get()
    }

    /**
     * The app's default preferences file, named as the package name plus "_preferences". IAB keys
     * are expected here while their group is public.
     */
    private fun publicPrefs() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    private fun privatePrefs() = context.getSharedPreferences("O7CompliancePrivateHiddenPreferences", Context.MODE_PRIVATE)

    @Test
    fun complianceValuesArePrivateWhileIabValuesStayVisibleToOtherSdks() {
        val storage = storage()
        storage.setBirthYear(1990)
        storage.putValue("IABTCF_TCString", "CP-consent")

        assertEquals(1990, storage.getBirthYear())
        // The birth year goes only to the private file, while the TCF string lands in the default
        // one.
        assertTrue(privatePrefs().contains("O7Compliance_BirthYear"))
        assertFalse(publicPrefs().contains("O7Compliance_BirthYear"))
        assertEquals("CP-consent", publicPrefs().getString("IABTCF_TCString", null))
        assertEquals(ComplianceMode.PROTECTED, storage.getComplianceMode())

        // hiding the TCF group moves its stored keys; showing it again moves them back
        storage.setGroupVisibility(SharedPreferenceGroup.IAB_TCF, GroupVisibility.PRIVATE)
        assertFalse(publicPrefs().contains("IABTCF_TCString"))
        // The key is gone from the default file but still readable through the storage, so
        // getString looks in whichever file the key's group currently uses.
        assertEquals("CP-consent", storage.getString("IABTCF_TCString"))
        storage.setGroupVisibility(SharedPreferenceGroup.IAB_TCF, GroupVisibility.PUBLIC)
        assertEquals("CP-consent", publicPrefs().getString("IABTCF_TCString", null))

        // the key index survives a new storage instance; null removes a value
        val reopened = storage()
        assertEquals(1990, reopened.getBirthYear())
        reopened.setBirthYear(null)
        assertNull(reopened.getBirthYear())
        // The cleared birth year is absent from the non-empty map, which leaves only the TCF
        // string.
        assertEquals(mapOf("IABTCF_TCString" to "CP-consent"), reopened.getNonEmptyPreferences())
    }

    @Test
    fun aFractionalNumberFromTheWebAppIsKeptAsAFloat() {
        val storage = storage()
        // the web app's JSON numbers arrive as Doubles
        storage.putValues(mapOf("O7Compliance_Weight" to 0.5))
        assertEquals(mapOf("O7Compliance_Weight" to 0.5f), storage.getNonEmptyPreferences())
        storage.putValues(mapOf("O7Compliance_Weight" to 2.0))
        // getFloat throws on a value of another type. Reading 2.0 back this way shows that a
        // whole-number Double is stored as a Float too, not as an integer.
        assertEquals(2f, privatePrefs().getFloat("O7Compliance_Weight", 0f))
    }

    @Test
    fun consentStringStoredBeforeFirstRunMarksGdprApplies() {
        // Committed before the storage exists, so its construction finds a consent string already
        // present and writes IABTCF_gdprApplies as 1.
        publicPrefs().edit().putString("IABTCF_TCString", "CP-old").commit()
        val storage = storage()
        assertEquals(1, publicPrefs().getInt("IABTCF_gdprApplies", 0))
        assertEquals("CP-old", storage.getString("IABTCF_TCString"))
    }

    @Test
    fun sequenceValuesFollowOnFromTheStoredOne() {
        val storage = storage()
        val first = storage.nextSequenceValue("O7ComplianceEvent_CollectionId")
        // Only the range of the first value is fixed here; the next call must return exactly one
        // more, so for example 41 follows 40.
        assertTrue(first in 0 until 10_000_000)
        assertEquals(first + 1, storage.nextSequenceValue("O7ComplianceEvent_CollectionId"))
    }
}
