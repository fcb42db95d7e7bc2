// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): the chart's
// description label; StatisticsFragment only turns it off, and this stand-in has no text to draw.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
