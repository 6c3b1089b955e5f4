/*
 * Runs the game's front-end menus and the versus screen from static state shared by every method.
 * menuSetState starts a change of screen: it queues that screen's graphics and sets a fade step.
 * menuUpdate then moves the fade on by one step per call, loading graphics, letting
 * menuChangeState build the new screen's background, buttons and text, and shading the screen back
 * in. Once the fade is done, each call runs the current screen's animation or scrolling and sends
 * any action returned by Button.UpdateButtons back through menuSetState. Draw paints the screen in
 * layers from the same fields. textSplitLines word-wraps dictionary text into font-encoded lines
 * for menu text, popups and credits.
 */
package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;

/**
 * Every field and method apart from the empty constructor is static, so the class holds one shared
 * menu state rather than instances.
 */
public class Menus extends Globals {
	// Misc constants
	static final byte MNU_NONE = 0;
	static final byte MNU_OPT_TEXT = -2;

	// Menu States
	static final int MENUSTATE_INITIALISE = 0;
	static final int MENUSTATE_LOADING = 1;
	static final int MENUSTATE_APPEAR = 2;
	static final int MENUSTATE_DISAPPEAR = 3;
	static final int MENUSTATE_NORMAL = 0;
	static final int MENUSTATE_STANDARD = 1;
	/**
	 * Init stores its gameState in menuState, and other code in this class compares menuState with
	 * the literal 3 to mean the menus are shown over a paused game.
	 */
	static final int MENUSTATE_GAME_POPUP = 3;

	// Menu screens
	static final byte MNU_MAIN = 1;
	static final byte MNU_PLAY = 2;
	static final byte MNU_CHARACTER = 3;
	static final byte MNU_DIFFICULTY = 4;
	static final byte MNU_MINIGAMES = 5;
	static final byte MNU_CHOOSE_ALL = 6;
	static final byte MNU_RANKING_SCORES = 7;
	static final byte MNU_GAME_PAUSE = 8;
	static final byte MNU_OPTIONS = 9;
	static final byte MNU_GAME_OPTIONS = 10;
	static final byte MNU_HELP = 11;
	static final byte MNU_ABOUT = 12;
	static final byte MNU_SOUND_SELECT = 15;
	static final byte MNU_DEMO_EXIT = 17;
	static final byte MNU_LANGUAGE = 21;
	static final byte MNU_RANKING_ACHIEVES = 23;
	static final byte MNU_HELP_0 = 24;
	static final byte MNU_HELP_1 = 25;
	static final byte MNU_HELP_2 = 26;
	static final byte MNU_HELP_3 = 27;
	static final byte MNU_ACHIEVEMENT = 28;
	static final byte MNU_CAREER_RETRY = 29;
	static final byte MNU_DEBUG = 30;
	static final byte MNU_QA_TEST = 31;
	static final byte MNU_FADE_TO_GAME = 32;
	static final byte MNU_GAME_STATS = 33;
	static final byte MNU_STORY_SCREEN = 34;
	static final byte MNU_STORY_ENDSCREEN = 35;
	// Last standard menu
	static final byte LAST_MNU_ID = 49;
	
	// Actions
	static final byte ACTION_LOAD_LANGUAGE = 50;
	/**
	 * Every id from here on is above LAST_MNU_ID, so menuSetState hands it straight to
	 * menuChangeState, which runs it at once without clearing the current screen or fading.
	 */
	static final byte ACTION_START_INSTANT = 51;
	static final byte ACTION_DIFFICULTY_EASY = 52;
	static final byte ACTION_DIFFICULTY_MEDIUM = 53;
	static final byte ACTION_DIFFICULTY_HARD = 54;
	static final byte ACTION_DIFFICULTY_EXPERT = 55;
	static final byte ACTION_START_MINI_1 = 56;
	static final byte ACTION_START_MINI_2 = 57;
	static final byte ACTION_RESET_GAME = 59;
	static final byte ACTION_EXIT_GAME = 60;
	static final byte ACTION_LAUNCH_URL = 61;
	static final byte ACTION_QUIT_MENU = 62;
	static final byte ACTION_CONTINUE = 63;
	static final byte ACTION_SAVE_QUIT = 67;
	static final byte ACTION_START_SOUND_ON = 65;
	static final byte ACTION_START_SOUND_OFF = 66;
	static final byte ACTION_QA_TESTANIM = 70;
	static final byte ACTION_LAUNCH_FACEBOOK = 71;
	static final byte ACTION_LAUNCH_TWITTER = 72;
	static final byte ACTION_RESUME_GAME = 80;
	static final byte ACTION_LEAVE_GAME = 81;
	static final byte ACTION_RESTART_GAME = 82;
	static final byte ACTION_STANDARD_GAME = 104;
	static final byte ACTION_SELECT_PLAYER = 105;
	static final byte ACTION_CAREER_CONTINUE = 106;
	static final byte ACTION_CAREER_END = 107;
	static final byte ACTION_PROGRESS_STORY = 109;
	static final byte ACTION_RANDOM_ACHIEVEMENT = 110;

	static final byte ACTION_START_GAME = 100;
	static final byte ACTION_START_QUICKGAME = 101;
	static final byte ACTION_STATUE_BASH = 103;
	static final byte ACTION_DUMMY_DISTANCE = 102;

	/**
	 * Popup ids are built in menuChangeState by InitPopup as overlay buttons on top of the current
	 * screen; ACTION_CLEAR_POPUP removes only those overlay buttons.
	 */
	static final byte ACTION_CLEAR_POPUP = 127;
	static final byte FIRST_POPUP_ID = 120;
	static final byte POPUP_CONFIRM_EXIT = 120;
	static final byte POPUP_BUY_FULL = 121;
	static final byte POPUP_DEMO_EXIT = 122;
	static final byte POPUP_BUY_MORE = 123;
	static final byte POPUP_RESET_GAME = 124;

	static final byte POS_BOTTOMLEFT = -1;
	static final byte POS_BOTTOMRIGHT = 101;

	static final int KEYREPEAT_INITIAL = 500;
	static final int KEYREPEAT_DELAY = 200;

	/**
	 * Length of each half of a character change in UpdateCharSelect, in the units of
	 * gCurFrameTime: the first half slides the stats out, the second slides them back in, and the
	 * colour blend spans both halves.
	 */
	private static final int SELECT_CHANGE_TIME = 200;

	/**
	 * These flags are added to a line's y offset in vTarget, and DrawTextScreen recovers the
	 * offset with the mask 0xfffff, so text offsets must stay below 0x100000 or they would run
	 * into the flag bits.
	 */
	static final int ITEMFLAG_LARGEFONT = 0x01000000;
	static final int ITEMFLAG_CENTERED = 0x02000000;

	static final int TOUCH_BUTTON_LEFT = 101;
	static final int TOUCH_BUTTON_RIGHT = 102;
	/**
	 * Sizes menuOptions, menuOptionText and menuOptionString in Init, so valid option indices are
	 * 0 to 12.
	 */
	static final int NUM_OPTIONS = 13;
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

	/**
	 * Number of values each option cycles through in setOptionValue, indexed by option id; it
	 * holds 14 entries, one more than NUM_OPTIONS.
	 */
	public static byte option_range[] = { 2, 2, 2, 2, 7, 7, 10, 2, 2, 2, 2, 2,
			2, 2 };

	//
	static final int STYLE_TITLE = 0;
	static final int STYLE_ABOUT = 1;
	static final int STYLE_HELP = 2;
	static final int STYLE_HELP_TITLE = 3;

	//
	static final int REMEMBER_THESE = 12;
	static final int ARROW_UP = 0;
	static final int ARROW_DOWN = 1;
	static final int ARROW_LEFT = 2;
	static final int ARROW_RIGHT = 3;
	static final int ARROW_HILITE = 4;

	// Gui Flags
	static int menu_BG;
	static int menu_Col;
	static int menu_Bar;

	/**
	 * Number of text lines that fit in the visible text window, worked out by InitMenuText.
	 */
	static int textShow;
	static int textTop;

	private static int puAlign;

	/**
	 * Column positions for DrawStat: label at x1, multiplier right-aligned at x2, count at x3 and
	 * total at x4; gTopPos and gBottomPos bound the vertical area that lists are spread over.
	 */
	public static int x1, x2, x3, x4, gTopPos, gBottomPos;

	// Saved State
	static boolean bInitFirstTime = true;
	static boolean bAskSound = true;
	static boolean bInGame;

	/**
	 * Holds the gameState passed to Init: 0 at start-up, 1 after a game, 3 when paused in a game.
	 */
	static int menuState;
	/**
	 * Id of the screen currently built; Init sets it to -1, which makes the next menuSetState load
	 * graphics at once and jump to the blank fade step.
	 */
	static int menuCurrent;

	static boolean bLastPointerDown = false;

	/**
	 * True while a popup, tutorial or story box is shown; Draw paints it above the buttons and
	 * below only the fade shade.
	 */
	public static boolean popupActive;
	private static int puFont;
	private static int popupH;
	private static int popupW;
	private static boolean puTitle;
	private static boolean puTutorial;
	private static boolean puStory;

	//
	static boolean bNeedsSizing;
	static int menuGfx;
	/**
	 * Dictionary ids and target ids for the softkeys; at the end of menuChangeState the ids become
	 * softkey tags, or pre-rendered captions on touch builds.
	 */
	static int softkeyFwd;
	static int softkeyBack;
	static int targetFwd;
	static int targetBack;

	static int menuTop;
	static int editboxH;
	static byte[] txt_title;

	static boolean bShowLogo;
	static boolean bShowTitle;
	static boolean bWantedMode;
	public static int gLastHighScore = -1;

	static boolean bScrollingScreen;
	static boolean bMenuScrolls;
	static boolean b2Column;
	static boolean bYesNoOnly;
	static int menuSelect;
	static int[] remember;

	// Available radio options
	static int[] menuOptions;
	static int[] menuOptionText;
	static byte[][] menuOptionString;

	/**
	 * Set by textSplitLines to the number of lines its last call added; callers read it straight
	 * after the call.
	 */
	static int lineCount;
	/**
	 * menuNext is the screen waiting to be built, and menuFadeState steps through OUT, BLANK, IN,
	 * IN2 and back to NONE, one step per menuUpdate.
	 */
	static int menuNext;
	static int menuFadeState;
	/**
	 * Number of graphics queued by the last menu_preload; Draw shows the loading image during the
	 * fade only when this is above 1.
	 */
	static int menuFadeLoadCount;

	/**
	 * Copies of the App canvas size made by menu_setSizes; canvas_size is the height in landscape
	 * and the width in portrait, and most layouts scale from it.
	 */
	static int canvas_width;
	static int canvas_height;
	static int canvas_midx;
	static int canvas_midy;
	static int canvas_size;

	/**
	 * Scroll offset of the text window in pixels, and the speed added to it on each update.
	 */
	private static int helpPos;
	private static int helpSpd;

	/**
	 * achX is the horizontal scroll offset of the achievement grid, achMax its largest value, and
	 * achWid the width of one column including a margin.
	 */
	private static int achX, achMax, achWid;
	private static int achHgt, achSX, beltGfx;

	/**
	 * creditsY is the y of the first credit line, lowered by one on each update; creditsDone is
	 * set by the draw once every line has passed the top.
	 */
	private static int creditsY;
	private static boolean creditsDone;

	// Difficulty stars
	private static int [] difStars = new int [4];

	// GFX lists
	static short menuPermGFX[] = { 12, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
			30, 31, 32, 33, 34, 35, 2 };
	
	static short menuGFX[] = { 45, 44, 59, 60 };

	/**
	 * Image lists requested for the main menu; menu_preload picks the first on 24-bit builds and
	 * the second on others.
	 */
	static short menuGFX_Main[] = { 39, 40, 41, 42, 43 };

	static short menuGFX_Main8[] = { 36, 37, 38, 41, 42, 43 };

	static short menuGFX_CharSelect[] = { 61, 62, 63, 64, 65, 66, 67, 68, 69,
			70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86 };

	static short menuGFX_MiniGames[] = { 57, 58 };

	/**
	 * Tables indexed by character 0 to 6: the button icon when unlocked, the icon when locked, the
	 * portrait image, and power and speed ratings out of five shown as pips.
	 */
	private static final int selectIcon[] = { 61, 62, 63, 64, 65, 66, 67 };

	private static final int lockIcon[] = { 0, 68, 69, 0, 70, 71, 72 };

	private static final int selectImage[] = { 73, 74, 75, 76, 77, 78, 79 };

	private static final int selectPower[] = { 5, 4, 3, 2, 3, 3, 5, };

	private static final int selectSpeed[] = { 2, 3, 4, 5, 4, 3, 5, };

	/**
	 * Three colour components (r, g, b) per character, 21 entries for seven characters, used as
	 * the select screen background colour.
	 */
	private static final int selectColours[] = { 168, 121, 255, 41, 146, 253,
			240, 212, 56, 132, 229, 246, 255, 133, 184, 67, 200, 60, 118, 118,
			118 };

	// Two gradient colours (r, g, b) per entry.
	private static final int storyColours[] = {
			217, 57, 201, 255, 162, 66,
			0, 138, 255, 0, 39, 95,
			255, 220, 0, 188, 128, 0,
			255, 187, 127, 131, 251, 255,
			255, 165, 112, 255, 38, 96,
			57, 251, 238, 0, 114, 0,
			158, 215, 255, 22, 89, 160,
			255, 71, 220, 255, 233, 166,
			255, 79, 14, 239, 199, 0,
			238, 144, 255, 178, 0, 58,
			255, 86, 249, 255, 235, 102,
			0, 87, 178, 149, 41, 204,
			27, 14, 0, 208, 107, 0,
			0, 0, 0, 71, 71, 71,
	};

	/**
	 * Layout positions worked out in InitCharSelect and read by DrawCharSelect.
	 */
	private static int sel_statX;
	private static int sel_statY;
	private static int sel_statH;

	private static int sel_barX;
	private static int sel_barY;

	private static int sel_nameX;
	private static int sel_nameY;

	private static int sel_charX;
	private static int sel_charY;

	/**
	 * Title text made by setMenuTitle; DrawTitle draws it only when a title bar image is set.
	 */
	static SpecialWord swTitle;

	/**
	 * Pre-rendered select screen strings: 0 is the bar label, 1 the character name, 2 and 3 the
	 * power and speed labels, 4 and 5 the names of the two special moves.
	 */
	private static byte[][] sel_text = new byte[6][];
	/**
	 * sel_Char is the character on show and sel_NextChar the one being changed to; sel_changeTimer
	 * is 0 when idle and counts up during a change, and sel_changeDist is slide progress from 0 to
	 * 256.
	 */
	private static int sel_Char;
	private static int sel_NextChar;
	private static int sel_changeTimer;
	private static int sel_changeDist;

	/**
	 * Start and end background colours, captured when a change begins and blended over the whole
	 * change.
	 */
	private static int sel_r1, sel_g1, sel_b1;
	private static int sel_r2, sel_g2, sel_b2;

	// temp vars
	private static int spnX, spnY, spnW, tflX, tflY, grpW, grpH, tflW, tflH,
			grpX, grpY;

	/**
	 * flameCount grows by numFlames per update, and the flame frame moves on each time it passes
	 * 20.
	 */
	private static int flameCount;
	private static int flameAnim;
	private static int numFlames;

	/**
	 * blinkCount counts down to a new blink pick, and blink is the frame to draw, or a value past
	 * the frame count to draw none.
	 */
	private static int blinkCount;
	private static int blink;

	private static int achDrawX;
	private static int achDrawY;

	/**
	 * True while the pointer drags the achievement grid or the text window; a drag starts only
	 * with a touch inside the area and lasts while the pointer is down.
	 */
	private static boolean achDrag = false;

