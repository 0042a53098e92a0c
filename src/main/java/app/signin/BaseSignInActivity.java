/*
 * Base activity for screens that add Google sign-in and leaderboard scores on top of billing.
 * onCreate builds a SignInController and an AdController whose callbacks forward to the single
 * SignInListener stored by setListener. Each forward is guarded by a null check, so events that
 * arrive before a listener is set are dropped. The leaderboard callback also caches the latest
 * score in currentScore. Results with request code RC_SIGN_IN are read in onActivityResult, which
 * notifies onInteractiveSignIn on success and shows a toast otherwise.
 */
package app.signin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.base.StringIds;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import app.signin2.GameState;
import app.signin2.GamesHelper;

import kr.co.dortanix.view.BaseBillingActivity;

import app.util.Logger;

import signin2.AdController;
import signin2.GoogleSignInFacade;
import signin2.SignInController;

public abstract class BaseSignInActivity extends BaseBillingActivity {

    /**
     * Receives sign-in and leaderboard events.
     */
    public interface SignInListener {

        void onSilentSignInFailed(boolean forceInteractive);

        void onSignInSucceeded(GoogleSignInAccount account);

        void onAccountLoaded(GoogleSignInAccount googleSignInAccount);

        void onInteractiveSignIn(GoogleSignInAccount account);

        /**
         * Reports the boolean from AdController.Listener.onScoreSubmitted unchanged.
         */
        void onScoreSubmitted(boolean submitted);
        /**
         * score and maxScore come straight from AdController.Listener.onProgress.
         */
        void onLeaderboardScoreLoaded(long score, long maxScore);
    }

    /**
     * This is null until setListener is called. Every forwarding callback checks it, so events
     * that arrive earlier are discarded rather than queued.
     */
    protected SignInListener listener;

    /**
     * Request code whose result carries the interactive sign-in.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Holds the last score delivered by the leaderboard controller's onProgress. It stays 0 until
     * the first report, and it is updated even when no listener is set.
     */
    public long currentScore = 0;
    public SignInController signInManager;
    public AdController leaderboardManager;
    public GoogleSignInFacade achievementManager;
    private final GameState stateHolder = new GameState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Two controller callbacks map onto differently named listener methods: onSignedInSilently
        // becomes onAccountLoaded and onSignedIn becomes onSignInSucceeded.
        signInManager = new SignInController(new SignInController.Listener() {
            @Override
            public void onSilentSignInFailed(boolean forceInteractive) {
                {if (listener != null) {
                    listener.onSilentSignInFailed(forceInteractive);
                }}
            }

            @Override
            public void onSignedInSilently(GoogleSignInAccount googleSignInAccount) {
                if (listener != null) listener.onAccountLoaded(googleSignInAccount);
            }

            @Override
            public void onSignedIn(GoogleSignInAccount account) {
                if (listener != null) listener.onSignInSucceeded(account);
            }
        });
        // signInManager is assigned in onCreate, so it is non-null by the time onResume calls
        // disconnect on it.
        signInManager.initHelper(this);
        leaderboardManager = new AdController(new AdController.Listener() {
            @Override
            public void onProgress(long score, long maxScore) {
                Logger.info("onGetCurrentPlayerLeaderboardData",
                        "pLeaderboardScore=" + score);
                // The field is set before the listener is told. A listener that reads currentScore
                // inside onLeaderboardScoreLoaded therefore sees the new value.
                currentScore = score;
                if (listener != null) {
                    listener.onLeaderboardScoreLoaded(score,maxScore);
                }
            }

            @Override
            public void onScoreSubmitted(boolean submitted) {
                if (listener != null) {
                    listener.onScoreSubmitted(submitted);
                }
            }
        });
        leaderboardManager.init();
        achievementManager = new GoogleSignInFacade(new GamesHelper());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.trace("onActivityResult");
        // Any other request code is handled only by the superclass call above.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            if (result.isSuccess()) {
                Logger.trace("onActivityResult", "interactiveSignIn",
                        "success");
                GoogleSignInAccount account = result.getSignInAccount();
                if (listener != null) {
                    // On success the account goes to onInteractiveSignIn, not onSignInSucceeded,
                    // which is reserved for the controller's own onSignedIn.
                    listener.onInteractiveSignIn(account);
                }
            } else {
                Logger.trace("onActivityResult", "interactiveSignIn", "fail");
                String message = result.getStatus()
                        .getStatusMessage();
                // A null or empty status message falls back to the localized signInError string,
                // so the toast is never blank.
                if (message == null || message.isEmpty()) {
                    message = getString(StringIds.signInError);
                }
                // A failure only produces a toast; the listener gets no callback for it.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        signInManager.disconnect(this);
    }

    protected void startSignInIntent(Intent signInIntent) {
        startActivityForResult(signInIntent, 5847);
    }

    /**
     * Set the {@link SignInListener} that will listen for sign in events.
     *
     * @param listener the listener to notify
     */
    protected void setListener(SignInListener listener) {
        // A new listener takes effect from the next event, and passing null silences all
        // forwarding.
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
