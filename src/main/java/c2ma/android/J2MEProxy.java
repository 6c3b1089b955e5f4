package c2ma.android;

import android.app.Activity;
import java.io.InputStream;

public class J2MEProxy extends Activity {
	public static J2MEProxy instance;

	public void postDelay(Runnable r, int ms) {
	}

	public void forwardKey(int code) {
	}

	public static String getProperty(String key) {
		return null;
	}

	public static InputStream getStream(String name) {
		return null;
	}
}
