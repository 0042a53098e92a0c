/*
 * Base activity for screens that load sign-in related data, show ads with it and reload the
 * leaderboard score on sign-in. startSignIn starts the loader, whose completion loads ads, and
 * then builds the views. bindLeaderboardListener maps sign-in events onto score reloads and passes
 * score progress and submission results to a SyncListener.
 */
package app.activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.loader.SignInDataLoader;
import app.repository.SignInRepository;
import app.signin.BaseSignInActivity;
import kr.co.dortanix.neoshiritori.R;

public abstract class SignInActivity extends BaseSignInActivity {
    private SignInDataLoader signInClient;

    /**
     * onFinished receives the submitted flag from onScoreSubmitted, and onProgress receives the
     * progress and max reported when the leaderboard score loads.
     */
    public interface SyncListener {
        void onProgress(long current, long max);

        void onFinished(boolean hasUpdates);
    }

    protected void startSignIn(int titleId, String subtitle) {
        signInClient = new SignInDataLoader(new SignInRepository());
        signInClient.setListener(new SignInDataLoader.Listener() {
            public void onLoaded() {
                loadAds(SignInActivity.this, signInClient.data);
            }
        });
        signInClient.load(this);

        // setupViews runs right after loading is started, not from onLoaded, so the views are
        // built without waiting for the loaded data.
        setupViews();
    }

    /**
     * A null listener just drops sync progress and results; every sign-in path reloads the
     * leaderboard score, and a failed silent sign-in does nothing.
     */
    protected void bindLeaderboardListener(final SyncListener listener) {
        setListener(new SignInListener() {
            public void onScoreSubmitted(boolean submitted) {
                if (listener != null) {
                    listener.onFinished(submitted);
                }

            }

            public void onLeaderboardScoreLoaded(long progress, long max) {
                if (listener != null) {
                    listener.onProgress(progress, max);
                }

            }

            public void onSignInSucceeded(GoogleSignInAccount account) {
                leaderboardManager.loadPlayerScore(SignInActivity.this, getString(R.string.leaderboard_score));
            }

            public void onAccountLoaded(GoogleSignInAccount account) {
                leaderboardManager.loadPlayerScore(SignInActivity.this, getString(R.string.leaderboard_score));
            }

            public void onSilentSignInFailed(boolean forceInteractive) {
            }

            public void onInteractiveSignIn(GoogleSignInAccount account) {
                leaderboardManager.loadPlayerScore(SignInActivity.this, getString(R.string.leaderboard_score));
            }
        });
    }

    /**
     * Only forwards the flag to signInManager; nothing in this class reads it.
     */
    protected void setForceInteractive(boolean enabled) {
        signInManager.setForceInteractive(enabled);
    }

}
