/*
 * Runs one word-chain game between the user and an AI opponent. The user's input is checked for
 * length and continuation, then passes through submitInput to ShiritoriControl. The control's
 * callbacks lead into onUserWordResult and onSendResult, which grow the shared wordList and the
 * score. After an accepted word, a Handler posts the AI's reply after a random delay. A single
 * CountDownTimer counts countdownSeconds down, and userTurn decides who loses when it runs out.
 * Every game ending goes through showAdThenFinish, or straight to saveScoreAndFinish, which
 * reports the score as the activity result and finishes.
 */
package kr.co.dortanix.neoshiritori.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.robinhood.ticker.TickerView
import kr.co.dortanix.neoshiritori.R
import kr.co.dortanix.neoshiritori.adv.MainApplication
import kr.co.dortanix.view.CommonAlertDialog
import adapter.ShiritoriAdapter
import ad.InterstitialHelper
import config.AdUnits
import text.diff.Alphabets
import app.activity.SignInActivity
import control.ShiritoriControl
import app.welrinex.WelrinexGame
import preference.AdFreePreferences
import app.random.RandomBase
import app.signin2.ScoreTracker
import app.task.StartWordInserts
import app.task.WordExistence
import app.util.Logger
import util.NumberFormatter
import app.util.StringUtils

/**
 * The buttons stay disabled from onCreate until ShiritoriControl reports onReady, so no turn can
 * start before the word data is initialised.
 */
class PlayWelrinexVsHumanActivity : SignInActivity() {

    lateinit var etInput: EditText
    lateinit var btnSend: Button
    lateinit var btnHint: Button
    lateinit var btnHintReward: Button
    /**
     * Created once in onCreate, and every later use dereferences it with !!, so none of the game
     * methods may run before onCreate has built it.
     */
    private var mWelrinexControl: ShiritoriControl? = null

    /**
     * EXTRA_NAME_TYPE selects who opens the game in onCreate, and the TAG_ values only label the
     * dialogs passed to showDialog.
     */
    companion object {
        private const val EXTRA_NAME_TYPE = "EXTRA_NAME_TYPE"
        private const val TAG_COMMON_ALERT_DIALOG_BACK_PRESSED = "commonAlertBackPressed"
        private const val TAG_COMMON_HINT_CONFIRM_DIALOG = "commonHintConfirmDialog"
        private const val TAG_COMMON_ALERT_DIALOG_TWO_LENGTH = "commonAlertDialog_TwoLength"
        private const val TAG_COMMON_USER_WIN_DIALOG = "commonUserWinDialog"
        private const val TAG_COMMON_HINT_WAIT_DIALOG = "commonHintWaitDialog"
        private const val TAG_YOU_WIN = "youWin"
        private const val TAG_DB_INIT_FAIL_DIALOG = "commonPlayWelrinexActFinishDialog"
        private const val TAG_NO_HINT_DIALOG = "commonNoHintDialog"
        private const val TAG_START_WORD_INVALID = "commonAlertDialog_EndToEndWord"
        private const val TAG_USER_FIRST_USED = "commonAlertDialog_UserFirstUsed"
    }

    //welrinex
    private var context: Context? = null
    /**
     * Kept from onCreate only to read EXTRA_NAME_TYPE; when the extra is absent, gameType falls
     * back to 0.
     */
    lateinit var mIntent: Intent
    private var welrinexAdapter: ShiritoriAdapter? = null
    lateinit var recycleShritori: RecyclerView
    private var layoutManager: LinearLayoutManager? = null
    /**
     * A value of 0 makes the AI open the game (submitWordForEnd with an empty word in onReady) and
     * passes 0 to the adapter; any other value passes 1, and the user opens.
     */
    private var gameType = 0
    /**
     * Starts at 1 and drops by one per shown hint. Hints left at a win become bonus points at 5
     * each, so one unused hint gives +5.
     */
    private var hintCount = 1
    /**
     * Each accepted user word adds 1 and each win adds 10. The value is mirrored into
     * settings.localCount so that a loss can report it.
     */
    private var score = 0

    lateinit var fl_count: FrameLayout
    lateinit var cdTickerView: CardView
    lateinit var tickerView: TickerView

