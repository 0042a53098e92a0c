/*
 * Records a word in the etc table on a background thread and reports whether the insert worked.
 * setWord stores the word and at once runs the task on AsyncTask's serial executor with the word's
 * text, so the listener should be set first. The background step inserts a row holding that text
 * with the other columns empty, and onPostExecute passes the outcome to the listener.
 */
package app.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import kr.co.dortanix.neoshiritori.adv.MainApplication;

import app.welrinex.WelrinexGame.WelrinexData;
import app.welrinex.WordDatabase;

public abstract class StartWordInserts {
    public static StartWordInsertTask create(Context context) {
        return new StartWordInsertTask(context);
    }

    public static class StartWordInsertTask extends AsyncTask<String, Integer, Long> {
        private final WeakReference<Context> contextRef;
        private Listener listener;
        private WelrinexData word;

        public interface Listener {
            void onResult(boolean success);
        }

        public StartWordInsertTask(Context context) {
            this.contextRef = new WeakReference(context);
        }

        private void executeWith(String word) {
            executeOnExecutor(SERIAL_EXECUTOR, word);
        }

        /**
         * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails; that id
         * becomes the task result.
         */
        private long insertWord(WordDatabase repository, String word) {
            repository.open2();
            ContentValues values = new ContentValues();
            values.put("already_user_start_used_word", word);
            values.put("hanbang_word", "");
            values.put("etc1", "");
            values.put("etc2", "");
            values.put("etc3", "");
            long id = repository.database.insert("etc", null, values);
            repository.close2();
            return id;
        }

        protected Long insertInBackground(String... params) {
            Context context = this.contextRef.get();
            if (context == null) {
                return null;
            }
            // A missing parameter inserts an empty string; a cleared context returns null, which
            // later counts as failure.
            return Long.valueOf(insertWord(((MainApplication) context.getApplicationContext()).getRepository(), params.length >= 1 ? params[0] : ""));
        }

        /**
         * word must be non-null because its text is read at once, and a second call throws because
         * an AsyncTask runs only once.
         */
        public void setWord(WelrinexData word) {
            this.word = word;
            executeWith(word.text);
        }

        @Override
        protected Long doInBackground(String... params) {
            return insertInBackground(params);
        }

        protected void notifyResult(Long result) {
            if (this.contextRef.get() == null && this.listener != null) {
                this.listener.onResult(false);
                return;
            }
            if (this.listener != null) {
                // Success means a real row id came back: null (context gone) and -1 (insert
                // failed) both report false.
                this.listener.onResult(result != null && result.longValue() != -1);
            }
        }

        public StartWordInsertTask setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onPostExecute(Long result) {
            notifyResult(result);
        }
    }
}
