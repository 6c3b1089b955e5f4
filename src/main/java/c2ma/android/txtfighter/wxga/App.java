/*
 * Runs the game as a per-frame state machine over static state shared by all its methods.
 * threadFrame applies any state change queued by setGameState, reads keys and touch, runs the
 * current state's logic and then flags a repaint. paint and myPaint draw according to the same
 * game_state and also step the boot splash sequence. A state change is only applied at the start
 * of the next frame, where the outgoing state is released before the new one is initialised. The
 * class also holds fixed-point trig (4096 angle units per turn, values scaled to 1024), a digit
 * key queue, soft key caption caching and a small saved settings record.
 */
package c2ma.android.txtfighter.wxga;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

// global game functions and application
public class App extends BoxALApplication {
	/**
	 * time_taken holds the milliseconds between the previous and the current frame, as computed in
	 * threadFrame.
	 */
	static short splashnum = 0; static int time_taken;
	
	// timings //
	static final int	TIME_SPLASH_MINIMUM		= 3000;
	static final int	TIME_OUTRO_MINIMUM		= 3000;
	static final int	TIME_INTRO_MINIMUM		= 3000;

	static long starttime = 0;
	/**
	 * loadCount counts the splash images initialLoad has loaded so far; myPaint only advances a
	 * splash once loadCount has reached the next stage.
	 */
	static int loadCount; static String debugLoad;
	
	static void Break() {
		// for debug breakpoint
		debug("Hit a Break");
	}
	
	// key mapping //
	static final int	ORDER_DIGIT = 100;
	static final int	EDIT_BUILDING	= 1;
	static final int	EDIT_VILLAGER	= 2;
	static final int	TOGGLE_HUD = 4;
	static final int	EDIT_SPRITE	= 3;
	static final int	DELETE_SPRITE= 5;
	static final int 	FLIP_IMAGE	= 6;
	static final int	CREATE_CURSOR = 7;

	// game states //
	static final int	GAMESTATE_INIT			= 0;
	static final int	GAMESTATE_LANGSELECT	= 1;
	static final int	GAMESTATE_GO_URL		= 2;
	static final int	GAMESTATE_EXIT			= 3;
	static final int	GAMESTATE_LOADMENU		= 4;
	static final int	GAMESTATE_MENUS			= 5;
	static final int	GAMESTATE_LOADTEST		= 6;
	static final int	GAMESTATE_TESTVIEW		= 7;
	static final int	GAMESTATE_TESTPAUSED	= 8;
	static final int	GAMESTATE_LOADGAME		= 9;
	static final int	GAMESTATE_GAMEVIEW		= 10;
	static final int	GAMESTATE_GAMEPAUSED	= 11;

	
	// gamekeys //
	static final int	GKEY_DIRKEY				= 0x0000000F;
	static final int	GKEY_LEFT				= 0x00000001;
	static final int	GKEY_RIGHT				= 0x00000002;
	static final int	GKEY_UP					= 0x00000004;
	static final int	GKEY_DOWN				= 0x00000008;
	static final int	GKEY_FIRE				= 0x00000010;
	static final int	GKEY_STAR				= 0x00000020;
	static final int	GKEY_HASH				= 0x00000040;
	static final int	GKEY_C					= 0x00000080;
	static final int	GKEY_D					= 0x00000100;
	static final int	GKEY_SOFT1				= 0x00000200;
	static final int	GKEY_SOFT2				= 0x00000400;
	static final int	GKEY_USE				= 0x00020010;
	static final int	GKEY_SELECT_NO5			= 0x00000210;
	static final int	GKEY_SELECT				= 0x00020210;
	static final int	GKEY_ANYKEY				= 0x00020610;
	static final int	GKEY_DO_ACTION			= 0x20000000;
	static final int	GKEY_CANCEL_ACTION		= 0x40000000;
	static final int	GKEY_ESCAPE				= 0x08000000;
	static final int	GKEY_QWERTY				= 0x08000000;
	static final int	GKEY_TAB				= 0x10000000;
	static final int	GKEY_DOUBLETAP			= 0x01000000;
	static final int	GKEY_BACKKEY			= 0x02000000;
	static final int	GKEY_BACK				= 0x02000400;
	static final int	GKEY_MENU				= 0x04000000;
	static final int	GKEY_DIR_LEFT			= 0x00010001;
	static final int	GKEY_DIR_RIGHT			= 0x00040002;
	static final int	GKEY_DIR_UP				= 0x00004004;
	static final int	GKEY_DIR_DOWN			= 0x00100008;
	static final int	GKEY_ANY_DIR			= 0x0015400F;
	static final int	GKEY_GAMEACTION_C		= 0x00800000;
	static final int	GKEY_GAMEACTION_D		= 0x00400000;
	static final int	GKEY_0					= 0x00001000;
	static final int	GKEY_1					= 0x00002000;
	static final int	GKEY_2					= 0x00004000;
	static final int	GKEY_3					= 0x00008000;
	static final int	GKEY_4					= 0x00010000;
	static final int	GKEY_5					= 0x00020000;
	static final int	GKEY_6					= 0x00040000;
	static final int	GKEY_7					= 0x00080000;
	static final int	GKEY_8					= 0x00100000;
	static final int	GKEY_9					= 0x00200000;
	static final int	GKEY_NUMBER				= 0x003FF000;
	static final int	GKEY_MOREDIRKEYS		= 0x003DE00F;
	/**
	 * QueueNumberKey drops keys once 16 are waiting.
	 */
	public static final int	KEY_QUEUE_MAX			= 16;

	
	/**
	 * Created and seeded from the start time in appInit, so the random helpers need appInit to
	 * have run first.
	 */
	private static Random myRand;
	
