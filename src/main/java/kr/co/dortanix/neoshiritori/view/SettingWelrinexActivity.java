/*
 * Settings screen built on ExitActivity that, before the base onCreate runs, fills a PushMessage
 * with launcher icons, store links, a contact address, theme colors and the app code. It hands
 * these to the base class's init, launch and push-message setup, then logs an analytics event.
 */
package kr.co.dortanix.neoshiritori.view;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.ads.ExitActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.config.BuildConfig;

import kr.co.dortanix.neoshiritori.R;

import app.settings.PushMessage;

/**
 * 환경설정
 */
public class SettingWelrinexActivity extends ExitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the base class already holds these settings when its
        // own onCreate runs.
        setupAboutScreen();
        super.onCreate(savedInstanceState);
        super.showOptionalMessage(false, null);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "onCreate");
        mFirebaseAnalytics.logEvent("SettingAct", bundle);
    }

    private void setupAboutScreen() {
        final PushMessage v_push = new PushMessage();
        v_push.priority = R.drawable.ic_launcher;
        v_push.endHour = R.drawable.ic_launcher_2048;
        v_push.intervalDays = 0;
        v_push.linkUrl = "market://details?id=com.example.welrinex";
        v_push.buttonText = "market://details?id=com.example.game2048";
        v_push.startHour = BuildConfig.appCode;
        v_push.subtitle = "contact@mail.example";
        // Each color becomes "#" plus Integer.toHexString of its ARGB int, so 0xFF112233 gives
        // "#ff112233".
        v_push.iconUrl = "#"+Integer.toHexString(
                ContextCompat.getColor(this, R.color.colorPrimary));
        v_push.footerText = "#"+Integer.toHexString(
                ContextCompat.getColor(this, R.color.colorPrimaryDark));
        v_push.tag = "#"+Integer.toHexString(
                ContextCompat.getColor(this, R.color.colorAccent));
        v_push.description = "";
        v_push.active = false;
        super.initSettings();
        // setupLaunch receives the app code, linkUrl and subtitle taken from the same object that
        // applyPushMessage then gets.
        super.setupLaunch(this,v_push.startHour,v_push.linkUrl,v_push.subtitle);
        super.applyPushMessage(this,v_push);
    }

}