	private static boolean helpDrag;

	/**
	 * Alpha range for the scroll handle: it rises by 32 per update while scrolling and falls by
	 * haStep when still, staying within 0x60 to 0xF0.
	 */
	private static final int haMin = 0x60;
	private static final int haMax = 0xF0;
	private static final int haStep = 0x10;
	private static int helpAlpha;

	/**
	 * Popup contents: the title, the wrapped text lines and how many of them DrawPopup draws.
	 */
	private static int popupCol, popupLineCount;
	private static byte[] popupTitle;
	private static Vector_ByteArray popupText;
	private static Vector_Int popupFont;

	/**
	 * Background kinds chosen through menu_BG in DrawMenuBackGround.
	 */
	private static final int BG_LOGOS = 0;
	private static final int BG_SELECT = 1;
	private static final int BG_OPTION = 2;
	private static final int BG_RANKING = 3;
	private static final int BG_STORY = 4;
	private static final int BG_BOOKPAGE = 5;
	private static final int BG_NONE = 6;

	/**
	 * Main menu buttons that each carry several image and action pairs; they slide in with the
	 * other buttons and are destroyed in menuClear.
	 */
	static MultiButton socialButton;
	static MultiButton toolsButton;

	/**
	 * Softkey captions pre-rendered at the end of menuChangeState on touch builds.
	 */
	static byte[] butStr1;
	static byte[] butStr2;

	static BoxFont fontTitle, fontText;
	static BoxFont fontButton, fontButtonSelect;
	static boolean butLeft;
	static boolean butRight;

	/**
	 * Versus screen state: vsSlide runs from 0x400 with the halves apart to 0 with them together,
	 * vsTwist shifts the split with the aspect ratio, and vsSize is the longer canvas side.
	 */
	public static boolean vsLoaded;
	private static boolean vsShowVS;
	private static int vsBottom;
	private static int vsTop;
	private static int vsSlide;
	private static int vsTwist;
	private static int vsSize;

	/**
	 * 6 by 6 map of tile frames for the player's half of the versus screen; cells holding -1 are
	 * left empty.
	 */
	private static int[] vsmap_plyr = {
		-1, -1, -1, -1, -1, -1,
		 0,  1,  2,  3,  4, -1,
		 5,  6,  7,  8, -1, -1,
		10, 11, 12, -1, -1, -1,
		13, 14, -1, -1, -1, -1,
		 9, -1, -1, -1, -1, -1,
	};

	/**
	 * Same kind of 6 by 6 map for the opponent's half, filling the opposite corner to the player's
	 * map.
	 */
	private static int[] vsmap_oppo = {
		-1, -1, -1, -1, -1,  5,
		-1, -1, -1, -1,  0,  1,
		-1, -1, -1,  2,  3,  4,
		-1, -1,  6,  7,  8,  9,
		-1, 10, 11, 12, 13, 14,
		-1, -1, -1, -1, -1, -1
	};

	/**
	 * Fade steps; menuUpdate adds one to the step from OUT up to IN2, so their order matters.
	 */
	static final int MENUFADE_NONE = 0;
	static final int MENUFADE_OUT = 1;
	static final int MENUFADE_BLANK = 2;
	static final int MENUFADE_IN = 3;
	static final int MENUFADE_IN2 = 4;

	/**
	 * Countdown of the main menu intro from 1000 to 0; mmbX and stbX are the resting x positions
	 * that the buttons slide to.
	 */
	private static int menuAnimTime;
	private static int mmbX;
	private static int mmbY;
	private static Button[] animButton;
	private static int stbX;

	/**
	 * Text screen layout: textYpos is the total height of all added lines, yTextStart and yTextLen
	 * the visible window, and textWidth the wrap width.
	 */
	static boolean bTextScreen;
	static boolean bTextAtBottom;
	static int textHgt;
	static int yTextStart;
	static int yTextLen;
	static boolean bTextScrolls;
	static int numTextLines;
	static int numMenuLines;
	static int selectCount;
	static int selectTarget;
	static int textYpos;
	static int textWidth;

	/**
	 * vMenuText and vTarget run in parallel: the rendered text of each line and its y offset with
	 * style flags.
	 */
	static Vector_ByteArray vMenuText;
	static Vector_Int vTarget;
	static Vector_IntArray vMenuPos;

	Menus() {}

	/**
	 * Moves the main menu on by one update: during the intro it counts menuAnimTime down and
	 * slides the buttons in, and the flame frames and blink keep running afterwards.
	 */
	public static void AnimateMainMenu() {
		if (menuAnimTime > 0) {
			menuAnimTime -= gCurFrameTime;
			if (menuAnimTime <= 0) {
				menuAnimTime = 0;
				// A roll of 7, or a build without extra voices, plays the announcer, while any
				// other roll picks a player voice for that character.
				int vm = App.randomInt(8);
				if (vm == 7 || !Config.USE_EXTRA_VOICES) {
					Snd.AnncVoice(0);
				} else {
					Snd.PlayerVoice(vm, 48);
				}
			}
			// Each button's offset starts 32 units later than the one before it in getOffset, so
			// they arrive one after another; the two multi-buttons use indices 6 and 7 and slide
			// in from the left.
			for (int i = 0; i < animButton.length; i++) {
				if (animButton[i] != null) {
					animButton[i].SetXpos(mmbX + getOffset(i));
				}
			}
			socialButton.SetXpos(stbX - getOffset(6));
			toolsButton.SetXpos(stbX - getOffset(7));
		}
		// With numFlames frames the counter passes 20 after about 20 divided by numFlames updates;
		// with 4 frames it reads 4, 8 and so on, passing 20 at 24 on the sixth update.
		flameCount += numFlames;
		if (flameCount > 20) {
			flameCount = 0;
			if (++flameAnim >= numFlames) {
				flameAnim = 0;
			}
		}
		// After each 100 units a new blink value from 0 to 31 is picked; DrawMainMenu draws it
		// only when it is below the blink image's frame count, so higher values show nothing.
		blinkCount -= gCurFrameTime;
		if (blinkCount < 0) {
			blinkCount = 100;
			blink = App.randomInt(32);
		}
	}

	/**
	 * The top sits below the title bar, two margins and the frame image; the bottom is one margin
	 * and the frame image above the canvas bottom; menu_Bar must name a loaded image.
	 */
	public static void CalculateTopBottom() {
		gTopPos = Gfx.image[menu_Bar].getHeight() + (Gfx.size_data[1] << 1)
				+ Gfx.image[35].getHeight();
		gBottomPos = App.canvas_height - Gfx.size_data[1]
				- Gfx.image[35].getHeight();
	}

	/**
	 * Hides the popup and removes only the overlay buttons, so the screen's own buttons stay.
	 */
	public static void ClearPopup() {
		popupActive = false;
		Button.ClearOverlayButtons();
	}

	/**
	 * Creates the popup vectors on first use and empties them otherwise, then resets the line
	 * count and all three popup kind flags so each Init call sets only its own.
	 */
	private static void ClearPopupText() {
		if (popupText == null) {
			popupText = new Vector_ByteArray();
			popupFont = new Vector_Int();
		} else {
			popupText.removeAllElements();
			popupFont.removeAllElements();
		}
		popupLineCount = 0;
		puTitle = false;
		puTutorial = false;
		puStory = false;
	}

