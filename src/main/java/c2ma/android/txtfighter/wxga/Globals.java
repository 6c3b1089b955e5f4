/*
 * Holds the game's shared state and lookup tables as static members: ids for keys, fonts,
 * achievements, stages, characters, animations, sounds and images, plus mutable career, match and
 * minigame fields that other code reads and writes directly. Career arrays must be allocated by
 * InitializeCareerData or LoadCareerData before any getter or setter touches them. The setters
 * raise gDataChanged, and SaveCareerData writes the fields in the same fixed order that
 * LoadCareerData reads them back. Match scoring builds up through the Score* methods and is summed
 * by GetScore, whose total feeds UpdateHiscore. Winning a story or ending a minigame runs the
 * achievement and unlock rules and then saves.
 */
package c2ma.android.txtfighter.wxga;

/**
 * Every field and method is static, so all callers share a single copy of the state below.
 */
public class Globals implements Ilanguage, imagelabels
{
	/////////////////////////////////////////////////
	//	Global Debug Options
	/////////////////////////////////////////////////
	public static final boolean DRAW_NETWORK_DEBUG = true;
	public static final boolean DRAW_SPEW_DELAY_WARNING = true;

	// Text alignment -  must by byte sized unique flags
	public static final int alignTL = 0; 
	/**
	 * Compound values are ORs of the single-bit ones: alignCC 3 is alignTC 1 | alignCL 2, alignCR
	 * 10 is alignTR 8 | alignCL 2, and alignBR 40 is alignBL 32 | alignTR 8. A new alignment has
	 * to be built from those same bits.
	 */
	public static final int alignTC = 1; 
	public static final int alignCL = 2; 
	public static final int alignCC = 3; 
	public static final int alignTR = 8; 
	public static final int alignCR = 10; 
	public static final int alignBL = 32; 
	public static final int alignBC = 33; 
	public static final int alignBR = 40; 

	// Text input modes, also the index into keyboard_row
	public static final int KEYBOARD_NORMAL = 0;
	/**
	 * The six modes, 0 to 5, select the outer index of keyboard_row, which holds six layouts in
	 * this order. The first three layouts have three rows each and the last three have four, so
	 * code walking rows must take the row count from the array.
	 */
	public static final int KEYBOARD_SHIFTED = 1;
	public static final int KEYBOARD_NUMERIC = 2;
	public static final int KEYBOARD_NONTOUCH_NORMAL = 3;
	public static final int KEYBOARD_NONTOUCH_SHIFTED = 4;
	public static final int KEYBOARD_NONTOUCH_NUMERIC = 5;

	// Key ids used in keyboard_row
	public static final int K_a = 0;
	/**
	 * Key ids run from 0 to 87 with no gaps or repeats. Since keyboard_row stores the key id in a
	 * byte, any id added here must stay at or below 127.
	 */
	public static final int K_i = 1;
	public static final int K_q = 2;
	public static final int K_y = 3;
	public static final int K_G = 4;
	public static final int K_O = 5;
	public static final int K_W = 6;
	public static final int K_4 = 7;
	public static final int K_colon = 8;
	public static final int K_exclam = 9;
	public static final int K_punct = 10;
	public static final int K_b = 11;
	public static final int K_j = 12;
	public static final int K_r = 13;
	public static final int K_z = 14;
	public static final int K_H = 15;
	public static final int K_P = 16;
	public static final int K_X = 17;
	public static final int K_5 = 18;
	public static final int K_lftb = 19;
	public static final int K_at = 20;
	public static final int K_abc = 21;
	public static final int K_c = 22;
	public static final int K_k = 23;
	public static final int K_s = 24;
	public static final int K_A = 25;
	public static final int K_I = 26;
	public static final int K_Q = 27;
	public static final int K_Y = 28;
	public static final int K_6 = 29;
	public static final int K_rgtb = 30;
	public static final int K_amp = 31;
	public static final int K_rgtarw = 32;
	public static final int K_d = 33;
	public static final int K_l = 34;
	public static final int K_t = 35;
	public static final int K_B = 36;
	public static final int K_J = 37;
	public static final int K_R = 38;
	public static final int K_Z = 39;
	public static final int K_7 = 40;
	public static final int K_hyp = 41;
	public static final int K_dllr = 42;
	public static final int K_lftarw = 43;
	public static final int K_e = 44;
	public static final int K_m = 45;
	public static final int K_u = 46;
	public static final int K_C = 47;
	public static final int K_K = 48;
	public static final int K_S = 49;
	public static final int K_0 = 50;
	public static final int K_8 = 51;
	public static final int K_apos = 52;
	public static final int K_str = 53;
	public static final int K_uparw = 54;
	public static final int K_f = 55;
	public static final int K_n = 56;
	public static final int K_v = 57;
	public static final int K_D = 58;
	public static final int K_L = 59;
	public static final int K_T = 60;
	public static final int K_1 = 61;
	public static final int K_9 = 62;
	public static final int K_comma = 63;
	public static final int K_shift = 64;
	public static final int K_dwnarw = 65;
	public static final int K_g = 66;
	public static final int K_o = 67;
	public static final int K_w = 68;
	public static final int K_E = 69;
	public static final int K_M = 70;
	public static final int K_U = 71;
	public static final int K_2 = 72;
	public static final int K_slash = 73;
	public static final int K_dot = 74;
	public static final int K_shift2 = 75;
	public static final int K_spare = 76;
	public static final int K_h = 77;
	public static final int K_p = 78;
	public static final int K_x = 79;
	public static final int K_F = 80;
	public static final int K_N = 81;
	public static final int K_V = 82;
	public static final int K_3 = 83;
	public static final int K_smicol = 84;
	public static final int K_query = 85;
	public static final int K_spare2 = 86;
	public static final int K_spare3 = 87;

	// Keyboard layouts per input mode: rows of keys, four bytes per key
	// (character code, key id, two layout bytes)
	public static byte[][][] keyboard_row = {
		{
			{113, 2, 0, 0, 119, 68, 0, 0, 101, 44, 0, 0, 114, 13, 0, 0, 116, 35, 0, 0,
			121, 3, 0, 0, 117, 46, 0, 0, 105, 1, 0, 0, 111, 67, 0, 0, 112, 78, 0, 0},
			{97, 0, 0, 0, 115, 24, 0, 0, 100, 33, 0, 0, 102, 55, 0, 0, 103, 66, 0, 0, 104, 77, 0, 0, 106, 12, 0, 0, 107,
			23, 0, 0, 108, 34, 0, 0},
			{3, 64, 1, 0, 122, 14, 0, 0, 120, 79, 0, 0, 99, 22, 0, 0, 118, 57, 0, 0, 98, 11, 0, 0, 110, 56, 0, 0, 109,
			45, 0, 0, 1, 10, 2, 0}
		},
		{
			{81, 27, 0, 0, 87, 6, 0, 0, 69, 69, 0, 0, 82, 38, 0, 0, 84, 60, 0, 0, 89, 28, 0, 0, 85, 71, 0, 0, 73, 26,
			0, 0, 79, 5, 0, 0, 80, 16, 0, 0},
			{65, 25, 0, 0, 83, 49, 0, 0, 68, 58, 0, 0, 70, 80, 0, 0, 71, 4, 0, 0, 72, 15, 0, 0, 74, 37, 0, 0, 75, 48, 0,
			0, 76, 59, 0, 0},
			{4, 75, 1, 0, 90, 39, 0, 0, 88, 17, 0, 0, 67, 47, 0, 0, 86, 82, 0, 0, 66, 36, 0, 0, 78, 81, 0, 0, 77, 70, 0,
			0, 1, 10, 2, 0}
		},
		{
			{49, 61, 0, 0, 50, 72, 0, 0, 51, 83, 0, 0, 52, 7, 0, 0, 53, 18, 0, 0, 54, 29, 0, 0, 55, 40, 0, 0, 56, 51,
			0, 0, 57, 62, 0, 0, 48, 50, 0, 0},
			{33, 9, 0, 0, 64, 20, 0, 0, 36, 42, 0, 0, 38, 31, 0, 0, 42, 53, 0, 0, 40, 19, 0, 0, 41, 30, 0, 0, 45, 41, 0,
			0, 59, 84, 0, 0, 58, 8, 0, 0},
			{39, 52, 0, 0, 44, 63, 0, 0, 46, 74, 0, 0, 47, 73, 0, 0, 63, 85, 0, 0, 1, 21, 2, 0}
		},
		{
			{97, 0, 20, 2, 98, 11, 21, 2, 99, 22, 22, 2, 100, 33, 32, 3, 101, 44, 31, 3, 102, 55, 30, 3},
			{103, 66, 10, 4, 104, 77, 11, 4, 105, 1, 12, 4, 106, 12, 20, 5, 107, 23, 21, 5, 108, 34, 22, 5, 109, 45, 32,
			6, 110, 56, 31, 6, 111, 67, 30, 6},
			{112, 78, 10, 7, 113, 2, 11, 7, 114, 13, 12, 7, 115, 24, 13, 7, 116, 35, 20, 8, 117, 46, 21, 8, 118, 57, 22,
			8, 119, 68, 33, 9, 120, 79, 32, 9, 121, 3, 31, 9, 122, 14, 30, 9},
			{3, 64, 1, 0, 1, 10, 2, 0}
		},
		{
			{65, 25, 20, 2, 66, 36, 21, 2, 67, 47, 22, 2, 68, 58, 32, 3, 69, 69, 31, 3, 70, 80, 30, 3},
			{71, 4, 10, 4, 72, 15, 11, 4, 73, 26, 12, 4, 74, 37, 20, 5, 75, 48, 21, 5, 76, 59, 22, 5, 77, 70, 32, 6, 78,
			81, 31, 6, 79, 5, 30, 6},
			{80, 16, 10, 7, 81, 27, 11, 7, 82, 38, 12, 7, 83, 49, 13, 7, 84, 60, 20, 8, 85, 71, 21, 8, 86, 82, 22, 8,
			87, 6, 33, 9, 88, 17, 32, 9, 89, 28, 31, 9, 90, 39, 30, 9},
			{4, 75, 1, 10, 1, 10, 2, 11}
		},
		{
			{49, 61, 11, 1, 50, 72, 21, 2, 51, 83, 31, 3},
			{52, 7, 11, 4, 53, 18, 21, 5, 54, 29, 31, 6},
			{55, 40, 11, 7, 56, 51, 21, 8, 57, 62, 31, 9},
			{48, 50, 21, 0, 1, 21, 2, 11}
		}
	};

