/*
 * Holds fixed build flags for the HVGA build and fills runtime settings from descriptor properties
 * and the device heap size. loadAppProperties reads vendor, name, version, forced language, heap
 * size, buy setup and demo code into static fields. getPropertiesPostLanguage must run once a
 * language index is known, because it indexes babble_languages with it and can clear the buy and
 * exit URL flags that loadAppProperties set. getAppProperty turns a missing key or a thrown
 * exception into an empty string, so callers can use length or indexOf on the result without null
 * checks.
 */
package c2ma.android.txtfighter.hvga;

public class Config extends BoxALApplication
{
	// graphics size ids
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

	// compiler flags
	public final static int gfx_size = GFX_SIZE_HVGA;

	/**
	 * Compared with the hash of the trimmed C2M-Demo value; a match turns demo mode off.
	 */
	static final int HASHCODE_RETAIL = -1348355543;

	public static final boolean USE_RT_DEPACK = true;
	static final boolean showAllCards = false;

	// flags used to disable some Menu items
	public static final boolean IS_CONNECTED = false;
	public static final boolean HAS_MENUEXIT = false;

	public static boolean USE_POINTER = true;
	public static boolean CAN_DRAG = true;
	public static final boolean CAN_HOVER = false;
	public static final boolean USE_KEYS = false;
	public static final boolean USE_PCKEYS = false;
	public static final boolean USE_QWERTY = false;
	public static final boolean USE_DRAWRGB = false;

	public static final boolean USE_SOFTKEYS = false;
	/**
	 * Copies USE_POINTER once, when the class initialises, so later changes to USE_POINTER do not
	 * reach this flag.
	 */
	public static boolean USE_TOUCH_BUTTONS = USE_POINTER;
	public static boolean USE_SIMPLE_PADBUTTONS = false;
	public static final boolean USE_PACKED_FONTS = false;

	public static final boolean REDUCED_SOUND = false;
	public static boolean QCIF_SOUND = false;
	public static boolean SUBQCIF_SOUND = false;

	static boolean IS_LANDSCAPE = false;
	static boolean IS_PORTRAIT = true;

	static boolean USE_REDUCED_DUMMY;
	static boolean IS_24BIT;
	static boolean USE_EXTRA_VOICES;

	static int heapsize;

	static String jad_vendor;
	static String jad_name;	
	static String jad_version;
	static boolean demomode;
	static boolean demomode_url;
	static boolean buymore_menu;
	static String buymore_url;
	static boolean hasexiturl;
	static String moregamestr;
	static boolean qa_enabled;
	static boolean chatEnabled;
	static boolean hiscoresEnabled;

	// STATIC CONSTRUCTOR
	static
	{
		// Defaults that apply before any property is read; loadAppProperties later overwrites
		// demomode_url, buymore_menu and hasexiturl from C2M-BuySetup and the demo code.
		qa_enabled = false;
		demomode = true;
		demomode_url = true;
		buymore_menu = false;
		hasexiturl = false;
		chatEnabled = false;
		hiscoresEnabled = false;
	}
		
	// Reads a JAD property, returns an empty string if it is missing
	static String getAppProperty( String key )
	{
		// Starting empty means the catch path also returns an empty string rather than null.
		String ret = "";
		try
		{
			ret = BoxALMidlet.iBoxALMidlet.getAppProperty(key);
			if( ret == null )
				ret = "";
		}
		catch( Exception e )
		{
			DebugOut( 6, "loadAppProperties()" + e );
		}
		return ret;
	}
	
	static boolean getAppPropertyBoolean( String key )
	{
		// A substring test that is case-sensitive, so "untrue" gives true, "TRUE" gives false, and
		// a missing key gives false.
		return (getAppProperty( key ).indexOf( "true" ) >= 0 );
	}
	
