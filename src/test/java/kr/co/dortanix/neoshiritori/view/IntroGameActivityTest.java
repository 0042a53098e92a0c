/*
 * Exercises IntroGameActivity's sign-in flow. After setup and one idle the screen has opened the
 * Google sign-in prompt. answerPrompt takes that prompt from the for-result queue and answers it
 * through AppLauncher.answerSignInPrompt. started drains the started-activity queue, so the whole
 * sequence of launches can be compared as one string. The tests cover a prompt cancelled twice, a
 * prompt answered with an account, and a cancel after the sign-in button.
 */
package kr.co.dortanix.neoshiritori.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import kr.co.dortanix.neoshiritori.AppLauncher;
import kr.co.dortanix.neoshiritori.R;

@RunWith(RobolectricTestRunner.class)
public class IntroGameActivityTest {

    /** Class names (or actions) of the activities started so far, oldest first. */
    static String started(Activity activity) {
        StringBuilder names = new StringBuilder();
        // Each call returns the most recent start and removes it, so inserting at the front
        // restores oldest-first order: popping Main, prompt, prompt yields "prompt prompt Main".
        // The queue is empty afterwards.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // The prompt is an implicit intent without a component, so it is listed by its action.
            names.insert(0, (i.getComponent() != null ? i.getComponent().getClassName() : i.getAction()) + " ");
        }
        return names.toString().trim();
    }

    /** Answers the sign-in prompt the screen opened, as the host does (see AppLauncher). */
    static void answerPrompt(ActivityController<IntroGameActivity> controller, int resultCode, Intent data) {
        // Takes the latest start-for-result and checks that it is the prompt before answering it.
        Intent prompt = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(AppLauncher.SIGN_IN_PROMPT, prompt.getAction());
        AppLauncher.answerSignInPrompt(controller, prompt, resultCode, data);
        // Runs whatever the resume and the result posted, such as starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAccountThePromptOpensUntilItsFirstSecondsArePastThenMainOpensUnsigned() {
        ActivityController<IntroGameActivity> controller = Robolectric.buildActivity(IntroGameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // By the expected launch order, the first cancel reopens the prompt; the second, 2 s of
        // looper time later, lets Main open with no account.
        answerPrompt(controller, Activity.RESULT_CANCELED, null);
        answerPrompt(controller, Activity.RESULT_CANCELED, null);

        String prompt = AppLauncher.SIGN_IN_PROMPT + " ";
        assertEquals(prompt + prompt + MainWelrinexActivity.class.getName(), started(controller.get()));
        assertNull(GoogleSignIn.getLastSignedInAccount(controller.get()));
    }

    @Test
    public void promptAnsweredWithAccountSignsInAndOpensMain() {
        ActivityController<IntroGameActivity> controller = Robolectric.buildActivity(IntroGameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        GoogleSignInAccount account = GoogleSignInAccount.createDefault();
        // The account travels in the result intent under EXTRA_SIGN_IN_ACCOUNT, and the screen is
        // expected to store it as the last signed-in account.
        answerPrompt(controller, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT, account));

        assertEquals(account, GoogleSignIn.getLastSignedInAccount(controller.get()));
        Intent main = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainWelrinexActivity.class.getName(), main.getComponent().getClassName());
        // Main is built from the exact intent the sign-in screen sent, so any extras it carries
        // reach the screen.
        MainWelrinexActivity screen = Robolectric.buildActivity(MainWelrinexActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tickerView).getVisibility());
    }

    @Test
    public void cancelledSignInStaysUnsigned() {
        // The activity is only created, not started or resumed.
        IntroGameActivity activity = Robolectric.buildActivity(IntroGameActivity.class).create().get();
        ViewGroup button = activity.findViewById(R.id.btnSignIn);
        // The sign-in button is a ViewGroup, and the click goes to its first child.
        button.getChildAt(0).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;

        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);

        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        // Exactly one start is recorded, the prompt from the button; the cancel opens nothing.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started(activity));
    }
}
