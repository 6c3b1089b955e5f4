/*
 * Acts as microemu's whole device on Android. It returns itself as both the font manager and the
 * UI factory, and returns the AndroidDisplay passed to its constructor as the display. Font
 * metrics come from an Android Paint built once per MIDP Font and cached in a shared map, so
 * widths, heights and baselines all read the same Paint. Events run immediately on the calling
 * thread, the canvas UI ignores commands and visibility, and the other UI kinds, the input method,
 * images and buttons come back null or empty.
 */
package c2ma.android;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.microemu.device.Device;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.ui.AlertUI;
import org.microemu.device.ui.CanvasUI;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.device.ui.FormUI;
import org.microemu.device.ui.ListUI;
import org.microemu.device.ui.TextBoxUI;
import org.microemu.device.ui.UIFactory;

/**
 * The microemu device on Android: its display, its fonts (Android Paint metrics) and its UI
 * factory. Events run at once on the calling thread, so a Canvas repaint paints at once.
 */
public class AndroidDevice implements Device, FontManager, UIFactory {
	/**
	 * Shared by all instances and accessed only inside fontPaint, under the class lock.
	 */
	private static final Map<Font, Paint> paints = new HashMap<Font, Paint>();

	private final AndroidDisplay display;

	AndroidDevice(AndroidDisplay display) {
		this.display = display;
	}

	public void init() {
	}

	public void destroy() {
	}

	public String getName() {
		return "Android";
	}

	public InputMethod getInputMethod() {
		return null;
	}

	public FontManager getFontManager() {
		return this;
	}

	public DeviceDisplay getDeviceDisplay() {
		return display;
	}

	public UIFactory getUIFactory() {
		return this;
	}

	public Image getNormalImage() {
		return null;
	}

	public Image getOverImage() {
		return null;
	}

	public Image getPressedImage() {
		return null;
	}

	public Vector getSoftButtons() {
		return new Vector();
	}

	public Vector getButtons() {
		return new Vector();
	}

	public boolean hasPointerEvents() {
		return true;
	}

	public boolean hasPointerMotionEvents() {
		return true;
	}

	public boolean hasRepeatEvents() {
		return false;
	}

	public boolean vibrate(int duration) {
		return false;
	}

	public Map getSystemProperties() {
		return new HashMap();
	}

	// FontManager

	static synchronized Paint fontPaint(Font font) {
		Paint p = paints.get(font);
		if (p == null) {
			p = new Paint(Paint.ANTI_ALIAS_FLAG);
			// MIDP small and large map to text sizes 12 and 18; any other size value gets 14.
			p.setTextSize(font.getSize() == Font.SIZE_SMALL ? 12 : font.getSize() == Font.SIZE_LARGE ? 18 : 14);
			int style = (font.isBold() ? Typeface.BOLD : 0) | (font.isItalic() ? Typeface.ITALIC : 0);
			// Monospace and proportional faces map to Android's monospace and sans-serif
			// typefaces; any other face gets the default.
			Typeface face = font.getFace() == Font.FACE_MONOSPACE ? Typeface.MONOSPACE
					: font.getFace() == Font.FACE_PROPORTIONAL ? Typeface.SANS_SERIF : Typeface.DEFAULT;
			p.setTypeface(Typeface.create(face, style));
			p.setUnderlineText(font.isUnderlined());
			paints.put(font, p);
		}
		return p;
	}

	static int baseline(Paint p) {
		// Android's ascent is negative above the baseline, so negating it and rounding up gives
		// the baseline's distance from the top: an ascent of -13.9 gives 14.
		return (int) Math.ceil(-p.ascent());
	}

	static int height(Paint p) {
		// The full line height, rounded up: a descent of 3.6 and an ascent of -13.9 give 17.5,
		// which becomes 18.
		return (int) Math.ceil(p.descent() - p.ascent());
	}

	public int charWidth(Font font, char ch) {
		return stringWidth(font, String.valueOf(ch));
	}

	public int charsWidth(Font font, char[] ch, int offset, int length) {
		return stringWidth(font, new String(ch, offset, length));
	}

	public int getBaselinePosition(Font font) {
		return baseline(fontPaint(font));
	}

	public int getHeight(Font font) {
		return height(fontPaint(font));
	}

	public int stringWidth(Font font, String str) {
		// charWidth and charsWidth both come here; the measured width is rounded up to whole
		// pixels.
		return (int) Math.ceil(fontPaint(font).measureText(str));
	}

	// UIFactory

	public EventDispatcher createEventDispatcher(Display display) {
		return new EventDispatcher() {
			public void put(Event event) {
				// Runs the event at once on the caller's thread, so nothing is queued and
				// serviceRepaints has nothing to wait for.
				event.run();
			}

			public void serviceRepaints() {
			}
		};
	}

	public CanvasUI createCanvasUI(Canvas canvas) {
		// The canvas UI keeps no commands or listener and ignores show, hide and invalidate.
		return new CanvasUI() {
			public void addCommandUI(CommandUI cmd) {
			}

			public void removeCommandUI(CommandUI cmd) {
			}

			public void setCommandListener(CommandListener l) {
			}

			public void hideNotify() {
			}

			public void showNotify() {
			}

			public void invalidate() {
			}

			public Vector getCommandsUI() {
				return new Vector();
			}
		};
	}

	/**
	 * Alerts, commands, forms, lists and text boxes get null instead of a UI object.
	 */
	public AlertUI createAlertUI(Alert alert) {
		return null;
	}

	public CommandUI createCommandUI(Command command) {
		return null;
	}

	public FormUI createFormUI(Form form) {
		return null;
	}

	public ListUI createListUI(List list) {
		return null;
	}

	public TextBoxUI createTextBoxUI(TextBox textBox) {
		return null;
	}
}
