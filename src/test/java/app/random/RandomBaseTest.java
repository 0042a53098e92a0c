/*
 * Draws 500 values from RandomBase.DEFAULT.nextIntUntil(6), checking that each lies in 0 to 5 and
 * that all six appear; missing one by chance has odds near 1e-39.
 */
package app.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class RandomBaseTest {

    @Test
    public void nextIntUntilStaysInRangeAndReachesEveryValue() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            int value = RandomBase.DEFAULT.nextIntUntil(6);
            assertTrue("out of range: " + value, value >= 0 && value < 6);
            seen.add(value);
        }
        assertEquals(6, seen.size());
    }
}
