// Stand-in for Play Games' AchievementsClient (play-services-games is not served): each
// achievement's steps and unlock, kept in memory per id for the running application and loaded
// back by load().
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Steps here add up without limit and never unlock an achievement on their own, unlike Play Games,
 * where reaching an incremental achievement's total steps unlocks it and the count stops at that
 * total.
 */
public class AchievementsClient {
    private static final Map<Context, Map<String, Integer>> allSteps = new WeakHashMap<>();
    private static final Map<Context, Set<String>> allUnlocked = new WeakHashMap<>();
    private final Map<String, Integer> steps;
    private final Set<String> unlocked;

    AchievementsClient(Context context) {
        steps = allSteps.computeIfAbsent(context.getApplicationContext(), app -> new HashMap<>());
        unlocked = allUnlocked.computeIfAbsent(context.getApplicationContext(), app -> new HashSet<>());
    }

    public void increment(String id, int numSteps) {
        steps.merge(id, numSteps, Integer::sum);
    }

    public void unlock(String id) {
        unlocked.add(id);
    }

    /** The achievements screen: a plain Intent named by its action. */
    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    /** Every achievement that has steps or is unlocked. */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        Set<String> ids = new HashSet<>(steps.keySet());
        ids.addAll(unlocked);
        List<Achievement> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new Achievement() {
                public String getAchievementId() {
                    return id;
                }

                public int getState() {
                    return unlocked.contains(id) ? STATE_UNLOCKED : STATE_REVEALED;
                }

                public int getCurrentSteps() {
                    return steps.getOrDefault(id, 0);
                }
            });
        }
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(list)));
    }
}
