/*
 * Holds the game's shared state as public static fields, along with the constants that number game
 * types, difficulties, characters, stages, voices, particles, images, achievements and keyboard
 * keys. Career progress lives in four arrays: unlocked characters, earned achievements, character
 * and difficulty wins, and high scores. InitializeCareerData or LoadCareerData must create them
 * before any achievement, unlock or high-score call indexes them. SaveCareerData writes those
 * fields in exactly the order LoadCareerData reads them back, and gDataChanged marks career
 * changes not yet saved. During play, the Score methods bump counters that GetScore weighs into
 * points, and the Clear methods reset them at game, story match or round boundaries. Awards go
 * through AchieveAux, which gates character achievements, records them and fills the popup fields
 * the display reads.
 */
package c2ma.android.txtfighter.installer;

/**
 * Every member is static, so callers reach state and helpers through the class name, as
 * GetRivalPlayerForPlayer does with Globals.GetOpponentForStage.
 */
public class Globals implements Ilanguage, imagelabels
{
	public static boolean gFlagHints;
	public static boolean gFlagSound;

	/**
	 * Game type ids stored in gGameType: InitializeGame switches on them, and only GAME_DUMMYDIST
	 * and GAME_STATUEBASH have star thresholds in the two minigame star methods, so every other
	 * type earns zero stars.
	 */
	public static final int GAME_STANDARD = 0;
	public static final int GAME_DUMMYDIST = 1;
	public static final int GAME_STATUEBASH = 2;
	public static final int GAME_BARRELPERIL = 3;
	public static final int GAME_BOSSTOSS = 4;

	/**
	 * Difficulty ids double as array offsets: UpdateHiscore uses gDifficulty * 10 into gHiscores
	 * and the win table uses ch * 4 + diff, so these must stay 0 to 3 in order.
	 */
	public static final int DIFFICULTY_EASY = 0;
	public static final int DIFFICULTY_MEDIUM = 1;
	public static final int DIFFICULTY_HARD = 2;
	public static final int DIFFICULTY_EXPERT = 3;
	
	public static final int GAME_OVER_DELAY = 8000;
	public static final int ROUND_OVER_DELAY = 6500;
	public static final int ROUND_TIME = 150000;

	public static final int SPEW_DELAY_WARNING = 2500;
	public static final boolean DRAW_SPEW_DELAY_WARNING = true;
	public static final boolean DRAW_NETWORK_DEBUG = true;
	
	/**
	 * Defaults to the standard fight until InitializeGame stores the type the caller asks for.
	 */
	public static int gGameType = GAME_STANDARD;
	/**
	 * Set by InitializeGame and StartStory; gContinued is read by WinGameAchievements, where
	 * winning the story as PLAYER_MASTERWU with it still false earns ACH_WU_DEF.
	 */
	public static boolean gIsQuickGame;
	public static boolean gStoryMode;
	public static boolean gContinued;
	/**
	 * Index into the per-character stage tables used by GetStageForStoryLevel; InitializeGame
	 * resets it to 0 for a standard game.
	 */
	public static int gStoryLevel;
	public static int gStoryMatchesWon;
	public static int gVSMatchesWon;
	public static boolean gShowStats;

	/**
	 * InitializeGame sets this only for the two minigames (STAGE_GARDEN and STAGE_DOJO); other
	 * game types keep whatever was stored before.
	 */
	public static int gSelectedStage;

	public static int gGameLevel;
	/**
	 * Must hold a DIFFICULTY_ value when UpdateHiscore runs, since it picks the 10-slot block of
	 * gHiscores; the star methods compare it against each difficulty in turn.
	 */
	public static int gDifficulty;
	public static boolean gGameOver;
	public static boolean gRoundOver;
	public static boolean gRoundJustStarted;

	public static int gCurFrameTime;

	public static int gDeadPlayerTime;

	/**
	 * gPlayerType1 drives FinalStoryLevel, GetStageForStoryLevel and the unlock chain in
	 * WinGameAchievements.
	 */
	public static int gPlayerType1;
	public static int gPlayerType2;
	public static boolean gWonRound;
	public static boolean gWonMatch;

	public static boolean gFlipStrings;

	public static int gCamShake;
	public static int gDamageShake;

	public static int gMaxPlayerPos;
	public static int gSpecialStartFlashTimer;
	public static int gSpecialEndFlashTimer;

	public static final int CAM_SHAKE_HURT_MULTIPLIER = 166;
	public static final int CAM_SHAKE_RAMPDOWN = 218;


	/**
	 * Paired names such as VO_HIT1 and VO_HIT5 mark the first and last ids of a consecutive run,
	 * here ids 1 to 5, and the other numbered pairs bound their runs the same way.
	 */
	public static final int VO_ANNC_TXTFIGHTER = 0;
	public static final int VO_HIT1 = 1;
	public static final int VO_HIT5 = 5;
	public static final int VO_KICK1 = 6;
	public static final int VO_KICK5 = 10;
	public static final int VO_SUPERHIT1 = 11;
	public static final int VO_SUPERHIT3 = 13;
	public static final int VO_EPICHIT1 = 14;
	public static final int VO_EPICHIT3 = 16;
	public static final int VO_ROUND1 = 15;
	public static final int VO_ROUND2 = 16;
	public static final int VO_ROUND3 = 17;
	public static final int VO_DAMAGEHIT1 = 17;
	public static final int VO_DAMAGEHIT5 = 21;
	public static final int VO_DAMAGEKICK1 = 22;
	public static final int VO_DAMAGEKICK5 = 26;
	public static final int VO_DAMAGESUPER1 = 27;
	public static final int VO_DAMAGESUPER3 = 29;

	public static final int VO_VSWUWIN = 41;
	public static final int VO_VSRIVAL = 39;

	public static final int VO_FIGHT1 = 7;
	public static final int VO_FIGHT2 = 8;
	public static final int VO_FIGHT3 = 9;
	public static final int VO_DAMAGEEPIC1 = 30;
	public static final int VO_DAMAGEEPIC3 = 32;

	public static final int VO_LOSEYELL1 = 35;
	public static final int VO_LOSEYELL2 = 36;

	public static final int VO_WINSAYING1 = 37;
	public static final int VO_WINSAYING2 = 38;

	public static final int VO_CONTINUE = 51;

	public static final int VO_PLAYERPICKED = 42;
	public static final int VO_TAUNTOFFENSE1 = 44;
	public static final int VO_TAUNTOFFENSE2 = 45;

	public static final int VO_TAUNTDEFENSE1 = 46;
	public static final int VO_TAUNTDEFENSE2 = 47;
	public static final int VO_SUPERPHRASE = 49;
	public static final int VO_EPICPHRASE = 50;
	public static final int VO_SELECTCHAR = 5;
	public static final int VO_GETREADY = 6;
	public static final int VO_TXTFIGHTER = 48;


	public static final int VO_WU_VSPULPOWIN = 55;
	public static final int VO_WU_VSTHOMASWIN = 53;
	public static final int VO_WU_VSYUMIWIN = 54;

	public static final int VO_WU_VS3DWIN = 56;
	public static final int VO_WU_VSAZIZIWIN = 57;
	public static final int VO_WU_VSAMELIEWIN = 58;


	public static final int VO_ENDGAME = 52;
	public static final int VO_WIN = 18;
	public static final int VO_WIN2 = 19;
	public static final int VO_LOSE = 20;

	public static final int VO_EASY =   1;

	public static final int VO_MEDIUM = 2;

	public static final int VO_HARD =   3;

	public static final int VO_EXPERT = 4;

	public static final int VO_NOMISTAKES1 = 10;
	public static final int VO_NOMISTAKES2 = 11;
	public static final int VO_NOMISTAKES3 = 12;
	public static final int VO_NOMISTAKES4 = 13;
	public static final int VO_NOMISTAKES5 = 14;

	/**
	 * Equals ANIM_WIN + 1, so it counts the ids ANIM_NONE (0) through ANIM_WIN (17).
	 */
	public static final int NUM_ANIMS = 18;

	public static int gPlayerSex;
	/**
	 * Holds this default until InitializeNewCareer or a load with a started career replaces it.
	 */
	public static String gUserName = "Player";
	public static boolean gCareerStarted;

	/**
	 * Belt titles rise from 0 to 10, and GetBelt returns one of them based on the belt
	 * achievements held.
	 */
	public static final int TITLE_WHITEBELT =  0;

	public static final int TITLE_YELLOWBELT = 1;

	public static final int TITLE_ORANGEBELT = 2;

	public static final int TITLE_BLUEBELT =   3;

	public static final int TITLE_GREENBELT =  4;

	public static final int TITLE_PURPLEBELT = 5;

	public static final int TITLE_BROWNBELT =  6;

	public static final int TITLE_REDBELT = 7;

	public static final int TITLE_BLACKBELT =  8; 

	public static final int TITLE_MASTER = 9;

	public static final int TITLE_GRANDMASTER = 10;


	/**
	 * Null until InitializeCareerData or LoadCareerData creates it with seven slots, one per
	 * character id from PLAYER_ELPULPO (0) to PLAYER_MASTERWU (6).
	 */
	public static boolean[] gUnlocked;

	/**
	 * Character ids 0 to 6 index gUnlocked directly and, times four, index gWonWithCharDif;
	 * PLAYER_ANNOUNCER (7) lies outside both tables.
	 */
	public static final int PLAYER_ELPULPO = 0;

	public static final int PLAYER_THREEDEE = 1;

	public static final int PLAYER_AZIZI = 2;
	
	public static final int PLAYER_AMELIE = 3;

	public static final int PLAYER_YUMI = 4;

	public static final int PLAYER_THOMAS = 5;

	public static final int PLAYER_MASTERWU = 6;
	
	public static final int PLAYER_ANNOUNCER = 7;

	public static final int PLAYER_GRAVITY = 2700;

	public static final int PLAYER_PERSONAL_SPACE = 140;

	public static final int MAX_CHARACTER_DISTANCE = 460;

	public static final int ACTION_ROUNDWIN = 30;
	public static final int ACTION_ROUNDLOSE = 31;
	public static final int ACTION_PAUSE = 40;
	public static final int ACTION_UNPAUSE = 41;
	public static final int ACTION_ENDGAME = 42;

	public static final int ANIM_AIRHIT = 0;
    public static final int ANIM_LINEAR = 1;
    public static final int ANIM_ACCEL = 2;
    public static final int ANIM_DECEL = 3;
    public static final int ANIM_SMOOTH = 4;
	public static final int ANIM_NONE = 0;
	public static final int ANIM_PUNCH = 1;
	public static final int ANIM_KICK1 = 2;
	public static final int ANIM_KICK2 = 3;
	public static final int ANIM_ATTACK4 = 4;
	public static final int ANIM_BLOCK = 5;
	public static final int ANIM_EPIC = 6;
	public static final int ANIM_FALL = 7;
	public static final int ANIM_HIT1 = 8;
	public static final int ANIM_HIT2 = 9;
	public static final int ANIM_IDLE = 10;
	public static final int ANIM_JUMP = 11;
	public static final int ANIM_LOSE = 12;
	public static final int ANIM_RUN = 13;
	public static final int ANIM_STUN = 14;
	public static final int ANIM_SUPER = 15;
	public static final int ANIM_TAUNT = 16;
	public static final int ANIM_WIN = 17;
	public static final int ANIM_REVERSE = 16;

