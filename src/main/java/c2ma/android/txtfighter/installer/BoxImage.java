package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;

public class BoxImage {
	static short[][] pixelData;
	int[][] pixelData_int;

	static void initialise(String res) {
	}

	static void initScreenArea(int w, int h) {
	}

	static void resetCullArea() {
	}

	static BoxImage createBoxImage(int asset, int flags) {
		return null;
	}

	static void modColoursAtLoad(int top, int bottom, int zero, int alpha, int steps) {
	}

	void draw(Graphics g, int x, int y, int flags) {
	}

	void draw(Graphics g, int x, int y, int element, int flags) {
	}

	int getWidth() {
		return 0;
	}

	int getHeight() {
		return 0;
	}

	int getElementWidth(int e) {
		return 0;
	}

	int getElementHeight(int e) {
		return 0;
	}

	int getElementCount() {
		return 0;
	}

	int getRealElementWidth(int e) {
		return 0;
	}

	int getRealElementHeight(int e) {
		return 0;
	}

	void setFrameBuffer(int frames) {
	}

	void shareframebuffer(BoxImage other) {
	}

	void finalise() {
	}

	void clearModificationList() {
	}

	void modColours(int top, int bottom, int zero, int alpha, int steps) {
	}
}
