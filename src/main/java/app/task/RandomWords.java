/*
 * Picks a random word from the word_val table on a background thread and hands it to a listener on
 * the main thread. A caller builds a task with create, sets a listener, then calls startWith,
 * which stores the prefix and length limits before running the task on AsyncTask's serial
 * executor. In the background, the prefix's last character selects candidates, or a random row id
 * is used when there is no prefix. One candidate is chosen, its end fields are filled from
 * word_val_dooum, and onPostExecute reports success when a word came back.
 */
package app.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kr.co.dortanix.neoshiritori.adv.MainApplication;

import app.welrinex.WelrinexGame.WelrinexData;
import app.welrinex.WordDatabase;
import app.util.Logger;
import app.util.StringUtils;
import app.util.TextConverter;

public abstract class RandomWords {
    public static RandomWordTask create(Context context, boolean firstWord) {
        return new RandomWordTask(context, firstWord);
    }

    public static class RandomWordTask extends AsyncTask<Void, Integer, WelrinexData> {
        /**
         * Held weakly so the task does not keep the caller's context alive; a cleared reference
         * makes the background step return null and the listener report failure.
         */
        private final WeakReference<Context> contextRef;
        private boolean firstWord;
        private Listener listener;
        /**
         * Zero means no upper bound, and then only words longer than one character are queried.
         */
        private int maxLength;
        /**
         * Zero means any length; otherwise only rows whose length column equals it are queried.
         */
        private int exactLength;
        private String prefix;

        public interface Listener {
            void onResult(boolean success, WelrinexData data);
        }

        private RandomWordTask(Context context, boolean firstWord) {
            this.contextRef = new WeakReference(context);
            this.firstWord = firstWord;
        }

        /**
         * SERIAL_EXECUTOR runs AsyncTasks one after another in submission order; an AsyncTask
         * executes only once, so starting it a second time throws IllegalStateException.
         */
        private void start() {
            executeOnExecutor(SERIAL_EXECUTOR, new Void[0]);
        }

        protected WelrinexData pickInBackground(Void... params) {
            Context context = this.contextRef.get();
            if (context == null) {
                return null;
            }
            return pickWord(context, ((MainApplication) context.getApplicationContext()).getRepository(), this.prefix);
        }

        /**
         * The fields are set before execution begins, so the background thread sees them; the
         * result goes to whatever listener is set when onPostExecute runs.
         */
        public void startWith(String prefix, int exactLength, int maxLength) {
            this.prefix = prefix;
            this.exactLength = exactLength;
            this.maxLength = maxLength;
            start();
        }

