/*
 * Plays arcade matches to check special words, blocking, the two El Pulpo moves and the first
 * tutorial. Private fields of Game, Menus, Fighter and SpecialWord are read or set by reflection,
 * and the special meter is often set by hand, so each cost can be measured as a difference. A
 * swipe is a horizontal drag just past Game's length threshold; cyanPixels counts the special
 * word's colour in the word row, a quarter down the screen and one font-1 line high. inList checks
 * a word against one of Game's word lists.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.Host;

/**
 * Special words, blocking and the in-game tutorials, played through the arcade.
 */
@RunWith(c2ma.android.J2MERunner.class)
public class SpecialsTest {
	/** A horizontal swipe across the middle of the screen, just longer than Game's (w+h)/5. */
	private static void swipe() {
		// The whole drag is 2 × half = (w + h) / 5 + 8; e.g. on 480×800, half is 132, and the
		// 264-pixel drag beats the 256 threshold.
		int half = (App.canvas_width + App.canvas_height) / 10 + 4;
		Host.drag(App.canvas_midx - half, App.canvas_midy, App.canvas_midx + half, App.canvas_midy);
	}

	private static Object menusField(String name) throws Exception {
		Field f = Menus.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	/** The number of cyan pixels (the special word's colour) in the rectangle. */
	private static int cyanPixels(int x0, int y0, int w, int h) {
		int n = 0;
		for (int y = Math.max(0, y0); y < Math.min(App.canvas_height, y0 + h); y++) {
			for (int x = Math.max(0, x0); x < Math.min(App.canvas_width, x0 + w); x++) {
				int p = Host.pixel(x, y);
				// Counts a pixel as cyan when its red is under 64 and its green and blue are both
				// over 160.
				if ((p >> 16 & 255) < 64 && (p >> 8 & 255) > 160 && (p & 255) > 160) {
					n++;
				}
			}
		}
		return n;
	}

	/**
	 * As Amelie: 5 s into the fight the first tutorial (txt148) freezes the game until its Next
	 * button; a swipe below 50 special does not block, one at 50 or more blocks for 50; landed
	 * punches fill the meter, and at 100 the special word is drawn in cyan and typing it
	 * throws a super for 100.
	 */
	@Test
	public void tutorialNextClosesSwipeBlocksAtFiftySpecialWordAtHundred() throws Exception {
		GameDriver.startToMainMenu();
		MatchDriver.startArcade(Globals.PLAYER_AMELIE, Ilanguage.TXT_EASY);
		assertEquals(Globals.PLAYER_AMELIE, Globals.gPlayerType1);
		assertTrue(GameDriver.runUntil(() -> Menus.popupActive, 8000));
		assertTrue((Boolean) GameDriver.gameField("tutorialPause"));
		byte[] text = Gfx.hfont[0].getFromString(App.dictionary(Ilanguage.TXT_TUTORIAL1));
		byte[] line = ((Vector_ByteArray) menusField("popupText")).elementAt(0);
		// The popup's first line matches the tutorial text from byte 4 on; the first four bytes
		// are not compared.
		assertTrue(line.length > 4);
		for (int i = 4; i < line.length; i++) {
			assertEquals(text[i], line[i]);
		}
		int frozen = (Integer) GameDriver.gameField("timeSinceRoundStarted");
		Host.run(1000);
		// While the tutorial is up, a second of host time leaves timeSinceRoundStarted unchanged;
		// Next makes it run again.
		assertEquals(frozen, GameDriver.gameField("timeSinceRoundStarted"));
		GameDriver.closeTutorial();
		assertFalse(Menus.popupActive);
		Host.run(200);
		assertTrue((Integer) GameDriver.gameField("timeSinceRoundStarted") > frozen);

		Fighter p1 = (Fighter) GameDriver.gameField("p1");
		swipe();
		// Swiping with the meter below 50 leaves p1 unblocked.
		assertFalse(p1.blocking);
		while (p1.special < 50) {
			GameDriver.typeAttackWord();
		}
		GameDriver.waitForWords();
		int special = p1.special;
		// With the meter between 50 and 100, one swipe blocks and costs exactly 50.
		assertTrue(special < 100);
		swipe();
		assertTrue(p1.blocking);
		assertEquals(special - 50, p1.special);

		// Each frame below 100, the word row shows no cyan, and another attack word is typed to
		// fill the meter.
		while (true) {
			GameDriver.waitForWords();
			Host.run(Host.FRAME);
			if (p1.special >= 100) {
				break;
			}
			assertEquals(0, cyanPixels(0, App.canvas_height >> 2, App.canvas_width, Gfx.hfont[1].getHeight()));
			GameDriver.type(GameDriver.gameWord("attackWord"));
		}
		SpecialWord word = (SpecialWord) GameDriver.gameField("specialWordStr");
		Field x = SpecialWord.class.getDeclaredField("xpos");
		x.setAccessible(true);
		// At 100, cyan appears within the special word's own span, from xpos across its width.
		assertTrue(cyanPixels(x.getInt(word), App.canvas_height >> 2, word.getWidth(), Gfx.hfont[1].getHeight()) > 0);
		special = p1.special;
		GameDriver.type(GameDriver.gameWord("specialWord"));
		assertTrue(GameDriver.runUntil(() -> Globals.matchSuperCount == 1, 3000));
		assertEquals(Globals.ANIM_SUPER, p1.animCode);
		// Typing the special word throws a super, counted once, and takes 100 off the meter.
		assertEquals(special - 100, p1.special);
	}

	/**
	 * As El Pulpo with his offensive move unlocked, typing its variant of the attack word costs
	 * 50 and stuns the computer, whose next action waits three times as long (4000 to 6750 ms on
	 * medium, so at least 12000).
	 */
	@Test
	public void pulposOffensiveMoveSlowsTheComputer() throws Exception {
		GameDriver.startToMainMenu();
		MatchDriver.startArcade(Globals.PLAYER_ELPULPO, Ilanguage.TXT_MEDIUM);
		Fighter p1 = (Fighter) GameDriver.gameField("p1");
		Fighter p2 = (Fighter) GameDriver.gameField("p2");
		Globals.SetAchievement(Globals.ACH_PULPO_OFF, true);

		GameDriver.waitForWords();
		// The meter is set to 50; the offensive word shares the attack word's first letter, so
		// that letter is typed from one and the rest from the other.
		p1.special = 50;
		GameDriver.type(GameDriver.gameWord("attackWord").substring(0, 1));
		GameDriver.type(GameDriver.gameWord("specialMoveOffensiveWord").substring(1));
		assertEquals(3, p1.specialMoveOffensiveCounter);
		assertEquals(0, p1.special);
		Field timer = Fighter.class.getDeclaredField("actionTimer");
		timer.setAccessible(true);
		// p2's next action waits over 11000 ms, just under the 12000 floor from tripling 4000.
		assertTrue(timer.getInt(p2) + " ms", timer.getInt(p2) > 11000);
	}

	private static boolean inList(int list, String word) throws Exception {
		byte[][] words = ((byte[][][]) GameDriver.gameField("wordList"))[list];
		// Scans only the first wordListCount[list] entries, decoding each as ISO-8859-1.
		for (int w = 0; w < ((int[]) GameDriver.gameField("wordListCount"))[list]; w++) {
			if (new String(words[w], "ISO-8859-1").equals(word)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * As El Pulpo on medium, typing the special word costs 200 at 200 or more (an epic) and 100
	 * below (a super); with his defensive move unlocked, typing its variant of the attack word
	 * costs 50, and while it lasts all three words come from the easiest list, 0.
	 */
	@Test
	public void specialCostsAndPulposDefensiveMoveDealsFromListZero() throws Exception {
		GameDriver.startToMainMenu();
		MatchDriver.startArcade(Globals.PLAYER_ELPULPO, Ilanguage.TXT_MEDIUM);
		Fighter p1 = (Fighter) GameDriver.gameField("p1");
		Globals.SetAchievement(Globals.ACH_PULPO_DEF, true);

		GameDriver.waitForWords();
		p1.special = 200;
		GameDriver.type(GameDriver.gameWord("specialWord"));
		assertTrue(MatchDriver.fightUntil(() -> Globals.matchEpicCount == 1, 3000));
		// At 200 the special word throws an epic and spends all 200.
		assertEquals(0, p1.special);
		assertEquals(Globals.ANIM_EPIC, p1.animCode);

		GameDriver.waitForWords();
		p1.special = 150;
		GameDriver.type(GameDriver.gameWord("specialWord"));
		assertTrue(MatchDriver.fightUntil(() -> Globals.matchSuperCount == 1, 3000));
		// At 150 it throws a super and spends 100, leaving 50.
		assertEquals(50, p1.special);

		GameDriver.waitForWords();
		String attack = GameDriver.gameWord("attackWord");
		assertTrue(inList(1, attack));
		GameDriver.type(attack.substring(0, 1));
		String move = GameDriver.gameWord("specialMoveDefensiveWord");
		// The defensive word is 2n - 1 letters for an n-letter attack word, e.g. 9 for 5.
		assertEquals(attack.length() * 2 - 1, move.length());
		GameDriver.type(move.substring(1));
		assertEquals(3, p1.specialMoveDefensiveCounter);
		assertEquals(0, p1.special);
		// While the defensive move lasts, the attack, defence and special words all come from list
		// 0, where medium drew from list 1 before it.
		for (String word : new String[] { "attackWord", "defenseWord", "specialWord" }) {
			assertTrue(word, inList(0, GameDriver.gameWord(word)));
		}
	}
}
