/*
 * Builds the store panel: the close controls hide it, and the Facebook, Twitter and video buttons
 * forward to MenuActivity actions. The five ShopButtonView fields are looked up from the layout,
 * but this class attaches no listeners to them. Every handler plays the click sound only when
 * BUTTON_LOCK_ON is clear. The panel raises ShopButtonView.BUTTON_LOCK_ON as it begins to hide and
 * lowers it once showing finishes.
 */
package com.telrelor.shadowquiz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telrelor.shadowquiz.MenuActivity;
import com.telrelor.shadowquiz.R;
import com.telrelor.shadowquiz.view.ShopButtonView;

public class StoreFragment extends BaseFragment {

	private MenuActivity mainActivty;

	private ImageButton fb;
	private ImageButton tw;
	private ImageButton video;

	private ShopButtonView shop300;
	private ShopButtonView shop750;
	private ShopButtonView shop2000;
	private ShopButtonView shop5000;
	private ShopButtonView shop12000;

	private int defaultPoint = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_store_layout,
				container, false);

		LinearLayout close = (LinearLayout) view.findViewById(R.id.closeLayout);
		ImageButton closeButton = (ImageButton) view
				.findViewById(R.id.closeHelp);

		fb = (ImageButton) view.findViewById(R.id.fbButton);
		tw = (ImageButton) view.findViewById(R.id.twButton);
		video = (ImageButton) view.findViewById(R.id.videoButton);

		shop300 = (ShopButtonView) view.findViewById(R.id.shopButton300);
		shop750 = (ShopButtonView) view.findViewById(R.id.shopButton750);
		shop2000 = (ShopButtonView) view.findViewById(R.id.shopButton2000);
		shop5000 = (ShopButtonView) view.findViewById(R.id.shopButton5000);
		shop12000 = (ShopButtonView) view.findViewById(R.id.shopButton12000);

		// Read from the host activity on each view creation, overriding any earlier setMainActivty
		// call; the cast requires a MenuActivity host.
		mainActivty = (MenuActivity) getActivity();

		OnClickListener closeListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					hide();
				}
			}
		};
		close.setOnClickListener(closeListener);
		closeButton.setOnClickListener(closeListener);

		OnClickListener fbControl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					// The share and video handlers leave the store open; only the close controls
					// hide it.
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

		OnClickListener videoControl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					mainActivty.watchVideoAction();
				}
			}
		};
		video.setOnClickListener(videoControl);

		setTextViewTV(R.id.storeLabel);
		setTextViewTV(R.id.noThanksLabel);

		return view;
	}

	public void setMainActivty(MenuActivity mainActivty) {
		this.mainActivty = mainActivty;
	}

	/**
	 * The flag is static, so clearing it here affects every reader of
	 * ShopButtonView.BUTTON_LOCK_ON, including HelpFragment, which sets and clears the same field.
	 */
	@Override
	public void showFinishAction() {
		ShopButtonView.BUTTON_LOCK_ON = false;
	}
	
	/**
	 * Set as hiding begins, and it stays set until the next showFinishAction call.
	 */
	@Override
	public void hideBeforeAction() {
		ShopButtonView.BUTTON_LOCK_ON = true;
	}

}
