/*
 * Builds the parameter Bundle for an analytics event: the stored release market under group_id and
 * the device language under language, then the caller's extra entries.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import app.locale.LocaleUtils
import app.push.AppPrefs

/** The parameters sent with the app's analytics events: release market and device language. */
object BundleFactory {
    fun create(context: Context, extra: Bundle?): Bundle {
        val bundle = Bundle()
        bundle.putString("group_id", AppPrefs.getInstance(context).releaseMarket)
        bundle.putString("language", LocaleUtils.getLanguage(context))
        // Extras go in last, so an extra key named group_id or language overrides the value set
        // above.
        if (extra != null) bundle.putAll(extra)
        return bundle
    }
}
