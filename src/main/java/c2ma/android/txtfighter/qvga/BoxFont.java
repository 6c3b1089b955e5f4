package c2ma.android.txtfighter.qvga;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renders text from a bitmap font. Text is held as font strings: byte arrays with META header
 * bytes followed by one byte per character. Bytes 32..127 are ASCII and map to glyph ch-32. Bytes
 * 128 up to 128+glyphs_extra-1 map to the extra glyphs that follow the standard ones. Higher bytes
 * are extended characters, each drawn from up to two glyphs listed in extend_map. Bytes below 32
 * other than LF and CR draw nothing and measure zero.
 */
public class BoxFont 
{	
	/**
	 * The delimiting character for lines of text in a String or 
	 * byte[] containing text.
	 */
	private static final byte bLF = 10;
	/**
	 * The delimiting character inserted by doLinebreaks for wrapped lines of text.
	 */
	private static final byte bCR = 13;
	private static final byte bSPACE = '\040';
	private static final byte bXTEND = -128;
	
	private static final boolean HF_BOXIMAGE = true;
	private static final boolean HF_RECTS = false;	
	private static final boolean HF_PACKED = false;
	private static final boolean HF_STRIPS = false;

	/** bit flag set in the result of drawText when the text can be scrolled up (bit 21) */
	public static final int BOXFONT_CANSCROLLUP = 0x200000;
	/** bit flag set in the result of drawText when the text can be scrolled down (bit 22) */
	public static final int BOXFONT_CANSCROLLDOWN = 0x400000;
	public static final boolean BOXFONT_COLORS = false;
	public static final boolean BOXFONT_DEBUG = true;
	public static final boolean BOXFONT_DEBUG_FULL = false;
	/** mask for the height part of the result of drawText */
	public static final int BOXFONT_HEIGHT = 0x03ff;

	private static final int INTERLINESPACE = 0;
	/** number of meta bytes in front of the characters of a font string */
	private static final int META = 4;
	/**
	 * Header byte indices used by doLinebreaks. Bytes 0 and 1 cache the wrap width of the last
	 * wrap (byte 0 is read masked to 7 bits), and byte 2 caches the resulting line count. Builders
	 * other than getFromString fill the header with -1, which reads as width 32767 and forces a
	 * rewrap at any normal width.
	 */
	private static final int META_LINES = 2;
	private static final int META_WIDE_HI = 0;
	private static final int META_WIDE_LO = 1;
	private static final int CHARMASK = 0x0ffff;
	private static final int BYTEMASK = 0x000ff;
	/**
	 * A space followed by one of these marks is never a break point, so the mark stays on the line
	 * of the word before it.
	 */
	private static final String nbspPunctuationMarks = "!?;:@/-";
	private static final boolean nbspBeforePunctuation = true;
	private static final boolean noColourLookup = false;

	static final int COLOUR_NO_CHANGE = -1;
	static final int DEFAULT_BOXIMAGE_BUFFERSIZE = 32;
	static final int FLAG_BOXIMAGE_NO_RT_DEPACK = -1;
	static final int SHADING_INVERT_FLAG = 0x01000000;
	static final int TYPE_OF_FONT_BOXIMAGE=1;
	static final int TYPE_OF_FONT_PACKED=2;
	static final int TYPE_OF_FONT_STRIPPED=3;
	static final int TYPE_OF_FONT_RECTS=4;
		
	/** per-character width */
	public byte [] cwidth;
	/** per-glyph width */
	private byte [] gwidth;
	/**
	 * Per-glyph vertical offset, added to y when the glyph is drawn.
	 */
	public byte [] offsets;
	private int char_spacing;
	private int extra_horiz;
	private int line_spacing;
	private int extra_vert;		//vertical change between two lines. 0 = no change, positive = increase, negative = decrease
	/** number of standard glyphs */
	private int glyphs_std;		
	/** number of extra glyphs */
	private int glyphs_extra;	
	private int glyphs_all;
	/** number of extended characters */
	private int chars_extend;
	/**
	 * Two slots per extended character. The even slot holds the character in two-byte UTF-8 form;
	 * the odd slot holds its two glyph codes, high byte first, which are drawn over each other.
	 * Entry k appears in font strings as byte 128+glyphs_extra+k.
	 */
	private char [] extend_map = null;
	private int color = 0xFFFFFF;	//rgb
	private int clipX,clipW,clipY,clipH,clipR,clipB;	//saved clip for font rendering.
	public boolean outlineRects=false;
	private Image glyphs;	//image object;
	private Image[] glyphStrips;
	public byte[] xpos;
	public byte[] ypos;
	private byte [] rects;
	private byte[][] rectdata;
	private int[][] colourSet;
	private int numShades=0;
	private int curShade=0;
	private Image[]fntImage = null;
	private int numStrips;
	public byte [] heights;

	private Random random = new Random();

	int rectColour = 0x00ffffff;
	int rectColour2 = 0x000000;

	public BoxImage iBoxImage;

	int typeOfFont=-1;

	private boolean keepRGB;

	/** Font read BoxFont from asset file
	 * @param hfNum hfNum
	 * @param imageNum BoxImage asset number to use
	 */
	public BoxFont(int hfNum,int imageNum)
	{
		setupBoxFont(hfNum,imageNum,COLOUR_NO_CHANGE,DEFAULT_BOXIMAGE_BUFFERSIZE,null);
	}

	/** Font read BoxFont from asset file
	 * @param hfNum hfNum
	 * @param imageNum BoxImage asset number to use
	 * @param colour int colour 
	 */
	public BoxFont(int hfNum,int imageNum,int colour)
	{
		setupBoxFont(hfNum,imageNum,colour,DEFAULT_BOXIMAGE_BUFFERSIZE,null);
	}

	/** Font read BoxFont from asset file
	 * @param hfNum hfNum
	 * @param imageNum BoxImage asset number to use
	 * @param colour int colour 
	 * @param bufferSize BoxImage Frame buffer size
	 */
	public BoxFont(int hfNum,int imageNum,int colour,int bufferSize)
	{
		setupBoxFont(hfNum,imageNum,colour,bufferSize,null);
	}

	/** Font read BoxFont from asset file
	 * @param hfNum hfNum
	 * @param imageNum BoxImage asset number to use
	 * @param colour int colour 
	 * @param bufferSize BoxImage Frame buffer size
	 * @param sharedBuffer  sharedBuffer with another BoxFont
	 */
	public BoxFont(int hfNum,int imageNum,int colour,int bufferSize,BoxFont sharedBuffer)
	{
		setupBoxFont(hfNum,imageNum,colour,bufferSize,sharedBuffer);
	}

	/** Font read BoxFont from asset file
	 * @param hfNum hfNum
	 * @param imageNum BoxImage asset number to use
	 * @param colour int colour 
	 * @param colourBackground int background colour
	 * @param keepAutoBuffer true to load without a dedicated frame buffer
	 */
	public BoxFont(int hfNum,int imageNum,int colour,int colourBackground,boolean keepAutoBuffer)
	{
		if (keepAutoBuffer)
		{
			setupBoxFont(hfNum,imageNum,colour,colourBackground,-1,null);			
		}
		else
		{
			setupBoxFont(hfNum,imageNum,colour,colourBackground,DEFAULT_BOXIMAGE_BUFFERSIZE,null);
		}
	}

	/** Font read BoxFont from asset file
	 * @param hfNum hfNum
	 * @param imageNum BoxImage asset number to use
	 * @param bufferSize BoxImage Frame buffer size
	 * @param sharedBuffer  sharedBuffer with another BoxFont
	 */
	public BoxFont(int hfNum,int imageNum,int bufferSize,BoxFont sharedBuffer)
	{
		setupBoxFont(hfNum,imageNum,0,bufferSize,sharedBuffer);
	}

