/*
 * Splits a millisecond timestamp into calendar year, month and day in the device's default time
 * zone, which Calendar.getInstance uses.
 */
package app.drarivex.ui;

import java.util.Calendar;

/**
 * Year, month (1-12) and day of a time in milliseconds.
 */
public final class DateParts {
    public final int year;
    public final int month;
    public final int day;

    public DateParts(Long millis) {
        Calendar calendar = Calendar.getInstance();
        // millis is a boxed Long, so passing null throws a NullPointerException when it is unboxed
        // here.
        calendar.setTimeInMillis(millis);
        this.year = calendar.get(Calendar.YEAR);
        // Calendar numbers months from 0, so January is stored as 1.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
