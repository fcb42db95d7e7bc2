// Stand-in for the ldf calendar library (com.ldf.calendar, not served here): the calendar's
// mode and first-day-of-week settings, written from RecordFragment's calls.
package com.ldf.calendar.component;

public class CalendarAttr {

    /** Whether each pager page shows a whole month or one week. */
    public enum CalendarType {
        WEEK, MONTH
    }

    /** The weekday that opens each row of the grid. */
    public enum WeekArrayType {
        Sunday, Monday
    }
}
