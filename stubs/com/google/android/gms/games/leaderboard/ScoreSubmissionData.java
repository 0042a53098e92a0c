// Stand-in for Play Games' ScoreSubmissionData (play-services-games is not served): the outcome of
// LeaderboardsClient.submitScoreImmediate.
package com.google.android.gms.games.leaderboard;

public final class ScoreSubmissionData {
    private final long rawScore;
    private final boolean newBest;

    public ScoreSubmissionData(long rawScore, boolean newBest) {
        this.rawScore = rawScore;
        this.newBest = newBest;
    }

    /** The board keeps one best score, so every time span gives the same result. */
    public Result getScoreResult(int timeSpan) {
        return new Result(rawScore, newBest);
    }

    public static final class Result {
        public final long rawScore;
        public final boolean newBest;

        public Result(long rawScore, boolean newBest) {
            this.rawScore = rawScore;
            this.newBest = newBest;
        }
    }
}
