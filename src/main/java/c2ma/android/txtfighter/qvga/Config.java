/*
 * Holds build-time feature switches and runtime settings taken from the application descriptor,
 * all as static members, and uses helpers inherited through BoxALApplication. loadAppProperties
 * reads vendor, name and version, picks the language, sizes optional features from the reported
 * heap and the canvas height, and sets the buy and demo flags from C2M-BuySetup and C2M-Demo.
 * getPropertiesPostLanguage, given a language index, reads the language-specific buy URL and
 * label, and can switch off the URL flags when that URL is empty. Every property read goes through
 * getAppProperty, which turns a missing property or a failed lookup into an empty string.
 */
package c2ma.android.txtfighter.qvga;

public class Config extends BoxALApplication
{

    // Graphics size used
    public static final int GFX_SIZE_SUBQCIF = 0;
    public static final int GFX_SIZE_QCIF	 = 1;
    public static final int GFX_SIZE_QVGA	 = 2;
    public static final int GFX_SIZE_CIF	 = 3;
    public static final int GFX_SIZE_HVGA	 = 4;
    public static final int GFX_SIZE_VGA	 = 5;
    public static final int GFX_SIZE_WVGA	 = 6;
    public static final int GFX_SIZE_SVGA	 = 7;
    public static final int GFX_SIZE_WSVGA	 = 8;
    public static final int GFX_SIZE_XGA	 = 9;
    /**
     * Fixes the build to the QVGA entry of the size codes above; as a static final constant,
     * checks against it are resolved at compile time.
     */
    public static final int gfx_size		 = GFX_SIZE_QVGA;
    
    // Application
    public static final boolean HAS_MENUEXIT		= false;
    public static final boolean USE_KEYS			= false;
    public static final boolean USE_QWERTY			= false;
    public static final boolean USE_PCKEYS			= false;
    public static final boolean USE_SOFTKEYS		= false;
    public static final boolean CAN_HOVER			= false;	// If hover is supported
    public static final boolean USE_DRAWRGB			= false;
    public static final boolean REDUCED_SOUND		= false;
    public static final boolean USE_PACKED_FONTS	= false;	// Use packed fonts
    public static final boolean USE_RT_DEPACK		= true;		// Use runtime depacking
    public static final boolean IS_CONNECTED		= false;
    // Debugging
    static final boolean showAllCards				= false;
    static boolean qa_enabled						= false;
    /**
     * Starts true and is cleared only in loadAppProperties when the C2M-Demo value matches the
     * retail hash; while it is true, the buy menu is forced off and the exit URL on.
     */
    static boolean demomode							= true;
    static boolean demomode_url						= true;
    static boolean buymore_menu						= false;
    static boolean hasexiturl						= false;
    static boolean chatEnabled						= false;
    static boolean hiscoresEnabled					= false;

    static int heapsize;
    static boolean IS_24BIT, USE_EXTRA_VOICES, USE_REDUCED_DUMMY;

    // Other props
    static String jad_vendor, jad_name, jad_version, jad_democode;
    static String buymore_url, moregamestr;
    /**
     * Compared with the String.hashCode of the trimmed C2M-Demo property in loadAppProperties.
     */
    static final int HASHCODE_RETAIL = -1348355543;

    /**
     * USE_TOUCH_BUTTONS copies USE_POINTER's value once, at class initialisation; changing
     * USE_POINTER later does not update it.
     */
    public static boolean USE_POINTER = true, CAN_DRAG = true, USE_TOUCH_BUTTONS = USE_POINTER;
	public static boolean USE_SIMPLE_PADBUTTONS = false;
    public static boolean QCIF_SOUND = false, SUBQCIF_SOUND = false;

    static boolean IS_LANDSCAPE = false, IS_PORTRAIT = true;
	
    /**
     * Never returns null: a missing property, or any exception from the midlet lookup, yields an
     * empty string, and the exception is logged through DebugOut.
     */
    static String getAppProperty(String prop) {
        String ret;
        try {
            ret = BoxALMidlet.iBoxALMidlet.getAppProperty(prop);
            if (ret == null) ret = "";
        } catch (Exception e) {
            DebugOut(6, "loadAppProperties()" + e);
            ret = "";
        }
        return ret;
    }

