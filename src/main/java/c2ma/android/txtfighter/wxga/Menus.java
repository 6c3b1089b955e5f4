/*
 * Runs the game's front-end screens (main menu, play and mini-game choice, character and
 * difficulty choice, rankings, achievements, options, help, about, story, credits, pause, popups
 * and the versus intro) through static state shared by its update and draw methods. A change of
 * screen goes through menuSetState, which queues graphics with menu_preload; menuUpdate then steps
 * the fade states, loading the graphics and calling menuChangeState, which empties the old screen
 * with menuClear and builds the buttons, text and background of the new one. IDs above LAST_MNU_ID
 * are actions that menuChangeState performs at once, with no fade. Each frame menuUpdate runs the
 * current screen's animation and polls the buttons, and Draw paints background, title, screen
 * body, text, buttons, popup and fade shading in that order. Init must run first, because it
 * creates the text vectors and the sizes the other methods read.
 */
package c2ma.android.txtfighter.wxga;

public class Menus extends Globals
{
	/**
	 * Text styles for setMenuText; each one picks the flags stored for the first split line and
	 * for every line after it.
	 */
	static final int STYLE_TITLE		= 0;
	static final int STYLE_ABOUT		= 1;
	static final int STYLE_HELP			= 2;
	static final int STYLE_HELP_TITLE	= 3;

	static final byte MNU_OPT_TEXT		= -2;
	static final byte MNU_NONE			= 0;
	/**
	 * Menu screen IDs. Any value up to LAST_MNU_ID goes through menuSetState's preload-and-fade
	 * path, and menuChangeState clears the old screen before building it.
	 */
	static final byte MNU_MAIN			= 1;
	static final byte MNU_PLAY			= 2;
	static final byte MNU_CHARACTER		= 3;
	static final byte MNU_DIFFICULTY	= 4;
	static final byte MNU_MINIGAMES		= 5;
	static final byte MNU_CHOOSE_ALL	= 6;
	static final byte MNU_RANKING_SCORES	= 7;
	static final byte MNU_GAME_PAUSE		= 8;
	static final byte MNU_OPTIONS		= 9;
	static final byte MNU_GAME_OPTIONS	= 10;
	static final byte MNU_HELP			= 11;
	static final byte MNU_ABOUT			= 12;
	static final byte MNU_SOUND_SELECT	= 15;
	static final byte MNU_DEMO_EXIT		= 17;
	static final byte MNU_RANKING_ACHIEVES	= 23;
	static final byte MNU_HELP_0		= 24;
	static final byte MNU_HELP_1		= 25;
	static final byte MNU_HELP_2		= 26;
	static final byte MNU_HELP_3		= 27;
	static final byte MNU_ACHIEVEMENT	= 28;
	static final byte MNU_CAREER_RETRY	= 29;
	static final byte MNU_DEBUG			= 30;
	static final byte MNU_QA_TEST		= 31;
	/**
	 * Threshold used by menuSetState and menuChangeState: IDs at or below it are screens, IDs
	 * above it are immediate actions and popups.
	 */
	static final byte LAST_MNU_ID		= 49;
	//
	static final byte MNU_FADE_TO_GAME	= 32;
	static final byte MNU_GAME_STATS	= 33;
	static final byte MNU_STORY_SCREEN	= 34;
	static final byte MNU_STORY_ENDSCREEN	= 35;
	static final byte MNU_LANGUAGE		= 21;

	/**
	 * Background kinds stored by SetBackGround and painted by DrawMenuBackGround; BG_NONE matches
	 * no case there, so nothing is painted under that menu.
	 */
	static private final int BG_LOGOS		= 0;
	static private final int BG_SELECT		= 1;
	static private final int BG_OPTION		= 2;
	static private final int BG_RANKING		= 3;
	static private final int BG_STORY		= 4;
	static private final int BG_BOOKPAGE	= 5;
	static private final int BG_NONE		= 6;

	static final int ARROW_UP			= 0;
	static final int ARROW_DOWN			= 1;
	static final int ARROW_LEFT			= 2;
	static final int ARROW_RIGHT		= 3;
	static final int ARROW_HILITE		= 4;

	/**
	 * Action IDs all lie above LAST_MNU_ID, so menuSetState passes them straight to
	 * menuChangeState, which performs them and returns without clearing the screen or changing
	 * music.
	 */
	static final byte ACTION_RESUME_GAME= 0x50;
	static final byte ACTION_LEAVE_GAME = 0x51;
	static final byte ACTION_RESTART_GAME = 0x52;

	static final byte ACTION_SAVE_QUIT	= 0x43;
	static final byte ACTION_QA_TESTANIM= 0x46;

	static final byte ACTION_START_SOUND_ON = 0x41;
	static final byte ACTION_START_SOUND_OFF = 0x42;

	static final byte ACTION_EXIT_GAME	= 0x3C;
	static final byte ACTION_QUIT_MENU	= 0x3E;

	static final byte ACTION_STATUE_BASH = 0x67;

	static final byte ACTION_LAUNCH_URL= 0x3D;
	static final byte ACTION_LAUNCH_FACEBOOK= 0x47;
	static final byte ACTION_LAUNCH_TWITTER= 0x48;

	static final byte ACTION_RESET_GAME = 0x3B;

	// difficulty settings
	static final byte ACTION_DIFFICULTY_EASY = 0x34;
	static final byte ACTION_DIFFICULTY_MEDIUM = 0x35;
	static final byte ACTION_DIFFICULTY_HARD = 0x36;
	static final byte ACTION_DIFFICULTY_EXPERT = 0x37;

	// career game
	static final byte ACTION_CAREER_CONTINUE = 0x6A;
	static final byte ACTION_CAREER_END = 0x6B;
	static final byte ACTION_PROGRESS_STORY = 0x6D;

	static final byte ACTION_RANDOM_ACHIEVEMENT = 0x6E;

	// select mode
	static final byte ACTION_START_INSTANT = 0x33;

	static final byte ACTION_START_MINI_1 = 0x38;
	static final byte ACTION_START_MINI_2 = 0x39;

	static final byte ACTION_SELECT_PLAYER = 0x69;
	static final byte ACTION_STANDARD_GAME = 0x68;

	static final byte ACTION_DUMMY_DISTANCE = 0x66;

	// game type
	static final byte ACTION_START_GAME		= 0x64;
	static final byte ACTION_START_QUICKGAME= 0x65;

	static final byte ACTION_CONTINUE	= 0x3F;
	static final byte ACTION_LOAD_LANGUAGE = 0x32;


	/**
	 * Popup requests; menuChangeState answers each by calling InitPopup with its own title, text,
	 * labels and button actions.
	 */
	static final byte POPUP_CONFIRM_EXIT	= 0x78;
	static final byte POPUP_BUY_FULL		= 0x79;
	static final byte POPUP_DEMO_EXIT		= 0x7A;
	static final byte POPUP_BUY_MORE		= 0x7B;
	static final byte POPUP_RESET_GAME		= 0x7C;

	/**
	 * Closes the current popup through ClearPopup; several popups use it as their cancel action.
	 */
	static final byte ACTION_CLEAR_POPUP	= 0x7F;
	static final byte FIRST_POPUP_ID		= 0x78;

	/**
	 * Some state names share a value (INITIALISE and NORMAL are 0, LOADING and STANDARD are 1,
	 * DISAPPEAR and GAME_POPUP are 3), so Init's switch and the pause checks treat each pair
	 * alike.
	 */
	static final int MENUSTATE_INITIALISE	= 0;
	static final int MENUSTATE_NORMAL		= 0;
	static final int MENUSTATE_LOADING		= 1;
	static final int MENUSTATE_STANDARD		= 1;
	static final int MENUSTATE_APPEAR		= 2;
	static final int MENUSTATE_DISAPPEAR	= 3;
	static final int MENUSTATE_GAME_POPUP	= 3;

	static final int KEYREPEAT_INITIAL		= 500;	// ms
	static final int KEYREPEAT_DELAY		= 200;	// ms

	/**
	 * Fade steps in the order menuUpdate walks them: OUT, BLANK, IN and IN2 each advance with ++,
	 * so the values must stay consecutive.
	 */
	static final int MENUFADE_NONE			= 0;
	static final int MENUFADE_OUT			= 1;
	static final int MENUFADE_BLANK			= 2;
	static final int MENUFADE_IN			= 3;
	static final int MENUFADE_IN2			= 4;

	/**
	 * True while a popup box is shown; Draw then calls DrawPopup over the buttons, and ClearPopup
	 * resets it.
	 */
	public static boolean popupActive;

	static boolean bInitFirstTime = true;		// used to only set defaults the first time
	static boolean bAskSound = true;

	// general variables
	static public int x1, x2, x3, x4;	// text columns for score screen

	static BoxFont fontTitle, fontText, fontButton, fontButtonSelect;
	static int canvas_midx, canvas_midy, canvas_width, canvas_height, canvas_size, textWidth;

	static int menu_BG, menu_Col;	// background set title colour
	static int menu_Bar, menuGfx;	// number of GFX menu title image
	static int menuTop, textTop;	// pixel offset of current text position (negative)
	static int textShow;			// total number of text lines
	static int softkeyFwd, targetFwd;
	static int softkeyBack, targetBack;
	static int textHgt, textYpos;		// pixels per text line, height position of next text
	static int numMenuLines, numTextLines;
	static int menuSelect;		// highlighted menu selection
	static int selectCount, selectTarget;
	static int menuState;
	static int menuCurrent;		// calling menustate
	static int menuNext;		// next menu to be entered
	static int menuFadeState;
	static int menuFadeLoadCount;
	static int lineCount;		// number of split lines of text produced
	static int editboxH;

	/**
	 * Current value of each option, indexed by the OPTION_ constants; setOptionValue cycles it and
	 * UpdateOption copies sound, music and voice values into App's flags.
	 */
	static int menuOptions[];		// array of menu options values
	static int menuOptionText[];	// array of menu dictionary base value
	/**
	 * Number of values each option can take; setOptionValue wraps to 0 above the last value and to
	 * range minus 1 below 0.
	 */
	static public byte option_range[] = new byte[]{2, 2, 2, 2, 7, 7, 10, 2, 2, 2, 2, 2, 2, 2 };
	static final int NUM_OPTIONS = 13;
	static byte menuOptionString[][];	// od menu option strings

	public static int gTopPos;			// top of usuable screen \ local yStart
	public static int gBottomPos;		// bottom of usuable screen

	static final byte OPTION_MUSIC	= 1;

	static final byte OPTION_HINTS	= 3;

	static final byte OPTION_PLAYER_1= 4;
	static final byte OPTION_PLAYER_2= 5;
	static final byte OPTION_STAGE	= 6;

	static final byte OPTION_DEBUG_1	= 7;
	static final byte OPTION_DEBUG_2	= 8;
	static final byte OPTION_DEBUG_3	= 9;
	static final byte OPTION_DEBUG_4	= 10;
	static final byte OPTION_DEBUG_5	= 11;
	static final byte OPTION_DEBUG_6	= 12;

	public static int gLastHighScore = -1;
	/**
	 * Sized REMEMBER_THESE by Init on the first call only.
	 */
	static int remember[];
	static final byte OPTION_SOUND	= 0;
	static final int REMEMBER_THESE	= 12;		// number of options to preserve
	static final byte OPTION_VOICE	= 2;

	/**
	 * Lit stars (0 to 3) for each of the four difficulty buttons, filled from achievements in
	 * menuChangeState and read by DrawDiffStars.
	 */
	static private int[] difStars = new int[4];
	static boolean bInGame;			// TRUE: menu is being used as pause screen
	static byte[] txt_title;
	/**
	 * Title word for the current screen, built by setMenuTitle and drawn by DrawTitle; menuClear
	 * sets it back to null.
	 */
	static SpecialWord swTitle;

	static int yTextStart, yTextLen;			// pixel limits of text body

	static boolean bTextScreen;		// there is text display
	static boolean b2Column;		// use 2 column approach on vertical screens with pointer
	static boolean bShowTitle;
	static boolean bShowLogo;		// show logo
	static boolean bMenuScrolls;
	static boolean bScrollingScreen;	// TRUE: uses alternative scrolling screen mode
	static boolean bTextAtBottom;	// force text to appear lower

	static boolean bTextScrolls;
	static boolean bYesNoOnly; 		// TRUE: Yes/No at softkeys only option on splash screen
	static boolean bWantedMode;
	static boolean bNeedsSizing;	// set to TRUE when canvas size is known

	static boolean bLastPointerDown = false;

	static byte[] butStr1;	// hints for UI arrows
	static byte[] butStr2;	// hints for UI arrows
	static boolean butLeft, butRight;	// TRUE if softkey hints used

	/**
	 * Half of a character-change transition in milliseconds; the full colour fade lasts twice
	 * this.
	 */
	private static final int SELECT_CHANGE_TIME = 200;

	/**
	 * Credits roll state: creditsY is the top of the text block, falling by one pixel per
	 * menuUpdate, and creditsDone is set by DrawCreditsScreen once the block has left the top.
	 */
	private static boolean creditsDone;
	private static int creditsY;

	/**
	 * Counts down from 1000 milliseconds after InitMainMenu; while above zero the main-menu
	 * buttons slide in and the artwork fades in.
	 */
	private static int menuAnimTime;
	/**
	 * Buttons animated or decorated by this class: the main menu slides them in, and the
	 * difficulty menu places stars beside them. Null entries are skipped.
	 */
	private static Button animButton[];
	private static int mmbX, mmbY;
	private static int stbX;
	private static int tflX, tflY, tflW, tflH;
	private static int spnX, spnY, spnW;
	private static int grpX, grpY, grpW, grpH;
	private static int sel_nameX, sel_nameY;
	private static int sel_charX, sel_charY;
	private static int sel_barX, sel_barY;
	private static int sel_statX, sel_statY, sel_statH;
	private static int storyGfx;

	private static int flameAnim, numFlames;	// animate the flames
	private static int flameCount;
	private static int blink, blinkCount;
	private static int popupCol, popupW, popupH;
	private static int puFont, puAlign;
	private static boolean puTitle, puStory, puTutorial;
	/**
	 * Split popup lines and the font index of each, reused between popups by ClearPopupText.
	 */
	private static Vector_Int popupFont;
	private static Vector_ByteArray popupText;
	private static byte[] popupTitle;
	private static int popupLineCount;
	/**
	 * sel_Char is the character currently shown; sel_NextChar is the one being changed to during a
	 * transition.
	 */
	private static int sel_Char, sel_NextChar;
	/**
	 * Slide amount from 0 to 256 for the character change, scaled by DrawCharSelect into a pixel
	 * shift.
	 */
	private static int sel_changeDist;
	/**
	 * Milliseconds into the current character change (0 when idle), plus the start and end
	 * background colour channels being blended.
	 */
	private static int sel_changeTimer, sel_r1, sel_r2, sel_g1, sel_g2, sel_b1, sel_b2;
	private static byte[][] sel_text = new byte[6][];
	private static int beltGfx;

	/**
	 * Vertical scroll offset of the text screen in pixels, its per-update speed, and whether the
	 * pointer is dragging it.
	 */
	private static int helpPos, helpSpd;
	private static boolean helpDrag;
	private static final int haMax = 240;	// box alpha effect dimensions
	private static final int haMin = 96;
	private static final int haStep = 16;
	/**
	 * Alpha of the scroll bar; it rises while the text or achievements move and fades back to
	 * haMin at rest.
	 */
	private static int helpAlpha;

	static final int TOUCH_BUTTON_LEFT = 101;	// left half of screen
	static final int TOUCH_BUTTON_RIGHT = 102;	// right half of screen

	/**
	 * Flags stored in the high byte of each vTarget entry; DrawTextScreen masks the low 20 bits as
	 * the line's y offset.
	 */
	static final int ITEMFLAG_LARGEFONT	= 0x01000000;
	static final int ITEMFLAG_CENTERED	= 0x02000000;

	/**
	 * POS_BOTTOMLEFT is cast from 0xFF, so its byte value is -1.
	 */
	static final byte POS_BOTTOMLEFT = (byte)0xFF;
	static final byte POS_BOTTOMRIGHT = 0x65;

	// images
	static short[] menuPermGFX = {
		12, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
		25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 2 };

	static short[] menuGFX = { 45, 44, 59, 60 };
	static short[] menuGFX_Main = { 39, 40, 41, 42, 43 };  // main menu images for 24-bit
	static short[] menuGFX_Main8 = { 36, 37, 38, 41, 42, 43 };  // main menu images for 8-bit

	static short[] menuGFX_CharSelect = {
		61, 62, 63, 64, 65, 66, 67, 68, 69,
		70, 71, 72, 73, 74, 75, 76, 77, 78,
		79, 80, 81, 82, 83, 84, 85, 86 };
	static short[] menuGFX_MiniGames = { 57, 58 };  // images used in MiniGames menu

