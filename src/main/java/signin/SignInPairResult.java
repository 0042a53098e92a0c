package signin;

import android.os.Parcel;
import android.os.Parcelable;

import x3.r0_2;

public final class SignInPairResult extends y3.a_2 {
	final int version;
	private final t3.b_2 connectionResult;
	private final r0_2 accountInfo;
	public static final Parcelable.Creator<SignInPairResult> CREATOR = new SignInPairResultCreator();

	SignInPairResult(int version, t3.b_2 connectionResult, r0_2 accountInfo) {
		this.version = version;
		this.connectionResult = connectionResult;
		this.accountInfo = accountInfo;
	}

	public final t3.b_2 getConnectionResult() {
		return this.connectionResult;
	}

	public final r0_2 getAccountInfo() {
		return this.accountInfo;
	}

	public final void writeToParcel(Parcel dest, int flags) {
		int start = y3.b_2.a(dest);
		y3.b_2.l(dest, 1, this.version);
		y3.b_2.q(dest, 2, this.connectionResult, flags, false);
		y3.b_2.q(dest, 3, this.accountInfo, flags, false);
		y3.b_2.b(dest, start);
	}
}
