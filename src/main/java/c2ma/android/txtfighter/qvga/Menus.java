/*
 * Runs the front-end menu screens, the popups, the character select and the versus splash on
 * shared static state. A caller passes an id to menuSetState. Ids up to LAST_MNU_ID are screens:
 * menu_preload requests their graphics, and menuUpdate steps a fade once per call, loading
 * graphics and then calling menuChangeState. menuChangeState clears the old screen and builds
 * buttons, background, title and text for the new one. Larger ids are actions or popups that
 * menuChangeState runs at once. Draw renders everything each frame from that state. Init must run
 * before any of this, because it creates the text vectors and the canvas sizes.
 */
package c2ma.android.txtfighter.qvga;

import javax.microedition.lcdui.Graphics;

/**
 * Every member is static. Names such as gCurFrameTime, gHiscores, achieveText and gPlayerType1 are
 * used unqualified and are not declared here, so they come from Globals.
 */
public class Menus extends Globals
{
	/**
	 * Pointer state field. No method here reads or writes it.
	 */
	static boolean bLastPointerDown = false;
	public static int gLastHighScore = -1;
	/**
	 * Star count, 0 to 3, for each of the four difficulty buttons. The MNU_DIFFICULTY case fills
	 * it from achievements, and DrawDiffStars reads it.
	 */
	private static int[] difStars = new int[4];

	/**
	 * Number of values each option index can take. setOptionValue wraps menuOptions[idx] into
	 * 0..range-1, so an entry of 2 toggles between 0 and 1, and indices 4 and 5 cycle through
	 * seven values.
	 */
	public static byte[] option_range = {2, 2, 2, 2, 7, 7, 10, 2, 2, 2, 2, 2, 2, 2};
	/**
	 * Stays true until the first Init call. That call allocates the option arrays and forces
	 * MENUSTATE_INITIALISE whatever state was asked for.
	 */
	static boolean bInitFirstTime = true;

	static byte txt_title[];

	/**
	 * Wrapped lines of the current text screen, stored as font byte arrays; vTarget below holds
	 * one entry per line at the same index.
	 */
	static Vector_ByteArray vMenuText;
	/**
	 * Each entry packs a line's y offset in the low 20 bits with the ITEMFLAG bits above them.
	 * setMenuText writes these entries and DrawTextScreen unpacks them.
	 */
	static Vector_Int vTarget;
	static Vector_IntArray vMenuPos;

	static int canvas_width, canvas_height;
	static int canvas_size, canvas_midx, canvas_midy;

	static MultiButton socialButton;
	static MultiButton toolsButton;
	private static Button[] animButton;
	private static int stbX;

	static boolean b2Column;
	static boolean bYesNoOnly;
	static boolean butLeft;
	static boolean butRight;
	static byte[] butStr1, butStr2;

	/**
	 * Number of lines the most recent textSplitLines call added. Callers read it straight after
	 * the call, before any other split overwrites it.
	 */
	static int lineCount;
	static int textWidth, textHgt;
	static int numTextLines, textYpos;
	static int numMenuLines, menuSelect;
	static int selectCount, selectTarget;
	static int remember[];
	static int menuTop;
	/**
	 * Init sets menuCurrent to -1, which tells menuSetState that no screen is up yet. menuNext
	 * holds the screen to build until the MENUFADE_BLANK step of menuUpdate.
	 */
	static int menuCurrent, menuNext;
	static int menuState, menuFadeState;
	/**
	 * Count of graphics requested by the last menu_preload. Draw shows image 2 over the fade-out
	 * only when this is above 1.
	 */
	static int menuFadeLoadCount;
	static int menuGfx;

	/**
	 * Top edge and height of the clipped text window. InitMenuText computes both, and
	 * DrawTextScreen and UpdateTextScroll use them.
	 */
	static int yTextStart, yTextLen;
	static int textShow, textTop;
	/**
	 * Working state for textSplitLines. It is set at the start of each split so that textAddLine
	 * knows which vector and font to use.
	 */
	static int splitFont;
	static Vector_ByteArray splitVector;

	static boolean bShowLogo;
	static boolean bWantedMode;
	static boolean bAskSound = true;
	static boolean bTextScreen;
	static boolean bScrollingScreen;
	static boolean bTextScrolls, bTextAtBottom;
	static boolean bMenuScrolls;

	/**
	 * Dictionary ids of the softkey labels, with the actions that setLeftKey and setRightKey store
	 * alongside them. menuClear resets all four to 0.
	 */
	static int softkeyFwd, targetFwd;
	static int softkeyBack, targetBack;

	/**
	 * menu_setSizes assigns these from Gfx.hfont, so they stay null until Init has run.
	 */
	static BoxFont fontTitle, fontText, fontButton, fontButtonSelect;

	static SpecialWord swTitle;

	static final int REMEMBER_THESE = 12;
	static final byte FIRST_POPUP_ID = 120;
	/**
	 * Ids at or below 49 are screens and go through the fade in menuSetState. Every ACTION_ and
	 * POPUP_ id is higher, so those skip the fade and run immediately in menuChangeState.
	 */
	static final byte LAST_MNU_ID = 49;

	// Flags stored alongside the y position of each text line
	static final int ITEMFLAG_CENTERED = 0x2000000;
	/**
	 * Both flags sit above bit 19. DrawTextScreen masks y with 0xfffff, so a text offset must stay
	 * below 1,048,576 or it would spill into these flags.
	 */
	static final int ITEMFLAG_LARGEFONT = 0x1000000;

	static final int KEYREPEAT_DELAY = 200;
	static final int KEYREPEAT_INITIAL = 500;

	/**
	 * menuUpdate advances OUT, BLANK, IN, IN2 by incrementing the state, so these values must stay
	 * consecutive and in this order.
	 */
	static final int MENUFADE_NONE = 0;
	static final int MENUFADE_OUT = 1;
	static final int MENUFADE_BLANK = 2;
	static final int MENUFADE_IN = 3;
	static final int MENUFADE_IN2 = 4;

	/**
	 * Several names share a value: INITIALISE equals NORMAL, LOADING equals STANDARD and DISAPPEAR
	 * equals GAME_POPUP. Init's switch and every test against MENUSTATE_GAME_POPUP treat
	 * equal-valued names as the same state.
	 */
	static final int MENUSTATE_INITIALISE = 0;
	static final int MENUSTATE_NORMAL = 0;
	static final int MENUSTATE_LOADING = 1;
	static final int MENUSTATE_STANDARD = 1;
	static final int MENUSTATE_APPEAR = 2;
	static final int MENUSTATE_DISAPPEAR = 3;
	static final int MENUSTATE_GAME_POPUP = 3;

	static final byte MNU_OPT_TEXT			= -2;
	static final byte MNU_NONE				= 0;
	static final byte MNU_MAIN				= 1;
	static final byte MNU_PLAY				= 2;

	static final byte MNU_CHARACTER			= 3;
	static final byte MNU_DIFFICULTY		= 4;
	static final byte MNU_MINIGAMES			= 5;
	static final byte MNU_CHOOSE_ALL		= 6;
	static final byte MNU_RANKING_SCORES	= 7;
	static final byte MNU_GAME_PAUSE		= 8;
	static final byte MNU_OPTIONS			= 9;
	static final byte MNU_GAME_OPTIONS		= 10;
	static final byte MNU_HELP				= 11;
	static final byte MNU_ABOUT				= 12;
	static final byte MNU_SOUND_SELECT		= 15;
	static final byte MNU_DEMO_EXIT			= 17;
	static final byte MNU_RANKING_ACHIEVES	= 23;
	static final byte MNU_HELP_0			= 24;
	static final byte MNU_HELP_1			= 25;
	static final byte MNU_HELP_2			= 26;
	static final byte MNU_HELP_3			= 27;
	static final byte MNU_LANGUAGE			= 21;
	static final byte MNU_ACHIEVEMENT       = 28;
	static final byte MNU_CAREER_RETRY      = 29;
	static final byte MNU_DEBUG				= 30;
	static final byte MNU_QA_TEST			= 31;
	static final byte MNU_FADE_TO_GAME      = 32;
	static final byte MNU_GAME_STATS        = 33;
	static final byte MNU_STORY_SCREEN      = 34;
	static final byte MNU_STORY_ENDSCREEN   = 35;

	/**
	 * Action ids reach menuChangeState through button presses or softkey targets. Each one
	 * performs its work and returns, without building a screen.
	 */
	static final byte ACTION_CONTINUE		= 63;
	static final byte ACTION_RESET_GAME		= 59;
	static final byte ACTION_START_GAME		= 100;
	static final byte ACTION_START_QUICKGAME= 101;
	static final byte ACTION_SELECT_PLAYER	= 105;
	static final byte ACTION_STANDARD_GAME  = 104;
	static final byte ACTION_QUIT_MENU		= 62;
	static final byte ACTION_EXIT_GAME		= 60;
	static final byte ACTION_LAUNCH_URL		= 61;
	static final byte ACTION_LAUNCH_FACEBOOK= 71;
	static final byte ACTION_LAUNCH_TWITTER	= 72;
	static final byte ACTION_SAVE_QUIT		= 67;
	static final byte ACTION_STATUE_BASH	= 103;
	static final byte ACTION_START_INSTANT	= 51;
	static final byte ACTION_START_MINI_1	= 56;
	static final byte ACTION_START_MINI_2	= 57;
	static final byte ACTION_DIFFICULTY_EASY	= 52;
	static final byte ACTION_DIFFICULTY_MEDIUM	= 53;
	static final byte ACTION_DIFFICULTY_HARD	= 54;
	static final byte ACTION_DIFFICULTY_EXPERT= 55;
	static final byte ACTION_START_SOUND_ON	= 65;
	static final byte ACTION_START_SOUND_OFF= 66;
	static final byte ACTION_DUMMY_DISTANCE = 102;
	static final byte ACTION_QA_TESTANIM    = 70;

	static final byte ACTION_CAREER_CONTINUE= 106;
	static final byte ACTION_CAREER_END     = 107;
	static final byte ACTION_PROGRESS_STORY = 109;

	static final byte ACTION_RESUME_GAME	= 80;
	static final byte ACTION_LEAVE_GAME		= 81;
	static final byte ACTION_RESTART_GAME	= 82;

	static final byte ACTION_RANDOM_ACHIEVEMENT = 110;

	static final byte ACTION_LOAD_LANGUAGE	= 50;

	/**
	 * Popup ids make menuChangeState call InitPopup with fixed dictionary ids and button actions.
	 * ACTION_CLEAR_POPUP closes whichever popup is up.
	 */
	static final byte POPUP_CONFIRM_EXIT	= 120;
    static final byte POPUP_BUY_FULL        = 121;
    static final byte POPUP_DEMO_EXIT       = 122;
    static final byte POPUP_BUY_MORE        = 123;
    static final byte POPUP_RESET_GAME      = 124;
	static final byte ACTION_CLEAR_POPUP	= 127;

	static final byte POS_BOTTOMRIGHT	= 101;
	static final byte POS_BOTTOMLEFT	= -1;

	/**
	 * Indices into menuOptions, option_range and menuOptionText. The options screen and the debug
	 * screen also use them as button actions.
	 */
	static final byte OPTION_SOUND		= 0;
	static final byte OPTION_MUSIC		= 1;
	static final byte OPTION_VOICE		= 2;
	static final byte OPTION_HINTS		= 3;
	static final byte OPTION_PLAYER_1	= 4;
	static final byte OPTION_PLAYER_2	= 5;
	static final byte OPTION_STAGE			= 6;
	static final byte OPTION_DEBUG_1	= 7;
	static final byte OPTION_DEBUG_2	= 8;
	static final byte OPTION_DEBUG_3	= 9;
	static final byte OPTION_DEBUG_4	= 10;
	static final byte OPTION_DEBUG_5	= 11;
	static final byte OPTION_DEBUG_6	= 12;

	/**
	 * Style codes for setMenuText. They choose which of the wrapped lines get the centred and
	 * large-font flags.
	 */
	static final int	STYLE_TITLE   = 0;
	static final int	STYLE_ABOUT	  = 1;
	static final int	STYLE_HELP	  = 2;
	static final int	STYLE_HELP_TITLE= 3;

	static final int	ARROW_UP			= 0;
	static final int	ARROW_DOWN			= 1;
	static final int	ARROW_LEFT			= 2;
	static final int	ARROW_RIGHT			= 3;
	static final int	ARROW_HILITE		= 4;

	static final int	TOUCH_BUTTON_LEFT	= 101;
	static final int	TOUCH_BUTTON_RIGHT	= 102;

	/**
	 * Intro timer in milliseconds. InitMainMenu sets it to 1000 and AnimateMainMenu counts it
	 * down; it drives the button slide-in, the logo slide and the tint, and a voice plays when it
	 * reaches zero.
	 */
	private static int menuAnimTime;
	/**
	 * Main menu layout positions, which InitMainMenu computes from the splash image sizes and the
	 * orientation.
	 */
	private static int spnX, spnY, spnW;
	private static int tflX, tflY, tflW, tflH;
	private static int grpX, grpY, grpW, grpH;
	private static int mmbX, mmbY;
	/**
	 * blink is a random frame index from 0 to 31. Image 42 is drawn only when blink is below that
	 * image's element count, so larger picks draw no blink frame.
	 */
	private static int blinkCount, blink;
	/**
	 * numFlames is the element count of image 43. flameAnim is the frame currently shown, and
	 * flameCount accumulates toward the next frame change.
	 */
	private static int flameCount, flameAnim, numFlames;

	/**
	 * Background kinds that DrawMenuBackGround switches on. SetBackGround stores one in menu_BG.
	 */
	private static final int BG_LOGOS		= 0;
	private static final int BG_SELECT 		= 1;
	private static final int BG_OPTION		= 2;
	private static final int BG_RANKING	= 3;
	private static final int BG_STORY		= 4;
	private static final int BG_BOOKPAGE = 5;
	private static final int BG_NONE = 6;
	/**
	 * menu_Col is an opaque ARGB fill colour and menu_Bar is the image index of the title bar. A
	 * menu_Bar of 0 makes DrawTitle draw nothing.
	 */
	static int menu_BG, menu_Col, menu_Bar;

	static short[] menuPermGFX = {12, 3, 4, 5, 6, 7, 8, 9, 10, 11,
								  12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
								  22, 23, 24, 25, 26, 27, 28, 29, 30, 31,
								  32, 33, 34, 35, 2};

	static short[] menuGFX = {45, 44, 59, 60};

	/**
	 * Image index lists that menu_preload requests for the main menu; 24-bit builds use the first
	 * list and other builds the second.
	 */
	static short[] menuGFX_Main = {39, 40, 41, 42, 43};
	static short[] menuGFX_Main8 = {36, 37, 38, 41, 42, 43};
	static short[] menuGFX_CharSelect = {61, 62, 63, 64, 65, 66, 67, 
	                                     68, 69, 70, 71, 72, 73, 74,
	                                     75, 76, 77, 78, 79, 80, 81,
	                                     82, 83, 84, 85, 86};
	static short[] menuGFX_MiniGames = {57, 58};

	/**
	 * Sizes the menuOptions, menuOptionText and menuOptionString arrays that Init allocates.
	 */
	static final int NUM_OPTIONS	= 13;
	static int[] menuOptions;
	static int[] menuOptionText;
	static byte[][] menuOptionString;

	/**
	 * Top and bottom of the content band. CalculateTopBottom writes them, and DrawGameRanking
	 * overwrites them with its own values.
	 */
	public static int gTopPos;
	public static int gBottomPos;

	/**
	 * Length in ms of each half of a character change. In the first half the old character slides
	 * out, at 200 ms the selection switches, and the second half slides the new one in, while the
	 * colour blends over the full 400 ms.
	 */
	private static final int SELECT_CHANGE_TIME = 200;

    static boolean bNeedsSizing;
    static int editboxH;
	/**
	 * Positions computed by InitCharSelect and used by DrawCharSelect.
	 */
	private static int sel_nameX, sel_nameY;
	private static int sel_barX, sel_barY, sel_statX, sel_statY, sel_statH;
	private static int sel_charX, sel_charY;
    private static int sel_changeTimer, sel_NextChar;
    /**
     * Start and end colours of the character-change background blend, captured when the
     * highlighted character changes.
     */
    private static int sel_r1, sel_g1, sel_b1, sel_r2, sel_g2, sel_b2;

    static boolean bShowTitle;

    static boolean bInGame;

    /**
     * While true, Draw renders the popup box over the screen. ClearPopup resets it.
     */
    public static boolean popupActive;

    private static int popupCol;
    private static Vector_ByteArray popupText;
    private static int popupLineCount;
    private static int popupW, popupH;
    /**
     * Mark which initialiser built the current popup: a titled InitPopup, InitTutorial or
     * InitStoryText. ClearPopupText resets all three, so each initialiser sets only its own.
     */
    private static boolean puTitle, puTutorial, puStory;
    private static byte[] popupTitle;
    private static int puAlign, puFont;

