/*
 * Manages Google sign-in for games with the default games sign-in options. signInIfPossible first
 * reuses a last signed-in account that already grants the option scopes and reports
 * onAlreadySignedIn. Otherwise it tries a silent sign-in and reports onSignedIn or
 * onSilentSignInFailed. startSignIn is the interactive path, and its result comes back to the
 * activity.
 */
package app.signin2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.util.Logger;

public class SignInManager {
  public SignInListener listener;

  private GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

  public boolean forceInteractive = false;
  public GoogleSignInClient client;
  public GoogleSignInAccount account;

  public static final String TAG = "";

  public SignInManager(Activity activity, SignInListener listener) {
    initClient(activity, listener);
  }

  /**
   * Also stores the looked-up account in the account field, even when that account lacks the
   * required scopes and false is returned.
   */
  private boolean hasValidAccount(Context context) {
    this.account = GoogleSignIn.getLastSignedInAccount(context);
    if (account == null) {
      return false;
    }
    return GoogleSignIn.hasPermissions(account, options.getScopeArray());
  }

  private void initClient(Context context, SignInListener listener) {
    this.listener = listener;
    this.client = GoogleSignIn.getClient(context, new GoogleSignInOptions.Builder(options).build());
  }

  private void signInSilently(final Activity activity, GoogleSignInClient signInClient) {
    Logger.info(TAG, "signInSilently()");
    // The listener is bound to the activity, so it is dropped if the activity stops before sign-in
    // completes.
    signInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
      @Override
      public void onComplete(Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
          Logger.info(TAG, "signInSilently(): success");
          SignInManager.this.account = task.getResult();
          if (listener != null) {
            listener.onSignedIn(account);
          }
        }else {
          Logger.info(TAG, "signInSilently(): failure", task.getException());
          Logger.warn("!!!!!!", "You need Interactive Button And Callback_ULocationOnceUpdated method", "mIsForceIteractiveSignIn="+forceInteractive);
          if (listener != null) {
            // The listener receives the forceInteractive flag; nothing here starts interactive
            // sign-in itself.
            listener.onSilentSignInFailed(forceInteractive);
          }
        }
      }
    });
  }

  public void setForceInteractive(boolean enabled) {
    this.forceInteractive = enabled;
  }

  public void startSignIn(Activity activity) {
    // Builds a separate client from the default options rather than using the stored one. The
    // result arrives in the activity's onActivityResult under request code 9001.
    GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    activity.startActivityForResult(signInClient.getSignInIntent(), 9001);
  }

  public void signInIfPossible(Activity activity) {

    Logger.info("startSignInSilentlyOrCheckSignInAlready");

    if (hasValidAccount(activity)) {
      if (listener != null) {
        listener.onAlreadySignedIn(account);
      }
    }else {
      signInSilently(activity, client);
    }
  }

  public interface SignInListener {
    void onSignedIn(GoogleSignInAccount account);
    void onAlreadySignedIn(GoogleSignInAccount account);
    void onSilentSignInFailed(boolean interactive);
  }
}
