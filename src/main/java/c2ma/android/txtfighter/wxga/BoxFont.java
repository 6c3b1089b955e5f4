/*
 * Renders text with a bitmap font whose metrics come from a binary .hf asset and whose glyph
 * pictures live in a BoxImage. Loading (readBin, then setupBoxFontBoxImage) fills the width,
 * offset and composite-character tables that every measuring and drawing method reads, so it has
 * to finish before any string is measured or drawn. Text is handled as font strings: byte arrays
 * built by getFromString with a 4 byte header and one font byte per character, which the wrap,
 * edit and search helpers change in place or copy under a header of 0xFF bytes. drawText walks
 * those bytes line by line inside a clip intersected with the caller's clip, and packs height,
 * widest line and scroll flags into its int result.
 */
package c2ma.android.txtfighter.wxga;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import c2ma.android.J2MEProxy;

// Bitmap font drawn from a BoxImage glyph sheet.
// Font strings are byte arrays with a 4 byte header (wrap width hi/lo, line count)
// followed by one byte per glyph; bytes >= 0x80 address extra glyphs or composite
// characters listed in extend_map.
public class BoxFont
{
   public static final boolean BOXFONT_COLORS = false;

   public static final boolean BOXFONT_DEBUG = true;
   public static final boolean BOXFONT_DEBUG_FULL = false;

   public static final int BOXFONT_CANSCROLLDOWN = 0x00400000 ;	// Last drawText() could not fit all lines
   public static final int BOXFONT_CANSCROLLUP   = 0x00200000 ;	// Last drawText() started on a later line
   /**
    * Mask for one 10 bit field of the packed drawText result; drawString applies it after shifting
    * the result right by 10.
    */
   public static final int BOXFONT_HEIGHT        = 0x000003FF ;

   private static final int INTERLINESPACE = 0;

   private static final boolean HF_BOXIMAGE = true;
   private static final boolean HF_PACKED = false;
   private static final boolean HF_RECTS = false;
   private static final boolean HF_STRIPS = false;

   // These constants are in reference to offset of metainfo
   private static final int META_LINES = 2;
   private static final int META = 4;	// Length of the header, index of the first char in the buffer

   private static final int CHARMASK = 0xFFFF;
   private static final int BYTEMASK = 0xFF;
   private static final byte bXTEND = (byte) 0x80;

   /**
    * A space directly before one of these marks is not recorded as a normal wrap point by
    * doLinebreaks, so the mark stays on the line of the word before it.
    */
   private static final String nbspPunctuationMarks = "!?;:@/-";
   private static final boolean nbspBeforePunctuation = true;

   private static final byte bSPACE = 0x20;
   private static final byte bCR    = 0x0d;
   private static final byte bLF    = 0x0a;

   /**
    * Header indexes of the wrap width that doLinebreaks caches; header byte 2 holds its line
    * count.
    */
   private static final int META_WIDE_HI = 0;
   private static final int META_WIDE_LO = 1;
   private static final boolean noColourLookup = false;

   static final int COLOUR_NO_CHANGE = -1;
   /**
    * Bit just above the 24 RGB bits. On a non-negative top colour given to applyColour it inverts
    * the shading; decodeColour drops it from negative colours.
    */
   static final int SHADING_INVERT_FLAG = 0x01000000;

   /**
    * curShade is the index into fntImage chosen by setCurrentColor.
    */
   private int numShades = 0;
   private int curShade = 0;

   /**
    * offsets holds a vertical draw offset per glyph. cwidth is a 256 entry advance table indexed
    * by unsigned font byte, each entry being glyph width plus char_spacing; entries below 32 stay
    * 0, so CR and LF add no width.
    */
   public byte[] offsets, cwidth;
   public byte[] ypos;
   public byte[] xpos;
   public byte[] heights;

   /**
    * Glyph widths without spacing for glyphs_all glyphs, followed by one width per composite
    * character at glyphs_all + its index.
    */
   private byte[] gwidth;
   private Image glyphs;
   private Image[] glyphStrips;
   private int numStrips;
   private int[][] colourSet;
   private int color = 0xFFFFFF;
   public boolean outlineRects = false;

   private byte[] rects;
   private byte[][] rectdata;

   // Metadata about layout of file
   private int char_spacing;
   private int line_spacing;
   private int extra_horiz;
   private int extra_vert;
   /**
    * glyphs_std glyphs serve bytes 32 upward, glyphs_extra glyphs serve bytes 128 upward, and
    * composite characters take the bytes after those; glyphs_all is the sum of the two glyph
    * counts.
    */
   private int glyphs_std, glyphs_extra, glyphs_all;
   private int chars_extend;
   private char[] extend_map = null;	// 2 chars per extend item. 1st is incoming char, 2nd is map to std char(s).

   /**
    * Clip recorded by saveClip, with clipR and clipB as its right and bottom edges, which
    * mergeClip intersects against.
    */
   private int clipX, clipY, clipW, clipH, clipR, clipB;

   /**
    * Per-shade images; when set, setCurrentColor picks one instead of recolouring the BoxImage.
    */
   private Image[] fntImage = null;
   private Random random = new Random();

   public BoxImage iBoxImage;

   /**
    * Read by setupBoxFontBoxImage to choose the BoxImage creation flags on the no-depack path, so
    * it has to be set before setupBoxFont runs.
    */
   private boolean keepRGB;
   // Here are a list of different descriptions of a font.
   static final int TYPE_OF_FONT_BOXIMAGE = 0x000001;
   static final int TYPE_OF_FONT_PACKED = 0x000002;
   static final int TYPE_OF_FONT_STRIPPED = 0x000003;
   static final int TYPE_OF_FONT_RECTS = 0x000004;
   
   static final int DEFAULT_BOXIMAGE_BUFFERSIZE = 32;
   /**
    * -1 doubles as "no colour" (applyColour is skipped at setup) and, as a buffer size, selects
    * the path without a frame buffer.
    */
   static final int FLAG_BOXIMAGE_NO_RT_DEPACK = -1;

   /**
    * Colours packed by applyColour for fonts other than BoxImage ones, with the radial value in
    * the top byte.
    */
   int rectColour = 0xFFFFFF;
   int rectColour2 = 0;

   /**
    * Set from the top three bits of the .hf flags byte; stays -1 until readBin reads it, and
    * applyColour and drawGlyph branch on it.
    */
   int typeOfFont = -1;

   
   /**
    * Passes -1 as the colour, so no recolouring happens at setup, together with the default buffer
    * size.
    */
   public BoxFont (int id, int imageid) {this.setupBoxFont (id, imageid, FLAG_BOXIMAGE_NO_RT_DEPACK, DEFAULT_BOXIMAGE_BUFFERSIZE, null);}
   public BoxFont (int id, int imageid, int colour) {this.setupBoxFont (id, imageid, colour, DEFAULT_BOXIMAGE_BUFFERSIZE, null);}
   /**
    * keepRGB is assigned before setup because setupBoxFontBoxImage reads it; -1 for both colour
    * and buffer size takes the no-depack path without recolouring.
    */
   public BoxFont (int id, int imageid, boolean KEEPBOXYRGB) {this.keepRGB = KEEPBOXYRGB; App.debug("BoxFont : 1"); this.setupBoxFont (id, imageid, FLAG_BOXIMAGE_NO_RT_DEPACK, FLAG_BOXIMAGE_NO_RT_DEPACK, null); 	App.debug("BoxFont : 2");}
   public BoxFont (int id, int imageid, int colour, int bufferSize) {this.setupBoxFont (id, imageid, colour, bufferSize, null);}
   public BoxFont (int id, int imageid, int colour, int bufferSize, BoxFont sharedBuffer) {this.setupBoxFont (id, imageid, colour, bufferSize, sharedBuffer);}
   public BoxFont (int id, int imageid, int colour, int bufferSize, boolean noBuffer) {if (noBuffer==true) {this.setupBoxFont (id, imageid, colour, bufferSize, FLAG_BOXIMAGE_NO_RT_DEPACK, null);} else {this.setupBoxFont (id, imageid, colour, bufferSize, DEFAULT_BOXIMAGE_BUFFERSIZE, null);}}