	/**
	 * Has an empty body, so every debug message is discarded.
	 */
	static void debug(String message) { }

	
	// timing & stats //
	private long startTime;
	static long time_current = 1; 
	static long checkTime;
	static int frameCount;

	/**
	 * Interpolates from orgx to orgy (both are endpoint values) as time runs from 0 to duration,
	 * using progress p in 1/1024 steps. Flag 0x10 reverses direction; the low four bits pick
	 * easing: 3 starts fast and slows, 2 starts slow, 4 is slow at both ends, anything else is
	 * linear. Example: 0 to 100, time 50 of 100: p = 512, linear gives 50, while flag 3 gives
	 * CalcSin(512) = 724 and so 70. duration must be nonzero or the division throws.
	 */
	static public int CalcAnimPos(int orgx,int orgy,int time,int duration,int flags) {
		int move = orgy - orgx;
		if (time < 0) time = 0; if (time > duration) time = duration;

		int p = (time << 10) / duration;
		if ((flags & 0x10) > 0) p = 1024 - p;
		switch (flags & 15) {
			case 3 : 
				p = CalcSin(p); break;
			case 2 : 
				p = 1024 - CalcSin(1024-p); break;
			case 4 : 
				if (p >= 512) p = 512 + (CalcSin((p-512)<<1) >> 1);
				else p = 512 - (CalcSin((512-p) << 1) >> 1); break;
		}
		return orgx + ((move * p) >> 10);
	}

	/**
	 * -1 means no state change is pending.
	 */
	static int	requestedState = -1;
	
	static int anim_speed = 2;
	
	/**
	 * keys is the held mask for this frame (plus GKEY_DOUBLETAP while a double tap is held),
	 * keyspressed is the live mask kept by keyPressed and keyReleased.
	 */
	static int keys;
	static int keyspressed = 0;
	static int editKey = 0;

	/**
	 * Only records the request; threadFrame applies it at the start of the next frame, so the rest
	 * of this frame still runs in the old state and a later call before then replaces this one.
	 */
	static void setGameState(int gameState) {
		debug("setGameState: " + gameState);
		requestedState = gameState;
	}

	final void ResetKeys() {
		keyspressed = 0;
		if (Config.USE_POINTER) touchReset();
	}
	
	/**
	 * dbkeys becomes only the keys newly pressed since last frame (live mask minus lkeys). A
	 * repeat of the same new key set within the double-tap window adds GKEY_DOUBLETAP and keeps
	 * adding it to keys while exactly those keys stay held. Example with the default 400 ms: FIRE
	 * pressed at 0 is stored; pressed again at 300, dbkeys 0x10 matches, so the double tap fires.
	 */
	final void UpdateKeys() {
		keys = dbkeys = keyspressed;
		dbkeys &= ~(lkeys);
		lkeys = keyspressed;
		
		// double tap //
		if (dbkeys != 0) {
			// -999 means the midlet gave no double-tap time, so MAX_DOUBLETAP_TIME is used.
			int dtaptime = BoxALMidlet.iInfDoubleTap != -999 ? BoxALMidlet.iInfDoubleTap : MAX_DOUBLETAP_TIME;
			if (dbkeys == dtap_lastkeys && timeInMillis() - dtap_lasttime < dtaptime) {
				dbkeys |= GKEY_DOUBLETAP;
				dtap_hold = true;
			} else dtap_lastkeys = dbkeys;
			dtap_lasttime = timeInMillis();
		}
		
		if (dtap_hold && keys == dtap_lastkeys) keys |= GKEY_DOUBLETAP; else dtap_hold = false;
			

		if (Config.USE_POINTER) touchUpdate();
	}

	public App() {
		// default game state after init
		game_state = GAMESTATE_INIT; gsCounter = 0;
	}

	/* GRAPHICS init */
	static void SetScreenSize(int width,int height) {
		canvas_width = width; canvas_height = height;
		canvas_midx = width / 2; canvas_midy = height / 2;
		Config.IS_LANDSCAPE = width * 8 >= height * 9;
		Config.IS_PORTRAIT = height * 8 >= width * 9;
		BoxImage.initScreenArea(width,height);
		BoxImage.resetCullArea();
		Menus.ScreenChanged(game_state == GAMESTATE_MENUS);
	}
	
	
	/* GAME STATES */
	static void gameState_Init(int newState,int oldState) {
		game_state = newState;
		gsCounter = 0;
		SetSoftkeyTags(0,0);
		switch (newState) {
			case GAMESTATE_GO_URL :
				SetSoftkeyTags(0,0);
				break;
			case GAMESTATE_EXIT :
				SetSoftkeyTags(0,0);
				break;
			case GAMESTATE_MENUS :
				releaseGame();
				Menus.Init(Menus.MENUSTATE_LOADING);
				break;
			case GAMESTATE_LOADTEST :
				releaseGame();
				break;
			case GAMESTATE_LOADGAME :
				pGame = new Game();
				pGame.InitLoad();
				bar = 0;
				break;
			case GAMESTATE_GAMEPAUSED :
				Menus.Init(Menus.MENUSTATE_GAME_POPUP);
				break;
		}
	}
	
