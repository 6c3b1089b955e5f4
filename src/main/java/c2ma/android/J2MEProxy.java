package c2ma.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.DeviceFactory;

/**
 * Runs the J2ME MIDlet named by the string app_class of the subclass's package
 * (<package with '.' turned to '_'>_app_*): a screen bitmap of app_width x app_height shown
 * scaled in a View, the microemu device and emulator, touch and keys sent to the current
 * Displayable, and the UIManager overlay drawn over the game and offered touches first.
 */
public class J2MEProxy extends Activity {
	public static J2MEProxy instance;

	/**
	 * True once the MIDlet has called notifyDestroyed (or the Activity is destroyed): postDelay
	 * then drops what it is given, so the MIDlet's frame loop ends.
	 */
	public static boolean stopped;

	Bitmap screen;
	View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MIDletAccess access;
	private boolean noSystemExit;
	private boolean filter;
	private boolean hidden;
	private boolean touchToUI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		stopped = false;
		String pkg = getClass().getPackage().getName();
		String prefix = pkg.replace('.', '_') + "_app_";
		String files = appString(prefix + "files");
		if (files != null) {
			for (String name : files.split(",")) {
				if (name.trim().length() > 0 && !new File(getDataFolder(), name.trim()).isFile()) {
					startActivity(new Intent().setClassName(this, pkg + ".Downloader"));
					stopped = true;
					finish();
					return;
				}
			}
		}
		noSystemExit = "true".equals(appString(prefix + "noSystemExit"));
		filter = "true".equals(appString(prefix + "filter"));
		setRequestedOrientation("landscape".equals(appString(prefix + "orientation"))
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		screen = Bitmap.createBitmap(Integer.parseInt(appString(prefix + "width")),
				Integer.parseInt(appString(prefix + "height")), Bitmap.Config.ARGB_8888);
		screen.eraseColor(0xff000000);
		view = new ScreenView(this);
		setContentView(view);
		DeviceFactory.setDevice(new AndroidDevice(new AndroidDisplay(this)));
		MIDletBridge.setMicroEmulator(new Emulator());
		try {
			MIDlet midlet = (MIDlet) Class.forName(appString(prefix + "class")).newInstance();
			access = MIDletBridge.getMIDletAccess(midlet);
			access.startApp();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String appString(String name) {
		int id = getResources().getIdentifier(name, "string", getPackageName());
		return id == 0 ? null : getString(id);
	}

	DisplayAccess displayAccess() {
		return access == null ? null : access.getDisplayAccess();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!hidden && notifyDisplayable("hideNotify")) {
			hidden = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hidden) {
			hidden = false;
			notifyDisplayable("showNotify");
		}
	}

	/**
	 * Displayable.hideNotify(Display) / showNotify(Display), as the Display calls them when it
	 * changes screens; they are package-private in lcdui.
	 */
	private boolean notifyDisplayable(String name) {
		DisplayAccess da = displayAccess();
		Displayable d = da == null ? null : da.getCurrent();
		if (d == null) {
			return false;
		}
		try {
			Method m = Displayable.class.getDeclaredMethod(name, Display.class);
			m.setAccessible(true);
			m.invoke(d, da.getDisplay());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		stopped = true;
		handler.removeCallbacksAndMessages(null);
		if (access != null) {
			try {
				access.destroyApp(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			access = null;
		}
		UIManager.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int code = gameKey(keyCode);
		DisplayAccess da = displayAccess();
		if (code == 0 || da == null) {
			return super.onKeyDown(keyCode, event);
		}
		da.keyPressed(code);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int code = gameKey(keyCode);
		DisplayAccess da = displayAccess();
		if (code == 0 || da == null) {
			return super.onKeyUp(keyCode, event);
		}
		da.keyReleased(code);
		return true;
	}

	private static int gameKey(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_BACK ? -11 : keyCode == KeyEvent.KEYCODE_MENU ? -10 : 0;
	}

	public void postDelay(Runnable r, int ms) {
		if (!stopped) {
			handler.postDelayed(r, ms);
		}
	}

	public void forwardKey(int code) {
		DisplayAccess da = displayAccess();
		if (da != null) {
			da.keyPressed(code);
			da.keyReleased(code);
		}
	}

	private static boolean overlayShown() {
		return UIManager.get() != null && UIManager.get().isVisible();
	}

	/**
	 * A gesture that UIManager takes on its down stays with it; others go to the game in
	 * screen-bitmap coordinates.
	 */
	boolean touch(MotionEvent e) {
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchToUI = overlayShown() && UIManager.get().touch((int) e.getX(), (int) e.getY());
		}
		DisplayAccess da = displayAccess();
		if (touchToUI || da == null) {
			return true;
		}
		int x = (int) (e.getX() * screen.getWidth() / view.getWidth());
		int y = (int) (e.getY() * screen.getHeight() / view.getHeight());
		if (action == MotionEvent.ACTION_DOWN) {
			da.pointerPressed(x, y);
		} else if (action == MotionEvent.ACTION_MOVE) {
			da.pointerDragged(x, y);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			da.pointerReleased(x, y);
		}
		return true;
	}

	/**
	 * "memory.class": the ActivityManager memory class in MB; "microedition.platform": the
	 * platform name; other keys: the system property.
	 */
	public static String getProperty(String key) {
		if ("memory.class".equals(key)) {
			ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
			return Integer.toString(am.getMemoryClass());
		}
		if ("microedition.platform".equals(key)) {
			return "Android";
		}
		return System.getProperty(key);
	}

	/**
	 * The game's data folder: the Activity's external files folder. (ContextWrapper already has
	 * an instance getDataDir(), so the static has another name.)
	 */
	public static File getDataFolder() {
		return instance == null ? null : instance.getExternalFilesDir(null);
	}

	/**
	 * Opens name (a leading '/' dropped) in the data folder, or null when it is not there.
	 */
	public static InputStream getStream(String name) {
		if (name.startsWith("/")) {
			name = name.substring(1);
		}
		File f = new File(getDataFolder(), name);
		try {
			return f.isFile() ? new BufferedInputStream(new FileInputStream(f)) : null;
		} catch (IOException e) {
			return null;
		}
	}

	class ScreenView extends View {
		private final Paint paint = new Paint();
		private final Rect dst = new Rect();

		ScreenView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setFilterBitmap(filter);
			dst.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(screen, null, dst, paint);
			if (overlayShown()) {
				UIManager.get().draw(canvas);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			return touch(e);
		}
	}

	/**
	 * The microemu emulator: properties from the string resources property_<key with '-' turned
	 * to '_'>, platform requests as ACTION_VIEW, exit as the end of the Activity and, unless
	 * app_noSystemExit, of the process, as a J2ME device ends the MIDlet's VM.
	 */
	class Emulator implements MicroEmulator {
		public String getAppProperty(String key) {
			int id = getResources().getIdentifier("property_" + key.replace('-', '_'), "string", getPackageName());
			return id == 0 ? null : getString(id);
		}

		public boolean platformRequest(String url) {
			if (url != null && url.length() > 0) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return false;
		}

		public void notifyDestroyed(MIDletContext context) {
			stopped = true;
			handler.removeCallbacksAndMessages(null);
			finish();
			if (!noSystemExit) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}

		public void destroyMIDletContext(MIDletContext context) {
		}

		public RecordStoreManager getRecordStoreManager() {
			return null;
		}

		public Launcher getLauncher() {
			return null;
		}

		public InputStream getResourceAsStream(String name) {
			return getStream(name);
		}

		public int checkPermission(String permission) {
			return 1;
		}
	}
}
