/*
 * Runs SinglePermissionContract and MultiplePermissionsContract through ActivityResult launchers
 * on a Robolectric ComponentActivity and records every answer in answers. Permissions are granted
 * through the application's shadow, and requests are read back from the activity's shadow.
 * parseResult and getSynchronousResult are also called directly to cover the cancelled and empty
 * cases.
 */
package app.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionContractsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    /**
     * The extra under which the result intent carries grant codes, one int per requested
     * permission.
     */
    private static final String GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a fresh instance for each test, so each test starts with an empty list.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void grantedPermissionIsAnsweredTrueWithoutARequest() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create();
        // Registered after create but before start, because AndroidX refuses registration once the
        // lifecycle is started.
        ActivityResultLauncher<String> launcher = controller.get().registerForActivityResult(new SinglePermissionContract(), answers::add);
        controller.start();
        shadowOf(app).grantPermissions(CAMERA);

        launcher.launch(CAMERA);
        // The launcher delivers its result through the main looper, so the looper is drained
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(true), answers);
        // An already granted permission is answered by getSynchronousResult, so no request ever
        // reaches the activity.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreRequestedAndEachAnswerIsMapped() {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create();
        ActivityResultLauncher<String[]> launcher = controller.get().registerForActivityResult(new MultiplePermissionsContract(), answers::add);
        controller.start();
        shadowOf(app).grantPermissions(CAMERA);

        // one permission is missing, so the request carries both
        launcher.launch(new String[] {CAMERA, AUDIO});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Arrays.asList(CAMERA, AUDIO), Arrays.asList(request.requestedPermissions));
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, one code per requested permission
        // in request order.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, -1});

        Map<String, Boolean> expected = new LinkedHashMap<>();
        expected.put(CAMERA, true);
        expected.put(AUDIO, false);
        // Map equality ignores order, and the single entry shows one answer for the whole launch.
        assertEquals(Collections.singletonList(expected), answers);
    }

    @Test
    public void cancelledOrEmptyRequestsAnswerAsDocumented() {
        Intent granted = new Intent().putExtra(GRANT_RESULTS, new int[] {0});
        // A cancelled result answers false even though the intent reports a grant.
        assertEquals(false, new SinglePermissionContract().parseResult(Activity.RESULT_CANCELED, granted));
        assertEquals(true, new SinglePermissionContract().parseResult(Activity.RESULT_OK, granted));
        assertTrue(new MultiplePermissionsContract().parseResult(Activity.RESULT_CANCELED, granted).isEmpty());
        // nothing requested: an empty map at once
        assertEquals(Collections.emptyMap(), new MultiplePermissionsContract().getSynchronousResult(app, new String[0]).getValue());
    }
}
