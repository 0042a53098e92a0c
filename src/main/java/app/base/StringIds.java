/*
 * Maps the app's string resource ids to the constant names the base classes read, so those classes
 * refer to StringIds rather than to the generated R class. Each value is the R.string entry of the
 * same name, so every one of these strings must exist in the resources for the build to compile.
 */
package app.base;

import kr.co.dortanix.neoshiritori.R;

/** The app's string ids under the names the base classes use. */
public final class StringIds {
    /**
     * Also used by RateCallback as the subject of the contact mail.
     */
    public static final int app_name = R.string.app_name;
    public static final int recommend_message = R.string.recommend_message;
    public static final int recommend_never = R.string.recommend_never;
    public static final int recommend_cancel = R.string.recommend_cancel;
    public static final int recommend_ok = R.string.recommend_ok;
    public static final int about_destination = R.string.about_destination;
    public static final int about_email = R.string.about_email;
    public static final int about_close = R.string.about_close;
    public static final int exit_title = R.string.exit_title;
    public static final int exit_message = R.string.exit_message;
    public static final int exit_cancel = R.string.exit_cancel;
    public static final int exit_confirm = R.string.exit_confirm;
    public static final int info_title = R.string.info_title;
    public static final int info_message = R.string.info_message;
    public static final int info_close = R.string.info_close;
    public static final int adFreeTitle = R.string.adFreeTitle;
    public static final int adFreeDesc = R.string.adFreeDesc;
    public static final int adFreeApplied = R.string.adFreeApplied;
    public static final int positiveButton = R.string.positiveButton;
    public static final int negativeButton = R.string.negativeButton;
    public static final int billingError = R.string.billingError;
    public static final int signInError = R.string.signInError;
}
