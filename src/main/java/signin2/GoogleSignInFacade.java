/*
 * Pass-through for achievement actions. It increments by a step count, unlocks by id or shows the
 * list, and each call goes straight to the GamesHelper supplied at construction.
 */
package signin2;

import android.content.Context;

import app.signin2.GamesHelper;

public class GoogleSignInFacade {
    /**
     * Not null-checked, so a null helper makes each method throw.
     */
    private GamesHelper helper;

    public GoogleSignInFacade(GamesHelper gameHelper) {
        helper = gameHelper;
    }

    public void incrementAchievement(Context context, String achievementId, final int steps) {
        helper.incrementAchievement(context, achievementId, steps);
    }

    public void showAchievements(Context context) {
        helper.showAchievements(context);
    }

    public void unlockAchievement(Context context, String achiId) {
        helper.unlockAchievement(context, achiId);
    }
}
