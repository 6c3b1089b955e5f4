/*
 * Runs one fight or minigame screen in which the player types the words shown to make their
 * fighter act. InitLoad requests the graphics and sets bInitAfterLoad, so the next Update calls
 * InitializeWhenLoaded; that loads the word lists, builds the background layers and the touch
 * keyboard, and resets the match. Each Update then reads touch or keypad input into CheckKey,
 * moves the camera, advances the timers, the fighters, the particles and the fireworks, and waits
 * while a tutorial popup is showing. Draw paints in a fixed order: background layers, fighters,
 * minigame overlay, foreground layers, keyboard, HUD and words, then headlines and flashes. Most
 * match state lives in inherited globals such as gGameType, gCurFrameTime and the round flags, and
 * in the static camera fields.
 */
package c2ma.android.txtfighter.qvga;

import javax.microedition.lcdui.Graphics;

public class Game extends Globals
{
  /**
   * Alignment values stored in bg_align. DrawBackgroundLayer tests the bits in the order 4, 2, 8,
   * 16, 1, so the first match wins; 32 and 64 are not tested there, so such layers keep a base y
   * of 0 plus their SetYoffset value.
   */
  private static final int SCREEN_TOP = 1;
  private static final int SCREEN_CENTRE = 2;
  private static final int SCREEN_BOTTOM = 4;
  private static final int SCREEN_BOTTOM_CENTRE = 8;
  private static final int SCREEN_TOP_CENTRE = 16;
  private static final int SCREEN_TOP_NO_ADJUST = 32;
  private static final int SCREEN_USE_XY = 64;
  /**
   * Per-layer bits kept in bg_flags and tested with & in AddBackgroundLayer and
   * DrawBackgroundLayer; BGFLAG_REFERENCE and BGFLAG_ALPHAPULSE are not tested there, so a layer
   * with only those draws as a plain tiled layer.
   */
  private static final int BGFLAG_REFERENCE = 1;
  private static final int BGFLAG_FOREGROUND = 2;
  private static final int BGFLAG_FILL_BELOW = 4;
  private static final int BGFLAG_FILL_ABOVE = 8;
  private static final int BGFLAG_GRADIENT_ABOVE = 16;
  private static final int BGFLAG_WRAPS = 32;
  private static final int BGFLAG_SCROLL_LEFT = 64;
  private static final int BGFLAG_SCROLL_RIGHT = 128;
  private static final int BGFLAG_SWAYS = 256;
  private static final int BGFLAG_ANIMATES = 512;
  private static final int BGFLAG_LOOPDELAY = 1024;
  private static final int BGFLAG_BOUNCES = 2048;
  private static final int BGFLAG_ALPHAPULSE = 4096;
  private static final int BGFLAG_FILL_BELOW_WITH_TOP = 8192;
  private static final int BGFLAG_SCROLL_LOCK = 16384;
  /**
   * HEADLINE_DURATION is the length of each headline stage in DrawHeadlines and also the point at
   * which the win/lose headline is cleared; WINLOSE_DURATION only sets how fast that headline
   * shrinks and fades.
   */
  private static final int HEADLINE_DURATION = 1500;
  private static final int WINLOSE_DURATION = 4000;
  /**
   * Values of selectedWord, which picks attackWord, defenseWord or specialWord; -1 means no word
   * has been chosen yet.
   */
  private static final int PUNCH_WORD = 0;
  private static final int KICK_WORD = 1;
  private static final int SPECIAL_WORD = 2;
  private static final int MAX_WORDS = 1000;
  /**
   * specialAnimTimer ramps up to this value while specialKeyOn is set and back down to 0
   * afterwards.
   */
  private static final int SPECIAL_ANIM_TIME = 350;
  /**
   * Capacity of every bg_ parallel array; AddBackgroundLayer logs and drops any layer beyond the
   * sixteenth.
   */
  private static final int MAX_BG_LAYERS = 16;
  /**
   * r1,g1,b1 is the stage's top colour, used for fills above or below layers and as the gradient
   * start; r2,g2,b2 is the bottom colour, used by BGFLAG_FILL_BELOW.
   */
  private int r1;
  private int g1;
  private int b1;
  private int r2;
  private int g2;
  private int b2;
  /**
   * Scroll offset in 8.8 fixed point; DrawBackground adds scale*frameTime*speed>>10 per frame,
   * e.g. scale 256, 40 ms, speed 15 gives 150, about 0.6 px. It is never reduced, so layers that
   * scroll are meant to use BGFLAG_WRAPS.
   */
  private int scrollX;
  private int scrollSpeed;
  /**
   * Number of layer slots in use; SetYoffset and SetAnimation edit slot numBGlayers-1, so they
   * must follow the AddBackgroundLayer call they modify.
   */
  private int numBGlayers;
  /**
   * Width and parallax distance of the BGFLAG_SCROLL_LOCK layer (the last one added wins);
   * InitBackground turns them into scrlBgMax, the camera limit in pixels, or -1 when no lock layer
   * exists.
   */
  private int scrlBgWidth;
  private int scrlBgMax;
  private int scrlBgDist;
  /**
   * Parallel per-layer arrays. bg_dist is the parallax factor (0 fixed, 256 moves with the camera,
   * 512 twice as fast); bg_time is a countdown for animation or a phase for sway and bounce;
   * bg_data is a loop delay or a sway/bounce amplitude.
   */
  private BoxImage[] bg_img = new BoxImage[MAX_BG_LAYERS];
  private boolean[] bg_foreground = new boolean[MAX_BG_LAYERS];
  private int[] bg_x = new int[MAX_BG_LAYERS], bg_y = new int[MAX_BG_LAYERS], bg_elcnt = new int[MAX_BG_LAYERS], bg_elwid = new int[MAX_BG_LAYERS], bg_w = new int[MAX_BG_LAYERS], bg_h = new int[MAX_BG_LAYERS], bg_dist = new int[MAX_BG_LAYERS], bg_flags = new int[MAX_BG_LAYERS], bg_align = new int[MAX_BG_LAYERS], bg_frame = new int[MAX_BG_LAYERS], bg_numFrames = new int[MAX_BG_LAYERS], bg_time = new int[MAX_BG_LAYERS], bg_frameTime = new int[MAX_BG_LAYERS], bg_data = new int[MAX_BG_LAYERS];
  /**
   * Phase in 0..4095 shared by all swaying layers; DrawBackgroundLayer advances it by frame time
   * for each swaying or bouncing layer it draws.
   */
  private int swayX;
  private int specialWordLen;
  private int specialMoveDefensiveWordLen;
  private int specialMoveOffensiveWordLen;
  private int specialAnimTimer = 0;
  private boolean curFlash = false;
  /**
   * Special points seen in the previous HUD draw, so DrawHealthBars can spot threshold crossings.
   */
  private int lastSpec = 0;
  /**
   * Countdown between tick sounds while the minigame score counts up.
   */
  private int ptSndDelay = 100;
  private boolean angFlash = false;
  /**
   * Vertical draw offset of the dummy: 13 before the first hit, then reduced by 4 per draw down to
   * -66.
   */
  private int dummyOffsetY = 0;
  /**
   * Wrong keys pressed since the current word set appeared; ChangeWordSet resets it, WordComplete
   * uses zero for perfect scoring, and it feeds GetDamageValue.
   */
  private int gLettersMissed = 0;
  /**
   * After a word is finished, WordComplete sets the timer to 1000 and the pending flag;
   * UpdateTimers runs WordCompleteAction when allowed, which clears the flag, and only then does
   * the timer count down, fade the word and bring in a new set. While the timer is above 0,
   * HandleFunctionKey ignores input.
   */
  private int wordCompleteTimer = 0;
  private boolean wordCompleteActionPending = false;
  /**
   * headlineTimer of 0 means no headline; otherwise it counts up within headlineStage (0 round
   * number, 1 and 2 the following headlines).
   */
  private int headlineTimer;
  private int headlineStage;
  private int roundNum;
  private SpecialWord headlineWord;
  private int winLoseTimer;
  private boolean gPlayer1Won;
  /**
   * Layout shown by the touch keyboard: 0 base, 1 while shift is on, 2 while the special key is
   * on.
   */
  private int keyboardType;
  private int keyGfx;
  private int keyRows;
  private int keyTotal;
  /**
   * Milliseconds until UpdateKeyboard switches back to layout 0; 0 means no restore is pending.
   */
  private int keyRestoreCount;
  private int keyHeight;
  private int keyWidth;
  private int keyWidth2;
  private int attackWordLen;
  private int defenseWordLen;
  /**
   * Letters typed so far in the defensive and offensive special-move words, and in the selected
   * word; lettersFilled is -1 before any word is selected.
   */
  private int specDefLettersFilled;
  private int specOffLettersFilled;
  /**
   * Pointer position where the current touch began, compared with the release point to detect a
   * swipe.
   */
  private int swipeX;
  private int swipeY;
  private int lettersFilled;
  private int curRoundNum;
  private int selectedWord;
  private long wordSelectedTime;
  private int meterY;
  /**
   * Counts down from WORD_DROP_TIME when a new word set appears; DrawWordSet lifts the words and
   * fades them in while it is above 0.
   */
  private int wordDropTimer;
  private int roundOverTimer;
  private int timeSinceRoundStarted;
  private int pauseW;
  private int pauseH;
  private int pauseX;
  private int pauseY;
  /**
   * While set, Update does nothing but wait for the tutorial popup to be dismissed.
   */
  private boolean tutorialPause;
  private int tutorialPauseTimer;
  /**
   * specialFlashTimer is how long the special meter flashes; subFlashTimer toggles curFlash every
   * 150 ms within it.
   */
  private int specialFlashTimer;
  private int subFlashTimer;
  /**
   * HUD layout offsets in pixels, set by InitHealthBars and used by DrawHealthBars and fillMeter.
   */
  private int mbar_X1;
  private int mbar_H1;
  private int mbar_Y2;
  private int mbar_Y1;
  private int mbar_timY;
  private int mbar_headY;
  private int mbar_frameX;
  private int mbar_frameY;
  private int mbar_headX;
  private int mbar_X0;
  private int mbar_X2;
  private int mbar_H2;
  private int mbar_pauseY;
  private boolean playedEndRoundHeadline;
  private boolean playedEndRoundVO;
  /**
   * fwCountdownTimer is the time left in which new fireworks are spawned; fwGenTimer is the time
   * until the next spawn.
   */
  private int fwCountdownTimer;
  private int fwGenTimer;
  public static final int MAX_FIREWORKS = 64;
  /**
   * Per-firework slots; fw_timer of -1 marks a free slot, otherwise it is the firework's age.
   */
  private int[] fw_X = new int[MAX_FIREWORKS];
  private int[] fw_Y = new int[MAX_FIREWORKS];
  private int[] fw_timer = new int[MAX_FIREWORKS];
  private int[] fw_rot = new int[MAX_FIREWORKS];
  public static final int FIREWORK_TIME = 1250;
  public static final int FIREWORK_GEN_INTERVAL = 150;
  public static final int WIN_FIREWORKS_DURATION = 10000;
  /**
   * Current attack, defense and special words as single-byte characters; their lengths are kept in
   * attackWordLen, defenseWordLen and specialWordLen.
   */
  private byte[] attackWord = new byte[32];
  private byte[] defenseWord = new byte[32];
  private byte[] specialWord = new byte[32];
  /**
   * Word lists per difficulty level 0..4, with wordListCount giving how many are filled; levels
   * LoadWordLists did not load have a count of 0.
   */
  private byte[][][] wordList = new byte[5][][];
  private int[] wordListCount = new int[5];
  /**
   * Special-move variants of the selected word built by the Strcpy helpers; they can reach twice
   * the word length.
   */
  private byte[] specialMoveOffensiveWord = new byte[256];
  private byte[] specialMoveDefensiveWord = new byte[256];
  private SpecialWord attackWordStr;
  private SpecialWord defenseWordStr;
  private SpecialWord specialWordStr;
  private SpecialWord specialOffenseWordStr;
  private SpecialWord specialDefenseWordStr;
  private boolean shiftKeyOn = false;
  private boolean specialKeyOn = false;
  /**
   * Parallel arrays for up to 30 on-screen keys: centre x, width, placement style, row, character
   * (codes below 32 are function keys), sprite index, keypad group, bounce (0..256), tint (1
   * wrong, 2 right) and draw order.
   */
  private int[] keyX = new int[30];
  private int[] keyW = new int[30];
  private int[] keyP = new int[30];
  private int[] keyR = new int[30];
  private int[] keyChr = new int[30];
  private int[] keySpr = new int[30];
  private int[] keyGrp = new int[30];
  private int[] keyBounce = new int[30];
  private int[] keyTint = new int[30];
  private int[] keySort = new int[30];
  private BoxSprite[] keySprite = new BoxSprite[30];
  /**
   * Touch state from the previous ScanTouchKeys call, used to find press and release edges.
   */
  private boolean lastTouch = false;
  /**
   * When set, FollowCamera tracks this fighter alone until it has been on the ground for more than
   * 500 ms.
   */
  public static Fighter camFocusPlayer = null;
  private int camFocusPlayerOnGroundTimer = 0;
  /**
   * Camera target and its smoothed value in the fighters' 8.8 position units; smoothCamX includes
   * shake and is what drawing uses.
   */
  public static int camX = 0;
  public static int smoothCamX = 0, smoothCamXAux = 0;
  private static final int CAM_SMOOTH_AMOUNT = 230;
  private static final int CAM_SMOOTH_ZOOM_IN_AMOUNT = 236;
  private static final int CAM_SMOOTH_ZOOM_OUT_AMOUNT = 192;
  /**
   * Graphics id lists handed to Gfx.RequestListedGFX; stageGFX and stageKeys are indexed by
   * gSelectedStage, and InitLoad adds 1 to the stageKeys id in portrait.
   */
  public static short[] gameGFX = { 126, 127, 128, 129, 130, 131, 132 };
  public static short[] dummyDistGFX = { 201, 202, 203, 204, 172, 173 };
  public static short[] statueBashGFX = { 208, 209, 207 };
  public static short[] stageGFX_African = { 147, 148, 149, 150, 151 };
  public static short[] stageGFX_Ballet = { 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165 };
  public static short[] stageGFX_Dojo = { 166, 167 };
  public static short[] stageGFX_Garden = { 168, 169, 170, 171, 172, 173 };
  public static short[] stageGFX_Hiphop = { 174, 175, 176, 177, 178 };
  public static short[] stageGFX_Pub = { 179, 180, 181, 182, 183, 184 };
  public static short[] stageGFX_Secret = {};
  public static short[] stageGFX_Shibuya = { 185, 186, 187, 188, 189 };
  public static short[] stageGFX_Temple = { 190, 191, 192, 193, 194 };
  public static short[] stageGFX_Wrestling = { 195, 196, 197, 198, 199, 200 };
  public static short[][] stageGFX = { stageGFX_African, stageGFX_Ballet, stageGFX_Temple, stageGFX_Hiphop, stageGFX_Pub, stageGFX_Shibuya, stageGFX_Wrestling, stageGFX_Secret, stageGFX_Dojo, stageGFX_Garden };
  public static short[] stageKeys = { 133, 135, 133, 137, 139, 141, 145, 0, 139, 133 };
  /**
   * Static so the static MakeSplash can start a splash; UpdateTimers advances splashTimer at four
   * times frame time and clears it past 6000, which takes 1500 ms.
   */
  private static int splashType = 0;
  private static int splashTimer = 0;
  /**
   * Set by InitLoad; the next Update runs InitializeWhenLoaded once and clears it.
   */
  public boolean bInitAfterLoad;
  private int gameOverTimer;
  /**
   * Dictionary reference of the cached headlineWord; -1 forces DrawHeadline to rebuild it.
   */
  private int curHeadline = -1;
  /**
   * App.timeInMillis at match reset, used for the fast-win achievements.
   */
  private long matchStartTime;
  /**
   * Vertical range that top- and bottom-aligned background layers snap to.
   */
  private int screenTop;
  private int screenBottom;
  private Fighter p1;
  private Fighter p2;

  /**
   * Links each fighter to its opponent. In landscape the range is widened beyond the canvas: for
   * 320x240, ydiff = ((240+320>>1)... that is ((240+320)>>1 - 240)>>1 = 20, so screenTop is -20
   * and screenBottom 250.
   */
  public Game() {
    p1 = new Fighter( gPlayerType1);
    p2= new Fighter( gPlayerType2);
    p1.otherP = p2;
    p2.otherP = p1;
    p1.isPlayer1 = true;
    p2.drawFlipped = true;
    if (Config.IS_LANDSCAPE){
    	int ydiff = (App.canvas_height + App.canvas_width>>1) - App.canvas_height >> 1;
        screenTop = -ydiff;
        screenBottom = (App.canvas_height+(ydiff / 2));
    } else {
    	screenTop = 0;
    	screenBottom = App.canvas_height;
    }
    Particle.ClearParticles();
  }

