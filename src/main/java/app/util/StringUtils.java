/*
 * Null-tolerant text checks, each returning false for null. The character checks scan every char
 * and stop at the first one that fails.
 */
package app.util;

/**
 * The app's one string helper.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True when the text holds at least one character that is not white space. */
    public static boolean hasText(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isWhitespace counts tabs and line breaks but not the no-break space, so
            // text made only of no-break spaces has text.
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /** True for a non-empty run of the digits 0 to 9. */
    public static boolean isNumeric(String text) {
        if (!isNotEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Only the ASCII digits pass; a sign, a decimal point or another script's digits fail,
            // so -1 and 1.5 are false.
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /** True for text made only of Hangul syllables, the only words the dictionary holds. */
    public static boolean isValidWord(String text) {
        // Blank text is rejected first; after that a space fails the range check, so two words
        // with a space between them are invalid.
        if (!hasText(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '\uac00' || text.charAt(i) > '\ud7a3') {
                return false;
            }
        }
        return true;
    }
}
