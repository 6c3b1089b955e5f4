/*
 * Builds a drawable sprite from either one frame of an image strip or one printable character of a
 * font, using pixel data stored as 32-bit ARGB ints or as packed 16-bit shorts. A constructor
 * copies the frame size, offsets and source array references, then init sets neutral tint, alpha
 * and scale. setTint and setScale only record values and raise change flags. draw checks those
 * flags, rebuilds the pixel buffer through recreateImage32 or recreateImage16 according to the
 * source format, creates the Image and draws it. Without a call to setPosition the sprite is drawn
 * at 0,0 with anchor 0.
 */
package c2ma.android.txtfighter.wvga;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This class can load an image from a BoxImage, apply transforms like scale, tint, alpha and lazily recreate a renderable image

public class BoxSprite extends Globals{
    
    /**
     * The Image last built from rgbData; it is null until the first draw rebuilds it, and it is
     * dropped at the start of every rebuild.
     */
    private Image bitmap;
    /**
     * Set only when a source pixel array was found; while it is false, init is skipped and draw
     * returns at once, so a sprite whose lookup failed never appears.
     */
    private boolean loaded = false;
    /**
     * True when the image's own int array held this frame, which the constructors try before the
     * shared short table; draw uses it to choose the 32-bit rebuild.
     */
    private boolean data32bit = false;
    
    /** 
    *	These represent values after any scale is applied */
    private int height=0,width=0;
    
    /** Offset from top left of frame to draw image 
     * After any scale is applied
    */
    private int Xoffset=0,Yoffset=0;
    
    /** 
    *	These represent values when the image was loaded 
    *	Without scale applied */
    private int orig_height=0,orig_width=0;
    
    /** Offset from top left of frame to draw image
    * As it was loaded from disk, without any scale applied */
    private int orig_Xoffset=0,orig_Yoffset=0;
    
    /* Draw position */
    private int alignment;
    /**
     * Set by setPosition; draw adds the current Xoffset and Yoffset to it.
     */
    private int xpos,ypos;
    
    /**
     * Buffer handed to createRGBImage; in the unscaled, untinted 32-bit case it is the source
     * array itself, not a copy.
     */
    private int[] rgbData;
    /**
     * Source frame in 16-bit form: bit 0x1000 marks an opaque pixel, and the low three nibbles
     * hold red, green and blue at four bits each.
     */
    private short[] orig_data16;
    /**
     * Source frame as ARGB ints; its alpha byte passes through scaling and tinting unchanged.
     */
    private int[] orig_data32;
    
    /**
     * Tint components scale each channel by value/256, and 255 counts as no tint; curScale is in
     * 1/256 units, so 256 means original size.
     */
    private int tintR,tintG,tintB,curAlpha,curScale;
    /**
     * Setters set these only when a value actually changes, and each rebuild clears them; draw
     * rebuilds while any of them is set.
     */
    private boolean tintChanged, alphaChanged, scaleChanged;
    /**
     * needsTint and needsScaling choose which conversion branch the next rebuild takes.
     */
    private boolean needsTint,needsAlpha,needsScaling;
    
    /** Once image has been generated, this flag is set
     *  it is used to determine if we have an image ready to set a scale to
     **/
    private boolean imageReady = false;
    
    /**
     * Reads frame frameID of Gfx.image[index]. A missing image returns early and leaves loaded
     * false, so the sprite never draws.
     */
    public BoxSprite(int index, int frameID)
    {
        // This constructor loads a single frame from an image
        
        BoxImage boxImage = Gfx.image[index];
        if (boxImage == null) {
            App.debug("BoxSprite: can't create image " + index + ": No BoxImage data");
            return;
        }
        
        // Scaled and original sizes start out equal because the scale starts at 256; image-strip
        // frames have no offset.
        height = orig_height = boxImage.getRealElementHeight(frameID);
        width = orig_width = boxImage.getRealElementWidth(frameID);
        Xoffset = orig_Xoffset = 0;
        Yoffset = orig_Yoffset = 0;
        
        // 32-bit data wins; the shared 16-bit table BoxImage.pixelData is read only when this
        // image has no int array or that frame's entry is null.
        if (boxImage.pixelData_int != null) {
			orig_data32 = boxImage.pixelData_int[frameID];
			if (orig_data32 != null) {
				loaded = true;
				data32bit = true;
			}
		}
		if (!loaded && BoxImage.pixelData != null) {
			orig_data16 = BoxImage.pixelData[frameID];
			if (orig_data16 != null) {
				loaded = true;
			}
		}
        
        // XXX: check for errors loading.
        if (loaded)
            init();
    }
    
