package kr.co.dortanix.neoshiritori.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.dortanix.neoshiritori.R;

@RunWith(RobolectricTestRunner.class)
public class IntroGameActivityTest {

    /** Class names (or actions) of the activities started so far, oldest first. */
    static String started(Activity activity) {
        StringBuilder names = new StringBuilder();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.insert(0, (i.getComponent() != null ? i.getComponent().getClassName() : i.getAction()) + " ");
        }
        return names.toString().trim();
    }

    @Test
    public void withoutAccountOpensMainUnsigned() {
        IntroGameActivity activity = Robolectric.buildActivity(IntroGameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainWelrinexActivity.class.getName(), started(activity));
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void signInButtonAnsweredWithAccountOpensMainSignedIn() {
        IntroGameActivity activity = Robolectric.buildActivity(IntroGameActivity.class).create().get();
        ViewGroup button = activity.findViewById(R.id.btnSignIn);
        button.getChildAt(0).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());

        GoogleSignInAccount account = GoogleSignInAccount.createDefault();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT, account));

        assertEquals(account, GoogleSignIn.getLastSignedInAccount(activity));
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN " + MainWelrinexActivity.class.getName(), started(activity));
    }

    @Test
    public void cancelledSignInStaysUnsigned() {
        IntroGameActivity activity = Robolectric.buildActivity(IntroGameActivity.class).create().get();
        ViewGroup button = activity.findViewById(R.id.btnSignIn);
        button.getChildAt(0).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;

        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);

        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started(activity));
    }
}
