/*
 * Plays the two minigames from the main menu through PLAY and MINIGAMES, typing attack words as
 * the match runs, then checks the score formula, the stars for that score in memory and in the
 * career slot, and what the buttons do after the game ends. Dummy Distance times each word's last
 * letter to the gauge; Statue Bash is hit until it breaks and its time bonus is worked back out.
 * The Statue Bash test goes on to END GAME and checks the demo's closing popup, the BUY link and
 * EXIT.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;

import c2ma.android.Host;

/**
 * The minigames Dummy Distance and Statue Bash: played to a score by typing attack
 * words, stars awarded and saved in the career slot, TRY AGAIN, and the demo's end after them.
 */
@RunWith(c2ma.android.J2MERunner.class)
public class MinigamesTest {
	/** Main menu → PLAY → MINIGAMES → the minigame's button → El Pulpo → Next → EASY. */
	private static void startMinigame(int textID) throws Exception {
		GameDriver.startToMainMenu();
		// A fresh start leaves the career slot as a single 0 byte, so every star found later was
		// earned in this run.
		assertArrayEquals(new byte[] { 0 }, App.loadData(App.SAVESLOT_CAREER));
		GameDriver.tapButton(Ilanguage.TXT_PLAY);
		MatchDriver.waitMenu(Menus.MNU_PLAY);
		GameDriver.tapButton(Ilanguage.TXT_MINIGAMES);
		MatchDriver.waitMenu(Menus.MNU_MINIGAMES);
		GameDriver.tapButton(textID);
		MatchDriver.waitMenu(Menus.MNU_CHARACTER);
		// Next is found by the screen it leads to; the character screen's own choice is kept.
		int[] next = GameDriver.buttonCentre(-1, Menus.MNU_DIFFICULTY);
		Host.tap(next[0], next[1]);
		MatchDriver.waitMenu(Menus.MNU_DIFFICULTY);
		GameDriver.tapButton(Ilanguage.TXT_EASY);
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_GAMEVIEW, 15000));
	}

	/**
	 * The final score earns at least one star; the three star achievements from first are held
	 * as GetMinigameStarsForScore counts them, and the career slot holds them too.
	 */
	private static void assertStarsSaved(int first) {
		int stars = Globals.GetMinigameStarsForScore(Globals.gFinalMinigameScore);
		assertTrue(stars >= 1);
		// Reads past the career fields in saved order (started flag, name, four counters, seven
		// unlocks) to reach the achievement array.
		DataStream career = new DataStream(App.loadData(App.SAVESLOT_CAREER));
		assertTrue(career.readBoolean());
		career.readString();
		for (int i = 0; i < 4; i++) {
			career.readInt();
		}
		career.readBooleanArray(new boolean[7], 0, 7);
		boolean[] saved = new boolean[Globals.NUM_ACHIEVEMENTS];
		career.readBooleanArray(saved, 0, saved.length);
		// Covers all the Dummy Distance and Statue Bash star achievements; only the run of stars
		// counted from first is set, e.g. 2 stars set first and first + 1, and every other one
		// must be false in both places.
		for (int a = Globals.ACH_DUMMYDIST_EASY_STAR1; a < Globals.ACH_STATUEBASH_EASY_STAR1 + 12; a++) {
			boolean earned = a >= first && a < first + stars;
			assertEquals("achievement " + a, earned, Globals.GetAchievement(a));
			assertEquals("saved achievement " + a, earned, saved[a]);
		}
	}

	/**
	 * Five hits, each word's last letter typed when the gauge needle is at 280 of 2048 (it turns
	 * on by some 200 while the punch swings, so the dummy flies off just under 45 degrees); once
	 * the dummy slows, the score is 100 per unit of distance and earns stars; TRY AGAIN starts a
	 * new run.
	 */
	@Test
	public void dummyDistanceScoresByDistanceSavesStarsAndTriesAgain() throws Exception {
		startMinigame(Ilanguage.TXT_DUMMY_DIST);
		assertEquals(1, Globals.gGameType);
		for (int hit = 0; hit < Globals.DUMMY_HIT_COUNT; hit++) {
			GameDriver.waitForWords();
			String word = GameDriver.gameWord("attackWord");
			// All but the last letter is typed early; the last letter goes in only once the needle
			// is within 40 of 280, between 240 and 320.
			GameDriver.type(word.substring(0, word.length() - 1));
			assertTrue(MatchDriver.fightUntil(() -> Math.abs(Globals.dummyAng - 280) < 40, 5000));
			GameDriver.type(word.substring(word.length() - 1));
		}
		assertTrue(MatchDriver.fightUntil(() -> Globals.minigameOver, 30000));
		// dummyPosX keeps 8 fraction bits, so >> 8 gives whole units: a position of 6400 is 25
		// units, scoring 2500.
		assertEquals((Globals.dummyPosX >> 8) * 100, Globals.gFinalMinigameScore);
		assertStarsSaved(Globals.ACH_DUMMYDIST_EASY_STAR1);

		assertTrue(GameDriver.runUntil(() -> Globals.minigameButtons, 4000));
		GameDriver.tapButton(Ilanguage.TXT_TRY_AGAIN);
		assertFalse(Globals.minigameOver);
		assertFalse(Globals.minigameButtons);
		// TRY AGAIN restores the full hit count and a zero score, and one more attack word takes
		// the count down by one, to 4.
		assertEquals(Globals.DUMMY_HIT_COUNT, Globals.dummyHitsRemaining);
		assertEquals(0, Globals.gMinigameScore);
		GameDriver.typeAttackWord();
		assertTrue(GameDriver.runUntil(() -> Globals.dummyHitsRemaining == 4, 2000));
	}

	/** A private static field of Menus. */
	private static Object menusField(String name) throws Exception {
		Field f = Menus.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/**
	 * Eight landed punches break the statue: about 100000 each, then 39975 x (4, 6, 8, ...) for
	 * each second left on the clock, and the game ends with its stars saved. END GAME ends the
	 * demo on its "Demo over" popup: BUY opens the language's URL and the popup stays, EXIT ends
	 * the game.
	 */
	@Test
	public void statueBashEndsOnTheEighthHitWithTimeBonusSavesStarsAndEndsTheDemo() throws Exception {
		startMinigame(Ilanguage.TXT_STATUE_BASH);
		assertEquals(2, Globals.gGameType);
		// One attack word per pass; the clock and score are taken before the word so the gain of
		// that single hit can be measured.
		while (!Globals.minigameOver) {
			int clock = Globals.roundCountdownTimer;
			int score = Globals.gMinigameScore;
			GameDriver.typeAttackWord();
			assertTrue(GameDriver.runUntil(() -> Globals.gMinigameScore != score, 2000));
			if (Globals.statueBashDamage < 8) {
				// Each of the first seven hits adds between 99950 and 100080.
				assertTrue(Globals.gMinigameScore - score >= 99950 && Globals.gMinigameScore - score <= 100080);
			} else {
				// n seconds left add 39975 x (4 + 6 + ... + 2n + 2) = 39975 x n(n + 3).
				assertTrue(Globals.minigameOver);
				// The bonus is the gain minus the least a hit adds; n grows from 1 while n seconds
				// fit on the millisecond clock and the bonus still exceeds 39975 × n(n + 3) by
				// more than 130. For example n = 3 gives 39975 × 18 = 719550.
				int bonus = Globals.gMinigameScore - score - 99950;
				int n = 1;
				while (n * 1000 < clock && bonus - 39975 * n * (n + 3) > 130) {
					n++;
				}
				assertTrue(bonus - 39975 * n * (n + 3) >= 0 && bonus - 39975 * n * (n + 3) <= 130);
			}
		}
		assertEquals(8, Globals.statueBashDamage);
		assertStarsSaved(Globals.ACH_STATUEBASH_EASY_STAR1);

		assertTrue(GameDriver.runUntil(() -> Globals.minigameButtons, 4000));
		GameDriver.tapButton(Ilanguage.TXT_END_GAME);
		// END GAME leads to the demo exit screen, which opens with its popup up.
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == Menus.MNU_DEMO_EXIT && Menus.menuFadeState == 0, 15000));
		assertTrue(Menus.popupActive);
		// The title is the demo-over text upper-cased in font 0, and the body has the same lines
		// the wrapper makes at popupW.
		assertArrayEquals(Gfx.hfont[0].getFromString(App.dictionary(Ilanguage.TXT_DEMO_OVER).toUpperCase()),
				(byte[]) menusField("popupTitle"));
		Vector_ByteArray text = new Vector_ByteArray();
		Menus.textSplitLines(App.dictionary(Ilanguage.TXT_DEMO_MESSAGE), (Integer) menusField("popupW"), text, 0);
		Vector_ByteArray shown = (Vector_ByteArray) menusField("popupText");
		assertEquals(text.size(), shown.size());
		for (int i = 0; i < text.size(); i++) {
			assertArrayEquals(text.elementAt(i), shown.elementAt(i));
		}

		GameDriver.tapButton(Ilanguage.TXT_BUY);
		// BUY starts an ACTION_VIEW Intent on the en_GB URL property and leaves the popup open.
		Intent intent = shadowOf(Host.controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(Config.getAppProperty("C2M-URL-en_GB")), intent.getData());
		assertTrue(Menus.popupActive);
		GameDriver.tapButton(Ilanguage.TXT_EXIT);
		assertTrue(GameDriver.runUntil(() -> Host.controller.get().isFinishing(), 2000));
		// EXIT both finishes the Activity and kills the process, which Robolectric's ShadowProcess
		// records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
