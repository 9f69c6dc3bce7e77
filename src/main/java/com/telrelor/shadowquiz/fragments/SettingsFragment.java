/*
 * Builds the settings panel, where each row or button plays the click sound and then forwards to a
 * MenuActivity action: rating, other apps, posting to Facebook or Twitter, or closing the panel.
 * The sound row flips sound.isPlayable() and redraws its icon through setSoundImg, which also runs
 * each time the panel is about to show. Reset goes through a confirmation dialog before
 * MenuActivity.resetData is called.
 */
package com.telrelor.shadowquiz.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telrelor.shadowquiz.MenuActivity;
import com.telrelor.shadowquiz.R;

public class SettingsFragment extends BaseFragment {

	/**
	 * Only set through setMainActivty, never in onCreateView, so it must be assigned before any
	 * action row is clicked or the reset dialog is built.
	 */
	private MenuActivity mainActivty;

	private LinearLayout close;
	private ImageButton fb;
	private ImageButton tw;
	private LinearLayout reset;
	private LinearLayout others;
	private LinearLayout rate;

	private ImageButton soundOnOffButton;
	private LinearLayout soundOnOff;

	private int defaultPoint = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_settings_layout,
				container, false);

		close = (LinearLayout) view.findViewById(R.id.closeLayout);
		ImageButton closeButton = (ImageButton) view.findViewById(R.id.closeHelp);
		soundOnOffButton = (ImageButton) view.findViewById(R.id.sound);
		soundOnOff = (LinearLayout) view.findViewById(R.id.soundLayout);
		rate = (LinearLayout) view.findViewById(R.id.rateLayout);
		others = (LinearLayout) view.findViewById(R.id.otherAppsLayout);
		fb = (ImageButton) view.findViewById(R.id.fbButton);
		tw = (ImageButton) view.findViewById(R.id.twButton);
		reset = (LinearLayout) view.findViewById(R.id.resetLayout);

		setTextViewTV(R.id.optionsLabel);
		setTextViewTV(R.id.shareLabel);
		setTextViewTV(R.id.settingsLabel);
		setTextViewTV(R.id.noThanksLabel);
		setTextViewTV(R.id.rateLabel);
		setTextViewTV(R.id.resetLabel);
		setTextViewTV(R.id.soundLabel);
		setTextViewTV(R.id.otherAppsLabel);

		OnClickListener closeListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					hide();
				}
			}
		};
		// The close row and the close icon share one listener.
		close.setOnClickListener(closeListener);
		closeButton.setOnClickListener(closeListener);

		OnClickListener soundListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click sound plays before playability is toggled, and the icon is then
				// refreshed to show the new state.
				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					sound.setPlayable(!sound.isPlayable());
					setSoundImg();
				}
			}
		};
		soundOnOff.setOnClickListener(soundListener);

		OnClickListener rateListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					mainActivty.rateApp();
				}
			}
		};
		rate.setOnClickListener(rateListener);

		OnClickListener othersControl = new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					mainActivty.otherApps();
				}
			}
		};
		others.setOnClickListener(othersControl);

		OnClickListener fbControl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					mainActivty.postAdvertisementOnFacebook();
				}
			}
		};
		fb.setOnClickListener(fbControl);

		OnClickListener twControl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					mainActivty.postAdvertisementOnTwitter();
				}
			}
		};
		tw.setOnClickListener(twControl);

		OnClickListener resetListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other handlers this one skips the BUTTON_LOCK_ON check and the click
				// sound; the dialog itself asks for confirmation.
				showResetDialog();
			}
		};

		reset.setOnClickListener(resetListener);

		return view;
	}

	public void setMainActivty(MenuActivity mainActivty) {
		this.mainActivty = mainActivty;
	}

	private void setSoundImg() {
		// Does nothing while sound is null, which leaves whatever image the layout or an earlier
		// call set.
		if (sound != null) {
			if (sound.isPlayable()) {
				soundOnOffButton
						.setImageResource(R.drawable.settings_sounds_on_button);
			} else {
				soundOnOffButton
						.setImageResource(R.drawable.settings_sound_off_button);
			}
		}
	}

	@Override
	public void showBeforeAction() {
		super.showBeforeAction();
		// Refreshing here keeps the icon matching sound.isPlayable() whenever the panel opens, not
		// only after a tap on the sound row.
		setSoundImg();
	}

	private void showResetDialog() {

		// The activity serves as the dialog context, so mainActivty must already be set.
		AlertDialog.Builder alert = new AlertDialog.Builder(mainActivty);

		alert.setTitle(mainActivty.getString(R.string.resetTitle));
		alert.setMessage(mainActivty.getString(R.string.resetLabel));
		alert.setIcon(android.R.drawable.ic_dialog_alert);

		alert.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						mainActivty.resetData();
					}
				});

		// A null listener means No simply dismisses the dialog without resetting anything.
		alert.setNegativeButton(android.R.string.no, null);
		alert.show();
	}
}
