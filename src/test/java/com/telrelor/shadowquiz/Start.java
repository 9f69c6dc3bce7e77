/*
 * Runs both as a JUnit test and through main, which hands the class to JUnitCore, prints each
 * failure's trace and exits with 0 on success or 1 otherwise.
 */
package com.telrelor.shadowquiz;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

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
		Player player = new Player();
		print("At launch", player.top());
		player.atMenu();
		print("3.5 s later", player.top());
	}

	private static void print(String when, View screen) {
		System.out.println(when + ":");
		printTexts(screen);
	}

	private static void printTexts(View view) {
		// An invisible or gone view skips its whole subtree, so nothing beneath it is printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A TextView prints its text; any other view prints its content description, in brackets,
		// when it has one.
		if (view instanceof TextView)
			System.out.println("  " + ((TextView) view).getText());
		else if (view.getContentDescription() != null)
			System.out.println("  [" + view.getContentDescription() + "]");
		// Children are visited depth first, in index order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
