/*
 * Re-exports the app's dialogAccent and setting_background colour resource ids as constants for
 * the base classes.
 */
package base;

import kr.co.dortanix.neoshiritori.R;

/** The app's colour ids under the names the base classes use. */
public final class ColorIds {
    public static final int dialogAccent = R.color.dialogAccent;
    public static final int setting_background = R.color.setting_background;
}
