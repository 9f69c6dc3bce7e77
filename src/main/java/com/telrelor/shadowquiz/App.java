/*
 * Builds the level list once, when the class is first used, by pairing drawable resources by name.
 * It also holds the No-Ads flag, which readPreferences loads from private preferences and
 * persistData saves there. MenuActivity indexes LEVELS by the saved 0-based level, so the list's
 * order decides which logo each level shows.
 */
package com.telrelor.shadowquiz;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The game's data: its levels, the filler letters, the success words, and whether No-Ads was bought.
 */
public class App {

	/**
	 * Every level carries this category name, and CategoryPictureView shows it with the picture.
	 */
	private static final String CATEGORY = "LOGOS";

	/**
	 * One level for each logo pair of R.drawable, x (the shadow) and x_o (the logo), in R.java's
	 * order. The answer is the name with "_" as a space; one longer than 14 letters is left out.
	 */
	public static final GameResource[] LEVELS = loadLevels();

	public static final String[] StringLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public static final String[] SUCCESS_WORDS = { "Great", "Excellent", "Awesome", "Perfect", "Brilliant" };

	private static boolean noAds = false;

	private static GameResource[] loadLevels() {
		// A TreeMap sorts the names, so the levels follow alphabetical name order whatever order
		// getFields() returns.
		Map<String, Integer> drawables = new TreeMap<String, Integer>();
		try {
			for (Field field : R.drawable.class.getFields())
				drawables.put(field.getName(), field.getInt(null));
		} catch (IllegalAccessException e) {
			// Rethrown unchecked because a static initialiser cannot throw a checked exception.
			throw new IllegalStateException(e);
		}
		ArrayList<GameResource> levels = new ArrayList<GameResource>();
		for (Map.Entry<String, Integer> question : drawables.entrySet()) {
			// For some_name, some_name_o exists, and the pair makes a level whose answer text is
			// "some name". The name some_name_o itself finds no some_name_o_o and makes no level.
			Integer answer = drawables.get(question.getKey() + "_o");
			if (answer != null) {
				GameResource level = new GameResource(CATEGORY, question.getValue(), answer,
						question.getKey().replace('_', ' '));
				if (level.isValid())
					levels.add(level);
			}
		}
		return levels.toArray(new GameResource[levels.size()]);
	}

	/**
	 * InApp passes whether its inventory holds No-Ads. It consumes that purchase, so a later
	 * inventory no longer shows it: a false keeps a No-Ads that was bought.
	 */
	public static void setAds(boolean noAdsBought) {
		// This is a plain OR, so nothing here clears the flag; only readPreferences can set it
		// back to false.
		noAds = noAds || noAdsBought;
	}

	public static boolean isNoAds() {
		return noAds;
	}

	public static void persistData(Context con) {
		SharedPreferences prefs = con.getSharedPreferences("201401", Context.MODE_PRIVATE);
		// commit() writes synchronously and returns once the value is stored.
		prefs.edit().putBoolean("noAds", noAds).commit();
	}

	public static void readPreferences(Context con) {
		SharedPreferences prefs = con.getSharedPreferences("201401", Context.MODE_PRIVATE);
		noAds = prefs.getBoolean("noAds", false);
	}
}
