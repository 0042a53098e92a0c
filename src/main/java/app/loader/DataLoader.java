/*
 * Reads a DataRepository's value in a task posted to the activity's main looper, stores it in
 * data, then calls the listener. Because the read is posted, data is still unset when load
 * returns, so callers read it in onLoaded.
 */
package app.loader;

import android.app.Activity;
import android.os.Handler;

import app.repository.DataRepository;

/**
 * Loads a repository's data after the caller's current work, on the main thread, then calls back.
 */
public class DataLoader {
    public interface Listener {
        void onLoaded();
    }

    private final DataRepository repository;
    private Listener listener;
    /** What the last load read; null until it has finished. */
    public Object data;

    public DataLoader(DataRepository repository) {
        this.repository = repository;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(Activity activity) {
        new Handler(activity.getMainLooper()).post(() -> {
            data = repository.read();
            // Without a listener the value is still stored in data.
            if (listener != null) {
                listener.onLoaded();
            }
        });
    }
}
