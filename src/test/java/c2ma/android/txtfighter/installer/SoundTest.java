/*
 * Checks the menu sound through Robolectric's MediaPlayer and SoundPool shadows: track 11 plays
 * from snd_11.wav at the main menu. The MENU key opens Options, where the music button releases
 * the player and saves the flag in slot 0, and with sound off a back tap plays none of snd_14 to
 * snd_16. When the menu's sound files are deleted after start, moving between menus still works:
 * the track number is kept but no player is made.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import c2ma.android.Host;

@RunWith(c2ma.android.J2MERunner.class)
public class SoundTest {
	@Test
	public void mainMenuPlaysMusic11() throws Exception {
		GameDriver.startToMainMenu();
		assertEquals(11, Snd.musicTrack);
		assertEquals(DataSource.toDataSource(GameDriver.dataFile("snd_11.wav").getPath()), shadowOf(Snd.music).getDataSource());
		assertTrue(Snd.music.isPlaying());
	}

	/**
	 * MUSIC off in Options stops the music and is saved in slot 0; with SOUND off a button tap
	 * plays no effect.
	 */
	@Test
	public void musicAndSoundOffSilenceTheGame() throws Exception {
		GameDriver.startToMainMenu();
		MediaPlayer music = Snd.music;
		// The MENU key opens Options; the wait includes the end of the fade, so the taps hit its
		// buttons.
		Host.key(KeyEvent.KEYCODE_MENU);
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == Menus.MNU_OPTIONS && Menus.menuFadeState == 0, 2000));

		GameDriver.tapButton(45);
		assertEquals(0, App.musicFlag);
		// Turning music off releases the player: Snd.music becomes null and the old player ends in
		// END.
		assertNull(Snd.music);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertEquals(0, App.loadData(App.SAVESLOT_GENERAL)[App.SD_MUSIC]);

		GameDriver.tapButton(47);
		assertEquals(0, App.soundFlag);
		SoundPool pool = Snd.pool;
		shadowOf(pool).clearPlayed();
		// The back tap with sound off must play none of snd_14, snd_15 or snd_16.
		int[] back = GameDriver.buttonCentre(-1, Menus.MNU_MAIN);
		Host.tap(back[0], back[1]);
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == Menus.MNU_MAIN, 2000));
		for (int id = 14; id <= 16; id++) {
			assertFalse(shadowOf(pool).wasPathPlayed(GameDriver.dataFile("snd_" + id + ".wav").getPath()));
		}
	}

	/**
	 * With the menu music and click files gone the menus still work, silently.
	 */
	@Test
	public void missingSoundFilesAreSkipped() throws Exception {
		GameDriver.startToMainMenu();
		for (int id : new int[] { 10, 11, 14, 15, 16 }) {
			// Each delete must succeed, so the files existed after start and are gone before the
			// menus are used.
			assertTrue(GameDriver.dataFile("snd_" + id + ".wav").delete());
		}
		Host.key(KeyEvent.KEYCODE_MENU);
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == Menus.MNU_OPTIONS && Menus.menuFadeState == 0, 2000));
		int[] back = GameDriver.buttonCentre(-1, Menus.MNU_MAIN);
		Host.tap(back[0], back[1]);
		assertTrue(GameDriver.runUntil(() -> Menus.menuCurrent == Menus.MNU_MAIN, 2000));
		// The main menu still records track 11, but with its file gone no player is made.
		assertEquals(11, Snd.musicTrack);
		assertNull(Snd.music);
	}
}
