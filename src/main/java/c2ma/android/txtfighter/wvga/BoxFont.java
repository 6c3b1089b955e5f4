/*
 * Loads a bitmap font description, converts Java strings into a compact byte form, and measures,
 * wraps and draws that form through a BoxImage glyph sheet. Every byte string starts with META
 * header bytes, which doLinebreaks uses to cache the last wrap width and line count. Each later
 * byte is a character: ASCII as is, 128 plus an index for extra glyphs, and higher values for
 * accented characters that are found in extend_map and drawn from two overlaid glyphs. readBin
 * must run first, because it fills the spacing, glyph counts, width tables and extend_map that
 * getFromString, the measuring methods and the drawing methods all read. Drawing saves the
 * Graphics clip into the clip fields and narrows it to the text box, then lays out lines with CR
 * as a soft break and LF as a hard one; the public drawText puts the caller's clip back
 * afterwards. applyColour turns colours into BoxImage modifications, and setupBoxFontBoxImage
 * decides whether they are registered before or after the image is created.
 */
package c2ma.android.txtfighter.wvga;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoxFont {
	private static final int BYTEMASK = 0xff;
	private static final int CHARMASK = 0xffff;
	private static final byte bXTEND = (byte) 0x80;
	private static final byte bSPACE = (byte) 0x20;
	private static final byte bCR = (byte) 0x0d;
	private static final byte bLF = (byte) 0x0a;
	/**
	 * Number of header bytes in front of every byte string; body index 0 is array index META.
	 */
	private static final int META = 4;
	private static final int META_WIDE_HI = 0;
	private static final int META_WIDE_LO = 1;
	private static final int META_LINES = 2;
	private static final int INTERLINESPACE = 0;

	static final int TYPE_OF_FONT_BOXIMAGE = 1;
	static final int TYPE_OF_FONT_PACKED = 2;
	static final int TYPE_OF_FONT_STRIPPED = 3;
	static final int TYPE_OF_FONT_RECTS = 4;
	// header bit flags
	private static final boolean HF_PACKED = false;
	private static final boolean HF_STRIPS = false;
	private static final boolean HF_RECTS = false;
	private static final boolean HF_BOXIMAGE = true;
	/**
	 * Bit 24 of a colour passed to applyColour. When it is set, BoxImage fonts pass it on to the
	 * colour modification, and other fonts invert both colours' channels.
	 */
	static final int SHADING_INVERT_FLAG = 16777216;
	private static final boolean noColourLookup = false;
	static final int COLOUR_NO_CHANGE = -1;
	static final int FLAG_BOXIMAGE_NO_RT_DEPACK = -1;
	/**
	 * Flags OR-ed into drawText's packed result above the width bits. UP means lines exist above
	 * the box; DOWN means lines were cut off below it.
	 */
	public static final int BOXFONT_CANSCROLLUP = 0x200000;
	public static final int BOXFONT_CANSCROLLDOWN = 0x400000;
	/**
	 * With this set, doLinebreaks never breaks at a space followed by one of nbspPunctuationMarks,
	 * so such a mark stays on the line of the word before it.
	 */
	private static final boolean nbspBeforePunctuation = true;
	private static final String nbspPunctuationMarks = "!?;:@/-";
	/**
	 * Pairs per extended character: entry 2k holds the code point in its two-byte UTF-8 form, and
	 * entry 2k+1 holds the two glyph bytes (high byte first) that are overlaid to draw it.
	 */
	private char[] extend_map = null;
	/**
	 * Number of extend_map pairs. glyphs_all = glyphs_std + glyphs_extra is the index where
	 * composite widths start in gwidth.
	 */
	private int chars_extend;
	private int glyphs_std;
	private int glyphs_extra;
	private int glyphs_all;
	/**
	 * Caller-set additions to every character advance and every line step, set through
	 * setCharSpacing and setLineSpacing.
	 */
	private int extra_horiz;
	private int extra_vert;
	private int char_spacing;
	private int line_spacing;
	private int color = 16777215;

	/**
	 * Glyph sheet drawn by drawGlyph. It is null until setupBoxFontBoxImage creates it, and
	 * applyColour takes a different path while it is null.
	 */
	public BoxImage iBoxImage;
	private byte[] rects;
	private byte[][] rectdata;
	private Image glyphs;
	private Image[] glyphStrips;
	private int[][] colourSet;
	/**
	 * Clip saved by saveClip; clipR and clipB are its right and bottom edges, used by mergeClip.
	 */
	private int clipX;
	private int clipY;
	private int clipW;
	private int clipH;
	private int numStrips;

	/**
	 * Glyph widths without spacing: indices 0..glyphs_all-1 hold real glyphs, then one entry per
	 * composite character, whose width is the wider of its two parts.
	 */
	private byte[] gwidth;
	/**
	 * Advance width per stored byte value, including char_spacing. Entries below 32 stay 0, so CR,
	 * LF and unmapped bytes measure nothing.
	 */
	public byte[] cwidth;
	/**
	 * Per-glyph vertical offset that drawGlyph adds to y.
	 */
	public byte[] offsets;
	public byte[] heights;
	public boolean outlineRects = false;

	public byte[] xpos;
	public byte[] ypos;

	private int clipR;
	private int clipB;
	private int numShades = 0;
	private int curShade = 0;
	private Image[] fntImage = null;
	private Random random = new Random();
	public static final boolean BOXFONT_DEBUG = true;
	public static final boolean BOXFONT_DEBUG_FULL = false;
	public static final boolean BOXFONT_COLORS = false;
	/**
	 * Used as a 10-bit mask: drawString takes bits 10-19 of drawText's result, which hold the
	 * widest line in pixels.
	 */
	public static final int BOXFONT_HEIGHT = 1023;
	int rectColour = 0xffffff;
	int rectColour2 = 0x000000;
	int typeOfFont = -1;

	static final int DEFAULT_BOXIMAGE_BUFFERSIZE = 32;

	public BoxFont(String HFfile, int imgNum) {
		setupBoxFont(HFfile, imgNum, COLOUR_NO_CHANGE, DEFAULT_BOXIMAGE_BUFFERSIZE, null);// -1 indicates
																							// no recolouring
	}

	public BoxFont(String HFfile, int imgNum, int colours, int bufferSize) {
		setupBoxFont(HFfile, imgNum, colours, bufferSize, null);
	}

	public BoxFont(String HFfile, int imgNum, int colours) {
		setupBoxFont(HFfile, imgNum, colours, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
	}

	public BoxFont(String HFfile, int imgNum, int colours, int bufferSize, BoxFont sharedBuffer) {
		setupBoxFont(HFfile, imgNum, colours, bufferSize, sharedBuffer);
	}

	/**
	 * Passes colour 0 rather than COLOUR_NO_CHANGE, so applyColour runs with both colours 0.
	 */
	public BoxFont(String HFfile, int imgNum, int bufferSize, BoxFont sharedBuffer) {
		setupBoxFont(HFfile, imgNum, 0, bufferSize, sharedBuffer);
	}

	/**
	 * When bNoDepack is true, FLAG_BOXIMAGE_NO_RT_DEPACK goes in as the buffer size, and
	 * setupBoxFontBoxImage then creates the image without setting a frame buffer.
	 */
	public BoxFont(String HFfile, int imgNum, int colours, boolean bNoDepack) {
		if(bNoDepack) {
			setupBoxFont(HFfile, imgNum, colours, FLAG_BOXIMAGE_NO_RT_DEPACK, null);
		} else {
			setupBoxFont(HFfile, imgNum, colours, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
		}
	}
		
	/**
	 * Reads metrics only; no BoxImage is created, so iBoxImage stays null.
	 */
	public BoxFont(String HFfile) {
		readBin(HFfile);
	}

	public BoxFont(String HFfile, int[][] colours) {
		colourSet = colours;
		readBin(HFfile);
	}

	/**
	 * Read by setupBoxFontBoxImage, so it has to be assigned before setupBoxFont runs, as the
	 * constructor below does.
	 */
	private boolean keepRGB ;
	public BoxFont(int HFint, int imgNum, boolean bRgB ) {
		keepRGB=bRgB;
		App.debug("BoxFont : 1");
	
		setupBoxFont(HFint, imgNum, COLOUR_NO_CHANGE, FLAG_BOXIMAGE_NO_RT_DEPACK, null);
		App.debug("BoxFont : 2");
		
	}

	public BoxFont(int HFint, int imgNum) {
		setupBoxFont(HFint, imgNum, COLOUR_NO_CHANGE, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
	}

	public BoxFont(int HFint, int imgNum, int colours, int bufferSize) {
		setupBoxFont(HFint, imgNum, colours, bufferSize, null);
	}

	public BoxFont(int HFint, int imgNum, int colours, int bufferSize, BoxFont sharedBuffer) {
		setupBoxFont(HFint, imgNum, colours, bufferSize, sharedBuffer);
	}

	public BoxFont(int HFint, int imgNum, int colours, int colours2, boolean bNoDepack) {
		if(bNoDepack) {
			setupBoxFont(HFint, imgNum, colours, colours2, FLAG_BOXIMAGE_NO_RT_DEPACK, null);
		} else {
			setupBoxFont(HFint, imgNum, colours, colours2, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
		}
	}

	public BoxFont(int HFint, int imgNum, int bufferSize, BoxFont sharedBuffer) {
		setupBoxFont(HFint, imgNum, 0, bufferSize, sharedBuffer);
	}

	public BoxFont(int HFint, int imgNum, int colours) {
		setupBoxFont(HFint, imgNum, colours, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
	}


	public BoxFont(int HFint, int imgNum, int colours, boolean bNoDepack) {
		if(bNoDepack) {
			setupBoxFont(HFint, imgNum, colours, FLAG_BOXIMAGE_NO_RT_DEPACK, null);
		} else {
			setupBoxFont(HFint, imgNum, colours, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
		}
	}
	
	public BoxFont(InputStream is) {
		this(is, (int[][]) null);
	}
				  
	public BoxFont(InputStream is, int[][] colours) {
		colourSet = colours;
	}


	/**
	 * Returns the body from begin to the end; the length passed on is the count of bytes left
	 * after begin.
	 */
	public byte[] substring(byte[] f, int begin) {
		return substring(f, begin, f.length - (begin + META));
	}

	/**
	 * Converts chr to its stored byte the same way getFromString does, where an unmapped extended
	 * character becomes 0, then scans forward to the array end or backward down to META. It
	 * returns the array index of the match, or META-1 when there is none, so the public wrappers
	 * that subtract META return -1.
	 */
	private int _indexOf(byte[] f, int chr, int start, boolean forward) {
		// quick conversion of code to smaller internal format
		byte b = 0;
		if ((chr & CHARMASK) >= 128) {
			char c = (char) (((chr << 2) & 0x1f00) | 0xc080 | (chr & 0x3f));
			for (int i = 0; i < (chars_extend << 1); i += 2)
				if (c == extend_map[i]) {
					b = (byte) ((i >> 1) - 128 + (glyphs_extra));
					break;
				}
		} else
			b = (byte) (chr & 0x7f);

		int mod = forward ? 1 : -1;
		// Backward scans stop before index META-1, so header bytes are never matched.
		int fl = forward ? f.length : META - 1;
		if (((forward) && (start < fl)) || ((!forward) && (start > fl))) {
			while ((start != fl)) {
				if (b == f[start])
					return start;
				start += mod;
			}
		}
		return META - 1;
	}

	private void DUMPARRAY(byte[] bb) {
		for (int i = 0; i < bb.length; i++) {
			System.out.print(i + "=>" + (0xff & bb[i]) + " ");
		}
	}

	private void DUMPARRAY(int[] bb) {
		for (int i = 0; i < bb.length; i++) {
			System.out.print(i + "=>" + bb[i] + " ");
		}
	}

	private void DUMPARRAY(char[] bb) {
		for (int i = 0; i < bb.length; i++) {
			System.out.print(i + "=>" + (0xffff & bb[i]) + " ");
		}
	}

	private static void debugout(String t) {
		if (BOXFONT_DEBUG) {
			System.out.println(t);
		}
	}

	/**
	 * Each rect takes two bytes: the high and low nibbles of the first are x and y, and those of
	 * the second are width-1 and height-1. For example, 0x23, 0x41 at (10,10) fills a 5x2 area at
	 * (12,13); blur grows each rect by one pixel on every side.
	 */
	static void drawRectSeq(int startx, int starty, int numrects, byte[] rects, Graphics g, boolean blur) {

		for (int rc = 0; rc < numrects << 1; rc = rc + 2) {
			byte byte1 = rects[rc];
			int x = (byte1 & 0xf0) >> 4;
			int y = (byte1) & 0x0f;

			int osx = x;
			int osy = y;

			byte byte2 = rects[rc + 1];
			int wid = ((byte2 & 0xf0) >> 4) + 1;
			int hi = ((byte2) & 0x0f) + 1;

			osx += startx;
			osy += starty;
			if (blur) {
				wid += 2;
				hi += 2;
				g.fillRect(osx - 1, osy - 1, wid, hi);
			} else
				g.fillRect(osx, osy, wid, hi);
		}
	}

	/**
	 * Returns a packed word. Bits 0-9 hold the drawn height (or h when cut off), bits 10 and up
	 * hold the widest line, and the BOXFONT_CANSCROLLUP/DOWN flags sit above them. scrollY is the
	 * vertical scroll offset in pixels.
	 */
	private final int drawText(Graphics g, byte[] s, int x, int y, int w, int h, int scrollY, int align, boolean dry, boolean wobble) {
		int rt = 0;

		int n = s.length;
		// Vertical step per line; every line advance and the scroll skipping below use it.
		int spread = line_spacing + extra_vert;
		if (META < n) {
			// determine base alignment
			if (0 == align)
				align = Graphics.TOP | Graphics.LEFT;
			if ((align & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
				y -= getHeight(s);
			else if ((align & Graphics.VCENTER) != 0)
				y -= getHeight(s) >> 1;

			// y-position of the current line, shifted by the scroll offset
			int ly = y - scrollY;

			// save the state of the graphics context's clip region
			saveClip(g);

			// apply the width constraint to the clip region & save the new
			// bounding box
			int cx;

			// With a box width, cx starts at the box's left edge for the chosen alignment and the
			// clip is narrowed to the box. With h ≤ 0, the height of the saved clip is used
			// instead.
			if (w > 0) {
				if ((align & Graphics.RIGHT) != 0)
					cx = x - w;
				else if ((align & Graphics.HCENTER) != 0)
					cx = x - (w >> 1);
				else
					cx = x;
				if (h > 0)
					mergeClip(g, cx, y, w, h);
				else
					mergeClip(g, cx, y, w, clipH);
			} else {
				// Without a width, the saved clip width stands in for it, and the clip is narrowed
				// only when a height is given. So drawString, which passes -1 for w and h, draws
				// inside the caller's clip unchanged.
				if ((align & Graphics.RIGHT) != 0)
					cx = x - clipW;
				else if ((align & Graphics.HCENTER) != 0)
					cx = x - (clipW >> 1);
				else
					cx = x;
				if (h > 0)
					mergeClip(g, cx, y, clipW, h);
			}
			// Records the narrowed clip. Early returns below leave it set, and the public drawText
			// restores the caller's clip.
			saveClip(g);
			int p = META;
			if (h > 0) {
				// The first line already starts at or below the bottom of the box, so nothing is
				// drawn.
				if (ly >= y + h)
					return BOXFONT_CANSCROLLUP;
				// ignore non-displayable lines
				while (ly <= (y - spread)) {
					// For example, with y 0, spread 12 and scrollY 30, ly starts at -30, so two
					// lines are skipped and drawing starts at ly -6. That also sets CANSCROLLUP,
					// since the line is partly hidden.
					rt |= BOXFONT_CANSCROLLUP;
					// scan ahead to the next line-break
					while ((p + 1 < n) && (s[p] != bCR) && (s[p] != bLF))
						p++;
					// sanity check
					if (++p >= n)
						return BOXFONT_CANSCROLLUP;
					// next line's specified y-position
					ly += spread;
				}
				if (ly < y)
					rt |= BOXFONT_CANSCROLLUP;
			}

			// used to track whether the first line's position still has to be aligned
			boolean ff = (align & (Graphics.RIGHT | Graphics.HCENTER)) != 0;

			int howWide = 0;
			int jitter = 0;
			while (p < n) {
				// wobble is the public drawText's inverse argument. When it is set, each glyph is
				// shifted by a fresh getJitter value, but the parts of composite characters are
				// drawn without it.
				if (wobble)
					jitter = getJitter();
				int xstart = s[p] & 0xff;

				// Printable bytes are drawn and advance cx by the glyph width plus spacing. Bytes
				// below 32 other than CR and LF, such as the 0 of an unmapped character, match
				// neither branch and are skipped.
				if (!ff && xstart >= bSPACE) {
					if (xstart == bSPACE)
						cx = gwidth[0] + (char_spacing + extra_horiz) + cx;
					// standard proportional
					else if (xstart < 128) {
						xstart -= 32;
						cx = drawGlyph(g, xstart, cx, ly + jitter) + (char_spacing + extra_horiz) + cx;
					} else {
						// Bytes from 128 up to 128+glyphs_extra-1 use the extra glyphs stored
						// after the standard ones; higher bytes are composites from extend_map.
						xstart -= 128;
						if (xstart < glyphs_extra)
							cx = drawGlyph(g, xstart + glyphs_std, cx, ly + jitter) + (char_spacing + extra_horiz) + cx;
						// extended chars built from two glyphs
						else {
							xstart = xstart - (glyphs_extra);
							// b = 8 and then 0 takes the high and then the low glyph byte, and
							// values below 32 mean no glyph. Each part is centred on the
							// composite's width: a 4-pixel accent over a 7-pixel composite sits
							// (7-4)>>1 = 1 pixel in.
							for (int b = 8; b >= 0; b -= 8) {
								int xs = extend_map[(xstart << 1) + 1] >> b & BYTEMASK;

								if (xs >= 32) {
									if (xs < 128)
										xs -= 32;
									else
										xs -= 128 - glyphs_std;

									if (xs < glyphs_all)
										drawGlyph(g, xs, ((gwidth[glyphs_all + xstart] - gwidth[xs]) >> 1) + cx, ly);
								}
							}
							cx = gwidth[glyphs_all + xstart] + (char_spacing + extra_horiz) + cx;
						}
					}
				} else if (ff || xstart == bLF || xstart == bCR) {
					// start of a line: work out its horizontal position
					if ((align & Graphics.LEFT) == 0) {
						// For right-aligned or centred text, the line's width is measured ahead
						// from cwidth, minus one trailing spacing, and cx is set from x.
						// Left-aligned text instead records the finished line's width, cx - x.
						int v;
						int z = p;
						// When p sits on the break itself, that byte adds no width; when p is the
						// first character of the text (the ff pass), it counts.
						if (xstart < bSPACE)
							v = 0;
						else
							v = cwidth[s[p] & 0xff] + extra_horiz;

						while (++z < n && s[z] != bLF && s[z] != bCR)
							v += cwidth[s[z] & 0xff] + extra_horiz;
						// take into account the char_spacing
						v -= char_spacing + extra_horiz;

						if (v > howWide) {
							howWide = v;
						}

						if ((align & Graphics.RIGHT) != 0) {
							cx = x - v;
						} else if ((align & Graphics.HCENTER) != 0) {
							cx = x - (v >> 1);
						} else {
							cx = x;
						}
					} else {
						// check for the maximum line-width so far
						int l = cx - x;
						if (l > howWide)
							howWide = l;

						// reset to start of the line
						cx = x;
					}
					// The ff pass only positions the first line. continue skips p++, so the next
					// iteration draws the same byte, and ly is not advanced.
					if (ff) {
						ff = false;
						continue;
					}
					ly += spread;
					// The next line would start below the box, so the text is reported as cut off,
					// with h in the height bits and the box width w in the width bits.
					if ((h > 0) && (ly >= y + h))
						return BOXFONT_CANSCROLLDOWN | rt | h | (w << 10);
				}
				p++;
			}
			if ((align & Graphics.LEFT) != 0) {
				// check for the maximum line-width so far
				int l = cx - x;
				if (l > howWide)
					howWide = l;
			}
			// Otherwise the low bits carry the drawn height, ly + spread - y. For example, two
			// lines with spread 12, y 0 and a widest line of 50 give 24 | 50<<10 = 51224.
			if ((h > 0) && ((ly + spread) > (y + h)))
				rt = BOXFONT_CANSCROLLDOWN | rt | h | (howWide << 10);
			else
				rt = (ly + spread - y) | rt | (howWide << 10);
		}
		return rt;
	}

	static String substring(String s, int si, int ei) {
		return s.substring(si, ei);
	}

	private void generateColors(InputStream is, int[][] numColors) throws Exception {}

	/**
	 * Folds negative values to positive and maps the remainder mod 3 onto a pixel offset around 0.
	 */
	private int getJitter() {
		int t = random.nextInt();
		if (t < 0)
			t = -t;
		return (t % 3) - 1;
	}

	/**
	 * Intersects the rectangle with the clip saved by saveClip and sets it on g only when the
	 * intersection is not empty, returning whether it did. For example, a saved clip from x 0 to
	 * 240 and a box at x -10 with width 100 give a clip from 0 to 90.
	 */
	private boolean mergeClip(Graphics g, int x, int y, int w, int h) {
		boolean rt = false;
		int newX = x;
		int newY = y;
		int newR = x + w;
		int newB = y + h;
		if (newX < clipX)
			newX = clipX;
		if (newR > clipR)
			newR = clipR;
		if ((newR > newX)) {
			if (newY < clipY)
				newY = clipY;
			if (newB > clipB)
				newB = clipB;
			if ((newB > newY)) {
				g.setClip(newX, newY, newR - newX, newB - newY);
				rt = true;
			}
		}
		return rt;
	}

	/**
	 * Reads the font from an application asset: the slice of loadAsset's bytes given by
	 * BoxALApplication.loadAsset_offset and loadAsset_len. Failures are only logged, which leaves
	 * the metrics unset.
	 */
	private void readBin(int hfNum) {
		try {
			byte[] file_in = BoxALApplication.loadAsset(hfNum);
			if (file_in == null) {
				debugout("Error! Bad HF Asset: " + hfNum);
				return;
			}

			InputStream is = new ByteArrayInputStream(file_in, BoxALApplication.loadAsset_offset, BoxALApplication.loadAsset_len);
			if (is == null) {
				debugout("Error! bais == NULL");
				return;
			}

			readBin(is);
		} catch (IOException e) {
			debugout("!" + e.toString());
		} catch (Exception e) {
			debugout("!" + e.toString());
		}
	}

	/**
	 * Opens HFfile plus ".hf" through J2MEProxy, parses it, and closes the stream in the finally
	 * block; errors are logged, not thrown.
	 */
	private void readBin(String HFfile) {
		InputStream is = null;
		try {
			is = c2ma.android.J2MEProxy.getStream(HFfile + ".hf");
			if (is == null) {
				debugout("Error! File not found: "+ HFfile+".hf");
				return;		
			}	
			
			readBin(is);
		
		} catch (IOException e) {
			debugout("!" +e.toString());
		} catch (Exception e) {
			debugout("!" +e.toString());
		} finally {
			if (is != null) {
				try {
					is.close();
					is = null;
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * Parses in a fixed order: magic byte 0xda (a mismatch is only logged), version, font type in
	 * the top three bits of the third byte, char and line spacing, standard and extra glyph
	 * counts, and composite count. Then come chars_extend×4 map bytes, glyphs_all widths and
	 * glyphs_all offsets.
	 */
	private void readBin(InputStream is)
	throws Exception {
		int t = 0;
		if (is.read() != 0xda)
			debugout( "BOXFONT - Wrong file type");

		debugout( "BOXFONT - Version: " + is.read());
		typeOfFont = (is.read() & 0xff) >> 5;
		if (HF_BOXIMAGE)
			if (typeOfFont == TYPE_OF_FONT_BOXIMAGE) {
			}
		if (!HF_PACKED)
			if (typeOfFont == TYPE_OF_FONT_PACKED)
				debugout( "BOXFONT - PACKED DATA, BUT HF_PACKED NOT SET");
		if (!HF_STRIPS)
			if (typeOfFont == TYPE_OF_FONT_STRIPPED)
				debugout( "BOXFONT - STRIPS DATA, BUT HF_STRIPS NOT SET");
		if (!HF_RECTS)
			if (typeOfFont == TYPE_OF_FONT_RECTS)
				debugout( "BOXFONT - RECTS DATA, BUT HF_RECTS NOT SET");

		char_spacing = is.read();
		line_spacing = is.read();
		debugout( "Spacing: char=" + char_spacing + ", line=" + line_spacing);
		glyphs_std = is.read();
		glyphs_extra = is.read();
		glyphs_all = glyphs_std + glyphs_extra;
		chars_extend = is.read();
		debugout( "glyphs_std   = " + glyphs_std);
		debugout( "glyphs_extra = " + glyphs_extra);
		debugout( "glyphs_all   = " + glyphs_all);
		debugout( "chars_extend = " + chars_extend);

		extend_map = (new char[chars_extend << 1]);
		// Each composite takes four bytes: its UTF-8-form code point as a big-endian char, then
		// its two glyph bytes.
		byte[] buf = (new byte[chars_extend << 2]);
		is.read(buf);

		int b = 0;
		int ds = 0;
		// Sized for the composites too; their widths are filled in by the loop below, after the
		// glyph widths are read.
		gwidth = (new byte[glyphs_all + chars_extend]);
		is.read(gwidth, ds, glyphs_all);
		offsets = (new byte[glyphs_all]);

		is.read(offsets, ds, glyphs_all);

		b = 0;
		int numExtended = glyphs_all;
		for (int i = 0; i < (chars_extend << 1);) {
			int a = (buf[b++] & 0xFF) << 8;
			a = (a | (buf[b++] & 0xFF)) & CHARMASK;
			byte byte1 = buf[b++];
			byte byte2 = buf[b++];

			// getWidth already adds char_spacing, so it is taken off again to store a bare width
			// like the other gwidth entries.
			gwidth[numExtended] = (byte) (Math.max(getWidth(byte1), getWidth(byte2)) - char_spacing & 0xFF);
			extend_map[i++] = (char) a;
			extend_map[i++] = ((char) (((byte1 & 0xFF) << 8) | (byte2 & 0xFF) & CHARMASK));
			numExtended++;
		}
		cwidth = (new byte[256]);
		// cwidth is built only after every gwidth entry exists, because getWidth of composite byte
		// 128+glyphs_extra+k reads gwidth[glyphs_all + k]. Bytes above the last composite keep
		// width 0.
		for (int i = 32; i < 256 && i < glyphs_extra + 128 + chars_extend; i++)
			cwidth[i] = (byte) (getWidth((byte) i) & 0xFF);
	}

	void applyColour(int colour) {
		applyColour(colour, colour, 255, false);
	}

	void applyColour(int colour, int colour2) {
		applyColour(colour, colour2, 255, false);
	}

	void applyColour(int colour, int colour2, int alpha) {
		applyColour(colour, colour2, 255, false);
	}

	/**
	 * BoxImage fonts scale each channel to 0..32 with (c + 1) >> 3 (255 → 32, 127 → 16, 0 → 0),
	 * keep the first colour's invert bit, and hand both colours to BoxImage. They do so statically
	 * while iBoxImage is null, and otherwise after clearing the instance's earlier modifications.
	 * Other font types store ARGB values in rectColour and rectColour2, inverting the channels
	 * when the flag is set.
	 */
	void applyColour(int colour, int colour2, int alpha, boolean invert) {
		colour = decodeColour(colour);
		colour2 = decodeColour(colour2);

		int r1 = ((colour >> 16) & 255);
		int g1 = ((colour >> 8) & 255);
		int b1 = (colour & 255);
		// decodeColour keeps only 24 bits of a negative colour, so the invert flag is seen only on
		// non-negative values such as 0x1FF0000.
		boolean invert1 = (((colour & SHADING_INVERT_FLAG) > 0));

		int r2 = ((colour2 >> 16) & 255);
		int g2 = ((colour2 >> 8) & 255);
		int b2 = (colour2 & 255);

		if (typeOfFont == TYPE_OF_FONT_BOXIMAGE) {
			r1++;
			g1++;
			b1++;
			r1 = (r1) >> 3;
			g1 = (g1) >> 3;
			b1 = (b1) >> 3;
			r2++;
			g2++;
			b2++;
			r2 = (r2) >> 3;
			g2 = (g2) >> 3;
			b2 = (b2) >> 3;
			int newColour1 = invert1 ? SHADING_INVERT_FLAG : 0;

			newColour1 += (r1 << 16) + (g1 << 8) + b1;
			int newColour2 = 0;
			newColour2 = (r2 << 16) + (g2 << 8) + b2;
			if (iBoxImage == null)
				BoxImage.modColoursAtLoad(newColour1, newColour2, 0, alpha, 16);
			else {
				iBoxImage.clearModificationList();
				iBoxImage.modColours(newColour1, newColour2, 0, alpha, 16);
			}
			return;
		} else {
			if (invert1) {
				r1 = 255 - r1;
				g1 = 255 - g1;
				b1 = 255 - b1;
				r2 = 255 - r2;
				g2 = 255 - g2;
				b2 = 255 - b2;
			}
			rectColour = (alpha << 24) + (r1 << 16) + (g1 << 8) + b1;
			rectColour2 = (alpha << 24) + (r2 << 16) + (g2 << 8) + b2;
		}
	}

	/**
	 * Index i is body-relative, and an index past the end returns 0. A composite byte is turned
	 * back into its code point from the UTF-8 form; for example, 0xC3A9 gives 0x29 | (0x0300 >> 2)
	 * = 0xE9.
	 */
	public char charAt(byte[] s, int i) {
		i += META;
		char t = 0;
		if (i < s.length) {
			t = (char) (s[i] & CHARMASK);
			if (t >= 128) {
				t = extend_map[(s[i] ^ bXTEND) - glyphs_extra << 1];
				t = (char) ((t & 0x3f) | (t & 0x1f00) >> 2);
			}
		}
		return t;
	}

	/**
	 * c is a stored byte value, not a Unicode character; only its low 8 bits index cwidth.
	 */
	int charWidth(char c) {
		return cwidth[c & BYTEMASK] + extra_horiz;
	}

	/**
	 * Both inputs must carry the META header. The result gets a header of -1 bytes, which
	 * doLinebreaks reads as an earlier wrap width of 32767, so the next wrap first turns CRs back
	 * into spaces.
	 */
	public byte[] concat(byte[] s1, byte[] s2) {
		ByteArrayOutputStream dbos = new ByteArrayOutputStream(s1.length + s2.length - META);
		for (int i = META - 1; i >= 0; i--)
			dbos.write(-1);
		dbos.write(s1, META, s1.length - META);
		dbos.write(s2, META, s2.length - META);
		return dbos.toByteArray();
	}

	/**
	 * Negative colours are reduced to their low 24 RGB bits; other values pass through, flag bits
	 * included.
	 */
	int decodeColour(int colour) {
		if (colour < 0)
			return (((colour >> 16) & 255) << 16) + (((colour >> 8) & 255) << 8) + (colour & 255);
		else
			return colour;
	}

	/**
	 * Soft-wraps the body in place by turning chosen spaces into CR and returns the number of
	 * lines. Header bytes 0-1 hold the width of the last wrap and byte 2 its line count, so a
	 * repeat call at the same width returns the cached count without scanning.
	 */
	public int doLinebreaks(byte[] s, int wordwrapwidth) {
		int wordwraps = 0;
		if ((s == null) || (s.length <= 4))
			return wordwraps;

		int n = s.length;

		int i = (((s[0] & 127) << 8) + (s[1] & 0xff));

		// already wrapped at this width
		if (i == wordwrapwidth)
			wordwraps = s[2] & 0xff;
		else {
			// A non-zero stored width means an earlier wrap, so its CRs become spaces again before
			// rewrapping. This also turns any CR that was in the original text into a space.
			if (i != 0) {
				// remove the breaks of an earlier wrap
				i = META;
				do {
					if (s[i] == bCR)
						s[i] = bSPACE;
				} while (++i < n);
			}
			i = META;
			int nlp = 0;
			int lc = 0;
			// Each pass measures one line from i, remembering in lc the last space that may serve
			// as a break. For example, at width 50 with 6 pixels per character, "aaaa bbbb cccc"
			// reaches x 54 inside bbbb, so the space after aaaa becomes CR; the next line breaks
			// at the space after bbbb, and cccc ends the text, giving 3.
			while (i < n) {
				int x = 0;
				int cc;
				while (true) {
					if (x >= wordwrapwidth || i >= n || s[i] == bLF) {
						cc = lc;
						break;
					}
					x = x + (cwidth[s[i] & 0xff] + extra_horiz);
					// A space is a break candidate only if the next byte is not one of the
					// punctuation marks. A space that overflows the width becomes the break
					// itself, unless punctuation follows it.
					if (s[i] == bSPACE) {
						if (x >= wordwrapwidth) {
							if (nbspBeforePunctuation && i + 1 < n
									&& nbspPunctuationMarks.indexOf(s[i + 1]) != -1) {
								i++;
								continue;
							}
							cc = i;
							break;
						}
						if (++i < n) {
							if (nbspBeforePunctuation && nbspPunctuationMarks.indexOf(s[i]) == -1) {
								lc = i - 1;
							}
							continue;
						}
					}
					i++;
				}

				// cc > nlp means a break candidate exists within the current line. Otherwise the
				// word alone exceeds the width: it is logged, and the line is broken at the next
				// space or runs to the end of the text.
				if (x >= wordwrapwidth) {
					if (cc > nlp) {
						s[cc] = bCR;
						i = cc;
					} else {
						debugout( ("Word is too long: '" + toString(s, Math.max(nlp + 1, META), Math.min(i, n) - Math.max(nlp + 1, META)) + "'"));
						while (i < n && s[i] != bSPACE)
							i++;
						if (i < n) {
							s[i] = bCR;
							cc = i;
						} else {
							int t = cc;
							cc = i;
							i = t;
						}
					}
				} else {
					// LF or the end was reached without overflow; the swap puts that position in
					// cc, so the next line starts after it.
					int t = cc;
					cc = i;
					i = t;
				}
				nlp = cc;
				lc = i;
				i = nlp + 1;
				wordwraps++;
			}

			// Caches the width and the count. Only the low 15 bits of the width can be read back,
			// and the count is stored modulo 256.
			s[0] = (byte) ((wordwrapwidth >> 8) & 255);

			s[1] = (byte) (wordwrapwidth & 255);
			s[2] = (byte) (wordwraps & 255);
		}
		return wordwraps;
	}

	/**
	 * Draws only for BoxImage fonts, at y plus the glyph's offset, and returns the bare glyph
	 * width, to which callers add the spacing.
	 */
	int drawGlyph(Graphics g, int glyph, int x, int y) {
		byte w = gwidth[glyph];

		if (typeOfFont == TYPE_OF_FONT_BOXIMAGE) {
			iBoxImage.draw(g, x, y + offsets[glyph], glyph, 0);

		}

		return w;
	}

	public int drawString(Graphics g, String s, int x, int y, int align) {
		return drawString(g, s, x, y, align, false);
	}

	/**
	 * Returns the widest line in pixels, taken from bits 10-19 of drawText's result. inverse
	 * reaches drawText's wobble argument, so true jitters the glyphs vertically.
	 */
	public int drawString(Graphics g, String s, int x, int y, int align, boolean inverse) {
		return (((s == null) || (s.length() == 0)) ? 0
				: (drawText(g, getFromString(s), x, y, -1, -1, 0, align, inverse) >> 10) & BOXFONT_HEIGHT);
	}

	public int drawString(Graphics g, byte[] s, int x, int y, int align, boolean inverse) {
		return ((s == null) ? 0 : ((s.length == 0) ? 0 : (drawText(g, s, x, y, -1, -1, 0, align, inverse) >> 10)
				& BOXFONT_HEIGHT));
	}

	public int drawStringWrapped(Graphics g, String s, int x, int y, int width, int align) {
		return drawStringWrapped(g, s, x, y, width, align, false);
	}

	/**
	 * Wraps a fresh byte copy at the given width and returns drawText's full packed word, not just
	 * the width.
	 */
	public int drawStringWrapped(Graphics g, String s, int x, int y, int width, int align, boolean inverse) {
		if ((s == null) || (s.length() == 0))
			return 0;
		byte[] str = getFromString(s);
		doLinebreaks(str, width);
		return drawText(g, str, x, y, width, -1, 0, align, inverse);
	}

	int drawText(Graphics g, byte[] s, int x, int y, int w, int h, int scrollY, int align) {
		return drawText(g, s, x, y, w, h, scrollY, align, false);
	}

	int drawText(Graphics g, byte[] s, int limit, int x, int y, int w, int h, int scrollY, int align) {
		return drawText(g, s, x, y, w, h, scrollY, align, false);
	}

	int drawText(Graphics g, byte[] s, int limit, int x, int y, int w, int h, int scrollY, int align, boolean inverse) {
		return drawText(g, s, x, y, w, h, scrollY, align, inverse);
	}

	/**
	 * Restores the caller's clip after drawing, which also covers the early returns inside the
	 * private drawText that leave a narrowed clip set.
	 */
	public int drawText(Graphics g, byte[] s, int x, int y, int w, int h, int scrollY, int align, boolean inverse) {
		if (s == null)
			return 0;
		int ox = g.getClipX(), oy = g.getClipY(), ow = g.getClipWidth(), oh = g.getClipHeight();
		int rt = drawText(g, s, x, y, w, h, scrollY, align, false, inverse);
		g.setClip(ox, oy, ow, oh);
		return rt;
	}
	/**
	 * Draws one line with a per-character vertical offset taken from ypos, starting at pos and
	 * wrapping to index 0 once len is reached; with ypos null, every offset is 0. CR, LF and other
	 * bytes below 32 are skipped without moving x or y, so any later lines are drawn over the
	 * first.
	 */
	public void drawTextLine(Graphics g, byte[] s, int x, int y, int align, int[] ypos, int pos, int len) {
		int n = s.length;
		int spread = line_spacing + extra_vert;
		if (META < n) {
			// determine base alignment
			if (0 == align)
				align = Graphics.TOP | Graphics.LEFT;
			if ((align & (Graphics.BOTTOM | Graphics.BASELINE)) != 0)
				y -= getHeight(s);
			else if ((align & Graphics.VCENTER) != 0)
				y -= getHeight(s) >> 1;

			// save the state of the graphics context's clip region
			saveClip(g);

			// align the line horizontally against its own width
			if (((align & (Graphics.RIGHT | Graphics.HCENTER)) != 0) && ((align & Graphics.LEFT) == 0)) {
				int v = cwidth[s[META] & 0xff] + extra_horiz;
				int z = META;
				while (++z < n && s[z] != bLF && s[z] != bCR)
					v += cwidth[s[z] & 0xff] + extra_horiz;
				v -= char_spacing + extra_horiz;
				if ((align & Graphics.RIGHT) != 0)
					x -= v;
				else if ((align & Graphics.HCENTER) != 0)
					x -= v >> 1;
			}

			int ypos_t = 0;
			int p = META;
			while (p < n) {
				int ypos_i;
				if (ypos != null) {
					ypos_i = pos + 1;
					ypos_t = ypos[pos];
					// The index wraps before it reaches len, so ypos needs at least len entries
					// and pos must start below len.
					if (ypos_i >= len) {
						ypos_i = 0;
					}
				} else {
					ypos_i = pos;
				}

				int xstart = s[p] & 0xff;

				if (xstart < bSPACE) {
				} else if (xstart == bSPACE)
					x = gwidth[0] + (char_spacing + extra_horiz) + x;
				// standard proportional
				else if (xstart < 128) {
					xstart -= 32;
					x = drawGlyph(g, xstart, x, y + ypos_t) + (char_spacing + extra_horiz) + x;
				} else {
					xstart -= 128;
					if (xstart < glyphs_extra)
						x = drawGlyph(g, xstart + glyphs_std, x, y + ypos_t) + (char_spacing + extra_horiz) + x;
					// extended chars built from two glyphs
					else {
						xstart = xstart - (glyphs_extra);
						for (int b = 8; b >= 0; b -= 8) {
							int xs = extend_map[(xstart << 1) + 1] >> b & BYTEMASK;

							if (xs >= 32) {
								if (xs < 128)
									xs -= 32;
								else
									xs -= 128 - glyphs_std;

								if (xs < glyphs_all)
									drawGlyph(g, xs, ((gwidth[glyphs_all + xstart] - gwidth[xs]) >> 1) + x, y + ypos_t);
							}
						}
						x = gwidth[glyphs_all + xstart] + (char_spacing + extra_horiz) + x;
					}
				}
				p++;
				pos = ypos_i;
			}
		}
		return;
	}

	private void recolourPalette(byte[] packedImage, byte[] palette, int i, int r, int g, int b) {
	}

	private void restoreClip(Graphics g) {
		g.setClip(clipX, clipY, clipW, clipH);
	}

	/**
	 * Copies the current clip into the clip fields. mergeClip bounds new clips by these values, so
	 * this must run before it.
	 */
	private void saveClip(Graphics g) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipW = g.getClipWidth();
		clipH = g.getClipHeight();
		clipR = clipX + clipW;
		clipB = clipY + clipH;
	}

	/**
	 * Writes the stored byte for character c at body index i, in place. A character with no glyph
	 * mapping, or an index past the end, leaves s unchanged.
	 */
	public byte[] setCharAt(byte[] s, int i, int c) {
		i += META;
		if (i < s.length) {
			byte b = -1;
			if ((c & CHARMASK) >= 128) {
				char t = (char) (((c << 2) & 0x1f00) | 0xc080 | (c & 0x3f));
				for (int i1 = 0; i1 < (chars_extend << 1); i1 += 2)
					if (t == extend_map[i1]) {
						b = (byte) ((i1 >> 1) - 128 + (glyphs_extra));
						break;
					}
			} else
				b = (byte) (c & 0x7f);
			if (b != -1)s[i] = b;
		}
		return s;
	}

	public void setCharSpacing(int equalize) {
		extra_horiz = equalize;
	}

	public void setColor(int c) {
		color = c;
	}

	/**
	 * n 0 selects white over black. n > 0 uses colourSet[n-1], with index 1 as the main colour and
	 * index 0 as the second, so colourSet must be set. The fntImage branch picks a shade image,
	 * clamping an out-of-range n to 0.
	 */
	public void setCurrentColor(int n) {
		if (fntImage == null) {
			if (n == 0) {
				applyColour(0xFFFFFF, 0x000000);
			} else
				applyColour(colourSet[n - 1][1] & 0xffffff, colourSet[n - 1][0] & 0xffffff);

		} else {
			curShade = n < 0 || n >= fntImage.length ? 0 : n;
			glyphs = fntImage[curShade];
		}
	}
	public int setLineSpacing(int equalize) {
		extra_vert = equalize;
		return line_spacing + extra_vert;
	}

	/**
	 * Loads the metrics from the asset first, because setupBoxFontBoxImage and applyColour depend
	 * on typeOfFont. RECTS fonts then get their colour stored in rectColour.
	 */
	void setupBoxFont(int HFint, int imgNum, int colour, int colour2, int bufferSize, BoxFont sharedBuffer) {
		debugout("setupBoxFont(int hfNum, int imageNum, int colour,int bufferSize,BoxFont sharedBuffer)");
		debugout("hfNum=" + HFint);
		debugout("imageNum=" + imgNum);
		debugout("colour=" + colour);
		debugout("bufferSize=" + bufferSize);
		if (sharedBuffer == null)
			debugout("(sharedBuffer==null)");
		else
			debugout("sharedBuffer!=null");
		readBin(HFint);
		debugout("done readBin");
		setupBoxFontBoxImage(imgNum, colour,colour2, bufferSize, sharedBuffer);

		if (typeOfFont == TYPE_OF_FONT_RECTS) {
			applyColour(colour);
		}
	}
	void setupBoxFont(int HFint, int imgNum, int colour, int bufferSize, BoxFont sharedBuffer) {

		setupBoxFont(HFint, imgNum, colour, colour, bufferSize, sharedBuffer);

	}
	
	void setupBoxFont(String HFfile, int imgNum, int colours, int bufferSize, BoxFont sharedBuffer) {
		debugout("setupBoxFont(String file, int imageNum, int colour,int bufferSize,BoxFont sharedBuffer)");
		if (HFfile == null)
			debugout("(file==null)");
		else
			debugout("file=" + HFfile);
		debugout("imageNum=" + imgNum);
		debugout("colour=" + colours);
		debugout("bufferSize=" + bufferSize);
		if (sharedBuffer == null)
			debugout("(sharedBuffer==null)");
		else
			debugout("sharedBuffer!=null");
		debugout("BOXFONT: Loading font " + HFfile + ", BoxImage asset " + imgNum);
		readBin(HFfile);

		debugout("done readBin");
		setupBoxFontBoxImage(imgNum, colours, colours, bufferSize, sharedBuffer);

		if (typeOfFont == TYPE_OF_FONT_RECTS) {
			applyColour(colours);
		}

	}
	/**
	 * A bufferSize of FLAG_BOXIMAGE_NO_RT_DEPACK, or the global BoxALMidlet.bInfNoRTDepack,
	 * selects the path without a frame buffer. On that path, colours are applied while iBoxImage
	 * is null, so they go through BoxImage.modColoursAtLoad before createBoxImage runs. On the
	 * other path, the image is created, given a shared or its own frame buffer, and then
	 * recoloured on the instance; finalise is called last on both paths.
	 */
	void setupBoxFontBoxImage(int imgNum, int colours, int colours2, int bufferSize, BoxFont sharedBuffer) {
		boolean bNoDepack = (bufferSize == FLAG_BOXIMAGE_NO_RT_DEPACK) ? true : false;

		if (BoxALMidlet.bInfNoRTDepack)
			bNoDepack = true;

		if (bNoDepack) {

			iBoxImage = null;

			if (colours != COLOUR_NO_CHANGE) {
				applyColour(colours,colours2);
			}

			iBoxImage = BoxImage.createBoxImage(imgNum, keepRGB ? 131152 : 80);

		} else	{
			iBoxImage = BoxImage.createBoxImage(imgNum, 20);
			if (sharedBuffer != null)	{
				iBoxImage.shareframebuffer(sharedBuffer.iBoxImage);
			} else {
				iBoxImage.setFrameBuffer(bufferSize);
			}
			if (colours != COLOUR_NO_CHANGE) {
				applyColour(colours,colours2);
			}
		}
		iBoxImage.finalise();
	}

	public int stringWidth(String c) {
		return getWidth(getFromString(c));
	}

	public String stringWidthClip(String c, int maxW, String end) {
		return getWidthClip(getFromString(c), maxW, end);
	}

	/**
	 * maxlen 0 returns an empty array with no header, and the full body returns c itself.
	 * Otherwise a copy with a -1 header holds at most the bytes left after lineOffset.
	 */
	public byte[] substring(byte[] c, int lineOffset, int maxlen) {

		if (maxlen == 0)
			return (new byte[0]);
		else if ((lineOffset == 0) && (maxlen == (c.length - META)))
			;
		else {
			ByteArrayOutputStream tempbos = new ByteArrayOutputStream(maxlen + META);
			if (META > 0)
				for (int i = 0; i < META; i++)
					tempbos.write(-1);
			tempbos.write(c, lineOffset + META, (maxlen > (c.length - (lineOffset + META)) ? (c.length - (lineOffset + META))
					: maxlen));  
			c = tempbos.toByteArray();
		}
		return c;
	}

	/**
	 * Builds a body of one byte per char behind a zeroed header. A char ≥ 128 is looked up in
	 * extend_map by its UTF-8 form and stored as 128 + glyphs_extra + k. A char with no glyph,
	 * whether ASCII beyond the standard set or an unmapped extended one, stays 0 and is neither
	 * measured nor drawn.
	 */
	public byte[] getFromString(String s) {
		if (s == null)
			return null;

		byte[] t = new byte[s.length() + META];
		char[] sc = new char[s.length()];
		s.getChars(0, sc.length, sc, 0);
		for (int r = sc.length - 1; r >= 0; r--) {
			if (sc[r] >= 128) {
				sc[r] = (char) (((sc[r] << 2) & 0x1f00) | 0xc080 | (sc[r] & 0x3f));
				for (int i = 0; i < (chars_extend << 1); i += 2)
					if (sc[r] == extend_map[i]) {
						t[r + META] = (byte) ((i >> 1) - 128 + (glyphs_extra));
						break;
					}
			} else {
				if (sc[r] < glyphs_std + 32)
					t[r + META] = (byte) (sc[r] & 0x7f);
			}
		}

		return t;
	}

	/**
	 * Replaces each occurrence of r's body in s's body with c's body, returning a new array with a
	 * -1 header, or the original s when nothing matched. After a match, offset jumps past it and
	 * matching restarts there, so back-to-back occurrences are each replaced.
	 */
	public byte[] replaceX(byte[] s, byte[] r, byte[] c) {
		if (s != null && s.length != 0 && r != null && r.length != 0) {
			int sourceLen = s.length, findLength = r.length - META;
			ByteArrayOutputStream dbos = new ByteArrayOutputStream(sourceLen);

			for (int i = (META - 1); i >= 0; i--)
				dbos.write(-1);

			boolean replaced = false;
			int offset = META;
			while (offset < sourceLen) {
				int i = 0;

				while (((i + offset) < sourceLen) && (s[i + offset] == r[i + META])) {
					// have found an occurrence of the pattern
					if (++i == findLength) {
						replaced = true;
						dbos.write(c, META, c.length - META);
						// skip the matched bytes
						offset += i;
						i = 0;
					}
				}
				if (offset < sourceLen)
					dbos.write(s[offset]);
				offset += 1;
			}
			if (replaced)
				s = dbos.toByteArray();
		}
		return s;
	}

	public byte[] replaceX(byte[] s, String rs, String cs) {
		return replaceX(s, getFromString(rs), getFromString(cs));
	}

	public int getHeight() {
		return line_spacing + extra_vert;
	}

	/**
	 * Height is lines × (line_spacing + extra_vert) minus one extra_vert, since no gap follows the
	 * last line: 3 lines at spacing 10 and extra 2 give 36 - 2 = 34. An empty body gives 0.
	 */
	public int getHeight(byte[] s) {
		int h = line_spacing + extra_vert;

		int x = h;
		int n = s.length;
		if (META >= n)
			h = 0;
		else {
			x = 0;
			for (int i = META; i < n; i++) {
				if ((s[i] == bLF) || (s[i] == bCR))
					h += line_spacing + extra_vert;
			}
			h -= (x += extra_vert);
		}
		return h;
	}

	/**
	 * Counts CR and LF bytes plus one, so a CRLF pair counts as two breaks; an empty body gives 0.
	 */
	public int getNumLines(byte[] s) {
		int h = 1;
		int n = s.length;
		if (META >= n)
			h = 0;
		else {
			for (int i = META; i < n; i++) {
				if ((s[i] == bLF) || (s[i] == bCR))
					h++;
			}
		}
		return h;
	}

	/**
	 * Sums the advances per line and subtracts one trailing spacing from the largest sum.
	 */
	int getWidestLine(byte[] s) {
		int w = 0, q = 0, n = s.length;

		for (int i = META; i < n; i++)
			if ((s[i] == bLF) || (s[i] == bCR)) {
				w = Math.max(w, q);
				q = 0;
			} else
				q += cwidth[s[i] & 0xff] + extra_horiz;
		return Math.max(w, q) - (char_spacing + extra_horiz);
	}

	/**
	 * Returns the advance for a stored byte: 0 for control bytes, otherwise glyph width plus
	 * char_spacing. Standard bytes index gwidth at c - 32, and bytes ≥ 128 at (c ^ 0x80) +
	 * glyphs_std, which reaches the extra glyphs and then the composite widths at glyphs_all + k.
	 */
	int getWidth(byte c) {
		int r = 0;
		if (c >= 0 && c < 32)
			return r;

		int ext = c & bXTEND;
		try {
			if (ext == 0) {
				if (c - 32 < glyphs_std)
					r = gwidth[c - 32] + char_spacing;
			} else
				r = gwidth[(c ^ bXTEND) + glyphs_std] + char_spacing;
		} catch (Exception e) {
			debugout( "<>" + c);
		}
		return r;
	}

	/**
	 * Measures only the first line, dropping the spacing after its last character. With cwidth
	 * values 6 and 3 and char_spacing 1, "Hi" gives 9 - 1 = 8.
	 */
	public int getWidth(byte[] s) {
		int w = 0;
		if (s != null) {
			int i = META;
			int n = s.length;
			if (META < n) {
				while (i < n && s[i] != bLF && s[i] != bCR)
					w += cwidth[s[i++] & 0xff] + extra_horiz;
				w -= (char_spacing + extra_horiz);
			}
		}
		return w;
	}

	/**
	 * Returns the first line cut where the running width first reaches w, dropping the character
	 * that crossed it and appending q; with w 20 and 6-pixel characters, 3 characters are kept. If
	 * the first line fits, the whole text is returned, later lines included; null input or an
	 * empty body gives null.
	 */
	public String getWidthClip(byte[] s, int w, String q) {
		String clipped = null;
		if (s != null) {
			int n = s.length;
			if (META < n) {
				int x = 0;
				for (int i = META; i < n; i++) {

					if ((s[i] == bLF) || (s[i] == bCR))
						break;

					if (x >= w) {
						debugout( ("getWidthClip is too long: '" + toString(s, META, (((i - 1 - META) < 0) ? 0 : (i - 1 - META))) + q
								+ "' from " + toString(s) + " , w: " + x + " , c : " + w));
						return ((toString(s, META, ((i - 1 - META) < 0) ? 0 : (i - 1 - META))) + q);

					}
					x += cwidth[s[i] & 0xff] + extra_horiz;
				}
				return toString(s);
			}
		}
		return clipped;
	}

	/**
	 * Walks back from the end to the last CR or LF, summing advances, then drops one trailing
	 * spacing.
	 */
	public int getWidthLastLine(byte[] s) {
		int i = 0, n = s.length;
		if (META < n) {
			n--;
			while (n >= META) {
				// keep looking for a line-break
				if ((s[n] == bLF) || (s[n] == bCR))
					break;
				i += cwidth[s[n] & 0xff] + extra_horiz;
				n--;
			}
			i -= char_spacing + extra_horiz;
		}
		return i;
	}

	public int indexOf(byte[] f, int chr) {
		return _indexOf(f, chr, META, true) - META;
	}

	public int indexOf(byte[] f, int chr, int start) {
		return _indexOf(f, chr, start + META, true) - META;
	}

	public int lastIndexOf(byte[] f, int chr) {
		return _indexOf(f, chr, f.length - 1, false) - META;
	}

	public int lastIndexOf(byte[] f, int chr, int start) {
		return _indexOf(f, chr, start + META, false) - META;
	}

	public int length(byte[] f) {
		return f.length - META;
	}

	int lineHeight() {
		return line_spacing + extra_vert;
	}

	/**
	 * Replaces every r in f, in place, with the stored byte for c, then overwrites the header with
	 * -1 bytes. Nothing changes if c has no glyph.
	 */
	public byte[] replace(byte[] f, char r, char c) {
		c &= CHARMASK;
		// stays -1 if the replacement character is not bound to any glyph
		byte b = -1;

		// convert code to smaller internal format
		if (c >= 128) {
			char t = (char) (((c << 2) & 0x1f00) | 0xc080 | (c & 0x3f));

			for (int i = 0; i < (chars_extend << 1); i += 2)
				if (t == extend_map[i]) {
					b = (byte) ((i >> 1) - (bXTEND & BYTEMASK) + (glyphs_extra));
					break;
				}
		} else
			b = (byte) (c & 0x7f);

		// replacement character not bound to any glyph - abort!
		if (b != -1) {
			// _indexOf returns META-1 once no match is left, which ends the loop; r_i++ resumes
			// the search after each replaced byte.
			int r_i = META;

			// replace all instances of r in the string with the char
			// representable by b
			while ((r_i = _indexOf(f, r, r_i, true)) >= META)
				f[r_i++] = b;
			int cc = META - 1;
			while (cc >= 0)
				f[cc--] = -1;
		}

		return f;
	}

	public String toString(byte[] s) {
		return toString(s, META, s.length - META);
	}

	/**
	 * Reverses getFromString: bytes below 128 are taken as ASCII, and higher ones as composites
	 * decoded from extend_map's UTF-8 form.
	 */
	private String toString(byte[] s, int offset, int len) {
		char[] c = (new char[len]);
		for (int r = len - 1; r >= 0; r--) {
			if ((s[offset + r] & BYTEMASK) < 128) {
				c[r] = (char) (s[offset + r] & 0x7f);
			} else {
				c[r] = (extend_map[((s[offset + r] ^ bXTEND) - glyphs_extra) << 1]);
				c[r] = (char) ((c[r] & 0x3f) | (c[r] & 0x1f00) >> 2);
			}
		}

		return new String(c);
	}


}
