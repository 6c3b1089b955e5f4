/*
 * Runs the application's frame loop: threadFrame moves the current game state forward one step per
 * call, and paint draws that state through myPaint. threadFrame skips a frame while stillPainting
 * is set. State changes are requested with setGameState and applied at the start of the next frame
 * by UpdateGameState, which releases the old state and then initialises the new one. Startup is
 * split across frames in initialLoad, and menu and game graphics then load one item per frame
 * while myPaint shows splash images and a progress bar. Key and pointer callbacks fill static
 * bitmasks and tap fields, which UpdateKeys turns into held, newly-pressed and double-tap bits for
 * each frame.
 */
package c2ma.android.txtfighter.installer;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Nearly all state is static, so the static helpers and the instance callbacks (threadFrame,
 * paint, key and pointer events) share one copy of it.
 */
public class App extends BoxALApplication {
    // --------------------------------- constants & static vars ------------------------------------
    static final byte SAVE_VERSION = 0x10;

    /**
     * Capacity of keyQueue; once this many keys are waiting, QueueNumberKey drops any further
     * keys.
     */
    public static final int KEY_QUEUE_MAX = 16;
    // control key that can be OR-d
    static final int GKEY_LEFT = 0x0001;
    static final int GKEY_RIGHT = 0x0002;
    static final int GKEY_UP = 0x0004;
    static final int GKEY_DOWN = 0x0008;
    /**
     * Equals 0x000f, so a single mask test catches any of the four direction bits.
     */
    static final int GKEY_DIRKEY = GKEY_LEFT | GKEY_RIGHT | GKEY_UP | GKEY_DOWN;
    static final int GKEY_DIR_LEFT = 0x00010001; // GKEY_4 | GKEY_LEFT
    static final int GKEY_DIR_RIGHT = 0x00040002; // GKEY_6 | GKEY_RIGHT
    static final int GKEY_DIR_UP = 0x00004004; // GKEY_2 | GKEY_UP
    static final int GKEY_DIR_DOWN = 0x00100008; // GKEY_8 | GKEY_DOWN
    static final int GKEY_FIRE = 0x0010;
    static final int GKEY_ANY_DIR = GKEY_DIR_LEFT | GKEY_DIR_RIGHT | GKEY_DIR_UP | GKEY_DIR_DOWN;
    static final int GKEY_MOREDIRKEYS = 0x003de00f; // GKEY_ANY_DIR plus the diagonal number keys
    static final int GKEY_NUMBER = 0x003ff000;
    /**
     * Equals GKEY_FIRE | GKEY_SOFT1 | GKEY_SOFT2 | GKEY_5 (0x10 + 0x200 + 0x400 + 0x20000).
     */
    static final int GKEY_ANYKEY = 0x00020610;
    static final int GKEY_SOFT1 = 0x0200;
    static final int GKEY_SOFT2 = 0x0400;
    /**
     * Equals GKEY_FIRE | GKEY_SOFT1 | GKEY_5; GKEY_SELECT_NO5 below is the same set without the
     * GKEY_5 bit.
     */
    static final int GKEY_SELECT = 0x00020210;
    static final int GKEY_SELECT_NO5 = 0x0210;
    static final int GKEY_STAR = 0x0020;
    static final int GKEY_HASH = 0x0040;
    static final int GKEY_C = 0x0080;
    static final int GKEY_D = 0x0100;
    /**
     * Equals GKEY_FIRE | GKEY_5.
     */
    static final int GKEY_USE = 0x00020010;
    static final int GKEY_BACK = 0x02000400; // GKEY_BACKKEY | GKEY_SOFT2
    static final int GKEY_MENU = 0x04000000;
    static final int GKEY_GAMEACTION_D = 0x00400000;
    static final int GKEY_GAMEACTION_C = 0x00800000;
    static final int GKEY_DO_ACTION = 0x20000000; //Virtual Key
    static final int GKEY_CANCEL_ACTION = 0x40000000; //Virtual Key
    /**
     * GKEY_ESCAPE and GKEY_QWERTY share the value 0x08000000, so a test for either bit also
     * matches the other.
     */
    static final int GKEY_ESCAPE = 0x08000000; //Virtual Key
    static final int GKEY_TAB = 0x10000000; //Virtual Key
    static final int GKEY_QWERTY = 0x08000000; //Virtual Key
    static final int GKEY_DOUBLETAP = 0x01000000;
    static final int GKEY_BACKKEY = 0x02000000;
    // 0 - 9
    static final int GKEY_0 = 0x00001000;
    static final int GKEY_1 = 0x00002000;
    static final int GKEY_2 = 0x00004000;
    static final int GKEY_3 = 0x00008000;
    static final int GKEY_4 = 0x00010000;
    static final int GKEY_5 = 0x00020000;
    static final int GKEY_6 = 0x00040000;
    static final int GKEY_7 = 0x00080000;
    static final int GKEY_8 = 0x00100000;
    static final int GKEY_9 = 0x00200000;
    // pre-defined constants
    static final int SAVESLOT_GENERAL = 0;
    /**
     * Slot indices for saveData and loadData; SAVESLOT_TOTALSLOTS is the count passed to
     * allocateSaveSlots in SD_Init.
     */
    static final int SAVESLOT_CAREER = 1;
    static final int SAVESLOT_TABLEGAME = 2;
    static final int SAVESLOT_TOTALSLOTS = 3;
    /**
     * Byte offsets into the general save record written by SD_SaveGeneral; SD_GENERAL_LEN is its
     * total length.
     */
    static final int SD_VERSION = 0;
    static final int SD_SOUND = 1;
    static final int SD_MUSIC = 2;
    static final int SD_VOICE = 3;
    static final int SD_SPAREOPT_4 = 4;
    static final int SD_GENERAL_LEN = 5;

    /**
     * Pointer presses that come within this many ms of the previous press set bDoubleTap in
     * pointerPressed.
     */
    static final int DOUBLE_TAP_TIME = 500;
    /**
     * Key double-tap window used by UpdateKeys when BoxALMidlet.iInfDoubleTap holds -999.
     */
    static final int MAX_DOUBLETAP_TIME = 400;

