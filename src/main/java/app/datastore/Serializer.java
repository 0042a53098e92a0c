package app.datastore;

import androidx.datastore.core.CorruptionException;

import java.io.InputStream;
import java.io.OutputStream;

import y7.d_2;

public interface Serializer {
    public Object getDefaultValue();

    /**
     * Declares CorruptionException for input it cannot read back as a value.
     */
    public Object readFrom(InputStream input, d_2 $completion) throws CorruptionException;

    public Object writeTo(Object t, OutputStream output, d_2 $completion);
}
