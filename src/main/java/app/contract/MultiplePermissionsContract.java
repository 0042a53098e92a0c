/*
 * Permission-request contract for a batch of permission names. createIntent packs the array into a
 * REQUEST_PERMISSIONS Intent, and getSynchronousResult skips the launch when nothing needs asking.
 * parseResult turns the returned arrays into a map from permission name to a granted flag. This
 * class and SinglePermissionContract both build their Intent through Companion.createIntent, so
 * the action and extra key are defined in one place. The Object-typed overrides cast their input
 * to String[], so any other input type fails with ClassCastException.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MultiplePermissionsContract extends ActivityResultContract
{
    public static final MultiplePermissionsContract.Companion Companion = new MultiplePermissionsContract.Companion((DefaultConstructorMarker)null);

    public Intent createIntent(Context context, Object input) {
        return buildIntent(context, (String[])input);
    }

    public ActivityResultContract.SynchronousResult getSynchronousResult(Context context, Object input) {
        return checkPermissions(context, (String[])input) ;
    }

    public Intent buildIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return MultiplePermissionsContract.Companion.createIntent(input);
    }

    // Answers synchronously only when every requested permission is already granted
    public ActivityResultContract.SynchronousResult checkPermissions(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // An empty request answers at once with an empty map, so no system dialog is shown for
        // zero permissions.
        if (input.length == 0) {
            return new ActivityResultContract.SynchronousResult((Object)MapsKt.emptyMap());
        } else {
            boolean allGranted = true;
            String[] permissions = input;
            int permissionCount = input.length;

            // Stops at the first permission whose check is not PERMISSION_GRANTED (0); one missing
            // permission is enough to need the dialog.
            for(int index = 0; index < permissionCount; ++index) {
                String permission = permissions[index];
                if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                    allGranted = false;
                    break;
                }
            }

            ActivityResultContract.SynchronousResult syncResult;
            if (allGranted) {
                // Capacity is mapCapacity of the count but at least 16, so 3 permissions still get
                // a 16-slot map; LinkedHashMap keeps the input order.
                Map result = (Map)(new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16)));
                String[] grantedPermissions = input;
                int grantedCount = input.length;

                // Every value is true, since this branch runs only when all checks passed; a name
                // repeated in the input collapses to one key.
                for(int index = 0; index < grantedCount; ++index) {
                    String s = grantedPermissions[index];
                    Pair entry = TuplesKt.to(s, true);
                    result.put(entry.getFirst(), entry.getSecond());
                }

                syncResult = new ActivityResultContract.SynchronousResult((Object)result);
            } else {
                // A null result lets the launcher go ahead and show the request.
                syncResult = null;
            }

            return syncResult;
        }
    }

    public Map parseResult(int resultCode, Intent intent) {
        // -1 is RESULT_OK; a cancelled request or a missing Intent yields an empty map rather than
        // a map of false values.
        if (resultCode != -1) {
            return (Map)MapsKt.emptyMap();
        } else if (intent == null) {
            return (Map)MapsKt.emptyMap();
        } else {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // zip pairs the two arrays by index and stops at the shorter one, so 3 names with 2
            // results yield 2 entries; if a name repeats, its later entry wins in toMap.
            if (grantResults != null && permissions != null) {
                Collection granted = (Collection)(new ArrayList(grantResults.length));
                int index = 0;

                for(int count = grantResults.length; index < count; ++index) {
                    int grantResult = grantResults[index];
                    // Only code 0 (PERMISSION_GRANTED) maps to true; every denial code becomes
                    // false.
                    granted.add(grantResult == 0 ? true : false);
                }

                // Pair each requested permission with whether it was granted
                return (Map)MapsKt.toMap((Iterable)CollectionsKt.zip((Iterable)ArraysKt.asList(permissions), (Iterable)granted));
            } else {
                return (Map)MapsKt.emptyMap();
            }
        }
    }

    public static final class Companion
    {
        /**
         * The action and PERMISSIONS extra set here are what the system request reads; parseResult
         * reads the answers back from the matching extra names.
         */
        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            // Kotlin runtime assertion that putExtra returned a non-null Intent.
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
            return intent;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
