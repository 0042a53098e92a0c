/*
 * Parcelable pair of a version number, a ConnectionResult and a zav value, with getters for the
 * last two. writeToParcel uses field ids 1 to 3 in that order, and SignInPairResultCreator reads
 * them back by the same ids. It is the payload that SignInCallbacksStub forwards for transaction
 * 8.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zav;

public final class SignInPairResult extends AbstractSafeParcelable {
	final int version;
	private final ConnectionResult connectionResult;
	private final zav accountInfo;
	public static final Parcelable.Creator<SignInPairResult> CREATOR = new SignInPairResultCreator();

	/**
	 * Package-private, so instances outside this package come from the creator or from code in
	 * this package.
	 */
	SignInPairResult(int version, ConnectionResult connectionResult, zav accountInfo) {
		this.version = version;
		this.connectionResult = connectionResult;
		this.accountInfo = accountInfo;
	}

	public final ConnectionResult getConnectionResult() {
		return this.connectionResult;
	}

	public final zav getAccountInfo() {
		return this.accountInfo;
	}

	public final void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, this.version);
		// Both parcelables are written with the writeNull flag false, so a null value is omitted
		// and read back as null.
		SafeParcelWriter.writeParcelable(dest, 2, this.connectionResult, flags, false);
		SafeParcelWriter.writeParcelable(dest, 3, this.accountInfo, flags, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
