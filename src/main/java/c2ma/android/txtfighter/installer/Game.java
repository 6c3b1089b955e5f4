package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;

public class Game extends Globals {

	/*-============================================================================*/
	/*CONFIG*/
	public static final int WIN_FIREWORKS_DURATION=10000;
	/**
	 * Fireworks run for this many milliseconds after a match win, passed to StartFireworks by
	 * WinLose.
	 */
	private static final int CAM_SMOOTH_AMOUNT=230;
	private static final int CAM_SMOOTH_ZOOM_IN_AMOUNT=236;
	private static final int CAM_SMOOTH_ZOOM_OUT_AMOUNT=192;
	/*-============================================================================*/

	/*GFX*/
	private static final int SCREEN_TOP = 1;
	/**
	 * Bit flags for a layer's vertical alignment. DrawBackgroundLayer tests SCREEN_BOTTOM, then
	 * CENTRE, BOTTOM_CENTRE, TOP_CENTRE and TOP in that order, so when several bits are set the
	 * first in that order wins, and a value with none of them places the layer at y 0 before its
	 * own offset.
	 */
	private static final int SCREEN_CENTRE = 2;
	private static final int SCREEN_BOTTOM = 4;
	private static final int SCREEN_BOTTOM_CENTRE = 8;
	private static final int SCREEN_TOP_CENTRE = 16;
	private static final int SCREEN_TOP_NO_ADJUST = 32;
	private static final int SCREEN_USE_XY = 64;


	/**
	 * Image indices into Gfx.image that InitLoad requests for every match: meter frame, special
	 * frame, head frame, pause button and firework sheet are all drawn from this range.
	 */
	public static short[] gameGFX = {126, 127, 128, 129, 130, 131, 132};

	public static short[] dummyDistGFX = {201, 202, 203, 204, 172, 173};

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
	 * Indexed by gSelectedStage, and the order must match the stage numbers in InitBackground's
	 * switch: 0 African, 1 Ballet, 2 Temple, 3 Hiphop, 4 Pub, 5 Shibuya, 6 Wrestling, 7 the empty
	 * Secret list with no background case, 8 Dojo and 9 Garden.
	 */
	public static short[][] stageGFX = {
			stageGFX_African,
			stageGFX_Ballet,
			stageGFX_Temple,
			stageGFX_Hiphop,
			stageGFX_Pub,
			stageGFX_Shibuya,
			stageGFX_Wrestling,
			stageGFX_Secret,
			stageGFX_Dojo,
			stageGFX_Garden,
	};

	/**
	 * Keyboard image per stage, parallel to stageGFX. InitLoad adds 1 in portrait, so each entry
	 * is the landscape image and the next index is its portrait twin.
	 */
	public static short[] stageKeys = {133, 135, 133, 137, 139, 141, 145, 0, 139, 133};


	/*-============================================================================*/
	/*HEADLINES*/

	private static final int HEADLINE_DURATION=1500;
	/**
	 * HEADLINE_DURATION is the length in ms of each headline stage and also the cut-off for the
	 * win/lose banner, while WINLOSE_DURATION only scales that banner's size and fade, so the
	 * banner is removed before it has shrunk or faded far.
	 */
	private static final int WINLOSE_DURATION=4000;
	/**
	 * While the countdown runs, a new firework is spawned every 150 ms into one of 64 slots, and
	 * each lives 1250 ms across 16 animation frames.
	 */
	public static final int FIREWORK_GEN_INTERVAL=150;
	public static final int MAX_FIREWORKS=64;
	public static final int FIREWORK_TIME=1250;

	/*-============================================================================*/
	/*BACKGROUNDS*/

	//IMAGE FLAGS
	private static final int BGFLAG_REFERENCE=1;
	/**
	 * Layer flags are OR'd together in AddBackgroundLayer's flags argument. For example 8288 is
	 * 8192+64+32, which is FILL_BELOW_WITH_TOP, SCROLL_LEFT and WRAPS, and 16388 is SCROLL_LOCK
	 * plus FILL_BELOW.
	 */
	private static final int BGFLAG_FOREGROUND=2;
	private static final int BGFLAG_FILL_BELOW=4;//draws a solid colour from below the bg layer to bottom of screen
	private static final int BGFLAG_FILL_ABOVE=8;//draws a solid colour from the top of the screen down to the bg layer
	private static final int BGFLAG_GRADIENT_ABOVE=16;//draws a colour gradient at the top of the screen
	private static final int BGFLAG_WRAPS=32;//bg layer wraps to always fill the screen
	private static final int BGFLAG_SCROLL_LEFT=64;//causes bg layer to scroll left
	private static final int BGFLAG_SCROLL_RIGHT=128;//causes bg layer to scroll right
	private static final int BGFLAG_SWAYS=256;//swaying animation
	private static final int BGFLAG_ANIMATES=512;//sprite animation
	private static final int BGFLAG_LOOPDELAY=1024;//restart the animation with a delay
	private static final int BGFLAG_BOUNCES=2048;//bobbing animation
	private static final int BGFLAG_ALPHAPULSE=4096;
	private static final int BGFLAG_FILL_BELOW_WITH_TOP=8192;//fill with top colour
	private static final int BGFLAG_SCROLL_LOCK=16384;//layer whose width limits the camera scrolling


	/**
	 * AddBackgroundLayer logs and drops any layer past this count, and SetYoffset/SetAnimation
	 * would then act on the last layer that was kept.
	 */
	private static final int MAX_BG_LAYERS=16;

	/*KEYBOARD DEFINES*/

	private static final int MAX_WORDS = 1000;

	/**
	 * Values of selectedWord, which is -1 while the player has not yet typed the first letter of
	 * any word.
	 */
	private static final int PUNCH_WORD = 0;
	private static final int KICK_WORD = 1;
	private static final int SPECIAL_WORD = 2;

	/**
	 * Upper limit in ms for specialAnimTimer, which UpdateTimers ramps up while the special layout
	 * is on and back down to 0 when it is off.
	 */
	private static final int SPECIAL_ANIM_TIME= 350;


	/*MAIN VARIABLES*/
	private byte[][][] wordList= new byte[5][][];
	/**
	 * wordList[tier][i] holds one word as raw bytes for difficulty tier 0..4; wordListCount[tier]
	 * is how many are loaded, and it is 0 for tiers LoadWordLists skipped.
	 */
	private int[] wordListCount= new int[5];

	/**
	 * p1 is the typing player and p2 the opponent or minigame target; EndGameMatch nulls both,
	 * after which Draw paints nothing.
	 */
	private Fighter p1,p2;
	/**
	 * camX is the target camera x and smoothCamXAux its eased copy, both in the fighters'
	 * 1/256-unit positions; smoothCamX adds gCamShake and is what drawing uses. While
	 * camFocusPlayer is set, the camera follows that fighter instead of the midpoint.
	 */
	public static int camX;
	public static int smoothCamX;
	public static int smoothCamXAux;
	public static Fighter camFocusPlayer=null;
	private int curRoundNum;
	private long matchStartTime;

	/**
	 * curFlash toggles every 150 ms while specialFlashTimer runs, and lastSpec keeps last frame's
	 * p1.special so threshold crossings can be detected.
	 */
	private boolean curFlash=false;
	private int lastSpec=0;
	private int subFlashTimer;
	private int specialFlashTimer;
	/**
	 * Countdown in ms between tally tick sounds in the minigame results.
	 */
	private int ptSndDelay=100;

	/**
	 * Set by InitLoad and consumed by the next Update, so InitializeWhenLoaded runs once after the
	 * requested graphics exist.
	 */
	public boolean bInitAfterLoad;
	private int timeSinceRoundStarted;
	/**
	 * MakeSplash sets splashTimer to 1, and UpdateTimers adds four times the frame time until it
	 * passes 6000, so a splash lasts about 1500 ms of frame time.
	 */
	private static int splashTimer;
	private static int splashType=0;
	/**
	 * Toggled each frame while the last dummy hit marker flashes.
	 */
	private boolean angFlash=false;
	/**
	 * Wrong keys since the last ChangeWordSet; WordComplete uses it to pick perfect or imperfect
	 * scoring, and WordCompleteAction passes it into the damage lookup.
	 */
	private int gLettersMissed = 0;
	/**
	 * wordCompleteTimer fades the finished word over 1000 ms, but it only counts down once
	 * wordCompleteActionPending has been cleared by WordCompleteAction.
	 */
	private int wordCompleteTimer = 0;
	private boolean wordCompleteActionPending = false;
	/**
	 * While tutorialPause is set, Update skips all gameplay, and tutorialPauseTimer counts the ms
	 * without a touch before the popup can be dismissed.
	 */
	private boolean tutorialPause;
	private int tutorialPauseTimer;
	/**
	 * Vertical limits used by SCREEN_TOP and SCREEN_BOTTOM layers; in landscape they lie outside
	 * the canvas, so those layers bleed past its edges.
	 */
	private int screenTop;
	private int screenBottom;
	/*-============================================================================*/

	/*****HEADLINE STUFF*****/

	private int headlineTimer;
	/**
	 * headlineTimer is 0 when no round headline shows, and otherwise the ms elapsed in the current
	 * stage, starting at 1. headlineStage 0 shows the round number and stages 1 and 2 show the two
	 * follow-up headlines. curHeadline caches which headline headlineWord holds, with -1 forcing a
	 * rebuild.
	 */
	private int headlineStage;
	private int curHeadline=-1;
	private int roundNum;
	/**
	 * winLoseTimer drives the end-of-round banner; roundOverTimer counts ms since the round ended;
	 * the two played flags make the banner and voice each fire once per round.
	 */
	private int winLoseTimer;
	private int roundOverTimer;
	private boolean playedEndRoundVO;
	private boolean playedEndRoundHeadline;
	private boolean gPlayer1Won;

	/*-============================================================================*/

	private int keyTotal;
	/**
	 * Number of keys and rows in the current layout; keys beyond keyTotal in the per-key arrays
	 * are stale.
	 */
	private int keyRows;

	/**
	 * Milliseconds the focused fighter has spent on the ground (posY >= 0); after 500 ms the focus
	 * is dropped.
	 */
	private int camFocusPlayerOnGroundTimer=0;
	/*-============================================================================*/

	/*KEYBOARDS*/
	private byte[] attackWord = new byte[32];
	/**
	 * 32-byte buffers hold the three words copied from the word lists. The special-move buffers
	 * hold up to 256 bytes because some transforms double a word's length, and they are zeroed
	 * beyond the word so extra comparisons never match a typed character.
	 */
	private byte[] defenseWord = new byte[32];
	private byte[] specialWord = new byte[32];
	private byte[] specialMoveOffensiveWord = new byte[256];
	private byte[] specialMoveDefensiveWord = new byte[256];
	/**
	 * lettersFilled is the index of the next expected letter in the selected word, or -1 before a
	 * word is chosen.
	 */
	private int selectedWord;
	private int lettersFilled;
	/**
	 * shiftKeyOn shows layout 1 and specialKeyOn layout 2; any letter press clears both and
	 * schedules a return to layout 0.
	 */
	private boolean shiftKeyOn = false;
	private boolean specialKeyOn = false;
	/**
	 * Pause button rectangle, computed from image 129 in InitializeWhenLoaded and hit-tested in
	 * Update.
	 */
	private int pauseW,pauseH;
	private int pauseX,pauseY;

	/**
	 * Parallel arrays indexed by key id 0..keyTotal-1, filled by SetTouchKeyboard. keyChr is a
	 * character code, or a function code below 32. keyP is the layout position code, keyBounce a
	 * 0..256 press animation, keyTint 0 none, 1 red (wrong) or 2 yellow (correct), and keySort the
	 * draw order.
	 */
	private int[] keyX = new int[30];
	private int[] keyW = new int[30];
	private int[] keyP = new int[30];
	private int[] keyR = new int[30];
	private int[] keyChr = new int[30];
	private int[] keySpr = new int[30];
	private int[] keyGrp= new int[30];//scan key groups on numpad
	private int[] keyBounce = new int[30];
	private int[] keyTint = new int[30];
	private int[] keySort = new int[30];
	/**
	 * Largest background scroll in pixels allowed by the scroll-lock layer, or -1 when no such
	 * layer exists, in which case ConstrainCamera leaves the camera free.
	 */
	private int scrlBgMax;

	/**
	 * keyGfx is the keyboard image index, and keyboardType the current layout: 0 normal, 1 shift,
	 * 2 special. keyWidth2 is the width used for keys pinned to a row's left or right edge.
	 */
	private int keyGfx;
	private int keyboardType;
	private int keyWidth;
	private int keyWidth2;
	private int keyHeight;
	private BoxSprite[] keySprite=new BoxSprite[30];
	/**
	 * Milliseconds left before UpdateKeyboard switches back to layout 0; 0 means no switch is
	 * pending.
	 */
	private int keyRestoreCount;
	/**
	 * lastTouch holds last frame's touch state for edge detection, and swipeX/swipeY the point
	 * where the current touch began.
	 */
	private boolean lastTouch = false;
	private int swipeX,swipeY;

	/*-============================================================================*/

	/*SPECIAL BACKGROUND STUFF*/
	private int numBGlayers;
	/**
	 * Parallel per-layer arrays for up to MAX_BG_LAYERS layers, in the order they were added,
	 * which is also the order they are drawn.
	 */
	private BoxImage[] bg_img=new BoxImage[MAX_BG_LAYERS];
	private boolean[] bg_foreground=new boolean[MAX_BG_LAYERS];
	private int[] bg_x=new int[MAX_BG_LAYERS];
	private int[] bg_y=new int[MAX_BG_LAYERS];
	private int[] bg_elcnt=new int[MAX_BG_LAYERS];//element count
	private int[] bg_elwid=new int[MAX_BG_LAYERS];//element width
	private int[] bg_w=new int[MAX_BG_LAYERS];//total width
	private int[] bg_h=new int[MAX_BG_LAYERS];//height
	/**
	 * A bg_dist of 256 moves the layer fully with the camera, smaller values give parallax, and 0
	 * keeps the layer fixed on screen.
	 */
	private int[] bg_dist=new int[MAX_BG_LAYERS];//how strongly the camera motion moves the layer
	private int[] bg_flags=new int[MAX_BG_LAYERS];//flags from BGFLAG enums
	private int[] bg_align=new int[MAX_BG_LAYERS];//screen alignment
	private int[] bg_frame=new int[MAX_BG_LAYERS];//current frame
	private int[] bg_numFrames=new int[MAX_BG_LAYERS];
	private int[] bg_time=new int[MAX_BG_LAYERS];
	private int[] bg_frameTime=new int[MAX_BG_LAYERS];
	/**
	 * For animated layers bg_data is an extra pause before the loop restarts; for bouncing or
	 * swaying layers it is the motion amplitude.
	 */
	private int[] bg_data=new int[MAX_BG_LAYERS]; //loop delay or bounce/sway amount
	/**
	 * Width and distance of the scroll-lock layer, from which InitBackground derives scrlBgMax.
	 */
	private int scrlBgDist,scrlBgWidth;
	/**
	 * Global sway phase in the 0..4095 range, advanced by frame time and wrapped with a mask.
	 */
	private int swayX;
	/**
	 * r1/g1/b1 is the stage's top colour and r2/g2/b2 its bottom colour, used by the fill and
	 * gradient flags.
	 */
	private int b1,g1,r1;
	private int b2,g2,r2;
	/**
	 * scrollX accumulates scrolling in 1/256 pixels at scrollSpeed, for layers flagged to scroll
	 * left or right.
	 */
	private int scrollX,scrollSpeed;
	private int meterY;

	/*-===============================================*/

	private int fwCountdownTimer;
	/**
	 * fwCountdownTimer is how long new fireworks keep spawning, fwGenTimer the ms until the next
	 * one, and fw_timer each slot's age in ms, with -1 marking a free slot.
	 */
	private int fwGenTimer;
	private int[] fw_X=new int[MAX_FIREWORKS];
	private int[] fw_Y=new int[MAX_FIREWORKS];
	private int[] fw_timer=new int[MAX_FIREWORKS];
	private int[] fw_rot=new int[MAX_FIREWORKS];

	/**
	 * HUD layout offsets in pixels relative to canvas_midx and meterY, set by InitHealthBars and
	 * read by DrawHealthBars and fillMeter.
	 */
	private int mbar_frameX;
	private int mbar_frameY;
	private int mbar_X0;
	private int mbar_X1;
	private int mbar_H1;
	private int mbar_Y1;
	private int mbar_headY;
	private int mbar_headX;

	private int mbar_X2;
	private int mbar_H2;
	private int mbar_timY;
	private int mbar_Y2;
	private int mbar_pauseY;

	private int attackWordLen;
	private int defenseWordLen;
	private int specialWordLen;
	private int specialMoveOffensiveWordLen;
	private int specialMoveDefensiveWordLen;

	/**
	 * Ramps between 0 and SPECIAL_ANIM_TIME with the special layout.
	 */
	private int specialAnimTimer=0;

	/**
	 * Counts down from WORD_DROP_TIME after each new word set, and DrawWordSet uses it to slide
	 * the words in and fade them up.
	 */
	private int wordDropTimer;

