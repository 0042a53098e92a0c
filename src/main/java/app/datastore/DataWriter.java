package app.datastore;

import mapping.p_2;

import y7.d_2;

public interface DataWriter {
    /**
     * Writes data through the given transform; the result is a plain Object.
     */
    public Object writeData(p_2 transform, d_2 $completion);
}
