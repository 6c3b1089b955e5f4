/*
 * Drives the game inside Robolectric for the tests and for Start. installData puts data/ in place,
 * launch builds the J2MEProxy Activity, and run advances the paused main looper one frame at a
 * time, which is what makes game time pass. tap, drag and key wrap their events with enough frames
 * between them for the game to see each one, and touch maps screen-bitmap pixels to view points.
 * Every event and pixel helper goes through the static J2MEProxy.instance, so a launch has to come
 * first.
 */
package c2ma.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers over the launched game: data in place, launch, game time, touches and keys in
 * screen-bitmap coordinates, pixels and screenshots of the screen bitmap.
 */
public final class Host {
	/** One game frame (BoxALMidlet runs a frame every 40 ms). */
	public static final int FRAME = 40;

	/** The controller of the Activity that launch() started. */
	public static ActivityController<c2ma.android.txtfighter.installer.J2MEProxy> controller;

	private Host() {
	}

	/**
	 * Copies the repository's data/ folder (when present) into the app's external files folder,
	 * the game's data folder, and returns that folder.
	 */
	public static File installData() throws IOException {
		File to = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		// mkdirs does nothing when the folder already exists, so repeated calls still work.
		to.mkdirs();
		File[] files = new File(System.getProperty("user.dir"), "data").listFiles();
		// listFiles returns null when data/ is missing, which leaves the folder empty; subfolders
		// are skipped and existing files are replaced.
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return to;
	}

	/**
	 * Creates, starts and resumes the launcher Activity; the game's MIDlet starts in it.
	 */
	public static J2MEProxy launch() {
		// The controller is kept so that tests can later pause, resume or recreate the same
		// Activity.
		controller = Robolectric.buildActivity(c2ma.android.txtfighter.installer.J2MEProxy.class).setup();
		return controller.get();
	}

	/**
	 * Runs the main looper for ms of game time, one frame at a time.
	 */
	public static void run(int ms) {
		// Rounds up to whole frames: run(100) steps at t = 0, 40 and 80, which is three frames or
		// 120 ms.
		for (int t = 0; t < ms; t += FRAME) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
		}
	}

	/**
	 * A touch at (x, y) of the screen bitmap: down, two frames, up, two frames (the game takes
	 * one press or release per frame).
	 */
	public static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(2 * FRAME);
		touch(MotionEvent.ACTION_UP, x, y);
		run(2 * FRAME);
	}

	/**
	 * Down at (x1, y1), moves in frame steps to (x2, y2), up there.
	 */
	public static void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		run(2 * FRAME);
		for (int i = 1; i <= 4; i++) {
			// Quarter steps use integer division: from x 0 to 10 the moves go to 2, 5, 7 and 10,
			// the last one at the end point.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			run(FRAME);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		run(2 * FRAME);
	}

	/**
	 * An Android key (KeyEvent.KEYCODE_BACK, KEYCODE_MENU) through the Activity: down, two
	 * frames, up, two frames.
	 */
	public static void key(int keyCode) {
		J2MEProxy.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(2 * FRAME);
		J2MEProxy.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(2 * FRAME);
	}

	/**
	 * Sends one touch event to the game's view, at the view point that shows bitmap pixel (x, y).
	 */
	public static void touch(int action, int x, int y) {
		J2MEProxy host = J2MEProxy.instance;
		// Gives the centre of bitmap pixel x in view units: a 480-wide view over the 240-wide
		// bitmap maps x = 10 to 10.5 × 480 / 240 = 21.
		float vx = (x + 0.5f) * host.view.getWidth() / host.screen.getWidth();
		float vy = (y + 0.5f) * host.view.getHeight() / host.screen.getHeight();
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and the final 0 is the meta state.
		MotionEvent e = MotionEvent.obtain(now, now, action, vx, vy, 0);
		host.view.dispatchTouchEvent(e);
		// recycle returns the event to MotionEvent's pool once it has been dispatched.
		e.recycle();
	}

	/** The screen bitmap's ARGB pixel at (x, y). */
	public static int pixel(int x, int y) {
		return J2MEProxy.instance.screen.getPixel(x, y);
	}

	/** The screen bitmap. */
	public static Bitmap screen() {
		return J2MEProxy.instance.screen;
	}

	/** Writes the screen bitmap to a PNG file. */
	public static void screenshot(File png) throws IOException {
		OutputStream out = new FileOutputStream(png);
		try {
			// PNG ignores the quality value of 100, because the format is lossless.
			J2MEProxy.instance.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// The stream is closed in finally, so a failed compress still releases the file.
			out.close();
		}
	}
}
