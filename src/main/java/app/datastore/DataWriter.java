/*
 * Contract for applying a suspending transform that writes new data.
 */
package app.datastore;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public interface DataWriter {
    public Object writeData(Function2 transform, Continuation $completion);
}
