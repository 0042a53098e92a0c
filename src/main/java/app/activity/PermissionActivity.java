/*
 * Base activity that asks for the notification permission and reports the outcome through a single
 * stored callback. The constructor registers three result launchers. requestNotificationPermission
 * stores the callback and answers at once when the permission is already held; otherwise it
 * launches the post-notification request, whose result reaches the callback only when granted. A
 * separate single-permission launcher sends a denial to a dialog that cannot be dismissed, which
 * lets the user leave or open the app's system settings.
 */
package app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import app.contract.MultiplePermissionsContract;
import app.contract.SinglePermissionContract;
import app.signin.BaseSignInActivity;
import app.util.Logger;
import kr.co.dortanix.view.CommonAlertDialog;

public abstract class PermissionActivity extends BaseSignInActivity {
    private final ActivityResultLauncher<String> notificationPermissionLauncher;
    private final ActivityResultLauncher<String[]> multiPermissionLauncher;
    private final ActivityResultLauncher<String> postNotificationLauncher;
    /**
     * Holds the callback from the latest requestNotificationPermission call; each call replaces
     * it, and the result handlers skip it while it is null.
     */
    private app.activity.PermissionActivity.PermissionCallback permissionCallback;
    private int alertCount;

    /**
     * A denial here is only logged, so the callback is not called and no dialog appears, unlike in
     * onPermissionResult.
     */
    private static final void onPostNotificationResult(PermissionActivity activity, boolean isGranted) {
        Logger.i(new Object[]{"isGranted=" + isGranted});
        if (isGranted) {
            PermissionActivity.PermissionCallback callback = activity.permissionCallback;
            if (callback != null) {
                callback.onResult(isGranted);
            }
        } else {
            Logger.i(new Object[]{"requestPermissionLauncherForPostNoti isGranted=" + isGranted});
        }

    }

    /**
     * Logs each permission name with its granted flag, in the map's iteration order; nothing else
     * reacts to the multi-permission result.
     */
    private static final void logPermissionResults(Map results) {
        Iterator iterator = results.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            Logger.i(new Object[]{key + " = " + value});
        }

    }

    /**
     * A grant goes to the stored callback, while a denial opens the denied dialog even when no
     * callback is set.
     */
    private static final void onPermissionResult(PermissionActivity activity, boolean isGranted) {
        Logger.i(new Object[]{"isGranted=" + isGranted});
        if (isGranted) {
            app.activity.PermissionActivity.PermissionCallback callback = activity.permissionCallback;
            if (callback != null) {
                callback.onResult(isGranted);
            }
        } else {
            activity.showPermissionDeniedDialog();
        }

    }

    public final void openAppSettings(Context ctx) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI makes the settings screen open on this app's own details page; ctx must
        // be able to start activities.
        intent.setData(Uri.fromParts("package", ctx.getPackageName(), (String)null));
        ctx.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public final void requestNotificationPermission(app.activity.PermissionActivity.PermissionCallback onCheckPermission) {
        this.permissionCallback = onCheckPermission;
        // 0 is PackageManager.PERMISSION_GRANTED, so a permission that is already held resolves
        // synchronously with true and nothing is launched.
        if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
            Logger.i(new Object[]{"checkSelfPermission granted"});
            onCheckPermission.onResult(true);
        } else if (this.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            Logger.i(new Object[]{"shouldShowRequestPermissionRationale", "android.permission.POST_NOTIFICATIONS"});
        } else {
            Logger.i(new Object[]{"requestPermissionLauncher.launch", "android.permission.POST_NOTIFICATIONS"});
            this.postNotificationLauncher.launch("android.permission.POST_NOTIFICATIONS");
        }

    }

    public final void showPermissionDeniedDialog() {
        // The negative button calls handleBackPress(false, true), the positive button opens the
        // app settings page, and the neutral button does nothing.
        CommonAlertDialog alertDialog = CommonAlertDialog.newInstance(0, "", "서비스 이용에 필요한 필수 권한이 허용되지 않아 앱을 실행할 수 없습니다.", "종료", "앱 권한 허용", "");
        alertDialog.setCallback(new CommonAlertDialog.AlertDialogListener() {
            public void onNegative() {
                handleBackPress(false, true);
            }

            public void onNeutral() {
            }

            public void onPositive() {
                openAppSettings(PermissionActivity.this);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.showDialog(getSupportFragmentManager(), "DeniedCommonAlertDialog" + alertCount);
    }

    /**
     * Registering in the constructor means every launcher exists before the activity is created,
     * as the Activity Result API requires; registering after the activity is started throws.
     */
    public PermissionActivity() {
        this.notificationPermissionLauncher = this.registerForActivityResult(new SinglePermissionContract(),
                isGranted -> onPermissionResult(this, (Boolean) isGranted));
        this.multiPermissionLauncher = this.registerForActivityResult(new MultiplePermissionsContract(),
                results -> logPermissionResults((Map) results));
        this.postNotificationLauncher = this.registerForActivityResult(new SinglePermissionContract(),
                isGranted -> onPostNotificationResult(this, (Boolean) isGranted));
    }

    public interface PermissionCallback {
        void onResult(boolean isGranted);
    }
}
