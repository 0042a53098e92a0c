/*
 * Runs one word-chain game: it keeps the ending that the next word must start with (currentWordEnd
 * or currentWordEndDooum) and a history of accepted words. Player words go through
 * checkAndSubmitWord, which checks the first character locally and then looks the word up
 * asynchronously; computer words come from requestWordFromAi. In both paths an accepted word's
 * endInfo becomes the new required ending, the word is appended to history and an EndWordRequest
 * is sent. Every outcome is reported through the single WelrinexListener, so callbacks reach the
 * caller only after setListener. initialize prepares the dictionary and reset clears the chain.
 */
package app.welrinex;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.ads.AdManager;
import app.task.EndWordRequest;
import app.task.RandomWords;
import app.task.ResetRequest;
import app.task.ValidityChecks;
import app.task.WordLookups;
import app.util.Logger;
import app.util.StringUtils;

import kr.co.dortanix.neoshiritori.adv.MainApplication;

/**
 * 끝말잇기 게임의 기본동작을 구현한다.
 */
public class WelrinexGame 
{
	///////////////////////////////////////////////////////////////////////////
    // 데이터멤버 
	public AdManager    adManager;
	private ArrayList  words = new ArrayList();
	private int[] usedFlags = new int[10000];// 출현여부
	private int wordCount = 0;
	private int currentIndex = 0;
	
	public ArrayList found = new ArrayList();
	public ArrayList history = new ArrayList();

	// 현재 이어져야 하는 단어의 정보. 헤더값과 단어값으로 분리함.
	public String currentPre = "";
	/**
	 * The syllable the next word must start with; an empty value means no constraint, and then
	 * checkAndSubmitWord and canFollow accept any first character.
	 */
	public String currentWordEnd = "";
	/**
	 * A second accepted first character, compared alongside currentWordEnd; both are overwritten
	 * together from each accepted word's endInfo.
	 */
	public String currentWordEndDooum = "";

	// 마지막으로 입력된 단어.
	public String lastWord = ""; 
	
	private Context context;  // 컨텍스트
	private WordDatabase wordDatabase; // 단어사전
	
	/**
	 * level and category are passed unchanged to every RandomWords and WordLookups search.
	 */
	public int level = 0;
	public int category = 0;

	///////////////////////////////////////////////////////////////////////////
    // Ai 인터페이스 
	private WelrinexListener listener = null;
	
	
	/**
	 * 외부 Ai 인터페이스
	 */
	public interface WelrinexListener 
	{
		public void onWordReceived(WelrinexData newWord); // 컴퓨터가 끝말을 보냄.
		public void onWordSubmitted(WelrinexData word); // 내가 입력한 끝말에 대한 응답.
		public void onResetResult(boolean result); 	// 초기화 결과 응답.
		public void onStartCheckResult(boolean result); 	// 입력 단어 처리 결과 응답.
		public void onEndCheckResult(boolean result); 	// 받은 단어 처리 결과 응답.
		public void onDictionaryUpdated(boolean result);	// 사전 준비 결과 응답.
		/**
		 * Receives the word from requestFallbackWord, or null when none was found.
		 */
		public void onWordRequested(WelrinexData word); 
	}
	
	
	///////////////////////////////////////////////////////////////////////////
    // 클래스
	/**
	 * 끝말잇기 단어 정보.
	 */
	public static class WelrinexData implements Parcelable 
	{
		public String id;   // 아이디
		public String pre;  // 해더값
		public String text;  // 단어값 
		
		/**
		 * The public constructor does not set this, so it stays an empty WordEndInfo until it is
		 * filled elsewhere; the Parcel constructor replaces it with the unparcelled value.
		 */
		public WordEndInfo endInfo = new WordEndInfo(); // 입력된 단어의 추가정보.
		
		public String wordEnc;
		public String hanDec;
		public String hanEnc;
		public String wordDecDooum;
		
		public int type;
		public String etc;
		
		public WelrinexData(String id, String pre, String text, String wordEnc, String hanDec, String hanEnc, String wordDecDooum, int type, String etc)
		{
			this.id = id;
			this.pre = pre;
			this.text = text;
			this.wordEnc = wordEnc;
			this.hanDec = hanDec;
			this.hanEnc = hanEnc;
			this.wordDecDooum = wordDecDooum;
			this.type = type;
			this.etc = etc;
		}

		@Override
		public int describeContents() 
		{
			return 0;
		}

