package app.datastore;

import h8.e_2;

abstract class DataState {
    /**
     * The marker is ignored; subclasses pass null to reach the private constructor.
     */
    public DataState(e_2 marker) {
        this();
    }

    private DataState() {}
}
