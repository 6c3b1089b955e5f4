/*
 * Builds a drawable sprite from one element of a shared BoxImage, which is either a glyph of a
 * font or a picture element, using 32-bit ARGB pixels when they exist and packed 16-bit pixels
 * otherwise. Tint and scale settings only record values and raise change flags. draw() then
 * rebuilds the MIDP Image lazily, through recreateImage32 or recreateImage16, the next time a flag
 * is set or no image exists yet. Each rebuild clears the flags, so repeated draws reuse the same
 * bitmap until a setter changes something.
 */
package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoxSprite extends Globals
{
    /**
     * True only when a constructor found pixel data; draw() does nothing while it is false.
     */
    private boolean loaded;
    /**
     * Selects recreateImage32 over recreateImage16 in draw().
     */
    private boolean data32bit;
    private boolean imageReady;

    /**
     * Unscaled source pixels; the orig_* values stay fixed while width, height and the offsets
     * follow the current scale.
     */
    private int[] orig_data32;
    private short[] orig_data16;
    private int orig_width;
    private int orig_height;
    private int width;
    private int height;
    private int orig_Xoffset;
    private int orig_Yoffset;
    private int Xoffset;
    private int Yoffset;

    /**
     * Per-channel multipliers in 0..255 where 255 leaves a channel unchanged; see setTint.
     */
    private int tintR;
    private int tintG;
    private int tintB;
    /**
     * 8.8 fixed-point factor, so 256 means 1.0 and 128 means half size.
     */
    private int curScale;
    private int curAlpha;
    /**
     * The *Changed flags request a rebuild in draw(), while the needs* flags choose which
     * processing the rebuild applies.
     */
    private boolean tintChanged;
    private boolean alphaChanged;
    private boolean scaleChanged;
    private boolean needsTint;
    private boolean needsAlpha;
    private boolean needsScaling;

    private Image bitmap;
    /**
     * Pixel buffer handed to Image.createRGBImage; in the unscaled, untinted 32-bit case it is the
     * source array itself.
     */
    private int[] rgbData;

    private int xpos;
    private int ypos;
    private int alignment;

    public BoxSprite(int index, char c)
    {
	this.loaded = false;
	this.data32bit = false;
	this.imageReady = false;

	BoxFont font = Gfx.hfont[index];
	if (font == null) {
	    App.debug("BoxSprite: can't create image from font " + index + ": No Font data");
	    return;
	}

	BoxImage image = font.iBoxImage;
	if (image == null) {
	    App.debug("BoxSprite: can't get image for font " + index);
	    return;
	}

	// Glyphs are stored from the space character onward, so 'A' (65) maps to element 33;
	// characters outside 32..127 are rejected below.
	int elementIndex = c - ' ';
	if ((c >= ' ') && (c < 128)) {
	    this.orig_height = this.height = image.getRealElementHeight(elementIndex);
	    this.orig_width = this.width = image.getRealElementWidth(elementIndex);
	    this.Xoffset = 0;
	    this.orig_Xoffset = 0;
	    // Glyphs take their vertical offset from the font so that characters sit on a common
	    // baseline.
	    this.orig_Yoffset = this.Yoffset = font.offsets[elementIndex];
	    if (image.pixelData_int != null) {
		this.orig_data32 = image.pixelData_int[elementIndex];
		if (this.orig_data32 != null) {
		    this.loaded = true;
		    this.data32bit = true;
		}
	    }
	    // The 16-bit fallback reads the static BoxImage.pixelData, not a field of this image.
	    if (!this.loaded && BoxImage.pixelData != null) {
		this.orig_data16 = BoxImage.pixelData[elementIndex];
		if (this.orig_data16 != null) {
		    this.loaded = true;
		}
	    }
	    if (this.loaded) init(); // Устанавливаем стандартные параметры отображения
	} else
	    App.debug("BoxSprite: can't use non-standard char:" + c);
    }

    /**
     * @param index Индекс изображения в массиве картинок игры - Gfx.image
     * @param elementIndex Номер элемента изображения
     */
    public BoxSprite(int index, int elementIndex)
    {
	this.loaded = false;
	this.data32bit = false;
	this.imageReady = false;

	BoxImage image = Gfx.image[index];
	if (image == null) {
	    App.debug("BoxSprite: can't create image " + index + ": No BoxImage data");
	    return;
	}

	this.orig_height = this.height = image.getRealElementHeight(elementIndex);
	this.orig_width = this.width = image.getRealElementWidth(elementIndex);
	this.Xoffset = 0;
	this.orig_Xoffset = 0;
	this.Yoffset = 0;
	this.orig_Yoffset = 0;

	if (image.pixelData_int != null) {
	    this.orig_data32 = image.pixelData_int[elementIndex];
	    if (this.orig_data32 != null) {
		this.loaded = true;
		this.data32bit = true;
	    }
	}
	if (!this.loaded && BoxImage.pixelData != null) {
	    this.orig_data16 = BoxImage.pixelData[elementIndex];
	    if (this.orig_data16 != null) {
		this.loaded = true;
	    }
	}
	if (this.loaded) init(); // Устанавливаем стандартные параметры отображения
    }

    private void init()
    {
	tintR = 255; tintG = 255; tintB = 255;
	curAlpha = 255;
	curScale = 256;
	tintChanged = false;
	alphaChanged = false;
	scaleChanged = false;
	needsTint = false;
	needsAlpha = false;
	needsScaling = false;
    }

    private void recreateImage16()
    {
	if (bitmap != null) {
	    // The old bitmap is dropped and a collection requested before a new pixel buffer is
	    // allocated.
	    bitmap = null;
	    App.gc();
	}

	int a, r, g, b, i, j, k;

	int TmpX;
	int TmpY;
	int StepX;
	int StepY;
	int SrcLine;
	int DestLine;

	if (needsScaling) {
	    // Sizes are clamped to at least 1 so the step divisions below never divide by zero, e.g.
	    // width 3 at scale 64 gives 0, raised to 1.
	    width  = (orig_width * curScale) >> 8;  if (width < 1) width = 1;
	    height = (orig_height * curScale) >> 8; if (height < 1) height = 1;
	    Yoffset = (orig_Yoffset * curScale) >> 8;
	    Xoffset = (orig_Xoffset * curScale) >> 8;
	    rgbData = new int[width * height];

	    // Nearest-neighbour resampling in 8.8 fixed point, starting half a step in so pixel
	    // centres are sampled: width 10 at scale 128 gives width 5, StepX 512, and source columns
	    // 1, 3, 5, 7, 9.
	    StepX = (orig_width << 8) / width;
	    StepY = (orig_height << 8) / height;
	    TmpY = StepY >> 1;

	    for (i = 0; i < height; ++i) {
		DestLine = i * width;
		SrcLine = (TmpY >> 8) * orig_width;
		TmpY += StepY;
		TmpX = StepX >> 1;
		for (j = 0; j < width; ++j) {
		    int curPix = TmpX >> 8;
		    TmpX += StepX;
		    if (!(needsTint || needsAlpha)) //если тон не используется, то восстанавливаем 32-битное значение
		    {
			short curPixel = orig_data16[curPix + SrcLine];
			// Bit 0x1000 marks an opaque pixel; without it the output is fully transparent.
			if ((curPixel & 0x1000)==0) {
			    rgbData[DestLine + j] = 0; // Прозрачный пиксель
			} else {
			    // Each 4-bit channel is doubled into 8 bits, so 0x1ABC becomes 0xFFAABBCC; opaque
			    // pixels always get alpha 0xFF.
			    r = curPixel & 0xF00; r = r | (r << 4);
			    g = curPixel & 0xF0; g = g | (g << 4);
			    b = curPixel & 0xF; b = b | (b << 4);
			    k = (0xff << 24) | (r << 8);
			    k |= g << 4;
			    k |= b;
			    rgbData[DestLine + j] = k;
			}
		    } else //если тон используется, то применяем его к каждому каналу
		    {
			short curPixel = orig_data16[curPix + SrcLine];
			if ((curPixel & 0x1000) == 0) {
			    rgbData[DestLine + j] = 0; // Прозрачный пиксель
			} else {
			    // Each channel is first widened to 0xNN and then multiplied by its tint, keeping
			    // the high byte; red 0xAA with tint 255 gives 0xAA*255 = 0xA956, so 0xA9 lands in
			    // the red position.
			    r = ((curPixel & 0xF00) >> 4) | ((curPixel & 0xF00) >> 8);
			    r = ((r * tintR) & 0xFF00) << 8;
			    a = curPixel & 0xF0; a = a | (a >> 4);
			    g = (a * tintG)  & 0xFF00;
			    a = curPixel & 0xF; a = a | (a << 4);
			    b = ((a * tintB) & 0xFF00) >> 8;
			    rgbData[DestLine + j] = b | g | r | (0xff << 24);
			}
		    }
		}
	    }
	}else {
	    if (! (needsTint || needsAlpha)) {
		width = orig_width; height = orig_height;
		rgbData = new int[width * height];
		for (i = 0; i < width * height; ++i) {
		    short curPixel = orig_data16[i];
		    if ((curPixel & 0x1000) == 0) {
			rgbData[i] = 0; // Прозрачный пиксель
		    } else {
			r = curPixel & 0xF00; r = r | (r << 4);
			g = curPixel & 0xF0; g = g | (g << 4);
			b = curPixel & 0xF; b = b | (b << 4);
			k = (0xff << 24) | (r << 8);
			k |= g << 4;
			k |= b;
			rgbData[i] = k;
		    }
		}
	    } else {
		width = orig_width; height = orig_height;
		rgbData = new int[width * height];
		for (i = 0; i < width * height; ++i) {
		    short curPixel = orig_data16[i];
		    if ((curPixel & 0x1000) == 0) {
			rgbData[i] = 0; // Прозрачный пиксель
		    } else {
			r = ((curPixel & 0xF00) >> 4) | ((curPixel & 0xF00) >> 8) ;
			r = ((r * tintR) & 0xFF00) << 8;
			a = curPixel & 0xF0; a = a | (a >> 4);
			g = (a * tintG) & 0xFF00;
			a = curPixel & 0xF; a = a | (a << 4);
			b = ((a * tintB) & 0xFF00) >> 8;
			rgbData[i] = b | g | r | (0xff << 24);
		    }
		}
	    } }

	bitmap = Image.createRGBImage(rgbData, width, height, true);
	tintChanged = false;
	alphaChanged = false;
	scaleChanged = false;
	imageReady = true;
    }

    private void recreateImage32()
    {
	if (bitmap != null) {
	    bitmap = null;
	    App.gc();
	}

	int r, g, b, i, j;

	int TmpX;
	int TmpY;
	int StepX;
	int StepY;
	int SrcLine;
	int DestLine;

	if (needsScaling) {
	    width  = (orig_width * curScale) >> 8;  if (width < 1) width = 1;
	    height = (orig_height * curScale) >> 8; if (height < 1) height = 1;
	    Yoffset = (orig_Yoffset * curScale) >> 8;
	    Xoffset = (orig_Xoffset * curScale) >> 8;
	    rgbData = new int[width * height];

	    StepX = (orig_width << 8) / width;
	    StepY = (orig_height << 8) / height;
	    TmpY = StepY >> 1;

	    for (i = 0; i < height; ++i) {
		DestLine = i * width;
		SrcLine = (TmpY >> 8) * orig_width;
		TmpY += StepY;
		TmpX = StepX >> 1;
		for (j = 0; j < width; ++j) {
		    int curPix = TmpX >> 8;
		    TmpX += StepX;

		    if (!(needsTint || needsAlpha)) //если тон не используется, то копируем 32-битное значение
		    {
			rgbData[DestLine+j] = orig_data32[curPix + SrcLine];
		    } else //если тон используется, то применяем его к каждому каналу
		    {
			int curPixel = orig_data32[curPix + SrcLine];
			// Each 8-bit channel is multiplied by its tint and the top byte is kept, while the
			// source alpha is preserved as it is.
			r = ((curPixel & 0xFF0000) >> 8) * tintR & 0xFF0000;
			g = ((curPixel & 0x00FF00) >> 8) * tintG & 0x00FF00;
			b = (((curPixel & 0x0000FF) * tintB) >> 8) & 0x0000FF;
			rgbData[DestLine + j] = (curPixel & 0xFF000000) | r | g | b;
		    }
		}
	    }
	}else {
	    if (! (needsTint || needsAlpha)) {
		// With no scaling and no tint, the source array is used directly without a copy.
		this.rgbData=this.orig_data32;
	    } else {
		width = orig_width; height = orig_height;
		this.rgbData = new int[width * height];
		for (i = 0; i < width * height; ++i) {
		    int curPixel = orig_data32[i];
		    r = ((curPixel & 0xFF0000) >> 8) * tintR & 0xFF0000;
		    g = ((curPixel & 0x00FF00) >> 8) * tintG & 0x00FF00;
		    b = (((curPixel & 0x0000FF) * tintB) >> 8) & 0x0000FF;
		    rgbData[i] = (curPixel & 0xFF000000) | r | g | b;
		}
	    }
	}

	bitmap = Image.createRGBImage(rgbData, width, height, true);
	tintChanged = false;
	alphaChanged = false;
	scaleChanged = false;

	imageReady = true;
    }

    public final void draw(Graphics g)
    {
	if (loaded) {
	    // Перерисовываем спрайт, если потребовалось изменение
	    if ((!imageReady) || (tintChanged) || (alphaChanged) || (scaleChanged)) {
		if (data32bit)
		    recreateImage32();
		else
		    recreateImage16();
	    }
	    // The colour is set back to black after drawing.
	    g.setColor(curAlpha << 24);
	    if (bitmap != null) {
		// The scaled offsets shift the sprite from its set position, and alignment is passed to
		// Graphics.drawImage as an anchor.
		g.drawImage(bitmap, xpos + Xoffset, ypos + Yoffset, alignment);
	    }
	    g.setColor(0, 0, 0);
	}
    }

    public final int getWidth()
    {
	// Width is recomputed from the current scale so that callers get the scaled size even before
	// draw() has rebuilt the image.
	if (needsScaling) {
	    width = (orig_width * curScale) >> 8;
	    if (width < 1) width = 1;
	}
	return this.width;
    }

    public final void setAlpha(int value)
    {
	// Only stored; no change flag is raised, so this alone does not force a rebuild.
	curAlpha = value;
    }

    public final void setPosition(int x, int y, int align)
    {
	xpos = x;
	ypos = y;
	alignment = align;
    }

    public final void setScale(int value)
    {
	// Repeating the current scale does not mark a change, so no rebuild is triggered.
	if (value != curScale) {
	    curScale = value;
	    scaleChanged = true;
	}
	this.needsScaling = true;
	// Scaling is switched off only for 256 with no pending change: going 128 to 256 keeps
	// needsScaling true for the rebuild, and a later setScale(256) clears it.
	if ((curScale == 256) && !scaleChanged) {
	    this.needsScaling = false;
	}
    }

    public final void setTint(int r, int g, int b)
    {
	if (r != tintR) { tintR = r; tintChanged = true; }
	if (g != tintG) { tintG = g; tintChanged = true; }
	if (b != tintB) { tintB = b; tintChanged = true; }
	// Tinting is needed as soon as any channel differs from 255, while tintChanged only reports
	// that a value actually changed.
	this.needsTint = (tintR != 255) | (tintG != 255) | (tintB != 255);
    }
}
