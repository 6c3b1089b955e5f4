/*
 * Draws a string as a row of per-character BoxSprite glyphs from one font, laid out left to right
 * by each glyph's width. Layout is lazy: setScale marks the total width stale and setPosition
 * marks the glyph positions stale. Draw, or getWidth, recomputes only what is stale before use.
 */
package c2ma.android.txtfighter.wvga;

import javax.microedition.lcdui.Graphics;

public class SpecialWord extends Globals
{
	/**
	 * An empty string leaves the arrays null and both flags false, so draw draws nothing and
	 * getWidth returns 0.
	 */
	public SpecialWord(String s, int fontID)
	{
		length = s.length();
		if (length > 0)
		{
			this.spriteList = new BoxSprite[length];
			this.charWidth = new int[length];
			char[] cs = s.toCharArray();
			for (int i = 0; i < length; i++)
				this.spriteList[i] = new BoxSprite(fontID, cs[i]);
				
			height = Gfx.hfont[fontID].getHeight();
			
			needsSpread = true;
			needsPosition = true;
		}
	}
	
   /**
    * Sums the glyph widths and caches each one; positions are laid out again only when the total
    * width changed.
    */
   private void calcSpread()
   {
      int old_width = width;
      width = 0;
      for (int i = 0; i < length; i++)
      {
         int child_width = spriteList[i].getWidth();
         charWidth[i] = child_width;
         width += child_width;
      }
      needsSpread = false;
      needsPosition = (old_width != width);
   }

   private void setPositions()
   {
      int cur_x = xpos;
      int cur_y = ypos;
      // The alignment bits match the MIDP Graphics anchors: RIGHT (8) and HCENTER (1) shift left,
      // and BOTTOM (0x20) and VCENTER (2) shift up. For example, width 60 at x 100 with HCENTER
      // starts at 70.
      if ((alignment & 8) != 0)
         cur_x -= width;
      else if ((alignment & 1) != 0)
         cur_x -= (width >> 1);
      if ((alignment & 0x20) != 0)
         cur_y -= height;
      else if ((alignment & 2) != 0)
         cur_y -= (height >> 1);
      for (int i = 0; i < length; i++)
      {
         spriteList[i].setPosition(cur_x, cur_y, 0);
         cur_x += charWidth[i];
      }
      needsPosition = false;
   }
	public final void draw(Graphics g)
   {
		if (this.needsSpread) calcSpread();
		if (this.needsPosition) setPositions();
		for (int i = 0; i < this.length; i++)
			this.spriteList[i].draw(g);
   }

   public final int getWidth()
   {
      if (this.needsSpread) calcSpread();
      return this.width;
	}
	public final void setAlpha(int alpha)
	{
		for (int i = 0; i < this.length; i++)
         this.spriteList[i].setAlpha(alpha);
	}

   /**
    * Tints the first switch_point glyphs with uc_color and the rest with lcColor, each given as
    * ARGB. A negative switch_point is treated as 0, and it must not exceed the length.
    */
   public final void setColours(int lcColor, int uc_color, int switch_point)
   {
      int alpha   = (uc_color >> 24) & 0xff;
      int red     = (uc_color >> 16) & 0xff;
      int green   = (uc_color >> 8) & 0xff;
      int blue    = uc_color & 0xff;
      if (switch_point < 0) switch_point = 0;
      for (int i = 0; i < switch_point; i++)
      {
         this.spriteList[i].setTint(red, green, blue);
         this.spriteList[i].setAlpha(alpha);
      }
      alpha   = (lcColor >> 24) & 0xff;
      red     = (lcColor >> 16) & 0xff;
      green   = lcColor >> 8 & 0xff;
      blue    = lcColor & 0xff;
      for (int i = switch_point; i < this.length; i++)
      {
         this.spriteList[i].setTint(red, green, blue);
         this.spriteList[i].setAlpha(alpha);
      }
   }
	public final void setPosition(int x, int y, int alignment)
   {
      this.xpos = x;
      this.ypos = y;
      this.alignment = alignment;
      this.needsPosition = true;
	}
	/**
	 * Rescales the glyphs only when the scale changes, and forces the width to be recounted.
	 */
	public final void setScale(int scale)
   {
      if (scale != this.curScale)
      {
         this.curScale = scale;
         for (int i = 0; i < this.length; i++)
            this.spriteList[i].setScale(scale);
         this.needsSpread = true;
      }
	}

   private boolean needsSpread, needsPosition;
	private int xpos, ypos, alignment, curScale;
	private BoxSprite[] spriteList;
	private int fontID;
	private int width, height;
	private int length;
	private int[] charWidth;
}