	/**
	 * Draws one frame in a fixed order so later layers cover earlier ones: background, title,
	 * screen content, text, buttons, popup, then the fade shade.
	 */
	public static void Draw(Graphics g) {
		// If fading in or out clear the screen and draw the wait logo if we're
		// fading out.
		if (menuFadeState == MENUFADE_BLANK) {
			App.debug("Draw: MENUFADE_BLANK");
			Gfx.ClearScr(g, 0);
		} else {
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
				Gfx.DrawAchievement(g, achieveTxt1, achieveTxt2, achieveStars,
						canvas_midx, canvas_height / 5, 255);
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
				DrawTextScreen(g);
			}

			Button.DrawAllButtons(g);

			if (popupActive) {
				DrawPopup(g);
			}

			// The shade lightens as the fade moves on: alpha 0x80 on the way out, then 0xAA and
			// 0x55 on the way in; the BLANK step is handled above by clearing the screen.
			switch (menuFadeState) {
			case MENUFADE_OUT:
				Gfx.ShadeScreen(g, 0x80000000);
				// The loading image is shown only when more than one graphic is queued and that
				// image is already in memory.
				if (menuFadeLoadCount > 1 && Gfx.IsLoaded(2)) {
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
	}

	/**
	 * Draws the name bar, four stat rows, and the character's name and portrait; while a change
	 * runs, sel_changeDist scales to a slide of up to half the canvas.
	 */
	public static void DrawCharSelect(Graphics g) {
		int sx = 0;
		int sy;
		int statOx;

		// The stats slide down in landscape and sideways in portrait.
		if (Config.IS_LANDSCAPE) {
			if (sel_changeDist > 0) {
				// With sel_changeDist 128 and canvas_midy 240, sx is 128 * 240 >> 8 = 120.
				sx = sel_changeDist * canvas_midy >> 8;
			}
			sy = sx;
			statOx = 0;
		} else {
			if (sel_changeDist > 0) {
				sx = sel_changeDist * canvas_midx >> 8;
			}
			sy = 0;
			statOx = sx;
		}

		int halfBar = Gfx.image[28].getHeight() >> 1;
		Gfx.image[28].draw(g, sel_barX, sel_barY, 0);

		Gfx.hfont[0].drawString(g, sel_text[0], sel_barX + halfBar, sel_barY
				+ halfBar + 2, 2, false);

		int statY = sel_statY;

		int halfStat = Gfx.image[29].getHeight() >> 1;
		int halfStatTxt = halfStat >> 1;
		int statTxtOfs = (Gfx.hfont[0].getHeight() >> 1) - 2;
		int wPoint = Gfx.image[32].getWidth();
		int maxW = Gfx.image[29].getWidth();

		// Rows 0 and 1 show power and speed with five pips; rows 2 and 3 show a special move with
		// an icon that changes once that move is no longer locked.
		for (int i = 0; i < 4; i++) {
			Gfx.image[29].draw(g, sel_statX - statOx, statY + sy, 0);

			int tx = halfStat / 2;

			// Width left for the label after setting aside five and a half pip widths at the right
			// of the stat image.
			int centreMaxW = (maxW - (wPoint * 6) + (wPoint >> 1));

			if (i >= 2) {
				int w = Gfx.image[30].getWidth();
				int spr = 30;
				if (!GetPlayerSpecialLocked(sel_Char, i - 1)) {
					spr = 31;
				}
				Gfx.image[spr].draw(g, sel_statX + (tx >> 1) - statOx, statY + halfStat + sy, 2);
				tx += w;
				Gfx.hfont[0].drawString(g, sel_text[i + 2], 
						sel_statX + tx - statOx, statY + halfStat + sy - statTxtOfs,
						0, false);
			}

			if (i < 2) {
				Gfx.DrawWrappedString(g, 0, sel_text[i + 2],
						sel_statX + tx - statOx, statY + halfStat + sy
								- statTxtOfs, centreMaxW - tx - (wPoint >> 2),
						0, true);

				int num = 0;
				if (i == 0) {
					num = selectPower[sel_Char];
				} else {
					num = selectSpeed[sel_Char];
				}
				// Filled pips up to the rating and empty ones after it; a power of 3 draws three
				// filled and two empty.
				for (int j = 0; j < 5; j++) {
					int spr = 33;
					if (j < num) {
						spr = 32;
					}
					Gfx.image[spr].draw(g, sel_statX + centreMaxW - statOx + (wPoint * j), statY + halfStat - 1 + sy, 3);
				}
			}

			statY += sel_statH;
		}

		// The name and portrait slide with sx, off to other sides than the stats.
		Gfx.image[80 + sel_Char].draw(g, sel_nameX, sel_nameY - sx, 0, 3);

		Gfx.image[selectImage[sel_Char]].draw(g, sel_charX + sx, sel_charY, 0, 1);

	}

	/**
	 * Scrolls the credit lines up from creditsY, drawing only those on screen, and sets
	 * creditsDone once the position after the last line is more than a line above the top;
	 * menuUpdate then returns to the main menu.
	 */
	private static void DrawCreditsScreen(Graphics g) {
		if (Gfx.IsLoaded(116)) {
			Gfx.image[116].draw(g, canvas_width, 0, 8);
		}
		if (Gfx.IsLoaded(117)) {
			Gfx.image[117].draw(g, canvas_width, 0, 8);
		}
		int ty = creditsY;
		int tx = canvas_width >> 2;

		BoxFont f = Gfx.hfont[0];
		// Lines are spaced at one and a half font heights.
		int h = f.getHeight() * 3/2;
		for (int i = 0; i < vMenuText.size(); i++) {
			if (ty > -h && ty < canvas_height) {
				f.drawTextLine(g, vMenuText.elementAt(i), tx, ty, 1, null, 0, 0);
			}
			ty += h;
		}		
		if (Gfx.IsLoaded(118)) {
			if (ty > 0) {
				Gfx.image[118].draw(g, canvas_width, 0, 8);
			}
		}
		if (ty < -h) {
			creditsDone = true;
		}		
	}

	/**
	 * For minigame types only (gGameType not 0), draws three stars beside each of the four
	 * difficulty buttons, filled up to difStars; it needs animButton as set up for MNU_DIFFICULTY.
	 */
	public static void DrawDiffStars(Graphics g) {
		if (gGameType != 0) {
			int oy = Gfx.size_data[3] >> 1;
			int ox = Gfx.image[14].getWidth() * 4 / 3;
			for (int i = 0; i < 4; i++) {
				int y = animButton[i].GetYpos() + oy;
				for (int s = 0; s < 3; s++) {
					// Stars are ox apart and centred on canvas_midx: s values 0, 1 and 2 sit at
					// -ox, 0 and +ox.
					int num = (s < difStars[i] ? 15 : 14);
					Gfx.image[num].draw(g, canvas_midx + (s - 1) * ox, y, 1);
				}
			}
		}
	}

	/**
	 * Tiles a border image with nine frames around the screen: 1 and 5 along the top and bottom, 7
	 * and 3 down the sides, and 0, 2, 6 and 4 in the corners.
	 */
	public static void DrawFrame(Graphics g) {
		BoxImage gfx = Gfx.image[35];
		int ew = gfx.getElementWidth(0);
		int eh = gfx.getElementHeight(0);
		int x = 0;
		int y = 0;

		// Each edge pass is clipped short of the corners so a partial last tile can't cover them.
		g.setClip(ew, 0, canvas_width - (ew << 1), canvas_height);
		for (x = ew; x < canvas_width - ew; x += ew) {
			gfx.draw(g, x, 0, 1, 0);
			gfx.draw(g, x, canvas_height - eh, 5, 0);
		}

		g.setClip(0, eh, canvas_width, canvas_height - (eh << 1));
		for (y = eh; y < canvas_height - eh; y += eh) {
			gfx.draw(g, 0, y, 7, 0);
			gfx.draw(g, canvas_width - ew, y, 3, 0);
		}

		// The clip is reset before the corners so they are drawn whole.
		g.setClip(0, 0, canvas_width, canvas_height);
		gfx.draw(g, 0, 0, 0, 0);
		gfx.draw(g, canvas_width - ew, 0, 2, 0);
		gfx.draw(g, 0, canvas_height - eh, 6, 0);
		gfx.draw(g, canvas_width - ew, canvas_height - eh, 4, 0);
	}

	/**
	 * Lays the achievements out three rows high, scrolled by achX, then draws a scroll bar whose
	 * handle is in proportion to one column against all of them.
	 */
	public static void DrawGameAchievements(Graphics g) {
		short size = Gfx.size_data[1];

		int bw = Gfx.image[18].getWidth();
		int bh = Gfx.image[18].getHeight();

		int clp = Gfx.image[35].getElementWidth(0) * 2/3;
		// Clipped to two thirds of the frame width in from each side, so tiles scroll under the
		// border.
		g.setClip(clp, 0, App.canvas_width - (clp << 1), App.canvas_height);

		for (int i = 0; i < achieveDisplay.length; i++) {
			int id = achieveDisplay[i];
			// Index i fills a column before moving on: 0 to 2 form column 0, 3 to 5 column 1, and
			// so on.
			int x = (i / 3) * achWid;
			int y = (i % 3) * achHgt;

			DrawOneAchievement(g, id, x - achX, y);
		}

		g.setClip(0, 0, App.canvas_width, App.canvas_height);

		// Columns are rounded up, so 8 achievements give (8 + 2) / 3 = 3 columns.
		int numW = (achieveDisplay.length + 2) / 3 * achWid;

		int sw = canvas_width / 2;
		// The handle maps achX onto half the screen width; with sw 120, numW 300 and achX 100, swX
		// is 40.
		int swX = (achX * sw / numW);
		int swW = (achWid * sw / numW);
		int sx = (canvas_width - sw) >> 1;
		int sy = achDrawY + (achHgt * 11 / 4);

		// helpAlpha is placed in the top byte of the ARGB colour, so the bar fades with scroll
		// activity.
		g.setColor(((helpAlpha << 24) + 0xffffff));
		g.drawRect(sx - 1, sy - 1, sw + 2, 5);
		g.fillRect(sx + swX, sy, swW, 3);

		g.setColor(0, 0, 0);
		
		Gfx.hfont[2].drawString(g, App.dictionary(298), canvas_midx, canvas_height, 33);
	}

	/**
	 * Draws the ten best scores for the difficulty picked by the header tabs, in two columns of
	 * five, with belt images at both sides.
	 */
	public static void DrawGameRanking(Graphics g) {
		int di = (canvas_width - canvas_size) >> 2;
		Gfx.image[beltGfx].draw(g, di, canvas_midy, 3);
		Gfx.image[beltGfx].draw(g, canvas_width - di, canvas_midy, 3);

		gTopPos = canvas_midy;
		gBottomPos = App.canvas_height - Gfx.size_data[1] -  Gfx.image[35].getHeight();

		// The selected tab index is used as the difficulty; MNU_RANKING_SCORES creates the tabs in
		// order 0 to 3.
		int b = Button.GetSelection();

		int yStart = gTopPos;
		int yEnd = gBottomPos;
		// The space from the middle to the bottom is split into six steps, and the banner goes one
		// step above the first row.
		int spc = (gBottomPos - yStart) / 6;

		// Banner
		Gfx.hfont[0].drawString(g, App.dictionary(303), canvas_midx, yStart - spc, 33);

		BoxFont f = Gfx.hfont[2];
		int ys = yStart;

		int x = (canvas_width - canvas_size >> 1) + (canvas_size / 10);
		int x2 = canvas_midx - (canvas_size / 10);
		int x3 = canvas_midx + (canvas_size / 10);
		int x4 = (canvas_width - x);

		// The left column is ranks 1 to 5 and the right 6 to 10; getRankScore reads each table
		// from its far end.
		for (int i = 0; i < 5; i++) {
			f.drawString(g, (i + 1) + ".", x, ys, 0);
			f.drawString(g, getRankScore(b, i), x2, ys, 8);
			f.drawString(g, (i + 6) + ".", x3, ys, 0);
			f.drawString(g, getRankScore(b, i + 5), x4, ys, 8);
			ys += spc;
		}
	}

	/**
	 * Draws the end-of-match score sheet: two plain totals and then each counted stat with its
	 * multiplier and product.
	 */
	public static void DrawGameStats(Graphics g) {
		int fx = 0;
		if (Gfx.IsLoaded(35)) {
			fx = Gfx.image[35].getElementWidth(0);
		}

		int w = Gfx.size_data[0] - fx;

		x1 = App.canvas_midx - w;
		x4 = App.canvas_midx + w;
		// x2 sits 5/8 of the way across and x3 3/4 of the way; with x1 20 and x4 220, x2 is 145
		// and x3 is 170.
		x2 = (x1) + ((x4 - x1) * 5 / 8);
		x3 = (x4 + x4 + x4 + x1) / 4;
		
		CalculateTopBottom();
		int yStart = gTopPos;
		// The area is split into eleven steps, with the first two rows taking one and a half steps
		// each.
		int spc = (gBottomPos - yStart) / 11;
		int y = yStart + spc;

		// A multiplier of 0 makes DrawStat use the large font and skip the multiplier and count
		// columns.
		DrawStat(g, y, 134, GetScoreTotal(), 0);
		y += spc * 3 >> 1;

		DrawStat(g, y, 135, GetScore(), 0);
		y += spc * 3 >> 1;

		DrawStat(g, y, 136, wordCount, 1000);
		y += spc;
		DrawStat(g, y, 137, highestWordChain, 10000);
		y += spc;
		// Typos are passed negated, so their product with 999 shows as a deduction.
		DrawStat(g, y, 138, -typos, 999);
		y += spc;
		DrawStat(g, y, 139, specials, 50000);
		y += spc;
		DrawStat(g, y, 140, supers, 100000);
		y += spc;
		DrawStat(g, y, 141, epics, 200000);
		y += spc;
		DrawStat(g, y, 142, GetTimeBonus(), 1999);

	}

	/**
	 * Draws the title art, the group image with its blink frame, the title panel and the flames;
	 * during the intro the group and panel slide in from opposite sides.
	 */
	public static void DrawMainMenu(Graphics g) {
		if (menuAnimTime > 0) {
			// The alpha in the top byte of the colour grows as menuAnimTime falls from 1000; with
			// 600 left it is (1000 - 600) >> 1 = 200, and it is held at 255 once less than 489
			// remains.
			int alpha = (1000 - menuAnimTime) >> 1;
			if (alpha > 255) {
				alpha = 255;
			}
			g.setColor(alpha<<24);
		}
		
		// In 8 bit mode, tile the title graphic out to the screen edges if it
		// is narrower than the screen.
		if(Config.IS_24BIT) {
			draw(g, 40, spnX, spnY, 3);		
		} else {
			if(spnW < canvas_width) {
				int left = (canvas_width - spnW) >> 1;
				int eleW = Gfx.image[38].getElementWidth(0);
				while(left >= 0) {
					Gfx.image[38].draw(g, left - eleW, 0, 0);
					Gfx.image[38].draw(g, canvas_width - left, 0, 0);
					left -= eleW;
				}
			}

			// Draw the standard menu
			draw(g, 37, spnX, 0, 1);		
		}

		g.setColor(0, 0, 0);
		int groupAnim = 0;
		if (menuAnimTime > 0) {
			// Nothing moves until menuAnimTime falls to 925; the slide then takes 500 units and
			// ends at 425.
			int animTime = 925 - menuAnimTime;
			if (animTime < 0) {
				animTime = 0;
			}
			if (animTime > 500) {
				animTime = 500;
			}
			groupAnim = App.CalcAnimPos(canvas_size, 0, animTime, 500, 3);
		}
		draw(g, 41, grpX, grpY - groupAnim, 0);
		if (Gfx.IsLoaded(42)) {
			// blink starts at 999 in InitMainMenu, so no blink frame shows until AnimateMainMenu
			// first picks one.
			if (blink < Gfx.image[42].getElementCount()) {
				Gfx.image[42].draw(g, grpX, grpY
						- groupAnim - Gfx.size_data[6], blink, 0);
			}
		}

		draw(g, Config.IS_24BIT ? 39 : 36, tflX, tflY + groupAnim, 0);
		draw(g, 43, tflX + Gfx.size_data[4], tflY + Gfx.size_data[5]
				+ groupAnim, flameAnim, 0);
	}

	/**
	 * Fills the screen according to menu_BG, falling back to Gfx.DrawBackGround whenever the
	 * needed image is not loaded; the option, book page and ranking kinds add the border frame.
	 */
	private static void DrawMenuBackGround(Graphics g) {
		int w;
		int h;
		int sx;
		int sy;

		switch (menu_BG) {
		case BG_LOGOS:

			if (Config.IS_24BIT) {
				Gfx.DrawBackGround(g);
			} else {
				g.setColor(1, 59, 64);
				g.fillRect(0, 0, canvas_width, canvas_height);
			}
			break;

		case BG_NONE:
			break;

		case BG_SELECT:

			if (!Gfx.IsLoaded(59)) {
				Gfx.DrawBackGround(g);
			} else {

				int bgH = Gfx.image[59].getHeight();
				int bgW = Gfx.image[59].getWidth();

				// Centre the background vertically.
				int bgY = (canvas_height - bgH) >> 1;

				int bgX = (canvas_width - bgW) >> 1;

				g.setColor(menu_Col);
				g.fillRect(0, 0, canvas_width, canvas_height);

				if (Gfx.IsLoaded(60)) {
					w = Gfx.image[60].getWidth();
					Gfx.image[60].draw(g, (canvas_width - w) >> 1, bgY, 0);
				}

				// If the image is narrower than the screen, black out the sides.
				if (bgW < canvas_width) {
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, bgX, canvas_height);
					g.fillRect(bgX + bgW, 0, canvas_width, canvas_height);
				}

				Gfx.image[59].draw(g, bgX, bgY, 0);
			}
			break;

		case BG_BOOKPAGE:
		case BG_OPTION:

			if (Gfx.IsLoaded(44)) {
				w = Gfx.image[44].getWidth();
				h = Gfx.image[44].getHeight();
				for (sy = 0; sy < canvas_height; sy += h) {
					for (sx = 0; sx < canvas_width; sx += w) {
						Gfx.image[44].draw(g, sx, sy, 0);
					}
				}
			} else {
				Gfx.DrawBackGround(g);
			}
			DrawFrame(g);

			break;

		case BG_STORY:

			// Each gradient takes six entries; characters 0 to 5 use rows 0 to 5, character 6 uses
			// the row for its story level plus 6, and the end screen uses row 13.
			int ti = (gPlayerType1 * 6);
			if (gPlayerType1 == 6) {
				ti = ((gStoryLevel + 6) * 6);
			}

			if (menuCurrent == MNU_STORY_ENDSCREEN) {
				ti = 13 * 6;
            }

			//
			Gfx.drawColourGradient(g, 0, 256, storyColours[ti++],
					storyColours[ti++], storyColours[ti++],
					storyColours[ti++], storyColours[ti++],
					storyColours[ti++]);

			break;

		case BG_RANKING:

			g.setColor(menu_Col);
			g.fillRect(0, 0, canvas_width, canvas_height);

			if (Gfx.IsLoaded(45)) {
				int gh = Gfx.image[45].getHeight();
				int gw = Gfx.image[45].getWidth();
				// Centres the image, but when it is taller than 4/3 of the screen the top is
				// raised so that only its bottom eighth hangs off the screen.
				h = canvas_height - gh >> 1;
				int h2 = canvas_height - (gh * 7 >> 3);
				if (h > h2) {
					h = h2;
				}
				sy = h;
				sx = canvas_width - gw >> 1;

				Gfx.image[45].draw(g, sx, sy, 0);

			} else {
				Gfx.DrawBackGround(g);
			}

			DrawFrame(g);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws three stars side by side, centred on the screen at ypos, filled for the first stars of
	 * them.
	 */
	public static void DrawMinigameStars(Graphics g, int ypos, int stars, boolean single) {
		int star = 0;
		int w = Gfx.image[14].getWidth();
		int x = App.canvas_midx - (w * 3 >> 1);

		for (int i = 0; i < 3; i++) {
			star = 14;
			if (i < stars) {
				star = 15;
			}
			Gfx.image[star].draw(g, x, ypos, 0);
			x += w;
		}
	}

	/**
	 * Draws one achievement only when it is near the screen; achieveText holds four entries per
	 * id, with the name at 0, the description at 1 and the star count at 3, and ones not yet
	 * earned are drawn at alpha 80.
	 */
	public static void DrawOneAchievement(Graphics g, int id, int x, int y) {
		if (x + (achWid * 3 >> 1) >= 0 && x <= canvas_width) {
			int name = achieveText[id * 4];
			int desc = achieveText[id * 4 + 1];
			int stars = achieveText[id * 4 + 3];
			int alpha = 80;
			if (gAchieved[id]) {
				alpha = 255;
			}
			Gfx.DrawAchievement(g, name, desc, stars, achDrawX + x, achDrawY
					+ y, alpha);
		}
	}

	/**
	 * Shades the screen unless this is a story box, draws the box, a title followed by a blank
	 * line and the text lines from half a line below the box top, the arrow for tutorials, and
	 * then the overlay buttons.
	 */
	public static void DrawPopup(Graphics g) {
		if (!puStory) {
			Gfx.ShadeScreen(g, 0x60000000);
		}
		DrawPopupBox(g, popupW, popupH, 0xe843533d);

		int h = Gfx.hfont[0].getHeight();
		int y = (canvas_midy - (popupH >> 1)) + (h >> 1);
		int cx = Menus.canvas_midx;
		// Story boxes sit a quarter of the width left of centre, leaving the right side for the
		// story image.
		if (puStory) {
			cx -= (canvas_width >> 2);
		}

		if (puTitle) {
			Gfx.hfont[0].drawTextLine(g, popupTitle, cx, y, 1, null, 0, 0);
			y += (h << 1);
		}

		for (int i = 0; i < popupLineCount; i++, y += h) {
			Gfx.hfont[0].drawTextLine(g, popupText.elementAt(i), cx, y, 1,
					null, 0, 0);
		}

		// If tutorial popup then put arrow.
		if (puTutorial) {
			int ix = Gfx.image[16].getElementWidth(0);
			int iy = Gfx.image[16].getElementHeight(0);
			ix = ix * 3 / 4;
			iy = iy * 3 / 4;

			y = (canvas_midy + (popupH >> 1)) + ix;
			cx = (Menus.canvas_midx + (popupW >> 1)) + iy;

			Gfx.image[17].draw(g, cx, y, 40);
		}

		Button.DrawOverlayButtons(g);
	}

	/**
	 * Fills the inner area and then draws a nine-frame border around a w by h area centred on
	 * screen, moved left for story boxes; the edge tiles are clipped so the last one can't run
	 * into the right or bottom corner.
	 */
	private static void DrawPopupBox(Graphics g, int w, int h, int col) {
		BoxImage gfx = null;

		if (puStory) {
			gfx = Gfx.image[115];
		} else {
			gfx = Gfx.image[16];
		}

		int eleW = gfx.getElementWidth(0);
		int eleH = gfx.getElementHeight(0);
		int x = w + (eleW << 1);
		int y = h + (eleH << 1);

		int sx = canvas_width - x >> 1;
		int sy = canvas_height - y >> 1;

		if (puStory) {
			sx = sx - (canvas_width >> 2);
			// Story boxes get a translucent black fill, a little larger than the area, in place of
			// col.
			g.setColor(0x7f000000);
			g.fillRect(sx + (eleW / 4), sy + (eleH / 4), w + eleW * 3 / 2, h
					+ eleH * 3 / 2);
		} else {
			g.setColor(col);
			g.fillRect(sx + eleW, sy + eleH, w, h);
		}

		gfx.draw(g, sx, sy, 0, 0);
		g.setClip(0, 0, sx + x - eleW, App.canvas_height);
		for (int i = 0; i < x - (eleW << 1); i += eleW) {
			gfx.draw(g, sx + eleW + i, sy, 1, 0);
		}

		g.setClip(0, 0, App.canvas_width, App.canvas_height);
		gfx.draw(g, sx + x - eleW, sy, 2, 0);

		g.setClip(0, 0, App.canvas_width, sy + y - eleH);
		for (int i = sy + eleH; i < sy + y - eleH; i += eleH) {
			gfx.draw(g, sx, i, 7, 0);
			gfx.draw(g, sx + x - eleW, i, 3, 0);
		}

		int i = eleH + y - eleH;
		g.setClip(0, 0, (sx + x) - eleW, App.canvas_height);
		gfx.draw(g, sx, (sy + i) - eleH, 6, 0);
		for (int j = 0; j < x - (eleW << 1); j += eleW) {
			gfx.draw(g, (sx + eleW) + j, (sy + i) - eleH, 5, 0);
		}

		g.setClip(0, 0, App.canvas_width, App.canvas_height);
		gfx.draw(g, (sx + x) - eleW, (sy + i) - eleH, 4, 0);
	}

	/**
	 * Draws one stat row; with num 12 and mul 1000 it shows the label, '1000 x', '12 =' and a
	 * total of '12,000' right-aligned at x4.
	 */
	private static void DrawStat(Graphics g, int y, int stat, int num, int mul) {
		BoxFont f = Gfx.hfont[2];
		int mx = mul;
		if (mx == 0) {
			f = Gfx.hfont[0];
			mx = 1;
		}

		int total = num * mx;
		short size = Gfx.size_data[1];

		f.drawString(g, App.dictionary(stat), x1, y, 0);
		if (mul > 0) {
			f.drawString(g, mul + " x", x2, y, 8);
			f.drawString(g, num + " =", x3, y, 8);
		}
		f.drawString(g, FormatNumber(total), x4, y, 8);
	}

	private static int storyGfx;
	/**
	 * Draws the story image anchored at the right edge and tiles a pattern image over the whole
	 * screen; storyGfx is chosen by menu_preload.
	 */
	private static void DrawStoryScreen(Graphics g) {
		if (Gfx.IsLoaded(storyGfx)) { 
			Gfx.image[storyGfx].draw(g, canvas_width, 0, 8);
		}
		if (Gfx.IsLoaded(114)) {
			int w = Gfx.image[114].getWidth();
			int h = Gfx.image[114].getHeight();
			int x, y;
			for (y = 0; y < canvas_height; y += h) {
				for (x = 0; x < canvas_width; x += w) {
					Gfx.image[114].draw(g, x, y, 0);
				}
			}
		}
	}

	/**
	 * Draws vMenuText inside the clipped window from yTextStart, shifted up by helpPos, taking
	 * each line's offset and flags from vTarget; it stops at the first line below the window and
	 * skips lines more than half a line above it.
	 */
	public static void DrawTextScreen(Graphics g) {
		int stringInc = textHgt;
		int y1, y2;

		y1 = -helpPos;

		int by = yTextStart;
		int barH = yTextLen;

		int ox = canvas_width - textWidth >> 1;

		g.setClip(0, by, canvas_width, barH);

		int num = vMenuText.size();

		for (int i = 0; i < num; i++) {
			int yo = vTarget.elementAt(i);
			y2 = ((0xfffff & yo) + y1);
			if (y2 >= yTextLen) {
				break;
			}
			if (y2 > -(stringInc >> 1)) {
				int fi = 2;
				if ((yo & ITEMFLAG_LARGEFONT) != 0) {
					fi = 0;
				}
				byte[] text = vMenuText.elementAt(i);
				if ((yo & ITEMFLAG_CENTERED) != 0) {
					Gfx.hfont[fi].drawTextLine(g, text, canvas_midx, y2 + yTextStart, 
							1, null, 0, 0);
				} else {
					Gfx.hfont[fi].drawTextLine(g, text, ox, y2 + yTextStart, 
							0, null, 0, 0);
				}
			}
		}
		g.setClip(0, 0, canvas_width, canvas_height);

		// A scroll bar appears only when the text is taller than the window; with a window of 200,
		// text of 400 and helpPos 100, the handle sits 100 * 186 / 400 = 46 down and is 200 * 186
		// / 400 = 93 tall.
		if (textYpos > yTextLen) {
			int hx = helpPos * (yTextLen - 14) / textYpos;
			int hh = yTextLen * (yTextLen - 14) / textYpos;

			g.setColor(((helpAlpha << 24) + 0xffffff));
			g.drawRect(ox - 8, yTextStart + 6, 5, yTextLen - 14);
			g.fillRect(ox - 7, yTextStart + 7 + hx, 3, hh);

			g.setColor(0, 0, 0);
			Gfx.hfont[2].drawString(g, App.dictionary(298), canvas_midx, canvas_height, 33);
		}

	}

	/**
	 * Builds the title bar from the start, middle and end frames of menu_Bar across three quarters
	 * of canvas_size, in whole tiles and centred, then draws swTitle in the middle of it.
	 */
	public static void DrawTitle(Graphics g) {
		if (menu_Bar != 0) {
			BoxImage gfx = Gfx.image[menu_Bar];
			int ew = gfx.getElementWidth(0);
			int eh = gfx.getElementHeight(0);
			int i, j;
			// With canvas_size and width 320 and tiles 32 wide, 240 / 32 = 7 tiles cover 224
			// pixels, starting at (320 - 224) / 2 = 48.
			int i2 = canvas_width - (((canvas_size * 3 / 4) / ew) * ew) >> 1;

			int y1 = eh;

			j = (canvas_size * 3 / 4) / ew;
			for (i = 0; i < j; i++) {
				int spr = 1;
				if (i == 0) {
					spr = 0;
				} else if (i == j - 1) {
					spr = 2;
				}

				gfx.draw(g, i2, y1, spr, 0);
				i2 += ew;
			}

			swTitle.setScale(0x180);

			swTitle.setPosition(canvas_midx, y1 + eh / 2, 33);
			swTitle.draw(g);
		}
	}

	/**
	 * Puts a comma between each group of three digits for up to nine digits: 1234567 becomes
	 * 1,234,567 and -4500 becomes -4,500; longer numbers get only the two lowest commas.
	 */
	public static String FormatNumber(int num) {
		int neg = 0;
		if (num < 0) {
			neg = 1;
			num = -num;
		}
		String s = "" + num;
		int l = s.length();
		if (l > 6) {
			s = s.substring(0, l - 6) + "," + s.substring(l - 6, l - 6 + 3)
					+ "," + s.substring(l - 3, l - 3 + 3);
		} else if (l > 3) {
			s = s.substring(0, l - 3) + "," + s.substring(l - 3, l - 3 + 3);
		}
		if (neg != 0) {
			s = "-" + s;
		}
		return s;
	}

	/**
	 * Sets up the text vectors and sizes, allocates option state on the first call, then picks the
	 * first screen: after a game (1) the stats, demo exit or main menu; at start (0) the language
	 * picker when no language is set; paused (3) the pause menu.
	 */
	public static void Init(int gameState) {
		vMenuText = new Vector_ByteArray();
		vTarget = new Vector_Int();
		vMenuPos = new Vector_IntArray();

		menu_setSizes();
		
		if (bInitFirstTime) {
			remember = new int[REMEMBER_THESE];
			menuOptions = new int[NUM_OPTIONS];
			menuOptionText = new int[NUM_OPTIONS];
			menuOptionString = new byte[NUM_OPTIONS][];
			menuOptions[OPTION_SOUND] = App.soundFlag;
			menuOptions[OPTION_MUSIC] = App.musicFlag;
			menuOptions[OPTION_VOICE] = App.voiceFlag;

			bInitFirstTime = false;
			// The first call starts at state 0 whatever was passed in.
			gameState = 0;
		}

		Menus.menuState = gameState;
		bInGame = false;
		// -1 makes menuSetState load the first screen's graphics at once instead of fading out an
		// old screen.
		menuCurrent = -1;
		switch (gameState) {
		case 1:
			if(gShowStats) {				
				Snd.PlayMusic(10, true);
				menuSetState(MNU_GAME_STATS);
			} else {			
				if (Config.demomode) {
					menuSetState(MNU_DEMO_EXIT);
				} else {
					menuSetState(MNU_MAIN);
					Snd.PlayMusic(11, true);
				}
			}
			break;
		case 0:
			// If no language then show language selector.
			if (App.langSelect < 0) {
				menuSetState(MNU_LANGUAGE);
			} else {
				App.LoadLang(App.langSelect);
				menuSetState(MNU_MAIN);
			}
			break;
		case 3:
			menuSetState(MNU_GAME_PAUSE);
			bInGame = true;
			break;
		}
	}

	/**
	 * Starts the grid at its first column; achMax is the x of the last column, so 8 achievements
	 * with columns 100 wide give (3 - 1) * 100 = 200.
	 */
	public static void InitAcheivementScroll() {
		short size = Gfx.size_data[1];
		int wl = Gfx.image[18].getWidth();
		int hg = Gfx.image[18].getHeight();
		achWid = wl + size;
		achHgt = hg + size;
		achX = 0;
		achSX = 0;
		achMax = ((((achieveDisplay.length + 2) / 3) - 1) * achWid);
		achDrawY = size + (canvas_height / 4);
		achDrawX = canvas_midx;
		helpAlpha = haMin;
	}

	/**
	 * Creates one button per character, with its icon when unlocked and its lock icon otherwise,
	 * and lays out the screen: in landscape a two-column icon grid with the stats centred, in
	 * portrait a row of four and a row of three under stats on the left.
	 */
	public static void InitCharSelect() {
		Snd.AnncVoice(5);		

		sel_NextChar = sel_Char;
		sel_changeTimer = 0;
		Button.SetDefaultStyle(16, 8, 0);
		Button.SetCursorImage(34);

		int cw = Gfx.image[61].getWidth();
		int ch = Gfx.image[61].getHeight();

		int bgW = canvas_width;
		if (Gfx.IsLoaded(59)) {		
			bgW = Gfx.image[59].getWidth();
		}
		
		int fw = Gfx.image[29].getWidth();
		int fh = Gfx.image[29].getHeight();

		int wb = Gfx.image[28].getHeight();
        int chh = ch / 2;
        int spc;

		if (Config.IS_LANDSCAPE) {
	        // Six gaps share the height left after four and a half icon heights.
	        spc = (canvas_height - ch*4 - chh) / 6;
			sel_barX = spc << 1;
			sel_barY = spc;
			sel_charX = (bgW + canvas_width) >> 1;
			sel_charY = sel_barY;

			sel_nameX = canvas_midx;
			sel_nameY = canvas_height / 3;
			sel_statX = (canvas_width - fw) >> 1;
			sel_statY = canvas_midy;
			sel_statH = (fh * 3) >> 1;
			int x = spc << 1;
			int y = sel_barY + chh + spc;
			for (int i = 0; i < 7; i++) {
				int ox = x;
				// Odd indices and index 6 go in the right column, and the row moves down after
				// each odd index, so the pairs are 0 and 1, 2 and 3, 4 and 5, then 6 alone on the
				// right.
				if (((i & 1) != 0) || (i == 6)) {
					ox += (cw + spc);
				}
				if (gUnlocked[i] || gDbgAllUnlocked) {
					new Button(-1, selectIcon[i], ACTION_SELECT_PLAYER, ox, y,
							0, 4);
				} else {
					new Button(-1, lockIcon[i], ACTION_SELECT_PLAYER, ox, y, 0);
				}
				if ((i & 1) != 0) {
					y += (ch + spc);
				}
			}
		} else {
			sel_barX = fh >> 1;
			sel_barY = fh >> 1;
			sel_charY = sel_barY + wb + (fh >> 1);
			sel_charX = canvas_width * 3 / 4;

			sel_statX = fh >> 1;
			sel_statY = canvas_height / 3;
			sel_statH = (fh * 3) >> 1;
			sel_nameX = canvas_width / 3;
			sel_nameY = (sel_statY + sel_barY + wb) >> 1;

			spc = (cw / 6);
			int y = (canvas_height * 2 / 3);
			int x = (canvas_width - ((cw * 4) + (spc * 3))) >> 1;
			for (int i = 0; i < 7; i++) {
				// The first row holds 0 to 3; 4 to 6 form a second row shifted half a slot right
				// so its three icons are centred.
				int ox = x + ((i & 3) * (cw + spc));
				if (i >= 4) {
					ox += ((cw + spc) >> 1);
				}
				if (gUnlocked[i] || gDbgAllUnlocked) {
					new Button(-1, selectIcon[i], ACTION_SELECT_PLAYER, ox, y,
							0, 4);
				} else {
					new Button(-1, lockIcon[i], ACTION_SELECT_PLAYER, ox, y, 0);
				}

				if (i == 3) {
					y += (ch + spc);
				}
			}
		}
		// In either layout, the stats and name move right when needed to clear two icon columns
		// and their gaps.
		int ofs = (((spc + spc) + cw) * 2) - sel_statX;
		if (ofs > 0) {
			sel_statX += ofs;
			sel_nameX += ofs;
		}

		// Name, power and speed labels.
		sel_text[0] = Gfx.hfont[0].getFromString(App
				.dictionary(94).toUpperCase());
		sel_text[2] = Gfx.hfont[0].getFromString(App
				.dictionary(95).toUpperCase());
		sel_text[3] = Gfx.hfont[0].getFromString(App
				.dictionary(96).toUpperCase());

		// Shows the current character, which also sets its texts, button selection and background
		// colour.
		SetSelectChar(sel_Char);
	}

	/**
	 * Lays out the main menu art for the orientation, creates the buttons at their start positions
	 * off screen, and starts the 1000-unit intro that AnimateMainMenu runs.
	 */
	public static void InitMainMenu() {
		int titleSprite = (Config.IS_24BIT ? 39 : 36);
		if (Gfx.IsLoaded(titleSprite)) {
			tflW = Gfx.image[titleSprite].getWidth();
			tflH = Gfx.image[titleSprite].getHeight();
			if (Gfx.IsLoaded(41)) {
				grpW = Gfx.image[41].getWidth();
				grpH = Gfx.image[41].getHeight();
			}
		}

		if (Config.IS_LANDSCAPE) {
			spnX = canvas_midx;
			grpX = spnX - (grpW >> 1);
            int titleSprite2 = (Config.IS_24BIT ? 40 : 37);
			spnW = Gfx.image[titleSprite2].getWidth();
			spnY = canvas_height >> 2;
			grpY = spnY - (grpH >> 1);
			if (grpY < 0) {
				grpY = 0;
			}
            int offset = Gfx.size_data[2];
            // The space beside the panel is clamped to 0 on narrow screens, and the panel sits a
            // third of that space in from the left.
            int space = canvas_width - tflW - offset;
            if(space<0)
            {
                space = 0;
            }
            tflX = space / 3;
			tflY = (canvas_height * 2 / 3) - (tflH >> 1);
			mmbX = canvas_width - tflX - (offset >> 1);
		} else {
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

		if (Gfx.IsLoaded(43)) {
			numFlames = Gfx.image[43].getElementCount();
		}
		flameAnim = 0;

		blink = 999;
		blinkCount = 100;

		sel_Char = 0;

		Button.SetDefaultStyle(5, 4, 0);

		// Sets up the animation of the menu.
		animButton = new Button[4];
		// Buttons start canvas_size to the right of mmbX, which is where getOffset begins them
		// before the intro slides them back.
		animButton[0] = new Button(20, 3, MNU_PLAY, mmbX + canvas_size, 0, 1);
		animButton[1] = new Button(304, 3, MNU_HELP, mmbX + canvas_size,
				0, 1);
		// Slot 2 is filled only in demo or buy-more builds and slot 3 stays empty; AnimateMainMenu
		// skips null slots.
		if (Config.demomode || Config.buymore_menu) {
			animButton[2] = new Button(Config.moregamestr, 3, ACTION_LAUNCH_URL,
					mmbX + canvas_size, 0, 1);
		}

		short size = Gfx.size_data[3];
		Button.SpreadVertical(canvas_height - (size * 3 / 2), size * 3 / 2,
				33);

		Button.SetSelectableSize(Gfx.size_data[2], size);

		int sox = Gfx.image[20].getWidth();
		int sx = sox * 3 / 4;
		stbX = sx;
		// The multi-buttons start canvas_size left of stbX; their arrays pair an image with an
		// action id, such as the options, ranking and about screens for the tools button.
		socialButton = new MultiButton(20, new int[] { 24, 71,
				25, 72 }, stbX - canvas_size, sox + sx, 3);
		socialButton.SetAnimation(12, 12, sox, 1);

		toolsButton = new MultiButton(19, new int[] { 22, MNU_OPTIONS, 23,
				MNU_RANKING_SCORES, 21, MNU_ABOUT }, stbX - canvas_size, sx,
				3);
		toolsButton.SetAnimation(14, 14, sox, 1);

		menuAnimTime = 1000;
	}

	/**
	 * Initialise menu text layout and scrolling.
	 */
	static void InitMenuText() {
		int y = canvas_height >> 2;
		if (bTextAtBottom) {
			y = canvas_height >> 1;
		}

		int len = (canvas_height * 15 / 16) - y;
		numTextLines = vMenuText.size();
		int num = len / textHgt;
		if (textYpos > num * textHgt) {
			bTextScrolls = true;
			textShow = num;
		} else {
			textShow = textYpos / textHgt;
		}
		yTextLen = textShow * textHgt;
		yTextStart = y + ((len - yTextLen) >> 1);
		textTop = 0;
		helpPos = 0;
		helpSpd = 0;
		helpAlpha = haMin;
	}

	/**
	 * Looks up the title in the dictionary and builds the popup from it.
	 */
	public static void InitPopup(int title, int text, int leftText, int leftAction, int rightText, int rightAction) {
		InitPopup(App.dictionary(title), text, leftText, leftAction, rightText, rightAction);
	}

	/**
	 * Builds a popup 3/4 of canvas_size wide and tall enough for its wrapped text plus one line,
	 * or three with a title, adding a button only for a side whose action is above 0. With 4
	 * lines, a title and a font 16 high, popupH is (4 + 1 + 2) * 16 = 112.
	 */
	public static void InitPopup(String title, int text, int leftText, int leftAction, int rightText, int rightAction) {
		popupCol = 0xe843533d;

		popupW = (canvas_size * 3 / 4);
		popupH = popupW;
		ClearPopupText();

		if (title.length() > 0) {
			popupTitle = Gfx.hfont[0].getFromString(title.toUpperCase());
			puTitle = true;
		}

		textSplitLines(App.dictionary(text), popupW, popupText, 0);
		popupLineCount = lineCount;

		popupH = lineCount + 1;

		if (puTitle) {
			popupH += 2;
		}

		popupH *= Gfx.hfont[0].getHeight();

		// Buttons sit on the bottom edge of the box, at its left and right corners.
		int yPos = canvas_midy + (popupH >> 1);

		if (leftAction > 0) {
			Button.SetDefaultStyle(5, 97, 0);
			new Button(leftText, 7, leftAction, canvas_midx
					- (popupW >> 1), yPos, 0);
		}

		if (rightAction > 0) {
			Button.SetDefaultStyle(5, 98, 0);
			new Button(rightText, 7, rightAction, canvas_midx
					+ (popupW >> 1), yPos, 8);
		}
		Button.SetButtonSize(Button.BUTTONFLAG_OVERLAY, Gfx.size_data[2] >> 1, Gfx.size_data[3]);
		popupActive = true;
	}

	/**
	 * Sets up a story box 3/8 of the width with no buttons; its height is the line count plus one,
	 * in lines.
	 */
	public static void InitStoryText(int text) {
		// Display story text
		popupCol = 0xe843533d;
		popupW = canvas_width * 3 / 8;
		ClearPopupText();
		puStory = true;
		textSplitLines(App.dictionary(text), popupW, popupText, 0);
		popupLineCount = lineCount;
		popupH = (lineCount + 1) * Gfx.hfont[0].getHeight();
		popupActive = true;
	}

	/**
	 * Sets up a tutorial box 5/8 of the width, tall enough for the text and the arrow image, with
	 * one button at the bottom centre.
	 */
	public static void InitTutorial(int text) {
		popupCol = 0xe843533d;

		popupW = (canvas_width * 5 / 8);
		popupH = popupW;
		ClearPopupText();
		puTutorial = true;

		textSplitLines(App.dictionary(text), popupW, popupText, 0);
		popupLineCount = lineCount;

		popupH = lineCount *  Gfx.hfont[0].getHeight();
		popupH += Gfx.image[17].getHeight();
		Button.SetDefaultStyle(0, 33, 0);

		short h = Gfx.size_data[1];
		new Button(-1, 11, 41, canvas_midx, canvas_height - h, 33);

		popupActive = true;
	}

	/**
	 * Replaces the request list with the select backgrounds and, per character, the icon, portrait
	 * and name image when unlocked or only the lock icon, then unloads any graphic no longer
	 * requested.
	 */
	public static void LoadCharacterSelect() {
		Gfx.ClearRequestedGFX();
		Gfx.RequestGFX(59);
		Gfx.RequestGFX(60);

		for (int i = 0; i < 7; i++) {
			if (gUnlocked[i] || gDbgAllUnlocked) {
				Gfx.RequestGFX(selectIcon[i]);
				Gfx.RequestGFX(selectImage[i]);
				Gfx.RequestGFX(80 + i);
			} else {		
				Gfx.RequestGFX(lockIcon[i]);
			}
		}

		Gfx.UnloadSurplusGFX();
	}

	/**
	 * Works out the sizes again after a screen change, except during start-up.
	 */
	public static void ScreenChanged(boolean goingFullscreen) {
		if (App.game_state != App.GAMESTATE_INIT) {
			menu_setSizes();
		}
	}

	/**
	 * Packs r, g and b, each 0 to 255, into an opaque ARGB colour; 1, 59, 64 gives 0xFF013B40.
	 */
	static void SetBackGround(int bg, int bar, int r, int g, int b) {
		menu_BG = bg;
		menu_Col = 0xff000000 | (r << 16) | (g << 8) | b;
		menu_Bar = bar;
	}

	/**
	 * Slide offset of button num during the intro, going from canvas_size down to 0 as
	 * menuAnimTime falls, with each index starting 32 units later; button 0 moves while
	 * menuAnimTime goes from 556 down to 300.
	 */
	private static int getOffset(int num) {
		int timeOff = (menuAnimTime - 300) + (num * 32);
		if (timeOff < 0) {
			timeOff = 0;
		}
		if (timeOff > 256) {
			timeOff = 256;
		}

		return App.CalcAnimPos(0, canvas_size, timeOff, 256, 2);
	}

	/**
	 * Makes c the shown character: selects its button, renders its name and its two special move
	 * names (two dictionary entries per character from 80), and sets the background to its colour.
	 */
	private static void SetSelectChar(int c) {
		sel_Char = c;
		Button.SetSelection(c);
		// Character name and special move texts.
		sel_text[1] = Gfx.hfont[0].getFromString(App
				.dictionary(73 + c).toUpperCase());
		sel_text[4] = Gfx.hfont[0].getFromString(App
				.dictionary(80 + (c << 1)).toUpperCase());
		sel_text[5] = Gfx.hfont[0].getFromString(App
				.dictionary(81 + (c << 1)).toUpperCase());

		menu_Col = 0xff000000 | (selectColours[c * 3] << 16)
				| (selectColours[(c * 3) + 1] << 8)
				| selectColours[(c * 3) + 2];
	}

	/**
	 * Scrolls the grid by touch with momentum: a touch inside starts a drag that steers achSX, and
	 * after release the speed eases by 3 per update, is nudged toward the nearest column and
	 * bounces back at the ends.
	 */
	public static void UpdateAcheivementScroll() {
		int slowDown = 1;

		if (!achDrag) {
			int hgt = achHgt * 3;
			if (App.pointTouched(0, achDrawY, canvas_width, achDrawY + hgt)) {
				achDrag = true;
			}
		} else {
			achDrag = App.bPtrTouching;
		}

		// If dragging then scroll by half pixels...
		if (achDrag) {
			// The new speed is half of the old speed minus the pointer movement; the movement is
			// then zeroed so it is used only once.
			achSX = (achSX - App.movedX) >> 1;
			App.movedX = 0;
			App.movedY = 0;
		} else {
			if (achSX > 0) {
				achSX -= 3;
				if (achSX < 0) {
					achSX = 0;
				}
			} else if (achSX < 0) {
				achSX += 3;
				if (achSX > 0) {
					achSX = 0;
				}
			}

			// Snap towards the nearest column.
			int roundTo = (achX + (achWid >> 1)) / achWid * achWid;
			// Distance to the nearest column; with achWid 100 and achX 130 it is 100 - 130 = -30,
			// so f = -31 / 2 = -15, held at -4.
			roundTo -= achX;
			if (roundTo > 0) {
				int f = (++roundTo) / 2;
				if (f > 4) {
					f = 4;
				}
				achSX += f;
			} else if (roundTo < 0) {
				int f = (--roundTo) / 2;
				if (f < -4) {
					f = -4;
				}
				achSX += f;
			}
			slowDown = 0;
		}

		if (achSX != 0) {
			achX += achSX;

			// Clamp at end.
			if (achX < 0) {
				achX = 0;
				// After release the scroll bounces back at half speed from an end; during a drag
				// it just stops.
				if (slowDown == 0) {
					achSX = -(achSX >> 1);
				} else {
					achSX = 0;
				}
			}
			if (achX > achMax) {
				achX = achMax;
				if (slowDown == 0) {
					achSX = -(achSX >> 1);
				} else {
					achSX = 0;
				}
			}
		}

		// Alpha for handle.
		if (achSX != 0) {
			helpAlpha += 32;
			if (helpAlpha > haMax) {
				helpAlpha = haMax;
			}
		} else {
			helpAlpha -= haStep;
			if (helpAlpha < haMin) {
				helpAlpha = haMin;
			}
		}
	}

	/**
	 * Handles the select screen's buttons and runs a change of character in two halves: the old
	 * stats slide out, the character switches at the midpoint, and the new one slides in while the
	 * background colour blends across.
	 */
	public static void UpdateCharSelect() {
		int next = Button.UpdateButtons();
		// Without a pointer any move of the selection starts a change; with a pointer only a tap
		// on a character does.
		if (next == ACTION_SELECT_PLAYER || !Config.USE_POINTER) {
			int chang = Button.GetSelection();
			if (chang != sel_NextChar) {
				sel_NextChar = chang;
				sel_changeTimer = 1;
				sel_r1 = selectColours[(sel_Char * 3) + 0];
				sel_g1 = selectColours[(sel_Char * 3) + 1];
				sel_b1 = selectColours[(sel_Char * 3) + 2];
				sel_r2 = selectColours[(sel_NextChar * 3) + 0];
				sel_g2 = selectColours[(sel_NextChar * 3) + 1];
				sel_b2 = selectColours[(sel_NextChar * 3) + 2];
			}			
			// The select action is used up here so it doesn't also go to menuSetState.
			if (next == ACTION_SELECT_PLAYER) {
				next = 0;
			}
		}
		if (next > 0) {
			menuSetState(next);
		}

		if (sel_changeTimer > 0) {
			sel_changeTimer += gCurFrameTime;
			// At the midpoint the character switches and its voice plays; once sel_Char equals
			// sel_NextChar this doesn't repeat on later updates.
			if (sel_changeTimer >= SELECT_CHANGE_TIME) {
				if (sel_Char != sel_NextChar) {
					SetSelectChar(sel_NextChar);
					Snd.PlayerVoice(sel_NextChar, 42);
				}
			}
			if (sel_changeTimer >= SELECT_CHANGE_TIME * 2) {
				sel_changeTimer = 0;
				menu_Col = 0xff000000 | (sel_r2 << 16) | (sel_g2 << 8) | sel_b2;
			} else {
				// Both halves map to 0 to 256, with a different curve for each half.
				if (sel_changeTimer >= SELECT_CHANGE_TIME) {
					sel_changeDist = App
							.CalcAnimPos(0, 256,
									sel_changeTimer - SELECT_CHANGE_TIME,
									SELECT_CHANGE_TIME, 18);
				} else {
					sel_changeDist = App.CalcAnimPos(0, 256, sel_changeTimer,
							SELECT_CHANGE_TIME, 2);
				}

				// Each colour channel is blended from the old to the new value over both halves
				// together.
				menu_Col = 0xff000000
						| (App.CalcAnimPos(sel_r1, sel_r2, sel_changeTimer,
								SELECT_CHANGE_TIME * 2, 1) << 16)
						| (App.CalcAnimPos(sel_g1, sel_g2, sel_changeTimer,
								SELECT_CHANGE_TIME * 2, 1) << 8)
						| (App.CalcAnimPos(sel_b1, sel_b2, sel_changeTimer,
								SELECT_CHANGE_TIME * 2, 1));
			}

		} else {
			sel_changeDist = 0;
		}

	}

	/**
	 * Applies menuOptions[opt] to the live settings: the sound, music and voice flags go to App,
	 * with a sample or music played outside a game, and the debug options set globals. The general
	 * settings are saved only when done is set and one of the three sound flags actually changed.
	 */
	static void UpdateOption(int opt, boolean done) {
		int value = menuOptions[opt];
		boolean changed = true;
		boolean on = value != 0;
		
		switch (opt) {
		case OPTION_SOUND:
			if (App.soundFlag != (byte) value) {
				App.soundFlag = (byte) value;
				if (value > 0 && !bInGame) {
					Snd.PlaySFX(30);
				}
			} else {
				changed = false;
			}
			break;
		case OPTION_MUSIC:
			if (App.musicFlag != (byte) value) {
				App.musicFlag = (byte) value;
				if (value > 0) {
					if (!bInGame) {
						Snd.PlayMusic(10, true);
					}
				} else {
					Snd.StopMusic();
				}
			} else {
				changed = false; 
			}
			break;
		case OPTION_VOICE:
			if (App.voiceFlag != (byte) value) {
				App.voiceFlag = (byte) value;
				if (value > 0 && !bInGame) {
					Snd.AnncVoice(0);
				}
			} else {
				changed = false;
			}
			break;

		case OPTION_DEBUG_1:
			gDbgFastMatches = on;
			changed = false;
			break;
		case OPTION_DEBUG_2:
			gDbgLowHealth = on;
			changed = false;
			break;
		case OPTION_DEBUG_3:
			gDbgHighDamage = on;
			changed = false;
			break;
		case OPTION_DEBUG_4:
			gDbgAllUnlocked = on;
			changed = false;
			break;
		case OPTION_DEBUG_5:
			gDbgUnlockSpecials = on;
			changed = false; 
			break;

		default:
			changed = false;
			break;
		}
		if (done && changed) {
			App.SD_SaveGeneral();
		}
	}

	/**
	 * Scrolls the text window the same way as the achievement grid but vertically, easing by 2 per
	 * update and with no snapping.
	 */
	static void UpdateTextScroll() {
		int slowDown = 1;

		int ox = canvas_width - textWidth >> 1;

		if (!helpDrag) {
			if (App.pointTouched(ox, yTextStart, ox + textWidth, yTextStart + yTextLen)) {
				helpDrag = true;				
			}
		} else {
			helpDrag = App.bPtrTouching;
		}

		// If we've dragged it...
		if (helpDrag) {
			// The new speed is half of the old speed minus the pointer's vertical movement, which
			// is then zeroed so it is used only once.
			helpSpd = (helpSpd - App.movedY) >> 1;
			App.movedX = 0;
			App.movedY = 0;
		} else {
			if (helpSpd > 0) {
				helpSpd -= 2;
				if (helpSpd < 0) {
					helpSpd = 0;
				}
			} else if (helpSpd < 0) {
				helpSpd += 2;
				if (helpSpd > 0) {
					helpSpd = 0;
				}
			}
			slowDown = 0;
		}

		if (helpSpd != 0) {
			helpPos += helpSpd;
			// If we've scrolled off the top or bottom.
			if (helpPos > (textYpos - yTextLen)) {
				helpPos = (textYpos - yTextLen);
				if (slowDown == 0) {
					helpSpd = -(helpSpd >> 1);
				} else {
					helpSpd = 0;
				}
			}
			if (helpPos < 0) {
				helpPos = 0;
				if (slowDown == 0) {
					helpSpd = -(helpSpd >> 1);
				} else {
					helpSpd = 0;
				}
			}
		}

		// Alpha for handle.
		if (helpSpd != 0) {
			helpAlpha += 32;
			if (helpAlpha > haMax) {
				helpAlpha = haMax;
			}
		} else {
			helpAlpha -= haStep;
			if (helpAlpha < haMin) {
				helpAlpha = haMin;
			}
		}
	}

	/**
	 * Draws the versus screen: the opponent's half around +ax, +ay and the player's around -ax,
	 * -ay, split by diagonal stripes, with the halves drawn further apart as vsSlide grows. Flat
	 * colour triangles are drawn where tile images aren't loaded.
	 */
	public static void VS_Draw(Graphics g) {
		if (vsLoaded) {
			// vs_pos runs from vsSize at vsSlide 0x400 down to 0; with vsSlide 512 and vsSize 480
			// it is 240.
			int vs_pos = (vsSlide * vsSize) >> 10;
			int ax = vsTwist - (vs_pos >> 1);
			int ay = -vsTwist + vs_pos;

			short size = Gfx.size_data[13];

			if (Gfx.IsLoaded(88)) {
				Gfx.image[88].draw(g, canvas_midx + ax, canvas_midy + ay, 3);
				VS_Draw_5x5(g, 88, canvas_midx + ax, canvas_midy + ay, vsmap_oppo);
			} else {
				g.setColor(0xb8, 0x2e, 0x1b);
				int mx = canvas_midx + ax + (size >> 1);	
				int my = canvas_midy + ay - (size >> 1);
				int mh = 1;
				while(my < canvas_height) {
					g.fillRect(mx, my, mh, 1);
					mx--;
					my++;
					mh++;
				}
			}

			if (Gfx.IsLoaded(87)) {
				VS_Draw_5x5(g, 87, canvas_midx - ax, canvas_midy - ay, vsmap_plyr);
			} else {
				g.setColor(0x01, 0x46, 0xe5);
				int mx = canvas_midx - ax - (size >> 1);
				int my = canvas_midy - ay + (size >> 1);	
				int mh = 1;
				while(my >= 0) {
					g.fillRect(mx, my, mh, 1);
					my--;
					mh++;
				}
			}

			Gfx.image[vsTop].draw(g, canvas_midx - ax, canvas_midy - ay, 3);

			int vstripeW = Gfx.image[90].getWidth();
			int vstripeH = Gfx.image[90].getHeight();
			int vstripeX = (canvas_midx - ax - (size >> 1));
			int vstripeY = canvas_midy - ay + ((size - vstripeW - vstripeH) >> 1);

			while(vstripeX < canvas_width && vstripeY >= -vstripeH) {
				Gfx.image[90].draw(g, vstripeX, vstripeY, 0);
				vstripeX += vstripeW;
				vstripeY -= vstripeW;
			}
			
			Gfx.image[vsBottom].draw(g, canvas_midx + ax, canvas_midy + ay, 3);

			// The VS image fades in as vsSlide falls below 512, with alpha (511 - vsSlide) >> 1 in
			// the top colour byte.
			if (vsShowVS && vsSlide < 512) {
				g.setColor((511 - vsSlide) >> 1 << 24);
				Gfx.image[89].draw(g, canvas_midx, canvas_midy, 3);
				g.setColor(0, 0, 0);
			}

			size = Gfx.size_data[1];
			// The two labels move off the top-left and bottom-right corners with vs_pos.
			Gfx.hfont[0].drawString(g, App.dictionary(97), size + (vs_pos >> 1), size - vs_pos, 0);
			Gfx.hfont[0].drawString(g, App.dictionary(98), canvas_width - size - (vs_pos >> 1), canvas_height - size + vs_pos, 40);
		}
	}

	/**
	 * Draws a 6 by 6 grid of tiles centred on centx, centy, using each map entry as a frame number
	 * and skipping -1 entries.
	 */
	private static void VS_Draw_5x5(Graphics g, int spr, int centx, int centy, int[] map) {
		BoxImage gfx = Gfx.image[spr];
		int ew = gfx.getElementWidth(0);
		int eh = gfx.getElementHeight(0);
		int sx = centx - ((ew * 6) >> 1);
		int sy = centy - ((eh * 6) >> 1);

		for (int y = 0; y < 6; y++) {
			for (int x = 0; x < 6; x++) {
				int m = map[(y * 6) + x];
				if (m >= 0) {
					gfx.draw(g, sx + (x * ew), sy + (y * eh), m, 0);
				}
			}
		}
	}

	/**
	 * Loads the player's top image, the bottom image (fixed for each minigame type, else the
	 * opponent's), the stripes and the VS image, and starts with the halves fully apart and the VS
	 * image hidden.
	 */
	public static void VS_Load() {
		vsTop = 91 + gPlayerType1;
		Gfx.LoadGFX(vsTop);

		// Bottom MO/boss.
		if (gGameType == 1) {
			vsBottom = 105;
		} else if (gGameType == 2) {
			vsBottom = 106;
		} else {
			vsBottom = 98 + gPlayerType2;
		}
		Gfx.LoadGFX(vsBottom);

		// Graphics.
		Gfx.LoadGFX(90);
		Gfx.LoadGFX(89);

		vsSlide = 0x400;
		// vsTwist is an eighth of width minus height: 0 on a square screen and negative in
		// portrait.
		vsTwist = (canvas_width - canvas_height) >> 3;
		vsSize = canvas_width;
		if (vsSize < canvas_height) {
			vsSize = canvas_height;
		}
		vsLoaded = true;
		vsShowVS = false;
	}

	/**
	 * Frees every image VS_Load loaded, plus the two tile images, and marks the screen as unloaded
	 * so VS_Draw and VS_Update do nothing.
	 */
	public static void VS_Unload() {
		Gfx.UnloadGfx(87);
		Gfx.UnloadGfx(88);

		Gfx.UnloadGfx(89);
		Gfx.UnloadGfx(90);

		Gfx.UnloadGfx(vsTop);
		Gfx.UnloadGfx(vsBottom);
		vsLoaded = false;
	}

	/**
	 * Moves the slide on by the frame time, held at 200 or less: when ready it closes steadily to
	 * 0, otherwise it opens faster the further apart it is. Returns true once an end is reached,
	 * and false when nothing is loaded.
	 */
	public static boolean VS_Update(boolean ready) {
		boolean done = false;

		if (!vsLoaded) {
			return false;
		}

		int t = gCurFrameTime;
		if (t > 200) {
			t = 200;
		}
		vsShowVS = ready;

		// Slide in.
		if (ready) {
			vsSlide -= t;
			if (vsSlide <= 0) {
				vsSlide = 0;
				done = true;
			}
		} else {
			// With t 50 the slide opens by 50 * 512 >> 9 = 50 at vsSlide 0 and by 50 * 1024 >> 9 =
			// 100 at vsSlide 512.
			vsSlide += t * (vsSlide + 0x200) >> 9;
			if (vsSlide >= 0x400) {
				vsSlide = 0x400;
				done = true;
			}
		}
		return done;
	}

	// Replaces every occurrence of find in str with rep.
	static String convertString(String find, String rep, String str) {
		int ind;
		// Each pass searches again from the start, so find 'a' and rep 'b' turn 'aXa' into 'bXa'
		// and then 'bXb'.
		while ((ind = str.indexOf(find)) >= 0) {
			String s1 = str.substring(0, ind);
			String s2 = str.substring(ind + find.length());
			str = s1 + rep + s2;
		}
		return str;
	}

	//
	public static void draw(Graphics g, int id, int x, int y, int anc) {
		if (Gfx.IsLoaded(id)) {
			Gfx.image[id].draw(g, x, y, anc);
		}
	}

	//
	public static void draw(Graphics g, int id, int x, int y, int col, int anc) {
		if (Gfx.IsLoaded(id)) {
			Gfx.image[id].draw(g, x, y, col, anc);
		}
	}

	// Get name/score.
	private static String getRankScore(int chap, int ind) {
		int sc = gHiscores[chap * 10 + 9 - ind];
		if (sc == 0) {
			return "";
		}
		return FormatNumber(sc);
	}

	//
	static void menuChangeState(int target) {
		int songtoplay = 10;
		short size;
		App.dbkeys = 0;
		int sel = Button.GetSelection();

		// Actions keep the current screen's buttons in place.
		if (target <= LAST_MNU_ID) {
			menuClear();
			menuCurrent = target;
		}

		switch (target) {
		case MNU_MAIN:
			// If in-game. (shouldn't ever happen but)
			if (menuState == 3) {
				menuSetState(MNU_GAME_PAUSE);
				return;
			}
			// If no career then set one up.
			if (!gCareerStarted) {
				// Reaching the main menu starts a career if there is none.
				InitializeNewCareer("user", 1);
			}

			songtoplay = 11;

			SetBackGround(BG_LOGOS, 0, 1, 59, 64);
			InitMainMenu();

			setLeftButton(11, MNU_NONE);
			break;

		case MNU_PLAY:
			SetBackGround(BG_SELECT, 0, 0x40, 0x40, 0xA0);
			Button.SetDefaultStyle(5, 4, 0);
			new Button(21, 3, ACTION_STANDARD_GAME, canvas_midx, 0, 1);
			// QA builds go to the choose-all screen to pick players and stage by hand.
			new Button(22, 3, Config.qa_enabled ? MNU_CHOOSE_ALL
					: ACTION_START_INSTANT, canvas_midx, 0, 1);
			new Button(23, 3, MNU_MINIGAMES, canvas_midx, 0, 1);

			size = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, size << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], size);

			setLeftButton(11, MNU_NONE);
			setRightButton(9, MNU_MAIN);
			break;

		case MNU_MINIGAMES: {
			SetBackGround(BG_SELECT, 0, 0, 0, 255);
			Button.SetDefaultStyle(32, 4, 0);

			int height = Gfx.image[57].getHeight();
			int off = height >> 3;
			new Button(112, 57, ACTION_DUMMY_DISTANCE, canvas_midx, App.canvas_midy - height - off, 1);
			new Button(113, 58, ACTION_STATUE_BASH, canvas_midx, App.canvas_midy + off, 1);			
			setRightButton(9, MNU_MAIN);
			break;
		}

		case MNU_CHOOSE_ALL:
			SetBackGround(BG_SELECT, 0, 120, 240, 240);
			Button.SetDefaultStyle(5, 16, 0);
			// These buttons carry option indices 4, 5 and 6 where other buttons carry actions.
			new Button(73, 7, OPTION_PLAYER_1, canvas_midx, 0, 1);
			new Button(73, 7, OPTION_PLAYER_2, canvas_midx, 0, 1);
			new Button(102, 3, OPTION_STAGE, canvas_midx, 0, 1);
			//
			size = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, size << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], size);

			setLeftButton(11, ACTION_START_INSTANT);
			setRightButton(9, MNU_MAIN);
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
			break;

		case MNU_ACHIEVEMENT: {
			SetBackGround(BG_RANKING, 0, 110, 56, 69);
			// Of the four entries per achievement, 0 and 1 are drawn, 2 names it in the message
			// line and 3 is the star count.
			int achi = GetMatchFirstAchieveType() * 4;
			int name = achieveText[achi + 2];
			achieveTxt1 = achieveText[achi];
			achieveTxt2 = achieveText[achi + 1];
			achieveStars = achieveText[achi + 3];
			setMenuText(App.dictionary(226) + " " + App.dictionary(name), STYLE_ABOUT);
			bTextAtBottom = true;
			setLeftButton(11, ACTION_PROGRESS_STORY);
			break;
		}

		case MNU_GAME_STATS:
			SetBackGround(BG_RANKING, 27, 110, 56, 69);
			setMenuTitle(133);
			App.debug("MNU_GAME_STATS" + gWonMatch);
			if (gDataChanged) {
				SaveCareerData();
			}
			
			// Achievements earned in the match are shown before the story moves on.
			setLeftButton(11, GetMatchAchieveCount() > 0 ? MNU_ACHIEVEMENT : ACTION_PROGRESS_STORY);
			break;

		case MNU_ABOUT:
			SetBackGround(BG_BOOKPAGE, 27, 0, 0, 255);
			setMenuTitle(34);

			setMenuText(Config.jad_name, STYLE_TITLE);
			if (Config.qa_enabled) {
				setMenuText(Config.jad_version + " " + canvas_width + "x" + canvas_height + " (" + Config.heapsize + "Mb)\n\n", STYLE_ABOUT);
			} else {
				setMenuText(Config.jad_version + "\n\n", STYLE_ABOUT);
			}
			setMenuText(58, STYLE_ABOUT);
			setMenuText("\n", STYLE_ABOUT);
			setMenuText(59, STYLE_ABOUT);
			setMenuText("\n", STYLE_ABOUT);
			setMenuText(60, STYLE_ABOUT);
			setRightButton(9, MNU_MAIN);
			break;

		case MNU_HELP:
			SetBackGround(BG_BOOKPAGE, 27, 0, 0, 255);
			setMenuTitle(304);
			Button.SetDefaultStyle(5, 4, 0);
			new Button(305, 3, MNU_HELP_0, canvas_midx, 0, 1);
			new Button(306, 3, MNU_HELP_1, canvas_midx, 0, 1);
			new Button(307, 3, MNU_HELP_2, canvas_midx, 0, 1);

			size = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, size << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], size);

