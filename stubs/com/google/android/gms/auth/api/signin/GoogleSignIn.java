// Stand-in for Google sign-in (play-services-auth GoogleSignIn), which needs Google Play services
// on the device. The device has no Google account: nobody is signed in until the interactive
// sign-in (GoogleSignInClient.getSignInIntent()) is answered RESULT_OK with the account as the
// GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT extra and that answer is read back here; the account then
// stays signed in for the running application.
package com.google.android.gms.auth.api.signin;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * getClient ignores its options, unlike Google sign-in, where the options set the requested scopes
 * and account fields.
 */
public final class GoogleSignIn {
    private static final Map<Context, GoogleSignInAccount> signedIn = new WeakHashMap<>();

    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn.get(context.getApplicationContext());
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }

    /** Reads the sign-in answer and signs its account in; no account in it means cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra(GoogleSignInApi.EXTRA_SIGN_IN_ACCOUNT);
        if (account == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        signedIn.put(ActivityThread.currentApplication(), account);
        return Tasks.forResult(account);
    }
}
