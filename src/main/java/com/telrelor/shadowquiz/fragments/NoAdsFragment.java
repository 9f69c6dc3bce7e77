/*
 * Builds the remove-ads offer panel. The close icon and the no-thanks row only play the click
 * sound and hide it. The buy row also hides it, then passes the no-ads shop key from string
 * resources to MenuActivity.BuyCouin. All handlers ignore clicks while BUTTON_LOCK_ON is set.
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

public class NoAdsFragment extends BaseFragment {

	LinearLayout buyNoAds;

	LinearLayout noThanks;

	/**
	 * View ids handed together to setMultipleTextVievTv; helpLabel is set separately through
	 * setTextViewTV.
	 */
	int textResources[] = { R.id.upgradePriceText, R.id.upgradeLabel,
			R.id.noThanksLabel, R.id.noAddsCenterText,
			R.id.noAddsCenterPromotion };

	private MenuActivity mainActivty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_noads_layout, container,
				false);

		noThanks = (LinearLayout) view.findViewById(R.id.noThanks);
		buyNoAds = (LinearLayout) view.findViewById(R.id.noAds);

		setTextViewTV(R.id.helpLabel);
		ImageButton close = (ImageButton) view.findViewById(R.id.closeHelp);

		setMultipleTextVievTv(textResources);

		// Taken from the hosting activity on every view creation, so a value given earlier to
		// setMainActivty is replaced here; the cast fails if the host is not a MenuActivity.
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
		noThanks.setOnClickListener(closeListener);
		close.setOnClickListener(closeListener);

		OnClickListener buyNow = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BUTTON_LOCK_ON) {
					sound.playSound(R.raw.button_sound);
					hide();
					mainActivty.BuyCouin(mainActivty.getBaseContext()
							.getString(R.string.shop_item_no_add_key));
				}
			}
		};

		buyNoAds.setOnClickListener(buyNow);

		return view;
	}

	public void setMainActivty(MenuActivity mainActivty) {
		this.mainActivty = mainActivty;
	}

}
