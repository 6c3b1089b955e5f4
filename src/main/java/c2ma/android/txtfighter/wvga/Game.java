/*
 * Runs one fight or minigame session: it loads assets, turns touch or keypad input into typed
 * letters, matches them against on-screen words, turns finished words into attacks and paints the
 * scene each frame. InitLoad requests the graphics and sets bInitAfterLoad, and the next Update
 * runs InitializeWhenLoaded once; after that each Update reads input, moves the camera, advances
 * timers and fighters, and Draw paints background layers, fighters, particles, foreground,
 * keyboard, meters, words and headlines in that order. A typed key goes through CheckKey into
 * WordComplete, which leaves an action pending that UpdateTimers launches through
 * WordCompleteAction. The round and match end through WinLose, HandleEndRound and EndGameMatch.
 * Much state is shared through static and inherited fields (camX, smoothCamX, gCurFrameTime,
 * gGameType, the round flags). World positions carry 8 fractional bits, and Gfx.size_data[0]
 * scales design units to pixels with 256 meaning 1:1.
 */
package c2ma.android.txtfighter.wvga;

import javax.microedition.lcdui.Graphics;

public class Game extends Globals {
    /**
     * Bit values ORed into a layer's flags by InitBackground and kept in bg_flags;
     * DrawBackgroundLayer tests each bit on its own, so one layer can combine several, for example
     * BGFLAG_SWAYS|BGFLAG_WRAPS|BGFLAG_FOREGROUND.
     */
    private static final int BGFLAG_ALPHAPULSE = 4096;
    private static final int BGFLAG_ANIMATES = 512;
    private static final int BGFLAG_BOUNCES = 2048;
    private static final int BGFLAG_FILL_ABOVE = 8;
    private static final int BGFLAG_FILL_BELOW = 4;
    private static final int BGFLAG_FILL_BELOW_WITH_TOP = 8192;
    /**
     * Layers with this bit are skipped by DrawBackground and drawn by DrawForeground instead,
     * after fighters and particles, so they cover them.
     */
    private static final int BGFLAG_FOREGROUND = 2;
    private static final int BGFLAG_GRADIENT_ABOVE = 16;
    /**
     * Used with BGFLAG_ANIMATES: adds the layer's bg_data to the hold time of its last frame, so
     * the cycle pauses before it restarts.
     */
    private static final int BGFLAG_LOOPDELAY = 1024;
    private static final int BGFLAG_REFERENCE = 1;
    private static final int BGFLAG_SCROLL_LEFT = 64;
    /**
     * Marks the layer whose width and parallax distance set the camera limit; AddBackgroundLayer
     * copies them into scrlBgWidth and scrlBgDist, and a later layer with this bit replaces an
     * earlier one.
     */
    private static final int BGFLAG_SCROLL_LOCK = 16384;
    private static final int BGFLAG_SCROLL_RIGHT = 128;
    private static final int BGFLAG_SWAYS = 256;
    /**
     * Wrapping layers are tiled across the whole canvas width instead of being drawn once.
     */
    private static final int BGFLAG_WRAPS = 32;
    private static final int CAM_SMOOTH_AMOUNT = 230;
    private static final int CAM_SMOOTH_ZOOM_IN_AMOUNT = 236;
    private static final int CAM_SMOOTH_ZOOM_OUT_AMOUNT = 192;
    /**
     * Milliseconds between AddFirework calls while fwCountdownTimer is positive; with a 1250 ms
     * lifetime, about nine fireworks are alive at once (1250 / 150 ≈ 8.3).
     */
    public static final int FIREWORK_GEN_INTERVAL = 150;
    /**
     * Lifetime of one firework in ms; DrawFireworks maps its age onto 16 frames, so each frame
     * shows for about 78 ms.
     */
    public static final int FIREWORK_TIME = 1250;
    /**
     * Length in ms of each headline stage; DrawHeadlines derives scale and alpha from
     * headlineTimer measured against it.
     */
    private static final int HEADLINE_DURATION = 1500;
    /**
     * Values of selectedWord naming which of the three on-screen words the player started typing;
     * -1 means none yet.
     */
    private static final int KICK_WORD = 1;
    /**
     * Capacity of every bg_ array; AddBackgroundLayer refuses further layers once numBGlayers
     * reaches it.
     */
    private static final int MAX_BG_LAYERS = 16;
    /**
     * Slot count of the fw_ arrays; a slot whose fw_timer is -1 is free.
     */
    public static final int MAX_FIREWORKS = 64;
    /**
     * Number of word slots allocated for each loaded list in LoadWordLists.
     */
    private static final int MAX_WORDS = 1000;
    private static final int PUNCH_WORD = 0;
    /**
     * Alignment bits for bg_align. DrawBackgroundLayer checks BOTTOM, CENTRE, BOTTOM_CENTRE,
     * TOP_CENTRE and TOP in that order and uses the first one set; any other value, such as
     * SCREEN_TOP_NO_ADJUST, leaves the base y at 0 before the layer's bg_y offset is added.
     */
    private static final int SCREEN_BOTTOM = 4;
    private static final int SCREEN_BOTTOM_CENTRE = 8;
    private static final int SCREEN_CENTRE = 2;
    private static final int SCREEN_TOP = 1;
    private static final int SCREEN_TOP_CENTRE = 16;
    private static final int SCREEN_TOP_NO_ADJUST = 32;
    private static final int SCREEN_USE_XY = 64;
    /**
     * Ceiling in ms for specialAnimTimer, which UpdateTimers ramps up while the special keyboard
     * is on and back down to 0 when it is off.
     */
    private static final int SPECIAL_ANIM_TIME = 350;
    private static final int SPECIAL_WORD = 2;
    /**
     * Divisor for the win/lose headline's scale and fade. DrawHeadlines clears winLoseTimer at
     * 1500 ms, when alpha is 512 - 192 = 320 and still clamped to 255, so that headline vanishes
     * at full opacity.
     */
    private static final int WINLOSE_DURATION = 4000;
    /**
     * Fireworks duration that WinLose passes to StartFireworks when player one takes the match.
     */
    public static final int WIN_FIREWORKS_DURATION = 10000;
    /**
     * Camera target in world units with 8 fractional bits, written by FollowCamera and clamped by
     * ConstrainCamera; the drawing code reads smoothCamX instead.
     */
    public static int camX = 0;
    /**
     * Smoothed camera plus shake, recomputed by SmoothCamera; DrawBackgroundLayer and
     * DrawDummyDist offset their drawing by it.
     */
    public static int smoothCamX = 0;
    /**
     * Smoothed camera without shake; each SmoothCamera call moves it one eighth of the way toward
     * camX. FollowCamera also snaps it in the dummy minigame before the first hit.
     */
    public static int smoothCamXAux = 0;
    /**
     * Splash progress: MakeSplash sets it to 1 and UpdateTimers adds four times the frame time
     * until it passes 6000 and resets to 0, so a splash lasts about 1500 ms.
     */
    private static int splashTimer = 0;
    /**
     * When non-null, FollowCamera centres on this fighter instead of the midpoint, and drops it
     * once it has stayed on the ground (posY >= 0) for over 500 ms in a row.
     */
    public static Fighter camFocusPlayer = null;
    /**
     * Image ids InitLoad requests for every session, whatever the stage or mode.
     */
    public static short[] gameGFX = {126, 127, 128, 129, 130, 131, 132};
    /**
     * Extra image ids requested by SetupDummyDist for the dummy minigame (gGameType 1).
     */
    public static short[] dummyDistGFX = {201, 202, 203, 204, 172, 173};
    /**
     * Extra image ids requested by SetupStatueBash for gGameType 2.
     */
    public static short[] statueBashGFX = {208, 209, 207};
    public static short[] stageGFX_African = {147, 148, 149, 150, 151};
    public static short[] stageGFX_Ballet = {152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165};
    public static short[] stageGFX_Dojo = {166, 167};
    public static short[] stageGFX_Garden = {168, 169, 170, 171, 172, 173};
    public static short[] stageGFX_Hiphop = {174, 175, 176, 177, 178};
    public static short[] stageGFX_Pub = {179, 180, 181, 182, 183, 184};
    public static short[] stageGFX_Secret = new short[0];
    public static short[] stageGFX_Shibuya = {185, 186, 187, 188, 189};
    public static short[] stageGFX_Temple = {190, 191, 192, 193, 194};
    public static short[] stageGFX_Wrestling = {195, 196, 197, 198, 199, 200};
    /**
     * Indexed by gSelectedStage in InitLoad; the order follows the case numbers of InitBackground.
     * Entry 7 is the empty list and InitBackground has no case 7, so that stage requests no layer
     * images and builds no layers.
     */
    public static short[][] stageGFX = {stageGFX_African, stageGFX_Ballet, stageGFX_Temple, stageGFX_Hiphop, stageGFX_Pub, stageGFX_Shibuya, stageGFX_Wrestling, stageGFX_Secret, stageGFX_Dojo, stageGFX_Garden};
    /**
     * Keyboard image id per stage, indexed like stageGFX; InitLoad takes the next id in portrait
     * mode, so each entry expects a portrait image right after it.
     */
    public static short[] stageKeys = {133, 135, 133, 137, 139, 141, 145, 0, 139, 133};
    /**
     * Stored by MakeSplash together with splashTimer.
     */
    private static int splashType = 0;
    /**
     * Length of the punch word copied into attackWord; attackWordStr is the drawable built from
     * the same bytes.
     */
    private int attackWordLen;
    private SpecialWord attackWordStr;
    private int bottomB;
    private int bottomG;
    /**
     * Set by InitLoad once graphics are requested; the next Update runs InitializeWhenLoaded and
     * clears it, so setup runs exactly once per load.
     */
    public boolean bInitAfterLoad;
    /**
     * Rounds started in this match; NewGameRound increments it, and WinLose and HandleEndRound end
     * the match once it reaches 3.
     */
    private int curRoundNum;
    private int defenseWordLen;
    private SpecialWord defenseWordStr;
    /**
     * ms left during which fireworks keep launching; fwGenTimer counts down to the next launch
     * within that time.
     */
    private int fwCountdownTimer;
    private int fwGenTimer;
    private int topG;
    private int topB;
    /**
     * Picks the win headline (5) or the lose headline (6) in DrawHeadlines.
     */
    private boolean gPlayer1Won;
    private int gameOverTimer;
    /**
     * Headline step: 0 shows the round number, 1 and 2 the two follow-up headlines;
     * StartRoundHeadline(-1) starts at 1, and the sequence ends after 2.
     */
    private int headlineStage;
    /**
     * 0 means no headline; otherwise ms into the current stage, starting at 1 so the value reads
     * as active.
     */
    private int headlineTimer;
    private SpecialWord headlineWord;
    /**
     * Image id used for every key sprite, chosen from stageKeys in InitLoad.
     */
    private int keyGfx;
    private int keyHeight;
    /**
     * ms left before UpdateKeyboard switches back to layout 0; SetTouchKeyboard resets it to 0.
     */
    private int keyRestoreCount;
    private int keyRows;
    private int keyTotal;
    private int keyWidth;
    private int keyWidth2;
    /**
     * Current keyboard layout: 0 normal, 1 after the shift key, 2 after the special key; switching
     * to or from 2 rebuilds the key sprites and clears bounce state.
     */
    private int keyboardType;
    /**
     * Letters of the selected word matched so far; -1 before a word is chosen, and CheckKey raises
     * it to 0 before using it as an index.
     */
    private int lettersFilled;
    /**
     * Set in ResetMatch; WinMatchAchievements measures elapsed match time from it.
     */
    private long matchStartTime;
    /**
     * Meter layout set by InitHealthBars: X values are distances from canvas_midx, Y values
     * offsets from meterY and H values bar heights in rows; the 1 fields serve the health bars and
     * the 2 fields the special bars.
     */
    private int mbar_H1;
    private int mbar_H2;
    private int mbar_X0;
    private int mbar_X1;
    private int mbar_X2;
    private int mbar_Y1;
    private int mbar_Y2;
    private int mbar_frameX;
    private int mbar_frameY;
    private int mbar_headX;
    private int mbar_headY;
    private int mbar_pauseY;
    private int mbar_timY;
    /**
     * Top of the meter strip, half of Gfx.size_data[1], set in InitializeWhenLoaded.
     */
    private int meterY;
    /**
     * Layers added so far; it is also the index AddBackgroundLayer fills next, so numBGlayers-1 is
     * the layer that SetYoffset and SetAnimation change.
     */
    private int numBGlayers;
    /**
     * Pause icon size and top-left corner, used to draw it and, enlarged by half its width on
     * every side, as its tap area in Update.
     */
    private int pauseH;
    private int pauseW;
    private int pauseX;
    private int pauseY;
    /**
     * Make the round-over headline and voice play once per round; NewGameRound clears both.
     */
    private boolean playedEndRoundHeadline;
    private boolean playedEndRoundVO;
    /**
     * Colours filled around layers: the top colour above layers, for the gradient and for
     * BGFLAG_FILL_BELOW_WITH_TOP, the bottom colour for BGFLAG_FILL_BELOW.
     */
    private int topR;
    private int bottomR;
    /**
     * Round shown by headline stage 0; DrawHeadline uses dictionary entry roundNum - 1 + 114.
     */
    private int roundNum;
    /**
     * ms since gRoundOver was set; UpdateTimers times the headline, voice and HandleEndRound from
     * it.
     */
    private int roundOverTimer;
    private int scrlBgDist;
    /**
     * Camera limit in screen pixels derived in InitBackground; -1 means the stage has no
     * scroll-lock layer and ConstrainCamera leaves camX alone.
     */
    private int scrlBgMax;
    private int scrlBgWidth;
    /**
     * Set by SetScrollSpeed; InitBackground does not reset it, so a stage that never calls
     * SetScrollSpeed keeps the previous value.
     */
    private int scrollSpeed;
    /**
     * Scroll distance with 8 fractional bits, accumulated by DrawBackground and applied to
     * BGFLAG_SCROLL_LEFT and BGFLAG_SCROLL_RIGHT layers.
     */
    private int scrollX;
    private int selectedWord;
    /**
     * Index of the next letter to type in the defensive and offensive special-move variants; both
     * start at 1 when a word is chosen because the selecting key counts as the first letter, and
     * TypedSpecialMove resets them to 0.
     */
    private int specDefLettersFilled;
    private int specOffLettersFilled;
    private SpecialWord specialDefenseWordStr;
    /**
     * ms the player-one special meter keeps flashing after crossing a threshold; subFlashTimer
     * toggles curFlash every 150 ms within that time.
     */
    private int specialFlashTimer;
    private int specialMoveDefensiveWordLen;
    private int specialMoveOffensiveWordLen;
    private SpecialWord specialOffenseWordStr;
    private int specialWordLen;
    private SpecialWord specialWordStr;
    private int subFlashTimer;
    /**
     * Sway phase kept in 0..4095 by the mask in DrawBackgroundLayer.
     */
    private int swayX;
    /**
     * Pointer position at touch-down, compared with the position at release to detect a swipe.
     */
    private int swipeX;
    private int swipeY;
    /**
     * ms since the round started. Draw shows the keyboard from 3000 ms and the meters and words
     * from 4000 ms, and Update starts the opponent and the first word set at 4000 ms.
     */
    private int timeSinceRoundStarted;
    /**
     * While set, Update only services the tutorial popup; tutorialPauseTimer counts ms with no
     * finger down.
     */
    private boolean tutorialPause;
    private int tutorialPauseTimer;
    /**
     * 0 when idle; counts up from 1 after WinLoseHeadline.
     */
    private int winLoseTimer;
    /**
     * Counts down from WORD_DROP_TIME after each new word set; DrawWordSet uses it to fade the
     * words in and drop them into place.
     */
    private int wordDropTimer;
    private long wordSelectedTime;
    /**
     * Word lists by level 0..4, each a byte array per word; wordListCount holds how many words
     * each has, and a list not loaded this session has count 0.
     */
    private byte[][][] wordList = new byte[5][][];
    private int[] wordListCount = new int[5];
    /**
     * Ramps between 0 and SPECIAL_ANIM_TIME in UpdateTimers following specialKeyOn.
     */
    private int specialAnimTimer = 0;
    private boolean curFlash = false;
    /**
     * p1.special seen on the previous meter draw, compared with the current value to detect
     * threshold crossings.
     */
    private int lastSpec = 0;
    /**
     * ms until the next tick sound during the minigame score count-up.
     */
    private int ptSndDelay = 100;
    /**
     * Toggled on every gauge draw to blink the previous needle.
     */
    private boolean angFlash = false;
    /**
     * Vertical draw offset of the dummy sprite: 13 before the first hit, then 4 less on each draw
     * down to a floor of -66.
     */
    private int dummyOffsetY = 0;
    /**
     * Wrong keys since the current word set appeared; ChangeWordSet resets it, WordComplete scores
     * it and WordCompleteAction passes it to the damage calculation.
     */
    private int gLettersMissed = 0;
    /**
     * 1000 ms fade of the finished word; while positive, HandleFunctionKey ignores function keys,
     * and UpdateTimers counts it down only after the pending action has fired.
     */
    private int wordCompleteTimer = 0;
    /**
     * A finished word whose attack has not launched yet; UpdateTimers fires it once the fighters'
     * positions and states allow.
     */
    private boolean wordCompleteActionPending = false;
    /**
     * Headline number currently built in headlineWord; -1 makes the next DrawHeadline rebuild it.
     */
    private int curHeadline = -1;
    private int camFocusPlayerOnGroundTimer = 0;
    /**
     * Letter buffers of the three words, 32 bytes each, filled by ChangeWordSet from word-list
     * entries.
     */
    private byte[] attackWord = new byte[32];
    private byte[] defenseWord = new byte[32];
    private byte[] specialWord = new byte[32];
    /**
     * Special-move variants of the selected word; the transforms can write twice the source
     * length, and the zeroing in the Clear methods keeps bytes past the current length free of an
     * earlier word's letters.
     */
    private byte[] specialMoveOffensiveWord = new byte[256];
    private byte[] specialMoveDefensiveWord = new byte[256];
    private boolean shiftKeyOn = false;
    private boolean specialKeyOn = false;
    /**
     * Per-key parallel arrays for up to 30 keys, filled by SetTouchKeyboard: keyX centre x, keyW
     * width, keyP position code, keyR row, keyChr character (codes below 32 are function keys),
     * keySpr sprite frame, keyGrp keypad group.
     */
    private int[] keyX = new int[30];
    private int[] keyW = new int[30];
    private int[] keyP = new int[30];
    private int[] keyR = new int[30];
    private int[] keyChr = new int[30];
    private int[] keySpr = new int[30];
    private int[] keyGrp = new int[30];
    /**
     * Hit animation amount 0..256 that decays in UpdateKeyboard; keyTint selects no tint (0), red
     * for a miss (1) or yellow for a hit (2).
     */
    private int[] keyBounce = new int[30];
    private int[] keyTint = new int[30];
    /**
     * Draw order of the keys, kept sorted by keyBounce in DrawKeyboard and reset to identity by
     * SetTouchKeyboard.
     */
    private int[] keySort = new int[30];
    private BoxSprite[] keySprite = new BoxSprite[30];
    /**
     * Pointer state on the previous scan, used to find press and release edges.
     */
    private boolean lastTouch = false;
    /**
     * Per-layer arrays: image, foreground flag, x and y offsets, element count and width, total
     * width and height, parallax distance (0 stays put, 256 moves with the camera), flags,
     * alignment, and the animation frame, frame count, timer, frame time and extra data.
     */
    private BoxImage[] bg_img = new BoxImage[MAX_BG_LAYERS];
    private boolean[] bg_foreground = new boolean[MAX_BG_LAYERS];
    private int[] bg_x = new int[MAX_BG_LAYERS];
    private int[] bg_y = new int[MAX_BG_LAYERS];
    private int[] bg_elcnt = new int[MAX_BG_LAYERS];
    private int[] bg_elwid = new int[MAX_BG_LAYERS];
    private int[] bg_w = new int[MAX_BG_LAYERS];
    private int[] bg_h = new int[MAX_BG_LAYERS];
    private int[] bg_dist = new int[MAX_BG_LAYERS];
    private int[] bg_flags = new int[MAX_BG_LAYERS];
    private int[] bg_align = new int[MAX_BG_LAYERS];
    private int[] bg_frame = new int[MAX_BG_LAYERS];
    private int[] bg_numFrames = new int[MAX_BG_LAYERS];
    private int[] bg_time = new int[MAX_BG_LAYERS];
    private int[] bg_frameTime = new int[MAX_BG_LAYERS];
    private int[] bg_data = new int[MAX_BG_LAYERS];
    /**
     * Per-firework screen offset from the canvas centre, age in ms (-1 for a free slot) and extra
     * bits ORed into the draw anchor.
     */
    private int[] fw_X = new int[MAX_FIREWORKS];
    private int[] fw_Y = new int[MAX_FIREWORKS];
    private int[] fw_timer = new int[MAX_FIREWORKS];
    private int[] fw_rot = new int[MAX_FIREWORKS];
    /**
     * Player one and the opponent; EndGameMatch sets both to null, after which Draw paints
     * nothing.
     */
    private Fighter p1 = new Fighter(gPlayerType1);
    private Fighter p2 = new Fighter(gPlayerType2);
    /**
     * Vertical extents used by SCREEN_TOP and SCREEN_BOTTOM layers; in landscape they reach past
     * the canvas edges.
     */
    private int screenTop;
    private int screenBottom;

