/*
 * Starts other screens from an activity: the market link in a view intent, a chosen activity
 * class, and a mailto intent with the app name as its subject. Every start goes through one helper
 * that logs a warning, instead of throwing, when no activity can handle the intent. It also reads
 * the installed version name.
 */
package app.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.Logger

/** Opens the market page, the destination screen and a mail to the contact address. */
class RateCallback(private val context: Context, private val marketLink: String, private val email: String) {
    fun rateApp(activity: Activity) {
        start(activity, Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)))
    }

    fun getVersionName(context: Context?): String? {
        // A null argument falls back to the context given to the constructor.
        val ctx = context ?: this.context
        return ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
    }

    fun openDestination(activity: Activity, destination: Class<*>?) {
        // A null destination starts nothing.
        if (destination != null) start(activity, Intent(activity, destination))
    }

    fun sendEmail(activity: Activity) {
        start(activity, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringIds.app_name)))
    }

    private fun start(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.warn("RateCallback", "no activity for", intent.toString())
        }
    }
}
