/*
 * Sealed-style base for the datastore's read states, with only private construction.
 */
package app.datastore;

import kotlin.jvm.internal.DefaultConstructorMarker;

abstract class DataState {
    public DataState(DefaultConstructorMarker marker) {
        this();
    }

    private DataState() {}
}
