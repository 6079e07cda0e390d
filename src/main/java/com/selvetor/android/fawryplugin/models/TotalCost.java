/*
 * Combines a list of Cost items into one total whose value is recomputed from the list on each
 * call, with a fixed title and resource id for display.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.NumberUtils;

public class TotalCost {
    private String title;
    private String displayedValue;
    private double value;
    private List<Cost> costs;
    private int titleResId;

    public TotalCost() {
        this.costs = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, so later adds or removals by the caller change the
     * total.
     */
    public TotalCost(List<Cost> costs) {
        this.costs = costs;
    }

    public List<Cost> getCosts() {
        return costs;
    }

    public String getDisplayedValue() {
        return NumberUtils.formatDecimal(getValue(), 2, 4) + " EGP";
    }

    public String getTitle() {
        return "total";
    }

    public int getTitleResId(){
        return R.string.total_cost;
    }
    public double getValue() {
        // Sums each cost's value on every call, and a null or empty list yields 0. For example,
        // costs of 100 and 10 give 110, which is shown with the same formatting Cost uses.
        double value = 0;
        if (costs != null && !costs.isEmpty()) {
            for (Cost cost : costs) {
                value += cost.getValue();
            }
        }
        return value;
    }

    public void setCosts(List<Cost> costs) {
        this.costs = costs;
    }

    public void setDisplayedValue(String displayedValue) {
        this.displayedValue = displayedValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
