/*
 * Drives the versus-human game screen under Robolectric in user-first mode. Each test starts a
 * round, waits until the send button is enabled, and sends an opening word taken from the game's
 * own word database. It then checks the word list, the score, the last dialog and the stored word
 * state. Rounds started within one test share the application's storage, so a start word used in
 * one round is still seen by the next.
 */
package kr.co.dortanix.neoshiritori.view;

import static kr.co.dortanix.neoshiritori.view.GameScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.dortanix.neoshiritori.R;
import kr.co.dortanix.neoshiritori.adv.MainApplication;

/** "User first": the player opens against the timed opponent, as the main screen starts it (type 1). */
@RunWith(RobolectricTestRunner.class)
public class PlayWelrinexVsHumanActivityTest {

    /**
     * Returns only once btnSend is enabled, so the caller can send a word straight away without
     * racing the round's start-up.
     */
    private PlayWelrinexVsHumanActivity startRound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayWelrinexVsHumanActivity.class).putExtra("EXTRA_NAME_TYPE", 1);
        PlayWelrinexVsHumanActivity a = Robolectric.buildActivity(PlayWelrinexVsHumanActivity.class, intent).setup().get();
        waitUntil(() -> a.findViewById(R.id.btnSend).isEnabled());
        return a;
    }

    /**
     * Looks up an opening word in the database the activity uses; the handle is closed in finally
     * even when the lookup throws.
     */
    private String startWord(PlayWelrinexVsHumanActivity a) {
        SQLiteDatabase db = db(a);
        try {
            return follower(db, "", "", "");
        } finally {
            db.close();
        }
    }

    @Test
    public void userFirstRound() {
        PlayWelrinexVsHumanActivity a = startRound();
        RecyclerView list = a.findViewById(R.id.recycleWelrinex);
        String start = startWord(a);
        send(a, start);
        waitUntil(() -> wordCount(list) == 1);
        // The opening word alone puts 1 point on the player's score.
        assertEquals(1, localScore(a));

        // The opponent answers after its delay (and then the player's 12 s run out), or it runs out of its own 12 s.
        waitUntil(() -> lastTitle(a) != null, 50);
        // Title 승리 (victory) means the opponent added nothing, so the list still holds one word.
        // Otherwise the opponent's word must begin with the start word's last character, and the
        // round ends on the timeout message.
        if ("승리".equals(lastTitle(a))) {
            assertEquals(1, wordCount(list));
            assertEquals("와우! 이겼습니다!!!\n\n+10점 승리 점수\n+5점 도움 점수", lastMessage(a));
        } else {
            assertEquals(2, wordCount(list));
            assertTrue(wordAt(list, 1).startsWith(last(start)));
            assertEquals("아쉽군요ㅠㅠ 시간 초과입니다.", lastMessage(a));
        }
        // The opening word is kept apart as a start word, not marked used.
        SQLiteDatabase db = db(a);
        // The cursor is closed by try-with-resources before the finally block closes the database.
        try (Cursor c = db.rawQuery("SELECT use_yn FROM word_val WHERE word = ?", new String[]{start})) {
            assertTrue(c.moveToFirst());
            assertEquals("N", c.getString(0));
        } finally {
            db.close();
        }
    }

    @Test
    public void startWordOfAnEarlierRoundIsRefused() {
        PlayWelrinexVsHumanActivity first = startRound();
        String start = startWord(first);
        send(first, start);
        waitUntil(() -> wordCount(first.findViewById(R.id.recycleWelrinex)) == 1);

        // A second activity in the same test sees the start word the first round stored, so
        // sending it again is refused with a message and nothing enters the list.
        PlayWelrinexVsHumanActivity second = startRound();
        send(second, start);
        waitUntil(() -> lastMessage(second) != null);
        assertEquals("'내가 먼저'인 경우 이전에 사용한 시작 단어는 다시 사용할 수 없습니다.", lastMessage(second));
        assertEquals(0, wordCount(second.findViewById(R.id.recycleWelrinex)));
    }

    @Test
    public void timeoutIsALossWithoutTheHintBonus() {
        // No added delay: the opponent always answers in time, so the player's clock runs out.
        ((MainApplication) RuntimeEnvironment.getApplication()).getWordLimits().retryLimit = 0;
        PlayWelrinexVsHumanActivity a = startRound();
        send(a, startWord(a));
        waitUntil(() -> "패배".equals(lastTitle(a)), 50);
        // Confirming the defeat dialog finishes the activity. The result score of 1 is just the
        // opening word's point, which shows no hint bonus was added.
        confirmLast(a);
        waitUntil(a::isFinishing);
        assertEquals(1, resultScore(a));
    }
}