    /**
     * Only carries the delayed AI reply posted in onUserWordResult; onDestroy clears it.
     */
    private var handler: Handler? = null
    /**
     * Built once by createCountdownTimer, then restarted for each turn by calling cancel followed
     * by start.
     */
    private var countDownTimer:CountDownTimer? = null
    /**
     * Set when the countdown drops below zero and never cleared here, so every later AI reply
     * posted in the same activity is skipped.
     */
    private var timeExpired: Boolean = false
    /**
     * The seconds shown on screen. Each tick decrements it, and it is reset to 12 at each turn
     * change or raised to 20 when a hint is requested.
     */
    private var countdownSeconds = 12
    /**
     * Chooses the timeout outcome: true means the user ran out of time and loses, false means the
     * AI did and the user wins.
     */
    private var userTurn = false
    private var countText: TextView? = null
    /**
     * The chain shown in the list. An empty list marks the next user word as an opening word,
     * which gets the reused-start-word check.
     */
    private var wordList = ArrayList<WelrinexGame.WelrinexData>()

    /**
     * Asks for confirmation before leaving; confirming takes the same path as a loss, so the
     * reported score is settings.localCount.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Logger.debug("onBackPressed")
            val dialog = CommonAlertDialog.newInstance(R.drawable.notice_game_exit, "게임 종료",
                    "게임을 종료 하시겠습니까?\n현재까지의 점수는 저장됩니다.",
                    getString(R.string.confirm),
                    getString(R.string.cancel),
                    "")
            dialog.setCallback(object: CommonAlertDialog.AlertDialogListener {
                override fun onNegative() {
                    dialog.dismiss()
                }

                override fun onNeutral() {
                    // only 2 button in dialog
                }

                override fun onPositive() {
                    // Passing false makes saveScoreAndFinish report localCount instead of the
                    // combined win score.
                    showAdThenFinish(false)
                }
            })
            dialog.showDialog(supportFragmentManager, TAG_COMMON_ALERT_DIALOG_BACK_PRESSED)
        }
    }

    /**
     * Called only after the length and canFollow checks in the send handlers pass. Greying
     * btnHintReward happens before the word is even checked.
     */
    private fun submitInput() {
        btnHintReward.isEnabled = false
        btnHintReward.alpha = 0.7f
        btnHintReward.setTextColor(Color.parseColor("#D0D0D0"))
        val word = etInput.text.toString()
        // Only the plain space character is removed, so "ab c" becomes "abc" while tabs or other
        // whitespace stay.
        val currentWord = word.replace(" ".toRegex(), "")
        // Only the opening word of a chain (empty wordList) needs the async reused-start-word
        // check. Later words go straight to checkUserWord.
        if (StringUtils.isValidWord(currentWord) && wordList.size == 0) {
            // The lookup answers through its listener, so checkUserWord runs later, or not at all
            // when the start word was already used; the input is left in place for editing.
            WordExistence.create(this)
                .setListener { _, isUserFirstUsedWord: Boolean ->
                    Logger.info("isUserFirstUsedWord=$isUserFirstUsedWord")
                    if (isUserFirstUsedWord) {
                        showReusedStartWordDialog(currentWord)
                    } else {
                        // lastWord must be set before checkUserWord, because the control's
                        // onUserWordResult callback reads game.lastWord as the word to show and
                        // score.
                        mWelrinexControl!!.game.lastWord = currentWord
                        mWelrinexControl!!.checkUserWord(currentWord)
                    }
                }.setWord(currentWord)
        } else {
            mWelrinexControl!!.game.lastWord = currentWord
            mWelrinexControl!!.checkUserWord(currentWord)
        }
    }

