package app.datastore;

import mapping.p_2;

import t8.b_2;

import y7.d_2;

public interface DataStore {
    public b_2 getScope();
    /**
     * Applies the transform to the stored data; the result is a plain Object.
     */
    public Object updateData(p_2 transform, d_2 continuation);
}
