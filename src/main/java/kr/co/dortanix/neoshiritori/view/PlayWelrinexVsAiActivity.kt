/*
 * Runs a Korean word-chain game between the user and an AI opponent, with a hint button, a running
 * score and an exit path that may show an interstitial ad before returning the score to the
 * caller. onCreate builds the views and a ShiritoriControl whose listener receives every
 * asynchronous result, then calls start; onReady resets the round and lets the AI open when
 * nameType is 0. A user word goes from submitInput to checkUserWord, back through onUserWordResult
 * to handleUserWord, which asks the AI to reply; the reply lands in handleSendResult, where a null
 * reply is a user win. game.lastWord, userWords, score and hintCount are shared state across these
 * callbacks, and every end path goes through finishWithScore.
 */
package kr.co.dortanix.neoshiritori.view

import app.activity.SignInActivity
import ad.InterstitialHelper
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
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
import config.AdUnits
import control.ShiritoriControl
import java.util.ArrayList
import kotlin.random.Random
import kr.co.dortanix.neoshiritori.R
import kr.co.dortanix.neoshiritori.adv.MainApplication
import kr.co.dortanix.view.CommonAlertDialog
import preference.AdFreePreferences
import app.signin2.ScoreTracker
import app.welrinex.WelrinexGame
import app.task.StartWordInserts
import app.task.WordExistence
import text.diff.Alphabets
import adapter.ShiritoriAdapter
import app.util.Logger
import util.NumberFormatter
import app.util.StringUtils

/**
 * Views are assigned in onCreate, and the controller callbacks and click handlers all dereference
 * them with !! or lateinit access, so none of the handlers may run before onCreate has finished.
 */
class PlayWelrinexVsAiActivity : SignInActivity() {

    companion object {}

    /**
     * Assigned in onCreate; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var etInput: EditText
    lateinit var btnSend: Button
    lateinit var btnHint: Button
    lateinit var btnHintReward: Button

    /**
     * Stays null until onCreate builds it; every use is a !! dereference, so a callback that fires
     * after it is cleared or before it is set crashes.
     */
    private var welrinexControl: ShiritoriControl? = null
    private var context: Context? = null
    private var intent: Intent? = null
    private var wordAdapter: ShiritoriAdapter? = null
    private var wordList: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Read from the intent extra "EXTRA_NAME_TYPE", defaulting to 0. A value of 0 makes the AI
     * submit the opening word in onReady and selects adapter type 0; any other value selects
     * adapter type 1 and leaves the user to open.
     */
    private var nameType = 0

    /**
     * Starts at 1 and drops only in showHintDialog. Each hint still unused at a win is worth 5
     * points: with 1 left, finishWithScore sets remoteCount to 5.
     */
    private var hintCount = 1
    /**
     * Gains 1 per accepted user word and 10 per win, and is copied into appSettings.localCount
     * each time. resetGame does not clear it.
     */
    private var score = 0

    private var scoreCard: CardView? = null
    private var scoreTicker: TickerView? = null
    private var countLayout: FrameLayout? = null
    private var countText: TextView? = null


    /**
     * Holds both user and AI entries in play order. A size of 0 means nothing has been played yet,
     * which gates the first-word checks in submitInput and onUserWordResult.
     */
    private var userWords: ArrayList<WelrinexGame.WelrinexData> = ArrayList()