    /**
     * Builds a sprite for one glyph of font fontID, looked up in Gfx.hfont. Each failed lookup
     * returns early and leaves the sprite unloaded.
     */
    public BoxSprite(int fontID, char character)
    {
        // Constructor for tiny font rendering.
        
        BoxFont boxFont = Gfx.hfont[fontID];
        if (boxFont == null) {
            App.debug("BoxSprite: can't create image from font " + fontID + ": No Font data");
            return;
        }
        
        BoxImage boxImage = boxFont.iBoxImage;
        if (boxImage == null) {
            App.debug("BoxSprite: can't get image for font " + fontID);
            return;
        }
        // Printable ASCII maps to frames starting at code 32: 'A' (65) gives frame 33. The range
        // check returns before frameID is used, so characters outside 32..127 never index the
        // arrays.
        int frameID = ((int)character-32);
        if ((character < 32) || (character >= 128)) {
            App.debug("BoxSprite: can't use non-standard char:" + character);
            return;
        }
        
        height = orig_height = boxImage.getRealElementHeight(frameID);
        width = orig_width = boxImage.getRealElementWidth(frameID);
        Xoffset = orig_Xoffset = 0;
        // The font's per-glyph vertical offset; when scaling is on, it is scaled together with the
        // size.
        Yoffset = orig_Yoffset = boxFont.offsets[frameID];
        
        if (boxImage.pixelData_int != null) {
			orig_data32 = boxImage.pixelData_int[frameID];
			if (orig_data32 != null) {
				loaded = true;
				data32bit = true;
			}
		}
		if (!loaded && BoxImage.pixelData != null) {
			orig_data16 = BoxImage.pixelData[frameID];
			if (orig_data16 != null) {
				loaded = true;
			}
		}
        
        // XXX: check for errors loading.
        if (loaded)
            init();
    }
    
