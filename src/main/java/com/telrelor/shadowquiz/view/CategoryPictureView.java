/*
 * Inflates its layout once and keeps the picture and label views. Callers then swap what the
 * picture shows: the shadow with setGameResource, the logo with setAnswerResource, or a blurred
 * logo with setAnswerAsBlurResource.
 */
package com.telrelor.shadowquiz.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelor.shadowquiz.GameResource;
import com.telrelor.shadowquiz.R;
import com.telrelor.shadowquiz.fragments.GameFragment;

/**
 * The level's picture with its category name, and the help lamp that opens the game's help dialog.
 */
public class CategoryPictureView extends FrameLayout {

	/** The answer picture is shrunk by this factor and stretched back, which blurs it. */
	private static final int BLUR_FACTOR = 8;

	private ImageView picture;
	private TextView category;
	private GameFragment gameFrg;

	public CategoryPictureView(Context context) {
		super(context);
		// Inflated with attachToRoot false and added by addView below, so myView is this frame's
		// single child.
		View myView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.inner_layout_category_picture, this, false);
		picture = (ImageView) myView.findViewById(R.id.questionPicture1);
		category = (TextView) myView.findViewById(R.id.label);
		category.setTypeface(Typeface.createFromAsset(context.getAssets(), "SIMPLE_LT.TTF"), Typeface.BOLD);
		myView.findViewById(R.id.ImageButton1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// gameFrg is null until setGameFrg is called, so that call must come before the
				// lamp can be tapped.
				gameFrg.openHelp();
			}
		});
		addView(myView);
	}

	public void setGameFrg(GameFragment gameFrg) {
		this.gameFrg = gameFrg;
	}

	public void setGameResource(GameResource resource) {
		picture.setImageResource(resource.getQuestionResource());
		// Sets the shadow and the category together, while the answer methods change only the
		// picture.
		category.setText(resource.getCategoryName());
	}

	public void setAnswerResource(GameResource resource) {
		picture.setImageResource(resource.getAnswerResource());
	}

	public void setAnswerAsBlurResource(GameResource resource, Activity activity) {
		Bitmap answer = BitmapFactory.decodeResource(activity.getResources(), resource.getAnswerResource());
		// A 96-pixel-wide logo shrinks to 12 and is stretched back to 96, each small pixel spread
		// over 8 with filtering, so edges blend. Math.max keeps each side at least 1 pixel: a
		// 5-pixel side gives 5 / 8 = 0, which becomes 1.
		Bitmap small = Bitmap.createScaledBitmap(answer, Math.max(1, answer.getWidth() / BLUR_FACTOR),
				Math.max(1, answer.getHeight() / BLUR_FACTOR), true);
		picture.setImageBitmap(Bitmap.createScaledBitmap(small, answer.getWidth(), answer.getHeight(), true));
	}
}
