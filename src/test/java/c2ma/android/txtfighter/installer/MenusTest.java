/*
 * Drives the main menu's screens through taps on the game's own buttons and checks what they
 * change: the options flags in the general slot, the reset popup and the fresh career it writes,
 * the help pages' scrolling, the About text, the ranking tabs and the achievement gallery. Private
 * state of Menus is read by reflection through get, and expected popup lines are built with the
 * game's own textSplitLines at the popup's width. Each screen is reached only after settle sees
 * the menu current and its fade finished. A last test checks the career slot's byte layout and
 * reads it back.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import c2ma.android.Host;

/**
 * The main menu's own screens, reached by tapping the game's buttons: options and reset, help
 * and about, rankings and the achievement gallery; and the career record they reset.
 */
@RunWith(c2ma.android.J2MERunner.class)
public class MenusTest {
	/**
	 * Reads a declared field by reflection, even a private one; the tests pass null for o because
	 * every field they read is static.
	 */
	private static Object get(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Opens a screen of the tools button (19) of the main menu: 22 options, 23 rankings, 21 about. */
	private static void openTool(int screen) throws Exception {
		// The tools graphic opens its own buttons, so the game runs for a second before the target
		// screen's button is looked up.
		GameDriver.tapGraphic(Globals.GFX_MENUBUTTON_TOOLS);
		Host.run(1000);
		// Buttons are found here by the screen they lead to; -1 stands for "no text id", the
		// opposite of buttonCentre(301, -1) further on.
		int[] c = GameDriver.buttonCentre(-1, screen);
		Host.tap(c[0], c[1]);
		settle(screen);
	}

	private static void settle(int screen) {
		// Waits up to 2000 ms for both the current menu and a finished fade, and fails the test
		// otherwise, so later taps and reads see the settled screen.
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == screen && Menus.menuFadeState == 0, 2000));
	}

	/** The lines the open popup shows, as the font bytes the game draws. */
	private static byte[][] popupLines() throws Exception {
		return lines((Vector_ByteArray) get(Menus.class, null, "popupText"));
	}

	/** The lines a popup of text id would show, split by the game's own wrapper. */
	private static byte[][] popupLinesOf(int text) throws Exception {
		Vector_ByteArray v = new Vector_ByteArray();
		// Wraps at the private popupW from start index 0, so the expected lines break exactly
		// where the open popup's lines do.
		Menus.textSplitLines(App.dictionary(text), (Integer) get(Menus.class, null, "popupW"), v, 0);
		return lines(v);
	}

	/**
	 * Copies the vector's byte lines into an array, so assertArrayEquals can compare popups line
	 * by line and byte by byte.
	 */
	private static byte[][] lines(Vector_ByteArray v) {
		byte[][] lines = new byte[v.size()][];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = v.elementAt(i);
		}
		return lines;
	}

	/**
	 * Options from the tools button: VOICE cycles off and on, previews the announcer and saves
	 * each value in slot 0. RESET asks first; YES writes a fresh career to
	 * slot 1, keeps the sound settings and says so.
	 */
	@Test
	public void optionsCycleVoiceAndResetTheCareer() throws Exception {
		GameDriver.startToMainMenu();
		openTool(Menus.MNU_OPTIONS);
		int[] voice = GameDriver.buttonCentre(301, -1);
		Host.tap(voice[0], voice[1]);
		// The general slot reads version, sound, music, voice, 0 (the order ProgressTest's preset
		// proves), so turning voice off turns only byte 3 from 1 to 0.
		assertEquals(0, App.voiceFlag);
		assertArrayEquals(new byte[] { App.SAVE_VERSION, 1, 1, 0, 0 }, App.loadData(App.SAVESLOT_GENERAL));
		// Clears the sound pool's history, so the check below sees only the announcer preview that
		// turning voice back on plays.
		shadowOf(Snd.pool).clearPlayed();
		Host.tap(voice[0], voice[1]);
		assertEquals(1, App.voiceFlag);
		assertArrayEquals(new byte[] { App.SAVE_VERSION, 1, 1, 1, 0 }, App.loadData(App.SAVESLOT_GENERAL));
		assertTrue(shadowOf(Snd.pool).wasPathPlayed(GameDriver.dataFile("annc_0.wav").getPath()));

		// progress that the reset must clear
		Globals.UnlockCharacter(Globals.PLAYER_YUMI);
		Globals.gAchieved[5] = true;
		Globals.gHiscores[9] = 123456;
		Globals.gMatchesPlayed = 3;
		GameDriver.tapButton(Ilanguage.TXT_RESET);
		assertTrue(GameDriver.runUntil(() -> Menus.popupActive, 1000));
		assertArrayEquals(popupLinesOf(Ilanguage.TXT_CONFIRM_RESET), popupLines());
		// The confirm popup alone clears nothing; the unlock set just above is still there until
		// YES.
		assertTrue(Globals.gUnlocked[Globals.PLAYER_YUMI]);

		// a word too wide for the popup, then a space, ends the text: the word alone is its line
		String wide = "W".repeat(40);
		Vector_ByteArray v = new Vector_ByteArray();
		Menus.textSplitLines(wide + " ", (Integer) get(Menus.class, null, "popupW"), v, 0);
		assertArrayEquals(new byte[][] { Gfx.hfont[0].getFromString(wide) }, lines(v));

		GameDriver.tapButton(Ilanguage.TXT_YES);
		assertArrayEquals(popupLinesOf(Ilanguage.TXT_GAME_WAS_RESET), popupLines());
		// The saved career is captured before the reference career is saved over the same slot 1,
		// then compared with a new career for "user" and 1, so every progress field set above must
		// be back at its default.
		byte[] saved = App.loadData(App.SAVESLOT_CAREER);
		Globals.InitializeNewCareer("user", 1);
		Globals.SaveCareerData();
		assertArrayEquals(App.loadData(App.SAVESLOT_CAREER), saved);
		// Reset leaves slot 0 alone, and voice is still on from the second tap.
		assertArrayEquals(new byte[] { App.SAVE_VERSION, 1, 1, 1, 0 }, App.loadData(App.SAVESLOT_GENERAL));
		GameDriver.tapButton(Ilanguage.TXT_OK);
		assertFalse(Menus.popupActive);
		assertEquals(Menus.MNU_OPTIONS, Menus.menuCurrent);
	}

	/**
	 * HELP opens each of its three pages, whose text scrolls under a drag and comes back to HELP;
	 * About, from the tools button, shows the MIDlet-Name property and "v" + MIDlet-Version.
	 */
	@Test
	public void helpPagesScrollAndAboutShowsNameAndVersion() throws Exception {
		GameDriver.startToMainMenu();
		GameDriver.tapButton(Ilanguage.TXT_HELP_INSTRUCTIONS);
		settle(Menus.MNU_HELP);
		int[] pages = { Ilanguage.TXT_HELP_MODES, Ilanguage.TXT_HELP_GAME_PLAY, Ilanguage.TXT_HELP_CAST };
		// MNU_HELP_0 + i numbers the three pages in button order, so page i's screen follows from
		// its index; each page opens at helpPos 0 and returns to HELP.
		for (int i = 0; i < 3; i++) {
			GameDriver.tapButton(pages[i]);
			settle(Menus.MNU_HELP_0 + i);
			assertTrue("page " + i, Menus.bTextScrolls);
			assertEquals(0, get(Menus.class, null, "helpPos"));
			// Drags upward from three quarters to one quarter of the text area, which scrolls the
			// text forward, so helpPos must rise above 0.
			int top = Menus.yTextStart + Menus.yTextLen / 4, bottom = Menus.yTextStart + Menus.yTextLen * 3 / 4;
			Host.drag(App.canvas_midx, bottom, App.canvas_midx, top);
			Host.run(1000);
			assertTrue((Integer) get(Menus.class, null, "helpPos") > 0);
			int[] back = GameDriver.buttonCentre(-1, Menus.MNU_HELP);
			Host.tap(back[0], back[1]);
			settle(Menus.MNU_HELP);
		}
		int[] back = GameDriver.buttonCentre(-1, Menus.MNU_MAIN);
		Host.tap(back[0], back[1]);
		settle(Menus.MNU_MAIN);
		Host.run(1500);

		openTool(Menus.MNU_ABOUT);
		Context app = RuntimeEnvironment.getApplication();
		// Both About strings come from the app's string resources, with the version prefixed by
		// "v"; the two vMenuText entries are those strings drawn in font 2.
		assertEquals(app.getString(R.string.property_MIDlet_Name), Config.jad_name);
		assertEquals("v" + app.getString(R.string.property_MIDlet_Version), Config.jad_version);
		assertArrayEquals(Gfx.hfont[2].getFromString(Config.jad_name), Menus.vMenuText.elementAt(0));
		assertArrayEquals(Gfx.hfont[2].getFromString(Config.jad_version), Menus.vMenuText.elementAt(1));
	}

	/** The pixels of the screen rows y..y+h-1. */
	private static int[] rows(int y, int h) {
		// Copies full-width rows into an array of canvas_width × h pixels, stride canvas_width,
		// starting at row y.
		int[] px = new int[App.canvas_width * h];
		Host.screen().getPixels(px, 0, App.canvas_width, 0, y, App.canvas_width, h);
		return px;
	}

	/**
	 * Rankings from the tools button open on the current difficulty's tab; each of the four
	 * tabs shows its own table (only EXPERT holds a score here). Skip opens the achievement
	 * gallery, which a drag scrolls to the next column.
	 */
	@Test
	public void rankingTabsAndGalleryScroll() throws Exception {
		GameDriver.startToMainMenu();
		// the best EXPERT score, as a won story would leave it
		Globals.gHiscores[3 * 10 + 9] = 123456;
		openTool(Menus.MNU_RANKING_SCORES);
		assertEquals(Globals.gDifficulty, Button.GetSelection());
		// The belt graphic, numbered 46 plus the current belt, is loaded once the rankings open.
		assertTrue(Gfx.IsLoaded(46 + Globals.GetBelt()));
		// the row of rank 1, which DrawGameRanking puts at mid-screen
		int[][] rank1 = new int[4][];
		int[] tabs = { Ilanguage.TXT_EASY, Ilanguage.TXT_MEDIUM, Ilanguage.TXT_HARD, Ilanguage.TXT_EXPERT };
		for (int d = 0; d < 4; d++) {
			GameDriver.tapButton(tabs[d]);
			assertEquals(d, Button.GetSelection());
			// Grabs one font-2 line of pixels at mid-screen, the rank-1 row, for each tab.
			rank1[d] = rows(App.canvas_midy, Gfx.hfont[2].getHeight());
		}
		// EASY, MEDIUM and HARD hold no scores and draw the same row; EXPERT's 123456 makes its
		// row differ.
		assertArrayEquals(rank1[0], rank1[1]);
		assertArrayEquals(rank1[0], rank1[2]);
		assertFalse(Arrays.equals(rank1[0], rank1[3]));

		int[] skip = GameDriver.buttonCentre(-1, Menus.MNU_RANKING_ACHIEVES);
		Host.tap(skip[0], skip[1]);
		settle(Menus.MNU_RANKING_ACHIEVES);
		assertEquals(0, get(Menus.class, null, "achX"));
		int width = (Integer) get(Menus.class, null, "achWid");
		// Drags from three quarters to one quarter of the screen's width along a row 1.5 achHgt
		// below achDrawY, inside the gallery, so it scrolls to the next column.
		int y = (Integer) get(Menus.class, null, "achDrawY") + (Integer) get(Menus.class, null, "achHgt") * 3 / 2;
		Host.drag(App.canvas_width * 3 / 4, y, App.canvas_width / 4, y);
		Host.run(1500);
		int x = (Integer) get(Menus.class, null, "achX");
		assertTrue(x > 0);
		// After the drag settles, achX is a whole number of columns: e.g. with achWid 120 it rests
		// at 120 or 240, never in between.
		assertEquals(0, x % width);
	}

	/**
	 * The career record (slot 1) as the game's save writes it, byte for byte, and
	 * read back by the game's load into the same fields.
	 */
	@Test
	public void careerRecordRoundTrip() throws Exception {
		// Makes the Activity without starting the game and installs it as
		// c2ma.android.J2MEProxy.instance before the save and load calls.
		c2ma.android.J2MEProxy.instance = Robolectric.buildActivity(J2MEProxy.class).get();
		Globals.InitializeNewCareer("Kim", 2);
		Globals.gMatchesPlayed = 17;
		Globals.gStoryMatchesWon = 5;
		Globals.gVSMatchesWon = 9;
		// Builds the expected slot 1 bytes: a started byte, the name as an int length 3 plus
		// UTF-16 chars, the four counters, one byte per flag, 40 ints of scores and a final int.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream layout = new DataOutputStream(bytes);
		layout.writeByte(1);
		layout.writeInt(3);
		layout.writeChars("Kim");
		for (int v : new int[] { 2, 17, 5, 9 }) {
			layout.writeInt(v);
		}
		boolean[][] flags = { Globals.gUnlocked, Globals.gAchieved, Globals.gWonWithCharDif };
		for (int f = 0; f < 3; f++) {
			// Pins the flag arrays at 7, 100 and 28 entries, so the layout written here matches
			// what SaveCareerData writes.
			assertEquals(new int[] { 7, 100, 28 }[f], flags[f].length);
			for (int i = 0; i < flags[f].length; i++) {
				// A different pattern for each array: f = 0 sets entries 0, 3, 6…, f = 1 sets 2,
				// 5, 8…, so arrays that are swapped or shifted fail the byte comparison.
				flags[f][i] = (i + f) % 3 == 0;
				layout.writeByte(flags[f][i] ? 1 : 0);
			}
		}
		for (int i = 0; i < 40; i++) {
			// Distinct scores such as 7, 1007, 2007 show the 40 ints are written in index order.
			Globals.gHiscores[i] = i * 1000 + 7;
			layout.writeInt(i * 1000 + 7);
		}
		layout.writeInt(12112010);

		Globals.SaveCareerData();
		assertArrayEquals(bytes.toByteArray(), App.loadData(App.SAVESLOT_CAREER));
		// Clones are taken because InitializeNewCareer below overwrites these arrays in place or
		// replaces them.
		boolean[][] saved = { Globals.gUnlocked.clone(), Globals.gAchieved.clone(), Globals.gWonWithCharDif.clone() };
		int[] hiscores = Globals.gHiscores.clone();

		Globals.InitializeNewCareer("user", 1);
		// Started is cleared by hand, so only LoadCareerData can set it back; the load must also
		// leave gDataChanged false.
		Globals.gCareerStarted = false;
		Globals.LoadCareerData();
		assertTrue(Globals.gCareerStarted);
		assertFalse(Globals.gDataChanged);
		assertEquals("Kim", Globals.gUserName);
		assertArrayEquals(new int[] { 2, 17, 5, 9 },
				new int[] { Globals.gPlayerSex, Globals.gMatchesPlayed, Globals.gStoryMatchesWon, Globals.gVSMatchesWon });
		assertArrayEquals(saved[0], Globals.gUnlocked);
		assertArrayEquals(saved[1], Globals.gAchieved);
		assertArrayEquals(saved[2], Globals.gWonWithCharDif);
		assertArrayEquals(hiscores, Globals.gHiscores);
	}
}
