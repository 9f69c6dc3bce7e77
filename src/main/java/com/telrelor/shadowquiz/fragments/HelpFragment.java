/*
 * Builds the help panel shown over the game, whose two help buttons call back into the
 * GameFragment passed to setGameFragment and then close the panel. Every click handler first
 * checks BUTTON_LOCK_ON and does nothing while it is set. The hide and show hooks at the end set
 * and clear ShopButtonView.BUTTON_LOCK_ON.
 */
package com.telrelor.shadowquiz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telrelor.shadowquiz.R;
import com.telrelor.shadowquiz.view.HelpButtonView;
import com.telrelor.shadowquiz.view.ShopButtonView;

public class HelpFragment extends BaseFragment {

	/**
	 * Must be set through setGameFragment before either help button is clicked, since both
	 * listeners call it without a null check.
	 */
	private GameFragment gameFragment;

	private HelpButtonView revealLetterButton;
	private HelpButtonView removeLetterButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_help_layout, container,
				false);

		revealLetterButton = (HelpButtonView) view
				.findViewById(R.id.revealLetterButton);
		removeLetterButton = (HelpButtonView) view
				.findViewById(R.id.removeLetterButton);

		OnClickListener removeLetterListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Letters are removed before the panel hides, which is the reverse of the order in
				// the reveal handler below.
				if (!BUTTON_LOCK_ON) {
					gameFragment.removeLetters();
					hide();
				}
			}
		};

		OnClickListener revealLetterListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BUTTON_LOCK_ON) {
					// The panel hides first, so that a letter that ends the word leaves the game
					// hidden under the success screen.
					hide();
					gameFragment.revealLetter();
				}
			}
		};

		removeLetterButton.setListener(removeLetterListener);
		revealLetterButton.setListener(revealLetterListener);

		ImageButton close = (ImageButton) view.findViewById(R.id.closeHelp);
		LinearLayout closeLayout = (LinearLayout) view
				.findViewById(R.id.closeLayout);

		setTextViewTV(R.id.helpLabel);
		setTextViewTV(R.id.noThanksLabel);

		// The close icon and the whole close row share this listener, and unlike the two help
		// buttons it plays the click sound.
		OnClickListener closeListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					hide();
				}
			}
		};
		closeLayout.setOnClickListener(closeListener);
		close.setOnClickListener(closeListener);

		return view;
	}

	public void setGameFragment(GameFragment gameFragment) {
		this.gameFragment = gameFragment;
	}

	@Override
	public void showFinishAction() {
		ShopButtonView.BUTTON_LOCK_ON = false;
	}

	/**
	 * Raised as the panel starts to hide and lowered again in showFinishAction; the field is
	 * static, so its value is shared by all code that reads ShopButtonView.BUTTON_LOCK_ON.
	 */
	@Override
	public void hideBeforeAction() {
		ShopButtonView.BUTTON_LOCK_ON = true;
	}

}