  /**
   * Fills the next layer slot from image imgID: width, height and tile count come from the image,
   * x is scaled by Gfx.size_data[0]/256, and a scroll-lock layer also records the camera-limit
   * inputs. Callers may then adjust the same slot with SetYoffset or SetAnimation.
   */
  private void AddBackgroundLayer(int imgID, int align, int x, int dist, int flags) {
    if (numBGlayers >= MAX_BG_LAYERS) {
      App.debug("ERROR!! - Not enough Background Layers!! ");
    } else {
      bg_img[numBGlayers] = Gfx.image[imgID];
      int w = bg_img[numBGlayers].getElementWidth(0);
      int h = bg_img[numBGlayers].getElementHeight(0);
      int cnt = bg_img[numBGlayers].getElementCount();
      // animated layers show one element at a time, others tile all elements
      if ((flags & BGFLAG_ANIMATES) == 0) {
        bg_elcnt[numBGlayers] = cnt;
        bg_elwid[numBGlayers] = w;
        bg_w[numBGlayers] = w * cnt;
      } else {
        bg_elcnt[numBGlayers] = 1;
        bg_elwid[numBGlayers] = w;
        bg_w[numBGlayers] = w;
      }
      // Element height can be negative, so its absolute value is used for alignment and fills.
      if (h < 0) {
        h = -h;
      }
      bg_h[numBGlayers] = h;
      // Scales the design x offset by the world pixel scale, 256 being 1:1; e.g. -310 at scale 192
      // gives -59520>>8 = -233.
      bg_x[numBGlayers] = (x * Gfx.size_data[0]) >> 8;
      bg_y[numBGlayers] = 0;
      bg_dist[numBGlayers] = dist;
      bg_foreground[numBGlayers] = ((flags & BGFLAG_FOREGROUND) != 0);
      bg_flags[numBGlayers] = flags;
      bg_align[numBGlayers] = align;
      if ((flags & BGFLAG_SCROLL_LOCK) != 0) {
        scrlBgWidth = Gfx.image[imgID].getElementWidth( 0);
        scrlBgDist = dist;
      }
      numBGlayers++;
    }
  }

  /**
   * Uses the first free slot; when all 64 are busy, nothing is added. The offset is random around
   * the canvas centre and at or above it, and fw_rot keeps only the random bits in 0x1a00, which
   * DrawFireworks ORs with 3 as draw flags.
   */
  private void AddFirework()
  {
    boolean added = false;
    for (int i = 0; i < MAX_FIREWORKS && !added; i++){
      if (fw_timer[i] == -1){
          fw_X[i] = App.randomInt( 600)-300;
          fw_Y[i] = -App.randomInt( 200);
          fw_rot[i] = App.getRandom() & 0x1a00;
          fw_timer[i] = 0;
          added = true;
      }
    }
  }

  /**
   * Chooses a difficulty level for each of the three words, draws one word from each list with
   * distinct first letters, and copies them into the byte buffers and SpecialWord displays. The
   * levels stay within those LoadWordLists loads (gDifficulty and gDifficulty+1, plus 0 for player
   * type 0): e.g. difficulty 1 gives attack 1, defense 2, special 2.
   */
  private void ChangeWordSet()
  {
    int wordset_def = 3;
    int wordset_special = 2;
    int wordset_off;
    gLettersMissed = 0;
    if (gDifficulty == 0) {
      wordset_special = 1; wordset_def = 1; wordset_off = 0;
    }
    else if (gDifficulty == 1) {
      wordset_def = 2; wordset_off = 1;
    }
    else if (gDifficulty == 2) {
      wordset_off = 2; wordset_special = 3;
    }
    else if (gDifficulty == 3) {
      wordset_special = 4; wordset_off = 3; wordset_def = 4;
    }
    else {
      wordset_special = 0; wordset_def = 0; wordset_off = 0;
    }

    // gLettersMissed is already reset here; with no words at the attack level the previous words
    // stay.
    if (wordListCount[wordset_off] == 0) {
      return;
    }

    // While player type 0 has a defensive special running, all three words come from level 0,
    // which LoadWordLists always loads for that type.
    if (gPlayerType1 == 0 && p1.specialMoveDefensiveCounter > 0) {
      wordset_special = 0; wordset_def = 0; wordset_off = 0;
    }

    int offCnt = wordListCount[wordset_off];
    int defCnt = wordListCount[wordset_def];
    int defCnt2 = wordListCount[wordset_special];
    // the three words must start with different letters
    byte[] off = wordList[wordset_off][App.randomInt( offCnt)];
    byte[] def;
    // Redraws until the first letters differ, so that CheckKey's first key picks exactly one word.
    do {
      def = wordList[wordset_def][App.randomInt( defCnt)];
    } while (off[0] == def[0]);
    byte[] def2;
    do {
      def2 = wordList[wordset_special][App.randomInt( defCnt2)];
    } while (off[0] == def2[0] || def[0] == def2[0]);
    // Copies the chosen attack word into the fixed buffer and builds the display string character
    // by character.
    attackWordLen = off.length;
    String s = "";
    for ( int j = 0; j<attackWordLen; j++){
      attackWord[j] = off[j];
      s = s+((char) off[j]);
    }
    attackWordStr = new SpecialWord( s, 1);
    // Minigames use only the attack word, so the defense and special lengths are zeroed and their
    // displays are not rebuilt.
    if (gGameType != 0) {
      defenseWordLen = 0;
      specialWordLen = 0;
    } else {
    	defenseWordLen = def.length;
    	s="";
        for ( int j = 0; j<defenseWordLen; j++){
          defenseWord[j] = def[j];
          s = s+((char) def[j]);
        }
        defenseWordStr = new SpecialWord( s, 1);
        specialWordLen = def2.length;
        s = "";
        for ( int j = 0; j<specialWordLen; j++){
            specialWord[j] = def2[j];
            s = s+((char) def2[j]);
          }
          specialWordStr = new SpecialWord( s, 1); 
    }
    // Clears the selection so the next key picks a word again.
    selectedWord = -1;
    lettersFilled = -1;
  }

  /**
   * Returns true when the key advanced any word. With no word selected, the key is compared with
   * each word's first letter both as typed and lowercased, and the special word counts only when
   * IsSpecialWordAvailable. Afterwards each key is compared exactly with the next letter of the
   * offensive special variant, then the defensive one, then the selected word, and one key can
   * advance a special variant and the word together.
   */
  private boolean CheckKey(int keyChr, int keyIndex)
  {
    char key = (char)keyChr;
    int key_alt = key;
    // Maps ASCII A..Z to a..z so an uppercase key still selects a word.
    if (key_alt >= 65 && key_alt <= 90) {
      key_alt += 32;
    }
    boolean letterRight = false;
    if (selectedWord == -1)
    {
      if ((attackWord[0] == key) || (attackWord[0] == key_alt))
      {
        selectedWord = PUNCH_WORD;
        // All three counters start at 1 because the special variants are built from the same word
        // and start with its first letter, sometimes in another case.
        specDefLettersFilled = specOffLettersFilled = lettersFilled = 1;
      }
      else if ((defenseWord[0] == key) || (defenseWord[0] == key_alt))
      {
        selectedWord = KICK_WORD; specDefLettersFilled = specOffLettersFilled = lettersFilled = 1;
      }
      else if (((specialWord[0] == key) || (specialWord[0] == key_alt)) && (IsSpecialWordAvailable()))
      {
        selectedWord = SPECIAL_WORD; specDefLettersFilled = specOffLettersFilled = lettersFilled = 1;
      }
      if (selectedWord != -1)
      {
        letterRight = true;
        // Must come after selectedWord is set, since UpdateSpecialMoveWords builds the variants
        // from the selected word.
        UpdateSpecialMoveWords();
        ShowKeyHit(keyIndex, true);
        wordSelectedTime = App.timeInMillis();
        // Shift applies to one letter only: the keyboard returns to layout 0 once a word is
        // selected.
        if (shiftKeyOn) {
          shiftKeyOn = false; SetTouchKeyboard(0);
        }
      }
    }
    else
    {
      byte[] word = null;
      int wordLen = 0;
      if (selectedWord == PUNCH_WORD) {
        word = attackWord; wordLen = attackWordLen;
      }
      else if (selectedWord == KICK_WORD) {
        word = defenseWord; wordLen = defenseWordLen;
      }
      else if (selectedWord == SPECIAL_WORD) {
        word = specialWord; wordLen = specialWordLen;
      }
      if (lettersFilled < 0) {
        lettersFilled = 0;
      }
      int letter_special = 0;
      int letter_type = 0;
      // Offensive variant has priority; the defensive one is tested only when the offensive letter
      // did not match.
      if (!GetPlayerSpecialLocked( gPlayerType1, 1))
      {
        letter_special = key == specialMoveOffensiveWord[specOffLettersFilled] ? 1 : 0;
        letter_type = letter_special != 0 ? 1 : 0;
      }
      if ((letter_special == 0) && (!GetPlayerSpecialLocked( gPlayerType1, 2)))
      {
        letter_special = key == specialMoveDefensiveWord[specDefLettersFilled] ? 2 : 0;
        letter_type = letter_special != 0 ? 2 : 0;
      }
      // After the first letter, the selected word needs an exact match, without the lowercase
      // mapping used on selection.
      int letter_dflt = (key == word[lettersFilled]) ? 1 : 0;
      // Special letters count only with at least 50 special points; below that the key falls
      // through to the selected word.
      if (letter_type > 0 && p1.special >= 50)
      {
        specialKeyOn = false;
        if (letter_type == 1) specOffLettersFilled++;
        else if (letter_type == 2) specDefLettersFilled++;
        letterRight = true;
        ShowKeyHit(keyIndex, true);
        wordSelectedTime = App.timeInMillis();
        // Completion needs a variant longer than 1, so variants cleared to length 0 for a locked
        // special never fire. E.g. "cat" for player type 0 gives defensive "c-a-t": keys c, -, a,
        // -, t bring the count to 5 and spend 50 points.
        if ( ((specOffLettersFilled >= specialMoveOffensiveWordLen) && (specialMoveOffensiveWordLen > 1)) ||
             ((specDefLettersFilled >= specialMoveDefensiveWordLen) && (specialMoveDefensiveWordLen > 1)))
        {
          p1.special -= 50;
          TypedSpecialMove( letter_type);
        }
        else if (letter_dflt != 0)
        {
          lettersFilled++;
          wordSelectedTime = App.timeInMillis();
          if (lettersFilled >= wordLen) {
            WordComplete();
          }
        }
      }
      else if (letter_dflt != 0)
      {
        specialKeyOn = false;
        lettersFilled++;
        letterRight = true;
        ShowKeyHit(keyIndex, true);
        wordSelectedTime = App.timeInMillis();
        if (lettersFilled >= wordLen) {
          WordComplete();
        }
      }
    }
    return letterRight;
  }

  /**
   * Parks every slot off-screen as free and stops further spawning.
   */
  private void ClearFireworks()
  {
    fwCountdownTimer = 0;
    for (int i = 0; i < MAX_FIREWORKS; i++){
    	// The chained assignment sets both X and Y to -1000.
    	fw_X[i] = 
      fw_Y[i] = -1000;
      fw_timer[i] = -1;
    }
  }

  private void ClearSpecialMoveDefensive()
  {
    for (int i = 0; i < 256; i++) {
      specialMoveDefensiveWord[i] = 0;
    }
    specialMoveDefensiveWordLen = 0;
  }

  private void ClearSpecialMoveOffensive()
  {
    for (int i = 0; i < 256; i++) {
      specialMoveOffensiveWord[i] = 0;
    }
    specialMoveOffensiveWordLen = 0;
  }

  /**
   * scrlBgMax is in pixels; dividing by the world pixel scale converts it to world units, and <<8
   * matches camX's 8.8 form. E.g. 50 px at scale 256 limits camX to ±12800. Dummy modes (types 1
   * and 4) are not clamped.
   */
  private void ConstrainCamera()
  {
    int magicLeniency = 0;
    if (scrlBgMax >= 0)
    {
      short world_pixel_scale = Gfx.size_data[0];
      magicLeniency = 256 * scrlBgMax / world_pixel_scale;
      if ((gGameType != 1) && (gGameType != 4))
      {
        if (camX < -(magicLeniency << 8)) {
          camX = (-(magicLeniency << 8));
        }
        if (camX > magicLeniency << 8) {
          camX = (magicLeniency << 8);
        }
      }
    }
  }

  /**
   * Advances scrollX once per frame, then draws the non-foreground layers in insertion order;
   * DrawForeground draws the rest after the fighters.
   */
  private void DrawBackground( Graphics g)
  {
    int world_pixel_scale = Gfx.size_data[0];
    scrollX += (world_pixel_scale * (gCurFrameTime * scrollSpeed) >> 10);
    for (int i = 0; i < numBGlayers; i++)
      if (!bg_foreground[i]) {
        DrawBackgroundLayer( g, i);
      }
  }

  /**
   * Places one layer and draws it: x starts centred on the canvas and shifts against the camera by
   * the layer's parallax, then scroll, sway and bounce offsets apply; y comes from the alignment
   * bits plus bg_y. Animation advances here too, so time moves only while the layer is drawn.
   */
  private void DrawBackgroundLayer( Graphics g, int i)
  {
    int flags = bg_flags[i];
    int align = bg_align[i];
    int cx;
    short world_pixel_scale = Gfx.size_data[0];
    // Parallax in pixels: e.g. smoothCamX 25600 (100 units), dist 64, scale 256 gives 25600*64>>16
    // = 25, so the layer moves a quarter as far as the camera.
    cx = ((smoothCamX * bg_dist[i] >> 16) * world_pixel_scale >> 8);
    cx = bg_x[i] + App.canvas_midx - (bg_w[i] >> 1) - cx;

    int frame = 0;
    int cy = 0;
    if ((flags & BGFLAG_SCROLL_RIGHT) != 0)
      cx += (scrollX >> 8);
    else if ((flags & BGFLAG_SCROLL_LEFT) != 0) {
      cx -= (scrollX >> 8);
    }
    if ((flags & BGFLAG_SWAYS) != 0) {
      cx += world_pixel_scale * App.getSin( swayX) >> 14;
    }
    // First matching bit wins: bottom edge at screenBottom, centred on mid-height, top at
    // mid-height, bottom at mid-height, or top at screenTop.
    if ((align & 0x4) != 0) {
      cy = screenBottom - bg_h[i];
    }
    else if ((align & 0x2) != 0) {
      cy = App.canvas_midy - (bg_h[i] >> 1);
    }
    else if ((align & 0x8) != 0) {
      cy = App.canvas_midy;
    }
    else if ((align & 0x10) != 0) {
      cy = App.canvas_midy - bg_h[i];
    }
    else if ((align & 0x1) != 0) {
      cy = screenTop;
    }
    cy += bg_y[i];

    // bg_time counts down; on expiry the frame advances and wraps, the frame time reloads, and
    // with BGFLAG_LOOPDELAY the last frame gets bg_data extra. E.g. SetAnimation(8, 250, 2000)
    // shows frames 0..7 for 250 ms each, with frame 7 held 2250 ms.
    if ((flags & BGFLAG_ANIMATES) != 0) {
      frame = bg_frame[i];
      int t = bg_time[i] - gCurFrameTime;
      if (t <= 0) {
        frame++;
        if (frame >= bg_numFrames[i])
          frame = 0;
        bg_frame[i] = frame;
        t = bg_frameTime[i];
        if (((flags & BGFLAG_LOOPDELAY) != 0) && (frame == bg_numFrames[i] - 1)) {
          t += bg_data[i];
        }
      }
      bg_time[i] = t;
    }

    // Here bg_time is a phase within a period of bg_frameTime, mapped to a 0..4095 sine argument
    // and scaled by bg_data; bouncing uses the absolute value so the layer only rises.
    if ((flags & (BGFLAG_SWAYS | BGFLAG_BOUNCES)) != 0) {
      int t = bg_time[i] + gCurFrameTime;
      while (t >= bg_frameTime[i]) {
        t -= bg_frameTime[i];
      }
      bg_time[i] = t;
      int shake = App.getSin( t * 4096 / bg_frameTime[i]) * bg_data[i] >> 10;

      if ((flags & BGFLAG_SWAYS) != 0) {
        cx += shake;
      }
      if ((flags & BGFLAG_BOUNCES) != 0) {
        cy -= (shake < 0 ? -shake : shake);
      }
      swayX = (swayX + gCurFrameTime) & 0xFFF;
    }

    // Fills the rows above the layer with the top colour so no gap shows above a short image.
    if ((flags & BGFLAG_FILL_ABOVE) != 0) {
      if (cy > 0) {
        g.setColor(r1, g1, b1);
        g.fillRect( 0, 0, App.canvas_width, cy);
      }
    }

    // The gradient always covers the same band from the top colour to a fixed light colour,
    // regardless of where the layer sits.
    if ((flags & BGFLAG_GRADIENT_ABOVE) != 0) {
      Gfx.drawColourGradient( g, 0, 128, r1, g1, b1, 237, 255, 255);
    }

    // Fills from the layer's bottom edge to the canvas bottom with the bottom colour, or with the
    // top colour for BGFLAG_FILL_BELOW_WITH_TOP.
    if ((flags & BGFLAG_FILL_BELOW) != 0) {
      int ycoord = cy + bg_h[i];
      if (ycoord < App.canvas_height) {
        g.setColor(r2, g2, b2);
        g.fillRect( 0, ycoord, App.canvas_width, App.canvas_height - ycoord);
      }
    }

    if ((flags & BGFLAG_FILL_BELOW_WITH_TOP) != 0) {
      int ycoord = cy + bg_h[i];
      if (ycoord < App.canvas_height) {
        g.setColor(r1, g1, b1);
        g.fillRect( 0, ycoord, App.canvas_width, App.canvas_height - ycoord);
      }
    }

    // Rewinds cx to 0 or left of it, then repeats the image every bg_w pixels until past the right
    // edge, so scroll and parallax never leave a gap.
    if ((flags & BGFLAG_WRAPS) != 0) {
      int wrap_width = bg_w[i];
      while (cx > 0) {
        cx -= wrap_width;
      }
      while (cx < App.canvas_width) {
        bg_img[i].draw( g, cx, cy, frame, 0);
        cx += wrap_width;
      }
    } else {
      // Non-wrapping layers draw their elements side by side once; animated layers have one
      // element, so this draws just the current frame.
      for (int tile_i = 0; tile_i < bg_elcnt[i]; tile_i++) {
        bg_img[i].draw( g, cx, cy, frame + tile_i, 0);
        cx += bg_elwid[i];
      }
    }
  }
  /**
   * Draws the dummy minigame: while hits remain or within 2000 ms of a hit, an angle meter with a
   * flashing marker of the last hit angle and the remaining-hit count, then the base and the dummy
   * itself, picking the image from its speed.
   */
  private void DrawDummyDist( Graphics g) {
    // Folds the 0..2047 swing into a 0..1023..0 triangle; e.g. 1500 becomes 547, and >>5 later
    // picks meter frame 17.
    int dangle = dummyAng < 1024 ? dummyAng : 2047-dummyAng;
    if (!minigameOver && (dummyHitsRemaining > 0 || timeSinceDummyHit < 2000)){
    	Gfx.image[172].draw( g, 0, 0, 0);
        int fh = Gfx.image[172].getHeight();

        if (lastDummyAng != -1 && timeSinceDummyHit < 2000)
        {
          angFlash = !angFlash;
          timeSinceDummyHit += gCurFrameTime;

          if (angFlash)
            g.setColor( 0xA0000000);
          else {
            g.setColor( 0x50000000);
          }
          int lda = (lastDummyAng < 1024 ? lastDummyAng : 2047-lastDummyAng) >> 5;
          Gfx.image[173].draw( g, 0, 0, lda, 0);
          g.setColor( 0, 0, 0);
        }
        int da = dangle >> 5;
        Gfx.image[173].draw( g, 0, 0, da, 0);
        String s;
        // Exactly one hit left uses its own dictionary text instead of the number form.
        if (dummyHitsRemaining != 1)
          s = " " + dummyHitsRemaining + App.dictionary( 300);
        else {
          s = " " + App.dictionary( 299);
        }
        Gfx.hfont[0].drawString( g, s, 0, fh, 0);
    }
    short world_pixel_scale = Gfx.size_data[0];
    int camOffset = (smoothCamX >> 8) * world_pixel_scale >> 8;
    Gfx.image[204].draw( g, App.canvas_midx - camOffset, App.canvas_midy, 3);
    int d_img = 0;
    // Before the first hit the dummy stands still; afterwards speed picks the image: above 30720
    // the rotating image, above 15360 and below it two fixed images.
    if (!dummyHitYet) {
      dummyOffsetY = 13;
      d_img = 201;
    }
    else {
      dummyOffsetY -= 4;
      if (dummyOffsetY < -66)
        dummyOffsetY = -66;
      if (Math.abs( dummySpeedX) > 30720) {
        d_img = dummyRotImg;
      }
      else {
        dummyRotAng = 0;
        d_img = Math.abs( dummySpeedX) > 15360 ? 202 : 203;
      }

    }
    // Screen position is computed in design units relative to the camera, then scaled by the world
    // pixel scale.
    int cx = (dummyPosX >> 8) - 40 - (smoothCamX >> 8);
    int cy = (dummyPosY >> 8) - dummyOffsetY;
    cx = (world_pixel_scale * cx >> 8);
    cy = (world_pixel_scale * cy >> 8);
    int img_rot = 3;
    int img_frm = 0;
    // The rotating image encodes quarter turns in the high flag bits and the step within the
    // quarter in the low frame byte, as returned by getSpriteRotation.
    if ((!minigameOver) && (d_img == dummyRotImg))
    {
      int dr_8ths = Config.USE_REDUCED_DUMMY ? 16 : 32;
      int rot = getSpriteRotation( dummyRotAng, dr_8ths);
      img_rot = rot & 0xFF00;
      img_frm = rot & 0xFF;
    }
    Gfx.image[d_img].draw( g, App.canvas_midx + cx, App.canvas_midy + cy, img_frm, img_rot);
  }

