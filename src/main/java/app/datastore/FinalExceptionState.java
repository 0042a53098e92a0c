package app.datastore;

import h8.j_2;

/**
 * Holds the exception that ended the store, fixed at construction.
 */
final class FinalExceptionState extends DataState {
    private final Throwable finalException;

    public FinalExceptionState(Throwable finalException) {
        super(null);
        j_2.e(finalException, "finalException");
        this.finalException = finalException;
    }

    public final Throwable getFinalException() {
        return this.finalException;
    }
}
