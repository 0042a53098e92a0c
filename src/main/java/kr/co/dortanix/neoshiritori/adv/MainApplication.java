/*
 * Application subclass that enables MultiDex and creates the word database, word limits and score
 * tracker once per process in onCreate, then exposes them through final getters.
 */
package kr.co.dortanix.neoshiritori.adv;

import android.app.Application;
import android.content.Context;

import app.signin2.ScoreTracker;

import app.welrinex.WordDatabase;
import app.welrinex.WordLimits;

import androidx.multidex.MultiDex;

public class MainApplication extends Application {
    private WordDatabase repository;
    private WordLimits wordLimits;
    private ScoreTracker settings;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext so that classes in secondary dex files can be loaded
        // before onCreate.
        MultiDex.install(this);
    }
    /**
     * The three getters return null until onCreate has run.
     */
    public final WordDatabase getRepository() {
        return this.repository;
    }


    public final WordLimits getWordLimits() {
        return this.wordLimits;
    }


    public final ScoreTracker getSettings() {
        return this.settings;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.repository = new WordDatabase(this.getApplicationContext());
        this.settings = new ScoreTracker();
        this.wordLimits = new WordLimits();
    }
}