	/**
	 * Vertical offset of the dummy sprite: 13 before the first hit, then lowered by 4 per drawn
	 * frame down to -66.
	 */
	private int dummyOffsetY=0;

	/**
	 * Next expected index in the offensive and defensive special-move words; CheckKey sets both to
	 * 1 when a word's first letter is typed.
	 */
	private int specOffLettersFilled;
	private int specDefLettersFilled;
	private long wordSelectedTime;

	/*SPECIAL COMPOSITE WORDS*/
	private SpecialWord attackWordStr;
	/**
	 * Drawable forms of the current words, rebuilt by ChangeWordSet and UpdateSpecialMoveWords.
	 */
	private SpecialWord defenseWordStr;
	private SpecialWord specialWordStr;
	private SpecialWord specialOffenseWordStr;
	private SpecialWord specialDefenseWordStr;

	private int gameOverTimer;

	/*HEADLINE TEXT*/
	private SpecialWord headlineWord;

	/**
	 * Links each fighter to the other and computes the vertical screen limits. In landscape the
	 * play area is taken as the average of width and height; for example at 800x480, playHeight is
	 * 640, top is 80, screenTop is -80 and screenBottom is 520.
	 */
	public Game()
	{
		p1=new Fighter(gPlayerType1);
		p2=new Fighter(gPlayerType2);
		p1.otherP=p2;
		p2.otherP=p1;

		p1.isPlayer1=true;
		p2.drawFlipped=true;

		if (Config.IS_LANDSCAPE) {
			int playHeight= (App.canvas_width + App.canvas_height) >> 1;
			int top= (playHeight - App.canvas_height) >> 1;
			screenTop = -top;
			screenBottom = App.canvas_height + top / 2;
		} else {
			screenTop=0;
			screenBottom=App.canvas_height;
		}

		Particle.ClearParticles();
	}


	/*-============================================================================*/

	private void AddBackgroundLayer(int image, int align, int xOffset, int dist, int flags)
	{
		// A layer past the limit is dropped, so the SetYoffset or SetAnimation call after it then
		// changes the previous layer.
		if (numBGlayers >= MAX_BG_LAYERS) {
			App.debug("ERROR!! - Not enough Background Layers!! ");
		} else {
			bg_img[numBGlayers] = Gfx.image[image];
			int elWidth = bg_img[numBGlayers].getElementWidth(0);
			int elHeight = bg_img[numBGlayers].getElementHeight(0);
			int elCount = bg_img[numBGlayers].getElementCount();
			// A static layer tiles all its image elements side by side, so its width is element
			// width times count. An animated layer uses the elements as frames, so it is one
			// element wide with a count of 1.
			if ((flags & BGFLAG_ANIMATES) == 0) {
				bg_elcnt[numBGlayers] = elCount;
				bg_elwid[numBGlayers] = elWidth;
				bg_w[numBGlayers] = elWidth * elCount;
			} else {
				bg_elcnt[numBGlayers] = 1;
				bg_elwid[numBGlayers] = elWidth;
				bg_w[numBGlayers] = elWidth;
			}
			// Height is made positive in case the image reports a negative element height.
			bg_h[numBGlayers] = elHeight < 0 ? -elHeight : elHeight;
			// xOffset is in 256-based design pixels and is scaled by Gfx.size_data[0]; for example
			// -310 becomes -310 px at scale 256 and -465 px at scale 384.
			bg_x[numBGlayers] = Gfx.size_data[0] * xOffset >> 8;
			bg_y[numBGlayers] = 0;
			bg_dist[numBGlayers] = dist;
			bg_foreground[numBGlayers] = (flags & BGFLAG_FOREGROUND) != 0;
			bg_flags[numBGlayers] = flags;
			bg_align[numBGlayers] = align;
			// Only the scroll-lock layer's element width and distance are remembered, and a later
			// lock layer replaces an earlier one.
			if ((flags & BGFLAG_SCROLL_LOCK) != 0) {
				scrlBgWidth = Gfx.image[image].getElementWidth(0);
				scrlBgDist = dist;
			}
			numBGlayers++;
		}
	}

	/**
	 * Fills the first free slot; when all 64 are busy the firework is skipped. X is
	 * App.randomInt(600)-300 and Y is minus App.randomInt(200), both offsets from the screen
	 * centre, and fw_rot keeps only the 0x1a00 bits of a random value to pass as draw flags.
	 */
	private void AddFirework()
	{
		boolean bAdded = false;
		for (int i = 0; i < MAX_FIREWORKS && !bAdded; i++)
		{
			if (fw_timer[i] == -1)
			{
				fw_X[i] = App.randomInt(600) - 300;
				fw_Y[i] = -App.randomInt(200);
				fw_rot[i] = App.getRandom() & 0x1a00;
				fw_timer[i] = 0;
				bAdded = true;
			}
		}
	}

	/**
	 * Picks three new words, one each for attack, defence and special, choosing the word-list tier
	 * from difficulty. The mapping of difficulty to attack/defence/special tiers is 0 to 0/1/1, 1
	 * to 1/2/2, 2 to 2/3/3 and 3 to 3/4/4, and any other value uses tier 0 for all three;
	 * LoadWordLists loads exactly the tiers gDifficulty and gDifficulty+1 for this.
	 */
	private void ChangeWordSet()
	{
		int defenseList = 3;
		int specialList = 2;
		int attackList;
		gLettersMissed = 0;
		if (gDifficulty == 0) {
			specialList = 1;
			defenseList = 1;
			attackList = 0;
		} else if (gDifficulty == 1) {
			defenseList = 2;
			attackList = 1;
		} else if (gDifficulty == 2) {
			attackList = 2;
			specialList = 3;
		} else if (gDifficulty == 3) {
			specialList = 4;
			attackList = 3;
			defenseList = 4;
		} else {
			specialList = 0;
			defenseList = 0;
			attackList = 0;
		}

		// With an empty attack tier nothing changes and the previous words and selection stay.
		if (wordListCount[attackList] != 0) {
			// While player type 0 has a defensive special active, every word comes from tier 0,
			// which LoadWordLists always loads for that player type.
			if (gPlayerType1 == 0 && p1.specialMoveDefensiveCounter > 0) {
				specialList = 0;
				defenseList = 0;
				attackList = 0;
			}
			int attackCount = wordListCount[attackList];
			int defenseCount = wordListCount[defenseList];
			int specialCount = wordListCount[specialList];
			byte[] attack = wordList[attackList][App.randomInt(attackCount)];
			byte[] defense;
			// The defence word is redrawn until its first letter differs from the attack word, and
			// the special word until it differs from both, so the first typed letter in CheckKey
			// picks out a single word.
			do {
				defense = wordList[defenseList][App.randomInt(defenseCount)];
			} while (attack[0] == defense[0]);
			byte[] special;
			do {
				special = wordList[specialList][App.randomInt(specialCount)];
			} while (attack[0] == special[0] || defense[0] == special[0]);

			attackWordLen = attack.length;
			String s = "";
			for (int i = 0; i < attackWordLen; i++) {
				attackWord[i] = attack[i];
				s = s + (char) attack[i];
			}
			attackWordStr = new SpecialWord(s, 1);

			// Only versus mode uses defence and special words, so other modes set their lengths to
			// 0.
			if (gGameType == 0) {
				defenseWordLen = defense.length;
				String s1 = "";
				for (int i = 0; i < defenseWordLen; i++) {
					defenseWord[i] = defense[i];
					s1 = s1 + (char) defense[i];
				}
				defenseWordStr = new SpecialWord(s1, 1);

				specialWordLen = special.length;
				String s2 = "";
				for (int i = 0; i < specialWordLen; i++) {
					specialWord[i] = special[i];
					s2 = s2 + (char) special[i];
				}
				specialWordStr = new SpecialWord(s2, 1);
			} else {
				defenseWordLen = 0;
				specialWordLen = 0;
			}
			// Resetting both selection fields makes the next key press choose a word again;
			// CheckKey raises lettersFilled from -1 to 0 if needed.
			selectedWord = -1;
			lettersFilled = -1;
		}
	}

	/**
	 * Ends the match after UpdateTimers' game-over delay. It stops fireworks and sounds, records
	 * whether the player won, and switches to the menu-loading state; both game-type branches do
	 * the same switch, and only versus story mode sets gWonMatch here.
	 */
	private void EndGameMatch()
	{
		App.debug("Ending game match and unloading gameplay assets\n");
		ClearFireworks();
		Snd.KillSounds();

		if (p2.wins > p1.wins) {
			gWonRound = false;
		}

		if(gGameType == 0)
		{
			if (gStoryMode) {
				gWonMatch = (p1.wins > p2.wins);
			}
			App.setGameState(App.GAMESTATE_LOADMENU);
		}
		else
		{
			App.setGameState(App.GAMESTATE_LOADMENU);
		}

		// With the fighters released, Draw stops painting until a new Game is built.
		p1 = p2 = null;
	}

	/*KEYBOARD INPUT*/
	private boolean CheckKey(int key, int keyID)
	{
		// Returns true when the key advanced a word and false for a miss. The first letter of a
		// word is also accepted when an uppercase key matches a lowercase word letter, but later
		// letters must match exactly.
		boolean bRet = true;
		char chr = (char)key;
		int lowerChr = (char)key;
		if (lowerChr >= 'A' && lowerChr <= 'Z')
		{
			lowerChr -= 'A';
			lowerChr += 'a';
		}

		if (selectedWord == -1) {
			// Words are tried in attack, defence, special order, and the special word only while
			// IsSpecialWordAvailable holds. All three counters start at 1 because the first letter
			// is shared by the chosen word and both special-move words built from it.
			if (attackWord[0] == chr || attackWord[0] == lowerChr)
			{
				selectedWord = PUNCH_WORD;
				specDefLettersFilled = specOffLettersFilled = lettersFilled = 1;
			}
			else if (defenseWord[0] == chr || defenseWord[0] == lowerChr)
			{
				selectedWord = KICK_WORD;
				specDefLettersFilled = specOffLettersFilled = lettersFilled = 1;
			}
			else if ((specialWord[0] == chr || specialWord[0] == lowerChr) && IsSpecialWordAvailable())
			{
				selectedWord = SPECIAL_WORD;
				specDefLettersFilled = specOffLettersFilled = lettersFilled = 1;
			}


			if  (selectedWord == -1) {
				bRet = false;
			}
			else {
				// Builds the special-move variants of the newly chosen word, which later letters
				// are checked against.
				UpdateSpecialMoveWords();
				ShowKeyHit(keyID, true);
				wordSelectedTime = App.timeInMillis();
				if (shiftKeyOn) {
					shiftKeyOn = false;
					SetTouchKeyboard(0);
				}
			}
		}
		else {

			byte theWord[] = null;
			int theWordLen = 0;
			if (selectedWord == PUNCH_WORD) {
				theWord = attackWord;
				theWordLen = attackWordLen;
			}
			else if (selectedWord == KICK_WORD) {
				theWord = defenseWord;
				theWordLen = defenseWordLen;
			}
			else if (selectedWord == SPECIAL_WORD) {
				theWord = specialWord;
				theWordLen = specialWordLen;
			}

			if (lettersFilled < 0) { //prevent index out of bounds exception
				lettersFilled = 0;
			}

			int specMoveWordUsed = 0;

			// The offensive variant is checked before the defensive one, and a locked variant is
			// never matched. For example, with player type 0 and the word "kick", the offensive
			// variant is "kIcK", so typing 'I' matches it at index 1 while the plain word expects
			// 'i'.
			if (!GetPlayerSpecialLocked(gPlayerType1, 1)) {
				if (chr == specialMoveOffensiveWord[specOffLettersFilled]) {
					specMoveWordUsed = 1;
				}

			}
			if (specMoveWordUsed == 0 && !GetPlayerSpecialLocked(gPlayerType1, 2)) {
				if (chr == specialMoveDefensiveWord[specDefLettersFilled])
				{
					specMoveWordUsed = 2;
				}

			}

			boolean bMatchesNormalWord = (chr == theWord[lettersFilled]);

			// A special-move letter only counts when the player has SPECIAL_MOVE_POINTS; without
			// them the key falls through to the plain-word check below.
			if (specMoveWordUsed > 0 && p1.special >= SPECIAL_MOVE_POINTS)
			{
				specialKeyOn = false;

				if (specMoveWordUsed == 1)
				{
					specOffLettersFilled++;
				}
				else if (specMoveWordUsed == 2)
				{
					specDefLettersFilled++;
				}

				ShowKeyHit(keyID, true);
				wordSelectedTime = App.timeInMillis();

				// Finishing either variant spends the points and triggers the move. The length
				// must exceed 1 because a cleared or locked variant has length 0.
				if (specOffLettersFilled >= specialMoveOffensiveWordLen &&
						specialMoveOffensiveWordLen > 1
						|| specDefLettersFilled >= specialMoveDefensiveWordLen
							&& specialMoveDefensiveWordLen > 1)
				{
					p1.special -= SPECIAL_MOVE_POINTS;
					TypedSpecialMove(specMoveWordUsed);
				}
				else if (bMatchesNormalWord)
				{
					lettersFilled++;
					wordSelectedTime = App.timeInMillis();

					if (lettersFilled >= theWordLen)
					{
						WordComplete();
					}
				}
			}
			else if (bMatchesNormalWord)
			{
				specialKeyOn = false;
				lettersFilled++;
				ShowKeyHit(keyID, true);
				wordSelectedTime = App.timeInMillis();

				if (lettersFilled >= theWordLen)
				{
					WordComplete();
				}
			}
			else {
				bRet = false;
			}
		}

		return bRet;
	}

	/**
	 * Stops spawning, frees every slot and moves each one off screen.
	 */
	private void ClearFireworks()
	{
		fwCountdownTimer = 0;
		for (int i = 0; i < MAX_FIREWORKS; i++)
		{
			fw_Y[i] = fw_X[i] = -1000;
			fw_timer[i] = -1;
		}
	}


	/*SPECIAL MOVES*/
	private void ClearSpecialMoveDefensive()
	{
		// Zeroing all 256 bytes means CheckKey comparisons past the word's end, or against a
		// locked word, meet 0, which a typed printable character never equals.
		for (int i = 0; i < 256; i++)
		{
			specialMoveDefensiveWord[i] = 0;
		}
		specialMoveDefensiveWordLen = 0;
	}

	private void ClearSpecialMoveOffensive()
	{
		for (int i = 0; i < 256; i++)
		{
			specialMoveOffensiveWord[i] = 0;
		}
		specialMoveOffensiveWordLen = 0;
	}

	/**
	 * Clamps camX so the scroll-lock layer never shows past its edges. scrlBgMax is in screen
	 * pixels, and limit converts it to world units at the current scale; for example scrlBgMax 640
	 * at scale 256 gives limit 640 and a camX range of ±163840. Modes 1 and 4 are never clamped.
	 */
	private void ConstrainCamera() {
		if(scrlBgMax >= 0) {
			int limit= (scrlBgMax<<8)/Gfx.size_data[0];
			if (gGameType != 1 && gGameType != 4) {
				if (camX < -limit<<8)
					camX = -limit<<8;
				if (camX > limit<<8)
					camX = limit<<8;
			}
		}
	}

	/**
	 * Advances the shared scroll offset once per frame before drawing: at scale 256, speed 15 and
	 * a 40 ms frame it adds 256*600>>10 = 150, which is about 0.6 px. Layers are then drawn in the
	 * order they were added.
	 */
	private void DrawBackground(Graphics g)
	{
		scrollX += (Gfx.size_data[0] * (gCurFrameTime * scrollSpeed) >>10);

		for(int i=0; i<numBGlayers; i++) {
			if(!bg_foreground[i]) DrawBackgroundLayer(g,i);
		}
	}

