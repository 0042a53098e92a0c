/*
 * Holds game progress flags and counters, all cleared at construction, with both scores starting
 * at -1.
 */
package app.signin2;

public class GameState {
  boolean inProgress;
  boolean finished;
  boolean cancelled;
  boolean failed;

  int retryCount;
  int lastScore;
  int bestScore;

  public GameState() {
    inProgress = false;
    finished = false;
    cancelled = false;
    failed = false;
    retryCount = 0;
    lastScore = -1;
    bestScore = -1;
  }
}
