/*
 * Runs the game's front-end menus, popups and versus intro through shared static state.
 * menuSetState takes an id: values up to LAST_MNU_ID name screens, which are queued after
 * menu_preload requests their graphics, while larger values are actions that menuChangeState
 * carries out at once. menuUpdate is called once per update and steps menuFadeState from OUT (load
 * graphics) to BLANK (menuChangeState builds the new screen's buttons, text and background) to IN,
 * IN2 and NONE; only in NONE does it run the screen's own update and dispatch button actions. Draw
 * paints in a fixed order: background, title bar, screen content, scrolling text, buttons, popup,
 * then the fade shade. textSplitLines wraps dictionary strings into font lines for the text
 * screens, popups and credits.
 */
package c2ma.android.txtfighter.wvga;

import javax.microedition.lcdui.Graphics;

public class Menus extends Globals
{
    /**
     * menuUpdate moves one step per call through OUT, BLANK, IN and IN2 back to NONE; Draw clears
     * to black on BLANK and lays a translucent shade on OUT, IN and IN2, with IN the darkest and
     * IN2 the lightest.
     */
    static final int MENUFADE_NONE=0,MENUFADE_OUT=1,MENUFADE_BLANK=2,MENUFADE_IN=3,MENUFADE_IN2=4;
    /**
     * Passed to Init to say how the menus were entered; Init forces MENUSTATE_INITIALISE on its
     * first call whatever value is passed.
     */
    static final int MENUSTATE_INITIALISE=0,MENUSTATE_LOADING=1,MENUSTATE_APPEAR=2,MENUSTATE_DISAPPEAR=3;
    /**
     * Selects the branch of DrawMenuBackGround; stored in menu_BG by SetBackGround, which the
     * screen cases of menuChangeState call.
     */
    private static final int BG_LOGOS=0,BG_SELECT=1,BG_OPTION=2,BG_RANKING=3,BG_STORY=4,BG_BOOKPAGE=5,BG_NONE=6;
    /**
     * Chosen by callers of setMenuText; a style only decides which ITEMFLAG bits the first wrapped
     * line and the following lines get.
     */
    static final int STYLE_TITLE=0,STYLE_ABOUT=1,STYLE_HELP=2,STYLE_HELP_TITLE=3;
    /**
     * menuState values; MENUSTATE_NORMAL shares the value 0 with MENUSTATE_INITIALISE.
     * MENUSTATE_GAME_POPUP marks menus opened from inside a match: MNU_MAIN is redirected to the
     * pause menu, menu_preload keeps the current request list for MNU_MAIN, and menuChangeState
     * leaves the music alone.
     */
    static final int MENUSTATE_NORMAL=0, MENUSTATE_STANDARD=1, MENUSTATE_GAME_POPUP=3;
    static final int ARROW_UP=0,ARROW_DOWN=1,ARROW_LEFT=2,ARROW_RIGHT=3,ARROW_HILITE=4;
    /**
     * Flag bits OR-ed into each vTarget entry above its pixel offset; DrawTextScreen takes the
     * offset from the low 20 bits (mask 0xFFFFF), uses font 0 instead of font 2 for LARGEFONT and
     * the centred draw for CENTERED.
     */
    static final int ITEMFLAG_LARGEFONT=0x1000000, ITEMFLAG_CENTERED=0x2000000;
    static final int KEYREPEAT_DELAY=200, KEYREPEAT_INITIAL=500;
    /**
     * Length of the remember array that Init allocates on its first call.
     */
    static final int REMEMBER_THESE=12;
    static final int TOUCH_BUTTON_LEFT=101, TOUCH_BUTTON_RIGHT=102;
    /**
     * Milliseconds for each half of a character-select change: at this time the shown character
     * and texts switch, and at twice this time the change ends.
     */
    private static final int SELECT_CHANGE_TIME=200;
    /**
     * Limits for helpAlpha, the scroll bar's alpha: it rises by 0x20 per update while content
     * moves, capped at haMax, and falls by haStep, never below haMin, while it is still.
     */
    private static final int haMax=240, haMin=96, haStep=16;

    /**
     * bInitFirstTime makes Init allocate the option arrays and copy the sound flags only on its
     * first call.
     */
    static boolean bInitFirstTime=true, bAskSound=true, bLastPointerDown=false;
    /**
     * Vertical band for the stats and ranking rows, set by CalculateTopBottom and overwritten by
     * DrawGameRanking, whose band starts at mid-screen.
     */
    public static int gTopPos,gBottomPos;
    public static int gLastHighScore=-1;

    /**
     * True while a popup is shown; Draw then paints it after the buttons, and ClearPopup resets it
     * together with the overlay buttons.
     */
    public static boolean popupActive;

    /**
     * menuCurrent is the screen being shown (-1 right after Init), menuNext the screen waiting for
     * the BLANK fade step, menuFadeState the current fade step.
     */
    static int menuState, menuNext, menuCurrent, menuFadeState;
    /**
     * menuOptions holds one value per OPTION_ index, kept inside option_range by setOptionValue;
     * menuOptionText gives the dictionary base id for each option's value labels and
     * menuOptionString the rendered label.
     */
    static int menuSelect, menuOptions[], menuOptionText[];
    static byte menuOptionString[][];
    static int menuTop;
    /**
     * Number of graphics requested by the last menu_preload; Draw shows image 2 during the
     * fade-out only when this is above one.
     */
    static int menuFadeLoadCount;
    static int[] remember;
    static int selectCount, selectTarget;

    /**
     * Per-screen flags, all reset by menuClear; bTextScreen is set by setMenuText and makes Draw
     * paint, and menuUpdate scroll, the text screen.
     */
    static boolean bScrollingScreen,bShowLogo,bShowTitle,bTextScreen,b2Column,bTextAtBottom;
    static boolean bNeedsSizing,bWantedMode;
    static boolean butLeft,butRight;
    /**
     * Softkey dictionary ids and their targets, set by setLeftKey and setRightKey and reset to 0
     * by menuClear.
     */
    static int softkeyFwd,softkeyBack;
    static int targetFwd,targetBack;
    static byte txt_title[];
    static SpecialWord swTitle;
    /**
     * vMenuText holds the wrapped lines of the current text screen (or the credits) and vTarget
     * one int per line: its y offset from the text top plus ITEMFLAG bits.
     */
    static Vector_ByteArray vMenuText;
    static Vector_Int vTarget;
    static Vector_IntArray vMenuPos;
    static BoxFont fontTitle,fontText,fontButton,fontButtonSelect;
    /**
     * menu_Col is an opaque 0xffRRGGBB fill colour, menu_Bar the title bar image index (0 means no
     * title bar), and lineCount the number of lines produced by the last textSplitLines call.
     */
    static int menu_BG,menu_Bar,menu_Col,lineCount,numMenuLines,menuGfx;
    /**
     * Copies of the App canvas sizes made by menu_setSizes; canvas_size is the height on landscape
     * builds and the width otherwise.
     */
    static int canvas_width,canvas_height,canvas_midx,canvas_midy,canvas_size,numTextLines;
    static int editboxH;
    /**
     * textYpos is the height laid out so far by setMenuText and so the y of the next line;
     * yTextStart and yTextLen are the visible window set by InitMenuText, and textShow the number
     * of lines it holds.
     */
    static int textYpos, textTop, textHgt, yTextStart, yTextLen, textWidth, textShow;
    /**
     * Column x positions of the stats table, set by DrawGameStats and read by DrawStat.
     */
    public static int x1,x2,x3,x4;

    /**
     * Font and vector of the running textSplitLines call, kept here so textAddLine can append
     * without parameters.
     */
    static int splitFont;
    static Vector_ByteArray splitVector;

    /**
     * Main-menu buttons that each carry several icons and actions; menuClear destroys them.
     */
    static MultiButton socialButton,toolsButton;

    /**
     * Either the main-menu buttons slid in by AnimateMainMenu or the four difficulty buttons whose
     * positions DrawDiffStars reads, depending on the screen.
     */
    private static Button animButton[];
    public static boolean vsLoaded;
    private static boolean vsShowVS;
    /**
     * vsSlide runs from 1024, halves fully apart, down to 0, halves together; vsTop and vsBottom
     * are the image indices chosen by VS_Load.
     */
    private static int vsSize,vsSlide,vsTwist,vsTop,vsBottom;

    static boolean bMenuScrolls,bTextScrolls,bYesNoOnly,bInGame;
    private static int blinkCount, blink;
    /**
     * sel_Char is the character shown, sel_NextChar the one the buttons select, sel_changeTimer
     * the ms since a change began (0 when idle) and sel_changeDist its 0..256 slide amount.
     */
    private static int sel_Char,sel_NextChar,sel_changeTimer,sel_changeDist;
    private static int sel_barX,sel_barY,sel_charX,sel_charY;
    private static int sel_nameX,sel_nameY,sel_statX,sel_statY,sel_statH;
    /**
     * Start and end colour components of the running character-select colour blend.
     */
    private static int sel_r1,sel_g1,sel_b1,sel_r2,sel_g2,sel_b2;
    /**
     * flameAnim is the flame frame drawn by DrawMainMenu, flameCount the counter that steps it and
     * numFlames the element count of image 43.
     */
    private static int flameAnim,flameCount,numFlames;
    private static boolean helpDrag;
    /**
     * helpPos is the text scroll offset in pixels, helpSpd its velocity per update, helpAlpha the
     * scroll bar alpha; helpDrag is true while a touch that began on the text is held.
     */
    private static int helpPos,helpSpd,helpAlpha;
    /**
     * Main-menu layout from InitMainMenu: grp* for image 41, tfl* for image 39 or 36, spn* for
     * image 40 or 37, and mmbX the resting x of the sliding buttons.
     */
    private static int grpW,grpH,grpX,grpY,mmbX,mmbY,tflW,tflH,tflX,tflY,spnW,spnX,spnY;
    /**
     * menuAnimTime counts the main-menu intro down from 1000 ms; stbX is the resting x of both
     * multi buttons, creditsY the y of the first credits line, storyGfx and beltGfx image indices
     * chosen when those screens are entered.
     */
    private static int menuAnimTime,stbX,creditsY,storyGfx,beltGfx;
    private static boolean creditsDone;
    /**
     * Achievement grid scroll: achX is the offset, achMax its limit, achWid and achHgt one column
     * step and one row step, achSX the velocity per update and achDrawX/achDrawY the grid origin.
     */
    private static int achX,achMax,achWid,achHgt,achSX,achDrawX,achDrawY;
    private static boolean achDrag=false;

    /**
     * puTitle, puTutorial and puStory choose how DrawPopup and DrawPopupBox lay out the popup;
     * ClearPopupText resets all three.
     */
    private static boolean puTitle,puTutorial,puStory;
    private static int puAlign, puFont, popupW, popupH, popupCol;
    private static int popupLineCount;
    /**
     * popupText holds popupLineCount wrapped lines rendered in font 0, with popupFont kept
     * alongside it.
     */
    private static byte popupTitle[];
    private static Vector_ByteArray popupText;
    private static Vector_Int popupFont;

    /**
     * Stars earned on each of the four difficulties, 0 to 3, filled in by menuChangeState for
     * MNU_DIFFICULTY.
     */
    private static int difStars[] = { 0,0,0,0 };

    static short menuPermGFX[] =
        {
        12, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
        25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 2
        };

    static short menuGFX[] = { 45, 44, 59, 60 };

    /**
     * menu_preload requests menuGFX_Main for the main menu on 24-bit builds and menuGFX_Main8
     * otherwise.
     */
    static short menuGFX_Main[] = { 39, 40, 41, 42, 43 };

    static short menuGFX_Main8[] = { 36, 37, 38, 41, 42, 43 };

    static short menuGFX_CharSelect[] =
        {
        61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73,
        74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86
        };

    /**
     * Requested by menu_preload for MNU_MINIGAMES; images 57 and 58 are also the images of the two
     * mini-game buttons.
     */
    static short menuGFX_MiniGames[] = { 57, 58 };

    /**
     * Per-character tables indexed by character 0 to 6: button image when unlocked, button image
     * when locked, portrait image, and the power and speed pip counts out of five drawn by
     * DrawCharSelect.
     */
    private static final int selectIcon[] = { 61, 62, 63, 64, 65, 66, 67 };
    private static final int lockIcon[] = { 0, 68, 69, 0, 70, 71, 72 };
    private static final int selectImage[] = { 73, 74, 75, 76, 77, 78, 79 };
    private static final int selectPower[] = { 5, 4, 3, 2, 3, 3, 5 };
    private static final int selectSpeed[] = { 2, 3, 4, 5, 4, 3, 5 };

    /**
     * Three colour components per character; entry n starts at n*3 and is packed as 0xffRRGGBB by
     * SetSelectChar and blended by UpdateCharSelect.
     */
    private static final int selectColours[] = {
        168,121,255,
         41,146,253,
        240,212, 56,
        132,229,246,
        255,133,184,
         67,200, 60,
        118,118,118,
        };

    // Six gradient components per entry
    private static final int storyColours[] = {
        217, 57,201,255,162, 66,
          0,138,255,  0, 39, 95,
        255,220,  0,188,128,  0,
        255,187,127,131,251,255,
        255,165,112,255, 38, 96,
         57,251,238,  0,114,  0,
        158,215,255, 22, 89,160,
        255, 71,220,255,233,166,
        255, 79, 14,239,199,  0,
        238,144,255,178,  0, 58,
        255, 86,249,255,235,102,
          0, 87,178,149, 41,204,
         27, 14,  0,208,107,  0,
          0,  0,  0, 71, 71, 71,
    };

    /**
     * Rendered strings for DrawCharSelect: 0 the heading, 1 the name, 2 and 3 the labels of the
     * two pip rows, 4 and 5 the texts of the two lock rows; filled by InitCharSelect and
     * SetSelectChar.
     */
    private static byte[][] sel_text = new byte[6][];

    /**
     * Read by VS_Draw_5x5 as a 6-by-6 grid in row order; -1 leaves that cell empty and any other
     * value is the image element drawn in the cell.
     */
    private static int[] vsmap_plyr = { -1,-1,-1,-1,-1,-1, 0, 1, 2, 3, 4,-1, 5, 6, 7, 8,-1,-1,10,11,12,-1,
            -1,-1,13,14,-1,-1,-1,-1, 9,-1,-1,-1,-1,-1 };
    private static int[] vsmap_oppo = { -1,-1,-1,-1,-1, 5,-1,-1,-1,-1, 0, 1,-1,-1,-1, 2, 3, 4,-1,-1, 6, 7,
             8, 9,-1,10,11,12,13,14,-1,-1,-1,-1,-1,-1 };

    /**
     * Number of values each option can take; setOptionValue wraps a value into 0..range-1.
     */
    public static byte option_range[] = { 2,2,2,2,7,7,10,2,2,2,2,2,2,2 };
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
     * Ids above LAST_MNU_ID are actions: menuSetState hands them straight to menuChangeState, so
     * they run at once, with no fade and without clearing the current screen.
     */
    static final byte ACTION_LOAD_LANGUAGE = 50;

    static final byte ACTION_START_INSTANT = 51;
    static final byte ACTION_CONTINUE = 63;
    static final byte ACTION_RESET_GAME = 59;
    static final byte ACTION_EXIT_GAME = 60;
    static final byte ACTION_LAUNCH_URL = 61;
    static final byte ACTION_QUIT_MENU = 62;
    static final byte ACTION_SAVE_QUIT = 67;
    static final byte ACTION_START_SOUND_ON = 65;
    static final byte ACTION_START_SOUND_OFF = 66;

    static final byte ACTION_DIFFICULTY_EASY = 52;
    static final byte ACTION_DIFFICULTY_MEDIUM = 53;
    static final byte ACTION_DIFFICULTY_HARD = 54;
    static final byte ACTION_DIFFICULTY_EXPERT = 55;

    static final byte ACTION_START_MINI_1 = 56;
    static final byte ACTION_START_MINI_2 = 57;

    static final byte ACTION_QA_TESTANIM = 70;

    static final byte ACTION_LAUNCH_FACEBOOK = 71;
    static final byte ACTION_LAUNCH_TWITTER = 72;

