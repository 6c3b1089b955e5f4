/*
 * Draws a word with one BoxSprite per character of the given font. Total and per-character widths
 * are cached by calcSpread, and sprite positions are laid out by setPositions. Both run lazily in
 * draw or getWidth, controlled by the needsSpread and needsPosition flags. setScale marks the
 * widths stale and setPosition marks the layout stale. An empty word leaves length at 0, so the
 * loops do nothing.
 */
package c2ma.android.txtfighter.qvga;

import javax.microedition.lcdui.Graphics;

public class SpecialWord extends Globals
{
    private BoxSprite[] spriteList;
    private int[] charWidth;
    private int fontID, length;
    private int width, height;
    /**
     * Dirty flags. needsSpread makes widths be recomputed, and needsPosition makes sprites be laid
     * out again.
     */
    private boolean needsSpread, needsPosition;
    private int xpos, ypos;
    private int alignment;
    private int curScale;

    
    public SpecialWord( String word, int font )
    {
        length = word.length();
        if (length > 0)
        {
            this.spriteList = new BoxSprite[length]; 
            this.charWidth = new int[length]; 
            char[] chars = word.toCharArray();
            for (int i = 0; i < length; i++)
            {
                this.spriteList[i] = new BoxSprite( font, chars[i] ); 
            }
            this.height = Gfx.hfont[font].getHeight();
            this.needsSpread = true;
            this.needsPosition = true;
        }
    }

    /**
     * Re-reads each sprite's width into charWidth and sums them. It then overwrites needsPosition
     * with whether the total changed.
     */
    private void calcSpread()
    {
        int tmp = this.width;
        this.width = 0;
        for (int i = 0; i < this.length; i++)
        {
            int w = this.spriteList[i].getWidth();
            this.charWidth[i] = w;
            this.width += w;
        }
        this.needsSpread = false;
        this.needsPosition = (tmp != this.width);
    }

    /**
     * Shifts the anchor by the alignment bits and then places the characters left to right using
     * the cached widths. For example, a width of 60 with HCENTER at x 100 starts at 70. It relies
     * on charWidth, which draw makes sure calcSpread has filled first.
     */
    private void setPositions()
    {
        int xPos = this.xpos;
        int yPos = this.ypos;
        if ((this.alignment & Graphics.RIGHT) != 0)
        {
            xPos -= this.width;
        }
        else if ((this.alignment & Graphics.HCENTER) != 0)
        {
            xPos -= this.width>>1;
        }
        if ((this.alignment & Graphics.BOTTOM) != 0)
        {
            yPos -= this.height;
        }
        else if ((this.alignment & Graphics.VCENTER) != 0)
        {
            yPos -= this.height>>1;
        }
        for (int i = 0; i < this.length; i++)
        {
            this.spriteList[i].setPosition(xPos, yPos, 0);
            xPos += this.charWidth[i];
        }
        this.needsPosition = false;

    }
    
    public final void draw( Graphics g )
    {
        if (this.needsSpread)
        {
            this.calcSpread();
        }
        if (this.needsPosition)
        {
            this.setPositions();
        }
        for (int i = 0; i < this.length; i++)
        {
            this.spriteList[i].draw(g);
        }
    }
    
    public final int getWidth()
    {
        if (this.needsSpread)
        {
            this.calcSpread();
        }
        return this.width;
    }
    
    public final void setAlpha( int alpha )
    {
        for (int i = 0; i < this.length; i++)
        {
            this.spriteList[i].setAlpha( alpha );
        }
    }
    
    // characters before idx take col2, the rest take col1
    public final void setColours( int col1, int col2, int idx )
    {
        // Each colour is ARGB, split into bytes: the alpha byte goes to setAlpha and the RGB bytes
        // to setTint.
        int col2_A = (col2>>24)&0xFF;
        int col2_R = (col2>>16)&0xFF;
        int col2_G = (col2>> 8)&0xFF;
        int col2_B = (col2    )&0xFF;
        // A negative idx is clamped to 0, so every character takes col1.
        if (idx < 0) idx = 0;
        for (int i = 0; i < idx; i++)
        {
            this.spriteList[i].setTint( col2_R, col2_G, col2_B );
            this.spriteList[i].setAlpha( col2_A );
        }
        {
            int col1_A = (col1>>24)&0xFF;
            int col1_R = (col1>>16)&0xFF;
            int col1_G = (col1>> 8)&0xFF;
            int col1_B = (col1    )&0xFF;
            for (int i = idx; i < this.length; i++)
            {
                this.spriteList[i].setTint( col1_R, col1_G, col1_B );
                this.spriteList[i].setAlpha( col1_A );
            }
        }
    }
    
    public final void setPosition( int xpos, int ypos, int alignment )
    {
        this.xpos = xpos;
        this.ypos = ypos;
        this.alignment = alignment;
        this.needsPosition = true;
    }
    
    /**
     * Does nothing when the scale is unchanged; otherwise widths are recomputed at the next draw
     * or getWidth.
     */
    public final void setScale( int newScale )
    {
        if (newScale != this.curScale)
        {
            this.curScale = newScale;
            for (int i = 0; i < this.length; i++)
            {
                this.spriteList[i].setScale( newScale );
            }
            this.needsSpread = true;
        }
    }
    
}