	/**
	 * Font ids run 0 to 2 and NUM_FONTS is one past the last, so a new font would take 3 and move
	 * NUM_FONTS to 4.
	 */
	public static final int FONT_LARGE_WHITE = 0;
	public static final int FONT_INGAME = 1;
	public static final int FONT_SMALL_WHITE = 2;
	public static final int NUM_FONTS = 3;

	/////////////////////////////////////////////////
	//	Application-level constants
	/////////////////////////////////////////////////
	public static final int PAD_EXTRA = 0; // Offset from corner to safe area

	// Texture formats
	public static final int TEX_32 = 0;
	public static final int TEX_16_4444 = 1;
	public static final int TEX_16_565 = 2;

	// Opaque alpha mask
	public static final int ALPHA = 0xFF000000;
	
	/**
	 * Sizes gAchieved and fixes how many flags SaveCareerData writes and LoadCareerData reads. The
	 * highest achievement id below is 99, which this just covers. Because the save is read back in
	 * fixed order, changing this shifts every field stored after the achievement flags.
	 */
	public static final int NUM_ACHIEVEMENTS = 100;
	
	/////////////////////////////////////////////////
	//	Achievements
	/////////////////////////////////////////////////
	public static final int ACH_WU_DEF= 1,
							ACH_WU_OFF= 2,
							ACH_WU_SUPER= 3,
							ACH_WU_EPIC= 4,
							ACH_YUMI_DEF= 5,
							ACH_YUMI_OFF= 6,
							ACH_YUMI_SUPER= 7,
							ACH_YUMI_EPIC= 8,
							ACH_AZIZI_DEF= 9,
							ACH_AZIZI_OFF= 10,
							ACH_AZIZI_SUPER= 11,
							ACH_AZIZI_EPIC= 12,
							ACH_THOMAS_DEF= 13,
							ACH_THOMAS_OFF= 14,
							ACH_THOMAS_SUPER= 15,
							ACH_THOMAS_EPIC= 16,
							ACH_3D_DEF= 17,
							ACH_3D_OFF= 18,
							ACH_3D_SUPER= 19,
							ACH_3D_EPIC= 20,
							ACH_AMELIE_DEF= 21,
							ACH_AMELIE_OFF= 22,
							ACH_AMELIE_SUPER= 23,
							ACH_AMELIE_EPIC= 24,
							ACH_PULPO_DEF= 25,
							ACH_PULPO_OFF= 26,
							ACH_PULPO_SUPER= 27,
							ACH_PULPO_EPIC= 28,
							ACH_WU_CHAR= 30,
							ACH_3D_CHAR= 31,
							ACH_AZIZI_CHAR= 33,
							ACH_YUMI_CHAR= 34,
							ACH_THOMAS_CHAR= 32,
							ACH_AFRICAN= 36,
							ACH_BALLET= 37,
							ACH_TEMPLE= 38,
							ACH_HIPHOP= 39,
							ACH_PUB= 40,
							ACH_SHIBUYA= 41,
							ACH_ORANGEBELT= 45,
							ACH_YELLOWBELT= 44,
							ACH_GREENBELT= 47,
							ACH_BLUEBELT= 46,
							ACH_PURPLEBELT= 48,
							ACH_BROWNBELT= 49,
							ACH_REDBELT= 50,
							ACH_BLACKBELT= 51,
							ACH_MASTERBELT= 52,
							ACH_GRANDMASTERBELT= 53,
							ACH_DUMMYDIST_EASY_STAR1= 54,
							ACH_DUMMYDIST_EASY_STAR2= 55,
							ACH_DUMMYDIST_EASY_STAR3= 56,
							ACH_DUMMYDIST_MED_STAR1= 57,
							ACH_DUMMYDIST_MED_STAR2= 58,
							ACH_DUMMYDIST_MED_STAR3= 59,
							ACH_DUMMYDIST_HARD_STAR1= 60,
							ACH_DUMMYDIST_HARD_STAR2= 61,
							ACH_DUMMYDIST_HARD_STAR3= 62,
							ACH_DUMMYDIST_EXPERT_STAR1= 63,
							ACH_DUMMYDIST_EXPERT_STAR2= 64,
							ACH_DUMMYDIST_EXPERT_STAR3= 65,							
							ACH_STATUEBASH_EASY_STAR1= 66,
							ACH_STATUEBASH_EASY_STAR2= 67,
							ACH_STATUEBASH_EASY_STAR3= 68,
							ACH_STATUEBASH_MED_STAR1= 69,
							ACH_STATUEBASH_MED_STAR2= 70,
							ACH_STATUEBASH_MED_STAR3= 71,
							ACH_STATUEBASH_HARD_STAR1= 72,
							ACH_STATUEBASH_HARD_STAR2= 73,
							ACH_STATUEBASH_HARD_STAR3= 74,
							ACH_STATUEBASH_EXPERT_STAR1= 75,
							ACH_STATUEBASH_EXPERT_STAR2= 76,
							ACH_STATUEBASH_EXPERT_STAR3= 77,
							ACH_BEATSTORY_EASY= 96,
							ACH_BEATSTORY_MED= 97,
							ACH_BEATSTORY_HARD= 98,
							ACH_BEATSTORY_EXPERT= 99,
							ACH_TUTORIAL1= 80,
							ACH_TUTORIAL2= 81,
							ACH_TUTORIAL3= 82,
							ACH_TUTORIAL4= 83,
							ACH_TUTORIAL5= 84,
							ACH_TUTORIAL6= 85,
							ACH_TUTORIAL7= 86,
							ACH_TUTORIAL8= 87,
							ACH_TUTORIAL9= 88,
							ACH_TUTORIAL10= 89,
							ACH_TUTORIAL11= 90,
							ACH_TUTORIAL12= 91,
							ACH_TUTORIAL13= 92,
							ACH_TUTORIAL14= 93,
							ACH_TUTORIAL15= 94,
							ACH_TUTORIAL16= 95;
										
		

	/////////////////////////////////////////////////
	//	Game Modes
	/////////////////////////////////////////////////
	public static final int GAME_STANDARD = 0,
							GAME_DUMMYDIST = 1,
							GAME_STATUEBASH = 2,
							GAME_BARRELPERIL = 3,
							GAME_BOSSTOSS = 4;


	/**
	 * Difficulty values 0 to 3 double as offsets: gHiscores starts a ten-score block at
	 * difficulty*10, and gWonWithCharDif uses player*4 + difficulty. A fifth difficulty would need
	 * both arrays and the saved record to grow.
	 */
	public static final int DIFFICULTY_EASY = 0,
							DIFFICULTY_MEDIUM = 1,
							DIFFICULTY_HARD = 2,
							DIFFICULTY_EXPERT = 3;
	
	/**
	 * GetBelt returns one of these for the highest-ranked belt achievement held, and white belt 0
	 * when none is held.
	 */
	public static final int TITLE_WHITEBELT=0,
                              TITLE_YELLOWBELT=1,
                              TITLE_ORANGEBELT=2,
                              TITLE_BLUEBELT=3,
                              TITLE_GREENBELT=4,
                              TITLE_PURPLEBELT=5,
                              TITLE_BROWNBELT=6,
                              TITLE_REDBELT=7,
                              TITLE_BLACKBELT=8,
                              TITLE_MASTER=9,
                              TITLE_GRANDMASTER=10;

	/////////////////////////////////////////////////
	//	Stages
	/////////////////////////////////////////////////
	public static final int STAGE_AFRICAN = 0,
							STAGE_BALLET = 1,
							STAGE_TEMPLE = 2,
							STAGE_HIPHOP = 3,
							STAGE_PUB = 4,
							STAGE_SHIBUYA = 5,
							STAGE_WRESTLING = 6,
							STAGE_SECRET = 7,
							STAGE_DOJO = 8,
							STAGE_GARDEN = 9,
							STAGE_MENU = 10,
							STAGE_MENU_INTRO = 11,
							STAGE_STORY = 12;
	
	/////////////////////////////////////////////////
	//	Particle Modes
	/////////////////////////////////////////////////
	public static final int PARTICLE_STAR = 0,
							PARTICLE_GLEAM = 1,
							PARTICLE_EXCLAMATION = 2,
							PARTICLE_BUBBLE = 3,
							PARTICLE_ZONK = 4,
							PARTICLE_CLOUD1 = 5,
							PARTICLE_CLOUD2 = 6,
							PARTICLE_FLAME = 7,
							PARTICLE_BLUEBIRD = 8,
							PARTICLE_REDBIRD = 9,
							PARTICLE_SPECIALSTAR = 10,
							PARTICLE_CLOVER = 11,
							PARTICLE_BEER = 12,
							PARTICLE_HORSESHOE = 13,
							PARTICLE_DEBRIS1 = 14,
							PARTICLE_DEBRIS2 = 15,
							PARTICLE_DEBRIS3 = 16,
							PARTICLE_FORTUNECOOKIE = 17,
							PARTICLE_YINYANG = 18,
							PARTICLE_WEED = 19,
							PARTICLE_DRUM = 20,
							PARTICLE_MASK = 21,
							PARTICLE_FEATHER = 22,
							PARTICLE_DIAMOND = 23,
							PARTICLE_COIN = 24,
							PARTICLE_MIC = 25,
							PARTICLE_PINKFLOWER = 26,
							PARTICLE_FAN = 27,
							PARTICLE_SUSHI = 28,
							PARTICLE_CROWN = 29,
							PARTICLE_ROSE = 30,
							PARTICLE_SCEPTER = 31,
							PARTICLE_CRAB = 32,
							PARTICLE_PEPPER = 33,
							PARTICLE_PULPOMASK = 34,
							PARTICLE_CROWDCRAB = 35;
	