	private void DrawBackgroundLayer(Graphics g, int i) {
		int flags=bg_flags[i];
		int x,y,frame=0;
		int align=bg_align[i];
		int scale;
		scale=Gfx.size_data[0];
		// Parallax shift: the eased camera x is weighted by bg_dist/65536 and then scaled. For
		// example smoothCamX 12800 (50 units) with dist 64 gives 12 px at scale 256, while dist
		// 256 gives the full 50 px.
		x=((smoothCamX*bg_dist[i])>>16)*scale >>8;
		// The layer is centred on the canvas, moved by its scaled bg_x offset, and shifted against
		// the camera.
		x=App.canvas_midx + bg_x[i] - (bg_w[i]>>1) - x;
		if ((flags&BGFLAG_SCROLL_RIGHT)!=0) x+=scrollX>>8;
		else if ((flags&BGFLAG_SCROLL_LEFT)!=0) x-=scrollX>>8;
		if ((flags&BGFLAG_SWAYS)!=0) x+=scale*App.getSin(swayX)>>14;
		// First matching alignment bit wins; screenTop and screenBottom let landscape layers reach
		// past the canvas edge.
		if ((align&SCREEN_BOTTOM)!=0) y=screenBottom-bg_h[i];
		else if ((align&SCREEN_CENTRE)!=0) y=App.canvas_midy-(bg_h[i]>>1);
		else if ((align&SCREEN_BOTTOM_CENTRE)!=0) y=App.canvas_midy;
		else if ((align&SCREEN_TOP_CENTRE)!=0) y=App.canvas_midy - bg_h[i];
		else if ((align&SCREEN_TOP)!=0) y=screenTop;
		else y=0;

		y+=bg_y[i];
		// The frame advances when bg_time runs out and wraps to 0 at bg_numFrames. With
		// BGFLAG_LOOPDELAY, the last frame is held bg_data ms longer before the loop restarts.
		if ((flags&BGFLAG_ANIMATES)!=0) {
			frame=bg_frame[i];
			bg_time[i]-=gCurFrameTime;
			if (bg_time[i]<=0) {
				++frame;
				if (frame>=bg_numFrames[i]) frame=0;
				bg_frame[i]=frame;
				bg_time[i]=bg_frameTime[i];
				if((flags&BGFLAG_LOOPDELAY)!=0 && frame == bg_numFrames[i]-1) {
					bg_time[i]+=bg_data[i];
				}
			}
		}

		// For bouncing or swaying layers, bg_time is reused as the phase within a period of
		// bg_frameTime ms and is kept inside that period.
		if((flags&(BGFLAG_BOUNCES|BGFLAG_SWAYS))!=0) {
			bg_time[i]+=gCurFrameTime;

			while(bg_time[i]>=bg_frameTime[i]) bg_time[i]-=bg_frameTime[i];

			// The phase is mapped onto the 0..4095 angle range, and the sine is scaled by bg_data.
			// Sway shifts x both ways, while bounce subtracts the absolute value, so the layer
			// only ever rises from its rest position.
			int a=App.getSin(bg_time[i]*4096/bg_frameTime[i])*bg_data[i]>>10;
			if((flags&BGFLAG_SWAYS)!=0) {
				x+=a;
			}
			if((flags&BGFLAG_BOUNCES)!=0) {
				y-= (a<0)?-a:a;
			}
			// swayX is advanced here once for each swaying or bouncing layer drawn this frame.
			swayX=(swayX+gCurFrameTime)&0xfff;
		}

		// Above-fill is only needed when the layer starts below the top of the canvas.
		if((flags&BGFLAG_FILL_ABOVE)!=0 && y>0) {
			g.setColor(r1,g1,b1);
			g.fillRect(0,0,App.canvas_width,y);
		}

		if((flags&BGFLAG_GRADIENT_ABOVE)!=0) {
			Gfx.drawColourGradient(g,0,128,r1,g1,b1,237,255,255);
		}

		// FILL_BELOW uses the bottom colour and FILL_BELOW_WITH_TOP the top colour, each filling
		// from the layer's bottom edge to the canvas bottom when there is a gap.
		if((flags&BGFLAG_FILL_BELOW)!=0) {
			int bottom=y+bg_h[i];
			if(bottom<App.canvas_height) {
				g.setColor(r2,g2,b2);
				g.fillRect(0,bottom,App.canvas_width,App.canvas_height-bottom);
			}
		}

		if((flags&BGFLAG_FILL_BELOW_WITH_TOP)!=0) {
			int bottom=y+bg_h[i];
			if(bottom<App.canvas_height) {
				g.setColor(r1,g1,b1);
				g.fillRect(0,bottom,App.canvas_width,App.canvas_height-bottom);
			}
		}

		if((flags&BGFLAG_WRAPS)!=0) {
			while(x>0)x-=bg_w[i];
			// Wrapping layers are first pulled left until x <= 0 and then repeated at bg_w steps
			// until they pass the right edge, so they cover the canvas at any camera position.
			while(x<App.canvas_width) {
				bg_img[i].draw(g,x,y,frame,0);
				x+=bg_w[i];
			}
		}
		else {
			// Non-wrapping layers draw their elements side by side once. An animated layer has a
			// count of 1, so this draws just its current frame.
			for(int j=0;j<bg_elcnt[i];j++) {
				bg_img[i].draw(g,x,y,frame+j,0);
				x+=bg_elwid[i];
			}
		}


	}

	/**
	 * Draws the dummy minigame: the aim gauge and the remaining-hits text, the ground shadow, and
	 * the dummy itself, choosing a sprite by state and speed.
	 */
	private void DrawDummyDist(Graphics g)
	{
		// dummyAng runs 0..2047 and is folded into a 0..1023..0 triangle so the gauge swings back
		// and forth. The value >>5 picks one of 32 gauge frames; for example angle 1500 folds to
		// 547, which is frame 17.
		int absAng = dummyAng < 1024 ? dummyAng:2047 - dummyAng;
		if (!minigameOver && (dummyHitsRemaining > 0 || timeSinceDummyHit < 2000))
		{
			Gfx.image[172].draw(g,0,0,0);
			int ty = Gfx.image[172].getHeight();

			// For 2000 ms after a hit, the gauge also shows the angle the dummy was hit at, with
			// the flash colour toggled each frame.
			if (lastDummyAng != -1 && timeSinceDummyHit < 2000)
			{
				angFlash = !angFlash;
				timeSinceDummyHit += gCurFrameTime;

				if (angFlash) {
					g.setColor(0xA0000000);
				} else {
					g.setColor(0x50000000);
				}

				int a = lastDummyAng < 1024 ? lastDummyAng:2047 - lastDummyAng;
				a = a >> 5;

				Gfx.image[173].draw(g,0,0,a,0);

				g.setColor(0, 0, 0);
			}

			int a = absAng >> 5;
			Gfx.image[173].draw(g,0,0,a,0);

			String sLeft;
			// One remaining hit uses its own dictionary string; any other count is put in front of
			// the plural string.
			if (dummyHitsRemaining == 1)
			{
				sLeft = " " + App.dictionary(299);
			}
			else
			{
				sLeft = " " + dummyHitsRemaining + App.dictionary(300);
			}

			Gfx.hfont[0].drawString(g,sLeft,0,ty,0);
		}

		int scale = Gfx.size_data[0];
		int cameraOffsetX = (smoothCamX >> 8) * scale >> 8;
		Gfx.image[204].draw(g,App.canvas_midx - cameraOffsetX,App.canvas_midy,3);

		int img;
		// Sprite choice: 201 before the first hit, the rotating image above 60*512 horizontal
		// speed, 202 above 30*512 and 203 below that. The slow cases reset dummyRotAng so the next
		// fast flight starts upright.
		if (!dummyHitYet) {
			dummyOffsetY = 13;
			img = 201;
		}
		else {
			dummyOffsetY -= 4;
			if (dummyOffsetY < -66) {
				dummyOffsetY = -66;
			}

			if (Math.abs(dummySpeedX) > (60 * 512)) {
				img = dummyRotImg;
			}
			else {
				dummyRotAng = 0;

				if (Math.abs(dummySpeedX) > (30 * 512)) {
					img = 202;
				}
				else {
					img = 203;
				}
			}
		}

		// Dummy x is taken relative to the eased camera, with a fixed 40-unit shift, and both
		// coordinates are then scaled from world units to pixels.
		int x = (dummyPosX >> 8) - 40 - (smoothCamX >> 8);
		int y = (dummyPosY >> 8) - dummyOffsetY;

		x = x * scale >> 8;
		y = scale * y >> 8;

		int rotMode;
		int rotDir;
		// getSpriteRotation packs the rotation mode into the high byte and the frame into the low
		// byte; 16 steps are used with the reduced dummy image and 32 otherwise.
		if (!minigameOver && img == dummyRotImg) {
			int rotation = getSpriteRotation(dummyRotAng, Config.USE_REDUCED_DUMMY ? 16 : 32);
			rotMode = rotation & 0xff00;
			rotDir = rotation & 0xff;
		}
		else {
			rotMode = 3;
			rotDir = 0;
		}
		Gfx.image[img].draw(g, App.canvas_midx + x, y + App.canvas_midy, rotDir, rotMode);
	}

	private void DrawFirework(int i)
	{
	}

	/**
	 * Each live firework shows frame timer*16/1250, so at 600 ms it shows frame 7. A frame past 15
	 * frees the slot. The stored rotation bits are OR'd with 3 as the draw flags.
	 */
	private void DrawFireworks(Graphics g)
	{
		for (int i = 0; i < MAX_FIREWORKS; i++)
		{
			if (fw_timer[i] >= 0)
			{
				int frame = fw_timer[i] * 16 / FIREWORK_TIME;
				if (frame > 15)
				{
					fw_timer[i] = -1;
				}
				else
				{
					int screenX = fw_X[i] + App.canvas_midx;
					int screenY = fw_Y[i] + App.canvas_midy;
					Gfx.image[130].draw(g, screenX, screenY, frame, fw_rot[i] | 3);
				}
			}
		}
	}

	/**
	 * Draws only the layers flagged foreground, which are painted over fighters and particles.
	 */
	private void DrawForeground(Graphics g)
	{
		for(int i=0; i<numBGlayers; i++) {
			if(bg_foreground[i]) DrawBackgroundLayer(g,i);
		}

	}

	/**
	 * Rebuilds the headline text only when the requested headline changes; the text is dictionary
	 * entry headline+114, and it is always placed at a quarter of the canvas height.
	 */
	private void DrawHeadline(Graphics g,int headline, int scale, int alpha, int y) {
		if(headline!=curHeadline) {
			curHeadline=headline;
			headlineWord = new SpecialWord(App.dictionary(headline+114),0);
			headlineWord.setPosition(App.canvas_midx,App.canvas_height>>2,Graphics.HCENTER);
		}

		headlineWord.setScale(scale);
		headlineWord.setAlpha(alpha);
		headlineWord.draw(g);
	}

	private void DrawHeadlines(Graphics g)
	{
		if(headlineTimer > 0)
		{
			// Scale runs 512-384*t/1500, so from 2x at the start to 0.5x at 1500 ms. Alpha runs
			// 512-512*t/1500 capped at 255, so it stays opaque until 750 ms and fades to 0 at 1500
			// ms.
			int scale = 2 * 256 - (3 * 128 * headlineTimer / HEADLINE_DURATION);
			int alpha = 2 * 256 - (2 * 256 * headlineTimer / HEADLINE_DURATION);
			if (alpha > 255)
			{
				alpha = 255;
			}
			// Stage 0 shows the round number as headline roundNum-1; stages 1 and 2 show headlines
			// 3 and 4.
			if (headlineStage == 0)
			{
				DrawHeadline(g,roundNum - 1, scale, alpha, -160);
			}
			else if (headlineStage == 1)
			{
				DrawHeadline(g,3, scale, alpha, -160);
			}
			else if (headlineStage == 2) {
				DrawHeadline(g,4, scale, alpha, -160);
			}

			headlineTimer += gCurFrameTime;
			// Moving to a new stage plays its announcer line and, for stages 1 and 2, a stinger
			// sound; after stage 2 the timer returns to 0 and the headlines stop.
			if (headlineTimer > HEADLINE_DURATION)
			{
				headlineStage++;
				headlineTimer = 1;

				if (headlineStage == 1)
				{
					Snd.AnncVoice(6);
				}
				else if (headlineStage == 2)
				{
					Snd.AnncVoice(6 + 1 + App.randomInt(2));
				}

				if (headlineStage > 2)
				{
					headlineTimer = 0;
				}
				else
				{
					Snd.PlaySFX(18 + App.randomInt(2));
				}
			}
		}


		// The win/lose banner uses headline 5 for a player-1 win and 6 for a loss. It scales by
		// the 4000 ms duration but is cleared at 1500 ms, when scale is 368 and alpha is still
		// capped at 255.
		if(winLoseTimer > 0)
		{
			winLoseTimer += gCurFrameTime;
			int scale = 2 * 256 - (3 * 128 * winLoseTimer / WINLOSE_DURATION);
			int alpha = 2 * 256 - (2 * 256 * winLoseTimer / WINLOSE_DURATION);
			if (alpha > 255)
			{
				alpha = 255;
			}
			DrawHeadline(g,(gPlayer1Won ? 2 * 2 + 1 : 2 * 2 + 2), scale, alpha, -100);

			if (winLoseTimer > HEADLINE_DURATION)
			{
				winLoseTimer = 0;
			}
		}
	}

	private void DrawHealthBars(Graphics g)
	{
		// The round timer in whole seconds is shown in versus and statue-bash modes.
		if (gGameType == 0 || gGameType == 2) {
			Gfx.image[126].draw(g, App.canvas_midx, meterY, 1);
			String sTime = "" + roundCountdownTimer / 1000;
			Gfx.image[126].getHeight();
			Gfx.hfont[0].drawString(g, sTime, App.canvas_midx, mbar_timY + meterY, 1);
		}

		// The threshold check runs before lastSpec is updated, so each frame compares the previous
		// value with the current one.
		SpecialSuperEpicAvailableSoundIfApplicable(lastSpec, p1.special);
		lastSpec = p1.special;

		boolean bSpecFlash;
		if(specialFlashTimer > 0) {
			specialFlashTimer -= gCurFrameTime;
			subFlashTimer -= gCurFrameTime;
			if (subFlashTimer <= 0)
			{
				subFlashTimer = 150;
				curFlash = !curFlash;
			}
			bSpecFlash = curFlash;
		}
		else {
			bSpecFlash = false;
		}

		int headY=meterY+mbar_headY;
		int headX1=App.canvas_midx-mbar_headX;
		int headX2=App.canvas_midx+mbar_headX;

		// Meters only appear in versus mode; other modes still draw portraits, player 1's name and
		// the pause control.
		if (gGameType == 0) {
			fillMeter(g, 0, 256, 128, 0, 0);
			// Health is drawn as a 0..256 fraction of MAX_HEALTH over a dark red base.
			fillMeter(g, 0, (p1.displayHealth << 8) / MAX_HEALTH, 255, 0, 0);

			int displaySpecialPower = p1.displaySpecial;
			// Special power has two bar layers. Below 100, the bar shows the fraction of 100; at
			// 100 and above, the base is drawn full and the excess over 100 is overlaid, so 150
			// gives (50<<8)/100 = 128, half the bar. While flashing above 150, the full base
			// alternates between cyan and white.
			if (displaySpecialPower >= 100)
			{
				int blue;
				if (bSpecFlash) {
					if (displaySpecialPower > 100 + 50) {
						fillMeter(g,1,256,0,255,255);
						blue = 255;
					}
					else {
						fillMeter(g,1,256,255,255,255);
						blue = 0;
					}
				}
				else {
					fillMeter(g,1,256,0,255,255);
					blue = 0;
				}
				fillMeter(g, 1, (displaySpecialPower - 100 << 8) / 100, 255, 255, blue);
			}
			else
			{
				fillMeter(g, 1, 256, 0, 128, 128);
				int red = bSpecFlash ? 255 : 0;
				fillMeter(g, 1, (displaySpecialPower << 8) / 100, red, 255, 255);
			}

			Gfx.image[127].draw(g,App.canvas_midx - mbar_frameX,meterY + mbar_frameY,8);
		}

		Gfx.image[128].draw(g, headX1, headY, 3);
		// Portrait images sit at 119 plus the player type, matching the indices InitLoad requests.
		Gfx.image[gPlayerType1 + 119].draw(g, headX1, headY - 2, 515);
		int nameX = mbar_X0 + mbar_X1 >> 1;
		Gfx.hfont[0].drawString(g, p1.plyrName, App.canvas_midx - nameX, meterY, 1, false);

		if (gGameType == 0) {
			fillMeter(g, 2, 256, 128, 0, 0);
			fillMeter(g, 2, (p2.displayHealth << 8) / MAX_HEALTH, 255, 0, 0);

			int displaySpecialPower = p2.displaySpecial;
			if (displaySpecialPower >= 100) {
				fillMeter(g, 3, 256, 0, 255, 255);
				fillMeter(g, 3, (displaySpecialPower - 100 << 8) / 100, 255, 255, 0);
			}
			else {
				fillMeter(g, 3, 256, 0, 128, 128);
				fillMeter(g, 3, (displaySpecialPower << 8) / 100, 0, 255, 255);
			}

			Gfx.image[127].draw(g,App.canvas_midx + mbar_frameX,meterY + mbar_frameY,512);
			Gfx.image[128].draw(g, headX2, headY, 515);
			Gfx.image[gPlayerType2 + 119].draw(g, headX2, headY - 2, 3);
			int nameX2 = mbar_X0 + mbar_X1 >> 1;
			Gfx.hfont[0].drawString(g, p2.plyrName, App.canvas_midx + nameX2, meterY, 1, false);
		}

		// Pointer builds draw the pause button at its hit rectangle; keypad builds draw image 12
		// at the bottom-right corner.
		if (Config.USE_POINTER) {
			Gfx.image[129].draw(g, pauseX, pauseY, 0);
		}
		else {
			Gfx.image[12].draw(g, App.canvas_width, App.canvas_height, 40);
		}
	}

