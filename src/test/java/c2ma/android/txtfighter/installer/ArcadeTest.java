/*
 * Plays whole matches through the touch screen. The tests walk the menus with taps, wait on the
 * game's static state between steps, and type attack words through MatchDriver. They then check
 * the fighters, the statistics, the save slot and the menus that follow a lost or won match. Waits
 * use runUntil or waitMenu with a game-time limit, and their results are asserted.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.Host;

@RunWith(c2ma.android.J2MERunner.class)
public class ArcadeTest {
	/**
	 * Arcade: a locked fighter cannot be picked, Amelie can; EASY shows the VS screen of her first
	 * story fight; the typed attack word makes her punch for 8 (her table, no letter missed).
	 * Left alone she loses both rounds on time, the stats count the one word, and the lost story
	 * match offers END GAME and TRY AGAIN, which starts the same fight again.
	 */
	@Test
	public void arcadeMatchLostOnTimeOffersTryAgain() throws Exception {
		GameDriver.startToMainMenu();
		GameDriver.tapButton(Ilanguage.TXT_PLAY);
		MatchDriver.waitMenu(Menus.MNU_PLAY);
		GameDriver.tapButton(Ilanguage.TXT_ARCADE);
		MatchDriver.waitMenu(Menus.MNU_CHARACTER);
		// Tapping the locked fighter's lock icon leaves the selection on PLAYER_ELPULPO.
		GameDriver.tapGraphic(MatchDriver.menuIcon("lockIcon", Globals.PLAYER_THREEDEE));
		Host.run(500);
		assertEquals(Globals.PLAYER_ELPULPO, MatchDriver.menuInt("sel_Char"));
		GameDriver.tapGraphic(MatchDriver.menuIcon("selectIcon", Globals.PLAYER_AMELIE));
		Host.run(500);
		assertEquals(Globals.PLAYER_AMELIE, MatchDriver.menuInt("sel_Char"));
		// The NEXT button is found by its target, MNU_DIFFICULTY, rather than by a text.
		int[] next = GameDriver.buttonCentre(-1, Menus.MNU_DIFFICULTY);
		Host.tap(next[0], next[1]);
		MatchDriver.waitMenu(Menus.MNU_DIFFICULTY);
		GameDriver.tapButton(Ilanguage.TXT_EASY);

		// Choosing EASY goes straight to the load state, with the story's first stage and opponent
		// already set.
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_LOADGAME, 1000));
		assertEquals(Globals.DIFFICULTY_EASY, Globals.gDifficulty);
		assertEquals(Globals.PLAYER_AMELIE, Globals.gPlayerType1);
		assertEquals(Globals.amelieStages[0], Globals.gSelectedStage);
		assertEquals(Globals.PLAYER_YUMI, Globals.gPlayerType2);
		assertTrue(Menus.vsLoaded);
		assertEquals(91 + Globals.PLAYER_AMELIE, MatchDriver.menuInt("vsTop"));
		assertEquals(98 + Globals.PLAYER_YUMI, MatchDriver.menuInt("vsBottom"));
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_GAMEVIEW, 10000));

		Fighter p1 = (Fighter) GameDriver.gameField("p1");
		Fighter p2 = (Fighter) GameDriver.gameField("p2");
		// punch reports whether the word was typed; the punch animation and then the damage follow
		// within game time.
		assertTrue(MatchDriver.punch());
		assertTrue(MatchDriver.fightUntil(() -> p1.animCode == Globals.ANIM_PUNCH, 1000));
		assertTrue(MatchDriver.fightUntil(() -> p2.health < Globals.MAX_HEALTH, 3000));
		assertEquals(Globals.MAX_HEALTH - 8, p2.health);

		// Each pass lets a round run out with no input, and nextRound says whether another round
		// starts; two lost rounds end the match.
		do {
			MatchDriver.idleRound(p1, p2);
		} while (MatchDriver.nextRound());
		assertEquals(0, p1.wins);
		assertEquals(2, p2.wins);
		// The check waits until the stats screen's fade-in has ended, which is when menuFadeState
		// is 0.
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == Menus.MNU_GAME_STATS && Menus.menuFadeState == 0, 15000));
		assertEquals(1, Globals.wordCount);
		assertEquals(1000 + 10000, Globals.GetScore());

		next = GameDriver.buttonCentre(-1, Menus.ACTION_PROGRESS_STORY);
		Host.tap(next[0], next[1]);
		MatchDriver.waitMenu(Menus.MNU_CAREER_RETRY);
		// This lookup only confirms that END GAME is on the retry menu; the position it returns is
		// not used.
		GameDriver.buttonCentre(Ilanguage.TXT_END_GAME, -1);
		GameDriver.tapButton(Ilanguage.TXT_TRY_AGAIN);
		// TRY AGAIN reloads the same pairing at story level 0.
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_LOADGAME, 2000));
		assertEquals(Globals.PLAYER_AMELIE, Globals.gPlayerType1);
		assertEquals(Globals.PLAYER_YUMI, Globals.gPlayerType2);
		assertEquals(0, Globals.gStoryLevel);
	}

	/**
	 * Instant match: an unlocked fighter against another on a fighter's stage, out of story
	 * mode. Won by KO in two rounds of typed attack words, it ends on the stats screen with every
	 * word counted, one VS win, and the career slot written with it; NEXT leads to the main menu
	 * through the screen of the achievement earned.
	 */
	@Test
	public void instantMatchWonByKoSavesTheCareer() throws Exception {
		GameDriver.startToMainMenu();
		GameDriver.tapButton(Ilanguage.TXT_PLAY);
		MatchDriver.waitMenu(Menus.MNU_PLAY);
		GameDriver.tapButton(Ilanguage.TXT_INSTANT);
		// INSTANT skips the character choice: the game picks an unlocked fighter, a different
		// opponent and a stage from 0 to 6.
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_LOADGAME, 1000));
		assertFalse(Globals.gStoryMode);
		assertTrue(Globals.gUnlocked[Globals.gPlayerType1]);
		assertNotEquals(Globals.gPlayerType1, Globals.gPlayerType2);
		assertTrue(Globals.gSelectedStage >= 0 && Globals.gSelectedStage <= 6);
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_GAMEVIEW, 10000));

		Fighter p1 = (Fighter) GameDriver.gameField("p1");
		int words = 0;
		do {
			// punchOutRound returns the number of words it typed to win the round by KO, with time
			// still left on the countdown.
			words += MatchDriver.punchOutRound();
			assertTrue(Globals.gWonRound);
			assertTrue(Globals.roundCountdownTimer > 0);
		} while (MatchDriver.nextRound());
		assertEquals(2, p1.wins);
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == Menus.MNU_GAME_STATS && Menus.menuFadeState == 0, 15000));
		assertEquals(words, Globals.wordCount);
		// Every word landed without a break, so the longest chain equals the total.
		assertEquals(words, Globals.highestWordChain);
		assertEquals(1, Globals.gVSMatchesWon);

		// The career slot is read field by field, in the order it was written; the skipped string
		// and int come before the three counts that are checked.
		DataStream career = new DataStream(App.loadData(App.SAVESLOT_CAREER));
		assertTrue(career.readBoolean());
		career.readString();
		career.readInt();
		assertEquals(1, career.readInt());
		assertEquals(0, career.readInt());
		assertEquals(1, career.readInt());

		// NEXT on the stats screen leads to the achievement screen, and NEXT there leads to the
		// main menu.
		int[] next = GameDriver.buttonCentre(-1, Menus.MNU_ACHIEVEMENT);
		Host.tap(next[0], next[1]);
		MatchDriver.waitMenu(Menus.MNU_ACHIEVEMENT);
		next = GameDriver.buttonCentre(-1, Menus.ACTION_PROGRESS_STORY);
		Host.tap(next[0], next[1]);
		MatchDriver.waitMenu(Menus.MNU_MAIN);
	}
}
