/*
 * Runs a game's main loop as a state machine. threadFrame is called once per tick: it applies any
 * state change asked for with setGameState, reads keys and touch, handles suspend and resume, and
 * works out the frame time. It then advances the current state's work, such as the staged start-up
 * load, graphics loading with a progress bar, menus or game updates. paint and myPaint draw the
 * screen for the same state. The needsPaint and stillPainting flags link the two, so an update
 * never runs while a paint is in progress. Most state is static and shared: game_state, gsCounter,
 * the key masks and the tap coordinates. The file also holds fixed-point trigonometry where 1024
 * stands for 1.0 and a full turn is 4096, plus byte-array save data.
 */
package c2ma.android.txtfighter.wvga;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

// **************************************************************
// **************************************************************
// Main class
// **************************************************************
// **************************************************************

public class App extends BoxALApplication {

	/**
	 * Written as the first byte of the general save slot. SD_LoadGeneral accepts stored settings
	 * only when that byte equals this value, so changing it makes old settings count as missing
	 * and SD_Load rewrites the defaults.
	 */
	static final byte SAVE_VERSION = 16;
	
	// **************************************************************
	// Game-specific variables

	// Savedata slots
	static final int SAVESLOT_GENERAL = 0;
	static final int SAVESLOT_CAREER = 1;
	static final int SAVESLOT_TABLEGAME = 2;
	/**
	 * Passed to allocateSaveSlots in SD_Init, so it must stay one more than the highest slot index
	 * used.
	 */
	static final int SAVESLOT_TOTALSLOTS = 3;
	
	// Savedata indices
	static final int SD_VERSION = 0;
	static final int SD_SOUND = 1;
	static final int SD_MUSIC = 2;
	static final int SD_VOICE = 3;
	static final int SD_SPAREOPT_4 = 4;
	/**
	 * Sets the size of the general save array; any new field needs an index below it and a larger
	 * length.
	 */
	static final int SD_GENERAL_LEN = 5;

	// magic gamestates
	static final int GAMESTATE_INIT = 0;
	static final int GAMESTATE_LANGSELECT = 1;
	static final int GAMESTATE_GO_URL = 2;
	static final int GAMESTATE_EXIT = 3;
	static final int GAMESTATE_LOADMENU = 4;
	static final int GAMESTATE_MENUS = 5;
	static final int GAMESTATE_LOADTEST = 6;
	static final int GAMESTATE_TESTVIEW = 7;
	static final int GAMESTATE_TESTPAUSED = 8;
	/**
	 * LOADGAME must stay just before GAMEVIEW, and LOADTEST just before TESTVIEW, because the
	 * loader finishes with setGameState(game_state + 1). applicationSuspend only suspends states
	 * numbered MENUS or higher, so the order of these values matters too.
	 */
	static final int GAMESTATE_LOADGAME = 9;
	static final int GAMESTATE_GAMEVIEW = 10;
	static final int GAMESTATE_GAMEPAUSED = 11;

	// edit actions
	static final int EDIT_BUILDING = 1;
	static final int EDIT_VILLAGER = 2;
	static final int EDIT_SPRITE = 3;
	static final int TOGGLE_HUD = 4;
	static final int DELETE_SPRITE = 5;
	static final int FLIP_IMAGE = 6;
	static final int CREATE_CURSOR = 7;

	static final int ORDER_DIGIT = 100;

	// timings (ms)
	static final int DOUBLE_TAP_TIME = 500;
	/**
	 * DOUBLE_TAP_TIME applies to pointer presses in pointerPressed. MAX_DOUBLETAP_TIME is the
	 * default window for key double-taps in UpdateKeys, replaced when BoxALMidlet.iInfDoubleTap is
	 * not -999.
	 */
	static final int MAX_DOUBLETAP_TIME = 400;
	/**
	 * Minimum time, in ms, that myPaint keeps each of the three splash stages on screen before
	 * moving to the next.
	 */
	static final int TIME_SPLASH_MINIMUM = 3000;
	static final int TIME_INTRO_MINIMUM = 3000;
	static final int TIME_OUTRO_MINIMUM = 3000;

	// game key bits
	static final int GKEY_LEFT = 1;
	static final int GKEY_RIGHT = 2;
	static final int GKEY_UP = 4;
	static final int GKEY_DOWN = 8;
	static final int GKEY_DIRKEY = 15;
	static final int GKEY_FIRE = 16;
	static final int GKEY_STAR = 32;
	static final int GKEY_HASH = 64;
	static final int GKEY_C = 128;
	static final int GKEY_D = 256;
	static final int GKEY_SOFT1 = 512;
	static final int GKEY_SOFT2 = 1024;
	/**
	 * Combined mask, GKEY_SOFT1 | GKEY_FIRE (512 + 16).
	 */
	static final int GKEY_SELECT_NO5 = 528;
	static final int GKEY_0 = 4096;
	static final int GKEY_1 = 8192;
	static final int GKEY_2 = 16384;
	static final int GKEY_3 = 32768;
	static final int GKEY_4 = 65536;
	static final int GKEY_5 = 131072;
	static final int GKEY_6 = 262144;
	static final int GKEY_7 = 524288;
	static final int GKEY_8 = 1048576;
	static final int GKEY_9 = 2097152;
	/**
	 * All ten number-key bits together: 4096 * 1023, covering GKEY_0 through GKEY_9.
	 */
	static final int GKEY_NUMBER = 4190208;
	static final int GKEY_GAMEACTION_D = 4194304;
	static final int GKEY_GAMEACTION_C = 8388608;
	static final int GKEY_DOUBLETAP = 16777216;
	static final int GKEY_BACKKEY = 33554432;
	/**
	 * GKEY_BACKKEY | GKEY_SOFT2, so a test against it matches either key.
	 */
	static final int GKEY_BACK = 33555456;
	static final int GKEY_MENU = 67108864;
	static final int GKEY_ESCAPE = 134217728;
	static final int GKEY_QWERTY = 134217728;
	static final int GKEY_TAB = 268435456;
	static final int GKEY_DO_ACTION = 536870912;
	static final int GKEY_CANCEL_ACTION = 1073741824;
	/**
	 * Each direction mask joins a cursor bit with its keypad digit: LEFT is 4|LEFT (65536 + 1),
	 * RIGHT is 6|RIGHT, UP is 2|UP and DOWN is 8|DOWN.
	 */
	static final int GKEY_DIR_LEFT = 65537;
	static final int GKEY_DIR_RIGHT = 262146;
	static final int GKEY_DIR_UP = 16388;
	static final int GKEY_DIR_DOWN = 1048584;
	/**
	 * GKEY_5 | GKEY_FIRE. SELECT adds GKEY_SOFT1 to that, and ANYKEY adds both soft keys.
	 */
	static final int GKEY_USE = 131088;
	static final int GKEY_SELECT = 131600;
	static final int GKEY_ANYKEY = 132624;
	/**
	 * ANY_DIR is the four cursor bits plus digits 2, 4, 6 and 8. MOREDIRKEYS is the cursor bits
	 * plus every digit except 0 and 5.
	 */
	static final int GKEY_ANY_DIR = 1392655;
	static final int GKEY_MOREDIRKEYS = 4055055;

