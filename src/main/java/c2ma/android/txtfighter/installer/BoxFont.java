/*
 * Draws and measures text in a bitmap font: readBin loads spacing, glyph counts, per-glyph widths,
 * Y offsets and a table of composed characters from an .hf stream, and setupBoxFontBoxImage loads
 * and recolours the glyph image. Text is held as byte arrays with a four-byte header;
 * getFromString builds them and the string-like helpers reuse them, with bytes below 128 as ASCII
 * and higher bytes naming extra glyphs or composed characters. doLinebreaks wraps such arrays in
 * place and caches its result in the header. drawText then draws them inside a narrowed clip with
 * alignment and scrolling, returning height, widest line and scroll flags packed in one int. The
 * spacing extras and the cached clip are instance state shared by every measure and draw call.
 */
package c2ma.android.txtfighter.installer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoxFont
{
	private static final int BYTEMASK  = 0xFF;

	private static final int CHARMASK = 0xFFFF;

	/**
	 * Every text buffer starts with META header bytes: doLinebreaks caches the wrap width in bytes
	 * 0 and 1 and the line count in byte 2, helpers that build buffers fill the header with 0xFF,
	 * and getFromString leaves it zero. Characters start at index META, so public character
	 * indices are offset by it.
	 */
	private static final int META = 4;
	private static final int META_WIDE_HI   = 0;
	private static final int META_WIDE_LO   = 1;
	private static final int META_LINES     = 2;

	/**
	 * CR marks a soft break that doLinebreaks inserted and turns back into a space before
	 * rewrapping; LF is a hard break kept by every wrap. Measuring and drawing treat both as line
	 * ends.
	 */
	private static final byte bCR    = 0x0D;
	private static final byte bLF    = 0x0A;
	private static final byte bSPACE = 0x20;
	private static final byte bXTEND = 0xFFFFFF80;

	/**
	 * Added to every glyph width in cwidth and getWidth, so measurements subtract one trailing
	 * spacing at the end of a line.
	 */
	private int char_spacing;
	private int line_spacing;
	/**
	 * extra_horiz and extra_vert are caller-set additions (setCharSpacing, setLineSpacing) applied
	 * on top of the font's own spacing in every measure and draw.
	 */
	private int extra_horiz = 0;
	private int extra_vert = 0;

	/**
	 * Glyph indices 0..glyphs_std-1 serve byte codes from 32, indices glyphs_std..glyphs_all-1
	 * serve byte codes from 128, and the chars_extend composed characters take the byte codes
	 * after those.
	 */
	private int glyphs_std;
	private int glyphs_extra;
	private int glyphs_all;
	private int chars_extend;
	/**
	 * Two entries per composed character: the even entry is the character's two-byte UTF-8 form,
	 * the odd entry holds the two glyph byte codes (high, then low) drawn over each other.
	 */
	private char[] extend_map = null;

	/**
	 * cwidth is indexed by the unsigned byte code and already includes char_spacing; codes below
	 * 32 or without a glyph stay 0.
	 */
	public byte[] cwidth;  // These define the format for font glyph and width tables.
	/**
	 * Raw widths for the glyphs_all glyphs, followed by one width per composed character, which
	 * readBin takes as the wider of its two glyphs.
	 */
	private byte[] gwidth;
	public byte[] offsets; // Y offsets

	private int color = 0xFFFFFF; // default is white.

	public static final boolean BOXFONT_DEBUG = true;
	public static final boolean BOXFONT_DEBUG_FULL = false;
	/**
	 * Flags ORed into drawText's result above the widest-line field (bits 10 and up) and the
	 * height field in the low 10 bits that BOXFONT_HEIGHT masks.
	 */
	public static final int BOXFONT_CANSCROLLUP   = 0x00200000;
	public static final int BOXFONT_CANSCROLLDOWN = 0x00400000;
	public static final int BOXFONT_HEIGHT = 0x000003FF;
	public static final boolean BOXFONT_COLORS = false;

	public boolean outlineRects = false;

	private int numShades = 0;
	private int curShade = 0;
	private Image glyphs = null;
	private Image[] fntImage = null;
	private int[][] colourSet = null;

	/**
	 * Clip rectangle cached by saveClip, with its right and bottom edges precomputed for
	 * mergeClip.
	 */
	private int clipX, clipY, clipR, clipB, clipW, clipH;

	private Random random = new Random( );

	private boolean keepRGB;
	private byte[] rects;
	private byte[][] rectdata;
	int rectColour = 0xFFFFFF;
	int rectColour2 = 0x000000;

	private Image[] glyphStrips = null;
	private int numStrips = 0;

	private static final boolean HF_PACKED = false;
	private static final boolean HF_STRIPS = false;
	private static final boolean HF_RECTS = false;
	private static final boolean HF_BOXIMAGE = true;

	/**
	 * As a buffersize, selects the setupBoxFontBoxImage path that creates the image without
	 * setting a frame buffer.
	 */
	static final int FLAG_BOXIMAGE_NO_RT_DEPACK = -1;
	static final int DEFAULT_BOXIMAGE_BUFFERSIZE = 32;

	static final int COLOUR_NO_CHANGE = -1;
	/**
	 * Bit 24 of a colour asks applyColour to invert the shading; decodeColour drops it from
	 * negative colours.
	 */
	static final int SHADING_INVERT_FLAG = 0x01000000;

	// type of font
	static final int TYPE_OF_FONT_BOXIMAGE = 1;
	static final int TYPE_OF_FONT_PACKED = 2;
	static final int TYPE_OF_FONT_STRIPPED = 3;
	static final int TYPE_OF_FONT_RECTS = 4;

	public BoxImage iBoxImage; // set up in setupBoxFontBoxImage
	/**
	 * Set from the top three bits of the font header's third byte; drawGlyph draws only when it
	 * equals TYPE_OF_FONT_BOXIMAGE.
	 */
	int typeOfFont = -1;

	// A space followed by one of these marks is not used as a line break
	private static final boolean nbspBeforePunctuation = true;
	private static final String nbspPunctuationMarks = "!?;:@/-";

	/**
	 * Encodes ch the way getFromString does, then scans buffer from pos in either direction; the
	 * backward scan stops before index 3, so the header is never searched. Not found yields 3, one
	 * before the text start, which the public wrappers turn into -1 by subtracting META. An
	 * extended character missing from extend_map is searched as byte 0.
	 */
	private int _indexOf( byte[] buffer, int ch, int pos, boolean forward ) {
		byte b = 0;
		// Convert the character to the same encoding used by the extend map
		if ((ch & CHARMASK) >= 128) {
			// Packs ch as its two-byte UTF-8 form, the key stored in extend_map: for U+00E9, (0xE9
			// << 2) & 0x1F00 is 0x0300 and 0xE9 & 0x3F is 0x29, giving 0xC3A9.
			ch = (char)( 0xC080 | ((ch << 2) & 0x1F00) | (ch & 0x3F) );
			for ( int i = 0; i < (chars_extend << 1); i += 2 ) {
				if (ch == extend_map[i]) {
					// Entry k of extend_map becomes byte code 128 + glyphs_extra + k once the
					// negative byte is read unsigned.
					b = (byte)((i >> 1) - 128 + glyphs_extra);
					break;
				}
			}
		}
		else {
			b = (byte)(ch & 0x7F);
		}
		// Find the character in the array
		int dir = forward ? 1 : -1;
		int end = forward ? buffer.length : 3;
		// A forward start at or past the end, or a backward start at or before index 3, finds
		// nothing.
		if ((forward && pos < end) || (!forward && pos > end)) {
			while (pos != end) {
				if (b == buffer[pos]) {
					return pos;
				}
				pos += dir;
			}
		}
		// Not found: one position before the text start
		return 3;
	}

	private static void debugout( String s ) {
		if( BOXFONT_DEBUG ) System.out.println( s );
	}

	/**
	 * A single colour shades the top and bottom alike; each shorter overload passes alpha 255.
	 */
	void applyColour (int rgb) {
		applyColour(rgb, rgb, 255, false);
	}
	void applyColour (int topRGB, int botRGB) {
		applyColour(topRGB, botRGB, 255, false);
	}
	void applyColour (int topRGB, int botRGB, int alpha) {
		applyColour(topRGB, botRGB, 255, false);
	}
	/**
	 * For a BoxImage font each channel is reduced to 0..32 by (v + 1) >> 3, so 255 gives 32, 127
	 * gives 16 and 0 gives 0. With no image yet the static load-time call is used; otherwise the
	 * image's modification list is cleared before the new shades are set. Other font types store
	 * ARGB rect colours, inverting each channel as 255 - v when bit 24 is set.
	 */
	void applyColour (int topRGB, int botRGB, int alpha, boolean noTranslation) {
		int t = decodeColour(topRGB);
		int b = decodeColour(botRGB);
		int tr = (t >> 16) & 0xFF;
		int tg = (t >> 8) & 0xFF;
		int tb = t & 0xFF;
		boolean invert = ((t & SHADING_INVERT_FLAG) > 0) ? true : false;
		int br = (b >> 16) & 0xFF;
		int bg = (b >> 8) & 0xFF;
		int bb = b & 0xFF;
		if (typeOfFont == TYPE_OF_FONT_BOXIMAGE) {
			tr++; tg++; tb++;
			tr = tr >> 3; tg = tg >> 3; tb = tb >> 3;
			br++; bg++; bb++;
			br = br >> 3; bg = bg >> 3; bb = bb >> 3;
			if (invert) {
				t = (tr << 16) + SHADING_INVERT_FLAG + (tg << 8) + tb;
			}
			else {
				t = (tr << 16) + (tg << 8) + tb;
			}
			b = (br << 16) + (bg << 8) + bb;
			// setupBoxFontBoxImage nulls iBoxImage before calling here on the no-depack path, so
			// this static branch runs before the image is created.
			if (iBoxImage == null) {
				BoxImage.modColoursAtLoad(t, b, 0, alpha, 16);
			}
			else {
				iBoxImage.clearModificationList();
				int t0 = (tr << 16) + (tg << 8) + tb;
				if (invert) {
					t0 = t0 + SHADING_INVERT_FLAG;
				}
				int b0 = (br << 16) + (bg << 8) + bb;
				iBoxImage.modColours(t0, b0, 0, alpha, 16);
			}
		}
		else {
			if (invert) {
				// Invert the source colour
				tr = 0xFF - tr;
				tg = 0xFF - tg;
				tb = 0xFF - tb;
				br = 0xFF - br;
				bg = 0xFF - bg;
				bb = 0xFF - bb;
			}

			rectColour = tb + (tg << 8) + (tr << 16) + (alpha << 24) ;
			rectColour2 = bb + (bg << 8) + (br << 16) + (alpha << 24) ;
		}
	}

	// Negative colours keep only their RGB part.
	int decodeColour (int c) {
		// Example: 0xFF336699 becomes 0x336699, while a non-negative value passes unchanged and
		// keeps SHADING_INVERT_FLAG.
		return c < 0 ? (((c >> 16) & 0xFF) << 16) + ((((c >> 8) & 0xFF) << 8) + (c & 0xFF)) : c;
	}

	/**
	 * Intersects the requested rectangle with the clip cached by saveClip and sets it on g; when
	 * the intersection is empty, g's clip is left as it was and false is returned.
	 */
	private boolean mergeClip (final Graphics g, int x, int y, int w, int h) {
		boolean ok = false;
		int r = x + w;
		int b = y + h;
		if (x < clipX) x = clipX; // Clamp the requested clip to within the current clip.
		if (r > clipR) r = clipR;
		if (r > x) {
			if (y < clipY) y = clipY;
			if (b > clipB) b = clipB;
			if (b > y) {
				g.setClip( x, y, r - x, b - y );
				ok = true;
			}
		}
		return ok;
	}

	private void restoreClip( final Graphics g )
	{
		g.setClip( clipX, clipY, clipW, clipH );
	}

	/**
	 * Must run before mergeClip, which clamps against these cached edges.
	 */
	private void saveClip (final Graphics g) {
		clipX = g.getClipX( );
		clipY = g.getClipY( );
		clipW = g.getClipWidth( );
		clipH = g.getClipHeight( );
		clipR = clipX + clipW;
		clipB = clipY + clipH;
	}

	static String substring (String s, int begin, int end) {
		return s.substring( begin, end );
	}

	/**
	 * Bytes below 128 become their ASCII char; other bytes index extend_map through (b ^
	 * 0xFFFFFF80) - glyphs_extra. For example, byte 0x85 with glyphs_extra 3 gives entry 2, whose
	 * key 0xC3A9 unpacks to (0x0300 >> 2) | 0x29 = U+00E9.
	 */
	private String toString  (byte[] buf, int pos, int len) {
		int i;
		char ch[] = new char[len];
		for ( i = len - 1; i >= 0; i-- ) {
			if ((buf[pos + i] & BYTEMASK) < 128) {
				ch[i] = (char)(buf[pos + i] & 127);
			}
			else { 
				ch[i] = extend_map[ ((buf[pos + i] ^ 0xFFFFFF80) - glyphs_extra) << 1 ];
				ch[i] = (char)(((ch[i] & 0x001F00) >> 2) | (ch[i] & 0x00003F));
			}
		}
		return new String( ch );
	}

	private void DUMPARRAY( int[] a )
	{
		int i;
		for ( i = 0; i < a.length; i++ )
		{
				System.out.print( i + "=>" + a[i] + " " );
		}
	}


	private void DUMPARRAY( byte[] a )
	{
		int i;
		for ( i = 0; i < a.length; i++ )
		{
				System.out.print( i + "=>" + (a[i] & 255) + " " );
		}
	}

	private void DUMPARRAY( char[] a )
	{
		int i;
		for ( i = 0; i < a.length; i++ )
		{
				System.out.print( i + "=>" + (a[i] & 65535) + " " );
		}
	}

	/**
	 * Folds a random int into 0..2 and shifts it to -1, 0 or 1, the vertical nudge drawText gives
	 * each letter when jitter is on.
	 */
	private int getJitter()
	{
		int r = random.nextInt( );
		if ( r < 0 )
		{
				r = -r;
		}
		r %= 3;
		r--;
		return (r);
	}

	private void recolourPalette( byte[] titles, byte[] palette, final int id, final int paletteMax, final int from, final int to ) {

	}

	private void generateColors ( InputStream in, int[][] colourDetails ) throws Exception {

	}

	public BoxFont (InputStream in) {
		this( in, (int[][])null );
	}

	public BoxFont( InputStream in , int[][] colourDetails)
	{
		colourSet = colourDetails;
	}

	/**
	 * Loads metrics from the named .hf stream only; no glyph image is created, so iBoxImage stays
	 * null.
	 */
	public BoxFont (String encodedName) {
		readBin( encodedName );
	}

	/**
	 * This is the only constructor that sets keepRGB, which picks the flag passed to
	 * BoxImage.createBoxImage on the no-depack path.
	 */
	public BoxFont (int hfAsset, int imgAsset, boolean m_keepRGB) { // hfAsset is a font asset, imgAsset is a BoxImage asset
		this.keepRGB = m_keepRGB;
		App.debug( "BoxFont : 1" );
		setupBoxFont(hfAsset, imgAsset, COLOUR_NO_CHANGE, FLAG_BOXIMAGE_NO_RT_DEPACK, null);
		App.debug( "BoxFont : 2" );
	}

	public BoxFont (int hfAsset, int imgAsset) {
		setupBoxFont(hfAsset, imgAsset, COLOUR_NO_CHANGE, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
	}
	public BoxFont (int hfAsset, int imgAsset, int colour) {
		setupBoxFont(hfAsset, imgAsset, colour, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
	}
	public BoxFont (int hfAsset, int imgAsset, int colour, int buffersize) {
		setupBoxFont(hfAsset, imgAsset, colour, buffersize, null);
	}
	/**
	 * sharedBuffer must already have its iBoxImage, whose frame buffer the new image shares
	 * instead of allocating buffersize.
	 */
	public BoxFont (int hfAsset, int imgAsset, int colour, int buffersize, BoxFont sharedBuffer) {
		setupBoxFont(hfAsset, imgAsset, colour, buffersize, sharedBuffer);
	}
	/**
	 * noRTdepack swaps the buffersize for FLAG_BOXIMAGE_NO_RT_DEPACK; top and bottom colours stay
	 * separate, unlike the single-colour overloads.
	 */
	public BoxFont (int hfAsset, int imgAsset, int colourTop, int colourBottom, boolean noRTdepack) {
		if( noRTdepack ) setupBoxFont(hfAsset, imgAsset, colourTop, colourBottom, FLAG_BOXIMAGE_NO_RT_DEPACK, null);
		else setupBoxFont(hfAsset, imgAsset, colourTop, colourBottom, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
	}
	/**
	 * Passes colour 0 rather than COLOUR_NO_CHANGE, so applyColour runs with black as both shades.
	 */
	public BoxFont (int hfAsset, int imgAsset, int buffersize, BoxFont sharedBuffer) {
		setupBoxFont(hfAsset, imgAsset, 0, buffersize, sharedBuffer);
	}
	public BoxFont (int hfAsset, int imgAsset, int colour, boolean forceOriginalFormat) {
		if( forceOriginalFormat ) setupBoxFont(hfAsset, imgAsset, colour, FLAG_BOXIMAGE_NO_RT_DEPACK, null);
		else setupBoxFont(hfAsset, imgAsset, colour, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
	}
	public BoxFont( String encodedName, int imgAsset) {
		setupBoxFont(encodedName, imgAsset, COLOUR_NO_CHANGE, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
	}
	public BoxFont( String encodedName, int imgAsset, int colour) {
		setupBoxFont(encodedName, imgAsset, colour, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
	}
	public BoxFont( String encodedName, int imgAsset, int colour, int buffersize) {
		setupBoxFont(encodedName, imgAsset, colour, buffersize, null);
	}
	public BoxFont( String encodedName, int imgAsset, int colour, int buffersize, BoxFont sharedBuffer) {
		setupBoxFont(encodedName, imgAsset, colour, buffersize, sharedBuffer);
	}
	public BoxFont( String encodedName, int imgAsset, int colour, boolean forceOriginalFormat) {
		if( forceOriginalFormat ) setupBoxFont(encodedName, imgAsset, colour, FLAG_BOXIMAGE_NO_RT_DEPACK, null);
		else setupBoxFont(encodedName, imgAsset, colour, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
	}
	public BoxFont( String encodedName, int imgAsset, int buffersize, BoxFont sharedBuffer) {
		setupBoxFont(encodedName, imgAsset, 0, buffersize, sharedBuffer);
	}
	public BoxFont (String encodedName, int[][] colourDetails) {
		colourSet = colourDetails;
		readBin( encodedName );
	}
	/**
	 * Metrics must be read first, because applyColour inside setupBoxFontBoxImage branches on the
	 * typeOfFont that readBin sets. Rect fonts then have the single colour applied to both shades.
	 */
	void setupBoxFont (int hfAsset, int imgAsset, int colour, int colourBottom, int buffersize, BoxFont sharedBuffer) {
		debugout("setupBoxFont(int hfNum, int imageNum, int colour,int bufferSize,BoxFont sharedBuffer)");
		debugout("hfNum="+hfAsset);
		debugout("imageNum="+imgAsset);
		debugout("colour="+colour);
		debugout("bufferSize="+buffersize);
		if (sharedBuffer == null) debugout("(sharedBuffer==null)");
		else debugout("sharedBuffer!=null");
		readBin( hfAsset );
		debugout("done readBin");
		setupBoxFontBoxImage(imgAsset, colour, colourBottom, buffersize, sharedBuffer);
		if( typeOfFont == TYPE_OF_FONT_RECTS ) {
			applyColour(colour);
			// TODO: colour recoloring for rects?
		}
	}
	void setupBoxFont (int hfAsset, int imgAsset, int colour, int buffersize, BoxFont sharedBuffer) {
		setupBoxFont(hfAsset, imgAsset, colour, colour, buffersize, sharedBuffer);
	}
	/**
	 * Follows the same sequence as the asset overload, reading metrics from the named stream and
	 * using one colour for top and bottom.
	 */
	void setupBoxFont (String encodedName, int imgAsset, int colour, int buffersize, BoxFont sharedBuffer) {
		debugout("setupBoxFont(String file, int imageNum, int colour,int bufferSize,BoxFont sharedBuffer)");
		if( encodedName == null) debugout("(file==null)");
		else debugout("file="+encodedName);
		debugout("imageNum="+imgAsset);
		debugout("colour="+colour);
		debugout("bufferSize="+buffersize);
		if (sharedBuffer == null) debugout("(sharedBuffer==null)");
		else debugout("sharedBuffer!=null");
		debugout("BOXFONT: Loading font " + encodedName + ", BoxImage asset " + imgAsset);
		readBin( encodedName );
		debugout("done readBin");
		setupBoxFontBoxImage(imgAsset, colour, colour, buffersize, sharedBuffer);
		if( typeOfFont == TYPE_OF_FONT_RECTS ) {
			applyColour(colour);
			// TODO: colour recolouring for rects?
		}
	}
	
	/**
	 * no_depack also follows the global BoxALMidlet.bInfNoRTDepack switch. On that path the colour
	 * is applied while iBoxImage is null, before creation. Otherwise the image is created first,
	 * given a shared or new frame buffer, and recoloured directly; finalise runs last on both
	 * paths.
	 */
	void setupBoxFontBoxImage (int imgAsset, int colour, int colourBottom, int buffersize, BoxFont sharedBuffer) {
		boolean no_depack = ((buffersize == FLAG_BOXIMAGE_NO_RT_DEPACK) || BoxALMidlet.bInfNoRTDepack);
		if (no_depack) {
			iBoxImage = null;
			if( colour != COLOUR_NO_CHANGE ) {
				applyColour(colour, colourBottom);
			}
			iBoxImage = BoxImage.createBoxImage(imgAsset, (keepRGB) ? 131152 : 80);
		}
		else {
			iBoxImage = BoxImage.createBoxImage(imgAsset, 20);
			if (sharedBuffer != null) {
				iBoxImage.shareframebuffer(sharedBuffer.iBoxImage);
			}
			else iBoxImage.setFrameBuffer(buffersize);
			if( colour != COLOUR_NO_CHANGE ) {
				applyColour(colour, colourBottom);
			}
		}
		iBoxImage.finalise();
	}

	/**
	 * Failures are only logged, leaving the metrics at their defaults. The stream covers the
	 * region given by BoxALApplication's offset and length fields, read right after loadAsset.
	 */
	private void readBin( int num)
	{
		InputStream bais = null;
		try {
			byte[] buf = BoxALApplication.loadAsset( num );
			if( buf == null ) {
				debugout( "Error! Bad HF Asset: " + num );
				return;
			}

			bais = new ByteArrayInputStream( buf, BoxALApplication.loadAsset_offset, BoxALApplication.loadAsset_len );
			if( bais == null ) {
				debugout( "Error! bais == NULL" );
			}
			else {
				readBin( bais );
			}

		} catch (Exception e) {
			debugout( "!" + e.toString() );
		}
	}

	/**
	 * Opens encodedName plus the .hf suffix and closes the stream in every case; exceptions are
	 * logged and swallowed.
	 */
	private void readBin ( String encodedName ) {
		InputStream bais = null;
		try {
			bais = c2ma.android.J2MEProxy.getStream( encodedName + ".hf" );

			if( bais == null ) {
				debugout( "Error! File not found: " + encodedName + ".hf" );
				return;
			}

			readBin( bais );
		} catch (Exception e) {
			debugout( "!" + e.toString() );
		}
		finally {
			if( bais != null ) {
				try {
					bais.close( );
				}
				catch( IOException e ) {

				}
			}
		}
	}
	
	/**
	 * Header order: magic, version, type byte, char and line spacing, the two glyph counts,
	 * chars_extend, then four bytes per composed character, glyphs_all widths and glyphs_all Y
	 * offsets. A wrong magic byte is only logged, and reading goes on.
	 */
	private void readBin (InputStream bais)  throws Exception {
		int i;
		int j;
	  
		char ch;
		if (bais.read( ) != 218) { // wrong file type (not right magic number)
			debugout("BOXFONT - Wrong file type");
		}
		debugout("BOXFONT - Version: " + bais.read( ));
		// Only the top three bits count, so a type byte of 0x20 gives 1, a BoxImage font.
		typeOfFont = (bais.read( ) & BYTEMASK) >> 5;
		if (typeOfFont == TYPE_OF_FONT_PACKED) debugout("BOXFONT - PACKED DATA, BUT HF_PACKED NOT SET");
		if (typeOfFont == TYPE_OF_FONT_STRIPPED) debugout("BOXFONT - STRIPS DATA, BUT HF_STRIPS NOT SET");
		if (typeOfFont == TYPE_OF_FONT_RECTS) debugout("BOXFONT - RECTS DATA, BUT HF_RECTS NOT SET");
		char_spacing = bais.read( );
		line_spacing = bais.read( );
		debugout("Spacing: char=" + char_spacing + ", line=" + line_spacing);
		glyphs_std   = bais.read( );
		glyphs_extra = bais.read( );
		glyphs_all   = glyphs_std + glyphs_extra;
		chars_extend = bais.read();
		debugout("glyphs_std   = " + glyphs_std);
		debugout("glyphs_extra = " + glyphs_extra);
		debugout("glyphs_all   = " + glyphs_all);
		debugout("chars_extend = " + chars_extend);
		// gwidth has room past glyphs_all for the composed widths computed below.
		extend_map = new char[chars_extend << 1];
		byte[] tmp = new byte[chars_extend << 2];
		bais.read(tmp);
		j = glyphs_all + chars_extend;
		gwidth = new byte[j];
		bais.read( gwidth, 0, glyphs_all );
		offsets = new byte[glyphs_all];
		bais.read( offsets, 0, glyphs_all );
		int pos = 0;
		// Each extended character: its code, then the two glyphs composing it.
		for ( j = 0, i = glyphs_all; j < (chars_extend << 1); j++, i++ ) {
			// The loop header and body both advance j, so each pass fills one extend_map pair and
			// reads four tmp bytes, while i steps through the composed slots of gwidth.
			ch = (char)( ((tmp[pos++] & 0xFF) << 8) | (tmp[pos++]) & 0xFF );
			// getWidth adds char_spacing to each glyph, so it is subtracted back to store a raw
			// width: glyph widths 5 and 3 with spacing 1 give max(6, 4) - 1 = 5. Component widths
			// must already be in gwidth, which is why the widths are read first.
			gwidth[i] = (byte)(Math.max(
			                         getWidth(tmp[pos++]),
			                         getWidth(tmp[pos++])
			                     ) - char_spacing);
			extend_map[j++] = ch;
			extend_map[j] = (char)(((tmp[pos - 2] & 0xFF) << 8) | ((tmp[pos - 1]) & 0xFF));
		}
		// Each entry comes from getWidth and so includes char_spacing; codes from glyphs_extra +
		// 128 + chars_extend up, and ASCII codes beyond glyphs_std, stay 0.
		cwidth = new byte[256];
		for ( i = bSPACE; i < 256 && i < (glyphs_extra + 128 + chars_extend); i++ ) {
			cwidth[i] = (byte)getWidth( (byte)i );
		}
	}
	// ----------------------------------------------------------------------------

	public int doLinebreaks( byte[] bText, int width ) {
		// Wraps in place by turning chosen spaces into CR and returns the line count, caching
		// width and count in the header so a repeat call with the same width returns at once.
		// Example with every cwidth 6, width 20 and text 'AB CD': the space at index 6 is
		// remembered, 'C' brings w to 24, so index 6 becomes CR; the rest fits, giving 2 lines.
		int i;
		int count = 0;
		int wbc = 0; // position of last white space
		int lbc = 0; // position of last line break
	  
		if( bText == null ) {
			return 0;
		}
		if( bText.length <= META ) {
			return 0;
		}
	  
		int len = bText.length;
		// Only 15 bits of the stored width are read back; getFromString's zeroed header gives 0,
		// so fresh text skips the CR reset below.
		int oldw = ((bText[META_WIDE_HI] & 127) << 8) + (bText[META_WIDE_LO] & BYTEMASK);
		if( oldw == width ) {
			return (bText[META_LINES] & BYTEMASK);
		}
	  
		// Previously inserted soft breaks are undone so the text can be rewrapped at the new
		// width.
		if( oldw != 0 ) {
			for ( i = META; i < len; i++ ) {
				if( bText[i] == bCR ) {
					bText[i] = bSPACE;
				}
			}
		}
	  
		int c = META; // character (indexed from META)
	  
		while( c < len ) {
			int w = 0;
			int brk; // chosen break position
			// Get the width until we reach the requested width.
			while( true ) {
				// The line ends when it is full, at the text end or at a hard LF; the last
				// remembered space is the default break.
				if( (w >= width) || (c >= len) || ( bText[c] == bLF ) ) {
					brk = wbc;
					break;
				}
				// Find the width of the character.
				w += ( cwidth[bText[c] & BYTEMASK] + extra_horiz );
				// Hit whitespace. Here's a potential linebreak.
				if( bText[c] == bSPACE ) {
					if( w >= width ) {
						// Keep a space that is followed by punctuation.
						if( c + 1 < len && nbspPunctuationMarks.indexOf( bText[c + 1] ) != -1 ) {
							c++;
							continue;
						}
						// We would go over, so use this ' ' for the linebreak.
						brk = c;
						break;
					}
					// Keep looking
					if( ++c < len ) {
						// Check for punctuation following the space and skip if it is found.
						if( nbspPunctuationMarks.indexOf( bText[c] ) == -1 )
							wbc = c - 1;
						continue;
					}
				}
				c++;
			}
		  
			if( w >= width ) {
				// Although we haven't hit a space, we're over the line width,
				// so we have no choice but to break here.
				if ( brk > lbc ) {
					// A break is accepted only past the previous one, and the scan resumes right
					// after it.
					bText[brk] = bCR;
					c = brk;
				}
				else {
					// With no usable space in this line, the word runs on to the next space, or to
					// the text end, overflowing the width.
					int from = lbc < META ? META : lbc + 1;
					debugout("Word is too long: '" + toString(bText, from, (c < len ? c + 1 : len) - from) + "'");
					// Here, we're looking for the next space character. If we find one,
					// it can do as the linebreak. Otherwise, we have no choice but to
					// leave the line to extend off the edge.
					while( (c < len) && (bText[c] != bSPACE) ) {
						c++;
					}
					if( c < len ) {
						bText[c] = bCR;
						brk = c;
					}
					else {
						int tmp = brk;
						brk = c;
						c = tmp;
					}
				}
			}
			else {
				// When the line ended at an LF or the text end, the break is that position, so the
				// next line starts after the LF.
				int tmp = brk;
				brk = c;
				c = tmp;
			}
		  
			// lbc keeps the latest break so a later line cannot break at or before it.
			lbc = brk;
			wbc = c;
			c = brk + 1;
			count++;
		}
		// The count is stored modulo 256 in one byte, while the return value keeps the full count.
		bText[META_WIDE_HI] = (byte)((width >> 8) & BYTEMASK);
		bText[META_WIDE_LO] = (byte)(((width)) & BYTEMASK);
		bText[META_LINES] = (byte)(count & BYTEMASK);
		return (count);
	}

	/**
	 * Codes 0..31 and ASCII codes beyond glyphs_std have zero width. A byte from 128 maps to
	 * gwidth[glyphs_std + (b - 128)], which covers the extra glyphs and, past glyphs_all, the
	 * composed widths. The result includes char_spacing.
	 */
	int getWidth( byte c )
	{
		int w = 0;
	  
		if( ( c >= 0) && ( c < 32 ) )
				return w;
	  
		boolean extend = ((c & 0x80) > 0);
		try {
			if( extend == false )
			{
					if( ( (c - 32) < glyphs_std ) )
							w = char_spacing + gwidth[c - 32];
			}
			else
			{
				w = char_spacing + gwidth[ (c ^ 0xFFFFFF80) + glyphs_std ] ;
			}
		} catch (Exception e) {
			debugout( "<>" + c );
		}
		return (w);
	  
	}

	/**
	 * Measures only the first line and drops the spacing after its last character: 'AB' with
	 * cwidth 6 each (5 plus spacing 1) and extra_horiz 0 gives 12 - 1 = 11.
	 */
	public int getWidth( byte[] text)
	{
		int i = META;
		if( text == null ) {
			return 0;
		}
		int t = 0;
		int len = text.length;
		if( i >= len ) {
			return 0;
		}
	  
		while( i < len ) {
			if( ( text[i] == bLF ) || ( text[i] == bCR ) ) {
				break;
			}
			t = t + cwidth[text[i] & BYTEMASK] + extra_horiz;
			i++;
		}
	  
		return (t - char_spacing - extra_horiz);
	}

	/**
	 * Applies the same measure to every line and keeps the largest; text must be non-null.
	 */
	int getWidestLine (byte[] text) {
		int t = 0; // total width of current line.
		int bigger = 0; // total width of largest line so far.
		int len = text.length;
		int i = META;
		while( i < len ) {
			if( ( text[i] == bLF ) || ( text[i] == bCR ) ) {
				// End of line. Check to see if this previous one was widest.
				if( t > bigger ) {
					bigger = t;
				}
				t = 0;
			}
			else {
				t = t + cwidth[text[i] & BYTEMASK] + extra_horiz;
			}
			i++;
		}
		if( t > bigger ) {
			bigger = t;
		}
		t = bigger - char_spacing - extra_horiz;
		return (t);
	}

	/**
	 * getWidthClip: Return the text of the first line. Once the line reaches
	 *           the maximum width, the text is cut there and 'so' is appended.
	 * 
	 * @param text - The text to check.
	 * @param c - The maximum width.
	 * @param so - The string to append if the line exceeds the maximum width.
	 * @return The resultant string, or null for null or empty text.
	 */
	public String getWidthClip( byte[] text, int c, String so ) {
		String sText = null;
		if( text == null ) {
				return sText;
		}
	  
		int t = 0;
		int len = text.length;
		if( META >= len ) {
				return sText;
		}
	  
		for ( int i = META; i < len; ++i ) {
			// A line end stops measuring; the text after the header is then converted unchanged.
			if( text[i] == bLF || text[i] == bCR ) {
				// Fits.
				break;
			}
			// The check comes before the character is added, so t covers the characters before i,
			// and stepping back one more also drops the character that crossed the limit, leaving
			// room for so. With c 10 and widths 6, 'ABCD' reaches t 12 at 'C', so 'A' plus so is
			// returned.
			if( t >= c ) {
				// Exceeded
				i = i - 1;
				if( i < META ) {
						i = META;
				}
				 debugout("getWidthClip is too long: '" + toString(text, META, i - META) + "" + so + "' from "+toString(text, META, len - META)+" , w: "+t+" , c : "+c);
				sText = toString( text, META, i - META ) + "" + so;
				return sText;
			}
			t = t + cwidth[text[i] & BYTEMASK] + extra_horiz;
		}
	  
		sText = toString( text, META, len - META );
		return (sText);
	}

	/**
	 * Walks backwards from the end to the last line break; text must be non-null.
	 */
	public int getWidthLastLine( byte[] text )
	{
	  
			int t = 0;
			int len = text.length;
			if( META >= len )
			{
					return t;
			}
	  
			int i = len - 1;
			while( ((i) >= META) && ( text[i] != bLF ) && ( text[i] != bCR ) )
			{
					t = t + cwidth[text[i] & BYTEMASK] + extra_horiz;
					i--;
			}
			t = t - char_spacing - extra_horiz;
			return (t);
	}

	/**
	 * ch is taken as a font byte code, and only its low byte indexes cwidth.
	 */
	int charWidth( char ch )
	{
			return (cwidth[ch & BYTEMASK] + extra_horiz);
	}

	// Draw a series of rectangles, each packed as x/y and w/h nibbles.
	static void drawRectSeq( int fx, int fy, int num, byte[] rects, Graphics g, boolean doOutline ) {
		// Each rectangle is two bytes: x and y in the first, width-1 and height-1 in the second,
		// all relative to fx, fy. Bytes 0x23 and 0x41 give x 2, y 3, w 5, h 2; with doOutline it
		// grows by one pixel on each side to 7 by 4 at (1, 2).
		int k;
		for ( k = 0; k < (num << 1); k += 2 ) {
			int x = (rects[k] & 0xF0) >> 4;
			int y = rects[k] & 0x0F;
			int w = ((rects[k + 1] & 0xF0) >> 4) + 1;
			int h = (rects[k + 1] & 0x0F) + 1;
			if( doOutline ) {
				g.fillRect( x + fx - 1, y + fy - 1, w + 2, h + 2 );
			}
			else {
				g.fillRect( x + fx, y + fy, w, h );
			}
		}
	}

	/**
	 * Draws frame n of the glyph image lowered by offsets[n] and returns its raw width, which
	 * callers add to the spacing pad to advance x; other font types draw nothing but still
	 * advance.
	 */
	int drawGlyph( Graphics g, int n, int x, int y )
	{
		byte w = gwidth[n];
	  
		if (typeOfFont == TYPE_OF_FONT_BOXIMAGE) {
			iBoxImage.draw(g, x, y + offsets[n], n, 0);
		}
			
		return (w);
	}

	public byte[] xpos, ypos, heights;


	/**
	 * Returns a packed value: the low 10 bits hold the drawn height (or h when cut off), bits 10
	 * and up the widest line, plus the scroll flags. The align bits use the Graphics anchor values
	 * 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 0x20 BOTTOM and 0x40 BASELINE; 0 means TOP|LEFT (20).
	 */
	private final int drawText (Graphics g, byte[] bText, int fixedX, int fixedY, int w, int h, int defScroll, int align, boolean colors, boolean jitter) {
		int i;
		int ch;
		int letterJitter = 0;
	  
		int x, y;
		int c; // Position in the text buffer.
		int spad = char_spacing + extra_horiz; // Spacing pad
		int lnsp = line_spacing + extra_vert; // Line spacing
		int len = bText.length;
		int errToShow;
		if( len <= META ) {
			return 0;
		}
	  
		if( align == 0 ) {
			align = 20;
		}
	  
		// Vertical alignment lifts the block by its full or half height.
		if( ( align & 0x60 ) != 0 ) fixedY -= getHeight( bText );
		else if( ( align & 2 ) != 0 ) fixedY -= getHeight( bText ) >> 1;
		// defScroll moves the text up, so a positive scroll starts drawing above fixedY.
		y = fixedY - defScroll;
	  
		// Captures the caller's clip for mergeClip; the narrowed clip is left on g, and the public
		// drawText restores the caller's clip.
		saveClip( g );
		if( w > 0 ) {
			// Must clamp the vertical range to stay within the region.
			if( ( align & 8 ) != 0 ) x = fixedX - w;
			else if( ( align & 1 ) != 0 ) x = fixedX - (w >> 1);
			else x = fixedX;
			// With w > 0 the region is w wide at the anchor-adjusted x; its height is h, or the
			// whole current clip height when h is not positive.
			if( h > 0 ) mergeClip( g, x, fixedY, w, h );
			else mergeClip( g, x, fixedY, w, clipH );
		}
		else {
			if( ( align & 8 ) != 0 ) x = fixedX - clipW;
			else if( ( align & 1 )  != 0 ) x = fixedX - (clipW >> 1);
			else x = fixedX;
			// Without a width the clip is narrowed only vertically, using the clip width as the
			// region width.
			if( h > 0 ) mergeClip( g, x, fixedY, clipW, h );
		}
	  
		// Records the narrowed clip, so the cached edges now describe the drawing region.
		saveClip( g );
	  
		if( h > 0 ) {
			// If the vertical starting position is below the region, don't draw.
			if( y >= (fixedY + h) ) {
				return (BOXFONT_CANSCROLLUP);
			}
			errToShow = 0;
			c = META;
		  
			// Skip the lines that are scrolled above the region.
			while( y <= (fixedY - lnsp) ) {
				// Each whole line above fixedY is skipped without drawing, with c moved past its
				// line end and the result flagged as able to scroll up.
				errToShow |= BOXFONT_CANSCROLLUP;
				int next;
				while( true ) {
					next = c + 1;
					ch = bText[c] & BYTEMASK;
					if( next >= len || ch == bCR || ch == bLF ) {
						break;
					}
					c = next;
				}
				if( next >= len ) {
					// There's nothing more to render.
					return (BOXFONT_CANSCROLLUP);
				}
				y = y + lnsp;
				c = next;
			}
		  
			// Do we fit fully in the clip region?
			if( y < fixedY ) {
				errToShow |= BOXFONT_CANSCROLLUP;
			}
		}
		else {
			c = META;
			errToShow = 0;
		}
	  
		// Right- and centre-justified lines are measured before they are drawn.
		boolean justTrack = ( align & 9 ) != 0;
		// maxline collects the widest line measured at line ends and is returned in bits 10 and
		// up.
		int maxline = 0;

		while( c < len ) {
			if( jitter ) {
				letterJitter = getJitter( );
			}
			ch = bText[c] & BYTEMASK;
			if( !justTrack && ch >= bSPACE ) {
				// A space advances by glyph 0's width without drawing.
				if( ch == bSPACE ) x = gwidth[0] + spad + x;
				else if( ch < 0x80 ) {
					x = drawGlyph( g, ch - 32, x + 0, y + letterJitter ) + spad + x;
				}
				else {
					ch = ch - 128;
					// Codes 128..128+glyphs_extra-1 are single extra glyphs stored after the
					// standard ones.
					if( ch < glyphs_extra ) x = drawGlyph( g, ch + glyphs_std, x + 0, y + letterJitter ) + spad + x;
					else {
						// A composed character, drawn as up to two overlaid glyphs.
						int ext = ch - glyphs_extra;
						// High byte first, then low. Codes under 32 in a pair are skipped, codes
						// under 128 map to standard glyphs and others to extra glyphs. Each glyph
						// is centred in the composed width, so width 8 and glyph 6 put it 1 pixel
						// right of x.
						for ( int shift = 8; shift >= 0; shift -= 8 ) {
							int gl = (extend_map[(ext << 1) + 1] >> shift) & 0xFF;
							if( gl >= bSPACE ) {
								if( gl < 128 ) gl -= 32;
								else gl -= 128 - glyphs_std;
								if( gl < glyphs_all ) {
									drawGlyph( g, gl, ( (gwidth[glyphs_all + ext] - gwidth[gl]) >> 1 ) + x, y );
								}
							}
						}
						x = gwidth[ glyphs_all + ext ] + spad + x;
					}
				}
			}
			else if( justTrack || ch == bLF || ch == bCR ) {
				// Unless LEFT is set, the line that follows is measured and x is placed from its
				// width W; with LEFT, x just returns to fixedX and maxline takes the width
				// actually drawn.
				if( ( align & 4 ) == 0 ) {
					// Work out how wide the line is and place it accordingly.
					int W;
					// At a line end the break character adds nothing; when justTrack starts on a
					// printable first character, that character is counted.
					if( ch < bSPACE ) {
						W = 0;
					}
					else {
						W = cwidth[bText[c] & BYTEMASK] + extra_horiz;
					}
					i = c;
					while( (++i < len) && (bText[i] != bLF) && (bText[i] != bCR) ) W += ( cwidth[(bText[i] & BYTEMASK)] + extra_horiz );
					W = W - spad;
					if( W > maxline ) maxline = W;
					if( ( align & 8 ) != 0 ) x = fixedX - W;
					else if( ( align & 1 ) != 0 ) x = fixedX - (W >> 1);
					else x = fixedX;
				}
				else {
					if( (x - fixedX) > maxline ) maxline = x - fixedX;
					x = fixedX;
				}
				if( justTrack ) {
					// Draw the current character now that the line is placed.
					justTrack = false;
					continue;
				}
				y = y + lnsp;
				// Reaching the bottom of a height-limited region stops drawing and reports more
				// text below; this early return puts w, not maxline, in the width field.
				if( h > 0 && y >= (fixedY + h) ) {
					return (BOXFONT_CANSCROLLDOWN | errToShow | h | (w << 10));
				}
			}
			c++;
		}
	  
		// The last line may have no LF or CR at its end.
		if( ( align & 4 ) != 0 ) {
			if( (x - fixedX) > maxline ) maxline = x - fixedX;
		}
	  
		// If one more line would not fit, the result still reports CANSCROLLDOWN.
		if( (h > 0) && (y + lnsp) > (fixedY + h) ) {
			return (BOXFONT_CANSCROLLDOWN | errToShow | h | (maxline << 10));
		}
		// Example: two lines with lnsp 12 and no scroll end with y = fixedY + 12, returning height
		// 24.
		return (((y + lnsp) - fixedY) | errToShow | (maxline << 10));
	}

	/**
	 * These overloads go through the public drawText, which restores the caller's clip.
	 */
	int drawText (Graphics g, byte[] text, int x, int y, int clipw, int cliph, int scrollAmount, int align) {
		return drawText( g, text, x, y, clipw, cliph, scrollAmount, align, false );
	}

	int drawText (Graphics g, byte[] bText, int letterJitter, int x, int y, int w, int h, int defScroll, int align) {
		return drawText( g, bText, x, y, w, h, defScroll, align, false );
	}

	int drawText (Graphics g, byte[] bText, int letterJitter, int x, int y, int w, int h, int defScroll, int align, boolean jitter) {
		return drawText( g, bText, x, y, w, h, defScroll, align, jitter );
	}
	
	// Draw a single line, moving each glyph vertically by the next value of ydelta.
	public void drawTextLine( Graphics g, byte[] bText, int x, int y, int align, int[] ydelta, int delPos, int delMax ) {
		// ydelta is read cyclically from delPos, wrapping to 0 at delMax, one entry per byte
		// including spaces; with a null ydelta the glyphs sit at y. Line ends draw nothing, so all
		// text stays on one row, and justification measures only up to the first line end.
		int i;
		int ch;

		int c = META; // Position in the text buffer.

		int spad = char_spacing + extra_horiz; // Spacing pad
		int len = bText.length;
		if( len <= META ) {
			return;
		}

		if( align == 0 ) {
			align = 20;
		}

		if( ( align & 0x60 ) != 0 ) y -= getHeight( bText );
		else if( ( align & 2 ) != 0 ) y -= getHeight( bText ) >> 1;

		saveClip( g );
		// Right or centre alignment shifts x by the first line's width; for example, a centred W
		// of 30 moves x left by 15.
		if( ( align & 9 ) != 0 && ( align & 4 ) == 0 ) {
			// Measure the first line for right- or centre-justification.
			int W = cwidth[(bText[c] & BYTEMASK)] + extra_horiz;
			i = c;
			while( (++i < len) && (bText[i] != bLF) && (bText[i] != bCR) ) {
				W += ( cwidth[(bText[i] & BYTEMASK)] + extra_horiz );
			}
			W = W - spad;
			if( ( align & 8 ) != 0 ) x = x - W;
			else if( ( align & 1 ) != 0 ) x = x - (W >> 1);
		}
		
		int extra = 0;
		while( c < len ) {
			int nextPos;
			if( ydelta != null ) {
				nextPos = delPos + 1;
				extra = ydelta[delPos];
				if( nextPos >= delMax ) nextPos = 0;
			}
			else {
				nextPos = delPos;
			}
			ch = bText[c] & BYTEMASK;
			if( ch < bSPACE ) {
				// Control codes and unknown characters draw nothing and take no space.
			}
			else if( ch == bSPACE ) x = gwidth[0] + spad + x;
			else if( ch < 0x80 ) {
				x = drawGlyph( g, ch - 32, x, y + extra ) + spad + x;
			}
			else {
				ch = ch - 128;
				if( ch < glyphs_extra ) x = drawGlyph( g, ch + glyphs_std, x, y + extra ) + spad + x;
				else {
					// A composed character, drawn as up to two overlaid glyphs.
					int ext = ch - glyphs_extra;
					for ( int shift = 8; shift >= 0; shift -= 8 ) {
						int gl = (extend_map[(ext << 1) + 1] >> shift) & 0xFF;
						if( gl >= bSPACE ) {
							if( gl < 128 ) gl -= 32;
							else gl -= 128 - glyphs_std;
							if( gl < glyphs_all ) {
								drawGlyph( g, gl, ( (gwidth[glyphs_all + ext] - gwidth[gl]) >> 1 ) + x, y + extra );
							}
						}
					}
					x = gwidth[ glyphs_all + ext ] + spad + x;
				}
			}
			c++;
			delPos = nextPos;
		}
	}

	/**
	 * Gives the same value as lineHeight: one line's advance including extra_vert.
	 */
	public int getHeight() {
		return (line_spacing + extra_vert) ;
	}

	int lineHeight( ) {
		return line_spacing + extra_vert;
	}

	/**
	 * Counts one advance per line minus a trailing extra_vert: three lines with line_spacing 10
	 * and extra_vert 2 give 36 - 2 = 34. Text with no characters gives 0.
	 */
	public int getHeight( byte[] text) {
		int c = META; // text buffer position
		int t = line_spacing + extra_vert;
		int len = text.length;
		if( c >= len ) {
			return 0;
		}
	  
		while( c < len ) {
			if( ( text[c] == bLF ) || ( text[c] == bCR ) ) {
				t = t + line_spacing + extra_vert;
			}
			c++;
		}
	  
		t = t - extra_vert - 0;
		return (t);
	}

	/**
	 * Returns one more than the number of CR and LF bytes, so wrapped text counts its soft breaks
	 * too.
	 */
	public int getNumLines( byte[] text )
	{
	  
			int t = 1;
			int len = text.length;
			if( META >= len )
			{
					return 0;
			}
	  
			for ( int i = META; i < len; ++i )
			{
					if( ( text[i] == bLF ) || ( text[i] == bCR ) )
					{
							t++;
					}
			}
	  
			return (t);
	}

	public int stringWidth( String text)
	{
			return getWidth( getFromString( text ) );
	}

	/**
	 * i is a character index, and past the end 0 is returned. Bytes from 128 are decoded through
	 * extend_map back to their Unicode value, as in toString.
	 */
	public char charAt( byte[] text, int i )
	{
			i = i + META;
			char ch = 0;
			if( i < text.length )
			{
					ch = (char)( text[i] & CHARMASK );
					if( ch >= 128 )
					{
							ch = extend_map[ ( (text[i]) ^ 0xFFFFFF80) - glyphs_extra << 1 ];
							ch = (char)( ( (ch & 0x001F00) >> 2 ) | ( ch & 0x00003F ) );
					}
		  
			}
			return ( ch );
	}

	public int length( byte[] text)
	{
			return (text.length - META);
	}

	public String stringWidthClip( String str, int c, String so ) {
			return getWidthClip( getFromString( str ), c, so );
	}

	/**
	 * Builds a buffer with a zeroed header. Characters with no glyph (ASCII beyond glyphs_std, or
	 * extended ones missing from extend_map) become byte 0, which draws nothing and has zero
	 * width; LF and other control codes pass through.
	 */
	public byte[] getFromString( String str ) {
		if( str == null ) {
				return null;
		}
	  
		int len = str.length( );
		byte[] buf = new byte[len + META];
		char[] ch = new char[len];
		str.getChars( 0, len, ch, 0);
		for ( int i = len - 1; i >= 0; i-- ) {
			if( ch[i] >= 128 ) {
				ch[i]= (char )( 0xC080 | ( (ch[i]<<2) & 0x1F00 ) | (ch[i] & 0x3F) );
				for( int j = 0; j < (chars_extend << 1); j += 2 ) {
					if( ch[i] == extend_map[j] ) {
						buf[i + META] = (byte)( (j>>1) - 128 + glyphs_extra);
						break;
					}
				}
			}
			else if( ch[i] < glyphs_std + bSPACE ) {
				buf[i + META] = (byte)(ch[i] & 127);
			}
		}
	  
		return (buf);
	}

	public String toString (byte[] buf) {
		return toString( buf, META, length( buf ) );
	}
	
	/**
	 * b is a character index, and the rest of the text is returned.
	 */
	public byte[] substring( byte[] s1, int b ) {
		return substring( s1, b, length( s1 ) - b );
	}
	
	/**
	 * c is a length, clamped to the bytes available. A zero length returns an empty array with no
	 * header, and the full range returns s1 itself; any other range is copied behind an 0xFF
	 * header, so a later doLinebreaks rewraps it.
	 */
	public byte[] substring( byte[] s1, int b, int c ) {
	  
		if( c == 0 ) {
			s1 = new byte[0];
		}
		else if( b != 0 || c != length( s1 ) ) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream( META + c );
			for ( int i = 0; i < META; i++ ) bo.write( 0xff );
			bo.write( s1, META + b, c > s1.length - (b + META) ? s1.length - (b + META) : c );
			s1 = bo.toByteArray( );
		}
		return s1;
	}
	
	/**
	 * Changes strb in place: every byte equal to c1's code becomes c2's code, located through
	 * _indexOf. When c2 has no code nothing changes; otherwise the header is set to 0xFF, so the
	 * cached width 0x7FFF no longer matches and the next doLinebreaks rewraps.
	 */
	public byte[] replace( byte[] strb, char c1, char c2 ) {
		byte bc1 = -1;
	  
		if( (c2 & CHARMASK) >= 128 )
		{
			c2 = (char)( 0xC080 | ( (c2<<2) & 0x1F00 ) | (c2 & 0x3F) );
			for ( int j = 0; j < (chars_extend << 1); j += 2 )
			{
					if( c2 == extend_map[j] )
					{
							bc1 = (byte)( (j>>1) - 128 + glyphs_extra );
							break;
					}
			}
		}
		else
		{
			bc1 = (byte)( c2 & 0x7F );
		}
	  
		if( bc1 != -1 )
		{
			int c = META;
			// _indexOf returns 3 when nothing more is found, which ends the loop.
			while( (c = _indexOf( strb, c1, c, true )) >= META )
			{
					strb[c++] = bc1;
			}
			for ( int i = META-1; i >= 0; --i )
			{
					strb[i] = (byte)0xFF;
			}
		}
	  
		return (strb);
	}

	public byte[] replaceX (byte[] str, String str1, String str2) {
		return replaceX( str, getFromString( str1 ), getFromString( str2 ) );
	}

	/**
	 * Copies str with each match of sin's text replaced by sr's text, behind an 0xFF header; with
	 * no match the original array is returned as is. For example, 'aXb' with 'X' replaced by 'YY'
	 * gives 'aYYb'.
	 */
	public byte[] replaceX( byte[] str, byte[] sin, byte[] sr ) {
		if( str == null || str.length == 0 ) return str;
		if( sin == null || sin.length == 0 ) return str;

		int len = str.length;
		int sinLen  = sin.length - META;
	  
		ByteArrayOutputStream boas = new ByteArrayOutputStream( len );
	  
		for ( int i = META - 1; i >= 0; --i )
		{
			boas.write( -1 );
		}
		boolean r = false;
		int j = 0;
		for ( int i = META; i < len; i++ )
		{
			// After a match, i moves past it and the same while tests for another match starting
			// there, so adjacent matches are all replaced.
			while( (i + j < len) && (str[i + j] == sin[j + META]) )
			{
					if( ++j == sinLen )
					{
							// match found
							r = true;
							boas.write( sr, META, sr.length - META );
							i = i + j;
							j = 0;
					}
			}
			j = 0;
			if( i < len )
			{
				boas.write( str[i] );
			}
		}
	  
		if( r )
		{
			// process match
			str = boas.toByteArray( );
		}
		return (str);
	}

	public byte[] concat (byte[] s1, byte[] s2) {
		// Joins both texts behind a fresh 0xFF header; the headers of the inputs are left out of
		// the result.
		int len = s1.length + s2.length - META;
		ByteArrayOutputStream bo = new ByteArrayOutputStream( len );
	  
		for ( int i = META-1; i >= 0; i-- )
		{
			bo.write( -1 );
		}
		
		bo.write(s1,META,s1.length - META);
		bo.write(s2,META,s2.length - META);	
		return bo.toByteArray( );
	}

	public int indexOf(byte[] stringData, int ch) {
		// Returns a character index, or -1 when _indexOf reports 3.
		return _indexOf( stringData, ch, META, true ) - META;
	}
	
	public int indexOf (byte[] stringData, int ch, int start) {
		return _indexOf( stringData, ch, start + META, true ) - META;
	}
	
	public int lastIndexOf (byte[] stringData, int ch) {
		// Searches backwards from the last byte; in the overload below, lastIndex is a character
		// index.
		return _indexOf( stringData, ch, stringData.length - 1 , false ) - META;
	}
	
	public int lastIndexOf (byte[] stringData, int ch, int lastIndex) {
		return _indexOf( stringData, ch, lastIndex + META, false ) - META;
	}
	
	/**
	 * setCharAt: replace the single character at a given position.
	 * 
	 * @param s - string to change.
	 * @param i - index to change, starting at zero.
	 * @param c - the new character.
	 * @return the entire resultant string.
	 */
	public byte[] setCharAt( byte[] s, int i, int c ) {
		// Writes in place; an index past the end, or a character with no code, leaves s unchanged.
		// The header is not touched, so cached wrap data stays.
		int len = s.length;
		i += META;
		if (i < len) {
		byte bc = -1;
		if( (c & CHARMASK) >= 128 ) {
			c= ( 0xC080 | ( (c<<2) & 0x1F00 ) | (c & 0x3F) );
			for ( int j = 0; j < (chars_extend << 1); j += 2 ) {
				if( c == extend_map[j] ) {
					bc = (byte)( (j>>1) - 128 + glyphs_extra);
					break;
				}
			}
		}
		else bc = (byte)( c & 127);
		if( bc != -1 ) {
				s[i] = bc;
			}
		}
		return s;
	}

	/**
	 * Affects every later measure and draw. doLinebreaks caches by width only, so text wrapped
	 * before a change keeps its old breaks until it is rewrapped at another width.
	 */
	public void setCharSpacing( int dx ) {
			extra_horiz = dx ;
	}

	public void setColor( int argb ) {
		color = argb;

	}

	/**
	 * Without shade images, index 0 sets white over black and any other index takes
	 * colourSet[index-1], with entry 1 as the top shade and entry 0 as the bottom. With shade
	 * images, an out-of-range index falls back to shade 0.
	 */
	public void setCurrentColor (int index) {
		if (fntImage == null) {
			if (index == 0) {
				applyColour(0xffffff, 0x000000);
			}
			else {
				applyColour(colourSet[index-1][1] & 0xffffff, colourSet[index-1][0] & 0xffffff);
			}
		}
		else {
			curShade = index < 0 || index >= fntImage.length ? 0 : index;
			glyphs = fntImage[curShade];
		}
	}
	
	/**
	 * Returns the resulting line height.
	 */
	public int setLineSpacing( int dy ) {
		return (line_spacing + (extra_vert = dy));
	}

	public int drawString (Graphics g, String text, int x, int y, int func) {
		return drawString( g, text, x, y, func, false );
	}

	public int drawString (Graphics g, String text, int x, int y, int func, boolean jitter) {
		if( text == null ) {
			return 0;
		}
		if( text.length( ) == 0 ) {
			return 0;
		}

		// Draws without region limits (width and height -1) and returns bits 10..19 of the result,
		// the widest line.
		int t = drawText( g, getFromString( text ), x, y, -1, -1, 0, func, jitter );
		return (t >> 10) & 0x3FF; // width of the widest line
	}
	
	public int drawString (Graphics g, byte[] text, int x, int y, int func, boolean jitter) {
		int r = 0;
		if( text == null ) {
			return 0;
		}
		if( text.length == 0 ) {
			return 0;
		}
	  
		int t = drawText( g, text, x, y, -1, -1, 0, func, jitter );
		r = (t >> 10) & 0x3FF;
		return (r); // width of the widest line
	}
	
	public int drawStringWrapped (Graphics g, String str, int x, int y, int w, int func) {
		return drawStringWrapped( g, str, x, y, w, func, false);
	}
	
	public int drawStringWrapped (Graphics g, String str, int x, int y, int w, int func, boolean jitter) {
		int r = 0;
		if( str == null )
		{
				return 0;
		}
		if( str.length( ) == 0 )
		{
				return 0;
		}
	  
		byte[] text = getFromString( str );
		// Wraps the converted text at w and then draws it clipped to w; the whole packed drawText
		// value is returned, not just a width.
		doLinebreaks( text, w );
		r = drawText( g, text, x, y, w, -1, 0, func, jitter );
		return (r);
	}
	
	public int drawText (Graphics g, byte[] text, int x, int y, int clipw, int cliph, int scrollAmount, int align, boolean jitter) {
		if( text == null ) return 0;
		// Saves g's clip before drawing and restores it after, since the private drawText leaves
		// it narrowed.
		int cx = g.getClipX( ), cy = g.getClipY( ), cw = g.getClipWidth( ), chh = g.getClipHeight( );
		int r = drawText( g, text, x, y, clipw, cliph, scrollAmount, align, false, jitter );
		g.setClip( cx, cy, cw, chh );
		return r;
	}

}
