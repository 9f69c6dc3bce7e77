/*
 * Drives MenuActivity through Player from a saved level and coin count, and reads the list of
 * shown ad units to tell which ad, if any, followed a solved level. The No-Ads test buys through
 * its screen before and after IabHelper marks the item paid, then relaunches to see that the
 * purchase is kept.
 */
package com.telrelor.shadowquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.telrelor.shadowquiz.view.BottomButtonView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** No-Ads, the interstitials every ten levels, the video for coins, and the achievements. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndAchievementsTest {

	/**
	 * This list is shared by all tests, so checks compare against its size before the action.
	 */
	private List<String> shownAds = InterstitialAd.getShownAds();

	@Before
	public void unlock() {
		// LOCK is static and so outlives a test; each test starts with it false.
		BottomButtonView2.LOCK = false;
	}

	/** Solves the saved level, 0-based, and tells whether an interstitial showed. */
	private boolean solveSavedLevel(int level) {
		Player.saved(level, 1000);
		Player player = new Player().atMenu();
		player.tapMenu(R.id.playButton);
		int ads = shownAds.size();
		player.solve(level);
		// An ad counts only if it showed after the solve and it is the interstitial unit, not the
		// video.
		return shownAds.size() > ads && shownAds.get(ads).equals(MenuActivity.INTERSTITIAL_AD_UNIT);
	}

	@Test
	public void anInterstitialShowsAtLevelsTwoAndTwelveUnlessNoAdsWasBought() {
		// Saved levels 1 and 11 are levels two and twelve, and level three shows no interstitial.
		assertTrue(solveSavedLevel(1));
		assertTrue(solveSavedLevel(11));
		assertFalse(solveSavedLevel(2));

		Player.saved(0, 1000);
		Player player = new Player().atMenu();
		player.tapMenu(R.id.adsLayout);
		player.tap(R.id.noAdsFragment, R.id.noAds);
		// Unpaid, the purchase ends in an alert and changes neither the coins nor the status
		// label.
		assertTrue(Player.latestAlert(), Player.latestAlert().contains("No payment for shadowquiz.noads."));
		assertEquals(1000, player.coins());
		assertEquals(player.menu.getString(R.string.adson), menuAdsStatus(player));

		IabHelper.markPaid(player.menu.getString(R.string.shop_item_no_add_key));
		player.tapMenu(R.id.adsLayout);
		player.tap(R.id.noAdsFragment, R.id.noAds);
		// Once paid, the same tap adds 200 coins, from 1000 to 1200, and switches the label to
		// off.
		assertEquals(1200, player.coins());
		assertEquals(player.menu.getString(R.string.adsoff), menuAdsStatus(player));

		// A fresh activity reads the saved flag, so the label and the level-twelve interstitial
		// stay off.
		player = new Player().atMenu();
		assertEquals(player.menu.getString(R.string.adsoff), menuAdsStatus(player));
		assertFalse(solveSavedLevel(11));
	}

	private static String menuAdsStatus(Player player) {
		return ((TextView) player.menu.findViewById(R.id.adsStatus)).getText().toString();
	}

	@Test
	public void aVideoGivesItsCoins() {
		Player player = new Player().atMenu();
		player.tapMenu(R.id.storeButton);
		player.tap(R.id.storeFragment, R.id.videoButton);
		assertEquals(MenuActivity.VIDEO_AD_UNIT, shownAds.get(shownAds.size() - 1));
		// Starting from 1000, the video's close adds VIDEO_COINS.
		assertEquals(1000 + MenuActivity.VIDEO_COINS, player.coins());
		assertEquals(player.menu.getString(R.string.video_message_callback, MenuActivity.VIDEO_COINS),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void levelMarksUnlockTheFiveAchievementsInOrder() {
		Games.Achievements.getUnlocked().clear();
		// Marks 80 to 400 are solved as saved 0-based levels 79 to 399. Each mark unlocks its
		// achievement, and the list must hold all five in this order.
		for (int mark : new int[] { 80, 160, 240, 320, 400 })
			solveSavedLevel(mark - 1);
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(Arrays.asList(context.getString(R.string.achievement_level1_id),
				context.getString(R.string.achievement_level2_id), context.getString(R.string.achievement_level3_id),
				context.getString(R.string.achievement_level4_id), context.getString(R.string.achievement_level5_id)),
				Games.Achievements.getUnlocked());
	}
}
