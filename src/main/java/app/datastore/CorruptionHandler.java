package app.datastore;

import androidx.datastore.core.CorruptionException;

import y7.d_2;

public interface CorruptionHandler {
    /**
     * Receives the CorruptionException raised while reading; the result is returned as a plain
     * Object.
     */
    public Object handleCorruption(CorruptionException ex, d_2 continuation);
}
