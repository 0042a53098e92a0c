/*
 * A single shared factory whose create returns a new PlatformRandom, typed as RandomBase, on every
 * call.
 */
package app.random.platform;

import app.random.PlatformRandom;
import app.random.RandomBase;

// kotlin.internal.PlatformImplementations.defaultPlatformRandom().
public final class PlatformRandomFactory {
    public static final PlatformRandomFactory INSTANCE = new PlatformRandomFactory();

    public RandomBase create() {
        return new PlatformRandom();
    }
}