	public static final int ATTACK_PUNCH = 0;
	public static final int ATTACK_KICK = 1;
	public static final int ATTACK_SUPER = 2;
	public static final int ATTACK_EPIC = 3;
	public static final int ATTACK_SPECIAL_OFFENSIVE_START = 10;
	public static final int ATTACK_SPECIAL_OFFENSIVE_END = 20;
	public static final int ATTACK_SPECIAL_DEFENSIVE_START = 11;
	public static final int ATTACK_SPECIAL_DEFENSIVE_END = 21;
	public static final int ATTACK_DRAG = 1000;

	public static final int EPIC_JUMP_SPEED = 1450;
	public static final int SUPER_JUMP_SPEED = 1200;
	public static final int EPIC_AIRHIT_SPEED = 1400;
	public static final int SUPER_AIRHIT_SPEED = 1000;
	public static final int SEVERE_AIRHIT_SPEED = 780;
	public static final int NORMAL_AIRHIT_SPEED = 620;
	public static final int MAX_AIRHIT_SPEED = 1550;
	public static final int MULTIHIT_AIRHIT_SPEED = 120;

	public static final int AIR_DRAG = 70;
	public static final int GROUND_DRAG = 250;

	public static final int DAMAGED_RUNBACK_WAIT_TIME = 1000;
	public static final int DAMAGE_KNOCKSPEED_MULT = 8;
	public static final int BLOCKING_POINTS = 50;

	public static final int SPECIAL_MOVE_POINTS = 50;
	public static final int SPECIAL_MOVE_TURNS = 3;
	public static final int SPECIALMOVE_PARTICLE_INTERVAL = 200;
	public static final int DIZZY_PARTICLE_INTERVAL = 40;
	public static final int WORD_DROP_TIME = 450;
	public static final int MINIGAME_LETTERWRONG_PENALTY = 3675;

	public static final int BOSSTOSS_GRAVITY = 520;
	public static final float BOSSTOSS_HIT_SPEED_MULT = 0.8F;

	public static final int PAD_EXTRA = 0;

	/**
	 * Debug switches; of these, only gDbgUnlockSpecials is read here, and it makes
	 * GetPlayerSpecialLocked report every special as unlocked.
	 */
	public static boolean gDbgFastMatches = false;
	public static boolean gDbgLowHealth = false;
	public static boolean gDbgHighDamage = false;

	public static boolean gDbgAllUnlocked = false;
	public static boolean gDbgUnlockSpecials = false;

	/**
	 * Matches the three font ids that follow, 0 to 2.
	 */
	public static final int NUM_FONTS = 3;

	public static final int FONT_LARGE_WHITE = 0;
	public static final int FONT_INGAME = 1;
	public static final int FONT_SMALL_WHITE = 2;

	public static final int TEX_32 = 0;
	public static final int TEX_16_4444 = 1;
	public static final int TEX_16_565 = 2;

	// Text alignment flags
	public static final int alignTL = 0;
	/**
	 * Each value adds a horizontal part (left 0, centre 1, right 8) to a vertical part (top 0,
	 * centre 2, bottom 32), e.g. alignCR = 2 + 8 = 10 and alignBC = 32 + 1 = 33.
	 */
	public static final int alignTC = 1;
	public static final int alignCL = 2;
	public static final int alignCC = 3;
	public static final int alignTR = 8;
	public static final int alignCR = 10;
	public static final int alignBL = 32;
	public static final int alignBC = 33;
	public static final int alignBR = 40;
	
	// Predefined stage data
	public static final int STAGE_AFRICAN = 0;
	/**
	 * Stages 0 to 6 are fight stages, each paired one-to-one with a character by
	 * GetOpponentForStage and GetRivalStageForPlayer; the story tables hold only these values,
	 * while DOJO and GARDEN are set by InitializeGame for the minigames.
	 */
	public static final int STAGE_BALLET = 1;
	public static final int STAGE_TEMPLE = 2;
	public static final int STAGE_HIPHOP = 3;
	public static final int STAGE_PUB = 4;
	public static final int STAGE_SHIBUYA = 5;
	public static final int STAGE_WRESTLING = 6;
	public static final int STAGE_SECRET = 7;
	public static final int STAGE_DOJO = 8;
	public static final int STAGE_GARDEN = 9;
	public static final int STAGE_MENU = 10;
	public static final int STAGE_MENU_INTRO = 11;
	public static final int STAGE_STORY = 12;

	/**
	 * Continues the numbering right after STAGE_STORY (12).
	 */
	public static final int MUSIC_ENDCREDITS = 13;

	/**
	 * Particle ids run consecutively from 0 to 35.
	 */
	public static final int PARTICLE_STAR = 0;
	public static final int PARTICLE_GLEAM = 1;
	public static final int PARTICLE_EXCLAMATION = 2;
	public static final int PARTICLE_BUBBLE = 3;
	public static final int PARTICLE_ZONK = 4;
	public static final int PARTICLE_CLOUD1 = 5;
	public static final int PARTICLE_CLOUD2 = 6;
	public static final int PARTICLE_FLAME = 7;
	public static final int PARTICLE_BLUEBIRD = 8;
	public static final int PARTICLE_REDBIRD = 9;
	public static final int PARTICLE_SPECIALSTAR = 10;
	public static final int PARTICLE_CLOVER = 11;
	public static final int PARTICLE_BEER = 12;
	public static final int PARTICLE_HORSESHOE = 13;
	public static final int PARTICLE_DEBRIS1 = 14;
	public static final int PARTICLE_DEBRIS2 = 15;
	public static final int PARTICLE_DEBRIS3 = 16;
	public static final int PARTICLE_FORTUNECOOKIE = 17;
	public static final int PARTICLE_YINYANG = 18;
	public static final int PARTICLE_WEED = 19;
	public static final int PARTICLE_DRUM = 20;
	public static final int PARTICLE_MASK = 21;
	public static final int PARTICLE_FEATHER = 22;
	public static final int PARTICLE_DIAMOND = 23;
	public static final int PARTICLE_COIN = 24;
	public static final int PARTICLE_MIC = 25;
	public static final int PARTICLE_PINKFLOWER = 26;
	public static final int PARTICLE_FAN = 27;
	public static final int PARTICLE_SUSHI = 28;
	public static final int PARTICLE_CROWN = 29;
	public static final int PARTICLE_ROSE = 30;
	public static final int PARTICLE_SCEPTER = 31;
	public static final int PARTICLE_CRAB = 32;
	public static final int PARTICLE_PEPPER = 33;
	public static final int PARTICLE_PULPOMASK = 34;
	public static final int PARTICLE_CROWDCRAB = 35;

	/**
	 * Per-round scoring counters, raised by the Score methods, weighed by GetScore and zeroed by
	 * the Clear methods.
	 */
	public static int matchAttacks;
	public static int wordCount;
	public static int wordChain;
	public static int highestWordChain;
	public static int typos;
	public static int specials;
	public static int supers;
	public static int epics;
	public static int timeBonus;
	/**
	 * Points banked from earlier matches in story mode: ClearScoreStory adds the current GetScore
	 * into it, ClearScore zeroes it, and GetScoreTotal adds it back.
	 */
	public static int carryOver;

	public static int matchTypos;
	public static int matchSpecialCount;
	public static int matchSuperCount;
	public static int matchEpicCount;
	/**
	 * Counts achievements announced since ClearMatchAchievements, and matchAchieveFirstType keeps
	 * the id of the first; silent awards change neither.
	 */
	private static int matchAchieveCount;
	private static int matchAchieveFirstType;

	public static int roundCountdownTimer;
	/**
	 * Set by StartStory and zeroed with the kick and punch counts by ClearStory, which
	 * InitializeGame calls for standard games.
	 */
	public static int storyNum;
	/**
	 * Raised by StoryKick; WinGameAchievements awards ACH_3D_OFF when it is still 0 after a win as
	 * PLAYER_THREEDEE.
	 */
	public static int storyKicksUsed;

	/**
	 * Raised by StoryPunch; a value of 0 at a win as PLAYER_THREEDEE earns ACH_3D_DEF.
	 */
	public static int storyPunchesUsed;

	/**
	 * AchieveAux sets this to 1 when an announced award has a non-zero title text, and copies that
	 * award's text ids and star count into the three fields below.
	 */
	public static int achieveTimer;
	public static int achieveTxt1;

	public static int achieveTxt2;
	public static int achieveStars;

	/**
	 * Set to true by every award that passes AchieveAux's gate, silent or not; nothing here sets
	 * it back to false.
	 */
	public static boolean justAchieved;

	// Per achievement: title text, description text, detail text, stars
	public static int[] achieveText = { 0, 0, 0, 0,
		162, 167, 227, 0,
		162, 168, 228, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 169, 229, 0,
		162, 170, 230, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 171, 231, 0,
		162, 172, 232, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 173, 233, 0,
		162, 174, 234, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 175, 235, 0,
		162, 176, 236, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 177, 237, 0,
		162, 178, 238, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 179, 239, 0,
		162, 180, 240, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 181, 0, 0,
		162, 182, 241, 0,
		162, 183, 242, 0,
		162, 184, 243, 0,
		162, 185, 244, 0,
		162, 186, 245, 0,
		162, 187, 0, 0,
		162, 188, 246, 0,
		162, 189, 247, 0,
		162, 190, 248, 0,
		162, 191, 249, 0,
		162, 192, 250, 0,
		162, 193, 251, 0,
		162, 194, 0, 0,
		162, 195, 0, 0,
		163, 197, 252, 0,
		163, 198, 253, 0,
		163, 199, 254, 0,
		163, 200, 255, 0,
		163, 201, 256, 0,
		163, 202, 257, 0,
		163, 203, 258, 0,
		163, 204, 259, 0,
		163, 205, 260, 0,
		163, 206, 261, 0,
		165, 25, 262, 1,
		165, 25, 263, 2,
		165, 25, 264, 3,
		165, 26, 265, 1,
		165, 26, 266, 2,
		165, 26, 267, 3,
		165, 27, 268, 1,
		165, 27, 269, 2,
		165, 27, 270, 3,
		165, 28, 271, 1,
		165, 28, 272, 2,
		165, 28, 273, 3,
		166, 25, 274, 1,
		166, 25, 275, 2,
		166, 25, 276, 3,
		166, 26, 277, 1,
		166, 26, 278, 2,
		166, 26, 279, 3,
		166, 27, 280, 1,
		166, 27, 281, 2,
		166, 27, 282, 3,
		166, 28, 283, 1,
		166, 28, 284, 2,
		166, 28, 285, 3
		};
	/**
	 * Achievement ids in display order: ids 1 to 28 list only the first two of each group of four
	 * (1, 2, 5, 6, ...), the same ids whose achieveText rows carry text, and ids 54 to 77 are the
	 * twenty-four minigame star awards.
	 */
	public static int[] achieveDisplay = {
		1, 2,
		5, 6,
		9, 10,
		13, 14,
		17, 18,
		21, 22,
		25, 26,
		30, 31, 32, 33, 34, 			// character achievements
		36, 37, 38, 39, 40, 41, 		// stage achievements
		44, 45, 46, 47, 48, 49, 50, 51,	// belts
		52, 53,
		54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65,	// dummy distance stars
		66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77 };	// statue bash stars