    static final byte ACTION_START_GAME = 100;
    static final byte ACTION_START_QUICKGAME = 101;
    static final byte ACTION_STATUE_BASH = 103;
    static final byte ACTION_STANDARD_GAME = 104;
    static final byte ACTION_SELECT_PLAYER = 105;
    static final byte ACTION_PROGRESS_STORY = 109;
    static final byte ACTION_CAREER_CONTINUE = 106;
    static final byte ACTION_CAREER_END = 107;
    static final byte ACTION_RANDOM_ACHIEVEMENT = 110;

    static final byte ACTION_RESUME_GAME = 80;
    static final byte ACTION_LEAVE_GAME = 81;
    static final byte ACTION_RESTART_GAME = 82;

    static final byte ACTION_DUMMY_DISTANCE = 102;

    static final byte ACTION_CLEAR_POPUP = 127;

    /**
     * Ids from FIRST_POPUP_ID open a popup over the current screen through InitPopup.
     */
    static final byte FIRST_POPUP_ID = 120;
    static final byte POPUP_CONFIRM_EXIT = 120;
    static final byte POPUP_BUY_FULL = 121;
    static final byte POPUP_DEMO_EXIT = 122;
    static final byte POPUP_BUY_MORE = 123;
    static final byte POPUP_RESET_GAME = 124;

    static final byte POS_BOTTOMLEFT = -1;
    static final byte POS_BOTTOMRIGHT = 101;

    /**
     * Highest screen id; menuSetState and menuChangeState treat any id up to it as a screen to
     * fade to and clear for.
     */
    static final byte LAST_MNU_ID = 49;

    static final byte MNU_OPT_TEXT = -2;
    static final byte MNU_NONE = 0;
    static final byte MNU_MAIN = 1;
    static final byte MNU_PLAY = 2;
    static final byte MNU_CHARACTER = 3;
    static final byte MNU_DIFFICULTY = 4;
    static final byte MNU_MINIGAMES = 5;
    static final byte MNU_CHOOSE_ALL = 6;
    static final byte MNU_RANKING_SCORES = 7;
    static final byte MNU_GAME_OPTIONS = 10;

    static final byte MNU_OPTIONS = 9;
    static final byte MNU_GAME_PAUSE = 8;

    static final byte MNU_STORY_ENDSCREEN = 35;
    static final byte MNU_STORY_SCREEN = 34;
    static final byte MNU_FADE_TO_GAME = 32;

    static final byte MNU_GAME_STATS = 33;
    static final byte MNU_DEMO_EXIT = 17;

    static final byte MNU_SOUND_SELECT = 15;
    static final byte MNU_LANGUAGE = 21;

    static final byte MNU_HELP = 11;
    static final byte MNU_RANKING_ACHIEVES = 23;
    static final byte MNU_CAREER_RETRY = 29;
    static final byte MNU_ACHIEVEMENT = 28;
    static final byte MNU_HELP_0 = 24;
    static final byte MNU_HELP_1 = 25;
    static final byte MNU_HELP_2 = 26;
    static final byte MNU_HELP_3 = 27;
    static final byte MNU_ABOUT = 12;
    static final byte MNU_QA_TEST = 31;
    static final byte MNU_DEBUG = 30;

    /**
     * Softkey labels rendered in fontButton by menuChangeState on pointer builds, only when
     * butLeft or butRight is set.
     */
    static byte[] butStr1, butStr2;

    Menus()
        {
        }


    /**
     * Per-update main-menu animation, called by menuUpdate before button handling. While
     * menuAnimTime counts down from the 1000 set by InitMainMenu the buttons slide in; the flame
     * and blink counters run on every call.
     */
    public static void AnimateMainMenu()
        {
        // The step that brings menuAnimTime to 0 still repositions the buttons, and getOffset
        // gives 0 for every index at that time, so each button lands exactly on its resting x and
        // is not moved again.
        if(menuAnimTime>0)
            {
            menuAnimTime-=gCurFrameTime;
            if(menuAnimTime<=0)
                {
                menuAnimTime=0;
                // App.randomInt(8) picks the greeting: a value of 7, or any value when extra
                // voices are off, plays announcer voice 0; otherwise the value chooses the
                // character for voice clip 48.
                int i=App.randomInt(8);
                if(i==7 || !Config.USE_EXTRA_VOICES)
                    Snd.AnncVoice(0); else Snd.PlayerVoice(i, 48);
                }
            // Each sliding button sits getOffset(i) pixels right of mmbX; the offset shrinks to 0
            // with a 32 ms stagger per index.
            for(int i=0; i<animButton.length; i++) {
                if(animButton[i]!=null) {
                    animButton[i].SetXpos(mmbX+getOffset(i));
                }
            }
            // The multi buttons slide in from the left, using offset indices 6 and 7 so they
            // finish after the others.
            socialButton.SetXpos(stbX-getOffset(6));
            toolsButton.SetXpos(stbX-getOffset(7));
            }

        // flameCount grows by numFlames per call and the frame steps once it passes 20, so images
        // with more frames animate faster: with 4 frames the frame changes every 6 calls.
        flameCount+=numFlames;
        if(flameCount>20)
            {
            flameCount=0;
            flameAnim++;
            if(flameAnim>=numFlames)
                flameAnim=0;
            }

        // Every 100 ms blink gets a new App.randomInt(32) value; DrawMainMenu draws it only when
        // it is below image 42's element count, so other values show nothing.
        blinkCount-=gCurFrameTime;
        if(blinkCount<0)
            {
            blinkCount=100;
            blink=App.randomInt(32);
            }
        }


    /**
     * Content band for the stats screen: the top sits below the title bar image, two size_data[1]
     * gaps and one frame tile; the bottom sits one frame tile and one gap above the screen bottom.
     */
    public static void CalculateTopBottom() {
        gTopPos=Gfx.image[menu_Bar].getHeight()+2*Gfx.size_data[1]+Gfx.image[35].getHeight();
        gBottomPos=App.canvas_height-Gfx.size_data[1]-Gfx.image[35].getHeight();
    }


    /**
     * Hides the popup and removes its overlay buttons; menuClear calls this on every screen
     * change.
     */
    public static void ClearPopup()
        {
        popupActive=false;
        Button.ClearOverlayButtons();
        }


    /**
     * Creates the popup vectors on first use and empties them afterwards, resetting the line count
     * and all three layout flags; each popup init method calls this before filling.
     */
    private static void ClearPopupText()
        {
        if(popupText==null)
            {
            popupText=new Vector_ByteArray();
            popupFont=new Vector_Int();
            }
        else
            {
            popupText.removeAllElements();
            popupFont.removeAllElements();
            }
        popupLineCount=0;
        puTitle=false; puTutorial=false; puStory=false;
        }


