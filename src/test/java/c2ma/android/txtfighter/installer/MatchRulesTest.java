/*
 * Plays arcade matches as El Pulpo through MatchDriver and GameDriver and checks damage, round and
 * achievement rules against the game's globals and fighter fields. Each test starts from a fresh
 * launch to the main menu.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.Host;

@RunWith(c2ma.android.J2MERunner.class)
public class MatchRulesTest {
	/**
	 * A punch deals El Pulpo's damage for the letters missed while typing its word: 15 with none,
	 * 12 with one, 3 with five (his table ends at four).
	 */
	@Test
	public void missedLettersLowerThePunch() throws Exception {
		GameDriver.startToMainMenu();
		MatchDriver.startArcade(Globals.PLAYER_ELPULPO, Ilanguage.TXT_EASY);
		Fighter p1 = (Fighter) GameDriver.gameField("p1");
		Fighter p2 = (Fighter) GameDriver.gameField("p2");
		int health = Globals.MAX_HEALTH;
		int typos = 0;
		// Each pair is {missed letters, damage}, taken in order, so p2's health falls to
		// MAX_HEALTH - 12 and then MAX_HEALTH - 15.
		int[][] missedDamage = { { 1, 12 }, { 5, 3 } };
		for (int[] md : missedDamage) {
			int missed = md[0];
			// Waiting for attackTimer to reach 0 keeps the last punch from overlapping the next
			// word.
			assertTrue(MatchDriver.fightUntil(() -> p1.attackTimer == 0 && MatchDriver.wordsReady(), 10000));
			String word = GameDriver.gameWord("attackWord");
			// The inserted letter is never the word's second letter, so every inserted letter
			// counts as a miss. Example: the word "kick" with one miss is typed as "kqick". A word
			// of one letter would make charAt(1) throw.
			char wrong = word.charAt(1) == 'q' ? 'z' : 'q';
			GameDriver.type(word.charAt(0) + "qqqqq".substring(0, missed).replace('q', wrong) + word.substring(1));
			typos += missed;
			// Typos add up across the match: 1 after the first word, 6 after the second.
			assertEquals(typos, Globals.typos);
			health -= md[1];
			int expected = health;
			assertTrue(MatchDriver.fightUntil(() -> p2.health == expected, 3000));
			assertEquals(md[1], p1.attackDamage);
		}
	}

	/**
	 * At MEDIUM the computer's punches, thrown at an idle player, each deal a value of its own
	 * punch table, not the kick's half again.
	 */
	@Test
	public void computerPunchesDealPunchDamage() throws Exception {
		GameDriver.startToMainMenu();
		MatchDriver.startArcade(Globals.PLAYER_ELPULPO, Ilanguage.TXT_MEDIUM);
		Fighter p2 = (Fighter) GameDriver.gameField("p2");
		java.util.Set<Integer> punch = new java.util.HashSet<>();
		// Rolls 0 through 4 collect every punch value for p2's fighter type.
		for (int roll = 0; roll <= 4; roll++) {
			punch.add(Fighter.GetDamageValue(Globals.ATTACK_PUNCH, Globals.gPlayerType2, roll));
		}
		// One-element arrays let the lambda change these counters, since a lambda can only capture
		// effectively final locals.
		int[] punches = { 0 };
		boolean[] punching = { false };
		assertTrue(MatchDriver.fightUntil(() -> {
			boolean now = p2.attackTimer > 0 && p2.attackType == Globals.ATTACK_PUNCH;
			// Only the change from not punching to punching counts, so a punch that lasts many
			// frames is checked once.
			if (now && !punching[0]) {
				assertTrue(p2.attackDamage + " of " + punch, punch.contains(p2.attackDamage));
				punches[0]++;
			}
			punching[0] = now;
			// The loop also stops when the round ends; the assert that follows then fails unless
			// three punches were seen.
			return punches[0] == 3 || Globals.gRoundOver;
		}, 60000));
		assertEquals(3, punches[0]);
	}

	/**
	 * Two story wins at EXPERT. The first goes to three rounds: round 1 won by KO, round 2 left
	 * to the clock goes to the healthier opponent, at 1-1 a third round follows and its KO wins
	 * the match. Its no-typo achievement leads from the stats to the achievement screen, then
	 * to the next story fight. That one, won 2-0 with no typo again, earns nothing anew: its
	 * stats lead straight on.
	 */
	@Test
	public void storyWinsTakeTwoRoundsAndAwardAnAchievementOnce() throws Exception {
		GameDriver.startToMainMenu();
		MatchDriver.startArcade(Globals.PLAYER_ELPULPO, Ilanguage.TXT_EXPERT);
		Fighter p1 = (Fighter) GameDriver.gameField("p1");
		Fighter p2 = (Fighter) GameDriver.gameField("p2");
		MatchDriver.punchOutRound();
		assertTrue(Globals.gWonRound);
		// A countdown still above 0 shows that round 1 ended by KO, not on time.
		assertTrue(Globals.roundCountdownTimer > 0);
		assertTrue(MatchDriver.nextRound());
		// Left idle, round 2 ends on time and is lost.
		MatchDriver.idleRound(p1, p2);
		assertFalse(Globals.gWonRound);
		assertTrue(MatchDriver.nextRound());
		MatchDriver.punchOutRound();
		assertTrue(Globals.gWonRound);
		// Winning round 3 ends the match at 2-1, so no next round starts.
		assertFalse(MatchDriver.nextRound());
		assertEquals(2, p1.wins);
		assertEquals(1, p2.wins);

		waitStats();
		assertTrue(Globals.gWonMatch);
		assertEquals(0, Globals.typos);
		// Exactly one achievement from this match, 37, makes the stats' next button lead to
		// MNU_ACHIEVEMENT.
		assertTrue(Globals.GetAchievement(37));
		assertEquals(1, Globals.GetMatchAchieveCount());
		int[] next = GameDriver.buttonCentre(-1, Menus.MNU_ACHIEVEMENT);
		Host.tap(next[0], next[1]);
		MatchDriver.waitMenu(Menus.MNU_ACHIEVEMENT);
		next = GameDriver.buttonCentre(-1, Menus.ACTION_PROGRESS_STORY);
		Host.tap(next[0], next[1]);
		assertTrue(GameDriver.runUntil(() -> App.game_state == App.GAMESTATE_GAMEVIEW, 15000));
		assertEquals(1, Globals.gStoryLevel);

		// p1 is read anew from the running Game for the second fight rather than reused.
		Fighter q1 = (Fighter) GameDriver.gameField("p1");
		// Every round must be won by punching; the loop ends when nextRound reports the match
		// over.
		do {
			MatchDriver.punchOutRound();
			assertTrue(Globals.gWonRound);
		} while (MatchDriver.nextRound());
		assertEquals(2, q1.wins);
		waitStats();
		assertEquals(0, Globals.typos);
		assertEquals(0, Globals.GetMatchAchieveCount());
		// buttonCentre throws unless the stats screen shows the button that progresses the story,
		// so no achievement screen comes between them.
		GameDriver.buttonCentre(-1, Menus.ACTION_PROGRESS_STORY);
	}

	private static void waitStats() {
		// Waits up to 15000 ms for the stats screen, with its fade ended.
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == Menus.MNU_GAME_STATS && Menus.menuFadeState == 0, 15000));
	}
}