	/////////////////////////////////////////////////
	//	Physics Params
	/////////////////////////////////////////////////
	public static final int MAX_CHARACTER_DISTANCE = 460,
							PLAYER_PERSONAL_SPACE = 140,
							SUPER_JUMP_SPEED = 1200,
							EPIC_JUMP_SPEED = 1450,
							PLAYER_GRAVITY = 2700,
							MAX_AIRHIT_SPEED = 1550,
							NORMAL_AIRHIT_SPEED = 620,
							SUPER_AIRHIT_SPEED = 1000,
							EPIC_AIRHIT_SPEED = 1400,
							SEVERE_AIRHIT_SPEED = 780,
							MULTIHIT_AIRHIT_SPEED = 120,
							AIR_DRAG = 70,
							GROUND_DRAG = 250,
							DAMAGE_KNOCKSPEED_MULT = 8,
							STATUE_BASH_SHAKE = 25,
							BOSSTOSS_GRAVITY = 520,
							DUMMY_GRAVITY = 550,
							DUMMY_HIT_SPEED = 1400,
							DUMMY_HIT_SPEED_DIMINISH = 233,
							DUMMY_DAMPING_X_HITSDONE = 179,
							DUMMY_DAMPING_X = 228,
							DUMMY_DAMPING_Y = 150,
							DUMMY_HIT_COUNT = 5;
	
	public static final float DUMMY_AIRDRAG = 2.0f,
							  BOSSTOSS_HIT_SPEED_MULT = 0.80f,
							  DUMMY_ANGLE_FLASH_TIME = 2000.0f,
							  DUMMY_WORD_DAMPING_X = 1.15f,
							  DUMMY_WORD_DAMPING_Y = 0.80f;
	
	/////////////////////////////////////////////////
	//	Character Names
	/////////////////////////////////////////////////
	public static final int PLAYER_ELPULPO = 0,
		 					PLAYER_THREEDEE = 1,
		 					PLAYER_AZIZI = 2,
		                    PLAYER_AMELIE = 3,
		                    PLAYER_YUMI = 4,
		                    PLAYER_THOMAS = 5,
		                    PLAYER_MASTERWU = 6,
		                    PLAYER_ANNOUNCER = 7;
	
	/////////////////////////////////////////////////
	//	Animation States
	/////////////////////////////////////////////////
	public static final int ANIM_NONE = 0,
							ANIM_PUNCH = 1,
							ANIM_KICK1 = 2,
							ANIM_KICK2 = 3,
							ANIM_ATTACK4 = 4,
							ANIM_BLOCK = 5,
							ANIM_EPIC = 6,
							ANIM_FALL = 7,
							ANIM_HIT1 = 8,
							ANIM_HIT2 = 9,
							ANIM_IDLE = 10,
							ANIM_JUMP = 11,
							ANIM_LOSE = 12,
							ANIM_RUN = 13,
							ANIM_STUN = 14,
							ANIM_SUPER = 15,
							ANIM_TAUNT = 16,
							ANIM_WIN = 17,
							ANIM_AIRHIT = 0;
	
	/////////////////////////////////////////////////
	//	Tween Types
	/////////////////////////////////////////////////
	public static final int ANIM_LINEAR = 1,
							ANIM_ACCEL = 2,
							ANIM_DECEL = 3,
							ANIM_SMOOTH = 4,
							ANIM_REVERSE = 16;
	
	//////////
	//Other
	//////////
	public static final int NUM_ANIMS = 18,
							MAX_HEALTH = 200,
                            BLOCKING_POINTS = 50,
                            SPECIAL_MOVE_POINTS = 50,
                            SPECIAL_MOVE_TURNS = 3,
                            ROUND_TIME = 150 * 1000,//millisecond
							GAME_OVER_DELAY = 8000,//milliseconds
							ROUND_OVER_DELAY = 6500,//milliseconds
                            DAMAGED_RUNBACK_WAIT_TIME = 1000,
                            ATTACK_PUNCH = 0,
                            ATTACK_KICK = 1,
                            ATTACK_SUPER = 2,
                            ATTACK_EPIC = 3,
							ATTACK_SPECIAL_OFFENSIVE_START = 10,
							ATTACK_SPECIAL_OFFENSIVE_END = 20,
							ATTACK_SPECIAL_DEFENSIVE_START = 11,
							ATTACK_SPECIAL_DEFENSIVE_END = 21,
							ATTACK_DRAG = 1000,
                            SUPER_WORD_POINTS = 100,
                            WORD_DROP_TIME = 450,
                            CAM_SHAKE_HURT_MULTIPLIER = 166,
                            CAM_SHAKE_RAMPDOWN = 218,
                            MINIGAME_LETTERWRONG_PENALTY = 3675,
                            SPECIALMOVE_PARTICLE_INTERVAL = 200,
                            DIZZY_PARTICLE_INTERVAL = 40,
                            SPEW_DELAY_WARNING = 2500;
	
	public static final int ACTION_ROUNDWIN = 30,
							ACTION_ROUNDLOSE = 31,
							ACTION_ENDGAME = 42,
							ACTION_PAUSE = 40,
							ACTION_UNPAUSE = 41,
						    MUSIC_ENDCREDITS = 13;
	
	/////////////////////////////////////////////////
	//	Global Account Settings
	/////////////////////////////////////////////////
	public static String gUserName = "Player";
	/**
	 * Set by InitializeNewCareer and saved as an int right after the user name.
	 */
	public static int gPlayerSex;
	/**
	 * Indexed by PLAYER_ id 0 to 6. It is null until InitializeCareerData runs or LoadCareerData
	 * reads a started career, and UnlockCharacter and the getRandomPlayer methods index it without
	 * a null check.
	 */
	public static boolean[] gUnlocked;
	/**
	 * One flag per achievement id, 0 to NUM_ACHIEVEMENTS-1. It is read through GetAchievement and
	 * changed through SetAchievement, so gDataChanged tracks every change.
	 */
	public static boolean[] gAchieved;
	/**
	 * Seven characters by four difficulties, stored at player*4 + difficulty. For example,
	 * PLAYER_YUMI 4 on DIFFICULTY_HARD 2 lives at index 18.
	 */
	public static boolean[] gWonWithCharDif;
	/**
	 * These three counters are saved and loaded after gPlayerSex in the order gMatchesPlayed,
	 * gStoryMatchesWon, gVSMatchesWon, which differs from their declaration order here.
	 */
	public static int gStoryMatchesWon = 0;
	public static int gVSMatchesWon = 0;
	public static int gMatchesPlayed = 0;

	/**
	 * Of these switches, only gDbgUnlockSpecials is read in this class; it makes
	 * GetPlayerSpecialLocked report every special as unlocked.
	 */
	public static boolean gDbgFastMatches = false;
	public static boolean gDbgLowHealth = false;
	public static boolean gDbgHighDamage = false;
	public static boolean gDbgAllUnlocked = false;
	public static boolean gDbgUnlockSpecials = false;
	
	// Hiscores data, ten per difficulty
	//	0-Easy
	// 	1-Med
	//  2-Hard
	//  3-Expert
	public static int[] gHiscores; 
	
	// Data modified
	public static boolean gDataChanged;
	
	//Game Settings
	public static boolean gFlagSound;
	/**
	 * Neither gFlagSound nor gFlagHints is part of the record that SaveCareerData writes.
	 */
	public static boolean gFlagHints;

	//Menu State
	public static int gLastAchievement = -1;
	/////////////////////////////////////////////////
	//	External Parameters
	/////////////////////////////////////////////////
	public static boolean gCareerStarted = false;
	/**
	 * Set by InitializeGame; for GAME_STANDARD, a quick game turns story mode off.
	 */
	public static boolean gIsQuickGame = false;
	/**
	 * Selects which threshold table GetMinigameStarsForScore and AchieveMinigameStarsForScore use.
	 * Only GAME_DUMMYDIST and GAME_STATUEBASH have one, so other types get zero stars and no
	 * awards.
	 */
	public static int gGameType = GAME_STANDARD;
	/**
	 * Must be 0 to 3. UpdateHiscore indexes gHiscores from gDifficulty*10, so 4 starts at index 40
	 * and -1 at -10, and both fall outside the 40-entry array.
	 */
	public static int gDifficulty;
	
	/////////////////////////////////////////////////
	//	Game State
	/////////////////////////////////////////////////

	// Score System
	public static boolean gWonRound;
	/**
	 * Raw inputs to GetScore. Each word counts 1000, each word of the longest perfect chain 10000,
	 * and each typo subtracts 999.
	 */
	public static int wordCount;
	/**
	 * Length of the current run of perfect words. ScoreTypos resets it to 0; ScoreWordCountPerfect
	 * raises it and copies it into highestWordChain when it passes the old best.
	 */
	public static int wordChain;
	public static int highestWordChain; 
	public static int typos;
	public static int matchTypos;
	/**
	 * Accumulated by ScoreTimeBonus and divided by 1000 with truncation in GetTimeBonus, so 12500
	 * contributes 12 × 1999 = 23988 points.
	 */
	public static int timeBonus;
	public static int specials;
	public static int supers;
	public static int epics;
	/**
	 * Points banked from earlier story rounds. ClearScoreStory adds GetScore() here before zeroing
	 * the round fields, ClearScore resets it, and GetScoreTotal adds it to the current round.
	 */
	public static int carryOver;
	public static int matchAttacks;
	
