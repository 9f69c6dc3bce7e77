/*
 * Drives MenuActivity under Robolectric as a user would. The constructor builds and sets up the
 * activity, and passTime moves the main looper's clock so that posted and delayed work runs. Views
 * are found through a fragment's view, looked up by its container id, so an id that repeats across
 * screens resolves to the screen asked for. tap clicks and then idles, coins waits for the count
 * to settle, and spell and solve build a word out of letter-button taps. saved must be called
 * before a Player is constructed, because the activity reads the preferences when it launches.
 */
package com.telrelor.shadowquiz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrelor.shadowquiz.view.BottomButtonView2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays MenuActivity as a person would: taps views and lets time pass. Views are looked up in the
 * screen (fragment) that holds them, since screens share ids.
 */
class Player {

	/**
	 * Fourteen ids, indexed 0 to 13 by letterButton; spell scans them in this order, so for a
	 * repeated letter the earliest shown, unused button in this array is tapped first.
	 */
	static final int[] LETTER_BUTTONS = { R.id.bottomButtonView01, R.id.bottomButtonView02,
			R.id.bottomButtonView03, R.id.bottomButtonView04, R.id.bottomButtonView05, R.id.bottomButtonView06,
			R.id.bottomButtonView07, R.id.bottomButtonView11, R.id.bottomButtonView12, R.id.bottomButtonView13,
			R.id.bottomButtonView14, R.id.bottomButtonView15, R.id.bottomButtonView16, R.id.bottomButtonView17 };

	ActivityController<MenuActivity> controller;
	MenuActivity menu;

	/** Saves what a player of an earlier session left: the 0-based level and the coins. */
	static void saved(int level, int coins) {
		// commit() writes before it returns, so a Player built next launches with these values;
		// for example, saved(4, 1000) makes the game show "5 / n".
		RuntimeEnvironment.getApplication().getSharedPreferences("201401", Context.MODE_PRIVATE).edit()
				.putInt("LEVEL", level).putInt("couin", coins).commit();
	}

	Player() {
		// The activity is launched at once and the splash still shows, so callers that need the
		// menu chain atMenu().
		launch();
	}

	/** Waits until the splash has left. */
	Player atMenu() {
		passTime(3500);
		return this;
	}

	void launch() {
		// setup() runs the activity through create, start, postCreate, resume and visible.
		controller = Robolectric.buildActivity(MenuActivity.class).setup();
		menu = controller.get();
	}

	static String latestAlert() {
		// Reads the message of the most recent AlertDialog shown in this test.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	void passTime(long millis) {
		// Runs whatever falls due within millis of looper time; 0 runs only what is already due.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	View screen(int screen) {
		// screen is a fragment container id such as R.id.gameFragment, not a view id; an id with
		// no fragment gives null, and getView() then throws.
		return menu.getSupportFragmentManager().findFragmentById(screen).getView();
	}

	View view(int screen, int id) {
		return screen(screen).findViewById(id);
	}

	String text(int screen, int id) {
		return ((TextView) view(screen, id)).getText().toString();
	}

	View menuScreen() {
		// The parent of the play button stands for the menu screen, and tests compare it with
		// top().
		return (View) menu.findViewById(R.id.playButton).getParent();
	}

	/** The screen that shows: the last visible child of the activity's layout. */
	View top() {
		// The first child of android.R.id.content is the activity's root layout, and each of its
		// children is treated as one screen.
		ViewGroup screens = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		View shown = null;
		// The loop has no break, so the last visible child wins, since later children draw over
		// earlier ones; it returns null if none is visible.
		for (int i = 0; i < screens.getChildCount(); i++)
			if (screens.getChildAt(i).getVisibility() == View.VISIBLE)
				shown = screens.getChildAt(i);
		return shown;
	}

	boolean shows(int screen) {
		// Checks only the fragment view's own visibility, not that of its parents.
		return screen(screen).getVisibility() == View.VISIBLE;
	}

	/** Taps, then lets what the tap posted run. */
	void tap(View view) {
		view.performClick();
		// Idling with 0 runs what the click posted to the main looper before the caller reads any
		// view.
		passTime(0);
	}

	void tap(int screen, int id) {
		tap(view(screen, id));
	}

	void tapMenu(int id) {
		tap(menu.findViewById(id));
	}

	/** The coins of the game's header, once its count has run. */
	int coins() {
		passTime(60000);
		// 60 s of looper time lets the animated count finish; the text must then parse as a plain
		// integer.
		return Integer.parseInt(text(R.id.gameFragment, R.id.couinText));
	}

	BottomButtonView2 letterButton(int index) {
		return (BottomButtonView2) view(R.id.gameFragment, LETTER_BUTTONS[index]);
	}

	/** Taps the shown letter buttons that spell the word; a button is used once. */
	void spell(String word) {
		// used keeps one button from serving two letters, so "AA" taps two different A buttons; a
		// letter with no shown, unused match is skipped without error.
		List<BottomButtonView2> used = new ArrayList<BottomButtonView2>();
		for (char letter : word.toCharArray())
			for (int i = 0; i < LETTER_BUTTONS.length; i++) {
				BottomButtonView2 button = letterButton(i);
				if (button.isShown() && !used.contains(button) && button.getCharVal().equals("" + letter)) {
					used.add(button);
					// The click goes to the button's answerBackgroundPicture child, not to the
					// button view itself.
					tap(button.findViewById(R.id.answerBackgroundPicture));
					break;
				}
			}
	}

	/** Plays the level that shows to its end. */
	void solve(int level) {
		// level is a 0-based index into App.LEVELS.
		spell(App.LEVELS[level].getWholeString());
	}
}
