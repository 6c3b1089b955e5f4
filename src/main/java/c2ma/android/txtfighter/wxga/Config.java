package c2ma.android.txtfighter.wxga;

public class Config extends BoxALApplication {

	public static final boolean IS_CONNECTED = false;

	// Enable Optional Build Flags (Reduced sound pack)
	public static final boolean REDUCED_SOUND = false;

	// Enable Qwerty support.
	public static final boolean USE_QWERTY = false;

	// Enable support for Pointer Control
	public static boolean USE_POINTER = true;

	// This flag enables when Pointer controlled touch buttons are active on the
	// screen (defaults to USE_POINTER)
	public static boolean USE_TOUCH_BUTTONS = USE_POINTER;

	public static final boolean USE_RT_DEPACK = true;

	/**
	 * Fixed to the XGA code from the ordered size table below, so size-dependent code elsewhere
	 * sees 9.
	 */
	public static final int gfx_size = Config.GFX_SIZE_XGA;

	public static final int GFX_SIZE_SUBQCIF 	= 0;
	public static final int GFX_SIZE_QCIF 		= 1;
	public static final int GFX_SIZE_QVGA 		= 2;
	public static final int GFX_SIZE_CIF 		= 3;
	public static final int GFX_SIZE_HVGA 		= 4;
	public static final int GFX_SIZE_VGA 		= 5;
	public static final int GFX_SIZE_WVGA 		= 6;
	public static final int GFX_SIZE_SVGA 		= 7;
	public static final int GFX_SIZE_WSVGA 		= 8;
	public static final int GFX_SIZE_XGA 		= 9;

	static void init() {
	}

	static boolean IS_24BIT;
	static boolean USE_EXTRA_VOICES = false;
	static boolean USE_REDUCED_DUMMY = false;
	public static final boolean USE_PACKED_FONTS = false;
	public static final boolean CAN_HOVER = false;

	public static boolean CAN_DRAG = true;
	public static final boolean USE_KEYS = false;
	public static final boolean USE_SOFTKEYS = false;

	static boolean qa_enabled = false;
	static boolean demomode = true;
	static boolean demomode_url = true;
	public static boolean USE_SIMPLE_PADBUTTONS = false;

	// Use DrawRGB() to 24-Bit-Effects
	public static final boolean USE_DRAWRGB = false;

	static boolean buymore_menu = false;
	static boolean hasexiturl = false;

	public static final boolean USE_PCKEYS = false;
	public static boolean QCIF_SOUND = false;
	public static boolean SUBQCIF_SOUND = false;
	static boolean IS_LANDSCAPE = false;
	static boolean IS_PORTRAIT = true;
	static boolean chatEnabled = false;
	static boolean hiscoresEnabled = false;
	public static final boolean HAS_MENUEXIT = false;
	/**
	 * Value of the platform's memory.class property, parsed as an int by loadAppProperties; it
	 * decides the voice, dummy and 24-bit flags.
	 */
	static int heapsize;

	static final boolean showAllCards = false;

	static String jad_vendor;
	static String jad_name;
	static String jad_version;
	static String jad_democode;
	/**
	 * Compared with the hashCode of the trimmed C2M-Demo property; only a match turns demo mode
	 * off.
	 */
	static final int HASHCODE_RETAIL = -1348355543;

	static String buymore_url;
	static String moregamestr;

	static void getPropertiesPostLanguage(int lang) {

		{
			// getAppProperty yields "" rather than null, so length() can be called directly; an
			// empty URL turns off the buy menu, exit URL and demo URL together.
			buymore_url = getAppProperty("C2M-URL-" + babble_languages[lang]);
			if (buymore_url.length() == 0) {
				buymore_menu = false;
				hasexiturl = false;
				demomode_url = false;
			}
		}
		moregamestr = getLabel("C2M-Label-" + babble_languages[lang]);
		// getLabel returns null when the property is missing or empty, so the text falls back to a
		// dictionary entry chosen by demo mode.
		if (moregamestr == null) {
			moregamestr = dictionary(demomode ? 42 : 41);
		}
	}