    /**
     * Links the fighters to each other, marks p1 as player one and mirrors p2. In landscape the
     * layer extents pass the canvas by a margin of half the gap between the mean of width and
     * height and the height: for 800x480, ((1280 >> 1) - 480) >> 1 = 80, so screenTop is -80 and
     * screenBottom 40 + 480 = 520.
     */
    public Game() {
        this.p1.otherP = this.p2;
        this.p2.otherP = this.p1;
        this.p1.isPlayer1 = true;
        this.p2.drawFlipped = true;
        if (Config.IS_LANDSCAPE) {
            int margin = (((App.canvas_height + App.canvas_width) >> 1) - App.canvas_height) >> 1;
            this.screenTop = -margin;
            this.screenBottom = margin / 2 + App.canvas_height;
        } else {
            this.screenTop = 0;
            this.screenBottom = App.canvas_height;
        }
        // Removes particles left from a previous session.
        Particle.ClearParticles();
    }

    /**
     * Appends one layer at index numBGlayers. A still image has every element drawn side by side,
     * so its width is element count times element width; an animated image shows one element at a
     * time, so its width is one element. Height is stored as an absolute value, and SetYoffset or
     * SetAnimation must follow the call, because they change the last layer added.
     */
    private void AddBackgroundLayer(int gfx, int align, int offsetX, int dist, int flags) {
        if (this.numBGlayers >= MAX_BG_LAYERS) {
            App.debug("ERROR!! - Not enough Background Layers!! ");
            return;
        }
        this.bg_img[this.numBGlayers] = Gfx.image[gfx];
        int imgW = this.bg_img[this.numBGlayers].getElementWidth(0);
        int imgH = this.bg_img[this.numBGlayers].getElementHeight(0);
        int elCount = this.bg_img[this.numBGlayers].getElementCount();
        if ((flags & BGFLAG_ANIMATES) == 0) {
            this.bg_elcnt[this.numBGlayers] = elCount;
            this.bg_elwid[this.numBGlayers] = imgW;
            this.bg_w[this.numBGlayers] = elCount * imgW;
        } else {
            this.bg_elcnt[this.numBGlayers] = 1;
            this.bg_elwid[this.numBGlayers] = imgW;
            this.bg_w[this.numBGlayers] = imgW;
        }
        this.bg_h[this.numBGlayers] = imgH < 0 ? -imgH : imgH;
        // Offsets are design units scaled by Gfx.size_data[0] / 256: at a scale of 384, an offset
        // of -310 becomes (384 × -310) >> 8 = -465 pixels.
        this.bg_x[this.numBGlayers] = (Gfx.size_data[0] * offsetX) >> 8;
        this.bg_y[this.numBGlayers] = 0;
        this.bg_dist[this.numBGlayers] = dist;
        this.bg_foreground[this.numBGlayers] = (flags & BGFLAG_FOREGROUND) != 0;
        this.bg_flags[this.numBGlayers] = flags;
        this.bg_align[this.numBGlayers] = align;
        if ((flags & BGFLAG_SCROLL_LOCK) != 0) {
            this.scrlBgWidth = Gfx.image[gfx].getElementWidth(0);
            this.scrlBgDist = dist;
        }
        this.numBGlayers++;
    }

    /**
     * Claims the first free slot; when all 64 are in use the launch is skipped. x is spread around
     * the centre by App.randomInt(600) - 300, y is raised by up to App.randomInt(200), and the
     * random bits kept by the mask are ORed into the anchor in DrawFireworks.
     */
    private void AddFirework() {
        boolean done = false;
        for (int i = 0; i < MAX_FIREWORKS && !done; i++) {
            if (this.fw_timer[i] == -1) {
                this.fw_X[i] = App.randomInt(600) - 300;
                this.fw_Y[i] = -App.randomInt(200);
                this.fw_rot[i] = App.getRandom() & 0x1a00;
                this.fw_timer[i] = 0;
                done = true;
            }
        }
    }

    /**
     * Picks a new punch, kick and special word. Difficulty d takes the punch word from list d and
     * the other two from list d+1 (difficulty 0 uses list 1 for both, 3 uses list 4), the same two
     * lists LoadWordLists loads; any other difficulty uses list 0 for all three.
     */
    private void ChangeWordSet() {
        int dl;
        int kickList = 3;
        int specialList = 2;
        gLettersMissed = 0;
        if (gDifficulty == 0) {
            dl = 0;
            kickList = 1;
            specialList = 1;
        } else if (gDifficulty == 1) {
            dl = 1;
            kickList = 2;
        } else if (gDifficulty == 2) {
            dl = 2;
            specialList = 3;
        } else if (gDifficulty == 3) {
            dl = 3;
            kickList = 4;
            specialList = 4;
        } else {
            dl = 0;
            kickList = 0;
            specialList = 0;
        }
        // The set changes only when the punch list has words; otherwise the previous words stay in
        // place.
        if (this.wordListCount[dl] != 0) {
            // While player type 0's defensive special move is active, all three words come from
            // list 0, which LoadWordLists also loads for that type.
            if (gPlayerType1 == 0 && this.p1.specialMoveDefensiveCounter > 0) {
                specialList = 0;
                kickList = 0;
                dl = 0;
            }
            int numNormalPunchPatts = this.wordListCount[dl];
            int numNormalKickPatts = this.wordListCount[kickList];
            int numSpritsPatts = this.wordListCount[specialList];
            byte[] punchPatt = this.wordList[dl][App.randomInt(numNormalPunchPatts)];
            byte[] kickPatt;
            // Draws again until the first letters differ, because CheckKey picks the word being
            // typed by its first letter alone; the special word must differ from both others.
            do {
                kickPatt = this.wordList[kickList][App.randomInt(numNormalKickPatts)];
            } while (punchPatt[0] == kickPatt[0]);
            byte[] specPatt;
            do {
                specPatt = this.wordList[specialList][App.randomInt(numSpritsPatts)];
            } while (punchPatt[0] == specPatt[0] || kickPatt[0] == specPatt[0]);
            this.attackWordLen = punchPatt.length;
            // Copies the bytes into the fixed buffer used for matching and, one char at a time,
            // into the String behind the SpecialWord drawable.
            String attackString = "";
            for (int i = 0; i < this.attackWordLen; i++) {
                this.attackWord[i] = punchPatt[i];
                attackString = String.valueOf(attackString) + ((char) punchPatt[i]);
            }
            this.attackWordStr = new SpecialWord(attackString, 1);
            // Only fight mode (gGameType 0) uses kick and special words; other modes get length 0
            // for both, so only the punch word can complete.
            if (gGameType == 0) {
                this.defenseWordLen = kickPatt.length;
                String defenseString = "";
                for (int i2 = 0; i2 < this.defenseWordLen; i2++) {
                    this.defenseWord[i2] = kickPatt[i2];
                    defenseString = String.valueOf(defenseString) + ((char) kickPatt[i2]);
                }
                this.defenseWordStr = new SpecialWord(defenseString, 1);
                this.specialWordLen = specPatt.length;
                String specialString = "";
                for (int i3 = 0; i3 < this.specialWordLen; i3++) {
                    this.specialWord[i3] = specPatt[i3];
                    specialString = String.valueOf(specialString) + ((char) specPatt[i3]);
                }
                this.specialWordStr = new SpecialWord(specialString, 1);
            } else {
                this.defenseWordLen = 0;
                this.specialWordLen = 0;
            }
            // Both -1: no word is chosen, so the next matching key selects one.
            this.selectedWord = -1;
            this.lettersFilled = -1;
        }
    }

    /**
     * Matches one typed character and returns whether it advanced anything; the callers count
     * false as a miss. With no word chosen, the key selects the punch, kick or special word, in
     * that priority, whose first letter equals it, counts that letter for the word and both
     * special variants, and builds the variants. With a word chosen, the key is compared exactly
     * with the next letter of the special variants first and then with the word.
     */
    private boolean CheckKey(int kchr, int keyIdx) {
        byte[] compareWord;
        int compareWordLen;
        boolean retval = true;
        char kchrUpper = (char) kchr;
        char kchrLower = (char) kchr;
        // Only A-Z is lowered, so selecting a word ignores letter case, while later letters must
        // match exactly.
        if (kchrLower >= 65 && kchrLower <= 90) {
            kchrLower = (char) (((char) (kchrLower - 65)) + 'a');
        }
        if (this.selectedWord == -1) {
            if (this.attackWord[0] == kchrUpper || this.attackWord[0] == kchrLower) {
                this.selectedWord = PUNCH_WORD;
                this.specDefLettersFilled = 1;
                this.specOffLettersFilled = 1;
                this.lettersFilled = 1;
            } else if (this.defenseWord[0] == kchrUpper || this.defenseWord[0] == kchrLower) {
                this.selectedWord = KICK_WORD;
                this.specDefLettersFilled = 1;
                this.specOffLettersFilled = 1;
                this.lettersFilled = 1;
            } else if ((this.specialWord[0] == kchrUpper || this.specialWord[0] == kchrLower) && IsSpecialWordAvailable()) {
                this.selectedWord = SPECIAL_WORD;
                this.specDefLettersFilled = 1;
                this.specOffLettersFilled = 1;
                this.lettersFilled = 1;
            }
            if (this.selectedWord != -1) {
                UpdateSpecialMoveWords();
                ShowKeyHit(keyIdx, true);
                this.wordSelectedTime = App.timeInMillis();
                // Shift applies to one letter: choosing a word returns the keyboard to layout 0.
                if (this.shiftKeyOn) {
                    this.shiftKeyOn = false;
                    SetTouchKeyboard(0);
                }
            } else {
                retval = false;
            }
        } else {
            if (this.selectedWord == PUNCH_WORD) {
                compareWord = this.attackWord;
                compareWordLen = this.attackWordLen;
            } else if (this.selectedWord == KICK_WORD) {
                compareWord = this.defenseWord;
                compareWordLen = this.defenseWordLen;
            } else if (this.selectedWord == SPECIAL_WORD) {
                compareWord = this.specialWord;
                compareWordLen = this.specialWordLen;
            } else {
                compareWord = null;
                compareWordLen = 0;
            }
            // Raises the -1 "no word" value to 0 so it can serve as an index below.
            if (this.lettersFilled < 0) {
                this.lettersFilled = 0;
            }
            // 1 = next letter of the offensive special move, 2 = of the defensive one
            int specialMatch;
            // The offensive variant is tried first; the defensive one only when the offensive does
            // not match, and a locked variant is never matched.
            if (!GetPlayerSpecialLocked(gPlayerType1, 1) && kchrUpper == this.specialMoveOffensiveWord[this.specOffLettersFilled]) {
                specialMatch = 1;
            } else {
                specialMatch = 0;
            }
            if (specialMatch == 0 && !GetPlayerSpecialLocked(gPlayerType1, 2) && kchrUpper == this.specialMoveDefensiveWord[this.specDefLettersFilled]) {
                specialMatch = 2;
            }
            boolean letterMatch = kchrUpper == compareWord[this.lettersFilled];
            // Special letters count only with at least SPECIAL_MOVE_POINTS; without them the key
            // falls through to the plain word check. Example for player type 0 with the word
            // "pow": the variants are "pOw" and "p-o-w". After p selects the word, O matches
            // offensive index 1 (it is not the word's o), then w matches index 2, which reaches
            // length 3, so the points are spent and TypedSpecialMove(1) runs.
            if (specialMatch > 0 && this.p1.special >= SPECIAL_MOVE_POINTS) {
                this.specialKeyOn = false;
                if (specialMatch == 1) {
                    this.specOffLettersFilled++;
                } else if (specialMatch == 2) {
                    this.specDefLettersFilled++;
                }
                ShowKeyHit(keyIdx, true);
                this.wordSelectedTime = App.timeInMillis();
                // A variant fires when all its letters are typed; the length must exceed 1, so a
                // cleared variant (length 0) or a one-letter one never fires.
                if ((this.specOffLettersFilled >= this.specialMoveOffensiveWordLen && this.specialMoveOffensiveWordLen > 1) || (this.specDefLettersFilled >= this.specialMoveDefensiveWordLen && this.specialMoveDefensiveWordLen > 1)) {
                    this.p1.special -= SPECIAL_MOVE_POINTS;
                    TypedSpecialMove(specialMatch);
                } else if (letterMatch) {
                    this.lettersFilled++;
                    this.wordSelectedTime = App.timeInMillis();
                    if (this.lettersFilled >= compareWordLen) {
                        WordComplete();
                    }
                }
            } else if (letterMatch) {
                this.specialKeyOn = false;
                this.lettersFilled++;
                ShowKeyHit(keyIdx, true);
                this.wordSelectedTime = App.timeInMillis();
                if (this.lettersFilled >= compareWordLen) {
                    WordComplete();
                }
            } else {
                retval = false;
            }
        }
        return retval;
    }

    /**
     * Frees every slot (timer -1), parks positions off-screen and stops further launches.
     */
    private void ClearFireworks() {
        this.fwCountdownTimer = 0;
        for (int i = 0; i < MAX_FIREWORKS; i++) {
            this.fw_Y[i] = -1000;
            this.fw_X[i] = -1000;
            this.fw_timer[i] = -1;
        }
    }

    /**
     * Zeroes the whole 256-byte buffer so bytes past the new length hold none of the previous
     * variant's letters.
     */
    private void ClearSpecialMoveDefensive() {
        for (int i = 0; i < 256; i++) {
            this.specialMoveDefensiveWord[i] = 0;
        }
        this.specialMoveDefensiveWordLen = 0;
    }

    private void ClearSpecialMoveOffensive() {
        for (int i = 0; i < 256; i++) {
            this.specialMoveOffensiveWord[i] = 0;
        }
        this.specialMoveOffensiveWordLen = 0;
    }

    /**
     * Keeps the camera where the scroll-lock layer still covers the screen. scrlBgMax is in screen
     * pixels; dividing by the scale turns it into world units and the shift adds the fractional
     * bits. Example: scrlBgMax 120 at scale 384 gives (120 × 256) / 384 = 80 units, so camX stays
     * within ±(80 << 8) = ±20480.
     */
    private void ConstrainCamera() {
        if (this.scrlBgMax >= 0) {
            int bgEdge = (this.scrlBgMax << 8) / Gfx.size_data[0];
            // The dummy minigames (types 1 and 4) skip the clamp so the camera can follow the
            // flying dummy.
            if (gGameType != 1 && gGameType != 4) {
                if (camX < (-bgEdge) << 8) {
                    camX = (-bgEdge) << 8;
                }
                if (camX > bgEdge << 8) {
                    camX = bgEdge << 8;
                }
            }
        }
    }

    /**
     * Advances the shared scroll and draws every non-foreground layer in the order InitBackground
     * added them, so earlier layers end up behind later ones.
     */
    private void DrawBackground(Graphics g) {
        short s = Gfx.size_data[0];
        // scrollX grows by scale × frame time × speed >> 10: at scale 256, a 40 ms frame and speed
        // 15, that is 153600 >> 10 = 150 per frame, about 0.6 pixel. It advances here, once per
        // Draw call.
        this.scrollX = ((s * (gCurFrameTime * this.scrollSpeed)) >> 10) + this.scrollX;
        for (int i2 = 0; i2 < this.numBGlayers; i2++) {
            if (!this.bg_foreground[i2]) {
                DrawBackgroundLayer(g, i2);
            }
        }
    }

