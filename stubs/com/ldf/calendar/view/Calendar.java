// Stand-in for the ldf calendar library (com.ldf.calendar, not served here): one page of the
// MonthPager. It shows the month of its seed date as six rows of seven day cells, or in week mode
// only the week that holds the seed, each cell a copy of the adapter's day renderer.
package com.ldf.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

@SuppressLint("ViewConstructor")
public class Calendar extends ViewGroup {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final CalendarViewAdapter adapter;
    private final IDayRenderer[] cells = new IDayRenderer[ROWS * COLUMNS];
    private final Day[] days = new Day[ROWS * COLUMNS];
    private int position = -1;
    private CalendarDate seedDate = new CalendarDate();

    public Calendar(Context context, CalendarViewAdapter adapter, IDayRenderer dayRenderer) {
        super(context);
        this.adapter = adapter;
        for (int i = 0; i < cells.length; i++) {
            final int index = i;
            cells[i] = dayRenderer.copy();
            View cell = (View) cells[i];
            cell.setOnClickListener(v -> this.adapter.onDayClicked(this, days[index].getDate()));
            addView(cell);
        }
    }

    /** The date this page is built around: a day of the month (or week) it shows. */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /** The pager position this page currently shows, -1 before it is first shown. */
    public int getPosition() {
        return position;
    }

    public void bind(int position) {
        this.position = position;
        refresh();
    }

    /** Rebuilds every cell from the adapter's seed, selection and marks for this position. */
    public void refresh() {
        if (position < 0) {
            return;
        }
        seedDate = adapter.seedDateFor(position);
        CalendarAttr.WeekArrayType weekArrayType = adapter.getWeekArrayType();
        boolean month = adapter.getCalendarType() == CalendarAttr.CalendarType.MONTH;
        CalendarDate first = month
                ? Utils.firstCellOfMonth(seedDate, weekArrayType)
                : Utils.firstDayOfWeek(seedDate, weekArrayType);
        int shown = month ? ROWS * COLUMNS : COLUMNS;
        CalendarDate selected = adapter.getSelectedDate();
        for (int i = 0; i < cells.length; i++) {
            View cell = (View) cells[i];
            if (i >= shown) {
                cell.setVisibility(GONE);
                continue;
            }
            CalendarDate date = first.modifyDay(i);
            State state;
            if (date.equals(selected)) {
                state = State.SELECT;
            } else {
                int diff = seedDate.monthsUntil(date);
                state = diff < 0 ? State.PAST_MONTH : diff > 0 ? State.NEXT_MONTH : State.CURRENT_MONTH;
            }
            days[i] = new Day(state, date, adapter.isMarked(date));
            cells[i].setDay(days[i]);
            cells[i].refreshContent();
            cell.setVisibility(VISIBLE);
        }
        requestLayout();
        invalidate();
    }

    /** Row of the selected day in this page's month grid; 0 when the grid does not hold it. */
    public int getSelectedRowIndex() {
        int row = Utils.rowInMonthGrid(seedDate, adapter.getSelectedDate(), adapter.getWeekArrayType());
        return Math.max(row, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cellWidth = width / COLUMNS;
        int cellHeight = height / ROWS;
        for (IDayRenderer cell : cells) {
            ((View) cell).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / COLUMNS;
        int cellHeight = (b - t) / ROWS;
        for (int i = 0; i < cells.length; i++) {
            View cell = (View) cells[i];
            if (cell.getVisibility() == GONE) {
                continue;
            }
            int left = (i % COLUMNS) * cellWidth;
            int top = (i / COLUMNS) * cellHeight;
            cell.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
