package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.Host;

/**
 * What the start draws, read back from the screen: the company logo, the two splash images, the
 * load screen, then the main menu's buttons where Menus put them.
 */
@RunWith(c2ma.android.J2MERunner.class)
public class GfxStartTest {
	private static final int WHITE = 0xffffffff, BLACK = 0xff000000;

	@Test
	public void startDrawsLogosLoadBarAndMenuButtons() throws Exception {
		Host.installData();
		Host.launch();
		// the screen as last drawn in each splash stage (App.loadDisplay 0..3)
		Bitmap[] stage = new Bitmap[4];
		for (int t = 0; t < 20000 && App.game_state != App.GAMESTATE_MENUS; t += Host.FRAME) {
			Host.run(Host.FRAME);
			if (App.game_state != App.GAMESTATE_MENUS) {
				stage[App.loadDisplay] = Host.screen().copy(Bitmap.Config.ARGB_8888, false);
			}
		}

		byte[] png = Files.readAllBytes(GameDriver.dataFile("logo.png").toPath());
		Bitmap logo = BitmapFactory.decodeByteArray(png, 0, png.length);
		int lx = 10, ly = logo.getHeight() / 2;
		assertEquals(logo.getPixel(lx, ly), stage[0].getPixel(120 - logo.getWidth() / 2 + lx, 160 - logo.getHeight() / 2 + ly));
		assertEquals(WHITE, stage[0].getPixel(0, 0));
		assertEquals(WHITE, stage[1].getPixel(0, 0));
		assertNotEquals(WHITE, stage[1].getPixel(60, 160));
		assertEquals(BLACK, stage[2].getPixel(0, 0));
		assertNotEquals(BLACK, stage[2].getPixel(60, 160));

		// hourglass above the middle; the bar below it is full, as its raw counter is clamped
		assertNotEquals(BLACK, stage[3].getPixel(120, 160 - 16));
		assertEquals(0xffff8000, stage[3].getPixel(42, 180));
		assertEquals(0xffff8000, stage[3].getPixel(199, 180));
		assertEquals(BLACK, stage[3].getPixel(204, 180));

		Host.run(1500);
		assertEquals(Menus.MNU_MAIN, Menus.menuCurrent);
		int background = Menus.menu_Col;
		// centre tiles of the blue button, off and lit
		int[] faces = { BoxImage.createBoxImage(39, 0x20050).pixelData_int[8][36], BoxImage.createBoxImage(40, 0x20050).pixelData_int[8][36] };
		for (int text : new int[] { 20, 304 }) {
			int[] c = GameDriver.buttonCentre(text, -1);
			int face = Host.pixel(c[0] - 70, c[1]);
			assertTrue(Integer.toHexString(face), face == faces[0] || face == faces[1]);
			assertEquals(background, Host.pixel(c[0] - Gfx.size_data[2] / 2 - 8, c[1]));
		}
	}
}
