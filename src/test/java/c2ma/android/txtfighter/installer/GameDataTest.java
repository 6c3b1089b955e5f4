/*
 * Launches the game through Host, runs it to its main menu, then uses reflection to run Game's and
 * Fighter's own loaders on the installed data and check what they produce. Each test must call
 * startToMainMenu first, because that installs the data and lets the game finish starting up. The
 * helpers get and call read private fields and invoke private no-argument methods. Each test
 * changes global settings and restores them in a finally block, so later tests see the values the
 * launch left.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.BitSet;
import java.util.TreeSet;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import c2ma.android.Host;

/**
 * The committed data/ folder, read by the game's own code: the word lists deal, the fighter
 * frames decode (FrameworkTest's start checks that the fonts cover every text).
 */
@RunWith(c2ma.android.J2MERunner.class)
public class GameDataTest {
	/**
	 * The media info provider gives every sound a 60000 ms duration and no preparation delay, so
	 * playback never fails for lack of media. The loop may end on its 20000 ms limit without
	 * reaching the menu; the two asserts then report which condition failed. The last 1500 ms let
	 * the menu settle.
	 */
	private static void startToMainMenu() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Host.installData();
		Host.launch();
		for (int t = 0; t < 20000 && !(App.game_state == App.GAMESTATE_MENUS && Menus.menuCurrent == Menus.MNU_MAIN); t += Host.FRAME) {
			Host.run(Host.FRAME);
		}
		assertEquals(App.GAMESTATE_MENUS, App.game_state);
		assertEquals(Menus.MNU_MAIN, Menus.menuCurrent);
		Host.run(1500);
	}

	/**
	 * getDeclaredField does not search superclasses, so name must be declared on o's runtime class
	 * itself.
	 */
	private static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Only a declared method with no parameters is found; an exception thrown inside it arrives
	 * wrapped in InvocationTargetException.
	 */
	private static void call(Object o, String name) throws Exception {
		Method m = o.getClass().getDeclaredMethod(name);
		m.setAccessible(true);
		m.invoke(o);
	}

	/** Whether the word that Game dealt in field name (length name + "Len") is in the list. */
	private static boolean dealtFrom(Game game, String name, byte[][] list, int count) throws Exception {
		// The word's buffer can hold more bytes than the word, so it is cut to the length field
		// before Arrays.equals, which needs an exact match with a list entry. Example: a 16-byte
		// buffer with a length field of 5 compares its first 5 bytes only.
		byte[] word = Arrays.copyOf((byte[]) get(game, name), (Integer) get(game, name + "Len"));
		for (int w = 0; w < count; w++) {
			if (Arrays.equals(list[w], word)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For every language slot and difficulty, Game loads its two word lists and deals the
	 * attack word from list gDifficulty, the defence and special words from the next, harder one,
	 * with three different first letters.
	 */
	@Test
	public void everyWordListDealsThreeWordsWithDifferentFirstLetters() throws Exception {
		startToMainMenu();
		Game game = new Game();
		int lang = App.langSelect;
		int difficulty = Globals.gDifficulty;
		int gameType = Globals.gGameType;
		// gGameType is held at 0 for the whole loop and restored afterwards.
		Globals.gGameType = 0;
		try {
			// Six language slots times four difficulties give 24 loads of the lists.
			for (App.langSelect = 0; App.langSelect < 6; App.langSelect++) {
				for (Globals.gDifficulty = 0; Globals.gDifficulty < 4; Globals.gDifficulty++) {
					call(game, "LoadWordLists");
					byte[][][] lists = (byte[][][]) get(game, "wordList");
					int[] counts = (int[]) get(game, "wordListCount");
					// The deal retries without limit: a list with fewer first letters would hang.
					for (int l = Globals.gDifficulty; l <= Globals.gDifficulty + 1; l++) {
						BitSet firsts = new BitSet();
						for (int w = 0; w < counts[l]; w++) {
							// Only the first byte of each word counts here; an empty entry would
							// throw ArrayIndexOutOfBoundsException.
							firsts.set(lists[l][w][0]);
						}
						assertTrue("language " + App.langSelect + ", list " + l, firsts.cardinality() >= 3);
					}
					// Ten deals per setting are checked, 240 in all.
					for (int deal = 0; deal < 10; deal++) {
						call(game, "ChangeWordSet");
						byte a = ((byte[]) get(game, "attackWord"))[0];
						byte d = ((byte[]) get(game, "defenseWord"))[0];
						byte s = ((byte[]) get(game, "specialWord"))[0];
						assertTrue(a >= 'a' && a <= 'z' && d >= 'a' && d <= 'z' && s >= 'a' && s <= 'z');
						assertTrue(a != d && a != s && d != s);
						// The attack word must come from list gDifficulty; the defence and special
						// words must come from list gDifficulty + 1.
						int l = Globals.gDifficulty;
						assertTrue(dealtFrom(game, "attackWord", lists[l], counts[l]));
						assertTrue(dealtFrom(game, "defenseWord", lists[l + 1], counts[l + 1]));
						assertTrue(dealtFrom(game, "specialWord", lists[l + 1], counts[l + 1]));
					}
				}
			}
		} finally {
			App.langSelect = lang;
			Globals.gDifficulty = difficulty;
			Globals.gGameType = gameType;
		}
	}

	/**
	 * Every frame that the 18 animations of each full and reduced fighter set use decodes with
	 * Fighter's own decoder to width x height pixels: its runs end exactly where the frame's data
	 * ends.
	 */
	@Test
	public void everyFighterFrameDecodesToWidthTimesHeightPixels() throws Exception {
		startToMainMenu();
		int heap = Config.heapsize;
		try {
			// Below 48 the reduced set (assets 255..261) loads, from 48 the full one (248..254).
			for (int h : new int[] { 64, 16 }) {
				Config.heapsize = h;
				for (int type = 0; type < 7; type++) {
					Fighter f = new Fighter(type);
					f.LoadAnimations();
					int w = (Integer) get(f, "frmWidth");
					int hgt = (Integer) get(f, "frmHeight");
					byte[] data = (byte[]) get(f, "animFileData");
					int[] addr = (int[]) get(f, "addrFrames");
					short[][] anims = (short[][]) get(f, "animations");
					assertTrue(anims.length >= Globals.NUM_ANIMS);
					// ends holds every frame's start address plus data.length, so
					// ends.higher(start) is where the next frame begins, or the end of the data
					// for the last frame. Example: with starts 0, 120 and 300 and 410 bytes of
					// data, the frame at 120 must leave frmPtr at 300, and the frame at 300 must
					// leave it at 410.
					TreeSet<Integer> ends = new TreeSet<Integer>();
					for (int a : addr) {
						ends.add(a);
					}
					ends.add(data.length);
					// A frame id that several animations share is decoded and checked only once.
					TreeSet<Short> done = new TreeSet<Short>();
					for (int a = 0; a < Globals.NUM_ANIMS; a++) {
						assertTrue(anims[a].length >= 1);
						f.StartAnimation(a);
						for (int frame = 0; frame < anims[a].length; frame++) {
							if (done.add(anims[a][frame])) {
								// curFrame is pointed at this frame before UnpackNextFrame runs.
								f.curFrame = frame;
								f.UnpackNextFrame();
								// Only the low 12 bits of the animation entry index addrFrames.
								int start = addr[anims[a][frame] & 0xfff];
								assertEquals("fighter " + type + ", anim " + a + ", frame " + frame, (int) ends.higher(start), get(f, "frmPtr"));
								Image img = (Image) get(f, "testImg");
								assertNotNull(img);
								assertEquals(w, img.getWidth());
								assertEquals(hgt, img.getHeight());
							}
						}
					}
				}
			}
		} finally {
			// Restores the heap size even when an assertion fails, because Config is shared by
			// every later test.
			Config.heapsize = heap;
		}
	}
}