	/**
	 * Indexed by ACH_ ids with NUM_ACHIEVEMENTS slots; GetAchievement and SetAchievement read and
	 * write it with no range check.
	 */
	public static boolean[] gAchieved;

	/**
	 * Seven characters times four difficulties gives 28 slots, indexed ch * 4 + diff; e.g.
	 * PLAYER_YUMI (4) on DIFFICULTY_HARD (2) is slot 10.
	 */
	public static boolean[] gWonWithCharDif;


	// High score tables are saved in order of difficulty
	// Amount of slots in the array equals the different difficulties times 10 (highscore slots)
	public static int[] gHiscores;

	public static int gMatchesPlayed;

	/**
	 * Set by each career setter only when a stored value really changes, cleared by LoadCareerData
	 * and SaveCareerData, and tested by WinGameAchievements to decide whether to save.
	 */
	public static boolean gDataChanged;

	public static int gLastAchievement = -1;

	/**
	 * Stage for each story level per character: five entries each, and six for Master Wu, matching
	 * FinalStoryLevel's 5 and 6; every value is a fight stage 0 to 6.
	 */
	public static int[] pulpoStages = { 0, 1, 4, 5, 3 };
	public static int[] threedeeStages = { 0, 1, 4, 6, 5 };
	public static int[] aziziStages = { 5, 4, 3, 1, 6 };
	public static int[] thomasStages = { 5, 1, 6, 0, 3 };
	public static int[] yumiStages = { 3, 1, 0, 4, 6 };
	public static int[] amelieStages = { 5, 0, 4, 3, 6 };
	public static int[] wuStages = { 0, 1, 4, 6, 5, 3 };


	/**
	 * Announced award: records the id if not yet held, shows its popup text, plays the sound and
	 * counts it for the match.
	 */
	public static void Achieve( int a )
	{
		AchieveAux( a, false, false );
	}

	/**
	 * Unless multi is set, an id already held is skipped. The gate lets through any id above
	 * ACH_PULPO_EPIC (28), and lets through ids 1 to 20 only when the matching character
	 * achievement is held. For example, ACH_YUMI_SUPER (7) without ACH_YUMI_CHAR (34) records
	 * nothing. The Amelie (21 to 24) and Pulpo (25 to 28) groups have no such gate.
	 */
	public static void AchieveAux( int a, boolean silent, boolean multi )
	{
		if ( !GetAchievement( a ) || multi )
		{
			// achievements 1-28 for wu, yumi, thomas, azizi and 3d are gated behind
			// the matching character achievement
			if ( a > ACH_PULPO_EPIC || (
						a < ACH_WU_DEF ||	// wu
						a > ACH_WU_EPIC || GetAchievement( ACH_WU_CHAR ) ) &&
					(
						a < ACH_YUMI_DEF || // yumi
						a > ACH_YUMI_EPIC || GetAchievement( ACH_YUMI_CHAR ) ) &&
					(
						a < ACH_THOMAS_DEF || // thomas
						a > ACH_THOMAS_EPIC || GetAchievement( ACH_THOMAS_CHAR ) ) &&
					(
						a < ACH_AZIZI_DEF || // azizi
						a > ACH_AZIZI_EPIC || GetAchievement( ACH_AZIZI_CHAR ) ) &&
					(
						a < ACH_3D_DEF || // 3d
						a > ACH_3D_EPIC || GetAchievement( ACH_3D_CHAR ) ) )
			{
				// Recording through SetAchievement raises gDataChanged only if the flag was false,
				// so a repeated multi award does not force a save.
				SetAchievement( a, true );
				justAchieved = true;
				if ( !silent )
				{
					// Reads row a of achieveText, four ints per id; e.g. ACH_DUMMYDIST_EASY_STAR1
					// = 54 reads entries 216 to 219 for title, description and star count.
					achieveTxt1 = achieveText[ a * 4 ];
					achieveTxt2 = achieveText[ a * 4 + 1 ];
					achieveStars = achieveText[ a * 4 + 3 ];
					// A zero title id means there is nothing to pop up, so the timer stays as it
					// was.
					if ( achieveTxt1 != 0 )
						achieveTimer = 1;

					// Sound effect 30 plays once for each announced award.
					Snd.PlaySFX( 30 );
					// The first announced award of the match is remembered for
					// GetMatchFirstAchieveType.
					if ( matchAchieveCount == 0 )
						matchAchieveFirstType = a;
					// A plain announced award always adds to the count, while a multi award adds
					// only when it is the first of the match.
					if ( !multi || matchAchieveCount == 0 )
						matchAchieveCount++;
				}
			}
		}
	}

	/**
	 * The thresholds are cumulative checks rather than else-ifs, so a high score awards every
	 * lower star too. For example, dummy distance on medium with 3,300,000 awards STAR1 and STAR2
	 * but not STAR3. These thresholds duplicate GetMinigameStarsForScore and must be changed
	 * together with it.
	 */
	public static void AchieveMinigameStarsForScore(int score)
	{
	    if(gGameType == GAME_DUMMYDIST)
	    {
	        if(gDifficulty == DIFFICULTY_EASY)
	        {
	            if(score >= 2000000)
	                Achieve(ACH_DUMMYDIST_EASY_STAR1);
	            if(score >= 2500000)
                    Achieve(ACH_DUMMYDIST_EASY_STAR2);
	            if(score >= 3000000)
                    Achieve(ACH_DUMMYDIST_EASY_STAR3);
	        }
	        if(gDifficulty == DIFFICULTY_MEDIUM)
            {
                if(score >= 2500000)
                    Achieve(ACH_DUMMYDIST_MED_STAR1);
                if(score >= 3250000)
                    Achieve(ACH_DUMMYDIST_MED_STAR2);
                if(score >= 3750000)
                    Achieve(ACH_DUMMYDIST_MED_STAR3);
            }
            if(gDifficulty == DIFFICULTY_HARD)
	        {
                if(score >= 3250000)
                    Achieve(ACH_DUMMYDIST_HARD_STAR1);
                if(score >= 4000000)
                    Achieve(ACH_DUMMYDIST_HARD_STAR2);
                if(score >= 4500000)
                    Achieve(ACH_DUMMYDIST_HARD_STAR3);
	        }
            if(gDifficulty == DIFFICULTY_EXPERT)
            {
                if(score >= 4000000)
                    Achieve(ACH_DUMMYDIST_EXPERT_STAR1);
                if(score >= 5000000)
                    Achieve(ACH_DUMMYDIST_EXPERT_STAR2);
                if(score >= 5500000)
                    Achieve(ACH_DUMMYDIST_EXPERT_STAR3);
            }
	    }
        else if(gGameType == GAME_STATUEBASH)
        {
            if(gDifficulty == DIFFICULTY_EASY)
            {
                if(score >= 2000000)
                    Achieve(ACH_STATUEBASH_EASY_STAR1);
                if(score >= 4500000)
                    Achieve(ACH_STATUEBASH_EASY_STAR2);
                if(score >= 5750000)
                    Achieve(ACH_STATUEBASH_EASY_STAR3);
            }
            if(gDifficulty == DIFFICULTY_MEDIUM)
            {
                if(score >= 3500000)
                    Achieve(ACH_STATUEBASH_MED_STAR1);
                if(score >= 5500000)
                    Achieve(ACH_STATUEBASH_MED_STAR2);
                if(score >= 6500000)
                    Achieve(ACH_STATUEBASH_MED_STAR3);
            }
            if(gDifficulty == DIFFICULTY_HARD)
	        {
                if(score >= 5500000)
                    Achieve(ACH_STATUEBASH_HARD_STAR1);
                if(score >= 8000000)
                    Achieve(ACH_STATUEBASH_HARD_STAR2);
                if(score >= 11000000)
                    Achieve(ACH_STATUEBASH_HARD_STAR3);
	        }
            if(gDifficulty == DIFFICULTY_EXPERT)
            {
                if(score >= 6000000)
                    Achieve(ACH_STATUEBASH_EXPERT_STAR1);
                if(score >= 9000000)
                    Achieve(ACH_STATUEBASH_EXPERT_STAR2);
                if(score >= 12000000)
                    Achieve(ACH_STATUEBASH_EXPERT_STAR3);
            }

        }
	}

	/**
	 * Records the award through the same gate but with no popup, sound or match count.
	 */
	public static void AchieveSilent( int a )
	{
		AchieveAux( a, true, false );
	}

	/**
	 * Silent, and it re-runs the record even when the id is already held, as WinGameAchievements
	 * does for the story-beaten awards.
	 */
	public static void AchieveSilentMulti( int a )
	{
		AchieveAux( a, true, true );
	}

	/**
	 * Resets the match's announced-award count and first id, so the next announced award becomes
	 * the first again.
	 */
	public static void ClearMatchAchievements()
	{
		matchAchieveCount = 0;
		matchAchieveFirstType = 0;
	}

	/**
	 * Full reset for a new game, including carryOver, so GetScoreTotal starts from 0.
	 */
	public static void ClearScore()
	{
		carryOver = 0;
		timeBonus = 0;
		epics = 0;
		supers = 0;
		specials = 0;
		typos = 0;
		highestWordChain = 0;
		wordChain = 0;
		wordCount = 0;
	}

	/**
	 * Between story matches: the current score is banked into carryOver before the counters are
	 * zeroed, so this line must stay first or the match's points are lost from GetScoreTotal.
	 */
	public static void ClearScoreStory()
	{
		carryOver += GetScore();
		timeBonus = 0;
		epics = 0;
		supers = 0;
		specials = 0;
		typos = 0;
		highestWordChain = 0;
		wordChain = 0;
		wordCount = 0;
	}

	/**
	 * Zeroes the round counters but leaves carryOver, so this round's points are dropped rather
	 * than banked.
	 */
	public static void ClearScoreStoryRound()
	{
		timeBonus = 0;
		epics = 0;
		supers = 0;
		specials = 0;
		typos = 0;
		highestWordChain = 0;
		wordChain = 0;
		wordCount = 0;
	}

	/**
	 * Clears story progress counters; InitializeGame calls it for standard games before
	 * ClearScore.
	 */
	public static void ClearStory()
	{
		storyNum = 0;
		storyKicksUsed = 0;
		storyPunchesUsed = 0;
	}

	/**
	 * The story ends at level 5, or at 6 for Master Wu, matching the lengths of wuStages (6) and
	 * the other tables (5).
	 */
	public static int FinalStoryLevel()
	{
		return ((gPlayerType1 != PLAYER_MASTERWU) ? 5 : 6);
	}

	// Checks if an achievement is unlocked
	public static boolean GetAchievement( int a )
	{
		// There is no range check, so a must be 0 to NUM_ACHIEVEMENTS - 1 and gAchieved must
		// already exist, or Java throws.
		return gAchieved[ a ];
	}

