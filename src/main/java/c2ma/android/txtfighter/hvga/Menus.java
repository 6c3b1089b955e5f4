/*
 * Runs the front-end screens: menuSetState asks for a screen change, preloads that screen's images
 * and starts a fade. Each menuUpdate call steps the fade, and at the blank step menuChangeState
 * clears the old buttons and text and builds the new screen's background, buttons, text, soft keys
 * and music. IDs up to LAST_MNU_ID are screens; larger IDs are actions or popups that
 * menuChangeState runs at once, on top of the current screen. Each frame, Draw paints the
 * background, the screen's own content, the text, the buttons, any popup and the fade shading,
 * reading the same static state. Init must run first to allocate the text vectors and option
 * arrays. The class also holds word wrapping, popup boxes, the character-select transition and the
 * sliding versus intro.
 */
package c2ma.android.txtfighter.hvga;

import javax.microedition.lcdui.Graphics;

public class Menus extends Globals {

/**
 * These flags are added on top of a line's y offset in vTarget; DrawTextScreen keeps only the low
 * 20 bits (0xFFFFF) as the offset, so the flags must stay above that range.
 */
static final int ITEMFLAG_LARGEFONT = 0x01000000;
static final int ITEMFLAG_CENTERED = 0x02000000;

// -------------------
// Menu flow  	

static final byte MNU_NONE = (byte)0; 								
/**
 * Screen IDs. Any value up to LAST_MNU_ID passed to menuSetState takes the fade path, and
 * menuChangeState only clears the screen for such values.
 */
static final byte MNU_MAIN = (byte)1;
static final byte MNU_PLAY = (byte)2;
static final byte MNU_CHARACTER = (byte)3;								// character selection
static final byte MNU_DIFFICULTY = (byte)4;							// difficulty selection
static final byte MNU_MINIGAMES = (byte)5;
static final byte MNU_CHOOSE_ALL = (byte)6;
static final byte MNU_RANKING_SCORES = (byte)7;
static final byte MNU_GAME_PAUSE = (byte)8;							// pause game menu
static final byte MNU_OPTIONS = (byte)9;								// system options menu
static final byte MNU_GAME_OPTIONS = (byte)10;
static final byte MNU_ABOUT = (byte)12;
static final byte MNU_SOUND_SELECT = (byte)15;							// on/off choice
static final byte MNU_LANGUAGE = (byte)21;		
static final byte MNU_RANKING_ACHIEVES = (byte)23;	
static final byte MNU_STORY_SCREEN = (byte)34;	
static final byte MNU_STORY_ENDSCREEN = (byte)35;	
static final byte LAST_MNU_ID = (byte)49;
static final byte MNU_OPT_TEXT = (byte)-2 ;

/**
 * More screen IDs, also at or below LAST_MNU_ID, so they fade like the screens above.
 */
static final byte MNU_HELP = (byte)11;
static final byte MNU_DEMO_EXIT = (byte)17;
static final byte MNU_HELP_0 = (byte)24;
static final byte MNU_HELP_1 = (byte)25;
static final byte MNU_HELP_2 = (byte)26;
static final byte MNU_HELP_3 = (byte)27;

static final byte MNU_ACHIEVEMENT = (byte)28;
static final byte MNU_CAREER_RETRY = (byte)29;
static final byte MNU_DEBUG = (byte)30;
static final byte MNU_QA_TEST = (byte)31;

static final byte MNU_FADE_TO_GAME = (byte)32;

static final byte MNU_GAME_STATS = (byte)33;							// round stats

/**
 * Allocated once in Init with REMEMBER_THESE entries.
 */
static int remember[];
static final int REMEMBER_THESE = 12 ;

// ----------------------

// popups 
public static boolean popupActive;

/**
 * Popup IDs lie above LAST_MNU_ID, so menuSetState passes them straight to menuChangeState; the
 * current screen stays and its case builds overlay buttons with InitPopup.
 */
static final byte FIRST_POPUP_ID = (byte)120;
static final byte POPUP_CONFIRM_EXIT = FIRST_POPUP_ID;
static final byte POPUP_BUY_FULL = (byte)(FIRST_POPUP_ID+1); 
static final byte POPUP_BUY_MORE = (byte)(FIRST_POPUP_ID+3); 
static final byte POPUP_DEMO_EXIT = (byte)(FIRST_POPUP_ID+2); 
static final byte POPUP_RESET_GAME = (byte)(FIRST_POPUP_ID+4); 

// update actions

static final byte ACTION_LOAD_LANGUAGE = (byte)50;
/**
 * Action IDs are also above LAST_MNU_ID. A button whose action is one of these runs at once
 * through menuSetState, with no fade and no clearing of the current screen.
 */
static final byte ACTION_START_INSTANT = (byte)51;
static final byte ACTION_CONTINUE = (byte)63;
static final byte ACTION_START_SOUND_ON = (byte)65;
static final byte ACTION_START_SOUND_OFF = (byte)66;
static final byte ACTION_SAVE_QUIT = (byte)67;
static final byte ACTION_QA_TESTANIM = (byte)70;

static final byte ACTION_RESUME_GAME = (byte)80;
static final byte ACTION_RESTART_GAME = (byte)82;
static final byte ACTION_LEAVE_GAME = (byte)81;

static final byte ACTION_DUMMY_DISTANCE = (byte)102;
static final byte ACTION_STANDARD_GAME = (byte)104;
static final byte ACTION_STATUE_BASH = (byte)103;
static final byte ACTION_SELECT_PLAYER = (byte)105;
static final byte ACTION_CLEAR_POPUP = (byte)127;
static final byte ACTION_PROGRESS_STORY = (byte)109;
static final byte ACTION_CAREER_CONTINUE = (byte)106;
static final byte ACTION_CAREER_END = (byte)107;
static final byte ACTION_RANDOM_ACHIEVEMENT = (byte)110;
static final byte ACTION_LAUNCH_URL = (byte)61;
static final byte ACTION_LAUNCH_FACEBOOK = (byte)71;
static final byte ACTION_LAUNCH_TWITTER = (byte)72;

static final byte ACTION_START_GAME = (byte)100;
static final byte ACTION_START_QUICKGAME = (byte)101;

static final byte ACTION_RESET_GAME = (byte)59;

// exit
static final byte ACTION_QUIT_MENU = (byte)62;
static final byte ACTION_EXIT_GAME = (byte)60;

static final byte POS_BOTTOMLEFT = -1;
static final byte POS_BOTTOMRIGHT = 101;

// difficulty levels
static final byte ACTION_DIFFICULTY_EASY = (byte)52;
/**
 * The four difficulty actions are consecutive (52 to 55), so menuChangeState gets the difficulty 0
 * to 3 by subtracting ACTION_DIFFICULTY_EASY.
 */
static final byte ACTION_DIFFICULTY_MEDIUM = (byte)53;
static final byte ACTION_DIFFICULTY_HARD = (byte)54;
static final byte ACTION_DIFFICULTY_EXPERT = (byte)55;

static final byte ACTION_START_MINI_1 = (byte)56;
static final byte ACTION_START_MINI_2 = (byte)57;

// option slots in menuOptions
static final int NUM_OPTIONS = 13;
/**
 * Slot numbers into menuOptions, menuOptionText, menuOptionString and option_range; the QA chooser
 * and debug buttons also use these slots as their action values.
 */
static final byte OPTION_SOUND = 0;
static final byte OPTION_MUSIC = 1;
static final byte OPTION_VOICE = 2;
static final byte OPTION_HINTS = 3;
static final byte OPTION_PLAYER_1 = 4;
static final byte OPTION_PLAYER_2 = 5;
static final byte OPTION_STAGE = 6;
static final byte OPTION_DEBUG_1 = 7;
static final byte OPTION_DEBUG_2 = 8;
static final byte OPTION_DEBUG_3 = 9;
static final byte OPTION_DEBUG_4 = 10;
static final byte OPTION_DEBUG_5 = 11;
static final byte OPTION_DEBUG_6 = 12;

static final int ARROW_UP = 0;
static final int ARROW_DOWN = 1;
static final int ARROW_LEFT = 2;
static final int ARROW_RIGHT = 3;
static final int ARROW_HILITE = 4;

static final int KEYREPEAT_DELAY = 200;
static final int KEYREPEAT_INITIAL = 500;

/**
 * Image ID lists passed to Gfx.RequestListedGFX; menu_preload picks menuGFX_Main on 24-bit builds
 * and menuGFX_Main8 otherwise.
 */
static short menuPermGFX [] = {12,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35, 2} ;
static short menuGFX [] = { 45,44,59,60} ;
static short menuGFX_Main [] = {39,40,41,42,43} ;
static short menuGFX_Main8 [] = {36,37,38,41,42,43} ;
static short menuGFX_CharSelect [] = {61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,86} ;
static short menuGFX_MiniGames [] = {57,58} ;

static int menuTop ;

// loadstage
static int menuState;
/**
 * menuNext holds the screen waiting for the blank fade step. menuCurrent is the screen on show,
 * set to -1 by Init so the first menuSetState skips the fade-out. menuState holds the value given
 * to Init; MENUSTATE_GAME_POPUP means the menus were opened from a running game.
 */
static int menuNext;
static int menuCurrent;
static int menuSelect;
static int menuOptions [] ;
static int menuOptionText [] ;
static byte menuOptionString [] [] ;
/**
 * Init switches on INITIALISE (0), STANDARD (1) and GAME_POPUP (3); the other names here share
 * those same numbers.
 */
static final int MENUSTATE_INITIALISE = 0;
static final int MENUSTATE_LOADING = 1;
static final int MENUSTATE_NORMAL = 0;
static final int MENUSTATE_STANDARD = 1;
static final int MENUSTATE_GAME_POPUP = 3;
static final int MENUSTATE_APPEAR = 2;
static final int MENUSTATE_DISAPPEAR = 3;
/**
 * How many values each option slot cycles through in setOptionValue, indexed by OPTION_*; 2 gives
 * an on/off toggle.
 */
public static byte option_range  [] = { 2,2,2,2,7,7,10,2,2,2,2,2,2,2 } ;
/**
 * Main-menu intro timer in milliseconds. InitMainMenu sets it to 1000 and AnimateMainMenu counts
 * it down by frame time; DrawMainMenu and getOffset derive the fade and slide positions from it.
 */
private static int menuAnimTime;

// fade on change
static final int MENUFADE_NONE = 0;
/**
 * Each menuUpdate call moves one step through OUT, BLANK, IN and IN2 back to NONE; Draw shades the
 * screen differently at each step.
 */
static final int MENUFADE_OUT = 1;
static final int MENUFADE_BLANK = 2;
static final int MENUFADE_IN = 3;
static final int MENUFADE_IN2 = 4;

/**
 * Per-screen flags that menuClear resets before each new screen is built.
 */
static boolean bScrollingScreen;
static boolean bTextScreen;								// text list
static boolean bShowLogo;
static boolean bShowTitle;
static boolean b2Column;
static boolean bInGame;
static boolean bYesNoOnly;

// columns for the game stats screen
public static int x1;
/**
 * Column x positions for the round-stats screen, computed in DrawGameStats and read by DrawStat.
 */
public static int x2;
public static int x3;
public static int x4;

static int menuGfx;

static BoxFont 	fontTitle;
static BoxFont 	fontText;
static BoxFont 	fontButton;
static BoxFont 	fontButtonSelect;

/**
 * On the first Init call the option arrays are allocated, seeded from the App sound flags, and the
 * state is forced to MENUSTATE_INITIALISE.
 */
static boolean bInitFirstTime = true;
static boolean bAskSound = true;

/**
 * Scrolling-text state: setMenuText fills the text, and InitMenuText then works out how much of it
 * fits and whether it scrolls.
 */
static boolean bMenuScrolls;
static boolean bTextScrolls;
static boolean bTextAtBottom;
static int numMenuLines;
static int numTextLines;
static int textShow;
static int menuFadeState;
static int menuFadeLoadCount;

//------------------------------------------------------------------------ //

static int
	// Text
	yTextStart, yTextLen,
	textWidth,
	textHgt,
	textTop,
	textYpos,
	// Multi-line Text
	lineCount,			// count lines when splitting
	splitFont;

/**
 * vMenuText holds the wrapped lines. vTarget holds, at the same index, each line's y offset plus
 * ITEMFLAG bits, so both must only be appended together in setMenuText and cleared together in
 * menuClear.
 */
static Vector_ByteArray	vMenuText;
static Vector_Int		vTarget;
static Vector_IntArray 	vMenuPos;
static Vector_ByteArray	splitVector;			// required for split
/**
 * Cleared by menu_setSizes once the canvas metrics have been copied.
 */
static boolean bNeedsSizing;

static int selectCount;
static int selectTarget;

//------------------------------------------------------------------------ //

static MultiButton
	socialButton,
	toolsButton;

/**
 * Buttons kept so that later code can reach them: AnimateMainMenu slides the main-menu ones, and
 * DrawDiffStars reads the y position of the difficulty ones.
 */
private static Button[] animButton;

//------------------------------------------------------------------------ //

static SpecialWord swTitle;

//------------------------------------------------------------------------ //

static byte
	txt_title[];

/**
 * Set by SetBackGround: menu_BG picks the branch in DrawMenuBackGround, menu_Col is an opaque ARGB
 * fill, and menu_Bar is the title-bar image, with 0 meaning DrawTitle draws nothing.
 */
static int
	menu_BG,		// background image
	menu_Col,		// background colour
	menu_Bar;		// toolbar image

/**
 * True between VS_Load and VS_Unload; VS_Update and VS_Draw do nothing while it is false.
 */
public static boolean vsLoaded ;

//------------------------------------------------------------------------ //

private static int
	tflX, tflY, tflW, tflH,
	mmbX, mmbY,									// buttons on first screen
	grpW, grpH, grpX, grpY,
	spnW, spnX, spnY,
	stbX,										// placement of social button
	blink, blinkCount,
	flameAnim, flameCount, numFlames;

/**
 * Character-select layout from InitCharSelect, plus transition state: sel_Char is shown,
 * sel_NextChar is the target, and the r/g/b pairs are the start and end background colours.
 */
private static int
	sel_barX, sel_barY,
	sel_charX, sel_charY,		// chosen character image
	sel_statX, sel_statY, sel_statH,	// bars for character stats
	sel_nameX, sel_nameY,		// chosen character name
	sel_Char,					// which char showing
	sel_NextChar,	
	sel_changeTimer,
	sel_changeDist,
	sel_r1, sel_g1, sel_b1,
	sel_r2, sel_g2, sel_b2;

/**
 * Vertical band used by the stats and ranking screens, set by CalculateTopBottom or
 * DrawGameRanking.
 */
public static int gBottomPos;
public static int gTopPos;

//------------------------------------------------------------------------ //

static int
	canvas_width,
	canvas_height,
	canvas_midx,
	canvas_midy,
	canvas_size;

//------------------------------------------------------------------------ //

static byte butStr1[] ;
/**
 * Soft-key labels turned into font bytes at the end of menuChangeState, only on pointer builds.
 */
static byte butStr2[] ;

static boolean butLeft ;
static boolean butRight ;

static final int STYLE_TITLE = 0,
				STYLE_ABOUT = 1,
				STYLE_HELP = 2,
				STYLE_HELP_TITLE = 3;

/**
 * Text IDs and target IDs recorded by setLeftKey/setRightKey and sent to App.SetSoftkeyTags on key
 * builds.
 */
static int softkeyFwd, softkeyBack,				// tag # for button text
		targetFwd, targetBack,					// next menu # for this button
		editboxH ;

// ************************************************************************ //

// timer used for character change effects
private static final int SELECT_CHANGE_TIME	=	200;

/**
 * Per-character tables indexed 0 to 6: icon, lock icon, portrait, and power and speed pip counts
 * out of five.
 */
private static final int [] selectIcon =  { 61,62,63,64,65,66,67} ;
private static final int [] lockIcon = { 0,68,69,0,70,71,72} ;
private static final int [] selectImage = {73,74,75,76,77,78,79} ;
private static final int [] selectPower = { 5,4,3,2,3,3,5} ;
private static final int [] selectSpeed = { 2,3,4,5,4,3,5} ;
/**
 * Three colour components per character, read at index character*3; SetSelectChar and
 * UpdateCharSelect pack them into menu_Col.
 */
private static final int [] selectColours =  {
		0xA8,0x79,0xFF,
		0x29,0x92,0xFD,
		0xF0,0xD4,0x38,
		0x84,0xE5,0xF6,
		0xFF,0x85,0xB8,
		0x43,0xC8,0x3C,
		0x76,0x76,0x76
	} ;

// two gradient colours per entry
private static final int [] storyColours =  {
			0xD9,0x39,0xC9, 
			0xFF,0xA2,0x42, 
			0x00,0x8A,0xFF,
			0x00,0x27,0x5F,
			0xFF,0xDC,0x00,
			0xBC,0x80,0x00,
			0xFF,0xBB,0x7F,
			0x83,0xFB,0xFF,
			0xFF,0xA5,0x70,
			0xFF,0x26,0x60,
			0x39,0xFB,0xEE,
			0x00,0x72,0x00,
			0x9E,0xD7,0xFF,
			0x16,0x59,0xA0,
			0xFF,0x47,0xDC,
			0xFF,0xE9,0xA6,
			0xFF,0x4F,0x0E,
			0xEF,0xC7,0x00,
			0xEE,0x90,0xFF,
			0xB2,0x00,0x3A,
			0xFF,0x56,0xF9,
			0xFF,0xEB,0x66,
			0x00,0x57,0xB2,
			0x95,0x29,0xCC,
			0x1B,0x0E,0x00,
			0xD0,0x6B,0x00,
			0x00,0x00,0x00,
			0x47,0x47,0x47
	} ;

/**
 * Slot 0 is the header, 1 the character name, 2 and 3 the stat labels, 4 and 5 two more
 * per-character strings; DrawCharSelect shows slots 0 and 2 to 5.
 */
private static byte [][] sel_text = new byte[6][] ;

/**
 * vsSlide runs from 1024 (halves pushed apart) down to 0 (fully joined); vsSize is the larger
 * canvas side and vsTwist a diagonal offset from the canvas aspect.
 */
private static int vsSlide, vsSize, vsTop, vsBottom, vsTwist ;
private static boolean vsShowVS ;

//------------------------------------------------------------------------ //

static boolean bWantedMode;

// leaderboard
public static int gLastHighScore = -1;
static boolean bLastPointerDown = false;

// Stars on difficulty level, update on entry
private static int [] difStars = new int[4] ;

private static boolean creditsDone ;
private static int creditsY ;
private static int storyGfx ;

//------------------------------------------------------------------------- //
static final int	TOUCH_BUTTON_LEFT = 101 ,
					TOUCH_BUTTON_RIGHT = 102 ;

/**
 * 6x6 grids in row-major order of frame numbers for VS_Draw_5x5; -1 leaves that cell empty.
 */
private static int [] vsmap_plyr = {
		-1,-1,-1,-1,-1,-1,
		0, 1, 2, 3 ,4, -1,
		5, 6, 7 ,8, -1, -1,
		10, 11, 12 , -1, -1, -1,
		13 , 14, -1 ,-1, -1, -1,
		9, -1, -1, -1, -1, -1,   } ;

private static int [] vsmap_oppo = {
		-1,-1,-1,-1,-1,5,
		-1,-1,-1,-1,0, 1,
		-1,-1,-1,2, 3, 4,
		-1,-1,6,7, 8, 9,
		-1,10,11,12, 13 ,14,
		-1,-1,-1,-1, -1, -1,   } ;

// scroll bar fading
private static final int haMax = 240;
/**
 * The scroll-bar alpha rises by 32 per update while the content moves, up to 240, and falls by 16
 * per update to 96 when it stops.
 */
private static final int haMin = 96;
private static final int haStep = 16;
/**
 * Shared by the text scroller and the achievement scroller; both reset it to haMin on entry.
 */
private static int helpAlpha;
private static boolean helpDrag;
private static int helpPos;
private static int helpSpd;

/**
 * Background kinds chosen by SetBackGround and drawn by DrawMenuBackGround.
 */
private static final int BG_LOGOS = 0;
private static final int BG_SELECT = 1;
private static final int BG_OPTION = 2;
private static final int BG_RANKING = 3;
private static final int BG_STORY = 4;
private static final int BG_BOOKPAGE = 5;
private static final int BG_NONE = 6;

Menus() {}

// ************************************************************************ //

static void InitMenuText()
{
	// Fits the wrapped text into a window running from a quarter of the height (or half, when
	// bTextAtBottom is set) to 15/16 of it. Example: height 480 and textHgt 20 give a window of
	// 120 to 450, 330 pixels, so 16 lines fit; 20 lines then scroll, yTextLen is 320 and
	// yTextStart is 125.
	int yStart = canvas_height >> 2 ;		// where available area starts
	if ( bTextAtBottom ) {
		yStart = canvas_height >> 1 ;
	}

	final int yEnd = canvas_height * 15 / 16 ;		// where available area ends
	final int ySize = yEnd - yStart ;
	// Integer division drops any part line, so only whole lines count as fitting.
	int fitLines = ySize  / textHgt ;
    numTextLines = vMenuText.size(); 		// Get the number of lines in the text
	// bTextScrolls is only ever set true here; menuClear resets it to false for each new screen.
	if ( numTextLines  > fitLines) { 		// If the number of text lines is greater than the number shown
		bTextScrolls = true ;
		textShow = fitLines ;
    } else {
		textShow = numTextLines;  			// otherwise show all the text
    }
	yTextLen = textShow * textHgt ;
	// The shift binds looser than the minus, so this halves the leftover space to centre the
	// window.
	yTextStart = yStart + (ySize - yTextLen >> 1) ;		// centered
	textTop = 0 ;
	helpPos = 0 ;
	helpSpd = 0 ;
	helpAlpha = haMin ;
}


// ************************************************************************ //

static void menuSetState( int state )
{
	// Values up to LAST_MNU_ID are screens and go through the fade; the screen itself is built
	// later, by menuUpdate, at the blank step.
	if ( state <= LAST_MNU_ID ) {
		// menuCurrent is -1 only right after Init. The images then load at once and the fade
		// starts at BLANK, so the very next menuUpdate builds the screen.
		if ( menuCurrent < 0 ) {		// first menu, no need to fade
			menu_preload(state);
			Gfx.LoadAllGFX();
			menuNext = state;
			menuFadeState = MENUFADE_BLANK;
		}
		else {
			App.debug("menu_preload");
			menu_preload(state);
			// Otherwise the fade starts at OUT: the next update loads the requested images while
			// Draw shades the old screen, and the update after that builds the new one.
			menuFadeState = MENUFADE_OUT;
			menuNext = state;
		}
	}
	else {
		// Actions and popups run now and leave the current screen and its buttons in place.
		menuChangeState(state);
	}
}

/**
 * Queues the images the target screen needs; nothing loads until Gfx.LoadAllGFX runs in
 * menuSetState or menuUpdate. The main menu and character select start a fresh request list; the
 * other cases add to whatever is already requested.
 */
static void menu_preload( int state )
{
	// load any new images
	switch (state) {
	case MNU_MAIN:
		// When the menus came from a game, menuChangeState turns MNU_MAIN into the pause screen,
		// so the main-menu images are not requested.
		if (menuState != MENUSTATE_GAME_POPUP) {
			Gfx.ClearRequestedGFX();
			if (Config.IS_24BIT) {
				Gfx.RequestListedGFX(menuGFX_Main , 0);
			}
			else {
				Gfx.RequestListedGFX(menuGFX_Main8 , 0);
			}
		}
		break;
	
	case MNU_CHARACTER:
		LoadCharacterSelect();
		break;

	case MNU_PLAY:
	case MNU_DIFFICULTY:
	case MNU_CHOOSE_ALL:
	case MNU_LANGUAGE:
	case MNU_CAREER_RETRY:
		Gfx.RequestGFX(59);
		Gfx.RequestGFX(60);
		break;

	case MNU_OPTIONS:
	case MNU_HELP:
	case MNU_ABOUT:
	case MNU_HELP_0:
	case MNU_HELP_1:
	case MNU_HELP_2:
		Gfx.RequestGFX(44);
		break;
		
	case MNU_ACHIEVEMENT:
	case MNU_GAME_STATS:
	case MNU_RANKING_ACHIEVES:
		Gfx.RequestGFX(45);
		break;
		
	case MNU_RANKING_SCORES:
		Gfx.RequestGFX(45);
		// The belt image comes from GetBelt plus 46; menuChangeState works it out again and loads
		// it directly.
		beltGfx = GetBelt() + 46;
		Gfx.RequestGFX( beltGfx );	// champ belt
		break;
		
	case MNU_MINIGAMES:
		Gfx.RequestListedGFX(menuGFX_MiniGames, 0);
		Gfx.RequestGFX(59);
		Gfx.RequestGFX(60);
		break;
		
	case MNU_STORY_SCREEN:
		// Character 6 uses one fixed story image; characters 0 to 5 map to consecutive images from
		// 107 onward.
		if (gPlayerType1 == 6) {
			storyGfx = 113;
		}
		else {
			storyGfx = gPlayerType1 + 107;
		}
		Gfx.RequestGFX(storyGfx);
		Gfx.RequestGFX(114);
		Gfx.RequestGFX(115);
		break;
		
	case MNU_STORY_ENDSCREEN:
		Gfx.RequestGFX(116);
		Gfx.RequestGFX(117);
		Gfx.RequestGFX(118);
		break;
	}
	// Pending image count; Draw only shows the loading image while fading out if more than one
	// image is pending.
	menuFadeLoadCount = Gfx.CountRequestedGFX() ;
}

/**
 * Builds the screen for a screen ID, or runs an action or popup. The cases that return early skip
 * the music, the text layout and the soft-key setup at the end.
 */
static void menuChangeState( int nextstate )
{
	App.dbkeys = 0 ;
	
	// Read before anything is cleared, so ACTION_QA_TESTANIM still sees which button was chosen.
	final int selection = Button.GetSelection();

	// Only screen IDs clear the old buttons and text, which is why popups can be shown over the
	// current screen.
	if ( nextstate <= LAST_MNU_ID ) {
		menuClear();				// clear all previous buttons etc
		menuCurrent = nextstate;
	}

	// init new screen
	int musicID = 10 ;  // default menu music
	// musicID starts at the menu tune; the cases change it, and it is played after the switch
	// unless the menus are over a paused game.
	switch (nextstate) {

	case MNU_MAIN:
		// When opened from a game, the main menu becomes the pause menu; the return skips the rest
		// of this setup.
		if (menuState == MENUSTATE_GAME_POPUP) {
			menuSetState(MNU_GAME_PAUSE);
			return ;
		}
		// Creates a default career the first time the main menu is reached without one.
		if (!Globals.gCareerStarted) {
			InitializeNewCareer("user", 1);
		}

		musicID = 11;

		SetBackGround(BG_LOGOS, 0, 1, 59, 64 );
		InitMainMenu();
		setLeftButton( 11, 0 );
		break;

	case MNU_PLAY:
		SetBackGround(BG_SELECT, 0, 0x40, 0x40, 0xA0);

		Button.SetDefaultStyle(5, 4, 0);
		int x = canvas_midx;

		new Button(21, 3, ACTION_STANDARD_GAME, x, 0, 1);

		int startAction;
		// QA builds open the player and stage chooser; other builds start a game at once with
		// random picks.
		if (Config.qa_enabled) {
			startAction = MNU_CHOOSE_ALL;
		}
		else {
			startAction = ACTION_START_INSTANT;
		}
		new Button(22, 3, startAction, x, 0, 1);
		new Button(23, 3, MNU_MINIGAMES, x, 0, 1);

		// Lays out the three buttons just made around the screen centre, using the button height
		// from size_data[3].
		short size = Gfx.size_data[3];
		Button.SpreadVertical(canvas_midy, size << 1, 3);
		Button.SetSelectableSize(Gfx.size_data[2], size);

		setLeftButton( 11, 0 );
		setRightButton( 9, MNU_MAIN );
		musicID = 10 ;
		break;

	case MNU_CHOOSE_ALL:
		SetBackGround(BG_SELECT, 0, 0x78, 0xF0, 0xF0);

		Button.SetDefaultStyle(5, 16, 0);
		x = canvas_midx;
		// These buttons carry OPTION_* slots as their action values, and ACTION_START_INSTANT
		// reads the chosen slots back on QA builds.
		new Button(73, 7, OPTION_PLAYER_1, x, 0, 1);
		new Button(73, 7, OPTION_PLAYER_2, x, 0, 1);
		new Button(102, 3, OPTION_STAGE, x, 0, 1);

		size = Gfx.size_data[3];
		Button.SpreadVertical(canvas_midy, size << 1, 3);
		Button.SetSelectableSize(Gfx.size_data[2], size);
		setLeftButton( 11, ACTION_START_INSTANT );			// play
		setRightButton( 9, MNU_MAIN );						// back
		musicID = 10 ;
		break;

	case MNU_CHARACTER:
		SetBackGround(BG_SELECT, 0, 0xA8, 0x79, 0xFF);

		InitCharSelect();
		setLeftButton( 11, MNU_DIFFICULTY );
		setRightButton( 9, MNU_MAIN );						// back
		musicID = 10 ;
		break;

	case MNU_DIFFICULTY:
		SetBackGround(BG_SELECT, 0, 0xFF, 0x00, 0x00);
		Button.SetDefaultStyle(5, 4, 0);
		x = canvas_midx;

		// Kept in animButton so DrawDiffStars can line up each row of stars with its button.
		animButton = new Button[4] ;
		animButton[0] = new Button(25, 7, ACTION_DIFFICULTY_EASY, x, 0, 3);
		animButton[1] = new Button(26, 7, ACTION_DIFFICULTY_MEDIUM, x, 0, 3);
		animButton[2] = new Button(27, 7, ACTION_DIFFICULTY_HARD, x, 0, 3);
		animButton[3] = new Button(28, 7, ACTION_DIFFICULTY_EXPERT, x, 0, 3);
		size = Gfx.size_data[3];
		Button.SpreadVertical(canvas_midy, size << 1, 3);
		Button.SetSelectableSize(Gfx.size_data[2], size);
		setLeftButton( 11, 0 );
		setRightButton( 9, MNU_CHARACTER );

		// The achievements are checked in rising order and each later hit overwrites the earlier
		// one, so the highest tier held wins. Example: game type 1 with achievements 54 and 56 but
		// not 55 gives e = 3. Other game types leave every count at 0.
		int e = 0, m = 0, h = 0, ex = 0;
		if (gGameType == 1) {
			if (GetAchievement(54)) e = 1;
			if (GetAchievement(55)) e = 2;
			if (GetAchievement(56)) e = 3;

			if (GetAchievement(57)) m = 1;
			if (GetAchievement(58)) m = 2;
			if (GetAchievement(59)) m = 3;

			if (GetAchievement(60)) h = 1;
			if (GetAchievement(61)) h = 2;
			if (GetAchievement(62)) h = 3;

			if (GetAchievement(63)) ex = 1;
			if (GetAchievement(64)) ex = 2;
			if (GetAchievement(65)) ex = 3;
		}
		else if (gGameType == 2) {
			if (GetAchievement(66)) e = 1;
			if (GetAchievement(67)) e = 2;
			if (GetAchievement(68)) e = 3;

			if (GetAchievement(69)) m = 1;
			if (GetAchievement(70)) m = 2;
			if (GetAchievement(71)) m = 3;

			if (GetAchievement(72)) h = 1;
			if (GetAchievement(73)) h = 2;
			if (GetAchievement(74)) h = 3;

			if (GetAchievement(75)) ex = 1;
			if (GetAchievement(76)) ex = 2;
			if (GetAchievement(77)) ex = 3;
		}
		difStars[0] = e;
		difStars[1] = m;
		difStars[2] = h;
		difStars[3] = ex;

		musicID = 10 ;
		break;

	case MNU_MINIGAMES:
		SetBackGround(BG_SELECT, 0, 0x00, 0x00, 0xFF);

		Button.SetDefaultStyle(32, 4, 0);
		x = canvas_midx;
		// The two mini-game buttons sit above and below the centre line, each kept an eighth of
		// image 57's height away from it.
		int height57 = Gfx.image[57].getHeight();
		int size2 = height57 >> 3;
		new Button(112, 57, ACTION_DUMMY_DISTANCE, x, App.canvas_midy - height57 - size2, 1);
		new Button(113, 58, ACTION_STATUE_BASH, x, App.canvas_midy + size2, 1);

		setRightButton( 9, MNU_MAIN );
		musicID = 10 ;
		break;

	case MNU_RANKING_SCORES:
		SetBackGround(BG_RANKING, 27, 0x6E, 0x38, 0x45 );
		setMenuTitle(24);
		Button.SetDefaultStyle(5, 12, 0);

		// Four difficulty columns of canvas_size/4 with a gap of size_data[1]; x starts two
		// columns and one and a half gaps left of centre, so four columns and three gaps centre on
		// the screen.
		int colW = canvas_size / 4;
		int space = Gfx.size_data[1];
		x = canvas_midx - colW * 2 - space * 3 / 2;
		int space2 = colW + space ;
		int y = canvas_size / 4 ;
		new Button(25, 7, MNU_NONE, x, y, 2 );
		x += space2 ;
		new Button(26, 7, MNU_NONE, x, y, 2 );
		x += space2 ;
		new Button(27, 7, MNU_NONE, x, y, 2 );
		x += space2 ;
		new Button(28, 7, MNU_NONE, x, y, 2 );
		Button.SetSelectableSize(colW, Gfx.size_data[3]);
		// Preselects the current difficulty; DrawGameRanking uses the selection to pick which
		// score table to show.
		Button.SetSelection(gDifficulty);

		beltGfx = GetBelt() + 46;
		// The belt image is loaded directly, because DrawGameRanking draws it without checking
		// that it is loaded.
		Gfx.LoadGFX( beltGfx );

		setLeftButton( 13, MNU_RANKING_ACHIEVES );
		setRightButton( 9, MNU_MAIN );
		musicID = 10 ;
		break;

	case MNU_GAME_PAUSE:
		SetBackGround(BG_NONE, 0,0,0,0);
		Button.SetDefaultStyle(5, 4, 0);
		x = canvas_midx;
		new Button(5, 3, ACTION_RESUME_GAME, x, 0, 1);
		new Button(43, 3, ACTION_LEAVE_GAME, x, 0, 1);
		new Button(6, 3, ACTION_RESTART_GAME, x, 0, 1);
		// The debug entry is only added on QA builds.
		if (Config.qa_enabled) {
			new Button("DEBUG", 7, MNU_DEBUG, x, 0, 1);
		}

		size = Gfx.size_data[3];
		Button.SpreadVertical(canvas_midy, size * 3 / 2, 3);
		Button.SetSelectableSize(Gfx.size_data[2], size);

		setLeftButton( 11, 0 );
		musicID = 10 ;
		break;

	case MNU_OPTIONS:
		SetBackGround(BG_OPTION, 26, 0x00, 0x00, 0x00);
		setMenuTitle(31);

		x = canvas_midx;
		Button.SetDefaultStyle(5, 20, 0);
		new Button(47, 3, OPTION_SOUND, x, 0, 1);
		new Button(45, 3, OPTION_MUSIC, x, 0, 1);
		new Button(301, 3, OPTION_VOICE, x, 0, 1);
		Button.SetDefaultStyle(5, 4, 0);
		// This button's action is the reset popup, so it asks for confirmation before anything is
		// reset.
		new Button(33, 7, POPUP_RESET_GAME, x, 0, 1);
		size = Gfx.size_data[3];
		Button.SpreadVertical(canvas_midy, size * 3 / 2, 3);
		Button.SetSelectableSize(Gfx.size_data[2], size);
		setRightButton( 9, MNU_MAIN );
		setLeftButton( 10, 0 );
		musicID = 10 ;
		break;

	case MNU_HELP:
		SetBackGround(BG_BOOKPAGE, 27, 0, 0, 0xFF );
		setMenuTitle(304);
		Button.SetDefaultStyle(5, 4, 0);
		x = canvas_midx;
		new Button(305, 3, MNU_HELP_0, x, 0, 1);
		new Button(306, 3, MNU_HELP_1, x, 0, 1);
		new Button(307, 3, MNU_HELP_2, x, 0, 1);
		size = Gfx.size_data[3];
		Button.SpreadVertical(canvas_midy, size << 1, 3);
		Button.SetSelectableSize(Gfx.size_data[2], size);
		setRightButton( 9, MNU_MAIN );
		setLeftButton( 10, 0 );
		musicID = 10 ;
		break;

	case MNU_ABOUT:
		SetBackGround(BG_BOOKPAGE, 27, 0, 0, 0xFF );
		setMenuTitle(34);
		// Each setMenuText call appends lines after the previous ones at textYpos, so the order of
		// these calls is the order on the page.
		setMenuText(Config.jad_name, 0);
		if (Config.qa_enabled) {
			setMenuText( Config.jad_version + " " + canvas_width + "x" + canvas_height + " (" + Config.heapsize + "Mb)\n\n", 1);
		}
		else {
			setMenuText( Config.jad_version + "\n\n", 1);
		}
		setMenuText( 58, 1);
		setMenuText( "\n", 1);
		setMenuText( 59, 1);
		setMenuText( "\n", 1);
		setMenuText( 60, 1);
		setRightButton( 9, MNU_MAIN );
		musicID = 10 ;
		break;

	case MNU_SOUND_SELECT:
		menuSetState(ACTION_START_SOUND_ON);
		return ;

	case MNU_LANGUAGE:
		SetBackGround(BG_SELECT, 0, 0x40, 0x40, 0xA0);
		Button.SetDefaultStyle(5, 4, 0);
		x = canvas_midx;
		// babdialect is switched to each available language while that language's button is made
		// with text ID 0; after the loop it is left on the last available language.
		final boolean[] langAvailable = App.langAvailable;
		for ( int i = 0 ; i < langAvailable.length ; ++i ) { 
			if ( langAvailable[i] ) {
				App.babdialect = (byte)i ;
				App.debug("lang" + App.dictionary( 0 ) ) ;
				new Button(0, 3, ACTION_LOAD_LANGUAGE, x, 0, 1);
			}			
		}
		size = Gfx.size_data[3];
		Button.SpreadVertical(canvas_midy, size << 1, 3);
		Button.SetSelectableSize(Gfx.size_data[2], size);
		menuSelect = 0;
		setLeftButton(11, 0);
		musicID = 10 ;
		break;

	case MNU_RANKING_ACHIEVES:
		InitAcheivementScroll();
		SetBackGround(BG_RANKING, 27, 0x6E, 0x38, 0x45);
		setMenuTitle(286);
		setLeftButton( 13, MNU_RANKING_SCORES );
		setRightButton( 9, MNU_MAIN );
		musicID = 10 ;
		break;

	case MNU_HELP_0:
		SetBackGround(BG_BOOKPAGE, 27, 0, 0, 0xFF );
		setMenuTitle(305);
		setMenuText(308, 2);
		setMenuText(309, 3);
		setMenuText(310, 3);
		setMenuText(311, 3);
		setMenuText(312, 3);
		setMenuText(313, 3);
		setMenuText(314, 3);
		setMenuText(315, 3);
		setMenuText(316, 3);
		setRightButton( 9, MNU_HELP );
		musicID = 10 ;
		break;

	case MNU_HELP_1:
		SetBackGround(BG_BOOKPAGE, 27, 0, 0, 0xFF );
		setMenuTitle(306);
		setMenuText(317, 2);
		setMenuText(318, 3);
		setMenuText(319, 3);
		setMenuText(320, 3);
		setMenuText(321, 3);
		setMenuText(322, 3);
		setMenuText(323, 3);
		setRightButton( 9, MNU_HELP );
		musicID = 10 ;
		break;

	case MNU_HELP_2:
		SetBackGround(BG_BOOKPAGE, 27, 0, 0, 0xFF );
		setMenuTitle(307);
		setMenuText(324, 3);
		setMenuText(325, 3);
		setMenuText(326, 3);
		setMenuText(327, 3);
		setMenuText(328, 3);
		setMenuText(329, 3);
		setMenuText(330, 3);
		setRightButton( 9, MNU_HELP );
		musicID = 10 ;
		break;

	case MNU_ACHIEVEMENT:
		SetBackGround(BG_RANKING, 0, 0x6E, 0x38, 0x45 );
		// achieveText holds four values per achievement: two text IDs, a third text ID shown here
		// after text 226, and a star count.
		int achType = GetMatchFirstAchieveType() * 4;
		int diff = achieveText[achType + 2];
		achieveTxt1 = achieveText[achType];
		achieveTxt2 = achieveText[achType + 1];
		achieveStars = achieveText[achType + 3];

		setMenuText(App.dictionary( 226 ) + " " + App.dictionary(diff), 1);
		// Set after setMenuText but before InitMenuText runs at the end of this method, so the
		// text window starts at half the screen height.
		bTextAtBottom = true;

		setLeftButton( 11, ACTION_PROGRESS_STORY );
		musicID = 10;
		break;

	case MNU_CAREER_RETRY:
		SetBackGround(BG_SELECT, 0, 0, 0, 0xFF);
		Button.SetDefaultStyle(5, 4, 0);
		x = canvas_midx;
		new Button(100, 3, ACTION_CAREER_END, x, 0, 1);
		new Button(99, 3, ACTION_CAREER_CONTINUE, x, 0, 1);
		size = Gfx.size_data[3];
		Button.SpreadVertical(canvas_midy, size << 1, 3);
		Button.SetSelectableSize(Gfx.size_data[2], size);
		musicID = 10 ;
		break;

	case MNU_DEBUG:
		SetBackGround(BG_NONE, 0, 0, 0, 0);
		Button.SetDefaultStyle(5, 16, 0);
		x = canvas_midx;

		new Button(287, 3, OPTION_DEBUG_1, x, 0, 1);
		new Button(289, 3, OPTION_DEBUG_2, x, 0, 1);
		new Button(291, 3, OPTION_DEBUG_3, x, 0, 1);
		new Button(293, 3, OPTION_DEBUG_4, x, 0, 1);
		new Button(295, 3, OPTION_DEBUG_5, x, 0, 1);
		Button.SetDefaultStyle(5, 4, 0);
		new Button(297, 7, ACTION_RANDOM_ACHIEVEMENT, x, 0, 1);
		size = Gfx.size_data[3];
		Button.SpreadVertical(canvas_midy, size * 4 / 3, 3);
		Button.SetSelectableSize(Gfx.size_data[2] * 3 / 2, size);
		setRightButton( 9, MNU_GAME_PAUSE );
		musicID = 10 ;
		break;

	case MNU_FADE_TO_GAME:
		App.setGameState(App.GAMESTATE_LOADGAME);		
		return ;

	case MNU_GAME_STATS:
		// stats between games
		SetBackGround(BG_RANKING, 27, 0x6E, 0x38, 0x45 );
		setMenuTitle(133);
		App.debug( "MNU_GAME_STATS" + gWonMatch );
		if ( gDataChanged )
			SaveCareerData();
		// Any achievements earned in this match are shown first; otherwise the left button goes
		// straight to story progress.
		setLeftButton( 11, GetMatchAchieveCount() > 0 ? MNU_ACHIEVEMENT : ACTION_PROGRESS_STORY );
		musicID = 10 ;
		break;

	case MNU_STORY_SCREEN:
		SetBackGround(BG_STORY, 0, 0, 0, 0);
		// Character 6 gets text chosen by story level (218 upward); the others get one text each
		// (212 upward).
		InitStoryText( gPlayerType1 == 6 ? gStoryLevel + 218 : gPlayerType1 + 212 );
		if (gPlayerType1 != 6) {
			Snd.PlayerVoice(gPlayerType1, 41);
		}
		musicID = 12 ;
		// Reaching FinalStoryLevel()+1 means the story is finished, so the left button returns to
		// the main menu instead of starting a match.
		if (gStoryLevel == FinalStoryLevel() + 1) {			// done !
			setLeftButton(11, MNU_MAIN);
		}
		else {
			setLeftButton(11, MNU_FADE_TO_GAME);
		}
		break;

	case MNU_STORY_ENDSCREEN:
		creditsDone = false;
		creditsY = canvas_height ;
		// The credits go into vMenuText at half the canvas width. bTextScreen stays false, so only
		// DrawCreditsScreen draws them, scrolling from creditsY.
		textSplitLines( App.dictionary(59), canvas_midx, vMenuText, 0 ) ;
		musicID = 13 ;
		SetBackGround(BG_STORY, 0, 0, 0, 0);
		break;

	case ACTION_LOAD_LANGUAGE:
		// Buttons exist only for available languages, so map the button position to its language.
		int lang = -1;
		// Buttons exist only for available languages, so the nth button maps to the nth true
		// entry. Example: availability true,false,true,true with selection 1 gives lang 2. The
		// selection must be below the number of available languages.
		for ( int n = Button.GetSelection() ; n >= 0 ; --n ) {
			do {
				++lang;
			} while ( !App.langAvailable[lang] );
		}
		App.langSelect = lang;
		App.LoadLang(App.langSelect);
		menuSetState(MNU_MAIN);
		return ;

	case ACTION_START_INSTANT:
		InitializeGame(0, true);
		if (Config.qa_enabled) {
			// QA builds take the player, opponent and stage from the chooser slots.
			gPlayerType1 = menuOptions[OPTION_PLAYER_1];
			gPlayerType2 = menuOptions[OPTION_PLAYER_2];
			gSelectedStage = menuOptions[OPTION_STAGE];
		}
		else {
			gPlayerType1 = getRandomPlayerUnlocked();
			// The opponent is drawn again until it differs from the player.
			do {
				gPlayerType2 = getRandomPlayer();
			} while (gPlayerType1 == gPlayerType2);
			gSelectedStage = getRandomStage();
		}
		App.setGameState(App.GAMESTATE_LOADGAME);
		return ;

	case ACTION_DIFFICULTY_EASY:
	case ACTION_DIFFICULTY_MEDIUM:
	case ACTION_DIFFICULTY_HARD:
	case ACTION_DIFFICULTY_EXPERT:
		// Example: ACTION_DIFFICULTY_HARD (54) minus 52 gives difficulty 2, and the announcer line
		// played is 3.
		gDifficulty = nextstate - ACTION_DIFFICULTY_EASY;
		Snd.AnncVoice(gDifficulty + 1);
		gPlayerType1 = sel_Char;
		// For game type 0 the stage and opponent come from the story level; character 6 sees the
		// story screen before its match.
		if (gGameType == 0) {
			gSelectedStage = GetStageForStoryLevel();
			gPlayerType2 = GetOpponentForStage(gSelectedStage);
			if (gPlayerType1 == 6) {
				menuSetState(MNU_STORY_SCREEN);
				return ;
			}
		}
		menuSetState(MNU_FADE_TO_GAME);
		return ;

	case ACTION_RESET_GAME:
		ClearPopup();
		InitializeCareerData();
		SaveCareerData();
		// Resets and saves first, then shows a notice whose left action is 0, so it has only the
		// right button, which clears the popup.
		InitPopup(33, 53, 35, ACTION_CLEAR_POPUP, 0, 0);
		return ;

	case ACTION_EXIT_GAME:
		ClearPopup();
		App.setGameState(App.GAMESTATE_EXIT);
		Snd.StopMusic();
		return ;

	case ACTION_LAUNCH_URL:
		BoxALApplication.launchBrowserURL(Config.buymore_url);
		return ;

	case ACTION_START_SOUND_ON:
		// The sound flag is only raised from 0; a flag that is already nonzero keeps its value.
		if (App.soundFlag == 0) {
			App.soundFlag = 1;
			menuOptions[OPTION_SOUND] = App.soundFlag;
		}
		Snd.EnableSound(true);
		Snd.PlayMusic(11, true);
		menuSetState(MNU_MAIN);
		return ;

	case ACTION_START_SOUND_OFF:
		App.soundFlag = 0;
		menuOptions[OPTION_SOUND] = 0;
		Snd.EnableSound(false);
		menuSetState(MNU_MAIN);
		return ;

	case ACTION_SAVE_QUIT:
		Globals.SaveCareerData();
		App.setGameState(App.GAMESTATE_LOADMENU);
		return ;

	case ACTION_QA_TESTANIM:
		Globals.gPlayerCharacter = selection;
		App.setGameState(App.GAMESTATE_LOADTEST);
		return ;

	case ACTION_LAUNCH_FACEBOOK:
		BoxALApplication.launchBrowserURL("http://www.facebook.com/examplestudio");
		return ;

	case ACTION_LAUNCH_TWITTER:
		BoxALApplication.launchBrowserURL("http://twitter.com/examplestudio");
		return ;

	case ACTION_RESUME_GAME:
		Button.ClearAllButtons();
		App.setGameState(App.GAMESTATE_GAMEVIEW);
		return ;

	case ACTION_LEAVE_GAME:
		Button.ClearAllButtons();
		gStoryMode = false;
		App.setGameState(App.GAMESTATE_LOADMENU);
		return ;

	case ACTION_RESTART_GAME:
		Button.ClearAllButtons();
		App.pGame.ResetMatch();
		App.pGame.NewGameRound();
		App.setGameState(App.GAMESTATE_GAMEVIEW);
		return ;

	case ACTION_START_GAME:
		// The random seed comes from the clock, so each started game differs.
		App.setRandomSeed((int) App.timeInMillis());
		gIsQuickGame = false;
		App.setGameState(App.GAMESTATE_LOADGAME);
		return ;

	case ACTION_START_QUICKGAME:
		App.setRandomSeed((int) App.timeInMillis());
		gIsQuickGame = true;
		App.setGameState(App.GAMESTATE_LOADGAME);
		return ;

	case ACTION_DUMMY_DISTANCE:
		// The mini-games set game type 1 or 2 and then go to character select, where the
		// difficulty screen follows.
		InitializeGame(1, true);
		menuSetState(MNU_CHARACTER);
		return ;

	case ACTION_STATUE_BASH:
		InitializeGame(2, true);
		menuSetState(MNU_CHARACTER);
		return ;

	case ACTION_STANDARD_GAME:
		InitializeGame(0, false);
		menuSetState(MNU_CHARACTER);
		return ;

	case ACTION_CAREER_CONTINUE:
		ClearScoreStoryRound();
		Snd.PlayerVoice(6, 51);
		menuSetState(MNU_FADE_TO_GAME);
		return ;

	case ACTION_CAREER_END:
		UpdateHiscore();
		if (gDataChanged) {
			SaveCareerData();
		}
		Snd.PlayerVoice(6, 52);
		menuSetState(MNU_MAIN);
		return ;

	case ACTION_PROGRESS_STORY:
		// Outside story mode, or after a lost match, this leaves the story; a win moves to the
		// next level and picks its stage and opponent.
		if (!gStoryMode) {
			menuSetState(MNU_MAIN);
			return ;
		}
		if (!gWonMatch) {
			menuSetState(MNU_CAREER_RETRY);
			return ;
		}
		gStoryLevel++;
		gSelectedStage = GetStageForStoryLevel();
		gPlayerType2 = GetOpponentForStage(gSelectedStage);
		// Character 6 finishing the last level gets the end credits; other characters mid-story go
		// straight to the next match. Every other case (character 6 between levels, or another
		// character at the end) shows the story screen.
		if (gPlayerType1 == 6 && gStoryLevel == FinalStoryLevel() + 1) {
			menuSetState(MNU_STORY_ENDSCREEN);
			return ;
		}
		if (gPlayerType1 != 6 && gStoryLevel != FinalStoryLevel() + 1) {
			menuSetState(MNU_FADE_TO_GAME);
			return ;
		}
		menuSetState(MNU_STORY_SCREEN);
		return ;

	case ACTION_RANDOM_ACHIEVEMENT:
		int randomAch;
		do {
			// Draws indices again until it finds an entry whose third value is nonzero, then
			// grants that achievement.
			randomAch = App.randomInt(78);
		} while (achieveText[randomAch * 4 + 2] == 0);
		Globals.Achieve(randomAch);
		return ;

	case POPUP_CONFIRM_EXIT:
		// InitPopup arguments are heading, body text, then a label and action for each side; an
		// action of 0 leaves that side without a button.
		InitPopup(43, 54, 9, ACTION_EXIT_GAME, 8, ACTION_CLEAR_POPUP);
		return ;

	case POPUP_BUY_FULL:
		if (Config.hasexiturl) {
			InitPopup(Config.moregamestr, 56, 7, ACTION_LAUNCH_URL, 3, ACTION_CLEAR_POPUP);
			return ;
		}
		InitPopup(Config.moregamestr, 57, 0, 0, 3, ACTION_CLEAR_POPUP);
		return ;

	case MNU_DEMO_EXIT:
	case POPUP_DEMO_EXIT:
		if (Config.hasexiturl) {
			InitPopup(18, 56, 7, ACTION_LAUNCH_URL, 2, ACTION_EXIT_GAME);
			return ;
		}
		InitPopup(18, 57, 0, 0, 2, ACTION_EXIT_GAME);
		return ;

	case POPUP_BUY_MORE:
		InitPopup(Config.moregamestr, 55, 9, ACTION_LAUNCH_URL, 8, ACTION_CLEAR_POPUP);
		return ;

	case POPUP_RESET_GAME:
		InitPopup(33, 51, 9, ACTION_RESET_GAME, 8, ACTION_CLEAR_POPUP);
		return ;

	case ACTION_CLEAR_POPUP:
		ClearPopup();
		return ;

	default:
		// Fallback for screen IDs with no case: a message and a way back, to pause or to main
		// depending on where the menus were opened from.
		setMenuText("This menu not yet implemented!", 1);
		setRightKey(36, menuState == MENUSTATE_GAME_POPUP ? MNU_GAME_PAUSE : MNU_MAIN);
		musicID = 10 ;
		break;
	}

	// Music is not restarted over a paused game.
	if ( menuState != MENUSTATE_GAME_POPUP )
		Snd.PlayMusic( musicID, true );
	// Runs after every setMenuText call above, so the fit and scroll setup sees the full line
	// count.
	if ( bTextScreen )
		InitMenuText();

	if (Config.USE_POINTER) {
		App.touchKey = 0;
	}
	App.dbkeys = 0 ;
	// Pointer builds draw their own soft-key labels, so the platform tags are cleared; key builds
	// hand the text IDs to the platform instead.
	if ( Config.USE_POINTER )
	{
		App.SetSoftkeyTags( 0, 0 );		
		if ( butLeft )
			butStr1 = fontButton.getFromString( App.dictionary( softkeyFwd ) ) ;
		if ( butRight )
			butStr2 = fontButton.getFromString( App.dictionary( softkeyBack ) ) ;
	}
	else {
		App.SetSoftkeyTags( softkeyFwd, softkeyBack );		
	}
}


/**
 * Resets every per-screen flag, the text vectors, the soft keys and the selection, closes any
 * popup and destroys all buttons, so each new screen starts empty. It expects vMenuText and
 * vTarget to exist, so it cannot run after menuRelease until Init has been called again.
 */
static void menuClear()
{
	bScrollingScreen = false;
	bShowLogo = false;
	bShowTitle = false;
	bTextScreen = false;
	b2Column = false;
	bYesNoOnly = false;
	menuGfx = 0 ;

	softkeyFwd = 0 ;
	softkeyBack = 0 ;
	targetFwd = 0 ;
	targetBack = 0 ;
	txt_title = null ;
	swTitle = null ;
	vMenuText.removeAllElements();
	vTarget.removeAllElements();
	bMenuScrolls =  false ;
	bTextScrolls = false ;
	bTextAtBottom = false ;
	numMenuLines = 0;
	numTextLines = 0;
	menuSelect = 0 ;
	textYpos = 0 ;
	selectCount = 0 ;
	selectTarget = 0 ;
	butLeft = false;
	butRight = false ;
	ClearPopup() ;
	// Only drops the references; the buttons themselves are removed by Button.ClearAllButtons at
	// the end.
	if ( animButton != null ) {  
		for ( int i = 0 ; i  < animButton.length ; ++i )
			animButton[ i ] = null ;	
		animButton = null ;		
	}
	if (socialButton != null) {
		socialButton.Destroy();
		socialButton = null;
	}
	if (toolsButton != null) {
		toolsButton.Destroy();
		toolsButton = null;
	}
	Button.ClearAllButtons() ;
}


public static void menuRelease()
{
	// Clears first, then drops the vectors; Init must run again before any other menu call.
	menuClear();
	vMenuText = null;
	vTarget = null;
	vMenuPos = null;
}


/**
 * Called once per frame. While a fade is running it only steps the fade, so screen logic and
 * button input pause for those frames.
 */
static void menuUpdate()
{
	// method depends on current state
	switch ( menuFadeState ) {
	// The images requested by menu_preload load while Draw still shows the shaded old screen.
	case MENUFADE_OUT:
		Gfx.LoadAllGFX() ;
		menuFadeState++ ;
		break;
	case MENUFADE_BLANK:
		// Builds the new screen; Draw shows a blank screen for this step.
		menuChangeState( menuNext ) ;
		menuFadeState++ ;
		break;
	case MENUFADE_IN:
		menuFadeState++ ;
		break;
	case MENUFADE_IN2:
		menuFadeState = MENUFADE_NONE ;
		break;
	default:

		switch (menuCurrent) {
		case MNU_MAIN:
			AnimateMainMenu();
			if ((App.dbkeys & App.GKEY_MENU) != 0) {
				menuSetState(MNU_OPTIONS);
			}
			if ((App.dbkeys & App.GKEY_BACKKEY) != 0) {
				menuSetState(POPUP_CONFIRM_EXIT);
			}
			if (socialButton != null) {
				socialButton.UpdateButton();
			}
			if (toolsButton != null) {
				toolsButton.UpdateButton();
			}
			break;

		case MNU_CHARACTER:
			// Character select reads its own button input and returns, so Button.UpdateButtons is
			// not called twice in one frame.
			UpdateCharSelect();
			return;

		case MNU_RANKING_ACHIEVES:
			UpdateAcheivementScroll();
			break;

		case MNU_STORY_ENDSCREEN:
			// The credits rise one pixel per update; DrawCreditsScreen sets creditsDone once the
			// last line has left the top.
			creditsY --;
			if ( creditsDone )
				menuSetState(MNU_MAIN);
			break;
		}

		if ( bTextScreen && bTextScrolls ) {
			UpdateTextScroll();
		}

		// Any positive action goes through menuSetState, so screens fade and actions run at once;
		// zero or less means nothing was pressed.
		int action = Button.UpdateButtons();
		if (action > 0) {
			menuSetState(action);
		}
	    break ;
	}
	
}


/**
 * Applies menuOptions[i] to the App flags and plays a preview sound when one is turned on outside
 * a game. It saves the general settings only when save is true and a value really changed; the
 * debug toggles never count as changed, so they are never saved.
 */
static void UpdateOption( int i, boolean save )
{
	boolean changed = true;
	final int value = menuOptions[i];
	final boolean checked = (value != 0);

	switch (i) {

	case OPTION_SOUND:
		// Compared as a byte, matching how the flag is stored; an equal value means nothing
		// changed and nothing is saved.
		if (App.soundFlag != (byte) value) {
			App.soundFlag = (byte) value;
			if (value > 0) {
				if (!bInGame) {
					Snd.PlaySFX(30);
				}
			}
		}
		else {
			changed = false;
		}
		break;
		
	case OPTION_MUSIC:
		if (App.musicFlag != (byte) value) {
			App.musicFlag = (byte)value ;
			if (value > 0) {
				if (!bInGame) {
					Snd.PlayMusic( 10, true );
				}
			}
			else {
				Snd.StopMusic();
			}
		}
		else {
			changed = false;
		}
		break;

	case OPTION_VOICE:
		if (App.voiceFlag != (byte) value) {
			App.voiceFlag = (byte) value;
			if (value > 0) {
				if (!bInGame) {
					Snd.AnncVoice(0);
				}
			}
		}
		else {
			changed = false;
		}
		break;

	case OPTION_DEBUG_1:
		// The debug toggles set game globals from whether the slot is nonzero.
		gDbgFastMatches = checked;
		changed = false;
		break;

	case OPTION_DEBUG_2:
		gDbgLowHealth = checked;
		changed = false;
		break;

	case OPTION_DEBUG_3:
		gDbgHighDamage = checked;
		changed = false;
		break;

	case OPTION_DEBUG_4:
		gDbgAllUnlocked = checked;
		changed = false;
		break;

	case OPTION_DEBUG_5:
		gDbgUnlockSpecials = checked;	
		changed = false;
		break;

	default:
		changed = false;
	}
	
	// App.SD_SaveGeneral writes the settings; skipped for unchanged values and for the debug
	// toggles.
	if (save && changed) {
		App.SD_SaveGeneral();
    }
}


// scroll the help screen
static void UpdateTextScroll()
{
	// Drag-and-fling scrolling for text screens. A touch inside the text window starts a drag,
	// which lasts while the pointer stays down; after release the speed decays, and the position
	// is held between 0 and textYpos - yTextLen.
	final int textX = (canvas_width - textWidth) >> 1 ;
	int speed = 2;
	if (!helpDrag) {
		if ( App.pointTouched(textX, yTextStart, textWidth + textX, yTextStart + yTextLen) ) {
			helpDrag = true ;
		}
	}
	else {
		helpDrag = App.bPtrTouching ;
	}
	
	if (helpDrag) {
		// Smooths drag speed by averaging the old speed with the new movement. Example: speed 10
		// and movedY -6 give (10+6)/2 = 8. Moving the finger up (negative movedY) scrolls the text
		// forward.
		helpSpd = ((helpSpd - App.movedY) >> 1) ;
		App.movedX = 0 ;
		App.movedY = 0 ;

	}
	else {
		// Friction of 2 per update after release, stopping exactly at zero instead of passing it.
		if ( helpSpd > 0 ) {
			helpSpd -= speed ;
			if ( helpSpd < 0 ) {
				helpSpd = 0 ;
			}
		}	
		else if ( helpSpd < 0 ) {
			helpSpd += speed ;
			if ( helpSpd > 0 ) { 
				helpSpd = 0 ;
			}
		}
	}

	if ( helpSpd != 0 ) {
		helpPos += helpSpd ;
		// At either end the position is clamped. During a drag the speed stops; after release it
		// bounces back at half speed, so a speed of 12 past the end becomes -6.
		if ( helpPos > (textYpos - yTextLen) ) {
			helpPos = (textYpos - yTextLen) ;
			if ( helpDrag )
				helpSpd = 0 ;
			else
				helpSpd = - ( helpSpd >> 1 );
		}
		if ( helpPos < 0 ) {
			helpPos = 0 ;
			if ( helpDrag )
				helpSpd = 0 ;
			else
				helpSpd = - ( helpSpd >> 1 );
		}

	}
	
	// The scroll bar brightens while moving and fades once still; DrawTextScreen uses helpAlpha as
	// the bar's alpha.
	if ( helpSpd != 0 ) {
		helpAlpha += haStep * 2 ;
		if (helpAlpha > haMax) {
			helpAlpha = haMax;
		}
	}
	else {
		helpAlpha -= haStep;
		if (helpAlpha < haMin) {
			helpAlpha = haMin;
		}
	}
}

/**
 * Makes a story text popup with no buttons, three eighths of the screen wide. DrawPopup and
 * DrawPopupBox shift it a quarter of the width to the left and skip the screen shading. The height
 * allows one line more than the text.
 */
public static void InitStoryText( int textid )
{
	popupCol = 0xE843533D ;
	popupW = canvas_width * 3 / 8 ;

	ClearPopupText() ;
	puStory = true ;
	// lineCount is set by textSplitLines as a side effect, so it must be read right after this
	// call.
	textSplitLines( App.dictionary( textid ), popupW, popupText, 0 ) ;
	popupLineCount = lineCount ;
	popupH = Gfx.hfont[0].getHeight() * ( lineCount + 1 ) ;
	popupActive = true ;
}

/**
 * Builds a confirm-style popup three quarters of canvas_size wide. The height is the text lines
 * plus one, plus two more for a title: a title and 4 text lines gives 7 font heights. Buttons sit
 * on the bottom edge at the popup's left and right sides.
 */
public static void InitPopup( String heading, int text, int leftname, int leftID, int rightname, int rightID )
{
	popupCol = 0xE843533D ;
	popupW = canvas_size * 3 / 4 ;
	popupH = popupW ;

	// clear everything
	ClearPopupText() ;
	// An empty heading means no title, which also leaves the extra title lines out of the height.
	if ( heading.length() > 0 ) {
		popupTitle = Gfx.hfont[0].getFromString( heading.toUpperCase() ) ;		
		puTitle = true ;
	}
	textSplitLines( App.dictionary( text ), popupW, popupText, 0 ) ;
	popupLineCount = lineCount ;
	// amend height if title needed
	int lines = lineCount + 1 ;
	if ( puTitle ){
		lines += 2 ;
	}
	popupH = lines * Gfx.hfont[0].getHeight() ;

	// Both buttons share this y, the bottom edge of the text area.
	final int y = canvas_midy + (popupH >> 1);
	if (leftID > 0) {
		Button.SetDefaultStyle(5, 97, 0 );
		new Button( leftname, 7, leftID, canvas_midx - (popupW >> 1),
				y, 0);
	}
	if (rightID > 0) {
		Button.SetDefaultStyle(5, 98, 0 );
		new Button(rightname, 7, rightID, canvas_midx + (popupW >> 1),
				y, 8);
	}
	// Applies the overlay flag and size to the popup buttons; ClearPopup later removes overlay
	// buttons with ClearOverlayButtons.
	Button.SetButtonSize( Button.BUTTONFLAG_OVERLAY, Gfx.size_data[2] >> 1, Gfx.size_data[3]);
	popupActive = true ;

}

/**
 * Same as the string version, with the heading taken from the dictionary.
 */
public static void InitPopup( int heading, int text, int leftname, int leftID, int rightname, int rightID )
{
	InitPopup( App.dictionary( heading ), text, leftname, leftID, rightname, rightID ) ;
}


/**
 * Tutorial popup five eighths of the width wide, sized to its text plus the height of image 17,
 * which DrawPopup draws at the lower right; one button is placed at the bottom centre.
 */
public static void InitTutorial( int textid )
{
	popupCol = 0xE843533D ;
	popupW = canvas_width * 5 / 8 ;
	popupH = popupW ;

	// clear everything
	ClearPopupText() ;
	puTutorial = true ;
	textSplitLines( App.dictionary( textid ), popupW, popupText, 0 ) ;
	popupLineCount = lineCount ;
	// Unlike the confirm popup there is no spare line, so the height is the text lines alone
	// before image 17 is added.
	popupH = Gfx.hfont[0].getHeight() * lineCount ;
	popupH += Gfx.image[17].getHeight() ;

	Button.SetDefaultStyle(0, 33, 0 );
	final short size = Gfx.size_data[1];
	new Button(-1, 11, 41, canvas_midx, canvas_height - size, 33);

	popupActive = true ;

}


/**
 * Hides the popup and removes its overlay buttons; the popup text stays until the next
 * ClearPopupText.
 */
public static void ClearPopup()
{
	popupActive = false ;
	Button.ClearOverlayButtons() ;
}


/**
 * Allocates the popup vectors on first use and empties them afterwards, then resets the line count
 * and the popup kind flags.
 */
private static void ClearPopupText() 
{
	if ( popupText == null ) {
		popupText = new Vector_ByteArray() ;
		popupFont = new Vector_Int() ;
	}
	else {
		popupText.removeAllElements() ;
		popupFont.removeAllElements() ;
	}
	popupLineCount = 0 ;
	puTitle = false ;
	puTutorial = false ;
	puStory = false ;
}

// ************************************************************************ //

public static void setLeftKey( int txt_ref, int next )
{
	// On pointer builds the left label is drawn on screen unless the text ID is 1.
	if ( Config.USE_POINTER )
	{
		if ( txt_ref != 1 )
			butLeft = true ;
	}
	softkeyFwd = txt_ref ;
 	targetFwd = next ;
}


/**
 * Adds the forward icon button, anchored to a bottom corner size_data[1] in from the edges.
 */
public static void setLeftButton( int iconRef, int next )
{
	final short size = Gfx.size_data[1];
	Button.SetDefaultStyle(0, 1, 0);
	if (Config.USE_POINTER) {
		// Pointer builds put it at the bottom right, and only when there is a target; key builds
		// put it at the bottom left every time.
		if (next != 0) {
			new Button(-1, iconRef, next, canvas_width - size, canvas_height - size, 40);
		}
	}
	else {
		new Button(-1, iconRef, next, size, canvas_height - size, 32);
	}
}


/**
 * On pointer builds the right label is always drawn on screen; the text and target are kept for
 * the soft keys in any case.
 */
public static void setRightKey( int txt_ref, int next )
{
	if ( Config.USE_POINTER )
	{
		butRight = true ;
	}
	softkeyBack = txt_ref ;
	targetBack = next ;
}


/**
 * The back button takes the corner the forward button does not: bottom left on pointer builds,
 * bottom right with keys.
 */
public static void setRightButton(int iconRef, int next) {
	final short size = Gfx.size_data[1];
	Button.SetDefaultStyle(0, 2, 0);
	if (Config.USE_POINTER) {
		new Button(-1, iconRef, next, size, canvas_height - size, 32);
	}
	else {
		new Button(-1, iconRef, next, canvas_width - size, canvas_height - size, 40);
	}
}


/**
 * Turns on the title bar with text from the dictionary.
 */
static void setMenuTitle( int id )
{
	bShowTitle = true ;
	String str ;
	// Text IDs 41 and 42 show the configured more-games string instead of a dictionary entry.
	if ( id == 42 || id == 41 ) {
		str = Config.moregamestr ;		
	}
	else {
		str = App.dictionary( id ) ; 
	}
	swTitle = new SpecialWord( str, 0 ) ;
}


/**
 * Looks up the text ID and hands the string to the String version.
 */
static void setMenuText( int stringid, int fontstyle ) 
{
	setMenuText( App.dictionary( stringid ), fontstyle ) ;
}

/**
 * Wraps str to textWidth in font 2, appends the lines to vMenuText, and for each line adds to
 * vTarget its y offset plus style flags. Large-font lines take two text heights. Example, style 3
 * with three lines from textYpos 0 and textHgt 20: entries 0+LARGE, 40, 60, and textYpos ends at
 * 80.
 */
static void setMenuText( String str, int fontstyle ) 
{
	int lineFlags, firstFlags;
	bTextScreen = true ;

	textSplitLines( str, textWidth, vMenuText, 2 ) ;
		
	switch ( fontstyle ) {
	case 0:		// all large, centred
		lineFlags = ITEMFLAG_CENTERED | ITEMFLAG_LARGEFONT ;
		firstFlags = ITEMFLAG_CENTERED | ITEMFLAG_LARGEFONT ;
		break ;
	case 1:		// all centred
		lineFlags = ITEMFLAG_CENTERED ;
		firstFlags = ITEMFLAG_CENTERED ;
		break ;
	case 2:
		lineFlags = 0 ;
		firstFlags = 0 ;
		break ;
	case 3:		// first line large
		lineFlags = 0 ;
		firstFlags = ITEMFLAG_LARGEFONT ;
		break ;
	default:
		lineFlags = 0 ;
		firstFlags = 0 ;
		break ;
	}

	// lineCount comes from the textSplitLines call above, so only the lines just added get flags.
	for ( int i = 0 ; i < lineCount ; ++i ) {
		int type ;
		if ( i == 0 ) {
			// use first flags for line one
			type = firstFlags ;			
		}
		else {
			type = lineFlags ;
		}

		vTarget.addElement( textYpos + type ) ;
		textYpos += textHgt ;
		if (( type & ITEMFLAG_LARGEFONT) != 0 )
			textYpos += textHgt ;		// an extra line for larger font
	}

}


static void setOptionValue( int option, int delta )
{
	int value = menuOptions[option] + delta ;
	final byte range = option_range[option] ;
	// Wraps the value around its range. Example: a range of 2 at value 1 plus 1 gives 0, and value
	// 0 minus 1 gives 1.
	if ( value < 0 ) {
		value = range - 1 ;
	}
	if ( value >= range ) {
		value = 0 ;
	}
	menuOptions[option] = value ;
	// The label is the dictionary entry at the slot's base text ID plus the value, wrapped in
	// arrow marks.
	String s = "< " + App.dictionary( value + menuOptionText[option] ) + " >" ;
	menuOptionString[option] = fontButton.getFromString( s ) ;
}


/**
 * Two columns are only turned on for pointer builds in landscape.
 */
static void set2Columns()
{
	if ( Config.USE_POINTER && Config.IS_LANDSCAPE ) {
		b2Column = true ;
	}
}


/**
 * Per-frame main-menu animation: the intro countdown and the button slide, the flame frames and
 * the eye blink.
 */
public static void AnimateMainMenu() {
	if (menuAnimTime > 0) {
		menuAnimTime -= gCurFrameTime;
		if (menuAnimTime <= 0) {
			menuAnimTime = 0;
			// When the intro ends a voice plays: the announcer if the draw is 7 or extra voices
			// are off, otherwise that character's voice.
			int voice = App.randomInt(8);
			if (voice == 7 || !Config.USE_EXTRA_VOICES) {
				Snd.AnncVoice(0);
			}
			else {
				Snd.PlayerVoice(voice, 48);
			}
		}
		// Only the intro moves the buttons; the null check covers the optional third button and
		// the unused fourth slot.
		for (int i = 0; i < animButton.length; ++i) {
			if (animButton[i] != null) {
				animButton[i].SetXpos(mmbX + getOffset(i));
			}
		}
		socialButton.SetXpos(stbX - getOffset(6));
		toolsButton.SetXpos(stbX - getOffset(7));
	}
	// The counter rises by the frame count each update and the frame advances past 20, so more
	// frames give a faster flame; with 4 frames it advances every sixth update.
	flameCount += numFlames;
	if (flameCount > 20) {
		flameCount = 0;
		flameAnim ++;
		if (flameAnim >= numFlames) {
			flameAnim = 0;
		}
	}
	// Every 100 ms a new random value is drawn; DrawMainMenu only draws eyes when it is below the
	// eye image's frame count, so most values show none.
	blinkCount -= gCurFrameTime;
	if (blinkCount < 0) {
		blinkCount = 100;
		blink = App.randomInt(32);
	}
}

/**
 * The top of the band sits under the title bar, two margins and one border tile; the bottom sits
 * one margin and one border tile above the screen's bottom edge.
 */
public static void CalculateTopBottom()
{
	gTopPos = Gfx.image[ menu_Bar ].getHeight() + ( Gfx.size_data[ 1 ] << 1 ) + Gfx.image[ 35 ].getHeight() ;
	gBottomPos = App.canvas_height - Gfx.size_data[ 1 ] - Gfx.image[ 35 ].getHeight() ;
}


/**
 * Draws a border from the nine frames of image 35: frames 0, 2, 4 and 6 are the corners, 1 and 5
 * the top and bottom, 3 and 7 the right and left.
 */
public static void DrawFrame(Graphics g) {
	final BoxImage border = Gfx.image[35];
	final int bw = border.getElementWidth(0), bh = border.getElementHeight(0);

	// The clip keeps partial edge tiles out of the corners, which are drawn last with the full
	// clip.
	g.setClip(bw, 0, canvas_width - (bw << 1), canvas_height);
	for (int x = bw; x < canvas_width - bw; x += bw) {
		border.draw(g, x, 0, 1, 0);
		border.draw(g, x, canvas_height - bh, 5, 0);
	}

	g.setClip(0, bh, canvas_width, canvas_height - (bh << 1));
	for (int y = bh; y < canvas_height - bh; y += bh) {
		border.draw(g, 0, y, 7, 0);
		border.draw(g, canvas_width - bw, y, 3, 0);
	}

	g.setClip(0, 0, canvas_width, canvas_height);
	border.draw(g, 0, 0, 0, 0);
	border.draw(g, canvas_width - bw, 0, 2, 0);
	border.draw(g, 0, canvas_height - bh, 6, 0);
	border.draw(g, canvas_width - bw, canvas_height - bh, 4, 0);
}


public static void Draw(Graphics g) {
	// During the blank step the new screen is not built yet, so only a cleared screen is shown.
	if (menuFadeState == MENUFADE_BLANK) {
		App.debug("Draw: MENUFADE_BLANK");
		Gfx.ClearScr(g, 0);
		return;
	}
	
		// Draw order matters: background, title, screen content, text, buttons, popup, and last
		// the fade shading over everything.
		DrawMenuBackGround(g);

		if (bShowTitle) {
			DrawTitle(g);
		}

		switch (menuCurrent) {
		case MNU_MAIN:
			DrawMainMenu(g);
			break;

		case MNU_CHARACTER:
			DrawCharSelect(g);
			break;

		case MNU_DIFFICULTY:
			DrawDiffStars(g);
			break;

		case MNU_RANKING_SCORES:
			DrawGameRanking(g);
			break;

		case MNU_RANKING_ACHIEVES:
			DrawGameAchievements(g);
			break;

		case MNU_ACHIEVEMENT:
			Gfx.DrawAchievement(g, achieveTxt1, achieveTxt2, achieveStars, canvas_midx,
					canvas_height / 5, 255);
			break;

		case MNU_GAME_STATS:
			DrawGameStats(g);
			break;

		case MNU_STORY_SCREEN:
			DrawStoryScreen(g);
			break;

		case MNU_STORY_ENDSCREEN:
			DrawCreditsScreen(g);
			break;
		}

		if (bTextScreen) {
			DrawTextScreen(g) ;
		}

		// draw buttons & selector
		Button.DrawAllButtons(g) ;

		if (popupActive) {
			DrawPopup(g);
		}

		// Fading out shades the old screen at half alpha and may show a loading image; the two
		// fade-in steps lighten from 0xAA to 0x55 alpha.
		switch (menuFadeState) {
		case MENUFADE_OUT:
			// cover any old screens
			Gfx.ShadeScreen(g, 0x80 << 24);
			// The loading image only shows if more than one image is being loaded and image 2 is
			// ready.
			if ((menuFadeLoadCount > 1)
					&& (Gfx.IsLoaded( 2 ))) {
				Gfx.image[2].draw(g, App.canvas_midx, App.canvas_midy, 3);
			}
			break;
	
		case MENUFADE_IN:
			Gfx.ShadeScreen(g, 0xAA000000);
			break;
	
		case MENUFADE_IN2:
			Gfx.ShadeScreen(g, 0x55000000);
			break;
		}
}


/**
 * Picks the background for menu_BG. The image-based kinds fall back to Gfx.DrawBackGround while
 * their image is not loaded, and the option, book and ranking kinds add the frame border.
 */
private static void DrawMenuBackGround(Graphics g)
{
	switch (menu_BG) {
	case BG_LOGOS:
		if (Config.IS_24BIT) {
			Gfx.DrawBackGround(g);
		}
		else {
			g.setColor(1, 59, 64);
			g.fillRect(0, 0, canvas_width, canvas_height);
		}
		break;

	case BG_SELECT:
		// Image 60 goes under image 59 on the fill colour, and the bars beside a narrower image 59
		// are painted black.
		if (Gfx.IsLoaded(59)) {
			final int height = Gfx.image[59].getHeight();
			final int width = Gfx.image[59].getWidth();
			int backWidth = 0;
			if (Gfx.IsLoaded(60)) {
				Gfx.image[60].getHeight();
				backWidth = Gfx.image[60].getWidth();
			}
			final int y = (canvas_height - height) >> 1;
			final int x = (canvas_width - width) >> 1;
			final int backX = (canvas_width - backWidth) >> 1;
			g.setColor(menu_Col);
			g.fillRect(0, 0, canvas_width, canvas_height);
			if (Gfx.IsLoaded(60)) {
				Gfx.image[60].draw(g, backX, y, 0);
			}
			// black out the sides
			if (width < canvas_width) {
				// The right fill width runs to canvas_width, past the edge; the clip cuts off the
				// excess.
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, x, canvas_height);
				g.fillRect(x + width, 0, canvas_width, canvas_height);
			}
			Gfx.image[59].draw(g, x, y, 0);
		}
		else {
			Gfx.DrawBackGround(g);
		}
		break;

	case BG_OPTION:
	case BG_BOOKPAGE:
		if (Gfx.IsLoaded(44)) {
			final int width = Gfx.image[44].getWidth();
			final int height = Gfx.image[44].getHeight();
			for (int y = 0; y < canvas_height; y += height) {
				for (int x = 0; x < canvas_width; x += width) {
					Gfx.image[44].draw(g, x, y, 0);
				}
			}
		}
		else {
			Gfx.DrawBackGround(g);
		}
		DrawFrame(g);
		break;

	case BG_RANKING:
		g.setColor(menu_Col);
		g.fillRect(0, 0, canvas_width, canvas_height);
		if (Gfx.IsLoaded(45)) {
			final int height = Gfx.image[45].getHeight();
			final int width = Gfx.image[45].getWidth();
			int y = (canvas_height - height) >> 1;
			final int x = (canvas_width - width) >> 1;
			final int maxY = canvas_height - (height * 7 >> 3);
			if (y > maxY) {
				y = maxY;
			}
			Gfx.image[45].draw(g, x, y, 0);
		}
		else {
			Gfx.DrawBackGround(g);
		}
		DrawFrame(g);
		break;

	case BG_STORY:
		// Six values per entry in storyColours: two RGB colours for the gradient. Characters 0 to
		// 5 use entries 0 to 5, character 6 uses entry storyLevel+6, and the credits use entry 13
		// (index 78). Example: character 2 reads values 12 to 17.
		int idx = gPlayerType1 * 6;
		if (gPlayerType1 == 6) {
			idx = (gStoryLevel + 6) * 6;
		}
		if (menuCurrent == MNU_STORY_ENDSCREEN) {
			idx = 78;
		}
		Gfx.drawColourGradient(g, 0, 256, storyColours[idx], storyColours[idx + 1], storyColours[idx + 2],
				storyColours[idx + 3], storyColours[idx + 4], storyColours[idx + 5]);
		break;
	}
}