	/**
	 * Per-character tables indexed by character 0 to 6: selector icon, locked icon, portrait
	 * image, and power and speed star counts out of five.
	 */
	private static final int[] selectIcon = { 61, 62, 63, 64, 65, 66, 67 };
	private static final int[] lockIcon = { 0, 68, 69, 0, 70, 71, 72 };
	private static final int[] selectImage = { 73, 74, 75, 76, 77, 78, 79 };
	private static final int[] selectPower = { 5, 4, 3, 2, 3, 3, 5 };
	private static final int[] selectSpeed = { 2, 3, 4, 5, 4, 3, 5 };
	// background colour (R, G, B) for each character
	private static final int[] selectColours = {
		0xA8, 0x79, 0xFF,
		0x29, 0x92, 0xFD,
		0xF0, 0xD4, 0x38,
		0x84, 0xE5, 0xF6,
		0xFF, 0x85, 0xB8,
		0x43, 0xC8, 0x3C,
		0x76, 0x76, 0x76};

	/**
	 * 36 element frames for the player's 6-by-6 portrait grid drawn by VS_Draw_5x5, row by row; -1
	 * leaves a cell empty.
	 */
	private static int[] vsmap_plyr = {
		-1,-1,-1,-1,-1,-1, 0,1,2,3,4, -1, 5,6,7,8, -1,-1, 10,11,12, -1,-1,-1, 13,14, -1,-1,-1,-1, 9, -1,-1,-1,-1,-1
	};

	/**
	 * The same 6-by-6 frame layout for the opponent's portrait grid.
	 */
	private static int[] vsmap_oppo = {
		-1,-1,-1,-1,-1,	5, -1,-1,-1,-1,0, 1, -1,-1,-1,2,3,4, -1,-1,6,7,8, 9, -1,10,11,12,13,14, -1,-1,-1,-1,-1,-1
	};

	private static boolean vsShowVS;
	private static int vsTop, vsBottom;
	/**
	 * Versus slide position from 1024 (halves apart) down to 0 (meeting in the middle).
	 */
	private static int vsSlide;
	/**
	 * Diagonal offset of the versus halves, set to one eighth of width minus height.
	 */
	private static int vsTwist;
	private static int vsSize;
	public static boolean vsLoaded;

	// gradient colours for the story screens, six values per entry
	private static final int[] storyColours = {
		0xD9, 0x39, 0xC9, 0xFF, 0xA2, 0x42,
		0x00, 0x8A, 0xFF, 0x00, 0x27, 0x5F,
		0xFF, 0xDC, 0x00, 0xBC, 0x80, 0x00,
		0xFF, 0xBB, 0x7F, 0x83, 0xFB, 0xFF,
		0xFF, 0xA5, 0x70, 0xFF, 0x26, 0x60,
		0x39, 0xFB, 0xEE, 0x00, 0x72, 0x00,

		0x9E, 0xD7, 0xFF, 0x16, 0x59, 0xA0,
		0xFF, 0x47, 0xDC, 0xFF, 0xE9, 0xA6,
		0xFF, 0x4F, 0x0E, 0xEF, 0xC7, 0x00,
		0xEE, 0x90, 0xFF, 0xB2, 0x00, 0x3A,
		0xFF, 0x56, 0xF9, 0xFF, 0xEB, 0x66,
		0x00, 0x57, 0xB2, 0x95, 0x29, 0xCC,

		0x1B, 0x0E, 0x00,
		0xD0, 0x6B, 0x00,
		0x00, 0x00, 0x00,
		0x47, 0x47, 0x47
	};


	/* vMenuText: split lines of the current menu text */
	static Vector_ByteArray vMenuText;

	/* vTarget: the position and flags of each line in vMenuText */
	static Vector_Int vTarget;

	/**
	 * Allocated by Init and released by menuRelease.
	 */
	static Vector_IntArray vMenuPos;

	static MultiButton socialButton;
	static MultiButton toolsButton;

	/* splitVector: variable target of last call of textSplitLines */
	static Vector_ByteArray splitVector;

	/* splitFont: font index used for the lines added to splitVector */
	static int splitFont;

	// achievement scroll state
	private static int achHgt, achWid;
	/**
	 * Achievement scroll geometry: achWid and achHgt are one cell plus a border, achX is the
	 * horizontal scroll in pixels, achSX its speed per update and achMax the last column's offset.
	 */
	private static int achMax, achX, achSX;
	private static boolean achDrag = false;
	private static int achDrawY;
	private static int achDrawX;

	Menus()
	{
	}

	public static void AnimateMainMenu()
	{
		// The slide-in runs only while menuAnimTime is above zero; when it reaches zero a greeting
		// plays once.
		if (menuAnimTime > 0)
		{
			menuAnimTime -= gCurFrameTime;
			if (menuAnimTime <= 0)
			{
				menuAnimTime = 0;
				// A pick other than 7 plays that player voice when extra voices are configured;
				// otherwise the announcer plays.
				int voice = App.randomInt(8);
				if (voice != 7 && Config.USE_EXTRA_VOICES)
				{
					Snd.PlayerVoice(voice, 48);
				}
				else
					Snd.AnncVoice(0);
			}

			// getOffset staggers each button by 32 ms, so higher indices reach their place later;
			// buttons start canvas_size to the right of mmbX.
			for (int i=0; i < animButton.length; i+=1 )
			{
				if (animButton[i] != null)
				{
					animButton[i].SetXpos(mmbX + getOffset(i));
				}
			}

			// The multi-buttons use offsets 6 and 7 and subtract them, so they enter from the
			// left, the last settling when menuAnimTime falls to 76.
			socialButton.SetXpos(stbX - getOffset(6));
			toolsButton.SetXpos(stbX - getOffset(7));
		}

		// animate flames
		flameCount += numFlames;
		// Each update adds numFlames, so frames advance every ceil(21 / numFlames) updates; with 4
		// flames the 6th update reaches 24 and advances.
		if( flameCount > 20 )
		{
			flameCount = 0;

			flameAnim++;
			if( flameAnim >= numFlames ) flameAnim = 0;
		}

		blinkCount -= gCurFrameTime;
		// Every 100 ms a new random eye frame is picked; DrawMainMenu draws it only when it is a
		// valid element index, so other picks leave the eyes closed.
		if( blinkCount < 0 )
		{
			blinkCount = 100;
			blink = App.randomInt(32);
		}
	}


	public static void CalculateTopBottom()
	{
		// Top of the usable area: title bar height, two border gaps and one frame tile; the bottom
		// keeps one border gap and one frame tile.
		gTopPos = Gfx.image[menu_Bar].getHeight() + (Gfx.size_data[1] << 1) + Gfx.image[35].getHeight();
		gBottomPos = App.canvas_height - Gfx.size_data[1] - Gfx.image[35].getHeight();
	}


	public static void ClearPopup()
	{
		popupActive = false;
		Button.ClearOverlayButtons();
	} // end ClearPopup()

	/**
	 * Reuses the popup vectors once created and resets the line count and all three popup kinds,
	 * so each Init popup method starts from a plain box.
	 */
	private static void ClearPopupText()
	{
		if( popupText == null )
		{
			popupText = new Vector_ByteArray();
			popupFont = new Vector_Int();
		}
		else
		{
			popupText.removeAllElements();
			popupFont.removeAllElements();
		}
		popupLineCount = 0;

		puTitle = false;
		puTutorial = false;
		puStory = false;
	} // end ClearPopupText()

	public static void Draw(javax.microedition.lcdui.Graphics g)
	{
		// During the blank fade step the screen is cleared and nothing else is drawn, hiding the
		// moment menuChangeState rebuilds the screen.
		if( menuFadeState == MENUFADE_BLANK ) {
			App.debug("Draw: MENUFADE_BLANK");
			Gfx.ClearScr(g, 0 );
			return;
		}

		DrawMenuBackGround(g);

		if( bShowTitle ) DrawTitle( g );

		// Screen-specific body drawn between background and buttons, chosen by the menu last built
		// in menuChangeState.
		switch (menuCurrent) {
		case MNU_MAIN:
			DrawMainMenu( g );
			break;
		case MNU_DIFFICULTY:
			DrawDiffStars( g );
			break;
		case MNU_CHARACTER:
			DrawCharSelect( g );
			break;
		case MNU_RANKING_SCORES:
			DrawGameRanking( g );
			break;
		case MNU_RANKING_ACHIEVES:
			DrawGameAchievements(g);
			break;
		case MNU_GAME_STATS:
			DrawGameStats( g );
			break;
		case MNU_STORY_SCREEN:
			DrawStoryScreen( g );
			break;
		case MNU_STORY_ENDSCREEN:
			DrawCreditsScreen( g );
			break;
		case MNU_ACHIEVEMENT:
			Gfx.DrawAchievement(g, achieveTxt1, achieveTxt2, achieveStars, canvas_midx, canvas_height / 5, 255);
			break;
		}

		if( bTextScreen ) DrawTextScreen(g);

		Button.DrawAllButtons(g);

		if( popupActive ) DrawPopup(g);

		switch (menuFadeState) {
		case MENUFADE_OUT:
			Gfx.ShadeScreen(g, 0x80000000);
			// The image is shown only when more than one graphic was requested and it has loaded.
			if (menuFadeLoadCount > 1 && Gfx.IsLoaded(2))
			Gfx.image[2].draw(g, App.canvas_midx, App.canvas_midy, javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.VCENTER );
			break;
		case MENUFADE_IN:
			// The fade-in steps lighten the shade from 0xAA to 0x55 alpha before the screen is
			// drawn unshaded.
			Gfx.ShadeScreen(g, 0xAA000000 );
			break;
		case MENUFADE_IN2:
			Gfx.ShadeScreen(g, 0x55000000 );
			break;

		case MENUFADE_NONE:
		default:
			break;
		}  // end switch
}

	public static void DrawCharSelect(javax.microedition.lcdui.Graphics g)
	{
		int shift = 0;	// character change shift
		int dxp;	// stat bar X shift
		int dxo;	// stat bar Y shift

		// shift runs from 0 to half the shorter axis as sel_changeDist goes 0 to 256; e.g. 128
		// with canvas_midy 240 gives 120. Landscape moves the stat bars down, portrait moves them
		// left.
		if( Config.IS_LANDSCAPE ) {
			if( sel_changeDist > 0 ) shift = sel_changeDist * canvas_midy >> 8;
			dxo = shift;
			dxp = 0;
		} else {
			if( sel_changeDist > 0 ) shift = sel_changeDist * canvas_midx >> 8;
			dxo = 0;
			dxp = shift;
		}

		// TOP CHARACTER BAR WITH NAME OF CHAR
	    int barHgt2 = Gfx.image[28].getHeight() >> 1;
		Gfx.image[28].draw(g, sel_barX, sel_barY, 0 );
		Gfx.hfont[0].drawString(g, sel_text[0], sel_barX + barHgt2, barHgt2 + sel_barY + 2, 2, false );


		int yc = sel_statY;
	    int staHgt = Gfx.image[29].getHeight();
		int staHgt2 = staHgt >> 1;
		int staGap = staHgt2 >> 1;
	    int txtOff = (Gfx.hfont[0].getHeight() >> 1) - 2;
	    int starWid = Gfx.image[32].getWidth();
	    int starInd = Gfx.image[29].getWidth();
		// Four stat rows: rows 0 and 1 draw a wrapped label and five stars for power or speed,
		// rows 2 and 3 draw a lock or unlock mark and a special name.
		for( int statCount = 0; statCount < 4; statCount++ )
		{
			Gfx.image[29].draw(g, sel_statX - dxp, yc + dxo, 0 );

			int xc = staHgt2 / 2;  // padding
			// Stars start six star widths before the bar's right end, plus half a star since they
			// are centre-anchored.
			int starPos = starInd - (starWid*6) + (starWid >> 1);  // allow space for six characters
			if( statCount >= 2 )  // draw lock images
			{
				int lockW = Gfx.image[30].getWidth();
				int li;
				// Rows 2 and 3 ask about specials 1 and 2 of the current character.
				if( GetPlayerSpecialLocked(sel_Char, statCount - 1) ) li = 30;
				else li = 31;  // unlocked image

				Gfx.image[li].draw(g, sel_statX + (xc>>1) - dxp, yc + staHgt2 + dxo, javax.microedition.lcdui.Graphics.VCENTER);
				xc += lockW;  // move text to suit lock image
				Gfx.hfont[0].drawString(g, sel_text[2 + statCount], sel_statX + xc - dxp, yc + staHgt2 + dxo - txtOff, 0, false );
			}
			if (statCount<2)
			{
				// The label wraps to the space left before the first star, less a quarter star, so
				// it never runs under the stars.
				Gfx.DrawWrappedString(g, 0, sel_text[2 + statCount], sel_statX + xc - dxp, yc + staHgt2 + dxo - txtOff, starPos - xc - (starWid >> 2), 0, true);

				int val = 0;
				if (statCount == 0) val = selectPower[sel_Char];
				if (statCount == 1) val = selectSpeed[sel_Char];

				for (int c=0; c < 5; c++)
				{
					int si = 33;	// empty star
					if (c < val) si = 32;
					Gfx.image[si].draw( g, sel_statX+starPos - dxp + (starWid * c), yc + staHgt2 + dxo-1, javax.microedition.lcdui.Graphics.VCENTER | javax.microedition.lcdui.Graphics.HCENTER);
				}
			}
			yc += sel_statH;
		}


		// character name
		Gfx.image[80 + sel_Char].draw(g, sel_nameX, sel_nameY - shift, 0, javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.VCENTER);

		// character image
		Gfx.image[selectImage[sel_Char]].draw(g, sel_charX + shift, sel_charY, 0, javax.microedition.lcdui.Graphics.HCENTER);
	}

	private static void DrawCreditsScreen(javax.microedition.lcdui.Graphics g)
	{
		if( Gfx.IsLoaded( 116 ) ) Gfx.image[116].draw(g, canvas_width, 0, javax.microedition.lcdui.Graphics.RIGHT );
		if( Gfx.IsLoaded( 117 ) ) Gfx.image[117].draw(g, canvas_width, 0, javax.microedition.lcdui.Graphics.RIGHT );

		// Lines are 1.5 font heights apart starting at creditsY; only lines inside the screen are
		// drawn.
		int dy = creditsY;
		int dx = canvas_width >> 2;
		BoxFont font = Gfx.hfont[0];
		int step = (font.getHeight() * 3) >> 1;

		for( int c = 0; c < vMenuText.size(); c++ )
		{
			if( dy > -step && dy < canvas_height ) {
			font.drawTextLine(g, vMenuText.elementAt(c), dx, dy, javax.microedition.lcdui.Graphics.HCENTER, null, 0, 0 );
			}
			dy += step;
		}

		// After the loop dy is just below the last line, so this image shows while the block's end
		// is still below the top edge.
		if( Gfx.IsLoaded( 118 ) && dy > 0 ) Gfx.image[118].draw(g, canvas_width, 0, javax.microedition.lcdui.Graphics.RIGHT );

		// Once the whole block is more than one step above the top, menuUpdate sees creditsDone
		// and returns to the main menu.
		if( dy < -step ) creditsDone = true;
	}

	public static void DrawDiffStars(javax.microedition.lcdui.Graphics g)
	{
		// Story mode shows no stars; mini-games show the earned stars for each of the four
		// difficulty buttons.
		if (gGameType == GAME_STANDARD)return;	// no stars for story mode

		int y1 = Gfx.size_data[3] >> 1;
		// Stars are spaced 4/3 of a star width, centred on the screen at -1, 0 and +1 steps.
		int stepx = Gfx.image[14].getWidth() * 4 / 3;

		for (int item=0; item < 4; item++) // item
		{
			// Relies on animButton holding the four difficulty buttons created for MNU_DIFFICULTY.
			int lyy = animButton[item].GetYpos() + y1;

			for (int star=0; star < 3; star++) // star
			{
				int starImg;
				if (star < difStars[item])
					starImg = 15;
				else
					starImg = 14;
				Gfx.image[starImg].draw( g, canvas_midx + ((star-1) * stepx ), lyy, javax.microedition.lcdui.Graphics.HCENTER);
			}
		}
	}

	public static void DrawFrame(javax.microedition.lcdui.Graphics g)
	{
		// Frame image elements: 0 top-left, 1 top, 2 top-right, 3 right, 4 bottom-right, 5 bottom,
		// 6 bottom-left, 7 left.
		BoxImage i = Gfx.image[35];
		int wid = i.getElementWidth(0);
		int hgt = i.getElementHeight(0);
		int y1 = hgt;

		// Edge tiles are clipped between the corners so a partial last tile cannot spill into a
		// corner; corners are drawn last at full clip.
		g.setClip(wid,           0, canvas_width - (wid<<1), canvas_height);
		for (int c = wid; c < canvas_width-wid; c+=wid)
		{
			i.draw( g, c, 0,            1, 0 );	//top row
			i.draw( g, c, canvas_height-hgt, 5, 0 );	//bottom row
		}

		g.setClip(0, y1, canvas_width, canvas_height - (y1<<1));
		for (int c = hgt; c < canvas_height-hgt; c+=hgt)
		{
			i.draw( g, 0, c,             7, 0 );	//left collumn
			i.draw( g, canvas_width-wid, c, 3, 0 );	//right collumb
		}

		g.setClip(0, 0, canvas_width, canvas_height);
		i.draw( g, 0,                  0,             0, 0 );	//tl
		i.draw( g, canvas_width-wid,      0,          2, 0 );	//tr
		i.draw( g, 0,                  canvas_height-hgt, 6, 0 );	//bl
		i.draw( g, canvas_width-wid,      canvas_height-hgt, 4, 0 );	//br
	}