	/**
	 * Per-character tables indexed by character 0 to 6: the unlocked icon, the locked icon and the
	 * portrait image. Their order must match the button order in InitCharSelect.
	 */
	private static final int selectIcon[] = {61, 62, 63, 64, 65, 66, 67};
	private static final int lockIcon[] = {0, 68, 69, 0, 70, 71, 72}; 
	private static final int selectImage[] = {73, 74, 75, 76, 77, 78, 79};
	/**
	 * Power and speed ratings, each out of the five bars that DrawCharSelect draws.
	 */
	private static final int selectPower[] =  { 5,  4,  3,  2,  3,  3,  5};
	private static final int selectSpeed[] =  { 2,  3,  4,  5,  4,  3,  5};
	/**
	 * Three RGB components per character, read at index p * 3. They tint the select-screen
	 * background.
	 */
	private static final int selectColours[] = 
								{ 168,  121, 255,
								   41,  146, 253,
								  240,  212,  56,
								  132,  229, 246,
								  255,  133, 184,
								   67,  200,  60,
								  118,  118, 118};

	// Two RGB colours per gradient
	private static final int storyColours[] = 
								{ 217,  57, 201, 255, 162,  66,
								    0, 138, 255,   0,  39,  95,
								  255, 220,   0, 188, 128,   0,
								  255, 187, 127, 131, 251, 255,
								  255, 165, 112, 255,  38,  96,
								   57, 251, 238,   0, 114,   0,
								  158, 215, 255,  22,  89, 160,
								  255,  71, 220, 255, 233, 166,
								  255,  79,  14, 239, 199,   0,
								  238, 144, 255, 178,   0,  58,
								  255,  86, 249, 255, 235, 102,
								    0,  87, 178, 149,  41, 204,
								   27,  14,   0, 208, 107,   0,
								    0,   0,   0,  71,  71,  71};

	/**
	 * Rendered labels for the select screen. Entry 0 is the heading, 1 the name, 2 and 3 the stat
	 * labels, and 4 and 5 the names of the two specials.
	 */
	private static byte[][] sel_text = new byte[6][];

	private static boolean achDrag = false;
	private static int  achDrawX, achDrawY;
	/**
	 * Horizontal scroll state of the achievement grid. achX is the scroll position in pixels,
	 * achSX the per-frame velocity, achWid and achHgt the cell size, and achMax the largest achX.
	 */
	private static int  achX, achSX, achWid, achHgt, achMax;
	/**
	 * Alpha of the scroll bars, kept between haMin and haMax. It rises while content moves and
	 * falls back when it stops.
	 */
	private static int 	helpAlpha;
    private static boolean helpDrag;
    private static int helpPos, helpSpd;

    /**
     * Alpha limits and the fade step shared by both scroll updaters.
     */
    private static final int   haMax  = 240;
    private static final int   haMin  = 96;
	private static final int   haStep = 16;

	private static int beltGfx = 0;

	private static int storyGfx;

	/**
	 * Y of the first credit line. menuUpdate decrements it once per call, and DrawCreditsScreen
	 * sets creditsDone once the last line has gone above the screen.
	 */
	private static int creditsY;
	private static boolean creditsDone = false;

    /**
     * Versus splash state. vsSlide runs from 0, when the halves meet, to 1024, when they are fully
     * apart. vsSize is the larger canvas dimension, and vsTwist is a diagonal bias derived from
     * the aspect ratio.
     */
    public static boolean vsLoaded;
    private static boolean vsShowVS;
    private static int vsTop, vsBottom;
    private static int vsSlide, vsSize, vsTwist;

    /**
     * Column x positions for DrawStat. DrawGameStats sets them from the canvas centre.
     */
    public static int x1, x2, x3, x4;

    /**
     * 6 by 6 cell-to-frame map for the player half of the versus image, with -1 for an empty cell.
     * Each row fills from the left with a shrinking count.
     */
    private static int[] vsmap_plyr = {
    						-1, -1, -1, -1, -1, -1,
    						 0,  1,  2,  3,  4, -1,
                             5,  6,  7,  8, -1, -1,
                            10, 11, 12, -1, -1, -1,
                            13, 14, -1, -1, -1, -1,
                             9, -1, -1, -1, -1, -1};

    /**
     * Cell-to-frame map for the opponent half. Its rows fill from the right, and the last row is
     * empty.
     */
    private static int[] vsmap_oppo =  {
                            -1, -1, -1, -1, -1,  5,
                            -1, -1, -1, -1, 0, 1,
    						-1, -1, -1,  2,  3, 4,
    						-1, -1,  6,  7,  8, 9,
                            -1, 10, 11, 12, 13, 14,
                            -1, -1, -1, -1, -1, -1};

    Menus() {}

    /**
     * Per-frame main menu animation. While menuAnimTime runs down, the buttons slide in through
     * getOffset; at zero one voice plays. The flame and blink animations advance every frame.
     */
    public static void AnimateMainMenu()
	{
		if (menuAnimTime > 0)
		{
			menuAnimTime -= gCurFrameTime;
			if (menuAnimTime <= 0)
			{
				menuAnimTime = 0;

				// When USE_EXTRA_VOICES is off, or the random pick is 7, announcer voice 0 plays;
				// otherwise the voice for the picked player plays.
				int randomVoice = App.randomInt(8);

				if(randomVoice != 7 && Config.USE_EXTRA_VOICES )
				{
					Snd.PlayerVoice(randomVoice, 48);
				}
				else
				{
					Snd.AnncVoice(0);
				}
			}

			// Each button gets a later slide: index i adds i*32 to getOffset's input, so higher
			// indices reach their final position after lower ones. Null slots are skipped, such as
			// the third button in builds without it.
			for (int i = 0; i < animButton.length; i ++)
			{
				if (animButton[i] != null)
				{
					animButton[i].SetXpos(mmbX + getOffset(i));
				}
			}

			// The social and tools buttons slide in from the left, because the offset is
			// subtracted, and use indices 6 and 7 so they arrive last.
			socialButton.SetXpos(stbX - getOffset(6));
			toolsButton.SetXpos(stbX - getOffset(7));
		}

		// Adds the frame count on every call and changes frame once the total passes 20. With four
		// frames this happens every sixth call (4 × 6 = 24), so more frames cycle faster.
		flameCount += numFlames;
		if (flameCount > 20)
		{
			flameCount = 0;
			if (++flameAnim >= numFlames)
			{
				flameAnim = 0;
			}
		}

		// Every 100 ms a new random blink frame is picked.
		blinkCount -= gCurFrameTime;
		if (blinkCount < 0)
		{
			blinkCount = 100;
			blink = App.randomInt(32);
		}

	}

	/**
	 * Top sits below the title bar and image 35 with two paddings between; bottom leaves one
	 * padding and image 35's height at the screen foot. menu_Bar must name a loaded image, because
	 * its height is read directly.
	 */
	public static void CalculateTopBottom()
	{
        gTopPos = Gfx.image[menu_Bar].getHeight() + (Gfx.size_data[1] << 1)
                    + Gfx.image[35].getHeight();

        gBottomPos = App.canvas_height - Gfx.size_data[1]
                    - Gfx.image[35].getHeight();
	}

	/**
	 * Closing a popup also removes its overlay buttons, so they no longer take input.
	 */
	public static void ClearPopup()
	{
		popupActive = false;

        Button.ClearOverlayButtons();
	}

    /**
     * The popup vectors are created on first use and emptied on later calls, then the line count
     * and the kind flags are reset.
     */
    private static void ClearPopupText()
    {   if (popupText == null)
        {   popupText = new Vector_ByteArray();
            popupFont = new Vector_Int();
        }
        else
        {   popupText.removeAllElements();
            popupFont.removeAllElements();
        }

        popupLineCount = 0;
        puTitle = false;
        puTutorial = false;
        puStory = false;
    }
    
    private static Vector_Int popupFont;

	/**
	 * Layers are painted in order: background, title, per-screen content, text, buttons, popup,
	 * then the fade shading last so that it covers everything.
	 */
	public static void Draw(Graphics graphics)
	{
		// During MENUFADE_BLANK, menuUpdate is building the next screen, so only a cleared screen
		// is drawn.
		if (menuFadeState == MENUFADE_BLANK)
		{   App.debug("Draw: MENUFADE_BLANK");
			Gfx.ClearScr(graphics, 0);
		}
		else
		{   DrawMenuBackGround(graphics);

		    if (bShowTitle) {   DrawTitle(graphics);   }

            // Per-screen content for the screens that draw more than buttons and text.
            switch (menuCurrent)
            {
            case MNU_MAIN:          DrawMainMenu(graphics);         break;
            case MNU_CHARACTER:     DrawCharSelect(graphics);       break;
            case MNU_DIFFICULTY:  	DrawDiffStars(graphics);        break;
            case MNU_ACHIEVEMENT:   Gfx.DrawAchievement(graphics, achieveTxt1,
                    achieveTxt2, achieveStars, canvas_midx, canvas_height / 5, 255); break;
            case MNU_GAME_STATS:    DrawGameStats(graphics);        break;
            case MNU_RANKING_ACHIEVES: 	DrawGameAchievements(graphics);	break;
            case MNU_RANKING_SCORES: DrawGameRanking(graphics);		break;
            case MNU_STORY_SCREEN:  DrawStoryScreen(graphics);		break;
            case MNU_STORY_ENDSCREEN:  DrawCreditsScreen(graphics);	break;
            }

            if (bTextScreen) {	DrawTextScreen(graphics); }

            Button.DrawAllButtons(graphics);

            if (popupActive) {  DrawPopup(graphics); }

            // Darkness falls in steps: alpha 0x80 on the way out, then 0xaa and 0x55 on the two
            // steps back in.
            switch (menuFadeState)
            {
            case MENUFADE_OUT:
                Gfx.ShadeScreen(graphics, 0x80000000);
                // Image 2 is drawn over the dimmed screen only when more than one graphic was
                // requested and image 2 is loaded.
                if (menuFadeLoadCount > 1 && Gfx.IsLoaded(2))
                {
                    Gfx.image[2].draw(graphics, App.canvas_midx,
                                                  App.canvas_midy,
                                                  3);
                }
                break;

            case MENUFADE_IN:
                Gfx.ShadeScreen(graphics, 0xaa000000);
                break;

            case MENUFADE_IN2:
                Gfx.ShadeScreen(graphics, 0x55000000);
                break;
            }
		}
	}

	/**
	 * Draws the stat panel, portrait and name of sel_Char. sel_changeDist (0 to 256) scales a
	 * slide of up to half the screen: in landscape the panel moves down, and in portrait it moves
	 * left. For example, a distance of 128 with canvas_midx 120 gives off = 60.
	 */
	public static void DrawCharSelect(Graphics graphics)
	{   int off = 0, xoff, yoff, imgHgt, hgtFont;
        int statY;

        if (Config.IS_LANDSCAPE)
        {   if (sel_changeDist > 0)
            {   off = (sel_changeDist * canvas_midy) >> 8;
            }
            xoff = 0;
            yoff = off;
        }
        else
        {   if (sel_changeDist > 0)
            {   off = (sel_changeDist * canvas_midx) >> 8;
            }
            xoff = off;
            yoff = 0;
        }

        // Element and label widths set the stat bar layout.
        int elemWid = Gfx.image[32].getWidth();
        int labelWid = Gfx.image[29].getWidth();
        int labelX;

        hgtFont = Gfx.image[28].getHeight() >> 1;
        Gfx.image[28].draw(graphics, sel_barX, sel_barY, 0);
        Gfx.hfont[0].drawString(graphics, sel_text[0], sel_barX + hgtFont, sel_barY + hgtFont + 2, 2, false);
        
        statY = sel_statY;        
        imgHgt = Gfx.image[29].getHeight() >> 1;

        hgtFont = (Gfx.hfont[0].getHeight() >> 1) - 2;

        // Rows 0 and 1 show a wrapped label and five bars for power and speed. Rows 2 and 3 show a
        // lock icon, or the unlocked icon when GetPlayerSpecialLocked reports special f - 1
        // unlocked, followed by that special's name.
        for (int f = 0; f < 4; f ++)
        {
            int barVal;
            
            Gfx.image[29].draw(graphics, sel_statX - xoff, statY + yoff, 0);

            labelX = imgHgt / 2;
            // Bars start six bar widths in from the label's right edge, plus half a bar.
            int valX = labelWid - (elemWid * 6) + (elemWid >> 1);
            if (f >= 2) 
            {   int iconWid = Gfx.image[30].getWidth();
                int icon = 30;
                if (!GetPlayerSpecialLocked(sel_Char, f - 1)) 
                {   icon = 31;
                }
                Gfx.image[icon].draw(graphics, sel_statX + (labelX >> 1) - xoff, statY + imgHgt + yoff, 2);
                labelX += iconWid;

                Gfx.hfont[0].drawString(graphics, sel_text[f + 2], sel_statX + labelX - xoff, 
                        		statY + imgHgt + yoff - hgtFont, 0, false);
            }

            if (f < 2) 
            {   Gfx.DrawWrappedString(graphics, 0, sel_text[f + 2], 
                    			sel_statX + labelX - xoff, statY + imgHgt + yoff - hgtFont, 
                    			valX - labelX - (elemWid >> 2), 0, true);

                // Filled bars (image 32) up to the rating, empty ones (image 33) after it.
                barVal = (f == 0 ? selectPower[sel_Char] : selectSpeed[sel_Char]);
                 
                for (int b = 0; b < 5; b ++)
                {   int bar = (b < barVal ? 32 : 33); 
                    Gfx.image[bar].draw(graphics, sel_statX + valX - xoff + (b * elemWid), statY + imgHgt + yoff - 1, 3);
                }
            }

            // Each row sits 1.5 label heights below the previous one, as set in InitCharSelect.
            statY += sel_statH;
        }

        // The name image moves up and the portrait moves right by the same offset, so all three
        // parts slide during a change.
        Gfx.image[80 + sel_Char].draw(graphics, sel_nameX, sel_nameY - off, 0, 3);

        Gfx.image[selectImage[sel_Char]].draw(graphics, sel_charX + off, sel_charY, 0, 1);
	}

	/**
	 * Scrolls credit lines upward from creditsY, spaced 1.5 font heights apart, and draws only the
	 * lines inside the screen.
	 */
	private static void DrawCreditsScreen(Graphics graphics)
	{
        if (Gfx.IsLoaded(116))
        {   Gfx.image[116].draw(graphics, canvas_width, 0, 8);
        }

        if (Gfx.IsLoaded(117))
        {   Gfx.image[117].draw(graphics, canvas_width, 0, 8);
        }

        int y = creditsY, xn;
        xn = (canvas_width >> 2);        
        int textH = Gfx.hfont[0].getHeight();
        // For example, a 16-pixel font gives a 24-pixel line step.
        textH = (textH * 3) / 2;
        int n = 0;

        BoxFont font = Gfx.hfont[0];
        while (n < vMenuText.size())
        {   if (y > -textH && y < canvas_height)
            {   font.drawTextLine(graphics, vMenuText.elementAt(n),
                                         xn, y, 1, null, 0, 0);

            }
            y += textH;
            n ++;
        }

        // After the loop, y is one step below the last line. Image 118 is drawn only while that
        // point is still below the top edge.
        if (Gfx.IsLoaded(118) && y > 0)
        {   Gfx.image[118].draw(graphics, canvas_width, 0, 8);
        }

        // Once the whole block is more than a line above the screen, creditsDone is set, and
        // menuUpdate then returns to the main menu.
        if (y < -textH)
        {   creditsDone = true;
        }
	}

	/**
	 * Only the minigame types get stars; story mode (gGameType 0) draws none. This relies on
	 * animButton holding the four difficulty buttons built by MNU_DIFFICULTY.
	 */
	public static void DrawDiffStars(Graphics graphics)
	{   int xs, ys;
        
        if (Menus.gGameType != 0) {
            
            // Stars are 4/3 of a star width apart, centred on the screen, and placed half a button
            // height below each button's y.
            final int width = 4 * Gfx.image[14].getWidth() / 3;
            final int height = Gfx.size_data[3] >> 1;
            
            for (int i = 0; i < 4; i++) {
                ys = animButton[i].GetYpos();
                
                for (int j = 0; j < 3; j++) {
                    int star = (j < difStars[i] ? 15 : 14);
                    xs = canvas_midx + (width * (j - 1));
                       
                    Gfx.image[star].draw(graphics, xs, ys + height, 1);
                }
            }
        }
	}

