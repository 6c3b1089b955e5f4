/*
 * Renders bitmap-font text and converts between Java Strings and the font's own byte strings. A
 * font is built in two steps. First a binary header is parsed from a numbered asset or an ".hf"
 * stream; it holds spacing, glyph counts, a table of two-glyph composite characters, glyph widths
 * and vertical offsets. Then a BoxImage, whose frames are the glyphs, is bound and recoloured.
 * Every byte string has a four-byte header before its text, where doLinebreaks caches the wrap
 * width and line count. Drawing saves the Graphics clip into instance fields, narrows it to an
 * optional box, draws with anchor and scroll handling, restores the clip, and returns a packed
 * size-and-scroll value.
 */
package c2ma.android.txtfighter.hvga;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A constructor must finish before any measuring call, because width lookups read cwidth, gwidth
 * and extend_map, which readBin allocates. The byte-string methods expect arrays from
 * getFromString, substring, concat or replaceX, so that the META header is present.
 */
public class BoxFont 
{
    public static final boolean BOXFONT_DEBUG=true;	//enables debug info
    public static final boolean BOXFONT_DEBUG_FULL=false;//enables detailed debug info
    
    public static final boolean BOXFONT_COLORS=false;	// allows coloring of the text
    
    public BoxImage iBoxImage;
    
    /**
     * Equals the mask for the ten low bits in which drawText reports the drawn height. drawString
     * applies the same 1023 mask after shifting right by 10 to pull out the width.
     */
    public  static final int BOXFONT_HEIGHT = 1023;
    /**
     * Set in drawText's result when lines are scrolled above the box top, or when the scrolled
     * text lies wholly above the box or starts at or below its bottom.
     */
    public  static final int BOXFONT_CANSCROLLUP = 1<<21;
    /**
     * Set when a line break moves the pen past the box bottom, or when the last line ends below
     * it. Bits 21 and 22 sit above the 10-bit height and the width field that starts at bit 10.
     */
    public  static final int BOXFONT_CANSCROLLDOWN = 1<<22;

        /**
         * Compile-time switches for which font data layouts are supported. readBin only logs when
         * the file's type has its switch off, and drawGlyph draws only for the BoxImage type with
         * HF_BOXIMAGE on.
         */
        private static final boolean HF_PACKED = false;
        private static final boolean HF_STRIPS = false;
        private static final boolean HF_RECTS = false;
        private static final boolean HF_BOXIMAGE = true;

    /**
     * Type codes come from the top three bits of the third header byte, so each lies in 0 to 7;
     * for example, a byte of 0x20 gives 1, the BoxImage type.
     */
    static final int TYPE_OF_FONT_STRIPPED = 3;
    static final int TYPE_OF_FONT_RECTS = 4;
    static final int TYPE_OF_FONT_PACKED = 2;
    static final int TYPE_OF_FONT_BOXIMAGE = 1;

    /**
     * Sentinel meaning keep the image's colours: setupBoxFontBoxImage calls applyColour only when
     * the left colour differs from it.
     */
    static final int COLOUR_NO_CHANGE = -1;
    /**
     * Default size passed to BoxImage.setFrameBuffer when the font gets a frame buffer of its own.
     */
    static final int DEFAULT_BOXIMAGE_BUFFERSIZE = 32;
    /**
     * Passed as the buffer size to select the single-buffer path in setupBoxFontBoxImage, where
     * colours are requested before the BoxImage is created.
     */
    static final int FLAG_BOXIMAGE_NO_RT_DEPACK = -1;

    private static final int INTERLINESPACE = 0;


