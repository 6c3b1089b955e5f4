/*
 * Turns a res.dat image asset into one Image per element, with its cell geometry, and draws an
 * element anchored in its cell, mirrored or rotated through Sprite transforms and skipped when
 * outside a cull rectangle. createBoxImage picks up any recolour queued by modColoursAtLoad. build
 * parses the whole asset and replaces the instance arrays only on success. modColours and
 * clearModificationList rebuild from the asset with the new recolour. Static state is shared by
 * all images: the resource name, the screen and cull area, and the pending load recolour. The cull
 * box is unbounded until resetCullArea, which copies the screen size set by initScreenArea; called
 * before initScreenArea it gives an empty box, and draw then skips everything.
 */
package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image asset of res.dat: a list of elements, each a logical cell with a PNG placed inside it.
 * Asset layout (big-endian): u16 element count, then per element s16 cellW, cellH, offX, offY,
 * s32 pngLength and the PNG. A PNG length of 0 is an empty element (no pixels, nothing drawn).
 * Every element is decoded at load, so the run-time depack calls (setFrameBuffer,
 * shareframebuffer) have nothing to do.
 */
public class BoxImage {
	static final int FLAG_KEEP_RGB = 0x20000;
	static final int FLAG_MIRROR = 0x200;
	static final int FLAG_ROT_MASK = 0x1800;
	static final int FLAG_ROT_90 = 0x1000;
	static final int FLAG_ROT_180 = 0x800;
	static final int FLAG_ROT_270 = 0x1800;

	static final int SHADING_INVERT_FLAG = 0x01000000;

	/** 16-bit pixels per element; never filled, as pixelData_int is kept instead. */
	static short[][] pixelData;

	private static String resName;
	private static int screenW, screenH;
	private static int cullX, cullY;
	private static int cullR = Integer.MAX_VALUE, cullB = Integer.MAX_VALUE;
	// recolour queued by modColoursAtLoad for the next createBoxImage
	private static int[] loadMod;

	/**
	 * Per element ARGB rows, realW wide, only with FLAG_KEEP_RGB, otherwise null; the entry for an
	 * empty element is null.
	 */
	int[][] pixelData_int;

	private int asset;
	private int flags;
	private int count;
	/**
	 * Cell size and the PNG's offset inside the cell, as stored in the asset; realW and realH are
	 * the decoded PNG size, 0 for an empty element.
	 */
	private short[] cellW, cellH, offX, offY;
	private short[] realW, realH;
	private Image[] frames;
	/**
	 * Recolour parameters in the order top, bottom, zero, alpha, steps; null for no recolour.
	 */
	private int[] mod;

	static void initialise(String res) {
		resName = res;
	}

	static void initScreenArea(int w, int h) {
		screenW = w;
		screenH = h;
	}

	static void resetCullArea() {
		cullX = 0;
		cullY = 0;
		cullR = screenW;
		cullB = screenH;
	}

	/**
	 * Returns null when the asset is missing or cannot be decoded. Flag 0x20000 keeps each
	 * element's ARGB in pixelData_int.
	 */
	static BoxImage createBoxImage(int asset, int flags) {
		BoxImage img = new BoxImage();
		img.asset = asset;
		img.flags = flags;
		img.mod = loadMod;
		// Cleared even when the load fails, so a queued recolour applies to one createBoxImage
		// call only.
		loadMod = null;
		if (!img.build()) {
			App.debug("BoxImage: asset " + asset + " not loaded from " + resName);
			return null;
		}
		return img;
	}

	static void modColoursAtLoad(int top, int bottom, int zero, int alpha, int steps) {
		loadMod = new int[] { top, bottom, zero, alpha, steps };
	}

	private static int s16(byte[] b, int p) {
		// Sign-extends; build masks the element count with 0xffff, so counts run 0..65535.
		return (short) ((b[p] << 8) | (b[p + 1] & 0xff));
	}

