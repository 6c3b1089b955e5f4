/*
 * Runs one match of a typing fighting game, or one of its minigames, in which the player attacks
 * by typing the words shown on an on-screen or keypad keyboard. Update is called every frame: on
 * the first frame after InitLoad it finishes setup, then it reads touch or keypad input into
 * CheckKey, which tracks letter progress and, when a word is complete, queues WordComplete and
 * later WordCompleteAction to start a Fighter attack; after that it moves the camera, ticks
 * timers, and animates the fighters, particles and fireworks. Draw paints in a fixed order:
 * background layers, fireworks, fighters, minigame, particles, foreground layers, keyboard, meters
 * and words, headlines, flashes and popups. Timers, scores, mode and minigame physics live in the
 * Globals base and are shared with the two Fighter objects, which point at each other. A round
 * ends in WinLose and a match in HandleEndRound, SetGameOver and EndGameMatch, while NewGameRound
 * and ResetMatch put the state back to its start.
 */
package c2ma.android.txtfighter.hvga;

import javax.microedition.lcdui.Graphics;

public class Game extends Globals
{
	/**
	 * When non-null, FollowCamera centres on this fighter instead of on the midpoint of both
	 * fighters; it is cleared once that fighter has stood on the ground (posY >= 0) for more than
	 * 500 ms.
	 */
	public static Fighter camFocusPlayer = null;

	/**
	 * Image slots that InitLoad requests for every game type; other slots are requested per mode
	 * and per stage.
	 */
	public static short[] gameGFX = { 126, 127, 128, 129, 130, 131, 132 };
	/**
	 * Requested by SetupDummyDist when gGameType is 1; the rotating dummy sprite is requested
	 * separately.
	 */
	public static short[] dummyDistGFX = { 201, 202, 203, 204, 172, 173 };
	/**
	 * Requested by SetupStatueBash when gGameType is 2; DrawStatueBash later unloads and reloads
	 * 208 and 209 in turn as the statue breaks.
	 */
	public static short[] statueBashGFX = { 208, 209, 207 };
	public static short[] stageGFX_African = { 147, 148, 149, 150, 151 };
	public static short[] stageGFX_Ballet = { 152, 153, 154, 155, 156, 157,
			158, 159, 160, 161, 162, 163, 164, 165 };
	public static short[] stageGFX_Dojo = { 166, 167 };
	public static short[] stageGFX_Garden = { 168, 169, 170, 171, 172, 173 };
	public static short[] stageGFX_Hiphop = { 174, 175, 176, 177, 178 };
	public static short[] stageGFX_Pub = { 179, 180, 181, 182, 183, 184 };
	public static short[] stageGFX_Secret = {};
	public static short[] stageGFX_Shibuya = { 185, 186, 187, 188, 189 };
	public static short[] stageGFX_Temple = { 190, 191, 192, 193, 194 };
	public static short[] stageGFX_Wrestling = { 195, 196, 197, 198, 199, 200 };
	/**
	 * Indexed by gSelectedStage, so the order must match the case numbers in InitBackground (0
	 * African, 1 Ballet, 2 Temple, 3 Hiphop, 4 Pub, 5 Shibuya, 6 Wrestling, 7 Secret, 8 Dojo, 9
	 * Garden); the Secret entry is empty, so no stage images are requested for it.
	 */
	public static short[][] stageGFX = { stageGFX_African, stageGFX_Ballet,
			stageGFX_Temple, stageGFX_Hiphop, stageGFX_Pub, stageGFX_Shibuya,
			stageGFX_Wrestling, stageGFX_Secret, stageGFX_Dojo,
			stageGFX_Garden };
	/**
	 * Keyboard image slot for each stage in the same order as stageGFX; InitLoad adds 1 in
	 * portrait, so the slot one above each entry is the portrait keyboard.
	 */
	public static short[] stageKeys = { 133, 135, 133, 137, 139, 141, 145, 0, 139, 133 };
	/**
	 * wordList[k] holds the words of difficulty group k as exact-length byte arrays and
	 * wordListCount[k] says how many slots are filled; LoadWordLists fills only the groups it
	 * keeps, and the others stay at count 0.
	 */
	private byte wordList[][][] = new byte[5][][];
	private int wordListCount[] = new int[5];
	/**
	 * Incremented by NewGameRound and reset to 0 by ResetMatch and InitMinigames; WinLose and
	 * HandleEndRound end the match when it reaches 3.
	 */
	private int curRoundNum;
	/**
	 * Moves toward SPECIAL_ANIM_TIME while the special key is on and back toward 0 when it is off,
	 * clamped at both ends in UpdateTimers.
	 */
	private int specialAnimTimer = 0;
	private boolean curFlash = false;
	private int lastSpec = 0;
	/**
	 * Countdown in ms between the tick sounds played while the minigame score counts up.
	 */
	private int ptSndDelay = 100;
	private boolean angFlash = false;
	/**
	 * Vertical offset of the dummy sprite: a fixed 13 before the first hit, then it falls by 4
	 * each frame down to -66.
	 */
	private int dummyOffsetY = 0;
	/**
	 * Wrong keys since the current word set was dealt; ChangeWordSet resets it, and it feeds
	 * damage in WordCompleteAction and scoring in WordComplete.
	 */
	private int gLettersMissed = 0;
	/**
	 * Set to 1000 ms when a word is completed; it fades the word row out, blocks function keys,
	 * and only counts down after the queued attack has started.
	 */
	private int wordCompleteTimer = 0;
	/**
	 * True from word completion until UpdateTimers starts the attack in WordCompleteAction.
	 */
	private boolean wordCompleteActionPending = false;
	private int gameOverTimer;
	/**
	 * Dictionary offset of the headline held in headlineWord, so DrawHeadline rebuilds the
	 * SpecialWord only when the text changes; -1 forces a rebuild.
	 */
	private int curHeadline = -1;
	private int camFocusPlayerOnGroundTimer = 0;
	private int roundOverTimer;
	private boolean playedEndRoundHeadline;
	private boolean playedEndRoundVO;
	private boolean gPlayer1Won;
	/**
	 * Camera X in fighter units with 8 fractional bits (as posX is): camX is the target,
	 * smoothCamXAux eases toward it, and smoothCamX is the eased value plus shake, which drawing
	 * code uses.
	 */
	public static int camX, smoothCamX, smoothCamXAux;
	/**
	 * Auto-scroll distance in 1/256 pixel units; DrawBackgroundLayer uses scrollX >> 8 for the
	 * layers flagged to scroll.
	 */
	private int scrollX = 0;
	/**
	 * Phase for the global sway sine, kept in 0..4095 by masking after each step.
	 */
	private int swayX;
	/**
	 * Pointer position when the touch started; ScanTouchKeys compares it with the release position
	 * to detect a swipe.
	 */
	private int swipeX, swipeY;
	/**
	 * Counts down from WORD_DROP_TIME to 0 after new words are dealt; DrawWordSet uses it to slide
	 * the word row down and fade it in.
	 */
	private int wordDropTimer;
	/**
	 * Milliseconds left before UpdateKeyboard switches the keyboard back to layout 0; 0 means no
	 * switch is pending.
	 */
	private int keyRestoreCount;
	/**
	 * Current layout passed to SetTouchKeyboard: 0 normal, 1 after the shift key, 2 after the
	 * special key.
	 */
	private int keyboardType;

	/**
	 * Rows and keys in the current layout, and the image slot the key sprites are cut from.
	 */
	private int keyRows, keyTotal, keyGfx;
	private int keyWidth, keyWidth2, keyHeight; 
	private int scrollSpeed;
	/**
	 * Parallel per-key arrays for up to 30 keys, valid for indices below keyTotal: centre X,
	 * width, placement code, row, character code (values below 32 are function keys), sprite frame
	 * and keypad group.
	 */
	private int keyX[] = new int[30];
	private int keyW[] = new int[30];
	private int keyP[] = new int[30];
	private int keyR[] = new int[30];
	private int keyChr[] = new int[30];
	private int keySpr[] = new int[30];
	private int keyGrp[] = new int[30];

	/**
	 * Counts down from 256 (hit) or 120 (mode key) to 0; while positive the key is drawn scaled up
	 * and tinted, and keys with larger values are drawn later, on top.
	 */
	private int keyBounce[] = new int[30];
	/**
	 * Tint style while bouncing: 1 fades green and blue (wrong key), 2 fades only blue (accepted
	 * key), 0 leaves the colour as it was.
	 */
	private int keyTint[] = new int[30];
	/**
	 * Draw order of key indices, kept sorted by ascending keyBounce in DrawKeyboard.
	 */
	private int keySort[] = new int[30];
	private BoxSprite keySprite[] = new BoxSprite[30];


	/**
	 * Touch state from the previous frame, used to find press and release edges.
	 */
	private boolean lastTouch = false;	

	/**
	 * Vertical limits used for SCREEN_TOP and SCREEN_BOTTOM alignment; in landscape they reach
	 * past the canvas edges.
	 */
	private int screenTop, screenBottom;
	/**
	 * Alignment bits stored in bg_align; DrawBackgroundLayer tests BOTTOM, CENTRE, BOTTOM_CENTRE,
	 * TOP_CENTRE and TOP in that order, and any other value, such as TOP_NO_ADJUST, gives a y of
	 * 0.
	 */
	private static final int SCREEN_TOP = (1<<0);
	private static final int SCREEN_CENTRE = (1<<1);
	private static final int SCREEN_BOTTOM = (1<<2);
	private static final int SCREEN_BOTTOM_CENTRE = (1<<3);
	private static final int SCREEN_TOP_CENTRE = (1<<4);
	private static final int SCREEN_TOP_NO_ADJUST = (1<<5);
	private static final int SCREEN_USE_XY = (1<<6);
	private static final int MAX_BG_LAYERS = 16;

	/**
	 * Layer behaviour bits stored in bg_flags; FOREGROUND layers are drawn by DrawForeground after
	 * the fighters, and the SCROLL_LOCK layer sets how far the camera may travel.
	 */
	private static final int BGFLAG_REFERENCE = (1<<0);
	private static final int BGFLAG_FOREGROUND = (1<<1);
	private static final int BGFLAG_FILL_BELOW = (1<<2);
	private static final int BGFLAG_FILL_ABOVE = (1<<3);
	private static final int BGFLAG_WRAPS = (1<<5);
	private static final int BGFLAG_SCROLL_LEFT = (1<<6);
	private static final int BGFLAG_SCROLL_RIGHT = (1<<7);
	private static final int BGFLAG_ANIMATES = (1<<9);
	private static final int BGFLAG_SWAYS = (1<<8);
	private static final int BGFLAG_LOOPDELAY = (1<<10);
	private static final int BGFLAG_GRADIENT_ABOVE = (1<<4);
	private static final int BGFLAG_BOUNCES = (1<<11);
	private static final int BGFLAG_ALPHAPULSE = (1<<12);
	private static final int BGFLAG_FILL_BELOW_WITH_TOP = (1<<13);
	private static final int BGFLAG_SCROLL_LOCK = (1<<14);

	/**
	 * Per-layer parallel arrays; only the first numBGlayers entries are in use, and InitBackground
	 * refills them from 0 for each stage.
	 */
	private BoxImage bg_img[] = new BoxImage[MAX_BG_LAYERS];
	private boolean bg_foreground[] = new boolean[MAX_BG_LAYERS];
	private int bg_x[] = new int[MAX_BG_LAYERS];
	private int bg_y[] = new int[MAX_BG_LAYERS];
	private int bg_elcnt[] = new int[MAX_BG_LAYERS];
	private int bg_elwid[] = new int[MAX_BG_LAYERS];
	private int bg_w[] = new int[MAX_BG_LAYERS];
	private int bg_h[] = new int[MAX_BG_LAYERS];
	/**
	 * Parallax factor: the layer shifts (camera pixels * dist) / 256, so 256 follows the camera
	 * one to one, 64 moves at a quarter, 512 moves twice as fast and 0 stays fixed.
	 */
	private int bg_dist[] = new int[MAX_BG_LAYERS];
	private int bg_flags[] = new int[MAX_BG_LAYERS];
	private int bg_align[] = new int[MAX_BG_LAYERS];
	private int bg_frame[] = new int[MAX_BG_LAYERS];
	private int bg_numFrames[] = new int[MAX_BG_LAYERS];
	/**
	 * bg_time is a frame countdown for animating layers and the elapsed time within one period for
	 * bouncing or swaying layers; bg_frameTime is the frame length or the period.
	 */
	private int bg_time[] = new int[MAX_BG_LAYERS];
	private int bg_frameTime[] = new int[MAX_BG_LAYERS];
	/**
	 * Extra per-layer value set by SetAnimation: the hold in ms added on the last frame with
	 * LOOPDELAY, or the amplitude for BOUNCES and SWAYS.
	 */
	private int bg_data[] = new int[MAX_BG_LAYERS];
	private int numBGlayers;
	/**
	 * Width and parallax distance of the SCROLL_LOCK layer, from which InitBackground derives
	 * scrlBgMax, the largest camera offset in pixels, or -1 when there is no limit.
	 */
	private int scrlBgWidth;
	private int scrlBgDist;
	private int scrlBgMax;

	/**
	 * A firework lives FIREWORK_TIME ms across 16 frames, and a new one is spawned every
	 * FIREWORK_GEN_INTERVAL ms while the countdown runs.
	 */
	public static final int FIREWORK_TIME = 1250;
	public static final int FIREWORK_GEN_INTERVAL = 150;
	public static final int MAX_FIREWORKS = 64;
	public static final int WIN_FIREWORKS_DURATION = 10000;
	private int fwGenTimer;
	private int fwCountdownTimer;
	/**
	 * Firework slots, positioned relative to the canvas centre; fw_timer -1 marks a free slot.
	 */
	private int fw_X[] = new int[MAX_FIREWORKS];
	private int fw_Y[] = new int[MAX_FIREWORKS];
	private int fw_timer[] = new int[MAX_FIREWORKS];
	private int fw_rot[] = new int[MAX_FIREWORKS];

	/**
	 * Set by InitLoad so that the next Update runs InitializeWhenLoaded once the requested images
	 * are in.
	 */
	public boolean bInitAfterLoad;
	private static final int CAM_SMOOTH_AMOUNT = 230;
	private static final int CAM_SMOOTH_ZOOM_IN_AMOUNT = 236;
	private static final int CAM_SMOOTH_ZOOM_OUT_AMOUNT = 192;

	/**
	 * Slots allocated for each word list in LoadWordLists.
	 */
	private static final int MAX_WORDS = 1000;
	private Fighter p1, p2;
	/**
	 * Values for selectedWord; -1 means no word has been chosen yet.
	 */
	private static final int SPECIAL_WORD = 2;
	private static final int PUNCH_WORD = 0;
	private static final int KICK_WORD = 1;
	private static final int SPECIAL_ANIM_TIME = 350;
	private static final int HEADLINE_DURATION = 1500;
	private static final int WINLOSE_DURATION = 4000;

	/**
	 * Current punch, kick and special words as raw bytes; the 256-byte buffers hold the
	 * special-move versions made from the chosen word, which can be about twice as long.
	 */
	private byte attackWord[] = new byte[32];
	private byte defenseWord[] = new byte[32];
	private byte specialWord[] = new byte[32];
	private byte specialMoveOffensiveWord[] = new byte[256];
	private byte specialMoveDefensiveWord[] = new byte[256];
	/**
	 * selectedWord is set by the first matching letter; lettersFilled counts typed letters of the
	 * chosen word, and the two spec counters count letters of the special-move words.
	 */
	private int selectedWord;
	private int lettersFilled;
	private int specDefLettersFilled;
	private int specOffLettersFilled;
	/**
	 * Renderable copies of the byte buffers, rebuilt each time the words change.
	 */
	private SpecialWord attackWordStr;
	private SpecialWord defenseWordStr;
	private SpecialWord specialWordStr;
	private SpecialWord specialOffenseWordStr;
	private SpecialWord specialDefenseWordStr;
	/**
	 * One-shot keyboard modes set by the function keys and cleared by the next letter key.
	 */
	private boolean shiftKeyOn = false;
	private boolean specialKeyOn = false;
	private int attackWordLen;
	private int defenseWordLen;
	private int specialWordLen;
	private int specialMoveOffensiveWordLen;
	private int specialMoveDefensiveWordLen;

	private SpecialWord headlineWord;
	private int headlineTimer;
	/**
	 * 0 shows the round number, 1 and 2 show the two headlines that follow; StartRoundHeadline(-1)
	 * starts at 1, and DrawHeadlines stops after stage 2.
	 */
	private int headlineStage;
	private int roundNum;
	/**
	 * Elapsed ms of the win or lose headline, 0 when none is showing.
	 */
	private int winLoseTimer;
	/**
	 * specialFlashTimer is how long the special meter still flashes; subFlashTimer toggles
	 * curFlash every 150 ms during that time.
	 */
	private int specialFlashTimer;
	private int subFlashTimer;
	/**
	 * Gates the intro: the keyboard is drawn from 3000 ms, and the meters, words and opponent AI
	 * start at 4000 ms.
	 */
	private int timeSinceRoundStarted;
	private long wordSelectedTime;
	/**
	 * Top of the HUD, set to half of size_data[1]; the mbar offsets below are measured from here
	 * and from the canvas centre.
	 */
	private int meterY;			
	/**
	 * Top (r1, g1, b1) and bottom (r2, g2, b2) fill colours set per stage by SetTopColour and
	 * SetBottomColour.
	 */
	private int b1,g1,r1,b2,g2,r2;
	/**
	 * Fixed pixel offsets for the meter layout, set by InitHealthBars and not scaled.
	 */
	private int mbar_X0,mbar_X1,mbar_X2;
	private int mbar_Y1,mbar_Y2;
	private int mbar_H1,mbar_H2;
	private int mbar_frameX,mbar_frameY;
	private int mbar_headX,mbar_headY;
	private int mbar_timY;
	private int mbar_pauseY;
	/**
	 * Size and top-left of the pause icon, which Update also uses as a tap target.
	 */
	private int pauseH, pauseW;
	private int pauseX, pauseY;
	/**
	 * Time the match began, used by WinMatchAchievements for its fast-win checks.
	 */
	private long matchStartTime;
	
	// Tutorial variables
	private boolean tutorialPause;
	/**
	 * Ms the tutorial popup has been shown without a touch; the close button is accepted only
	 * after 1000.
	 */
	private int tutorialPauseTimer;