	private void DrawKeyboard(Graphics g)
	{
		int bottomY = App.canvas_height - Gfx.size_data[1];
		int scaledKeyHeight = keyHeight * 13 >> 4;
		int scaledKeyWidth = keyWidth * 13 >> 4;

		for (int i = 0; i < keyTotal; i++) {
			// Rows are stacked upward from bottomY, so the last row sits at the bottom.
			int y = bottomY - (keyRows - keyR[i] - 1) * keyHeight;
			if (keyBounce[i] > 0) {
				// A bouncing key is scaled by CalcAnimPos from its bounce value, and its tint
				// fades as bounce falls: tint = 256-bounce, so a fresh hit at 256 shows pure red
				// (wrong) or yellow (correct), returning to white as bounce reaches 0.
				int scale = App.CalcAnimPos(256, 512, keyBounce[i], 256, 2);
				keySprite[i].setScale(scale);
				int tint = 256 - keyBounce[i];
				switch (keyTint[i]) {
					case 1:
						keySprite[i].setTint(255, tint, tint);
						break;
					case 2:
						keySprite[i].setTint(255, 255, tint);
						break;
					default:
						break;
				}
			}
			else {
				keySprite[i].setScale(256);
				keySprite[i].setTint(255, 255, 255);
			}
			keySprite[i].setPosition(keyX[i], y, 33);
		}

		// keep the draw order sorted by bounce so bouncing keys are drawn on top
		for (int i = 0; i < keyTotal - 1; i++) {
			// Insertion sort over keySort by ascending bounce. An out-of-place key is shifted back
			// until the key before it bounces no more than it does, so the highest bounces end up
			// last.
			if (keyBounce[keySort[i + 1]] < keyBounce[keySort[i]]) {
				int key = keySort[i + 1];
				int bounce = keyBounce[key];
				int j = i;
				while (true) {
					keySort[j + 1] = keySort[j];
					if (j <= 0 || bounce >= keyBounce[keySort[j - 1]]) {
						break;
					}
					j--;
				}
				keySort[j] = key;
			}
		}

		for (int i = 0; i < keyTotal; i++) {
			keySprite[keySort[i]].draw(g);
		}
	}

	/**
	 * Draws the active minigame and, once it is over, the score tally, stars and two buttons.
	 */
	private void DrawMinigame(Graphics g)
	{
		if (gGameType != 0) {
			if (gGameType == 2) {
				DrawStatueBash(g);
			}
			else if (gGameType == 1) {
				DrawDummyDist(g);
			}

			if (minigameOver) {
				int score = gFinalMinigameScore;
				// Between 1000 and 4000 ms after the end, the shown score counts up in 30 steps of
				// score/30. For example a final 3000 at 2500 ms gives step 15 and shows 1500. A
				// tick plays every 80 ms, and a closing sound plays on the frame that crosses
				// 4000.
				if (minigameEndTimer < 4000 && minigameEndTimer > 1000) {
					ptSndDelay -= gCurFrameTime;
					if (ptSndDelay <= 0) {
						ptSndDelay = 80;
						Snd.PlaySFX(46);
					}
					if (minigameEndTimer + gCurFrameTime >= 4000) {
						Snd.PlaySFX(45);
					}
					int step = (minigameEndTimer - 1000) / 100;
					score = score / 30 * step;
				}
				minigameEndTimer += gCurFrameTime;
				GetScore();

				if (minigameEndTimer > 1000) {
					int stars = GetMinigameStarsForScore(gMinigameScore);
					int y = App.canvas_height >> 2;
					Gfx.hfont[0].drawString(g, App.dictionary(101), App.canvas_midx, y, 8);
					Gfx.hfont[0].drawString(g, Menus.FormatNumber(score), App.canvas_midx, y, 0);
					Menus.DrawMinigameStars(g, Gfx.size_data[0] / 6 + y, stars, true);
				}

				// Buttons are created once, after 3000 ms; UpdateMinigame restarts the match on id
				// 100 and returns to the menu on id 101.
				if (minigameEndTimer > 3000 && !minigameButtons) {
					Button.SetDefaultStyle(5, 4, 0);
					short buttonH = Gfx.size_data[3];
					new Button(99, 3, 100, App.canvas_midx, App.canvas_midy + (buttonH >> 1), 1);
					new Button(100, 3, 101, App.canvas_midx, App.canvas_midy + (buttonH << 1), 1);
					Button.SetSelectableSize(Gfx.size_data[2], buttonH);
					minigameButtons = true;
				}
			}
		}
	}

	private void DrawSpecialMoveFlashes(Graphics g)
	{
		if (gSpecialStartFlashTimer > 0) {
			// Flash opacity is timer/6 in the alpha byte, so a 1000 ms start flash begins at 166.
			// The start flash fades at half the frame time, and the end flash at two thirds of it.
			g.setColor(gSpecialStartFlashTimer / 6 << 24 | 0xffffff);
			g.fillRect(0, 0, App.canvas_width, App.canvas_height);
			gSpecialStartFlashTimer -= gCurFrameTime / 2;
		}
		if (gSpecialEndFlashTimer > 0) {
			g.setColor(gSpecialEndFlashTimer / 10 << 24 | 0x202060);
			g.fillRect(0, 0, App.canvas_width, App.canvas_height);
			gSpecialEndFlashTimer -= gCurFrameTime * 2 / 3;
		}
	}

	/**
	 * Draws the statue in the statue-bash minigame by damage level, from 0 to 8. Levels 0-3 use
	 * image 208 and 4-7 use image 209, and a crater image grows from level 2 on.
	 */
	private void DrawStatueBash(Graphics g)
	{
		int damage = statueBashDamage;
		if (damage > 8) {
			damage = 8;
		}

		// Only one statue sheet is kept loaded: reaching level 0 or 4 swaps 208 and 209 and then
		// calls App.diskill. On every even level the statue is thrown up, to 16384 (64 px) or to
		// 6144 at level 8, and starts falling again from rest.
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
			if (damage == 2 || damage == 4 || damage == 6 || damage == 8) {
				statueBashHeight = damage == 8 ? 6144 : 16384;
				statueBashSpeed = 0;
			}
		}

		if (damage > 8) {
			damage = 8;
		}
		if (damage >= 4) {
			int upperDamage = damage - 4;
		}

		// Simple gravity. Speed grows by frameTime/4 each frame, and height falls by
		// speed*frameTime>>2. On reaching the ground the statue bounces back with 40% of its
		// speed.
		statueBashSpeed += gCurFrameTime >> 2;
		statueBashHeight -= statueBashSpeed * gCurFrameTime >> 2;
		if (statueBashHeight < 0) {
			statueBashHeight = 0;
			statueBashSpeed = -statueBashSpeed * 4 / 10;
		}
		// Shake flips sign and keeps 90% each frame, so the statue jitters and settles.
		statueBashShake = -statueBashShake * 9 / 10;

		int stage = damage >> 2;
		int frame = damage & 3;
		int scale = Gfx.size_data[0];
		int baseX = App.canvas_midx - ((p1.posX >> 8) * scale >> 8);
		int baseY = App.canvas_midy + scale * 3 / 4;
		int topOffset = scale * 50 >> 8;
		int x = baseX + statueBashShake;
		int y = baseY - (statueBashHeight >> 8);