	/**
	 * Splash stage, from 0 to 3, advanced in myPaint. GAMESTATE_LOADMENU waits for stage 3 before
	 * it opens the menus.
	 */
	static int loadDisplay;

	
	/**
	 * Created when entering GAMESTATE_LOADGAME. It is unloaded and set to null by releaseGame when
	 * entering MENUS or LOADTEST.
	 */
	public static Game pGame;
	/**
	 * Timestamp with several uses: the start of the current splash stage, the start of game
	 * loading (for the 2000 ms minimum), and the deadline checked in GAMESTATE_EXIT.
	 */
	static long checkTime;
	/**
	 * Total ms spent suspended. It is subtracted from the clock so that time_current leaves out
	 * time spent suspended.
	 */
	static long pause_time;
	static long pause_starttime;

	static BoxImage iSplash;
	static short splashnum;
	
	static int canvas_width;
	static int canvas_height;
	static int canvas_midx;
	static int canvas_midy;
	static int game_state;
	static int time_taken;

	/**
	 * Step counter within the current state. gameState_Init sets it to zero on every state entry,
	 * and the staged loaders move one step per frame.
	 */
	static int gsCounter;
	static boolean SoftKey1_pressed;
	static boolean SoftKey2_pressed;
			
	/**
	 * Position of the latest press, with -1 meaning no tap. pointTapped uses the tap up, and
	 * touchUpdate clears it after two updates.
	 */
	static int tapX, tapY;
	static int tapKey;
	
	static int loadCount;
	static int numtoload;
	static int nextitem;
	static long starttime;
	static String debugLoad;
	/**
	 * Stored as single bytes in the general save slot.
	 */
	static int soundFlag;
	static int musicFlag;
	static int voiceFlag;
	static int touchKey;

	// counters and timers
	static int anim_speed = 2;

	// keypress
	static int keyspressed = 0;
	/**
	 * lkeys holds the previous frame's keys. dbkeys holds the bits newly pressed this frame, plus
	 * GKEY_DOUBLETAP on a double tap.
	 */
	static int lkeys;
	static int dbkeys;
	static int editKey = 0;

	// queued number keys
	public static final int KEY_QUEUE_MAX = 16;
	/**
	 * First-in, first-out queue of number keys. Once it holds 16 keys, any further key is dropped.
	 */
	public static int[] keyQueue = new int[KEY_QUEUE_MAX];
	public static int keyQueueLen;

	// double key repeat
	static boolean dtap_hold = false;
	/**
	 * The last newly pressed combination and when it happened, used to spot a double tap.
	 * dtap_hold keeps GKEY_DOUBLETAP in keys while that same combination stays held.
	 */
	static int dtap_lastkeys;
	static long dtap_lasttime;

	// software keys
	static byte[] soft1_str = null;;
	static byte[] soft2_str = null;
	/**
	 * Dictionary indices of the current soft-key labels. They start at -1, so the first
	 * SetSoftkeyTags call always applies its tags. old_soft1 and old_soft2 keep the labels while
	 * the app is suspended.
	 */
	static int soft1 = -1;
	static int soft2 = -1;
	static int soft1_w;
	static int soft2_w;
	static int soft_ypos = 0;
	static int old_soft1;
	static int old_soft2;

	static int soft_col = 0xffffff;
	
	// language
	static int langSelect = 0;
	static boolean langLoaded = false;
	static int[] langset;

	// time
	static long time_current = 1;
	
	// housekeeping
	static int suspended = 0;

	// debugging
	static boolean bUnlockAll = false;

	static int frameCount;			// every main thread update
	
	/**
	 * Progress value given to DrawLoadScreen. Font loading sets it from 0 to 255, game loading
	 * scales it so 256 means complete, and the menu loader just counts frames.
	 */
	static int bar;
	static int cheat_rec = 0;
	static int cheat_flags = 0;
	static int numlangs = 0;

	static boolean loadmessage = false;
	static int dont_check_hide_notify = 0;

	// painting helpers
	private static boolean firstPaint = true;
	/**
	 * stillPainting is true while myPaint runs, and threadFrame skips its whole update then.
	 * needsPaint is set by each update and cleared after drawing, so paint draws once per update
	 * unless suspended. firstPaint makes the first paint set the screen size.
	 */
	private static boolean stillPainting = false;
	private static boolean needsPaint = true;
	
					
	// **************************************************************
	// **************************************************************
	// Game constructor
	// **************************************************************
	// **************************************************************
	
	public App() {

		// remember initial gamestate
		game_state = GAMESTATE_INIT;
		gsCounter = 0;

	}
	
	// **************************************************************
	// Utilities
	// **************************************************************
	