	public static void DrawGameAchievements(javax.microedition.lcdui.Graphics g)
	{
		int bg = Gfx.size_data[1];
		int ww = Gfx.image[18].getWidth();
		int hh = Gfx.image[18].getHeight();

		// three rows per column, scrolled horizontally
			int pad = Gfx.image[35].getElementWidth(0)*2;
			pad = pad/3;

			g.setClip( pad, 0, App.canvas_width-(pad<<1), App.canvas_height);
			for (int c=0; c < achieveDisplay.length; c++ )
			{
				int achi = achieveDisplay[c];	// this achieve
				// Entries fill columns of three: entry 7 sits in column 2, row 1, shifted left by
				// the scroll achX.
				int tx = c / 3;
				int ty = c % 3;
				DrawOneAchievement(g, achi, tx * achWid - achX, ty * achHgt);
			}

			g.setClip( 0, 0, App.canvas_width, App.canvas_height);

		// Scroll bar: the track is half the screen wide and centred; thumb position and width are
		// achX and one column as fractions of all columns, so with 10 entries (4 columns) the
		// thumb is a quarter of the track.
		int gridW = (achieveDisplay.length+2)/3;
		gridW *=achWid;
		int trackW = canvas_width / 2;
		int bx = trackW * achX / gridW;
		int bx2 = trackW * achWid/gridW;
		int bx3 = (canvas_width-trackW) >> 1;
		int by2 = achDrawY + (achHgt * 11/4);
		g.setColor((helpAlpha<<24) | 0xFFFFFF);
		g.drawRect( bx3-1, by2-1, trackW+2, 5);
		g.fillRect(bx3 + bx,by2,bx2,3);

		g.setColor( 0, 0, 0 );
		Gfx.hfont[2].drawString( g, App.dictionary(298), canvas_midx, canvas_height, javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.BOTTOM);
	}

	public static void DrawGameRanking(javax.microedition.lcdui.Graphics g)
	{
		// Belt x is a quarter of the spare width beside the centred square, i.e. the middle of the
		// left margin; in portrait canvas_size equals the width, so it is 0.
		int xc = canvas_width - canvas_size >> 2;
		Gfx.image[beltGfx].draw(g, xc, canvas_midy, javax.microedition.lcdui.Graphics.VCENTER | javax.microedition.lcdui.Graphics.HCENTER );
		Gfx.image[beltGfx].draw(g, canvas_width-xc, canvas_midy, javax.microedition.lcdui.Graphics.VCENTER | javax.microedition.lcdui.Graphics.HCENTER );

		gTopPos = canvas_midy;
		gBottomPos = App.canvas_height - Gfx.size_data[1] - Gfx.image[35].getHeight();

		// The four difficulty tabs share one selection, which picks the score table shown.
		int dif = Button.GetSelection();
		int yc = gTopPos;
		int y2 = gBottomPos;
		// Five rows split the space from mid-screen to the bottom in sixths; the heading sits one
		// row above.
		int sp = (y2 - yc)/6;

		Gfx.hfont[0].drawString(g, App.dictionary(303), canvas_midx, yc-sp, javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.BOTTOM );
		BoxFont font = Gfx.hfont[2];

		int padX = canvas_size / 10;
		int x1 = ((canvas_width-canvas_size)>>1) + padX;
		int x2 = canvas_midx - padX;
		int x3 = canvas_midx + padX;
		int x4 = canvas_width - x1;

		// Left column shows ranks 1 to 5, right column ranks 6 to 10.
		for( int a = 0; a < 5; a++ )
		{
			font.drawString(g, (a + 1) + ".", x1, yc, 0 );
			font.drawString(g, getRankScore(dif, a), x2, yc, javax.microedition.lcdui.Graphics.RIGHT );
			font.drawString(g, (6 + a) + ".", x3, yc, 0 );
			font.drawString(g, getRankScore(dif, a+5), x4, yc, javax.microedition.lcdui.Graphics.RIGHT );
			yc += sp;
		}

	}

	public static void DrawGameStats(javax.microedition.lcdui.Graphics g)
	{
		int pad = 0;

		if ( Gfx.IsLoaded(35) )
			pad = Gfx.image[35].getElementWidth(0);

		// Columns: x1 and x4 are pad either side of centre, x2 is 5/8 of the way across and x3
		// 3/4; e.g. midx 400, pad 300 gives 100, 475, 550 and 700.
		pad = Gfx.size_data[0] - pad;
		x1 = (App.canvas_midx - pad);
		x4 = (App.canvas_midx + pad);
		x2 = (x1 + ((x4-x1) * 5/8));
		x3 = (x1 + x4 + x4 + x4) / 4;

		CalculateTopBottom();
		int yc = gTopPos;
		int y1 = (gBottomPos - yc);
		// Rows are spaced in elevenths of the usable height; the first two steps are 1.5 units, so
		// the last row lands at 10/11.
		y1 = y1 / 11;
		yc += y1;

		DrawStat(g, yc, 134, GetScoreTotal(), 0);	// Total
		yc += (y1 * 3) >> 1;
		DrawStat(g, yc, 135, GetScore(), 0);	// Match Score
		yc += (y1 * 3) >> 1;
		DrawStat(g, yc, 136, wordCount, 1000);	// Words
		yc += y1;
		DrawStat(g, yc, 137, highestWordChain, 10000);	// Highest Chain
		yc += y1;
		// Typos are passed negated with a 999 multiplier, so they subtract from the score.
		DrawStat(g, yc, 138, -typos, 999);  // Typos
		yc += y1;
		DrawStat(g, yc, 139, specials, 50000);  // Specials
		yc += y1;
		DrawStat(g, yc, 140, supers, 100000);  // Supers
		yc += y1;
		DrawStat(g, yc, 141, epics, 200000);  // Epics
		yc += y1;
		DrawStat(g, yc, 142, GetTimeBonus(), 1999);  // Time Bonus
	}

	public static void DrawMainMenu(javax.microedition.lcdui.Graphics g)
	{
		if (menuAnimTime > 0)	// fade in
		{
			// Fade-in alpha grows by half a unit per millisecond: menuAnimTime 800 gives 100, and
			// 490 or below gives 255.
			int a = 1000 - menuAnimTime;
			a = a>>1;
			if (a > 255) a = 255;
			g.setColor(a << 24);
		}

		if( Config.IS_24BIT ){
			draw(g, 40, spnX, spnY, javax.microedition.lcdui.Graphics.VCENTER | javax.microedition.lcdui.Graphics.HCENTER );
		} else {
			// In 8-bit mode image 38 tiles outward from each side of the centred spinner to fill
			// the margins.
			if (spnW < canvas_width)
			{
				int b = (canvas_width - spnW) >> 1;
				int wid = Gfx.image[38].getElementWidth(0);
				while (b >= 0)
				{
					Gfx.image[38].draw( g, b - wid, 0, 0 );
					Gfx.image[38].draw( g, canvas_width - (b), 0, 0 );
					b -= wid;
				}
			}

			draw(g, 37, spnX, 0, javax.microedition.lcdui.Graphics.HCENTER);	// normal position
		}

	    g.setColor( 0, 0, 0 );
	    int grpyy = grpY;
	    int offset = 0;
	    if (menuAnimTime > 0)
	    {
	    	// fly up from just off-screen to grpy
	    	int anim = 925 - menuAnimTime;	// start not too fast
	    	if (anim < 0)
	    		anim = 0;
	    	int st = 500;
	    	if (anim > st)
	    		anim = st;
	    	offset = App.CalcAnimPos(canvas_size, 0, anim, st, 3);
	    }
	    draw(g, 41, grpX, grpY - offset, 0);

	    // blinking eyes
	    if( Gfx.IsLoaded(42) && blink < Gfx.image[42].getElementCount())
	    	Gfx.image[42].draw(g, grpX, grpY - offset - Gfx.size_data[6], blink, 0);

		// the logo
	    int logoImg = Config.IS_24BIT ? 39 : 36;
	    draw(g, logoImg, tflX,	 tflY + offset, 0);

		// Flames are placed at the logo position plus size_data[4] and size_data[5], and cycle
		// through flameAnim.
		int xEnd = tflX + Gfx.size_data[4];
		int yEnd = tflY + offset + Gfx.size_data[5];
		draw(g, 43, xEnd, yEnd, flameAnim, 0);
	}

	private static void DrawMenuBackGround(javax.microedition.lcdui.Graphics g)
	{
		int c1, c2, c3, c4, c5, cb;
		int idx, x1, wg, hg, xg, yg;

		switch (menu_BG) {
		case BG_LOGOS:
			if( Config.IS_24BIT ) Gfx.DrawBackGround(g);
			else {
				g.setColor(0x01, 0x3B, 0x40);
			    g.fillRect(0, 0, canvas_width, canvas_height);
			}
			break;

		case BG_BOOKPAGE:
		case BG_OPTION:
			if( Gfx.IsLoaded( 44 ) )
			{
		    	cb = Gfx.image[44].getWidth();
		    	hg = Gfx.image[44].getHeight();

		    	// The book-page image is tiled across the whole screen before the frame is drawn
		    	// on top.
		    	for( idx = 0; idx < canvas_height; idx += hg )
		    		for( x1 = 0; x1 < canvas_width; x1 += cb )
		    			Gfx.image[44].draw( g, x1, idx, 0 );
			}
			else Gfx.DrawBackGround(g);

			DrawFrame(g);
			break;

		case BG_RANKING:
			g.setColor( menu_Col );
			g.fillRect(0, 0, canvas_width, canvas_height);
			if( Gfx.IsLoaded( 45 ) )
			{
				hg = Gfx.image[45].getHeight();
		    	wg = Gfx.image[45].getWidth();
		    	yg = (canvas_height - hg) >> 1;
		    	xg = (canvas_width - wg) >> 1;

		    	// Image 45 is centred, but its top may not lie below height minus 7/8 of its
		    	// height: with height 480 and image 800 the centred top -160 becomes -220, leaving
		    	// the lowest eighth off-screen.
		    	int max = canvas_height-((hg*7)>>3);
		    	if (yg > max)
		    		yg = max;
		    	Gfx.image[45].draw( g, xg, yg, 0 );
			}
			else Gfx.DrawBackGround(g);

			DrawFrame(g);
			break;

		case BG_SELECT:
			if( Gfx.IsLoaded( 59 ) )
			{
		    	hg = Gfx.image[59].getHeight();
		    	yg = (canvas_height - hg) >> 1;
		    	wg = Gfx.image[59].getWidth();
		    	xg = (canvas_width - wg) >> 1;

		    	// Image 60 is centred across the width and shares image 59's top; if 60 is missing
		    	// it is skipped.
		    	int vg = 0;
		    	int vx = 0;
		    	if( Gfx.IsLoaded( 60 ) ) {
		    		vg = Gfx.image[60].getHeight();
		    		vx = Gfx.image[60].getWidth();
		    	}
		    	vx = (canvas_width - vx) >> 1;

		    	g.setColor( menu_Col );
			    g.fillRect(0, 0, canvas_width, canvas_height);

		    	if( Gfx.IsLoaded( 60 ) ) Gfx.image[60].draw( g, vx, yg, 0 );

		    	// When image 59 is narrower than the screen, black bars fill the sides before it
		    	// is drawn.
		    	if( wg < canvas_width ) {  // framing for gfx that don't fill landscape screen horizontally
		    		g.setColor(0, 0, 0);
				    g.fillRect(0, 0, xg, canvas_height );
				    g.fillRect(xg + wg, 0, canvas_width, canvas_height );
		    	}

		    	Gfx.image[59].draw(g, xg, yg, 0 );
			}

			else Gfx.DrawBackGround(g);
			break;

		case BG_STORY:
			// colour set depends on the player and the current story level
			idx = gPlayerType1 * 6;
			if( gPlayerType1 == 6 ) idx = (gStoryLevel + 6) * 6;
			if (menuCurrent == MNU_STORY_ENDSCREEN) idx = 13*6;

			c1 = storyColours[idx];
			c2 = storyColours[idx + 1];
			c3 = storyColours[idx + 2];
			c4 = storyColours[idx + 3];
			c5 = storyColours[idx + 4];
			cb = storyColours[idx + 5];
		    Gfx.drawColourGradient( g, 0, 256, c1, c2, c3, c4, c5, cb );

			break;

		}
	}

	public static void DrawMinigameStars(javax.microedition.lcdui.Graphics g, int yc, int nStars, boolean bMapMaker)
	{
		int w = Gfx.image[14].getWidth();
		// The three stars start one and a half star widths left of centre, so the row is centred.
		int xc = App.canvas_midx - ((w * 3) >> 1);

		for( int b = 0; b < 3; b++ )
		{
			int s = 14;  // dull star
			if( b < nStars ) s = 15;

			Gfx.image[s].draw(g, xc, yc, 0 );
			xc += w;
		} // end for b
	} // end DrawMinigameStars()

	public static void DrawOneAchievement(javax.microedition.lcdui.Graphics g, int achi, int xc, int yc)
	{
		// skip entries that are off-screen
		if ((xc + (achWid*3)/2) < 0 || xc > canvas_width)
		{
			return;
		}
		// achieveText holds four values per achievement: two text IDs, one value read elsewhere as
		// a description, and the star count.
		int t1 = achieveText[(achi<<2)+0];
		int t2 = achieveText[(achi<<2)+1];
		int stars = achieveText[(achi<<2)+3];
		// Achievements not yet earned are drawn faint at alpha 80.
		int alph = 80;
		if (gAchieved[achi]) alph = 255;

		Gfx.DrawAchievement(g, t1, t2, stars, xc + achDrawX, yc + achDrawY, alph);
	}

	public static void DrawPopup(javax.microedition.lcdui.Graphics g)
	{
		// Story popups leave the screen unshaded; others are darkened first.
		if( !puStory ) Gfx.ShadeScreen(g, 0x60000000 );
		DrawPopupBox(g, popupW, popupH, 0xE843533D );

	    int yc = Gfx.hfont[0].getHeight();
		// Text starts half a line below the box top; a title takes two line heights, leaving a
		// blank line before the body.
		int y1 = canvas_midy - (popupH>>1) + (yc>>1);
		int xc = canvas_midx;
		// Story popups are shifted left by a quarter of the screen, matching DrawPopupBox.
		if( puStory ) xc -= canvas_width >> 2;

		if( puTitle )
		{
			Gfx.hfont[0].drawTextLine(g, popupTitle, xc, y1, javax.microedition.lcdui.Graphics.HCENTER, null, 0, 0 );
			y1 += yc << 1;
		}

		// draw multiline text
		for( int c2 = 0; c2 < popupLineCount; c2++ )
		{
			Gfx.hfont[0].drawTextLine(g, popupText.elementAt(c2), xc, y1, javax.microedition.lcdui.Graphics.HCENTER, null, 0, 0 );
			y1 += yc;
		}

		// refer to controls layout
		if( puTutorial )
		{
			// Image 17 is anchored by its bottom-right corner, offset from the box's bottom-right
			// by three quarters of a frame tile.
			int xp = Gfx.image[16].getElementWidth(0) * 3/4;
			int yp = Gfx.image[16].getElementHeight(0) * 3/4;
			y1 = xp + (canvas_midy + (popupH>>1));
			xc = yp + (canvas_midx + (popupW>>1));
			Gfx.image[17].draw(g, xc, y1, javax.microedition.lcdui.Graphics.BOTTOM | javax.microedition.lcdui.Graphics.RIGHT );
		}

		Button.DrawOverlayButtons(g);

	} // end DrawPopup()

	private static void DrawPopupBox(javax.microedition.lcdui.Graphics g, int boxW, int boxH, int colBack)
	{
		// Story popups use a different frame image; its element order matches DrawFrame's.
		BoxImage popup = Gfx.image[16];
		if( puStory ) popup = Gfx.image[115];

		int frameW = popup.getElementWidth(0);
		int frameH = popup.getElementHeight(0);

		// boxW and boxH are the inside; the frame adds one tile each side, and the result is
		// centred.
		int w = boxW + (frameW << 1);
		int h = boxH + (frameH << 1);

		int x = canvas_width - w >> 1;
		int y = canvas_height - h >> 1;

		if( puStory ) x -= canvas_width >> 2;

		// Story boxes get a translucent shadow offset by a quarter tile instead of a solid fill.
		if( puStory )  // dark drop shadow, partially transparent
		{
			g.setColor(0x7F000000);
			g.fillRect(x + (frameW>>2), y + (frameH>>2), boxW + (frameW * 3/2), boxH + (frameH * 3/2) );
		} else {  // background fill
			g.setColor(colBack);
			g.fillRect(x + frameW, y + frameH, boxW, boxH );
		}

		int x1 = x;  // box corner X
		int y1 = y;  // box corner Y

		// draw corners
		popup.draw( g, x, y, 0, 0 );

		// draw horizontal frame
		g.setClip(0, 0, x1 + w - frameW, App.canvas_height );
		for( int c = 0; c < w - (frameW << 1); c += frameW )
		{
			popup.draw( g, x + frameW + c, y, 1, 0 );
		}

		g.setClip(0, 0, App.canvas_width, App.canvas_height );
		popup.draw( g, x + w - frameW, y, 2, 0 );  // top-right

		// draw vertical frame
		g.setClip(0, 0, App.canvas_width, y + h - frameH );
		for( int c = y1 + frameH; c < y1 + h - frameH; c += frameH )
		{
			popup.draw( g, x1, c, 7, 0 );
			popup.draw( g, x1 + w - frameW, c, 3, 0 );
		}

		// draw bottom frame
		y1 = y1 + h - frameH;
		g.setClip(0, 0, x1 + w - frameW, App.canvas_height );
		popup.draw( g, x1, y1, 6, 0 );
		for( int c = 0; c < w - (frameW << 1); c += frameW ) popup.draw( g, x1 + frameW + c, y1, 5, 0 );

		g.setClip(0, 0, App.canvas_width, App.canvas_height );
		popup.draw( g, x1 + w - frameW, y1, 4, 0 );  // bottom-right
	} // end DrawPopupBox()


