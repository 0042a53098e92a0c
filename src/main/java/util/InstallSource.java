/*
 * Asks PackageManager, on each call, which package installed this app, and turns a missing answer
 * into the text unknown.
 */
package util;

import android.content.Context;

/** The package of the store that installed the app. */
public class InstallSource {
    private final Context context;

    private InstallSource(Context context) {
        this.context = context;
    }

    /**
     * Each call wraps the given context as it is, without switching to the application context.
     */
    public static InstallSource with(Context context) {
        return new InstallSource(context);
    }

    /** "unknown" when the app was not installed by a store (e.g. side-loaded). */
    public String getInstallerPackageName() {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null ? installer : "unknown";
    }
}