	/**
	 * Checks belts from highest to lowest and returns the first one held, so lower belts need not
	 * be held; e.g. holding only yellow and blue returns TITLE_BLUEBELT (3).
	 */
	public static int GetBelt()
	{
		if ( GetAchievement( ACH_GRANDMASTERBELT ) )
			return TITLE_GRANDMASTER;
		if ( GetAchievement( ACH_MASTERBELT ) )
			return TITLE_MASTER;
		if ( GetAchievement( ACH_BLACKBELT ) )
			return TITLE_BLACKBELT;
		if ( GetAchievement( ACH_REDBELT ) )
			return TITLE_REDBELT;
		if ( GetAchievement( ACH_BROWNBELT ) )
			return TITLE_BROWNBELT;
		if ( GetAchievement( ACH_PURPLEBELT ) )
			return TITLE_PURPLEBELT;
		if ( GetAchievement( ACH_GREENBELT ) )
			return TITLE_GREENBELT;
		if ( GetAchievement( ACH_BLUEBELT ) )
			return TITLE_BLUEBELT;
		if ( GetAchievement( ACH_ORANGEBELT ) )
			return TITLE_ORANGEBELT;
		if ( GetAchievement( ACH_YELLOWBELT ) )
			return TITLE_YELLOWBELT;

		return TITLE_WHITEBELT;
	}

	public static int GetMatchAchieveCount()
	{
		return matchAchieveCount;
	}

	public static int GetMatchFirstAchieveType()
	{
		return matchAchieveFirstType;
	}

	/**
	 * Each later threshold overwrites stars, so the result is the highest tier met. For example,
	 * statue bash on hard with 9,000,000 gives 2, since it is at least 8,000,000 but below
	 * 11,000,000. Game types other than the two minigames, and any score below the first tier,
	 * return 0.
	 */
	public static int GetMinigameStarsForScore(int score)
    {
        int stars = 0;

        if(gGameType == GAME_DUMMYDIST)
        {
            if(gDifficulty == DIFFICULTY_EASY)
            {
                if(score >= 2000000)
                    stars = 1;
                if(score >= 2500000)
                    stars = 2;
                if(score >= 3000000)
                    stars = 3;
            }
            if(gDifficulty == DIFFICULTY_MEDIUM)
            {
                if(score >= 2500000)
                    stars = 1;
                if(score >= 3250000)
                    stars = 2;
                if(score >= 3750000)
                    stars = 3;
            }
            if(gDifficulty == DIFFICULTY_HARD)
            {
                if(score >= 3250000)
                    stars = 1;
                if(score >= 4000000)
                    stars = 2;
                if(score >= 4500000)
                    stars = 3;
            }
            if(gDifficulty == DIFFICULTY_EXPERT)
            {
                if(score >= 4000000)
                    stars = 1;
                if(score >= 5000000)
                    stars = 2;
                if(score >= 5500000)
                    stars = 3;
            }
        }
        else if(gGameType == GAME_STATUEBASH)
        {
            if(gDifficulty == DIFFICULTY_EASY)
            {
                if(score >= 2000000)
                    stars = 1;
                if(score >= 4500000)
                    stars = 2;
                if(score >= 5750000)
                    stars = 3;
            }
            if(gDifficulty == DIFFICULTY_MEDIUM)
            {
                if(score >= 3500000)
                    stars = 1;
                if(score >= 5500000)
                    stars = 2;
                if(score >= 6500000)
                    stars = 3;
            }
            if(gDifficulty == DIFFICULTY_HARD)
            {
                if(score >= 5500000)
                    stars = 1;
                if(score >= 8000000)
                    stars = 2;
                if(score >= 11000000)
                    stars = 3;
            }
            if(gDifficulty == DIFFICULTY_EXPERT)
            {
                if(score >= 6000000)
                    stars = 1;
                if(score >= 9000000)
                    stars = 2;
                if(score >= 12000000)
                    stars = 3;
            }
        }

        return stars;
    }

	// Return the character associated with a stage
	public static int GetOpponentForStage( int stage )
	{
		// Inverse of GetRivalStageForPlayer for stages 0 to 6; any other stage, including DOJO,
		// GARDEN and the menu ids, yields PLAYER_ELPULPO.
		if ( stage == STAGE_AFRICAN )
			return PLAYER_AZIZI;
		else if ( stage == STAGE_BALLET )
			return PLAYER_AMELIE;
		else if ( stage == STAGE_TEMPLE )
			return PLAYER_MASTERWU;
		else if ( stage == STAGE_HIPHOP )
			return PLAYER_THREEDEE;
		else if ( stage == STAGE_PUB )
			return PLAYER_THOMAS;
		else if ( stage == STAGE_SHIBUYA )
			return PLAYER_YUMI;
		else if ( stage == STAGE_WRESTLING )
			return PLAYER_ELPULPO;
		else
		    return PLAYER_ELPULPO;
	}

	/**
	 * gDbgUnlockSpecials short-circuits the lookup, so the achievement table is not read at all.
	 */
	public static boolean GetPlayerSpecialLocked( int pt, int ps )
	{
		if ( gDbgUnlockSpecials )
			return false;

	    // special 1 is unlocked by the offense achievement, any other by the defense one
	    int i = (ps == 1) ? 1 : 0;
	    
		// Each character's OFF id is its DEF id + 1, so ps == 1 checks the OFF award and any other
		// ps checks DEF. For example, PLAYER_THOMAS with ps 1 is locked until ACH_THOMAS_OFF (14)
		// is held.
		switch( pt )
		{
		case PLAYER_ELPULPO:
			return !GetAchievement( ACH_PULPO_DEF + i );
		case PLAYER_THREEDEE:
			return !GetAchievement( ACH_3D_DEF + i );
		case PLAYER_AZIZI:
			return !GetAchievement( ACH_AZIZI_DEF + i );
		case PLAYER_AMELIE:
			return !GetAchievement( ACH_AMELIE_DEF + i );
		case PLAYER_YUMI:
			return !GetAchievement( ACH_YUMI_DEF + i );
		case PLAYER_THOMAS:
			return !GetAchievement( ACH_THOMAS_DEF + i );
		case PLAYER_MASTERWU:
			return !GetAchievement( ACH_WU_DEF + i );
		}

		// Ids outside 0 to 6 fall through here and count as unlocked.
		return false;
	}

	// Get the rival character of a character
	public static int GetRivalPlayerForPlayer( int lastRival )
	{
		// The two mappings are inverses for character ids 0 to 6, so the result equals the
		// argument there; any other value maps to STAGE_AFRICAN and so yields PLAYER_AZIZI.
		return Globals.GetOpponentForStage( GetRivalStageForPlayer( lastRival ) );
	}

	// Get the stage associated with a character
	public static int GetRivalStageForPlayer( int character )
	{    
		// Unknown character ids fall back to STAGE_AFRICAN.
		if ( character == Globals.PLAYER_AZIZI )
			return STAGE_AFRICAN;
		else if ( character == Globals.PLAYER_AMELIE )
			return STAGE_BALLET;
		else if ( character == Globals.PLAYER_MASTERWU )
			return STAGE_TEMPLE;
		else if ( character == Globals.PLAYER_THREEDEE )
			return STAGE_HIPHOP;
		else if ( character == Globals.PLAYER_THOMAS )
			return STAGE_PUB;
		else if ( character == Globals.PLAYER_YUMI )
			return STAGE_SHIBUYA;
		else if ( character == Globals.PLAYER_ELPULPO )
			return STAGE_WRESTLING;
		else
			return STAGE_AFRICAN;
	}

	/**
	 * Weighted sum of the counters; the doubled plus signs are unary plus and change nothing.
	 * Worked example: chain 4, one special, one epic, timeBonus 12000 (12 whole units), 20 words
	 * and 3 typos give 40000 + 50000 + 200000 + 23988 + 20000 - 2997 = 330991. Enough typos can
	 * make the result negative.
	 */
	public static int GetScore()
	{
		return	(highestWordChain * 10000) +
			+ (specials * 50000) +
			+ (supers * 100000)
			+ (epics * 200000)
			+ (GetTimeBonus() * 1999)
			+ (wordCount * 1000)
			- (typos * 999);
	}

	/**
	 * Banked story points plus the current counters; UpdateHiscore ranks this total.
	 */
	public static int GetScoreTotal()
	{
		return carryOver + GetScore();
	}

	/**
	 * Levels 6 and above, and level 5 for anyone but Master Wu, keep the STAGE_TEMPLE default. Wu
	 * reads wuStages for levels 0 to 5, and the others read their own table for 0 to 4; e.g.
	 * PLAYER_THREEDEE at level 3 gets threedeeStages[3] = 6, STAGE_WRESTLING. An unknown character
	 * below level 5 gets 0.
	 */
	public static int GetStageForStoryLevel()
	{
		int stage = STAGE_TEMPLE;
		if ( gStoryLevel < 6 )
		{
			if ( gPlayerType1 == PLAYER_MASTERWU )
				stage = wuStages[ gStoryLevel ];
			else if ( gStoryLevel < 5 )
			{
				stage = ( gPlayerType1 == PLAYER_ELPULPO ) ? pulpoStages[ gStoryLevel ] :
					( gPlayerType1 == PLAYER_THREEDEE ) ? threedeeStages[ gStoryLevel ] :
					( gPlayerType1 == PLAYER_AZIZI ) ? aziziStages[ gStoryLevel ] :
					( gPlayerType1 == PLAYER_THOMAS ) ? thomasStages[ gStoryLevel ] :
					( gPlayerType1 == PLAYER_YUMI ) ? yumiStages[ gStoryLevel ] :
					( gPlayerType1 == PLAYER_AMELIE ) ? amelieStages[ gStoryLevel ] :
					( gPlayerType1 == PLAYER_MASTERWU ) ? wuStages[ gStoryLevel ] :
					0;
			}
		}
		return stage;
	}

	public static int GetStoryKicks()
	{
		return storyKicksUsed;
	}

	public static int GetStoryPunches()
	{
		return storyPunchesUsed;
	}

	/**
	 * Integer division drops the remainder, e.g. 12999 gives 12; GetScore then weighs each whole
	 * unit by 1999.
	 */
	public static int GetTimeBonus()
	{
		return timeBonus / 1000;
	}

	/**
	 * True if a win is recorded at any of the four difficulties.
	 */
	public static boolean GetWonWithCharacter( int player )
	{
		return ( GetWonWithCharacterDifficulty( player, DIFFICULTY_EASY ) || GetWonWithCharacterDifficulty( player, DIFFICULTY_MEDIUM ) ||
				GetWonWithCharacterDifficulty( player, DIFFICULTY_HARD ) || GetWonWithCharacterDifficulty( player, DIFFICULTY_EXPERT ) );
	}

	/**
	 * Same ch * 4 + diff indexing as SetWonWithCharacterDifficulty; both arguments need to be in
	 * range, and the table must exist.
	 */
	public static boolean GetWonWithCharacterDifficulty( int ch, int diff )
	{
		return gWonWithCharDif[ ch * 4 + diff ];
	}

	/**
	 * Builds a fresh career with every flag false and every score 0. gUnlocked must be allocated
	 * before the two UnlockCharacter calls, and those calls also raise gDataChanged so the new
	 * career gets saved.
	 */
	public static void InitializeCareerData()
	{
		// Make all characters locked initially
		gUnlocked = new boolean[ 7 ];

		UnlockCharacter( PLAYER_ELPULPO );
		UnlockCharacter( PLAYER_AMELIE );

		// Create the achievement table for the user
		gAchieved = new boolean[ NUM_ACHIEVEMENTS ];

		gWonWithCharDif = new boolean[ 28 ];

		// Create the hiscore table for the user
		gHiscores = new int[ 40 ];

		gMatchesPlayed = 0;
		gStoryMatchesWon = 0;
		gVSMatchesWon = 0;

		gDataChanged = true;
	}

