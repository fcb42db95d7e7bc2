// Stand-in for the ldf calendar library (com.ldf.calendar, not served here): dp conversion, the
// list slide RecordFragment calls when it switches month/week, and the grid arithmetic the
// calendar pages share.
package com.ldf.calendar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.model.CalendarDate;

public final class Utils {

    private Utils() {
    }

    public static int dpi2px(Context context, float dpi) {
        return (int) (context.getResources().getDisplayMetrics().density * dpi + 0.5f);
    }

    /**
     * Slides the list under the calendar so that its top edge sits y pixels below the top of
     * parent, over duration milliseconds. The list keeps its place through the top margin it has in
     * parent, so the new place survives later layouts.
     */
    public static void scrollTo(CoordinatorLayout parent, final RecyclerView child, int y, int duration) {
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(params.topMargin, y - parent.getPaddingTop());
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            params.topMargin = (Integer) animation.getAnimatedValue();
            child.setLayoutParams(params);
        });
        animator.start();
    }

    /** Column 0-6 of date in a row that opens on the weekday weekArrayType names. */
    public static int columnOf(CalendarDate date, CalendarAttr.WeekArrayType weekArrayType) {
        // java.util.Calendar counts Sunday as 1 .. Saturday as 7
        int fromSunday = date.getDayOfWeek() - 1;
        return weekArrayType == CalendarAttr.WeekArrayType.Monday ? (fromSunday + 6) % 7 : fromSunday;
    }

    /** The first day of the week row that holds date. */
    public static CalendarDate firstDayOfWeek(CalendarDate date, CalendarAttr.WeekArrayType weekArrayType) {
        return date.modifyDay(-columnOf(date, weekArrayType));
    }

    /** The day in the top-left cell of the six-row grid for the month of seed. */
    public static CalendarDate firstCellOfMonth(CalendarDate seed, CalendarAttr.WeekArrayType weekArrayType) {
        return firstDayOfWeek(new CalendarDate(seed.getYear(), seed.getMonth(), 1), weekArrayType);
    }

    /** Row 0-5 of date in the month grid of seed, or -1 when the grid does not hold it. */
    public static int rowInMonthGrid(CalendarDate seed, CalendarDate date, CalendarAttr.WeekArrayType weekArrayType) {
        CalendarDate first = firstCellOfMonth(seed, weekArrayType);
        for (int i = 0; i < 42; i++) {
            if (first.modifyDay(i).equals(date)) {
                return i / 7;
            }
        }
        return -1;
    }
}
