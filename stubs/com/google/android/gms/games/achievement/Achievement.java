// Stand-in for Play Games' Achievement (play-services-games is not served): one achievement as
// AchievementsClient.load() gives it back.
package com.google.android.gms.games.achievement;

public interface Achievement {
    int STATE_UNLOCKED = 0;
    int STATE_REVEALED = 1;

    String getAchievementId();

    int getState();

    int getCurrentSteps();
}