	private static void DrawStat(javax.microedition.lcdui.Graphics g, int yc, int textId, int amt, int mult)
	{
		// generic function for drawing score info in correct columns
		int tot = amt;
		BoxFont font = Gfx.hfont[2];
		if( mult == 0 )
		{
			font = Gfx.hfont[0];
		}
		else
		{
			tot *= mult;
		}

	    short gap = Gfx.size_data[1];
	    font.drawString(g, App.dictionary(textId), x1, yc, 0 );

		if( mult > 0 )
		{
		    font.drawString(g, mult + " x", x2, yc, javax.microedition.lcdui.Graphics.RIGHT );
		    font.drawString(g, amt + " =", x3, yc, javax.microedition.lcdui.Graphics.RIGHT );
		}
	    font.drawString(g, FormatNumber(tot), x4, yc, javax.microedition.lcdui.Graphics.RIGHT );
	}  // end DrawStat()

	private static void DrawStoryScreen(javax.microedition.lcdui.Graphics g)
	{
		// The story image is right-aligned at the top, then image 114 is tiled over the whole
		// screen on top of it.
		if( Gfx.IsLoaded( storyGfx ) )
		{
			Gfx.image[storyGfx].draw(g, canvas_width, 0, javax.microedition.lcdui.Graphics.RIGHT );
		}

	    if( Gfx.IsLoaded( 114 ) )
		{
	    	int w = Gfx.image[114].getWidth();
			int h = Gfx.image[114].getHeight();

			for (int y = 0; y < canvas_height; y += h)
				for (int x = 0; x < canvas_width; x += w)
					Gfx.image[114].draw(g, x, y, 0);
		}
	} // end DrawStoryScreen()

	public static void DrawTextScreen(javax.microedition.lcdui.Graphics g)
	{
		// Line y positions in vTarget are relative to the text top; subtracting helpPos scrolls
		// them, and drawing is clipped to the text window.
		int yc = -helpPos;
		byte[] bText;

	    int xTxt = canvas_width - textWidth >> 1;
		g.setClip(0, yTextStart, canvas_width, yTextLen );

		int size = vMenuText.size();

		for( int c = 0; c < vMenuText.size(); c++ )
		{
			int vt = vTarget.elementAt(c);
			int lyy = (vt & 0x0FFFFF) + yc;
			// Lines are stored in increasing y order, so the first one at or past the window
			// bottom ends the loop.
			if( lyy >= yTextLen )
			{
                break;
			}
			// Lines more than half a line above the window are skipped; partly visible ones are
			// drawn and clipped.
			if (lyy > -(textHgt>>1))		// don't draw off-screen text
			{
				int fontu;
				if( (vt & ITEMFLAG_LARGEFONT) != 0 )
					fontu = 0;
				else
					fontu = 2;

				bText = vMenuText.elementAt(c);

				if( (vt & ITEMFLAG_CENTERED) != 0 )
				{
					Gfx.hfont[fontu].drawTextLine(g, bText, canvas_midx, lyy + yTextStart, javax.microedition.lcdui.Graphics.HCENTER, null, 0, 0 );
				}
				else
					Gfx.hfont[fontu].drawTextLine(g, bText, xTxt, lyy + yTextStart, 0, null, 0, 0 );
			}
		} // end for
		g.setClip(0, 0, canvas_width, canvas_height );

		// The scroll bar appears only when the total height exceeds the window: with window 300,
		// total 900 and helpPos 300, the bar is 286 pixels tall and the thumb is 95 at offset 95.
		if( textYpos > yTextLen )	// text covers more than can be seen.  Need "drag me" bar
		{
			int hmul = yTextLen - 14;
			int pos = ((hmul * helpPos) / textYpos) ;
			int siz = ((hmul * yTextLen) / textYpos);

			g.setColor((helpAlpha<<24) | 0xFFFFFF);
			g.drawRect( xTxt - 8, yTextStart + 6, 5, hmul);
			g.fillRect( xTxt - 7, yTextStart + 7 + pos, 3, siz);
			g.setColor(0, 0, 0);
			Gfx.hfont[2].drawString( g, App.dictionary(298), canvas_midx, canvas_height, javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.BOTTOM);
		}
	} // end DrawTextScreen()

	public static void DrawTitle(javax.microedition.lcdui.Graphics g)
	{
		// menu_Bar 0 means the screen has no title bar, and the title word is not drawn either.
		if (menu_Bar == 0)
			return;

		BoxImage bar = Gfx.image[menu_Bar];
		int bw = bar.getElementWidth(0);
		int bh = bar.getElementHeight(0);
		int wid = canvas_size * 3 / 4;
		// The bar is as many whole tiles as fit in 3/4 of canvas_size, centred, with end elements
		// 0 and 2 and middle element 1.
		wid = wid / bw;
		int offset = ((canvas_width - (wid*bw)) >> 1);
		for (int i=0; i < wid; i++)
		{
			int ii = 1;
			if (i == 0)
				ii = 0;
			else if (i == wid-1) ii = 2;
			bar.draw(g, (i*bw)+offset, bh, ii, 0 );
		}
		swTitle.setScale(384);
		// The title is scaled by 384 and bottom-anchored one and a half bar heights down, one bar
		// below the top.
		swTitle.setPosition(canvas_midx, bh/2+ bh, javax.microedition.lcdui.Graphics.HCENTER | javax.microedition.lcdui.Graphics.BOTTOM );
		swTitle.draw(g);

	} // end DrawTitle()

	public static String FormatNumber(int amt)
	{
		// Works on the magnitude and adds the sign at the end; 1234567 gives 1,234,567, 12345
		// gives 12,345 and -1500 gives -1,500.
		boolean neg = false;
		if (amt < 0)
		{
			amt = -amt;
			neg = true;
		}

		String result = "" + amt;
		int bLen = result.length();

		if( bLen > 6 ) result = result.substring(0, bLen - 6) + "," + result.substring(bLen - 6, bLen - 6 + 3) + "," + result.substring(bLen - 3, bLen - 3 + 3);
		else if( bLen > 3 ) result = result.substring(0, bLen - 3) + "," + result.substring(bLen - 3, bLen - 3 + 3);

		if (neg) result = "-" + result;
		return result;

	} // end FormatNumber()


	/**
	* Menu data initialisation; defaults are only set on the first call.
	*/
	public static void Init(int newMenuState)
	{
		// Vectors are recreated on each call, so text left from an earlier menu run is dropped.
		vMenuText = new Vector_ByteArray();
		vTarget = new Vector_Int();
		vMenuPos = new Vector_IntArray();

		menu_setSizes();

		if( bInitFirstTime )  // set defaults the first time only
		{
			remember = new int[REMEMBER_THESE];

			menuOptions = new int[NUM_OPTIONS];
			menuOptionText = new int[NUM_OPTIONS];
			menuOptionString = new byte[NUM_OPTIONS][];

			menuOptions[OPTION_SOUND] = App.soundFlag;
			menuOptions[OPTION_MUSIC] = App.musicFlag;
			menuOptions[OPTION_VOICE] = App.voiceFlag;

		    bInitFirstTime = false;
			// The first call always starts from MENUSTATE_INITIALISE whatever was asked, so the
			// language or main menu comes first.
			newMenuState = MENUSTATE_INITIALISE;
		}

		menuState = newMenuState;
		bInGame = false;
		// A negative menuCurrent makes menuSetState load the first screen's graphics at once
		// instead of fading.
		menuCurrent = -1;	// make sure that first call to InitMenu will work

		switch (menuState) {
		case MENUSTATE_INITIALISE:
			if( App.langSelect < 0 )	 // no language chosen?
			{
				menuSetState(MNU_LANGUAGE);
			}
			else
			{
				App.LoadLang( App.langSelect );
				menuSetState(MNU_MAIN);
			}
			break;

		// After leaving a game the stats screen appears if gShowStats is set, the demo exit in
		// demo mode, or else the main menu.
		case MENUSTATE_LOADING:
			if( gShowStats )
			{
				Snd.PlayMusic(10, true );
				menuSetState(MNU_GAME_STATS);
			} else if( Config.demomode ) {
				menuSetState(MNU_DEMO_EXIT);
			} else {
				menuSetState(MNU_MAIN);
				Snd.PlayMusic(11, true );
			}
			break;

		// Entered as the pause screen; bInGame stops option changes from playing sounds or menu
		// music.
		case MENUSTATE_GAME_POPUP:  // pause from game
			menuSetState(MNU_GAME_PAUSE);
			bInGame = true;
			break;
		}

	} // end menuInit()

	public static void InitAcheivementScroll()
	{
		int border = Gfx.size_data[1];
		int ww = Gfx.image[18].getWidth();
		int hh = Gfx.image[18].getHeight();
		achWid = ww + border;
		achHgt = hh + border;

		achX = 0;
		achSX = 0;
		// achMax is the offset of the last column: 10 entries make 4 columns, so it is 3 cell
		// widths.
		achMax = ((achieveDisplay.length + 2)/3 - 1) * achWid;
		// Achievements are drawn from a quarter of the height down and centred on achDrawX.
		achDrawY = border + (canvas_height / 4);
		achDrawX = canvas_midx;
		helpAlpha = haMin;
	}

	public static void InitCharSelect()
	{
		Snd.AnncVoice(5);	// select character

		sel_NextChar = sel_Char;
		sel_changeTimer = 0;
		Button.SetDefaultStyle(16, 8, 0);
		Button.SetCursorImage( 34 );

		int bx = Gfx.image[selectIcon[0]].getWidth();
		int by = Gfx.image[selectIcon[0]].getHeight();

		int cx = canvas_width;
		if( Gfx.IsLoaded( 59 ) ) cx = Gfx.image[59].getWidth();

		int barW = Gfx.image[29].getWidth();
		int barH = Gfx.image[29].getHeight();
		int titleH = Gfx.image[28].getHeight();
		int h2 = (by >> 1);
		int gap;	// spacing between selector icons
		int lx, ly;

		if (Config.IS_LANDSCAPE )	// LANDSCAPE
		{
			// Landscape: icons sit in two columns left of centre, odd indices and index 6 in the
			// right column, moving down a row after each odd index.
			gap = ((canvas_height-(by*4) - h2) /6);

			sel_barX = gap<<1;
			sel_barY = gap;

			sel_charX = (cx + canvas_width) >> 1;
			sel_charY = sel_barY;
			sel_nameX = canvas_midx;
			sel_nameY = canvas_height / 3;
			sel_statX = (canvas_width - barW) >> 1;
			sel_statY = canvas_midy;
			sel_statH = (barH * 3) >> 1;

			lx = gap<<1;
			ly = sel_barY +  h2 + gap;	// h2=half selector icons size
			for (int i=0; i < 7; i++)
			{
				int posx = lx;
				if ((i&1)!=0 || i==6)
					posx = lx + bx + gap;

				// A locked character gets only its lock icon; the debug unlock-all flag shows
				// every icon.
				if (!gUnlocked[i] && !gDbgAllUnlocked)
					new Button( -1, lockIcon[i], ACTION_SELECT_PLAYER, posx, ly, 0 );
				else
					new Button( -1, selectIcon[i], ACTION_SELECT_PLAYER, posx, ly, 0, 4 );

				if ((i&1)!=0) ly+= by + gap;
			}
		}

		else	// PORTRAIT
		{
			sel_barX = (barH >> 1);
			sel_barY = (barH >> 1);

			sel_charY = sel_barY + titleH + (barH >> 1);
			sel_charX = canvas_width * 3/4;

			sel_statX = barH >> 1;
			sel_statY = canvas_height / 3;
			sel_statH = (barH * 3) >> 1;

			sel_nameX = canvas_width / 3;
			sel_nameY = (sel_statY + sel_barY + titleH) >> 1;

			// Portrait: a centred row of four icons, then three icons shifted half a step right so
			// they sit centred under the four.
			gap = bx / 6;	// padding
			lx = canvas_width -(bx * 4) - (gap*3);
			lx = lx >> 1;
			ly = canvas_height*2/3;
			for (int i=0; i < 7; i++)
			{
				int posx = lx + ((i&3) * (gap+bx));
				if (i >=4)
					posx += (gap+bx)>>1;
				if (!gUnlocked[i] && !gDbgAllUnlocked)
					new Button( -1, lockIcon[i], ACTION_SELECT_PLAYER, posx, ly, 0 );
				else
					new Button( -1, selectIcon[i], ACTION_SELECT_PLAYER, posx, ly, 0, 4 );
				if (i==3) ly+=by+gap;
			}
		}

		// keep stat bars and name clear of the selector icons
		int posDif = (((gap + gap + bx) << 1) - sel_statX);	// adjust positions right

		if( posDif > 0 )
		{
			sel_statX += posDif;
			sel_nameX += posDif;
		}

		sel_text[0] = Gfx.hfont[0].getFromString(App.dictionary(94).toUpperCase() );
		sel_text[2] = Gfx.hfont[0].getFromString(App.dictionary(95).toUpperCase() );
		sel_text[3] = Gfx.hfont[0].getFromString(App.dictionary(96).toUpperCase() );
		// Shows the character kept in sel_Char: zero after InitMainMenu, or the last choice when
		// returning from difficulty.
		SetSelectChar(sel_Char);
	}

	public static void InitMainMenu()
	{
		int logoImg = Config.IS_24BIT ? 39 : 36;
		if( Gfx.IsLoaded( logoImg ) )
		{
			tflW = Gfx.image[logoImg].getWidth();
			tflH = Gfx.image[logoImg].getHeight();
			if (Gfx.IsLoaded(41))
			{
				grpW = Gfx.image[41].getWidth();
				grpH = Gfx.image[41].getHeight();
			}
		}

		// set up positions of logo and menu icons, which depend on screen orientation
		if( Config.IS_LANDSCAPE )
		{
			// spinny
			spnX = canvas_midx;
			// The group image is centred on the spinner at a quarter of the height, and its top is
			// kept on screen.
			grpX = spnX - (grpW >> 1);

			int i = Config.IS_24BIT ? 40 : 37;
			spnW = Gfx.image[i].getWidth();

			spnY = canvas_height >> 2;
			grpY = spnY - (grpH >> 1);
			if( grpY < 0 ) grpY = 0;

			// logo
			int spac = Gfx.size_data[2];
			// Landscape: the logo sits in the lower third at a third of the spare width, and the
			// buttons align to the mirrored x.
			i = canvas_width - tflW - spac;
			if( i < 0 ) i = 0;  // trap error
		    tflX = i / 3;
			tflY = (canvas_height * 2 / 3) - (tflH >> 1);

			mmbX = canvas_width - tflX - (spac >> 1);
		}
		else	// PORTRAIT
		{
			// spinny
			spnX = canvas_midx;
			grpX = spnX - (grpW >> 1);
			spnY = canvas_height >> 2;
			grpY = spnY - (grpH >> 1);
			if( grpY < 0 ) grpY = 0;

			// Portrait: the logo is centred and vertically centred on the group image, with
			// buttons on the centre line.
			tflX = ((canvas_width - tflW) >> 1);
			tflY = spnY + (grpH >> 1) - (tflH >> 1);

			mmbX = canvas_midx;
		}

		if( Gfx.IsLoaded( 43 ) )
		 numFlames = Gfx.image[43].getElementCount();

		flameAnim = 0;

		// 999 keeps the eyes hidden until AnimateMainMenu picks its first frame.
		blink = 999;
		blinkCount = 100;

		sel_Char = 0;

		Button.SetDefaultStyle(5, 4, 0);
		animButton = new Button[4];
		// Buttons start canvas_size to the right; AnimateMainMenu slides them in. animButton[3]
		// stays null and entry 2 exists only in demo or buy-more builds.
		animButton[0] = new Button(20, 3, MNU_PLAY, mmbX + canvas_size, 0, 1 );
		animButton[1] = new Button(304, 3, MNU_HELP, mmbX + canvas_size, 0, 1 );
		if (Config.demomode || Config.buymore_menu)
		animButton[2] = new Button(Config.moregamestr, 3, ACTION_LAUNCH_URL, mmbX + canvas_size, 0, 1 );

		int y1 = Gfx.size_data[3];
		Button.SpreadVertical( canvas_height - (y1*3/2), (y1*3/2), 33 );
		Button.SetSelectableSize(Gfx.size_data[2], y1);

		// social icons
		int y2 = Gfx.image[20].getWidth();
		stbX =(y2)*3/4;
		// Social and tools multi-buttons start canvas_size left of stbX and slide in from the
		// left.
		socialButton = new MultiButton(20, new int[] { 24, ACTION_LAUNCH_FACEBOOK, 25, ACTION_LAUNCH_TWITTER }, stbX - canvas_size, y2 + stbX, 3);
		socialButton.SetAnimation(12, 12, y2, 1);

		toolsButton = new MultiButton(19, new int[] { 22, MNU_OPTIONS, 23, MNU_RANKING_SCORES, 21, MNU_ABOUT }, stbX - canvas_size, stbX, 3);
        toolsButton.SetAnimation(14, 14, y2, 1);

		menuAnimTime = 1000;
	} // end InitMainMenu()