/**
 * Draws one stats row. With mult 0 it shows label and value in font 0. Otherwise it uses font 2
 * and shows the sum. Example: value 12, mult 1000 shows "1000 x", "12 =" and "12,000".
 */
private static void DrawStat( Graphics g, int y, int dictID, int value, int mult )
{
	BoxFont font = Gfx.hfont[ 2 ] ;
	int total ;
	if ( mult == 0 ) {
		font = Gfx.hfont[ 0 ] ;
		total = value ;
	}
	else {
		total = value * mult ;
	}

	final short size = Gfx.size_data[1] ;
	font.drawString( g, App.dictionary( dictID ), x1, y, 0 ) ;
	// The multiplier and count columns only appear when there is a multiplier.
	if ( mult > 0 ) {
		font.drawString( g, mult + " x", x2, y, 8 ) ;
		font.drawString( g, value + " =", x3, y, 8 ) ;
	}

	font.drawString( g, FormatNumber( total ) , x4, y, 8 ) ;
}


/**
 * Lays out the round stats: x1 and x4 are the left and right edges, x2 is five eighths across and
 * x3 three quarters across. Example: midx 160 and border 120 give x1 40, x4 280, x2 190 and x3
 * 220.
 */
public static void DrawGameStats(Graphics g ) {

	// The border tile width is taken off the margin only once image 35 is loaded.
	int size = Gfx.IsLoaded( 35 ) ? Gfx.image[ 35 ].getElementWidth( 0 ) : 0 ;
	final int border = Gfx.size_data[0] - size ;

	x1 = App.canvas_midx - border ;
	x4 = App.canvas_midx + border ;
	x2 = x1 +  ( ( x4 - x1 ) * 5 / 8 ) ;
	x3 = (( x1 ) + ( x4 ) +  ( x4 ) + ( x4 )) / 4 ;

	CalculateTopBottom();

	final int y = gTopPos ;
	final int h = gBottomPos - y ;
	// The band is split into 11 steps: the first row one step down, the two totals 1.5 steps
	// apart, then one step per row.
	final int sep = h / 11 ;		// 11 lines in total
	int line = y + sep ;

	DrawStat( g, line, 134, GetScoreTotal(), 0 ) ;
	line += (sep * 3 >> 1) ;
	DrawStat( g, line, 135, GetScore(), 0 ) ;
	line += (sep * 3 >> 1) ;
	DrawStat( g, line, 136, wordCount, 1000 ) ;
	line += sep ;
	DrawStat( g, line, 137, highestWordChain, 10000 ) ;
	line += sep ;
	DrawStat( g, line, 138, -typos, 999 ) ;
	line += sep ;
	DrawStat( g, line, 139, specials, 50000 ) ;
	line += sep ;
	DrawStat( g, line, 140, supers, 100000 ) ;
	line += sep ;
	DrawStat( g, line, 141, epics, 200000 ) ;
	line += sep ;
	DrawStat( g, line, 142, GetTimeBonus(), 1999 ) ;
}