	public static int CalcAnimPos(int s, int e, int t, int limit, int type) {
		// Moves from s to e as t goes from 0 to limit, using a progress value r from 0 to 1024.
		// limit must be positive, and t is clamped to 0..limit. Bit 0x10 of type reverses the
		// direction. The low four bits pick the curve: 2 eases in, 3 eases out, 4 does both, and
		// any other value is linear. Example: s=100, e=300, t=5, limit=10, type 0 gives r=512,
		// then 512*200>>10=100, so the result is 200.
		int r;
		int diff;

		diff = e - s;
		if( t < 0 ) t = 0;
		r = (t > limit ? limit : t) << 10;
		r /= limit;
		if( (type & 0x10) > 0 ) r = 1024 - r;

		switch( type & 0x0f ) {
		case 2:	// ease in
			r = 1024 - CalcSin(1024 - r);
			break;

		case 3:	// ease out
			r = CalcSin(r);
			break;

		case 4:	// ease in and out
			if( r >= 512 ) {
				r -= 512;
				r <<= 1;
				r = 512 + (CalcSin(r) >> 1);
			} else {
				// The shift binds more loosely than the subtraction, so this is (512 - r) << 1. It
				// maps the first half onto the sine curve mirrored, then halves the result.
				r = 512 - (CalcSin(512 - r << 1) >> 1);
			}
			break;
		}

		// Multiplying before the shift keeps precision. It stays within int range while |e - s| is
		// below about two million.
		r *= diff;
		r >>= 10;
		r += s;
		return r;
	}

	/**
	 * Takes the low 16 bits of a random int (0..65535) and scales them to 0..max-1. For example,
	 * max=10 and val=65535 give 655350>>16 = 9. The product stays in int range for max up to
	 * 32768. myRand must already exist, which appInit ensures.
	 */
	public static int randomInt( int max )	{
		int val = myRand.nextInt() &0xFFFF;
		return (val * max) >> 16;

	}

	public static void setRandomSeed(int seed)		{
		myRand.setSeed(seed);
	}

	/**
	 * Created in appInit, seeded with the start time. setRandomSeed reseeds it to get a repeatable
	 * sequence.
	 */
	private static Random myRand;

	public static int getRandom() {
		return myRand.nextInt();
	}

	// **************************************************************
	// Number key queue
	// **************************************************************

	public static void QueueNumberKey(int key) {
		if( keyQueueLen < KEY_QUEUE_MAX )
			keyQueue[keyQueueLen++] = key;
	}

	/**
	 * Removes and returns the oldest queued key, moving the rest down one place. It returns -1
	 * when the queue is empty.
	 */
	public static int GetNumberKey() {
		int key = -1;
		if( keyQueueLen > 0 ) {
			key = keyQueue[0];
			keyQueueLen--;
			for( int i = 0; i < keyQueueLen; i++ )
				keyQueue[i] = keyQueue[i + 1];
		}
		return key;
	}

	public static void ResetKeyQueue() {
		keyQueueLen = 0;
	}

	public static int numberPressed() {
		return GetNumberKey();
	}
	
	// **************************************************************
	// Graphics helper functions
	// **************************************************************
	
	static void DrawSoftKey(Graphics g, byte[] s, int x, int y, int f, int ta ) {
		Gfx.hfont[f].drawString(g, s, x, y, ta, false);
	}

	/**
	 * The message is dictionary entry 14, then on a new line entry 16 for touch input or entry 15
	 * otherwise. It is wrapped to five-eighths of the screen width around the centre.
	 */
	static void DrawSuspendScreen(Graphics g) {
		Gfx.ClearScr(g, 0);
		String msg = dictionary(14) + "\n";
		if( Config.USE_POINTER )
			msg = msg + dictionary(16);
		else
			msg = msg + dictionary(15);
		Gfx.hfont[2].drawStringWrapped(g, msg, canvas_midx, canvas_midy, canvas_width * 5 / 8, 1);
	}

	static int getSoftkeyFont() {
		return 2;
	}
	
	// **************************************************************
	// Touch-input helper functions
	// **************************************************************

	// (bx,by) is the top-left corner, (ex,ey) the exclusive bottom-right corner
	static boolean pointTouched( int bx, int by, int ex, int ey ) {
		// True only while the pointer is held down and inside the half-open rectangle. pointOver
		// uses the same test, and pointHoverOver is always false.
		if( !bPtrTouching ) return false;

		if( pointerX < bx ) return false;
		if( pointerX >= ex ) return false;
		if( pointerY < by ) return false;
		if( pointerY >= ey ) return false;

		return true;
	}

	static boolean pointHoverOver( int bx, int by, int ex, int ey ) {
		return false;
	}

	static boolean pointOver( int bx, int by, int ex, int ey ) {
		return pointTouched(bx,by,ex,ey);
	}

	static boolean pointTapped( int bx, int by, int ex, int ey ) {
		// Uses up the tap: on a hit, tapX and tapY become -1, so only the first matching check in
		// a frame returns true. A tap outside the rectangle stays available for other checks.
		if( tapX < 0 || tapY < 0 || tapX < bx || tapX >= ex || tapY < by || tapY >= ey ) return false;
		tapY = -1;
		tapX = -1;
		return true;
	}

	/**
	 * Rebuilds a label only when its tag changes. A tag of zero or less hides the key. The
	 * dictionary text is made lower case, turned into the soft-key font's byte form, and its width
	 * is stored for layout.
	 */
	static void	SetSoftkeyTags( int s1_tag, int s2_tag ) {
		BoxFont f = Gfx.hfont[getSoftkeyFont()];
		
		if( s1_tag != soft1 ) {
			soft1 = s1_tag;
			if( s1_tag > 0 ) {
				String tstr = BoxALApplication.dictionary(soft1);
				soft1_str = f.getFromString(tstr.toLowerCase());
				soft1_w = f.getWidth(soft1_str);
			}
			else
				soft1_str = null;
		}

		if( s2_tag != soft2 ) {
			soft2 = s2_tag;
			if( s2_tag > 0 ) {
				String tstr = BoxALApplication.dictionary(soft2);
				soft2_str = f.getFromString(tstr.toLowerCase());
				soft2_w = f.getWidth(soft2_str);
			}
			else
				soft2_str = null;
		}

	}

	// **************************************************************
	// Vibration stubs
	// **************************************************************
	
	static void EnableVibration(boolean b) {
	}

