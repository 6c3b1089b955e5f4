/*
 * Covers the framework around the game: the start sequence to the main menu with its splash
 * screens, buttons, demo property, texts, fonts and URL properties; language files and locale
 * choice; touches sampled between frames; save slots across Activity recreation; suspend on pause;
 * exit through BACK; and URL buttons that open ACTION_VIEW Intents. Most tests reach the main menu
 * with GameDriver.startToMainMenu, then read the static fields of App, Menus, Globals and Config
 * directly. Pixel checks read the 240x320 screen bitmap through Host.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import c2ma.android.Host;

@RunWith(c2ma.android.J2MERunner.class)
public class FrameworkTest {
	private static final int WHITE = 0xffffffff, BLACK = 0xff000000;

	/**
	 * The start runs INIT, LOADMENU, MENUS and draws in turn the company logo, the two splash
	 * images and the load screen; it ends on the main menu with PLAY, HELP and the demo's
	 * more-games button drawn where Menus put them, the shipped C2M-Demo leaving demo mode on,
	 * every text of the language file, covered by the glyphs of all three fonts, and the URL
	 * property of each language code.
	 */
	@Test
	public void startReachesTheMainMenu() throws Exception {
		// The shadow MediaPlayer gets a 60 s duration for every source, so the game's music can be
		// prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Host.installData();
		Host.launch();
		ArrayList<Integer> states = new ArrayList<Integer>();
		ArrayList<Integer> splashes = new ArrayList<Integer>();
		ArrayList<Integer> corners = new ArrayList<Integer>();
		// the screen as last drawn in each splash stage (App.loadDisplay 0..3)
		Bitmap[] stage = new Bitmap[4];
		// Runs frame by frame for up to 20 s of game time, and stops as soon as the menus state is
		// reached.
		for (int t = 0; t < 20000 && App.game_state != App.GAMESTATE_MENUS; t += Host.FRAME) {
			Host.run(Host.FRAME);
			// Only changes are recorded, so the list holds each state once, in the order seen.
			if (states.isEmpty() || states.get(states.size() - 1) != App.game_state) {
				states.add(App.game_state);
			}
			if (splashes.isEmpty() || splashes.get(splashes.size() - 1) != App.loadDisplay) {
				splashes.add(App.loadDisplay);
				// The top-left pixel is taken on the first frame of each splash stage, which tells
				// the white backgrounds from the black ones.
				corners.add(Host.pixel(0, 0));
			}
			if (App.game_state != App.GAMESTATE_MENUS) {
				// Overwritten on every frame, so each slot keeps the last frame drawn in its stage
				// before the menus replace it.
				stage[App.loadDisplay] = Host.screen().copy(Bitmap.Config.ARGB_8888, false);
			}
		}
		assertEquals(Arrays.asList(App.GAMESTATE_INIT, App.GAMESTATE_LOADMENU, App.GAMESTATE_MENUS), states);
		assertEquals(Arrays.asList(0, 1, 2, 3), splashes);
		assertEquals(Arrays.asList(WHITE, WHITE, BLACK, BLACK), corners);

		byte[] png = Files.readAllBytes(GameDriver.dataFile("logo.png").toPath());
		Bitmap logo = BitmapFactory.decodeByteArray(png, 0, png.length);
		// Picks a pixel 10 in from the logo's left edge and halfway down. The logo is centred at
		// (120, 160), so for a 100x40 logo this pixel shows at (80, 160).
		int lx = 10, ly = logo.getHeight() / 2;
		assertEquals(logo.getPixel(lx, ly), stage[0].getPixel(120 - logo.getWidth() / 2 + lx, 160 - logo.getHeight() / 2 + ly));
		assertEquals(WHITE, stage[0].getPixel(0, 0));
		assertEquals(WHITE, stage[1].getPixel(0, 0));
		// (60, 160) lies on the splash picture rather than on the plain background.
		assertNotEquals(WHITE, stage[1].getPixel(60, 160));
		assertEquals(BLACK, stage[2].getPixel(0, 0));
		assertNotEquals(BLACK, stage[2].getPixel(60, 160));
		// hourglass above the middle; the bar below it is full, as its raw counter is clamped
		assertNotEquals(BLACK, stage[3].getPixel(120, 160 - 16));
		// The bar's fill colour runs from x 42 to 199, and x 204 is past its end and black.
		assertEquals(0xffff8000, stage[3].getPixel(42, 180));
		assertEquals(0xffff8000, stage[3].getPixel(199, 180));
		assertEquals(BLACK, stage[3].getPixel(204, 180));

		// Another 1.5 s lets the main menu finish coming in.
		Host.run(1500);
		assertEquals(Menus.MNU_MAIN, Menus.menuCurrent);
		assertNotEquals(BLACK, Host.pixel(120, 20));
		// centre tiles of the blue button, off and lit
		int[] faces = { BoxImage.createBoxImage(imagelabels.IMG_QVGA_BUTTON_BLUE_OFF, 0x20050).pixelData_int[8][36], BoxImage.createBoxImage(imagelabels.IMG_QVGA_BUTTON_BLUE_ON, 0x20050).pixelData_int[8][36] };
		for (int[] c : new int[][] { GameDriver.buttonCentre(Ilanguage.TXT_PLAY, -1), GameDriver.buttonCentre(Ilanguage.TXT_HELP_INSTRUCTIONS, -1),
				GameDriver.buttonCentre(-1, Menus.ACTION_LAUNCH_URL) }) {
			// A point 70 pixels left of a button's centre lies on its face, which may show either
			// state depending on whether the button is lit.
			int face = Host.pixel(c[0] - 70, c[1]);
			assertTrue(Integer.toHexString(face), face == faces[0] || face == faces[1]);
			// Past the button's left edge, at half of Gfx.size_data[2] plus 8 from the centre, the
			// menu background colour shows.
			assertEquals(Menus.menu_Col, Host.pixel(c[0] - Gfx.size_data[2] / 2 - 8, c[1]));
		}

		Context app = RuntimeEnvironment.getApplication();
		// C2M-Demo comes from the property resource, and its shipped value turns demo mode on.
		assertEquals(app.getString(R.string.property_C2M_Demo), Config.getAppProperty("C2M-Demo"));
		assertTrue(Config.demomode);
		assertEquals(App.dictionary(42), Config.moregamestr);

		List<String> lines = Files.readAllLines(GameDriver.dataFile("language").toPath(), StandardCharsets.UTF_8);
		// Texts follow the [en_GB] header line in id order, with \n escapes standing for line
		// breaks.
		int first = lines.indexOf("[en_GB]") + 1;
		for (int id = 0; id < BoxALApplication.NUM_STRINGS; id++) {
			assertFalse("text " + id, App.dictionary(id).isEmpty());
			assertEquals(lines.get(first + id).replace("\\n", "\n"), App.dictionary(id));
			for (int font = 0; font < Globals.NUM_FONTS; font++) {
				for (String s : new String[] { App.dictionary(id), App.dictionary(id).toUpperCase() }) {
					// getFromString leaves 0 where no glyph is
					byte[] text = Gfx.hfont[font].getFromString(s);
					// The first four bytes of getFromString's result come before the glyphs, so
					// byte i holds the glyph for character i − 4. Each text is tried as written
					// and in upper case.
					for (int i = 4; i < text.length; i++) {
						assertNotEquals("font " + font + ", text " + id + ": no glyph for " + s.charAt(i - 4), 0, text[i]);
					}
				}
			}
		}
		// Every code in babble_languages has a property_C2M_URL_ string, which Config returns as
		// C2M-URL-<code>.
		for (String code : App.babble_languages) {
			int res = app.getResources().getIdentifier("property_C2M_URL_" + code, "string", app.getPackageName());
			assertEquals(app.getString(res), Config.getAppProperty("C2M-URL-" + code));
		}
	}

	/**
	 * Every dialect of the file is available; the device language picks its slot when the file
	 * holds it, else slot 0; the texts follow babdialect, with \n as a line break.
	 */
	@Test
	public void languageDialectsLocaleAndLineBreaks() throws Exception {
		// The Activity is built but not created, so no MIDlet starts and only the instance is set.
		c2ma.android.J2MEProxy.instance = Robolectric.buildActivity(J2MEProxy.class).get();
		StringBuilder text = new StringBuilder();
		for (String code : new String[] { "en_GB", "fr_FR" }) {
			text.append("[").append(code).append("]\n");
			for (int id = 0; id < BoxALApplication.NUM_STRINGS; id++) {
				// Each text is "<code> <id>", and text 14 also gets an escaped line break and a
				// second line, for example "fr_FR 14\nsecond".
				text.append(code).append(' ').append(id).append(id == 14 ? "\\nsecond" : "").append('\n');
			}
		}
		// Written to the path GameDriver.dataFile gives, replacing any language file already
		// there.
		File file = GameDriver.dataFile("language");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

		Locale device = Locale.getDefault();
		try {
			// fr_FR is the second section, so a French default picks slot 1; Italian has no
			// section and falls back to slot 0.
			Locale.setDefault(Locale.FRANCE);
			assertEquals(1, App.checkForceLocale());
			Locale.setDefault(Locale.ITALY);
			assertEquals(0, App.checkForceLocale());
		} finally {
			// The default locale is JVM-wide, so the original is restored even when an assertion
			// fails.
			Locale.setDefault(device);
		}
		assertTrue(App.langAvailable[1]);
		// Only the two sections written above are available.
		assertFalse(App.langAvailable[2]);

		// Loads dialect 1, where text 14's escape has become a real newline.
		App.bab_init("/language", null, 1);
		assertEquals("fr_FR 14\nsecond", App.dictionary(14));
		// Changing babdialect switches the texts at once, without loading the file again.
		App.babdialect = 0;
		assertEquals("en_GB 330", App.dictionary(330));
	}

	/**
	 * A press and a release that arrive between two frames still press the button (the game
	 * samples touch once per frame), and the button's click effect plays.
	 */
	@Test
	public void pressAndReleaseWithinOneFramePressTheButtonWithAClick() throws Exception {
		GameDriver.startToMainMenu();
		int[] help = GameDriver.buttonCentre(Ilanguage.TXT_HELP_INSTRUCTIONS, -1);
		// Both events are sent before any frame runs, so the game sees them between the same two
		// frames.
		Host.touch(MotionEvent.ACTION_DOWN, help[0], help[1]);
		Host.touch(MotionEvent.ACTION_UP, help[0], help[1]);
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == Menus.MNU_HELP, 2000));
		// Either click sample counts: the check accepts snd_14 or snd_15 played by the sound pool.
		assertTrue(shadowOf(Snd.pool).wasPathPlayed(GameDriver.dataFile("snd_14.wav").getPath())
				|| shadowOf(Snd.pool).wasPathPlayed(GameDriver.dataFile("snd_15.wav").getPath()));
	}

	/**
	 * The slots the game writes at its start and one written here are read back after the
	 * Activity is recreated; a slot never written reads as null.
	 */
	@Test
	public void slotsOutliveTheActivity() throws Exception {
		GameDriver.startToMainMenu();
		// The table-game slot is not written at start, so it reads as null until it is saved here.
		assertNull(App.loadData(App.SAVESLOT_TABLEGAME));
		byte[] data = { 1, 2, 3, -4 };
		assertTrue(App.saveData(App.SAVESLOT_TABLEGAME, data));

		// Recreating destroys and rebuilds the Activity, so the reads below come from storage
		// rather than from the old Activity.
		Host.controller.recreate();
		// The general slot begins with SAVE_VERSION, and the career slot written at start holds a
		// single 0.
		assertArrayEquals(new byte[] { App.SAVE_VERSION, 1, 1, 1, 0 }, App.loadData(App.SAVESLOT_GENERAL));
		assertArrayEquals(new byte[] { 0 }, App.loadData(App.SAVESLOT_CAREER));
		assertArrayEquals(data, App.loadData(App.SAVESLOT_TABLEGAME));
	}

	/**
	 * Pausing the Activity on the main menu suspends the game: the music pauses, game time stands
	 * still, and after the resume the suspend screen stays until a tap, which restarts the music
	 * and the clock.
	 */
	@Test
	public void pauseShowsTheSuspendScreenUntilATap() throws Exception {
		GameDriver.startToMainMenu();
		MediaPlayer music = Snd.music;
		assertTrue(music.isPlaying());
		long gameTime = App.time_current;

		// Pausing suspends the game at once: suspended becomes 1 and the music stops.
		Host.controller.pause();
		assertEquals(1, App.suspended);
		assertFalse(music.isPlaying());
		// Five seconds of looper time while paused, and then two more after the resume, leave the
		// game clock where it was.
		Host.run(5000);
		Host.controller.resume();
		Host.run(2000);
		assertEquals(1, App.suspended);
		assertEquals(gameTime, App.time_current);
		assertFalse(music.isPlaying());
		// The suspend screen shows a black top-left pixel.
		assertEquals(0xff000000, Host.pixel(0, 0));

		// The tap itself spans four frames, so the clock moves on by only about 160 ms, well under
		// 500 ms.
		Host.tap(120, 160);
		assertEquals(0, App.suspended);
		assertTrue(music.isPlaying());
		assertTrue(App.time_current - gameTime < 500);
	}

	/**
	 * BACK on the main menu asks to exit; YES ends the Activity and the app's process.
	 */
	@Test
	public void backThenYesEndsTheActivityAndProcess() throws Exception {
		GameDriver.startToMainMenu();
		Host.key(KeyEvent.KEYCODE_BACK);
		// The exit popup counts as shown once its fade has ended.
		assertTrue(GameDriver.runUntil(() -> Menus.popupActive && Menus.menuFadeState == 0, 2000));
		// The process is killed only after YES is chosen.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		GameDriver.tapButton(Ilanguage.TXT_YES);
		assertTrue(GameDriver.runUntil(() -> Host.controller.get().isFinishing(), 2000));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * The main menu's more-games button opens the language's URL property with ACTION_VIEW, and
	 * the social button's two children open their pages; an empty URL opens nothing.
	 */
	@Test
	public void moreGamesAndSocialButtonsOpenTheirUrls() throws Exception {
		GameDriver.startToMainMenu();
		int[] more = GameDriver.buttonCentre(-1, Menus.ACTION_LAUNCH_URL);
		Host.tap(more[0], more[1]);
		ShadowActivity activity = shadowOf(Host.controller.get());
		Intent intent = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The more-games URL is the en_GB one, matching the language in use.
		assertEquals(Uri.parse(Config.getAppProperty("C2M-URL-en_GB")), intent.getData());

		// The social button rolls its children out, and the second of waiting lets them reach
		// their places before they are tapped.
		GameDriver.tapGraphic(Globals.GFX_MENUBUTTON_SOCIAL);
		Host.run(1000);
		int[] links = { Menus.ACTION_LAUNCH_FACEBOOK, Menus.ACTION_LAUNCH_TWITTER };
		String[] urls = { "http://www.social.example/studio", "http://www.microblog.example/studio" };
		for (int i = 0; i < 2; i++) {
			int[] c = GameDriver.buttonCentre(-1, links[i]);
			Host.tap(c[0], c[1]);
			intent = activity.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.parse(urls[i]), intent.getData());
		}

		// An empty URL starts no Activity, so the queue stays empty.
		BoxALApplication.launchBrowserURL("");
		assertNull(activity.getNextStartedActivity());
	}
}