    static final int TOGGLE_HUD = 0x0004;
    static final int DELETE_SPRITE = 0x0005;
    static final int EDIT_SPRITE = 0x0003;
    static final int FLIP_IMAGE = 0x0006;
    static final int CREATE_CURSOR = 0x0007;
    static final int EDIT_BUILDING = 0x0001;
    static final int EDIT_VILLAGER = 0x0002;
    static final int ORDER_DIGIT = 100;

    /**
     * myPaint keeps each splash stage on screen for at least TIME_SPLASH_MINIMUM ms before moving
     * on.
     */
    static final int TIME_SPLASH_MINIMUM = 3000;
    static final int TIME_INTRO_MINIMUM = 3000;
    static final int TIME_OUTRO_MINIMUM = 3000;

    /**
     * Set to 1 by SD_Init, replaced from the save record by SD_LoadGeneral, and stored as single
     * bytes by SD_SaveGeneral.
     */
    static int musicFlag;
    static int soundFlag;
    static int voiceFlag;

    static final int GAMESTATE_EXIT = 3;


    // animation speeds
    static int anim_speed = 2;

    // key control
    static int dbkeys;
    /**
     * Keys held during the current frame, copied from keyspressed by UpdateKeys; GKEY_DOUBLETAP is
     * added while a double-tapped key set stays held. dbkeys holds only the keys that went down
     * this frame.
     */
    static int keys;

    /**
     * Double-tap tracking: dtap_lastkeys is the last newly pressed key set, dtap_lasttime is when
     * a key set was last pressed, and dtap_hold keeps the double-tap bit while that set stays
     * held.
     */
    static boolean dtap_hold = false;
    static int dtap_lastkeys;
    static long dtap_lasttime;
    /**
     * keyspressed as it was at the previous UpdateKeys call; comparing against it finds the keys
     * that went down since then.
     */
    static int lkeys;
    /**
     * Font glyph bytes for the left softkey label, built by SetSoftkeyTags; null when no label is
     * shown.
     */
    static byte[] soft1_str = null;

    static byte[] soft2_str = null;

    /**
     * Dictionary ids of the current softkey labels. Starting at -1 means the first SetSoftkeyTags
     * call always counts as a change, even for id 0.
     */
    static int soft1 = -1;
    static int soft2 = -1;
    static int soft1_w, soft2_w;
    static int soft_ypos = 0;
    static int soft_col = 0xffffff;
    static int langSelect = 0;
    static int[] langset;
    static int numlangs = 0;
    static boolean langLoaded = false;


    public static int _DX, _DY; // deltas computed by calcDistances

    /**
     * Created by gameState_Init on entering GAMESTATE_LOADGAME and dropped by releaseGame.
     */
    public static Game pGame;

    static BoxImage iSplash;
    static short splashnum;
    static String debugLoad;

    /**
     * Starts in GAMESTATE_INIT with gsCounter 0, so the first threadFrame runs step 0 of
     * initialLoad.
     */
    public App() {
        game_state = GAMESTATE_INIT;
        gsCounter = 0;
    }

    /**
     * Appends at the tail; when keyQueueLen has reached KEY_QUEUE_MAX, the key is discarded.
     */
    public static void QueueNumberKey(int key) {
        if (keyQueueLen < KEY_QUEUE_MAX) {
            keyQueue[keyQueueLen++] = key;
        }
    }

    public static void ResetKeyQueue() {
        keyQueueLen = 0;
    }

    /**
     * Removes the oldest key first and shifts the rest down one slot. For example, a queue of [3,
     * 7] returns 3 and leaves [7]; an empty queue returns -1.
     */
    public static int GetNumberKey() {
        int i;
        int num = -1;
        if (keyQueueLen > 0) {
            num = keyQueue[0];
            keyQueueLen--;
            for (i = 0; i < keyQueueLen; i++) {
                keyQueue[i] = keyQueue[i + 1];
            }
        }
        return num;
    }


    /**
     * Rebuilds a label only when its id changes, which avoids re-measuring text every frame. An id
     * of 0 or below clears that label. The label text is the lower-cased dictionary entry,
     * converted to glyphs and measured with the softkey font.
     */
    static void SetSoftkeyTags(int left, int right) {
        BoxFont hf;

        hf = Gfx.hfont[getSoftkeyFont()];

        if (left != soft1) {
            soft1 = left;
            if (soft1 > 0) {
                soft1_str = hf.getFromString(App.dictionary(soft1).toLowerCase());
                soft1_w = hf.getWidth(soft1_str);
            } else {
                soft1_str = null;
            }
        }
        if (right != soft2) {
            soft2 = right;
            if (soft2 > 0) {
                soft2_str = hf.getFromString(App.dictionary(soft2).toLowerCase());
                soft2_w = hf.getWidth(soft2_str);
            } else {
                soft2_str = null;
            }
        }
    }

    static void DrawSoftKey(Graphics g, byte[] str, int x, int y, int font, int anchor) {
        Gfx.hfont[font].drawString(g, str, x, y, anchor, false);
    }

    /**
     * Softkey ids saved by applicationSuspend and put back by threadFrame on resume.
     */
    static int old_soft1, old_soft2;

    /**
     * The numeric order matters: applicationSuspend acts only at GAMESTATE_MENUS or above. The
     * loaders move to game_state + 1 when done, so LOADTEST 6 leads to TESTVIEW 7 and LOADGAME 9
     * leads to GAMEVIEW 10.
     */
    static final int GAMESTATE_INIT = 0;
    static final int GAMESTATE_LANGSELECT = 1;
    static final int GAMESTATE_GO_URL = 2;
    static final int GAMESTATE_LOADMENU = 4;
    static final int GAMESTATE_MENUS = 5;
    static final int GAMESTATE_LOADTEST = 6;
    static final int GAMESTATE_LOADGAME = 9;
    static final int GAMESTATE_GAMEVIEW = 10;
    static final int GAMESTATE_GAMEPAUSED = 11;
    static final int GAMESTATE_TESTVIEW = 7;
    static final int GAMESTATE_TESTPAUSED = 8;

