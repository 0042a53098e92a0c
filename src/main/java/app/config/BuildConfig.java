package app.config;

/**
 * The app's one build configuration.
 */
public final class BuildConfig {
    /** The in-app product that removes ads. */
    public static final String PRODUCT_ID = "remove_ads";
    /** Its price text, filled into StringIds.adFreeDesc and shown in bold. */
    public static final String DIALOG_MESSAGE = "1,100원";
    /** The store: 1 = Google Play. */
    public static final int marketType = 1;
    /** Passed as the store mode, like marketType. */
    public static final int appCode = 1;
    public static final VersionInfo versionInfo = new VersionInfo();

    private BuildConfig() {
    }

    public static final class VersionInfo {
    }
}
