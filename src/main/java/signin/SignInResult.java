/*
 * Parcelable sign-in result holding a version, an int result code and an optional Intent.
 * getStatus reports success only when the code is 0. writeToParcel writes field ids 1 to 3, which
 * SignInResultCreator reads back in the same layout.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResult extends AbstractSafeParcelable implements Result {
	private int resultCode;
	private Intent intent;
	final int version;
	public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

	SignInResult(int version, int resultCode, Intent intent) {
		this.version = version;
		this.resultCode = resultCode;
		this.intent = intent;
	}

	@Override
	public final Status getStatus() {
		// Any non-zero code, positive or negative, maps to RESULT_CANCELED.
		return resultCode == 0 ? Status.RESULT_SUCCESS:Status.RESULT_CANCELED;
	}

	public final void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, this.version);
		SafeParcelWriter.writeInt(dest, 2, this.resultCode);
		// A null intent is omitted because the writeNull flag is false, and it comes back as null.
		SafeParcelWriter.writeParcelable(dest, 3, this.intent, flags, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