    /**
     * Places and draws one layer: parallax from smoothCamX, optional scroll and sway, vertical
     * alignment, frame animation, colour fills around the layer, then tiling or element-by-element
     * drawing. It also advances the layer's timers, so each layer is drawn once per frame.
     */
    private void DrawBackgroundLayer(Graphics g, int layer) {
        int flags = this.bg_flags[layer];
        int align = this.bg_align[layer];
        short scale = Gfx.size_data[0];
        // Parallax: dist 256 moves the layer with the camera and 0 keeps it fixed. Example:
        // smoothCamX 25600 (100 units) with dist 64 gives 25600 × 64 >> 16 = 25 units, then 25 ×
        // 384 >> 8 = 37 pixels at scale 384.
        int camOffset = ((smoothCamX * this.bg_dist[layer]) >> 16) * scale >> 8;
        // Centres the layer horizontally on the canvas before the offsets are applied.
        int x = this.bg_x[layer] + App.canvas_midx - (this.bg_w[layer] >> 1) - camOffset;
        if ((flags & BGFLAG_SCROLL_RIGHT) != 0) {
            x += this.scrollX >> 8;
        } else if ((flags & BGFLAG_SCROLL_LEFT) != 0) {
            x -= this.scrollX >> 8;
        }
        // First sway term from the shared phase swayX, weighted by the scale; the bg_data-driven
        // offset below adds to it.
        if ((flags & BGFLAG_SWAYS) != 0) {
            x += (scale * App.getSin(this.swayX)) >> 14;
        }
        int y;
        // Base y from the first alignment bit set, in the order listed under SCREEN_BOTTOM.
        if ((align & SCREEN_BOTTOM) != 0) {
            y = this.screenBottom - this.bg_h[layer];
        } else if ((align & SCREEN_CENTRE) != 0) {
            y = App.canvas_midy - (this.bg_h[layer] >> 1);
        } else if ((align & SCREEN_BOTTOM_CENTRE) != 0) {
            y = App.canvas_midy;
        } else if ((align & SCREEN_TOP_CENTRE) != 0) {
            y = App.canvas_midy - this.bg_h[layer];
        } else if ((align & SCREEN_TOP) != 0) {
            y = this.screenTop;
        } else {
            y = 0;
        }
        y += this.bg_y[layer];
        int frame = 0;
        // Counts bg_time down; when it runs out the frame advances and wraps, and the timer
        // reloads. Example, stage 0's animated layer: 8 frames at 250 ms with BGFLAG_LOOPDELAY and
        // 2000 extra, so frames 0 to 6 hold 250 ms and frame 7 holds 2250 ms.
        if ((flags & BGFLAG_ANIMATES) != 0) {
            frame = this.bg_frame[layer];
            int time = this.bg_time[layer] - gCurFrameTime;
            if (time <= 0) {
                frame++;
                if (frame >= this.bg_numFrames[layer]) {
                    frame = 0;
                }
                this.bg_frame[layer] = frame;
                time = this.bg_frameTime[layer];
                if ((flags & BGFLAG_LOOPDELAY) != 0 && frame == this.bg_numFrames[layer] - 1) {
                    time += this.bg_data[layer];
                }
            }
            this.bg_time[layer] = time;
        }
        // swaying or bouncing layers
        if ((flags & (BGFLAG_BOUNCES|BGFLAG_SWAYS)) != 0) {
            // Here bg_time is a phase that counts up and wraps at bg_frameTime, mapped to 4096 per
            // cycle for App.getSin and scaled by bg_data >> 10; stage 0's SetAnimation(0, 4000,
            // 16) gives a 4000 ms period with amplitude factor 16.
            int time = this.bg_time[layer] + gCurFrameTime;
            while (time >= this.bg_frameTime[layer]) {
                time -= this.bg_frameTime[layer];
            }
            this.bg_time[layer] = time;
            int offset = (App.getSin(time * 4096 / this.bg_frameTime[layer]) * this.bg_data[layer]) >> 10;
            if ((flags & BGFLAG_SWAYS) != 0) {
                x += offset;
            }
            if ((flags & BGFLAG_BOUNCES) != 0) {
                // Bouncing takes the absolute offset, so the layer only rises from its rest
                // position.
                y -= offset < 0 ? -offset : offset;
            }
            // swayX moves once for every swaying or bouncing layer drawn in a frame, so several
            // such layers speed it up.
            this.swayX = (this.swayX + gCurFrameTime) & 0xfff;
        }
        // Fills the strip above the layer with the top colour when the layer starts below the top
        // of the canvas.
        if ((flags & BGFLAG_FILL_ABOVE) != 0 && y > 0) {
            g.setColor(this.topR, this.topG, this.topB);
            g.fillRect(0, 0, App.canvas_width, y);
        }
        if ((flags & BGFLAG_GRADIENT_ABOVE) != 0) {
            // Draws a gradient from the top colour to a fixed second colour, whatever the layer's
            // y.
            Gfx.drawColourGradient(g, 0, 128, this.topR, this.topG, this.topB, 237, 255, 255);
        }
        // Fills from the layer's bottom edge to the canvas bottom with the bottom colour, when any
        // canvas remains below it.
        if ((flags & BGFLAG_FILL_BELOW) != 0) {
            int below = this.bg_h[layer] + y;
            if (below < App.canvas_height) {
                g.setColor(this.bottomR, this.bottomG, this.bottomB);
                g.fillRect(0, below, App.canvas_width, App.canvas_height - below);
            }
        }
        if ((flags & BGFLAG_FILL_BELOW_WITH_TOP) != 0) {
            int below = this.bg_h[layer] + y;
            if (below < App.canvas_height) {
                g.setColor(this.topR, this.topG, this.topB);
                g.fillRect(0, below, App.canvas_width, App.canvas_height - below);
            }
        }
        // Shifts x left by whole widths until the first copy starts at or before 0, then draws
        // copies until the canvas is covered. Example: width 500 and x 620 become 120, then -380;
        // copies go at -380, 120 and 620 on an 800-pixel canvas, and 1120 stops the loop.
        if ((flags & BGFLAG_WRAPS) != 0) {
            int w = this.bg_w[layer];
            while (x > 0) {
                x -= w;
            }
            while (x < App.canvas_width) {
                this.bg_img[layer].draw(g, x, y, frame, 0);
                x += w;
            }
        } else {
            // Draws each element at its own x, one element width apart, advancing the frame index
            // with the element.
            for (int i = 0; i < this.bg_elcnt[layer]; i++) {
                this.bg_img[layer].draw(g, x, y, frame + i, 0);
                x += this.bg_elwid[layer];
            }
        }
    }

    /**
     * Draws the dummy minigame: a swinging gauge with hit count, an image anchored to the world,
     * and the dummy sprite. The sprite is upright before the first hit, spins from a rotation
     * sheet while fast, and uses two slower images otherwise.
     */
    private void DrawDummyDist(Graphics g) {
        // Folds the 0..2047 swing into a back-and-forth 0..1023 range, and >> 5 gives needle
        // frames 0..31: 1500 folds to 547, frame 17.
        int ang = this.dummyAng < 1024 ? this.dummyAng : 2047 - this.dummyAng;
        // The gauge shows while the minigame runs and either hits remain or the last hit was under
        // 2000 ms ago.
        if (!minigameOver && (this.dummyHitsRemaining > 0 || this.timeSinceDummyHit < 2000.0F)) {
            Gfx.image[172].draw(g, 0, 0, 0);
            int height = Gfx.image[172].getHeight();
            // After a hit the previous needle position blinks, switching between two colour values
            // on each draw, until timeSinceDummyHit reaches 2000 ms.
            if (this.lastDummyAng != -1 && this.timeSinceDummyHit < 2000.0F) {
                this.angFlash = !this.angFlash;
                this.timeSinceDummyHit += gCurFrameTime;
                if (this.angFlash) {
                    g.setColor(-1610612736);
                } else {
                    g.setColor(1342177280);
                }
                int lastFrame = (this.lastDummyAng < 1024 ? this.lastDummyAng : 2047 - this.lastDummyAng) >> 5;
                Gfx.image[173].draw(g, 0, 0, lastFrame, 0);
                g.setColor(0, 0, 0);
            }
            Gfx.image[173].draw(g, 0, 0, ang >> 5, 0);
            // Exactly one remaining hit uses the singular text; any other count is shown followed
            // by the plural text.
            String hits = this.dummyHitsRemaining != 1 ? " " + this.dummyHitsRemaining + App.dictionary(300) : " " + App.dictionary(299);
            Gfx.hfont[0].drawString(g, hits, 0, height, 0);
        }
        boolean over = minigameOver;
        short scale = Gfx.size_data[0];
        int camOffset = ((smoothCamX >> 8) * scale) >> 8;
        // Anchored at the canvas centre and shifted by the camera, so it moves with the world.
        Gfx.image[204].draw(g, App.canvas_midx - camOffset, App.canvas_midy, 3);
        int img;
        if (!this.dummyHitYet) {
            this.dummyOffsetY = 13;
            img = 201;
        } else {
            // After the first hit the draw offset falls by 4 per draw and stops at -66.
            this.dummyOffsetY -= 4;
            if (this.dummyOffsetY < -66) {
                this.dummyOffsetY = -66;
            }
            // Above 30720 the dummy spins using the rotation sheet; between 15360 and 30720 it
            // uses one image, and below that another, with the rotation angle reset to 0.
            if (Math.abs(dummySpeedX) > 30720) {
                img = this.dummyRotImg;
            } else {
                dummyRotAng = 0;
                if (Math.abs(dummySpeedX) > 15360) {
                    img = 202;
                } else {
                    img = 203;
                }
            }
        }
        // World to screen: dummy x minus 40 units and the camera, then scaled; y is scaled after
        // removing the draw offset.
        int dx = (dummyPosX >> 8) - 40 - (smoothCamX >> 8);
        int dy = (dummyPosY >> 8) - this.dummyOffsetY;
        int sx = (dx * scale) >> 8;
        int sy = (scale * dy) >> 8;
        int anchor;
        int frame;
        // The rotation sheet needs a frame and anchor flags from getSpriteRotation, with 16 or 32
        // steps per turn; once the minigame is over the sprite is drawn at frame 0 with anchor 3.
        if (!over && img == this.dummyRotImg) {
            int spriteRotation = getSpriteRotation(dummyRotAng, Config.USE_REDUCED_DUMMY ? 16 : 32);
            anchor = spriteRotation & 0xff00;
            frame = spriteRotation & 0xff;
        } else {
            anchor = 3;
            frame = 0;
        }
        Gfx.image[img].draw(g, App.canvas_midx + sx, sy + App.canvas_midy, frame, anchor);
    }

    private void DrawFirework(int fw) {
    }

    /**
     * Draws each live firework at the centre plus its offset, ignoring the camera. Frame is age ×
     * 16 / 1250: 600 ms gives frame 7. A slot past frame 15 is freed here as well as in
     * UpdateFireworks.
     */
    private void DrawFireworks(Graphics g) {
        for (int i = 0; i < MAX_FIREWORKS; i++) {
            if (this.fw_timer[i] >= 0) {
                int frame = (this.fw_timer[i] * 16) / FIREWORK_TIME;
                if (frame <= 15) {
                    int x = App.canvas_midx + this.fw_X[i];
                    int y = App.canvas_midy + this.fw_Y[i];
                    Gfx.image[130].draw(g, x, y, frame, 3 | this.fw_rot[i]);
                } else {
                    this.fw_timer[i] = -1;
                }
            }
        }
    }

    /**
     * Draws the layers flagged BGFLAG_FOREGROUND, in the same insertion order, after fighters,
     * minigame and particles.
     */
    private void DrawForeground(Graphics g) {
        for (int i = 0; i < this.numBGlayers; i++) {
            if (this.bg_foreground[i]) {
                DrawBackgroundLayer(g, i);
            }
        }
    }

    /**
     * Rebuilds the SpecialWord only when the headline number changes, from dictionary entry
     * headlineNum + 114, centred a quarter down the canvas; scale and alpha are reapplied every
     * draw.
     */
    private void DrawHeadline(Graphics g, int headlineNum, int sc, int al, int yOffset) {
        if (headlineNum != this.curHeadline) {
            this.curHeadline = headlineNum;
            String str = App.dictionary(headlineNum + 114);
            this.headlineWord = new SpecialWord(str, 0);
            this.headlineWord.setPosition(App.canvas_midx, App.canvas_height >> 2, 1);
        }
        this.headlineWord.setScale(sc);
        this.headlineWord.setAlpha(al);
        this.headlineWord.draw(g);
    }

    private void DrawHeadlines(Graphics g) {
        if (this.headlineTimer > 0) {
            // Scale shrinks from 512 to 128 over a stage while alpha stays clamped at 255 for the
            // first half and then fades to 0. Example at 1125 ms: scale 512 - 288 = 224, alpha 512
            // - 384 = 128.
            int sc = 512 - ((this.headlineTimer * 384) / HEADLINE_DURATION);
            int al = 512 - ((this.headlineTimer * 512) / HEADLINE_DURATION);
            if (al > 255) {
                al = 255;
            }
            if (this.headlineStage == 0) {
                DrawHeadline(g, this.roundNum - 1, sc, al, -160);
            } else if (this.headlineStage == 1) {
                DrawHeadline(g, 3, sc, al, -160);
            } else if (this.headlineStage == 2) {
                DrawHeadline(g, 4, sc, al, -160);
            }
            this.headlineTimer += gCurFrameTime;
            // At the end of a stage the next one starts with an announcer line; after stage 2 the
            // timer drops to 0 and the sequence ends, otherwise one of two sounds plays.
            if (this.headlineTimer > HEADLINE_DURATION) {
                this.headlineStage++;
                this.headlineTimer = 1;
                if (this.headlineStage == 1) {
                    Snd.AnncVoice(6);
                } else if (this.headlineStage == 2) {
                    Snd.AnncVoice(App.randomInt(2) + 7);
                }
                if (this.headlineStage > 2) {
                    this.headlineTimer = 0;
                } else {
                    Snd.PlaySFX(App.randomInt(2) + 18);
                }
            }
        }
        // The win/lose headline counts up from 1 and is cleared after 1500 ms.
        if (this.winLoseTimer > 0) {
            this.winLoseTimer += gCurFrameTime;
            int sc2 = 512 - ((this.winLoseTimer * 384) / WINLOSE_DURATION);
            int al2 = 512 - ((this.winLoseTimer * 512) / WINLOSE_DURATION);
            if (al2 > 255) {
                al2 = 255;
            }
            DrawHeadline(g, this.gPlayer1Won ? 5 : 6, sc2, al2, -100);
            if (this.winLoseTimer > 1500) {
                this.winLoseTimer = 0;
            }
        }
    }

    /**
     * Draws the round timer (fight mode and gGameType 2), player heads, names and, in fight mode,
     * health and special meters with their frames, plus the pause icon. It also drives the
     * special-threshold sound and the meter flash.
     */
    private void DrawHealthBars(Graphics g) {
        if (gGameType == 0 || gGameType == 2) {
            Gfx.image[126].draw(g, App.canvas_midx, this.meterY, 1);
            // Whole seconds by integer division: 44999 ms shows 44.
            String roundStr = "" + (this.roundCountdownTimer / 1000);
            Gfx.image[126].getHeight();
            Gfx.hfont[0].drawString(g, roundStr, App.canvas_midx, this.mbar_timY + this.meterY, 1);
        }
        SpecialSuperEpicAvailableSoundIfApplicable(this.lastSpec, this.p1.special);
        this.lastSpec = this.p1.special;
        boolean flashState = false;
        // During a flash, curFlash flips every 150 ms and decides each meter's colour on this
        // draw.
        if (this.specialFlashTimer > 0) {
            this.specialFlashTimer -= gCurFrameTime;
            this.subFlashTimer -= gCurFrameTime;
            if (this.subFlashTimer <= 0) {
                this.subFlashTimer = 150;
                this.curFlash = !this.curFlash;
            }
            flashState = this.curFlash;
        }
        int hY = this.meterY + this.mbar_headY;
        int hX0 = App.canvas_midx - this.mbar_headX;
        int hX1 = App.canvas_midx + this.mbar_headX;
        // Meter indices for fillMeter: 0 and 1 are player one's health and special, 2 and 3 player
        // two's. Each meter is a dark full-width base with the value drawn over it, on a 0..256
        // scale: health at half MAX_HEALTH fills 128.
        if (gGameType == 0) {
            fillMeter(g, 0, 256, 128, 0, 0);
            fillMeter(g, 0, (this.p1.displayHealth << 8) / MAX_HEALTH, 255, 0, 0);
            int xp = this.p1.displaySpecial;
            // At 100 or more the special bar becomes a second tier showing xp - 100 out of 100
            // (150 fills half). On flash frames above 150 it turns cyan with a white overlay, at
            // 150 or below white with yellow; without flashing it is cyan with yellow.
            if (xp >= 100) {
                int xpRemain;
                if (flashState) {
                    if (xp > 150) {
                        fillMeter(g, 1, 256, 0, 255, 255);
                        xpRemain = 255;
                    } else {
                        fillMeter(g, 1, 256, 255, 255, 255);
                        xpRemain = 0;
                    }
                } else {
                    fillMeter(g, 1, 256, 0, 255, 255);
                    xpRemain = 0;
                }
                fillMeter(g, 1, ((xp - 100) << 8) / 100, 255, 255, xpRemain);
            } else {
                fillMeter(g, 1, 256, 0, 128, 128);
                int flashRed = flashState ? 255 : 0;
                fillMeter(g, 1, (xp << 8) / 100, flashRed, 255, 255);
            }
            Gfx.image[127].draw(g, App.canvas_midx - this.mbar_frameX, this.meterY + this.mbar_frameY, 8);
        }
        Gfx.image[128].draw(g, hX0, hY, 3);
        Gfx.image[gPlayerType1 + 119].draw(g, hX0, hY - 2, 515);
        Gfx.hfont[0].drawString(g, this.p1.plyrName, App.canvas_midx - ((this.mbar_X0 + this.mbar_X1) >> 1), this.meterY, 1, false);
        if (gGameType == 0) {
            fillMeter(g, 2, 256, 128, 0, 0);
            fillMeter(g, 2, (this.p2.displayHealth << 8) / MAX_HEALTH, 255, 0, 0);
            int xp = this.p2.displaySpecial;
            if (xp >= 100) {
                fillMeter(g, 3, 256, 0, 255, 255);
                fillMeter(g, 3, ((xp - 100) << 8) / 100, 255, 255, 0);
            } else {
                fillMeter(g, 3, 256, 0, 128, 128);
                fillMeter(g, 3, (xp << 8) / 100, 0, 255, 255);
            }
            Gfx.image[127].draw(g, App.canvas_midx + this.mbar_frameX, this.meterY + this.mbar_frameY, 512);
            Gfx.image[128].draw(g, hX1, hY, 515);
            Gfx.image[gPlayerType2 + 119].draw(g, hX1, hY - 2, 3);
            Gfx.hfont[0].drawString(g, this.p2.plyrName, App.canvas_midx + ((this.mbar_X0 + this.mbar_X1) >> 1), this.meterY, 1, false);
        }
        // Pointer devices show the pause icon at the tap area Update checks; keypad devices draw
        // image 12 at the bottom-right corner instead.
        if (Config.USE_POINTER) {
            Gfx.image[129].draw(g, this.pauseX, this.pauseY, 0);
        } else {
            Gfx.image[12].draw(g, App.canvas_width, App.canvas_height, 40);
        }
    }

    /**
     * Places and draws every key: rows are stacked upward from the bottom row at canvas_height -
     * size_data[1], recently hit keys are scaled and tinted, and keys are drawn from least to most
     * bounced so a bouncing key appears on top. Example: 3 rows of height 80 put row 0 at 160
     * pixels above the bottom row.
     */
    private void DrawKeyboard(Graphics g) {
        int keybdY = App.canvas_height - Gfx.size_data[1];
        int keyHNotch = (this.keyHeight * 13) >> 4;
        int keyWNotch = (this.keyWidth * 13) >> 4;
        for (int i = 0; i < this.keyTotal; i++) {
            int y = keybdY - (((this.keyRows - this.keyR[i]) - 1) * this.keyHeight);
            if (this.keyBounce[i] > 0) {
                // Scale comes from App.CalcAnimPos of the bounce amount; the tint's green and blue
                // rise from 0 back to 256 as the bounce decays, so a miss starts pure red and a
                // hit pure yellow.
                int percent = App.CalcAnimPos(256, 512, this.keyBounce[i], 256, 2);
                this.keySprite[i].setScale(percent);
                int gbPercent = 256 - this.keyBounce[i];
                switch (this.keyTint[i]) {
                    case 1:
                        this.keySprite[i].setTint(255, gbPercent, gbPercent);
                        break;
                    case 2:
                        this.keySprite[i].setTint(255, 255, gbPercent);
                        break;
                    default:
                        break;
                }
            } else {
                this.keySprite[i].setScale(256);
                this.keySprite[i].setTint(255, 255, 255);
            }
            this.keySprite[i].setPosition(this.keyX[i], y, 33);
        }
        // insertion sort so the most bounced keys are drawn last
        for (int i2 = 0; i2 < this.keyTotal - 1; i2++) {
            // keySort is kept across frames, so it is usually nearly sorted and the insertion sort
            // does little work.
            if (this.keyBounce[this.keySort[i2 + 1]] < this.keyBounce[this.keySort[i2]]) {
                int val = this.keySort[i2 + 1];
                int cmp = this.keyBounce[val];
                int j = i2;
                while (true) {
                    this.keySort[j + 1] = this.keySort[j];
                    if (j <= 0 || cmp >= this.keyBounce[this.keySort[j - 1]]) {
                        break;
                    } else {
                        j--;
                    }
                }
                this.keySort[j] = val;
            }
        }
        for (int i3 = 0; i3 < this.keyTotal; i3++) {
            this.keySprite[this.keySort[i3]].draw(g);
        }
    }