    /**
     * Case-sensitive substring test, so "true" or "istrue" both count, while "TRUE", an empty
     * value or a missing property give false.
     */
    static boolean getAppPropertyBoolean(String prop) {
        return getAppProperty(prop).indexOf("true") >= 0;
    }

    static String getLabel(String label) {
        String text = getAppProperty(label);
        if (text != null && text.length() > 0) {
            // Decode unicode escapes in the label
            if (text.indexOf("\\u") >= 0) {
                int pos = 0;
                StringBuffer sb = new StringBuffer(text);
                char[] ca = new char[4];
                do {
                    if (sb.charAt(pos++) == '\\' && sb.charAt(pos) == 'u') {
                        sb.getChars(pos + 1, pos + 5, ca, 0);
                        sb.setCharAt(pos - 1, (char)Integer.parseInt(new String(ca), 16));
                        sb.delete(pos, pos + 5);
                    }
                } while (pos < sb.length());
                text = sb.toString();
            }
            if (text.length() > 16) {
                text = text.substring(0, 16);
            }
        } else {
            text = null;
        }
        return text;
    }

    static void getPropertiesPostLanguage(int language) {
        // Reads the buy URL for the code at babble_languages[language]; an empty value switches
        // off the URL-dependent flags even if loadAppProperties had turned them on.
        buymore_url = getAppProperty("C2M-URL-" + babble_languages[language]);
        if (buymore_url.length() == 0) {
            demomode_url = buymore_menu = hasexiturl = false;
        }
        moregamestr = getLabel("C2M-Label-" + babble_languages[language]);
        // Without a label property, the text falls back to dictionary entry 42 in demo mode or 41
        // otherwise.
        if (moregamestr == null) {
            moregamestr = dictionary(demomode ? 42 : 41);
        }
    }

    static void loadAppProperties() {
        jad_vendor = getAppProperty("MIDlet-Vendor");
        jad_name = getAppProperty("MIDlet-Name");
        jad_version = "v" + getAppProperty("MIDlet-Version");

        // Set language
        App.langSelect = checkForceLocale();
        // Negative results from checkForceLocale fall back to language index 0.
        if (App.langSelect < 0) {
            App.langSelect = 0;
        }

        // Get the heap size
        heapsize = Integer.parseInt(c2ma.android.J2MEProxy.getProperty("memory.class"));
        // Set the extra voices and reduced dummy depending on heap...
        USE_EXTRA_VOICES = heapsize >= 32;
        USE_REDUCED_DUMMY = heapsize < 32;

        // Set the 24bit gfx support depending on screen height and heap
        if (App.canvas_height > 600) {
            IS_24BIT = heapsize >= 72;
        } else {
            IS_24BIT = heapsize >= 40;
        }

        App.debug("---");
        App.debug("Memory Heap = " + heapsize);
        App.debug("---");

        // Lowercased so that the match ignores case; e.g. Menu,Exit turns on the buy menu, the
        // demo URL and the exit URL.
        String buysetup = getAppProperty("C2M-BuySetup").toLowerCase();
        if (buysetup.indexOf("menu") != -1) {
            demomode_url = buymore_menu = true;
        } else {
            demomode_url = buymore_menu = false;
        }
        if (buysetup.indexOf("exit") != -1) {
            hasexiturl = true;
        } else {
            hasexiturl = false;
        }

        jad_democode = getAppProperty("C2M-Demo");
        DebugOut(6, "Hash Code for " + jad_democode + " = " + jad_democode.trim().hashCode());
        // Retail builds are recognised by the hash of the demo code
        if (jad_democode.trim().hashCode() == HASHCODE_RETAIL) {
            demomode = false;
        }
        // Runs after the retail check, so in demo mode these overrides win over whatever
        // C2M-BuySetup asked for.
        if (demomode) {
            buymore_menu = false;
            hasexiturl = true;
        }
		
        // Offset pointer input on JavaSDK platforms
        String platform = c2ma.android.J2MEProxy.getProperty("microedition.platform");
		System.out.println("platform = " + platform);
        // Only platform strings containing JAVASDK, in any case, set the pointer offset to 56;
        // otherwise pointerYoffset keeps its existing value.
        if (platform != null && platform.toUpperCase().indexOf("JAVASDK") >= 0) {
            pointerYoffset = 56;
        }
    }

    static void init() {
    }
}
