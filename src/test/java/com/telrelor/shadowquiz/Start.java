package com.telrelor.shadowquiz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The game's start, with Robolectric as its Android: MenuActivity is made as Android makes it, the
 * main looper runs, and the texts of the screen that shows are printed, at launch and once the
 * splash has left. README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		print("At launch", menu);
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		print("3.5 s later", menu);
	}

	/** The screen that shows is the last visible child of the activity's layout. */
	private static void print(String when, MenuActivity menu) {
		ViewGroup screens = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		View shown = null;
		for (int i = 0; i < screens.getChildCount(); i++)
			if (screens.getChildAt(i).getVisibility() == View.VISIBLE)
				shown = screens.getChildAt(i);
		System.out.println(when + ":");
		printTexts(shown);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println("  " + ((TextView) view).getText());
		else if (view.getContentDescription() != null)
			System.out.println("  [" + view.getContentDescription() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
