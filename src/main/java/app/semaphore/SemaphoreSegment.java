package app.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import app.concurrent.ChainSegment;
import app.concurrent.SlotMarker;

import app.coroutine.ExecutionContext;

final class SemaphoreSegment extends ChainSegment {
    private final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        // capacity() returns the same segmentSize(), so slot indices run from 0 to capacity() - 1.
        this.slots = new AtomicReferenceArray(SemaphoreSupport.segmentSize());
    }

    @Override
    public int capacity() {
        return SemaphoreSupport.segmentSize();
    }

    @Override
    public void clearSlot(int index, Throwable cause, ExecutionContext context) {
        // A cancelled waiter leaves a marker in its slot.
        SlotMarker associatedState = SemaphoreSupport.cancelledMarker();
        this.getSlots().set(index, associatedState);
        // The marker is written before onSlotCleared runs, so that hook already sees the slot
        // cancelled; cause and context are not used.
        this.onSlotCleared();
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