    /**
     * gsCounter counts steps within the current state; gameState_Init resets it to 0 on every
     * state change.
     */
    static int game_state, gsCounter;

    /**
     * Game clock in ms with suspended time removed; threadFrame uses it to derive the frame
     * duration.
     */
    static long time_current = 1L;

    public static int getRandom() {
        return myRand.nextInt();
    }

    /**
     * Scales the low 16 random bits into 0..range-1. For example, low bits 0x8000 with range 6
     * give 32768*6 >> 16 = 3. This holds while 65535*range fits in an int.
     */
    public static int randomInt(int range) {
        return (getRandom() & 0xffff) * range >> 16;
    }

    /**
     * -1 during startup (set by initialLoad), 0 while running, 1 while suspended and showing the
     * suspend screen. applicationSuspend only acts when the value is 0.
     */
    static int suspended = 0;
    /**
     * Start timestamp shared by the splash stages in myPaint and the minimum wait in the game
     * loaders; the GAMESTATE_EXIT step also compares the clock against it.
     */
    static long checkTime;


    /**
     * Replaces only the first match. For example, ReplaceString("a-b-c", "-", "+") gives "a+b-c";
     * if there is no match, the input is returned unchanged.
     */
    public static String ReplaceString(String in, String find, String replace) {
        int idx;
        String in2 = in;
        idx = in2.indexOf(find);
        if (idx >= 0) {
            in2 = in2.substring(0, idx) + replace + in2.substring(idx + find.length());
        }
        return in2;
    }


    static void debug(String debug) {
    }

    static void Break() {
        debug("Hit a Break");
    }

    // --------------------------------------- arrays ---------------------------------------------
    static int keyspressed = 0;


    /**
     * pause_time is the total ms spent suspended and is subtracted from the wall clock in
     * threadFrame; pause_starttime marks when the current suspension began.
     */
    static long pause_time, pause_starttime;
    static int time_taken, frameCount;

    /**
     * Created in appInit, so getRandom, randomInt and setRandomSeed need appInit to have run
     * first.
     */
    private static Random myRand;

    static int editKey = 0;

    static boolean bUnlockAll = false;
    static int cheat_rec = 0;
    static int cheat_flags = 0;

    /**
     * Marks pointer and tap coordinates as -1, meaning no tap, and zeroes pause_time. The random
     * generator is seeded from the start time, so each run gets a different sequence.
     */
    public final void appInit() {
        dbkeys = 0;
        pointerY = tapY = -1; // initialise to no tap coords
        pointerX = tapX = -1;
        Config.init();
        // game time, pause time, etc
        pause_time = 0;
        startTime = timeInMillis();

        myRand = new Random(startTime);
    }

    static boolean SoftKey1_pressed;
    static boolean SoftKey2_pressed;

    /**
     * numtoload is the number of graphics to load, and loadCount is how many splash images
     * initialLoad has loaded, which gates loadDisplay. loadDisplay is the splash stage 0-3 shown
     * by myPaint, nextitem is reset by InitLoader, and bar is the progress value passed to
     * DrawLoadScreen.
     */
    static int numtoload;
    static int loadCount;
    static int loadDisplay;
    static int nextitem;
    static int bar = 0;


    /**
     * Converts a cursor position and a 4096-unit angle into x/y offsets. For example, with
     * size_data[0] = 512 and cursor_pos = 10, size is 512*10*3 >> 9 = 30. At angle 1024, getSin
     * returns 1023, so _DX = 29, and getCos returns 0, so _DY = 0.
     */
    public static void calcDistances(int cursor_pos, int angle) {
        int size = (Gfx.size_data[0] * cursor_pos * 3 >> 9);
        _DX = getSin(angle) * size >> 10;
        _DY = -getCos(angle) * size >> 10;
    }

    /**
     * Formats seconds as minutes:seconds with the seconds padded to two digits. For example, 125
     * gives "2:05"; any negative value gives "--:--".
     */
    public static String timeString(int dur) {
        String str;
        if (dur < 0) {
            str = "--:--";
        } else {
            int min = dur / 60;
            int sec = dur - min * 60;
            if (sec < 10) {
                str = min + ":0" + sec;
            } else {
                str = min + ":" + sec;
            }
        }
        return str;
    }


    // --------------------- paint & logic ----------------------------------
    static int canvas_width, canvas_height, canvas_midx, canvas_midy;

    /**
     * Landscape means width*8 >= height*9, and portrait is the same test the other way. For
     * example, 240x320 gives 1920 < 2880, so not landscape, and 2560 >= 2160, so portrait. A
     * square screen is neither.
     */
    static void SetScreenSize(int w, int h) {

        canvas_width = w;
        canvas_height = h;
        canvas_midx = canvas_width / 2;
        canvas_midy = canvas_height / 2;
        Config.IS_LANDSCAPE = (canvas_width * 8 >= canvas_height * 9);
        Config.IS_PORTRAIT = (canvas_height * 8 >= canvas_width * 9);

        BoxImage.initScreenArea(canvas_width, canvas_height);
        BoxImage.resetCullArea();

        // screen area changed, notify menus
        Menus.ScreenChanged(game_state == GAMESTATE_MENUS);
    }


