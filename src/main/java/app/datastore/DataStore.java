/*
 * Datastore contract: expose the data as a Flow and apply a suspending transform to update it.
 */
package app.datastore;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

public interface DataStore {
    public Flow getScope();
    public Object updateData(Function2 transform, Continuation continuation);
}
