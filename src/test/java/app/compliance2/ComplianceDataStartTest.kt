/*
 * Writes age-gate answers into the older com.ixtenix.agegate preferences before start, so that
 * loading ComplianceManager migrates them. It then runs one compliance update against an OPT_OUT
 * evaluate server. Before the update the wrapper reports the gate as done but an age of 0. After
 * it, the wrapper hands out age, gender and regulation.
 */
package app.compliance2

import android.content.Context
import com.ixtenix.compliance.api.data.SubjectData
import f.e.b.b.k.b.d.keys.ComplianceEventKey
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The age gate answered in an older version is carried over at load; subject data goes out once unprotected. */
@RunWith(RobolectricTestRunner::class)
class ComplianceDataStartTest {
    private val server = evaluateServer("""{"aR":"OPT_OUT"}""")

    @After
    fun stop() = server.shutdown()

    @Test
    fun oldAgeGateAnswerIsMigratedAndHandedOnOnlyOnceUnprotected() {
        // commit writes synchronously, so the values are in place before startFreshInstall reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE).edit()
            .putInt("ageGateResponse", 1).putInt("ageGateYearOfBirth", 1990).putInt("ageGateGender", 2).commit()

        val wrapper = startFreshInstall(server).getComplianceManagerWrapper()
        val storage = complianceManager.sharedPreferenceDataProvider
        assertEquals(1990, storage.getBirthYear())
        assertEquals("PREFERENCES_MIGRATION", storage.getString(ComplianceEventKey.PREFERENCE_COLLECTION_INITIATOR.key))
        assertTrue(wrapper.isAgeGateProcessCompleted())
        // The birth year is already stored, yet the age still reads 0 before the update.
        assertEquals(0, wrapper.getUserAge())

        updateComplianceState("US")

        // The age is the current calendar year minus the migrated birth year, with no birthday
        // taken into account.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, wrapper.getUserAge())
        // The stored gender 2 is expected to come out as the ordinal of the value parsed from "f".
        assertEquals(SubjectData.Gender.parse("f").ordinal, wrapper.getUserGender())
        assertEquals("OPT_OUT", wrapper.getRegulation())
    }
}