	/**
	 * Nine-slice frame from image 35: frames 1, 5, 7 and 3 tile the top, bottom, left and right
	 * edges, and frames 0, 2, 6 and 4 are the corners.
	 */
	public static void DrawFrame(Graphics graphics)
	{
		BoxImage img = Gfx.image[35];
		int wid = img.getElementWidth(0);
		int hgt = img.getElementHeight(0);

        // Clipping to the space between the corners stops the last partial edge tile from drawing
        // over a corner.
        graphics.setClip(wid, 0, canvas_width - (wid << 1), canvas_height);
        for(int x=wid; x < canvas_width - wid; x += wid)
        {   img.draw(graphics, x, 0, 1, 0);
            img.draw(graphics, x, canvas_height - hgt, 5, 0);
        }

        graphics.setClip(0, hgt, canvas_width, canvas_height - (hgt << 1));
        for(int y=hgt; y < canvas_height - hgt; y += hgt)
        {   img.draw(graphics, 0, y, 7, 0);
            img.draw(graphics, canvas_width - wid, y, 3, 0);
        }

		// Corners are drawn last with the full clip restored.
		graphics.setClip(0, 0, canvas_width, canvas_height);
        img.draw(graphics, 0, 0, 0, 0);
        img.draw(graphics, canvas_width - wid, 0, 2, 0);
        img.draw(graphics, 0, canvas_height - hgt, 6, 0);
        img.draw(graphics, canvas_width - wid, canvas_height - hgt, 4, 0);
	}

	/**
	 * Lays achievements out three per column, shifted left by achX and clipped inside two thirds
	 * of the frame width on each side.
	 */
	public static void DrawGameAchievements(Graphics g)
	{
		int xw  = ((Gfx.image[35].getElementWidth(0) * 2) / 3);
        g.setClip(xw, 0, App.canvas_width - 2 * xw, App.canvas_height);
        for(int i=0; i<achieveDisplay.length; i++) 
        {   int a = achieveDisplay[i];
            int x = 0 - achX;
            int y = 0;
            x += (i / 3) * achWid; 
            y += (i % 3) * achHgt;
			DrawOneAchievement(g, a, x, y);
        }
        g.setClip(0, 0, App.canvas_width, App.canvas_height);

        // Scroll bar below the achievement grid
        int sw = (achieveDisplay.length + 2) / 3;
        sw *= achWid;
        int s, m, x, y, barW;
        barW = (canvas_width / 2);
        // The thumb covers one column's share of a bar half the screen wide. For example, 10
        // achievements make 4 columns; with barW 120 and achX equal to one column, s = 30 and m =
        // 30.
        s = ((achX * barW) / sw);
        m = ((achWid * barW) / sw);
        x = (canvas_width - barW) >> 1;
        y = achDrawY + ((achHgt * 11) / 4);
        g.setColor((helpAlpha << 24) | 0xffffff);
        g.drawRect(x - 1, y - 1, barW + 2, 5);
        g.fillRect(x + s, y    , m, 3);
		
		g.setColor(0,0,0);
		Gfx.hfont[2].drawString(g, App.dictionary(298),  canvas_midx, canvas_height , 33);
  	}

    /**
     * Shows ten high scores for the difficulty whose button is selected: ranks 1 to 5 on the left
     * and 6 to 10 on the right.
     */
    public static void DrawGameRanking(Graphics g)
    {
        int wid = (canvas_width - canvas_size) >> 2;

        Gfx.image[beltGfx].draw(g, wid, canvas_midy, 3);
        Gfx.image[beltGfx].draw(g, canvas_width - wid, canvas_midy, 3);
        gTopPos = canvas_midy;
        gBottomPos = App.canvas_height - Gfx.size_data[1] - Gfx.image[35].getHeight();

        int diff = Button.GetSelection();

        int pY = gTopPos;

        int hBot = gBottomPos - pY;
        // The band from screen middle to bottom is split into six rows, and the heading sits one
        // row above the first.
        int rowStep = hBot / 6;

        Gfx.hfont[0].drawString(g, App.dictionary(303), canvas_midx, pY - rowStep, 33);

		BoxFont font = Gfx.hfont[2];

		int curPos = pY;
		int fwid = canvas_size / 10;

		// Rank numbers are left-aligned from the inner edges and scores right-aligned against the
		// centre and the far edge, each fwid (a tenth of canvas_size) in.
		int leftHi = (((canvas_width - canvas_size) >> 1) + fwid);
		int leftNm = canvas_midx - fwid;

		int rightHi = canvas_midx + fwid;
		int rightNm = canvas_width - leftHi;

		for (int i=0; i<5; i++)
		{	font.drawString(g, "" + (i + 1) + ".", leftHi, curPos, 0);
			font.drawString(g, getRankScore(diff, i), leftNm , curPos, 8);
			font.drawString(g, "" + (i + 6) + ".", rightHi, curPos, 0);
			font.drawString(g, getRankScore(diff, i + 5), rightNm, curPos, 8);
			curPos += rowStep;
		}
  	}

	/**
	 * Lays out one stat per row in four columns. x1 holds the label, x2 and x3 the right edges of
	 * "mult x" and "val =", and x4 the right edge of the result.
	 */
	public static void DrawGameStats(Graphics g)
	{
		if (Gfx.IsLoaded(35))
		{   int wid = Gfx.size_data[0] - Gfx.image[35].getElementWidth(0);
			x1 = App.canvas_midx - wid;
			x4 = App.canvas_midx + wid;
		}
		else
		{	int wid = Gfx.size_data[0];
			x1 = App.canvas_midx - wid;
			x4 = App.canvas_midx + wid;
		}

		// x2 sits 5/8 of the way from x1 to x4, and x3 at 3/4.
		x2 = x1 + (((x4 - x1) * 5) / 8);
		x3 = (x1 + x4 + x4 + x4) / 4;
		CalculateTopBottom();

        int vPos = gTopPos;
		// Rows are spaced an eleventh of the band. The first two rows get 1.5 spacing after them.
		int plus = (gBottomPos - vPos) / 11;
		vPos += plus;

		int score = GetScoreTotal();
		DrawStat(g, vPos, 134, score, 0);
		vPos += (plus * 3) >> 1;

		score = GetScore();
		DrawStat(g, vPos, 135, score, 0);
		vPos += (plus * 3) >> 1;

		score = wordCount;
		DrawStat(g, vPos, 136, score, 1000);
		vPos += plus;

		score = highestWordChain;
		DrawStat(g, vPos, 137, score, 10000);
		vPos += plus;

		// Typos are negated, so a count of 3 shows as -3 × 999 = -2,997.
		score = -typos;
		DrawStat(g, vPos, 138, score, 999);
		vPos += plus;

		score = specials;
		DrawStat(g, vPos, 139, score, 50000);
		vPos += plus;

		score = supers;
		DrawStat(g, vPos, 140, score, 100000);
		vPos += plus;

		score = epics;
		DrawStat(g, vPos, 141, score, 200000);
		vPos += plus;

		score = GetTimeBonus();
		DrawStat(g, vPos, 142, score, 1999);
	}

	/**
	 * Draws the splash art, the logo group and the title with its flames. During the intro the
	 * title slides up from below and the group slides down from above.
	 */
	public static void DrawMainMenu(Graphics graphics)
	{   if (menuAnimTime > 0)
		{   int c = ((1000 - menuAnimTime) >> 1);
            if (c > 255) {   c = 255;   }
            graphics.setColor(c << 24);
		}

		if (Config.IS_24BIT)
		{   draw(graphics, 40, spnX, spnY, 3);
		}
		else
		{   if (spnW < canvas_width)
            {   int b = canvas_width - spnW;
                b >>= 1;
                int tileW = Gfx.image[38].getElementWidth(0);
                for (int i=b; i>=0; i-=tileW)
                {   Gfx.image[38].draw(graphics, i - tileW, 0, 0);
                    Gfx.image[38].draw(graphics, canvas_width - i, 0, 0);
                }
            }

            draw(graphics, 37, spnX, 0, 1);
		}

		graphics.setColor(0, 0, 0);
		int off = 0;

		if (menuAnimTime > 0)
		{   int xp = 925 - menuAnimTime;
            // The slide runs while the timer goes from 925 down to 425 ms. For example, 675 ms
            // left gives xp = 250, halfway through the 500 ms slide.
            if (xp < 0) {    xp = 0;   }
            if (xp > 500) {    xp = 500;   }

            off = App.CalcAnimPos(canvas_size, 0, xp, 500, 3);
		}

		// Graphics slide in from above, the logo from below
		int grY = grpY - off;

		draw(graphics, 41, grpX, grY, 0);

		// A blink frame is drawn only when the random pick falls inside image 42's frame count.
		if (Gfx.IsLoaded(42) && blink < Gfx.image[42].getElementCount())
		{   Gfx.image[42].draw(graphics, grpX, grY - Gfx.size_data[6], blink, 0);
		}

		draw(graphics, (Config.IS_24BIT ? 39 : 36), tflX, tflY + off, 0);
		draw(graphics, 43, tflX + Gfx.size_data[4],
							tflY + off + Gfx.size_data[5],
							flameAnim, 0);
	}

	/**
	 * Paints the background that SetBackGround selected. Every kind falls back to
	 * Gfx.DrawBackGround when its image is not loaded yet.
	 */
	private static void DrawMenuBackGround(Graphics graphics)
	{   int wid, hgt;

        switch (menu_BG)
        {
        case BG_LOGOS:
            if (Config.IS_24BIT)
            {   Gfx.DrawBackGround(graphics);
            }
            else
            {   graphics.setColor(0x01, 0x3b, 0x40);
                graphics.fillRect(0, 0, canvas_width, canvas_height);
            }
            break;

        // Fills with menu_Col, centres image 60, blacks out the margins beside the narrower image
        // 59, then draws image 59 on top.
        case BG_SELECT:
            if (Gfx.IsLoaded(59))
            {   hgt = Gfx.image[59].getHeight();
                wid = Gfx.image[59].getWidth();
                int wid2 = 0, x, y, x2;

                if (Gfx.IsLoaded(60))
                {   wid2 = Gfx.image[60].getWidth();
                }

                // Centred position of image 59.
                y = (canvas_height - hgt) >> 1;
                x = (canvas_width - wid) >> 1;
                x2 = (canvas_width - wid2) >> 1;

                graphics.setColor(menu_Col);
                graphics.fillRect(0, 0, canvas_width, canvas_height);

                if (Gfx.IsLoaded(60))
                {   Gfx.image[60].draw(graphics, x2, y, 0);
                }

                // The right black bar is given the full canvas width as its size; the canvas edge
                // cuts it off.
                if (wid < canvas_width)
                {   graphics.setColor(0, 0, 0);

                    graphics.fillRect(0, 0, x, canvas_height);
                    graphics.fillRect(x + wid, 0, canvas_width, canvas_height);
                }

                Gfx.image[59].draw(graphics, x, y, 0);
            }
            else
            {   Gfx.DrawBackGround(graphics);
            }
            break;

        // Tiles image 44 across the screen, then adds the frame.
        case BG_OPTION:
        case BG_BOOKPAGE:
            if (Gfx.IsLoaded(44))
            {   wid = Gfx.image[44].getWidth();
                hgt = Gfx.image[44].getHeight();

                for (int y=0; y<canvas_height; y+=hgt)
                {   for (int x=0; x<canvas_width; x+=wid)
                    Gfx.image[44].draw(graphics, x, y, 0);
                }
            }
            else
            {   Gfx.DrawBackGround(graphics);
            }

            DrawFrame(graphics);
            break;

        case BG_RANKING:
            graphics.setColor(menu_Col);
            graphics.fillRect(0, 0, canvas_width, canvas_height);

            if (Gfx.IsLoaded(45))
            {
                hgt = Gfx.image[45].getHeight();
                wid = Gfx.image[45].getWidth();
                // Centres image 45.
                int yy = canvas_height - hgt;
                int xx = canvas_width - wid;
                yy >>= 1;
                xx >>= 1;

                // When centring would leave more than 1/8 of a very tall image below the bottom
                // edge, the image is raised so that only 1/8 hangs below.
                int oy = canvas_height - ((hgt * 7) >> 3);
                if (yy > oy) { yy = oy; }
                Gfx.image[45].draw(graphics, xx, yy, 0);
            }
            else
            {   Gfx.DrawBackGround(graphics);
            }

            DrawFrame(graphics);
            break;

        // Each gradient takes six entries in storyColours, so the row offset is index × 6.
        case BG_STORY:
        	{
            // Character 6 uses a row per story level starting at row 6, and the end screen always
            // uses row 13 (offset 78).
            int dGrad = (gPlayerType1 * 6);
            if (gPlayerType1 == 6)
            {   dGrad = 6 * (gStoryLevel + 6);
            }

            if (menuCurrent == MNU_STORY_ENDSCREEN)
            {   dGrad = 78;
            }

            int r1, g1, b1;
            int r2, g2, b2;
            r1 = storyColours[dGrad + 0];
            g1  = storyColours[dGrad + 1];
            b1  = storyColours[dGrad + 2];
            r2 = storyColours[dGrad + 3];
            g2 = storyColours[dGrad + 4];
            b2 = storyColours[dGrad + 5];

            // Blends from the first colour of the row to the second.
            Gfx.drawColourGradient(graphics, 0, 256, r1, g1, b1, r2, g2, b2);
            break;
            }

        case BG_NONE:
        default:
            break;
        }
	}

	/**
	 * Draws three stars starting 1.5 star widths left of centre, with the first count filled.
	 */
	public static void DrawMinigameStars(Graphics graphics, int yPos, int count, boolean fallen)
	{   int wid = Gfx.image[14].getWidth();
		int gapx, xPos;
        int star;
		gapx = wid;
		xPos = App.canvas_midx - ((3 * gapx) >> 1);

		for (int n=0; n<3; n++, xPos+=gapx)
		{   star = (n < count ? 15 : 14);
            Gfx.image[star].draw(graphics, xPos, yPos, 0);
		}
	}

    /**
     * Draws one achievement cell, skipping any cell entirely off screen.
     */
    public static void DrawOneAchievement(Graphics g, int i, int x, int y)
    {
		if ((x + ((3 * achWid) >> 1)) < 0 || (x > canvas_width))	{	return;	}

        // achieveText holds four ints per achievement: two title text ids, a description id and a
        // star count.
        int tt1 = achieveText[(i * 4)];
        int tt2 = achieveText[(i * 4) + 1];
        int sc = achieveText[(i * 4) + 3];
        // Unearned achievements are drawn faded at alpha 0x50.
        int a = (gAchieved[i] ? 0xff : 0x50);
        Gfx.DrawAchievement(g, tt1, tt2, sc, x + achDrawX, y + achDrawY, a);
    }

	/**
	 * Renders the popup box and its text lines. Story popups skip the dimming and shift a quarter
	 * screen to the left.
	 */
	public static void DrawPopup(Graphics graphics)
	{
        int linage, hgt;

        if (!puStory) {   Gfx.ShadeScreen(graphics, 0x60000000);  }

		DrawPopupBox(graphics, popupW, popupH, 0xe843533d);

        hgt = Gfx.hfont[0].getHeight();
        // The first line sits half a line below the box top.
        linage = (canvas_midy) - (popupH >> 1) + (hgt >> 1);

        int xx = canvas_midx;
        if (puStory) {
            xx -= (canvas_width >> 2);
        }
        
        // A title takes two line heights: its own line and a gap.
        if (puTitle)
        {   Gfx.hfont[0].drawTextLine(graphics, popupTitle, xx, linage, 1, null, 0, 0);
            linage += (hgt << 1);
        }

       	for (int i=0; i<popupLineCount; i++)
       	{   Gfx.hfont[0].drawTextLine(graphics, popupText.elementAt(i), xx, linage, 1, null, 0, 0);
       		linage += hgt;
       	}

       	// Tutorial popups add image 17 beyond the box's bottom-right corner, offset by 3/4 of the
       	// image 16 tile size.
       	if (puTutorial)
       	{   int wid = (Gfx.image[16].getElementWidth(0) * 3) / 4;
       		int hi = (Gfx.image[16].getElementHeight(0) * 3) / 4;
       		int yVal = wid + (canvas_midy + (popupH >> 1));
       		int xVal = hi + ((canvas_midx) + (popupW >> 1));

            Gfx.image[17].draw(graphics, xVal, yVal, 40);
       	}

        Button.DrawOverlayButtons(graphics);
	}