	static void InitMenuText() {
		// Text window runs from a quarter (or half, if bTextAtBottom) of the height to 15/16; e.g.
		// height 480 and 20-pixel lines fit 16 lines between 120 and 450.
		int topY = canvas_height >> 2;
		if( bTextAtBottom ) topY = canvas_height >> 1;
	    int botY = canvas_height * 15/16;

		int h = botY - topY;
		numTextLines = vMenuText.size();
		h = h / textHgt;

		// Scrolling turns on only when the split lines outnumber the lines that fit; the window
		// shrinks to the lines shown.
		if( numTextLines > h )
				{
			bTextScrolls = true;
			textShow = h;
		} else {
			textShow = numTextLines;
		}

		yTextLen = textShow * textHgt;
		// Centres the window in the available band: 10 lines of 20 pixels start at 120 + (330 -
		// 200) / 2 = 185.
		yTextStart = topY + ((botY - topY - yTextLen) >> 1);

		textTop = 0;
		helpPos = 0;
		helpSpd = 0;
		helpAlpha = haMin;
	} // InitMenuText()

	public static void InitPopup(int msgId, int textId, int label1, int act1, int label2, int act2)
	{
		InitPopup( App.dictionary(msgId), textId, label1, act1, label2, act2);
	}

	public static void InitPopup(String message, int textId, int label1, int act1, int label2, int act2)
	{
		// activate popup box
		popupCol = 0xE843533D;

		// Width is 3/4 of canvas_size; height is recomputed below from the split line count.
		popupW = canvas_size * 3/4;
		popupH = popupW;

		ClearPopupText();

		// An empty message gives a popup with no title line.
		if( message.length() > 0 ) {
			popupTitle = Gfx.hfont[0].getFromString(message.toUpperCase() );
			puTitle = true;
		}

		textSplitLines( App.dictionary(textId), popupW, popupText, 0 );
		popupLineCount = lineCount;  // true line count return by textSplitLines()

		int yc = lineCount;
		if( puTitle ) yc += 2;  // allow blank line and separate title bar
	    // Height is one font line per text line plus one, plus two for a title: 5 lines with a
	    // title at 24 pixels gives 192.
	    yc = Gfx.hfont[0].getHeight() * (yc + 1);
	    popupH = yc;

	    // Buttons sit on the box's bottom edge at its left and right ends; an action of 0 or less
	    // gives no button on that side.
	    int dy = canvas_midy + (popupH >> 1);
		if( act1 > 0 )
		{
			Button.SetDefaultStyle(5, 97, 0);
			new Button(label1, 7, act1, canvas_midx - (popupW >> 1), dy, 0);
		}
		if( act2 > 0 )
		{
			Button.SetDefaultStyle(5, 98, 0);
			new Button(label2, 7, act2, canvas_midx + (popupW >> 1), dy, 8);
		}
		Button.SetButtonSize( Button.BUTTONFLAG_OVERLAY, Gfx.size_data[2]>>1, Gfx.size_data[3] );
		popupActive = true;

		return;
	}  // end InitPopup()

	public static void InitStoryText(int msgId)
	{
		popupCol = 0xE843533D;

		// Story text boxes are 3/8 of the screen wide and one line taller than the text; they have
		// no buttons.
		popupW = (canvas_width * 3/8);

		ClearPopupText();

		puStory = true;
		textSplitLines( App.dictionary(msgId), popupW, popupText, 0 );

		popupLineCount = lineCount;  // true line count return by textSplitLines()

		int yc = lineCount;
		popupH = Gfx.hfont[0].getHeight() * (yc + 1);

	    popupActive = true;
	} // end Initstory

	public static void InitTutorial(int msgId)
	{
		popupCol = 0xE843533D;

		// Tutorial height is the text lines plus image 17; a single button at the bottom centre
		// unpauses.
		popupW = (canvas_width * 5/8);
		popupH = popupW;

		ClearPopupText();

		puTutorial = true;
		textSplitLines( App.dictionary(msgId), popupW, popupText, 0 );

		popupLineCount = lineCount;  // true line count return by textSplitLines()

		int yc = lineCount;
	    yc = Gfx.hfont[0].getHeight() * (yc);
	    popupH = yc;
	    popupH += Gfx.image[17].getHeight();

	    Button.SetDefaultStyle(0, 33, 0);
	    int y1 = Gfx.size_data[1];
		new Button( -1, 11, ACTION_UNPAUSE, canvas_midx, canvas_height - y1, 33 );

		popupActive = true;

		return;
	}  // end InitTutorial


	public static void LoadCharacterSelect()
	{
		// Starts a fresh request list; locked characters need only their lock icon, unlocked ones
		// need icon, portrait and name image, and the rest are unloaded.
		Gfx.ClearRequestedGFX();
		Gfx.RequestGFX( 59 );
		Gfx.RequestGFX( 60 );
		for (int i=0; i < 7; i++)
		{
			if (!gUnlocked[i] && !gDbgAllUnlocked)
					Gfx.RequestGFX(lockIcon[i]);
			else {
				Gfx.RequestGFX(selectIcon[i]);
				Gfx.RequestGFX(selectImage[i]);
				Gfx.RequestGFX(80+i);
			}
		}
		Gfx.UnloadSurplusGFX();
	}

	/** ScreenChanged() called when canvas dimensions changed */
	public static void ScreenChanged(boolean mode)
	{
		// Sizes are recomputed only after the app has left GAMESTATE_INIT.
		if( App.game_state != App.GAMESTATE_INIT )
		{
			menu_setSizes();
		}
	}  // end ScreenChanged()

	/** SetBackGround(): Call during InitMenu() to select background for that menu */
	static void SetBackGround(int bgid, int barid, int r, int g, int b )
	{
		menu_BG = bgid;
		// Packs an opaque ARGB colour: (110, 56, 69) gives 0xFF6E3845.
		menu_Col = 0xFF000000 | (r << 16) | (g << 8) | b;
		menu_Bar = barid;
	}

	private static void SetSelectChar(int sel_Char)
	{
		// The parameter shadows the field, so the field is named through the class; the button
		// selection follows it.
		Menus.sel_Char = sel_Char;
		Button.SetSelection(sel_Char);

		// Loads the name (73 + index) and the two special names (80 + 2×index and the next one),
		// and sets the background to the character's colour.
		sel_text[1] = Gfx.hfont[0].getFromString(App.dictionary(73 + sel_Char).toUpperCase());
		sel_text[4] = Gfx.hfont[0].getFromString(App.dictionary(80 + (sel_Char<<1)).toUpperCase());
		sel_text[5] = Gfx.hfont[0].getFromString(App.dictionary(81 + (sel_Char<<1)).toUpperCase());
		menu_Col = 0xFF000000 | (selectColours[sel_Char * 3] << 16) | (selectColours[(sel_Char * 3) + 1] << 8) | selectColours[(sel_Char * 3) + 2];
	} // end setSelectChar()

	public static void UpdateAcheivementScroll()
	{
		// scroll to next column (or not, if already there.. crudely)
		boolean bounce = true;
		// A drag starts only with a touch inside the three-row band and lasts while the pointer
		// stays down.
		if (!achDrag)
		{
			if (App.pointTouched(0, achDrawY, canvas_width, achDrawY + (achHgt * 3)))
			{
				achDrag = true;
			}
		} else {
			achDrag = App.bPtrTouching;
		}
		if (achDrag)
		{
			// While dragging, the speed is averaged with the finger's movement and the pointer
			// motion is consumed.
			achSX = (achSX - App.movedX) >> 1;
			App.movedX = 0;
			App.movedY = 0;
		} else {
			// slowdown
			if (achSX > 0)
			{
				achSX-=3;
				if (achSX < 0) achSX = 0;
			} else
			if (achSX < 0)
			{
				achSX+=3;
				if (achSX > 0)achSX=0;
			}
			// Released: speed loses 3 per update, and the nearest column start pulls by half the
			// distance, at most 4 per update; e.g. cell 100 and achX 130 snap toward 100 at -4.
			int bx = achX + (achWid>>1);
			int am = (bx / achWid) * achWid;
			// calculate position to move to
			int a = am - achX;
			if (a > 0)
			{
				a+=1;
				a = a/2;
				if (a < 4)
					achSX += a;
				else achSX+=4;
			} else
			if (a < 0)
			{
				a-=1;
				a = a/2;
				if (a > -4)
					achSX += a;
				else achSX-=4;
			}
			bounce = false;
		}
		if (achSX != 0)
		{
			achX += achSX;
			// Hitting either end bounces at half speed after release, but stops dead while
			// dragging.
			if (achX < 0)
			{
				achX = 0;
				if (!bounce) achSX = -(achSX >> 1);
				else
				achSX = 0;
			}
			if (achX > achMax)
			{
				achX = achMax;
				if (!bounce) achSX = -(achSX >> 1);
				else
					achSX = 0;
			}
		}
		if (achSX != 0)
		{
			helpAlpha+=32;
			if (helpAlpha > haMax) helpAlpha = haMax;
		} else {
			helpAlpha-=haStep;
			if (helpAlpha < haMin) helpAlpha = haMin;
		}
	}

	public static void UpdateCharSelect()
	{
		// With a pointer only a character tap changes the choice; with keys the selection is read
		// every update.
		int test = Button.UpdateButtons();
		if (test == ACTION_SELECT_PLAYER || !Config.USE_POINTER)
		{
			int sel = Button.GetSelection();

			// grab change target, if something different
			if( sel != sel_NextChar )
			{
				sel_NextChar = sel;
				sel_changeTimer = 1;
				sel_r1 = selectColours[sel_Char * 3];
				sel_g1 = selectColours[(sel_Char * 3) + 1];
				sel_b1 = selectColours[(sel_Char * 3) + 2];

				sel_r2 = selectColours[(sel) * 3];
				sel_g2 = selectColours[(sel * 3) + 1];
				sel_b2 = selectColours[(sel * 3) + 2];
			}
			// Picking a character is handled here, so it is cleared to avoid treating it as a menu
			// change.
			if (test == ACTION_SELECT_PLAYER) test = 0;
		}
		if (test > 0)
			menuSetState(test);

		if( sel_changeTimer > 0 )
		{
			sel_changeTimer += gCurFrameTime;
			// At the halfway point the shown character switches and their voice plays; the check
			// also stops it repeating.
			if( sel_changeTimer >= SELECT_CHANGE_TIME && sel_Char != sel_NextChar )  // flip CHAR gfx half way through the change
			{
				SetSelectChar(sel_NextChar);
				Snd.PlayerVoice(sel_NextChar, 42);
			}

			// After two halves the timer stops and the target colour is set exactly.
			if( sel_changeTimer >= SELECT_CHANGE_TIME * 2 )
			{
				sel_changeTimer = 0;
				menu_Col = 0xFF000000 | (sel_r2 << 16) | (sel_g2 << 8) | sel_b2;
			} else {
				if( sel_changeTimer >= SELECT_CHANGE_TIME ) {
					sel_changeDist = App.CalcAnimPos(0, 256, sel_changeTimer - SELECT_CHANGE_TIME, SELECT_CHANGE_TIME, 18);
				} else {
					sel_changeDist = App.CalcAnimPos(0, 256, sel_changeTimer, SELECT_CHANGE_TIME, 2);
				}

				// Each colour channel blends from the old to the new value over the full 400 ms.
				menu_Col = 0xFF000000 |
				(App.CalcAnimPos(sel_r1, sel_r2, sel_changeTimer, SELECT_CHANGE_TIME * 2, 1) << 16) |
				(App.CalcAnimPos(sel_g1, sel_g2, sel_changeTimer, SELECT_CHANGE_TIME * 2, 1) << 8) |
				(App.CalcAnimPos(sel_b1, sel_b2, sel_changeTimer, SELECT_CHANGE_TIME * 2, 1));
			}

		} else sel_changeDist = 0;
	}

	/** Called for certain menu options to set appropriate values,
	 * mostly for sound, music, voice and debug settings.
	 * This method is reserved for options that set global data
	 */
	static void UpdateOption(int option, boolean persistent)
	{
		boolean saveNow = true;
		// Non-zero is on for the debug flags; sound, music and voice copy the value as a byte.
		boolean booleanSet = (menuOptions[option] != 0);
		int intSet = menuOptions[option];
		switch( option )
		{
			case OPTION_SOUND:
				// App flags change and settings are saved only if the value differs and persistent
				// is true.
				if( App.soundFlag != (byte)intSet ) {
					App.soundFlag = (byte)intSet;
					if( intSet > 0 && !bInGame ) Snd.PlaySFX( 30 );
				} else saveNow = false;
				break;

			case OPTION_MUSIC:
				if( App.musicFlag != (byte)intSet ) {
					App.musicFlag = (byte)intSet;
					if( intSet > 0 )
					{
						// Music starts only outside a game when turned on, and stops at once when
						// turned off.
						if( !bInGame ) Snd.PlayMusic( 10, true );
					} else Snd.StopMusic();
				} else saveNow = false;
				break;

			case OPTION_VOICE:
				if( App.voiceFlag != (byte)intSet ) {
					App.voiceFlag = (byte)intSet;
					if( intSet > 0 && !bInGame ) Snd.AnncVoice(0);
				} else saveNow = false;
				break;
				// debug settings, not saved:
			case OPTION_DEBUG_1:
				gDbgFastMatches = booleanSet;
				saveNow = false;
				break;
			case OPTION_DEBUG_2:
				gDbgLowHealth = booleanSet;
				saveNow = false;
				break;
			case OPTION_DEBUG_3:
				gDbgHighDamage = booleanSet;
				saveNow = false;
				break;
			case OPTION_DEBUG_4:
				gDbgAllUnlocked = booleanSet;
				saveNow = false;
				break;
			case OPTION_DEBUG_5:
				gDbgUnlockSpecials = booleanSet;
				saveNow = false;
				break;

			default:
				saveNow = false;
				break;
		}

		if (saveNow && persistent) App.SD_SaveGeneral();
	} // end UpdateOption();

	static void UpdateTextScroll()
	{
		// check drag on text area
		boolean bounce = true;
		int textX = canvas_width - textWidth >> 1;
		if (!helpDrag)
		{
			// Dragging starts only inside the text window and ends when the pointer lifts.
			if (App.pointTouched( textX, yTextStart, textX+textWidth, yTextStart + yTextLen))
			{
				helpDrag = true;
			}
		} else {
			helpDrag = App.bPtrTouching;
		}
		if (helpDrag)
		{
			// While dragging, speed is averaged with the vertical finger movement, which is then
			// consumed.
			helpSpd = (helpSpd - App.movedY)>> 1;
			App.movedX = 0;
			App.movedY = 0;
		} else {
			// slowdown
			if (helpSpd > 0)
			{
				helpSpd-=2;
				if (helpSpd < 0) helpSpd = 0;
			} else
			if (helpSpd < 0)
			{
				helpSpd+=2;
				if (helpSpd > 0)helpSpd=0;
			}
			bounce = false;
		}

		if (helpSpd != 0)
		{
			helpPos += helpSpd;
			// Position stays within 0 to total height minus window height, bouncing at half speed
			// after release.
			if (helpPos > textYpos-yTextLen)
			{
				helpPos = textYpos-yTextLen;
				if (!bounce)
					helpSpd = -(helpSpd>>1);
				else
					helpSpd = 0;
			}
			if (helpPos < 0 )
			{
				helpPos = 0;
				if (!bounce)
					helpSpd = -(helpSpd>>1);
				else
					helpSpd = 0;
			}
		}
		if (helpSpd != 0)
		{
			helpAlpha+=32;
			if (helpAlpha > haMax) helpAlpha = haMax;
		} else {
			helpAlpha-=haStep;
			if (helpAlpha < haMin) helpAlpha = haMin;
		}
	} // end UpdateTextScroll()

