/*
 * Runs one quiz level. loadGame(level) takes App.LEVELS[level] as the GameResource, lays out one
 * letter slot per answer character across four question rows, and fills two floors of answer
 * buttons with the answer's letters mixed with random filler. setLetter puts a chosen letter into
 * the slot that gameResource picks. When every slot is filled, a wrong answer is marked red and
 * cleared by backOperation, while a right one opens finishOfLevelFragment and asks the activity
 * for the next level. The help dialog spends coins through the activity on revealing a letter,
 * removing a wrong letter, blurring or showing the answer. The activity, sound, finish and help
 * fragments must be set, and onCreateView must run, before loadGame.
 */
package com.telrelor.shadowquiz.fragments;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelor.shadowquiz.App;
import com.telrelor.shadowquiz.GameResource;
import com.telrelor.shadowquiz.MenuActivity;
import com.telrelor.shadowquiz.R;
import com.telrelor.shadowquiz.view.BottomButtonView2;
import com.telrelor.shadowquiz.view.BreaklineLetterView;
import com.telrelor.shadowquiz.view.CategoryPictureView;
import com.telrelor.shadowquiz.view.HelpButtonView;
import com.telrelor.tools.RandomUniqueNumber;
import com.telrelor.tools.Task;

import java.util.HashMap;
import java.util.Iterator;

public class GameFragment extends BaseFragment {


	/**
	 * Wraps the runnable built in onCreateView. It is executed once after a wrong full answer to
	 * clear the slots and release BottomButtonView2.LOCK.
	 */
	private Task backOperation;
	
	/*
	 *  LOADED IMAGE AND IMAGE LOCATION 
	 *  OF LOCATIONS CATEGORIES
	 */
	private CategoryPictureView categoryPicure;
	private FrameLayout questionCategoryPictureLayout;
	
	
	/*
	 * BOTTOM QUESTION LINES MACHINERYS
	 * UTILITIES
	 */
	private LinearLayout questionLayout1;
	private LinearLayout questionLayout2;
	private LinearLayout questionLayout3;
	private LinearLayout questionLayout4;
	/**
	 * Rows indexed by lineCnt in loadAnswerAndBreakLines. There are four of them, so a level's
	 * words, together with any rows skipped between them, must fit in four rows.
	 */
	private LinearLayout[] currentLayouts;
	
	/*
	 * BOTTOM ANSWER LINES MACHINERYS
	 * UTILITIES
	 */
	private LinearLayout bottomFloor1;
	private LinearLayout bottomFloor2;
	/**
	 * Eight buttons per floor. Positions 0 to 6 hold letters, and position 7 gets the special
	 * content 1 or 2 in loadAnswerButtons.
	 */
	private BottomButtonView2 bottomAnswerFloor1[];
	private BottomButtonView2 bottomAnswerFloor2[] ;
	
	/*
	 * BREAKLINE LETTERS MACHINERYS
	 * UTILITIES
	 */
	private BreaklineLetterView breaklineLetter;
	private BreaklineLetterView breaklineLetter2;
	private BreaklineLetterView breaklineLetter3;
	
	
	/** CurrentQuestion Game Resource
	 *  Main Game Resource Manager | handler
	 */
	private GameResource gameResource;
	
	private FinishOfLevelFragment finishOfLevelFragment;
	
	private int GAME_CATEGORY=0;
	private int GAME_LEVEL=2;
	
	private MenuActivity mainActivty;
	private HelpFragment helpFragment;
	
	private TextView levelNo;
	
	/* stores information all breakline */
	private HashMap<Integer, BreaklineLetterView> map = new HashMap<Integer, BreaklineLetterView>();
	/**
	 * Keys are floor*10+position, so floor 1 position 3 is key 13. revealLetters holds buttons
	 * whose letter is in the answer and removalLetters the rest; both are refilled on each load.
	 */
	private HashMap<Integer, BottomButtonView2> revealLetters = new HashMap<Integer, BottomButtonView2>();
	private HashMap<Integer, BottomButtonView2> removalLetters = new HashMap<Integer, BottomButtonView2>();
	private ImageButton homeButton;