        WelrinexData pickWord(Context context, WordDatabase repository, String prefix) {
            ArrayList<WelrinexData> picks = new ArrayList();
            ArrayList<WelrinexData> candidates;
            // Only the prefix's last character matters: for prefix abc, rows whose pre starts with
            // c, or with the dooum form findAfter returns for c, are matched. With no prefix the
            // id is (int)(Math.random()*35000)+1, so 1 to 35000, and only rows with that _id come
            // back.
            if (StringUtils.hasText(prefix)) {
                String last = prefix.substring(prefix.length() - 1, prefix.length());
                candidates = queryWords(context, repository, last, findAfter(context, repository, last), -1, this.firstWord);
            } else {
                // Without a prefix, look up a random row id
                candidates = queryWords(context, repository, "", "", ((int) (Math.random() * 35000.0d)) + 1, this.firstWord);
            }
            int size = candidates.size();
            // The raw index spans -1 to size-2 and is clamped to 0 below; for size 4 it is -1, 0,
            // 1 or 2, so index 0 comes up half the time.
            int index = ((int) (Math.random() * size)) - 1;
            // Prefer one of the first few candidates when enough are available
            if (this.firstWord) {
                // (int)(Math.random()*3)-1 gives -1, 0 or 1, so after clamping, index 0 is chosen
                // two times in three and index 1 one time in three.
                if (size >= 3) {
                    index = ((int) (Math.random() * 3)) - 1;
                }
            } else if (size >= 5) {
                // The values -1 to 3 clamp so that index 0 has a two-in-five chance and indexes 1
                // to 3 one in five each.
                index = ((int) (Math.random() * 5)) - 1;
            }
            // Checked only after the index is drawn; with no candidates the listener later sees
            // success false.
            if (size == 0) {
                return null;
            }
            if (index < 0) {
                index = 0;
            }
            WelrinexData picked = (WelrinexData) candidates.get(index);
            try {
                // The end fields all come from the picked word's last character; an exception here
                // is printed and recorded with FirebaseCrashlytics, but the word is still
                // returned, possibly with those fields only partly set.
                picked.endInfo.pre = picked.text;
                picked.endInfo.wordEnd = picked.endInfo.pre.substring(picked.endInfo.pre.length() - 1, picked.endInfo.pre.length());
                picked.endInfo.wordEnd = picked.text.substring(picked.text.length() - 1, picked.text.length());
                picked.endInfo.wordEndDooum = findAfter(context, repository, picked.endInfo.wordEnd);
                picked.wordDecDooum = picked.endInfo.wordEndDooum;
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return picked;
        }

        /**
         * Returns the decomposed after value of the last word_val_dooum row whose before column
         * contains last, or an empty string when no row matches; each matching row is logged.
         */
        public String findAfter(Context context, WordDatabase repository, String last) {
            String ret = "";
            repository.open2();
            Cursor cursor = repository.database.query("word_val_dooum", new String[]{"before", "after"}, "before like ?", new String[]{"%" + last + "%"}, null, null, null);
            while (cursor.moveToNext()) {
                String before = cursor.getString(cursor.getColumnIndex("before"));
                String after = cursor.getString(cursor.getColumnIndex("after"));
                ret = TextConverter.instance().decompose(after);
                Logger.info("getDooUm", "before=" + before, "after=" + after);
            }
            cursor.close();
            repository.close2();
            return ret;
        }

        public ArrayList queryWords(Context context, WordDatabase repository, String last, String dooum, int bypassId, boolean firstWord) {
            repository.open2();
            ArrayList<WelrinexData> word_list = new ArrayList();
            String[] columns = new String[]{"_id", "pre", "word", "han"};
            String selection;
            // The length filters are built as text; exactLength 3 with maxLength 0 gives " and
            // length=3 and length> 1".
            if (this.exactLength != 0) {
                selection = " and length=" + this.exactLength;
            } else {
                selection = "";
            }
            if (this.maxLength != 0) {
                selection = selection + " and length<=" + this.maxLength;
            } else {
                selection = selection + " and length> 1";
            }
            Cursor cursor;
            if (bypassId == -1) {
                // The limit is appended to the where text, so it ends the generated query and caps
                // the result at 100 rows.
                selection = "(pre like ? or pre like ? )" + selection + " and use_yn not like ? limit 100";
                // Fallback pattern when there is no dooum form
                String[] selectionArgs = new String[]{last + "%", (StringUtils.hasText(dooum) ? dooum : "\uafb9\uafb9\uafb9") + "%", "Y"};
                cursor = repository.database.query(
                        "word_val",
                        columns,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null);
            } else {
                // Replacing the selection drops the length and use_yn filters, so rows with that
                // id come back whatever their length or flag.
                selection = "_id like ?";
                String[] selectionArgs = new String[]{"" + bypassId};
                cursor = repository.database.query(
                        "word_val",
                        columns,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null);
            }

            // Rows whose WelrinexData construction throws are logged and skipped; the rest all
            // carry the same dooum value.
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String pre = cursor.getString(cursor.getColumnIndex("pre"));
                String word = cursor.getString(cursor.getColumnIndex("word"));
                String han = cursor.getString(cursor.getColumnIndex("han"));
                try {
                    word_list.add(new WelrinexData(
                            id,
                            pre,
                            TextConverter.instance().decompose(word),
                            word,
                            TextConverter.instance().decompose(han),
                            han,
                            dooum,
                            1,
                            ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error("selectWordFromEnd", "Error " + e.toString());
                }
            }
            cursor.close();
            repository.close2();
            return word_list;
        }

        @Override
        protected WelrinexData doInBackground(Void... params) {
            return pickInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void notifyResult(WelrinexData result) {
            // A cleared context reference takes precedence, so a word found just before the
            // context went away is still reported as failure; with no listener nothing is
            // reported.
            if (this.contextRef.get() == null && this.listener != null) {
                this.listener.onResult(false, null);
                return;
            }
            if (this.listener != null) {
                this.listener.onResult(result != null, result);
            }
        }

        public RandomWordTask setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onPostExecute(WelrinexData result) {
            notifyResult(result);
        }
    }
}
