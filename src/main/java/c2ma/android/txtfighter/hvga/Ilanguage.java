package c2ma.android.txtfighter.hvga;

/**
 * Every constant is an index into the game's string table. Ids run densely from 0 to 330, each
 * used once, so a new string goes after TXT_HELP_CAST7 and babble_num_strings is raised with it.
 */
public interface Ilanguage {
	public static final int TXT_LANGUAGE = 0;
	public static final int TXT_SELECT = 1;
	public static final int TXT_EXIT = 2;
	public static final int TXT_BACK = 3;
	public static final int TXT_CONTINUE = 4;
	public static final int TXT_RESUME = 5;
	public static final int TXT_RESTART = 6;
	public static final int TXT_BUY = 7;
	public static final int TXT_NO = 8;
	public static final int TXT_YES = 9;
	public static final int TXT_PAUSE = 10;
	public static final int TXT_MOVE = 11;
	public static final int TXT_SKIP = 12;
	public static final int TXT_LOADING = 13;
	public static final int TXT_GAMESUSPENDED = 14;
	public static final int TXT_PRESS_ANY_KEY = 15;
	public static final int TXT_TAP_SCREEN =16;
	public static final int TXT_DEMO = 17;
	public static final int TXT_DEMO_OVER = 18;
	public static final int TXT_MENU = 19;
	public static final int TXT_PLAY = 20;
	public static final int TXT_ARCADE =21;
	public static final int TXT_INSTANT =22;
	public static final int TXT_MINIGAMES =23;
	public static final int TXT_RANKINGS = 24;
	public static final int TXT_EASY = 25;
	public static final int TXT_MEDIUM = 26;
	public static final int TXT_HARD = 27;
	public static final int TXT_EXPERT = 28;
	public static final int TXT_MG1 = 29;
	public static final int TXT_MG2 = 30;
	public static final int TXT_OPTIONS = 31;
	public static final int TXT_HELP = 32;
	public static final int TXT_RESET = 33;
	public static final int TXT_ABOUT = 34;
	public static final int TXT_OK = 35;
	public static final int TXT_CANCEL = 36;
	public static final int TXT_STATISTICS =37 ;
	public static final int TXT_REWARDS = 38;
	public static final int TXT_QUIT = 39;
	public static final int TXT_CLOSE = 40;
	public static final int TXT_BUYMORE = 41; // buy more msg
	public static final int TXT_GET_GAME = 42; // get game msg
	public static final int TXT_EXIT_GAME = 43;
	public static final int TXT_ENABLE_SOUND = 44;
	public static final int TXT_SOUND_M_OFF =45 ;
	public static final int TXT_SOUND_M_FX = 46;
	public static final int TXT_SOUND_S_OFF = 47;
	public static final int TXT_SOUND_S_ON = 48;
	public static final int TXT_HINTS_OFF = 49 ;
	public static final int TXT_HINTS_ON = 50;
	public static final int TXT_CONFIRM_RESET = 51;
	public static final int TXT_CONFIRMEXIT =52 ;
	public static final int TXT_GAME_WAS_RESET = 53;
	public static final int TXT_ARE_YOU_SURE = 54; // "Are you sure?"
	public static final int TXT_CON_BUYMORE  = 55;
	public static final int TXT_DEMO_MESSAGE = 56;
	public static final int TXT_DEMO_MESSAGE2 = 57;
	public static final int TXT_ABOUT_TEXT = 58; // "About" Screen
	public static final int TXT_CREDITS_TEXT = 59;
	public static final int TXT_ABOUT_URL = 60;
	public static final int TXT_ASK_SAVE_QUIT = 61;
	public static final int TXT_HELP_CONTROLS_T = 62;
	public static final int TXT_HELP_CONTROLS = 63;
	public static final int TXT_HELP_GAMEPLAY_T = 64;
	public static final int TXT_HELP_GAMEPLAY = 65;
	public static final int TXT_HELP_MAINMENU_T = 66;
	public static final int TXT_HELP_MAINMENU = 67;
	public static final int TXT_HELP_MAIN_MORE = 68;
	public static final int TXT_HELP_MAIN_FULL = 69;
	public static final int TXT_HELP_MAIN_END = 70;
	public static final int TXT_HELP_PAUSEMENU_T = 71;
	public static final int TXT_HELP_PAUSEMENU = 72;
	/**
	 * The seven names take consecutive ids, so TXT_NAME_1 + k gives name k+1 for k from 0 to 6
	 * (TXT_NAME_1 + 6 == TXT_NAME_7 == 79).
	 */
	public static final int TXT_NAME_1 = 73;
	public static final int TXT_NAME_2 = 74;
	public static final int TXT_NAME_3 = 75;
	public static final int TXT_NAME_4 = 76;
	public static final int TXT_NAME_5 = 77;
	public static final int TXT_NAME_6 = 78;
	public static final int TXT_NAME_7 = 79;
	