	/**
	 * Runs before gameState_Init for the same change, freeing what only the outgoing state used.
	 */
	static void gameState_Release(int oldState) {
		switch (oldState) {
			case GAMESTATE_INIT :
				iSplash = null;
				break;
			case GAMESTATE_MENUS :
				Menus.menuRelease();
				break;
		}
	}
	
	static void releaseGame() {
		if (pGame != null) {
			pGame.Unload();
			pGame = null;
		}
	}
	
	/**
	 * Called from initialLoad step 0; resetting pause_time makes later time_current values start
	 * from an unpaused clock.
	 */
	final public void appInit() {
		dbkeys = 0; 
		pointerX = pointerY = tapX = tapY = -1;
		Config.init();
		pause_time = 0; startTime = timeInMillis(); // reset pause stuff
		myRand = new Random(startTime);
	}
	
	// -- override BoxALApplication functions --
	@Override
	void pointerPressed(int keycode) {
		bPtrTouching = true;
		ptrButton = keycode;
		tapX = dragX = pointerX;
		tapY = dragY = pointerY;
		movedX = 0; movedY = 0;
		long now = timeInMillis();
		bDoubleTap = now - tapTime <= DOUBLE_TAP_TIME;
		tapTime = now;
		tapCount = 2;
	}
	
	@Override
	void pointerReleased(int keycode) {
		bPtrTouching = false;
		timeInMillis();
		movedX = 0; movedY = 0;
	}
	
	@Override
	void softKeyPressed(boolean backkey) {
		if (backkey) SoftKey2_pressed = true; else SoftKey1_pressed = true;
	}

	@Override
	void softKeyReleased(boolean backkey) {
		
	}
	
	
	static boolean bDoubleTap = false;
	static boolean bPtrTouching = false;
	static int tapCount = 0;
	static int canvas_height; static int dragX = 0; static int movedX = 0;
	static int canvas_width; static int dragY = 0; static int movedY = 0;
	static int canvas_midx; static int tapX = 0; static int ptrButton = 0;
	static int canvas_midy; static int tapY = 0; 
	static long tapTime = 0; // touch data
	static int tapKey; static int touchKey;
	static int touchOffset = 0;
	static final int DOUBLE_TAP_TIME = 500;
	static int dbkeys = 0; static int lkeys;
	public static int keyQueueLen; 
	public static int keyQueue[] = new int[KEY_QUEUE_MAX];
	
	
	/**
	 * Counts down the pending tap and, while touching, adds the pointer's movement since last
	 * frame to movedX and movedY, which pointerPressed and pointerReleased reset.
	 */
	static void touchUpdate() {
		if (tapCount > 0) { tapCount--;
			if (tapCount == 0) {
				tapX = tapY = -1;
			}
		}
		
		if (bPtrTouching) {
			movedX += pointerX - dragX;
			dragX = pointerX;
			movedY += pointerY - dragY;
			dragY = pointerY;
		}
		
	}

	/**
	 * Goes through pointerReleased, so it ends the touch and clears movement but leaves a pending
	 * tap.
	 */
	final void touchReset() {
		pointerReleased(0);
	}

	/**
	 * w and h are compared straight against the pointer, so they act as exclusive right and bottom
	 * edges, not as width and height; pointOver works the same way.
	 */
	static boolean pointTouched(int x,int y,int w,int h) { 
		return bPtrTouching && pointerX >= x && pointerY >= y && pointerX < w && pointerY < h;
	}

	static boolean pointOver(int x,int y,int w,int h) { 
		return bPtrTouching && pointerX >= x && pointerY >= y && pointerX < w && pointerY < h;
	}

	static boolean pointHoverOver(int x,int y,int w,int h) { 
		return false;
	}
	
	/**
	 * Consumes the tap on a match, so only the first caller whose area contains it in a frame gets
	 * true.
	 */
	static boolean pointTapped(int x,int y,int w,int h) { 
		if (tapX >= 0 && tapY >= 0 && tapX >= x && tapY >= y && tapX < w && tapY < h) {
			tapX = tapY = -1;
			return true;
		} else return false;
	}
	
	
	// -- end BoxALApplication stuff --	

	public static void calcDistances(int radius,int angle) {
		int bigpower = (Gfx.size_data[0] * radius * 3) >> 9;
		_DX = (getSin(angle) * bigpower) >> 10;
		_DY = (-(bigpower * getCos(angle))) >> 10;
	}

	// angle to target: first get the difference and pass into this
	public static int getAngle(int dx,int dy) { 
		// Angles use 4096 units per turn: 0 up (negative dy), 1024 right, 2048 down, 3072 left. dx
		// and dy both zero give 0.
		int adx = dx, ady = dy;
		if (adx < 0) adx = -adx;
		if (ady < 0) ady = -ady;
		int angle = 0;
		
		if (adx > ady) {
			angle = subAngle(ady,adx);
			if (dy < 0) angle = -angle;
			if (dx > 0) angle = 1024 + angle; else angle = 3072 - angle; 
		} else {
			angle = ady == 0 ? 0 : subAngle(adx,ady);
			if (dx < 0) angle = -angle; 
			if (dy > 0) angle = 2048 - angle; else angle += 0; 
		}
		
		return angle & 4095;
	}
	