    /**
     * Draws whichever view matches game_state. While suspended, only the suspend screen is drawn,
     * and needsPaint stays set so the next paint call draws again.
     */
    final void myPaint(Graphics g) {

        g.setClip(0, 0, canvas_width, canvas_height);

        if (suspended > 0) { // timer has been stopped, not safe to reset it here
            if (suspended == 1) {
                DrawSuspendScreen(g);
            }
            stillPainting = false;
            needsPaint = true;
        } else {
            switch (game_state) {
            case GAMESTATE_INIT:
            case GAMESTATE_LOADMENU:
                // t is the ms spent in the current splash stage. A stage advances once t reaches
                // the minimum and initialLoad has loaded the next image (loadCount). The image
                // just shown is then unloaded and the timer restarts, so stage 3 (the load bar)
                // appears only after all three splash images have been shown.
                long t = timeInMillis() - checkTime;
                switch (loadDisplay) {
                    case 0:
                        if (t >= TIME_SPLASH_MINIMUM && loadCount >= 1) {
                            loadDisplay++;
                            Gfx.unloadLogo_C2M();
                            checkTime = timeInMillis();
                        }
                        break;
                    case 1:
                        if (t >= TIME_SPLASH_MINIMUM && loadCount >= 2) {
                            loadDisplay++;
                            Gfx.UnloadGfx(0);
                            checkTime = timeInMillis();
                        }
                        break;
                    case 2:
                        if (t >= TIME_SPLASH_MINIMUM && loadCount >= 3) {
                            loadDisplay++;
                            Gfx.UnloadGfx(1);
                            checkTime = timeInMillis();
                        }
                        break;
                }
                
                switch (loadDisplay) {
                    case 0:
                        Gfx.drawLogo_C2M(g, false);
                        break;

                    case 1:
                        Gfx.ClearScr(g, 0xffffff);
                        if (Gfx.IsLoaded(0)) {
                            Gfx.image[0].draw(g, canvas_midx, canvas_midy, Graphics.HCENTER | Graphics.VCENTER);
                        }
                        break;
                    case 2:
                        Gfx.ClearScr(g, 0x000000);
                        if (Gfx.IsLoaded(1)) {
                            Gfx.image[1].draw(g, canvas_midx, canvas_midy, Graphics.HCENTER | Graphics.VCENTER);
                        }
                        break;
                    case 3:
                        Gfx.ClearScr(g, 0x000000);
                        Gfx.DrawLoadScreen(g, bar);
                        break;
                }
                break;


            case GAMESTATE_GO_URL:
            case GAMESTATE_EXIT:
                Gfx.drawLogo_C2M(g, true);
                break;


            case GAMESTATE_LOADGAME:
            case GAMESTATE_LOADTEST:
                g.setColor(0x000000);
                g.fillRect(0, 0, canvas_width, canvas_height);

                // Shows the VS screen once Menus has loaded it; until then the plain progress bar
                // is drawn.
                if (Menus.vsLoaded) {
                    Menus.VS_Draw(g);
                } else {
                    Gfx.DrawLoadScreen(g, bar);
                }
                break;


            case GAMESTATE_GAMEVIEW:
                pGame.Draw(g);
                Menus.VS_Draw(g);
                break;

            // The paused view draws the game frame, darkens it with a translucent shade, then
            // draws the pause menu on top.
            case GAMESTATE_GAMEPAUSED:
                pGame.Draw(g);
                Gfx.ShadeScreen(g, 0x7f000000);
                Menus.Draw(g);
                break;

            case GAMESTATE_MENUS:
                Menus.Draw(g);
                break;
            }
            if (game_state == GAMESTATE_INIT) {
                stillPainting = false;
            } else {
                stillPainting = false;
            }
        }
    }

    /**
     * Shows dictionary entry 14 followed by entry 16 when pointer input is in use, or entry 15
     * otherwise. The text is centred and wrapped to 5/8 of the screen width.
     */
    static void DrawSuspendScreen(Graphics g) {
        Gfx.ClearScr(g, 0x000000);
        String str = dictionary(14) + "\n";

        if (Config.USE_POINTER) {
            str += dictionary(16);
        } else {
            str += dictionary(15);
        }

        Gfx.hfont[2].drawStringWrapped(
                g, str,
                canvas_midx, canvas_midy,
                canvas_width * 5 / 8, 1);

    }

    static void EnableVibration(boolean yes) {
    }

    static void vibrate(int time) {
    }

    static int dragX, dragY, movedX, movedY;

    /**
     * Enters suspension only from a running state at or above GAMESTATE_MENUS. The start time is
     * moved back by lastFrameDuration so the part-finished frame also counts as paused. The
     * softkeys are saved and hidden, and all key masks are cleared so keys held now don't fire on
     * resume.
     */
    @Override
    protected void applicationSuspend() {
        debug("applicationSuspend(): suspended = " + suspended);

        if (suspended == 0 && game_state >= GAMESTATE_MENUS) {
            diskill();

            Snd.SuspendMusic();

            suspended = 1;

            pause_starttime = timeInMillis() - lastFrameDuration;
            old_soft1 = soft1;
            old_soft2 = soft2;
            SetSoftkeyTags(0, 0);
            // clear keys
            keyspressed = 0;
            dbkeys = 0;
            keys = 0;
        }
    }

    /**
     * Set while paint runs; threadFrame returns early during that time so logic never changes
     * state mid-draw.
     */
    private static boolean stillPainting = false;
    private static boolean firstPaint = true;

    /**
     * Sets the screen size on the first call only. After that it draws only when threadFrame has
     * marked a new frame or while suspended, and catches any Throwable so a drawing error doesn't
     * stop the loop.
     */
    @Override
    void paint(Graphics g) {
        if (firstPaint) {
            SetScreenSize(renderableWidth, renderableHeight);
            firstPaint = false;
        }

        if (needsPaint || suspended > 0) {
            stillPainting = true;

            try {
                myPaint(g);
            } catch (Throwable e) {
                debug("Paint() : " + e);
            }

            stillPainting = false;
            needsPaint = false;
        }
    }

    @Override
    void softKeyPressed(boolean left) {
        if (left) {
            SoftKey2_pressed = true;
        } else {
            SoftKey1_pressed = true;
        }
    }

    @Override
    void softKeyReleased(boolean left) {
    }

    /**
     * Requests the menu's fixed graphics list and records how many must load; LOADMENU step 1 then
     * loads them one per frame.
     */
    static void InitLoader() {
        Gfx.RequestListedGFX(Menus.menuPermGFX, 4);

        bar = 0;
        nextitem = 0;
        // WORK OUT TOTAL NUMBER TO BE LOADED
        numtoload = Gfx.CountRequestedGFX();
    }

    /**
     * translateKey returns 0 for unmapped codes, so only the mapped virtual keys ever set bits in
     * keyspressed.
     */
    @Override
    protected void keyPressed(int keyCode) {
        int key = translateKey(keyCode);

        if ((keyspressed & key) == 0) {
            keyspressed |= key;
        }

    }

