// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): the chart legend's
// settings, written from StatisticsFragment's calls. PieChart draws it.
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend {

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    private boolean enabled = true;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private List<LegendEntry> custom;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    /** Entries shown instead of the data set's labels and colours. */
    public void setCustom(List<LegendEntry> entries) {
        this.custom = entries;
    }

    /** The custom entries, or null when the chart builds them from its data. */
    public List<LegendEntry> getCustom() {
        return custom;
    }
}
