/*
 * Binder stub that receives sign-in callback transactions under a fixed interface descriptor. zaa
 * reads each known transaction's arguments from the parcel in the order they were written and
 * writes a no-exception reply. Only transaction 8 is forwarded to the SignInCallbacks
 * implementation, via onSignInPairResult; the others are read and acknowledged.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;

public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {
	public SignInCallbacksStub() {
		// The descriptor string must match the one the sending side uses for the transaction to be
		// accepted.
		super("com.google.android.gms.signin.internal.ISignInCallbacks");
	}

	// Reads the arguments of each known transaction code; only code 8 is forwarded to the callbacks.
	protected final boolean zaa(int code, Parcel data, Parcel reply, int flags) {
		switch(code) {
		case 3: {
			ConnectionResult connectionResult = (ConnectionResult)zac.zaa(data, ConnectionResult.CREATOR);
			SignInResult signInResult = (SignInResult)zac.zaa(data, SignInResult.CREATOR);
			reply.writeNoException();
			return true;
		}
		case 4: {
			Status status = (Status)zac.zaa(data, Status.CREATOR);
			reply.writeNoException();
			return true;
		}
		// Codes not listed, such as 5, return false and get no reply written here.
		default:
			return false;
		case 6: {
			Status status = (Status)zac.zaa(data, Status.CREATOR);
			reply.writeNoException();
			return true;
		}
		case 7: {
			Status status = (Status)zac.zaa(data, Status.CREATOR);
			GoogleSignInAccount account = (GoogleSignInAccount)zac.zaa(data, GoogleSignInAccount.CREATOR);
			reply.writeNoException();
			return true;
		}
		case 8: {
			// Decoded through SignInPairResult.CREATOR, so the parcel layout must follow
			// SignInPairResultCreator's field ids.
			SignInPairResult pairResult = (SignInPairResult)zac.zaa(data, SignInPairResult.CREATOR);
			this.onSignInPairResult(pairResult);
			reply.writeNoException();
			return true;
		}
		case 9: {
			SignInListResult listResult = (SignInListResult)zac.zaa(data, SignInListResult.CREATOR);
			reply.writeNoException();
			return true;
		}

		}
	}
}
