/*
 * Builds the splash screen, which hides itself either when the splash image is tapped or when the
 * Task scheduled in onCreateView runs its runnable.
 */
package com.telrelor.shadowquiz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrelor.shadowquiz.MenuActivity;
import com.telrelor.shadowquiz.R;
import com.telrelor.tools.SoundEffect;
import com.telrelor.tools.Task;

public class SplashFragment extends BaseFragment {

	private MenuActivity mainActivty;

	private int defaultPoint = 5;

	/**
	 * Holds the Task whose runnable calls hide(); a new one is made each time the view is created.
	 */
	private Task backOperation;
	
	private SoundEffect soundIntro;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_splash_layout, container, false);
		
		ImageView close = (ImageView) view.findViewById(R.id.splashImage);

		OnClickListener closeListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no BUTTON_LOCK_ON check or sound here, and tapping does not cancel
				// backOperation, so hide() may run again when the task fires.
				hide();
			}
		};
		close.setOnClickListener(closeListener);

		Runnable run = new Runnable() {

			@Override
			public void run() {
				hide();
			}
		};
		
		// Started here, as the splash shows at launch.
		backOperation = new Task(run, 1, 3500);
		backOperation.execute1Time();
		
		soundIntro = new SoundEffect(view.getContext());
		
		return view;
	}

	public void setMainActivty(MenuActivity mainActivty) {
		this.mainActivty = mainActivty;
	}

	
	@Override
	public void showBeforeAction() {
		super.showBeforeAction();
	}
	
	
}