	/**
	 * Full tint, full alpha and scale 256 make the first rebuild reproduce the frame unchanged.
	 * The change flags can start false because imageReady being false already forces that first
	 * rebuild.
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
    
    /**
     * Converts the 16-bit source into ARGB ints, with nearest-neighbour scaling when needsScaling
     * is set and a per-channel tint when needsTint is set, then builds the Image from the result.
     */
    private void recreateImage16()
    {
        int y,x,i;
        int yCounter, xCounter;
        int stepX,stepY,x16,y16;
        
        // The old Image reference is released and App.gc() is called before the new buffers are
        // allocated.
        if (bitmap != null) {
            bitmap = null;
            App.gc();
        }
        
        // Scaled size is orig * curScale / 256, with a minimum of 1: a 40-pixel frame at scale 128
        // gives 20, and at scale 3 it gives 0, which is raised to 1.
        if (needsScaling) {
            // Resize
            width = (orig_width * curScale) >> 8;
            if (width < 1)
                width = 1;
            
            height = (orig_height * curScale) >> 8;
            if (height < 1)
                height = 1;
            
            Yoffset = (orig_Yoffset * curScale) >> 8;
            Xoffset = (orig_Xoffset * curScale) >> 8;
            
            rgbData = new int[width*height];
            
            // Source pixels per output pixel in 8.8 fixed point: 40 source columns over 20 output
            // columns gives 512, that is two source columns per output column.
            stepX = ((orig_width<<8)/width);
            stepY = ((orig_height<<8)/height);
            
            // Starting at half a step samples near each output pixel's centre: with step 512 the
            // counters run 256, 768, 1280 and pick columns 1, 3, 5. xCounter restarts on every
            // row, while yCounter carries over from row to row.
            yCounter = (stepY>>1);
            
            if ((!needsTint) && (!needsAlpha)) {
                // Resize only
                for (y=0; y<height; y++) {
                    i = y*width;
                    
                    y16 = (yCounter>>8) * orig_width;
                    yCounter += stepY;
                    
                    xCounter = (stepX>>1);
                    for (x=0;x<width;x++) {
                        x16 = xCounter>>8;
                        xCounter += stepX;
                        
                        int orig_rgb = orig_data16[x16+y16];
                        // A pixel without the 0x1000 bit becomes 0, which is fully transparent
                        // because createRGBImage is told to process alpha.
                        if ((orig_rgb & 0x01000) == 0) {
                            rgbData[i+x] = 0; // = alpha @ 0, black = 0
                        } else {
                        
                            int r4  = orig_rgb & 0x0F00;
                            int g4  = orig_rgb & 0x00F0;
                            int b4  = orig_rgb & 0x000F;
                            
                            // Each 4-bit channel is widened to 8 bits by repeating its nibble: red
                            // 0x0A00 becomes 0x0A0000 | 0xA00000 = 0xAA0000, green 0x00A0 becomes
                            // 0xAA00 and blue 0xA becomes 0xAA.
                            int r8 = ((r4 << 8) | (r4 << 12));
                            int g8 = ((g4 << 4) | (g4 << 8));
                            int b8 = ((b4 << 4) | (b4) );
                            
                            
                            rgbData[i+x] = 0xFF000000 | r8 | g8 | b8;	// alpha = 255
                        
                        }
                    }
                }
            
            } else {
                // resize + tint
                for (y=0; y<height; y++) {
                    i = y*width;
                    
                    y16 = (yCounter>>8) * orig_width;
                    yCounter += stepY;
                    
                    xCounter = (stepX>>1);
                    for (x=0;x<width;x++) {
                        x16 = xCounter>>8;
                        xCounter += stepX;
                        
                        int orig_rgb = orig_data16[x16+y16];
                        if ((orig_rgb & 0x01000) == 0) {
                            rgbData[i+x] = 0;
                        } else {
                        
                            // Tint on RGB components separately
                            int red = (orig_rgb & 0x0F00);
                            // The red nibble is widened to a byte (0xA to 0xAA) and multiplied by
                            // tintR, and the top byte of the product is kept in bits 8-15: 0xAA *
                            // 128 = 0x5500. It is later shifted up 8 into the red position.
                            red = (((red >> 4) | (red >> 8)) * tintR) & 0xFF00;
                            int green = (orig_rgb & 0x00F0);
                            // Green's widened byte times tintG lands directly in bits 8-15; blue
                            // gets the same product and is shifted down by 8 when the pixel is
                            // assembled.
                            green = (((green | (green >> 4))) * tintG) & 0xFF00;
                            int blue = (orig_rgb & 0x000F);
                            blue = (((blue | (blue << 4 ))) * tintB) & 0xFF00;
                            
                            rgbData[i+x] = ((red << 8) | green | (blue >> 8)) | 0xFF000000; // alpha = 255
                        
                        }
                    }
                }
            }
            
        } else {
            // Non-resize variants
            
            if ((!needsTint) && (!needsAlpha)) {
                // Keep orig size
                width = orig_width;
                height = orig_height;
                
                rgbData = new int[width*height];
                
                for (i=0; i<width*height; i++) {
                    
                    int orig_rgb = orig_data16[i];
                    if ((orig_rgb & 0x01000) == 0) {
                        rgbData[i] = 0; // = alpha @ 0, black = 0
                    } else {
                    
                        int r4  = orig_rgb & 0x0F00;
                        int g4  = orig_rgb & 0x00F0;
                        int b4  = orig_rgb & 0x000F;
                        
                        int r8 = ((r4 << 8) | (r4 << 12));
                        int g8 = ((g4 << 4) | (g4 << 8));
                        int b8 = ((b4 << 4) | (b4) );
                        
                        
                        rgbData[i] = 0xFF000000 | r8 | g8 | b8;	// alpha = 255
                    
                    }
                }
            
            } else {
                // Keep orig size + tint
                width = orig_width;
                height = orig_height;
                
                rgbData = new int[width*height];
                
                for (i=0; i<width*height; i++) {
                    int orig_rgb = orig_data16[i];
                    if ((orig_rgb & 0x01000) == 0) {
                        rgbData[i] = 0;
                    } else {
                    
                        // Tint on RGB components separately
                        int red = (orig_rgb & 0x0F00);
                        red = (((red >> 4) | (red >> 8)) * tintR) & 0xFF00;
                        int green = (orig_rgb & 0x00F0);
                        green = (((green | (green >> 4))) * tintG) & 0xFF00;
                        int blue = (orig_rgb & 0x000F);
                        blue = (((blue | (blue << 4 ))) * tintB) & 0xFF00;
                        
                        rgbData[i] = ((red << 8) | green | (blue >> 8)) | 0xFF000000; // alpha = 255
                    
                    }
                }
            }
        }
        
		// Passing true makes the alpha byte decide transparency. Clearing the flags afterwards
		// stops draw from rebuilding again until a setter records a change.
		bitmap = Image.createRGBImage(rgbData, width, height, true);
        tintChanged = false;
        alphaChanged = false;
        scaleChanged = false;
        imageReady = true;
    }
    
