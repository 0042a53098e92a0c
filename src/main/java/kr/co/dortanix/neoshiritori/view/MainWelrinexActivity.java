/*
 * Start screen that wires buttons for an AI game, a matched game against a human, settings,
 * leaderboard and achievements, and shows the player's score as a ticker beside a level icon. A
 * shared inputLocked flag keeps a start button from launching twice. The human path sets it, shows
 * a matching dialog, and clears it when the delayed start or a cancel fires. On creation the
 * screen also asks for notification permission on API 33 and up, sets up ad-free billing and
 * sign-in, and refreshes the score when sign-in reports progress. Returned game results are added
 * to the stored score, submitted, and checked against achievement thresholds.
 */
package kr.co.dortanix.neoshiritori.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.activity.PermissionActivity;
import app.activity.PurchaseActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.robinhood.ticker.TickerView;

import app.config.BuildConfig;

import kr.co.dortanix.neoshiritori.R;

import notification.NotificationSettings;

import app.signin2.ScoreTracker;

import preference.AdFreePreferences;

import app.util.Logger;
import util.NumberFormatter;
import app.util.StringUtils;

import app.random.RandomBase;

import text.diff.Alphabets;

/**
 * 시작화면
 */
public final class MainWelrinexActivity extends PurchaseActivity {
    /**
     * Holds an instance of the member-less Companion class, created in the static block.
     */
    public static final MainWelrinexActivity.Companion companion;
    /**
     * Tag for the lifecycle log lines in onPause and onResume, set to the simple class name in the
     * static block.
     */
    private static final String TAG;

    /**
     * Set while a game start is in progress so repeated taps on the start buttons are ignored; the
     * AI path clears it right after launching, and on the human path StartVsHumanCallback or the
     * dialog's cancel listener clears it.
     */
    private boolean inputLocked;
    
    private Button startAiFirstButton;
    private Button startUserFirstButton;
    private Button settingsButton;
    private Button leaderboardButton;
    private Button achievementButton;
    
    private TickerView scoreTicker;
    private ImageView levelIcon;

    /**
     * Static so StartVsHumanCallback, a separate class, can clear this private flag after the
     * delayed start.
     */
    public static final void setInputLocked(MainWelrinexActivity activity, boolean locked) {
        activity.inputLocked = locked;
    }

