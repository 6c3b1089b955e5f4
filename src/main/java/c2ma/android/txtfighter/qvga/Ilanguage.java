/*
 * Assigns each piece of user-facing game text a fixed integer id, from 0 up to 330 with no gaps or
 * repeats, and ends with a count of 331. The ids are grouped by screen or topic. Several groups
 * (names, stages, belts, tutorials, headlines, help pages) are unbroken runs, so code can reach a
 * member by adding an offset to the first id of the run. Adding text at the end means giving it id
 * 331 and raising the count by one.
 */
package c2ma.android.txtfighter.qvga;

/**
 * Holds only constants. Fields declared in an interface are implicitly public static final, so any
 * implementing class can use these names unqualified. As int compile-time constants, their values
 * are copied into each class that uses them, so a changed value takes effect only after those
 * classes are recompiled.
 */
public interface Ilanguage {

	 /**
	  * Values start at 0 and rise by exactly one per line, so each id equals its position in this
	  * list. Inserting an id in the middle shifts every later value by one.
	  */
	 public static final int 	TXT_LANGUAGE= 					0;
	 public static final int	TXT_SELECT=						1;
	 public static final int 	TXT_EXIT= 						2;
	 public static final int 	TXT_BACK= 						3;
	 public static final int 	TXT_CONTINUE= 					4;
	 public static final int 	TXT_RESUME= 					5;
	 public static final int 	TXT_RESTART= 					6;
	 public static final int 	TXT_BUY= 						7;	 	
	 /**
	  * NO is 8 and YES is 9, so adding a 0 or 1 flag to TXT_NO gives the matching word: 8 + 1 = 9.
	  */
	 public static final int 	TXT_NO= 						8;
	 public static final int 	TXT_YES= 						9;
	 public static final int 	TXT_PAUSE= 						10;	 
	 public static final int 	TXT_MOVE= 						11;	 	
	 public static final int 	TXT_SKIP= 						12;
	 public static final int 	TXT_LOADING= 					13;
	 public static final int 	TXT_GAMESUSPENDED= 				14;	 
	 public static final int 	TXT_PRESS_ANY_KEY= 				15;
	 public static final int	TXT_TAP_SCREEN=					16;
	 public static final int 	TXT_DEMO= 						17;
	 public static final int 	TXT_DEMO_OVER= 					18;
	 public static final int 	TXT_MENU=						19;
	 public static final int 	TXT_PLAY= 						20;
	 public static final int	TXT_ARCADE=						21;
	 public static final int 	TXT_INSTANT= 					22;
	 public static final int 	TXT_MINIGAMES= 					23;
	 public static final int	TXT_RANKINGS=					24;
	 /**
	  * The four difficulty words run from 25 to 28 in rising order, so TXT_EASY plus a level from
	  * 0 to 3 gives its label. For example, level 2 gives 27, which is TXT_HARD.
	  */
	 public static final int	TXT_EASY=						25;	
	 public static final int	TXT_MEDIUM=						26;		 	
	 public static final int	TXT_HARD=						27;
	 public static final int	TXT_EXPERT=						28;
	 public static final int 	TXT_MG1= 						29;
	 public static final int 	TXT_MG2= 						30;	 	
	 public static final int 	TXT_OPTIONS= 					31;	 	
	 public static final int 	TXT_HELP= 						32;	 	
	 public static final int 	TXT_RESET= 						33;	 	
	 public static final int 	TXT_ABOUT= 						34;
	 public static final int 	TXT_OK= 						35;
	 public static final int 	TXT_CANCEL= 					36;
	 public static final int 	TXT_STATISTICS= 				37;	 	
	 public static final int 	TXT_REWARDS= 					38;	 	
	 public static final int 	TXT_QUIT= 						39;
	 public static final int 	TXT_CLOSE= 						40;	 	
	 public static final int 	TXT_BUYMORE= 					41;	 	
	 public static final int 	TXT_GET_GAME= 					42;	 	
	 public static final int 	TXT_EXIT_GAME= 					43;
	 public static final int 	TXT_ENABLE_SOUND= 				44;
	 /**
	  * The sound labels come as two adjacent pairs, 45/46 and 47/48. The hint pair at 49/50
	  * follows with off first and on second, so the S and hint off ids plus one give their on ids.
	  */
	 public static final int 	TXT_SOUND_M_OFF= 				45;	 	
	 public static final int 	TXT_SOUND_M_FX= 				46;
	 public static final int 	TXT_SOUND_S_OFF= 				47;
	 public static final int 	TXT_SOUND_S_ON= 				48;
	 public static final int 	TXT_HINTS_OFF= 					49;
	 public static final int 	TXT_HINTS_ON= 					50;
	 public static final int 	TXT_CONFIRM_RESET= 				51;
	 public static final int 	TXT_CONFIRMEXIT= 				52;
	 public static final int 	TXT_GAME_WAS_RESET= 			53;
	 public static final int 	TXT_ARE_YOU_SURE= 				54;
	 public static final int 	TXT_CON_BUYMORE= 				55;
	 public static final int 	TXT_DEMO_MESSAGE= 				56;
	 public static final int 	TXT_DEMO_MESSAGE2= 				57;
	 public static final int 	TXT_ABOUT_TEXT= 				58;
	 public static final int 	TXT_CREDITS_TEXT= 				59;
	 public static final int 	TXT_ABOUT_URL= 					60;
	 public static final int 	TXT_ASK_SAVE_QUIT= 				61;
	 /**
	  * Each help section has its title id immediately before its body id (62/63, 64/65, 66/67,
	  * 71/72). The three main-menu extras at 68 to 70 sit between the main-menu and pause-menu
	  * pairs and have no title id of their own.
	  */
	 public static final int 	TXT_HELP_CONTROLS_T= 			62;
	 public static final int 	TXT_HELP_CONTROLS= 				63;
	 public static final int 	TXT_HELP_GAMEPLAY_T= 			64;
	 public static final int 	TXT_HELP_GAMEPLAY= 				65;
	 public static final int 	TXT_HELP_MAINMENU_T= 			66;
	 public static final int 	TXT_HELP_MAINMENU= 				67;
	 public static final int 	TXT_HELP_MAIN_MORE= 			68;
	 public static final int 	TXT_HELP_MAIN_FULL= 			69;
	 public static final int 	TXT_HELP_MAIN_END= 				70;
	 public static final int 	TXT_HELP_PAUSEMENU_T= 			71;
	 public static final int 	TXT_HELP_PAUSEMENU= 			72;
	 /**
	  * Seven names fill 73 to 79, so the nth name is TXT_NAME_1 + n - 1. The fifth name is 77.
	  */
	 public static final int 	TXT_NAME_1= 					73;
	 public static final int 	TXT_NAME_2= 					74;
	 public static final int	TXT_NAME_3=						75;
	 public static final int	TXT_NAME_4=						76;
	 public static final int	TXT_NAME_5=						77;
	 public static final int	TXT_NAME_6=						78;
	 public static final int	TXT_NAME_7=						79;
	 /**
	  * There are two entries per index, A then B, from 80 to 93. For index k from 1 to 7, the A id
	  * is 80 + 2*(k-1) and the B id is one more. For k = 3 that gives 84 and 85.
	  */
	 public static final int	TXT_SPECIAL_1A=					80;
	 public static final int	TXT_SPECIAL_1B=					81;
	 public static final int	TXT_SPECIAL_2A=					82;
	 public static final int	TXT_SPECIAL_2B=					83;
	 public static final int	TXT_SPECIAL_3A=					84;
	 public static final int	TXT_SPECIAL_3B=					85;
	 public static final int	TXT_SPECIAL_4A=					86;
	 public static final int	TXT_SPECIAL_4B=					87;
	 public static final int	TXT_SPECIAL_5A=					88;
	 public static final int	TXT_SPECIAL_5B=					89;
	 public static final int	TXT_SPECIAL_6A=					90;
	 public static final int	TXT_SPECIAL_6B=					91;
	 public static final int	TXT_SPECIAL_7A=					92;
	 public static final int	TXT_SPECIAL_7B=					93;
	 public static final int	TXT_SELECT_CHARACTER=			94;
	 public static final int	TXT_POWER=						95;
	 public static final int	TXT_SPEED=						96;
	 public static final int	TXT_PLAYER=						97;
	 public static final int	TXT_OPPONENT=					98;
	 public static final int	TXT_TRY_AGAIN=					99;
	 public static final int	TXT_END_GAME=					100;
	 public static final int	TXT_MG_SCORE=					101;
	 /**
	  * Ten stage ids fill 102 to 111, so stage n is TXT_STAGE_1 + n - 1. Stage 10 is 111.
	  */
	 public static final int	TXT_STAGE_1=					102;
	 public static final int	TXT_STAGE_2=					103;
	 public static final int	TXT_STAGE_3=					104;
	 public static final int	TXT_STAGE_4=					105;
	 public static final int	TXT_STAGE_5=					106;
	 public static final int	TXT_STAGE_6=					107;
	 public static final int	TXT_STAGE_7=					108;
	 public static final int	TXT_STAGE_8=					109;
	 public static final int	TXT_STAGE_9=					110;
	 public static final int	TXT_STAGE_10=					111;
	 public static final int	TXT_DUMMY_DIST=					112;
	 public static final int	TXT_STATUE_BASH=				113;
	 /**
	  * Headlines 0 to 7 occupy 114 to 121, so TXT_HEADLINE_0 plus an index from 0 to 7 selects
	  * one. An index of 8 would already reach TXT_BELT_0 at 122.
	  */
	 public static final int	TXT_HEADLINE_0=					114; // default headline	
	 public static final int	TXT_HEADLINE_1=					115; // 24X7
	 public static final int	TXT_HEADLINE_2=					116; // economic meltdown
	 public static final int	TXT_HEADLINE_3=					117; // human population
	 public static final int	TXT_HEADLINE_4=					118; // cigarettes stunt growth
	 public static final int	TXT_HEADLINE_5=					119; // 8.9 earthquake
	 public static final int	TXT_HEADLINE_6=					120; // tobasco bush era	
	 public static final int	TXT_HEADLINE_7=					121; // chick flick		
	 /**
	  * Eleven belt ids fill 122 to 132, and each suffix equals its offset from TXT_BELT_0. For
	  * example, TXT_BELT_0 + 4 = 126 = TXT_BELT_4.
	  */
	 public static final int	TXT_BELT_0=						122; // beginner
	 public static final int	TXT_BELT_1=						123; // initate
	 public static final int	TXT_BELT_2=						124; // intermediate
	 public static final int	TXT_BELT_3=						125; // advanced
	 public static final int	TXT_BELT_4=						126; // expert
	 public static final int	TXT_BELT_5=						127; // master
	 public static final int	TXT_BELT_6=						128; // hyper
	 public static final int	TXT_BELT_7=						129; // hypno
	 public static final int	TXT_BELT_8=						130; // mega
	 public static final int	TXT_BELT_9=						131; // ultra
	 public static final int	TXT_BELT_10=					132; // cyber	
	 public static final int	TXT_MATCH_STATS=				133;
	 public static final int	TXT_TOTAL_SCORE=				134;
	 public static final int	TXT_MATCH_SCORE=				135;
	 public static final int	TXT_WORD_COUNT=					136;	 	
	 public static final int	TXT_WORD_CHAIN=					137;
	 public static final int	TXT_TYPOS=						138; // typing errors
	 public static final int	TXT_SPECIALS=					139; // special damage
	 public static final int	TXT_SUPERS=						140; // super attacks
	 public static final int	TXT_EPICS=						141; // epic damage	
	 public static final int	TXT_TIME_BONUS=					142; // score time bonus	
	 public static final int	TXT_CHARACTER_UNLOCK=			143; // unlock new character
	 public static final int	TXT_FINAL_GAME_MSG=				144; // final game message
	 public static final int	TXT_CONGRATULATIONS=			145; // congratulations
	 public static final int	TXT_EXIT_SHORT=					146; // exit if less than 8 chars
	 public static final int	TXT_HELP_CONTROLS_HIGH=			147; // high resolution help text
	 /**
	  * Tutorial pages 1 to 14 fill 148 to 161, so page p is TXT_TUTORIAL1 + p - 1. Page 14 is 161.
	  */
	 public static final int	TXT_TUTORIAL1=					148; // tutorial 1
	 public static final int	TXT_TUTORIAL2=					149; // tutorial 2
	 public static final int	TXT_TUTORIAL3=					150; // tutorial 3
	 public static final int	TXT_TUTORIAL4=					151; // tutorial 4
	 public static final int	TXT_TUTORIAL5=					152; // tutorial 5
	 public static final int	TXT_TUTORIAL6=					153; // tutorial 6
	 public static final int	TXT_TUTORIAL7=					154; // tutorial 7
	 public static final int	TXT_TUTORIAL8=					155; // tutorial 8
	 public static final int	TXT_TUTORIAL9=					156; // tutorial 9
	 public static final int	TXT_TUTORIAL10=					157; // tutorial 10
	 public static final int	TXT_TUTORIAL11=					158; // tutorial 11
	 public static final int	TXT_TUTORIAL12=					159; // tutorial 12
	 public static final int	TXT_TUTORIAL13=					160; // tutorial 13
	 public static final int	TXT_TUTORIAL14=					161; // tutorial 14
	 public static final int	TXT_ACHIEVE_UNLOCK=				162; // achievements unlocked
	 public static final int	TXT_ACHIEVE_TITLE=				163; // achievements 
	 public static final int	TXT_ACHIEVE_HIGHSCORE=			164; // achievement highest score
	 public static final int	TXT_ACHIEVE_DUMMY=				165; // achievement dummy play
	 public static final int	TXT_ACHIEVE_STATUE=				166; // achievement destroy the statue
	 /**
	  * From here on, the number after TXT_ACHIEVE_ is neither the id nor a running count. It skips
	  * values (1, 2, 5, 6, 9, 10, ...), while the ids keep rising by one. So TXT_ACHIEVE_5 is 169,
	  * right after TXT_ACHIEVE_2 at 168, and an id cannot be computed from its suffix.
	  */
	 public static final int	TXT_ACHIEVE_1=					167; // first win loss streak
	 public static final int	TXT_ACHIEVE_2=					168; // 5 win loss streak
	 public static final int	TXT_ACHIEVE_5=					169; // tournament champ
	 public static final int	TXT_ACHIEVE_6=					170; // 50 words less than 4 seconds
	 public static final int	TXT_ACHIEVE_9=					171; // max 95% accuracy
	 public static final int	TXT_ACHIEVE_10=					172; // 99% accuracy
	 public static final int	TXT_ACHIEVE_13=					173; // try a 20k score
	 public static final int	TXT_ACHIEVE_14=					174; // try 2000 score
	 public static final int	TXT_ACHIEVE_17=					175; // 1000 combo
	 public static final int	TXT_ACHIEVE_18=					176; // 500 combo
	 public static final int	TXT_ACHIEVE_21=					177; // words chain
	 public static final int	TXT_ACHIEVE_22=					178; // awesome chain
	 public static final int	TXT_ACHIEVE_25=					179; // super chain
	 public static final int	TXT_ACHIEVE_26=					180; // epic score
	 public static final int	TXT_ACHIEVE_29=					181; // 10000 score
	 public static final int	TXT_ACHIEVE_30=					182; // destroy 1000 chars all game
	 public static final int	TXT_ACHIEVE_31=					183; // 500 words all game	
	 public static final int	TXT_ACHIEVE_32=					184; // 250 words all game
	 public static final int	TXT_ACHIEVE_33=					185; // 100 words all game
	 public static final int	TXT_ACHIEVE_34=					186; // never type twice the word
	 public static final int	TXT_ACHIEVE_35=					187; // up the chain
	 public static final int	TXT_ACHIEVE_36=					188; // blocked lightning with impossible
	 public static final int	TXT_ACHIEVE_37=					189; // 20 wl streak
	 public static final int	TXT_ACHIEVE_38=					190; // 100 wl streak	 
	 public static final int	TXT_ACHIEVE_39=					191; // 30 wl in arcade
	 public static final int	TXT_ACHIEVE_40=					192; // 20 win in a row arcade
	 public static final int	TXT_ACHIEVE_41=					193; //  cross fingers
	 public static final int	TXT_ACHIEVE_42=					194; //  two balls for profit
	 public static final int	TXT_ACHIEVE_43=					195; //  all achievments at once
	 /**
	  * A second belt run of eleven ids fills 196 to 206, the same length as TXT_BELT_0 to
	  * TXT_BELT_10. TXT_BELT_WHITE + i and TXT_BELT_0 + i differ by exactly 74 for each i from 0
	  * to 10.
	  */
	 public static final int	TXT_BELT_WHITE=					196; // beginner
	 public static final int	TXT_BELT_YELLOW=				197; // initiate
	 public static final int	TXT_BELT_ORANGE=				198; // intermediate
	 public static final int	TXT_BELT_BLUE=					199; // AWESOME
	 public static final int	TXT_BELT_GREEN=					200; // SUPERB
	 public static final int	TXT_BELT_PURPLE=				201; // EPIC
	 public static final int	TXT_BELT_BROWN=					202;
	 public static final int	TXT_BELT_RED=					203;
	 public static final int	TXT_BELT_BLACK=					204; // master
	 public static final int	TXT_BELT_MASTER=				205; // master
	 public static final int	TXT_BELT_GRANDMASTER=			206; // grand master
	 /**
	  * The achievement ids resume here after the second belt run. The achievement texts are
	  * therefore split between 162 to 195 and 207 to 211 and cannot be walked as one range.
	  */
	 public static final int	TXT_ACHIEVE_110=				207; // 100 chars all game
	 public static final int	TXT_ACHIEVE_111=				208; // calculated plays high
	 public static final int	TXT_ACHIEVE_112=				209; // unlocked 50% achievments
	 public static final int	TXT_ACHIEVE_113=				210; // all characters unlocked
	 public static final int	TXT_ACHIEVE_114=				211; // try 1000 wpm
	 /**
	  * The seven WU story ids form an unbroken run from 218 to 224, so TXT_STORY_WU0 plus an index
	  * from 0 to 6 selects one.
	  */
	 public static final int 	TXT_STORY_PULPO= 				212; // octopus story
	 public static final int 	TXT_STORY_3D= 					213; // lord of 3d story	 
	 public static final int 	TXT_STORY_AZIZI= 				214; // azizi story
	 public static final int 	TXT_STORY_AMELIE= 				215; // ameli story
	 public static final int 	TXT_STORY_YUMI= 				216; // yumi story
	 public static final int 	TXT_STORY_THOMAS= 				217; // Thomoas story	 
	 public static final int 	TXT_STORY_WU0= 					218; // default story
	 public static final int 	TXT_STORY_WU1= 					219; // wu story 1
	 public static final int 	TXT_STORY_WU2= 					220; // wu story 2
	 /**
	  * The TXT_POST_ suffixes skip numbers too, with gaps of their own (no 29, 35, 42 or 43), so
	  * each suffix is a label only. The ids themselves still run from 227 to 285 without gaps.
	  */
	 public static final int 	TXT_STORY_WU3= 					221; // wu story 3
	 public static final int 	TXT_STORY_WU4= 					222; // wu story 4
	 public static final int 	TXT_STORY_WU5= 					223; // wu story 5
	 public static final int 	TXT_STORY_WU6= 					224; // wu story 6
	 public static final int	TXT_POST_I_HAVE=				225;
	 public static final int	TXT_POST_YOU_HAVE=				226;
	 public static final int	TXT_POST_1=						227;
	 public static final int	TXT_POST_2=						228;
	 public static final int	TXT_POST_5=						229;
	 public static final int	TXT_POST_6=						230;
	 public static final int	TXT_POST_9=						231;
	 public static final int	TXT_POST_10=					232;
	 public static final int	TXT_POST_13=					233;
	 public static final int	TXT_POST_14=					234;
	 public static final int	TXT_POST_17=					235;
	 public static final int	TXT_POST_18=					236;
	 public static final int	TXT_POST_21=					237;
	 public static final int	TXT_POST_22=					238;
	 public static final int	TXT_POST_25=					239;
	 public static final int	TXT_POST_26=					240;
	 public static final int	TXT_POST_30=					241;
	 public static final int	TXT_POST_31=					242;
	 public static final int	TXT_POST_32=					243;
	 public static final int	TXT_POST_33=					244;
	 public static final int	TXT_POST_34=					245;
	 public static final int	TXT_POST_36=					246;
	 public static final int	TXT_POST_37=					247;
	 public static final int	TXT_POST_38=					248;
	 public static final int	TXT_POST_39=					249;
	 public static final int	TXT_POST_40=					250;
	 public static final int	TXT_POST_41=					251;
	 public static final int	TXT_POST_44=					252;
	 public static final int	TXT_POST_45=					253;
	 public static final int	TXT_POST_46=					254;
	 public static final int	TXT_POST_47=					255;
	 public static final int	TXT_POST_48=					256;
	 public static final int	TXT_POST_49=					257;
	 public static final int	TXT_POST_50=					258;
	 public static final int	TXT_POST_51=					259;
	 public static final int	TXT_POST_52=					260;
	 public static final int	TXT_POST_53=					261;
	 public static final int	TXT_POST_54=					262;
	 public static final int	TXT_POST_55=					263;
	 public static final int	TXT_POST_56=					264;
	 public static final int	TXT_POST_57=					265;
	 public static final int	TXT_POST_58=					266;
	 public static final int	TXT_POST_59=					267;
	 public static final int	TXT_POST_60=					268;
	 public static final int	TXT_POST_61=					269;
	 public static final int	TXT_POST_62=					270;
	 public static final int	TXT_POST_63=					271;
	 public static final int	TXT_POST_64=					272;
	 public static final int	TXT_POST_65=					273;
	 public static final int	TXT_POST_66=					274;
	 public static final int	TXT_POST_67=					275;
	 public static final int	TXT_POST_68=					276;
	 public static final int	TXT_POST_69=					277;
	 public static final int	TXT_POST_70=					278;
	 public static final int	TXT_POST_71=					279;
	 public static final int	TXT_POST_72=					280;
	 public static final int	TXT_POST_73=					281;
	 public static final int	TXT_POST_74=					282;
	 public static final int	TXT_POST_75=					283;
	 public static final int	TXT_POST_76=					284;
	 public static final int	TXT_POST_77=					285;
	 /**
	  * This id is distinct from TXT_ACHIEVE_TITLE at 163 despite the similar name.
	  */
	 public static final int	TXT_ACHIEVEMENTS=				286;  // achivement unlock message	 
	 /**
	  * Each option label is followed directly by its setting text (287/288, 289/290, 291/292,
	  * 293/294, 295/296), so a label id plus one gives its setting.
	  */
	 public static final int	TXT_MATCH_OPTION=				287;
	 public static final int	TXT_MATCH_FAST=					288;
	 public static final int	TXT_HEALTH_OPTION=				289;
	 public static final int	TXT_HEALTH_LOW=					290;
	 public static final int	TXT_DAMAGE_OPTION=				291;
	 public static final int	TXT_DAMAGE_HIGH=				292;
	 public static final int	TXT_UNLOCK_OPTION=				293;
	 public static final int	TXT_ALL_UNLOCKED=				294;
	 public static final int 	TXT_SPECIALS_OPTION= 			295;
	 public static final int	TXT_SPECIALS_UNLOCKED=			296;
	 public static final int	TXT_RANDOM_ACH=					297;  // random achievement string
	 public static final int	TXT_TOUCH_SCROLL=				298;  // touch to scroll
	 /**
	  * The singular form is at 299 and the plural at 300. Adding 1 to TXT_HIT_LEFT reaches the
	  * plural.
	  */
	 public static final int	TXT_HIT_LEFT=					299;  // hit left
	 public static final int 	TXT_HITS_LEFT= 					300;
	 /**
	  * Unlike the hint pair, the voice pair lists on before off: TXT_VOICE_ON is 301 and
	  * TXT_VOICE_OFF is 302. Code that adds an on flag to the first id of a pair must invert that
	  * flag here.
	  */
	 public static final int	TXT_VOICE_ON=					301;  // voices on
	 public static final int	TXT_VOICE_OFF=					302;  // voices off
	 public static final int	TXT_TOP_TEN_SCORES=				303;  // top ten score messages
	 /**
	  * The ids 304 to 307 are four section headings. Their pages follow in the same order: INST1
	  * to INST9 (308 to 316), PLAY1 to PLAY7 (317 to 323) and CAST1 to CAST7 (324 to 330).
	  * TXT_HELP_GAME_PLAY at 306 is a different id from TXT_HELP_GAMEPLAY at 65.
	  */
	 public static final int	TXT_HELP_INSTRUCTIONS=			304;  // help screen index
	 public static final int 	TXT_HELP_MODES=					305;
	 public static final int	TXT_HELP_GAME_PLAY=				306;
	 public static final int	TXT_HELP_CAST=					307;
	 public static final int	TXT_HELP_INST1=					308;
	 public static final int	TXT_HELP_INST2=					309;
	 public static final int	TXT_HELP_INST3=					310;
	 public static final int	TXT_HELP_INST4=					311;
	 public static final int	TXT_HELP_INST5=					312;
	 public static final int	TXT_HELP_INST6=					313;
	 public static final int	TXT_HELP_INST7=					314;
	 public static final int	TXT_HELP_INST8=					315;
	 public static final int	TXT_HELP_INST9=					316;
	 public static final int	TXT_HELP_PLAY1=					317;
	 public static final int	TXT_HELP_PLAY2=					318;
	 public static final int	TXT_HELP_PLAY3=					319;
	 public static final int	TXT_HELP_PLAY4=					320;
	 public static final int	TXT_HELP_PLAY5=					321;
	 public static final int	TXT_HELP_PLAY6=					322;
	 public static final int	TXT_HELP_PLAY7=					323;
	 public static final int	TXT_HELP_CAST1=					324;
	 public static final int	TXT_HELP_CAST2=					325;
	 public static final int	TXT_HELP_CAST3=					326;
	 public static final int	TXT_HELP_CAST4=					327;
	 public static final int	TXT_HELP_CAST5=					328;
	 public static final int	TXT_HELP_CAST6=					329;
	 public static final int	TXT_HELP_CAST7=					330;
	 /**
	  * This value is one past the last id, TXT_HELP_CAST7 at 330, so it equals the number of ids
	  * and fits as the size of an array indexed by them. Any id added at the end must take 331,
	  * and this value must then rise to 332.
	  */
	 public static final int	babble_num_strings=				331;	 	

}