		// Levels 0 and 1 draw a base frame plus the upper frames 2 and 4 raised by topOffset.
		// Levels 2 and 3 draw their frame and frame 4 at the base. Level 8 draws no statue, only
		// the crater.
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
					Gfx.image[209].draw(g, x, y, frame, 33);
				}
				break;
			default:
				break;
		}

		// The crater frame is damage-2, capped at 2, so it first appears at level 2 and stops
		// growing at level 4.
		int holeFrame = damage - 2;
		if (holeFrame >= 0) {
			if (holeFrame > 2) {
				holeFrame = 2;
			}
			if (Gfx.IsLoaded(207)) {
				Gfx.image[207].draw(g, baseX, baseY, holeFrame, 33);
			}
		}
	}

	private void DrawWordSet(Graphics g)
	{
		if (!gRoundOver && !minigameOver && (gGameType != 1 && gGameType != 4 || dummyHitsRemaining > 0)
				&& p1.health > 0 && p2.health > 0) {
			// The words are hidden at round end, after the minigame ends, when the dummy has no
			// hits left, or once either fighter's health is 0.
			int baseY = App.canvas_height >> 2;
			int alpha;
			// A finished word fades out over wordCompleteTimer, so at 500 ms left alpha is 127.
			// While words drop in, alpha instead rises as wordDropTimer falls.
			if (wordCompleteTimer > 0) {
				alpha = wordCompleteTimer * 255 / 1000;
			}
			else {
				alpha = 255;
			}
			// gFlipStrings is a shared flag, set while a type-0 opponent has an offensive special
			// active.
			gFlipStrings = gPlayerType2 == 0 && p2.specialMoveOffensiveCounter > 0;
			int flipP2 = gPlayerType2 == 1 && p2.specialMoveOffensiveCounter > 0 ? 1 : 0;
			if (wordDropTimer > 0) {
				alpha = (WORD_DROP_TIME - wordDropTimer) * 255 / WORD_DROP_TIME;
			}

			boolean bSpecialAvailable = IsSpecialWordAvailable();
			// Colours are ARGB with the fade in the top byte: orange for attack, green for
			// defence, cyan for special, or yellow once p1.special reaches 200.
			int colourFilled = alpha << 24 | 0xffffff;
			int wordColour = 0xff8c00 | alpha << 24;
			int defenseColour = 0x3fff3f | alpha << 24;
			int specialColour = alpha << 24 | 0xffff;
			if (p1.special >= 200) {
				specialColour = alpha << 24 | 0xffff00;
			}
			// Words slide down into place: the y offset is wordDropTimer*180>>10 pixels above
			// baseY.
			int y = baseY - (wordDropTimer * 180 >> 10);

			SpecialWord word = null;
			int numWords = 2;
			if (bSpecialAvailable) {
				numWords = 3;
			}

			// Outside versus mode the attack word is always the one shown centred. In versus, a
			// null word here means nothing is selected yet, and the spread-out layout below is
			// used instead.
			if (selectedWord != PUNCH_WORD && gGameType == 0) {
				if (selectedWord == KICK_WORD) {
					word = defenseWordStr;
					wordColour = defenseColour;
				}
				else if (selectedWord == SPECIAL_WORD) {
					word = specialWordStr;
					wordColour = specialColour;
				}
			}
			else {
				word = attackWordStr;
			}

			if (word != null) {
				word.setPosition(App.canvas_midx, y, 1);
				word.setColours(wordColour, colourFilled, lettersFilled);
				word.draw(g);

				// Above 50 special points, the unlocked special-move variants are shown below the
				// word at 80% scale (204/256), with their own fill counters.
				if (p1.special > 50) {
					int specAlpha = alpha * 2 / 3 << 24;
					int specFilled = specAlpha | 0xffff;
					boolean bShown = false;
					if (!GetPlayerSpecialLocked(gPlayerType1, 1) && gGameType == 0) {
						bShown = true;
						specialOffenseWordStr.setPosition(App.canvas_midx, App.canvas_height / 12 + y, 1);
						specialOffenseWordStr.setColours(0x800000 | specAlpha, specFilled, specOffLettersFilled);
						specialOffenseWordStr.setScale(204);
						specialOffenseWordStr.draw(g);
					}
					if (!GetPlayerSpecialLocked(gPlayerType1, 2) && gGameType == 0) {
						bShown = true;
						specialDefenseWordStr.setPosition(App.canvas_midx, App.canvas_height / 6 + y, 1);
						specialDefenseWordStr.setColours(0x8000 | specAlpha, specFilled, specDefLettersFilled);
						specialDefenseWordStr.setScale(204);
						specialDefenseWordStr.draw(g);
					}
					// The one-time hint flags are stored as achievements, which AchieveSilent
					// sets, so each Tutorial call fires only once.
					if (bShown && !GetAchievement(81)) {
						AchieveSilent(81);
						Tutorial(2);
					}
				}
			}
			else {
				if (timeSinceRoundStarted > 5000 && !GetAchievement(80) && gGameType == 0) {
					AchieveSilent(80);
					Tutorial(1);
				}
				if (p1.special >= 50 && !GetAchievement(84) && wordDropTimer <= 0 && !tutorialPause && gGameType == 0) {
					AchieveSilent(84);
					Tutorial(5);
				}
				if (p1.special >= 50 && !GetAchievement(87) && wordDropTimer <= 0 && !tutorialPause && gGameType == 0) {
					AchieveSilent(87);
					Tutorial(8);
				}
				if (bSpecialAvailable) {
					if (p1.special >= 200 && gGameType == 0 && !tutorialPause && wordDropTimer <= 0
							&& !GetAchievement(88) && GetAchievement(83) && gPlayerType1 == 0) {
						AchieveSilent(88);
						Tutorial(9);
					}
					if (p1.special >= 200 && gGameType == 0 && !tutorialPause && wordDropTimer <= 0
							&& !GetAchievement(89) && GetAchievement(83) && gPlayerType1 == 3) {
						AchieveSilent(89);
						Tutorial(10);
					}
					if (p1.special >= 100 && gGameType == 0 && !GetAchievement(82) && wordDropTimer <= 0) {
						AchieveSilent(82);
						Tutorial(3);
					}
					if (p1.special >= 200 && gGameType == 0 && !GetAchievement(83) && wordDropTimer <= 0) {
						AchieveSilent(83);
						Tutorial(4);
					}
				}

				// The available words are spaced with equal gaps: gap = (width - total
				// width)/(words+1). For example at canvas 480 with widths 100 and 120, gap is 86,
				// so attack sits at 86 and defence at 272.
				int totalWidth = attackWordStr.getWidth() + defenseWordStr.getWidth();
				if (bSpecialAvailable) {
					totalWidth += specialWordStr.getWidth();
				}
				numWords++;
				int gap = (App.canvas_width - totalWidth) / numWords;

				attackWordStr.setPosition(gap, y, 0);
				attackWordStr.setColours(wordColour, 0, 0);
				attackWordStr.draw(g);

				int x = attackWordStr.getWidth() + gap + gap;
				defenseWordStr.setPosition(x, y, 0);
				defenseWordStr.setColours(defenseColour, 0, 0);
				defenseWordStr.draw(g);

				x = gap + defenseWordStr.getWidth() + x;
				if (bSpecialAvailable) {
					specialWordStr.setPosition(x, y, 0);
					specialWordStr.setColours(specialColour, 0, 0);
					specialWordStr.draw(g);
				}
			}
		}
	}

	/**
	 * Sets the camera target camX for this frame and, in versus mode, also keeps the fighters
	 * ordered and within range of each other.
	 */
	private void FollowCamera()
	{
		// In QA builds, holding left or right pans the camera and skips the rest of the step.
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

		if (gGameType == 0) {
			// Versus keeps p1 on the left by swapping positions. Separation is capped at 117760
			// (460 units) by placing both fighters 58880 either side of their midpoint.
			if (p1.posX > p2.posX) {
				int posX = p1.posX;
				p1.posX = p2.posX;
				p2.posX = posX;
			}
			if (p2.posX - p1.posX > 117760) {
				int mid = p1.posX + p2.posX >> 1;
				p1.posX = mid - 58880;
				p2.posX = mid + 58880;
			}
		}

		if (gGameType != 1 && gGameType != 4) {
			// With no focus fighter the camera aims at the fighters' midpoint; otherwise it
			// follows the focus fighter and lets go after 500 ms on the ground.
			if (camFocusPlayer == null) {
				camX = p1.posX + p2.posX >> 1;
				camFocusPlayerOnGroundTimer = 0;
			}
			else {
				camX = camFocusPlayer.posX;
				if (camFocusPlayer.posY >= 0) {
					camFocusPlayerOnGroundTimer += gCurFrameTime;
				}
				else {
					camFocusPlayerOnGroundTimer = 0;
				}
				if (camFocusPlayerOnGroundTimer > 500) {
					camFocusPlayer = null;
				}
			}
		}
		else {
			// Before the dummy is hit, the camera aims between player and dummy and snaps
			// smoothCamXAux there as well, so it does not ease. After the hit it follows the dummy
			// until minigameEndTimer passes 2, and then returns to p1.
			if (!dummyHitYet) {
				camX = smoothCamXAux = p1.posX + dummyPosX >> 1;
			}
			else {
				camX = dummyPosX + 120;
			}
			if (dummyHitYet) {
				if (minigameEndTimer > 2) {
					camX = p1.posX;
				}
				else {
					camX = dummyPosX;
				}
			}
		}
		int gap = p2.posX - p1.posX - 35840;
	}

	/**
	 * Called from UpdateTimers once the round-over delay passes. Minigames end as a win, and
	 * versus starts another round unless a fighter has 2 wins or round 3 is done. When WinLose has
	 * already set game over, nothing happens here and the game-over timer ends the match.
	 */
	private void HandleEndRound()
	{
		if (!gGameOver) {
			if (gGameType > 0) {
				SetGameOver();
				gWonMatch = true;
			}
			else if (p1.wins != 2 && p2.wins != 2 && curRoundNum != 3) {
				NewGameRound();
			}
			else if (p1.wins == 2) {
				gWonMatch = true;
			}
		}
	}

	/**
	 * Function codes: 3 turns shift on, 4 turns it off, and 1 toggles the special layout, which
	 * takes priority over shift. They are ignored while a finished word is fading.
	 */
	private void HandleFunctionKey(int key)
	{
		if (wordCompleteTimer <= 0) {
			if (key == 3) {
				shiftKeyOn = true;
				PlayKeyClick();
				SetTouchKeyboard(1);
				ShowKeyAnimation(1);
			}
			else if (key == 4) {
				shiftKeyOn = false;
				PlayKeyClick();
				SetTouchKeyboard(0);
				ShowKeyAnimation(1);
			}
			else if (key == 1) {
				specialKeyOn = !specialKeyOn;
				int shiftType = shiftKeyOn ? 1 : 0;
				int type = specialKeyOn ? 2 : shiftType;
				PlayKeyClick();
				SetTouchKeyboard(type);
				ShowKeyAnimation(2);
			}
		}
	}

	/**
	 * Handles one touched letter key. Shift and special layouts last for a single key, reverting
	 * after RestoreKeyboard's delay. A rejected key counts a miss, plays the error sound and takes
	 * MINIGAME_LETTERWRONG_PENALTY off the minigame score.
	 */
	private void HandleKeyHit(int keyID)
	{
		int chr = keyChr[keyID];
		if (shiftKeyOn || specialKeyOn) {
			RestoreKeyboard();
		}
		shiftKeyOn = false;
		specialKeyOn = false;
		if (!gGameOver && p1.health > 0) {
			if (CheckKey(chr, keyID)) {
				PlayKeyClick();
			}
			else {
				ShowKeyHit(keyID, false);
				gLettersMissed++;
				PlayLetterWrong();
				gMinigameScore -= MINIGAME_LETTERWRONG_PENALTY;
			}
		}
	}

	/**
	 * A keypad number covers a group of keys, which are tried in key order; the first one CheckKey
	 * accepts wins. Only when none fits is a single miss counted.
	 */
	private void HandleKeypadGroup(int group)
	{
		if (shiftKeyOn || specialKeyOn) {
			RestoreKeyboard();
		}
		shiftKeyOn = false;
		specialKeyOn = false;
		if (!gGameOver && p1.health > 0) {
			for (int i = 0; i < keyTotal; i++) {
				if (keyGrp[i] == group && CheckKey(keyChr[i], i)) {
					PlayKeyClick();
					return;
				}
			}
			gLettersMissed++;
			PlayLetterWrong();
			gMinigameScore -= MINIGAME_LETTERWRONG_PENALTY;
		}
	}

	/**
	 * A swipe starts a block only when the player is not already blocking, stands on the ground
	 * (posY 0) and has BLOCKING_POINTS; otherwise the error sound plays.
	 */
	private void HandleSwipe() {
		if (!p1.blocking && p1.special >= BLOCKING_POINTS && p1.posY == 0) {
			p1.special -= BLOCKING_POINTS;
			p1.blocking = true;
			p1.SetPlayerAnim(5);
		}
		else {
			Snd.PlaySFX(17);
		}
	}

	/**
	 * Builds the stage's layers, back to front, from gSelectedStage. Each AddBackgroundLayer may
	 * be followed by SetYoffset, SetAnimation or SetScrollSpeed calls, which act on the layer just
	 * added. For example 1536 is LOOPDELAY|ANIMATES, and 290 is SWAYS|WRAPS|FOREGROUND.
	 */
	private void InitBackground(int stage)
	{
		numBGlayers = 0;
		scrlBgWidth = 0;
		scrlBgDist = 0;
		switch (stage) {
			case 0:
				SetTopColour(154, 198, 247);
				SetBottomColour(233, 206, 118);
				AddBackgroundLayer(147, 1, 0, 0, 8288);
				SetScrollSpeed(15);
				AddBackgroundLayer(148, 2, 0, 64, 16388);
				AddBackgroundLayer(151, 16, -310, 256, 1536);
				SetYoffset(20);
				SetAnimation(8, 250, 2000);
				AddBackgroundLayer(149, 16, 140, 256, 0);
				SetYoffset(60);
				AddBackgroundLayer(150, 4, 0, 512, 290);
				SetAnimation(0, 4000, 16);
				break;
			case 1:
				SetTopColour(63, 119, 130);
				SetBottomColour(33, 24, 14);
				// Ballet places its decor wider apart at scale 256 than at other scales.
				if (Gfx.size_data[0] == 256) {
					AddBackgroundLayer(155, 8, 0, 16, 16404);
					AddBackgroundLayer(162, 16, -300, 16, 0);
					AddBackgroundLayer(163, 16, -150, 16, 0);
					SetYoffset(-100);
					AddBackgroundLayer(164, 16, 50, 16, 0);
					SetYoffset(-120);
					AddBackgroundLayer(152, 16, -300, 16, 0);
					SetYoffset(55);
					AddBackgroundLayer(153, 16, 320, 16, 0);
					SetYoffset(50);
					AddBackgroundLayer(161, 16, 250, 16, 0);
					SetYoffset(-50);
					AddBackgroundLayer(160, 32, 0, 16, 34);
					AddBackgroundLayer(158, 32, -318, 16, 2);
					AddBackgroundLayer(159, 32, 338, 16, 2);
					AddBackgroundLayer(156, 32, -440, 16, 2);
					AddBackgroundLayer(157, 32, 454, 16, 2);
					AddBackgroundLayer(154, 4, 0, 512, 34);
				}
				else {
					AddBackgroundLayer(155, 8, 0, 16, 16404);
					AddBackgroundLayer(162, 16, -300, 16, 0);
					AddBackgroundLayer(163, 16, -70, 16, 0);
					SetYoffset(-100);
					AddBackgroundLayer(164, 16, 50, 16, 0);
					SetYoffset(-120);
					AddBackgroundLayer(152, 16, -216, 16, 0);
					SetYoffset(55);
					AddBackgroundLayer(153, 16, 236, 16, 0);
					SetYoffset(50);
					AddBackgroundLayer(161, 16, 190, 16, 0);
					SetYoffset(-50);
					AddBackgroundLayer(160, 32, 0, 16, 34);
					AddBackgroundLayer(158, 32, -234, 16, 2);
					AddBackgroundLayer(159, 32, 254, 16, 2);
					AddBackgroundLayer(156, 32, -356, 16, 2);
					AddBackgroundLayer(157, 32, 370, 16, 2);
					AddBackgroundLayer(154, 4, 0, 512, 34);
				}
				break;
			case 2:
				SetTopColour(14, 15, 20);
				SetBottomColour(14, 15, 20);
				AddBackgroundLayer(193, 16, 0, 0, 32);
				AddBackgroundLayer(190, 16, 0, 32, 32);
				AddBackgroundLayer(191, 2, 0, 64, 16396);
				AddBackgroundLayer(194, 2, 237, 64, 512);
				SetAnimation(4, 150, 0);
				SetYoffset(-39);
				AddBackgroundLayer(192, 4, 0, 256, 34);
				break;
			case 3:
				SetTopColour(41, 18, 53);
				SetBottomColour(52, 25, 130);
				AddBackgroundLayer(174, 2, 0, 80, 16396);
				AddBackgroundLayer(178, 16, 0, 80, 512);
				SetYoffset(-76);
				SetAnimation(4, 400, 0);
				AddBackgroundLayer(178, 16, -90, 80, 512);
				SetYoffset(-82);
				SetAnimation(4, 500, 0);
				AddBackgroundLayer(177, 16, -160, 80, 2048);
				SetYoffset(32);
				SetAnimation(0, 2000, 12);
				AddBackgroundLayer(175, 4, 0, 512, 34);
				AddBackgroundLayer(175, 4, 256, 620, 34);
				SetYoffset(20);
				AddBackgroundLayer(176, 1, 256, 0, 4098);
				SetAnimation(0, 5000, 200);
				break;
			case 4:
				SetTopColour(28, 17, 15);
				SetBottomColour(28, 17, 15);
				AddBackgroundLayer(179, 2, 0, 64, 16396);
				AddBackgroundLayer(181, 2, 188, 64, 1536);
				SetYoffset(-10);
				SetAnimation(4, 140, 2000);
				AddBackgroundLayer(182, 2, -56, 64, 1536);
				SetYoffset(-10);
				SetAnimation(4, 140, 2100);
				AddBackgroundLayer(183, 2, -172, 64, 512);
				SetYoffset(-120);
				SetAnimation(4, 400, 0);
				AddBackgroundLayer(184, 2, 396, 64, 512);
				SetYoffset(-110);
				SetAnimation(4, 400, 0);
				AddBackgroundLayer(180, 4, 0, 256, 34);
				break;
			case 5:
				SetTopColour(36, 36, 36);
				SetBottomColour(110, 76, 64);
				AddBackgroundLayer(185, 2, 0, 64, 16396);
				AddBackgroundLayer(189, 2, -120, 64, 512);
				SetYoffset(-200);
				SetAnimation(4, 2000, 0);
				AddBackgroundLayer(186, 4, 0, 256, 162);
				AddBackgroundLayer(187, 4, 0, 256, 98);
				SetScrollSpeed(15);
				break;
			case 6:
				SetBottomColour(140, 174, 241);
				AddBackgroundLayer(195, 2, 0, 0, 4);
				SetYoffset(-100);
				AddBackgroundLayer(196, 32, 0, 0, 0);
				AddBackgroundLayer(199, 2, -48, 0, 512);
				SetYoffset(-14);
				SetAnimation(4, 250, 0);
				AddBackgroundLayer(197, 2, 0, 0, 16384);
				SetYoffset(100);
				AddBackgroundLayer(198, 4, 0, 256, 34);
				break;
			case 8:
				SetTopColour(6, 3, 1);
				SetBottomColour(76, 50, 32);
				AddBackgroundLayer(166, 2, 0, 64, 16396);
				AddBackgroundLayer(167, 4, 0, 256, 2);
				break;
			case 9:
				SetTopColour(45, 123, 174);
				SetBottomColour(68, 123, 51);
				AddBackgroundLayer(168, 16, 0, 32, 40);
				AddBackgroundLayer(169, 2, 0, 64, 36);
				AddBackgroundLayer(170, 4, 0, 128, 34);
				AddBackgroundLayer(171, 4, 0, 256, 34);
				break;
			default:
				break;
		}

		// The scroll limit is half the lock layer's extra width, converted back through its
		// distance. For example width 800, canvas 480 and dist 64 give 320*128/64 = 640, and at
		// that camera position the layer shifts 160 px, exactly half of the 320 spare pixels. With
		// no lock layer the limit stays -1.
		scrlBgMax = -1;
		if (scrlBgWidth > 0) {
			scrlBgMax = 0;
			if (scrlBgDist > 0) {
				int extra = scrlBgWidth - App.canvas_width;
				if (extra > 0) {
					scrlBgMax = extra * 128 / scrlBgDist;
				}
			}
		}
		// Players may move as far as the scroll limit plus half a screen, in world units, less
		// 100. With scrlBgMax 640, canvas 480 and scale 256 that is 780, and with no lock layer it
		// is 139.
		gMaxPlayerPos = (scrlBgMax + (App.canvas_width >> 1) << 8) / Gfx.size_data[0] - 100;
	}

	/**
	 * Resets the dummy's motion and aim to rest. A lastDummyAng of -1 means there is no previous
	 * hit marker to draw.
	 */
	private void InitDummyDist()
	{
		dummyDamage = 0;
		dummySpeedX = 0;
		dummySpeedY = 0;
		dummyPosX = 0;
		dummyPosY = 0;
		dummyRotAng = 0;
		dummyAng = 0;
		lastDummyAng = -1;
		dummyHitYet = false;
		timeSinceDummyHit = 0;
		dummyHitsRemaining = DUMMY_HIT_COUNT;
		dummyHitSpeedMult = 256;
	}

	private void InitHealthBars()
	{
		mbar_timY = 3;
		mbar_pauseY = 24;
		mbar_X0 = 85;
		mbar_X1 = 16;
		mbar_X2 = 21;
		mbar_Y1 = 13;
		mbar_Y2 = 21;
		mbar_H1 = 6;
		mbar_H2 = 6;
		mbar_frameX = 12;
		mbar_frameY = 10;
		mbar_headX = 102;
		mbar_headY = 20;
	}

	/**
	 * Resets the timers, score and word set for a new minigame attempt, and is also called by
	 * ResetMatch in versus mode. The dummy mode's 999000 ms timer effectively never runs out, and
	 * the statue-bash time grows with difficulty.
	 */
	private void InitMinigames()
	{
		ClearFireworks();
		roundCountdownTimer = 45000;
		if (gGameType == 1) {
			roundCountdownTimer = 999000;
		}
		else if (gGameType == 2) {
			if (gDifficulty == 0) {
				roundCountdownTimer = 30000;
			}
			else if (gDifficulty == 1) {
				roundCountdownTimer = 35000;
			}
			else if (gDifficulty == 2) {
				roundCountdownTimer = 45000;
			}
			else if (gDifficulty == 3) {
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
		if (gGameType == 2) {
			InitStatueBash();
		}
		curRoundNum = 0;
		p1.wins = 0;
		// In versus, the -1 headline starts at stage 1 and skips the round number; NewGameRound
		// then starts the real round headline.
		if (gGameType == 0) {
			StartRoundHeadline(-1);
		}
	}

	private void InitStatueBash()
	{
		statueBashDamage = 0;
	}

	private boolean IsSpecialWordAvailable()
	{
		return p1.special >= 100 && gGameType == 0;
	}

	/**
	 * Parses the word files for the active language into byte arrays. Each language has five
	 * consecutive assets starting at langSelect*5+6, one per tier.
	 */
	private void LoadWordLists()
	{
		boolean[] bLoadList = new boolean[5];
		// Loads the tiers ChangeWordSet can pick, gDifficulty and gDifficulty+1, plus tier 0 for
		// player type 0, which falls back to it during defensive specials.
		bLoadList[gDifficulty] = true;
		bLoadList[gDifficulty + 1] = true;
		if (gPlayerType1 == 0) {
			bLoadList[0] = true;
		}
		int firstAsset = App.langSelect * 5 + 6;
		for (int list = 0; list < 5; list++) {
			wordListCount[list] = 0;
			if (bLoadList[list]) {
				wordList[list] = new byte[MAX_WORDS][];
				byte[] data = BoxALApplication.loadAsset(firstAsset + list);
				int offset = BoxALApplication.loadAsset_offset;
				int len = BoxALApplication.loadAsset_len;
				byte[] buffer = new byte[32];
				int wordLen = 0;
				for (int i = 0; i < len; i++) {
					byte b = data[offset++];
					// Any byte of value 32 or below, such as a space or newline, ends a word. Java
					// bytes are signed, so values 128-255 are negative and also end a word. A word
					// is only stored when a separator byte follows it.
					if (b > 32) {
						buffer[wordLen++] = b;
					}
					else {
						if (wordLen > 0) {
							byte[] word = new byte[wordLen];
							for (int j = 0; j < wordLen; j++) {
								word[j] = buffer[j];
							}
							wordList[list][wordListCount[list]++] = word;
						}
						wordLen = 0;
					}
				}
				App.debug("WordList " + list + ": " + wordListCount[list] + " words");
			}
		}
	}

	/**
	 * Static so other classes can start the splash; the type is stored in splashType.
	 */
	public static void MakeSplash(int type)
	{
		splashTimer = 1;
		splashType = type;
	}

	private int MaxPlayerHealth()
	{
		return gDbgLowHealth ? 50 : MAX_HEALTH;
	}

	private void PlayKeyClick()
	{
		Snd.PlaySFX(App.randomInt(3) + 14);
	}

	private void PlayLetterWrong()
	{
		Snd.PlaySFX(17);
	}

	/**
	 * Delays the return to layout 0 by 100 ms, which UpdateKeyboard counts down.
	 */
	private void RestoreKeyboard()
	{
		keyRestoreCount = 100;
	}

	/*****INPUT SYSTEM****/
	private void ScanTouchKeys()
	{
		// Edge detection against last frame's state finds the frames where a touch begins or ends.
		boolean bTouchStart = App.bPtrTouching & !lastTouch;
		boolean bTouchEnd = !App.bPtrTouching & lastTouch;

		lastTouch = App.bPtrTouching;

		// A swipe is a touch that travels at least (width+height)/5, compared squared to avoid a
		// square root; at 800x480 that is 256 px.
		if(bTouchEnd) {
			int dx=App.pointerX-swipeX;
			int dy=App.pointerY-swipeY;
			int length = (App.canvas_width+App.canvas_height)/5;
			if(dx*dx+dy*dy >= length*length) {
				HandleSwipe();
			}
		}

		if(bTouchStart) {
			// Swipe support
			swipeX=App.pointerX;
			swipeY=App.pointerY;

			// fy is the tap's distance below the top of the keyboard; taps above it are ignored.
			// The key is the one in the tapped row whose centre is within half its width of the
			// tap.
			int fy = App.tapY - (App.canvas_height - keyRows*keyHeight - Gfx.size_data[1]);
			if(fy>=0) {
				int row= fy/keyHeight;
				if(row<keyRows) {
					for(int i=0; i<keyTotal; ++i) {
						if(keyR[i]==row) {
							int dist = keyX[i]-App.tapX;
							if(dist<0) dist=-dist;
							if(dist < keyW[i]>>1) {
								App.debug("Key hit : " + i);
								int chr = keyChr[i];
								if(chr<32) {
									HandleFunctionKey(chr);
								} else {
									HandleKeyHit(i);
								}
								// The tap is cleared so the same press is not handled again.
								App.tapY=-1;
								App.tapX=-1;
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Keypad input: star toggles shift, hash toggles the special layout, and number keys select a
	 * key group.
	 */
	private void ScanKeyPad()
	{
		if((App.dbkeys & App.GKEY_STAR)!=0)
			HandleFunctionKey(shiftKeyOn ? 4 : 3);
		else if((App.dbkeys & App.GKEY_HASH)!=0)
			HandleFunctionKey(1);
		else if((App.dbkeys & App.GKEY_NUMBER)!=0) {

			int keyCode = App.GKEY_NUMBER & App.dbkeys;
			int pos=0;

			// Shifts the pressed-number bits down until one reaches GKEY_0's bit, so pos counts
			// how far above GKEY_0 the lowest pressed number lies; that distance is the group
			// number.
			while((keyCode & App.GKEY_0)==0) {
				keyCode >>= 1;
				++pos;
			}

			App.debug(" Number Pressed : " + pos);
			HandleKeypadGroup(pos);
		}
	}

	/**
	 * Applies to the layer added last. For sprite animation, numFrames and frameTime set the
	 * frames and their duration, and data is the loop pause. For bouncing or swaying layers,
	 * frameTime is the motion period and data its amplitude.
	 */
	private void SetAnimation(int numFrames, int frameTime, int data)
	{
		int layer = numBGlayers - 1;
		bg_frame[layer] = 0;
		bg_numFrames[layer] = numFrames;
		bg_time[layer] = frameTime;
		bg_frameTime[layer] = frameTime;
		bg_data[layer] = data;
	}

	private void SetBottomColour(int r, int g, int b)
	{
		r2 = r;
		g2 = g;
		b2 = b;
	}

	/**
	 * Zeroing both attack timers stops any attack in progress; UpdateTimers then counts
	 * GAME_OVER_DELAY before ending the match.
	 */
	private void SetGameOver()
	{
		p1.attackTimer = 0;
		p2.attackTimer = 0;
		gGameOver = true;
	}

	private void SetScrollSpeed(int speed)
	{
		scrollSpeed = speed;
	}

	private void SetTopColour(int r, int g, int b)
	{
		r1 = r;
		g1 = g;
		b1 = b;
	}

	/**
	 * Rebuilds the key arrays for a layout from keyboard_row, which holds four bytes per key:
	 * character, sprite frame, position code and group. Keypad builds use layouts 3-5 instead of
	 * 0-2, and they shift the row left to leave room for the soft-key image.
	 */
	private void SetTouchKeyboard(int type)
	{
		int oldType = keyboardType;
		keyboardType = type;
		keyRestoreCount = 0;
		// Bounce animations are cleared only when entering or leaving the special layout, so a
		// shift-key bounce continues across the shift switch.
		boolean bSpecialChange = oldType == 2 || type == 2;
		if (bSpecialChange) {
			for (int i = 0; i < 30; i++) {
				keySprite[i] = null;
			}
		}

		if (Config.IS_PORTRAIT) {
			keyWidth = Gfx.size_data[10];
			keyWidth2 = Gfx.size_data[11];
			keyHeight = Gfx.size_data[12];
		}
		else {
			keyWidth = Gfx.size_data[7];
			keyWidth2 = Gfx.size_data[8];
			keyHeight = Gfx.size_data[9];
		}

		int rowWidth = keyWidth * 10;
		int left = App.canvas_width - rowWidth >> 1;
		if (!Config.USE_POINTER) {
			left = App.canvas_width - rowWidth - Gfx.image[12].getWidth() >> 1;
		}
		int layout = !Config.USE_POINTER ? type + 3 : type;
		byte[][] rows = keyboard_row[layout];
		keyRows = rows.length;

		int key = 0;
		for (int row = 0; row < keyRows; row++) {
			byte[] rowData = rows[row];
			int normalWidth = 0;
			int count = rowData.length / 4;
			int end = key;
			for (int k = 0; k < count; k++, end++) {
				keyChr[end] = rowData[k * 4];
				keyR[end] = row;
				if (bSpecialChange) {
					keyBounce[end] = 0;
				}
				byte spr = rowData[k * 4 + 1];
				keySpr[end] = spr;
				keySprite[end] = new BoxSprite(keyGfx, spr);
				keySort[end] = end;
				byte pos = rowData[k * 4 + 2];
				keyP[end] = pos;
				keyGrp[end] = rowData[k * 4 + 3];
				// Code 0 keys take part in a centred run of normal keys, 1 and 2 are wide keys
				// pinned to the left and right edges, and codes of 10 and up are placed at fixed
				// slots. Any other code sets normalWidth to the full row, so the normal keys start
				// at the left edge.
				if (pos == 0) {
					keyW[end] = keyWidth;
					normalWidth += keyWidth;
				}
				else if (pos == 2) {
					keyW[end] = keyWidth2;
				}
				else if (pos == 1) {
					keyW[end] = keyWidth2;
				}
				else {
					keyW[end] = keyWidth;
					normalWidth = rowWidth;
				}
			}

			// The run of normal keys is centred in the row. For example 9 keys of width 48 with
			// canvas 480 give rowWidth 480 and a start 24 px in, so the first key centre is at 48.
			int x = (rowWidth - normalWidth >> 1) + left;
			for (; key < end; key++) {
				int pos = keyP[key];
				if (pos == 0) {
					keyX[key] = (keyWidth >> 1) + x;
					x += keyWidth;
				}
				else if (pos == 1) {
					keyX[key] = (keyW[key] >> 1) + left;
				}
				else if (pos == 2) {
					keyX[key] = left + rowWidth - (keyW[key] >> 1);
				}
				else {
					// Slots are 7/8 of a key apart. Codes 10-19 count from the left edge, 20-29
					// count from the centre (with 21 at the centre itself), and 30 and up count
					// leftward from the right edge.
					int step = keyWidth * 7 >> 3;
					if (pos >= 30) {
						pos -= 30;
						keyX[key] = left + rowWidth - (keyWidth >> 1) - pos * step;
					}
					else if (pos >= 20) {
						pos -= 21;
						keyX[key] = pos * step + ((rowWidth >> 1) + left);
					}
					else if (pos >= 10) {
						pos -= 10;
						keyX[key] = pos * step + ((keyWidth >> 1) + left);
					}
				}
			}
		}
		keyTotal = key;
	}

	/**
	 * Scales a design-pixel offset and applies it to the layer added last.
	 */
	private void SetYoffset(int offset)
	{
		bg_y[numBGlayers - 1] = Gfx.size_data[0] * offset >> 8;
	}

	/**
	 * Requests the dummy minigame images, choosing between the two rotating dummy sheets by
	 * Config.USE_REDUCED_DUMMY.
	 */
	private void SetupDummyDist()
	{
		Gfx.RequestListedGFX(dummyDistGFX, 0);
		dummyRotImg = Config.USE_REDUCED_DUMMY ? 206 : 205;
		Gfx.RequestGFX(dummyRotImg);
	}

	private void SetupMinigames()
	{
		if (gGameType == 1) {
			SetupDummyDist();
		}
		if (gGameType == 2) {
			SetupStatueBash();
		}
	}

	private void SetupStatueBash()
	{
		Gfx.RequestListedGFX(statueBashGFX, 0);
	}

	/**
	 * Gives a small, untinted bounce to the shift keys (type 1) or the special key (type 2).
	 */
	private void ShowKeyAnimation(int type)
	{
		if (type == 1) {
			for (int i = 0; i < keyTotal; i++) {
				if (keyChr[i] == 3 || keyChr[i] == 4) {
					keyBounce[i] = 120;
					keyTint[i] = 0;
				}
			}
		}
		else if (type == 2) {
			for (int i = 0; i < keyTotal; i++) {
				if (keyChr[i] == 1) {
					keyBounce[i] = 120;
					keyTint[i] = 0;
				}
			}
		}
	}

	/**
	 * A typed key gets a full bounce, tinted yellow when accepted and red when rejected.
	 */
	private void ShowKeyHit(int keyID, boolean bCorrect)
	{
		keyBounce[keyID] = 256;
		keyTint[keyID] = bCorrect ? 2 : 1;
	}

	/**
	 * Eases the camera one eighth of the way to camX per call; for example from 0 toward 8000 it
	 * moves to 1000. Update calls it extra times on slow frames and while the dummy flies, so the
	 * camera keeps up. Both shakes flip sign and shrink by CAM_SHAKE_RAMPDOWN/256 each call.
	 */
	private void SmoothCamera()
	{
		smoothCamXAux = smoothCamXAux * 7 + camX >> 3;
		gCamShake = -gCamShake * CAM_SHAKE_RAMPDOWN >> 8;
		gDamageShake = -gDamageShake * CAM_SHAKE_RAMPDOWN >> 8;
		smoothCamX = smoothCamXAux + gCamShake;
	}

	/**
	 * Plays a cue and starts the meter flash when special power rises past 50, 100 or 199. Only
	 * one threshold fires per call, the lowest crossed, so a jump from 40 to 120 gives only the 50
	 * cue.
	 */
	private void SpecialSuperEpicAvailableSoundIfApplicable(int oldSpecial, int newSpecial)
	{
		if (newSpecial > oldSpecial) {
			if (oldSpecial < 50 && newSpecial >= 50) {
				specialFlashTimer = 2000;
				Snd.PlaySFX(40);
			}
			else if (oldSpecial < 100 && newSpecial >= 100) {
				specialFlashTimer = 2850;
				Snd.PlaySFX(41);
			}
			else if (oldSpecial < 199 && newSpecial >= 199) {
				specialFlashTimer = 6000;
				Snd.PlaySFX(42);
			}
		}
	}

	/**
	 * A round of -1 skips the round-number stage and its announcer line; otherwise the announcer
	 * line is round+14.
	 */
	private void StartRoundHeadline(int round)
	{
		headlineTimer = 1;
		roundNum = round;
		headlineStage = 0;
		if (round == -1) {
			headlineStage = 1;
		}
		Snd.PlaySFX(App.randomInt(2) + 18);
		if (round != -1) {
			Snd.AnncVoice(round + 15 - 1);
		}
	}

	/**
	 * Each copier returns the variant's length, which CheckKey compares against to tell when a
	 * variant is complete. This one uppercases ASCII letters.
	 */
	private int StrcpyAllCaps(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++) {
			dst[i] = toupper(src[i]);
		}
		return len;
	}

	/**
	 * Alternates case starting with lowercase, so "kick" becomes "kIcK".
	 */
	private int StrcpyCapsLowerCaps(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++) {
			if ((i & 1) == 0) {
				dst[i] = tolower(src[i]);
			}
			else {
				dst[i] = toupper(src[i]);
			}
		}
		return len;
	}

	/**
	 * Keeps the first and last letters and stars the rest, so "kick" becomes "k**k". A one-letter
	 * word writes the same byte twice.
	 */
	private int StrcpyCensor(byte[] dst, byte[] src, int len)
	{
		dst[0] = src[0];
		for (int i = 1; i < len - 1; i++) {
			dst[i] = '*';
		}
		dst[len - 1] = src[len - 1];
		return len;
	}

	/**
	 * Doubles each letter, so "ab" becomes "aabb", but the returned length is 3, so the last
	 * repeat is never required.
	 */
	private int StrcpyDoubleChars(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++) {
			dst[i * 2] = src[i];
			dst[i * 2 + 1] = src[i];
		}
		return len * 2 - 1;
	}

	/**
	 * Puts hyphens between letters and a 0 byte after the last, so "kick" becomes "k-i-c-k" with
	 * length 7.
	 */
	private int StrcpyHyphenated(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++) {
			dst[i * 2] = src[i];
			if (i != len - 1) {
				dst[i * 2 + 1] = '-';
			}
			else {
				dst[i * 2 + 1] = 0;
			}
		}
		return len * 2 - 1;
	}

	/**
	 * Follows each letter with the next one in its range, wrapping Z to A, z to a and 9 to 0, so
	 * "az" becomes "abza" with length 3. Other characters are followed by themselves.
	 */
	private int StrcpyLetterAfterLetter(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++) {
			dst[i * 2] = src[i];
			int next = src[i];
			if (next >= 'A' && next <= 'Z' || next >= 'a' && next <= 'z' || next >= '0' && next <= '9') {
				if (next == 'Z') {
					next = 'A';
				}
				else if (next == 'z') {
					next = 'a';
				}
				else if (next == '9') {
					next = '0';
				}
				else {
					next++;
					next = (byte) next;
				}
			}
			dst[i * 2 + 1] = (byte) next;
		}
		return len * 2 - 1;
	}

	/**
	 * Follows each letter with a countdown digit, (len-i)%10, so "kick" becomes "k4i3c2k1" with
	 * length 7.
	 */
	private int StrcpyNumbered(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++) {
			int digit = (len - i) % 10;
			dst[i * 2] = src[i];
			dst[i * 2 + 1] = (byte) (digit + '0');
		}
		return len * 2 - 1;
	}

	/**
	 * Tutorials are numbered from 1 here and sit at 147+n in Menus. Showing one pauses gameplay
	 * until Update sees the popup dismissed.
	 */
	private void Tutorial(int tutorial)
	{
		Menus.InitTutorial(tutorial + 148 - 1);
		tutorialPause = true;
		tutorialPauseTimer = 0;
	}

	/**
	 * Starts the typed special move. Type 1 sets the offensive counter and type 2 the defensive
	 * one. For player type 6, the defensive move also swaps health with the opponent. The opponent
	 * is told, a new word set drops in, and both special fill counters restart.
	 */
	private void TypedSpecialMove(int type)
	{
		matchSpecialCount++;
		MakeSplash(0);
		Snd.PlaySFX(31);
		ScoreSpecial();
		if (type == 1) {
			App.debug("Detected offensive special move!\n");
			p1.specialMoveOffensiveCounter = SPECIAL_MOVE_TURNS;
			gSpecialStartFlashTimer = 1000;
			Snd.PlayerVoice(gPlayerType1, App.randomInt(2) + 44);
		}
		else {
			App.debug("Detected defensive special move!\n");
			p1.specialMoveDefensiveCounter = SPECIAL_MOVE_TURNS;
			gSpecialStartFlashTimer = 1000;
			Snd.PlayerVoice(gPlayerType1, App.randomInt(2) + 46);
			if (gPlayerType1 == 6) {
				int health = p2.health;
				p2.health = p1.health;
				p1.health = health;
			}
		}
		p2.SpecialMoveUsedOnComputer(type, gPlayerType1);
		p1.SetPlayerAnim(16);
		ChangeWordSet();
		wordDropTimer = WORD_DROP_TIME;
		specDefLettersFilled = 0;
		specOffLettersFilled = 0;
	}

	/**
	 * Dummy minigame physics, once per frame. p1 is pinned at -150 units, and positions grow by
	 * speed*ms>>10. Positive y is below the ground, so y is clamped at 0 and each landing bounces
	 * with damping.
	 */
	private void UpdateDummyDist()
	{
		p1.posX = -38400;
		p1.posY = 0;
		if (timeSinceRoundStarted > 6000 && !GetAchievement(90) && !tutorialPause) {
			AchieveSilent(90);
			Tutorial(11);
		}
		if (timeSinceRoundStarted > 7000 && !GetAchievement(91) && !tutorialPause) {
			AchieveSilent(91);
			Tutorial(12);
		}
		if (dummyHitYet && !GetAchievement(92) && !tutorialPause) {
			AchieveSilent(92);
			Tutorial(13);
		}
		// The attempt ends once the flying dummy slows below 512 horizontally; the score is the
		// distance in whole units times 100.
		if (dummyHitYet && Math.abs(dummySpeedX) < 512) {
			gMinigameScore = (dummyPosX >> 8) * 100;
			SetMinigameOver();
		}
		if (dummyHitsRemaining > 0) {
			// While hits remain, the aim angle sweeps 0..2047 at half the frame time per frame, a
			// full cycle in about 4 s.
			dummyAng += gCurFrameTime >> 1;
			if (dummyAng >= 2048) {
				dummyAng = 0;
			}
		}
		if (dummyHitYet) {
			// Spin speed follows the dummy's overall speed, and the angle wraps within 0..4095.
			int speed = App.roughDistance(dummySpeedX, dummySpeedY) >> 8;
			dummyRotAng = speed * (gCurFrameTime * 4) / 1400 + dummyRotAng;
			dummyRotAng &= 0xfff;
		}
		dummySpeedY += gCurFrameTime * DUMMY_GRAVITY >> 2;
		dummyPosX += dummySpeedX * gCurFrameTime >> 10;
		dummyPosY += dummySpeedY * gCurFrameTime >> 10;
		p2.posX = dummyPosX;
		p2.posY = dummyPosY;
		if (dummyPosY > 0) {
			dummyPosY = 0;
			p2.posY = 0;
			// Dust and a thud only for hard landings after the first 5 s, so the dummy's initial
			// settling stays quiet.
			if (Math.abs(dummySpeedY) > 25600 && timeSinceRoundStarted > 5000) {
				p2.FootDustParticles();
				Snd.PlaySFX(App.randomInt(2) + 37);
			}
			dummySpeedY = -(dummySpeedY * DUMMY_DAMPING_Y) >> 8;
			// Ground friction uses a separate factor once all hits are used.
			if (dummyHitsRemaining > 0) {
				dummySpeedX = dummySpeedX * DUMMY_DAMPING_X >> 8;
			}
			else {
				dummySpeedX = dummySpeedX * DUMMY_DAMPING_X_HITSDONE >> 8;
			}
		}
	}

	/**
	 * Spawns fireworks while the countdown lasts and ages every live one, freeing it after
	 * FIREWORK_TIME.
	 */
	private void UpdateFireworks()
	{
		if (fwCountdownTimer > 0) {
			fwCountdownTimer -= gCurFrameTime;
			fwGenTimer -= gCurFrameTime;
			if (fwGenTimer <= 0) {
				fwGenTimer = FIREWORK_GEN_INTERVAL;
				AddFirework();
			}
		}
		for (int i = 0; i < MAX_FIREWORKS; i++) {
			if (fw_timer[i] != -1) {
				fw_timer[i] += gCurFrameTime;
				if (fw_timer[i] >= FIREWORK_TIME) {
					fw_timer[i] = -1;
				}
			}
		}
	}

	/**
	 * Bounce decays by 0.75 per ms, so a full 256 bounce lasts about 341 ms. When a pending layout
	 * restore expires, layout 0 is rebuilt.
	 */
	private void UpdateKeyboard()
	{
		for (int i = 0; i < keyTotal; i++) {
			if (keyBounce[i] > 0) {
				keyBounce[i] -= gCurFrameTime * 3 / 4;
				if (keyBounce[i] < 0) {
					keyBounce[i] = 0;
				}
			}
		}
		if (keyRestoreCount > 0) {
			keyRestoreCount -= gCurFrameTime;
			if (keyRestoreCount <= 0) {
				SetTouchKeyboard(0);
			}
		}
	}

	/**
	 * In minigames, special power is zeroed and p2's health is held at 999 every frame, so
	 * specials and knockouts cannot happen.
	 */
	private void UpdateMinigame()
	{
		if (gGameType != 0) {
			p2.special = 0;
			p1.special = 0;
			p2.health = 999;
			if (gGameType == 2) {
				UpdateStatueBash();
			}
			else if (gGameType == 1) {
				UpdateDummyDist();
			}
			if (minigameButtons) {
				int pressed = Button.UpdateButtons();
				if (pressed == 100) {
					Button.ClearAllButtons();
					ResetMatch();
				}
				else if (pressed == 101) {
					Button.ClearAllButtons();
					App.setGameState(App.GAMESTATE_LOADMENU);
				}
			}
		}
	}

	/**
	 * Builds the two special-move variants of the selected word according to player type. Types
	 * 0-6 each pair one offensive and one defensive copier; other types leave both variants
	 * cleared.
	 */
	private void UpdateSpecialMoveWords()
	{
		byte[] theWord;
		int theWordLen;
		if (selectedWord == PUNCH_WORD) {
			theWord = attackWord;
			theWordLen = attackWordLen;
		}
		else if (selectedWord == KICK_WORD) {
			theWord = defenseWord;
			theWordLen = defenseWordLen;
		}
		else if (selectedWord == SPECIAL_WORD) {
			theWord = specialWord;
			theWordLen = specialWordLen;
		}
		else {
			theWord = null;
			theWordLen = 0;
		}

		if (theWord != null) {
			ClearSpecialMoveOffensive();
			ClearSpecialMoveDefensive();
			if (gPlayerType1 == 0) {
				specialMoveOffensiveWordLen = StrcpyCapsLowerCaps(specialMoveOffensiveWord, theWord, theWordLen);
				specialMoveDefensiveWordLen = StrcpyHyphenated(specialMoveDefensiveWord, theWord, theWordLen);
			}
			else if (gPlayerType1 == 1) {
				specialMoveOffensiveWordLen = StrcpyHyphenated(specialMoveOffensiveWord, theWord, theWordLen);
				specialMoveDefensiveWordLen = StrcpyCensor(specialMoveDefensiveWord, theWord, theWordLen);
			}
			else if (gPlayerType1 == 2) {
				specialMoveOffensiveWordLen = StrcpyDoubleChars(specialMoveOffensiveWord, theWord, theWordLen);
				specialMoveDefensiveWordLen = StrcpyLetterAfterLetter(specialMoveDefensiveWord, theWord, theWordLen);
			}
			else if (gPlayerType1 == 5) {
				specialMoveOffensiveWordLen = StrcpyAllCaps(specialMoveOffensiveWord, theWord, theWordLen);
				specialMoveDefensiveWordLen = StrcpyCensor(specialMoveDefensiveWord, theWord, theWordLen);
			}
			else if (gPlayerType1 == 4) {
				specialMoveOffensiveWordLen = StrcpyAllCaps(specialMoveOffensiveWord, theWord, theWordLen);
				specialMoveDefensiveWordLen = StrcpyLetterAfterLetter(specialMoveDefensiveWord, theWord, theWordLen);
			}
			else if (gPlayerType1 == 3) {
				specialMoveOffensiveWordLen = StrcpyDoubleChars(specialMoveOffensiveWord, theWord, theWordLen);
				specialMoveDefensiveWordLen = StrcpyNumbered(specialMoveDefensiveWord, theWord, theWordLen);
			}
			else if (gPlayerType1 == 6) {
				specialMoveOffensiveWordLen = StrcpyCapsLowerCaps(specialMoveOffensiveWord, theWord, theWordLen);
				specialMoveDefensiveWordLen = StrcpyNumbered(specialMoveDefensiveWord, theWord, theWordLen);
			}

			// A locked variant is zeroed with length 0, so CheckKey cannot complete it and
			// DrawWordSet does not show it.
			if (GetPlayerSpecialLocked(gPlayerType1, 1)) {
				ClearSpecialMoveOffensive();
			}
			else {
				String s = "";
				for (int i = 0; i < specialMoveOffensiveWordLen; i++) {
					s = s + (char) specialMoveOffensiveWord[i];
				}
				specialOffenseWordStr = new SpecialWord(s, 1);
			}

			if (GetPlayerSpecialLocked(gPlayerType1, 2)) {
				ClearSpecialMoveDefensive();
			}
			else {
				String s = "";
				for (int i = 0; i < specialMoveDefensiveWordLen; i++) {
					s = s + (char) specialMoveDefensiveWord[i];
				}
				specialDefenseWordStr = new SpecialWord(s, 1);
			}
		}
	}

	private void UpdateStatueBash()
	{
		if (timeSinceRoundStarted > 5500 && !GetAchievement(93) && !tutorialPause) {
			AchieveSilent(93);
			Tutorial(14);
		}
	}

	/**
	 * Per-frame timer step. The stages that follow run in a fixed order: special animation,
	 * pending attack, round-end sequence, word-set renewal, word drop, round clock, achievement
	 * popup, splash and game over.
	 */
	private void UpdateTimers()
	{
		if (specialKeyOn) {
			if (specialAnimTimer < SPECIAL_ANIM_TIME) {
				specialAnimTimer += gCurFrameTime;
				if (specialAnimTimer > SPECIAL_ANIM_TIME) {
					specialAnimTimer = SPECIAL_ANIM_TIME;
				}
			}
		}
		else if (specialAnimTimer > 0) {
			specialAnimTimer -= gCurFrameTime;
			if (specialAnimTimer < 0) {
				specialAnimTimer = 0;
			}
		}

		// In modes other than 1, 3 and 4, a typed attack waits until the fighters are within 40960
		// (160 units), p1 is alive and not attacking, and p1's animation is not 7, 8 or 9. The
		// other modes fire at once.
		if (wordCompleteActionPending) {
			if (gGameType != 1 && gGameType != 3 && gGameType != 4) {
				if (p2.posX - p1.posX < 40960 && p1.health > 0 && p1.attackTimer <= 0 && p1.animCode != 8
						&& p1.animCode != 9 && p1.animCode != 7) {
					WordCompleteAction();
				}
			}
			else {
				WordCompleteAction();
			}
		}

		// After a round ends: the banner plays at 2000 ms, the winner's voice at 3750 ms, and
		// HandleEndRound runs after ROUND_OVER_DELAY. Because of the else-if chain, each runs on a
		// separate frame.
		if (gRoundOver) {
			roundOverTimer += gCurFrameTime;
			if (roundOverTimer > 2000 && !playedEndRoundHeadline) {
				WinLoseHeadline(gWonRound);
				playedEndRoundHeadline = true;
			}
			else if (roundOverTimer > 3750 && !playedEndRoundVO) {
				if (gWonRound) {
					if (gPlayerType1 == 6) {
						if (p1.wins >= 2) {
							WuWinVO(gPlayerType2);
						}
					}
					else if (gPlayerType2 == GetRivalPlayerForPlayer(gPlayerType1)) {
						Snd.PlayerVoice(gPlayerType1, 39);
					}
					else {
						Snd.PlayerVoice(gPlayerType1, App.randomInt(2) + 37);
					}
				}
				else if (gPlayerType2 == 6) {
					WuWinVO(gPlayerType1);
				}
				else if (gPlayerType1 == GetRivalPlayerForPlayer(gPlayerType2)) {
					Snd.PlayerVoice(gPlayerType2, 39);
				}
				else {
					Snd.PlayerVoice(gPlayerType2, App.randomInt(2) + 37);
				}
				playedEndRoundVO = true;
			}
			else if (roundOverTimer > ROUND_OVER_DELAY) {
				HandleEndRound();
			}
		}

		// The fade only starts after the attack has been issued, and when it ends a new word set
		// drops in.
		if (wordCompleteTimer > 0 && !wordCompleteActionPending) {
			wordCompleteTimer -= gCurFrameTime;
			if (wordCompleteTimer <= 0) {
				selectedWord = -1;
				lettersFilled = 0;
				wordCompleteTimer = 0;
				ChangeWordSet();
				wordDropTimer = WORD_DROP_TIME;
			}
		}

		if (wordDropTimer > 0) {
			wordDropTimer -= gCurFrameTime;
			if (wordDropTimer < 0) {
				wordDropTimer = 0;
			}
		}

		if (roundCountdownTimer > 0) {
			// Minigame clocks start 4000 ms into the round. In versus, time-out awards the round
			// to the healthier fighter, and on equal health neither branch runs.
			if (gGameType == 0 || gGameType != 0 && timeSinceRoundStarted > 4000) {
				roundCountdownTimer -= gCurFrameTime;
			}
			if (roundCountdownTimer <= 0 && !gRoundOver) {
				if (gGameType == 0) {
					if (p1.health > p2.health) {
						WinLose(p1, p2);
					}
					else if (p1.health < p2.health) {
						WinLose(p2, p1);
					}
				}
				else if (gGameType == 2) {
					SetMinigameOver();
				}
			}
		}

		// The achievement popup is cleared after 6000 ms, matching the fade in DrawAchievements.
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

		if (gGameOver) {
			gameOverTimer += gCurFrameTime;
			if (gameOverTimer > GAME_OVER_DELAY) {
				EndGameMatch();
			}
		}
	}

	private void WinLoseHeadline(boolean bPlayer1Won)
	{
		winLoseTimer = 1;
		Snd.PlaySFX(App.randomInt(2) + 18);
		gPlayer1Won = bPlayer1Won;
		if (bPlayer1Won) {
			Snd.AnncVoice(App.randomInt(2) + 18);
		}
		else {
			Snd.AnncVoice(20);
		}
	}

	/**
	 * Scores a finished word and marks its attack as pending for UpdateTimers. A word with no
	 * misses counts as perfect, and in versus a wordChain of 3 or more triggers announcer lines.
	 */
	private void WordComplete()
	{
		if (gLettersMissed == 0) {
			ScoreWordCountPerfect();
			if (wordChain >= 3 && gGameType == 0) {
				int chain = wordChain - 3;
				if (chain == 0) {
					Snd.AnncVoice(10);
				}
				else if (chain == 2) {
					Snd.AnncVoice(11);
				}
				else if (chain == 4) {
					Snd.AnncVoice(12);
				}
				else if (chain == 6) {
					Snd.AnncVoice(13);
				}
				else if (chain >= 8) {
					if (chain % 4 == 0) {
						Snd.AnncVoice(14);
					}
					else if (chain % 4 == 2) {
						Snd.AnncVoice(13);
					}
				}
				if (wordChain >= 10) {
					Achieve(13);
				}
			}
		}
		else {
			ScoreWordCountImperfect();
			ScoreTypos(gLettersMissed);
			matchTypos++;
		}
		wordCompleteTimer = 1000;
		wordCompleteActionPending = true;
	}

	/**
	 * Turns the selected word into a fighter attack. Each type sets the animation, hit count and
	 * hit frame, and the damage is passed through the attacker's and then the defender's special
	 * modifiers.
	 */
	private void WordCompleteAction()
	{
		p2.attackEndingHealth = -1;
		p1.attackEndingHealth = -1;
		if (selectedWord == PUNCH_WORD) {
			StoryPunch();
			p1.attackTimer = 1;
			p1.curFrame = 0;
			if (App.randomInt(100) < 50) {
				Snd.PlayerVoice(gPlayerType1, App.randomInt(5) + 1);
			}
			p1.SetPlayerAnim(1);
			p1.attackType = 0;
			p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 0);
			p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 0, p1.attackMultihit);
			int damage = Fighter.GetDamageValue(0, gPlayerType1, gLettersMissed);
			damage = p1.SpecialAttackDamageMod(damage);
			p1.attackDamage = p2.SpecialDamageMod(damage);
			p1.attackLandedYet = false;
		}
		else if (selectedWord == KICK_WORD) {
			StoryKick();
			p1.attackTimer = 1;
			p1.curFrame = 0;
			if (App.randomInt(100) < 50) {
				Snd.PlayerVoice(gPlayerType1, App.randomInt(5) + 1);
			}
			p1.SetPlayerAnim(App.randomInt(2) + 2);
			p1.attackType = 1;
			p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 1);
			p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 1, p1.attackMultihit);
			int damage = Fighter.GetDamageValue(1, gPlayerType1, gLettersMissed);
			damage = p1.SpecialAttackDamageMod(damage);
			p1.attackDamage = p2.SpecialDamageMod(damage);
			p1.attackLandedYet = false;
		}
		else if (selectedWord == SPECIAL_WORD) {
			// An epic needs 200 special points and costs 200; otherwise a super costs 100.
			boolean bEpic = p1.special >= 200;
			p1.attackTimer = 1;
			p1.curFrame = 0;
			Snd.PlayerVoice(gPlayerType1, bEpic ? 50 : 49);
			if (App.randomInt(100) < 50) {
				Snd.PlayerVoice(gPlayerType1, (bEpic ? 14 : 11) + App.randomInt(3));
			}
			p1.attackType = bEpic ? 3 : 2;
			p1.SetPlayerAnim(bEpic ? 6 : 15);
			if (bEpic) {
				matchEpicCount++;
				ScoreEpic();
				p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 3);
				p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 3, p1.attackMultihit);
			}
			else {
				matchSuperCount++;
				p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 2);
				p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 2, p1.attackMultihit);
				ScoreSuper();
			}
			int damage = Fighter.GetDamageValue(bEpic ? 3 : 2, gPlayerType1, gLettersMissed);
			damage = p1.SpecialAttackDamageMod(damage);
			p1.attackDamage = p2.SpecialDamageMod(damage);
			p1.special -= bEpic ? 200 : 100;
			p1.attackLandedYet = false;
		}

		if (gDbgHighDamage) {
			p1.attackDamage *= 5;
		}
		// In modes 1 and 4 with 4 or fewer dummy hits left, attackTimer is set to 99 instead of 1.
		if ((gGameType == 1 || gGameType == 4) && dummyHitsRemaining <= 4) {
			p1.attackTimer = 99;
		}
		p1.DecrSpecialMoveCounterOffensive();
		wordCompleteTimer = 1000;
		wordCompleteActionPending = false;
		matchAttacks++;
		// matchAttacks triggers hints after the second and third attacks in versus.
		if (matchAttacks >= 2 && !GetAchievement(85) && gGameType == 0 && !tutorialPause) {
			AchieveSilent(85);
			Tutorial(6);
		}
		if (matchAttacks >= 3 && !GetAchievement(86) && gGameType == 0 && !tutorialPause) {
			AchieveSilent(86);
			Tutorial(7);
		}
	}

	/**
	 * Picks player type 6's match-win line by opponent, using 53 for unlisted types, and says
	 * nothing against another type 6.
	 */
	private void WuWinVO(int opponent)
	{
		int voice = 53;
		switch (opponent) {
			case 0:
				voice = 55;
				break;
			case 1:
				voice = 56;
				break;
			case 2:
				voice = 57;
				break;
			case 3:
				voice = 58;
				break;
			case 4:
				voice = 54;
				break;
			case 6:
				return;
			default:
				break;
		}
		Snd.PlayerVoice(6, voice);
	}

	///        | H1 |
	///    R   Xo    Y1 - Y0
	///        | H2 |
	///    R   Xi    Y2
	///        | h2 |

	private void fillMeter(Graphics g, int meter, int amount, int red, int green, int blue)
	{
		// Meters 0 and 2 are the health bars (x inset mbar_X1) and 1 and 3 the special bars (inset
		// mbar_X2). amount 0..256 is the filled fraction; for example health 128 fills 69*128>>8 =
		// 34 px.
		int x0 = mbar_X0;
		int y,w,h;

		if(meter!=0 && meter!=2) {
			y=meterY+mbar_Y2; w=x0-mbar_X2; h=mbar_H2;
		} else {
			y=meterY+mbar_Y1; w=x0-mbar_X1; h=mbar_H1;
		}

		if(amount>0) {
			int len=w*amount>>8;
			int left,right,slope;
			// Player 2's meters (2 and 3) fill leftward from the outer right end, and player 1's
			// fill rightward from the outer left end.
			if(meter>=2) {
				right=App.canvas_midx+x0;
				left=right-len;
				slope=2;
			} else {
				left=App.canvas_midx-x0;
				right=left+len;
				slope=-2;
			}
			int slopeT=1;

			// Each row is shaded with a sine profile so the middle rows are brightest. The bar is
			// sheared by one pixel every 1.5 rows: slopeT gains 2 per row and moves an edge
			// whenever it reaches 3.
			for(int i=0; i<h; i++) {
				int t=i*256/h;
				if(t>128) t=256-t;
				int bright=App.CalcSin(t<<3)+1024>>3;
				g.setColor(red*bright>>8, green*bright>>8, bright*blue>>8);
				g.fillRect(left, y+i, right-left, 1);
				if(slope>0) {
					slopeT+=slope;
					if(slopeT>=3) {
						slopeT-=3;
						++left;
					}
				} else if(slope<0) {
					slopeT-=slope;
					if(slopeT>=3) {
						slopeT-=3;
						--right;
					}
				}
			}
		}
	}

	/**
	 * Finds the key for a letter, folding uppercase to lowercase, and returns -1 when no key in
	 * the current layout matches.
	 */
	private int getCharIndex(byte b)
	{
		int chr = (char) b;
		if (chr >= 'A' && chr <= 'Z') {
			chr -= 'A';
			chr = (char) ((char) chr + 'a');
		}
		for (int i = 0; i < keyTotal; i++) {
			if (keyChr[i] == chr) {
				return i;
			}
		}
		App.debug("ERRROR:" + (int) b);
		return -1;
	}

	private int getKeyGroup(byte b)
	{
		return b;
	}

	/**
	 * Splits an angle in 4096 units per turn into a quarter-turn rotation mode and a frame within
	 * the quarter. Adding 2048/steps, half a frame, rounds to the nearest frame. For example angle
	 * 1100 with 32 steps gives 1164, which is quarter 1 (mode 4096) and frame 1, so the result is
	 * 4097.
	 */
	private int getSpriteRotation(int angle, int steps)
	{
		int rotMode = 2048;
		int ang = 2048 / steps + angle & 0xfff;
		switch (ang >> 10) {
			case 1:
				rotMode = 4096;
				break;
			case 2:
				break;
			case 3:
				rotMode = 6144;
				break;
			default:
				rotMode = 0;
				break;
		}
		return rotMode | ((ang & 0x3ff) * steps >> 12);
	}

	/**
	 * ASCII-only case conversion on single bytes; other bytes are returned unchanged.
	 */
	private byte tolower(byte b)
	{
		return b >= 'A' && b <= 'Z' ? (byte) (b + 32) : b;
	}

	private byte toupper(byte b)
	{
		return b >= 'a' && b <= 'z' ? (byte) (b - 32) : b;
	}

	/*ACHIEVEMENTS*/
	public final void BeltAchievements() {

		// Achievement 53 needs 52 plus a win with all 7 characters at all 4 difficulties.
		if(GetAchievement(52)) {
			boolean bMissing=false;
			for (int player = 0; player < 7; player++) {
				for (int difficulty = 0; difficulty <= 3; difficulty++) {
					if (!GetWonWithCharacterDifficulty(player, difficulty)) {
						bMissing = true;
					}
				}
			}
			if (!bMissing) {
				Achieve(53);
			}
		}

		// Achievements are gated in a chain: 46 unlocks the check for 47 (a win with every
		// character), 47 the check for 48, and 48 the versus win counts for 49-52.
		if (GetAchievement(46)) {
			if (GetAchievement(47)) {
				if (GetAchievement(48)) {
					if (gVSMatchesWon >= 20)
						Achieve(49);
					if (gVSMatchesWon >= 50)
						Achieve(50);
					if (gVSMatchesWon >= 100)
						Achieve(51);
					if (gVSMatchesWon >= 200)
						Achieve(52);
				}
				if(GetAchievement(13) && GetAchievement(14) && GetAchievement(25) && GetAchievement(26)
						&& GetAchievement(1) && GetAchievement(2) && GetAchievement(5) && GetAchievement(6)
						&& GetAchievement(21) && GetAchievement(22) && GetAchievement(17) && GetAchievement(18)
						&& GetAchievement(9) && GetAchievement(10))
					Achieve(48);
			}
			if(GetWonWithCharacter(0)&&GetWonWithCharacter(4)&&GetWonWithCharacter(5)&&GetWonWithCharacter(3)
					&&GetWonWithCharacter(2)&&GetWonWithCharacter(6)&&GetWonWithCharacter(1))
				Achieve(47);
		}

		///SUCCESSIVE STORYMODE MATCH WINS
		if(gStoryMatchesWon>=20) Achieve(44);
		if(gStoryMatchesWon>=40) Achieve(45);
		if(gStoryMatchesWon>=60) Achieve(46);
	}

	/**
	 * Paints a frame back to front. Each stage has its own catch, so an exception in one skips
	 * only that stage.
	 */
	public final void Draw(Graphics g)
	{
		if (p1 != null) {
			g.setColor(100, 100, 100);
			g.fillRect(0, 0, App.canvas_width, App.canvas_height);
			DrawBackground(g);
			try {
				DrawFireworks(g);
			} catch (Throwable e) {}
			int groundY = App.canvas_midy + 128;
			try {
				p2.DrawPlayer(g);
				p1.DrawPlayer(g);
			} catch (Throwable e) {}
			try {
				DrawMinigame(g);
			} catch (Throwable e) {}
			try {
				Particle.DrawParticles(g);
			} catch (Throwable e) {}
			try {
				DrawForeground(g);
			} catch (Throwable e) {}
			// The keyboard appears 3000 ms into the round, and the meters and words at 4000 ms,
			// when Update starts the opponent and the new word set.
			if (timeSinceRoundStarted >= 3000) {
				try {
					DrawKeyboard(g);
				} catch (Throwable e) {}
				if (timeSinceRoundStarted >= 4000) {
					try {
						DrawHealthBars(g);
						DrawWordSet(g);
					} catch (Throwable e) {}
				}
			}
			try {
				DrawHeadlines(g);
			} catch (Throwable e) {}
			try {
				DrawSpecialMoveFlashes(g);
			} catch (Throwable e) {}
			if (tutorialPause) {
				Menus.DrawPopup(g);
			}
			DrawAchievements(g);
			if (minigameButtons) {
				Button.DrawAllButtons(g);
			}
		}
	}

	public final void DrawAchievements(Graphics g) {

		if(achieveTimer>0) {
			// The popup is opaque for 3500 ms and then loses 1 alpha per 10 ms, reaching 5 when
			// UpdateTimers clears it at 6000.
			int a=(achieveTimer<3500)?255:255-(achieveTimer-3500)/10;
			int x=App.canvas_midx,y=(App.canvas_height>>2);
			Gfx.DrawAchievement(g,achieveTxt1,achieveTxt2,achieveStars,x,y,a);
		}
	}

	public final void EndMatchAchievements()
	{
		if (gPlayerType1 == 0 && matchSpecialCount >= 4) {
			Achieve(25);
		}
		if (gPlayerType1 == 3) {
			if (matchEpicCount >= 4) {
				Achieve(22);
			}
			if (matchSpecialCount > 0 && matchSuperCount > 0 && matchEpicCount > 0) {
				Achieve(21);
			}
		}
	}

	/**
	 * Queues the match's graphics; loading happens elsewhere, and bInitAfterLoad makes the next
	 * Update finish setup.
	 */
	public final void InitLoad()
	{
		Gfx.ClearRequestedGFX();
		Gfx.RequestListedGFX(gameGFX, 0);
		Gfx.RequestGFX(gPlayerType1 + 119);
		if (gGameType == 0) {
			Gfx.RequestGFX(gPlayerType2 + 119);
		}
		else {
			SetupMinigames();
		}
		Gfx.RequestListedGFX(stageGFX[gSelectedStage], 0);
		keyGfx = stageKeys[gSelectedStage];
		if (Config.IS_PORTRAIT) {
			keyGfx++;
		}
		Gfx.RequestGFX(keyGfx);
		bInitAfterLoad = true;
	}

	/**
	 * Word lists must load before ResetMatch and NewGameRound, which pick words through
	 * ChangeWordSet, and the pause rectangle must be computed after image 129 is available.
	 */
	public final void InitializeWhenLoaded()
	{
		LoadWordLists();
		p1.LoadAnimations();
		if (gGameType == 0) {
			p2.LoadAnimations();
		}
		App.diskill();
		Snd.PlayMusic(gSelectedStage, true);
		InitBackground(gSelectedStage);
		roundCountdownTimer = ROUND_TIME;
		meterY = Gfx.size_data[1] / 2;
		InitHealthBars();
		pauseH = Gfx.image[129].getHeight();
		pauseW = Gfx.image[129].getWidth();
		pauseX = App.canvas_midx - (pauseW >> 1);
		pauseY = meterY + mbar_pauseY;
		SetTouchKeyboard(0);
		ResetMatch();
		NewGameRound();
		tutorialPause = false;
	}

	/**
	 * Resets fighters, timers and words for the next round. Fighters start at ±17920 (70 units)
	 * with the camera centred. curRoundNum is advanced before the headline so round 1 shows first.
	 */
	public final void NewGameRound()
	{
		ClearFireworks();
		p2.stunned = false;
		p1.stunned = false;
		roundOverTimer = 0;
		playedEndRoundHeadline = false;
		playedEndRoundVO = false;
		gWonRound = false;
		gRoundOver = false;
		roundCountdownTimer = gDbgFastMatches ? 30000 : ROUND_TIME;
		curRoundNum++;
		if (gGameType == 0) {
			StartRoundHeadline(curRoundNum);
		}
		else {
			InitMinigames();
		}
		selectedWord = -1;
		lettersFilled = -1;
		p2.attackTimer = 0;
		p1.attackTimer = 0;
		p2.hurtTimer = 0;
		p1.hurtTimer = 0;
		p2.hurtDamage = 0;
		p1.hurtDamage = 0;
		int maxHealth = MaxPlayerHealth();
		p2.displayHealth = maxHealth;
		p1.displayHealth = maxHealth;
		p2.health = maxHealth;
		p1.health = maxHealth;
		p2.specialMoveDefensiveCounter = 0;
		p2.specialMoveOffensiveCounter = 0;
		p1.specialMoveDefensiveCounter = 0;
		p1.specialMoveOffensiveCounter = 0;
		p1.SetPlayerAnim(10);
		p2.SetPlayerAnim(10);
		p1.posX = -17920;
		p2.posX = 17920;
		p2.speedY = 0;
		p1.speedY = 0;
		p2.speedX = 0;
		p1.speedX = 0;
		camX = 0;
		timeSinceRoundStarted = 0;
		ChangeWordSet();
		wordDropTimer = WORD_DROP_TIME;
		gDeadPlayerTime = 0;
		gRoundOver = false;
		gRoundJustStarted = true;
	}

	/**
	 * Resets match-wide stats, score and fighter state, and leaves curRoundNum at 0 for
	 * NewGameRound to increment.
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
		matchTypos = 0;
		matchAttacks = 0;
		ClearMatchAchievements();
		if (!gStoryMode) {
			ClearScore();
		}
		else {
			ClearScoreStory();
		}
		gWonMatch = false;
		p1.wins = 0;
		p2.wins = 0;
		p2.blocking = false;
		p1.blocking = false;
		gRoundOver = false;
		gGameOver = false;
		specialFlashTimer = 0;
		p1.curFrame = 0;
		p2.curFrame = 15;
		p1.attackTimer = 0;
		p1.health = p2.health = MaxPlayerHealth();
		p2.special = 0;
		p1.special = 0;
		p1.displayHealth = p1.health;
		p2.displayHealth = p2.health;
		p2.displaySpecial = 0;
		p1.displaySpecial = 0;
		p1.posX = -20480;
		p2.posX = 20480;
		curRoundNum = 0;
		ChangeWordSet();
		ChangeWordSet();
		gameOverTimer = 0;
		ClearFireworks();
		matchStartTime = App.timeInMillis();
		curHeadline = -1;
	}

	public final void StartFireworks(int duration)
	{
		fwCountdownTimer = duration;
	}

	public final void TutorialDone()
	{
		tutorialPause = false;
	}

	public final void Unload()
	{
		Particle.ClearParticles();
	}

	/**
	 * Per-frame logic. It finishes a pending load, then either waits on a tutorial popup or
	 * handles pause, input, camera, timers, fighters and effects.
	 */
	public final void Update()
	{
		if (bInitAfterLoad) {
			InitializeWhenLoaded();
			bInitAfterLoad = false;
		}

		if (tutorialPause) {
			if (!App.bPtrTouching) {
				tutorialPauseTimer += gCurFrameTime;
			}
			// A popup closes only after 1000 ms without a touch and a press of button 41, so the
			// tap that opened it cannot close it.
			if (tutorialPauseTimer >= 1000 && Button.UpdateButtons() == 41) {
				Menus.ClearPopup();
				TutorialDone();
			}
		}
		else {
			UpdateKeyboard();
			boolean bPause;
			// Input is read only while the minigame is running and its result buttons are absent.
			if (!minigameButtons && !minigameOver) {
				if (Config.USE_POINTER) {
					int margin = pauseW / 2;
					// The pause hit area extends half the button's width beyond it on every side.
					if (App.pointTapped(pauseX - margin, pauseY - margin, pauseX + pauseW + margin, margin + (pauseY + pauseH))) {
						bPause = true;
					}
					else if ((App.dbkeys & 0x6000000) != 0) {
						bPause = true;
					}
					else {
						ScanTouchKeys();
						bPause = false;
					}
				}
				else if ((App.dbkeys & App.GKEY_BACK) != 0) {
					bPause = true;
				}
				else {
					ScanKeyPad();
					bPause = false;
				}
			}
			else {
				bPause = false;
			}

			if (bPause) {
				App.setGameState(App.GAMESTATE_GAMEPAUSED);
			}
			else {
				UpdateMinigame();
				// The camera target is set, clamped and then eased, in that order, so easing never
				// aims past the scroll limit.
				FollowCamera();
				ConstrainCamera();
				SmoothCamera();
				if (gCurFrameTime > 50) {
					SmoothCamera();
				}
				if (gGameType == 1 && dummyHitYet) {
					SmoothCamera();
				}
				timeSinceRoundStarted += gCurFrameTime;
				UpdateTimers();
				if (p1 != null) {
					p1.AnimatePlayer();
				}
				if (p2 != null && gGameType == 0) {
					p2.AnimatePlayer();
				}
				Particle.UpdateParticles();
				UpdateFireworks();
				if (timeSinceRoundStarted >= 4000) {
					// The first frame at 4000 ms refreshes the word set and replays its drop-in as
					// the HUD appears.
					if (gRoundJustStarted) {
						ChangeWordSet();
						wordDropTimer = WORD_DROP_TIME;
						gRoundJustStarted = false;
					}
					if (p2 != null && gGameType == 0) {
						p2.RunOpponent(p1);
					}
				}
			}
		}
	}

	/**
	 * Ends a round: the loser's health drops to 0 and the remaining time is scored. The match ends
	 * when a fighter has 2 wins or round 3 has been played; fireworks and win achievements follow
	 * only when p1 has more wins.
	 */
	public final void WinLose(Fighter winner, Fighter loser)
	{
		if (winner.isPlayer1) {
			gWonRound = true;
		}
		winner.wins++;
		loser.health = 0;
		gRoundOver = true;
		ScoreTimeBonus(roundCountdownTimer);
		if (p1.wins == 2 || p2.wins == 2 || curRoundNum == 3) {
			if (p1.wins > p2.wins) {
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
	 * Speed achievements depend on difficulty: under 80 s on 0, 120 s on 1 and 150 s on 2,
	 * measured from ResetMatch.
	 */
	public final void WinMatchAchievements()
	{
		if (gStoryMode) {
			gStoryMatchesWon++;
		}
		else {
			gVSMatchesWon++;
		}
		if (gStoryLevel >= 5) {
			SetWonWithCharacterDifficulty(gPlayerType1, gDifficulty, true);
		}
		BeltAchievements();
		if (matchEpicCount > 0 && matchSuperCount > 0) {
			Achieve(6);
		}
		long matchTime = App.timeInMillis() - matchStartTime;
		if (matchTime < 80000L && gDifficulty == 0) {
			Achieve(36);
		}
		if (matchTime < 120000L && gDifficulty == 1) {
			Achieve(40);
		}
		if (matchTime < 150000L && gDifficulty == 2) {
			Achieve(41);
		}
		if (p2.lastHitType == 2) {
			Achieve(5);
		}
		if (gPlayerType1 == 0 && gStoryMode && p2.lastHitType == 3) {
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
		if (matchTypos == 0) {
			Achieve(37);
		}
	}

}
/*-============================================================================*/
