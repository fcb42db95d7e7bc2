// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): what a PieChart
// shows, one data set.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;
    private boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    /** Whether each slice's value is written on it. */
    public void setDrawValues(boolean drawValues) {
        // This stub keeps the flag here; MPAndroidChart sets it on each data set.
        this.drawValues = drawValues;
    }

    public boolean isDrawValues() {
        return drawValues;
    }
}
