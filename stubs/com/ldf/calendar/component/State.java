// Stand-in for the ldf calendar library (com.ldf.calendar, not served here): the state a day cell
// is drawn in.
package com.ldf.calendar.component;

public enum State {
    /** A day of the month the page shows. */
    CURRENT_MONTH,
    /** A day of the month before, filling the first row. */
    PAST_MONTH,
    /** A day of the month after, filling the last rows. */
    NEXT_MONTH,
    /** The selected day. */
    SELECT
}