	/**
	 * a must not exceed b, so the ratio stays at most 1024 and CalcAtan stays inside its table,
	 * and b must be nonzero. Halving turns CalcAtan's 1024 at equal sides into 512, an eighth of
	 * the 4096-unit turn.
	 */
	private static int subAngle(int a,int b) {
		return CalcAtan((a << 10) / b) >> 1;
	}
	
	/**
	 * Outputs of calcDistances, read by callers after it returns.
	 */
	public static int	_DX, _DY;

	/**
	 * Bits 10 and 11 give the quadrant and the low 10 bits the offset within it; the masks wrap
	 * any int angle modulo 4096. Example: getCos(0) = CalcSin(1023) = 1023, and getCos(2048 + 100)
	 * = -CalcSin(923).
	 */
	public static int getCos(int a) {
		int r = 0;
		int sig = (a >> 10) & 3;
		int a2 = a & 1023;
		switch (sig) {
			case 0 : r = CalcSin(1023-a2); break;
			case 1 : r = -CalcSin(a2); break;
			case 2 : r = -CalcSin(1023-a2); break;
			case 3 : r = CalcSin(a2); break;
		}
		return r;
	}
	
	/**
	 * Same quadrant split as getCos; e.g. getSin(2048 + 100) = -CalcSin(100).
	 */
	public static int getSin(int a) {
		int r = 0;
		int sig = (a >> 10) & 3;
		int a2 = a & 1023;
		switch (sig) {
			case 0 : r = CalcSin(a2); break;
			case 1 : r = CalcSin(1023-a2); break;
			case 2 : r = -CalcSin(a2); break;
			case 3 : r = -CalcSin(1023-a2); break;
		}
		return r;
	}
	
	public static int getRandom() {
		return myRand.nextInt();
	}

	/**
	 * Reseeding makes the following getRandom and randomInt values repeat for the same seed.
	 */
	public static void setRandomSeed(int a) {
		myRand.setSeed(a);
	}

	/**
	 * First-in first-out: returns the oldest queued key and shifts the rest down one place, or -1
	 * when the queue is empty.
	 */
	public static int GetNumberKey() {
		if (keyQueueLen > 0) {
			int key = keyQueue[0];
			keyQueueLen--; for (int i=0; i<keyQueueLen; i++) keyQueue[i] = keyQueue[i+1];
			return key;
		}
		return -1;
	}

	public static void QueueNumberKey(int key) {
		if (keyQueueLen<KEY_QUEUE_MAX) {
			keyQueue[keyQueueLen] = key;
			keyQueueLen++;
		}
	}
	
	public static void ResetKeyQueue() {
		keyQueueLen = 0;
	}
	
	public static int numberPressed() {
		return GetNumberKey();
	}
	
	/**
	 * Clears the soft key's bit from dbkeys, so only the first check in a frame sees the press;
	 * checkRightSoftKey works the same way.
	 */
	public static boolean checkLeftSoftKey() {
		if ((dbkeys & App.GKEY_SOFT1) != 0) {
			dbkeys &= ~App.GKEY_SOFT1;
			return true;
		} else return false;
	}
	
	public static boolean checkRightSoftKey() {
		if ((dbkeys & App.GKEY_SOFT2) != 0) {
			dbkeys &= ~App.GKEY_SOFT2;
			return true;
		} else return false;		
		
	}

	/**
	 * Scales the low 16 random bits by range, so results fall in 0..range-1; e.g. bits 32768 with
	 * range 10 give 5. range must be at most 32768, or 65535 * range overflows int.
	 */
	public static int randomInt(int range) {
		// return a pseudo-random number between 0 and range-1
		return ((myRand.nextInt() & 65535) * range) >> 16;
	}
	
	/**
	 * time is in seconds; e.g. 125 gives "2:05", and any negative value gives "--:--".
	 */
	public static String timeString(int time) {
		// calculate and format elapsed time
		String s;
		if (time < 0) s = "--:--";
		else {
			int minutes = time / 60;
			int seconds = time - minutes * 60;
			if (seconds < 10) s = minutes + ":0" + seconds;
			else s = minutes + ":" + seconds;
		}
		return s;
	}
	
	/**
	 * Replaces only the first match and returns the string unchanged if there is none; an empty
	 * findString matches at 0, so replaceString is put in front.
	 */
	public static String ReplaceString(String baseString,String findString,String replaceString) {
		int p = baseString.indexOf(findString);
		if (p >= 0) {
			baseString = 	baseString.substring(0,p) + replaceString +
							baseString.substring(p + findString.length());
		}
		return baseString;
	}

	
	/**
	 * needsPaint is set by each logic frame and cleared after a paint, so paint redraws only after
	 * a new frame unless suspended. stillPainting makes threadFrame skip the whole frame while
	 * drawing runs.
	 */
	private static boolean firstPaint = true;
	private static boolean stillPainting = false;
	private static boolean needsPaint = true;
	
	/**
	 * Release has to run before init because init overwrites game_state.
	 */
	static void UpdateGameState() {
		if (requestedState >= 0) {
			debug("UpdateGameState: " + requestedState);
			gameState_Release(game_state); // release the outgoing one
			gameState_Init(requestedState,game_state); // go into new state
			requestedState = -1; // synch
		}
	}

	
	/**
	 * Sets the EXIT state and then asks the midlet and the platform to shut the application down.
	 */
	static void exitRequested() {
		game_state = GAMESTATE_EXIT;
		dont_check_hide_notify = 3;
		BoxALMidlet.iBoxALMidlet.destroyApp(false);
		notifyDestroyed();
	}
	
