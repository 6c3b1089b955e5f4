package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;

public class Gfx {
	static BoxImage[] image;
	static BoxFont[] hfont;
	static short[] size_data;
	static int font_loaded, font_total;

	static void InitImageList(int gfxSize) {
	}

	static void LoadGFX(int id) {
	}

	static void UnloadGfx(int id) {
	}

	static boolean IsLoaded(int id) {
		return false;
	}

	static void RequestGFX(int id) {
	}

	static void RequestListedGFX(short[] ids, int flag) {
	}

	static void ClearRequestedGFX() {
	}

	static int CountRequestedGFX() {
		return 0;
	}

	static boolean LoadNextGFX() {
		return false;
	}

	static void LoadAllGFX() {
	}

	static void UnloadSurplusGFX() {
	}

	static void SetGFXbuffers() {
	}

	static void InitFonts(int gfxSize) {
	}

	static boolean InitFont() {
		return true;
	}

	static void InitLoadScreen() {
	}

	static void DrawLoadScreen(Graphics g, int progress) {
	}

	static void loadLogo_C2M() {
	}

	static void drawLogo_C2M(Graphics g, boolean exiting) {
	}

	static void unloadLogo_C2M() {
	}

	static void ClearScr(Graphics g, int rgb) {
	}

	static void ShadeScreen(Graphics g, int argb) {
	}

	static void DrawBackGround(Graphics g) {
	}

	static void drawColourGradient(Graphics g, int top, int bottom, int r1, int g1, int b1, int r2, int g2, int b2) {
	}

	static void DrawWrappedString(Graphics g, int font, byte[] text, int x, int y, int width, int anchor, boolean flag) {
	}

	static void DrawAchievement(Graphics g, int titleTxt, int descTxt, int stars, int x, int y, int alpha) {
	}
}