/**
 * Draws the character story image, then tiles image 114 over the whole screen.
 */
private static void DrawStoryScreen(Graphics g ) {
	if ( Gfx.IsLoaded( storyGfx ) ) {
		Gfx.image[ storyGfx ].draw( g, canvas_width, 0, 8 );
	}
	if ( Gfx.IsLoaded( 114 ) ) {
		final int width = Gfx.image[114].getWidth() ;
		final int height = Gfx.image[114].getHeight() ;
		for (int y = 0; y < canvas_height; y += height) {
			for (int x = 0; x < canvas_width; x += width) {
				Gfx.image[114].draw(g, x, y, 0);
			}
		}
	}
	
}

/**
 * Draws the credits from creditsY at 1.5 font heights per line, skipping lines outside the screen.
 */
private static void DrawCreditsScreen(Graphics g ) {

	if (Gfx.IsLoaded( 116 ) ) {
		Gfx.image[116].draw(g, canvas_width, 0, 8);
	}
	if (Gfx.IsLoaded( 117 ) ) {
		Gfx.image[117].draw(g, canvas_width, 0, 8);
	}

	int textY =  creditsY ;
	final int textX = canvas_width >> 2 ;
	final BoxFont font = Gfx.hfont[0];
	final int lineHeight = font.getHeight() * 3 / 2;

	// Draw each line of text on the screen
	for (int i = 0; i < vMenuText.size(); i++) {
		// Check that the line of text needs to be
		// drawn before drawing
		if (( textY > -lineHeight) && (textY < canvas_height)) {
			font.drawTextLine(g, vMenuText.elementAt(i), textX, textY, 1, null,
					0, 0);
		}
		// Increase the y coordinate for the next line of text
		textY += lineHeight;
	}

	// Image 118 stays on screen while the end of the text has not passed the top.
	if ((Gfx.IsLoaded( 118 )) && ( textY > 0 ) ) {
		Gfx.image[118].draw(g, canvas_width, 0, 8);
	}

	// textY is now just below the last line, so this is true once the whole block has scrolled
	// off.
	if ( textY < -lineHeight )
		creditsDone = true ;

}

