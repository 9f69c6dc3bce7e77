/*
 * Shows one shop item row built from XML attributes (a label, a price and an item key) in the game
 * font, inflated into this FrameLayout. A tap on the row asks the hosting MenuActivity to buy the
 * item by its key. Taps are ignored while the static BUTTON_LOCK_ON is set for all shop buttons.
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

import com.telrelor.shadowquiz.MenuActivity;
import com.telrelor.shadowquiz.R;

public class ShopButtonView extends FrameLayout {
	private MenuActivity activity;
	private String itemText;
	private String itemKey;
	
	/**
	 * Static, so one flag blocks every shop button at once.
	 */
	public static boolean BUTTON_LOCK_ON = false;

	public ShopButtonView(Context context) {
		super(context);
		if (!isInEditMode()) {
			initConstructor(context, null);
		}
	}

	public ShopButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			initConstructor(context, attrs);
		}
	}

	public ShopButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			initConstructor(context, attrs);
		}
	}

	private void initConstructor(Context context, AttributeSet attrs) {
		// The view must be inflated with a MenuActivity as its context; otherwise this cast throws
		// ClassCastException.
		activity = (MenuActivity) context;
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ShopButtonView);
		// Index 0 is the label, 1 the item key and 2 the price.
		String text = a.getString(0);
		String price = a.getString(2);
		itemKey = a.getString(1);
		a.recycle();
		setClickable(true);
		LinearLayout myView = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.inner_layout_shop_item, null);
		setTextViewTV(myView, R.id.couinText, text);
		// The two-argument overload applies only the font and keeps the text the layout already
		// holds.
		setTextViewTV(myView, R.id.couinText2);
		setTextViewTV(myView, R.id.price, price);
		setTextViewTV(myView, R.id.equalanddollar);
		itemText = text;

		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(BUTTON_LOCK_ON){
					//DONT TOUCH
				}else{
					// itemKey comes from attribute 1 and is read when the tap happens.
					activity.BuyCouin(itemKey);
				}
			}
		};
		myView.setOnClickListener(listener);
		this.addView(myView);
	}

	protected void setTextViewTV(View view, int textResource, String text) {
		TextView tv = (TextView) view.findViewById(textResource);
		Typeface font = Typeface.createFromAsset(view.getContext().getAssets(),
				"SIMPLE_LT.TTF");
		// Appends a space to every label. A missing attribute arrives as null and shows as "null "
		// through string concatenation.
		tv.setText(text + " ");
		tv.setTypeface(font, Typeface.BOLD);
	}

	protected void setTextViewTV(View view, int textResource) {
		TextView tv = (TextView) view.findViewById(textResource);
		Typeface font = Typeface.createFromAsset(view.getContext().getAssets(),
				"SIMPLE_LT.TTF");
		tv.setTypeface(font, Typeface.BOLD);
	}
}
