/*
 * Base activity that adds a back-press handler, a store-specific analytics event, purchase data
 * loading and leaderboard wiring for Google sign-in on top of the permission layer. setupPurchases
 * logs the store group and then loads purchase data. When loading finishes, it sets up the launch
 * links and then either hides the large ad container for ad-free users or loads ads with the
 * loaded data. bindSignInListener turns sign-in events into reloads of the leaderboard score and
 * forwards score progress to the caller's listener.
 */
package app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.config.BuildConfig;
import preference.AdFreePreferences;
import app.loader.PurchaseDataLoader;
import app.repository.PurchaseRepository;
import kr.co.dortanix.neoshiritori.R;
import kr.co.dortanix.neoshiritori.view.SettingWelrinexActivity;

public abstract class PurchaseActivity extends PermissionActivity {

    /**
     * The callback is enabled from creation, so once onCreate registers it, it takes over every
     * back press and routes it to handleBackPress(true, true).
     */
    private OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            handleBackPress(true, true);
        }
    };
    private PurchaseDataLoader purchaseManager;

    protected void setupPurchases(boolean debuggingShow, boolean purchasedArg) {
        setDebugging(debuggingShow);
        String product;
        // marketType 1 selects "Google" and any other value selects "One". The name feeds both the
        // group_id parameter and the event name, so type 1 logs "Open_Google" with group_id
        // "Google".
        if (BuildConfig.marketType == 1) {
            product = "Google";
        } else {
            product = "One";
        }
        Bundle bundle = new Bundle();
        bundle.putString("group_id", product);
        FirebaseAnalytics.getInstance(this).logEvent("Open_" + product, bundle);
        purchaseManager = new PurchaseDataLoader(new PurchaseRepository());
        purchaseManager.setListener(new PurchaseDataLoader.Listener() {
            @Override
            public void onLoaded() {
                setupLaunch(PurchaseActivity.this, BuildConfig.marketType, "market://details?id=com.example.app", "contact@mail.example");
                // The ad-free state is read only when loading finishes. For an ad-free user the
                // large ad container is set to GONE and no ads are loaded.
                if (AdFreePreferences.getInstance(getApplicationContext()).isAdFree()) {
                    findViewById(R.id.llAdLargeContainer).setVisibility(View.GONE);
                } else {
                    PurchaseActivity activity = PurchaseActivity.this;
                    activity.loadAds(activity, purchaseManager.data);
                }

            }
        });
        // Loading starts only after the listener is set, so even an immediate completion reaches
        // it.
        purchaseManager.load(this);
    }

    /**
     * A null listener is allowed and just drops sync progress and results. Sign-in, silent sign-in
     * and account refresh all reload the leaderboard score; a failed silent sign-in does nothing.
     */
    protected void bindSignInListener(final ProgressListener listener) {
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
                leaderboardManager.loadPlayerScore(PurchaseActivity.this, getString(R.string.leaderboard_score));
            }

            public void onAccountLoaded(GoogleSignInAccount account) {
                leaderboardManager.loadPlayerScore(PurchaseActivity.this, getString(R.string.leaderboard_score));
            }

            public void onSilentSignInFailed(boolean forceInteractive) {
            }

            public void onInteractiveSignIn(GoogleSignInAccount account) {
                leaderboardManager.loadPlayerScore(PurchaseActivity.this, getString(R.string.leaderboard_score));
            }
        });
    }

    public interface ProgressListener {
        void onProgress(long progress, long max);

        void onFinished(boolean finished);
    }

    protected void setForceInteractive(boolean enabled) {
        signInManager.setForceInteractive(enabled);
    }

    public void openSettings() {
        // Sets the settings screen class first, then records the launch and builds the views.
        setSettingActClass(SettingWelrinexActivity.class);
        trackLaunch(getApplicationContext(), true, false, true);
        setupViews();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the lifecycle owner ties the callback to the activity, so it is removed
        // automatically when the activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, backCallback);
    }


    /**
     * This override and the onPause and onResume overrides below only delegate to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

}