    /**
     * In minigames, draws the mode's scene; once the minigame is over it counts the score up,
     * shows stars and, at 3000 ms, creates the two result buttons once, which UpdateMinigame
     * handles.
     */
    private void DrawMinigame(Graphics g) {
        if (gGameType != 0) {
            if (gGameType == 2) {
                DrawStatueBash(g);
            } else if (gGameType == 1) {
                DrawDummyDist(g);
            }
            if (minigameOver) {
                int drawPtsAch = gFinalMinigameScore;
                // From 1000 to 4000 ms the shown score rises in tenths of a second: (score / 30) ×
                // ((t - 1000) / 100), so at 2500 ms it is about half. A tick plays every 80 ms and
                // another sound when 4000 ms is crossed; outside that window the full score shows.
                if (this.minigameEndTimer < 4000 && this.minigameEndTimer > 1000) {
                    this.ptSndDelay -= gCurFrameTime;
                    if (this.ptSndDelay <= 0) {
                        this.ptSndDelay = 80;
                        Snd.PlaySFX(46);
                    }
                    if (this.minigameEndTimer + gCurFrameTime >= 4000) {
                        Snd.PlaySFX(45);
                    }
                    drawPtsAch = (gFinalMinigameScore / 30) * ((this.minigameEndTimer - 1000) / 100);
                }
                this.minigameEndTimer += gCurFrameTime;
                GetScore();
                // The stars use gMinigameScore, while the number shown is the count-up of
                // gFinalMinigameScore.
                if (this.minigameEndTimer > 1000) {
                    int stars = GetMinigameStarsForScore(gMinigameScore);
                    int ptsY = App.canvas_height >> 2;
                    Gfx.hfont[0].drawString(g, App.dictionary(101), App.canvas_midx, ptsY, 8);
                    Gfx.hfont[0].drawString(g, Menus.FormatNumber(drawPtsAch), App.canvas_midx, ptsY, 0);
                    Menus.DrawMinigameStars(g, (Gfx.size_data[0] / 6) + ptsY, stars, true);
                }
                if (this.minigameEndTimer > 3000 && !this.minigameButtons) {
                    Button.SetDefaultStyle(5, 4, 0);
                    short butY = Gfx.size_data[3];
                    new Button(99, 3, 100, App.canvas_midx, App.canvas_midy + (butY >> 1), 1);
                    new Button(100, 3, 101, App.canvas_midx, App.canvas_midy + (butY << 1), 1);
                    Button.SetSelectableSize(Gfx.size_data[2], butY);
                    this.minigameButtons = true;
                }
            }
        }
    }

    /**
     * Full-screen flashes: the start flash is white with timer / 6 in the colour's top byte (1000
     * gives 166) and drops by half a frame per frame, so 1000 lasts about 2000 ms; the end flash
     * uses timer / 10 and drops by two thirds of a frame.
     */
    private void DrawSpecialMoveFlashes(Graphics g) {
        if (gSpecialStartFlashTimer > 0) {
            int alpha = (gSpecialStartFlashTimer / 6) << 24;
            g.setColor(0xffffff | alpha);
            g.fillRect(0, 0, App.canvas_width, App.canvas_height);
            gSpecialStartFlashTimer -= gCurFrameTime / 2;
        }
        if (gSpecialEndFlashTimer > 0) {
            int alpha2 = (gSpecialEndFlashTimer / 10) << 24;
            g.setColor(0x202060 | alpha2);
            g.fillRect(0, 0, App.canvas_width, App.canvas_height);
            gSpecialEndFlashTimer -= (gCurFrameTime * 2) / 3;
        }
    }