  private void DrawFirework( int i){
  }
  /**
   * 16 frames spread over FIREWORK_TIME: e.g. age 600 gives 600*16/1250 = 7. A slot past frame 15
   * is freed instead of drawn.
   */
  private void DrawFireworks( Graphics g)
  {
    for (int i = 0; i < MAX_FIREWORKS; i++)
    {
      if (fw_timer[i] < 0)
        continue;
      int frame = fw_timer[i] * 16 / FIREWORK_TIME;
      if (frame > 15) {
        fw_timer[i] = -1;
      }
      else {
        int cx = fw_X[i] + App.canvas_midx;
        int cy = fw_Y[i] + App.canvas_midy;
        Gfx.image[130].draw( g, cx, cy, frame, fw_rot[i] | 3);
      }
    }
  }

  private void DrawForeground( Graphics g) {
    for (int i = 0; i < numBGlayers; i++)
      if (bg_foreground[i])
        DrawBackgroundLayer( g, i);
  }

  /**
   * Rebuilds the SpecialWord only when the reference changes, so the same headline is not rebuilt
   * each frame; the text comes from dictionary entry ref+114 at a fixed quarter-height position.
   */
  private void DrawHeadline( Graphics g, int ref, int scale, int alpha, int yoffs)
  {
    if (ref != curHeadline) {
      curHeadline = ref;
      String fullstr = App.dictionary( ref + 114);

      headlineWord = new SpecialWord( fullstr, 0);
      headlineWord.setPosition( App.canvas_midx, App.canvas_height >> 2, 1);
    }
    headlineWord.setScale( scale);
    headlineWord.setAlpha( alpha);
    headlineWord.draw( g);
  }

  /**
   * Each headline stage shrinks from scale 512 to 128 and fades over HEADLINE_DURATION; alpha is
   * clamped at 255, so it stays solid for the first half. E.g. at 1125 ms scale is 224 and alpha
   * 128. Stages then advance with sounds, and after stage 2 the timer returns to 0.
   */
  private void DrawHeadlines( Graphics g)
  {
    if (headlineTimer > 0)
    {
      int scale = 512-(headlineTimer * 384 / HEADLINE_DURATION);
      int alpha = 512-(headlineTimer * 512 / HEADLINE_DURATION);
      alpha = alpha > 255 ? 255 : alpha;
      if (headlineStage == 0) {
        DrawHeadline( g, roundNum - 1, scale, alpha, -160);
      }
      else if (headlineStage == 1) {
        DrawHeadline( g, 3, scale, alpha, -160);
      }
      else if (headlineStage == 2) {
        DrawHeadline( g, 4, scale, alpha, -160);
      }

      headlineTimer += gCurFrameTime;
      if (headlineTimer > HEADLINE_DURATION)
      {
        // The timer restarts at 1 rather than 0, because 0 means no headline is running.
        headlineStage++; headlineTimer = 1;
        if (headlineStage == 1)
        {
          Snd.AnncVoice( 6);
        }
        else if (headlineStage == 2)
        {
          Snd.AnncVoice( 7 + App.randomInt( 2));
        }
        if (headlineStage <= 2)
          Snd.PlaySFX( 18 + App.randomInt( 2));
        else
          headlineTimer = 0;
      }
    }
    // The win/lose headline scales over WINLOSE_DURATION but is cleared after HEADLINE_DURATION;
    // at 1500 the alpha formula gives 320, so it is still clamped at 255 when it disappears.
    if (winLoseTimer > 0)
    {
      winLoseTimer += gCurFrameTime;
      int scale = 512-(winLoseTimer * 384 / WINLOSE_DURATION);
      int alpha = 512-(winLoseTimer * 512 / WINLOSE_DURATION);
      alpha = alpha > 255 ? 255 : alpha;
      DrawHeadline( g, gPlayer1Won ? 5 : 6, scale, alpha, -100);
      if (winLoseTimer > HEADLINE_DURATION)
        winLoseTimer = 0;
    }
  }

  /**
   * Draws the HUD: round timer in whole seconds for types 0 and 2, both fighters' health and
   * special meters (types 0 only for the meters and the opponent), portraits and names, and the
   * pause icon or corner image. Fill fractions are in 1/256, e.g. half health gives 128.
   */
  private void DrawHealthBars(Graphics g)
  {
    if ((gGameType == 0) || (gGameType == 2))
    {
      Gfx.image[126].draw( g, App.canvas_midx, meterY, 1);
      String time = "" + (roundCountdownTimer / 1000);
      Gfx.image[126].getHeight();
      Gfx.hfont[0].drawString( g, time, App.canvas_midx, meterY + mbar_timY, 1);
    }
    // Uses the previous draw's value to play the threshold sounds once per crossing.
    SpecialSuperEpicAvailableSoundIfApplicable( lastSpec, p1.special);
    lastSpec = p1.special;
    boolean wasEpic = false;
    // While the flash runs, curFlash toggles every 150 ms and wasEpic follows it.
    if (specialFlashTimer > 0)
    {
      specialFlashTimer -= gCurFrameTime;
      subFlashTimer -= gCurFrameTime;
      if (subFlashTimer <= 0) {
        subFlashTimer = 150;
        curFlash = !curFlash;
      }
      wasEpic = curFlash;
    }
    int headY = meterY + mbar_headY;
    int leftHeadX = App.canvas_midx - mbar_headX;
    int rightHeadX = App.canvas_midx + mbar_headX;
    if (gGameType == 0)
    {
    	fillMeter( g, 0, 256, 128, 0, 0);
        fillMeter( g, 0, (p1.displayHealth << 8) / MAX_HEALTH, 255, 0, 0);
        int spec = p1.displaySpecial;
        // From 100 points a second tier draws over a full cyan bar, filled by (spec-100)/100: e.g.
        // 150 gives (50<<8)/100 = 128, half.
        if (spec >= 100)
        {
          int blue;
          if (wasEpic) {
            if (spec > 150) {
              fillMeter( g, 1, 256, 0, 255, 255);
              blue = 255;
            } else {
              fillMeter( g, 1, 256, 255, 255, 255);
              blue = 0;
            }
          }
          else {
            fillMeter( g, 1, 256, 0, 255, 255);
            blue = 0;
          }
          fillMeter( g, 1, (spec - 100 << 8) / 100, 255, 255, blue);
        }
        else
        {
          fillMeter( g, 1, 256, 0, 128, 128);

          // Below 100 a flash turns the red channel on, so the fill blinks white.
          int red = wasEpic ? 255 : 0;
          fillMeter( g, 1, (spec << 8) / 100, red, 255, 255);

        }

        Gfx.image[127].draw( g, App.canvas_midx - mbar_frameX, meterY + mbar_frameY, 8);
    }
    Gfx.image[128].draw( g, leftHeadX, headY, 3);
    Gfx.image[119 + gPlayerType1].draw( g, leftHeadX, headY - 2, 515);
    int nc = (mbar_X0 + mbar_X1) >> 1;
    Gfx.hfont[0].drawString( g, p1.plyrName, App.canvas_midx - nc, meterY, 1, false);

    if (gGameType == 0)
    {
      fillMeter( g, 2, 256, 128, 0, 0);
      fillMeter( g, 2, (p2.displayHealth << 8) / MAX_HEALTH, 255, 0, 0);

      int spec = p2.displaySpecial;
      if (spec >= 100)
      {
        fillMeter( g, 3, 256, 0, 255, 255);
        fillMeter( g, 3, (spec - 100 << 8) / 100, 255, 255, 0);
      } else {
        fillMeter( g, 3, 256, 0, 128, 128);
        fillMeter( g, 3, (spec << 8) / 100, 0, 255, 255);
      }

      Gfx.image[127].draw( g, App.canvas_midx + mbar_frameX, meterY + mbar_frameY, 512);

      Gfx.image[128].draw( g, rightHeadX, headY, 515);
      Gfx.image[119 + gPlayerType2].draw( g, rightHeadX, headY - 2, 3);
      nc = (mbar_X0 + mbar_X1) >> 1;
      Gfx.hfont[0].drawString( g, p2.plyrName, App.canvas_midx + nc, meterY, 1, false);
    }
    // Pointer builds draw the tappable pause icon at pauseX/pauseY, which Update hit-tests; keypad
    // builds draw a corner image instead.
    if (Config.USE_POINTER) {
    	Gfx.image[129].draw( g, pauseX, pauseY, 0);
    } else {
    	Gfx.image[12].draw( g, App.canvas_width, App.canvas_height , 40);
    }
  }
  
  /**
   * Positions every key sprite by row (row keyRows-1 sits just above the bottom margin), applies
   * the bounce scale and a tint that fades back to white as keyBounce falls, then draws in keySort
   * order.
   */
  private void DrawKeyboard( Graphics g)
  {
    int kby = App.canvas_height - Gfx.size_data[1];
    int zh = keyHeight * 13 >> 4;
    int zw = keyWidth * 13 >> 4;
    
    for (int i = 0; i < keyTotal; i++)
    {
      int ky = kby - ((keyRows - keyR[i] - 1) * keyHeight);
      
	      if (keyBounce[i] > 0)
	      {
	        int ksc = App.CalcAnimPos( 256, 512, keyBounce[i], 256, 2);
	        keySprite[i].setScale( ksc);
	        // cff rises from 0 at full bounce to 256 at rest, so a wrong key starts red and a
	        // right key yellow, both fading to white.
	        int cff = 256 - keyBounce[i];
	        
	        switch (keyTint[i]) {
	        case 1: 
	          keySprite[i].setTint( 255, cff, cff);
	          break;
	        case 2: 
	          keySprite[i].setTint( 255, 255, cff);
	        }
        
      } else {
        keySprite[i].setScale( 256);
        keySprite[i].setTint( 255, 255, 255);
      }
      keySprite[i].setPosition( keyX[i], ky, 33);
    }
    
    // insertion sort so the most bouncy keys are drawn last
    for (int i = 0; i < keyTotal - 1; i++) {
    	// Sorts by rising bounce so the most bouncy keys are drawn last, on top; keySort is kept
    	// between frames, so it is usually nearly sorted.
    	if (keyBounce[keySort[i + 1]] < keyBounce[keySort[i]])
        {
          int temp = keySort[i + 1];
          int k    = keyBounce[temp];
          int j    = i;
          while (true)
          {
            keySort[j + 1] = keySort[j];
            if ((j <= 0) || (k >= keyBounce[keySort[(j - 1)]])) {
              break;
            }
            j--;
          }
          keySort[j] = temp;
        }
      }
    
      for (int i = 0; i < keyTotal; i++)
       {
         keySprite[keySort[i]].draw(g);
       }
    
  }

  /**
   * Minigame overlay: the minigame's own drawing, then after it ends a score that counts up with
   * tick sounds between 1000 and 4000 ms, stars after 1000 ms, and after 3000 ms two buttons,
   * created once. UpdateMinigame handles their ids 100 (restart) and 101 (menu).
   */
  private void DrawMinigame( Graphics g)
  {
    if (gGameType != 0)
    {
      if (gGameType == 2) {
    	  DrawStatueBash( g);}
      else if (gGameType == 1){
    	  DrawDummyDist( g);}
      if (minigameOver)
      {
        int disp_score = gFinalMinigameScore;
        if ((minigameEndTimer < 4000) && (minigameEndTimer > 1000))
        {
          ptSndDelay -= gCurFrameTime;
          if (ptSndDelay <= 0)
          {
            ptSndDelay = 80;
            Snd.PlaySFX( 46);
          }
          if (minigameEndTimer + gCurFrameTime >= 4000) {
            Snd.PlaySFX( 45);
          }
          // Count-up: e.g. score 9000 at 2500 ms shows 9000/30 * 15 = 4500, reaching 300*30 at
          // 4000 ms.
          disp_score = disp_score / 30 * ((minigameEndTimer - 1000) / 100);
        }

        minigameEndTimer += gCurFrameTime;
        GetScore();

        if (minigameEndTimer > 1000)
        {
          int num_stars = GetMinigameStarsForScore( gMinigameScore);
          int score_y = App.canvas_height >> 2;
          Gfx.hfont[0].drawString( g, App.dictionary( 101), App.canvas_midx, score_y, 8);
          Gfx.hfont[0].drawString( g, Menus.FormatNumber( disp_score), App.canvas_midx, score_y, 0);
          Menus.DrawMinigameStars( g, score_y + (Gfx.size_data[0] / 6), num_stars, true);
        }

        if ((minigameEndTimer > 3000) && (!minigameButtons))
        {
          Button.SetDefaultStyle( 5, 4, 0);
          short bhof = Gfx.size_data[3];
          new Button( 99, 3, 100, App.canvas_midx, App.canvas_midy + (bhof >> 1),
            1);
          new Button( 100, 3, 101, App.canvas_midx, App.canvas_midy + (bhof << 1),
            1);
          
          Button.SetSelectableSize( Gfx.size_data[2], bhof);
          minigameButtons = true;
        }
      }
    }
  }

