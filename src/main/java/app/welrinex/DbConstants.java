/*
 * Holds the word database file name, which WordDatabase uses as both the asset name and the local
 * file name.
 */
package app.welrinex;

import app.config.BuildConfig;

/**
 * 데이터베이스 상수를 정의한다.
 */
public abstract class DbConstants
{
    public static final String welrinexDbName;

    static {
        BuildConfig.VersionInfo version = BuildConfig.versionInfo;
        welrinexDbName = "welrinex_enc_201223.db";
    }
}
