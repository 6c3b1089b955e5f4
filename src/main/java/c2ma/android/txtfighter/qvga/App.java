/*
 * Runs a fixed-point, state-driven game loop for a MIDP handheld application. threadFrame advances
 * one step of the current game state per frame, and paint draws that state through myPaint. State
 * changes are requested with setGameState and applied at the start of the next frame by
 * UpdateGameState; gsCounter is reset so each state's step switch starts at 0. Platform key and
 * pointer callbacks only update static fields, and UpdateKeys turns them into held keys, newly
 * pressed keys and double taps once per frame. Suspend and resume exclude paused time from the
 * game clock through pause_time, settings persist in a five-byte save slot, and table lookups
 * supply fixed-point sine, arctangent, angle and eased-animation values.
 */
package c2ma.android.txtfighter.qvga;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class App extends BoxALApplication
{

/**
 * Bits newly pressed this frame, set in UpdateKeys from keys and lkeys. checkLeftSoftKey and
 * checkRightSoftKey clear the bit they report, so each press is consumed once.
 */
static int dbkeys;	


static final int ORDER_DIGIT = 100;
static int anim_speed = 2;


// mask key definitions
static final int GKEY_LEFT=1;
static final int GKEY_RIGHT=2;
static final int GKEY_UP=4;
static final int GKEY_DOWN=8;
static final int GKEY_FIRE=16;
/**
 * Each direction mask ORs a digit bit with a basic direction bit: 65537 is GKEY_4|GKEY_LEFT,
 * 262146 is GKEY_6|GKEY_RIGHT, 16388 is GKEY_2|GKEY_UP and 1048584 is GKEY_8|GKEY_DOWN. A test
 * with & therefore matches either key.
 */
static final int GKEY_DIR_LEFT=65537;
static final int GKEY_DIR_RIGHT=262146;
static final int GKEY_DIR_UP=16388;
static final int GKEY_DIR_DOWN=1048584;
static final int GKEY_SOFT1=512;
static final int GKEY_SOFT2=1024;
static final int GKEY_C=128;
static final int GKEY_D=256;
static final int GKEY_HASH=64;
static final int GKEY_STAR=32;
static final int GKEY_0=4096;
static final int GKEY_1=8192;
static final int GKEY_2=16384;
static final int GKEY_3=32768;
static final int GKEY_4=65536;
static final int GKEY_5=131072;
static final int GKEY_6=262144;
static final int GKEY_7=524288;
static final int GKEY_8=1048576;
static final int GKEY_9=2097152;
static final int GKEY_BACKKEY=33554432;
static final int GKEY_DOUBLETAP=16777216;
static final int GKEY_GAMEACTION_C=8388608;
static final int GKEY_GAMEACTION_D=4194304;
static final int GKEY_MENU=67108864;
/**
 * The OR of GKEY_0 through GKEY_9, which is 4096 × 1023 = 4190208.
 */
static final int GKEY_NUMBER=4190208;

static final int GKEY_QWERTY=134217728;
static final int GKEY_TAB=268435456;

// combined directions
static final int GKEY_ANY_DIR=1392655;
/**
 * Adds GKEY_1, GKEY_3, GKEY_7 and GKEY_9 to GKEY_ANY_DIR. GKEY_ANY_DIR (1392655) is the four basic
 * directions plus digits 2, 4, 6 and 8, and GKEY_DIRKEY is the four basic direction bits only.
 */
static final int GKEY_MOREDIRKEYS=4055055;
static final int GKEY_DIRKEY=15;	


	// combined keys
static final int GKEY_SELECT_NO5=528;
/**
 * GKEY_SELECT_NO5 is GKEY_SOFT1|GKEY_FIRE, and this mask adds GKEY_5. GKEY_ANYKEY adds GKEY_SOFT2
 * on top of this one. GKEY_USE is GKEY_5|GKEY_FIRE, GKEY_BACK is GKEY_BACKKEY|GKEY_SOFT2, and
 * GKEY_ESCAPE shares its bit with GKEY_QWERTY.
 */
static final int GKEY_SELECT=131600;
static final int GKEY_ANYKEY=132624;
static final int GKEY_USE=131088;
static final int GKEY_CANCEL_ACTION=1073741824;
static final int GKEY_ESCAPE=134217728;
static final int GKEY_DO_ACTION=536870912;
static final int GKEY_BACK=33555456;

static final int EDIT_BUILDING=1;
static final int EDIT_VILLAGER=2;
static final int EDIT_SPRITE=3;
static final int DELETE_SPRITE=5;
static final int CREATE_CURSOR=7;
	
static int canvas_width;
static int canvas_height;

static int canvas_midx;
static int canvas_midy;

public static final int KEY_QUEUE_MAX = 16;
static private Random myRand;

public static int keyQueueLen;
public static int[] keyQueue=new int[KEY_QUEUE_MAX];


static int langSelect=0;
static boolean langLoaded=false;
static int[] langset;
static int numlangs=0;
static int cheat_rec=0;	
static boolean bUnlockAll=false;
static int cheat_flags=0;
static boolean loadmessage=false;

/**
 * Set at the end of every processed frame and cleared after paint draws, so paint redraws only
 * after threadFrame has advanced or while suspended.
 */
private static boolean needsPaint=true;


private long startTime;		// time Application started


// Defines for Game States
static final int GAMESTATE_INIT				=0;
/**
 * States are also compared by number. applicationSuspend acts only from GAMESTATE_MENUS upward,
 * and each load state ends by requesting the state one above it: LOADTEST goes to TESTVIEW and
 * LOADGAME goes to GAMEVIEW.
 */
static final int GAMESTATE_LANGSELECT		=1;
static final int GAMESTATE_GO_URL			=2;
static final int GAMESTATE_EXIT				=3;
static final int GAMESTATE_LOADMENU			=4;
static final int GAMESTATE_MENUS			=5;
static final int GAMESTATE_LOADTEST			=6;
static final int GAMESTATE_TESTVIEW			=7;
static final int GAMESTATE_TESTPAUSED		=8;
static final int GAMESTATE_LOADGAME			=9;
static final int GAMESTATE_GAMEVIEW			=10;
static final int GAMESTATE_GAMEPAUSED		=11;


static final int FLIP_IMAGE=6;
static final int TOGGLE_HUD=4;

// interval (in milliseconds) for a doubletap
final static int DOUBLE_TAP_TIME			= 500;

static final int SD_MUSIC=2;
static final int SD_SOUND=1;
static final int SD_VOICE=3;

static final int TIME_SPLASH_MINIMUM		= 3000;		// minimum amount of time splashscreen should display
static final int TIME_INTRO_MINIMUM		= 3000;
static final int TIME_OUTRO_MINIMUM		= 3000;

static long starttime;
static int frameCount;

static int keys;			// current key state (buttons held)
static int lkeys;			// previous key state
static int dtap_lastkeys;	// keys for last double tap
static long dtap_lasttime;	// time of last double tap key press
static boolean dtap_hold=false;	// double-tap and hold emulation in progress


static int keyspressed=0;

static int editKey=0;

public static Game pGame;

static String debugLoad;


static BoxImage iSplash;

static int game_state;
public static int _DX;
public static int _DY;

private static boolean firstPaint=true;
/**
 * Both tables have 33 entries, indexed in steps of 32 over an input of 0 to 1024. CalcSin and
 * CalcAtan interpolate between neighbouring entries.
 */
static int[] sintab={0, 50, 100, 150, 200, 249, 297, 345, 392, 438, 483, 526, 569, 610, 650, 688, 724, 759, 792, 822, 851, 878, 903, 926, 946, 964, 980, 993, 1004, 1013, 1019, 1023, 1024};
static int[] atantab={0, 41, 81, 122, 162, 202, 242, 281, 319, 357, 395, 432, 468, 503, 538, 572, 605, 637, 668, 699, 728, 757, 785, 813, 839, 865, 890, 914, 937, 960, 982, 1003, 1024};


/**
 * Starts in GAMESTATE_INIT with gsCounter at 0, so the first frames run initialLoad from its first
 * step.
 */
public App()
{
	game_state=GAMESTATE_INIT;
	gsCounter=0;
}


        	/**
        	 * Moves from a_iPosA to a_iPosB as a_iTime runs from 0 to a_iMaxTime, which must be
        	 * positive because it is a divisor. Progress is clamped and scaled to 0..1024, bit
        	 * 0x10 reverses it, and the low nibble picks the curve, with other values staying
        	 * linear. Example: A=0, B=100, time 250 of 1000 gives progress 256, so linear yields
        	 * 25, 0x03 uses CalcSin(256)=392 and yields 38, and 0x02 uses 1024-CalcSin(768)=78 and
        	 * yields 7.
        	 */
        	public static int CalcAnimPos(int a_iPosA, int a_iPosB, int a_iTime, int a_iMaxTime,int a_iFunc)
{
    int l_iReturnVal = 0;
    // current time should not be over max time
    if (a_iTime < 0) a_iTime = 0;
    if (a_iTime > a_iMaxTime) a_iTime = a_iMaxTime;
    // get value in range 0-1024
    l_iReturnVal = (a_iTime << 10) / a_iMaxTime;
    // reverse value if reversed flag is on
    if ((a_iFunc & 0x10) > 0) l_iReturnVal = 1024 - l_iReturnVal;
    switch (a_iFunc & 0x0F)
    {
        case 0x02: // decelerate
           
            l_iReturnVal = 1024 - CalcSin(1024 - l_iReturnVal);
            break;
        case 0x03: // accelerate

            l_iReturnVal = CalcSin(l_iReturnVal);
            break;
        case 0x04: // accelerate + decelerate

            // Each half maps a doubled offset through CalcSin and halves the result. Progress 0,
            // 512 and 1024 therefore stay 0, 512 and 1024.
            if (l_iReturnVal >= 512)

                l_iReturnVal = (CalcSin((l_iReturnVal - 512) << 1) >> 1) + 512;
            else

                l_iReturnVal = 512 - (CalcSin((512 - l_iReturnVal) << 1) >> 1);
            break;
    }
    // Scales the 0..1024 progress by the distance and shifts right by 10 bits. The shift rounds
    // toward negative infinity.
    l_iReturnVal = ((l_iReturnVal * (a_iPosB - a_iPosA)) >> 10) + a_iPosA;
    return l_iReturnVal;
}


/**
 * Input must be 0..1024, since other values index outside atantab. For 1024 the fraction is zero,
 * so entry 33 is never read.
 */
public static int CalcAtan(int ip_Val) {
	int l_iRetVal = atantab[(ip_Val >> 5)];
	int l_iM = (ip_Val & 0x1F);
	if (l_iM > 0) l_iRetVal += ((atantab[(ip_Val >> 5) + 1] - atantab[(ip_Val >> 5)]) * l_iM) >> 5; 
	return l_iRetVal;
}

/**
 * The index is ip_Val>>5, and the low 5 bits weight the step to the next entry. Example: 48 gives
 * entry 1 (50) plus half the step to entry 2 (100), which is 75.
 */
public static int CalcSin(int ip_Val) {
	int l_iRetVal = sintab[(ip_Val >> 5)];
	int l_iM = (ip_Val & 0x1F);
	if (l_iM > 0) l_iRetVal += ((sintab[(ip_Val >> 5) + 1] - sintab[(ip_Val >> 5)]) * l_iM) >> 5; 
	return l_iRetVal;
}


/**
 * pause_time totals all suspended time. The clock in threadFrame is now minus pause_time, so game
 * time does not run during a suspend.
 */
static long pause_starttime, pause_time;


static int loadCount, loadDisplay;
static long checkTime;


static int soundFlag, musicFlag, voiceFlag;

static int bar=0;
static int gsCounter;
/**
 * Must run before getRandom, setRandomSeed or randomInt, because it creates the Random they use,
 * seeded with the start time. initialLoad calls it in its first step.
 */
public final void appInit()
{
	dbkeys = 0;
	tapX=tapY=-1;
	pointerX=pointerY=-1;
	Config.init();
	
	pause_time = 0;
	
	startTime = timeInMillis();
	myRand=new Random(startTime);
}


static void Break()
{
	debug("Hit a Break");
}


static short splashnum;

/**
 * Only records the request; UpdateGameState applies it at the start of the next threadFrame. Code
 * after this call still runs in the old state, and a later call in the same frame replaces this
 * one.
 */
static void setGameState(int state)
{
	debug("setGameState: "+state);
	requestedState=state;
}


static int requestedState = -1;
/**
 * Releases the current state before initialising the requested one, passing the old state along.
 * requestedState returns to -1 so the switch happens once.
 */
static void UpdateGameState()
{
	if (requestedState>=0) {
		debug("UpdateGameState: "+requestedState);
		gameState_Release(game_state);
		gameState_Init(requestedState,game_state);
		requestedState=-1;
	}
}


/**
 * Landscape needs width at least 9/8 of height, and portrait needs height at least 9/8 of width,
 * so near-square screens set neither. Example: 320x240 gives 2560 >= 2160, which is landscape,
 * while 240x240 gives 1920 < 2160 on both tests.
 */
static void SetScreenSize(int width, int height)
{
	canvas_width=width;
	canvas_height=height;
	canvas_midx=canvas_width/2;
	canvas_midy=canvas_height/2;
	Config.IS_LANDSCAPE = canvas_width*8 >= canvas_height*9;
	Config.IS_PORTRAIT = canvas_height*8 >= canvas_width*9;
	BoxImage.initScreenArea(canvas_width, canvas_height);
	BoxImage.resetCullArea();
	Menus.ScreenChanged(game_state==GAMESTATE_MENUS);
}


/**
 * The general slot holds SAVE_VERSION in byte 0 and the sound, music and voice flags in bytes 1 to
 * 3, indexed by SD_SOUND, SD_MUSIC and SD_VOICE. Byte 4 is written as zero.
 */
static final byte SAVE_VERSION = 0x10;
static final int SD_VERSION = 0;
static final int SD_SPAREOPT_4 = 4;
static final int SD_GENERAL_LEN = 5;

static final int SAVESLOT_GENERAL = 0;
static final int SAVESLOT_CAREER = 1;
static final int SAVESLOT_TABLEGAME = 2;
static final int SAVESLOT_TOTALSLOTS = 3;


// function to initialise storage data
static void SD_Init()
{
	// Sets the default flags before SD_Load runs. A missing or differently versioned slot is then
	// rewritten with these defaults.
	BoxALApplication.allocateSaveSlots( SAVESLOT_TOTALSLOTS );

	soundFlag = 1;
	musicFlag = 1;
	voiceFlag = 1;
	
	Snd.EnableSound(true);

	Globals.gCareerStarted = false;
}

static void EnableVibration( boolean value )
{
}


// function to load games/all saves/whatever
static void SD_Load()
{
	// When the general slot is missing, has another version byte, or demo mode is on, both general
	// and career data are written from current values instead of loading career data.
	if ((!SD_LoadGeneral()) || Config.demomode ) {
		SD_SaveGeneral();
		Globals.SaveCareerData();
	} else {
		Globals.LoadCareerData();
	}
	
}


// function to load raw byte data
static boolean SD_LoadGeneral()
{
	boolean havegamedata = false;
	
	byte dat[] = loadData(SAVESLOT_GENERAL);
	// Accepts the slot only if its first byte equals SAVE_VERSION. Otherwise the current flags are
	// kept and false is returned.
	if ((dat != null)&&(dat[SD_VERSION] == SAVE_VERSION)) {
		soundFlag = dat[SD_SOUND];
		musicFlag = dat[SD_MUSIC];
		voiceFlag = dat[SD_VOICE];
			
		havegamedata = true;
	}
	
	return havegamedata;
}

static void SD_LoadStatistics()
{
}


// function to save raw byte data
static void SD_SaveGeneral()
{
	byte data[] = new byte[SD_GENERAL_LEN];
	
	data[SD_VERSION]			= SAVE_VERSION;
	data[SD_SOUND]				= (byte)soundFlag;
	data[SD_MUSIC]			= (byte)musicFlag;
	data[SD_VOICE]				= (byte)voiceFlag;
	
	saveData( SAVESLOT_GENERAL, data );
}


static void SD_SaveStatistics()
{
}

	/**
	 * Runs once per frame from threadFrame. keys holds the held set and dbkeys the bits newly
	 * pressed since the last frame. Example: with LEFT held last frame and LEFT|FIRE now, dbkeys
	 * is FIRE.
	 */
	final void UpdateKeys()
	{
		int tapTimeout;


		keys=keyspressed;
		dbkeys= keys&(~lkeys);
		lkeys=keyspressed;
			
		// simple check if a key has been pressed
		if (dbkeys!=0)
		{
			
			
			// The value -999 means no device-specific interval is set, so MAX_DOUBLETAP_TIME (400
			// ms) is used.
			if (BoxALMidlet.iInfDoubleTap != -999)
			{
				tapTimeout = BoxALMidlet.iInfDoubleTap;
			}
			else
			{
				tapTimeout = MAX_DOUBLETAP_TIME;
			}
			
			// if previous key press is the same & within time, enter double-tap mode directly (no pause)
			if ((dbkeys==dtap_lastkeys)&&((timeInMillis()-dtap_lasttime)<tapTimeout))
			{
				// dtap_lastkeys stays unchanged here, so a third quick press of the same keys also
				// counts as a double tap.
				dbkeys|=GKEY_DOUBLETAP;
				dtap_hold=true;
			}
			else
			{
				dtap_lastkeys=dbkeys;
			}
			// Updated on every new press, so the window is measured from the previous press.
			dtap_lasttime=timeInMillis();
		}
		
		// duplicate double-tap - if held
		if (dtap_hold && (keys==dtap_lastkeys))
		{
			// GKEY_DOUBLETAP stays in keys every frame while exactly the double-tapped keys remain
			// held. Any other held set ends the hold.
			keys|=GKEY_DOUBLETAP;
		}
		else
		{
			dtap_hold=false;
		}


		if (Config.USE_POINTER) {

			touchUpdate();
		}
		
		
	}

	
	static public int getRandom()
	{
		return myRand.nextInt();		// Return a 32 Bit signed random number
	}

	static public void setRandomSeed(int seed)
	{
		myRand.setSeed(seed);
	}

	
	/**
	 * Takes the low 16 bits (0..65535), multiplies by range and keeps the top 16 bits, giving
	 * 0..range-1 for a positive range. Example: 32768 with range 10 gives 5. A range above 32768
	 * overflows the product.
	 */
	static public int randomInt(int range)
	{
		int num=myRand.nextInt();
		num&=65535L;
		return (num*range)>>16;
	}
	
	
	/**
	 * Loads language data and post-language properties, then sets suspended to 0. Until then,
	 * applicationSuspend does nothing.
	 */
	static void LoadLang(int langSel)
	{
		bab_init("/language", null, langSel);
		
		Config.getPropertiesPostLanguage(langSel);
		
		suspended=0;
		langLoaded=true;
	}
	
	
	static long time_current=1;


	/**
	 * Sets game_state directly rather than through setGameState, because the application is
	 * destroyed within this call.
	 */
	static void exitRequested()
	{
		game_state = GAMESTATE_EXIT;
		dont_check_hide_notify = 3;
		BoxALMidlet.iBoxALMidlet.destroyApp(false);
		notifyDestroyed();
	}
	
	
	static int old_soft1, old_soft2;
	

	
	/**
	 * The parameter shadows the field, hence App.game_state. Soft key tags are cleared first, and
	 * gsCounter is reset so the new state's step switch in threadFrame starts at 0.
	 */
	static void gameState_Init(int game_state, int old_state) {
		

		App.game_state = game_state;
		gsCounter=0;

		SetSoftkeyTags( 0, 0 );
			
		switch(game_state) {
		
			case GAMESTATE_GO_URL:
				SetSoftkeyTags( 0, 0 );
				break;
			case GAMESTATE_EXIT:
				SetSoftkeyTags( 0, 0 );
				break;
			case GAMESTATE_MENUS:		// into menu mode
				// Leaving for the menus frees any game that is still loaded.
				releaseGame(); // Release any running Gameplay scene
				Menus.Init(1);
				break;
			case GAMESTATE_LOADGAME:

				pGame = new Game();
				pGame.InitLoad();
				bar = 0;
				break;
				
			case GAMESTATE_LOADTEST:
				releaseGame();
				break;
				
			case GAMESTATE_GAMEPAUSED:
				Menus.Init(3);
				
				break;
				
			default:
				break;
		}
	}
	
	
	/**
	 * Leaving INIT drops the splash image and leaving MENUS releases menu data. Other states free
	 * nothing here.
	 */
	static void gameState_Release(int CurrState)
	{
		switch(CurrState)
		{
			case GAMESTATE_INIT:
				iSplash = null;
				break;
			case GAMESTATE_MENUS:
				Menus.menuRelease();
				break;
		}
	}
	
	
	static void releaseGame()
	{
		if (pGame != null)
		{
			pGame.Unload();
			pGame = null;
		}
	}
	
	
	/**
	 * Approximates length as the larger component plus half the smaller. Example: (3, 4) gives 5
	 * and (10, 10) gives 15.
	 */
	public static int roughDistance(int dx, int dy)
	{
		if (dx < 0)
		{
			dx = -dx;
		}
		if (dy < 0)
		{
			dy = -dy;
		}
		if (dy > dx)
		{
			return dy + (dx >> 1);
		}
		else
		{
			return dx + (dy >> 1);
		}
	}
	/**
	 * A turn is 4096 units: bits 10-11 choose the quadrant and the low 10 bits the phase, so
	 * negative or large angles wrap. Results are scaled to about ±1024; because of the 1023 -
	 * phase lookup, getCos(0) is CalcSin(1023), which is 1023.
	 */
	public static int getCos(int ang)
	{
		int phase = ang & 1023;
		switch ((ang >> 10) & 3)
		{		
			case 0:
			{
				return CalcSin(1023 - phase);
			}
			case 1:
			{
				return -CalcSin(phase);
			}
			case 2:
			{
				return -CalcSin(1023 - phase);
			}
			case 3:
			{
				return CalcSin(phase);
			}			
		}
		return 0;
	}
	
	/**
	 * Uses the same quadrant scheme as getCos, a quarter turn apart. Example: getSin(1024) is
	 * 1023, and getSin(-1) masks to quadrant 3, phase 1023, giving 0.
	 */
	public static int getSin(int ang)
	{
		int phase = ang & 1023;
		switch ((ang >> 10) & 3)
		{		
			case 0:
			{
				return CalcSin(phase);
			}
			case 1:
			{
				return CalcSin(1023 - phase);
			}
			case 2:
			{
				return -CalcSin(phase);
			}
			case 3:
			{
				return -CalcSin(1023 - phase);
			}			
		}
		return 0;
	}
	/**
	 * Callers pass the smaller magnitude first and a non-zero dy. The ratio is then 0..1024 and
	 * the result 0..512, an eighth of a turn.
	 */
	private static int subAngle(int dx, int dy)
	{
		return CalcAtan(dx * 1024 / dy) >> 1;
	}
	/**
	 * Angles use 4096 units per turn: 0 points to negative dy, 1024 to positive dx, 2048 to
	 * positive dy and 3072 to negative dx. dx and dy both zero give 0.
	 */
	public static int getAngle(int dx, int dy)
	{
		// Mirrors and offsets the octant angle from subAngle by quadrant. Example: (10, 0) gives
		// 1024, (10, 10) gives 2048 - 512 = 1536, and (-3, -10) gives -189, which the final mask
		// turns into 3907.
		int ang = 0;
		int adx = dx < 0 ? -dx : dx;
		int ady = dy < 0 ? -dy : dy;
		if (adx > ady)
		{
			ang = subAngle(ady, adx);
			if (dy < 0)
			{
				ang = -ang;
			}
			if (dx > 0)
			{
				ang = 1024 + ang;
			}
			else
			{
				ang = 3072 - ang;
			}
		}
		else
		{
			// In this branch adx <= ady, so ady == 0 means both are zero. Returning 0 avoids a
			// division by zero.
			ang = ady == 0 ? 0 : subAngle(adx, ady);
			if (dx < 0)
			{
				ang = -ang;
			}
			if (dy > 0)
			{
				ang = 2048 - ang;
			}
			else
			{
				ang = 0 + ang;
			}
		}
				
		return ang & (1024 * 4 - 1);
	}
	
	/**
	 * Results go to _DX and _DY rather than a return value. dist is first scaled by
	 * Gfx.size_data[0] * 3 / 512; _DY is negated because angle 0 points to negative dy. Example:
	 * scaled dist 100 at theta 1024 gives _DX 99 and _DY 0.
	 */
	public static void calcDistances(int dist, int theta)
	{
		dist = Gfx.size_data[0] * dist * 3 >> 9;
		int cost = dist * getCos(theta);
		int sint = getSin(theta) * dist;
		sint >>= 10;
		_DX = sint;
		_DY = -cost >> 10;
	}
	
	
	public static boolean checkLeftSoftKey()
	{
		boolean result = false;
		if ((dbkeys & GKEY_SOFT1) != 0)
		{
			result = true;
			dbkeys = dbkeys & ~GKEY_SOFT1;
		}
		return result;
	}
	
	public static boolean checkRightSoftKey()
	{
		boolean result = false;
		if ((dbkeys & GKEY_SOFT2) != 0)
		{
			result = true;
			dbkeys = dbkeys & ~GKEY_SOFT2;
		}
		return result;
	}
	
	
	public static String ReplaceString(String source, String find, String replace)
	{
		// replaces the first occurrence only
		int index = source.indexOf(find);
		// An empty find matches at index 0, so replace is put in front of source.
		if (index >= 0)
		{
			return source.substring(0, index) + replace + source.substring(index + find.length());
		}
		return source;
	}
	
	/**
	 * Minutes are not capped at 59. Example: 125 gives "2:05" and 3725 gives "62:05".
	 */
	public static String timeString(int seconds)
	{
		String result;
		if (seconds < 0)
		{
			result = "--:--";
		}
		else
		{
			int mins = seconds / 60;
			int secs = seconds - mins * 60;
			result = (secs < 10) ? mins + ":0" + secs : mins + ":" + secs;
		}
		return result;
	}
	
	
	static int time_taken;

	// suspends the game when losing focus, from the menus onwards
	@Override
	protected void applicationSuspend() {
		
		// Acts only once per suspend and only from GAMESTATE_MENUS on. While suspended is -1, as
		// set at the start of initialLoad, nothing happens.
		debug("applicationSuspend(): suspended = " + suspended);
		
		if (suspended==0 && game_state>=GAMESTATE_MENUS) {
			diskill();
			Snd.SuspendMusic();
			suspended=1;
			// Backdating by one frame's duration means that frame is counted as paused time when
			// threadFrame adds the pause to pause_time.
			pause_starttime = BoxALApplication.timeInMillis()-BoxALApplication.lastFrameDuration;
			// The soft key tags saved here are restored in threadFrame when the suspend screen is
			// left. Held keys are cleared so they do not read as pressed afterwards.
			old_soft1=soft1;
			old_soft2=soft2;
			SetSoftkeyTags(0,0);
			keyspressed=0;
			dbkeys=0;
			keys=0;
		} 
				
	}
	
	
	static int suspended=0;
	static int dont_check_hide_notify=0;

	/**
	 * threadFrame clears suspended before calling this, which is what lets the music resume.
	 */
	@Override
	protected void applicationResume(boolean checkPointer)
	{
		// only resume music when the suspend screen is not showing
		if (suspended==0)
		{
			Snd.ResumeMusic();
			
		}
	}
	

	static byte soft1_str[]=null,soft2_str[]=null;
	static int soft1_w,soft2_w;
	/**
	 * Both start at -1, so the first SetSoftkeyTags(0, 0) still counts as a change and clears the
	 * strings.
	 */
	static int soft1=-1, soft2=-1;
	static int soft_ypos=0;

	/**
	 * Rebuilds a label only when its id changes. An id of 0 or less clears that side; any other id
	 * is looked up with dictionary, lowercased and measured in the soft key font.
	 */
	static void SetSoftkeyTags(int left,int right)
	{
		BoxFont font=Gfx.hfont[getSoftkeyFont()];

		if (left!=soft1) {
			soft1=left;

			if (left>0) {

				soft1_str = font.getFromString(dictionary(left).toLowerCase());
				soft1_w=font.getWidth(soft1_str);
			} else {
				soft1_str=null;
			}
		}
		if (right!=soft2) {
			soft2=right;

			if (right>0) {
				soft2_str = font.getFromString(dictionary(right).toLowerCase());
				soft2_w=font.getWidth(soft2_str);
			} else {
				soft2_str=null;
			}
		}
	}
	
	@Override
	void softKeyPressed(boolean softkey2)
	{
		if (softkey2==true)
		{
			SoftKey2_pressed=true;
		}
		else
		{
			SoftKey1_pressed=true;
		}
	}
	@Override
	void softKeyReleased(boolean softkey2)
	{
	}
	/**
	 * Records the press point as a tap and restarts drag tracking. A press within DOUBLE_TAP_TIME
	 * (500 ms) of the previous one sets bDoubleTap.
	 */
	@Override
	void pointerPressed(int button)
	{

		bPtrTouching = true;
		ptrButton = button;

		tapX = pointerX;
		tapY = pointerY;
		dragX=tapX;
		dragY=tapY;
		movedX=movedY=0;

		// check for a doubletap

       long now = timeInMillis();
       bDoubleTap = ((now - tapTime) <= DOUBLE_TAP_TIME?true:false);
       tapTime = now;

       // touchUpdate counts this down once per frame. The tap is visible to the next frame and
       // cleared at the start of the one after, unless pointTapped consumes it first.
       tapCount = 2;
		
	}
	
	
	
	@Override
	void pointerReleased(int button)
	{

		bPtrTouching = false;
		timeInMillis();

		movedX=movedY=0;
	}


	final void touchReset()
	{
		pointerReleased(0);
	}
	
	/**
	 * movedX and movedY accumulate the total drag since the press, from the pointer's change
	 * against dragX and dragY each frame.
	 */
	static void touchUpdate()
	{
		// a tap is only kept for a couple of frames
		if (tapCount > 0 && --tapCount == 0)
		{
			tapX=tapY=-1;
		}
		if (bPtrTouching)
		{
			movedX += pointerX - dragX;
			dragX = pointerX;
			movedY += pointerY - dragY;
			dragY = pointerY;
		}
	}
	
	
	// map a device key code to a GKEY mask
	final int translateKey(int keyCode)
	{
		int key;
		
		key = 0;
		
		// Only the two codes listed map to a mask. Any other code gives 0, which leaves
		// keyspressed unchanged in keyPressed and keyReleased.
		switch (keyCode)
		{
			case -11:
				key = GKEY_BACKKEY;
				break;
				
			case -10:
				key = GKEY_MENU;
				break;
			
			// unmapped key
			default:
				key = 0;
				break;
		}
		
		return key;
	}
	
	
	@Override
	protected void keyPressed(int keyCode) {
		int realkey = translateKey(keyCode);

		if (((keyspressed&realkey))==0) {
			keyspressed|=realkey;
		}
	}

	
	@Override
	protected void keyReleased(int keyCode) {
		int realkey = translateKey(keyCode);

		keyspressed&=(~realkey);
	}
	
	
	static boolean SoftKey1_pressed;
	static boolean SoftKey2_pressed;

	static int dragX;
	static int dragY;
	static int movedX;
	static int movedY;

	
	static void vibrate(int msecs) {
		
	}


	static final int MAX_DOUBLETAP_TIME = 400;


	static boolean bPtrTouching = false;


	static int tapCount;
	static int tapKey;
	static int touchKey;
	

	final void ResetKeys()
	{
		keyspressed = 0;
		if (Config.USE_POINTER)
		{
			touchReset();
		}
	}

	public static int numberPressed() {
		return GetNumberKey();
	}

	
	/**
	 * Removes and returns the oldest queued key, shifting the rest down. Returns -1 when the queue
	 * is empty.
	 */
	static public int GetNumberKey()
	{
		int idx,ret=-1;
		if (keyQueueLen>0) {

			ret=keyQueue[0];
			keyQueueLen--;
			for (idx=0; idx<keyQueueLen; idx++) {
				keyQueue[idx]=keyQueue[idx+1];
			}
		}
		return ret;
	}
	
	static public void QueueNumberKey(int key)
	{
		// Once 16 keys are waiting, further keys are dropped.
		if (keyQueueLen<KEY_QUEUE_MAX) {
			keyQueue[keyQueueLen++]=key;
		}
	}
		
	static public void ResetKeyQueue()
	{
		keyQueueLen=0;
	}
	
	
	static void debug(String str)
	{
	}
	
	
	static int getSoftkeyFont() {
		return 2;
	}
	
	
	static void DrawSoftKey(Graphics g,byte[] str,int x,int y,int font,int width) {
		Gfx.hfont[font].drawString(g,str,x,y,width,false);
	}
	
	
	static void DrawSuspendScreen(Graphics g)
	{
			Gfx.ClearScr(g,0);
			
			String sDraw = dictionary(14) + "\n";
			if ( Config.USE_POINTER == true )
			{
				sDraw += dictionary(16);
			}
			else
			{
				sDraw += dictionary(15) ;
			}
			
			Gfx.hfont[2].drawStringWrapped(g,sDraw,canvas_midx,canvas_midy,canvas_width * 5 / 8,1);
			
	}
	
	
	static int ptrButton;
	
	static long tapTime;

	static boolean bDoubleTap=false;
	static int touchOffset = 0;
	
	static boolean pointOver(int xLow, int yLow, int xHi, int yHi)
	{
		// True only while the pointer is down inside the box, with xLow and yLow included and xHi
		// and yHi excluded.
		return (bPtrTouching) && ((pointerX >= xLow) && (pointerX < xHi)) && ((pointerY >= yLow) && (pointerY < yHi)); 
	}
	
	static boolean pointTouched(int xLow, int yLow, int xHi, int yHi)
	{
		return (bPtrTouching) && ((pointerX >= xLow) && (pointerX < xHi)) && ((pointerY >= yLow) && (pointerY < yHi)); 
	}
	
	static boolean pointHoverOver(int xLow, int yLow, int xHi, int yHi)
	{
		return false; 
	}
	
	static boolean pointTapped(int xLow, int yLow, int xHi, int yHi)
	{
		if ((tapX >= 0) && (tapY >= 0))
		{
			if ((tapX >= xLow) && (tapX < xHi))
			{
				if ((tapY >= yLow) && (tapY < yHi))
				{
					// A hit consumes the tap, so only one box can claim it.
					tapX=tapY=-1;
					return true;
				}
			}
		}
		return false;
	}


	static int nextitem;
	static int numtoload;
	
	/**
	 * Requests the permanent menu graphics and counts them into numtoload. GAMESTATE_LOADMENU then
	 * loads one per frame.
	 */
	static void InitLoader()
	{
		Gfx.RequestListedGFX(Menus.menuPermGFX, 4);

		bar = 0;
		nextitem=0;
		numtoload=Gfx.CountRequestedGFX();
	}
	
	
	private void initialLoad()
	{
		// Runs one step per frame selected by gsCounter, so splash screens can be drawn between
		// steps. loadCount, set in steps 2 to 4, tells myPaint which splash stages may end.
		switch(gsCounter)
		{
			case 0:
			{
				suspended = -1;
				loadCount = 0;
				
				appInit();

				Gfx.loadLogo_C2M();
			
			
				checkTime = timeInMillis();
				gsCounter++;
				break;
			}
			case 1:
			{
				
				Config.loadAppProperties();  // Load the Properties File that controls this Build
				
				BoxImage.initialise( "/res.dat" );
				Gfx.InitImageList(2);
				
				gsCounter++;
				break;
			}	
			case 2:
			{
				
				Gfx.LoadGFX(0);
				loadCount = 1;
				gsCounter++;
				break;
			}
			
			case 3:
			{
				Gfx.LoadGFX(1);
				
				
				loadCount = 2;
				gsCounter++;
				break;
			}
			case 4:
			{
				Gfx.LoadGFX(2);
				Gfx.InitLoadScreen();
				
				loadCount = 3;
				gsCounter++;
				break;
			}
			case 5:	// Init Fonts
			{
				debug("InitFonts()");
				
				Gfx.InitFonts( 2 );
				
				bar = 0;
				gsCounter++;
				break;
			}
			case 6:	// Font Load Progress
			{
				// Repeats every frame until InitFont reports completion. bar shows progress on a
				// 0..255 scale.
				if (Gfx.InitFont()) {
					
					gsCounter++;
				}
				bar=((Gfx.font_loaded)*255/Gfx.font_total);
				break;
			}
			

			case 7:
				debug("SD_Init()");	// Default values for a store
				// SD_Init must run first so SD_Load has defaults to save when no valid slot
				// exists.
				SD_Init();
				SD_Load();
				gsCounter++;
				break;
			case 8:
				debug("InitSound()");
				
				Snd.InitSound();
				debug("--------");
		
				gsCounter++;
				break;
			case 9:
			{
				// gsCounter stays at 9, so the request repeats until the state changes on the next
				// frame.
				setGameState(GAMESTATE_LOADMENU);
				break;
			}
		}
	}
	
	final void myPaint(Graphics g)
	{
		g.setClip(0,0,canvas_width,canvas_height);
		
		if (suspended > 0)
		{
			// Drawing the suspend screen also leaves needsPaint true so paint keeps drawing while
			// suspended.
			if (suspended == 1)
			{
				App.DrawSuspendScreen(g);
			}
			stillPainting = false;
			needsPaint = true;
		}
		else
		{
			switch(game_state)
			{
				case GAMESTATE_INIT:
				case GAMESTATE_LOADMENU:
				{
					long diff=timeInMillis()-checkTime;
					
					// Each splash stage lasts at least 3000 ms and until the matching loadCount is
					// reached. Leaving a stage unloads its image and restarts the timer, so stage
					// 3, the load screen, comes at least 9 seconds after initialLoad starts.
					switch(loadDisplay)
					{
						case 0:
							if ((diff>=TIME_SPLASH_MINIMUM) && (loadCount>=1))
							{
								loadDisplay=1;
								Gfx.unloadLogo_C2M();
								
								checkTime = timeInMillis();
								
							}
							break;
						case 1:
							if ((diff>=TIME_SPLASH_MINIMUM) && (loadCount>=2))
							{
								loadDisplay=2;
								Gfx.UnloadGfx(0);
								
								checkTime = timeInMillis();
								
							}
							break;
						case 2:
							if ((diff>=TIME_SPLASH_MINIMUM) && (loadCount>=3))
							{
								loadDisplay=3;
								Gfx.UnloadGfx(1);
								
								checkTime = timeInMillis();
								
							}
							break;
					}
					
					switch(loadDisplay)
					{
						case 0:
							Gfx.drawLogo_C2M(g,false);
							break;
						case 1:
							Gfx.ClearScr(g,16777215);
							if (Gfx.IsLoaded(0))
							{
								Gfx.image[0].draw(g,canvas_midx,canvas_midy,3);
							}
							break;
						case 2:
							Gfx.ClearScr(g,0);
							if (Gfx.IsLoaded(1))
							{
								Gfx.image[1].draw(g,canvas_midx,canvas_midy,3);		
							}
							break;
						case 3:
							Gfx.ClearScr(g,0);
							Gfx.DrawLoadScreen(g,bar);
							break;
					}
					
					break;
				}
				case GAMESTATE_GO_URL:
				{
					Gfx.drawLogo_C2M(g,true);
					break;
				}
				case GAMESTATE_EXIT:
				{
				    Gfx.drawLogo_C2M(g,true);
					break;
				}

				case GAMESTATE_MENUS:
				{
					
					Menus.Draw(g);
	
					break;
				}
				

				case GAMESTATE_LOADGAME:
				case GAMESTATE_LOADTEST:
				{
					
					int w = canvas_width;
					int h = canvas_height;
					
					g.setColor(0,0,0);
					g.fillRect(0,0,w,h);	// always draw black background over entire screen
					
					if (Menus.vsLoaded == true)
					{
						Menus.VS_Draw(g); // draw vs screen
					}
					else
					{
						Gfx.DrawLoadScreen(g, bar);
					}
					
					break;
				}
				case GAMESTATE_GAMEVIEW:
				{
					pGame.Draw(g);
					Menus.VS_Draw(g); // draw vs screen
					break;
				}

				case GAMESTATE_GAMEPAUSED:
				{

					pGame.Draw(g);
					
			    // The paused game is drawn underneath, shaded, with the pause menu on top.
			    Gfx.ShadeScreen(g,0x7F000000);
					
					Menus.Draw(g);

					break;
				}
				
				
			}
			
			if (game_state == GAMESTATE_INIT)
			{
				stillPainting = false;
			}
			else
			{
				stillPainting = false;
			}
		}
	}
	
	private static boolean stillPainting = false;


	/**
	 * The screen size is taken on the first paint, before any drawing. stillPainting makes
	 * threadFrame skip its work during a draw, and a Throwable from drawing is caught so the loop
	 * keeps running.
	 */
	@Override
	void paint(Graphics g) {

		if (firstPaint==true)
		{
			SetScreenSize(BoxALApplication.renderableWidth, BoxALApplication.renderableHeight);
			firstPaint= false;
		}

		if ((needsPaint)||(suspended>0)) {
			stillPainting = true;
			try
			{
				
				myPaint( g);
				
			}
			catch(Throwable e)
			{
				debug("Paint() : "+e);
			}
			stillPainting = false;
			needsPaint = false;
		}
	}
	
	static int tapX;
	static int tapY;
	


	static int soft_col=16777215;

	
	@Override
	public void threadFrame()
	{
		// When no paint is in progress, the frame applies a pending state change, reads input,
		// handles the suspend screen, advances the clock, runs one step of the current state and
		// marks the frame for painting.
		if (!stillPainting)
		{
			frameCount++;
			
			UpdateGameState();
			
			if (game_state != GAMESTATE_INIT)
			{
				
				if (bEnableTouch)
				{
					Config.USE_POINTER = true;
				}
				
				UpdateKeys();

				if (suspended > 0)
				{
					{
						boolean bDoReTouch = false;
						
						if ( Config.USE_POINTER )
						{
							// Only a tap anywhere on screen leaves the suspend screen.
							if (pointTapped(0,0,canvas_width,canvas_height))
							{
								// A tap anywhere, or any new key press without pointer input, ends
								// the suspend. The paused span is added to pause_time so game time
								// resumes where it stopped.
								bDoReTouch = true;
							}
						}
						else if (dbkeys != 0)
						{
							bDoReTouch = true;
						}
						
						if ( bDoReTouch == true )
						{
							pause_time += BoxALApplication.timeInMillis()-pause_starttime;
							suspended=0;
							SetSoftkeyTags(old_soft1, old_soft2);
							// suspended must already be 0 here, or applicationResume would skip
							// the music.
							applicationResume(false);
						}
					}
					
			    	// Returning here skips the clock update, so game time does not advance while
			    	// suspended.
			    	return; // skip through rest of gameview processing
				}
				else
				{
					Snd.CheckMusicLoop();
				}
			}
			

			// The local copy keeps the previous time, so time_taken is the frame length in game
			// time. The first frame measures from the initial value 1, which the cap below limits.
			long time_current = App.time_current; 


			App.time_current = (BoxALApplication.timeInMillis() - pause_time);
			
			
			time_taken = (int)(App.time_current - time_current);
			
			{
			// update dynamic anim globals
				Globals.gCurFrameTime = time_taken;
				// Capped at 100 ms so one long frame cannot make animations jump. time_taken
				// itself stays uncapped.
				if (Globals.gCurFrameTime > 100 )
				{
					Globals.gCurFrameTime = 100;
				}
			}
			
		
			
			switch(game_state)
			{
				case GAMESTATE_INIT	:
				
					
					initialLoad();
						
					break;

				case GAMESTATE_LOADMENU:	
				{
					switch ( gsCounter )
					{
						case 0:
							Snd.StopMusic();
							InitLoader();
							gsCounter++;
							break;
						case 1:
							// Loads one graphic per frame until LoadNextGFX returns false, and bar
							// counts the frames.
							if (!Gfx.LoadNextGFX())
							{
								gsCounter++;
							}
							bar++;
							break;

						case 2:
							// Waits until myPaint's splash sequence reaches the load screen before
							// the menus start.
							if (loadDisplay==3)
							{
								setGameState(GAMESTATE_MENUS);
							}
							bar += 8;
							break;

					}
				
					break;
				}
				
					
				case GAMESTATE_MENUS:	
				{
					Menus.menuUpdate();
					break;

				}
				
				case GAMESTATE_LOADGAME:
				case GAMESTATE_LOADTEST:
				{
				
					switch(gsCounter)
					{
						
						case 0:
						{
							Snd.StopMusic();
							Gfx.UnloadSurplusGFX();
							
							BoxALApplication.keep_file_open = true;
							// gsCounter is 0 at this point, so numtoload is just the requested
							// graphics count.
							numtoload = gsCounter + Gfx.CountRequestedGFX();
							
							Menus.VS_Load();
							
							checkTime=timeInMillis();

							gsCounter++;
						}
						break;
						
						case 1:
							// Graphics loading starts only once Menus.VS_Update(true) reports
							// true.
							if (Menus.VS_Update(true))
							{
								gsCounter++;
							}
							break;
							
						default:
						{
							BoxALApplication.timeInMillis();
							
							// one loader step per frame
							for (boolean loaderStep=true; loaderStep; loaderStep=false) {
								// bar maps the steps after step 2 onto 0..256. Example: numtoload
								// 8 with gsCounter 6 gives 4 * 256 / 8 = 128.
								boolean gfxDone = !Gfx.LoadNextGFX();
			
								if (numtoload == 0)
								{
									bar = 256;
								}
								else
								{
									bar = ((gsCounter - 2) << 8) / numtoload;
								}
								
								// Needs both the graphics done and at least 2000 ms since step 0.
								// The data file is then closed and the state one above is
								// requested.
								if (gfxDone && ((timeInMillis()-checkTime)>2000)) {
									
									BoxALApplication.keep_file_open = false;
									BoxALApplication.diskill();
									
									setGameState(game_state+1);
									
									Gfx.SetGFXbuffers();
								}
								
								gsCounter++;
								
								BoxALApplication.timeInMillis();
							}
				
							break;
						}
					}
					
					break;
				}
			
				
				case GAMESTATE_GAMEVIEW:
				{
					
					boolean unloadVS = false;
					
					if (pGame != null)
					{
						// The vs screen stays until the game clears bInitAfterLoad, then updates
						// until VS_Update(false) reports true and is unloaded.
						unloadVS = (pGame.bInitAfterLoad) ? false : true;
						pGame.Update();
					}
					
					if (unloadVS)
					{ 
						if (Menus.VS_Update(false))
						{
							Menus.VS_Unload(); // vs screen may be still active
						}
					}
					break;
				}

				case GAMESTATE_TESTPAUSED:
				case GAMESTATE_GAMEPAUSED:
				{
					
					Menus.menuUpdate();
					
					break;
				}


				
				case GAMESTATE_GO_URL:
				{
					BoxALApplication.launchBrowserURL( Config.buymore_url );
						
					exitRequested();
					break;
				}
				case GAMESTATE_EXIT:
				{
					long time = timeInMillis();
					// Exits once the clock reaches checkTime. Before then, with an exit URL
					// configured, soft key 1 opens the URL and exits, and soft key 2 exits at
					// once.
					if (time >= checkTime)
					{
						exitRequested();
					}
					else
					{

						if ( Config.hasexiturl )
						{
							if ((dbkeys & GKEY_SOFT1) != 0)
							{
								BoxALApplication.launchBrowserURL( Config.buymore_url );
								exitRequested();
							}
							if ((dbkeys & GKEY_SOFT2) != 0)
							{
								exitRequested();
							}
						}
					}
					break;
				}
			}
				
			clearAllKeyTriggers();					// drop input so it doesn't interrupt next frame
			
			gc();
			
			// Tells paint that this frame has a new result to draw.
			needsPaint = true;
		}
	}


}