	/**
	 * Standard games start story mode unless quick, and reset story progress and the whole score.
	 * The two minigames fix their stage and leave story mode off. Other types change only the
	 * fields set before the switch.
	 */
	public static void InitializeGame( int gameType, boolean isQuick )
	{
		gGameType = gameType;
		gIsQuickGame = isQuick;
		gShowStats = false;
		gContinued = false;
		switch ( gGameType )
		{
			case GAME_DUMMYDIST:
				gSelectedStage = STAGE_GARDEN;
				gStoryMode = false;
				break;

			case GAME_STATUEBASH:
				gSelectedStage = STAGE_DOJO;
				gStoryMode = false;
				break;

			case GAME_STANDARD:
				gStoryMode = !isQuick;
				gStoryLevel = 0;
				gShowStats = true;
				ClearStory();
				ClearScore();
				break;
		}
	}

	// Several flags initialized
	public static void InitializeNewCareer( String name, int sex )
	{
		// gCareerStarted is set only after the arrays exist, so a SaveCareerData that follows
		// writes the full record.
		gUserName = name;
		gPlayerSex = sex;
		InitializeCareerData();
		gCareerStarted = true;
	}

	// Copy relevant data from a byte array to the appropriate variables
	public static void LoadCareerData()
	{
		// Starts false so that a missing save, where loadData returns null, leaves no career and
		// leaves the existing arrays and gDataChanged untouched.
		gCareerStarted = false;

		// Get the data array for the career
		byte[] data = App.loadData( App.SAVESLOT_CAREER );

		// Handle the case where no career data has been stored yet
		if ( data != null )
		{
			// Explode the data into the appropriate individual flags
			DataStream dis = new DataStream( data );			

			// First flag indicates whether a career has started
			gCareerStarted = dis.readBoolean();

			// When the stored flag is false, nothing more is read and the career arrays keep their
			// previous contents, which may be null.
			if ( gCareerStarted )
			{
				gUserName = dis.readString();
				gPlayerSex = dis.readInt();

				// Count of how many matches the user has played
				gMatchesPlayed = dis.readInt();

				gStoryMatchesWon = dis.readInt();
				gVSMatchesWon = dis.readInt();

				// Array of booleans indicating which characters are currently unlocked
				gUnlocked = new boolean[ 7 ];
				// Each read below must match the type, order and length of the matching write in
				// SaveCareerData, or later fields come back shifted.
				dis.readBooleanArray( gUnlocked, 0, gUnlocked.length );

				// Array of booleans indicating which achievements were earned
				gAchieved = new boolean[ NUM_ACHIEVEMENTS ];
				// Always reads exactly NUM_ACHIEVEMENTS flags, so changing that constant changes
				// the record layout that older saves were written with.
				dis.readBooleanArray( gAchieved, 0, NUM_ACHIEVEMENTS ); 

				// Array of booleans indicating which character/difficulty combos were won
				gWonWithCharDif = new boolean[ 28 ];
				dis.readBooleanArray( gWonWithCharDif, 0, gWonWithCharDif.length );

				// Array of integers holding the hiscores by difficulty
				gHiscores = new int[ 40 ];
				dis.readIntArray( gHiscores, 0, gHiscores.length );
			}

			// Cleared whenever saved data was present, even if it held no started career.
			gDataChanged = false;
		}
	}

	// Save relevant variable data in byte array format
	public static void SaveCareerData() 
	{
		// Create the data stream for the career
		DataStream dos = new DataStream( DataStream.DATA_WRITE, App.SAVESLOT_CAREER );

		// Whether a career has started or not
		dos.writeBoolean( gCareerStarted );
		// Without a started career, only the flag is written.
		if ( gCareerStarted )
		{
			dos.writeString( gUserName );
			dos.writeInt( gPlayerSex );

			// Count of how many matches the user has played
			dos.writeInt( gMatchesPlayed );

			dos.writeInt( gStoryMatchesWon );
			dos.writeInt( gVSMatchesWon );

			// Array of booleans indicating which characters are currently unlocked
			dos.writeBooleanArray( gUnlocked, 0, gUnlocked.length );
			
			// Array of booleans indicating which achievements were earned
			dos.writeBooleanArray( gAchieved, 0, NUM_ACHIEVEMENTS );

			// Array of booleans indicating which character/difficulty combos were won
			dos.writeBooleanArray( gWonWithCharDif, 0, gWonWithCharDif.length );

			// Array of integers to represent the hiscores by difficulty
			dos.writeIntArray( gHiscores, 0, gHiscores.length );

			// Trailing marker value
			dos.writeInt( 12112010 );
		}

		// The flag is cleared before the file is written, so gDataChanged reads false even if that
		// write does not succeed.
		gDataChanged = false;

		// Write the career data to file
		dos.writeFile();
		
		// Reports the size of the record just built through the debug output.
		App.debug( "Career data size = " + dos.getLength() );
	}

	// User has scored an epic (200K points)
	public static void ScoreEpic()
	{
		// Each epic adds 200000 in GetScore.
		epics++;
	}

	public static void ScoreSpecial()
	{
		// Each special adds 50000 in GetScore.
		specials++;
	}

	// User has scored a super (100K)
	public static void ScoreSuper()
	{
		// Each super adds 100000 in GetScore.
		supers++;
	}

	public static void ScoreTimeBonus( int bonus )
	{
		// Accumulated in raw units; GetTimeBonus divides by 1000 when reading it.
		timeBonus += bonus;
	}

	public static void ScoreTypos( int count )
	{
		// A typo breaks the current chain but keeps highestWordChain, so the best chain reached so
		// far still scores.
		wordChain = 0;
		typos += count;
	}

	public static void ScoreWordCountImperfect()
	{
		// Counts the word for the 1000-point word score without extending the chain.
		wordCount++;
	}

	// User has input a phrase with no typos, so the word chain grows
	public static void ScoreWordCountPerfect()
	{
		// Extends both the word count and the chain, then raises the best chain if it was passed.
		// For example, perfect, perfect, typo, perfect leaves highestWordChain at 2 and wordChain
		// at 1.
		wordCount++;
		wordChain++;

		if ( highestWordChain < wordChain )
			highestWordChain = wordChain;
	}

	public static void SetAchievement( int index, boolean state )
	{
		// gDataChanged is raised only on a real change, so setting a flag to its current state
		// does not trigger a save.
		boolean oldState = gAchieved[ index ];
		gAchieved[ index ] = state;

		if ( oldState != state )
			gDataChanged = true;
	}

	/**
	 * The minigameOver guard makes star awarding, the final score copy and the save happen once;
	 * nothing here clears minigameOver, so it must be reset to false before the next minigame for
	 * this to run again.
	 */
	public static void SetMinigameOver()
    {
        if(!minigameOver)
        {
            // Stars are awarded before the save below so the new achievements are written with it.
            AchieveMinigameStarsForScore(gMinigameScore);
            gFinalMinigameScore = gMinigameScore;
            minigameOver = true;
            SaveCareerData();
        }
    }

	// Update array indicating which characters have won and at which difficulties
	public static void SetWonWithCharacterDifficulty( int characterID, int difficulty, boolean value )
	{
		// Same ch * 4 + diff slot as GetWonWithCharacterDifficulty; gDataChanged rises only when
		// the stored value flips.
		boolean oldValue = gWonWithCharDif[ characterID * 4 + difficulty ];
		gWonWithCharDif[ characterID * 4 + difficulty ] = value;

		if ( value != oldValue )
			gDataChanged = true;
	}

	public static void StartStory( int num )
	{
		// Enters story mode with gContinued cleared, which keeps ACH_WU_DEF reachable for this
		// run.
		storyNum = num;
		gStoryMode = true;
		gContinued = false;
	}

	public static void StoryKick()
	{
		storyKicksUsed++;
	}

	public static void StoryPunch()
	{
		storyPunchesUsed++;
	}

	// Perform operation to change the state of a character from locked to unlocked
	public static void UnlockCharacter( int character )
	{
		// Already unlocked characters leave gDataChanged alone; the character id must be 0 to 6.
		if ( !gUnlocked[ character ] )
		{
			gUnlocked[ character ] = true;
			gDataChanged = true;
		}
	}

	// check to see if this was a highscore, sort it into the highscore list if so
	public static int UpdateHiscore()
	{
		// Each difficulty owns ten slots, kept in ascending order with slot 0 lowest. The loop
		// walks up while the score beats the slot, shifting each beaten entry down one place,
		// which drops the old lowest. For example, with slots 100, 200, ..., 1000, a score of 350
		// ends as 200, 300, 350, 400, ..., 1000 and returns 2.
		int score = GetScoreTotal();
		int index = gDifficulty * 10;
		int i = 0;
		// Stays -1 when the score does not beat the lowest slot; a tie with it is not inserted.
		int highScore = -1;

		// Traverse the highscore table to find relevant spot for new entry
		while ( true )
		{
			if ( score > gHiscores[ index + i ] )
			{
				highScore = i;

				// Shuffle the values in the table to make way for the new entry
				if ( ++i < 10 )
					gHiscores[ index + i - 1 ] = gHiscores[ index + i ];
				else
					break;
			}
			else
				break;
		}

		// Insert the user's score at the appropriate spot in the table
		if ( highScore >= 0 )
		{
			// A score above every slot reaches i == 10, so highScore is 9 and the score lands in
			// the top slot.
			gHiscores[ index + highScore ] = score;
			gDataChanged = true;
		}

		return highScore;
	}