    /**
     * Clears the key's bit; an unmapped code translates to 0 and leaves the mask unchanged.
     */
    @Override
    protected void keyReleased(int keyCode) {
        int key = translateKey(keyCode);

        keyspressed &= ~key;
    }

    /**
     * Resumes music only when not suspended. threadFrame clears suspended before calling this, so
     * a resume by tap or key restarts the music.
     */
    @Override
    protected void applicationResume(boolean isSysEvent) {
        if (suspended == 0) {
            Snd.ResumeMusic();
        }
    }

    /**
     * Consumes the press: the bit is cleared from dbkeys, so a second check in the same frame
     * returns false.
     */
    public static boolean checkLeftSoftKey() {
        if ((dbkeys & GKEY_SOFT1) != 0) {
            dbkeys &= ~GKEY_SOFT1;
            return true;
        }
        return false;
    }

    public static boolean checkRightSoftKey() {
        if ((dbkeys & GKEY_SOFT2) != 0) {
            dbkeys &= ~GKEY_SOFT2;
            return true;
        }
        return false;
    }


    /**
     * True while the pointer is down inside the half-open rectangle x1 <= x < x2, y1 <= y < y2.
     */
    static boolean pointTouched(int x1, int y1, int x2, int y2) {
        return (bPtrTouching && pointerX >= x1 && pointerX < x2 && pointerY >= y1 && pointerY < y2);
    }


    /**
     * Consumes the tap by resetting tapX and tapY to -1, so only the first caller whose rectangle
     * contains the tap sees it. The tap expires by itself after two touchUpdate calls.
     */
    static boolean pointTapped(int x1, int y1, int x2, int y2) {
        if (tapX >= 0 && tapY >= 0 && tapX >= x1 && tapX < x2 && tapY >= y1 && tapY < y2) {
            tapX = tapY = -1;
            return true;
        }
        return false;
    }


    /**
     * Always returns false.
     */
    static boolean pointHoverOver(int x1, int y1, int x2, int y2) {
        return false;
    }

    static boolean pointOver(int x1, int y1, int x2, int y2) {
        return (bPtrTouching && pointerX >= x1 && pointerX < x2 && pointerY >= y1 && pointerY < y2);
    }


    /**
     * Releasing the pointer clears bPtrTouching and the drag totals.
     */
    final void touchReset() {
        pointerReleased(0);
    }

    final void ResetKeys() {
        keyspressed = 0;
        if (Config.USE_POINTER) {
            touchReset();
        }
    }

    /**
     * Maps only the two virtual key codes -11 and -10; every other code yields 0.
     */
    final int translateKey(int keyCode) {
        switch (keyCode) {
            // BoxAL Virtual Keys

            case -11:
                return GKEY_BACKKEY;

            case -10:
                return GKEY_MENU;

            default:
                return 0;
        }
    }


    /**
     * Sets default profile values before SD_Load, which keeps them when no valid save exists.
     */
    static void SD_Init() {
        allocateSaveSlots(SAVESLOT_TOTALSLOTS);

        // ------------------------------- General profile values ---------------------------------------

        soundFlag = 1;
        musicFlag = 1;
        voiceFlag = 1;

        Snd.EnableSound(true);

        // ------------------------------- General Career values ------------------------------------------

        Globals.gCareerStarted = false;
    }

    static boolean loadmessage = false;

    /**
     * Writes a 5-byte record: the version byte, one byte each for sound, music and voice, and a
     * spare 0.
     */
    static void SD_SaveGeneral() {
        byte[] ans = new byte[SD_GENERAL_LEN];

        ans[SD_VERSION] = SAVE_VERSION;
        ans[SD_SOUND] = (byte) soundFlag;
        ans[SD_MUSIC] = (byte) musicFlag;
        ans[SD_VOICE] = (byte) voiceFlag;
        ans[SD_SPAREOPT_4] = (byte) 0;

        saveData(SAVESLOT_GENERAL, ans);
    }

    /**
     * The record is accepted only when its first byte equals SAVE_VERSION, which is non-zero. When
     * the data is missing or the version differs, the flags keep their current values and false is
     * returned.
     */
    static boolean SD_LoadGeneral()    // general profile data - sound, music, voice
    {
        boolean bValid = false;
        byte data[];

        data = loadData(SAVESLOT_GENERAL);
        if (data != null) {
            byte version = data[SD_VERSION];

            if (version != 0 && data[SD_VERSION] == SAVE_VERSION) {
                bValid = true;
                soundFlag = data[SD_SOUND];
                musicFlag = data[SD_MUSIC];
                voiceFlag = data[SD_VOICE];
            }
        }

        return bValid;
    }

    static void SD_LoadStatistics() {
    }

    static void SD_SaveStatistics() {
    }

    /**
     * With a valid general record and no demo mode, the career data is loaded. Otherwise the
     * current defaults are written back to both the general record and the career data.
     */
    static void SD_Load() {
        if (SD_LoadGeneral() && !Config.demomode) {
            Globals.LoadCareerData();
        } else {
            SD_SaveGeneral();
            Globals.SaveCareerData();
        }
    }


    static long starttime;

    // --------------------------------------- screen scale/position stuff --------------------------------------------

    static int[] sintab = new int[]{
            0, 50, 100, 150, 200, 249, 297, 345, 392,
            438, 483, 526, 569, 610, 650, 688, 724, 759,
            792, 822, 851, 878, 903, 926, 946, 964, 980,
            993, 1004, 1013, 1019, 1023, 1024};

    /**
     * Expects ang from 0 to 1024. The top bits pick a table entry and the low 5 bits interpolate
     * linearly toward the next one. For example, ang 40 gives entry 1 (50) plus (100 - 50)*8 >> 5
     * = 12, so 62.
     */
    public static int CalcSin(int ang) {
        int p1, p2, ans;

        p1 = ang >> 5;
        p2 = ang & 31;
        ans = sintab[p1];

        if (p2 > 0) {
            ans += ((sintab[p1 + 1] - ans) * p2) >> 5;
        }

        return ans;
    }

    static int[] atantab = new int[]{
            0, 41, 81, 122, 162, 202, 242, 281, 319, 357,
            395, 432, 468, 503, 538, 572, 605, 637, 668,
            699, 728, 757, 785, 813, 839, 865, 890, 914,
            937, 960, 982, 1003, 1024};

