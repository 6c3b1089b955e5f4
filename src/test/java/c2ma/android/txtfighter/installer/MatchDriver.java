/*
 * Provides static helpers, built on GameDriver, that play arcade matches. startArcade taps through
 * the menus from the main menu to the fight. fightUntil, punch, punchOutRound, idleRound and
 * nextRound advance the fight frame by frame, closing tutorial popups on the way. menuInt and
 * menuIcon read static Menus fields by reflection. GameDriver.startToMainMenu must run first, and
 * fighters are read from the running Game.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import c2ma.android.Host;

/**
 * Drives matches for the arcade, pause and rule tests: menus to the fight, the fight itself
 * (GameDriver's keys and tutorials), the Menus fields the tests read.
 */
final class MatchDriver {
	private MatchDriver() {
	}

	/** Runs until screen is current and its fade has ended. */
	static void waitMenu(int screen) {
		// A menuFadeState of 0 is taken as the end of the fade; the wait gives up after 5000 ms.
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == screen && Menus.menuFadeState == 0, 5000));
	}

	/**
	 * From the main menu: PLAY, ARCADE, the icon of character, NEXT and the difficulty button
	 * textID, then runs until the fight is on screen.
	 */
	static void startArcade(int character, int textID) throws Exception {
		GameDriver.tapButton(Ilanguage.TXT_PLAY);
		waitMenu(Menus.MNU_PLAY);
		GameDriver.tapButton(Ilanguage.TXT_ARCADE);
		waitMenu(Menus.MNU_CHARACTER);
		// The icon for the character is found by its image id, taken from Menus' selectIcon table.
		GameDriver.tapGraphic(menuIcon("selectIcon", character));
		// Runs 500 ms after the icon tap before NEXT is found; NEXT is identified by firing
		// MNU_DIFFICULTY, not by its text.
		Host.run(500);
		int[] next = GameDriver.buttonCentre(-1, Menus.MNU_DIFFICULTY);
		Host.tap(next[0], next[1]);
		waitMenu(Menus.MNU_DIFFICULTY);
		GameDriver.tapButton(textID);
		// Waits up to 15000 ms for the fight's game state.
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_GAMEVIEW, 15000));
	}

	/** Runs frames until cond holds (true) or ms have passed, closing tutorial popups. */
	static boolean fightUntil(GameDriver.Condition cond, int ms) throws Exception {
		// Unlike GameDriver.runUntil, the tutorial check comes before the condition on each frame.
		// The time that closeTutorial runs is not counted in ms.
		for (int t = 0; t < ms; t += Host.FRAME) {
			if ((Boolean) GameDriver.gameField("tutorialPause")) {
				GameDriver.closeTutorial();
			}
			if (cond.holds()) {
				return true;
			}
			Host.run(Host.FRAME);
		}
		return cond.holds();
	}

	/**
	 * Waits for a fresh word set, closing tutorials, and types its attack word; false when the
	 * round ended first.
	 */
	static boolean punch() throws Exception {
		// Waits up to 10000 ms for either the round's end or a fresh word set.
		assertTrue(fightUntil(() -> Globals.gRoundOver || wordsReady(), 10000));
		if (Globals.gRoundOver) {
			return false;
		}
		GameDriver.type(GameDriver.gameWord("attackWord"));
		return true;
	}

	/** Punches until the round is over; the number of words typed. */
	static int punchOutRound() throws Exception {
		int words = 0;
		// The call to punch that finds the round over is not counted.
		while (punch()) {
			words++;
		}
		return words;
	}

	/**
	 * Runs the round untouched to its end; asserts it ended on time and went to the fighter
	 * that was healthier in its last frame.
	 */
	static void idleRound(Fighter p1, Fighter p2) throws Exception {
		// Health is sampled before each frame, so h1 and h2 hold the values of the frame in which
		// the round ended. If the round is already over on entry, both stay 0 and the h1 != h2
		// assertion fails.
		int h1 = 0, h2 = 0;
		while (!Globals.gRoundOver) {
			if ((Boolean) GameDriver.gameField("tutorialPause")) {
				GameDriver.closeTutorial();
			}
			h1 = p1.health;
			h2 = p2.health;
			Host.run(Host.FRAME);
		}
		// A countdown at 0 or below means the round ended on time, not by KO.
		assertTrue(Globals.roundCountdownTimer <= 0);
		assertTrue(h1 != h2);
		assertEquals(h1 > h2, Globals.gWonRound);
	}

	/**
	 * After a round has ended: runs until the next round starts, or until the match is over;
	 * true when a new round started.
	 */
	static boolean nextRound() throws Exception {
		// The round number is read before waiting, so a new round must be exactly one higher.
		int round = (Integer) GameDriver.gameField("curRoundNum");
		assertTrue(GameDriver.runUntil(() -> !Globals.gRoundOver || Globals.gGameOver, 8000));
		if (Globals.gGameOver) {
			return false;
		}
		assertEquals(round + 1, GameDriver.gameField("curRoundNum"));
		return true;
	}

	/** A fresh word set has dropped in, 4 s or more into the round, and no word is chosen. */
	static boolean wordsReady() {
		try {
			// These conditions are the same as in GameDriver.waitForWords, but without closing
			// tutorials; callers reach this through fightUntil, which closes them.
			return (Integer) GameDriver.gameField("timeSinceRoundStarted") >= 4000 && (Integer) GameDriver.gameField("selectedWord") == -1
					&& (Integer) GameDriver.gameField("wordDropTimer") == 0 && (Integer) GameDriver.gameField("wordCompleteTimer") == 0;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Reads a static int field of Menus by name.
	 */
	static int menuInt(String name) throws Exception {
		Field f = Menus.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(null);
	}

	/**
	 * Returns entry character of the named static int table of Menus, such as the image id that
	 * tapGraphic looks for.
	 */
	static int menuIcon(String table, int character) throws Exception {
		Field f = Menus.class.getDeclaredField(table);
		f.setAccessible(true);
		return ((int[]) f.get(null))[character];
	}
}