  /**
   * Full-screen flashes whose alpha comes from their timers: the start flash begins at alpha 166
   * (1000/6) and decays at half frame time; the end flash uses timer/10 and decays at two thirds
   * of frame time.
   */
  private void DrawSpecialMoveFlashes( Graphics g) {
    if (gSpecialStartFlashTimer > 0) {
      int alpha = gSpecialStartFlashTimer / 6;
      g.setColor( (alpha << 24) | 0xFFFFFF);
      g.fillRect( 0, 0, App.canvas_width, App.canvas_height);
      gSpecialStartFlashTimer -= (gCurFrameTime / 2);
    }
    if (gSpecialEndFlashTimer > 0) {
      int alpha = (gSpecialEndFlashTimer / 10);
      g.setColor( (alpha << 24) | 0x202060);
      g.fillRect( 0, 0, App.canvas_width, App.canvas_height);
      gSpecialEndFlashTimer -= ((2*gCurFrameTime) / 3);
    }
  }
  /**
   * Draws the statue minigame: damage (capped at 8) picks frames from one of two images, only one
   * of which is kept loaded; at damage 2, 4, 6 and 8 the statue is dropped from a height and falls
   * with gravity, bouncing back at 40% speed, while a shake offset flips sign and decays to 90%.
   */
  private void DrawStatueBash( Graphics g) {
    int damage = statueBashDamage;
    if (damage > 8) damage = 8;
    if (damage != statueBashLastFrame) {
      // Swaps the loaded image when damage moves between the 0..3 and 4..7 ranges, unloading the
      // other first.
      if ((damage == 0) && (!Gfx.IsLoaded( 208))) {
        Gfx.UnloadGfx( 209);
        Gfx.LoadGFX( 208); App.diskill();
      }
      if ((damage == 4) && (!Gfx.IsLoaded( 209))) {
        Gfx.UnloadGfx( 208);
        Gfx.LoadGFX( 209); App.diskill();
      }
      statueBashLastFrame = damage;
      if ((damage == 2) || (damage == 4) || (damage == 6) || (damage == 8)) {
        // Height is 8.8 fixed point: 16384 drops the statue from 64 px, 6144 from 24 px.
        statueBashHeight = damage == 8 ? 6144 : 16384;
        statueBashSpeed = 0;
      }
    }
    if (damage > 8) damage = 8;
    if (damage >= 4) {
      int frameOffset = damage - 4;
    }
    statueBashSpeed += (gCurFrameTime >> 2);
    statueBashHeight -= ((statueBashSpeed * gCurFrameTime) >> 2);
    if (statueBashHeight < 0) {
        statueBashHeight = 0;
        statueBashSpeed = -statueBashSpeed * 4 / 10;
    }
    statueBashShake = -statueBashShake * 9 / 10;
    
        int index = damage >> 2;
        int frame = damage & 3;
    
    short world_pixel_scale = Gfx.size_data[0];
    int cx = App.canvas_midx - ((p1.posX >> 8) * world_pixel_scale >> 8);
    int cy = App.canvas_midy + world_pixel_scale * 3 / 4;

    int off = ((world_pixel_scale * 50) >> 8);
    int bx = cx + statueBashShake;
    int by = cy - (statueBashHeight >> 8);

            // Damage 0..3 stacks frames from one image, 4..7 uses a single frame from the other,
            // and 8 draws no statue, only rubble.
            switch (damage)
            {
                case 0: if (Gfx.IsLoaded( 208)) {
                    Gfx.image[208].draw( g, bx, by, 0, 33);
                    Gfx.image[208].draw( g, bx, by - off, 2, 33);
                    Gfx.image[208].draw( g, bx, by - off, 4, 33);
                } break;
                case 1: if (Gfx.IsLoaded( 208)) {
                    Gfx.image[208].draw( g, bx, by, 1, 33);
                    Gfx.image[208].draw( g, bx, by - off, 2, 33);
                    Gfx.image[208].draw( g, bx, by - off, 4, 33);
                } break;
                case 2: if (Gfx.IsLoaded( 208)) {
                    Gfx.image[208].draw( g, bx, by, 2, 33);
                    Gfx.image[208].draw( g, bx, by, 4, 33);
                } break;
                case 3: if (Gfx.IsLoaded( 208)) {
                    Gfx.image[208].draw( g, bx, by, 3, 33);
                    Gfx.image[208].draw( g, bx, by, 4, 33);
                } break;
                case 4: case 5: case 6: case 7: if (Gfx.IsLoaded( 209)) { Gfx.image[209].draw( g, bx, by, frame, 33); } break;
                default: break;
            }

        // Rubble appears from damage 2: frame 0 at 2, 1 at 3, and 2 from 4 upward.
        int rubble = damage - 2;
        if (rubble >= 0) {
            if (rubble > 2) rubble = 2;
            if (Gfx.IsLoaded( 207)) { Gfx.image[207].draw( g, cx, cy, rubble, 33); }
        }

  }

  /**
   * Draws the words for the current turn. With a word selected it shows that word with its typed
   * letters coloured and, above 50 special points, the unlocked special variants below at 80%
   * scale; otherwise it triggers one-off tutorials and spreads the two or three words across the
   * width.
   */
  private void DrawWordSet(Graphics g)
  {
    if ((gRoundOver) || (minigameOver) ||
      (((gGameType == 1) || (gGameType == 4)) && (dummyHitsRemaining <= 0)) ||
      ((p1.health <= 0) || (p2.health <= 0))) {
      return;
    }
    int wordY = App.canvas_height >> 2;
    // After completion the words fade from 255 to 0 over the 1000 ms wordCompleteTimer; during the
    // drop they fade in instead.
    int wordOpacity = wordCompleteTimer > 0 ? wordCompleteTimer * 255 / 1000 : 255;
    gFlipStrings =  (gPlayerType2 == 0) && (p2.specialMoveOffensiveCounter > 0);
    boolean flipSpStrings = (gPlayerType2 == 1) && (p2.specialMoveOffensiveCounter > 0);
    if (wordDropTimer > 0) {
      wordOpacity = (WORD_DROP_TIME - wordDropTimer) * 255 / WORD_DROP_TIME;
    }
    boolean specAvailable = IsSpecialWordAvailable();
    int baseColour = ((wordOpacity << 24) | 0xFFFFFF);

    int wordCol0 = (wordOpacity << 24) | 0xFF8C00;
    int wordCol1 = (wordOpacity << 24) | 0x3FFF3F;
    int wordCol2 = (wordOpacity << 24) | 0xFFFF;
    if (p1.special >= 200) {
      wordCol2 = (wordOpacity << 24) | 0xFFFF00;
    }
    // Words start higher and fall into place: e.g. a drop timer of 512 lifts them 512*180>>10 = 90
    // px.
    int dropOffset = ((wordDropTimer * 180) >> 10);
    wordY -= dropOffset;
    SpecialWord sword = null;
    int wordCount = 2;
    if (specAvailable) {
      wordCount = 3;
    }
    // Minigames always show the attack word on its own, so they never reach the spread layout.
    if ((selectedWord == 0) || (gGameType != 0)) {
      sword = attackWordStr;
    }
    else if (selectedWord == 1)
    {
      sword = defenseWordStr;
      wordCol0 = wordCol1;
    }
    else if (selectedWord == 2)
    {
      sword = specialWordStr;
      wordCol0 = wordCol2;
    }
    if (sword != null)
    {
      // a word is being typed: show it with the special move variants below
      sword.setPosition( App.canvas_midx, wordY, 1);
      sword.setColours( wordCol0, baseColour, lettersFilled);
      sword.draw( g);
      if (p1.special > 50)
      {
        int subCol = wordOpacity * 2 / 3 << 24;
        int subColFg = subCol | 0xFFFF;
        boolean isSomethingVisible = false;
        if ((!GetPlayerSpecialLocked( gPlayerType1, 1)) && (gGameType == 0))
        {
          isSomethingVisible = true;
          specialOffenseWordStr.setPosition( App.canvas_midx, wordY + App.canvas_height / 12, 1);
          specialOffenseWordStr.setColours( 0x800000 | subCol, subColFg, specOffLettersFilled);
          specialOffenseWordStr.setScale( 204);
          specialOffenseWordStr.draw( g);
        }
        if ((!GetPlayerSpecialLocked( gPlayerType1, 2)) && (gGameType == 0))
        {
          isSomethingVisible = true;
          specialDefenseWordStr.setPosition( App.canvas_midx, wordY + App.canvas_height / 6, 1);
          specialDefenseWordStr.setColours( 0x8000 | subCol, subColFg, specDefLettersFilled);
          specialDefenseWordStr.setScale( 204);
          specialDefenseWordStr.draw( g);
        }
        // AchieveSilent marks the hidden achievement so each tutorial shows only once.
        if ((isSomethingVisible) && (GetAchievement( 81) == false))
        {
          AchieveSilent( 81); Tutorial( 2);
        }
      }
      return;
    }
    if ((timeSinceRoundStarted > 5000) && (GetAchievement( 80) == false) && (gGameType == 0))
    {
      AchieveSilent( 80); Tutorial( 1);
    }
    if ((p1.special >= 50) && (GetAchievement( 84) == false) && (wordDropTimer <= 0) && (!tutorialPause) && (gGameType == 0))
    {
      AchieveSilent( 84); Tutorial( 5);
    }
    if ((p1.special >= 50) && (GetAchievement( 87) == false) && (wordDropTimer <= 0) && (!tutorialPause) && (gGameType == 0))
    {
      AchieveSilent( 87); Tutorial( 8);
    }
    if (specAvailable)
    {
      if ((p1.special >= 200) && (gGameType == 0) && (!tutorialPause) && (wordDropTimer <= 0) && (GetAchievement( 88) == false) &&
        (GetAchievement( 83)) && (gPlayerType1 == 0))
      {
        AchieveSilent( 88); Tutorial( 9);
      }
      if ((p1.special >= 200) && (gGameType == 0) && (!tutorialPause) && (wordDropTimer <= 0) && (GetAchievement( 89) == false) &&
        (GetAchievement( 83)) && (gPlayerType1 == 3))
      {
        AchieveSilent( 89); Tutorial( 10);
      }
      if ((p1.special >= 100) && (gGameType == 0) && (GetAchievement( 82) == false) && (wordDropTimer <= 0))
      {
        AchieveSilent( 82); Tutorial( 3);
      }
      if ((p1.special >= 200) && (gGameType == 0) && (GetAchievement( 83) == false) && (wordDropTimer <= 0))
      {
        AchieveSilent( 83); Tutorial( 4);
      }
    }
    // Free width is split into one more gap than words: e.g. canvas 320 with words 60 and 70 wide
    // gives gaps of 63, placing them at x 63 and 186.
    int totalW = attackWordStr.getWidth();
    totalW += (defenseWordStr.getWidth());
    if (specAvailable) {
      totalW += (specialWordStr.getWidth());
    }
    int freeW = App.canvas_width - totalW;
    int swGap = freeW / (wordCount + 1);
    int mx = swGap;
    int w = attackWordStr.getWidth();
    attackWordStr.setPosition( mx, wordY, 0);
    attackWordStr.setColours( wordCol0, 0, 0);
    attackWordStr.draw( g);
    mx += (w + swGap);
    w = defenseWordStr.getWidth();
    defenseWordStr.setPosition( mx, wordY, 0);
    defenseWordStr.setColours( wordCol1, 0, 0);
    defenseWordStr.draw( g);
    mx += (w + swGap);
    if (specAvailable)
    {
      specialWordStr.setPosition( mx, wordY, 0);
      specialWordStr.setColours( wordCol2, 0, 0);
      specialWordStr.draw( g);
    }
  }

  /**
   * Ends the match and returns to the menu state; p1 and p2 are set to null, so Draw returns at
   * once afterwards.
   */
  private void EndGameMatch()
  {
    App.debug( "Ending game match and unloading gameplay assets\n");
    ClearFireworks();
    Snd.KillSounds();
    if (p2.wins > p1.wins) {
      gWonRound = false;
    }

    if (gGameType == 0) {
      if (gStoryMode) gWonMatch = p1.wins > p2.wins;
      App.setGameState( App.GAMESTATE_LOADMENU);
    } else {
      App.setGameState( App.GAMESTATE_LOADMENU);
    }
    p1 = p2 = null;
  }

  /**
   * Sets camX. In fights the fighters are swapped if they cross and pulled in around their centre
   * so they never stand more than 117760 apart: e.g. -70000 and 70000 become -58880 and 58880.
   * Dummy modes follow the player and the dummy, and otherwise the camera centres on both fighters
   * or on camFocusPlayer.
   */
  private void FollowCamera()
  {
    if (Config.qa_enabled) {
      if ((App.keys & App.GKEY_DIR_LEFT) != 0) {
        camX -= 32768;
        return;
      }
      if ((App.keys & App.GKEY_DIR_RIGHT) != 0) {
        camX += 32768;
        return;
      }
    }
    if (gGameType == 0)
    {
      if (p1.posX > p2.posX)
      {
        int tX = p1.posX;
        p1.posX = p2.posX;
        p2.posX = tX;
      }
      int playerDistance = p2.posX - p1.posX;
      int targetDistance = 117760;
      if (playerDistance > targetDistance)
      {
        int centre = (p1.posX + p2.posX) >> 1;
        p1.posX = (centre - (targetDistance >> 1));
        p2.posX = (centre + (targetDistance >> 1));
      }
    }

    if ((gGameType == 1) || (gGameType == 4))
    {
      // Before the hit the camera and its smoothing base snap to midway between player and dummy;
      // after the hit the later assignment decides, following the dummy until minigameEndTimer
      // passes 2 and then the player.
      if (!dummyHitYet)
        camX = smoothCamXAux = p1.posX + dummyPosX >> 1;
      else
        camX = dummyPosX + 120;
      if (dummyHitYet)
        camX = (minigameEndTimer > 2.0D) ? p1.posX : dummyPosX;
    }
    else
    {
      if (camFocusPlayer == null)
      {
        camX = (p1.posX + p2.posX >> 1);
        camFocusPlayerOnGroundTimer = 0;
      }
      else
      {
        camX = camFocusPlayer.posX;
        // posY of 0 or more counts as on the ground; more than 500 ms there releases the focus.
        if (camFocusPlayer.posY >= 0)
          camFocusPlayerOnGroundTimer += gCurFrameTime;
        else {
          camFocusPlayerOnGroundTimer = 0;
        }
        if (camFocusPlayerOnGroundTimer > 500) {
          camFocusPlayer = null;
        }
      }
    }
    int dist = p2.posX - p1.posX - 35840;
  }
  /**
   * Runs after the round-over delay. Minigames end as a won match; in fights a player with two
   * wins or round 3 finishes the match (WinLose has already set game over); otherwise the next
   * round starts.
   */
  private void HandleEndRound() {
    if (gGameOver)
    {
      return;
    }
    if (gGameType > 0)
    {
      SetGameOver();
      gWonMatch = true;
    }
    else if ((p1.wins == 2) || (p2.wins == 2) || (curRoundNum == 3)) {
      if (p1.wins == 2) {
        gWonMatch = true;
      }
    } else {
      NewGameRound();
    }
  }

  /**
   * Function codes: 3 turns shift on, 4 turns it off, 1 toggles the special layout (back to the
   * shift layout if shift is on). Ignored while a completed word is fading.
   */
  private void HandleFunctionKey(int x) {
    if (wordCompleteTimer > 0) return;
    if (x == 3) {
      shiftKeyOn = true;
      PlayKeyClick();
      SetTouchKeyboard( 1);
      ShowKeyAnimation( 1);
    }
    else if (x == 4) {
      shiftKeyOn = false;
      PlayKeyClick();
      SetTouchKeyboard( 0);
      ShowKeyAnimation( 1);
    }
    else if (x == 1) {
      specialKeyOn = (!specialKeyOn);
      int t = 0;
      int ty = !shiftKeyOn ? 0 : 1;
      t = specialKeyOn ? 2 : ty;
      PlayKeyClick();
      SetTouchKeyboard( t);
      ShowKeyAnimation( 2);
    }
  }
  /**
   * Any key press schedules a return to the base layout 100 ms later and clears shift and special
   * at once. A wrong key tints red, counts as a miss and costs MINIGAME_LETTERWRONG_PENALTY.
   */
  private void HandleKeyHit( int k) {
    int key = keyChr[k];
    if ((shiftKeyOn) || (specialKeyOn)) {
      RestoreKeyboard();
    }
    shiftKeyOn = false; specialKeyOn = false;
    if ((gGameOver) || (p1.health <= 0)) return;
    
    if (CheckKey( key, k))
    {
      PlayKeyClick();
      return;
    }

    ShowKeyHit( k, false);
    gLettersMissed++;
    PlayLetterWrong();
    gMinigameScore -= MINIGAME_LETTERWRONG_PENALTY;
    return;
  }

  /**
   * Keypad builds: a digit stands for a group of letters, and the first key in that group accepted
   * by CheckKey wins; if none fits, it counts as one miss.
   */
  private void HandleKeypadGroup( int grp)
  {
    if ((shiftKeyOn) || (specialKeyOn)) {
      RestoreKeyboard();
    }
    shiftKeyOn = false; specialKeyOn = false;
    if ((gGameOver) || (p1.health <= 0)) return;

    for (int k = 0; k < keyTotal; k++)
    {
      if (keyGrp[k] == grp)
      {
        if (CheckKey( keyChr[k], k))
        {
          PlayKeyClick();
          return;
        }
      }
    }
    gLettersMissed++;
    PlayLetterWrong();
    gMinigameScore -= MINIGAME_LETTERWRONG_PENALTY; return;
  }

  /**
   * A swipe spends BLOCKING_POINTS to start blocking, but only on the ground and when not already
   * blocking; otherwise the error sound plays.
   */
  private void HandleSwipe()
  {
    if ((!p1.blocking) && (p1.special >= BLOCKING_POINTS) && (p1.posY == 0))
    {
      p1.special -= BLOCKING_POINTS;
      p1.blocking = true;
      p1.SetPlayerAnim( 5);
    }
    else {
      Snd.PlaySFX( 17);
    }
  }

