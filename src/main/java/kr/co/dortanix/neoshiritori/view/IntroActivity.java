/*
 * First screen of the app. It starts the FCM listener under an app name taken from resources, then
 * sets up ad-free in-app billing for the build's product id. Billing connection failures and the
 * ad-free result are only logged. The screen moves on only in the billing onComplete callback.
 */
package kr.co.dortanix.neoshiritori.view;

import android.os.Bundle;

import kr.co.dortanix.neoshiritori.R;

import app.util.Logger;

import app.config.BuildConfig;

import kr.co.dortanix.view.BaseBillingActivity;

import app.activity.FcmBaseActivity;

public final class IntroActivity extends FcmBaseActivity {

    public static final void navigateTo(IntroActivity self, Class target) {
        self.launchAfterAd(target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_intro);
        // FCM 초기화
        String appName = getString(R.string.app_name_fcm);
        // The FCM listener is started before billing is set up, so push registration does not
        // depend on billing succeeding.
        startFcmListener(appName);

        super.setAdFreeInAppBilling(this, BuildConfig.PRODUCT_ID, new BaseBillingActivity.BillingCallback(){
            @Override
            public void onConnectionFailed() {
                Logger.i("onConnectionFailed=true");
            }

            @Override
            public void onAdFreeResult(boolean isAd) {
                Logger.i("isAdBilling=" + isAd);
            }

            @Override
            public void onComplete() {
                showAdFreeDialog(false, BuildConfig.DIALOG_MESSAGE,false);
                // This goes through launchAfterAd, so the next screen is opened by that inherited
                // method rather than by a direct startActivity here.
                IntroActivity.navigateTo(IntroActivity.this, IntroGameActivity.class);
            }
        });
    }
}
