/*
 * Maps GFX ids to res.dat assets and keeps a table of loaded BoxImages, with a request list that
 * drives loading a step at a time. InitImageList must run first to size the tables and build the
 * id to asset map. Requests append ids in order, and LoadNextGFX loads one per call so a load
 * screen can show progress between calls. ClearRequestedGFX and UnloadSurplusGFX then drop what is
 * no longer wanted. Fonts load one per InitFont call in the same way. The drawing helpers lay out
 * against App's canvas size, and most reset the colour to opaque black when done.
 */
package c2ma.android.txtfighter.installer;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Images by GFX id (Globals.GFX_*), their requests and loading, the fonts, and the screens drawn
 * before the menus run (logo, load bar).
 */
public class Gfx {
	/**
	 * Indexed by GFX id; null when not loaded.
	 */
	static BoxImage[] image;
	static BoxFont[] hfont;
	/**
	 * Layout values for 240x320: 0 world→screen scale (8.8), 1 margin, 2 button width, 3 button
	 * height, 4/5 menu flame offset from the logo, 6 blink offset above the group, 7/8/9 landscape
	 * key width, wide key width and key height, 10/11/12 the same in portrait, 13 VS split size.
	 */
	static short[] size_data = { 128, 4, 160, 32, 0, 0, 0, 32, 48, 24, 24, 36, 32, 32 };
	/**
	 * InitFont advances font_loaded up to font_total, which lets a caller show font loading as
	 * progress.
	 */
	static int font_loaded, font_total;

	/**
	 * Bits of req; 0 means not requested.
	 */
	private static final int REQ_WANTED = 1;
	private static final int REQ_PERMANENT = 4;

	/**
	 * Pairs of (first GFX id of a run, its asset id); ids of a run map to consecutive assets up to
	 * the next run. The key sheets are set apart in InitImageList.
	 */
	private static final short[] ASSET_RUNS = { 0, 36, 44, 81, 45, 83, 46, 84, 147, 173, 152, 180,
			174, 204, 179, 211, 185, 219, 190, 226, 195, 233 };
	/** Asset of each stage's portrait key sheet; the landscape sheet is the asset after it. */
	private static final short[] KEY_ASSETS = { 171, 178, 202, 209, 217, 224, 231 };
	private static final int GFX_KEYS = 133, GFX_KEYS_END = 147;

	private static short[] asset;
	/**
	 * Request bits per GFX id.
	 */
	private static byte[] req;
	// requested ids in request order, so LoadNextGFX follows the lists
	private static short[] order;
	private static int orderLen;

	private static Image logo;

	static void InitImageList(int gfxSize) {
		int n = Globals.NUM_GFXS;
		image = new BoxImage[n];
		req = new byte[n];
		order = new short[n];
		orderLen = 0;
		asset = new short[n];
		for (int r = 0; r < ASSET_RUNS.length; r += 2) {
			// The last run extends to NUM_GFXS.
			int end = r + 2 < ASSET_RUNS.length ? ASSET_RUNS[r + 2] : n;
			for (int id = ASSET_RUNS[r]; id < end; id++) {
				// Example: id 10 is in run (0, 36), so its asset is 46; id 150 is in run (147,
				// 173), so its asset is 176.
				asset[id] = (short) (ASSET_RUNS[r + 1] + id - ASSET_RUNS[r]);
			}
		}
		// GFX order is landscape then portrait per stage, the asset order the reverse.
		for (int id = GFX_KEYS; id < GFX_KEYS_END; id++) {
			int k = id - GFX_KEYS;
			// Overwrites the run mapping for the key sheets. Example: id 133 (k 0) gets asset 172,
			// the landscape sheet; id 134 (k 1) gets 171.
			asset[id] = (short) (KEY_ASSETS[k >> 1] + ((k & 1) == 0 ? 1 : 0));
		}
	}

	/**
	 * Key sheets keep their pixels, which BoxSprite reads.
	 */
	static void LoadGFX(int id) {
		if (image[id] == null) {
			// Key sheets add FLAG_KEEP_RGB to the usual flags.
			int flags = (id >= GFX_KEYS && id < GFX_KEYS_END) ? (BoxImage.FLAG_KEEP_RGB | 80) : 80;
			image[id] = BoxImage.createBoxImage(asset[id], flags);
		}
	}

	static void UnloadGfx(int id) {
		image[id] = null;
	}

	static boolean IsLoaded(int id) {
		return image != null && image[id] != null;
	}

	static void RequestGFX(int id) {
		request(id, REQ_WANTED);
	}

