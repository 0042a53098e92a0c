package signin2;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.signin2.SignInManager;

public class SignInController {
    public Listener listener;
    public interface Listener {
        void onConnectionChanged(boolean connected);
        void onSignedIn(GoogleSignInAccount acct);
        void onSignedOut(GoogleSignInAccount acct);
    }
    public SignInController(Listener listener) {
        this.listener = listener;
    }
    public SignInManager helper;

    /**
     * Must run before setBilling, connect or disconnect, because those use helper without a null
     * check.
     */
    public void initHelper(Activity context) {
        helper = new SignInManager(context, new SignInManager.SignInListener() {
            @Override
            public void onSilentSignInFailed(boolean showAuth) {
                // listener is public and may be reassigned or cleared, so every callback checks it
                // before forwarding.
                if (listener != null) listener.onConnectionChanged(showAuth);
            }

            @Override
            public void onAlreadySignedIn(GoogleSignInAccount account) {
                if (listener != null) listener.onSignedIn(account);
            }

            @Override
            public void onSignedIn(GoogleSignInAccount acct) {
                if (listener != null) listener.onSignedOut(acct);
            }
        });
    }

    public void setBilling(boolean z) {
        helper.setForceInteractive(z);
    }

    public void connect(Activity context) {
        helper.startSignIn(context);
    }

    public void disconnect(Activity context) {
        helper.signInIfPossible(context);
    }
}
