/*
 * Tests Gfx's image cache and BoxImage drawing against the installed data. Before each test the
 * game's device and data folder are set up, BoxImage is initialised from "/res.dat" and Gfx's
 * image list is reset. The first test walks the request, load and unload cycle through Gfx's
 * static image array. The others check element sizes, and draw elements into a fresh 240x320 image
 * whose pixels are read back and compared one by one.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.Host;

/**
 * Gfx and BoxImage on the real data/: the request and load cycle, and how an element is drawn.
 * The game is launched for its device and data folder but not run.
 */
@RunWith(c2ma.android.J2MERunner.class)
public class GfxTest {
	/**
	 * A newly created mutable MIDP image is white, so untouched screen pixels read back as opaque
	 * white.
	 */
	private static final int WHITE = 0xffffffff;

	@Before
	public void data() throws Exception {
		Host.installData();
		Host.launch();
		BoxImage.initialise("/res.dat");
		Gfx.InitImageList(2);
	}

	/**
	 * Only the missing ids load, in list order; permanent ones outlive ClearRequestedGFX and
	 * UnloadSurplusGFX, the others are freed.
	 */
	@Test
	public void requestsLoadWhatIsMissingAndOnlyPermanentOnesSurvive() {
		// 47 is loaded directly before any request, and belt keeps it so the test can check later
		// that the same object survives.
		Gfx.LoadGFX(47);
		BoxImage belt = Gfx.image[47];
		Gfx.RequestListedGFX(new short[] { 14, 15 }, 4);
		Gfx.RequestListedGFX(new short[] { 46, 47 }, 0);
		Gfx.RequestGFX(16);
		// Five ids are requested and 47 is already loaded, so four remain.
		assertEquals(4, Gfx.CountRequestedGFX());

		// A single LoadNextGFX loads only the first id in list order: 14 loads, 15 does not yet.
		assertTrue(Gfx.LoadNextGFX());
		assertTrue(Gfx.IsLoaded(14));
		assertFalse(Gfx.IsLoaded(15));
		Gfx.LoadAllGFX();
		assertEquals(0, Gfx.CountRequestedGFX());
		// LoadNextGFX returns false once no request is left.
		assertFalse(Gfx.LoadNextGFX());
		assertSame(belt, Gfx.image[47]);
		assertEquals(8, Gfx.image[16].getElementCount());

		// 14 and 15 were requested with 4 and survive. 46 and 47 (requested with 0), 16 and the
		// directly loaded 90 are all freed.
		Gfx.LoadGFX(90);
		Gfx.ClearRequestedGFX();
		Gfx.UnloadSurplusGFX();
		assertTrue(Gfx.IsLoaded(14) && Gfx.IsLoaded(15));
		assertNull(Gfx.image[46]);
		assertNull(Gfx.image[47]);
		assertNull(Gfx.image[16]);
		assertNull(Gfx.image[90]);
	}

	/**
	 * GFX 133 is the landscape key sheet of the first stage (asset 172) and GFX 134 its portrait
	 * one (asset 171); key sheets keep their pixels for BoxSprite.
	 */
	@Test
	public void keySheetsMapLandscapeThenPortraitAndKeepPixels() {
		Gfx.LoadGFX(133);
		Gfx.LoadGFX(134);
		// The same element K_a has a width of size_data[7] in sheet 133 and size_data[10] in sheet
		// 134.
		assertEquals(Gfx.size_data[7], Gfx.image[133].getElementWidth(Globals.K_a));
		assertEquals(Gfx.size_data[10], Gfx.image[134].getElementWidth(Globals.K_a));
		assertEquals(88, Gfx.image[134].getElementCount());
		BoxImage keys = Gfx.image[134];
		// Kept pixels hold one int per pixel of the element's real size.
		assertEquals(keys.getRealElementWidth(5) * keys.getRealElementHeight(5), keys.pixelData_int[5].length);
	}

	/**
	 * Flame element 5 (a 24x24 picture at +172+8 of a 200x40 cell) drawn HCENTER|BOTTOM lands in
	 * its cell; with 0x200 it is mirrored inside the cell. A gauge needle (64x64) with 0x1000 is
	 * turned a quarter clockwise.
	 */
	@Test
	public void drawsTheElementAtTheAnchorMirroredAndTurned() {
		BoxImage flame = BoxImage.createBoxImage(imagelabels.IMG_QVGA_MENUFLAME, 0x20050);
		int[] e5 = flame.pixelData_int[5];
		// Element 5 must differ from element 0, so the test compares a real picture.
		assertFalse(java.util.Arrays.equals(e5, flame.pixelData_int[0]));
		int w = flame.getRealElementWidth(5);
		int h = flame.getRealElementHeight(5);
		// left is x 120 minus half of the 200-wide cell, which is 20. top is y 100 minus the
		// 40-high cell, which is 60, because BOTTOM puts the cell's lower edge at y. Picture pixel
		// (i, j) should therefore appear at screen (192 + i, 68 + j).
		int left = 120 - 100, top = 100 - 40;

		int[] px = drawn(flame, 5, 120, 100, Graphics.HCENTER | Graphics.BOTTOM);
		int[] mirrored = drawn(flame, 5, 120, 100, Graphics.HCENTER | Graphics.BOTTOM | BoxImage.FLAG_MIRROR);
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int p = e5[j * w + i];
				int y = top + 8 + j;
				expect(p, px[y * 240 + left + 172 + i]);
				// Mirroring inside the cell moves picture column i to cell column 200 - 172 - 1 -
				// i = 27 - i, which is screen x 47 - i.
				expect(p, mirrored[y * 240 + left + 200 - 172 - 1 - i]);
			}
		}

		BoxImage needle = BoxImage.createBoxImage(201, 0x20050);
		int[] f3 = needle.pixelData_int[3];
		int s = needle.getRealElementWidth(3);
		// Drawn at (10, 20) with no anchor flags. After the quarter turn, picture pixel (i, j)
		// lands at screen (10 + s - 1 - j, 20 + i); with s 64, pixel (0, 0) lands at (73, 20).
		int[] turned = drawn(needle, 3, 10, 20, BoxImage.FLAG_ROT_90);
		for (int j = 0; j < s; j++) {
			for (int i = 0; i < s; i++) {
				expect(f3[j * s + i], turned[(20 + i) * 240 + 10 + s - 1 - j]);
			}
		}
	}

	private static int[] drawn(BoxImage img, int element, int x, int y, int flags) {
		// Each call draws onto a new screen, so draws never mix. Pixel (x, y) is read at index y *
		// 240 + x.
		Image screen = Image.createImage(240, 320);
		img.draw(screen.getGraphics(), x, y, element, flags);
		int[] px = new int[240 * 320];
		screen.getRGB(px, 0, 240, 0, 0, 240, 320);
		return px;
	}

	/**
	 * Opaque picture pixels show as they are, transparent ones leave the white background;
	 * antialiased edges are not compared.
	 */
	private static void expect(int picture, int screen) {
		// Only the alpha byte decides: 0xff must match exactly, 0 must leave white, and values in
		// between are skipped.
		if (picture >>> 24 == 0xff) {
			assertEquals(Integer.toHexString(picture), picture, screen);
		} else if (picture >>> 24 == 0) {
			assertEquals(WHITE, screen);
		}
	}
}
