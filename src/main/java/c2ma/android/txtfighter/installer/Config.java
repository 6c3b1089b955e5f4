package c2ma.android.txtfighter.installer;

/**
 * Build-time switches plus values read from JAD properties at startup; the fields after qa_enabled
 * are set by loadAppProperties and getPropertiesPostLanguage.
 */
public class Config extends BoxALApplication {

	/** Use GamePad Keys for multi-key input */
	public static final boolean USE_KEYS = false;

	/** Use Qwerty Input Scheme */
	public static final boolean USE_QWERTY = false;

	/** Use SoftKeys Input Scheme */
	public static final boolean USE_SOFTKEYS = false;
	
	/** Use Touch Input in addition to keys */
	public static boolean USE_POINTER = true; // If this is enabled, the touch screen will be enabled

	/** Use Dragging for direction pad instead of tapping (Touch) */
	public static boolean CAN_DRAG = true;

	/** Using emulated gamepad buttons for touch input */
	public static boolean USE_TOUCH_BUTTONS = USE_POINTER;

	/** Simplify PadButtons to reduce ingame clutter (ie at the expense of usability) */
	static public boolean USE_SIMPLE_PADBUTTONS = false;

	/** Use reduced sound for QCIF and lower */
	static public boolean QCIF_SOUND = false;

	/** Use reduced sound for SUBQCIF */
	static public boolean SUBQCIF_SOUND = false;
	
	/** Use Cavas.drawRGB() instead of Graphics.drawImage() */
	public static final boolean USE_DRAWRGB = false;

	/** Use Real-time Depacker instead of pre-unpacking */
	public static final boolean USE_RT_DEPACK = true;
	
	/** Allow pointer to hover over buttons */
	static public final boolean CAN_HOVER = false;

	/** GFX Sizes */
	public static final int GFX_SIZE_SUBQCIF = 0;
	public static final int GFX_SIZE_QCIF = 1;
	public static final int GFX_SIZE_QVGA = 2;
	public static final int GFX_SIZE_CIF = 3;
	public static final int GFX_SIZE_HVGA = 4;
	public static final int GFX_SIZE_VGA = 5;
	public static final int GFX_SIZE_WVGA = 6;
	public static final int GFX_SIZE_SVGA = 7;
	public static final int GFX_SIZE_WSVGA = 8;
	public static final int GFX_SIZE_XGA = 9;

	/** GFX Hi-res Toggle */
	public static final int gfx_size = GFX_SIZE_QVGA;

	/** Packed Fonts */
	public static final boolean USE_PACKED_FONTS = false;

	final static boolean showAllCards = false; // ALL CARDS HACK
	
	/**
	 * Compared with the hashCode() of the trimmed C2M-Demo property; only a match turns demo mode
	 * off.
	 */
	final static int HASHCODE_RETAIL = -1348355543; // Hash of the retail C2M-Demo code

	/** QA Mode */
	static boolean qa_enabled = false; // Off

	/** Demo Mode is the default until the retail code is found */
	static boolean demomode = true;

	/** BuyMore URL is included only if (demomode_url == true) */
	static boolean demomode_url = true;

	static int heapsize; // Platform Dependent Heap Size

	static boolean IS_24BIT; // Platform Dependent

	static boolean USE_EXTRA_VOICES;

	static boolean USE_REDUCED_DUMMY;

	static String jad_vendor;

	static String jad_name;

	static String jad_version;

	static String jad_democode;

	static String buymore_url;

	static String moregamestr;

	static boolean hasexiturl = false; // EXIT?

	/** User-Level BuyMore Menu Option */
	static boolean buymore_menu = false;
	
	/** Chat Enabled? */
	static boolean chatEnabled = false;

	/** Hi-Scores Enabled? */
	static boolean hiscoresEnabled = false;

	/** Enable C2MAChat - communications with C2MA Servers */
	public static final boolean IS_CONNECTED = false;

	/** Show Exit Menu Option */
	static public final boolean HAS_MENUEXIT = false;

	/** Use Reduced Audio Set */
	static public final boolean REDUCED_SOUND = false;
	
	
	/// Vars...
	static boolean IS_LANDSCAPE = false;
	static boolean IS_PORTRAIT = true;
	

	/**
	 * JAD Property Reader
	 */
	static String getAppProperty(String key) {

		// Never returns null: a missing key or a failed lookup both give "".
		String result;

		try {
			result = BoxALMidlet.iBoxALMidlet.getAppProperty(key);

			if (result == null) {
				result = "";
			}

		} catch (Exception e) {
			DebugOut(6, "loadAppProperties()" + e);
			result = "";
		}

		return result;
	}

	/**
	 * JAD Property Reader - Boolean Helper
	 */
	static boolean getAppPropertyBoolean(String key) {

		String str = getAppProperty(key);

		// Substring test, case-sensitive: any value containing "true" counts, and a missing key
		// gives false.
		return (str.indexOf("true") >= 0);
	}

