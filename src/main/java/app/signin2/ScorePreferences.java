/*
 * Stores one saved score as a string in a PreferenceStore, through a lazily created shared
 * instance. The first getInstance call fixes the context, and later contexts are ignored.
 */
package app.signin2;

import android.content.Context;

import app.prefs.PreferenceStore;

public class ScorePreferences extends PreferenceStore {

    public static final String SAVED_SCORE="=eifleolso23";


    public ScorePreferences(Context context, String name) {
        super(context, name);

    }
    private static ScorePreferences instance = null;

    public static ScorePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ScorePreferences(context, "");
        }

        return instance;
    }


    public String getSavedScore(){
        // Returns "0" when nothing is saved.
        return getString(SAVED_SCORE,"0");
    }
    public void saveScore(String score){
        putString(SAVED_SCORE,score);
    }

}
