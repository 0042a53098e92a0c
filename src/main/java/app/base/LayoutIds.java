/*
 * Gives the base classes the app's layout resource ids as constants named like the resources.
 */
package app.base;

import kr.co.dortanix.neoshiritori.R;

/** The app's layout ids under the names the base classes use. */
public final class LayoutIds {
    public static final int activity_exit = R.layout.activity_exit;
    public static final int custom_dialog = R.layout.custom_dialog;
}
