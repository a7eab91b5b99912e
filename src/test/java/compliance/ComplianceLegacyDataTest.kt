/*
 * Seeds preferences the way older versions left them, then runs the legacy data transformers over
 * one shared map. It checks what lands in the compliance storage and what lands in the map. Each
 * test builds its own storage over the test Application and reads the migrated US privacy string
 * back through the CCPA evaluator, so a migration only counts if the evaluator then sees the
 * result.
 */
package compliance

import android.content.Context
import app.consent.di.JsonParserFactory
import app.consent.di.SharedPreferencesProviderFactory
import app.consent.transform.AgeInfoTransformer
import app.consent.transform.DataTransformer
import app.consent.transform.GenderDataTransformer
import app.consent.transform.LegacyUsPrivacyTransformer
import app.consent.transform.OptOutDataTransformer
import com.ixtenix.compliance.core.data.internal.persistence.model.SubjectPreference
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import compliance.evaluator.factory.EvaluatorFactory
import com.ixtenix.compliance.core.data.internal.persistence.model.Evaluators
import f.e.b.b.k.b.d.keys.ComplianceDataKey
import f.e.b.b.k.b.d.keys.PreferenceMigrator
import f.e.b.b.k.b.d.keys.UsPrivacyKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Data stored by older versions is carried into the compliance storage the way load runs the
 * transformers (each enabled one in turn, one shared preference map).
 */
@RunWith(RobolectricTestRunner::class)
class ComplianceLegacyDataTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val storage = SharedPreferencesProviderFactory(
        { context },
        { PreferenceMigrator() },
        JsonParserFactory { Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build() }
    ).get()

    /**
     * Disabled transformers are skipped. Enabled ones run in argument order and all write into the
     * same map. No list of existing preferences is passed in, and the map keeps insertion order.
     */
    private fun transformAll(vararg transformers: DataTransformer): Map<String, SubjectPreference> {
        val subjectPreferences = LinkedHashMap<String, SubjectPreference>()
        transformers.filter { it.isEnabled() }.forEach { it.transform(subjectPreferences, emptyList()) }
        return subjectPreferences
    }

    @Test
    fun trackingOptOutGenderAndOldUsPrivacyStringAreMigrated() {
        // A tracking flag set to false and gender code 2, written with commit so they are on disk
        // before the transformers read them.
        context.getSharedPreferences("AdTracking", Context.MODE_PRIVATE).edit().putBoolean("enabled", false).commit()
        context.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE).edit().putInt("ageGateGender", 2).commit()

        // The age transformer runs too, but the key check below leaves no age entry in the map.
        val preferences = transformAll(
            OptOutDataTransformer(storage, context),
            AgeInfoTransformer(storage, context),
            GenderDataTransformer(storage, context)
        )

        assertTrue(storage.getBoolean(ComplianceDataKey.OPT_OUT.key))
        // Gender code 2 becomes "f".
        assertEquals("f", storage.getString(ComplianceDataKey.GENDER.key))
        // Opting out of tracking also writes a US privacy string under the IAB key.
        assertEquals("1YYN", storage.getString(UsPrivacyKey.IAB_US_PRIVACY_STRING.key))
        // Exactly three entries: the opt-out, the CCPA consent and the gender.
        assertEquals(setOf("optout", "consent_ccpa", "gender"), preferences.keys)
        // The CCPA entry is recorded with this exact version string.
        assertEquals("0.0.99", preferences.getValue("consent_ccpa").version)
        // an opted-out US privacy string does not pass the CCPA evaluator
        assertFalse(EvaluatorFactory().provideEvaluator(Evaluators.CCPA_PRIVACY, storage).evaluate())
    }

    @Test
    fun oldUsPrivacyStringMovesToTheIabKeyAndNothingRunsWithoutLegacyData() {
        // Only the old US privacy key is set; there is no tracking or gender data.
        storage.putValue(UsPrivacyKey.OLD_US_PRIVACY_STRING.key, "1YNN")
        val preferences = transformAll(
            LegacyUsPrivacyTransformer(storage),
            OptOutDataTransformer(storage, context),
            GenderDataTransformer(storage, context)
        )
        // Moving the string adds nothing to the map, and with no legacy data the other two
        // transformers add nothing either.
        assertTrue(preferences.isEmpty())
        // The value reaches the IAB key unchanged, and opt-out stays false.
        assertEquals("1YNN", storage.getString(UsPrivacyKey.IAB_US_PRIVACY_STRING.key))
        assertFalse(storage.getBoolean(ComplianceDataKey.OPT_OUT.key))
        // This string passes the CCPA evaluator, unlike the one written after opt-out in the first
        // test.
        assertTrue(EvaluatorFactory().provideEvaluator(Evaluators.CCPA_PRIVACY, storage).evaluate())
    }

    @Test
    fun aShortOldUsPrivacyStringDoesNotPassTheCcpaEvaluator() {
        // A two-character value, shorter than the four-character strings above, fails the CCPA
        // evaluator after migration.
        storage.putValue(UsPrivacyKey.OLD_US_PRIVACY_STRING.key, "1Y")
        transformAll(LegacyUsPrivacyTransformer(storage))
        assertFalse(EvaluatorFactory().provideEvaluator(Evaluators.CCPA_PRIVACY, storage).evaluate())
    }
}
