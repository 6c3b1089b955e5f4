/*
 * Builds a drawable image from one element of a BoxImage or one font glyph, caching the result in
 * an Image, and rebuilds it with tint and scale applied only when these change. Either constructor
 * loads the source pixels, preferring the per-image 32-bit array and falling back to the shared
 * 16-bit array, then init sets neutral settings. The setters record new values and raise change
 * flags. draw checks those flags, calls the matching recreate method, and draws the cached image
 * at the stored position.
 */
package c2ma.android.txtfighter.wxga;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoxSprite extends Globals
{
	private Image bitmap;
	private short orig_data16[];
	/**
	 * Tint channels run 0 to 0xFF, where 0xFF means no change; curScale is 8.8 fixed point, so
	 * 0x100 is 1.0 and 0x80 is half size.
	 */
	private int tintR, tintG, tintB, curAlpha, curScale;
	private boolean tintChanged, alphaChanged, scaleChanged, needsScaling;
	private boolean imageReady, loaded, data32bit;
	private boolean needsTint, needsAlpha;
	private int orig_width, orig_height, orig_Xoffset, orig_Yoffset;
	private int width, height, Xoffset, Yoffset, xpos, ypos, alignment;
	private int rgbData[], orig_data32[];
	
	/**
	 * Creates the sprite for a printable ASCII character of font index; on any failure it only
	 * logs and returns, leaving loaded false so draw does nothing.
	 */
	public BoxSprite (int index, char ch)
	{
		loaded = false;
		data32bit = false;
		imageReady = false;

		BoxFont k = Gfx.hfont[index];
		if (k == null) {
			App.debug ("BoxSprite: can't create image from font " + index + ": No Font data");
			return;
		}	

		BoxImage img = k.iBoxImage;
		if (img == null) {
			App.debug ("BoxSprite: can't get image for font " + index);
			return;
		}

		// Glyph elements start at the space character, so 'A' (65) maps to element 33.
		int e = ch - 32;
		if (ch < 32 || ch >= 128) {
			App.debug ("BoxSprite: can't use non-standard char:" + ch);
			return;
		}

		orig_height = height = img.getRealElementHeight(e);
		orig_width = width = img.getRealElementWidth(e);

		Xoffset = orig_Xoffset = 0 ;
		// Each glyph carries its own vertical offset from the font, which the scaling path later
		// scales too.
		Yoffset = orig_Yoffset = k.offsets[e];

		if (img.pixelData_int != null) {
			orig_data32 = img.pixelData_int[e];
			if (orig_data32 != null) {
				loaded = true;
				data32bit = true;
			}
		}

		// The 16-bit pixel array is static on BoxImage and shared by all images, indexed here by
		// the same element number.
		if (!loaded && BoxImage.pixelData != null) {
			orig_data16 = BoxImage.pixelData [e];
			if (orig_data16 != null) {
				loaded = true;
			}
		}

		if (loaded) {
			init ();
		}
	}

	/**
	 * Creates the sprite from element el of image index, with zero offsets; failures only log and
	 * leave the sprite unloaded.
	 */
	public BoxSprite (int index, int el) {
		loaded = false;
		data32bit = false;
		imageReady = false;

		BoxImage k = Gfx.image[index];
		if (k == null) {
			App.debug ("BoxSprite: can't create image " + index + ": No BoxImage data");
			return;
		}	

		orig_height = height = k.getRealElementHeight(el);
		orig_width = width = k.getRealElementWidth(el);

		Xoffset = orig_Xoffset = 0 ;
		Yoffset = orig_Yoffset = 0;

		if (k.pixelData_int != null) {
			orig_data32 = k.pixelData_int[el];
			if (orig_data32 != null) {
				loaded = true;
				data32bit = true;
			}
		}

		if (!loaded && BoxImage.pixelData != null) {
			orig_data16 = BoxImage.pixelData [el];
			if (orig_data16 != null) {
				loaded = true;
			}
		}

		if (loaded) {
			init ();
		}
	}

	private void init ()
	{
		tintR = 0xFF;
		tintG = 0xFF;
		tintB = 0xFF;

		curAlpha = 0xFF;
		curScale = 0x100;

		tintChanged = false;
		alphaChanged = false;
		scaleChanged = false;

		needsTint = false;
		needsAlpha = false;
		needsScaling = false;
	}

	/**
	 * Decodes packed 16-bit pixels into ARGB, scaling and tinting as requested, and stores the
	 * result as the cached bitmap.
	 */
	private void recreateImage16 ()
	{
		// The old image is dropped and a collection requested before the new pixel array is
		// allocated.
		if (bitmap != null) {
			bitmap = null;
			App.gc ();
		}

		int tmp1, tmp2, xo, yo, r1, g1, b1, dx, dy;
		if (needsScaling) {
			// Example: orig_width 10 at curScale 0x80 gives 10*128>>8 = 5; the clamp keeps a tiny
			// scale from producing an empty image.
			width = (orig_width * curScale) >> 8;
			if (width < 1) width = 1;
			height = (orig_height * curScale) >> 8;
			if (height < 1) height = 1;

			Yoffset = (orig_Yoffset * curScale) >> 8;
			Xoffset = (orig_Xoffset * curScale) >> 8;

			rgbData = new int [width * height];

			// 8.8 fixed-point nearest-neighbour sampling
			dx = (orig_width << 8) / width;
			dy = (orig_height << 8) / height;
			// Sampling starts half a step in, so each output pixel reads the source pixel at its
			// centre; with dx 512 for width 10 to 5, xo runs 256, 768, ... giving source columns
			// 1, 3, 5, 7, 9.
			yo = dy >> 1;
			for (int y = 0; y < height; y++) {
				int offset0 = y * width;
				tmp1 = (yo >> 8) * orig_width;
				yo += dy;

				xo = dx >> 1;
				for (int x = 0; x < width; x++) {
					tmp2 = (xo >> 8);
					xo += dx;

					if (needsTint || needsAlpha) {
						short pixel = orig_data16 [tmp2 + tmp1];
						// Bit 0x1000 marks a visible pixel; pixels without it become fully
						// transparent zero.
						if ((pixel & 0x1000) == 0) {
							rgbData[x + offset0] = 0;
						} else {
							// R
							r1 = (pixel & 0xf00);
							// The 4-bit channel is widened to 8 bits by repeating the nibble, so
							// 0xA becomes 0xAA, then multiplied by the tint and the top byte kept,
							// which divides by 256: 0xAA*0xFF = 0xA956 gives red 0xA9.
							r1 = (r1 >> 4) | (r1 >> 8);
							r1 *= tintR;
							r1 = r1 & 0xff00;
							r1 = r1 << 8;

							// G
							g1 = (pixel & 0xf0);
							g1 = (g1 | (g1 >> 4));
							g1 *= tintG;
							g1 = g1 & 0xff00;

							// B
							b1 = (pixel & 0xf);
							b1 = ((b1 | (b1 << 4)));
							b1 *= tintB;
							b1 = (b1 & 0xff00) >> 8;

							rgbData[x + offset0] = 0xff000000 | r1 | g1 | b1;
						}
					} else {
						short pixel = orig_data16 [tmp2 + tmp1];
						if ((pixel & 0x1000) == 0) {
							rgbData[x + offset0] = 0;
						} else {
							r1 = (pixel & 0xf00);
							g1 = (pixel & 0xf0);
							b1 = (pixel & 0xf);

							// Without tint the nibble is repeated straight into its ARGB position,
							// so red 0xA ends as 0xAA0000.
							r1 = (r1 << 8) | (r1 << 12);
							g1 = (g1 << 4) | (g1 << 8);
							b1 = (b1 << 4) | (b1);

							rgbData[x + offset0] = 0xff000000 | r1 | g1 | b1;
						}
					}
				}
			}

		} else {
			if (needsTint || needsAlpha) {
				width = orig_width;
				height = orig_height;
				rgbData = new int [width * height];

				for (int count = 0; count < (width * height); count++) {
					short pixel = orig_data16 [count];
					if ((pixel & 0x1000) == 0) {
						rgbData[count] = 0;
					} else {
						// R
						r1 = (pixel & 0xf00);
						r1 = (r1 >> 4) | (r1 >> 8);
						r1 *= tintR;
						r1 = r1 & 0xff00;
						r1 = r1 << 8;

						// G
						g1 = (pixel & 0xf0);
						g1 = (g1 | (g1 >> 4));
						g1 *= tintG;
						g1 = g1 & 0xff00;

						// B
						dy = (pixel & 0xf);
						dy = ((dy | (dy << 4)));
						dy *= tintB;
						dy = (dy & 0xff00) >> 8;

						rgbData[count] = 0xff000000 | r1 | g1 | dy;
					}
				}
			} else {
				width = orig_width;
				height = orig_height;
				rgbData = new int [width * height];

				for (int count = 0; count < (width * height); count++) {
					short pixel = orig_data16 [count];
					if ((pixel & 0x1000) == 0) {
						rgbData[count] = 0;
					} else {
						r1 = (pixel & 0xf00);
						g1 = (pixel & 0xf0);
						dy = (pixel & 0xf);

						r1 = (r1 << 8) | (r1 << 12);
						g1 = (g1 << 4) | (g1 << 8);
						dy = (dy << 4) | (dy);

						rgbData[count] = 0xff000000 | r1 | g1 | dy;
					}
				}
			}
		}

		// Clearing all change flags and setting imageReady means draw skips rebuilding until a
		// setter changes something.
		bitmap = Image.createRGBImage (rgbData, width, height, true);
		tintChanged = false;
		alphaChanged = false;
		scaleChanged = false;
		imageReady = true;
	}	

	/**
	 * Same as recreateImage16 but for 32-bit ARGB source pixels, whose alpha byte is kept as is.
	 */
	private void recreateImage32 ()
	{
		if (bitmap != null) {
			bitmap = null;
			App.gc ();
		}

		int tmp, xo, yo, r1, g1, b1, dx, dy;
		if (needsScaling) {
			width = (orig_width * curScale) >> 8;
			if (width < 1) width = 1;
			height = (orig_height * curScale) >> 8;
			if (height < 1) height = 1;

			Yoffset = (orig_Yoffset * curScale) >> 8;
			Xoffset = (orig_Xoffset * curScale) >> 8;

			rgbData = new int [width * height];

			// 8.8 fixed-point nearest-neighbour sampling
			dx = (orig_width << 8) / width;
			dy = (orig_height << 8) / height;
			yo = dy >> 1;
			for (int y = 0; y < height; y++) {
				int offset0 = y * width;
				tmp = (yo >> 8) * orig_width;
				yo += dy;

				xo = dx >> 1;
				for (int x = 0; x < width; x++) {
					int src_col = (xo >> 8);
					xo += dx;

					if (needsTint || needsAlpha) {
						int pixel = orig_data32 [src_col + tmp];
						// R
						r1 = (pixel & 0xff0000) >> 8;
						r1 *= tintR;
						r1 = r1 & 0xff0000;

						// G
						g1 = (pixel & 0xff00) >> 8;
						g1 *= tintG;
						g1 = g1 & 0xff00;

						// B ((pixel & 0xff) * tintB) >> 8
						b1 = (pixel & 0xff);
						b1 *= tintB;
						b1 = (b1 >> 8) & 0xff;

						rgbData[x + offset0] = (pixel & 0xff000000) | r1 | g1 | b1;
					} else {
						rgbData[x + offset0] = orig_data32 [src_col + tmp];
					}
				}
			}

		} else {
			if (needsTint || needsAlpha) {
				width = orig_width;
				height = orig_height;
				rgbData = new int [width * height];

				for (int count = 0; count < (width * height); count++) {
					int pixel = orig_data32 [count];
					// R
					r1 = (pixel & 0xff0000) >> 8;
					r1 *= tintR;
					r1 = r1 & 0xff0000;

					// G
					g1 = (pixel & 0xff00) >> 8;
					g1 *= tintG;
					g1 = g1 & 0xff00;

					// B ((pixel & 0xff) * tintB) >> 8
					dy = (pixel & 0xff);
					dy *= tintB;
					dy = (dy >> 8) & 0xff;

					rgbData[count] = (pixel & 0xff000000) | r1 | g1 | dy;
				}
			} else {
				// With no scaling or tint the source array is passed to the image directly instead
				// of being copied.
				rgbData = orig_data32;
			}
		}

		bitmap = Image.createRGBImage (rgbData, width, height, true);
		tintChanged = false;
		alphaChanged = false;
		scaleChanged = false;
		imageReady = true;
	}	

	public final void draw (Graphics g)
	{
		if (loaded) {
			// The image is built lazily on first draw and again after any setter raised a change
			// flag.
			if (!imageReady || tintChanged || alphaChanged || scaleChanged) {
				if (data32bit) {
					recreateImage32 ();
				} else {
					recreateImage16 ();
				}
			}

			// Puts the alpha in the top byte of the colour, with RGB zero. The setColor after the draw
			// restores opaque black.
			g.setColor (curAlpha << 24);
			if (bitmap != null) {
				g.drawImage (bitmap, xpos + Xoffset, ypos + Yoffset, alignment);
			}
			g.setColor (0, 0, 0);
		}
	}

	/**
	 * Returns the scaled width computed as in the recreate methods, even before the image has been
	 * rebuilt.
	 */
	public final int getWidth ()
	{
		if (needsScaling) {
			width = (orig_width * curScale) >> 8;
			if (width < 1) width = 1;
		}
		return width;
	}

	public final void setAlpha (int a)
	{
		curAlpha = a;
	}

	public final void setPosition (int x, int y, int a)
	{
		xpos = x;
		ypos = y;
		alignment = a;
	}
	
	/**
	 * needsScaling also stays true on the call that returns the scale to 0x100, so the next
	 * rebuild resets width, height and offsets through the scaling path; a later call with no
	 * change clears it.
	 */
	public final void setScale (int s)
	{
		if (s != curScale) {
			curScale = s;
			scaleChanged = true;
		}
		needsScaling = (curScale != 0x100) || scaleChanged;
	}
	
	/**
	 * Only channels that differ from the current tint raise tintChanged, so repeating the same
	 * tint costs no rebuild.
	 */
	public final void setTint (int r, int g, int b)
	{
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
		// Tinting is needed once any channel is below full 0xFF.
		needsTint = (tintR != 0xFF) | (tintG != 0xFF) | (tintB != 0xFF);
	}
}
