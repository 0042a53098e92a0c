/*
 * Looks up a typed word in the word_val table on a background thread and returns its first
 * matching row to a listener. startSearch stores the word, a required first letter with an
 * alternative, and length limits, then runs the task on AsyncTask's serial executor. The
 * background step rejects empty words and words starting with neither letter, queries the
 * normalized word among rows whose use_yn is not Y, and fills the match's end fields, looking up
 * its ending's dooum form in word_val_dooum. onPostExecute reports success when a match came back.
 */
package app.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kr.co.dortanix.neoshiritori.adv.MainApplication;

import app.welrinex.WelrinexGame.WelrinexData;
import app.welrinex.WordDatabase;
import app.util.Logger;
import app.util.StringUtils;
import app.util.TextConverter;

public abstract class WordLookups {
    public static final String TAG;

    public static WordLookupTask create(Context context) {
        return new WordLookupTask(context);
    }

    public static class WordLookupTask extends AsyncTask<Void, Integer, WelrinexData> {
        private final WeakReference<Context> contextRef;
        private int exactLength;
        private String firstLetter;
        private Listener listener;
        /**
         * Zero makes the length filter fall back to length greater than 1.
         */
        private int minLengthOver;
        /**
         * The accepted alternative to firstLetter; it is also copied into the match's
         * wordDecDooum.
         */
        private String secondLetter;
        private String word;

        public interface Listener {
            void onResult(boolean success, WelrinexData data);
        }

        private WordLookupTask(Context context) {
            this.contextRef = new WeakReference(context);
        }

        private void start() {
            executeOnExecutor(SERIAL_EXECUTOR, new Void[0]);
        }

        protected WelrinexData lookupInBackground(Void... params) {
            Context context = this.contextRef.get();
            if (context == null) {
                return null;
            }
            return findWord(context, ((MainApplication) context.getApplicationContext()).getRepository(), this.word);
        }

        public void startSearch(String word, String firstLetter, String secondLetter, int exactLength, int minLengthOver) {
            this.word = word;
            this.firstLetter = firstLetter;
            this.secondLetter = secondLetter;
            this.exactLength = exactLength;
            this.minLengthOver = minLengthOver;
            start();
        }

        @Override
        protected WelrinexData doInBackground(Void... params) {
            return lookupInBackground(params);
        }

        public WelrinexData findWord(Context context, WordDatabase repository, String word) {
            if (!StringUtils.hasText(word)) {
                return null;
            }
            // Only the first character is tested: with firstLetter a and secondLetter b, apple and
            // bee are queried, while cat returns null without touching the database.
            String first = word.substring(0, 1);
            // When a required first letter is set, the word must start with it or its alternative
            if (StringUtils.hasText(this.firstLetter)) {
                if (first.equals(this.firstLetter) || first.equals(this.secondLetter)) {
                    return queryWord(context, repository, word);
                }
                return null;
            }
            return queryWord(context, repository, word);
        }

        public WelrinexData queryWord(Context context, WordDatabase repository, String word) {
            repository.open2();
            Logger.info("DB Version=" + repository.database.getVersion());
            ArrayList<WelrinexData> wordList = new ArrayList();
            String[] columns = new String[]{"_id", "pre", "word", "han"};
            String selection;
            String sWord;
            // The filters combine: exactLength 4 with minLengthOver 2 gives " and length=4 and
            // length>2", and both zero give " and length> 1".
            if (this.exactLength != 0) {
                selection = " and length=" + this.exactLength;
            } else {
                selection = "";
            }
            if (this.minLengthOver != 0) {
                selection = selection + " and length>" + this.minLengthOver;
            } else {
                selection = selection + " and length> 1";
            }
            // The normalized word is the LIKE pattern with no wildcards, so only rows whose word
            // equals it, ignoring ASCII case, match unless it holds % or _.
            Cursor cursor = repository.database.query(
                    "word_val",
                    columns,
                    "word like ? and "
                            + "use_yn not like ?" + selection,
                    new String[]{TextConverter.instance().normalize(word), "Y"},
                    null,
                    null,
                    null);

            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String pre = cursor.getString(cursor.getColumnIndex("pre"));
                sWord = cursor.getString(cursor.getColumnIndex("word"));
                String han = cursor.getString(cursor.getColumnIndex("han"));
                try {
                    WelrinexData data = new WelrinexData(
                            id,
                            pre,
                            TextConverter.instance().decompose(sWord),
                            sWord,
                            TextConverter.instance().decompose(han),
                            han,
                            "",
                            0,
                            "");
                    wordList.add(data);
                } catch (Exception e) {
                    Logger.error(WordLookups.TAG, "Error " + e.toString());
                }
            }
            cursor.close();
            repository.close2();
            // With no rows left, including rows dropped because construction threw, the result is
            // null and the listener sees failure.
            if (wordList.size() <= 0) {
                return null;
            }

            WelrinexData match = wordList.get(0);
            match.endInfo.pre = match.text;
            // The end character is taken at the input word's last position: for input abc this is
            // substring(2, 3) of the match text.
            match.endInfo.wordEnd = match.endInfo.pre.substring(word.length() - 1, word.length());
            // findAfter opens the repository again, since queryWord closed it just above.
            match.endInfo.wordEndDooum = findAfter(context, repository, match.endInfo.wordEnd);
            // wordDecDooum comes from the search's second letter, not from the findAfter result.
            match.wordDecDooum = this.secondLetter;
            return match;
        }

        /**
         * Returns the decomposed after value of the last word_val_dooum row whose before contains
         * last, or an empty string when none match.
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

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void notifyResult(WelrinexData result) {
            // A cleared context reports failure even when a match was found; with no listener
            // nothing is reported.
            if (this.contextRef.get() == null && this.listener != null) {
                this.listener.onResult(false, null);
                return;
            }
            if (this.listener != null) {
                this.listener.onResult(result != null, result);
            }
        }

        public WordLookupTask setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected void onPostExecute(WelrinexData result) {
            notifyResult(result);
        }
    }

    static {
        // Tag passed to the logger when a row cannot be turned into WelrinexData.
        TAG = "g";
    }
}
