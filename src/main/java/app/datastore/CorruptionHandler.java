/*
 * Declares a suspending callback that receives a CorruptionException when stored data cannot be
 * read.
 */
package app.datastore;

import androidx.datastore.core.CorruptionException;

import kotlin.coroutines.Continuation;

public interface CorruptionHandler {
    public Object handleCorruption(CorruptionException ex, Continuation continuation);
}
