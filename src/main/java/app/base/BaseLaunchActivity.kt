/*
 * Provides a launch-screen base that records first-launch and return-day analytics, may ask
 * returning users to rate the app, and shows an about dialog on back. A subclass calls setupLaunch
 * first to create the ad manager, pick the store mode and install the rate delegate, which the
 * dialogs and getters rely on. setSettingActClass supplies the screen that the about dialog can
 * open. trackLaunch stores the first-launch date on the first start, and later return-day buckets
 * are measured from it. Push topics are subscribed through subscribeTopics, guarded by a stored
 * flag.
 */
package app.base

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import app.ads.AdManager
import app.analytics.BundleFactory
import app.notification.ActivityPathStore
import app.random.RandomBase
import launch.LaunchPrefs
import app.push.AppPrefs as MarketPrefs
import app.settings.AppPrefs
import purchase.PurchaseInfo
import screen.ImmersiveMode
import util.DateUtils
import util.InstallSource
import app.util.Logger
import app.util.NotificationHelper
import app.util.StringUtils

abstract class BaseLaunchActivity : AppCompatActivity() {
    private var adManager: AdManager? = null
    private var rateDelegate: RateCallback? = null
    private var purchaseDialog: AlertDialog? = null
    /**
     * Set by setupLaunch. A value of 1 records the first market and any other value records the
     * second. A value of 2 also suppresses the rate prompt, adds _o to the version text, and makes
     * the about dialog's left button open the setting screen directly.
     */
    private var storeMode = 1
    private var pendingRecommend = false
    /**
     * Passed as the bound for the rate prompt roll in trackLaunch; only a roll of 0 shows the
     * prompt.
     */
    private val recommendRange = 2
    private val exitKey = 3
    private val labelOk = "Ok"
    private val labelCancel = "Cancel"
    private val labelNever = "Never"
    private val settingActSuffix = "_setting_act"
    private val labelEmail = "Email"
    private var settingActClass: Class<*>? = null

    private fun logFirstLaunch(context: Context) {
        val store: String = InstallSource.with(context).installerPackageName
        // Dots become underscores, since analytics event names allow only letters, digits and
        // underscores; an installer a.b.c gives the event First_a_b_c.
        val sanitizedStore = Regex("\\.").replace(store, "_")
        FirebaseAnalytics.getInstance(context).logEvent("First_$sanitizedStore", Bundle())
        FirebaseAnalytics.getInstance(context).logEvent("FirstOpen", BundleFactory.create(context, null))
    }

    private fun promptRecommendDialog() {
        val dialogView = layoutInflater.inflate(LayoutIds.custom_dialog, null)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setView(dialogView)
        val titleView = dialogView.findViewById<TextView>(ViewIds.dialog_title)
        titleView.text = getString(StringIds.app_name)
        val messageView = dialogView.findViewById<TextView>(ViewIds.dialog_message)
        messageView.text = getString(StringIds.recommend_message)
        val neverView = dialogView.findViewById<TextView>(ViewIds.dialog_button_left)
        neverView.text = getString(StringIds.recommend_never)
        val cancelView = dialogView.findViewById<TextView>(ViewIds.dialog_button_center)
        cancelView.text = getString(StringIds.recommend_cancel)
        val okView = dialogView.findViewById<TextView>(ViewIds.dialog_button_right)
        okView.text = getString(StringIds.recommend_ok)
        // Each of the three buttons sets rateBefore, so whichever is chosen, trackLaunch never
        // offers the prompt again; only OK goes on to rateApp.
        neverView.setOnClickListener {
            dialog.dismiss()
            FirebaseAnalytics.getInstance(this).logEvent("Recom_" + labelNever, Bundle())
            AppPrefs.getInstance(this).setRateBefore(true)
        }
        cancelView.setOnClickListener {
            dialog.dismiss()
            FirebaseAnalytics.getInstance(this).logEvent("Recom_" + labelCancel, Bundle())
            AppPrefs.getInstance(this).setRateBefore(true)
        }
        okView.setOnClickListener {
            dialog.dismiss()
            FirebaseAnalytics.getInstance(this).logEvent("Recom_" + labelOk, Bundle())
            AppPrefs.getInstance(this).setRateBefore(true)
            val rateDelegate = getRateDelegate()
            rateDelegate?.rateApp(this)
        }
        dialog.show()
    }

