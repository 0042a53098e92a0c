// Stand-in for the Play Games services entry point (play-services-games is not served): the game
// server is kept in memory per running application; see LeaderboardsClient and AchievementsClient.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Both methods ignore the account, unlike Play Games, whose clients act for the given account.
 */
public final class Games {
    private Games() {
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(context);
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(context);
    }
}
