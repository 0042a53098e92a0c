/*
 * Returns the 52 ASCII letters, lowercase first, and the ten decimal digits.
 */
package text.diff;

public abstract class Alphabets {
    public static String letters() {
        return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    }

    public static String digits() {
        return "0123456789";
    }
}
