/*
 * Opens the settings screen under Robolectric and clicks its rows to check each row's effect. The
 * push switch writes both push flags in AppPrefs, and the contact row starts a mail intent. The
 * info and exit rows open dialogs recognised by the text in their custom dialog_title view.
 * Dialogs are read as ShadowAlertDialog's latest shown one, so each check must run right after the
 * click that opened it.
 */
package kr.co.dortanix.neoshiritori.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.settings.AppPrefs;
import kr.co.dortanix.neoshiritori.R;

@RunWith(RobolectricTestRunner.class)
public class SettingWelrinexActivityTest {

    private static SettingWelrinexActivity open() {
        return Robolectric.buildActivity(SettingWelrinexActivity.class).setup().get();
    }

    /**
     * Reads the layout's own dialog_title view, because these dialogs carry their title in a
     * custom layout rather than in AlertDialog's built-in title.
     */
    private static String dialogTitle(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void pushSwitchShowsStoredStateAndStoresBothFlags() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Both flags are cleared before the activity opens, since the switch's initial state comes
        // from stored preferences.
        prefs.setPushCheck(false);
        prefs.setFcmOn(false);
        SettingWelrinexActivity activity = open();
        SwitchCompat push = activity.findViewById(R.id.push_switch);
        assertFalse(push.isChecked());

        // One click turns push on and must set both pushCheck and fcmOn, not just one of them.
        push.performClick();

        assertTrue(prefs.isPushCheck());
        assertTrue(prefs.isFcmOn());
    }

    @Test
    public void contactRowStartsMailToContactAddress() {
        SettingWelrinexActivity activity = open();
        activity.findViewById(R.id.email_layout).performClick();

        // The started intent is taken from the activity's shadow; ACTION_SENDTO with a mailto: URI
        // opens a mail composer addressed to the contact address.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());
    }

    @Test
    public void infoRowShowsInfoDialog() {
        SettingWelrinexActivity activity = open();
        activity.findViewById(R.id.info_layout).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.info_title), dialogTitle(dialog));
    }

    @Test
    public void exitRowAndBackShowExitDialogWhoseConfirmCloses() {
        SettingWelrinexActivity activity = open();
        activity.findViewById(R.id.exit_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_title), dialogTitle(dialog));
        // The left button only closes the dialog, while the right button, used after back below,
        // finishes the activity; back must reach the same exit dialog.
        dialog.findViewById(R.id.dialog_button_left).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_title), dialogTitle(dialog));
        dialog.findViewById(R.id.dialog_button_right).performClick();
        assertTrue(activity.isFinishing());
    }
}