	private static void request(int id, int bits) {
		if (req[id] == 0) {
			// Only the first request appends the id; later ones just OR in bits, so order holds no
			// duplicates and never outgrows NUM_GFXS.
			order[orderLen++] = (short) id;
		}
		req[id] |= bits;
	}

	/**
	 * flag 4 makes the requests permanent: they survive ClearRequestedGFX and UnloadSurplusGFX.
	 */
	static void RequestListedGFX(short[] ids, int flag) {
		for (int i = 0; i < ids.length; i++) {
			// Of flag, only the permanent bit is passed on.
			request(ids[i], REQ_WANTED | (flag & REQ_PERMANENT));
		}
	}

	static void ClearRequestedGFX() {
		int len = 0;
		// Compacts order, keeping permanent ids in their order; loaded images stay loaded.
		for (int i = 0; i < orderLen; i++) {
			int id = order[i];
			if ((req[id] & REQ_PERMANENT) != 0) {
				order[len++] = (short) id;
			} else {
				req[id] = 0;
			}
		}
		orderLen = len;
	}

	/**
	 * Requested ids that are not loaded yet.
	 */
	static int CountRequestedGFX() {
		int count = 0;
		for (int i = 0; i < orderLen; i++) {
			if (image[order[i]] == null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Loads the first requested id that is not loaded, in request order. An id that fails to load
	 * loses its request, so it is not tried again. Returns false when nothing was left to load.
	 */
	static boolean LoadNextGFX() {
		for (int i = 0; i < orderLen; i++) {
			int id = order[i];
			if (image[id] == null) {
				LoadGFX(id);
				if (image[id] != null) {
					return true;
				}
				// Removes the failed id by shifting the rest down; i-- re-examines the same index.
				System.arraycopy(order, i + 1, order, i, orderLen - i - 1);
				orderLen--;
				req[id] = 0;
				i--;
			}
		}
		return false;
	}

	static void LoadAllGFX() {
		while (LoadNextGFX()) {
		}
	}

	/**
	 * Frees every loaded image that is neither requested nor permanent.
	 */
	static void UnloadSurplusGFX() {
		for (int id = 0; id < image.length; id++) {
			// Permanent ids always keep a nonzero req, so only unrequested images are freed.
			if (req[id] == 0) {
				image[id] = null;
			}
		}
	}

	/**
	 * Images are decoded whole at load, so they need no run-time frame buffers.
	 */
	static void SetGFXbuffers() {
	}

	static void InitFonts(int gfxSize) {
		hfont = new BoxFont[3];
		font_total = hfont.length;
		font_loaded = 0;
	}

	/**
	 * Loads one font per call, font i from .hf asset 2i+1 and image asset 2i, keeping its glyph
	 * pixels (BoxSprite reads those of fonts 0 and 1). Returns true when all are loaded.
	 */
	static boolean InitFont() {
		if (font_loaded < font_total) {
			// Example: font 1 comes from .hf asset 3 and image asset 2.
			hfont[font_loaded] = new BoxFont(2 * font_loaded + 1, 2 * font_loaded, true);
			font_loaded++;
		}
		// Further calls load nothing and keep returning true.
		return font_loaded >= font_total;
	}

	/**
	 * The load screen is laid out as it is drawn, since the canvas size comes from paint.
	 */
	static void InitLoadScreen() {
	}

	/**
	 * The hourglass (image 2) centred above the middle, and a bar below it filled to
	 * progress/256, clamped.
	 */
	static void DrawLoadScreen(Graphics g, int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > 256) {
			progress = 256;
		}
		// The bar is two thirds of the canvas width.
		int barW = App.canvas_width * 2 / 3;
		int barH = 8;
		int y = App.canvas_midy;
		if (IsLoaded(2)) {
			image[2].draw(g, App.canvas_midx, y, Graphics.HCENTER | Graphics.BOTTOM);
		}
		int x = App.canvas_midx - (barW >> 1);
		// The bar starts two bar heights below the centre, under the hourglass whose bottom sits
		// on the centre.
		y += barH << 1;
		g.setColor(0xffffff);
		// drawRect covers width + 1 pixels, so this frame leaves a one-pixel gap around the bar.
		g.drawRect(x - 2, y - 2, barW + 3, barH + 3);
		g.setColor(0xff8000);
		// Example: progress 128 with barW 160 fills 80 pixels.
		g.fillRect(x, y, (barW * progress) >> 8, barH);
		g.setColor(0, 0, 0);
	}

	static void loadLogo_C2M() {
		InputStream in = c2ma.android.J2MEProxy.getStream("/logo.png");
		if (in != null) {
			try {
				logo = Image.createImage(in);
			} catch (IOException e) {
				// On a decode failure the logo stays null and the logo screen is plain white.
				logo = null;
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The logo centred on white; the same screen when exiting, by which time the logo may be gone.
	 */
	static void drawLogo_C2M(Graphics g, boolean exiting) {
		ClearScr(g, 0xffffff);
		if (logo != null) {
			g.drawImage(logo, App.canvas_midx, App.canvas_midy, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	static void unloadLogo_C2M() {
		logo = null;
	}

	static void ClearScr(Graphics g, int rgb) {
		g.setColor(rgb & 0xffffff);
		g.fillRect(0, 0, App.canvas_width, App.canvas_height);
	}

	/**
	 * The top byte of argb is the alpha of the shade.
	 */
	static void ShadeScreen(Graphics g, int argb) {
		g.setColor(argb);
		g.fillRect(0, 0, App.canvas_width, App.canvas_height);
		g.setColor(0, 0, 0);
	}

	static void DrawBackGround(Graphics g) {
		g.setColor(Menus.menu_Col);
		g.fillRect(0, 0, App.canvas_width, App.canvas_height);
		g.setColor(0, 0, 0);
	}

	/**
	 * A vertical gradient from colour 1 at top to colour 2 at bottom; top and bottom are in 1/256
	 * of the canvas height.
	 */
	static void drawColourGradient(Graphics g, int top, int bottom, int r1, int g1, int b1, int r2, int g2, int b2) {
		int y0 = (top * App.canvas_height) >> 8;
		int y1 = (bottom * App.canvas_height) >> 8;
		// Example: top 64, bottom 192, height 320 give rows 80..239, each with its own colour.
		// With bottom at or above top, h is 0 or less and nothing is drawn.
		int h = y1 - y0;
		for (int y = 0; y < h; y++) {
			g.setColor(r1 + (r2 - r1) * y / h, g1 + (g2 - g1) * y / h, b1 + (b2 - b1) * y / h);
			g.fillRect(0, y0 + y, App.canvas_width, 1);
		}
		g.setColor(0, 0, 0);
	}

	/**
	 * Wraps text to width and draws it with font at the anchor. y is where a single line would
	 * sit; with centre set, extra lines spread evenly above and below it.
	 */
	static void DrawWrappedString(Graphics g, int font, byte[] text, int x, int y, int width, int anchor, boolean centre) {
		BoxFont f = hfont[font];
		f.doLinebreaks(text, width);
		if (centre) {
			// Moves up by half the height added by the extra lines.
			y -= (f.getHeight(text) - f.getHeight()) >> 1;
		}
		f.drawString(g, text, x, y, anchor, false);
	}

	/**
	 * The card (image 18) centred on (x, y): title in font 0 at its top left, three stars (images
	 * 14/15, the first stars lit) at its top right, the description in font 2 below. alpha 0..255
	 * applies to all of it.
	 */
	static void DrawAchievement(Graphics g, int titleTxt, int descTxt, int stars, int x, int y, int alpha) {
		if (alpha <= 0 || !IsLoaded(18)) {
			return;
		}
		if (alpha > 255) {
			alpha = 255;
		}
		BoxImage card = image[18];
		int left = x - (card.getWidth() >> 1);
		int top = y - (card.getHeight() >> 1);
		int pad = 6;
		// The alpha goes into the top byte of the current colour, which BoxImage.draw applies.
		g.setColor(alpha << 24);
		card.draw(g, left, top, 0);
		hfont[0].drawString(g, App.dictionary(titleTxt), left + pad, top + 4, Graphics.TOP | Graphics.LEFT);
		if (IsLoaded(14) && IsLoaded(15)) {
			int sx = left + card.getWidth() - pad;
			// Stars are drawn right to left, with index i lit when i < stars. Example: stars 2
			// lights the left two.
			for (int i = 2; i >= 0; i--) {
				BoxImage star = image[i < stars ? 15 : 14];
				star.draw(g, sx, top + 4, Graphics.TOP | Graphics.RIGHT);
				sx -= star.getWidth();
			}
		}
		byte[] desc = hfont[2].getFromString(App.dictionary(descTxt));
		// The description is wrapped to the card width minus the padding on both sides.
		hfont[2].doLinebreaks(desc, card.getWidth() - (pad << 1));
		hfont[2].drawString(g, desc, left + pad, top + 6 + hfont[0].getHeight(), Graphics.TOP | Graphics.LEFT, false);
		g.setColor(0, 0, 0);
	}
}
