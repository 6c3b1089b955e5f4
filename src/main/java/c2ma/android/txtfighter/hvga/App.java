/*
 * Runs the application as a per-frame state machine, and also handles input decoding, pause
 * handling, save data and fixed-point math helpers. Each threadFrame first applies any state
 * queued by setGameState, then reads keys and touches and runs the handler for game_state. paint
 * calls myPaint to draw that same state, and the stillPainting and needsPaint flags keep updating
 * and drawing from overlapping. Loading states advance one step per frame, keyed by gsCounter, and
 * report progress in bar. Most state is static and shared with Menus, Gfx, Game and Snd, and the
 * angle helpers use 1024 units per quarter turn with results scaled so 1024 means one.
 */
package c2ma.android.txtfighter.hvga;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class App extends BoxALApplication {
    /**
     * Every general save record must start with this byte, or SD_LoadGeneral rejects it and the
     * defaults are kept.
     */
    static final byte SAVE_VERSION = 0x10;
    static final int EDIT_BUILDING = 1;
    static final int EDIT_VILLAGER = 2;
    static final int EDIT_SPRITE = 3;
    static final int DELETE_SPRITE = 5;
    static final int FLIP_IMAGE = 6;
    static final int CREATE_CURSOR = 7;
    static final int TOGGLE_HUD = 4;
    /**
     * The numeric order matters. applicationSuspend only pauses states from GAMESTATE_MENUS
     * upward, and the loaders move on with game_state + 1, so LOADTEST must sit just before
     * TESTVIEW and LOADGAME just before GAMEVIEW.
     */
    static final int GAMESTATE_INIT = 0;
    static final int GAMESTATE_LANGSELECT = 1;
    static final int GAMESTATE_GO_URL = 2;
    static final int GAMESTATE_EXIT = 3;
    static final int GAMESTATE_LOADMENU = 4;
    static final int GAMESTATE_MENUS = 5;
    static final int GAMESTATE_LOADTEST = 6;
    static final int GAMESTATE_TESTVIEW = 7;
    static final int GAMESTATE_TESTPAUSED = 8;
    static final int GAMESTATE_LOADGAME = 9;
    static final int GAMESTATE_GAMEVIEW = 10;
    static final int GAMESTATE_GAMEPAUSED = 11;
    /**
     * Window in milliseconds between two pointer presses for bDoubleTap. Key double taps use
     * MAX_DOUBLETAP_TIME instead.
     */
    static final int DOUBLE_TAP_TIME = 500;
    static final int MAX_DOUBLETAP_TIME = 400;
    /**
     * Minimum time each splash stage stays on screen in myPaint, even when loading has already
     * caught up.
     */
    static final int TIME_SPLASH_MINIMUM = 3000;
    static final int TIME_INTRO_MINIMUM = 3000;
    static final int TIME_OUTRO_MINIMUM = 3000;
    static final int SAVESLOT_GENERAL = 0;
    static final int SAVESLOT_CAREER = 1;
    static final int SAVESLOT_TABLEGAME = 2;
    static final int SAVESLOT_TOTALSLOTS = 3;
    /**
     * Byte offsets within the general save record written by SD_SaveGeneral. SD_GENERAL_LEN is its
     * total length, and index 4 is written as 0.
     */
    static final int SD_VERSION = 0;
    static final int SD_SOUND = 1;
    static final int SD_MUSIC = 2;
    static final int SD_VOICE = 3;
    static final int SD_SPAREOPT_4 = 4;
    static final int SD_GENERAL_LEN = 5;
    static final int ORDER_DIGIT = 100;
    public static int _DX;
    public static int _DY;
    private static Random myRand;
    public static Game pGame;
    static int anim_speed = 2;
    static int game_state;
    static int gsCounter;
    static int frameCount;
    /**
     * Bits currently held, built by keyPressed and keyReleased. UpdateKeys copies it into keys
     * once per frame, so the game reads a stable snapshot.
     */
    static int keyspressed = 0;
    static int keys;
    static int lkeys;
    /**
     * Keys that went down this frame (edges), possibly with GKEY_DOUBLETAP added. The
     * check*SoftKey methods clear bits from it to consume them.
     */
    static int dbkeys;
    static int editKey = 0;
    /**
     * Edge set and time of the last key press, used to detect a repeated press. While dtap_hold is
     * set, GKEY_DOUBLETAP stays in keys for as long as the same keys are held.
     */
    static int dtap_lastkeys;
    static long dtap_lasttime;
    static boolean dtap_hold = false;
    static BoxImage iSplash;
    static short splashnum;
    /**
     * Soft key labels as font glyph strings, plus their tags and widths. A tag of 0 or less means
     * no label. old_soft1 and old_soft2 save the tags across a suspend.
     */
    static byte[] soft1_str = null;
    static byte[] soft2_str = null;
    static int soft1 = -1;
    static int soft2 = -1;
    static int old_soft1;
    static int old_soft2;
    static int soft1_w;
    static int soft2_w;
    static int soft_ypos = 0;
    static int soft_col = 16777215;
    static int langSelect = 0;
    static boolean langLoaded = false;
    /**
     * Pause-adjusted clock in milliseconds. It starts at 1, so the first frame's delta is large
     * and gets clamped to 100 in threadFrame.
     */
    static long time_current = 1;
    static int time_taken;
    /**
     * Holds -1 during start-up so that neither suspend nor music resume acts, 0 when running and 1
     * while suspended. LoadLang sets it back to 0.
     */
    static int suspended = 0;
    static int soundFlag;
    static int voiceFlag;
    static int musicFlag;
    /**
     * Splash stage drawn by myPaint (0 to 3). loadCount is the stage that initialLoad has made
     * ready.
     */
    static int loadDisplay;
    static int loadCount;
    static boolean bUnlockAll = false;
    static int numlangs = 0;
    static boolean loadmessage = false;
    static int dont_check_hide_notify = 0;
    /**
     * Quarter-wave table with 33 samples, one every 32 angle units from 0 to 1024, where the last
     * sample is 1024. CalcSin interpolates between neighbouring samples.
     */
    static int[] sintab = {0, 50, 100, 150, 200, 249, 297, 345, 392, 438, 483, 526, 569, 610, 650, 688, 724, 759, 792, 822, 851, 878, 903, 926, 946, 964, 980, 993, 1004, 1013, 1019, 1023, 1024};
    private long startTime;

    static boolean bDoubleTap = false;
    static long starttime;
    static long checkTime;

    static boolean SoftKey1_pressed;
    static boolean SoftKey2_pressed;

    /**
     * stillPainting stops threadFrame from running while myPaint draws. needsPaint is set at the
     * end of each frame, so paint only redraws after an update or while suspended.
     */
    static private boolean firstPaint = true;
    static private boolean stillPainting = false;
    static private boolean needsPaint = true;

    /**
     * State queued by setGameState, or -1 for none. It is applied at the start of the next frame.
     */
    static int requestedState = -1;
    static long pause_starttime;
    /**
     * Total milliseconds spent suspended. It is subtracted from the system clock so game time
     * stands still during a pause.
     */
    static long pause_time;
    public static int keyQueueLen;
    public static final int KEY_QUEUE_MAX = 16;
    /**
     * FIFO of number keys, capped at KEY_QUEUE_MAX entries. Further keys are dropped when it is
     * full.
     */
    public static int[] keyQueue = new int[KEY_QUEUE_MAX];
    static long tapTime;
    static int tapKey;
    /**
     * tapX and tapY are the pending tap position, or -1 for none. tapCount is how many touchUpdate
     * calls remain before the tap expires unread.
     */
    static int touchKey;
    static int tapX;
    static int tapY;
    static int tapCount;
    static boolean bPtrTouching = false;

    static int numtoload;
    static int nextitem;
    static int touchOffset = 0;
    /**
     * dragX and dragY are the last pointer sample. movedX and movedY hold the total movement since
     * the press.
     */
    static int dragX, dragY, movedX, movedY;
    static int canvas_midx;
    static int canvas_midy;

    static int canvas_width;
    static int canvas_height;
    static String debugLoad;

    /**
     * Load progress passed to Gfx.DrawLoadScreen. Different loaders use scales of 255 or 256.
     */
    static int bar;
    static int cheat_rec = 0;
    static int cheat_flags = 0;

    /**
     * 33 samples indexed by a tangent ratio in 1024ths at steps of 32, ending at 1024. subAngle
     * halves the result, so a 1:1 ratio gives 512, an eighth of a turn.
     */
    static int[] atantab = {0, 41, 81, 122, 162, 202, 242, 281, 319, 357, 395, 432, 468, 503, 538, 572, 605, 637, 668, 699, 728, 757, 785, 813, 839, 865, 890, 914, 937, 960, 982, 1003, 1024};
    static int ptrButton;


    public App() {
        game_state = GAMESTATE_INIT;
        gsCounter = 0;
    }

    static void EnableVibration(boolean flag) {

    }

    /**
     * Call this before any drawing. The first paint calls it with the renderable size. The layout
     * is landscape when width/height ≥ 9/8 and portrait when height/width ≥ 9/8. For example,
     * 480x320 is landscape only (3840 ≥ 2880), while 320x320 is neither.
     */
    static void SetScreenSize(int width, int height) {
        canvas_width = width;
        canvas_height = height;
        canvas_midx = width / 2;
        canvas_midy = height / 2;
        Config.IS_LANDSCAPE = width * 8 >= height * 9;
        Config.IS_PORTRAIT = height * 8 >= width * 9;

        BoxImage.initScreenArea(width, height);
        BoxImage.resetCullArea();

        Menus.ScreenChanged(game_state == GAMESTATE_MENUS);
    }


    /**
     * Only rebuilds a label when its tag changes, so calling this every frame costs little. The
     * text is the lower-cased dictionary entry, laid out in the soft key font.
     */
    static void SetSoftkeyTags(int tag1, int tag2) {
        BoxFont font = Gfx.hfont[getSoftkeyFont()];

        if (tag1 != App.soft1) {
            App.soft1 = tag1;
            if (tag1 > 0) {
                soft1_str = font.getFromString(App.dictionary(tag1).toLowerCase());
                soft1_w = font.getWidth(soft1_str);
            } else
                soft1_str = null;
        }
        if (tag2 != App.soft2) {
            App.soft2 = tag2;
            if (tag2 > 0) {
                soft2_str = font.getFromString(App.dictionary(tag2).toLowerCase());
                soft2_w = font.getWidth(soft2_str);
            } else
                soft2_str = null;
        }
    }

    static int getSoftkeyFont() {
        return 2;
    }

    static void DrawSoftKey(Graphics g, byte[] str, int x, int y, int fnt, int anchor) {
        Gfx.hfont[fnt].drawString(g, str, x, y, anchor, false);
    }


    final void ResetKeys() {
        keyspressed = 0;
        if (Config.USE_POINTER) {
            touchReset();
        }
    }

    /**
     * Must run once per frame, before game logic reads keys. For example, FIRE pressed at 0 ms,
     * released, then pressed again at 300 ms gives a second edge equal to dtap_lastkeys within 400
     * ms. So dbkeys gains GKEY_DOUBLETAP, and keys keeps it while FIRE stays held.
     */
    final void UpdateKeys() {
        keys = keyspressed;

        // An edge is a bit set now but not in the previous snapshot.
        dbkeys = (keys & ~lkeys);
        lkeys = keys;
        if ((dbkeys != 0)) {
            int dtap_time;
            // -999 marks an unset device value and falls back to the built-in 400 ms.
            if (BoxALMidlet.iInfDoubleTap != -999) {
                dtap_time = BoxALMidlet.iInfDoubleTap;
            } else {
                dtap_time = App.MAX_DOUBLETAP_TIME;
            }

            if ((dbkeys == dtap_lastkeys) && ((BoxALApplication.timeInMillis() - dtap_lasttime) < dtap_time)) {
                dbkeys |= GKEY_DOUBLETAP;
                dtap_hold = true;
            } else
                dtap_lastkeys = dbkeys;
            // The time is refreshed on every edge, so a third quick press also counts as a double
            // tap.
            dtap_lasttime = BoxALApplication.timeInMillis();
        }

        if (dtap_hold && (keys == dtap_lastkeys)) {
            keys |= GKEY_DOUBLETAP;
        } else
            dtap_hold = false;

        if (Config.USE_POINTER) {
            touchUpdate();
        }
    }

    /**
     * Tests the live pointer against a half-open rectangle, x1 ≤ x < x2, and only while a finger
     * is down.
     */
    static boolean pointOver(int x1, int y1, int x2, int y2) {
        return bPtrTouching && pointerX >= x1 && pointerX < x2 && pointerY >= y1 && pointerY < y2;
    }

    static boolean pointHoverOver(int x1, int y1, int x2, int y2) {

        return false;
    }

    /**
     * Consumes the tap: a hit resets tapX and tapY to -1, so only the first caller in a frame sees
     * it.
     */
    static boolean pointTapped(int x1, int y1, int x2, int y2) {
        if (tapX >= 0 && tapY >= 0 && tapX >= x1 && tapX < x2 && tapY >= y1 && tapY < y2) {
            tapX = tapY = -1;
            return true;
        }
        return false;
    }

    static boolean pointTouched(int x1, int y1, int x2, int y2) {
        return bPtrTouching && pointerX >= x1 && pointerX < x2 && pointerY >= y1 && pointerY < y2;
    }

    /**
     * Replaces only the first match. For example, ("a-b-c", "-", "+") gives "a+b-c". Without a
     * match, s is returned unchanged.
     */
    public static String ReplaceString(String s, String sVal, String sReplace) {
        int i = s.indexOf(sVal);

        if (i < 0) return s;

        return s.substring(0, i) + sReplace + s.substring(i + sVal.length());
    }

    static void Break() {
        debug("Hit a Break");
    }

    /**
     * Wraps the message to 5/8 of the screen width around the centre. The second line depends on
     * whether pointer input is in use.
     */
    static void DrawSuspendScreen(Graphics g) {
        Gfx.ClearScr(g, 0);
        String msg = App.dictionary(14) + "\n";
        if (Config.USE_POINTER)
            msg += App.dictionary(16);
        else
            msg += App.dictionary(15);

        Gfx.hfont[2].drawStringWrapped(g, msg, canvas_midx, canvas_midy, canvas_width * 5 / 8, 1);
    }

    static void exitRequested() {
        game_state = GAMESTATE_EXIT;
        dont_check_hide_notify = 3;
        BoxALMidlet.iBoxALMidlet.destroyApp(false);
        notifyDestroyed();
    }

    /**
     * Resets gsCounter so the new state's per-frame steps start at 0, and clears both soft keys
     * first. The menu and test loaders drop any current Game, while the pause menu keeps it so it
     * can still be drawn behind.
     */
    static void gameState_Init(int state, int prevState) {
        App.game_state = state;
        gsCounter = 0;
        SetSoftkeyTags(0, 0);
        switch (state) {
            case GAMESTATE_GO_URL:
                SetSoftkeyTags(0, 0);
                break;
            case GAMESTATE_EXIT:
                SetSoftkeyTags(0, 0);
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

    /**
     * Frees resources owned only by the state being left. It runs before gameState_Init for the
     * next state.
     */
    static void gameState_Release(int state) {
        switch (state) {
            case GAMESTATE_INIT:
                iSplash = null;
                break;
            case GAMESTATE_MENUS:
                Menus.menuRelease();
                break;
        }
    }

    /**
     * -1 marks no tap and no pointer position. The random generator is seeded from the start time,
     * so each run differs unless setRandomSeed is used.
     */
    final public void appInit() {
        dbkeys = 0;
        tapX = tapY = -1;
        pointerY = -1;
        pointerX = -1;

        Config.init();

        pause_time = 0;
        startTime = timeInMillis();
        myRand = new Random(startTime);
    }

    protected void applicationResume(boolean flag) {
        if (suspended == 0) {
            Snd.ResumeMusic();
        }
    }

    /**
     * Only pauses a running app in a state at or after GAMESTATE_MENUS. Keys are cleared so a held
     * key is not still down after resuming. The pause start is moved back by the last frame's
     * length, so that frame counts as paused too.
     */
    protected void applicationSuspend() {
        debug("applicationSuspend(): suspended = " + suspended);
        if (suspended == 0 && game_state >= GAMESTATE_MENUS) {
            diskill();
            Snd.SuspendMusic();
            suspended = 1;
            pause_starttime = BoxALApplication.timeInMillis() - BoxALApplication.lastFrameDuration;
            old_soft1 = soft1;
            old_soft2 = soft2;
            SetSoftkeyTags(0, 0);
            keyspressed = 0;
            dbkeys = 0;
            keys = 0;
        }
    }

    /**
     * Performs one start-up step per frame, chosen by gsCounter, so the splash keeps drawing
     * between steps. loadCount raises to 1, 2 and 3 as each splash image is ready, which lets
     * myPaint move to the next stage.
     */
    private void initialLoad() {
        switch (gsCounter) {
            case 0:
                App.suspended = -1;
                loadCount = 0;
                appInit();
                Gfx.loadLogo_C2M();
                checkTime = timeInMillis();
                gsCounter++;
                break;
            case 1:
                Config.loadAppProperties();
                BoxImage.initialise("/res.dat");
                Gfx.InitImageList(4);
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
                Gfx.InitLoadScreen();
                loadCount = 3;
                gsCounter++;
                break;
            case 5:
                debug("InitFonts()");
                Gfx.InitFonts(4);
                bar = 0;
                gsCounter++;
                break;
            case 6:
                // Repeats each frame until fonts finish. bar goes 0..255 by fonts loaded, so
                // font_total must be nonzero.
                if (Gfx.InitFont()) {
                    gsCounter++;
                }
                bar = 255 * Gfx.font_loaded / Gfx.font_total;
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
            case 9:
                // Takes effect on the next frame through UpdateGameState.
                setGameState(App.GAMESTATE_LOADMENU);
                break;
        }
    }

    final void myPaint(Graphics g) {
        g.setClip(0, 0, canvas_width, canvas_height);
        // While suspended, only the pause message is drawn (state 1). needsPaint stays true so the
        // screen keeps refreshing.
        if (suspended > 0) {
            if (suspended == 1)
                DrawSuspendScreen(g);

            stillPainting = false;
            needsPaint = true;
            return;
        }

        switch (game_state) {
            case GAMESTATE_INIT:
            case GAMESTATE_LOADMENU:
                // Each splash stage advances only when both its minimum time has passed and
                // loading has reached it. Each change frees the image just shown and restarts the
                // timer. If loading ends after 1 s, the logo still stays until 3 s, and each later
                // image gets another 3 s.
                long diff = timeInMillis() - checkTime;
                switch (loadDisplay) {
                    case 0:
                        if (diff >= TIME_SPLASH_MINIMUM && loadCount >= 1) {
                            loadDisplay = 1;
                            Gfx.unloadLogo_C2M();
                            checkTime = timeInMillis();
                        }
                        break;
                    case 1:
                        if (diff >= TIME_SPLASH_MINIMUM && loadCount >= 2) {
                            loadDisplay = 2;
                            Gfx.UnloadGfx(0);
                            checkTime = timeInMillis();
                        }
                        break;
                    case 2:
                        if (diff >= TIME_INTRO_MINIMUM && loadCount >= 3) {
                            loadDisplay = 3;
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
                        if (Gfx.IsLoaded(0))
                            Gfx.image[0].draw(g, App.canvas_midx, App.canvas_midy, 3);
                        break;
                    case 2:
                        Gfx.ClearScr(g, 0);
                        if (Gfx.IsLoaded(1))
                            Gfx.image[1].draw(g, App.canvas_midx, App.canvas_midy, 3);
                        break;
                    case 3:
                        Gfx.ClearScr(g, 0);
                        Gfx.DrawLoadScreen(g, bar);
                        break;
                }

                break;

            case GAMESTATE_GO_URL:
            case GAMESTATE_EXIT:
                Gfx.drawLogo_C2M(g, true);
                break;

            case GAMESTATE_LANGSELECT:
                break;

            case GAMESTATE_MENUS:
                Menus.Draw(g);
                break;

            case GAMESTATE_GAMEPAUSED:
                // game view behind a shaded overlay, with the pause menu on top
                pGame.Draw(g);
                Gfx.ShadeScreen(g, 0x7f000000);
                Menus.Draw(g);
                break;

            case GAMESTATE_LOADTEST:
            case GAMESTATE_LOADGAME:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, canvas_width, canvas_height);

                if (Menus.vsLoaded) {
                    Menus.VS_Draw(g);
                } else
                    Gfx.DrawLoadScreen(g, bar);
                break;

            case GAMESTATE_GAMEVIEW:
                pGame.Draw(g);
                Menus.VS_Draw(g);
                break;

            case GAMESTATE_TESTVIEW:
                break;
        }

        if (game_state == GAMESTATE_INIT) {
            stillPainting = false;
            return;
        }

        stillPainting = false;
    }

    /**
     * Reuses the release handler to drop any touch in progress.
     */
    final void touchReset() {
        pointerReleased(0);
    }

    /**
     * Runs from UpdateKeys. A tap set with tapCount 2 drops to 1 in the next frame and is still
     * readable there, then expires in the frame after.
     */
    static void touchUpdate() {
        if (tapCount > 0) {
            tapCount--;
            if (tapCount == 0)
                tapX = tapY = -1;
        }

        if (bPtrTouching) {
            movedX += (pointerX - dragX);
            dragX = pointerX;
            movedY += (pointerY - dragY);
            dragY = pointerY;
        }


    }

    /**
     * Starts a drag and records a tap at the pointer. bDoubleTap is true when this press comes
     * within 500 ms of the previous one.
     */
    void pointerPressed(int button) {
        bPtrTouching = true;
        ptrButton = button;
        dragX = tapX = pointerX;
        dragY = tapY = pointerY;
        movedX = movedY = 0;
        long time = BoxALApplication.timeInMillis();
        bDoubleTap = (time - tapTime) <= DOUBLE_TAP_TIME;
        tapTime = time;
        tapCount = 2;
    }

    void pointerReleased(int button) {
        bPtrTouching = false;
        BoxALApplication.timeInMillis();

        movedX = movedY = 0;
    }

    void softKeyPressed(boolean bRight) {
        if (bRight)
            SoftKey2_pressed = true;
        else
            SoftKey1_pressed = true;
    }

    void softKeyReleased(boolean bRight) {
    }

    /**
     * The order is fixed: apply the queued state, read input, handle suspend, advance the clock,
     * run the state's step, then clear triggers and mark for repaint. Returning early while
     * suspended keeps the clock and game logic frozen.
     */
    public void threadFrame() {
        if (stillPainting)
            return;


        frameCount++;


        //-----------------------------------
        // Pre processing of frame
        //-----------------------------------

        UpdateGameState();

        if (game_state != GAMESTATE_INIT) {
            if (bEnableTouch)
                Config.USE_POINTER = true;

            UpdateKeys();

            // While suspended, a tap anywhere resumes, or any key press without a pointer. Resuming
            // adds the pause span to pause_time and restores the saved soft keys.
            if (suspended > 0) {
                boolean resume = false;
                if (Config.USE_POINTER) {
                    resume = pointTapped(0, 0, canvas_width, canvas_height);
                } else {
                    resume = dbkeys != 0;
                }
                if (resume) {
                    App.pause_time += BoxALApplication.timeInMillis() - pause_starttime;
                    suspended = 0;
                    SetSoftkeyTags(old_soft1, old_soft2);
                    applicationResume(false);
                }
                return;
            }
            Snd.CheckMusicLoop();
        }

        long time_current = App.time_current;
        // The frame delta is taken on the pause-adjusted clock and capped at 100 ms for game code.
        // For example, a 250 ms stall gives gCurFrameTime 100, while time_taken keeps 250.
        App.time_current = (BoxALApplication.timeInMillis() - pause_time);
        time_taken = (int) (App.time_current - time_current);
        Globals.gCurFrameTime = time_taken;
        if (Globals.gCurFrameTime > 100) Globals.gCurFrameTime = 100;

        switch (game_state) {
            case GAMESTATE_INIT:
                initialLoad();
                break;

            case GAMESTATE_LOADMENU:
                switch (gsCounter) {
                    case 0:
                        Snd.StopMusic();
                        InitLoader();
                        gsCounter++;
                        break;
                    case 1:
                        // Loads one graphic per frame until the list is empty. bar rises by one
                        // per frame.
                        if (!Gfx.LoadNextGFX())
                            gsCounter++;
                        bar++;
                        break;
                    case 2:
                        // Waits for the splash sequence to reach its load screen before opening
                        // the menus.
                        if (loadDisplay == 3)
                            setGameState(App.GAMESTATE_MENUS);
                        bar += 8;
                        break;
                }
                break;

            case GAMESTATE_GO_URL:
                BoxALApplication.launchBrowserURL(Config.buymore_url);
                exitRequested();
                break;

            case GAMESTATE_LANGSELECT:
                break;

            case GAMESTATE_EXIT:
                // Exits when the clock reaches checkTime. Before that, with an exit URL
                // configured, the left soft key opens it and then exits, and the right one exits
                // at once.
                if (timeInMillis() >= checkTime)
                    exitRequested();
                else if (Config.hasexiturl) {
                    if ((dbkeys & App.GKEY_SOFT1) != 0) {
                        BoxALApplication.launchBrowserURL(Config.buymore_url);
                        exitRequested();
                    }
                    if ((dbkeys & App.GKEY_SOFT2) != 0) {
                        exitRequested();
                    }
                }
                break;

            case GAMESTATE_MENUS:
            case GAMESTATE_TESTPAUSED:
            case GAMESTATE_GAMEPAUSED:
                Menus.menuUpdate();
                break;

            case GAMESTATE_TESTVIEW:
                break;

            case GAMESTATE_LOADTEST:
            case GAMESTATE_LOADGAME:
                switch (gsCounter) {
                    case 0:
                        Snd.StopMusic();

                        Gfx.UnloadSurplusGFX();
                        BoxALApplication.keep_file_open = true;
                        // gsCounter is 0 here, so numtoload is just the number of queued graphics.
                        numtoload = gsCounter + Gfx.CountRequestedGFX();
                        Menus.VS_Load();
                        checkTime = timeInMillis();
                        gsCounter++;
                        break;
                    case 1:
                        if (Menus.VS_Update(true))
                            gsCounter++;
                        break;

                    default:
                        // one graphics item per frame
                        BoxALApplication.timeInMillis();
                        boolean bNotFinished = Gfx.LoadNextGFX();
                        if (numtoload == 0)
                            bar = 256;
                        else
                            bar = 256 * (gsCounter - 2) / numtoload;
                        if (!bNotFinished && timeInMillis() - checkTime > 2000) {
                            BoxALApplication.keep_file_open = false;
                            BoxALApplication.diskill();
                            // Moves from a loader to the view that follows it, relying on the
                            // constant order.
                            setGameState(game_state + 1);
                            Gfx.SetGFXbuffers();
                        }
                        gsCounter++;
                        BoxALApplication.timeInMillis();
                        break;
                }
                break;

            case GAMESTATE_GAMEVIEW:
                boolean bGameUpdated = false;

                if (pGame != null) {
                    // Sampled before Update, so the overlay only updates from the frame after the
                    // game has finished its post-load init. It is unloaded once VS_Update(false)
                    // reports it done.
                    bGameUpdated = !pGame.bInitAfterLoad;
                    pGame.Update();
                }
                if (bGameUpdated) {
                    if (Menus.VS_Update(false))
                        Menus.VS_Unload();
                }
                break;
        }
        clearAllKeyTriggers();
        gc();
        needsPaint = true;
    }

    /**
     * Consumes the edge: it returns true at most once per press, even if called several times in a
     * frame.
     */
    public static boolean checkLeftSoftKey() {
        boolean pressed = false;
        if ((dbkeys & GKEY_SOFT1) != 0) {
            dbkeys &= ~GKEY_SOFT1;
            pressed = true;
        }
        return pressed;
    }

    public static boolean checkRightSoftKey() {
        boolean pressed = false;
        if ((dbkeys & GKEY_SOFT2) != 0) {
            dbkeys &= ~GKEY_SOFT2;
            pressed = true;
        }
        return pressed;
    }

    /**
     * Only the back and menu codes are mapped. Any other code gives 0, so keyPressed and
     * keyReleased leave keyspressed unchanged.
     */
    final int translateKey(int keyCode) {
        switch (keyCode) {
            case -11: // back key
                return GKEY_BACKKEY;
            case -10: // menu key
                return GKEY_MENU;
            default:
                return 0;
        }
    }

    protected void keyPressed(int keyCode) {
        int gkey = translateKey(keyCode);
        if ((keyspressed & gkey) == 0)
            keyspressed |= gkey;
    }

    protected void keyReleased(int keyCode) {
        keyspressed &= ~(translateKey(keyCode));
    }

    // number keys 0-9
    static final int GKEY_NUMBER = 0x3ff000;

    static final int GKEY_LEFT = 1;
    static final int GKEY_RIGHT = 1 << 1;
    static final int GKEY_UP = 1 << 2;
    static final int GKEY_DOWN = 1 << 3;
    static final int GKEY_FIRE = 1 << 4;
    static final int GKEY_STAR = 1 << 5;
    static final int GKEY_HASH = 1 << 6;

    static final int GKEY_0 = 1 << 12;
    static final int GKEY_1 = 1 << 13;
    static final int GKEY_2 = 1 << 14;
    static final int GKEY_3 = 1 << 15;
    static final int GKEY_4 = 1 << 16;
    static final int GKEY_5 = 1 << 17;
    static final int GKEY_6 = 1 << 18;
    static final int GKEY_7 = 1 << 19;
    static final int GKEY_8 = 1 << 20;
    static final int GKEY_9 = 1 << 21;

    static final int GKEY_GAMEACTION_D = 1 << 22;
    static final int GKEY_GAMEACTION_C = 1 << 23;

    static final int GKEY_SOFT1 = 1 << 9;
    static final int GKEY_SOFT2 = 1 << 10;

    static final int GKEY_BACKKEY = 1 << 25;
    /**
     * Either the hardware back key or the right soft key.
     */
    static final int GKEY_BACK = (GKEY_BACKKEY | GKEY_SOFT2);
    static final int GKEY_TAB = 1 << 28;
    static final int GKEY_DOUBLETAP = 1 << 24;
    static final int GKEY_DO_ACTION = 1 << 29;
    static final int GKEY_CANCEL_ACTION = 1 << 30;

    static final int GKEY_MENU = 1 << 26;
    static final int GKEY_ESCAPE = 1 << 27;

    static final int GKEY_SELECT = (GKEY_FIRE | GKEY_SOFT1 | GKEY_5);
    static final int GKEY_USE = (GKEY_FIRE | GKEY_5);

    static final int GKEY_DIRKEY = (GKEY_LEFT | GKEY_RIGHT | GKEY_UP | GKEY_DOWN);

    static final int GKEY_C = 1 << 7;
    static final int GKEY_D = 1 << 8;
    static final int GKEY_DIR_LEFT = GKEY_LEFT | GKEY_4;
    static final int GKEY_DIR_RIGHT = GKEY_RIGHT | GKEY_6;
    static final int GKEY_DIR_UP = GKEY_UP | GKEY_2;
    static final int GKEY_DIR_DOWN = GKEY_DOWN | GKEY_8;

    static final int GKEY_SELECT_NO5 = (GKEY_SELECT & ~GKEY_5);

    static final int GKEY_ANY_DIR = GKEY_DIR_LEFT | GKEY_DIR_RIGHT | GKEY_DIR_UP | GKEY_DIR_DOWN;

    static final int GKEY_MOREDIRKEYS = (GKEY_DIRKEY | GKEY_1 | GKEY_2 | GKEY_3 | GKEY_4 | GKEY_6 | GKEY_7 | GKEY_8 | GKEY_9);

    static final int GKEY_ANYKEY = (GKEY_SELECT | GKEY_SOFT2);

    static final int GKEY_QWERTY = 1 << 27;

    /**
     * Ignores the request unless threadFrame has produced a new frame or the app is suspended.
     * Exceptions thrown while drawing are caught so the paint flags are still reset.
     */
    void paint(Graphics g) {
        // If this is first paint, we need to define the screen size
        if (firstPaint) {
            SetScreenSize(renderableWidth, renderableHeight);
            firstPaint = false;
        }

        if (needsPaint || suspended > 0) {
            stillPainting = true;
            try {
                myPaint(g);
            } catch (Throwable e) {
                App.debug("Paint() : " + e);
            }
            stillPainting = false;
            needsPaint = false;
        }
    }

    static void vibrate(int ms) {
    }

    /**
     * Does nothing when no game exists, so it can be called on every return to the menus.
     */
    static void releaseGame() {
        if (pGame != null) {
            pGame.Unload();
            pGame = null;
        }
    }

    /**
     * Sets default flags before SD_Load tries to overwrite them from the save record.
     */
    static void SD_Init() {
        App.allocateSaveSlots(App.SAVESLOT_TOTALSLOTS);
        soundFlag = 1;
        musicFlag = 1;
        voiceFlag = 1;
        Snd.EnableSound(true);

        Globals.gCareerStarted = false;
    }

    /**
     * Returns false, leaving the defaults, when no record exists or its first byte is not
     * SAVE_VERSION.
     */
    static boolean SD_LoadGeneral() {
        boolean ok = false;
        byte[] ptr = null;
        ptr = App.loadData(SAVESLOT_GENERAL);
        if (ptr != null && ptr[SD_VERSION] == SAVE_VERSION) {
            soundFlag = ptr[SD_SOUND];
            musicFlag = ptr[SD_MUSIC];
            voiceFlag = ptr[SD_VOICE];
            ok = true;
        }
        return ok;
    }

    static void SD_LoadStatistics() {
    }

    /**
     * A missing or stale record, or demo mode, writes fresh defaults for both general and career
     * data. Otherwise the saved career data is loaded.
     */
    static void SD_Load() {
        if (!SD_LoadGeneral() || Config.demomode) {
            SD_SaveGeneral();
            Globals.SaveCareerData();
        } else {
            Globals.LoadCareerData();
        }


    }

    static void SD_SaveStatistics() {
    }

    static void SD_SaveGeneral() {
        byte[] what = new byte[SD_GENERAL_LEN];

        what[SD_VERSION] = SAVE_VERSION;
        what[SD_SOUND] = (byte) soundFlag;
        what[SD_MUSIC] = (byte) musicFlag;
        what[SD_VOICE] = (byte) voiceFlag;

        App.saveData(App.SAVESLOT_GENERAL, what);
    }

    static int[] langset;

    /**
     * Clears the start-up value -1 in suspended, so suspend and music resume work from now on.
     */
    static void LoadLang(int flag) {
        bab_init("/language", null, flag);
        Config.getPropertiesPostLanguage(flag);

        suspended = 0;
        langLoaded = true;
    }

    /**
     * Queues the permanent menu graphics for the LOADMENU step, which loads one of them per frame.
     */
    static void InitLoader() {
        Gfx.RequestListedGFX(Menus.menuPermGFX, 4);
        bar = 0;
        nextitem = 0;
        numtoload = Gfx.CountRequestedGFX();
    }

    static void debug(String s) {
    }


    /**
     * Only records the request. The switch happens at the start of the next threadFrame, and a
     * later request in the same frame replaces an earlier one.
     */
    static void setGameState(int nextstate) {
        App.debug("setGameState: " + nextstate);
        requestedState = nextstate;
    }

    static void UpdateGameState() {
        if (requestedState >= 0) {
            App.debug("UpdateGameState: " + requestedState);
            gameState_Release(game_state);
            gameState_Init(requestedState, game_state);
            requestedState = -1;
        }
    }

    /**
     * Needs 0 ≤ wid ≤ hgt and hgt > 0, so the ratio is 0..1024. For example, subAngle(3, 3) =
     * CalcAtan(1024) >> 1 = 512.
     */
    private static int subAngle(int wid, int hgt) {
        return CalcAtan((wid << 10) / hgt) >> 1;
    }

    /**
     * Returns a heading in 0..4095 where 1024 units make a quarter turn. (0, negative d2) gives 0,
     * (positive d1, 0) gives 1024, (0, positive d2) gives 2048 and (negative d1, 0) gives 3072.
     * When both deltas are 0, the heading is 0.
     */
    public static int getAngle(int d1, int d2) {
        int i;

        int abs1 = d1 < 0 ? -d1 : d1;
        int abs2 = d2 < 0 ? -d2 : d2;
        // The smaller delta goes over the larger one, keeping the tangent at or below 1. For
        // example, (3, 3) takes the else branch: 512 becomes 2048 - 512 = 1536, halfway between
        // the 1024 and 2048 headings.
        if (abs1 > abs2) {
            i = subAngle(abs2, abs1);
            if (d2 < 0)
                i = -i;
            if (d1 > 0)
                i += 1024;
            else
                i = 3072 - i;
        } else {
            i = abs2 == 0 ? 0 : subAngle(abs1, abs2);
            if (d1 < 0)
                i = -i;
            if (d2 > 0)
                i = 2048 - i;
            else
                i += 0;
        }

        // Masking wraps negative results into 0..4095, so (-1, -100) gives a small negative value
        // and lands just below 4096.
        return i & 0xfff;
    }


    /**
     * Expects a in 0..1024. It interpolates linearly within a 32-unit step: for 48, p = 1 and i =
     * 16, giving 50 + (50*16 >> 5) = 75.
     */
    public static int CalcSin(int a) {
        int p = a >> 5;
        int i = a & 31;
        int h = sintab[p];
        if (i > 0)
            return h + (((sintab[p + 1] - h) * i) >> 5);
        else
            return h;
    }

    /**
     * Same interpolation as CalcSin, over atantab. a = 1024 hits the last entry with no remainder,
     * so it reads no further.
     */
    public static int CalcAtan(int a) {
        int p = a >> 5;
        int i = a & 31;
        int h = atantab[p];
        if (i > 0)
            return h + (((atantab[p + 1] - h) * i) >> 5);
        else
            return h;
    }


    /**
     * Bits 10 and 11 pick the quadrant and the low 10 bits the offset. Quadrants 1 and 3 mirror
     * through 1023 - ia, and quadrants 2 and 3 negate. For example, a = 1024 gives CalcSin(1023) =
     * 1023.
     */
    public static int getSin(int a) {
        int result;
        int ia = a & 1023;
        switch ((a >> 10) & 3) {
            case 0:
                result = CalcSin(ia);
                break;
            case 1:
                result = CalcSin(1023 - ia);
                break;
            case 2:
                result = -CalcSin(ia);
                break;
            case 3:
                result = -CalcSin(1023 - ia);
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Reads the same table a quarter turn ahead of getSin, so a = 0 gives CalcSin(1023) = 1023 and
     * a = 1024 gives 0.
     */
    public static int getCos(int a) {
        int result;
        int ia = a & 1023;
        switch ((a >> 10) & 3) {
            case 0:
                result = CalcSin(1023 - ia);
                break;
            case 1:
                result = -CalcSin(ia);
                break;
            case 2:
                result = -CalcSin(1023 - ia);
                break;
            case 3:
                result = CalcSin(ia);
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }


    /**
     * Returns its results through the static _DX and _DY, so read them right after the call. The
     * distance is first scaled by size_data[0]*3/512. Heading 0 gives a negative _DY and heading
     * 1024 a positive _DX.
     */
    public static void calcDistances(int dist, int angle) {
        dist = Gfx.size_data[0] * dist * 3 >> 9;
        _DX = (dist * getSin(angle)) >> 10;
        _DY = -(dist * getCos(angle)) >> 10;
    }

    /**
     * Maps min/max, clamped to 0..1, onto p1..p2 in 1024ths, with optional easing. max must be
     * nonzero. For example, (100, 300, 5, 10, 0) gives pos 512 and returns 200. With flags 3,
     * CalcSin(512) = 724, and 200*724 >> 10 = 141, so it returns 241.
     */
    public static int CalcAnimPos(int p1, int p2, int min, int max, int flags) {
        int d = p2 - p1;
        int pos = 0;
        int newMin = min < 0 ? 0 : min;
        newMin = newMin > max ? max : newMin;

        pos = (newMin << 10) / max;

        // reversed direction
        if ((flags & 0x10) > 0)
            pos = (1 << 10) - pos;

        // low nibble selects the easing curve; anything else is linear
        switch (flags & 0x0f) {
            case 2:
                pos = (1 << 10) - CalcSin((1 << 10) - pos);
                break;

            case 3:
                pos = CalcSin(pos);
                break;

            // Eases at both ends by running a double-speed sine curve over each half and scaling
            // it to half height.
            case 4:
                if (pos >= (1 << 10) / 2) {
                    pos -= (1 << 10) / 2;
                    pos = (CalcSin(pos << 1) >> 1) + (1 << 10) / 2;
                } else {
                    pos = (1 << 10) / 2 - (CalcSin(((1 << 10) / 2 - pos) << 1) >> 1);
                }
                break;

        }

        pos = (d * pos) >> 10;
        return pos + p1;
    }

    public static int getRandom() {
        return myRand.nextInt();
    }

    /**
     * Scales the low 16 random bits by max, giving 0..max-1 for positive max while 65535*max fits
     * in an int. For example, n = 32768 with max 10 gives 5.
     */
    public static int randomInt(int max) {
        int n = getRandom();
        n &= 65535;
        return (n * max) >> 16;
    }

    /**
     * Adds the larger delta to half the smaller one, with no square root. (3, 4) gives 5, and (10,
     * 0) gives 10.
     */
    public static int roughDistance(int dx, int dy) {
        if (dx < 0) dx = -dx;
        if (dy < 0) dy = -dy;
        if (dy > dx) dx >>= 1;
        else
            dy >>= 1;
        return dx + dy;
    }

    /**
     * Formats as minutes:seconds with two-digit seconds, so 125 becomes "2:05". Any negative value
     * shows "--:--".
     */
    public static String timeString(int seconds) {
        String result;
        if (seconds < 0)
            result = "--:--";
        else {
            int min = seconds / 60;
            int secs = seconds - min * 60;
            result = min + ":";
            if (secs < 10) result += "0";
            result += secs;
        }
        return result;
    }

    public static void setRandomSeed(int n) {
        myRand.setSeed(n);
    }

    public static void QueueNumberKey(int key) {
        if (keyQueueLen < KEY_QUEUE_MAX) {
            keyQueue[keyQueueLen++] = key;
        }
    }

    /**
     * Returns the oldest key and shifts the rest down, or -1 when the queue is empty.
     */
    public static int GetNumberKey() {
        int key = -1;
        if (keyQueueLen > 0) {
            key = keyQueue[0];
            keyQueueLen--;
            for (int i = 0; i < keyQueueLen; i++) {
                keyQueue[i] = keyQueue[i + 1];
            }
        }
        return key;
    }

    public static int numberPressed() {
        return GetNumberKey();
    }

    /**
     * Drops all queued keys without reading them.
     */
    public static void ResetKeyQueue() {
        keyQueueLen = 0;
    }


}