/**
 * Draws achievements three per column, scrolled left by achX inside a clip just within the frame,
 * then a scroll bar whose thumb shows the visible share.
 */
public static void DrawGameAchievements(Graphics g) {
	final short size = Gfx.size_data[1];
	Gfx.image[18].getWidth();
	Gfx.image[18].getHeight();

	final int sx2 = Gfx.image[35].getElementWidth(0) * 2 / 3;		// slightly inside the frame margin
	g.setClip(sx2, 0, App.canvas_width - (sx2 << 1), App.canvas_height);

	// Index i goes to column i/3 and row i%3, so achievements fill columns top to bottom.
	for ( int i = 0 ; i < achieveDisplay.length ; ++i ) {
		final int model = achieveDisplay[ i ] ;
		final int ax = i / 3 ;			// which column should image go into
		final int ay = i % 3 ;			// which row should image go into
		DrawOneAchievement( g, model, (ax * achWid) - achX, (ay * achHgt) ) ;
	}
	g.setClip(0, 0, App.canvas_width, App.canvas_height);

	// scroll bar
	int maxWidth = ((achieveDisplay.length + 2) / 3) * achWid;
	// Bar maths. Example: 10 achievements give 4 columns; with achWid 100 the content is 400 wide,
	// and with barW 160 and achX 200 the thumb sits at 80 and is 40 wide.
	int barW = canvas_width / 2;
	int barX = achX * barW / maxWidth;
	int barW2 = achWid * barW / maxWidth;
	int borderX = (canvas_width - barW) >> 1;
	int borderY = achDrawY + (achHgt * 11 / 4);
	g.setColor((helpAlpha << 24) | 0xFFFFFF);
	g.drawRect(borderX - 1, borderY - 1, barW + 2, 5);
	g.fillRect(borderX + barX, borderY, barW2, 3);

	g.setColor( 0, 0, 0 ) ;

	Gfx.hfont[2].drawString(g, App.dictionary( 298 ), canvas_midx, canvas_height, 33);

}

