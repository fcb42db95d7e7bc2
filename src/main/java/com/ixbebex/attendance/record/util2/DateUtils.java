package com.ixbebex.attendance.record.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Epoch millis of local midnight of a "yyyy-M-d" date, e.g. "2024-3-5"; 0 when it can't be
     * read.
     */
    public static long getTimeByDates(String date) {
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe.
            // Locale.CHINA fixes how the date is parsed, e.g. "2024-3-5" gives local midnight of 5
            // March.
            return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Whole days from today to a "yyyy年M月d日" date: 0 for today, negative once the date has
     * passed. A date that can't be read counts as today.
     */
    public static int getDaysUntil(String date) {
        Date target;
        try {
            target = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return 0;
        }
        // Today is cut to local midnight so both ends are midnights. Tomorrow then gives 1 at any
        // hour of today, not 0 late in the evening.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Rounded, so a daylight-saving hour between the two midnights does not lose a day.
        return (int) Math.round((target.getTime() - today.getTimeInMillis()) / 86400000.0);
    }
}