    /**
     * Draws the statue minigame from statueBashDamage, capped at 8: states 0 to 3 use one image
     * set and 4 to 7 another, loading the needed set when damage reaches 0 or 4. The statue drops
     * and bounces after each even damage step, shakes, and leaves debris from damage 2 upward.
     */
    private void DrawStatueBash(Graphics g) {
        int damage = statueBashDamage;
        if (damage > 8) {
            damage = 8;
        }
        if (damage != statueBashLastFrame) {
            if (damage == 0 && !Gfx.IsLoaded(208)) {
                Gfx.UnloadGfx(209);
                Gfx.LoadGFX(208);
                App.diskill();
            }
            if (damage == 4 && !Gfx.IsLoaded(209)) {
                Gfx.UnloadGfx(208);
                Gfx.LoadGFX(209);
                App.diskill();
            }
            statueBashLastFrame = damage;
            // On reaching 2, 4, 6 or 8 the statue is lifted (16384, or 6144 at 8) and dropped from
            // rest.
            if (damage == 2 || damage == 4 || damage == 6 || damage == 8) {
                statueBashHeight = damage == 8 ? 6144 : 16384;
                statueBashSpeed = 0;
            }
        }
        if (damage > 8) {
            damage = 8;
        }
        if (damage >= 4) {
            int destroyed = damage - 4;
        }
        // Falling: speed grows by frame/4 and height drops by speed × frame / 4; at the ground the
        // speed reverses at 40%. With 40 ms frames the speed gains 10 per frame.
        statueBashSpeed += gCurFrameTime >> 2;
        statueBashHeight -= (statueBashSpeed * gCurFrameTime) >> 2;
        if (statueBashHeight < 0) {
            statueBashHeight = 0;
            statueBashSpeed = -statueBashSpeed * 4 / 10;
        }
        // Shake flips sign and shrinks by a tenth on each draw.
        statueBashShake = ((-statueBashShake) * 9) / 10;
        int online = damage >> 2;
        int onleg = damage & 3;
        short scale = Gfx.size_data[0];
        // The statue's x is placed from player one's position, scaled; the ground line sits three
        // quarters of a scale unit below the centre.
        int groundX = App.canvas_midx - (((this.p1.posX >> 8) * scale) >> 8);
        int groundY = App.canvas_midy + scale * 3 / 4;
        int topOffset = (scale * 50) >> 8;
        int x = groundX + statueBashShake;
        int y = groundY - (statueBashHeight >> 8);
        // Damage 0 and 1 draw the top pieces raised by topOffset over base frames 0 and 1; 2 and 3
        // draw them level with base frames 2 and 3; 4 to 7 draw frame damage & 3 of the second
        // set; 8 draws no statue.
        switch (damage) {
            case 0:
                if (Gfx.IsLoaded(208)) {
                    Gfx.image[208].draw(g, x, y, 0, 33);
                    Gfx.image[208].draw(g, x, y - topOffset, 2, 33);
                    Gfx.image[208].draw(g, x, y - topOffset, 4, 33);
                }
                break;
            case 1:
                if (Gfx.IsLoaded(208)) {
                    Gfx.image[208].draw(g, x, y, 1, 33);
                    Gfx.image[208].draw(g, x, y - topOffset, 2, 33);
                    Gfx.image[208].draw(g, x, y - topOffset, 4, 33);
                }
                break;
            case 2:
                if (Gfx.IsLoaded(208)) {
                    Gfx.image[208].draw(g, x, y, 2, 33);
                    Gfx.image[208].draw(g, x, y, 4, 33);
                }
                break;
            case 3:
                if (Gfx.IsLoaded(208)) {
                    Gfx.image[208].draw(g, x, y, 3, 33);
                    Gfx.image[208].draw(g, x, y, 4, 33);
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (Gfx.IsLoaded(209)) {
                    Gfx.image[209].draw(g, x, y, onleg, 33);
                }
                break;
            default:
                break;
        }
        // Debris frame is damage - 2 capped at 2, drawn at the ground without shake.
        int debris = damage - 2;
        if (debris >= 0) {
            if (debris > 2) {
                debris = 2;
            }
            if (Gfx.IsLoaded(207)) {
                Gfx.image[207].draw(g, groundX, groundY, debris, 33);
            }
        }
    }

    /**
     * Draws the word set while the round is live and both fighters stand. A chosen word is drawn
     * alone at the centre, colour-coded, with the two special-move variants under it once special
     * exceeds 50; otherwise the three words are spaced across the canvas. The first sight of each
     * situation triggers a tutorial.
     */
    private void DrawWordSet(Graphics g) {
        if (!gRoundOver && !minigameOver && ((gGameType != 1 && gGameType != 4) || this.dummyHitsRemaining > 0)) {
            if (this.p1.health > 0 && this.p2.health > 0) {
                int y = App.canvas_height >> 2;
                int al = 255;
                // Fades out over the 1000 ms completion time; wordDropTimer, when running,
                // overrides this with a fade-in.
                if (this.wordCompleteTimer > 0) {
                    al = (this.wordCompleteTimer * 255) / 1000;
                }
                // gFlipStrings tells other code whether player type 0's offensive special is
                // active on the opponent.
                gFlipStrings = gPlayerType2 == 0 && this.p2.specialMoveOffensiveCounter > 0;
                boolean pModeOffensive = gPlayerType2 == 1 && this.p2.specialMoveOffensiveCounter > 0;
                if (this.wordDropTimer > 0) {
                    al = ((WORD_DROP_TIME - this.wordDropTimer) * 255) / WORD_DROP_TIME;
                }
                boolean anySpecials = IsSpecialWordAvailable();
                int col_white = (al << 24) | 0xffffff;
                int col_attack = (al << 24) | 0xff8c00;
                int col_defense = (al << 24) | 0x3fff3f;
                int col_special = (al << 24) | 0xffff;
                if (this.p1.special >= 200) {
                    col_special = (al << 24) | 0xffff00;
                }
                // Words drop into place from above: with wordDropTimer at 512 they sit 512 × 180
                // >> 10 = 90 pixels higher.
                int y2 = y - ((this.wordDropTimer * 180) >> 10);
                SpecialWord sw = null;
                int spaces = 2;
                if (anySpecials) {
                    spaces = 2 + 1;
                }
                // In fight mode with no word chosen, sw stays null and the three-word layout below
                // is used; a chosen word, or any minigame, shows one word centred, and minigames
                // always show the punch word.
                if (this.selectedWord != PUNCH_WORD && gGameType == 0) {
                    if (this.selectedWord == KICK_WORD) {
                        sw = this.defenseWordStr;
                        col_attack = col_defense;
                    } else if (this.selectedWord == SPECIAL_WORD) {
                        sw = this.specialWordStr;
                        col_attack = col_special;
                    }
                } else {
                    sw = this.attackWordStr;
                }
                if (sw != null) {
                    sw.setPosition(App.canvas_midx, y2, 1);
                    sw.setColours(col_attack, col_white, this.lettersFilled);
                    sw.draw(g);
                    // Variants are drawn at 204/256 (about 80%) scale under the word, each only
                    // when its move is not locked.
                    if (this.p1.special > 50) {
                        int alpha2 = ((al * 2) / 3) << 24;
                        int col_special2 = alpha2 | 0xffff;
                        boolean tapped = false;
                        if (!GetPlayerSpecialLocked(gPlayerType1, 1) && gGameType == 0) {
                            tapped = true;
                            this.specialOffenseWordStr.setPosition(App.canvas_midx, (App.canvas_height / 12) + y2, 1);
                            this.specialOffenseWordStr.setColours(0x800000 | alpha2, col_special2, this.specOffLettersFilled);
                            this.specialOffenseWordStr.setScale(204);
                            this.specialOffenseWordStr.draw(g);
                        }
                        if (!GetPlayerSpecialLocked(gPlayerType1, 2) && gGameType == 0) {
                            tapped = true;
                            this.specialDefenseWordStr.setPosition(App.canvas_midx, (App.canvas_height / 6) + y2, 1);
                            this.specialDefenseWordStr.setColours(0x8000 | alpha2, col_special2, this.specDefLettersFilled);
                            this.specialDefenseWordStr.setScale(204);
                            this.specialDefenseWordStr.draw(g);
                        }
                        // Achievements serve as one-shot flags: AchieveSilent marks the tutorial
                        // as shown before it opens, so each appears once.
                        if (tapped && !GetAchievement(81)) {
                            AchieveSilent(81);
                            Tutorial(2);
                        }
                    }
                } else {
                    if (this.timeSinceRoundStarted > 5000 && !GetAchievement(80) && gGameType == 0) {
                        AchieveSilent(80);
                        Tutorial(1);
                    }
                    if (this.p1.special >= 50 && !GetAchievement(84) && this.wordDropTimer <= 0 && !this.tutorialPause && gGameType == 0) {
                        AchieveSilent(84);
                        Tutorial(5);
                    }
                    if (this.p1.special >= 50 && !GetAchievement(87) && this.wordDropTimer <= 0 && !this.tutorialPause && gGameType == 0) {
                        AchieveSilent(87);
                        Tutorial(8);
                    }
                    if (anySpecials) {
                        if (this.p1.special >= 200 && gGameType == 0 && !this.tutorialPause && this.wordDropTimer <= 0 && !GetAchievement(88) && GetAchievement(83) && gPlayerType1 == 0) {
                            AchieveSilent(88);
                            Tutorial(9);
                        }
                        if (this.p1.special >= 200 && gGameType == 0 && !this.tutorialPause && this.wordDropTimer <= 0 && !GetAchievement(89) && GetAchievement(83) && gPlayerType1 == 3) {
                            AchieveSilent(89);
                            Tutorial(10);
                        }
                        if (this.p1.special >= 100 && gGameType == 0 && !GetAchievement(82) && this.wordDropTimer <= 0) {
                            AchieveSilent(82);
                            Tutorial(3);
                        }
                        if (this.p1.special >= 200 && gGameType == 0 && !GetAchievement(83) && this.wordDropTimer <= 0) {
                            AchieveSilent(83);
                            Tutorial(4);
                        }
                    }
                    // Equal gaps around and between words: on an 800-pixel canvas with widths 200
                    // and 220 and no special word, (800 - 420) / 3 = 126 pixels.
                    int totalWidth = this.attackWordStr.getWidth() + this.defenseWordStr.getWidth();
                    if (anySpecials) {
                        totalWidth += this.specialWordStr.getWidth();
                    }
                    int space = (App.canvas_width - totalWidth) / (spaces + 1);
                    this.attackWordStr.setPosition(space, y2, 0);
                    this.attackWordStr.setColours(col_attack, 0, 0);
                    this.attackWordStr.draw(g);
                    int space2 = space + this.attackWordStr.getWidth() + space;
                    this.defenseWordStr.setPosition(space2, y2, 0);
                    this.defenseWordStr.setColours(col_defense, 0, 0);
                    this.defenseWordStr.draw(g);
                    int space3 = space2 + space + this.defenseWordStr.getWidth();
                    if (anySpecials) {
                        this.specialWordStr.setPosition(space3, y2, 0);
                        this.specialWordStr.setColours(col_special, 0, 0);
                        this.specialWordStr.draw(g);
                    }
                }
            }
        }
    }

    /**
     * Ends the session: clears fireworks and sounds, records the result and switches to game state
     * 4 in every branch. p1 and p2 are set to null, and Draw and the fighter steps at the end of
     * Update check for that.
     */
    private void EndGameMatch() {
        App.debug("Ending game match and unloading gameplay assets\n");
        ClearFireworks();
        Snd.KillSounds();
        if (this.p2.wins > this.p1.wins) {
            gWonRound = false;
        }
        if (gGameType != 0) {
            App.setGameState(4);
        } else if (gStoryMode) {
            gWonMatch = this.p1.wins > this.p2.wins;
            App.setGameState(4);
        } else {
            App.setGameState(4);
        }
        this.p1 = null;
        this.p2 = null;
    }

    /**
     * Sets camX for this frame. In fight mode it also keeps player one left of player two and no
     * more than 460 units apart, then targets their midpoint or camFocusPlayer; the dummy modes
     * follow the dummy instead.
     */
    private void FollowCamera() {
        if (Config.qa_enabled) {
            // With the QA flag, two key groups pan the camera by 128 units per frame and skip the
            // rest.
            if ((App.keys & 0x10001) != 0) {
                camX -= 32768;
                return;
            } else if ((App.keys & 0x40002) != 0) {
                camX += 32768;
                return;
            }
        }
        if (gGameType == 0) {
            // Swaps positions so player one is always on the left.
            if (this.p1.posX > this.p2.posX) {
                int swapTmp = this.p1.posX;
                this.p1.posX = this.p2.posX;
                this.p2.posX = swapTmp;
            }
            // Separation is capped at 117760 (460 units) by recentring: p1 at -40000 and p2 at
            // 90000 become -33880 and 83880 around the centre 25000.
            if (this.p2.posX - this.p1.posX > 117760) {
                int overCentre = (this.p1.posX + this.p2.posX) >> 1;
                this.p1.posX = overCentre - 58880;
                this.p2.posX = overCentre + 58880;
            }
        }
        // Before the first hit the camera and smoothCamXAux snap to the midpoint of player one and
        // the dummy; after it the camera follows the dummy, and goes back to player one once
        // minigameEndTimer passes 2.
        if (gGameType == 1 || gGameType == 4) {
            if (!this.dummyHitYet) {
                smoothCamXAux = (this.p1.posX + dummyPosX) >> 1;
                camX = smoothCamXAux;
            } else {
                camX = dummyPosX + 120;
            }
            if (this.dummyHitYet) {
                if (this.minigameEndTimer > 2.0d) {
                    camX = this.p1.posX;
                } else {
                    camX = dummyPosX;
                }
            }
        } else if (camFocusPlayer == null) {
            camX = (this.p1.posX + this.p2.posX) >> 1;
            this.camFocusPlayerOnGroundTimer = 0;
        } else {
            camX = camFocusPlayer.posX;
            if (camFocusPlayer.posY >= 0) {
                this.camFocusPlayerOnGroundTimer += gCurFrameTime;
            } else {
                this.camFocusPlayerOnGroundTimer = 0;
            }
            if (this.camFocusPlayerOnGroundTimer > 500) {
                camFocusPlayer = null;
            }
        }
        int distBetween = (this.p2.posX - this.p1.posX) - 35840;
    }

    /**
     * Runs each frame after ROUND_OVER_DELAY until gGameOver is set. Minigames end at once as won;
     * in fight mode a finished match (2 wins or round 3, already ended by WinLose) only records
     * player one's win, and otherwise NewGameRound starts, clearing gRoundOver.
     */
    private void HandleEndRound() {
        if (!gGameOver) {
            if (gGameType > 0) {
                SetGameOver();
                gWonMatch = true;
            } else if (this.p1.wins == 2 || this.p2.wins == 2 || this.curRoundNum == 3) {
                if (this.p1.wins == 2) {
                    gWonMatch = true;
                }
            } else {
                NewGameRound();
            }
        }
    }

    /**
     * Function keys: 3 turns shift on (layout 1), 4 turns it off (layout 0), 1 toggles the special
     * layout, falling back to shift or normal when switched off. All are ignored while a finished
     * word is still fading.
     */
    private void HandleFunctionKey(int k) {
        if (this.wordCompleteTimer <= 0) {
            if (k == 3) {
                this.shiftKeyOn = true;
                PlayKeyClick();
                SetTouchKeyboard(1);
                ShowKeyAnimation(1);
            } else if (k == 4) {
                this.shiftKeyOn = false;
                PlayKeyClick();
                SetTouchKeyboard(0);
                ShowKeyAnimation(1);
            } else if (k == 1) {
                this.specialKeyOn = !this.specialKeyOn;
                int m = this.shiftKeyOn ? 1 : 0;
                if (this.specialKeyOn) {
                    m = 2;
                }
                PlayKeyClick();
                SetTouchKeyboard(m);
                ShowKeyAnimation(2);
            }
        }
    }

    /**
     * Handles a touched letter key. A shifted or special layout is scheduled to revert 100 ms
     * later, so it lasts one key; a rejected key bounces red, counts as a miss and takes 3675 off
     * gMinigameScore. Nothing happens after game over or when player one is down.
     */
    private void HandleKeyHit(int k) {
        int chr = this.keyChr[k];
        if (this.shiftKeyOn || this.specialKeyOn) {
            RestoreKeyboard();
        }
        this.shiftKeyOn = false;
        this.specialKeyOn = false;
        if (!gGameOver && this.p1.health > 0) {
            if (CheckKey(chr, k)) {
                PlayKeyClick();
                return;
            }
            ShowKeyHit(k, false);
            this.gLettersMissed++;
            PlayLetterWrong();
            gMinigameScore -= 3675;
        }
    }

    /**
     * Keypad version of HandleKeyHit: tries each key in the group in key order and keeps the first
     * that CheckKey accepts. The miss path matches HandleKeyHit but no key is shown hit.
     */
    private void HandleKeypadGroup(int grp) {
        if (this.shiftKeyOn || this.specialKeyOn) {
            RestoreKeyboard();
        }
        this.shiftKeyOn = false;
        this.specialKeyOn = false;
        if (!gGameOver && this.p1.health > 0) {
            boolean found = false;
            int i = 0;
            while (true) {
                if (i >= this.keyTotal) {
                    break;
                } else if (this.keyGrp[i] == grp && CheckKey(this.keyChr[i], i)) {
                    found = true;
                    break;
                } else {
                    i++;
                }
            }
            if (found) {
                PlayKeyClick();
                return;
            }
            this.gLettersMissed++;
            PlayLetterWrong();
            gMinigameScore -= 3675;
        }
    }

    /**
     * A swipe starts blocking when player one is on the ground, not already blocking and has
     * BLOCKING_POINTS, spending them; otherwise it plays the error sound.
     */
    private void HandleSwipe() {
        if (!this.p1.blocking && this.p1.special >= BLOCKING_POINTS && this.p1.posY == 0) {
            this.p1.special -= BLOCKING_POINTS;
            this.p1.blocking = true;
            this.p1.SetPlayerAnim(5);
            return;
        }
        Snd.PlaySFX(17);
    }

    /**
     * Builds the stage's layers back to front.
     */
    private void InitBackground(int stage) {
        // Layers are added back to front, and each SetYoffset or SetAnimation call applies to the
        // layer added just before it, so the call order matters.
        this.numBGlayers = 0;
        this.scrlBgWidth = 0;
        this.scrlBgDist = 0;
        switch (stage) {
            case 0:
                SetTopColour(154, 198, 247);
                SetBottomColour(233, 206, 118);
                AddBackgroundLayer(147, SCREEN_TOP, 0, 0, BGFLAG_FILL_BELOW_WITH_TOP|BGFLAG_SCROLL_LEFT|BGFLAG_WRAPS);
                SetScrollSpeed(15);
                AddBackgroundLayer(148, SCREEN_CENTRE, 0, 64, BGFLAG_SCROLL_LOCK|BGFLAG_FILL_BELOW);
                AddBackgroundLayer(151, SCREEN_TOP_CENTRE, -310, 256, BGFLAG_LOOPDELAY|BGFLAG_ANIMATES);
                SetYoffset(20);
                SetAnimation(8, 250, 2000);
                AddBackgroundLayer(149, SCREEN_TOP_CENTRE, 140, 256, 0);
                SetYoffset(60);
                AddBackgroundLayer(150, SCREEN_BOTTOM, 0, 512, BGFLAG_SWAYS|BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                SetAnimation(0, 4000, 16);
                break;
            case 1:
                SetTopColour(63, 119, 130);
                SetBottomColour(33, 24, 14);
                // Stage 1 has a layout for scale 256 and another for other scales that spreads the
                // props differently in x.
                if (Gfx.size_data[0] == 256) {
                    AddBackgroundLayer(155, SCREEN_BOTTOM_CENTRE, 0, 16, BGFLAG_SCROLL_LOCK|BGFLAG_GRADIENT_ABOVE|BGFLAG_FILL_BELOW);
                    AddBackgroundLayer(162, SCREEN_TOP_CENTRE, -300, 16, 0);
                    AddBackgroundLayer(163, SCREEN_TOP_CENTRE, -150, 16, 0);
                    SetYoffset(-100);
                    AddBackgroundLayer(164, SCREEN_TOP_CENTRE, 50, 16, 0);
                    SetYoffset(-120);
                    AddBackgroundLayer(152, SCREEN_TOP_CENTRE, -300, 16, 0);
                    SetYoffset(55);
                    AddBackgroundLayer(153, SCREEN_TOP_CENTRE, 320, 16, 0);
                    SetYoffset(50);
                    AddBackgroundLayer(161, SCREEN_TOP_CENTRE, 250, 16, 0);
                    SetYoffset(-50);
                    AddBackgroundLayer(160, SCREEN_TOP_NO_ADJUST, 0, 16, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                    AddBackgroundLayer(158, SCREEN_TOP_NO_ADJUST, -318, 16, BGFLAG_FOREGROUND);
                    AddBackgroundLayer(159, SCREEN_TOP_NO_ADJUST, 338, 16, BGFLAG_FOREGROUND);
                    AddBackgroundLayer(156, SCREEN_TOP_NO_ADJUST, -440, 16, BGFLAG_FOREGROUND);
                    AddBackgroundLayer(157, SCREEN_TOP_NO_ADJUST, 454, 16, BGFLAG_FOREGROUND);
                    AddBackgroundLayer(154, SCREEN_BOTTOM, 0, 512, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                    break;
                }
                AddBackgroundLayer(155, SCREEN_BOTTOM_CENTRE, 0, 16, BGFLAG_SCROLL_LOCK|BGFLAG_GRADIENT_ABOVE|BGFLAG_FILL_BELOW);
                AddBackgroundLayer(162, SCREEN_TOP_CENTRE, -300, 16, 0);
                AddBackgroundLayer(163, SCREEN_TOP_CENTRE, -70, 16, 0);
                SetYoffset(-100);
                AddBackgroundLayer(164, SCREEN_TOP_CENTRE, 50, 16, 0);
                SetYoffset(-120);
                AddBackgroundLayer(152, SCREEN_TOP_CENTRE, -216, 16, 0);
                SetYoffset(55);
                AddBackgroundLayer(153, SCREEN_TOP_CENTRE, 236, 16, 0);
                SetYoffset(50);
                AddBackgroundLayer(161, SCREEN_TOP_CENTRE, 190, 16, 0);
                SetYoffset(-50);
                AddBackgroundLayer(160, SCREEN_TOP_NO_ADJUST, 0, 16, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                AddBackgroundLayer(158, SCREEN_TOP_NO_ADJUST, -234, 16, BGFLAG_FOREGROUND);
                AddBackgroundLayer(159, SCREEN_TOP_NO_ADJUST, 254, 16, BGFLAG_FOREGROUND);
                AddBackgroundLayer(156, SCREEN_TOP_NO_ADJUST, -356, 16, BGFLAG_FOREGROUND);
                AddBackgroundLayer(157, SCREEN_TOP_NO_ADJUST, 370, 16, BGFLAG_FOREGROUND);
                AddBackgroundLayer(154, SCREEN_BOTTOM, 0, 512, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                break;
            case 2:
                SetTopColour(14, 15, 20);
                SetBottomColour(14, 15, 20);
                AddBackgroundLayer(193, SCREEN_TOP_CENTRE, 0, 0, BGFLAG_WRAPS);
                AddBackgroundLayer(190, SCREEN_TOP_CENTRE, 0, 32, BGFLAG_WRAPS);
                AddBackgroundLayer(191, SCREEN_CENTRE, 0, 64, BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
                AddBackgroundLayer(194, SCREEN_CENTRE, 237, 64, BGFLAG_ANIMATES);
                SetAnimation(4, 150, 0);
                SetYoffset(-39);
                AddBackgroundLayer(192, SCREEN_BOTTOM, 0, 256, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                break;
            case 3:
                SetTopColour(41, 18, 53);
                SetBottomColour(52, 25, 130);
                AddBackgroundLayer(174, SCREEN_CENTRE, 0, 80, BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
                AddBackgroundLayer(178, SCREEN_TOP_CENTRE, 0, 80, BGFLAG_ANIMATES);
                SetYoffset(-76);
                SetAnimation(4, 400, 0);
                AddBackgroundLayer(178, SCREEN_TOP_CENTRE, -90, 80, BGFLAG_ANIMATES);
                SetYoffset(-82);
                SetAnimation(4, 500, 0);
                AddBackgroundLayer(177, SCREEN_TOP_CENTRE, -160, 80, BGFLAG_BOUNCES);
                SetYoffset(32);
                SetAnimation(0, 2000, 12);
                AddBackgroundLayer(175, SCREEN_BOTTOM, 0, 512, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                AddBackgroundLayer(175, SCREEN_BOTTOM, 256, 620, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                SetYoffset(20);
                AddBackgroundLayer(176, SCREEN_TOP, 256, 0, BGFLAG_ALPHAPULSE|BGFLAG_FOREGROUND);
                SetAnimation(0, 5000, 200);
                break;
            case 4:
                SetTopColour(28, 17, 15);
                SetBottomColour(28, 17, 15);
                AddBackgroundLayer(179, SCREEN_CENTRE, 0, 64, BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
                AddBackgroundLayer(181, SCREEN_CENTRE, 188, 64, BGFLAG_LOOPDELAY|BGFLAG_ANIMATES);
                SetYoffset(-10);
                SetAnimation(4, 140, 2000);
                AddBackgroundLayer(182, SCREEN_CENTRE, -56, 64, BGFLAG_LOOPDELAY|BGFLAG_ANIMATES);
                SetYoffset(-10);
                SetAnimation(4, 140, 2100);
                AddBackgroundLayer(183, SCREEN_CENTRE, -172, 64, BGFLAG_ANIMATES);
                SetYoffset(-120);
                SetAnimation(4, 400, 0);
                AddBackgroundLayer(184, SCREEN_CENTRE, 396, 64, BGFLAG_ANIMATES);
                SetYoffset(-110);
                SetAnimation(4, 400, 0);
                AddBackgroundLayer(180, SCREEN_BOTTOM, 0, 256, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                break;
            case 5:
                SetTopColour(36, 36, 36);
                SetBottomColour(110, 76, 64);
                AddBackgroundLayer(185, SCREEN_CENTRE, 0, 64, BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
                AddBackgroundLayer(189, SCREEN_CENTRE, -120, 64, BGFLAG_ANIMATES);
                SetYoffset(-200);
                SetAnimation(4, 2000, 0);
                AddBackgroundLayer(186, SCREEN_BOTTOM, 0, 256, BGFLAG_SCROLL_RIGHT|BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                AddBackgroundLayer(187, SCREEN_BOTTOM, 0, 256, BGFLAG_SCROLL_LEFT|BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                SetScrollSpeed(15);
                break;
            case 6:
                SetBottomColour(140, 174, 241);
                AddBackgroundLayer(195, SCREEN_CENTRE, 0, 0, BGFLAG_FILL_BELOW);
                SetYoffset(-100);
                AddBackgroundLayer(196, SCREEN_TOP_NO_ADJUST, 0, 0, 0);
                AddBackgroundLayer(199, SCREEN_CENTRE, -48, 0, BGFLAG_ANIMATES);
                SetYoffset(-14);
                SetAnimation(4, 250, 0);
                AddBackgroundLayer(197, SCREEN_CENTRE, 0, 0, BGFLAG_SCROLL_LOCK);
                SetYoffset(100);
                AddBackgroundLayer(198, SCREEN_BOTTOM, 0, 256, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                break;
            case 8:
                SetTopColour(6, 3, 1);
                SetBottomColour(76, 50, 32);
                AddBackgroundLayer(166, SCREEN_CENTRE, 0, 64, BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
                AddBackgroundLayer(167, SCREEN_BOTTOM, 0, 256, BGFLAG_FOREGROUND);
                break;
            case 9:
                SetTopColour(45, 123, 174);
                SetBottomColour(68, 123, 51);
                AddBackgroundLayer(168, SCREEN_TOP_CENTRE, 0, 32, BGFLAG_WRAPS|BGFLAG_FILL_ABOVE);
                AddBackgroundLayer(169, SCREEN_CENTRE, 0, 64, BGFLAG_WRAPS|BGFLAG_FILL_BELOW);
                AddBackgroundLayer(170, SCREEN_BOTTOM, 0, 128, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                AddBackgroundLayer(171, SCREEN_BOTTOM, 0, 256, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
                break;
            default:
                break;
        }
        // The clamp lets the lock layer move by half its excess width each way, keeping its edge
        // on the screen edge. Example: a 1200-pixel layer on an 800-pixel canvas at dist 64 gives
        // (400 × 128) / 64 = 800, and at that camera limit the layer moves 800 × 64 / 256 = 200
        // pixels, half of 400.
        this.scrlBgMax = -1;
        if (this.scrlBgWidth > 0) {
            this.scrlBgMax = 0;
            if (this.scrlBgDist > 0) {
                int excess = this.scrlBgWidth - App.canvas_width;
                if (excess > 0) {
                    this.scrlBgMax = excess * 128 / this.scrlBgDist;
                }
            }
        }
        // Player limit in world units from the camera limit plus half the canvas, less 100:
        // scrlBgMax 800, canvas 800 and scale 384 give (1200 × 256) / 384 - 100 = 700.
        gMaxPlayerPos = ((this.scrlBgMax + (App.canvas_width >> 1)) << 8) / Gfx.size_data[0] - 100;
    }

    /**
     * Puts the dummy at rest at the origin with the full hit count; lastDummyAng -1 means no
     * earlier needle position to blink.
     */
    private void InitDummyDist() {
        this.dummyDamage = 0;
        dummySpeedX = 0;
        dummySpeedY = 0;
        dummyPosX = 0;
        dummyPosY = 0;
        dummyRotAng = 0;
        this.dummyAng = 0;
        this.lastDummyAng = -1;
        this.dummyHitYet = false;
        this.timeSinceDummyHit = 0;
        this.dummyHitsRemaining = DUMMY_HIT_COUNT;
        this.dummyHitSpeedMult = 256;
    }

    /**
     * Sets the meter layout offsets that fillMeter and DrawHealthBars apply from canvas_midx and
     * meterY.
     */
    private void InitHealthBars() {
        switch (6) {
            case 5:
            case 6:
            case 8:
                this.mbar_timY = 10;
                this.mbar_pauseY = 49;
                this.mbar_X0 = 159;
                this.mbar_X1 = 32;
                this.mbar_X2 = 42;
                this.mbar_Y1 = 28;
                this.mbar_Y2 = 43;
                this.mbar_H1 = 9;
                this.mbar_H2 = 10;
                this.mbar_frameX = 24;
                this.mbar_frameY = 21;
                this.mbar_headX = 195;
                this.mbar_headY = 38;
                break;
            default:
                break;
        }
    }

    /**
     * Resets per-round mode state and picks the round time: 45 s by default, 999 s for the dummy
     * mode and 30 to 64 s by difficulty for gGameType 2. In fight mode it also starts a headline
     * sequence that skips the round number.
     */
    private void InitMinigames() {
        ClearFireworks();
        this.roundCountdownTimer = 45000;
        if (gGameType == 1) {
            this.roundCountdownTimer = 999000;
        } else if (gGameType == 2) {
            if (gDifficulty == 0) {
                this.roundCountdownTimer = 30000;
            } else if (gDifficulty == 1) {
                this.roundCountdownTimer = 35000;
            } else if (gDifficulty == 2) {
                this.roundCountdownTimer = 45000;
            } else if (gDifficulty == 3) {
                this.roundCountdownTimer = 64000;
            }
        }
        this.timeSinceRoundStarted = 0;
        minigameOver = false;
        this.minigameButtons = false;
        gMinigameScore = 0;
        this.minigameEndTimer = 0;
        ChangeWordSet();
        this.wordDropTimer = WORD_DROP_TIME;
        if (gGameType == 1) {
            InitDummyDist();
        }
        if (gGameType == 2) {
            InitStatueBash();
        }
        this.curRoundNum = 0;
        this.p1.wins = 0;
        if (gGameType == 0) {
            StartRoundHeadline(-1);
        }
    }

    private void InitStatueBash() {
        statueBashDamage = 0;
    }

    /**
     * The special word is offered only in fight mode once player one has 100 special points.
     */
    private boolean IsSpecialWordAvailable() {
        return this.p1.special >= 100 && gGameType == 0;
    }

    /**
     * Loads the word lists this session can draw from: lists d and d+1 for difficulty d, plus list
     * 0 for player type 0, matching ChangeWordSet. Lists not needed get count 0.
     */
    private void LoadWordLists() {
        boolean[] wordListsNeeded = new boolean[5];
        wordListsNeeded[gDifficulty] = true;
        wordListsNeeded[gDifficulty + 1] = true;
        if (gPlayerType1 == 0) {
            wordListsNeeded[0] = true;
        }
        // Five assets per language, starting at asset 6.
        int langOffs = (App.langSelect * 5) + 6;
        for (int wl = 0; wl < 5; wl++) {
            this.wordListCount[wl] = 0;
            if (wordListsNeeded[wl]) {
                this.wordList[wl] = new byte[MAX_WORDS][];
                byte[] wordData = BoxALApplication.loadAsset(langOffs + wl);
                int dataOffs = BoxALApplication.loadAsset_offset;
                int wordDataLen = BoxALApplication.loadAsset_len;
                byte[] word = new byte[32];
                int wordLen = 0;
                int i = 0;
                while (i < wordDataLen) {
                    int dataOffs2 = dataOffs + 1;
                    byte c = wordData[dataOffs];
                    // Any byte up to 32 ends a word, and Java's signed bytes make values of 128
                    // and above negative, so they end words too. A word is stored only when a
                    // separator follows it, so "cat dog\n" yields "cat" and "dog".
                    if (c > 32) {
                        wordLen++;
                        word[wordLen - 1] = c;
                    } else {
                        if (wordLen > 0) {
                            byte[] copiedWord = new byte[wordLen];
                            for (int cw = 0; cw < wordLen; cw++) {
                                copiedWord[cw] = word[cw];
                            }
                            this.wordList[wl][this.wordListCount[wl]++] = copiedWord;
                        }
                        wordLen = 0;
                    }
                    i++;
                    dataOffs = dataOffs2;
                }
                App.debug("WordList " + wl + ": " + this.wordListCount[wl] + " words");
            }
        }
    }

    /**
     * Starts a splash of the given type; UpdateTimers advances and ends it.
     */
    public static void MakeSplash(int splash) {
        splashTimer = 1;
        splashType = splash;
    }

    /**
     * Round-start health; 50 with the debug low-health flag.
     */
    private int MaxPlayerHealth() {
        return Globals.gDbgLowHealth ? 50 : MAX_HEALTH;
    }

    /**
     * One of three click sounds at random.
     */
    private void PlayKeyClick() {
        Snd.PlaySFX(App.randomInt(3) + 14);
    }

    private void PlayLetterWrong() {
        Snd.PlaySFX(17);
    }

    /**
     * Reverts the keyboard to layout 0 after 100 ms, through UpdateKeyboard.
     */
    private void RestoreKeyboard() {
        this.keyRestoreCount = 100;
    }

    /**
     * Reads keypad input from App.dbkeys: bit 32 toggles shift, bit 64 toggles the special layout,
     * and bits 12 to 21 are number keys passed as keypad groups 0 to 9.
     */
    private void ScanKeyPad() {
        if ((App.dbkeys & 32) != 0) {
            HandleFunctionKey(this.shiftKeyOn ? 4 : 3);
        } else if ((App.dbkeys & 64) != 0) {
            HandleFunctionKey(1);
        } else if ((App.dbkeys & 0x3ff000) != 0) {
            // Counts shifts until the lowest set number bit reaches bit 12: dbkeys 0x8000 takes
            // three shifts, so group 3.
            int bit = 4096;
            int val = App.dbkeys & 0x3ff000;
            int num = 0;
            while ((val & bit) == 0) {
                val >>= 1;
                num++;
            }
            App.debug(" Number Pressed : " + num);
            HandleKeypadGroup(num);
        }
    }

    /**
     * Touch handling: keys act on the press edge, while a swipe is judged on the release edge from
     * the press point, so a swipe that starts on a key also types it.
     */
    private void ScanTouchKeys() {
        boolean fresh = App.bPtrTouching & (!this.lastTouch);
        boolean resolving = (!App.bPtrTouching) & this.lastTouch;
        this.lastTouch = App.bPtrTouching;
        if (resolving) {
            int dx = App.pointerX - this.swipeX;
            int dy = App.pointerY - this.swipeY;
            // Minimum swipe length is a fifth of width plus height: 800 + 480 gives 256 pixels,
            // compared squared.
            int minSwipe = (App.canvas_width + App.canvas_height) / 5;
            if (dx * dx + dy * dy >= minSwipe * minSwipe) {
                HandleSwipe();
            }
        }
        if (fresh) {
            this.swipeX = App.pointerX;
            this.swipeY = App.pointerY;
            // Row from the tap's height above the keyboard top at canvas_height - rows × keyHeight
            // - size_data[1]: with 480, 3 rows of 60 and 40, the top is 260 and a tap at 350 lands
            // in row 1.
            int oy = App.tapY - ((App.canvas_height - (this.keyRows * this.keyHeight)) - Gfx.size_data[1]);
            if (oy >= 0) {
                int keyPressR = oy / this.keyHeight;
                if (keyPressR >= this.keyRows) {
                    return;
                }
                for (int i = 0; i < this.keyTotal; i++) {
                    if (this.keyR[i] == keyPressR) {
                        int dx2 = this.keyX[i] - App.tapX;
                        if (dx2 < 0) {
                            dx2 = -dx2;
                        }
                        // A key is hit when the tap is within half its width of its centre; codes
                        // below 32 are function keys.
                        if (dx2 < this.keyW[i] >> 1) {
                            App.debug("Key hit : " + i);
                            int k = this.keyChr[i];
                            if (k < 32) {
                                HandleFunctionKey(k);
                            } else {
                                HandleKeyHit(i);
                            }
                            // Marks the tap as used so it isn't read again.
                            App.tapY = -1;
                            App.tapX = -1;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the last layer's animation. For animated layers frames and delay are the frame count
     * and hold time, and loop the extra hold with BGFLAG_LOOPDELAY; for swaying or bouncing layers
     * delay is the period and loop the amplitude.
     */
    private void SetAnimation(int frames, int delay, int loop) {
        int i = this.numBGlayers - 1;
        this.bg_frame[i] = 0;
        this.bg_numFrames[i] = frames;
        this.bg_time[i] = delay;
        this.bg_frameTime[i] = delay;
        this.bg_data[i] = loop;
    }

    private void SetBottomColour(int r, int g, int b) {
        this.bottomR = r;
        this.bottomG = g;
        this.bottomB = b;
    }

    /**
     * Stops both attacks and sets gGameOver; UpdateTimers then waits GAME_OVER_DELAY before
     * EndGameMatch.
     */
    private void SetGameOver() {
        this.p1.attackTimer = 0;
        this.p2.attackTimer = 0;
        gGameOver = true;
    }

    private void SetScrollSpeed(int speed) {
        this.scrollSpeed = speed;
    }

    private void SetTopColour(int r, int g, int b) {
        this.topR = r;
        this.topG = g;
        this.topB = b;
    }

    /**
     * Builds the key layout for the given type from keyboard_row. Sprites are recreated for every
     * key, while bounce state is cleared only when entering or leaving the special layout, so a
     * shift toggle keeps running key animations.
     */
    private void SetTouchKeyboard(int type) {
        int oldType = this.keyboardType;
        this.keyboardType = type;
        this.keyRestoreCount = 0;
        // switching to or from the special layout rebuilds every key
        boolean rebuild = oldType == 2 || type == 2;
        if (rebuild) {
            for (int i = 0; i < 30; i++) {
                this.keySprite[i] = null;
            }
        }
        // Key sizes depend on orientation: width of a normal key, width of an edge key and row
        // height.
        if (Config.IS_PORTRAIT) {
            this.keyWidth = Gfx.size_data[10];
            this.keyWidth2 = Gfx.size_data[11];
            this.keyHeight = Gfx.size_data[12];
        } else {
            this.keyWidth = Gfx.size_data[7];
            this.keyWidth2 = Gfx.size_data[8];
            this.keyHeight = Gfx.size_data[9];
        }
        // Rows are 10 normal keys wide, centred on the canvas; keypad devices also leave room for
        // image 12.
        int rowWidth = this.keyWidth * 10;
        int left = (App.canvas_width - rowWidth) >> 1;
        if (!Config.USE_POINTER) {
            left = (App.canvas_width - rowWidth - Gfx.image[12].getWidth()) >> 1;
        }
        // Keypad devices use layouts 3 to 5 instead of 0 to 2.
        int layout = !Config.USE_POINTER ? type + 3 : type;
        byte[][] rows = keyboard_row[layout];
        this.keyRows = rows.length;
        int key = 0;
        for (int row = 0; row < this.keyRows; row++) {
            byte[] rowData = rows[row];
            int usedWidth = 0;
            // Each key takes 4 bytes: character, sprite frame, position code and keypad group.
            int count = rowData.length / 4;
            int end = key;
            for (int k = 0; k < count; k++) {
                this.keyChr[end] = rowData[k * 4];
                this.keyR[end] = row;
                if (rebuild) {
                    this.keyBounce[end] = 0;
                }
                byte spr = rowData[k * 4 + 1];
                this.keySpr[end] = spr;
                this.keySprite[end] = new BoxSprite(this.keyGfx, spr);
                this.keySort[end] = end;
                byte pos = rowData[k * 4 + 2];
                this.keyP[end] = pos;
                this.keyGrp[end] = rowData[k * 4 + 3];
                // Code 0 keys are packed side by side and count toward the used width; codes 1 and
                // 2 are edge keys of keyWidth2; any other code marks the row as fully used.
                if (pos == 0) {
                    this.keyW[end] = this.keyWidth;
                    usedWidth += this.keyWidth;
                } else if (pos == 2) {
                    this.keyW[end] = this.keyWidth2;
                } else if (pos == 1) {
                    this.keyW[end] = this.keyWidth2;
                } else {
                    this.keyW[end] = this.keyWidth;
                    usedWidth = rowWidth;
                }
                end++;
            }
            // Packed keys are centred in the row: 7 keys of 70 give rowWidth 700, used 490, and on
            // an 800 canvas left 50, so x starts at 155 and the first key centre is 190.
            int x = ((rowWidth - usedWidth) >> 1) + left;
            for (; key < end; key++) {
                int pos = this.keyP[key];
                if (pos == 0) {
                    this.keyX[key] = (this.keyWidth >> 1) + x;
                    x += this.keyWidth;
                } else if (pos == 1) {
                    this.keyX[key] = (this.keyW[key] >> 1) + left;
                } else if (pos == 2) {
                    this.keyX[key] = left + rowWidth - (this.keyW[key] >> 1);
                } else {
                    // Codes 10 and up sit on a grid of 7/8 key widths: 30+ counts from the right
                    // end, 20+ from the row centre (code 21 at the centre) and 10+ from the left
                    // end; code 23 at keyWidth 64 is 2 × 56 = 112 right of centre.
                    int step = (this.keyWidth * 7) >> 3;
                    if (pos >= 30) {
                        pos -= 30;
                        this.keyX[key] = left + rowWidth - (this.keyWidth >> 1) - pos * step;
                    } else if (pos >= 20) {
                        pos -= 21;
                        this.keyX[key] = pos * step + ((rowWidth >> 1) + left);
                    } else if (pos >= 10) {
                        pos -= 10;
                        this.keyX[key] = pos * step + ((this.keyWidth >> 1) + left);
                    }
                }
            }
            key = end;
        }
        this.keyTotal = key;
    }

    /**
     * Scaled like the x offset and applied to the last layer added.
     */
    private void SetYoffset(int y) {
        this.bg_y[this.numBGlayers - 1] = (Gfx.size_data[0] * y) >> 8;
    }

    /**
     * Requests the dummy images and the rotation sheet, the smaller one under USE_REDUCED_DUMMY.
     */
    private void SetupDummyDist() {
        Gfx.RequestListedGFX(dummyDistGFX, 0);
        this.dummyRotImg = Config.USE_REDUCED_DUMMY ? 206 : 205;
        Gfx.RequestGFX(this.dummyRotImg);
    }

    private void SetupMinigames() {
        if (gGameType == 1) {
            SetupDummyDist();
        }
        if (gGameType == 2) {
            SetupStatueBash();
        }
    }

    private void SetupStatueBash() {
        Gfx.RequestListedGFX(statueBashGFX, 0);
    }

    /**
     * Small bounce (120) with no tint on the shift keys (codes 3 and 4) or the special key (code
     * 1).
     */
    private void ShowKeyAnimation(int specialKey) {
        if (specialKey == 1) {
            for (int i = 0; i < this.keyTotal; i++) {
                if (this.keyChr[i] == 3 || this.keyChr[i] == 4) {
                    this.keyBounce[i] = 120;
                    this.keyTint[i] = 0;
                }
            }
        } else if (specialKey == 2) {
            for (int i2 = 0; i2 < this.keyTotal; i2++) {
                if (this.keyChr[i2] == 1) {
                    this.keyBounce[i2] = 120;
                    this.keyTint[i2] = 0;
                }
            }
        }
    }

    /**
     * Full bounce with yellow for an accepted key and red for a rejected one.
     */
    private void ShowKeyHit(int k, boolean good) {
        this.keyBounce[k] = 256;
        this.keyTint[k] = good ? 2 : 1;
    }

    /**
     * Eases toward camX by an eighth per call: from 0 toward 8000 it goes 1000, then 1875. Both
     * shakes flip sign and shrink by CAM_SHAKE_RAMPDOWN/256 per call; Update calls this more than
     * once on long frames or while the dummy flies, so the camera catches up faster.
     */
    private void SmoothCamera() {
        smoothCamXAux = ((smoothCamXAux * 7) + camX) >> 3;
        gCamShake = ((-gCamShake) * CAM_SHAKE_RAMPDOWN) >> 8;
        gDamageShake = ((-gDamageShake) * CAM_SHAKE_RAMPDOWN) >> 8;
        smoothCamX = smoothCamXAux + gCamShake;
    }

    /**
     * Plays a sound and starts the meter flash when special rises past 50, 100 or 199; only the
     * lowest threshold crossed in one step counts, so 40 to 120 triggers the 50 cue only.
     */
    private void SpecialSuperEpicAvailableSoundIfApplicable(int oldVal, int newVal) {
        if (newVal > oldVal) {
            if (oldVal < 50 && newVal >= 50) {
                this.specialFlashTimer = 2000;
                Snd.PlaySFX(40);
            } else if (oldVal < 100 && newVal >= 100) {
                this.specialFlashTimer = 2850;
                Snd.PlaySFX(41);
            } else if (oldVal < 199 && newVal >= 199) {
                this.specialFlashTimer = 6000;
                Snd.PlaySFX(42);
            }
        }
    }

    /**
     * Round -1 skips the round-number stage and its announcer line; otherwise the announcer line
     * is round + 14.
     */
    private void StartRoundHeadline(int round) {
        this.headlineTimer = 1;
        this.roundNum = round;
        this.headlineStage = 0;
        if (round == -1) {
            this.headlineStage++;
        }
        Snd.PlaySFX(App.randomInt(2) + 18);
        if (round != -1) {
            Snd.AnncVoice((round + 15) - 1);
        }
    }

    /**
     * Uppercases ASCII letters; the length is unchanged.
     */
    private int StrcpyAllCaps(byte[] dest, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            dest[i] = toupper(src[i]);
        }
        return len;
    }

    /**
     * Alternates case starting lower: "kick" becomes "kIcK".
     */
    private int StrcpyCapsLowerCaps(byte[] dest, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            if ((i & 1) == 0) {
                dest[i] = tolower(src[i]);
            } else {
                dest[i] = toupper(src[i]);
            }
        }
        return len;
    }

    /**
     * Keeps the first and last letters and stars the rest: "punch" becomes "p***h".
     */
    private int StrcpyCensor(byte[] dest, byte[] src, int len) {
        dest[0] = src[0];
        for (int i = 1; i < len - 1; i++) {
            dest[i] = 42;
        }
        dest[len - 1] = src[len - 1];
        return len;
    }

    /**
     * Writes each letter twice but returns one less than double, so the last repeat is not typed:
     * "ab" is written "aabb" with length 3.
     */
    private int StrcpyDoubleChars(byte[] dest, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            dest[i * 2] = src[i];
            dest[(i * 2) + 1] = src[i];
        }
        return (len * 2) - 1;
    }

    /**
     * Joins letters with hyphens: "ab" becomes "a-b" plus a 0 byte, length 3.
     */
    private int StrcpyHyphenated(byte[] dest, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            dest[i * 2] = src[i];
            if (i != len - 1) {
                dest[(i * 2) + 1] = 45;
            } else {
                dest[(i * 2) + 1] = 0;
            }
        }
        return (len * 2) - 1;
    }

    /**
     * Follows each letter with the next letter or digit, wrapping Z to A, z to a and 9 to 0; the
     * final follower falls outside the returned length, so "az" is typed "abz".
     */
    private int StrcpyLetterAfterLetter(byte[] dest, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            dest[i * 2] = src[i];
            int c = src[i];
            if ((c >= 65 && c <= 90) || ((c >= 97 && c <= 122) || (c >= 48 && c <= 57))) {
                if (c == 90) {
                    c = 65;
                } else if (c == 122) {
                    c = 97;
                } else if (c == 57) {
                    c = 48;
                } else {
                    c++;
                }
            }
            dest[(i * 2) + 1] = (byte) c;
        }
        return (len * 2) - 1;
    }

    /**
     * Follows each letter with a countdown digit (len - i) % 10: "abc" becomes "a3b2c1", typed as
     * "a3b2c".
     */
    private int StrcpyNumbered(byte[] dest, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            int order = (len - i) % 10;
            dest[i * 2] = src[i];
            dest[(i * 2) + 1] = (byte) (order + 48);
        }
        return (len * 2) - 1;
    }

    /**
     * Opens tutorial popup entry tutType + 147 and pauses play until Update sees it dismissed.
     */
    private void Tutorial(int tutType) {
        Menus.InitTutorial(tutType + 148 - 1);
        this.tutorialPause = true;
        this.tutorialPauseTimer = 0;
    }

    /**
     * Applies a completed special move: 1 starts player one's offensive counter, anything else the
     * defensive one, with flash, voice and score. The opponent is told, and a fresh word set drops
     * in with both variant counters at 0.
     */
    private void TypedSpecialMove(int movetype) {
        this.matchSpecialCount++;
        MakeSplash(0);
        Snd.PlaySFX(31);
        ScoreSpecial();
        if (movetype == 1) {
            App.debug("Detected offensive special move!\n");
            this.p1.specialMoveOffensiveCounter = SPECIAL_MOVE_TURNS;
            gSpecialStartFlashTimer = 1000;
            Snd.PlayerVoice(gPlayerType1, App.randomInt(2) + 44);
        } else {
            App.debug("Detected defensive special move!\n");
            this.p1.specialMoveDefensiveCounter = SPECIAL_MOVE_TURNS;
            gSpecialStartFlashTimer = 1000;
            Snd.PlayerVoice(gPlayerType1, App.randomInt(2) + 46);
            // Player type 6's defensive move swaps the two fighters' health.
            if (gPlayerType1 == 6) {
                int swp = this.p2.health;
                this.p2.health = this.p1.health;
                this.p1.health = swp;
            }
        }
        this.p2.SpecialMoveUsedOnComputer(movetype, gPlayerType1);
        this.p1.SetPlayerAnim(16);
        ChangeWordSet();
        this.wordDropTimer = WORD_DROP_TIME;
        this.specDefLettersFilled = 0;
        this.specOffLettersFilled = 0;
    }

    /**
     * Runs the dummy minigame: holds player one in place, shows the tutorials in turn, swings the
     * gauge needle, and moves the dummy with gravity and bounces, mirroring its position into p2.
     * The minigame ends, scoring 100 per unit of distance, once the dummy has been hit and slowed
     * under 512: x 51200 (200 units) scores 20000.
     */
    private void UpdateDummyDist() {
        this.p1.posX = -38400;
        this.p1.posY = 0;
        if (this.timeSinceRoundStarted > 6000 && !GetAchievement(90) && !this.tutorialPause) {
            AchieveSilent(90);
            Tutorial(11);
        }
        if (this.timeSinceRoundStarted > 7000 && !GetAchievement(91) && !this.tutorialPause) {
            AchieveSilent(91);
            Tutorial(12);
        }
        if (this.dummyHitYet && !GetAchievement(92) && !this.tutorialPause) {
            AchieveSilent(92);
            Tutorial(13);
        }
        if (this.dummyHitYet && Math.abs(dummySpeedX) < 512) {
            gMinigameScore = (dummyPosX >> 8) * 100;
            SetMinigameOver();
        }
        // The needle advances half the frame time per frame and wraps at 2048, a full
        // back-and-forth in about 4096 ms.
        if (this.dummyHitsRemaining > 0) {
            this.dummyAng += gCurFrameTime >> 1;
            if (this.dummyAng >= 2048) {
                this.dummyAng = 0;
            }
        }
        // Spin grows with the dummy's speed and is kept in 0..4095.
        if (this.dummyHitYet) {
            int moveAmt = App.roughDistance(dummySpeedX, dummySpeedY) >> 8;
            dummyRotAng = (moveAmt * (gCurFrameTime * 4)) / 1400 + dummyRotAng;
            dummyRotAng &= 0xfff;
        }
        // Speeds are per 1024 ms, so x moves speed × frame >> 10; y grows downward and 0 is the
        // ground.
        dummySpeedY += (gCurFrameTime * DUMMY_GRAVITY) >> 2;
        dummyPosX += (dummySpeedX * gCurFrameTime) >> 10;
        dummyPosY += (dummySpeedY * gCurFrameTime) >> 10;
        this.p2.posX = dummyPosX;
        this.p2.posY = dummyPosY;
        // On landing the dummy is put back on the ground and y speed reverses with damping; x
        // slows by one factor while hits remain and another after.
        if (dummyPosY > 0) {
            dummyPosY = 0;
            this.p2.posY = 0;
            if (Math.abs(dummySpeedY) > 25600 && this.timeSinceRoundStarted > 5000) {
                this.p2.FootDustParticles();
                Snd.PlaySFX(App.randomInt(2) + 37);
            }
            dummySpeedY = (-(dummySpeedY * DUMMY_DAMPING_Y)) >> 8;
            if (this.dummyHitsRemaining > 0) {
                dummySpeedX = (dummySpeedX * DUMMY_DAMPING_X) >> 8;
            } else {
                dummySpeedX = (dummySpeedX * DUMMY_DAMPING_X_HITSDONE) >> 8;
            }
        }
    }

    /**
     * Launches a firework every 150 ms while the countdown runs, ages every live one and frees
     * those older than 1250 ms.
     */
    private void UpdateFireworks() {
        if (this.fwCountdownTimer > 0) {
            this.fwCountdownTimer -= gCurFrameTime;
            this.fwGenTimer -= gCurFrameTime;
            if (this.fwGenTimer <= 0) {
                this.fwGenTimer = FIREWORK_GEN_INTERVAL;
                AddFirework();
            }
        }
        for (int i = 0; i < MAX_FIREWORKS; i++) {
            if (this.fw_timer[i] != -1) {
                this.fw_timer[i] += gCurFrameTime;
                if (this.fw_timer[i] >= FIREWORK_TIME) {
                    this.fw_timer[i] = -1;
                }
            }
        }
    }

    /**
     * Bounce decays by three quarters of the frame time, so a full 256 ends in about 341 ms; a
     * running restore count switches back to layout 0 when it expires.
     */
    private void UpdateKeyboard() {
        for (int i = 0; i < this.keyTotal; i++) {
            if (this.keyBounce[i] > 0) {
                this.keyBounce[i] = this.keyBounce[i] - ((gCurFrameTime * 3) / 4);
                if (this.keyBounce[i] < 0) {
                    this.keyBounce[i] = 0;
                }
            }
        }
        if (this.keyRestoreCount > 0) {
            this.keyRestoreCount -= gCurFrameTime;
            if (this.keyRestoreCount <= 0) {
                SetTouchKeyboard(0);
            }
        }
    }

    /**
     * Minigames zero both special values and keep p2 at 999 health each frame; result button 100
     * replays through ResetMatch and 101 leaves for state 4.
     */
    private void UpdateMinigame() {
        if (gGameType != 0) {
            this.p2.special = 0;
            this.p1.special = 0;
            this.p2.health = 999;
            if (gGameType == 2) {
                UpdateStatueBash();
            } else if (gGameType == 1) {
                UpdateDummyDist();
            }
            if (this.minigameButtons) {
                int sel = Button.UpdateButtons();
                if (sel == 100) {
                    Button.ClearAllButtons();
                    ResetMatch();
                } else if (sel == 101) {
                    Button.ClearAllButtons();
                    App.setGameState(4);
                }
            }
        }
    }

    /**
     * Rebuilds both special-move variants from the selected word with the transform pair for
     * player one's type, then builds their drawables. A locked variant is cleared to length 0
     * instead; when the defensive one is locked its drawable is not rebuilt.
     */
    private void UpdateSpecialMoveWords() {
        byte[] compareWord;
        int compareWordLen;
        if (this.selectedWord == PUNCH_WORD) {
            compareWord = this.attackWord;
            compareWordLen = this.attackWordLen;
        } else if (this.selectedWord == KICK_WORD) {
            compareWord = this.defenseWord;
            compareWordLen = this.defenseWordLen;
        } else if (this.selectedWord == SPECIAL_WORD) {
            compareWord = this.specialWord;
            compareWordLen = this.specialWordLen;
        } else {
            compareWord = null;
            compareWordLen = 0;
        }
        if (compareWord != null) {
            ClearSpecialMoveOffensive();
            ClearSpecialMoveDefensive();
            // Transform pairs (offensive / defensive) by type: 0 alternating case / hyphens, 1
            // hyphens / censored, 2 doubled / next-letter, 3 doubled / numbered, 4 all caps /
            // next-letter, 5 all caps / censored, 6 alternating case / numbered.
            if (gPlayerType1 == 0) {
                this.specialMoveOffensiveWordLen = StrcpyCapsLowerCaps(this.specialMoveOffensiveWord, compareWord, compareWordLen);
                this.specialMoveDefensiveWordLen = StrcpyHyphenated(this.specialMoveDefensiveWord, compareWord, compareWordLen);
            } else if (gPlayerType1 == 1) {
                this.specialMoveOffensiveWordLen = StrcpyHyphenated(this.specialMoveOffensiveWord, compareWord, compareWordLen);
                this.specialMoveDefensiveWordLen = StrcpyCensor(this.specialMoveDefensiveWord, compareWord, compareWordLen);
            } else if (gPlayerType1 == 2) {
                this.specialMoveOffensiveWordLen = StrcpyDoubleChars(this.specialMoveOffensiveWord, compareWord, compareWordLen);
                this.specialMoveDefensiveWordLen = StrcpyLetterAfterLetter(this.specialMoveDefensiveWord, compareWord, compareWordLen);
            } else if (gPlayerType1 == 5) {
                this.specialMoveOffensiveWordLen = StrcpyAllCaps(this.specialMoveOffensiveWord, compareWord, compareWordLen);
                this.specialMoveDefensiveWordLen = StrcpyCensor(this.specialMoveDefensiveWord, compareWord, compareWordLen);
            } else if (gPlayerType1 == 4) {
                this.specialMoveOffensiveWordLen = StrcpyAllCaps(this.specialMoveOffensiveWord, compareWord, compareWordLen);
                this.specialMoveDefensiveWordLen = StrcpyLetterAfterLetter(this.specialMoveDefensiveWord, compareWord, compareWordLen);
            } else if (gPlayerType1 == 3) {
                this.specialMoveOffensiveWordLen = StrcpyDoubleChars(this.specialMoveOffensiveWord, compareWord, compareWordLen);
                this.specialMoveDefensiveWordLen = StrcpyNumbered(this.specialMoveDefensiveWord, compareWord, compareWordLen);
            } else if (gPlayerType1 == 6) {
                this.specialMoveOffensiveWordLen = StrcpyCapsLowerCaps(this.specialMoveOffensiveWord, compareWord, compareWordLen);
                this.specialMoveDefensiveWordLen = StrcpyNumbered(this.specialMoveDefensiveWord, compareWord, compareWordLen);
            }
            if (GetPlayerSpecialLocked(gPlayerType1, 1)) {
                ClearSpecialMoveOffensive();
            } else {
                String str = "";
                int i = 0;
                while (i < this.specialMoveOffensiveWordLen) {
                    str = String.valueOf(str) + ((char) this.specialMoveOffensiveWord[i]);
                    i++;
                }
                this.specialOffenseWordStr = new SpecialWord(str, 1);
            }
            if (GetPlayerSpecialLocked(gPlayerType1, 2)) {
                ClearSpecialMoveDefensive();
                return;
            }
            String str2 = "";
            int i2 = 0;
            while (i2 < this.specialMoveDefensiveWordLen) {
                str2 = String.valueOf(str2) + ((char) this.specialMoveDefensiveWord[i2]);
                i2++;
            }
            this.specialDefenseWordStr = new SpecialWord(str2, 1);
        }
    }

    /**
     * Shows the statue tutorial once, after 5500 ms.
     */
    private void UpdateStatueBash() {
        if (this.timeSinceRoundStarted > 5500 && !GetAchievement(93) && !this.tutorialPause) {
            AchieveSilent(93);
            Tutorial(14);
        }
    }

    /**
     * Advances per-frame timers and acts when they run out: the special key animation, the pending
     * word action, the round-over sequence, the next word set, the round clock and its timeout,
     * achievement and splash display, and game over.
     */
    private void UpdateTimers() {
        if (this.specialKeyOn) {
            if (this.specialAnimTimer < SPECIAL_ANIM_TIME) {
                this.specialAnimTimer += gCurFrameTime;
                if (this.specialAnimTimer > SPECIAL_ANIM_TIME) {
                    this.specialAnimTimer = SPECIAL_ANIM_TIME;
                }
            }
        } else if (this.specialAnimTimer > 0) {
            this.specialAnimTimer -= gCurFrameTime;
            if (this.specialAnimTimer < 0) {
                this.specialAnimTimer = 0;
            }
        }
        if (this.wordCompleteActionPending) {
            if (gGameType != 1 && gGameType != 3 && gGameType != 4) {
                // In fight modes the attack waits until the fighters are under 40960 (160 units)
                // apart and player one is alive, not attacking and not in animation 7, 8 or 9; the
                // other modes fire it at once.
                if (this.p2.posX - this.p1.posX < 40960 && this.p1.health > 0 && this.p1.attackTimer <= 0 && this.p1.animCode != 8 && this.p1.animCode != 9 && this.p1.animCode != 7) {
                    WordCompleteAction();
                }
            } else {
                WordCompleteAction();
            }
        }
        if (gRoundOver) {
            // Round-over sequence: the headline at 2000 ms, the winner's voice once past 3750 ms,
            // and HandleEndRound once past ROUND_OVER_DELAY on frames where neither earlier step
            // is due.
            this.roundOverTimer += gCurFrameTime;
            if (this.roundOverTimer > 2000 && !this.playedEndRoundHeadline) {
                WinLoseHeadline(gWonRound);
                this.playedEndRoundHeadline = true;
            } else if (this.roundOverTimer <= 3750 || this.playedEndRoundVO) {
                if (this.roundOverTimer > ROUND_OVER_DELAY) {
                    HandleEndRound();
                }
            } else {
                // The winner's voice: a special line when facing the rival, one of two others
                // otherwise; player type 6 winning speaks only at 2 or more wins, and losing to
                // type 6 uses WuWinVO.
                if (gWonRound) {
                    if (gPlayerType1 == 6) {
                        if (this.p1.wins >= 2) {
                            WuWinVO(gPlayerType2);
                        }
                    } else if (gPlayerType2 == GetRivalPlayerForPlayer(gPlayerType1)) {
                        Snd.PlayerVoice(gPlayerType1, 39);
                    } else {
                        Snd.PlayerVoice(gPlayerType1, App.randomInt(2) + 37);
                    }
                } else if (gPlayerType2 == 6) {
                    WuWinVO(gPlayerType1);
                } else if (gPlayerType1 == GetRivalPlayerForPlayer(gPlayerType2)) {
                    Snd.PlayerVoice(gPlayerType2, 39);
                } else {
                    Snd.PlayerVoice(gPlayerType2, App.randomInt(2) + 37);
                }
                this.playedEndRoundVO = true;
            }
        }
        // Once the completion fade ends, the selection resets and a new set drops in.
        if (this.wordCompleteTimer > 0 && !this.wordCompleteActionPending) {
            this.wordCompleteTimer -= gCurFrameTime;
            if (this.wordCompleteTimer <= 0) {
                this.selectedWord = -1;
                this.lettersFilled = 0;
                this.wordCompleteTimer = 0;
                ChangeWordSet();
                this.wordDropTimer = WORD_DROP_TIME;
            }
        }
        if (this.wordDropTimer > 0) {
            this.wordDropTimer -= gCurFrameTime;
            if (this.wordDropTimer < 0) {
                this.wordDropTimer = 0;
            }
        }
        if (this.roundCountdownTimer > 0) {
            // Minigames hold the clock during the 4000 ms intro.
            if (gGameType == 0 || (gGameType != 0 && this.timeSinceRoundStarted > 4000)) {
                this.roundCountdownTimer -= gCurFrameTime;
            }
            if (this.roundCountdownTimer <= 0 && !gRoundOver) {
                if (gGameType != 0) {
                    if (gGameType == 2) {
                        SetMinigameOver();
                    }
                } else if (this.p1.health > this.p2.health) {
                    WinLose(this.p1, this.p2);
                } else if (this.p1.health < this.p2.health) {
                    WinLose(this.p2, this.p1);
                }
            }
        }
        if (achieveTimer > 0) {
            achieveTimer += gCurFrameTime;
            if (achieveTimer > 6000) {
                achieveTimer = 0;
            }
        }
        if (splashTimer > 0) {
            splashTimer += gCurFrameTime * 4;
            if (splashTimer > 6000) {
                splashTimer = 0;
            }
        }
        // After game over, EndGameMatch runs once gameOverTimer passes GAME_OVER_DELAY.
        if (gGameOver) {
            this.gameOverTimer += gCurFrameTime;
            if (this.gameOverTimer > GAME_OVER_DELAY) {
                EndGameMatch();
            }
        }
    }

    /**
     * Starts the win or lose headline and its announcer line.
     */
    private void WinLoseHeadline(boolean gPlayer1Won) {
        this.winLoseTimer = 1;
        Snd.PlaySFX(App.randomInt(2) + 18);
        this.gPlayer1Won = gPlayer1Won;
        if (gPlayer1Won) {
            Snd.AnncVoice(App.randomInt(2) + 18);
        } else {
            Snd.AnncVoice(20);
        }
    }

    private void WordComplete() {
        if (this.gLettersMissed == 0) {
            ScoreWordCountPerfect();
            if (this.wordChain >= 3 && gGameType == 0) {
                int voBump = this.wordChain - 3;
                int voEntry = 0;
                if (voBump == 0) {
                    voEntry = 10;
                } else if (voBump == 2) {
                    voEntry = 11;
                } else if (voBump == 4) {
                    voEntry = 12;
                } else if (voBump == 6) {
                    voEntry = 13;
                } else if (voBump >= 8) {
                    if (voBump % 4 == 0) {
                        voEntry = 14;
                    } else if (voBump % 4 == 2) {
                        voEntry = 13;
                    }
                }
                if (voEntry != 0) {
                    Snd.AnncVoice(voEntry);
                }
                if (this.wordChain >= 10) {
                    Achieve(13);
                }
            }
        } else {
            ScoreWordCountImperfect();
            ScoreTypos(this.gLettersMissed);
            this.matchTypos++;
        }
        this.wordCompleteTimer = 1000;
        this.wordCompleteActionPending = true;
    }

    /**
     * Launches player one's attack for the finished word: punch (animation 1), kick (animation 2
     * or 3 at random) or special, which is epic at 200 points or more and costs 200 or 100. Damage
     * comes from the word type and misses, modified first by the attacker's special and then by
     * the defender's.
     */
    private void WordCompleteAction() {
        this.p2.attackEndingHealth = -1;
        this.p1.attackEndingHealth = -1;
        if (this.selectedWord == PUNCH_WORD) {
            StoryPunch();
            this.p1.attackTimer = 1;
            this.p1.curFrame = 0;
            if (App.randomInt(100) < 50) {
                Snd.PlayerVoice(gPlayerType1, App.randomInt(5) + 1);
            }
            this.p1.SetPlayerAnim(1);
            this.p1.attackType = 0;
            this.p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 0);
            this.p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 0, this.p1.attackMultihit);
            int dmg = Fighter.GetDamageValue(0, gPlayerType1, this.gLettersMissed);
            this.p1.attackDamage = this.p2.SpecialDamageMod(this.p1.SpecialAttackDamageMod(dmg));
            this.p1.attackLandedYet = false;
        } else if (this.selectedWord == KICK_WORD) {
            StoryKick();
            this.p1.attackTimer = 1;
            this.p1.curFrame = 0;
            if (App.randomInt(100) < 50) {
                Snd.PlayerVoice(gPlayerType1, App.randomInt(5) + 1);
            }
            this.p1.SetPlayerAnim(App.randomInt(2) + 2);
            this.p1.attackType = 1;
            this.p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 1);
            this.p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 1, this.p1.attackMultihit);
            int dmg = Fighter.GetDamageValue(1, gPlayerType1, this.gLettersMissed);
            this.p1.attackDamage = this.p2.SpecialDamageMod(this.p1.SpecialAttackDamageMod(dmg));
            this.p1.attackLandedYet = false;
        } else if (this.selectedWord == SPECIAL_WORD) {
            boolean isEpic = this.p1.special >= 200;
            this.p1.attackTimer = 1;
            this.p1.curFrame = 0;
            Snd.PlayerVoice(gPlayerType1, isEpic ? 50 : 49);
            if (App.randomInt(100) < 50) {
                Snd.PlayerVoice(gPlayerType1, (isEpic ? 14 : 11) + App.randomInt(3));
            }
            this.p1.attackType = isEpic ? 3 : 2;
            this.p1.SetPlayerAnim(isEpic ? 6 : 15);
            if (isEpic) {
                this.matchEpicCount++;
                ScoreEpic();
                this.p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 3);
                this.p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 3, this.p1.attackMultihit);
            } else {
                this.matchSuperCount++;
                this.p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 2);
                this.p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 2, this.p1.attackMultihit);
                ScoreSuper();
            }
            int dmg = Fighter.GetDamageValue(isEpic ? 3 : 2, gPlayerType1, this.gLettersMissed);
            this.p1.attackDamage = this.p2.SpecialDamageMod(this.p1.SpecialAttackDamageMod(dmg));
            this.p1.special -= isEpic ? 200 : 100;
            this.p1.attackLandedYet = false;
        }
        if (gDbgHighDamage) {
            this.p1.attackDamage *= 5;
        }
        // In the dummy modes, once four or fewer hits remain, attackTimer is set to 99 instead of
        // 1.
        if ((gGameType == 1 || gGameType == 4) && this.dummyHitsRemaining <= 4) {
            this.p1.attackTimer = 99;
        }
        this.p1.DecrSpecialMoveCounterOffensive();
        this.wordCompleteTimer = 1000;
        this.wordCompleteActionPending = false;
        this.matchAttacks++;
        // Tutorials after the second and third attacks of a match.
        if (this.matchAttacks >= 2 && !GetAchievement(85) && gGameType == 0 && !this.tutorialPause) {
            AchieveSilent(85);
            Tutorial(6);
        }
        if (this.matchAttacks >= 3 && !GetAchievement(86) && gGameType == 0 && !this.tutorialPause) {
            AchieveSilent(86);
            Tutorial(7);
        }
    }

    /**
     * Win line for player type 6 chosen by the loser's type; type 6 itself has none.
     */
    private void WuWinVO(int loser) {
        switch (loser) {
            case 0:
                Snd.PlayerVoice(6, 55);
                return;
            case 1:
                Snd.PlayerVoice(6, 56);
                return;
            case 2:
                Snd.PlayerVoice(6, 57);
                return;
            case 3:
                Snd.PlayerVoice(6, 58);
                return;
            case 4:
                Snd.PlayerVoice(6, 54);
                return;
            case 5:
            default:
                Snd.PlayerVoice(6, 53);
                return;
            case 6:
                return;
        }
    }

    /**
     * Draws one meter row by row with symmetric shading and a slanted inner end. Bars 0 and 2 use
     * the health geometry and 1 and 3 the special one; pc is out of 256, and 2 and 3 grow leftward
     * from the right side.
     */
    private void fillMeter(Graphics g, int whichBar, int pc, int r, int gr, int b) {
        int mbarX0 = this.mbar_X0;
        int mbar_H;
        int mbar_Y;
        int mbar_len;
        if (whichBar != 0 && whichBar != 2) {
            mbar_Y = this.meterY + this.mbar_Y2;
            mbar_len = mbarX0 - this.mbar_X2;
            mbar_H = this.mbar_H2;
        } else {
            mbar_Y = this.meterY + this.mbar_Y1;
            mbar_len = mbarX0 - this.mbar_X1;
            mbar_H = this.mbar_H1;
        }
        if (pc > 0) {
            // Fill width is length × pc >> 8: a health bar of 159 - 32 = 127 at 128 is 63 pixels.
            int mbar_W = (mbar_len * pc) >> 8;
            int skewDir;
            int left;
            int right;
            // bars 2 and 3 belong to the right-hand player and fill from the right
            if (whichBar >= 2) {
                right = App.canvas_midx + mbarX0;
                left = right - mbar_W;
                skewDir = 2;
            } else {
                left = App.canvas_midx - mbarX0;
                right = left + mbar_W;
                skewDir = -2;
            }
            // The inner end moves one pixel whenever skew reaches 3, about two pixels per three
            // rows after each row is drawn: over 9 rows, 6 pixels.
            int skew = 1;
            for (int i = 0; i < mbar_H; i++) {
                int myPercent = (i * 256) / mbar_H;
                if (myPercent > 128) {
                    myPercent = 256 - myPercent;
                }
                // Row brightness is App.CalcSin of a value that rises to the middle row and falls
                // again, so the shading mirrors top to bottom.
                int myFade = (App.CalcSin(myPercent << 3) + 1024) >> 3;
                g.setColor((r * myFade) >> 8, (gr * myFade) >> 8, (myFade * b) >> 8);
                g.fillRect(left, mbar_Y + i, right - left, 1);
                if (skewDir > 0) {
                    skew += skewDir;
                    if (skew >= 3) {
                        skew -= 3;
                        left++;
                    }
                } else if (skewDir < 0) {
                    skew -= skewDir;
                    if (skew >= 3) {
                        skew -= 3;
                        right--;
                    }
                }
            }
        }
    }

    /**
     * Index of the key whose character is the byte, with A-Z lowered; -1 when no key matches.
     */
    private int getCharIndex(byte c) {
        char chr = (char) c;
        if (chr >= 'A' && chr <= 'Z') {
            chr = (char) (((char) (chr - 'A')) + 'a');
        }
        for (int i = 0; i < this.keyTotal; i++) {
            if (this.keyChr[i] == chr) {
                return i;
            }
        }
        App.debug("ERRROR:" + ((int) c));
        return -1;
    }

    private int getKeyGroup(byte c) {
        return c;
    }

    /**
     * Splits a 0..4095 angle into quadrant flags (high bits) and a frame within the quadrant (low
     * byte), adding half a step to round. Example at 32 steps: 1500 becomes 1564, quadrant 1 gives
     * 4096, and (540 × 32) >> 12 = 4.
     */
    private int getSpriteRotation(int ang, int steps) {
        int quadrant = 2048;
        int ang2 = (2048 / steps + ang) & 0xfff;
        switch (ang2 >> 10) {
            case 1:
                quadrant = 4096;
                break;
            case 2:
                break;
            case 3:
                quadrant = 6144;
                break;
            default:
                quadrant = 0;
                break;
        }
        return quadrant | (((ang2 & 0x3ff) * steps) >> 12);
    }

    /**
     * ASCII only; other bytes pass through unchanged.
     */
    private byte tolower(byte c) {
        return (c < 65 || c > 90) ? c : (byte) (c + 32);
    }

    private byte toupper(byte c) {
        return (c < 97 || c > 122) ? c : (byte) (c - 32);
    }

    /**
     * Unlocks chained achievements: 53 needs 52 and wins with all 7 types at all 4 difficulties;
     * 49 to 52 need 46, 47 and 48 and 20, 50, 100 or 200 versus wins; 48 needs 46, 47 and the
     * listed set; 47 needs 46 and a win with every type; 44 to 46 need 20, 40 or 60 story wins.
     */
    public final void BeltAchievements() {
        if (GetAchievement(52)) {
            boolean anyMissing = false;
            for (int pft = 0; pft < 7; pft++) {
                for (int dif = 0; dif <= 3; dif++) {
                    if (!GetWonWithCharacterDifficulty(pft, dif)) {
                        anyMissing = true;
                    }
                }
            }
            if (!anyMissing) {
                Achieve(53);
            }
        }
        if (GetAchievement(46)) {
            if (GetAchievement(47)) {
                if (GetAchievement(48)) {
                    if (this.gVSMatchesWon >= 20) {
                        Achieve(49);
                    }
                    if (this.gVSMatchesWon >= 50) {
                        Achieve(50);
                    }
                    if (this.gVSMatchesWon >= 100) {
                        Achieve(51);
                    }
                    if (this.gVSMatchesWon >= 200) {
                        Achieve(52);
                    }
                }
                if (GetAchievement(13) && GetAchievement(14) && GetAchievement(25) && GetAchievement(26) && GetAchievement(1) && GetAchievement(2) && GetAchievement(5) && GetAchievement(6) && GetAchievement(21) && GetAchievement(22) && GetAchievement(17) && GetAchievement(18) && GetAchievement(9) && GetAchievement(10)) {
                    Achieve(48);
                }
            }
            if (GetWonWithCharacter(0) && GetWonWithCharacter(4) && GetWonWithCharacter(5) && GetWonWithCharacter(3) && GetWonWithCharacter(2) && GetWonWithCharacter(6) && GetWonWithCharacter(1)) {
                Achieve(47);
            }
        }
        if (this.gStoryMatchesWon >= 20) {
            Achieve(44);
        }
        if (this.gStoryMatchesWon >= 40) {
            Achieve(45);
        }
        if (this.gStoryMatchesWon >= 60) {
            Achieve(46);
        }
    }

    /**
     * Paints one frame in back-to-front order. Each part is wrapped so an exception stops only
     * that part; the keyboard appears from 3000 ms and meters and words from 4000 ms into the
     * round.
     */
    public final void Draw(Graphics g) {
        if (this.p1 != null) {
            g.setColor(100, 100, 100);
            g.fillRect(0, 0, App.canvas_width, App.canvas_height);
            DrawBackground(g);
            try {
                DrawFireworks(g);
            } catch (Throwable th) {
            }
            int playerY = App.canvas_midy + 128;
            try {
                this.p2.DrawPlayer(g);
                this.p1.DrawPlayer(g);
            } catch (Throwable th) {
            }
            try {
                DrawMinigame(g);
            } catch (Throwable th) {
            }
            try {
                Particle.DrawParticles(g);
            } catch (Throwable th) {
            }
            try {
                DrawForeground(g);
            } catch (Throwable th) {
            }
            if (this.timeSinceRoundStarted >= 3000) {
                try {
                    DrawKeyboard(g);
                } catch (Throwable th) {
                }
                if (this.timeSinceRoundStarted >= 4000) {
                    try {
                        DrawHealthBars(g);
                        DrawWordSet(g);
                    } catch (Throwable th) {
                    }
                }
            }
            try {
                DrawHeadlines(g);
            } catch (Throwable th) {
            }
            try {
                DrawSpecialMoveFlashes(g);
            } catch (Throwable th) {
            }
            if (this.tutorialPause) {
                Menus.DrawPopup(g);
            }
            DrawAchievements(g);
            if (this.minigameButtons) {
                Button.DrawAllButtons(g);
            }
        }
    }

    public final void DrawAchievements(Graphics g) {
        if (achieveTimer > 0) {
            // Opaque for 3500 ms, then fading by 1 every 10 ms, down to 5 by 6000 ms, when
            // UpdateTimers clears the timer.
            int al = achieveTimer < 3500 ? 255 : 255 - ((achieveTimer - 3500) / 10);
            Gfx.DrawAchievement(g, achieveTxt1, achieveTxt2, achieveStars, App.canvas_midx, App.canvas_height >> 2, al);
        }
    }

    /**
     * Character-specific match achievements from this match's special, super and epic counts.
     */
    public final void EndMatchAchievements() {
        if (gPlayerType1 == 0 && this.matchSpecialCount >= 4) {
            Achieve(25);
        }
        if (gPlayerType1 == 3) {
            if (this.matchEpicCount >= 4) {
                Achieve(22);
            }
            if (this.matchSpecialCount > 0 && this.matchSuperCount > 0 && this.matchEpicCount > 0) {
                Achieve(21);
            }
        }
    }

    /**
     * Requests the session's graphics; the rest of setup waits for the next Update through
     * bInitAfterLoad.
     */
    public final void InitLoad() {
        Gfx.ClearRequestedGFX();
        Gfx.RequestListedGFX(gameGFX, 0);
        Gfx.RequestGFX(gPlayerType1 + 119);
        if (gGameType == 0) {
            Gfx.RequestGFX(gPlayerType2 + 119);
        } else {
            SetupMinigames();
        }
        Gfx.RequestListedGFX(stageGFX[gSelectedStage], 0);
        this.keyGfx = stageKeys[gSelectedStage];
        if (Config.IS_PORTRAIT) {
            this.keyGfx++;
        }
        Gfx.RequestGFX(this.keyGfx);
        this.bInitAfterLoad = true;
    }

    /**
     * Setup in dependency order: word lists before the first ChangeWordSet, the background before
     * the camera uses its limits, meterY before the pause area, and the keyboard before play.
     * NewGameRound then makes this round 1.
     */
    public final void InitializeWhenLoaded() {
        LoadWordLists();
        this.p1.LoadAnimations();
        if (gGameType == 0) {
            this.p2.LoadAnimations();
        }
        App.diskill();
        Snd.PlayMusic(gSelectedStage, true);
        InitBackground(gSelectedStage);
        this.roundCountdownTimer = ROUND_TIME;
        this.meterY = Gfx.size_data[1] / 2;
        InitHealthBars();
        this.pauseH = Gfx.image[129].getHeight();
        this.pauseW = Gfx.image[129].getWidth();
        this.pauseX = App.canvas_midx - (this.pauseW >> 1);
        this.pauseY = this.meterY + this.mbar_pauseY;
        SetTouchKeyboard(0);
        ResetMatch();
        NewGameRound();
        this.tutorialPause = false;
    }

    /**
     * Resets both fighters and the round state for a new round: full health, no specials, starting
     * positions ±70 units, camera centred and a fresh word set. Fight mode starts the round
     * headline; minigames reinitialise instead.
     */
    public final void NewGameRound() {
        ClearFireworks();
        this.p2.stunned = false;
        this.p1.stunned = false;
        this.roundOverTimer = 0;
        this.playedEndRoundHeadline = false;
        this.playedEndRoundVO = false;
        gWonRound = false;
        gRoundOver = false;
        this.roundCountdownTimer = ROUND_TIME;
        if (gDbgFastMatches) {
            this.roundCountdownTimer = 30000;
        }
        this.curRoundNum++;
        if (gGameType == 0) {
            StartRoundHeadline(this.curRoundNum);
        } else {
            InitMinigames();
        }
        this.selectedWord = -1;
        this.lettersFilled = -1;
        this.p2.attackTimer = 0;
        this.p1.attackTimer = 0;
        this.p2.hurtTimer = 0;
        this.p1.hurtTimer = 0;
        this.p2.hurtDamage = 0;
        this.p1.hurtDamage = 0;
        int health = MaxPlayerHealth();
        this.p2.displayHealth = health;
        this.p1.displayHealth = health;
        this.p2.health = health;
        this.p1.health = health;
        this.p2.specialMoveDefensiveCounter = 0;
        this.p2.specialMoveOffensiveCounter = 0;
        this.p1.specialMoveDefensiveCounter = 0;
        this.p1.specialMoveOffensiveCounter = 0;
        this.p1.SetPlayerAnim(10);
        this.p2.SetPlayerAnim(10);
        this.p1.posX = -17920;
        this.p2.posX = 17920;
        this.p2.speedY = 0;
        this.p1.speedY = 0;
        this.p2.speedX = 0;
        this.p1.speedX = 0;
        camX = 0;
        this.timeSinceRoundStarted = 0;
        ChangeWordSet();
        this.wordDropTimer = WORD_DROP_TIME;
        gDeadPlayerTime = 0;
        gRoundOver = false;
        gRoundJustStarted = true;
    }

    /**
     * Starts a match from scratch: minigame state, counters, achievements and score (story or
     * not), wins, blocking, health and special. Two word sets are chosen and fighters placed at
     * ±80 units.
     */
    public final void ResetMatch() {
        InitMinigames();
        camFocusPlayer = null;
        minigameOver = false;
        ClearFireworks();
        this.matchSpecialCount = 0;
        this.matchSuperCount = 0;
        this.matchEpicCount = 0;
        this.matchTypos = 0;
        this.matchAttacks = 0;
        ClearMatchAchievements();
        if (!gStoryMode) {
            ClearScore();
        } else {
            ClearScoreStory();
        }
        gWonMatch = false;
        this.p1.wins = 0;
        this.p2.wins = 0;
        this.p2.blocking = false;
        this.p1.blocking = false;
        gRoundOver = false;
        gGameOver = false;
        this.specialFlashTimer = 0;
        this.p1.curFrame = 0;
        this.p2.curFrame = 15;
        this.p1.attackTimer = 0;
        this.p1.health = this.p2.health = MaxPlayerHealth();
        this.p2.special = 0;
        this.p1.special = 0;
        this.p1.displayHealth = this.p1.health;
        this.p2.displayHealth = this.p2.health;
        this.p2.displaySpecial = 0;
        this.p1.displaySpecial = 0;
        this.p1.posX = -20480;
        this.p2.posX = 20480;
        this.curRoundNum = 0;
        ChangeWordSet();
        ChangeWordSet();
        this.gameOverTimer = 0;
        ClearFireworks();
        this.matchStartTime = App.timeInMillis();
        this.curHeadline = -1;
    }

    /**
     * Launches fireworks for the given ms via UpdateFireworks.
     */
    public final void StartFireworks(int time) {
        this.fwCountdownTimer = time;
    }

    public final void TutorialDone() {
        this.tutorialPause = false;
    }

    /**
     * Clears particles on leaving the session.
     */
    public final void Unload() {
        Particle.ClearParticles();
    }

    /**
     * One frame of logic: first-run setup, tutorial pause, keyboard timers, input or pause,
     * minigame, camera, timers, fighters, particles and fireworks. The opponent acts and the first
     * real word set appears only after the 4000 ms intro.
     */
    public final void Update() {
        if (this.bInitAfterLoad) {
            InitializeWhenLoaded();
            this.bInitAfterLoad = false;
        }
        if (this.tutorialPause) {
            // The popup closes only after 1000 ms with no finger down, through its button 41.
            if (!App.bPtrTouching) {
                this.tutorialPauseTimer += gCurFrameTime;
            }
            if (this.tutorialPauseTimer >= 1000 && Button.UpdateButtons() == 41) {
                Menus.ClearPopup();
                TutorialDone();
                return;
            }
            return;
        }
        UpdateKeyboard();
        boolean pause = false;
        // No pausing once the minigame is over; pointer devices check the tap area and two key
        // bits before scanning keys.
        if (this.minigameButtons || minigameOver) {
            pause = false;
        } else if (Config.USE_POINTER) {
            if (App.pointTapped(this.pauseX - (this.pauseW / 2), this.pauseY - (this.pauseW / 2), this.pauseX + this.pauseW + (this.pauseW / 2), this.pauseY + this.pauseH + (this.pauseW / 2))) {
                pause = true;
            } else if ((App.dbkeys & 0x6000000) != 0) {
                pause = true;
            } else {
                ScanTouchKeys();
            }
        } else if ((App.dbkeys & 0x2000400) != 0) {
            pause = true;
        } else {
            ScanKeyPad();
        }
        if (pause) {
            App.setGameState(11);
            return;
        }
        UpdateMinigame();
        FollowCamera();
        ConstrainCamera();
        SmoothCamera();
        if (gCurFrameTime > 50) {
            SmoothCamera();
        }
        if (gGameType == 1 && this.dummyHitYet) {
            SmoothCamera();
        }
        this.timeSinceRoundStarted += gCurFrameTime;
        UpdateTimers();
        if (this.p1 != null) {
            this.p1.AnimatePlayer();
        }
        if (this.p2 != null && gGameType == 0) {
            this.p2.AnimatePlayer();
        }
        Particle.UpdateParticles();
        UpdateFireworks();
        if (this.timeSinceRoundStarted >= 4000) {
            if (gRoundJustStarted) {
                ChangeWordSet();
                this.wordDropTimer = WORD_DROP_TIME;
                gRoundJustStarted = false;
            }
            if (this.p2 != null && gGameType == 0) {
                this.p2.RunOpponent(this.p1);
            }
        }
    }

    /**
     * Ends the round for the winner, setting the loser's health to 0 and scoring the time bonus.
     * Two wins or round 3 end the match: player one's win starts fireworks and win achievements,
     * and any match end counts as played and calls SetGameOver.
     */
    public final void WinLose(Fighter winner, Fighter loser) {
        if (winner.isPlayer1) {
            gWonRound = true;
        }
        winner.wins++;
        loser.health = 0;
        gRoundOver = true;
        ScoreTimeBonus(this.roundCountdownTimer);
        if (this.p1.wins == 2 || this.p2.wins == 2 || this.curRoundNum == 3) {
            if (this.p1.wins > this.p2.wins) {
                StartFireworks(WIN_FIREWORKS_DURATION);
                WinMatchAchievements();
                if (gStoryMode && gStoryLevel == FinalStoryLevel()) {
                    WinGameAchievements();
                }
            }
            gMatchesPlayed++;
            EndMatchAchievements();
            SetGameOver();
        }
    }

    /**
     * Counts the win in story or versus totals, records the type and difficulty from story level 5
     * up, and checks the other match achievements, including fast wins under 80, 120 and 150 s at
     * difficulties 0, 1 and 2.
     */
    public final void WinMatchAchievements() {
        if (gStoryMode) {
            this.gStoryMatchesWon++;
        } else {
            this.gVSMatchesWon++;
        }
        if (gStoryLevel >= 5) {
            SetWonWithCharacterDifficulty(gPlayerType1, gDifficulty, true);
        }
        BeltAchievements();
        if (this.matchEpicCount > 0 && this.matchSuperCount > 0) {
            Achieve(6);
        }
        long elapsedTime = App.timeInMillis() - this.matchStartTime;
        if (elapsedTime < 80000 && gDifficulty == 0) {
            Achieve(36);
        }
        if (elapsedTime < 120000 && gDifficulty == 1) {
            Achieve(40);
        }
        if (elapsedTime < 150000 && gDifficulty == 2) {
            Achieve(41);
        }
        if (this.p2.lastHitType == 2) {
            Achieve(5);
        }
        if (gPlayerType1 == 0 && gStoryMode && this.p2.lastHitType == 3) {
            Achieve(26);
        }
        if (gPlayerType1 == 2) {
            if (gDifficulty == 3) {
                Achieve(10);
            }
            if (gPlayerType2 == 0 && gDifficulty == 2) {
                Achieve(9);
            }
        }
        if (this.matchTypos == 0) {
            Achieve(37);
        }
    }
}