	/**
	 * MakeSplash starts splashTimer at 1; UpdateTimers advances it by four times the frame time
	 * and resets it past 6000, so a splash lasts about 1500 ms.
	 */
	private static int splashTimer = 0; 
	private static int splashType = 0;

	/**
	 * Creates both fighters from the selected character types and links them; p2 is drawn
	 * mirrored.
	 */
	public Game()
	{
		super();

		p1 = new Fighter(gPlayerType1);
		p2 = new Fighter(gPlayerType2);
		p1.otherP = p2;
		p2.otherP = p1;
		p1.isPlayer1 = true;
		p2.drawFlipped = true;
		
		// In landscape the limits reach past the canvas: for 480x320 the border is ((480+320)/2 -
		// 320)/2 = 40, so screenTop is -40 and screenBottom is 340.
		if (Config.IS_LANDSCAPE)
		{
			int border = ((App.canvas_width+App.canvas_height)>>1) - App.canvas_height;
			border = border>>1;
			screenTop = -border;
			screenBottom = App.canvas_height  + (border/2);
		}
		else
		{
			screenTop = 0;
			screenBottom = App.canvas_height;
		}

		// Clears particles so none carry over from an earlier screen.
		Particle.ClearParticles();		
	}

	/**
	 * Appends one layer for a loaded image; SetYoffset and SetAnimation act on the last layer
	 * added, so they must be called right after the AddBackgroundLayer they belong to.
	 */
	private void AddBackgroundLayer(int imageIndex, int align, int xOffset,
			int scrlBgDist, int flags)
	{
		// Layers past MAX_BG_LAYERS are dropped with only a debug message.
		if (numBGlayers >= MAX_BG_LAYERS)
		{
			App.debug("ERROR!! - Not enough Background Layers!! ");
			return;
		}

		bg_img[numBGlayers] = Gfx.image[imageIndex];
		int w = bg_img[numBGlayers].getElementWidth(0);
		int h = bg_img[numBGlayers].getElementHeight(0);
		int l = bg_img[numBGlayers].getElementCount();

		// A still layer draws all its elements side by side, so its width is element width times
		// count; an animated layer uses its elements as frames and is one element wide.
		if ((flags & BGFLAG_ANIMATES) == 0)
		{
			bg_elcnt[numBGlayers] = l;
			bg_elwid[numBGlayers] = w;
			bg_w[numBGlayers] = w * l;
		}
		else
		{
			bg_elcnt[numBGlayers] = 1;
			bg_elwid[numBGlayers] = w;
			bg_w[numBGlayers] = w;
		}
		if (h < 0)
			h = -h;

		bg_h[numBGlayers] = h;

		// xOffset is in 1/256-scale units: with size_data[0] 256 an offset of -310 is -310 pixels,
		// and with 384 it is -465.
		bg_x[numBGlayers] = (Gfx.size_data[0] * xOffset) >> 8;
		bg_y[numBGlayers] = 0;

		bg_dist[numBGlayers] = scrlBgDist;
		bg_foreground[numBGlayers] = (flags & BGFLAG_FOREGROUND) != 0;
		bg_flags[numBGlayers] = flags;
		bg_align[numBGlayers] = align;

		// If several layers carry SCROLL_LOCK, the last one sets the camera limit.
		if ((flags & BGFLAG_SCROLL_LOCK) != 0)
		{
			scrlBgWidth = Gfx.image[imageIndex].getElementWidth(0);
			this.scrlBgDist = scrlBgDist;
		}

		numBGlayers++;
	}

	/**
	 * Fills the first free slot with a random position (X in -300..299, Y in -199..0) and keeps
	 * only the 0x1A00 bits of a random value as draw flags; when all 64 slots are busy, no
	 * firework is added.
	 */
	private void AddFirework()
	{
		for (int i=0;i<MAX_FIREWORKS;i++)
		{
			if (fw_timer[i]==-1)
			{
				fw_X[i] = App.randomInt(600)-300;
				fw_Y[i] = -App.randomInt(200);
				fw_rot[i] = App.getRandom() & 0x1A00;
				fw_timer[i] = 0;
				return;
			}
		}
	}

	/**
	 * Deals a new punch, kick and special word from the difficulty groups: difficulty 0 uses
	 * groups 0, 1, 1; difficulty 1 uses 1, 2, 2; difficulty 2 uses 2, 3, 3; difficulty 3 uses 3,
	 * 4, 4; any other value uses 0 for all three.
	 */
	private void ChangeWordSet()
	{
		byte p1_word[] = null;
		byte p2_word[] = null;
		byte p3_word[] = null;
		int w, wordPos1, wordPos2, wordPos3;
		int group,group2,group3;

		gLettersMissed = 0;
		int attackGroup;

		group = 3;
		group2 = 2;
		if (gDifficulty == 0)
		{
			group = 1;
			group2 = 1;
			attackGroup = 0;
		}
		else if (gDifficulty == 1)
		{
			group = 2;
			attackGroup = 1;
		}			
		else if (gDifficulty == 2)
		{
			attackGroup = 2;
			group2 = 3;
		}
		else if (gDifficulty == 3)
		{
			group = 4;
			attackGroup = 3;
			group2 = 4;
		}
		else
		{
			group = group2 = attackGroup = 0;
		}

		// If the punch group has no words loaded, the old words and selection stay as they are.
		if (wordListCount[attackGroup]==0)
		{
			return;
		}

		// While player type 0 has a defensive special running, all three words come from group 0.
		if ((gPlayerType1 == 0) && (p1.specialMoveDefensiveCounter > 0))
		{
			group = group2 = attackGroup = 0;
		}

		int sz1 = wordListCount[attackGroup];
		int sz2 = wordListCount[group];
		int sz3 = wordListCount[group2];
		
		// Redraws until the three words start with different letters, so the first letter typed
		// picks exactly one word in CheckKey.
		wordPos1 = App.randomInt(sz1);			
		p2_word = wordList[attackGroup][wordPos1];
		do
		{
			wordPos2 = App.randomInt(sz2);
			p1_word = wordList[group][wordPos2];				
		}
		while(p2_word[0] == p1_word[0]);
		do
		{
			wordPos3 = App.randomInt(sz3);
			p3_word = wordList[group2][wordPos3];				
		}
		while((p2_word[0] == p3_word[0]) || (p1_word[0] == p3_word[0]));

		// Copies each word into its fixed buffer and builds a SpecialWord from the same
		// characters.
		attackWordLen = p2_word.length;
		String s = "";
		for (w=0;w<attackWordLen;w++)
		{
			attackWord[w] = p2_word[w];
			s = s + (char)p2_word[w];
		}
		attackWordStr = new SpecialWord(s, 1);

		// Only fight mode (gGameType 0) gets kick and special words; minigames set their lengths
		// to 0 and use the punch word alone.
		if (gGameType == 0)
		{
			defenseWordLen = p1_word.length;
			s = "";
			for (w=0;w<defenseWordLen;w++)
			{
				defenseWord[w] = p1_word[w];
				s = s + (char)p1_word[w];
			}
			defenseWordStr = new SpecialWord(s, 1);

			specialWordLen = p3_word.length;
			s = "";
			for (w=0;w<specialWordLen;w++)
			{
				specialWord[w] = p3_word[w];
				s = s + (char)p3_word[w];
			}
			specialWordStr = new SpecialWord(s, 1);				
		}
		else
		{
			defenseWordLen = 0;
			specialWordLen = 0;				
		}

		// lettersFilled -1 marks a fresh set; CheckKey clamps it to 0 before using it as an index.
		selectedWord = -1;
		lettersFilled = -1;
	}

	/**
	 * Returns true when the key moved any word forward. In the first phase the key chooses a word
	 * by its first letter; in the second it must match the next letter of the chosen word or of
	 * one of the special-move words built from it.
	 */
	private boolean CheckKey(int scanCode, int scanIndex)
	{
		int i;

		// iLowerScanCode is the lowercase form of an uppercase letter, so a shifted letter can
		// still choose a word that starts in lowercase.
		char cScanCode = (char)scanCode;
		int iLowerScanCode = (char)scanCode;
		boolean keyHit = true;
		if(iLowerScanCode >= (int)'A' && iLowerScanCode <= (int)'Z')
		{
			iLowerScanCode = iLowerScanCode - (int)'A';
			iLowerScanCode = iLowerScanCode + (int)'a';
		}			

		// The first letter is tried against punch, then kick, then special (only when
		// IsSpecialWordAvailable); all progress counters start at 1 because that letter counts
		// toward the chosen word and both special-move words.
		if (selectedWord == -1)
		{
			i = 0;

			if ((attackWord[i] == cScanCode) || (attackWord[i] == iLowerScanCode))
			{
				selectedWord = PUNCH_WORD;					
				specDefLettersFilled = 1;					
				specOffLettersFilled = 1;					
				lettersFilled = 1;
			}
			else if ((defenseWord[i] == cScanCode) || (defenseWord[i] == iLowerScanCode))
			{
				selectedWord = KICK_WORD;
				specDefLettersFilled = 1;					
				specOffLettersFilled = 1;					
				lettersFilled = 1;
			}
			else if (((specialWord[i] == cScanCode) || (specialWord[i] == iLowerScanCode)) && IsSpecialWordAvailable())
			{
				selectedWord = SPECIAL_WORD;
				specDefLettersFilled = 1;					
				specOffLettersFilled = 1;					
				lettersFilled = 1;
			}

			if (selectedWord != -1)
			{
				// The special-move words are built from the word just chosen, so they must be
				// rebuilt before any later letters are checked.
				UpdateSpecialMoveWords();	

				ShowKeyHit(scanIndex, true);
				wordSelectedTime = App.timeInMillis();

				// Shift lasts for one letter: after a word is chosen, the keyboard goes back to
				// layout 0.
				if (shiftKeyOn)
				{
					shiftKeyOn = false;
					SetTouchKeyboard(0);	
				}
			}
			else
			{
				keyHit = false;
			}
		}
		else
		{
			
			// Picks the buffer and length of the chosen word, so the letters after the first are
			// checked against it.
			byte attackStr[] = null;
			int slen = 0;
			
			if (selectedWord == PUNCH_WORD)
			{
				attackStr = attackWord;
				slen = attackWordLen;						
			}		
			else if (selectedWord == KICK_WORD)
			{
				attackStr = defenseWord;
				slen = defenseWordLen;						
			}
			else if (selectedWord == SPECIAL_WORD)
			{
				attackStr = specialWord;
				slen = specialWordLen;						
			}

			// Sanity check
			if (lettersFilled < 0)
				lettersFilled = 0;			

			int specialHit = 0;
			// The offensive special word is tried before the defensive one, so a key that matches
			// both only advances the offensive word; a locked move is skipped.
			if (!GetPlayerSpecialLocked(gPlayerType1, 1))
			{
				if (cScanCode == specialMoveOffensiveWord[specOffLettersFilled])
				{
					specialHit = 1;
				}
			}
			if (specialHit == 0 && !GetPlayerSpecialLocked(gPlayerType1, 2))
			{
				if (cScanCode == specialMoveDefensiveWord[specDefLettersFilled])
				{
					specialHit = 2;
				}
			}

			// From the second letter on, the key code must match exactly, with no lowercase
			// fallback.
			boolean letterHit = (cScanCode == attackStr[lettersFilled]);

			// Special-move letters count only once p1.special reaches SPECIAL_MOVE_POINTS; below
			// that, a key that matches them is judged only as a normal letter.
			if (specialHit > 0 && p1.special >= SPECIAL_MOVE_POINTS)
			{
				specialKeyOn = false;
				if (specialHit == 1)
					specOffLettersFilled++;
				else if (specialHit == 2)
					specDefLettersFilled++;
				
				ShowKeyHit(scanIndex, true);
				wordSelectedTime = App.timeInMillis();

				
				// Check to see if word is complete
				if ((specOffLettersFilled >= specialMoveOffensiveWordLen && specialMoveOffensiveWordLen>1) ||
				    (specDefLettersFilled >= specialMoveDefensiveWordLen && specialMoveDefensiveWordLen>1))
				{	
					// The points are taken before TypedSpecialMove runs. The length > 1 test keeps
					// cleared buffers (length 0) from counting as complete. Example: "cat" made
					// hyphenated is "c-a-t" with length 5, and after the "c" that chose the word,
					// typing "-", "a", "-", "t" completes it.
					p1.special -= SPECIAL_MOVE_POINTS;
					TypedSpecialMove(specialHit);						
				}
				else
				{
					// A key that advances a special-move word and is also the next normal letter
					// advances the normal word too.
					if (letterHit)
					{
						lettersFilled++;
						wordSelectedTime = App.timeInMillis();

						// Check to see if word is complete
						if (lettersFilled >= slen)
						{
							WordComplete();							
						}
					}								
				}
			}		
			else if (letterHit)
			{
				// Typing a letter turns the special key mode off.
				specialKeyOn = false;
				lettersFilled++;
				ShowKeyHit(scanIndex, true);
				wordSelectedTime = App.timeInMillis();

				// Check to see if word is complete
				if (lettersFilled >= slen)
				{
					WordComplete();							
				}						
			}
			else
			{
				keyHit = false;
			}
		}

		return(keyHit);
	}

	/**
	 * Frees every slot and stops the spawn countdown; fireworks already drawn vanish at once.
	 */
	private void ClearFireworks()
	{
		int i;

		fwCountdownTimer = 0;
		for (i=0;i<MAX_FIREWORKS;i++)
		{
			fw_X[i] = fw_Y[i] = -1000;
			fw_timer[i] = -1;
		}		
	}

	/**
	 * Zeroes the whole buffer as well as the length, so stale characters cannot match in CheckKey.
	 */
	private void ClearSpecialMoveDefensive()
	{
		for (int i = 0; i < 256; i++)
			specialMoveDefensiveWord[i] = 0;
		specialMoveDefensiveWordLen = 0;		
	}

	private void ClearSpecialMoveOffensive()
	{
		for (int i = 0; i < 256; i++)
			specialMoveOffensiveWord[i] = 0;
		specialMoveOffensiveWordLen = 0;		
	}
	private void ConstrainCamera()
	{
		int limit;

		if (scrlBgMax >= 0)
		{
			// scrlBgMax is in pixels; it is turned into 1/256-scale units and then into fixed
			// point. With scrlBgMax 100 and scale 256, camX is held within -25600..25600. There is
			// no clamp in minigame types 1 and 4 or when scrlBgMax is -1.
			limit = (scrlBgMax*256) / Gfx.size_data[0];
			if ((gGameType != 1) && (gGameType != 4))
			{
				if (camX < ((-limit)<<8))
					camX = (-limit)<<8;
				if (camX > (limit<<8))
					camX = (limit<<8);
			}
		}
	}

	/**
	 * scrollX advances on every call, by the stage's scroll speed times the frame time: speed 15,
	 * scale 256 and a 40 ms frame add 150, about 0.6 pixel.
	 */
	private void DrawBackground(Graphics graphics)
	{
		int i;

		this.scrollX += (Gfx.size_data[0] * (scrollSpeed*gCurFrameTime))>>10;

		for (i = 0; i < numBGlayers; i++)
		{
			if (!bg_foreground[i])
				DrawBackgroundLayer(graphics,i);
		}
	}

	/**
	 * Places one layer: x comes from centring, parallax, scroll and sway; y comes from the
	 * alignment plus bg_y. It then steps the animation, paints any fills and draws the image tiled
	 * or element by element. It changes bg_frame, bg_time and swayX, so calling it more than once
	 * per frame speeds up the animation.
	 */
	private void DrawBackgroundLayer(Graphics graphics, int layerId)
	{
		int alpha, x, startFrame, yOffset, distX, i;
		int flags, align, frame;
		
		flags = bg_flags[layerId];
		align = bg_align[layerId];

		short layerScale = Gfx.size_data[0];
		// Parallax offset in pixels: smoothCamX 25600 (100 camera pixels) with dist 64 and scale
		// 256 gives (25600*64 >> 16) * 256 >> 8 = 25.
		distX = ((smoothCamX * bg_dist[layerId]) >> 16) * layerScale >> 8;

		// Centres the layer on the canvas and then moves it against the camera.
		x = bg_x[layerId] + App.canvas_midx - (bg_w[layerId] >> 1) - distX;

		if ((flags & BGFLAG_SCROLL_RIGHT) != 0)
			x += (this.scrollX>>8);
		else if ((flags & BGFLAG_SCROLL_LEFT) != 0)
			x -= (this.scrollX>>8);

		// SWAYS layers get this shared sine offset here and, further down, a second offset from
		// their own period.
		if ((flags & BGFLAG_SWAYS) != 0)
		{
			alpha = App.getSin(swayX);
			alpha = (alpha*layerScale) >> 14;
			x += alpha;
		}

		// Only the first alignment bit found applies; TOP_CENTRE puts the layer's bottom edge on
		// the canvas middle, BOTTOM_CENTRE puts its top edge there.
		if ((align & SCREEN_BOTTOM) != 0)
			yOffset = ((screenBottom) - (bg_h[layerId]));
		else if ((align & SCREEN_CENTRE) != 0)
			yOffset = App.canvas_midy - (bg_h[layerId] >> 1);
		else if ((align & SCREEN_BOTTOM_CENTRE) != 0)
			yOffset = App.canvas_midy;
		else if ((align & SCREEN_TOP_CENTRE) != 0)
			yOffset = App.canvas_midy - (bg_h[layerId]);
		else if ((align & SCREEN_TOP) != 0)
			yOffset = screenTop;
		else
			yOffset = 0;

		yOffset += bg_y[layerId];

		startFrame = 0;
		frame = 0;

		// Steps an animating layer when its countdown runs out and wraps to frame 0. With
		// LOOPDELAY the last frame holds longer: for the Pub layers, 4 frames of 140 ms with data
		// 2000 keep frame 3 up for 2140 ms.
		if ((flags & BGFLAG_ANIMATES) != 0)
		{
			frame = bg_frame[layerId];
			int time = bg_time[layerId];
			time -= gCurFrameTime;

			if (time <= 0)
			{			
				frame++;
				if (frame>= bg_numFrames[layerId])
					frame = 0;
				bg_frame[layerId] = frame;
				time = bg_frameTime[layerId];

				if ((flags & BGFLAG_LOOPDELAY) != 0)
				{
					if (frame == (bg_numFrames[layerId]-1))
					time += bg_data[layerId];
				}
			}	
			bg_time[layerId] = time;
		}

		// For BOUNCES or SWAYS, bg_time is kept within one period of bg_frameTime, so these layers
		// need SetAnimation to give a positive period.
		if ((flags & (BGFLAG_BOUNCES|BGFLAG_SWAYS)) != 0)
		{
			int tm = bg_time[layerId];
			tm = tm + gCurFrameTime;

			while (tm >= bg_frameTime[layerId])
			{
				tm = tm - bg_frameTime[layerId];
			}

			bg_time[layerId] = tm;

			// Turns the phase into 0..4095, the same range swayX is kept in: for a 2000 ms period,
			// 500 ms gives 1024. The sine is then scaled by the amplitude in bg_data and shifted
			// right by 10.
			alpha = (tm * 4096) / bg_frameTime[layerId];
			alpha = (App.getSin(alpha) * bg_data[layerId]) >> 10;

			if ((flags & BGFLAG_SWAYS) != 0)
				x += alpha;

			// Bouncing uses the absolute value, so the layer only rises above its base line and
			// never sinks below it.
			if ((flags & BGFLAG_BOUNCES) != 0)
			{
				if (alpha < 0)
					alpha = -alpha;
				yOffset -= alpha;
			}

			// swayX moves forward once for each bouncing or swaying layer drawn.
			swayX += gCurFrameTime;
			swayX = swayX & 0xFFF;			
		}

		// Fills are painted before the layer's image so the image covers their edge: the area
		// above uses the top colour, and the area below uses the bottom colour, or the top colour
		// with FILL_BELOW_WITH_TOP.
		if ((flags & BGFLAG_FILL_ABOVE) != 0)
		{
			if (yOffset>0)
			{
				graphics.setColor(r1, g1, b1);
				graphics.fillRect(0, 0, App.canvas_width, yOffset);
			}
		}
		if ((flags & BGFLAG_GRADIENT_ABOVE) != 0)
		{
			Gfx.drawColourGradient(graphics, 0,128, r1, g1, b1, 237, 255, 255);		
		}
		if ((flags & BGFLAG_FILL_BELOW) != 0)
		{
			i = yOffset+bg_h[layerId];
			if (i<App.canvas_height)
			{
				graphics.setColor(r2, g2, b2);
				graphics.fillRect(0, i, App.canvas_width, App.canvas_height-i);
			}
		}
		if ((flags & BGFLAG_FILL_BELOW_WITH_TOP) != 0)
		{
			i = yOffset+bg_h[layerId];
			if (i<App.canvas_height)
			{
				graphics.setColor(r1, g1, b1);
				graphics.fillRect(0, i, App.canvas_width, App.canvas_height-i);
			}
		}

		// A wrapping layer is moved left by whole widths until x <= 0 and then tiled across: with
		// width 300 and x 450 it starts at -150 and draws at -150, 150 and 450 on a 480-wide
		// canvas.
		if ((flags & BGFLAG_WRAPS) != 0)
		{
			int w = bg_w[layerId];
			while (x > 0)
			{
				x -= w;
			}
			while (x < App.canvas_width)
			{
				bg_img[layerId].draw(graphics, x, yOffset, frame, 0);
				x = x + w;
			}
		}
		else
		{
			// A still layer draws its elements left to right; an animating layer has a count of 1
			// and draws only its current frame.
			for (i=0;i<bg_elcnt[layerId];i++)
			{
				bg_img[layerId].draw(graphics, x, yOffset, startFrame + frame + i, 0);
				x = x + bg_elwid[layerId];				
			}
		}
	}

