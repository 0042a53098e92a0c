/*
 * Plays words through ShiritoriControl against a real WelrinexGame and the bundled dictionary.
 * setUp starts the game and waits for onReady, which arrives only after a successful dictionary
 * check. Each test then sets the game's word end directly, submits a word and waits for the
 * matching callback. A result counter keeps a stale result from satisfying the wait.
 */
package control;

import static kr.co.dortanix.neoshiritori.view.GameScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.task.RandomWords;
import app.welrinex.WelrinexGame;
import app.welrinex.WelrinexGame.WelrinexData;

/** The word rules through ShiritoriControl, WelrinexGame and the app.task tasks on the dictionary asset. */
@RunWith(RobolectricTestRunner.class)
public class ShiritoriControlTest {
    private ShiritoriControl control;
    private boolean ready;
    private int results;
    private WelrinexData result;
    private WelrinexData hint;

    @Before
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        control = new ShiritoriControl(new WelrinexGame(context), new ShiritoriControl.ControlListener() {
            @Override public void onReady(boolean success) { ready = true; }
            @Override public void onAiWordResult(WelrinexData welrinexData) {}
            // results counts every user-word answer, including the null answers for refused words.
            @Override public void onUserWordResult(WelrinexData welrinexData) { result = welrinexData; results++; }
            @Override public void onHintResult(WelrinexData welrinexData) { hint = welrinexData; }
            @Override public void onUpdateUserUseYn(boolean success) {}
            @Override public void onUpdateAiUseYn(boolean success) {}
            @Override public void onDbInitResult(boolean success) {}
        });
        control.start(context);
        waitUntil(() -> ready);
    }

    /** The player's word after a computer's word that ended in wordEnd. */
    private WelrinexData play(String wordEnd, String word) {
        // Setting currentWordEnd takes the place of the computer's last word.
        control.getGame().currentWordEnd = wordEnd;
        int before = results;
        control.checkUserWord(word);
        waitUntil(() -> results > before);
        return result;
    }

    @Test
    public void initialSoundFormOfTheEndIsAccepted() {
        // After 경력 the game keeps both the last syllable and its initial-sound form, and either
        // one may start the next word.
        assertNotNull(play("경", "경력"));
        assertEquals("력", control.getGame().currentWordEnd);
        assertEquals("역", control.getGame().currentWordEndDooum);
        assertTrue(control.canFollow("역사"));
        int before = results;
        control.checkUserWord("역사");
        waitUntil(() -> results > before);
        assertEquals("역사", result.text);
    }

    @Test
    public void usedWordIsRefusedUntilReset() {
        assertNotNull(play("경", "경력"));
        // The same word a second time answers null, and reset clears the used words.
        assertNull(play("경", "경력"));
        control.reset();
        assertNotNull(play("경", "경력"));
    }

    @Test
    public void hintWordKeepsToTheMaximumLength() {
        // With category 2, the hint comes back exactly two characters long.
        control.getGame().category = 2;
        control.fetchFallbackWord("가");
        waitUntil(() -> hint != null);
        assertEquals(2, hint.text.length());
    }

    @Test
    public void noFollowingWordIsReportedOnceAsAFailure() {
        List<Boolean> outcomes = new ArrayList<>();
        RandomWords.create(RuntimeEnvironment.getApplication(), false)
                .setListener((success, data) -> outcomes.add(success)).startWith("힣", 0, 0);
        waitUntil(() -> !outcomes.isEmpty());
        // Checked as soon as the first answer arrives: it is false, and no other answer came
        // before it.
        assertEquals(List.of(false), outcomes);
    }
}
