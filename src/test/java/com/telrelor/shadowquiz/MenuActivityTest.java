/*
 * Launches MenuActivity through Player and follows the splash, the menu and one round of play.
 * Each step checks which screen is on top, the level counter and the coins. The test then destroys
 * the activity and launches it again to see that the level and coins survive.
 */
package com.telrelor.shadowquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void splashLeavesAfterThreeAndHalfSeconds() {
		Player player = new Player();
		// At 3300 ms the splash is still on top; 200 ms later, 3500 in all, the menu is.
		player.passTime(3300);
		assertEquals(player.screen(R.id.splashFragment), player.top());
		player.passTime(200);
		assertEquals(player.menuScreen(), player.top());
	}

	@Test
	public void tappedSplashLeavesAtOnceAndStaysAway() {
		Player player = new Player();
		assertEquals(player.screen(R.id.splashFragment), player.top());
		// Only the splash shows at launch; every other screen, the layer included, starts hidden.
		for (int screen : new int[] { R.id.gameFragment, R.id.finishOfLevelFragment, R.id.helpFragment,
				R.id.settingsFragment, R.id.storeFragment, R.id.noAdsFragment, R.id.interLayerFragment })
			assertFalse(player.shows(screen));
		player.tap(R.id.splashFragment, R.id.splashImage);
		assertEquals(player.menuScreen(), player.top());
		// The splash's timer would have fired by 3500 ms, yet it does not bring the splash back.
		player.passTime(4000);
		assertEquals(player.menuScreen(), player.top());
	}

	@Test
	public void playSolveContinueHomeAndComeBack() {
		Player player = new Player().atMenu();
		player.tapMenu(R.id.playButton);
		assertTrue(player.shows(R.id.gameFragment));
		assertEquals("1 / " + App.LEVELS.length, player.text(R.id.gameFragment, R.id.levelNoText));
		// The game starts with 1000 coins.
		assertEquals(1000, player.coins());

		// The shop slot opens the help screen over the game, and closing it puts the game back on
		// top.
		player.tap(player.view(R.id.gameFragment, R.id.bottomButtonView08).findViewById(R.id.answerBackgroundPicture));
		assertEquals(player.screen(R.id.helpFragment), player.top());
		player.tap(R.id.helpFragment, R.id.closeHelp);
		assertEquals(player.screen(R.id.gameFragment), player.top());

		player.solve(0);
		assertEquals(player.screen(R.id.finishOfLevelFragment), player.top());
		assertEquals("ACCENTURE", player.text(R.id.finishOfLevelFragment, R.id.answerText));
		assertEquals("+50", player.text(R.id.finishOfLevelFragment, R.id.gainedPointText));
		String word = player.text(R.id.finishOfLevelFragment, R.id.successWordTest);
		assertTrue(word, Arrays.asList(App.SUCCESS_WORDS).contains(word.replace("!", "")));
		assertEquals(R.drawable.accenture_o, shadowOf(((ImageView) player.view(R.id.finishOfLevelFragment,
				R.id.answerPicture)).getDrawable()).getCreatedFromResId());
		// 1000 plus LEVEL_COINS.
		assertEquals(1050, player.coins());

		// Continue hides the success screen and shows the next level, 2 of the total.
		player.tap(R.id.finishOfLevelFragment, R.id.continueButton);
		assertFalse(player.shows(R.id.finishOfLevelFragment));
		assertEquals("2 / " + App.LEVELS.length, player.text(R.id.gameFragment, R.id.levelNoText));
		player.solve(1);
		assertEquals(player.screen(R.id.finishOfLevelFragment), player.top());
		player.tap(R.id.finishOfLevelFragment, R.id.continueButton);
		assertEquals("3 / " + App.LEVELS.length, player.text(R.id.gameFragment, R.id.levelNoText));

		player.tap(R.id.gameFragment, R.id.homeButton);
		assertFalse(player.shows(R.id.gameFragment));
		assertEquals(player.menuScreen(), player.top());

		// Full teardown before launching again; level index 2 and 1000 + 2 × 50 = 1100 coins must
		// come back from saved data.
		player.controller.pause().stop().destroy();
		player.launch();
		player.atMenu().tapMenu(R.id.playButton);
		assertEquals("3 / " + App.LEVELS.length, player.text(R.id.gameFragment, R.id.levelNoText));
		assertEquals(1100, player.coins());
	}
}
