package signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceClient extends w4.a_2 {
	SignInServiceClient(IBinder binder) {
		super(binder, "com.google.android.gms.signin.internal.ISignInService");
	}
	public final void sendSignInRequest(signin.SignInRequest request, signin.SignInCallbacks callbacks) throws RemoteException {
		Parcel data = this.l0();
		w4.c_2.b(data, request);
		w4.c_2.c(data, callbacks);
		this.I0(12, data);
	}
}