	static void vibrate( int duration ) {
	}


	// **************************************************************
	// Saving and loading of game data
	// **************************************************************
	
	static void SD_Init() {

		// Must run before SD_Load, because it allocates the save slots. The defaults set here stay
		// in place when no valid saved settings exist.
		allocateSaveSlots(SAVESLOT_TOTALSLOTS);

		// set default settings
		soundFlag = 1;
		musicFlag = 1;
		voiceFlag = 1;

		Snd.EnableSound(true);

		Globals.gCareerStarted = false;
	}


	/**
	 * If the general settings are missing or have a different version, or in demo mode, it writes
	 * the current defaults. It then stores the current in-memory career data over the saved copy
	 * instead of loading it.
	 */
	static void SD_Load() {

		// only load career data if the default data loads
		if ((SD_LoadGeneral() == false) || (Config.demomode == true))		{
			SD_SaveGeneral();		// saves default general data if none found (supersedes if new)
			Globals.SaveCareerData();
		} else {
			Globals.LoadCareerData();
		}

	}

	
	/**
	 * Returns true only if the slot exists and its version byte matches. Otherwise the flags keep
	 * their current values.
	 */
	static boolean SD_LoadGeneral() {
		boolean retval = false;
		byte[] ld = loadData(SAVESLOT_GENERAL);
		
		if( ld != null ) {
			if( ld[SD_VERSION] == SAVE_VERSION ) {
				soundFlag = ld[SD_SOUND];
				musicFlag = ld[SD_MUSIC];
				voiceFlag = ld[SD_VOICE];
				retval = true;
			}
		}
		return retval;
	}


	
	/**
	 * The spare byte at index 4 is left at zero.
	 */
	static void SD_SaveGeneral() {
		byte[] sd = new byte[SD_GENERAL_LEN];

		sd[SD_VERSION] = SAVE_VERSION;
		sd[SD_SOUND] = (byte) soundFlag;
		sd[SD_MUSIC] = (byte) musicFlag;
		sd[SD_VOICE] = (byte) voiceFlag;

		saveData(SAVESLOT_GENERAL, sd);
	}

	static void SD_LoadStatistics() {
	}

	static void SD_SaveStatistics() {
	}
	

	// **************************************************************
	// Important general functions
	// **************************************************************

	static void SetScreenSize( int width, int height ) {
		// The screen counts as landscape when width/height is at least 9/8, and as portrait when
		// height/width is at least 9/8. A near-square screen is neither. Example: 800x480 gives
		// 6400 >= 4320, so landscape, and 3840 < 7200, so not portrait.
		canvas_width = width;
		canvas_height = height;
		canvas_midx = canvas_width / 2;
		canvas_midy = canvas_height / 2;

		Config.IS_LANDSCAPE = (canvas_width * 8) >= (canvas_height * 9);
		Config.IS_PORTRAIT = (canvas_height * 8) >= (canvas_width * 9);

		BoxImage.initScreenArea(canvas_width, canvas_height);
		BoxImage.resetCullArea();

		Menus.ScreenChanged(game_state == GAMESTATE_MENUS);
		
	}
	


	/* replaces the first occurrence of old with repl */
	public static String ReplaceString( String str, String old, String repl ) {
		int offset = str.indexOf(old);
		if( offset >= 0 ) str = str.substring(0,offset) + repl + str.substring(offset + old.length());
		return str;
	}


	/**
	 * Asks for the listed permanent menu graphics and counts them, so the GAMESTATE_LOADMENU
	 * loader can load one per frame.
	 */
	static void InitLoader() {
		Gfx.RequestListedGFX(Menus.menuPermGFX, 4);
		bar = 0;
		nextitem = 0;
		numtoload = Gfx.CountRequestedGFX();
	}

	/**
	 * Splits the value into minutes and a remainder padded to two digits: 125 becomes "2:05". Any
	 * negative value becomes "--:--".
	 */
	public static String timeString(int csecs) {
		String ts = "";
		if( csecs < 0 )
			ts = "--:--";
		else {
			int minutes = csecs / 60;
			int secs = csecs - (minutes * 60);
			if( secs < 10 )
				ts = minutes + ":0" + secs;
			else
				ts = minutes + ":" + secs;
		}
		return ts;
	}
	
	static void Break() {
		debug("Hit a Break");
	}

	final void ResetKeys() {
		keyspressed = 0;
		if( Config.USE_POINTER )
			touchReset();
	}

	/**
	 * Only records the request. UpdateGameState applies it at the start of the next threadFrame,
	 * so the current frame finishes in the old state. If it is called more than once in a frame,
	 * the last request wins.
	 */
	static void setGameState(int newState)		{

		debug("setGameState: " + newState);
		requestedState = newState;
		
	}

	static void releaseGame() {
		if( pGame != null ) {
			pGame.Unload();
			pGame = null;
		}
	}

	/**
	 * Clears the soft keys and resets gsCounter before doing the setup for the new state.
	 */
	static void gameState_Init(int newState, int oldState) {

		game_state = newState;
		gsCounter = 0;

		SetSoftkeyTags(0, 0);

		switch( newState )
		{
			case GAMESTATE_EXIT:
				SetSoftkeyTags( 0, 0 );
				break;

			case GAMESTATE_GO_URL:
				SetSoftkeyTags( 0, 0 );
				break;

			case GAMESTATE_MENUS:
				releaseGame();
				Menus.Init(1);
				break;

			case GAMESTATE_LOADTEST:
				releaseGame();
				break;

			case GAMESTATE_LOADGAME:
				pGame = new Game();
				pGame.InitLoad();
				bar = 0;
				break;

			case GAMESTATE_GAMEPAUSED:
				Menus.Init(3);
				break;

		}
	}  


	static void gameState_Release(int si) {

		switch( si )
		{
			case GAMESTATE_INIT:
				iSplash = null;
				break;
			
			case GAMESTATE_MENUS:
				Menus.menuRelease();
				break;
		}

	}  

