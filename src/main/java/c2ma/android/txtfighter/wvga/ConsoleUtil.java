package c2ma.android.txtfighter.wvga;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Description: This class forms an interface to an on-screen output console. Lines are kept in a buffer and drawn on the
 * upper third of the canvas.
 */
public final class ConsoleUtil
{

	/** Number of lines held by the console buffer */
	private static int noLines = 8;
	/** Represents a connection to the RFCOMM channel of the player */
	private static StreamConnection conn = null;
	/** String used for RFCOMM connection */
	private static String connectionURL = "btspp://localhost:8ce5deaec89311de9138002219e9a24b;authenticate=false;encrypt=false;name=RFCOMM Server";

	/** Buffer of console lines */
	private static String[] lines = new String[noLines];

	/** Font used for console */
	private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/** Height of the console font And 2 for a padding */
	private static int fontHeight = font.getHeight() + 2;
	/** Width of the canvas */
	private static int width = 0;
	/** Height of the canvas */
	private static int height = 0;
	/** Local reference to the graphics object */
	private static Graphics gRef = null;
	/** Local reference to the canvas object(used to obtain width and height) */
	private static Canvas refCan = null;

	/**
	 * Draws the current list of lines on the console area
	 * @note Should only called within paint(Graphics g) method
	 */
	public static void draw()
	{
		// make sure that the refs are not null
		if (gRef == null || refCan == null)
		{
			throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");
		}

		int x = 2, y = 2 + 1;

		// draw a rectangle to mark the area to draw the console
		gRef.setColor(0x0);
		// The console covers the top third of the canvas height, using integer division. An 800 px
		// canvas gives 266 px.
		gRef.fillRect(0, 0, width, refCan.getHeight() / 3);
		// now set the clip to the area where the console is to be drawn
		gRef.setClip(0, 0, width, refCan.getHeight() / 3);

		// Drawing stops at the first null slot, so only the leading filled lines are shown.
		for (int loop = 0; loop < lines.length && lines[loop] != null; ++loop)
		{
			gRef.setColor(0x00FFFFFF);
			gRef.drawString(lines[loop], x, y, Graphics.TOP | Graphics.LEFT);
			// Line pitch is the font height plus 2 px of padding.
			y += fontHeight;
			System.out.println(loop + ": " + lines[loop]);
		}
	}
	/**
	 * Output to the internal console buffer
	 * @param s object to output
	 */
	public static void out(Object s)
	{
		// make sure that the refs are not null
		if (gRef == null || refCan == null)
		{
			throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");
		}

		for (int loop = 0; loop < lines.length; ++loop)
		{
			if (lines[loop] == null)
			{
				try
				{
					if (s == null)
					{
						lines[loop] = "null";
					}
					else
					{
						// Objects that are not Strings throw ClassCastException here and are
						// stored through toString() instead.
						lines[loop] = (String) s;
					}

					break;
				}
				catch (ClassCastException cce)
				{
					lines[loop] = s.toString();
					break;
				}
			}

			// Once the last slot is full, the next call clears the oldest line and shifts the rest
			// up, which frees the last slot.
			if (lines[lines.length - 1] != null)
			{
				lines[0] = null;

				// shift the lines up...
				lines = shiftArray(lines);
			}
		}
	}
	/**
	 * Output to the internal console buffer
	 * @param s character array to output
	 */
	public static void out(char[] s)
	{
		out(String.valueOf(s));
	}
	/**
	 * Output to the internal console buffer
	 * @param l long value to output
	 */
	public static void out(long l)
	{
		out(String.valueOf(l));
	}
	/**
	 * Output to the internal console buffer
	 * @param i integer to output
	 */
	public static void out(int i)
	{
		out(String.valueOf(i));
	}
	/**
	 * Output to the internal console buffer
	 * @param b boolean value to output
	 */
	public static void out(boolean b)
	{
		out(String.valueOf(b));
	}
	/**
	 * Sets the maximum number of lines which can be held by the console buffer
	 * @param i the number of lines
	 * @note will re initialize the console buffer, all existing lines will be deleted
	 */
	public static void setConsoleBuffer(int i)
	{
		lines = null;
		noLines = i;
		// All existing lines are discarded.
		lines = new String[noLines];
	}
	/**
	 * Set the references of Graphics and canvas objects
	 * @param g1 graphics object to use for drawing
	 * @param c canvas object which is passed to access the width and height of the screen
	 * @note call this before calling any method on this class
	 */
	public static void setRefs(Graphics g1, Object c)
	{
		// only once we can do this...
		if (gRef == null && refCan == null)
		{
			// Only the first call takes effect. Later calls cannot replace the Graphics or the
			// Canvas.
			gRef = g1;
			// c must be a Canvas, or this throws ClassCastException.
			refCan = (Canvas) c;
			// and the font...
			gRef.setFont(font);
			// lets not call it each time..
			width = refCan.getWidth();
			// Width and height are cached here. draw still reads the canvas height live.
			height = refCan.getHeight();
		}
	}
	/**
	 * Utility method to shift the array of string lines up, dropping empty entries
	 * @param st
	 *        the array to shift
	 * @return the shifted array
	 */
	private static String[] shiftArray(String[] st)
	{
		// The array is returned unchanged when slot 0 is filled. Otherwise the non-null entries
		// are packed to the front of a new array of noLines slots.
		if (st[0] != null)
		{
			return st;
		}

		String[] temp = new String[noLines];

		int index = 0;

		for (int loop = 0; loop < temp.length; ++loop)
		{
			if (st[loop] != null)
			{
				temp[index++] = st[loop];
			}
		}

		return temp;
	}
	public static void stdOut(Object object)
	{
		System.out.println(object);
	}
}