			setRightButton(9, MNU_MAIN);
			setLeftButton(10, MNU_NONE);
			break;

		case ACTION_START_INSTANT:
			InitializeGame(0, true);
			if (Config.qa_enabled) {
				gPlayerType1 = menuOptions[OPTION_PLAYER_1];
				gPlayerType2 = menuOptions[OPTION_PLAYER_2];
				gSelectedStage = menuOptions[OPTION_STAGE];
			} else {
				gPlayerType1 = getRandomPlayerUnlocked();
				// Opponents are drawn at random until one differs from the player.
				do {
					gPlayerType2 = getRandomPlayer();
				} while (gPlayerType1 == gPlayerType2);
				gSelectedStage = getRandomStage();
			}
			App.setGameState(App.GAMESTATE_LOADGAME);
			return;

		case MNU_DIFFICULTY: {
			SetBackGround(BG_SELECT, 0, 0xff, 0x00, 0x00);
			Button.SetDefaultStyle(5, 4, 0);
			// The difficulty buttons are kept in animButton so DrawDiffStars can read their y
			// positions.
			animButton = new Button[4];

			animButton[0] = new Button(25, 7, ACTION_DIFFICULTY_EASY, canvas_midx, 0, 3);
			animButton[1] = new Button(26, 7, ACTION_DIFFICULTY_MEDIUM, canvas_midx, 0, 3);
			animButton[2] = new Button(27, 7, ACTION_DIFFICULTY_HARD, canvas_midx, 0, 3);
			animButton[3] = new Button(28, 7, ACTION_DIFFICULTY_EXPERT, canvas_midx, 0, 3);

			size = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, size << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], size);

			setLeftButton(11, MNU_NONE);
			setRightButton(9, MNU_CHARACTER);

			// Set up the difficulty stars, depending on the level.
			int ea = 0, me = 0, ha = 0, ex = 0;

			// Each minigame type has three achievements per difficulty, one per star; later checks
			// overwrite earlier ones, so the highest earned sets the count.
			if (gGameType == 1) {
				// Easy
				if (GetAchievement(54)) {
					ea = 1;
				}
				if (GetAchievement(55)) {
					ea = 2;
				}
				if (GetAchievement(56)) {
					ea = 3;
				}
				// Medium
				if (GetAchievement(57)) {
					me = 1;
				}
				if (GetAchievement(58)) {
					me = 2;
				}
				if (GetAchievement(59)) {
					me = 3;
				}
				// Hard
				if (GetAchievement(60)) {
					ha = 1;
				}
				if (GetAchievement(61)) {
					ha = 2;
				}
				if (GetAchievement(62)) {
					ha = 3;
				}
				// Expert
				if (GetAchievement(63)) {
					ex = 1;
				}
				if (GetAchievement(64)) {
					ex = 2;
				}
				if (GetAchievement(65)) {
					ex = 3;
				}
			} else if (gGameType == 2) {
				// Easy
				if (GetAchievement(66)) {
					ea = 1;
				}
				if (GetAchievement(67)) {
					ea = 2;
				}
				if (GetAchievement(68)) {
					ea = 3;
				}
				// Medium
				if (GetAchievement(69)) {
					me = 1;
				}
				if (GetAchievement(70)) {
					me = 2;
				}
				if (GetAchievement(71)) {
					me = 3;
				}
				// Hard
				if (GetAchievement(72)) {
					ha = 1;
				}
				if (GetAchievement(73)) {
					ha = 2;
				}
				if (GetAchievement(74)) {
					ha = 3;
				}
				// Expert
				if (GetAchievement(75)) {
					ex = 1;
				}
				if (GetAchievement(76)) {
					ex = 2;
				}
				if (GetAchievement(77)) {
					ex = 3;
				}
			}
			difStars[0] = ea;
			difStars[1] = me;
			difStars[2] = ha;
			difStars[3] = ex;

			break;
		}

		case ACTION_STATUE_BASH:
			InitializeGame(2, true);
			menuSetState(MNU_CHARACTER);
			return;

		case ACTION_DUMMY_DISTANCE:
			InitializeGame(1, true);
			menuSetState(MNU_CHARACTER);
			return;

		case ACTION_STANDARD_GAME:
			InitializeGame(0, false);
			menuSetState(MNU_CHARACTER);
			return;

		case ACTION_DIFFICULTY_EASY:
		case ACTION_DIFFICULTY_MEDIUM:
		case ACTION_DIFFICULTY_HARD:
		case ACTION_DIFFICULTY_EXPERT:
			// The difficulty is 0 to 3, the offset from EASY, so HARD (54) gives 2.
			gDifficulty = target - ACTION_DIFFICULTY_EASY;

			Snd.AnncVoice(gDifficulty + 1);

			gPlayerType1 = sel_Char;
			
			// A standard game takes its stage and opponent from story progress, and character 6
			// sees a story screen first.
			if (gGameType == 0) {// Standard
				gSelectedStage = GetStageForStoryLevel();
				gPlayerType2 = GetOpponentForStage(gSelectedStage);

				if(gPlayerType1 == 6) {
					menuSetState(MNU_STORY_SCREEN);
					return;
				}
			} 
			menuSetState(MNU_FADE_TO_GAME);
			return;

		case ACTION_RESET_GAME:	// Reset game data...
			ClearPopup();
			InitializeCareerData();
			SaveCareerData();
			// Confirms the reset with a popup whose one button clears it.
			InitPopup(33, 53, 35, ACTION_CLEAR_POPUP, 0, 0);
			return;

		case ACTION_EXIT_GAME:
			ClearPopup();
			App.setGameState(App.GAMESTATE_EXIT);
			Snd.StopMusic();
			return;

		case ACTION_LAUNCH_FACEBOOK:
			BoxALApplication.launchBrowserURL("http://www.social.example/studio");
			return;
		case ACTION_LAUNCH_TWITTER:
			BoxALApplication.launchBrowserURL("http://www.microblog.example/studio");
			return;

		case ACTION_LAUNCH_URL:
			BoxALApplication.launchBrowserURL(Config.buymore_url);

			return;

		case ACTION_QA_TESTANIM:
			// The selected button index is taken as the character for the test.
			Globals.gPlayerCharacter = sel;
			App.setGameState(App.GAMESTATE_LOADTEST);

			return;

		case MNU_FADE_TO_GAME:
			App.setGameState(App.GAMESTATE_LOADGAME);	// Display Versus screen
            return;

		case ACTION_SAVE_QUIT:
			Globals.SaveCareerData();
			App.setGameState(App.GAMESTATE_LOADMENU);
			return;

		case MNU_SOUND_SELECT:
			// Choosing sound goes straight to switching sound on.
			menuSetState(ACTION_START_SOUND_ON);
			return;

		case ACTION_START_SOUND_ON:
			if (App.soundFlag==0) {
				App.soundFlag=1;
				menuOptions[OPTION_SOUND] = App.soundFlag;
			}
			Snd.EnableSound(true);
			Snd.PlayMusic(11, true);
			menuSetState(MNU_MAIN);
			return;

		case ACTION_START_SOUND_OFF:
			App.soundFlag=0;
			menuOptions[OPTION_SOUND] = 0;
			Snd.EnableSound(false);
			menuSetState(MNU_MAIN);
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
			// Seeds the random numbers from the clock before loading a game.
			App.setRandomSeed((int) App.timeInMillis());
			gIsQuickGame = false;
			App.setGameState(App.GAMESTATE_LOADGAME);
			return;

		case ACTION_START_QUICKGAME:
			App.setRandomSeed((int) App.timeInMillis());
			gIsQuickGame = true;
			App.setGameState(App.GAMESTATE_LOADGAME);
			return;

		case MNU_CHARACTER:
			SetBackGround(BG_SELECT, 0, 168, 121, 255);
			InitCharSelect();
			setLeftButton(11, MNU_DIFFICULTY);
			setRightButton(9, MNU_MAIN);
			break;

		case MNU_OPTIONS:
			SetBackGround(BG_OPTION, 26, 0, 0, 0);
			setMenuTitle(31);

			Button.SetDefaultStyle(5, 20, 0);

			new Button(47, 3, OPTION_SOUND, canvas_midx, 0, 1);
			new Button(45, 3, OPTION_MUSIC, canvas_midx, 0, 1);
			new Button(301, 3, OPTION_VOICE, canvas_midx, 0, 1);

			Button.SetDefaultStyle(5, 4, 0);
			new Button(33, 7, POPUP_RESET_GAME, canvas_midx, 0, 1);

			size = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, size * 3 / 2, 3);
			Button.SetSelectableSize(Gfx.size_data[2], size);
			
			setRightButton(9, MNU_MAIN);
			setLeftButton(10, MNU_NONE);

			break;

		case MNU_DEBUG:

			SetBackGround(BG_NONE, 0, 0x00, 0x00, 0x00);
			Button.SetDefaultStyle(5, 16, 0);

			new Button(287, 3, OPTION_DEBUG_1, canvas_midx, 0, 1);
			new Button(289, 3, OPTION_DEBUG_2, canvas_midx, 0, 1);
			new Button(291, 3, OPTION_DEBUG_3, canvas_midx, 0, 1);
			new Button(293, 3, OPTION_DEBUG_4, canvas_midx, 0, 1);
			new Button(295, 3, OPTION_DEBUG_5, canvas_midx, 0, 1);

			Button.SetDefaultStyle(5, 4, 0);

			new Button(297, 7, ACTION_RANDOM_ACHIEVEMENT, canvas_midx, 0, 1);

			size = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, size * 4 / 3, 3);
			
			Button.SetSelectableSize(Gfx.size_data[2] * 3 / 2, size);

			setRightButton(9, MNU_GAME_PAUSE);

			break;

		case MNU_GAME_PAUSE:

			SetBackGround(BG_NONE, 0, 0, 0, 0);
			Button.SetDefaultStyle(5, 4, 0);

			new Button(5, 3, ACTION_RESUME_GAME, canvas_midx, 0, 1);
			new Button(43, 3, ACTION_LEAVE_GAME, canvas_midx, 0, 1);
			new Button(6, 3, ACTION_RESTART_GAME, canvas_midx, 0, 1);

			if (Config.qa_enabled) {
				new Button("DEBUG", 7, MNU_DEBUG, canvas_midx, 0, 1);
			}

			size = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, size * 3 / 2, 3);
			Button.SetSelectableSize(Gfx.size_data[2], size);

			setLeftButton(11, MNU_NONE);
			break;

		case ACTION_CAREER_CONTINUE:
			ClearScoreStoryRound();
			Snd.PlayerVoice(6, 51);
			menuSetState(MNU_FADE_TO_GAME);
			return;
		case ACTION_CAREER_END:					
			UpdateHiscore();
			if (gDataChanged) {
				SaveCareerData();
			}
			Snd.PlayerVoice(6, 52);
			menuSetState(MNU_MAIN);
			return;

		case ACTION_PROGRESS_STORY:
			// Outside story mode this returns to the main menu, and a lost match offers a retry; a
			// win moves the story level on, after which character 6 gets its end screen past the
			// final level, and other characters fight on until then and get the story screen at
			// the end.
			if (!gStoryMode) {
				menuSetState(MNU_MAIN);
				return;
			}
			if (!gWonMatch) {
				menuSetState(MNU_CAREER_RETRY);
				return;
			}
			gStoryLevel++;
			gSelectedStage = GetStageForStoryLevel();
			gPlayerType2 = GetOpponentForStage(gSelectedStage);
			if (gPlayerType1 == 6 && gStoryLevel == FinalStoryLevel() + 1) {
				menuSetState(MNU_STORY_ENDSCREEN);
				return;
			}
			if (gPlayerType1 != 6 && gStoryLevel != FinalStoryLevel() + 1) {
				menuSetState(MNU_FADE_TO_GAME);
				return;
			}
			menuSetState(MNU_STORY_SCREEN);
			return;

		case MNU_CAREER_RETRY:
			SetBackGround(BG_SELECT, 0, 0, 0, 255);
			Button.SetDefaultStyle(5, 4, 0);
			new Button(100, 3, ACTION_CAREER_END, canvas_midx, 0, 1);
			new Button(99, 3, ACTION_CAREER_CONTINUE, canvas_midx, 0, 1);
			size = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, size << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], size);
			break;

		case ACTION_RANDOM_ACHIEVEMENT: {	// RANDOM
			int rand;
			do {
				// Picks random ids from 0 to 77 until one has a nonzero third entry.
				rand = App.randomInt(78);
			} while(achieveText[(rand * 4) + 2] == 0);
			Globals.Achieve(rand);
			return;
		}

		case MNU_RANKING_SCORES: {
			SetBackGround(BG_RANKING, 27, 110, 56, 69);
			setMenuTitle(24);

			Button.SetDefaultStyle(5, 12, 0);
			int w = canvas_size / 4;
			size = Gfx.size_data[1];
			int x = canvas_midx - w * 2 - size * 3 / 2;
			int step = w + size;
	
			int y = canvas_size / 4;

			// The four difficulty tabs carry action 0; DrawGameRanking reads their selection to
			// pick which scores to show.
			new Button(25, 7, 0, x, y, 2);
			x += step;
			new Button(26, 7, 0, x, y, 2);
			x += step;
			new Button(27, 7, 0, x, y, 2);
			x += step;
			new Button(28, 7, 0, x, y, 2);
			Button.SetSelectableSize(w, Gfx.size_data[3]);
			
			Button.SetSelection(gDifficulty);

			beltGfx = GetBelt();
			// Belt images follow on from index 46 by belt number, as in menu_preload.
			beltGfx += 46;
			Gfx.LoadGFX(beltGfx);

			setLeftButton(13, MNU_RANKING_ACHIEVES);
			setRightButton(9, MNU_MAIN);				
			break;
		}

		case POPUP_BUY_FULL:
			// With an exit URL the popup offers a link button; without one it has a single close
			// button.
			if (Config.hasexiturl) {
				InitPopup(Config.moregamestr, 56, 7, ACTION_LAUNCH_URL, 3, ACTION_CLEAR_POPUP);
				return;
			}
			InitPopup(Config.moregamestr, 57, 0, 0, 3, ACTION_CLEAR_POPUP);
			return;

		case POPUP_RESET_GAME:
			InitPopup(33, 51, 9, ACTION_RESET_GAME, 8, ACTION_CLEAR_POPUP);
			return;

		case POPUP_BUY_MORE:
			InitPopup(Config.moregamestr, 55, 9, ACTION_LAUNCH_URL, 8, ACTION_CLEAR_POPUP);
			return;

		case MNU_DEMO_EXIT:
		case POPUP_DEMO_EXIT:
			if (Config.hasexiturl) {
				InitPopup(18, 56, 7, ACTION_LAUNCH_URL, 2, ACTION_EXIT_GAME);
				return;
			}
			InitPopup(18, 57, 0, 0, 2, ACTION_EXIT_GAME);
			return;

		case POPUP_CONFIRM_EXIT:
			InitPopup(43, 54, 9, ACTION_EXIT_GAME, 8, ACTION_CLEAR_POPUP);
			return;

		case ACTION_CLEAR_POPUP:
			ClearPopup();
			return;

		case ACTION_LOAD_LANGUAGE:
			// Buttons exist only for available languages, so each unavailable one up to the
			// selection moves the index on.
			App.langSelect = Button.GetSelection();
			// With languages 0 and 2 available and button 1 chosen, i 1 is unavailable so
			// langSelect becomes 2, i 2 is available, and language 2 loads.
			for (int i = 0; i <= App.langSelect; i++)
				if (!App.langAvailable[i]) App.langSelect++;
			App.LoadLang(App.langSelect);

			menuSetState(MNU_MAIN);
			return;

		case MNU_LANGUAGE: {
			SetBackGround(BG_SELECT, 0, 64, 64, 160);
			Button.SetDefaultStyle(5, 4, 0);

			boolean[] lan = App.langAvailable;
			
			for(int i=0; i < lan.length; i++) {
				if (lan[i]) {
					// babdialect is set to each available language in turn, so dictionary(0) is
					// read in that language for the button label.
					App.babdialect = (byte) i;
					App.debug("lang"+App.dictionary(0));
					new Button(0, 3, ACTION_LOAD_LANGUAGE, canvas_midx, 0, 1);
				}
			}
			size = Gfx.size_data[3];
			Button.SpreadVertical(canvas_midy, size << 1, 3);
			Button.SetSelectableSize(Gfx.size_data[2], size);
			menuSelect = 0;
			setLeftButton(11, MNU_NONE);
			break;
		}

		case MNU_RANKING_ACHIEVES:
			InitAcheivementScroll();
			SetBackGround(BG_RANKING, 27, 110, 56, 69);
			setMenuTitle(286);

			setLeftButton(13, MNU_RANKING_SCORES);	
			setRightButton(9, MNU_MAIN);

			break;

		case MNU_STORY_SCREEN:
			SetBackGround(BG_STORY, 0, 0, 0, 0);
			// Character 6 reads one story text per level from 218; the other characters each read
			// one text from 212.
			InitStoryText(gPlayerType1 == 6 ? 218 + gStoryLevel : 212 + gPlayerType1);
			if(gPlayerType1 != 6) {
				Snd.PlayerVoice(gPlayerType1, 41);
			}
			songtoplay = 12;
			// Back to the main menu once the story is finished.
			if (gStoryLevel == (FinalStoryLevel() + 1)) {
				setLeftButton(11, MNU_MAIN);
			} else {
				setLeftButton(11, MNU_FADE_TO_GAME);
			}
			break;

		case MNU_STORY_ENDSCREEN:
			creditsDone = false;
			creditsY = canvas_height;
			// Credits are wrapped to half the screen width into vMenuText and drawn by
			// DrawCreditsScreen, not by the text screen.
			textSplitLines(App.dictionary(59), canvas_midx, vMenuText, 0);  // Credits
			songtoplay = 13;			
			SetBackGround(BG_STORY, 0, 0, 0, 0);
			break;

		default:
			setMenuText("This menu not yet implemented!", STYLE_ABOUT);
			setRightKey(36, menuState == 3 ? MNU_GAME_PAUSE : MNU_MAIN);
			break;
		}

		// The music is left alone while the menus are over a paused game.
		if (menuState != 3) {
			Snd.PlayMusic(songtoplay, true);
		}
	
		// Layout runs after all of the case's setMenuText calls because it needs the final
		// textYpos.
		if(bTextScreen) {
			InitMenuText();
		}
		
		if (Config.USE_POINTER) {
			App.touchKey = 0;
		}

		App.dbkeys = 0;

		// Touch builds render their own softkey captions, while others hand the ids to App.
		if (Config.USE_POINTER) {
			App.SetSoftkeyTags(0, 0);
			if (butLeft) {
				butStr1 = fontButton.getFromString(App.dictionary(softkeyFwd));
			}
			if (butRight) {
				butStr2 = fontButton.getFromString(App.dictionary(softkeyBack));
			}
		} else {
			App.SetSoftkeyTags(softkeyFwd, softkeyBack);
		}
	}

	/**
	 * Resets every per-screen flag and list, hides the popup, destroys the main menu's
	 * multi-buttons and removes all buttons, ready for the next screen to be built.
	 */
	static void menuClear() {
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
		if (animButton != null) {
			for (int i = 0; i < animButton.length; i++) {
				animButton[i] = null;
			}
			animButton = null;
		}

		if (socialButton != null) {
			socialButton.Destroy();
			socialButton = null;
		}

		if (toolsButton != null) {
			toolsButton.Destroy();
			toolsButton = null;
		}

		Button.ClearAllButtons();
	}

	/**
	 * Clears the screen and drops the text vectors; Init must run again before the menus are used.
	 */
	public static void menuRelease() {
		menuClear();
		vMenuText = null;
		vTarget = null;
		vMenuPos = null;
	}

	/**
	 * Screen ids go through the fade, while actions and popups run at once. For the first screen,
	 * when menuCurrent is below 0, graphics load now and the fade starts at BLANK; otherwise it
	 * starts at OUT and loading waits for the next menuUpdate.
	 */
	static void menuSetState(int newState) {
		if ((newState <= LAST_MNU_ID)) { // Menu screens fade out while their graphics load.
			if (menuCurrent < 0) {
				menu_preload(newState);
				Gfx.LoadAllGFX();
				menuNext = newState;
				menuFadeState = MENUFADE_BLANK;
			} else {
				App.debug("menu_preload");
				menu_preload(newState);
				menuFadeState = MENUFADE_OUT;
				menuNext = newState;
			}
		} else {
			menuChangeState(newState);
		}
	}

	/**
	 * Makes one fade step per call: OUT loads the queued graphics, BLANK builds the new screen,
	 * and IN and IN2 only shade. With no fade it runs the screen's own update and then button
	 * input; the select screen handles its own buttons and returns early.
	 */
	static void menuUpdate() {
		switch (menuFadeState) {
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

			switch (menuCurrent) {
			case MNU_MAIN:
				AnimateMainMenu();
				// The menu key opens the options and the back key asks before exiting.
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

			case MNU_GAME_STATS:
			case MNU_ACHIEVEMENT:
				break;

			case MNU_RANKING_ACHIEVES:
				UpdateAcheivementScroll();
				break;
			case MNU_CHARACTER:
				UpdateCharSelect();
				return;
			case MNU_STORY_ENDSCREEN:
				// Credits move up one pixel per update.
				creditsY--;
				if(creditsDone) {
					menuSetState(MNU_MAIN);
				}
				break;
			}

	
			if (bTextScreen) {
				// Text scroller.			
				if (bTextScrolls) {
					UpdateTextScroll();
				}
			}

			// Any result above 0 is a screen or action id.
			int next = Button.UpdateButtons();
			if (next > 0) {
				menuSetState(next);
			}
			break;
		}
	}

	/**
	 * Adds the graphics the screen needs to the request list and records how many are queued. Only
	 * the main menu outside a game and the select screen clear the list first, so other screens
	 * add to what is already requested.
	 */
	static void menu_preload(int menu) {

		switch (menu) {
		case MNU_MAIN:
			if (menuState != 3) {
				Gfx.ClearRequestedGFX();
				if (Config.IS_24BIT) {
					Gfx.RequestListedGFX(menuGFX_Main, 0);
				} else {
					Gfx.RequestListedGFX(menuGFX_Main8, 0);
				}
			}
			break;

		case MNU_MINIGAMES:
			Gfx.RequestListedGFX(menuGFX_MiniGames, 0);
			Gfx.RequestGFX(59);
			Gfx.RequestGFX(60);
			break;

		case MNU_PLAY:
		case MNU_DIFFICULTY:
		case MNU_LANGUAGE:
		case MNU_CAREER_RETRY:
		case MNU_CHOOSE_ALL:

			Gfx.RequestGFX(59);
			Gfx.RequestGFX(60);
			break;

		case MNU_CHARACTER:
			LoadCharacterSelect();
			break;

		case MNU_OPTIONS:
		case MNU_HELP:
		case MNU_ABOUT:
		case MNU_HELP_0:
		case MNU_HELP_1:
		case MNU_HELP_2:
			
			Gfx.RequestGFX(44);
			break;

		case MNU_RANKING_SCORES:
			Gfx.RequestGFX(45);
			// Must match the belt image loaded again in menuChangeState for this screen.
			beltGfx = GetBelt();
			beltGfx += 46;
			Gfx.RequestGFX(beltGfx);
			break;

		case MNU_RANKING_ACHIEVES:
		case MNU_GAME_STATS:
		case MNU_ACHIEVEMENT:
			Gfx.RequestGFX(45);
			break;
		case MNU_STORY_SCREEN:
			// Character 6 has one story image, and the others use 107 onward by character.
			if (gPlayerType1 == 6) {
				storyGfx = 113;
			} else {
				storyGfx = 107 + gPlayerType1;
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
	 * Copies the canvas size, picks the fonts, and works out canvas_size, the text line height and
	 * a text wrap width of 7/8 of canvas_size.
	 */
	static void menu_setSizes() {
		canvas_width = App.canvas_width;
		canvas_height = App.canvas_height;
		canvas_midx = canvas_width >> 1;
		canvas_midy = canvas_height >> 1;

		fontTitle = Gfx.hfont[0];
		fontText = Gfx.hfont[2];

		fontButton = Gfx.hfont[0];
		fontButtonSelect = Gfx.hfont[0];

		if (Config.IS_LANDSCAPE) {
			canvas_size = canvas_height;
		} else {
			canvas_size = canvas_width;
		}

		textHgt = fontText.getHeight();

		textWidth = (canvas_size * 7 / 8);

		bNeedsSizing = false;
	}

	/**
	 * Two columns apply only to touch builds in landscape.
	 */
	static void set2Columns() {
		if (Config.USE_POINTER && Config.IS_LANDSCAPE) {
			b2Column = true;
		}
	}

	/**
	 * Touch builds put the forward button at bottom right and skip it when action is 0 (MNU_NONE);
	 * key builds add it at bottom left every time.
	 */
	public static void setLeftButton(int sprite, int action) {

		short size = Gfx.size_data[1];
		Button.SetDefaultStyle(0, 1, 0);
		if (Config.USE_POINTER) {
			if (action != 0) {
				new Button(-1, sprite, action, canvas_width - size, canvas_height	- size, 40);
			}
		} else {
			new Button(-1, sprite, action, size, canvas_height - size, 32);
		}
	}

	/**
	 * Records the forward softkey; on touch builds any label other than 1 turns on the drawn
	 * caption.
	 */
	public static void setLeftKey(int xl, int xlt) {
		if (Config.USE_POINTER) {
			if (xl != 1) {
				butLeft = true;
			}
		}
		softkeyFwd = xl;
		targetFwd = xlt;
	}

	/**
	 * Looks the text up in the dictionary and adds it in the given style.
	 */
	static void setMenuText(int text, int style) {
		setMenuText(App.dictionary(text), style);
	}

	//
	static void setMenuText(String str, int style) {
		bTextScreen = true;

		textSplitLines(str, textWidth, vMenuText, 2);

		// type1 flags the first line, type2 the rest.
		int type1 = 0;
		int type2 = 0;
		switch (style) {
		case STYLE_TITLE:
			type1 = ITEMFLAG_CENTERED | ITEMFLAG_LARGEFONT;
			type2 = ITEMFLAG_CENTERED | ITEMFLAG_LARGEFONT;
			break;
		case STYLE_ABOUT:
			type1 = ITEMFLAG_CENTERED;
			type2 = ITEMFLAG_CENTERED;
			break;
		case STYLE_HELP:
			type1 = 0;
			type2 = 0;
			break;
		case STYLE_HELP_TITLE:
			type1 = ITEMFLAG_LARGEFONT;
			type2 = 0;
			break;
		}

		for (int i = 0; i < lineCount; i++) {
			int flags = type2;
			if (i == 0) {
				flags = type1;
			}
			vTarget.addElement(textYpos + flags);

			textYpos += textHgt;
			if ((flags & ITEMFLAG_LARGEFONT) != 0) {
				textYpos += textHgt;
			}
		}
	}

	/**
	 * Titles 41 and 42 use the configured more-games string; all others come from the dictionary.
	 */
	static void setMenuTitle(int title) {
		bShowTitle = true;
		String t = "";
		if (title == 42 || title == 41) {
			t = Config.moregamestr;
		} else {
			t = App.dictionary(title);
		}
		swTitle = new SpecialWord(t, 0);
	}

	/**
	 * Steps an option by add and wraps it within option_range, so with a range of 2, 1 + 1 wraps
	 * to 0 and 0 - 1 to 1; then renders '< label >' from dictionary entry menuOptionText[index]
	 * plus the value.
	 */
	static void setOptionValue(int index, int add) {
		int val = (menuOptions[index] + add);
		int max = option_range[index];

		// Cycle left & right.
		if (val < 0) {
			val = max - 1;
		}
		if (val >= max) {
			val = 0;
		}

		menuOptions[index] = val;
		String str = "< " + App.dictionary(val + menuOptionText[index]) + " >";
		menuOptionString[index] = fontButton.getFromString(str);
	}

	/**
	 * Back button: bottom left on touch builds and bottom right with keys, mirroring
	 * setLeftButton.
	 */
	public static void setRightButton(int sprite, int r) {
		short size = Gfx.size_data[1];
		Button.SetDefaultStyle(0, 2, 0);

		if (Config.USE_POINTER) {
			new Button(-1, sprite, r, size, canvas_height - size, 32);
		} else {
			new Button(-1, sprite, r, canvas_width - size, canvas_height	- size, 40);
		}
	}

	/**
	 * Records the back softkey and, on touch builds, turns on its drawn caption.
	 */
	public static void setRightKey(int xr, int xrt) {
		if (Config.USE_POINTER) {
			butRight = true;
		}
		softkeyBack = xr;
		targetBack = xrt;
	}

	/**
	 * Adds the trimmed text between p_pos and dest as a new line of the split
	 * vector.
	 * 
	 * @param text
	 *            Text to copy from.
	 * @param p_pos
	 *            Char position to substring from.
	 * @param dest
	 *            End position of the text to copy.
	 */
	private static void textAddLine(String text, int p_pos, int dest) {
		String line = BoxFont.substring(text, p_pos, dest);
		// Adds to splitVector in font splitFont, both set by the running textSplitLines call,
		// after trimming whitespace from both ends.
		splitVector.addElement(Gfx.hfont[splitFont].getFromString(line
				.trim()));

		lineCount++;
	}

	/**
	 * Helper function - returns the width of part of a string in a font.
	 * 
	 * @param f
	 *            Font index.
	 * @param text
	 *            String to measure.
	 * @param start
	 *            Character position within the string to start.
	 * @param dst
	 *            End position of the part to measure.
	 * @return Width of substring in pixels.
	 */
	public static int textGetStringWidth(int f, String text, int start, int dst) {
		return Gfx.hfont[f].stringWidth(BoxFont.substring(text, start, dst));
	}

	/**
	 * Shared by textSplitLines and textAddLine, so one split must finish before another starts.
	 */
	static Vector_ByteArray splitVector;
	static int splitFont;
	/**
	 * Word-wraps text into lines no wider than maxWidth in font fnt, adding each to vector and
	 * counting them in lineCount. Spaces separate words, and control characters and '|' force a
	 * break. At each break point the line so far is measured; while it is too wide it is cut at
	 * the last word end, or at the break point when a single word is too wide.
	 */
	public static void textSplitLines(String text, int maxWidth, Vector_ByteArray vector, int fnt) {
		splitVector = vector;
		splitFont = fnt;
		lineCount = 0;
		int line_length = maxWidth;
		int breakNow = 0;

		int cw = 0;
		int lp = 0; // Where the current line starts in the text.
		int wp = 0; // Marker for where the last word ended in the text.
		int tp = 0; // Marker for what position we're reading from in the text.

		while ((tp < text.length())) {
			char ch = text.charAt(tp);

			// Any character at or below a space may end a word, and characters below a space or
			// '|' force a break.
			if ((ch <= ' ') || (ch == '|')) {
				if ((ch < ' ') || (ch == '|')) {
					breakNow = 1;
				} else {
					// Skip spaces at the start of a line.
					if (tp == lp) {
						tp++;
						wp = tp;
						lp = tp;
						continue;
					}
				}

				int finrd = tp;

				cw = textGetStringWidth(fnt, text, lp, finrd);
				// While the line is too wide, cut it at the last word mark.
				while (cw > line_length) {
					// If the last word marker was the last line marker
					// (i.e. this is a single word is too long) then cut
					// the word where it stands.
					if (lp == wp) {
						wp = finrd;
					}

					// Cut strings & print.
					textAddLine(text, lp, wp);

					// Spaces after the cut are skipped so the next line starts on a word.
					while (wp < text.length() && text.charAt(wp) == ' ') {
						wp++;
					}

					// Skip a line break character.
					if (wp < text.length() && text.charAt(wp) < ' ') {
						lp = wp + 1;
					} else {
						lp = wp;
					}

					if (finrd < lp) {
						finrd = lp;
					}

					if (finrd > lp) {
						cw = textGetStringWidth(fnt, text, lp, finrd);
					} else {
						cw = 0;
					}

					if (cw == 0) {
						breakNow = 0;
					}

					wp = finrd;
				}

				// On a forced break the line up to the break character is added and the next line
				// starts after it.
				if (breakNow != 0) {
					textAddLine(text, lp, finrd);
					lp = finrd + 1;
					breakNow = 0;
					wp = finrd + 1;
					tp = finrd;
				} else {
					// Mark the end of the last full word.
					wp = tp;
					tp = finrd;
				}
			} // End for SPACE and line breaks.

			tp++;

		} // End for character 'while' loop.

		// Adds the text left after the loop, first cutting once at the last word end if it is too
		// wide. With room for only 'ab', the text 'ab cd' fits at the space, is too wide at the
		// end, so 'ab' is added and then 'cd'.
		if (tp > text.length()) tp = text.length();
		if (tp > lp) {
			cw = textGetStringWidth(fnt, text, lp, tp);
			if ((cw > line_length) && (lp < wp)) {
				textAddLine(text, lp, wp);
				lp = wp + 1;
			}

			if (lp < tp) {
				textAddLine(text, lp, tp);
			}
		}
	}
}
