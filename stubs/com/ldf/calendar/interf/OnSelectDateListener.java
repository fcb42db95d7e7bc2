// Stand-in for the ldf calendar library (com.ldf.calendar, not served here): the listener told
// when a day is tapped.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    /** A day was tapped and is now the selected day. */
    void onSelectDate(CalendarDate date);

    /** The tapped day lies in another month: -1 the month before, 1 the month after. */
    void onSelectOtherMonth(int offset);
}
