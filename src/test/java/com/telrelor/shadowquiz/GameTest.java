/*
 * Plays level 1 from a saved state and reads the screen back. slots() turns the two rows of answer
 * slots into a string, shownButtons() lists the visible letter buttons, and the hint helpers reach
 * hints through either the shop slot's panel or the lamp's dialog. The coin counts give the
 * prices: a reveal costs 100, a removal 200, a blur 400 and viewing the answer 700.
 */
package com.telrelor.shadowquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelor.shadowquiz.fragments.GameFragment;
import com.telrelor.shadowquiz.view.BottomButtonView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The game screen at level 1, ACCENTURE: letters, a wrong word, and the four hints. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private Player player;

	private void play(int coins) {
		BottomButtonView2.LOCK = false;
		// Each test starts at saved level 0 with its own coin count.
		Player.saved(0, coins);
		player = new Player().atMenu();
		player.tapMenu(R.id.playButton);
	}

	private List<TextView> slotViews() {
		List<TextView> slots = new ArrayList<TextView>();
		for (int row : new int[] { R.id.questionLinesLayout1, R.id.questionLinesLayout2 }) {
			// Slots are read in row order, so index 0 holds the answer's first letter.
			ViewGroup line = (ViewGroup) player.view(R.id.gameFragment, row);
			for (int i = 0; i < line.getChildCount(); i++)
				slots.add((TextView) line.getChildAt(i).findViewById(R.id.levelText));
		}
		return slots;
	}

	/** The letters of the answer slots, "_" for an empty one; a letter that left fades out first. */
	private String slots() {
		StringBuilder letters = new StringBuilder();
		for (TextView slot : slotViews())
			letters.append(slot.getVisibility() == View.VISIBLE ? slot.getText() : "_");
		return letters.toString();
	}

	private String shownButtons() {
		StringBuilder letters = new StringBuilder();
		for (int i = 0; i < Player.LETTER_BUTTONS.length; i++)
			if (player.letterButton(i).isShown())
				letters.append(player.letterButton(i).getCharVal());
		return letters.toString();
	}

	private void tapSlot(int id) {
		// Taps the slot's background picture rather than the slot itself.
		player.tap(player.view(R.id.gameFragment, id).findViewById(R.id.answerBackgroundPicture));
	}

	/** A hint of the shop slot's panel, which hides the game while it shows. */
	private void panelHint(int hint) {
		tapSlot(R.id.bottomButtonView08);
		assertTrue(player.shows(R.id.helpFragment));
		assertFalse(player.shows(R.id.gameFragment));
		// Each hint is a group whose first child takes the tap.
		player.tap(((ViewGroup) player.view(R.id.helpFragment, hint)).getChildAt(0));
		assertFalse(player.shows(R.id.helpFragment));
		assertTrue(player.shows(R.id.gameFragment));
	}

	/** A hint of the dialog that the picture's help lamp opens. */
	private void dialogHint(int hint) {
		player.tap(R.id.gameFragment, R.id.ImageButton1);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		player.tap(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(hint)).getChildAt(0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private ImageView picture() {
		return (ImageView) player.view(R.id.gameFragment, R.id.questionPicture1);
	}

	@Test
	public void lettersFillTheNextSlotGoBackAndClearLeavesHints() {
		play(1000);
		player.spell("AC");
		assertEquals("AC_______", slots());
		player.tap(slotViews().get(0));
		player.passTime(300);
		// Tapping slot 0 takes its A back. After the 300 ms fade that slot is empty, and the next
		// letter goes into that first gap.
		assertEquals("_C_______", slots());
		player.spell("A");
		assertEquals("AC_______", slots());

		panelHint(R.id.revealLetterButton);
		// The reveal fills the next empty slot, index 2, with the answer's C and costs 100.
		assertEquals("ACC______", slots());
		tapSlot(R.id.bottomButtonView18);
		player.passTime(300);
		// bottomButtonView18 clears the typed A and C but leaves the revealed C. All 14 buttons
		// show again, so a revealed letter takes no button.
		assertEquals("__C______", slots());
		assertEquals(14, shownButtons().length());
		// These letters fill slots 0, 1 and 3 to 7 around the revealed C, leaving only the last
		// slot, an E.
		player.spell("ACENTUR");
		// The hint that ends the word leaves the success screen alone, and the count at the coins left.
		tapSlot(R.id.bottomButtonView08);
		player.tap(((ViewGroup) player.view(R.id.helpFragment, R.id.revealLetterButton)).getChildAt(0));
		assertTrue(player.shows(R.id.finishOfLevelFragment));
		assertFalse(player.shows(R.id.gameFragment));
		// Two reveals at 100 each plus the level's 50: 1000 - 200 + 50 = 850.
		assertEquals(850, player.coins());
	}

	@Test
	public void wrongWordTurnsRedAndClearsOneAndAHalfSecondsLater() {
		play(1000);
		player.spell("ACCENTUE");
		int white = player.menu.getResources().getColor(R.color.WHITE_COLOR);
		assertEquals(white, slotViews().get(0).getCurrentTextColor());
		// The clock is read before the ninth letter completes the wrong nine-letter word.
		long completed = SystemClock.uptimeMillis();
		player.spell("R");
		assertEquals("ACCENTUER", slots().replace("_", ""));
		int red = player.menu.getResources().getColor(android.R.color.holo_red_light);
		for (TextView slot : slotViews())
			assertEquals(red, slot.getCurrentTextColor());
		// Animations move the clock on too: the wait is counted from the completing tap.
		player.passTime(completed + 1499 - SystemClock.uptimeMillis());
		assertEquals("ACCENTUER", slots());
		// At 1800 ms after the completing tap, which is 1500 ms of red plus the 300 ms fade, the
		// slots are empty and white again.
		player.passTime(301);
		assertEquals("_________", slots());
		assertEquals(white, slotViews().get(0).getCurrentTextColor());
		// The cleared word can be spelled again, correctly this time.
		player.spell("ACCENTURE");
		assertTrue(player.shows(R.id.finishOfLevelFragment));
	}

	@Test
	public void letterButtonsHoldTheWholeAnswerAndNoFillerTwice() {
		play(1000);
		GameFragment game = (GameFragment) player.menu.getSupportFragmentManager().findFragmentById(R.id.gameFragment);
		for (int level = 0; level < App.LEVELS.length; level++) {
			game.loadGame(level);
			String letters = shownButtons();
			// Each answer letter must have its own visible button. A found letter is struck out
			// before the next search, so an answer with two Cs and two Es needs two of each.
			for (char letter : App.LEVELS[level].getWholeString().toCharArray()) {
				assertTrue(level + ": " + letters, letters.indexOf(letter) >= 0);
				letters = letters.replaceFirst("" + letter, "");
			}
			// What remains are fillers, and indexOf equal to lastIndexOf means each filler appears
			// once.
			for (char filler : letters.toCharArray())
				assertEquals(level + ": " + letters, letters.indexOf(filler), letters.lastIndexOf(filler));
		}
	}

	@Test
	public void panelHintsTakeTheirPriceAndWorkTwiceInARow() {
		play(1000);
		panelHint(R.id.removeLetterButton);
		assertEquals(800, player.coins());
		panelHint(R.id.removeLetterButton);
		assertEquals(600, player.coins());
		String shown = shownButtons();
		// Removals take only fillers: 14 buttons less two leave 12, and taking out the answer's 9
		// letters leaves 3.
		assertEquals(12, shown.length());
		for (char letter : "ACCENTURE".toCharArray())
			shown = shown.replaceFirst("" + letter, "");
		assertEquals(3, shown.length());

		panelHint(R.id.revealLetterButton);
		panelHint(R.id.revealLetterButton);
		assertEquals(400, player.coins());
		// Starting from empty, the two reveals fill slots 0 and 1 with A and C, and the revealed
		// letters take the REVEAL_LETTER colour.
		assertEquals("AC_______", slots());
		int reveal = player.menu.getResources().getColor(R.color.REVEAL_LETTER);
		assertEquals(reveal, slotViews().get(1).getCurrentTextColor());
	}

	@Test
	public void dialogHintsTakeTheirPriceAndWorkTwiceInARow() {
		play(5000);
		dialogHint(R.id.removeLetterButton);
		dialogHint(R.id.revealLetterButton);
		// 5000 less a 200 removal and a 100 reveal is 4700. 13 buttons show because the removal
		// takes one and the reveal takes none.
		assertEquals(4700, player.coins());
		assertEquals(13, shownButtons().length());
		assertEquals("A________", slots());

		dialogHint(R.id.blurviewButton);
		assertTrue(picture().getDrawable() instanceof BitmapDrawable);
		// The answer (not its black shadow) with its sharp edge at x = 16 blended: white fades into its colour.
		Bitmap blurred = ((BitmapDrawable) picture().getDrawable()).getBitmap();
		// The blurred logo keeps the logo's 96-pixel width after being scaled down by 8 and back
		// up.
		assertEquals(96, blurred.getWidth());
		int logo = blurred.getPixel(48, 48);
		assertNotEquals(0xFF111111, logo);
		assertNotEquals(Color.WHITE, blurred.getPixel(16, 48));
		assertNotEquals(logo, blurred.getPixel(16, 48));
		dialogHint(R.id.blurviewButton);
		// Two blurs at 400 each: 4700 - 800 = 3900.
		assertEquals(3900, player.coins());

		assertEquals("700", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.viewanswerButton)
				.findViewById(R.id.upgradePriceText)).getText().toString());
		dialogHint(R.id.viewanswerButton);
		assertEquals(R.drawable.accenture_o, shadowOf(picture().getDrawable()).getCreatedFromResId());
		dialogHint(R.id.viewanswerButton);
		// Two views at 700 each: 3900 - 1400 = 2500.
		assertEquals(2500, player.coins());
	}

	@Test
	public void tooFewCoinsTakeNothingAndTellThePlayer() {
		play(99);
		panelHint(R.id.revealLetterButton);
		panelHint(R.id.removeLetterButton);
		dialogHint(R.id.blurviewButton);
		dialogHint(R.id.viewanswerButton);
		// Every hint costs at least 100, so 99 coins buy none of them. Coins, slots, buttons and
		// picture stay as they were, and the last toast is the refusal.
		assertEquals(99, player.coins());
		assertEquals("_________", slots());
		assertEquals(14, shownButtons().length());
		assertEquals(R.drawable.accenture, shadowOf(picture().getDrawable()).getCreatedFromResId());
		assertEquals(player.menu.getString(R.string.not_enough_credit), ShadowToast.getTextOfLatestToast());
	}
}