	/** Font read BoxFont from asset file
	 * @param hfNum hfNum
	 * @param imageNum BoxImage asset number to use
	 * @param colour colour
	 * @param shareBuffer true to load without a dedicated frame buffer
	 */
	public BoxFont(int hfNum,int imageNum,int colour,boolean shareBuffer)
	{
		if (shareBuffer)
		{
			setupBoxFont(hfNum,imageNum,colour,-1,null);
		}
		else setupBoxFont(hfNum,imageNum,colour,DEFAULT_BOXIMAGE_BUFFERSIZE,null);
	}
	
	/** Font read BoxFont from asset file
	 * @param hfNum hfNum
	 * @param imageNum BoxImage asset number to use
	 * @param keepRGB keep the 32 bit image data
	 */
	public BoxFont(int hfNum,int imageNum,boolean keepRGB)
	{
		// Must be set before setupBoxFont, which reads it when creating the image.
		this.keepRGB = keepRGB;
		App.debug("BoxFont : 1");
		
		setupBoxFont(hfNum,imageNum,COLOUR_NO_CHANGE,-1,null);
		App.debug("BoxFont : 2");
	}
	
	public BoxFont(InputStream bufferedInputStream)
	{
		this(bufferedInputStream,(int[][])null);
	}
	
	public BoxFont(InputStream bufferedInputStream,int colours[][])
	{
		colourSet = colours;
	}
		
	/** Font read BoxFont from file
	 * @param boxFontWithoutExtension name of the .hf file without the extension
	 */
	public BoxFont(String boxFontWithoutExtension)
	{		
		readBin(boxFontWithoutExtension);
	}

	/** Font read BoxFont from file
	 * @param boxFontWithoutExtension boxFontWithoutExtension
	 * @param imageNum BoxImage asset number to use
	 */
	public BoxFont(String boxFontWithoutExtension,int imageNum)
	{
		setupBoxFont(boxFontWithoutExtension,imageNum,COLOUR_NO_CHANGE,DEFAULT_BOXIMAGE_BUFFERSIZE,null);
	}

	/** Font read BoxFont from file
	 * @param boxFontWithoutExtension boxFontWithoutExtension
	 * @param imageNum BoxImage asset number to use
	 * @param colour int colour 
	 */
	public BoxFont(String boxFontWithoutExtension,int imageNum,int colour)
	{
		setupBoxFont(boxFontWithoutExtension,imageNum,colour,DEFAULT_BOXIMAGE_BUFFERSIZE,null);
	}

	/** Font read BoxFont from file
	 * @param boxFontWithoutExtension boxFontWithoutExtension
	 * @param imageNum BoxImage asset number to use
	 * @param colour int colour 
	 * @param bufferSize BoxImage Frame buffer size
	 */
	public BoxFont(String boxFontWithoutExtension,int imageNum,int colour,int bufferSize)
	{
		setupBoxFont(boxFontWithoutExtension,imageNum,colour,bufferSize,null);
	}
	
	/** Font read BoxFont from file
	 * @param boxFontWithoutExtension boxFontWithoutExtension
	 * @param imageNum BoxImage asset number to use
	 * @param colour colour
	 * @param bufferSize BoxImage Frame buffer size
	 * @param sharedBuffer  sharedBuffer with another BoxFont
	 */
	public BoxFont(String boxFontWithoutExtension,int imageNum,int colour,int bufferSize,BoxFont sharedBuffer)
	{
		setupBoxFont(boxFontWithoutExtension,imageNum,colour,bufferSize,sharedBuffer);
	}

	/** Font read BoxFont from file
	 * @param boxFontWithoutExtension boxFontWithoutExtension
	 * @param imageNum BoxImage asset number to use
	 * @param bufferSize BoxImage Frame buffer size
	 * @param sharedBuffer  sharedBuffer with another BoxFont
	 */
	public BoxFont(String boxFontWithoutExtension,int imageNum,int bufferSize,BoxFont sharedBuffer)
	{
		setupBoxFont(boxFontWithoutExtension,imageNum,0,bufferSize,sharedBuffer);
	}

	/** Font read BoxFont from file
	 * @param boxFontWithoutExtension boxFontWithoutExtension
	 * @param imageNum BoxImage asset number to use
	 * @param colour colour
	 * @param shareBuffer true to load without a dedicated frame buffer
	 */
	public BoxFont(String boxFontWithoutExtension,int imageNum,int colour,boolean shareBuffer)
	{
		if (shareBuffer)
		{
			setupBoxFont(boxFontWithoutExtension,imageNum,colour,-1,null);
		}
		else setupBoxFont(boxFontWithoutExtension,imageNum,colour,DEFAULT_BOXIMAGE_BUFFERSIZE,null);
	}
	
	/** Font read BoxFont from file
	 * @param boxFontWithoutExtension name of the .hf file without the extension
	 * @param colours colour set
	 */
	public BoxFont(String boxFontWithoutExtension,int[][] colours)
	{		
		colourSet = colours;
		readBin(boxFontWithoutExtension);
	}

	private void DUMPARRAY(byte[] arr)
	{
		for (int i=0; i<arr.length; i++)
		{
			System.out.print(i+"=>"+(arr[i] & 0xff)+" ");
		}
	}

	private void DUMPARRAY(char[] arr)
	{
		for (int i=0; i<arr.length; i++)
		{
			System.out.print(i+"=>"+(arr[i] & 0xffff)+" ");
		}
	}

	private void DUMPARRAY(int[] arr)
	{
		for (int i=0; i<arr.length; i++)
		{
			System.out.print(i+"=>"+arr[i]+" ");
		}
	}
	
	private void readBin(int hfNumID)
	{
		try 
		{
			byte[] r=BoxALApplication.loadAsset(hfNumID);
			if (r==null)
			{
				debugout("Error! Bad HF Asset: "+hfNumID);				
			}
			else
			{			
				// loadAsset reports the slice of its buffer through static offset and length
				// fields, so these must be read before any other asset is loaded.
				ByteArrayInputStream bais = new ByteArrayInputStream(r,BoxALApplication.loadAsset_offset,BoxALApplication.loadAsset_len);
				if (bais==null)				
				{
					debugout("Error! bais == NULL");					
				}
				else
				{			
					readBin(bais);
				}			
			}
		} catch (Exception e) 
		{
			debugout("!"+e.toString());
		}
	}

	private void readBin(String boxFontWithoutExtension)
	{
		InputStream is = null;
		 
		try {
			is = c2ma.android.J2MEProxy.getStream(boxFontWithoutExtension+".hf");
			if (is == null)
			{
				debugout("Error! File not found: "+boxFontWithoutExtension+".hf");
			}
			else
			{
				readBin(is);		
			}
			
		} catch (Exception e) {
			debugout("!"+e.toString());			
		} 
		finally
		{
			try{ if (is!=null) is.close(); }catch(IOException c){}
		}
	}

