package com.ixbebex.attendance.record.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.ixbebex.attendance.record.R;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;

/**
 * 月历的日期格子: the day number, a filled circle on the selected day, a ring on today, and a dot
 * under the number when the day is in the adapter's mark data (a day with a record).
 */
public class CustomDayView extends DayView {
    private static final int COLOR_MAIN = Color.parseColor("#6779FF");
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_OTHER_MONTH = Color.parseColor("#C8C8C8");

    private final TextView dateTv;
    private final View markView;
    private final CalendarDate today = new CalendarDate();

    public CustomDayView(Context context) {
        this(context, R.layout.custom_day);
    }

    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateTv = findViewById(R.id.tv_day);
        markView = findViewById(R.id.v_day_mark);
        // The dot's drawable never changes; each refresh only sets whether it is visible.
        markView.setBackground(oval(COLOR_MAIN, 0));
    }

    @Override
    public void refreshContent() {
        CalendarDate date = day.getDate();
        dateTv.setText(String.valueOf(date.getDay()));
        // Selection is checked first, so when today is selected it gets the filled circle, not the
        // ring.
        if (day.getState() == State.SELECT) {
            dateTv.setBackground(oval(COLOR_MAIN, 0));
            dateTv.setTextColor(Color.WHITE);
        } else if (date.equals(today)) {
            dateTv.setBackground(oval(Color.TRANSPARENT, COLOR_MAIN));
            dateTv.setTextColor(COLOR_MAIN);
        } else {
            // Every branch sets both the background and the text colour, so nothing from an
            // earlier refresh of this cell is left over.
            dateTv.setBackground(null);
            dateTv.setTextColor(day.getState() == State.CURRENT_MONTH ? COLOR_TEXT : COLOR_OTHER_MONTH);
        }
        // INVISIBLE rather than GONE keeps the dot's space in the layout whether or not the day is
        // marked.
        markView.setVisibility(day.isMarked() ? View.VISIBLE : View.INVISIBLE);
        super.refreshContent();
    }

    @Override
    public IDayRenderer copy() {
        // Uses the same layout resource, so every copy has the same views as this one.
        return new CustomDayView(getContext(), layoutResource);
    }

    /** A circle filled with fill, with a 1dp ring of stroke when stroke is not 0. */
    private GradientDrawable oval(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fill);
        if (stroke != 0) {
            // 1dp converted to pixels and rounded, e.g. a density of 2.75 gives a 3 px ring.
            drawable.setStroke(Math.round(getResources().getDisplayMetrics().density), stroke);
        }
        return drawable;
    }
}
