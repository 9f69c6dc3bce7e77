/*
 * Shows a help offer row inflated into this FrameLayout: a label and a price read from the view's
 * XML attributes, plus the localized coins word, all in the game font. The owner attaches the tap
 * action with setListener and can replace the displayed price with setPoint. In the layout editor
 * nothing is inflated.
 */
package com.telrelor.shadowquiz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelor.shadowquiz.R;

public class HelpButtonView extends FrameLayout {
	private LinearLayout myView;
	/**
	 * Set only by setPoint; the price read from XML fills the label but leaves this field at 0.
	 */
	private int point;

	public HelpButtonView(Context context) {
		super(context);
		if (!isInEditMode()) {
			initConstructor(context, null);
		}
	}

	public HelpButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			initConstructor(context, attrs);
		}
	}

	public HelpButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			initConstructor(context, attrs);
		}
	}

	private void initConstructor(Context context, AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.HelpButtonView);
		// Attribute 0 is the label text and attribute 1 the price; either is null if the XML omits
		// it.
		String text = a.getString(0);
		String point = a.getString(1);
		// Recycled as soon as both strings are copied out, as TypedArray requires.
		a.recycle();
		myView = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.inner_layout_help_item, null);
		setTextViewTVNOBOLD(myView, R.id.helpText, text);
		setTextViewTV(myView, R.id.upgradePriceText, point);
		setTextViewTVNOBOLD(
				myView,
				R.id.couinText,
				myView.getContext().getString(
						R.string.coins));
		this.addView(myView);
	}

	protected void setTextViewTV(View view, int textResource, String text) {
		TextView tv = (TextView) view.findViewById(textResource);
		Typeface font = Typeface.createFromAsset(view.getContext().getAssets(),
				"SIMPLE_LT.TTF");
		tv.setTypeface(font, Typeface.BOLD);
		tv.setText(text);
	}

	/**
	 * Same as setTextViewTV, but in the regular weight instead of bold.
	 */
	protected void setTextViewTVNOBOLD(View view, int textResource, String text) {
		TextView tv = (TextView) view.findViewById(textResource);
		Typeface font = Typeface.createFromAsset(view.getContext().getAssets(),
				"SIMPLE_LT.TTF");
		tv.setTypeface(font);
		tv.setText(text);
	}

	public void setPoint(int point) {
		// The shown price is updated before the number is stored, so the label and getPoint agree
		// after the call.
		setTextViewTV(myView, R.id.upgradePriceText, point + "");
		this.point = point;
	}

	public int getPoint() {
		return point;
	}

	public void setListener(OnClickListener listener) {
		// The listener is set on the inflated row rather than on this frame.
		myView.setOnClickListener(listener);
	}
}