    public BoxFont(int hfNum,int imageNum)
    {
    	setupBoxFont( hfNum, imageNum,COLOUR_NO_CHANGE, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
    }

    public BoxFont(int hfNum,int imageNum,boolean keepRGB)
    {
    	// keepRGB is assigned before setupBoxFont because setupBoxFontBoxImage reads it to choose
    	// the flag for BoxImage.createBoxImage. This constructor always takes the single-buffer
    	// path.
    	this.keepRGB = keepRGB;
    	
    	App.debug("BoxFont : 1");
    	
    	setupBoxFont( hfNum, imageNum,COLOUR_NO_CHANGE, FLAG_BOXIMAGE_NO_RT_DEPACK, null);
    	
    	App.debug("BoxFont : 2");
    }

    public BoxFont(int hfNum,int  imageNum,int colour)
    {
    	setupBoxFont( hfNum,imageNum,colour, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
    }

    public BoxFont(int hfNum,int imageNum,int colour,int bufferSize)
    {
    	setupBoxFont( hfNum,imageNum,colour,bufferSize, null);
    }

    public BoxFont(int hfNum,int imageNum,int colour,int bufferSize, BoxFont sharedBuffer)
    {
    	setupBoxFont( hfNum,imageNum,colour,bufferSize, sharedBuffer);
    }

    /**
     * leftColour and rightColour are passed on as the two colours of applyColour. b_oneFrameBuffer
     * picks the single-buffer path instead of a private frame buffer of the default size.
     */
    public BoxFont(int hfNum,int imageNum,int leftColour,int rightColour, boolean b_oneFrameBuffer)
    {
    	if(b_oneFrameBuffer)
    	{
        	setupBoxFont( hfNum, imageNum,leftColour, rightColour, FLAG_BOXIMAGE_NO_RT_DEPACK,null );
    	}
    	else
    	{
        	setupBoxFont( hfNum, imageNum,leftColour, rightColour, DEFAULT_BOXIMAGE_BUFFERSIZE,null );
    	}
    }

    /**
     * Passes colour 0, which is not COLOUR_NO_CHANGE, so applyColour runs with 0 for both colours
     * instead of being skipped.
     */
    public BoxFont(int hfNum,int imageNum,int bufferSize, BoxFont sharedBuffer)
    {
    	setupBoxFont( hfNum, imageNum,0,bufferSize, sharedBuffer );
    }

    /**
     * b_oneFrameBuffer chooses between the single-buffer path and a private buffer of the default
     * size.
     */
    public BoxFont(int hfNum,int imageNum,int colour, boolean b_oneFrameBuffer)
    {
    	if(b_oneFrameBuffer)
    	{
        	setupBoxFont( hfNum, imageNum,colour, FLAG_BOXIMAGE_NO_RT_DEPACK,null );
    	}
    	else
    	{
        	setupBoxFont( hfNum, imageNum,colour, DEFAULT_BOXIMAGE_BUFFERSIZE,null );
    	}
    }

    public BoxFont(InputStream stream)
    {
    	this(stream, (int[][]) null);
    }

    public BoxFont(InputStream stream, int[][] colors)
    {
    	colourSet = colors;
    }

    /**
     * Only parses the metrics from fontFilename with ".hf" appended; no BoxImage is created here,
     * so iBoxImage stays null.
     */
    public BoxFont(String fontFilename)
    {
    	readBin(fontFilename);
    }

    /**
     * The String constructors mirror the asset-number ones but load the metrics through
     * readBin(String), which appends ".hf" to the name.
     */
    public BoxFont(String fontFilename,int imageNum)
    {
    	setupBoxFont( fontFilename, imageNum, COLOUR_NO_CHANGE, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
    }

    public BoxFont(String fontFilename,int imageNum,int colour)
    {
    	setupBoxFont( fontFilename, imageNum, colour, DEFAULT_BOXIMAGE_BUFFERSIZE, null);
    }

    public BoxFont(String fontFilename,int imageNum,int colour,int bufferSize)
    {
    	setupBoxFont( fontFilename, imageNum, colour, bufferSize, null);
    }

    public BoxFont(String fontFilename,int imageNum,int colour,int bufferSize, BoxFont sharedBuffer)
    {
    	setupBoxFont( fontFilename, imageNum, colour, bufferSize, sharedBuffer);
    }

    /**
     * As in the asset-number variant, colour 0 is passed, so applyColour runs rather than being
     * skipped.
     */
    public BoxFont(String fontFilename,int imageNum,int bufferSize, BoxFont sharedBuffer)
    {
    	setupBoxFont( fontFilename, imageNum, 0, bufferSize, sharedBuffer);
    }

    public BoxFont(String fontFilename,int imageNum,int colour, boolean b_oneFrameBuffer)
    {
    	if(b_oneFrameBuffer)
    	{
        	setupBoxFont( fontFilename, imageNum,colour, FLAG_BOXIMAGE_NO_RT_DEPACK,null );
    	}
    	else
    	{
        	setupBoxFont( fontFilename, imageNum,colour, DEFAULT_BOXIMAGE_BUFFERSIZE,null );
    	}
    }

    /**
     * colourSet is read later by setCurrentColor to pick colour pairs by index.
     */
    public BoxFont(String fontFilename, int[][] colors)
    {
    	colourSet = colors;
    	readBin(fontFilename);
    }



  //--------------------------------------------------------------------------------------------
    void setupBoxFont(int hfNum,int imageNum,int colour,int bufferSize, BoxFont sharedBuffer)
    {
    	setupBoxFont(hfNum,imageNum,colour, colour,bufferSize, sharedBuffer);
    }
    /**
     * readBin must run first: it sets typeOfFont, which applyColour and drawGlyph branch on, and
     * it fills the width tables. Only after that is the BoxImage created and recoloured.
     */
    void setupBoxFont(int hfNum,int imageNum,int leftColour,int rightColour,int bufferSize, BoxFont sharedBuffer)
    {

        if(BOXFONT_DEBUG) debugout("setupBoxFont(int hfNum, int imageNum, int colour,int bufferSize,BoxFont sharedBuffer)");
        if(BOXFONT_DEBUG) debugout("hfNum="+hfNum);
        if(BOXFONT_DEBUG) debugout("imageNum="+imageNum);
        if(BOXFONT_DEBUG) debugout("colour="+leftColour);
        if(BOXFONT_DEBUG) debugout("bufferSize="+bufferSize);
        if(BOXFONT_DEBUG)  {if(sharedBuffer==null) debugout("(sharedBuffer==null)"); else  debugout("sharedBuffer!=null");}

        readBin(hfNum);	//parse the file
        if(BOXFONT_DEBUG) debugout("done readBin");

            //link and setup the BoxImage
        setupBoxFontBoxImage(imageNum,leftColour,rightColour,  bufferSize, sharedBuffer);

        // For the rectangle font type, applyColour writes rectColour and rectColour2 instead of
        // touching the BoxImage.
        if(typeOfFont==TYPE_OF_FONT_RECTS)
        {
        	applyColour(leftColour);
        }

    }

    /**
     * Read by setupBoxFontBoxImage on the single-buffer path, so a constructor must set it before
     * calling setupBoxFont.
     */
    private boolean keepRGB;
    /**
     * If bufferSize is FLAG_BOXIMAGE_NO_RT_DEPACK, or the global BoxALMidlet.bInfNoRTDepack is
     * set, colours are requested before the image is created. Otherwise the image is created
     * first, gets its own or a shared frame buffer, and is then recoloured. Both paths end with
     * finalise.
     */
    void setupBoxFontBoxImage(int imageNum,int leftColour,int rightColour,  int bufferSize, BoxFont sharedBuffer)
    {
        boolean bOneBuffer =(bufferSize==FLAG_BOXIMAGE_NO_RT_DEPACK);
        
        if((BoxALMidlet.bInfNoRTDepack)|| bOneBuffer)
        {
            	// Cleared so that applyColour takes its iBoxImage == null branch and hands the
            	// colours to the static BoxImage.modColoursAtLoad before createBoxImage runs.
            	iBoxImage=null;
                if(leftColour!=COLOUR_NO_CHANGE)
	        	{
	        		applyColour( leftColour,rightColour);
	        	}        
                // The second argument is picked by keepRGB.
                iBoxImage = BoxImage.createBoxImage(  imageNum ,keepRGB? 131152 : 80  );
        }
        else
        {
	        iBoxImage = BoxImage.createBoxImage(  imageNum ,20   ); //no mods made yet..
	        // sharedBuffer must already be set up, since its iBoxImage is read here.
	        if(sharedBuffer!=null) 
		    {
	           //share the framebuffer from the sharedBuffer
	           iBoxImage.shareframebuffer(sharedBuffer.iBoxImage);
		    }
	        else
	        {
	           iBoxImage.setFrameBuffer(bufferSize);
	        }
	        
        	// Here the image exists, so applyColour clears its modification list and calls
        	// modColours on it.
        	if(leftColour!=COLOUR_NO_CHANGE)
        	{
        		applyColour( leftColour,rightColour);
        	}
        }
        iBoxImage.finalise();
    }

    /**
     * Same order as the asset version: parse, then create and recolour the BoxImage, then set
     * rectangle colours. colour serves as both the left and the right colour.
     */
    void setupBoxFont(String fontFilename,int imageNum,int colour,int bufferSize, BoxFont sharedBuffer)
    {

        if(BOXFONT_DEBUG) debugout("setupBoxFont(String file, int imageNum, int colour,int bufferSize,BoxFont sharedBuffer)");
        if(BOXFONT_DEBUG)  {if(fontFilename==null) debugout("(file==null)"); else  debugout("file="+fontFilename);}
        if(BOXFONT_DEBUG) debugout("imageNum="+imageNum);
        if(BOXFONT_DEBUG) debugout("colour="+colour);
        if(BOXFONT_DEBUG) debugout("bufferSize="+bufferSize);
        if(BOXFONT_DEBUG)  {if(sharedBuffer==null) debugout("(sharedBuffer==null)"); else  debugout("sharedBuffer!=null");}


        if(BOXFONT_DEBUG) debugout("BOXFONT: Loading font "+fontFilename+", BoxImage asset "+imageNum);
        readBin(fontFilename);	//parse the file
        if(BOXFONT_DEBUG) debugout("done readBin");

        //link and setup the BoxImage
        setupBoxFontBoxImage(imageNum,colour,colour,  bufferSize, sharedBuffer);

        if(typeOfFont==TYPE_OF_FONT_RECTS)
        {
        	applyColour(colour);
        }
    }

    
    
    
//--------------------------------------------------------------------------------------------
    private Image glyphs;               // master glyph source

    /**
     * Pixels added after each glyph, read from the header and already included in every cwidth
     * entry.
     */
    private int char_spacing;
    /**
     * Line height in pixels from the header; lineHeight, getHeight and drawText add extra_vert to
     * it.
     */
    private int line_spacing;
    /**
     * Extra pixels per character from setCharSpacing, added whenever text is measured or drawn
     * rather than stored in cwidth.
     */
    private int extra_horiz;
    /**
     * Extra pixels per line from setLineSpacing.
     */
    private int extra_vert;
    /**
     * Advance width (glyph width plus char_spacing) for each byte code, indexed by code & 255.
     * Codes below 32 stay 0, so line breaks add nothing but extra_horiz when widths are summed.
     */
    public byte[] cwidth;
    /**
     * Holds glyphs_all widths from the file, followed by one computed width per composite
     * character at index glyphs_all plus the composite's number.
     */
    private byte[] gwidth;              // glyph widths
    public byte[] xpos;
    public byte[] ypos;
    /**
     * Signed per-glyph vertical offset that drawGlyph adds to the y coordinate.
     */
    public byte[] offsets;
    public byte[] heights;
    private Image[] glyphStrips;
    /**
     * Glyph indices 0 to glyphs_std-1 serve byte codes 32 upward. Indices from glyphs_std serve
     * codes 128 to 127 + glyphs_extra.
     */
    private int glyphs_std;             // # standard glyphs
    private int glyphs_extra;           // # extra glyphs
    private int glyphs_all;             // # total glyphs
    /**
     * Two chars per composite: entry 2n is the character in its two-byte UTF-8 form. Entry 2n+1
     * holds the byte codes of the two glyphs it overlays, the first in the high byte.
     */
    private char[] extend_map = null;   // for extend characters
    /**
     * Composite characters take byte codes from 128 + glyphs_extra upward.
     */
    private int chars_extend;           // # extended characters

    /**
     * Stays -1 until readBin reads a header.
     */
    int typeOfFont = -1;
    
    private int[][] colourSet;
    private int numStrips;
    private int color = 0x00FFFFFF;
    private byte[][] rectdata;
    private byte[] rects;
    private int numShades = 0;
    private int curShade = 0;
    /**
     * When non-null, setCurrentColor switches to one of these images instead of recolouring.
     */
    private Image[] fntImage = null;

    // load the font data of a packed asset
    private void readBin(int hfNum)
    {
        // Any exception is logged and swallowed, so a failed load leaves whatever
        // readBin(InputStream) had set up so far.
        try
        {
            byte[] data = BoxALApplication.loadAsset(hfNum);
            if (data == null)
            {
                debugout("Error! Bad HF Asset: " + hfNum);
            }
            else
            {
                // loadAsset_offset and loadAsset_len, read right after loadAsset, mark where the
                // font's bytes lie inside the returned array.
                ByteArrayInputStream bais = new ByteArrayInputStream(data, BoxALApplication.loadAsset_offset,
                        BoxALApplication.loadAsset_len);
                if (bais == null)
                {
                    debugout("Error! bais == NULL");
                }
                else
                {
                    readBin(bais);
                }
            }
        }
        catch (Exception e)
        {
            debugout("!" + e.toString());
        }
    }

    // load the font data of a ".hf" file
    private void readBin(String fileName)
    {
        InputStream stream = null;
        try
        {
            // A missing stream is logged and the method returns with nothing parsed. The finally
            // block closes any opened stream on every path.
            stream = c2ma.android.J2MEProxy.getStream(fileName + ".hf");
            if (stream == null)
            {
                debugout("Error! File not found: " + fileName + ".hf");
                return;
            }
            readBin(stream);
        }
        catch (Exception e)
        {
            debugout("!" + e.toString());
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    private void readBin(InputStream is) throws Exception
    {
        int i, k;

        // A wrong magic byte is only logged; parsing goes on.
        if ((i = is.read ()) != 0xDA)
        {
            if(BOXFONT_DEBUG) debugout ("BOXFONT - Wrong file type");
        }

        if(BOXFONT_DEBUG) debugout ("BOXFONT - Version: " + is.read ());

        // The type is the top three bits; for example, 0x20 gives 1. At end of stream read()
        // returns -1, which the mask and shift turn into 7.
        typeOfFont = (is.read ())&0xFF;
        typeOfFont=typeOfFont>>5;

        // font type must match the HF_ flags above
        if (typeOfFont==TYPE_OF_FONT_BOXIMAGE &&!(HF_BOXIMAGE))
        {
            if(BOXFONT_DEBUG) debugout ("BOXFONT - BOXIAMGE DATA, BUT HF_BOXIMAGE NOT SET");
        }
        if (typeOfFont==TYPE_OF_FONT_PACKED &&!(HF_PACKED))
        {
            if(BOXFONT_DEBUG) debugout ("BOXFONT - PACKED DATA, BUT HF_PACKED NOT SET");
        }
        if (typeOfFont==TYPE_OF_FONT_STRIPPED &&!(HF_STRIPS))
        {
            if(BOXFONT_DEBUG) debugout ("BOXFONT - STRIPS DATA, BUT HF_STRIPS NOT SET");
        }
        if (typeOfFont==TYPE_OF_FONT_RECTS && !( HF_RECTS))
        {
            if(BOXFONT_DEBUG) debugout ("BOXFONT - RECTS DATA, BUT HF_RECTS NOT SET");
        }


        // This and the next four values are each one unsigned byte, 0 to 255.
        char_spacing = is.read ();
        line_spacing = is.read ();
        if(BOXFONT_DEBUG) debugout("Spacing: char=" + char_spacing + ", line=" + line_spacing);


        glyphs_std = is.read ();
        glyphs_extra = is.read ();
        glyphs_all = glyphs_std + glyphs_extra;
        chars_extend = is.read ();


        if(BOXFONT_DEBUG) debugout("glyphs_std   = " + glyphs_std);
        if(BOXFONT_DEBUG) debugout("glyphs_extra = " + glyphs_extra);
        if(BOXFONT_DEBUG) debugout("glyphs_all   = " + glyphs_all);
        if(BOXFONT_DEBUG) debugout("chars_extend = " + chars_extend);


        // After the counts come 4 bytes per composite, then glyphs_all glyph widths, then
        // glyphs_all vertical offsets. gwidth gets chars_extend spare slots that the loop below
        // fills.
        extend_map = new char[chars_extend << 1];
        byte[] extdata = new byte[chars_extend << 2];
        is.read(extdata);
        gwidth = new byte[glyphs_all + chars_extend];
        is.read(gwidth, 0, glyphs_all);


        offsets = new byte[glyphs_all];
        is.read(offsets, 0, glyphs_all);


        // each extended character: 2 bytes char code, then the 2 glyphs it is composed of
        int p = 0;
        for (i = 0, k = glyphs_all; i < (chars_extend << 1); i += 2, k++)
        {
            // The code is big-endian, so bytes 0xC3 and 0xA9 give 0xC3A9.
            char c = (char)((((extdata[p] & 0xFF) << 8) | (extdata[p + 1] & 0xFF)) & 0xFFFF);
            byte first = extdata[p + 2];
            byte second = extdata[p + 3];
            p += 4;

            // getWidth returns a glyph's width plus char_spacing, so subtracting char_spacing once
            // leaves the plain width of the wider glyph. For example, widths 6 and 3 with spacing
            // 1 give max(7, 4) - 1 = 6.
            int width1 = getWidth (first);
            int width2 = getWidth (second);
            gwidth[k] = (byte) ((Math.max (width1, width2) - char_spacing) & 0xFF);


            extend_map[i] = c;
            // Packs the two glyph byte codes, first in the high byte, for drawText and
            // drawTextLine to unpack with shifts of 8 and 0.
            extend_map[i + 1] = (char)((((first & 0xFF) << 8) | (second & 0xFF)) & 0xFFFF);
        }


            // retrieve character width's (required so getCharWidth won't fail)
        cwidth = new byte[0x100];
        // Builds per-code advance widths (glyph width plus char_spacing) for codes 32 up to 128 +
        // glyphs_extra + chars_extend - 1, capped at 255, the highest byte code.
        for (i = 32, k = (glyphs_extra + 128 + chars_extend); i < k && i < 0x100; i++)
        {
            // getWidth maps composite byte code 128 + glyphs_extra + n to gwidth[glyphs_all + n],
            // so this loop must run after the composite widths above are filled.
            cwidth[i] = (byte)(getWidth ((byte)i)&0xFF);
        }
    }

    /**
     * High-byte flag in a colour value. It makes applyColour invert rectangle colours or pass an
     * invert flag to the BoxImage. decodeColour keeps it only for non-negative colours.
     */
    static final int SHADING_INVERT_FLAG=0x01000000;

    /**
     * Intersects the requested box with the clip saved by saveClip (clipX to clipR by clipY to
     * clipB) and sets the result. If the intersection is empty, the Graphics clip is left as it
     * was and false is returned. For example, a saved x range of 0 to 240 with x=200 and w=100
     * gives x 200, width 40.
     */
    private boolean mergeClip (Graphics g, int x, int y, int w, int h)
    {
        boolean rval = false;

        int r = x + w;
        if (x < clipX) x = clipX;
        if (r > clipR) r = clipR;

        if (r > x)
        {
            int b = y + h;
            if (y < clipY) y = clipY;
            if (b > clipB) b = clipB;

            if (b > y)
            {
                g.setClip (x, y, r - x, b - y);
                rval = true;
            }
        }

        return (rval);
    }
    
    //draw a width (bit pattern method) to the current clip
    static void drawRectSeq (int x, int y, int count, byte[] bitpat, Graphics gc, boolean outline)
    {
        // Each rectangle uses two bytes. The high and low nibbles of the first give x and y
        // offsets of 0 to 15; those of the second give width-1 and height-1. For example, 0x23 and
        // 0x41 draw a 5 by 2 rectangle at (x+2, y+3). count is doubled to step through byte pairs.
        count<<=1;
        for (int i = 0; i<count; i+=2)
        {
            int px = (bitpat[i] & 0xF0) >> 4;
            int py = (bitpat[i] & 0xF);
            int w = ((bitpat[i+1] & 0xF0) >> 4) + 1;
            int h = (bitpat[i+1] & 0xF) + 1;

            // Outline mode grows each rectangle by one pixel on every side.
            if (outline)
            {
                gc.fillRect (px + x-1, py + y-1, w+2, h+2);
            }
            else
            {
                gc.fillRect (px + x, py + y, w, h);
            }
        }
    }

    private void recolourPalette (byte[] inp, byte[] pal, int scount, final int sbase, int gcount, final int gbase)
    {
    }

    /**
     * Debug print of each element as index=>value, with bytes shown unsigned.
     */
    private void DUMPARRAY (byte[] arr)
    {
        for (int i = 0; i < arr.length; i++)
        {
            System.out.print (i + "=>" + (arr[i] & BYTEMASK) + " ");
        }
    }

    private void DUMPARRAY (char[] arr)
    {
        for (int i = 0; i < arr.length; i++)
        {
            System.out.print (i + "=>" + (arr[i] & CHARMASK) + " ");
        }
    }

    private void DUMPARRAY (int[] arr)
    {
        for (int i = 0; i < arr.length; i++)
        {
            System.out.print (i + "=>" + arr[i] + " ");
        }
    }

    /**
     * Wraps to width w with no height limit. Unlike drawString, it returns drawText's whole packed
     * value: height, width and scroll flags.
     */
    public int drawStringWrapped (Graphics gc, String s, int x, int y, int w, int option)
    {
    	 return drawStringWrapped(  gc,   s,   x,   y,   w,   option,   false);
    }
    
    public int drawStringWrapped (Graphics gc, String s, int x, int y, int w, int option, boolean b_RandomJitter)
    {
        int result = 0;

        if (s!=null)
        {
            if (s.length () != 0)
            {
                byte[] arr = getFromString (s);
                // Replaces the chosen spaces in arr with CR so drawText starts a new line there.
                doLinebreaks (arr, w);
                // An h of -1 means no box height, so the clip is narrowed to a w-wide column
                // running the saved clip height down from y.
                result = drawText (gc, arr, x, y, w, -1, 0, option, b_RandomJitter);
            }
        }

        return (result);
    }

    // drawString()
    public int drawString (Graphics gc, String s, int x, int y, int layout)
    {
    	return drawString( gc,  s,  x,  y,  layout,   false);
    }
    
    /**
     * Draws one or more lines, split only at LF or CR with no wrapping, and returns the widest
     * line's width.
     */
    public int drawString (Graphics gc, String s, int x, int y, int layout, boolean b_RandomJitter)
    {
        int result = 0;

        if (s!=null)
        {
            if (s.length () != 0)
            {
                byte[] arr = getFromString (s);
                result = drawText (gc, arr, x, y, -1, -1, 0, layout, b_RandomJitter);
            }
        }

        // The width starts at bit 10 of drawText's result; for example, a result of 81956 gives
        // (81956 >> 10) & 1023 = 80. Null or empty strings return 0.
        return ((result>>10)&1023);



    }

    /**
	 *	Draw the supplied byte array.
	 *	Returns the width of the widest line drawn.
     *
     *  @param gc     J2ME graphics context
     *  @param arr    bytes to draw
     *  @param x      x position to draw in pixels
     *  @param y      y position to draw in pixels
     *  @param layout Graphics anchor (BOTTOM/BASELINE move the text up by its height, VCENTER by half of it)
     *  @return Width of the widest line in pixels
	 */
    public int drawString (Graphics gc, byte[] arr, int x, int y, int layout, boolean b_RandomJitter)
    {
        int result = 0;


        if (arr!=null && arr.length!=0)
        {
            result = drawText (gc, arr, x, y, -1, -1, 0, layout, b_RandomJitter);
        }
        return ((result>>10)&1023);
        
    }

    int drawText (Graphics gc, byte[] arr, int x, int y, int w, int h, int y_add, int layout)
    {
    	return drawText(  gc,   arr,   x,   y,   w,   h,  y_add,  layout,  false   );
    }

    // the first int argument is not used
    int drawText (Graphics gc, byte[] arr, int unused, int x, int y, int w, int h, int y_add, int layout)
    {
    	return drawText(  gc,   arr,   x,   y,   w,   h,  y_add,  layout,  false   );
    }

    // the first int argument is not used
    int drawText (Graphics gc, byte[] arr, int unused, int x, int y, int w, int h, int y_add, int layout, boolean b_RandomJitter)
    {
    	return drawText(  gc,   arr,   x,   y,   w,   h,  y_add,  layout,  b_RandomJitter   );
    }

    /**
     * A null array returns 0 without drawing.
     */
    public int drawText (Graphics gc, byte[] arr, int x, int y, int w, int h, int y_add, int layout, boolean b_RandomJitter)
    {
    	return arr == null ? 0 : drawText(  gc,   arr,   x,   y,   w,   h,  y_add,  layout,  false,  b_RandomJitter   );
    }
    
    /**
	 *	Draw the supplied byte array.
     *
     *  @param gc     the graphics context into which to draw
     *  @param arr    bytes to draw
     *  @param x      x position to draw in pixels
     *  @param y      y position to draw in pixels
     *  @param w      width of the bounding box (or <= 0 for none)
     *  @param h      height of the bounding box (or <= 0 for none)
     *  @param y_add  scroll offset
     *  @param layout Graphics anchor
     *  @return drawn height in the low bits, widest line width from bit 10 and the BOXFONT_CANSCROLL flags
	 */
    private final int drawText (Graphics gc, byte[] arr, int x, int y, int w, int h, int y_add, int layout, boolean unusedFlag, boolean b_RandomJitter)
    {
        // Walks the text once, optionally skipping lines scrolled above the box, then draws with a
        // running pen (tx, ty). Each LF or CR moves ty down one line height and resets tx from the
        // anchor. saveClip must come before mergeClip, and every return after it calls restoreClip
        // so the caller's clip comes back.
        int s_len = arr.length;
        int yh = line_spacing + extra_vert;
        int result;

        // An array holding only the header draws nothing and gives 0.
        if (META >= s_len)
        {
            result = 0;
        }
        else
        {
            // invalid/redundant
            if (layout == 0) layout = Graphics.LEFT | Graphics.TOP;

            // layout y modifiers
            if ((layout&(Graphics.BOTTOM | Graphics.BASELINE))!=0)
            {
                // getHeight counts lines by LF and CR, so the anchor shift covers the whole block.
                y -= getHeight (arr);
            }
            else if ((layout&(Graphics.VCENTER))!=0)
            {
                y -= getHeight (arr)>>1;
            }
            // offset y by scrollbar position
            int ty = y - y_add;

            // enforce current clipping
            saveClip (gc);

            // enforce bounding-box clipping
            int tx;
            // tx is the box's left edge for the anchor: RIGHT puts it w (or the clip width) left
            // of x, HCENTER half of that. The box top stays at y while drawing starts at ty = y -
            // y_add, so a positive y_add scrolls text up under the clip.
            if (w > 0)
            {
                if ((layout&Graphics.RIGHT)!=0)
                {
                    tx = x - w;
                }
                else if ((layout&Graphics.HCENTER)!=0)
                {
                    tx = x - (w>>1);
                }
                else
                {
                    tx = x;
                }

                if (h > 0)
                {
                    mergeClip (gc, tx, y, w, h);
                }
                else
                {
                    // Without a height, the box runs the saved clip height down from y.
                    mergeClip (gc, tx, y, w, clipH);
                }
            }
            else
            {
                // layout x modifiers
                if ((layout&Graphics.RIGHT)!=0)
                {
                    // With no box width, the saved clip width stands in for it, and the clip is
                    // narrowed only when h gives a height.
                    tx = x - clipW;
                }
                else if ((layout&Graphics.HCENTER)!=0)
                {
                    tx = x - (clipW>>1);
                }
                else
                {
                    tx = x;
                }
                if (h > 0)
                {
                    mergeClip (gc, tx, y, clipW, h);
                }
            }


            int status;
            int xindex;
            // With a box height, lines that lie wholly above the box top are skipped without
            // drawing, and CANSCROLLUP is recorded in status.
            if (h > 0)
            {
                // the text starts below the box
                if (ty >= (y + h))
                {
                    restoreClip (gc);
                    // Text starting at or below the box bottom draws nothing and reports only
                    // CANSCROLLUP.
                    return BOXFONT_CANSCROLLUP;
                }
                status = 0;
                xindex = META;
                // skip the lines scrolled above the box
                while (ty <= y - yh)
                {
                    // A line is skipped only if it ends at or above the box top (ty <= y - yh).
                    // For example, with y=100, yh=12 and y_add=30, lines at ty 70 and 82 are
                    // skipped; the line at 94 is drawn partly clipped and still sets CANSCROLLUP.
                    status |= BOXFONT_CANSCROLLUP;
                    int next;
                    while (true)
                    {
                        // Scans to the line's LF or CR; next ends one past it, on the first byte
                        // of the following line.
                        next = xindex + 1;
                        int xbyte = arr[xindex] & BYTEMASK;
                        if (next >= s_len || xbyte == bCR || xbyte == bLF) break;
                        xindex = next;
                    }
                    // All of the text is scrolled above the box, so nothing is drawn.
                    if (next >= s_len)
                    {
                        restoreClip (gc);
                        return BOXFONT_CANSCROLLUP;
                    }
                    ty += yh;
                    xindex = next;
                }
                if (ty < y)
                {
                    status |= BOXFONT_CANSCROLLUP;
                }
            }
            else
            {
                xindex = META;
                status = 0;
            }

            // right-aligned and centred lines get measured before they are drawn
            boolean measureLine = ((layout&(Graphics.HCENTER | Graphics.RIGHT))!=0);
            // For RIGHT and HCENTER, the first pass at the starting index only measures the line,
            // through the else-if branch ending in continue, so tx is set before any glyph is
            // drawn.
            int maxWidth = 0;
            int cy = 0;

            // draw each character in the vocab array
            while (xindex < s_len)
            {
                if(b_RandomJitter)
                {
                	// A fresh -1, 0 or 1 vertical offset is taken for every byte, spaces and
                	// breaks included.
                	cy=getJitter();
                }

                int xbyte = arr[xindex] & BYTEMASK;

                // Bytes below 32 other than LF and CR match neither branch and are skipped.
                if (!measureLine && xbyte >= 32)
                {
                    // 32 = space (advance)
                    if (xbyte == 32)
                    {
                        // A space draws nothing; it advances by glyph 0's width, the glyph for
                        // code 32.
                        tx += gwidth[0] + char_spacing + extra_horiz;
                    }
                    else if (xbyte < 128)
                    {
                        // Codes 33 to 127 map to glyph code - 32.
                        xbyte -= 32;
                        tx += drawGlyph(gc, xbyte, tx, ty + cy) + char_spacing + extra_horiz;
                    }
                    else
                    {
                        xbyte -= 128;
                        if (xbyte < glyphs_extra)
                        {
                            // Codes 128 to 127 + glyphs_extra map to the glyphs after the standard
                            // set.
                            tx += drawGlyph(gc, xbyte + glyphs_std, tx, ty + cy) + char_spacing + extra_horiz;
                        }
                        else
                        {
                            // extended character: drawn as up to two overlaid glyphs
                            int ext = xbyte - glyphs_extra;
                            // Unpacks the high byte, then the low byte, of the glyph pair and
                            // centres each glyph in the composite width. For example, a composite
                            // 6 wide with a glyph 2 wide gives wb = 2.
                            for (int a = 8; a >= 0; a -= 8)
                            {
                                int ny = (extend_map[(ext << 1) + 1] >> a) & 255;

                                if (ny >= 32)//don't draw controls
                                {
                                    if (ny < 128)
                                    {
                                        ny -= 32;
                                    }
                                    else
                                    {
                                        // Byte codes from 128 map past the standard glyphs; for
                                        // example, with glyphs_std 95, code 129 gives 129 - 33 =
                                        // 96.
                                        ny -= (128 - glyphs_std);
                                    }

                                    if (ny < glyphs_all)
                                    {
                                        int wb = (gwidth[glyphs_all + ext] - gwidth[ny])>> 1;
                                        drawGlyph(gc,ny, tx + wb, ty);
                                    }
                                }
                            }

                            // The pen advances by the composite's width, not by either part's
                            // width.
                            tx += gwidth[glyphs_all + ext] + char_spacing + extra_horiz;
                        }
                    }
                }
                else if (measureLine || xbyte == bLF || xbyte == bCR)
                {
                    // Non-LEFT anchors measure from this index to the next break. A break byte
                    // adds nothing, while on the first line the current byte counts, and one
                    // trailing spacing is dropped. For example, "AB" at 7 px per char, with
                    // char_spacing 1 and extra_horiz 0, gives 14 - 1 = 13, so RIGHT at x=200
                    // starts at 187 and HCENTER at 194.
                    if ((layout&Graphics.LEFT)==0)
                    {
                        int ww;
                        int i = xindex;
                        if (xbyte < 32)
                        {
                            ww = 0;
                        }
                        else
                        {
                            ww = cwidth[arr[xindex]&255] + extra_horiz;
                        }
                        while (++i < s_len && arr[i] != bLF && arr[i] != bCR)
                        {
                            ww += cwidth[arr[i]&255] + extra_horiz;
                        }
                        int lineWidth = ww - (char_spacing + extra_horiz);
                        if (lineWidth > maxWidth)
                        {
                            maxWidth = lineWidth;
                        }
                        if ((layout&Graphics.RIGHT)!=0)
                        {
                            tx = x - lineWidth;
                        }
                        else if ((layout&Graphics.HCENTER)!=0)
                        {
                            tx = x - (lineWidth>>1);
                        }
                        else
                        {
                            tx = x;
                        }
                    }
                    else
                    {
                        // LEFT anchors measure the finished line as pen travel, which still
                        // includes the last character's spacing, and keep the largest value.
                        int lineWidth = tx - x;
                        if (lineWidth <= maxWidth)
                        {
                            lineWidth = maxWidth;
                        }
                        maxWidth = lineWidth;
                        tx = x;
                    }

                    // the first line was only measured; now draw it
                    if (measureLine)
                    {
                        measureLine = false;
                        continue;
                    }

                    // Move the draw position to the next line
                    ty += yh;
                    // Running out of box height returns at once, reporting the box height h and
                    // the box width w (not maxWidth) with CANSCROLLDOWN.
                    if (h > 0 && ty >= y + h)
                    {
                        restoreClip (gc);
                        return BOXFONT_CANSCROLLDOWN | status | h | (w << 10);
                    }
                }

                // Move onto the next char in Text
                xindex++;
            }

            // The last line of a LEFT layout has no trailing break, so it is measured here.
            if ((layout&Graphics.LEFT)!=0)
            {
                int lineWidth = tx - x;
                if (lineWidth > maxWidth)
                {
                    maxWidth = lineWidth;
                }
            }

            restoreClip (gc);

            // For example, three lines of yh 12 starting at y give a height of 24 + 12 = 36. When
            // the last line overflows the box, the box height h is reported instead, together with
            // CANSCROLLDOWN.
            result = (h > 0 && ty + yh > y + h) ? (BOXFONT_CANSCROLLDOWN | status | h | (maxWidth << 10))
                    : ((ty + yh - y) | status | (maxWidth << 10));
        }

        return (result);
    }

    // Indexer - returns the character at a given position in a byte array (8-bit string)
    public char charAt (byte[] s, int idx)
    {
        char result;
        // idx counts text characters, so the four header bytes are skipped.
        idx += META;

        // length check
        if (idx < s.length)
        {
            result = (char)(s[idx] & CHARMASK);
            // Bytes at 128 and above sign-extend to 0xFF80 or more. Composite codes are turned
            // back into the Unicode char from their two-byte UTF-8 form; for example, 0xC3A9 gives
            // 0x29 | (0x300 >> 2) = 0xE9.
            if (result >= 128)
            {
                char ext = extend_map[(s[idx] ^ -128) - glyphs_extra<< 1];
                result=(char)(ext&0x3f|(ext&0x1f00)>>2);
            }
        }
        else
        {
            result = 0;
        }
        return (result);
    }

    private static final int CHARMASK=0xffff;
    private static final int  BYTEMASK=0xFF;
    /**
     * count runs from beginIndex to the end of the text.
     */
    public byte[] substring (byte[] s, int beginIndex)
    {
        return substring (s, beginIndex, s.length - (beginIndex + META));
    }

    /**
     * A count of 0 gives an empty array with no header at all, and the whole text returns s
     * itself. Otherwise a new array is built with count clamped to the remaining text; for
     * example, text "HELLO" with beginIndex 1 and count 10 gives "ELLO".
     */
    public byte[] substring (byte[] s, int beginIndex, int count)
    {
        byte[] result;
        if (count == 0)
        {
            result = new byte[0];
        }
        else if (!((beginIndex == 0) &&(count == s.length - META)))
        {
            ByteArrayOutputStream lz = new ByteArrayOutputStream (count + META);

            // A header of four 255 bytes reads as width 32767 in doLinebreaks, so a later wrap at
            // a smaller width first turns existing CRs back into spaces.
            for (int i = 3; i >= 0; i--)
            {
                lz.write (255);
            }
            lz.write (s, beginIndex + META, count>s.length - (beginIndex + META) ? s.length - (beginIndex + META) : count);
            result = lz.toByteArray ();
        }
        else
        {
            result = s;
        }
        return (result);
    }

    static String substring (String s, int beginIndex, int endIndex)
    {
        return s.substring (beginIndex, endIndex);
    }

	void applyColour(int colour)
	{
		applyColour( colour,colour, 0xFF, false);
	}

	void applyColour(int leftColour,int rightColour)
	{
		applyColour( leftColour,rightColour, 0xFF, false);
	}

	void applyColour(int leftColour,int rightColour, int alpha)
	{
		applyColour( leftColour,rightColour, 0xFF, false);
	}
	
	void applyColour(int leftColour,int rightColour, int alpha, boolean bSelected)
	{
		// decodeColour drops the high byte of negative colours, so only a non-negative left colour
		// can carry SHADING_INVERT_FLAG; the right colour's flag is never read.
		int col1 = decodeColour(  leftColour);
		int col2 = decodeColour(  rightColour);

			int r0 = (col1>> 16)&0xFF;
			int g0 = (col1>> 8)&0xFF;
			int b0 = col1&0xFF;
			boolean invert1 = ((( col1) & SHADING_INVERT_FLAG)> 0);
						
			int r1 = (col2 >> 16)&0xFF;
			int g1 = (col2 >> 8)&0xFF;
			int b1 = col2&0xFF;

			// BoxImage fonts get channels scaled as (value + 1) >> 3, so 128 gives 16. They are
			// packed as r<<16 | g<<8 | b, with the invert flag on the left colour only, and sent
			// with 16 blend steps.
			if ( typeOfFont==TYPE_OF_FONT_BOXIMAGE&&HF_BOXIMAGE)
			{
				// reduce to 5 bits per channel
				r0++;
				g0++;
				b0++;
				r0 = (r0>> 3);
				g0 = (g0 >> 3);
				b0 = (b0>> 3);

				r1++;
				g1++;
				b1++;
				r1 = r1>> 3;
				g1 = g1>> 3;
				b1 = b1>> 3;
				int numBlendsL = 16;

				int invertFlag = 0;
				if (invert1) 
				{
					invertFlag = SHADING_INVERT_FLAG; 
				}

				// Before setupBoxFontBoxImage creates the image, the colours go to the static
				// modColoursAtLoad. Afterwards the image's modification list is cleared and
				// modColours is called on it.
				if(iBoxImage==null)
				{
					BoxImage.modColoursAtLoad( (r0 << 16) + invertFlag + (g0 << 8) + b0, (r1 << 16) + (g1 << 8) + b1, 0, alpha, numBlendsL );
				}
				else
				{
					iBoxImage.clearModificationList();
					iBoxImage.modColours( invertFlag + (r0 << 16) + (g0 << 8) + b0, (g1 << 8) + (r1 << 16) + b1, 0, alpha, numBlendsL );
				}
			}
			else
			{
				// Rectangle colours are inverted per channel when flagged, then packed as ARGB.
				// For example, 0x102030 with alpha 0xFF gives 0xFF102030, or 0xFFEFDFCF when
				// inverted.
				if (invert1) 
				{
					b1 = 255-b1;
					g1 = 255-g1;
					r1 = 255-r1;
					b0 = 255-b0;
					g0 = 255-g0;
					r0 = 255-r0;
				}
				
				rectColour = b0 + (g0 << 8) + (r0 << 16) + (alpha << 24);
				rectColour2 = b1 + (g1 << 8) + (r1 << 16) + (alpha << 24);
			}
	}

    private static final boolean noColourLookup = false;

    private void generateColors (InputStream istream, int[][] colors) throws Exception
    {
    }

    /**
     * Puts back the clip recorded by the last saveClip on this instance.
     */
    private void restoreClip (Graphics gc)
    {
        gc.setClip (clipX, clipY, clipW, clipH);
    }

    private void saveClip (Graphics gc)
    {
        // Fills the six clip fields that mergeClip intersects against and restoreClip puts back;
        // clipR and clipB are the exclusive right and bottom edges.
        clipX = gc.getClipX ();
        clipY = gc.getClipY ();
        clipW = gc.getClipWidth ();
        clipH = gc.getClipHeight ();
        clipR = clipX + clipW;
        clipB = clipY + clipH;
    }

    private int clipX, clipY, clipW, clipH, clipR, clipB;

    	// just dump 1 line
	public void drawTextLine(Graphics gc, byte[] arr, int x, int y, int lcode, int[] yoff,int yoff_i,int yoff_len)
	{
		// Draws the whole text along one row: LF, CR and other bytes below 32 are skipped, so text
		// after a break continues on the same row. Only the first line is measured for RIGHT or
		// HCENTER anchors, and this method sets no clip itself.
		int s_len = arr.length;
		int yh = line_spacing + extra_vert;

		if (META < s_len)
		{
			// invalid/redundant
			if (lcode == 0) lcode = Graphics.LEFT | Graphics.TOP;

			if ((lcode & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) y -= getHeight (arr);

			    // vertically-centred
			else if ((lcode & (Graphics.VCENTER)) != 0) y -= getHeight (arr)>>1;

			saveClip (gc);

	                // right-justified or centred
	            	if ((lcode & (Graphics.RIGHT | Graphics.HCENTER)) != 0 && (lcode & Graphics.LEFT) == 0)
	            	{
	            		// Same measurement as in drawText: from the first text byte to the first
	            		// break, minus one trailing spacing.
	            		int ww = cwidth[arr[META] & 255] + extra_horiz;
	            		int j = META;
	            		while (++j < s_len && arr[j] != bLF && arr[j] != bCR)
	            		{
	            			ww += cwidth[arr[j] & 255] + extra_horiz;
	            		}
	            		int lineWidth = ww - (char_spacing + extra_horiz);
	            		if ((lcode & Graphics.RIGHT) != 0)//right aligned
	            		{
	            			x -= lineWidth;
						}
						else if ((lcode & Graphics.HCENTER) != 0)//centered
						{
							x -= lineWidth >> 1;
						}
					}

			int dy = 0;
			int i = META;

			while (i < s_len)
			{
	    			// per-character y offsets, cycled through
	    			int next_i;
	    			// yoff is cycled from yoff_i, one entry per byte including spaces, wrapping to
	    			// 0 at yoff_len. For example, yoff {0,-1,-2,-1} with yoff_len 4 and yoff_i 2
	    			// gives -2, -1, 0, -1, -2 and so on. With a null yoff, dy stays 0.
	    			if(yoff!=null)
	    			{
	    				next_i = yoff_i + 1;
	    				dy = yoff[yoff_i];
	    				if (next_i >= yoff_len)
	    				{
	    					next_i = 0;
	    				}
	    			}
	    			else
	    			{
	    				next_i = yoff_i;
	    			}

				    	int c = arr[i];
	                    c &= 255;
	        // 32 = space (advance)
	                    if (c < 32)
	                    {
	                    }
	                    else if (c == 32)
	                    {
	                    	x += gwidth[0] + char_spacing + extra_horiz;
	                    }
	                    else if (c < 128)
	                    {
	                    	c -= 32;
	                    	x += drawGlyph(gc, c, x, y + dy) + char_spacing + extra_horiz;
	                    }
	                    else
	                    {
	                    	c -= 128;
	                    	if (c < glyphs_extra)
	                    	{
	                    		x += drawGlyph(gc, c + glyphs_std, x, y + dy) + char_spacing + extra_horiz;
	                    	}
	                    	else
	                    	{
	                    		//a double glyph
	                    		int ext = c - glyphs_extra;
	                    		for (int a = 8; a >= 0; a -= 8)
	                    		{
	                    			int ny = (extend_map[(ext << 1) + 1] >> a) & 255;

	                    			if (ny >= 32)//don't draw controls
	                    			{
	                    				if (ny < 128)
	                    				{
	                    					ny = ny - 32;
	                    				}
	                    				else
	                    				{
	                    					ny = ny - (128 - glyphs_std);
	                    				}
	                    				if (ny < glyphs_all)
	                    				{
	                    					// Composite parts are centred in the composite width,
	                    					// as in drawText.
	                    					drawGlyph(gc, ny, ((gwidth[glyphs_all + ext] - gwidth[ny]) >> 1) + x, y + dy);
	                    				}
	                    			}
	                    		}
	                    		x += gwidth[glyphs_all + ext] + char_spacing + extra_horiz;
	                    	}
	                    }

	    		i++;
	    		yoff_i = next_i;
			}
		}
	}

	/**
	 * ARGB colours written by applyColour for the rectangle font type.
	 */
	int rectColour=0x00FFFFFF;
	int rectColour2=0;
    public boolean outlineRects=false;
    
    /**
     * The char's low byte is used directly as a byte code, which matches the font's codes for
     * ASCII characters.
     */
    int charWidth(char c)
    {
        return (cwidth[c&255] + extra_horiz);
    }
    
    /**
     * Returns the glyph's raw width without char_spacing, which callers add. It draws only for the
     * BoxImage type, using the glyph number as the image frame and offsetting y by
     * offsets[glyphNo].
     */
    int drawGlyph(Graphics gc, int glyphNo, int boxx,int boxy)
    {
        
   		int r =gwidth[glyphNo];
   		
   		if(typeOfFont==TYPE_OF_FONT_BOXIMAGE&&HF_BOXIMAGE) 
   		{
    		iBoxImage.draw(gc,boxx,boxy+offsets[glyphNo],glyphNo,0);
 		}
    	
        return (r);
    }

    
    private static void debugout(String s)
    {
	if (BOXFONT_DEBUG) System.out.println(s);
    }

    /*
     * Convert byte array to human-readable String.
     * @param arr The byte array.
     * @param start Start index
     * @param count Number of bytes
     * @return The corresponding String
     */
    private String toString (byte[] arr, final int start, final int count)
    {
        // Bytes below 128 become the same ASCII char. Higher bytes are taken as composite codes
        // and turned back into Unicode from extend_map's UTF-8 form, the same conversion as in
        // charAt.
        char[] chars = new char[count];

        for (int i = count -1; i>= 0; i--)
        {
            if ((arr[start + i] & 0xFF) < 128)
            {
                chars[i] = (char)(arr[start + i] & 0x7F);
            }
            else
            {
                int g = (int)extend_map[(arr[start + i] ^ -128) - glyphs_extra<< 1];
                chars[i] = (char)(((g & 0x1f00) >> 2) | (g & 0x3f));
            }
        }
        return (new String (chars));
    }

    /**
     * Text length with the header excluded.
     */
    public int length (byte[] arr)
    {
        return (arr.length - META);
    }

    /**
	 *	Returns a byte array that represents the rendering of the supplied String.
	 *	Returns NULL if String is NULL.
     *
     *  @param s Input string.
     *  @return The resulting byte[]
	 */
    public byte[] getFromString (String s)
    {
        // A fresh array's header is all zero, so doLinebreaks treats it as never wrapped.
        // Characters the font has no code for stay 0, which no draw method renders.
        byte[] arr;

        if (s==null)
        {
            arr = null;
        }
        else
        {
            int i, j, k;
            int len = s.length ();
            arr = new byte[len + META];
            char[] chars = new char[len];

            s.getChars (0, len, chars, 0);

            for (i = len - 1; i >= 0; i--)
            {
                // Non-ASCII chars are rewritten in chars to their two-byte UTF-8 value (0xE9
                // becomes 0xC3A9) and looked up in extend_map. A hit at entry j/2 gives code 128 +
                // glyphs_extra + j/2; for example, glyphs_extra 10 and j 4 give 140, stored as
                // -116.
                if (chars[i] >= 128)//extended character
                {
                    chars[i] = (char)(0xC080 | chars[i] << 2 & 0x1F00 | chars[i] & 0x3F);
                    for (j = 0, k = (chars_extend << 1); j < k; j += 2)
                    {
                        if (chars[i] == extend_map[j])
                        {
                            arr[i + META] = (byte)((j>>1) - 128 + glyphs_extra);
                            break;
                        }
                    }
                }
                else if (chars[i] < glyphs_std + 32)
                {
			// ASCII codes below 32 + glyphs_std, including LF and CR, are stored unchanged.
			arr[i + META] = (byte)(chars[i] & 0x7F);
                }
            }
        }
        return (arr);
    }

    /**
	 *	Returns a String that represents the rendering of the supplied byte array.
     *
     *  @param arr Input byte array.
     *  @return The resulting String
	 */
    public String toString (byte[] arr)
    {
        return (toString (arr, META, arr.length - META));
    }

    /**
	 *	Set a single character in the supplied byte array.
	 *	Characters the font cannot show are ignored.
     *
     *  @param s          Input byte array.
     *  @param idx        Index to set.
     *  @param charValue  Character to set.
     *  @return The resulting byte array
	 */
    public byte[] setCharAt (byte[] s, int idx,int charValue)
    {
        // An extended char the font lacks leaves the array unchanged. The header is never touched,
        // so cached line breaks stay in place.
        idx += META;
        if (idx < s.length)
        {
            byte ny;

            if ((charValue & CHARMASK) >= 128)
            {
                char x = (char)(0xC080 | charValue << 2 & 0x1F00 | charValue & 0x3F);
                ny = -1;
                for (int j = 0, k = (chars_extend << 1); j < k; j += 2)
                {
                    if (x == extend_map[j])
                    {
                        ny = (byte)((j>>1) - 128 + glyphs_extra);
                        break;
                    }
                }
            }
            else
            {
                ny = (byte)(charValue & 0x7F);
            }
            if (ny != -1) s[idx] = ny;
        }
        return (s);
    }

    /**
	 *	Replace every occurrence of a String in a byte array.
     *
     *  @param arr  Input byte array.
     *  @param in   String to search.
     *  @param out  String to put in its place.
     *  @return a new array, or the same array if nothing was replaced
	 */
    public byte[] replaceX (byte[] arr, String in, String out)
    {
        // A null in gives a null search, for which the byte version returns arr unchanged.
        byte[] ix = getFromString (in);
        byte[] ox = getFromString (out);
        return (replaceX (arr, ix, ox));
    }

    /**
	 *	Replace every occurrence of a byte sequence in a byte array.
	 *	Returns a new array or the same array if nothing was replaced.
     *
     *  @param arr      Input byte array.
     *  @param search   sequence to search.
     *  @param replace  sequence to put in its place.
     *  @return the resulting byte array
	 */
    public byte[] replaceX (byte[] arr, byte[] search, byte[] replace)
    {
        if (arr != null && arr.length != 0 && search != null && search.length != 0)
        {
            int len = arr.length;
            int searchLen = search.length - META;
            ByteArrayOutputStream lz = new ByteArrayOutputStream (len);
            // The output's header is four 255 bytes, which doLinebreaks reads as an uncached
            // width.
            for (int i = META - 1; i >= 0; i--)
            {
                lz.write (-1);
            }
            boolean replaced = false;
            int next;
            for (int i = META; i < len; i = next)
            {
                int matched = 0;
                // After a full match, the replacement text is written, i jumps past the match, and
                // matching restarts there, so back-to-back occurrences are all replaced. For
                // example, "aXbXc" with X replaced by YY gives "aYYbYYc". A partial match writes
                // only arr[i] and resumes at i+1.
                while (i + matched < len && arr[i + matched] == search[matched + META])
                {
                    if (++matched == searchLen)
                    {
                        replaced = true;
                        lz.write (replace, META, replace.length - META);
                        i = matched + i;
                        matched = 0;
                    }
                }
                next = i + 1;
                if (i < len)
                {
                    lz.write (arr[i]);
                }
            }
            // With no match, the original array and its header are returned.
            if (replaced)
            {
                arr = lz.toByteArray ();
            }
        }
        return (arr);
    }

    /**
	 *	Replace a char in a bytearray.
	 *	The array is changed in place; nothing happens if the font cannot show the replacement.
     *
     *  @param arr      Input byte array.
     *  @param search   char to search.
     *  @param replace  char to replace.
     *  @return the same byte array
	 */
    public byte[] replace (byte[] arr, char search, char replace)
    {
        byte ny;

        // The replacement char is turned into its byte code first; if the font has none, arr is
        // left as it is.
        if ((replace & CHARMASK) >= 128)
        {
            char x = (char)(0xC080 | replace << 2 & 0x1F00 | replace & 0x3F);
            ny = -1;
            for (int j = 0, k = (chars_extend << 1); j < k; j += 2)
            {
                if (x == extend_map[j])
                {
                    ny = (byte)((j>>1) - 128 + glyphs_extra);
                    break;
                }
            }
        }
        else
        {
            ny = (byte)(replace & 0x7F);
        }

        if (ny != -1)
        {
            int i = META;
            while (true)
            {
                // _indexOf returns 3 (META - 1) once nothing is left, which ends the loop.
                i = _indexOf (arr, search, i, true);
                if (i < META)
                {
                    break;
                }
                arr[i] = ny;
                i++;
            }
            // invalidate the cached line-break data
            for (i = META - 1; i >= 0; i--)
            {
                arr[i] = -1;
            }
        }
        return (arr);
    }

    // find the size of the String (in lines)
    public int getNumLines (final byte[] arr)
    {
        int i;
        int c = 1;

        // A header-only array gives 0; otherwise the count is one plus each LF or CR, so a CR LF
        // pair counts as two breaks. For example, "A\nB" gives 2.
        if (META >= arr.length)
        {
            return (0);
        }

        for (i = META, c = 1; i < arr.length; i++)
        {
            if (arr[i] == bLF || arr[i] == bCR)
            {
                c++;
            }
        }
        return (c);
    }

    // find the widest line in the String
    int getWidestLine (final byte[] arr)
    {
        int i;
        int n = 0;
        int c = 0;

        // Break bytes start a new sum and add nothing, and the result drops one trailing
        // char_spacing + extra_horiz. For example, lines of 3 and 5 chars at 7 px each, with
        // char_spacing 1, give 35 - 1 = 34.
        for (i = META; i < arr.length; i++)
        {
            if (arr[i] == bLF || arr[i] == bCR)
            {
                c = (c > n ? c : n);
                n = 0;
            }
            else
            {
                n += cwidth[arr[i] & 255] + extra_horiz;
            }
        }
        c = (c > n ? c : n);
        return (c - (char_spacing + extra_horiz));
    }

    /**
	 *	Get the pixel width of a byte[] string (only gets the last line width)
     *
     *  @param arr byte array.
     *  @return width in pixels.
	 */
    public int getWidthLastLine (byte[] arr)
    {
        int i;
        int w = 0;

        i = arr.length;
        if (META < i)
        {
            // Sums backwards from the end of the array to the last LF or CR.
            for (--i; i >= META && (arr[i] != bLF && arr[i] != bCR); i--)
            {
                w += cwidth[arr[i] & 255] + extra_horiz;
            }
            w -= char_spacing + extra_horiz;
        }
        return (w);
    }
    

    /**
	 *	Get the pixel width of a byte[] string (only gets the first line width)
     *
     *  @param arr byte array.
     *  @return width in pixels.
	 */
    public int getWidth (byte[] arr)
    {
        int i;
        int w = 0;

        // Null and header-only arrays give 0. For example, "AB" with cwidth 7, char_spacing 1 and
        // extra_horiz 2 gives (7+2)*2 - 3 = 15.
        if (arr == null) return (0);
        i = META;
        if (i < arr.length)
        {
            while (i < arr.length && arr[i] != bLF && arr[i] != bCR)
            {
                w += cwidth[arr[i] & 255] + extra_horiz;
                i++;
            }
            w -= char_spacing + extra_horiz;
        }
        return (w);
    }

    /**
	 *	Get the pixel width of a single character code
     *
     *  @param charCode character code.
     *  @return width in pixels.
	 */
    int getWidth (byte charCode)
    {
        int ret = 0;
        // Codes 0 to 31 are 0 wide. Codes 32 to 127 index gwidth[code - 32] while below
        // glyphs_std. Negative bytes map through charCode ^ -128 to 0..127, plus glyphs_std,
        // covering the extra glyphs and then the composites; for example, -127 gives
        // gwidth[glyphs_std + 1]. An index past gwidth is caught and gives 0.
        if ((charCode) >= 32 || (charCode) < 0)
        {
            int charCodeCheck = charCode;
            try
            {
                //the high multiples
                charCodeCheck = charCodeCheck&0xFFFFFF80;
                if (charCodeCheck == 0)
                {
                    charCodeCheck = charCode - 32;
                    if (charCodeCheck < glyphs_std)
                    {
                        ret = gwidth[charCodeCheck] + char_spacing;
                    }
                }
                else
                {
                    charCodeCheck = (charCode ^ -128) + glyphs_std;
                    ret = gwidth[charCodeCheck] + char_spacing;
                }
            }
            catch (Exception ex)
            {
                if(BOXFONT_DEBUG) debugout("<>" + charCode);
            }
        }
        return (ret);
    }

    //returns the index of "findMe" in "inThis", or 3 if not found
    private int _indexOf (byte[] inThis, int findMe, int startPos, boolean forward)
    {
        byte code;

        // Extended chars go through the same UTF-8 lookup as in getFromString.
        if ((findMe&CHARMASK) >= 128)
        {
            char x = (char)(0xC080 | findMe << 2 & 0x1F00 | findMe & 0x3F);
            code = 0;
            for (int k = 0, k1 = (chars_extend << 1); k < k1; k += 2)
            {
                if (x == extend_map[k])
                {
                    code = (byte)((k >> 1) - 128 + glyphs_extra);
                    break;
                }
            }
        }
        else
        {
            code = (byte)(findMe & 127);
        }

        // A backward scan stops before index 3, so it never reads the header below it. A startPos
        // outside the scan range returns 3 at once.
        int step = (forward ? 1 : -1);
        int end = (forward ? inThis.length : 3);

        if ((forward && startPos < end) || (!(forward) && startPos > end))
        {
            for (; startPos != end; startPos += step)
            {
                if (code == inThis[startPos])
                {
                    return (startPos);
                }
            }
        }
        return (3);
    }

    /**
     * Get the first index if the supplied char.
     *
     * @param arr The byte array
     * @param search Character
     * @return The first index, negative if not found
     */
    public int indexOf (byte[] arr, int search)
    {
        // Subtracting META turns the sentinel 3 into -1 and array positions into text positions.
        return (_indexOf (arr, search, META, true) - META);
    }

    /**
     * Get the first index if the supplied char starting from a position.
     *
     * @param arr The byte array
     * @param search Character
     * @return The first index, negative if not found
     */
    public int indexOf (byte[] arr, int search, int fromIndex)
    {
        return (_indexOf (arr, search, META + fromIndex, true) - META);
    }

    /**
     * Get the last index of the supplied char.
     *
     * @param arr The byte array
     * @param search Character
     * @return The last index, negative if not found
     */
    public int lastIndexOf (byte[] arr, int search)
    {
        return (_indexOf (arr, search, arr.length - 1, false) - META);
    }

    /**
     * Get the last index of the supplied char starting from a position.
     *
     * @param arr The byte array
     * @param search Character
     * @return The last index, negative if not found
     */
    public int lastIndexOf (byte[] arr, int search, int fromIndex)
    {
        return (_indexOf (arr, search, META + fromIndex, false) - META);
    }

    int lineHeight()
    {
    	return line_spacing + extra_vert;
    }
    
    /**
	 *	Get the row height (pixels) of the specified word-wrapped text, based on current cursor font.
     *
     *  @param v Text to measure.
     *  @return height in pixels.
	 */
    public int getHeight (byte[] v)
    {
        // One line height per line, minus the last line's extra_vert. For example, 3 lines with
        // line_spacing 10 and extra_vert 2 give 36 - 2 = 34. A header-only array gives 0.
        int yb = 0;
        int yo = line_spacing + extra_vert;
        int i = META;
        int len = v.length;

        if (i < len)
        {
            yb = yo;
            while (i < len)
            {
                if (v[i] == bLF || v[i] == bCR)
                    yb += yo;
                i++;
            }
            yb -= extra_vert;
        }
        return (yb);
    }

    public int getHeight ()
    {
        return line_spacing + extra_vert;
    }
    
    /**
	 *	Set the extra horizontal spacing between characters
     *
     *  @param hspace horizontal spacing in pixels.
	 */
    public void setCharSpacing( int hspace)
    {
        // Takes effect on the next measure or draw. Byte strings already wrapped keep their cached
        // breaks, because doLinebreaks keys its cache on width alone.
        extra_horiz = hspace;
    }
    /**
	 *	Convenience method to set the current line spacing (vertical)
     *
     *  @param spacing Line-spacing in pixels.
     *  @return The new line-height of this font.
	 */
    public int setLineSpacing (int spacing)
    {
        return (((extra_vert = spacing) + line_spacing));
    }

    public void setColor(int rgb)
    {
        color = rgb;
    }

    public void setCurrentColor(int index)
    {
        // Without image sets, index 0 gives white on the left and black on the right. Index n uses
        // colourSet[n-1], with element [1] on the left and [0] on the right, masked to 24 bits so
        // no invert flag passes. With image sets, an out-of-range index falls back to image 0.
        if (fntImage == null)
        {
            if (index == 0)
            {
                applyColour(0xFFFFFF, 0);
            }
            else
            {
                applyColour(colourSet[index - 1][1] & 0xFFFFFF, colourSet[index - 1][0] & 0xFFFFFF);
            }
        }
        else
        {
            curShade = (index < 0 || index >= fntImage.length) ? 0 : index;
            glyphs = fntImage[curShade];
        }
    }


    private static final byte bLF    = 10;
    private static final byte bCR    = 13;
    private static final byte bSPACE = (byte)' ';

    // header of a byte string: wrap width (2 bytes), line count, unused
    private static final int META_WIDE_HI = 0;
    /**
     * The width is stored high byte first and read back with the high byte masked to 7 bits, so
     * widths up to 32767 round-trip; the line count keeps only its low 8 bits.
     */
    private static final int META_WIDE_LO = 1;
    private static final int META_LINES   = 2;
    /**
     * Text starts at this index in every byte string; every indexing method adds or subtracts it.
     */
    private static final int META         = 4;
    private static final byte bXTEND = (byte)-128;

    /**
     * A space followed by one of these marks is never recorded as a break point, which keeps the
     * mark on the same line as the word before it.
     */
    private static final boolean nbspBeforePunctuation = true;
    private static final String  nbspPunctuationMarks  = "!?;:@/-";

    /**
     * Break the text into lines no wider than wide_def (replacing spaces by CR).
     * The width and line count are cached in the header of the array.
     *
     * @return the number of lines
     */
    public int doLinebreaks (final byte[] original, final int wide_def)
    {
        int lines;

        if (original != null && original.length > META)
        {
            int text_len = original.length;
            // A header matching wide_def returns the cached line count without scanning.
            int wide = ((original[META_WIDE_HI] & 127) << 8) + (original[META_WIDE_LO] & 255);

            if (wide == wide_def)
            {
                // already broken for this width
                lines = original[META_LINES] & 255;
            }
            else
            {
                // undo the breaks of a previous width
                if (wide != 0)
                {
                    // Every CR becomes a space, including any CR the text held before it was first
                    // wrapped.
                    int i = META;
                    do
                    {
                        if (original[i] == bCR)
                            original[i] = bSPACE;
                    }
                    while (++i < text_len);
                }

                // For each line, cursor sums advance widths until it reaches wide_def, the text
                // ends or an LF is met; lastBreak remembers the latest usable space. For example,
                // width 30 at 7 px per char on "AB CD EF" reaches 35 at D and breaks at the first
                // space, then at the second, giving "AB\rCD\rEF" and 3 lines.
                int lastBreak = 0;
                int lineStart = 0;
                int lpos = META;
                lines = 0;

                while (lpos < text_len)
                {
                    int cursor = 0;
                    int breaker;

                    while (true)
                    {
                        // The width test runs before the next char is added, so cursor ends one
                        // char past the limit and the break falls at the last space seen.
                        if (cursor >= wide_def || lpos >= text_len || original[lpos] == bLF)
                        {
                            breaker = lastBreak;
                            break;
                        }
                        cursor += cwidth[original[lpos] & 255] + extra_horiz;
                        if (original[lpos] == bSPACE)
                        {
                            // A space that itself reaches the width becomes the break, unless a
                            // punctuation mark follows. In that case the scan steps past it and
                            // breaks at the earlier lastBreak.
                            if (cursor >= wide_def)
                            {
                                // a space before punctuation does not break
                                if (lpos + 1 < text_len && nbspPunctuationMarks.indexOf(original[lpos + 1]) != -1)
                                {
                                    lpos++;
                                    continue;
                                }
                                breaker = lpos;
                                break;
                            }
                            if (++lpos < text_len)
                            {
                                if (nbspPunctuationMarks.indexOf(original[lpos]) == -1)
                                {
                                    lastBreak = lpos - 1;
                                }
                                continue;
                            }
                        }
                        lpos++;
                    }

                    int lineEnd;
                    if (cursor >= wide_def)
                    {
                        // breaker must lie after lineStart, because lastBreak may still point into
                        // an earlier line.
                        if (breaker > lineStart)
                        {
                            // Wordbreak
                            original[breaker] = bCR;
                            lineEnd = breaker;
                            lastBreak = breaker;
                        }
                        else
                        {
                            if (BOXFONT_DEBUG) debugout("Word is too long: '" + toString(original, Math.max(lineStart + 1, META), Math.min(lpos, text_len) - Math.max(lineStart + 1, META)) + "'");
                            // break at the next space instead
                            while (lpos < text_len && original[lpos] != bSPACE)
                            {
                                lpos++;
                            }
                            // With no later space, the rest of the text stays one overlong line.
                            if (lpos < text_len)
                            {
                                original[lpos] = bCR;
                                lineEnd = lpos;
                                lastBreak = lpos;
                            }
                            else
                            {
                                lineEnd = lpos;
                                lastBreak = breaker;
                            }
                        }
                    }
                    else
                    {
                        // The line ended at an LF or at the end of the text; lpos points at the
                        // LF, which the next line skips.
                        lineEnd = lpos;
                        lastBreak = breaker;
                    }
                    lineStart = lineEnd;
                    lpos = lineEnd + 1;
                    lines++;
                }

                // Caches the width and line count so that a repeat call with the same width
                // returns at once.
                original[META_WIDE_HI] = (byte)((wide_def >> 8) & 255);
                original[META_WIDE_LO] = (byte)(wide_def & 255);
                original[META_LINES]   = (byte)(lines & 255);
            }
        }
        else
        {
            lines = 0;
        }
        return (lines);
    }

    public int stringWidth (String s)
    {
        // Measures the first line only, as getWidth(byte[]) does.
        return this.getWidth (this.getFromString (s));
    }

    /**
	 *	Crop a String to a specified pixel width.
     *
     *  @param s        Input string
     *  @param width    Max width in pixels
     *  @param overflow text appended when cropped
     *  @return The resulting String
	 */
    public String stringWidthClip (String s, final int width, final String overflow)
    {        
        return (this.getWidthClip (this.getFromString (s), width, overflow));
    }

    /**
	 *	Crop a byte[] to a specified pixels width.
     *
     *  @param arr      Input byte array
     *  @param limit    Max width in pixels
     *  @param overflow text appended when cropped
     *  @return The resulting String
	 */
    public String getWidthClip (final byte[] arr, final int limit, final String overflow)
    {
        // Only the first line is checked; if it fits, the whole text, later lines included, is
        // returned. Null and header-only arrays give null. On overflow, the char that crossed the
        // limit is dropped too and overflow is appended without being measured; for example, a
        // limit of 20 at 7 px per char reaches 21 at the fourth char, so two chars are kept.
        String clipped = null;
        
        if (arr != null)
        {
            int len = arr.length;
            if (META < len)
            {
                int w = 0;
                for (int i = META; (i < len)&&(arr[i] != bLF && arr[i] != bCR); i++)
                {
                	if (w >= limit)
                	{
                        int end = i - 1;
                        if (end < META) end = META;
	                    if (BOXFONT_DEBUG) debugout ("getWidthClip is too long: '" + this.toString (arr, META, end - META) + overflow+"' from "+this.toString (arr, META, len - META)+" , w: "+w+" , c : "+limit);
	                    return (this.toString (arr, META, end - META) + overflow);
                    }
                    w += cwidth[arr[i]&255]+extra_horiz;
                }
                return (this.toString (arr, META, len - META));
            }
        }
        return (clipped);
    }

    /**
     * Joins the two texts behind a fresh header of four 255 bytes, so neither input's cached
     * breaks carry over. Both arrays must be non-null.
     */
    public byte[] concat(byte[] str1, byte[] str2){
        ByteArrayOutputStream lz = new ByteArrayOutputStream(str1.length+str2.length-META);
        for(int i = META-1; i>=0; i--) lz.write(255);
        lz.write(str1, META, str1.length-META);
        lz.write(str2, META, str2.length-META);
        return lz.toByteArray();
    }

    // keep only the RGB part of negative colour values
    int decodeColour( int colour )
    {
    		// For example, 0xFF336699, which is negative, gives 0x336699. Non-negative values keep
    		// their high byte, including SHADING_INVERT_FLAG.
    		if(  colour<0 ) 
    		{
    			int red1 = (((colour>>16)&0xFF)<<16);
    			int green1 = (((colour>>8)&0xFF)<<8);
    			int blue1 = (((colour)&0xFF));
    			
    			return (red1+(green1+blue1));
    		}
    		else
    		{
    			return colour;
    		}
    }

	// random offset of -1, 0 or 1
	private int getJitter ()
	{
		// drawText calls this once per byte when b_RandomJitter is set and uses the result as a
		// vertical offset.
		int i = random.nextInt ();
		i = (i < 0 ? -i : i) % 3;
		i--;
		return (i);
	}
	/**
	 * One random generator per font instance, used only by getJitter.
	 */
	private Random random = new Random ();
}
