/*
 * Rebuilds a SignInResult from a safe-parcel by field id: 1 is the version, 2 the result code and
 * 3 an Intent read through Intent.CREATOR. Other ids are skipped, and ensureAtEnd checks that the
 * object ended where its header said.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
	public SignInResultCreator() {
	}

	public SignInResult createFromParcel(Parcel source) {
		int end = SafeParcelReader.validateObjectHeader(source);
		int version = 0;
		// Defaults to 0, so a parcel without field 2 yields a result whose getStatus reports
		// success.
		int resultCode = 0;
		Intent intent = null;
		// Stops at the object's end offset, so data after this object in the parcel is left for
		// the caller.
		while(source.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(source);
			switch(SafeParcelReader.getFieldId(header)) {
			case 1:
				version = SafeParcelReader.readInt(source, header);
				break;
			case 2:
				resultCode = SafeParcelReader.readInt(source, header);
				break;
			case 3:
				intent = (Intent)SafeParcelReader.createParcelable(source, header, Intent.CREATOR);
				break;
			default:
				SafeParcelReader.skipUnknownField(source, header);
				break;
			}
		}
		SafeParcelReader.ensureAtEnd(source, end);
		return new SignInResult(version, resultCode, intent);
	}

	public SignInResult[] newArray(int size) {
		return new SignInResult[size];
	}

}
