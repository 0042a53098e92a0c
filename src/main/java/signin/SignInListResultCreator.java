package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SignInListResultCreator implements Parcelable.Creator {
	public SignInListResultCreator() {
	}

	public SignInListResult createFromParcel(Parcel source) {
		int end = SafeParcelReader.z(source);
		String accountName = null;
		ArrayList accounts = null;

		while(source.dataPosition() < end) {
			int header = SafeParcelReader.s(source);
			switch(SafeParcelReader.m(header)) {
			case 1:
				accounts = SafeParcelReader.i(source, header);
				break;
			case 2:
				accountName = SafeParcelReader.g(source, header);
				break;
			default:
				SafeParcelReader.y(source, header);
				break;
			}
		}

		SafeParcelReader.l(source, end);
		return new SignInListResult(accounts, accountName);
	}

	public SignInListResult[] newArray(int size) {
		return new SignInListResult[size];
	}

}
