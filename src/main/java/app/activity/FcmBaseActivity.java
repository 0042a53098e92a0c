/*
 * Base activity that loads push-messaging data and then subscribes to topics, and that moves to a
 * next screen after an ad. startFcmListener builds a loader whose completion callback applies the
 * loaded data and subscribes to the given name and its "Test_"-prefixed twin. launchAfterAd shows
 * an ad and, on every outcome except cancellation, starts the next activity and finishes this one
 * after a short delay.
 */
package app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import app.base.AdDialog;
import app.loader.FcmDataLoader;
import app.repository.FcmRepository;
import kr.co.dortanix.view.BaseBillingActivity;

public abstract class FcmBaseActivity extends BaseBillingActivity {
    private FcmDataLoader fcmClient;

    protected final void startFcmListener(String fcmName) {
        fcmClient = new FcmDataLoader(new FcmRepository());
        fcmClient.setListener(new FcmDataLoader.Listener() {
            public void onLoaded() {
                // The field is read again when the callback fires rather than captured. If it has
                // been cleared by then, null data is applied and subscription still runs.
                FcmDataLoader client = fcmClient;
                applyFcmData(client != null ? client.data : null);
                String actualFcmKey = fcmName;
                String testFcmKey = "Test_" + actualFcmKey;
                subscribeTopics(getApplicationContext(), actualFcmKey, testFcmKey);
            }
        });

        FcmDataLoader loader = fcmClient;
        if (loader != null) {
            loader.load(this);
        }

    }

    protected final void launchAfterAd(Class next) {
        Intent onwardsIntent = new Intent(this, next);
        showAd(1, Color.parseColor("#11FFFFFF"), 4, new AdDialog.AdListener() {
            public void onAdClosed() {
                FcmBaseActivity.this.startActivity(onwardsIntent);
                FcmBaseActivity.this.finishDelayed();
            }

            public void onAdFailed() {
                FcmBaseActivity.this.startActivity(onwardsIntent);
                FcmBaseActivity.this.finishDelayed();
            }

            public void onAdSkipped() {
                FcmBaseActivity.this.startActivity(onwardsIntent);
                FcmBaseActivity.this.finishDelayed();
            }

            // Cancellation only closes the ad, so no navigation happens and this activity stays
            // open.
            public void onAdCancelled() {
                FcmBaseActivity.this.closeAd();
            }
        });
    }

    private static final void finishNow(FcmBaseActivity activity) {
        activity.finish();
    }

    /**
     * The finish is posted to the main looper with a 300 ms delay, so it runs on the UI thread and
     * only after the caller, such as the ad callbacks that have just called startActivity, has
     * returned.
     */
    public void finishDelayed() {
        (new Handler(Looper.getMainLooper())).postDelayed(() -> {
            FcmBaseActivity.finishNow(FcmBaseActivity.this);
        }, 300L);
    }
}
