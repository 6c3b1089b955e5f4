package c2ma.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * J2ME Graphics drawing on an Android Canvas over a Bitmap. Colour rule of the game: in
 * setColor(int) a top byte of 0 is opaque and 1..255 is an alpha, which applies to fills, text
 * and the images drawn (drawImage, drawRegion, drawRGB).
 */
public class AndroidGraphics extends Graphics {
	private final Bitmap target;
	private final Canvas canvas;
	private final Paint fill = new Paint();
	private final Paint image = new Paint();
	private final Paint text = new Paint();
	private final Matrix matrix = new Matrix();
	private final Rect src = new Rect();
	private final Rect dst = new Rect();
	private int color;
	private int clipX, clipY, clipW, clipH;
	private Font font;

	AndroidGraphics(Bitmap target) {
		this.target = target;
		canvas = new Canvas(target);
		reset();
	}

	/**
	 * The state of a new Graphics: no translation, the whole bitmap as clip, opaque black, the
	 * default font.
	 */
	void reset() {
		translate(-getTranslateX(), -getTranslateY());
		setClip(0, 0, target.getWidth(), target.getHeight());
		setColor(0);
		font = Font.getDefaultFont();
	}

	public void setClip(int x, int y, int width, int height) {
		setClipAbsolute(x + getTranslateX(), y + getTranslateY(), width, height);
	}

	public void clipRect(int x, int y, int width, int height) {
		x += getTranslateX();
		y += getTranslateY();
		int x0 = Math.max(x, clipX);
		int y0 = Math.max(y, clipY);
		int x1 = Math.min(x + width, clipX + clipW);
		int y1 = Math.min(y + height, clipY + clipH);
		setClipAbsolute(x0, y0, x1 - x0, y1 - y0);
	}

	private void setClipAbsolute(int x, int y, int width, int height) {
		clipX = x;
		clipY = y;
		clipW = Math.max(0, width);
		clipH = Math.max(0, height);
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
	}

	public int getClipX() {
		return clipX - getTranslateX();
	}

	public int getClipY() {
		return clipY - getTranslateY();
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	/**
	 * The value is kept as given, alpha byte included, so that getColor/setColor round trips.
	 */
	public void setColor(int argb) {
		color = argb;
		int alpha = argb >>> 24;
		if (alpha == 0) {
			alpha = 255;
		}
		fill.setColor(alpha << 24 | argb & 0xffffff);
		image.setAlpha(alpha);
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font f) {
		font = f == null ? Font.getDefaultFont() : f;
	}

	public Font getFont() {
		return font;
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			x += getTranslateX();
			y += getTranslateY();
			canvas.drawRect(x, y, x + width, y + height, fill);
		}
	}

	/**
	 * Outlines width + 1 by height + 1 pixels, each pixel once.
	 */
	public void drawRect(int x, int y, int width, int height) {
		if (width < 0 || height < 0) {
			return;
		}
		fillRect(x, y, width + 1, 1);
		if (height > 0) {
			fillRect(x, y + height, width + 1, 1);
			fillRect(x, y + 1, 1, height - 1);
			if (width > 0) {
				fillRect(x + width, y + 1, 1, height - 1);
			}
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		float tx = getTranslateX() + 0.5f;
		float ty = getTranslateY() + 0.5f;
		canvas.drawLine(x1 + tx, y1 + ty, x2 + tx, y2 + ty, fill);
		canvas.drawPoint(x2 + tx, y2 + ty, fill);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = ((AndroidImage) img).bitmap;
		x += getTranslateX() - anchorX(anchor, b.getWidth());
		y += getTranslateY() - anchorY(anchor, b.getHeight());
		canvas.drawBitmap(b, x, y, image);
	}

	/**
	 * The MIDP Sprite transforms: 0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270,
	 * 5 rot90, 6 rot270, 7 mirror+rot90 (rotations clockwise, mirror first). The anchor places
	 * the transformed region.
	 */
	public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		if (transform < 0 || transform > 7) {
			throw new IllegalArgumentException("transform " + transform);
		}
		boolean turned = (transform & 4) != 0;
		int s1 = (transform & 2) != 0 ? -1 : 1;
		int s2 = (transform & 1) != 0 ? -1 : 1;
		// x' = a*u + b*v + c, y' = d*u + e*v + f for (u, v) inside the width x height region.
		int a = turned ? 0 : s1;
		int b = turned ? s2 : 0;
		int d = turned ? s1 : 0;
		int e = turned ? 0 : s2;
		int x = xDest + getTranslateX() - anchorX(anchor, turned ? height : width);
		int y = yDest + getTranslateY() - anchorY(anchor, turned ? width : height);
		float c = x + (a < 0 ? width : 0) + (b < 0 ? height : 0);
		float f = y + (d < 0 ? width : 0) + (e < 0 ? height : 0);
		matrix.setValues(new float[] { a, b, c, d, e, f, 0, 0, 1 });
		src.set(xSrc, ySrc, xSrc + width, ySrc + height);
		dst.set(0, 0, width, height);
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(((AndroidImage) img).bitmap, src, dst, image);
		canvas.restore();
	}

	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		if (width > 0 && height > 0) {
			Bitmap b = rgbBitmap(rgbData, offset, scanlength, width, height, processAlpha);
			canvas.drawBitmap(b, x + getTranslateX(), y + getTranslateY(), image);
		}
	}

	public void drawString(String str, int x, int y, int anchor) {
		text.set(AndroidDevice.fontPaint(font));
		text.setColor(fill.getColor());
		float w = text.measureText(str);
		float left = x + getTranslateX() - ((anchor & HCENTER) != 0 ? w / 2 : (anchor & RIGHT) != 0 ? w : 0);
		int baseline = AndroidDevice.baseline(text);
		int base = y;
		if ((anchor & BOTTOM) != 0) {
			base -= AndroidDevice.height(text) - baseline;
		} else if ((anchor & BASELINE) == 0) {
			base += baseline;
		}
		canvas.drawText(str, left, base + getTranslateY(), text);
	}

	/**
	 * A new bitmap with a copy of the pixels; without processAlpha every pixel is opaque.
	 */
	static Bitmap rgbBitmap(int[] rgb, int offset, int scanlength, int width, int height, boolean processAlpha) {
		int[] px = new int[width * height];
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int p = rgb[offset + j * scanlength + i];
				px[j * width + i] = processAlpha ? p : p | 0xff000000;
			}
		}
		return Bitmap.createBitmap(px, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int anchorX(int anchor, int width) {
		return (anchor & HCENTER) != 0 ? width / 2 : (anchor & RIGHT) != 0 ? width : 0;
	}

	private static int anchorY(int anchor, int height) {
		return (anchor & VCENTER) != 0 ? height / 2 : (anchor & BOTTOM) != 0 ? height : 0;
	}
}