/**
 * Shows the belt on both sides and ten scores for the selected difficulty in two columns, 1 to 5
 * on the left and 6 to 10 on the right.
 */
public static void DrawGameRanking(Graphics g) {
	final int bx = (canvas_width - canvas_size) >> 2;
	Gfx.image[beltGfx].draw(g, bx, canvas_midy, 3);
	Gfx.image[beltGfx].draw(g, canvas_width - bx, canvas_midy, 3);

	gTopPos = canvas_midy;
	gBottomPos = App.canvas_height - Gfx.size_data[1] - Gfx.image[ 35 ].getHeight() ;

	final int selection = Button.GetSelection() ;

	final int maxH = (App.canvas_width > App.canvas_height) ? App.canvas_height : App.canvas_height ;

	// Rows are a sixth of the band apart, and the heading sits one row above the first score.
	int diffY = ((gBottomPos - gTopPos) / 6) ;

	int y = gTopPos ;
	Gfx.hfont[0].drawString(g, App.dictionary(303), canvas_midx, y - diffY, 33);
	final BoxFont font = Gfx.hfont[ 2 ] ; 

	// draw 5 left, 5 right
	final int c1 = ( canvas_size / 10 ) ;	// size for number is this much smaller
	// c2 and c5 are the outer edges of the canvas_size square; c3 and c4 sit a tenth of
	// canvas_size either side of centre.
	final int margin = ( canvas_width - canvas_size ) >> 1 ;
	final int c2 = margin + c1 ;	// offset from left hand edge
	final int c3 = canvas_midx - c1 ;
	
	final int c4 = canvas_midx + c1 ;
	final int c5 = canvas_width - c2 ;			// offset from right hand edge
	
	for (int i = 0; i < 5; i++) {
		// getRankScore returns an empty string for empty slots, so unused ranks show only their
		// number.
		final String score1 = getRankScore(selection, i);
		final String score2 = getRankScore(selection, i + 5);
		// draw left
		font.drawString(g, "" + (i+1) + ".", c2, y, 0 ) ;
		font.drawString(g, score1, c3, y, 8 ) ;
		// draw right
		font.drawString(g, "" + ( i + 6 ) + ".", c4, y, 0 ) ;
		font.drawString(g, score2, c5, y, 8 ) ;
		y += diffY ;
	}

}

