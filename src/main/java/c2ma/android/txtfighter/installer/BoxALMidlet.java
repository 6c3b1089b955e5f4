/*
 * Runs App inside a MIDlet. startApp builds App and a full-screen GameCanvas once, then a Runnable
 * posted through J2MEProxy.postDelay drives the frames. Each frame measures the time since the
 * last one, feeds queued input to App, calls threadFrame, paints synchronously and posts itself
 * again. The destroyed, paused, hidden and scheduled flags are shared by the lifecycle callbacks
 * and the frame. schedule posts only when no blocking flag is set and no frame is already waiting,
 * so repeated resumes never post two frames. The canvas callbacks append input events and
 * applyInput takes them from the head.
 */
package c2ma.android.txtfighter.installer;

import java.util.ArrayList;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Starts App on a full-screen Canvas and runs its frames, one every FRAME_MS on the main thread.
 * Input is queued by the Canvas and handed to App at the start of a frame, at most one press or
 * release per frame, because the game samples touch and keys once per frame.
 */
public class BoxALMidlet extends MIDlet {
	static BoxALMidlet iBoxALMidlet;
	static int iInfDoubleTap = -999;
	static boolean bInfNoRTDepack;

	static final int FRAME_MS = 40;

	/**
	 * Event kinds kept in ev[0] of each queued array; ev[1] and ev[2] hold x and y, or the key
	 * code and 0.
	 */
	private static final int EV_PRESS = 0, EV_DRAG = 1, EV_RELEASE = 2, EV_KEYDOWN = 3, EV_KEYUP = 4;

	private App app;
	private GameCanvas canvas;
	private boolean destroyed;
	private boolean exited;
	private boolean paused;
	private boolean hidden;
	/**
	 * True from the moment a frame is posted until it starts to run; it guards against a second
	 * post.
	 */
	private boolean scheduled;
	private long lastFrameStart;
	private final ArrayList<int[]> input = new ArrayList<int[]>();

	private final Runnable frame = new Runnable() {
		public void run() {
			// Cleared before the early return, so a dropped frame does not block a later schedule,
			// such as the one from showNotify.
			scheduled = false;
			if (destroyed || paused || hidden) {
				return;
			}
			long now = BoxALApplication.timeInMillis();
			// 0 means there was no previous frame (first frame, or just after showNotify), so
			// lastFrameDuration keeps its old value.
			if (lastFrameStart != 0) {
				BoxALApplication.lastFrameDuration = (int) (now - lastFrameStart);
			}
			lastFrameStart = now;

			applyInput();
			app.threadFrame();
			// threadFrame can end the MIDlet through exit and destroyApp, so there is no repaint
			// or repost after that.
			if (destroyed) {
				return;
			}
			canvas.repaint();
			// serviceRepaints blocks until paint has run, so the frame is drawn before the next
			// one is posted.
			canvas.serviceRepaints();
			// The delay counts from the end of the frame, so frames start FRAME_MS plus the
			// frame's own time apart.
			schedule();
		}
	};

	/**
	 * The Canvas that shows App: its hooks are App's.
	 */
	class GameCanvas extends Canvas {
		GameCanvas() {
			setFullScreenMode(true);
		}

		protected void paint(Graphics g) {
			app.paint(g);
		}

		protected void keyPressed(int keyCode) {
			queue(EV_KEYDOWN, keyCode, 0);
		}

		protected void keyReleased(int keyCode) {
			queue(EV_KEYUP, keyCode, 0);
		}

		protected void pointerPressed(int x, int y) {
			// Pointer y is stored already shifted by pointerYoffset, in the coordinates App uses.
			queue(EV_PRESS, x, y - BoxALApplication.pointerYoffset);
		}

		protected void pointerDragged(int x, int y) {
			queue(EV_DRAG, x, y - BoxALApplication.pointerYoffset);
		}

		protected void pointerReleased(int x, int y) {
			queue(EV_RELEASE, x, y - BoxALApplication.pointerYoffset);
		}

		protected void showNotify() {
			hidden = false;
			// the time spent hidden is no frame
			lastFrameStart = 0;
			app.applicationResume(true);
			schedule();
		}

		protected void hideNotify() {
			hidden = true;
			app.applicationSuspend();
		}
	}

	protected void startApp() {
		iBoxALMidlet = this;
		paused = false;
		// First start builds everything; a startApp after pauseApp only resumes the existing App.
		if (app == null) {
			app = new App();
			canvas = new GameCanvas();
			// Read after the constructor has set full-screen mode, so the size is the full screen.
			BoxALApplication.renderableWidth = canvas.getWidth();
			BoxALApplication.renderableHeight = canvas.getHeight();
			BoxALApplication.bEnableTouch = true;
		} else {
			app.applicationResume(true);
		}
		Display.getDisplay(this).setCurrent(canvas);
		schedule();
	}

	protected void pauseApp() {
		paused = true;
		if (app != null) {
			app.applicationSuspend();
		}
	}

	public void destroyApp(boolean unconditional) {
		destroyed = true;
		Snd.StopMusic();
		Snd.KillSounds();
		BoxALApplication.diskill();
	}

	/**
	 * Stops the frames and ends the MIDlet (BoxALApplication.notifyDestroyed); later calls do
	 * nothing.
	 */
	void exit() {
		if (exited) {
			return;
		}
		exited = true;
		// destroyApp runs first because the platform does not call destroyApp after
		// notifyDestroyed.
		destroyApp(true);
		notifyDestroyed();
	}

	private void schedule() {
		if (!scheduled && !destroyed && !paused && !hidden) {
			scheduled = true;
			c2ma.android.J2MEProxy.instance.postDelay(frame, FRAME_MS);
		}
	}

	private void queue(int type, int a, int b) {
		input.add(new int[] { type, a, b });
	}

	/**
	 * Hands queued input to App in order, stopping before a second press/release transition so
	 * that each one is seen by a frame of its own. Drags only move the pointer.
	 */
	private void applyInput() {
		boolean transition = false;
		while (!input.isEmpty()) {
			int[] ev = input.get(0);
			boolean isTransition = ev[0] != EV_DRAG;
			// Drags never stop the loop. Key events count as transitions. Example: queue PRESS,
			// DRAG, RELEASE gives PRESS and DRAG to this frame and leaves RELEASE for the next
			// one.
			if (isTransition && transition) {
				return;
			}
			// Removed only after the check, so a held-back event stays at the head.
			input.remove(0);
			switch (ev[0]) {
			case EV_PRESS:
			case EV_DRAG:
			case EV_RELEASE:
				// Coordinates are set before the press or release call, so App reads the position
				// of the event.
				BoxALApplication.pointerX = ev[1];
				BoxALApplication.pointerY = ev[2];
				if (ev[0] == EV_PRESS) {
					app.pointerPressed(0);
				} else if (ev[0] == EV_RELEASE) {
					app.pointerReleased(0);
				}
				break;
			case EV_KEYDOWN:
				app.keyPressed(ev[1]);
				break;
			case EV_KEYUP:
				app.keyReleased(ev[1]);
				break;
			}
			transition |= isTransition;
		}
	}
}
