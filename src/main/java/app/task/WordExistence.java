/*
 * Checks on a background thread whether a word is already stored in the
 * already_user_start_used_word column of the etc table, the column StartWordInserts writes.
 * setWord stores the word and starts the task on AsyncTask's serial executor, so the listener
 * should be set before it. The listener gets completed false when the context is gone, and
 * otherwise completed true with the lookup answer.
 */
package app.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import kr.co.dortanix.neoshiritori.adv.MainApplication;

import app.welrinex.WordDatabase;
import app.util.StringUtils;

public abstract class WordExistence {
    public static ExistsCheckTask create(Context context) {
        return new ExistsCheckTask(context);
    }

    public static class ExistsCheckTask extends AsyncTask<Void, Integer, Boolean> {
        private final WeakReference<Context> contextRef;
        private Listener listener;
        private String word;

        public interface Listener {
            void onResult(boolean completed, boolean exists);
        }

        private ExistsCheckTask(Context context) {
            this.contextRef = new WeakReference(context);
        }

        private void start() {
            executeOnExecutor(SERIAL_EXECUTOR, new Void[0]);
        }

        protected Boolean checkInBackground(Void... params) {
            Context context = this.contextRef.get();
            if (context == null) {
                return null;
            }
            return Boolean.valueOf(check(context, ((MainApplication) context.getApplicationContext()).getRepository(), this.word));
        }

        public void setWord(String word) {
            this.word = word;
            start();
        }

        /**
         * Words that StringUtils.hasText rejects answer false without opening the repository.
         */
        boolean check(Context context, WordDatabase repository, String word) {
            if (!StringUtils.hasText(word)) {
                return false;
            }
            return existsInDb(context, repository, word);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return checkInBackground(params);
        }

        public boolean existsInDb(Context context, WordDatabase repository, String word) {
            repository.open2();
            // The word is the whole LIKE pattern with no added wildcards, so it matches stored
            // values equal to it, ignoring ASCII case as SQLite's LIKE does, unless it contains %
            // or _.
            Cursor cursor = repository.database.query("etc", new String[]{"_id", "already_user_start_used_word", "hanbang_word", "etc1", "etc2", "etc3"}, "(already_user_start_used_word like ? ) limit 100", new String[]{word}, null, null, null);
            boolean valid = false;
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String startWord = cursor.getString(cursor.getColumnIndex("already_user_start_used_word"));
                String hanbang_word = cursor.getString(cursor.getColumnIndex("hanbang_word"));
                String etc1 = cursor.getString(cursor.getColumnIndex("etc1"));
                String etc2 = cursor.getString(cursor.getColumnIndex("etc2"));
                String etc3 = cursor.getString(cursor.getColumnIndex("etc3"));
                // Any returned row is enough; valid ends true when at least one row matched.
                valid = true;
            }
            cursor.close();
            repository.close2();
            return valid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void notifyResult(Boolean result) {
            // A null background result only happens when the context reference is cleared, and a
            // cleared weak reference stays cleared, so with a listener set this branch catches
            // that case before result is unboxed.
            if (this.contextRef.get() == null && this.listener != null) {
                this.listener.onResult(false, false);
                return;
            }
            if (this.listener != null) {
                this.listener.onResult(true, result.booleanValue());
            }
        }

        public ExistsCheckTask setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            notifyResult(result);
        }
    }
}
