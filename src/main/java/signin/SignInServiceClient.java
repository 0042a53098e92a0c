/*
 * Client-side proxy for the sign-in Binder service under a fixed interface descriptor.
 * sendSignInRequest obtains a parcel from the base class, writes the request and then the
 * callbacks binder, and passes the parcel to the base class's zac with transaction code 12.
 */
package signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;

public final class SignInServiceClient extends zaa {
	SignInServiceClient(IBinder binder) {
		super(binder, "com.google.android.gms.signin.internal.ISignInService");
	}
	public final void sendSignInRequest(signin.SignInRequest request, signin.SignInCallbacks callbacks) throws RemoteException {
		Parcel data = this.zaa();
		// The request is written before the callbacks, and the receiving side must read them in
		// that same order.
		zac.zac(data, request);
		zac.zad(data, callbacks);
		this.zac(12, data);
	}
}
