package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends w4.b_2 implements SignInCallbacks {
	public SignInCallbacksStub() {
		super("com.google.android.gms.signin.internal.ISignInCallbacks");
	}

	// Reads the arguments of each known transaction code; only code 8 is forwarded to the callbacks.
	protected final boolean X2(int code, Parcel data, Parcel reply, int flags) {
		switch(code) {
		case 3: {
			t3.b_2 connectionResult = (t3.b_2)w4.c_2.a(data, t3.b_2.CREATOR);
			SignInResult signInResult = (SignInResult)w4.c_2.a(data, SignInResult.CREATOR);
			reply.writeNoException();
			return true;
		}
		case 4: {
			Status status = (Status)w4.c_2.a(data, Status.CREATOR);
			reply.writeNoException();
			return true;
		}
		default:
			return false;
		case 6: {
			Status status = (Status)w4.c_2.a(data, Status.CREATOR);
			reply.writeNoException();
			return true;
		}
		case 7: {
			Status status = (Status)w4.c_2.a(data, Status.CREATOR);
			GoogleSignInAccount account = (GoogleSignInAccount)w4.c_2.a(data, GoogleSignInAccount.CREATOR);
			reply.writeNoException();
			return true;
		}
		case 8: {
			SignInPairResult pairResult = (SignInPairResult)w4.c_2.a(data, SignInPairResult.CREATOR);
			this.onSignInPairResult(pairResult);
			reply.writeNoException();
			return true;
		}
		case 9: {
			SignInListResult listResult = (SignInListResult)w4.c_2.a(data, SignInListResult.CREATOR);
			reply.writeNoException();
			return true;
		}

		}
	}
}
