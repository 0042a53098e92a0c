/*
 * Round-trips SignInResult and SignInPairResult through an Android Parcel and checks that the
 * copies keep their version, status, connection result and account info. throughParcel writes the
 * value and rewinds the parcel to position 0 so the creator reads from the start. It recycles the
 * parcel in finally even if reading throws.
 */
package signin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zav;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelTest {

    private static <T> T throughParcel(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void signInResultComesBackEqual() {
        // The second constructor argument decides the status read back: 0 gives
        // Status.RESULT_SUCCESS, and 1 gives Status.RESULT_CANCELED.
        SignInResult copy = throughParcel(new SignInResult(2, 0, new Intent("signin.DONE")), SignInResult.CREATOR);
        assertEquals(2, copy.version);
        assertEquals(Status.RESULT_SUCCESS, copy.getStatus());
        assertEquals(Status.RESULT_CANCELED, throughParcel(new SignInResult(2, 1, null), SignInResult.CREATOR).getStatus());
    }

    @Test
    public void signInPairResultComesBackEqual() throws Exception {
        // zav is built by reflection through its declared constructor, with version 1, a null
        // binder, a successful ConnectionResult and the flags false and true.
        Constructor<zav> accountCtor = zav.class.getDeclaredConstructor(int.class, IBinder.class, ConnectionResult.class, boolean.class, boolean.class);
        accountCtor.setAccessible(true);
        zav account = accountCtor.newInstance(1, null, new ConnectionResult(ConnectionResult.SUCCESS), false, true);
        SignInPairResult original = new SignInPairResult(1, new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED), account);

        SignInPairResult copy = throughParcel(original, SignInPairResult.CREATOR);

        assertEquals(1, copy.version);
        assertEquals(original.getConnectionResult(), copy.getConnectionResult());
        assertEquals(original.getAccountInfo(), copy.getAccountInfo());
    }
}
