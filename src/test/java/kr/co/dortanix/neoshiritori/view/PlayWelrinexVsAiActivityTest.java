/*
 * Plays AI-first rounds against the real screen. startRound opens the screen with EXTRA_NAME_TYPE
 * 0, waits for the computer's opening word, opens the dictionary copy once, and picks an unused
 * word that can follow the opening word, keeping the round's state in fields. aiFirstRound checks
 * the input rules, the hint, one valid exchange and a losing word. The other test marks every
 * reply the computer could give as used, so the computer has none left. closeDb closes the
 * dictionary after each test.
 */
package kr.co.dortanix.neoshiritori.view;

import static kr.co.dortanix.neoshiritori.view.GameScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.dortanix.neoshiritori.R;

/** "AI first": the computer opens, through the real screen, ShiritoriControl, the tasks and the dictionary asset. */
@RunWith(RobolectricTestRunner.class)
public class PlayWelrinexVsAiActivityTest {
    private PlayWelrinexVsAiActivity a;
    private RecyclerView list;
    private SQLiteDatabase db;
    private String end;
    private String dooum;
    private String follower;

    /** Starts rounds until the opening word can be followed (about 3% of words end in a syllable no word starts with). */
    private void startRound() {
        // At most 10 screens are tried; if none has a playable follower, follower stays null and
        // the test fails on it.
        for (int i = 0; i < 10 && follower == null; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayWelrinexVsAiActivity.class).putExtra("EXTRA_NAME_TYPE", 0);
            a = Robolectric.buildActivity(PlayWelrinexVsAiActivity.class, intent).setup().get();
            list = a.findViewById(R.id.recycleWelrinex);
            waitUntil(() -> wordCount(list) == 1);
            String opening = wordAt(list, 0);
            // The database is opened once, from the first screen, and reused across retries and by
            // the test.
            if (db == null) db = db(a);
            end = last(opening);
            dooum = dooum(db, end);
            follower = follower(db, end, dooum, opening);
        }
    }

    @After
    public void closeDb() {
        if (db != null) db.close();
    }

    @Test
    public void aiFirstRound() {
        startRound();
        String hint = ((EditText) a.findViewById(R.id.etInput)).getHint().toString();
        // The hint shows the dooum form in brackets, so an end "녀" with dooum "여" gives "녀[여]",
        // while an end without a dooum form shows just the syllable.
        assertEquals(dooum.isEmpty() ? end : end + "[" + dooum + "]", hint);

        send(a, "가");
        assertEquals("두 글자 이상 입력하세요.", lastMessage(a));
        // The word sent must start with neither end nor its dooum form: "가방" unless the required
        // start is "가", then "나무".
        send(a, end.equals("가") || dooum.equals("가") ? "나무" : "가방");
        assertEquals("'" + hint + "'(으)로 시작하는 단어를 입력하세요.", lastMessage(a));

        click(a, R.id.btnHint);
        // Confirming the hint dialog asks for a suggestion; the suggestion must follow the opening
        // word, and the hint button is disabled afterwards.
        confirmLast(a);
        waitUntil(() -> "추천 단어".equals(lastTitle(a)));
        assertTrue(follows(lastMessage(a), end, dooum));
        assertFalse(a.findViewById(R.id.btnHint).isEnabled());

        send(a, follower);
        waitUntil(() -> wordCount(list) == 3);
        assertEquals(follower, wordAt(list, 1));
        // One accepted word gives a local score of 1.
        assertEquals(1, localScore(a));
        String reply = wordAt(list, 2);
        assertTrue(follows(reply, last(follower), dooum(db, last(follower))));

        // The word starts with the right syllable but is expected to be rejected, which ends the
        // round with the retry dialog.
        send(a, last(reply) + "뷁");
        waitUntil(() -> "재도전".equals(lastTitle(a)));
        confirmLast(a);
        // A step of 100 ms lets the delayed finish fire; the score passed back is the 1 earned
        // before the loss.
        waitUntil(a::isFinishing, 100);
        assertEquals(1, resultScore(a));
    }

    @Test
    public void computerWithoutReplyIsAWinWithUnusedHintBonus() {
        startRound();
        String last = last(follower);
        String lastDooum = dooum(db, last);
        // Marks as used every word starting with follower's last syllable or its dooum form,
        // except follower itself, so the computer has no reply.
        db.execSQL("UPDATE word_val SET use_yn = 'Y' WHERE (word LIKE ? OR word LIKE ?) AND word <> ?",
                new Object[]{last + "%", (lastDooum.isEmpty() ? last : lastDooum) + "%", follower});

        send(a, follower);
        waitUntil(() -> "승리".equals(lastTitle(a)));
        assertTrue(lastMessage(a).endsWith("+10점 승리 점수\n+5점 도움 점수"));
        confirmLast(a);
        waitUntil(a::isFinishing, 100);
        // 1 for the accepted word, plus 10 for the win and 5 for the unused hint.
        assertEquals(1 + 10 + 5, resultScore(a));
    }
}