	/**
	 * Start-up work spread over frames, one step per call, so the splash screens keep drawing in
	 * between. loadCount tells myPaint which splash stages may move on. Step 6 repeats until
	 * InitFont reports that every font is loaded.
	 */
	private void initialLoad() {

		switch( gsCounter ) {

		// A value of -1 keeps applicationSuspend from acting during start-up, since it only acts
		// when suspended is 0.
		case 0:	suspended = -1;
			loadCount = 0;
			appInit();
			Gfx.loadLogo_C2M();
			checkTime = timeInMillis();
			gsCounter++;
			break;

		case 1:
			Config.loadAppProperties();
			
			// initialise the BoxAL image with the location of the resource data file
			BoxImage.initialise("/res.dat");
			Gfx.InitImageList(6);
			gsCounter++;
			break;
			
		case 2:
			Gfx.LoadGFX(0);
			loadCount = 1;
			gsCounter++;
			break;
			
		case 3:
			Gfx.LoadGFX(1);
			loadCount = 2;
			gsCounter++;
			break;
			
		case 4:
			Gfx.LoadGFX( 2 );
			Gfx.InitLoadScreen();
			loadCount = 3;
			gsCounter++;
			break;

		case 5:
			debug("InitFonts()" );
			Gfx.InitFonts(6);
			bar = 0;
			gsCounter++;
			break;

		case 6:
			if( Gfx.InitFont() ) {
				gsCounter++;
			}
			bar = 255 * Gfx.font_loaded / Gfx.font_total;
			break;

		case 7:
			debug("SD_Init()" );
			SD_Init();
			SD_Load();
    		gsCounter++; 
			break;

		case 8:
			debug("InitSound()" );
			Snd.InitSound();
			debug("--------" );
    		gsCounter++; 
			break;

		case 9:
			// gsCounter is not advanced here; the request takes effect at the start of the next
			// frame, which leaves GAMESTATE_INIT.
			setGameState(GAMESTATE_LOADMENU);
			break;
			
		}
		
	}
	
	/**
	 * Loads the language strings and the settings that depend on them. Setting suspended to 0 lets
	 * suspension work from then on.
	 */
	static void LoadLang(int lang_code) {
		bab_init("/language", null, lang_code);
		Config.getPropertiesPostLanguage(lang_code);
		suspended = 0;
		langLoaded = true;
	}

	/**
	 * Releases the old state while game_state still holds it, then starts the new one.
	 */
	static void UpdateGameState() {
		if (requestedState >= 0)	{
			debug("UpdateGameState: " + requestedState);
			gameState_Release(game_state);
			gameState_Init(requestedState, game_state);
			requestedState = -1;
		}
	}
	
	/**
	 * dbkeys keeps only the bits that were not down last frame. Example: lkeys=FIRE and
	 * keys=FIRE|LEFT give dbkeys=LEFT.
	 */
	final void UpdateKeys() {

		// grab previous keypress
		keys = keyspressed;

		// double keys
		dbkeys = keys & ~lkeys;
		lkeys = keys;
		if( dbkeys != 0 ) {
			int wait_time = MAX_DOUBLETAP_TIME;
			if( BoxALMidlet.iInfDoubleTap != -999 ) wait_time = BoxALMidlet.iInfDoubleTap;
			// The same new combination within the time window (400 ms by default) of the previous
			// one counts as a double tap. The time is updated on every new press.
			if( dbkeys == dtap_lastkeys && timeInMillis() - dtap_lasttime < wait_time ) {
				dbkeys |= App.GKEY_DOUBLETAP;
				dtap_hold = true;
			}
			else
				dtap_lastkeys = dbkeys;
			dtap_lasttime = timeInMillis();
		}
					
		// While the double-tapped combination stays held exactly, keys keeps the GKEY_DOUBLETAP
		// bit. Any change ends the hold.
		if( dtap_hold && keys == dtap_lastkeys )
			keys |= App.GKEY_DOUBLETAP;
		else
			dtap_hold = false;

		// touch screen
		if( Config.USE_POINTER ) touchUpdate();
	}

