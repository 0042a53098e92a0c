/*
 * Relays a play screen's requests to WelrinexGame and sends the game's listener answers back to
 * the screen, renaming each callback on the way. start checks the dictionary; after that, computer
 * words, player word checks and hints go to the game, and their results return as ControlListener
 * calls. The game stays public as game, so callers can read and set its state directly.
 */
package control

import android.content.Context
import app.welrinex.WelrinexGame

/**
 * Joins a play screen to [WelrinexGame]: the screen's calls go to the game, and the game's
 * [WelrinexGame.WelrinexListener] answers go back to the screen's [ControlListener].
 */
class ShiritoriControl(val game: WelrinexGame, private val listener: ControlListener) {

    interface ControlListener {
        /** Once per [start], after the dictionary check succeeded; not after a reset. */
        fun onReady(success: Boolean)
        fun onAiWordResult(welrinexData: WelrinexGame.WelrinexData?)
        fun onUserWordResult(welrinexData: WelrinexGame.WelrinexData?)
        fun onHintResult(welrinexData: WelrinexGame.WelrinexData?)
        fun onUpdateUserUseYn(success: Boolean)
        fun onUpdateAiUseYn(success: Boolean)
        fun onDbInitResult(success: Boolean)
    }

    init {
        game.setListener(object : WelrinexGame.WelrinexListener {
            override fun onWordReceived(newWord: WelrinexGame.WelrinexData?) = listener.onAiWordResult(newWord)
            override fun onWordSubmitted(word: WelrinexGame.WelrinexData?) = listener.onUserWordResult(word)
            override fun onWordRequested(word: WelrinexGame.WelrinexData?) = listener.onHintResult(word)
            // The start and end checks reach the screen under the user and AI use-flag callbacks.
            override fun onStartCheckResult(result: Boolean) = listener.onUpdateUserUseYn(result)
            override fun onEndCheckResult(result: Boolean) = listener.onUpdateAiUseYn(result)
            // Reset answers are dropped, so the screen hears nothing when reset completes.
            override fun onResetResult(result: Boolean) {}
            override fun onDictionaryUpdated(result: Boolean) {
                listener.onDbInitResult(result)
                // onReady is sent only after a successful check, so its argument is always true; a
                // failed check reaches the screen only as onDbInitResult(false).
                if (result) listener.onReady(result)
            }
        })
    }

    /** Checks the dictionary; [ControlListener.onDbInitResult] and, on success, onReady follow. */
    fun start(context: Context) = game.initialize(context)

    /** Asks the computer for a word following [word] (an opening word when it is empty). */
    fun submitWordForEnd(word: String, checkHanDec: Boolean) = game.requestWordFromAi(word, checkHanDec)

    fun checkUserWord(word: String) = game.checkAndSubmitWord(word)

    /** Looks up a hint word following [wordEnd] without marking it used. */
    fun fetchFallbackWord(wordEnd: String) = game.requestFallbackWord(wordEnd)

    fun canFollow(word: String): Boolean = game.canFollow(word)

    fun reset() = game.reset()
}