	/**
	 * Count of string ids, which must stay one more than the highest id: TXT_HELP_CAST7 is 330, so
	 * 331. Its place among the declarations has no effect on its value.
	 */
	public static final int babble_num_strings = 331;	

	/**
	 * Two strings per number, A then B, from 80 to 93. TXT_SPECIAL_1A + 2*(n-1) is nA and one more
	 * is nB; for n = 3 that gives 84 and 85.
	 */
	public static final int TXT_SPECIAL_1A = 80;	
	public static final int TXT_SPECIAL_1B = 81;	
	public static final int TXT_SPECIAL_2A = 82;	
	public static final int TXT_SPECIAL_2B = 83;	
	public static final int TXT_SPECIAL_3A = 84;	
	public static final int TXT_SPECIAL_3B = 85;	
	public static final int TXT_SPECIAL_4A = 86;	
	public static final int TXT_SPECIAL_4B = 87;	
	public static final int TXT_SPECIAL_5A = 88;
	public static final int TXT_SPECIAL_5B = 89;
	public static final int TXT_SPECIAL_6A = 90;	
	public static final int TXT_SPECIAL_6B = 91;	
	public static final int TXT_SPECIAL_7A = 92;
	public static final int TXT_SPECIAL_7B = 93;

	public static final int TXT_SELECT_CHARACTER = 94;	
	public static final int TXT_POWER = 95;
	public static final int TXT_SPEED = 96;
	public static final int TXT_PLAYER = 97;
	public static final int TXT_OPPONENT = 98;
	public static final int TXT_TRY_AGAIN = 99;
	public static final int TXT_END_GAME = 100;
	public static final int TXT_MG_SCORE = 101;

	/**
	 * Stages 1 to 10 are consecutive, so TXT_STAGE_1 + (n-1) gives stage n (TXT_STAGE_1 + 9 == 111
	 * == TXT_STAGE_10).
	 */
	public static final int TXT_STAGE_1 = 102;
	public static final int TXT_STAGE_2 = 103;
	public static final int TXT_STAGE_3 = 104;
	public static final int TXT_STAGE_4 = 105;
	public static final int TXT_STAGE_5 = 106;
	public static final int TXT_STAGE_6 = 107;
	public static final int TXT_STAGE_7 = 108;
	public static final int TXT_STAGE_8 = 109;
	public static final int TXT_STAGE_9 = 110;
	public static final int TXT_STAGE_10 = 111;
	public static final int TXT_DUMMY_DIST = 112;
	public static final int TXT_STATUE_BASH = 113;
	/**
	 * Eight consecutive headlines: TXT_HEADLINE_0 + k for k from 0 to 7.
	 */
	public static final int TXT_HEADLINE_0 = 114;
	public static final int TXT_HEADLINE_1 = 115;
	public static final int TXT_HEADLINE_2 = 116;
	public static final int TXT_HEADLINE_3 = 117;
	public static final int TXT_HEADLINE_4 = 118;
	public static final int TXT_HEADLINE_5 = 119;
	public static final int TXT_HEADLINE_6 = 120;
	public static final int TXT_HEADLINE_7 = 121;
	