	@Override
	public void threadFrame() {
		if (!stillPainting) {
			frameCount++;

			// check for new game state, release old and init new
			UpdateGameState();
			
			// handle game screen states
			if (game_state != GAMESTATE_INIT) {
				if (bEnableTouch) Config.USE_POINTER = true;
				UpdateKeys();
				if (suspended > 0) {
					// tap (click) to release //
					boolean bTapResume = false;
					// With a pointer any tap on the screen resumes; otherwise any newly pressed
					// key does.
					if (Config.USE_POINTER ? pointTapped(0,0,canvas_width,canvas_height) : dbkeys != 0) bTapResume = true;
					
					// resume //
					if (bTapResume) {
						// Adds the paused span to pause_time, so time_current does not jump
						// forward on resume.
						pause_time += timeInMillis() - pause_starttime;
						suspended = 0; 
						SetSoftkeyTags(old_soft1,old_soft2);
						applicationResume(false);
					}
					
					// Returning here skips timing and logic, so a suspended game does not advance.
					return; // true suspend mode
				} else {
					Snd.CheckMusicLoop();
				}
				
			}

			long lt = time_current;
			time_current = timeInMillis() - pause_time;
			// Example: last 1000 and now 1033 give 33 ms; a 250 ms stall is capped at 100 in
			// gCurFrameTime so one frame never takes a huge step.
			time_taken = (int)(time_current - lt);
			Globals.gCurFrameTime = time_taken;
			if (Globals.gCurFrameTime > 100) Globals.gCurFrameTime = 100;
			
			switch (game_state) {
				case GAMESTATE_INIT:
					initialLoad();
					break;
				
				case GAMESTATE_GO_URL :
					BoxALApplication.launchBrowserURL(Config.buymore_url);
					exitRequested(); // force exit
					break;
		
				case GAMESTATE_EXIT :
					// Exits once checkTime has passed; before that, if an exit URL is configured,
					// left soft key opens it and exits, and right soft key exits at once.
					if (timeInMillis() >= checkTime) {
						exitRequested();
					} else {
						if (Config.hasexiturl) {
							if ((dbkeys & App.GKEY_SOFT1) != 0) {
								BoxALApplication.launchBrowserURL(Config.buymore_url);
								exitRequested();
							}
							if ((dbkeys & App.GKEY_SOFT2) != 0) {
								exitRequested();
							}
						}
					}
					break;

				case GAMESTATE_LOADMENU :
					// Step 0 stops music and queues the menu graphics, step 1 loads one graphic
					// per frame until none remain, and step 2 waits for myPaint to finish the
					// splash sequence (loadDisplay 3).
					switch (gsCounter) {
						case 0:
							Snd.StopMusic();
							InitLoader();
							gsCounter++;
							break;
						case 1:
							if (!Gfx.LoadNextGFX()) {
								gsCounter++;
							}
							bar++;
							break;
						case 2:
							// only move to menus if loader screen has initialised //
							if (loadDisplay == 3) setGameState(GAMESTATE_MENUS);
							bar += 8;
							break;
					}
					break;
				
				case GAMESTATE_MENUS:
				case GAMESTATE_TESTPAUSED:
					Menus.menuUpdate();
					break;

				case GAMESTATE_LOADTEST:
				case GAMESTATE_LOADGAME:
					// With time at 1 the loop below loads one graphic per frame.
					int time = 1;
					switch (gsCounter) {
						case 0 :
							Snd.StopMusic();
							Gfx.UnloadSurplusGFX();
							keep_file_open = true;
							// At step 0 gsCounter is 0, so numtoload is just the number of
							// requested graphics.
							numtoload = gsCounter + Gfx.CountRequestedGFX();
							Menus.VS_Load();
							checkTime = timeInMillis();
							gsCounter++; break;
							
						case 1 :
							// wait until all vs screen images have loaded //
							if (Menus.VS_Update(true)) gsCounter++;
							break;
							
						default :
							// load next image if vs screen is ready //
							timeInMillis();
							while (time > 0) {
								time--;
								boolean loaded = !Gfx.LoadNextGFX();
								// Progress runs 0 to 256 from steps after the first two; e.g. 10
								// to load at gsCounter 7 gives 5 * 256 / 10 = 128. Zero to load
								// shows a full bar instead of dividing by zero.
								if (numtoload == 0) bar = 256; else bar = ((gsCounter-2) << 8) / numtoload;
								// Leaving also needs 2000 ms since step 0, so the versus screen
								// stays up at least that long even when loading is quick.
								if (loaded && timeInMillis() - checkTime > 2000) {
									keep_file_open = false;
									diskill();
									setGameState(game_state + 1);
									Gfx.SetGFXbuffers();
								}
								gsCounter++;
								timeInMillis();
							}
					}
					break;
				
				case GAMESTATE_GAMEVIEW :
					// Until the game reports bInitAfterLoad, the versus screen keeps updating and
					// is unloaded once VS_Update(false) reports it is done.
					boolean bLoading = false;
					if (pGame != null) {
						bLoading = !pGame.bInitAfterLoad;
						pGame.Update();
					}
					
					if (bLoading) {
						if (Menus.VS_Update(false)) {
							Menus.VS_Unload();
						}
					}
					break;
				
				
				case GAMESTATE_GAMEPAUSED :
					Menus.menuUpdate();
					break;
					
			}
			
			clearAllKeyTriggers();
			gc();
		
			needsPaint = true;
		}
	}
	
