// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): one legend line, a
// colour square and a label.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public int formColor;
    public String label;
}