	/**
	 * Runs after a story win. It updates the high scores and records the story-beaten award for
	 * the current difficulty. It grants the stage and character awards that follow from it, and
	 * saves if anything changed. The ACH_WU_CHAR check runs before this win's own unlock, so the
	 * fourth required character unlocked here opens Master Wu only on a later win.
	 */
	public static void WinGameAchievements()
	{
		// update hiscore list
		UpdateHiscore();

		// Silent multi awards pass the already-held check, so each win re-records the difficulty's
		// story award without a popup.
		if ( gDifficulty == DIFFICULTY_EASY )
			AchieveSilentMulti( ACH_BEATSTORY_EASY );
		else if ( gDifficulty == DIFFICULTY_MEDIUM )
			AchieveSilentMulti( ACH_BEATSTORY_MED );
		else if ( gDifficulty == DIFFICULTY_HARD )
			AchieveSilentMulti( ACH_BEATSTORY_HARD );
		else if ( gDifficulty == DIFFICULTY_EXPERT )
			AchieveSilentMulti( ACH_BEATSTORY_EXPERT );

		// Easy, medium and hard are required for ACH_TEMPLE; expert is not.
		if ( GetAchievement( ACH_BEATSTORY_EASY ) && GetAchievement( ACH_BEATSTORY_MED ) && GetAchievement( ACH_BEATSTORY_HARD ) )
			Achieve( ACH_TEMPLE );

		if ( GetAchievement( ACH_3D_CHAR ) && GetAchievement( ACH_THOMAS_CHAR ) && GetAchievement( ACH_YUMI_CHAR ) && GetAchievement( ACH_AZIZI_CHAR ) )
			{ Achieve( ACH_WU_CHAR ); UnlockCharacter( PLAYER_MASTERWU ); }

		// Unlock chain by the character just played: Pulpo unlocks Yumi, Yumi unlocks Thomas,
		// Amelie unlocks 3D and 3D unlocks Azizi, while a Thomas win awards ACH_THOMAS_OFF instead
		// of unlocking anyone.
		if ( gPlayerType1 == PLAYER_ELPULPO )
			{ Achieve( ACH_YUMI_CHAR ); UnlockCharacter( PLAYER_YUMI ); }
		else if ( gPlayerType1 == PLAYER_YUMI )
			{ Achieve( ACH_THOMAS_CHAR ); UnlockCharacter( PLAYER_THOMAS ); }
		else if ( gPlayerType1 == PLAYER_AMELIE )
			{ Achieve( ACH_3D_CHAR ); UnlockCharacter( PLAYER_THREEDEE ); }
		else if ( gPlayerType1 == PLAYER_THREEDEE )
			{ Achieve( ACH_AZIZI_CHAR ); UnlockCharacter( PLAYER_AZIZI ); }
		else if ( gPlayerType1 == PLAYER_THOMAS )
			Achieve( ACH_THOMAS_OFF );

		// A win on hard or expert as Master Wu earns ACH_WU_OFF, and ACH_WU_DEF also needs a run
		// with no continue; both ids pass AchieveAux's gate only if ACH_WU_CHAR is held.
		if ( gPlayerType1 == PLAYER_MASTERWU )
		{
			// beating the story as master wu on hard or above, and without continuing
			if ( gDifficulty >= DIFFICULTY_HARD )
				Achieve( ACH_WU_OFF );
			if ( gDifficulty >= DIFFICULTY_HARD && !gContinued )
				Achieve( ACH_WU_DEF );
		}

		if ( gPlayerType1 == PLAYER_THREEDEE )
		{
			// Counts come from StoryKick and StoryPunch since the last ClearStory; both awards
			// pass the gate only if ACH_3D_CHAR is held.
			if ( GetStoryKicks() == 0 )
				Achieve( ACH_3D_OFF );
			if ( GetStoryPunches() == 0 )
				Achieve( ACH_3D_DEF );
		}

		// Saves only when some step above changed career data.
		if ( gDataChanged )
			SaveCareerData();
	}

	public static int getRandomPlayer()
	{
		// Draws from the full length of gUnlocked and ignores the lock flags.
		return App.randomInt( gUnlocked.length );
	}

	public static int getRandomPlayerUnlocked()
	{
		// Two passes: count the unlocked characters, then walk again and return the pick-th one.
		// For example, with only ids 0 and 3 unlocked, count is 2 and a pick of 1 skips 0 and
		// returns 3.
		int count = 0;
		for ( int i = 0; i < gUnlocked.length; i++ )
		{
			if ( gUnlocked[ i ] )
				count++;
		}

		// Pick the n-th unlocked character
		int pick = App.randomInt( count );
		for ( int i = 0; i < gUnlocked.length; i++ )
		{
			if ( gUnlocked[ i ] )
			{
				if ( pick == 0 )
					return i;
				pick--;
			}
		}

		// Reached only if the second pass finds no match for pick.
		return 0;
	}

	public static int getRandomStage()
	{
		// Goes through a random character id, so the result is always one of the fight stages 0 to
		// 6 from GetRivalStageForPlayer.
		return GetRivalStageForPlayer( getRandomPlayer() );
	}


	public static int statueBashDamage = 0;
	public static int statueBashLastFrame = 0;
	public static int statueBashShake = 0;
	public static int statueBashHeight = 0;
	public static int statueBashSpeed = 0;

	/**
	 * Guard flag for SetMinigameOver, which copies gMinigameScore into gFinalMinigameScore and
	 * sets this once the minigame's end has been handled.
	 */
	public static boolean minigameOver = false;
	public static boolean minigameButtons = false;
	public static int minigameEndTimer = 0;
	public static int gMinigameScore = 0;
	public static int gFinalMinigameScore = 0;

    // ----- additions for all minigames -----
    public static int gBarrelScore = 0;

    // ----- Additions for Dummy Distance minigame -----
    public static int dummyDamage = 0;
    public static int dummySpeedX = 0;
    public static int dummySpeedY = 0;
    public static int dummyPosX = 0;
    public static int dummyPosY = 0;
    public static int dummyAng = 0;
    public static int lastDummyAng = -1;
    public static int dummyRotAng = 0;
    public static int dummyRotImg;
    /**
     * Under that format 256 stands for 1.0, so 128 is 0.5 and 384 is 1.5.
     */
    public static int dummyHitSpeedMult = 256; // 8.8 fixed point
    public static int timeSinceDummyHit = 0;

    public static final int DUMMY_GRAVITY = 550;
    
    public static final int DUMMY_HIT_SPEED = 1400;
    public static final int DUMMY_HIT_SPEED_DIMINISH = 233;

    public static final int DUMMY_DAMPING_X = 228;
    public static final int DUMMY_DAMPING_X_HITSDONE = 179;
    public static final int DUMMY_DAMPING_Y = 150;
    public static final int DUMMY_HIT_COUNT = 5;
    
    /**
     * Starts at DUMMY_HIT_COUNT, 5.
     */
    public static int dummyHitsRemaining = DUMMY_HIT_COUNT;
    public static boolean dummyHitYet = false;
    public static final float DUMMY_ANGLE_FLASH_TIME = 2000;
    
    public static final float DUMMY_WORD_DAMPING_Y = 0.8F;
    public static final float DUMMY_WORD_DAMPING_X = 1.15F;

    public static final float DUMMY_AIRDRAG = 2;

	// ----- Additions for Statue Bash minigame -----

	public static final int STATUE_BASH_SHAKE = 25;
	public static final int SUPER_WORD_POINTS = 100;

	public static int gPlayerCharacter;

	/**
	 * Only the top byte is set, so OR-ing it with a 24-bit RGB value gives a fully opaque ARGB
	 * colour int.
	 */
	public static final int ALPHA = 0xff000000;


	// Image group boundaries
	public static final int gfx_mini = 201;

	/**
	 * Each lowercase gfx_ bound equals the first GFX_ id of its group, e.g. gfx_vs = 87 =
	 * GFX_VS_PLAYER_BACK and gfx_stage = 147 = GFX_AFRICAN_BG1. gfx_end equals NUM_GFXS, one past
	 * the last id 209.
	 */
	public static final int gfx_end = 210;

	public static final int gfx_vs = 87;

	public static final int gfx_story = 107;

	public static final int gfx_meter = 119;

	public static final int gfx_keys = 133;

	public static final int gfx_stage = 147;

	public static final int gfx_perm = 2;

	public static final int gfx_menus = 36;

	public static final int gfx_chrsel = 59;

	/**
	 * One more than the highest image id, GFX_BROKEN_2 (209).
	 */
	public static final int NUM_GFXS = 210;

