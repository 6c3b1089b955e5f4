package c2ma.android.txtfighter.wvga;

public class Config extends BoxALApplication
{
	// MIDlet info from JAD file
	static String jad_vendor;
	static String jad_name;
	static String jad_version;
	static String jad_democode;
	/**
	 * Compared with the hash of the trimmed C2M-Demo value. A match switches demo mode off.
	 */
	static final int HASHCODE_RETAIL = -1348355543;

	// Memory
	static int heapsize;
	static boolean USE_EXTRA_VOICES;
	static boolean USE_REDUCED_DUMMY;
	static boolean IS_24BIT;

	// PC Keyboard is being used
	public static final boolean USE_PCKEYS = false;

	// Pen or finger is being used
	public static boolean USE_POINTER = true;

	// Jam Touch is being used
	public static boolean USE_TOUCH_BUTTONS = USE_POINTER;
	public static boolean USE_SIMPLE_PADBUTTONS = false;

	// QWERTY keyboard is being used
	public static final boolean USE_QWERTY = false;
	public static final boolean USE_SOFTKEYS = false;

	// Runtime depacking
	public static final boolean USE_RT_DEPACK = true;

	public static final boolean REDUCED_SOUND = false;
	public static boolean SUBQCIF_SOUND = false;
	public static boolean QCIF_SOUND = false;

	// GFX size identifiers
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
	/** Used to set the size of GFX graphics to use */
	public static final int gfx_size = 6;

	public static final boolean USE_KEYS = false;

	/** Uses a hard menu exit key, rather than main menu? */
	public static final boolean HAS_MENUEXIT = false;
	public static boolean CAN_DRAG = true;
	public static final boolean CAN_HOVER = false && (USE_PCKEYS || USE_SOFTKEYS);

	public static final boolean USE_DRAWRGB = false;
	public static final boolean USE_PACKED_FONTS = false;

	// Screen orientation
	static boolean IS_LANDSCAPE = false;
	static boolean IS_PORTRAIT = true;

	/** QA mode toggle */
	static boolean qa_enabled = false;
	/** Test purpose toggle */
	static final boolean showAllCards = false;
	/** Demo mode toggle */
	static boolean demomode = true;
	/** Show the demo URL in demo mode or not */
	static boolean demomode_url = true;
	/** Show the buy-more menu or not */
	static boolean buymore_menu = false;
	/** Show EXIT menu item in game? (or exit via menu) USES jad:C2M-BuySetup= exit */
	static boolean hasexiturl = false;
	/** The internal Label for 'more games' button, used for 3rd level localization */
	static String moregamestr;
	/** Chat is used? */
	static boolean chatEnabled = false;
	/** Hiscores are used? */
	static boolean hiscoresEnabled = false;

	/** Buy-more URL for the current language */
	static String buymore_url;

