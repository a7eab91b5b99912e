/*
 * Holds the ordered list of unit configurations that make up a layout and can build a default one.
 * defaultConfiguration creates 3 icon units on tablets and 4 otherwise. Each unit has an empty
 * title, an empty item list, max positions -1, an id equal to its index as a string, and a slot
 * plan of MINI_GAME followed by CP.
 */
package com.ixtenix.ixbenia.configuration;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration data class for IxbeNia layout.
 */
@Keep
public class LayoutConfiguration {

    public List<UnitConfiguration> unitConfigurationsList;


    /**
     * Starts with an empty, mutable list, so callers can add units without a null check.
     */
    public LayoutConfiguration() {
        this.unitConfigurationsList = new ArrayList<>();
    }

    public static LayoutConfiguration defaultConfiguration(boolean isTablet) {
        LayoutConfiguration layoutConfiguration = new LayoutConfiguration();
        List<UnitConfiguration> unitConfigurationList = new ArrayList<>();
        int numberOfUnits = isTablet ? 3 : 4;
        for (int i = 0; i < numberOfUnits; i++) {
            IconConfiguration iconConfiguration = new IconConfiguration();
            iconConfiguration.setUnitType(UnitConfiguration.UnitType.ICONS);
            iconConfiguration.setTitle("");
            iconConfiguration.setId(String.valueOf(i));
            iconConfiguration.setMax_positions(-1);
            iconConfiguration.setItems(new ArrayList<>());
            List<UnitConfiguration.SlotPlan> list = new ArrayList<>();
            list.add(UnitConfiguration.SlotPlan.MINI_GAME);
            list.add(UnitConfiguration.SlotPlan.CP);
            // The unit is added before its slot plan is set; this still works because the list
            // holds the same object, which the next line then updates.
            unitConfigurationList.add(iconConfiguration);
            iconConfiguration.setSlotPlanList(list);
        }
        // Replaces the empty list created by the constructor with the newly built units.
        layoutConfiguration.setUnitConfigurationsList(unitConfigurationList);
        return layoutConfiguration;
    }

    public List<UnitConfiguration> getUnitConfigurationsList() {
        return unitConfigurationsList;
    }

    public void setUnitConfigurationsList(List<UnitConfiguration> unitConfigurationsList) {
        this.unitConfigurationsList = unitConfigurationsList;
    }

}