	/** VS_Draw: If VS graphics are loaded, draw the
	 *  versus screen for the current slide position
	 */
	public static void VS_Draw(javax.microedition.lcdui.Graphics g)
	{
		if (!vsLoaded) return;

		// ba is vsSlide scaled to the larger screen side: 1024 gives vsSize, 0 gives 0. With
		// 800×480 and slide 512, ba is 400, dxp -160 and dyp 360.
		int ba = (vsSlide * vsSize) >> 10;
		int dxp = vsTwist - (ba>>1);	// character X, Y shift
		int dyp =  - vsTwist + ba;

		short gap = Gfx.size_data[13];
		// Opponent half goes down-right; without its image a red triangle is filled whose right
		// edge stays fixed as rows widen downward.
		if (Gfx.IsLoaded(88))	// opposite collumb
		{
			Gfx.image[88].draw(g, canvas_midx + dxp, canvas_midy + dyp, javax.microedition.lcdui.Graphics.VCENTER | javax.microedition.lcdui.Graphics.HCENTER );
			VS_Draw_5x5(g, 88, canvas_midx + dxp, canvas_midy + dyp, vsmap_oppo);
		} else
		{
			g.setColor(184, 46, 27);
			int xc = canvas_midx + dxp + (gap>>1);
			int yc = canvas_midy + dyp - (gap>>1);
			int wid = 1;
			while (yc < canvas_height)
			{
				g.fillRect(xc, yc, wid, 1);
				xc-=1;
				yc+=1;
				wid+=1;
			}
		}

		// Player half goes up-left; without its image a blue triangle widens upward from a fixed
		// left edge.
		if (Gfx.IsLoaded(87))	// player avatar
		{
			VS_Draw_5x5(g, 87, canvas_midx - dxp, canvas_midy - dyp, vsmap_plyr );
		} else
		{
			g.setColor(1, 70, 229);
			int xc = canvas_midx - dxp - (gap>>1);
			int yc = canvas_midy - dyp + (gap>>1);
			int wid = 1;
			while (yc >= 0)
			{
				g.fillRect(xc, yc, wid, 1);
				yc-=1;
				wid+=1;
			}
		}

		Gfx.image[vsTop].draw(g, canvas_midx - dxp, canvas_midy - dyp, javax.microedition.lcdui.Graphics.VCENTER | javax.microedition.lcdui.Graphics.HCENTER );
		// diagonal bar
		int stripx = Gfx.image[90].getWidth();
		int stripy = Gfx.image[90].getHeight();
		int stripx2 = canvas_midx - dxp - (gap>>1);
		int stripy2 = canvas_midy - dyp + ((gap - stripx - stripy)>>1);
		// The bar tiles image 90 at 45 degrees, stepping right and up by its width until it leaves
		// the screen.
		while (stripx2 < canvas_width && stripy2 >= -stripy)
		{
			Gfx.image[90].draw(g, stripx2, stripy2, 0 );
			stripx2+=stripx;
			stripy2-=stripx;
		}

		Gfx.image[vsBottom].draw(g, canvas_midx + dxp, canvas_midy + dyp, javax.microedition.lcdui.Graphics.VCENTER | javax.microedition.lcdui.Graphics.HCENTER );

		// The VS image fades in as the halves close: slide 256 gives alpha 127, slide 0 gives 255.
		if (vsShowVS && vsSlide < 512)
		{
			int alpha = (511-vsSlide)>>1;
			g.setColor(alpha << 24 );
			Gfx.image[89].draw(g, canvas_midx, canvas_midy, javax.microedition.lcdui.Graphics.VCENTER | javax.microedition.lcdui.Graphics.HCENTER );
			g.setColor(0, 0, 0);
		}

		int bg = Gfx.size_data[1];

		// The two labels slide out to the top-left and bottom-right as ba grows.
		Gfx.hfont[0].drawString(g, App.dictionary(97), bg + (ba>>1), bg - ba, 0 );
		Gfx.hfont[0].drawString(g, App.dictionary(98), canvas_width - bg - (ba>>1), canvas_height - bg + ba, javax.microedition.lcdui.Graphics.RIGHT | javax.microedition.lcdui.Graphics.BOTTOM);

	}

	private static void VS_Draw_5x5(javax.microedition.lcdui.Graphics g, int imgid, int cx, int cy, int[] vsmap)
	{
		BoxImage gfx = Gfx.image[imgid];
		int wid = gfx.getElementWidth(0);
		int hgt = gfx.getElementHeight(0);

		// Draws a 6-by-6 grid of equal elements centred on (cx, cy), taking each frame from vsmap
		// in row order.
		cx = cx - (((wid*6))>>1);
		cy = cy - (((hgt*6))>>1);

		for (int b=0; b < 6; b++)
		{
			for (int a=0; a < 6; a++)
			{
				int frame = vsmap[(b*6) + a];
				if (frame >= 0)
					gfx.draw(g, cx + (a*wid), cy + (b * hgt), frame, 0);
			}
		}
	}

	public static void VS_Load()
	{
		vsTop = gPlayerType1 + 91;
		Gfx.LoadGFX( vsTop );

		// The bottom half shows the mini-game's own image, or the opponent's in a normal match.
		if (gGameType == GAME_DUMMYDIST)
			vsBottom = 105;
		else if (gGameType == GAME_STATUEBASH)
			vsBottom = 106;
		else
			vsBottom = gPlayerType2 + 98;
		Gfx.LoadGFX( vsBottom );
		Gfx.LoadGFX( 90 );
		Gfx.LoadGFX( 89 );		// vs text image

		// Starts fully apart; VS_Update closes the halves when showVS is true.
		vsSlide = 1024;	// go down to zero
		vsTwist = (canvas_width - canvas_height)>>3;
		vsSize = canvas_width;
		if (vsSize < canvas_height)
			vsSize = canvas_height;
		vsLoaded = true;
		vsShowVS = false;
	}

	public static void VS_Unload()
	{
		Gfx.UnloadGfx( 87 );
		Gfx.UnloadGfx( 88 );
		Gfx.UnloadGfx( 89 );
		Gfx.UnloadGfx( 90 );
		Gfx.UnloadGfx( vsTop );
		Gfx.UnloadGfx( vsBottom );
		vsLoaded = false;
	}

	public static boolean VS_Update(boolean showVS)
	{
		if (!vsLoaded)
			return false;
		// Frame step is capped at 200 ms so a long frame cannot jump the slide.
		int step = 200;	// shifting time
		if (gCurFrameTime < 200)
			step = gCurFrameTime;
		vsShowVS = showVS;
		if (showVS)
		{
			// Closing is linear and returns true on reaching 0.
			vsSlide -= step;
			if (vsSlide <= 0)
				{
				vsSlide = 0;
				return true;
			}
		} else
		{
			// Opening speeds up as the halves part: a 20 ms step adds 20 at 0 and 40 at 512;
			// returns true at 1024.
			vsSlide += (step * (512+vsSlide) ) >> 9;
			if (vsSlide >= 1024)
			{
				vsSlide = 1024;
				return true;
			}
		}
		return false;	// still moving
	}

	/** convertString() searches the input String for instances of
	 * 'from' and replaces them with instances of the 'to' String
	 */
	static String convertString(String from, String to, String from_string)
	{
		// Replaces every match; searching resumes after the inserted text, so a replacement
		// containing the target is not rescanned: "ab" with "a" to "aa" gives "aab".
		int find_id = from_string.indexOf(from);
		while( find_id >= 0 )
		{
			from_string = from_string.substring(0, find_id) + to + from_string.substring(find_id + from.length());
			find_id = from_string.indexOf(from, find_id + to.length());
		}
		return from_string;
	}

	/**
	 * Draws only when the image is loaded; the last argument goes to BoxImage's four-argument
	 * draw, which callers here use for anchor flags.
	 */
	public static void draw(javax.microedition.lcdui.Graphics g, int gfxId, int x, int y, int index)
	{
		if( Gfx.IsLoaded( gfxId ) ) {
			   Gfx.image[gfxId].draw(g, x, y, index );
		}
	}

	public static void draw(javax.microedition.lcdui.Graphics g, int gfxId, int x, int y, int index, int anchor)
	{
		if( Gfx.IsLoaded( gfxId ) ) {
			Gfx.image[gfxId].draw(g, x, y, index, anchor);
		}
	}

	private static int getOffset(int i)
	{
		// Progress is menuAnimTime minus 300 plus 32 per index, clamped 0 to 256: at 1000 every
		// offset is full, and button 0 reaches 0 when the time falls to 300.
		int l = (menuAnimTime - 300 + (i*32));
		if (l < 0) l = 0;
		int st = 256;
		if (l > st) l = st;
		return App.CalcAnimPos(0, canvas_size, l, st, 2);
	}

	private static String getRankScore( int dif, int num)
	{
		// Each difficulty has ten slots; rank 1 is read from the last slot, so difficulty 1 rank 1
		// is index 19. Zero shows as blank.
		int v = gHiscores[(dif*10)+9-num];
		if (v == 0)
			return "";
		return FormatNumber( v );
	} // end getRankScore()

