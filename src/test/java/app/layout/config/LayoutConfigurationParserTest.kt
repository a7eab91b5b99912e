/*
 * Parses two unit objects and checks their slot plans. An unknown "pP" entry such as "VIDEO_AD" is
 * dropped and the remaining order is kept. A banner with no "pP" key gets an empty list, while its
 * "is" items are still read.
 */
package app.layout.config

import com.ixtenix.ixbenia.configuration.UnitConfiguration.SlotPlan
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The slot plans of the wall's icon and banner units, as read from the grid's layout. */
@RunWith(RobolectricTestRunner::class)
class LayoutConfigurationParserTest {
    private val parser = LayoutConfigurationParser()

    @Test
    fun anUnknownSlotPlanIsSkippedAndAUnitWithoutPlansHasNone() {
        val icons = parser.parseIcons(JSONObject("""{"id":"top","pP":["MINI_GAME","VIDEO_AD","CP"]}"""), 0)
        assertEquals(listOf(SlotPlan.MINI_GAME, SlotPlan.CP), icons.slotPlanList)

        val banner = parser.parseBanner(JSONObject("""{"id":"b","is":[{"id":"puzzle"}]}"""), 1)
        assertEquals(emptyList<SlotPlan>(), banner.slotPlanList)
        assertEquals("puzzle", banner.items[0].id)
    }
}