	/**
	 * Draws the swing meter and hit counter while hits remain or for 2 s after the last hit, then
	 * the prop and the dummy, placed relative to the smoothed camera.
	 */
	private void DrawDummyDist(Graphics graphics)
	{
		int a, b, i, c;
		// The angle 0..2047 is folded so 1024..2047 run back down 1023..0, and >> 5 gives a meter
		// frame of 0..31: angle 1500 folds to 547, which is frame 17.
		int angle = dummyAng;
		if (angle>=1024)
			angle = 2047-angle;

		if (!minigameOver && (dummyHitsRemaining>0 || timeSinceDummyHit<2000.0f) )
		{
			Gfx.image[172].draw(graphics, 0,0,0);
			int h = Gfx.image[172].getHeight();

			// For 2 s after a hit, the angle of that hit is drawn again under a colour that
			// switches between two alpha levels every frame.
			if (lastDummyAng != -1 && timeSinceDummyHit<2000.0f)
			{
				angFlash = !angFlash;
				timeSinceDummyHit += gCurFrameTime;
				if (angFlash)
					graphics.setColor(-1610612736); //0xA0000000
				else
					graphics.setColor(1342177280); //0x50000000
				b = lastDummyAng;
				if (b>=1024)
					b = 2047-b;
				a = b>>5;
				Gfx.image[173].draw(graphics, 0,0,a,0);
				graphics.setColor(0,0,0);
			}

			a = angle>>5;
			Gfx.image[173].draw(graphics, 0,0,a,0);

			// One dictionary entry for exactly one hit left, another after the count for any other
			// number.
			String str;
			if (dummyHitsRemaining != 1)
				str = " " + dummyHitsRemaining + App.dictionary(300);
			else 
				str = " " + App.dictionary(299);

			Gfx.hfont[0].drawString(graphics,str,0,h,0);
		}

		// The prop is pinned to the world, so it is moved by the camera offset scaled to the
		// screen.
		boolean over = minigameOver;
		short imageScale = Gfx.size_data[0];
		i = ((smoothCamX>>8) * imageScale) >> 8;
		
		Gfx.image[204].draw(graphics,App.canvas_midx-i,App.canvas_midy,3);	


		int img;
		int d;

		// Before the first hit the dummy stands still; after it, the sprite follows horizontal
		// speed: above 30*1024 the rotating sprite, above 15*1024 image 202, otherwise image 203,
		// which also resets the spin angle.
		if (!dummyHitYet)
		{
			dummyOffsetY = 13;
			img = 201;
		}
		else
		{
			dummyOffsetY -= 4;
			if (dummyOffsetY < (-33<<1))
				dummyOffsetY = -33<<1;
			if (Math.abs(dummySpeedX)>30*1024)
				img = dummyRotImg;
			else
			{
				dummyRotAng = 0;
				if (Math.abs(dummySpeedX)>15*1024)
					img = 202;
				else
					img = 203;				
			}
		}

		// World position to screen: subtract the camera, shift 40 units left, scale by
		// size_data[0] and add the canvas centre.
		int dx = (dummyPosX>>8) - 20*2 - (smoothCamX>>8);
		int dy = (dummyPosY>>8) - dummyOffsetY;
		i = (dx * imageScale) >> 8;
		c = (imageScale * dy) >> 8;	

		// getSpriteRotation packs the frame into the low byte and the transform flags into the
		// high byte; 16 frames match the reduced sprite, 32 the full one.
		if (!over && img == dummyRotImg)
		{
			a = getSpriteRotation(dummyRotAng, (Config.USE_REDUCED_DUMMY ? 16 : 32));
			d = a & 255;
			a = a & 0xFF00;
		}
		else
		{
			a = 3;
			d = 0;
		}
		Gfx.image[img].draw(graphics,App.canvas_midx+i,c+App.canvas_midy,d,a);		
	}

	private void DrawFirework(int i)
	{
	}

	/**
	 * Frame = age * 16 / FIREWORK_TIME, so 625 ms is frame 8; a firework past frame 15 is freed
	 * here as well as in UpdateFireworks.
	 */
	private void DrawFireworks(Graphics graphics)
	{
		int im;

		for (int i=0;i<MAX_FIREWORKS;i++)
		{
			if (fw_timer[i]>=0)
			{
				im = (fw_timer[i]*16) / FIREWORK_TIME;
				if (im>15)
					fw_timer[i] = -1;
				else
				{
					int x = fw_X[i] + (App.canvas_midx);
					int y = fw_Y[i] + (App.canvas_midy);
					Gfx.image[130].draw(graphics,x, y, im, fw_rot[i]|3);					
				}
			}
		}
	}

	/**
	 * Draws the FOREGROUND layers after the fighters, particles and minigame, so they cover them.
	 */
	private void DrawForeground(Graphics graphics)
	{
		for (int i = 0; i < numBGlayers; i++)
		{
			if (bg_foreground[i])
				DrawBackgroundLayer(graphics,i);
		}
	}

	/**
	 * str is an offset into the dictionary from entry 114; the text is placed at a quarter of the
	 * canvas height whatever y is passed.
	 */
	private void DrawHeadline(Graphics graphics, int str, int scale, int a, int y)
	{
		if (str != curHeadline)
		{
			curHeadline = str;		
			headlineWord = new SpecialWord(App.dictionary(114+str), 0);
			headlineWord.setPosition(App.canvas_midx,(App.canvas_height>>2),1);
		}

		headlineWord.setScale(scale);
		headlineWord.setAlpha(a);
		headlineWord.draw(graphics);
	}

	/**
	 * Draws the round intro and the win or lose headline. The timers move forward here, in Draw,
	 * so their pace follows how often Draw is called.
	 */
	private void DrawHeadlines(Graphics graphics)
	{
		int scale, a;

		if (headlineTimer > 0)
		{
			// Scale shrinks from 512 to 128 and alpha from 512 to 0 (capped at 255) across
			// HEADLINE_DURATION: at 750 ms scale is 320 and alpha 255, at 1125 ms scale is 224 and
			// alpha 128.
			scale = 512 - ((headlineTimer * 384) / HEADLINE_DURATION);
			a = 512 - ((headlineTimer * 512) / HEADLINE_DURATION);
			if (a>255)
				a = 255;

			// Stage 0 shows round entry roundNum - 1, so round 1 uses entry 0; stages 1 and 2 use
			// fixed entries 3 and 4.
			if (headlineStage == 0)
			{
				DrawHeadline(graphics, roundNum-1, scale, a, -160);
			}
			else if (headlineStage == 1)
			{
				DrawHeadline(graphics, 3, scale, a, -160);
			}
			else if (headlineStage == 2)
			{
				DrawHeadline(graphics, 4, scale, a, -160);
			}

			// Past the duration the next stage starts with its announcer line and a whoosh sound;
			// past stage 2 the timer goes to 0 and nothing more is drawn.
			headlineTimer = headlineTimer + gCurFrameTime;
			if (headlineTimer>HEADLINE_DURATION)
			{
				headlineStage++;
				headlineTimer = 1;
				if (headlineStage == 1)					
				{
					Snd.AnncVoice(6);													
				}
				else if (headlineStage == 2)
				{
					Snd.AnncVoice(7 + App.randomInt(2));														
				}

				if (headlineStage>2)
					headlineTimer = 0;
				else
				Snd.PlaySFX(18 + App.randomInt(2));			
			}
		}

		if (winLoseTimer > 0)
		{
			int i, j, str;
			winLoseTimer = winLoseTimer + gCurFrameTime;
			// The win or lose headline ends once its timer passes HEADLINE_DURATION, while its
			// scale and fade use WINLOSE_DURATION, so at the end the scale is about 368 and the
			// alpha is still 255.
			i = 512 - ((winLoseTimer * 384) / WINLOSE_DURATION);
			j = 512 - ((winLoseTimer * 512) / WINLOSE_DURATION);
			if (j>255)
				j=255;

			if (gPlayer1Won)
				str = 5;
			else
				str = 6;
			DrawHeadline(graphics, str, i, j, -100);				

			if (winLoseTimer > HEADLINE_DURATION)
				winLoseTimer = 0;
		}

	}

	private void DrawHealthBars(Graphics graphics)
	{
			int i;
			boolean oFlash;

			if (gGameType == 0 || gGameType == 2)
			{
				Gfx.image[126].draw(graphics, App.canvas_midx, meterY, 1);

				// Seconds left, by integer division: 45000 ms shows "45".
				String str = "" + roundCountdownTimer/1000;
				Gfx.image[126].getHeight();
				Gfx.hfont[0].drawString(graphics,str,App.canvas_midx,meterY + mbar_timY,1);				
			}

			// Compares with the previous frame's value to notice the special meter crossing a
			// tier.
			SpecialSuperEpicAvailableSoundIfApplicable(lastSpec, p1.special);
			lastSpec = p1.special;

			// During specialFlashTimer, curFlash toggles every 150 ms.
			if (specialFlashTimer > 0)
			{
				specialFlashTimer -= gCurFrameTime;
				subFlashTimer -= gCurFrameTime;
				if (subFlashTimer <= 0)
				{
					subFlashTimer = 150;
					curFlash = !curFlash;
				}
				oFlash = curFlash;
			}
			else
			{
				oFlash = false;
			}

			// Top Left Meter
			int cflash = 0;

			int char_y = meterY + mbar_headY;
			int char_x = App.canvas_midx - mbar_headX;
			int char2_x = App.canvas_midx + mbar_headX;

			if (gGameType == 0)
			{
				fillMeter(graphics,0,256,128,0,0);

				// Health as a fraction out of 256: half of MAX_HEALTH gives 128.
				i = ((p1.displayHealth << 8) / MAX_HEALTH);
				fillMeter(graphics,0,i,255,0,0);

				cflash = 0;

				// Below 100 the meter fills toward 100 on a dark background; at 100 and above it
				// shows a full background with the amount over 100 on top (150 gives 128 of 256).
				// While flashing, above 150 the overlay turns white, and from 100 to 150 the
				// background turns white instead.
				i = p1.displaySpecial;
				if (i >= 100)
				{
					if (oFlash)
					{
						if (i > 150)
						{
							fillMeter(graphics,1,256,0,255,255);	
							cflash = 255;
						}
						else
						{
							fillMeter(graphics,1,256,255,255,255);
							cflash = 0;
						}
					}
					else
					{
						fillMeter(graphics,1,256,0,255,255);	
						cflash = 0;
					}

					fillMeter(graphics,1, (i-100 << 8) / 100,255,255,cflash);				
				}
				else
				{
					fillMeter(graphics,1,256,0,128,128);

					cflash = 0;
					if (oFlash)
						cflash = 255;

					fillMeter(graphics,1, (i<<8) / 100,cflash,255,255);
				}

				i = 127;			
				Gfx.image[i].draw(graphics, App.canvas_midx - mbar_frameX, meterY + mbar_frameY, 8);
			}			

			// Portrait frame and head image 119 + character type, the slot InitLoad requested; the
			// player 2 copies use the mirrored flags.
			Gfx.image[128].draw(graphics, char_x, char_y, 3);
			i = 119+gPlayerType1;
			Gfx.image[i].draw(graphics, char_x, char_y-2, 515);

			// Names are centred halfway between mbar_X0 and mbar_X1 from the centre: (114 + 25) /
			// 2 = 69 pixels.
			i = mbar_X0 + mbar_X1;
			i = i >> 1;
			Gfx.hfont[0].drawString(graphics,p1.plyrName, App.canvas_midx-i,meterY,1, false);

			// Player 2's meters mirror player 1's from the right side and do not flash.
			if (gGameType == 0)
			{
				fillMeter(graphics,2,256,128,0,0);						
				i = (p2.displayHealth << 8) / MAX_HEALTH;
				fillMeter(graphics,2,i,255,0,0);

				i = p2.displaySpecial;
				if (i>= 100)
				{
					fillMeter(graphics,3,256,0,255,255);						
					fillMeter(graphics,3, (i - 100 << 8) / 100,255,255,0);	
				}
				else
				{
					fillMeter(graphics,3,256,0,128,128);						
					fillMeter(graphics,3, (i << 8) / 100,0,255,255);	
				}

				i = 127;			
				Gfx.image[i].draw(graphics, App.canvas_midx + mbar_frameX, meterY + mbar_frameY, 512);
				Gfx.image[128].draw(graphics, char2_x, char_y, 515);
				i = 119+gPlayerType2;
				Gfx.image[i].draw(graphics, char2_x, char_y-2, 3);

				i = mbar_X0 + mbar_X1;
				i = i >> 1;
				Gfx.hfont[0].drawString(graphics,p2.plyrName, i+App.canvas_midx,meterY,1, false);
			}
			// Touch devices show the tappable pause icon; keypad devices show image 12 anchored at
			// the bottom-right corner.
			if (Config.USE_POINTER)
			{
				Gfx.image[129].draw(graphics, pauseX, pauseY, 0);
			}
			else
			{
				Gfx.image[12].draw(graphics, App.canvas_width, App.canvas_height, 40);
			}		
	}

	private void DrawKeyboard(Graphics graphics)
	{
		int yy, py, pos, i, j, scl;
		int h = (keyHeight * 13) >> 4;
		int w = (keyWidth * 13) >> 4;
		short keyboardScale = Gfx.size_data[1];

		// yy is the y of the bottom row; each row above it is keyHeight higher, so row 0 is at the
		// top, as ScanTouchKeys assumes.
		yy = (App.canvas_height - keyboardScale);

		for (i = 0; i < keyTotal; i++)
		{
			py = yy - (keyRows - keyR[i] - 1) * keyHeight;

			// A bouncing key is scaled by CalcAnimPos between 256 and 512 and tinted by 256 -
			// bounce, so the tint is strongest at 256 and gone at 0.
			if (keyBounce[i] > 0)
			{
				scl = App.CalcAnimPos(256, 512, keyBounce[i], 256, 2);
				keySprite[i].setScale(scl);
				j = 256 - keyBounce[i];								
				switch (keyTint[i])
				{
					case 1:
						keySprite[i].setTint(255, j, j);
						break;
					case 2:
						keySprite[i].setTint(255, 255, j);
						break;
				}
			}
			else
			{
				keySprite[i].setScale(256);
				keySprite[i].setTint(255, 255, 255);
			}
			keySprite[i].setPosition(keyX[i], py, 33);
		}

		// One insertion-sort pass orders keySort by ascending keyBounce, so bouncing keys are
		// drawn last and overlap their neighbours; keySort carries over between frames, so it is
		// usually close to sorted already.
		for (i = 0; i < keyTotal - 1; i++)
		{
			if (keyBounce[keySort[i + 1]] < keyBounce[keySort[i]])
			{
				pos = keySort[i + 1];
				scl = keyBounce[pos];
				h = i;
				while (true)
				{
					keySort[h + 1] = keySort[h];
					if ((h <= 0) || (scl >= keyBounce[keySort[h - 1]]))
						break;
					h--;
				}
				keySort[h] = pos;
			}
		}

		for (i = 0; i < keyTotal; i++)
		{
			keySprite[keySort[i]].draw(graphics);
		}		
	}

