/*
 * Formats epoch milliseconds as text and tells whether an instant lies on today's date in a chosen
 * time zone.
 */
package beltaria.ghana.main.util.t;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * Formats epoch milliseconds with the pattern, e.g. "dd-MM-yyyy", in the default time zone.
     */
    public static String formatDate(long millis, String pattern) {
        // A new SimpleDateFormat per call, since that class keeps mutable state and one instance
        // may not be shared across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Whether the instant falls on the current day in the given time zone.
     */
    public static boolean isToday(long millis, TimeZone timeZone) {
        Calendar now = Calendar.getInstance(timeZone);
        Calendar time = Calendar.getInstance(timeZone);
        time.setTimeInMillis(millis);
        // Year and day of year must both match; day alone would count the same date a year earlier
        // as today.
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }
}
