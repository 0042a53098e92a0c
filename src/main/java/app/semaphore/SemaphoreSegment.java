package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

import kotlin.coroutines.CoroutineContext;

final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    private final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        // getNumberOfSlots() returns the same segmentSize(), so slot indices run from 0 to
        // getNumberOfSlots() - 1.
        this.slots = new AtomicReferenceArray(SemaphoreSupport.segmentSize());
    }

    @Override
    public int getNumberOfSlots() {
        return SemaphoreSupport.segmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        // A cancelled waiter leaves a marker in its slot.
        Symbol associatedState = SemaphoreSupport.cancelledMarker();
        this.getSlots().set(index, associatedState);
        // The marker is written before onSlotCleaned runs, so that hook already sees the slot
        // cancelled; cause and context are not used.
        this.onSlotCleaned();
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SemaphoreSegment");
        builder.append('[');
        builder.append("id=" + this.id);
        builder.append(", ");
        builder.append("hashCode=" + this.hashCode());
        builder.append(']');
        return builder.toString();
    }
}
