/*
 * Marks one word as used in the word_val table from a background task and reports the outcome on
 * the main thread. create builds the task and setListener is chained onto it; start then stores
 * the word and queues the task on AsyncTask's serial executor. The context is held weakly, and
 * when it is gone the task returns false without touching the database.
 */
package app.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import kr.co.dortanix.neoshiritori.adv.MainApplication;

import app.welrinex.WelrinexGame.WelrinexData;
import app.welrinex.WordDatabase;

public abstract class EndWordRequest {
    public static Task create(Context context) {
        return new Task(context);
    }

    /**
     * Marks one word as used (use_yn 'Y') by its row id, so it is neither offered nor accepted again
     * until ResetRequest clears the marks; it runs on the same serial executor as the other tasks.
     */
    public static class Task extends AsyncTask<Void, Integer, Boolean> {
        private final WeakReference<Context> contextRef;
        private Listener listener;
        private WelrinexData word;

        public interface Listener {
            void onResult(boolean result);
        }

        private Task(Context context) {
            this.contextRef = new WeakReference(context);
        }

        public void start(WelrinexData word) {
            // Set before execution because doInBackground reads it on the worker thread.
            this.word = word;
            // An AsyncTask runs only once; calling start again throws IllegalStateException, so
            // each word needs a new task from create.
            executeOnExecutor(SERIAL_EXECUTOR, new Void[0]);
        }

        private boolean markUsed(WordDatabase repository, String id) {
            repository.open2();
            ContentValues values = new ContentValues();
            values.put("use_yn", "Y");
            // Matches by _id, so rows is 0 and the result false when no row has that id.
            int rows = repository.database.update("word_val", values, "_id=?", new String[]{id});
            repository.close2();
            return rows > 0;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Context context = this.contextRef.get();
            if (context == null) {
                return Boolean.valueOf(false);
            }
            // The word database comes from MainApplication, so the application context must be of
            // that class.
            return Boolean.valueOf(markUsed(((MainApplication) context.getApplicationContext()).getRepository(), this.word.id));
        }

        public Task setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Without a listener the result is dropped.
            if (this.listener != null) {
                this.listener.onResult(result.booleanValue());
            }
        }
    }
}
