/*
 * Maps the app's view ids to the constant names the base classes use. Each value is the R.id entry
 * of the same name, so some resource must declare every one of these ids for the build to compile.
 */
package app.base;

import kr.co.dortanix.neoshiritori.R;

/** The app's view ids under the names the base classes use. */
public final class ViewIds {
    public static final int scroll_view = R.id.scroll_view;
    public static final int root_layout = R.id.root_layout;
    public static final int exit_layout = R.id.exit_layout;
    public static final int card_view = R.id.card_view;
    public static final int email_layout = R.id.email_layout;
    public static final int push_switch = R.id.push_switch;
    public static final int info_layout = R.id.info_layout;
    public static final int message_section = R.id.message_section;
    public static final int message_button = R.id.message_button;
    public static final int message_text = R.id.message_text;
    public static final int message_footer = R.id.message_footer;
    public static final int dialog_title = R.id.dialog_title;
    public static final int dialog_message = R.id.dialog_message;
    public static final int dialog_button_left = R.id.dialog_button_left;
    public static final int dialog_button_center = R.id.dialog_button_center;
    public static final int dialog_button_right = R.id.dialog_button_right;
}