    /**
     * Same flow as recreateImage16, but the source is already ARGB, so pixels are copied, or
     * tinted with their alpha kept, and no channel widening is needed.
     */
    private void recreateImage32()
    {
        int y,x,i;
        int yCounter, xCounter;
        int stepX,stepY,x16,y16;

        if (bitmap != null) {
            bitmap = null;
            App.gc();
        }
        
        if (needsScaling) {
            // Resize
            width = (orig_width * curScale) >> 8;
            if (width < 1)
                width = 1;
            
            height = (orig_height * curScale) >> 8;
            if (height < 1)
                height = 1;
            
            Yoffset = (orig_Yoffset * curScale) >> 8;
            Xoffset = (orig_Xoffset * curScale) >> 8;
            
            rgbData = new int[width*height];
            
            stepX = ((orig_width<<8)/width);
            stepY = ((orig_height<<8)/height);
            
            // Uses the same 8.8 nearest-neighbour stepping as the 16-bit path; the tint test is
            // repeated for every row.
            for (y=0, yCounter = (stepY>>1); y<height; y++) {
                i = y*width;

                y16 = (yCounter >> 8) * orig_width;
                yCounter += stepY;

                xCounter = (stepX>>1) ;

                if ((!needsTint) && (!needsAlpha)) {

                    // Resize only
                    for (x=0;x<width;x++) {
                        x16 = xCounter >> 8;
                        xCounter += stepX;


                        rgbData[i + x] = orig_data32[x16 + y16];
                    }
                }  else {
                    
                    // resize & tint
                    for (x=0;x<width;x++) {
                        x16 = xCounter >> 8;
                        xCounter += stepX;
                      
                        int pix = orig_data32[x16 + y16];

                        // Red is moved to bits 8-15, and multiplying by tintR leaves the result's
                        // top byte in bits 16-23: red 0xAA at tint 128 gives 0xAA00 * 128 =
                        // 0x550000.
                        int red = ((pix & 0xFF0000)>>8) * tintR;
                        red &= 0xFF0000;
                      
                        int green = ((pix & 0x00FF00)>>8) * tintG;
                        green &= 0xFF00;

                        // Blue is multiplied while still in the low byte and then shifted down 8:
                        // 0xAA * 128 >> 8 = 0x55.
                        int blue = (pix & 0x0000FF) * tintB;
                        blue = (blue >> 8) & 0xFF;
                              
                        // The source alpha byte is kept, so transparent pixels stay transparent
                        // whatever the tint.
                        rgbData[i + x] = (pix & 0xFF000000) | red | green | blue;
                    }
                }
            }


        } else {
            // Non-resize variants

            if ((!needsTint) && (!needsAlpha)) {
                // Neither the array nor the size is touched. width and height keep the original
                // size set by the constructor, or restored by a scaling pass at 256, which
                // setScale forces when returning to 256.
                rgbData = orig_data32;
            } else {

                // Keep orig size + tint
                width = orig_width;
                height = orig_height;

                rgbData = new int[width*height];

                for (i=0; i<width*height; i++) {
                    int pix = orig_data32[i];
                            
                    int red = ((pix & 0xFF0000)>>8) * tintR;
                    red &= 0xFF0000;

                    int green = ((pix & 0x00FF00)>>8) * tintG;
                    green &= 0xFF00;

                    int blue = (pix & 0x0000FF) * tintB;
                    blue = (blue >> 8) & 0xFF;

                    rgbData[i] = (pix & 0xFF000000) | red | green | blue;
                }
            }
        }

        bitmap = Image.createRGBImage(rgbData, width, height, true);
        tintChanged = false;
        alphaChanged = false;
        scaleChanged = false;
        imageReady = true;
    }
    
