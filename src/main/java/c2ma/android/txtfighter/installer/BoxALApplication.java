package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;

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

	static long timeInMillis() {
		return System.currentTimeMillis();
	}

	static void gc() {
	}

	static void clearAllKeyTriggers() {
	}

	static void DebugOut(int level, String msg) {
	}

	static void launchBrowserURL(String url) {
	}

	static void notifyDestroyed() {
	}

	static void playSoundTimer(int soundIndex, int iLoop, boolean isTune) {
	}

	static void allocateSaveSlots(int n) {
	}

	static boolean saveData(int slot, byte[] data) {
		return false;
	}

	static byte[] loadData(int slot) {
		return null;
	}

	static void bab_init(String res, byte[] data, int lang) {
	}

	static String dictionary(int id) {
		return "";
	}

	static int checkForceLocale() {
		return 0;
	}

	static byte[] loadAsset(int id) {
		return null;
	}

	static void diskill() {
	}
}
