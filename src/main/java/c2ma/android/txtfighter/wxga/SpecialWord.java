/*
 * Draws a string as a row of per-character BoxSprite objects, placed from an anchor point
 * according to Graphics alignment flags. Two dirty flags defer the work: needsSpread re-measures
 * widths after a scale change, and needsPosition re-places sprites after a move or a width change.
 * draw and getWidth act on these flags lazily. An empty string builds no arrays, so every loop
 * runs zero times.
 */
package c2ma.android.txtfighter.wxga;

import javax.microedition.lcdui.Graphics;

public class SpecialWord extends Globals {
	
	/**
	 * One sprite per character, in string order; charWidth keeps each sprite's width from the last
	 * calcSpread.
	 */
	private BoxSprite[] spriteList;
	private int[] charWidth;
	private int length;
	private int xpos;
	private int ypos;
	private int alignment;
	private int width;
	private boolean needsSpread;
	private boolean needsPosition;
	private int fontID;
	private int height;
	private int curScale;
	
	public SpecialWord(String s, int font) {
		this.length = s.length();
		if (length > 0) {
			this.spriteList = new BoxSprite[length];
			this.charWidth = new int[length];
			int i = 0;
			char[] cbuf = s.toCharArray();
			// Get graphics for chars
			for (i = 0; i < this.length; i++) {
				this.spriteList[i] = new BoxSprite(font, cbuf[i]);
			}			
			this.height = Gfx.hfont[font].getHeight();
			
			this.needsSpread = true;
			this.needsPosition = true;
		}
	}
	
	/**
	 * Sums per-character widths into width, so widths 10, 12 and 8 give 30. Positions are redone
	 * only when the total changes, because drag is always false here.
	 */
	private void calcSpread() {
		boolean drag = false;
		// Store old width
		int oldWidth = this.width;
		// Get new widths of each char.
		this.width = 0;
		for (int i = 0; i < this.length; i++) {
			charWidth[i] = spriteList[i].getWidth();
			
			width += charWidth[i];
		}
		
		this.needsSpread = false;
		this.needsPosition = (oldWidth != this.width) ? true : drag;
	}
	
	/**
	 * Lays characters out left to right from the anchor. RIGHT takes precedence over HCENTER and
	 * BOTTOM over VCENTER. For example, xpos 100, width 30 and HCENTER start the first character
	 * at 85.
	 */
	private void setPositions() {
		int x = this.xpos;
		int y = this.ypos;

		if ((this.alignment & Graphics.RIGHT) != 0) {
			x -= this.width;
		}
		else if ((alignment & Graphics.HCENTER) != 0) {
			x -= (this.width >> 1);
		}
		
		if ((this.alignment & Graphics.BOTTOM) != 0) {
			y -= this.height;
		}
		else if ((this.alignment & Graphics.VCENTER) != 0) {
			y -= (this.height >> 1);
		}
		
		for (int i = 0; i < this.length; i++) {
			this.spriteList[i].setPosition(x, y, 0);
			
			x += charWidth[i];
		}
		
		this.needsPosition = false;
	}
	
	/**
	 * calcSpread must run before setPositions, because positions use the widths it computes.
	 */
	public final void draw(Graphics gfx) {
		if (this.needsSpread) {
			calcSpread();
		}

		if (this.needsPosition) {
			setPositions();
		}
	  
		for (int i = 0; i < this.length; i++) {
			spriteList[i].draw(gfx);
		}
	}
	
	public final int getWidth() {
		if (this.needsSpread) {
			calcSpread();
		}
		return this.width;
	}
	
	public final void setAlpha (int a) {
		for (int i = 0; i < this.length; i++) {
			this.spriteList[i].setAlpha(a);
		}
	}
	
	/**
	 * The first headChars characters take headColour and the rest take mainColour. Both are ARGB,
	 * and a negative count is treated as 0.
	 */
	public final void setColours(int mainColour, int headColour, int headChars) {
		int ca = (headColour >> 24) & 0xFF;
		int cr = (headColour >> 16) & 0xFF;
		int cg = (headColour >> 8) & 0xFF;
		int cb = (headColour) & 0xFF;
		
		if (headChars < 0) {
			headChars = 0;
		}
		
		int i;
		for (i = 0; i < headChars; i++) {
			this.spriteList[i].setTint(cr, cg, cb);
			this.spriteList[i].setAlpha(ca);
		}		
		
		ca = (mainColour >> 24) & 0xFF;
		cr = (mainColour >> 16) & 0xFF;
		cg = (mainColour >> 8) & 0xFF;
		cb = (mainColour) & 0xFF;
		
		
		// i carries on from headChars, so the main colour covers the remaining characters.
		for (; i < this.length; i++) {
			this.spriteList[i].setTint(cr, cg, cb);
			this.spriteList[i].setAlpha(ca);
		}
	}
	
	public final void setPosition(int x, int y, int a) {
		this.xpos = x;
		this.ypos = y;
		this.alignment = a;
		this.needsPosition = true;
	}
	
	/**
	 * An unchanged scale returns early. Otherwise widths are marked stale, and the next draw or
	 * getWidth re-measures them.
	 */
	public final void setScale(int scale) {
		if (scale == this.curScale) {
			return;
		}
		
		this.curScale = scale;
		for (int i = 0; i < this.length; i++) {
			this.spriteList[i].setScale(scale);
		}
		this.needsSpread = true;
	}	
}