    /**
     * btnSend
     * @param currentWord This is the current word to ai et input
     * @param welrinexData This is the result
     */
    private fun onSendResult(currentWord: String, welrinexData: WelrinexGame.WelrinexData?) {
        // Receives the AI's reply. A non-null reply is the AI's next word. A null reply means the
        // AI found no word that continues the chain, which the user wins unless the chain is still
        // at its first word.
        Logger.info("btnSend result", "WelrinexData=${welrinexData?.toString() ?: "null"}")
        if (welrinexData != null) {
            wordList.add(welrinexData)
            // The adapter gets the whole list and redraws everything; positionEnd greater than 0
            // means it scrolls only once there are at least two items.
            welrinexAdapter!!.setItems(wordList)
            welrinexAdapter!!.notifyDataSetChanged()
            val positionEnd = recycleShritori
                .adapter!!.itemCount -1
            if (positionEnd > 0) recycleShritori.scrollToPosition(positionEnd)

            // Clears the input and hints the letter the next word has to start with.
            etInput.setText("")
            etInput.hint = buildAiWordHint()
        } else {
            // first word is 한방단어
            if (wordList.size <= 1) {
                CommonAlertDialog.newInstance(R.drawable.notice1, "한방 단어",
                        "처음부터 한방 단어는 사용하실 수 없습니다.",
                        getString(R.string.confirm),
                        "",
                        "")
                        .showDialog(supportFragmentManager, "CommonAlertDialog_Hanbang")

                // reset
                etInput.setText("")
                clearWordChain()
                cancelCountdown()
                countdownSeconds = 12
                userTurn = true
                btnSend.isEnabled = true

                return
            }

            cancelCountdown()
            // The timer is cancelled before scoring so that no timeout dialog can follow the win
            // dialog.
            addWinScore()
            // For example, hintCount 1 adds a line saying +5, and hintCount 0 adds nothing; the
            // same hintCount * 5 is stored in saveScoreAndFinish.
            val scoreMessage = if (hintCount > 0) "\n+${hintCount * 5}점 도움 점수" else ""
            val bundle = Bundle()
            bundle.putString("WinWord", currentWord)
            FirebaseAnalytics.getInstance(
                applicationContext).logEvent("WinGame", bundle)
            val dialog = CommonAlertDialog.newInstance(R.drawable.notice_user_win, "승리",
                    """
                         더 이상 '$currentWord'(으)로 끝말잇기는 없습니다.
                         승리 하셨습니다!!!
                         
                         +10점 승리 점수$scoreMessage
                         """.trimIndent(),
                    getString(R.string.confirm),
                    "",
                    "")
            dialog.setCallback(object: CommonAlertDialog.AlertDialogListener {
                override fun onNegative() {
                    // only 1 button in dialog
                }

                override fun onNeutral() {
                    // only 1 button in dialog
                }

                override fun onPositive() {
                    showAdThenFinish(true)
                }
            })
            // The dialog cannot be dismissed, so its confirm button is the only way out, and it
            // leads to finishing with a win.
            dialog.setCancelable(false)
            dialog.showDialog(supportFragmentManager, TAG_COMMON_USER_WIN_DIALOG)
            etInput.setText("")
            // The chain is emptied while the dialog is still up, so a later send would start a
            // fresh chain.
            clearWordChain()
        }
    }

    /**
     * Handles the check result of the user's word: a valid word is added to the chain
     * and the AI answers after a random delay, otherwise the user loses.
     */
    private fun onUserWordResult(currentWord: String, welrinexData: WelrinexGame.WelrinexData?) {
        // The word counts as accepted only when the result has non-empty text; null or empty text
        // is treated as a loss.
        if (welrinexData != null && welrinexData.text != null && welrinexData.text != "") {
            // The ticker shows what settings.addToTotal returns for currentScore, after localCount
            // has been set to the new score.
            score++
            val appSettings = (applicationContext as MainApplication).settings
            appSettings.localCount = score
            cdTickerView.visibility = View.VISIBLE
            tickerView.text = "" + NumberFormatter.format(appSettings.addToTotal(getApplicationContext(), currentScore))

            wordList.add(welrinexData)
            welrinexAdapter!!.setItems(wordList)
            welrinexAdapter!!.notifyDataSetChanged()
            val positionEnd = recycleShritori
                .adapter!!.itemCount -1
            if (positionEnd > 0) recycleShritori.scrollToPosition(positionEnd)

            // The turn passes to the AI. The timer restarts and btnSend stays disabled until the
            // posted reply runs or the time runs out.
            mWelrinexControl!!.game.lastWord = currentWord
            cancelCountdown()
            startCountdown()
            userTurn = false
            btnSend.isEnabled = false

            // The countdown view stays invisible from onCreate until the first accepted user word.
            fl_count.visibility = View.VISIBLE
            val wordLimits = (applicationContext as MainApplication).wordLimits
            // The upper bound of the AI's delay grows with the score: 6 below 4 points, 9 below 7,
            // and 12 from 7 points on.
            val suddenNum = RandomBase.DEFAULT.nextIntUntil(12)
            var finalSuddenNum = suddenNum
            when {
                score < 4 -> finalSuddenNum = RandomBase.DEFAULT.nextIntUntil(6)
                score < 7 -> finalSuddenNum = RandomBase.DEFAULT.nextIntUntil(9)
            }

            // The AI's reply delay is finalSuddenNum seconds, or a full 12 s when suddenDeathNum
            // is 0, plus wordLimits.retryLimit seconds. For example, with score 5, finalSuddenNum 4
            // and retryLimit 3, the delay is (4 + 3) * 1000 = 7000 ms. A delay of 12 s or more
            // usually lets the countdown expire first, so the AI loses the turn.
            var delaySeconds = 12
            // The bound of 24 makes the full 12-second delay a rare case; otherwise finalSuddenNum
            // is used.
            val suddenDeathNum = RandomBase.DEFAULT.nextIntUntil(24)
            if (suddenDeathNum == 0) Logger.info("suddenDeathNum=$suddenDeathNum")
            else delaySeconds = finalSuddenNum

            // Reset after the timer restart, so the AI's turn counts down from 12.
            countdownSeconds = 12
            handler!!.postDelayed({
                // the AI only answers while the time has not run out
                if (!timeExpired) {
                    // The AI's word comes back through onAiWordResult and then onSendResult. The
                    // timer and send button are handed back to the user with a fresh 12 seconds.
                    mWelrinexControl!!.submitWordForEnd(currentWord, true)
                    cancelCountdown()
                    startCountdown()
                    userTurn = true
                    btnSend.isEnabled = true
                    countdownSeconds = 12
                }
            }, ((delaySeconds + wordLimits.retryLimit) * 1000).toLong())
        } else {
            // A rejected word ends the game as a loss right away, with no retry within this
            // activity; confirming the dialog finishes through showAdThenFinish(false).
            cancelCountdown()
            val dialog = CommonAlertDialog.newInstance(R.drawable.notice_undo, "재도전",
                    """
                     '$currentWord'(은)는 이미 사용한 단어 또는 등록이 되어 있지 않은 단어입니다.
                     다시 도전해 보세요. ^^
                     (미등록 단어는 검토 후 업데이트시에 등록 될 예정입니다.)
                     """.trimIndent(),
                    getString(R.string.confirm),
                    "",
                    "")
            dialog.setCallback(object: CommonAlertDialog.AlertDialogListener {
                override fun onNegative() {
                    // only 1 button in dialog
                }

                override fun onNeutral() {
                    // only 1 button in dialog
                }

                override fun onPositive() {
                    showAdThenFinish(false)
                }
            })
            dialog.setCancelable(false)
            dialog.showDialog(supportFragmentManager, "commonUserLooseDialog")
            etInput.setText("")
            clearWordChain()
            val bundle = Bundle()
            bundle.putString("UserWord", currentWord)
            FirebaseAnalytics.getInstance(
                applicationContext).logEvent("AiWin", bundle)
        }
    }

