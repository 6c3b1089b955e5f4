/*
 * Checks the Android-backed MIDP graphics by drawing into mutable images and reading the pixels
 * back with getRGB. A fresh AndroidDevice is installed before each test, because Image and
 * Graphics go through the microemu device. The tests cover how a colour's top byte acts as alpha
 * on fills and image draws, how anchors and Sprite transforms place images and regions, and that
 * createRGBImage keeps its own pixels.
 */
package c2ma.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.device.DeviceFactory;

/**
 * The Android device under javax.microedition.lcdui: the game's colour rule, anchors, region
 * transforms and RGB images, read back from the pixels.
 */
@RunWith(J2MERunner.class)
public class DeviceTest {
	/**
	 * Opaque ARGB colours, in the form getRGB returns them, used as expected pixels.
	 */
	private static final int R = 0xffff0000, G = 0xff00ff00, B = 0xff0000ff, W = 0xffffffff, K = 0xff000000;

	@Before
	public void device() {
		// Each test runs in its own sandbox, so the device is set again before any image is made.
		DeviceFactory.setDevice(new AndroidDevice(new AndroidDisplay(null)));
	}

	/**
	 * Reads a w-by-h block at (x, y) row by row; the scan length equals w, so the rows pack
	 * without gaps.
	 */
	private static int[] pixels(Image img, int x, int y, int w, int h) {
		int[] px = new int[w * h];
		img.getRGB(px, 0, w, x, y, w, h);
		return px;
	}

	/**
	 * Compares each of the four bytes on its own and allows a difference of 2 per channel, so the
	 * rounding of alpha blending passes: ff807e passes against ff7f7f, while ff7c7f fails.
	 */
	private static void assertNear(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8) {
			int d = (expected >>> shift & 0xff) - (actual >>> shift & 0xff);
			assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), Math.abs(d) <= 2);
		}
	}

	@Test
	public void topByteZeroIsOpaqueOtherwiseAlphaOnFills() {
		Image img = Image.createImage(4, 1);
		Graphics g = img.getGraphics();
		g.setColor(0x0000ff);
		g.fillRect(0, 0, 2, 1);
		g.setColor(0x80ff0000);
		g.fillRect(2, 0, 2, 1);
		int[] px = pixels(img, 0, 0, 4, 1);
		// Colour 0x0000ff has a top byte of 0 and so draws as fully opaque blue.
		assertEquals(B, px[1]);
		// Top byte 0x80 blends red over the image's white at about one half: red stays ff, while
		// green and blue become 255 × (1 − 128/255) ≈ 127 = 0x7f.
		assertNear(0xffff7f7f, px[2]);
	}

	@Test
	public void alphaOfTheColourAppliesToImages() {
		Image green = Image.createRGBImage(new int[] { G }, 1, 1, true);
		Image img = Image.createImage(3, 1);
		Graphics g = img.getGraphics();
		// This draw happens while the colour is still the default, whose top byte is 0, so the
		// image lands unblended.
		g.drawImage(green, 0, 0, 0);
		g.setColor(0x40000000);
		// The colour's alpha of 0x40 now scales both drawImage and drawRGB: over white, red and
		// blue become 255 × (1 − 64/255) = 191 = 0xbf.
		g.drawImage(green, 1, 0, 0);
		g.drawRGB(new int[] { G }, 0, 1, 2, 0, 1, 1, true);
		int[] px = pixels(img, 0, 0, 3, 1);
		assertEquals(G, px[0]);
		assertNear(0xffbfffbf, px[1]);
		assertNear(0xffbfffbf, px[2]);
	}

	@Test
	public void anchorsPlaceImagesAndRegionsByTheirTransformedSize() {
		// a b c / d e f, drawn rotated 90 degrees clockwise: d a / e b / f c
		int[] src = { R, G, B, W, K, 0xff808080 };
		Image abc = Image.createRGBImage(src, 3, 2, true);
		Image img = Image.createImage(12, 12);
		Graphics g = img.getGraphics();
		// HCENTER|VCENTER at (3, 3) puts the top-left of the 3x2 image at (3 − 3/2, 3 − 2/2) = (2,
		// 2).
		g.drawImage(abc, 3, 3, Graphics.HCENTER | Graphics.VCENTER);
		assertArrayEquals(src, pixels(img, 2, 2, 3, 2));
		// After TRANS_ROT90 the region is 2 wide and 3 high, so BOTTOM|RIGHT at (10, 10) puts its
		// top-left at (8, 7).
		g.drawRegion(abc, 0, 0, 3, 2, Sprite.TRANS_ROT90, 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
		assertArrayEquals(new int[] { W, R, K, G, 0xff808080, B }, pixels(img, 8, 7, 2, 3));
		// Source columns 1 and 2 (G B / K grey), mirrored left to right, give B G / grey K at (0,
		// 8).
		g.drawRegion(abc, 1, 0, 2, 2, Sprite.TRANS_MIRROR, 0, 8, Graphics.TOP | Graphics.LEFT);
		assertArrayEquals(new int[] { B, G, 0xff808080, K }, pixels(img, 0, 8, 2, 2));
	}

	@Test
	public void createRGBImageCopiesItsArray() {
		int[] rgb = { R };
		Image img = Image.createRGBImage(rgb, 1, 1, false);
		// Changing the array after the call leaves the image's pixel as it was.
		rgb[0] = B;
		assertEquals(R, pixels(img, 0, 0, 1, 1)[0]);
	}
}