	/**
	 * Reads the header, the extended map, then glyphs_all widths and glyphs_all offsets, in that
	 * order. Every count is one unsigned byte. typeOfFont comes from the top 3 bits of the type
	 * byte.
	 */
	private void readBin(InputStream bis) throws Exception
	{
		int magic = bis.read();
		// A wrong magic byte is only logged, and reading carries on.
		if (magic != 218) debugout("BOXFONT - Wrong file type");
		int version = bis.read();
		debugout("BOXFONT - Version: "+version);

		int rawType = bis.read() & 0x0ff;		
		typeOfFont = rawType >> 5;
		if (typeOfFont == TYPE_OF_FONT_BOXIMAGE)
		{		
		}
		if (typeOfFont == TYPE_OF_FONT_PACKED) 
		{
			debugout("BOXFONT - PACKED DATA, BUT HF_PACKED NOT SET");
		}
		if (typeOfFont == TYPE_OF_FONT_STRIPPED) 
		{
			debugout("BOXFONT - STRIPS DATA, BUT HF_STRIPS NOT SET");
		}
		if (typeOfFont == TYPE_OF_FONT_RECTS) 
		{
			debugout("BOXFONT - RECTS DATA, BUT HF_RECTS NOT SET");
		}		
		char_spacing = bis.read();
		line_spacing = bis.read();
		
		debugout("Spacing: char="+char_spacing+", line="+line_spacing);
		
		glyphs_std = bis.read();
		glyphs_extra = bis.read();
		glyphs_all = glyphs_std + glyphs_extra;
		chars_extend = bis.read();
		
		debugout("glyphs_std   = "+glyphs_std);
		debugout("glyphs_extra = "+glyphs_extra);
		debugout("glyphs_all   = "+glyphs_all);
		debugout("chars_extend = "+chars_extend);
		
		// Each map entry takes four bytes in the file (a two-byte key and two glyph codes) and two
		// chars in memory.
		extend_map = new char[chars_extend<<1];
		byte [] extend_map_bytes = new byte[chars_extend<<2];
		bis.read(extend_map_bytes);
		
		// gwidth is sized past glyphs_all so that the composed width of extended character k sits
		// at glyphs_all+k, where getWidth(byte) lands for byte 128+glyphs_extra+k.
		gwidth = new byte[glyphs_all+chars_extend];
		bis.read(gwidth,0,glyphs_all);
		
		offsets = new byte[glyphs_all];
		bis.read(offsets,0,glyphs_all);
		
		//recombine extend chars and add extended widths to array.
		for (int i=0, j=0, k=glyphs_all; i < extend_map.length; ) {
			char ch = (char) (((extend_map_bytes[j++] & 0xFF) << 8 | extend_map_bytes[j++] & 0xFF) & 0xFFFF);
			byte b1 = extend_map_bytes[j++];
			byte b2 = extend_map_bytes[j++];
			
			// getWidth includes char_spacing, so it is taken off again: parts 6 and 4 wide with
			// spacing 1 give max(7,5)-1 = 6. Codes below 32 count 0, which lets an entry use a
			// single glyph.
			gwidth[k] = (byte) (Math.max(getWidth(b1), getWidth(b2))-char_spacing & 0x0FF);
			extend_map[i++] = ch;
			extend_map[i++] = (char) (((b1 & 0xFF) << 8 | b2 & 0xFF) & 0xFFFF);
			k++;
		}
		
		// Indexed by unsigned byte code, with char_spacing included in each value. Codes below
		// 0x20 stay 0, so LF, CR and byte 0 add no width.
		cwidth = new byte[256];
		for (int i=0x20; i < 256 && i < glyphs_extra + 128 + chars_extend; i++) {
			byte b = (byte)i;
			cwidth[i] = (byte) (getWidth(b) & 0xFF);
		}
	}
	
	private void recolourPalette(byte[] pal_src,byte[] pal_dst,int start1,int start2,int rgb1,int rgb2)
	{
	}

	private void generateColors(InputStream colours,int[][]col) throws Exception
	{
	}
	
	/** Apply colour to this boxfont object
	 * @param rgba the colour
	 */
	void applyColour(int rgba)
	{
		applyColour(rgba,rgba,255,false);
	}

	/** Apply colour to this boxfont object
	 * @param rgba the colour
	 * @param rgbaBackground the background colour
	 */
	void applyColour(int rgba,int rgbaBackground)
	{
		applyColour(rgba,rgbaBackground,255,false);		
	}

	/** Apply colour to this boxfont object, the intensity is always 255
	 * @param rgba the colour
	 * @param rgbaBackground the background colour
	 * @param intensity not used
	 */
	void applyColour(int rgba,int rgbaBackground,int intensity)
	{
		applyColour(rgba,rgbaBackground,255,false);
	}

	/** Apply colour to this boxfont object
	 * @param rgba the colour, SHADING_INVERT_FLAG inverts the shading
	 * @param rgbaBackground the background colour
	 * @param intensity the intensity (alpha)
	 * @param alphachannel not used
	 */
	void applyColour(int rgba,int rgbaBackground,int intensity,boolean alphachannel)
	{
		// source colour
		int srcColour=decodeColour(rgba);
		int srcColourBackground=decodeColour(rgbaBackground);
		int srcColourRed = (srcColour >>16)&255;
		int srcColourGreen = (srcColour >>8)&255;
		int srcColourBlue = srcColour &255;
		boolean inverted=(srcColour & SHADING_INVERT_FLAG)>0;
		// destination colour
		int dstColourRed = (srcColourBackground >> 16) & 255;
		int dstColourGreen = (srcColourBackground >> 8) & 255;
		int dstColourBlue = srcColourBackground & 255;
		
		if (typeOfFont==TYPE_OF_FONT_BOXIMAGE)
		{
			// reduce to 5 bits per component
			srcColourRed = (srcColourRed+1)>>3;
			srcColourGreen = (srcColourGreen+1)>>3;
			srcColourBlue = (srcColourBlue+1)>>3;
			dstColourRed = ((dstColourRed+1)>>3);
			dstColourGreen = ((dstColourGreen+1)>>3);
			dstColourBlue = ((dstColourBlue+1)>>3);
			
			// rgba is rebuilt from the reduced components, so the invert flag is set again here.
			if (inverted) 
			{
				rgba = SHADING_INVERT_FLAG;
			}
			else
			{
				rgba = 0;
			}
			rgba+=srcColourRed <<16;
			rgba+=srcColourGreen <<8;
			rgba+=srcColourBlue;
			
			rgbaBackground=dstColourRed <<16;
			rgbaBackground+=dstColourGreen <<8;
			rgbaBackground+=dstColourBlue;					
			// Before an image exists, the colour is stored for the next load. Afterwards, earlier
			// modifications are cleared before the new one is added.
			if (iBoxImage==null)
			{										
				BoxImage.modColoursAtLoad(rgba, rgbaBackground ,0,intensity,16);
			}
			else
			{
				iBoxImage.clearModificationList();
				iBoxImage.modColours(rgba, rgbaBackground ,0, intensity,16);
			}
		}
		else
		{
			// Other font types keep full 8-bit components. Inversion complements each component,
			// and intensity goes into the top byte.
			if (inverted)
			{							
				srcColourBlue=255-srcColourBlue;
				srcColourGreen=255-srcColourGreen;
				srcColourRed=255-srcColourRed;
				dstColourBlue=255-dstColourBlue;
				dstColourGreen=255-dstColourGreen;
				dstColourRed=255-dstColourRed;
			}
			rectColour = srcColourBlue+(srcColourGreen<<8)+(srcColourRed<<16)+(intensity<<24);
			rectColour2 = dstColourBlue+(dstColourGreen<<8)+(dstColourRed<<16)+(intensity<<24);
		}
	}
	
	/**
	 * Negative values carry a high alpha byte, which is dropped to leave 0xRRGGBB. That also drops
	 * SHADING_INVERT_FLAG, so inversion only takes effect when it is passed as a non-negative
	 * value.
	 */
	int decodeColour(int rgba)
	{
		if (rgba < 0)
		{
			int r = (rgba >>16)&255;
			int g = (rgba >>8)&255;
			int b = rgba &255;
			rgba=(r<<16)+(g<<8)+b;
		}
		return rgba;
	}