    /**
     * Enabled from the start, so back never closes the screen directly; confirming the dialog ends
     * the game as a loss through finishGame, including the possible ad.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Logger.info("onBackPressed")
            val dialog = CommonAlertDialog.newInstance(
                R.drawable.btn_shiritoro_info_b,
                "게임 종료",
                "게임을 종료 하시겠습니까?\n현재까지의 점수는 저장됩니다.",
                getString(R.string.confirm),
                getString(R.string.cancel),
                ""
            )
            dialog.setCallback(object : CommonAlertDialog.AlertDialogListener {
                override fun onPositive() {
                    finishGame(false)
                }

                override fun onNegative() {
                    dialog.dismiss()
                }

                override fun onNeutral() {}
            })
            dialog.showDialog(supportFragmentManager, "commonAlertBackPressed")
        }
    }

    /**
     * 힌트 검색 결과 더 이상 이어갈 단어가 없을 때 표시하는 재도전 다이얼로그.
     */
    private fun showRetryDialog() {
        // Captured before resetGame at the end of this method runs the controller's reset, so the
        // message names the ending the hint search failed on.
        val lastWord = welrinexControl!!.game.currentWordEnd
        val dialog = CommonAlertDialog.newInstance(
            R.drawable.btn_shiritoro_warning_b,
            "재도전",
            """
                 더 이상 '$lastWord'(으)로 끝말잇기는 없습니다.
                 다시 도전해 보세요. ^^
                 """.trimIndent(),
            getString(R.string.confirm),
            "",
            ""
        )
        dialog.setCallback(object : CommonAlertDialog.AlertDialogListener {
            override fun onPositive() {
                finishGame(false)
            }

            override fun onNegative() {}
            override fun onNeutral() {}
        })
        dialog.setCancelable(false)
        dialog.showDialog(supportFragmentManager, "commonNoHintDialog")
        // The round is reset while the dialog is still up; because the dialog cannot be cancelled,
        // confirming it is the only way out, and that finishes the game as a loss.
        resetGame()
    }

    /**
     * 데이터 초기화 실패 시 Analytics 로깅 후 에러 다이얼로그 표시.
     */
    private fun showInitErrorDialog() {
        // Logs an "ErrDbInit" analytics event with no parameters before the dialog appears.
        FirebaseAnalytics.getInstance(applicationContext).logEvent("ErrDbInit", Bundle())
        val dialog = CommonAlertDialog.newInstance(
            R.drawable.btn_shiritoro_update_b,
            "초기화 실패",
            "데이터 초기화 실패로 종료됩니다.",
            getString(R.string.confirm),
            "",
            ""
        )
        dialog.setCallback(object : CommonAlertDialog.AlertDialogListener {
            override fun onPositive() {
                // Goes straight to finishWithScore, skipping the ad-free check and interstitial
                // that finishGame would run.
                finishWithScore(false)
            }

            override fun onNegative() {}
            override fun onNeutral() {}
        })
        dialog.setCancelable(false)
        dialog.showDialog(supportFragmentManager, "commonPlayWelrinexActFinishDialog")
    }

    /**
     * 입력 단어가 시작 단어와 일치하지 않을 때 안내 다이얼로그.
     */
    private fun showStartWordError(lastWord: String) {
        CommonAlertDialog.newInstance(
            R.drawable.btn_shiritoro_more_pos_b,
            "입력 오류",
            "'$lastWord'(으)로 시작하는 단어를 입력하세요.",
            getString(R.string.confirm),
            "",
            ""
        ).showDialog(supportFragmentManager, "commonAlertDialog_EndToEndWord")
    }

    /**
     * 사용자가 먼저 시작할 때 이전에 사용한 시작 단어를 다시 입력하면 표시하는 안내 다이얼로그.
     */
    private fun showFirstUsedDialog(etInputWord: String?) {
        CommonAlertDialog.newInstance(
            R.drawable.btn_shiritoro_more_pos_b,
            "시작 단어 재사용",
            "'내가 먼저'인 경우 이전에 사용한 시작 단어는 다시 사용할 수 없습니다.",
            getString(R.string.confirm),
            "",
            ""
        ).showDialog(supportFragmentManager, "commonAlertDialog_UserFirstUsed")
    }

