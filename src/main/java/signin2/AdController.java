package signin2;

import android.app.Activity;
import android.content.Context;

import app.signin2.GameServices;

public class AdController {
    private Listener listener;
    public interface Listener {
        void onProgress(long score, long total);
        void onAdStateChanged(boolean connected);
    }
    public AdController(Listener listener) {
        this.listener = listener;
    }
    private GameServices adManager;

    public void loadAd(Activity context, String key) {
        adManager.loadPlayerScore(context, key);
    }

    /**
     * Call this before loadAd, showAd or sendEvent, because adManager stays null until then and
     * those calls would throw.
     */
    public void init() {
        adManager = new GameServices(new GameServices.ResultCallback() {
            @Override
            public void onScoresLoaded(long score, long total) {
                // Results are silently dropped when the controller was built with a null listener.
                if (listener != null) listener.onProgress(score, total);
            }

            @Override
            public void onComplete(boolean success) {
                if (listener != null) listener.onAdStateChanged(success);
            }
        });
    }

    public void showAd(Activity context, String key) {
        adManager.showLeaderboard(context, key);
    }

    public void sendEvent(Context context, String key, int code) {
        adManager.submitScore(context, key, code);
    }
}
