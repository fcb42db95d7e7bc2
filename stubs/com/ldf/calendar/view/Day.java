// Stand-in for the ldf calendar library (com.ldf.calendar, not served here): what one grid cell
// shows, handed to the day renderer.
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

public class Day {
    private final State state;
    private final CalendarDate date;
    private final boolean marked;

    public Day(State state, CalendarDate date, boolean marked) {
        this.state = state;
        this.date = date;
        this.marked = marked;
    }

    public State getState() {
        return state;
    }

    public CalendarDate getDate() {
        return date;
    }

    /** True when the adapter's mark data holds this date ("year-month-day"). */
    public boolean isMarked() {
        return marked;
    }
}
