// Stand-in for the ldf calendar library (com.ldf.calendar, not served here): the ViewPager that
// pages the calendar, written from RecordFragment's calls. Page CURRENT_DAY_INDEX is the start;
// the adapter (component.CalendarViewAdapter) gives every other position its month or week.
package com.ldf.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.ldf.calendar.component.CalendarViewAdapter;

public class MonthPager extends ViewPager {
    /** The position the calendar opens on; pages before it are earlier months. */
    public static final int CURRENT_DAY_INDEX = 1000;
    private static final int ROWS = 6;

    private int viewHeight;

    /** Page events, as ViewPager reports them. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public MonthPager(Context context) {
        super(context);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height in pixels of the whole month grid; the pager takes exactly this height. */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /** Height of one row of day cells. */
    public int getCellHeight() {
        return viewHeight / ROWS;
    }

    public int getCurrentPosition() {
        return getCurrentItem();
    }

    /** Row (0-5) of the selected day in the month shown. */
    public int getRowIndex() {
        CalendarViewAdapter adapter = (CalendarViewAdapter) getAdapter();
        return adapter.getPagers().get(getCurrentItem() % adapter.getPagers().size()).getSelectedRowIndex();
    }

    /** Pages offset months on (-1 back, 1 on), after a day of another month was tapped. */
    public void selectOtherMonth(int offset) {
        setCurrentItem(getCurrentItem() + offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
