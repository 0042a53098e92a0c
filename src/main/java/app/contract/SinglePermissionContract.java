/*
 * Single-permission form of the request contract. It wraps the one name in a one-element array for
 * the shared Companion intent builder. It answers true at once when the permission is already
 * held. Otherwise it reduces the returned grant codes to one Boolean.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class SinglePermissionContract extends ActivityResultContract
{
    public Intent createIntent(Context context, Object input)
    {
        return this.buildIntent((Context) context, (String) input);
    }

    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        return this.checkPermission((Context) context, (String)input) ;
    }

    public Intent buildIntent(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return MultiplePermissionsContract.Companion.createIntent(new String[]{input});
    }

    public ActivityResultContract.SynchronousResult checkPermission(Context context, String input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        boolean isPermissionGranted = ContextCompat.checkSelfPermission(context, input) == 0;
        // A held permission returns a ready result of true so no dialog is launched; null lets the
        // request proceed.
        ActivityResultContract.SynchronousResult syncResult = isPermissionGranted ? new ActivityResultContract.SynchronousResult(true) : null;
        return syncResult;
    }

    public Boolean parseResult(int resultCode, Intent intent) {
        // Any result other than RESULT_OK (-1) with an Intent is reported as false.
        if (intent != null && resultCode == -1) {
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            boolean anyGranted = false;
            if (grantResults != null) {
                int index = 0;

                int count;
                // Becomes true as soon as any code is 0; with a one-element request that means the
                // permission was granted, and a missing results array leaves it false.
                for(count = grantResults.length; index < count; ++index) {
                    int result = grantResults[index];
                    if (result == 0) {
                        anyGranted = true;
                        break;
                    }
                }
            }

            return anyGranted;
        } else {
            return false;
        }
    }
}