	/**
	 * Maximum combined length of a word and the word before it; above this,
	 * loadAnswerAndBreakLines leaves a row empty between them.
	 */
	private int LIMIT = 11;

	private TextView couinText;
	
	
	/**
	 * Looked up in this order by initAnswerFloors, so position i here becomes
	 * bottomAnswerFloor1[i].
	 */
	private int answerFloor1[] ={R.id.bottomButtonView01,R.id.bottomButtonView02,R.id.bottomButtonView03,R.id.bottomButtonView04,
			R.id.bottomButtonView05,R.id.bottomButtonView06,R.id.bottomButtonView07,R.id.bottomButtonView08
	};

	private int answerFloor2[] ={R.id.bottomButtonView11,R.id.bottomButtonView12,R.id.bottomButtonView13,R.id.bottomButtonView14,
			R.id.bottomButtonView15,R.id.bottomButtonView16,R.id.bottomButtonView17,R.id.bottomButtonView18
	};
	
//	HELP MENU
	static Dialog dialog;
	/**
	 * Null until onCreateView has run.
	 */
	public TextView getCouinText() {
		return couinText;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_shadow_quiz, container, false);

		
		// Sized to match the eight ids per floor that initAnswerFloors reads.
		bottomAnswerFloor1 = new BottomButtonView2[8];
		bottomAnswerFloor2 = new BottomButtonView2[8]; 

//		Answer Floor 1 & 2
		initAnswerFloors(answerFloor1, bottomAnswerFloor1);
		initAnswerFloors(answerFloor2, bottomAnswerFloor2);
		
		
		// Loaded Category Picture
		questionCategoryPictureLayout = (FrameLayout) view.findViewById(R.id.questionCategoryPictureLayout);
		
		questionLayout1 = (LinearLayout) view.findViewById(R.id.questionLinesLayout1); 
		questionLayout2 = (LinearLayout) view.findViewById(R.id.questionLinesLayout2); 
		questionLayout3 = (LinearLayout) view.findViewById(R.id.questionLinesLayout3); 
		questionLayout4 = (LinearLayout) view.findViewById(R.id.questionLinesLayout4); 

		currentLayouts = new LinearLayout[]{questionLayout1,questionLayout2,questionLayout3,questionLayout4};

		bottomFloor1 = (LinearLayout)view.findViewById(R.id.answerLayoutFloor1);
		bottomFloor2 = (LinearLayout)view.findViewById(R.id.answerLayoutFloor2);
		
		// HOME BUTTON
		homeButton = (ImageButton)view.findViewById(R.id.homeButton);
			
		/*
		 *  Instantiate & Adding to inner box [picture & tittle] 
		 */
		
		categoryPicure = new CategoryPictureView(this.view.getContext());
		categoryPicure.setGameFrg(this);
		questionCategoryPictureLayout.addView(categoryPicure);

		// Undoes a wrong full answer: it empties every slot, restores the main colour and lifts
		// the lock that setLetter set.
		Runnable run=new Runnable() {
			
			@Override
			public void run() {
				unsetAllLetters();
				BottomButtonView2.LOCK = false;
			}
		};
		
		backOperation = new Task(run, 1, 1500);

		// TextViews
		setTextViewTV(R.id.levelText);
		setTextViewTV(R.id.levelNoText);
		setTextViewTV(R.id.couinText);
		setTextViewTV(R.id.couinText2);
		
		levelNo=(TextView)view.findViewById(R.id.levelNoText);
		couinText = (TextView)view.findViewById(R.id.couinText);

		