	/**
	 * Image ids run consecutively from 0 to 209, so the group bounds above stay valid only if new
	 * images keep each group contiguous.
	 */
	public static final int GFX_TRADEWEST = 0;
	public static final int GFX_5ELEMENTS = 1;
	public static final int GFX_HOURGLASS = 2;
	public static final int GFX_BUTTON_BLUE_OFF = 3;
	public static final int GFX_BUTTON_BLUE_ON = 4;
	public static final int GFX_BUTTON_GREY_OFF = 5;
	public static final int GFX_BUTTON_GREY_ON = 6;
	public static final int GFX_BUTTON_ORANGE_OFF = 7;
	public static final int GFX_BUTTON_ORANGE_ON = 8;
	public static final int GFX_BUTTON_BACK = 9;
	public static final int GFX_BUTTON_CONFIRM = 10;
	public static final int GFX_BUTTON_NEXT = 11;
	public static final int GFX_BUTTON_PAUSE = 12;
	public static final int GFX_BUTTON_SKIP = 13;
	public static final int GFX_DIFSTAR_OFF = 14;
	public static final int GFX_DIFSTAR_ON = 15;
	public static final int GFX_POPUP = 16;
	public static final int GFX_OCTOPUS = 17;
	public static final int GFX_ACHIEVE = 18;
	public static final int GFX_MENUBUTTON_TOOLS = 19;
	public static final int GFX_MENUBUTTON_SOCIAL = 20;
	public static final int GFX_MENUBUTTON_INFO = 21;
	public static final int GFX_MENUBUTTON_SOUND = 22;
	public static final int GFX_MENUBUTTON_TROPHY = 23;
	public static final int GFX_MENUBUTTON_FACEBOOK = 24;
	public static final int GFX_MENUBUTTON_TWITTER = 25;
	public static final int GFX_RED_BAR = 26;
	public static final int GFX_BLUE_BAR = 27;
	public static final int GFX_SELECT_TITLEBAR = 28;
	public static final int GFX_SELECT_STATBAR = 29;
	public static final int GFX_SELECT_LOCKED = 30;
	public static final int GFX_SELECT_UNLOCKED = 31;
	public static final int GFX_SELECT_STAR = 32;
	public static final int GFX_SELECT_DOT = 33;
	public static final int GFX_SELECT_CURSOR = 34;
	public static final int GFX_SCREEN_FRAME = 35;
	public static final int GFX_TF_LOGO_8 = 36;
	public static final int GFX_SPINBURST_8 = 37;
	public static final int GFX_SPINSTRIP_8 = 38;
	public static final int GFX_TF_LOGO = 39;
	public static final int GFX_SPINBURST = 40;
	public static final int GFX_TF_GROUP = 41;
	public static final int GFX_BLINKS = 42;
	public static final int GFX_MENUFLAME = 43;
	public static final int GFX_BG_OPTIONS = 44;
	public static final int GFX_BG_STATS = 45;
	public static final int GFX_BELT_WHITE = 46;
	public static final int GFX_BELT_YELLOW = 47;
	public static final int GFX_BELT_ORANGE = 48;
	public static final int GFX_BELT_BLUE = 49;
	public static final int GFX_BELT_GREEN = 50;
	public static final int GFX_BELT_PURPLE = 51;
	public static final int GFX_BELT_BROWN = 52;
	public static final int GFX_BELT_RED = 53;
	public static final int GFX_BELT_BLACK = 54;
	public static final int GFX_BELT_MASTER = 55;
	public static final int GFX_BELT_GRANDMASTER = 56;
	public static final int GFX_BUTTON_DUMMYDISTANCE = 57;
	public static final int GFX_BUTTON_STATUEBASH = 58;
	public static final int GFX_BG_SELECT = 59;
	public static final int GFX_BG_BACKSCROLL = 60;
	public static final int GFX_ICON_PULPO = 61;
	public static final int GFX_ICON_3D = 62;
	public static final int GFX_ICON_AZIZI = 63;
	public static final int GFX_ICON_AMELIE = 64;
	public static final int GFX_ICON_YUMI = 65;
	public static final int GFX_ICON_TOM = 66;
	public static final int GFX_ICON_WU = 67;
	public static final int GFX_LOCK_3D = 68;
	public static final int GFX_LOCK_AZIZI = 69;
	public static final int GFX_LOCK_YUMI = 70;
	public static final int GFX_LOCK_TOM = 71;
	public static final int GFX_LOCK_WU = 72;
	public static final int GFX_CHARSEL_PULPO = 73;
	public static final int GFX_CHARSEL_3D = 74;
	public static final int GFX_CHARSEL_AZIZI = 75;
	public static final int GFX_CHARSEL_AMELIE = 76;
	public static final int GFX_CHARSEL_YUMI = 77;
	public static final int GFX_CHARSEL_TOM = 78;
	public static final int GFX_CHARSEL_WU = 79;
	public static final int GFX_NAME_PULPO = 80;
	public static final int GFX_NAME_3D = 81;
	public static final int GFX_NAME_AZIZI = 82;
	public static final int GFX_NAME_AMELIE = 83;
	public static final int GFX_NAME_YUMI = 84;
	public static final int GFX_NAME_TOM = 85;
	public static final int GFX_NAME_WU = 86;
	public static final int GFX_VS_PLAYER_BACK = 87;
	public static final int GFX_VS_OPPONENT_BACK = 88;
	public static final int GFX_VS_TEXT = 89;
	public static final int GFX_VS_STRIP = 90;
	public static final int GFX_VS_TOP_PULPO = 91;
	public static final int GFX_VS_TOP_3D = 92;
	public static final int GFX_VS_TOP_AZIZI = 93;
	public static final int GFX_VS_TOP_AMELIE = 94;
	public static final int GFX_VS_TOP_YUMI = 95;
	public static final int GFX_VS_TOP_TOM = 96;
	public static final int GFX_VS_TOP_WU = 97;
	public static final int GFX_VS_BOTTOM_PULPO = 98;
	public static final int GFX_VS_BOTTOM_3D = 99;
	public static final int GFX_VS_BOTTOM_AZIZI = 100;
	public static final int GFX_VS_BOTTOM_AMELIE = 101;
	public static final int GFX_VS_BOTTOM_YUMI = 102;
	public static final int GFX_VS_BOTTOM_TOM = 103;
	public static final int GFX_VS_BOTTOM_WU = 104;
	public static final int GFX_VS_BOTTOM_DUMMY = 105;
	public static final int GFX_VS_BOTTOM_STATUE = 106;
	public static final int GFX_STORY_PULPO = 107;
	public static final int GFX_STORY_3D = 108;
	public static final int GFX_STORY_AZIZI = 109;
	public static final int GFX_STORY_AMELIE = 110;
	public static final int GFX_STORY_YUMI = 111;
	public static final int GFX_STORY_TOM = 112;
	public static final int GFX_STORY_WU = 113;
	public static final int GFX_STORY_TEXTILE = 114;
	public static final int GFX_STORY_FRAME = 115;
	public static final int GFX_CREDIT_SPOTLIGHT = 116;
	public static final int GFX_CREDIT_WU = 117;
	public static final int GFX_CREDIT_WU_EYE = 118;
	public static final int GFX_METER_PULPO = 119;
	public static final int GFX_METER_3D = 120;
	public static final int GFX_METER_AZIZI = 121;
	public static final int GFX_METER_AMELIE = 122;
	public static final int GFX_METER_YUMI = 123;
	public static final int GFX_METER_TOM = 124;
	public static final int GFX_METER_WU = 125;
	public static final int GFX_METERTIMER = 126;
	public static final int GFX_METERBARS = 127;
	public static final int GFX_METERCIRCLE = 128;
	public static final int GFX_METERPAUSE = 129;
	public static final int GFX_FIREWORKS = 130;
	public static final int GFX_PARTICLE = 131;
	public static final int GFX_SHADOW = 132;
	public static final int GFX_AFRICAN_KEYS_LS = 133;
	public static final int GFX_AFRICAN_KEYS_PT = 134;
	public static final int GFX_BALLET_KEYS_LS = 135;
	public static final int GFX_BALLET_KEYS_PT = 136;
	public static final int GFX_HIPHOP_KEYS_LS = 137;
	public static final int GFX_HIPHOP_KEYS_PT = 138;
	public static final int GFX_PUB_KEYS_LS = 139;
	public static final int GFX_PUB_KEYS_PT = 140;
	public static final int GFX_SHIBUYA_KEYS_LS = 141;
	public static final int GFX_SHIBUYA_KEYS_PT = 142;
	public static final int GFX_TEMPLE_KEYS_LS = 143;
	public static final int GFX_TEMPLE_KEYS_PT = 144;
	public static final int GFX_WRESTLING_KEYS_LS = 145;
	public static final int GFX_WRESTLING_KEYS_PT = 146;
	public static final int GFX_AFRICAN_BG1 = 147;
	public static final int GFX_AFRICAN_BG2 = 148;
	public static final int GFX_AFRICAN_BG3 = 149;
	public static final int GFX_AFRICAN_FG = 150;
	public static final int GFX_AFRICAN_LION = 151;
	public static final int GFX_BALLET_BG1 = 152;
	public static final int GFX_BALLET_BG2 = 153;
	public static final int GFX_BALLET_FG = 154;
	public static final int GFX_BALLET_FLOOR = 155;
	public static final int GFX_CURTAIN_LEFT = 156;
	public static final int GFX_CURTAIN_RIGHT = 157;
	public static final int GFX_PELMET_LEFT = 158;
	public static final int GFX_PELMET_RIGHT = 159;
	public static final int GFX_PELMET_TILE = 160;
	public static final int GFX_DRAGON = 161;
	public static final int GFX_SUN = 162;
	public static final int GFX_CLOUD_01 = 163;
	public static final int GFX_CLOUD_02 = 164;
	public static final int GFX_CLOUDSTRING = 165;
	public static final int GFX_DOJO_BG = 166;
	public static final int GFX_DOJO_FG = 167;
	public static final int GFX_GARDEN_BG1 = 168;
	public static final int GFX_GARDEN_BG2 = 169;
	public static final int GFX_GARDEN_BG3 = 170;
	public static final int GFX_GARDEN_FG = 171;
	public static final int GFX_GARDEN_ANGLEBG = 172;
	public static final int GFX_GARDEN_ARROW = 173;
	public static final int GFX_HIPHOP_BG = 174;
	public static final int GFX_HIPHOP_FG = 175;
	public static final int GFX_HIPHOP_FG2 = 176;
	public static final int GFX_HIPHOP_CROWD = 177;
	public static final int GFX_HIPHOP_DANCER = 178;
	public static final int GFX_PUB_BG = 179;
	public static final int GFX_PUB_FG = 180;
	public static final int GFX_PUB_SPECTATOR1 = 181;
	public static final int GFX_PUB_SPECTATOR2 = 182;
	public static final int GFX_PUB_SMOKE1 = 183;
	public static final int GFX_PUB_SMOKE2 = 184;
	public static final int GFX_SHIBUYA_BG = 185;
	public static final int GFX_SHIBUYA_FG = 186;
	public static final int GFX_SHIBUYA_FG2 = 187;
	public static final int GFX_SHIBUYA_BLIMPLIGHT = 188;
	public static final int GFX_SHIBUYA_BLIMPANIM = 189;
	public static final int GFX_TEMPLE_BG1 = 190;
	public static final int GFX_TEMPLE_BG2 = 191;
	public static final int GFX_TEMPLE_FG = 192;
	public static final int GFX_TEMPLE_SKY = 193;
	public static final int GFX_TEMPLE_FLAMES = 194;
	public static final int GFX_WRESTLING_BG1 = 195;
	public static final int GFX_WRESTLING_BG2 = 196;
	public static final int GFX_WRESTLING_BG3 = 197;
	public static final int GFX_WRESTLING_FG = 198;
	public static final int GFX_WRESTLING_CROWD = 199;
	public static final int GFX_WRESTLING_FLASH = 200;
	public static final int GFX_DUMMY_1 = 201;
	public static final int GFX_DUMMY_3 = 202;
	public static final int GFX_DUMMY_4 = 203;
	public static final int GFX_DUMMY_POLE = 204;
	public static final int GFX_DUMMY_2 = 205;
	public static final int GFX_DUMMY_2_RED = 206;
	public static final int GFX_BROKEN_DIRT = 207;
	public static final int GFX_BROKEN_1 = 208;
	public static final int GFX_BROKEN_2 = 209;

    /**
     * One more than the highest id, ACH_BEATSTORY_EXPERT (99); it sizes gAchieved and the
     * achievement block of the saved career record.
     */
    public static final int NUM_ACHIEVEMENTS = 100;

	/**
	 * Each character owns four consecutive ids, DEF, OFF, SUPER and EPIC. GetPlayerSpecialLocked
	 * relies on OFF being DEF + 1, and the range checks in AchieveAux rely on DEF through EPIC
	 * being contiguous.
	 */
	public static final int ACH_WU_DEF = 1;
	public static final int ACH_WU_OFF = 2;
	public static final int ACH_WU_SUPER = 3;
	public static final int ACH_WU_EPIC = 4;
	public static final int ACH_YUMI_DEF = 5;
	public static final int ACH_YUMI_OFF = 6;
	public static final int ACH_YUMI_SUPER = 7;
	public static final int ACH_YUMI_EPIC = 8;
	public static final int ACH_AZIZI_DEF = 9;
	public static final int ACH_AZIZI_OFF = 10;
	public static final int ACH_AZIZI_SUPER = 11;
	public static final int ACH_AZIZI_EPIC = 12;
	public static final int ACH_THOMAS_DEF = 13;
	public static final int ACH_THOMAS_OFF = 14;
	public static final int ACH_THOMAS_SUPER = 15;
	public static final int ACH_THOMAS_EPIC = 16;
	public static final int ACH_3D_DEF = 17;
	public static final int ACH_3D_OFF = 18;
	public static final int ACH_3D_SUPER = 19;
	public static final int ACH_3D_EPIC = 20;
	public static final int ACH_AMELIE_DEF = 21;
	public static final int ACH_AMELIE_OFF = 22;
	public static final int ACH_AMELIE_SUPER = 23;
	public static final int ACH_AMELIE_EPIC = 24;
	public static final int ACH_PULPO_DEF = 25;
	public static final int ACH_PULPO_OFF = 26;
	public static final int ACH_PULPO_SUPER = 27;
	public static final int ACH_PULPO_EPIC = 28;

	/**
	 * Character awards: WinGameAchievements sets all but ACH_WU_CHAR through the unlock chain, and
	 * grants ACH_WU_CHAR once the other four are held; AchieveAux gates ids 1 to 20 on them.
	 */
	public static final int ACH_WU_CHAR = 30;
	public static final int ACH_3D_CHAR = 31;
	public static final int ACH_THOMAS_CHAR = 32;
	public static final int ACH_AZIZI_CHAR = 33;
	public static final int ACH_YUMI_CHAR = 34;

	public static final int ACH_AFRICAN = 36;
	public static final int ACH_BALLET = 37;
	public static final int ACH_TEMPLE = 38;
	public static final int ACH_HIPHOP = 39;
	public static final int ACH_PUB = 40;
	public static final int ACH_SHIBUYA = 41;