    /**
     * Nine-slice box around an inner wid by hgt area, tiled from image 115 for story popups or
     * image 16 otherwise. Frames follow the same corner and edge order as DrawFrame.
     */
    private static void DrawPopupBox(Graphics graphics, int wid, int hgt, int color)
	{   int wid2, hgt2, x, y, boxW, boxH, right, bottom;
        BoxImage img;

        if (puStory) {
            img = Gfx.image[115];
        }
        else {
            img = Gfx.image[16];
        }
        
        wid2 = img.getElementWidth(0);
        hgt2 = img.getElementHeight(0);

		// The outer size adds one tile on each side. For example, an inner 180 by 96 with 8-pixel
		// tiles gives 196 by 112.
		boxW = wid + (wid2 << 1);
		boxH = hgt + (hgt2 << 1);

		x = (canvas_width - boxW) >> 1;
		y = (canvas_height - boxH) >> 1;
        if (puStory) {
            x -= (canvas_width >> 2);
        }

        // Story boxes get a translucent black fill slightly larger than the inner area; the others
        // get a solid fill in the given colour.
        if (puStory) {
            graphics.setColor(0x7f000000);
            graphics.fillRect(x + (wid2 / 4), y + (hgt2 / 4), wid + (3 * wid2 / 2), hgt + (3 * hgt2 / 2));
        }
        else {
            graphics.setColor(color);
            graphics.fillRect(x + wid2, y + hgt2, wid, hgt);
        }

        right = x + boxW - wid2;
	    img.draw(graphics, x, y, 0, 0);
        // Clipping at the right corner keeps partial top tiles from covering it.
        graphics.setClip(0, 0, right, App.canvas_height);
        for(int xp=0; xp<(boxW - (wid2 << 1)); xp += wid2) {
            img.draw(graphics, x + wid2 + xp, y, 1, 0);
        }

        graphics.setClip(0, 0, App.canvas_width, App.canvas_height);
        img.draw(graphics, right, y, 2, 0);
        // Clipping above the bottom row does the same for the side tiles.
        graphics.setClip(0, 0, App.canvas_width, y + boxH - hgt2);
        for(int yp = y + hgt2; yp < y + boxH - hgt2; yp+= hgt2) {
            img.draw(graphics, x, yp, 7, 0);
            img.draw(graphics, right, yp, 3, 0);
        }

        bottom = y + boxH - hgt2;
        graphics.setClip(0, 0, right, App.canvas_height);
	    img.draw(graphics, x, bottom, 6, 0);
        for(int xp=0; xp<(boxW - (wid2 << 1)); xp += wid2) {
            img.draw(graphics, x + wid2 + xp, bottom, 5, 0);
        }
        graphics.setClip(0, 0, App.canvas_width, App.canvas_height);
        img.draw(graphics, right, bottom, 4, 0);
	}

    /**
     * With mult 0, the row is the label and the value in the large font. Otherwise it reads label,
     * "mult x", "val =", and the product. For example, 12 words × 1000 shows "1000 x", "12 =",
     * "12,000".
     */
    private static void DrawStat(Graphics g, int y, int txt, int val, int mult)
    {   int actual;
        BoxFont f;
        f = Gfx.hfont[2];

        actual = val;
        if (mult == 0) {
            f = Gfx.hfont[0];
        }
        else {
            actual *= mult;
        }

		f.drawString(g, App.dictionary(txt), x1, y, 0);

        if (mult > 0)
        {   f.drawString(g, "" + mult + " x", x2, y, 8);
            f.drawString(g, "" + val + " =", x3, y, 8);
        }

        f.drawString(g, FormatNumber(actual), x4, y, 8);
    }

    /**
     * Draws the story picture against the right edge, then tiles image 114 over the whole screen.
     */
    private static void DrawStoryScreen(Graphics graphics)
	{
		int xw, yh;
        if (Gfx.IsLoaded(storyGfx))
        {   Gfx.image[storyGfx].draw(graphics, canvas_width, 0, 8);
        }

		if (Gfx.IsLoaded(114))
		{	xw = Gfx.image[114].getWidth();
			yh = Gfx.image[114].getHeight();

			int x, y;
			for (y = 0; y < canvas_height; y += yh)
			{	for(x = 0; x < canvas_width; x += xw)
				{   Gfx.image[114].draw(graphics, x, y, 0);
				}
			}
		}
	}

	/**
	 * Draws the text lines that fall in the clipped window, offset upward by helpPos, and a scroll
	 * bar when the content is taller than the window.
	 */
	public static void DrawTextScreen(Graphics g)
	{   int n = 0 - helpPos;
        int xn = (canvas_width - textWidth) >> 1;

        g.setClip(0, yTextStart, canvas_width, yTextLen);

       for (int i=0; i<vMenuText.size(); i++)
		{   int yy = vTarget.elementAt(i);
			// The low 20 bits hold the line's y; the flag bits are tested separately below.
			yy &= 0xfffff;
			yy += n;

            // Lines are stored in y order, so the first line below the window ends the loop by
            // pushing i to the size.
            if (yy >= yTextLen) {
                i = vMenuText.size();
            }
			else
            {   if (yy > 0 - (textHgt >> 1))
                {   int textFont;
                    // Large-font lines use font 0 and the rest use font 2. Centred lines anchor at
                    // the middle; the others start at the column's left edge.
                    if ((vTarget.elementAt(i) & ITEMFLAG_LARGEFONT) != 0) {
                        textFont = 0;
                    } else {
                        textFont = 2;
                    }

                    byte[] textBytes = vMenuText.elementAt(i);
                    if ((vTarget.elementAt(i) & ITEMFLAG_CENTERED) != 0)
                    {   Gfx.hfont[textFont].drawTextLine(g, textBytes,
                                                     canvas_midx,
                                                     yy + yTextStart,
                                                     1,
                                                     null, 0, 0);
                    }
                    else
                    {   Gfx.hfont[textFont].drawTextLine(g, textBytes,
                                                     xn, yy + yTextStart, 0,
                                                     null, 0, 0);
                    }
                }
            }
		}

		g.setClip(0, 0, canvas_width, canvas_height);

		// The scroll bar track is the window height minus 14. The thumb starts at helpPos/textYpos
		// of the track and is as tall as the window's share. For example, a 200-pixel window over
		// 400 pixels of text at helpPos 100 gives start 46 and height 93.
		if (textYpos > yTextLen)
		{   int sbSt = (helpPos * (yTextLen - 14)) / textYpos;
			int sbHi = (yTextLen * (yTextLen - 14)) / textYpos;

            g.setColor((helpAlpha << 24) | 0xffffff);
            g.drawRect(xn - 8, yTextStart + 6, 5, yTextLen - 14);
            g.fillRect(xn - 7, yTextStart + sbSt + 7, 3, sbHi);
            g.setColor(0,0,0);
        	Gfx.hfont[2].drawString(g, App.dictionary(298),  canvas_midx, canvas_height , 33);
        }
    }

	/**
	 * Draws a centred bar of title tiles, frame 0 first, 2 last and 1 between, covering about 3/4
	 * of canvas_size, with swTitle over it.
	 */
	public static void DrawTitle(Graphics graphics)
	{
		if (menu_Bar != 0)
		{   BoxImage img = Gfx.image[menu_Bar];
			int wid = img.getElementWidth(0);
			int hgt = img.getElementHeight(0);

			// For example, canvas_size 240 and 20-pixel tiles give 9 tiles (180 px), starting
			// (width - 180)/2 from the left.
			int eCnt = (3 * canvas_size / 4) / wid;
			int b = (canvas_width - wid * eCnt);
			int c;
			b >>= 1;

			for (int i = 0; i < eCnt; i++, b += wid)
			{   c = 1;

				if (i == 0) {
					c = 0;
				}
				else if (i == eCnt - 1) {
					c = 2;  		}

				img.draw(graphics, b, hgt, c, 0);
			}

			swTitle.setScale(384);
			swTitle.setPosition(canvas_midx, hgt / 2 + hgt, 33);
			swTitle.draw(graphics);
		}
	}

    /**
     * Adds thousands separators by splitting off groups of three from the right, up to two commas.
     * For example, -1234567 becomes "-1,234,567".
     */
    public static String FormatNumber(int n)
    {   boolean sign = false;

        if (n < 0) {
            sign = true;
            n = 0 - n;
        }

        String nS = "" + n;
        int sLen = nS.length();

        if (sLen > 6) {
            nS = nS.substring(0, sLen - 6) + "," + nS.substring(sLen - 6, sLen - 3) + "," + nS.substring(sLen - 3, sLen);
        }
        else if (sLen > 3) {
            nS = nS.substring(0, sLen - 3) + "," + nS.substring(sLen - 3, sLen);
        }

        return (sign ? "-" : "") + nS;
    }
	
	/**
	 * Recreates the text vectors and sizes, then opens the first screen for the given state.
	 * menuCurrent = -1 makes that first menuSetState take the direct blank-fade path.
	 */
	public static void Init(int toState)
	{
		vMenuText = new Vector_ByteArray();
		vTarget = new Vector_Int();
		vMenuPos = new Vector_IntArray();
		menu_setSizes();

		// Only the first call allocates the option arrays, seeds sound, music and voice from the
		// App flags, and overrides toState.
		if (bInitFirstTime)
		{	remember = new int[REMEMBER_THESE];
			menuOptions = new int[NUM_OPTIONS];
			menuOptionText = new int[NUM_OPTIONS];
			menuOptionString = new byte[NUM_OPTIONS][];

			menuOptions[OPTION_SOUND] = App.soundFlag;
			menuOptions[OPTION_MUSIC] = App.musicFlag;
			menuOptions[OPTION_VOICE] = App.voiceFlag;

			bInitFirstTime = false;
			toState = MENUSTATE_INITIALISE;
		}

		menuState = toState;
		bInGame = false;
		menuCurrent = -1;

		switch(toState)
		{
		// With no language chosen yet, the language screen comes first.
		case MENUSTATE_INITIALISE:
				if (App.langSelect < 0)
				{	menuSetState(MNU_LANGUAGE); 
				}
				else
				{	App.LoadLang(App.langSelect);
					menuSetState(MNU_MAIN);
				}
				break;

		// Coming back from a game: the stats screen when gShowStats is set, the demo exit popup in
		// demo builds, otherwise the main menu with music 11.
		case MENUSTATE_LOADING:
				if (gShowStats)
				{	Snd.PlayMusic(10, true); 
					menuSetState(MNU_GAME_STATS);
				}
				else if (Config.demomode)
				{   menuSetState(MNU_DEMO_EXIT); }
				else
				{	menuSetState(MNU_MAIN);
					Snd.PlayMusic(11, true);
				}
				break;

		// Opened from inside a game: the pause screen, with bInGame set so option changes don't
		// play menu sounds or music.
		case MENUSTATE_GAME_POPUP:
				menuSetState(MNU_GAME_PAUSE);
				bInGame = true;
				break;
		}
	}

    /**
     * Sets the cell size from image 18 plus padding and resets the scroll.
     */
    public static void InitAcheivementScroll()
    {
		short size = Gfx.size_data[1];
		int wid = Gfx.image[18].getWidth();
		int hgt = Gfx.image[18].getHeight();

		achWid = wid + size;
		achHgt = hgt + size;
        achX = 0;
        achSX = 0;
        // The largest scroll shows the last column at the left. For example, 10 achievements make
        // 4 columns, so achMax = 3 × achWid.
        achMax = (((achieveDisplay.length + 2) / 3) - 1) * achWid;
        achDrawY = size + (canvas_height / 4);
        achDrawX = canvas_midx;
        helpAlpha = haMin;
    }

	/**
	 * Builds the seven character buttons in character order, so Button's selection index equals
	 * the character index, and computes the panel positions for the orientation.
	 */
	public static void InitCharSelect()
	{   Snd.AnncVoice(5);
     	sel_NextChar = sel_Char;
     	sel_changeTimer = 0;

        // Locked buttons are created too, so the selection index still matches the character
        // index.
        Button.SetDefaultStyle(16, 8, 0);
        Button.SetCursorImage(34);

        int iwid = Gfx.image[61].getWidth();
        int ihgt = Gfx.image[61].getHeight();
        int gfxWid = canvas_width;
        if (Gfx.IsLoaded(59))
        {   gfxWid = Gfx.image[59].getWidth();
        }

        int statWid = Gfx.image[29].getWidth();
        int statHgt = Gfx.image[29].getHeight();
        int barHgt = Gfx.image[28].getHeight();
        int pos, buttonY, hiGap, statOfs;

        hiGap = ihgt / 2;
        if (Config.IS_LANDSCAPE)
        {
			// Landscape gap: the height left after four icon rows and half an icon, divided by
			// six.
			pos = canvas_height - (4 * ihgt) - hiGap;
			pos /= 6;
			sel_barX = (pos << 1);
			sel_barY = pos;

            sel_charX = (gfxWid + canvas_width) >> 1;
			sel_charY = sel_barY;

			sel_nameX = canvas_midx;
			sel_nameY = canvas_height / 3;

			sel_statX = canvas_width - statWid;
			sel_statX >>= 1;

			sel_statY = canvas_midy;
			sel_statH = statHgt * 3;
			sel_statH >>= 1;

            int buttonX = (pos << 1);
            buttonY = sel_barY + hiGap + pos;

            // Icons in two columns, the last one in the second column
            for (int i = 0; i < 7; i++)
            {   int in;
                // Even indices go in the left column and odd ones in the right, except index 6,
                // which goes right. A row ends after each odd index, giving pairs 0-1, 2-3 and
                // 4-5, then 6 alone.
                if (((i & 1) == 0) && i != 6)	{   in = buttonX;
            	} else {   				in = buttonX + (iwid + pos);                  }

                // Unlocked characters, or all of them with the debug unlock, get their icon; the
                // rest get the lock icon.
                if (gUnlocked[i] || gDbgAllUnlocked)
                {
                    new Button(-1, selectIcon[i], ACTION_SELECT_PLAYER, in, buttonY, 0, 4);
                }
                else
                {
                    new Button(-1, lockIcon[i], ACTION_SELECT_PLAYER, in, buttonY, 0);
                }

                if ((i & 1) != 0) { buttonY += ihgt + pos; }
            }
        }
        else
        {   sel_barX = (statHgt >> 1);
            sel_barY = (statHgt >> 1);

            sel_charY = sel_barY + barHgt + (statHgt >> 1);
            // Portrait puts the portrait at 3/4 width and the name midway between the bar and the
            // stats.
            sel_charX = Menus.canvas_width * 3 / 4;

            sel_statX = (statHgt >> 1);
            sel_statY = canvas_height / 3;

            sel_statH = statHgt * 3;
            sel_statH >>= 1;

            sel_nameX = (Menus.canvas_width / 3);

            sel_nameY = sel_statY + sel_barY + barHgt;
            sel_nameY = sel_nameY >> 1;

            // Portrait gap is a sixth of an icon.
            pos = iwid / 6;
            buttonY = canvas_height * 2 / 3;

            // Left margin that centres four icons with three gaps. For example, width 240, icon 48
            // and gap 8 give (240 - 192 - 24)/2 = 12.
            int wid = (Menus.canvas_width - (4 * iwid) - (3 * pos)) >> 1;
            int in;

            // Four icons on the first row, three centred on the second
            for (int i=0; i<7; i++)
            {   in = wid + (i & 3) * (iwid + pos);

                // The second row holds three icons shifted half a step right, so they sit centred
                // under the four above.
                if (i >= 4) {   in += ((iwid + pos) >> 1); }

                if (gUnlocked[i] || gDbgAllUnlocked)
                {
                    new Button(-1, selectIcon[i], ACTION_SELECT_PLAYER, in, buttonY, 0, 4);
                }
                else
                {
                    new Button(-1, lockIcon[i], ACTION_SELECT_PLAYER, in, buttonY, 0);
                }

                if (i == 3) {   buttonY += ihgt + pos; }
            }
        }

        // When the stats panel would start left of twice the icon block width (two gaps plus an
        // icon), the panel and the name move right by the difference.
        statOfs = (2 * (pos + pos + iwid)) - sel_statX;
        if (statOfs > 0)
        {   sel_statX += statOfs;
            sel_nameX += statOfs;
        }

        sel_text[0] = Gfx.hfont[0].getFromString(App.dictionary(94).toUpperCase());
        sel_text[2] = Gfx.hfont[0].getFromString(App.dictionary(95).toUpperCase());
        sel_text[3] = Gfx.hfont[0].getFromString(App.dictionary(96).toUpperCase());

        // Applies the current character's name, specials and colour.
        SetSelectChar(sel_Char);
    }