	/**
	 * User-initiated menu state change due to softkey or screen option selection
	 * State changes take place immediately, no fade effect.
	 */
	static void menuChangeState(int newState)
	{
		int music;
		int xc;
		int y1;

		App.dbkeys = 0;

		// Read before the old buttons are cleared, so actions can use the selection made on the
		// previous screen.
		int opt = Button.GetSelection();

		if (newState <= LAST_MNU_ID)
		{
			// Only screen IDs clear the old screen; actions keep it and return early.
			menuClear();
			Menus.menuCurrent = newState;
		}
		switch (newState)
		{
			case MNU_MAIN:
				// The main-menu request during pause shows the pause menu instead.
				if (menuState == MENUSTATE_GAME_POPUP)
				{
					menuSetState(MNU_GAME_PAUSE);
					return;
				}
				if (!gCareerStarted)	// user not current
					InitializeNewCareer( "user", 1);
				music = 11;
				SetBackGround( BG_LOGOS, 0, 1, 59, 64 );
				InitMainMenu();

				setLeftButton(11, 0);
				break;

			case MNU_PLAY:
				SetBackGround( BG_SELECT, 0, 64, 64, 160 );

				Button.SetDefaultStyle(5, 4, 0);
				xc = canvas_midx;
				new Button( 21, 3, ACTION_STANDARD_GAME, xc, 0, 1 );
				// The instant-play button leads to the QA chooser when QA is enabled.
				int starti = Config.qa_enabled ? MNU_CHOOSE_ALL : ACTION_START_INSTANT;
				new Button( 22, 3, starti, xc, 0, 1 );
				new Button( 23, 3, MNU_MINIGAMES, xc, 0, 1 );
				y1 = Gfx.size_data[3];
				Button.SpreadVertical( canvas_midy, y1<<1, 3 );
				Button.SetSelectableSize(Gfx.size_data[2], y1);

				setLeftButton(11, 0);
				setRightButton(9, MNU_MAIN);
				music = 10;
				break;

			case MNU_CHARACTER:
				SetBackGround( BG_SELECT, 0, 168, 121, 255 );
				InitCharSelect();
				setLeftButton(11, MNU_DIFFICULTY);
				setRightButton(9, MNU_MAIN);
				music = 10;
				break;

			case MNU_DIFFICULTY:
				SetBackGround( BG_SELECT, 0, 255, 0, 0 );

				Button.SetDefaultStyle(5, 4, 0);
				xc = canvas_midx;
				animButton = new Button[4];

				animButton[0] = new Button(25, 7, ACTION_DIFFICULTY_EASY, xc, 0, 3 );
				animButton[1] = new Button(26, 7, ACTION_DIFFICULTY_MEDIUM, xc, 0, 3 );
				animButton[2] = new Button(27, 7, ACTION_DIFFICULTY_HARD, xc, 0, 3 );
				animButton[3] = new Button(28, 7, ACTION_DIFFICULTY_EXPERT, xc, 0, 3 );
				y1 = Gfx.size_data[3];
				Button.SpreadVertical( canvas_midy, y1<<1, 3 );
				Button.SetSelectableSize(Gfx.size_data[2], y1);

				setLeftButton(11, 0);
				setRightButton(9, MNU_CHARACTER);
				// set the difficulty stars
				int star1 = 0;
				int star2 = 0;
				int star3 = 0;
				int star4 = 0;
				// Each difficulty's stars come from three achievements; later ones overwrite
				// earlier ones, so earning 55 but not 56 gives 2 stars even without 54.
				if (gGameType == GAME_DUMMYDIST)
				{
					if (GetAchievement(54)) star1 = 1;
					if (GetAchievement(55)) star1 = 2;
					if (GetAchievement(56)) star1 = 3;
					if (GetAchievement(57)) star2 = 1;
					if (GetAchievement(58)) star2 = 2;
					if (GetAchievement(59)) star2 = 3;
					if (GetAchievement(60)) star3 = 1;
					if (GetAchievement(61)) star3 = 2;
					if (GetAchievement(62)) star3 = 3;
					if (GetAchievement(63)) star4 = 1;
					if (GetAchievement(64)) star4 = 2;
					if (GetAchievement(65)) star4 = 3;
				} else
				if (gGameType == GAME_STATUEBASH)
				{
					if (GetAchievement(66)) star1 = 1;
					if (GetAchievement(67)) star1 = 2;
					if (GetAchievement(68)) star1 = 3;
					if (GetAchievement(69)) star2 = 1;
					if (GetAchievement(70)) star2 = 2;
					if (GetAchievement(71)) star2 = 3;
					if (GetAchievement(72)) star3 = 1;
					if (GetAchievement(73)) star3 = 2;
					if (GetAchievement(74)) star3 = 3;
					if (GetAchievement(75)) star4 = 1;
					if (GetAchievement(76)) star4 = 2;
					if (GetAchievement(77)) star4 = 3;
				}
				difStars[0] = star1;
				difStars[1] = star2;
				difStars[2] = star3;
				difStars[3] = star4;
				music = 10;
				break;

			case MNU_MINIGAMES:
				SetBackGround( BG_SELECT, 0, 0, 0, 255 );

				Button.SetDefaultStyle(32, 4, 0);

				xc = canvas_midx;
				y1 = Gfx.image[57].getHeight();
				int y2 = y1>>3;
				new Button(112, 57, ACTION_DUMMY_DISTANCE, xc, App.canvas_midy - y1 - y2, 1 );
				new Button(113, 58, ACTION_STATUE_BASH, xc, App.canvas_midy + y2, 1 );

				setRightButton(9, MNU_MAIN);
				music = 10;
				break;

			case MNU_CHOOSE_ALL:
				SetBackGround( BG_SELECT, 0, 120, 240, 240 );
				Button.SetDefaultStyle(5, 16, 0);
				xc = canvas_midx;

				new Button( 73, 7, OPTION_PLAYER_1, xc, 0, 1 );
				new Button( 73, 7, OPTION_PLAYER_2, xc, 0, 1 );
				new Button( 102, 3, OPTION_STAGE, xc, 0, 1 );
				y1 = Gfx.size_data[3];
				Button.SpreadVertical( canvas_midy, y1<<1, 3 );
				Button.SetSelectableSize(Gfx.size_data[2], y1);

				setLeftButton(11, ACTION_START_INSTANT);
				setRightButton(9, MNU_MAIN);
				music = 10;
				break;

			case MNU_RANKING_SCORES:
				SetBackGround( BG_RANKING, 27, 110, 56, 69 );
				setMenuTitle(24);
				Button.SetDefaultStyle(5, 12, 0);
				int bw = canvas_size / 4;
				int bg = Gfx.size_data[1];
				// Four tabs of bw width and bg gaps, centred: the first starts 2 tab widths and
				// 1.5 gaps left of centre. Their action 0 only changes the selection.
				int bx = canvas_midx - bw * 2 - bg * 3 / 2;
				int bstep = bw + bg;
				int by = canvas_size / 4;
				new Button( 25, 7, 0, bx, by, 2 );
				bx += bstep;
				new Button( 26, 7, 0, bx, by, 2 );
				bx += bstep;
				new Button( 27, 7, 0, bx, by, 2 );
				new Button( 28, 7, 0, bx + bstep, by, 2 );
				Button.SetSelectableSize(bw, Gfx.size_data[3]);
				Button.SetSelection(gDifficulty);
				beltGfx = GetBelt() + 46;
				Gfx.LoadGFX(beltGfx);
				setLeftButton(13, MNU_RANKING_ACHIEVES);
				setRightButton(9, MNU_MAIN);
				music = 10;
				break;

			case MNU_GAME_PAUSE:
				SetBackGround( BG_NONE, 0, 0, 0, 0  );
				Button.SetDefaultStyle(5, 4, 0);

				xc = canvas_midx;
				new Button( 5, 3, ACTION_RESUME_GAME, xc, 0, 1 );
				new Button( 43, 3,  ACTION_LEAVE_GAME, xc, 0, 1 );
				new Button( 6, 3, ACTION_RESTART_GAME, xc, 0, 1 );
				if (Config.qa_enabled)
					new Button( "DEBUG", 7, MNU_DEBUG, xc, 0, 1 );
				y1 = Gfx.size_data[3];
				Button.SpreadVertical( canvas_midy, y1*3/2, 3 );
				Button.SetSelectableSize(Gfx.size_data[2], y1);
				setLeftButton(11, 0);
				music = 10;
				break;

			case MNU_OPTIONS:
				SetBackGround( BG_OPTION, 26, 0, 0, 0 );
				setMenuTitle(31);
				xc = canvas_midx;
				Button.SetDefaultStyle(5, 20, 0);
				new Button( 47, 3, OPTION_SOUND, xc, 0, 1 );
				new Button( 45, 3, OPTION_MUSIC, xc, 0, 1 );
				new Button( 301, 3, OPTION_VOICE, xc, 0, 1 );
				Button.SetDefaultStyle(5, 4, 0);
				new Button( 33, 7, POPUP_RESET_GAME, xc, 0, 1 );
				y1 = Gfx.size_data[3];
				Button.SpreadVertical( canvas_midy, y1*3/2, 3 );
				Button.SetSelectableSize(Gfx.size_data[2], y1);
				setRightButton(9, MNU_MAIN);
				setLeftButton(10, 0);
				music = 10;
				break;

			case MNU_HELP:
				SetBackGround( BG_BOOKPAGE, 27, 0, 0, 255 );
				setMenuTitle(304);

				Button.SetDefaultStyle(5, 4, 0);
				xc = canvas_midx;
				new Button( 305, 3, MNU_HELP_0, xc, 0, 1 );
				new Button( 306, 3, MNU_HELP_1, xc, 0, 1 );
				new Button( 307, 3, MNU_HELP_2, xc, 0, 1 );
				y1 = Gfx.size_data[3];
				Button.SpreadVertical( canvas_midy, y1<<1, 3 );
				Button.SetSelectableSize(Gfx.size_data[2], y1);

				setRightButton(9, MNU_MAIN);
				setLeftButton(10, 0);
				music = 10;
				break;

			case MNU_ABOUT:
				SetBackGround( BG_BOOKPAGE, 27, 0, 0, 255 );
				setMenuTitle(34);
				setMenuText(Config.jad_name, STYLE_TITLE);
				if (Config.qa_enabled)
				setMenuText(Config.jad_version + " " + canvas_width + "x" + canvas_height + " (" + Config.heapsize + "Mb)" + '\n'+'\n', STYLE_ABOUT);
				else
				setMenuText(Config.jad_version + '\n'+'\n', STYLE_ABOUT);
				setMenuText(58, STYLE_ABOUT);
				setMenuText("\n", STYLE_ABOUT);
				setMenuText(59, STYLE_ABOUT);
				setMenuText("\n", STYLE_ABOUT);
				setMenuText(60, STYLE_ABOUT);

				setRightButton(9, MNU_MAIN);
				music = 10;
				break;

			case MNU_SOUND_SELECT:
				menuSetState(ACTION_START_SOUND_ON);
				return;

			case MNU_LANGUAGE:
				SetBackGround( BG_SELECT, 0, 64, 64, 160 );

				Button.SetDefaultStyle(5, 4, 0);
				xc = canvas_midx;
				// Each available language sets App.babdialect before its button is built from text
				// ID 0, so the buttons follow the available list in order.
				boolean[] available = App.langAvailable; // order is hardcoded but may vary by installation
				for (int i=0; i<available.length; i++)
				if (available[i])
				{
					App.babdialect = (byte)i;
					App.debug("lang" + App.dictionary(0));
					new Button( 0, 3, ACTION_LOAD_LANGUAGE, xc, 0, 1 );
				}
				y1 = Gfx.size_data[3];

				Button.SpreadVertical( canvas_midy, y1<<1, 3 );
				Button.SetSelectableSize(Gfx.size_data[2], y1);

				menuSelect = 0;
				setLeftButton(11, 0);
				music = 10;
				break;

			case MNU_RANKING_ACHIEVES:
				InitAcheivementScroll();
				SetBackGround( BG_RANKING, 27, 110, 56, 69 );
				setMenuTitle(286);
				setLeftButton(13, MNU_RANKING_SCORES);
				setRightButton(9, MNU_MAIN);
				music = 10;
				break;

			case MNU_HELP_0:
				SetBackGround( BG_BOOKPAGE, 27, 0, 0, 255 );
				setMenuTitle(305);
				setMenuText(308, STYLE_HELP);
				setMenuText(309, STYLE_HELP_TITLE);
				setMenuText(310, STYLE_HELP_TITLE);
				setMenuText(311, STYLE_HELP_TITLE);
				setMenuText(312, STYLE_HELP_TITLE);
				setMenuText(313, STYLE_HELP_TITLE);
				setMenuText(314, STYLE_HELP_TITLE);
				setMenuText(315, STYLE_HELP_TITLE);
				setMenuText(316, STYLE_HELP_TITLE);

				setRightButton(9, MNU_HELP);
				music = 10;
				break;

			case MNU_HELP_1:
				SetBackGround( BG_BOOKPAGE, 27, 0, 0, 255 );
				setMenuTitle(306);

				setMenuText(317, STYLE_HELP);
				setMenuText(318, STYLE_HELP_TITLE);
				setMenuText(319, STYLE_HELP_TITLE);
				setMenuText(320, STYLE_HELP_TITLE);
				setMenuText(321, STYLE_HELP_TITLE);
				setMenuText(322, STYLE_HELP_TITLE);
				setMenuText(323, STYLE_HELP_TITLE);
				setRightButton(9, MNU_HELP);
				music = 10;
				break;

			case MNU_HELP_2:
				SetBackGround( BG_BOOKPAGE, 27, 0, 0, 255 );
				setMenuTitle(307);

				setMenuText(324, STYLE_HELP_TITLE);
				setMenuText(325, STYLE_HELP_TITLE);
				setMenuText(326, STYLE_HELP_TITLE);
				setMenuText(327, STYLE_HELP_TITLE);
				setMenuText(328, STYLE_HELP_TITLE);
				setMenuText(329, STYLE_HELP_TITLE);
				setMenuText(330, STYLE_HELP_TITLE);

				setRightButton(9, MNU_HELP);
				music = 10;
				break;

			case MNU_ACHIEVEMENT:
				SetBackGround( BG_RANKING, 0, 110, 56, 69 );
				// Takes the first achievement of the match; four values per entry give its texts,
				// description and stars for Draw.
				int textid = GetMatchFirstAchieveType() * 4;
				int achText = achieveText[textid+2];
				achieveTxt1 = achieveText[textid+0];
				achieveTxt2 = achieveText[textid+1];
				achieveStars = achieveText[textid+3];
				setMenuText(App.dictionary(226) + " " + App.dictionary(achText), STYLE_ABOUT);
  				bTextAtBottom = true;
				setLeftButton(11, ACTION_PROGRESS_STORY);
				music = 10;
				break;

			case MNU_CAREER_RETRY:
				SetBackGround( BG_SELECT, 0, 0, 0, 255 );
				Button.SetDefaultStyle(5, 4, 0);
				xc = canvas_midx;

				new Button( 100, 3, ACTION_CAREER_END, xc, 0, 1 );
				new Button( 99, 3, ACTION_CAREER_CONTINUE, xc, 0, 1 );

				y1 = Gfx.size_data[3];
				Button.SpreadVertical( canvas_midy, y1<<1, 3 );
				Button.SetSelectableSize(Gfx.size_data[2], y1);
				music = 10;
				break;

			case MNU_DEBUG:
				SetBackGround( BG_NONE, 0, 0, 0, 0  );
				Button.SetDefaultStyle(5, 16, 0);
				xc = canvas_midx;

				new Button( 287, 3, OPTION_DEBUG_1, xc, 0, 1 );
				new Button( 289, 3, OPTION_DEBUG_2, xc, 0, 1 );
				new Button( 291, 3, OPTION_DEBUG_3, xc, 0, 1 );
				new Button( 293, 3, OPTION_DEBUG_4, xc, 0, 1 );
				new Button( 295, 3, OPTION_DEBUG_5, xc, 0, 1 );
				Button.SetDefaultStyle(5, 4, 0);

				new Button( 297, 7, ACTION_RANDOM_ACHIEVEMENT, xc, 0, 1 );

				int rowH = Gfx.size_data[3];
				Button.SpreadVertical( canvas_midy, rowH*4/3, 3 );
				Button.SetSelectableSize(Gfx.size_data[2] * 3/2, rowH);

				setRightButton(9, MNU_GAME_PAUSE);
				music = 10;
				break;

			case MNU_FADE_TO_GAME:
				App.setGameState(App.GAMESTATE_LOADGAME);
				return;

			case MNU_GAME_STATS:
				SetBackGround( BG_RANKING, 27, 110, 56, 69 );
				setMenuTitle(133);
				App.debug("MNU_GAME_STATS"+gWonMatch);
				if( gDataChanged ) SaveCareerData();

				// Continues to the achievement screen if the match earned any, or straight to
				// story progress.
				setLeftButton(11, GetMatchAchieveCount() > 0 ? MNU_ACHIEVEMENT : ACTION_PROGRESS_STORY);
				music = 10;
				break;

			case MNU_STORY_SCREEN:
				SetBackGround( BG_STORY, 0, 0, 0, 0 );
			    // Player 6 gets a text per story level, others a text per player, and only others
			    // play a voice.
			    InitStoryText(gPlayerType1 == 6 ? gStoryLevel + 218 : gPlayerType1 + 212);
			    if (gPlayerType1 != 6)
				Snd.PlayerVoice(gPlayerType1, 41);

				music = 12;

				// Past the final level, the story screen leads back to the main menu instead of
				// the next match.
				if (gStoryLevel == FinalStoryLevel() + 1)
				{
					setLeftButton(11, MNU_MAIN);
				}
				else {
					setLeftButton(11, MNU_FADE_TO_GAME);
				}
				break;

			case MNU_STORY_ENDSCREEN:	// story mode ending credit roll
				creditsDone = false;
				creditsY = canvas_height;
				// Credits are split to half the screen width and begin just below the bottom edge.
				textSplitLines(App.dictionary( 59 ), canvas_midx, vMenuText, 0 );
				music = 13;
				SetBackGround( BG_STORY, 0, 0, 0, 0 );
				break;

			case ACTION_LOAD_LANGUAGE:
				// Buttons exist only for available languages, so the selection counts available
				// entries.
				int langSel = Button.GetSelection();
				int langIdx = 0;
				while (!App.langAvailable[langIdx] || langSel-- > 0) langIdx++;
				App.langSelect = langIdx;
				App.LoadLang( App.langSelect );
				menuSetState(MNU_MAIN);
				return;

			case ACTION_START_INSTANT:
				InitializeGame(GAME_STANDARD, true );
				if (Config.qa_enabled)
				{
					gPlayerType1 = menuOptions[OPTION_PLAYER_1];
					gPlayerType2 = menuOptions[OPTION_PLAYER_2];
					gSelectedStage = menuOptions[OPTION_STAGE];
				} else {
					// Without QA the player is a random unlocked character and the opponent is
					// redrawn until it differs.
					gPlayerType1 = getRandomPlayerUnlocked();
					do gPlayerType2 = getRandomPlayer();
					while (gPlayerType1 == gPlayerType2);
					gSelectedStage = getRandomStage();
				}
				App.setGameState(App.GAMESTATE_LOADGAME);
				return;

			case ACTION_DIFFICULTY_EASY:
			case ACTION_DIFFICULTY_MEDIUM:
			case ACTION_DIFFICULTY_HARD:
			case ACTION_DIFFICULTY_EXPERT:
				// Actions are consecutive, so easy to expert gives difficulty 0 to 3 and announcer
				// voices 1 to 4.
				gDifficulty = newState - ACTION_DIFFICULTY_EASY;
				Snd.AnncVoice(gDifficulty + 1);

				gPlayerType1 = sel_Char;
				// is this story mode?
				if( gGameType == GAME_STANDARD )
				{
					gSelectedStage = GetStageForStoryLevel();
					gPlayerType2 = GetOpponentForStage(gSelectedStage);
					if (gPlayerType1 == 6)
					{
						menuSetState(MNU_STORY_SCREEN);
						return;
					}
				}
				menuSetState(MNU_FADE_TO_GAME);
				return;

			case ACTION_RESET_GAME:
				ClearPopup();
				// Career data is wiped and saved before the confirmation popup, which only closes
				// itself.
				InitializeCareerData();	// wipe careerData
				SaveCareerData();
				InitPopup(33, 53, 35, ACTION_CLEAR_POPUP, 0, 0);
				return;

			case ACTION_EXIT_GAME:
				ClearPopup();
				App.setGameState(App.GAMESTATE_EXIT);
				Snd.StopMusic();
				return;

			case ACTION_LAUNCH_URL:
				BoxALApplication.launchBrowserURL( Config.buymore_url );
				return;

			case ACTION_START_SOUND_ON:
				if (App.soundFlag == 0)
				{
					App.soundFlag = 1;
					menuOptions[OPTION_SOUND] = App.soundFlag;
				}
				Snd.EnableSound( true );
				Snd.PlayMusic( 11, true );
				menuSetState(MNU_MAIN);
				return;

			case ACTION_START_SOUND_OFF:
				App.soundFlag = 0;
				menuOptions[OPTION_SOUND] = 0;
				Snd.EnableSound( false );
				menuSetState(MNU_MAIN);
				return;

			case ACTION_SAVE_QUIT:
				SaveCareerData();
				App.setGameState(App.GAMESTATE_LOADMENU);
				return;

			case ACTION_QA_TESTANIM:
				gPlayerCharacter = opt;
				App.setGameState(App.GAMESTATE_LOADTEST);
				return;

			case ACTION_LAUNCH_FACEBOOK:
				BoxALApplication.launchBrowserURL("http://www.facebook.com/examplestudio");
				return;

			case ACTION_LAUNCH_TWITTER:
				BoxALApplication.launchBrowserURL("http://twitter.com/examplestudio");
				return;

			case ACTION_RESUME_GAME:
				Button.ClearAllButtons();
				App.setGameState(App.GAMESTATE_GAMEVIEW);
				return;

			case ACTION_LEAVE_GAME:
				Button.ClearAllButtons();
				gStoryMode = false;
				App.setGameState(App.GAMESTATE_LOADMENU);
				return;

			case ACTION_RESTART_GAME:
				Button.ClearAllButtons();
				App.pGame.ResetMatch();
				App.pGame.NewGameRound();
				App.setGameState(App.GAMESTATE_GAMEVIEW);
				return;

			case ACTION_START_GAME:
				App.setRandomSeed((int) App.timeInMillis());
				gIsQuickGame = false;  // standard game format
				App.setGameState(App.GAMESTATE_LOADGAME);
				return;

			case ACTION_START_QUICKGAME:
				App.setRandomSeed((int) App.timeInMillis());
				gIsQuickGame = true;  // short game format
				App.setGameState(App.GAMESTATE_LOADGAME);
				return;

			case ACTION_DUMMY_DISTANCE:
				InitializeGame(GAME_DUMMYDIST, true );
				menuSetState(MNU_CHARACTER);
				return;

			case ACTION_STATUE_BASH:
				InitializeGame(GAME_STATUEBASH, true );
				menuSetState(MNU_CHARACTER);
				return;

			case ACTION_STANDARD_GAME:
				InitializeGame(GAME_STANDARD, false );
				menuSetState(MNU_CHARACTER);
				return;

			case ACTION_CAREER_CONTINUE:
				ClearScoreStoryRound();
				Snd.PlayerVoice(6, 51);
				menuSetState(MNU_FADE_TO_GAME);
				return;

			case ACTION_CAREER_END:
				UpdateHiscore();
				if( gDataChanged ) SaveCareerData();
				Snd.PlayerVoice(6, 52);
				menuSetState(MNU_MAIN);
				return;

			case ACTION_PROGRESS_STORY:
				// Outside story mode this returns to the menu; a lost match offers retry or end.
				if( !gStoryMode )
				{
					menuSetState(MNU_MAIN);
					return;
				}

				if( !gWonMatch )
				{
					menuSetState(MNU_CAREER_RETRY);
					return;
				}

				// progress story by next level
				gStoryLevel++;
				gSelectedStage = GetStageForStoryLevel();
				gPlayerType2 = GetOpponentForStage(gSelectedStage);

				// Player 6 goes to the credits after the final level; others go straight to the
				// next match until that point; remaining cases show the story screen.
				if( gPlayerType1 == 6 && gStoryLevel == FinalStoryLevel() + 1 )
				{
					menuSetState(MNU_STORY_ENDSCREEN);
					return;
				}
				if( gPlayerType1 != 6 && gStoryLevel != FinalStoryLevel() + 1 )
				{
					menuSetState(MNU_FADE_TO_GAME);
					return;
				}

				menuSetState(MNU_STORY_SCREEN);
				return;

			case ACTION_RANDOM_ACHIEVEMENT:
				int act;
				// Retries random indices below 78 until the entry's description value is non-zero.
				do {
					act = App.randomInt(78);
				}
				while (achieveText[(act << 2) + 2] == 0);
				Globals.Achieve(act);
				return;

			case POPUP_CONFIRM_EXIT:
				InitPopup(43, 54, 9, ACTION_EXIT_GAME, 8, ACTION_CLEAR_POPUP);
				return;

			case POPUP_BUY_FULL:
				if (Config.hasexiturl)
				{
					InitPopup(Config.moregamestr, 56, 7, ACTION_LAUNCH_URL, 3, ACTION_CLEAR_POPUP);
					return;
				}
				InitPopup(Config.moregamestr, 57, 0, 0, 3, ACTION_CLEAR_POPUP);
				return;

			// MNU_DEMO_EXIT is a screen ID, so it fades and clears the menu first; POPUP_DEMO_EXIT
			// opens the same popup over the current screen.
			case MNU_DEMO_EXIT:
			case POPUP_DEMO_EXIT:
				if (Config.hasexiturl)
				{
					InitPopup(18, 56, 7, ACTION_LAUNCH_URL, 2, ACTION_EXIT_GAME);
					return;
				}
				InitPopup(18, 57, 0, 0, 2, ACTION_EXIT_GAME);
				return;

			case POPUP_BUY_MORE:
				InitPopup(Config.moregamestr, 55, 9, ACTION_LAUNCH_URL, 8, ACTION_CLEAR_POPUP);
				return;

			case POPUP_RESET_GAME:
				InitPopup( 33, 51, 9, ACTION_RESET_GAME, 8, ACTION_CLEAR_POPUP );
				return;

			case ACTION_CLEAR_POPUP:
				ClearPopup();
				return;

			default:
				setMenuText("This menu not yet implemented!", STYLE_ABOUT);
				setRightKey(36, menuState == MENUSTATE_GAME_POPUP ? MNU_GAME_PAUSE : MNU_MAIN);
				music = 10;
				break;
		}

		// Music changes only outside the pause menu, which keeps the game's music.
		if( menuState != MENUSTATE_GAME_POPUP) Snd.PlayMusic(music, true );

		if( bTextScreen ) InitMenuText();

		// Touch and key state are reset so the press that opened this screen does not act on it.
		if( Config.USE_POINTER )
		{
			App.touchKey = 0;
		}
		App.dbkeys = 0;

		if( Config.USE_POINTER )
		{
			// Pointer devices draw their own softkey labels; key devices hand the icons to App.
			App.SetSoftkeyTags( 0, 0 );

			if( butLeft )  {
				butStr1 = fontButton.getFromString(App.dictionary( softkeyFwd ) );
			}
			if( butRight )  {
					butStr2 = fontButton.getFromString(App.dictionary( softkeyBack ) );
			}
		}
		else {
			App.SetSoftkeyTags( softkeyFwd, softkeyBack );
		}


	} // END menuChangeState()

