/*
 * Provides static helpers, shared by several tests, that act on the game's live static state
 * through reflection. runUntil advances Host one FRAME at a time while polling a condition.
 * buttonCentre and tapGraphic search Button's static table and probe ContainsPoint over the whole
 * canvas to find a point to tap. keyCentre rebuilds the touch keyboard's layout from Game fields.
 * type, waitForWords and closeTutorial build on these to play a fight. startToMainMenu must run
 * before the others, since they read App.pGame and the button table that the launch sets up.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;

import c2ma.android.Host;

/**
 * Drives the launched game for the framework and sound tests: start to the main menu, run
 * until a condition holds, find and tap the game's own buttons.
 */
final class GameDriver {
	/**
	 * Used as lambdas. A lambda that reads gameField must turn its checked exceptions into
	 * AssertionError itself, as waitForWords does.
	 */
	interface Condition {
		boolean holds();
	}

	private GameDriver() {
	}

	/**
	 * Data in place, every sound file playable for ShadowMediaPlayer, the game launched and run
	 * until its main menu has finished sliding in.
	 */
	static void startToMainMenu() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Host.installData();
		Host.launch();
		// Fails the test if the main menu is not reached within 20000 ms.
		assertTrue(runUntil(() -> App.game_state == App.GAMESTATE_MENUS && Menus.menuCurrent == Menus.MNU_MAIN, 20000));
		Host.run(1500);
	}

	/**
	 * Runs frames until cond holds (true) or ms have passed (false).
	 */
	static boolean runUntil(Condition cond, int ms) {
		// The condition is polled before each frame, so one that already holds costs no time, and
		// once more after the last frame. With ms 0 the result is a single check. Only the FRAME
		// steps of this loop count towards ms.
		for (int t = 0; t < ms; t += Host.FRAME) {
			if (cond.holds()) {
				return true;
			}
			Host.run(Host.FRAME);
		}
		return cond.holds();
	}

	static File dataFile(String name) {
		return new File(c2ma.android.J2MEProxy.getDataFolder(), name);
	}

	/**
	 * The centre of the enabled button whose text is dictionary id textID, or when textID is -1
	 * of the one that fires actionID (option buttons, whose actionID is an option, left out),
	 * from the game's own button table.
	 */
	static int[] buttonCentre(int textID, int actionID) throws Exception {
		// buttonList is a static field, read with a null instance; its null slots are skipped.
		for (Button b : (Button[]) field("buttonList").get(null)) {
			// With textID 0 or more only the text must match; with -1 only actionID is compared,
			// and option buttons are excluded. buttonCentre(-1, 41), for example, ignores text.
			if (b == null || (textID >= 0 ? field("textID").getInt(b) != textID
					: field("actionID").getInt(b) != actionID || (field("flags").getInt(b) & Button.BUTTONFLAG_OPTION) != 0)) {
				continue;
			}
			// A match that takes no touch or is disabled is passed over and the search goes on, so
			// a later button with the same text or action can be chosen.
			int[] c = centre(b);
			if (c != null && !field("disabled").getBoolean(b)) {
				return c;
			}
		}
		throw new AssertionError("no button " + textID + "/" + actionID + " on screen");
	}

	/**
	 * The middle of the screen area where b takes a touch, or null when it takes none.
	 */
	private static int[] centre(Button b) {
		// The 999 and -1 start values act as markers: x1 stays -1 when no pixel hits. Every canvas
		// pixel is probed with ContainsPoint, which takes 0 as its third argument. Example: hits
		// at x 10..49 and y 200..219 give the centre (29, 209), since integer division rounds
		// down.
		int x0 = 999, y0 = 999, x1 = -1, y1 = -1;
		for (int y = 0; y < App.canvas_height; y++) {
			for (int x = 0; x < App.canvas_width; x++) {
				if (b.ContainsPoint(x, y, 0)) {
					x0 = Math.min(x0, x);
					y0 = Math.min(y0, y);
					x1 = Math.max(x1, x);
					y1 = Math.max(y1, y);
				}
			}
		}
		return x1 < 0 ? null : new int[] { (x0 + x1) / 2, (y0 + y1) / 2 };
	}

	/**
	 * Matches the button by its dictionary text; throws AssertionError when no enabled button with
	 * that text takes a touch.
	 */
	static void tapButton(int textID) throws Exception {
		int[] c = buttonCentre(textID, -1);
		Host.tap(c[0], c[1]);
	}

	/**
	 * Taps the middle of the enabled button drawn with image gfx (such as the main menu's tools 19
	 * and social 20 buttons, which fire no action of their own).
	 */
	static void tapGraphic(int gfx) throws Exception {
		for (Button b : (Button[]) field("buttonList").get(null)) {
			// Unlike buttonCentre, option buttons are not excluded here; only the image id and the
			// disabled flag decide.
			if (b == null || field("gfx").getInt(b) != gfx || field("disabled").getBoolean(b)) {
				continue;
			}
			int[] c = centre(b);
			if (c != null) {
				Host.tap(c[0], c[1]);
				return;
			}
		}
		throw new AssertionError("no button with image " + gfx + " on screen");
	}

	/** A field of the running Game, App.pGame. */
	static Object gameField(String name) throws Exception {
		// The field is read from App.pGame, so the launch must already have created the running
		// game.
		Field f = Game.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(App.pGame);
	}

	/**
	 * The centre of the current layout's key that types chr, where Game.ScanTouchKeys finds it:
	 * its row counted from the keyboard's top edge, canvas height - keyRows * keyHeight -
	 * size_data[1], and keyX across.
	 */
	static int[] keyCentre(int chr) throws Exception {
		int[] keyChr = (int[]) gameField("keyChr");
		int h = (Integer) gameField("keyHeight");
		// Example: on a 320-pixel-high canvas with 4 rows of 40 and size_data[1] of 20, top is 320
		// - 160 - 20 = 140, and a key in row 2 is tapped at y 140 + 80 + 20 = 240.
		int top = App.canvas_height - (Integer) gameField("keyRows") * h - Gfx.size_data[1];
		// The first key whose character matches wins.
		for (int i = 0; i < (Integer) gameField("keyTotal"); i++) {
			if (keyChr[i] == chr) {
				return new int[] { ((int[]) gameField("keyX"))[i], top + ((int[]) gameField("keyR"))[i] * h + h / 2 };
			}
		}
		throw new AssertionError("no key " + (char) chr);
	}

	/**
	 * Runs until a fresh word set has dropped in with no word chosen, closing any tutorial popup
	 * that opens on the way.
	 */
	static void waitForWords() throws Exception {
		// The tutorial check sits inside the condition, so every poll of runUntil closes an open
		// popup. The 1000 ms that closeTutorial runs are not counted in the 10000 ms limit.
		assertTrue(runUntil(() -> {
			try {
				if ((Boolean) gameField("tutorialPause")) {
					closeTutorial();
				}
				return (Integer) gameField("timeSinceRoundStarted") >= 4000 && (Integer) gameField("selectedWord") == -1
						&& (Integer) gameField("wordDropTimer") == 0 && (Integer) gameField("wordCompleteTimer") == 0;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 10000));
	}

	/** The game's word in the byte array field name, of length field name + "Len". */
	static String gameWord(String name) throws Exception {
		// ISO-8859-1 maps each byte to exactly one char, so no byte fails to decode.
		return new String((byte[]) gameField(name), 0, (Integer) gameField(name + "Len"), "ISO-8859-1");
	}

	/**
	 * Taps the keys of text one by one, closing any tutorial popup first. A character that the
	 * current layout lacks is reached through the shift key (3) when upper case, else through
	 * the numbers and punctuation key (1); the layout reverts by itself after the key.
	 */
	static void type(String text) throws Exception {
		for (char ch : text.toCharArray()) {
			if ((Boolean) gameField("tutorialPause")) {
				closeTutorial();
			}
			try {
				// This call only probes: keyCentre throws AssertionError when the current layout
				// has no such key, and the catch then taps the switch key. Example: typing 'A' on
				// a lower-case layout fails the probe, taps the key of character 3, then taps 'A'.
				// If the key is still missing after the switch, the second keyCentre throws.
				keyCentre(ch);
			} catch (AssertionError e) {
				int[] c = keyCentre(ch >= 'A' && ch <= 'Z' ? 3 : 1);
				Host.tap(c[0], c[1]);
			}
			int[] c = keyCentre(ch);
			Host.tap(c[0], c[1]);
		}
	}

	/** Waits for a fresh word set, then types its attack word. */
	static void typeAttackWord() throws Exception {
		// The word set must be fresh before the attack word is read, or the word typed could
		// belong to the last set.
		waitForWords();
		type(gameWord("attackWord"));
	}

	/**
	 * Closes the tutorial popup that is open: waits out its second without touch, then taps
	 * its Next button (action 41). The next tutorial may open at once.
	 */
	static void closeTutorial() throws Exception {
		// Precondition: a popup must be open, or the test fails at once.
		assertTrue((Boolean) gameField("tutorialPause"));
		Host.run(1000);
		int[] c = buttonCentre(-1, 41);
		Host.tap(c[0], c[1]);
		// The check allows a new tutorial that opened at once, as long as its timer is still under
		// 1000 ms.
		assertTrue(!(Boolean) gameField("tutorialPause") || (Integer) gameField("tutorialPauseTimer") < 1000);
	}

	/**
	 * Looks up Button's declared fields, private or not, for the button searches.
	 */
	private static Field field(String name) throws Exception {
		Field f = Button.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
