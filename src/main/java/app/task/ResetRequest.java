/*
 * Clears every used mark in the word_val table from a background task and reports on the main
 * thread. create builds the task and setListener is chained onto it; start then queues it on
 * AsyncTask's serial executor. When the context has been collected, the result is false and
 * nothing is cleared. Otherwise the result is true, however many rows changed.
 */
package app.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import kr.co.dortanix.neoshiritori.adv.MainApplication;

import app.welrinex.WordDatabase;

public abstract class ResetRequest {
    public static Task create(Context context) {
        return new Task(context);
    }

    /**
     * Clears every used mark (use_yn back to 'N') for a new round; it runs on the same serial
     * executor as the other tasks, so words looked up after a reset see the cleared marks.
     */
    public static class Task extends AsyncTask<Void, Integer, Boolean> {
        private final WeakReference<Context> contextRef;
        private Listener listener;

        public interface Listener {
            void onResult(boolean result);
        }

        private Task(Context context) {
            this.contextRef = new WeakReference(context);
        }

        public void start() {
            // An AsyncTask runs only once, so each new reset needs a new task from create.
            executeOnExecutor(SERIAL_EXECUTOR, new Void[0]);
        }

        private void clearMarks(WordDatabase repository) {
            repository.open2();
            ContentValues values = new ContentValues();
            values.put("use_yn", "N");
            // Only rows still marked Y are updated, so a reset when no word is used changes zero
            // rows and still reports true.
            repository.database.update("word_val", values, "use_yn=?", new String[]{"Y"});
            repository.close2();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Context context = this.contextRef.get();
            if (context == null) {
                return Boolean.valueOf(false);
            }
            clearMarks(((MainApplication) context.getApplicationContext()).getRepository());
            return Boolean.valueOf(true);
        }

        public Task setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (this.listener != null) {
                this.listener.onResult(result.booleanValue());
            }
        }
    }
}