   /**
    * Colour 0 is applied at setup, since only -1 skips applyColour.
    */
   public BoxFont (int id, int imageid, int bufferSize, BoxFont sharedBuffer) {this.setupBoxFont (id, imageid, 0, bufferSize, sharedBuffer);}
   public BoxFont (int id, int imageid, int colour, boolean noBuffer) {if (noBuffer==true) {this.setupBoxFont (id, imageid, colour, FLAG_BOXIMAGE_NO_RT_DEPACK, null);} else {this.setupBoxFont (id, imageid, colour, DEFAULT_BOXIMAGE_BUFFERSIZE, null);}}

   public BoxFont (String str, int imageid) {this.setupBoxFont (str, imageid, FLAG_BOXIMAGE_NO_RT_DEPACK, DEFAULT_BOXIMAGE_BUFFERSIZE, null);}
   public BoxFont (String str, int imageid, int colour) {this.setupBoxFont (str, imageid, colour, DEFAULT_BOXIMAGE_BUFFERSIZE, null);}
   public BoxFont (String str, int imageid, int colour, int bufferSize) {this.setupBoxFont (str, imageid, colour, bufferSize, null);}
   public BoxFont (String str, int imageid, int colour, int bufferSize, BoxFont sharedBuffer) {this.setupBoxFont (str, imageid, colour, bufferSize, sharedBuffer);}
   public BoxFont (String str, int imageid, int bufferSize, BoxFont sharedBuffer) {this.setupBoxFont (str, imageid, 0, bufferSize, sharedBuffer);}
   public BoxFont (String str, int imageid, int colour, boolean noBuffer) {if(noBuffer==true) {this.setupBoxFont (str, imageid, colour, FLAG_BOXIMAGE_NO_RT_DEPACK, null);}  else {this.setupBoxFont (str, imageid, colour, DEFAULT_BOXIMAGE_BUFFERSIZE, null);}}

   /**
    * Loads only the metrics from str + ".hf"; no BoxImage is created here, so iBoxImage stays
    * null.
    */
   public BoxFont (String str) {this.readBin (str);}
   /**
    * Row m-1 of colset gives the colours for setCurrentColor(m): index 1 is the top colour, index
    * 0 the bottom one.
    */
   public BoxFont (String str, int[][] colset) {this.colourSet = colset; this.readBin (str);}

   public BoxFont (InputStream is) {this (is, (int[][]) null);}
   public BoxFont (InputStream is, int[][] colset) {this.colourSet = colset;}

   private void DUMPARRAY (byte[] arr) {
      for (int x = 0; x < arr.length; x++) {System.out.print (x + "=>" + (arr[x] & 0xFF) + " ");}
   }
   private void DUMPARRAY (char[] arr) {
      for (int x = 0; x < arr.length; x++) {System.out.print (x + "=>" + (arr[x] & CHARMASK ) + " ");}
   }
   private void DUMPARRAY (int[] arr) {
      for (int x = 0; x < arr.length; x++) {System.out.print (x + "=>" + arr[x] + " ");}
   }
   
   
   /**
    * Finds the font byte for search in buf, stepping forward up to buf.length or backward down to,
    * but not including, index 3. It returns 3 when nothing is found, so the public wrappers, which
    * subtract the 4 byte header, yield -1.
    */
   private int _indexOf (byte[] buf, int search, int start, boolean forward)
   {
      // Chars >= 128 will *only* be in the extended map
      byte b;
      int inc = forward ? 1 : -1;
      int max = forward ? buf.length : 3;

      if ((search & CHARMASK) >= 128) {

         // > v7F  ==> 110xxxxx 10xxxxxx   ==> (c0+xx 80+xx)
         // Rebuild the UTF8 char as stored in the map
         char xc = (char) (((search << 2) & 0x1F00) + (search & 0x3F));
         xc += 0xC080;

         b = 0;
         for (int indx = 0; indx < chars_extend << 1; indx += 2) {
            if (xc == extend_map[indx]) {
               // Composite k becomes byte 128 + glyphs_extra + k; with glyphs_extra 10 and k 0
               // this is (byte) -118, unsigned 138.
               b = (byte) (((indx >> 1) - 128) + glyphs_extra);
               break;
            }
         }

      } else {
         // Singlebyte char
         b = (byte) (search & 0x7F);
      }

      // Now just look for it!
      if ((forward && start < max) || (!forward && start > max)) {
         for (; start != max; start += inc) {
            if (b == buf[start]) {return start;}
         }
      }
      return 3;	// Not found
   }

   private static void debugout (String s)
   {System.out.println (s);}

   /**
    * Fills nRects rectangles of two bytes each: the nibbles of the first byte give x and y, those
    * of the second give width-1 and height-1. Bytes 0x23, 0x41 fill a 5 x 2 rect at (tx+2, ty+3);
    * aura grows each rect by one pixel on every side.
    */
   static void drawRectSeq (int tx, int ty, int nRects, byte[] rseq, Graphics g, boolean aura)
   {
      byte b;
      for (int x = 0; x < nRects << 1; x += 2) {
         b = rseq[x];
         int _x = (b & 0xF0) >> 4;
         int _y = (b & 0x0F);
         b = rseq[x + 1];
         int _w = ((b & 0xF0) >> 4) + 1;
         int _h = (b & 0x0F) + 1;
         if (aura) {
            _w += 2; _h += 2; g.fillRect (_x + tx - 1, _y + ty - 1, _w, _h); 
         }
         else
         {g.fillRect (_x + tx, _y + ty, _w, _h);}
      }
   }