	/**
	 * Draws the frame for game_state; while suspended it draws only the suspend screen.
	 */
	final void myPaint(Graphics _g) {

		_g.setClip(0,0,canvas_width,canvas_height);

		if (suspended > 0) {
			if (suspended == 1) DrawSuspendScreen(_g);
			stillPainting = false;
			needsPaint = true;
			return;
		}
		
		long elapsed;
		
		switch (game_state) {
			case GAMESTATE_INIT :
			case GAMESTATE_LOADMENU :
				// The splash sequence advances here in paint, not in threadFrame: each splash
				// needs 3000 ms since checkTime and the next image loaded, then its image is
				// unloaded and the timer restarts.
				elapsed =(timeInMillis()-checkTime);
				switch (loadDisplay) {
					case 0 : // c2m logo
						if (elapsed >= TIME_SPLASH_MINIMUM) {
							if (loadCount >= 1) {
								loadDisplay = 1;
								Gfx.unloadLogo_C2M();
								checkTime = timeInMillis();
							}
						}
						break;
					case 1 : // game company logo
						if (elapsed >= TIME_SPLASH_MINIMUM) {
							if (loadCount >= 2) {
								loadDisplay = 2;
								Gfx.UnloadGfx(0);
								checkTime = timeInMillis();
							}
						}
						break;

					case 2 : // title
						if (elapsed >= TIME_SPLASH_MINIMUM) {
							if (loadCount >= 3) {
								loadDisplay = 3;
								Gfx.UnloadGfx(1);
								checkTime = timeInMillis();
							}
						}
						break;
				}
				
				switch (loadDisplay) {
					case 0 : // c2m logo
						Gfx.drawLogo_C2M(_g,false);
						break;
					case 1 : // game company logo
						Gfx.ClearScr(_g,0xFFFFFF);
						if (Gfx.IsLoaded(0)) Gfx.image[0].draw(_g,canvas_midx,canvas_midy,3);
						break;

					case 2 : // title
						Gfx.ClearScr(_g,0);
						if (Gfx.IsLoaded(1)) Gfx.image[1].draw(_g,canvas_midx,canvas_midy,3);
						break;
						
					case 3:
						Gfx.ClearScr(_g,0);
						Gfx.DrawLoadScreen(_g,bar);
						break;
			}
				
				break;
			
			
			case GAMESTATE_GO_URL :
			case GAMESTATE_EXIT :
				Gfx.drawLogo_C2M(_g,true);
				break;
			
			case GAMESTATE_MENUS :
				Menus.Draw(_g);
				break;
			
			case GAMESTATE_LOADTEST :
			case GAMESTATE_LOADGAME :
				_g.setColor(0,0,0);
				_g.fillRect(0,0,canvas_width,canvas_height);
				// Shows the versus screen once its images are in, and the loading bar before that.
				if (Menus.vsLoaded)	Menus.VS_Draw(_g); else Gfx.DrawLoadScreen(_g,bar);
				break;
			
			case GAMESTATE_GAMEVIEW :
				pGame.Draw(_g);
				Menus.VS_Draw(_g);
				break;
				
			case GAMESTATE_GAMEPAUSED :
				pGame.Draw(_g);
				// The paused game stays visible under a half-transparent black shade, with the
				// popup menu drawn on top.
				Gfx.ShadeScreen(_g,0x7F000000);
				Menus.Draw(_g);
				break;
				
		}
		if (game_state == GAMESTATE_INIT) {
			stillPainting = false;
		} else stillPainting = false;
	}

	/* DRAW */
	@Override
	void paint(Graphics _g) {
		// graphics setup //
	
		if (firstPaint) {
			// Uses the platform's renderable size, which is known once painting starts.
			SetScreenSize(renderableWidth,renderableHeight);
			firstPaint = false;
		}
		
		// Skips drawing when no logic frame ran since the last paint, except while suspended.
		if (!needsPaint && suspended <= 0) return;
		
		stillPainting = true;
		// Exceptions from drawing are caught so stillPainting and needsPaint are always reset and
		// frames keep running.
		try {
			myPaint(_g);
		} catch(Throwable e) {
			debug("Paint() : " + e);
		}
		stillPainting = false;
		needsPaint = false;
	}
	
	/**
	 * pause_time is the total milliseconds spent suspended, subtracted from the game clock;
	 * pause_starttime marks the start of the current suspension.
	 */
	static long pause_time = 0; static long pause_starttime;
	
	// ********************************** //
	// ******  ENGINE INTERFACING   ***** //
	// ********************************** //

	static int[] sintab = { 0,50,100,150,200,249,297,345,392,438,483,526,569,610,650,688,724,759,792,
		822,851,878,903,926,946,964,980,993,1004,1013,1019,1023,1024 };
	/**
	 * CalcAtan interpolates between these 33 entries, indexed by 1024 times the smaller side over
	 * the larger.
	 */
	static int[] atantab = { 0,41,81,122,162,202,242,281,319,357,395,432,468,503,538,572,605,637,668,
		699,728,757,785,813,839,865,890,914,937,960,982,1003,1024 };
	