	/**
	 * Empty menu system of all set values, ready to set up user options
	 * for next screen segment.
	 */
	static void menuClear()
	{
		// Resets every per-screen flag and text line and removes all buttons so menuChangeState
		// builds the next screen from nothing.
		bScrollingScreen = false;
		bShowLogo = false;
		bShowTitle = false;
		bTextScreen = false;
		b2Column = false;
		bYesNoOnly = false;
		menuGfx = 0;
		softkeyFwd = 0;
		softkeyBack = 0;
		targetFwd = 0;
		targetBack = 0;
		txt_title = null;
		swTitle = null;

		vMenuText.removeAllElements();
		vTarget.removeAllElements();
		bMenuScrolls = false;
		bTextScrolls = false;
		bTextAtBottom = false;

		numMenuLines = 0;
		numTextLines = 0;
		menuSelect = 0;
		textYpos = 0;
		selectCount = 0;
		selectTarget = 0;
		butLeft = false;
		butRight = false;

		ClearPopup();

		// Multi-buttons are destroyed, not just dropped, before the general button list is
		// cleared.
		if (animButton != null)
		{
			for (int i=0; i<animButton.length; i++)
				animButton[i] = null;
			animButton = null;
		}
		if (socialButton != null)
		{
			socialButton.Destroy();
			socialButton = null;
		}
		if (toolsButton != null)
		{
			toolsButton.Destroy();
			toolsButton = null;
		}

		Button.ClearAllButtons();
	}

	public static void menuRelease()
	{
		menuClear();
		// After this Init must run again before any menu call, since menuClear uses these vectors.
		vMenuText = null;
		vTarget = null;
		vMenuPos = null;
	}

	/** menuSetState()
	 * Used with below function to establish fade segments,
	 * and then change to the nominated menu and set up loading
	 * for next menu screen
	 */
	static void menuSetState(int newState)
	{
		if( newState <= LAST_MNU_ID )
		{
			// The first screen loads its graphics synchronously and goes straight to the blank
			// step; later changes start with a shaded fade-out.
			if( menuCurrent < 0 )  // no menu shown yet, load directly
			{
				menu_preload(newState);	// set up list of GFX to be loaded
				Gfx.LoadAllGFX();		// load 'em
				menuNext = newState;
				menuFadeState = MENUFADE_BLANK;

			} else {
				App.debug("menu_preload");
				menu_preload(newState);
				menuFadeState = MENUFADE_OUT;
				menuNext = newState;
			}
		}

		// menus above state 49 have no GFX, they switch immediately
		else
		{
			// Actions run at once, with no preload or fade.
			menuChangeState(newState);
		}

	}  // end menuSetState()

	/**  menuUpdate()
	 * Handles fade effect for menu change, if set up in menuSetState()
	 */
	static void menuUpdate()
	{
		switch (menuFadeState) {
		// Each step lasts one update: OUT loads graphics under the shade, BLANK builds the screen
		// on a black frame, and the two IN steps lighten before normal updates resume.
		case MENUFADE_OUT:
			Gfx.LoadAllGFX();
			menuFadeState++;
			break;

		case MENUFADE_BLANK:
			menuChangeState(menuNext);
			menuFadeState++;
			break;

		case MENUFADE_IN:
			menuFadeState++;
			break;

		case MENUFADE_IN2:
			menuFadeState = MENUFADE_NONE;
			break;

		default:
			switch (menuCurrent)
			{
			case MNU_MAIN:
				AnimateMainMenu();
				if ((App.dbkeys & App.GKEY_MENU) != 0)
				{
					menuSetState(MNU_OPTIONS);
				}
				if ((App.dbkeys & App.GKEY_BACKKEY) != 0)
				{
					menuSetState(POPUP_CONFIRM_EXIT);
				}
				if (socialButton != null)socialButton.UpdateButton();
				if (toolsButton != null)toolsButton.UpdateButton();
				break;

				// Returns early because UpdateCharSelect already polls the buttons, so they are
				// not polled twice.
				case MNU_CHARACTER:
					UpdateCharSelect();
					return;

				case MNU_RANKING_ACHIEVES:
				UpdateAcheivementScroll();
				break;

				case MNU_STORY_ENDSCREEN:
					// Credits scroll one pixel per update, then return to the main menu when done.
					creditsY -= 1;
					if( creditsDone ) menuSetState(MNU_MAIN);
					break;
			}

			if( bTextScreen )
			{
				if( bTextScrolls ) UpdateTextScroll();
			}

			// Any positive button action goes through menuSetState, so screens fade and actions
			// run at once.
			int act = Button.UpdateButtons();
			if (act > 0) menuSetState(act);
			break;
		}

	}  // end menuUpdate()

	/** menu_preload()
	* Creates list of GFX to request for the next menu,
	* which are then loaded by Gfx.LoadAllGFX().
	*/
	static void menu_preload(int destState)
	{
		switch (destState) {
		case MNU_MAIN:
			// Only the main menu outside pause clears the list; other screens add to the graphics
			// already requested.
			if( menuState != MENUSTATE_GAME_POPUP )
			{
				Gfx.ClearRequestedGFX();
				if( Config.IS_24BIT ) Gfx.RequestListedGFX( menuGFX_Main, 0 );
				else Gfx.RequestListedGFX( menuGFX_Main8, 0 );
			}

			break;

		case MNU_PLAY:
		case MNU_DIFFICULTY:
		case MNU_CHOOSE_ALL:
		case MNU_LANGUAGE:
		case MNU_CAREER_RETRY:
			Gfx.RequestGFX( 59 );
			Gfx.RequestGFX( 60 );
			break;

		case MNU_CHARACTER:
			LoadCharacterSelect();
			break;

		case MNU_MINIGAMES:
			Gfx.RequestListedGFX( menuGFX_MiniGames, 0 );
			Gfx.RequestGFX( 59 );
			Gfx.RequestGFX( 60 );
			break;

		case MNU_RANKING_SCORES:
			Gfx.RequestGFX( 45 );		// slate image
			beltGfx = GetBelt() + 46;
			Gfx.RequestGFX( beltGfx );
			break;

		case MNU_OPTIONS:
		case MNU_HELP:
		case MNU_ABOUT:
		case MNU_HELP_0:
		case MNU_HELP_1:
		case MNU_HELP_2:
			Gfx.RequestGFX(44);		// bookpage
			break;

		case MNU_RANKING_ACHIEVES:
		case MNU_ACHIEVEMENT:
		case MNU_GAME_STATS:
			Gfx.RequestGFX( 45 );		// slate image
			break;

			// Career oriented GFX
		case MNU_STORY_SCREEN:

			// Player 6 has one story image; other players use an image per player.
			if (gPlayerType1 == 6)
				storyGfx = 113;
			else
				storyGfx = gPlayerType1 + 107;

			Gfx.RequestGFX( storyGfx );
			Gfx.RequestGFX( 114 );
			Gfx.RequestGFX( 115 );
			break;

		case MNU_STORY_ENDSCREEN:
			Gfx.RequestGFX( 116 );
			Gfx.RequestGFX( 117 );
			Gfx.RequestGFX( 118 );
			break;
		}
		// The count lets Draw show the loading image only when more than one graphic is pending.
		menuFadeLoadCount = Gfx.CountRequestedGFX();
	}  // end menu_preload()

	/** menu_setSizes()
	 * Updates Menu system when screen dimensions change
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

	    // canvas_size is the height in landscape and the width in portrait; text lines break at
	    // 7/8 of it, e.g. 480 gives 420.
	    if( Config.IS_LANDSCAPE )
	    {
	    	canvas_size = canvas_height;
	    } else 	canvas_size = canvas_width;

	    textHgt = fontText.getHeight();
		textWidth = canvas_size*7/8; // maximum width menu text lines break

		bNeedsSizing = false;
	}  // end menu_setSizes()

	/** set2Columns() enables the 2-column approach on landscape pointer devices
	 */
	static void set2Columns()
	{
		if( Config.USE_POINTER && Config.IS_LANDSCAPE ) b2Column = true;
	}  // end set2Columns()

	public static void setLeftButton(int icon, int a)
	{
		int y1 = Gfx.size_data[1];
		Button.SetDefaultStyle(0, 1, 0);
		// With a pointer the forward button sits bottom-right and only when it has an action; with
		// keys it is always bottom-left.
		if( Config.USE_POINTER )
		{
			if( a != 0 ) new Button( -1, icon, a, canvas_width - y1, canvas_height - y1, javax.microedition.lcdui.Graphics.BOTTOM | javax.microedition.lcdui.Graphics.RIGHT);
		} else {
				new Button( -1, icon, a, y1, canvas_height - y1, javax.microedition.lcdui.Graphics.BOTTOM);
		}
	}

	public static void setLeftKey(int iconFwd, int targetFwd)
	{
		if( Config.USE_POINTER ) {
			// Icon 1 never shows a drawn label on pointer devices.
			if( iconFwd != 1 ) butLeft = true;
		}

		Menus.softkeyFwd = iconFwd;
		Menus.targetFwd = targetFwd;
	} // setForwards()

		static void setMenuText(int textId, int textStyle)
		{
			setMenuText( App.dictionary(textId), textStyle );
		}

		static void setMenuText(String instrTxt, int textStyle)
		{
			bTextScreen = true;
			// Lines are split with font 2 and appended; each gets its y offset plus style flags in
			// vTarget.
			textSplitLines(instrTxt, textWidth, vMenuText, 2 );

			int dTab;	// flags for following lines
			int dTab2;	// flags for the first line
			switch (textStyle)
	    	{
	    	case STYLE_HELP_TITLE:
	    		dTab = 0;
	    		dTab2 = dTab | ITEMFLAG_LARGEFONT;
	    		break;
	    	case STYLE_TITLE:
	    		dTab = ITEMFLAG_CENTERED | ITEMFLAG_LARGEFONT;
	    		dTab2 = ITEMFLAG_CENTERED | ITEMFLAG_LARGEFONT;
	    		break;
	    	case STYLE_ABOUT:
	    		dTab = ITEMFLAG_CENTERED;
	    		dTab2 = dTab;
	    		break;
	    	case STYLE_HELP:
	    		dTab = 0;
	    		dTab2 = dTab;
	    		break;
	    	default:
	    		dTab = 0;
	    		dTab2 = 0;
	    		break;
	    	}

			int yDraw;
			int fd;
			for( int c = 0; c < lineCount; c++ )
			{
				if( c == 0 )
				{
					fd = dTab2;
				}
				else
				{
					fd = dTab;
				}

				yDraw = textYpos;

				vTarget.addElement(yDraw + fd);
				textYpos += textHgt;

				// Large-font lines take two line heights, so later lines move down one extra line.
				if( (fd & ITEMFLAG_LARGEFONT) != 0 ) textYpos += textHgt;
			}

		}  // end menuSetText()

		static void setMenuTitle(int textId)
		{
			bShowTitle = true;
			String title;
			// Text IDs 41 and 42 use the configured more-games string instead of the dictionary.
			if (textId == 42 || textId == 41)
				title = Config.moregamestr;
			else
				title = App.dictionary(textId);
			swTitle = new SpecialWord(title, 0);
		}

		static void setOptionValue(int opt, int toAdd)
		{
			int value = menuOptions[opt] + toAdd;
			int min = 0;
			int max = option_range[opt];

			// Values wrap: range 7 at 6 plus 1 gives 0, and 0 minus 1 gives 6. The label text is
			// the option's base ID plus the value, wrapped in arrows.
			if( value < min ) {
				value = max - 1;
			} else if( value >= max ) {
				value = 0;
			}
			menuOptions[opt] = value;

			String label = "< " + App.dictionary( value + menuOptionText[opt] ) + " >";
			menuOptionString[opt] = fontButton.getFromString(label);

		}

	public static void setRightButton(int icon, int a)
	{
		int y1 = Gfx.size_data[1];
		Button.SetDefaultStyle(0, 2, 0);
		// Mirror of setLeftButton: with a pointer the back button sits bottom-left, with keys
		// bottom-right.
		if( Config.USE_POINTER )
		{
			new Button( -1, icon, a, y1, canvas_height - y1, javax.microedition.lcdui.Graphics.BOTTOM );
		} else
			new Button( -1, icon, a, canvas_width - y1, canvas_height - y1, javax.microedition.lcdui.Graphics.BOTTOM | javax.microedition.lcdui.Graphics.RIGHT );
	}

	public static void setRightKey(int iconBack, int targetBack)
	{
		if( Config.USE_POINTER ) {
			butRight = true;
		}

		Menus.softkeyBack = iconBack;
		Menus.targetBack = targetBack;
	} // setBackwards()

	// used by Menus
	private static void textAddLine( String txt, int cursor, int posA )
	{
		// Adds the trimmed text between cursor and posA in the split font and counts it in
		// lineCount.
		String bText = BoxFont.substring( txt, cursor, posA );
		splitVector.addElement(Gfx.hfont[splitFont].getFromString(	bText.trim() ));
		lineCount++;
	}

	public static int textGetStringWidth (int tStrNum, String str, int start, int end)
	{
		str = BoxFont.substring( str, start, end );

		return Gfx.hfont[tStrNum].stringWidth( str );
	}

	public static void textSplitLines( String txt, int maxWid, Vector_ByteArray vec, int font )
	{

		// Output goes to vec without clearing it; lineCount reports only the lines added by this
		// call.
		splitVector = vec;
		splitFont = font;
		lineCount = 0;

		int idx = 0;
		int forcedBreak = 0;
		int breakHere = 0;
		int curStart = 0;
		char c;
		int txPos;

		while (idx < txt.length())
		{
			c = txt.charAt(idx);

			// Spaces are possible breaks; control characters and '|' force one. Spaces at a line
			// start are skipped.
			if (c <= ' ' || c == '|')
			{
				if( c >= ' ' && c != '|' )
				{
					// skip leading spaces
					if( idx == curStart ){
						idx++;
						breakHere = idx;
						curStart = idx;
						continue;
					}
				}
				else forcedBreak = 1; // control character or '|' forces a line break

				// If the text up to this break is too wide, lines are emitted up to the last
				// break, or up to here if the word has none, until the rest fits.
				txPos = textGetStringWidth( font, txt, curStart, idx );
				int breakPoint = idx;
				while( txPos > maxWid )
				{
					if( curStart == breakHere ) breakHere = breakPoint;
					textAddLine(txt, curStart, breakHere );

					while( breakHere < txt.length() && txt.charAt(breakHere) == ' ' ) breakHere++;
					if( breakHere < txt.length() && txt.charAt(breakHere) < ' ' ) curStart = breakHere + 1;
					else curStart = breakHere;
					if( breakPoint < curStart ) breakPoint = curStart;

					if( breakPoint > curStart ) txPos = textGetStringWidth( font, txt, curStart, breakPoint );
					else txPos = 0;

					if( txPos == 0 )
					{
						forcedBreak = 0;
						breakHere = breakPoint;
						continue;
					}
					breakHere = breakPoint;
				}

				// "ab cd|ef" with a wide limit adds "ab cd" at the '|' and resumes after it; the
				// final flush then adds "ef", leaving lineCount at 2.
				if( forcedBreak != 0 )
				{
					textAddLine( txt, curStart, breakPoint );
					curStart = breakPoint + 1;
					forcedBreak = 0;
					breakHere = breakPoint + 1;
					idx = breakPoint;

				} else {
					breakHere = idx;
					idx = breakPoint;
				}
			}
			idx++;

		} // end while idx

		if( idx > txt.length() ) idx = txt.length();
		if( idx > curStart )
		{
			txPos = textGetStringWidth (font, txt, curStart, idx );

			// The leftover text is split once more at the last break if it is too wide, and the
			// rest becomes the final line.
			if( txPos > maxWid && curStart < breakHere )
			{
				textAddLine( txt, curStart, breakHere );
				curStart = breakHere + 1;
			}
			if( curStart < idx )
				textAddLine( txt, curStart, idx );
		}
	} // end textSplitLines

}