public static void DrawTextScreen( Graphics g )
{
	// Draws the laid-out text lines through a clip of the text window, offset by helpPos, then the
	// scroll bar when the text is taller than the window.
	final int yStart = - helpPos ;
	final int textX = (canvas_width - textWidth) >> 1 ;

	// The clip keeps partial lines from drawing outside the text window.
	g.setClip(0, yTextStart, canvas_width, yTextLen ) ;

	if (vMenuText.size() > 0) {

		// Draw each line of text on the screen
		for (int i = 0; i < vMenuText.size(); i++) {
			int fontType ;
			final int flags = vTarget.elementAt( i ) ;
			// Find out what y position the text should be drawn
			final int yPos = yStart + (flags & 0xFFFFF);

			// Lines are in rising y order, so the first one below the window ends the loop.
			if (yPos >= yTextLen) {
				break;
			}
			// Only draw the line if it is likely to appear on the screen
			if (yPos > -(textHgt >> 1)) {
				// A large-font flag picks font 0, otherwise font 2; a centred flag anchors at the
				// screen middle, otherwise at the left text margin.
				if ( ( flags & ITEMFLAG_LARGEFONT ) != 0 ) {
					fontType = 0 ;
				}
				else {
					fontType = 2 ;
				}
				byte [] strForDisplay = vMenuText.elementAt(i);

				if ( ( flags & ITEMFLAG_CENTERED ) != 0 ) {
					Gfx.hfont[fontType].drawTextLine(g, strForDisplay,
							canvas_midx, yPos + yTextStart, 1, null, 0,
							0);
				}
				else {
					Gfx.hfont[fontType].drawTextLine(g, strForDisplay,
							textX, yPos + yTextStart, 0, null, 0,
							0);
				}
			}

		}
	}
	
	// Display the scrollbar if required
	g.setClip( 0,0,canvas_width, canvas_height ) ;
	// Thumb position and size are scaled to the track length. Example: helpPos 100, yTextLen 320
	// and textYpos 640 give a 306 track, thumb at 47 and 153 tall.
	if ( textYpos > yTextLen ) {
		final int thumbY = helpPos * (yTextLen - 14) / textYpos;
		final int thumbH = yTextLen * (yTextLen - 14) / textYpos;
		g.setColor((helpAlpha << 24) | 0xFFFFFF);
		g.drawRect(textX - 8, yTextStart + 6, 5, yTextLen - 14);
		g.fillRect(textX - 7, yTextStart + 7 + thumbY, 3, thumbH);
		g.setColor( 0, 0, 0 ) ;
		Gfx.hfont[2].drawString(g, App.dictionary( 298 ), canvas_midx, canvas_height , 33 ) ;
	}
}

/**
 * Lays a title bar of whole tiles about three quarters of canvas_size wide, centred, then draws
 * the title word over it.
 */
public static void DrawTitle(Graphics g) {
	if (menu_Bar != 0) {
		final BoxImage bar = Gfx.image[ menu_Bar ];
		final int barW = bar.getElementWidth(0);
		final int barH = bar.getElementHeight(0);
		final int copies = canvas_size * 3 / 4 / barW;
		int x = (canvas_width - copies * barW) >> 1;
		for (int i = 0; i < copies; i++) {
			int frame = 1;
			// Frame 0 is the left cap, 2 the right cap and 1 the middle; with a single tile only
			// the left cap is drawn.
			if (i == 0) {
				frame = 0;
			}
			else if (i == copies - 1) {
				frame = 2;
			}
			bar.draw(g, x, barH, frame, 0);
			x += barW;
		}

		swTitle.setScale(384);
		swTitle.setPosition( canvas_midx, (barH / 2) + barH, 33 ) ;
		swTitle.draw(g);
	}
}

public static void DrawCharSelect(Graphics g) {
	// sel_changeDist (0 to 256) scales half the screen into a shift. Example: 128 with canvas_midy
	// 160 gives 80. In landscape the stats slide vertically, in portrait horizontally, and the
	// name and portrait move by the same shift.
	int shift = 0;
	int s1 = 0;		// vertical slide
	int s2 = 0;		// horizontal slide
	if (Config.IS_LANDSCAPE) {
		if (sel_changeDist > 0) {
			shift = (sel_changeDist * canvas_midy) >> 8;
		}
		s1 = shift;
	}
	else {
		if (sel_changeDist > 0) {
			shift = (sel_changeDist * canvas_midx) >> 8;
		}
		s2 = shift;
	}

	// build bar
	final int cx = Gfx.image[28].getHeight() >> 1;
	// The header bar with text slot 0 is drawn without any shift.
	Gfx.image[28].draw(g, sel_barX, sel_barY, 0);
	Gfx.hfont[0].drawString(g, sel_text[0], sel_barX + cx, sel_barY + cx + 2, 2, false);

	int y2 = sel_statY;

	// power,speed
	final int ih2 = Gfx.image[29].getHeight() >> 1;
	final int ih3 = ih2 >> 1;
	final int th2 = (Gfx.hfont[0].getHeight() >> 1) - 2;
	final int ix = Gfx.image[32].getWidth();
	final int iw2 = Gfx.image[29].getWidth();

	// Four stat rows. Rows 0 and 1 show a wrapped label and five pips filled up to the power or
	// speed value; rows 2 and 3 show an icon that depends on GetPlayerSpecialLocked, then a text.
	for (int i = 0; i < 4; i++) {
		Gfx.image[29].draw(g, sel_statX - s2, y2 + s1, 0);

		int ofs = ih2 / 2;
		int ix2 = iw2 - (ix * 6) + (ix >> 1);
		if (i >= 2) {
			final int iconW = Gfx.image[30].getWidth();
			int j = 30;
			if (!GetPlayerSpecialLocked(sel_Char, i - 1)) {
				j = 31;
			}
			Gfx.image[j].draw(g, sel_statX + (ofs >> 1) - s2, y2 + ih2 + s1, 2);
			ofs += iconW;
			Gfx.hfont[0].drawString(g, sel_text[i + 2], sel_statX + ofs - s2, y2 + ih2 + s1
					- th2, 0, false);
			}

		if (i < 2) {
			Gfx.DrawWrappedString(g, 0, sel_text[i + 2], sel_statX + ofs - s2, y2 + ih2 + s1
					- th2, ix2 - ofs - (ix >> 2), 0, true);
			// Pips drawn with image 32 are filled and those with image 33 empty; a value of 3
			// fills the first three of five.
			int k = (i == 0) ? selectPower[sel_Char] : selectSpeed[sel_Char];
			for (int j = 0; j < 5; j++) {
				int l = 33;
				if (j < k) {
					l = 32;
				}
				Gfx.image[l].draw(g, sel_statX + ix2 - s2 + (j * ix), y2 + ih2 + s1 - 1, 3);
			}
		}
		y2 += sel_statH;
	}

	// The name image for character n is image n+80, the same one LoadCharacterSelect requests.
	Gfx.image[sel_Char + 80].draw(g, sel_nameX, sel_nameY - shift, 0, 3);

	Gfx.image[selectImage[sel_Char]].draw(g, sel_charX + shift, sel_charY, 0, 1);
}

public static void DrawMinigameStars(Graphics g, int y2, int stars,
		boolean showQuick) {
	// Draws three stars centred on the screen, using the filled frame for the first stars entries.
	int x3 = Gfx.image[14].getWidth();
	int x2 = App.canvas_midx - (x3 * 3 >> 1);
	for (int i = 0; i < 3; i++) {
		int frame = 14;
		if (i < stars) {
			frame = 15;
		}
		Gfx.image[frame].draw(g, x2, y2, 0);
		x2 += x3;
	}
}

public static void DrawMainMenu(Graphics g) {
	int alpha = 0;
	// During the intro the alpha rises as the timer falls, capped at 255. Example: 800 ms left
	// gives (1000-800)/2 = 100.
	if (menuAnimTime > 0) {
		alpha = (1000 - menuAnimTime) >> 1;
		if (alpha > 0xFF) {
			alpha = 0xFF;
		}
		g.setColor(alpha << 24);
	}

	if (Config.IS_24BIT) {
		draw(g, 40, spnX, spnY, 3);
	}
	else {
		// On 8-bit builds a narrow centre image is padded by repeating image 38 outward on both
		// sides.
		if (spnW < canvas_width) {
			int x = (canvas_width - spnW) >> 1;
			final int strut = Gfx.image[38].getElementWidth(0);
			while (x >= 0) {
				Gfx.image[38].draw(g, x - strut, 0, 0);
				Gfx.image[38].draw(g, canvas_width - x, 0, 0);
				x -= strut;
			}
		}
		draw(g, 37, spnX, 0, 1);
	}

	g.setColor( 0, 0, 0 );
	// slide the images in from the top and bottom
	int y2 = grpY;
	int diff = 0;
	// The slide uses 925 ms minus the time left, clamped to 0 to 500, so it starts 75 ms into the
	// intro. Image 41 is drawn up by diff and the title image down by the same amount.
	if (menuAnimTime > 0) {
		int time = 925 - menuAnimTime;
		int animDuration = 500;
		if (time < 0) {
			time = 0;
		}
		if (time > animDuration) {
			time = animDuration;
		}
		diff = App.CalcAnimPos(canvas_size, 0, time, animDuration, 3);
	}
	draw(g, 41, grpX, grpY - diff, 0);
	if (Gfx.IsLoaded(42)) {
		// Eyes are only drawn when the blink value is a valid frame of image 42.
		if (blink < Gfx.image[42].getElementCount()) {
			// draw eyes
			draw(g, 42, grpX, grpY - diff - Gfx.size_data[6], blink, 0);
		}
	}

	draw(g, Config.IS_24BIT ? 39 : 36, tflX, tflY + diff, 0);
	draw(g, 43, tflX + Gfx.size_data[4], tflY + diff + Gfx.size_data[5], flameAnim, 0);
}


/**
 * Draws the image only if it is loaded, so callers can draw before loading ends.
 */
public static void draw(Graphics g, int imgnr, int x, int y, int anchor) {
	if (Gfx.IsLoaded(imgnr)) {
		Gfx.image[imgnr].draw(g, x, y, anchor);
	}
}

/**
 * Frame version of draw, also skipping images that are not loaded.
 */
public static void draw(Graphics g, int imgnr, int x, int y, int frame, int anchor) {
	if (Gfx.IsLoaded(imgnr)) {
		Gfx.image[imgnr].draw(g, x, y, frame, anchor);
	}
}


/**
 * Stagger for the intro slide. The input is time left minus 300, plus 32 per index, clamped to 0
 * to 256, so higher indices stay off screen longer. Example: 400 ms left with index 1 gives 132.
 */
private static int getOffset(int i) {
	int x = menuAnimTime - 300 + (32 * i);
	if (x < 0) {
		x = 0;
	}
	if (x > 256) {
		x = 256;
	}
	return App.CalcAnimPos(0, canvas_size, x, 256, 2);
}

/**
 * Sets up the achievement scroller: column width and row height include a margin, and achMax is
 * the offset of the last of the three-row columns.
 */
public static void InitAcheivementScroll() {
	final short size = Gfx.size_data[1];
	final int width = Gfx.image[18].getWidth();
	final int height = Gfx.image[18].getHeight();
	achWid = size + width;
	achHgt = size + height;
	achX = 0;
	achSX = 0;
	// Example: 10 achievements make 4 columns, so achMax is 3 column widths.
	achMax = (((achieveDisplay.length + 2) / 3) -1) * achWid;		// 3 rows
	achDrawY = size + canvas_height / 4;
	achDrawX = canvas_midx;

	helpAlpha = haMin;

}