    /**
     * Expects val from 0 to 1024 and interpolates the same way as CalcSin. For example, val 512
     * lands exactly on entry 16 and returns 605.
     */
    public static int CalcAtan(int val) {
        int p2, ans = atantab[val >> 5], val2 = val & 31;
        if (val2 > 0) {
            p2 = atantab[(val >> 5) + 1];
            ans += ((p2 - ans) * val2) >> 5;
        }

        return ans;
    }

    // interpolates from start to end over duration (10-bit fixed point); flags pick reverse (0x10) and easing (low nibble)
    public static int CalcAnimPos(int start, int end, int time, int duration, int flags) {
        int range = end - start;
        int pos;

        if (time < 0) {
            time = 0;
        }
        // time is clamped to 0..duration and turned into a fraction out of 1024, so duration must
        // be positive. For example, start 100, end 300, time 500 and duration 1000 give pos 512,
        // and the result is (512*200 >> 10) + 100 = 200.
        pos = ((time > duration ? duration : time) << 10) / duration;
        if ((flags & 0x10) > 0) {
            pos = 1024 - pos;
        }

        // Easing modes: 2 and 3 bend the linear fraction through CalcSin in opposite directions,
        // and 4 applies half-size curves on each side of 512 so both ends ease. Any other
        // low-nibble value stays linear.
        switch (flags & 0xf) {
            case 2:
                pos = 1024 - CalcSin(1024 - pos);
                break;
            case 3:
                pos = CalcSin(pos);
                break;
            case 4:
                if (pos >= 512) {
                    pos -= 512;
                    pos = (CalcSin(pos << 1) >> 1) + 512;
                } else {
                    pos = 512 - (CalcSin((512 - pos) << 1) >> 1);
                }
                break;
        }

        return (pos * range >> 10) + start;
    }


    /**
     * A full turn is 4096 units: the low 10 bits are the angle within a quarter, and bits 10-11
     * pick the quarter. Quarters 1 and 3 mirror the index with 1023 - p1, and quarters 2 and 3
     * negate the result. Results run from -1024 to 1024.
     */
    public static int getSin(int ang) {
        int p1, p2, ans;

        p1 = ang & 1023;
        p2 = (ang >> 10) & 3;
        ans = 0;

        switch (p2) {
            case 0:
                ans = CalcSin(p1);
                break;
            case 1:
                ans = CalcSin(1023 - p1);
                break;
            case 2:
                ans = -CalcSin(p1);
                break;
            case 3:
                ans = -CalcSin(1023 - p1);
                break;
        }

        return ans;
    }

    /**
     * Uses the same quarter split as getSin with the mirroring and signs shifted one quarter. So
     * getCos(0) is about 1024, and getCos(1024) is 0.
     */
    public static int getCos(int ang) {
        int p1, p2, ans;

        p1 = ang & 1023;
        p2 = (ang >> 10) & 3;
        ans = 0;

        switch (p2) {
            case 0:
                ans = CalcSin(1023 - p1);
                break;
            case 1:
                ans = -CalcSin(p1);
                break;
            case 2:
                ans = -CalcSin(1023 - p1);
                break;
            case 3:
                ans = CalcSin(p1);
                break;
        }

        return ans;
    }

    /**
     * The caller passes num <= denom with denom > 0. The ratio is scaled into CalcAtan's 0..1024
     * input, and the result is halved, giving 0..512 for one eighth of a 4096-unit turn.
     */
    private static int subAngle(int num, int denom) {
        return CalcAtan(num * 1024 / denom) >> 1;
    }

    /**
     * Returns 0..4095 in the same units getSin and getCos use, with 0 pointing to negative y (up).
     * For example, (10, 0) gives 1024 and (0, 10) gives 2048. (0, 0) falls into the second branch
     * with sa 0 and returns 0.
     */
    public static int getAngle(int x, int y) {
        int p1, p2, ans, sa;

        p1 = (x < 0) ? -x : x;
        p2 = (y < 0) ? -y : y;
        ans = 0;

        if (p1 > p2) {
            sa = subAngle(p2, p1);// 0°-45 ranges
            sa = (y < 0) ? -sa : sa;// positive y is downwards
            ans = (x > 0) ? sa + 1024 : 3072 - sa;
        } else {
            sa = (p2 == 0) ? 0 : subAngle(p1, p2);// 45°-90 degree ranges
            sa = (x < 0) ? -sa : sa;
            ans = (y > 0) ? 2048 - sa : sa;
        }

        return ans & 4095;
    }


    /**
     * Adds the larger absolute component to half the smaller one. For example, (3, 4) gives 4 + 1
     * = 5.
     */
    public static int roughDistance(int dx, int dy) {
        int dist;
        dx = (dx < 0) ? -dx : dx;// rough! surprisingly ok.
        dy = (dy < 0) ? -dy : dy;
        if (dy > dx) {
            dist = dy + (dx >> 1);
        } else {
            dist = dx + (dy >> 1);
        }
        return dist;
    }


// --------------------------------------------- touch --------------------------------------------

    static int ptrButton;

    /**
     * Time of the previous pointer press, compared against the next press to detect a double tap.
     */
    static long tapTime;

    /**
     * tapX and tapY are -1 when there is no pending tap. tapCount is the number of touchUpdate
     * calls left before a pending tap is discarded.
     */
    static int tapX, tapY, tapCount, tapKey, touchKey;

    static int touchOffset = 0;

    static boolean bPtrTouching = false;

