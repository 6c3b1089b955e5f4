/*
 * Draws a text label as one BoxSprite per character, laid out left to right from an aligned anchor
 * point. calcSpread caches character widths and setPositions turns them into sprite positions. Two
 * dirty flags let draw and getWidth redo that work only after setScale or setPosition change
 * something. setColours and setAlpha write straight to the sprites, and an empty label creates no
 * sprites, so draw renders nothing.
 */
package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;

public class SpecialWord extends Globals
{
	private BoxSprite[] spriteList;

	private int xpos;
	private int ypos;
	private int alignment;

	private int[] charWidth;

	private boolean needsSpread;
	private boolean needsPosition;

	private int width;
	private int height;

	private int curScale;

	private int length;
	private int fontID;

	public SpecialWord(final String label, final int fontID)
	{
		length = label.length();
		if (length > 0)
		{
			int i;
			spriteList = new BoxSprite[length];
			charWidth = new int[length];

			char[] charlist = label.toCharArray();

			for (i = 0; i < length; i++)
			{
				spriteList[i] = new BoxSprite(fontID, charlist[i] );
			}

			height = Gfx.hfont[fontID].getHeight();

			needsSpread = true;
			needsPosition = true;

		}



	}

	private void calcSpread()
	{
		boolean changed = false;
		int oldWidth = width;

		width = 0;

		for(int i = 0; i < length; i++)
		{
			charWidth[i] = spriteList[i].getWidth();
			width += charWidth[i];
		}

		needsSpread = false;
		// Positions are redone only when the total width changed; a rescale that keeps the width
		// keeps the old positions.
		needsPosition = (oldWidth != width);
	}


	private void setPositions()
	{
		int startx = xpos;
		int starty = ypos;

		// right
		if ((alignment & 8) != 0)
		{
			// Right alignment (bit 8) wins over horizontal centre (bit 1); e.g. xpos 100 with
			// width 40 starts at 60.
			startx -= width;
		}
		// horizontal centre
		else if ((alignment & 1) != 0)
		{
			startx -= (width >> 1);
		}

		// bottom
		if ((alignment & 0x20) != 0)
		{
			// Bottom (bit 0x20) wins over vertical centre (bit 2); height comes from the font and
			// ignores scale.
			starty -= height;
		}
		// vertical centre
		else if ((alignment & 2) != 0)
		{
			starty -= (height >> 1);
		}

		int x = startx;

		for (int i = 0; i < length; i++)
		{
			spriteList[i].setPosition(x, starty, 0);
			x += charWidth[i];
		}

		needsPosition = false;
	}



	public final void draw(final Graphics g)
	{
		if (needsSpread)
		{
			calcSpread();
		}

		if (needsPosition)
		{
			setPositions();
		}

		int i;
		for(i = 0; i < length; i++)
		{
			spriteList[i].draw(g);
		}
	}

	public final int getWidth()
	{
		if (needsSpread)
		{
			calcSpread();
		}
		return width;
	}

	public final void setAlpha(final int alpha)
	{
		for(int i = 0; i < length; i++)
		{
			spriteList[i].setAlpha(alpha);
		}
	}


	public final void setColours(final int bottom, final int top, final int split)
	{
		int a1 = (top >> 24) & 255;
		int r1 = (top >> 16) & 255;
		int g1 = (top >> 8) & 255;
		int b1 = top & 255;

		int i;
		int startIndex = split;
		// Characters before split take the top colour, the rest the bottom; a negative split gives
		// every character the bottom colour. Each ARGB int is split into alpha and RGB bytes.
		if (startIndex < 0) startIndex = 0;

		for (i = 0; i < startIndex; i++)
		{
			spriteList[i].setTint(r1,g1,b1);
			spriteList[i].setAlpha(a1);
		}

		int a2 = (bottom >> 24) & 255;
		int r2 = (bottom >> 16) & 255;
		int g2 = (bottom >> 8) & 255;
		int b2 = bottom & 255;

		for(i = startIndex; i < length; i++)
		{
			spriteList[i].setTint(r2,g2,b2);
			spriteList[i].setAlpha(a2);
		}
	}

	public final void setPosition(final int x, final int y, final int align)
	{
		xpos = x;
		ypos = y;
		alignment = align;
		needsPosition = true;
	}


	public final void setScale(final int scaleAmount)
	{
		// An unchanged scale is skipped so widths are not recomputed for nothing.
		if (scaleAmount != curScale)
		{
			curScale = scaleAmount;
			for(int i = 0; i < length; i++)
			{
				spriteList[i].setScale(curScale);
			}
			needsSpread = true;
		}
	}
}