	/**
	 * Positions the splash, logo group and title for the orientation, creates the buttons off
	 * screen for AnimateMainMenu to slide in, and starts the 1000 ms intro.
	 */
	public static void InitMainMenu()
	{
		int splash = (Config.IS_24BIT ? 39 : 36);

		if (Gfx.IsLoaded(splash))
		{   tflW = Gfx.image[splash].getWidth();
			tflH = Gfx.image[splash].getHeight();
			if (Gfx.IsLoaded(41))
			{	grpW = Gfx.image[41].getWidth();
				grpH = Gfx.image[41].getHeight();
			}
		}

        // Landscape centres the splash art at a quarter height. The title sits a third into the
        // horizontal space left beside it, at 2/3 height, and the button column goes near the
        // right edge.
        if (Config.IS_LANDSCAPE)
        {
            spnX = canvas_midx;
            grpX = spnX - (grpW >> 1);

            if (Config.IS_24BIT)
            {   spnW = Gfx.image[40].getWidth();
            }
            else
            {   spnW = Gfx.image[37].getWidth();
            }

            spnY = canvas_height >> 2;

            grpY = spnY - (grpH >> 1);
            if (grpY < 0)	{	grpY = 0;	}

	        int pad = Gfx.size_data[2];

            // Padding beside the title, clamped at 0 for wide titles.
            int padH = canvas_width - tflW - pad;
            if (padH < 0) {   padH = 0; }

	        tflX = padH / 3;
	        tflY = (canvas_height * 2 / 3) - (tflH >> 1);
            mmbX = (canvas_width - tflX) - (pad >> 1);
        }
        else
        {
 			spnX = canvas_midx;
 			grpX = spnX - (grpW >> 1);

 			spnY = canvas_height >> 2;

 			grpY = spnY - (grpH >> 1);
 			if (grpY < 0)	{	grpY = 0;	}

			tflX = (canvas_width - tflW) >> 1;
 			tflY = spnY + (grpH >> 1) - (tflH >> 1);
 			mmbX = canvas_midx;
        }

        // Flames loop over all frames of image 43.
        if (Gfx.IsLoaded(43)) {	numFlames = Gfx.image[43].getElementCount();	}
		flameAnim	= 0;
		// 999 is above any frame count up to 999, so no blink frame shows until the first random
		// pick.
		blink		= 999;
		blinkCount	= 100;
		sel_Char	= 0;

		Button.SetDefaultStyle(5, 4, 0);

		// Buttons start canvas_size to the right of their column. The fourth slot stays null.
		animButton = new Button[4];
		animButton[0] = new Button(20, 3, MNU_PLAY, mmbX + canvas_size, 0, 1);
		animButton[1] = new Button(304, 3, MNU_HELP, mmbX + canvas_size, 0, 1);

		// The third button exists only in demo or buy-more builds.
		if (Config.demomode || Config.buymore_menu)
		{	animButton[2] = new Button(Config.moregamestr, 3, ACTION_LAUNCH_URL, mmbX + canvas_size, 0, 1);
		}

		// Spreads the created buttons vertically from 1.5 button heights above the bottom.
		int butHgt = Gfx.size_data[3];
		Button.SpreadVertical(canvas_height - ((3 * butHgt) / 2), (3 * butHgt) / 2, 33);
		Button.SetSelectableSize(Gfx.size_data[2], butHgt);

		// The social and tools buttons start canvas_size to the left of stbX.
		int larWid = Gfx.image[20].getWidth();
        stbX = (3 * larWid) / 4;

		socialButton = new MultiButton(20, new int[] {24, ACTION_LAUNCH_FACEBOOK, 25, ACTION_LAUNCH_TWITTER},
									   stbX - canvas_size, larWid + stbX, 3);

		socialButton.SetAnimation(12, 12, larWid, 1);

		toolsButton = new MultiButton(19, new int[] {22, MNU_OPTIONS, 23, MNU_RANKING_SCORES, 21, MNU_ABOUT},
									  stbX - canvas_size, stbX, 3);

		toolsButton.SetAnimation(14, 14, larWid, 1);

		menuAnimTime = 1000;
	}

	/**
	 * Sizes the text window. It starts a quarter down, or halfway with bTextAtBottom, and ends at
	 * 15/16 of the height; when the lines do not all fit, the screen scrolls.
	 */
	static void InitMenuText()
	{
        int top = canvas_height >> 2;
        if (bTextAtBottom)
        {   top = canvas_height >> 1;    }

        int avail = (canvas_height * 15 / 16) - top;
        numTextLines = vMenuText.size();

        // For example, height 320 with a 20-pixel line gives top 80 and avail 220, so 11 lines
        // fit. 15 lines then scroll inside a 220-pixel window starting at y 80.
        int maxLines = avail / textHgt;
        if (numTextLines > maxLines)
        {   bTextScrolls = true;
            textShow = maxLines;
        }
        else
        {   textShow = numTextLines;   }

        yTextLen = textShow * textHgt;

        // A window smaller than the available space is centred in it.
        yTextStart = top + ((avail - yTextLen) >> 1);
        textTop = 0;

        helpPos = 0;
        helpSpd = 0;
        helpAlpha = haMin;
	}

	/**
	 * Looks up the title string by dictionary id, then builds the popup.
	 */
	public static void InitPopup(int tt, int tst, int soft1, int act1, int soft2, int act2)
    {
		InitPopup(App.dictionary(tt), tst, soft1, act1, soft2, act2);
	}

	/**
	 * Builds a modal popup 3/4 of canvas_size wide, wraps the text to fit, and adds up to two
	 * overlay buttons along its bottom edge. An action of 0 omits that button.
	 */
	public static void InitPopup(String title, int tst, int soft1, int act1, int soft2, int act2)
	{
        int y;

        popupCol = 0xe843533d;
        popupW = (canvas_size * 3) / 4;
        popupH = popupW;
        ClearPopupText();

        // An empty title leaves puTitle false, so no title row is drawn or counted.
        if (title.length() > 0) {
            popupTitle = Gfx.hfont[0].getFromString(title.toUpperCase());
            puTitle = true;
        }

        textSplitLines(App.dictionary(tst), popupW, popupText, 0);
        popupLineCount = lineCount;

        // Height is the line count plus one, plus two more for a title. For example, 3 lines with
        // a title are 6 font heights tall.
        y = (lineCount + 1);
        if (puTitle) { y+=2; }
        popupH = y * Gfx.hfont[0].getHeight();

 		y = canvas_midy + (popupH >> 1);
 		// The first button aligns to the box's left edge and the second to its right edge.
 		if (act1 > 0)
 		{	Button.SetDefaultStyle(5, 97, 0);
			new Button(soft1, 7, act1, canvas_midx - (popupW >> 1), y, 0);
 		}

 		if (act2 > 0)
 		{	Button.SetDefaultStyle(5, 98, 0);
			new Button(soft2, 7, act2, canvas_midx + (popupW >> 1), y, 8);
 		}

        Button.SetButtonSize(Button.BUTTONFLAG_OVERLAY, Gfx.size_data[2] >> 1, Gfx.size_data[3]);
 		popupActive = true;
	}

    /**
     * Story text popup: 3/8 of the screen wide with no buttons; DrawPopup shifts it a quarter
     * screen left.
     */
    public static void InitStoryText(int tst)
    {
        int y;

        popupCol = 0xe843533d;
        popupW = (canvas_width * 3) / 8;
        ClearPopupText();
        puStory = true;

        textSplitLines(App.dictionary(tst), popupW, popupText, 0);
        popupLineCount = lineCount;

        y = (popupLineCount + 1);
        popupH = y * Gfx.hfont[0].getHeight();

 		popupActive = true;
    }

	/**
	 * Tutorial popup 5/8 of the screen wide, tall enough for its lines plus image 17, with a
	 * single button at the bottom centre that returns action 41.
	 */
	public static void InitTutorial(int tst)
	{
		int y;
        popupCol = 0xe843533d;
        popupW = (canvas_width * 5) / 8;
        popupH = popupW;
        ClearPopupText();
        puTutorial = true;

		textSplitLines(App.dictionary(tst), popupW, popupText, 0);
        popupLineCount = lineCount;

        y = popupLineCount;
        popupH = y * Gfx.hfont[0].getHeight();
        popupH += Gfx.image[17].getHeight();

		Button.SetDefaultStyle(0, 33, 0);
   		new Button(-1, 11, 41,
				  	canvas_midx, canvas_height - Gfx.size_data[1],
        		  	33);

  		popupActive = true;
	}

	/**
	 * Replaces the request list with the select background and the graphics of each character:
	 * icon, portrait and name image for unlocked ones, lock icon otherwise. Surplus graphics are
	 * then unloaded.
	 */
	public static void LoadCharacterSelect()
	{	Gfx.ClearRequestedGFX();
		Gfx.RequestGFX(59);
		Gfx.RequestGFX(60);

		for (int i=0; i<7; i++)		{	if (gUnlocked[i] || gDbgAllUnlocked)
			{	Gfx.RequestGFX(selectIcon[i]);
				Gfx.RequestGFX(selectImage[i]);
				Gfx.RequestGFX(80 + i);
			}
			else
			{	Gfx.RequestGFX(lockIcon[i]);
			}
		}

		Gfx.UnloadSurplusGFX();
	}

	/**
	 * Recomputes sizes only when App.game_state is not 0; the resized flag is not consulted.
	 */
	public static void ScreenChanged(boolean resized)
	{
		if (App.game_state != 0)
		{	menu_setSizes();
		}
	}

	/**
	 * Packs an opaque ARGB colour. For example, (1, 59, 64) gives 0xff013b40.
	 */
	static void SetBackGround(int what, int barGFX, int red, int green, int blue)
	{
		menu_BG = what;
		menu_Col = 0xff000000 | (red << 16) | (green << 8) | blue;
		menu_Bar = barGFX;
	}

    /**
     * Sets the shown character at once: its selection, name (dictionary 73+p), two special names
     * (80+2p and 81+2p) and background colour.
     */
    private static void SetSelectChar(int p)
    {
        sel_Char = p;
        Button.SetSelection(sel_Char);
        sel_text[1] = Gfx.hfont[0].getFromString(App.dictionary(p + 73).toUpperCase());

        sel_text[4] = Gfx.hfont[0].getFromString(App.dictionary((p << 1) + 80).toUpperCase());
        sel_text[5] = Gfx.hfont[0].getFromString(App.dictionary((p << 1) + 81).toUpperCase());

        menu_Col = (0xff000000
                    | (selectColours[(p * 3)] << 16)
                    | (selectColours[(p * 3) + 1] << 8)
                    | (selectColours[(p * 3) + 2]));
    }

	/**
	 * Drag scrolling of the achievement grid with release friction and snapping to columns. A drag
	 * starts only when a touch lands in the grid band.
	 */
	public static void UpdateAcheivementScroll()
    {   boolean stop = true;
        if (!achDrag)
        {	if (App.pointTouched(0, achDrawY, canvas_width, achDrawY + (3 * achHgt)))
            {	achDrag = true;
            }
        }
        else
        {	achDrag = App.bPtrTouching;
        }

        // While dragging, velocity averages the old value with the finger movement, and the
        // movement is consumed so it is not applied twice.
        if (achDrag)
        {   achSX = (achSX - App.movedX) >> 1;
            App.movedX = 0;
            App.movedY = 0;
        }
        else
        {   if (achSX > 0)
            {   achSX -= 3;
                // After release, friction takes 3 px per frame off the speed until it reaches 0.
                if (achSX < 0)
                {   achSX = 0;
                }
            }
            else if (achSX < 0)
            {   achSX += 3;
                if (achSX > 0)
                {   achSX = 0;
                }
            }

            // Ease towards the nearest column
            stop = false;
            // Distance to the nearest column boundary, rounded. Half of it, capped at ±4, is added
            // to the velocity. For example, achWid 100 and achX 130 give -30, then -15, capped at
            // -4.
            int xx = (achX + (achWid >> 1));
            xx /= achWid;
            xx *= achWid;
            xx -= achX;
            if (xx > 0)
            {   xx++;
                xx /= 2;
                xx = (xx > 4 ? 4 : xx);
                achSX += xx;
            }
            else if (xx < 0)
            {   xx--;
                xx /= 2;
                xx = (xx < -4 ? -4 : xx);
                achSX += xx;
            }
        }

        if (achSX != 0)
        {   achX += achSX;
            // At either end the position clamps. During a drag the speed stops; after release it
            // bounces back at half speed.
            if (achX < 0)
            {   achX = 0;
                if (stop)   {   achSX = 0;   }
                else        {   achSX = -(achSX >> 1);   }
            }

            if (achX > achMax)
            {   achX = achMax;
                if (stop)   {   achSX = 0;   }
                else        {   achSX = -(achSX >> 1);   }
            }
        }

        // The scroll bar brightens 32 per frame while moving and fades 16 per frame at rest.
        if (achSX != 0) {
            helpAlpha += 32;
            if (helpAlpha > haMax) {   helpAlpha = haMax; }
        }
        else {
            helpAlpha -= 16;
            if (helpAlpha < haMin) {   helpAlpha = haMin; }
        }
    }

	/**
	 * Handles character-select input and runs the change animation. This screen processes its own
	 * buttons, so menuUpdate returns after calling it.
	 */
	public static void UpdateCharSelect()
	{   int action = Button.UpdateButtons();

        // Pointer builds react only to a select-player press. Key builds check the highlighted
        // button every frame.
        if (action == ACTION_SELECT_PLAYER || !Config.USE_POINTER)
        {   int d = Button.GetSelection();
            // A new pick restarts the timer at 1 and blends from the current character's colour to
            // the new one.
            if (d != sel_NextChar)
            {   sel_NextChar = d;
                sel_changeTimer = 1;
                
            	sel_r1 = selectColours[sel_Char * 3];
                sel_g1 = selectColours[(sel_Char * 3) + 1];
                sel_b1 = selectColours[(sel_Char * 3) + 2];

                sel_r2 = selectColours[d * 3];
                sel_g2 = selectColours[(d * 3) + 1];
                sel_b2 = selectColours[(d * 3) + 2];
            }

            // The select action is consumed here so it is not passed to menuSetState as a state.
            if (action == ACTION_SELECT_PLAYER) {   action = 0;   }
        }

        if (action > 0)
        {   menuSetState(action);
        }

        if (sel_changeTimer > 0)
        {   int t;

            sel_changeTimer += gCurFrameTime;

       		// At 200 ms the shown character switches and plays its voice.
       		if (sel_changeTimer >= SELECT_CHANGE_TIME && sel_Char != sel_NextChar)
       		{   SetSelectChar(sel_NextChar);
                Snd.PlayerVoice(sel_NextChar, 42);
       		}

       		// At 400 ms the animation ends with the exact target colour.
       		if (sel_changeTimer >= (2 * SELECT_CHANGE_TIME))
       		{   sel_changeTimer = 0;
                menu_Col = 0xff000000
                            | (sel_r2 << 16)
                            | (sel_g2 << 8)
                            | (sel_b2);
       		}
            else
            {
                // The slide uses one CalcAnimPos mode for the first half and another for the
                // second. The colour blends linearly over the full 400 ms.
                if (sel_changeTimer >= SELECT_CHANGE_TIME)
                {   t = sel_changeTimer - SELECT_CHANGE_TIME;
                    sel_changeDist = App.CalcAnimPos(0, 256, t, SELECT_CHANGE_TIME, 18);
                }
                else
                {   sel_changeDist = App.CalcAnimPos(0, 256, sel_changeTimer, SELECT_CHANGE_TIME, 2);
                }

                t = SELECT_CHANGE_TIME * 2;
                menu_Col = 0xff000000
                    | ((App.CalcAnimPos(sel_r1, sel_r2, sel_changeTimer, t, 1)) << 16)
                    | ((App.CalcAnimPos(sel_g1, sel_g2, sel_changeTimer, t, 1)) << 8)
                    | (App.CalcAnimPos(sel_b1, sel_b2, sel_changeTimer, t, 1));
            }
        }
        else
        {   sel_changeDist = 0;
        }
    }

    /**
     * Applies menuOptions[i] to the matching App flag or debug flag. General settings are saved
     * only when modified is true and a sound, music or voice flag actually changed.
     */
    static void UpdateOption(int i, boolean modified)
    {   boolean change = true;
        int nVal;
        boolean bStat;

        nVal = menuOptions[i];
        bStat = (nVal != 0);

		switch(i) {
		case OPTION_SOUND:
			if (App.soundFlag != (byte)nVal)	{	App.soundFlag = (byte)nVal;

                // Outside a game, turning on a sound flag gives audible feedback: a sound effect,
                // menu music or an announcer voice.
                if (nVal > 0 && !bInGame) {
                    Snd.PlaySFX(30);
                }
			}
			else {	change = false; }
			break;

		case OPTION_MUSIC:
			if (App.musicFlag != (byte)nVal)
			{	App.musicFlag = (byte)nVal;
                if (nVal > 0) {
                    if (!bInGame) {
                        Snd.PlayMusic(10, true);
                    }
                }
                else {
                    Snd.StopMusic();
                }
			}
			else {	change = false; }
			break;

		case OPTION_VOICE:
			if (App.voiceFlag != (byte)nVal)
			{	App.voiceFlag = (byte)nVal;

                if (nVal > 0 && !bInGame) {
                    Snd.AnncVoice(0);
                }
			}
			else {	change = false; }
			break;

		// Debug options set their flag directly and never trigger a save.
		case OPTION_DEBUG_1: gDbgFastMatches = bStat; change = false; break;
		case OPTION_DEBUG_2: gDbgLowHealth = bStat; change = false; break;
		case OPTION_DEBUG_3: gDbgHighDamage = bStat; change = false; break;
		case OPTION_DEBUG_4: gDbgAllUnlocked = bStat; change = false; break;
		case OPTION_DEBUG_5: gDbgUnlockSpecials = bStat; change = false; break;

		default:
			change = false;
		}

        if (modified && change) { App.SD_SaveGeneral(); }
	}

