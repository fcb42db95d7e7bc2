// Stand-in for the ldf calendar library (com.ldf.calendar, not served here): what a day cell
// renderer offers the grid. Implementations are Views (see view.DayView); the grid takes one
// copy() per cell.
package com.ldf.calendar.interf;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {
    /** Gives the cell the day it now shows; refreshContent follows. */
    void setDay(Day day);

    /** Redraws the cell from its day. */
    void refreshContent();

    /** A fresh renderer of the same kind, for another cell. */
    IDayRenderer copy();
}