	private void DrawMinigame(Graphics graphics)
	{
		String s;
		int i;
		// Fight mode has nothing to draw here.
		if (gGameType == 0)
			return;

		if (gGameType == 2)
		{
			DrawStatueBash(graphics);
		}
		else if (gGameType == 1)
		{
			DrawDummyDist(graphics);
		}


		// if minigame quiting
		if (minigameOver)
		{
			// Shows the ending in steps: score text after 1000 ms, a count-up with ticks until
			// 4000 ms, and buttons after 3000 ms.
			int minigameScore = Game.gFinalMinigameScore;

			// Between 1000 and 4000 ms a tick plays every 80 ms, and a final sound plays on the
			// frame that crosses 4000.
			if (minigameEndTimer< 4000 && minigameEndTimer>1000)
			{
				ptSndDelay -= gCurFrameTime;
				if (ptSndDelay <= 0)
				{
					ptSndDelay = 80;
					Snd.PlaySFX(46);
				}
				if (minigameEndTimer+gCurFrameTime >= 4000)
				{
					Snd.PlaySFX(45);							
				}

				// Count-up: i runs 0..29, so a score of 9000 at 2500 ms shows 9000 / 30 * 15 =
				// 4500; after 4000 ms the full score is shown.
				i = (minigameEndTimer-1000) / 100;
				minigameScore = (minigameScore/30);
				minigameScore = minigameScore * i;
			}

			minigameEndTimer += gCurFrameTime;
			GetScore();
			// The stars come from gMinigameScore, while the number drawn is the counted-up copy of
			// gFinalMinigameScore.
			if (minigameEndTimer>1000)
			{
				int stars = GetMinigameStarsForScore(gMinigameScore);		
				i = App.canvas_height>>2;
				Gfx.hfont[0].drawString(graphics,App.dictionary(101),App.canvas_midx,i,8);
				s = Menus.FormatNumber(minigameScore);
				Gfx.hfont[0].drawString(graphics,s,App.canvas_midx,i,0);
										
				Menus.DrawMinigameStars(graphics, i+((Gfx.size_data[0]) / 6), stars, true);
			}
			if (minigameEndTimer > 3000)
			{							
				// The buttons are made once; UpdateMinigame reads id 100 (ResetMatch) and id 101
				// (back to the menu loading state).
				if (!minigameButtons)
				{									
					Button.SetDefaultStyle(5, 4, 0);

					short buttonHeight = Gfx.size_data[3];	

					new Button(99, 3, 100, App.canvas_midx, App.canvas_midy + (buttonHeight>>1), 1);
					new Button(100, 3, 101, App.canvas_midx, App.canvas_midy + (buttonHeight<<1), 1);
					Button.SetSelectableSize(Gfx.size_data[2], buttonHeight);
					
					minigameButtons = true;
				}
			}
		}
	}

	private void DrawSpecialMoveFlashes(Graphics graphics)
	{
		// Special move flashes
		int i;
		// Full-screen overlays whose alpha comes from their timers: the start flash at 1000 ms is
		// white at alpha 166 and loses half the frame time per draw, and the end flash uses timer
		// / 10 as alpha and loses two thirds of the frame time.
		if (gSpecialStartFlashTimer > 0)
		{
			i = (gSpecialStartFlashTimer / 6) << 24;
			i = i | 0xFFFFFF;
			graphics.setColor(i);
			graphics.fillRect(0,0,App.canvas_width,App.canvas_height);					
			gSpecialStartFlashTimer -= (gCurFrameTime/2);
		}
		if (gSpecialEndFlashTimer > 0)
		{
			i = (gSpecialEndFlashTimer / 10) << 24;
			i = i | 0x202060;
			graphics.setColor(i);
			graphics.fillRect(0,0,App.canvas_width,App.canvas_height);					
			gSpecialEndFlashTimer -= (gCurFrameTime*2/3);
		}		
	}

	private void DrawStatueBash(Graphics graphics)
	{
		int i, j, a, b, x, y;

		// Damage is capped at 8; statueBashLastFrame makes the stage-change work happen once per
		// stage.
		i = statueBashDamage;
		if (i > 8)
			i = 8;
		if (i != statueBashLastFrame)
		{
			// Stages 0–3 use image 208 and stages 4–7 use image 209; only one is kept loaded, and
			// the swap runs when the stage becomes 0 or 4.
			if (i == 0 && !Gfx.IsLoaded(208))
			{
				Gfx.UnloadGfx(209);
				Gfx.LoadGFX(208);
				App.diskill();
			}
			if (i == 4 && !Gfx.IsLoaded(209))
			{
				Gfx.UnloadGfx(208);
				Gfx.LoadGFX(209);
				App.diskill();
			}

			statueBashLastFrame = i;

			// Each even stage throws the statue up: 16*1024 in height with zero speed, or 6*1024
			// at stage 8.
			if (i == 2 || i == 4 || i == 6 || i == 8)
			{
				statueBashHeight = (i==8) ? (6*1024) : (16*1024);
				statueBashSpeed = 0;
			}
		}

		if (i > 8)
			i = 8;
		if (i < 4)					
			j = 0;
		else
			j = i - 4;

		// Simple gravity in 1/256 pixels: speed grows by a quarter of the frame time each frame,
		// and at the floor the statue bounces back with 40% of its speed reversed.
		statueBashSpeed = statueBashSpeed + (gCurFrameTime >> 2);
		statueBashHeight = statueBashHeight - ((statueBashSpeed * gCurFrameTime) >> 2);
		if (statueBashHeight < 0)
		{
			statueBashHeight = 0;
			statueBashSpeed = (-statueBashSpeed * 4) / 10;
		}

		// Shake flips sign and loses 10% every frame, so the statue wobbles to rest.
		statueBashShake = (-statueBashShake * 9) / 10;

		a = i >> 2;
		// For stages 4–7, b is the frame within image 209.
		b = i & 3;

		int scale = Gfx.size_data[0];
		// The statue stands where p1 is placed, mirrored about the canvas centre; xo lifts the
		// upper pieces in stages 0 and 1 by 50 scaled units.
		x = App.canvas_midx - (((p1.posX>>8)*scale)>>8); // starting x position
		y = App.canvas_midy + (scale * 3) / 4;
		int xo = (50 * scale) >> 8;

		x += statueBashShake;
		y -= statueBashHeight >> 8;
	   
		// Stages 0–3 stack pieces of image 208, stages 4–7 draw one frame of 209, and stage 8
		// draws only the rubble below.
		switch (i)
		{
		case 0:
			if (Gfx.IsLoaded(208))
			{
				Gfx.image[208].draw(graphics, x, y, 0, 33);
				Gfx.image[208].draw(graphics, x, y - xo, 2, 33);
				Gfx.image[208].draw(graphics, x, y - xo, 4, 33);
			}			
			break;

		case 1:
			if (Gfx.IsLoaded(208))
			{
				Gfx.image[208].draw(graphics, x, y, 1, 33);
				Gfx.image[208].draw(graphics, x, y - xo, 2, 33);
				Gfx.image[208].draw(graphics, x, y - xo, 4, 33);
			}			
			break;

		case 2:
			if (Gfx.IsLoaded(208))
			{
				Gfx.image[208].draw(graphics, x, y, 2, 33);				
				Gfx.image[208].draw(graphics, x, y, 4, 33);				
			}			
			break;

		case 3:
			if (Gfx.IsLoaded(208))
			{
				Gfx.image[208].draw(graphics, x, y, 3, 33);
				Gfx.image[208].draw(graphics, x, y, 4, 33);				
			}
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			if (Gfx.IsLoaded(209))
			{
				Gfx.image[209].draw(graphics, x, y, b, 33);
			}
			break;

		}

		// Rubble from stage 2 on, frames 0..2; it is drawn at the base position, without shake or
		// bounce.
		i = i - 2;
		if (i >= 0)
		{
			if (i > 2)
				i = 2;
			if (Gfx.IsLoaded(207))
					Gfx.image[207].draw(graphics, App.canvas_midx - (((p1.posX>>8) * scale)>>8), App.canvas_midy + (scale * 3) / 4, i, 33);	
		}				
	}

	private void DrawWordSet(Graphics graphics)
	{
		int ty, ta;

		// Nothing is drawn once the round or minigame is over, when the dummy has no hits left, or
		// while a fighter has no health.
		if (!gRoundOver && !minigameOver && ((gGameType != 1 && gGameType != 4) || dummyHitsRemaining > 0))
		{
			if (p1.health <= 0 || p2.health <= 0)
				return;
			int i, j, x;
			ty = App.canvas_height>>2;

			int a1, a2, a3;
			// Alpha follows the word state: it fades out over the 1000 ms after a word is
			// completed, and fades in during the drop, which takes precedence when both run.
			if (wordCompleteTimer > 0)
				ta = (wordCompleteTimer * 255) / 1000;
			else
				ta = 255;			

			// gFlipStrings is set while player-type-0 opponent has an offensive special running;
			// it is read by the word drawing code.
			gFlipStrings = gPlayerType2 == 0 && p2.specialMoveOffensiveCounter > 0;
			int flipped2 = (gPlayerType2 == 1 && p2.specialMoveOffensiveCounter > 0) ? 1 : 0;
			if (wordDropTimer > 0)
				ta = ((WORD_DROP_TIME - wordDropTimer) * 255) / WORD_DROP_TIME;
			boolean specialAvailable;
			specialAvailable = IsSpecialWordAvailable();
			// Colours are ARGB with the current alpha in the top byte: a1 is typed letters, a2
			// punch, a3 kick and a4 special, whose colour changes once special reaches 200.
			a1 = (ta << 24) | 0xffffff;
			a2 = 0xff8c00 | (ta << 24);
			a3 = 0x3fff3f | (ta << 24);
			int a4 = (ta << 24) | 0xffff;
			if (p1.special >= 200)
				a4 = (ta << 24) | 0xffff00;			

			// The row starts above its place and slides down: with 1024 ms left it is 180 pixels
			// higher.
			ty = ty - ((wordDropTimer * 180) >> 10);
			// With a kick or special word chosen in fight mode, only that word is drawn, centred,
			// with lettersFilled letters marked. Minigames always use the punch word here. With
			// nothing chosen in fight mode, str stays null and all the words are spread across the
			// row.
			SpecialWord str = null;
			int sm;
			sm = 2;
			if (specialAvailable)
				sm = 3;

			// Special word highlight
			if (selectedWord != PUNCH_WORD && gGameType == 0)
			{
				if (selectedWord == KICK_WORD)
				{
					str = defenseWordStr;
					a2 = a3;
				}
				else if (selectedWord == SPECIAL_WORD)
				{
					str = specialWordStr;
					a2 = a4;
				}
			}
			else
			{
				str = attackWordStr;
			}

			if (str != null)
			{
				str.setPosition(App.canvas_midx,ty,1);
				str.setColours(a2, a1, lettersFilled);
				str.draw(graphics);

				// From 51 special points, the two special-move words are drawn smaller (204/256)
				// below the chosen word, for moves the character has unlocked; the first time this
				// happens it shows tutorial 2 once, marked by achievement 81.
				if (p1.special > 50)
				{
					int a = ((ta * 2) / 3) << 24;
					int aText = a | 0xFFFF;

					j = 0;
					if (!GetPlayerSpecialLocked(gPlayerType1, 1) && gGameType == 0)
					{
						j = 1;
						specialOffenseWordStr.setPosition(App.canvas_midx, App.canvas_height / 12 + ty, 1);
						specialOffenseWordStr.setColours(0x800000 | a, aText, specOffLettersFilled);
						specialOffenseWordStr.setScale(204);
						specialOffenseWordStr.draw(graphics);
					}
					if (!GetPlayerSpecialLocked(gPlayerType1, 2) && gGameType == 0)
					{
						j = 1;
						specialDefenseWordStr.setPosition(App.canvas_midx, App.canvas_height / 6 + ty, 1);
						specialDefenseWordStr.setColours(0x8000 | a, aText, specDefLettersFilled);
						specialDefenseWordStr.setScale(204);
						specialDefenseWordStr.draw(graphics);
					}
					if (j != 0 && !GetAchievement(81))
					{
						AchieveSilent(81);
						Tutorial(2);
					}
				}
			}
			else
			{
				// The tutorial triggers below fire once each, marked by silent achievements, and
				// most wait for the drop to finish and for no other tutorial to be showing.
				if (timeSinceRoundStarted>5000)
				{
					if (!GetAchievement(80) && gGameType == 0)
					{
						AchieveSilent(80);
						Tutorial(1);					
					}						
				}

				if (p1.special >= 50)
				{
					if (!GetAchievement(84) && wordDropTimer <= 0 && !tutorialPause && gGameType == 0)
					{
						AchieveSilent(84);
						Tutorial(5);
					}
					if (!GetAchievement(87) && wordDropTimer <= 0 && !tutorialPause && gGameType == 0)
					{
						AchieveSilent(87);
						Tutorial(8);
					}					
				}

				if (specialAvailable)
				{
					if (p1.special >= 200 && gGameType == 0)
					{
						if (!tutorialPause && wordDropTimer <= 0)
						{
							if (!GetAchievement(88) && GetAchievement(83) && gPlayerType1 == 0)
							{
								AchieveSilent(88);

								Tutorial(9);
							}
							if (!GetAchievement(89) && GetAchievement(83) && gPlayerType1 == 3)
							{
								AchieveSilent(89);

								Tutorial(10);
							}
						}
					}

					if (p1.special >= 100 && gGameType == 0)
					{
						if (!GetAchievement(82) && wordDropTimer <= 0)
						{
							AchieveSilent(82);

							Tutorial(3);
						}
					}

					if (p1.special >= 200 && gGameType == 0)
					{
						if (!GetAchievement(83) && wordDropTimer <= 0)
						{
							AchieveSilent(83);

							Tutorial(4);
						}
					}
				}

				// The leftover width is split into equal gaps, one more than the number of words:
				// on a 480-wide canvas with words of 100 and 120, the 260 left over gives gaps of
				// 86, so punch starts at 86 and kick at 272.
				j = attackWordStr.getWidth() + defenseWordStr.getWidth();
				if (specialAvailable)
					j = j + specialWordStr.getWidth();
				j = App.canvas_width - j;

				sm++;
				int spacing = j / sm;

				attackWordStr.setPosition(spacing,ty,0);
				attackWordStr.setColours(a2, 0, 0);
				attackWordStr.draw(graphics);

				x = attackWordStr.getWidth() + spacing + spacing;

				defenseWordStr.setPosition(x,ty,0);
				defenseWordStr.setColours(a3, 0, 0);
				defenseWordStr.draw(graphics);

				x = spacing + defenseWordStr.getWidth() + x;

				if (specialAvailable)
				{
					specialWordStr.setPosition(x,ty,0);
					specialWordStr.setColours(a4, 0, 0);
					specialWordStr.draw(graphics);
				}			
			}
		}
	}

	/**
	 * Stops fireworks and sounds, records the match result, sets the menu loading state and drops
	 * the fighters; Draw returns early from then on because p1 is null.
	 */
	private void EndGameMatch()
	{
		App.debug("Ending game match and unloading gameplay assets\n");

		ClearFireworks();

		Snd.KillSounds();
		
		// gWonRound is cleared when player 2 has more wins, so the menus see the match as lost.
		if (p2.wins > p1.wins)
		{
			gWonRound = false;
		}
		if (gGameType == 0)
		{
			if (gStoryMode)
			{
				gWonMatch = p1.wins > p2.wins;				
			}
			App.setGameState(App.GAMESTATE_LOADMENU);			
		}
		else
		{
			App.setGameState(App.GAMESTATE_LOADMENU);
		}

		p1 = null;
		p2 = null;
	}

	private void FollowCamera()
	{
		int mid, zoom;

		// Test builds can pan with the direction keys, 128 units a frame, and skip the normal
		// follow.
		if (Config.qa_enabled)
		{
			if ((App.keys&App.GKEY_DIR_LEFT) != 0)
			{
				camX -= 32768;
				return;
			}
			else if ((App.keys&App.GKEY_DIR_RIGHT) != 0)
			{
				camX += 32768;
				return;
			}
		}

		// In fight mode p1 is kept left of p2 by swapping positions, and the gap is capped at
		// 117760: p1 -70000 and p2 60000 have mid -5000 and become -63880 and 53880.
		if (gGameType == 0)
		{
			if (p1.posX > p2.posX)
			{
				mid = p1.posX;
				p1.posX = p2.posX;
				p2.posX = mid;
			}
			zoom = p2.posX-p1.posX;

			if (zoom > 117760)
			{
				mid = p1.posX + p2.posX;
				mid = mid>>1;
				p1.posX = mid - 58880;
				p2.posX = mid + 58880;
			}
		}

		// Fights aim at the midpoint of both fighters, or at camFocusPlayer while one is set.
		if ((gGameType != 1) && (gGameType != 4))
		{
			if (camFocusPlayer == null)
			{
				camX = (p1.posX + p2.posX);
				camX = camX>>1;
				camFocusPlayerOnGroundTimer = 0;
			}
			else
			{
				camX = camFocusPlayer.posX;

				if (camFocusPlayer.posY >= 0)				
					camFocusPlayerOnGroundTimer += gCurFrameTime;
				else
					camFocusPlayerOnGroundTimer = 0;
				
				if (camFocusPlayerOnGroundTimer>500)
					camFocusPlayer = null;
			}
		}
		else
		{
			// Before the first dummy hit the target is the midpoint of p1 and the dummy, and
			// smoothCamXAux jumps there with no easing; after it, the target is the dummy,
			// switching back to p1 once minigameEndTimer is past 2.
			if (!dummyHitYet)
			{
				camX = (p1.posX + dummyPosX);
				smoothCamXAux = camX >>= 1;
			}
			else
			{				
				camX = dummyPosX + (120);
			}

			if (dummyHitYet)
			{
				if (minigameEndTimer > 2)
					camX = p1.posX;
				else
					camX = dummyPosX;
			}
		}

		mid = p2.posX - p1.posX - (35 * 4) * 256;
	}

	/**
	 * Runs once roundOverTimer passes ROUND_OVER_DELAY: minigames end the game as won, a finished
	 * match (two wins or round 3) only records the win, since WinLose has already called
	 * SetGameOver, and anything else starts the next round.
	 */
	private void HandleEndRound()
	{
		if (!gGameOver)
		{
			if (gGameType > 0)
			{
				SetGameOver();
				gWonMatch = true;	
			}
			else if ((p1.wins == 2) || (p2.wins == 2) || (curRoundNum == 3))
			{
				if (p1.wins == 2)
				{
					gWonMatch = true;
				}
			}
			else
			{
				NewGameRound();						
			}
		}
	}	
	
