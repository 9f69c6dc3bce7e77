/*
 * Supplies only a view; BaseFragment and MenuActivity do all the showing and hiding.
 */
package com.telrelor.shadowquiz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrelor.shadowquiz.R;

/**
 * The plain layer that BaseFragment.show() and hide() show under a screen that covers another.
 */
public class InterLayerFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept in the inherited view field as well as returned, and false leaves
		// attaching it to the fragment manager.
		view = inflater.inflate(R.layout.fragment_layer, container, false);
		return view;
	}
}
