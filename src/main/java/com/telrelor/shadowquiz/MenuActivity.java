/*
 * Finds every screen fragment in its layout, wires each to the shared sound, the inter layer and
 * each other, and hides all but the splash. Coins go through CouinManager, the current level
 * through LevelManager, purchases through InApp, and ads through two InterstitialAd objects.
 * Screens receive this activity through setMainActivty, and the public methods below spend or earn
 * coins, advance, buy, share and show ads. Within onCreate, readPreferences must run before the
 * isNoAds check.
 */
package com.telrelor.shadowquiz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.telrelor.reminder.GameReminderReceiver;
import com.telrelor.shadowquiz.fragments.BaseFragment;
import com.telrelor.shadowquiz.fragments.FinishOfLevelFragment;
import com.telrelor.shadowquiz.fragments.GameFragment;
import com.telrelor.shadowquiz.fragments.HelpFragment;
import com.telrelor.shadowquiz.fragments.InterLayerFragment;
import com.telrelor.shadowquiz.fragments.NoAdsFragment;
import com.telrelor.shadowquiz.fragments.SettingsFragment;
import com.telrelor.shadowquiz.fragments.SplashFragment;
import com.telrelor.shadowquiz.fragments.StoreFragment;
import com.telrelor.tools.SoundEffect;

/**
 * The game's start: the main menu, with every screen as a fragment of its layout. It joins the
 * screens to each other and to the coins, the levels, the store and the ads.
 */
public class MenuActivity extends FragmentActivity {

	/** Coins for a solved level, the "+50" of the success screen. */
	public static final int LEVEL_COINS = 50;
	/** Coins for a watched video. */
	public static final int VIDEO_COINS = 50;

	/**
	 * These are the ad unit ids; the tests read them to tell which ad showed.
	 */
	static final String INTERSTITIAL_AD_UNIT = "shadowquiz-interstitial";
	static final String VIDEO_AD_UNIT = "shadowquiz-video";
	static final String PUBLISHER = "Telrelor";
	/**
	 * share() encodes the text and appends it after this address's last parameter.
	 */
	static final String FACEBOOK_SHARE = "https://www.facebook.com/sharer/sharer.php"
			+ "?u=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.telrelor.shadowquiz&quote=";
	static final String TWITTER_SHARE = "https://twitter.com/intent/tweet?text=";

	private SoundEffect sound;
	private GameFragment gameFragment;

	private CouinManager couinManager;
	private LevelManager levelManager;
	private InApp inApp;
	private InterstitialAd interstitialAd;
	private InterstitialAd videoAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		// Every screen is found by id in activity_menu, so each of these ids must be declared in
		// that layout.
		FragmentManager fm = getSupportFragmentManager();
		SplashFragment splashFragment = (SplashFragment) fm.findFragmentById(R.id.splashFragment);
		gameFragment = (GameFragment) fm.findFragmentById(R.id.gameFragment);
		FinishOfLevelFragment finishOfLevelFragment = (FinishOfLevelFragment) fm.findFragmentById(R.id.finishOfLevelFragment);
		HelpFragment helpFragment = (HelpFragment) fm.findFragmentById(R.id.helpFragment);
		SettingsFragment settingsFragment = (SettingsFragment) fm.findFragmentById(R.id.settingsFragment);
		StoreFragment storeFragment = (StoreFragment) fm.findFragmentById(R.id.storeFragment);
		NoAdsFragment noAdsFragment = (NoAdsFragment) fm.findFragmentById(R.id.noAdsFragment);
		InterLayerFragment interLayerFragment = (InterLayerFragment) fm.findFragmentById(R.id.interLayerFragment);

		sound = new SoundEffect(this);
		splashFragment.setSound(sound);
		splashFragment.setMainActivty(this);
		gameFragment.setMainActivty(this);
		finishOfLevelFragment.setMainActivty(this);
		settingsFragment.setMainActivty(this);
		storeFragment.setMainActivty(this);
		noAdsFragment.setMainActivty(this);
		// The help and game screens hold each other, and the game also holds the success screen
		// that a solved level opens.
		helpFragment.setGameFragment(gameFragment);
		gameFragment.setHelpFragment(helpFragment);
		gameFragment.setFinishOfLevelFragment(finishOfLevelFragment);

		// At launch the splash shows over the menu, and no other screen. The layer lies under every
		// screen: it shows with them, and covers the menu under a screen that doesn't fill it.
		FragmentTransaction ft = fm.beginTransaction().hide(interLayerFragment);
		// Every screen gets the one SoundEffect, so switching sound off in one place silences all
		// of them.
		for (BaseFragment screen : new BaseFragment[] { gameFragment, finishOfLevelFragment, helpFragment,
				settingsFragment, storeFragment, noAdsFragment }) {
			screen.setSound(sound);
			screen.setInterFragment(interLayerFragment);
			ft.hide(screen);
		}
		ft.commit();

