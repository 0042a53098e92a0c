/*
 * Checks the remove-ads offer, the purchase and its effect on ads across the main and game screens
 * under Robolectric. Dialogs are found by their KEY_TITLE argument among the activity's
 * CommonAlertDialog fragments. Clicks are followed by idling the main looper so the work they
 * queue runs before assertions. Outcomes are read from toasts, log lines, AdFreePreferences and
 * view visibility. State carries over between activities in one test: a declined offer stays
 * hidden on a new main screen, and the ad-free flag set by a purchase is read by screens opened
 * later.
 */
package kr.co.dortanix.neoshiritori.view;

import static android.os.Looper.getMainLooper;
import static kr.co.dortanix.neoshiritori.view.GameScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ad.InterstitialHelper;
import app.config.BuildConfig;
import kr.co.dortanix.neoshiritori.R;
import kr.co.dortanix.view.CommonAlertDialog;
import preference.AdFreePreferences;

/** The remove-ads offer on the main screen, the purchase through the billing stand-in, and the ads it removes. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static MainWelrinexActivity openMain() {
        MainWelrinexActivity main = Robolectric.buildActivity(MainWelrinexActivity.class).setup().get();
        // Runs the work queued on the main looper during setup, such as pending fragment
        // transactions, so the offer dialog exists before the caller looks for it.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static AlertDialog offer(FragmentActivity activity) {
        return dialog(activity, activity.getString(R.string.adFreeTitle));
    }

    private static AlertDialog dialog(FragmentActivity activity, String title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches on the title argument, so the first open dialog with that title wins; an
            // activity showing none gives null.
            if (f instanceof CommonAlertDialog && title.equals(f.getArguments().getString("KEY_TITLE"))) {
                return (AlertDialog) ((CommonAlertDialog) f).getDialog();
            }
        }
        return null;
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles after the click so whatever the button triggers, such as a billing call or a
        // dismissal, has finished before the test inspects state.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * False when no toast has been shown, because the latest toast text is then null.
     */
    private boolean toasted(int text) {
        return app.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offerShowsOnceWithItsPriceInBoldAndTheAdOffButtonShowsItAgain() {
        MainWelrinexActivity main = openMain();
        AlertDialog dialog = offer(main);
        Spanned message = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        // The price text is BuildConfig.DIALOG_MESSAGE; its position in the message bounds the
        // range searched for a bold StyleSpan.
        int price = message.toString().indexOf(BuildConfig.DIALOG_MESSAGE);
        StyleSpan[] spans = message.getSpans(price, price + BuildConfig.DIALOG_MESSAGE.length(), StyleSpan.class);
        assertTrue(price >= 0);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        // Declining with the negative button is what keeps the offer from reopening on the next
        // main screen, as the following assertion shows.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);

        assertNull(offer(openMain()));

        // The ad-off button brings the offer back even after it was declined.
        main.findViewById(R.id.btn_main_ad_off).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(offer(main));
    }

    @Test
    public void purchaseWithoutARecordedOneEndsUnpaidAndAdsStay() {
        MainWelrinexActivity main = openMain();
        press(offer(main), DialogInterface.BUTTON_POSITIVE);

        // A cancelled flow shows no toast and sets no flag, so its end is only visible as the 유저
        // 취소 (user cancel) log line under the Welrinex tag; the test waits for that line.
        waitUntil(() -> ShadowLog.getLogsForTag("Welrinex").stream().anyMatch(log -> log.msg.equals("유저 취소")));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(AdFreePreferences.getInstance(app).isAdFree());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_main_ad_off).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAdLargeContainer).getVisibility());
    }

    @Test
    public void recordedPurchaseIsConsumedAndRemovesTheAds() {
        // Recording first makes the billing stub end the flow with this product bought, so the app
        // goes on to consume it and apply ad-free.
        BillingClient.recordPurchase(app, BuildConfig.PRODUCT_ID);
        press(offer(openMain()), DialogInterface.BUTTON_POSITIVE);

        // The adFreeApplied toast marks the end of the consume path.
        waitUntil(() -> toasted(R.string.adFreeApplied));
        assertTrue(AdFreePreferences.getInstance(app).isAdFree());
        // A fresh main screen reads the stored flag: no offer, and both the ad-off button and the
        // large ad container are gone.
        MainWelrinexActivity next = openMain();
        assertNull(offer(next));
        assertEquals(View.GONE, next.findViewById(R.id.btn_main_ad_off).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.llAdLargeContainer).getVisibility());
    }

    private static PlayWelrinexVsAiActivity openGame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayWelrinexVsAiActivity.class).putExtra("EXTRA_NAME_TYPE", 0);
        return Robolectric.buildActivity(PlayWelrinexVsAiActivity.class, intent).setup().get();
    }

    @Test
    public void adFreeGameHidesTheLargeAdAndEndsWithoutAnInterstitial() {
        AdFreePreferences.getInstance(app).setAdFree(true);
        PlayWelrinexVsAiActivity game = openGame();
        // Back opens the 게임 종료 (game end) dialog found by title below. With ad-free set,
        // confirming it finishes the activity directly.
        game.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, game.findViewById(R.id.llAdLargeContainer).getVisibility());

        press(dialog(game, "게임 종료"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void interstitialWithNoFillTakesTheFailurePath() {
        PlayWelrinexVsAiActivity game = openGame();
        String[] heard = new String[1];
        // Each callback writes its own name into the one-element array, which lets the anonymous
        // listener hand a value back to the test and shows which path ran.
        game.loadInterstitial(1, 0, 3, new InterstitialHelper.Listener() {
            public void onInterAdFailEtc() { heard[0] = "failEtc"; }
            public void onInterAdFailedToLoad() { heard[0] = "failedToLoad"; }
            public void onInterAdClosed() { heard[0] = "closed"; }
            public void onInterAdLoaded() { heard[0] = "loaded"; }
        });
        shadowOf(getMainLooper()).idle();
        // With no ad filled, loading must end in onInterAdFailedToLoad rather than the generic
        // failure callback.
        assertEquals("failedToLoad", heard[0]);
    }
}
