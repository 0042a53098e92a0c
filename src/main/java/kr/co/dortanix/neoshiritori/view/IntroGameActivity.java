package kr.co.dortanix.neoshiritori.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.SignInButton;

import kr.co.dortanix.neoshiritori.R;

import app.util.Logger;

import app.activity.BaseSignInLauncherActivity;

public final class IntroGameActivity extends BaseSignInLauncherActivity {

    private static final void onSignInClicked(IntroGameActivity self, View view) {
        self.signInManager.connect(self);
    }

    private static final void onSplashTimeout(IntroGameActivity self) {
        self.setForceInteractive(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intro);
        // Interactive sign-in is forced until the delayed task posted in onResume switches it off.
        setForceInteractive(true);
        signInThenOpen(false, MainWelrinexActivity.class);
        showInterstitialAd();

        IntroGameActivity self = this;

        SignInButton btnSignIn = findViewById(R.id.btnSignIn);
        // The button starts sign-in through signInManager when the user taps it.
        btnSignIn.setOnClickListener(view -> IntroGameActivity.onSignInClicked(self, view));
    }
    @Override
    public void onPause() {
        Logger.i("IntroGameActivity","onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("IntroGameActivity","onResume");
        IntroGameActivity self = this;
        Handler handler = new Handler(Looper.getMainLooper());
        // This is posted on every resume, so each return to this screen schedules another end of
        // the forced sign-in 3000 ms later.
        handler.postDelayed(() -> IntroGameActivity.onSplashTimeout(self), 3000L);
    }

}