	/**
	 * Belt awards occupy ids 44 to 53, with yellow (44) below orange (45), matching the order
	 * GetBelt checks them in.
	 */
	public static final int ACH_ORANGEBELT = 45;
	public static final int ACH_YELLOWBELT = 44;
	public static final int ACH_BLUEBELT = 46;
	public static final int ACH_GREENBELT = 47;
	public static final int ACH_PURPLEBELT = 48;
	public static final int ACH_BROWNBELT = 49;
	public static final int ACH_REDBELT = 50;
	public static final int ACH_BLACKBELT = 51;
	public static final int ACH_MASTERBELT = 52;
	public static final int ACH_GRANDMASTERBELT = 53;
	
	/**
	 * Story-beaten award for each difficulty, recorded silently by WinGameAchievements; easy,
	 * medium and hard together grant ACH_TEMPLE.
	 */
	public static final int ACH_BEATSTORY_EASY = 96;
	public static final int ACH_BEATSTORY_MED = 97;
	public static final int ACH_BEATSTORY_HARD = 98;
	public static final int ACH_BEATSTORY_EXPERT = 99;

	/**
	 * Minigame star awards: three stars per difficulty from easy to expert, dummy distance at 54
	 * to 65 and statue bash at 66 to 77, all set by AchieveMinigameStarsForScore.
	 */
	public static final int ACH_DUMMYDIST_EASY_STAR1 = 54;
    public static final int ACH_DUMMYDIST_EASY_STAR2 = 55;
    public static final int ACH_DUMMYDIST_EASY_STAR3 = 56;
    public static final int ACH_DUMMYDIST_MED_STAR1 = 57;
    public static final int ACH_DUMMYDIST_MED_STAR2 = 58;
    public static final int ACH_DUMMYDIST_MED_STAR3 = 59;
    public static final int ACH_DUMMYDIST_HARD_STAR1 = 60;
    public static final int ACH_DUMMYDIST_HARD_STAR2 = 61;
    public static final int ACH_DUMMYDIST_HARD_STAR3 = 62;
    public static final int ACH_DUMMYDIST_EXPERT_STAR1 = 63;
    public static final int ACH_DUMMYDIST_EXPERT_STAR2 = 64;
    public static final int ACH_DUMMYDIST_EXPERT_STAR3 = 65;
    public static final int ACH_STATUEBASH_EASY_STAR1 = 66;
    public static final int ACH_STATUEBASH_EASY_STAR2 = 67;
    public static final int ACH_STATUEBASH_EASY_STAR3 = 68;
    public static final int ACH_STATUEBASH_MED_STAR1 = 69;
    public static final int ACH_STATUEBASH_MED_STAR2 = 70;
    public static final int ACH_STATUEBASH_MED_STAR3 = 71;
    public static final int ACH_STATUEBASH_HARD_STAR1 = 72;
    public static final int ACH_STATUEBASH_HARD_STAR2 = 73;
    public static final int ACH_STATUEBASH_HARD_STAR3 = 74;
    public static final int ACH_STATUEBASH_EXPERT_STAR1 = 75;
    public static final int ACH_STATUEBASH_EXPERT_STAR2 = 76;
    public static final int ACH_STATUEBASH_EXPERT_STAR3 = 77;
	
    public static final int ACH_TUTORIAL1 = 80;
    public static final int ACH_TUTORIAL2 = 81;
    public static final int ACH_TUTORIAL3 = 82;
    public static final int ACH_TUTORIAL4 = 83;
    public static final int ACH_TUTORIAL5 = 84;
    public static final int ACH_TUTORIAL6 = 85;
    public static final int ACH_TUTORIAL7 = 86;
    public static final int ACH_TUTORIAL8 = 87;
    public static final int ACH_TUTORIAL9 = 88;
    public static final int ACH_TUTORIAL10 = 89;
    public static final int ACH_TUTORIAL11 = 90;
    public static final int ACH_TUTORIAL12 = 91;
    public static final int ACH_TUTORIAL13 = 92;
    public static final int ACH_TUTORIAL14 = 93;
    public static final int ACH_TUTORIAL15 = 94;
    public static final int ACH_TUTORIAL16 = 95;


	public static final int MAX_HEALTH = 200;

	/**
	 * Layout ids index the first dimension of keyboard_row, which holds six layouts, 0 to 5, in
	 * this order.
	 */
	public static final int KEYBOARD_NORMAL = 0;
	public static final int KEYBOARD_SHIFTED = 1;
	public static final int KEYBOARD_NUMERIC = 2;
	public static final int KEYBOARD_NONTOUCH_NORMAL = 3;
	public static final int KEYBOARD_NONTOUCH_SHIFTED = 4;
	public static final int KEYBOARD_NONTOUCH_NUMERIC = 5;

	// Per keyboard layout and row: groups of character, key id, and two layout values
	public static byte[][][] keyboard_row = {
		{ { 113, 2, 0, 0, 119, 68, 0, 0, 101, 44, 0, 0, 114, 13, 0, 0, 116, 35, 0, 0,
			121, 3, 0, 0, 117, 46, 0, 0, 105, 1, 0, 0, 111, 67, 0, 0, 112, 78, 0, 0 },
		  { 97, 0, 0, 0, 115, 24, 0, 0, 100, 33, 0, 0, 102, 55, 0, 0, 103, 66, 0, 0, 104, 77, 0, 0, 106, 12, 0, 0, 107,
			23, 0, 0, 108, 34, 0, 0 },
		  { 3, 64, 1, 0, 122, 14, 0, 0, 120, 79, 0, 0, 99, 22, 0, 0, 118, 57, 0, 0, 98, 11, 0, 0, 110, 56, 0, 0, 109,
			45, 0, 0, 1, 10, 2, 0 } },
		{ { 81, 27, 0, 0, 87, 6, 0, 0, 69, 69, 0, 0, 82, 38, 0, 0, 84, 60, 0, 0, 89, 28, 0, 0, 85, 71, 0, 0, 73, 26,
			0, 0, 79, 5, 0, 0, 80, 16, 0, 0 },
		  { 65, 25, 0, 0, 83, 49, 0, 0, 68, 58, 0, 0, 70, 80, 0, 0, 71, 4, 0, 0, 72, 15, 0, 0, 74, 37, 0, 0, 75, 48, 0,
			0, 76, 59, 0, 0 },
		  { 4, 75, 1, 0, 90, 39, 0, 0, 88, 17, 0, 0, 67, 47, 0, 0, 86, 82, 0, 0, 66, 36, 0, 0, 78, 81, 0, 0, 77, 70, 0,
			0, 1, 10, 2, 0 } },
		{ { 49, 61, 0, 0, 50, 72, 0, 0, 51, 83, 0, 0, 52, 7, 0, 0, 53, 18, 0, 0, 54, 29, 0, 0, 55, 40, 0, 0, 56, 51,
			0, 0, 57, 62, 0, 0, 48, 50, 0, 0 },
		  { 33, 9, 0, 0, 64, 20, 0, 0, 36, 42, 0, 0, 38, 31, 0, 0, 42, 53, 0, 0, 40, 19, 0, 0, 41, 30, 0, 0, 45, 41, 0,
			0, 59, 84, 0, 0, 58, 8, 0, 0 },
		  { 39, 52, 0, 0, 44, 63, 0, 0, 46, 74, 0, 0, 47, 73, 0, 0, 63, 85, 0, 0, 1, 21, 2, 0 } },
		{ { 97, 0, 20, 2, 98, 11, 21, 2, 99, 22, 22, 2, 100, 33, 32, 3, 101, 44, 31, 3, 102, 55, 30, 3 },
		  { 103, 66, 10, 4, 104, 77, 11, 4, 105, 1, 12, 4, 106, 12, 20, 5, 107, 23, 21, 5, 108, 34, 22, 5, 109, 45, 32,
			6, 110, 56, 31, 6, 111, 67, 30, 6 },
		  { 112, 78, 10, 7, 113, 2, 11, 7, 114, 13, 12, 7, 115, 24, 13, 7, 116, 35, 20, 8, 117, 46, 21, 8, 118, 57, 22,
			8, 119, 68, 33, 9, 120, 79, 32, 9, 121, 3, 31, 9, 122, 14, 30, 9 }, { 3, 64, 1, 0, 1, 10, 2, 0 } },
		{ { 65, 25, 20, 2, 66, 36, 21, 2, 67, 47, 22, 2, 68, 58, 32, 3, 69, 69, 31, 3, 70, 80, 30, 3 },
		  { 71, 4, 10, 4, 72, 15, 11, 4, 73, 26, 12, 4, 74, 37, 20, 5, 75, 48, 21, 5, 76, 59, 22, 5, 77, 70, 32, 6, 78,
			81, 31, 6, 79, 5, 30, 6 },
		  { 80, 16, 10, 7, 81, 27, 11, 7, 82, 38, 12, 7, 83, 49, 13, 7, 84, 60, 20, 8, 85, 71, 21, 8, 86, 82, 22, 8,
			87, 6, 33, 9, 88, 17, 32, 9, 89, 28, 31, 9, 90, 39, 30, 9 }, { 4, 75, 1, 10, 1, 10, 2, 11 } },
		{ { 49, 61, 11, 1, 50, 72, 21, 2, 51, 83, 31, 3 }, { 52, 7, 11, 4, 53, 18, 21, 5, 54, 29, 31, 6 },
		  { 55, 40, 11, 7, 56, 51, 21, 8, 57, 62, 31, 9 }, { 48, 50, 21, 0, 1, 21, 2, 11 } } };
	/**
	 * These key ids are the second value of each four-entry group in keyboard_row, so a key found
	 * in any layout can be matched to its name here.
	 */
	public static final int K_a = 0, K_b = 11, K_c = 22, K_d = 33, K_e = 44, K_f = 55, K_g = 66, K_h = 77, K_i = 1, K_j = 12, K_k = 23, K_l = 34, K_m = 45,
	K_n = 56, K_o = 67, K_p = 78, K_q = 2, K_r = 13, K_s = 24, K_t = 35, K_u = 46, K_v = 57, K_w = 68, K_x = 79, K_y = 3, K_z = 14,
	K_A = 25, K_B = 36, K_C = 47, K_D = 58, K_E = 69, K_F = 80, K_G = 4, K_H = 15, K_I = 26, K_J = 37, K_K = 48, K_L = 59, K_M = 70,
	K_N = 81, K_O = 5, K_P = 16, K_Q = 27, K_R = 38, K_S = 49, K_T = 60, K_U = 71, K_V = 82, K_W = 6, K_X = 17, K_Y = 28, K_Z = 39, K_1 = 61, K_2 = 72, K_3 = 83,
	K_4 = 7, K_5 = 18, K_6 = 29, K_7 = 40, K_8 = 51, K_9 = 62, K_0 = 50, K_slash = 73, K_comma = 63, K_dot = 74, K_spare = 76, K_uparw = 54,
	K_lftb = 19, K_rgtb = 30, K_shift = 64, K_punct = 10, K_exclam = 9, K_hyp = 41, K_at = 20, K_dwnarw = 65, K_rgtarw = 32, K_lftarw = 43, 
	K_dllr = 42, K_amp = 31, K_query = 85, K_smicol = 84, K_colon = 8,  K_apos = 52, K_str = 53, K_spare2 = 86,
	K_spare3 = 87, K_abc = 21, K_shift2 = 75;

}