	/**
	 * JAD Property Reader - Label Helper
	 * 
	 * Manage i18n, UnicodeChars, and the 16 char limit.
	 */
	static String getLabel(String key) {

		String result = getAppProperty(key);

		if ((result != null) && (result.length() > 0)) {

			// 1. Handle Java-style Unicode Code(s) \\uHHHH
			if (result.indexOf("\\u") >= 0) {

				StringBuffer data = new StringBuffer(result);
				char[] hexTemp = new char[4];
				char translatedChar;
				int i = 0;

				do {

					// Grab a character, which may be in Language
					// i.e. Greek, Asian, etc., represented as "\\u"+"HHHH"

					if ((data.charAt(i++) == '\\') && (data.charAt(i) == 'u')) { // \\u
						// i now points at the 'u'; the four characters after it are read as hex.
						data.getChars(i + 1, i + 5, hexTemp, 0); // Copy into a
																	// temp
																	// array
						translatedChar = (char) Integer.parseInt(new String(
								hexTemp), 16); // Interpret Hex Value
						// The six-character escape becomes one char: the backslash slot takes the
						// decoded char, then 'u' and the four digits are removed.
						data.setCharAt(i - 1, translatedChar); // Overwrite
																// first
																// character
						data.delete(i, i + 5); // Delete the remaining 5 characters
					}

				} while (i < data.length());

				result = data.toString(); // Overwrite
			}

			// 2. Handle Label Crop
			if (result.length() > 16) {
				// Cropped after decoding, so the 16-char limit counts decoded characters, not
				// escape text.
				result = result.substring(0, 16);
			}

		} else {
			// null, not "", tells callers there is no label so they fall back to the dictionary
			// string.
			result = null;
		}

		return result;
	}

	/**
	 * Runs once a language slot is known; slot indexes babble_languages.
	 */
	static void getPropertiesPostLanguage(int slot) {

		// ---------------------
		// STEP 11: READ PROPERTIES: DEMO LINKS
		// ---------------------

		buymore_url = getAppProperty("C2M-URL-" + babble_languages[slot]);

		// An empty URL clears all three URL flags, overriding what loadAppProperties set from
		// C2M-BuySetup.
		if (buymore_url.length() == 0) {
			buymore_menu = false;
			hasexiturl = false;
			demomode_url = false;
		}

		moregamestr = getLabel("C2M-Label-" + babble_languages[slot]);

		if (moregamestr == null) {
			// Demo and retail builds use different dictionary entries for the label.
			moregamestr = dictionary(demomode ? 42 : 41); // guiMoreGamesStr
		}
	}

	static void init() {
		// nothing to do here
	}

	/**
	 * Steps run in order; the demo check must come after the BuySetup step because it overrides
	 * buymore_menu and hasexiturl.
	 */
	static void loadAppProperties() {

		// ---------------------
		// STEP 2: READ PROPERTIES: RETAIL vs. DEMO
		// ---------------------

		jad_vendor = getAppProperty("MIDlet-Vendor");
		jad_name = getAppProperty("MIDlet-Name");
		jad_version = "v" + getAppProperty("MIDlet-Version");

		// A negative forced locale falls back to slot 0.
		App.langSelect = checkForceLocale();
		if (App.langSelect < 0)
			App.langSelect = 0;

		// ---------------------
		// STEP 3: GET DEVICE MEMORY
		// ---------------------

		heapsize = Integer.parseInt(c2ma.android.J2MEProxy.getProperty("memory.class"));

		// Extra voices for larger heap sizes.
		USE_EXTRA_VOICES = (heapsize >= 32);

		// Reduced dummy chosen based on Heap Size.
		USE_REDUCED_DUMMY = (heapsize < 32);

		// Taller canvases need more heap for 24-bit: heap 64 gives false at 800 px high, true at
		// 480 px.
		IS_24BIT = (App.canvas_height > 600) ? (heapsize >= 72) : (heapsize >= 40);

		App.debug("---");
		App.debug("Memory Heap = " + heapsize);
		App.debug("---");

		// ---------------------
		// STEP 4: READ PROPERTIES: BUYMORE URL
		// ---------------------

		String buymore_setup = getAppProperty("C2M-BuySetup").toLowerCase();

		// Matched as a lowercase substring; the menu option always brings demomode_url with it.
		if (buymore_setup.indexOf("menu") != -1) {
			buymore_menu = true;
			demomode_url = true; // required
		} else {
			buymore_menu = false;
			demomode_url = false;
		}

		// DEBUG / EXIT
		if (buymore_setup.indexOf("exit") != -1)
			hasexiturl = true;
		else
			hasexiturl = false;

		// ---------------------
		// STEP 5: SET PRE-RANDOM DEMOMODE HASH
		// ---------------------

		jad_democode = getAppProperty("C2M-Demo");

		DebugOut(6, "Hash Code for " + jad_democode + " = "
				+ jad_democode.trim().hashCode());

		// demomode starts true and is never set back to true here.
		if (jad_democode.trim().hashCode() == HASHCODE_RETAIL)
			demomode = false;

		// In demo mode the exit URL is forced on and the menu option off, whatever C2M-BuySetup
		// said.
		if (demomode) {
			buymore_menu = false;
			hasexiturl = true;
		}

		// ---------------------
		// STEP 6: PLATFORM UNIQUE CHECKS

		String platform = c2ma.android.J2MEProxy.getProperty("microedition.platform")
				.toUpperCase();
		System.out.println("platform = " + platform);
		if (platform != null) {
				 // Only platforms containing JAVASDK get the pointer Y offset.
				 if (platform.toUpperCase().indexOf("JAVASDK") >= 0)				
					pointerYoffset = 56;
		}

	}

}