    /**
     * AI 단어 결과를 처리한다 (단어 추가, 한방 단어 안내 또는 승리 처리).
     */
    private fun handleSendResult(lastWord: String, welrinexData: WelrinexGame.WelrinexData?) {
        // A non-null welrinexData is the AI's reply to the user's word; null means the AI found no
        // word to continue with.
        Logger.info("btnSend result", "WelrinexData=" + (welrinexData?.toString() ?: "null"))
        if (welrinexData != null) {
            userWords.add(welrinexData)
            wordAdapter!!.setItems(userWords)
            wordAdapter!!.notifyDataSetChanged()

            // itemCount - 1 is the last index, for example 3 items give position 2; with one item
            // or none the count is 0 or less and no scroll is needed.
            val count = wordList!!.adapter!!.itemCount - 1
            if (count > 0) {
                wordList!!.scrollToPosition(count)
            }
            etInput.setText("")
            // Shows the syllable the user must start with next, in the aiCurrentWord format.
            etInput.hint = aiCurrentWord
        } else {
            // handleUserWord adds the user's word before asking the AI, so a size of 1 means the
            // user's opening word is the only entry. Opening with a word the AI cannot follow is
            // refused with a dialog and a reset rather than counted as a win.
            if (userWords.size <= 1) {
                CommonAlertDialog.newInstance(
                    R.drawable.btn_shiritoro_more_pos_b,
                    "한방 단어",
                    "처음부터 한방 단어는 사용하실 수 없습니다.",
                    getString(R.string.confirm),
                    "",
                    ""
                ).showDialog(supportFragmentManager, "CommonAlertDialog_Hanbang")
                etInput.setText("")
                resetGame()
            } else {
                val appSettings = (applicationContext as MainApplication).settings
                // A win adds 10 to the score on top of the 1 already given for the winning word in
                // handleUserWord.
                score += 10
                appSettings.localCount = score
                scoreCard!!.visibility = View.VISIBLE
                scoreTicker!!.text = "${NumberFormatter.format(
                    appSettings.addToTotal(applicationContext, currentScore)
                )}"

                // Only the message text is built here; the points themselves are added in
                // finishWithScore through remoteCount. For example, hintCount 1 shows "+5점 도움 점수",
                // and 0 shows nothing.
                val remoteCountMessage = if (hintCount > 0) "\n+${hintCount * 5}점 도움 점수" else ""
                val data = Bundle()
                data.putString("WinWord", lastWord)
                // Logs a "WinGame" event carrying the winning word under "WinWord".
                FirebaseAnalytics.getInstance(applicationContext).logEvent("WinGame", data)

                val dialog = CommonAlertDialog.newInstance(
                    R.drawable.btn_shiritoro_lose_b,
                    "승리",
                    """
                         더 이상 '$lastWord'(으)로 끝말잇기는 없습니다.
                         승리 하셨습니다!!!
                         
                         +10점 승리 점수$remoteCountMessage
                         """.trimIndent(),
                    getString(R.string.confirm),
                    "",
                    ""
                )
                dialog.setCallback(object : CommonAlertDialog.AlertDialogListener {
                    override fun onPositive() {
                        // Passing true makes finishWithScore add the unused-hint bonus.
                        finishGame(true)
                    }

                    override fun onNegative() {}
                    override fun onNeutral() {}
                })
                dialog.setCancelable(false)
                dialog.showDialog(supportFragmentManager, "commonUserWinDialog")
                etInput.setText("")
                // Reset runs right after the dialog is shown; since the dialog cannot be
                // cancelled, the round ends only when the user confirms and the game finishes as a
                // win.
                resetGame()
            }
        }
    }

    /**
     * 사용자가 입력한 단어가 DB에서 사용단어 또는 등록단어 여부를 검증 후 게임에 추가한다.
     */
    private fun handleUserWord(curWord: String, welrinexData: WelrinexGame.WelrinexData?) {
        // A null result, null text or empty text all mean the word was rejected as already used or
        // unregistered, and the user loses the round.
        if (welrinexData == null || welrinexData.text == null || welrinexData.text == "") {
            var title = "재도전"

            val content = """
                     '$curWord'(은)는 이미 사용한 단어 또는 등록이 되어 있지 않은 단어입니다.
                     다시 도전해 보세요. ^^
                     (미등록 단어는 검토 후 업데이트시에 등록 될 예정입니다.)
                     """.trimIndent()
            val dialog = CommonAlertDialog.newInstance(
                R.drawable.btn_shiritoro_warning_b,
                title,
                content,
                getString(R.string.confirm),
                "",
                ""
            )
            dialog.setCallback(object : CommonAlertDialog.AlertDialogListener {
                override fun onPositive() {
                    // Finishes as a loss, so finishWithScore returns only the local count.
                    finishGame(false)
                }

                override fun onNegative() {}
                override fun onNeutral() {}
            })
            dialog.setCancelable(false)
            dialog.showDialog(supportFragmentManager, "commonUserLooseDialog")
            etInput.setText("")
            resetGame()
            val data = Bundle()
            data.putString("UserWord", curWord)
            // Logs "AiWin" with the rejected word under "UserWord" after the dialog and reset.
            FirebaseAnalytics.getInstance(applicationContext).logEvent("AiWin", data)
        } else {

            // One point for each accepted word, given before the AI replies.
            score++
            val appSettings = (applicationContext as MainApplication).settings
            appSettings.localCount = score
            scoreCard!!.visibility = View.VISIBLE
            scoreTicker!!.text = "${NumberFormatter.format(
                appSettings.addToTotal(applicationContext, currentScore)
            )}"

            userWords.add(welrinexData)

            wordAdapter!!.setItems(userWords)
            wordAdapter!!.notifyDataSetChanged()

            val count = wordList!!.adapter!!.itemCount - 1
            if (count > 0) {
                wordList!!.scrollToPosition(count)
            }
            // The AI reply arrives in onAiWordResult. That callback reads game.lastWord back
            // as the word shown in the win message, so it must be stored before submitting.
            welrinexControl!!.game.lastWord = curWord
            // Asks the AI to reply to the accepted word; the result comes back through
            // onAiWordResult into handleSendResult.
            welrinexControl!!.submitWordForEnd(curWord, false)
        }
    }

    /** 힌트 버튼의 활성 상태와 표시를 현재 힌트 잔여 횟수에 맞춰 갱신한다 */
    private fun updateHintButton() {
        // Zero or fewer hints disables the button and greys it out; any positive count restores
        // full opacity and white text.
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

    /** 컨트롤러, 단어 목록, 어댑터를 초기화하여 새 게임 상태로 되돌린다 */
    private fun resetGame() {
        // Clears the controller and the list but leaves score and hintCount untouched, so a reset
        // after the opening-word refusal keeps points already earned.
        welrinexControl!!.reset()
        userWords.clear()
        // A fresh list is assigned after clearing, and the adapter is handed that new instance so
        // it does not keep the old reference.
        userWords = ArrayList()
        wordAdapter!!.setItems(userWords)
        wordAdapter!!.notifyDataSetChanged()
    }
    
    /**
     * AI 쪽의 현재 단어 상태를 반환한다.
     * 결과 형식: "끝글자[두음]" (두음 글자가 있는 경우만 괄호 표기)
     */
    private val aiCurrentWord: String
        get() {
            // With an ending of "X" and a dooum ending of "Y", the result is "X[Y]"; an empty
            // dooum gives just "X".
            val curWord = welrinexControl!!.game.currentWordEnd
            var curWordDooum = welrinexControl!!.game.currentWordEndDooum
            if (curWordDooum.isNotEmpty()) {
                curWordDooum = "[$curWordDooum]"
                return "$curWord$curWordDooum"
            }
            return curWord
        }

    /**
     * 사용자 입력값이 현재 AI 단어에 연결 가능한지 검사한다.
     */
    private val isInputValid: Boolean
        get() {
            val etInputValue = etInput.text.toString()
            // Spaces are stripped before canFollow, so "가 나" is checked as "가나".
            val etInputWord = etInputValue.replace(" ", "")
            return welrinexControl!!.canFollow(etInputWord)
        }

    /**
     * The result is inverted: true means the input was too short, the dialog was shown and the
     * caller must stop.
     */
    private fun checkTwoLength(): Boolean {
        if (!isInputLongEnough) {
            val dialog = CommonAlertDialog.newInstance(
                R.drawable.btn_shiritoro_more_pos_b,
                "입력 오류",
                "두 글자 이상 입력하세요.",
                getString(R.string.confirm),
                "",
                ""
            )
            dialog.showDialog(supportFragmentManager, "commonAlertDialog_TwoLength")
            return true
        }
        return false
    }

    /** 입력값이 두 글자 이상인지 확인한다 */
    private val isInputLongEnough: Boolean
        get() {
            val etInputValue = etInput.text.toString()
            // Length is counted after removing spaces; Hangul syllables count one each, so "가 "
            // has length 1 and is refused.
            return etInputValue.replace(" ", "").length >= 2
        }

    /**
     * 단어 목록 레이아웃이 변경될 때 최신 단어가 보이도록 하단으로 자동 스크롤한다.
     * 높이가 줄었을 때(키보드 등장 등)만 동작하며, 100ms 딜레이로 레이아웃 반영 후 실행한다.
     */
    private fun scrollOnLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Runs only when the list's bottom edge moves up, as when the keyboard opens; the 100 ms
        // delay lets the new layout settle before scrolling.
        if (bottom < oldBottom) {
            wordList?.postDelayed({ scrollToBottom() }, 100)
        }
    }

    /** 단어 목록을 마지막 항목으로 스크롤한다 */
    private fun scrollToBottom() {
        val count = wordList?.adapter!!.itemCount - 1
        // Scrolls only when the last index is above 0, so lists of one item or none are left
        // alone.
        if (count > 0) wordList?.scrollToPosition(count)
    }

    /** 레이아웃 완료 후 입력창에 포커스를 주고 키보드를 표시한다 */
    private fun focusInput() {
        // Called through etInput.post in onCreate so the view is attached before focus is
        // requested and the keyboard is asked for.
        etInput.isFocusableInTouchMode = true
        etInput.requestFocus()
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(etInput, 0)
    }

    private fun onHintClicked(view: View) {
        FirebaseAnalytics.getInstance(applicationContext).logEvent("BtnHint", Bundle())
        // Logs "BtnHint", then shows the confirm dialog, which does nothing when no hints remain.
        showHintConfirm()
    }

    private fun onHintRewardClicked(view: View) {
        // Only logs "BtnReward"; no hint is added here.
        FirebaseAnalytics.getInstance(applicationContext).logEvent("BtnReward", Bundle())
    }

    private fun submitInput() {
        val etInputValue = etInput.text.toString()
        val etInputWord = etInputValue.replace(" ", "")
        // The first word of a round goes through an asynchronous WordExistence check when
        // StringUtils.isValidWord accepts it; every later word, and any first word that fails
        // isValidWord, goes straight to the controller.
        if (StringUtils.isValidWord(etInputWord) && userWords.size == 0) {
            val existence = WordExistence.create(this)
            existence.setListener { exists, isUserFirstUsedWord ->
                onFirstUsedChecked(etInputWord, exists, isUserFirstUsedWord)
            }.setWord(etInputWord)
        } else {
            // Stored first because onUserWordResult reads game.lastWord back as the word to judge
            // and show.
            welrinexControl!!.game.lastWord = etInputWord
            welrinexControl!!.checkUserWord(etInputWord)
        }
    }

    private fun onFirstUsedChecked(etInputWord: String, exists: Boolean, isUserFirstUsedWord: Boolean) {
        Logger.info("isUserFirstUsedWord=$isUserFirstUsedWord")
        // Only isUserFirstUsedWord decides here: when it is true, the word is blocked and never
        // reaches the controller.
        if (isUserFirstUsedWord) {
            showFirstUsedDialog(etInputWord)
        } else {
            welrinexControl!!.game.lastWord = etInputWord
            welrinexControl!!.checkUserWord(etInputWord)
        }
    }

    private fun showHintDialog(lastWord: String) {
        // A hint is used up only when a word actually came back; a failed search goes to
        // showRetryDialog and leaves the count unchanged.
        hintCount--
        updateHintButton()
        // Refreshes the label with the new count, for example "힌트 0" once the single hint is used.
        btnHint.text = "${getString(R.string.hint)} $hintCount"
        CommonAlertDialog.newInstance(
            R.drawable.btn_shiritoro_update_b,
            "추천 단어",
            "" + lastWord,
            getString(R.string.confirm),
            "",
            ""
        ).showDialog(supportFragmentManager, "commonHintConfirmDialog")
    }

    private fun fetchHint() {
        // Requests a word that starts from the current ending; the answer arrives in onHintResult.
        welrinexControl!!.fetchFallbackWord(welrinexControl!!.game.currentWordEnd)
    }

    /**
     * 힌트 버튼 클릭 시 확인 다이얼로그를 표시한다.
     */
    private fun showHintConfirm() {
        // Guards against a click after the count reaches 0, even though updateHintButton disables
        // the button then.
        if (hintCount <= 0) return
        val dialog = CommonAlertDialog.newInstance(
            R.drawable.btn_shiritoro_help_b,
            "힌트 검색",
            "AI(인공지능)이 끝말잇기 단어를 검색합니다.",
            getString(R.string.confirm),
            getString(R.string.cancel),
            ""
        )
        dialog.setCallback(object : CommonAlertDialog.AlertDialogListener {
            override fun onPositive() {
                fetchHint()
            }

            override fun onNegative() {
                dialog.dismiss()
            }

            override fun onNeutral() {}
        })
        dialog.showDialog(supportFragmentManager, "commonHintWaitDialog")
    }
    
    private fun showInterstitialThenFinish(isWin: Boolean) {
        // With a score below 2 there is a one-in-two chance of skipping the ad; at 2 or more an
        // interstitial is always attempted. For example, score 1 with nextInt 0 finishes at once.
        if (Random.nextInt(2) == 0 && score < 2) {
            finishWithScore(isWin)
        } else {
            // Every outcome except a successful load finishes the screen; a loaded ad is shown,
            // and closing it reaches onInterAdClosed, which finishes.
            loadInterstitial(1, 0, 3, object : InterstitialHelper.Listener {
                override fun onInterAdFailEtc() {
                    Logger.info("onInterAdFailEtc")
                    finishWithScore(isWin)
                }

                override fun onInterAdFailedToLoad() {
                    Logger.info("onInterAdFailedToLoad")
                    finishWithScore(isWin)
                }

                override fun onInterAdClosed() {
                    Logger.info("onInterAdClosed")
                    finishWithScore(isWin)
                }

                override fun onInterAdLoaded() {
                    Logger.info("onInterAdLoaded")
                    showInterstitial()
                }
            })
        }
    }

    /**
     * 게임 종료 처리 - 광고를 보여준 후 점수 결과와 함께 화면을 닫는다.
     * @param isWin 사용자가 승리했으면 true
     */
    private fun finishGame(isWin: Boolean) {
        Logger.info("AdFreePreferences.getInstance(applicationContext).isAdFree=${AdFreePreferences.getInstance(applicationContext).isAdFree}")
        // Ad-free users skip the interstitial path entirely.
        if (AdFreePreferences.getInstance(applicationContext).isAdFree) {
            finishWithScore(isWin)
        } else {
            showInterstitialThenFinish(isWin)
        }
    }

    /**
     * Builds a fresh result Intent with one int extra and sets RESULT_OK; a later call replaces
     * the earlier result.
     */
    protected fun setResultScore(key: String, value: Int) {
        val intent = Intent()
        intent.putExtra(key, value)
        setResult(RESULT_OK, intent)
    }

    /**
     * 점수 결과와 함께 화면을 닫는다.
     * 사용자 승리 시: 힌트 잔여 횟수 * 5를 리모트 점수로 설정한 뒤 합산 점수를 결과로 전달
     * 패배 시: 로컬 점수만 결과로 전달
     * 전달 후 점수 정보를 리셋하고 Activity를 종료한다.
     * @param isWin 사용자가 승리하여 리모트 점수도 결과에 포함할 경우 true
     */
    fun finishWithScore(isWin: Boolean) {
        // On a win, remoteCount is set to hintCount * 5 before combined is read, for example 5
        // with one unused hint; a loss returns only localCount. The settings are reset after the
        // result is set, then the screen closes.
        val appSettings = (applicationContext as MainApplication).settings
        if (isWin) {
            appSettings.remoteCount = hintCount * 5
            setResultScore(getString(R.string.leaderboard_score), appSettings.combined)
        } else {
            setResultScore(getString(R.string.leaderboard_score), appSettings.localCount)
        }
        appSettings.reset()
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.act_play_welrinex)

        // Keeps the screen on while the game is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Registered against this lifecycle so the callback is removed automatically when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        startSignIn(R.id.llAdLargeContainer, AdUnits.LARGE)

        setBannerEnabled(false)

        bindLeaderboardListener(object : SignInActivity.SyncListener {
            override fun onProgress(current: Long, max: Long) {
                // Shows the value ScoreTracker returns plus this session's score on the ticker and
                // makes the card visible.
                val count = ScoreTracker.updateMaxValue(this@PlayWelrinexVsAiActivity, currentScore)
                scoreCard!!.visibility = View.VISIBLE
                scoreTicker!!.visibility = View.VISIBLE
                scoreTicker!!.text = "" + NumberFormatter.format(count + score)
            }

            override fun onFinished(succeeded: Boolean) {}
        })

        val appSettings = (applicationContext as MainApplication).settings
        // Starts this session's local count at 0, in step with the score field.
        appSettings.localCount = 0

        context = this
        intent = getIntent()
        nameType = intent!!.getIntExtra("EXTRA_NAME_TYPE", 0)

        countLayout = findViewById(R.id.fl_count)
        countLayout?.visibility = View.INVISIBLE
        countText = findViewById(R.id.tv_count)
        scoreCard = findViewById(R.id.cdTickerView)
        scoreTicker = findViewById(R.id.tickerView)
        if (scoreTicker != null) {
            // Gives the ticker its digit character list so numeric changes animate.
            scoreTicker!!.setCharacterLists(Alphabets.digits())
        }

        userWords = ArrayList()
        wordList = findViewById(R.id.recycleWelrinex)

        // nameType 0 maps to adapter type 0, and any other value maps to 1.
        val adapterType = if (nameType == 0) 0 else 1
        wordAdapter = ShiritoriAdapter(adapterType)
        layoutManager = LinearLayoutManager(context)
        wordList?.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            scrollOnLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        // Tells RecyclerView that item changes do not resize the list, so resizing comes only from
        // layout changes like the keyboard.
        wordList?.setHasFixedSize(true)
        wordList?.layoutManager = layoutManager
        wordList?.adapter = wordAdapter

        etInput = findViewById(R.id.etInput)
        // Posted so focus and the keyboard request run after the view is laid out.
        etInput.post { focusInput() }

        btnSend = findViewById(R.id.btnSend)
        btnHint = findViewById(R.id.btnHint)
        btnHintReward = findViewById(R.id.btnHintReward)

        // Shows the starting count, for example "힌트 1".
        btnHint.setText("${getString(R.string.hint)} $hintCount")

        welrinexControl = ShiritoriControl(WelrinexGame(this@PlayWelrinexVsAiActivity), object : ShiritoriControl.ControlListener {
            override fun onAiWordResult(welrinexData: WelrinexGame.WelrinexData?) {
                // game.lastWord still holds the user's word set in handleUserWord, which becomes
                // the win message's word.
                val curWord = welrinexControl!!.game.lastWord
                handleSendResult(curWord, welrinexData)
            }

            override fun onHintResult(welrinexData: WelrinexGame.WelrinexData?) {
                if (welrinexData != null) {
                    showHintDialog(welrinexData.text)
                } else {
                    showRetryDialog()
                }
            }

            override fun onUserWordResult(welrinexData: WelrinexGame.WelrinexData?) {
                // Only the first accepted word of a round is recorded through StartWordInserts,
                // which the later WordExistence check depends on; the insert runs asynchronously
                // and its result is only logged.
                if (userWords.size == 0 && welrinexData != null && welrinexData.text != null && welrinexData.text != "") {
                    val startWordInsertExec = StartWordInserts.create(this@PlayWelrinexVsAiActivity)
                    startWordInsertExec.setListener { isUserFirstUsedWord ->
                        Logger.info("isUserFirstUsedWord insert=$isUserFirstUsedWord")
                    }.setWord(welrinexData)
                }

                // Set in submitInput or onFirstUsedChecked before checkUserWord was called.
                val curWord = welrinexControl!!.game.lastWord
                handleUserWord(curWord, welrinexData)
            }

            override fun onUpdateUserUseYn(success: Boolean) {
                Logger.debug("onUpdateUserUseYn=$success")
            }

            override fun onDbInitResult(success: Boolean) {
                // Only failure is acted on; a successful initialisation shows nothing.
                if (!success) {
                    showInitErrorDialog()
                }
            }

            override fun onUpdateAiUseYn(success: Boolean) {
                Logger.debug("onUpdateAiUseYn=$success")
            }

            override fun onReady(success: Boolean) {
                // Clears any earlier state, then, when nameType is 0, the AI opens with an empty
                // word and its reply goes through handleSendResult.
                resetGame()
                // nameType이 0이면 AI가 빈 단어로 먼저 단어를 제출한다
                if (nameType == 0) {
                    welrinexControl!!.submitWordForEnd("", false)
                }
                // The buttons become usable only here, after the controller reports ready.
                btnSend.isEnabled = true
                btnHint.isEnabled = true
                btnHintReward.isEnabled = true
            }
        })

        etInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Read before the checks so the error dialog names the required starting syllable.
                val lastWord = aiCurrentWord
                // The send action is consumed, returning true, whether or not the word passes;
                // other actions return false so the editor handles them.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (checkTwoLength()) return true

                    if (!isInputValid) {
                        showStartWordError(lastWord)
                    } else {
                        submitInput()
                    }
                    return true
                }
                return false
            }
        })

        btnSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val lastWord = aiCurrentWord

                // Same checks and order as the keyboard's send action: length first, then whether
                // the word can follow.
                if (checkTwoLength()) return

                if (!isInputValid) {
                    showStartWordError(lastWord)
                } else {
                    submitInput()
                }
            }
        })
        btnHint.setOnClickListener(View.OnClickListener { view -> onHintClicked(view) })
        btnHintReward.setOnClickListener(View.OnClickListener { view -> onHintRewardClicked(view) })

        // Disabled until onReady enables them, so no input reaches the controller before it is
        // ready.
        btnSend.setEnabled(false)
        btnHint.setEnabled(false)
        btnHintReward.setEnabled(false)
        // Must run after the listener and buttons are set up, since its asynchronous callbacks
        // read them.
        welrinexControl!!.start(this)
    }

    override fun onResume() {
        super.onResume()
    }
}