    /**
     * Vertical counterpart of UpdateAcheivementScroll for long text, with friction 2 and no
     * snapping. menuUpdate calls it only when the text scrolls.
     */
    static void UpdateTextScroll()
    {   boolean stop;
        int pos, limit;
        
        pos = (canvas_width - textWidth) >> 1;
        stop = true;

        // A drag starts only when a touch lands in the text window.
        if (!helpDrag)
        {   if (App.pointTouched(pos, yTextStart, pos + textWidth, yTextStart + yTextLen)) {
                helpDrag = true;
            }
        }
        else
        {   helpDrag = App.bPtrTouching;
        }

        // Dragging feeds finger movement into the speed and consumes it.
        if (helpDrag)
        {   helpSpd = (helpSpd - App.movedY) >> 1;
            App.movedX = 0;
            App.movedY = 0;
        }
        else
        {   if (helpSpd > 0)
            {   helpSpd -= 2;
                if (helpSpd < 0)
                {   helpSpd = 0;
                }
            }
            else if (helpSpd < 0)
            {   helpSpd += 2;
                if (helpSpd > 0)
                {   helpSpd = 0;
                }
            }
            // stop becomes false only after release, which lets the ends bounce instead of
            // halting.
            stop = false;
        }

        if (helpSpd != 0)
        {   helpPos += helpSpd;
            // The largest position shows the last line at the window bottom.
            limit = textYpos - yTextLen;

            if (helpPos > limit)
            {   helpPos = limit;
                if (stop)   {   helpSpd = 0;   }
                else        {   helpSpd = -(helpSpd >> 1);   }
            }

            if (helpPos < 0)
            {   helpPos = 0;
                if (stop)   {   helpSpd = 0;   }
                else        {   helpSpd = -(helpSpd >> 1);   }
            }
        }

        // Scroll bar alpha rises by 32 per frame while moving and falls by 16 per frame at rest.
        if (helpSpd != 0) {
            helpAlpha += haStep * 2;
            if (helpAlpha > haMax) {   helpAlpha = haMax; }
        }
        else {
            helpAlpha -= haStep;
            if (helpAlpha < haMin) {   helpAlpha = haMin; }
        }
    }

    /**
     * Slide progress from 0 to 256 of the character change, read by DrawCharSelect.
     */
    private static int sel_changeDist;
    /**
     * Character currently shown on the select screen and handed to the game as gPlayerType1.
     */
    private static int sel_Char;

    /**
     * Draws the versus splash: opponent half, player half, a diagonal strip between them, and the
     * two labels. Both halves are offset from the centre in opposite directions by an amount that
     * grows with vsSlide.
     */
    public static void VS_Draw(Graphics g)
    {   if (!vsLoaded) {   return; }
        int d, n, spc, xDraw, yDraw, x, y, xOff, yOff;

        // Separation scales with vsSlide out of 1024. For example, vsSlide 512 with vsSize 320
        // gives d = 160.
        d = (vsSlide * vsSize) >> 10;
        xDraw = vsTwist - (d >> 1);
        yDraw = (-vsTwist + d);

        spc = Gfx.size_data[13];

        // Without image 88, a red staircase of filled rows stands in for the opponent half.
        if (Gfx.IsLoaded(88)) {
            Gfx.image[88].draw(g, canvas_midx + xDraw, canvas_midy + yDraw, 3);
            VS_Draw_5x5(g, 88, canvas_midx + xDraw, canvas_midy + yDraw, vsmap_oppo);
        }
        else {
            g.setColor(0xb8, 0x2e, 0x1b);
            xOff = (canvas_midx + xDraw) + (spc >> 1) ;
            yOff = (canvas_midy + yDraw) - (spc >> 1);
            n = 1;
            for (y = yOff; y < canvas_height; y++, xOff--, n++) {
                g.fillRect(xOff, y, n, 1);
            }
        }

        // Without image 87, a blue staircase stands in for the player half.
        if (Gfx.IsLoaded(87)) {
            VS_Draw_5x5(g, 87, canvas_midx - xDraw, canvas_midy - yDraw, vsmap_plyr);
        }
        else {
            g.setColor(0x01, 0x46, 0xe5);
            xOff = (canvas_midx - xDraw) - (spc >> 1);
            yOff = (canvas_midy - yDraw) + (spc >> 1);
            n = 1;

            for (y = yOff; y >= 0; y--, n++) {
                g.fillRect(xOff, y, n, 1);
            }
        }

        Gfx.image[vsTop].draw(g, canvas_midx - xDraw, canvas_midy - yDraw, 3);
        x = Gfx.image[90].getWidth();
        y = Gfx.image[90].getHeight();

        // Image 90 is tiled along the diagonal, one image width right and up per step, until it
        // leaves the screen.
        for (xOff = (canvas_midx - xDraw) - (spc >> 1), yOff = (canvas_midy - yDraw) + ((spc - x - y) >> 1); xOff < canvas_width && yOff >= 0 - y; xOff += x, yOff -= x) {
            Gfx.image[90].draw(g, xOff, yOff, 0);
        }

        Gfx.image[vsBottom].draw(g, canvas_midx + xDraw, canvas_midy + yDraw, 3);

        // The VS image is shown while sliding back, with alpha (511 - vsSlide)/2. It is fully
        // opaque at 0 and invisible from 511 up.
        if (vsShowVS && vsSlide < 256 * 2) {
            xOff = 511 - vsSlide;
            xOff >>= 1;
            g.setColor(xOff << 24);
            Gfx.image[89].draw(g, canvas_midx, canvas_midy, 3);
            g.setColor(0, 0, 0);
        }

        // The labels are pushed toward opposite corners by the same separation.
        spc = Gfx.size_data[1];
        Gfx.hfont[0].drawString(g, App.dictionary(97), spc + (d >> 1), spc - d, 0);
        Gfx.hfont[0].drawString(g, App.dictionary(98), (canvas_width - spc) - (d >> 1), (canvas_height - spc) + d, 40);
    }

    /**
     * Draws a 6 by 6 grid of frames centred on the point; map entries of -1 leave a cell empty.
     */
    private static void VS_Draw_5x5(Graphics g, int gfxNum, int xDraw, int yDraw, int[] map)
    {   final int n = 6;
        int cellW, cellH, f, xVal, yVal, row, col;
        BoxImage img = Gfx.image[gfxNum];

        cellW = img.getElementWidth(0);
        cellH =  img.getElementHeight(0);

        xVal = xDraw - ((cellW * (n)) >> 1);
        yVal = yDraw - ((cellH * (n)) >> 1);

        for (row = 0; row < n; row++) {
            for (col = 0; col < n; col++) {
                f = map[(row * (n)) + col];
                if (f >= 0) {   img.draw(g, xVal + (col * cellW), yVal + (row * cellH), f, 0);  }
            }
        }
    }

    /**
     * Loads the player's top image and a bottom image: fixed images for minigame types 1 and 2,
     * otherwise one for the opponent type. The splash starts fully apart.
     */
    public static void VS_Load()
    {   vsTop = 91 + gPlayerType1;
    	Gfx.LoadGFX(vsTop);
    	if (gGameType == 1)
    	{	vsBottom = 105;
    	}
    	else if (gGameType == 2)
    	{	vsBottom = 106;
    	}
    	else
    	{	vsBottom = 98 + gPlayerType2;
    	}
    	Gfx.LoadGFX(vsBottom);
    	Gfx.LoadGFX(90);
    	Gfx.LoadGFX(89);

        vsSlide = 1024;
        // For example, a 320 by 240 landscape canvas gives a twist of 10 and a size of 320.
        vsTwist = (canvas_width - canvas_height) >> 3;
        vsSize = (canvas_width < canvas_height ? canvas_height : canvas_width);

    	vsLoaded = true;
    	vsShowVS = false;
    }

	/**
	 * Unloads images 87 and 88 as well as the four that VS_Load loaded.
	 */
	public static void VS_Unload() 
	{
		Gfx.UnloadGfx(87);
		Gfx.UnloadGfx(88);
		Gfx.UnloadGfx(89);
		Gfx.UnloadGfx(90);
		Gfx.UnloadGfx(vsTop);
		Gfx.UnloadGfx(vsBottom);
		
		vsLoaded = false;
	}

	/**
	 * Advances the versus slide once per call and returns true when it reaches its end: 0 when
	 * sliding back, 1024 when sliding apart.
	 */
	public static boolean VS_Update(boolean slideBack)
    {   boolean done = false;
    	if (vsLoaded)
    	{   int t = 200;
    		// The frame step is capped at 200 ms so a long frame cannot jump the whole animation.
    		if (gCurFrameTime < t)  { t = gCurFrameTime;    }
    	
            vsShowVS = slideBack; 
            if (slideBack)
            {   if ((vsSlide -= t) <= 0)
                {   vsSlide = 0;
                    done = true;
                }
            }
            else
            {   int scale = 256 * 2;
        	    // Sliding apart accelerates. For example, at 0 with a 50 ms step it moves 50, and
        	    // at 512 it moves 100.
        	    vsSlide += ((t * (vsSlide + scale)) >> 9);
                if (vsSlide >= 1024)
                {   vsSlide = 1024;
                    done = true;
                }
            }
    	}
    
    	return done;
    }
    

	/**
	 * Replaces every occurrence of srch. Each replacement restarts the search from the beginning,
	 * so srch must be non-empty and repl must not contain it.
	 */
	static String convertString(String srch, String repl, String in)
	{
	    int pos;
	    int srchLen = srch.length();

	    String out = in;

	    while ((pos = out.indexOf(srch)) >= 0)
	    {   String left = out.substring(0, pos);
	        String right = out.substring(pos + srchLen);
	        out = left + repl + right;
	    }

	    return out;
	}

	/**
	 * Draws only when the image is loaded, so screens can draw before loading finishes.
	 */
	public static void draw(Graphics graphics, int gfx, int x, int y, int frame)
	{   if (Gfx.IsLoaded(gfx))  { Gfx.image[gfx].draw(graphics, x, y, frame);    }
	}

	public static void draw(Graphics graphics, int gfx, int x, int y, int frame, int transform)
	{  if (Gfx.IsLoaded(gfx)) {  Gfx.image[gfx].draw(graphics, x, y, frame, transform);   }	}

	/**
	 * Slide offset for button i. Input is the intro time minus 300 plus i*32, clamped to 0..256
	 * and eased from 0 to canvas_size. For example, 428 ms left with i = 0 gives input 128, the
	 * midpoint.
	 */
	private static int getOffset(int i)
	{
		int off = (menuAnimTime - 300) + (i * 32);

		if (off < 0)	{	off = 0; }
		else if (off > 256)	{	off = 256; }

		return App.CalcAnimPos(0, canvas_size, off, 256, 2);
	}

	/**
	 * Ten scores per difficulty, with rank 0 read from the last slot. A stored 0 shows as blank.
	 */
	private static String getRankScore(int entry, int score)
	{
		final int val = Menus.gHiscores[(entry * 10) + 9 - score];
		return (val == 0 ? "" : FormatNumber(val));
	}

	/**
	 * Builds a screen, or runs an action or popup. Screen ids tear down the old screen first, then
	 * set music and softkeys at the end; actions return early and leave the screen as it is.
	 */
	static void menuChangeState(int id)
	{
		int n, music;
		App.dbkeys = 0;

		// The selection is read before menuClear destroys the buttons. ACTION_QA_TESTANIM uses
		// this value.
		n = Button.GetSelection();

		// Only screen ids clear the old screen and become menuCurrent.
		if (id <= LAST_MNU_ID)
		{	menuClear();
			menuCurrent = id;
		}

		switch(id)
		{
		case MNU_MAIN:
			// Returning to the main menu from an in-game menu goes to the pause screen instead.
			if (menuState == MENUSTATE_GAME_POPUP) {
				menuSetState(MNU_GAME_PAUSE);
				return;
			}

			if (!gCareerStarted) { InitializeNewCareer("user", 1);	}

			music = 11;
			SetBackGround(BG_LOGOS, 0, 1, 59, 64);
			InitMainMenu();
			setLeftButton(11, 0);
			break;

		case MNU_PLAY:
		{
			SetBackGround(BG_SELECT, 0, 64, 64, 160);
			Button.SetDefaultStyle(5, 4, 0);
			int bx = canvas_midx;
		
			new Button(21, 3, ACTION_STANDARD_GAME, bx, 0, 1);
			// In QA builds the second entry opens the choose-all screen instead of starting an
			// instant game.
			new Button(22, 3, (Config.qa_enabled ? MNU_CHOOSE_ALL : ACTION_START_INSTANT), bx, 0, 1);
			new Button(23, 3, MNU_MINIGAMES, bx, 0, 1);

			int butHgt = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, butHgt << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], butHgt);

			setLeftButton(11, 0);
			setRightButton(9, MNU_MAIN);
			music = 10;
			break;
		}

		case MNU_CHARACTER:
			SetBackGround(BG_SELECT, 0, 168, 121, 255);
			InitCharSelect();
			setLeftButton(11, MNU_DIFFICULTY);
			setRightButton(9, MNU_MAIN);
			music = 10;
			break;

