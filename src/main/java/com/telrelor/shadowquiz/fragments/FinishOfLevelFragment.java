/*
 * Shows the result screen after a solved level: the answer picture, the answer text, the points
 * gained and a random success word. setAnswerResource fills these views, so it must run after
 * onCreateView has found them. setMainActivty must be called before any button is tapped, and
 * setSound before the share or video buttons are tapped. Every listener does nothing while
 * BUTTON_LOCK_ON is set; hide() sets it and show() clears it.
 */
package com.telrelor.shadowquiz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelor.shadowquiz.App;
import com.telrelor.shadowquiz.MenuActivity;
import com.telrelor.shadowquiz.R;
import com.telrelor.tools.RandomUniqueNumber;

public class FinishOfLevelFragment extends BaseFragment{

	private ImageView answerPicture;
	private TextView answerText;
	private TextView pointView;
	private TextView successWordText;
	private LinearLayout continueLayout;
	private ImageButton continueButton;
	private ImageButton fb;
	private ImageButton tw;
	private ImageButton video;
	private MenuActivity mainActivty;

	/**
	 * Text views given the bundled bold font in onCreateView; the continue label gets it
	 * separately at the end of that method.
	 */
	private int Resources[] = {R.id.successWordTest,R.id.answerText,R.id.gainedPointText};
	private int defaultPoint =50;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_success_layout, container, false);
		setMultipleTextVievTv(Resources);
		answerPicture = (ImageView)view.findViewById(R.id.answerPicture);
		answerText = (TextView)view.findViewById(R.id.answerText);
		pointView = (TextView)view.findViewById(R.id.gainedPointText);
		successWordText = (TextView)view.findViewById(R.id.successWordTest);
		continueLayout  = (LinearLayout)view.findViewById(R.id.continueButton);
		continueButton = (ImageButton)view.findViewById(R.id.cont);
		fb = (ImageButton)view.findViewById(R.id.fbButton);
		tw = (ImageButton)view.findViewById(R.id.twButton);
		video = (ImageButton)view.findViewById(R.id.videoButton);
		
		// Shared by the whole continue row and its inner button. Unlike the other buttons it plays
		// no sound. It asks the activity to load the game and then hides this screen.
		View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!BUTTON_LOCK_ON){
					mainActivty.loadGame();
					hide();
				}

			}
		};
		
		continueLayout.setOnClickListener(l);
		continueButton.setOnClickListener(l);

		// The share and video buttons only play the click sound and pass the request to the
		// activity; nothing on this screen changes.
		View.OnClickListener fbControl = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BUTTON_LOCK_ON){
					sound.playSound(R.raw.button_sound);
					mainActivty.postScoreOnFacebook();
				}
			}
		};
		
		fb.setOnClickListener(fbControl);
		
		View.OnClickListener twControl = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BUTTON_LOCK_ON){
					sound.playSound(R.raw.button_sound);
					mainActivty.postScoreOnTwitter();
				}
			}
		};
		
		tw.setOnClickListener(twControl);
		
		View.OnClickListener videoControl = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BUTTON_LOCK_ON){
					sound.playSound(R.raw.button_sound);
					mainActivty.watchVideoAction();				
				}
			}
		};
		
		video.setOnClickListener(videoControl);

		setTextViewTV(R.id.continueLabel);

		return view;
	}
	
	/**
	 * A new picker is built on each call, so each level's word is drawn independently of earlier
	 * ones; "!" is appended, for example "Great" becomes "Great!".
	 */
	public void setSuccessWord(){
		RandomUniqueNumber successWordPicker = new RandomUniqueNumber(0, App.SUCCESS_WORDS.length);
		successWordText.setText(App.SUCCESS_WORDS[successWordPicker.getUniqueNumber()]+"!");
	}
	
	/**
	 * Used when no score is given, so the point line always reads "+50" from defaultPoint.
	 */
	public void setAnswerResource(int answerPictureResource,String answerTextResource){
		answerPicture.setImageResource(answerPictureResource);
		answerText.setText(answerTextResource);
		pointView.setText("+"+defaultPoint);
		setSuccessWord();
	}

	/**
	 * The points are given as text and only prefixed, so "120" is shown as "+120".
	 */
	public void setAnswerResource(int answerPictureResource,String answerTextResource, String pointTextResource){
		answerPicture.setImageResource(answerPictureResource);
		answerText.setText(answerTextResource);
		pointView.setText("+"+pointTextResource);
		setSuccessWord();
	}

	public void setMainActivty(MenuActivity mainActivty) {
		this.mainActivty = mainActivty;
	}
	
}