		@Override
		public String toString() 
		{
			// The output labels text as wordDec.
			return "WelrinexData{" +
					"_ID='" + id + '\'' +
					", pre='" + pre + '\'' +
					", wordDec='" + text + '\'' +
					", wordEnc='" + wordEnc + '\'' +
					", hanDec='" + hanDec + '\'' +
					", hanEnc='" + hanEnc + '\'' +
					", wordDecDooum='" + wordDecDooum + '\'' +
					", type=" + type +
					", etc='" + etc + '\'' +
					'}';
		}

		/**
		 * Writes the seven strings, then type, etc and endInfo; WelrinexData(Parcel) reads in this
		 * same order, so a new field must go in at the same position in both.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.id);
			dest.writeString(this.pre);
			dest.writeString(this.text);
			dest.writeString(this.wordEnc);
			dest.writeString(this.hanDec);
			dest.writeString(this.hanEnc);
			dest.writeString(this.wordDecDooum);
			dest.writeInt(this.type);
			dest.writeString(this.etc);
			dest.writeParcelable(endInfo, flags);
		}

		public static final Creator<WelrinexData> CREATOR = new Creator<WelrinexData>() {
			@Override
			public WelrinexData createFromParcel(Parcel in) {
				return new WelrinexData(in);
			}

			@Override
			public WelrinexData[] newArray(int size) {
				return new WelrinexData[size];
			}
		};

		/**
		 * Reads back in writeToParcel's order; endInfo needs WordEndInfo's class loader to resolve
		 * its CREATOR.
		 */
		protected WelrinexData(Parcel in)
		{
			this.id = in.readString();
			this.pre = in.readString();
			this.text = in.readString();
			this.wordEnc = in.readString();
			this.hanDec = in.readString();
			this.hanEnc = in.readString();
			this.wordDecDooum = in.readString();
			this.type = in.readInt();
			this.etc = in.readString();
			this.endInfo = in.readParcelable(WordEndInfo.class.getClassLoader());
		}
	}
	
	/**
	 * 생성자
	 * @param context 컨텍스트.
	 */
	public WelrinexGame(Context context) {
		this.context = context;
		// The application object must be a MainApplication or the cast throws ClassCastException;
		// its repository is the shared WordDatabase.
		wordDatabase = ((MainApplication)this.context.getApplicationContext()).getRepository();
		history = new ArrayList();
	}
	
	
	///////////////////////////////////////////////////////////////////////////
    // 구현체


	/*
	 * 초기화
	 */
	public void initialize(Context context) {
		// Ads run only while the dictionary check is pending: stop() is called when its result
		// arrives, before onDictionaryUpdated is forwarded.
		adManager = new AdManager(context);
		adManager.start();
		
		// The check uses the constructor's context, not the argument, which only feeds AdManager.
		ValidityChecks.create(this.context).setListener(new ValidityChecks.ValidityCheckTask.Listener() {
			@Override
			public void onResult(boolean result) {
				adManager.stop();
				if(listener != null) listener.onDictionaryUpdated(result);
			}
		}).execute();
	}
	
	/*
	 * 2. 다음으로 이어질 단어 1개를 요청한다.
	 */
	public void requestWordFromAi(String resHanDec, boolean checkHanDec)
	{
		// checkHanDec is handed to RandomWords.create, and level and category narrow the search.
		RandomWords.create(context, checkHanDec).setListener(new RandomWords.RandomWordTask.Listener() {
			@Override
			public void onResult(boolean result, WelrinexData data) {
				// State and history change only for a successful result that carries a word; the
				// listener below is told in every case, so it may receive null.
				if(result) {
					if(data != null) {
						// 다음 단어의 샘플링. 기록
						currentPre = data.endInfo.pre;
						currentWordEnd = data.endInfo.wordEnd;
						currentWordEndDooum = data.endInfo.wordEndDooum;
						history.add(data);

						Logger.info("getEndToEndWordFromAi", "mCurrentWordEnd=" + currentWordEnd, "mCurrentWordEndDooum=" + currentWordEndDooum);
						// The end check starts after the new ending is stored, and its outcome
						// arrives separately through onEndCheckResult.
						submitWordForEnd(data);
					}
				}
				// Runs after the state update, so the listener already sees the new
				// currentWordEnd.
				if(listener != null) listener.onWordReceived(data);
			}
		}).startWith(resHanDec, level, category);
	}
	
	/*
	 * 단어 1건만 가져옴.
	 */
	public void requestFallbackWord(String resHanDec)
	{
		// Unlike requestWordFromAi, this touches no game state, history or end check; the result
		// flag is ignored and the word, or null, is forwarded.
		RandomWords.create(context, false).setListener(new RandomWords.RandomWordTask.Listener() {
			@Override
			public void onResult(boolean result, WelrinexData data) {
				if(data == null) {
					if(listener != null) listener.onWordRequested(null);
				}
				else {
					if(listener != null) listener.onWordRequested(data);
				}
			}
		}).startWith(resHanDec, level, category);
	}