	/**
	 * None of the Clear methods in this class reset these match counts or matchTypos.
	 */
	public static int matchSpecialCount;
	public static int matchSuperCount;
	public static int matchEpicCount;
	
	// Story
	public static int storyNum = 0;
	/**
	 * Raised by StoryPunch and StoryKick and cleared by ClearStory. WinGameAchievements grants
	 * ACH_3D_OFF when no kicks were used and ACH_3D_DEF when no punches were used across the whole
	 * story.
	 */
	public static int storyPunchesUsed = 0;
	public static int storyKicksUsed = 0;
	/**
	 * Turned on by StartStory, and set by InitializeGame for standard games.
	 */
	public static boolean gStoryMode = false;
	/**
	 * Drives GetStageForStoryLevel; InitializeGame resets it to 0 for standard games.
	 */
	public static int gStoryLevel = 0;
	/**
	 * Cleared by StartStory and InitializeGame. ACH_WU_DEF is granted only while it is still
	 * false.
	 */
	public static boolean gContinued = false; // Used for achievemewnt
	
	//Round timer
	public static int roundCountdownTimer;
	
	// Careers
	public static int gPlayerType1;
	/**
	 * gPlayerType1 chooses the stage list in GetStageForStoryLevel and the unlock chain in
	 * WinGameAchievements; gPlayerType2 is not read in this class.
	 */
	public static int gPlayerType2;
	public static int gGameLevel;
	
	// Statue bash
	public static int statueBashDamage = 0;
	public static int statueBashLastFrame = 0;
	public static int statueBashShake = 0;
	public static int statueBashHeight = 0;
	public static int statueBashSpeed = 0;
	
	//Camera
	public static int gCamShake;
	
	//Dummy distance game
	public static int dummyDamage = 0;
	public static int dummySpeedX = 0;
	public static int dummySpeedY = 0;
	public static int dummyPosX = 0;
	public static int dummyPosY = 0;
	public static int dummyAng = 0;
	public static int lastDummyAng = -1;
	public static int dummyRotImg;
	public static int dummyRotAng = 0;
	public static int dummyHitSpeedMult = 256;
	public static int timeSinceDummyHit = 0;
	/**
	 * Starts at 5, the same value as DUMMY_HIT_COUNT.
	 */
	public static int dummyHitsRemaining = 5;
	public static boolean dummyHitYet = false;
	
	public static int gDeadPlayerTime=0;
	public static int gDamageShake=0;
	
	// Game Loop State
	public static boolean justAchieved;
	/**
	 * Set true by AchieveAux whenever an achievement is stored, silent or not; nothing in this
	 * class clears it.
	 */
	public static boolean gFlipStrings;
	public static boolean gGameOver;
	
	//Menus
	public static boolean gShowStats = false;
	
	// Achievement Popups
	public static int achieveTxt1;
	/**
	 * achieveTxt1, achieveTxt2 and achieveStars are copied by AchieveAux from the awarded id's row
	 * in achieveText.
	 */
	public static int achieveTxt2;
	public static int achieveStars;
	/**
	 * AchieveAux sets this to 1 only when the row's first text id is non-zero, so ids whose row is
	 * all zeros get no popup.
	 */
	public static int achieveTimer;
	
	//Mini-game
	public static int gMinigameScore = 0;
	/**
	 * Snapshot of gMinigameScore, taken once by SetMinigameOver.
	 */
	public static int gFinalMinigameScore = 0;
	public static int gBarrelScore = 0;
	/**
	 * Guards SetMinigameOver so the stars and the save happen once; this class sets it but never
	 * clears it.
	 */
	public static boolean minigameOver = false;
	public static boolean minigameButtons = false;
	public static int minigameEndTimer = 0;
	public static int gSelectedStage;
	public static boolean gRoundOver;
	public static int gCurFrameTime;

	//Special move effects
	public static int gSpecialStartFlashTimer;
	public static int gSpecialEndFlashTimer;

	public static int gMaxPlayerPos = 0;
	public static int gPlayerCharacter;
	public static boolean gWonMatch;
	public static boolean gRoundJustStarted;
	
	/////////////////////////////////////////////////
	//	Career data
	/////////////////////////////////////////////////
	public static void InitializeCareerData()
	{
		// Seven slots, one per character id 0 to 6. The array must exist before the two
		// UnlockCharacter calls, which index it and mark PLAYER_ELPULPO 0 and PLAYER_AMELIE 3 as
		// the starting roster.
		gUnlocked = new boolean[7];
		UnlockCharacter(PLAYER_ELPULPO);
		UnlockCharacter(PLAYER_AMELIE);
	    
		// Fresh arrays start all false or zero, so a new career has no achievements, recorded wins
		// or hiscores.
		gAchieved = new boolean[NUM_ACHIEVEMENTS];		
		gWonWithCharDif = new boolean[4*7];
		
		gHiscores = new int[40];
		
		gMatchesPlayed = 0;
		gStoryMatchesWon = 0;
		gVSMatchesWon = 0;
		
		// Guarantees that the next save check sees the new career as changed.
		gDataChanged = true;
	}
	
	public static void InitializeNewCareer(String name, int sex)
	{
		// Name and sex are set first because InitializeCareerData does not touch them.
		// gCareerStarted comes last, and only then does SaveCareerData write the full record.
		Globals.gUserName = name;
		Globals.gPlayerSex = sex;
		InitializeCareerData();
		gCareerStarted = true;
	}
	
	public static void LoadCareerData()
	{
		// Starts from false so a missing save leaves no career started. When the slot is empty,
		// the arrays and gDataChanged keep whatever values they had.
		gCareerStarted = false;
		final byte[] careerData = App.loadData(App.SAVESLOT_CAREER);
		if(careerData != null)
		{
			// Fields are read in exactly the order SaveCareerData writes them. The trailing
			// version int written there is not read back.
			final DataStream ds = new DataStream(careerData);
			gCareerStarted = ds.readBoolean();
			if(gCareerStarted)
			{
				gUserName = ds.readString();
				gPlayerSex = ds.readInt();
				gMatchesPlayed = ds.readInt();
				gStoryMatchesWon = ds.readInt();
				gVSMatchesWon = ds.readInt();
				// Each array is reallocated at its fixed size before being filled, so the saved
				// lengths have to match 7, NUM_ACHIEVEMENTS, 28 and 40.
				gUnlocked = new boolean[7];
				ds.readBooleanArray(Globals.gUnlocked, 0, Globals.gUnlocked.length);
				gAchieved = new boolean[NUM_ACHIEVEMENTS];
				ds.readBooleanArray(Globals.gAchieved, 0, NUM_ACHIEVEMENTS);
				gWonWithCharDif = new boolean[4*7];
				ds.readBooleanArray(Globals.gWonWithCharDif, 0, gWonWithCharDif.length);
				gHiscores = new int[40];
				ds.readIntArray(gHiscores, 0, gHiscores.length);
			}

			// Cleared for any slot that held data, including one whose started flag was false.
			gDataChanged = false;
		}
	}
	
	public static void SaveCareerData()
	{
		// Opens a write stream for the career slot; when no career is started, the record holds
		// only the single started flag.
		final DataStream ds = new DataStream(DataStream.DATA_WRITE, App.SAVESLOT_CAREER);
		ds.writeBoolean(gCareerStarted);
		if (gCareerStarted)
		{
			// This order is the file format. LoadCareerData reads the fields back in the same
			// sequence, so adding or moving one needs the same change there.
			ds.writeString(gUserName);
			ds.writeInt(gPlayerSex);
			ds.writeInt(gMatchesPlayed);
			ds.writeInt(gStoryMatchesWon);
			ds.writeInt(gVSMatchesWon);
			ds.writeBooleanArray(gUnlocked, 0, gUnlocked.length);
			// Writes NUM_ACHIEVEMENTS flags, matching the count LoadCareerData reads.
			ds.writeBooleanArray(gAchieved, 0, NUM_ACHIEVEMENTS);
			ds.writeBooleanArray(gWonWithCharDif, 0, gWonWithCharDif.length);
			ds.writeIntArray(gHiscores, 0, gHiscores.length);
			// Data version marker
			ds.writeInt(12112010);
		}
		gDataChanged = false;
		ds.writeFile();
		App.debug("Career data size = " + ds.getLength());
	}
	
	public static void UnlockCharacter(int idx)
	{
		// Only a real change raises gDataChanged, so repeated unlocks cause no extra save. idx
		// must be 0 to 6.
		if(!gUnlocked[idx])
		{
			gUnlocked[idx] = true;
			gDataChanged = true;
		}
	}
	
	public static void SetAchievement(int idx, boolean value)
	{
		// Raises gDataChanged only when the stored flag actually changes; idx must be 0 to
		// NUM_ACHIEVEMENTS-1.
		if(gAchieved[idx] != value)
		{
			gAchieved[idx] = value;
			gDataChanged = true;
		}
	}
	
