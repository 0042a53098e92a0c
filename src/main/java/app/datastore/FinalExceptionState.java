/*
 * Datastore state that holds a non-null Throwable, read back through its getter, as the final
 * failure.
 */
package app.datastore;

import kotlin.jvm.internal.Intrinsics;

final class FinalExceptionState extends DataState {
    private final Throwable finalException;

    public FinalExceptionState(Throwable finalException) {
        // Passing null reaches DataState's marker constructor, which forwards to the private one.
        super(null);
        Intrinsics.checkNotNullParameter(finalException, "finalException");
        this.finalException = finalException;
    }

    public final Throwable getFinalException() {
        return this.finalException;
    }
}
