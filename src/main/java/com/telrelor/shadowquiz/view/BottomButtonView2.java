/*
 * Provides a reusable letter tile whose constructors build only the empty inflated frame, so it
 * can be declared in XML and filled later. setContent assigns the role (ANSWER letter, SHOP or
 * CLEAR) and the GameFragment, makes the frame visible and rebinds the tap handler. Fade-out and
 * fade-in animations hide and restore the inner layout. A per-instance INNER_LOCK, together with
 * the static LOCK, blocks taps from the start of a fade-out until the end of the next fade-in.
 */
package com.telrelor.shadowquiz.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelor.shadowquiz.R;
import com.telrelor.shadowquiz.fragments.GameFragment;

public class BottomButtonView2 extends FrameLayout {
	/*
	 * 3 TYPE OF DIFFERENT BUTTON SENARIOS
	 */
	public static final int ANSWER = 0;
	public static final int SHOP = 1;
	public static final int CLEAR = 2;
	/*
	 * INNER VARIABLES
	 */
	private int type;
	private int width, height;
	private String charVal;
	/**
	 * Shared by all instances, so one assignment blocks every tile; INNER_LOCK below blocks only
	 * this one.
	 */
	public static boolean LOCK = false;
	/**
	 * Set when this tile's fade-out starts and cleared when its fade-in ends, so a tile that has
	 * handed its letter to a slot ignores taps until it comes back.
	 */
	private boolean INNER_LOCK = false;

	GameFragment act;
	private TextView text;
	private ImageView bg;
	private int floor, index;
	private Animation fadeInAnimation, fadeOutAnimation;
	FrameLayout myView;

	public BottomButtonView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initConstructor(context, attrs);
	}

	public BottomButtonView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initConstructor(context, attrs);
	}

	public BottomButtonView2(Context context) {
		super(context);
		initConstructor(context, null);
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

	private void initConstructor(Context context, AttributeSet attr) {
		myView = (FrameLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.inner_layout_answer_letter, null);
		bg = (ImageView) myView.findViewById(R.id.answerBackgroundPicture);
		text = (TextView) myView.findViewById(R.id.levelText);
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"SIMPLE_LT.TTF");
		// Both animations load through myView.getContext(), so myView must already be inflated at
		// this point.
		setFadeInAnimation();
		setFadeOutAnimation();
		text.setTypeface(font, Typeface.BOLD);
		addView(myView);
	}

	/**
	 * Reads this view's own visibility, not its ancestors', so a button that a hint hid is skipped
	 * while the help panel hides the game.
	 */
	@Override
	public boolean isShown() {
		return getVisibility() == View.VISIBLE;
	}

	protected void setFadeInAnimation() {
		fadeInAnimation = AnimationUtils.loadAnimation(myView.getContext(),
				R.anim.fadein);
		Animation.AnimationListener fadeInAnimationListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				myView.setVisibility(View.VISIBLE);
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
				// Only the inner layout is hidden; this frame's own visibility, which isShown
				// reads, stays as it was.
				myView.setVisibility(View.INVISIBLE);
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

	public void startFadeInAnimation() {
		// The animations run on the inner layout, which becomes INVISIBLE rather than GONE, so the
		// frame keeps its place in the parent while faded out.
		myView.startAnimation(fadeInAnimation);
	}

	public void startFadeOutAnimation() {
		myView.startAnimation(fadeOutAnimation);
	}

	/**
	 * Sets the text of a child TextView in bold with the game font.
	 * 
	 * @param view
	 * @param textResource
	 * @param text
	 */
	protected void setTextViewTV(View view, int textResource, String text) {
		TextView item_price = (TextView) view.findViewById(textResource);
		Typeface font = Typeface.createFromAsset(view.getContext().getAssets(),
				"SIMPLE_LT.TTF");
		item_price.setText(text);
		item_price.setTypeface(font, Typeface.BOLD);
	}

	public void setContent(GameFragment activity, String text) {
		type = ANSWER;
		charVal = text;
		act = activity;
		// Makes the frame visible again in case it was hidden earlier; the inner layout's
		// visibility is left to the animations.
		setVisibility(View.VISIBLE);
		setContentAndAction();
	}

	public void setContent(GameFragment activity, int type) {
		// charVal is left as it was, which only matters for ANSWER tiles, since SHOP and CLEAR
		// show no text.
		this.type = type;
		act = activity;
		setVisibility(View.VISIBLE);
		setContentAndAction();
	}

	protected void setContentAndAction() {
		if (type == ANSWER) {
			// Every role uses the letter tile as its background; SHOP and CLEAR draw their icon on
			// top through the image resource.
			bg.setBackgroundResource(R.drawable.game_letter_animation);
			text.setVisibility(View.VISIBLE);
			text.setText(charVal);
		} else if (type == SHOP) {
			bg.setBackgroundResource(R.drawable.game_letter_animation);
			bg.setImageResource(R.drawable.game_store_animation);
			text.setVisibility(View.INVISIBLE);
		} else if (type == CLEAR) {
			bg.setBackgroundResource(R.drawable.game_letter_animation);
			bg.setImageResource(R.drawable.game_clear_animation);
			text.setVisibility(View.INVISIBLE);
		}
		// Each call replaces the previous listener. It reads type and act from the fields at tap
		// time, so the latest setContent decides the action.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// CLICK PROTECTION
				if ((!LOCK) && (!INNER_LOCK)) {
					if (type == ANSWER) {
						// Passes the tile itself rather than its letter;
						// BreaklineLetterView.setLetter takes such a tile and reads getCharVal
						// from it.
						act.setLetter(BottomButtonView2.this, false);
					} else {
						if (type == SHOP) {
							act.openShop();
						} else if (type == CLEAR) {
							act.unsetAllLetters();
						}
					}
				}
			}
		};
		bg.setOnClickListener(listener);
	}
}
