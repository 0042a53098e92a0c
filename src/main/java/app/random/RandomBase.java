/*
 * Defines integer random generation around one shared platform generator, created once at class
 * load by PlatformRandomFactory. The serializable DEFAULT instance forwards every nextInt and
 * nextIntUntil call to that generator, so all users of DEFAULT share its state.
 */
package app.random;

import app.random.platform.PlatformRandomFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class RandomBase {
    public static final Default DEFAULT = new Default(null);
    private static final RandomBase PLATFORM = PlatformRandomFactory.INSTANCE.create();

    public abstract int nextInt();

    public abstract int nextIntUntil(int i);

    public static final RandomBase getPlatform() {
        return PLATFORM;
    }

    public static final class Default extends RandomBase implements Serializable {
        @Override
        public int nextInt() {
            return getPlatform().nextInt();
        }

        @Override
        public int nextIntUntil(int toExclusive) {
            return getPlatform().nextIntUntil(toExclusive);
        }

        private Default() {
        }

        public Default(DefaultConstructorMarker marker) {
            this();
        }
    }
}
