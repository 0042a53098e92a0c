// Stand-in for Google sign-in's GoogleSignInApi (play-services-auth): reads the interactive
// sign-in's answer; see GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
    /** Extra of the sign-in answer that carries the GoogleSignInAccount. */
    String EXTRA_SIGN_IN_ACCOUNT = "signInAccount";

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
