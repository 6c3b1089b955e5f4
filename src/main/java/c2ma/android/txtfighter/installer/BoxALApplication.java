package c2ma.android.txtfighter.installer;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

/**
 * The platform layer under the game: time, input state, save slots, the language table, the
 * asset archive and sound playback. App, Config and DataStream extend it; BoxALMidlet drives the
 * hooks.
 */
public class BoxALApplication {
	static int pointerX, pointerY, pointerYoffset;
	static int renderableWidth, renderableHeight;
	static int lastFrameDuration;
	static boolean bEnableTouch;
	static boolean keep_file_open;
	static int loadAsset_offset, loadAsset_len;
	static String[] babble_languages = { "en_GB", "fr_FR", "de_DE", "it_IT", "es_ES", "pt_PT" };
	static boolean[] langAvailable = new boolean[6];
	static byte babdialect;

	static final int NUM_STRINGS = 331;

	private static String[][] texts = new String[6][];

	// res.dat: the index is kept once read; the stream and the shared buffer live for a batch.
	private static int[] assetIndex;
	private static InputStream assetStream;
	private static long assetPos;
	private static byte[] assetBuffer;

	public void threadFrame() {
	}

	void paint(Graphics g) {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	void pointerPressed(int button) {
	}

	void pointerReleased(int button) {
	}

	void softKeyPressed(boolean left) {
	}

	void softKeyReleased(boolean left) {
	}

	protected void applicationSuspend() {
	}

	protected void applicationResume(boolean isSysEvent) {
	}

	/**
	 * Milliseconds since boot, sleep included, so it runs on while the app is in the background.
	 * (Robolectric's clock drives SystemClock; it does not drive System.currentTimeMillis in
	 * classes it does not instrument, such as these.)
	 */
	static long timeInMillis() {
		return android.os.SystemClock.elapsedRealtime();
	}

	static void gc() {
	}

	static void clearAllKeyTriggers() {
	}

	static void DebugOut(int level, String msg) {
		System.out.println(msg);
	}

	/**
	 * "" (no URL configured) opens nothing.
	 */
	static void launchBrowserURL(String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		try {
			BoxALMidlet.iBoxALMidlet.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			DebugOut(6, "launchBrowserURL: " + e);
		}
	}

	static void notifyDestroyed() {
		BoxALMidlet.iBoxALMidlet.exit();
	}

	/**
	 * soundIndex below Snd.ANNC_BASE is the shared music/effect index, then announcer clips, then
	 * character voices (Snd.VOICE_BASE + character * 100 + id). iLoop 0 plays once, any other
	 * value loops.
	 */
	static void playSoundTimer(int soundIndex, int iLoop, boolean isTune) {
		String name;
		if (soundIndex >= Snd.VOICE_BASE) {
			int v = soundIndex - Snd.VOICE_BASE;
			name = "voice_" + (v / 100) + "_" + (v % 100) + ".wav";
		} else if (soundIndex >= Snd.ANNC_BASE) {
			name = "annc_" + (soundIndex - Snd.ANNC_BASE) + ".wav";
		} else {
			name = "snd_" + soundIndex + ".wav";
		}
		File f = new File(c2ma.android.J2MEProxy.getDataFolder(), name);
		if (!f.exists()) {
			return;
		}
		if (isTune) {
			Snd.startMusic(f.getPath(), iLoop != 0);
		} else {
			Snd.startClip(f.getPath(), soundIndex >= Snd.ANNC_BASE);
		}
	}

	// ------------------------------------ save slots ------------------------------------

	private static File saveFile(int slot) {
		return new File(c2ma.android.J2MEProxy.instance.getFilesDir(), "save_" + slot);
	}

	/**
	 * Slots are files of the app's private folder, made when first saved.
	 */
	static void allocateSaveSlots(int n) {
	}

	static boolean saveData(int slot, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(saveFile(slot));
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			DebugOut(6, "saveData: " + e);
			return false;
		}
	}

