package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class SignInListResult extends y3.a_2 implements u3.f_2 {
	private final String accountName;
	private final List accounts;
	public static final Parcelable.Creator<SignInListResult> CREATOR = new SignInListResultCreator();

	public SignInListResult(List accounts, String accountName) {
		this.accounts = accounts;
		this.accountName = accountName;
	}

	@Override
	public final Status o0() {
		return this.accountName != null ? Status.u:Status.y;
	}

	public final void writeToParcel(Parcel dest, int flags) {
		int start = y3.b_2.a(dest);
		y3.b_2.t(dest, 1, this.accounts, false);
		y3.b_2.r(dest, 2, this.accountName, false);
		y3.b_2.b(dest, start);
	}
}
