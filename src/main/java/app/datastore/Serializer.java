/*
 * Converts a value to and from streams with suspending calls, supplying a default value; readFrom
 * may signal CorruptionException.
 */
package app.datastore;

import androidx.datastore.core.CorruptionException;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;

public interface Serializer {
    public Object getDefaultValue();

    public Object readFrom(InputStream input, Continuation $completion) throws CorruptionException;

    public Object writeTo(Object t, OutputStream output, Continuation $completion);
}
