/*
 * Keeps a fixed-size buffer of recent text lines and paints them in white on a black band over the
 * top third of a canvas, echoing each painted line to standard output. setRefs must be called
 * first with a Graphics and a Canvas. Until both are set, draw and out(Object) throw
 * NullPointerException, and once they are set, setRefs ignores later calls. The out overloads turn
 * their argument into a string and place it in the first free slot, dropping the oldest line when
 * every slot is full.
 */
package c2ma.android.txtfighter.hvga;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ConsoleUtil
{
	private static StreamConnection conn = null;

	private static String connectionURL = "btspp://localhost:8ce5deaec89311de9138002219e9a24b;authenticate=false;encrypt=false;name=RFCOMM Server";

	private static int noLines = 8;
	private static String[] lines = new String[noLines];
	private static Font font = Font.getFont(0, 0, 8);
	/**
	 * Adds two pixels of spacing between lines.
	 */
	private static int fontHeight = font.getHeight() +2;
	private static Graphics gRef = null;
	private static Canvas refCan = null;
	private static int width = 0;
	private static int height = 0;

	public static void draw()
	{
		if(ConsoleUtil.gRef == null || ConsoleUtil.refCan == null)
		throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");

		gRef.setColor(0x000000);
		// The band height is taken from the canvas on each draw, while the width was captured by
		// setRefs.
		gRef.fillRect(0, 0, ConsoleUtil.width, refCan.getHeight()/3);
		gRef.setClip(0, 0, ConsoleUtil.width, refCan.getHeight()/3);
		int y = 3;
		for (int i = 0; i < lines.length; i++)
		{
			// Stops at the first empty slot, since out and shiftArray keep filled lines packed at
			// the front.
			if(lines[i] != null)
			{
				gRef.setColor(0xffffff);
				gRef.drawString(lines[i], 2, y, Graphics.LEFT|Graphics.TOP);
				y = y + fontHeight;
				System.out.println(i + ": " + lines[i]);
			}
			else
			{
				break;
			}
		}
	}

	public static void out(int param)
	{
		out(String.valueOf(param));
	}

	public static void out(long param)
	{
		out(String.valueOf(param));	
	}

	public static void out(Object param)
	{
		if (ConsoleUtil.gRef == null || ConsoleUtil.refCan == null)
		{
			throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");
		}

		for (int i = 0; i < lines.length; i++)
		{
			if (lines[i] != null) 
			{
				// When the last slot is taken, the oldest line is cleared and the rest compacted,
				// so a later pass of this loop finds a free slot at the end.
				if (lines[lines.length-1] != null)
				{
					// Shift Array left will loose the oldest output.
					lines[0] = null;
					lines = shiftArray(lines);
				}
			}
			else
			{
				if (param == null)
				{
					try
					{
						lines[i] = "null";
						break;
					}
					catch (ClassCastException e)
					{
						lines[i] = param.toString();
						break;
					}
				}
				else
				{
					try
					{
						// A String argument is kept as it is; any other type throws
						// ClassCastException and falls back to toString.
						lines[i] = (String) param;
						break;
					}
					catch (ClassCastException e)
					{
						lines[i] = param.toString();
						break;
					}
				}
			}
		}
	}

	public static void out(boolean param)
	{
		out(String.valueOf(param));
	}

	public static void out(char[] param)
	{
		out(String.valueOf(param));
	}

	/**
	 * Replaces the buffer, discarding every stored line; shiftArray also sizes its copy from
	 * noLines.
	 */
	public static void setConsoleBuffer(int noLines)
	{
		ConsoleUtil.lines = null;
		ConsoleUtil.noLines = noLines;
		ConsoleUtil.lines = new String[ConsoleUtil.noLines];
	}

	public static void setRefs(Graphics g, Object c)
	{
		if (ConsoleUtil.gRef == null && ConsoleUtil.refCan == null)
		{
			ConsoleUtil.gRef = g;
			ConsoleUtil.refCan = (Canvas) c;
			ConsoleUtil.gRef.setFont(font);
			ConsoleUtil.width = refCan.getWidth();
			ConsoleUtil.height = refCan.getHeight();
		}
	}

	private static String[] shiftArray(String[] param)
	{
		// Compacts only when out has cleared the first slot, moving the non-null lines to the
		// front; for example, with 8 full slots, slots 1 to 7 move to 0 to 6 and slot 7 is freed.
		if (param[0] == null)
		{
			String[] result = new String[noLines];
			int j = 0;
			for (int i = 0; i < result.length; i++)
			{
				if (param[i] != null)
				{
					result[j] = param[i];
					j++;
				}
			}
			param = result;
		}

		return param;
	}

        public static void stdOut(Object param)
        {
           System.out.println(param);
        }
}