   /**
    * Vertical anchoring uses getHeight(fntstr). Horizontal anchoring works against bw, or against
    * the caller's clip width when bw is not positive, and the clip becomes the box intersected
    * with the caller's clip. This method does not put the caller's clip back; the public drawText
    * wrapper does.
    */
   private final int drawText (Graphics g, byte[] fntstr, int x, int y, int bw, int bh, int scroll, int anchor, boolean boxImage, boolean JITTERX)
   {
      /*
       * Returns the drawn height in the low 10 bits and the widest line from bit 10 upward,
       * together with BOXFONT_CANSCROLLUP when lines were skipped above the box and
       * BOXFONT_CANSCROLLDOWN when lines did not fit below it.
       */

      int l = fntstr.length;
      // Height of one line; both scrolling and newlines move yy by this amount.
      int lineH = line_spacing + extra_vert;
      // A string holding only the header draws nothing and returns 0.
      if (META >= l) {
         return 0;
      }

      if (anchor==0) {anchor=Graphics.TOP | Graphics.LEFT;} 	// Default if none selected
      // VERTICAL ANCHORING
      if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE))!=0) {y -= getHeight(fntstr);}
      else if ((anchor & Graphics.VCENTER)!=0) {y -= getHeight(fntstr) >> 1;} 

      int yy = y - scroll;						// Scroll up (0 when called from drawString)
      int xx;

      // Records the caller's clip so that the box can be intersected with it.
      saveClip (g);
      if (bw>0) {
         // HORIZONTAL ANCHORING
         if ((anchor & Graphics.RIGHT)!=0) {xx = x - bw;}
         else if ((anchor & Graphics.HCENTER)!=0) {xx = x - (bw >> 1);}
         else {xx = x;}
         // With no box height, the box runs the caller's clip height down from y.
         if (bh>0)
         {mergeClip (g, xx, y, bw, bh);}
         else
         {mergeClip (g, xx, y, bw, clipH);}
      } else {
         // HORIZONTAL ANCHORING
         if ((anchor & Graphics.RIGHT)!=0) {xx = x - clipW;}
         else if ((anchor & Graphics.HCENTER)!=0) {xx = x - (clipW >> 1);}
         else {xx = x;}
         // With neither a box width nor a box height, the caller's clip is left as it is.
         if (bh>0)
         {mergeClip (g, xx, y, clipW, bh);}
      }

      int retval = 0;
      // Recorded again, so clipX to clipB now describe the merged box clip.
      saveClip (g);
      int i = META;

      if (bh > 0) {
         // A scroll that puts the first line at or below the box bottom draws nothing.
         if (yy >= y + bh) {
            return BOXFONT_CANSCROLLUP;
         }

         // Skip past the lines scrolled above the box
         while (yy <= y - lineH) {
            retval |= BOXFONT_CANSCROLLUP;	// There is content above
            int c;
            do {
               // Consumes bytes up to and including the next CR or LF.
               c = fntstr[i++] & BYTEMASK;
            } while (i < l && c != bCR && c != bLF);
            // Scrolled past the last line, so nothing is left to draw.
            if (i >= l) {
               return BOXFONT_CANSCROLLUP;
            }
            yy += lineH;
         }
         // A line cut off at the top also counts as content above.
         if (yy < y) {retval |= BOXFONT_CANSCROLLUP;}
      }

      // Right / centre aligned text measures its first line before drawing it
      boolean measureLine = (anchor & (Graphics.RIGHT | Graphics.HCENTER)) != 0;
      // maxx tracks the widest line; jitty is the per-glyph vertical offset used when JITTERX is
      // set.
      int maxx = 0;
      int jitty = 0;

      while (i < l) {
         // The random offset shifts ordinary and extra glyphs; composite glyphs are drawn at yy
         // without it.
         if (JITTERX) {jitty = getJitter ();}
         int cn = fntstr[i] & BYTEMASK;

         // Bytes of 32 and up are drawn unless the line still has to be measured; control bytes
         // and the measuring pass go to the else branch.
         if (!measureLine && cn >= 32) {
            if (cn == 32) {
               // A space advances by glyph 0's width without drawing it.
               xx += gwidth[0] + char_spacing + extra_horiz;
            } else {
               if (cn >= 128) {
                  cn -= 128;
                  // Bytes 128 to 127 + glyphs_extra draw extra glyph glyphs_std + (cn - 128);
                  // higher bytes are composites.
                  if (cn >= glyphs_extra) {
                     // Composite char: draw both mapped glyphs centred in the composite width
                     cn -= glyphs_extra;
                     int shadechar;
                     int shiftchar = 8;
                     while (shiftchar >= 0) {
                        // The high byte of the map entry is drawn first, then the low one. Each is
                        // a standard char code (32-127, glyph code-32) or an extra-glyph byte (128
                        // up, glyph glyphs_std + code-128); values below 32 are skipped.
                        shadechar = (extend_map[(cn << 1) + 1] >> shiftchar) & BYTEMASK;
                        shiftchar -= 8;
                        if (shadechar >= 32) {
                           if (shadechar < 128) {shadechar -= 32;} else {shadechar -= (128 - glyphs_std);}
                           if (shadechar < glyphs_all) {
                              // Centring example: composite width 8 and glyph width 5 draw the
                              // glyph at xx + 1, since (8 - 5) >> 1 = 1.
                              drawGlyph (g, shadechar, xx + ((gwidth[glyphs_all + cn] - gwidth[shadechar]) >> 1), yy);
                           }
                        }
                     }
                     // The pen advances by the composite width, not by the widths of the two
                     // glyphs.
                     xx += gwidth[glyphs_all + cn] + char_spacing + extra_horiz;
                  } else { xx += drawGlyph (g, glyphs_std + cn, xx, yy + jitty) + char_spacing + extra_horiz; }
               } else { xx += drawGlyph (g, cn - 32, xx, yy + jitty) + char_spacing + extra_horiz; }
            }
         } else {
            // Reached at CR, LF or while measuring; other control bytes fall through and are
            // skipped.
            if (measureLine || cn == bLF || cn == bCR) {

               // Determine the length of this line
               if ((anchor & Graphics.LEFT) != 0) {

                  if (xx - x > maxx) {
                     maxx = xx - x;
                  }

                  xx = x;
               } else {
                  // Measures from the current byte to the next break and then drops one trailing
                  // char_spacing + extra_horiz. At a newline the current byte is the CR or LF
                  // itself and counts 0, so this measures the next line.
                  int maxcw = cn < 32 ? 0 : cwidth[fntstr[i] & BYTEMASK] + extra_horiz;
                  int k = i;

                  while (++k < l && fntstr[k] != bLF && fntstr[k] != bCR) {
                     maxcw += (cwidth[fntstr[k] & BYTEMASK] + extra_horiz);
                  }

                  maxcw -= char_spacing + extra_horiz;

                  if (maxcw > maxx) {
                     maxx = maxcw;
                  }

                  // The pen is placed so the line ends at x (RIGHT) or is centred on x (HCENTER).
                  if ((anchor & Graphics.RIGHT) != 0) {xx = x - maxcw;}
                  else if ((anchor & Graphics.HCENTER) != 0) {xx = x - (maxcw >> 1);}
                  else {xx = x;}
               }

               if (measureLine) {
                  // Line measured, now draw it from the same char
                  measureLine = false;
                  // continue skips i++, so the byte just measured from is drawn on the next pass.
                  continue;
               }

               // Newline
               yy += lineH;
               // The next line starts below the box, so more content lies below; the box height
               // goes in the low bits and the box width from bit 10.
               if (bh > 0 && yy >= y + bh) { return BOXFONT_CANSCROLLDOWN | retval | bh | bw << 10; }
            }
         }
         i++;
      }

      // The last line has no trailing break, so its width is taken here.
      if ((anchor & Graphics.LEFT)!=0) {
         if (xx - x > maxx) {maxx = xx - x;}
      }

      // A last line only partly inside the box also sets the scroll-down flag, and the height
      // reported is the box height.
      if (bh > 0 && yy + lineH > y + bh) {return BOXFONT_CANSCROLLDOWN | retval | bh | maxx << 10;}
      // Height counts every started line. Two lines of lineH 12 from y give yy = y + 12, so 24 is
      // returned; the widest line goes in from bit 10.
      return yy + lineH - y | retval | maxx << 10;
   }

   private void generateColors (InputStream is, int[][] rgb_palette) throws Exception
   {
   }

   private int getJitter () 
   { 
      int x = random.nextInt();
      if (x < 0) {x = -x;}
      // For a non-negative x, x % 3 - 1 is -1, 0 or 1.
      return x % 3 - 1; 
   }

   /**
    * Intersects the rect with the clip recorded by saveClip and sets the result on g only when it
    * is non-empty, returning whether it did; an empty intersection leaves g's clip as it was. With
    * a saved clip at x 0, a request at x -10, width 50 becomes x 0, width 40.
    */
   private boolean mergeClip (Graphics g, int x, int y, int w, int h)
   {
      boolean justValid = false;
      int right = x + w;
      if (x < clipX) {x = clipX;}
      if (right > clipR) {right = clipR;}
      if (right > x) {
         int bottom = y + h;
         if (y < clipY) {y = clipY;}
         if (bottom > clipB) {bottom = clipB;}
         if (bottom > y) {
            g.setClip (x, y, right - x, bottom - y);
            justValid = true;
         }
      }
      return justValid;
   }

   /**
    * loadAsset returns a buffer in which this asset's slice is given by the static
    * loadAsset_offset and loadAsset_len, so those are read straight after the call. Any exception
    * is only logged, which leaves the tables unset.
    */
   private void readBin (int rawres)
   {
      try {
         byte[] raw = BoxALApplication.loadAsset (rawres);
         if (raw==null) {debugout ("Error! Bad HF Asset: " + rawres);}
         else {
            ByteArrayInputStream bais = new ByteArrayInputStream (raw, BoxALApplication.loadAsset_offset, BoxALApplication.loadAsset_len);
            if (bais==null) {debugout ("Error! bais == NULL");} 
            else {
               readBin (bais);
            }
         }
      }
      catch (Exception e) {debugout ("!" + e.toString());}
   } 

   /**
    * Reads the .hf layout in this order: magic byte, version, flags (font type in the top three
    * bits), char and line spacing, the glyph and composite counts, chars_extend composite records
    * of four bytes, then glyphs_all widths and glyphs_all vertical offsets. A wrong magic byte is
    * logged, but reading goes on.
    */
   private void readBin (InputStream is) throws Exception
   {
      int i = 0;

      if (is.read () != 0xDA) {
         debugout ("BOXFONT - Wrong file type");
      }

      debugout ("BOXFONT - Version: " + is.read ());

      // The top 3 bits of the flags byte give the kind of font data
      typeOfFont = (is.read () & 0xFF) >> 5;
      if (typeOfFont == TYPE_OF_FONT_BOXIMAGE) {
        
      }
      if (typeOfFont == TYPE_OF_FONT_PACKED) {debugout ("BOXFONT - PACKED DATA, BUT HF_PACKED NOT SET");}
      if (typeOfFont == TYPE_OF_FONT_STRIPPED) {debugout ("BOXFONT - STRIPS DATA, BUT HF_STRIPS NOT SET");}
      if (typeOfFont == TYPE_OF_FONT_RECTS) {debugout ("BOXFONT - RECTS DATA, BUT HF_RECTS NOT SET");}

      char_spacing = is.read ();
      line_spacing = is.read ();

      debugout ("Spacing: char=" + char_spacing + ", line=" + line_spacing);

      glyphs_std = is.read ();
      glyphs_extra = is.read ();
      glyphs_all = glyphs_std + glyphs_extra;	
      chars_extend = is.read ();

      debugout ("glyphs_std   = " + glyphs_std);
      debugout ("glyphs_extra = " + glyphs_extra);
      debugout ("glyphs_all   = " + glyphs_all);
      debugout ("chars_extend = " + chars_extend);

      extend_map = new char[chars_extend << 1];

      // Each record holds the two bytes of a UTF-8 char, high first, then two glyph bytes. The
      // records are decoded only after the widths are read, because getWidth reads gwidth.
      byte[] tmparray = new byte[chars_extend << 2];
      is.read (tmparray);

      // Sized with chars_extend spare slots, which the loop below fills with composite widths.
      gwidth = new byte[glyphs_all + chars_extend];
      is.read (gwidth, 0, glyphs_all);
      offsets = new byte[glyphs_all];
      is.read (offsets, 0, glyphs_all);

      int j = glyphs_all;

      for (int m = 0; m < (chars_extend << 1); m += 2) {
         char extChar = (char) (((tmparray[i++] & BYTEMASK) << 8) | (tmparray[i++] & BYTEMASK));
         byte b1 = tmparray[i++];
         byte b2 = tmparray[i++];

         // A composite char is as wide as the wider of its two glyphs
         gwidth[j++] = (byte) ((Math.max (getWidth (b1), getWidth (b2)) - char_spacing) & BYTEMASK);

         extend_map[m] = extChar;
         // The draw loops use the high byte of this entry first, then the low byte.
         extend_map[m + 1] = (char) (((b1 & BYTEMASK) << 8) | (b2 & BYTEMASK));
      }

      // Advance table over every byte value. The loop stops at 256 or after the last composite
      // byte, 127 + glyphs_extra + chars_extend, so all other entries stay 0.
      cwidth = new byte[256];
      for (i = 32; i < 256 && i < glyphs_extra + 128 + chars_extend; i++) {
         cwidth[i] = (byte) (getWidth ((byte) i) & BYTEMASK);
      }
   }

   /**
    * Opens id + ".hf" through J2MEProxy and closes the stream in finally; a missing file or a read
    * error is only logged.
    */
   private void readBin (String id)
   {
      InputStream is = null;
      try {
         is = J2MEProxy.getStream (id+".hf");

         if (is==null) {

            debugout ("Error! File not found: " + id+".hf");
         } else {	
            readBin (is);
         }
      }
      catch (Exception e) {debugout ("!" + e.toString());} finally {
         if (is != null) {
            try {is.close ();}
            catch (IOException ignore) {}
         }
      }
   }

   private void recolourPalette (byte[] src, byte[] dst, int oldStart, int newStart, int oldEnd, int newEnd)
   {
   }

   /**
    * Sets g back to the clip last recorded by saveClip.
    */
   private void restoreClip (Graphics g) {g.setClip (clipX, clipY, clipW, clipH);}
   private void saveClip (Graphics g) {clipX = g.getClipX (); clipY = g.getClipY (); clipW = g.getClipWidth (); clipH = g.getClipHeight (); clipR = clipX + clipW; clipB = clipY + clipH;}

   static String substring (String s, int a, int b)
   {return s.substring (a, b);}

   /**
    * Turns len font bytes from start back into chars. Bytes below 128 map to themselves; composite
    * bytes read their UTF-8 entry in extend_map and unpack it, so 0xC3A9 gives (0x0300 >> 2) |
    * 0x29 = 0xE9.
    */
   private String toString (byte[] buf, int start, int len)
   {
      char[] buf2 = new char[len];
      int i;
      byte c;

      for (i = len - 1; i >= 0; i--) {
         c = buf[start + i];
         if ((c & 0xFF) < 128) {
            buf2[i] = (char) (c & 0x7F);
         }
         else {
            // XOR with 0xFFFFFF80 turns the sign-extended byte into its unsigned value minus 128:
            // (byte) 138 gives 10.
            buf2[i] = extend_map[((c ^ 0xFFFFFF80) - glyphs_extra) << 1];
            buf2[i] = (char) ((buf2[i] & 0x1F00) >> 2 | (buf2[i] & 0x3F));

         }
      }
      return (new String (buf2));
   }

   /**
    * One colour for both ends, with the full radial value of 255.
    */
   void applyColour (int c)
   {applyColour (c, c, 255, false);}

   void applyColour (int top, int bottom)
   {applyColour (top, bottom, 255, false);}

   void applyColour (int top, int bottom, int radial)
   {applyColour (top, bottom, 255, false);}

   /**
    * Applies a top / bottom colour pair to the glyph image, or to the rect colours for other font types.
    */
   void applyColour (int top, int bottom, int radial, boolean radialUseLinearAlpha)
   {
      // decodeColour keeps only the low 24 bits of negative values, so the shading flag survives
      // only on a non-negative top colour.
      int topRGB = decodeColour (top);
      int bottomRGB = decodeColour (bottom);

      int c1, c1g, c1b;
      int c2, c2g, c2b;

      boolean HAS_SHADE = false;

      c1 = (topRGB >> 16) & 0xFF; c1g = (topRGB >> 8) & 0xFF; c1b = topRGB & 0xFF;
      HAS_SHADE = (topRGB & SHADING_INVERT_FLAG)>0;
      c2 = (bottomRGB >> 16) & 0xFF; c2g = (bottomRGB >> 8) & 0xFF; c2b = bottomRGB & 0xFF;

      if (typeOfFont == TYPE_OF_FONT_BOXIMAGE) {
         c1++; c1b++; c1g++; // BOX IMAGE PALETTE CORRECTION
         c2++; c2b++; c2g++;

         // Channels go from 0-255, plus 1, to 0-32 by >> 3: 255 gives 256 >> 3 = 32, 127 gives 16,
         // and 0 gives 0.
         int t_rx = c1 >> 3;
         int t_gx = c1g >> 3;
         int t_bx = c1b >> 3;

         int b_rx = c2 >> 3;
         int b_gx = c2g >> 3;
         int b_bx = c2b >> 3;

         // c1 is reused here to carry only the shading flag into the packed top colour.
         c1 = HAS_SHADE ? SHADING_INVERT_FLAG : 0;

         if (iBoxImage == null) {
            // No image yet, the change is applied when it loads
            BoxImage.modColoursAtLoad (c1 + (t_rx << 16) + (t_gx << 8) + t_bx, (b_rx << 16) + (b_gx << 8) + b_bx, 0, radial, 16);
         } else {
            iBoxImage.clearModificationList ();
            iBoxImage.modColours (c1 + (t_rx << 16) + (t_gx << 8) + t_bx, (b_gx << 8) + (b_rx << 16) + b_bx, 0, radial, 16);
         }

         return;
      }
      else {
         // For rect fonts the shading flag inverts every channel, so 0x204060 becomes 0xDFBF9F.
         if (HAS_SHADE) {
            c2b = 255 - c2b;
            c2g = 255 - c2g;
            c2 = 255 - c2;
            c1b = 255 - c1b;
            c1g = 255 - c1g;
            c1 = 255 - c1;
         }

         rectColour = (radial << 24) | (c1 << 16) | (c1g << 8) | (c1b);
         rectColour2 = (radial << 24) | (c2 << 16) | (c2g << 8) | (c2b);
         return;
      }
   }

   /**
    * Returns the char at body index indx, or 0 when indx is past the end; composite bytes turn
    * back into their char through extend_map, as in toString.
    */
   public char charAt (byte[] fntstr, int indx)
   {
      int i = indx + META;
      char c = i < fntstr.length ? (char) (fntstr[i] & CHARMASK) : 0;
      if (c >= 128) {c = extend_map[((fntstr[i] ^ 0xFFFFFF80) - glyphs_extra) << 1]; c = (char) ((c) & 0x3F | (c & 0x1F00) >> 2);}
      return c;
   }

   /**
    * Advance of the font byte held in the low 8 bits of ch: its cwidth entry (glyph width plus
    * char_spacing) plus extra_horiz.
    */
   int charWidth (char ch)
   {
      return cwidth[ch & BYTEMASK] + extra_horiz;
   }

   /**
    * Joins the bodies of two font strings under a new header of four 0xFF bytes. doLinebreaks
    * reads that header as width 32767, so for any other box width the result is wrapped again and
    * its CRs are first turned back into spaces.
    */
   public byte[] concat (byte[] ba, byte[] bb)
   {
      ByteArrayOutputStream baos = new ByteArrayOutputStream (ba.length + bb.length - 4);
      for (int r = 3; r >= 0; r--) {baos.write (0xFF);}
      baos.write (ba, 4, ba.length - 4);
      baos.write (bb, 4, bb.length - 4);
      return baos.toByteArray ();
   }

   /**
    * Non-negative colours pass through with all their bits; negative ones keep only their low 24
    * RGB bits, so 0xFF112233 gives 0x112233.
    */
   int decodeColour (int colour)
   {
      if (colour < 0) {
         return ((colour >> 16) & 255) << 16 | (((colour >> 8) & 255) << 8) | (colour & 255);
      }
      else
      {return colour;}
   }

   /**
    * Wraps the body in place to boxWidth by turning chosen spaces into CR, and returns the line
    * count. Width and count are cached in header bytes 0-2, so a call with the same width returns
    * the cached count without scanning; a different nonzero cached width first turns every CR back
    * into a space. Only LF ends a line early; a word wider than the box runs on to its next space.
    */
   public int doLinebreaks (byte[] fntstr, int boxWidth)
   {
      if (fntstr != null && fntstr.length > META) {
         int slen = fntstr.length;
         int separatorCount;		// Number of lines
         int i;
         // Byte 0 is read without its top bit.
         int wrappedWidth = ((fntstr[0] & 0x7F) << 8) + (fntstr[1] & 0xFF);

         if (wrappedWidth == boxWidth) {
            separatorCount = fntstr[2] & 0xFF;
         } else {

            if (0 != wrappedWidth) {
               // Remove CRs of a previous wrap
               for (i = META; i < slen; i++) {
                  if (fntstr[i]==bCR) {fntstr[i]=bSPACE;}
               }
            }

            int s = META - 1;			// The position of the previous line break
            int pos = META;
            // lastspace is the latest space that may become a break; spaces followed by a
            // punctuation mark are not recorded.
            int lastspace = 0;

            separatorCount = 0;

            // Go through the string looking for breaks.
            while (pos < slen) {
               int llen = 0;
               int breakAt;
               for (;;) {
                  if (llen >= boxWidth || pos >= slen || fntstr[pos] == bLF) {breakAt = lastspace; break;}	// break ON LINEBREAK or END OF BUFFER
                  // The width is added after the check, so the char that makes llen reach boxWidth
                  // is counted and the next pass stops.
                  llen += cwidth[fntstr[pos] & BYTEMASK] + extra_horiz;
                  if (fntstr[pos] == bSPACE) {
                     // The space itself overflows, so the break goes on it. Before punctuation the
                     // scan moves on instead, and the next check breaks at lastspace.
                     if (llen >= boxWidth) {
                        // Keep the space if punctuation follows it
                        if (nbspBeforePunctuation && pos+1 < slen && nbspPunctuationMarks.indexOf(fntstr[pos+1]) != -1) {
                           pos++;
                           continue;
                        }
                        breakAt = pos;
                        break;
                     }
                     if (++pos < slen) {
                        // This space is kept as a break point unless a punctuation mark follows
                        // it.
                        if (nbspPunctuationMarks.indexOf(fntstr[pos]) == -1) {lastspace = pos - 1;}
                        continue;
                     }
                  }
                  pos++;
               }

               int lineEnd;
               // Example with every char 6 wide (spacing included) and boxWidth 20: "AB CD"
               // reaches 24 at 'C', and breakAt is the space at index 6, which becomes CR. "CD"
               // then ends the buffer at width 12, giving 2 lines and header bytes 0, 20, 2.
               if (llen >= boxWidth) {
                  // breakAt > s means a usable space lies inside the current line.
                  if (breakAt > s) {
                     fntstr[breakAt] = bCR;	
                     lineEnd = breakAt;
                     lastspace = breakAt;
                  } else {
                     // This line has no space, so the long word is kept whole and the break moves
                     // to the next space, or to the end of the buffer.
                     debugout ("Word is too long: '" + toString (fntstr, s + 1, pos - s - 1) + "'");
                     while (pos < slen && fntstr[pos] != bSPACE) {
                        pos++;
                     }
                     if (pos < slen) {
                        fntstr[pos] = bCR;
                        lastspace = pos;
                     } else {
                        lastspace = breakAt;
                     }
                     lineEnd = pos;
                  }
               } else {
                  lineEnd = pos;
                  lastspace = breakAt;
               }
               // Each pass ends one line, so separatorCount counts lines, not breaks.
               s = lineEnd;
               pos = lineEnd + 1;
               separatorCount++;
            } 

            // Write the header, so the same width is not wrapped again
            fntstr[0] = (byte) (boxWidth >> 8 & 0xff);
            fntstr[1] = (byte) (boxWidth & 0xFF);
            // Only the low 8 bits of the count are stored.
            fntstr[2] = (byte) (separatorCount & 0xFF);
         }
         return separatorCount;
      }
      return 0;
   }
   
   /**
    * Draws glyph char_, an index into the glyph tables rather than a char code, moved down by its
    * offsets entry, and returns its width without spacing. Fonts of other types only return the
    * width.
    */
   int drawGlyph (Graphics g, int char_, int x, int y)
   {
      int thisglyph_w = gwidth[char_];
      if (typeOfFont == TYPE_OF_FONT_BOXIMAGE) {
         iBoxImage.draw (g, x,y+offsets[char_],char_,0);	 
      }
      return thisglyph_w;
   }

   public int drawString (Graphics g, String s, int x, int y, int anchor)
   {return drawString (g, s, x, y, anchor, false);}

   /**
    * Shifts the packed drawText result right by 10 and masks 10 bits, which gives the widest-line
    * field rather than the height field. A null or empty string gives 0.
    */
   public int drawString (Graphics g, String s, int x, int y, int anchor, boolean vibrat)
   {return s == null || s.length () == 0 ? 0 : (drawText (g, getFromString (s), x, y, -1, -1, 0, anchor, vibrat)>>10)&BOXFONT_HEIGHT;}

   public int drawString (Graphics g, byte[] fntstr, int x, int y, int anchor, boolean vibrat)
   {return fntstr == null ? 0 : fntstr.length == 0 ? 0 : (drawText (g, fntstr, x, y, -1, -1, 0, anchor, vibrat)>>10)&BOXFONT_HEIGHT;}

   public int drawStringWrapped (Graphics g, String s, int x, int y, int width, int anchor)
   {return drawStringWrapped (g, s, x, y, width, anchor, false);}

   /**
    * Wraps a new font string to width, then returns the whole packed drawText value, unshifted,
    * unlike drawString.
    */
   public int drawStringWrapped (Graphics g, String s, int x, int y, int width, int anchor, boolean vibrat)
   {
      if (s == null || s.length () == 0) {return 0;}
      byte[] fntstr = getFromString (s);
      this.doLinebreaks (fntstr, width);
      return drawText (g, fntstr, x, y, width, -1, 0, anchor, vibrat);
   }

   int drawText (Graphics g, byte[] fntstr, int x, int y, int bw, int bh, int scroll, int anchor)
   {return drawText (g, fntstr, x, y, bw, bh, scroll, anchor, false);}

   /**
    * reserved is not passed on.
    */
   int drawText (Graphics g, byte[] fntstr, int reserved, int x, int y, int bw, int bh, int scroll, int anchor)
   {return drawText (g, fntstr, x, y, bw, bh, scroll, anchor, false);}

   int drawText (Graphics g, byte[] fntstr, int reserved, int x, int y, int bw, int bh, int scroll, int anchor, boolean vibrat)
   {return drawText (g, fntstr, x, y, bw, bh, scroll, anchor, vibrat);}

   /**
    * Saves the caller's clip before the private drawText, which narrows it to the box, and
    * restores it afterwards. A null string returns 0.
    */
   public int drawText (Graphics g, byte[] fntstr, int sx, int sy, int bw, int bh, int scroll, int anchor, boolean vibrat)
   {
      if (fntstr == null) {return 0;}
      int cx = g.getClipX (), cy = g.getClipY (), cw = g.getClipWidth (), ch = g.getClipHeight ();
      int r = drawText (g, fntstr, sx, sy, bw, bh, scroll, anchor, false, vibrat);
      g.setClip (cx, cy, cw, ch);
      return r;
   }

   /**
    * Draws every byte on one row at y: CR, LF and other control bytes are skipped without starting
    * a new line, and right or centre anchoring uses the first line's width only when LEFT is not
    * also set. With a jitter table each byte takes the next entry as its vertical offset, starting
    * at startlen and wrapping to 0 at numrows, so startlen 2 and numrows 3 use entries 2, 0, 1, 2.
    * The clip is recorded but not changed.
    */
   public void drawTextLine (Graphics g, byte[] fntstr, int x, int y, int anchor, int[] jitter, int startlen, int numrows)
   {
      int jitterx = 0;

      int l = fntstr.length;

      if (META < l) {
         if (anchor==0) {anchor=Graphics.TOP | Graphics.LEFT;}

         // VERTICAL ANCHORING
         if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE))!=0) {y -= getHeight (fntstr);}
         else if ((anchor & Graphics.VCENTER)!=0) {y -= (getHeight (fntstr) >> 1);}

         saveClip (g);

         if ((anchor & (Graphics.RIGHT | Graphics.HCENTER)) != 0 && (anchor & Graphics.LEFT)==0) {
            // Measure the first line for right / centre alignment
            int maxcw = cwidth[fntstr[META] & BYTEMASK] + extra_horiz;
            int k = META;

            while (++k < l && fntstr[k] != bLF && fntstr[k] != bCR) {
               maxcw += (cwidth[fntstr[k] & BYTEMASK] + extra_horiz);
            }

            maxcw -= char_spacing + extra_horiz;

            if ((anchor & Graphics.RIGHT)!=0) {x -= maxcw;}
            else if ((anchor & Graphics.HCENTER)!=0) {x -= maxcw >> 1;}
         }

         int jitterIdx = startlen;	// Position in the jitter table, wraps at numrows
         int i = META;  // Init. loop pointer

         while (i < l) {
            if (jitter != null) {
               jitterx = jitter[jitterIdx++];
               if (jitterIdx >= numrows) {
                  jitterIdx = 0;
               }
            }

            int cn = (fntstr[i] & BYTEMASK);
            if (cn == 32) {
               x += gwidth[0] + char_spacing + extra_horiz;
            } else
            {
               if (cn < 32) {
               } else if (cn < 128) {
                  x += drawGlyph (g, cn - 32, x, y + jitterx) + char_spacing + extra_horiz;
               } else {
                  cn -= 128;
                  if (cn < glyphs_extra) {
                     x += drawGlyph (g, glyphs_std + cn, x, y + jitterx) + char_spacing + extra_horiz;
                  } else {
                     // Composite char: draw both mapped glyphs centred in the composite width
                     cn -= glyphs_extra;
                     int shadechar;
                     int shiftchar = 8;
                     while (shiftchar >= 0) {
                        shadechar = (extend_map[(cn << 1) + 1] >> shiftchar) & BYTEMASK;
                        shiftchar -= 8;
                        if (shadechar >= 32) {
                           if (shadechar < 128) {shadechar -= 32;} else {shadechar -= (128 - glyphs_std);}
                           if (shadechar < glyphs_all) {
                              drawGlyph (g, shadechar, x + ((gwidth[glyphs_all + cn] - gwidth[shadechar]) >> 1), y + jitterx);
                           }
                        }
                     }
                     x += gwidth[glyphs_all + cn] + char_spacing + extra_horiz;
                  }
               }
            } 
            i++;
         }
      }
   }

   /**
    * Builds a font string with a zero header, meaning cached wrap width 0. Chars below 32 +
    * glyphs_std keep their code, so CR and LF pass through; chars of 128 and up are packed to
    * two-byte UTF-8 and looked up in extend_map. A char with no glyph or map entry stays byte 0,
    * which has zero width and draws nothing.
    */
   public byte[] getFromString (String s)
   {
      if (s == null) {return null;}

      int slen = s.length ();
      byte[] fntstr = new byte[slen + META];
      int i;
      char c;
      int j;

      char[] s2 = new char[slen];

      s.getChars (0, slen, s2, 0);

      for (i = slen - 1; i >= 0; i--) {
         c = s2[i];
         if (c >= 128) {
            char xc = (char) (((c << 2) & 0x1F00) + (c & 0x3F));
            xc += 0xC080;
            c = xc;
            for (j = 0; j < (chars_extend << 1); j += 2) {
               if (c == extend_map[j]) {
                  fntstr[i + META] = (byte) (((j >> 1) - 128) + glyphs_extra);
                  break;
               }
            }
         } else
         {
            if (c < 32 + glyphs_std) {fntstr[i + META] = (byte) (c & 0x7F);}
         }
      }
      return fntstr;
   }

   /**
    * returns the total height of the font
    * @return the height (in pixels) this font occupies
    */

   public int getHeight ()
   { return line_spacing + extra_vert; }

   /**
    * returns the total height of the font+str
    * @param fntstr array of characters
    * @return the height (in pixels) str occupies
    */

   public int getHeight (byte[] fntstr)
   {
      // Counts one line plus one per CR or LF, each line_spacing + extra_vert high, less one
      // trailing extra_vert: 3 lines of 12 with extra_vert 2 give 3 * 14 - 2 = 40. A header-only
      // string gives 0.
      int n = META;
      int h = line_spacing + extra_vert;
      int height = 0;
      int l = fntstr.length;

      if (META < l) {
         while (n < l) {
            if (fntstr[n] == bLF || fntstr[n] == bCR) {h += line_spacing + extra_vert;}
            n++;
         }
         height = (h - (0 + extra_vert));
      }
      return height;
   }

   /**
    * One more than the number of CR and LF bytes, so a CR LF pair counts as two breaks; a
    * header-only string gives 0.
    */
   public int getNumLines (byte[] fntstr)
   {
      int n = META;
      int h = 1;
      int l = fntstr.length;

      if (n >= l) {return 0;}

      while (n < l) {
         if (fntstr[n] == bLF || fntstr[n] == bCR) {h ++;}
         n++;
      }

      return h;
   }

   /**
    * Sums the advances of each line, keeps the largest, and removes one trailing char_spacing +
    * extra_horiz, as getWidth(byte[]) does.
    */
   int getWidestLine (byte[] fntstr)
   {
      int i;
      byte c;
      int currentw = 0;
      int lastw = currentw;
      int l = fntstr.length;

      i = META;
      while (i < l) {
         c = fntstr[i];
         if (c == bLF || c == bCR) {
            if (currentw>lastw) {
               lastw=currentw;
            }
            currentw=0;
         } else
         {
            currentw += cwidth[c & BYTEMASK] + extra_horiz;
         }
         i++;
      }
      currentw = currentw > lastw ? currentw : lastw;
      return currentw - (char_spacing + extra_horiz);
   }

   /**
    * Advance of one font byte including char_spacing. Bytes 32-127 map to glyph byte-32 (0 past
    * glyphs_std), and negative bytes to gwidth[unsigned - 128 + glyphs_std], which reaches the
    * composite widths past glyphs_all; bytes 0-31 give 0. An index out of range is caught and
    * logged and gives 0.
    */
   int getWidth (byte char_)
   {
      int rw = 0;
      if (char_ < 0 || char_ >= 32) {
         try {
            if ((char_ & ~0x7F) == 0) {
               if (char_ - 32 < glyphs_std) {rw = char_spacing + gwidth[char_ - 32];}
            } else {
               rw = char_spacing + gwidth[(char_ ^ 0xFFFFFF80) + glyphs_std];
            }
         }
         catch (Exception e) {debugout ("<>" + char_);}
      }
      return rw;
   }

   /**
    * Width of the first line only. "AB" with glyph widths 5 and 6, char_spacing 1 and extra_horiz
    * 0 sums 6 + 7 = 13, and taking off the trailing 1 gives 12.
    */
   public int getWidth (byte[] fntstr)
   {
      int i;
      int rw = 0;
      if (fntstr != null) {
         int l = fntstr.length;	
         if (META < l) {
            for (i = META; i < l; i++) {
               if (fntstr[i] == bLF || fntstr[i] == bCR) {break;}
               rw += cwidth[fntstr[i] & BYTEMASK] + extra_horiz;
            }
            rw -= char_spacing + extra_horiz;
         }
      }
      return rw;
   }

   /**
    * Return a String clipped to fit defined width
    */
   public String getWidthClip (byte[] fntstr, int maxw, String suffix)
   {
      // Walks the first line. As soon as the width before a char reaches maxw, it returns the text
      // before the char that crossed the limit, plus suffix: with maxw 10 and chars 6 wide the
      // check trips at the third char (w 12), so only the first char is kept. If the first line
      // fits, the whole body is returned, later lines included; null or header-only input gives
      // null.
      int i;
      if (fntstr != null) {
         int ml = fntstr.length;
         if (META < ml) {
            int w = 0;
            i = META;
            while (i < ml) 
            {
               if (fntstr[i] == bLF || fntstr[i] == bCR) 
               {break;}
               if (w>=maxw) {
                  // Let's bail early
                  int chopAt = i-1;
                  // chopAt is held at META so that the length passed to toString is not negative.
                  if (chopAt<META) {chopAt=META;}
                  debugout ("getWidthClip is too long: '" + toString (fntstr, META, chopAt - META) + suffix + "' from " + toString (fntstr, META, ml - META) + " , w: " + w + " , c : " + maxw);
                  return toString (fntstr, META, chopAt - META) + suffix; 
               }

               w += cwidth[fntstr[i] & BYTEMASK] + extra_horiz;
               i++;
            }
            return toString (fntstr, META, ml - META);
         }
      }
      return null;
   }

   /**
    * Walks back from the end to the last CR or LF, so it measures the final line, with the same
    * trailing-spacing rule as getWidth.
    */
   public int getWidthLastLine (byte[] fntstr)
   {
      int rw = 0;
      int i = fntstr.length;

      if (META < i) 
      {
         for (i--; i >= META; i--) 
         {
            if (fntstr[i] == bLF || fntstr[i] == bCR) 
            {break;}
            rw += cwidth[fntstr[i] & BYTEMASK] + extra_horiz;
         }
         rw -= char_spacing + extra_horiz;
      }
      return rw;
   }

   /**
    * Body-relative index of c, or -1; the 4 byte header is added to from and subtracted from the
    * result.
    */
   public int indexOf (byte[] s, int c)
   {return _indexOf (s,c, 4, true) - 4;}

   public int indexOf (byte[] s, int c, int from)
   {return _indexOf (s, c, from + 4, true) - 4;}

   /**
    * Searches backward from the last byte; this search never looks at header bytes 0-3.
    */
   public int lastIndexOf (byte[] s, int c)
   {return _indexOf (s,c, s.length-1, false) - 4;}

   public int lastIndexOf (byte[] s, int c, int from)
   {return _indexOf (s, c, from  + 4, false) - 4;}

   public int length (byte[] fntstr)
   {return fntstr.length - META;}

   int lineHeight ()
   {return line_spacing + extra_vert;}

   /**
    * Replaces every occurrence of s with r in place, and leaves the array untouched when r has no
    * font byte. When r does have one, the header is set to 0xFF afterwards, so the next
    * doLinebreaks wraps again.
    */
   public byte[] replace (byte[] fntstr, char s, char r)
   {
      byte b;

      if ((r & CHARMASK) >= 128) {
         // > v7F  ==> 110xxxxx 10xxxxxx   ==> (c0+xx 80+xx)  
         char xc = (char) (((r << 2) & 0x1F00) + (r & 0x3F));
         xc += 0xC080;

         b = -1;	// Not in the font
         for (int j = 0; j < (chars_extend << 1); j += 2) {
            if (xc == extend_map[j]) {
               b = (byte) ((j >> 1) - 128  + glyphs_extra);
               break;
            }
         }
      } else {
         b = (byte) (r & 0x7F);
      }

      if (b != -1) {
         int i = META;
         for (;;) {
            // Each search resumes after the previous hit.
            i = _indexOf (fntstr, s, i, true);
            // _indexOf reports a miss as 3, which is below META.
            if (i < META) {
               break;
            }
            fntstr[i++] = b;
         }

         for (int j = META - 1; j >= 0; j--) {
            fntstr[j] = (byte) 0xFF;
         }
      }
      return fntstr;
   }

   public byte[] replaceX (byte[] s, String m, String r)
   { return replaceX (s, getFromString (m), getFromString (r));}

   /**
    * Returns a new font string in which each match of mm's body is replaced by rr's body, under a
    * 0xFF header; when nothing matched, ss is returned as given. Example: "AXB" with "X" replaced
    * by "YY" writes A, then YY, then B.
    */
   public byte[] replaceX (byte[] ss, byte[] mm, byte[] rr)
   {
      // Replace chars in string with another string
      if (ss == null || ss.length == 0 || mm == null || mm.length == 0) {return ss;}

      int slen = ss.length;
      int mlen = mm.length - META;

      ByteArrayOutputStream ba = new ByteArrayOutputStream (slen);
      for (int x = META - 1; x >= 0; x--) {ba.write (0xFF);} 

      int i = META;
      int j = 0;	// Number of chars matched so far
      boolean dowrite = false;

      while (i < slen) {
         // After a full match, i jumps past it and matching resumes there at once, so back-to-back
         // matches are all replaced.
         while (i + j < slen && ss[i + j] == mm[j + META]) {
            j++;
            if (j == mlen) {
               dowrite = true;
               ba.write (rr, META, rr.length - META);
               i += j;
               j = 0;
            }
         }
         if (i < slen) {ba.write (ss[i]);}
         i++;
         j = 0;
      }
      if (dowrite) {ss = ba.toByteArray ();}
      return ss;
   }

   /**
    * Writes ch's font byte at body index indx in place; an index past the end, or a char with no
    * map entry, leaves the array unchanged.
    */
   public byte[] setCharAt (byte[] fntstr, int indx, int ch)
   {
      int i = indx + META;
      if (i < fntstr.length) {
         byte b;
         if ((ch & CHARMASK) >= 128) {
            // > v7F  ==> 110xxxxx 10xxxxxx   ==> (c0+xx 80+xx)  
            char xc = (char) (((ch << 2) & 0x1F00) + (ch & 0x3F));
            xc += 0xC080;
            b = -1;	// Not in the font
            for (int j = 0; j < (chars_extend << 1); j += 2) {
               if (xc == extend_map[j]) {
                  b = (byte) ((j >> 1) - 128  + glyphs_extra);
                  break;
               }
            }
         } else {
            b = (byte) (ch & 0x7F);
         }
         if (b != -1) {
            fntstr[i] = b;
         }
      }
      return fntstr;
   }

   /**
    * extra_horiz is added to every advance and width measured after this call.
    */
   public void setCharSpacing (int spacing)
   {extra_horiz = spacing;}

   public void setColor (int c)
   {
      color = c;
   }

   /**
    * With no per-shade images, m 0 applies white over black and a larger m applies colourSet row
    * m-1 (index 1 top, index 0 bottom), each masked to 24 bits so the shading flag is dropped.
    * Otherwise m picks one of fntImage, with out-of-range values falling back to 0.
    */
   public void setCurrentColor (int m)
   {
      if (fntImage == null) {
         // Index 0 is white text on black
         if (m == 0) {
            applyColour (0xFFFFFF,0);
         } else {
            applyColour (colourSet[m - 1][1] & 0xFFFFFF, colourSet[m - 1][0] & 0xFFFFFF);
         }
      }
      else {
         curShade = m < 0 || m >= fntImage.length ? 0 : m;
         glyphs = fntImage[curShade];
      }
   }

   /**
    * Returns the new line height.
    */
   public int setLineSpacing (int spacing) 
   {extra_vert = spacing; return line_spacing + extra_vert;}

   /**
    * The metrics have to be read first, because applyColour, called from setupBoxFontBoxImage,
    * branches on the typeOfFont that readBin sets. exdefcolor becomes the bottom colour.
    */
   void setupBoxFont (int hf_asset, int box_asset, int color, int exdefcolor, int bufsize, BoxFont shareBuffer) 
   {
      debugout("setupBoxFont(int hfNum, int imageNum, int colour,int bufferSize,BoxFont sharedBuffer)");
      debugout("hfNum="+hf_asset);
      debugout("imageNum="+box_asset);
      debugout("colour="+color);
      debugout("bufferSize="+bufsize);
      if (shareBuffer==null) {
    	  debugout("(sharedBuffer==null)");
      } else {
    	  debugout("sharedBuffer!=null");
      }
      
      
      readBin (hf_asset);
      debugout ("done readBin");
      setupBoxFontBoxImage (box_asset, color, exdefcolor, bufsize, shareBuffer);
      if (typeOfFont == TYPE_OF_FONT_RECTS) {applyColour (color); }
   }

   /**
    * Uses color for both the top and the bottom colour.
    */
   void setupBoxFont (int hf_asset, int box_asset, int color, int bufsize, BoxFont shareBuffer) {setupBoxFont (hf_asset, box_asset, color, color, bufsize, shareBuffer);}

   void setupBoxFont (String hf_asset, int box_asset, int color, int bufsize, BoxFont shareBuffer) 
   {
      debugout("setupBoxFont(String file, int imageNum, int colour,int bufferSize,BoxFont sharedBuffer)");
      if (hf_asset==null) {
    	  debugout("(file==null)");
      } else {
    	  debugout("file="+hf_asset);
      }
      
      debugout("imageNum="+box_asset);
      debugout("colour="+color);
      debugout("bufferSize="+bufsize);
      if (shareBuffer==null) {
    	  debugout("(sharedBuffer==null)");
      } else {
    	  debugout("sharedBuffer!=null");
      }
   
      debugout ("BOXFONT: Loading font " + hf_asset + ", BoxImage asset " + box_asset);
      readBin (hf_asset);
      debugout ("done readBin");
      setupBoxFontBoxImage (box_asset, color, color, bufsize, shareBuffer);
      if (typeOfFont == TYPE_OF_FONT_RECTS) {applyColour (color);}
   }

   
   /**
    * Without runtime depacking (the global flag, or bufsize -1), the colours are applied while
    * iBoxImage is null, so applyColour queues them through BoxImage.modColoursAtLoad before the
    * image is created. Otherwise the image is created first, given a frame buffer (shared from
    * another font's BoxImage, or its own of bufsize), and then recoloured directly. A colour of -1
    * skips recolouring; finalise runs last on both paths.
    */
   void setupBoxFontBoxImage (int box_asset, int color, int colorex,int bufsize, BoxFont shareBuffer)
   {
      boolean nobuffer = bufsize==FLAG_BOXIMAGE_NO_RT_DEPACK;

      if (BoxALMidlet.bInfNoRTDepack || nobuffer) {
         // Set to null so that applyColour takes the load-time path.
         iBoxImage = null;
         if (color!=-1) {applyColour (color,colorex);}
         iBoxImage =BoxImage.createBoxImage (box_asset,keepRGB?131152:80);
      } else {
         iBoxImage =  BoxImage.createBoxImage (box_asset, 20);

         // Share the frame buffer of another font if given
         if (shareBuffer!=null) {
            iBoxImage.shareframebuffer (shareBuffer.iBoxImage);
         } else {
            iBoxImage.setFrameBuffer (bufsize);	
         }
         if (color!=-1) {applyColour (color, colorex);}
      }
      iBoxImage.finalise ();
   }

   /**
    * First-line width of str; chars without glyphs add nothing.
    */
   public int stringWidth (String str) 
   {return getWidth (getFromString (str));}

   public String stringWidthClip (String str, int ww, String using) 
   {return getWidthClip (getFromString (str),ww, using);}

   /**
    * Body from index a to the end.
    */
   public byte[] substring (byte[] bb, int a)
   {return substring (bb, a, bb.length - (a + META));}

   /**
    * a is a body index and b a length, clamped to what remains. The whole body returns bb itself,
    * other ranges return a copy under a 0xFF header, and b == 0 returns an empty array with no
    * header.
    */
   public byte[] substring (byte[] bb, int a, int b)
   {
      if (b == 0) {return new byte[0];}
      if (a != 0 || b != bb.length - META) {
         ByteArrayOutputStream ba = new ByteArrayOutputStream (b + META);
         int i;
         for (i = 0; i < META; i++) {
            ba.write (0xFF);
         }
         ba.write (bb, a + META, b > bb.length - (a + META) ? bb.length - (a + META) : b);
         bb = ba.toByteArray ();
      }	
      return bb;
   }

   /**
    * convert a font string into a String
    * @param bb
    */
   public String toString (byte[] bb)
   {
      // Assumption is that bb holds at least the header
      return toString (bb, META, bb.length - META);
   }

}