    /**
     * cancel countdown timer
     */
    private fun cancelCountdown() {
        // When countDownTimer is null, as after onDestroy, the !! throws and the catch only prints
        // the stack trace.
        try {
            countDownTimer!!.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when the timer is null. Starting restarts the whole 35-second run, but the game
     * outcome depends only on countdownSeconds.
     */
    private fun startCountdown() {
        countDownTimer?.start()
    }

    /**
     * Shows the button dimmed and disabled when no hints are left, and restores it otherwise.
     */
    private fun updateHintButton() {
        if (hintCount <= 0) {
            btnHint.isEnabled = false
            btnHint.alpha = 0.7f
            btnHint.setTextColor(Color.parseColor("#D0D0D0"))
        } else {
            btnHint.isEnabled = true
            btnHint.alpha = 1.0f
            btnHint.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * Resets the control's game state and gives the adapter a new empty list. After this the next
     * user word is treated as an opening word again.
     */
    private fun clearWordChain() {
        mWelrinexControl!!.reset()
        wordList.clear()
        wordList = ArrayList()
        welrinexAdapter!!.setItems(wordList)
        welrinexAdapter!!.notifyDataSetChanged()
    }

    /**
     * Gives the letter the next word must start with. If currentWordEnd is "X" and
     * currentWordEndDooum is "Y", the result is "X[Y]"; if the dooum letter is empty, it is just
     * "X".
     */
    private fun buildAiWordHint(): String {
        val aiCurrentWordEnd = mWelrinexControl!!.game.currentWordEnd
        val currentDooumLetter = mWelrinexControl!!.game.currentWordEndDooum

        return if (currentDooumLetter.isNotEmpty()) "$aiCurrentWordEnd[$currentDooumLetter]" else aiCurrentWordEnd
    }

    /**
     * Each one-second tick shows countdownSeconds and then lowers it. Starting from 12, the first
     * tick shows 12 and the thirteenth shows 0 and drops it to -1, about 12 seconds after start,
     * which ends the turn. The 35-second length only has to outlast that.
     */
    private fun createCountdownTimer() {
        countDownTimer = object : CountDownTimer(35000L, 1000) {
            override fun onFinish() {
                Logger.info("onFinish")
            }
            override fun onTick(millisUntilFinished: Long) {
                countText!!.text = "$countdownSeconds"
                Logger.info("tv_count=${countdownSeconds}")
                countdownSeconds--
                if (countdownSeconds == -1) {
                    cancelCountdown()
                    timeExpired = true
                    // Timing out ends the game either way: a user timeout is a loss, an AI timeout
                    // is a user win.
                    if (userTurn) showTimeoutDialog()
                    else showAiTimeoutDialog()
                }
            }
        }
    }

    /**
     * Both send handlers call this only after the length check. A false result shows the
     * start-letter error built from buildAiWordHint.
     */
    private fun isValidWord(): Boolean {
        val word = etInput.text.toString()
        val currentWord = word.replace(" ".toRegex(), "")
        return mWelrinexControl!!.canFollow(currentWord)
    }

    /**
     * Returns true when the error dialog was shown, so callers stop before checking or submitting
     * the word.
     */
    private fun showShortInputErrorIfNeeded(): Boolean {
        if (isLongEnough()) return false
        CommonAlertDialog.newInstance(R.drawable.notice1, "입력 오류",
            "두 글자 이상 입력하세요.",
            getString(R.string.confirm),
            "",
            "")
            .showDialog(supportFragmentManager, TAG_COMMON_ALERT_DIALOG_TWO_LENGTH)
        return true
    }

    /**
     * Spaces are removed before counting, so "a b" passes with length 2 while "a" fails.
     */
    private fun isLongEnough(): Boolean {
        val word = etInput.text.toString()
        val currentWord = word.replace(" ".toRegex(), "")
        return currentWord.length >= 2
    }

    /**
     * On a win, remoteCount is set to the hint bonus (5 per unused hint) and settings.combined is
     * reported. On a loss, localCount is reported. The settings are reset before finishing.
     */
    fun saveScoreAndFinish(isWin: Boolean) {
        val appSettings = (applicationContext as MainApplication).settings
        if (isWin) {
            appSettings.remoteCount = hintCount * 5
            setResultExtra(getString(R.string.leaderboard_score), appSettings.combined)
        } else {
            setResultExtra(getString(R.string.leaderboard_score), appSettings.localCount)
        }
        appSettings.reset()
        finish()
    } // end method

    /**
     * The result is always RESULT_OK, win or loss, with the score under the given key.
     */
    protected fun setResultExtra(key: String?, value: Int) {
        val intent = Intent()
        intent.putExtra(key, value)
        setResult(RESULT_OK, intent)
    }

    /**
     * Adds the 10-point win bonus and refreshes the ticker the same way an accepted word does.
     */
    private fun addWinScore() {
        val appSettings = (applicationContext as MainApplication).settings
        score += 10
        appSettings.localCount = score
        cdTickerView.visibility = View.VISIBLE
        tickerView.text = "" + NumberFormatter.format(appSettings.addToTotal(getApplicationContext(), currentScore))
    }

    /**
     * Runs when a hint word arrives. Going from 1 to 0 disables the button and relabels it with 0.
     */
    private fun showHintResult(hint: String) {
        hintCount--
        updateHintButton()
        btnHint.text = getString(R.string.hint) + " " + hintCount
        val hintDialog = CommonAlertDialog.newInstance(R.drawable.notice_hint, "추천 단어", "" + hint,
        getString(R.string.confirm), "", "")
        hintDialog.showDialog(supportFragmentManager, TAG_COMMON_HINT_CONFIRM_DIALOG)
    }

    /**
     * Asks for a word starting with the current end letter. The answer arrives in onHintResult as
     * either a hint or, when null, a game-ending dialog.
     */
    private fun fetchHint() {
        mWelrinexControl!!.fetchFallbackWord(mWelrinexControl!!.game.currentWordEnd)
    }

    /**
     * Confirming replaces whatever time is left with 20 seconds while the running timer keeps
     * ticking. For example, 3 seconds left become 20, and the user gets the extra time even if no
     * hint is found.
     */
    private fun showHintDialog() {
        if (hintCount <= 0) return
        val dialog = CommonAlertDialog.newInstance(
            R.drawable.notice_hint_refresh,
            "힌트 검색",
            "AI(인공지능)이 끝말잇기 단어를 검색합니다.",
            getString(R.string.confirm),
            getString(R.string.cancel),
            ""
        )
        dialog.setCallback(
            object : CommonAlertDialog.AlertDialogListener {
                override fun onNegative() {
                    dialog.dismiss()
                }

                override fun onNeutral() {}

                override fun onPositive() {
                    countdownSeconds = 20
                    fetchHint()
                }
            }
        )
        dialog.showDialog(supportFragmentManager, TAG_COMMON_HINT_WAIT_DIALOG)
    }

    /**
     * When the score is below 2, about half the exits skip the ad. Every listener path ends in
     * saveScoreAndFinish, and a loaded ad waits for its close callback before saving.
     */
    private fun showInterstitialAd(isWin: Boolean) {
        if (RandomBase.DEFAULT.nextIntUntil(2) == 0 && score < 2) {
            saveScoreAndFinish(isWin)
        } else {
            loadInterstitial(1, 0, 3, object : InterstitialHelper.Listener {
                override fun onInterAdFailedToLoad() {
                    Logger.info("onInterAdFailedToLoad")
                    saveScoreAndFinish(isWin)
                }

                override fun onInterAdLoaded() {
                    Logger.info("onInterAdLoaded")
                    showInterstitial()
                }

                override fun onInterAdFailEtc() {
                    Logger.info("onInterAdFailEtc")
                    saveScoreAndFinish(isWin)
                }

                override fun onInterAdClosed() {
                    Logger.info("onInterAdClosed")
                    saveScoreAndFinish(isWin)
                }
            })
        }
    }

    /**
     * With ad-free status the score is saved and the screen finished right away, without any ad.
     */
    private fun showAdThenFinish(isWin: Boolean) {
        if (AdFreePreferences.getInstance(applicationContext).isAdFree()) saveScoreAndFinish(isWin)
        else showInterstitialAd(isWin)
    }

    /**
     * Runs when no word continues the current end letter. The game counts as a loss, and the chain
     * is cleared while the dialog is shown.
     */
    private fun showNoHintDialog() {
        val dialog = CommonAlertDialog.newInstance(R.drawable.notice_undo, "재도전",
                """
                 더 이상 '${mWelrinexControl!!.game.currentWordEnd}'(으)로 끝말잇기는 없습니다.
                 다시 도전해 보세요. ^^
                 """.trimIndent(),
                getString(R.string.confirm),
                "",
                "")
        dialog.setCallback(object: CommonAlertDialog.AlertDialogListener {
            override fun onNegative() {
                // only 1 button in dialog
            }

            override fun onNeutral() {
                // only 1 button in dialog
            }

            override fun onPositive() {
                showAdThenFinish(false)
            }
        })
        dialog.setCancelable(false)
        dialog.showDialog(supportFragmentManager, TAG_NO_HINT_DIALOG)
        clearWordChain()
    }

    /**
     * Logs an analytics event, then finishes as a loss without the ad path once the dialog is
     * confirmed.
     */
    private fun showDbInitFailDialog() {
        val bundle = Bundle()
        FirebaseAnalytics.getInstance(applicationContext).logEvent("ErrDbInit", bundle)

        val dialog = CommonAlertDialog.newInstance(R.drawable.notice_hint, "초기화 실패",
            "데이터 초기화 실패로 종료됩니다.",
            getString(R.string.confirm),
            "",
            "")
        dialog.setCallback(object: CommonAlertDialog.AlertDialogListener {
            override fun onNegative() {
                // only 1 button in dialog
            }

            override fun onNeutral() {
                // only 1 button in dialog
            }

            override fun onPositive() {
                saveScoreAndFinish(false)
            }
        })
        dialog.setCancelable(false)
        dialog.showDialog(supportFragmentManager, TAG_DB_INIT_FAIL_DIALOG)
    }

    /**
     * Tells the user which letter the word must start with; currentWord here is the hint text from
     * buildAiWordHint, not the typed word.
     */
    private fun showStartWordInputError(currentWord: String) {
        CommonAlertDialog.newInstance(R.drawable.notice1, "입력 오류",
            "'$currentWord'(으)로 시작하는 단어를 입력하세요.",
            getString(R.string.confirm),
            "",
            "")
            .showDialog(supportFragmentManager, TAG_START_WORD_INVALID)
    }

    /**
     * Shown instead of submitting when the opening word was already used. The input is not
     * cleared, so the user can change it and resend.
     */
    private fun showReusedStartWordDialog(currentWord: String) {
        CommonAlertDialog.newInstance(R.drawable.notice1, "시작 단어 재사용",
            "'내가 먼저'인 경우 이전에 사용한 시작 단어는 다시 사용할 수 없습니다.",
            getString(R.string.confirm),
            "",
            "")
            .showDialog(supportFragmentManager, TAG_USER_FIRST_USED)
    }

    /**
     * A user timeout raises wordLimits.retryLimit by one, up to 6, which lengthens every later AI
     * delay. It lives on the application object, so the change carries into later games in the
     * same process. For example, 3 becomes 4, and 6 stays 6.
     */
    private fun showTimeoutDialog() {
        cancelCountdown()
        val wordLimits = (applicationContext as MainApplication).wordLimits
        var retryLimit = wordLimits.retryLimit
        if (retryLimit < 6) {
            wordLimits.retryLimit = ++retryLimit
        }
        val dialog = CommonAlertDialog.newInstance(R.drawable.notice_user_win, "패배",
                "아쉽군요ㅠㅠ 시간 초과입니다.",
            getString(R.string.confirm),
            "",
            "")
        dialog.setCallback(object: CommonAlertDialog.AlertDialogListener {
            override fun onNegative() {
                // only 1 button processing
            }

            override fun onNeutral() {
                // only 1 button processing
            }

            override fun onPositive() {
                showAdThenFinish(false)
            }
        })
        dialog.setCancelable(false)
        dialog.showDialog(supportFragmentManager, TAG_YOU_WIN)
    }

    /**
     * An AI timeout is a user win and lowers retryLimit by one, down to 2. For example, 3 becomes
     * 2, and 2 stays 2, so the AI's delays shrink after each such win.
     */
    private fun showAiTimeoutDialog() {
        addWinScore()
        val scoreMessage = if (hintCount > 0) "\n+${hintCount * 5}점 도움 점수" else ""
        val wordLimits = (applicationContext as MainApplication).wordLimits
        var retryLimit = wordLimits.retryLimit
        if (retryLimit > 2) wordLimits.retryLimit = --retryLimit
        val dialog = CommonAlertDialog.newInstance(R.drawable.notice_user_win, "승리",
            "와우! 이겼습니다!!!\n\n+10점 승리 점수$scoreMessage",
            getString(R.string.confirm), "", ""
        )
        dialog.setCallback(object : CommonAlertDialog.AlertDialogListener {
            override fun onNegative() {}
            override fun onNeutral() {}
            override fun onPositive() { showAdThenFinish(true) }
        })
        dialog.setCancelable(false)
        dialog.showDialog(supportFragmentManager, TAG_YOU_WIN)
    }

    /**
     * Kept as a separate entry point so both send handlers report the start-letter error the same
     * way.
     */
    private fun showInvalidStartWord(word: String) {
        showStartWordInputError(word)
    }

    /**
     * The order matters: views and the timer must exist before the control is built, and the
     * buttons are disabled before start begins initialisation so that onReady is what enables
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_play_welrinex)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Handle the back button
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        startSignIn(R.id.llAdLargeContainer, AdUnits.LARGE)
        setForceInteractive(false)
        bindLeaderboardListener(object : SignInActivity.SyncListener {
            override fun onFinished(success: Boolean) {
            }
            override fun onProgress(completed: Long, total: Long) {
                // Each sync progress event shows the stored maximum from ScoreTracker plus this
                // game's score; onFinished does nothing.
                val totalScore = ScoreTracker.updateMaxValue(this@PlayWelrinexVsHumanActivity, currentScore)
                cdTickerView.visibility = View.VISIBLE
                tickerView.visibility = View.VISIBLE
                tickerView.text = "" + NumberFormatter.format(totalScore + score)
            }
        })
        (applicationContext as MainApplication).settings.localCount = 0

        // Resetting localCount to 0 just before this means a loss always reports only this game's
        // points.
        context = this
        mIntent = intent
        gameType = mIntent.getIntExtra(EXTRA_NAME_TYPE, 0)

        handler = Handler()

        fl_count = findViewById(R.id.fl_count)
        fl_count.visibility = View.INVISIBLE

        countText = findViewById(R.id.tv_count)

        cdTickerView = findViewById(R.id.cdTickerView)
        tickerView = findViewById(R.id.tickerView)
        tickerView.setCharacterLists(Alphabets.digits())
        createCountdownTimer()

        wordList = java.util.ArrayList()
        recycleShritori = findViewById(R.id.recycleWelrinex)
        val isUser = if (gameType == 0) 0 else 1
        welrinexAdapter = ShiritoriAdapter(isUser)
        layoutManager = LinearLayoutManager(context)
        // When the list gets shorter, for example because the keyboard opens, it scrolls to the
        // last item after 100 ms so the newest word stays visible.
        recycleShritori.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                recycleShritori.postDelayed({
                    val adapter = recycleShritori.adapter!!
                    val positionEnd = adapter.itemCount - 1
                    if (positionEnd > 0) {
                        recycleShritori.scrollToPosition(positionEnd)
                    }
                }, 100)
            }
        }
        recycleShritori.setHasFixedSize(true)
        recycleShritori.layoutManager = layoutManager
        recycleShritori.adapter = welrinexAdapter
        etInput = findViewById(R.id.etInput)

        // Auto-show keyboard when activity starts
        etInput.post {
            etInput.isFocusableInTouchMode = true
            etInput.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(etInput, 0)
        }
        btnSend = findViewById(R.id.btnSend)
        btnHint = findViewById(R.id.btnHint)
        btnHintReward = findViewById(R.id.btnHintReward)
        btnHint.text = getString(R.string.hint) + " " + hintCount
        mWelrinexControl = ShiritoriControl(WelrinexGame(this), object : ShiritoriControl.ControlListener {
            override fun onReady(success: Boolean) {
                clearWordChain()
                // Request AI to start the game
                if (gameType == 0) {
                    // The AI's opening word arrives through onAiWordResult like any other AI
                    // reply, with an empty chain before it.
                    mWelrinexControl!!.submitWordForEnd("", true)
                }
                btnSend.isEnabled = true
                btnHint.isEnabled = true
                btnHintReward.isEnabled = true
            }

            override fun onAiWordResult(welrinexData: WelrinexGame.WelrinexData?) {
                val currentWord = mWelrinexControl!!.game.lastWord
                onSendResult(currentWord, welrinexData)
            }

            override fun onUserWordResult(welrinexData: WelrinexGame.WelrinexData?) {
                // The first accepted word of a chain is passed to StartWordInserts; its listener
                // only logs the result and does not affect the game.
                if (wordList.size == 0 && welrinexData != null &&
                    welrinexData.text != null && welrinexData.text != "") {
                    StartWordInserts.create(this@PlayWelrinexVsHumanActivity)
                        .setListener { isUserFirstUsedWord: Boolean ->
                            Logger.info("isUserFirstUsedWord insert=$isUserFirstUsedWord")
                        }.setWord(welrinexData)
                }
                val currentWord = mWelrinexControl!!.game.lastWord
                onUserWordResult(currentWord, welrinexData)
            }

            override fun onHintResult(welrinexData: WelrinexGame.WelrinexData?) {
                // A null result means no word continues the current end, which ends the game
                // through showNoHintDialog.
                if (welrinexData != null) showHintResult(welrinexData.text)
                else showNoHintDialog()
            }

            override fun onUpdateUserUseYn(success: Boolean) {
                Logger.debug("onUpdateUserUseYn=$success")
            }

            override fun onUpdateAiUseYn(success: Boolean) {
                Logger.debug("onUpdateAiUseYn=$success")
            }

            override fun onDbInitResult(success: Boolean) {
                if (!success) {
                    showDbInitFailDialog()
                }
            }
        })
        // Only IME_ACTION_SEND is handled and consumed, with the same checks as btnSend. Any other
        // editor action returns false and keeps its default handling.
        etInput.setOnEditorActionListener { _, actionId, _ ->
            val aiLastChar = buildAiWordHint()
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                return@setOnEditorActionListener if (showShortInputErrorIfNeeded()) true
                    else if (!isValidWord()) { showInvalidStartWord(aiLastChar); true }
                    else { submitInput(); true }
            }
            false
        }
        btnSend.setOnClickListener {
            val aiLastChar = buildAiWordHint()
            if (showShortInputErrorIfNeeded()) return@setOnClickListener
            if (!isValidWord()) showInvalidStartWord(aiLastChar)
            else submitInput()
        }
        btnHint.setOnClickListener {
            FirebaseAnalytics.getInstance(applicationContext)
                .logEvent("BtnHint", Bundle())
            showHintDialog()
        }
        // The reward button only logs an analytics event, and submitInput disables it after the
        // first send.
        btnHintReward.setOnClickListener {
            FirebaseAnalytics.getInstance(applicationContext)
                .logEvent("BtnReward", Bundle())
        }
        // Disable buttons until DB is ready
        btnSend.isEnabled = false
        btnHint.isEnabled = false
        btnHintReward.isEnabled = false
        // start begins the initialisation that leads to onReady or onDbInitResult.
        mWelrinexControl!!.start(this)
    } // end oncreate

    /**
     * The empty catch covers a null timer; setting it to null afterwards makes later
     * cancelCountdown calls print the trace and startCountdown do nothing.
     */
    override fun onDestroy() {
        try {
            countDownTimer!!.cancel()
        } catch (e: Exception) {

        }
        countDownTimer = null
        // A pending AI reply must not run on the finished screen.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPause() {
        Logger.info("Lifecycle onPause")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Leaving the screen stops the countdown and finishes the activity, so a game cannot be
     * resumed. Finishing from here does not call saveScoreAndFinish, so no result is set on this
     * path.
     */
    override fun onStop() {
        Logger.info("Lifecycle onStop")
        super.onStop()
        cancelCountdown()
        finish()
    }


}
