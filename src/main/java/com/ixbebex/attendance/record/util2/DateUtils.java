package com.ixbebex.attendance.record.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /**
     * Epoch millis of local midnight of a "yyyy-M-d" date, e.g. "2024-3-5"; 0 when it can't be
     * read.
     */
    public static long getTimeByDates(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