	/**
	 * ratio must be 0 to 1024; e.g. 512 lands exactly on entry 16 and returns 605, and 520 adds
	 * (637 - 605) * 8 >> 5 = 8 to give 613.
	 */
	static public int CalcAtan(int ratio) {
		int calc = ratio >> 5; // now a number between 0 and 32
		int prog = (ratio & 31);
		int res = atantab[calc];
		if (prog > 0) res += (((atantab[calc+1] - res) * prog) >> 5);
		return res;
	}
	
	/**
	 * angle must be 0..1024. Above 1024 the lookup runs past the 33-entry table. Example:
	 * CalcSin(48) = 50 + ((100-50)*16 >> 5) = 75.
	 */
	static public int CalcSin(int angle) {
		int calc = angle >> 5; // now a number between 0 and 32
		int prog = (angle & 31);
		int res = sintab[calc];
		if (prog > 0) res += (((sintab[calc+1] - res) * prog) >> 5);
		return res;
	}
	
	/**
	 * Empty body, so the setting has no effect; vibrate below is empty too.
	 */
	static void EnableVibration(boolean enable) {
		
	}
	
	static void vibrate(int dur) {
		
	}
	
	/**
	 * Sets every sound flag to 1 as defaults before SD_Load may replace them from storage.
	 */
	static void SD_Init() {
		// Init save disks
		
		// allocate slot //
		allocateSaveSlots(SAVESLOT_TOTALSLOTS);
		
		soundFlag = musicFlag = voiceFlag = 1;
		Snd.EnableSound(true);
		Globals.gCareerStarted = false;
	}
	
	/**
	 * A missing or out-of-date settings record, or demo mode, writes fresh general and career data
	 * from the current values; otherwise the saved career is loaded.
	 */
	static void SD_Load() {
		if (!SD_LoadGeneral() || Config.demomode) { // first time load - create files
			SD_SaveGeneral();
			Globals.SaveCareerData();
		} else Globals.LoadCareerData();
	}
	
	/**
	 * Accepts the record only when its first byte equals SAVE_VERSION; any other version returns
	 * false and keeps the default flags.
	 */
	static boolean SD_LoadGeneral() {
		boolean rcd = false;
		byte[] data = loadData(SAVESLOT_GENERAL);	
		if (data != null) {
			// check descriptor //
			if (data[SD_VERSION] == SAVE_VERSION) {
				soundFlag = data[SD_SOUND];	musicFlag = data[SD_MUSIC];	voiceFlag = data[SD_VOICE];
				rcd = true;
			}
		}
		return rcd;
	}
	
	/**
	 * General record layout: five bytes holding version, sound, music and voice flags, and a spare
	 * byte written as 0.
	 */
	final static int SAVESLOT_GENERAL = 0;
	final static int SD_GENERAL_LEN = 5;
	final static int SD_VERSION = 0;
	final static int SD_SOUND = 1;
	final static int SD_MUSIC = 2;
	final static int SD_VOICE = 3;
	final static int SD_SPAREOPT_4 = 4;
	final static byte SAVE_VERSION = 10 + 6;
	
	static void DrawSuspendScreen(Graphics g) {
		
		Gfx.ClearScr(g,0);
		
		String txt = dictionary(14) + "\n";
		if (Config.USE_POINTER) txt += dictionary(16);
			else txt += dictionary(15);

		// Centred on screen and wrapped to five eighths of its width.
		Gfx.hfont[2].drawStringWrapped(g,txt,canvas_midx,canvas_midy,canvas_width*5/8,1);
	}
	
	/* Draw Soft keys */
	static int soft1 = -1, soft2 = -1; static int soft_ypos = 0; static int soft_col = 0xFFFFFF;
	
	/**
	 * Rebuilds a caption only when its id changes; ids of 0 or below clear it. soft1 and soft2
	 * start at -1, so the first call with 0 still clears both.
	 */
	static void SetSoftkeyTags(int caption1,int caption2) {
		
		BoxFont f = Gfx.hfont[getSoftkeyFont()];
		
		if (caption1 != soft1) {
			soft1 = caption1;
			if (caption1 > 0) {
				String txt = dictionary(caption1);
				soft1_str = f.getFromString(txt.toLowerCase());
				soft1_w = f.getWidth(soft1_str);
			} else soft1_str = null;
		}
		
		if (caption2 != soft2) {
			soft2 = caption2;
			if (caption2 > 0) {
				String txt = dictionary(caption2);
				soft2_str = f.getFromString(txt.toLowerCase());
				soft2_w = f.getWidth(soft2_str);
			} else soft2_str = null;
		}
	}
	
	
	static int getSoftkeyFont() {
		return 2;
	}
	
	static void DrawSoftKey(Graphics g,byte[] data,int x,int y,int color,int align) {
		Gfx.hfont[color].drawString(g,data,x,y,align,false);
	}
	
	static byte[] soft1_str = null, soft2_str = null;
	static int soft1_w, soft2_w; 
	
	static boolean SoftKey1_pressed = false;
	static boolean SoftKey2_pressed = false;
	
	static boolean bUnlockAll = false;

	/**
	 * The progress value passed to DrawLoadScreen, set separately by each loading phase.
	 */
	static int bar = 0;
	static int cheat_rec = 0;
	static int cheat_flags = 0;

	static int soundFlag,musicFlag,voiceFlag;
	
	static int numlangs = 0;
	static boolean loadmessage = false;
	
	static int langSelect = 0; static int[] langset;
	static boolean langLoaded = false;

	
	static int numtoload; static int nextitem;
	static int loadDisplay;