	static void loadAppProperties() {
		jad_vendor = getAppProperty("MIDlet-Vendor");
		jad_name = getAppProperty("MIDlet-Name");
		jad_version = "v" + getAppProperty("MIDlet-Version");

		// Force Language is valid when >=0
		App.langSelect = checkForceLocale();
		// A negative result means no forced locale, so the first language (index 0) is used.
		if (App.langSelect < 0) {
			App.langSelect = 0;
		}

		heapsize = Integer.parseInt(c2ma.android.J2MEProxy
				.getProperty("memory.class"));
		// With heapsize 48 on a canvas taller than 600, extra voices are on, the reduced dummy is
		// off and IS_24BIT is false (48 < 72); on a 480-high canvas IS_24BIT would be true (48 >=
		// 40).
		USE_EXTRA_VOICES = (heapsize >= 32);
		USE_REDUCED_DUMMY = (heapsize < 32);
		if (App.canvas_height > 600) {
			IS_24BIT = (heapsize >= 72);
		} else {
			IS_24BIT = (heapsize >= 40);
		}
		App.debug("---");
		App.debug("Memory Heap = " + heapsize);
		App.debug("---");

		{
			// Lower-casing makes the substring tests case-insensitive, so a value like "Menu,Exit"
			// enables both the menu and the exit URL.
			String buysetup = getAppProperty("C2M-BuySetup").toLowerCase();
			if (buysetup.indexOf("menu") != -1) {
				buymore_menu = true;
				demomode_url = true;
			} else {
				buymore_menu = false;
				demomode_url = false;
			}
			if (buysetup.indexOf("exit") != -1) {
				hasexiturl = true;
			} else {
				hasexiturl = false;
			}
		}
		jad_democode = getAppProperty("C2M-Demo");
		BoxALApplication.DebugOut(6,"Hash Code for " + jad_democode + " = " + jad_democode.trim().hashCode());

		// Any other value keeps demomode at its default of true.
		if (jad_democode.trim().hashCode() == HASHCODE_RETAIL)
			demomode = false;

		// Demo mode overrides the buy setup just read: the menu entry is forced off and the exit
		// URL on.
		if (demomode) {
			buymore_menu = false;
			hasexiturl = true;
		}

		{
			String platform = c2ma.android.J2MEProxy.getProperty(
					"microedition.platform");
			System.out.println("platform = " + platform);
			// This lookup does not go through getAppProperty, so a missing property can arrive as
			// null and is checked first.
			if (platform != null) {
				if (platform.toUpperCase().indexOf("JAVASDK") >= 0) {
					pointerYoffset = 56;
				}
			}

		}
	}

	static boolean getAppPropertyBoolean(String name) {
		String s = getAppProperty(name);
		// Case-sensitive substring test on the raw value; a missing property gives "" and so
		// false.
		return (s.indexOf("true") >= 0);
	}

	static String getAppProperty(String name) {
		String s = "";
		try {
			s = BoxALMidlet.iBoxALMidlet.getAppProperty(name);
			if (s == null)
				s = "";
		} catch (Exception e) {
			// The failure is only logged; s keeps "" so callers still get a non-null string.
			BoxALApplication.DebugOut(6,"loadAppProperties()" + e);
		}
		return s;
	}

	static String getLabel(String name) {
		String s = getAppProperty(name);
		if (s == null || s.length() <= 0)
			s = null;
		else {
			// Run through to convert Unicode chars accordingly
			if (s.indexOf("\\u") >= 0) {
				StringBuffer asb = new StringBuffer(s);
				int idx;
				int iwk;
				int ct = 0;
				char[] ach = new char[4];

				do {
					idx = ct++;
					if ((asb.charAt(idx) == '\\')
							&& (asb.charAt(idx + 1) == 'u')) {
						iwk = idx + 2;
						asb.getChars(iwk, iwk + 4, ach, 0);
						asb.setCharAt(iwk - 2, (char) Integer.parseInt(
								new String(ach), 16));
						asb.delete(iwk - 1, iwk + 4);
					}
				} while (ct < asb.length());
				s = asb.toString();
			}

			// The cut happens after escapes are expanded, so each escape counts as one of the 16
			// chars.
			if (s.length() > 16) {
				// Labels are limited to 16 chars
				s = s.substring(0, 16);
			}
		}
		return (s);
	}
}