    /**
     * Recomputes the scaled width from curScale so callers get the right value before draw has
     * rebuilt the image; otherwise it returns the stored width.
     */
    public final int getWidth() {
        if (needsScaling) {
            // Resize
            width = (orig_width * curScale) >> 8;
            if (width < 1)
                width = 1;
        }
        return width;
    }
    
    /**
     * alignment is passed as the anchor argument of drawImage.
     */
    public final void setPosition(int x, int y, int alignment) { xpos = x; ypos = y; this.alignment = alignment; }
    
    /**
     * Only a real change sets tintChanged, so repeating the same tint causes no rebuild. needsTint
     * stays on while any component differs from 255, so setTint(255,255,255) after a tint rebuilds
     * once through the plain branch.
     */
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
        needsTint = (tintR != 0xFF) | (tintG != 0xFF) | (tintB != 0xFF);
    }
    
    /**
     * Stores alpha without raising alphaChanged, so no rebuild follows; draw passes the value to
     * the Graphics colour.
     */
    public final void setAlpha(int a) { curAlpha = a; }
    
    /** Scale is expressed in 1/256 units where 256 is original/no scale */
    public final void setScale(int scale) {
    
        if (scale != curScale) {
            curScale = scale;
            scaleChanged = true;
        }
        
        // needsScaling also follows scaleChanged. Going back to 256 from another scale therefore
        // still takes the scaling branch once, restoring width, height and offsets to their
        // original values; a later setScale(256) after that rebuild clears it.
        needsScaling = (curScale != 256) | scaleChanged;
        
    }
    
    /**
     * Draws the current frame, rebuilding the image first when needed; an unloaded sprite draws
     * nothing.
     */
    public final void draw(Graphics gc)
    {
        if (loaded) {
            // Rebuilding is lazy: it happens on the first draw and after any flagged change, so
            // setters called several times between draws cost a single rebuild.
            if ((!imageReady) || tintChanged |alphaChanged |scaleChanged) {
                if(data32bit){
					recreateImage32();
                }
                else{
					recreateImage16();
                }
            }
        } else {
            return;
        }

        // Alpha is shifted into the top byte of the colour set before drawing, and the colour is
        // reset to black afterwards so later drawing with this Graphics does not inherit it.
        gc.setColor(curAlpha << 24);
        
        // The anchor point is the position plus the scaled offsets.
        if (bitmap != null)
        gc.drawImage(bitmap,xpos + Xoffset,ypos + Yoffset,alignment);

        gc.setColor(0, 0, 0);
    }
}
