/*
 * Plays the menu's side screens through Player: the sound switch, the rate, other-apps and share
 * links, the reset dialog, the store's coin packs, and the close buttons of the settings, store
 * and No-Ads screens. Each test starts from the field's Player, already at the menu. Purchases go
 * through the IabHelper stub, where one markPaid call lets exactly one purchase of that SKU
 * succeed.
 */
package com.telrelor.shadowquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.telrelor.shadowquiz.fragments.BaseFragment;
import com.telrelor.shadowquiz.view.BottomButtonView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The settings, the store and the No-Ads offer, with the billing that they start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts with a freshly launched game
	 * at the menu.
	 */
	private Player player = new Player().atMenu();

	private Uri startedActivity(String action) {
		// getNextStartedActivity takes the oldest recorded intent, so each tap that opens
		// something needs exactly one call, in order.
		Intent intent = shadowOf(player.menu).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		return intent.getData();
	}

	@Test
	public void soundSwitchMutesEveryScreenAndFlipsItsIcon() {
		// The SoundPool is reached through the activity's private field "sound" and that object's
		// "soundPool", by reflection; renaming either field breaks this test.
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(
				ReflectionHelpers.getField(player.menu, "sound"), "soundPool"));
		player.tapMenu(R.id.settingsButton);
		ImageButton icon = (ImageButton) player.view(R.id.settingsFragment, R.id.sound);
		// getCreatedFromResId gives the drawable resource the icon was built from, which is how
		// the icon's state is read.
		assertEquals(R.drawable.settings_sounds_on_button, shadowOf(icon.getDrawable()).getCreatedFromResId());

		player.tap(R.id.settingsFragment, R.id.soundLayout);
		assertEquals(R.drawable.settings_sound_off_button, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Clearing here means the checks below see only sounds played after muting.
		sounds.clearPlayed();
		player.tap(R.id.settingsFragment, R.id.closeLayout);
		player.tapMenu(R.id.playButton);
		// A letter tap on the game screen shows that muting set in settings reaches the game too.
		player.spell("A");
		assertFalse(sounds.wasResourcePlayed(R.raw.button_sound));

		player.tap(R.id.gameFragment, R.id.homeButton);
		player.tapMenu(R.id.settingsButton);
		player.tap(R.id.settingsFragment, R.id.soundLayout);
		assertEquals(R.drawable.settings_sounds_on_button, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The tap that turns sound back on is not heard; the next tap, on rate, is.
		assertFalse(sounds.wasResourcePlayed(R.raw.button_sound));
		player.tap(R.id.settingsFragment, R.id.rateLayout);
		assertTrue(sounds.wasResourcePlayed(R.raw.button_sound));
	}

	@Test
	public void rateOtherAppsAndSharesStartTheirIntents() {
		player.tapMenu(R.id.settingsButton);
		player.tap(R.id.settingsFragment, R.id.rateLayout);
		assertEquals("market://details?id=com.telrelor.shadowquiz", startedActivity(Intent.ACTION_VIEW).toString());
		player.tap(R.id.settingsFragment, R.id.otherAppsLayout);
		assertEquals("market://search?q=pub:Telrelor", startedActivity(Intent.ACTION_VIEW).toString());

		String advertisement = player.menu.getString(R.string.advertisement_message);
		player.tap(R.id.settingsFragment, R.id.fbButton);
		// Each share is an ACTION_VIEW of the share prefix followed by the Uri-encoded message.
		assertEquals(MenuActivity.FACEBOOK_SHARE + Uri.encode(advertisement), startedActivity(Intent.ACTION_VIEW).toString());
		player.tap(R.id.settingsFragment, R.id.twButton);
		assertEquals(MenuActivity.TWITTER_SHARE + Uri.encode(advertisement), startedActivity(Intent.ACTION_VIEW).toString());

		player.tap(R.id.settingsFragment, R.id.closeLayout);
		BottomButtonView2.LOCK = false;
		player.tapMenu(R.id.playButton);
		player.solve(0);
		// The finish screen of level one shares the score message formatted with 2.
		String score = player.menu.getString(R.string.score_message, 2);
		player.tap(R.id.finishOfLevelFragment, R.id.fbButton);
		assertEquals(MenuActivity.FACEBOOK_SHARE + Uri.encode(score), startedActivity(Intent.ACTION_VIEW).toString());
		player.tap(R.id.finishOfLevelFragment, R.id.twButton);
		assertEquals(MenuActivity.TWITTER_SHARE + Uri.encode(score), startedActivity(Intent.ACTION_VIEW).toString());
	}

	@Test
	public void resetAsksAndOnlyYesGoesBackToLevelOne() {
		// Saved after the field's Player was built, so a second Player is launched to read level 4
		// (0-based) and 1000 coins.
		Player.saved(4, 1000);
		player = new Player().atMenu();
		player.tapMenu(R.id.settingsButton);
		player.tap(R.id.settingsFragment, R.id.resetLayout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(player.menu.getString(R.string.resetLabel), Player.latestAlert());
		player.tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		player.tap(R.id.settingsFragment, R.id.closeHelp);
		player.tapMenu(R.id.playButton);
		// Cancelling keeps the saved level: 0-based 4 shows as "5 / n".
		assertEquals("5 / " + App.LEVELS.length, player.text(R.id.gameFragment, R.id.levelNoText));

		player.tap(R.id.gameFragment, R.id.homeButton);
		player.tapMenu(R.id.settingsButton);
		player.tap(R.id.settingsFragment, R.id.resetLayout);
		player.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		player.tap(R.id.settingsFragment, R.id.closeHelp);
		player.tapMenu(R.id.playButton);
		// Confirming goes back to level 0, shown as "1 / n".
		assertEquals("1 / " + App.LEVELS.length, player.text(R.id.gameFragment, R.id.levelNoText));
	}

	@Test
	public void eachCoinPackBuysItsOwnSkuOnlyOncePaid() {
		int[] packs = { R.id.shopButton300, R.id.shopButton750, R.id.shopButton2000, R.id.shopButton5000,
				R.id.shopButton12000 };
		int[] coins = { 300, 750, 2000, 5000, 12000 };
		int[] skus = { R.string.shop_item_300_key, R.string.shop_item_750_key, R.string.shop_item_2000_key,
				R.string.shop_item_5000_key, R.string.shop_item_12000_key };
		player.tapMenu(R.id.storeButton);
		// The count a new game starts with, as the first assert in the loop checks before any
		// purchase.
		int total = 1000;
		for (int i = 0; i < packs.length; i++) {
			ViewGroup pack = (ViewGroup) player.view(R.id.storeFragment, packs[i]);
			String sku = player.menu.getString(skus[i]);
			// With no markPaid yet, the stub refuses the purchase; its message reaches an alert
			// and the coins stay the same.
			player.tap(pack.getChildAt(0));
			// The alert's text serves as the assert message, so a failing run shows it.
			assertTrue(Player.latestAlert(), Player.latestAlert().contains("No payment for " + sku + "."));
			assertEquals(total, player.coins());

			// Lets one purchase of this SKU through; the totals then run 1300, 2050, 4050, 9050
			// and 21050.
			IabHelper.markPaid(sku);
			player.tap(pack.getChildAt(0));
			total += coins[i];
			assertEquals(total, player.coins());
		}
	}

	@Test
	public void closeAndNoThanksBringBackTheMenu() {
		// Each row holds the menu button, the screen it opens and that screen's close button.
		for (int[] screen : new int[][] { { R.id.settingsButton, R.id.settingsFragment, R.id.closeHelp },
				{ R.id.storeButton, R.id.storeFragment, R.id.closeLayout },
				{ R.id.adsLayout, R.id.noAdsFragment, R.id.noThanks } }) {
			player.tapMenu(screen[0]);
			assertTrue(player.shows(screen[1]));
			// interLayerFragment shows with each of these screens and hides with it.
			assertTrue(player.shows(R.id.interLayerFragment));
			player.tap(screen[1], screen[2]);
			assertFalse(player.shows(screen[1]));
			assertFalse(player.shows(R.id.interLayerFragment));
			assertEquals(player.menuScreen(), player.top());
		}

		// A screen over a covering screen hides that one alone; each hides back to the one under it.
		BaseFragment[] stack = new BaseFragment[3];
		int[] ids = { R.id.storeFragment, R.id.noAdsFragment, R.id.settingsFragment };
		for (int i = 0; i < 3; i++) {
			stack[i] = (BaseFragment) player.menu.getSupportFragmentManager().findFragmentById(ids[i]);
			// stack[0] is shown over nothing (null), and each later screen over the one before it.
			stack[i].show(i == 0 ? null : stack[i - 1]);
		}
		for (int top = 2; top >= 0; top--) {
			// Idles first so that the earlier show() and hide() calls have taken effect before
			// visibility is read.
			player.passTime(0);
			for (int i = 0; i < 3; i++)
				assertEquals(ids[i] + " under " + ids[top], i == top, player.shows(ids[i]));
			stack[top].hide();
		}
		player.passTime(0);
		// Once all three have hidden, the menu is on top.
		assertEquals(player.menuScreen(), player.top());
	}
}
