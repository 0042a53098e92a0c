package app.signin2;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ScoreTracker {

  public boolean dirty;

  public int localCount;
  public int remoteCount;

  public ScoreTracker() {
    dirty = false;
    localCount = 0;
    remoteCount = 0;
  }

  public int addToTotal(Context context, long value) {
    return updateMaxValue(context, value)+localCount;
  }

  public int getCombined() {
    return localCount+remoteCount;
  }

  public void reset() {
    dirty = false;
    localCount = 0;
    remoteCount = 0;
  }

  // Nothing loads an interstitial at app level, so there is none to show.
  public void showInterstitialAd() {
  }

  // Stores newValue if it is not below the saved value and returns the larger of both.
  public static int updateMaxValue(Context context, long newValue) {
    int oldValue = 0;
    String value = ScorePreferences.getInstance(context.getApplicationContext()).getSavedScore();
    try {
      oldValue = Integer.parseInt(value);
    } catch (Exception ex) {
      ex.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(ex);
    }
    if (newValue >= oldValue) {
      ScorePreferences.getInstance(context.getApplicationContext()).saveScore((int) newValue+ "");
      return (int) newValue;
    }
    return oldValue;
  }

  public static void storeValue(Context context, int newValue) {

    ScorePreferences.getInstance(context.getApplicationContext()).saveScore(newValue+"");

    }

}