    /**
     * Renders one frame of the menus. Content is painted over the background, buttons over
     * content, the popup over the buttons and the fade shade last, so it darkens everything
     * beneath it.
     */
    public static void Draw(Graphics g)
        {
        // On the blank step the screen is only cleared, because menuChangeState has not yet built
        // the queued screen.
        if(menuFadeState==MENUFADE_BLANK)
            {
            App.debug("Draw: MENUFADE_BLANK");
            Gfx.ClearScr(g,0);
            return;
            }

        DrawMenuBackGround(g);
        if(bShowTitle)
            DrawTitle(g);

        // Screens without a case here show only their background, title, text and buttons.
        switch(menuCurrent)
            {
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
                Gfx.DrawAchievement(g,achieveTxt1,achieveTxt2,achieveStars,canvas_midx,canvas_height/5,255);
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

        if(bTextScreen) DrawTextScreen(g);
        Button.DrawAllButtons(g);
        if(popupActive)
            DrawPopup(g);

        // The fade-out darkens the old screen; the two fade-in steps lay a darker, then a lighter
        // shade over the new one.
        switch(menuFadeState)
            {
            case MENUFADE_OUT:
                Gfx.ShadeScreen(g,0x80000000);
                // Image 2 is drawn at the centre during the fade-out only when more than one
                // graphic was requested and image 2 itself is loaded.
                if(menuFadeLoadCount>1 && Gfx.IsLoaded(2))
                    Gfx.image[2].draw(g,App.canvas_midx,App.canvas_midy,3);
                break;

            case MENUFADE_IN:
                Gfx.ShadeScreen(g,0xAA000000);
                break;

            case MENUFADE_IN2:
                Gfx.ShadeScreen(g,0x55000000);
                break;
            }
        }


    /**
     * Draws the character-select details. sel_changeDist (0..256, from UpdateCharSelect) becomes
     * shift, a slide of up to half the screen: on landscape the stat panels move down, on portrait
     * left, while the name image moves up and the portrait right.
     */
    public static void DrawCharSelect(Graphics g)
        {
        int shift=0, sel_pixW, sel_pixH;

        if(Config.IS_LANDSCAPE)
            {
            // E.g. canvas_midy 240 and sel_changeDist 128 give a shift of 120.
            if(sel_changeDist>0) shift=(sel_changeDist*canvas_midy>>8); // 128 = 50%
            sel_pixH=shift;
            sel_pixW=0;
            }
        else
            {
            if(sel_changeDist>0) shift=(sel_changeDist*canvas_midx>>8); // 128 = 50%
            sel_pixH=0;
            sel_pixW=shift;
            }

        // The heading is drawn half the bar height in from the bar image's left and top edges.
        int barHalf=Gfx.image[28].getHeight()>>1;
        Gfx.image[28].draw(g,sel_barX,sel_barY,0);
        Gfx.hfont[0].drawString(g,sel_text[0],sel_barX+barHalf,sel_barY+barHalf+2,2,false);

        int stpY=sel_statY;
        int halfH=Gfx.image[29].getHeight()>>1;
        int fontH=(Gfx.hfont[0].getHeight()>>1)-2;
        int statW=Gfx.image[32].getWidth();
        int scrW=Gfx.image[29].getWidth();

        // Four stat panels stacked sel_statH apart: rows 0 and 1 show a label and five pips, rows
        // 2 and 3 a lock icon and a text.
        for(int i=0; i<4; i++)
            {
            Gfx.image[29].draw(g,sel_statX-sel_pixW,stpY+sel_pixH,0);

            int t=halfH/2;
            // barX is the first pip's x inside the panel: six pip widths in from the panel's right
            // edge plus half a pip.
            int barX=scrW-statW*6+(statW>>1);

            if(i>=2)
                {
                int lockW=Gfx.image[30].getWidth();
                int gfx=30;
                // Image 31 replaces the lock image 30 when GetPlayerSpecialLocked says special i-1
                // is open, so rows 2 and 3 check specials 1 and 2.
                if(!GetPlayerSpecialLocked(sel_Char,i-1)) gfx=31;
                Gfx.image[gfx].draw(g,sel_statX+(t>>1)-sel_pixW,stpY+halfH+sel_pixH,2);
                t+=lockW;
                Gfx.hfont[0].drawString(g,sel_text[i+2],sel_statX+t-sel_pixW,stpY+halfH+sel_pixH-fontH,0,false);
                }

            if(i<2)
                {
                // Labels wrap within the room left before the pips, barX-t less a quarter pip
                // width.
                Gfx.DrawWrappedString(g,0,sel_text[i+2],sel_statX+t-sel_pixW,stpY+halfH+sel_pixH-fontH,barX-t-(statW>>2),0,true);
                // Row 0 reads the power table and row 1 the speed table; the first num pips use
                // image 32 and the rest image 33.
                int num = i==0 ? selectPower[sel_Char] : selectSpeed[sel_Char];

                for(int j=0; j<5; j++)
                    Gfx.image[j<num ? 32 : 33].draw(g,sel_statX+barX-sel_pixW+statW*j,stpY+halfH+sel_pixH-1,3);
                }

            stpY+=sel_statH;
            }

        // The name image is sel_Char+80, the same index LoadCharacterSelect requests for unlocked
        // characters.
        Gfx.image[sel_Char+80].draw(g,sel_nameX,sel_nameY-shift,0,3);
        Gfx.image[selectImage[sel_Char]].draw(g,sel_charX+shift,sel_charY,0,1);
        }


    /**
     * Draws the scrolling credits: vMenuText lines are spaced 1.5 font heights apart from
     * creditsY, which menuUpdate lowers by one per update, and only lines overlapping the screen
     * are drawn.
     */
    private static void DrawCreditsScreen(Graphics g)
    {
        if(Gfx.IsLoaded(116))
            Gfx.image[116].draw(g, canvas_width, 0, 8);
        if(Gfx.IsLoaded(117))
            Gfx.image[117].draw(g, canvas_width, 0, 8);

        int y=creditsY;
        int x=canvas_width>>2;
        BoxFont h=Gfx.hfont[0];
        int step=h.getHeight()*3/2;

        for(int i=0; i<vMenuText.size(); i++)
            {
            if(y> -step && y<canvas_height)
               h.drawTextLine(g, vMenuText.elementAt(i), x, y, 1, null, 0, 0);
            y+=step;
            }

        // Image 118 is drawn while the end of the text is still below the top of the screen.
        if(Gfx.IsLoaded(118) && y>0)
            Gfx.image[118].draw(g, canvas_width, 0, 8);

        // Once even the last line is a full step above the top, creditsDone lets menuUpdate return
        // to the main menu.
        if(y<-step) creditsDone=true;
    }

    /**
     * Draws three stars beside each difficulty button, filled up to difStars for that difficulty;
     * game type 0 draws none, matching menuChangeState, which counts stars only for types 1 and 2.
     */
    public static void DrawDiffStars(Graphics g)
        {
        if(gGameType!=0)
           {
           int halfH=Gfx.size_data[3]>>1;
           int gap=Gfx.image[14].getWidth()*4/3;

           for(int loop=0; loop<4; loop++)
              {
              // Relies on animButton holding the four difficulty buttons made for MNU_DIFFICULTY;
              // stars sit half a button height below each button's y, spaced 4/3 star widths
              // around the centre.
              int starY = animButton[loop].GetYpos()+halfH;
              for(int i=0; i<3; i++)
                  {
                  int gfx = i<difStars[loop] ? 15 : 14;
                  Gfx.image[gfx].draw(g,canvas_midx+(i-1)*gap,starY,1);
                  }
              }
           }
        }

    /**
     * Draws a border of image 35 tiles around the whole screen; elements 0, 2, 4 and 6 are the
     * corners clockwise from top-left, 1 and 5 the top and bottom edges, 3 and 7 the right and
     * left edges.
     */
    public static void DrawFrame(Graphics g) {

        BoxImage gfx=Gfx.image[35];
        int sc=gfx.getElementWidth(0);
        int sr=gfx.getElementHeight(0);

        // The clip keeps the repeating edge tiles off the corner squares, so a tile that runs past
        // the last corner is cut at the edge.
        g.setClip(sc,0,canvas_width-(sc<<1),canvas_height);
        for(int i=sc; i<canvas_width-sc; i+=sc) {
            gfx.draw(g,i,0,1,0);
            gfx.draw(g,i,canvas_height-sr,5,0);
        }

        g.setClip(0,sr,canvas_width,canvas_height-(sr<<1));
        for(int i=sr; i<canvas_height-sr; i+=sr) {
            gfx.draw(g,0,i,7,0);
            gfx.draw(g,canvas_width-sc,i,3,0);
        }

        // Corners are drawn last with the clip reset, over the ends of the edge runs.
        g.setClip(0,0,canvas_width,canvas_height);
        gfx.draw(g,0,0,0,0);
        gfx.draw(g,canvas_width-sc,0,2,0);
        gfx.draw(g,0,canvas_height-sr,6,0);
        gfx.draw(g,canvas_width-sc,canvas_height-sr,4,0);
    }


    /**
     * Draws the achievement grid and its scroll bar. Achievements fill three rows per column, so
     * entry i sits in column i/3 and row i%3, shifted left by the scroll offset achX.
     */
    public static void DrawGameAchievements(Graphics g)
        {
        int y,x,z,zX,zY,ww,all,barW;

        Gfx.image[18].getWidth();
        Gfx.image[18].getHeight();

        int tile=(Gfx.image[35].getElementWidth(0)*2)/3;
        // The grid is clipped to inside the frame, two thirds of a frame tile in from each side.
        g.setClip(tile,0,App.canvas_width-(tile<<1),App.canvas_height);

        for(int i=0; i<achieveDisplay.length; i++)
            {
            x=achieveDisplay[i];
            y=i/3;
            z=i%3;
            DrawOneAchievement(g,x,y*achWid-achX,z*achHgt);
            }

        g.setClip(0,0,App.canvas_width,App.canvas_height);

        // Scroll bar:

        all=((achieveDisplay.length+2)/3)*achWid; // total scrolling space
        // The bar is half the screen wide; the thumb start and width are achX and one column
        // scaled from all to barW. E.g. 10 achievements make 4 columns, so with achWid 100 all is
        // 400, and barW 240 with achX 150 gives z 90 and ww 60.
        barW=canvas_width/2;
        z=(achX*barW)/all;      // current start
        ww=(achWid*barW)/all;   // sliding window
        zX=(canvas_width-barW)>>1;
        zY=achDrawY+(achHgt*11/4);

        // The bar alpha follows helpAlpha, so it brightens while the grid moves.
        g.setColor(0xFFFFFF | (helpAlpha<<24));
        g.drawRect(zX-1, zY-1, barW+2, 5);
        g.fillRect(zX+z,zY,ww,3);
        g.setColor(0,0,0);

        Gfx.hfont[2].drawString(g,App.dictionary(298),canvas_midx,canvas_height,33);
        }


    /**
     * Draws the ranking table for the selected difficulty tab: belt images at both sides, a
     * heading, then ten scores in two columns of five (ranks 1-5 left, 6-10 right), rows a sixth
     * of the band apart.
     */
    public static void DrawGameRanking(Graphics g)
            {
            int tile=(canvas_width-canvas_size)>>2;
            Gfx.image[beltGfx].draw(g,tile,canvas_midy,3);
            Gfx.image[beltGfx].draw(g,canvas_width-tile,canvas_midy,3);

            // The band top is set to mid-screen so the rows fill the lower half; the heading sits
            // one row above it.
            gTopPos=canvas_midy;
            gBottomPos=App.canvas_height-Gfx.size_data[1]-Gfx.image[35].getHeight();

            int i=Button.GetSelection();
            int y2=gTopPos;
            int h=(gBottomPos-gTopPos)/6;

            Gfx.hfont[0].drawString(g,App.dictionary(303),canvas_midx,y2-h,33);

            BoxFont f = Gfx.hfont[2];
            int gap = canvas_size/10;

            // rank1 and rank2 are where the rank numbers start, score1 and score2 where the scores
            // are drawn with anchor 8; each pair keeps a tenth of canvas_size from the centre, and
            // score2 mirrors rank1 from the right edge.
            int rank1 = ((canvas_width-canvas_size)>>1)+gap;
            int score1 = canvas_midx-gap;
            int rank2 = canvas_midx+gap;
            int score2 = canvas_width-rank1;

            for(int j=0; j<5; j++)
                {
                f.drawString(g,(j+1)+".",rank1,y2,0);
                f.drawString(g,getRankScore(i,j),score1,y2,8);
                f.drawString(g,(j+6)+".",rank2,y2,0);
                f.drawString(g,getRankScore(i,j+5),score2,y2,8);
                y2+=h;
                }
        }


    /**
     * Draws the end-of-match stats table, one row per stat through DrawStat.
     */
    public static void DrawGameStats(Graphics g)
        {
        int a=0;
        if(Gfx.IsLoaded(35)) a=Gfx.image[35].getElementWidth(0);
        // Columns: x1 text start, x4 the right edge, x2 at 5/8 and x3 at 3/4 of the way between
        // them; e.g. canvas_midx 240 and w 200 give x1 40, x2 290, x3 340 and x4 440.
        int w=Gfx.size_data[0]-a;
        x1=App.canvas_midx-w;
        x4=App.canvas_midx+w;
        x2=x1+((x4-x1)*5/8);
        x3=(x1+x4+x4+x4)/4;

        CalculateTopBottom();
        int y=gTopPos;
        // The band is split into elevenths; the first two rows are each followed by a 1.5-row gap,
        // the rest by single rows.
        int h=(gBottomPos-y)/11;

        y+=h;
        DrawStat(g,y,134,GetScoreTotal(),0);

        y+=(h*3>>1);
        DrawStat(g,y,135,GetScore(),0);

        y+=(h*3>>1);
        DrawStat(g,y,136,wordCount,1000);

        y+=h;
        DrawStat(g,y,137,highestWordChain,10000);

        y+=h;
        // Typos are passed negated, so each one subtracts 999 from the shown product.
        DrawStat(g,y,138,-typos,999);

        y+=h;
        DrawStat(g,y,139,specials,50000);

        y+=h;
        DrawStat(g,y,140,supers,100000);

        y+=h;
        DrawStat(g,y,141,epics,200000);

        y+=h;
        DrawStat(g,y,142,GetTimeBonus(),1999);
        }


    /**
     * Draws the main-menu art. During the intro the graphics colour carries alpha
     * (1000-menuAnimTime)/2 capped at 255: 0 at the start and 255 from menuAnimTime 490 down;
     * setColor(0,0,0) resets it after the background images.
     */
    public static void DrawMainMenu(Graphics g)
        {
        if(menuAnimTime>0)
            {
            int a=1000-menuAnimTime;
            a>>=1;
            if(a>255) a=255;
            g.setColor(a<<24);
            }

        if(Config.IS_24BIT)
            {
            draw(g,40,spnX,spnY,3);
            }
        else
            {
            // On 8-bit builds, when the spine image is narrower than the screen, image 38 tiles
            // fill the margins, stepping outward from both of its edges until the screen sides.
            if(spnW<canvas_width)
                {
                int i=(canvas_width-spnW)>>1;
                int j=Gfx.image[38].getElementWidth(0);
                while(i>=0)
                    {
                    Gfx.image[38].draw(g,i-j,0,0);
                    Gfx.image[38].draw(g,canvas_width-i,0,0);
                    i-=j;
                    }
                }

            draw(g,37,spnX,0,1);
            }

        g.setColor(0,0,0);

        // drop slides the two main images in from opposite sides: j runs 0..500 while menuAnimTime
        // falls from 925 to 425, and App.CalcAnimPos maps that from canvas_size down to 0.
        int drop=0;
        if(menuAnimTime>0)
            {
            int j=925-menuAnimTime;
            if(j<0) j=0;
            if(j>500) j=500;
            drop=App.CalcAnimPos(canvas_size,0,j,500,3);
            }

        draw(g,41,grpX,grpY-drop,0);

        // The blink overlay is drawn only when blink is a valid element index of image 42.
        if(Gfx.IsLoaded(42) && blink<Gfx.image[42].getElementCount())
            Gfx.image[42].draw(g,grpX,grpY-drop-Gfx.size_data[6],blink,0);

        draw(g,Config.IS_24BIT ? 39 : 36,tflX,tflY+drop,0);

        draw(g,43,tflX+Gfx.size_data[4],tflY+drop+Gfx.size_data[5],flameAnim,0);
        }


    /**
     * Paints the background chosen by menu_BG; images that are not loaded yet fall back to
     * Gfx.DrawBackGround.
     */
    private static void DrawMenuBackGround(Graphics g)
        {
        switch(menu_BG)
            {
            case BG_LOGOS: // Logos and other menus that don't have a background
                if(Config.IS_24BIT)
                    {
                    Gfx.DrawBackGround(g);
                    }
                else
                    {
                    g.setColor(1,59,64);
                    g.fillRect(0,0,canvas_width,canvas_height);
                    }
                break;

            case BG_SELECT: // Main character select scene
                if(Gfx.IsLoaded(59))
                    {
                    // Image 60 is centred behind image 59 over a menu_Col fill; when image 59 is
                    // narrower than the screen the side margins are filled black.
                    int h=Gfx.image[59].getHeight();
                    int w=Gfx.image[59].getWidth();
                    int w2=0, hw2;
                    if(Gfx.IsLoaded(60))
                        {
                        Gfx.image[60].getHeight();
                        w2=Gfx.image[60].getWidth();
                        }
                    int hh=(canvas_height-h)>>1;
                    int hw=(canvas_width-w)>>1;
                    hw2=(canvas_width-w2)>>1;

                    g.setColor(menu_Col);
                    g.fillRect(0,0,canvas_width,canvas_height);

                    if(Gfx.IsLoaded(60))
                        Gfx.image[60].draw(g,hw2,hh,0);

                    if(w<canvas_width)
                        {
                        g.setColor(0,0,0);
                        g.fillRect(0,0,hw,canvas_height);
                        g.fillRect(hw+w,0,canvas_width,canvas_height);
                        }

                    Gfx.image[59].draw(g,hw,hh,0);
                    }
                else
                    Gfx.DrawBackGround(g);
                break;

            case BG_BOOKPAGE: // Same logic as complex option box
            case BG_OPTION: // Complex option box uses a repeating frame with one large background image
                if(Gfx.IsLoaded(44))
                    {
                    int w=Gfx.image[44].getWidth();
                    int h=Gfx.image[44].getHeight();
                    // Image 44 tiles the whole screen, then DrawFrame draws the border on top.
                    for(int y=0; y<canvas_height; y+=h)
                        {
                        for(int x=0; x<canvas_width; x+=w)
                            {
                            Gfx.image[44].draw(g,x,y,0);
                            }
                        }
                    }
                else
                    Gfx.DrawBackGround(g);

                DrawFrame(g);
                break;

            case BG_RANKING: // Ranking tables use a frame for the background
                g.setColor(menu_Col);
                g.fillRect(0,0,canvas_width,canvas_height);

                // Image 45 is centred, but one taller than 4/3 of the screen is lifted so only its
                // bottom eighth is off screen: screen 480 and image 800 give centred y -160 but hy
                // -220, so -220 is used.
                if(Gfx.IsLoaded(45))
                    {
                    int h=Gfx.image[45].getHeight();
                    int w=Gfx.image[45].getWidth();
                    int hh=(canvas_height)-h;
                    hh>>=1;
                    int hw=(canvas_width-w)>>1;
                    int hy=canvas_height-(h*7>>3);
                    if(hh>hy) hh=hy;
                    Gfx.image[45].draw(g,hw,hh,0);
                    }
                else
                    Gfx.DrawBackGround(g);

                DrawFrame(g);
                break;

            case BG_STORY: // Stories use the colours of the main character
                {
                // Entries hold six values: character n uses entry n, character 6 uses entry
                // 6+gStoryLevel, and the end screen uses entry 13 (offset 78); the gradient runs
                // from the first three components to the last three.
                int n=gPlayerType1*6;
                if(gPlayerType1==6) n=(gStoryLevel+6)*6;
                if(menuCurrent==MNU_STORY_ENDSCREEN) n=78;

                Gfx.drawColourGradient(g,0,256,storyColours[n],storyColours[n+1],storyColours[n+2],
                        storyColours[n+3],storyColours[n+4],storyColours[n+5]);
                break;
                }

            case BG_NONE:
                break;
            }
        }


    /**
     * Draws three stars left to right, centred on the screen at y, the first n filled (image 15)
     * and the rest empty (image 14).
     */
    public static void DrawMinigameStars(Graphics g, int y, int n, boolean includesZero)
        {
        int w=Gfx.image[14].getWidth();
        int x = App.canvas_midx-(w*3)/2;

        for(int i=0; i<3; i++)
            {
            int gfx = i<n ? 15 : 14;
            Gfx.image[gfx].draw(g,x,y,0);
            x+=w;
            }
        }


    /**
     * Draws achievement i at x,y relative to achDrawX/achDrawY, skipping it when wholly off
     * screen. achieveText holds four ints per achievement: text ids at 0 and 1, star count at 3;
     * achievements not yet earned are drawn at alpha 0x50.
     */
    public static void DrawOneAchievement(Graphics g, int i, int x, int y)
        {
        int g1,g2,q,alpha;

        if((x+(achWid*3>>1))<0 || x>canvas_width) return;

        g1=achieveText[i*4+0];
        g2=achieveText[i*4+1];
        q=achieveText[i*4+3];

        alpha=gAchieved[i] ? 0xFF : 0x50;

        Gfx.DrawAchievement(g,g1,g2,q,achDrawX+x,achDrawY+y,alpha);
        }


    /**
     * Draws the active popup: dim layer (not for story popups), box, optional title followed by a
     * blank line, the wrapped lines, the tutorial image and finally the popup's overlay buttons.
     */
    public static void DrawPopup(Graphics g)
        {
        int x,y,hh;

        if(!puStory) Gfx.ShadeScreen(g,0x60000000);

        DrawPopupBox(g,popupW,popupH,0xE843533D);

        // Now draw the text
        hh=Gfx.hfont[0].getHeight();
        // Text starts half a line below the top of the box area; story popups sit a quarter screen
        // left of centre, matching DrawPopupBox.
        y=canvas_midy-(popupH>>1)+(hh>>1);
        x=canvas_midx;
        if(puStory) x-=(canvas_width>>2);

        if(puTitle)
            {
            Gfx.hfont[0].drawTextLine(g,popupTitle,x,y,1,null,0,0);
            y+=(hh<<1);
            }

        for(int i=0; i<popupLineCount; i++)
            {
            byte b[] = popupText.elementAt(i);
            Gfx.hfont[0].drawTextLine(g,b,x,y,1,null,0,0);
            y+=hh;
            }

        // Tutorial popups place image 17 past the box's lower-right corner, three quarters of a
        // border tile beyond each edge.
        if(puTutorial)
            {
            int pw=Gfx.image[16].getElementWidth(0)*3/4;
            int ph=Gfx.image[16].getElementHeight(0)*3/4;

            pw+=((canvas_midy+(popupH>>1)));
            ph+=((canvas_midx+(popupW>>1)));

            Gfx.image[17].draw(g,ph,pw,40);
            }

        Button.DrawOverlayButtons(g);
        }


    /**
     * Draws a box whose inner area is w by h, centred, with border tiles of image 16 (image 115
     * for story popups) around it; elements are numbered as in DrawFrame.
     */
    private static void DrawPopupBox(Graphics g, int w, int h, int col)
        {
        BoxImage gfx = Gfx.image[16];
        if(puStory) gfx=Gfx.image[115];

        int sc=gfx.getElementWidth(0);
        int sr=gfx.getElementHeight(0);
        int ww=w+(sc<<1);
        int hh=h+(sr<<1);
        int x=(canvas_width-ww)>>1;
        int y=(canvas_height-hh)>>1;

        // Story boxes move a quarter screen left and are backed by a dark translucent rectangle
        // reaching a quarter tile into the border; other boxes get the col fill inside the border
        // only.
        if(puStory) x-=(canvas_width>>2);

        // Draw background first of all
        if(puStory)
            {
            g.setColor(0x7F000000);
            g.fillRect(x+sc/4,y+sr/4,w+sc*3/2,h+sr*3/2);
            }
        else
            {
            g.setColor(col);
            g.fillRect(x+sc,y+sr,w,h);
            }

        // print the four sides and four corners
        gfx.draw(g,x,y,0,0);

        // Each edge run is clipped so its last repeated tile cannot cover the far corner.
        g.setClip(0,0,x+ww-sc,App.canvas_height);
        for(int i=0; i<ww-(sc<<1); i+=sc)
            gfx.draw(g,x+sc+i,y,1,0);

        g.setClip(0,0,App.canvas_width,App.canvas_height);
        gfx.draw(g,x+ww-sc,y,2,0);

        g.setClip(0,0,App.canvas_width,y+hh-sr);
        for(int i=y+sr; i<y+hh-sr; i+=sr)
            {
            gfx.draw(g,x,i,7,0);
            gfx.draw(g,x+ww-sc,i,3,0);
            }

        int j=y+hh-sr;
        g.setClip(0,0,x+ww-sc,App.canvas_height);
        gfx.draw(g,x,j,6,0);
        for(int i=0; i<ww-(sc<<1); i+=sc)
            gfx.draw(g,x+sc+i,j,5,0);

        g.setClip(0,0,App.canvas_width,App.canvas_height);
        gfx.draw(g,x+ww-sc,j,4,0);
        }


    /**
     * Draws one stats row: label t at x1 and, with a multiplier, columns "mul x", "n =" and the
     * product; with mul 0 the plain value in font 0. E.g. wordCount 12 with mul 1000 shows 1000 x,
     * 12 = and 12,000.
     */
    private static void DrawStat(Graphics g, int y, int t, int n, int mul)
        {
        int r;
        BoxFont f=Gfx.hfont[2];
        if(mul==0)
            {
            r=n;
            f=Gfx.hfont[0];
            }
        else
            r=n*mul;

        f.drawString(g,App.dictionary(t),x1,y,0);
        if(mul>0)
            {
            f.drawString(g,mul+" x",x2,y,8);
            f.drawString(g,n+" =",x3,y,8);
            }
        f.drawString(g,FormatNumber(r),x4,y,8);
        }


    /**
     * Draws the story backdrop: the character's story image anchored at the right edge, then image
     * 114 tiled over the whole screen.
     */
    private static void DrawStoryScreen(Graphics g)
    {
        if(Gfx.IsLoaded(storyGfx))
            Gfx.image[storyGfx].draw(g, canvas_width, 0, 8);

        if(Gfx.IsLoaded(114))
            {
            int w=Gfx.image[114].getWidth();
            int h=Gfx.image[114].getHeight();
            for(int y=0; y<canvas_height; y+=h)
                for(int x=0; x<canvas_width; x+=w)
                    {
                    Gfx.image[114].draw(g,x,y,0);
                    }
            }
    }

    /**
     * Draws the text screen inside the window set by InitMenuText, scrolled by helpPos, then a
     * scroll bar when the text is taller than the window.
     */
    public static void DrawTextScreen(Graphics g)
        {
        byte b[];
        // ww is the left x of the text column, centred on the screen.
        int ww=canvas_width-textWidth;
        ww>>=1;

        int off=-helpPos;
        int y,a;

        g.setClip(0,yTextStart,canvas_width,yTextLen);
        for(int i=0; i<vMenuText.size(); i++)
            {
            a=vTarget.elementAt(i);

            // The low 20 bits of each vTarget entry are the line's y; entries grow with i, so the
            // loop stops at the first line below the window.
            y=(0xFFFFF&a)+off;

            if(y>=yTextLen) break;
            // Lines from half a line above the window top are still drawn, so a partly scrolled
            // line shows under the clip.
            if(y>-(textHgt>>1))
                {
                int f=(ITEMFLAG_LARGEFONT&a)!=0 ? 0 : 2;
                b=vMenuText.elementAt(i);
                if((a&ITEMFLAG_CENTERED)!=0)
                    Gfx.hfont[f].drawTextLine(g,b,canvas_midx,y+yTextStart,1,null,0,0);
                else
                    Gfx.hfont[f].drawTextLine(g,b,ww,y+yTextStart,0,null,0,0);
                }
            }
        g.setClip(0,0,canvas_width,canvas_height);

        if(textYpos>yTextLen)
           {
           // The track is 14 pixels shorter than the window; thumb position and height scale
           // helpPos and the window by track/textYpos: window 300, text 600 and helpPos 150 give a
           // 143-pixel thumb at 71.
           y=(helpPos*(yTextLen-14)/textYpos);
           int scrol_h=yTextLen*(yTextLen-14)/textYpos;
           g.setColor(0xFFFFFF | (helpAlpha<<24));
           g.drawRect(ww-8,yTextStart+6,5,yTextLen-14);
           g.fillRect(ww-7,yTextStart+7+y,3,scrol_h);
           g.setColor(0,0,0);

           Gfx.hfont[2].drawString(g,App.dictionary(298),canvas_midx,canvas_height,33);
           }
        }


    /**
     * Draws the title bar and word when menu_Bar is set: as many bar tiles as fit in 3/4 of
     * canvas_size, centred one tile height from the top, element 0 first, 2 last and 1 between;
     * e.g. canvas_size 480 and tile width 40 give 9 tiles. The word is centred at 1.5 tile
     * heights.
     */
    public static void DrawTitle(Graphics g)
       {
        if(menu_Bar==0) return;
        int a,b,c,w;

        BoxImage gfx=Gfx.image[menu_Bar];
        w=gfx.getElementWidth(0);
        b=gfx.getElementHeight(0);

        c=canvas_size*3/4/w;

        a=(canvas_width-(c*w))>>1;
        for(int i=0; i<c; i++)
           {
           int e=1;
           if(i==0) e=0;
           else if(i==c-1) e=2;
           gfx.draw(g,a,b,e,0);
           a+=w;
           }

        swTitle.setScale(384);
        swTitle.setPosition(canvas_midx,b/2+b,33);
        swTitle.draw(g);
       }

    /**
     * Formats n with commas every three digits for up to nine digits: 1234567 gives 1,234,567 and
     * -4500 gives -4,500; a ten-digit value gets only two commas, so 1234567890 gives
     * 1234,567,890.
     */
    public static String FormatNumber(int n)
            {
            boolean neg=false;
            String s;

            if(n<0)
                {
                n=-n;
                neg=true;
                }

            s=""+n;
            int a=s.length();

            if(a>6)
               s=s.substring(0,a-6)+","+s.substring(a-6,a-6+3)+","+s.substring(a-3,a);
            else if(a>3)
               s=s.substring(0,a-3)+","+s.substring(a-3,a);

            if(neg) s="-"+s;

            return(s);
            }

    /**
     * Sets up the menus for an entry state and queues the first screen. The text vectors are new
     * on each call and sizes are recomputed; the first call also allocates the option arrays and
     * forces MENUSTATE_INITIALISE.
     */
    public static void Init(int state)
        {
        vMenuText=new Vector_ByteArray();
        vTarget=new Vector_Int();
        vMenuPos=new Vector_IntArray();

        menu_setSizes();

        if(bInitFirstTime)
           {
           remember=new int[REMEMBER_THESE];

           menuOptions=new int[NUM_OPTIONS];
           menuOptionText=new int[NUM_OPTIONS];
           menuOptionString=new byte[NUM_OPTIONS][];

           menuOptions[OPTION_SOUND]=App.soundFlag;
           menuOptions[OPTION_MUSIC]=App.musicFlag;
           menuOptions[OPTION_VOICE]=App.voiceFlag;

           bInitFirstTime=false;
           state=MENUSTATE_INITIALISE;
           }

        menuState=state;

        bInGame=false;

        // menuCurrent -1 makes menuSetState load graphics at once and start on the blank step,
        // since there is no old screen to fade out.
        menuCurrent=-1;
        switch(state)
          {
          case MENUSTATE_INITIALISE: // just started up
                  // With no language chosen yet the language menu comes first; otherwise the
                  // stored language is loaded before the main menu.
                  if(App.langSelect<0)
                      menuSetState(MNU_LANGUAGE);
                  else
                      {
                      App.LoadLang(App.langSelect);
                      menuSetState(MNU_MAIN);
                      }
                  break;

          case MENUSTATE_STANDARD:
              // After a match: the stats screen when stats are to be shown, else the demo exit
              // popup on demo builds, else the main menu.
              if(gShowStats)
                 {
                 Snd.PlayMusic(10,true);
                 menuSetState(MNU_GAME_STATS);
                 }
              else if(Config.demomode)
                 menuSetState(MNU_DEMO_EXIT);
              else
                 {
                 menuSetState(MNU_MAIN);
                 Snd.PlayMusic(11,true);
                 }
                 break;

          case MENUSTATE_GAME_POPUP:
                 menuSetState(MNU_GAME_PAUSE);
                 // bInGame stops option changes in the pause menu from playing preview sounds or
                 // starting menu music.
                 bInGame=true;
                 break;
          }
        }

    /**
     * Resets the achievement grid to its first column. A column step is one image-18 width plus a
     * gap; achMax is the offset of the last column, e.g. 10 achievements in columns of 3 give 4
     * columns and achMax 3*achWid.
     */
    public static void InitAcheivementScroll()
            {
            int x=Gfx.size_data[1];
            int hw=Gfx.image[18].getWidth();
            int hh=Gfx.image[18].getHeight();

            achWid=hw+x;
            achHgt=hh+x;
            achX=0;
            achSX=0;
            achMax=((((achieveDisplay.length+2)/3)-1)*achWid);
            achDrawY=(x+(canvas_height/4));
            achDrawX = canvas_midx;

            helpAlpha=0x60;
            }

    /**
     * Lays out character select: one button per character, stat and name positions, and the fixed
     * texts. Locked characters get lockIcon buttons without the last style argument; unlocked ones
     * get selectIcon buttons.
     */
    public static void InitCharSelect()
        {
        int x, y, spc;

        Snd.AnncVoice(5);
        sel_NextChar = sel_Char;
        sel_changeTimer = 0;

        Button.SetDefaultStyle(16, 8, 0);
        Button.SetCursorImage(34);

        int chrW=Gfx.image[61].getWidth();
        int chrH=Gfx.image[61].getHeight();
        int bgW=canvas_width;
        if(Gfx.IsLoaded(59)) bgW=Gfx.image[59].getWidth();

        int statW=Gfx.image[29].getWidth();
        int statH=Gfx.image[29].getHeight();
        int bgrdH=Gfx.image[28].getHeight();
        int halfH=chrH/2;

        if(Config.IS_LANDSCAPE)
            {
            // Landscape: spc is the vertical space left after four and a half button heights,
            // divided into six gaps.
            spc=(canvas_height-(chrH*4)-halfH)/6;

            sel_barX=spc<<1;
            sel_barY=spc;
            sel_charX=(bgW+canvas_width)>>1;
            sel_charY=sel_barY;

            sel_nameX=canvas_midx;
            sel_nameY=canvas_height/3;
            sel_statX=(canvas_width-statW)>>1;
            sel_statY=canvas_midy;
            sel_statH=(statH*3)>>1;

            int x0 = spc<<1;
            y = sel_barY+halfH+spc;

            for(int i=0; i<7; i++)
               {
               // Two columns: even indices left and odd ones right, with index 6 alone in the
               // right column of a fourth row; y advances after each odd index.
               if((i&1)==0 && i!=6) x=x0; else x=x0+(chrW+spc);
               if(!gUnlocked[i] && !gDbgAllUnlocked)
                  new Button(-1,lockIcon[i],ACTION_SELECT_PLAYER,x,y,0);
               else
                  new Button(-1,selectIcon[i],ACTION_SELECT_PLAYER,x,y,0,4);
               if((i&1)!=0) y+=chrH+spc;
               }
            }
        else
            {
            sel_barX=statH>>1;
            sel_barY=statH>>1;
            sel_charY=sel_barY+bgrdH+(statH>>1);
            sel_charX=canvas_width*3/4;
            sel_statX=statH>>1;
            sel_statY=canvas_height/3;
            sel_statH=(statH*3)>>1;

            sel_nameX=canvas_width/3;
            sel_nameY=((sel_statY+sel_barY+bgrdH)>>1);

            // Portrait: four buttons in the first row and three in the second, shifted half a slot
            // so they sit centred.
            spc = chrW/6;
            int x0=(canvas_width-(chrW<<2)-(spc*3))>>1;
            y = canvas_height*2/3;

            for(int i=0; i<7; i++)
               {
               x = x0+((i&3) * (chrW+spc));
               if(i>=4) x+=((chrW+spc)>>1);
               if(!gUnlocked[i] && !gDbgAllUnlocked)
                  new Button(-1,lockIcon[i],ACTION_SELECT_PLAYER,x,y,0);
               else
                  new Button(-1,selectIcon[i],ACTION_SELECT_PLAYER,x,y,0,4);

               if(i==3) y+=chrH+spc;
               }
            }

        // When the stats column would overlap two button columns plus gaps, stats and name move
        // right by the overlap.
        x=(chrW+spc+spc); // Statistics column width
        x=(x*2 - sel_statX); // Amount needed to shift stats and name
        if(x>0)
            {
            sel_statX+=x;
            sel_nameX+=x;
            }

        sel_text[0] = Gfx.hfont[0].getFromString(App.dictionary(94).toUpperCase());
        sel_text[2] = Gfx.hfont[0].getFromString(App.dictionary(95).toUpperCase());
        sel_text[3] = Gfx.hfont[0].getFromString(App.dictionary(96).toUpperCase());

        // SetSelectChar fills the name and special texts and the colour for the current character.
        SetSelectChar(sel_Char);
        }


    /**
     * Lays out the main menu and starts its 1000 ms intro. Sliding buttons start canvas_size right
     * of mmbX and the multi buttons canvas_size left of stbX; AnimateMainMenu moves them home.
     */
    public static void InitMainMenu()
        {
        int spc;
        int tfl = Config.IS_24BIT ? 39 : 36;

        // Sizes are read only from loaded images; unloaded ones leave the previous values in
        // place.
        if(Gfx.IsLoaded(tfl))
            {
            tflW=Gfx.image[tfl].getWidth();
            tflH=Gfx.image[tfl].getHeight();
            if(Gfx.IsLoaded(41))
                {
                grpW=Gfx.image[41].getWidth();
                grpH=Gfx.image[41].getHeight();
                }
            }

        // Landscape puts the group image around the top quarter and the image-39/36 block on the
        // left at two thirds height, with the buttons on the right; portrait centres everything.
        if(Config.IS_LANDSCAPE)
            {
            spnX=canvas_midx;
            grpX=spnX-(grpW>>1);
            int spike = Config.IS_24BIT ? 40 : 37;
            spnW=Gfx.image[spike].getWidth();
            spnY=canvas_height>>2;

            grpY=spnY-(grpH>>1);
            if(grpY<0) grpY=0;

            // **** Walk and talk graphics and flames ****
            int gap=Gfx.size_data[2];
            spc=canvas_width-tflW-gap;
            if(spc<0) spc=0;
            tflX=spc/3;

            tflY=canvas_height*2/3-(tflH>>1);
            mmbX=canvas_width-tflX-(gap>>1);
            }
        else
            {
            spnX=canvas_midx;
            grpX=spnX-(grpW>>1);

            spnY=canvas_height>>2;
            grpY=spnY-(grpH>>1);
            if(grpY<0) grpY=0;

            tflX=(canvas_width-tflW)>>1;
            tflY=spnY+(grpH>>1)-(tflH>>1);
            mmbX=canvas_midx;
            }

        if(Gfx.IsLoaded(43))
            numFlames=Gfx.image[43].getElementCount();

        flameAnim=0;
        blink=999;
        blinkCount=100;

        sel_Char=0;

        Button.SetDefaultStyle(5,4,0);
        animButton = new Button[4];
        animButton[0]=new Button(20,3,MNU_PLAY,mmbX+canvas_size,0,1);
        animButton[1]=new Button(304,3,MNU_HELP,mmbX+canvas_size,0,1);

        // animButton[2] exists only on demo or buy-more builds and animButton[3] stays null;
        // AnimateMainMenu skips null entries.
        if(Config.demomode || Config.buymore_menu)
            animButton[2]=new Button(Config.moregamestr,3,ACTION_LAUNCH_URL,mmbX+canvas_size,0,1);

        int y=Gfx.size_data[3];
        Button.SpreadVertical(canvas_height-(y*3/2),y*3/2,33);
        Button.SetSelectableSize(Gfx.size_data[2],y);

        int q=Gfx.image[20].getWidth();
        int r=q*3/4;
        stbX=r;

        socialButton=new MultiButton(20,
            new int[] {24,ACTION_LAUNCH_FACEBOOK,25,ACTION_LAUNCH_TWITTER},
            stbX-canvas_size,q+r,3);
        socialButton.SetAnimation(12,12,q,1);

        toolsButton=new MultiButton(19,
            new int[] {22,MNU_OPTIONS,23,MNU_RANKING_SCORES,21,MNU_ABOUT},
            stbX-canvas_size,r,3);
        toolsButton.SetAnimation(14,14,q,1);

        menuAnimTime=1000;
        }


    /**
     * Sizes the visible window for setMenuText content: it starts a quarter down the screen (half
     * with bTextAtBottom) and may reach 15/16 of it. With more lines than fit, scrolling is turned
     * on; the window is centred in the space. Height 480, textHgt 20: 16 lines fit; 10 lines give
     * yTextLen 200 and yTextStart 185.
     */
    static void InitMenuText()
        {
        int ww=canvas_height>>2;
        if(bTextAtBottom) ww=canvas_height>>1;
        int hh=canvas_height*15/16;
        hh-=ww;

        int y;
        numTextLines=vMenuText.size();

        y=hh/textHgt;
        if(numTextLines>y)
            {
            bTextScrolls=true;
            textShow=y;
            }
        else
            textShow=numTextLines;

        yTextLen=textShow*textHgt;
        yTextStart=ww+((hh-yTextLen)>>1);
        textTop=0;
        helpPos=0;
        helpSpd=0;
        helpAlpha=0x60;
        }

    /**
     * Looks up the title by dictionary id and delegates.
     */
    public static void InitPopup(int title, int text, int label1, int action1, int label2, int action2)
        {
        InitPopup(App.dictionary(title),text,label1,action1,label2,action2);
        }

    /**
     * Opens a standard popup 3/4 of canvas_size wide: optional upper-case title, wrapped text, and
     * up to two overlay buttons on the box's lower edge, the first at its left edge and the second
     * at its right. An action of 0 or less omits that button. Height in font-0 lines is the line
     * count plus one, plus two with a title: 4 lines with title give 7.
     */
    public static void InitPopup(String title, int text, int label1, int action1, int label2, int action2)
        {
        int pix;
        popupCol=0xE843533D;

        popupW=(canvas_size*3/4);
        popupH=popupW;

        ClearPopupText();

        if(title.length()>0)
            {
            popupTitle=Gfx.hfont[0].getFromString(title.toUpperCase());
            puTitle=true;
            }

        // popupLineCount must be copied from lineCount straight after the split, because the next
        // split overwrites it.
        textSplitLines(App.dictionary(text),popupW,popupText,0);
        popupLineCount=lineCount;

        pix=lineCount+1;
        if(puTitle) pix+=2;

        popupH=pix*Gfx.hfont[0].getHeight();

        pix=(canvas_midy+(popupH>>1));

        if(action1>0)
            {
            Button.SetDefaultStyle(5,97,0);
            new Button(label1,7,action1,canvas_midx-(popupW>>1),pix,0);
            }
        if(action2>0)
            {
            Button.SetDefaultStyle(5,98,0);
            new Button(label2,7,action2,canvas_midx+(popupW>>1),pix,8);
            }
        Button.SetButtonSize(32,Gfx.size_data[2]>>1,Gfx.size_data[3]);

        popupActive=true;
        }


    /**
     * Opens a story popup without buttons, 3/8 of the screen wide, which DrawPopup shifts left;
     * height is the line count plus one line.
     */
    public static void InitStoryText(int txt)
        {
        popupCol=0xE843533D;

        popupW=(canvas_width*3/8);

        ClearPopupText();

        puStory=true;

        textSplitLines(App.dictionary(txt),popupW,popupText,0);

        popupLineCount=lineCount;

        popupH=(lineCount+1)*Gfx.hfont[0].getHeight();

        popupActive=true;
        }

    /**
     * Opens a tutorial popup 5/8 of the screen wide, tall enough for the text plus image 17, with
     * one button at the bottom centre of the screen.
     */
    public static void InitTutorial(int txt)
        {
        int pix;
        popupCol=0xE843533D;

        popupW=(canvas_width*5/8);
        popupH=popupW;

        ClearPopupText();

        puTutorial=true;

        textSplitLines(App.dictionary(txt),popupW,popupText,0);

        popupLineCount=lineCount;

        popupH=lineCount*Gfx.hfont[0].getHeight();
        popupH+=Gfx.image[17].getHeight();

        Button.SetDefaultStyle(0,33,0);
        pix=Gfx.size_data[1];
        new Button(-1, 11, 41, canvas_midx, canvas_height-pix, 33);

        popupActive=true;
        }


    /**
     * Replaces the request list with the character-select set: both backgrounds, and per character
     * either its lock icon or its button icon, portrait and name image; anything else loaded is
     * unloaded.
     */
    public static void LoadCharacterSelect()
        {
        Gfx.ClearRequestedGFX();
        Gfx.RequestGFX(59);
        Gfx.RequestGFX(60);
        for(int i=0; i<7; i++)
            {
            if(!gUnlocked[i] && !gDbgAllUnlocked)
                {
                // Locked: display only the locked icon itself
                Gfx.RequestGFX(lockIcon[i]);
                }
            else
                {
                Gfx.RequestGFX(selectIcon[i]);
                Gfx.RequestGFX(selectImage[i]);
                Gfx.RequestGFX(i+80);
                }
            }

        Gfx.UnloadSurplusGFX();
        }


    /**
     * Recomputes the menu sizes after a screen change unless App.game_state is 0.
     */
    public static void ScreenChanged(boolean purge)
        {
        if(App.game_state!=0)
            {
            menu_setSizes();
            }
        }


    /**
     * Stores background type, title bar image and fill colour, packed as opaque 0xffRRGGBB.
     */
    static void SetBackGround(int bg, int mb, int r, int g, int b)
        {
        menu_BG=bg;
        menu_Col=0xff000000 | (r<<16) | (g<<8) | b;
        menu_Bar=mb;
        }

    /**
     * Makes n the shown character: selects its button, renders its name (dictionary 73+n) and
     * special texts (80+2n and 81+2n, e.g. 86 and 87 for n 3), and sets the fill colour from
     * selectColours.
     */
    private static void SetSelectChar(int n)
        {
        int i = n*3;
        sel_Char=n;
        Button.SetSelection(sel_Char);

        sel_text[1] = Gfx.hfont[0].getFromString(App.dictionary(73+sel_Char).toUpperCase());
        sel_text[4] = Gfx.hfont[0].getFromString(App.dictionary(80+(sel_Char+sel_Char)).toUpperCase());
        sel_text[5] = Gfx.hfont[0].getFromString(App.dictionary(80+(sel_Char+sel_Char)+1).toUpperCase());

        menu_Col=0xff000000 | (selectColours[i]<<16) | (selectColours[i+1]<<8) | selectColours[i+2];
        }


    /**
     * Per-update scroll of the achievement grid with drag, friction, a pull toward the nearest
     * column and a bounce at the ends.
     */
    public static void UpdateAcheivementScroll()
            {
            int all,z,ww;
            boolean stopping=true;

            // A drag begins when a touch lands in the grid's three-row band and lasts while the
            // pointer stays down.
            if(!achDrag)
                {
                if(App.pointTouched(0,achDrawY,canvas_width,achDrawY+(achHgt*3)))
                    achDrag=true;
                }
            else
                achDrag=App.bPtrTouching;

            if(achDrag)
                {
                // While dragging, the velocity becomes half of the old velocity minus the finger's
                // x movement, e.g. achSX 10 and movedX -6 give 8; the movement is zeroed so it is
                // not applied twice.
                achSX-=App.movedX;
                achSX>>=1;
                App.movedX=0;
                App.movedY=0;
                }
            else
                {
                // After release, friction moves the velocity 3 toward zero per update.
                if(achSX>0)
                    {
                    achSX-=3;
                    if(achSX<0) achSX=0;
                    }
                else if(achSX<0)
                    {
                    achSX+=3;
                    if(achSX>0) achSX=0;
                    }

                // Pull towards the nearest column
                all=achX+(achWid>>1);
                // z is the nearest column (achX rounded to a column step) and ww the distance to
                // it; half of that, at most 4 either way, is added to the velocity. E.g. achWid
                // 100 and achX 130 give z 1 and ww -30, adding -4.
                z=all/achWid;
                ww=z*achWid-achX;

                stopping=false;
                if(ww>0)
                    {
                    ww=(ww+1)/2;
                    if(ww>4) ww=4;
                    achSX+=ww;
                    }
                else if(ww<0)
                    {
                    ww=(ww-1)/2;
                    if(ww<-4) ww=-4;
                    achSX+=ww;
                    }
                }

            if(achSX!=0)
                {
                achX+=achSX;
                // At either end the offset is clamped; after release the velocity reverses at half
                // size for a small bounce, but during a drag it stops dead.
                if(achX<0)
                    {
                    achX=0;
                    if(stopping==false) achSX=-(achSX>>1); else achSX=0;
                    }

                if(achX>achMax)
                    {
                    achX=achMax;
                    if(stopping==false) achSX=-(achSX>>1); else achSX=0;
                    }
                }

            // The bar brightens while moving and fades once still.
            if(achSX!=0)
                {
                helpAlpha+=0x20;
                if(helpAlpha>haMax) helpAlpha=haMax;
                }
            else
                {
                helpAlpha-=haStep;
                if(helpAlpha<haMin) helpAlpha=haMin;
                }
            }


    /**
     * Per-update character select. Button actions other than picking a character go to
     * menuSetState; a new selection starts a 2*SELECT_CHANGE_TIME change that slides the details
     * out, swaps the character halfway and blends the fill colour.
     */
    public static void UpdateCharSelect()
        {
        int n;
        int i = Button.UpdateButtons();

        // On builds without a pointer the selection is compared every update; with a pointer only
        // when the pick action is returned.
        if(i==ACTION_SELECT_PLAYER || !Config.USE_POINTER)
            {
            n=Button.GetSelection();
            if(n!=sel_NextChar)
                {
                sel_NextChar=n;
                sel_changeTimer=1;
                sel_r1=selectColours[sel_Char*3];
                sel_g1=selectColours[sel_Char*3+1];
                sel_b1=selectColours[sel_Char*3+2];
                sel_r2=selectColours[n*3];
                sel_g2=selectColours[n*3+1];
                sel_b2=selectColours[n*3+2];
                }
            // The pick action only changes the selection and must not reach menuSetState.
            if(i==ACTION_SELECT_PLAYER) i=0;
            }

        if(i>0) menuSetState(i);

        if(sel_changeTimer>0)
           {
           sel_changeTimer+=gCurFrameTime;

           // Halfway through, the texts and colour entry switch and the new character's voice clip
           // 42 plays.
           if(sel_changeTimer>=SELECT_CHANGE_TIME && sel_Char!=sel_NextChar) // Change the name in mid-animation
               {
               SetSelectChar(sel_NextChar);
               Snd.PlayerVoice(sel_NextChar, 42);
               }

           // At the end the target colour is set exactly; on the next update the else branch
           // returns sel_changeDist to 0.
           if(sel_changeTimer>=SELECT_CHANGE_TIME*2)
               {
               sel_changeTimer=0;
               menu_Col=(0xff000000 | (sel_r2<<16) | (sel_g2<<8) | sel_b2);
               }
           else
               {
               // Each half maps its 200 ms to 0..256 through App.CalcAnimPos, with curve mode 2 in
               // the first half and 18 in the second.
               if(sel_changeTimer>=SELECT_CHANGE_TIME)
                  sel_changeDist=App.CalcAnimPos(0,256,sel_changeTimer-SELECT_CHANGE_TIME,SELECT_CHANGE_TIME,18);
               else sel_changeDist=App.CalcAnimPos(0,256,sel_changeTimer,SELECT_CHANGE_TIME,2);

               // Each colour component blends from the old character's value to the new one's over
               // the full 400 ms.
               i=App.CalcAnimPos(sel_r1,sel_r2,sel_changeTimer,SELECT_CHANGE_TIME*2,1)<<16;
               i|=App.CalcAnimPos(sel_g1,sel_g2,sel_changeTimer,SELECT_CHANGE_TIME*2,1)<<8;
               i|=App.CalcAnimPos(sel_b1,sel_b2,sel_changeTimer,SELECT_CHANGE_TIME*2,1);
               menu_Col=(0xff000000 | i);
               }
           }
        else
            sel_changeDist=0;
        }


    /**
     * Applies menuOptions[opt] to the game. Sound options update App flags and preview outside a
     * match; debug options set globals and never count as a change. The general save is written
     * only when saveOptions is set and a sound flag really changed.
     */
    static void UpdateOption(int opt, boolean saveOptions)
        {
        int val = menuOptions[opt];
        boolean bval = val!=0;
        boolean changed=true;

        switch(opt)
            {
            case OPTION_SOUND:
                if(App.soundFlag!=(byte)val)
                    {
                    App.soundFlag=(byte)val;
                    if(val>0 && !bInGame) Snd.PlaySFX(30);
                    }
                else changed=false;
                break;

            case OPTION_MUSIC:
                if(App.musicFlag!=(byte)val)
                    {
                    App.musicFlag=(byte)val;
                    // Music off stops it even in a match; music on starts the menu track only
                    // outside one.
                    if(val>0)
                        {
                        if(!bInGame) Snd.PlayMusic(10, true);
                        }
                    else
                        Snd.StopMusic();
                    }
                else changed=false;
                break;

            case OPTION_VOICE:
                if(App.voiceFlag!=(byte)val)
                    {
                    App.voiceFlag=(byte)val;
                    if(val>0 && !bInGame) Snd.AnncVoice(0);
                    }
                else changed=false;
                break;

            case OPTION_DEBUG_1:
                gDbgFastMatches=bval;
                changed=false;
                break;

            case OPTION_DEBUG_2:
                gDbgLowHealth=bval;
                changed=false;
                break;

            case OPTION_DEBUG_3:
                gDbgHighDamage=bval;
                changed=false;
                break;

            case OPTION_DEBUG_4:
                gDbgAllUnlocked=bval;
                changed=false;
                break;

            case OPTION_DEBUG_5:
                gDbgUnlockSpecials=bval;
                changed=false;
                break;

            default: changed=false; break;
            }

        if(saveOptions && changed)
            App.SD_SaveGeneral();
        }


    /**
     * Per-update vertical scroll of the text screen, using the drag and friction scheme of
     * UpdateAcheivementScroll but with friction 2 and no snapping, kept between 0 and
     * textYpos-yTextLen.
     */
    static void UpdateTextScroll()
        {
        int i=canvas_width;
        i-=textWidth;
        i>>=1;
        boolean stopping=true;

        if(!helpDrag)
            {
            // The drag area is the centred text column, textWidth wide, over the visible window.
            if(App.pointTouched(i,yTextStart,i+textWidth,yTextStart+yTextLen))
                helpDrag=true;
            }
        else
            helpDrag=App.bPtrTouching;

        if(helpDrag)
            {
            helpSpd-=App.movedY;
            helpSpd>>=1;
            App.movedX=0;
            App.movedY=0;
            }
        else
            {
            if(helpSpd>0)
                {
                helpSpd-=2;
                if(helpSpd<0) helpSpd=0;
                }
            else if(helpSpd<0)
                {
                helpSpd+=2;
                if(helpSpd>0) helpSpd=0;
                }
            stopping=false;
            }

        if(helpSpd!=0)
            {
            helpPos+=helpSpd;
            if(helpPos>(textYpos-yTextLen))
                {
                helpPos=(textYpos-yTextLen);
                if(stopping==false) helpSpd=-(helpSpd>>1); else helpSpd=0;
                }

            if(helpPos<0)
                {
                helpPos=0;
                if(stopping==false) helpSpd=-(helpSpd>>1); else helpSpd=0;
                }
            }

        if(helpSpd!=0)
            {
            helpAlpha+=0x20;
            if(helpAlpha>haMax) helpAlpha=haMax;
            }
        else
            {
            helpAlpha-=haStep;
            if(helpAlpha<haMin) helpAlpha=haMin;
            }
        }


    /**
     * Draws the versus intro: two diagonal halves, opponent down-right and player up-left, pushed
     * apart by nn, with a seam of image 90, the fading VS image and two labels that slide off the
     * corners.
     */
    public static void VS_Draw(Graphics g)
        {
        int nn,xx,yy,s,x,y,w;

        if(!vsLoaded) return;

        // nn is vsSlide/1024 of the larger screen side, e.g. vsSlide 512 and vsSize 800 give 400.
        nn=vsSlide*vsSize>>10;
        xx=vsTwist-(nn>>1);
        yy=-vsTwist+nn;
        s=Gfx.size_data[13];

        // Without the split image a solid triangle is filled row by row from the half's corner,
        // one pixel wider each row.
        if(Gfx.IsLoaded(88))
            {
            Gfx.image[88].draw(g,canvas_midx+xx,canvas_midy+yy,3);
            VS_Draw_5x5(g,88,canvas_midx+xx,canvas_midy+yy,vsmap_oppo);
            }
        else
            {
            g.setColor(184,46,27);
            x=canvas_midx+xx+(s>>1);
            y=canvas_midy+yy-(s>>1);
            w=1;
            while(y<canvas_height)
                {
                g.fillRect(x,y,w,1);
                x--;
                y++;
                w++;
                }
            }

        if(Gfx.IsLoaded(87))
            VS_Draw_5x5(g,87,canvas_midx-xx,canvas_midy-yy,vsmap_plyr);
        else
            {
            g.setColor(1,70,229);
            x=canvas_midx-xx-(s>>1);
            y=canvas_midy-yy+(s>>1);
            w=1;
            while(y>=0)
                {
                g.fillRect(x,y,w,1);
                y--;
                w++;
                }
            }

        Gfx.image[vsTop].draw(g,canvas_midx-xx,canvas_midy-yy,3);

        int hw=Gfx.image[90].getWidth();
        int hh=Gfx.image[90].getHeight();
        // Image 90 repeats along the seam, each copy one image width right and up, until it leaves
        // the screen.
        x=canvas_midx-xx-(s>>1);
        y=canvas_midy-yy+((s-hw-hh)>>1);
        while(x<canvas_width && y>=-hh)
            {
            Gfx.image[90].draw(g,x,y,0);
            x+=hw;
            y-=hw;
            }

        Gfx.image[vsBottom].draw(g,canvas_midx+xx,canvas_midy+yy,3);

        // The VS image fades in over the last half of the close: alpha (511-vsSlide)/2, 0 at 511
        // and 255 at 0.
        if(vsShowVS && vsSlide<512)
            {
            int alpha = (511-vsSlide)>>1;
            g.setColor(alpha<<24);
            Gfx.image[89].draw(g,canvas_midx,canvas_midy,3);
            g.setColor(0,0,0);
            }

        int gap=Gfx.size_data[1];
        Gfx.hfont[0].drawString(g,App.dictionary(97),gap+(nn>>1),gap-nn,0);
        Gfx.hfont[0].drawString(g,App.dictionary(98),canvas_width-gap-(nn>>1),canvas_height-gap+nn,40);
        }

    /**
     * Draws a 6-by-6 grid of element tiles centred on x,y, taking each cell's element from map in
     * row order and skipping -1 cells.
     */
    private static void VS_Draw_5x5(Graphics g,int img,int x,int y, int[] map)
        {
        BoxImage gfx=Gfx.image[img];
        int w=gfx.getElementWidth(0);
        int h=gfx.getElementHeight(0);
        int k=x-((w*6)>>1);
        int l=y-((h*6)>>1);

        int n;
        for(int i=0; i<6; i++)
            {
            for(int j=0; j<6; j++)
               {
               n=map[i*6+j];
               if(n>=0) gfx.draw(g,k+j*w,l+i*h,n,0);
               }
            }
        }


    /**
     * Loads the versus images: top from the player character, bottom fixed for game types 1 and 2
     * and from the opponent otherwise. The intro starts fully open; vsTwist is an eighth of width
     * minus height, e.g. 40 for 800x480.
     */
    public static void VS_Load()
        {
        vsTop=91+gPlayerType1;
        Gfx.LoadGFX(vsTop);

        if(gGameType==1) vsBottom=105;
        else if(gGameType==2) vsBottom=106;
        else vsBottom=98+gPlayerType2;

        Gfx.LoadGFX(vsBottom);
        Gfx.LoadGFX(90);
        Gfx.LoadGFX(89);

        vsSlide=1024;
        vsTwist=((canvas_width-canvas_height)>>3);

        vsSize=canvas_width;
        if(vsSize<canvas_height) vsSize=canvas_height;

        vsLoaded=true;
        vsShowVS=false;
        }


    /**
     * Unloads the versus images and clears vsLoaded, so VS_Draw and VS_Update do nothing until
     * VS_Load runs again.
     */
    public static void VS_Unload()
        {
        Gfx.UnloadGfx(87);
        Gfx.UnloadGfx(88);
        Gfx.UnloadGfx(89);
        Gfx.UnloadGfx(90);
        Gfx.UnloadGfx(vsTop);
        Gfx.UnloadGfx(vsBottom);

        vsLoaded=false;
        }


    /**
     * Advances the intro by the frame time, capped at 200 ms. With showVS the halves close one
     * unit per ms; otherwise they open faster the wider they are, adding n*(vsSlide+512)/512, e.g.
     * 50 at 0 and 100 at 512 for n 50. Returns true on the update that reaches fully closed or
     * fully open.
     */
    public static boolean VS_Update(boolean showVS)
        {
        int n=200;
        if(!vsLoaded) return(false);

        if(gCurFrameTime<n) n=gCurFrameTime;

        vsShowVS=showVS;
        if(showVS)
            {
            vsSlide-=n;
            if(vsSlide<=0)
                {
                vsSlide=0;
                return(true);
                }
            }
        else
            {
            vsSlide+=(n*(vsSlide+512))>>9;
            if(vsSlide>=1024)
                {
                vsSlide=1024;
                return(true);
                }
            }
        return(false);
        }

    /**
     * Returns c with each occurrence of a replaced by b, searching again from the start after
     * every replacement.
     */
    static String convertString(String a, String b, String c)
        {
        int i;

        while((i=c.indexOf(a))>=0)
           c=c.substring(0,i)+b+c.substring(i+a.length());

        return(c);
        }


    /**
     * Draws image num only when it is loaded, so screens render before all their requested
     * graphics are present.
     */
    public static void draw(Graphics g, int num, int x, int y, int anchor)
        {
        if(Gfx.IsLoaded(num))
            Gfx.image[num].draw(g,x,y,anchor);
        }


    public static void draw(Graphics g, int num, int x, int y, int el, int anchor)
        {
        if(Gfx.IsLoaded(num))
            Gfx.image[num].draw(g,x,y,el,anchor);
        }

    /**
     * Slide offset for element n of the main-menu intro: i = menuAnimTime-300+32n, clamped to
     * 0..256 and mapped by App.CalcAnimPos between 0 and canvas_size. Element 0 keeps the full
     * offset until menuAnimTime 556 and reaches 0 at 300; element 7 reaches 0 at 76.
     */
    private static int getOffset(int n)
        {
        int i=menuAnimTime-(300)+(n*32);
        if(i<0) i=0;
        if(i>256) i=256;
        return(App.CalcAnimPos(0,canvas_size,i,256,2));
        }

    /**
     * Returns rank r (0 the best) for difficulty dif as text; gHiscores holds ten slots per
     * difficulty read from the block's end, so rank 0 of difficulty 2 is slot 29. A zero score
     * shows as blank.
     */
    private static String getRankScore(int dif, int r) {
        int i = gHiscores[(dif*10)+9-r];
        return i==0 ? "" : FormatNumber(i);
        }


    /**
     * Builds screen nextState or carries out action nextState. Screen ids clear the old screen and
     * set menuCurrent first; actions keep the current screen and mostly return early, often by
     * queuing another id. Screens then get their music and text layout, and the softkey labels are
     * refreshed.
     */
    static void menuChangeState(int nextState)
        {
        int selected, music, x, s;
        App.dbkeys=0;

        // The selection is read before menuClear removes the buttons; ACTION_QA_TESTANIM uses it.
        selected=Button.GetSelection();
        if(nextState<=LAST_MNU_ID)
            {
            menuClear();
            menuCurrent=nextState;
            }

        switch(nextState)
            {
            case MNU_MAIN:
                // From an in-match popup, going to main means going back to the pause menu.
                if(menuState==MENUSTATE_GAME_POPUP)
                    {
                    menuSetState(MNU_GAME_PAUSE);
                    return;
                    }
                // A career is created on the first visit to the main menu when none has started.
                if(!Globals.gCareerStarted)
                    {
                    // Initialize my career
                    InitializeNewCareer("user",1);
                    }
                music=11;
                SetBackGround(BG_LOGOS,0,0x01,0x3b,0x40);
                InitMainMenu();
                setLeftButton(11,0);
                break;

            case MNU_PLAY:
                SetBackGround(BG_SELECT,0,64,64,160);
                Button.SetDefaultStyle(5,4,0);
                x=canvas_midx;
                new Button(21,3,ACTION_STANDARD_GAME,x,0,1);
                new Button(22,3,Config.qa_enabled ? MNU_CHOOSE_ALL : ACTION_START_INSTANT,x,0,1);
                new Button(23,3,MNU_MINIGAMES,x,0,1);
                s=Gfx.size_data[3];
                Button.SpreadVertical(canvas_midy,s<<1,3);
                Button.SetSelectableSize(Gfx.size_data[2],s);
                setLeftButton(11,0);
                setRightButton(9,MNU_MAIN);
                music=10;
                break;

            case MNU_CHARACTER: // Select a player
                SetBackGround(BG_SELECT,0,168,121,255);
                InitCharSelect();
                setLeftButton(11,MNU_DIFFICULTY);
                setRightButton(9,MNU_MAIN);
                music=10;
                break;

            case MNU_DIFFICULTY:
                {
                int c1=0, c2=0, c3=0, c4=0;

                SetBackGround(BG_SELECT,0,0xff,0x00,0x00);
                Button.SetDefaultStyle(5,4,0);

                x=canvas_midx;
                animButton = new Button[4];
                animButton[0]=new Button(25,7,ACTION_DIFFICULTY_EASY,x,0,3);
                animButton[1]=new Button(26,7,ACTION_DIFFICULTY_MEDIUM,x,0,3);
                animButton[2]=new Button(27,7,ACTION_DIFFICULTY_HARD,x,0,3);
                animButton[3]=new Button(28,7,ACTION_DIFFICULTY_EXPERT,x,0,3);

                s=Gfx.size_data[3];
                Button.SpreadVertical(canvas_midy,s<<1,3);
                Button.SetSelectableSize(Gfx.size_data[2],s);

                setLeftButton(11,0);
                setRightButton(9,MNU_CHARACTER);

                // Each difficulty has three achievements; later checks overwrite earlier ones, so
                // the count is the highest earned. Game type 0 keeps zero stars.
                if(gGameType==1)
                   {
                   if(GetAchievement(54)) c1=1;
                   if(GetAchievement(55)) c1=2;
                   if(GetAchievement(56)) c1=3;

                   if(GetAchievement(57)) c2=1;
                   if(GetAchievement(58)) c2=2;
                   if(GetAchievement(59)) c2=3;

                   if(GetAchievement(60)) c3=1;
                   if(GetAchievement(61)) c3=2;
                   if(GetAchievement(62)) c3=3;

                   if(GetAchievement(63)) c4=1;
                   if(GetAchievement(64)) c4=2;
                   if(GetAchievement(65)) c4=3;
                   }
                else if(gGameType==2)
                   {
                   if(GetAchievement(66)) c1=1;
                   if(GetAchievement(67)) c1=2;
                   if(GetAchievement(68)) c1=3;

                   if(GetAchievement(69)) c2=1;
                   if(GetAchievement(70)) c2=2;
                   if(GetAchievement(71)) c2=3;

                   if(GetAchievement(72)) c3=1;
                   if(GetAchievement(73)) c3=2;
                   if(GetAchievement(74)) c3=3;

                   if(GetAchievement(75)) c4=1;
                   if(GetAchievement(76)) c4=2;
                   if(GetAchievement(77)) c4=3;
                   }

                difStars[0] = c1;
                difStars[1] = c2;
                difStars[2] = c3;
                difStars[3] = c4;

                music=10;
                break;
                }

            case MNU_MINIGAMES: // simple button list
                {
                SetBackGround(BG_SELECT,0,0,0,255);

                Button.SetDefaultStyle(32,4,0);

                x=canvas_midx;
                int h=Gfx.image[57].getHeight();
                int gap=h>>3;
                new Button(112,57,ACTION_DUMMY_DISTANCE,x,App.canvas_midy-h-gap,1);
                new Button(113,58,ACTION_STATUE_BASH,x,App.canvas_midy+gap,1);

                setRightButton(9,MNU_MAIN);
                music=10;
                break;
                }

            case MNU_CHOOSE_ALL:
                SetBackGround(BG_SELECT,0,120,240,240);
                Button.SetDefaultStyle(5,16,0);
                x=canvas_midx;
                new Button(73,7,OPTION_PLAYER_1,x,0,1);
                new Button(73,7,OPTION_PLAYER_2,x,0,1);
                new Button(102,3,OPTION_STAGE,x,0,1);
                s=Gfx.size_data[3];
                Button.SpreadVertical(canvas_midy,s<<1,3);
                Button.SetSelectableSize(Gfx.size_data[2],s);
                setLeftButton(11,ACTION_START_INSTANT);
                setRightButton(9,MNU_MAIN);
                music=10;
                break;

            case MNU_RANKING_SCORES:
                {
                SetBackGround(BG_RANKING,27,110,56,69);
                setMenuTitle(24);
                Button.SetDefaultStyle(5,12,0);
                int w=canvas_size/4;
                int gap=Gfx.size_data[1];
                int h=canvas_midx-w*2-gap*3/2;
                int addh=w+gap;
                int by=canvas_size/4;

                // Four difficulty tabs across the top with action 0, so choosing one only changes
                // the selection that DrawGameRanking reads; the tab of the current difficulty
                // starts selected.
                new Button(25,7,0,h,by,2);
                h+=addh;
                new Button(26,7,0,h,by,2);
                h+=addh;
                new Button(27,7,0,h,by,2);
                h+=addh;
                new Button(28,7,0,h,by,2);
                Button.SetSelectableSize(w,Gfx.size_data[3]);
                Button.SetSelection(gDifficulty);

                // The belt image follows GetBelt and is loaded at once with Gfx.LoadGFX, besides
                // being requested in menu_preload.
                beltGfx = GetBelt()+46;
                Gfx.LoadGFX(beltGfx);

                setLeftButton(13,MNU_RANKING_ACHIEVES);
                setRightButton(9,MNU_MAIN);
                music=10;
                break;
                }

            case MNU_GAME_PAUSE:
                SetBackGround(BG_NONE,0,0,0,0);
                Button.SetDefaultStyle(5,4,0);

                x=canvas_midx;
                new Button(5,3,ACTION_RESUME_GAME,x,0,1);
                new Button(43,3,ACTION_LEAVE_GAME,x,0,1);
                new Button(6,3,ACTION_RESTART_GAME,x,0,1);
                if(Config.qa_enabled)
                    new Button("DEBUG",7,MNU_DEBUG,x,0,1);

                s=Gfx.size_data[3];
                Button.SpreadVertical(canvas_midy,s*3/2,3);
                Button.SetSelectableSize(Gfx.size_data[2],s);
                setLeftButton(11,0);
                music=10;
                break;

            case MNU_OPTIONS:
                SetBackGround(BG_OPTION,26,0,0,0);
                setMenuTitle(31);
                x=canvas_midx;
                Button.SetDefaultStyle(5,20,0);
                new Button(47,3,OPTION_SOUND,x,0,1);
                new Button(45,3,OPTION_MUSIC,x,0,1);
                new Button(301,3,OPTION_VOICE,x,0,1);
                Button.SetDefaultStyle(5,4,0);
                // Reset opens a confirmation popup; the reset itself runs as ACTION_RESET_GAME.
                new Button(33,7,POPUP_RESET_GAME,x,0,1);

                s=Gfx.size_data[3];
                Button.SpreadVertical(canvas_midy,s*3/2,3);
                Button.SetSelectableSize(Gfx.size_data[2],s);

                setRightButton(9,MNU_MAIN);
                setLeftButton(10,0);
                music=10;
                break;

            case MNU_HELP:
                SetBackGround(BG_BOOKPAGE,27,0,0,255);
                setMenuTitle(304);
                Button.SetDefaultStyle(5,4,0);
                x=canvas_midx;

                new Button(305,3,MNU_HELP_0,x,0,1);
                new Button(306,3,MNU_HELP_1,x,0,1);
                new Button(307,3,MNU_HELP_2,x,0,1);

                s=Gfx.size_data[3];
                Button.SpreadVertical(canvas_midy,s<<1,3);
                Button.SetSelectableSize(Gfx.size_data[2],s);

                setRightButton(9,MNU_MAIN);
                setLeftButton(10,0);
                music=10;
                break;

            case MNU_ABOUT:
                SetBackGround(BG_BOOKPAGE,27,0x00,0x00,0xFF);
                setMenuTitle(34);
                setMenuText(Config.jad_name,STYLE_TITLE);
                if(Config.qa_enabled)
                    setMenuText(Config.jad_version+" "+canvas_width+"x"+canvas_height+" ("+Config.heapsize+"Mb)\n\n",STYLE_ABOUT);
                else
                    setMenuText(Config.jad_version+"\n\n",STYLE_ABOUT);

                setMenuText(58,STYLE_ABOUT);
                setMenuText("\n",STYLE_ABOUT);
                setMenuText(59,STYLE_ABOUT);
                setMenuText("\n",STYLE_ABOUT);
                setMenuText(60,STYLE_ABOUT);

                setRightButton(9,MNU_MAIN);
                music=10;
                break;

            case MNU_SOUND_SELECT:
                menuSetState(ACTION_START_SOUND_ON);
                return;

            case MNU_LANGUAGE: // Select language
                {
                SetBackGround(BG_SELECT,0,64,64,160);

                Button.SetDefaultStyle(5,4,0);

                x=canvas_midx;
                boolean[] la = App.langAvailable;
                // One button per available language; App.babdialect is set to that language before
                // its button is made with dictionary id 0.
                for(int fi = 0; fi<la.length; fi++)
                    {
                    if(la[fi])
                        {
                        App.babdialect = (byte) fi;
                        App.debug("lang"+App.dictionary(0));
                        new Button(0,3,ACTION_LOAD_LANGUAGE,x,0,1);
                        }
                    }

                s=Gfx.size_data[3];
                Button.SpreadVertical(canvas_midy,s<<1,3);
                Button.SetSelectableSize(Gfx.size_data[2],s);
                menuSelect=0;
                setLeftButton(11,0);
                music=10;
                break;
                }

            case MNU_RANKING_ACHIEVES:
                InitAcheivementScroll();
                SetBackGround(BG_RANKING,27,110,56,69);
                setMenuTitle(286);
                setLeftButton(13,MNU_RANKING_SCORES);
                setRightButton(9,MNU_MAIN);
                music=10;
                break;

            case MNU_HELP_0:
                SetBackGround(BG_BOOKPAGE,27,0,0,255);
                setMenuTitle(305);
                setMenuText(308,STYLE_HELP);
                setMenuText(309,STYLE_HELP_TITLE);
                setMenuText(310,STYLE_HELP_TITLE);
                setMenuText(311,STYLE_HELP_TITLE);
                setMenuText(312,STYLE_HELP_TITLE);
                setMenuText(313,STYLE_HELP_TITLE);
                setMenuText(314,STYLE_HELP_TITLE);
                setMenuText(315,STYLE_HELP_TITLE);
                setMenuText(316,STYLE_HELP_TITLE);
                setRightButton(9,MNU_HELP);
                music=10;
                break;

            case MNU_HELP_1:
                SetBackGround(BG_BOOKPAGE,27,0,0,255);
                setMenuTitle(306);
                setMenuText(317,STYLE_HELP);
                setMenuText(318,STYLE_HELP_TITLE);
                setMenuText(319,STYLE_HELP_TITLE);
                setMenuText(320,STYLE_HELP_TITLE);
                setMenuText(321,STYLE_HELP_TITLE);
                setMenuText(322,STYLE_HELP_TITLE);
                setMenuText(323,STYLE_HELP_TITLE);
                setRightButton(9,MNU_HELP);
                music=10;
                break;

            case MNU_HELP_2:
                SetBackGround(BG_BOOKPAGE,27,0,0,255);
                setMenuTitle(307);
                setMenuText(324,STYLE_HELP_TITLE);
                setMenuText(325,STYLE_HELP_TITLE);
                setMenuText(326,STYLE_HELP_TITLE);
                setMenuText(327,STYLE_HELP_TITLE);
                setMenuText(328,STYLE_HELP_TITLE);
                setMenuText(329,STYLE_HELP_TITLE);
                setMenuText(330,STYLE_HELP_TITLE);
                setRightButton(9,MNU_HELP);
                music=10;
                break;

            case MNU_ACHIEVEMENT:
                {
                SetBackGround(BG_RANKING,0,110,56,69);
                // Shows the first achievement earned in the match, reading its four-int entry from
                // achieveText; the text joins dictionary 226 with the text id at offset 2.
                int i=GetMatchFirstAchieveType()*4;
                int j=achieveText[i+2];
                achieveTxt1=achieveText[i];
                achieveTxt2=achieveText[i+1];
                achieveStars=achieveText[i+3];
                setMenuText(App.dictionary(226)+" "+App.dictionary(j),STYLE_ABOUT);
                bTextAtBottom=true;
                setLeftButton(11,ACTION_PROGRESS_STORY);
                music=10;
                break;
                }

            case MNU_CAREER_RETRY:
                SetBackGround(BG_SELECT,0,0,0,0xFF);

                Button.SetDefaultStyle(5,4,0);

                x=canvas_midx;
                new Button(100,3,ACTION_CAREER_END,x,0,1);
                new Button(99,3,ACTION_CAREER_CONTINUE,x,0,1);

                s=Gfx.size_data[3];
                Button.SpreadVertical(canvas_midy,s<<1,3);
                Button.SetSelectableSize(Gfx.size_data[2],s);
                music=10;
                break;

            case MNU_DEBUG: // debug menu
                SetBackGround(BG_NONE,0,0,0,0);
                Button.SetDefaultStyle(5,16,0);

                x=canvas_midx;
                new Button(287,3,OPTION_DEBUG_1,x,0,1);
                new Button(289,3,OPTION_DEBUG_2,x,0,1);
                new Button(291,3,OPTION_DEBUG_3,x,0,1);
                new Button(293,3,OPTION_DEBUG_4,x,0,1);
                new Button(295,3,OPTION_DEBUG_5,x,0,1);

                Button.SetDefaultStyle(5,4,0);

                new Button(297,7,ACTION_RANDOM_ACHIEVEMENT,x,0,1);

                s=Gfx.size_data[3];
                Button.SpreadVertical(canvas_midy,s*4/3,3);
                Button.SetSelectableSize(Gfx.size_data[2]*3/2,s);

                setRightButton(9,MNU_GAME_PAUSE);
                music=10;
                break;

            case MNU_FADE_TO_GAME:
                App.setGameState(9);
                return;

            case MNU_GAME_STATS:
                SetBackGround(BG_RANKING,27,110,56,69);
                setMenuTitle(133);
                App.debug("MNU_GAME_STATS"+gWonMatch);
                if(gDataChanged)
                    {
                    SaveCareerData();
                    }
                // The continue button leads to the achievement screen when the match earned any,
                // otherwise straight on through the story.
                setLeftButton(11,GetMatchAchieveCount()>0 ? MNU_ACHIEVEMENT : ACTION_PROGRESS_STORY);
                music=10;
                break;

            case MNU_STORY_SCREEN:
                SetBackGround(BG_STORY,0,0,0,0);
                // Character 6 gets one story text per level starting at id 218; the others have
                // one text each starting at 212.
                InitStoryText(gPlayerType1==6 ? gStoryLevel+218 : gPlayerType1+212);
                if(gPlayerType1!=6)
                    Snd.PlayerVoice(gPlayerType1,41);
                music=12;

                // After the final level the story screen leads back to the main menu instead of
                // into a match.
                if(gStoryLevel==FinalStoryLevel()+1)
                    setLeftButton(11,MNU_MAIN);
                else
                    setLeftButton(11,MNU_FADE_TO_GAME);
                break;

            case MNU_STORY_ENDSCREEN:
                creditsDone=false;
                creditsY=canvas_height;
                // The credits are dictionary 59 wrapped to half the screen width, starting at the
                // bottom edge.
                textSplitLines(App.dictionary(59),canvas_midx,vMenuText,0);
                music=13;
                SetBackGround(BG_STORY,0,0,0,0);
                break;

            case ACTION_LOAD_LANGUAGE:
                // The selected button's position counts only available languages, so each
                // unavailable language up to it moves the index on by one.
                App.langSelect=Button.GetSelection();
                for(int fi=0; fi<=App.langSelect && fi<App.langAvailable.length; fi++)
                    if(!App.langAvailable[fi]) App.langSelect++;
                App.LoadLang(App.langSelect);
                menuSetState(MNU_MAIN);
                return;

            // QA builds take players and stage from the options; otherwise the player is a random
            // unlocked character and the opponent is drawn again until it differs.
            case ACTION_START_INSTANT:
                InitializeGame(0,true);
                if(Config.qa_enabled)
                    {
                    gPlayerType1=menuOptions[OPTION_PLAYER_1];
                    gPlayerType2=menuOptions[OPTION_PLAYER_2];
                    gSelectedStage=menuOptions[OPTION_STAGE];
                    }
                else
                    {
                    gPlayerType1=getRandomPlayerUnlocked();
                    do
                        {
                        gPlayerType2=getRandomPlayer();
                        }
                    while(gPlayerType1==gPlayerType2);
                    gSelectedStage=getRandomStage();
                    }
                App.setGameState(9);
                return;

            case ACTION_DIFFICULTY_EASY:
            case ACTION_DIFFICULTY_MEDIUM:
            case ACTION_DIFFICULTY_HARD:
            case ACTION_DIFFICULTY_EXPERT:
                // The difficulty is the offset from EASY, e.g. HARD gives 54-52 = 2.
                gDifficulty=nextState-ACTION_DIFFICULTY_EASY;
                Snd.AnncVoice(gDifficulty+1);
                gPlayerType1=sel_Char;

                // In game type 0 stage and opponent follow the story level, and character 6 shows
                // its story screen before the match.
                if(gGameType==0)
                    {
                    gSelectedStage=GetStageForStoryLevel();
                    gPlayerType2=GetOpponentForStage(gSelectedStage);

                    if(gPlayerType1==6)
                        {
                        menuSetState(MNU_STORY_SCREEN);
                        return;
                        }
                    }

                menuSetState(MNU_FADE_TO_GAME);
                return;

            // Closes the confirm popup, resets and saves the career data, then shows a one-button
            // notice.
            case ACTION_RESET_GAME:
                ClearPopup();
                InitializeCareerData();
                SaveCareerData();
                InitPopup(33,53,35,ACTION_CLEAR_POPUP,0,0);
                return;

            case ACTION_EXIT_GAME:
                ClearPopup();
                App.setGameState(3);
                Snd.StopMusic();
                return;

            case ACTION_LAUNCH_URL:
                BoxALApplication.launchBrowserURL(Config.buymore_url);
                return;

            case ACTION_START_SOUND_ON:
                // Keeps the sound option value in step with the flag it just turned on.
                if(App.soundFlag==0)
                   {
                   App.soundFlag=1;
                   menuOptions[OPTION_SOUND]=App.soundFlag;
                   }

                Snd.EnableSound(true);
                Snd.PlayMusic(11,true);
                menuSetState(MNU_MAIN);
                return;

            case ACTION_START_SOUND_OFF:
                App.soundFlag=0;
                menuOptions[OPTION_SOUND]=0;
                Snd.EnableSound(false);
                menuSetState(MNU_MAIN);
                return;

            case ACTION_SAVE_QUIT:
                Globals.SaveCareerData();
                App.setGameState(4);
                return;

            case ACTION_QA_TESTANIM:
                Globals.gPlayerCharacter=selected;
                App.setGameState(6);
                return;

            // Opens the browser on a fixed social page.
            case ACTION_LAUNCH_FACEBOOK:
                BoxALApplication.launchBrowserURL("http://www.facebook.com/ExampleStudio");
                return;

            // Opens the browser on a second fixed social page.
            case ACTION_LAUNCH_TWITTER:
                BoxALApplication.launchBrowserURL("http://twitter.com/ExampleStudio");
                return;

            case ACTION_RESUME_GAME:
                Button.ClearAllButtons();
                App.setGameState(10);
                return;

            case ACTION_LEAVE_GAME:
                Button.ClearAllButtons();
                gStoryMode=false;
                App.setGameState(4);
                return;

            // Resets the match and starts a new round before returning to play.
            case ACTION_RESTART_GAME:
                Button.ClearAllButtons();
                App.pGame.ResetMatch();
                App.pGame.NewGameRound();
                App.setGameState(10);
                return;

            case ACTION_START_GAME:
                // Seeds the random generator from the clock before the game starts.
                App.setRandomSeed((int)App.timeInMillis());
                gIsQuickGame=false;
                App.setGameState(9);
                return;

            case ACTION_START_QUICKGAME:
                App.setRandomSeed((int)App.timeInMillis());
                gIsQuickGame=true;
                App.setGameState(9);
                return;

            // Each mini-game sets its game type (1 here, 2 for the statue action) before character
            // select, as the standard game sets type 0.
            case ACTION_DUMMY_DISTANCE:
                InitializeGame(1,true);
                menuSetState(MNU_CHARACTER);
                return;

            case ACTION_STATUE_BASH:
                InitializeGame(2,true);
                menuSetState(MNU_CHARACTER);
                return;

            case ACTION_STANDARD_GAME:
                InitializeGame(0,false);
                menuSetState(MNU_CHARACTER);
                return;

            // Retry clears the story round score and goes back into the match.
            case ACTION_CAREER_CONTINUE:
                ClearScoreStoryRound();
                Snd.PlayerVoice(6,51);
                menuSetState(MNU_FADE_TO_GAME);
                return;

            // Ending the career records the high score and saves when data changed.
            case ACTION_CAREER_END:
                UpdateHiscore();
                if(gDataChanged)
                    SaveCareerData();

                Snd.PlayerVoice(6,52);
                menuSetState(MNU_MAIN);
                return;

            // Advances the story after a match: outside story mode back to main, after a loss to
            // the retry menu, otherwise on to the next level.
            case ACTION_PROGRESS_STORY:
                if(!gStoryMode)
                    {
                    menuSetState(MNU_MAIN);
                    return;
                    }
                if(!gWonMatch)
                    {
                    menuSetState(MNU_CAREER_RETRY);
                    return;
                    }

                // After the increment, character 6 finishing the last level sees the credits;
                // other characters go straight into the next match until past the last level, when
                // they get the story screen; character 6 gets the story screen before every other
                // level.
                gStoryLevel++;
                gSelectedStage = GetStageForStoryLevel();
                gPlayerType2 = GetOpponentForStage(gSelectedStage);

                // After the last story round the credits are shown
                if(gPlayerType1==6 && gStoryLevel==FinalStoryLevel()+1)
                    menuSetState(MNU_STORY_ENDSCREEN);
                else if(gPlayerType1!=6 && gStoryLevel!=FinalStoryLevel()+1)
                    menuSetState(MNU_FADE_TO_GAME);
                else
                    menuSetState(MNU_STORY_SCREEN);
                return;

            // Picks random indices below 78 until one has a nonzero text id at offset 2, then
            // awards that achievement.
            case ACTION_RANDOM_ACHIEVEMENT:
                {
                int r;
                do
                    {
                    r=App.randomInt(78);
                    }
                while(achieveText[r*4+2]==0);
                Globals.Achieve(r);
                return;
                }

            // InitPopup arguments are title, text, first label and action, second label and
            // action.
            case POPUP_CONFIRM_EXIT:
                InitPopup(43,54,9,ACTION_EXIT_GAME,8,ACTION_CLEAR_POPUP);
                return;

            // With an exit URL the popup offers the link; otherwise it shows different text with a
            // single dismiss button.
            case POPUP_BUY_FULL:
                if(Config.hasexiturl)
                    {
                    InitPopup(Config.moregamestr,56,7,ACTION_LAUNCH_URL,3,ACTION_CLEAR_POPUP);
                    return;
                    }
                InitPopup(Config.moregamestr,57,0,0,3,ACTION_CLEAR_POPUP);
                return;

            case MNU_DEMO_EXIT:
            case POPUP_DEMO_EXIT:
                if(Config.hasexiturl)
                    {
                    InitPopup(18,56,7,ACTION_LAUNCH_URL,2,ACTION_EXIT_GAME);
                    return;
                    }
                InitPopup(18,57,0,0,2,ACTION_EXIT_GAME);
                return;

            case POPUP_BUY_MORE:
                InitPopup(Config.moregamestr,55,9,ACTION_LAUNCH_URL,8,ACTION_CLEAR_POPUP);
                return;

            case POPUP_RESET_GAME:
                InitPopup(33,51,9,ACTION_RESET_GAME,8,ACTION_CLEAR_POPUP);
                return;

            case ACTION_CLEAR_POPUP:
                ClearPopup();
                return;

            default:
                setMenuText("This menu not yet implemented!",STYLE_ABOUT);
                setRightKey(36,menuState==MENUSTATE_GAME_POPUP ? MNU_GAME_PAUSE : MNU_MAIN);
                music=10;
                break;
            }

        // Inside a match the current music is left playing.
        if(menuState!=MENUSTATE_GAME_POPUP)
            Snd.PlayMusic(music,true);

        // The text window is sized only after all of the screen's setMenuText calls.
        if(bTextScreen) InitMenuText();

        // Pointer builds clear the softkey tags and render labels for drawing; key builds pass the
        // softkey ids to App.
        if(Config.USE_POINTER) App.touchKey=0;
        App.dbkeys=0;
        if(Config.USE_POINTER)
            {
            App.SetSoftkeyTags(0,0);
            if(butLeft) butStr1 = fontButton.getFromString(App.dictionary(softkeyFwd));
            if(butRight) butStr2 = fontButton.getFromString(App.dictionary(softkeyBack));
            }
        else
            {
            App.SetSoftkeyTags(softkeyFwd,softkeyBack);
            }
        }


    /**
     * Resets every per-screen flag, softkey, text line and counter, closes the popup, destroys the
     * multi buttons and removes all buttons, so the next screen starts empty.
     */
    static void menuClear()
        {
        bScrollingScreen=false;
        bShowLogo=false;
        bShowTitle=false;
        bTextScreen=false;
        b2Column=false;
        bYesNoOnly=false;
        menuGfx=0;
        softkeyFwd=0;
        softkeyBack=0;
        targetFwd=0;
        targetBack=0;
        txt_title=null;
        swTitle=null;
        vMenuText.removeAllElements();
        vTarget.removeAllElements();
        bMenuScrolls=false;
        bTextScrolls=false;
        bTextAtBottom=false;
        numMenuLines=0;
        numTextLines=0;
        menuSelect=0;
        textYpos=0;
        selectCount=0;
        selectTarget=0;
        butLeft=false;
        butRight=false;

        ClearPopup();

        if(animButton!=null)
           {
           for(int i=0; i<animButton.length; i++)
              animButton[i]=null;
           animButton=null;
           }

        if(socialButton!=null)
            {
            socialButton.Destroy();
            socialButton=null;
            }

        if(toolsButton!=null)
            {
            toolsButton.Destroy();
            toolsButton=null;
            }

        Button.ClearAllButtons();
        }


    /**
     * Clears the menus and drops the text vectors; Init must run again before further menu use,
     * since menuClear empties those vectors.
     */
    public static void menuRelease()
    {
    menuClear();
    vMenuText=null;
    vTarget=null;
    vMenuPos=null;
    }


    /**
     * Requests a change to id state. The first screen after Init loads its graphics now and starts
     * blank; later screens request graphics and start the fade-out, with loading on the next
     * menuUpdate. Actions go straight to menuChangeState.
     */
    static void menuSetState(int state)
        {
        if(state<=LAST_MNU_ID)
            {
            if(menuCurrent<0)
                {
                menu_preload(state);
                Gfx.LoadAllGFX();
                menuNext=state;
                menuFadeState=MENUFADE_BLANK;
                }
            else
                {
                App.debug("menu_preload");
                menu_preload(state);
                menuFadeState=MENUFADE_OUT;
                menuNext=state;
                }
            }
        else menuChangeState(state);
        }


    /**
     * Called each update. Each fade step lasts one call: OUT loads the requested graphics, BLANK
     * builds the queued screen, IN and IN2 reveal it. Only with no fade running does it update the
     * current screen and dispatch button actions.
     */
    static void menuUpdate()
            {
            switch(menuFadeState)
                {
                case MENUFADE_OUT:
                    Gfx.LoadAllGFX();
                    menuFadeState=MENUFADE_BLANK;
                    break;
                case MENUFADE_BLANK:
                    menuChangeState(menuNext);
                    menuFadeState=MENUFADE_IN;
                    break;
                case MENUFADE_IN:
                    menuFadeState=MENUFADE_IN2;
                    break;
                case MENUFADE_IN2:
                    menuFadeState=MENUFADE_NONE;
                    break;
                default:

                    switch(menuCurrent)
                        {
                        case MNU_MAIN:

                            AnimateMainMenu();

                            // Bits of App.dbkeys open the options screen and the exit confirmation
                            // from the main menu.
                            if((App.dbkeys&0x4000000)!=0)
                                menuSetState(MNU_OPTIONS);
                            if((App.dbkeys&0x2000000)!=0)
                                menuSetState(POPUP_CONFIRM_EXIT);

                            if(socialButton!=null) socialButton.UpdateButton();

                            if(toolsButton!=null) toolsButton.UpdateButton();
                            break;

                        // Returns here because UpdateCharSelect already updated the buttons and
                        // dispatched their actions.
                        case MNU_CHARACTER: // select a character to play as
                            UpdateCharSelect();
                            return;

                        case MNU_RANKING_ACHIEVES:
                            UpdateAcheivementScroll();
                            break;

                        case MNU_STORY_ENDSCREEN:
                            // The credits move up one pixel per update until DrawCreditsScreen
                            // marks them done.
                            creditsY--;
                            if(creditsDone)
                                menuSetState(MNU_MAIN);
                            break;
                        }

                    if(bTextScreen && bTextScrolls) UpdateTextScroll();

                    // Any button action above 0 is passed to menuSetState.
                    int i=Button.UpdateButtons();
                    if(i>0) menuSetState(i);
                    break;
                }
            }


    /**
     * Adds the graphics a screen needs to the request list and records how many are requested.
     * Only the main menu (outside a match) and character select replace the list; other screens
     * add to it.
     */
    static void menu_preload(int state)
        {
        switch(state)
            {
            case MNU_MAIN:
                // In a match the main-menu graphics are not requested, because MNU_MAIN will
                // redirect to the pause menu.
                if(menuState!=MENUSTATE_GAME_POPUP)
                    {
                    Gfx.ClearRequestedGFX();
                    if(Config.IS_24BIT)
                        Gfx.RequestListedGFX(menuGFX_Main,0);
                    else
                        Gfx.RequestListedGFX(menuGFX_Main8,0);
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
                Gfx.RequestListedGFX(menuGFX_MiniGames,0);
                Gfx.RequestGFX(59);
                Gfx.RequestGFX(60);
                break;

            case MNU_RANKING_SCORES:
                Gfx.RequestGFX(45);
                beltGfx = GetBelt()+46;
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

            case MNU_STORY_SCREEN:
                // Character 6 uses story image 113, the others 107 plus their number.
                if(gPlayerType1==6)
                    storyGfx=113;
                else
                    storyGfx=107+gPlayerType1;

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

        menuFadeLoadCount=Gfx.CountRequestedGFX();
        }


    /**
     * Copies the canvas sizes, picks the fonts, and derives canvas_size and the text width, 7/8 of
     * canvas_size.
     */
    static void menu_setSizes()
        {
        canvas_width=App.canvas_width;
        canvas_height=App.canvas_height;
        canvas_midx=canvas_width>>1;
        canvas_midy=canvas_height>>1;

        fontTitle=Gfx.hfont[0];
        fontText=Gfx.hfont[2];
        fontButton=Gfx.hfont[0];
        fontButtonSelect=Gfx.hfont[0];

        if(Config.IS_LANDSCAPE)
            {
            canvas_size=canvas_height;
            }
        else
            {
            canvas_size=canvas_width;
            }

        textHgt=fontText.getHeight();
        textWidth=(canvas_size*7/8);

        bNeedsSizing=false;
        }


    /**
     * Two columns are set only on landscape pointer builds.
     */
    static void set2Columns()
    {
         if(Config.USE_POINTER && Config.IS_LANDSCAPE) b2Column=true;
    }


    /**
     * Adds the forward button: bottom-right on pointer builds, only when target is not 0;
     * bottom-left on key builds.
     */
    public static void setLeftButton(int dict, int target)
        {
        int x=Gfx.size_data[1];
        Button.SetDefaultStyle(0,1,0);
        if(Config.USE_POINTER)
            {
            if(target!=0) new Button(-1,dict,target,canvas_width-x,canvas_height-x,40);
            }
        else
            {
            new Button(-1,dict,target,x,canvas_height-x,32);
            }
        }


    /**
     * Sets the forward softkey; on pointer builds butLeft requests a rendered label unless t is 1.
     */
    public static void setLeftKey(int t, int m)
    {
    if(Config.USE_POINTER && t!=1) butLeft=true;
    softkeyFwd=t;
    targetFwd=m;
    }


    /**
     * Steps option opt by val and wraps it once into its range: with range 7, 6+1 gives 0 and 0-1
     * gives 6. The label is the dictionary text at menuOptionText[opt]+value between arrows.
     */
    static void setOptionValue(int opt, int val)
        {
        val+=menuOptions[opt];
        byte r = option_range[opt];
        if(val<0) val=r-1;
        if(val>=r) val=0;
        menuOptions[opt]=val;
        String s = "< "+App.dictionary(val+menuOptionText[opt])+" >";

        menuOptionString[opt] = fontButton.getFromString(s);
        }


    static void setMenuText(int g, int style)
        {
        setMenuText(App.dictionary(g),style);
        }


    /**
     * Appends wrapped text to the text screen. Each line gets a vTarget entry of textYpos plus
     * flags, the first line possibly different flags; large-font lines take two rows. E.g. three
     * STYLE_HELP_TITLE lines from 0 with textHgt 20 give 0|LARGEFONT, 40 and 60, leaving textYpos
     * 80.
     */
    static void setMenuText(String s, int style)
        {
        int i,y;

        bTextScreen=true;
        // Lines are wrapped to textWidth in font 2.
        textSplitLines(s,textWidth,vMenuText,2);

        // i: flags for following lines, y: flags for the first line
        switch(style)
            {
            case STYLE_TITLE:
                i=ITEMFLAG_LARGEFONT|ITEMFLAG_CENTERED;
                y=i;
                break;

            case STYLE_ABOUT:
                i=ITEMFLAG_CENTERED;
                y=i;
                break;

            case STYLE_HELP_TITLE:
                i=0;
                y=ITEMFLAG_LARGEFONT;
                break;

            default:
                i=0;
                y=0;
                break;
            }

        for(int a=0; a<lineCount; a++)
            {
            int f = a==0 ? y : i;
            vTarget.addElement(textYpos+f);
            textYpos+=textHgt;
            if((f&ITEMFLAG_LARGEFONT)!=0) textYpos+=textHgt;
            }
        }


    /**
     * Shows a title word; ids 41 and 42 use Config.moregamestr instead of a dictionary text.
     */
    static void setMenuTitle(int a)
        {
        bShowTitle=true;
        String s = (a==42 || a==41) ? Config.moregamestr : App.dictionary(a);
        swTitle=new SpecialWord(s,0);
        }


    /**
     * Adds the back button, mirroring setLeftButton: bottom-left on pointer builds, bottom-right
     * on key builds, and always created.
     */
    public static void setRightButton(int action, int target)
        {
        int x=Gfx.size_data[1];
        Button.SetDefaultStyle(0,2,0);
        if(Config.USE_POINTER)
            new Button(-1,action,target,x,canvas_height-x,32);
        else
            new Button(-1,action,target,canvas_width-x,canvas_height-x,40);
        }


    /**
     * Sets the back softkey; on pointer builds butRight requests a rendered label.
     */
    public static void setRightKey(int t, int m)
    {
    if(Config.USE_POINTER) butRight=true;

    softkeyBack=t;
    targetBack=m;
    }


    /**
     * Adds the part of t from start to finish, trimmed, as one line in the current split font, and
     * counts it.
     */
    private static void textAddLine(String t, int start, int finish)
        {
        String s = BoxFont.substring(t,start,finish);

        s=s.trim();
        splitVector.addElement(Gfx.hfont[splitFont].getFromString(s));
        lineCount++;
        }


    /**
     * Pixel width of the part of t from start to finish in font f.
     */
    public static int textGetStringWidth(int f, String t, int start, int finish)
        {
        return(Gfx.hfont[f].stringWidth(BoxFont.substring(t,start,finish)));
        }


    // *******************************************************************************************************
    // Break the text into lines no wider than maxLineWidth by splitting at spaces, and after all control
    // and | characters.
    //
    // maxLineWidth must be in pixels.
    //
    // The calculated lines are added to splitVector and counted in lineCount.
    // *******************************************************************************************************

    public static void textSplitLines(String t, int maxLineWidth, Vector_ByteArray splitVector, int splitFont)
        {
        char c;
        int length      = t.length(),
            start       = 0,
            pos         = 0,
            finish      = 0,
            end,
            stringWidth;
        // start is the line's first character, finish the end of the last whole word on the line,
        // and newLineAfterSpace asks for a forced break at the current control or '|' character.
        boolean newLineAfterSpace = false;

        // Stored so textAddLine appends to the caller's vector in the caller's font; callers read
        // lineCount afterwards.
        Menus.splitVector=splitVector;
        Menus.splitFont=splitFont;

        lineCount = 0;

        while(pos < length)
           {
           c=t.charAt(pos);
           // Only spaces, control characters and '|' end a word, so the line is measured only at
           // these points.
           if (c <= ' ' || c == '|')
               {
               if (c == ' ')
                  {
                  if(pos==start) // Skip spaces at the start of a line
                     {
                     pos++;
                     start=finish=pos;
                     continue;
                     }
                  }
               else newLineAfterSpace=true;

               // Width of the line from start up to this break.
               stringWidth=textGetStringWidth(splitFont,t,start,pos);
               end=pos;
               // While too wide, the line up to the last word end is output; a word with no
               // earlier break goes out whole even if too wide. With 10-pixel characters and a
               // 50-pixel limit, "aa bbbb c" outputs "aa" at the second space; the tail adds
               // "bbbb" and "c".
               while(stringWidth > maxLineWidth)
                  {
                  if(start==finish) finish=end;

                  textAddLine(t,start,finish);

                  while(finish < length && t.charAt(finish)==' ') finish++;

                  // A control character right after the break is skipped too, so it does not begin
                  // the next line.
                  if(finish < length && t.charAt(finish) < ' ') start=finish+1; else start=finish;

                  if (end < start) end = start;
                  // The rest, from the new start up to this break, is measured again; if still too
                  // wide the loop outputs another line.
                  stringWidth = (end > start) ? textGetStringWidth(splitFont,t,start,end) : 0;

                  if (stringWidth == 0) newLineAfterSpace = false;

                  finish = end;
                  }

               // Forced break: everything up to this character becomes a line, and the character
               // itself is skipped by starting after it.
               if(newLineAfterSpace)
                  {
                  textAddLine(t,start,end);

                  start=finish=end + 1;

                  newLineAfterSpace=false;
                  }
               else
                  finish=pos;

               // Scanning resumes after end, the character just handled; without a forced break
               // finish has moved up to it as the latest word end.
               pos=end;
               }
           pos++;
           }

        // The remaining text becomes one line, or two when too wide with a word break: with
        // 10-pixel characters and a 50-pixel limit, "aa bb cc" reaches here with finish 5 and
        // gives "aa bb" and "cc".
        if (length > start)
            {
            stringWidth=textGetStringWidth(splitFont,t,start,length);

            if (stringWidth > maxLineWidth && start < finish)
               {
               textAddLine(t,start,finish);
               start = finish+1;
               }

            if (start < length)
               {
               textAddLine(t,start,length);
               }
            }
        }

    }
