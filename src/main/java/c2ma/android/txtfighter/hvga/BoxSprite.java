/*
 * Builds a drawable MIDP Image from one element of a BoxImage or one printable glyph of a BoxFont,
 * and can tint and rescale it. The source pixels are kept as either 32-bit ARGB or packed 16-bit
 * data. Each constructor copies the element size and offsets, prefers the 32-bit pixels and falls
 * back to the class-level 16-bit table; only when pixels are found does it call init to reset tint
 * and scale. The setters store values and raise change flags, and draw rebuilds the bitmap lazily
 * from the original pixels before drawing it at the position given by setPosition.
 */
package c2ma.android.txtfighter.hvga;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoxSprite extends Globals {
	private boolean loaded = false;
	private boolean data32bit = false;

	private int width, height, Xoffset, Yoffset;
	private int orig_width, orig_height;
	private int orig_Xoffset, orig_Yoffset;

	private short[] orig_data16;
	/**
	 * Only one of these arrays is used; data32bit says which, and neither is ever modified, so
	 * every rebuild starts from the unscaled, untinted source.
	 */
	private int[] orig_data32;

	private int[] rgbData;// RGB values for the bitmap
	private Image bitmap;

	private int xpos, ypos, alignment; // position of image

	private int tintR, tintG, tintB;// Tint values
	private int curAlpha; // alpha values (0->255)
	private int curScale; // scale factor in 1/256 steps (256 = original size)

	private boolean tintChanged, alphaChanged, scaleChanged; // true if we need
																// to redisplay
																// image
	private boolean imageReady;
	/**
	 * The needs flags choose which pixel path a rebuild takes, while the changed flags only decide
	 * whether draw rebuilds at all.
	 */
	private boolean needsTint, needsAlpha, needsScaling;

	public BoxSprite(int imageIndex, int elementIndex) {
		imageReady = false;
		loaded = false;
		data32bit = false;
		BoxImage iBoxImage = Gfx.image[imageIndex];
		// With no BoxImage the sprite stays unloaded, and draw returns without doing anything.
		if (iBoxImage == null) {
			App.debug("BoxSprite: can't create image " + imageIndex
					+ ": No BoxImage data");
			return;
		}
		orig_height = iBoxImage.getRealElementHeight(elementIndex);
		orig_width = iBoxImage.getRealElementWidth(elementIndex);
		width = orig_width;
		height = orig_height;
		Xoffset = 0;
		orig_Xoffset = Xoffset;
		Yoffset = 0;
		orig_Yoffset = Yoffset;

		if (iBoxImage.pixelData_int != null) {
			orig_data32 = iBoxImage.pixelData_int[elementIndex];
			if (orig_data32 != null) {
				loaded = true;
				data32bit = true;
			}
		}

		if (!loaded) {
			// The 16-bit table is reached through the class rather than through this BoxImage, but
			// it is indexed by the same element index.
			if (BoxImage.pixelData != null) {
				orig_data16 = BoxImage.pixelData[elementIndex];
				if (orig_data16 != null)
					loaded = true;
			}
		}

		if (loaded) {
			init();
		}
	}

	public BoxSprite(int fontIndex, char c) {
		imageReady = false;
		loaded = false;
		BoxFont iBoxFont = Gfx.hfont[fontIndex];
		if (iBoxFont == null) {
			App.debug("BoxSprite: can't create image from font " + fontIndex
					+ ": No Font data");
			return;
		}
		BoxImage iBoxImage = iBoxFont.iBoxImage;
		if (iBoxImage == null) {
			App.debug("BoxSprite: can't get image for font " + fontIndex);
			return;
		}
		// Maps printable ASCII to a glyph index: a space (32) becomes 0 and 'A' (65) becomes 33;
		// characters outside 32..127 are only logged and leave the sprite unloaded.
		int ix = c - 32;

		if (c >= 32 && c < 128) {
			orig_height = iBoxImage.getRealElementHeight(ix);
			height = orig_height;
			orig_width = iBoxImage.getRealElementWidth(ix);
			width = orig_width;
			Xoffset = 0;
			orig_Xoffset = Xoffset;
			Yoffset = iBoxFont.offsets[ix];
			orig_Yoffset = Yoffset;

			if (iBoxImage.pixelData_int != null) {
				orig_data32 = iBoxImage.pixelData_int[ix];
				if (orig_data32 != null) {
					loaded = true;
					data32bit = true;
				}
			}

			if (!loaded) {
				if (BoxImage.pixelData != null) {
					orig_data16 = BoxImage.pixelData[ix];
					if (orig_data16 != null)
						loaded = true;
				}
			}
		} else {
			App.debug("BoxSprite: can't use non-standard char:" + c);
		}
		if (loaded) {
			init();
		}
	}

	public final void setPosition(int xpos, int ypos, int alignment) {
		this.xpos = xpos;
		this.ypos = ypos;
		this.alignment = alignment;
	}

	/**
	 * Tint 255 on every channel and scale 256 mean the source is unchanged; imageReady stays
	 * false, so the first draw still builds the bitmap.
	 */
	private void init() {
		tintR = 255;
		tintG = 255;
		tintB = 255;
		curAlpha = 255;
		curScale = 256;
		tintChanged = false;
		alphaChanged = false;
		scaleChanged = false;
		needsTint = false;
		needsAlpha = false;
		needsScaling = false;
	}

	private void recreateImage16() {
		int i, j;
		int r = 0, g = 0, b = 0, pixel;
		int ix, iy;

		// Releases the previous bitmap and requests collection before the new pixel buffer is
		// allocated.
		if (bitmap != null) {
			bitmap = null;
			App.gc();
		}
		if (needsScaling) {
			// Worked example: orig_width 40 at curScale 128 gives 40*128>>8 = 20; a tiny scale is
			// clamped so the image keeps at least one pixel.
			width = orig_width * curScale >> 8;
			if (width < 1) {
				width = 1;
			}
			height = orig_height * curScale >> 8;
			if (height < 1) {
				height = 1;
			}

			Yoffset = orig_Yoffset * curScale >> 8;
			Xoffset = orig_Xoffset * curScale >> 8;
			rgbData = new int[width * height];
			// ix and iy are source steps per output pixel in 8.8 fixed point: 40<<8/20 = 512,
			// which is two source pixels. Starting at half a step (256) samples source columns 1,
			// 3, 5 and so on, near the centre of each covered span.
			ix = (orig_width << 8) / width;
			iy = (orig_height << 8) / height;
			int yy = iy >> 1, tmp, xx;
			for (j = 0; j < height; j++) {
				i = j * width;
				tmp = (yy >> 8) * orig_width;
				yy = yy + iy;
				xx = ix >> 1;
				for (int x = 0; x < width; x++) {

					int q = i + x;
					int idx = xx >> 8;
					xx = xx + ix;
					if (!needsTint && !needsAlpha) {
						// no tint or alpha
						pixel = orig_data16[idx + tmp];
						// Bit 0x1000 marks an opaque pixel, and a clear bit gives fully
						// transparent 0. Each 4-bit channel is widened by repeating its nibble, so
						// 0x8 becomes 0x88 and 0xF becomes 0xFF.
						if ((pixel & 0x1000) == 0) {
							rgbData[q] = 0x00;
						} else {
							// 16bit <-> 32bit
							int q1 = (pixel & 0x0f00);
							int q2 = (pixel & 0x00f0);
							int q3 = (pixel & 0x000f);
							q3 |= (q3 << 4);
							rgbData[q] = 0xff000000 | q3 | (q1 << 8)
									| (q1 << 12) | (q2 << 4) | (q2 << 8);
						}
					} else {
						pixel = orig_data16[idx + tmp];
						if ((pixel & 0x1000) == 0) {
							rgbData[q] = 0x00;
						} else {
							// Each channel is widened to 8 bits, multiplied by its tint and keeps
							// the high byte, which is roughly channel*tint/256: red 0x88 with
							// tintR 128 gives 0x4400, so 0x44. Alpha is always forced to opaque.
							r = (pixel & 0x0f00);
							r = (r >> 4) | (r >> 8);
							r *= tintR;
							r = (r & 0xff00) << 8;

							g = (pixel & 0x00f0);
							g = g | (g >> 4);
							g *= tintG;
							g = (g & 0xff00);

							b = (pixel & 0x000f);
							b = (b | (b << 4));
							b *= tintB;
							b = (b & 0xff00) >> 8;
							rgbData[q] = (0xff000000 | r | g | b);
						}
					}
				}
			}
		} else {
			// Without scaling, the size is reset to the original, because an earlier scaled
			// rebuild may have changed width and height.
			if (!needsTint && !needsAlpha) {
				// no scale, tint or alpha
				width = orig_width;
				height = orig_height;
				rgbData = new int[width * height];
				for (i = 0; i < width * height; i++) {
					pixel = orig_data16[i];
					if ((pixel & 0x1000) == 0) {
						rgbData[i] = 0x00;
					} else {
						// 16bit <-> 32bit
						int q1 = (pixel & 0x0f00);
						int q2 = (pixel & 0x00f0);
						int q3 = (pixel & 0x000f);
						q3 |= (q3 << 4);
						rgbData[i] = 0xff000000 | q3 | (q1 << 8) | (q1 << 12)
								| (q2 << 4) | (q2 << 8);
					}
				}
			} else {
				width = orig_width;
				height = orig_height;
				rgbData = new int[width * height];
				for (i = 0; i < width * height; i++) {
					pixel = orig_data16[i];

					if ((pixel & 0x1000) == 0) {
						rgbData[i] = 0x00;
					} else {
						r = (pixel & 0x0f00);
						r = (r >> 4) | (r >> 8);
						r *= tintR;
						r = (r & 0xff00) << 8;

						g = (pixel & 0x00f0);
						g = g | (g >> 4);
						g *= tintG;
						g = (g & 0xff00);

						b = (pixel & 0x000f);
						b = (b | (b << 4));
						b *= tintB;
						b = (b & 0xff00) >> 8;
						rgbData[i] = (0xff000000 | r | g | b);
					}
				}
			}
		}

		bitmap = Image.createRGBImage(rgbData, width, height, true);

		tintChanged = false;
		alphaChanged = false;
		scaleChanged = false;
		imageReady = true;
	}

	private void recreateImage32() {
		int i, j;
		int pixel, r, g, b;
		int ix, iy;
		if (bitmap != null) {
			bitmap = null;
			App.gc();
		}

		if (needsScaling) {
			width = orig_width * curScale >> 8;
			if (width < 1) {
				width = 1;
			}
			height = orig_height * curScale >> 8;
			if (height < 1) {
				height = 1;
			}

			Yoffset = orig_Yoffset * curScale >> 8;
			Xoffset = orig_Xoffset * curScale >> 8;
			rgbData = new int[width * height];
			ix = (orig_width << 8) / width;
			iy = (orig_height << 8) / height;
			int yy = iy >> 1, xx, tmp;
			for (j = 0; j < height; j++) {
				i = j * width;
				tmp = (yy >> 8) * orig_width;
				yy = yy + iy;
				xx = ix >> 1;
				for (int x = 0; x < width; x++) {
					int q = i + x;
					int idx = xx >> 8;
					xx = xx + ix;
					if (!needsTint && !needsAlpha) {
						rgbData[q] = orig_data32[idx + tmp];
					} else {
						pixel = orig_data32[idx + tmp];

						// Gives the same channel*tint/256 per channel while keeping the source
						// alpha: red 0x80 with tintR 255 gives 0x8000*255 = 0x7F8000, masked to
						// 0x7F0000.
						r = ((pixel & 0xff0000) >> 8) * tintR & 0xff0000;
						g = ((pixel & 0xff00) >> 8) * tintG & 0xff00;
						b = ((pixel & 0xff)) * tintB >> 8 & 0xff;

						rgbData[q] = (pixel & 0xff000000) | r | g | b;
					}
				}
			}
		} else {
			if (!needsTint && !needsAlpha) {
				// The source array itself is handed to createRGBImage, with no per-pixel work.
				rgbData = orig_data32;
			} else {
				width = orig_width;
				height = orig_height;
				rgbData = new int[width * height];
				for (i = 0; i < width * height; i++) {
					pixel = orig_data32[i];

					r = ((pixel & 0xff0000) >> 8) * tintR & 0xff0000;
					g = ((pixel & 0xff00) >> 8) * tintG & 0xff00;
					b = ((pixel & 0xff)) * tintB >> 8 & 0xff;

					rgbData[i] = (pixel & 0xff000000) | r | g | b;
				}
			}
		}

		bitmap = Image.createRGBImage(rgbData, width, height, true);

		tintChanged = false;
		alphaChanged = false;
		scaleChanged = false;

		imageReady = true;
	}

	public final void draw(Graphics g) {
		if (!loaded)
			return;
		// Rebuilds on the first draw and after any tint or scale change; the 32-bit or 16-bit
		// source decides which builder runs.
		if (!imageReady || tintChanged || alphaChanged || scaleChanged) {
			if (data32bit)
				recreateImage32();
			else
				recreateImage16();
		}
		g.setColor(curAlpha << 24);

		if (bitmap != null) {
			// The offset, scaled during rebuilds, shifts glyphs vertically by their font offset.
			g.drawImage(bitmap, xpos + Xoffset, ypos + Yoffset, alignment);
		}

		// Resets the colour to black for whatever the caller draws next.
		g.setColor(0, 0, 0);

	}

	public final int getWidth() {
		// Computes the scaled width without rebuilding, so a width requested right after setScale
		// already reflects the new factor.
		if (needsScaling) {
			width = orig_width * curScale >> 8;
			if (width < 1) {
				width = 1;
			}
		}
		return width;
	}

	public final void setTint(int r, int g, int b) {
		if (r != tintR) {
			tintR = r;
			tintChanged = true;
		}
		if (g != tintG) {
			tintG = g;
			tintChanged = true;
		}
		if (b != tintB) {
			tintB = b;
			tintChanged = true;
		}

		// When all three channels return to 255 the plain conversion path is used again, and
		// tintChanged still forces one rebuild.
		needsTint = !((tintR == 255) & (tintG == 255) & (tintB == 255));
	}

	public final void setAlpha(int a) {
		// Only stores the value for draw's setColor; no change flag is raised, so the bitmap is
		// not rebuilt.
		curAlpha = a;
	}

	public final void setScale(int factor) {
		if (factor != curScale) {
			curScale = factor;
			scaleChanged = true;
		}

		// A pending change keeps needsScaling true even when the factor returns to 256, so that
		// rebuild still goes through the resampling path.
		needsScaling = (curScale != 256) || scaleChanged;
	}
}
