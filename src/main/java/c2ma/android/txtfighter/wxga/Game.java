/*
 * Runs one typing-driven fighting match or minigame on top of the shared Globals state. InitLoad
 * requests the graphics and sets bInitAfterLoad, so the next Update calls InitializeWhenLoaded to
 * load the word lists, build the stage's parallax layers and the on-screen keyboard, and then run
 * ResetMatch and NewGameRound. Each later Update turns touch or keypad input into CheckKey calls,
 * which advance the selected punch, kick or special word and the two special-move spellings built
 * from it. A finished word queues an attack that UpdateTimers releases, and the same pass moves
 * the camera, the fighters, the end of each round and match, and the minigames. Draw paints back
 * layers, fighters, minigame overlays, particles, front layers, keyboard, meters, words and
 * headlines in that order, each step guarded so a failure in one still lets the rest draw.
 */
package c2ma.android.txtfighter.wxga;

import javax.microedition.lcdui.Graphics;

public class Game extends Globals
{
	
	/**
	 * Vertical alignment bits kept in bg_align. DrawBackgroundLayer tests BOTTOM, CENTRE,
	 * BOTTOM_CENTRE, TOP_CENTRE and TOP in that order and uses the first one set; a layer with
	 * none of these, such as one marked SCREEN_TOP_NO_ADJUST, keeps only its bg_y offset.
	 */
	private static final int SCREEN_TOP=1;
	private static final int SCREEN_BOTTOM=4;
	private static final int SCREEN_CENTRE=2;
	private static final int SCREEN_BOTTOM_CENTRE=8;
	private static final int SCREEN_TOP_CENTRE=16;
	private static final int SCREEN_TOP_NO_ADJUST=32;
	private static final int SCREEN_USE_XY=64;
	
	/**
	 * Behaviour bits OR-ed into bg_flags by InitBackground and tested separately when a layer is
	 * added and drawn; for example BGFLAG_WRAPS|BGFLAG_SCROLL_LEFT (32|64) tiles a layer across
	 * the screen and drifts it left by scrollX.
	 */
	private static final int BGFLAG_REFERENCE=1;
	private static final int BGFLAG_FOREGROUND=2;
	private static final int BGFLAG_FILL_BELOW=4;
	private static final int BGFLAG_FILL_ABOVE=8;
	private static final int BGFLAG_WRAPS=32;
	private static final int BGFLAG_SCROLL_LEFT=64;
	private static final int BGFLAG_SCROLL_RIGHT=128;
	private static final int BGFLAG_SWAYS=256;
	private static final int BGFLAG_ANIMATES=512;
	private static final int BGFLAG_LOOPDELAY=1024;
	private static final int BGFLAG_GRADIENT_ABOVE=16;
	private static final int BGFLAG_BOUNCES=2048;
	private static final int BGFLAG_ALPHAPULSE=4096;
	private static final int BGFLAG_FILL_BELOW_WITH_TOP=8192;
	private static final int BGFLAG_SCROLL_LOCK=16384;
	
	/**
	 * Milliseconds each round headline stage lasts; DrawHeadlines shrinks and fades the text
	 * across this span before moving to the next stage.
	 */
	private static final int HEADLINE_DURATION=1500;
	private static final int WINLOSE_DURATION=4000; // Headline for "You won" or "You lost"
	
	private static final int MAX_WORDS = 1000; // Maximum number of words stored in word array
	private static final int MAX_BG_LAYERS = 16; // Maximum number of background layers

	// Special cases for combat words
	private static final int PUNCH_WORD = 0; // special case word for listing in arrays
	private static final int KICK_WORD = 1; // special case word for listing in arrays
	private static final int SPECIAL_WORD = 2; // special case word for listing in arrays
	/**
	 * Works out to 350 ms; UpdateTimers moves specialAnimTimer toward this value while the special
	 * keyboard is on and back toward 0 when it is off.
	 */
	private static final int SPECIAL_ANIM_TIME = (500 *700) / 1000; // length of time to show special animation when key pressed  
	
	/**
	 * While fwCountdownTimer is positive a firework is started every FIREWORK_GEN_INTERVAL ms into
	 * one of MAX_FIREWORKS slots, and each plays for FIREWORK_TIME ms spread over 16 frames, about
	 * 78 ms per frame.
	 */
	public static final int FIREWORK_GEN_INTERVAL = 150; // interval at which firework is generated
	public static final int FIREWORK_TIME = 1250; // length of time of firework animation
	public static final int MAX_FIREWORKS=64;
	public static final int WIN_FIREWORKS_DURATION=10000;

	private static final int CAM_SMOOTH_AMOUNT=230;
	private static final int CAM_SMOOTH_ZOOM_OUT_AMOUNT=192;
	private static final int CAM_SMOOTH_ZOOM_IN_AMOUNT=236;

	/**
	 * Parallel per-layer arrays indexed 0..numBGlayers-1 and filled in draw order.
	 * AddBackgroundLayer fills the next slot; SetYoffset and SetAnimation then patch slot
	 * numBGlayers-1, so they must be called right after the AddBackgroundLayer call they belong
	 * to.
	 */
	private BoxImage[] bg_img=new BoxImage[MAX_BG_LAYERS]; // which image to draw
	private boolean[] bg_foreground= new boolean[MAX_BG_LAYERS]; // Is this layer a foreground layer
	private int[] bg_x =new int[MAX_BG_LAYERS]; // x position
	private int[] bg_y =new int[MAX_BG_LAYERS]; // y position
	private int[] bg_elcnt = new int[MAX_BG_LAYERS]; // number of elements drawn side by side
	private int[] bg_elwid = new int[MAX_BG_LAYERS]; // width of each element of the background
	private int[] bg_w = new int[MAX_BG_LAYERS]; // width of background
	private int[] bg_h =new int[MAX_BG_LAYERS]; // height of background
	private int[] bg_dist=new int[MAX_BG_LAYERS]; // how far away the layer is, 0 = not moving, full value = 256 is moving with the player
	private int[] bg_flags =new int[MAX_BG_LAYERS]; // special properties
	private int[] bg_align =new int[MAX_BG_LAYERS]; // alignment
	private int[] bg_frame =new int[MAX_BG_LAYERS]; // current animation frame
	private int[] bg_numFrames =new int[MAX_BG_LAYERS];// number of animation frames
	private int[] bg_time =new int[MAX_BG_LAYERS]; // animation timer
	private int[] bg_frameTime =new int[MAX_BG_LAYERS]; // milliseconds between each animation frame
	private int[] bg_data =new int[MAX_BG_LAYERS]; // loop delay, or sway amount
	
	/**
	 * Number of filled layer slots; InitBackground sets it back to 0 before adding a stage's
	 * layers.
	 */
	private int numBGlayers;
	/**
	 * Element width and distance of the layer flagged BGFLAG_SCROLL_LOCK, which InitBackground
	 * turns into scrlBgMax, the furthest the camera may pan; scrlBgMax is -1 when no layer set the
	 * lock.
	 */
	private int scrlBgWidth;
	private int scrlBgDist;
	private int scrlBgMax;
	/**
	 * Auto-scroll offset that DrawBackground grows each frame by scale*frameTime*scrollSpeed>>10;
	 * layers flagged SCROLL_LEFT or SCROLL_RIGHT shift by scrollX>>8 pixels.
	 */
	private int scrollX;
	private int swayX;
	private int scrollSpeed;
	/**
	 * Screen-space y used for SCREEN_TOP and SCREEN_BOTTOM alignment; in landscape the constructor
	 * pushes them beyond the canvas edges.
	 */
	private int screenTop;
	private int screenBottom;
	private int roundNum;
	/**
	 * Headline sequence position: 0 shows the round number, 1 and 2 show the two fixed headlines
	 * that follow, and DrawHeadlines stops once it passes 2.
	 */
	private int headlineStage;
	/**
	 * 0 means no headline is running; otherwise the ms elapsed in the current stage, started at 1
	 * so the >0 test passes on the first frame.
	 */
	private int headlineTimer;
	private SpecialWord headlineWord;

	/**
	 * Same scheme as headlineTimer for the won or lost headline: WinLoseHeadline sets it to 1 and
	 * DrawHeadlines counts it up and clears it.
	 */
	private int winLoseTimer;
	
	private int curRoundNum;
	
	private boolean playedEndRoundHeadline;
	private boolean playedEndRoundVO;

	private int roundOverTimer; // Counts up amount of time since the round ended to delay various sequence steps
	private int gameOverTimer; // Counts up amount of time since the match ended to delay the results screen
	private int wordDropTimer;
	private int timeSinceRoundStarted;
	/**
	 * Camera target x in the fighters' fixed-point units (position<<8). FollowCamera sets it,
	 * ConstrainCamera clamps it, and SmoothCamera eases smoothCamXAux toward it and adds shake to
	 * give smoothCamX, which the drawing code uses.
	 */
	public static int camX;
	public static int smoothCamX;
	public static int smoothCamXAux;
	/**
	 * When set, FollowCamera centres on this fighter instead of the midpoint of both, and clears
	 * it after the fighter has spent more than 500 ms at posY>=0.
	 */
	public static Fighter camFocusPlayer=null;
	
	private int camFocusPlayerOnGroundTimer=0;
	
	public boolean bInitAfterLoad;

	/**
	 * Five graded word lists of per-word byte arrays; only lists LoadWordLists marks as needed are
	 * allocated, and wordListCount gives how many entries are filled, 0 for the rest.
	 */
	private byte[][][] wordList=new byte[5][][]; // words loaded for each word list
	private int[] wordListCount =new int[5]; // number of words in each word list
	
	// values for current words that need typing
	private byte[] attackWord=new byte[32];	// The word the player needs to type to attack
	/**
	 * The three chosen words are copied into fixed 32-byte buffers; only the first *WordLen bytes
	 * count, and later bytes may still hold letters of an earlier, longer word.
	 */
	private byte[] defenseWord= new byte[32];	// The word the player needs to type to kick
	private byte[] specialWord=new byte[32];  // The word the player needs to type to use special attack 
	
	// lengths of the words above
	private int attackWordLen;
	private int defenseWordLen;
	private int specialWordLen;
	
	// special move words
	private byte[] specialMoveOffensiveWord = new byte[256];
	private byte[] specialMoveDefensiveWord = new byte[256];
	private int specialMoveDefensiveWordLen;
	private int specialMoveOffensiveWordLen;
	private SpecialWord specialOffenseWordStr;
	private SpecialWord specialDefenseWordStr;
	
	/**
	 * -1 means no word has been selected yet; CheckKey sets it to 1 on the selecting letter and
	 * raises a negative value to 0 before comparing further letters. DrawWordSet passes it to
	 * setColours to mark the typed letters.
	 */
	private int lettersFilled; // how many letters of the displayed word have been filled in
	/**
	 * Letters typed so far of the defensive and offensive special-move spellings; both start at 1
	 * when a word is selected because its first letter counts for all three.
	 */
	private int specDefLettersFilled;
	private int specOffLettersFilled;
	
	// strings which hold the text on screen to be hit
	private SpecialWord attackWordStr;
	private SpecialWord defenseWordStr;
	private SpecialWord specialWordStr;
	
	/**
	 * -1 means no word chosen; the first typed initial picks which word the following letters are
	 * matched against.
	 */
	private int selectedWord; // set to PUNCH, KICK, or SPECIAL depending on which word the player is typing
	private long wordSelectedTime;
	private int gLettersMissed=0;
	/**
	 * After a word is finished, wordCompleteActionPending holds the attack until UpdateTimers can
	 * launch it, and wordCompleteTimer then counts the 1000 ms fade before ChangeWordSet brings
	 * new words.
	 */
	private int wordCompleteTimer=0;
	private boolean wordCompleteActionPending=false;
	
	// keyboard and keypad data
	
	// the state of the shift key
	private boolean shiftKeyOn=false;
	private boolean specialKeyOn=false;
	/**
	 * Active key layout: 0 normal, 1 shifted, 2 special; SetTouchKeyboard rebuilds the keys from
	 * it.
	 */
	private int keyboardType;
	
	private int keyGfx;
	private int keyTotal;
	/**
	 * Per-key arrays for up to 30 keys, rebuilt by SetTouchKeyboard: keyX is the key's centre x,
	 * keyW its hit width, keyP its placement code, keyR its row, keyChr its character or a
	 * function code below 32, keyGrp its keypad group, keyBounce a 0..256 hit animation level,
	 * keyTint the hit colour and keySort the draw order.
	 */
	private int[] keyX=new int[30];
	private int[] keyW =new int[30];
	private int[] keyP =new int[30];
	private int[] keyR =new int[30];
	private int[] keyChr =new int[30];
	private int[] keySpr =new int[30];
	private int[] keyGrp =new int[30];
	private int[] keyBounce =new int[30];
	private int[] keyTint =new int[30];
	private int[] keySort =new int[30];
	private BoxSprite[] keySprite =new BoxSprite[30];
	private int keyRows;
	private int keyWidth;
	private int keyWidth2;
	private int keyHeight;
	/**
	 * Milliseconds until UpdateKeyboard switches back to layout 0; RestoreKeyboard starts it and
	 * SetTouchKeyboard cancels it.
	 */
	private int keyRestoreCount;
	private int fwCountdownTimer;
	private int fwGenTimer;
	/**
	 * Firework slots; fw_timer is -1 for a free slot, otherwise the ms the firework has played.
	 */
	private int[] fw_X =new int[MAX_FIREWORKS];
	private int[] fw_Y =new int[MAX_FIREWORKS];
	private int[] fw_timer =new int[MAX_FIREWORKS];
	private int[] fw_rot =new int[MAX_FIREWORKS];
	/**
	 * Touch state of the previous Update, used by ScanTouchKeys to find the frame a touch starts
	 * or ends.
	 */
	private boolean lastTouch=false;
	// touch screen pointer variables
	private int swipeX;
	private int swipeY;

	// animation of special key
	private int specialAnimTimer=0;

	/**
	 * While true, Update only waits for the tutorial popup to be dismissed and the game stays
	 * frozen.
	 */
	private boolean tutorialPause;
	private int tutorialPauseTimer;
	
	/**
	 * Player fighter and opponent; EndGameMatch sets both to null, and Draw and parts of Update
	 * check for that.
	 */
	private Fighter p1;
	private Fighter p2;
	
	private boolean gPlayer1Won;

	// background fill colours
	private int r1;
	private int g1;
	private int b1;
	private int r2;
	private int g2;
	private int b2;

	// health meter configuration
	private int mbar_X0;
	private int mbar_X1;
	private int mbar_X2;
	private int mbar_Y1;
	private int mbar_Y2;
	private int mbar_H1;
	private int mbar_H2;
	private int mbar_frameX;
	private int mbar_frameY;
	private int mbar_headX;
	private int mbar_headY;
	private int mbar_timY;
	private int mbar_pauseY;
	
	/**
	 * specialFlashTimer is the ms left of special-bar flashing, subFlashTimer the ms to the next
	 * on/off toggle of curFlash.
	 */
	private int specialFlashTimer;
	private int subFlashTimer;
	private boolean curFlash=false;
	
	/**
	 * lastSpec holds p1.special from the previous DrawHealthBars call so each threshold crossing
	 * is seen once; ptSndDelay spaces the score count-up ticks.
	 */
	private int lastSpec=0;
	private int ptSndDelay=100;
	
	private int meterY;

	private int pauseX;
	private int pauseY;
	private int pauseW;
	private int pauseH;

	private long matchStartTime;

	private boolean angFlash=false;
	private int dummyOffsetY=0;
	/**
	 * Static splash animation clock: MakeSplash sets it to 1 and UpdateTimers advances it at four
	 * times frame time until it passes 6000.
	 */
	private static int splashTimer;
	private static int splashType=0;
	
	/**
	 * Graphics ids requested by InitLoad for every match; the drawing code indexes Gfx.image with
	 * these same numbers, so a change here must match those calls.
	 */
	public static short[] gameGFX={
		126,	// dfont 	 hud_font
		127,	// struct_legend 	 hud_meter
		128,	// timage 	 hud_meter_arrow
		129,	// timage 	 hud_pause
		130,	// timage 	 fx_special
		131,	// timage 	 popup
		132,	// dfont 	 popup_font
	};

	/**
	 * Requested only for the dummy-distance minigame, by SetupDummyDist, which also requests one
	 * of two rotating dummy images.
	 */
	public static short[] dummyDistGFX={
		201,	// plane 	 dummy
		202,	// plane 	 dummy_dmg_red
		203,	// plane 	 dummy_dmg_white
		204,	// plane 	 dummy_shadow
		172,	// timage 	 dummy_measure
		173,	// strip 	 dummy_measure_fx
	};
	
	public static short[] statueBashGFX={
		208,	// strip 	 statue_dmg_build
		209,	// strip 	 statue_dmg_full
		207,	// strip 	 fx_shockwave
	};
	
	public static short[] stageGFX_African={
		147,	// timage 	 stg1_background
		148,	// timage 	 stg1_block1
		149,	// strip 	 stg1_block2
		150,	// strip 	 stg1_crowd
		151,	// strip 	 stg1_supporters
	};
	public static short[] stageGFX_Ballet={
		152,	// strip 	 stg2_ballerina1
		153,	// strip 	 stg2_ballerina2
		154,	// strip 	 stg2_curtain
		155,	// strip 	 stg2_ground
		156,	// strip 	 stg2_guy1
		157,	// strip 	 stg2_guy2
		158,	// strip 	 stg2_guy3
		159,	// strip 	 stg2_guy4
		160,	// strip 	 stg2_guy5
		161,	// strip 	 stg2_guy6
		162,	// timage 	 stg2_light1
		163,	// timage 	 stg2_light2
		164,	// timage 	 stg2_light3
		165,	// timage 	 stg2_light4
	};
	public static short[] stageGFX_Dojo={
		166,	// strip 	 stg3_background
		167,	// strip 	 stg3_ground
	};
	public static short[] stageGFX_Garden={
		168,	// strip 	 stg4_bushes
		169,	// strip 	 stg4_ground
		170,	// strip 	 stg4_leaves1
		171,	// strip 	 stg4_leaves2
		172,	// timage 	 dummy_measure
		173,	// strip 	 dummy_measure_fx
	};
	public static short[] stageGFX_Hiphop={
		174,	// timage 	 stg5_buildings1
		175,	// strip 	 stg5_buildings2
		176,	// strip 	 stg5_hiphopmoon
		177,	// strip 	 stg5_lightning1
		178,	// strip 	 stg5_lightning2
	};
	public static short[] stageGFX_Pub={
		179,	// timage 	 stg6_background
		180,	// strip 	 stg6_ground
		181,	// strip 	 stg6_npc1
		182,	// strip 	 stg6_npc2
		183,	// strip 	 stg6_smoke1
		184,	// strip 	 stg6_smoke2
	};
	public static short[] stageGFX_Secret={
	};
	public static short[] stageGFX_Shibuya={
		185,	// strip 	 stg8_background
		186,	// strip 	 stg8_ground1
		187,	// strip 	 stg8_ground2
		188,	// strip 	 stg8_particles
		189,	// strip 	 stg8_train
	};
	public static short[] stageGFX_Temple={
		190,	// strip 	 stg9_background
		191,	// strip 	 stg9_ground
		192,	// strip 	 stg9_ground2
		193,	// strip 	 stg9_temple
		194,	// strip 	 stg9_temple_lights
	};
	public static short[] stageGFX_Wrestling={
		195,	// timage 	 stg10_background1
		196,	// strip 	 stg10_background2
		197,	// strip 	 stg10_background3
		198,	// strip 	 stg10_ground
		199,	// strip 	 stg10_guy1
		200,	// strip 	 stg10_guy2
	};
	
