package com.telrelor.shadowquiz.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrelor.shadowquiz.R;
import com.telrelor.tools.SoundEffect;

/**
 * Screens are stacked by showing and hiding fragments in one transaction each, not by replacing
 * them. show() remembers the screen it covered so that hide() can bring it back.
 */
public abstract class BaseFragment extends Fragment {

	protected View view;
	private FragmentTransaction ft;
	protected boolean BUTTON_LOCK_ON=false;
	protected SoundEffect sound;
	private BaseFragment previousFragment;
	private InterLayerFragment interFragment;
	public abstract View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState);
	
	public void showBeforeAction(){}
	public void showFinishAction(){}
	public void hideBeforeAction(){}
	public void hideFinishAction(){}

	/**
	 * The view must already be inflated and the id must name a TextView.
	 */
	protected void setTextViewTV(int textResource){
		TextView _view = (TextView) view.findViewById(textResource);
		Typeface tfs = Typeface.createFromAsset(view.getContext().getAssets(), "SIMPLE_LT.TTF");
		_view.setTypeface(tfs, Typeface.BOLD);
	}
	
	protected void setMultipleTextVievTv(int[] Resources){
		for(int i=0;i<Resources.length;i++){
			setTextViewTV(Resources[i]);
		}
	}

	public void setFragmentTransaction(FragmentTransaction _ft){
		this.ft = _ft;
	}
	
	/**
	 * Hides the covered screen first and stores it, so a later hide() of this screen shows it
	 * again. The covered screen hides alone and keeps the screen that it covers in turn; show(null)
	 * keeps the stored screen. The shared inter layer is shown with this screen.
	 */
	public void show(BaseFragment previousFragment){
		BUTTON_LOCK_ON = false;
		if(previousFragment!=null){
			this.previousFragment = previousFragment;
			BaseFragment covered = previousFragment.previousFragment;
			previousFragment.previousFragment = null;
			previousFragment.hide();
			previousFragment.previousFragment = covered;
		}
		showBeforeAction();
		ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter,R.anim.fragment_slide_left_exit);
		if(interFragment!=null){
			ft.show(interFragment);
		}
		ft.show(this);
		ft.commit();
		showFinishAction();
	}
	
	/**
	 * Sets BUTTON_LOCK_ON so that taps reaching the hidden screen are ignored until the next
	 * show(). The stored screen is shown with null, so it keeps what it covers and hides back to
	 * it in turn. Clearing previousFragment makes a second hide() leave it alone.
	 */
	public void hide(){
		BUTTON_LOCK_ON = true;
		ft = getFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_left_enter,R.anim.fragment_slide_left_exit);
		if(previousFragment!=null){
			previousFragment.show(null);
			if(interFragment!=null){
				ft.show(interFragment);
			}
		}else{
			if(interFragment!=null){
				ft.hide(interFragment);
			}
		}
		previousFragment = null;
		hideBeforeAction();
		ft.hide(this);
		ft.commit();
		hideFinishAction();
	}

	public void setSound(SoundEffect sound) {
		this.sound = sound;
	}

	public InterLayerFragment getInterFragment() {
		return interFragment;
	}

	public void setInterFragment(InterLayerFragment interFragment) {
		this.interFragment = interFragment;
	}

}
