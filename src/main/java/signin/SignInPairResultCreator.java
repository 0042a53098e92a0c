/*
 * Rebuilds a SignInPairResult from a safe-parcel by reading headers up to the object's end. Field
 * 1 is read as an int version, field 2 as a ConnectionResult through its CREATOR, and field 3 as a
 * zav through its CREATOR. Unknown ids are skipped, and an absent field keeps its default of 0 or
 * null.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

public final class SignInPairResultCreator implements Parcelable.Creator {
	public SignInPairResultCreator() {
	}

	public SignInPairResult createFromParcel(Parcel source) {
		int end = SafeParcelReader.validateObjectHeader(source);
		int version = 0;
		ConnectionResult connectionResult = null;
		zav accountInfo = null;

		// The loop is driven by data position, so it stops at the end offset returned by
		// validateObjectHeader, not at the end of the whole parcel.
		while(source.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(source);
			switch(SafeParcelReader.getFieldId(header)) {
			case 1:
				version = SafeParcelReader.readInt(source, header);
				break;
			case 2:
				connectionResult = (ConnectionResult)SafeParcelReader.createParcelable(source, header, ConnectionResult.CREATOR);
				break;
			case 3:
				accountInfo = (zav)SafeParcelReader.createParcelable(source, header, zav.CREATOR);
				break;
			default:
				SafeParcelReader.skipUnknownField(source, header);
				break;
			}
		}
		// Checks that the position landed exactly on the object's end, which catches a field whose
		// length does not match.
		SafeParcelReader.ensureAtEnd(source, end);
		return new SignInPairResult(version, connectionResult, accountInfo);
	}

	public SignInPairResult[] newArray(int size) {
		return new SignInPairResult[size];
	}

}