  /**
   * Builds the layer stack for a stage; layers draw in the order added, and each SetYoffset or
   * SetAnimation applies to the layer added just before it. Afterwards the scroll-lock layer sets
   * the camera limit and gMaxPlayerPos.
   */
  private void InitBackground( int bgID)
  {
    numBGlayers = 0;
    scrlBgWidth = 0; scrlBgDist = 0;
    switch (bgID)
    {
    case 0:
      SetTopColour( 154, 198, 247);
      SetBottomColour( 233, 206, 118);
      AddBackgroundLayer( 147, SCREEN_TOP, 0, 0, BGFLAG_FILL_BELOW_WITH_TOP | BGFLAG_SCROLL_LEFT | BGFLAG_WRAPS);
      SetScrollSpeed( 15);
      AddBackgroundLayer( 148, SCREEN_CENTRE, 0, 64, BGFLAG_FILL_BELOW | BGFLAG_SCROLL_LOCK);
      
      AddBackgroundLayer( 151, SCREEN_TOP_CENTRE, -310, 256, BGFLAG_ANIMATES | BGFLAG_LOOPDELAY);
      SetYoffset( 20);
      SetAnimation( 8, 250, 2000);
      
      AddBackgroundLayer( 149, SCREEN_TOP_CENTRE, 140, 256, 0);
      SetYoffset( 60);
      AddBackgroundLayer( 150, SCREEN_BOTTOM, 0, 512, BGFLAG_SWAYS | BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      SetAnimation( 0, 4000, 16);
      break;
    case 1:
      SetTopColour( 63, 119, 130);
      SetBottomColour( 33, 24, 14);
      // Stage 1 has two layouts: one for world pixel scale 256 and narrower offsets for any other
      // scale.
      if ( Gfx.size_data[0] == 256) {
	      AddBackgroundLayer( 155, SCREEN_BOTTOM_CENTRE, 0, 16, BGFLAG_SCROLL_LOCK | BGFLAG_GRADIENT_ABOVE | BGFLAG_FILL_BELOW);
	      AddBackgroundLayer( 162, SCREEN_TOP_CENTRE, -300, 16, 0);
	      AddBackgroundLayer( 163, SCREEN_TOP_CENTRE, -150, 16, 0);
	      SetYoffset( -100);
	      AddBackgroundLayer( 164, SCREEN_TOP_CENTRE, 50, 16, 0);
	      SetYoffset( -120);
	      AddBackgroundLayer( 152, SCREEN_TOP_CENTRE, -300, 16, 0);
	      SetYoffset( 55);
	      AddBackgroundLayer( 153, SCREEN_TOP_CENTRE, 320, 16, 0);
	      SetYoffset( 50);
	      AddBackgroundLayer( 161, SCREEN_TOP_CENTRE, 250, 16, 0);
	      SetYoffset( -50);
	      AddBackgroundLayer( 160, SCREEN_TOP_NO_ADJUST, 0, 16, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
	      AddBackgroundLayer( 158, SCREEN_TOP_NO_ADJUST, -318, 16, BGFLAG_FOREGROUND);
	      AddBackgroundLayer( 159, SCREEN_TOP_NO_ADJUST, 338, 16, BGFLAG_FOREGROUND);
	      AddBackgroundLayer( 156, SCREEN_TOP_NO_ADJUST, -440, 16, BGFLAG_FOREGROUND);
	      AddBackgroundLayer( 157, SCREEN_TOP_NO_ADJUST, 454, 16, BGFLAG_FOREGROUND);
	      AddBackgroundLayer( 154, SCREEN_BOTTOM, 0, 512, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      } else {
	      AddBackgroundLayer( 155, SCREEN_BOTTOM_CENTRE, 0, 16, BGFLAG_SCROLL_LOCK | BGFLAG_GRADIENT_ABOVE | BGFLAG_FILL_BELOW);
	      AddBackgroundLayer( 162, SCREEN_TOP_CENTRE, -300, 16, 0);
	      AddBackgroundLayer( 163, SCREEN_TOP_CENTRE, -70, 16, 0);
	      SetYoffset( -100);
	      AddBackgroundLayer( 164, SCREEN_TOP_CENTRE, 50, 16, 0);
	      SetYoffset( -120);
	      AddBackgroundLayer( 152, SCREEN_TOP_CENTRE, -216, 16, 0);
	      SetYoffset( 55);
	      AddBackgroundLayer( 153, SCREEN_TOP_CENTRE, 236, 16, 0);
	      SetYoffset( 50);
	      AddBackgroundLayer( 161, SCREEN_TOP_CENTRE, 190, 16, 0);
	      SetYoffset( -50);
	      AddBackgroundLayer( 160, SCREEN_TOP_NO_ADJUST, 0, 16, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
	      AddBackgroundLayer( 158, SCREEN_TOP_NO_ADJUST, -234, 16, BGFLAG_FOREGROUND);
	      AddBackgroundLayer( 159, SCREEN_TOP_NO_ADJUST, 254, 16, BGFLAG_FOREGROUND);
	      AddBackgroundLayer( 156, SCREEN_TOP_NO_ADJUST, -356, 16, BGFLAG_FOREGROUND);
	      AddBackgroundLayer( 157, SCREEN_TOP_NO_ADJUST, 370, 16, BGFLAG_FOREGROUND);
	      AddBackgroundLayer( 154, SCREEN_BOTTOM, 0, 512, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      }
      break;
    case 2:
      SetTopColour( 14, 15, 20);
      SetBottomColour( 14, 15, 20);
      
      AddBackgroundLayer( 193, SCREEN_TOP_CENTRE, 0, 0, BGFLAG_WRAPS);
      AddBackgroundLayer( 190, SCREEN_TOP_CENTRE, 0, 32, BGFLAG_WRAPS);
      AddBackgroundLayer( 191, SCREEN_CENTRE, 0, 64, BGFLAG_SCROLL_LOCK | BGFLAG_FILL_ABOVE | BGFLAG_FILL_BELOW);
      
      AddBackgroundLayer( 194, SCREEN_CENTRE, 237, 64, BGFLAG_ANIMATES);
      SetAnimation( 4, 150, 0);
      SetYoffset( -39);
      
      AddBackgroundLayer( 192, SCREEN_BOTTOM, 0, 256, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      break;
    case 3:
      SetTopColour( 41, 18, 53);
      SetBottomColour( 52, 25, 130);
      AddBackgroundLayer( 174, SCREEN_CENTRE, 0, 80, BGFLAG_SCROLL_LOCK | BGFLAG_FILL_ABOVE | BGFLAG_FILL_BELOW);
      AddBackgroundLayer( 178, SCREEN_TOP_CENTRE, 0, 80, BGFLAG_ANIMATES);
      SetYoffset( -76);
      SetAnimation( 4, 400, 0);
      AddBackgroundLayer( 178, SCREEN_TOP_CENTRE, -90, 80, BGFLAG_ANIMATES);
      SetYoffset( -82);
      SetAnimation( 4, 500, 0);
      AddBackgroundLayer( 177, SCREEN_TOP_CENTRE, -160, 80, BGFLAG_BOUNCES);
      SetYoffset( 32);
      SetAnimation( 0, 2000, 12);
      AddBackgroundLayer( 175, SCREEN_BOTTOM, 0, 512, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      AddBackgroundLayer( 175, SCREEN_BOTTOM, 256, 620, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      SetYoffset( 20);
      AddBackgroundLayer( 176, SCREEN_TOP, 256, 0, BGFLAG_ALPHAPULSE | BGFLAG_FOREGROUND);
      SetAnimation( 0, 5000, 200);
      break;
    case 4:
      SetTopColour( 28, 17, 15);
      SetBottomColour( 28, 17, 15);
      AddBackgroundLayer( 179, SCREEN_CENTRE, 0, 64, BGFLAG_SCROLL_LOCK | BGFLAG_FILL_ABOVE | BGFLAG_FILL_BELOW);
      AddBackgroundLayer( 181, SCREEN_CENTRE, 188, 64, BGFLAG_ANIMATES | BGFLAG_LOOPDELAY);
      SetYoffset( -10);
      SetAnimation( 4, 140, 2000);
      AddBackgroundLayer( 182, SCREEN_CENTRE, -56, 64, BGFLAG_ANIMATES | BGFLAG_LOOPDELAY);
      SetYoffset( -10);
      SetAnimation( 4, 140, 2100);
      AddBackgroundLayer( 183, SCREEN_CENTRE, -172, 64, BGFLAG_ANIMATES);
      SetYoffset( -120);
      SetAnimation( 4, 400, 0);
      AddBackgroundLayer( 184, SCREEN_CENTRE, 396, 64, BGFLAG_ANIMATES);
      SetYoffset( -110);
      SetAnimation( 4, 400, 0);
      AddBackgroundLayer( 180, SCREEN_BOTTOM, 0, 256, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      break;
    case 5:
      SetTopColour( 36, 36, 36);
      SetBottomColour( 110, 76, 64);
      AddBackgroundLayer( 185, SCREEN_CENTRE, 0, 64, BGFLAG_SCROLL_LOCK | BGFLAG_FILL_ABOVE | BGFLAG_FILL_BELOW);
      AddBackgroundLayer( 189, SCREEN_CENTRE, -120, 64, BGFLAG_ANIMATES);
      SetYoffset( -200);
      SetAnimation( 4, 2000, 0);
      AddBackgroundLayer( 186, SCREEN_BOTTOM, 0, 256, BGFLAG_SCROLL_RIGHT | BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      AddBackgroundLayer( 187, SCREEN_BOTTOM, 0, 256, BGFLAG_SCROLL_LEFT | BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      SetScrollSpeed( 15);
      break;
    case 6:
      SetBottomColour( 140, 174, 241);
      
      AddBackgroundLayer( 195, SCREEN_CENTRE, 0, 0, BGFLAG_FILL_BELOW);
      SetYoffset( -100);
      AddBackgroundLayer( 196, SCREEN_TOP_NO_ADJUST, 0, 0, 0);
      AddBackgroundLayer( 199, SCREEN_CENTRE, -48, 0, BGFLAG_ANIMATES);
      SetYoffset( -14);
      SetAnimation( 4, 250, 0);
      AddBackgroundLayer( 197, SCREEN_CENTRE, 0, 0, BGFLAG_SCROLL_LOCK);
      SetYoffset( 100);
      AddBackgroundLayer( 198, SCREEN_BOTTOM, 0, 256, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      break;
    case 8:
      SetTopColour( 6, 3, 1);
      SetBottomColour( 76, 50, 32);
      AddBackgroundLayer( 166, SCREEN_CENTRE, 0, 64, BGFLAG_SCROLL_LOCK | BGFLAG_FILL_ABOVE | BGFLAG_FILL_BELOW);
      AddBackgroundLayer( 167, SCREEN_BOTTOM, 0, 256, BGFLAG_FOREGROUND);
      break;
    case 9:
      SetTopColour( 45, 123, 174);
      SetBottomColour( 68, 123, 51);

      AddBackgroundLayer( 168, SCREEN_TOP_CENTRE, 0, 32, BGFLAG_WRAPS | BGFLAG_FILL_ABOVE);
      AddBackgroundLayer( 169, SCREEN_CENTRE, 0, 64, BGFLAG_WRAPS | BGFLAG_FILL_BELOW);

      AddBackgroundLayer( 170, SCREEN_BOTTOM, 0, 128, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
      AddBackgroundLayer( 171, SCREEN_BOTTOM, 0, 256, BGFLAG_WRAPS | BGFLAG_FOREGROUND);
    }
    // Camera limit: e.g. lock layer 480 px on a 320 px canvas at dist 64 gives 160*128/64 = 320
    // px; scrlBgMax stays 0 when the layer fits or has dist 0, and is -1 without a lock layer.
    if (scrlBgWidth > 0) {
      scrlBgMax = 0;
      if ( scrlBgDist > 0) {
				int excess_pixels = scrlBgWidth - App.canvas_width;
	      if (excess_pixels > 0) {
	        scrlBgMax = (excess_pixels * 128) / scrlBgDist;
	      }
      }
    }
    else {
      scrlBgMax = -1;
    }
    // E.g. canvas 320, scrlBgMax 320, scale 256: ((160+320)<<8)/256 - 100 = 380; with no lock
    // layer (-1) it is 59.
    gMaxPlayerPos = (((App.canvas_width >> 1) + scrlBgMax << 8) / Gfx.size_data[0]) - 100;
  }
  /**
   * Resets the dummy to rest at the origin with DUMMY_HIT_COUNT hits; a speed multiplier of 256
   * means 1.0.
   */
  private void InitDummyDist() {
    dummyDamage = 0; dummySpeedX = 0; dummySpeedY = 0; dummyPosX = 0; dummyPosY = 0;
    dummyRotAng = 0; dummyAng = 0; lastDummyAng = -1;
    dummyHitYet = false; timeSinceDummyHit = 0; dummyHitsRemaining = DUMMY_HIT_COUNT;
    dummyHitSpeedMult = 256;
  }
  /**
   * px_scale is fixed at 2, so this single layout always applies.
   */
  private void InitHealthBars()
  {
    byte px_scale = 2;
    switch (px_scale)
    {
    case 2:
    case 3:
      mbar_timY = 3; mbar_pauseY = 24; mbar_X0 = 85; mbar_X1 = 16; mbar_X2 = 21; mbar_Y1 = 13; mbar_Y2 = 21;
      mbar_H1 = 6; mbar_H2 = 6; mbar_frameX = 12; mbar_frameY = 10;

      mbar_headX = 102; mbar_headY = 20;
    }
  }

  /**
   * Resets minigame state and the countdown: 45000 by default, 999000 for type 1, and 30000 to
   * 64000 by difficulty for type 2. ResetMatch calls it for every game type, and NewGameRound for
   * minigames, so it also resets curRoundNum and p1.wins.
   */
  private void InitMinigames()
  {
    ClearFireworks();
    roundCountdownTimer = 45000;
    if (gGameType == 1)
      roundCountdownTimer = 999000;
    else if (gGameType == 2) {
      if (gDifficulty == 0) {
        roundCountdownTimer = 30000;
      } else if (gDifficulty == 1) {
        roundCountdownTimer = 35000;
      } else if (gDifficulty == 2) {
        roundCountdownTimer = 45000;
      } else if (gDifficulty == 3) {
        roundCountdownTimer = 64000;
      }

    }

    timeSinceRoundStarted = 0;
    minigameOver = false;
    minigameButtons = false;
    gMinigameScore = 0;
    minigameEndTimer = 0;
    ChangeWordSet();
    wordDropTimer = WORD_DROP_TIME;
    if (gGameType == 1) {
      InitDummyDist();
    }
    if (gGameType == 2) InitStatueBash();
    curRoundNum = 0;
    p1.wins = 0;
    // Round -1 starts the headline at stage 1; NewGameRound then replaces it with the numbered
    // round.
    if (gGameType == 0) StartRoundHeadline( -1);
  }
  private void InitStatueBash() {
    statueBashDamage = 0;
  }

  private boolean IsSpecialWordAvailable()
  {
    return (p1.special >= 100) && (gGameType == 0);
  }

  /**
   * Loads word lists for levels gDifficulty and gDifficulty+1, plus 0 for player type 0, from
   * asset 6 + langSelect*5 + level (e.g. language 2, level 1 is asset 17). Bytes above 32 build a
   * word and any other byte ends it, so the last word is stored only if a separator follows it;
   * each list has room for 1000 words.
   */
  private void LoadWordLists()
  {
    boolean[] load = new boolean[5];

    load[gDifficulty] = true;
    load[(gDifficulty + 1)] = true;
    if (gPlayerType1 == 0) load[0] = true;

    int base_word_list = 6 + (App.langSelect * 5);

    for (int l = 0; l < 5; l++)
    {
      wordListCount[l] = 0;
      if (load[l])
      {
        wordList[l] = new byte[1000][];
        byte[] file = BoxALApplication.loadAsset( base_word_list + l);
        int offset = BoxALApplication.loadAsset_offset;
        int size = BoxALApplication.loadAsset_len;

        // words are separated by whitespace or control characters
        byte[] str = new byte[32];
        int str_i = 0;
        for (int j = 0; j < size; j++)
        {
          byte b = file[(offset++)];
          if (b > 32) {
            str[(str_i++)] = b;
          }
          else
          {
            if (str_i > 0)
            {
              byte[] zword = new byte[str_i];
              for (int i = 0; i < str_i; i++) {
                zword[i] = str[i];
              }
              wordList[l][(wordListCount[l]++)] = zword;
            }
            str_i = 0;
          }
        }
        App.debug( "WordList " + l + ": " + wordListCount[l] + " words");
      }
    }
  }

  /**
   * Starts the splash that UpdateTimers advances; type is kept for whoever draws it.
   */
  public static void MakeSplash( int type)
  {
    splashTimer = 1; splashType = type;
  }

  /**
   * gDbgLowHealth starts both fighters at 50 health.
   */
  private int MaxPlayerHealth()
  {
    return gDbgLowHealth ? 50 : MAX_HEALTH;
  }

  private void PlayKeyClick() {
    Snd.PlaySFX( 14 + App.randomInt( 3));
  }

  private void PlayLetterWrong() {
    Snd.PlaySFX( 17);
  }

  /**
   * Defers the layout reset: UpdateKeyboard calls SetTouchKeyboard(0) once 100 ms have passed.
   */
  private void RestoreKeyboard() {
    keyRestoreCount = 100; }

  /**
   * Keypad input: star toggles shift, hash toggles the special layout, and a number key becomes a
   * keypad group.
   */
  private void ScanKeyPad() {
    if ((App.dbkeys & App.GKEY_STAR) != 0) {
      HandleFunctionKey( shiftKeyOn ? 4 : 3);
    }
    else if ((App.dbkeys & App.GKEY_HASH) != 0) {
      HandleFunctionKey( 1);
    }
    else if ((App.dbkeys & App.GKEY_NUMBER) != 0)
    {
      int n = 0;

      // number keys occupy ten consecutive bits starting at 0x1000
      for (int nums = (App.dbkeys & App.GKEY_NUMBER); (nums & App.GKEY_0) == 0; n++) {
        nums >>= 1;
      }
      App.debug( " Number Pressed : " + n);
      HandleKeypadGroup( n);
    }
  }

  /**
   * On release, a move of at least (width+height)/5 from the press point counts as a swipe, e.g.
   * 112 px on 320x240. On press, the tap row is found from the keyboard top and the first key in
   * that row whose centre is within half its width handles the tap; the tap is then cleared so it
   * is used once.
   */
  private void ScanTouchKeys()
  {
    boolean touchStart = (App.bPtrTouching) && (!lastTouch);
    boolean touchEnd = (!App.bPtrTouching) && (lastTouch);
    lastTouch = App.bPtrTouching;
    
    if (touchEnd) {
      int deltaX = App.pointerX - swipeX;
      int deltaY = App.pointerY - swipeY;
      int tapThreshold = (App.canvas_width + App.canvas_height) / 5;
      if (( deltaX * deltaX + deltaY * deltaY) >= (tapThreshold * tapThreshold)) {
        HandleSwipe();
      }
    }
    if (touchStart) {
      swipeX = App.pointerX;
      swipeY = App.pointerY;
      int keyStartY = App.canvas_height - keyRows * keyHeight  - Gfx.size_data[1];
      int tappedY = App.tapY - keyStartY; 
      if (tappedY < 0) return;
      int tapRow = tappedY / keyHeight;
      if ( tapRow < keyRows) {
        for (int i = 0; i < keyTotal; i++) {
        	if (keyR[i] == tapRow) {
		          int dist = keyX[i] - App.tapX;
		          if (dist < 0) dist = -dist;
		          if (dist < keyW[i] >> 1) {
		            App.debug( "Key hit : " + i);
		            int chr = keyChr[i];
		            if (chr < 32) {
		              HandleFunctionKey(chr);
		            } else {
		              HandleKeyHit( i);
		            }
		            App.tapY = -1; App.tapX = -1;
		            return;
		          }
		        }
        	}
        }
      }
    }

  /**
   * Applies to the last added layer; bg_time starts at a full frame time, so frame 0 shows for one
   * frame time before the first advance.
   */
  private void SetAnimation( int frm, int ft, int ld)
  {
    bg_frame[(numBGlayers - 1)] = 0;
    bg_numFrames[(numBGlayers - 1)] = frm;
    bg_time[(numBGlayers - 1)] = ft;
    bg_frameTime[(numBGlayers - 1)] = ft;
    bg_data[(numBGlayers - 1)] = ld;
  }

  private void SetBottomColour( int r, int g, int b)
  {
    r2 = r;
    g2 = g;
    b2 = b;
  }

  /**
   * Zeroes both attack timers so no attack continues into game over.
   */
  private void SetGameOver()
  {
    p1.attackTimer = 0; p2.attackTimer = 0;
    gGameOver = true;
  }

  private void SetScrollSpeed( int spd)
  {
    scrollSpeed = spd;
  }

  private void SetTopColour( int r, int g, int b)
  {
    r1 = r;
    g1 = g;
    b1 = b;
  }

  /**
   * Rebuilds all keys for layout typ from keyboard_row (index typ, or typ+3 without a pointer). A
   * row block is 10 key widths centred on the canvas; style 0 keys flow left to right centred by
   * their total width, styles 1 and 2 hug the block edges, and styles 10+, 20+ and 30+ sit in
   * slots 7/8 key width apart from the left, centre and right.
   */
  private void SetTouchKeyboard( int typ)
  {
    int prev = keyboardType;
    keyboardType = typ;
    keyRestoreCount = 0;
    // Bounce is reset only when entering or leaving layout 2, so a shift change keeps running key
    // animations.
    boolean keys_changed = (prev == 2) || (typ == 2);

    if (keys_changed)
      for (int i = 0; i < 30; i++) { keySprite[i] = null;}
    
    if (Config.IS_PORTRAIT) {
      keyWidth = Gfx.size_data[10];
      keyWidth2 =Gfx.size_data[11];
      keyHeight =Gfx.size_data[12];
    } else {
      keyWidth = Gfx.size_data[7];
      keyWidth2 =Gfx.size_data[8];
      keyHeight =Gfx.size_data[9];
    }
    int ktot = 0;
    int left = keyWidth * 10;
    int rowW = 0;
    int rowO = App.canvas_width - left >> 1;
    int rowKeys = 0;

    if (!Config.USE_POINTER) rowO = App.canvas_width - left - Gfx.image[12].getWidth() >> 1;
    int keyCnt = 0;
    byte[][] keyDef;
    if (Config.USE_POINTER) {
      keyCnt = typ;
    } else {
      keyCnt = typ + 3;
    }
    
    keyDef = keyboard_row[keyCnt];
    keyRows = keyDef.length;
    for (int r = 0; r < keyRows; r++){
    	byte[] tkey = keyDef[r];
    	rowW = 0;
    	rowKeys = tkey.length / 4;
    	// each key is four bytes: character, sprite, placement style, keypad group
    	for (int k=0; k<rowKeys; k++, ktot++){
    		keyChr[ktot] = tkey[k*4];
    		keyR[ktot] = r;
    		if (keys_changed) keyBounce[ktot] = 0;

            keySpr[ktot] = tkey[k*4+1];
            keySprite[ktot] = new BoxSprite( keyGfx, keySpr[ktot]);
            keySort[ktot] = ktot;
            
            keyP[ktot] = tkey[k*4+2];
            keyGrp[ktot] = tkey[k*4+3];
            if (keyP[ktot] == 0){
            	keyW[ktot] = keyWidth;
            	rowW += keyWidth;
            }else if (keyP[ktot] == 2){
            	keyW[ktot] = keyWidth2;
            }else if (keyP[ktot] == 1){
            	keyW[ktot] = keyWidth2;
            }else {
            	keyW[ktot] = keyWidth; rowW = left;}
            }
        // E.g. canvas 320, key width 30: the block is 300 wide at offset 10, and seven style-0
        // keys (210 wide) start at 55, so the first centre is 70.
        int rowStart = rowO + (left - rowW >> 1);
        
        for (int i = ktot - rowKeys; i < ktot; i++) {
        	   int style = keyP[i];
        	      if (style == 0) {
        	        keyX[i] = rowStart + (keyWidth >> 1);
        	        rowStart += keyWidth;
        	      } else if (style == 1) {
        	        keyX[i] = rowO + (keyW[i] >> 1);
        	      } else if (style == 2) {
        	        keyX[i] = left + rowO - (keyW[i] >> 1);
        	      } else {
        	        int spacing = keyWidth * 7 >> 3;
        	        if (style >= 30) {
        	          int slot = (style - 30);
        	          keyX[i] = (left + rowO - (keyWidth >> 1) - slot * spacing);
        	        } else if (style >= 20) {
        	          int slot = (style - 21);
        	          keyX[i] = (slot * spacing + (left >> 1) + rowO);
        	        } else if (style >= 10) {
        	          int slot = (style - 10);
        	          keyX[i] = (slot * spacing + (keyWidth >> 1) + rowO);
        	        }
        	      }
        	}
    }
    keyTotal = ktot;
  }

  /**
   * Scales the design y offset by the world pixel scale for the last added layer.
   */
  private void SetYoffset( int v)
  {
    bg_y[(numBGlayers - 1)] = v * Gfx.size_data[0] >> 8;
  }

  private void SetupDummyDist() {
    Gfx.RequestListedGFX( dummyDistGFX, 0);
    dummyRotImg = Config.USE_REDUCED_DUMMY ? 206 : 205;
    Gfx.RequestGFX( dummyRotImg);
  }

  private void SetupMinigames() {
    if (gGameType == 1) SetupDummyDist();
    if (gGameType == 2) SetupStatueBash();
  }
  private void SetupStatueBash() {
    Gfx.RequestListedGFX( statueBashGFX, 0);
  }
  /**
   * Gives the shift keys (codes 3 and 4, group 1) or the special key (code 1, group 2) an untinted
   * bounce of 120.
   */
  private void ShowKeyAnimation( int grp) {
    if (grp == 1) {
      for (int k = 0; k < keyTotal; k++)
      {
        if ((keyChr[k] != 3) && (keyChr[k] != 4)) continue;
        keyBounce[k] = 120;
        keyTint[k] = 0;
      }
    } else if (grp == 2) {
      for (int k = 0; k < keyTotal; k++)
      {
        if (keyChr[k] != 1) continue;
        keyBounce[k] = 120;
        keyTint[k] = 0;
      }
    }
  }
  /**
   * Full bounce with tint 2 for a right key and 1 for a wrong one; UpdateKeyboard decays it.
   */
  private void ShowKeyHit(int k, boolean right) {
    keyBounce[k] = 256;
    keyTint[k] = (right ? 2 : 1);
  }

  /**
   * Moves the smoothed camera 1/8 of the way to camX per call (e.g. 0 toward 8000 gives 1000),
   * which is why Update calls it again on long frames. Shake values flip sign each call and decay
   * by CAM_SHAKE_RAMPDOWN/256; only gCamShake is added to smoothCamX.
   */
  private void SmoothCamera() {
    smoothCamXAux = (smoothCamXAux * 7 + camX >> 3);
    gCamShake = ((-gCamShake) * CAM_SHAKE_RAMPDOWN >> 8);
    gDamageShake = ((-gDamageShake) * CAM_SHAKE_RAMPDOWN >> 8);
    smoothCamX = (smoothCamXAux + gCamShake);
  }

  /**
   * Sounds and flashes only on an upward crossing of 50, 100 or 199; the else-if chain means a
   * jump from 40 to 120 plays only the 50 cue.
   */
  private void SpecialSuperEpicAvailableSoundIfApplicable( int prev, int spec) {
    if (spec > prev) {
      if ((prev < 50) && (spec >= 50)) {
        specialFlashTimer = 2000;
        Snd.PlaySFX( 40);
      }
      else if ((prev < 100) && (spec >= 100)) {
        specialFlashTimer = 2850;
        Snd.PlaySFX( 41);
      }
      else if ((prev < 199) && (spec >= 199)) {
        specialFlashTimer = 6000;
        Snd.PlaySFX( 42);
      }
    }
  }
  /**
   * Round -1 skips the round-number stage and its announcer line; other rounds play announcer
   * voice 15+round-1.
   */
  private void StartRoundHeadline(int round) {
    headlineTimer = 1;
    roundNum = round;
    headlineStage = 0;
    if (round == -1) headlineStage = 1;
    Snd.PlaySFX( 18 + App.randomInt( 2));
    if (round != -1)
      Snd.AnncVoice( 15 + round - 1);
  }
  /**
   * The Strcpy helpers write a special-move variant of src into dst and return its length. For
   * "cat": AllCaps gives "CAT" and CapsLowerCaps "cAt".
   */
  private int StrcpyAllCaps( byte[] dst, byte[] src, int len) {
    for (int s = 0; s < len; s++) {
      dst[s] = toupper( src[s]);
    }
    return len;
  }
  private int StrcpyCapsLowerCaps( byte[] dst, byte[] src, int len) {
    for (int s = 0; s < len; s++)
    {
      if ((s & 1) == 0)
        dst[s] = tolower( src[s]);
      else
        dst[s] = toupper( src[s]);
    }
    return len;
  }
  /**
   * "cat" becomes "c*t": first and last letters kept, the rest starred.
   */
  private int StrcpyCensor( byte[] dst, byte[] src, int len) {
    dst[0] = src[0];
    for (int s = 1; s < len - 1; s++) {
      dst[s] = '*';
    }
    dst[(len - 1)] = src[(len - 1)];
    return len;
  }
  /**
   * "cat" is written as "ccaatt", but the returned length 5 leaves the final duplicate out of
   * display and typing.
   */
  private int StrcpyDoubleChars( byte[] dst, byte[] src, int len) {
    for (int s = 0; s < len; s++) {
      dst[(s * 2)] = src[s];
      dst[(s * 2 + 1)] = src[s];
    }
    return len * 2 - 1;
  }
  /**
   * "cat" becomes "c-a-t" with a 0 after the last letter, length 5.
   */
  private int StrcpyHyphenated( byte[] dst, byte[] src, int len) {
    for (int s = 0; s < len; s++) {
      dst[(s * 2)] = src[s];
      if (s != len - 1)
        dst[(s * 2 + 1)] = '-';
      else {
        dst[(s * 2 + 1)] = 0;
      }
    }
    return len * 2 - 1;
  }
  /**
   * Each letter is followed by the next one, wrapping Z to A, z to a and 9 to 0; "cat" gives
   * "cdabtu", and the returned length 5 drops the final "u".
   */
  private int StrcpyLetterAfterLetter( byte[] dst, byte[] src, int len) {
    for (int s = 0; s < len; s++)
    {
      dst[(s * 2)] = src[s];
      byte next = src[s];
      if (((next >= 65) && (next <= 90)) || ((next >= 97) && (next <= 122)) || ((next >= 48) && (next <= 57)))
      {
        if (next == 90) next = 65;
        else if (next == 122) next = 97;
        else if (next == 57) next = 48; else
          next += 1;
      }
      dst[(s * 2 + 1)] = next;
    }
    return len * 2 - 1;
  }
  /**
   * Each letter is followed by its countdown digit (len - s) % 10; "cat" gives "c3a2t1", shortened
   * by the returned length 5 to "c3a2t".
   */
  private int StrcpyNumbered( byte[] dst, byte[] src, int len) {
    for (int s = 0; s < len; s++)
    {
      int n = (len - s) % 10;
      dst[(s * 2)] = src[s];
      dst[(s * 2 + 1)] = ((byte)(n + 48));
    }
    return len * 2 - 1;
  }
  /**
   * Shows tutorial popup 148+pid-1 and pauses gameplay until Update sees it dismissed.
   */
  private void Tutorial( int pid) {
    Menus.InitTutorial( 148 + pid - 1);
    tutorialPause = true;
    tutorialPauseTimer = 0;
  }
  /**
   * Completes a typed special move: letter_type 1 starts the offensive counter, 2 the defensive
   * one, for SPECIAL_MOVE_TURNS; for player type 6 the defensive move swaps both fighters' health.
   * The opponent is told, and a fresh word set drops in with the special counters reset.
   */
  private void TypedSpecialMove(int letter_type) {
    matchSpecialCount += 1;

    MakeSplash( 0);
    Snd.PlaySFX( 31);

    ScoreSpecial();
    if (letter_type == 1) {
      App.debug( "Detected offensive special move!\n");
      p1.specialMoveOffensiveCounter = SPECIAL_MOVE_TURNS;
      gSpecialStartFlashTimer = 1000;
      Snd.PlayerVoice( gPlayerType1, 44 + App.randomInt( 2));
    } else {
      App.debug( "Detected defensive special move!\n");
      p1.specialMoveDefensiveCounter = SPECIAL_MOVE_TURNS;
      gSpecialStartFlashTimer = 1000;
      Snd.PlayerVoice( gPlayerType1, 46 + App.randomInt( 2));
      if (gPlayerType1 == 6) {
        int t = p2.health;
        p2.health = p1.health;
        p1.health = t;
      }
    }
    p2.SpecialMoveUsedOnComputer( letter_type, gPlayerType1);
    p1.SetPlayerAnim( 16);
    ChangeWordSet();
    wordDropTimer = WORD_DROP_TIME;
    specDefLettersFilled = 0; specOffLettersFilled = 0;
  }
  /**
   * Dummy minigame step: the player is pinned in place, tutorials show in order, and the dummy
   * moves with gravity and bounces off the ground at y 0 with damping. Once hit, the round ends
   * when its horizontal speed falls below 512, scoring its distance in whole units times 100.
   */
  private void UpdateDummyDist()
  {
    p1.posX = -38400;
    p1.posY = 0;
    if ((timeSinceRoundStarted > 6000) && (GetAchievement( 90) == false) && (tutorialPause == false)) {

      AchieveSilent( 90); Tutorial( 11);
    }
    if ((timeSinceRoundStarted > 7000) && (GetAchievement( 91) == false) && (tutorialPause == false)) {

      AchieveSilent( 91); Tutorial( 12);
    }
    if ((dummyHitYet) && (GetAchievement( 92) == false) && (tutorialPause == false)) {

      AchieveSilent( 92); Tutorial( 13);
    }
    if ((dummyHitYet) && (Math.abs( dummySpeedX) < 512)) {
      gMinigameScore = (dummyPosX >> 8) * 100;
      SetMinigameOver();
    }
    if (dummyHitsRemaining > 0)
    {
      // The angle meter sweeps at half frame time through 0..2047, about 4 seconds a cycle.
      dummyAng += (gCurFrameTime >> 1);
      if (dummyAng >= 2048) {
        dummyAng = 0;
      }
    }
    if (dummyHitYet)
    {
      int speed = App.roughDistance( dummySpeedX, dummySpeedY) >> 8;
      dummyRotAng += (4 * speed * gCurFrameTime / 1400);
      dummyRotAng &= 0xFFF;
    }
    dummySpeedY += (DUMMY_GRAVITY * gCurFrameTime >> 2);
    dummyPosX += (dummySpeedX * gCurFrameTime >> 10);
    dummyPosY += (dummySpeedY * gCurFrameTime >> 10);
    p2.posX = dummyPosX;
    p2.posY = dummyPosY;

    // Positive y is below ground, so the dummy is put back at 0 and its vertical speed reversed
    // with damping; dust and sound need a hard landing and more than 5 s into the round.
    if (dummyPosY > 0)
    {
      dummyPosY = 0;
      p2.posY = 0;
      if ((Math.abs( dummySpeedY) > 25600) && (timeSinceRoundStarted > 5000))
      {
        p2.FootDustParticles();
        Snd.PlaySFX( 37 + App.randomInt( 2));
      }
      dummySpeedY = (-(DUMMY_DAMPING_Y * dummySpeedY) >> 8);
      if (dummyHitsRemaining > 0)
        dummySpeedX = (DUMMY_DAMPING_X * dummySpeedX >> 8);
      else {
        dummySpeedX = (DUMMY_DAMPING_X_HITSDONE * dummySpeedX >> 8);
      }
    }
  }


  /**
   * While the countdown runs, one firework is added every 150 ms; each lives 1250 ms, so about
   * nine are alive at once.
   */
  private void UpdateFireworks() {
    if (fwCountdownTimer > 0) {
      fwCountdownTimer -= gCurFrameTime;
      fwGenTimer -= gCurFrameTime;
      if (fwGenTimer <= 0)
      {
        fwGenTimer = FIREWORK_GEN_INTERVAL;
        AddFirework();
      }
    }
    for (int i = 0; i < MAX_FIREWORKS; i++)
    {
      if (fw_timer[i] == -1)
        continue;
      fw_timer[i] += gCurFrameTime;
      if (fw_timer[i] >= FIREWORK_TIME) {
        fw_timer[i] = -1;
      }
    }
  }

  /**
   * Bounce decays at 3/4 per ms, so a full 256 bounce ends in about 341 ms; a pending keyboard
   * restore fires here.
   */
  private void UpdateKeyboard() {
    for (int i = 0; i < keyTotal; i++) {
      if (keyBounce[i] > 0) {
        keyBounce[i] -= (3 * gCurFrameTime / 4);
        if (keyBounce[i] < 0) {
          keyBounce[i] = 0;
        }
      }
    }
    if (keyRestoreCount > 0) {
      keyRestoreCount -= gCurFrameTime;
      if (keyRestoreCount <= 0) {
        SetTouchKeyboard( 0);
      }
    }
  }

  /**
   * Minigames keep both special meters at 0 and the opponent's health at 999, so a fighter's
   * health never ends them.
   */
  private void UpdateMinigame()
  {
    if (gGameType != 0)
    {
      p2.special = (p1.special = 0);
      p2.health = (999);
      if (gGameType == 2)
        UpdateStatueBash();
      else if (gGameType == 1) {
        UpdateDummyDist();
      }
      if (minigameButtons)
      {
        int n = Button.UpdateButtons();
        if (n == 100)
        {
          Button.ClearAllButtons();
          ResetMatch();
        }
        else if (n == 101)
        {
          Button.ClearAllButtons();
          App.setGameState( App.GAMESTATE_LOADMENU);
        }
      }
    }
  }
  /**
   * Rebuilds both special-move variants from the selected word using the transform pair for the
   * player's type; types not listed keep them empty. A locked variant is cleared to length 0,
   * which CheckKey's length check never completes.
   */
  private void UpdateSpecialMoveWords()
  {
    byte[] word = null;
    int wordLen = 0;
    if (selectedWord == PUNCH_WORD) {
      word = attackWord; wordLen = attackWordLen;
    }
    else if (selectedWord == KICK_WORD) {
      word = defenseWord; wordLen = defenseWordLen;
    }
    else if (selectedWord == SPECIAL_WORD) {
      word = specialWord; wordLen = specialWordLen;
    }
    if (word == null) {
      return;
    }
    ClearSpecialMoveOffensive();
    ClearSpecialMoveDefensive();
    if (gPlayerType1 == 0) {
      specialMoveOffensiveWordLen = StrcpyCapsLowerCaps( specialMoveOffensiveWord, word, wordLen);
      specialMoveDefensiveWordLen = StrcpyHyphenated( specialMoveDefensiveWord, word, wordLen);
    }
    else if (gPlayerType1 == 1) {
      specialMoveOffensiveWordLen = StrcpyHyphenated( specialMoveOffensiveWord, word, wordLen);
      specialMoveDefensiveWordLen = StrcpyCensor( specialMoveDefensiveWord, word, wordLen);
    }
    else if (gPlayerType1 == 2) {
      specialMoveOffensiveWordLen = StrcpyDoubleChars( specialMoveOffensiveWord, word, wordLen);
      specialMoveDefensiveWordLen = StrcpyLetterAfterLetter( specialMoveDefensiveWord, word, wordLen);
    }
    else if (gPlayerType1 == 5) {
      specialMoveOffensiveWordLen = StrcpyAllCaps( specialMoveOffensiveWord, word, wordLen);
      specialMoveDefensiveWordLen = StrcpyCensor( specialMoveDefensiveWord, word, wordLen);
    }
    else if (gPlayerType1 == 4) {
      specialMoveOffensiveWordLen = StrcpyAllCaps( specialMoveOffensiveWord, word, wordLen);
      specialMoveDefensiveWordLen = StrcpyLetterAfterLetter( specialMoveDefensiveWord, word, wordLen);
    }
    else if (gPlayerType1 == 3) {
      specialMoveOffensiveWordLen = StrcpyDoubleChars( specialMoveOffensiveWord, word, wordLen);
      specialMoveDefensiveWordLen = StrcpyNumbered( specialMoveDefensiveWord, word, wordLen);
    }
    else if (gPlayerType1 == 6) {
      specialMoveOffensiveWordLen = StrcpyCapsLowerCaps( specialMoveOffensiveWord, word, wordLen);
      specialMoveDefensiveWordLen = StrcpyNumbered( specialMoveDefensiveWord, word, wordLen);
    }
    if (GetPlayerSpecialLocked( gPlayerType1, 1)) {
      ClearSpecialMoveOffensive();
    } else {
    	String s = "";
        for ( int j = 0; j<specialMoveOffensiveWordLen; j++){
        	s = s+((char) specialMoveOffensiveWord[j]);
        }
      specialOffenseWordStr = new SpecialWord( s, 1);
      
    }
    if (GetPlayerSpecialLocked( gPlayerType1, 2)) {
      ClearSpecialMoveDefensive();
    } else {
    	String s = "";
        for ( int j = 0; j<specialMoveDefensiveWordLen; j++){
        	s = s+((char) specialMoveDefensiveWord[j]);
        }
      specialDefenseWordStr = new SpecialWord( s, 1);
    }
}
  /**
   * Statue minigame step: only its tutorial is triggered here; damage and drawing are handled in
   * DrawStatueBash.
   */
  private void UpdateStatueBash() {
    if ((timeSinceRoundStarted > 5500) && (GetAchievement( 93) == false) && (tutorialPause == false)) {
      AchieveSilent( 93); Tutorial( 14);
    }
  }

  /**
   * Advances per-frame timers: special key animation, a pending word action, the round-over
   * sequence, the word fade, the word drop, the round countdown, achievement, splash and game-over
   * timers.
   */
  private void UpdateTimers()
  {
    if (specialKeyOn)
    {
      if (specialAnimTimer < SPECIAL_ANIM_TIME)
      {
        specialAnimTimer += gCurFrameTime;
        if (specialAnimTimer > SPECIAL_ANIM_TIME) {
          specialAnimTimer = SPECIAL_ANIM_TIME;
        }
      }
    }
    else if (specialAnimTimer > 0)
    {
      specialAnimTimer -= gCurFrameTime;
      if (specialAnimTimer < 0) {
        specialAnimTimer = 0;
      }
    }
    if (wordCompleteActionPending)
    {
      // Types 1, 3 and 4 act at once; fights wait until the fighters are within 40960 (160 units),
      // the player is alive and not attacking, and not in animations 7, 8 or 9.
      if ((gGameType == 1) || (gGameType == 3) || (gGameType == 4))
      {
        WordCompleteAction();
      }
      else if ((p2.posX - p1.posX < 40960) && (p1.health > 0) && (p1.attackTimer <= 0) && (p1.animCode != 8) && (p1.animCode != 9) && (p1.animCode != 7))
      {
        WordCompleteAction();
      }

    }

    if (gRoundOver) {
      roundOverTimer += gCurFrameTime;
      // Steps are an else-if chain, so at most one runs per frame: headline after 2000 ms, voice
      // after 3750 ms, then HandleEndRound after ROUND_OVER_DELAY.
      if ((roundOverTimer > 2000) && (!playedEndRoundHeadline)) {
        WinLoseHeadline( gWonRound);
        playedEndRoundHeadline = true;
      }
      else if ((roundOverTimer > 3750) && (!playedEndRoundVO)) {
        if (gWonRound) {
          if (gPlayerType1 == 6) {
            if (p1.wins >= 2) WuWinVO( gPlayerType2);
          }
          else if (gPlayerType2 == GetRivalPlayerForPlayer( gPlayerType1)) {
            Snd.PlayerVoice( gPlayerType1, 39);
          } else {
            Snd.PlayerVoice( gPlayerType1, 37 + App.randomInt( 2));
          }
        }
        else if (gPlayerType2 == 6) {
          WuWinVO( gPlayerType1);
        }
        else if (gPlayerType1 == GetRivalPlayerForPlayer( gPlayerType2)) {
          Snd.PlayerVoice( gPlayerType2, 39);
        } else {
          Snd.PlayerVoice( gPlayerType2, 37 + App.randomInt( 2));
        }
        playedEndRoundVO = true;
      }
      else if (roundOverTimer > ROUND_OVER_DELAY) {
        HandleEndRound();
      }
    }
    // Counts down only after the action has fired; at 0 a new word set drops in.
    if ((wordCompleteTimer > 0) && (!wordCompleteActionPending)) {
      wordCompleteTimer -= gCurFrameTime;
      if (wordCompleteTimer <= 0)
      {
        selectedWord = -1; lettersFilled = 0;
        wordCompleteTimer = 0;
        ChangeWordSet();
        wordDropTimer = WORD_DROP_TIME;
      }
    }
    if (wordDropTimer > 0) {
      wordDropTimer -= gCurFrameTime;
      if (wordDropTimer < 0)
        wordDropTimer = 0;
    }
    if (roundCountdownTimer > 0)
    {
      // Minigame countdowns wait until 4000 ms into the round.
      if ((gGameType == 0) || ((gGameType != 0) && (timeSinceRoundStarted > 4000))) {
        roundCountdownTimer -= gCurFrameTime;
      }
      // At time out the fighter with more health wins the round; equal health decides nothing and
      // the check repeats each frame.
      if ((roundCountdownTimer <= 0) && (!gRoundOver))
        if (gGameType == 0) {
          if (p1.health > p2.health)
            WinLose(  p1,  p2);
          else if (p1.health < p2.health)
            WinLose(  p2,  p1);
        }
        else if (gGameType == 2) { SetMinigameOver();
        }
    }
    if (achieveTimer > 0) {
      achieveTimer += gCurFrameTime;
      if (achieveTimer > 6000) {
        achieveTimer = 0;
      }
    }
    if (splashTimer > 0) {
      splashTimer += 4 * gCurFrameTime;
      if (splashTimer > 6000) {
        splashTimer = 0;
      }
    }
    if (gGameOver) {
      gameOverTimer += gCurFrameTime;
      if (gameOverTimer > GAME_OVER_DELAY) {
        EndGameMatch();
      }
    }
  }
  /**
   * Starts the win/lose headline from 1, since 0 means none, and plays the matching announcer
   * line.
   */
  private void WinLoseHeadline(boolean won) {
    winLoseTimer = 1;
    Snd.PlaySFX( 18 + App.randomInt( 2));
    gPlayer1Won = won;
    if (won) Snd.AnncVoice( 18 + App.randomInt( 2));
    else
      Snd.AnncVoice( 20);
  }
  /**
   * Scores the finished word: with no misses it counts as perfect and a chain of 3 or more plays
   * announcer lines; otherwise typos are scored. The action then waits for UpdateTimers.
   */
  private void WordComplete()
  {
    if (gLettersMissed == 0) {
      ScoreWordCountPerfect();
      if ((wordChain >= 3) && (gGameType == 0)) {
        // cnt = wordChain-3: 0, 2, 4 and 6 play voices 10 to 13, and from 8 even counts alternate
        // 14 (multiples of 4) and 13; e.g. chain 13 gives cnt 10 and voice 13. Odd counts stay
        // silent.
        int cnt = wordChain - 3;
        if (cnt == 0)
          Snd.AnncVoice( 10);
        else if (cnt == 2)
          Snd.AnncVoice( 11);
        else if (cnt == 4)
          Snd.AnncVoice( 12);
        else if (cnt == 6)
          Snd.AnncVoice( 13);
        else if (cnt >= 8) {
          if (cnt % 4 == 0)
            Snd.AnncVoice( 14);
          else if (cnt % 4 == 2)
            Snd.AnncVoice( 13);
        }
        if (wordChain >= 10) { Achieve( 13);
        }
      }
    } else {
      ScoreWordCountImperfect();
      ScoreTypos( gLettersMissed);
      matchTypos += 1;
    }
    wordCompleteTimer = 1000;
    wordCompleteActionPending = true;
  }
  /**
   * Starts the player's attack for the finished word. Damage comes from GetDamageValue with the
   * miss count, then the attacker's and the defender's special modifiers; a special word becomes
   * an epic attack at 200 points and costs 200, otherwise 100.
   */
  private void WordCompleteAction()
  {
    p1.attackEndingHealth = -1;
    p2.attackEndingHealth = -1;
    if (selectedWord == 0)
    {
      StoryPunch();
      p1.attackTimer = 1;
      p1.curFrame = 0;
      if (App.randomInt( 100) < 50) {
        Snd.PlayerVoice( gPlayerType1, 1 + App.randomInt( 5));
      }
      p1.SetPlayerAnim(1);
      p1.attackType = 0;
      p1.attackMultihit = Fighter.GetMultihitCount( gPlayerType1, 0);
      p1.attackHitFrame = Fighter.GetMultihitFrame( gPlayerType1, 0, p1.attackMultihit);
      
      int dg = Fighter.GetDamageValue( 0, gPlayerType1, gLettersMissed);
      dg = p1.SpecialAttackDamageMod( dg);
      p1.attackDamage = p2.SpecialDamageMod( dg);
      p1.attackLandedYet = false;
    }
    else if (selectedWord == 1)
    {
      StoryKick();
      p1.attackTimer = 1;
      p1.curFrame = 0;
      if (App.randomInt( 100) < 50) {
        Snd.PlayerVoice( gPlayerType1, 1 + App.randomInt( 5));
      }
      p1.SetPlayerAnim(2 + App.randomInt( 2));
      p1.attackType = 1;
      p1.attackMultihit = Fighter.GetMultihitCount( gPlayerType1, 1);
      p1.attackHitFrame = Fighter.GetMultihitFrame( gPlayerType1, 1, p1.attackMultihit);
      int dg = Fighter.GetDamageValue( 1, gPlayerType1, gLettersMissed);
      dg = p1.SpecialAttackDamageMod( dg);
      p1.attackDamage = p2.SpecialDamageMod( dg);
      p1.attackLandedYet = false;
    }
    else if (selectedWord == 2)
    {
      boolean sup = p1.special >= 200;
      p1.attackTimer = 1; p1.curFrame = 0;
      Snd.PlayerVoice( gPlayerType1, 49 + (sup ? 1 : 0));
      if (App.randomInt( 100) < 50) {
        Snd.PlayerVoice( gPlayerType1, (sup ? 14 : 11) + App.randomInt( 3));
      }
      p1.attackType = (sup ? 3 : 2);
      p1.SetPlayerAnim(sup ? 6 : 15);
      if (sup) { matchEpicCount += 1;
        ScoreEpic();
        p1.attackMultihit = Fighter.GetMultihitCount( gPlayerType1, 3);
        p1.attackHitFrame = Fighter.GetMultihitFrame( gPlayerType1, 3, p1.attackMultihit);
      } else {
        matchSuperCount += 1;
        p1.attackMultihit = Fighter.GetMultihitCount( gPlayerType1, 2);
        p1.attackHitFrame = Fighter.GetMultihitFrame( gPlayerType1, 2, p1.attackMultihit);
        ScoreSuper();
      }
      
      int dg = Fighter.GetDamageValue( (sup ? 3 : 2), gPlayerType1, gLettersMissed);
      dg = p1.SpecialAttackDamageMod( dg);
      p1.attackDamage = p2.SpecialDamageMod( dg);
      p1.special -= (sup ? 200 : 100);
      p1.attackLandedYet = false;
    }
    if (gDbgHighDamage) {
      p1.attackDamage *= 5;
    }
    // In dummy modes with 4 or fewer hits left the attack timer is set to 99.
    if (((gGameType == 1) || (gGameType == 4)) && (dummyHitsRemaining <= 4))
      p1.attackTimer = 99;
    p1.DecrSpecialMoveCounterOffensive();
    // Re-arms the fade timer, so the word fades only after the attack starts.
    wordCompleteTimer = 1000;
    wordCompleteActionPending = false;

    matchAttacks += 1;

    if ((matchAttacks >= 2) && (GetAchievement( 85) == false) && (gGameType == 0) && (!tutorialPause)) {
      AchieveSilent( 85); Tutorial( 6);
    }
    if ((matchAttacks >= 3) && (GetAchievement( 86) == false) && (gGameType == 0) && (!tutorialPause)) {
      AchieveSilent( 86); Tutorial( 7); }
  }
  
  /**
   * Picks a voice line for player type 6 by its opponent's type; other types use 53, and type 6
   * plays none.
   */
  private void WuWinVO(int ply) {
    int lbl = 53;
    switch (ply)
    {
    case 0: 
      lbl = 55; break;
    case 1: 
      lbl = 56; break;
    case 2: 
      lbl = 57; break;
    case 3: 
      lbl = 58; break;
    case 4: 
      lbl = 54; break;
    case 6: 
      return;
    default: 
      break;
    }
    Snd.PlayerVoice( 6, lbl);
  }
  /**
   * Fills part of a HUD bar: bars 0 and 1 grow right from the left side, 2 and 3 grow left from
   * the right side, with p in 1/256 (256 full). Each row is shaded by a sine curve, and the
   * filling edge slants inward 2 px every 3 rows; for a 6-row bar the error steps 1,3,2,4,3,2,4
   * shift it 4 times.
   */
  private void fillMeter(Graphics g, int bar, int p, int yr, int yg, int yb)
  {
    int barX = mbar_X0;
    int barW;
    int hh;
    int y0;
    // bars 0 and 2 are health, 1 and 3 are special
    if ((bar == 0) || (bar == 2)) {
      y0 = meterY + mbar_Y1;
      barW = barX - mbar_X1;
      hh = mbar_H1;
    }
    else {
      y0 = meterY + mbar_Y2;
      barW = barX - mbar_X2;
      hh = mbar_H2;
    }
    // An empty bar draws nothing.
    if (p <= 0) {
      return;
    }
    int fillW = barW * p >> 8;
    int x0;
    int x1;
    int dx = 0;
    if (bar >= 2) {
      dx = 2;
      x1 = App.canvas_midx + barX;
      x0 = x1 - fillW;
    }
    else
    {
      dx = -2;
      x0 = App.canvas_midx - barX;
      x1 = x0 + fillW;
    }
    int err0 = 1;
    for (int y = 0; y < hh; y++)
    {
      int r = 256 * y / hh;
      if (r > 128) {
        r = 256 - r;
      }
      r = (1024 + App.CalcSin( r << 3) >> 3);
      g.setColor( (yr * r >> 8), (yg * r >> 8), (yb * r >> 8));
      g.fillRect( x0, y0 + y, x1 - x0, 1);
      if (dx > 0)
      {
        err0 += dx;
        if (err0 >= 3) { err0 -= 3; x0++;
        }
      }
      else if (dx < 0) {
        err0 -= dx;
        if (err0 >= 3) { err0 -= 3; x1--;
        }
      }
    }
  }
  /**
   * ASCII only: bytes outside A..Z or a..z pass through unchanged.
   */
  private byte tolower( byte c) {
    return (c >= 65) && (c <= 90) ? (byte)(c + 32) : c;
  }
  private byte toupper(byte c) {
    return (c >= 97) && (c <= 122) ? (byte)(c - 32) : c;
  }

  
  
  /**
   * Returns the index of the key whose character equals ch lowercased, or -1 after logging when no
   * key matches.
   */
  private int getCharIndex( byte ch) {
    int key_alt = (char) ch;
    if (key_alt >= 65 && key_alt <= 90) {
      key_alt += 32;
    }
    for ( int k = 0; k<keyTotal; k++) if (keyChr[k] == key_alt) return k;
    App.debug( "ERRROR:" + ch);
    return -1;
  }
  
  private int getKeyGroup( byte ch) {
	  return ch;
  }

  /**
   * Splits a 0..4095 angle into quarter-turn flag bits (0, 4096, 2048, 6144) and a frame within
   * the quarter, for rot_eighths steps per full turn; half a step is added to round. E.g. 1000
   * with 32 steps: 1064 is in quarter 1, and (40*32)>>12 gives frame 0.
   */
  private int getSpriteRotation(int rot, int rot_eighths) {
    int rot2 = (rot + 2048 / rot_eighths) & 0xFFF;
    int rot_hi = 0;
    switch (rot2 >> 10) {
    case 0:
      rot_hi = 0; break;
    case 1: 
      rot_hi = 4096; break;
    case 2: 
      rot_hi = 2048; break;
    case 3: 
      rot_hi = 6144;
    }
    rot2 &= 0x3FF;
    rot2 *= rot_eighths;
    rot2 >>= 12;

    rot_hi |= rot2;

    return rot_hi;
  }

  /**
   * Awards tiered achievements. Each is checked before the ones that unlock it are awarded in the
   * same call, so a dependent achievement such as 53 (needs 52) or 47 (needs 46) can come at the
   * earliest in a later call.
   */
  public final void BeltAchievements()
  {
    if (GetAchievement( 52))
    {
      boolean wonAll = true;

      for (int ch = 0; ch < 7; ch++)
        for (int d = 0; d <= 3; d++) if (!GetWonWithCharacterDifficulty( ch, d)) wonAll = false;
      if (wonAll) { Achieve( 53);
      }
    }
    if (GetAchievement( 46))
    {
      if (GetAchievement( 47))
      {
        if (GetAchievement( 48))
        {
          if (gVSMatchesWon >= 20) { Achieve( 49); }
          if (gVSMatchesWon >= 50) { Achieve( 50); }
          if (gVSMatchesWon >= 100) { Achieve( 51); }
          if (gVSMatchesWon >= 200) { Achieve( 52); }
        }

        if ((GetAchievement( 13)) && (GetAchievement( 14)) && (GetAchievement( 25)) && (GetAchievement( 26)) && (GetAchievement( 1)) && (GetAchievement( 2)) && (GetAchievement( 5)) && (GetAchievement( 6)) && (GetAchievement( 21)) && (GetAchievement( 22)) && (GetAchievement( 17)) && (GetAchievement( 18)) && (GetAchievement( 9)) && (GetAchievement( 10))) { Achieve( 48);
        }

      }

      if ((GetWonWithCharacter( 0)) && (GetWonWithCharacter( 4)) && (GetWonWithCharacter( 5)) && (GetWonWithCharacter( 3)) && (GetWonWithCharacter( 2)) && (GetWonWithCharacter( 6)) && (GetWonWithCharacter( 1))) { Achieve( 47);
      }
    }
    if (gStoryMatchesWon >= 20) { Achieve( 44); }
    if (gStoryMatchesWon >= 40) { Achieve( 45); }
    if (gStoryMatchesWon >= 60) { Achieve( 46);
    }
  }

  /**
   * Draws one frame in fixed layers; most steps are wrapped in try/catch, so an exception stops
   * only that step's drawing. The keyboard appears 3000 ms into the round and the HUD and words at
   * 4000 ms; p2 is drawn before p1 so the player is on top.
   */
  public final void Draw(Graphics g)
  {
    if (p1 == null) return;
    g.setColor( 100, 100, 100);
    g.fillRect( 0, 0, App.canvas_width, App.canvas_height);
    DrawBackground( g);
    try { DrawFireworks( g); } catch (Throwable localThrowable1) {}
    int shadow_y = App.canvas_midy + 128;
    try {
      p2.DrawPlayer( g); p1.DrawPlayer( g); } catch (Throwable localThrowable) {
    }
    try { DrawMinigame( g); } catch (Throwable localThrowable2) {}
    try { Particle.DrawParticles( g); } catch (Throwable localThrowable3) {}
    try { DrawForeground( g); } catch (Throwable localThrowable4) {}
    if (timeSinceRoundStarted >= 3000) {
      try { DrawKeyboard( g); } catch (Throwable localThrowable5) {}
      if (timeSinceRoundStarted >= 4000) {
        try { DrawHealthBars( g); DrawWordSet( g); } catch (Throwable localThrowable6) {} } }
    try { DrawHeadlines( g); } catch (Throwable localThrowable7) {}
    try { DrawSpecialMoveFlashes( g); } catch (Throwable localThrowable8) {}
    if (tutorialPause) { Menus.DrawPopup( g);
    }

    DrawAchievements( g);
    if (minigameButtons) { Button.DrawAllButtons( g);
    }
  }

  /**
   * Achievement banner at full alpha until 3500 ms, then fading 1 per 10 ms, e.g. 5 at 6000 when
   * UpdateTimers clears it.
   */
  public final void DrawAchievements( Graphics g)
  {
    if (achieveTimer > 0)
    {
      int alpha = 255;
      if (achieveTimer < 3500)
        alpha = 255;
      else {
        alpha = 255 - ((achieveTimer - 3500) / 10);
      }
      int midX = App.canvas_midx;
      int midY = App.canvas_height >> 2;

      Gfx.DrawAchievement( g, achieveTxt1, achieveTxt2, achieveStars, midX, midY, alpha);
    }
  }

  public final void EndMatchAchievements()
  {
    if (gPlayerType1 == 0) {
      if (matchSpecialCount >= 4) { Achieve( 25); }
    }
    else if (gPlayerType1 == 3) {
      if (matchEpicCount >= 4) Achieve( 22);
      if ((matchSpecialCount > 0) && (matchSuperCount > 0) && (matchEpicCount > 0)) Achieve( 21);
    }
  }
  /**
   * Requests the graphics for this match: shared HUD images, portraits, minigame images instead of
   * the opponent's portrait, the stage set and its keyboard (portrait uses the next id). The flag
   * makes the next Update finish setup.
   */
  public final void InitLoad() {
    Gfx.ClearRequestedGFX();
    Gfx.RequestListedGFX( gameGFX, 0);
    Gfx.RequestGFX( 119 + gPlayerType1);
    if (gGameType == 0) {
      Gfx.RequestGFX( 119 + gPlayerType2);
    } else {
      SetupMinigames();
    }
    Gfx.RequestListedGFX( stageGFX[ gSelectedStage] , 0);
    keyGfx = stageKeys[ gSelectedStage];
    if ( Config.IS_PORTRAIT) keyGfx++;
    Gfx.RequestGFX(keyGfx);
    bInitAfterLoad = true;
  }
  /**
   * Order matters: word lists before ResetMatch draws words, the background before gMaxPlayerPos
   * is used, meterY before the pause position, the keyboard before it is drawn, and NewGameRound
   * last to start round 1.
   */
  public final void InitializeWhenLoaded()
  {
    LoadWordLists();
    p1.LoadAnimations();
    if (gGameType == 0) p2.LoadAnimations();


    App.diskill();
    Snd.PlayMusic( gSelectedStage, true);
    InitBackground( gSelectedStage);
    roundCountdownTimer = ROUND_TIME;
    meterY = Gfx.size_data[1] / 2;
    InitHealthBars();
    pauseH = Gfx.image[129].getHeight();
    pauseW = Gfx.image[129].getWidth();
    pauseX = App.canvas_midx - (pauseW >> 1);
    pauseY = meterY + mbar_pauseY;
    SetTouchKeyboard( 0);
    ResetMatch();
    NewGameRound();
    tutorialPause = false;
  }

  /**
   * Resets fighters, timers and words for a round and raises curRoundNum; fights start the round
   * headline, while minigames go through InitMinigames, which sets curRoundNum back to 0.
   * gRoundJustStarted makes Update draw new words again at 4000 ms.
   */
  public final void NewGameRound()  {
    ClearFireworks();
    p1.stunned = (p2.stunned = false);
    roundOverTimer = (0);
    playedEndRoundHeadline = (false); 
    playedEndRoundVO = (false);
    gWonRound = (gRoundOver = false);
    roundCountdownTimer = (gDbgFastMatches ? 30000 : ROUND_TIME);
    curRoundNum += 1;
    if (gGameType == 0) {
      StartRoundHeadline( curRoundNum);
    } else {
      InitMinigames();
    }
    selectedWord = -1; lettersFilled = -1;

    p1.attackTimer =  (p2.attackTimer = 0);
    p1.hurtTimer =  (p2.hurtTimer = 0);
    p1.hurtDamage =  (p2.hurtDamage = 0);
    p1.displayHealth = p1.health = p2.displayHealth = p2.health = MaxPlayerHealth();
    p1.specialMoveDefensiveCounter =
    	(p1.specialMoveOffensiveCounter =
      (p2.specialMoveDefensiveCounter = p2.specialMoveOffensiveCounter = 0));

    p1.SetPlayerAnim(10);
    p2.SetPlayerAnim(10);

    // Fighters start 17920 apart from the centre (70 units each side).
    p1.posX = -17920;
    p2.posX = 17920;
    p1.speedY =  (p2.speedY = 0);
    p1.speedX =  (p2.speedX = 0);
    camX = (0);

    timeSinceRoundStarted = 0;
    ChangeWordSet();
    wordDropTimer = WORD_DROP_TIME;
    gDeadPlayerTime = 0;
    gRoundOver = false;
    gRoundJustStarted = true;
  }

  /**
   * Full match reset of counters, score, wins, health, specials and positions;
   * InitializeWhenLoaded and the restart button both call it before a round begins.
   */
  public final void ResetMatch()
  {
    InitMinigames();
    camFocusPlayer = null;
    minigameOver = false;
    ClearFireworks();
    matchSpecialCount = 0;
    matchSuperCount = 0;
    matchEpicCount = 0;
    matchTypos = 0; matchAttacks = 0;
    ClearMatchAchievements();
    if (!gStoryMode) ClearScore(); else
      ClearScoreStory();
    gWonMatch = false;
    p1.wins = (p2.wins = 0);
    p1.blocking =  (p2.blocking = false);
    gRoundOver =  (gGameOver = false);
    specialFlashTimer = 0;
    p1.curFrame = (0);
    p2.curFrame = (15);
    p1.attackTimer = 0;
    p1.health =  (p2.health = MaxPlayerHealth());
    p1.special =  (p2.special = 0);
    p1.displayHealth = p1.health;
    p2.displayHealth = p2.health;
    p1.displaySpecial =  (p2.displaySpecial = 0);
    p1.posX = -20480;
    p2.posX = 20480;

    curRoundNum = (0);
    ChangeWordSet();
    ChangeWordSet();
    gameOverTimer = 0;
    ClearFireworks();
    matchStartTime = App.timeInMillis();
    curHeadline = -1;
  }

  /**
   * Spawns fireworks for time ms; UpdateFireworks adds one every FIREWORK_GEN_INTERVAL.
   */
  public final void StartFireworks(int time)
  {
    fwCountdownTimer = time;
  }

  public final void TutorialDone() {
    tutorialPause = false;
  }

  public final void Unload() {
    Particle.ClearParticles();
  }

  /**
   * Advances the game one frame. A tutorial popup freezes everything until dismissed; otherwise
   * input is read (pause tap, touch keys or keypad), then minigame, camera, timers, fighters,
   * particles and fireworks update in that order.
   */
  public final void Update()
  {
	if (bInitAfterLoad) {
    	InitializeWhenLoaded();
    	bInitAfterLoad = false;
    }
    if (tutorialPause) {
      // The popup can be dismissed only after the pointer has been up for a total of 1000 ms.
      if (!App.bPtrTouching) { tutorialPauseTimer += gCurFrameTime;
      }
      if ((tutorialPauseTimer >= 1000) && 
        (Button.UpdateButtons() == 41)) {
        Menus.ClearPopup();
        TutorialDone();
      }
      return;
    }

    UpdateKeyboard();
    boolean pausePressed = false;
    if ((minigameButtons) || (minigameOver)) {
      pausePressed = false;
    } else if (Config.USE_POINTER) {
      int hw = pauseW / 2;
      // The pause hit box is the icon widened by half its width on every side.
      if (App.pointTapped( pauseX - hw, pauseY - hw, pauseX + pauseW + hw, hw + (pauseY + pauseH))) {
        pausePressed = true;
      }
      else if ((App.dbkeys & 0x6000000) != 0) {
        pausePressed = true;
      }
      else {
        ScanTouchKeys();
      }
    }
    else if ((App.dbkeys & App.GKEY_BACK) != 0) {
      pausePressed = true;
    } else {
      ScanKeyPad();
    }
    if (pausePressed) {
      App.setGameState( App.GAMESTATE_GAMEPAUSED);
    } else {
      UpdateMinigame();
      // The camera target is clamped before smoothing, so smoothing moves toward a position inside
      // the limits.
      FollowCamera();
      ConstrainCamera();
      SmoothCamera();
      if (gCurFrameTime > 50)
        SmoothCamera();
      if ((gGameType == 1) && (dummyHitYet)) {
        SmoothCamera();
      }
      timeSinceRoundStarted += gCurFrameTime;
      UpdateTimers();
      if (p1 != null) p1.AnimatePlayer();
      if ((p2 != null) && (gGameType == 0)) p2.AnimatePlayer();
      Particle.UpdateParticles();
      UpdateFireworks();
      // Words refresh once at 4000 ms, and the opponent starts acting from then on in fights.
      if (timeSinceRoundStarted >= 4000) {
        if (gRoundJustStarted) {
          ChangeWordSet();
          wordDropTimer = WORD_DROP_TIME;
          gRoundJustStarted = false;
        }
        if ((p2 != null) && (gGameType == 0))
          p2.RunOpponent(  p1);
      }
    }
  }

  /**
   * Gives plyr the round: adds a win, sets the loser's health to 0 and scores the remaining time.
   * Two wins or round 3 ends the match, with fireworks and win achievements when player 1 leads,
   * and sets game over so HandleEndRound later returns.
   */
  public final void WinLose( Fighter plyr, Fighter oth) { if (plyr.isPlayer1) gWonRound = true;
    plyr.wins += 1;
    oth.health = 0;
    gRoundOver = true;
    ScoreTimeBonus( roundCountdownTimer);
    if ((p1.wins == 2) || (p2.wins == 2) || (curRoundNum == 3)) {
      if (p1.wins > p2.wins) {
        StartFireworks( WIN_FIREWORKS_DURATION);
        WinMatchAchievements();
        if ((gStoryMode) && (gStoryLevel == FinalStoryLevel())) WinGameAchievements();
      }
      gMatchesPlayed += 1;
      EndMatchAchievements();
      SetGameOver();
    }
  }
  /**
   * Counts the win for story or versus and awards achievements; fast wins need under 80, 120 or
   * 150 seconds for difficulties 0, 1 and 2.
   */
  public final void WinMatchAchievements() {
    if (gStoryMode) {
      gStoryMatchesWon += 1;
    }
    else {
      gVSMatchesWon += 1;
    }

    if (gStoryLevel >= 5) { SetWonWithCharacterDifficulty( gPlayerType1, gDifficulty, true);
    }
    BeltAchievements();
    if ((matchEpicCount > 0) && (matchSuperCount > 0)) Achieve( 6);
    long time = App.timeInMillis() - matchStartTime;
    if ((time < 80000L) && (gDifficulty == 0)) Achieve( 36);
    if ((time < 120000L) && (gDifficulty == 1)) Achieve( 40);
    if ((time < 150000L) && (gDifficulty == 2)) Achieve( 41);
    if (p2.lastHitType == 2) Achieve( 5);
    if ((gPlayerType1 == 0) && (gStoryMode) && (p2.lastHitType == 3)) Achieve( 26);
    if (gPlayerType1 == 2) {
      if (gDifficulty == 3) Achieve( 10);
      if ((gPlayerType2 == 0) && (gDifficulty == 2)) Achieve( 9);
    }
    if (matchTypos == 0) Achieve( 37);
  }
}
