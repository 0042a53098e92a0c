/*
 * Gives a fixed segment size of 16 and one shared Symbol instance for the CANCELLED marker.
 */
package app.semaphore;

import kotlinx.coroutines.internal.Symbol;

// The private SEGMENT_SIZE and CANCELLED of kotlinx.coroutines.sync.SemaphoreKt.
final class SemaphoreSupport {
    private static final Symbol CANCELLED = new Symbol("CANCELLED");

    static int segmentSize() {
        return 16;
    }

    static Symbol cancelledMarker() {
        return CANCELLED;
    }
}
