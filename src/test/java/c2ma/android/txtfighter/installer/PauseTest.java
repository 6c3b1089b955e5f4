/*
 * Plays arcade matches as El Pulpo on EASY to check how the game's clock stops and restarts. The
 * in-game pause menu holds the round clock and then resumes it, restarts the match, or exits to
 * the stats screen; pause clears any tutorial popups first, since the pause button does nothing
 * under them. Pausing the Android Activity holds both clocks until the player taps, even after the
 * Activity has resumed.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.Host;

@RunWith(c2ma.android.J2MERunner.class)
public class PauseTest {
	/**
	 * The pause button at the top centre stops the match under a menu of RESUME, EXIT GAME and
	 * RESTART: RESUME runs the clock on, RESTART starts the match again at full health, EXIT GAME
	 * leaves story mode for the stats screen.
	 */
	@Test
	public void pauseMenuResumesRestartsAndExits() throws Exception {
		GameDriver.startToMainMenu();
		MatchDriver.startArcade(Globals.PLAYER_ELPULPO, Ilanguage.TXT_EASY);
		Fighter p2 = (Fighter) GameDriver.gameField("p2");
		assertTrue(MatchDriver.punch());
		// A landed punch lowers p2's health, so RESUME can be shown to keep it and RESTART to
		// restore it.
		assertTrue(MatchDriver.fightUntil(() -> p2.health < Globals.MAX_HEALTH, 3000));

		pause();
		int timer = Globals.roundCountdownTimer;
		Host.run(1000);
		// A second of host time under the pause menu leaves the round clock unchanged.
		assertEquals(timer, Globals.roundCountdownTimer);
		GameDriver.buttonCentre(Ilanguage.TXT_EXIT_GAME, -1);
		GameDriver.tapButton(Ilanguage.TXT_RESUME);
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_GAMEVIEW, 500));
		// After RESUME the clock must run down more than a second within two.
		assertTrue(MatchDriver.fightUntil(() -> Globals.roundCountdownTimer < timer - 1000, 2000));
		assertTrue(p2.health < Globals.MAX_HEALTH);

		pause();
		GameDriver.tapButton(Ilanguage.TXT_RESTART);
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_GAMEVIEW, 500));
		assertEquals(Globals.MAX_HEALTH, p2.health);
		assertEquals(1, GameDriver.gameField("curRoundNum"));
		// RESTART puts round 1 back with a clock above 149000 ms and no words typed.
		assertTrue(Globals.roundCountdownTimer > 149000);
		assertEquals(0, Globals.wordCount);

		pause();
		GameDriver.tapButton(Ilanguage.TXT_EXIT_GAME);
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == Menus.MNU_GAME_STATS && Menus.menuFadeState == 0, 10000));
		// EXIT GAME drops the game object and leaves story mode.
		assertEquals(null, App.pGame);
		assertFalse(Globals.gStoryMode);
	}

	/**
	 * Pausing the Activity in a match shows the suspend screen and holds the game clock, also
	 * after the Activity resumes, until a tap; then the match runs on where it was, unpaused.
	 */
	@Test
	public void suspendInAMatchHoldsTheClockUntilATap() throws Exception {
		GameDriver.startToMainMenu();
		MatchDriver.startArcade(Globals.PLAYER_ELPULPO, Ilanguage.TXT_EASY);
		// Plays on until the clock is below 140000, so the later check can tell a held clock from
		// a reset one.
		assertTrue(MatchDriver.fightUntil(() -> Globals.roundCountdownTimer < 140000, 15000));
		int timer = Globals.roundCountdownTimer;
		long gameTime = App.time_current;

		Host.controller.pause();
		assertEquals(1, App.suspended);
		Host.run(5000);
		Host.controller.resume();
		Host.run(2000);
		assertEquals(1, App.suspended);
		assertEquals(timer, Globals.roundCountdownTimer);
		// Five seconds paused and two after resume leave the round clock unchanged, and the
		// screen's corner is opaque black while suspended.
		assertEquals(0xff000000, Host.pixel(0, 0));

		Host.tap(App.canvas_midx, App.canvas_midy);
		assertEquals(0, App.suspended);
		// The tap clears the suspend; the round clock and time_current move less than 500 ms, so
		// the seven seconds away are not counted.
		assertTrue(timer - Globals.roundCountdownTimer < 500);
		assertTrue(App.time_current - gameTime < 500);
		assertEquals(App.GAMESTATE_GAMEVIEW, App.game_state);
		assertTrue(MatchDriver.fightUntil(() -> timer - Globals.roundCountdownTimer >= 1000, 2000));
	}

	/**
	 * Closes the tutorial popups open (the pause button is dead under them), taps the pause
	 * button where Game placed it and waits for the pause menu.
	 */
	private static void pause() throws Exception {
		// Loops because more than one tutorial popup can be up in turn.
		while ((Boolean) GameDriver.gameField("tutorialPause")) {
			GameDriver.closeTutorial();
		}
		// Taps the centre of the pause rectangle Game stores.
		int x = (Integer) GameDriver.gameField("pauseX") + (Integer) GameDriver.gameField("pauseW") / 2;
		int y = (Integer) GameDriver.gameField("pauseY") + (Integer) GameDriver.gameField("pauseH") / 2;
		Host.tap(x, y);
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_GAMEPAUSED
				&& Menus.menuCurrent == Menus.MNU_GAME_PAUSE && Menus.menuFadeState == 0, 2000));
	}
}