	/**
	 * Per-stage graphics lists indexed by gSelectedStage; the order (2 Temple, 7 the empty list, 8
	 * Dojo and so on) must match the case numbers in InitBackground and the entries of stageKeys,
	 * which give each stage's keyboard graphic.
	 */
	public static short[][] stageGFX=
	{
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
	// keyboard graphics for each stage
	public static short[] stageKeys = {
		133,
		135,
		133,
		137,
		139,
		141,
		145,
		0,
		139,
		133,
	};
	
	public Game()
	{
		// Creates both fighters, links each to its opponent, marks p1 as the human player and
		// draws p2 mirrored.
		p1 = new Fighter(gPlayerType1);
		p2 = new Fighter(gPlayerType2);
		
		p1.otherP = p2;
		p2.otherP = p1;
		p1.isPlayer1=true;
		p2.drawFlipped=true;
		
		if( Config.IS_LANDSCAPE )
		{
			// In landscape, extends the usable height by half the gap between the canvas height
			// and the average of width and height, e.g. 1280x800 gives (1040-800)/2 = 120, so
			// screenTop is -120 and screenBottom 860.
			int screenHeight=(((App.canvas_height+App.canvas_width)/2)-App.canvas_height)/2; 
			screenTop=-screenHeight;
			screenBottom=App.canvas_height+(screenHeight/2);
		}
		else
		{
			screenTop=0;
			screenBottom=App.canvas_height;
		}
		Particle.ClearParticles();
	}

	private void AddBackgroundLayer(int img, int alignFlags, int x, int dist, int flags) 
	{
		// When all 16 slots are used the layer is only logged and dropped, and later SetYoffset or
		// SetAnimation calls then patch the last slot that was added.
		if (numBGlayers >= MAX_BG_LAYERS)
		{
			App.debug("ERROR!! - Not enough Background Layers!! ");
		}
		else
		{
			bg_img[numBGlayers] = Gfx.image[img];
			int w= bg_img[numBGlayers].getElementWidth(0);
			int h= bg_img[numBGlayers].getElementHeight(0);
			int elCnt= bg_img[numBGlayers].getElementCount();
			
			// A non-animating image's elements are laid side by side, so 3 elements 200 px wide
			// give bg_w 600; an animating one treats its elements as frames and is one element
			// wide.
			if( ( flags&BGFLAG_ANIMATES)==0 )
			{
				bg_elcnt[numBGlayers] = elCnt;
				bg_elwid[numBGlayers] = w;
				bg_w[numBGlayers] = w * elCnt;
			}
			else
			{
				bg_elcnt[numBGlayers] = 1;
				bg_elwid[numBGlayers] = w;
				bg_w[numBGlayers] = w;
			}
			// Element height can come back negative, so only its magnitude is kept.
			if( h<0 )
				h=-h;
			bg_h[numBGlayers] = h;
			
			// Layer x offsets are given at 256 scale and scaled to the current graphics size, e.g.
			// x -310 at size 384 becomes -310*384>>8 = -465.
			bg_x[numBGlayers] = x*Gfx.size_data[0]>>8;
			bg_y[numBGlayers] = 0;
			
			bg_dist[numBGlayers]=dist;
			bg_foreground[numBGlayers] = (flags&BGFLAG_FOREGROUND)!=0;
			bg_flags[numBGlayers] = flags;
			
			bg_align[numBGlayers] = alignFlags;
			
			// Records the scroll-lock layer; if several layers set the flag, the last one added is
			// used.
			if( (flags&BGFLAG_SCROLL_LOCK)!=0 )
			{
				scrlBgWidth = Gfx.image[ img].getElementWidth(0);
				scrlBgDist = dist;
			}
			numBGlayers++;
		}		
	}

	private void AddFirework()
	{
		boolean done=false;
		// Uses the first free slot; if all 64 are busy the firework is skipped. The position is an
		// offset from screen centre that DrawFireworks adds.
		for(int i=0;i<MAX_FIREWORKS && !done;i++)
		{
			if( fw_timer[i]==-1 )
			{
				fw_X[i] = App.randomInt(600) - 300;
				fw_Y[i] = -App.randomInt(200);
				fw_rot[i] = App.getRandom()&0x1A00;
				fw_timer[i] = 0;
				done=true;
			}
		}
	}

	private void ChangeWordSet()
	{
		int c1;
		int c2=3;
		int c3=2;

		// Picks new words and resets the miss count; WordComplete scores a word as perfect only
		// when this count is still zero.
		gLettersMissed=0;

		// c1 = attack word list, c2 = kick word list, c3 = special word list
		if (gDifficulty == DIFFICULTY_EASY)		// Easy mode
		{
			// c1, c2 and c3 are the attack, kick and special list indexes; unset ones keep the
			// defaults 3 and 2, so MEDIUM uses lists 1, 2, 2 and HARD uses 2, 3, 3.
			c1 = 0; c2 = 1; c3 = 1;
		}
		else if (gDifficulty == DIFFICULTY_MEDIUM)
		{
			c1 = 1; c2 = 2;
		}
		else if (gDifficulty == DIFFICULTY_HARD)
		{
			c1 = 2; c3 = 3;
		}
		else if (gDifficulty == DIFFICULTY_EXPERT)	// Harder mode
		{
			c1 = 3; c2 = 4; c3 = 4;
		}
		else
		{
			c1 = c2 = c3 = 0;
		}
		// Nothing changes when the attack list is empty, so the previous words stay on screen.
		if (wordListCount[c1] != 0)
		{
			// While player type 0 has an active defensive special move, all three words come from
			// list 0.
			if (gPlayerType1 == 0 && p1.specialMoveDefensiveCounter > 0)
			{
				c1 = c2 = c3 = 0;
			}
			
			int attackCount = wordListCount[c1];
			int defenseCount = wordListCount[c2];
			int specialCount = wordListCount[c3];
			
			// pick a random attack word
			byte[] attackWord = wordList[c1][App.randomInt(attackCount)];
			
			// pick another word randomly which doesn't share the first letter of attackWord
			byte[] defenseWord;
			// Redraws until the initials differ, so CheckKey can tell the words apart from the
			// first letter alone; this needs each list used to contain words with more than one
			// distinct initial.
			do 
			{
				defenseWord = wordList[c2][App.randomInt(defenseCount)];
			}
			while ((attackWord[0] == defenseWord[0]));
			//  pick yet another word which shares the first letter of neither of the others
			byte[] specialWord;
			do
			{
				specialWord = wordList[c3][App.randomInt(specialCount)];
			} while ((attackWord[0] == specialWord[0]) || (defenseWord[0] == specialWord[0]));
			// copy in the attackWord
			attackWordLen = attackWord.length;
			// Copies the bytes into the word buffer and builds the SpecialWord used to draw it,
			// one char per byte.
			String attackWordStrtemp="";
			for (int j = 0; j < attackWordLen; j++)
			{
				this.attackWord[j] = attackWord[j];
				attackWordStrtemp +=(char)attackWord[j];
			}
			attackWordStr= new SpecialWord(attackWordStrtemp,1 );
			
			// Only the standard fight uses all three words; minigames set the other lengths to 0.
			if (gGameType == GAME_STANDARD)
			{
				// copy in the defenseWord
				defenseWordLen = defenseWord.length;
				String defenseWordStrTemp="";
				for (int j = 0; j < defenseWordLen; j++)
				{
					this.defenseWord[j] = defenseWord[j];
					defenseWordStrTemp +=(char)defenseWord[j];
				}
				this.defenseWordStr= new SpecialWord(defenseWordStrTemp,1 );
				
				specialWordLen = specialWord.length;
				//copy in the specialWord
				String specialWordStrTemp="";
				for (int j = 0; j < specialWordLen; j++)
				{
					this.specialWord[j] = specialWord[j];
					specialWordStrTemp +=(char)specialWord[j];
				}
				this.specialWordStr= new SpecialWord(specialWordStrTemp,1 );
			}
			else
			{
				// only the attack word is used in the minigames
				defenseWordLen = 0;
				specialWordLen = 0;
			}
			// null initial selection
			this.selectedWord = -1;
			// -1 in both marks that no word is selected, so the next matching key picks one.
			this.lettersFilled = -1;
		}
	}

	private boolean CheckKey(int key, int keyIndex)
	{
		boolean pressedKeyHitsWord=false;
		// pressedKeyAllCaps holds the key code as given and pressedKeyAllLower the same code
		// folded to lower case when it is A to Z, e.g. 'K' (75) becomes 'k' (107).
		char pressedKeyAllCaps=(char)key;
		char pressedKeyAllLower=(char)key;
		
		if( pressedKeyAllLower>=65 && pressedKeyAllLower<=90 )
		{
			pressedKeyAllLower-=65;
			pressedKeyAllLower+=97;
		}
		// see if the selected key hits any word initial
		if( selectedWord==-1 )
		{
			// The initial test accepts either form and checks punch, kick and special in that
			// order, the special word only while IsSpecialWordAvailable; selecting counts the
			// first letter for the word and for both special-move spellings.
			if( attackWord[0]==pressedKeyAllCaps || attackWord[0]==pressedKeyAllLower )
			{
				selectedWord=PUNCH_WORD;
				specDefLettersFilled=1;
				specOffLettersFilled=1;
				lettersFilled=1;
			}
			else if( defenseWord[0]==pressedKeyAllCaps || defenseWord[0]==pressedKeyAllLower )
			{
				selectedWord=KICK_WORD;
				specDefLettersFilled=1;
				specOffLettersFilled=1;
				lettersFilled=1;
			}
			else if( (specialWord[0]==pressedKeyAllCaps || specialWord[0]==pressedKeyAllLower) && IsSpecialWordAvailable() )
			{
				selectedWord=SPECIAL_WORD;
				specDefLettersFilled=1;
				specOffLettersFilled=1;
				lettersFilled=1;
			}
			// UpdateSpecialMoveWords must run after selectedWord is set, since it builds the
			// special-move spellings from the selected word.
			if (selectedWord != -1)
			{
				UpdateSpecialMoveWords();
				ShowKeyHit(keyIndex, true);
				pressedKeyHitsWord = true;
				wordSelectedTime = App.timeInMillis();
				// A shifted key applies to one letter only, so the keyboard drops back to layout
				// 0.
				if (shiftKeyOn == true)
				{
					shiftKeyOn = false;
					SetTouchKeyboard(0);
				}
			}
		}
		else
		{
			// Later letters are compared against the selected word without case folding.
			byte[] selectedWordLetters = null;
			int selectedWordLen = 0;
			
			if (selectedWord == PUNCH_WORD)
			{
				selectedWordLetters = attackWord;
				selectedWordLen = attackWordLen;
			}
			else if (selectedWord == KICK_WORD)
			{
				selectedWordLetters = defenseWord;
				selectedWordLen = defenseWordLen;
			}
			else if (selectedWord == SPECIAL_WORD)
			{
				selectedWordLetters = specialWord;
				selectedWordLen = specialWordLen;
			}
			
			// Guards against a negative count so it can index the word.
			if (lettersFilled < 0 )
			{
				lettersFilled = 0;
			}
			
			int specialKeyWord=0;
			
			//pressed key will match the offensive special
			if( !GetPlayerSpecialLocked( gPlayerType1, 1 ) )
			{
				// The offensive spelling is checked first and only when not locked for this
				// character; a key that matches both spellings advances only the offensive one.
				if( pressedKeyAllCaps==specialMoveOffensiveWord[specOffLettersFilled])
				{
					specialKeyWord=1;
				}
			}
			//pressed key will match the defensive special key
			if( specialKeyWord==0 && !GetPlayerSpecialLocked( gPlayerType1, 2 ) )
			{
				if( pressedKeyAllCaps==specialMoveDefensiveWord[specDefLettersFilled])
				{
					specialKeyWord=2;
				}
			}
			
			//pressed key will match the current word
			boolean pressedKeyMatchesCurrentWord;
			pressedKeyMatchesCurrentWord=pressedKeyAllCaps==selectedWordLetters[lettersFilled];
			
			/*Prioritise the special move words, so that if a letter matches
			 * both the special word and one of the other words,
			 * the special word is advanced first.
			 */
			if (specialKeyWord>0 && p1.special>=50 )
			{
				// Special-move letters take priority and only count with at least 50 special; with
				// less, a matching key falls to the plain word branch below.
				specialKeyOn = false;
				pressedKeyHitsWord = true;
				
				if( specialKeyWord==1)
				{
					specOffLettersFilled++;
				}
				else if( specialKeyWord==2)
				{
					specDefLettersFilled++;
				}
				
				ShowKeyHit(keyIndex, true);
				wordSelectedTime = App.timeInMillis();
				// A spelling is complete when its count reaches its length, which must be over 1,
				// so a spelling cleared to length 0 never completes; completing costs 50 special.
				// Example for player type 2 on 'cat': 'c' selects the word, a second 'c' matches
				// offensive 'ccaatt'[1], and 'a', 'a', 't' then reach length 5.
				if ( ((specOffLettersFilled >= specialMoveOffensiveWordLen) && specialMoveOffensiveWordLen>1) || 
						(specDefLettersFilled >= specialMoveDefensiveWordLen) && specialMoveDefensiveWordLen>1 )
				{
					this.p1.special -= 50;
					TypedSpecialMove(specialKeyWord);
				}
				// the letter also matches the selected word
				else if( pressedKeyMatchesCurrentWord )
				{
					lettersFilled++;
					wordSelectedTime = App.timeInMillis();
					if (lettersFilled >= selectedWordLen)
					{
						WordComplete();
					}
				}
			}
			else if (pressedKeyMatchesCurrentWord)
			{
				// A plain match advances only the selected word; reaching its length calls
				// WordComplete, which queues the attack.
				specialKeyOn = false;
				pressedKeyHitsWord = true;
				lettersFilled++;
				ShowKeyHit(keyIndex, true);
				wordSelectedTime = App.timeInMillis();
				if (lettersFilled >= selectedWordLen)
				{
					WordComplete();
				}
			}
		}
		return pressedKeyHitsWord;
	}

	private void ClearFireworks()
	{
		// Stops generation and frees every slot, parking positions off screen.
		fwCountdownTimer=0;
		for(int i=0;i<MAX_FIREWORKS;i++)
		{
			fw_X[i]=fw_Y[i]=-1000;
			fw_timer[i]=-1;
		}
	}
	
	private void ClearSpecialMoveDefensive()
	{
		int i;
		// The whole 256-byte buffer is zeroed, not just the old length, so bytes past a new
		// shorter spelling read as 0 in CheckKey.
		for( i=0;i<specialMoveDefensiveWord.length;i++)
		{
			specialMoveDefensiveWord[i]=0;
		}
		specialMoveDefensiveWordLen=0;
	}

	private void ClearSpecialMoveOffensive()
	{
		int i;
		for( i=0;i<specialMoveOffensiveWord.length;i++)
		{
			specialMoveOffensiveWord[i]=0;
		}
		specialMoveOffensiveWordLen=0;
	}
	private void ConstrainCamera()
	{
		// Only clamps when InitBackground set a scroll limit (scrlBgMax >= 0); the dummy-distance
		// and boss-toss games are left unclamped so the camera can follow a dummy past the stage
		// edge.
		if( scrlBgMax>=0 )
		{
			final short[] size_data=Gfx.size_data;
			// scrlBgMax is in screen pixels; dividing by the scale gives world units and <<8
			// matches camX, e.g. scrlBgMax 120 at size 384 gives movMax 80, so camX stays within
			// plus or minus 20480.
			int movMax=(scrlBgMax*256)/size_data[0];
			if( gGameType!=GAME_DUMMYDIST && gGameType!=GAME_BOSSTOSS )
			{
				if( camX<(-movMax)<<8 )
				{
					camX=(-movMax)<<8;
				}
				if( camX>movMax<<8 )
				{
					camX=movMax<<8;
				}
			}
		}
	}

	private void DrawBackground(Graphics g)
	{
		int			scale = Gfx.size_data[0];
		// Advances the shared auto-scroll once per frame before drawing; layers are drawn in the
		// order InitBackground added them, so earlier layers end up behind later ones.
		scrollX += ((scale * gCurFrameTime * scrollSpeed) >> 10);
		for (int i = 0; i < numBGlayers; i++)
		{
			if( !bg_foreground[i] )
			{
				DrawBackgroundLayer( g, i);
			}
		}
	}

	private void DrawBackgroundLayer( Graphics g, int i)
	{
		int fl = bg_flags[i];
		int align = bg_align[i];
		int scale = Gfx.size_data[0];
		// Parallax shift is the camera offset times bg_dist/256, then scaled, e.g. smoothCamX
		// 10240 (40 units) with dist 64 at size 256 moves the layer 10 px, dist 256 moves it 40 px
		// and dist 0 keeps it still.
		int bgx = (((((smoothCamX*bg_dist[i])>>16)*scale)>>8));
		// Places the layer's centre at the screen centre plus its own offset, minus the parallax
		// shift.
		int x = (bg_x[i] +(App.canvas_midx) - (bg_w[i]>>1))-bgx;
		if( (fl&BGFLAG_SCROLL_RIGHT)!=0 )
		{
			x += scrollX >> 8;
		}
		else if( (fl&BGFLAG_SCROLL_LEFT)!=0 )
		{
			x -= scrollX >> 8;
		}
		if (( fl & BGFLAG_SWAYS) != 0)
		{
			x += (App.getSin(swayX) * scale) >> 14;
		}
		int y = bg_y[i];
		
		// Vertical anchor from the first alignment bit found, added to the bg_y offset from
		// SetYoffset.
		y+=( (align&SCREEN_BOTTOM)!=0 ? screenBottom-bg_h[i] :
					(align&SCREEN_CENTRE)!=0 ? ((App.canvas_midy)-(bg_h[i]>>1)) :
					(align&SCREEN_BOTTOM_CENTRE)!=0 ? (App.canvas_midy ) :
					(align&SCREEN_TOP_CENTRE)!=0 ? ((App.canvas_midy)-bg_h[i]) :
					(align&SCREEN_TOP)!=0 ? screenTop : 0 );
		
		int frame = 0;
		// animate if needed
		if( ( fl&BGFLAG_ANIMATES)!=0 )
		{
			// bg_time counts down; when it reaches 0 the frame advances, wrapping to 0 after
			// bg_numFrames-1, and the counter reloads.
			frame=bg_frame[i];
			int t=bg_time[i]-gCurFrameTime;
			if( t<=0 )
			{
				frame++;
				if( frame>=bg_numFrames[i] )
					frame=0;
				bg_frame[i]=frame;
				t=bg_frameTime[i];
				// With LOOPDELAY the last frame is held bg_data ms longer, e.g. a pub layer with 4
				// frames of 140 ms and delay 2000 shows frame 3 for 2140 ms.
				if( (fl&BGFLAG_LOOPDELAY)!=0 && frame==bg_numFrames[i]-1 )
				{
					t+=bg_data[i];
				}
			}
			bg_time[i]=t;
		}
		if( (fl&(BGFLAG_SWAYS|BGFLAG_BOUNCES))!=0 )
		{
			// Sway and bounce use bg_time as a cycle clock counting up and wrapping at
			// bg_frameTime; the phase maps onto 0..4095 for getSin and bg_data sets the size of
			// the swing.
			int t=bg_time[i]+gCurFrameTime;
			while(t>=bg_frameTime[i])
			{
				t-=bg_frameTime[i];
			}
			bg_time[i]=t;
			int sway=(App.getSin((t*4096)/bg_frameTime[i])*bg_data[i])>>10;
			if( ( fl&BGFLAG_SWAYS)!=0 )
			{
				x+=sway;
			}
			if( ( fl&BGFLAG_BOUNCES)!=0 )
			{
				// Bounce uses the absolute value, so the layer only rises above its rest position.
				y-=Math.abs( sway );
			}
			swayX= ( swayX+gCurFrameTime)&0xFFF;
		}
		// Fills cover the screen outside the layer: above with the top colour, below with the
		// bottom colour, or below with the top colour for FILL_BELOW_WITH_TOP.
		if( (fl&BGFLAG_FILL_ABOVE)!=0 && y>0 )
		{
			g.setColor( r1,g1,b1);
			g.fillRect( 0,0,App.canvas_width,y);
		}
		if( (fl&BGFLAG_GRADIENT_ABOVE)!=0 )
		{
			Gfx.drawColourGradient( g,0,128, r1,g1,b1, 0xED,0xFF,0xFF); // endColour
		}
		if( ( fl&BGFLAG_FILL_BELOW)!=0 )
		{
			int y2=y+bg_h[i];
			if( y2<App.canvas_height )
			{
				g.setColor( r2,g2,b2);
				g.fillRect( 0,y2,App.canvas_width,App.canvas_height-y2);
			}
		}
		if( ( fl&BGFLAG_FILL_BELOW_WITH_TOP)!=0 )
		{
			int y2=y+bg_h[i];
			if( y2<App.canvas_height )
			{
				g.setColor( r1,g1,b1);
				g.fillRect( 0,y2,App.canvas_width,App.canvas_height-y2);
			}
		}
		int x1,x2;
		int h;
		// should we wrap and fill?
		if( ( fl & BGFLAG_WRAPS) != 0)
		{
			// Tiles the layer: steps back by whole widths until the start is at or left of 0, then
			// draws until past the right edge, e.g. x 150 and width 600 on a 1280 canvas draws at
			// -450, 150 and 750.
			h = bg_w[i];
			x1 = x;
			x2 = x;
			// fast forward to the left of the screen
			while( x1>0 )
			{
				x1 -= h;
				x2 -= h;
			}
			// while we havent reached the end of the screen
			while(x2 < App.canvas_width)
			{
				// draw the image
				bg_img[i].draw( g, x2, y, frame, 0);
				// forward to the next image
				x1 += h;
				x2 += h;
			}
		}
		else
		{
			// Unwrapped layers draw their elements once, side by side, each with frame+e as its
			// element index.
			x1 = x;
			
			for(int e=0;e<bg_elcnt[i];e++)
			{
				bg_img[i].draw( g, x1, y, frame+e,0 );
				x1+=bg_elwid[i];
			}
		}
	}

	private void DrawDummyDist(Graphics g)
	{
		int dummyAnim;
		int dummyAngDraw;
		
		// dummyAng runs 0..2047 and is folded into 0..1023 and back, e.g. 1500 gives 547; >>5 then
		// picks one of 32 measure frames.
		if (dummyAng<1024)
		{
			dummyAngDraw =dummyAng;
		}
		else
		{
			dummyAngDraw = 2047-dummyAng;
		}
		
		// Draw distance measure and graphical run-up measure for dummy distance games
		if (minigameOver == false && ( dummyHitsRemaining>0 || timeSinceDummyHit < 2000))
		{
			// The measure is shown while hits remain or for 2000 ms after the last one, the last
			// hit's angle flashing by switching alpha every frame.
			Gfx.image[172].draw(g,0,0,0);	// dummy_measure
			int measureHeight=Gfx.image[172].getHeight();
			if (lastDummyAng != -1 && timeSinceDummyHit < 2000)
			{
				angFlash = !angFlash;
				timeSinceDummyHit += Globals.gCurFrameTime;

				if (angFlash)
				{
					g.setColor( 0xA0000000 );
				}
				else
				{
					g.setColor( 0x50000000 );
				}
				int dummyAngDraw2;
				if( lastDummyAng<1024 )
				{
					dummyAngDraw2 = lastDummyAng;
				}
				else
				{
					dummyAngDraw2 = 2047- lastDummyAng;
				}
				dummyAnim = dummyAngDraw2>>5;
				// draw the measure at the angle of the last hit
				Gfx.image[173].draw( g, 0,0, (dummyAnim), 0);	// dummy_measure_fx
				g.setColor(0,0,0);
			}
			dummyAnim=dummyAngDraw>>5;
			// draw the current measure
			Gfx.image[173].draw( g, 0,0, (dummyAnim), 0);	// dummy_measure_fx
			String strRemains;
			// Chooses the plural or singular text depending on the hits left.
			if( dummyHitsRemaining != 1 )
			{
				strRemains = " "+dummyHitsRemaining+ App.dictionary(300);
			}
			else
			{
				strRemains = " " + App.dictionary(299);
			}
			Gfx.hfont[0].drawString(g,strRemains,0,measureHeight,0);
		}
		
		int scale = Gfx.size_data[0];
		// Draw shadow
		Gfx.image[204].draw(g,App.canvas_midx-(((smoothCamX>>8)*scale)>>8),App.canvas_midy,3);	// dummy_shadow
		// Draw dummy pic
		int dummyImg;
		// Before the first hit the dummy stands still at a fixed offset; afterwards the offset
		// rises 4 per frame to -66 and the image is picked by horizontal speed: over 30*1024 the
		// rotating image, over 15*1024 image 202, else 203.
		if( !dummyHitYet )
		{
			dummyOffsetY=13;
			dummyImg = 201;
		}
		else
		{
			dummyOffsetY-=4;
			if( dummyOffsetY < -66 )
				dummyOffsetY=-66;
			
			if( Math.abs(dummySpeedX)>30*1024 )
			{
				dummyImg = dummyRotImg;
			}
			else
			{
				dummyRotAng=0;
				if( Math.abs(dummySpeedX)>15*1024 )
				{
					dummyImg = 202;
				}
				else
				{
					dummyImg = 203;
				}
			}
		}
		// The dummy position is made camera-relative in world units, then scaled to screen pixels.
		int dx = ((dummyPosX>>8)-40)-(smoothCamX>>8);
		int dy = ((dummyPosY>>8)-dummyOffsetY);
		int dummyRotInU;
		int dummyRotInV;
		dx = (scale * dx) >> 8;
		dy = (scale * dy) >> 8;
		// Only the rotating image uses getSpriteRotation; its high byte and low byte are passed as
		// separate draw arguments.
		if( !minigameOver && dummyImg==dummyRotImg )
		{
			int dummyRot=getSpriteRotation(dummyRotAng,Config.USE_REDUCED_DUMMY?16:32);
			dummyRotInU=dummyRot&0xFF00;
			dummyRotInV=dummyRot&0xFF;
		}
		else
		{
			dummyRotInU=3;
			dummyRotInV=0;
		}

		Gfx.image[dummyImg].draw(g,App.canvas_midx+dx,App.canvas_midy+dy,dummyRotInV,dummyRotInU);
	}
	

	private void DrawFirework(int i)
	{
	}

	private void DrawFireworks(Graphics g)
	{
		for(int i=0;i<MAX_FIREWORKS;i++)
		{
			if( fw_timer[i]>=0 )
			{
				// Frame index from age, e.g. 700 ms gives 700*16/1250 = 8; past frame 15 the slot
				// is freed here as well as in UpdateFireworks.
				int f=(fw_timer[i]*16)/FIREWORK_TIME;
				if(f>15)
				{
					fw_timer[i]=-1;
				}
				else
				{
					BoxImage gfx=Gfx.image[130]; // fx_special
					int x=fw_X[i]+App.canvas_midx;
					int y=fw_Y[i]+App.canvas_midy;
					gfx.draw( g,x,y,f,fw_rot[i]|3);
				}
			}
		}
	}

	private void DrawForeground(Graphics g)
	{
		// Foreground layers are drawn after the fighters and particles, so they overlap them.
		for (int i = 0; i < numBGlayers; i++)
		{
			if (bg_foreground[i] == true )
			{
				DrawBackgroundLayer( g, i);
			}
		}
	}

	/**
	 * Dictionary index of the headline currently built, so the SpecialWord is only rebuilt when
	 * the headline changes; ResetMatch sets it to -1 to force a rebuild.
	 */
	private int curHeadline=-1;

	private void DrawHeadline(Graphics g, int hline,int ofs,int alpha,int y)
	{
		// Build the headline word when it changes
		if (hline != curHeadline)
		{
			curHeadline = hline;
			// Headline text ids start at dictionary entry 114.
			String word = App.dictionary(hline + 114);
			headlineWord= new SpecialWord(word,0);
			
			headlineWord.setPosition(App.canvas_midx,App.canvas_height>>2,Graphics.HCENTER);
		}
		headlineWord.setScale( ofs );
		headlineWord.setAlpha( alpha );
		headlineWord.draw( g );
	}
	
	private void DrawHeadlines(Graphics g)
	{
		// Round headlines
		if (headlineTimer > 0)
		{
			// Over one stage ofs shrinks from 512 to 128 and alpha falls from 512 to 0, capped at
			// 255, e.g. at 750 ms ofs is 320 and alpha 256, shown as 255, so the text stays fully
			// opaque for the first half.
			int ofs = 512 - (headlineTimer * 384) / HEADLINE_DURATION;
			int alpha = 512 - (headlineTimer * 512) / HEADLINE_DURATION;
			if (alpha > 255)
			{
				alpha = 255;
			}

			// Stage 0 shows the round number headline; roundNum-1 makes round 1 use the first
			// entry.
			if (headlineStage == 0)
			{
				DrawHeadline( g, roundNum-1,ofs,alpha,-160);
			}
			else if (headlineStage == 1)
			{
				DrawHeadline( g, 3,ofs,alpha,-160);
			}
			else if (headlineStage == 2)
			{
				DrawHeadline( g, 4,ofs,alpha,-160);
			}
			
			headlineTimer += gCurFrameTime;
			// On moving to stages 1 and 2 an announcer voice and a sound play; after stage 2 the
			// timer goes to 0 and the sequence ends.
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
					Snd.AnncVoice((App.randomInt(2) + 7));
				}
				if (headlineStage > 2)
				{
					headlineTimer = 0;
				}
				else
				{
					Snd.PlaySFX(App.randomInt(2) + 18);
				}
			}
		}
		if (winLoseTimer > 0)
		{
			// The win or lose headline fades on the WINLOSE_DURATION scale, e.g. 1000 ms gives ofs
			// 416 and alpha 384, capped to 255, and is cleared once the timer passes
			// HEADLINE_DURATION.
			winLoseTimer += gCurFrameTime;
			int ofs = 512 - (winLoseTimer * 384) / WINLOSE_DURATION;
			int alpha = 512 - (winLoseTimer * 512) / WINLOSE_DURATION;
			if (alpha > 255)
			{
				alpha = 255;
			}
			DrawHeadline( g, gPlayer1Won ? 5:6,ofs,alpha,-100);
	
			if (winLoseTimer > HEADLINE_DURATION)
			{
				winLoseTimer = 0;
			}
		}
	}

	private void DrawHealthBars(Graphics g)
	{
		if (gGameType == GAME_STANDARD || gGameType == GAME_STATUEBASH)
		{
			Gfx.image[126].draw(g,App.canvas_midx,meterY,1);
			// The round clock shows whole seconds, e.g. 45900 ms shows 45.
			String timer=""+(roundCountdownTimer/1000);
			Gfx.image[126].getHeight();
			Gfx.hfont[0].drawString(g,timer,App.canvas_midx,mbar_timY+meterY,1);
		}
		// Compares this frame's special with the last to trigger the threshold flash and sound.
		final int nSpecial = p1.special;
		SpecialSuperEpicAvailableSoundIfApplicable(lastSpec,nSpecial);
		lastSpec=nSpecial;
		// flash the special bar while the flash timer runs
		boolean flashOn;
		// Toggles the flash every 150 ms while specialFlashTimer lasts.
		if (specialFlashTimer > 0)
		{
			specialFlashTimer -= gCurFrameTime;
			subFlashTimer -= gCurFrameTime;
			if (subFlashTimer<=0)
			{
				subFlashTimer=150;
				curFlash = !curFlash;
			}
			flashOn = curFlash;
		}
		else
		{
			flashOn = false;
		}
		int drawPt1Y = meterY+mbar_headY;
		int drawPt1X = App.canvas_midx-mbar_headX;
		int drawPt2X = App.canvas_midx+mbar_headX;
		if (gGameType==GAME_STANDARD)
		{
			// fillMeter takes a fraction out of 256: a dark full bar first, then the health share
			// on top, e.g. half health gives 128.
			fillMeter(g,0,0x100,128,0,0); // Red background
			fillMeter(g,0,((p1.displayHealth*256))/MAX_HEALTH,255,0,0); // Red foreground
			// special
			int displaySpec=p1.displaySpecial;
			// The special bar holds two levels: below 100 it fills 0..99 over a dark cyan bar;
			// from 100 a full cyan bar is drawn and the amount past 100 fills over it, e.g. 150
			// gives 128 of 256.
			if (displaySpec>=100)
			{
				int blue;
				if (flashOn)
				{
					if (displaySpec > 150)
					{
						fillMeter(g,1,0x100,0,255,255);
						blue=255;
					}
					else
					{
						fillMeter(g,1,0x100,255,255,255);
						blue=0;
					}
				}
				else
				{
					fillMeter(g,1,0x100,0,255,255);
					blue=0;
				}
				fillMeter(g,1,((displaySpec-100)*256)/100,255,255,blue);
			}
			else
			{
				fillMeter(g,1,0x100,0,128,128);
				
				int specRed=0;
				if( flashOn )
					specRed=255;
					
				fillMeter(g,1,(displaySpec*256)/100,specRed,255,255);
			}
			Gfx.image[127].draw(g,App.canvas_midx-mbar_frameX,meterY+mbar_frameY,1<<3);
		}
		Gfx.image[128].draw(g,drawPt1X,drawPt1Y,3);
		Gfx.image[119+gPlayerType1].draw(g,drawPt1X,drawPt1Y-2,515);
		final int meterCenter1 = (mbar_X0+mbar_X1) >> 1;
		Gfx.hfont[0].drawString(g,p1.plyrName,App.canvas_midx-meterCenter1,meterY,1,false);
		
		if (gGameType==GAME_STANDARD)
		{
			fillMeter(g,2,0x100,128,0,0); // Red background
			fillMeter(g,2,((p2.displayHealth*256))/MAX_HEALTH,255,0,0); // Red foreground
	
			// special
			int displaySpec=p2.displaySpecial;
			// Opponent meters use indexes 2 and 3, which fillMeter grows from the right end, and
			// never flash.
			if (displaySpec>=100)
			{
				fillMeter(g,3,0x100,0,255,255);
				fillMeter(g,3,((displaySpec-100)*256)/100,255,255,0);
			}
			else
			{
				fillMeter(g,3,0x100,0,128,128);
				fillMeter(g,3,(displaySpec*256)/100,0,255,255);
			}
	
			
			Gfx.image[127].draw(g,App.canvas_midx+mbar_frameX,meterY+mbar_frameY,1<<9);
			Gfx.image[128].draw(g,drawPt2X,drawPt1Y,515);
			Gfx.image[119+gPlayerType2].draw(g,drawPt2X,drawPt1Y-2,3);
			final int meterCenter = (mbar_X0+mbar_X1) >> 1;
			Gfx.hfont[0].drawString(g,p2.plyrName,App.canvas_midx+meterCenter,meterY,1,false);
		}
		
		// Touch devices draw a pause button at pauseX, pauseY, which Update tests for taps.
		if( Config.USE_POINTER )
		{
			Gfx.image[129].draw(g,pauseX,pauseY,0);	// timage hud_pause
		}
		else
		{
			Gfx.image[12].draw(g,App.canvas_width,App.canvas_height,1<<5|1<<3);
		}
		
	}

	private void DrawKeyboard(Graphics g)
	{
		// Rows are laid out upward from the bottom margin: the last row sits at draw_lety and each
		// earlier row one keyHeight higher, e.g. with 3 rows row 0 is 2 keyHeights up.
		int draw_lety=App.canvas_height-Gfx.size_data[1];
		int kh = (keyHeight * 13) >> 4;
		int kw = (keyWidth * 13) >> 4;
		
		for (int k=0;k<keyTotal;k++)
		{
			int drawx = keyX[k];
			int drawy = draw_lety-((keyRows-keyR[k])-1)*keyHeight;
			if( keyBounce[k]>0 )
			{
				// A bouncing key is scaled from its bounce level and tinted; col rises from 0
				// toward 256 as the bounce fades, so the tint weakens back to white.
				int scale = App.CalcAnimPos( 256, 512, keyBounce[k], 256, 2);
				keySprite[k].setScale(scale);
				
				int col = 256-keyBounce[k];
				switch( keyTint[k] )
				{
					case 1:	// red
						keySprite[k].setTint(0xFF,col,col);
						break;
					case 2: // yellow
						keySprite[k].setTint(0xFF,0xFF,col);
						break;
				}
			}
			else
			{
				keySprite[k].setScale(256);
				keySprite[k].setTint(255,255,255);
			}
			keySprite[k].setPosition(drawx,drawy,33);
		}
		
		// insertion sort by bounce, so the most bounced keys are drawn last
		int j;
		// Insertion sort of keySort by ascending bounce, so the most bounced keys draw last and on
		// top; keySort keeps its order between frames, so usually few moves are needed.
		for( int i=0;i<keyTotal-1;i++ )
		{
			if( keyBounce[keySort[i+1]]<keyBounce[keySort[i]] )
			{
				int k=keySort[i+1];
				int b=keyBounce[k];
				for(j=i;;j--)
				{
					keySort[j+1]=keySort[j];
					if( j<=0 || b>=keyBounce[keySort[j-1]] )
						break;
				}
				keySort[j]=k;
			}
		}
		for( int i=0;i<keyTotal;i++ )
		{
			keySprite[keySort[i]].draw(g);
		}
	}

	private void DrawMinigame( Graphics g )
	{
		// game status
		if( gGameType!=GAME_STANDARD )
		{
			// Draws the minigame scene and, once it is over, the results.
			if (gGameType == GAME_STATUEBASH)
			{
				DrawStatueBash(g);
			}
			else if (gGameType == GAME_DUMMYDIST)
			{
				DrawDummyDist(g);
			}
			if( minigameOver )
			{
				int score=gFinalMinigameScore;
				// Between 1000 and 4000 ms the shown score counts up in steps of one thirtieth of
				// the final score, e.g. 9000 final at 2500 ms shows 300*15 = 4500; a tick plays
				// every 80 ms and a closing sound on the frame that crosses 4000.
				if (minigameEndTimer < 4000 && minigameEndTimer > 1000)
				{
					// counting up score
					ptSndDelay -= gCurFrameTime;
					if (ptSndDelay <= 0)
					{
						ptSndDelay = 80;
						Snd.PlaySFX(46);
					}
					
					if (minigameEndTimer + gCurFrameTime >= 4000)
						Snd.PlaySFX(45);

					int mul=(minigameEndTimer-1000)/100;
					int div=gFinalMinigameScore/30;
					score=div*mul;
				}
				minigameEndTimer += gCurFrameTime;
				GetScore();
				// After 1000 ms the label, score and stars are drawn.
				if( minigameEndTimer>1000 )
				{
					int stars=GetMinigameStarsForScore( gMinigameScore );
					
					int draw_ly = App.canvas_height>>2;
					Gfx.hfont[0].drawString( g,App.dictionary( 101 ),App.canvas_midx,draw_ly,8 );
					Gfx.hfont[0].drawString( g,Menus.FormatNumber( score ),App.canvas_midx,draw_ly,0 );
					Menus.DrawMinigameStars( g, draw_ly+Gfx.size_data[0]/6, stars, true);
				}
				if( minigameEndTimer>3000 )
				{
					// After 3000 ms the rematch and exit buttons are made once; UpdateMinigame
					// reacts to button results 100 (ResetMatch) and 101 (back to the menu).
					if( !minigameButtons )
					{
						// show buttons for rematch and exit
						Button.SetDefaultStyle( 5, 4, 0);
						short button_sy=Gfx.size_data[3];
						new Button( 99,3,100, App.canvas_midx, App.canvas_midy+(button_sy>>1),Graphics.HCENTER );
						new Button( 100,3,101, App.canvas_midx, App.canvas_midy+(button_sy<<1),Graphics.HCENTER );
						Button.SetSelectableSize( Gfx.size_data[2],button_sy );
						minigameButtons=true;
					}
				}
			}
		}
		
	}

	/*
	 * Screen flashes for start of special and end of special moves.
	 */
	private void DrawSpecialMoveFlashes(Graphics g)
	{
		// Alpha is the timer over 6, e.g. 1000 from TypedSpecialMove gives 166; the timer drops by
		// half the frame time, so the flash fades over about 2000 ms.
		if (gSpecialStartFlashTimer > 0)
		{
			g.setColor( 0xFFFFFF | ((gSpecialStartFlashTimer/6)<<24)  );
			g.fillRect( 0, 0, App.canvas_width,App.canvas_height );
			gSpecialStartFlashTimer -= Globals.gCurFrameTime / 2;
		}
		if (gSpecialEndFlashTimer > 0)
		{
			// The end flash uses a dark blue tint with alpha timer/10 and drops by two thirds of
			// the frame time.
			g.setColor( 0x202060 | (((gSpecialEndFlashTimer/10)<<24)) );
			g.fillRect( 0, 0, App.canvas_width,App.canvas_height );
			gSpecialEndFlashTimer -= Globals.gCurFrameTime*2/3;
		}
	}

	private void DrawStatueBash( Graphics g)
	{
		// Damage is capped at 8 for drawing; when it changes, stage 0 loads the build-up strip and
		// stage 4 the full-damage strip, unloading the other.
		int damage=statueBashDamage;
		if( damage>8 )
			damage=8;
		if( damage!=statueBashLastFrame )
		{
			// swap between the build-up and full damage graphics
			if( damage==0 &&!Gfx.IsLoaded(208) )
			{
				Gfx.UnloadGfx(209);
				Gfx.LoadGFX(208);
				App.diskill();
			}
			if( damage==4 &&!Gfx.IsLoaded(209) )
			{
				Gfx.UnloadGfx(208);
				Gfx.LoadGFX(209);
				App.diskill();
			}
			statueBashLastFrame=damage;
			// Each even stage from 2 makes the statue jump: height 16*1024, or 6*1024 at stage 8,
			// with speed zeroed so it falls back from there.
			if( damage==2	|| damage==4 || damage==6 || damage==8 )
			{
				statueBashHeight= damage==8 ? 6*1024 : 16*1024 ;
				statueBashSpeed=0;
			}
		}

		if( damage>8 )
			damage=8;
				
		// Simple fall: speed grows with frame time, height drops, and reaching 0 reverses 40% of
		// the speed as a bounce.
		statueBashSpeed+=gCurFrameTime>>2;
		statueBashHeight-=(statueBashSpeed*gCurFrameTime)>>2;
		if( statueBashHeight<0 )
		{
			statueBashHeight=0;
			statueBashSpeed=-(statueBashSpeed*4)/10;
		}
		
		// Shake flips sign and loses 10% each frame.
		statueBashShake=(-statueBashShake*9)/10;

		// For stages 4..7 the low two bits pick the row of the full-damage strip; stage 8 draws no
		// statue.
		int row=damage&3;
		int scale=Gfx.size_data[0];

		int x=App.canvas_midx-(((p1.posX>>8)*scale)>>8);
		int y=App.canvas_midy+((scale*3)/4);
		int pedY=(scale*50)>>8;
		int drawX=x+statueBashShake;
		int drawY=y-(statueBashHeight>>8);

		switch (damage)
		{
			case 0:
				if( Gfx.IsLoaded(208))
				{
					Gfx.image[208].draw(g,drawX,drawY,0,33); 
					Gfx.image[208].draw(g,drawX,drawY-pedY,2,33);
					Gfx.image[208].draw(g,drawX,drawY-pedY,4,33);
				}
				break;
			case 1:
				if( Gfx.IsLoaded(208))
				{
					Gfx.image[208].draw(g,drawX,drawY,1,33);
					Gfx.image[208].draw(g,drawX,drawY-pedY,2,33);
					Gfx.image[208].draw(g,drawX,drawY-pedY,4,33);
				}
				break;
			case 2:
				if( Gfx.IsLoaded(208))
				{
					Gfx.image[208].draw(g,drawX,drawY,2,33);
					Gfx.image[208].draw(g,drawX,drawY,4,33);
				}
				break;
			case 3:
				if( Gfx.IsLoaded(208))
				{				
					Gfx.image[208].draw(g,drawX,drawY,3,33);
					Gfx.image[208].draw(g,drawX,drawY,4,33);
				}
				break;
			case 4:
			case 5:
			case 6:
			case 7:
				if( Gfx.IsLoaded(209))
				{
					Gfx.image[209].draw(g,drawX,drawY,row,33);
				}
				break;
			default:
				break;
		}
		// The shockwave starts at stage 2 and its level stops growing at 2.
		int shockLvl=damage-2;
		if( shockLvl>=0 )
		{
			if( shockLvl>2 )
				shockLvl=2;
			if( Gfx.IsLoaded(207))
			{
				Gfx.image[207].draw(g,x,y,shockLvl,33);	// fx_shockwave
			}
		}
	}

	private void DrawWordSet( Graphics g )
	{
		// Words are shown only while the round is live: not over, both fighters alive, and in the
		// dummy and boss-toss games only while hits remain.
		if( !gRoundOver && !minigameOver &&
				( (gGameType!=GAME_DUMMYDIST && gGameType!=GAME_BOSSTOSS) || dummyHitsRemaining>0 ) && 
						p1.health > 0	&& p2.health > 0 )
		{
			int txtY = App.canvas_height >> 2;
			int alpha;
			// Alpha of word after completed to make it fade out and new one fade in
			if (wordCompleteTimer > 0)
			{
				// After a word is done, alpha follows wordCompleteTimer from 255 at 1000 ms down
				// to 0; while a new set drops in, alpha rises as wordDropTimer runs out and the
				// text slides down from above.
				alpha = (wordCompleteTimer * 255) / 1000;
			}
			else
			{
				alpha = 255;
			}
	
			// gFlipStrings is shared with the word drawing code and is set while opponent type 0
			// has an offensive special active.
			gFlipStrings = gPlayerType2 == 0 && p2.specialMoveOffensiveCounter > 0;
			boolean copyFlipped = gPlayerType2 == 1 && p2.specialMoveOffensiveCounter > 0;
			
			if (wordDropTimer > 0)
			{
				alpha = ((WORD_DROP_TIME - wordDropTimer) * 255) / WORD_DROP_TIME;
			}

			boolean bSpecial=IsSpecialWordAvailable();
			
			int argbWhite = (alpha << 24) | 0xFFFFFF;
			int argbAttack = 0xFF8C00 | (alpha << 24);
			int argbDefense = 0x3FFF3F | (alpha << 24);
			int argbSpecial = (alpha << 24) | 0x00FFFF;
			
			if (p1.special >= 200)
			{
				argbSpecial = (alpha << 24) | 0xFFFF00;
			}
			SpecialWord fontToUse=null;
			int fontCol = argbAttack;
			if( wordDropTimer>0 )
			{
				txtY-=(wordDropTimer*180)>>10; // swoosh in from above
			}
			int wordCount=2;
			if( bSpecial )
			{
				wordCount=3;
			}
	
			// In the standard fight a selected kick or special word is drawn alone; a selected
			// punch, or any minigame word, draws the attack word alone; with nothing selected
			// fontToUse stays null and the full choice is laid out below.
			if( (selectedWord != PUNCH_WORD) && (gGameType == GAME_STANDARD) )
			{				
				if (selectedWord == KICK_WORD)
				{
					fontToUse = defenseWordStr;
					fontCol = argbDefense;
				}
				else if (selectedWord == SPECIAL_WORD)
				{
					fontToUse = specialWordStr;
					fontCol = argbSpecial;
				}
			}
			else
			{
				fontToUse = attackWordStr;
			}
			if( fontToUse!=null )
			{
				// Display the selected word in center
				fontToUse.setPosition(App.canvas_midx,txtY,1);
				fontToUse.setColours( fontCol,argbWhite,lettersFilled );
				fontToUse.draw(g);
				
				// With over 50 special, each unlocked special-move spelling is shown under the
				// word at 80% scale (204/256) with its own typed-letter count.
				if( p1.special>50)
				{
					boolean showSpecHelp=false;
					int opac50=((alpha*2)/3)<<24;
					int opac=opac50|0xFFFF;
					if( !GetPlayerSpecialLocked( gPlayerType1, 1 ) && gGameType==GAME_STANDARD )
					{
						showSpecHelp=true;
						specialOffenseWordStr.setPosition( App.canvas_midx, txtY + (App.canvas_height / 12), 1);
						specialOffenseWordStr.setColours( 0x800000|opac50,opac,specOffLettersFilled);
						specialOffenseWordStr.setScale(204);
						specialOffenseWordStr.draw( g );
					}
					if( !GetPlayerSpecialLocked( gPlayerType1, 2 ) && gGameType==GAME_STANDARD )
					{
						showSpecHelp=true;
						specialDefenseWordStr.setPosition( App.canvas_midx,txtY + (App.canvas_height / 6), 1);
						specialDefenseWordStr.setColours( 0x8000|opac50,opac,specDefLettersFilled);
						specialDefenseWordStr.setScale(204);
						specialDefenseWordStr.draw( g );					
					}
					// Tutorials use achievement bits as seen flags: AchieveSilent marks the bit so
					// each tutorial appears once.
					if( showSpecHelp && !GetAchievement(81) )
					{
						AchieveSilent(81);
						Tutorial(2);
					}
				}				
			}
			else
			{
				if( timeSinceRoundStarted>5000 && !GetAchievement(80) && gGameType==GAME_STANDARD)
				{
					AchieveSilent(80);
					Tutorial(1);
				}
				if( p1.special>=50 && !GetAchievement(84) && wordDropTimer<=0 && !tutorialPause && gGameType==GAME_STANDARD)
				{
					AchieveSilent(84);
					Tutorial(5);
				}
				if( p1.special>=50 && !GetAchievement(87) && wordDropTimer<=0 && !tutorialPause&& gGameType==GAME_STANDARD )
				{
					AchieveSilent(87);
					Tutorial(8);
				}
				if( bSpecial )
				{
					if( p1.special>=200 && gGameType==GAME_STANDARD && !tutorialPause && wordDropTimer<=0 && !GetAchievement(88) && GetAchievement(83)&& gPlayerType1==0 )
					{
						AchieveSilent(88);
						Tutorial(9);
					}
					if( p1.special>=200 && gGameType==GAME_STANDARD && !tutorialPause && wordDropTimer<=0 && !GetAchievement(89) && GetAchievement(83)&& gPlayerType1==3 )
					{
						AchieveSilent(89);
						Tutorial(10);
					}
					if( p1.special>=100 && gGameType==GAME_STANDARD && !GetAchievement(82)	 && wordDropTimer<=0 )
					{
						AchieveSilent(82);
						Tutorial(3);
					}
					if( p1.special>=200 && gGameType==GAME_STANDARD && !GetAchievement(83)	&& wordDropTimer<=0 )
					{
						AchieveSilent(83);
						Tutorial(4);
					}
				}
				// Display all words on screen in different colours at word selection time
				int wLeft,wWidth,gap;
				// Spaces the words evenly: gap is the spare width split into wordCount+1 parts,
				// e.g. width 1280 with two words totalling 680 gives gaps of 200.
				wWidth = attackWordStr.getWidth() + defenseWordStr.getWidth();
				if( bSpecial )
					wWidth += specialWordStr.getWidth();
				wordCount++;
				gap=((App.canvas_width)-wWidth)/wordCount;
				wLeft=gap;
				attackWordStr.setPosition( wLeft,txtY,0);
				attackWordStr.setColours( argbAttack,0,0);
				attackWordStr.draw( g );
				
				wLeft+=attackWordStr.getWidth()+gap;
				defenseWordStr.setPosition( wLeft,txtY,0);
				defenseWordStr.setColours( argbDefense,0,0);
				defenseWordStr.draw( g );

				wLeft+=defenseWordStr.getWidth()+gap;				
				if( bSpecial )
				{
					specialWordStr.setPosition( wLeft,txtY,0);
					specialWordStr.setColours( argbSpecial,0,0);
					specialWordStr.draw( g );
				}
			}
		}
	}

	private void EndGameMatch()
	{
		App.debug( "Ending game match and unloading gameplay assets\n" );
		ClearFireworks();
		Snd.KillSounds();
		// A match where p2 has more wins is recorded as a lost round before the menu loads.
		if (p2.wins > p1.wins)
		{
			gWonRound = false;
		}
		if (gGameType == GAME_STANDARD)
		{
			if ( gStoryMode==true )
			{
				gWonMatch = (p1.wins > p2.wins);			
			}
			// Switch to results screen
			App.setGameState( App.GAMESTATE_LOADMENU ); // Results
		}
		else
		{
			App.setGameState( App.GAMESTATE_LOADMENU ); // Results
		}
		
		// Clearing the fighters stops Draw, which checks p1 for null.
		p1= null;
		p2=null;
	}

	/**
	 * Sets camX to follow the fighters, or the dummy in the minigames.
	 */
	private void FollowCamera()
	{
		// When Config.qa_enabled is set, the direction keys pan the camera 128 units a frame and
		// skip following.
		if( Config.qa_enabled)
		{
			if( (App.keys&App.GKEY_DIR_LEFT)!=0 )
			{
				camX -= 32768;
				return;
			}
			else if( (App.keys&App.GKEY_DIR_RIGHT)!=0 )
			{
				camX += 32768;
				return;
			}
		}
		if( gGameType==GAME_STANDARD )
		{
			// Keeps p1 to the left of p2 by swapping their positions if they cross.
			if ( p1.posX > p2.posX)
			{
				int t;
				t = p1.posX;
				p1.posX = p2.posX;
				p2.posX = t;
			}
			
			// If they drift further apart than MAX_CHARACTER_DISTANCE, both are moved to 230 units
			// either side of their midpoint.
			if( p2.posX- p1.posX>MAX_CHARACTER_DISTANCE<<8 )
			{
				int centre=(p1.posX+p2.posX)>>1;
				p1.posX=centre-(230<<8);
				p2.posX=centre+(230<<8);
			}
		}
		if( gGameType==GAME_DUMMYDIST || gGameType==GAME_BOSSTOSS)
		{
			// Before the hit the camera sits between p1 and the dummy and smoothCamXAux is set
			// too, so there is no easing lag.
			if (dummyHitYet == false) // check that the dummy has not been hit yet
			{
				camX = smoothCamXAux = (p1.posX+dummyPosX)>>1; // set smoothCam immediately so it doesn't take a while to catch up
			}
			else
			{
				// follow the dummy
				camX = dummyPosX+(60<<1);
			}
			// After a hit this block overrides the one above: camX is p1.posX once
			// minigameEndTimer is above 2, else the dummy's position.
			if (dummyHitYet == true)
			{
				if (minigameEndTimer > 2.0)
				{
					camX = p1.posX;
				}
				else
				{
					camX = dummyPosX;
				}
			}
		}
		else
		{
				
			// The standard game looks at the fighters' midpoint unless a focus fighter is set.
			if( camFocusPlayer==null )
			{
				camX = (p1.posX+p2.posX)>>1;
				camFocusPlayerOnGroundTimer=0;
			}
			else
			{
				camX=camFocusPlayer.posX;
				if( camFocusPlayer.posY>=0)
				{
					camFocusPlayerOnGroundTimer+=gCurFrameTime;
				}
				else
				{
					camFocusPlayerOnGroundTimer=0;
				}
				if( camFocusPlayerOnGroundTimer>500)
				{
					camFocusPlayer=null;
				}
			}
		}
		int distX=p2.posX- p1.posX-(PLAYER_PERSONAL_SPACE<<8);
	}
	
	private void HandleEndRound()
	{
		// Runs once the round-over delay ends. A game type above 0 ends the match as won; in the
		// standard game the match ends on 2 wins or after round 3, otherwise a new round starts.
		if( !gGameOver )
		{
			if( gGameType>0)
			{
				// end game
				SetGameOver();
				gWonMatch = true;
			}
			else if( (p1.wins == 2) || (p2.wins == 2) || curRoundNum == 3) 
			{
				if( p1.wins==2)
				{
					gWonMatch=true;
				}
			}
			else
			{
				NewGameRound();
			}
		}
	}

	private void HandleFunctionKey(int key)
	{
		// Ignore function keys while a completed word is being shown
		if (wordCompleteTimer <= 0)
		{
			// Function codes: 3 turns shift on, 4 off, and 1 toggles the special layout, which
			// falls back to shifted or normal when turned off.
			if (key == 3)
			{
				shiftKeyOn = true;
				PlayKeyClick();		
				SetTouchKeyboard(1); 
				ShowKeyAnimation(1);	// shift
			}
			else if (key == 4)
			{
				shiftKeyOn = false;
				PlayKeyClick();
				SetTouchKeyboard(0); 
				ShowKeyAnimation(1);	// shift
			}
			else if (key == 1)
			{
				specialKeyOn = specialKeyOn ? false:true;	// toggle special keyboard
				PlayKeyClick();	
				SetTouchKeyboard(specialKeyOn ? 2 : shiftKeyOn?1:0); 
				ShowKeyAnimation(2);			// special
			}
		}
	}

	private void HandleKeyHit(int keyIndex)
	{
		// Any letter press first schedules the shifted or special layout to revert after 100 ms
		// and clears both modes.
		int key=keyChr[keyIndex];
		// stop any shifted keys
		if (shiftKeyOn == true||specialKeyOn == true)		// shifted key
		{
			RestoreKeyboard();
		}
		shiftKeyOn = false;
		specialKeyOn = false;
		// After the game ends or p1 is out of health, presses are ignored.
		if (gGameOver || p1.health<=0){			
			return;		// the game is over don't record any more key presses
		}
		// A miss flashes the key red, adds to gLettersMissed for scoring and costs the minigame
		// penalty.
		if( CheckKey(key,keyIndex))
		{
			PlayKeyClick();
		}
		else
		{
			ShowKeyHit(keyIndex, false);
			gLettersMissed++;
			PlayLetterWrong();
			gMinigameScore -= MINIGAME_LETTERWRONG_PENALTY;
		}
	}

	private void HandleKeypadGroup(int group )
	{
		// stop any shifted keys
		if (shiftKeyOn == true||specialKeyOn == true)		// shifted key
		{
			RestoreKeyboard();
		}
		shiftKeyOn = false;
		specialKeyOn = false;
		
		if (gGameOver || p1.health<=0){
			return;		// the game is over don't record any more key presses
		}

		// A keypad key covers a group of letters; the first key in the group that CheckKey accepts
		// is used, and only one miss is counted if none fits.
		for(int i=0;i<keyTotal;i++)
		{
			if( keyGrp[i]==group )
			{
				if( CheckKey(keyChr[i],i) )
				{
					PlayKeyClick();
					return; // quit at first key of the group that matches
				}
			}
		}
		gLettersMissed++;
		PlayLetterWrong();		
		gMinigameScore -= MINIGAME_LETTERWRONG_PENALTY;
	}

	private void HandleSwipe()
	{
		// A swipe starts blocking for 50 special, only on the ground and when not already
		// blocking; otherwise it plays the error sound.
		if( !p1.blocking && p1.special>=50 && p1.posY==0 )
		{
			p1.special -=50;
			p1.blocking = true;
			p1.SetPlayerAnim( 5 );
		}
		else
		{
			Snd.PlaySFX(17);
		}
	}

	private void InitBackground(int stage)
	{
		// Resets the layer list and scroll-lock data, then adds each stage's layers back to front;
		// arguments are image id, alignment, x offset at 256 scale, parallax distance (256 moves
		// with the fighters) and flags.
		numBGlayers = 0;
		scrlBgWidth=0;
		scrlBgDist=0;
		switch( stage )
		{
			case 0:{	// African
				SetTopColour( 0x9A,0xC6,0xF7 );
				SetBottomColour( 0xE9,0xCE,0x76 );
				AddBackgroundLayer(147, SCREEN_TOP, 0,0,
						BGFLAG_FILL_BELOW_WITH_TOP|BGFLAG_SCROLL_LEFT|BGFLAG_WRAPS);
				SetScrollSpeed(15);
				AddBackgroundLayer(148, SCREEN_CENTRE, 0,64,
						BGFLAG_SCROLL_LOCK|BGFLAG_FILL_BELOW);
				AddBackgroundLayer(151, SCREEN_TOP_CENTRE, -310,256,
						BGFLAG_LOOPDELAY|BGFLAG_ANIMATES);
				SetYoffset(20);
				SetAnimation(8, 250,2000);
				AddBackgroundLayer(149, SCREEN_TOP_CENTRE, 140,256,
						0);
				SetYoffset(60);
				// This crowd layer sways with a 4000 ms cycle and a swing size of 16.
				AddBackgroundLayer(150, SCREEN_BOTTOM, 0,512,
						BGFLAG_SWAYS|BGFLAG_WRAPS|BGFLAG_FOREGROUND);
				SetAnimation(0,4000,16);
			}break;
			case 1:{	// Ballet
				SetTopColour( 63,119,130);
				SetBottomColour( 33,24,14 );
				// Two fixed layouts: positions for size 256 and narrower positions for other
				// graphics sizes.
				if( Gfx.size_data[0]==256 )
				{
					AddBackgroundLayer(155, SCREEN_BOTTOM_CENTRE, 0,16,
							BGFLAG_SCROLL_LOCK|BGFLAG_GRADIENT_ABOVE|BGFLAG_FILL_BELOW);
					AddBackgroundLayer(162, SCREEN_TOP_CENTRE, -300,16,
							0);
					AddBackgroundLayer(163, SCREEN_TOP_CENTRE, -150,16,
							0);
					SetYoffset(-100);
					AddBackgroundLayer(164, SCREEN_TOP_CENTRE, 50,16,
							0);
					SetYoffset(-120);
					AddBackgroundLayer(152, SCREEN_TOP_CENTRE, -300,16,
							0);
					SetYoffset(55);
					AddBackgroundLayer(153, SCREEN_TOP_CENTRE, 320,16,
							0);
					SetYoffset(50);
					AddBackgroundLayer(161, SCREEN_TOP_CENTRE, 250,16,
							0);
					SetYoffset(-50);
					AddBackgroundLayer(160, SCREEN_TOP_NO_ADJUST, 0,16,
							BGFLAG_WRAPS|BGFLAG_FOREGROUND);
					AddBackgroundLayer(158, SCREEN_TOP_NO_ADJUST, -318,16,
							BGFLAG_FOREGROUND);
					AddBackgroundLayer(159, SCREEN_TOP_NO_ADJUST, 338,16,
							BGFLAG_FOREGROUND);
					AddBackgroundLayer(156, SCREEN_TOP_NO_ADJUST, -440,16,
							BGFLAG_FOREGROUND);
					AddBackgroundLayer(157, SCREEN_TOP_NO_ADJUST, 454,16,
							BGFLAG_FOREGROUND);
					AddBackgroundLayer(154, SCREEN_BOTTOM, 0,512,
							BGFLAG_WRAPS|BGFLAG_FOREGROUND);
				}
				else
				{
					AddBackgroundLayer(155, SCREEN_BOTTOM_CENTRE, 0,16,
							BGFLAG_SCROLL_LOCK|BGFLAG_GRADIENT_ABOVE|BGFLAG_FILL_BELOW);
					AddBackgroundLayer(162, SCREEN_TOP_CENTRE, -300,16,
							0);
					AddBackgroundLayer(163, SCREEN_TOP_CENTRE, -70,16,
							0);
					SetYoffset(-100);
					AddBackgroundLayer(164, SCREEN_TOP_CENTRE, 50,16,
							0);
					SetYoffset(-120);
					AddBackgroundLayer(152, SCREEN_TOP_CENTRE, -216,16,
							0);
					SetYoffset(55);
					AddBackgroundLayer(153, SCREEN_TOP_CENTRE, 236,16,
							0);
					SetYoffset(50);
					AddBackgroundLayer(161, SCREEN_TOP_CENTRE, 190,16,
							0);
					SetYoffset(-50);
					AddBackgroundLayer(160, SCREEN_TOP_NO_ADJUST, 0,16,
							BGFLAG_WRAPS|BGFLAG_FOREGROUND);
					AddBackgroundLayer(158, SCREEN_TOP_NO_ADJUST, -234,16,
							BGFLAG_FOREGROUND);
					AddBackgroundLayer(159, SCREEN_TOP_NO_ADJUST, 254,16,
							BGFLAG_FOREGROUND);
					AddBackgroundLayer(156, SCREEN_TOP_NO_ADJUST, -356,16,
							BGFLAG_FOREGROUND);
					AddBackgroundLayer(157, SCREEN_TOP_NO_ADJUST, 370,16,
							BGFLAG_FOREGROUND);
					AddBackgroundLayer(154, SCREEN_BOTTOM, 0,512,
							BGFLAG_WRAPS|BGFLAG_FOREGROUND);
				}
			}break;
			case 2:{	// Temple
				SetTopColour( 14,15,20);
				SetBottomColour( 14,15,20 );
				AddBackgroundLayer(193, SCREEN_TOP_CENTRE, 0,0,BGFLAG_WRAPS);
				AddBackgroundLayer(190, SCREEN_TOP_CENTRE, 0,32,BGFLAG_WRAPS);
				AddBackgroundLayer(191, SCREEN_CENTRE, 0,64,BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
				AddBackgroundLayer(194, SCREEN_CENTRE, 237,64,BGFLAG_ANIMATES);
				SetAnimation(4,150,0);
				SetYoffset(-39);
				AddBackgroundLayer(192, SCREEN_BOTTOM, 0,256,BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			}break;
			case 3:{	// Hiphop
				SetTopColour( 41,18,53);
				SetBottomColour( 52,25,130 );
				AddBackgroundLayer(174, SCREEN_CENTRE, 0,80, BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
				AddBackgroundLayer(178, SCREEN_TOP_CENTRE, 0,80, BGFLAG_ANIMATES);
				SetYoffset(-76);
				SetAnimation(4,400,0);
				AddBackgroundLayer(178, SCREEN_TOP_CENTRE, -90,80, BGFLAG_ANIMATES);
				SetYoffset(-82);
				SetAnimation(4,500,0);
				AddBackgroundLayer(177, SCREEN_TOP_CENTRE, -160,80, BGFLAG_BOUNCES);
				SetYoffset(32);
				SetAnimation(0,2000,12);
				AddBackgroundLayer(175, SCREEN_BOTTOM, 0,512, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
				AddBackgroundLayer(175, SCREEN_BOTTOM, 256,620, BGFLAG_WRAPS|BGFLAG_FOREGROUND);
				SetYoffset(20);
				AddBackgroundLayer(176, SCREEN_TOP, 256,0, BGFLAG_ALPHAPULSE|BGFLAG_FOREGROUND);
				SetAnimation(0,5000,200);
			}break;
			case 4:{	// Pub
				SetTopColour( 28,17,15 );
				SetBottomColour( 28,17,15 );
				AddBackgroundLayer(179, SCREEN_CENTRE, 0,64,
						BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
				AddBackgroundLayer(181, SCREEN_CENTRE, 188,64,BGFLAG_LOOPDELAY|BGFLAG_ANIMATES);
				SetYoffset(-10);
				SetAnimation(4,140,2000);
				AddBackgroundLayer(182, SCREEN_CENTRE, -56,64,BGFLAG_LOOPDELAY|BGFLAG_ANIMATES);
				SetYoffset(-10);
				SetAnimation(4,140,2100);
				AddBackgroundLayer(183, SCREEN_CENTRE, -172,64,BGFLAG_ANIMATES);
				SetYoffset(-120);
				SetAnimation(4,400,0);
				AddBackgroundLayer(184, SCREEN_CENTRE, 396,64,BGFLAG_ANIMATES);
				SetYoffset(-110);
				SetAnimation(4,400,0);
				AddBackgroundLayer(180, SCREEN_BOTTOM, 0,256,BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			}break;
			case 5:{	// Shibuya
				SetTopColour( 36,36,36 );
				SetBottomColour( 110,76,64 );
				AddBackgroundLayer(185, SCREEN_CENTRE, 0,64,
						BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
				AddBackgroundLayer(189, SCREEN_CENTRE, -120,64,BGFLAG_ANIMATES);
				SetYoffset(-200);
				SetAnimation(4,2000,0);
				AddBackgroundLayer(186, SCREEN_BOTTOM, 0,256,BGFLAG_SCROLL_RIGHT|BGFLAG_WRAPS|BGFLAG_FOREGROUND);
				AddBackgroundLayer(187, SCREEN_BOTTOM, 0,256,BGFLAG_SCROLL_LEFT|BGFLAG_WRAPS|BGFLAG_FOREGROUND);
				SetScrollSpeed(15);
			}break;
			case 6:{	// Wrestling
				SetBottomColour( 0x8C,0xAE,0xF1);
				AddBackgroundLayer(195, SCREEN_CENTRE, 0,0,BGFLAG_FILL_BELOW);
				SetYoffset(-100);
				AddBackgroundLayer(196, SCREEN_TOP_NO_ADJUST, 0,0,0);
				AddBackgroundLayer(199, SCREEN_CENTRE, -48,0,BGFLAG_ANIMATES);
				SetYoffset(-14);
				SetAnimation(4,250,0);
				// The scroll-lock layer here has distance 0, so scrlBgMax becomes 0 and
				// ConstrainCamera holds camX at 0.
				AddBackgroundLayer(197, SCREEN_CENTRE, 0,0,BGFLAG_SCROLL_LOCK);
				SetYoffset(100);
				AddBackgroundLayer(198, SCREEN_BOTTOM, 0,256,BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			}break;
			case 8:{	// Dojo
				SetTopColour( 6,3,1 );
				SetBottomColour( 0x4C,0x32,0x20 );
				AddBackgroundLayer(166, SCREEN_CENTRE, 0,64,
						BGFLAG_SCROLL_LOCK|BGFLAG_FILL_ABOVE|BGFLAG_FILL_BELOW);
				AddBackgroundLayer(167, SCREEN_BOTTOM, 0,256,BGFLAG_FOREGROUND);
			}break;
			case 9:{	// Garden
				SetTopColour( 45,123,174);
				SetBottomColour( 68,123,51 );
				AddBackgroundLayer(168, SCREEN_TOP_CENTRE, 0,32,
						BGFLAG_WRAPS|BGFLAG_FILL_ABOVE);
				AddBackgroundLayer(169, SCREEN_CENTRE, 0,64,BGFLAG_WRAPS|BGFLAG_FILL_BELOW);
				AddBackgroundLayer(170, SCREEN_BOTTOM, 0,128,
						BGFLAG_WRAPS|BGFLAG_FOREGROUND);
				AddBackgroundLayer(171, SCREEN_BOTTOM, 0,256,
						BGFLAG_WRAPS|BGFLAG_FOREGROUND);
			}break;
			default:
				break;
		}
		// check for scroll limits
		scrlBgMax=-1;
		// Pannable range: with a locked layer wider than the screen, scrlBgMax = excess
		// width*128/dist, e.g. 1600 wide on 1280 at dist 64 gives 640; it is 0 when the layer fits
		// or has dist 0, and -1 without one. gMaxPlayerPos then converts half the screen plus that
		// range to world units minus 100, e.g. 1280-100 = 1180 at size 256.
		if( scrlBgWidth>0 )
		{
			scrlBgMax=0;
			if( scrlBgDist>0 )
			{
				int diff=scrlBgWidth-App.canvas_width;
				if( diff>0 )
				{
					scrlBgMax = (diff*128)/scrlBgDist;
				}
			}
		}
		// players cannot get nearer the edge than scrlBgMax
		gMaxPlayerPos=(((scrlBgMax+(App.canvas_width>>1))<<8)/Gfx.size_data[0])-100;
	}

	private void InitDummyDist()
	{
		// Resets the dummy's motion and angle before a dummy-distance attempt; lastDummyAng -1
		// means no hit has been measured.
		dummyDamage = 0;
		dummySpeedX = dummySpeedY = dummyPosX = dummyPosY = 0;
		dummyRotAng = 0;
		dummyAng = 0;
		lastDummyAng = -1;
		dummyHitYet = false;
		timeSinceDummyHit = 0;
		dummyHitsRemaining = DUMMY_HIT_COUNT;
		dummyHitSpeedMult= 0x100;
	}

	private void InitHealthBars()
	{
		// Meter layout offsets measured from the canvas centre; both sizes use the same values,
		// and other sizes keep the previous values.
		switch( Config.gfx_size ){
		case Config.GFX_SIZE_SVGA:{ mbar_timY=12; mbar_pauseY=70; mbar_X0=238; mbar_X1=48; mbar_X2=64; mbar_Y1=41; mbar_Y2=64;	mbar_H1=14; mbar_H2=15;	mbar_frameX = 36; mbar_frameY = 31; mbar_headX=(292); mbar_headY=59; }break;
		case Config.GFX_SIZE_XGA:{ mbar_timY=12; mbar_pauseY=70; mbar_X0=238; mbar_X1=48; mbar_X2=64; mbar_Y1=41; mbar_Y2=64;	mbar_H1=14; mbar_H2=15;	mbar_frameX = 36; mbar_frameY = 31; mbar_headX=(292); mbar_headY=59; }break;
		}
	}

	private void InitMinigames()
	{
		ClearFireworks();
		// Minigame time limits: 45 s by default, 999 s for dummy distance, and 30 to 64 s for
		// statue bash by difficulty.
		roundCountdownTimer=45000;
		if( gGameType==GAME_DUMMYDIST )
		{
			roundCountdownTimer=999000;
		}
		else if( gGameType==GAME_STATUEBASH )
		{
			if (gDifficulty == DIFFICULTY_EASY)
			{
				roundCountdownTimer=30000;
			}
			else if (gDifficulty == DIFFICULTY_MEDIUM)
			{
				roundCountdownTimer=35000;
			}			
			else if (gDifficulty == DIFFICULTY_HARD)
			{
				roundCountdownTimer=45000;
			}			
			else if (gDifficulty == DIFFICULTY_EXPERT)
			{
				roundCountdownTimer=64000;
			}
		}
		timeSinceRoundStarted=0;
		minigameOver=false;
		minigameButtons=false;
		gMinigameScore=0;
		minigameEndTimer=0;
		ChangeWordSet();
		wordDropTimer=WORD_DROP_TIME;
		if( gGameType==GAME_DUMMYDIST )
		{
			InitDummyDist();
		}
		if( gGameType==GAME_STATUEBASH )
		{
			InitStatueBash();
		}
		
		// ResetMatch calls this for every game type, so in the standard game it also starts a
		// headline sequence at stage 1; NewGameRound then replaces the timer and headline.
		curRoundNum=0;
		p1.wins=0;
		if( gGameType==GAME_STANDARD )
		{
			StartRoundHeadline(-1);
		}
	}

	private void InitStatueBash()
	{
		statueBashDamage = 0;
	}

	private boolean IsSpecialWordAvailable()
	{
		// Special words are offered only in the standard fight with at least 100 special.
		if (p1.special >= 100 && gGameType == GAME_STANDARD)
		{
			return true;
		}
		return false;
	}

	private void LoadWordLists()
	{
		// Each language has five list assets starting at langSelect*5+6.
		int lang = App.langSelect * 5 + 6;
		
		
		boolean[] loadLists=new boolean[5]; // decide which lists are required for this level
		// Loads the current difficulty's list and the next one, plus list 0 for player type 0,
		// which ChangeWordSet uses during its defensive special; gDifficulty must be at most 3 for
		// the +1 index.
		loadLists[gDifficulty] = true;
		loadLists[gDifficulty + 1] = true;
		if (gPlayerType1 == 0)
		{
			loadLists[0] = true;
		}

		for (int list = 0; list < 5; list++)
		{
			wordListCount[list] = 0;
			if (loadLists[list]==true)
			{
				wordList[list] = new byte[MAX_WORDS][];

				byte[] wrdlist = BoxALApplication.loadAsset(lang + list);
				int pos = BoxALApplication.loadAsset_offset;
				int len = BoxALApplication.loadAsset_len;
				int word = 0;
				byte[] tempBuf=new byte[32] ;
				for (int a = 0; a < len; a++)
				{
					// Bytes above 32 are word letters; a space or any control byte ends a word,
					// and runs of separators add nothing.
					byte c = wrdlist[pos++];
					if( c>32 )
					{
						tempBuf[word++]=c;
					}
					// whitespace or control character ends a word
					else
					{
						// add the word
						if (word > 0)
						{
							byte[] wordstr = new byte[word];
							for (int w = 0; w < word; w++)
								wordstr[w] = tempBuf[w];
							wordList[list][wordListCount[list]++] = wordstr;
						}
						word=0;
					}
				}
				App.debug( "WordList "+list+": "+wordListCount[list]+" words"	);
			}
		}
	}

	public static void MakeSplash(int type)
	{
		// Starts the static splash animation; UpdateTimers advances it.
		splashTimer=1;
		splashType=type;
	}

	private int MaxPlayerHealth()
	{
		// Ability to set low health for debugging
		if (gDbgLowHealth == true)
		{
			return 50;
		}
		return MAX_HEALTH;
	}

	private void PlayKeyClick()
	{
		Snd.PlaySFX( App.randomInt(3) + 14);	// key clicks
	}

	private void PlayLetterWrong()
	{
		Snd.PlaySFX(17);
	}

	private void RestoreKeyboard()
	{
		// Layout returns to normal 100 ms after this, through UpdateKeyboard.
		keyRestoreCount = (100);
	}

	private void ScanKeyPad()
	{
		// dbkeys holds this frame's key presses: star toggles shift, hash toggles special, and
		// number keys map to keypad groups.
		if( (App.dbkeys&App.GKEY_STAR)!=0 )
		{
			int fnKey = shiftKeyOn ? 4 : 3; // shift off, shift on
			HandleFunctionKey(fnKey);
		}
		else if( (App.dbkeys&App.GKEY_HASH ) !=0 )
		{
			int fnKey = 1; // special
			HandleFunctionKey(fnKey);
		}
		// number keys
		else if((App.dbkeys&App.GKEY_NUMBER)!=0)
		{
			// Finds the lowest pressed number bit at or above 0x1000 and counts the shifts, e.g. a
			// bit at 0x4000 gives group 2; this needs every number-key bit to sit at or above
			// 0x1000.
			int bits=App.dbkeys&App.GKEY_NUMBER;
			int i=0;
			// find the lowest number key pressed
			while( (bits&0x1000)==0 )
			{
				bits>>=1;
				i++;
			}
			App.debug(" Number Pressed : "+i);
			this.HandleKeypadGroup(i);
		}
	}

	private void ScanTouchKeys()
	{
		// check if a key was pressed
		boolean keyPressed=App.bPtrTouching & !lastTouch;
		// Edges of the touch: pressed is true only on the first touching frame, released only on
		// the first frame after.
		boolean keyReleased = !App.bPtrTouching & lastTouch;
		lastTouch = App.bPtrTouching;
		
		// A release far enough from the touch start is a swipe: the distance must reach a fifth of
		// width plus height, e.g. 416 px on 1280x800.
		if( keyReleased )
		{
			int dx=App.pointerX-swipeX;
			int dy=App.pointerY-swipeY;
			int range=((App.canvas_width+App.canvas_height)/5); 
			if( (dx*dx+dy*dy)>=(range*range) )
			{
				HandleSwipe();
			}
		}
		
		if (keyPressed)
		{
			swipeX=App.pointerX;
			swipeY=App.pointerY;
			// did key land on the keyboard?
			int y = App.tapY - (App.canvas_height - (keyRows*keyHeight) - Gfx.size_data[1]);
			// y is measured from the top of the keyboard block; a tap above it or below the last
			// row is not a key.
			if( y>=0 )
			{
				int row = y/keyHeight;
				if( row<keyRows )
				{
					for(int i=0;i<keyTotal;i++)
					{
						// A key is hit when the tap is on its row and within half its width of its
						// centre; the first such key in index order wins.
						if( keyR[i]==row )
						{
							int dx=keyX[i]-App.tapX;
							if( dx<0)
								dx=-dx;
							if( dx<(keyW[i]>>1) )
							{
								App.debug("Key hit : " + i);
								int c=keyChr[i];
								// Codes below 32 are function keys; the tap position is then
								// cleared so it is handled once.
								if( c<32 )
								{
									HandleFunctionKey( c );
								}
								else
								{
									HandleKeyHit( i );
								}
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

	private void SetAnimation(int frames,int frameTime, int data)
	{
		// Sets animation for the layer added last; bg_time starts at one frame time, and bg_data
		// holds the loop delay or swing size.
		int i=numBGlayers-1;
		bg_frame[i]=0;
		bg_numFrames[i]=frames;
		bg_time[i]=frameTime;
		bg_frameTime[i]=frameTime;
		bg_data[i]=data;
	}

	private void SetBottomColour(int rr,int gg, int bb)
	{
		// the bottom colour to fill with
		r2=rr;
		g2=gg;
		b2=bb;
	}

	private void SetGameOver()
	{
		p1.attackTimer=0;
		p2.attackTimer=0;
		gGameOver=true;
	}

	private void SetScrollSpeed(int i)
	{
		scrollSpeed=i;
	}

	private void SetTopColour( int rr,int gg, int bb )
	{
		// the top colour to fill with
		r1=rr;
		g1=gg;
		b1=bb;
	}

	private void SetTouchKeyboard(int typ) {
		// Rebuilds the keys for layout typ and cancels any pending restore.
		int old_type = keyboardType;
		keyboardType = typ;
		keyRestoreCount = 0;
		
		// switching to or from the special keyboard resets all keys
		boolean bSetupOnly=(old_type==2 || typ==2);
		
		// Entering or leaving the special layout clears all sprites and bounce levels; shift
		// changes keep each key index's bounce.
		if( bSetupOnly ) {// turn off all sprites
			for(int i=0;i<30;i++) {
				keySprite[i]=null;
			}
		}
		
		// Loads settings for keyboard layout
		if( Config.IS_PORTRAIT )
		{
			// Key sizes come from the graphics size table, portrait and landscape having separate
			// entries.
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

		// The letter block is ten normal keys wide and centred; without touch the width of
		// Gfx.image[12] is also left free.
		int abcWidth = keyWidth * 10;
		int draw_lx = (App.canvas_width - abcWidth) >> 1;
		if( !Config.USE_POINTER )
			draw_lx = (App.canvas_width - abcWidth - Gfx.image[12].getWidth()) >> 1;

		// keypad layouts follow the touch layouts
		int layout = !Config.USE_POINTER ? keyboardType+3 : keyboardType;
		// Each row holds 4-byte entries: character, sprite id, placement code and keypad group;
		// keypad devices use the layouts three entries later.
		byte[][] rows=keyboard_row[layout];
		keyRows=rows.length;
		int which_key=0;
		for( int row=0;row<keyRows;row++ )
		{
			byte[] thisRow=rows[row];
			int offset	 = 0;
			final int keys=thisRow.length/4;
			int rowStart=which_key;
			
			for(int k=0;k<keys;k++)
			{
				keyChr[which_key]	= thisRow[k*4];
				keyR[which_key]=row;
				if( bSetupOnly )
					keyBounce[which_key]=0;
				
				byte spriteId=thisRow[k*4+1];
				keySpr[which_key]=spriteId;
				keySprite[which_key]=new BoxSprite( keyGfx,spriteId  );
				keySort[which_key]=which_key;
				// determine positioning
				int pos=thisRow[k*4+2];
				keyP[which_key]=pos;
				keyGrp[which_key]=thisRow[k*4+3]; // keypad group
				// Placement 0 keys are laid out in sequence and add to the row width; 1 and 2 are
				// wide keys at the left and right edges; any other code is placed by number and
				// sets offset to the full block width.
				if( pos==0 )
				{
					keyW[which_key]=keyWidth;
					offset+=keyWidth;
				}
				else if( pos==2 )
				{
					keyW[which_key]=keyWidth2;
				}
				else if( pos==1 )
				{
					keyW[which_key]=keyWidth2;
				}
				else
				{
					keyW[which_key]=keyWidth;
					offset=abcWidth;
				}
				which_key++;
			}
			// Centres the run of placement-0 keys, e.g. keyWidth 100 and 9 keys in a 1000 wide
			// block start 50 px in, so the first key centre is 100 px from draw_lx.
			int draw_ax=((abcWidth-offset)>>1)+draw_lx;
			
			for( int k=rowStart;k<which_key;k++)
			{
				int pos=keyP[k];			
				
				if( pos==0 )
				{
					keyX[k]=draw_ax+(keyWidth>>1);
					draw_ax+=keyWidth;
				}
				else if( pos==1 )
				{
					keyX[k]=(keyW[k]>>1)+draw_lx;
				}
				else if( pos==2 )
				{
					keyX[k]=draw_lx+abcWidth-(keyW[k]>>1);
				}
				else
				{
					// Numbered placements step by 7/8 of a key: 30+n counts n steps left from the
					// right-edge key, 20+n counts n-1 steps from the centre so 20 is one step left
					// of it, and 10+n counts n steps right from the left-edge key.
					final int spacing=(keyWidth*7)>>3;
					if( pos>=30 )
					{
						pos-=30;
						keyX[k]=(draw_lx+abcWidth)-(keyWidth>>1)-pos*spacing;
					}
					else if( pos>=20 )
					{
						pos-=20+1;
						keyX[k]=((draw_lx+(abcWidth>>1))+pos*spacing);
					}
					else if( pos>=10 )
					{
						pos-=10;
						keyX[k]=((draw_lx+(keyWidth>>1))+pos*spacing);
					}
				}
			}
		}
		this.keyTotal=which_key;
	}

	private void SetYoffset(int i)
	{
		// Offset given at 256 scale, e.g. -100 at size 384 is -150.
		bg_y[numBGlayers - 1] = Gfx.size_data[0] * i >> 8;
	}

	private void SetupDummyDist()
	{
		Gfx.RequestListedGFX(dummyDistGFX, 0);
		// Which rotating image is used follows Config.USE_REDUCED_DUMMY, the same switch that
		// selects 16 or 32 rotation steps in DrawDummyDist.
		dummyRotImg = Config.USE_REDUCED_DUMMY ? 206 : 205;
		Gfx.RequestGFX(dummyRotImg);
	}

	private void SetupMinigames()
	{
		if( gGameType==GAME_DUMMYDIST )
		{
			SetupDummyDist();
		}
		if( gGameType==GAME_STATUEBASH )
		{
			SetupStatueBash();
		}
	}

	private void SetupStatueBash()
	{
		Gfx.RequestListedGFX(statueBashGFX, 0);
	}

	private void ShowKeyAnimation( int mode )
	{
		// Mode 1 bounces the shift keys (codes 3 and 4), mode 2 the special key (code 1), at about
		// half the hit bounce and with no hit tint.
		if( mode==1 )
		{
			for(int i=0;i<keyTotal;i++)
			{
				if( keyChr[i]==3 || keyChr[i]==4 )
				{
					keyBounce[i]=120;
					keyTint[i]=0;
				}
			}
		}
		else if( mode==2 )
		{
			for(int i=0;i<keyTotal;i++)
			{
				if( keyChr[i]==1 )
				{
					keyBounce[i]=120;
					keyTint[i]=0;
				}
			}
		}		
	}

	private void ShowKeyHit(int keyIndex, boolean right)
	{
		// A hit key bounces at full level 256, yellow when it matched and red when it did not.
		keyBounce[keyIndex]=256;
		keyTint[keyIndex]=right?2:1;
	}

	private void SmoothCamera()
	{
		int t;
		// smoothCamXAux moves an eighth of the way to camX per call, e.g. from 0 toward 800 it
		// becomes 100; Update calls this again on frames over 50 ms and when following a hit
		// dummy.
		t=(smoothCamXAux<<3)-smoothCamXAux;
		t+=camX;
		t>>=3;
		smoothCamXAux=t;
		// Both shake values flip sign and shrink by CAM_SHAKE_RAMPDOWN/256 each call; only
		// gCamShake is added to the drawn camera.
		gCamShake=(-gCamShake*CAM_SHAKE_RAMPDOWN)>>8;
		gDamageShake=(-gDamageShake*CAM_SHAKE_RAMPDOWN)>>8;
		t+=gCamShake;
		smoothCamX=t;
	}

	private void SpecialSuperEpicAvailableSoundIfApplicable(int lastSpec, int nSpecial)
	{
		// flash the special bar and play a sound whenever 50, 100 or 199 special is first reached
		if (nSpecial >lastSpec)
		{
			// Only the lowest threshold crossed triggers, so a jump from 40 to 120 flashes for 50
			// only; 100 and 199 get longer flashes.
			if (lastSpec<50 && (nSpecial >=50))
			{
				specialFlashTimer=2000;
				Snd.PlaySFX(40);
			}
			else if (lastSpec<100 && (nSpecial >=100))	
			{
				specialFlashTimer=2850;
				Snd.PlaySFX(41);
			}
			else if( lastSpec<199 && (nSpecial>=199) )	
			{
				specialFlashTimer=6000;
				Snd.PlaySFX(42);
			}
		}
	}

	private void StartRoundHeadline( int num)
	{
		// Starts the headline sequence; num -1 skips the round number and starts at stage 1. Round
		// n uses voice n+14.
		headlineTimer = 1;// milliseconds
		roundNum = num;
		headlineStage = 0;
		if (num == -1)
		{
			headlineStage = 1;// skip the round number
		}
		Snd.PlaySFX(App.randomInt(2) + 18);
		if (num != -1)
		{
			Snd.AnncVoice(num + 15 - 1); // VO for ROUND NUMBER
		}
	}

	/*
	 * Does a c-style strcpy and @returns length.
	 */
	private int StrcpyAllCaps(byte[] dest, byte[] src, int len)
	{
		// Upper-cases each byte, e.g. 'cat' becomes 'CAT'.
		for(int i=0;i<len;i++)
		{
			dest[i]=toupper( src[i] );
		}
		return len;
	}

	/*
	 * Does a c-style strcpy and @returns length.
	 */

	private int StrcpyCapsLowerCaps(byte[] dest, byte[] src, int len)
	{
		for(int i=0;i<len;i++)
		{
			// Even positions lower case, odd upper, e.g. 'cat' becomes 'cAt'.
			if( (i&1)==0 )
				dest[i]=tolower( src[i] );
			else
				dest[i]=toupper( src[i] );
		}
		return len;
	}

	/*
	 * Does a c-style strcpy and @returns length.
	 */
	private int StrcpyCensor(byte[] dest, byte[] src, int len)
	{
		// Keeps the first and last letters and stars the rest, e.g. 'tiger' becomes 't***r'; the
		// length is unchanged.
		dest[0]=src[0];
		for(int i=1;i<len-1;i++)
		{
			dest[i]='*';
		}
		dest[len-1]=src[len-1];
		return len;
	}

	/*
	 * Does a c-style strcpy and @returns length.
	 */
	private int StrcpyDoubleChars(byte[] dest, byte[] src, int len)
	{
		for(int i=0;i<len;i++)
		{
			// Each letter twice, e.g. 'cat' gives 'ccaatt'; the returned length 5 leaves the final
			// copy untyped.
			dest[i*2]   =src[i];
			dest[i*2+1] =src[i];
		}
		return (len*2)-1;
	}

	/*
	 * Does a c-style strcpy and @returns length.
	 */
	private int StrcpyHyphenated(byte[] dest, byte[] src, int len)
	{
		for(int i=0;i<len;i++)
		{
			// Hyphens between letters and a 0 after the last, e.g. 'cat' gives 'c-a-t', length 5.
			dest[i*2]   =src[i];
			if(i!=len-1)
				dest[i*2+1]='-';
			else
				dest[i*2+1] = 0;
		}
		return (len*2)-1;
	}

	/*
	 * Does a c-style strcpy and @returns length.
	 */
	private int StrcpyLetterAfterLetter(byte[] dest, byte[] src, int len)
	{
		// Each character is followed by the next letter or digit, wrapping Z to A, z to a and 9 to
		// 0, e.g. 'az9' gives 'abza90' with length 5; other characters are doubled.
		for(int i=0;i<len;i++)
		{
			dest[i*2]=src[i];

			int letter=src[i];
			// letters and digits are followed by the next one, wrapping around
			if( 	(letter>='A'&& letter<='Z')||
					(letter>='a'&& letter<='z')||
					(letter>='0'&& letter<='9') )
				
			{
				if( letter=='Z' )
					letter='A';
				else if( letter=='z' )
					letter='a';
				else if( letter=='9' )
					letter='0';
				else
					letter++;
			}
			// other characters are repeated
			dest[i*2+1]=(byte)letter;
		}
		return (len*2)-1;
	}

	/*
	 * Does a c-style strcpy and @returns length.
	 */
	private int StrcpyNumbered(byte[] dest, byte[] src, int len)
	{
		for(int i=0;i<len;i++)
		{
			// Each letter is followed by a countdown digit, len-i mod 10, e.g. 'cat' gives
			// 'c3a2t1' with length 5, so the last digit is not typed.
			int num=(len-i)%10;
			
			dest[i*2]=src[i];
			dest[i*2+1] = (byte)( num+'0' );
		}
		return (len*2)-1;
	}

	private void Tutorial( int t){
		// Tutorial popup ids start at 148 for t=1; the game stays paused until Update sees the
		// popup dismissed.
		Menus.InitTutorial( t+148-1 );
		tutorialPause=true;
		tutorialPauseTimer=0;
	}

	private void TypedSpecialMove( int type )
	{
		// type is 1 for offensive and 2 for defensive, as CheckKey passes them; the caller has
		// already taken the 50 special.
		matchSpecialCount++;

		MakeSplash(0);
		Snd.PlaySFX(31);
		ScoreSpecial();
		if( type==1 )
		{
			App.debug("Detected offensive special move!\n");		
			p1.specialMoveOffensiveCounter=SPECIAL_MOVE_TURNS;
			gSpecialStartFlashTimer=1000;
			Snd.PlayerVoice( gPlayerType1, App.randomInt(2)+44);
		}
		else
		{
			App.debug("Detected defensive special move!\n");		
			p1.specialMoveDefensiveCounter=SPECIAL_MOVE_TURNS;
			gSpecialStartFlashTimer=1000;
			Snd.PlayerVoice( gPlayerType1, App.randomInt(2)+46);
			// A defensive special for player type 6 swaps the two fighters' health.
			if( gPlayerType1==6 )
			{
				// swap health with the opponent
				int t=p2.health;
				p2.health=p1.health;
				p1.health=t;
			}
		}
		p2.SpecialMoveUsedOnComputer(type, gPlayerType1);

		p1.SetPlayerAnim( 16 );
		// Fresh words drop in and both special-move counts restart.
		ChangeWordSet();
		wordDropTimer=WORD_DROP_TIME;

		specDefLettersFilled=0;
		specOffLettersFilled=0;
	}

	private void UpdateDummyDist()
	{
		// The player is held at a fixed spot; p2 is placed on the dummy further down.
		p1.posX=-150<<8;
		p1.posY=0;
		
		// Tutorial popups at 6 s, at 7 s and after the first hit, each once.
		if( timeSinceRoundStarted>6000 && !GetAchievement(90) && !tutorialPause )
		{
			AchieveSilent(90);
			Tutorial(11);
		}
		if( timeSinceRoundStarted>7000 && !GetAchievement(91) && !tutorialPause )
		{
			AchieveSilent(91);
			Tutorial(12);
		}
		if( dummyHitYet && !GetAchievement(92) && !tutorialPause )
		{
			AchieveSilent(92);
			Tutorial(13);
		}
		// The attempt ends when the hit dummy's speed falls below 512; the score is its x in units
		// times 100.
		if( dummyHitYet && Math.abs(dummySpeedX)<512 )
		{
			// dummy has stopped. Store distance.
			gMinigameScore=(dummyPosX>>8)*100;
			SetMinigameOver();
		}

		if (dummyHitsRemaining > 0)
		{
			// While hits remain the aim angle sweeps at half a unit per ms, a full 0..2047 cycle
			// in about 4 s.
			dummyAng += gCurFrameTime>>1;
			if (dummyAng >= 2048)
				dummyAng = 0;
		}
				
		if( dummyHitYet )
		{
			// rotate dummy
			int speed=(App.roughDistance(dummySpeedX, dummySpeedY)>>8);
			// Spin follows overall speed and is kept in 0..4095.
			dummyRotAng+=(speed*(gCurFrameTime*4))/1400;
			dummyRotAng&=0xFFF;
		}

		// Gravity adds to downward speed; positions move speed*ms>>10 per frame, y growing
		// downward with 0 as the ground.
		dummySpeedY+=(gCurFrameTime*DUMMY_GRAVITY)>>2;

		dummyPosX+= (dummySpeedX*gCurFrameTime) >>10;
		dummyPosY+= (dummySpeedY*gCurFrameTime) >>10;
		
		p2.posX=dummyPosX;
		p2.posY=dummyPosY;

		if( dummyPosY>0 )
		{
			// bounce off the ground
			dummyPosY=0;
			p2.posY=0;

			// A hard landing after the first 5 s kicks up dust and plays a thud; vertical speed
			// reverses with damping, and horizontal speed is damped with a different factor once
			// no hits remain.
			if( Math.abs(dummySpeedY)>25600 && timeSinceRoundStarted>5000 ) {
				p2.FootDustParticles();
				Snd.PlaySFX( App.randomInt(2)+37 );
			}
			dummySpeedY=-(dummySpeedY*DUMMY_DAMPING_Y)>>8;
			if( dummyHitsRemaining>0 )
				dummySpeedX=(dummySpeedX*DUMMY_DAMPING_X)>>8;
			else
				dummySpeedX=(dummySpeedX*DUMMY_DAMPING_X_HITSDONE)>>8;
		}
	
	}

	private void UpdateFireworks()
	{
		// New fireworks are spawned only while the countdown lasts; running ones finish
		// regardless.
		if( fwCountdownTimer>0 )
		{
			fwCountdownTimer-=gCurFrameTime;
			fwGenTimer-=gCurFrameTime;
			if( fwGenTimer<=0 )
			{
				fwGenTimer= FIREWORK_GEN_INTERVAL;
				AddFirework();
			}
		}
		for(int i=0;i<MAX_FIREWORKS;i++)
		{
			if( fw_timer[i]!=-1 )
			{
				fw_timer[i]+=gCurFrameTime;
				if( fw_timer[i]>=FIREWORK_TIME )
				{
					fw_timer[i]=-1;
				}
			}
		}
	}

	private void UpdateKeyboard()
	{
		for(int i=0;i<keyTotal;i++)
		{
			if( keyBounce[i]>0 )
			{
				// Bounce fades by 3/4 per ms, so a full 256 hit lasts about 340 ms.
				keyBounce[i]-=(3*gCurFrameTime)/4;
				if( keyBounce[i]<0 )
					keyBounce[i]=0;
			}
		}
		// Restores layout 0 once the delay set by RestoreKeyboard runs out.
		if( keyRestoreCount>0 )
		{
			keyRestoreCount-=gCurFrameTime;
			if( keyRestoreCount<=0 )
			{
				SetTouchKeyboard(0);
			}
		}		
	}

	private void UpdateMinigame()
	{
		if( gGameType!=GAME_STANDARD )
		{
			// Minigames keep both special meters at 0 and p2's health at 999 each frame.
			p2.special=0;
			p1.special=0;
			p2.health=999;
			if( gGameType==GAME_STATUEBASH )
			{
				UpdateStatueBash();
			}
			else if( gGameType==GAME_DUMMYDIST)
			{
				UpdateDummyDist();
			}
			if( minigameButtons )
			{
				int bt=Button.UpdateButtons();
				if( bt==100 )
				{
					Button.ClearAllButtons();
					ResetMatch();
				}
				else if( bt==101 )
				{
					Button.ClearAllButtons();
					App.setGameState(App.GAMESTATE_LOADMENU);
				}
			}
		}
	}

	private void UpdateSpecialMoveWords()
	{
		byte[] selectedWord;
		int selectedWordLen=0;
		if (this.selectedWord == Game.PUNCH_WORD)
		{
			selectedWord = this.attackWord;
			selectedWordLen = this.attackWordLen;
		}
		else if (this.selectedWord == Game.KICK_WORD)
		{
			selectedWord = this.defenseWord;
			selectedWordLen = this.defenseWordLen;
		}
		else if (this.selectedWord == Game.SPECIAL_WORD)
		{
			selectedWord = this.specialWord;
			selectedWordLen = this.specialWordLen;
		}
		else
			return;
		
		// Rebuilds both special spellings from the selected word with the character's pair of
		// transforms; types not listed keep both cleared at length 0, as do locked spellings, and
		// CheckKey never completes a length-0 spelling.
		if (selectedWord != null)
		{
			ClearSpecialMoveOffensive();
			ClearSpecialMoveDefensive();

			if (gPlayerType1 == 0)
			{
				specialMoveOffensiveWordLen=StrcpyCapsLowerCaps( specialMoveOffensiveWord, selectedWord, selectedWordLen);
				specialMoveDefensiveWordLen=StrcpyHyphenated( specialMoveDefensiveWord, selectedWord, selectedWordLen );
			}
			else if (gPlayerType1 == 1)
			{
				specialMoveOffensiveWordLen=StrcpyHyphenated( specialMoveOffensiveWord, selectedWord, selectedWordLen);
				specialMoveDefensiveWordLen=StrcpyCensor( specialMoveDefensiveWord, selectedWord, selectedWordLen);
			}
			else if (gPlayerType1 == 2)
			{
				specialMoveOffensiveWordLen=StrcpyDoubleChars( specialMoveOffensiveWord, selectedWord, selectedWordLen );
				specialMoveDefensiveWordLen=StrcpyLetterAfterLetter( specialMoveDefensiveWord, selectedWord, selectedWordLen );
			}
			else if (gPlayerType1 == 5)
			{
				specialMoveOffensiveWordLen=StrcpyAllCaps( specialMoveOffensiveWord, selectedWord, selectedWordLen );
				specialMoveDefensiveWordLen=StrcpyCensor( specialMoveDefensiveWord, selectedWord, selectedWordLen );
			}
			else if (gPlayerType1 == 4)
			{
				specialMoveOffensiveWordLen=StrcpyAllCaps( specialMoveOffensiveWord, selectedWord, selectedWordLen );
				specialMoveDefensiveWordLen=StrcpyLetterAfterLetter( specialMoveDefensiveWord, selectedWord, selectedWordLen );
			}
			else if (gPlayerType1 == 3)
			{
				specialMoveOffensiveWordLen=StrcpyDoubleChars( specialMoveOffensiveWord,selectedWord,selectedWordLen );
				specialMoveDefensiveWordLen=StrcpyNumbered( specialMoveDefensiveWord,selectedWord,selectedWordLen );
			}
			else if( gPlayerType1==6 )
			{
				specialMoveOffensiveWordLen=StrcpyCapsLowerCaps( specialMoveOffensiveWord, selectedWord, selectedWordLen);
				specialMoveDefensiveWordLen=StrcpyNumbered( specialMoveDefensiveWord,selectedWord, selectedWordLen );
			}

			// check if player has locked the special move words
			if( GetPlayerSpecialLocked( gPlayerType1, 1 ) )
			{
				ClearSpecialMoveOffensive();
			}
			else
			{
				String specialMoveOffensiveWordStr="";
				for (int j = 0; j < specialMoveOffensiveWordLen; j++)
				{
					specialMoveOffensiveWordStr +=(char)specialMoveOffensiveWord[j];
				}
				specialOffenseWordStr=new SpecialWord(specialMoveOffensiveWordStr,1);			
			}
			if( GetPlayerSpecialLocked( gPlayerType1, 2 ) )
			{
				ClearSpecialMoveDefensive();
			}
			else
			{
				String specialMoveDefensiveWordStr="";
				for (int j = 0; j < specialMoveDefensiveWordLen; j++)
				{
					specialMoveDefensiveWordStr +=(char)specialMoveDefensiveWord[j];
				}
				specialDefenseWordStr=new SpecialWord(specialMoveDefensiveWordStr,1);
			}
		}
	}

	private void UpdateStatueBash()
	{
		if( timeSinceRoundStarted>5500 && !GetAchievement(93) && !tutorialPause )
		{
			AchieveSilent(93);
			Tutorial(14);
		}
	}

	private void UpdateTimers()
	{
		// animate the special key
		if (specialKeyOn)
		{
			// Moves specialAnimTimer toward 350 ms or back to 0 by frame time, clamped at both
			// ends.
			if( specialAnimTimer<SPECIAL_ANIM_TIME )
			{
				specialAnimTimer+=Globals.gCurFrameTime;
				if( specialAnimTimer>SPECIAL_ANIM_TIME )
				{
					specialAnimTimer = SPECIAL_ANIM_TIME;
				}
			}
		}
		else
		{
			if (specialAnimTimer > 0)
			{
				specialAnimTimer-=Globals.gCurFrameTime;
				if( specialAnimTimer<0)
				{
					specialAnimTimer=0;
				}
			}
		}
		
		if( wordCompleteActionPending )
		{
			// A queued attack fires at once in the dummy, barrel and boss games; in a fight only
			// when p1 is within 40<<10 (160 units) of p2, alive, not attacking and not in
			// animations 7, 8 or 9.
			if( gGameType==GAME_DUMMYDIST || gGameType==GAME_BARRELPERIL || gGameType==GAME_BOSSTOSS )
			{
				WordCompleteAction();
			}
			else if (p2.posX-p1.posX<40<<10 && p1.health>0 &&
					p1.attackTimer<=0 && p1.animCode!=8 && p1.animCode!=9 && p1.animCode!=7)
			{
				WordCompleteAction();
			}
		}
		
		// end of round sequence
		if (gRoundOver)
		{
			// After the round ends: the win or lose headline at 2000 ms, the winner's voice line
			// at 3750 ms and HandleEndRound after ROUND_OVER_DELAY; the else chain takes at most
			// one step per frame.
			roundOverTimer += gCurFrameTime;
			if ((roundOverTimer > 2000) && (playedEndRoundHeadline == false)) 
			{
				WinLoseHeadline( gWonRound );
				playedEndRoundHeadline = true;
			}
			else if ((roundOverTimer > 3750) && (playedEndRoundVO == false))
			{			
				// A winner facing its rival uses voice 39, others one of 37 and 38; player type 6
				// has its own lines through WuWinVO, and as p1 only after its second win.
				if( gWonRound)
				{
					if (gPlayerType1 == 6)
					{
		
						if (p1.wins >= 2)
						{
							WuWinVO(gPlayerType2);
						}
					}
					else
					{
						if (gPlayerType2 == GetRivalPlayerForPlayer(gPlayerType1))
						{
							// is player's rival
							Snd.PlayerVoice(gPlayerType1, 39);
						}
						else
						{
							// normal win VO
							Snd.PlayerVoice(gPlayerType1, App.randomInt(2) + 37);
						}
					}
				}
				else
				{
					if (gPlayerType2 == 6)
					{
						WuWinVO(gPlayerType1);
					}
					else
					{
		
						if (gPlayerType1 == GetRivalPlayerForPlayer(gPlayerType2))
						{
							// is player's rival
							Snd.PlayerVoice(gPlayerType2, 39);
						}
						else
						{
							// normal win VO
							Snd.PlayerVoice(gPlayerType2, App.randomInt(2) + 37);
						}
					}
				}
				playedEndRoundVO = true;
			}
			else if (roundOverTimer > ROUND_OVER_DELAY)
			{
				HandleEndRound();
			}
		
		}
		// See if ready to bring on next word after word completed
		if (wordCompleteTimer > 0 && (! wordCompleteActionPending))
		{
			// The fade timer only runs after the queued attack has launched; when it ends a new
			// set drops in.
			wordCompleteTimer -= gCurFrameTime;
			if (wordCompleteTimer <= 0)
			{
				selectedWord = -1;
				lettersFilled = 0;
				wordCompleteTimer = 0;
				ChangeWordSet();			
				wordDropTimer=WORD_DROP_TIME;
			}
		}
		if( wordDropTimer>0 )
		{
			wordDropTimer-=gCurFrameTime;
			if( wordDropTimer<0 )
			wordDropTimer=0;
		}		
		if( roundCountdownTimer>0 )
		{
			// Minigame clocks start 4 s into the round; the fight clock runs from the start.
			if( gGameType==GAME_STANDARD || (gGameType!=GAME_STANDARD && timeSinceRoundStarted>4000 ) )
			{
				roundCountdownTimer-=gCurFrameTime;
			}
			if( roundCountdownTimer<=0 && !gRoundOver)
			{
				// Round over, work out who is the winner
				if( gGameType==GAME_STANDARD )
				{
					// At time out the healthier fighter wins; equal health names no winner here.
					if( p1.health>p2.health )
					{
						WinLose(p1,p2);
					}
					else if( p1.health<p2.health )
					{
						WinLose(p2,p1);
					}
				}
				else if( gGameType==GAME_STATUEBASH )
				{
					SetMinigameOver();
				}
			}
		}
		if (achieveTimer > 0)
		{
			achieveTimer += gCurFrameTime;
			if (achieveTimer > 6000)
			{
				achieveTimer = 0;
			}
		}
		if (splashTimer > 0)
		{
			// The splash advances four times faster than the frame clock and ends past 6000.
			splashTimer += gCurFrameTime * 4;
			if (splashTimer > 6000)
			{
				splashTimer = 0;
			}
		}
		// Update game over
		if (gGameOver)
		{
			// After GAME_OVER_DELAY the match is closed and the fighters cleared.
			gameOverTimer += gCurFrameTime;
			if (gameOverTimer > GAME_OVER_DELAY)
			{
				EndGameMatch();				
			}
		}
	}

	private void WinLoseHeadline( boolean won)
	{
		// winLoseTimer 1 starts the headline drawn by DrawHeadlines; the announcer picks one of
		// two win lines or the loss line.
		winLoseTimer = 1;
		Snd.PlaySFX(App.randomInt(2) + 18);
		gPlayer1Won = won;
		if (won)
		{
			Snd.AnncVoice(App.randomInt(2) + 18); // Player 1 wins
		}
		else
		{
			Snd.AnncVoice(20); // CPU wins
		}
	}
	
	private void WordComplete()
	{
		// Perfect words score and build the chain commentary; words with misses score the misses
		// and count as a typo word.
		if( gLettersMissed==0 )
		{
			ScoreWordCountPerfect();
			if( wordChain>=3 && gGameType==GAME_STANDARD  )
			{
				// announcer commentary on perfect word chains
				int commentary=wordChain-3;
				// Commentary after perfect words: chain 3 voice 10, 5 voice 11, 7 voice 12, 9
				// voice 13, then from 11 alternately 14 and 13 every two words (11, 13, 15 and so
				// on).
				if( commentary==0 )
				{
					Snd.AnncVoice(10);
				}
				else if( commentary==2 )
				{
					Snd.AnncVoice(11);
				}
				else if( commentary==4 )
				{
					Snd.AnncVoice(12);
				}
				else if( commentary==6 )
				{
					Snd.AnncVoice(13);
				}
				else if( commentary>=8 )
				{
					if( ((commentary&3)==0) )
					{
						Snd.AnncVoice(14);
					}
					else if( (commentary&3)==2 )
					{
						Snd.AnncVoice(13);
					}								
				}
				if( (wordChain)>=10 )
				{
					Achieve( 13 );
				}
			}
		}
		else
		{
			ScoreWordCountImperfect();
			ScoreTypos(gLettersMissed);
			matchTypos++;
		}
		// Fades for 1000 ms and queues the attack for UpdateTimers.
		wordCompleteTimer=(1000);
		wordCompleteActionPending=true;
	}
	
	private void WordCompleteAction()
	{
		// Sets up p1's attack for the word typed: type, animation, hit count and frame, and damage
		// scaled by both fighters' special modifiers and by gLettersMissed.
		Fighter player=p1;
		Fighter opponent=p2;
		player.attackEndingHealth=opponent.attackEndingHealth=-1;
		
		if( selectedWord == PUNCH_WORD )
		{
			StoryPunch();
			player.attackTimer = (1);	// timer starts counting up for punch			
			player.curFrame=0;
			if( App.randomInt(100)<50	)
			{
				Snd.PlayerVoice(gPlayerType1,App.randomInt(5)+1);
			}
			
			player.SetPlayerAnim( 1 );
			player.attackType = 0;
			player.attackMultihit=Fighter.GetMultihitCount( gPlayerType1,0 );
			player.attackHitFrame=Fighter.GetMultihitFrame( gPlayerType1,0,player.attackMultihit );
			player.attackDamage = opponent.SpecialDamageMod( player.SpecialAttackDamageMod(Fighter.GetDamageValue(0, gPlayerType1, gLettersMissed)) );
			player.attackLandedYet=false;
		}
		else if( selectedWord == KICK_WORD )
		{
			StoryKick();
			player.attackTimer = (1);
			player.curFrame=0;
			if( App.randomInt(100)<50	)
			{
				Snd.PlayerVoice(gPlayerType1,App.randomInt(5)+1);
			}
			
			player.SetPlayerAnim( App.randomInt(2)+2 );
			player.attackType = 1;
			player.attackMultihit=Fighter.GetMultihitCount( gPlayerType1,1 );
			player.attackHitFrame=Fighter.GetMultihitFrame( gPlayerType1,1,player.attackMultihit );
			player.attackDamage = opponent.SpecialDamageMod( player.SpecialAttackDamageMod(Fighter.GetDamageValue(1, gPlayerType1, gLettersMissed)) );
			player.attackLandedYet=false;
		}
		else if( selectedWord == SPECIAL_WORD )
		{
			// If the special is above 200 then it is an "Epic Move"
			boolean specialEpic = (player.special >= 200);
			
			// Special words become an epic move at 200 special and a super move otherwise, costing
			// 200 or 100.
			player.attackTimer = (1);
			player.curFrame=0;
			
			Snd.PlayerVoice(gPlayerType1,specialEpic?50:49);
			if( App.randomInt(100)<50	)
			{
				Snd.PlayerVoice(gPlayerType1,(specialEpic? 14:11)+App.randomInt(3));
			}
			
			player.attackType = specialEpic ? 3 : 2; // Epic or Super
			player.SetPlayerAnim( specialEpic ? 6:15);
			
			if (specialEpic)
			{
				matchEpicCount++;
				ScoreEpic();
				player.attackMultihit=Fighter.GetMultihitCount( gPlayerType1,3);
				player.attackHitFrame=Fighter.GetMultihitFrame( gPlayerType1,3,player.attackMultihit );
			}
			else
			{
				matchSuperCount++;
				player.attackMultihit=Fighter.GetMultihitCount( gPlayerType1,2);
				player.attackHitFrame=Fighter.GetMultihitFrame( gPlayerType1,2,player.attackMultihit );
				ScoreSuper();
			}

			player.attackDamage = opponent.SpecialDamageMod( player.SpecialAttackDamageMod(Fighter.GetDamageValue(specialEpic?3:2, gPlayerType1, gLettersMissed)) );

			player.special -= specialEpic?200:100;
			player.attackLandedYet=false;
		}

		if( gDbgHighDamage )
		{
			player.attackDamage*=5;
		}
		if( (gGameType==GAME_DUMMYDIST ||gGameType==GAME_BOSSTOSS)&& dummyHitsRemaining<=4 )
		{
			player.attackTimer = 99;
		}
		player.DecrSpecialMoveCounterOffensive();
		// The fade restarts from the attack launch, not from the last letter.
		wordCompleteTimer = 1000;
		wordCompleteActionPending=false;
		matchAttacks++;
		if( matchAttacks >= 2 && !GetAchievement(85) && gGameType==GAME_STANDARD && !tutorialPause )
		{
			AchieveSilent(85);
			Tutorial(6);
		}
		if( matchAttacks >= 3 && !GetAchievement(86) && gGameType==GAME_STANDARD && !tutorialPause )
		{
			AchieveSilent(86);
			Tutorial(7);
		}
	}

	private void WuWinVO(int player)
	{
		// Voice for player type 6 winning, chosen by the loser's type; a type 6 loser gets none
		// and unlisted types use 53.
		int vo=53;
		switch( player)
		{
		case 0:	vo=55;	break;
		case 1:	vo=56;	break;
		case 2:	vo=57;	break;
		case 3:	vo=58;	break;
		case 4:	vo=54;	break;
		case 6:	return;
		default:	break;
		}
		Snd.PlayerVoice(6,vo);
	}
	
	private void fillMeter( Graphics g,int meter,int f,int r,int gr,int b )
	{
		int left;
		int right;
		int top;
		int width;
		int height;
		
		// Meters 0 and 2 are health, 1 and 3 special; f is the filled fraction out of 256.
		if( meter!=0 && meter!=2 ) // special meters
		{
			top	   = meterY+mbar_Y2;
			width  = mbar_X0-mbar_X2;
			height = mbar_H2;
		}
		else // health meters
		{
			top	   = meterY+mbar_Y1;
			width  = mbar_X0-mbar_X1;
			height = mbar_H1;
		}
		
		if( f>0 )
		{
			int pixels=(width*f)>>8;
			int skew;
			
			// Meters 2 and 3 grow leftward from the right end, 0 and 1 rightward from the left
			// end.
			if( meter>=2 ) // player 2 meters grow from the right
			{
				right=App.canvas_midx+mbar_X0;
				left=right-pixels;
				skew=2;
			}
			else
			{
				left=App.canvas_midx-mbar_X0;
				right=left+pixels;
				skew=-2;
			}
			
			int acc=1;
			for( int y=0;y<height;y++ )
			{
				// d rises to 128 at mid height and falls back, shading each 1-pixel row by a sine
				// of it so the middle row is brightest.
				int d=(y*256)/height;
				if( d>128 )
				{
					d=256-d;
				}
				// shade brighter towards the middle of the bar
				int dsc=(App.CalcSin(d<<3)+1024)>>3;
				g.setColor( (r*dsc)>>8 ,(gr*dsc)>>8,(dsc*b)>>8 );
				g.fillRect( left,top+y,right-left,1 );
				
				// slant the bar edge
				if( skew>0 )
				{
					// The free edge moves one pixel on two of every three rows, slanting the bar's
					// end.
					acc+=skew;
					if( acc>=3 )
					{
						acc-=3;
						left++;
					}
				}
				else if( skew<0 )
				{
					acc-=skew;
					if( acc>=3 )
					{
						acc-=3;
						right--;
					}
				}
			}
		}
		
	}
	
	private int getCharIndex( byte matchKey)
	{
		// Looks up a key by its lower-case character; returns -1 when no key has it.
		int matchKeyLC=(char)matchKey;
		if( matchKeyLC>=65 && matchKeyLC<=90 )
		{
			matchKeyLC-=65;
			matchKeyLC+=97;
		}
		for (int i = 0; i < keyTotal; i++)
		{
			if (keyChr[i] == matchKeyLC) {
				return i;
			}
		}
		
		App.debug("ERRROR:" + matchKey);
		return -1;
		
	}
	
	// returns index in the keygroups
	private int getKeyGroup( byte matchKey)
	{
		return (int)matchKey;
	}
	
	private int getSpriteRotation(int angle,int revolutionMax)
	{
		// Turns an angle 0..4095 into a quadrant code (0, 4096, 2048 or 6144 for top bits 0..3)
		// OR-ed with a step within the quadrant, after adding half a step. E.g. revolutionMax 32
		// and angle 1100: 1164 is quadrant 1 and 140*32>>12 = 1, giving 4097.
		int quadrant=2048;
		int dummyRot=(2048/revolutionMax+angle)&0xFFF;
		switch(dummyRot>>10)
		{
		case 1:
			quadrant=4096;
			break;
		case 2:
			break;
		case 3:
			quadrant=6144;
			break;
		default:
			quadrant=0;
			break;
		}
		return quadrant|(((dummyRot&0x3FF)*revolutionMax)>>12);
	}
	
	private byte tolower( byte a){
		return (a>='A'&& a<='Z') ? (byte)(a+('a'-'A')) : a;		
	}
	
	private byte toupper( byte a){
		return (a>='a'&& a<='z') ? (byte)(a-('a'-'A')) : a;		
	}
	public final void BeltAchievements()
	{
		// Belt awards: 53 needs 52 plus a win with each of 7 characters at difficulties 0..3; the
		// versus thresholds need 46, 47 and 48; 47 needs wins with all seven characters; story
		// wins give 44 to 46.
		if( GetAchievement(52) )
		{
			boolean missing=false;
			for(int p=0;p<7;p++)
			{
				for(int d=0;d<=3;d++)
				{
					if( !GetWonWithCharacterDifficulty( p,d ) )
					{
						missing=true;
					}
				}
			}
			if( !missing )
			{
				Achieve(53);
			}
		}
		if( GetAchievement(46) )
		{
			if( GetAchievement(47) )
			{
				if( GetAchievement(48))
				{
					if( gVSMatchesWon>=20)
						Achieve(49);
					if( gVSMatchesWon>=50)
						Achieve(50);
					if( gVSMatchesWon>=100)
						Achieve(51);
					if( gVSMatchesWon>=200)
						Achieve(52);
				}
				
				if( GetAchievement(13) && GetAchievement(14) && GetAchievement(25) && GetAchievement(26) &&
					GetAchievement(1) && GetAchievement(2) && GetAchievement(5) && GetAchievement(6) && 
					GetAchievement(21) && GetAchievement(22)&&
					GetAchievement(17)&&GetAchievement(18)&&
					GetAchievement(9)&&GetAchievement(10))
					Achieve(48);
			}
			if( GetWonWithCharacter( 0 ) &&
					GetWonWithCharacter( 4 ) &&
					GetWonWithCharacter( 5 ) && 
					GetWonWithCharacter( 3 ) &&
					GetWonWithCharacter( 2 ) &&GetWonWithCharacter( 6 ) &&
					GetWonWithCharacter( 1 )	)
				
				{
					Achieve(47);
				}
		}
		if( gStoryMatchesWon>=20)
			Achieve(44);
		if( gStoryMatchesWon>=40)
			Achieve(45);
		if( gStoryMatchesWon>=60)
			Achieve(46);
	}
	
	
	public final void Draw(Graphics g)
	{
		// Nothing is drawn after EndGameMatch has cleared the fighters.
		if (p1 != null)
		{
			g.setColor( 100,100,100);
			g.fillRect( 0,0,App.canvas_width,App.canvas_height );
			
			DrawBackground( g );
			
			// Draw fireworks
			try{
				// Each step has its own catch, so a failure in one part of drawing skips only that
				// part.
				DrawFireworks( g );
			}catch (Throwable TE){}
			int floor_ofs=App.canvas_midy+128;
			try{
				p2.DrawPlayer(  g );
				p1.DrawPlayer(  g );
			}catch (Throwable TE){}
			try{
				DrawMinigame(g);
			}catch (Throwable TE){}
			try{
				Particle.DrawParticles( g );// draw particle streams
			}catch (Throwable TE){}
			try{
				DrawForeground( g );

			}catch (Throwable TE){}
			
			// The keyboard appears after 3 s of the round, meters and words after 4 s, when the
			// first set drops in.
			if( timeSinceRoundStarted>=3*1000){
				try{
					DrawKeyboard( g );
				}catch (Throwable TE){}
				if( timeSinceRoundStarted>=4*1000){
					// Draw words and health bars
					try{
						DrawHealthBars( g );
						DrawWordSet(  g );
					}catch (Throwable TE){}					
				}
			}			
			
			// Headlines and special move screen flashes
			try{
				DrawHeadlines( g );				
			}catch (Throwable TE){}
			try{
				DrawSpecialMoveFlashes( g );				
			}catch (Throwable TE){}
			
			//Popup tutorial screen
			if( tutorialPause )
			{
				Menus.DrawPopup(g);
			}
			
			DrawAchievements(g);
			
			if( minigameButtons )
			{
				Button.DrawAllButtons(g);
			}
		}
		
	}
	
	public final void DrawAchievements( Graphics g)
	{
		// Achievements over top
		if (achieveTimer > 0)
		{
			// Full opacity for 3500 ms, then 1 less per 10 ms, e.g. 5 at 6000 when UpdateTimers
			// clears it.
			int opacity=(achieveTimer<3500)?0xFF:0xFF-((achieveTimer-3500)/10);
			int draw_lx = App.canvas_midx;
			int draw_ly = App.canvas_height>>2;
			Gfx.DrawAchievement( g, achieveTxt1, achieveTxt2, achieveStars,draw_lx,draw_ly,opacity);
		}
	}

	public final void EndMatchAchievements()
	{		
		if( gPlayerType1==0 && matchSpecialCount>=4 )
		{
			Achieve(25);			
		}
		if( gPlayerType1==3 )
		{
			if( matchEpicCount>=4 )
			{
				Achieve(22);			
			}
			if( matchSpecialCount>0 && matchSuperCount>0 && matchEpicCount>0 )
			{
				Achieve(21);
			}
		}		
	}

	public final void InitLoad()
	{
		// Queues every graphic the match needs; the actual setup waits for the next Update through
		// bInitAfterLoad.
		Gfx.ClearRequestedGFX();
		Gfx.RequestListedGFX( gameGFX,0);

		Gfx.RequestGFX(gPlayerType1 + 119);
		if ( gGameType==GAME_STANDARD )
		{
			Gfx.RequestGFX(gPlayerType2 + 119);
		}
		else
		{
			SetupMinigames();
		}
		
		Gfx.RequestListedGFX( stageGFX[ gSelectedStage ] ,0 );		
		
		// Portrait keyboards use the graphic id after the stage's one.
		keyGfx=stageKeys[ gSelectedStage ];
		if( Config.IS_PORTRAIT)
		{
			keyGfx+=1;
		}
		Gfx.RequestGFX(keyGfx);
		bInitAfterLoad=true;
	}

	public final void InitializeWhenLoaded() 
	{
		// Word lists load before ResetMatch picks words and the background before camera limits
		// are needed; ResetMatch then NewGameRound start round 1.
		LoadWordLists();
		
		p1.LoadAnimations();
		if ( gGameType==GAME_STANDARD )
		{
			p2.LoadAnimations();
		}
		App.diskill();
		
		// play level music here
		Snd.PlayMusic(gSelectedStage,true);
		
		InitBackground( gSelectedStage);
		roundCountdownTimer=ROUND_TIME;
		meterY=(Gfx.size_data[1]/2);
		InitHealthBars();

		pauseH=Gfx.image[129].getHeight();
		pauseW=Gfx.image[129].getWidth();
		pauseX=(App.canvas_midx-(pauseW>>1));
		pauseY=meterY+mbar_pauseY;
		
		SetTouchKeyboard(0);
		ResetMatch();
		NewGameRound();
		tutorialPause=false;
	}

	public final void NewGameRound()
	{
		// Starts the next round: clears hit state, health, specials, positions and the camera and
		// picks a new word set; fight rounds show their headline while minigames are reset
		// instead.
		ClearFireworks();
		p1.stunned = false;
		p2.stunned = false;
		roundOverTimer = 0; // Reset round over timer
		playedEndRoundHeadline = false;
		playedEndRoundVO = false;
		gWonRound = false;
		gRoundOver = false; // reset the current round over
		// Debug fast matches use 30 s rounds.
		roundCountdownTimer = (gDbgFastMatches == false) ? ROUND_TIME : (30000); // reset round timer
		curRoundNum++;// Increment round
		if( gGameType==GAME_STANDARD )
		{
			StartRoundHeadline(curRoundNum); // display the round headline
		}
		else
		{
			InitMinigames();
		}
		// Get back to a base state.
		selectedWord = -1;
		lettersFilled = -1;
		
		// stop all characters from attacking
		p1.attackTimer = p2.attackTimer = 0;
		// kick them out of any hit states
		p1.hurtTimer = p2.hurtTimer = 0;
		p1.hurtDamage = p2.hurtDamage = 0;
		// Set full health for all players
		p1.health = p2.health = p2.displayHealth = p1.displayHealth = MaxPlayerHealth();
		
		p1.specialMoveOffensiveCounter=0;
		p2.specialMoveOffensiveCounter=0;
		p1.specialMoveDefensiveCounter=0;
		p2.specialMoveDefensiveCounter=0;
		// Move players to starting positions
		p1.SetPlayerAnim( 10 );
		p2.SetPlayerAnim( 10 );
		
		p1.posX=-70<<8;
		p2.posX=70<<8;
		p1.speedX=p2.speedX=0;
		p1.speedY=p2.speedY=0;
		
		camX=0;
		timeSinceRoundStarted=0;
		// get a new word set for the new round
		ChangeWordSet(); // clears gLettersMissed
		wordDropTimer=WORD_DROP_TIME;
		gDeadPlayerTime = 0;
		gRoundOver=false;
		gRoundJustStarted=true;
	}

	public final void ResetMatch()
	{
		// Resets match counters, scores and fighters; curRoundNum 0 makes the following
		// NewGameRound round 1.
		InitMinigames();
		camFocusPlayer=null;
		minigameOver=false;
		ClearFireworks();
		matchSpecialCount=0;
		matchSuperCount=0;
		matchEpicCount=0;
		matchTypos=0;
		matchAttacks=0;
		ClearMatchAchievements();
		if( !gStoryMode )
			ClearScore();
		else
			ClearScoreStory();
		gWonMatch = false;
		p1.wins = 0;
		p2.wins = 0;
		p1.blocking=false;
		p2.blocking=false;
		gRoundOver = false; // The round is not over yet
		gGameOver = false; // The game is not over yet
		specialFlashTimer = 0;
		p1.curFrame = 0;
		p2.curFrame = 15;
		p1.attackTimer = 0;
		p1.health = p2.health = MaxPlayerHealth();
		p1.special = p2.special = 0;
		p1.displayHealth = p1.health;
		p2.displayHealth = p2.health;
		p1.displaySpecial = p2.displaySpecial = 0;
		p1.posX = -80<<8;
		p2.posX = 80<<8;
		
		curRoundNum = 0;
		ChangeWordSet();
		ChangeWordSet();
		gameOverTimer = 0; // Reset the game time
		ClearFireworks();
		matchStartTime = App.timeInMillis();
		curHeadline=-1;
	}

	public final void StartFireworks( int amount )
	{
		// Fireworks spawn for this many ms.
		fwCountdownTimer=amount;
	}
	
	public final void TutorialDone()
	{
		tutorialPause=false;
	}

	public final void Unload()
	{
		Particle.ClearParticles();
	}

	public final void Update()
	{
		// The first Update after InitLoad finishes setup.
		if( bInitAfterLoad)
		{
			InitializeWhenLoaded();
			bInitAfterLoad=false;
		}

		if( tutorialPause )
		{
			// The unpause button is checked only after 1000 ms counted while the screen is not
			// touched.
			if (!App.bPtrTouching)
			{
				tutorialPauseTimer+=gCurFrameTime;
			}
			if( tutorialPauseTimer >= 1000 )
			{
				if( Button.UpdateButtons()==ACTION_UNPAUSE )
				{
					Menus.ClearPopup();
					TutorialDone();
				}
			}
		}
		else{
			
			// Input is read only while no minigame result is up; pause comes from a tap on the
			// pause button area enlarged by half its width, from the listed dbkeys bits, or from
			// the back key.
			UpdateKeyboard();
			boolean nextState=false;
			if( !minigameButtons && !minigameOver )
			{
				if( Config.USE_POINTER )
				{
					// check for pause
					int mrgn=(pauseW>>1); 
					if( App.pointTapped( pauseX-mrgn, pauseY-mrgn, pauseX+pauseW+mrgn, pauseY+pauseH+mrgn) )
					{
						nextState=true;
					}
					else if( (App.dbkeys&0x6000000)!=0)
					{
						nextState=true;
					}
					else
					{
						ScanTouchKeys();
					}
				}
				
				else
				{
					if( (App.dbkeys&App.GKEY_BACK)!=0 )
					{
						nextState=true;
					}
					else
					{
						ScanKeyPad();
					}
				}
			}
			if( nextState )
			{
				App.setGameState(App.GAMESTATE_GAMEPAUSED); // pause
			}
			else
			{
				UpdateMinigame();
				FollowCamera();
				// Keeps camera within bounds
				ConstrainCamera();
				// Camera order is follow, clamp, then smooth, so smoothing eases toward the
				// clamped target.
				SmoothCamera();
				if( gCurFrameTime > 50 )
					SmoothCamera();// catch up on slow frames
				// smooth ahead if following the dummy
				if( gGameType==GAME_DUMMYDIST && dummyHitYet)
				{
					SmoothCamera();
				}

				// Update elapsed time in current round
				timeSinceRoundStarted += gCurFrameTime;
				// check on timers
				UpdateTimers();

				if (p1 != null)
				{
					p1.AnimatePlayer();
				}
				if (p2 != null && gGameType==GAME_STANDARD )
				{
					p2.AnimatePlayer();
				}
				Particle.UpdateParticles();
					
				UpdateFireworks();
				
				// start game action once the first word has dropped into position
				if( timeSinceRoundStarted>=4*1000 ){
					// At 4 s a fresh word set drops in once per round and the opponent starts
					// acting.
					if( gRoundJustStarted )
					{
						ChangeWordSet();
						wordDropTimer=WORD_DROP_TIME;
						gRoundJustStarted=false;
					}
					// update computer opponent actions
					if( p2!=null && gGameType==GAME_STANDARD ){
						p2.RunOpponent( p1 );
					}
				}
			}
			
		}
	}

	/**
	 * The first fighter wins the round, the second one loses it.
	 */
	public final void WinLose(Fighter player1,Fighter player2 )
	{
		// player1 wins the round: its win count rises, the loser's health goes to 0 and the round
		// ends, scored by the time left.
		if( 	player1.isPlayer1 )	gWonRound= true;
		player1.wins ++;
		player2.health = 0;
		gRoundOver = true;
		ScoreTimeBonus(roundCountdownTimer);
		// The match ends on two wins or after round 3; fireworks and win achievements follow only
		// when p1 has more wins.
		if( (p1.wins == 2) || (p2.wins == 2) || curRoundNum == 3)
		{
			// match won by player 1
			if( p1.wins>p2.wins)
			{
				StartFireworks(WIN_FIREWORKS_DURATION);
				WinMatchAchievements();
				if( gStoryMode && gStoryLevel==FinalStoryLevel() )
				{
					WinGameAchievements();
				}
			}
			gMatchesPlayed++;
			EndMatchAchievements();			
			SetGameOver(); // set the game over flag up
		}
	}

	// player must have won the match
	public final void WinMatchAchievements()
	{
		// Win counters feed the thresholds in BeltAchievements.
		if( gStoryMode ){
			gStoryMatchesWon++;
		}
		else
			gVSMatchesWon++;
		if( gStoryLevel>=5 )
		{
			SetWonWithCharacterDifficulty( gPlayerType1,gDifficulty,true);
		}
		BeltAchievements();
		if( matchEpicCount>0 && matchSuperCount>0 )
		{
			Achieve( 6 );
		}
		// Fast-win awards by difficulty: under 80 s on easy, 120 s on medium, 150 s on hard.
		long time=App.timeInMillis()-matchStartTime;
		if( time< 80000 && gDifficulty==DIFFICULTY_EASY )
			Achieve( 36 ); 
		if( time<120000 && gDifficulty==DIFFICULTY_MEDIUM )
			Achieve( 40 );
		if( time<150000 && gDifficulty==DIFFICULTY_HARD )
			Achieve( 41 );

		if( p2.lastHitType==2 )
		{
			Achieve( 5 );
		}
		if( gPlayerType1==0 &&  gStoryMode && p2.lastHitType==3 )
		{
			Achieve( 26 );			
		}
		if( gPlayerType1==2 )
		{
			if( gDifficulty==DIFFICULTY_EXPERT )
			{
				Achieve( 10 );
			}
			if( gPlayerType2==0 && gDifficulty==DIFFICULTY_HARD )
			{
				Achieve( 9 );
			}
		}
		if( this.matchTypos==0 )
		{
			Achieve( 37 );
		}
	}

}