    /**
     * Runs once per frame from UpdateKeys. It counts down the tap lifetime and adds the pointer's
     * movement since the last frame to movedX and movedY while it is down.
     */
    static void touchUpdate() {
        if (tapCount > 0) {
            tapCount--;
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
     * Records the press point both as a pending tap and as the drag origin, and resets the drag
     * totals. Two presses within DOUBLE_TAP_TIME ms set bDoubleTap. tapCount 2 keeps the tap
     * available for two frames.
     */
    @Override
    void pointerPressed(int button) {
        bPtrTouching = true;
        ptrButton = button;
        dragX = tapX = pointerX;
        dragY = tapY = pointerY;
        movedX = 0;
        movedY = 0;

        long now = BoxALApplication.timeInMillis();
        bDoubleTap = now - tapTime <= DOUBLE_TAP_TIME;
        tapTime = now;
        tapCount = 2;
    }

    /**
     * Clears the touch flag and the drag totals. Any pending tap is kept, so a quick press and
     * release can still be read by pointTapped.
     */
    @Override
    void pointerReleased(int button) {
        bPtrTouching = false;
        movedX = 0;
        movedY = 0;
    }


    // =================================================================================
    // -------------------------------- language file  ---------------------------------
    // =================================================================================

    static void LoadLang(int lang) {
        // Loads the strings for the chosen language, then the properties that depend on it. It
        // sets suspended to 0, which lets applicationSuspend act again.
        bab_init("/language", null, lang);
        Config.getPropertiesPostLanguage(lang);

        suspended = 0;
        langLoaded = true;
    }


    static int dont_check_hide_notify = 0;

    /**
     * Switches to GAMESTATE_EXIT directly instead of through setGameState, then asks the midlet to
     * destroy itself and notifies the platform.
     */
    static void exitRequested() {
        game_state = GAMESTATE_EXIT;
        dont_check_hide_notify = 3;
        BoxALMidlet.iBoxALMidlet.destroyApp(false);
        notifyDestroyed();
    }

    
    /**
     * Applies at most one pending request per frame. The current state is released before the new
     * one is initialised, and the old state is passed along as from.
     */
    static void UpdateGameState() {

        if (requestedState >= 0) {
            debug("UpdateGameState: " + requestedState);
            gameState_Release(game_state);
            gameState_Init(requestedState, game_state);

            requestedState = -1;
        }


    }

    /**
     * Only GAMESTATE_INIT and GAMESTATE_MENUS hold resources that need freeing here.
     */
    static void gameState_Release(int from) {
        switch (from) {
            case GAMESTATE_INIT:
                iSplash = null;
                break;

            case GAMESTATE_MENUS:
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
     * Every state change clears the softkey labels and resets gsCounter. Entering the menus or the
     * test loader releases any running game. Entering GAMESTATE_LOADGAME creates a new Game and
     * starts its load.
     */
    static void gameState_Init(int s, int from) {
        game_state = s;
        gsCounter = 0;

        SetSoftkeyTags(0, 0);
        switch (s) {
            case GAMESTATE_MENUS:
                releaseGame();
                Menus.Init(1);

                break;


            case GAMESTATE_LOADGAME:
                pGame = new Game();
                pGame.InitLoad();

                bar = 0;
                break;


            case GAMESTATE_GAMEPAUSED:
                Menus.Init(3);
                break;

            case GAMESTATE_LOADTEST:
                releaseGame();
                break;

            case GAMESTATE_GO_URL:
                SetSoftkeyTags(0, 0);
                break;

            case GAMESTATE_EXIT:

                SetSoftkeyTags(0, 0);
                break;

        }
    }


    /**
     * Does one startup step per frame, chosen by gsCounter. This order is required: appInit and
     * the logo come first, then properties and the resource file, then three splash images that
     * raise loadCount, then fonts, save data and sound.
     */
    private void initialLoad() {
        switch (gsCounter) {
            case 0: // Shows main splash screen.
                suspended = -1;

                loadCount = 0;


                appInit();

                Gfx.loadLogo_C2M();
                
                checkTime = timeInMillis();

                gsCounter++;
                break;

            case 1:
                Config.loadAppProperties();
                BoxImage.initialise("/res.dat");
                Gfx.InitImageList(2);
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
                Gfx.LoadGFX(2);
                Gfx.InitLoadScreen();// inits values for loading screen

                loadCount = 3;

                gsCounter++;
                break;

            case 5:

                debug("InitFonts()");
                Gfx.InitFonts(2); // number of permanent fonts
                bar = 0;

                gsCounter++;
                break;

            case 6:
                // Repeats each frame until InitFont reports that all fonts are loaded, with bar
                // scaled 0..255 by fonts loaded.
                if (Gfx.InitFont()) {
                    gsCounter++;
                }
                
                bar = (255 * Gfx.font_loaded) / Gfx.font_total;

                break;

            
            case 7:
                debug("SD_Init()");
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

            // gsCounter is not advanced; the request is applied at the start of the next frame,
            // which leaves GAMESTATE_INIT.
            case 9:
                setGameState(GAMESTATE_LOADMENU);
                break;

        }

    }


    private long startTime;


    /**
     * Each frame applies any pending state change, reads input, and either waits for a resume
     * while suspended or runs the current state's step. It then clears key triggers and marks the
     * frame for painting.
     */
    @Override
    public void threadFrame() {
        if (stillPainting) {
            return;
        }

        frameCount++;

        // ------------- Load next item or switch state ----------


        UpdateGameState();

        if (game_state != GAMESTATE_INIT) {
            if (bEnableTouch) {
                Config.USE_POINTER = true;
            }

            UpdateKeys();// depends on pause_time having been set

            if (suspended > 0) {
                boolean bResume = false;

                // While suspended a screen tap resumes, or a key press without pointer input.
                if (Config.USE_POINTER ? pointTapped(0, 0, canvas_width, canvas_height) : dbkeys != 0) {
                    bResume = true;
                }

                if (bResume) {
                    // Adds the suspended span to pause_time so the game clock doesn't jump forward
                    // on resume.
                    pause_time += (timeInMillis() - pause_starttime);
                    suspended = 0;
                    SetSoftkeyTags(old_soft1, old_soft2);
                    applicationResume(false);
                }
                return;
            } else {
                Snd.CheckMusicLoop();
            }
        }

        // Frame length comes from the pause-adjusted clock. For example, clocks of 5000 then 5033
        // give time_taken 33.
        long time_last = time_current;
        time_current = timeInMillis() - pause_time;
        time_taken  = (int) (time_current - time_last);

        Globals.gCurFrameTime = time_taken;

        // The frame time passed on through Globals is capped at 100 ms, so a long stall doesn't
        // produce one huge simulation step.
        if (Globals.gCurFrameTime > 100) {
            Globals.gCurFrameTime = 100;
        }

        switch (game_state) {
            case GAMESTATE_INIT:
                initialLoad();
                break;


            case GAMESTATE_GO_URL:
                    BoxALApplication.launchBrowserURL(Config.buymore_url);
                    exitRequested();
                    break;

            case GAMESTATE_EXIT:

                // Exits once the clock reaches checkTime. Until then, if an exit URL is
                // configured, soft1 opens it and exits, and soft2 exits immediately.
                if (timeInMillis() >= checkTime) {
                    exitRequested();
                } else if (Config.hasexiturl) {
					if ((dbkeys & GKEY_SOFT1) != 0) {
						BoxALApplication.launchBrowserURL(Config.buymore_url);
						exitRequested();
					}

					if ((dbkeys & GKEY_SOFT2) != 0) {
						exitRequested();
					}
                }
                break;


                // ============================ Load menu GFX leaves menu state intact ===========================
            case GAMESTATE_LOADMENU:
                // Step 0 stops music and queues the menu graphics, step 1 loads one graphic per
                // frame until none remain, and step 2 waits for the splash sequence.
                switch (gsCounter) {
                    case 0: // stop song for memory stability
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
                        // myPaint moves loadDisplay forward, so the menus are entered only after
                        // every splash stage has shown for its minimum time.
                        if (loadDisplay == 3) {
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
                // Step 0 frees surplus graphics and starts the VS screen, and step 1 waits until
                // VS_Update reports ready. Later steps load one graphic per frame and track
                // progress.
                switch (gsCounter) {
                    case 0:
                        Snd.StopMusic();
                        Gfx.UnloadSurplusGFX();

                        BoxALApplication.keep_file_open = true;

                        // gsCounter is 0 here, so this equals the count of requested graphics.
                        numtoload = gsCounter + Gfx.CountRequestedGFX();

                        Menus.VS_Load();
                        checkTime = timeInMillis();
                        gsCounter++;
                        break;

                    case 1:
                        if (Menus.VS_Update(true)) {
                            gsCounter++;
                        }
                        break;

                    default:
                        boolean allLoaded = !Gfx.LoadNextGFX();
                        if (numtoload == 0) {
                            bar = 1 << 8;
                        } else {
                            // Progress out of 256 counts frames from step 2. For example,
                            // numtoload 4 at gsCounter 4 gives (2 << 8) / 4 = 128.
                            bar = ((gsCounter - 2) << 8) / numtoload;
                        }

                        // Finishes only after all graphics have loaded and at least 2000 ms have
                        // passed since step 0, so the VS screen stays visible for at least 2
                        // seconds.
                        if (allLoaded && timeInMillis() - checkTime > 2000) {
                            BoxALApplication.keep_file_open = false;
                            BoxALApplication.diskill();
                            // Relies on each loading state being numbered one below its view
                            // state.
                            setGameState(game_state + 1);//going to next game state
                            Gfx.SetGFXbuffers();
                        }

                        gsCounter++;
                        break;
                }
                break;


            case GAMESTATE_GAMEVIEW:

                    // The flag is read before Update runs, so the VS screen is unloaded only on a
                    // frame that started with the game's post-load init already done.
                    boolean bNotPaused = false;
                    if (pGame != null) {
                        bNotPaused = !pGame.bInitAfterLoad;
                        pGame.Update();
                    }
                    if (bNotPaused && Menus.VS_Update(false)) {
                        Menus.VS_Unload();
                    }
                break;

        } //switch (game_state) --------------------------------------------------

        // Clear key trigger flags after each frame.
        clearAllKeyTriggers();

        // Runs gc() at the end of every frame.
        gc();

        // Tells the next paint call that a new frame needs drawing.
        needsPaint = true;
    }
    // threadFrame


    private static boolean needsPaint = true;

    /**
     * -1 means no state change is pending.
     */
    static int requestedState = -1;

    /**
     * Only records the request; UpdateGameState applies it at the start of the next threadFrame,
     * so the current frame finishes in the old state.
     */
    static void setGameState(int state) {

        debug("setGameState: " + state);
        requestedState = state;

    }

    public static void setRandomSeed(int val) {
        myRand.setSeed(val);
    }

    public static int numberPressed() {
        return GetNumberKey();
    }


    public static int[] keyQueue = new int[KEY_QUEUE_MAX];
    public static int keyQueueLen;


    static boolean bDoubleTap = false;

    /**
     * dbkeys gets only the keys that went down since the last call. A repeat of the same new key
     * set within the double-tap window adds GKEY_DOUBLETAP to dbkeys and starts a hold. For
     * example, with a 400 ms window, presses at 0 ms and 300 ms count as a double tap.
     */
    final void UpdateKeys() {
        int newkeys;

        keys = keyspressed;

        newkeys = (keyspressed & (~lkeys));
        dbkeys = newkeys;
        lkeys = keyspressed;

        if (newkeys != 0) {

            // The value -999 means no override is set, so MAX_DOUBLETAP_TIME applies.
            int max_dtap_time = BoxALMidlet.iInfDoubleTap != -999 ? BoxALMidlet.iInfDoubleTap : MAX_DOUBLETAP_TIME;
            if (newkeys == dtap_lastkeys && BoxALApplication.timeInMillis() - dtap_lasttime < max_dtap_time) {
                dbkeys |= GKEY_DOUBLETAP;
                dtap_hold = true;
            } else {
                dtap_lastkeys = newkeys;
            }

            dtap_lasttime = BoxALApplication.timeInMillis();

        }

        // The double-tap bit stays in keys only while exactly the same key set is held; any change
        // ends the hold.
        if (dtap_hold && keys == dtap_lastkeys) {
            keys |= GKEY_DOUBLETAP;
        } else {
            dtap_hold = false;
        }

        if (Config.USE_POINTER) {
            touchUpdate();
        }


    }

    /**
     * Index into Gfx.hfont used for softkey labels; SetSoftkeyTags measures the labels with the
     * same font.
     */
    static int getSoftkeyFont() {
        return 2;
    }

}
