package app.welrinex;

import app.config.AppConfig;

/**
 * 데이터베이스 상수를 정의한다.
 */
public abstract class DbConstants
{
    public static final String welrinexDbName;

    static {
        AppConfig.VersionInfo version = AppConfig.versionInfo;
        // A new name makes existing installs copy the asset again.
        welrinexDbName = "welrinex_enc_201223.db";
    }
}
