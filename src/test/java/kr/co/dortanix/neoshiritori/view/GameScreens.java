/*
 * Static helpers shared by the play-screen tests. waitUntil drives Robolectric's main looper while
 * real background threads run. send and click act on the screen and then idle. lastTitle,
 * lastMessage and confirmLast work on the most recently listed CommonAlertDialog fragment.
 * wordCount and wordAt read the word RecyclerView. db, dooum and follower query the app's
 * dictionary copy to choose words the game must accept, so db can only be opened after a screen
 * has started.
 */
package kr.co.dortanix.neoshiritori.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.co.dortanix.neoshiritori.R;
import kr.co.dortanix.neoshiritori.adv.MainApplication;
import kr.co.dortanix.view.CommonAlertDialog;

/** Helpers for the play-screen tests: waiting on the app's tasks, its dialogs, its word list and its dictionary. */
public final class GameScreens {
    private GameScreens() {
    }

    /** Lets background tasks finish and runs the main looper, advancing its clock by stepMillis each round. */
    public static void waitUntil(BooleanSupplier condition, long stepMillis) {
        // The limit is 3000 rounds of 10 ms real sleep, about 30 s; with a step of 100 ms that
        // also moves the looper clock by up to 300 s. The final assertion turns a timeout into the
        // message "condition not reached".
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep ends the wait as a test failure.
                throw new AssertionError(e);
            }
            // A step of 0 runs only the tasks due now and never moves the clock, so delayed posts
            // never fire; pass a step when the awaited event is delayed, as the finish waits do
            // with 100.
            if (stepMillis > 0) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            } else {
                shadowOf(getMainLooper()).idle();
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, 0);
    }

    static void send(Activity a, String word) {
        ((EditText) a.findViewById(R.id.etInput)).setText(word);
        click(a, R.id.btnSend);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted, so callers can read the result
        // right away.
        shadowOf(getMainLooper()).idle();
    }

    private static CommonAlertDialog lastDialog(Activity a) {
        CommonAlertDialog last = null;
        // The fragment list is walked to its end, and the last CommonAlertDialog found is kept;
        // the result is null when none is listed.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonAlertDialog) {
                last = (CommonAlertDialog) f;
            }
        }
        return last;
    }

    static String lastTitle(Activity a) {
        CommonAlertDialog d = lastDialog(a);
        // Title and message are read from the dialog fragment's arguments, so they are available
        // even before its views exist.
        return d == null ? null : d.getArguments().getString("KEY_TITLE");
    }

    static String lastMessage(Activity a) {
        CommonAlertDialog d = lastDialog(a);
        return d == null ? null : d.getArguments().getString("KEY_MSG");
    }

    static void confirmLast(Activity a) {
        ((AlertDialog) lastDialog(a).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static int wordCount(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The text the list shows for item i. */
    static String wordAt(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound, so any position can be read, including items that
        // are not laid out on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return ((TextView) holder.itemView.findViewById(R.id.tvWord)).getText().toString();
    }

    static int localScore(Activity a) {
        return ((MainApplication) a.getApplication()).getSettings().localCount;
    }

    static int resultScore(Activity a) {
        // The result is -1 when the screen set no result extra under the leaderboard_score key.
        return shadowOf(a).getResultIntent().getIntExtra(a.getString(R.string.leaderboard_score), -1);
    }

    /** The app's copy of the dictionary (made by the dictionary check). */
    static SQLiteDatabase db(Context c) {
        // The database is opened read-write so tests can mark words as used.
        return SQLiteDatabase.openDatabase(c.getApplicationInfo().dataDir + "/databases/welrinex_enc_201223.db", null, SQLiteDatabase.OPEN_READWRITE);
    }

    static String last(String word) {
        // This returns the last character of the word, which for a Hangul word is its final
        // syllable; an empty word throws.
        return word.substring(word.length() - 1);
    }

    /** The initial-sound form of a syllable, or "" when the rule leaves it alone. */
    static String dooum(SQLiteDatabase db, String syllable) {
        try (Cursor c = db.rawQuery("SELECT after FROM word_val_dooum WHERE before = ?", new String[]{syllable})) {
            // The result is "" when the table has no row for the syllable, and follows and
            // follower treat that as no alternative form.
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    static boolean follows(String word, String end, String dooum) {
        return word.startsWith(end) || (!dooum.isEmpty() && word.startsWith(dooum));
    }

    /**
     * An unused word starting with end (or its dooum form; "" matches any word) that is not
     * excluded and that some other unused word can follow; null when there is none.
     */
    static String follower(SQLiteDatabase db, String end, String dooum, String excluded) {
        // When dooum is "", the second pattern repeats end, so both conditions are the same.
        // Length > 1 matches the game's two-syllable minimum. EXISTS requires another unused word,
        // neither w.word nor the excluded one, that starts with w.word's last character, so the
        // picked word is never a dead end.
        try (Cursor c = db.rawQuery("SELECT w.word FROM word_val w WHERE (w.word LIKE ?1 OR w.word LIKE ?2)"
                + " AND w.use_yn = 'N' AND w.length > 1 AND w.word <> ?3 AND EXISTS (SELECT 1 FROM word_val f"
                + " WHERE f.word LIKE substr(w.word, -1) || '%' AND f.use_yn = 'N' AND f.length > 1"
                + " AND f.word NOT IN (w.word, ?3)) LIMIT 1",
                new String[]{end + "%", (dooum.isEmpty() ? end : dooum) + "%", excluded})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
