/*
 * Writes a version int and a zat request into a Parcel in the safe-parcel format, as field 1 and
 * field 2. CREATOR reads a SignInRequest back.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zat;

// com.google.android.gms.signin.internal.zai: the request sent with code 12 of ISignInService.
public final class SignInRequest extends AbstractSafeParcelable {
	final int version;
	private final zat request;
	public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();

	SignInRequest(int version, zat request) {
		this.version = version;
		this.request = request;
	}

	public final void writeToParcel(Parcel dest, int flags) {
		// beginObjectHeader returns where the header starts, and finishObjectHeader then writes
		// the object's length there, so the two calls must bracket every field.
		int start = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, this.version);
		// With writeNull false, a null request writes no field 2 at all.
		SafeParcelWriter.writeParcelable(dest, 2, this.request, flags, false);
		SafeParcelWriter.finishObjectHeader(dest, start);
	}
}
