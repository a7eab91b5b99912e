/*
 * Turns one category JSON object into unit configurations. parseIcons builds an ICONS unit and
 * parseBanner builds a BANNER unit. Both first call parseSlotPlans for the slot plan list, then
 * read the same "is" icon array, filling missing fields with defaults instead of failing. Bad slot
 * plan entries are only logged through Logger2. The parser keeps no state between calls, so the
 * methods can be called in any order.
 */
package app.layout.config;

import app.links.Logger2;

import com.ixtenix.ixbenia.configuration.BannerConfiguration;
import com.ixtenix.ixbenia.configuration.IconConfiguration;
import com.ixtenix.ixbenia.configuration.IconItemConfiguration;
import com.ixtenix.ixbenia.configuration.UnitConfiguration.SlotPlan;
import com.ixtenix.ixbenia.configuration.UnitConfiguration.UnitType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutConfigurationParser {

    private static final String					TAG			= "LayoutConfigurationParser";


    /**
     * Returns a new list on each call, empty when "pP" is absent or not an array. Each entry is
     * turned into a string and matched by the case-sensitive SlotPlan.valueOf. An entry naming no
     * constant is logged and skipped, so the result can be shorter than the JSON array.
     */
    public final ArrayList<SlotPlan> parseSlotPlans(JSONObject categoryJsonItem) {
        JSONArray	jSlots	= categoryJsonItem.optJSONArray("pP");
        ArrayList<SlotPlan> slotPlans = new ArrayList<SlotPlan>();

        for (int i = 0; jSlots != null && i < jSlots.length(); i++) {
            try {
                slotPlans.add(SlotPlan.valueOf(jSlots.get(i).toString()));
            } catch (JSONException e) {
                Logger2.error(TAG, "Failed to add slot", e);
            } catch (IllegalArgumentException e) {
                Logger2.error(TAG, "Failed to add slot", e);
            }
        }

        return slotPlans;
    }

    /**
     * Icon entries come from "is". A missing id becomes "cat_" plus categoryId, so category 3
     * gives "cat_3". A missing title becomes "" and a missing "mPs" becomes -1.
     */
    public final IconConfiguration parseIcons(final JSONObject categoryJsonItem, final int categoryId){
        final IconConfiguration iconsConfiguration = new IconConfiguration();
        final ArrayList<IconItemConfiguration>	iconsList		= new ArrayList<IconItemConfiguration>();
        iconsConfiguration.setUnitType(UnitType.ICONS);
        ArrayList<SlotPlan> slotPlans = parseSlotPlans(categoryJsonItem);
        iconsConfiguration.setSlotPlanList(slotPlans);



        String			id				= categoryJsonItem.optString("id", "cat_" + categoryId);
        String			title	= categoryJsonItem.optString("t",	"");
        Integer	maxPositions			= categoryJsonItem.optInt(
                "mPs", -1);

        JSONArray	iconsJsonArray	= null;

        // icons

        if (categoryJsonItem.optJSONArray("is") != null){

            // Each icon falls back to "" for its id, tag and title and to -1 for its index, so
            // incomplete entries are still added in array order.
            iconsJsonArray = categoryJsonItem.optJSONArray("is");

            for (int j = 0; j < iconsJsonArray.length(); ++j){
                JSONObject	iconJsonItem		= iconsJsonArray.optJSONObject(j);
                final IconItemConfiguration iconItemConfiguration = new IconItemConfiguration();
                String			iconId					= iconJsonItem.optString("id", "");
                Integer from	= iconJsonItem.optInt("i", -1);
                String			tag			= iconJsonItem.optString("ta", "");
                String			iconTitle				= iconJsonItem.optString("t", "");

                iconItemConfiguration.setId(iconId);
                iconItemConfiguration.setIndex(from);
                iconItemConfiguration.setTag(tag);
                iconItemConfiguration.setTitle(iconTitle);

                iconsList.add(iconItemConfiguration);
            }
        }

        iconsConfiguration.setId(id);
        iconsConfiguration.setTitle(title);
        iconsConfiguration.setMax_positions(maxPositions);
        iconsConfiguration.setItems(iconsList);

        return iconsConfiguration;

    }

    /**
     * Reads the same "is" icon items as parseIcons but sets no title or max positions. Instead,
     * "mSs" gives the max sessions, which default to 10 when missing or not a number.
     */
    public final BannerConfiguration parseBanner(final JSONObject categoryJsonItem, final int categoryId) {
        final BannerConfiguration bannerConfiguration = new BannerConfiguration();
        bannerConfiguration.setUnitType(UnitType.BANNER);
        ArrayList<SlotPlan> slotPlans = parseSlotPlans(categoryJsonItem);

        bannerConfiguration.setSlotPlanList(slotPlans);

        String id = categoryJsonItem.optString("id", "cat_" + categoryId);
        Integer maxSessions =  categoryJsonItem.optInt("mSs", 10);

        final ArrayList<IconItemConfiguration> iconsList = new ArrayList<IconItemConfiguration>();
        JSONArray iconsJsonArray = null;

        if (categoryJsonItem.optJSONArray("is") != null){

            iconsJsonArray = categoryJsonItem.optJSONArray("is");

            for (int j = 0; j < iconsJsonArray.length(); ++j) {
                JSONObject iconJsonItem = iconsJsonArray.optJSONObject(j);
                final IconItemConfiguration iconItemConfiguration = new IconItemConfiguration();
                String iconId = iconJsonItem.optString("id", "");
                Integer from = iconJsonItem.optInt("i", -1);
                String tag = iconJsonItem.optString("ta", "");
                String iconTitle = iconJsonItem.optString("t", "");

                iconItemConfiguration.setId(iconId);
                iconItemConfiguration.setIndex(from);
                iconItemConfiguration.setTag(tag);
                iconItemConfiguration.setTitle(iconTitle);

                iconsList.add(iconItemConfiguration);
            }
        }
        bannerConfiguration.setId(id);
        bannerConfiguration.setItems(iconsList);
        bannerConfiguration.setMaxSessions(maxSessions);

        return bannerConfiguration;

    }


}
