/*
 * Formats today's date and measures the gap between two stored days, both in the fixed yyyyMMdd
 * pattern.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Calendar days as "yyyyMMdd" strings. */
public class DateUtils {
    private static final String PATTERN = "yyyyMMdd";
    private static final DateUtils instance = new DateUtils();

    public static DateUtils getInstance() {
        return instance;
    }

    /** Today in the device's time zone. */
    public String getToday() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /** Whole days from first to today; -1 when either is not a date. */
    public static long daysBetween(String first, String today) {
        // Both days are read as UTC midnights, so a daylight-saving change cannot shorten a day.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Strict parsing rejects a month of 13 or a day of 32 instead of rolling it into the next
        // month, so such strings give -1.
        format.setLenient(false);
        try {
            // UTC midnights differ by whole days, so the division is exact: a first day one week
            // back gives 7, and one three days ahead gives -3.
            return (format.parse(today).getTime() - format.parse(first).getTime()) / 86_400_000L;
        } catch (ParseException e) {
            return -1;
        }
    }
}
