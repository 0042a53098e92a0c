/*
 * Forwards achievement actions to the Play Games achievements client for the last signed-in Google
 * account. Each method returns without doing anything when no account is signed in.
 */
package app.signin2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;

public class GamesHelper {

  private boolean isSignedIn(Context context) {
    return GoogleSignIn.getLastSignedInAccount(context) != null;
  }

  public void incrementAchievement(Context context, String id, int steps) {

    if (!isSignedIn(context)) {
      return;
    }

    // Fire-and-forget: the returned task gets no listeners, so a failed increment is not reported.
    Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context)).increment(id, steps);
  }

  public void showAchievements(final Context context) {
    if (!isSignedIn(context)) {
      return;
    }
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
      // Rechecks the account fetched here, since isSignedIn made its own separate lookup.
      if (account != null) {
        Games.getAchievementsClient(context, account).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object intent) {

              startIntent((Intent) intent);

            }

          // context must be an Activity, otherwise this cast throws. The achievements screen's
          // result comes back under request code 9003.
          public void startIntent(Intent intent) {
                ((Activity) context).startActivityForResult(intent, 9003);
            }
          });
      }

  }

  public void unlockAchievement(Context context, String id) {

    if (!isSignedIn(context)) {
      return;
    }

    Games.getAchievementsClient(context, GoogleSignIn.getLastSignedInAccount(context)).unlock(id);
  }

}