	static int requestedState = -1;
	// lcdui run
	@Override
	public void threadFrame() {
		
		// The whole update is skipped while a paint is in progress, and runs on the next tick
		// instead.
		if (!stillPainting) {

			// avoid updating unless we have returned from painting
			frameCount++;

			UpdateGameState();

			if (game_state != GAMESTATE_INIT)
			{
				if (bEnableTouch)
					Config.USE_POINTER = true;
				UpdateKeys();

				// resume from suspend?
				if (suspended > 0) {

					// While suspended, a tap anywhere (touch) or any new key press resumes. The
					// frame ends early either way, so game time does not move on.
					boolean tap = Config.USE_POINTER ? pointTapped(0, 0, canvas_width, canvas_height) : dbkeys != 0;
					if (tap) {

						// Adds the suspended time to pause_time, so time_current continues without
						// a jump.
						pause_time += timeInMillis() - pause_starttime;
						suspended = 0;

						// show softkeys again
						SetSoftkeyTags(old_soft1, old_soft2);
						applicationResume(false);
					}
					return;
				}
				Snd.CheckMusicLoop();
			}

			long lastTime = time_current;
			// time_taken is the real difference between frames. gCurFrameTime is capped at 100 ms,
			// so a long stall does not make one huge step.
			time_current = timeInMillis() - pause_time;
			time_taken = (int) (time_current - lastTime);
			Globals.gCurFrameTime = time_taken;
			if (Globals.gCurFrameTime > 100)
				Globals.gCurFrameTime = 100;

			switch (game_state) {
			case GAMESTATE_INIT:
				initialLoad();
				break;

			case GAMESTATE_GO_URL: {
				String buyURL = Config.buymore_url;
				BoxALApplication.launchBrowserURL(buyURL);
				exitRequested();
			}
				break;

			case GAMESTATE_EXIT:
				// Exits once checkTime is reached. Until then, if an exit URL is set, soft key 1
				// opens it and soft key 2 exits at once.
				if (timeInMillis() >= checkTime)
					exitRequested();
				else if (Config.hasexiturl) {
					if ((dbkeys & GKEY_SOFT1) != 0) {
						String exitURL = Config.buymore_url;
						BoxALApplication.launchBrowserURL(exitURL);
						exitRequested();
					}
					if ((dbkeys & GKEY_SOFT2) != 0) {
						exitRequested();
					}
				}
				break;

			case GAMESTATE_LOADMENU:
				// Step 0 starts the request and step 1 loads one graphic per frame. Step 2 waits
				// until myPaint has reached splash stage 3 before opening the menus.
				switch( gsCounter ) {
				case 0: Snd.StopMusic();
						InitLoader();
						gsCounter++;
						break;

				case 1: if( !Gfx.LoadNextGFX() ) gsCounter++;
						bar++;
						break;

				// Since each of the three splash stages lasts at least 3000 ms, the menus open no
				// sooner than about 9 s after start-up.
				case 2: if( loadDisplay == 3 ) {
							setGameState(GAMESTATE_MENUS);
						}
						bar += 8;
						break;
				}
				break;
				
			case GAMESTATE_MENUS:
			case GAMESTATE_TESTPAUSED:
			case GAMESTATE_GAMEPAUSED:
				Menus.menuUpdate();
				break;

			case GAMESTATE_LOADGAME:
			case GAMESTATE_LOADTEST:
				// Step 0 counts the graphics and starts VS_Load. Step 1 waits until
				// VS_Update(true) returns true. After that, each frame loads one graphic.
				switch( gsCounter ) {
					
				case 0:
					Snd.StopMusic();
					Gfx.UnloadSurplusGFX();

					BoxALApplication.keep_file_open = true;
					// gsCounter is 0 here, so numtoload is just the number of requested graphics.
					numtoload = gsCounter + Gfx.CountRequestedGFX();

					Menus.VS_Load();
					
					checkTime = timeInMillis();
					gsCounter++;
					break;

				case 1:
					if( Menus.VS_Update(true) )
						gsCounter++;
					break;
						
				default:
					timeInMillis();
					// The body runs exactly once. The bar is (gsCounter - 2) * 256 / numtoload:
					// with 10 to load and gsCounter 7, that is 1280/10 = 128.
					for( int i=1; i != 0; i = 0 ) {
						boolean done = !Gfx.LoadNextGFX();
						if( numtoload == 0 ) bar = 256;
						else bar = (gsCounter - 2 << 8) / numtoload;
						// Finishes only when every graphic has loaded and at least 2000 ms have
						// passed since step 0. It then moves to the next state number, the view
						// that matches this loader.
						if( done && timeInMillis() - checkTime > 2000 ) {
							// done loading
							BoxALApplication.keep_file_open = false;
							BoxALApplication.diskill();
							setGameState(game_state + 1);
							Gfx.SetGFXbuffers();
						}

						gsCounter++;

						timeInMillis();
					}
					break;	
				}

				break;
				
			case GAMESTATE_GAMEVIEW:
				// The game counts as ready once pGame has finished its post-load setup. From then
				// on, VS_Update(false) runs each frame, and VS_Unload is called when it returns
				// true.
				boolean loaded = false;
				if( pGame != null ) {
					loaded = !pGame.bInitAfterLoad;
					pGame.Update();
				}
				if( loaded && Menus.VS_Update(false) )
					Menus.VS_Unload();

				break;

			default:
				break;

			}

			// clear any key triggers
			clearAllKeyTriggers();

			// stuff left to discard?
			gc();
			// Lets the next paint draw this frame's result.
			needsPaint = true;

		}

	}

	/**
	 * Sets the tap and pointer coordinates to -1, meaning none. It records the start time and uses
	 * it to seed the random generator.
	 */
	public final void appInit() {
		dbkeys = 0;
		tapY = -1;
		tapX = -1;
		pointerY = -1;
		pointerX = -1;

		// system init
		Config.init();

		pause_time = 0;
		startTime = timeInMillis();
		myRand = new Random(startTime);

	}

	/**
	 * Music resumes only if the app is not in its own suspended state. After a user resume,
	 * threadFrame calls this with suspended already set to 0.
	 */
	@Override
	protected void applicationResume(boolean resumed) {
		if( suspended == 0 )
			Snd.ResumeMusic();
	}

	/**
	 * Acts only while running (suspended is 0) and in GAMESTATE_MENUS or a later state.
	 */
	@Override
	protected void applicationSuspend() {
		debug("applicationSuspend(): suspended = " + suspended);
		if( suspended == 0 && game_state >= GAMESTATE_MENUS ) {
			diskill();
			Snd.SuspendMusic();
			suspended = 1;
			// The start is moved back by the last frame's length, so that frame is also counted as
			// paused.
			pause_starttime = timeInMillis() - lastFrameDuration;

			// hide softkeys while suspended
			old_soft1 = soft1;
			old_soft2 = soft2;
			SetSoftkeyTags(0, 0);

			// Clears all key state, so keys held at the time of suspension do not fire on resume.
			keyspressed = 0;
			dbkeys = 0;
			keys = 0;
		}
	}

	/**
	 * bDoubleTap is true when a press comes within 500 ms of the previous press. tapCount sets how
	 * many touchUpdate calls a tap survives.
	 */
	static boolean bDoubleTap = false, bPtrTouching = false;
	static long tapTime;
	static int tapCount;
	static int touchOffset = 0;

	/**
	 * dragX and dragY are the pointer position at the last update. movedX and movedY add up the
	 * drag since the last reset and are set to zero on press and release.
	 */
	static int dragX;
	static int dragY;
	static int movedX;
	static int movedY;
	public static int _DX;
	public static int _DY;
	static int ptrButton;

	// angle functions
		
	public static int getSin( int angle) {
		// angle is in units of pi/2048 (4096 per full turn)
		int idx = (angle & 1023);
		// Bits 10 and 11 select the quarter turn, and the low 10 bits give the position within it,
		// so negative angles wrap correctly. Example: angle 1024 uses CalcSin(1023), giving 1023,
		// almost the full 1024.
		switch( (angle >> 10) & 3 )
		{ 
			case 0:
				idx = CalcSin(idx);
				break;
			case 1:
				idx = CalcSin(1023-idx);
				break;
			case 2:
				idx = -CalcSin(idx);
				break;
			case 3:
				idx = -CalcSin(1023-idx);
				break;
			default:
				idx = 0;
				break;
		}
		return idx;
	}
	
