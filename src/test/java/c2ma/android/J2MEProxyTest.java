/*
 * Checks two things the host adds around the MIDlet. First, getAppProperty answers from the app's
 * property_ string resources and gives null for a key that has none. Second, the UIManager
 * overlay, started over a running game, draws its settings and social icons on the game's view,
 * rolls their children out after a tap, follows its callbacks' sound state and starts a browser
 * Intent from a social child. Icons are checked by drawing the whole view and comparing one pixel
 * with the same drawable drawn alone at the layout's size.
 */
package c2ma.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import c2ma.android.txtfighter.installer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

/**
 * The host running the game's MIDlet: J2ME properties from the string resources, and the
 * UIManager overlay a caller starts over the running game.
 */
@RunWith(J2MERunner.class)
public class J2MEProxyTest {
	@Test
	public void appPropertiesAreThePropertyStrings() throws Exception {
		Host.installData();
		J2MEProxy host = Host.launch();
		assertEquals(host.getString(R.string.property_MIDlet_Vendor), MIDletBridge.getAppProperty("MIDlet-Vendor"));
		assertEquals(host.getString(R.string.property_C2M_URL_en_GB), MIDletBridge.getAppProperty("C2M-URL-en_GB"));
		// No property string exists for this key, so the answer is null.
		assertNull(MIDletBridge.getAppProperty("C2M-Label-en_GB"));
	}

	/**
	 * Read by the isSoundOn callback; the test flips it and runs 100 ms to see the sound icon
	 * change.
	 */
	private static boolean soundOn = true;

	@Test
	public void uiManagerOverTheGameRollsOutOpensTwitterAndFollowsTheSoundSetting() throws Exception {
		Host.installData();
		J2MEProxy host = Host.launch();
		Host.run(2000);
		UIManager.useSocial();
		assertTrue(UIManager.start(new UIManager.CallBacks() {
			public boolean isMusicOn() {
				return false;
			}

			public boolean isSoundOn() {
				return soundOn;
			}

			public boolean isVibrateOn() {
				return false;
			}
		}));
		View view = host.view;
		UIManager.load(view.getWidth(), view.getHeight());
		UIManager.get().show();

		// UIManager's layout: scale = shorter side * 100 / 800, 96-pixel icons at that scale (even),
		// settings at (margin, margin), social below it, children rolling out to the right.
		int scale = Math.min(view.getWidth(), view.getHeight()) * 100 / 800;
		// Worked example for a 480x800 view: scale is 60 and size is (57 + 1) & ~1 = 58. The
		// margin is 27, so help sits at x 85, sound at x 143 and social at y 85.
		int size = (96 * scale / 100 + 1) & ~1;
		int margin = scale * 45 / 100;
		int help = margin + size, sound = margin + 2 * size, social = margin + size;

		// Tapping the settings icon starts the roll-out, and right after the tap the help slot
		// does not yet show its icon.
		tapView(margin + size / 2, margin + size / 2);
		assertNotEquals(icon(R.drawable.menu_help, size), shown(help, margin, size));
		Host.run(1000);
		assertEquals(icon(R.drawable.menu_help, size), shown(help, margin, size));
		assertEquals(icon(R.drawable.menu_sound, size), shown(sound, margin, size));

		// Flipping the callback's answer switches the sound child between its on and off icons
		// within 100 ms.
		soundOn = false;
		Host.run(100);
		assertEquals(icon(R.drawable.menu_sound_off, size), shown(sound, margin, size));
		soundOn = true;
		Host.run(100);
		assertEquals(icon(R.drawable.menu_sound, size), shown(sound, margin, size));

		// Opens the social icon below settings; after the roll-out, its first child sits one icon
		// size to the right.
		tapView(margin + size / 2, social + size / 2);
		Host.run(1000);
		tapView(margin + size + size / 2, social + size / 2);
		// The child's tap starts an ACTION_VIEW Intent for its page at once, with no frame run in
		// between.
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://twitter.com/ExampleStudio", next.getDataString());
	}

	/** A touch down and up at view point (x, y). */
	private static void tapView(int x, int y) {
		// Both events share one time and use view points directly, with none of the bitmap scaling
		// that Host.touch does.
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
			J2MEProxy.instance.view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The pixel that the view shows a quarter down the middle of the icon at (x, y). */
	private static int shown(int x, int y, int size) {
		View view = J2MEProxy.instance.view;
		// Draws the whole view, game and overlay together, into a fresh bitmap; the sample point
		// is centred across the icon and a quarter of the way down.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b.getPixel(x + size / 2, y + size / 4);
	}

	/** The same pixel of the drawable alone at that size. */
	private static int icon(int id, int size) {
		Drawable d = J2MEProxy.instance.getResources().getDrawable(id);
		// Bounds of size by size match the overlay's icon scale, so equal pixels mean the same
		// icon is shown.
		d.setBounds(0, 0, size, size);
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		return b.getPixel(size / 2, size / 4);
	}
}