	/**
	 * Wraps a font string in place to wrap_width by turning spaces into CR, and returns the line
	 * count. LF is a hard break and is kept; CR marks a wrapped break, so rewrapping first turns
	 * CRs back into spaces. The width and count are cached in the header, so a second call with
	 * the same width returns at once. The count is stored in one byte, so a cached count above 255
	 * comes back modulo 256.
	 */
	public int doLinebreaks(byte[] str, int wrap_width)
	{
		int height = 0;
		if ((str != null) && (str.length > META)) {
			int len = str.length;
			int width_prev = ((str[0] & 0x07F) << 8) + (str[1] & 0x0ff);
			if (width_prev == wrap_width)
			{
				// return cached value
				height = str[2] & 0x0ff;
			}
			else
			{
				// Width 0 is what getFromString leaves, meaning the text was never wrapped, so
				// there are no CRs to undo.
				if (width_prev != 0)
				{
					// string is already wrapped for another width, remove the breaks already present.
					for (int i=META; i<len; i++) {
						if (str[i] == bCR)
						{
							str[i] = bSPACE;
						}
					}
				}
				int word_start = 0;
				int last_space = 0;
				int i=META;
				while (i<len) 
				{
					int width = 0;
					int breakAt;
					while (true)
					{
						// Width is tested before the next character is added, so a line ends once
						// it reaches the wrap width, and the break falls back to the last recorded
						// space.
						if ((width >= wrap_width) || (i >= len) || (str[i] == bLF))
						{
							breakAt = last_space;
							break;
						}
						width += (cwidth[str[i] & BYTEMASK]+extra_horiz);
						if (str[i] == bSPACE)
						{
							// A space that itself reaches the width becomes the break, unless a
							// punctuation mark follows; then the mark is kept on this line.
							if (width >= wrap_width)
							{
								if ((nbspBeforePunctuation) && (i + 1 < len) && (nbspPunctuationMarks.indexOf(str[i+1]) != -1))
								{
									// don't line break before a punctuation mark, consume them instead.
									i++;
									continue;
								}
								breakAt = i;
								break;
							}
							if (++i < len)
							{
								// don't line break before a punctuation mark, consume them instead.
								if ((!nbspBeforePunctuation) || (nbspPunctuationMarks.indexOf(str[i]) == -1))
								{
									// Only spaces not followed by a punctuation mark are
									// remembered as break points.
									last_space = i-1;
								}
								continue;
							}
						}
						i++;
					}
					if (width >= wrap_width) 
					{
						// breakAt > word_start means this line has a space to break at. Otherwise
						// it is a single word wider than wrap_width.
						if (breakAt > word_start)
						{
							i = breakAt;
							str[i] = bCR;
							last_space = i;
						}
						else 
						{
							// A word longer than the width is left whole and overflows the line,
							// and the break goes at the next space.
							int word_from = Math.max(word_start+1, META);
							debugout("Word is too long: '"+toString(str,word_from,i-word_from)+"'");
							// allow the actual glyphs to overdraw their boundaries
							while ((i < len) && (str[i] != bSPACE))
							{
								i++;
							}
							if (i < len)
							{
								str[i] = bCR;
								last_space = i;
							}
							else
							{
								last_space = breakAt;
							}
						}
					}
					else
					{
						last_space = breakAt;
					}
					// i sits on the break character, which the next line skips.
					word_start = i;
					i++;
					height++;
				}
				// The width is stored in 15 bits, since byte 0 is read back masked with 0x7F.
				str[0] = (byte)((wrap_width >> 8) & 0X0FF);
				str[1] = (byte)(wrap_width & 0X0FF);
				str[2] = (byte)(height & 0X0FF);
			}
		}
		return height;
	}
	
	int lineHeight()
	{
		return line_spacing + extra_vert;
	}
	
	/** Gets the line height with spacing as specified with setLineSpacing
	 * @return int The line height 
	 * */
	public int getHeight()
	{
		return line_spacing + extra_vert;
	}

	/** Gets the height of all lines of a text
	 * @param str The text to measure
	 * @return int The height in pixels
	 */
	public int getHeight(byte[] str)
	{
		// Line spacing counts for every line, and extra_vert only between lines: 3 lines with
		// line_spacing 12 and extra_vert 2 give 3*14-2 = 40.
		int h = line_spacing + extra_vert;
		int l = str.length;
		if (META >= l)
		{
			return 0;
		}
		for (int i=META; i<l; i++)
		{
			if (str[i] == bLF || str[i] == bCR) h += line_spacing + extra_vert;
		}
		return h - extra_vert;
	}

	/** Gets the width of the first line of a text
	 * with spacing as specified with setCharSpacing
	 * @param txt The string to measure
	 * @return int The width in pixels
	 */
	public int getWidth(byte[] txt) 
	{
		int w = 0;
		if (txt != null) 
		{
			int l = txt.length;
			int ch;
			if (META < l) {
				int i = META;
				while ((i<l) && (txt[i] != bLF) && (txt[i] != bCR)) 
				{
					ch = (int)txt[i] & 0x0ff;
					w+=(cwidth[ch]+extra_horiz);
					i++;
				}
				// The last character has no gap after it, so one spacing is removed: two
				// characters of cwidth 6 with spacing 1 give 12-1 = 11. An empty first line gives
				// -(char_spacing+extra_horiz).
				w-=(char_spacing+extra_horiz);
			}
		}
		return w;
	}

	/** Width of a single encoded character including the character spacing */
	int getWidth(byte b)
	{
		int w = 0;
		// Codes 0..31 measure 0. Codes outside the loaded tables are caught, logged and measure 0.
		if (b < 0 || b >= 32)
		{
			try
			{
				if ((b & ~0x7f) == 0)
				{
					if (b - 32 < glyphs_std)
					{
						w = char_spacing + gwidth[b - 32];
					}
				}
				else
				{
					// For a negative byte, XOR with 0xFFFFFF80 gives the unsigned code minus 128,
					// so byte 0x8A becomes 10. Adding glyphs_std lands on the extra glyphs, and
					// from glyphs_all on, on the composed widths of the extended characters.
					w = char_spacing + gwidth[(b ^ 0xFFFFFF80) + glyphs_std];
				}
			}
			catch (Exception e)
			{
				debugout("<>"+(int)b);
			}
		}
		return w;
	}

	int getWidestLine(byte[] str)
	{
		int l = str.length;
		int widest = 0;
		int w = 0;
		for (int i=META; i<l; i++)
		{
			if (str[i] != bLF && str[i] != bCR)
			{
				w += cwidth[str[i] & BYTEMASK] + extra_horiz;
			}
			else
			{
				if (w <= widest) w = widest;
				widest = w;
				w = 0;
			}
		}
		return (w <= widest ? widest : w) - (char_spacing + extra_horiz);
	}

	/** Returns the first line as a String, cut and followed by sEllipsis if wider than width
	 * @param str The text
	 * @param width The maximum width
	 * @param sEllipsis appended to a cut text
	 * @return the text or null
	 */
	public String getWidthClip(byte[] str, int width, String sEllipsis)
	{
		if (str != null)
		{
			int l = str.length;
			if (META < l)
			{
				int w = 0;
				for (int i=META; i<l && str[i] != bLF && str[i] != bCR; i++)
				{
					// The test runs before character i is added. The kept part ends before
					// character i-1, the one that reached the width. The ellipsis is not measured.
					if (w >= width)
					{
						int clipLen = i - 1 - META;
						if (clipLen < 0) clipLen = 0;
						debugout("getWidthClip is too long: '"+toString(str,META,clipLen)+sEllipsis+"' from "+toString(str,META,l-META)+" , w: "+w+" , c : "+width);
						return toString(str,META,clipLen)+sEllipsis;
					}
					w += cwidth[str[i] & BYTEMASK] + extra_horiz;
				}
				// If the first line fits, the whole text is returned, including any later lines.
				return toString(str,META,l-META);
			}
		}
		return null;
	}

