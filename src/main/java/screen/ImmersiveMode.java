/*
 * Hides the status and navigation bars of the activity's window. Because the swipe behaviour is
 * set first, a swipe shows the bars briefly over the content, and they then hide again on their
 * own.
 */
package screen;

import android.app.Activity;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Hides the system bars until the user swipes them back. */
public class ImmersiveMode {
    public static void enable(Activity activity) {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }
}
