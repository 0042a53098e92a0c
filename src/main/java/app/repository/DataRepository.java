/*
 * Holds one value fixed at construction; read returns that same value every time.
 */
package app.repository;

/**
 * What a loader reads. There is no ad server: each repository gives the ad unit the app itself holds.
 */
public abstract class DataRepository {
    private final Object data;

    protected DataRepository(Object data) {
        this.data = data;
    }

    public Object read() {
        return data;
    }
}
