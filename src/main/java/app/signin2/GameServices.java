/*
 * Wraps Play Games leaderboard calls: loading the current player's score, opening the leaderboard
 * screen and submitting a score. Each call first checks for a last signed-in Google account and
 * returns silently if there is none, so the ResultCallback is not invoked in that case. Results
 * arrive asynchronously on Task listeners, which report back through the single listener given to
 * the constructor.
 */
package app.signin2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.Logger;

/*
 * This class is used to communicate with google API and provide needed functionalities
 * like retrieving the current player score, showing the leaderboard etc.
 *
 */
public class GameServices {

    /**
     * May be null; every callback site checks it before calling.
     */
    private ResultCallback listener;

    /**
     *  Interface to make the callback (asynchronous communication)
     */
    public interface ResultCallback {

        public void onScoresLoaded(long lastScore, long bestScore);

        public void onComplete(boolean allAchieved);
    }

    public GameServices(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Logs only when an account exists. Callers treat a null last signed-in account as not signed
     * in and skip the request.
     */
    private boolean hasAccount(Context context) {
      if (GoogleSignIn.getLastSignedInAccount(context)!= null){
        Logger.info("GoogleSignIn.getLastSignedInAccount(context) = not null");
        return true;
      }
        return false;
    }

  /**
   * Reports through onScoresLoaded, with -1 for both values when the request fails or returns no
   * score. Nothing is reported when no account is signed in.
   */
  public void loadPlayerScore(Activity activity, String leaderboardId) {
        if (!hasAccount(activity)) {
          return;
        }

        // Load the client using the account we got
        Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
          .loadCurrentPlayerLeaderboardScore(leaderboardId, 2, 0)
          .addOnSuccessListener(activity, new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
              handleScores((AnnotatedData) result);
            }

            // The raw score goes in the lastScore position and the player's rank in the bestScore
            // position.
            public void handleScores(final AnnotatedData result) {
                      if (result != null && result.get() != null) {
                          long rawScore = ((LeaderboardScore) result.get()).getRawScore();
                          long rank = ((LeaderboardScore) result.get()).getRank();
                          if (listener != null) {
                            listener.onScoresLoaded(rawScore, rank);
                          }
                      }else {
                          if (listener != null) {
                            listener.onScoresLoaded(-1,-1);
                          }
                      }
             }
          })
          .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
              Logger.info( "onFailure getCurrentPlayerLeaderboardData");
              if (listener != null) {
                listener.onScoresLoaded(-1,-1);
              }
              e.printStackTrace();
              FirebaseCrashlytics.getInstance().recordException(e);
            }
          });
    }

  /**
   * This function will display the leaderboard
   * this is a pop up than come over the current activity to present
   * the list of score for this game. (this list is on google)
   *
   */

  public void showLeaderboard(final Activity activity, String leaderboardId) {
        // No failure listener is attached, so a failed intent request shows nothing and reports
        // nothing.
        if (!hasAccount(activity)) {
          return;
        }
        Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
          .getLeaderboardIntent(leaderboardId)

          .addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object intent) {
              startIntent((Intent) intent);
            }

            public void startIntent(Intent intent) {
              // The activity receives the leaderboard screen's result in onActivityResult under
              // request code 9004.
              activity.startActivityForResult(intent, 9004);
            }
          });
    }

    /**
     * Reports onComplete(true) only when the submission returns results for all three
     * getScoreResult queries; a missing result or a failed request reports false.
     */
    public void submitScore(Context activity, String leaderboardId, int score) {
        if (!hasAccount(activity)) {
          return;
        }
        Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
          .submitScoreImmediate(leaderboardId, score)
          .addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object data) {
              handleSubmission((ScoreSubmissionData) data);
            }

            public void handleSubmission(ScoreSubmissionData submission) {
              ScoreSubmissionData.Result allTimeResult = submission.getScoreResult(2);
              ScoreSubmissionData.Result weeklyResult = submission.getScoreResult(1);
              ScoreSubmissionData.Result dailyResult = submission.getScoreResult(0);

              // For example, results from the first two queries but null from getScoreResult(0)
              // leave allAchieved false.
              boolean allAchieved = false;
              if (allTimeResult != null
                && weeklyResult != null
                  && dailyResult != null) {

                allAchieved = true;
              }
              if (listener != null) {
                listener.onComplete(allAchieved);
              }
            }
          })
          .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
              if (listener != null) {
                listener.onComplete(false);
              }
              FirebaseCrashlytics.getInstance().recordException(e);
            }
          });
    }

}