	/**
	 * gsCounter is the step within the current state and is reset to 0 by each gameState_Init.
	 */
	static int game_state;
	static int gsCounter; 	
	
	// ************************** //
	// ***** SPLASH SCREEN  ***** //
	// ************************** //

	static BoxImage iSplash = null;

	
	// init and unload
	private void initialLoad() {
		switch (gsCounter) {
			case 0:
				// applicationSuspend only acts when suspended is 0, so -1 keeps booting from being
				// paused; LoadLang sets it back to 0.
				suspended = -1; // prevent pause mode from occurring
				loadCount = 0;
				appInit();
				Gfx.loadLogo_C2M(); 
				checkTime = timeInMillis();
				gsCounter++;
				break;
			case 1:
				Config.loadAppProperties();
				BoxImage.initialise("/res.dat");
				Gfx.InitImageList(9);
				gsCounter++;
				break;
			case 2:
				Gfx.LoadGFX(0); loadCount = 1; gsCounter++;
				break;
			case 3:
				Gfx.LoadGFX(1); loadCount = 2; gsCounter++;
				break;
			case 4 :
				Gfx.LoadGFX(2);
				Gfx.InitLoadScreen();
				loadCount = 3; gsCounter++;
				break;
			case 5:
				App.debug("InitFonts()");
				Gfx.InitFonts(9);
				bar = 0;
				gsCounter++;
				break;
			case 6:
				if (Gfx.InitFont()) gsCounter++;
				bar = ((Gfx.font_loaded * 255) / Gfx.font_total);
				break;
			case 7:
				App.debug("SD_Init()");
				SD_Init();
				SD_Load();
				gsCounter++;
				break;
			case 8:
				App.debug("InitSound()");				
				Snd.InitSound();
				App.debug("--------");				
				gsCounter++;
				break;
			case 9:
				setGameState(GAMESTATE_LOADMENU);
				break;
		}
	}
	
	static int old_soft1, old_soft2;
	
	@Override
	protected void applicationSuspend() {
		debug("applicationSuspend(): suspended = " + suspended);
		if (suspended == 0 && game_state >= GAMESTATE_MENUS) {
			diskill();
			Snd.SuspendMusic();
			suspended = 1;
			pause_starttime = BoxALApplication.timeInMillis() - BoxALApplication.lastFrameDuration;
			old_soft1 = soft1;
			old_soft2 = soft2;
			SetSoftkeyTags(0,0); // dud softkeys
			keys = dbkeys = keyspressed = 0;
		}
	}
	
	@Override
	protected void applicationResume(boolean loadmode) {
		if (suspended == 0) {
			Snd.ResumeMusic();
		}
	}

	static boolean dtap_hold = false;
	static long dtap_lasttime = 0; 
	static int dtap_lastkeys = 0; 
	
	@Override
	protected void keyPressed(int key) {
		key = translateKey(key);
		if ((keyspressed & key) == 0) keyspressed |= key;
	}

	@Override
	protected void keyReleased(int key) {
		key = translateKey(key);
		keyspressed &= ~key;
	}
	
	final int translateKey(int gkey) {
		int key = 0;
		
		switch (gkey) {
			case -10 : key = GKEY_MENU; break;
			case -11 : key = GKEY_BACKKEY; break;
		}
		return key;
	}
	
	/**
	 * Queues the menu's permanent graphics and counts them for the loader's progress.
	 */
	static void InitLoader() {
		Gfx.RequestListedGFX(Menus.menuPermGFX,4);
		bar = 0;
		nextitem = 0;
		numtoload = Gfx.CountRequestedGFX();
	}


	static final int MAX_DOUBLETAP_TIME = 400;


	static final int SAVESLOT_CAREER = 1;
	static final int SAVESLOT_TOTALSLOTS = 3;


	static int suspended = 0;
	
	static final int SAVESLOT_TABLEGAME = 2;

	/**
	 * Returns the smaller absolute component plus half the larger one; e.g. (3,-8) gives 3 + 4 =
	 * 7.
	 */
	public static int roughDistance(int dx, int dy) {
		int total = 0;
		if (dx < 0) dx = -dx; if (dy < 0) dy = -dy;
		if (dy > dx) total = dx+(dy>>1); else total = dy+(dx>>1);
		return total;
	}
	
	/**
	 * Created when entering LOADGAME and unloaded when entering MENUS or LOADTEST; the game view
	 * and pause screens draw through it.
	 */
	public static Game pGame = null;
	
	static void SD_SaveGeneral() {
		byte[] data = new byte[SD_GENERAL_LEN];
		data[SD_VERSION] = SAVE_VERSION;
		data[SD_SOUND] = (byte)soundFlag;
		data[SD_MUSIC] = (byte)musicFlag;
		data[SD_VOICE] = (byte)voiceFlag;
		data[SD_SPAREOPT_4] = 0;
		
		saveData(SAVESLOT_GENERAL,data);
	}

	static void SD_LoadStatistics() {
	}
	
	static void SD_SaveStatistics() {
	}
	
	/**
	 * Loads language strings for lang and applies language-dependent properties; clearing
	 * suspended lets applicationSuspend pause the game from now on.
	 */
	static void LoadLang(int lang) {
		bab_init("/language",null,lang);
		Config.getPropertiesPostLanguage(lang);
		suspended = 0;
		langLoaded = true;
	}

	static int dont_check_hide_notify = 0;

}
