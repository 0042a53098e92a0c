/*
 * Rebuilds a SignInListResult from a safe-parcel: it reads field headers until the object's end
 * position, stores field 1 as the accounts list and field 2 as the account name, and skips any
 * other id.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SignInListResultCreator implements Parcelable.Creator {
	public SignInListResultCreator() {
	}

	public SignInListResult createFromParcel(Parcel source) {
		int end = SafeParcelReader.validateObjectHeader(source);
		String accountName = null;
		ArrayList accounts = null;

		// Fields may come in any order; each header's id picks the target, and unknown ids are
		// skipped so a longer object still parses.
		while(source.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(source);
			switch(SafeParcelReader.getFieldId(header)) {
			case 1:
				accounts = SafeParcelReader.createStringList(source, header);
				break;
			case 2:
				accountName = SafeParcelReader.createString(source, header);
				break;
			default:
				SafeParcelReader.skipUnknownField(source, header);
				break;
			}
		}

		// Checks that reading stopped exactly at the object's end before the result is built.
		SafeParcelReader.ensureAtEnd(source, end);
		// A field that was absent stays null, so a missing name makes getStatus report cancelled.
		return new SignInListResult(accounts, accountName);
	}

	public SignInListResult[] newArray(int size) {
		return new SignInListResult[size];
	}

}
