/*
 * As an IInterface, implementations can be handed across a binder; the result arrives as a
 * SignInPairResult.
 */
package signin;

import android.os.IInterface;

// com.google.android.gms.signin.internal.zae: the one callback SignInCallbacksStub forwards (code 8).
public interface SignInCallbacks extends IInterface {
	void onSignInPairResult(SignInPairResult result);
}
