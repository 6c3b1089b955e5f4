/*
 * Draws a string as a row of per-character BoxSprites in a given font, placed left to right using
 * each sprite's own width. Layout is lazy: setScale marks the widths stale and setPosition marks
 * the placement stale. draw and getWidth recompute only what is flagged before using it. Empty
 * text creates no sprites, so every loop does nothing.
 */
package c2ma.android.txtfighter.hvga;

import javax.microedition.lcdui.Graphics;

public class SpecialWord extends Globals {

    /**
     * Widths are brought up to date before positions, since placement depends on them.
     */
    public final void draw(Graphics g) {
        if (needsSpread) {
            calcSpread();
        }
        if (needsPosition) {
            setPositions();
        }
        for (int i = 0; i < length; i++) {
            spriteList[i].draw(g);
        }
    }

    /**
     * The width is the sum of the characters' current scaled widths.
     */
    public final int getWidth() {
        if (needsSpread) {
            calcSpread();
        }
        return width;
    }

    public SpecialWord(String text, int id) {
        length = text.length();
        // For empty text spriteList and charWidth stay null and both flags stay false, so layout
        // never runs.
        if (length > 0) {
            spriteList = new BoxSprite[length];
            charWidth = new int[length];

            char cArray[] = text.toCharArray();

            for (int i = 0; i < length; i++) {
                spriteList[i] = new BoxSprite(id, cArray[i]);
            }
            height = Gfx.hfont[id].getHeight();
            needsSpread = true;
            needsPosition = true;
        }
    }

    public final void setAlpha(int alpha) {
        for (int i = 0; i < length; i++) {
            spriteList[i].setAlpha(alpha);
        }
    }

    /**
     * Takes two ARGB colours: characters before index divider get col2 and the rest get col1, with
     * a negative divider treated as 0. For example, divider 3 on "HELLO" tints "HEL" with col2 and
     * "LO" with col1.
     */
    public final void setColours(int col1, int col2, int divider) {

        // colour for characters before the divider
        int a = (col2 >> 24) & 0xFF;
        int r = (col2 >> 16) & 0xFF;
        int g = (col2 >> 8) & 0xFF;
        int b = col2 & 0xFF;
        if (divider < 0) {
            divider = 0;
        }
        int i;
        for (i = 0; i < divider; i++) {
            spriteList[i].setTint(r, g, b);
            spriteList[i].setAlpha(a);
        }

        // colour for the remaining characters
        a = (col1 >> 24) & 0xFF;
        r = (col1 >> 16) & 0xFF;
        g = (col1 >> 8) & 0xFF;
        b = col1 & 0xFF;

        for (; i < length; i++) {
            spriteList[i].setTint(r, g, b);
            spriteList[i].setAlpha(a);
        }
    }

    public final void setPosition(int x, int y, int alignment) {
        xpos = x;
        ypos = y;
        needsPosition = true;
        this.alignment = alignment;
    }

    /**
     * Does nothing when the scale is unchanged; otherwise it rescales each sprite and flags the
     * widths for recalculation.
     */
    public final void setScale(int s) {
        if (s != curScale) {
            curScale = s;
            for (int i = 0; i < length; i++) {
                spriteList[i].setScale(curScale);
            }
            needsSpread = true;
        }
    }

    /**
     * Recomputes each character's width and their sum, and flags repositioning only when the total
     * width changed.
     */
    private void calcSpread() {
        int oldwidth = width;
        width = 0;
        for (int i = 0; i < length; i++) {
            charWidth[i] = spriteList[i].getWidth();
            width += charWidth[i];
        }

        needsSpread = false;
        needsPosition = (oldwidth != width);
    }

    private void setPositions() {
        int x = xpos;
        int y = ypos;

        // 0x20: bottom, 2: vertical centre
        if ((alignment & 0x20) != 0) {
            y -= height;
        } else if ((alignment & 2) != 0) {
            y -= (height >> 1);
        }

        // 8: right, 1: horizontal centre
        if ((alignment & 8) != 0) {
            x -= width;
        } else if ((alignment & 1) != 0) {
            x -= (width >> 1);
        }

        // Each character starts where the previous one ended; with width 60 and horizontal
        // centring at x 100, the first character sits at 70.
        for (int i = 0; i < length; i++) {
            spriteList[i].setPosition(x, y, 0);
            x += charWidth[i];
        }
        needsPosition = false;
    }
    private BoxSprite[] spriteList;
    private int xpos, ypos, width, height, alignment, length, fontID;
    private boolean needsSpread, needsPosition;
    private int[] charWidth;
    private int curScale;
}
