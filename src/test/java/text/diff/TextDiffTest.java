/*
 * Checks the step codes TextDiff.diff produces when aligning two strings, with the characters of
 * Alphabets.digits() as the member set. Runs of members that differ in length are aligned by edit
 * distance. Equal-length member runs and non-member stretches pair position by position, and any
 * leftover characters are consumed at the end.
 */
package text.diff;

import static org.junit.Assert.assertArrayEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class TextDiffTest {
    private static final Set<Character> DIGITS = new HashSet<>();

    static {
        for (char c : Alphabets.digits().toCharArray()) {
            DIGITS.add(c);
        }
    }

    private static int[] diff(String left, String right) {
        return TextDiff.diff(left.toCharArray(), right.toCharArray(), DIGITS);
    }

    @Test
    public void memberRunsAreAlignedByEditDistance() {
        // 0 keeps a pair, 1 consumes a right character, 2 a left one
        assertArrayEquals(new int[] {0, 0, 1}, diff("12", "123"));
        // For 99 against 199, the extra leading 1 on the right is consumed first (1), and then the
        // two 9s pair.
        assertArrayEquals(new int[] {1, 0, 0}, diff("99", "199"));
        // For 19 against 9, the left 1 is consumed (2), and then the 9s pair.
        assertArrayEquals(new int[] {2, 0}, diff("19", "9"));
        // equal-length runs are paired without comparing
        assertArrayEquals(new int[] {0, 0, 0}, diff("123", "456"));
        assertArrayEquals(new int[] {}, diff("", ""));
    }

    @Test
    public void memberFacingNonMemberWaitsWhileTheOtherSideAdvances() {
        // For 1 against a, the right non-member a is consumed first (1) while the member 1 waits,
        // and then 1 is consumed (2).
        assertArrayEquals(new int[] {1, 2}, diff("1", "a"));
        // For a12 against 34, the left non-member a is consumed (2), and then the equal-length
        // runs 12 and 34 pair.
        assertArrayEquals(new int[] {2, 0, 0}, diff("a12", "34"));
        // outside member runs characters pair without comparing; the rest is consumed at the end
        assertArrayEquals(new int[] {0, 0, 1}, diff("ab", "xyz"));
    }
}
