// Stand-in for the ldf calendar library (com.ldf.calendar, not served here): a calendar day with
// month 1-12, written from RecordFragment's calls (no-arg = today, year, month, day).
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

public class CalendarDate implements Serializable {
    private final int year;
    private final int month;
    private final int day;

    /** Today. */
    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The same day offset months away, the day cut to the length of that month (Jan 31 + 1 = Feb 28). */
    public CalendarDate modifyMonth(int offset) {
        int index = year * 12 + (month - 1) + offset;
        int newYear = Math.floorDiv(index, 12);
        int newMonth = Math.floorMod(index, 12) + 1;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(newYear, newMonth - 1, 1);
        return new CalendarDate(newYear, newMonth, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** The day offset days away. */
    public CalendarDate modifyDay(int offset) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** java.util.Calendar's weekday: Calendar.SUNDAY (1) to Calendar.SATURDAY (7). */
    public int getDayOfWeek() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** Months from this date's month to other's month. */
    public int monthsUntil(CalendarDate other) {
        return (other.year - year) * 12 + other.month - month;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    /** year-month-day without zero padding, the key RecordFragment uses for its marks. */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