	/**
	 * Codes 3 and 4 turn shift on and off and code 1 toggles the special layout; all are ignored
	 * while a completed word is on hold.
	 */
	private void HandleFunctionKey(int functionKey)
	{
		int keyboardStyle = 0;

		if (wordCompleteTimer > 0)
			return;

		if (functionKey == 3)
		{
			shiftKeyOn = true;
			PlayKeyClick();
			SetTouchKeyboard(1);
			ShowKeyAnimation(1);
		}			
		else if (functionKey == 4)
		{
			shiftKeyOn = false;
			PlayKeyClick();
			SetTouchKeyboard(0);
			ShowKeyAnimation(1);
		}
		else if (functionKey == 1)
		{
			// The special layout wins over shift when both are on.
			specialKeyOn = !specialKeyOn;
			keyboardStyle = 0;
			if (shiftKeyOn)
				keyboardStyle = 1;
			if (specialKeyOn)
				keyboardStyle = 2;
			PlayKeyClick();
			SetTouchKeyboard(keyboardStyle);
			ShowKeyAnimation(2);	
		}
	}

	/**
	 * A letter ends shift or special mode; RestoreKeyboard switches back to the normal layout 100
	 * ms later rather than at once, so the key just pressed stays visible.
	 */
	private void HandleKeyHit(int i)
	{
		int scanCode = keyChr[i];

		if (shiftKeyOn || specialKeyOn)
			RestoreKeyboard();
		shiftKeyOn = false;			
		specialKeyOn = false;

		// After game over, or when p1 has no health, letters are ignored but the modes are still
		// cleared.
		if (gGameOver || p1.health <= 0)
			return;

		if (CheckKey(scanCode, i))
		{								
			PlayKeyClick();
		}
		else
		{
			// A wrong key flashes, counts as a miss and costs MINIGAME_LETTERWRONG_PENALTY points.
			ShowKeyHit(i, false);
			gLettersMissed++;
			PlayLetterWrong();
			gMinigameScore -= MINIGAME_LETTERWRONG_PENALTY;
		}
	}

	/**
	 * A keypad number stands for a group of letters: the first key in layout order whose group
	 * matches and which CheckKey accepts is used, and if none fits it counts as a miss.
	 */
	private void HandleKeypadGroup(int i)
	{
		if (shiftKeyOn || specialKeyOn)
			RestoreKeyboard();

		shiftKeyOn = false;
		specialKeyOn = false;

		if (gGameOver || p1.health <= 0)
			return;

		int found = 0;
		for (int j = 0; j < keyTotal; j++)
		{				
			if (keyGrp[j] == i && CheckKey(keyChr[j], j))
			{
				found = 1;
				PlayKeyClick();
				break;
			}
		}

		if (found == 0)
		{
			gLettersMissed++;
			PlayLetterWrong();
			gMinigameScore -= MINIGAME_LETTERWRONG_PENALTY;
		}

	}

	/**
	 * A swipe starts a block, which costs BLOCKING_POINTS and works only on the ground (posY 0)
	 * and when not already blocking; otherwise the error sound plays.
	 */
	private void HandleSwipe()
	{
		if ((!p1.blocking) && (p1.special >= BLOCKING_POINTS) && (p1.posY == 0))
		{
			p1.special -= BLOCKING_POINTS;
			p1.blocking = true;
			p1.SetPlayerAnim(5);
		}
		else
		{
			Snd.PlaySFX(17);
		}
	}
		
