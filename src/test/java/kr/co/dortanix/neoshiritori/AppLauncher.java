/*
 * Walks the app from its launch intent, one activity per round, until nothing new starts. start
 * builds each activity, hands it to idleUntilNextActivity, and captures its window (and any
 * showing dialog) through show, which prints texts with printTexts before it renders a PNG.
 * idleUntilNextActivity answers every sign-in prompt through answerSignInPrompt, which
 * IntroGameActivityTest also calls, so the host and the tests answer the prompt the same way.
 */
package kr.co.dortanix.neoshiritori;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a device would (the host's part only, not a test): Robolectric creates the application
 * from the manifest and launches its launcher activity; this class idles the main looper so the app moves on
 * by itself, answers the sign-in prompt as the device would (see idleUntilNextActivity), follows each activity
 * the app starts, prints each screen's visible texts and saves a PNG of it
 * under target/screens/. Run with {@code mvn -q test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * The prompt is recognised by this action alone, because its intent names no component.
     */
    public static final String SIGN_IN_PROMPT = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The loop ends when idleUntilNextActivity returns null, meaning nothing started within
        // the time limit or the next intent had no component; numbering starts at 1, so the first
        // capture is named like "1-IntroActivity.png".
        for (int screen = 1; intent != null; screen++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, and its view becomes
            // visible, before any idling.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = controller.get();
            // The screen is captured only after this wait, so the PNG shows the state the app
            // reached just before it moved on, not its first frame.
            Intent next = idleUntilNextActivity(app, controller, 15000);
            String name = screen + "-" + cls.getSimpleName();
            System.out.println("=== screen " + name);
            show(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
            // Only the most recent dialog is checked; dismissing it stops it from reporting as
            // showing again on the next screen.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== dialog on " + name);
                show(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
                dialog.dismiss();
            }
            intent = next;
        }
    }

    /**
     * Lets the app run (main looper and background tasks) until it starts another activity, or time is up.
     * The Google sign-in prompt is answered as on a device without a Google account: it covers the screen
     * (which pauses) until the player leaves it with back after 2 s (RESULT_CANCELED), and the screen resumes.
     */
    private static Intent idleUntilNextActivity(Application app, ActivityController<? extends Activity> controller,
            long millis) throws InterruptedException {
        // Each round sleeps 10 ms of real time so background threads can progress, and moves the
        // looper clock by 50 ms; 15000 ms therefore means 300 rounds. Time spent answering prompts
        // is not counted in t.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            // The prompt is answered here and the loop goes on, so the app can open it again and
            // be answered again within the same wait.
            if (next != null && SIGN_IN_PROMPT.equals(next.getAction())) {
                System.out.println("=== sign-in prompt: left with back after 2 s (RESULT_CANCELED)");
                answerSignInPrompt(controller, next, Activity.RESULT_CANCELED, null);
            } else if (next != null) {
                // An intent without a component, such as an implicit action, ends the walk instead
                // of being followed.
                return next.getComponent() == null ? null : next;
            }
        }
        return null;
    }

    /** The host's part: the prompt covers the screen (it pauses) for 2 s, is answered, and the screen resumes. */
    public static void answerSignInPrompt(ActivityController<? extends Activity> controller, Intent prompt,
            int resultCode, Intent data) {
        // Pausing first, then letting 2 s of looper time pass before the result and resume,
        // reproduces the pause and resume that a covering activity causes.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(controller.get()).receiveResult(prompt, resultCode, data);
        controller.resume();
    }

    private static void show(View root, File png) throws Exception {
        printTexts(root);
        // A window that was never laid out, such as a dialog's, gets a fixed 480 by 800 layout, so
        // the bitmap below never has a zero size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    saved " + png);
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped together with their whole subtree, so the texts
        // inside hidden groups are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
