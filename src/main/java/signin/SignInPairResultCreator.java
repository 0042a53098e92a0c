package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import x3.r0_2;

public final class SignInPairResultCreator implements Parcelable.Creator {
	public SignInPairResultCreator() {
	}

	public SignInPairResult createFromParcel(Parcel source) {
		int end = SafeParcelReader.z(source);
		int version = 0;
		t3.b_2 connectionResult = null;
		r0_2 accountInfo = null;

		while(source.dataPosition() < end) {
			int header = SafeParcelReader.s(source);
			switch(SafeParcelReader.m(header)) {
			case 1:
				version = SafeParcelReader.u(source, header);
				break;
			case 2:
				connectionResult = (t3.b_2)SafeParcelReader.f(source, header, t3.b_2.CREATOR);
				break;
			case 3:
				accountInfo = (r0_2)SafeParcelReader.f(source, header, r0_2.CREATOR);
				break;
			default:
				SafeParcelReader.y(source, header);
				break;
			}
		}
		SafeParcelReader.l(source, end);
		return new SignInPairResult(version, connectionResult, accountInfo);
	}

	public SignInPairResult[] newArray(int size) {
		return new SignInPairResult[size];
	}

}
