package com.ixtenix.ixbenia.configuration;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One unit (row) of the wall layout: its type, the plan of what fills its slots and its row.
 */
@Keep
public class UnitConfiguration {

    /**
     * The adapter switches on the ordinal.
     */
    public enum UnitType {
        VIDEO,
        ICONS,
        BANNER
    }

    public enum SlotPlan {
        NATIVE_AD,
        CP,
        APP,
        MINI_GAME
    }

    public UnitType unitType;
    public List<SlotPlan> slotPlanList;
    public int rowIdx;

    public UnitType getUnitType() {
        return unitType;
    }

    public void setUnitType(UnitType unitType) {
        this.unitType = unitType;
    }

    public List<SlotPlan> getSlotPlanList() {
        return slotPlanList;
    }

    public void setSlotPlanList(List<SlotPlan> slotPlanList) {
        this.slotPlanList = slotPlanList;
    }

    public int getRowIdx() {
        return rowIdx;
    }

    public void setRowIdx(int rowIdx) {
        this.rowIdx = rowIdx;
    }
}