	/**
	 * The same as getSin moved a quarter turn. Angle 0 gives CalcSin(1023) = 1023, and angle 1024
	 * gives 0.
	 */
	public static int getCos(int angle) {
		// angle is in units of pi/2048 (4096 per full turn)
		int idx = (angle & 1023);
		switch( (angle >> 10) & 3 )
		{ 
			case 0:
				idx = CalcSin(1023-idx);
				break;
			case 1:
				idx = -CalcSin(idx);
				break;
			case 2:
				idx = -CalcSin(1023-idx);
				break;
			case 3:
				idx = CalcSin(idx);
				break;
			default:
				idx = 0;
				break;
		}
		return idx;
	}

	/**
	 * Angle 0 points toward negative y and 1024 toward positive x, matching calcDistances.
	 * Example: (0,-5) gives 0 and (5,0) gives 1024. The point (0,0) returns 0.
	 */
	public static int getAngle(int x, int y)	{
		// angle is in units of pi/2048 (4096 per full turn)
		int ax = x < 0 ? -x : x;
		int ay = y < 0 ? -y : y;
		int a;

		if (ax > ay)	{
			a = subAngle(ay, ax);
			if (y < 0)
				a = -a;
			if (x > 0)
				a += 1024;
			else
				a = 3072 - a;
		} else {
			a = ay == 0 ? 0 : subAngle(ax, ay);
			if (x < 0)
				a = -a;
			if (y > 0)
				a = 2048 - a;
			else
				a += 0;
		}
		return a & 4095;
	}

	/**
	 * The ratio of the smaller to the larger value, from 0 to 1024, is looked up in CalcAtan.
	 * Shifting right by one maps the top of that table to 512, an eighth of a turn. xd must not be
	 * zero.
	 */
	private static int subAngle(int yd, int xd)	{
		return CalcAtan((yd<<10)/xd)>>1;
	}
	
	/**
	 * 33 entries, so an input of exactly 1024 reads the last one. Inputs above 1024 would index
	 * past the end.
	 */
	static int[] sintab = { 	0, 50, 100, 150, 200, 249, 297, 345, 392, 438, 483, 526, 569, 610, 650, 688,
		  							724, 759, 792, 822, 851, 878, 903, 926, 946, 964, 980, 993, 1004, 1013, 1019, 1023, 1024 };
	/**
	 * Read by CalcAtan in the same way, with inputs from 0 to 1024.
	 */
	static int[] atantab = { 	0, 41, 81, 122, 162, 202, 242, 281, 319, 357, 395, 432, 468, 503, 538, 572, 605,
										637, 668, 699, 728, 757, 785, 813, 839, 865, 890, 914, 937, 960, 982, 1003, 1024 };


	// Interpolated sine over a quarter turn: input 0..1024, output 0..1024
	public static int CalcSin( int i )
	{
		// Linear interpolation between the table entries i>>5 and the next one. Example: i=40
		// gives index 1 and remainder 8, so 50 + (8*50>>5) = 62.
		int idx = i >> 5;
		int r = i & 31;
		int v = sintab[idx];
		if( r > 0 ) {
			int next = sintab[1 + idx];
			v += (r * (next - v)) >> 5;
		}
		return v;
	}
	
	/**
	 * Works like CalcSin on atantab. An exact multiple of 32, such as 512, returns its table entry
	 * (605) with no interpolation.
	 */
	public static int CalcAtan( int i ) {
		int idx = i >> 5;
		int r = i & 31;
		int v = atantab[idx];
		if( r > 0 ) {
			int next;
			next = atantab[1 + idx];
			v += (r * (next - v)) >> 5;
		}
		return v;
	}
	
	/**
	 * Estimates length as the larger value plus half the smaller. (3,4) gives 5, and (10,10) gives
	 * 15 against a true length of about 14.1.
	 */
	public static int roughDistance(int x, int y)	{
		if(x<0)	x=-x;
		if(y<0) y=-y;
		if (y>x)
			return y + (x>>1);
		else
			return x + (y>>1);
	}

	/**
	 * Scales power into a length, size_data[0] * power * 3 / 512, and splits it into _DX and _DY
	 * by angle. Example: length 512 at angle 1024 gives _DX = 511 and _DY = 0.
	 */
	public static void calcDistances(int power, int angle)	{
		int dist = Gfx.size_data[0]*power*3;
		dist = dist>>9;
		_DX = (dist*getSin(angle))>>10;
		_DY = -(dist*getCos(angle))>>10;
	}
	
	/**
	 * Each check clears the bit it finds, so only the first caller in a frame sees the soft-key
	 * press.
	 */
	public static boolean checkLeftSoftKey() { if( (dbkeys & GKEY_SOFT1) != 0 ) { dbkeys &= ~GKEY_SOFT1; return true; } else return false; }
	public static boolean checkRightSoftKey() { if( (dbkeys & GKEY_SOFT2) != 0 ) { dbkeys &= ~GKEY_SOFT2; return true; } else return false; }
	
	/**
	 * Sets game_state directly instead of going through setGameState, then ends the midlet.
	 */
	static void exitRequested() {
		game_state = GAMESTATE_EXIT;
		dont_check_hide_notify = 3;
		BoxALMidlet.iBoxALMidlet.destroyApp(false);
		notifyDestroyed();
	}

	/**
	 * Has no body, so every debug message is discarded.
	 */
	static void debug( String s ) {
	}

	/**
	 * Only hardware codes -11 and -10 are mapped. Any other code gives 0, so keyPressed and
	 * keyReleased do nothing with it.
	 */
	final int translateKey( int c ) {
		int oursym;

		switch( c ) {
		case -11: oursym = GKEY_BACKKEY; break;

		case -10: oursym = GKEY_MENU; break;

		default:
			oursym = 0;
		}
		
		return oursym;				
	}

