// Stand-in for Play Games' AnnotatedData (play-services-games is not served): data loaded from the
// game server.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