	private static int s32(byte[] b, int p) {
		return (b[p] << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
	}

	/**
	 * Decodes every element of the asset, applying the current recolour.
	 */
	private boolean build() {
		byte[] buf = BoxALApplication.loadAsset(asset);
		if (buf == null) {
			return false;
		}
		try {
			// The asset's data begins at this offset in the returned buffer.
			int p = BoxALApplication.loadAsset_offset;
			int n = s16(buf, p) & 0xffff;
			p += 2;
			short[] cw = new short[n], ch = new short[n], ox = new short[n], oy = new short[n];
			short[] rw = new short[n], rh = new short[n];
			Image[] fr = new Image[n];
			boolean keep = (flags & FLAG_KEEP_RGB) != 0;
			int[][] rgb = keep ? new int[n][] : null;
			for (int e = 0; e < n; e++) {
				cw[e] = (short) s16(buf, p);
				ch[e] = (short) s16(buf, p + 2);
				ox[e] = (short) s16(buf, p + 4);
				oy[e] = (short) s16(buf, p + 6);
				int len = s32(buf, p + 8);
				// Each element header is 12 bytes: four s16 values, then the s32 length.
				p += 12;
				int[] argb = null;
				// A length of 0 or less leaves the frame null and the real size 0, and does not
				// advance p.
				if (len > 0) {
					Image im = Image.createImage(buf, p, len);
					int w = im.getWidth();
					int h = im.getHeight();
					// Pixels are read back only when they must be kept or recoloured.
					if (keep || mod != null) {
						argb = new int[w * h];
						im.getRGB(argb, 0, w, 0, 0, w, h);
						if (mod != null) {
							recolour(argb, w, oy[e], ch[e], mod);
							// Recoloured pixels are rebuilt into an Image with alpha processing
							// on.
							im = Image.createRGBImage(argb, w, h, true);
						}
					}
					fr[e] = im;
					rw[e] = (short) w;
					rh[e] = (short) h;
					p += len;
				}
				if (keep) {
					rgb[e] = argb;
				}
			}
			// Assigned only once every element has been parsed, so a failing rebuild leaves the
			// previous images in place.
			count = n;
			cellW = cw;
			cellH = ch;
			offX = ox;
			offY = oy;
			realW = rw;
			realH = rh;
			frames = fr;
			pixelData_int = rgb;
			return true;
		} catch (RuntimeException ex) {
			App.debug("BoxImage: asset " + asset + ": " + ex);
			return false;
		}
	}

	/**
	 * Tints the shading of each pixel with a colour running from top to bottom of the cell in
	 * steps bands. Colours hold 0..32 per channel (0x00RRGGBB); SHADING_INVERT_FLAG on the top colour
	 * inverts the shading. The pixel's shade is its brightest channel, and alpha scales its alpha.
	 */
	private static void recolour(int[] argb, int w, int y0, int cellH, int[] m) {
		int top = m[0], bot = m[1], alpha = m[3], steps = m[4];
		boolean invert = (top & SHADING_INVERT_FLAG) != 0;
		// At least 2 bands, so the steps - 1 divisor is never 0.
		if (steps < 2) {
			steps = 2;
		}
		if (cellH <= 0) {
			cellH = 1;
		}
		// The row count comes from the array length, because the pixels arrive without a height.
		int h = argb.length / (w > 0 ? w : 1);
		for (int y = 0; y < h; y++) {
			// Band of the row within the cell. Example: y0 0, cellH 32, steps 4, row 20 gives k =
			// 80 / 32 = 2. The clamps cover rows that the PNG offset places outside the cell.
			int k = (y0 + y) * steps / cellH;
			if (k < 0) {
				k = 0;
			}
			if (k >= steps) {
				k = steps - 1;
			}
			int[] c = new int[3];
			for (int s = 0; s < 3; s++) {
				int t = (top >> (16 - 8 * s)) & 0xff;
				int b = (bot >> (16 - 8 * s)) & 0xff;
				// Example: top channel 32, bottom 0, k 2, steps 4 gives 32 + (-64) / 3 = 32 - 21 =
				// 11.
				c[s] = t + (b - t) * k / (steps - 1);
			}
			for (int x = 0, i = y * w; x < w; x++, i++) {
				int px = argb[i];
				// An alpha of 255 keeps the pixel's own alpha.
				int a = (px >>> 24) * alpha / 255;
				int shade = Math.max((px >> 16) & 0xff, Math.max((px >> 8) & 0xff, px & 0xff));
				if (invert) {
					shade = 255 - shade;
				}
				// Channel 32 with shade 255 gives 8160 >> 5 = 255; channel 16 gives 127. min caps
				// colours above 32.
				int r = Math.min(255, c[0] * shade >> 5);
				int g = Math.min(255, c[1] * shade >> 5);
				int bl = Math.min(255, c[2] * shade >> 5);
				argb[i] = (a << 24) | (r << 16) | (g << 8) | bl;
			}
		}
	}

	void draw(Graphics g, int x, int y, int flags) {
		draw(g, x, y, 0, flags);
	}

	/**
	 * Anchors (RIGHT, HCENTER, BOTTOM, VCENTER; others mean LEFT/TOP) place the element's cell.
	 * 0x200 mirrors inside the cell; 0x1000, 0x800 and 0x1800 turn the cell 90, 180 and 270
	 * degrees clockwise about its centre. The current colour's alpha and the clip apply.
	 */
	void draw(Graphics g, int x, int y, int element, int flags) {
		// An out-of-range or empty element draws nothing.
		if (element < 0 || element >= count || frames[element] == null) {
			return;
		}
		int cw = cellW[element];
		int ch = cellH[element];
		if ((flags & Graphics.RIGHT) != 0) {
			x -= cw;
		} else if ((flags & Graphics.HCENTER) != 0) {
			x -= cw >> 1;
		}
		if ((flags & Graphics.BOTTOM) != 0) {
			y -= ch;
		} else if ((flags & Graphics.VCENTER) != 0) {
			y -= ch >> 1;
		}
		int w = realW[element];
		int h = realH[element];
		// the PNG's rectangle relative to the cell centre, in half pixels
		int l = 2 * offX[element] - cw;
		int t = 2 * offY[element] - ch;
		int r = l + 2 * w;
		int b = t + 2 * h;
		boolean mirror = (flags & FLAG_MIRROR) != 0;
		if (mirror) {
			int tmp = l;
			// Reflects the span about the centre: l -6, r 2 become l -2, r 6.
			l = -r;
			r = -tmp;
		}
		int dl, dt, dw = w, dh = h;
		int trans;
		switch (flags & FLAG_ROT_MASK) {
		case FLAG_ROT_90:
			// A 90-degree clockwise turn maps (x, y) to (-y, x), so the new left is -b and the new
			// top is l, and width and height swap.
			dl = -b;
			dt = l;
			dw = h;
			dh = w;
			trans = mirror ? Sprite.TRANS_MIRROR_ROT90 : Sprite.TRANS_ROT90;
			break;
		case FLAG_ROT_180:
			dl = -r;
			dt = -b;
			trans = mirror ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_ROT180;
			break;
		case FLAG_ROT_270:
			dl = t;
			dt = -r;
			dw = h;
			dh = w;
			trans = mirror ? Sprite.TRANS_MIRROR_ROT270 : Sprite.TRANS_ROT270;
			break;
		default:
			dl = l;
			dt = t;
			trans = mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
			break;
		}
		// Back to whole pixels from the cell's top-left. Unrotated example: x + (10 - 6) / 2 = x +
		// 2.
		int dx = x + ((cw + dl) >> 1);
		int dy = y + ((ch + dt) >> 1);
		// Skipped only when the drawn rectangle lies wholly outside the cull box.
		if (dx >= cullR || dy >= cullB || dx + dw <= cullX || dy + dh <= cullY) {
			return;
		}
		if (trans == Sprite.TRANS_NONE) {
			g.drawImage(frames[element], dx, dy, Graphics.TOP | Graphics.LEFT);
		} else {
			// The whole w by h source is transformed; dw and dh already describe the turned size.
			g.drawRegion(frames[element], 0, 0, w, h, trans, dx, dy, Graphics.TOP | Graphics.LEFT);
		}
	}

	int getWidth() {
		// Cell size of element 0 stands for the whole image.
		return cellW[0];
	}

	int getHeight() {
		return cellH[0];
	}

	int getElementWidth(int e) {
		return cellW[e];
	}

	int getElementHeight(int e) {
		return cellH[e];
	}

	int getElementCount() {
		return count;
	}

	int getRealElementWidth(int e) {
		return realW[e];
	}

	int getRealElementHeight(int e) {
		return realH[e];
	}

	void setFrameBuffer(int frames) {
	}

	void shareframebuffer(BoxImage other) {
	}

	void finalise() {
	}

	void clearModificationList() {
		// Rebuilds, rereading the asset, only when a recolour was applied.
		if (mod != null) {
			mod = null;
			build();
		}
	}

	void modColours(int top, int bottom, int zero, int alpha, int steps) {
		mod = new int[] { top, bottom, zero, alpha, steps };
		// Every call rereads and decodes the whole asset.
		build();
	}
}
