/*
 * Writes a career slot with every character unlocked and match counts set, plus a general slot
 * with sound off, music on and voice off, straight into the app's files, then starts the game in
 * demo mode. The sound flags come from the general slot; the career keeps its defaults and its
 * slot is rewritten as a single 0 byte.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import c2ma.android.Host;

@RunWith(c2ma.android.J2MERunner.class)
public class ProgressTest {
	/**
	 * A start in demo mode over saved slots takes the sound settings of the general slot but
	 * not the career: the saved unlocks and counts stay unread and the career slot is
	 * written anew, not started.
	 */
	@Test
	public void demoStartLoadsTheSoundSettingsButNotTheCareer() throws Exception {
		// Fields follow the order SaveCareerData uses: started flag, name, sex, matches played,
		// story wins, VS wins, 7 unlocks, the achievements, 28 win flags, 40 scores and a final
		// int.
		DataStream career = new DataStream(DataStream.DATA_WRITE, App.SAVESLOT_CAREER);
		career.writeBoolean(true);
		career.writeString("user");
		career.writeInt(1);
		career.writeInt(9);
		career.writeInt(5);
		career.writeInt(4);
		boolean[] unlocked = new boolean[7];
		Arrays.fill(unlocked, true);
		career.writeBooleanArray(unlocked, 0, 7);
		career.writeBooleanArray(new boolean[Globals.NUM_ACHIEVEMENTS], 0, Globals.NUM_ACHIEVEMENTS);
		career.writeBooleanArray(new boolean[28], 0, 28);
		career.writeIntArray(new int[40], 0, 40);
		career.writeInt(12112010);
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// Saved as "save_" plus the slot number in the files directory, where the game reads its
		// slots at start.
		Files.write(new File(files, "save_" + App.SAVESLOT_CAREER).toPath(), career.getBuffer());
		Files.write(new File(files, "save_" + App.SAVESLOT_GENERAL).toPath(), new byte[] { App.SAVE_VERSION, 0, 1, 0, 0 });

		GameDriver.startToMainMenu();
		assertTrue(Config.demomode);
		assertEquals(0, App.soundFlag);
		assertEquals(1, App.musicFlag);
		assertEquals(0, App.voiceFlag);
		// Only entries 0 and 3 are unlocked, the new-career defaults, not the seven true values on
		// disk, and the match count is 0.
		assertArrayEquals(new boolean[] { true, false, false, true, false, false, false }, Globals.gUnlocked);
		assertEquals(0, Globals.gMatchesPlayed);
		// The career slot is rewritten as one 0 byte, not started, while the general slot is left
		// exactly as written.
		assertArrayEquals(new byte[] { 0 }, App.loadData(App.SAVESLOT_CAREER));
		assertArrayEquals(new byte[] { App.SAVE_VERSION, 0, 1, 0, 0 }, App.loadData(App.SAVESLOT_GENERAL));
	}
}