	static String getLabel( String key )
	{
		// convert the special unicode symbols (eg. replace String "\\u00bb" with equal single unicode character
		String sKey = getAppProperty( key );
		if( (sKey != null) && (sKey.length() > 0) )
		{
			// Only values that hold a literal backslash-u sequence are rewritten; other values are
			// just length-capped.
			if( sKey.indexOf("\\u") >= 0 )
			{
				StringBuffer oWKey = new StringBuffer( sKey );
		 		char aTransChars[] = new char[4];

				int i = 0;
				int j = i + 1;
				do
				{
					// i trails j by one. When i and j hit a backslash and a 'u', the four
					// characters after the 'u' are parsed as hex into the backslash's slot, and
					// the 'u' plus the four digits are deleted. For example, a sequence starting
					// at index 0 has characters 2 to 5 parsed, index 0 replaced, and indices 1 to
					// 5 removed.
					if( (oWKey.charAt(i) =='\\') && (oWKey.charAt(j) =='u') )
					{
						oWKey.getChars( j + 1, j + 5, aTransChars, 0  );
						oWKey.setCharAt( j - 1, (char)Integer.parseInt( new String(aTransChars), 16 ) );
						oWKey.delete( j, j + 5 );
					}
					i = j;
					j++;
				}
				while( i < oWKey.length() );

				sKey = oWKey.toString();
			}
			// The 16-character cap counts characters after the escapes have been converted.
			if( sKey.length() > 16 )
				sKey = sKey.substring(0,16);
		}
		else
			sKey = null;
		// Returns null, not an empty string, for a missing label, so getPropertiesPostLanguage can
		// fall back to the dictionary.
		return sKey;
	}
	
	static void getPropertiesPostLanguage( int language )
	{
		// The URL key ends with the language code. An empty URL disables the buy menu, the exit
		// URL and the demo URL, whatever C2M-BuySetup said.
		buymore_url = getAppProperty( "C2M-URL-" + babble_languages[language] );
		if( buymore_url.length() == 0 )
		{
			buymore_menu = false;
			hasexiturl = false;
			demomode_url = false;
		}
			
		// get the menu label for the buy menu (non-demo)
		moregamestr = getLabel( "C2M-Label-" + babble_languages[language] );
		if ( moregamestr==null ) // default
		{
			// Falls back to dictionary entry 42 in demo mode and entry 41 otherwise.
			moregamestr = dictionary( demomode ? 42 : 41 );
		}
	}

	static String jad_democode;
	static void loadAppProperties()
	{
		jad_vendor = getAppProperty( "MIDlet-Vendor" );
		jad_name = getAppProperty( "MIDlet-Name" );
		jad_version = "v"+getAppProperty( "MIDlet-Version" );

		App.langSelect = checkForceLocale();
		// A negative result from checkForceLocale is clamped to language 0.
		if( App.langSelect < 0 ) App.langSelect = 0;
		
		heapsize = Integer.parseInt(c2ma.android.J2MEProxy.getProperty("memory.class"));
		// Heap size sets three flags. At 32 or more, extra voices are on and the reduced dummy is
		// off. 24-bit needs 72 on screens taller than 600 pixels and 40 otherwise; for example, a
		// heap of 48 on a 480-high screen gets extra voices and 24-bit.
		USE_EXTRA_VOICES = heapsize >= 32;
		USE_REDUCED_DUMMY = heapsize < 32;
		if (App.canvas_height>600)
			IS_24BIT = heapsize >= 72;
		else
			IS_24BIT = heapsize >= 40;

		// check heap memory as soon as possible
		App.debug( "---" );
		App.debug( "Memory Heap = " + heapsize );
		App.debug( "---" );

		// get demo button config
		String buysetup = getAppProperty( "C2M-BuySetup" ).toLowerCase();
		if( buysetup.indexOf("menu") != -1 )
		{
			buymore_menu = true;
			demomode_url = true;
		}
		else
		{
			buymore_menu = false;
			demomode_url = false;
		}
		
		if( buysetup.indexOf("exit") != -1 )
		{
			hasexiturl = true;
		}
		else
		{
			hasexiturl = false;
		}

		jad_democode = getAppProperty( "C2M-Demo" );
		DebugOut( 6, "Hash Code for "+jad_democode+" = "+jad_democode.trim().hashCode() );
		if( jad_democode.trim().hashCode() == HASHCODE_RETAIL )
		{
			demomode = false;
		}
		// Demo mode overrides the buy setup, forcing the buy menu off and the exit URL on.
		if( demomode )
		{
			buymore_menu = false;
			hasexiturl = true;
		}

		// on the Java SDK emulator, correct pointer positioning
		String pltfrm =c2ma.android.J2MEProxy.getProperty("microedition.platform");
		System.out.println("platform = "+pltfrm);
		// The platform name is matched without regard to case; other platforms keep their
		// pointerYoffset.
		if(pltfrm!=null && pltfrm.toUpperCase().indexOf("JAVASDK")>=0)
			pointerYoffset =56;
		}

	static void init()
	{
	}
}
