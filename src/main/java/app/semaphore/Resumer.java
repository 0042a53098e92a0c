/*
 * Contract for an object that a waiter is resumed through, with a resume attempt that takes a
 * handle, a direct completion and a cancellation check. ResumerDefaults.unlock completes a resumer
 * with the given element or with null.
 */
package app.semaphore;

import app.coroutine.ResumeHandle;

public interface Resumer {
    Object tryResume(Object value, ResumeHandle handle);

    void complete(Object value);

    boolean isCancelled();

    public abstract static class ResumerDefaults {
        // Bit 0 of mask means the caller left element at its default (null).
        public static void unlock(Resumer resumer, Object element, int mask, Object defaultArgs) {
            // Any non-null defaultArgs is rejected before the resumer is touched.
            if (defaultArgs != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            } else {
                if ((mask & 1) != 0) {
                    element = null;
                }

                resumer.complete(element);
            }
        }
    }
}