	/**
	 * Builds the stage's layers in back-to-front order, then works out the camera limit and the
	 * largest player position from the SCROLL_LOCK layer.
	 */
	private void InitBackground(int stageId)
	{
		int i;

		numBGlayers = 0;
		scrlBgWidth = 0;
		scrlBgDist = 0;		
		// In each case a SetYoffset or SetAnimation call applies to the layer added just before
		// it; the Secret stage adds no layers.
		switch (stageId)
		{
		case 0: // african
			SetTopColour(154,198,247);
			SetBottomColour(233,206,118);
			AddBackgroundLayer(147,SCREEN_TOP,0,0,
					BGFLAG_FILL_BELOW_WITH_TOP|BGFLAG_SCROLL_LEFT|BGFLAG_WRAPS);
			this.SetScrollSpeed(15);
			this.AddBackgroundLayer(148, SCREEN_CENTRE,0,64,BGFLAG_SCROLL_LOCK|BGFLAG_FILL_BELOW);
			this.AddBackgroundLayer(151, SCREEN_TOP_CENTRE,-310,256,BGFLAG_LOOPDELAY|BGFLAG_ANIMATES);
			this.SetYoffset(20);
			this.SetAnimation(8,250,2000);
			this.AddBackgroundLayer(149, SCREEN_TOP_CENTRE,140,256,0);
			this.SetYoffset(60);
			this.AddBackgroundLayer(150, SCREEN_BOTTOM,0,512,
					BGFLAG_SWAYS|BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			this.SetAnimation(0,4000,16);
			break;
		case 1: // Ballet
			SetTopColour(63,119,130);
			SetBottomColour(33,24,14);
			// The Ballet stage has two sets of offsets: one for scale 256 and one for every other
			// scale.
			if (Gfx.size_data[0] == 256)
			{
				this.AddBackgroundLayer(155, SCREEN_BOTTOM_CENTRE,0,16,BGFLAG_SCROLL_LOCK|BGFLAG_GRADIENT_ABOVE|BGFLAG_FILL_BELOW);
				this.AddBackgroundLayer(162, SCREEN_TOP_CENTRE,-300,16,0);
				this.AddBackgroundLayer(163, SCREEN_TOP_CENTRE,-150,16,0);			
				this.SetYoffset(-100);
				this.AddBackgroundLayer(164, SCREEN_TOP_CENTRE,50,16,0);
				this.SetYoffset(-120);
				this.AddBackgroundLayer(152, SCREEN_TOP_CENTRE,-300,16,0);
				this.SetYoffset(55);
				this.AddBackgroundLayer(153, SCREEN_TOP_CENTRE,320,16,0);
				this.SetYoffset(50);
				this.AddBackgroundLayer(161, SCREEN_TOP_CENTRE,250,16,0);
				this.SetYoffset(-50);
				this.AddBackgroundLayer(160, SCREEN_TOP_NO_ADJUST,0,16,BGFLAG_WRAPS|BGFLAG_FOREGROUND);
				this.AddBackgroundLayer(158, SCREEN_TOP_NO_ADJUST,-318,16,BGFLAG_FOREGROUND);
				this.AddBackgroundLayer(159, SCREEN_TOP_NO_ADJUST,338,16,BGFLAG_FOREGROUND);
				this.AddBackgroundLayer(156, SCREEN_TOP_NO_ADJUST,-440,16,BGFLAG_FOREGROUND);
				this.AddBackgroundLayer(157, SCREEN_TOP_NO_ADJUST,454,16,BGFLAG_FOREGROUND);
				this.AddBackgroundLayer(154, SCREEN_BOTTOM,0,512,BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			}
			else
			{
				this.AddBackgroundLayer(155, SCREEN_BOTTOM_CENTRE,0,16,BGFLAG_SCROLL_LOCK|BGFLAG_GRADIENT_ABOVE|BGFLAG_FILL_BELOW);
				this.AddBackgroundLayer(162, SCREEN_TOP_CENTRE,-300,16,0);
				this.AddBackgroundLayer(163, SCREEN_TOP_CENTRE,-70,16,0);			
				this.SetYoffset(-100);
				this.AddBackgroundLayer(164, SCREEN_TOP_CENTRE,50,16,0);
				this.SetYoffset(-120);
				this.AddBackgroundLayer(152, SCREEN_TOP_CENTRE,-216,16,0);
				this.SetYoffset(55);
				this.AddBackgroundLayer(153, SCREEN_TOP_CENTRE,236,16,0);
				this.SetYoffset(50);
				this.AddBackgroundLayer(161, SCREEN_TOP_CENTRE,190,16,0);
				this.SetYoffset(-50);
				this.AddBackgroundLayer(160, SCREEN_TOP_NO_ADJUST,0,16,BGFLAG_WRAPS|BGFLAG_FOREGROUND);
				this.AddBackgroundLayer(158, SCREEN_TOP_NO_ADJUST,-234,16,BGFLAG_FOREGROUND);
				this.AddBackgroundLayer(159, SCREEN_TOP_NO_ADJUST,254,16,BGFLAG_FOREGROUND);
				this.AddBackgroundLayer(156, SCREEN_TOP_NO_ADJUST,-356,16,BGFLAG_FOREGROUND);
				this.AddBackgroundLayer(157, SCREEN_TOP_NO_ADJUST,370,16,BGFLAG_FOREGROUND);
				this.AddBackgroundLayer(154, SCREEN_BOTTOM,0,512,BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			}
			break;
		case 2: // Temple 		
			SetTopColour(14,15,20);
			SetBottomColour(14,15,20);
			AddBackgroundLayer(193, SCREEN_TOP_CENTRE,0,0,BGFLAG_WRAPS);
			AddBackgroundLayer(190, SCREEN_TOP_CENTRE,0,32,BGFLAG_WRAPS);
			this.AddBackgroundLayer(191, SCREEN_CENTRE,0,64,BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
			this.AddBackgroundLayer(194, SCREEN_CENTRE,237,64,BGFLAG_ANIMATES);
			this.SetAnimation(4,150,0);
			this.SetYoffset(-39);
			this.AddBackgroundLayer(192, SCREEN_BOTTOM,0,256,BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			break;
		case 3: // Hiphop
			SetTopColour(41,18,53);
			SetBottomColour(52,25,130);
			this.AddBackgroundLayer(174, SCREEN_CENTRE,0,80,BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
			this.AddBackgroundLayer(178, SCREEN_TOP_CENTRE,0,80,BGFLAG_ANIMATES);
			this.SetYoffset(-76);
			this.SetAnimation(4,400,0);
			this.AddBackgroundLayer(178, SCREEN_TOP_CENTRE,-90,80,BGFLAG_ANIMATES);
			this.SetYoffset(-82);
			this.SetAnimation(4,500,0);
			this.AddBackgroundLayer(177, SCREEN_TOP_CENTRE,-160,80,BGFLAG_BOUNCES);
			this.SetYoffset(32);
			this.SetAnimation(0,2000,12);
			this.AddBackgroundLayer(175, SCREEN_BOTTOM,0,512,BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			this.AddBackgroundLayer(175, SCREEN_BOTTOM,256,620,
					BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			this.SetYoffset(20);
			this.AddBackgroundLayer(176, SCREEN_TOP,256,0,BGFLAG_ALPHAPULSE|BGFLAG_FOREGROUND);
			this.SetAnimation(0,5000,200);
			break;
		case 4: // Pub
			SetTopColour(28,17,15);
			SetBottomColour(28,17,15);
			this.AddBackgroundLayer(179, SCREEN_CENTRE,0,64,
					BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
			this.AddBackgroundLayer(181, SCREEN_CENTRE,188,64,
					BGFLAG_LOOPDELAY|BGFLAG_ANIMATES);
			this.SetYoffset(-10);
			this.SetAnimation(4,140,2000);
			this.AddBackgroundLayer(182, SCREEN_CENTRE,-56,64,
					BGFLAG_LOOPDELAY|BGFLAG_ANIMATES);
			this.SetYoffset(-10);
			this.SetAnimation(4,140,2100);
			this.AddBackgroundLayer(183, SCREEN_CENTRE,-172,64,
					BGFLAG_ANIMATES);
			this.SetYoffset(-120);
			this.SetAnimation(4,400,0);
			this.AddBackgroundLayer(184, SCREEN_CENTRE,396,64,
					BGFLAG_ANIMATES);
			this.SetYoffset(-110);
			this.SetAnimation(4,400,0);
			this.AddBackgroundLayer(180, SCREEN_BOTTOM,0,256,
					BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			break;
		case 5: // Shibuya
			SetTopColour(36,36,36);
			SetBottomColour(110,76,64);
			this.AddBackgroundLayer(185, SCREEN_CENTRE,0,64,
					BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
			this.AddBackgroundLayer(189, SCREEN_CENTRE,-120,64,
					BGFLAG_ANIMATES);
			this.SetYoffset(-200);
			this.SetAnimation(4,2000,0);
			this.AddBackgroundLayer(186, SCREEN_BOTTOM,0,256,
					BGFLAG_SCROLL_RIGHT|BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			this.AddBackgroundLayer(187, SCREEN_BOTTOM,0,256,
					BGFLAG_SCROLL_LEFT|BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			this.SetScrollSpeed(15);
			break;
		case 6: // Wrestling
			SetBottomColour(140, 174, 241);
			this.AddBackgroundLayer(195, SCREEN_CENTRE,0,0,
					BGFLAG_FILL_BELOW);
			this.SetYoffset(-100);
			this.AddBackgroundLayer(196, SCREEN_TOP_NO_ADJUST,0,0,
					0);
			this.AddBackgroundLayer(199, SCREEN_CENTRE,-48,0,
					BGFLAG_ANIMATES);
			this.SetYoffset(-14);
			this.SetAnimation(4,250,0);
			this.AddBackgroundLayer(197, SCREEN_CENTRE,0,0,
					BGFLAG_SCROLL_LOCK);
			this.SetYoffset(100);
			this.AddBackgroundLayer(198, SCREEN_BOTTOM,0,256,
					BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			break;
		case 7: // Secret
			break;
		case 8: // Dojo
			SetTopColour(6,3,1);
			SetBottomColour(76,50,32);
			this.AddBackgroundLayer(166, SCREEN_CENTRE,0,64,
					BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
			this.AddBackgroundLayer(167, SCREEN_BOTTOM,0,256,
					BGFLAG_FOREGROUND);
			break;
		case 9: // Garden
			SetTopColour(45, 123, 174);
			SetBottomColour(68, 123, 51);
			this.AddBackgroundLayer(168, SCREEN_TOP_CENTRE,0,32,
					BGFLAG_WRAPS|BGFLAG_FILL_ABOVE);
			this.AddBackgroundLayer(169, SCREEN_CENTRE,0,64,
					BGFLAG_WRAPS|BGFLAG_FILL_BELOW);
			this.AddBackgroundLayer(170, SCREEN_BOTTOM,0,128,
					BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			this.AddBackgroundLayer(171, SCREEN_BOTTOM,0,256,
					BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			break;
		}

		// The limit is the camera offset at which the edge of the locked layer reaches the screen
		// edge: width 800 on a 480 canvas at dist 64 gives 320 * 128 / 64 = 640. It is 0 when the
		// layer fits and -1 when no layer is locked.
		scrlBgMax = -1;
		if (scrlBgWidth > 0)
		{
			scrlBgMax = 0;
			if (scrlBgDist > 0)
			{
				i = scrlBgWidth - App.canvas_width;
				if (i > 0)
				{
					scrlBgMax = (i * 128) / scrlBgDist;
				}
			}
		}

		// Largest player position in scaled units: with scrlBgMax 640, a 480 canvas and scale 256
		// it is 880 - 100 = 780.
		gMaxPlayerPos = ((((scrlBgMax + (App.canvas_width >> 1)) << 8) / (Gfx.size_data[0])) - 100);
	}

	/**
	 * Resets the dummy physics; lastDummyAng -1 hides the previous-hit marker until the first hit.
	 */
	private void InitDummyDist()
	{
		dummyDamage = 0;
		dummySpeedX = dummySpeedY = 0;
		dummyPosX = dummyPosY = 0;
		dummyRotAng = dummyAng = 0;
		lastDummyAng = -1;
		dummyHitYet = false;
		timeSinceDummyHit = 0;
		dummyHitsRemaining = DUMMY_HIT_COUNT;
		dummyHitSpeedMult = 256;
	}

	/**
	 * Fixed pixel offsets of the HUD parts from canvas_midx and meterY.
	 */
	private void InitHealthBars()
	{
		mbar_timY = 5;
		mbar_pauseY = 35;			
		mbar_X0 = 114;
		mbar_X1 = 25;
		mbar_X2 = 31;
		mbar_Y1 = 20;
		mbar_Y2 = 30;
		mbar_H1 = 5;
		mbar_H2 = 6;
		mbar_frameX = 18;
		mbar_frameY = 15;
		mbar_headX = 138;
		mbar_headY = 29;
	}

	/**
	 * Resets the timer, score and ending state for the current mode and deals fresh words;
	 * ResetMatch calls it in every mode, and NewGameRound calls it for minigames.
	 */
	private void InitMinigames()
	{
		ClearFireworks();
		roundCountdownTimer = 45000;
		// The dummy gets 999 s and statue bash a time set by difficulty (30, 35, 45 or 64 s); any
		// other mode keeps 45 s.
		if (gGameType == 1)
			roundCountdownTimer = 999 * 1000;
		else if (gGameType == 2)
		{
			if (gDifficulty == 0)
				roundCountdownTimer = 30000;
			else if (gDifficulty == 1)
				roundCountdownTimer = 35000;
			else if (gDifficulty == 2)
				roundCountdownTimer = 45000;
			else if (gDifficulty == 3)
				roundCountdownTimer = 64000;
		}

		timeSinceRoundStarted = 0;
		minigameOver = false;
		minigameButtons = false;
		gMinigameScore = 0;
		minigameEndTimer = 0;
		ChangeWordSet();
		wordDropTimer = WORD_DROP_TIME;

		if (gGameType == 1)
		{
			InitDummyDist();
		}
		if (gGameType == 2)
		{
			InitStatueBash();
		}

		// Round and win counts are zeroed here, so NewGameRound's increment that follows makes it
		// round 1.
		curRoundNum = 0;
		p1.wins = 0;

		// Fight mode shows the intro headlines from stage 1, with no round number.
		if (gGameType == 0)
			StartRoundHeadline(-1);
	}

	private void InitStatueBash()
	{
		statueBashDamage = 0;		
	}

	/**
	 * Supers come only in fight mode and need 100 special points.
	 */
	private boolean IsSpecialWordAvailable()
	{
		if (p1.special >= 100 && gGameType == 0)		
			return true;

		return false;
	}

	/**
	 * Loads the word assets for the groups this match can use; the asset number is 6 + language *
	 * 5 + group.
	 */
	private void LoadWordLists()
	{
		byte words[];

		boolean wordKeep[] = new boolean[5];
		// Keeps the current difficulty's group and the next one up, which ChangeWordSet draws
		// from, plus group 0 for player type 0 because of the override there.
		wordKeep[gDifficulty] = true;
		wordKeep[gDifficulty + 1] = true;
		if (gPlayerType1 == 0)
			wordKeep[0] = true;

		int asset = 6 + (App.langSelect * 5);

		for (int k = 0; k < 5; k++)					
		{		
			int f = 0;
			wordListCount[k] = 0;
			if (wordKeep[k])
			{							
				wordList[k] = new byte[MAX_WORDS][];
				words = BoxALApplication.loadAsset(asset + k);

				int assetOffset = BoxALApplication.loadAsset_offset;
				int assetLen = BoxALApplication.loadAsset_len;

				byte wordArray[] = new byte[32];

				for (int c = 0; c < assetLen; c++)
				{
					byte ch = words[assetOffset++];
					// Bytes up to 32 separate words, and because byte is signed, values of 128 and
					// above also count as separators. A word is stored only when a separator
					// follows it, copied into an array of its exact length.
					if (ch > 32)
					{
						wordArray[f++] = ch;
					}
					else
					{
						byte bt[];
						if (f > 0)
						{
							bt = new byte[f];
							for (int i=0;i<f;i++)
							{
								bt[i] = wordArray[i];
							}
							wordList[k][wordListCount[k]++] = bt;
						}
						f = 0;
					}
				}

				App.debug("WordList " + k + ": " + wordListCount[k] + " words");
			}
		}		
	}

	/**
	 * Starts the splash timer with the given type; UpdateTimers runs it down.
	 */
	public static void MakeSplash(int type)
	{
		splashTimer = 1;
		splashType = type;
	}

	/**
	 * Debug low-health mode starts fighters at 50.
	 */
	private int MaxPlayerHealth()
	{
		return gDbgLowHealth ? 50 : MAX_HEALTH;
	}

	private void PlayKeyClick()
	{
		Snd.PlaySFX(14 + App.randomInt(3));
	}

	private void PlayLetterWrong()
	{
		Snd.PlaySFX(17);
	}

	/**
	 * Schedules a switch back to layout 0 after 100 ms; SetTouchKeyboard clears the count.
	 */
	private void RestoreKeyboard()
	{
		keyRestoreCount = 100;
	}

	/**
	 * Keypad input, one action per frame: star toggles shift, hash toggles the special layout, and
	 * a number key picks a letter group.
	 */
	private void ScanKeyPad()
	{
		if ((App.dbkeys & App.GKEY_STAR) != 0)
		{
			HandleFunctionKey(shiftKeyOn ? 4 : 3);
		}
		else if ((App.dbkeys & App.GKEY_HASH) != 0)
		{
			HandleFunctionKey(1);
		}
		else if ((App.dbkeys & App.GKEY_NUMBER) != 0)
		{
			int bits = App.dbkeys & App.GKEY_NUMBER;
			int num = 0;
			// Counts the right shifts needed to bring a set bit down to 0x1000, so num is how far
			// the lowest number bit at or above bit 12 sits above it: 0x4000 gives 2.
			while ((bits & 0x1000) == 0)
			{
				bits >>= 1;
				num++;
			}
			App.debug(" Number Pressed : " + num);
			HandleKeypadGroup(num);
		}
	}

	/**
	 * Turns touches into key presses on the press edge and into a block swipe on the release edge.
	 */
	private void ScanTouchKeys()
	{
		boolean pressed = App.bPtrTouching & !lastTouch;
		boolean released = !App.bPtrTouching & lastTouch;
		lastTouch = App.bPtrTouching;

		if (released)
		{
			int dx = App.pointerX - swipeX;
			int dy = App.pointerY - swipeY;
			// A swipe is a release at least (width + height) / 5 from the press point: 160 pixels
			// on a 480x320 canvas.
			int dist = (App.canvas_width + App.canvas_height) / 5;
			if (dx * dx + dy * dy >= dist * dist)
				HandleSwipe();
		}

		if (pressed)
		{
			swipeX = App.pointerX;
			swipeY = App.pointerY;
			// ty is measured from the top of the keyboard, so negative values are above it and are
			// ignored.
			int ty = App.tapY - (App.canvas_height - keyRows * keyHeight - Gfx.size_data[1]);
			if (ty >= 0)
			{
				int row = ty / keyHeight;
				if (row < keyRows)
				{
					for (int i = 0; i < keyTotal; i++)
					{
						if (keyR[i] == row)
						{
							int dx = keyX[i] - App.tapX;
							if (dx < 0)
								dx = -dx;
							// A key is hit when the tap is within half its width of its centre on
							// that row; the first such key wins.
							if (dx < (keyW[i] >> 1))
							{
								App.debug("Key hit : " + i);
								int chr = keyChr[i];
								// Codes below 32 are function keys; the tap is then consumed so it
								// cannot trigger twice.
								if (chr < 32)
									HandleFunctionKey(chr);
								else
									HandleKeyHit(i);
								App.tapY = -1;
								App.tapX = -1;
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the frame count, frame time or period, and the extra value (loop hold or amplitude) of
	 * the last layer added; the countdown starts full.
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
	 * Stops both attacks; UpdateTimers then counts gameOverTimer up to GAME_OVER_DELAY and calls
	 * EndGameMatch.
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
	 * Lays out the keyboard for type 0, 1 or 2 from keyboard_row; each key takes 4 bytes:
	 * character, sprite frame, placement and keypad group. Key sprites are made again on every
	 * call.
	 */
	private void SetTouchKeyboard(int type)
	{
		int oldType = keyboardType;
		keyboardType = type;
		keyRestoreCount = 0;

		// switching to or from the special layout rebuilds all key sprites
		boolean rebuild = (oldType == 2 || type == 2);
		// Bounce state is kept when switching between 0 and 1, so a key still bouncing keeps
		// moving, and is reset when the special layout is involved.
		if (rebuild)
		{
			for (int k = 0; k < 30; k++)
				keySprite[k] = null;
		}

		if (Config.IS_PORTRAIT)
		{
			keyWidth = Gfx.size_data[10];
			keyWidth2 = Gfx.size_data[11];
			keyHeight = Gfx.size_data[12];
		}
		else
		{
			keyWidth = Gfx.size_data[7];
			keyWidth2 = Gfx.size_data[8];
			keyHeight = Gfx.size_data[9];
		}

		// A row is ten normal keys wide, centred; keypad devices also leave room for image 12 on
		// the right.
		int rowWidth = keyWidth * 10;
		int left = (App.canvas_width - rowWidth) >> 1;
		if (!Config.USE_POINTER)
			left = (App.canvas_width - rowWidth - Gfx.image[12].getWidth()) >> 1;

		// Keypad devices use layouts 3 to 5 in place of 0 to 2.
		int layout = !Config.USE_POINTER ? type + 3 : type;
		byte[][] rows = keyboard_row[layout];
		keyRows = rows.length;

		int k = 0;
		for (int row = 0; row < keyRows; row++)
		{
			byte[] data = rows[row];
			int used = 0;
			int count = data.length / 4;
			int end = k;
			for (int n = 0; n < count; n++, end++)
			{
				keyChr[end] = data[n * 4];
				keyR[end] = row;
				if (rebuild)
					keyBounce[end] = 0;
				byte spr = data[n * 4 + 1];
				keySpr[end] = spr;
				keySprite[end] = new BoxSprite(keyGfx, spr);
				keySort[end] = end;
				byte place = data[n * 4 + 2];
				keyP[end] = place;
				keyGrp[end] = data[n * 4 + 3];
				// Placement 0 keys run across the row and add to its width; 1 and 2 sit at the
				// left and right ends outside that run; any other code places the key by offset
				// and makes the run start at the left edge.
				if (place == 0)
				{
					keyW[end] = keyWidth;
					used += keyWidth;
				}
				else if (place == 2)
					keyW[end] = keyWidth2;
				else if (place == 1)
					keyW[end] = keyWidth2;
				else
				{
					keyW[end] = keyWidth;
					used = rowWidth;
				}
			}

			// The run of placement-0 keys is centred: with keyWidth 40 (rowWidth 400) on a 480
			// canvas, left is 40, and seven keys (280) start at 100 with the first centre at 120.
			int x = ((rowWidth - used) >> 1) + left;
			for (; k < end; k++)
			{
				int p = keyP[k];
				if (p == 0)
				{
					keyX[k] = (keyWidth >> 1) + x;
					x += keyWidth;
				}
				else if (p == 1)
					keyX[k] = (keyW[k] >> 1) + left;
				else if (p == 2)
					keyX[k] = left + rowWidth - (keyW[k] >> 1);
				else
				{
					// Codes 10–19 count steps from the left edge, 20–29 from the centre (21 is the
					// centre), and 30 and up from the right edge, each step 7/8 of a key width.
					int step = (keyWidth * 7) >> 3;
					if (p >= 30)
					{
						p -= 30;
						keyX[k] = left + rowWidth - (keyWidth >> 1) - p * step;
					}
					else if (p >= 20)
					{
						p -= 21;
						keyX[k] = p * step + ((rowWidth >> 1) + left);
					}
					else if (p >= 10)
					{
						p -= 10;
						keyX[k] = p * step + ((keyWidth >> 1) + left);
					}
				}
			}
			k = end;
		}
		keyTotal = k;
	}

	/**
	 * Shifts the last layer added down by y scaled units.
	 */
	private void SetYoffset(int y)
	{
		bg_y[numBGlayers - 1] = (Gfx.size_data[0] * y) >> 8;
	}

	private void SetupDummyDist()
	{
		Gfx.RequestListedGFX(dummyDistGFX, 0);
		// The reduced sprite has 16 rotation frames and the full one 32, which DrawDummyDist
		// passes to getSpriteRotation.
		dummyRotImg = Config.USE_REDUCED_DUMMY ? 206 : 205;
		Gfx.RequestGFX(dummyRotImg);
	}

	private void SetupMinigames()
	{
		if (gGameType == 1)
			SetupDummyDist();
		if (gGameType == 2)
			SetupStatueBash();
	}

	private void SetupStatueBash()
	{
		Gfx.RequestListedGFX(statueBashGFX, 0);
	}

	/**
	 * Bounces the shift keys (codes 3 and 4) or the special key (code 1) with no tint, to show the
	 * mode change.
	 */
	private void ShowKeyAnimation(int type)
	{
		if (type == 1)
		{
			for (int i = 0; i < keyTotal; i++)
			{
				if (keyChr[i] == 3 || keyChr[i] == 4)
				{
					keyBounce[i] = 120;
					keyTint[i] = 0;
				}
			}
		}
		else if (type == 2)
		{
			for (int i = 0; i < keyTotal; i++)
			{
				if (keyChr[i] == 1)
				{
					keyBounce[i] = 120;
					keyTint[i] = 0;
				}
			}
		}
	}

	/**
	 * A full bounce, tinted for an accepted key or a wrong one.
	 */
	private void ShowKeyHit(int i, boolean good)
	{
		keyBounce[i] = 256;
		keyTint[i] = good ? 2 : 1;
	}

	/**
	 * Eases the camera an eighth of the way toward camX per call (0 toward 800 gives 100, then
	 * 187), and flips and shrinks both shakes by CAM_SHAKE_RAMPDOWN / 256 per call.
	 */
	private void SmoothCamera()
	{
		smoothCamXAux = (smoothCamXAux * 7 + camX) >> 3;
		gCamShake = (-gCamShake * CAM_SHAKE_RAMPDOWN) >> 8;
		gDamageShake = (-gDamageShake * CAM_SHAKE_RAMPDOWN) >> 8;
		// Shake is added after easing, so it shows at once and does not slow down the follow.
		smoothCamX = smoothCamXAux + gCamShake;
	}

	/**
	 * Plays a cue and starts the meter flash when special passes 50, 100 or 199; only the lowest
	 * tier crossed on a frame fires, so jumping from 40 to 120 only gives the 50 cue.
	 */
	private void SpecialSuperEpicAvailableSoundIfApplicable(int oldSpecial, int newSpecial)
	{
		if (newSpecial > oldSpecial)
		{
			if (oldSpecial < 50 && newSpecial >= 50)
			{
				specialFlashTimer = 2000;
				Snd.PlaySFX(40);
			}
			else if (oldSpecial < 100 && newSpecial >= 100)
			{
				specialFlashTimer = 2850;
				Snd.PlaySFX(41);
			}
			else if (oldSpecial < 199 && newSpecial >= 199)
			{
				specialFlashTimer = 6000;
				Snd.PlaySFX(42);
			}
		}
	}

	private void StartRoundHeadline(int type)
	{
		headlineTimer = 1;
		roundNum = type;
		headlineStage = 0;
		if (type == -1)
			headlineStage = 1;					
		Snd.PlaySFX(18 + App.randomInt(2));			
		if (type != -1)
			Snd.AnncVoice(15 + type - 1);			
	}

	/**
	 * Each copier writes the special-move form of a word and returns how many of its characters
	 * must be typed; dst must hold up to 2 * len bytes. "cat" becomes "CAT".
	 */
	private int StrcpyAllCaps(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++)
			dst[i] = toupper(src[i]);
		return len;
	}

	/**
	 * Even positions lowercase, odd ones uppercase: "kick" becomes "kIcK".
	 */
	private int StrcpyCapsLowerCaps(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++)
		{
			if ((i & 1) == 0)
				dst[i] = tolower(src[i]);
			else
				dst[i] = toupper(src[i]);
		}
		return len;
	}

	/**
	 * Keeps the first and last letters and stars the rest: "punch" becomes "p***h".
	 */
	private int StrcpyCensor(byte[] dst, byte[] src, int len)
	{
		dst[0] = src[0];
		for (int i = 1; i < len - 1; i++)
			dst[i] = 42;
		dst[len - 1] = src[len - 1];
		return len;
	}

	/**
	 * Each letter twice, but the length leaves out the final copy: "ab" is written "aabb" and must
	 * be typed as "aab".
	 */
	private int StrcpyDoubleChars(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++)
		{
			dst[i * 2] = src[i];
			dst[i * 2 + 1] = src[i];
		}
		return len * 2 - 1;
	}

	/**
	 * Hyphens between letters: "cat" becomes "c-a-t", length 5.
	 */
	private int StrcpyHyphenated(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++)
		{
			dst[i * 2] = src[i];
			if (i != len - 1)
				dst[i * 2 + 1] = 45;
			else
				dst[i * 2 + 1] = 0;
		}
		return len * 2 - 1;
	}

	/**
	 * Each character is followed by the next one, with Z, z and 9 wrapping to A, a and 0, and
	 * other characters repeated; the final follower is left out of the length, so "az9" must be
	 * typed as "abza9".
	 */
	private int StrcpyLetterAfterLetter(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++)
		{
			dst[i * 2] = src[i];
			int c = src[i];
			if ((c >= 65 && c <= 90) || (c >= 97 && c <= 122) || (c >= 48 && c <= 57))
			{
				if (c == 90)
					c = 65;
				else if (c == 122)
					c = 97;
				else if (c == 57)
					c = 48;
				else
				{
					c++;
					c = (byte) c;
				}
			}
			dst[i * 2 + 1] = (byte) c;
		}
		return len * 2 - 1;
	}

	/**
	 * Each letter is followed by a digit counting down from the word length, mod 10; the last
	 * digit is left out of the length, so "cat" must be typed as "c3a2t".
	 */
	private int StrcpyNumbered(byte[] dst, byte[] src, int len)
	{
		for (int i = 0; i < len; i++)
		{
			int n = (len - i) % 10;
			dst[i * 2] = src[i];
			dst[i * 2 + 1] = (byte) (n + 48);
		}
		return len * 2 - 1;
	}

	/**
	 * Shows tutorial popup num + 147 and pauses play until it is closed.
	 */
	private void Tutorial(int num)
	{
		Menus.InitTutorial(num + 148 - 1);
		tutorialPause = true;
		tutorialPauseTimer = 0;
	}

	/**
	 * Type 1 is the offensive move and 2 the defensive one; either sets its counter to
	 * SPECIAL_MOVE_TURNS, flashes the screen, tells the opponent, and deals new words with the
	 * progress reset.
	 */
	private void TypedSpecialMove(int type)
	{
		matchSpecialCount++;
		MakeSplash(0);
		Snd.PlaySFX(31);
		ScoreSpecial();
		if (type == 1)
		{
			App.debug("Detected offensive special move!\n");
			p1.specialMoveOffensiveCounter = SPECIAL_MOVE_TURNS;
			gSpecialStartFlashTimer = 1000;
			Snd.PlayerVoice(gPlayerType1, App.randomInt(2) + 44);
		}
		else
		{
			App.debug("Detected defensive special move!\n");
			p1.specialMoveDefensiveCounter = SPECIAL_MOVE_TURNS;
			gSpecialStartFlashTimer = 1000;
			Snd.PlayerVoice(gPlayerType1, App.randomInt(2) + 46);
			if (gPlayerType1 == 6)
			{
				// swap health with the opponent
				int health = p2.health;
				p2.health = p1.health;
				p1.health = health;
			}
		}
		p2.SpecialMoveUsedOnComputer(type, gPlayerType1);
		p1.SetPlayerAnim(16);
		// ChangeWordSet also clears selectedWord, so the next letter chooses a word again.
		ChangeWordSet();
		wordDropTimer = WORD_DROP_TIME;
		specDefLettersFilled = 0;
		specOffLettersFilled = 0;
	}

	/**
	 * Runs the dummy flight: p1 is pinned in place, the swing angle cycles until the hits are used
	 * up, and the dummy moves under gravity, bouncing with damping until it stops, when its
	 * distance becomes the score.
	 */
	private void UpdateDummyDist()
	{
		p1.posX = -38400;
		p1.posY = 0;

		// The tutorials appear in order, one at a time, because each waits for the previous popup
		// to close.
		if (timeSinceRoundStarted > 6000 && !GetAchievement(90) && !tutorialPause)
		{
			AchieveSilent(90);
			Tutorial(11);
		}
		if (timeSinceRoundStarted > 7000 && !GetAchievement(91) && !tutorialPause)
		{
			AchieveSilent(91);
			Tutorial(12);
		}
		if (dummyHitYet && !GetAchievement(92) && !tutorialPause)
		{
			AchieveSilent(92);
			Tutorial(13);
		}

		// Once the dummy has been hit and is moving slower than 512, the game ends and the score
		// is 100 per unit of distance.
		if (dummyHitYet && Math.abs(dummySpeedX) < 512)
		{
			gMinigameScore = (dummyPosX >> 8) * 100;
			SetMinigameOver();
		}

		// The angle goes up by half the frame time and wraps at 2048: one sweep takes about 4 s.
		if (dummyHitsRemaining > 0)
		{
			dummyAng += gCurFrameTime >> 1;
			if (dummyAng >= 2048)
				dummyAng = 0;
		}

		if (dummyHitYet)
		{
			// Spin follows the dummy's overall speed and is kept within 12 bits.
			int speed = App.roughDistance(dummySpeedX, dummySpeedY) >> 8;
			dummyRotAng = speed * (gCurFrameTime * 4) / 1400 + dummyRotAng;
			dummyRotAng &= 0xfff;
		}

		// Speeds are per second with 8 fractional bits, so position moves by speed * ms / 1024; y
		// is up when negative, and the ground is at 0.
		dummySpeedY += (gCurFrameTime * DUMMY_GRAVITY) >> 2;
		dummyPosX += (dummySpeedX * gCurFrameTime) >> 10;
		dummyPosY += (dummySpeedY * gCurFrameTime) >> 10;
		p2.posX = dummyPosX;
		p2.posY = dummyPosY;

		// On landing, fast falls raise dust and sound after the first 5 s, vertical speed is
		// reversed and damped, and horizontal speed is damped harder once all hits are used.
		if (dummyPosY > 0)
		{
			dummyPosY = 0;
			p2.posY = 0;
			if (Math.abs(dummySpeedY) > 25600 && timeSinceRoundStarted > 5000)
			{
				p2.FootDustParticles();
				Snd.PlaySFX(App.randomInt(2) + 37);
			}
			dummySpeedY = -(dummySpeedY * DUMMY_DAMPING_Y) >> 8;
			if (dummyHitsRemaining > 0)
				dummySpeedX = (dummySpeedX * DUMMY_DAMPING_X) >> 8;
			else
				dummySpeedX = (dummySpeedX * DUMMY_DAMPING_X_HITSDONE) >> 8;
		}
	}

	/**
	 * Spawns one firework every FIREWORK_GEN_INTERVAL ms while the countdown runs, and frees each
	 * one when it is FIREWORK_TIME ms old.
	 */
	private void UpdateFireworks()
	{
		if (fwCountdownTimer > 0)
		{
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
			if (fw_timer[i] != -1)
			{
				fw_timer[i] += gCurFrameTime;
				if (fw_timer[i] >= FIREWORK_TIME)
					fw_timer[i] = -1;
			}
		}
	}

	/**
	 * Bounces lose three quarters of a unit per ms, so a full 256 fades in about 341 ms.
	 */
	private void UpdateKeyboard()
	{
		for (int i = 0; i < keyTotal; i++)
		{
			if (keyBounce[i] > 0)
			{
				keyBounce[i] -= (gCurFrameTime * 3) / 4;
				if (keyBounce[i] < 0)
					keyBounce[i] = 0;
			}
		}

		// When the restore countdown runs out, the keyboard goes back to layout 0.
		if (keyRestoreCount > 0)
		{
			keyRestoreCount -= gCurFrameTime;
			if (keyRestoreCount <= 0)
				SetTouchKeyboard(0);
		}
	}

	/**
	 * Runs the current minigame, then the ending buttons once they exist.
	 */
	private void UpdateMinigame()
	{
		if (gGameType == 0)
			return;

		// Set every frame, so no special meter builds and the opponent cannot reach zero health in
		// a minigame.
		p1.special = p2.special = 0;
		p2.health = 999;

		if (gGameType == 2)
			UpdateStatueBash();
		else if (gGameType == 1)
			UpdateDummyDist();

		if (minigameButtons)
		{
			int key = Button.UpdateButtons();
			if (key == 100)
			{
				Button.ClearAllButtons();
				ResetMatch();
			}
			else if (key == 101)
			{
				Button.ClearAllButtons();
				App.setGameState(App.GAMESTATE_LOADMENU);
			}
		}
	}

	/**
	 * Builds the two special-move words from the chosen word, with a pair of copiers for each
	 * player character type; any other type leaves both buffers cleared.
	 */
	private void UpdateSpecialMoveWords()
	{
		byte word[];
		int len;

		if (selectedWord == PUNCH_WORD)
		{
			word = attackWord;
			len = attackWordLen;
		}
		else if (selectedWord == KICK_WORD)
		{
			word = defenseWord;
			len = defenseWordLen;
		}
		else if (selectedWord == SPECIAL_WORD)
		{
			word = specialWord;
			len = specialWordLen;
		}
		else
		{
			word = null;
			len = 0;
		}

		if (word == null)
			return;

		ClearSpecialMoveOffensive();
		ClearSpecialMoveDefensive();

		if (gPlayerType1 == 0)
		{
			specialMoveOffensiveWordLen = StrcpyCapsLowerCaps(specialMoveOffensiveWord, word, len);
			specialMoveDefensiveWordLen = StrcpyHyphenated(specialMoveDefensiveWord, word, len);
		}
		else if (gPlayerType1 == 1)
		{
			specialMoveOffensiveWordLen = StrcpyHyphenated(specialMoveOffensiveWord, word, len);
			specialMoveDefensiveWordLen = StrcpyCensor(specialMoveDefensiveWord, word, len);
		}
		else if (gPlayerType1 == 2)
		{
			specialMoveOffensiveWordLen = StrcpyDoubleChars(specialMoveOffensiveWord, word, len);
			specialMoveDefensiveWordLen = StrcpyLetterAfterLetter(specialMoveDefensiveWord, word, len);
		}
		else if (gPlayerType1 == 5)
		{
			specialMoveOffensiveWordLen = StrcpyAllCaps(specialMoveOffensiveWord, word, len);
			specialMoveDefensiveWordLen = StrcpyCensor(specialMoveDefensiveWord, word, len);
		}
		else if (gPlayerType1 == 4)
		{
			specialMoveOffensiveWordLen = StrcpyAllCaps(specialMoveOffensiveWord, word, len);
			specialMoveDefensiveWordLen = StrcpyLetterAfterLetter(specialMoveDefensiveWord, word, len);
		}
		else if (gPlayerType1 == 3)
		{
			specialMoveOffensiveWordLen = StrcpyDoubleChars(specialMoveOffensiveWord, word, len);
			specialMoveDefensiveWordLen = StrcpyNumbered(specialMoveDefensiveWord, word, len);
		}
		else if (gPlayerType1 == 6)
		{
			specialMoveOffensiveWordLen = StrcpyCapsLowerCaps(specialMoveOffensiveWord, word, len);
			specialMoveDefensiveWordLen = StrcpyNumbered(specialMoveDefensiveWord, word, len);
		}

		// A locked move has its buffer cleared after the copy, so it cannot match in CheckKey, and
		// its SpecialWord is not rebuilt.
		if (GetPlayerSpecialLocked(gPlayerType1, 1))
		{
			ClearSpecialMoveOffensive();
		}
		else
		{
			String s = "";
			for (int i = 0; i < specialMoveOffensiveWordLen; i++)
				s = s + (char)specialMoveOffensiveWord[i];
			specialOffenseWordStr = new SpecialWord(s, 1);
		}

		if (GetPlayerSpecialLocked(gPlayerType1, 2))
		{
			ClearSpecialMoveDefensive();
		}
		else
		{
			String s = "";
			for (int i = 0; i < specialMoveDefensiveWordLen; i++)
				s = s + (char)specialMoveDefensiveWord[i];
			specialDefenseWordStr = new SpecialWord(s, 1);
		}
	}

	/**
	 * Shows the statue bash tutorial once, 5.5 s into the round.
	 */
	private void UpdateStatueBash()
	{
		if (timeSinceRoundStarted > 5500 && !GetAchievement(93) && !tutorialPause)
		{
			AchieveSilent(93);
			Tutorial(14);
		}
	}

	/**
	 * Advances all game timers for one frame and runs what they trigger: the queued attack, the
	 * end-of-round sequence, the next word set, the round clock, the splash and game over.
	 */
	private void UpdateTimers()
	{
		if (specialKeyOn)
		{
			if (specialAnimTimer < SPECIAL_ANIM_TIME)
			{
				specialAnimTimer += gCurFrameTime;
				if (specialAnimTimer > SPECIAL_ANIM_TIME)
					specialAnimTimer = SPECIAL_ANIM_TIME;
			}
		}
		else if (specialAnimTimer > 0)
		{
			specialAnimTimer -= gCurFrameTime;
			if (specialAnimTimer < 0)
				specialAnimTimer = 0;
		}

		if (wordCompleteActionPending)
		{
			// In modes 0 and 2 the attack waits until p2 is within 40960 of p1, p1 is alive and
			// free, and p1 is not in animations 7 to 9; other modes start it at once.
			if (gGameType != 1 && gGameType != 3 && gGameType != 4)
			{
				if (p2.posX - p1.posX < 40960 && p1.health > 0 && p1.attackTimer <= 0
						&& p1.animCode != 8 && p1.animCode != 9 && p1.animCode != 7)
					WordCompleteAction();
			}
			else
			{
				WordCompleteAction();
			}
		}

		// Each frame the end-of-round sequence does the first pending step it has reached: the
		// headline at 2 s, the voice at 3.75 s, and HandleEndRound after ROUND_OVER_DELAY.
		if (gRoundOver)
		{
			roundOverTimer += gCurFrameTime;
			if (roundOverTimer > 2000 && !playedEndRoundHeadline)
			{
				WinLoseHeadline(gWonRound);
				playedEndRoundHeadline = true;
			}
			else if (roundOverTimer > 3750 && !playedEndRoundVO)
			{
				if (gWonRound)
				{
					if (gPlayerType1 == 6)
					{
						if (p1.wins >= 2)
							WuWinVO(gPlayerType2);
					}
					else if (gPlayerType2 == GetRivalPlayerForPlayer(gPlayerType1))
						Snd.PlayerVoice(gPlayerType1, 39);
					else
						Snd.PlayerVoice(gPlayerType1, App.randomInt(2) + 37);
				}
				else if (gPlayerType2 == 6)
					WuWinVO(gPlayerType1);
				else if (gPlayerType1 == GetRivalPlayerForPlayer(gPlayerType2))
					Snd.PlayerVoice(gPlayerType2, 39);
				else
					Snd.PlayerVoice(gPlayerType2, App.randomInt(2) + 37);
				playedEndRoundVO = true;
			}
			else if (roundOverTimer > ROUND_OVER_DELAY)
			{
				HandleEndRound();
			}
		}

		// The hold counts down only after the attack has started; then the words are dealt again
		// and drop in.
		if (wordCompleteTimer > 0 && !wordCompleteActionPending)
		{
			wordCompleteTimer -= gCurFrameTime;
			if (wordCompleteTimer <= 0)
			{
				selectedWord = -1;
				lettersFilled = 0;
				wordCompleteTimer = 0;
				ChangeWordSet();
				wordDropTimer = WORD_DROP_TIME;
			}
		}

		if (wordDropTimer > 0)
		{
			wordDropTimer -= gCurFrameTime;
			if (wordDropTimer < 0)
				wordDropTimer = 0;
		}

		// Minigames start the clock only after the 4 s intro.
		if (roundCountdownTimer > 0)
		{
			if (gGameType == 0 || (gGameType != 0 && timeSinceRoundStarted > 4000))
				roundCountdownTimer -= gCurFrameTime;

			// In fight mode, time out gives the round to the fighter with more health, and equal
			// health gives it to neither; statue bash simply ends.
			if (roundCountdownTimer <= 0 && !gRoundOver)
			{
				if (gGameType == 0)
				{
					if (p1.health > p2.health)
						WinLose(p1, p2);
					else if (p1.health < p2.health)
						WinLose(p2, p1);
				}
				else if (gGameType == 2)
				{
					SetMinigameOver();
				}
			}
		}

		// The achievement banner lasts until 6000 ms; DrawAchievements fades it after 3500 ms.
		if (achieveTimer > 0)
		{
			achieveTimer += gCurFrameTime;
			if (achieveTimer > 6000)
				achieveTimer = 0;
		}

		if (splashTimer > 0)
		{
			splashTimer += gCurFrameTime * 4;
			if (splashTimer > 6000)
				splashTimer = 0;
		}

		if (gGameOver)
		{
			gameOverTimer += gCurFrameTime;
			if (gameOverTimer > GAME_OVER_DELAY)
				EndGameMatch();
		}
	}

	/**
	 * Starts the win or lose headline with a random sound and the matching announcer line.
	 */
	private void WinLoseHeadline(boolean won)
	{
		winLoseTimer = 1;
		Snd.PlaySFX(18 + App.randomInt(2));
		gPlayer1Won = won;
		if (won)
			Snd.AnncVoice(18 + App.randomInt(2));
		else
			Snd.AnncVoice(20);
	}

	private void WordComplete()
	{
		if (gLettersMissed == 0)
		{
			ScoreWordCountPerfect();
			if (wordChain >= 3 && gGameType == 0)
			{
				int chain = wordChain - 3;
				if (chain == 0)
					Snd.AnncVoice(10);
				else if (chain == 2)
					Snd.AnncVoice(11);
				else if (chain == 4)
					Snd.AnncVoice(12);
				else if (chain == 6)
					Snd.AnncVoice(13);
				else if (chain >= 8)
				{
					if (chain % 4 == 0)
						Snd.AnncVoice(14);
					else if (chain % 4 == 2)
						Snd.AnncVoice(13);
				}

				// Ten perfect words in a row earn achievement 13.
				if (wordChain >= 10)
					Achieve(13);
			}
		}
		else
		{
			// A word with wrong keys is scored lower, charged for each one, and counted in
			// matchTypos, which blocks the no-typo achievement.
			ScoreWordCountImperfect();
			ScoreTypos(gLettersMissed);
			matchTypos++;
		}

		// The attack itself starts in WordCompleteAction, once UpdateTimers sees the fighters in
		// range.
		wordCompleteTimer = 1000;
		wordCompleteActionPending = true;
	}

	/**
	 * Sets up p1's attack for the completed word: animation, hit count and hit frame, and damage
	 * from the attack type and wrong-key count, changed first by p1's special-move modifier and
	 * then by p2's.
	 */
	private void WordCompleteAction()
	{
		int dmg;

		// -1 clears any target health left from an earlier attack.
		p1.attackEndingHealth = p2.attackEndingHealth = -1;

		if (selectedWord == PUNCH_WORD)
		{
			StoryPunch();
			p1.attackTimer = 1;
			p1.curFrame = 0;
			if (App.randomInt(100) < 50)
				Snd.PlayerVoice(gPlayerType1, App.randomInt(5) + 1);
			p1.SetPlayerAnim(1);
			p1.attackType = 0;
			p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 0);
			p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 0, p1.attackMultihit);
			dmg = Fighter.GetDamageValue(0, gPlayerType1, gLettersMissed);
			dmg = p1.SpecialAttackDamageMod(dmg);
			p1.attackDamage = p2.SpecialDamageMod(dmg);
			p1.attackLandedYet = false;
		}
		else if (selectedWord == KICK_WORD)
		{
			StoryKick();
			p1.attackTimer = 1;
			p1.curFrame = 0;
			if (App.randomInt(100) < 50)
				Snd.PlayerVoice(gPlayerType1, App.randomInt(5) + 1);
			p1.SetPlayerAnim(App.randomInt(2) + 2);
			p1.attackType = 1;
			p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 1);
			p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 1, p1.attackMultihit);
			dmg = Fighter.GetDamageValue(1, gPlayerType1, gLettersMissed);
			dmg = p1.SpecialAttackDamageMod(dmg);
			p1.attackDamage = p2.SpecialDamageMod(dmg);
			p1.attackLandedYet = false;
		}
		else if (selectedWord == SPECIAL_WORD)
		{
			// A super becomes the epic version at 200 points and costs 200 instead of 100.
			boolean epic = p1.special >= 200;

			p1.attackTimer = 1;
			p1.curFrame = 0;
			Snd.PlayerVoice(gPlayerType1, epic ? 50 : 49);
			if (App.randomInt(100) < 50)
				Snd.PlayerVoice(gPlayerType1, (epic ? 14 : 11) + App.randomInt(3));
			p1.attackType = epic ? 3 : 2;
			p1.SetPlayerAnim(epic ? 6 : 15);
			if (epic)
			{
				matchEpicCount++;
				ScoreEpic();
				p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 3);
				p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 3, p1.attackMultihit);
			}
			else
			{
				matchSuperCount++;
				p1.attackMultihit = Fighter.GetMultihitCount(gPlayerType1, 2);
				p1.attackHitFrame = Fighter.GetMultihitFrame(gPlayerType1, 2, p1.attackMultihit);
				ScoreSuper();
			}
			dmg = Fighter.GetDamageValue(epic ? 3 : 2, gPlayerType1, gLettersMissed);
			dmg = p1.SpecialAttackDamageMod(dmg);
			p1.attackDamage = p2.SpecialDamageMod(dmg);
			p1.special -= epic ? 200 : 100;
			p1.attackLandedYet = false;
		}

		if (gDbgHighDamage)
			p1.attackDamage *= 5;

		// In the dummy modes, once four or fewer hits remain the attack timer starts at 99.
		if ((gGameType == 1 || gGameType == 4) && dummyHitsRemaining <= 4)
			p1.attackTimer = 99;

		// Each attack uses up one turn of any offensive special running.
		p1.DecrSpecialMoveCounterOffensive();
		wordCompleteTimer = 1000;
		wordCompleteActionPending = false;
		matchAttacks++;

		// The attack tutorials fire after the second and third attacks of the match.
		if (matchAttacks >= 2 && !GetAchievement(85) && gGameType == 0 && !tutorialPause)
		{
			AchieveSilent(85);
			Tutorial(6);
		}
		if (matchAttacks >= 3 && !GetAchievement(86) && gGameType == 0 && !tutorialPause)
		{
			AchieveSilent(86);
			Tutorial(7);
		}
	}

	private void WuWinVO(int opponent)
	{
		int voice = 53;
		switch (opponent)
		{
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
		}
		Snd.PlayerVoice(6, voice);
	}

	/**
	 * Fills one meter with value out of 256: meters 0 and 2 are health, 1 and 3 special; 0 and 1
	 * grow rightward from the left end and 2 and 3 leftward from the right end. A 128 health fill
	 * is (114 - 25) * 128 >> 8 = 44 pixels.
	 */
	private void fillMeter(Graphics graphics, int meter, int value, int r, int g, int b)
	{
		int x0 = mbar_X0;
		int height, y, length;

		if (meter != 0 && meter != 2)
		{
			y = meterY + mbar_Y2;
			length = x0 - mbar_X2;
			height = mbar_H2;
		}
		else
		{
			y = meterY + mbar_Y1;
			length = x0 - mbar_X1;
			height = mbar_H1;
		}

		// Zero or negative values draw nothing.
		if (value <= 0)
			return;

		int w = (length * value) >> 8;
		int left, right, slope;
		if (meter >= 2)
		{
			right = App.canvas_midx + x0;
			left = right - w;
			slope = 2;
		}
		else
		{
			left = App.canvas_midx - x0;
			right = left + w;
			slope = -2;
		}

		// shade each row and slant the inner edge
		int acc = 1;
		for (int row = 0; row < height; row++)
		{
			int k = (row * 256) / height;
			if (k > 128)
				k = 256 - k;
			int shade = (App.CalcSin(k << 3) + 1024) >> 3;
			graphics.setColor((r * shade) >> 8, (g * shade) >> 8, (shade * b) >> 8);
			graphics.fillRect(left, y + row, right - left, 1);
			if (slope > 0)
			{
				acc += slope;
				if (acc >= 3)
				{
					acc -= 3;
					left++;
				}
			}
			else if (slope < 0)
			{
				acc -= slope;
				if (acc >= 3)
				{
					acc -= 3;
					right--;
				}
			}
		}
	}

	/**
	 * Finds the key whose code is the lowercase form of b; -1 when no key has it.
	 */
	private int getCharIndex(byte b)
	{
		int chr = (char) b;
		if (chr >= 65 && chr <= 90)
		{
			chr -= 65;
			chr = (char) ((char) chr + 97);
		}
		for (int i = 0; i < keyTotal; i++)
		{
			if (keyChr[i] == chr)
				return i;
		}
		App.debug("ERRROR:" + (int) b);
		return -1;
	}

	private int getKeyGroup(byte b)
	{
		return b;
	}

	/**
	 * Turns a 12-bit angle into a quarter-turn flag and a frame index. Half a frame is added
	 * first, the top two bits choose the flag, and the rest picks one of frames / 4 frames: angle
	 * 1500 with 32 frames gives 1564, quarter 1 (flag 4096) and frame 4.
	 */
	private int getSpriteRotation(int angle, int frames)
	{
		int flags = 2048;
		int a = (2048 / frames + angle) & 0xfff;
		switch (a >> 10)
		{
		case 1:
			flags = 4096;
			break;
		case 2:
			break;
		case 3:
			flags = 6144;
			break;
		default:
			flags = 0;
			break;
		}
		return flags | (((a & 0x3ff) * frames) >> 12);
	}

	/**
	 * ASCII-only case changes; any other byte is returned as it is.
	 */
	private byte tolower(byte b)
	{
		return (b >= 65 && b <= 90) ? (byte) (b + 32) : b;
	}

	private byte toupper(byte b)
	{
		return (b >= 97 && b <= 122) ? (byte) (b - 32) : b;
	}

	/**
	 * Grants belt achievements from lifetime results. Each higher belt is checked only once the
	 * lower one is held, and the checks run from highest to lowest, so a belt granted near the end
	 * of this call can only unlock the next one on a later call.
	 */
	public final void BeltAchievements()
	{
		int i,j;

		// Belt 53 needs 52 and a win with each of the 7 characters at each difficulty 0 to 3.
		if (GetAchievement(52))
		{
			j = 0;
			for (i = 0; i < 7; i++)
			{
				for (int d = 0; d <= 3; d++)
				{
					if (!GetWonWithCharacterDifficulty(i, d))
						j = 1;
				}
			}

			if (j == 0)
				Achieve(53);
		}				
		// 49 to 52 need 46, 47 and 48 plus 20, 50, 100 or 200 versus wins; 48 needs 47 and the
		// fourteen listed achievements; 47 needs 46 and a win with each character.
		if (GetAchievement(46))
		{	
			if (GetAchievement(47))
			{
				if (GetAchievement(48))
				{							
					if (gVSMatchesWon >= 20)
						Achieve(49);
					if (gVSMatchesWon >= 50)
						Achieve(50);
					if (gVSMatchesWon >= 100)
						Achieve(51);
					if (gVSMatchesWon >= 200)
						Achieve(52);
				}
			
				if (GetAchievement(13) &&
						GetAchievement(14) &&
						GetAchievement(25) &&
						GetAchievement(26) &&
						GetAchievement(1) &&
						GetAchievement(2) &&
						GetAchievement(5) &&
						GetAchievement(6) &&
						GetAchievement(21) &&
						GetAchievement(22) &&
						GetAchievement(17) &&
						GetAchievement(18) &&
						GetAchievement(9) &&
						GetAchievement(10))
					Achieve(48);
			}

			if (GetWonWithCharacter(0) &&
					GetWonWithCharacter(4) &&
					GetWonWithCharacter(5) &&
					GetWonWithCharacter(3) &&
					GetWonWithCharacter(2) &&
					GetWonWithCharacter(6) &&
					GetWonWithCharacter(1))
					Achieve(47);
		}
		// 44, 45 and 46 come from 20, 40 and 60 story wins.
		if (gStoryMatchesWon >= 20)
			Achieve(44);
		if (gStoryMatchesWon >= 40)
			Achieve(45);
		if (gStoryMatchesWon >= 60)
			Achieve(46);		
	}

	/**
	 * Paints a frame back to front. Each stage is wrapped so an exception in one does not stop the
	 * stages after it. The keyboard appears at 3 s and the meters and words at 4 s.
	 */
	public final void Draw(Graphics graphics)
	{
		// Nothing is drawn after EndGameMatch has dropped the fighters.
		if (p1 == null)
			return;

		graphics.setColor(100, 100, 100);
		graphics.fillRect(0, 0, App.canvas_width, App.canvas_height);
		
		DrawBackground(graphics);
		// Fireworks sit behind the fighters, and p2 is drawn first so p1 is on top.
		try
		{
			DrawFireworks(graphics);
		}
		catch (Throwable e)
		{
		}
		int i = App.canvas_midy + 128;
		try
		{
			p2.DrawPlayer(graphics);
			p1.DrawPlayer(graphics);
		}
		catch (Throwable e)
		{
		}
		try
		{
			DrawMinigame(graphics);
		}
		catch (Throwable e)
		{
		}
		try
		{			
			Particle.DrawParticles(graphics);
		}
		catch (Throwable e)
		{
		}
		try
		{
			DrawForeground(graphics);
		}
		catch (Throwable e)
		{
		}
		if (timeSinceRoundStarted >= 3000)
		{
			try
			{
				DrawKeyboard(graphics);
			}
			catch (Throwable e)
			{
			}
			if (timeSinceRoundStarted >= 4000)
			{
				try
				{
					DrawHealthBars(graphics);
					DrawWordSet(graphics);
				}
				catch (Throwable e)
				{
				}
			}
		}
		try
		{
			DrawHeadlines(graphics);
		}
		catch (Throwable e)
		{
		}
		try
		{
			DrawSpecialMoveFlashes(graphics);
		}
		catch (Throwable e)
		{
		}

		if (tutorialPause)
		{
			Menus.DrawPopup(graphics);
		}

		DrawAchievements(graphics);

		if (minigameButtons)
		{
			Button.DrawAllButtons(graphics);
		}			
	}

	/**
	 * Full alpha until 3500 ms, then fading by 1 every 10 ms: 5 at 6000 ms, when UpdateTimers
	 * clears it.
	 */
	public final void DrawAchievements(Graphics graphics)
	{
		if (achieveTimer > 0)
		{
			int a;
			a = 255;
			// Alpha reaches 0 at 6050 ms, after the banner has already been cleared at 6000.
			if (achieveTimer >= 3500)
				a = 255 - ((achieveTimer - 3500) / 10);

			Gfx.DrawAchievement(graphics, achieveTxt1, achieveTxt2, achieveStars, App.canvas_midx, 
					App.canvas_height>>2, a);
		}		
	}

	/**
	 * End-of-match achievements for two characters: type 0 with 4 specials, and type 3 with 4
	 * epics or with one special, one super and one epic.
	 */
	public final void EndMatchAchievements()
	{
		if (gPlayerType1 == 0 && matchSpecialCount >= 4)
		{
			Achieve(25);
		}
		if (gPlayerType1 == 3)
		{
			if (matchEpicCount >= 4)
				Achieve(22);
			if ((matchSpecialCount>0) && (matchSuperCount>0) && (matchEpicCount>0))
				Achieve(21);
		}
	}

	/**
	 * Requests the images for the mode, characters, stage and keyboard; the rest of setup waits
	 * for the next Update, after loading.
	 */
	public final void InitLoad()
	{
		Gfx.ClearRequestedGFX();

		Gfx.RequestListedGFX(gameGFX, 0);
		Gfx.RequestGFX(119 + gPlayerType1);
		if (gGameType == 0)
			Gfx.RequestGFX(119 + gPlayerType2);
		else
			SetupMinigames();

		// gSelectedStage picks both the stage images and the keyboard image, using the two tables
		// above.
		Gfx.RequestListedGFX(stageGFX[gSelectedStage], 0);		
		keyGfx = stageKeys[gSelectedStage];
		if (Config.IS_PORTRAIT)
			keyGfx++;
		Gfx.RequestGFX(keyGfx);		

		bInitAfterLoad = true;
	}

	/**
	 * Runs once when loading is done, in this order: word lists, before ResetMatch deals words;
	 * HUD offsets, before the pause icon is placed; and the keyboard before play starts.
	 */
	public final void InitializeWhenLoaded()
	{
		LoadWordLists();

		p1.LoadAnimations();
		if (gGameType == 0)
			p2.LoadAnimations();

		App.diskill();
		Snd.PlayMusic(gSelectedStage, true);

		InitBackground(gSelectedStage);
		roundCountdownTimer = ROUND_TIME;

		// HUD items and the pause icon are positioned from meterY, so it is set before them.
		meterY = Gfx.size_data[1]/2;

		InitHealthBars();

		pauseH = Gfx.image[129].getHeight();
		pauseW = Gfx.image[129].getWidth();
		pauseX = App.canvas_midx - (pauseW >> 1);
		pauseY = meterY + mbar_pauseY;

		SetTouchKeyboard(0);

		// ResetMatch leaves curRoundNum at 0, so the NewGameRound that follows starts round 1.
		ResetMatch();
		NewGameRound();
		tutorialPause = false;
	}

	/**
	 * Starts a round: clears the round-over state, refills health, resets both fighters to their
	 * places, and runs the round headline in fight mode or InitMinigames otherwise.
	 */
	public final void NewGameRound()
	{				
		ClearFireworks();
		p1.stunned = p2.stunned = false;
		roundOverTimer = 0;
		playedEndRoundHeadline = false;
		playedEndRoundVO = false;
		gWonRound = false;
		gRoundOver = false;
		// Debug fast matches use 30 s rounds.
		roundCountdownTimer = gDbgFastMatches ? 30000 : ROUND_TIME;
		curRoundNum++;

		if (gGameType == 0)
		{
			StartRoundHeadline(curRoundNum);
		}
		else
		{
			InitMinigames();
		}	

		selectedWord = -1;
		lettersFilled = -1;
		p1.attackTimer = p2.attackTimer = 0;
		p1.hurtTimer = p2.hurtTimer = 0;
		p1.hurtDamage = p2.hurtDamage = 0;
		p1.health = p2.health = p1.displayHealth = p2.displayHealth = MaxPlayerHealth();
		p1.specialMoveOffensiveCounter = p1.specialMoveDefensiveCounter = p2.specialMoveOffensiveCounter = p2.specialMoveDefensiveCounter = 0;
		p1.SetPlayerAnim(10);
		p2.SetPlayerAnim(10);

		// Fighters start 17920 either side of centre, and the camera goes back to 0.
		p1.posX = -17920;
		p2.posX = 17920;
		p1.speedX = p2.speedX = p1.speedY = p2.speedY = 0;

		camX = 0;

		timeSinceRoundStarted = 0;
		
		// Deals a new word set; Update deals another when the 4 s intro ends.
		ChangeWordSet();
		wordDropTimer = WORD_DROP_TIME;
		gDeadPlayerTime = 0;
		gRoundOver = false;
		gRoundJustStarted = true;
	}

	/**
	 * Resets every per-match value: scores, counters, fighters, wins and the game-over state. It
	 * is also the retry action of the minigame buttons.
	 */
	public final void ResetMatch()
	{
		InitMinigames();

		camFocusPlayer = null;
		minigameOver = false;
		ClearFireworks();
		matchSpecialCount = matchSuperCount = matchEpicCount = matchTypos = matchAttacks = 0;
		ClearMatchAchievements();		
		// Story mode clears its own score store.
		if (!gStoryMode)
			ClearScore();
		else		
			ClearScoreStory();
		gWonMatch = false;
		p1.wins = p2.wins = 0;
		p1.blocking = p2.blocking = false;

		gRoundOver = false;
		gGameOver = false;
		specialFlashTimer = 0;

		p1.curFrame = 0;
		p2.curFrame = 15;
		p1.attackTimer = 0;
		p1.health = p2.health = MaxPlayerHealth();
		p1.special = p2.special = 0;
		p1.displayHealth = p1.health;
		p2.displayHealth = p2.health;
		p1.displaySpecial = p2.displaySpecial = 0;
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

	/**
	 * Fireworks spawn for this many ms; UpdateFireworks counts it down.
	 */
	public final void StartFireworks(int timer)
	{
		fwCountdownTimer = timer;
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
	 * The per-frame entry point. It finishes loading if needed; during a tutorial it only waits
	 * for the close button. Otherwise it reads input unless a minigame is ending, then runs the
	 * minigame, the camera, the timers, the animations, the particles and the opponent AI.
	 */
	public final void Update()
	{
		boolean goBack = false;

		if (bInitAfterLoad)
		{
			InitializeWhenLoaded();
			bInitAfterLoad = false;
		}

		// The tutorial timer runs only while the screen is not touched, and the close button (id
		// 41) is accepted after 1 s.
		if (tutorialPause)
		{
			if (!App.bPtrTouching)
				tutorialPauseTimer += gCurFrameTime;

			if (tutorialPauseTimer >= 1000)
			{
				int key = Button.UpdateButtons();
				if (key == 41)
				{
					Menus.ClearPopup();
					TutorialDone();
				}
			}
		}
		else
		{
			UpdateKeyboard();

			if (!minigameButtons && !minigameOver)
			{
				if (Config.USE_POINTER)
				{
					// The pause tap area is the icon grown by half its width on each side; some
					// other key bits in dbkeys also pause.
					if (App.pointTapped(pauseX-pauseW/2, pauseY-pauseW/2,
							pauseX+pauseW+pauseW/2, pauseY + pauseH+pauseW/2))
					{
						goBack = true;
					}
					else if ((App.dbkeys & 0x6000000) != 0)
					{
						goBack = true;
					}
					else
						ScanTouchKeys();
				}
				else
				{		
					if ((App.dbkeys & App.GKEY_BACK) != 0)
					{
						goBack = true;
					}
					else
						ScanKeyPad();					
				}
			}
			if (goBack)
				App.setGameState(App.GAMESTATE_GAMEPAUSED);
			else
			{
				UpdateMinigame();

				// The camera steps run in order: set the target, clamp it to the stage, then ease;
				// long frames (over 50 ms) and the dummy flight ease again to catch up.
				FollowCamera();
				ConstrainCamera();
				SmoothCamera();

				if (gCurFrameTime>50)
					SmoothCamera();
				if (gGameType == 1 && dummyHitYet)
					SmoothCamera();

				timeSinceRoundStarted += gCurFrameTime;

				UpdateTimers();

				if (p1 != null)
					p1.AnimatePlayer();
				if (p2 != null && gGameType == 0)
					p2.AnimatePlayer();

				Particle.UpdateParticles();

				UpdateFireworks();
				// When the 4 s intro ends, a fresh word set is dealt once, and the opponent AI
				// runs from then on in fight mode.
				if (timeSinceRoundStarted >= 4000)
				{				
					if (gRoundJustStarted)
					{
						ChangeWordSet();						
						wordDropTimer = WORD_DROP_TIME;
						gRoundJustStarted = false;
					}

					if (p2 != null && gGameType == 0)
					{
						p2.RunOpponent(p1);
					}
				}
			}
		}		
	}	

	/**
	 * Ends a round: the winner gains a win and the loser's health drops to 0. A match ends at two
	 * wins or after round 3, with fireworks and win achievements only when p1 has more wins.
	 */
	public final void WinLose(Fighter winner, Fighter loser)
	{	
		if (winner.isPlayer1)
			gWonRound = true;

		winner.wins++;
		loser.health = 0;
		gRoundOver = true;

		ScoreTimeBonus(roundCountdownTimer);

		if ((p1.wins == 2) || (p2.wins == 2) || (curRoundNum == 3))
		{				
			if (p1.wins > p2.wins)
			{
				StartFireworks(WIN_FIREWORKS_DURATION);
				WinMatchAchievements();					
				if ((gStoryMode) && (gStoryLevel == FinalStoryLevel()))
				{
					WinGameAchievements();
				}					
			}

			gMatchesPlayed++;
			EndMatchAchievements();
			SetGameOver();
		}	
	}

	/**
	 * Updates win counts, character records and the belt chain, then grants match achievements
	 * from the match stats and time.
	 */
	public final void WinMatchAchievements()
	{
		long l;

		if (gStoryMode)
			gStoryMatchesWon++;
		else			
			gVSMatchesWon++;

		// From story level 5 on, the win is recorded for this character and difficulty, which belt
		// 53 checks.
		if (gStoryLevel >= 5)
		{
			SetWonWithCharacterDifficulty(gPlayerType1, gDifficulty, true);
		}

		BeltAchievements();

		if (matchEpicCount>0 && matchSuperCount>0)
			Achieve(6);

		// Fast-win achievements need a win within 80, 120 or 150 s at difficulty 0, 1 or 2.
		l = App.timeInMillis();
		l = l - matchStartTime;

		if (l < 80000L && gDifficulty == 0)
			Achieve(36);
		if (l < 120000L && gDifficulty == 1)
			Achieve(40);
		if (l < 150000L && gDifficulty == 2)
			Achieve(41);

		if (p2.lastHitType == 2)
			Achieve(5);
		if (gPlayerType1 == 0 && gStoryMode && p2.lastHitType == 3)
			Achieve(26);
		if (gPlayerType1 == 2)
		{
			if (gDifficulty == 3)
				Achieve(10);
			if (gPlayerType2 == 0 && gDifficulty == 2)
				Achieve(9);
		}
		if (matchTypos == 0)
		{
			Achieve(37);
		}

	}
}
