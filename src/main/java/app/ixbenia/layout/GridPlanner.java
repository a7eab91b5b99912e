package app.ixbenia.layout;

import android.content.Context;

import com.ixtenix.ixbenia.configuration.GWConfiguration;
import com.ixtenix.ixbenia.configuration.IconConfiguration;
import com.ixtenix.ixbenia.configuration.UnitConfiguration;
import com.ixtenix.ixbenia.data.GWAppData;
import com.ixtenix.ixbenia.data.GWBaseData;
import com.ixtenix.ixbenia.data.GWMiniGame;
import com.ixtenix.ixbenia.data.GWOfferData;

import app.utils.CommonUtilsKt;
import ixbenia.IxbeNiaBooleanIds;

import java.util.ArrayList;

/**
 * Splits the unit configurations into rows of units and fills each icon unit from baseDataList.
 * All planning happens in the constructor, and the result is left in rows.
 */
public class GridPlanner {

    public Context context;

    // The configuration that should be respected at all times.
    public GWConfiguration configuration;

    // A raw list of configurations that should be processed.
    public ArrayList<UnitConfiguration> unitConfigs;

    // A list of items that should be distributed amongst given configurations.
    public ArrayList<GWBaseData> baseDataList;

    // Final grid content. Holds all the final ArrayLists that should be shown.
    public ArrayList<ArrayList<GWBaseData>> rows;


