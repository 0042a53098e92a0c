/*
 * Groups digits with commas under Locale.US on every device; for example, -1234 gives "-1,234".
 */
package util;

import java.util.Locale;

/**
 * The app's one number formatter: a score with thousands separators, e.g. 1234 gives "1,234".
 */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String format(int value) {
        return String.format(Locale.US, "%,d", value);
    }
}
