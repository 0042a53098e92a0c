/*
 * Rebuilds a SignInRequest from a safe-parcel, reading field 1 as an int version and field 2 as a
 * zat parcelable, and skipping other ids. A field missing from the parcel leaves the version at 0
 * or the request at null.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.internal.zat;

public final class SignInRequestCreator implements Parcelable.Creator {
	public SignInRequestCreator() {
	}

	public SignInRequest createFromParcel(Parcel source) {
		int end = SafeParcelReader.validateObjectHeader(source);
		int version = 0;
		zat request = null;
		// Headers are read until the end offset from validateObjectHeader, in whatever order the
		// writer used.
		while(source.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(source);
			switch(SafeParcelReader.getFieldId(header)) {
			case 1:
				version = SafeParcelReader.readInt(source, header);
				break;
			case 2:
				request = (zat)SafeParcelReader.createParcelable(source, header, zat.CREATOR);
				break;
			default:
				SafeParcelReader.skipUnknownField(source, header);
				break;
			}
		}
		// Checks that reading ended exactly at the object's end before the request is built.
		SafeParcelReader.ensureAtEnd(source, end);
		return new SignInRequest(version, request);
	}

	public SignInRequest[] newArray(int size) {
		return new SignInRequest[size];
	}

}
