package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import x3.p0_2;

public final class SignInRequestCreator implements Parcelable.Creator {
	public SignInRequestCreator() {
	}

	public SignInRequest createFromParcel(Parcel source) {
		int end = SafeParcelReader.z(source);
		int version = 0;
		p0_2 request = null;
		while(source.dataPosition() < end) {
			int header = SafeParcelReader.s(source);
			switch(SafeParcelReader.m(header)) {
			case 1:
				version = SafeParcelReader.u(source, header);
				break;
			case 2:
				request = (p0_2)SafeParcelReader.f(source, header, p0_2.CREATOR);
				break;
			default:
				SafeParcelReader.y(source, header);
				break;
			}
		}
		SafeParcelReader.l(source, end);
		return new SignInRequest(version, request);
	}

	public SignInRequest[] newArray(int size) {
		return new SignInRequest[size];
	}

}