		// The sound is skipped while locked, but hide() still runs, returning to the screen this
		// one covered when it was shown, if any.
		View.OnClickListener homeButtonListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BUTTON_LOCK_ON){
					sound.playSound(R.raw.letters_sound);
				}
				hide();
			}
		};
		
		homeButton.setOnClickListener(homeButtonListener);


		
		return view;
	}
	
	/**
	 * Loops a fixed eight times, so both arrays need eight entries. Setting VISIBLE also brings
	 * back buttons that removeLetters made invisible.
	 */
	private void initAnswerFloors(int source[],BottomButtonView2 target[]){
		for (int i = 0; i < 8; i++) {
			target[i] = (BottomButtonView2)view.findViewById(source[i]);
			target[i].setVisibility(View.VISIBLE);
		}
	}
	
	public void setFinishOfLevelFragment(
			FinishOfLevelFragment finishOfLevelFragment) {
		this.finishOfLevelFragment = finishOfLevelFragment;
	}
	
	/*
	 * Game Load Functions 
	 * Load Question Category
	 */
	public void loadGame(int level){
		// Shown one-based over the level count, so level 0 of 20 reads "1 / 20"; level must be a
		// valid index into App.LEVELS.
		levelNo.setText((level+1)+" / "+App.LEVELS.length);
		gameResource = App.LEVELS[level];
		categoryPicure.setGameResource(gameResource);
		loadAnswerAndBreakLines(gameResource);
		loadAnswerButtons(gameResource);
	}

	/*
	 * Load Breakline letters
	 */
	private void loadAnswerAndBreakLines(GameResource gameResource){
		// Clears the previous level's slots and resets the resource before any letter is set.
		map.clear();
		gameResource.resetGame();

		for(LinearLayout question:currentLayouts){
			if(question!=null)
				question.removeAllViews();
		}

		int count=0;
		int lineCnt=0;
		int lineLength=0;
		String[] lines = gameResource.getLines();
		for(String line:lines){
			int prevLineLength = lineLength;
			lineLength = line.length();
		
			// Each word starts a new row anyway; this step skips one more row when the two words
			// are too long together. For example, "CAT" then "DOG" use rows 0 and 1, but two
			// six-letter words give 6+6=12>11, so they use rows 0 and 2.
			if(prevLineLength+lineLength>LIMIT){
				lineCnt++;
			}
			
			for(int i=0;i<lineLength;i++){
				// count runs across all words, so slot keys in map go from 0 to the total letter
				// count minus one. These are the indices that setChar returns in setLetter.
				BreaklineLetterView breaklineLetter = gameResource.getView(this,lineCnt,count);
				breaklineLetter.startFadeOutAnimation();
				map.put(count, breaklineLetter);
				currentLayouts[lineCnt].addView(breaklineLetter);
				count++;
			}
			lineCnt++;	
		}
	}
	
	/*
	 * Game Letter Set Function
	 */
	public void unsetLetter(int index){
		// Only the resource forgets the letter here; the slot view itself is not touched.
		sound.playSound(R.raw.letters_sound);
		gameResource.removeChar(index);
	}
	
	public void setLetter(BottomButtonView2 answer,boolean isBonus){
		sound.playSound(R.raw.button_sound);
		// The resource chooses the target slot and returns its index. revealLetter passes isBonus
		// true, so the slot is filled through setBonusLetter instead.
		int index = gameResource.setChar(answer.getCharVal());
		BreaklineLetterView breaklineLetter = map.get(index);
	if(!isBonus){
		breaklineLetter.setLetter(answer);
	}else{
		breaklineLetter.setBonusLetter(answer);
	}
		
		// LOCK is set on every full answer. The wrong branch keeps it until backOperation's
		// runnable clears it; the right branch clears it at once.
		if(gameResource.getTotalSettedChar()==gameResource.getTotalChar()){
				BottomButtonView2.LOCK=true;
				if(!gameResource.isTheGameFinished()){
					for(int i=0;i<gameResource.getTotalChar();i++){
						breaklineLetter = map.get(i);
						breaklineLetter.setRedColor();
					}
					backOperation.execute1Time();
				}else{
					BottomButtonView2.LOCK=false;
					sound.playSound(R.raw.word_completed);
					// This screen is hidden first, and the finish screen is shown with null, so it
					// stores no screen to return to. Its continue button reloads the game through
					// the activity instead.
					hide();
					finishOfLevelFragment.
							setAnswerResource(gameResource.getAnswerResource(),gameResource.getAnswerText());
					finishOfLevelFragment.show(null);
					mainActivty.nextLevel();
				}
			}
	}
	
	/**
	 * Walks every slot index 0 to totalChar-1 and undoes the red marking.
	 */
	public void unsetAllLetters(){
		sound.playSound(R.raw.letters_sound);

		for(int index=0;index<gameResource.getTotalChar();index++){
			BreaklineLetterView breaklineLetter = map.get(index);
			breaklineLetter.back();
			breaklineLetter.setMainColor();
		}
	}
	
	/*
	 * Game Load Functions 
	 * Load Answer Buttons
	 */
	private void loadAnswerButtons(final GameResource gameResource) {
		revealLetters.clear();
		removalLetters.clear();
		initAnswerFloors(answerFloor1, bottomAnswerFloor1);
		initAnswerFloors(answerFloor2, bottomAnswerFloor2);
		// Alphabet letter from String List

		int maxAnswerLetter = 14;
		
		// These local arrays hide the id fields of the same names from here on; the
		// initAnswerFloors calls above still received the id arrays.
		String[] answerFloor1 = new String[7];
		String[] answerFloor2 = new String[7];
		String all = "";
		
		RandomUniqueNumber alphabetPicker = new RandomUniqueNumber(0, App.StringLetters.length);
		RandomUniqueNumber questionLetterPicker = new RandomUniqueNumber(0, maxAnswerLetter);

		all = gameResource.getWholeString();
		
		int totalGameLetter = gameResource.getTotalChar();
		
		// Pads the answer letters up to 14 with filler letters. For example, a 9-letter answer
		// gets 5 filler letters; an answer of 14 or more letters gets none.
		for(int counter=totalGameLetter;counter<maxAnswerLetter;counter++){
			all += App.StringLetters[alphabetPicker.getUniqueNumber()];
		}
		
		
		// Loading into Answer Floors
		for (int i = 0; i < 2; i++) {
			for (int y = 0; y < 7; y++) {
				if (i == 0) {
					// The picker is built with 0 and 14, so its picks index into the 14-character
					// string that was just built.
					answerFloor1[y] = "" + (all.charAt(questionLetterPicker.getUniqueNumber()));
					
				} else {
					answerFloor2[y] = "" + (all.charAt(questionLetterPicker.getUniqueNumber()));
				}
			}
		}
		
		for (int i = 0; i < 2; i++) {
			for (int u = 0; u < 8; u++) {
				// Position 7 of each floor gets content 1 or 2 and is kept out of both hint maps;
				// only positions 0 to 6 take letters.
				if(u==7 && i==0){
					BottomButtonView2 bottomExample = bottomAnswerFloor1[u];
					bottomExample.setContent(this,1);
				}else if(u==7 && i==1){
					BottomButtonView2 bottomExample = bottomAnswerFloor2[u];
					bottomExample.setContent(this,2);
				}else if(i==0){
					BottomButtonView2 bottomExample = bottomAnswerFloor1[u];
					bottomExample.setContent(this,answerFloor1[u]);
					bottomExample.setFloor(i);
					bottomExample.setIndex(u);
					bottomExample.startFadeInAnimation();
					if(gameResource.isWordContains(answerFloor1[u])){
						revealLetters.put((i*10+u), bottomExample);
					}else{
						removalLetters.put((i*10+u), bottomExample);
					}
				}else{
					BottomButtonView2 bottomExample = bottomAnswerFloor2[u];
					bottomExample.setContent(this,answerFloor2[u]);
					bottomExample.setFloor(i);
					bottomExample.setIndex(u);
					bottomExample.startFadeInAnimation();
					if(gameResource.isWordContains(answerFloor2[u])){
						revealLetters.put((i*10+u), bottomExample);
					}else{
						removalLetters.put((i*10+u), bottomExample);
					}
				}
			}
		}
	}
	
	public void blurAnswer(){
		// Checks and charges a fixed 400 coins; nothing happens when credit is short.
		if(mainActivty.isEnoughCredit(400)){
			categoryPicure.setAnswerAsBlurResource(gameResource,getActivity());
			mainActivty.removeCouint(400);
		}
	}
	
	public int calculateViewAnswerCoin(){
		// Cost is 80% of the letter count, rounded, times 100. For example, 7 letters gives 5.6,
		// which rounds to 6, so 600 coins; 3 letters gives 2.4, so 200.
		int rounded = Math.round(gameResource.getTotalChar()*0.80f);
		return rounded*100;
	}
	
	public void viewAnswer(){
		if(mainActivty.isEnoughCredit(calculateViewAnswerCoin())){
			categoryPicure.setAnswerResource(gameResource);
			mainActivty.removeCouint(calculateViewAnswerCoin());
		}
	}
	
	/**
	 * Takes the letter the resource wants next and uses the first visible button in revealLetters
	 * showing it, in HashMap order. It returns false when no button matches or credit is below
	 * 100.
	 */
	public boolean revealLetter(){
		String iteratorChar = gameResource.getIteratorChar();
		Iterator<Integer> keySetIterator = revealLetters.keySet().iterator();

		while(keySetIterator.hasNext()){
		  Integer key = keySetIterator.next();
		  BottomButtonView2 view = revealLetters.get(key);
		  if(view.isShown() && iteratorChar.compareTo(view.getCharVal())==0
				  && mainActivty.isEnoughCredit(100)){
			  setLetter(view,true);
			mainActivty.removeCouint(100);
			return true;
		  }
		}
		return  false;
	}
	
	public boolean removeLetters(){
		Iterator<Integer> keySetIterator = removalLetters.keySet().iterator();

		while(keySetIterator.hasNext()){
		  Integer key = keySetIterator.next();
		  BottomButtonView2 view = removalLetters.get(key);
		  // isShown is false for buttons already made invisible, so each call removes a different
		  // wrong letter for 200 coins.
		  if(view.isShown() && mainActivty.isEnoughCredit(200)){
			  view.setVisibility(View.INVISIBLE);
			  mainActivty.removeCouint(200);
			  return true;
		  }
		}
		
		return  false;
	}


	public void setMainActivty(MenuActivity mainActivty) {
		this.mainActivty = mainActivty;
	}

	public void setHelpFragment(HelpFragment helpFragment) {
		this.helpFragment = helpFragment;
	}

	public void openShop(){
		// Passing this lets the help screen's hide() bring the game screen back.
		helpFragment.show(this);
	}
	
	/**
	 * Builds a new dialog on each call into the static field. Each option runs its action and then
	 * dismisses the dialog, even when the action spent nothing for lack of credit.
	 */
	public void openHelp(){
		dialog=null;
		System.gc();
		dialog = new Dialog(getActivity(), R.style.HelpDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_help);

		TextView helpLabel = (TextView)dialog.findViewById(R.id.helpLabel);
		Typeface tfs = Typeface.createFromAsset(view.getContext().getAssets(), "SIMPLE_LT.TTF");
		helpLabel.setTypeface(tfs, Typeface.BOLD);

		HelpButtonView revealLetterButton = (HelpButtonView)dialog.findViewById(R.id.revealLetterButton);
		HelpButtonView removeLetterButton = (HelpButtonView)dialog.findViewById(R.id.removeLetterButton);
		HelpButtonView blurviewButton = (HelpButtonView)dialog.findViewById(R.id.blurviewButton);
		HelpButtonView viewanswerButton = (HelpButtonView)dialog.findViewById(R.id.viewanswerButton);
		
		// Shows the answer cost computed for the current level.
		viewanswerButton.setPoint(calculateViewAnswerCoin());
		
		
		View.OnClickListener removeLetterListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BUTTON_LOCK_ON){
					removeLetters();	
					dialog.dismiss();
				}
			}
		};

		View.OnClickListener revealLetterListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BUTTON_LOCK_ON){
					revealLetter();
					dialog.dismiss();
				}
			}
		};
		
		View.OnClickListener blurviewListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BUTTON_LOCK_ON){
					blurAnswer();	
					dialog.dismiss();
				}
			}
		};

		View.OnClickListener viewanswerListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BUTTON_LOCK_ON){
					viewAnswer();	
					dialog.dismiss();
				}
			}
		};
		
		
		removeLetterButton.setListener(removeLetterListener);
		revealLetterButton.setListener(revealLetterListener);
		blurviewButton.setListener(blurviewListener);
		viewanswerButton.setListener(viewanswerListener);
		


		dialog.show();
	}
	
}
