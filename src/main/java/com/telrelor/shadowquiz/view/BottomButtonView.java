/*
 * Builds a fixed-role tile for the game screen by inflating a letter layout into this
 * LinearLayout. The role given at construction picks the image and text once: the letter for
 * ANSWER, a "?" for HINT, or the clear icon with no text for CLEAR. Taps on the background image
 * go to the owning GameFragment, which opens help for HINT or clears the placed letters for CLEAR,
 * unless the shared static LOCK is set.
 */
package com.telrelor.shadowquiz.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelor.shadowquiz.R;
import com.telrelor.shadowquiz.fragments.GameFragment;

public class BottomButtonView extends LinearLayout {
	/*
	 * 3 TYPE OF DIFFERENT BUTTON SENARIOS
	 */
	public static final int ANSWER = 0;
	public static final int HINT = 1;
	public static final int CLEAR = 2;
	/*
	 * INNER VARIABLES
	 */
	private int type;
	private int width, height;
	private String charVal;
	/**
	 * Static, so one assignment mutes taps on every instance at once rather than on a single
	 * button.
	 */
	public static boolean LOCK = false;

	GameFragment act;
	private TextView text;
	private ImageView bg;
	private int floor, index;

	public BottomButtonView(GameFragment activity, AttributeSet attrs) {
		// Needs the fragment to be attached, since its activity supplies the context for both the
		// view and the inflater.
		super(activity.getActivity().getBaseContext(), attrs);
		initConstructor(activity.getActivity().getBaseContext());
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getCharVal() {
		return charVal;
	}

	public BottomButtonView(GameFragment activity, int type, String text) {
		super(activity.getActivity().getBaseContext());
		// type and charVal must be set before initConstructor, because it reads them to choose the
		// image and the text.
		this.type = type;
		this.charVal = text;
		act = activity;
		initConstructor(activity.getActivity().getBaseContext());
	}

	public BottomButtonView(GameFragment activity, int type) {
		super(activity.getActivity().getBaseContext());
		this.type = type;
		act = activity;
		initConstructor(activity.getActivity().getBaseContext());
	}

	private void initConstructor(Context context) {
		FrameLayout myView = (FrameLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.inner_layout_answer_letter2, null);
		this.bg = (ImageView) myView.findViewById(R.id.answerBackgroundPicture);
		this.text = (TextView) myView.findViewById(R.id.levelText);
		// createFromAsset throws if this font file is missing from the assets, so the tile cannot
		// be built without it.
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"SIMPLE_LT.TTF");
		text.setTypeface(font, Typeface.BOLD);
		if (type == ANSWER) {
			bg.setImageResource(R.drawable.game_letter_animation);
			text.setVisibility(View.VISIBLE);
			text.setText(charVal);
		} else if (type == HINT) {
			bg.setImageResource(R.drawable.game_letter_animation);
			text.setVisibility(View.VISIBLE);
			text.setText("?");
		} else if (type == CLEAR) {
			bg.setImageResource(R.drawable.game_clear_animation);
			text.setVisibility(View.INVISIBLE);
		}
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reads type when the tap happens; while LOCK is on, the tap is
				// dropped with no feedback.
				if ((!LOCK)) {
					if (type == ANSWER) {

					} else {
						if (type == HINT) {
							act.openHelp();
						} else if (type == CLEAR) {
							act.unsetAllLetters();
						}
					}
				}
			}
		};
		bg.setOnClickListener(listener);
		this.addView(myView);
	}
}