	/**
	 * null when the slot was never saved.
	 */
	static byte[] loadData(int slot) {
		File f = saveFile(slot);
		if (!f.exists()) {
			return null;
		}
		try {
			byte[] data = new byte[(int) f.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			return data;
		} catch (IOException e) {
			DebugOut(6, "loadData: " + e);
			return null;
		}
	}

	// ------------------------------------ language ------------------------------------

	/**
	 * Reads every dialect of the UTF-8 file res: a line "[xx_YY]" naming a code of
	 * babble_languages is followed by the NUM_STRINGS texts of that dialect, in id order.
	 */
	private static void readLanguages(String res) {
		InputStream in = c2ma.android.J2MEProxy.getStream(res);
		if (in == null) {
			DebugOut(6, "bab_init: no " + res);
			return;
		}
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					int slot = -1;
					for (int i = 0; i < babble_languages.length; i++) {
						if (line.trim().equals("[" + babble_languages[i] + "]")) {
							slot = i;
						}
					}
					if (slot < 0) {
						continue;
					}
					String[] t = new String[NUM_STRINGS];
					for (int id = 0; id < NUM_STRINGS; id++) {
						line = r.readLine();
						t[id] = line == null ? "" : line.replace("\\n", "\n");
					}
					texts[slot] = t;
					langAvailable[slot] = true;
				}
			} finally {
				r.close();
			}
		} catch (IOException e) {
			DebugOut(6, "bab_init: " + e);
		}
	}

	static void bab_init(String res, byte[] data, int lang) {
		readLanguages(res);
		babdialect = (byte) lang;
	}

	/**
	 * Text id of the current dialect; "" when it is not loaded.
	 */
	static String dictionary(int id) {
		String[] t = texts[babdialect];
		if (t == null || id < 0 || id >= t.length) {
			return "";
		}
		return t[id];
	}

	/**
	 * The slot of the device's language when the language file holds it, else 0.
	 */
	static int checkForceLocale() {
		readLanguages("/language");
		String lang = Locale.getDefault().getLanguage();
		for (int i = 0; i < babble_languages.length; i++) {
			if (langAvailable[i] && babble_languages[i].startsWith(lang + "_")) {
				return i;
			}
		}
		return 0;
	}

	// ------------------------------------ assets ------------------------------------

	private static void closeAssets() {
		if (assetStream != null) {
			try {
				assetStream.close();
			} catch (IOException e) {
			}
			assetStream = null;
		}
	}

	/**
	 * Opens /res.dat (big-endian: s32 count, then count x (s32 offset, s32 length), then the
	 * blobs) and reads its index the first time.
	 */
	private static boolean openAssets() throws IOException {
		InputStream in = c2ma.android.J2MEProxy.getStream("/res.dat");
		if (in == null) {
			return false;
		}
		assetStream = in;
		assetPos = 0;
		if (assetIndex == null) {
			DataInputStream d = new DataInputStream(in);
			int count = d.readInt();
			int[] index = new int[count * 2];
			for (int i = 0; i < index.length; i++) {
				index[i] = d.readInt();
			}
			assetPos = 4 + count * 8;
			assetIndex = index;
		}
		return true;
	}

	/**
	 * Reads asset id into a buffer shared by all calls, at [loadAsset_offset,
	 * loadAsset_offset + loadAsset_len); the bytes stay valid until the next call or diskill.
	 * null for a bad id or an unreadable archive.
	 */
	static byte[] loadAsset(int id) {
		try {
			if (assetStream == null && !openAssets()) {
				return null;
			}
			if (id < 0 || id >= assetIndex.length / 2) {
				return null;
			}
			int offset = assetIndex[id * 2];
			int len = assetIndex[id * 2 + 1];
			if (offset < assetPos) {
				closeAssets();
				openAssets();
			}
			while (assetPos < offset) {
				long n = assetStream.skip(offset - assetPos);
				if (n <= 0) {
					throw new IOException("res.dat too short");
				}
				assetPos += n;
			}
			if (assetBuffer == null || assetBuffer.length < len) {
				assetBuffer = new byte[len];
			}
			new DataInputStream(assetStream).readFully(assetBuffer, 0, len);
			assetPos += len;
			loadAsset_offset = 0;
			loadAsset_len = len;
			return assetBuffer;
		} catch (IOException e) {
			DebugOut(6, "loadAsset " + id + ": " + e);
			closeAssets();
			return null;
		} finally {
			if (!keep_file_open) {
				closeAssets();
			}
		}
	}

	/**
	 * Ends a batch of loads: closes the archive and frees the shared buffer.
	 */
	static void diskill() {
		closeAssets();
		assetBuffer = null;
	}
}
