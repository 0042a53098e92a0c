/*
 * Each thread gets its own Random, created on that thread's first get.
 */
package app.random;

import java.util.Random;

// One java.util.Random per thread, as kotlin's FallbackThreadLocalRandom keeps it.
final class ImplStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
