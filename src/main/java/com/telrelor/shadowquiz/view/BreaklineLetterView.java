/*
 * Implements one answer slot that shows a letter taken from a BottomButtonView2 tile. setLetter
 * and setBonusLetter copy the tile's letter, keep a link to the tile, fade the tile out and fade
 * the slot's text in. back, which also runs when the letter is tapped, reverses this for non-bonus
 * letters and reports the slot's index to GameFragment.unsetLetter. Placed letters use the normal
 * color and bonus letters the reveal color; setRedColor and setMainColor switch between red and
 * that color.
 */
package com.telrelor.shadowquiz.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelor.shadowquiz.R;
import com.telrelor.shadowquiz.fragments.GameFragment;

public class BreaklineLetterView extends LinearLayout {
	/*
	 * PRIVATE
	 */
	private LinearLayout myView;
	private LinearLayout root;
	private ImageView bg;
	private TextView text;
	private String letter;
	private int index;
	/**
	 * Starts at 1 and changes only through setLine; this class itself never reads it.
	 */
	private int line = 1;
	private int normal, red, help;

	private boolean isBonus = false;// bonus letters cannot be removed
	/**
	 * Field initializers run before the constructor fills normal, so this starts at 0. setLetter
	 * and setBonusLetter assign the real color that setMainColor restores.
	 */
	private int mainColor = normal;

	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	/**
	 * The tile whose letter this slot shows. It is null while the slot is empty and after back,
	 * which makes repeated back calls do nothing.
	 */
	private BottomButtonView2 answer;
	private boolean INNER_LOCK = false;
	private GameFragment act;

	public BreaklineLetterView(GameFragment activity) {
		super(activity.getActivity().getBaseContext());
		act = activity;
		initConstructor(activity.getActivity().getBaseContext());
	}

	public BreaklineLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initConstructor(context);
	}

	private void initConstructor(Context context) {
		myView = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.inner_layout_breakline_and_letter, null);

		// These centered WRAP_CONTENT params are set on this view itself, so a LinearLayout parent
		// centers each slot.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;

		this.bg = (ImageView) myView.findViewById(R.id.answerBackgroundPicture);
		this.text = (TextView) myView.findViewById(R.id.levelText);

		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"SIMPLE_LT.TTF");
		text.setTypeface(font);
		normal = context.getResources().getColor(R.color.WHITE_COLOR);
		help = context.getResources().getColor(R.color.REVEAL_LETTER);
		red = context.getResources().getColor(android.R.color.holo_red_light);

		OnClickListener deleteListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		};

		// Tapping the shown letter removes it through back, so taps on a bonus letter do nothing.
		text.setOnClickListener(deleteListener);

		setFadeInAnimation();
		setFadeOutAnimation();
		setLayoutParams(lp);
		this.addView(myView);
	}

	protected void setFadeInAnimation() {
		fadeInAnimation = AnimationUtils.loadAnimation(myView.getContext(),
				R.anim.fadein);
		Animation.AnimationListener fadeInAnimationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				text.setVisibility(View.VISIBLE);
				INNER_LOCK = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		};
		fadeInAnimation.setAnimationListener(fadeInAnimationListener);
	}

	protected void setFadeOutAnimation() {
		fadeOutAnimation = AnimationUtils.loadAnimation(myView.getContext(),
				R.anim.fadeout);
		Animation.AnimationListener fadeOutAnimationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				text.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				INNER_LOCK = true;
			}
		};
		fadeOutAnimation.setAnimationListener(fadeOutAnimationListener);
	}

	public void back() {
		// The tile fades back in first and the link is dropped; then the slot text fades out and
		// the fragment learns which index was freed.
		if (answer != null && !isBonus) {
			answer.startFadeInAnimation();
			answer = null;
			startFadeOutAnimation();
			act.unsetLetter(index);
		}
	}
	/**
	 * Unlike back, this also removes bonus letters and hides the text at once instead of fading
	 * it; the answer link and isBonus stay unchanged.
	 */
	public void hardBack() {
		if (answer != null) {
			answer.startFadeInAnimation();
			text.setVisibility(View.INVISIBLE);//hardSet
			act.unsetLetter(index);	
		}
	}
	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(BottomButtonView2 answer) {
		letter = answer.getCharVal();
		text.setText(answer.getCharVal());
		this.answer = answer;
		text.setVisibility(View.VISIBLE);
		text.setTextColor(normal);
		mainColor = normal;
		// The tile's fade-out sets its INNER_LOCK, so it ignores taps until back or hardBack fades
		// it in again.
		answer.startFadeOutAnimation();
		startFadeInAnimation();
		isBonus = false;
	}

	public void setBonusLetter(BottomButtonView2 answer) {
		letter = answer.getCharVal();
		text.setText(answer.getCharVal());
		this.answer = answer;
		text.setVisibility(View.VISIBLE);
		// The reveal color marks a bonus letter, and the isBonus flag set below makes back refuse
		// to remove it.
		text.setTextColor(help);
		mainColor = help;

		answer.startFadeOutAnimation();
		startFadeInAnimation();
		isBonus = true;
	}

	public void startFadeInAnimation() {
		text.startAnimation(fadeInAnimation);
	}

	public void startFadeOutAnimation() {
		text.startAnimation(fadeOutAnimation);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Changes only the displayed color and leaves mainColor alone, so setMainColor can undo it.
	 */
	public void setRedColor() {
		text.setTextColor(red);
	}

	public void setMainColor() {
		text.setTextColor(mainColor);
	}
}
