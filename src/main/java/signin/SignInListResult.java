/*
 * Parcelable result that holds a list of account names and a single account name, and reports
 * success when the name is present. writeToParcel stores accounts as field 1 and accountName as
 * field 2, which SignInListResultCreator reads back into a new instance.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class SignInListResult extends AbstractSafeParcelable implements Result {
	private final String accountName;
	private final List accounts;
	public static final Parcelable.Creator<SignInListResult> CREATOR = new SignInListResultCreator();

	public SignInListResult(List accounts, String accountName) {
		this.accounts = accounts;
		this.accountName = accountName;
	}

	@Override
	public final Status getStatus() {
		// For example, a result whose accountName is null reports RESULT_CANCELED, even when the
		// accounts list is not empty.
		return this.accountName != null ? Status.RESULT_SUCCESS:Status.RESULT_CANCELED;
	}

	public final void writeToParcel(Parcel dest, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(dest);
		// Passing false for the null flag omits a null field, and the reader then leaves its
		// default of null.
		SafeParcelWriter.writeStringList(dest, 1, this.accounts, false);
		SafeParcelWriter.writeString(dest, 2, this.accountName, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