	/*
	 * 1. 입력된 단어가 이어지는 끝말인지 확인해줌.
	 */
	public void checkAndSubmitWord(String text)
	{
		// 입력 문자열 확인.
		if(!StringUtils.hasText(text)) {
			if(listener != null) listener.onWordSubmitted(null); // DB 조회 과정 생략.
			return;
		}
		
		// 헤더값과 이어져야 하는 값이 일치할때만.
		String newPre = text.substring(0, 1);
		if (StringUtils.hasText(currentWordEnd)) { // 이어져야 하는 값이 있을 때만 비교
			// Only the first character counts; for example, with currentWordEnd "x" and
			// currentWordEndDooum "y", "xa" and "ya" go on to the lookup while "za" is answered
			// with null at once.
			if (!newPre.equals(currentWordEnd) && !newPre.equals(currentWordEndDooum)) {
				if(listener != null) listener.onWordSubmitted(null); // DB 조회 과정 생략.
				return;
			}

			// 단어사전 조회 요청.
			WordLookups.create(context).setListener(new WordLookups.WordLookupTask.Listener() {
				@Override
				public void onResult(boolean result, WelrinexData data) {
					// A found word moves the chain on: its endInfo becomes the required ending, it
					// is appended to history, and the start check reports through
					// onStartCheckResult.
					if(result) {
						if(data != null) {
							// 다음 단어의 샘플링. 상태 업데이트.
							currentPre = data.endInfo.pre;
							currentWordEnd = data.endInfo.wordEnd;
							currentWordEndDooum = data.endInfo.wordEndDooum;
							history.add(data);
							
							Logger.info("getEndToEndWordFromAi", "mCurrentWordEnd=" + currentWordEnd, "mCurrentWordEndDooum=" + currentWordEndDooum);
							submitWordForStart(data);
						}
					}
					// Called whatever the outcome, after the state update, with data that may be
					// null.
					if(listener != null) listener.onWordSubmitted(data);
				}
			}).startSearch(text, currentWordEnd, currentWordEndDooum, level, category);
		}
		else {
			// 이어져야 하는 값이 없으면 조회 결과만 전달.
			WordLookups.create(context).setListener(new WordLookups.WordLookupTask.Listener() {
				@Override
				public void onResult(boolean result, WelrinexData data) {
					// With no required ending, as at game start or after reset, the looked-up word
					// is only forwarded; state, history and the start check stay as they were.
					if(listener != null) listener.onWordSubmitted(data);
				}
			}).startSearch(text, currentWordEnd, currentWordEndDooum, level, category);
		}
	}

	/**
	 * A synchronous form of checkAndSubmitWord's first-character rule, with no dictionary lookup:
	 * empty text gives false, and no required ending gives true.
	 */
	public boolean canFollow(String text) {
		if(!StringUtils.hasText(text)) return false;

		// 헤더값과 이어져야 하는 값이 일치할때만.
		String newPre = text.substring(0,(text.length()>0)?1:0);
		return (!StringUtils.hasText(currentWordEnd) || (newPre.equals(currentWordEnd) || newPre.equals(currentWordEndDooum)));
	}
	
	/**
	 * Both submit methods send the word through EndWordRequest and differ only in which listener
	 * callback receives the result.
	 */
	private void submitWordForEnd(WelrinexData data) {
		EndWordRequest.create(context).setListener(new EndWordRequest.Task.Listener() {
			@Override
			public void onResult(boolean result) {
				if(listener != null) {
					listener.onEndCheckResult(result);
				}
			}
		}).start(data);
	}

	private void submitWordForStart(WelrinexData data) {
		EndWordRequest.create(context).setListener(new EndWordRequest.Task.Listener() {
			@Override
			public void onResult(boolean result) {
				if(listener != null) {
					listener.onStartCheckResult(result);
				}
			}
		}).start(data);
	}

	/**
	 * Holds a single listener; a later call replaces it, and null silences every callback.
	 */
	public void setListener(WelrinexListener listener) {
		this.listener = listener;
	}
	/**
	 * The local chain state is cleared at once without waiting for the ResetRequest result;
	 * lastWord, found, level and category are kept.
	 */
	public void reset() {
		ResetRequest.create(context).setListener(new ResetRequest.Task.Listener() {
			@Override
			public void onResult(boolean result) {
				if(listener != null) {
					listener.onResetResult(result);
				}
			}
		}).start();
		
		currentPre = "";
		currentWordEnd = "";
		currentWordEndDooum = "";
		history.clear();
	}
	
}