	/** The width of the last line of a text with spacing as specified with setCharSpacing
	 * @param str The string to measure
	 * @return int The width in pixels
	 */
	public int getWidthLastLine(byte[]str) {
		int w = 0;
		int l = str.length;
		if (META < l) {
			int i = l-1;
			while ((i>=META) && (str[i] != bLF) && (str[i] != bCR)) {
				int ch = (int)str[i] & 0x0ff;
				w+=(cwidth[ch]+extra_horiz);
				i--;
			}
			w-=(char_spacing+extra_horiz);
		}
		return w;
	}
	
	/** Gets the number of text lines in a string with line breaks. The minimum in a non empty string is 1
	 * @param str The string to get from
	 * @return int The number of lines in that string
	 */
	public int getNumLines(byte[] str) 
	{
		// A non-empty text has one more line than it has breaks.
		int n = 1;
		int l = str.length;
		if (META >= l) 
		{
			n = 0; 
		} 
		else 
		{
			for (int i=META; i<l; i++) 
			{
				if (str[i] == bLF || str[i] == bCR) n++;
			}
		}
		return n;
	}	

	/**
	 * Builds a font string with a zeroed header, meaning not wrapped. Characters of 128 and above
	 * are looked up in extend_map by their UTF-8 form. Characters not in the map, and ASCII at or
	 * above 32+glyphs_std, are left as byte 0, which draws nothing. Only code points below 0x800
	 * survive the key mask unchanged.
	 */
	public byte[] getFromString(String str) 
	{
		byte[] retVal = null;
		if (str != null) 
		{
			int l = str.length();
			retVal = new byte[l+META];
			char[] str_chars = new char[l];
			str.getChars(0,l,str_chars,0);
			for (int i=l-1; i>=0; i--) 
			{
				if (str_chars[i] >= 128) {
					// 0xC080 is the 2-byte character signifier used in extend_map
					str_chars[i] = (char) (0xc080 | ((((int)str_chars[i] << 2) & 0X01F00) | ((int)str_chars[i] & 0X0003F)));
					
					// The key for 0xE9 is 0xC080|0x0300|0x29 = 0xC3A9. A match at slot j is
					// written as byte 128+glyphs_extra+j/2 through byte wraparound.
					for (int j=0; j<(chars_extend<<1); j+=2) 
					{
						if (str_chars[i] == extend_map[j]) 
						{
							retVal[i+META] = (byte)((j>>1)-128+glyphs_extra);
							break;
						}
					}
				} 
				else if (str_chars[i] < (32+glyphs_std))
				{
					retVal[i+META] = (byte)((int)str_chars[i] & 0X07F);
				}
			}
		}
		return retVal;
	}
	
	public String toString(byte[] str) {
		return toString(str,META,str.length-META);
	}

	private String toString(byte[] str,int offs,int len)
	{ 
		char [] chars = new char[len];
		for (int i=len-1; i>=0; i--) {
			if ((str[offs+i] & 0xff) < 128) {
				chars[i] = (char) (str[offs+i] & 0x7F);
			} else {
				// Subtraction binds tighter than <<, so the index is ((code-128)-glyphs_extra)*2,
				// the key slot of the entry.
				chars[i] = extend_map[((int)str[offs+i] ^ 0xFFFFFF80) -glyphs_extra << 1];
				// Turns the UTF-8 form back into the character: 0xC3A9 gives (0x0300>>2)|0x29 =
				// 0xE9.
				chars[i] = (char) ( ( ((int)chars[i] & 0x1F00) >> 2) | ((int)chars[i] & 0x3F));
			}
		}
		return new String(chars);
	}

	/**
	 * Maps ch to its byte code as getFromString does, then scans from start toward the end, or
	 * back to the first text byte. It returns the raw array index, or META-1 when not found, so
	 * the public wrappers return -1. A character of 128 or above that is not in the map searches
	 * for byte 0.
	 */
	private int _indexOf(byte [] str, int ch, int start, boolean forwards)
	{
		byte chint;
		if ((ch & CHARMASK) >= 128)
		{
			char chc = (char) (0xC080 | (((ch << 2) & 0X01F00) | (ch & 0X0003F)));
			chint = 0;
			for (int j=0; j<(chars_extend<<1); j+=2) 
			{
				if (chc == extend_map[j]) 
				{
					chint = (byte)((j>>1)-128+glyphs_extra);
					break;
				}
			}
		}
		else
		{	
			chint = (byte) (ch & 0x07F);
		}
		int direction = (forwards) ? 1:-1; 
		int end = (forwards) ? str.length:META-1;
		if ((forwards && start < end) || (!forwards && start > end)) {
			for (int i=start; i!=end; i+=direction) {
				if (chint == str[i]) 
				{
					return i;
				}
			}
		}
		// not found
		return META-1;
	}
	
	public int indexOf(byte [] str, int ch) {
		return _indexOf(str,ch,META,true)-META;
	}
		 
	public int indexOf(byte [] str, int ch, int a)
	{
		return _indexOf(str,ch,a+META,true)-META;
	}	
	
	public int lastIndexOf(byte [] str, int ch) 
	{
		return _indexOf(str,ch,str.length-1,false)-META;
	}
	
	public int lastIndexOf(byte []str, int ch, int a) 
	{
		return _indexOf(str,ch,a+META,false)-META;		
	}

	/**
	 * i counts text bytes after the header, and an index past the end returns 0. The byte is
	 * sign-extended before the mask, so codes of 128 and above read as 0xFF80 or more and go
	 * through extend_map.
	 */
	public char charAt(byte [] str, int i) 
	{
		char ret = 0;
		if (i+META < str.length) 
		{
			ret = (char)(str[i+META] & CHARMASK);
			if (ret >= 128) 
			{
				ret = extend_map[((int)str[i+META] ^ 0xFFFFFF80) -glyphs_extra << 1];
				ret = (char) ( ( ((int)ret & 0x01F00) >> 2) | ((int)ret & 0x0003F));
			}
		}
		return ret;
	}	

	/**
	 * c is a font byte code, not a Unicode character.
	 */
	int charWidth(char c)
	{
		return cwidth[c & 0xff] + extra_horiz;
	}
	
	public int length(byte []str) {return str.length-META;}

	/**
	 * The -1 header keeps the result from passing as already wrapped.
	 */
	public byte[] concat(byte []str1,byte []str2) {
		ByteArrayOutputStream a = new ByteArrayOutputStream(str1.length + str2.length-META);
		for (int i=META-1; i>=0; i--)
			a.write(-1);
		a.write(str1,META,str1.length-META);
		a.write(str2,META,str2.length-META);
		return a.toByteArray();
	}
		
	/**
	 * Intersects the box with the saved clip. When the intersection is empty, the clip of g is
	 * left as it was and false is returned.
	 */
	private boolean mergeClip(Graphics g,int x,int y, int width, int height) {
		boolean clipped = false;
		
		int x2 = x + width;
		if (x < clipX) {
			x = clipX;
		}
		if (x2 > clipR) {
			x2 = clipR;
		}
		if (x2 > x) {
			int y2 = y + height;
			if (y < clipY) {
				y = clipY;
			}
			if (y2 > clipB) {
				y2 = clipB;
			}
			if (y2 > y) {
				g.setClip(x,y,x2-x,y2-y);
				clipped = true;
			}
		}
		return clipped;
	}

	static String substring (String str, int st, int en)  {return str.substring(st,en);}
	
	private static void debugout(String val)
	{
		System.out.println(val);
	}

	private void restoreClip(Graphics g) {
		g.setClip(clipX,clipY,clipW,clipH);
	}
	