    /**
     * Static bridge that lets StartVsHumanCallback reach the private startVsHumanActivity.
     */
    public static final void launchVsHumanGame(MainWelrinexActivity activity, int type) {
        activity.startVsHumanActivity(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_main_welrinex);
        // 128 is FLAG_KEEP_SCREEN_ON, so the screen stays on while this activity is showing.
        this.getWindow().addFlags(128);
        
        this.startAiFirstButton = (Button)this.findViewById(R.id.btnStartAiFirst);
        this.startUserFirstButton = (Button)this.findViewById(R.id.btnStartUserFirst);
        this.leaderboardButton = (Button)this.findViewById(R.id.btnLeaderboard);
        this.achievementButton = (Button)this.findViewById(R.id.btnAchievement);
        this.levelIcon = (ImageView)this.findViewById(R.id.ivLevelIcon);
        this.scoreTicker = (TickerView)this.findViewById(R.id.tickerView);
        // Views are null-checked because findViewById returns null when the layout has no view
        // with that id.
        if (this.scoreTicker != null) {
            // Gives the ticker the character list from Alphabets.digits() to animate score changes
            // through.
            this.scoreTicker.setCharacterLists(Alphabets.digits());
        }

        if (this.scoreTicker != null) {
            this.scoreTicker.setText("0");
        }

        // Starts at score 0, which selects ic_walk until sign-in reports a saved score.
        this.updateLevelIcon("0");
        if (this.scoreTicker != null) {
            // 4 is INVISIBLE: the ticker keeps its layout space but stays hidden until onProgress
            // makes it visible.
            this.scoreTicker.setVisibility(4);
        }

        if (this.startAiFirstButton != null) {
            // 0 is VISIBLE; the same is applied to each of the four main buttons.
            this.startAiFirstButton.setVisibility(0);
        }

        if (this.startUserFirstButton != null) {
            this.startUserFirstButton.setVisibility(0);
        }

        if (this.leaderboardButton != null) {
            this.leaderboardButton.setVisibility(0);
        }

        if (this.achievementButton != null) {
            this.achievementButton.setVisibility(0);
        }

        if (this.startAiFirstButton != null) {
            this.startAiFirstButton.setOnClickListener((view) -> {
                // The tap is logged before the lock check, so ignored taps are still counted.
                FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("BtnAi1st", new Bundle());
                if (this.inputLocked) {
                    return;
                }
                // The lock is released as soon as startVsAiActivity returns, so it covers only
                // that synchronous call.
                this.inputLocked = true;
                this.startVsAiActivity(0);
                this.inputLocked = false;
            });
        }

        if (this.startUserFirstButton != null) {
            this.startUserFirstButton.setOnClickListener((view) -> {
                FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("BtnUser1st", new Bundle());
                if (this.inputLocked) {
                    return;
                }
                this.inputLocked = true;
                // The lock stays set while the matching dialog waits;
                // StartVsHumanCallback.onComplete or the dialog's cancel listener clears it.
                this.showMatchingDialog(new StartVsHumanCallback(this));
            });
        }

        if (this.leaderboardButton != null) {
            this.leaderboardButton.setOnClickListener((view) -> {
                // Opens the leaderboard named by the leaderboard_score string resource, the same
                // id onActivityResult submits scores to.
                leaderboardManager.showLeaderboard(this, getString(R.string.leaderboard_score));
            });
        }

        if (this.achievementButton != null) {
            this.achievementButton.setOnClickListener((view) -> {
                achievementManager.showAchievements(this);
            });
        }

        this.settingsButton = (Button)this.findViewById(R.id.btnSettings);
        if (this.settingsButton != null) {
            this.settingsButton.setOnClickListener((view) -> {
                this.openSettingAct();
            });
        }

        // On versions below API 33 no request is made and no notification state is saved.
        if (Build.VERSION.SDK_INT >= 33) {
            super.requestNotificationPermission(new PermissionActivity.PermissionCallback() {
                @Override
                public void onResult(boolean granted) {
                    Logger.i("Noti granted="+granted);
                    // Saves the granted or denied state from NotificationSettings according to the
                    // permission result.
                    NotificationSettings.Companion.saveState(MainWelrinexActivity.this, granted ? NotificationSettings.Companion.grantedState() : NotificationSettings.Companion.deniedState());
                }
            });
        }

        // For ad-free users the remove-ads button is set to GONE (8), which also frees its layout
        // space.
        if (AdFreePreferences.getInstance(this.getApplicationContext()).isAdFree()) {
            Button removeAdPopup = (Button)this.findViewById(R.id.btn_main_ad_off);
            if (removeAdPopup != null) {
                removeAdPopup.setVisibility(8);
            }
        }

        Button btnRemoveAd = (Button)this.findViewById(R.id.btn_main_ad_off);
        if (btnRemoveAd != null) {
            // The listener is attached even if the button was hidden above; a tap starts billing
            // with the last flag true, then hides the button.
            btnRemoveAd.setOnClickListener((listener) -> {
                super.requestAdFreeBilling(BuildConfig.PRODUCT_ID,BuildConfig.DIALOG_MESSAGE,true);
                Button removeAdPopup = (Button)this.findViewById(R.id.btn_main_ad_off);
                if (removeAdPopup != null) {
                    removeAdPopup.setVisibility(8);
                }
            });
        }
        
        // Same billing call with the last flag false, made on every creation without a tap.
        super.requestAdFreeBilling(BuildConfig.PRODUCT_ID,BuildConfig.DIALOG_MESSAGE,false);
        setupPurchases(false,true);

        openSettings();

        setForceInteractive(false);
        // onProgress ignores its two parameters and reads the inherited currentScore field
        // instead.
        bindSignInListener(new PurchaseActivity.ProgressListener() {
            @Override
            public void onProgress(long currentScore, long leaderboardLevelScore) {
                // The returned value drives both the ticker text and the level icon below.
                int savedScore = ScoreTracker.updateMaxValue(MainWelrinexActivity.this, MainWelrinexActivity.this.currentScore);
                Logger.i("savedScore=" + savedScore, "pLeaderboardScore=" + MainWelrinexActivity.this.currentScore);
                if (scoreTicker != null) {
                    scoreTicker.setVisibility(0);
                }

                if (scoreTicker != null) {
                    scoreTicker.setText("" + NumberFormatter.format(savedScore));
                }

                // The icon gets the plain number string, which Integer.parseInt in updateLevelIcon
                // can read, while the ticker above shows the formatted form.
                MainWelrinexActivity.this.updateLevelIcon("" + savedScore);
            }
            @Override
            public void onFinished(boolean finished) {
                Logger.i("점수 등록완료="+finished);
            }
        });
    }

