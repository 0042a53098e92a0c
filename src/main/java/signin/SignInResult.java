package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class SignInResult extends y3.a_2 implements u3.f_2 {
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
	public final Status o0() {
		return resultCode == 0 ? Status.u:Status.y;
	}

	public final void writeToParcel(Parcel dest, int flags) {
		int start = y3.b_2.a(dest);
		y3.b_2.l(dest, 1, this.version);
		y3.b_2.l(dest, 2, this.resultCode);
		y3.b_2.q(dest, 3, this.intent, flags, false);
		y3.b_2.b(dest, start);
	}
}