    /**
     * With showAbout, back opens the about dialog unless purchaseDialog is showing, in which case
     * it only dismisses that; without showAbout the default back handling runs.
     */
    open fun handleBackPress(showAbout: Boolean, z2: Boolean) {
        if (showAbout) {
            val dialog = this.purchaseDialog
            if (dialog == null || !dialog.isShowing) {
                showAboutDialog(this)
            } else {
                this.purchaseDialog?.dismiss()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Must run before getAdManager returns non-null and before the dialogs use the rate delegate,
     * since both stay null until then.
     */
    fun setupLaunch(context: Context, storeMode: Int, marketLink: String, email: String) {
        val adManager = AdManager(context)
        this.adManager = adManager
        this.storeMode = storeMode
        if (storeMode == 1) {
            MarketPrefs.getInstance(context).setReleaseMarket("Google")
        } else {
            MarketPrefs.getInstance(context).setReleaseMarket("One")
        }
        setRateDelegate(RateCallback(context, marketLink, email))
    }

    protected open fun handlePurchase(purchaseInfo: PurchaseInfo?) {
        if (purchaseInfo != null) {
            // Only channels 1 and 2 store the value; any other channel stores nothing, but the
            // notification is still shown.
            when (purchaseInfo.channel) {
                1 -> MarketPrefs.getInstance(applicationContext).setChannelId1(purchaseInfo.value)
                2 -> MarketPrefs.getInstance(applicationContext).setChannelId2(purchaseInfo.value)
            }
            NotificationHelper.getInstance(applicationContext).show(purchaseInfo)
        }
    }

    protected open fun trackLaunch(context: Context, allowRecommend: Boolean, z2: Boolean, trackReuseDays: Boolean) {
        // Only the main screen runs this, so its class is what a push notification opens.
        ActivityPathStore.getInstance(context).setMainActivityPath(javaClass.name)
        // On the first launch the flag is cleared and the date saved, so every later launch
        // measures its day count from this date.
        val isFirstLaunch = AppPrefs.getInstance(context).isFirstStart()
        if (isFirstLaunch) {
            AppPrefs.getInstance(context).setFirstStart(false)
            LaunchPrefs.getInstance(context).setFirstLaunchDate(DateUtils.getInstance().getToday())
            logFirstLaunch(context)
        } else if (allowRecommend) {
            // The prompt needs a non-first launch, allowRecommend, no earlier rate, a roll of 0 and
            // storeMode other than 2. Returning after it skips reuse-day tracking for this launch.
            val roll = RandomBase.DEFAULT.nextIntUntil(this.recommendRange)
            if (!AppPrefs.getInstance(context).isRateBefore() && roll == 0 && this.storeMode != 2) {
                promptRecommendDialog()
                return
            }
        }
        // The very first launch is never bucketed, so counting starts with the second launch; a
        // second launch on the same day logs ReUseDay0.
        if (trackReuseDays && !isFirstLaunch) {
            val firstLaunchDate = LaunchPrefs.getInstance(context).getFirstLaunchDate()
            val todayDate = DateUtils.getInstance().getToday()
            val daysSinceFirstLaunch = DateUtils.daysBetween(firstLaunchDate, todayDate).toInt()
            // Group the days since first launch into reporting buckets
            val bucket = when {
                // For example, a first launch 12 days ago falls in 10..19 and logs ReUseDay10_;
                // days 0 to 2 keep their own number, as in ReUseDay2.
                daysSinceFirstLaunch in 0..2 -> daysSinceFirstLaunch.toString()
                daysSinceFirstLaunch in 3..4 -> "3_"
                daysSinceFirstLaunch in 5..9 -> "5_"
                daysSinceFirstLaunch in 10..19 -> "10_"
                daysSinceFirstLaunch in 20..29 -> "20_"
                daysSinceFirstLaunch in 30..49 -> "30_"
                daysSinceFirstLaunch in 50..79 -> "50_"
                daysSinceFirstLaunch in 80..119 -> "80_"
                daysSinceFirstLaunch >= 120 -> "120__"
                else -> "-1"
            }
            Logger.i(
                "firstLaunchDate=$firstLaunchDate",
                "currentDate=$todayDate",
                "termDays=$daysSinceFirstLaunch",
                "strTermDays=$bucket"
            )
            // "-1" comes only from a negative day count, meaning the stored first date is after
            // today (or unreadable). No event is logged then.
            if (bucket != "-1") {
                val reuseBundle: Bundle = BundleFactory.create(context, null)
                FirebaseAnalytics.getInstance(context).logEvent("ReUseDay$bucket", reuseBundle)
            }
        }
    }

    protected open fun subscribeTopics(context: Context?, vararg topic: String) {
        // The stored flag skips the whole loop once topics are registered. It turns true after a
        // non-empty topic's call is issued. An exception resets it to false, though a later topic
        // that goes through sets it true again.
        if (!AppPrefs.getInstance(context).isFcmTopicRegistered()) {
            for (str in topic) {
                try {
                    if (StringUtils.isNotEmpty(str)) {
                        Logger.i("FCM", "subscribeToTopic=$str")
                        // subscribeToTopic returns a Task and completes asynchronously, so the
                        // flag records that the request was made, not that it succeeded.
                        FirebaseMessaging.getInstance().subscribeToTopic(str)
                        AppPrefs.getInstance(context).setFcmTopicRegistered(true)
                    }
                } catch (e: Exception) {
                    AppPrefs.getInstance(context).setFcmTopicRegistered(false)
                    e.printStackTrace()
                }
            }
        }
    }

    protected open fun resetPendingRecommend() {
        pendingRecommend = false
    }

    override fun onResume() {
        super.onResume()
        if (pendingRecommend) {
            ImmersiveMode.enable(this)
        }
    }

    fun setSettingActClass(settingActClass: Class<*>) {
        this.settingActClass = settingActClass
    }

    fun openSettingAct() {
        try {
            // setSettingActClass should run first; any exception from building or starting the
            // intent is caught, and only a short toast is shown.
            startActivity(Intent(this, settingActClass))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "insertSettingAct in pSetInitMainCreate()", Toast.LENGTH_SHORT).show()
        }
    }

    open fun setRateDelegate(rateDelegate: RateCallback?) {
        this.rateDelegate = rateDelegate
    }

    protected open fun showAboutDialog(context: Context?) {
        val appName = getString(StringIds.app_name)
        val versionName = getRateDelegate()?.getVersionName(context)
        // trimMargin drops the whitespace before the | on the second line, so with storeMode 2 and
        // version 1.4 that line reads Version Name : 1.4_o. If no rate delegate is set, the
        // version shows as null.
        val message = if (storeMode == 2) {
            "Producer by ExampleSoft(XYZ)\n                |Version Name : ${versionName}_o".trimMargin()
        } else {
            "Producer by ExampleSoft(XYZ) \n                |Version Name : $versionName".trimMargin()
        }
        val dialogView = layoutInflater.inflate(LayoutIds.custom_dialog, null)
        val dialog = AlertDialog.Builder(this).create()
        dialog.setView(dialogView)
        val titleView = dialogView.findViewById<TextView>(ViewIds.dialog_title)
        titleView.text = appName
        val messageView = dialogView.findViewById<TextView>(ViewIds.dialog_message)
        messageView.text = message
        val destinationView = dialogView.findViewById<TextView>(ViewIds.dialog_button_left)
        destinationView.text = getString(StringIds.about_destination)
        val emailView = dialogView.findViewById<TextView>(ViewIds.dialog_button_center)
        emailView.text = getString(StringIds.about_email)
        val exitView = dialogView.findViewById<TextView>(ViewIds.dialog_button_right)
        exitView.text = getString(StringIds.about_close)
        // The left button's target depends on storeMode: 2 logs one event and starts the setting
        // screen itself, while any other value logs another and hands the setting class to the
        // rate delegate.
        destinationView.setOnClickListener {
            dialog.dismiss()
            if (this.storeMode == 2) {
                FirebaseAnalytics.getInstance(this).logEvent("Dest_One" + this.settingActSuffix, Bundle())
                openSettingAct()
            } else {
                FirebaseAnalytics.getInstance(this).logEvent("Dest_Google" + this.settingActSuffix, Bundle())
                getRateDelegate()?.openDestination(this, this.settingActClass)
            }
        }
        emailView.setOnClickListener {
            dialog.dismiss()
            FirebaseAnalytics.getInstance(this).logEvent("Dest_" + this.labelEmail, Bundle())
            getRateDelegate()?.sendEmail(this)
        }
        // Closing the about dialog also finishes the activity, so back with showAbout leads to
        // exit through this button.
        exitView.setOnClickListener { dialog.dismiss(); finish() }
        dialog.show()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (pendingRecommend && hasFocus) {
            ImmersiveMode.enable(this)
        }
    }

    /**
     * Null until setupLaunch has run.
     */
    fun getAdManager(): AdManager? {
        return this.adManager
    }

    open fun getRateDelegate(): RateCallback? {
        return this.rateDelegate
    }
}