	//// STATS
	/////////////////////////////////
	public static final int TXT_BELT_0 = 122; // RECORD
	public static final int TXT_BELT_1 = 123; // BEST
	public static final int TXT_BELT_2 = 124; // WORST
	public static final int TXT_BELT_3 = 125; // BIGGEST ODDS
	public static final int TXT_BELT_4 = 126; // LOWEST ODDS
	public static final int TXT_BELT_5 = 127; // FASTEST WIN
	public static final int TXT_BELT_6 = 128; // FASTEST LOSS
	public static final int TXT_BELT_7 = 129; // BEST STREAK
	public static final int TXT_BELT_8 = 130; // WORST STREAK
	public static final int TXT_BELT_9 = 131; // LONGEST MATCH
	public static final int TXT_BELT_10 = 132; // SHORTEST MATCH
	public static final int TXT_MATCH_STATS = 133; // ARCADE MODE STATS
	public static final int TXT_TOTAL_SCORE = 134; // TOTAL
	/**
	 * Where lines are listed out of value order, the value decides the slot: TXT_WORD_COUNT is 136
	 * and TXT_MATCH_SCORE is 135.
	 */
	public static final int TXT_WORD_COUNT = 136; // WORDS PRESSED
	public static final int TXT_MATCH_SCORE = 135; // WORDS
	public static final int TXT_WORD_CHAIN = 137; // WORDS IN A ROW
	public static final int TXT_TYPOS = 138; // TYPOS
	public static final int TXT_SPECIALS = 139; // SUPER MOVES
	public static final int TXT_SUPERS = 140; // SUPER MOVES
	public static final int TXT_EPICS = 141; // EPIC MOVES

	public static final int TXT_TIME_BONUS = 142; // TIME BONUS
	public static final int TXT_CHARACTER_UNLOCK = 143; // UNLOCK (Character name here)
	public static final int TXT_FINAL_GAME_MSG = 144; // UNLOCK 'FINAL' CHARACTER MESSAGE
	public static final int TXT_CONGRATULATIONS = 145; // Congratulations - Win screen

	public static final int TXT_EXIT_SHORT = 146; // Exit
	public static final int TXT_HELP_CONTROLS_HIGH = 147; // Help screen controls
	
	/**
	 * Fourteen tutorial pages at 148 to 161, so TXT_TUTORIAL1 + (n-1) gives page n.
	 */
	public static final int TXT_TUTORIAL1 = 148;
	public static final int TXT_TUTORIAL2 = 149;
	public static final int TXT_TUTORIAL3 = 150;
	public static final int TXT_TUTORIAL4 = 151;
	public static final int TXT_TUTORIAL5 = 152;
	public static final int TXT_TUTORIAL6 = 153;
	public static final int TXT_TUTORIAL7 = 154;
	public static final int TXT_TUTORIAL8 = 155;
	public static final int TXT_TUTORIAL9 = 156;
	public static final int TXT_TUTORIAL10 = 157;
	public static final int TXT_TUTORIAL11 = 158;
	public static final int TXT_TUTORIAL12 = 159;
	public static final int TXT_TUTORIAL13 = 160;
	public static final int TXT_TUTORIAL14 = 161;
	
