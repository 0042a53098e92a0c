/*
 * Datastore state that keeps the non-null Throwable thrown while reading, exposed through a
 * getter.
 */
package app.datastore;

import kotlin.jvm.internal.Intrinsics;

final class ReadExceptionState extends DataState {
    private final Throwable readException;

    public ReadExceptionState(Throwable readException) {
        super(null);
        Intrinsics.checkNotNullParameter(readException, "readException");
        this.readException = readException;
    }

    public final Throwable getReadException() {
        return this.readException;
    }
}
