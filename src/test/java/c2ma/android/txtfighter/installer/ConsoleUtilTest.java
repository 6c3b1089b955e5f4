/*
 * Checks ConsoleUtil's on-screen log over a running game: out needs setRefs first, only the last
 * eight lines are kept, and draw paints them in a black box over the top third of a Graphics. draw
 * also prints the lines to System.out, which the test captures for comparison.
 */
package c2ma.android.txtfighter.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

import c2ma.android.Host;

@RunWith(c2ma.android.J2MERunner.class)
public class ConsoleUtilTest {
	private static final int WHITE = 0xffffffff, BLACK = 0xff000000;

	/** Whether the rows y0..y1-1 of img hold a white pixel left of x = 120. */
	private static boolean whiteIn(Image img, int y0, int y1) {
		// The strip is 120 pixels wide, enough for the short "line n" texts, with 120 entries per
		// row.
		int[] px = new int[120 * (y1 - y0)];
		img.getRGB(px, 0, 120, 0, y0, 120, y1 - y0);
		for (int p : px) {
			if (p == WHITE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Over the running game, out before setRefs throws; after setRefs with the game's Canvas and
	 * a Graphics of the host, draw paints the last eight lines white on a black box over the top
	 * third and echoes them, the oldest line dropped.
	 */
	@Test
	public void outLinesAreDrawnOverTheTopThird() throws Exception {
		Host.installData();
		Host.launch();
		Host.run(1000);
		try {
			// Before setRefs, out throws a NullPointerException whose message asks for the
			// references.
			ConsoleUtil.out("early");
			fail();
		} catch (NullPointerException e) {
			assertTrue(e.getMessage().contains("set the references"));
		}

		// The Canvas the MIDlet shows; its size sets the size of the box.
		Canvas canvas = (Canvas) Display.getDisplay(BoxALMidlet.iBoxALMidlet).getCurrent();
		Image img = Image.createImage(canvas.getWidth(), canvas.getHeight());
		Graphics g = img.getGraphics();
		ConsoleUtil.setRefs(g, canvas);
		for (int i = 0; i < 9; i++) {
			ConsoleUtil.out("line " + i);
		}
		PrintStream stdout = System.out;
		ByteArrayOutputStream echo = new ByteArrayOutputStream();
		// System.out is swapped for a buffer only around draw and restored in finally, so the echo
		// holds draw's output alone.
		System.setOut(new PrintStream(echo, true));
		try {
			ConsoleUtil.draw();
		} finally {
			System.setOut(stdout);
		}

		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			lines.append(i).append(": line ").append(i + 1).append(System.lineSeparator());
		}
		assertEquals(lines.toString(), echo.toString());
		int third = canvas.getHeight() / 3, h = 2 + Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
		for (int i = 0; i < 8 && 3 + (i + 1) * h <= third; i++) {
			assertTrue("line " + i, whiteIn(img, 3 + i * h, 3 + (i + 1) * h));
		}
		int[] px = new int[2];
		// The box's last row, at third − 1, is black, and the row below shows the image's white,
		// so the box ends exactly at a third.
		img.getRGB(px, 0, 1, canvas.getWidth() - 1, third - 1, 1, 2);
		assertEquals(BLACK, px[0]);
		assertEquals(WHITE, px[1]);
	}
}