	@Override
	protected void keyPressed(int keyCode) {
		int bcKeys = translateKey(keyCode);
		
		if( (keyspressed & bcKeys) == 0 )
			keyspressed |= bcKeys;
	}


	@Override
	protected void keyReleased(int keyCode) {
		keyspressed &= ~translateKey(keyCode);
	}


	/**
	 * Takes the current pointerX and pointerY as both the tap position and the start of the drag.
	 */
	@Override
	void pointerPressed( int button )		{
		
		bPtrTouching = true; ptrButton = button;
		dragX = tapX = pointerX;
		dragY = tapY = pointerY;
		movedX = movedY = 0;

		long ms = timeInMillis();
		bDoubleTap = (ms - tapTime) <= DOUBLE_TAP_TIME;
		tapTime = ms;
		// The first touchUpdate after the press lowers this to 1. The second clears the tap, so it
		// can be used during one frame's update.
		tapCount = 2;
	}
	
	/**
	 * tapX and tapY are kept, so a short tap that is released before the next frame can still be
	 * used.
	 */
	@Override
	void pointerReleased( int button )
	{
		bPtrTouching = false;
		timeInMillis();
		movedX = movedY = 0;
	}

	final void touchReset() { pointerReleased(0); }

	/**
	 * Lowers the tap lifetime and adds up the pointer movement since the last update.
	 */
	static void touchUpdate() {
		if( tapCount > 0 && --tapCount == 0 ) {
			tapY = -1;
			tapX = -1;
		}
		
		// track drag movement
		if( bPtrTouching ) {
			movedX += pointerX - dragX;
			dragX = pointerX;
			movedY += pointerY - dragY;
			dragY = pointerY;
		}
			
	}

	/**
	 * Key bits for the current frame, built by UpdateKeys from keyspressed, possibly with
	 * GKEY_DOUBLETAP.
	 */
	static int keys;

	/**
	 * While suspended, only the resume prompt is drawn, and needsPaint stays true so it redraws on
	 * every paint.
	 */
	final void myPaint(Graphics g) {
		g.setClip(0,0,canvas_width,canvas_height);

		// suspended: only the resume prompt is drawn
		if( suspended > 0 ) {
			if( suspended == 1 ) {
				DrawSuspendScreen(g);
			}
			
			stillPainting = false;
			needsPaint = true;
			return;
		}

		switch( game_state ) {

		case GAMESTATE_GO_URL:
		case GAMESTATE_EXIT:
			Gfx.drawLogo_C2M(g, true);
			break;
			
		case GAMESTATE_LOADGAME:
		case GAMESTATE_LOADTEST:
			g.setColor(0,0,0);
			g.fillRect(0,0,canvas_width,canvas_height);
			if( Menus.vsLoaded )
				Menus.VS_Draw(g);
			else
				Gfx.DrawLoadScreen(g,bar);
			break;
			
		case GAMESTATE_MENUS:
			Menus.Draw(g);
			break;
			
		case GAMESTATE_GAMEVIEW:
			pGame.Draw(g);
			Menus.VS_Draw(g);
			break;

		// The game is drawn, darkened with a semi-transparent black shade, then covered by the
		// pause menu.
		case GAMESTATE_GAMEPAUSED:
			pGame.Draw(g);
			Gfx.ShadeScreen(g, 0x7f000000);
			Menus.Draw(g);
			break;
			
		case GAMESTATE_INIT:
		case GAMESTATE_LOADMENU:
			long ms = timeInMillis() - checkTime;

			switch( loadDisplay ) {
				// Each splash stage moves on only when its minimum time since checkTime has passed
				// and initialLoad has reached the matching loadCount. The stage's image is then
				// released and the clock restarts.
				case 0: if( ms >= TIME_SPLASH_MINIMUM && loadCount >= 1 ) {
							loadDisplay = 1;
							Gfx.unloadLogo_C2M();
							checkTime = timeInMillis();
						}
						break;
				
				case 1: if( ms >= TIME_INTRO_MINIMUM && loadCount >= 2 ) {
							loadDisplay = 2;
							Gfx.UnloadGfx(0);
							checkTime = timeInMillis();
						}
						break;
				
				case 2: if( ms >= TIME_OUTRO_MINIMUM && loadCount >= 3 ) {
							loadDisplay = 3;
							Gfx.UnloadGfx(1);
							checkTime = timeInMillis();
						}
						break;
			}
			
			switch( loadDisplay ) {
				case 0:	Gfx.drawLogo_C2M(g, false);
						break;

				case 1:	Gfx.ClearScr(g,0xffffff);
						if( Gfx.IsLoaded(0) )
							Gfx.image[0].draw(g,canvas_midx,canvas_midy,3);
						break;
				
				case 2:	Gfx.ClearScr(g,0);
						if( Gfx.IsLoaded(1) )
							Gfx.image[1].draw(g,canvas_midx,canvas_midy,3);
						break;
				
				case 3:	Gfx.ClearScr(g,0);
						Gfx.DrawLoadScreen( g, bar );
						break;
			}
			
			break;
		}

		if( game_state == GAMESTATE_INIT ) stillPainting = false;
		else stillPainting = false;
		
	}
	
	/**
	 * Draws only when an update has happened since the last paint, or while suspended. Any
	 * exception is caught, so a drawing error does not leave stillPainting set and stop the
	 * updates.
	 */
	@Override
	void paint(Graphics g)				{
			
		if (firstPaint)		{
			SetScreenSize(this.renderableWidth, this.renderableHeight);
			firstPaint = false;
		}

		if( needsPaint || suspended > 0 ) {
			stillPainting = true;
			try {
				myPaint(g);
			} catch( Throwable ex ) {
				debug("Paint() : " + ex);
			}
			stillPainting = false;
			needsPaint = false;
		}		
	}

	/**
	 * true means soft key 2 and false means soft key 1.
	 */
	@Override
	void softKeyPressed(boolean b)					{
		if (b == true)
			SoftKey2_pressed = true;
		else
			SoftKey1_pressed = true;
	}


	@Override
	void softKeyReleased(boolean b)					{
	}
		
	/**
	 * Set in appInit and used as the random seed.
	 */
	private long startTime;
	

}