public static void UpdateAcheivementScroll() {
	int speed = 3;
	// Drag-and-fling with snapping, like UpdateTextScroll but horizontal: the drag starts on a
	// touch in the three-row area and ends when the pointer lifts.
	if (!achDrag) {
		// just check if want to start drag
		if ( App.pointTouched(0, achDrawY, canvas_width, achDrawY + (3 * achHgt)) ) {
			achDrag = true ;
		}
	}
	else {
		achDrag = App.bPtrTouching;
	}

	// During a drag the speed averages the old speed with the finger movement, the opposite sign
	// of the x motion.
	if (achDrag) {
		// drag, no inertia
		achSX = ((achSX - App.movedX) >> 1) ;

		App.movedX = 0 ;
		App.movedY = 0 ;
	}
	else {
		// After release the speed loses 3 per update, stopping at zero.
		if ( achSX > 0 ) {
			achSX -= speed ;
			if ( achSX < 0 ) {
				achSX = 0 ;
			}
		}	
		else if ( achSX < 0 ) {
			achSX += speed ;
			if ( achSX > 0 ) { 
				achSX = 0 ;
			}
		}
		// snap to the nearest column
		final int x = achX + (achWid >> 1);
		// Pulls toward the nearest column by half the distance, rounded away from zero and capped
		// at 4 per update. Example: achX 130 and achWid 100 aim at 100; the delta -30 becomes -15
		// and is capped to -4.
		final int targetX = (x / achWid) * achWid;
		int delta = targetX - achX;
		if (delta > 0) {
			delta++;
			delta = delta / 2;
			if ( delta >= 4 ) {
				delta = 4 ;
			}
			achSX += delta;
		}
		else if (delta < 0) {
			delta--;
			delta = delta / 2;
			if ( delta <= -4 ) {
				delta = - 4 ;
			}
			achSX += delta;
		}
	}
	// At either end a drag stops; a fling bounces back at half speed.
	if ( achSX != 0 ) {
		achX += achSX ;
		if ( achX < 0 ) {
			achX = 0 ;
			if ( achDrag )
				achSX = 0 ;
			else
				achSX = - ( achSX >> 1 );
		}
		if ( achX > achMax ) {
			achX = achMax ;
			if ( achDrag )
				achSX = 0 ;
			else
				achSX = - ( achSX >> 1 );
		}
	}

	if (achSX != 0) {
		helpAlpha += haStep * 2;
		if (helpAlpha > haMax) {
			helpAlpha = haMax;
		}
	}
	else {
		helpAlpha -= haStep;
		if (helpAlpha < haMin) {
			helpAlpha = haMin;
		}
	}
}

/**
 * Achievement scroller state: achX offset, achSX speed, achWid and achHgt cell size, achMax
 * largest offset, achDrawX and achDrawY origin; beltGfx is the ranking belt image.
 */
private static int achX,achDrawX, achDrawY ;
private static boolean achDrag = false ;
private static int achSX, achWid, achMax;
private static int  achHgt ;
private static int beltGfx;


public static void DrawOneAchievement(Graphics g, int achID, int dx, int dy) {
	// first check is not off the canvas
	int width = (achWid * 3 >> 1);
	// Skips cells whose stretched width is fully off either side.
	if (width + dx < 0 || dx > canvas_width) {
		return;
	}

	int txt1 = achieveText[achID * 4];
	int txt2 = achieveText[achID * 4 + 1];
	int stars = achieveText[achID * 4 + 3];

	// Achievements not yet earned are drawn at alpha 80 out of 255.
	int a = gAchieved[achID] ? 0xFF : 80;

	Gfx.DrawAchievement(g, txt1, txt2, stars, achDrawX + dx, achDrawY + dy, a);

}

public static void DrawDiffStars(Graphics g) {
	if (gGameType == 0) {
		return;
	}

	// For each difficulty button, three stars are centred on the screen at the button's y plus
	// half a button height; game type 0 shows none.
	final int yOfs = Gfx.size_data[3] >> 1;
	final int step = Gfx.image[14].getWidth() * 4 / 3;

	for (int i = 0; i < 4; i++) {
		final int y2 = animButton[i].GetYpos() + yOfs;
		for (int j = 0; j < 3; j++) {
			int frame = 14;
			if (j < difStars[i]) {
				frame = 15;
			}

			Gfx.image[frame].draw(g, canvas_midx + (j - 1) * step, y2, 1);
		}
	}
}

public static void DrawPopup(Graphics g) {
	int textY;
	int popupX = canvas_midx;

	// shade screen before popup
	if ( !puStory )
		Gfx.ShadeScreen(g, 0x60 << 24);

	// The box is drawn first, then the title and lines from the top of the text area, one font
	// height apart.
	DrawPopupBox(g, popupW, popupH, 0xE843533D);
	final int lineHeight = Gfx.hfont[0].getHeight(); 
	int offY = canvas_midy - (popupH >> 1) + (lineHeight >> 1);
	int offX = popupX ;
	// Story popups move left by a quarter of the width, matching DrawPopupBox.
	if ( puStory )
		offX -= canvas_width >> 2 ;

	// A title takes two lines: itself and a blank one.
	if (puTitle) {
		Gfx.hfont[0].drawTextLine(g, popupTitle, offX,  offY, 1, null, 0, 0);
		offY += lineHeight << 1;
	}
	for (int i = 0; i < popupLineCount; i++) {
		Gfx.hfont[0].drawTextLine(g, popupText.elementAt(i), offX, offY, 1,
				null, 0, 0);
		offY += lineHeight;
	}

	// Tutorial popups add image 17 at the popup's lower right corner.
	if (puTutorial) {
		final int wid = Gfx.image[16].getElementWidth(0) * 3 / 4;
		final int hgt = Gfx.image[16].getElementHeight(0) * 3 / 4;
		textY = canvas_midy + (popupH >> 1) + wid;
		popupX = canvas_midx + (popupW >> 1) + hgt;
		Gfx.image[17].draw(g, popupX, textY, 40);
	}

	Button.DrawOverlayButtons(g);
}

/**
 * Popup state set by InitPopup, InitTutorial and InitStoryText; puTitle, puTutorial and puStory
 * pick layout details in DrawPopup and DrawPopupBox.
 */
private static int popupH, popupW, popupCol;
private static int popupLineCount;
private static boolean puTitle, puTutorial, puStory ;
private static byte [] popupTitle ;
private static Vector_ByteArray popupText ;
private static Vector_Int popupFont ;
private static int puAlign, puFont ;

private static void DrawPopupBox(Graphics g, int w, int h, int col) {
	// Story popups use border image 115, the others image 16; both have the same nine-frame layout
	// as DrawFrame.
	BoxImage img = puStory ? Gfx.image[115] : Gfx.image[16] ;
	int bw = img.getElementWidth(0), bh = img.getElementHeight(0);
	// w and h are the content size, so the border is added on every side.
	w += bw << 1;
	h += bh << 1;

	int x = canvas_width - w >> 1;
	int y = canvas_height - h >> 1;
	if ( puStory )
		x -= canvas_width >> 2 ;

	// shadow effect for story
	if ( puStory ) {
		// Story popups get a translucent shadow offset by a quarter tile instead of a solid fill.
		g.setColor( 0x7F000000 ) ;
		g.fillRect( x + ( bw / 4 ), y + ( bh / 4 ), w - (bw << 1) + ( bw * 3 / 2), h - (bh << 1) + ( bh * 3 / 2 ) ) ;
	}
	else {
		g.setColor(col);
		g.fillRect(x + bw, y + bh, w - (bw << 1), h - (bh << 1));
	}

	img.draw(g, x, y, 0, 0);

	// Clips keep the repeated edge tiles short of the right and bottom corners.
	g.setClip(0, 0, x + w - bw, App.canvas_height);
	for (int i = 0; i < w - (bw << 1); i += bw) {
		img.draw(g, x + (bw) + i, y, 1, 0);
	}
	g.setClip(0, 0, App.canvas_width, App.canvas_height);

	img.draw(g, x + w - bw, y, 2, 0);

	g.setClip(0, 0, App.canvas_width, y + h - bh);
	for (int k = y + bh; k < y + h - bh; k += bh) {
		img.draw(g, x, k, 7, 0);
		img.draw(g, x + w - bw, k, 3, 0);
	}

	y += h - bh;
	g.setClip(0, 0, x + w - bw, App.canvas_height);
	img.draw(g, x, y, 6, 0);
	for (int i = 0; i < w - (bw << 1); i += bw) {
		img.draw(g, x + bw + i, y, 5, 0);
	}
	g.setClip(0, 0, App.canvas_width, App.canvas_height);
	img.draw(g, x + w - bw, y, 4, 0);
}


public static String FormatNumber( int value )
{
	// Adds thousands commas to up to nine digits. Example: 1234567 gives "1,234,567" and -4500
	// gives "-4,500".
	boolean negative = false ;
	if ( value < 0 ) {
		negative = true ;
		value = -value ;
	}
	String s = "" + value ;
	final int length = s.length() ;
	// Over six digits two commas are added, over three digits one.
	if ( length > 6 ) {
		s = s.substring( 0, length - 6 ) + "," + s.substring( length - 6, length - 3 ) + "," + s.substring( length - 3, length ) ;
	}
	else if ( length > 3 ) {
		s = s.substring( 0, length - 3 ) + "," + s.substring( length - 3, length ) ;
	}
	return negative ? "-" + s : s ;
}


private static String getRankScore( final int game, final int ranking )
{
	// Each game has ten slots, read in reverse so rank 0 comes from the last slot; a zero score
	// shows as empty.
	int score = gHiscores[game * 10 + 9 - ranking];
	String result = "";
	if (score != 0) {
		result = FormatNumber(score);
	}
	return result;
}

//------------------------------------------------------------------------ //

static void SetBackGround( int bg, int bar, int r, int g, int b )
{
	menu_BG = bg ;
	// Packs the components into an opaque ARGB colour.
	menu_Col = (255 << 24) | (r << 16) | (g << 8) | b ;
	menu_Bar = bar ;
}

static String convertString( String find, String replace, String str )
{
	// Replaces every occurrence of find, searching again from the start after each swap. Example:
	// "%d", "5" and "a %d b" give "a 5 b".
	while ( true ) {
		final int index = str.indexOf( find ) ;
		if ( index < 0 ) {
			return str ;
		}
		str = str.substring( 0, index ) + replace + str.substring( index + find.length() ) ;
	}
}

// ************************************************************************ //

	public static void ScreenChanged(boolean takeover) {	
		// Canvas metrics are not refreshed while the app is still in its init state.
		if ( App.game_state != App.GAMESTATE_INIT ) {
				menu_setSizes();
		}
	}
	


	/**
	 * Copies the canvas size and fonts; canvas_size is the height on landscape builds and the
	 * width otherwise, and the text width is seven eighths of it.
	 */
	static void menu_setSizes() 
    {
		canvas_width = App.canvas_width;
		canvas_height = App.canvas_height;
		canvas_midx = canvas_width >> 1;
		canvas_midy = canvas_height >> 1;
		fontTitle = Gfx.hfont[0];
		fontText = Gfx.hfont[2];
		fontButton = Gfx.hfont[0];
		fontButtonSelect = Gfx.hfont[0];
		
		canvas_size = (Config.IS_LANDSCAPE) ? canvas_height : canvas_width;

		textHgt = fontText.getHeight() ;
		textWidth = canvas_size * 7 / 8 ;

		bNeedsSizing = false;

	}

// ************************************************************************ //

public static void InitMainMenu() {
	// Lays out the main menu from its image sizes, creates its buttons off screen and starts the
	// 1000 ms intro that AnimateMainMenu runs.
	int tflImage = 0;
	if (Config.IS_24BIT) {
		tflImage = 39;
	}
	else {
		tflImage = 36;
	}
	if (Gfx.IsLoaded(tflImage)) {
		tflW = Gfx.image[tflImage].getWidth();
		tflH = Gfx.image[tflImage].getHeight();
		if (Gfx.IsLoaded(41)) {
			grpW = Gfx.image[41].getWidth();
			grpH = Gfx.image[41].getHeight();
		}
	}

	// In landscape the title image sits left of the buttons, a third of the spare width in and two
	// thirds of the way down.
	if (Config.IS_LANDSCAPE) {
		spnX = canvas_midx;
		grpX = spnX - (grpW >> 1);
		int spnImage = Config.IS_24BIT ? 40 : 37;
		spnW = Gfx.image[spnImage].getWidth();

		spnY = canvas_height >> 2;
		grpY = spnY - (grpH >> 1);
		if (grpY < 0) {
			grpY = 0;
		}

		short size = Gfx.size_data[2];
		int x = canvas_width - tflW - size;
		if (x < 0) {
			x = 0;
		}

		tflX = x / 3;
		tflY = (canvas_height * 2 / 3) - (tflH >> 1);

		mmbX = canvas_width - tflX - (size >> 1);
	}
	else {
		// In portrait everything is centred, with the title image at the group image's centre
		// line.
		spnX = canvas_midx;
		grpX = spnX - (grpW >> 1);
		spnY = canvas_height >> 2;
		grpY = spnY - (grpH >> 1);
		if (grpY < 0) {
			grpY = 0;
		}

		tflX = (canvas_width - tflW) >> 1;
		tflY = spnY + (grpH >> 1) - (tflH >> 1);
		mmbX = canvas_midx;
	}

	// With image 43 not loaded numFlames keeps its old value.
	if (Gfx.IsLoaded(43)) {
		numFlames = Gfx.image[43].getElementCount();
	}
	flameAnim = 0;

	// 999 is above any eye frame count, so no eyes show until the first blink draw.
	blink = 999;
	blinkCount = 100;

	// reset character
	sel_Char = 0;
	Button.SetDefaultStyle(5, 4, 0);
	final int x = mmbX;
	// Buttons start canvas_size to the right of their final x; AnimateMainMenu moves them in with
	// getOffset.
	animButton = new Button[4];
	animButton[0] = new Button(20, 3, MNU_PLAY, x + canvas_size, 0, 1);
	animButton[1] = new Button(304, 3, MNU_HELP, x + canvas_size, 0, 1);
	// The third button is only added on demo builds or builds with the buy-more menu.
	if ( Config.demomode || Config.buymore_menu ) {
		animButton[2] = new Button(Config.moregamestr, 3, ACTION_LAUNCH_URL, x + canvas_size, 0, 1);
	}
	final short size = Gfx.size_data[3];
	Button.SpreadVertical(canvas_height - size * 3 / 2, size * 3 / 2, 33);
	Button.SetSelectableSize(Gfx.size_data[2], size);

	int w = Gfx.image[20].getWidth();
	int gap = w * 3 / 4;
	stbX = gap;

	// Both multi-buttons start canvas_size to the left and slide right, after the main buttons
	// because they use offsets 6 and 7.
	socialButton = new MultiButton(20, new int[]{24,ACTION_LAUNCH_FACEBOOK,	25,ACTION_LAUNCH_TWITTER}, stbX - canvas_size, w + gap, 3);
	socialButton.SetAnimation(12,12,w,1);

	toolsButton = new MultiButton(19, new int[]{22,MNU_OPTIONS,	23,MNU_RANKING_SCORES,	21,MNU_ABOUT}, stbX - canvas_size, gap, 3);
	toolsButton.SetAnimation(14,14,w,1);

	menuAnimTime = 1000;
}


public static void LoadCharacterSelect() {
	Gfx.ClearRequestedGFX();
	Gfx.RequestGFX(59);
	Gfx.RequestGFX(60);
	
	// check unlock status
	for (int i = 0; i < 7; i++) {
		// Unlocked characters get their icon, portrait and name image requested; locked ones only
		// the lock icon.
		if (gUnlocked[i] || gDbgAllUnlocked) {
			Gfx.RequestGFX(selectIcon[i]);
			Gfx.RequestGFX(selectImage[i]);
			Gfx.RequestGFX(i + 80);
		}
		else {
			Gfx.RequestGFX(lockIcon[i]);
		}
	}
	// Frees any loaded image that is not on the new request list.
	Gfx.UnloadSurplusGFX();
}

/**
 * Shows character p: selects its button, loads its name and two other texts, and sets the
 * background to its colour.
 */
private static void SetSelectChar(int p) {
	sel_Char = p;
	Button.SetSelection(sel_Char);
	sel_text[1] = Gfx.hfont[0].getFromString(App.dictionary(p + 73).toUpperCase());
	sel_text[4] = Gfx.hfont[0].getFromString(App.dictionary((p << 1) + 80).toUpperCase());
	sel_text[5] = Gfx.hfont[0].getFromString(App.dictionary((p << 1) + 81).toUpperCase());

	// selectColours holds three values per character, hence the index times 3.
	p *= 3;
	menu_Col = 0xFF000000 | (selectColours[p] << 16) | (selectColours[p + 1] << 8)
			| selectColours[p + 2];
}

