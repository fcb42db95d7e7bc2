// Stand-in for the ldf calendar library (com.ldf.calendar, not served here): the MonthPager's
// adapter, written from RecordFragment's calls. It keeps a ring of three pages (pagers) that are
// reused as the pager moves, the selected day, the month/week mode and the mark data.
//
// Every position gets its seed from one anchor (a position and the date selected there): in month
// mode the same day offset months away, in week mode offset weeks away.
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private final OnSelectDateListener onSelectDateListener;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private CalendarAttr.CalendarType calendarType;
    private OnCalendarTypeChanged onCalendarTypeChangedListener;
    private HashMap<String, String> markData = new HashMap<>();

    private int anchorPosition = MonthPager.CURRENT_DAY_INDEX;
    private CalendarDate anchorDate = new CalendarDate();
    private int primaryPosition = -1;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType,
                               IDayRenderer dayRenderer) {
        this.onSelectDateListener = onSelectDateListener;
        this.calendarType = calendarType;
        this.weekArrayType = weekArrayType;
        for (int i = 0; i < 3; i++) {
            pagers.add(new Calendar(context, this, dayRenderer));
        }
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        this.onCalendarTypeChangedListener = listener;
    }

    /** The page ring: position p of the pager is shown by pagers[p % size]. */
    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return calendarType;
    }

    public CalendarAttr.WeekArrayType getWeekArrayType() {
        return weekArrayType;
    }

    public CalendarDate getSelectedDate() {
        return anchorDate;
    }

    /** Keys are dates as "year-month-day" (CalendarDate.toString()); a day with a key is marked. */
    public void setMarkData(HashMap<String, String> markData) {
        this.markData = markData;
    }

    public boolean isMarked(CalendarDate date) {
        return markData.containsKey(date.toString());
    }

    /** Selects date and shows it on the current page. */
    public void notifyDataChanged(CalendarDate date) {
        if (primaryPosition >= 0) {
            anchorPosition = primaryPosition;
        }
        anchorDate = date;
        notifyDataChanged();
    }

    /** Redraws the pages (after the marks changed). */
    public void notifyDataChanged() {
        for (Calendar page : pagers) {
            page.refresh();
        }
    }

    public void switchToMonth() {
        switchTo(CalendarAttr.CalendarType.MONTH);
    }

    /** Week mode, showing row rowIndex of the month on the current page. */
    public void switchToWeek(int rowIndex) {
        int position = primaryPosition >= 0 ? primaryPosition : anchorPosition;
        CalendarDate seed = seedDateFor(position);
        if (Utils.rowInMonthGrid(seed, anchorDate, weekArrayType) != rowIndex) {
            // the selection moves into the row asked for, to its first day of the shown month
            CalendarDate rowStart = Utils.firstCellOfMonth(seed, weekArrayType).modifyDay(rowIndex * 7);
            CalendarDate pick = rowStart;
            for (int i = 0; i < 7; i++) {
                if (seed.monthsUntil(rowStart.modifyDay(i)) == 0) {
                    pick = rowStart.modifyDay(i);
                    break;
                }
            }
            anchorDate = pick;
        }
        anchorPosition = position;
        switchTo(CalendarAttr.CalendarType.WEEK);
    }

    private void switchTo(CalendarAttr.CalendarType type) {
        if (calendarType == type) {
            notifyDataChanged();
            return;
        }
        calendarType = type;
        notifyDataChanged();
        if (onCalendarTypeChangedListener != null) {
            onCalendarTypeChangedListener.onCalendarTypeChanged(type);
        }
    }

    /** The date page position is built around. */
    public CalendarDate seedDateFor(int position) {
        int offset = position - anchorPosition;
        if (calendarType == CalendarAttr.CalendarType.MONTH) {
            return anchorDate.modifyMonth(offset);
        }
        return anchorDate.modifyDay(offset * 7);
    }

    /** A cell of page was tapped. */
    public void onDayClicked(Calendar page, CalendarDate date) {
        int offset = 0;
        if (calendarType == CalendarAttr.CalendarType.MONTH) {
            offset = page.getSeedDate().monthsUntil(date);
        }
        // A day of the month before or after belongs to the neighbouring position.
        anchorPosition = page.getPosition() + offset;
        anchorDate = date;
        notifyDataChanged();
        onSelectDateListener.onSelectDate(date);
        if (offset != 0) {
            onSelectDateListener.onSelectOtherMonth(offset);
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar page = pagers.get(position % pagers.size());
        page.bind(position);
        // The ring page may still be attached for a position the pager is about to drop.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Calendar page = (Calendar) object;
        if (page.getPosition() == position) {
            container.removeView(page);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position == primaryPosition) {
            return;
        }
        primaryPosition = position;
        if (position != anchorPosition) {
            // paged by swipe or arrow: the page's seed becomes the selected day
            anchorDate = seedDateFor(position);
            anchorPosition = position;
            notifyDataChanged();
        }
    }
}