		couinManager = new CouinManager(this, gameFragment.getCouinText());
		levelManager = new LevelManager(this, App.LEVELS.length);
		levelManager.setApiClient(new GoogleApiClient.Builder(this).build());
		// Loads the saved No-Ads flag before the check below reads it.
		App.readPreferences(this);
		inApp = new InApp(this);
		if (App.isNoAds())
			setNoAdsButton();

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT);
		videoAd = new InterstitialAd(this);
		videoAd.setAdUnitId(VIDEO_AD_UNIT);
		// Only onAdClosed is handled, so VIDEO_COINS are added and the toast shows each time the
		// video ad closes.
		videoAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				addCouin(VIDEO_COINS);
				Toast.makeText(MenuActivity.this, getString(R.string.video_message_callback, VIDEO_COINS),
						Toast.LENGTH_SHORT).show();
			}
		});

		// Play passes no screen, which makes its click load the game, and adsLayout opens the
		// No-Ads screen.
		setMenuButton(R.id.playButton, null);
		setMenuButton(R.id.settingsButton, settingsFragment);
		setMenuButton(R.id.storeButton, storeFragment);
		setMenuButton(R.id.adsLayout, noAdsFragment);
	}

	/**
	 * A menu button shows its screen over the menu; Play, with no screen, loads the game.
	 */
	private void setMenuButton(int id, final BaseFragment screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sound.playSound(R.raw.button_sound);
				if (screen == null)
					loadGame();
				else
					screen.show(null);
			}
		});
	}

	/**
	 * Shows the current level, and arms the reminders of it: its first letter, then its answer.
	 */
	public void loadGame() {
		// getLevel() is 0-based and indexes LEVELS directly; the reminder gets level + 1, the
		// number the player sees, so index 0 is shown as "1 / N".
		int level = levelManager.getLevel();
		gameFragment.loadGame(level);
		gameFragment.show(null);
		String answer = App.LEVELS[level].getAnswerText();
		// The reminder is set again on every Play with the current answer's first character and
		// then the whole answer, so it always refers to the level the player is on.
		new GameReminderReceiver().setAlarm(this, answer.substring(0, 1), answer, level + 1);
	}

	public void nextLevel() {
		// The level advances first and LEVEL_COINS is paid after: solving level 0 with 1000 coins
		// leaves level 1 and 1050 coins.
		levelManager.increaseLevel();
		addCouin(LEVEL_COINS);
	}

	/**
	 * Tells the player when the coins don't cover the price.
	 */
	public boolean isEnoughCredit(int price) {
		// An exact balance is enough: 100 coins cover a price of 100, while 99 do not and only the
		// toast shows. Nothing is taken here.
		if (couinManager.getCouin() >= price)
			return true;
		Toast.makeText(this, R.string.not_enough_credit, Toast.LENGTH_SHORT).show();
		return false;
	}

	public void removeCouint(int value) {
		couinManager.delCouin(value);
	}

	public void addCouin(int value) {
		couinManager.addCouin(value);
	}

	public void BuyCouin(String sku) {
		// Hands the SKU to InApp; nothing here waits for the purchase.
		inApp.buyItem(sku);
	}

	public void setNoAdsButton() {
		((TextView) findViewById(R.id.adsStatus)).setText(R.string.adsoff);
	}

	public void resetData() {
		// Resets only what LevelManager holds; coins and the No-Ads flag are not touched here.
		levelManager.reset();
	}

	/** An interstitial, unless No-Ads was bought. */
	public void loadAd() {
		// The flag is read on each call, so a purchase made during this session stops the next
		// interstitial.
		if (!App.isNoAds())
			interstitialAd.show();
	}

	/** A video ad; once it closes, VIDEO_COINS coins. */
	public void watchVideoAction() {
		// Shown whether or not No-Ads was bought, because the player asks for it to earn coins.
		videoAd.show();
	}

	public void rateApp() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	public void otherApps() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + PUBLISHER)));
	}

	public void postAdvertisementOnFacebook() {
		share(FACEBOOK_SHARE, getString(R.string.advertisement_message));
	}

	public void postAdvertisementOnTwitter() {
		share(TWITTER_SHARE, getString(R.string.advertisement_message));
	}

	public void postScoreOnFacebook() {
		// The score is the 1-based level, so index 2 is posted as 3.
		share(FACEBOOK_SHARE, getString(R.string.score_message, levelManager.getLevel() + 1));
	}

	public void postScoreOnTwitter() {
		share(TWITTER_SHARE, getString(R.string.score_message, levelManager.getLevel() + 1));
	}

	/** Opens the network's share address with the text. */
	private void share(String address, String text) {
		// Uri.encode escapes spaces, "&" and "#" in the text, so the text stays a single value of
		// the address's last parameter.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address + Uri.encode(text))));
	}
}
