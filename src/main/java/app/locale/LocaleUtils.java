/*
 * Reads the language code of the first locale in the resources' configuration and tests it against
 * Korean.
 */
package app.locale;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

/** The device language, from the resources' configuration. */
public class LocaleUtils {
    public static String getLanguage(Context context) {
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0).getLanguage();
    }

    public static boolean isKorean(Context context) {
        // Only the bare language code is compared, so Korean with any region counts.
        return "ko".equals(getLanguage(context));
    }
}
