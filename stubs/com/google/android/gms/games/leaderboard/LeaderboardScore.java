// Stand-in for Play Games' LeaderboardScore (play-services-games is not served): the player's score
// as LeaderboardsClient loads it back.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardScore {
    long getRank();

    long getRawScore();
}