    @Override
    public void onPause() {
        Logger.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
    }

    /**
     * Adds one step to the lvmaster achievement; onActivityResult can call it several times for
     * one result, once per threshold crossed.
     */
    private final void unlockMasterAchievement() {
        achievementManager.incrementAchievement(this, this.getString(R.string.achievement_lvmaster), 1);
    }

    /**
     * Parses the score string and picks the icon of the highest band it reaches, checked from 1500
     * downward; for example "1050" fails 1500 and 1100 but passes 1000, giving ic_thunder_circle.
     */
    private final void updateLevelIcon(String score) {
        int level;
        try {
            // A string that StringUtils.isNumeric rejects counts as 0; if parseInt still throws,
            // for example on a value beyond int range, the exception goes to Crashlytics and the
            // level is also 0.
            level = StringUtils.isNumeric(score) ? Integer.parseInt(score) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            level = 0;
        }

        if (level >= 1500) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_limit);
        } else if (level >= 1100) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_eye);
        } else if (level >= 1000) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_thunder_circle);
        } else if (level >= 900) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_thunder);
        } else if (level >= 800) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_sum);
        } else if (level >= 700) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_plain);
        } else if (level >= 600) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_train_ex);
        } else if (level >= 500) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_train);
        } else if (level >= 400) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_car);
        } else if (level >= 300) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_bus_512);
        } else if (level >= 200) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_bout_512);
        } else if (level >= 150) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_motor);
        } else if (level >= 100) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_cicle);
        } else if (level >= 50) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_run);
        } else if (level >= 1) {
            this.levelIcon.setBackgroundResource(R.drawable.ic_walk);
        } else {
            // 0 and negatives share ic_walk, the beginner icon, with the 1 to 49 band.
            this.levelIcon.setBackgroundResource(R.drawable.ic_walk);
        }
    }

    static {
        // Runs once when the class loads, creating the companion instance and the log tag.
        companion = new MainWelrinexActivity.Companion();
        TAG = MainWelrinexActivity.class.getSimpleName();
    }

    private final void startVsAiActivity(int type) {
        Intent startIntent = new Intent(this,PlayWelrinexVsAiActivity.class);
        // The game type travels in the EXTRA_NAME_TYPE extra; the AI button passes 0.
        startIntent.putExtra("EXTRA_NAME_TYPE",type);
        // Launched through the inherited startSignInIntent, not startActivity directly.
        startSignInIntent(startIntent);
    }

    private final void startVsHumanActivity(int type) {
        Intent startIntent = new Intent(this,PlayWelrinexVsHumanActivity.class);
        // Same extra key as the AI path; StartVsHumanCallback passes type 1.
        startIntent.putExtra("EXTRA_NAME_TYPE",type);
        startSignInIntent(startIntent);
    }

    /**
     * Single-method callback that showMatchingDialog fires after its delay to start the match.
     */
    public interface MainWelrinexCallback {
        void onComplete();
    }

    /**
     * Builds a dialog with a spinner beside a waiting message, shows it, then posts the callback
     * after a random delay.
     */
    public final void showMatchingDialog(MainWelrinexActivity.MainWelrinexCallback onMainShiritoryCallback) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(50, 150, 50, 150);
        linearLayout.setGravity(Gravity.CENTER);
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        linearLayoutParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(linearLayoutParams);
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(0, 0, 50, 0);
        progressBar.setLayoutParams(linearLayoutParams);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        TextView textView = new TextView(this);
        textView.setText("대결 상대방을 찾는 중입니다.\n잠시만 기다려 주세요...");
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(15);
        textView.setLayoutParams(layoutParams);
        linearLayout.addView((View)progressBar);
        linearLayout.addView((View)textView);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelable, so back or an outside tap can stop matching, which fires the cancel listener
        // set below.
        builder.setCancelable(true);
        builder.setView((View)linearLayout);
        AlertDialog dialog = builder.create();
        dialog.show();
        // After show(), the window's current attributes are copied and only width and height are
        // reset to WRAP_CONTENT, so the window sizes to its content.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams1 = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            layoutParams1.copyFrom(window.getAttributes());
            layoutParams1.width = -2;
            layoutParams1.height = -2;
            Window window2 = dialog.getWindow();
            window2.setAttributes(layoutParams1);
        }
        int min = 2;
        int max = 5;
        // Wait a random 2 to 6 seconds before the match starts
        int timer = min + RandomBase.DEFAULT.nextIntUntil(max);
        // Handler() binds to this thread's looper, so the callback runs on the UI thread. The
        // dialog is dismissed before onComplete launches the game. The delay is in milliseconds: a
        // timer of 3 waits 3000 ms. Cancelling the dialog drops the pending start and frees the
        // buttons again.
        Handler handler = new Handler();
        Runnable startMatch = () -> {dialog.dismiss();onMainShiritoryCallback.onComplete();};
        dialog.setOnCancelListener((canceled) -> {handler.removeCallbacks(startMatch);this.inputLocked = false;});
        handler.postDelayed(startMatch, (long)(timer * 1000));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode, intent);
        // Only results with request code 5847 and a non-null intent are handled; all others reach
        // only the base class.
        if (requestCode == 5847 && intent != null) {
            // This game's score comes from an extra keyed by the leaderboard_score string, with 0
            // when the extra is absent.
            int pLeaderboardScore = intent.getIntExtra(this.getString(R.string.leaderboard_score), 0);
            // Read before storeValue, this earlier value is the baseline for the achievement
            // checks below.
            int savedLeaderboardScore = ScoreTracker.updateMaxValue(this, currentScore);
            int totalLeaderboardScore = pLeaderboardScore + savedLeaderboardScore;
            Logger.i("thisGameScore=" + pLeaderboardScore, "totalScore=" + totalLeaderboardScore);
            // Stores the sum: 30 from this game plus 80 saved gives 110.
            ScoreTracker.storeValue(this.getApplicationContext(), totalLeaderboardScore);
            // The ticker, icon, leaderboard submission and each threshold check below call
            // updateMaxValue anew with the inherited currentScore.
            this.scoreTicker.setText("" + NumberFormatter.format(ScoreTracker.updateMaxValue(this, currentScore)));

            this.updateLevelIcon("" + ScoreTracker.updateMaxValue(this, currentScore));
            leaderboardManager.submitScore(this, getString(R.string.leaderboard_score), ScoreTracker.updateMaxValue(this, currentScore));
            // Thresholds 10, 50, 100, 200 and 500 each unlock their level achievement when the
            // value exceeds them, and add a master step only if the earlier saved score was at or
            // below that threshold; with saved 40 and a new value of 120, lv1 to lv3 unlock and
            // master is incremented twice, for 50 and 100.
            if (ScoreTracker.updateMaxValue(this,currentScore) > 10) {
                achievementManager.unlockAchievement(this, this.getString(R.string.achievement_lv1));
                if (savedLeaderboardScore <= 10) {
                    unlockMasterAchievement();
                }
            }

            if (ScoreTracker.updateMaxValue(this,currentScore) > 50) {
                achievementManager.unlockAchievement(this, this.getString(R.string.achievement_lv2));
                if (savedLeaderboardScore <= 50) {
                    unlockMasterAchievement();
                }
            }

            if (ScoreTracker.updateMaxValue(this,currentScore) > 100) {
                achievementManager.unlockAchievement(this, this.getString(R.string.achievement_lv3));
                if (savedLeaderboardScore <= 100) {
                    unlockMasterAchievement();
                }
            }

            if (ScoreTracker.updateMaxValue(this,currentScore) > 200) {
                achievementManager.unlockAchievement(this, this.getString(R.string.achievement_lv4));
                if (savedLeaderboardScore <= 200) {
                    unlockMasterAchievement();
                }
            }

            if (ScoreTracker.updateMaxValue(this,currentScore) > 500) {
                achievementManager.unlockAchievement(this, this.getString(R.string.achievement_lv5));
                if (savedLeaderboardScore <= 500) {
                    unlockMasterAchievement();
                }
            }
        }
    }

    /**
     * Has no members; the static companion field holds its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
