package signin2;

import android.content.Context;

import app.signin2.GamesHelper;

/**
 * Forwards each call unchanged to the GamesHelper given at construction, so that helper must not
 * be null.
 */
public class GoogleSignInFacade {
    private GamesHelper helper;

    public GoogleSignInFacade(GamesHelper gameHelper) {
        helper = gameHelper;
    }

    public void showMessage(Context context, String achievementId, final int steps) {
        helper.incrementAchievement(context, achievementId, steps);
    }

    public void logout(Context context) {
        helper.showAchievements(context);
    }

    public void register(Context context, String achiId) {
        helper.unlockAchievement(context, achiId);
    }
}