    /**
     * baseDataList is consumed: every item placed in a slot is removed from the caller's list.
     * Units are planned in list order, so earlier units get first pick.
     */
    public GridPlanner(Context context, GWConfiguration configuration, ArrayList<UnitConfiguration> configs, ArrayList<GWBaseData> baseDataList) {

        this.context = context;
        this.configuration = configuration;
        this.unitConfigs = configs;
        this.baseDataList = baseDataList;


        this.rows = new ArrayList<>();

        // A row holds two units, or one when the portrait resource flag is set.
        int itemsPerRow = 2;

        if (context.getResources().getBoolean(IxbeNiaBooleanIds.is_portrait)) {
            itemsPerRow = 1;
        }

        // i steps a whole row at a time. With 5 configs and 2 per row, rows start at 0, 2 and 4,
        // and the last row holds one unit.
        for (int i = 0; i < this.unitConfigs.size(); i += itemsPerRow) {

            ArrayList<GWBaseData> currentRowItems = new ArrayList<>();
            boolean plannedDataExists = false;

            for (int j = 0; j < itemsPerRow; j++) {

                // Stops at the end of the list so a short last row is allowed.
                if (i + j >= this.unitConfigs.size()) {
                    break;
                }
                UnitConfiguration rowConfig = this.unitConfigs.get(i + j);

                // If we are dealing with an icon at this position, plan it ahead.
                // This will plan the list of icons as per given configuration.
                if (rowConfig instanceof IconConfiguration) {

                    // An icon unit adds nothing once there is no data left to place.
                    if (baseDataList.size() > 0) {
                        IconConfiguration iconConfig = (IconConfiguration) rowConfig;
                        // Slots for this unit, sized by the unit's or the category's max positions.
                        ArrayList<GWBaseData> iconList = new ArrayList<>();
                        // -1 means the unit sets no limit of its own, so the category limit
                        // applies. Any other value of zero or less gives the unit no slots.
                        if (iconConfig.getMax_positions() != -1) {
                            // We are using the card limit from the unit
                            for (int idx = 0; idx < iconConfig.getMax_positions(); idx++) {
                                iconList.add(idx, new GWBaseData());
                            }
                        } else {
                            // We are using the card limit for the whole game wall instance from config
                            for (int idx = 0; idx < configuration.getCategoryMaxPositions(); idx++) {
                                iconList.add(idx, new GWBaseData());
                            }
                        }

                        int idx;

                        // Fill each slot with the first unused item that matches one of the unit's slot plans.
                        int size = iconList.size();
                        // Slot plans are tried in list order, and the first plan that yields an
                        // item wins. The plan order is therefore each slot's priority.
                        for (idx = 0; idx < size; idx++) {
                            // For each slot, go through its list and see how to fill it (if at all).
                            boolean itemFilled = false;
                            for (int l = 0; l < iconConfig.getSlotPlanList().size(); l++) {
                                UnitConfiguration.SlotPlan itemSet = iconConfig.getSlotPlanList().get(l);
                                // App and CP items are placed only once the game wall session has
                                // reached the boarding icons session. Mini games are not gated
                                // this way.
                                if (itemSet.equals(UnitConfiguration.SlotPlan.APP) && configuration.getBoardingIconsSession() <= CommonUtilsKt.getIxbeNiaSession(context)) {
                                    // Try to find an app where we can fill the space and enabled in config
                                    for (GWBaseData item :
                                            baseDataList) {
                                        if (item.getType() == GWBaseData.ItemType.APP &&
                                                item instanceof GWAppData &&
                                                baseDataList.contains(item)) {
                                            // bindIconData returns the same object it was given,
                                            // so the remove below drops exactly the bound item.
                                            item = bindIconData(item, iconConfig, idx);
                                            iconList.set(idx, item);
                                            // Removing from the list being iterated works only
                                            // because the loop breaks right after. Continuing the
                                            // iteration would throw
                                            // ConcurrentModificationException.
                                            baseDataList.remove(item);
                                            itemFilled = true;
                                            break;
                                        }
                                    }
                                    if (itemFilled) {
                                        break;
                                    }
                                } else if (itemSet.equals(UnitConfiguration.SlotPlan.CP) && configuration.getBoardingIconsSession() <= CommonUtilsKt.getIxbeNiaSession(context)) {
                                    // Try to find a CP we can place and enabled in config
                                    for (GWBaseData item :
                                            baseDataList) {
                                        if (item.getType() == GWBaseData.ItemType.CP &&
                                                item instanceof GWOfferData &&
                                                baseDataList.contains(item)) {
                                            item = bindIconData(item, iconConfig, idx);
                                            iconList.set(idx, item);
                                            baseDataList.remove(item);
                                            itemFilled = true;
                                            break;
                                        }
                                    }
                                    if (itemFilled) {
                                        break;
                                    }
                                } else if (itemSet.equals(UnitConfiguration.SlotPlan.MINI_GAME)) {
                                    // Try to find a minigame that can be filled here.
                                    for (GWBaseData item :
                                            baseDataList) {
                                        if (item.getType() == GWBaseData.ItemType.MINI_GAME &&
                                                item instanceof GWMiniGame &&
                                                baseDataList.contains(item)) {
                                            item = bindIconData(item, iconConfig, idx);
                                            iconList.set(idx, item);
                                            baseDataList.remove(item);
                                            itemFilled = true;
                                            break;
                                        }
                                    }
                                    if (itemFilled) {
                                        break;
                                    }
                                }
                            }
                        }

                        // Drop the empty placeholders, but only when no slot of this unit got an item.
                        ArrayList<GWBaseData> emptyItems = new ArrayList<>();
                        // A slot counts as empty when its name is null.
                        int itemsWithoutName = 0;
                        for (int it=0; it<iconList.size(); it++) {
                            if (iconList.get(it).getName() == null) {
                                emptyItems.add(iconList.get(it));
                                itemsWithoutName++;
                            }
                        }
                        // If any slot was filled, the empty placeholders stay so filled slots keep
                        // their column index. With 4 slots and 1 filled, all 4 entries go into the
                        // row; with none filled, the unit adds nothing.
                        if (itemsWithoutName == iconList.size()) {
                            iconList.removeAll(emptyItems);
                        }
                        // Append this unit's items to the current row
                        currentRowItems.addAll(iconList);
                    }
                } else {
                    // Non-icon units add no items here, but they keep an empty row from ending the
                    // planning.
                    plannedDataExists = true;
                }
            }

            // Add the current row if possible
            if (!currentRowItems.isEmpty()) {
                this.rows.add(currentRowItems);
            } else {
                if (!plannedDataExists) {
                    break;
                }
            }
        }
    }

    // Binds a unit row to the passed in data.
    public final GWBaseData bindIconData(GWBaseData baseData, IconConfiguration config, int idx) {
        // colIdx is the slot index within the unit, not the column within the row. The item is
        // changed in place and then returned.
        baseData.setRowIdx(config.getRowIdx());
        baseData.setColIdx(idx);
        baseData.setUnitId(config.getId());
        baseData.setUnitTypeStr("icon");
        return baseData;
    }
}