	//// achievements names
	//////////////////////////////////////////
	public static final int TXT_ACHIEVE_UNLOCK = 162; // Unlock more characters by showing your skills in this D and D brawler!
	public static final int TXT_ACHIEVE_TITLE = 163; // A D and D Brawler
	public static final int TXT_ACHIEVE_HIGHSCORE = 164; // Ranking - game completed
	public static final int TXT_ACHIEVE_DUMMY = 165; // Training Dummy Destroyed
	public static final int TXT_ACHIEVE_STATUE = 166; // Statue of Bitwarz Smashed
	public static final int TXT_ACHIEVE_1 = 167; // Match accuracy above 33%
	public static final int TXT_ACHIEVE_2 = 168; // Match accuracy above 66%
	public static final int TXT_ACHIEVE_5 = 169; // Match accuracy above 95%
	public static final int TXT_ACHIEVE_6 = 170; // Match accuracy at 100%
	public static final int TXT_ACHIEVE_9 = 171; // Beat match time / 12 on stage 1
	public static final int TXT_ACHIEVE_10 = 172; // Beat match time / 8 on stage 1
	public static final int TXT_ACHIEVE_13 = 173; // Match accuracy above 33% on stage 2
	public static final int TXT_ACHIEVE_14 = 174; // Beat match time / 12 on stage 2
	public static final int TXT_ACHIEVE_17 = 175; // Match accuracy above 33% on stage 3
	public static final int TXT_ACHIEVE_18 = 176; // Beat match time / 12 on stage 3
	public static final int TXT_ACHIEVE_21 = 177; // Match accuracy above 33% on stage 4
	public static final int TXT_ACHIEVE_22 = 178; // Beat match time / 12 on stage 4
	public static final int TXT_ACHIEVE_25 = 179; // Match accuracy above 33% on stage 5
	public static final int TXT_ACHIEVE_26 = 180; // Beat match time / 12 on stage 5
	public static final int TXT_ACHIEVE_29 = 181; // Match accuracy above 33% on stage 6
	public static final int TXT_ACHIEVE_30 = 182; // Beat match time / 12 on stage 6
	public static final int TXT_ACHIEVE_31 = 183; // Match accuracy above 33% on stage 7
	public static final int TXT_ACHIEVE_32 = 184; // Beat match time / 12 on stage 7
	public static final int TXT_ACHIEVE_33 = 185; // Match accuracy above 33% on stage 8
	public static final int TXT_ACHIEVE_34 = 186; // Beat match time / 12 on stage 8
	public static final int TXT_ACHIEVE_35 = 187; // Match accuracy above 33% on stage 9
	public static final int TXT_ACHIEVE_36 = 188; // Beat match time / 12 on stage 9
	public static final int TXT_ACHIEVE_37 = 189; // Match accuracy above 33% on stage 10
	public static final int TXT_ACHIEVE_38 = 190; // Beat match time / 12 on stage 10
	public static final int TXT_ACHIEVE_39 = 191; // First typo
	public static final int TXT_ACHIEVE_40 = 192; // Match score of 20
	public static final int TXT_ACHIEVE_41 = 193; // Match score of 50
	public static final int TXT_ACHIEVE_42 = 194; // Match score of 100
	public static final int TXT_ACHIEVE_43 = 195; // Match score of 200
	/**
	 * Eleven belt ranks, white through grandmaster, run from 196 to 206 in that order, so
	 * TXT_BELT_WHITE + k gives rank k.
	 */
	public static final int TXT_BELT_WHITE = 196; // WHITE BELT
	public static final int TXT_BELT_YELLOW = 197; // YELOW BELT
	public static final int TXT_BELT_ORANGE = 198; // ORANGE BELT
	public static final int TXT_BELT_BLUE = 199; // BLUE BELT
public static final int TXT_BELT_GREEN = 200;
public static final int TXT_BELT_PURPLE = 201;
public static final int TXT_BELT_BROWN = 202;
public static final int TXT_BELT_RED = 203;
public static final int TXT_BELT_BLACK = 204;
public static final int TXT_BELT_MASTER = 205;
public static final int TXT_BELT_GRANDMASTER = 206;
public static final int TXT_ACHIEVE_110 = 207;
public static final int TXT_ACHIEVE_111 = 208;
public static final int TXT_ACHIEVE_112 = 209;
public static final int TXT_ACHIEVE_113 = 210;
public static final int TXT_ACHIEVE_114 = 211;

/**
 * The story ids are consecutive from 212 to 224; the seven WU entries take TXT_STORY_WU0 + k for k
 * from 0 to 6.
 */
public static final int TXT_STORY_PULPO = 212;
public static final int TXT_STORY_3D = 213;
public static final int TXT_STORY_AZIZI = 214;
public static final int TXT_STORY_AMELIE = 215;
public static final int TXT_STORY_YUMI = 216;
public static final int TXT_STORY_THOMAS = 217;
public static final int TXT_STORY_WU0 = 218;
public static final int TXT_STORY_WU1 = 219;
public static final int TXT_STORY_WU2 = 220;
public static final int TXT_STORY_WU3 = 221;
public static final int TXT_STORY_WU4 = 222;
public static final int TXT_STORY_WU5 = 223;
public static final int TXT_STORY_WU6 = 224;
/**
 * The post-match lines fill 225 to 285 with no gaps. As with the achievements, the number in a
 * TXT_POST name is not its offset: TXT_POST_2 + 1 is TXT_POST_5 (229).
 */
public static final int TXT_POST_I_HAVE = 225; // I have
public static final int TXT_POST_YOU_HAVE = 226; // You have
public static final int TXT_POST_1 = 227; // Your opponent looks weakened.
public static final int TXT_POST_2 = 228; // Of all human beings, you are the lowest.
public static final int TXT_POST_5 = 229; // You fight... but do you understand why?
public static final int TXT_POST_6 = 230; // Now you are a legend.
public static final int TXT_POST_9 = 231; // You look tired. Time to give in?
public static final int TXT_POST_10 = 232; // Game over. Now stories will be made up about how you destroyed me.
public static final int TXT_POST_13 = 233; // My blade is smooth, but yours lies ready.
public static final int TXT_POST_14 = 234; // You fight with passion and devotion.
public static final int TXT_POST_17 = 235; // Sweat drips from your pores!
public static final int TXT_POST_18 = 236; // Your Opponent has lost. Though it isn't over yet.
public static final int TXT_POST_21 = 237; // Your opponent has sworn loyalty to your dishonorable style of fighting.
public static final int TXT_POST_22 = 238; // Greetings, weak and insignificant warrior!
public static final int TXT_POST_25 = 239; // Are you prepared to watch your friends die?
public static final int TXT_POST_26 = 240; // Your friends are afire!
public static final int TXT_POST_30 = 241; // You finished without ever getting tired! Excellent!
public static final int TXT_POST_31 = 242; // You finished with a couple spares in your step. Well done!
public static final int TXT_POST_32 = 243; // I applaud you. Your stamina isn't shameful.
public static final int TXT_POST_33 = 244; // Are you taking a vacation?
public static final int TXT_POST_34 = 245; // You look rough, but not too out-of-shape.
public static final int TXT_POST_36 = 246; // Your opponent has sworn loyalty to your ruthless style of fighting.
public static final int TXT_POST_37 = 247; // A promising puzzle player!
public static final int TXT_POST_38 = 248; // Your opponent has sworn loyalty to your cheating style of fighting.
public static final int TXT_POST_39 = 249; // Was that finger removed, or are you cheating?
public static final int TXT_POST_40 = 250; // Message from Bitwarz - 28 characters
public static final int TXT_POST_41 = 251; // Message from Bitwarz - 45 characters
public static final int TXT_POST_44 = 252; // Your opponent has sworn loyalty to your reckless style of fighting.
public static final int TXT_POST_45 = 253;
public static final int TXT_POST_46 = 254; // Your opponent has bowed out of the game. You tricked him, his heart now weeps.
public static final int TXT_POST_47 = 255;
public static final int TXT_POST_48 = 256; // You have not beaten me, rather you've been beaten.
public static final int TXT_POST_49 = 257;
public static final int TXT_POST_50 = 258; // I applaud you: You wound me, but I continue to strike!
public static final int TXT_POST_51 = 259;
public static final int TXT_POST_52 = 260; // Your opponent got distracted. This is good.
public static final int TXT_POST_53 = 261;
public static final int TXT_POST_54 = 262; // Do not kick cloth! Let's calmly fight with cloth and corners together.
public static final int TXT_POST_55 = 263;
public static final int TXT_POST_56 = 264; // Your skill forced me to do what I must.
public static final int TXT_POST_57 = 265;
public static final int TXT_POST_58 = 266; // Your trainer honors you.
public static final int TXT_POST_59 = 267;
public static final int TXT_POST_60 = 268; // You've defeated your opponent decisively
public static final int TXT_POST_61 = 269;
public static final int TXT_POST_62 = 270; // Stylish and full of flourish! You've proven your adequacy!
public static final int TXT_POST_63 = 271;
public static final int TXT_POST_64 = 272; // Magnificent, as always! Your eyesight is flawless!
public static final int TXT_POST_65 = 273;
public static final int TXT_POST_66 = 274; // Rather disappointing, my sources tell me that you can not see.
public static final int TXT_POST_67 = 275;
public static final int TXT_POST_68 = 276; // The death of your opponent will be a great loss.
public static final int TXT_POST_69 = 277;
public static final int TXT_POST_70 = 278; // You succeed in spite of yourself. Consider yourself fortunate.
public static final int TXT_POST_71 = 279;
public static final int TXT_POST_72 = 280; // The winner may be you, but still wet behind the ears.
public static final int TXT_POST_73 = 281;
public static final int TXT_POST_74 = 282; // You defeated your opponent... But your style offends me.
public static final int TXT_POST_75 = 283;
public static final int TXT_POST_76 = 284; // Your enthusiasm and style is... 'special'.
public static final int TXT_POST_77 = 285;

//////////////////////////////////////////////////////////////////////		
public static final int TXT_ACHIEVEMENTS = 286; // Achievements screen
public static final int TXT_MATCH_OPTION = 287;
public static final int TXT_MATCH_FAST = 288;
public static final int TXT_HEALTH_OPTION = 289;
public static final int TXT_HEALTH_LOW = 290;
public static final int TXT_DAMAGE_OPTION = 291;
public static final int TXT_DAMAGE_HIGH = 292;
public static final int TXT_UNLOCK_OPTION = 293;
public static final int TXT_ALL_UNLOCKED = 294;
public static final int TXT_SPECIALS_OPTION = 295;
public static final int TXT_SPECIALS_UNLOCKED = 296;
public static final int TXT_RANDOM_ACH = 297;

public static final int TXT_TOUCH_SCROLL = 298;
public static final int TXT_HIT_LEFT = 299;
public static final int TXT_HITS_LEFT = 300;
public static final int TXT_VOICE_OFF = 301;
public static final int TXT_VOICE_ON = 302;
public static final int TXT_TOP_TEN_SCORES = 303;
public static final int TXT_HELP_INSTRUCTIONS = 304;
public static final int TXT_HELP_MODES = 305;
/**
 * The help page strings follow in order: page titles at 304 to 307, then instruction pages 1 to 9
 * at 308 to 316, play pages 1 to 7 at 317 to 323 and cast pages 1 to 7 at 324 to 330.
 */
public static final int TXT_HELP_GAME_PLAY = 306; 	// help screen pages
public static final int TXT_HELP_CAST = 307;
public static final int TXT_HELP_INST1 = 308;
public static final int TXT_HELP_INST2 = 309;
public static final int TXT_HELP_INST3 = 310;
public static final int TXT_HELP_INST4 = 311;
public static final int TXT_HELP_INST5 = 312;
public static final int TXT_HELP_INST6 = 313;
public static final int TXT_HELP_INST7 = 314;
public static final int TXT_HELP_INST8 = 315;
public static final int TXT_HELP_INST9 = 316;
public static final int TXT_HELP_PLAY1 = 317; 	// help page edges and basic stuff
public static final int TXT_HELP_PLAY2 = 318;
public static final int TXT_HELP_PLAY3 = 319;
public static final int TXT_HELP_PLAY4 = 320;
public static final int TXT_HELP_PLAY5 = 321;
public static final int TXT_HELP_PLAY6 = 322;
public static final int TXT_HELP_PLAY7 = 323;
public static final int TXT_HELP_CAST1 = 324; 	// help page character blurb
public static final int TXT_HELP_CAST2 = 325;
public static final int TXT_HELP_CAST3 = 326;
public static final int TXT_HELP_CAST4 = 327;
public static final int TXT_HELP_CAST5 = 328; 		
public static final int TXT_HELP_CAST6 = 329; 		
/**
 * Highest string id; babble_num_strings must stay at this value plus one.
 */
public static final int TXT_HELP_CAST7 = 330; 		

}
