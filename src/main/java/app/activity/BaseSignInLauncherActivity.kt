/*
 * Launcher activities register a sign-in listener that opens a target activity once an account is
 * available or sign-in is skipped. The target opens with no transition animation, and this
 * activity closes itself 100 ms later. When silent sign-in fails, the listener either starts an
 * interactive connect, shows a sign-in bar, or continues without an account.
 */
package app.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import kr.co.dortanix.neoshiritori.R
import kr.co.dortanix.neoshiritori.adv.MainApplication
import app.util.Logger

abstract class BaseSignInLauncherActivity: app.signin.BaseSignInActivity() {

    private fun finishSelf(activity: BaseSignInLauncherActivity) {
        activity.finish()
    }

    // Finishes this activity shortly after the next one has been started
    fun finishDelayed() {
        // The 100 ms delay on the main looper lets the new activity appear before this one closes.
        // The posted lambda holds a reference to this activity until it runs.
        Handler(Looper.getMainLooper()).postDelayed({finishSelf(this)}, 100)
    }


    /**
     * This only registers the listener; navigation happens when the sign-in flow reports a result.
     * bForceIteractiveSignIn decides what happens after a plain silent failure: true waits on the
     * sign-in bar, false continues unsigned.
     */
    protected fun signInThenOpen(bForceIteractiveSignIn:Boolean, classToOpen:Class<*>) {

        setListener(object : SignInListener{
            override fun onScoreSubmitted(submitted: Boolean) {
            }

            override fun onLeaderboardScoreLoaded(score: Long, totalScore: Long) {
            }

            override fun onSignInSucceeded(account: GoogleSignInAccount) {

                // This starts loading the player's leaderboard score, then leaves the same way as
                // the other success paths.
                leaderboardManager.loadPlayerScore(this@BaseSignInLauncherActivity, getString(R.string.leaderboard_score))

                val intent = Intent(this@BaseSignInLauncherActivity, classToOpen)
                startActivity(intent)
                // Passing zero for both resources turns off the enter and exit animations, so the
                // switch looks instant.
                overridePendingTransition(0, 0)
                finishDelayed()
            }

            override fun onAccountLoaded(account: GoogleSignInAccount) {

                leaderboardManager.loadPlayerScore(this@BaseSignInLauncherActivity, getString(R.string.leaderboard_score))

                val intent = Intent(this@BaseSignInLauncherActivity, classToOpen)
                startActivity(intent)
                overridePendingTransition(0, 0)
                finishDelayed()
            }

            override fun onSilentSignInFailed(forceInteractive: Boolean) {
                // When forceInteractive is set, an interactive connect starts instead, and the
                // activity stays open until a later callback fires.
                if (forceInteractive) {
                    signInManager.connect(this@BaseSignInLauncherActivity)
                    Logger.i("isForceIteractiveSignIn=" + forceInteractive)
                } else {
                    if (bForceIteractiveSignIn) {
                        // This reveals the bar for a manual sign-in, and the activity is not
                        // finished here.
                        findViewById<LinearLayout>(R.id.ll_sign_in_bar).visibility = View.VISIBLE
                    } else {
                        val intent = Intent(this@BaseSignInLauncherActivity, classToOpen)
                        startActivity(intent)
                        overridePendingTransition(0, 0)
                        finishDelayed()
                    }
                }
            }

            override fun onInteractiveSignIn(account:GoogleSignInAccount) {
                Logger.i("onSignInInteractiveResult", "OK")
                val intent = Intent(this@BaseSignInLauncherActivity, classToOpen)
                startActivity(intent)
                overridePendingTransition(0, 0)
                finishDelayed()
            }
        })
    }


    /**
     * The cast throws ClassCastException unless the application object is a MainApplication.
     */
    protected fun showInterstitialAd() {
        (applicationContext as MainApplication).settings.showInterstitialAd()
    }

    protected fun setForceInteractive(enabled:Boolean) {
        signInManager.setForceInteractive(enabled)
    }

}