public static void InitCharSelect() {
	Snd.AnncVoice(5);

	// Starts with no transition under way, showing the character already in sel_Char.
	sel_NextChar = sel_Char;
	sel_changeTimer = 0;

	Button.SetDefaultStyle(16, 8, 0);
	Button.SetCursorImage(34);

	final int w1 = Gfx.image[61].getWidth();
	final int h1 = Gfx.image[61].getHeight();
	int spaceX = canvas_width;
	if (Gfx.IsLoaded(59)) {
		spaceX = Gfx.image[59].getWidth();
	}
	final int w2 = Gfx.image[29].getWidth();
	final int h2 = Gfx.image[29].getHeight();
	final int h3 = Gfx.image[28].getHeight();

	final int h4 = h1 / 2;
	int gap, startX, y2;
	// Landscape puts the icons in two columns: 0/1, 2/3, 4/5, and 6 alone in the right column. The
	// stats are centred and the portrait sits right of the background image.
	if (Config.IS_LANDSCAPE) {
		gap = (canvas_height - (h1 * 4) - h4) / 6;
		sel_barX = gap << 1;
		sel_barY = gap;
		sel_charX = (spaceX + canvas_width) >> 1;
		sel_charY = sel_barY;
		sel_nameX = canvas_midx;
		sel_nameY = canvas_height / 3;

		sel_statX = (canvas_width - w2) >> 1;
		sel_statY = canvas_midy;
		sel_statH = (h2 * 3) >> 1;

		startX = gap << 1;
		y2 = sel_barY + h4 + gap;			// start of icon choices
		for (int i = 0; i < 7; ++i) {
			int x = startX;
			if ( ( ( i & 1 ) != 0 ) || ( i == 6 ) ) {
				x += w1 + gap;
			}

			if (!gUnlocked[i] && !gDbgAllUnlocked) {
				new Button(-1, lockIcon[i], ACTION_SELECT_PLAYER, x, y2, 0);
			}
			else {
				new Button(-1, selectIcon[i], ACTION_SELECT_PLAYER, x, y2, 0, 4);
			}

			if ((i & 1) != 0) {
				y2 += h1 + gap;
			}
		}
	}
	else {
		// PORTRAIT VERSION
		sel_barX = h2 >> 1;
		// Portrait layout: a row of four icons, and under it a row of three moved right by half a
		// slot.
		sel_barY = h2 >> 1;
		sel_charY = sel_barY + h3 + (h2 >> 1);
		sel_charX = canvas_width * 3 / 4;

		sel_statX = h2 >> 1;
		sel_statY = canvas_height / 3;
		sel_statH = (h2 * 3) >> 1;

		sel_nameX = canvas_width / 3;
		// The shift binds loosest, so the sum of the three values is halved.
		sel_nameY = sel_statY + sel_barY + h3 >> 1;

		gap = w1 / 6;
		startX = (canvas_width - (w1 * 4) - (gap * 3)) >> 1;
		y2 = (canvas_height * 2 / 3);
		for (int i = 0; i < 7; ++i) {
			int x = startX + ((i & 3) * (w1 + gap));
			if (i >= 4) {
				x += (w1 + gap) >> 1;
			}

			if ( !gUnlocked[i] && !gDbgAllUnlocked ) {
				new Button(-1, lockIcon[i], ACTION_SELECT_PLAYER, x, y2, 0);
			}
			else {
				new Button(-1, selectIcon[i], ACTION_SELECT_PLAYER, x, y2, 0, 4);
			}

			if (i == 3) {
				y2 += h1 + gap;
			}
		}
	}

	// Pushes the stats and name right if they would overlap the icon area, two icon widths plus
	// gaps wide.
	int j = ((gap + gap + w1) * 2) - sel_statX;
	if (j > 0) {
		sel_statX += j;
		sel_nameX += j;
	}

	sel_text[0] = Gfx.hfont[0].getFromString(App.dictionary(94).toUpperCase());
	sel_text[2] = Gfx.hfont[0].getFromString(App.dictionary(95).toUpperCase());
	sel_text[3] = Gfx.hfont[0].getFromString(App.dictionary(96).toUpperCase());

	SetSelectChar(sel_Char);
}

public static void UpdateCharSelect() {
	int i = Button.UpdateButtons();

	// Key builds follow the cursor every frame; pointer builds only react to a tap that returns
	// ACTION_SELECT_PLAYER.
	if (i == ACTION_SELECT_PLAYER || !Config.USE_POINTER) {
		final int sel = Button.GetSelection();
		// A new choice restarts the transition from the current colour, even if one is under way.
		if (sel != sel_NextChar) {
			sel_NextChar = sel;
			sel_changeTimer = 1;
			sel_r1 = selectColours[sel_Char * 3];
			sel_g1 = selectColours[1 + (sel_Char * 3)];
			sel_b1 = selectColours[2 + (sel_Char * 3)];

			sel_r2 = selectColours[sel * 3];
			sel_g2 = selectColours[1 + (sel * 3)];
			sel_b2 = selectColours[2 + (sel * 3)];
		}
		if (i == ACTION_SELECT_PLAYER) {
			i = 0;
		}
	}

	if (i > 0) {
		menuSetState(i);
	}

	if (sel_changeTimer > 0) {
		sel_changeTimer += gCurFrameTime;
		// Halfway through, the shown character switches once and its voice plays.
		if ((sel_changeTimer >= SELECT_CHANGE_TIME) && (sel_Char != sel_NextChar)) {
			SetSelectChar(sel_NextChar);
			Snd.PlayerVoice(sel_NextChar, 42);
		}

		// After two SELECT_CHANGE_TIME spans (400 ms) the transition ends on the target colour.
		if (sel_changeTimer >= SELECT_CHANGE_TIME + SELECT_CHANGE_TIME) {		// done
			sel_changeTimer = 0;
			menu_Col = 0xFF000000 | (sel_r2 << 16) | (sel_g2 << 8) | sel_b2;
		}
		else {
			// sel_changeDist is computed over each 200 ms half separately, while the colour blends
			// across the full 400 ms.
			if (sel_changeTimer >= SELECT_CHANGE_TIME) {
				sel_changeDist = App.CalcAnimPos(0, 256, sel_changeTimer - SELECT_CHANGE_TIME,
						SELECT_CHANGE_TIME, 18);
			}
			else {
				sel_changeDist = App.CalcAnimPos(0, 256, sel_changeTimer, SELECT_CHANGE_TIME,
						2);
			}

			i = 0xFF000000;
			i |= App.CalcAnimPos(sel_r1, sel_r2, sel_changeTimer, (SELECT_CHANGE_TIME << 1),
					1) << 16;
			i |= App.CalcAnimPos(sel_g1, sel_g2, sel_changeTimer, (SELECT_CHANGE_TIME << 1),
					1) << 8;
			i |= App.CalcAnimPos(sel_b1, sel_b2, sel_changeTimer, (SELECT_CHANGE_TIME << 1),
					1);
			menu_Col = i;
		}
	}
	else {
		// Without a transition the panel stays unshifted.
		sel_changeDist = 0;
	}
}

public static void Init(int state) {

	// Allocates the text vectors, sets the canvas sizes and opens the first screen for the given
	// MENUSTATE_* value.
	vMenuText = new Vector_ByteArray() ;

	vTarget = new Vector_Int() ;
	vMenuPos = new Vector_IntArray() ;

	menu_setSizes() ;


	if ( bInitFirstTime ) {	
		// do this once
		remember = new int[REMEMBER_THESE] ;
		// Option arrays are allocated once and seeded from the App sound, music and voice flags.
		menuOptions = new int[ NUM_OPTIONS ] ;
		menuOptionText = new int[ NUM_OPTIONS ] ;
		menuOptionString = new byte[ NUM_OPTIONS ] [] ;

		menuOptions[OPTION_SOUND] = App.soundFlag ;
		menuOptions[OPTION_MUSIC] = App.musicFlag ;
		menuOptions[OPTION_VOICE] = App.voiceFlag ;
	
		bInitFirstTime = false ;
		state = MENUSTATE_INITIALISE ;
	}
	menuState = state;

	bInGame = false ;

	// -1 makes the first menuSetState load its images at once and skip the fade-out.
	menuCurrent = -1;
	switch ( state ) {
	case MENUSTATE_INITIALISE:
		// With no language chosen yet the language screen comes first.
		if (App.langSelect < 0) {
			menuSetState(MNU_LANGUAGE);
		} else {
			App.LoadLang(App.langSelect);
			menuSetState(MNU_MAIN);
		}
		break;

	// Coming back from a game, the stats screen is shown if asked for; demo builds go to the exit
	// screen.
	case MENUSTATE_STANDARD:
		if (gShowStats) {
			Snd.PlayMusic( 10, true );
			menuSetState(MNU_GAME_STATS);
		}
		else if (Config.demomode) {
			menuSetState(MNU_DEMO_EXIT);
		}
		else {
			menuSetState(MNU_MAIN);
			Snd.PlayMusic( 11, true );
		}
		break;

	case MENUSTATE_GAME_POPUP:
		// popup, backtracks straight to in-game screens
		menuSetState( MNU_GAME_PAUSE ) ;
		// Set after menuSetState but before the next menuUpdate builds the pause screen, so the
		// screen sees it; UpdateOption also checks it to keep sound previews quiet in a game.
		bInGame = true ;
		break;
	}
}


public static void VS_Load() {
	vsTop = gPlayerType1 + 91;
	Gfx.LoadGFX(vsTop);

	// The top half shows the player; the bottom half shows the opponent, or a fixed image for game
	// types 1 and 2.
	if (gGameType == 1) {
		vsBottom = 105;
	}
	else if ( gGameType == 2 ) {
		vsBottom = 106;
	}
	else {
		vsBottom = gPlayerType2 + 98;
	}
	Gfx.LoadGFX(vsBottom);

	Gfx.LoadGFX(90);		// strut to fill centre

	Gfx.LoadGFX( 89 ) ;			// VS

	// Starts fully apart; VS_Update moves vsSlide toward 0 to bring the halves in.
	vsSlide = 1024;
	vsTwist = (canvas_width - canvas_height) >> 3;
	vsSize = canvas_width;
	if (vsSize < canvas_height) {
		vsSize = canvas_height;
	}

	vsLoaded = true;
	vsShowVS = false;
}

public static void VS_Unload() {
	// Releases the versus images, including 87 and 88 that VS_Draw uses when they are loaded.
	Gfx.UnloadGfx(87);
	Gfx.UnloadGfx(88);

	Gfx.UnloadGfx(89);
	Gfx.UnloadGfx(90);
	Gfx.UnloadGfx(vsTop);
	Gfx.UnloadGfx(vsBottom);

	vsLoaded = false;
}

public static boolean VS_Update(boolean showVS) {
	boolean done = false;
	if (vsLoaded) {
		// Frame time is capped at 200 ms so one long frame cannot jump the whole slide.
		int t = gCurFrameTime < 200 ? gCurFrameTime : 200;
		vsShowVS = showVS;
		// Closing is linear, about one unit per millisecond, so from 1024 it takes about a second.
		if (vsShowVS) {
			vsSlide -= t;
			if (vsSlide <= 0) {
				vsSlide = 0;
				done = true;
			}
		}
		else {
			// Opening speeds up as it goes. Example: a 40 ms frame adds 40 at 0 and 80 at 512.
			vsSlide += (t * (vsSlide + 512)) >> 9;
			if (vsSlide >= 1024) {
				vsSlide = 1024;
				done = true;
			}
		}
	}
	return done;
}

public static void VS_Draw(Graphics g) {
	if (!vsLoaded) {
		return;
	}

	// slide converts vsSlide to pixels over vsSize; the opponent half moves by (dx, dy) and the
	// player half by the opposite, along a diagonal.
	final int slide = (vsSlide * vsSize) >> 10;
	final int dx = vsTwist - (slide >> 1);
	final int dy = -vsTwist + slide;

	final short size = Gfx.size_data[13];

	if (Gfx.IsLoaded(88)) {
		Gfx.image[88].draw(g, canvas_midx + dx, canvas_midy + dy, 3);
		VS_Draw_5x5(g, 88, canvas_midx + dx, canvas_midy + dy, vsmap_oppo);
	}
	else {
		// Without image 88 the opponent side is painted as a widening diagonal band of one-pixel
		// rows.
		g.setColor(0xB8, 0x2E, 0x1B);
		int x = canvas_midx + dx + (size >> 1);
		int y = canvas_midy + dy - (size >> 1);
		for (int j = 1; y < canvas_height; j++) {
			g.fillRect(x, y, j, 1);
			x--;
			y++;
		}
	}

	// Without image 87 the player side gets a triangle of rows growing upward.
	if (Gfx.IsLoaded(87)) {
		VS_Draw_5x5(g, 87, canvas_midx - dx, canvas_midy - dy, vsmap_plyr);
	}
	else {
		g.setColor(0x01, 0x46, 0xE5);
		final int x = canvas_midx - dx - (size >> 1);
		int y = canvas_midy - dy + (size >> 1);
		for (int j = 1; y >= 0; j++) {
			g.fillRect(x, y, j, 1);
			y--;
		}
	}
	Gfx.image[vsTop].draw(g, canvas_midx - dx, canvas_midy - dy, 3);

	final int frmw = Gfx.image[90].getWidth();
	final int frmh = Gfx.image[90].getHeight();
	int x = canvas_midx - dx - (size >> 1);
	int y = canvas_midy - dy + ((size - frmw - frmh) >> 1);

	// The centre strut tiles up and to the right along the diagonal until it leaves the screen.
	while (x < canvas_width && y >= -frmh) {
		Gfx.image[90].draw(g, x, y, 0);
		x += frmw;
		y -= frmw;
	}

	Gfx.image[vsBottom].draw(g, canvas_midx + dx, canvas_midy + dy, 3);

	// VS
	if (vsShowVS && vsSlide < 512) {
		// The VS mark fades in during the last half of closing: alpha (511 - vsSlide)/2, up to 255
		// at 0.
		g.setColor(((511 - vsSlide) >> 1) << 24);
		Gfx.image[89].draw(g, canvas_midx, canvas_midy, 3);
		g.setColor( 0, 0, 0 );
	}

	final short margin = Gfx.size_data[1] ;
	// The two labels slide in from the top-left and bottom-right corners as slide falls to 0.
	Gfx.hfont[0].drawString( g, App.dictionary(97), margin + (slide >> 1), margin - slide , 0 ) ;

	Gfx.hfont[0].drawString( g, App.dictionary(98), canvas_width - margin - (slide >> 1), canvas_height - margin + slide ,
			40 ) ;
}

private static void VS_Draw_5x5(Graphics g, int imgnr, int x, int y, int[] pmap ) {
	final BoxImage img = Gfx.image[imgnr];
	final int w = img.getElementWidth(0);
	final int h = img.getElementHeight(0);
	// Draws a 6x6 grid of frames centred on (x, y), skipping cells marked -1 in pmap.
	final int x1 = x - ((w * 6) >> 1);
	final int y1 = y - ((h * 6) >> 1);

	int i, j, x2, y2;
	for (i = 0, y2 = y1; i < 6; i++, y2 += h) {
		for (j = 0, x2 = x1; j < 6; j++, x2 += w) {
			int start = pmap[(i * 6) + j] ;

			if ( start >= 0 ) {
				img.draw(g, x2, y2, start, 0);
			}

		}
	}
}

// ************************************************************************ //
// text splitting

private static void textAddLine( String s, int start, int end )
{
	// Trims the segment, converts it in splitFont, appends it to splitVector and counts it in
	// lineCount.
	final String line = BoxFont.substring( s, start, end ) ;
	splitVector.addElement( Gfx.hfont[ splitFont ].getFromString( line.trim() ) ) ;
	lineCount++ ;
}

/**
 * Width of part of s in the given font.
 */
public static int textGetStringWidth( int font, String s, int start, int end )
{
	return Gfx.hfont[ font ].stringWidth( BoxFont.substring( s, start, end ) ) ;
}

// split text into lines no wider than maxWidth, breaking at spaces, control chars and '|'
public static void textSplitLines( String s, int maxWidth, Vector_ByteArray vector, int font )
{
	// Greedy word wrap into vector, which is appended to and not cleared. Spaces are break points,
	// and '|' or control characters force a new line; a word wider than maxWidth goes on a line by
	// itself. Example: "ab cd|ef" that fits the width gives "ab cd" and "ef". lineCount holds the
	// number of lines added.
	splitVector = vector ;
	splitFont = font ;
	lineCount = 0 ;
	boolean newline = false ;
	int pos = 0 ;
	int lastBreak = 0 ;
	int lineStart = 0 ;
	// lastBreak is the last usable break and lineStart the start of the current line.
	while ( pos < s.length() ) {
		final char c = s.charAt( pos ) ;
		if ( c <= ' ' || c == '|' ) {
			// A plain space only marks a break; a space at the start of a line is skipped.
			if ( c >= ' ' && c != '|' ) {
				// skip leading spaces
				if ( pos == lineStart ) {
					pos++ ;
					lastBreak = pos ;
					lineStart = pos ;
					continue ;
				}
			}
			else {
				// '|' and control characters end the line after any width splitting.
				newline = true ;
			}
			int width = textGetStringWidth( font, s, lineStart, pos ) ;
			int end = pos ;
			// While the line up to here is too wide, lines are cut at the last break; if there is
			// none, the cut is here, so a long word still gets its own line.
			while ( width > maxWidth ) {
				if ( lineStart == lastBreak ) {
					lastBreak = end ;
				}
				textAddLine( s, lineStart, lastBreak ) ;
				// Spaces after the cut are skipped, and a control character right after it is
				// dropped too.
				for ( ; lastBreak < s.length() && s.charAt( lastBreak ) == ' ' ; lastBreak++ ) {}
				if ( lastBreak < s.length() && s.charAt( lastBreak ) < ' ' ) {
					lineStart = lastBreak + 1 ;
				}
				else {
					lineStart = lastBreak ;
				}
				if ( end < lineStart ) {
					end = lineStart ;
				}
				if ( end > lineStart ) {
					width = textGetStringWidth( font, s, lineStart, end ) ;
				}
				else {
					width = 0 ;
				}
				// Nothing is left to measure after the cut, so any forced newline has been handled
				// and the loop stops.
				if ( width == 0 ) {
					newline = false ;
					lastBreak = end ;
					continue ;
				}
				lastBreak = end ;
			}
			// A forced newline ends the line here and goes on after the separator.
			if ( newline ) {
				textAddLine( s, lineStart, end ) ;
				lineStart = end + 1 ;
				newline = false ;
				lastBreak = end + 1 ;
				pos = end ;
			}
			else {
				lastBreak = pos ;
				pos = end ;
			}
		}
		pos++ ;
	}
	// The last partial line: one more cut if it is too wide and a break exists, then the rest is
	// added.
	if ( pos > s.length() ) pos = s.length() ;
	if ( pos > lineStart ) {
		if ( textGetStringWidth( font, s, lineStart, pos ) > maxWidth && lineStart < lastBreak ) {
			textAddLine( s, lineStart, lastBreak ) ;
			lineStart = lastBreak + 1 ;
		}
		if ( lineStart < pos ) {
			textAddLine( s, lineStart, pos ) ;
		}
	}
}

}