	/**
	 * clipR and clipB are the exclusive right and bottom edges.
	 */
	private void saveClip(Graphics g) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipW = g.getClipWidth();
		clipH = g.getClipHeight();
		clipR = clipW + clipX;
		clipB = clipH + clipY;
	}		

	public int stringWidth(String str)
	{
		return getWidth(getFromString(str));
	}
	
	public String stringWidthClip(String str,int width,String sEllipsis) {
		return getWidthClip(getFromString(str),width,sEllipsis);
	}
	
	/**
	 * Same as String.substring(start), the start is counted past the meta bytes
	 * @param str
	 * @param start
	 * @return
	 */
	public byte [] substring(byte[] str, int start) {
		return substring(str, start, str.length-(start+META) );
	}
	
	/**
	 * Same as String.substring with a length, the start is counted past the meta bytes.
	 * The start is a byte position, not a character position.
	 * @param str
	 * @param start
	 * @param length
	 * @return
	 */
	public byte [] substring(byte[] str, int start, int length) {
		byte [] newStr;
		// A zero length returns an array without a header, which the header-aware methods treat as
		// empty.
		if (length == 0) {
			newStr = new byte[0];
		} else {
			// Asking for the whole text returns the same array, not a copy, so later in-place
			// edits affect both.
			if (start == 0 && length == str.length-META) {
				return str;
			}
			ByteArrayOutputStream a = new ByteArrayOutputStream(length+META);
			
			for (int i=0; i < META; i++)
				a.write(-1);
			// The length is clamped to the bytes left after start.
			a.write(str, start + META, (length > str.length - (start+META) ? str.length - (start+META) : length));
			newStr = a.toByteArray();
		}
		return newStr;
	}
	
	public byte [] replaceX (byte[]str, String chR_,String chIn_)
	{
		return replaceX(str, getFromString(chR_),getFromString(chIn_));
	}

	/**
	 * Replaces every occurrence of chR_'s text with chIn_'s text. It returns str itself when
	 * nothing matched, otherwise a new array with a -1 header.
	 */
	public byte [] replaceX (byte[]str, byte[] chR_,byte[] chIn_)
	{
		if (str == null || str.length == 0 || chR_ == null || chR_.length == 0) 
		{
			return str;
		}
		else
		{
			int l = str.length;
			int lR = chR_.length-META;
			ByteArrayOutputStream a = new ByteArrayOutputStream(l);
			for (int i=0; i < META; i++)
				a.write(-1);
			boolean shouldReplace = false;
			for (int index=META; index < l;) {
	
				int j = 0;
				while ( (j+index < l) && (str[j+index] == chR_[j+META]) ) {
					j++;
					if (j == lR) {
						shouldReplace = true;
						a.write(chIn_,META,chIn_.length - META);
						index += j;
						j = 0;
					}
				}
				if (index < l) a.write(str[index]);
				index++;
			}
			if (shouldReplace) {
				return a.toByteArray();
			} else {
				return str;
			}
		}
	}
	
	/**
	 * Edits str in place. A replacement character of 128 or above that is not in extend_map leaves
	 * str untouched. Otherwise the header is reset to -1, dropping any cached wrap.
	 */
	public byte [] replace (byte[]str, char chR_,char chIn_)
	{
		byte mchIn;
		if ((chIn_ & CHARMASK) >= 128) {
			char chc = (char) (0xc080 | ((((int)chIn_ << 2) & 0x001f00) | ((int)chIn_ & 0x00003f)));
			mchIn = -1;
			for (int j=0; j<(chars_extend<<1); j+=2) 
			{
				if (chc == extend_map[j]) 
				{
					mchIn = (byte)((j>>1)-128+glyphs_extra);
					break;
				}
			}
		} else {
			mchIn = (byte)(chIn_ & 0x7f);
		}
		if (mchIn != -1) {
			int index = META;
			while (true) {
				index = _indexOf(str, chR_, index, true);
				if (index<META) 
					break;
				str[index++] = mchIn;
			}
			for (int i=META-1; i >= 0; i--) {
				str[i] = -1;
			}
		}
		return str;
	}

	/**
	 * Changes the character in place, no new array is made.
	 *	
	 * @param str
	 * @param position
	 * @param toChar
	 * @return The modified array
	 */
	public byte[] setCharAt(byte[]str,int position,int toChar) {
		int pos = (position + META);
		if (pos < str.length) {
			byte modChar;
			if ((toChar & CHARMASK) >= 128) {
				char chc = (char) (0xc080 | (((toChar << 2) & 0x001f00) | (toChar & 0x00003f)));
				modChar = -1;
				for (int j=0; j<(chars_extend<<1); j+=2) 
				{
					if (chc == extend_map[j]) 
					{
						modChar = (byte)((j>>1)-128+glyphs_extra);
						break;
					}
				}
			} else {
				modChar = (byte) (toChar & 0x7f);
			}
			// A character of 128 or above that is missing from extend_map is ignored.
			if (modChar != -1) str[pos] = modChar;
		}
		return str;
	}
	
	/**
	 * Added to every character's advance on top of char_spacing, and may be negative.
	 */
	public void setCharSpacing(int a) {
		extra_horiz = a;
	}
	
	/**
	 * Changes only the gap between lines, and returns the new line height.
	 */
	public int setLineSpacing(int lineHeightChange) {
		this.extra_vert = lineHeightChange;
		return line_spacing + extra_vert;
	}
	
	public void setColor(int RGB) {
		this.color = RGB;
	}
	
	public void setCurrentColor(int rgb) {
		if (fntImage == null) {
			if (rgb == 0) {
				applyColour(0x00ffffff,0);				
			}
			else	
			{
				// A non-zero rgb picks colourSet row rgb-1, with column 1 as the foreground and
				// column 0 as the background.
				applyColour(colourSet[rgb-1][1]&0x00ffffff,colourSet[rgb-1][0]&0x00ffffff);
			}
		} else {
			curShade = (rgb<0 || rgb>=fntImage.length) ? 0 : rgb;
			glyphs = fntImage[curShade];
		}
	}
	
	void setupBoxFont(int hfNum,int imageNum,int colour,int bufferSize,BoxFont sharedBuffer)
	{
		setupBoxFont(hfNum,imageNum,colour,colour,bufferSize,sharedBuffer);
	}

	void setupBoxFont(int hfNum,int imageNum,int colourA,int colourB,int bufferSize,BoxFont sharedBuffer)
	{
		debugout("setupBoxFont(int hfNum, int imageNum, int colour,int bufferSize,BoxFont sharedBuffer)");
		debugout("hfNum="+hfNum);
		debugout("imageNum="+imageNum);
		debugout("colour="+colourA);
		debugout("bufferSize="+bufferSize);
		if (sharedBuffer==null) debugout("(sharedBuffer==null)");
		else
			debugout("sharedBuffer!=null");
		// readBin must come first, because it sets typeOfFont, and that decides how applyColour
		// stores the colour during image setup.
		readBin(hfNum);
		debugout("done readBin");
		setupBoxFontBoxImage(imageNum,colourA,colourB,bufferSize,sharedBuffer);
		if (typeOfFont == TYPE_OF_FONT_RECTS) applyColour(colourA);
	}

	void setupBoxFont(String boxFontWithoutExtension,int imageNumberProjectAsset,int colour,int bufferSize,BoxFont sharedBuffer)
	{
		debugout("setupBoxFont(String file, int imageNum, int colour,int bufferSize,BoxFont sharedBuffer)");
		if (boxFontWithoutExtension==null) debugout("(file==null)");
		else
			debugout("file="+boxFontWithoutExtension);
		
		debugout("imageNum="+imageNumberProjectAsset);
		debugout("colour="+colour);
		debugout("bufferSize="+bufferSize);
		if (sharedBuffer==null) debugout("(sharedBuffer==null)");
		else
			debugout("sharedBuffer!=null");

		debugout("BOXFONT: Loading font "+boxFontWithoutExtension+", BoxImage asset "+imageNumberProjectAsset);
		readBin(boxFontWithoutExtension);
		debugout("done readBin");
		setupBoxFontBoxImage(imageNumberProjectAsset,colour,colour,bufferSize,sharedBuffer);
		if (typeOfFont == TYPE_OF_FONT_RECTS) applyColour(colour);
	}

	void setupBoxFontBoxImage (final int imageNum,final int colourA,final int colourB,int bufferSize,BoxFont sharedBuffer)
	{
		boolean defaultBufferSize = (bufferSize==-1);
		
		// With no buffer size (-1), or with runtime depacking switched off, the image is created
		// with the colours baked in at load.
		boolean prepackOldSharingScheme=defaultBufferSize||(BoxALMidlet.bInfNoRTDepack);
		
		if (prepackOldSharingScheme)
		{
			// colours are applied while the image loads
			iBoxImage=null;
			if (colourA!=COLOUR_NO_CHANGE)
			{
				applyColour(colourA, colourB);
			}
			iBoxImage=BoxImage.createBoxImage(imageNum,(keepRGB?131152:80));
		}
		else
		{
			iBoxImage=BoxImage.createBoxImage(imageNum,20);
			// On this path the image exists first, so colours go through its modification list
			// after the frame buffer is shared or allocated.
			if (sharedBuffer!=null) iBoxImage.shareframebuffer(sharedBuffer.iBoxImage);
			else iBoxImage.setFrameBuffer(bufferSize);
			if (colourA!=COLOUR_NO_CHANGE)
			{
				applyColour(colourA,colourB);
			}
		}
		iBoxImage.finalise();
	}

	/** Draws a glyph and returns its width */
	int drawGlyph(Graphics g, int glyph, int x, int y)
	{
		// Returns the glyph's own width without char_spacing; callers add the spacing.
		byte w = gwidth[glyph];
		if (typeOfFont == TYPE_OF_FONT_BOXIMAGE)
		{
			iBoxImage.draw(g, x, y + offsets[glyph], glyph, 0);
		}
		return w;
	}

	public int drawString(Graphics g, String str, int x, int y, int alignment)
	{
		return drawString(g, str, x, y, alignment, false);
	}

	/** Draws a string and returns the width of its widest line */
	public int drawString(Graphics g, String str, int x, int y, int alignment, boolean jitter)
	{
		// drawText keeps the widest line in bits 10..19, so only that width is returned.
		return (str != null && str.length() != 0) ? drawText(g, getFromString(str), x, y, -1, -1, 0, alignment, jitter) >> 10 & BOXFONT_HEIGHT : 0;
	}

	/** Draws a font string and returns the width of its widest line */
	public int drawString(Graphics g, byte[] str, int x, int y, int alignment, boolean jitter)
	{
		if (str == null || str.length == 0) return 0;
		return drawText(g, str, x, y, -1, -1, 0, alignment, jitter) >> 10 & BOXFONT_HEIGHT;
	}

	/**
	 * Returns the full packed result of drawText, not just a width.
	 */
	public int drawStringWrapped(Graphics g, String str, int x, int y, int width, int alignment)
	{
		return drawStringWrapped(g, str, x, y, width, alignment, false);
	}

	public int drawStringWrapped(Graphics g, String str, int x, int y, int width, int alignment, boolean jitter)
	{
		int result;
		if (str != null && str.length() != 0)
		{
			byte[] text = getFromString(str);
			doLinebreaks(text, width);
			result = drawText(g, text, x, y, width, -1, 0, alignment, jitter);
		}
		else
		{
			result = 0;
		}
		return result;
	}

	int drawText(Graphics g, byte[] str, int x, int y, int width, int height, int scrollY, int alignment)
	{
		return drawText(g, str, x, y, width, height, scrollY, alignment, false);
	}

	/** the first int argument is ignored */
	int drawText(Graphics g, byte[] str, int reserved, int x, int y, int width, int height, int scrollY, int alignment)
	{
		return drawText(g, str, x, y, width, height, scrollY, alignment, false);
	}

	/** the first int argument is ignored */
	int drawText(Graphics g, byte[] str, int reserved, int x, int y, int width, int height, int scrollY, int alignment, boolean jitter)
	{
		return drawText(g, str, x, y, width, height, scrollY, alignment, jitter);
	}

	public int drawText(Graphics g, byte[] str, int x, int y, int width, int height, int scrollY, int alignment, boolean jitter)
	{
		if (str == null) return 0;
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		int result = drawText(g, str, x, y, width, height, scrollY, alignment, false, jitter);
		g.setClip(cx, cy, cw, ch);
		return result;
	}

	/**
	 * Draws a font string with a vertical offset per character, taken in turn from yOffset.
	 * yOffsetIndex wraps to 0 at yOffsetLen, so the pattern repeats, and it advances on spaces
	 * too. Alignment uses the first line's width only.
	 */
	public void drawTextLine(Graphics g, byte [] str, int x, int y, int alignment, int [] yOffset, int yOffsetIndex, int yOffsetLen) {
		int len = str.length;
		if (META < len) {
			// 0 means Graphics.TOP|Graphics.LEFT.
			if (alignment == 0) alignment = 20;
			// BOTTOM or BASELINE (0x60) lifts the text by its full height, and VCENTER by half of
			// it.
			if ((alignment & 0x60) != 0) {
				y -= getHeight(str);
			} else if ((alignment & 2) != 0) {
				y -= getHeight(str)>>1;
			}
			saveClip(g);
			
			if ((alignment & 9) != 0 && (alignment & 4) == 0) 
			{
				// measure the first line for right or centre alignment
				int linew = cwidth[str[META] & BYTEMASK] + extra_horiz;
				int k = META;
				while (++k < len && str[k] != bLF && str[k] != bCR) 
				{
					linew += cwidth[str[k] & BYTEMASK] + extra_horiz;
				}
				linew -= char_spacing + extra_horiz;
				if ((alignment&8) != 0) x -= linew; // right
				else if ((alignment&1) != 0) x -= linew>>1; // centre
			}
			int p_yOffset=0;
			for (int i = META; i<len; i++) 
			{
				if (yOffset != null) {
					p_yOffset = yOffset[yOffsetIndex++];
					if (yOffsetIndex>=yOffsetLen) yOffsetIndex=0;					
				}
				int ch = str[i] & 0x0ff;
				if (ch < 32)
				{
				}
				else if (ch == 32) 
				{
					// Glyph 0 is the space, code 32.
					x += gwidth[0]+char_spacing + extra_horiz;
				} 
				else if (ch < 128)
				{
					x += drawGlyph(g, ch-32, x, y+p_yOffset)+ char_spacing + extra_horiz;
				}
				else 
				{
					ch -= 128;
					if (ch < glyphs_extra) {
						x += drawGlyph(g, ch+glyphs_std, x, y+p_yOffset)+ char_spacing + extra_horiz;
					} else {
						int k = ch - glyphs_extra;
						//Character is made up out of several glyphs, centred in the width of the character
						for (int shift=8; shift>=0; shift-=8) {
							// Uses the two glyph codes of extended character k, high byte first.
							// Codes below 32 mean no glyph, and each part is centred in the
							// composed width.
							int l = (extend_map[(k<<1)+1] >> shift) & 0x0ff;
							if (l >= 32) {
								if (l < 128) l -= 32;
								else l -= 128 - glyphs_std;
								if (l < glyphs_all) {
									drawGlyph(g, l, (gwidth[glyphs_all+k] - gwidth[l] >> 1) + x, y+p_yOffset);
								}
							}
						}
						x += gwidth[glyphs_all + k] + char_spacing + extra_horiz;
					}
				}
			}
		}
	}

	/**
	 * Returns -1, 0 or 1 for a random vertical shake, except when nextInt gives Integer.MIN_VALUE.
	 */
	private int  getJitter() 
	{
		int i=random.nextInt();
		if (i<0) i=-i;
		return (i%3)-1;
	}		
	
	/**
	 * Each rectangle takes two bytes: x and y nibbles, then width-1 and height-1 nibbles, so sizes
	 * run 1..16. Bytes 0x23 and 0x41 give x=2, y=3, w=5, h=2. With outline, each rectangle grows
	 * by one pixel on every side.
	 */
	static void drawRectSeq(int xOff,int yOff,int nElements,byte [] rawData,Graphics g,boolean outline)
	{
		int w,h,x,y;
		for (int n=0;n<nElements*2;n+=2)
		{
			final byte b=rawData[n];
			x=(b & 0xf0)>>4;
			y=b&0x0f;
			final byte b2=rawData[n+1];
			w=((b2 & 0xf0)>>4)+1;
			h=(b2&0x0f)+1;
			if (outline)
			{
				w+=2;
				h+=2;						
				g.fillRect(x+xOff-1,y+yOff-1,w,h);
			}
			else
			{
				g.fillRect(x+xOff,y+yOff,w,h);
			}
		}
	}
	
	/**
	 * Draws a font string.
	 * @return the height of the text, the scroll flags and the widest line width shifted by 10
	 */
	private final int drawText(Graphics g, byte[] str, int x, int y, int width, int height, int scrollY, int alignment, boolean measureInsteadOfDraw, boolean jitter) 
	{
		// Result layout: bits 0..9 hold the drawn text height (the box height when the text
		// overflows the box), bits 10..19 the widest line, bit 21 CANSCROLLUP and bit 22
		// CANSCROLLDOWN. Heights and widths must stay below 1024 so they don't reach the next
		// field: height 36 with width 120 gives 36|120<<10 = 122916. A width or height of 0 or
		// less means no box on that axis.
		int len = str.length;
		int h = line_spacing + extra_vert;
		int result;
		if (META >= len) {
			result = 0;
		} else {
			if (alignment == 0) alignment = 20;
			if ((alignment & 0x60) != 0) {
				y -= getHeight(str);
			} else if ((alignment & 2) != 0) {
				y -= getHeight(str)>>1;
			}
			// py is the top of the current line after scrolling; a positive scrollY moves the text
			// up.
			int py = y - scrollY;
			// This first save keeps the caller's clip so mergeClip can intersect with it. The
			// second save records the narrowed clip.
			saveClip(g);
			
			int px;
			if (width>0)
			{
				if ((alignment & 8) != 0) px = x - width; // right
				else if ((alignment & 1) != 0) px = x - (width>>1); // centre
				else px = x;
				if (height>0) mergeClip(g,px,y,width,height);
				else mergeClip(g,px,y,width,clipH);
			}		
			else	
			{				
				// Without a width, the saved clip width stands in for the box. px here only places
				// the clip, because aligned lines recompute it from x.
				if ((alignment & 8) != 0) px = x - clipW; // right
				else if ((alignment & 1) != 0) px = x - (clipW>>1); // centre
				else px = x;
				if (height>0) mergeClip(g,px,y,clipW,height);
			}
			saveClip(g);

			int scrollFlags;
			int i;
			if (height>0)
			{
				// Text that starts at or below the box bottom draws nothing.
				if (py>=y+height)
				{
					return BOXFONT_CANSCROLLUP;
				}
				scrollFlags = 0;
				i = META;
				// skip the lines scrolled above the top
				while (py <= y - h)
				{
					scrollFlags |= BOXFONT_CANSCROLLUP;
					int next;
					while (true)
					{
						next = i + 1;
						int chj = str[i] & BYTEMASK;
						if (next >= len || chj == bCR || chj == bLF) break;
						i = next;
					}
					// The text is scrolled past its last line, so there is nothing to draw.
					if (next >= len) 
					{
						return BOXFONT_CANSCROLLUP;
					}
					py += h;
					i = next;
				}
				// A line cut by the box top also means there is more text above.
				if (py < y) scrollFlags |= BOXFONT_CANSCROLLUP;
			}
			else
			{
				i = META;
				scrollFlags = 0;
			}

			// aligned text measures its first line before drawing
			boolean lineStartPending = (alignment & 9) != 0;
			int linewidth = 0;
			int yJitter = 0;
			while (i<len) {
				if (jitter) yJitter = getJitter();
				int ch = str[i] & BYTEMASK;
				// Printable characters are drawn only once the start of the line is known. Bytes
				// below 32 other than LF and CR are skipped.
				if (!lineStartPending && ch >= 32)
				{
					if (ch == 32)
					{
						px = gwidth[0] + (char_spacing + extra_horiz) + px;
					}
					else if (ch < 128)
					{
						ch -= 32;
						px = drawGlyph(g, ch, px, py + yJitter) + (char_spacing + extra_horiz) + px;
					}
					else
					{
						ch -= 128;
						if (ch < glyphs_extra)
						{
							px = drawGlyph(g, ch + glyphs_std, px, py + yJitter) + (char_spacing + extra_horiz) + px;
						}
						else
						{
							int k = ch - glyphs_extra;
							//Character is made up out of several glyphs, centred in the width of the character
							for (int shift=8; shift>=0; shift-=8)
							{
								int l = extend_map[(k<<1)+1] >> shift & 0xff;
								if (l >= 32)
								{
									if (l < 128) l -= 32;
									else l -= 128 - glyphs_std;
									if (l < glyphs_all)
									{
										drawGlyph(g, l, (gwidth[glyphs_all + k] - gwidth[l] >> 1) + px, py);
									}
								}
							}
							px = gwidth[glyphs_all + k] + (char_spacing + extra_horiz) + px;
						}
					}
				}
				else if (lineStartPending || ch == bLF || ch == bCR)
				{
					// For centre or right alignment, the coming line is measured. The break
					// character adds nothing, but on the first line i is the first character and
					// it counts.
					if ((alignment & 4) == 0)
					{
						int w;
						int j = i;
						if (ch < 32) w = 0;
						else w = cwidth[str[i] & BYTEMASK] + extra_horiz;
						while (++j < len && str[j] != bLF && str[j] != bCR)
						{
							w += cwidth[str[j] & BYTEMASK] + extra_horiz;
						}
						w -= char_spacing + extra_horiz;
						if (w > linewidth) linewidth = w;
						if ((alignment & 8) != 0) px = x - w; // right
						else if ((alignment & 1) != 0) px = x - (w>>1); // centre
						else px = x;
					}
					else
					{
						// A left-aligned line is measured by how far px has moved.
						int w = px - x;
						if (w <= linewidth) w = linewidth;
						linewidth = w;
						px = x;
					}
					if (lineStartPending)
					{
						lineStartPending = false;
						// The first character has not been drawn yet, so i is not advanced.
						continue;
					}
					py += h;
					// Stops once the next line would start at or below the box bottom. This result
					// carries the box width that was passed in, not a measured width.
					if (height > 0 && py >= y + height)
					{
						return BOXFONT_CANSCROLLDOWN | scrollFlags | height | width << 10;
					}
				}
				i++;
			}
			if ((alignment & 4) != 0)
			{
				int w = px - x;
				if (w > linewidth) linewidth = w;
			}
			// The last line counts in full. If its bottom passes the box bottom, the box height
			// and CANSCROLLDOWN are reported.
			result = (height > 0 && py + h > y + height) ? BOXFONT_CANSCROLLDOWN | scrollFlags | height | linewidth << 10 : py + h - y | scrollFlags | linewidth << 10;
		}	
		return result;				
	}
}
