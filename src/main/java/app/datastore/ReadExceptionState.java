package app.datastore;

import h8.j_2;

/**
 * Holds the exception raised by a read, fixed at construction.
 */
final class ReadExceptionState extends DataState {
    private final Throwable readException;

    public ReadExceptionState(Throwable readException) {
        super(null);
        j_2.e(readException, "readException");
        this.readException = readException;
    }

    public final Throwable getReadException() {
        return this.readException;
    }
}
