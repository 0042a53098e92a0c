/*
 * Builds an exit screen where both the system back press and the exit row open a confirm dialog.
 * It also has rows for sending email, toggling push notifications and showing an info dialog.
 * onCreate wires every view and listener, and the companion object holds the click handlers, each
 * taking the activity explicitly. Subclasses call showOptionalMessage to reveal a message button
 * whose tap shows the text and scrolls to the bottom. viewScroll is set in onCreate and read when
 * scrolling, so onCreate must run before any message is shown.
 */
package app.ads

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.base.BaseAdActivity
import base.ColorIds
import app.base.LayoutIds
import app.base.StringIds
import app.base.ViewIds
import app.settings.AppPrefs
import app.util.Logger
import app.util.StringUtils

abstract class ExitActivity : BaseAdActivity() {
    private var viewScroll: ScrollView? = null
    private var btnExit: LinearLayout? = null
    private var btnEmail: LinearLayout? = null
    private var btnContact: LinearLayout? = null
    private var messageLink: CardView? = null
    /**
     * Enabled from creation and registered in onCreate, so back never closes the screen directly;
     * it always opens the exit dialog first.
     */
    private val backPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showExitDialog()
        }
    }
    private val dialogClickListener = DialogInterface.OnClickListener { dialogInterface, i ->
        onExitDialogClick(this, dialogInterface, i)
    }

    // Closes the screen once the interstitial flow ends
    class ExitAdListener(private val activity: ExitActivity) : BaseAdActivity.AdListener {
        override fun onAdFailed() {
            Logger.i("onInterAdFailEtc")
            activity.finish()
        }

        override fun onAdClosed() {
            activity.finish()
        }

        override fun onAdDismissed() {
            activity.finish()
        }

        /**
         * Nothing happens when the ad appears; the activity closes only through the failure, close
         * or dismiss callbacks.
         */
        override fun onAdShown() {
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout must be set before any findViewById below, or the lookups return null and the
        // following setOnClickListener calls throw.
        setContentView(LayoutIds.activity_exit)
        supportActionBar?.hide()
        viewScroll = findViewById(ViewIds.scroll_view)
        findViewById<LinearLayout>(ViewIds.root_layout).setBackgroundColor(ContextCompat.getColor(this, ColorIds.setting_background))
        val exitButton = findViewById<LinearLayout>(ViewIds.exit_layout)
        this.btnExit = exitButton
        exitButton.setOnClickListener { onExitLayoutClick(this, it) }
        this.messageLink = findViewById(ViewIds.card_view)
        // The card starts hidden, and nothing in this class makes it visible again.
        this.messageLink?.visibility = View.GONE
        val emailButton = findViewById<LinearLayout>(ViewIds.email_layout)
        this.btnEmail = emailButton
        emailButton.setOnClickListener { onEmailClick(this, it) }
        val pushSwitch = findViewById<SwitchCompat>(ViewIds.push_switch)
        // The stored state is applied before the listener is attached, so restoring it does not
        // write the prefs back.
        pushSwitch.isChecked = AppPrefs.getInstance(applicationContext).isPushCheck()
        pushSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChanged(this, buttonView, isChecked)
        }
        val contactButton = findViewById<LinearLayout>(ViewIds.info_layout)
        this.btnContact = contactButton
        contactButton.setOnClickListener { showContactDialog(this, it) }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Call only after onCreate, since it looks up views of the content layout.
     */
    protected fun showOptionalMessage(show: Boolean, message: String?) {
        val messageContainer = findViewById<LinearLayout>(ViewIds.message_section)
        // Hidden when show is false or message is null or empty. Otherwise only the button
        // appears, and the text is revealed on tap.
        if (!show || !StringUtils.isNotEmpty(message)) {
            messageContainer.visibility = View.GONE
            return
        }
        // Only the button is made visible, and the container's visibility is left unchanged, so a
        // call with show true after an earlier false call leaves the section hidden.
        findViewById<LinearLayout>(ViewIds.message_button).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.message_button).setOnClickListener {
            // The message is captured here and is only put on the text view when the button is
            // tapped.
            showMessageText(this, message, it)
        }
    }

    private fun showExitDialog() {
        // Inflated without a parent because the AlertDialog holds the view once setView attaches
        // it.
        val dialogView = layoutInflater.inflate(LayoutIds.custom_dialog, null)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setView(dialogView)
        val titleView = dialogView.findViewById<TextView>(ViewIds.dialog_title)
        titleView.text = getString(StringIds.exit_title)
        val messageView = dialogView.findViewById<TextView>(ViewIds.dialog_message)
        messageView.text = getString(StringIds.exit_message)
        val cancelView = dialogView.findViewById<TextView>(ViewIds.dialog_button_left)
        cancelView.text = getString(StringIds.exit_cancel)
        // The shared custom_dialog layout has three buttons; this dialog uses only the left and
        // right ones.
        dialogView.findViewById<TextView>(ViewIds.dialog_button_center).visibility = View.GONE
        val exitView = dialogView.findViewById<TextView>(ViewIds.dialog_button_right)
        exitView.text = getString(StringIds.exit_confirm)
        cancelView.setOnClickListener { view ->
            onExitCancel(dialog, view)
        }
        // Confirming only dismisses and finishes; no interstitial is requested on this path.
        exitView.setOnClickListener { view ->
            onExitConfirm(dialog, this, view)
        }
        dialog.show()
    }

    companion object {
        private fun onExitDialogClick(activity: ExitActivity, dialogInterface: DialogInterface, i: Int) {
            if (i != -2) {
                if (i != -1) {
                    return
                }
                dialogInterface.dismiss()
                Logger.i("finish()")
                activity.finish()
                activity.showInterAd(1, Color.parseColor("#88ffffff"), 1, ExitAdListener(activity))
                return
            }
            dialogInterface.dismiss()
        }

        private fun showMessageText(activity: ExitActivity, message: String?, view: View) {
            activity.findViewById<TextView>(ViewIds.message_text).visibility = View.VISIBLE
            activity.findViewById<TextView>(ViewIds.message_text).text = message
            activity.findViewById<View>(ViewIds.message_footer).visibility = View.VISIBLE
            // Posting defers the scroll until after the layout pass, so the newly visible text and
            // footer are measured and fullScroll reaches the real bottom.
            activity.viewScroll?.post { scrollToBottom(activity) }
        }

        private fun scrollToBottom(activity: ExitActivity) {
            // viewScroll is non-null here because this runs only from the post call, which the
            // safe call skips when viewScroll is null.
            activity.viewScroll!!.fullScroll(View.FOCUS_DOWN)
        }

        private fun onExitLayoutClick(activity: ExitActivity, view: View) {
            activity.showExitDialog()
        }

        private fun onEmailClick(activity: ExitActivity, view: View) {
            // If there is no rate delegate, the tap does nothing.
            val rateDelegate = activity.getRateDelegate()
            rateDelegate?.sendEmail(activity)
        }

        private fun onSwitchChanged(activity: ExitActivity, compoundButton: CompoundButton, isChecked: Boolean) {
            // The same value goes to both the push flag and the FCM flag, keeping them in step.
            AppPrefs.getInstance(activity.applicationContext).setPushCheck(isChecked)
            AppPrefs.getInstance(activity.applicationContext).setFcmOn(isChecked)
        }

        private fun showContactDialog(activity: ExitActivity, view: View) {
            val dialogView = activity.layoutInflater.inflate(LayoutIds.custom_dialog, null)
            val builder = AlertDialog.Builder(activity)
            val dialog = builder.create()
            dialog.setView(dialogView)
            val textView = dialogView.findViewById<TextView>(ViewIds.dialog_title)
            textView.text = activity.getString(StringIds.info_title)
            val messageView = dialogView.findViewById<TextView>(ViewIds.dialog_message)
            messageView.text = activity.getString(StringIds.info_message)
            val closeView = dialogView.findViewById<TextView>(ViewIds.dialog_button_left)
            // Only the right button stays, so the info dialog has a single close action.
            closeView.visibility = View.GONE
            dialogView.findViewById<TextView>(ViewIds.dialog_button_center).visibility = View.GONE
            val buttonView = dialogView.findViewById<TextView>(ViewIds.dialog_button_right)
            buttonView.text = activity.getString(StringIds.info_close)
            buttonView.setOnClickListener { onExitCancel(dialog, it) }
            dialog.show()
        }

        private fun onExitCancel(dialog: AlertDialog, view: View) {
            // Shared by the exit dialog's cancel button and the info dialog's close button.
            dialog.dismiss()
        }

        private fun onExitConfirm(dialog: AlertDialog, activity: ExitActivity, view: View) {
            // Dismissing before finish keeps the dialog from outliving the activity's window.
            dialog.dismiss()
            activity.finish()
        }
    }
}
