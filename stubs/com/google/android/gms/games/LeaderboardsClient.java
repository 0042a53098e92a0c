// Stand-in for Play Games' LeaderboardsClient (play-services-games is not served): the player's best
// score per leaderboard id, kept in memory for the running application and loaded back from there.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * submitScoreImmediate treats a higher score as better on every board, unlike Play Games, where a
 * leaderboard can be set so that a lower score is better.
 */
public class LeaderboardsClient {
    private static final Map<Context, Map<String, Long>> boards = new WeakHashMap<>();
    private final Map<String, Long> best;

    LeaderboardsClient(Context context) {
        best = boards.computeIfAbsent(context.getApplicationContext(), app -> new HashMap<>());
    }

    /** The player's best score on the board (one board for every span and collection), null before any. */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        Long score = best.get(leaderboardId);
        return Tasks.forResult(new AnnotatedData<>(score == null ? null : new LeaderboardScore() {
            public long getRank() {
                return 1; // the player is alone on this board
            }

            public long getRawScore() {
                return score;
            }
        }));
    }

    /** The leaderboard screen: a plain Intent named by its action. */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId));
    }

    /** Keeps the score if it beats the player's best. */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        Long old = best.get(leaderboardId);
        boolean newBest = old == null || score > old;
        if (newBest) {
            best.put(leaderboardId, score);
        }
        return Tasks.forResult(new ScoreSubmissionData(newBest ? score : old, newBest));
    }
}
