/*
 * Holds one quiz answer and tracks the player's progress filling it in letter by letter. The
 * constructor upper-cases the answer, keeps its space-separated words as lines and builds
 * wholeString, the answer without spaces, whose length is totalChar. resetGame must run before the
 * letter methods, because it creates the answers slot array. setChar and removeChar then write
 * slots while iterator always moves to the first empty slot, and isTheGameFinished compares the
 * filled slots with wholeString.
 */
package com.telrelor.shadowquiz;

import com.telrelor.shadowquiz.fragments.GameFragment;
import com.telrelor.shadowquiz.view.BreaklineLetterView;

public class GameResource 
{

	private String			 categoryName;
	private int 			 questionResource;
	private int 			 answerResource;

	private String[] 		 lines;
	
	private String			answerText;
	/**
	 * 　一行の文字列数
	 */
	private final int LIMIT = 10;
	private final int MAX_LIMIT = 14; // Maximum answer length without spaces
	private String			 wholeString;
	private int				 numOfLine = 1;
	private String			 answers[];
	private int 			 totalChar = 0;
	private int				 iterator = 0;
	/**
	 * 　空白スペースで文字列をセパレート
	 */
	final private String	SPLIT_CHAR = " ";

	public GameResource(String categoryName, int questionResource, int answerResource, String inputString)
	{
		this.categoryName = categoryName;
		this.questionResource = questionResource;
		this.answerResource = answerResource;
		
		this.answerText = inputString.toUpperCase();
		
		// Splitting on single spaces yields empty entries for doubled spaces, and these add
		// nothing to totalChar. For example, "SHADOW CAT" gives the lines SHADOW and CAT and a
		// totalChar of 9.
		lines = inputString.toUpperCase().split(SPLIT_CHAR);
		
		for ( String s: lines )
			totalChar += s.length();

		// Only spaces are removed, so as built here wholeString's length equals totalChar and slot
		// i of answers corresponds to wholeString.charAt(i).
		wholeString = inputString.toUpperCase().replaceAll(" ", "");
	}


	public String getAnswerText() {
		return answerText;
	}


	public void setAnswerText(String answerText) {
		this.answerText = answerText;
	}


	public String getWholeString() {
	return wholeString;
}


public void setWholeString(String wholeString) {
	this.wholeString = wholeString;
}


	public String[] getLines() {
	return lines;
}


	/**
	 * Only letters are counted, so "SHADOW CAT" (9 letters) passes, while a 15-letter answer fails
	 * no matter how it is spaced.
	 */
	public boolean isValid()
	{
		if ( wholeString.length() <= MAX_LIMIT )
			return true;
		return false;
	}
	
	public void setLines(String[] lines) {
	this.lines = lines;
}
	
	public void resetGame()
	{
		iterator = 0;
		// Slots start as empty strings rather than null, because the compareTo checks elsewhere
		// treat "" as an unfilled slot.
		answers = new String[totalChar];
		for ( int i = 0; i < answers.length; i++ )
			answers[i] = "";
	}
	
	public void removeChar(int index)
	{
		// After the slot is cleared, iterator moves to the first empty slot counted from the
		// start, which may come before index if an earlier slot was already empty.
		iterator = index;
		answers[iterator] = "";
		moveIteratorTheFirstEmptyArea();
	}
	
	public int setChar(String chr)
	{
		// Returns the slot just written so the caller can place the letter there. When no empty
		// slot remains, iterator stays on this slot, and a later call overwrites it.
		int currIt = iterator;
		
		answers[iterator] = chr;
		moveIteratorTheFirstEmptyArea();
		
		return currIt;
	}
	
	public String getIteratorChar()
	{
		// Gives the correct letter for the slot iterator points at; for example, iterator 2 in
		// "SHADOWCAT" gives "A".
		return (wholeString.charAt(iterator) + "").toUpperCase();
	}
	
	public int getTotalSettedChar()
	{
		int ittSett = 0;
		for ( int i = 0; i < answers.length; i++ )
			if ( answers[i].compareTo("") != 0 )
				ittSett++;
		
		return ittSett;
	}
	
	public boolean isWordContains(String chr)
	{
		// A substring test on the upper-cased input, so lower-case guesses match, and a longer
		// string matches wherever it appears in the answer.
		if ( wholeString.contains(chr.toUpperCase()) )
			return true;
		return false;
	}

	public BreaklineLetterView getView(GameFragment con, int line, int index)
	{
		BreaklineLetterView breaktext = new BreaklineLetterView(con);
		breaktext.setLine(line);
		breaktext.setIndex(index);

		return breaktext;
	}

	public boolean isTheGameFinished()
	{
		String finstr = "";
		// Returns true only when every slot holds exactly its correct letter in order; any empty
		// or wrong slot makes the joined string differ.
		for ( int i = 0; i < answers.length; i++ )
			finstr += answers [i];
		
		if ( wholeString.compareTo(finstr) == 0)
			return true;
		return false;
	}

	/**
	 * Returns false and leaves iterator unchanged when every slot is filled.
	 */
	private boolean moveIteratorTheFirstEmptyArea()
	{
		boolean isFinished = false;
		for ( int i = 0; i < totalChar; i++)
		{
			if ( answers[i].compareTo("") == 0 && !isFinished )
			{
				iterator = i;
				isFinished = true;
				break;
			}
		}
		return isFinished;
	}
	

	public int getQuestionResource() {
		return questionResource;
	}

	public void setQuestionResource(int questionResource) {
		this.questionResource = questionResource;
	}

	public int getAnswerResource() {
		return answerResource;
	}

	public void setAnswerResource(int answerResource) {
		this.answerResource = answerResource;
	}

	public int getNumOfLine() {
		return numOfLine;
	}

	private String[] toStringArray(String intput)
	{
		int lenght = intput.toCharArray().length;
		String[] output = new String[lenght];
		char [] row = intput.toCharArray();

		for ( int i = 0; i < lenght; i++ )
			output[i] = new String(row[i] +"");
		
		return output;
	}

	public String getCategoryName() {
		return categoryName;
	}


	public int getTotalChar() {
		return totalChar;
	}
}
