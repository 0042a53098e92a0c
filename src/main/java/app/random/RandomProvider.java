/*
 * Implements RandomBase by forwarding every call to the java.util.Random that the subclass
 * returns.
 */
package app.random;

import java.util.Random;

// kotlin.random.AbstractPlatformRandom: every call goes to the java.util.Random given by getRandom().
public abstract class RandomProvider extends RandomBase {
    public abstract Random getRandom();

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public int nextIntUntil(int until) {
        // java.util.Random throws IllegalArgumentException when until is zero or negative.
        return getRandom().nextInt(until);
    }
}
