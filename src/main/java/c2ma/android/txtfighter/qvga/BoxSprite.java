/*
 * Turns one element of a BoxImage (a printable-ASCII font glyph or an indexed image element) into
 * a drawable sprite with optional scaling and colour tint. The constructors pick the element's
 * pixel array, preferring 32-bit ARGB data and falling back to 16-bit pixels with 4 bits per
 * channel and an opacity bit, and record its size and offsets. Setters only record scale, tint,
 * alpha and position and raise change flags. draw then rebuilds the Image through recreateImage32
 * or recreateImage16 when it is missing or a flag is set, so several setter calls between draws
 * cost one rebuild.
 */
package c2ma.android.txtfighter.qvga;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoxSprite extends Globals {

  /**
   * Built from rgbData by each rebuild; null until the first draw.
   */
  private Image bitmap;

  /**
   * True only when a pixel array was found; draw does nothing otherwise.
   */
  private boolean loaded = false;

  /**
   * Chooses recreateImage32 over recreateImage16.
   */
  private boolean data32bit = false;

  private boolean imageReady = false;

  private int[] orig_data32;

  private short[] orig_data16;

  private int[] rgbData;

  private int orig_width;

  private int orig_height;

  private int orig_Xoffset;

  private int orig_Yoffset;

  /**
   * Scale in 8.8 fixed point: 256 is full size, 128 is half size.
   */
  private int curScale;

  /**
   * Per-channel multipliers 0..255; 255 on every channel leaves colours unchanged.
   */
  private int tintR, tintG, tintB;

  private int curAlpha;

  /**
   * Change flags are raised by the setters and cleared at the end of each rebuild; any one set
   * makes draw rebuild.
   */
  private boolean tintChanged;

  private boolean alphaChanged;

  private boolean scaleChanged;

  /**
   * These choose which rebuild loop runs.
   */
  private boolean needsTint;

  private boolean needsAlpha;

  private boolean needsScaling;

  private int xpos;

  private int ypos;

  private int alignment;

  private int width;

  private int height;

  /**
   * Added to the drawing position; scaled copies of the orig_ offsets.
   */
  private int Xoffset;

  private int Yoffset;

  public BoxSprite(int index, char ch) {
    BoxFont f = Gfx.hfont[index];
    if (f == null) {
      App.debug("BoxSprite: can't create image from font " + index
          + ": No Font data");
    } else {
      BoxImage bi = f.iBoxImage;
      if (bi == null) {
        App.debug("BoxSprite: can't get image for font " + index);
      } else {
        // Maps printable ASCII 32..127 to element 0..95, e.g. 'A' (65) becomes 33.
        int chindex = ch - 32;
        if (ch < 32 || ch >= 128) {
          App.debug("BoxSprite: can't use non-standard char:" + ch);
        } else {
          height = bi.getRealElementHeight(chindex);
          width = bi.getRealElementWidth(chindex);
          Xoffset = 0;
          orig_Xoffset = 0;
          // Per-glyph vertical offset taken from the font.
          Yoffset = f.offsets[chindex];
          orig_Yoffset = Yoffset;
          // The 32-bit array is tried first; the 16-bit table is only a fallback.
          if (bi.pixelData_int != null) {
            orig_data32 = bi.pixelData_int[chindex];
            if (orig_data32 != null) {
              loaded = true;
              data32bit = true;
            }
          }
          // Falls back to the class-level 16-bit table, indexed by the same element.
          if ((loaded == false) && (BoxImage.pixelData != null)) {
            orig_data16 = BoxImage.pixelData[chindex];
            if (orig_data16 != null) {
              loaded = true;
            }
          }
          // Only a loaded sprite gets its defaults and original size.
          if (loaded) {
            orig_width = width;
            orig_height = height;
            init();
          }
        }
      }
    }
  }

  public BoxSprite(int index, int id) {
    BoxImage bi = Gfx.image[index];
    if (bi == null) {
      App.debug("BoxSprite: can't create image " + index + ": No BoxImage data");
    } else {
      height = bi.getRealElementHeight(id);
      width = bi.getRealElementWidth(id);
      orig_width = width;
      orig_height = height;
      Xoffset = 0;
      orig_Xoffset = 0;
      Yoffset = 0;
      orig_Yoffset = 0;
      if (bi.pixelData_int != null) {
        orig_data32 = bi.pixelData_int[id];
        if (orig_data32 != null) {
          loaded = true;
          data32bit = true;
        }
      }
      if ((loaded == false) && (BoxImage.pixelData != null)) {
        orig_data16 = BoxImage.pixelData[id];
        if (orig_data16 != null) {
          loaded = true;
        }
      }
      if (loaded) {
        init();
      }
    }
  }

  /**
   * Sets an identity transform (white tint, opaque, scale 256) with no flags raised, so the first
   * draw builds the plain image.
   */
  private void init() {
    tintChanged = false;
    tintR = 255;
    tintG = 255;
    tintB = 255;
    needsTint = false;
    alphaChanged = false;
    curAlpha = 255;
    needsAlpha = false;
    scaleChanged = false;
    curScale = 256;
    needsScaling = false;
  }

  /**
   * 16-bit pixels hold an opacity bit 0x1000 and 4-bit red, green and blue at 0xf00, 0xf0 and 0xf;
   * pixels without the bit become 0, fully transparent.
   */
  private void recreateImage16() {
    if (bitmap != null) {
      bitmap = null;
      App.gc();
    }
    if (needsScaling) {

      // E.g. width 20 at scale 128 gives 10; the minimum of 1 also keeps the step division below
      // from dividing by zero.
      width = (orig_width * curScale) >> 8;
      if (width < 1) {
        width = 1;
      }
      height = (orig_height * curScale) >> 8;
      if (height < 1) {
        height = 1;
      }
      Yoffset = (orig_Yoffset * curScale) >> 8;
      Xoffset = (orig_Xoffset * curScale) >> 8;

      rgbData = new int[width * height];

      // 8.8 fixed-point source steps per destination pixel
      int dx = (orig_width << 8) / width;
      int dy = (orig_height << 8) / height;

      // Starting at half a step samples the centre of each source span: with dx 512, columns 1, 3,
      // 5 are read.
      int y = dy >> 1;
      for (int yc = 0; yc < height; yc++) {
        int index = yc * width;
        int offset = orig_width * (y >> 8);
        y += dy;
        int x = dx >> 1;
        if (needsTint || needsAlpha) {
          for (int xc = 0; xc < width; xc++) {
            int src = offset + (x >> 8);
            x += dx;
            short pix = orig_data16[src];
            if ((pix & 0x1000) == 0) {
              rgbData[index + xc] = 0;
            } else {
              int r = (pix & 0xf00);
              // The nibble is doubled into a byte (0xf to 0xff), multiplied by the tint, and the
              // high byte kept, about value*tint/256; 0xff with tint 128 gives 0x7f, then shifted
              // to red.
              r = (((r >> 4) | (r >> 8)) * tintR) & 0xff00;
              r <<= 8;
              int g = (pix & 0xf0);
              // Masking with 0xff00 already leaves green in bits 8..15.
              g = ((g | (g >> 4)) * tintG) & 0xff00;
              int b = (pix & 0xf);
              b = ((((b | (b << 4)) * tintB) & 0xff00) >> 8);
              rgbData[index + xc] = 0xff000000 | r | g | b;
            }// end else if
          }// end for xc
        } else { // no tinting or alphing
          for (int xc = 0; xc < width; xc++) {
            int src = offset + (x >> 8);
            x += dx;
            short pix = orig_data16[src];
            if ((pix & 0x1000) == 0) {
              rgbData[index + xc] = 0;
            } else {
              int r = (pix & 0xf00);
              // Without tint each nibble n expands to n*17: red 0xa00 becomes 0xaa00, then
              // 0xaa0000.
              r = r + (r << 4);
              r <<= 8;
              int g = (pix & 0xf0);
              // Green 0xa0 becomes 0xa00 + 0xa000 = 0xaa00.
              g = (g << 4) + (g << 8);
              int b = (pix & 0xf);
              b = b + (b << 4);
              rgbData[index + xc] = 0xff000000 | r | g | b;
            }// end else if
          }// end for xc
        }// end else
      }// end for yc
    } else { // no scaling
      if (needsTint || needsAlpha) {
        // Unscaled, source and destination share one index because their sizes match.
        width = orig_width;
        height = orig_height;
        rgbData = new int[width * height];
        for (int i = 0; i < width * height; i++) {
          short pix = orig_data16[i];
          if ((pix & 0x1000) == 0) {
            rgbData[i] = 0;
          } else {
            int r = (pix & 0xf00);
            r = (((r >> 4) | (r >> 8)) * tintR) & 0xff00;
            r <<= 8;
            int g = (pix & 0xf0);
            g = ((g | (g >> 4)) * tintG) & 0xff00;
            int b = (pix & 0xf);
            b = ((((b | (b << 4)) * tintB) & 0xff00) >> 8);
            rgbData[i] = 0xff000000 | r | g | b;
          }
        }
      } else { // no tinting or alphing
        width = orig_width;
        height = orig_height;
        rgbData = new int[width * height];
        for (int i = 0; i < width * height; i++) {
          short pix = orig_data16[i];
          if ((pix & 0x1000) == 0) {
            rgbData[i] = 0;
          } else {
            int r = (pix & 0xf00);
            r = r + (r << 4);
            r <<= 8;
            int g = (pix & 0xf0);
            g = (g << 4) + (g << 8);
            int b = (pix & 0xf);
            b = b + (b << 4);
            rgbData[i] = 0xff000000 | r | g | b;
          }
        }
      }// end else
    }
    // Clearing the flags and setting imageReady lets draw skip rebuilding until a setter changes
    // something.
    bitmap = Image.createRGBImage(rgbData, width, height, true);
    tintChanged = false;
    alphaChanged = false;
    scaleChanged = false;
    imageReady = true;
  }

  /**
   * Samples like recreateImage16, but the source is already ARGB: the alpha byte is copied
   * unchanged and only the colour bytes are tinted.
   */
  private void recreateImage32() {
    if (bitmap != null) {
      bitmap = null;
      App.gc();
    }
    if (needsScaling) {

      width = (orig_width * curScale) >> 8;
      if (width < 1) {
        width = 1;
      }
      height = (orig_height * curScale) >> 8;
      if (height < 1) {
        height = 1;
      }
      Yoffset = (orig_Yoffset * curScale) >> 8;
      Xoffset = (orig_Xoffset * curScale) >> 8;

      rgbData = new int[width * height];

      // 8.8 fixed-point source steps per destination pixel
      int dx = (orig_width << 8) / width;
      int dy = (orig_height << 8) / height;

      int y = dy >> 1;
      for (int yc = 0; yc < height; yc++) {
        int index = yc * width;
        int offset = orig_width * (y >> 8);
        y += dy;
        int x = dx >> 1;
        if (needsTint || needsAlpha) {
          for (int xc = 0; xc < width; xc++) {
            int src = offset + (x >> 8);
            x += dx;
            int pix = orig_data32[src];
            // Red is moved down so its product with the tint lands in the red byte: 0xff with tint
            // 255 gives 0xfe0100, masked to 0xfe0000.
            int r = (pix & 0xff0000) >> 8;
            r = (r * tintR) & 0xff0000;
            int g = (pix & 0xff00) >> 8;
            g = (g * tintG) & 0xff00;
            int b = (pix & 0xff);
            // The blue product is shifted back down by 8 to stay in the low byte.
            b = ((b * tintB) >> 8) & 0xff;
            rgbData[index + xc] = (pix & 0xff000000) | r | g | b;
          }// end for xc
        } else { // no tinting or alphing
          for (int xc = 0; xc < width; xc++) {
            int src = offset + (x >> 8);
            x += dx;
            rgbData[index + xc] = orig_data32[src];
          }// end for xc
        }// end else
      }// end for yc
    } else { // no scaling
      // With neither scaling nor tint, the else branch uses the source array itself as rgbData
      // rather than a copy.
      if (needsTint || needsAlpha) {
        width = orig_width;
        height = orig_height;
        rgbData = new int[width * height];
        for (int i = 0; i < width * height; i++) {
          int pix = orig_data32[i];
          int r = (pix & 0xff0000) >> 8;
          r = (r * tintR) & 0xff0000;
          int g = (pix & 0xff00) >> 8;
          g = (g * tintG) & 0xff00;
          int b = (pix & 0xff);
          b = ((b * tintB) >> 8) & 0xff;
          rgbData[i] = (pix & 0xff000000) | r | g | b;
        }
      } else
        rgbData = orig_data32;
    }
    bitmap = Image.createRGBImage(rgbData, width, height, true);
    tintChanged = false;
    alphaChanged = false;
    scaleChanged = false;
    imageReady = true;
  }

  public final void draw(Graphics surface) {
    if (loaded) {
      // Rebuilds lazily, here rather than in the setters.
      if (!imageReady || tintChanged || alphaChanged || scaleChanged) {
        if (data32bit) {
          recreateImage32();
        } else {
          recreateImage16();
        }
      }
      // Puts the alpha in the top byte of the colour before drawing, then resets the colour to
      // black.
      surface.setColor(curAlpha << 24);
      if (bitmap != null)
        surface.drawImage(bitmap, xpos + Xoffset, ypos + Yoffset, alignment);
      surface.setColor(0, 0, 0);
    }
  }

  public final int getWidth() {
    // Recomputes the scaled width so callers see the new size before the next draw rebuilds;
    // otherwise returns the width from the constructor or last rebuild.
    if (needsScaling) {
      width = (orig_width * curScale) >> 8;
      if (width < 1) {
        width = 1;
      }
    }// end if
    return width;
  }

  public final void setAlpha(int a) {
    // Raises no change flag, so this call alone does not cause a rebuild.
    curAlpha = a;
  }

  /**
   * align is the Graphics anchor passed to drawImage.
   */
  public final void setPosition(int x, int y, int align) {
    xpos = x;
    ypos = y;
    alignment = align;
  }

  public final void setScale(int s) {
    if (s != curScale) {
      curScale = s;
      scaleChanged = true;
    }
    // scaleChanged keeps needsScaling true for the call that returns to 256, so the next rebuild
    // restores size and offsets; a later setScale(256) clears it.
    needsScaling = (curScale != 256) || scaleChanged;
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
    // Tint is needed when any channel differs from 255.
    needsTint = (tintR != 255) | (tintG != 255) | (tintB != 255);
  }
}