		case MNU_DIFFICULTY:
		{
			SetBackGround(BG_SELECT, 0, 0xff, 0, 0);

			Button.SetDefaultStyle(5, 4, 0);
	       	int bx = canvas_midx;

			animButton = new Button[4];
			animButton[0] = new Button(25, 7, ACTION_DIFFICULTY_EASY, bx, 0, 3);
			animButton[1] = new Button(26, 7, ACTION_DIFFICULTY_MEDIUM, bx, 0, 3);
			animButton[2] = new Button(27, 7, ACTION_DIFFICULTY_HARD, bx, 0, 3);
			animButton[3] = new Button(28, 7, ACTION_DIFFICULTY_EXPERT, bx, 0, 3);

			int butHgt = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, butHgt << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], butHgt);

			setLeftButton(11, 0);
			setRightButton(9, MNU_CHARACTER);

            // The last earned achievement in each group sets the count, so three earned gives
            // three stars. Story mode leaves all four at 0.
            int easy = 0, med = 0, hard = 0, expert = 0;

            if (gGameType == 1)
            {   if (GetAchievement(54)) { easy = 1; }
                if (GetAchievement(55)) { easy = 2; }
                if (GetAchievement(56)) { easy = 3; }

                if (GetAchievement(57)) { med = 1; }
                if (GetAchievement(58)) { med = 2; }
                if (GetAchievement(59)) { med = 3; }

                if (GetAchievement(60)) { hard = 1; }
                if (GetAchievement(61)) { hard = 2; }
                if (GetAchievement(62)) { hard = 3; }

                if (GetAchievement(63)) { expert = 1; }
                if (GetAchievement(64)) { expert = 2; }
                if (GetAchievement(65)) { expert = 3; }
            }
            else if (gGameType == 2)
            {   if (GetAchievement(66)) { easy = 1; }
                if (GetAchievement(67)) { easy = 2; }
                if (GetAchievement(68)) { easy = 3; }

                if (GetAchievement(69)) { med = 1; }
                if (GetAchievement(70)) { med = 2; }
                if (GetAchievement(71)) { med = 3; }

                if (GetAchievement(72)) { hard = 1; }
                if (GetAchievement(73)) { hard = 2; }
                if (GetAchievement(74)) { hard = 3; }

                if (GetAchievement(75)) { expert = 1; }
                if (GetAchievement(76)) { expert = 2; }
                if (GetAchievement(77)) { expert = 3; }
            }

            difStars[0] = easy;
            difStars[1] = med;
            difStars[2] = hard;
            difStars[3] = expert;

			music = 10;
			break;
		}

		case MNU_MINIGAMES:
		{
			SetBackGround(BG_SELECT, 0, 0, 0, 255);
			Button.SetDefaultStyle(32, 4, 0);
			int bx = canvas_midx;

			// The two minigame buttons sit just above and below the centre, an eighth of a button
			// height apart.
			int bHgt = Gfx.image[57].getHeight();
			int bGap = (bHgt >> 3);

			new Button(112, 57, ACTION_DUMMY_DISTANCE,
        		  	    bx, App.canvas_midy - bHgt - bGap, 1);

			new Button(113, 58, ACTION_STATUE_BASH,
					    bx, App.canvas_midy + bGap, 1);

			setRightButton(9, MNU_MAIN);
			music = 10;
			break;
		}

		case MNU_CHOOSE_ALL:
		{
			SetBackGround(BG_SELECT, 0, 120, 240, 240);
			Button.SetDefaultStyle(5, 16, 0);
			int bx = canvas_midx;

			new Button(73, 7, MNU_DIFFICULTY, bx, 0, 1);
			new Button(73, 7, MNU_MINIGAMES, bx, 0, 1);
			new Button(102, 3, MNU_CHOOSE_ALL, bx, 0, 1);

			int butHgt = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, butHgt << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], butHgt);

			setLeftButton(11, ACTION_START_INSTANT);
			setRightButton(9, MNU_MAIN);
			music = 10;
			break;
		}

		case MNU_RANKING_SCORES:
		{
			SetBackGround(BG_RANKING, 27, 110, 56,  69);

			setMenuTitle(24);

			Button.SetDefaultStyle(5, 12, 0);

			// Four difficulty buttons in a row, each a quarter of canvas_size wide. Their action
			// is 0, so they only move the selection that DrawGameRanking reads.
			int butW = canvas_size / 4;
			int gap = Gfx.size_data[1];
			int bx  = canvas_midx - (2 * butW) - (3 * gap) / 2;
			int inc = butW + gap;
			int by = canvas_size / 4;
			new Button(25, 7, 0, bx, by, 2);
			bx += inc;
			new Button(26, 7, 0, bx, by, 2);
			bx += inc;
			new Button(27, 7, 0, bx, by, 2);
			// The last button's x is given as bx + inc directly, without updating bx.
			new Button(28, 7, 0, bx + inc, by, 2);

			Button.SetSelectableSize(butW, Gfx.size_data[3]);
			Button.SetSelection(gDifficulty);

			// Belt image matching the career, loaded immediately.
			beltGfx = GetBelt() + 46;
			Gfx.LoadGFX(beltGfx);

			setLeftButton(13, MNU_RANKING_ACHIEVES);
			setRightButton(9, MNU_MAIN);
			music = 10;
			break;
		}

		case MNU_GAME_PAUSE:
		{
			SetBackGround(BG_NONE, 0, 0, 0, 0);

			Button.SetDefaultStyle(5, 4, 0);

			int bx = canvas_midx;
			new Button(5, 3, ACTION_RESUME_GAME, bx, 0, 1);
			new Button(43, 3, ACTION_LEAVE_GAME, bx, 0, 1);
			new Button(6, 3, ACTION_RESTART_GAME, bx, 0, 1);

			// QA builds add a debug entry.
			if (Config.qa_enabled)
			{   new Button("DEBUG", 7, MNU_DEBUG, bx, 0, 1);   }

			int butHgt = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, butHgt * 3 / 2, 3);

			Button.SetSelectableSize(Gfx.size_data[2], butHgt);

			setLeftButton(11, 0);
			music = 10;
			break;
		}

		case MNU_OPTIONS:
		{
			SetBackGround(BG_OPTION, 26, 0, 0, 0);

			setMenuTitle(31);

			int bx = canvas_midx;

			Button.SetDefaultStyle(5, 20, 0);
			// Option buttons use the OPTION_ indices as their actions.
			new Button(47, 3, OPTION_SOUND, bx, 0, 1);
			new Button(45, 3, OPTION_MUSIC, bx, 0, 1);
			new Button(301, 3, OPTION_VOICE, bx, 0, 1);

			Button.SetDefaultStyle(5, 4, 0);
			new Button(33, 7, POPUP_RESET_GAME, bx, 0, 1);

			int butHgt = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, butHgt * 3 / 2, 3);
			Button.SetSelectableSize(Gfx.size_data[2], butHgt);

			setRightButton(9, MNU_MAIN);
			setLeftButton(10, 0);
			music = 10;
			break;
		}

		case MNU_HELP:
		{
			SetBackGround(BG_BOOKPAGE, 27, 0, 0, 255);

			setMenuTitle(304);

			Button.SetDefaultStyle(5, 4, 0);

			int bx = canvas_midx;
			new Button(305, 3, MNU_HELP_0, bx, 0, 1);
			new Button(306, 3, MNU_HELP_1, bx, 0, 1);
			new Button(307, 3, MNU_HELP_2, bx, 0, 1);

			int butHgt = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, butHgt << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], butHgt);

			setRightButton(9, MNU_MAIN);
			setLeftButton(10, 0);
			music = 10;
			break;
		}

		case MNU_ABOUT:

			SetBackGround(BG_BOOKPAGE, 27, 0, 0, 255);

			setMenuTitle(34);
			setMenuText(Config.jad_name, STYLE_TITLE);

			// QA builds add the canvas size and heap size after the version.
			if (Config.qa_enabled)
			{   setMenuText(Config.jad_version + " " + canvas_width + "x" +
					canvas_height + " (" + Config.heapsize + "Mb)" + "\n\n", STYLE_ABOUT);
			}
			else
			{   setMenuText(Config.jad_version + "\n\n", STYLE_ABOUT);
			}

			setMenuText(58, STYLE_ABOUT);
			setMenuText("\n", STYLE_ABOUT);
			setMenuText(59, STYLE_ABOUT);
			setMenuText("\n", STYLE_ABOUT);
			setMenuText(60, STYLE_ABOUT);

			setRightButton(9, MNU_MAIN);
			music = 10;
			break;

		// The sound selection screen is never built; it turns sound on and goes to the main menu.
		case MNU_SOUND_SELECT:
			menuSetState(ACTION_START_SOUND_ON);
			return;

		case MNU_LANGUAGE:
			{
				SetBackGround(BG_SELECT, 0, 64, 64, 160);
				Button.SetDefaultStyle(5, 4, 0);
				int bx = canvas_midx;

				boolean[] supported = App.langAvailable;
				String lLang;

				// One button per available language, created while App.babdialect is set to that
				// language. dictionary(0) is read there only for debug output.
				for (int x = 0; x < supported.length; x++)
                {   if (supported[x])
                    {	App.babdialect = (byte)x;
                    	lLang = App.dictionary(0);
                   		App.debug("lang" + lLang);
                   		new Button(0, 3, ACTION_LOAD_LANGUAGE, bx, 0, 1);
                	}
                }

				int butHgt = Gfx.size_data[3];
				Button.SpreadVertical(canvas_midy, butHgt << 1, 3);
				Button.SetSelectableSize(Gfx.size_data[2], butHgt);
				menuSelect = 0;

				setLeftButton(11, 0);
				music = 10;
			}
			break;

        case MNU_RANKING_ACHIEVES:
        	InitAcheivementScroll();

			SetBackGround(BG_RANKING, 27, 110, 56, 69);
            setMenuTitle(286);

			setLeftButton(13, MNU_RANKING_SCORES);
			setRightButton(9, MNU_MAIN);
            music = 10;
            break;

		case MNU_HELP_0:
			SetBackGround(BG_BOOKPAGE, 27, 0, 0, 255);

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
			SetBackGround(BG_BOOKPAGE, 27, 0, 0, 255);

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
			SetBackGround(BG_BOOKPAGE, 27, 0, 0, 255);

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
		{
			SetBackGround(BG_RANKING, 0, 110, 56, 69);

			// Shows the first achievement earned in the match, reading its four-int record.
			int achieveNo = GetMatchFirstAchieveType() * 4;
			int desc = achieveText[achieveNo + 2];
			achieveTxt1 = achieveText[achieveNo];
			achieveTxt2 = achieveText[achieveNo + 1];
			achieveStars = achieveText[achieveNo + 3];
			setMenuText(App.dictionary(226) + " " + App.dictionary(desc), STYLE_ABOUT);
			bTextAtBottom = true;

       		setLeftButton(11, ACTION_PROGRESS_STORY);
        	music = 10;
			break;
		}

		case MNU_CAREER_RETRY:
		{
			SetBackGround(BG_SELECT, 0, 0, 0, 255);
			Button.SetDefaultStyle(5, 4, 0);
			int bx = canvas_midx;
			new Button(100, 3, ACTION_CAREER_END, bx, 0, 1);
			new Button(99, 3, ACTION_CAREER_CONTINUE, bx, 0, 1);

			int butHgt = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, butHgt << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], butHgt);
			music = 10;
			break;
		}

        case MNU_DEBUG:
        {
        	SetBackGround(BG_NONE, 0, 0, 0, 0);

        	Button.SetDefaultStyle(5, 16, 0);

        	int bx = canvas_midx;
        	new Button(287, 3, OPTION_DEBUG_1, bx, 0, 1);
        	new Button(289, 3, OPTION_DEBUG_2, bx, 0, 1);
        	new Button(291, 3, OPTION_DEBUG_3, bx, 0, 1);
        	new Button(293, 3, OPTION_DEBUG_4, bx, 0, 1);
        	new Button(295, 3, OPTION_DEBUG_5, bx, 0, 1);

        	Button.SetDefaultStyle(5, 4, 0);
        	new Button(297, 7, ACTION_RANDOM_ACHIEVEMENT, bx, 0, 1);

        	int butHgt = Gfx.size_data[3];
            Button.SpreadVertical(canvas_midy, butHgt * 4 / 3, 3);
            Button.SetSelectableSize(Gfx.size_data[2] * 3 / 2, butHgt);

            setRightButton(9, MNU_GAME_PAUSE);
            music = 10;
        	break;
        }

		case MNU_FADE_TO_GAME:
			App.setGameState(App.GAMESTATE_LOADGAME);
			return;

        case MNU_GAME_STATS:
            SetBackGround(BG_RANKING, 27, 110, 56, 69);
            setMenuTitle(133);

            App.debug("MNU_GAME_STATS" + gWonMatch);

        	// Career data is saved only when it changed.
        	if (gDataChanged)
            {   SaveCareerData(); }

        	// Continues to the achievement screen when any achievement was earned in the match,
        	// otherwise straight on through the story.
        	setLeftButton(11, (GetMatchAchieveCount() > 0 ? MNU_ACHIEVEMENT : ACTION_PROGRESS_STORY));
            music = 10;
            break;

        case MNU_STORY_SCREEN:
        	SetBackGround(BG_STORY, 0, 0, 0, 0);
       		// Story text id is 218 plus the level for character 6, and 212 plus the character
       		// otherwise.
       		InitStoryText((gPlayerType1 == 6 ? gStoryLevel + 218 : gPlayerType1 + 212));
       		if (gPlayerType1 != 6)
       		{   Snd.PlayerVoice(gPlayerType1, 41);   }
       		music = 12;

            // After the final level the story screen leads back to the main menu; otherwise it
            // starts the next match.
            if (gStoryLevel == FinalStoryLevel() + 1) 
            {   setLeftButton(11, MNU_MAIN);   }
            else
            {   setLeftButton(11, MNU_FADE_TO_GAME);   }
            break;

        case MNU_STORY_ENDSCREEN:
        	creditsDone = false;
        	creditsY = canvas_height;
        	// Credits are wrapped to half the screen width into vMenuText. bTextScreen stays
        	// false, so DrawCreditsScreen draws them rather than DrawTextScreen.
        	textSplitLines(App.dictionary(59), canvas_midx, vMenuText, 0);
        	music = 13;

        	SetBackGround(BG_STORY, 0, 0, 0, 0);
        	break;

		case ACTION_LOAD_LANGUAGE:
			// Buttons exist only for available languages, so the selected button index counts
			// available languages only.
			n = Button.GetSelection();
			// Skips unavailable languages and counts down n over the available ones. With
			// availability {no, yes, no, yes} and n = 1, the loop stops at index 3.
			App.langSelect = 0;
			while (!App.langAvailable[App.langSelect] || n-- > 0) App.langSelect++;
			App.LoadLang(App.langSelect);
			menuSetState(MNU_MAIN);
			return;

        case ACTION_START_INSTANT:
			InitializeGame(0, true);
			// QA builds take the players and stage from the option values. Otherwise a random
			// unlocked player meets a different random opponent on a random stage.
			if (Config.qa_enabled) {
				gPlayerType1 = menuOptions[OPTION_PLAYER_1];
				gPlayerType2 = menuOptions[OPTION_PLAYER_2];
				gSelectedStage = menuOptions[OPTION_STAGE];
			}
			else
			{	gPlayerType1 = getRandomPlayerUnlocked();
				do
				{     gPlayerType2 = getRandomPlayer(); }
		        while (gPlayerType1 == gPlayerType2);
				gSelectedStage = getRandomStage();
			}
	    	App.setGameState(App.GAMESTATE_LOADGAME);
			return;

        case ACTION_DIFFICULTY_EASY:
        case ACTION_DIFFICULTY_MEDIUM:
        case ACTION_DIFFICULTY_HARD:
        case ACTION_DIFFICULTY_EXPERT:
        	// Difficulty 0 to 3 is the offset from the easy action.
        	gDifficulty = id - ACTION_DIFFICULTY_EASY;

			Snd.AnncVoice(gDifficulty + 1);
			gPlayerType1 = sel_Char;

			// Story mode picks the stage and opponent for the current level. Character 6 sees its
			// story screen before the match.
			if (gGameType == 0)
			{	gSelectedStage = GetStageForStoryLevel();
				gPlayerType2 = GetOpponentForStage(gSelectedStage);
				if (gPlayerType1 == 6) {   menuSetState(MNU_STORY_SCREEN);   return;	}
			}

			menuSetState(MNU_FADE_TO_GAME);
			return;

		case ACTION_RESET_GAME:
			ClearPopup();
			InitializeCareerData();
			SaveCareerData();
			// The confirmation popup has a single button, which closes it.
			InitPopup(33, 53, 35, ACTION_CLEAR_POPUP, 0, 0);
			return;

		case ACTION_EXIT_GAME:
			ClearPopup();
			App.setGameState(App.GAMESTATE_EXIT);
			Snd.StopMusic();
			return;

		case ACTION_LAUNCH_URL:
		{
			BoxALApplication.launchBrowserURL(Config.buymore_url);
			return;
		}

		case ACTION_START_SOUND_ON:
			// Turns sound on, enables audio and starts menu music, then goes to the main menu.
			if (App.soundFlag == 0)
			{	App.soundFlag = 1;
				menuOptions[OPTION_SOUND] = App.soundFlag;
			}

			Snd.EnableSound(true);
			Snd.PlayMusic(11, true);
			menuSetState(MNU_MAIN);
			return;

		case ACTION_START_SOUND_OFF:
			App.soundFlag = 0;
			menuOptions[OPTION_SOUND] = 0;
			Snd.EnableSound(false);
			menuSetState(MNU_MAIN);
			return;

		case ACTION_SAVE_QUIT:
			Globals.SaveCareerData();
			App.setGameState(App.GAMESTATE_LOADMENU);
			return;

		case ACTION_QA_TESTANIM:
			// Starts the animation test with the selection captured before the buttons were
			// cleared.
			Globals.gPlayerCharacter = n;
	    	App.setGameState(App.GAMESTATE_LOADTEST);
			return;

		case ACTION_LAUNCH_FACEBOOK:
		{
			BoxALApplication.launchBrowserURL("http://www.facebook.com/examplestudio");
			return;
		}

		case ACTION_LAUNCH_TWITTER:
		{
			BoxALApplication.launchBrowserURL("http://twitter.com/examplestudio");
			return;
		}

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
			
			// Restarts the current match and returns to the game view.
			App.pGame.ResetMatch();
			App.pGame.NewGameRound();
	    	App.setGameState(App.GAMESTATE_GAMEVIEW);
			return;

		case ACTION_START_GAME:
	    	App.setRandomSeed((int)App.timeInMillis());
	    	gIsQuickGame = false;
	    	App.setGameState(App.GAMESTATE_LOADGAME);
			return;

		case ACTION_START_QUICKGAME:
	    	App.setRandomSeed((int)App.timeInMillis());
	    	gIsQuickGame = true;
	    	App.setGameState(App.GAMESTATE_LOADGAME);
			return;

		case ACTION_DUMMY_DISTANCE:
			InitializeGame(1, true);
			menuSetState(MNU_CHARACTER);
			return;

		case ACTION_STATUE_BASH:
			InitializeGame(2, true);
			menuSetState(MNU_CHARACTER);
			return;

		case ACTION_STANDARD_GAME:
			InitializeGame(0, false);
			menuSetState(MNU_CHARACTER);
			return;

		case ACTION_CAREER_CONTINUE:
			Globals.ClearScoreStoryRound();
			Snd.PlayerVoice(6, 51);
			menuSetState(MNU_FADE_TO_GAME);
			return;

		case ACTION_CAREER_END:
			UpdateHiscore();
			if (gDataChanged)
			{	SaveCareerData();   }
			Snd.PlayerVoice(6, 52);
			menuSetState(MNU_MAIN);
			return;

		case ACTION_PROGRESS_STORY:
			// Outside story mode it goes to the main menu; after a loss, to the retry screen.
			// After a win the level advances.
			if (!gStoryMode)
			{	menuSetState(MNU_MAIN);
			}
			else if (!gWonMatch)
			{	menuSetState(MNU_CAREER_RETRY);
			}
			else
			{   gStoryLevel++;
				gSelectedStage = GetStageForStoryLevel();
				gPlayerType2 = GetOpponentForStage(gSelectedStage);

                // Character 6 reaches the credits after its final level. Other characters go
                // straight to the next match except after their final level, which shows their
                // story screen. Character 6 also sees a story screen before each of its other
                // levels.
                if (gPlayerType1 == 6 && gStoryLevel == FinalStoryLevel() + 1) 
                {   menuSetState(MNU_STORY_ENDSCREEN);  }
                else if (gPlayerType1 != 6 && gStoryLevel != FinalStoryLevel() + 1) 
                {   menuSetState(MNU_FADE_TO_GAME);  }
                else
                {   menuSetState(MNU_STORY_SCREEN); }
			}
			return;

		case ACTION_RANDOM_ACHIEVEMENT:
		{
			int randomAch;
			// Picks random entries until one has a description id, then awards it.
			do
			{   randomAch = App.randomInt(78);
			}
			while (achieveText[randomAch * 4 + 2] == 0);
			Globals.Achieve(randomAch);
			return;
		}

     	// Each popup case fixes the title, text, button labels and actions.
     	case POPUP_CONFIRM_EXIT:
     		InitPopup(43, 54, 9, ACTION_EXIT_GAME, 8, ACTION_CLEAR_POPUP);
    	 	return;

        case POPUP_BUY_FULL:
        	if (Config.hasexiturl)
        	{	InitPopup(Config.moregamestr, 56, 7, ACTION_LAUNCH_URL, 3, ACTION_CLEAR_POPUP);
        	}
        	else
        	{	InitPopup(Config.moregamestr, 57, 0, 0, 3, ACTION_CLEAR_POPUP);
        	}
        	return;

        case MNU_DEMO_EXIT:
        case POPUP_DEMO_EXIT:
        	if (Config.hasexiturl)
        	{	InitPopup(18, 56, 7,  ACTION_LAUNCH_URL, 2, ACTION_EXIT_GAME);
        	}
        	else
        	{   InitPopup(18, 57, 0, 0, 2, ACTION_EXIT_GAME);    }
        	return;

        case POPUP_BUY_MORE:
        	InitPopup(Config.moregamestr, 55, 9, ACTION_LAUNCH_URL, 8, ACTION_CLEAR_POPUP);
        	return;

        case POPUP_RESET_GAME:
        	InitPopup(33, 51, 9, ACTION_RESET_GAME, 8, ACTION_CLEAR_POPUP);
        	return;

        case ACTION_CLEAR_POPUP:
        	ClearPopup();
        	return;

		// Any unhandled screen id gets a placeholder text screen with a back key.
		default:
			setMenuText("This menu not yet implemented!" , STYLE_ABOUT);
			setRightKey(36, menuState == MENUSTATE_GAME_POPUP ? MNU_GAME_PAUSE : MNU_MAIN);
			music = 10;
			break;
		}

        // Music restarts for every built screen except in-game menus.
        if (menuState != MENUSTATE_GAME_POPUP)  { Snd.PlayMusic(music, true); }

        // Lays out any text that setMenuText added during the build.
        if (bTextScreen) { InitMenuText(); }

        if (Config.USE_POINTER) { App.touchKey = 0; }

        App.dbkeys = 0;
      	// Pointer builds render the softkey labels for on-screen buttons; other builds pass the
      	// ids to the system softkeys.
      	if (Config.USE_POINTER)
		{	App.SetSoftkeyTags(0, 0);
		    if (butLeft) { butStr1 = fontButton.getFromString(App.dictionary(softkeyFwd)); }
		    if (butRight) { butStr2 = fontButton.getFromString(App.dictionary(softkeyBack)); }
 		}
 		else
 		{
 	  		App.SetSoftkeyTags(softkeyFwd, softkeyBack);
        }
	}

	/**
	 * Resets all per-screen state before the next screen is built: flags, title, text vectors,
	 * softkeys, popup and every button. It needs the vectors that Init creates.
	 */
	static void menuClear()
	{
            int i;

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

            // Also removes overlay buttons, so a popup never survives a screen change.
            ClearPopup();

            // Only the array is dropped; the Button objects are released by ClearAllButtons below.
            if (animButton != null)
            {   for (i=0; i<animButton.length; i++)
                {   animButton[i] = null;   }
                animButton = null;
            }

            if (socialButton != null)
            {   socialButton.Destroy();   
                socialButton = null;    
            }
            
            if (toolsButton != null)
			{   
            	toolsButton.Destroy();     
                 toolsButton = null;   
			}
    
            Button.ClearAllButtons();
	}

    /**
     * After this the vectors are null, so Init must run again before menuClear or any setMenuText.
     */
    public static void menuRelease()
	{	menuClear();
     	vMenuText = null;
  	    vTarget = null;
  	    vMenuPos = null;
	}

	/**
	 * Screen ids go through a fade. The first screen after Init loads its graphics synchronously
	 * and jumps straight to the blank step; later screens fade out first. Other ids run at once.
	 */
	static void menuSetState(int toState)
	{
		if (toState <= LAST_MNU_ID)
		{	if (menuCurrent < 0)
			{	menu_preload(toState);
				Gfx.LoadAllGFX();
 				menuNext = toState;
   				menuFadeState = MENUFADE_BLANK;
   			}
			else
			{   App.debug("menu_preload");
            	menu_preload(toState);
				// The fade-out frame is drawn before menuUpdate loads the graphics on its next
				// call.
				menuFadeState = MENUFADE_OUT;
				menuNext = toState;
			}
		}
		else
		{   menuChangeState(toState);   }
	}

	/**
	 * Called once per frame. It steps the fade (load, build, two brighten steps), and only at rest
	 * runs the current screen's update and its buttons.
	 */
	static void menuUpdate()
	{
		switch(menuFadeState)
		{
		// Graphics load while the dimmed frame is on screen.
		case MENUFADE_OUT:
				Gfx.LoadAllGFX();
				menuFadeState++;
				break;

		// The new screen is built while the screen is blank.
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
			{
				int action;

				// Per-screen updates. On the main menu, the menu key opens options and the back
				// key asks to exit.
				switch(menuCurrent)
				{
                case MNU_MAIN:
                	AnimateMainMenu();
    				if ((App.dbkeys & App.GKEY_MENU) != 0) { menuSetState(MNU_OPTIONS);	}
    				if ((App.dbkeys & App.GKEY_BACKKEY) != 0) { menuSetState(POPUP_CONFIRM_EXIT); }
    				if (socialButton != null) {socialButton.UpdateButton(); }
    				if (toolsButton != null) {toolsButton.UpdateButton(); }
    				break;

                // Character select handles its own buttons, so the shared button update below is
                // skipped.
                case MNU_CHARACTER:
                    UpdateCharSelect();
                    return;

       	 		case MNU_RANKING_ACHIEVES:
                	UpdateAcheivementScroll();
   		 			break;

        		case MNU_STORY_ENDSCREEN:
        			creditsY --;
        			if (creditsDone) {	menuSetState(MNU_MAIN);	}
        			break;
				}

				if (bTextScreen && bTextScrolls) {  UpdateTextScroll(); }

				// A pressed button's action is fed back into menuSetState.
				action = Button.UpdateButtons();

				if (action > 0)  {    menuSetState(action);	}
				break;
			}
		}
	}

    /**
     * Adds the next screen's graphics to the request list and records how many are requested. Only
     * the main menu clears the list first, so other screens keep earlier requests loaded.
     */
    static void menu_preload(int toState)
    {   switch (toState)
        {
        case MNU_MAIN:
            // From an in-game menu the request list is kept.
            if (menuState != MENUSTATE_GAME_POPUP)
            {   Gfx.ClearRequestedGFX();
                if (Config.IS_24BIT) 
                {   Gfx.RequestListedGFX(menuGFX_Main, 0);
				}
				else
				{   Gfx.RequestListedGFX(menuGFX_Main8, 0);
				}
            }
            break;

        case MNU_PLAY:
        case MNU_DIFFICULTY:
        case MNU_CHOOSE_ALL:
        case MNU_LANGUAGE:
        case MNU_CAREER_RETRY:
    	    Gfx.RequestGFX(59);
   		    Gfx.RequestGFX(60);
   		    break;
       
        case MNU_CHARACTER:
			LoadCharacterSelect();
  	    	break;

        case MNU_MINIGAMES:
	        Gfx.RequestListedGFX(menuGFX_MiniGames, 0);
	        Gfx.RequestGFX(59);
	        Gfx.RequestGFX(60);
	        break;

        // Also requests the belt image matching the career.
        case MNU_RANKING_SCORES:
            Gfx.RequestGFX(45);
        	beltGfx = GetBelt() + 46;
            Gfx.RequestGFX(beltGfx);
            break;

        case MNU_OPTIONS:
        case MNU_HELP:
        case MNU_ABOUT:
        case MNU_HELP_0:
        case MNU_HELP_1:
        case MNU_HELP_2:
            Gfx.RequestGFX(44);
            break;

        case MNU_RANKING_ACHIEVES:
        case MNU_ACHIEVEMENT:
        case MNU_GAME_STATS:
            Gfx.RequestGFX(45);
            break;

        // Character 6 has its own story picture; the others use 107 plus their type.
        case MNU_STORY_SCREEN:
        	if (gPlayerType1 == 6)
        	{
        		storyGfx = 113;
        	}
        	else
        	{
        		storyGfx = (gPlayerType1 + 107);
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

        menuFadeLoadCount = Gfx.CountRequestedGFX();
    }

    /**
     * Caches canvas sizes and fonts. canvas_size is the height in landscape and the width in
     * portrait, and text wraps at 7/8 of it.
     */
    static void menu_setSizes()
    {   canvas_width = App.canvas_width;
        canvas_height = App.canvas_height;
        canvas_midx = canvas_width >> 1;
        canvas_midy = canvas_height >> 1;

        fontTitle = Gfx.hfont[0];
    	fontText = Gfx.hfont[2];
    	fontButton = Gfx.hfont[0];
    	fontButtonSelect = Gfx.hfont[0];

        canvas_size = (Config.IS_LANDSCAPE ? canvas_height : canvas_width);

    	textHgt = fontText.getHeight();
    	textWidth = (canvas_size * 7) / 8;

        bNeedsSizing = false;
    }

	static void set2Columns()
	{
		if(Config.USE_POINTER && Config.IS_LANDSCAPE) {	b2Column = true; }
    }

	/**
	 * Forward button. Pointer builds place it bottom-right and omit it when the action is 0; key
	 * builds always place it bottom-left.
	 */
	public static void setLeftButton(int gfx, int action)
	{
        int wid = Gfx.size_data[1];
        Button.SetDefaultStyle(0, 1, 0);

        if (Config.USE_POINTER) {
            if (action != 0) {
                new Button(-1, gfx, action, canvas_width - wid, canvas_height - wid, 40);
            }
        }
        else {   new Button(-1, gfx, action, wid, canvas_height - wid, 32);   }
	}

	/**
	 * A softkey text of 1 never gets an on-screen button in pointer builds.
	 */
	public static void setLeftKey(int softkeyText, int targetSoftkey)
	{
		if(Config.USE_POINTER && softkeyText != 1)	{    butLeft = true;	}
		softkeyFwd = softkeyText;
		targetFwd = targetSoftkey;
	}

	static void setMenuText(int txt, int style)	{   setMenuText(App.dictionary(txt), style);   }

	/**
	 * Wraps text in font 2 at textWidth, appends the lines to vMenuText, and records each line's y
	 * and style flags in vTarget at the same index.
	 */
	static void setMenuText(String temp, int style)
	{
		int firstFlags, restFlags, flag;
		bTextScreen = true;

		textSplitLines(temp, textWidth, vMenuText, 2);

		switch(style)
		{
		case STYLE_TITLE:
			restFlags = ITEMFLAG_CENTERED | ITEMFLAG_LARGEFONT;
			firstFlags = ITEMFLAG_CENTERED | ITEMFLAG_LARGEFONT;
			break;

		case STYLE_ABOUT:
			restFlags = ITEMFLAG_CENTERED;
			firstFlags = ITEMFLAG_CENTERED;
			break;

		case STYLE_HELP:
			restFlags = 0;
			firstFlags = 0;
			break;

		case STYLE_HELP_TITLE:
			restFlags = 0;
			firstFlags = ITEMFLAG_LARGEFONT;
			break;

		default:
			restFlags = 0;
			firstFlags = 0;
			break;
		}

		// Large-font lines take two line heights. For example, a help-title paragraph of 3 lines
		// starting at 0 with 20-pixel lines gets y 0, 40 and 60, leaving textYpos at 80.
		for (int j=0; j<lineCount; j++)
		{
			if (j == 0) {	flag = firstFlags;	}
			else { flag = restFlags; }

			vTarget.addElement(textYpos + flag);
			textYpos += textHgt;
			if ((flag & ITEMFLAG_LARGEFONT) != 0)  { textYpos += textHgt;   }
		}
	}

	static void setMenuTitle(int d)
	{
		// Ids 41 and 42 show Config.moregamestr instead of a dictionary string.
		String title = (d == 42 || d == 41 ? Config.moregamestr : App.dictionary(d));

		bShowTitle = true;
		swTitle = new SpecialWord(title, 0);
	}

	/**
	 * Steps an option by nVal and wraps within its range, then rebuilds its "< value >" label. For
	 * example, with range 7, 6 + 1 gives 0 and 0 - 1 gives 6.
	 */
	static void setOptionValue(int idx, int nVal)
	{
		int n = menuOptions[idx] + nVal;
		byte max = option_range[idx];

		if (n < 0) { 	  n = max - 1;          }
		if (n >= max){	  n = 0;	}

		menuOptions[idx] = n;
		String sVal = "< " + App.dictionary(n + menuOptionText[idx]) + " >";
		menuOptionString[idx] = fontButton.getFromString(sVal);
	}

	/**
	 * Back button, mirrored from setLeftButton: bottom-left in pointer builds, bottom-right with
	 * keys. It is created whatever the action.
	 */
	public static void setRightButton(int gfx, int action)
	{
		int wid = Gfx.size_data[1];
		Button.SetDefaultStyle(0, 2, 0);
        
		if (Config.USE_POINTER) {
            new Button(-1, gfx, action, wid, canvas_height - wid, 32);   
        }   else {   new Button(-1, gfx, action, canvas_width - wid, canvas_height - wid, 40);   }
	}

	/**
	 * Pointer builds always get an on-screen back button.
	 */
	public static void setRightKey(int softkeyText, int targetSoftkey)
    {   if (Config.USE_POINTER)  {   butRight = true;   }
        softkeyBack = softkeyText;
        targetBack = targetSoftkey;
    }

	/**
	 * Trims surrounding whitespace, converts the slice to the current split font's bytes, appends
	 * it and counts it.
	 */
	private static void textAddLine(String text, int from, int to)
	{   String str = BoxFont.substring(text, from, to);

		splitVector.addElement(Gfx.hfont[splitFont].getFromString(str.trim()));

		lineCount++;
	}

	public static int textGetStringWidth(int font, String text, int from, int to)
	{   String str = BoxFont.substring(text, from, to);
		return Gfx.hfont[font].stringWidth(str);
	}

	// Word-wraps text to the given width; control characters and '|' force a line break
	public static void textSplitLines(String text, int wid, Vector_ByteArray targetVector, int font)
	{
		char ch;
		boolean forcedBreak = false;
		int lineStart;
		int wordEnd;
		int wordWidth;
		int i;

		// Scans for spaces, control characters and '|'. At each one it measures from lineStart;
		// while too wide, it emits up to the last word end. For example, "aa bb cc" with room for
		// five characters gives "aa bb" and "cc".
		splitVector = targetVector;
		splitFont = font;
		lineCount = 0;

		i = 0;
		wordEnd = 0;
		lineStart = 0;

		while (i < text.length())
		{
  		ch = text.charAt(i);

    	// Control characters and '|' set forcedBreak; a plain space does not.
    	if (ch <= ' ' || ch == '|')
      {   if (ch >= ' ' && ch != '|')
          {   if (i == lineStart)
              {   i++;
                  // A space at the start of a line is skipped rather than kept as leading space.
                  wordEnd = i;
                  lineStart = i;
                  continue;
              }
          }
          else
          {   forcedBreak = true;    }

    	    wordWidth = textGetStringWidth(splitFont, text, lineStart, i);
    	        
    	    int eol = i;
    	    
   			// Emits lines until what remains fits.
   			while (wordWidth > wid)
   			{
				// A single word wider than the line is emitted whole on its own line.
				if (lineStart == wordEnd) {	wordEnd = eol;	}
				textAddLine(text, lineStart, wordEnd);
				while (wordEnd < text.length() && text.charAt(wordEnd) == ' ')	{   wordEnd++;	}
          
				// After wrapping, spaces and one control character at the break are skipped.
				if (wordEnd < text.length() && text.charAt(wordEnd) < ' ')
				{	lineStart = wordEnd + 1;	}
				else
				{	lineStart = wordEnd;	}

				if (eol < lineStart) {	eol = lineStart; }

				if (eol > lineStart) {	wordWidth = textGetStringWidth(splitFont, text, lineStart, eol);   }
				else { wordWidth = 0;    }

      		// When nothing is left after the break, the loop ends and the forced break is dropped.
      		if (wordWidth == 0)
      		{   forcedBreak = false;
            wordEnd = eol;
            continue;
          }
			wordEnd = eol;
			}

    	// A forced break emits the line up to the break character and starts the next one after
    	// it.
    	if (forcedBreak)
    	{	textAddLine(text, lineStart, eol);
    		lineStart = eol + 1;
    		forcedBreak = false;
    		wordEnd = eol + 1;
    		i = eol;
    }
    	else
    	{	wordEnd = i;
    		// Otherwise the scan only remembers the end of the last whole word.
    		i = eol;
    }
    }
    	i++;
  }

		if (i > text.length()) {	i = text.length();	}
		// Emits the tail, wrapping once at the last word end if it is too wide.
		if (i > lineStart)
    	{
    		wordWidth = textGetStringWidth(splitFont, text, lineStart, i);

      	if ((wordWidth > wid) && (lineStart < wordEnd))
      	{	textAddLine(text, lineStart, wordEnd);
      		lineStart = wordEnd + 1;
      	}

		if (lineStart < i)	{	textAddLine(text, lineStart, i); }
    	}
	}
}
