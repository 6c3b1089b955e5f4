package c2ma.android.txtfighter.installer;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Contains common methods used in debugging.
 * 
 */

public final class ConsoleUtil {

	private static StreamConnection conn = null;
	// need a R.F.C.O.M.M
	private static String connectionURL = "btspp://localhost:8ce5deaec89311de9138002219e9a24b"
			+ ";authenticate=false;encrypt=false;name=RFCOMM Server";
	/**
	 * Default line count; setConsoleBuffer replaces it.
	 */
	private static int noLines = 8;
	private static String[] lines = new String[noLines];
	private static Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * Two extra pixels of spacing per line.
	 */
	private static int fontHeight = 2 + font.getHeight();

	private static Graphics gRef = null;
	private static Canvas refCan = null;
	private static int width = 0, height = 0;

	/**
	 * Draws the data added for debugging
	 */
	public static void draw() {
		// setRefs must be called first.
		if (gRef == null || refCan == null) {
			throw new NullPointerException(
					"Please set the references of Graphics and canvas objects in ConsoleUtil "
							+ "class before calling this");
		}
		// lets draw a filled rect
		gRef.setColor(0x0);
		// Covers the top third of the canvas; width is the value captured by setRefs.
		gRef.fillRect(0, 0, width, refCan.getHeight()/3);
		gRef.setClip(0, 0, width, refCan.getHeight()/3);

		int y = 3;
		// Lines are packed from index 0, so the first null ends the list.
		for (int i = 0; i<lines.length && lines[i] != null; i++) {
			gRef.setColor(0xffffff);
			gRef.drawString(lines[i], 2, y, Graphics.TOP | Graphics.LEFT);
			y += fontHeight;
			System.out.println(i + ": " + lines[i]);
		}
	}

	/**
	 * @param i
	 */
	public static void out(int i) {
		out(String.valueOf(i));
	}

	/**
	 * @param l
	 */
	public static void out(long l) {
		out(String.valueOf(l));
	}

	/**
	 * Casts the sent in Object to string and stores it in a string array
	 * 
	 * @param o
	 *            the Object sent in
	 */
	public static void out(Object o) {
		if (gRef == null || refCan == null) {
			throw new NullPointerException(
					"Please set the references of Graphics and canvas objects in ConsoleUtil "
							+ "class before calling this");
		}
		// Stores into the first empty slot. When the last slot is full, slot 0 is dropped and the
		// rest shift down, so with 8 full lines the new one lands in slot 7.
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == null) {
				if (o == null) {
					lines[i] = "null";
				} else {
					try {
						// Strings are stored as-is; other objects fall back to toString().
						lines[i] = (String) o;
					} catch (ClassCastException e) {
						lines[i] = o.toString();
					}
				}
				break;
			} else if (lines[lines.length - 1] != null) {
				// buffer full: drop the oldest line
				lines[0] = null;
				lines = shiftArray(lines);
			}
		}
	}

	/**
	 * @param b
	 */
	public static void out(boolean b) {
		out(String.valueOf(b));
	}

	/**
	 * @param c
	 */
	public static void out(char[] c) {
		out(String.valueOf(c));
	}

	/**
	 * Sets the number of lines that can be displayed on the canvas
	 * 
	 * @param consoleBuffer
	 */
	public static void setConsoleBuffer(int consoleBuffer) {
		// Discards all buffered lines.
		lines = null;
		noLines = consoleBuffer;
		lines = new String[noLines];
	}

	public static void setRefs(Graphics g, Object c) {
		// Only the first call takes effect; later calls are ignored, even with another canvas.
		if (gRef == null && refCan == null) {
			gRef = g;
			refCan = (Canvas) c;
			gRef.setFont(font);
			width = refCan.getWidth();
			height = refCan.getHeight();
		}
	}

	private static String[] shiftArray(String[] src) {
		// Compacts only when slot 0 is empty; the result always has noLines slots.
		if (src[0] == null) {
			String[] temp = new String[noLines];
			int f = 0;
			for (int i = 0; i < temp.length; i++) {
				if (src[i] != null) {
					temp[f] = src[i];
					f++;
				}
			}
			src = temp;
		}
		return src;
	}

	public static void stdOut(Object o) {
		System.out.println(o);
	}

}