	/**
	 * Uses the same thresholds as GetMinigameStarsForScore and must stay in step with it. Each
	 * check is independent, so a score that reaches the third threshold awards all three star ids
	 * in ascending order. Non-silent Achieve calls mean each star also queues a popup and counts
	 * for the match.
	 */
	public static void AchieveMinigameStarsForScore(int score)
	{
		if(gGameType == GAME_DUMMYDIST)
		{
			//Easy
			if(gDifficulty == DIFFICULTY_EASY)
			{
				if(score >= 2000000)
					Achieve(ACH_DUMMYDIST_EASY_STAR1);
				if(score >= 2500000)
					Achieve(ACH_DUMMYDIST_EASY_STAR2);
				if(score >= 3000000)
					Achieve(ACH_DUMMYDIST_EASY_STAR3);
			}
			//Medium
			if(gDifficulty == DIFFICULTY_MEDIUM)
			{
				if(score >= 2500000)
					Achieve(ACH_DUMMYDIST_MED_STAR1);
				if(score >= 3250000)
					Achieve(ACH_DUMMYDIST_MED_STAR2);
				if(score >= 3750000)
					Achieve(ACH_DUMMYDIST_MED_STAR3);
			}
			//Hard
			if(gDifficulty == DIFFICULTY_HARD)
			{
				if(score >= 3250000)
					Achieve(ACH_DUMMYDIST_HARD_STAR1);
				if(score >= 4000000)
					Achieve(ACH_DUMMYDIST_HARD_STAR2);
				if(score >= 4500000)
					Achieve(ACH_DUMMYDIST_HARD_STAR3);
			}
			//Expert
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
			//Easy
			if(gDifficulty == DIFFICULTY_EASY)
			{
				if(score >= 2000000)
					Achieve(ACH_STATUEBASH_EASY_STAR1);
				if(score >= 4500000)
					Achieve(ACH_STATUEBASH_EASY_STAR2);
				if(score >= 5750000)
					Achieve(ACH_STATUEBASH_EASY_STAR3);
			}
			//Medium
			if(gDifficulty == DIFFICULTY_MEDIUM)
			{
				if(score >= 3500000)
					Achieve(ACH_STATUEBASH_MED_STAR1);
				if(score >= 5500000)
					Achieve(ACH_STATUEBASH_MED_STAR2);
				if(score >= 6500000)
					Achieve(ACH_STATUEBASH_MED_STAR3);
			}
			//Hard
			if(gDifficulty == DIFFICULTY_HARD)
			{
				// Example: a statue bash score of 8,500,000 on hard passes 5,500,000 and 8,000,000
				// but not 11,000,000, so STAR1 and STAR2 are awarded.
				if(score >= 5500000)
					Achieve(ACH_STATUEBASH_HARD_STAR1);
				if(score >= 8000000)
					Achieve(ACH_STATUEBASH_HARD_STAR2);
				if(score >= 11000000)
					Achieve(ACH_STATUEBASH_HARD_STAR3);
			}
			//Expert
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
	 * Stores an achievement and, unless silent, queues its popup, plays sound effect 30 and counts
	 * it for the match. An id already held is skipped unless allowRepeat is set, and an id outside
	 * 0 to 99 indexes past gAchieved.
	 */
	public static void AchieveAux(int achievement, boolean silent, boolean allowRepeat)
	{
		// Only award once unless repeats are allowed
		if ((GetAchievement(achievement) == false)
				|| allowRepeat)
		{
			// A character's own achievements need that character's unlock achievement first
			if(achievement > 28
					|| ((achievement < 1 || achievement > 4 || GetAchievement(ACH_WU_CHAR))
							&& (achievement < 5 || achievement > 8 || GetAchievement(ACH_YUMI_CHAR))
							&& (achievement < 13 || achievement > 16 || GetAchievement(ACH_THOMAS_CHAR))
							&& (achievement < 9 || achievement > 12 || GetAchievement(ACH_AZIZI_CHAR))
							&& (achievement < 17 || achievement > 20 || GetAchievement(ACH_3D_CHAR))))
			{
				// Reached for any id above 28, and for 0 and 21 to 28, with no prerequisite. Ids 1
				// to 20 need a character achievement: 1–4 ACH_WU_CHAR, 5–8 ACH_YUMI_CHAR, 9–12
				// ACH_AZIZI_CHAR, 13–16 ACH_THOMAS_CHAR, 17–20 ACH_3D_CHAR. For example,
				// Achieve(ACH_YUMI_OFF) before ACH_YUMI_CHAR is held changes nothing.
				SetAchievement(achievement, true);
				justAchieved = true;
				
				// Queue up achievement name
				if (!silent)
				{
					// Each id owns four ints in achieveText starting at id*4: text ids at offsets
					// 0 and 1, and the star count at offset 3. The table has rows for ids 0 to 77
					// only, so a non-silent award must use one of those ids; the story-beat ids 96
					// to 99 are awarded only silently in this class.
					achieveTxt1 = achieveText[(achievement * 4)];
					achieveTxt2 = achieveText[(achievement * 4) + 1];
					achieveStars = achieveText[(achievement * 4) + 3];
					if (achieveTxt1 != 0)
						achieveTimer = 1;
					Snd.PlaySFX(30);
					
					// Record match achievements
					if(matchAchieveCount == 0)
						matchAchieveFirstType = achievement;
					//Adjust so "allowRepeat" doesn't count towards achievement count
					boolean countAchievement = true;
					// The first non-silent award of a match is always counted, and its id is kept
					// as matchAchieveFirstType. After that, a repeat-allowed award adds nothing to
					// matchAchieveCount.
					if((allowRepeat == true)
							&& (matchAchieveCount != 0))
					{
						countAchievement = false;
					}
					if(countAchievement)
						matchAchieveCount++;
				}
			}
			
		}
	}

	public static void Achieve(int achievement)
	{
		// Non-silent, once per id: popup, sound and match count.
		AchieveAux(achievement, false, false);
	}

	public static void AchieveSilent(int achievement)
	{
		// Stores the flag with no popup, no sound and no match count.
		AchieveAux(achievement, true, false);
	}
	
	public static void AchieveSilentMulti(int achievement)
	{
		// Can run again for an id already held. The flag is already true then, so SetAchievement
		// changes nothing and gDataChanged stays as it was.
		AchieveAux(achievement, true, true);
	}
	/**
	 * Number of non-silent awards since ClearMatchAchievements.
	 */
	private static int matchAchieveCount;
	public static int GetMatchAchieveCount()
	{return matchAchieveCount;}

	/**
	 * First id counted since the last clear, or 0 when none has been.
	 */
	private static int matchAchieveFirstType;
	public static int GetMatchFirstAchieveType()
	{return matchAchieveFirstType;}
	
	public static void ClearMatchAchievements()
	{
		// Resets both so the next counted award becomes the first of the match again.
		matchAchieveCount = 0;
		matchAchieveFirstType = 0;
	}

	public static boolean GetAchievement(int achieve)
	{
		// Reads the flag directly, so gAchieved must already be allocated and achieve must lie in
		// 0 to NUM_ACHIEVEMENTS-1.
		return gAchieved[achieve];
	}

	// Achievement popup data, four per achievement:
	// first text line, second text line, extra text id, star count
	public static int[] achieveText = {
			0,0,0,0,
			162,167,227,0,
			162,168,228,0,
			0,0,0,0,
			0,0,0,0,
			162,169,229,0,
			162,170,230,0,
			0,0,0,0,
			0,0,0,0,
			162,171,231,0,
			162,172,232,0,
			0,0,0,0,
			0,0,0,0,
			162,173,233,0,
			162,174,234,0,
			0,0,0,0,
			0,0,0,0,
			162,175,235,0,
			162,176,236,0,
			0,0,0,0,
			0,0,0,0,
			162,177,237,0,
			162,178,238,0,
			0,0,0,0,
			0,0,0,0,
			162,179,239,0,
			162,180,240,0,
			0,0,0,0,
			0,0,0,0,
			162,181,0,0,
			162,182,241,0,
			162,183,242,0,
			162,184,243,0,
			162,185,244,0,
			162,186,245,0,
			162,187,0,0,
			162,188,246,0,
			162,189,247,0,
			162,190,248,0,
			162,191,249,0,
			162,192,250,0,
			162,193,251,0,
			162,194,0,0,
			162,195,0,0,
			163,197,252,0,
			163,198,253,0,
			163,199,254,0,
			163,200,255,0,
			163,201,256,0,
			163,202,257,0,
			163,203,258,0,
			163,204,259,0,
			163,205,260,0,
			163,206,261,0,
			165,25,262,1,
			165,25,263,2,
			165,25,264,3,
			165,26,265,1,
			165,26,266,2,
			165,26,267,3,
			165,27,268,1,
			165,27,269,2,
			165,27,270,3,			
			165,28,271,1,
			165,28,272,2,
			165,28,273,3,	
			166,25,274,1,
			166,25,275,2,
			166,25,276,3,
			166,26,277,1,
			166,26,278,2,
			166,26,279,3,
			166,27,280,1,
			166,27,281,2,
			166,27,282,3,			
			166,28,283,1,
			166,28,284,2,
			166,28,285,3
		};

	
	//Specifies order that achievements are displayed on achievment page
	public static int[] achieveDisplay = {
			1,	2,		5,	6,		9,	10,		13,	14,
			
			17, 18,		21,	22,		25,	26,		30,	31,
			
			32, 33,		34, 36,		37,	38,		39, 40,
			
			41, 44,		45,	46,		47,	48,		49, 50,

			51, 52,		53,	54,		55,	56,		57, 58,
			
			59, 60,		61,	62,		63,	64,		65, 66,

			67, 68,		69,	70,		71,	72,		73, 74,

			75, 76,		77
	};
	
	/**
	 * Maps gPlayerType1 and gStoryLevel to the stage for the next story fight.
	 */
	public static int GetStageForStoryLevel()
	{		
		// Past the character's stage list the fight is at the temple
		int stage;
		if (Globals.gStoryLevel >= 6)
			stage = STAGE_TEMPLE;
		else
		{
			// Master Wu's list has six entries, covering levels 0 to 5, so his branch comes before
			// the level-5 check that sends the other characters to the temple.
			if (Globals.gPlayerType1 == PLAYER_MASTERWU)
			{
				stage = wuStages[Globals.gStoryLevel];
			}
			else if (Globals.gStoryLevel >= 5)
			{
				// For the other characters, level 5 is the temple and levels 0 to 4 index their
				// five-entry lists. For example, PLAYER_YUMI at level 2 gets yumiStages[2],
				// STAGE_AFRICAN. A negative level indexes out of range.
				stage = STAGE_TEMPLE;         
			}
			
			else if (Globals.gPlayerType1 == PLAYER_ELPULPO)
			{
				stage = pulpoStages[Globals.gStoryLevel];
			}
			else if (Globals.gPlayerType1 == PLAYER_THREEDEE)
			{
				stage = threedeeStages[Globals.gStoryLevel];
			}
			else if (Globals.gPlayerType1 == PLAYER_AZIZI)
			{
				stage = aziziStages[Globals.gStoryLevel];
			}
			else if (Globals.gPlayerType1 == PLAYER_THOMAS)
			{
				stage = thomasStages[Globals.gStoryLevel];
			}
			else if (Globals.gPlayerType1 == PLAYER_YUMI)
			{
				stage = yumiStages[Globals.gStoryLevel];
			}
			else if (Globals.gPlayerType1 == PLAYER_AMELIE)
			{
				stage = amelieStages[Globals.gStoryLevel];
			}
			else if (Globals.gPlayerType1 == PLAYER_MASTERWU)
			{
				stage = wuStages[Globals.gStoryLevel];
			}
			else stage = 0;
		}
		// A character with no list, such as PLAYER_ANNOUNCER, gets stage 0, STAGE_AFRICAN, for
		// levels 0 to 4.
		return stage;
	}
	
	public static int FinalStoryLevel()
	{
		// The final level is the one where GetStageForStoryLevel switches to the temple for that
		// character: 6 for Master Wu, whose list is one entry longer, and 5 for everyone else.
		if(Globals.gPlayerType1 == Globals.PLAYER_MASTERWU)
			return 6;
		
		return 5;
	}

	/**
	 * Zeros every round score field and the carry-over for a fresh start; the match counts and
	 * matchTypos are left alone.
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
		wordCount = 0;
		wordChain = 0;
	}

	/**
	 * Same as ClearScore but keeps carryOver, so points banked from earlier story rounds survive.
	 */
	public static void ClearScoreStoryRound()
	{
		timeBonus = 0;
		epics = 0;
		supers = 0;
		specials = 0;
		typos = 0;
		highestWordChain = 0;
		wordCount = 0;
		wordChain = 0;
	}

	public static void ClearScoreStory()
	{
		// GetScore must run before the fields below are zeroed because it reads them; in the other
		// order the round would bank 0.
		carryOver += GetScore();
		timeBonus = 0;
		epics = 0;
		supers = 0;
		specials = 0;
		typos = 0;
		highestWordChain = 0;
		wordCount = 0;
		wordChain = 0;
	}

	public static int GetScore()
	{
		// Weights: 1000 per word, 10000 per word of the longest perfect chain, −999 per typo,
		// 50000 per special, 100000 per super, 200000 per epic and 1999 per time-bonus unit.
		// Example: 20 words, chain 5, 3 typos, 1 special, 1 super and timeBonus 12500 give 20000 +
		// 50000 − 2997 + 50000 + 100000 + 23988 = 240991. Enough typos push the result below zero.
		return (wordCount*1000) + (highestWordChain*10000) - (typos*999) + (specials*50000) + (supers*100000) + (epics*200000) + (GetTimeBonus()*1999);
	}
	
	public static int GetScoreTotal()
	{
		// After ClearScore, carryOver is 0, so this equals GetScore; in a story it adds the banked
		// rounds.
		return carryOver + GetScore();
	}

	public static int GetStoryPunches() { return storyPunchesUsed; }
	public static int GetStoryKicks() { return storyKicksUsed; }

	public static void ClearStory()
	{
		// Resets the story id and the punch and kick counts. gStoryLevel and gStoryMode are left
		// to InitializeGame and StartStory.
		storyNum = 0;
		storyPunchesUsed = 0;
		storyKicksUsed = 0;
	}

	public static void StartStory(int story)
	{
		// Leaves gStoryLevel and the punch and kick counts untouched. Clearing gContinued here
		// stops an earlier continue from blocking ACH_WU_DEF.
		storyNum = story;
		gStoryMode = true;
		gContinued = false;
	}

	public static int GetTimeBonus()
	{
		// Integer division truncates, so anything below 1000 contributes nothing.
		return timeBonus / 1000;
	}

	public static boolean GetWonWithCharacter(int player)
	{
		// True when the character has a win recorded at any of the four difficulties.
		return (GetWonWithCharacterDifficulty(player, DIFFICULTY_EASY) ||
		GetWonWithCharacterDifficulty(player, DIFFICULTY_MEDIUM) ||
		GetWonWithCharacterDifficulty(player, DIFFICULTY_HARD) ||
		GetWonWithCharacterDifficulty(player, DIFFICULTY_EXPERT));
	}

	public static boolean GetWonWithCharacterDifficulty(int player, int difficulty)
	{
		// player must be 0 to 6 and difficulty 0 to 3. Otherwise the index leaves the 28-entry
		// array or lands in another character's block; difficulty 4 for player 0 reads index 4,
		// which is player 1's easy slot.
		return gWonWithCharDif[(player * 4) + difficulty];
	}

	public static void SetWonWithCharacterDifficulty(int player, int difficulty, boolean won)
	{
		// Compares first, so an unchanged value does not mark the career as changed.
		if(gWonWithCharDif[(player * 4) + difficulty] != won)
		{
			gDataChanged = true;
			gWonWithCharDif[(player * 4) + difficulty] = won;
		}
	}

	// Get the home stage of a particular player
	public static int GetRivalStageForPlayer(int player)
	{
		int stage;
		// The seven characters map one-to-one onto the seven home stages that GetOpponentForStage
		// maps back. Any other id, such as PLAYER_ANNOUNCER, falls through to 0, STAGE_AFRICAN.
		if (player == PLAYER_AZIZI)
			stage = STAGE_AFRICAN;
		else if (player == PLAYER_AMELIE)
			stage = STAGE_BALLET;
		else if (player == PLAYER_MASTERWU)
			stage = STAGE_TEMPLE;
		else if (player == PLAYER_THREEDEE)
			stage = STAGE_HIPHOP;
		else if (player == PLAYER_THOMAS)
			stage = STAGE_PUB;
		else if (player == PLAYER_YUMI)
			stage = STAGE_SHIBUYA;
		else if (player == PLAYER_ELPULPO)
			stage = STAGE_WRESTLING;
		else
			stage = 0;
		return stage;
	}

	public static int GetRivalPlayerForPlayer(int player)
	{
		// The two lookups invert each other, so this returns its own argument for each id 0 to 6.
		// Any other id gives STAGE_AFRICAN and therefore PLAYER_AZIZI 2.
		return GetOpponentForStage(GetRivalStageForPlayer(player));
	}

	// Get which player goes with a particular stage
	public static int GetOpponentForStage(int x)
	{
		int player;
		// Stages with no resident character, such as STAGE_DOJO, STAGE_GARDEN or the menu stages,
		// fall through to 0, PLAYER_ELPULPO.
		if (x == STAGE_AFRICAN)
			player = PLAYER_AZIZI;
		else if (x == STAGE_BALLET)
			player = PLAYER_AMELIE;
		else if (x == STAGE_TEMPLE)
			player = PLAYER_MASTERWU;
		else if (x == STAGE_HIPHOP)
			player = PLAYER_THREEDEE;
		else if (x == STAGE_PUB)
			player = PLAYER_THOMAS;
		else if (x == STAGE_SHIBUYA)
			player = PLAYER_YUMI;
		else if (x == STAGE_WRESTLING)
			player = PLAYER_ELPULPO;
		else
			player = 0;
		return player;
	}
	
	public static int getRandomPlayer()
	{
		// Draws across every slot of gUnlocked regardless of lock state, so locked characters can
		// come up.
		return App.randomInt(gUnlocked.length);
	}
	
	public static int getRandomPlayerUnlocked()
	{
		// The first pass counts unlocked slots. The second walks them again, decrementing
		// targetNum at each unlocked one until it reaches zero. With only slots 0 and 3 unlocked
		// and targetNum 1, slot 0 brings targetNum to 0 and slot 3 is returned.
		int numUnlocked = 0;
		int targetNum;
		for(int i = 0; i < gUnlocked.length; i++)
			if(gUnlocked[i])
				numUnlocked++;
		targetNum = App.randomInt(numUnlocked);
		for(int i = 0; i < gUnlocked.length; i++)
			if(gUnlocked[i])
			{
				if(targetNum-- == 0)
					return i;
			}
		// Reached when no unlocked slot matches the drawn number, giving character 0.
		return 0;
	}

	public static int getRandomStage()
	{
		// Picks the home stage of a random character, so only the seven home stages can result.
		return GetRivalStageForPlayer(getRandomPlayer());
	}

	// Returns the slot the score was stored in, or -1
	public static int UpdateHiscore()
	{
		// Stores the running total, banked story rounds included. Each difficulty's ten scores sit
		// in ascending order, with the lowest in slot 0 and the best in slot 9.
		int storeScore = Globals.GetScoreTotal();
		int startLevel = (Globals.gDifficulty*10);
		int insertAt = -1;
		for(int i = 0; i < 10; i++)
		{
			// The loop climbs while the new score beats the current slot, shifting each beaten
			// entry down one place and so dropping slot 0; a tie does not beat. With scores 10,
			// 20, …, 100 and a new 35, slots 0 to 2 become 20, 30, 40, the loop stops at slot 3
			// (40), and 35 goes into slot 2. A score that beats all ten lands in slot 9.
			if(storeScore <= Globals.gHiscores[startLevel + i])
				break;
			insertAt = i;
			// Stops at the top slot, since there is no slot 10 to copy from.
			if(i + 1 >= 10)
				break;
			
			Globals.gHiscores[startLevel + i] = Globals.gHiscores[startLevel + i + 1];
		}
		
		if(insertAt >= 0)
		{
			Globals.gHiscores[startLevel + insertAt] = storeScore;
			Globals.gDataChanged = true;
		}
		// A result of -1 means the score beat none of the ten, for example any score of zero or
		// below against a fresh all-zero table.
		return insertAt;
	}
	
	/////////////////////////////////////////
	///////////////////////////////////////////
	public static void InitializeGame(int gameType, boolean quickGame)
	{
		// Records the type and the quick-game choice before the switch reads them.
		Globals.gGameType = gameType;
		Globals.gIsQuickGame = quickGame;
		
		// These resets apply to every game type; only the standard game turns gShowStats back on.
		Globals.gShowStats = false;
		Globals.gContinued = false;
		
		switch(Globals.gGameType)
		{
		// A full standard game begins a story, and a quick one does not. Both start from level 0
		// with cleared story counters and a zeroed score, carry-over included.
		case Globals.GAME_STANDARD:
			Globals.gStoryMode = !Globals.gIsQuickGame;
			Globals.gStoryLevel = 0;
			Globals.gShowStats = true;
			ClearStory();
			ClearScore();
			break;
		// The minigames fix their stage and never run in story mode. Types without a case, such as
		// GAME_BARRELPERIL and GAME_BOSSTOSS, get only the shared resets above.
		case Globals.GAME_DUMMYDIST:
			Globals.gSelectedStage = STAGE_GARDEN;
			Globals.gStoryMode = false;
			break;
		case Globals.GAME_STATUEBASH:
			Globals.gSelectedStage = STAGE_DOJO;
			Globals.gStoryMode = false;
			break;
		}
	}
	
	/////////////////////////////////////////
	//	Levels
	/////////////////////////////////////////
	public static int[] pulpoStages = {STAGE_AFRICAN,
										STAGE_BALLET,
										STAGE_PUB,
										STAGE_SHIBUYA,
										STAGE_HIPHOP
										};


	/**
	 * Each of these non-Wu lists needs five entries for levels 0 to 4 of GetStageForStoryLevel,
	 * and none of them includes its own character's home stage.
	 */
	public static int[] threedeeStages = {STAGE_AFRICAN,
											STAGE_BALLET,
											STAGE_PUB,
											STAGE_WRESTLING,
											STAGE_SHIBUYA
											};

	public static int[] aziziStages = {STAGE_SHIBUYA,
										STAGE_PUB,
										STAGE_HIPHOP,
										STAGE_BALLET,
										STAGE_WRESTLING
										};

	public static int[] thomasStages = {STAGE_SHIBUYA,
										STAGE_BALLET,
										STAGE_WRESTLING,
										STAGE_AFRICAN,
										STAGE_HIPHOP
										};

	public static int[] yumiStages = {STAGE_HIPHOP,
										STAGE_BALLET,
										STAGE_AFRICAN,
										STAGE_PUB,
										STAGE_WRESTLING
										};

	public static int[] amelieStages = {STAGE_SHIBUYA,
										STAGE_AFRICAN,
										STAGE_PUB,
										STAGE_HIPHOP,
										STAGE_WRESTLING
										};

	/**
	 * Master Wu's list has a sixth entry because his story runs to level 6. It covers all six
	 * other home stages and leaves out only the temple.
	 */
	public static int[] wuStages = {STAGE_AFRICAN,
										STAGE_BALLET,
										STAGE_PUB,
										STAGE_WRESTLING,
										STAGE_SHIBUYA,
										STAGE_HIPHOP
										};

	
	/////////////////////////////////////////
	//	Special Moves
	/////////////////////////////////////////
	
	public static boolean GetPlayerSpecialLocked(int playerNum, int special)
	{
		// Starts locked, so only a held achievement clears it; the debug switch skips the check
		// entirely.
		boolean isLocked = true;
		int achieveNum;
		if(Globals.gDbgUnlockSpecials)
			return false;
		
		// Selects the character's DEF or OFF achievement
		if(special == 1)
			achieveNum = 2;
		else
			achieveNum = 1;

		// ACH_x_DEF-1+achieveNum is the DEF id when achieveNum is 1 and the OFF id when it is 2.
		// Special 1 therefore checks OFF and any other value checks DEF. This relies on OFF being
		// DEF+1 for every character. Players outside 0..6, such as the announcer, are never
		// locked.
		switch(playerNum)
		{
		case PLAYER_ELPULPO: if(GetAchievement(ACH_PULPO_DEF-1 + achieveNum)) isLocked = false; break;
		case PLAYER_MASTERWU: if(GetAchievement(ACH_WU_DEF-1 + achieveNum)) isLocked = false; break;
		case PLAYER_AZIZI: if(GetAchievement(ACH_AZIZI_DEF-1 + achieveNum)) isLocked = false; break;
		case PLAYER_THOMAS: if(GetAchievement(ACH_THOMAS_DEF-1 + achieveNum)) isLocked = false; break;
		case PLAYER_AMELIE: if(GetAchievement(ACH_AMELIE_DEF-1 + achieveNum)) isLocked = false; break;
		case PLAYER_YUMI: if(GetAchievement(ACH_YUMI_DEF-1 + achieveNum)) isLocked = false; break;
		case PLAYER_THREEDEE: if(GetAchievement(ACH_3D_DEF-1 + achieveNum)) isLocked = false; break;
		default:isLocked = false;
		}
		return isLocked;
	}
	
	/////////////////////////////////////////
	//	BELT RANK
	/////////////////////////////////////////

	public static int GetBelt()
	{
		// Checks belts from the highest down, so the best one held wins even when lower ones are
		// missing; holding ACH_BLUEBELT and ACH_YELLOWBELT gives TITLE_BLUEBELT 3. The belt ids do
		// not follow rank order (yellow 44 comes before orange 45), so each one is named
		// explicitly.
		int beltNum;
		if (GetAchievement(ACH_GRANDMASTERBELT))					//belt53
			beltNum = TITLE_GRANDMASTER;
		else if (GetAchievement(ACH_MASTERBELT))					//belt52
			beltNum = TITLE_MASTER;
		else if (GetAchievement(ACH_BLACKBELT))				//belt51
			beltNum =  TITLE_BLACKBELT;
		else if (GetAchievement(ACH_REDBELT))				//belt50
			beltNum =  TITLE_REDBELT;
		else if (GetAchievement(ACH_BROWNBELT))				//belt49
			beltNum =  TITLE_BROWNBELT;
		else if (GetAchievement(ACH_PURPLEBELT))				//belt48
			beltNum =  TITLE_PURPLEBELT;
		else if (GetAchievement(ACH_GREENBELT))				//belt47
			beltNum =  TITLE_GREENBELT;
		else if (GetAchievement(ACH_BLUEBELT))				//belt46
			beltNum =  TITLE_BLUEBELT;
		else if (GetAchievement(ACH_ORANGEBELT))				//belt45
			beltNum =  TITLE_ORANGEBELT;
		else if (GetAchievement(ACH_YELLOWBELT))				//belt44
			beltNum =  TITLE_YELLOWBELT;
		else
			beltNum = TITLE_WHITEBELT;

		return beltNum;
	}
	
	
	/////////////////////////////////////////
	//	MINIGAME STARS
	/////////////////////////////////////////
	public static int GetMinigameStarsForScore(int score)
	{
		// Uses the same thresholds as AchieveMinigameStarsForScore. Later checks overwrite earlier
		// ones, so stars ends at the highest threshold reached; a dummy distance score of
		// 3,400,000 on medium gives 2. Anything below the first threshold, or any other game type,
		// gives 0.
		int stars = 0;
		if(gGameType == GAME_DUMMYDIST)
		{
			//Easy
			if(gDifficulty == DIFFICULTY_EASY)
			{
				if(score >= 2000000)
					stars = 1;
				if(score >= 2500000)
					stars = 2;
				if(score >= 3000000)
					stars = 3;
			}
			//Medium
			if(gDifficulty == DIFFICULTY_MEDIUM)
			{
				if(score >= 2500000)
					stars = 1;
				if(score >= 3250000)
					stars = 2;
				if(score >= 3750000)
					stars = 3;
			}
			//Hard
			if(gDifficulty == DIFFICULTY_HARD)
			{
				if(score >= 3250000)
					stars = 1;
				if(score >= 4000000)
					stars = 2;
				if(score >= 4500000)
					stars = 3;
			}
			//Expert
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
			//Easy
			if(gDifficulty == DIFFICULTY_EASY)
			{
				if(score >= 2000000)
					stars = 1;
				if(score >= 4500000)
					stars = 2;
				if(score >= 5750000)
					stars = 3;
			}
			//Medium
			if(gDifficulty == DIFFICULTY_MEDIUM)
			{
				if(score >= 3500000)
					stars = 1;
				if(score >= 5500000)
					stars = 2;
				if(score >= 6500000)
					stars = 3;
			}
			//Hard
			if(gDifficulty == DIFFICULTY_HARD)
			{
				if(score >= 5500000)
					stars = 1;
				if(score >= 8000000)
					stars = 2;
				if(score >= 11000000)
					stars = 3;
			}
			//Expert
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
	public static void SetMinigameOver()
	{
		// Only acts while minigameOver is false. Stars are awarded before the save so they are
		// stored with it, and the snapshot keeps the final score even if gMinigameScore changes
		// afterwards.
		if( !minigameOver )
		{
			AchieveMinigameStarsForScore(Globals.gMinigameScore);
			gFinalMinigameScore = gMinigameScore;
			minigameOver = true;
			SaveCareerData();
		}
	}

	public static void ScoreTypos(int typosIn)
	{
		// A typo breaks the perfect chain but keeps the best chain already recorded. For perfect,
		// perfect, typo, perfect, the chain ends at 1 and highestWordChain is 2.
		wordChain = 0;
		typos += typosIn;
	}
	public static void ScoreWordCountPerfect()
	{
		wordCount++;
		wordChain++;
		if(highestWordChain < wordChain)
			highestWordChain = wordChain;
	}
	public static void ScoreWordCountImperfect()
	{
		// Counts the word without extending or breaking the chain.
		wordCount++;
	}


	public static void ScoreTimeBonus(int timeBonusIn)
	{
		// Added raw; GetTimeBonus divides by 1000 when scoring.
		timeBonus += timeBonusIn;
	}
	public static void ScoreSuper()
	{
		supers++;
	}
	public static void ScoreEpic()
	{
		epics++;
	}
	public static void ScoreSpecial()
	{
		specials++;
	}

	public static void StoryPunch()
	{
		// Counts across the whole story since ClearStory, not per round.
		storyPunchesUsed++;
	}

	public static void StoryKick()
	{
		storyKicksUsed++;
	}
	
	
	/////////////////////////////////////////
	// STORY RESULTS
	/////////////////////////////////////////
	public static void WinGameAchievements()
	{
		//Story mode hiscores
		UpdateHiscore();
		
		//Beat the story
		if(gDifficulty == Globals.DIFFICULTY_EASY)
			AchieveSilentMulti(ACH_BEATSTORY_EASY);
		else if(gDifficulty == Globals.DIFFICULTY_MEDIUM)
			AchieveSilentMulti(ACH_BEATSTORY_MED);
		else if(gDifficulty == Globals.DIFFICULTY_HARD)
			AchieveSilentMulti(ACH_BEATSTORY_HARD);
		else if(gDifficulty == Globals.DIFFICULTY_EXPERT)
			AchieveSilentMulti(ACH_BEATSTORY_EXPERT);
		
		// By this point, UpdateHiscore has stored GetScoreTotal for the current difficulty, and
		// the story-beat id has been marked silently, which lets it be re-marked on later wins.
		// The temple achievement needs wins on easy, medium and hard; expert is not required.
		if(GetAchievement(ACH_BEATSTORY_EASY)
				&& GetAchievement(ACH_BEATSTORY_MED)
				&& GetAchievement(ACH_BEATSTORY_HARD))
			Achieve(ACH_TEMPLE);
		
		//Unlock Wu
		if(Globals.GetAchievement(Globals.ACH_3D_CHAR)
				&& Globals.GetAchievement(Globals.ACH_THOMAS_CHAR)
				&& Globals.GetAchievement(Globals.ACH_YUMI_CHAR)
				&& Globals.GetAchievement(Globals.ACH_AZIZI_CHAR))
		{
			// This check runs before the chain below, so a win that earns the last of the four
			// character achievements unlocks Master Wu only on a later call.
			Achieve(Globals.ACH_WU_CHAR);
			UnlockCharacter(PLAYER_MASTERWU);
		}
		
		if(Globals.gPlayerType1 == Globals.PLAYER_ELPULPO)
		{
			// Each win unlocks the next character: El Pulpo leads to Yumi, Yumi to Thomas, Amelie
			// to 3D and 3D to Azizi. Both calls are needed, because the achievement gates that
			// character's own achievements in AchieveAux while gUnlocked marks the roster. A
			// Thomas win awards ACH_THOMAS_OFF instead, which AchieveAux stores only once
			// ACH_THOMAS_CHAR is held.
			Achieve(Globals.ACH_YUMI_CHAR);
			UnlockCharacter(PLAYER_YUMI);
		}
		else if(Globals.gPlayerType1 == Globals.PLAYER_YUMI)
		{
			Achieve(Globals.ACH_THOMAS_CHAR);
			UnlockCharacter(PLAYER_THOMAS);
		}
		else if(Globals.gPlayerType1 == Globals.PLAYER_AMELIE)
		{
			Achieve(Globals.ACH_3D_CHAR);
			UnlockCharacter(PLAYER_THREEDEE);
		}
		else if(Globals.gPlayerType1 == Globals.PLAYER_THREEDEE)
		{
			Achieve(Globals.ACH_AZIZI_CHAR);
			UnlockCharacter(PLAYER_AZIZI);
		}
		else if(Globals.gPlayerType1 == Globals.PLAYER_THOMAS)
			Achieve(Globals.ACH_THOMAS_OFF);
		
		if(Globals.gPlayerType1 == Globals.PLAYER_MASTERWU)
		{
			// Both Master Wu achievements need hard or expert, and ACH_WU_DEF also needs a story
			// with no continue. Both pass the AchieveAux check only while ACH_WU_CHAR is held.
			if(gDifficulty >= Globals.DIFFICULTY_HARD)
				Achieve(Globals.ACH_WU_OFF);
			// Without continuing
			if(gDifficulty >= Globals.DIFFICULTY_HARD
					&& gContinued == false)
				Achieve(ACH_WU_DEF);
		}
		
		if(Globals.gPlayerType1 == Globals.PLAYER_THREEDEE)
		{
			// The counts cover the whole story since ClearStory, so a single kick in any round
			// loses ACH_3D_OFF.
			if(GetStoryKicks() == 0)
				Achieve(ACH_3D_OFF);
			if(GetStoryPunches() == 0)
				Achieve(ACH_3D_DEF);
		}
		
		// Save career data
		if(gDataChanged)
			Globals.SaveCareerData();

	}
	
	////////////////////
	//Sound constants
	////////////////////
	public static final int VO_ANNC_TXTFIGHTER = 0;
	public static final int VO_HIT1 = 1;
	public static final int VO_HIT5 = 5;
	public static final int VO_KICK1 = 6;
	public static final int VO_KICK5 = 10;
	public static final int VO_NOMISTAKES1 = 10;
	public static final int VO_NOMISTAKES2 = 11;
	public static final int VO_NOMISTAKES3 = 12;
	public static final int VO_NOMISTAKES4 = 13;
	public static final int VO_NOMISTAKES5 = 14;
	public static final int VO_SUPERHIT1 = 11;
	public static final int VO_SUPERHIT3 = 13;
	public static final int VO_EPICHIT1 = 14;
	public static final int VO_EPICHIT3 = 16;
	public static final int VO_ROUND1 = 15;
	public static final int VO_ROUND2 = 16;
	public static final int VO_ROUND3 = 17;
	public static final int VO_WIN = 18;
	public static final int VO_WIN2 = 19;
	public static final int VO_LOSE = 20;
	public static final int VO_DAMAGEHIT1 = 17;
	public static final int VO_DAMAGEHIT5 = 21;
	public static final int VO_DAMAGEKICK1 = 22;
	public static final int VO_DAMAGEKICK5 = 26;
	public static final int VO_DAMAGESUPER1 = 27;
	public static final int VO_DAMAGESUPER3 = 29;
	public static final int VO_DAMAGEEPIC1 = 30;
	public static final int VO_DAMAGEEPIC3 = 32;
	public static final int VO_VSRIVAL = 39;
	public static final int VO_LOSEYELL1 = 35;
	public static final int VO_LOSEYELL2 = 36;
	public static final int VO_WINSAYING1 = 37;
	public static final int VO_WINSAYING2 = 38;
	public static final int VO_GETREADY = 6;
	/**
	 * The three fight lines follow VO_GETREADY, giving 7, 8 and 9.
	 */
	public static final int VO_FIGHT1 = VO_GETREADY+1;
	public static final int VO_FIGHT2 = VO_GETREADY+2;
	public static final int VO_FIGHT3 = VO_GETREADY+3;
	
	public static final int VO_PLAYERPICKED = 42;
	public static final int VO_VSWUWIN  = 41;
	public static final int VO_TXTFIGHTER = 48;
	
	
	public static final int VO_SUPERPHRASE  = 49;
	public static final int VO_EPICPHRASE  = 50;
	public static final int VO_SELECTCHAR  = 5;
	public static final int VO_CONTINUE = 	51;
	public static final int VO_ENDGAME  = VO_CONTINUE+1;//52
	
	public static final int VO_WU_VSTHOMASWIN 	= 53;
	/**
	 * Master Wu's win lines run consecutively from 53 to 58, each one more than the last.
	 */
	public static final int VO_WU_VSYUMIWIN 	= VO_WU_VSTHOMASWIN+1;//54
	public static final int VO_WU_VSPULPOWIN 	= VO_WU_VSYUMIWIN+1;//55
	public static final int VO_WU_VS3DWIN 		= VO_WU_VSPULPOWIN+1;//56
	public static final int VO_WU_VSAZIZIWIN 	= VO_WU_VS3DWIN+1;//57
	public static final int VO_WU_VSAMELIEWIN 	= VO_WU_VSAZIZIWIN+1;//58
	
	public static final int VO_TAUNTOFFENSE1 	= 44;
	/**
	 * The taunt ids are 44 to 47, all offset from VO_TAUNTOFFENSE1.
	 */
	public static final int VO_TAUNTOFFENSE2 	= VO_TAUNTOFFENSE1 + 1;
	public static final int VO_TAUNTDEFENSE1 	= VO_TAUNTOFFENSE1 + 2;
	public static final int VO_TAUNTDEFENSE2 	= VO_TAUNTOFFENSE1 + 3;
	
	// Difficulty select
    public static final int VO_EASY = 1;
    /**
     * Each difficulty voice id equals the matching DIFFICULTY_ value plus one.
     */
    public static final int VO_MEDIUM = 2;
    public static final int VO_HARD = 3;
    public static final int VO_EXPERT = 4;

	////////////////////
	//Images
	////////////////////
	public static final int GFX_TRADEWEST = 0;
	/**
	 * Image ids run from 0 to 209 with no gaps. NUM_GFXS is one past the last, so inserting an id
	 * shifts every later id and the count.
	 */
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
	public static final int NUM_GFXS = 210;

	// First image of each graphics group
	public static final int gfx_perm = 2;	
	/**
	 * In sorted order the group starts are 2, 36, 59, 87, 107, 119, 133, 147 and 201. A new image
	 * belongs in the span of the start just below it, and adding one moves every later start.
	 */
	public static final int gfx_chrsel = 59;	
	public static final int gfx_meter = 119;	
	public static final int gfx_vs = 87;	
	public static final int gfx_stage = 147;	
	public static final int gfx_story = 107;	
	public static final int gfx_keys = 133;	
	public static final int gfx_menus = 36;	
	public static final int gfx_mini = 201;	
	
	/**
	 * Equals NUM_GFXS and closes the last group, which begins at gfx_mini 201.
	 */
	public static final int gfx_end = 210;
}
