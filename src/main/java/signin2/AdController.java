/*
 * Wraps GameServices so callers can load a player's score, show a leaderboard or submit a score by
 * key. Results come back through a Listener given at construction. Loaded score and total go to
 * onProgress, and the submit outcome goes to onScoreSubmitted.
 */
package signin2;

import android.app.Activity;
import android.content.Context;

import app.signin2.GameServices;

public class AdController {
    /**
     * May be null. In that case results from GameServices are received but dropped.
     */
    private Listener listener;
    public interface Listener {
        void onProgress(long score, long total);
        void onScoreSubmitted(boolean submitted);
    }
    public AdController(Listener listener) {
        this.listener = listener;
    }
    private GameServices gameServices;

    public void loadPlayerScore(Activity context, String key) {
        gameServices.loadPlayerScore(context, key);
    }

    /**
     * Call this before loadPlayerScore, showLeaderboard or submitScore, because gameServices stays null until then and
     * those calls would throw.
     */
    public void init() {
        // Each call replaces the previous GameServices, so results from requests already in flight
        // arrive through the older callback object. That callback still forwards them to the same
        // listener.
        gameServices = new GameServices(new GameServices.ResultCallback() {
            @Override
            public void onScoresLoaded(long score, long total) {
                if (listener != null) listener.onProgress(score, total);
            }

            @Override
            public void onComplete(boolean success) {
                if (listener != null) listener.onScoreSubmitted(success);
            }
        });
    }

    public void showLeaderboard(Activity context, String key) {
        gameServices.showLeaderboard(context, key);
    }

    /**
     * The score is passed on as an int, while loaded scores come back as long.
     */
    public void submitScore(Context context, String key, int score) {
        gameServices.submitScore(context, key, score);
    }
}
