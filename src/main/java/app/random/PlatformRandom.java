/*
 * Returns the Random held in implStorage, cast to java.util.Random, and fails the null check when
 * the storage yields nothing.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

public final class PlatformRandom extends RandomProvider {
    private final ImplStorage implStorage = new ImplStorage();

    @Override
    public Random getRandom() {
        Object obj = implStorage.get();
        Intrinsics.checkNotNullExpressionValue(obj, "implStorage.get()");
        return (Random) obj;
    }
}
