/*
 * Wraps SignInManager for Google sign-in and relays its results to a Listener that callers may set
 * or replace through the public field. initHelper creates the manager bound to an activity. After
 * that, connect, disconnect and setForceInteractive each delegate one call to it.
 */
package signin2;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.signin2.SignInManager;

public class SignInController {
    public Listener listener;
    public interface Listener {
        void onSilentSignInFailed(boolean forceInteractive);
        void onSignedIn(GoogleSignInAccount acct);
        void onSignedInSilently(GoogleSignInAccount acct);
    }
    public SignInController(Listener listener) {
        this.listener = listener;
    }
    public SignInManager helper;

    /**
     * Must run before setForceInteractive, connect or disconnect, because those use helper without a null
     * check.
     */
    public void initHelper(Activity context) {
        // Creating a new manager drops the old one. The callbacks below read the listener field
        // when they fire, so a listener swapped in later still receives them.
        helper = new SignInManager(context, new SignInManager.SignInListener() {
            @Override
            public void onSilentSignInFailed(boolean showAuth) {
                // The boolean from the manager is passed through unchanged as forceInteractive.
                if (listener != null) listener.onSilentSignInFailed(showAuth);
            }

            @Override
            public void onAlreadySignedIn(GoogleSignInAccount account) {
                if (listener != null) listener.onSignedIn(account);
            }

            @Override
            public void onSignedIn(GoogleSignInAccount acct) {
                if (listener != null) listener.onSignedInSilently(acct);
            }
        });
    }

    public void setForceInteractive(boolean forceInteractive) {
        // Only forwards the flag. How it affects later sign-in attempts is decided inside
        // SignInManager.
        helper.setForceInteractive(forceInteractive);
    }

    public void connect(Activity context) {
        // Delegates to startSignIn on the stored manager.
        helper.startSignIn(context);
    }

    public void disconnect(Activity context) {
        helper.signInIfPossible(context);
    }
}