	static void loadAppProperties ()
	{
		jad_vendor = getAppProperty("MIDlet-Vendor");
		jad_name = getAppProperty("MIDlet-Name");
		jad_version = ("v" + getAppProperty("MIDlet-Version"));

		// A negative result from checkForceLocale falls back to language 0.
		App.langSelect = checkForceLocale();
		if (App.langSelect < 0)
			App.langSelect = 0;

		String _heap = c2ma.android.J2MEProxy.getProperty("memory.class");
		// memory.class must be a decimal integer, or parseInt throws and the remaining properties
		// are never loaded.
		heapsize = Integer.parseInt(_heap);

		// These two flags are always opposites, split at a heap of 32.
		USE_EXTRA_VOICES = heapsize >= 32;
		USE_REDUCED_DUMMY = heapsize < 32;
		// Canvases taller than 600 px need a larger heap for 24-bit. For example, a heap of 48
		// gives false at 800 px high and true at 480 px high.
		if (App.canvas_height > 600)
			IS_24BIT = heapsize >= 72;
		else
			IS_24BIT = heapsize >= 40;

		App.debug("---");
		App.debug("Memory Heap = " + heapsize);
		App.debug("---");

		String buyMoreString = getAppProperty("C2M-BuySetup");
		// The match is a case-insensitive substring test, so "Menu,Exit" turns on both the buy
		// menu and the exit URL.
		buyMoreString = buyMoreString.toLowerCase();
		if (buyMoreString.indexOf("menu") != -1)
		{
			buymore_menu = true;
			demomode_url = true;
		}
		else
		{
			buymore_menu = false;
			demomode_url = false;
		}
		if (buyMoreString.indexOf("exit") != -1)
		{
			hasexiturl = true;
		}
		else
		{
			hasexiturl = false;
		}

		jad_democode = getAppProperty("C2M-Demo");
		BoxALApplication.DebugOut(6, "Hash Code for " + jad_democode + " = " + jad_democode.trim().hashCode());
		// The value is trimmed so that stray whitespace in the JAD value does not change the hash.
		if (jad_democode.trim().hashCode() == HASHCODE_RETAIL)
			demomode = false;

		// Demo mode overrides C2M-BuySetup: the buy menu is hidden and the exit URL is always
		// shown.
		if (demomode)
		{
			buymore_menu = false;
			hasexiturl = true;
		}

		String platform = c2ma.android.J2MEProxy.getProperty("microedition.platform");
		if (platform != null)
			platform = platform.toUpperCase();
		System.out.println("platform = " + platform);
		if (platform != null)
		{
			if (platform.toUpperCase().indexOf("JAVASDK") >= 0)
				pointerYoffset = 56;
		}
	}

	/**
	 * Get a property from the JAD file
	 * 
	 * @param prop property name
	 * @return the property value, or an empty string if missing
	 */
	static String getAppProperty (String prop)
	{
		String retval = "";
		try
		{

			retval = BoxALMidlet.iBoxALMidlet.getAppProperty(prop);
			if (retval == null)
				retval = "";
		}
		catch (Exception e)
		{
			BoxALApplication.DebugOut(6, "loadAppProperties()" + e);
			retval = "";
		}

		return retval;
	}

	static boolean getAppPropertyBoolean (String prop)
	{
		String str = getAppProperty(prop);
		// Case-sensitive substring test, so "TRUE" reads as false and "untrue" reads as true.
		return (str.indexOf("true") >= 0);
	}

	static String getLabel (String labelProp)
	{
		String label = getAppProperty(labelProp);
		if (label != null && label.length() > 0)
		{
			// replace unicode entities
			if (label.indexOf("\\u") >= 0)
			{
				StringBuffer sb = new StringBuffer(label);
				for (int i = 0; i + 1 < sb.length();)
				{
					int i2 = i + 1;
					if (sb.charAt(i) == '\\' && sb.charAt(i2) == 'u')
					{
						char[] buf = new char[4];
						sb.getChars(i2 + 1, i2 + 5, buf, 0);
						sb.setCharAt(i2 - 1, (char) Integer.parseInt(new String(buf), 16));
						sb.delete(i2, i2 + 5);
					}
					i = i2;
				}
				label = sb.toString();
			}
			// check length
			if (label.length() > 16)
			{
				// The cut happens after decoding, so each escape counts as one char.
				label = label.substring(0, 16);
			}
		}
		else
		{
			label = null;
		}
		return label;
	}

	/**
	 * Must run after loadAppProperties, because it overrides the buy flags and reads demomode. An
	 * empty URL disables the buy menu, the exit URL and the demo URL.
	 */
	static void getPropertiesPostLanguage (int langNum)
	{
		// initialize to JAD value for Web Admin game wizard
		buymore_url = getAppProperty("C2M-URL-" + babble_languages[langNum]);
		if (buymore_url.length() == 0)
		{
			buymore_menu = false;
			hasexiturl = false;
			demomode_url = false;
		}
		// get callback for 3rd level localization
		moregamestr = getLabel("C2M-Label-" + babble_languages[langNum]);
		if (moregamestr == null)
		{
			moregamestr = dictionary(demomode ? 42 : 41);
		}
	}

	static void init ()
	{
	}
}
