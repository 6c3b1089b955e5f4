/*
 * Assigns fixed short IDs to every asset of the HVGA build, laid out as one gap-free index range
 * from 0 to 261: fonts take 0–5, word lists 6–35, images 36–247 and animations 248–261, with
 * NUMBER_OF_ASSETS one past the last ID. Any class that implements the interface can use these
 * constants unqualified, since interface fields are implicitly public, static and final. Related
 * IDs are kept in consecutive runs with a repeated character or language order, so an ID can be
 * reached as a base ID plus an offset. A second set of *_total_elements constants gives a
 * per-asset element count for the multi-element images and fonts.
 */
package c2ma.android.txtfighter.hvga;

public interface imagelabels 
{
	/**
	 * Flag, together with the two sizes below, describing the asset file as stored in fixed-size
	 * segments rather than as one block.
	 */
	final static boolean SEGMENTEDIFILE = true;
	/**
	 * Total byte size of the segmented file; against SEGMENT_SIZE it gives 49349943 / 2097152 = 23
	 * full segments plus a remainder of 1115447 bytes, so 24 segments cover it if it is split at
	 * SEGMENT_SIZE boundaries.
	 */
	final static int FILE_SIZE_OF_I = 49349943;
	/**
	 * 0x200000 is 2097152 bytes, that is 2 MiB per segment.
	 */
	final static int SEGMENT_SIZE = 0x200000;

	/**
	 * Image IDs begin at 36, immediately after the last word-list ID (35), so the image block
	 * continues the shared index range without a gap or overlap.
	 */
	final static short IMG_HVGA_TRADEWEST_LOGO = 36;
	final static short IMG_HVGA_5ELEMENTS_LOGO = 37;
	final static short IMG_HVGA_HOURGLASS = 38;
	/**
	 * Button images come in OFF/ON pairs with the ON ID always one above OFF (39/40, 41/42,
	 * 43/44), and each of the six has 9 elements in the counts further down.
	 */
	final static short IMG_HVGA_BUTTON_BLUE_OFF = 39;
	final static short IMG_HVGA_BUTTON_BLUE_ON = 40;
	final static short IMG_HVGA_BUTTON_GREY_OFF = 41;
	final static short IMG_HVGA_BUTTON_GREY_ON = 42;
	final static short IMG_HVGA_BUTTON_ORANGE_OFF = 43;
	final static short IMG_HVGA_BUTTON_ORANGE_ON = 44;
	final static short IMG_HVGA_BUTTON_BACK = 45;
	final static short IMG_HVGA_BUTTON_CONFIRM = 46;
	final static short IMG_HVGA_BUTTON_NEXT = 47;
	final static short IMG_HVGA_BUTTON_PAUSE = 48;
	final static short IMG_HVGA_BUTTON_SKIP = 49;
	final static short IMG_HVGA_DIFSTAR_OFF = 50;
	final static short IMG_HVGA_DIFSTAR_ON = 51;
	final static short IMG_HVGA_POPUP = 52;
	final static short IMG_HVGA_OCTOPUS = 53;
	final static short IMG_HVGA_ACHIEVEMENT = 54;
	final static short IMG_HVGA_MENUBUTTON_TOOLS = 55;
	final static short IMG_HVGA_MENUBUTTON_SOCIAL = 56;
	final static short IMG_HVGA_MENUBUTTON_INFO = 57;
	final static short IMG_HVGA_MENUBUTTON_SOUND = 58;
	final static short IMG_HVGA_MENUBUTTON_TROPHY = 59;
	final static short IMG_HVGA_MENUBUTTON_FACEBOOK = 60;
	final static short IMG_HVGA_MENUBUTTON_TWITTER = 61;
	final static short IMG_HVGA_RED_BAR = 62;
	final static short IMG_HVGA_BLUE_BAR = 63;
	final static short IMG_HVGA_SEL_TITLEBAR = 64;
	final static short IMG_HVGA_SEL_STATBAR = 65;
	
	final static short IMG_HVGA_SEL_LOCKED = 66;
	final static short IMG_HVGA_SEL_UNLOCKED = 67;
	final static short IMG_HVGA_SEL_STAR = 68;
	final static short IMG_HVGA_SEL_DOT = 69;
	final static short IMG_HVGA_SEL_CURSOR = 70;
	final static short IMG_HVGA_FRAME = 71;
	final static short IMG_HVGA_TF_LOGO_8 = 72;
	final static short IMG_HVGA_SPINBURST_8 = 73;
	final static short IMG_HVGA_SPINSTRIP_8 = 74;
	final static short IMG_HVGA_TF_LOGO = 75;
	final static short IMG_HVGA_SPINBURST = 76;
	final static short IMG_HVGA_TF_GROUP = 77;
	final static short IMG_HVGA_BLINKS = 78;
	final static short IMG_HVGA_MENUFLAME = 79;
	
	final static short IMG_HVGA_BG_INSTRUCTS = 80;
	final static short IMG_HVGA_BG_OPTIONS = 81;
	final static short IMG_HVGA_INSTRUCT_ARROW = 82;
	final static short IMG_HVGA_BG_STATS = 83;
	
	/**
	 * Belt images run from white to grandmaster as eleven consecutive IDs, 84 to 94, so a belt
	 * rank from 0 to 10 maps to IMG_HVGA_BELT_WHITE plus that rank.
	 */
	final static short IMG_HVGA_BELT_WHITE = 84;
	final static short IMG_HVGA_BELT_YELLOW = 85;
	final static short IMG_HVGA_BELT_ORANGE = 86;
	final static short IMG_HVGA_BELT_BLUE = 87;
	final static short IMG_HVGA_BELT_GREEN = 88;
	final static short IMG_HVGA_BELT_PURPLE = 89;
	final static short IMG_HVGA_BELT_BROWN = 90;
	final static short IMG_HVGA_BELT_RED = 91;
	final static short IMG_HVGA_BELT_BLACK = 92;
	final static short IMG_HVGA_BELT_MASTER = 93;
	final static short IMG_HVGA_BELT_GRANDMASTER = 94;
	final static short IMG_HVGA_BUTTON_DUMMYDISTANCE = 95;
	final static short IMG_HVGA_BUTTON_STATUEBASH = 96;
	final static short IMG_HVGA_BG_SELECT = 97;
	final static short IMG_HVGA_SELECT_BACK = 98;
	/**
	 * Character groups from here on list the characters in the same order (PULPO, 3D, AZIZI,
	 * AMELIE, YUMI, TOM, WU), so within a group a character sits at a fixed offset; for example
	 * AMELIE is base + 3 in ICON (99 + 3 = 102) and SEL (111 + 3 = 114).
	 */
	final static short IMG_HVGA_ICON_PULPO = 99;
	final static short IMG_HVGA_ICON_3D = 100;
	final static short IMG_HVGA_ICON_AZIZI = 101;
	final static short IMG_HVGA_ICON_AMELIE = 102;
	final static short IMG_HVGA_ICON_YUMI = 103;
	final static short IMG_HVGA_ICON_TOM = 104;
	final static short IMG_HVGA_ICON_WU = 105;
	/**
	 * The lock images cover only five characters and have no PULPO or AMELIE entry, so the
	 * base-plus-character-offset rule of the other groups does not hold here: LOCK_3D is 106, not
	 * a base + 1 position.
	 */
	final static short IMG_HVGA_LOCK_3D = 106;
	final static short IMG_HVGA_LOCK_AZIZI = 107;
	final static short IMG_HVGA_LOCK_YUMI = 108;
	final static short IMG_HVGA_LOCK_TOM = 109;
	final static short IMG_HVGA_LOCK_WU = 110;
	
	/**
	 * SEL and NAME images follow the seven-character order with seven IDs each: 111–117 and
	 * 118–124.
	 */
	final static short IMG_HVGA_SEL_PULPO = 111;
	final static short IMG_HVGA_SEL_3D = 112;
	final static short IMG_HVGA_SEL_AZIZI = 113;
	final static short IMG_HVGA_SEL_AMELIE = 114;
	final static short IMG_HVGA_SEL_YUMI = 115;
	final static short IMG_HVGA_SEL_TOM = 116;
	final static short IMG_HVGA_SEL_WU = 117;
	final static short IMG_HVGA_NAME_PULPO = 118;
	final static short IMG_HVGA_NAME_3D = 119;
	final static short IMG_HVGA_NAME_AZIZI = 120;
	final static short IMG_HVGA_NAME_AMELIE = 121;
	final static short IMG_HVGA_NAME_YUMI = 122;
	final static short IMG_HVGA_NAME_TOM = 123;
	final static short IMG_HVGA_NAME_WU = 124;
	final static short IMG_HVGA_VS_PLAYER_BACK = 125;
	final static short IMG_HVGA_VS_OPPONENT_BACK = 126;
	final static short IMG_HVGA_VS_TEXT = 127;
	final static short IMG_HVGA_VS_STRIP = 128;
	
	/**
	 * VS_TOP follows the seven-character order, 129–135; VS_BOTTOM repeats it at 136–142 and then
	 * adds two non-character entries.
	 */
	final static short IMG_HVGA_VS_TOP_PULPO = 129;
	final static short IMG_HVGA_VS_TOP_3D = 130;
	final static short IMG_HVGA_VS_TOP_AZIZI = 131;
	final static short IMG_HVGA_VS_TOP_AMELIE = 132;
	final static short IMG_HVGA_VS_TOP_YUMI = 133;
	final static short IMG_HVGA_VS_TOP_TOM = 134;
	final static short IMG_HVGA_VS_TOP_WU = 135;
	final static short IMG_HVGA_VS_BOTTOM_PULPO = 136;
	final static short IMG_HVGA_VS_BOTTOM_3D = 137;
	final static short IMG_HVGA_VS_BOTTOM_AZIZI = 138;
	final static short IMG_HVGA_VS_BOTTOM_AMELIE = 139;
	final static short IMG_HVGA_VS_BOTTOM_YUMI = 140;
	final static short IMG_HVGA_VS_BOTTOM_TOM = 141;
	final static short IMG_HVGA_VS_BOTTOM_WU = 142;
	/**
	 * DUMMY and STATUE close the VS_BOTTOM run at 143 and 144, after the seven characters, so a
	 * character offset of 7 or 8 lands on them.
	 */
	final static short IMG_HVGA_VS_BOTTOM_DUMMY = 143;
	final static short IMG_HVGA_VS_BOTTOM_STATUE = 144;
	
	/**
	 * Story portraits keep the seven-character order (ELPULPO and THOMAS being the first and sixth
	 * entries), followed by the shared textile and frame images at 152 and 153.
	 */
	final static short IMG_HVGA_STORY_ELPULPO = 145;
	final static short IMG_HVGA_STORY_3D = 146;
	final static short IMG_HVGA_STORY_AZIZI = 147;
	final static short IMG_HVGA_STORY_AMELIE = 148;
	final static short IMG_HVGA_STORY_YUMI = 149;
	final static short IMG_HVGA_STORY_THOMAS = 150;
	final static short IMG_HVGA_STORY_WU = 151;
	final static short IMG_HVGA_STORY_TEXTILE = 152;
	final static short IMG_HVGA_STORY_FRAME = 153;
	
	final static short IMG_HVGA_CREDITS_SPOT = 154;
	final static short IMG_HVGA_CREDITS_WU = 155;
	final static short IMG_HVGA_CREDITS_EYE = 156;
	
	/**
	 * Meter portraits keep the seven-character order at 157–163, followed by four shared meter
	 * pieces.
	 */
	final static short IMG_HVGA_METER_PULPO = 157;
	final static short IMG_HVGA_METER_3D = 158;
	final static short IMG_HVGA_METER_AZIZI = 159;
	final static short IMG_HVGA_METER_AMELIE = 160;
	final static short IMG_HVGA_METER_YUMI = 161;
	final static short IMG_HVGA_METER_TOM = 162;
	final static short IMG_HVGA_METER_WU = 163;
	final static short IMG_HVGA_METERTIMER = 164;
	final static short IMG_HVGA_METERBARS = 165;
	final static short IMG_HVGA_METERCIRCLE = 166;
	final static short IMG_HVGA_METERPAUSE = 167;
	
	final static short IMG_HVGA_FIREWORKS = 168;
	final static short IMG_HVGA_PARTICLE = 169;
	final static short IMG_HVGA_SHADOW = 170;
	
	/**
	 * Each stage block begins with a KEYS_PT/KEYS_LS pair; PT is always one below LS, and every
	 * such keys image has 88 elements in the counts below.
	 */
	final static short IMG_HVGA_AFRICAN_KEYS_PT = 171;
	final static short IMG_HVGA_AFRICAN_KEYS_LS = 172;
	final static short IMG_HVGA_AFRICAN_BG1 = 173;
	final static short IMG_HVGA_AFRICAN_BG2 = 174;
	final static short IMG_HVGA_AFRICAN_BG3 = 175;
	final static short IMG_HVGA_AFRICAN_FG = 176;
	final static short IMG_HVGA_AFRICAN_LION = 177;
	
	final static short IMG_HVGA_BALLET_KEYS_PT = 178;
	final static short IMG_HVGA_BALLET_KEYS_LS = 179;
	final static short IMG_HVGA_BALLET_BG1 = 180;
	final static short IMG_HVGA_BALLET_BG2 = 181;
	final static short IMG_HVGA_BALLET_FG = 182;
	final static short IMG_HVGA_BALLET_FLOOR = 183;
	final static short IMG_HVGA_CURTAIN_LEFT = 184;
	final static short IMG_HVGA_CURTAIN_RIGHT = 185;
	final static short IMG_HVGA_PELMET_LEFT = 186;
	final static short IMG_HVGA_PELMET_RIGHT = 187;
	final static short IMG_HVGA_PELMET_TILE = 188;
	final static short IMG_HVGA_DRAGON = 189;
	final static short IMG_HVGA_SUN = 190;
	final static short IMG_HVGA_CLOUD_01 = 191;
	final static short IMG_HVGA_CLOUD_02 = 192;
	final static short IMG_HVGA_CLOUDSTRING = 193;
	final static short IMG_HVGA_DOJO_BG = 194;
	final static short IMG_HVGA_DOJO_FG = 195;
	
	final static short IMG_HVGA_GARDEN_BG1 = 196;
	final static short IMG_HVGA_GARDEN_BG2 = 197;
	final static short IMG_HVGA_GARDEN_BG3 = 198;
	final static short IMG_HVGA_GARDEN_FG = 199;
	final static short IMG_HVGA_GARDEN_ANGLEBG = 200;
	final static short IMG_HVGA_GARDEN_ARROW = 201;
	
	final static short IMG_HVGA_HIPHOP_KEYS_PT = 202;
	final static short IMG_HVGA_HIPHOP_KEYS_LS = 203;
	final static short IMG_HVGA_HIPHOP_BG = 204;
	final static short IMG_HVGA_HIPHOP_FG = 205;
	final static short IMG_HVGA_HIPHOP_FG2 = 206;
	final static short IMG_HVGA_HIPHOP_CROWD = 207;
	final static short IMG_HVGA_HIPHOP_DANCER = 208;
	
	final static short IMG_HVGA_PUB_KEYS_PT = 209;
	final static short IMG_HVGA_PUB_KEYS_LS = 210;
	final static short IMG_HVGA_PUB_BG = 211;
	final static short IMG_HVGA_PUB_FG = 212;
	final static short IMG_HVGA_PUB_SPECTATOR1 = 213;
	final static short IMG_HVGA_PUB_SPECTATOR2 = 214;
	final static short IMG_HVGA_PUB_SMOKE1 = 215;
	final static short IMG_HVGA_PUB_SMOKE2 = 216;

	final static short IMG_HVGA_SHIBUYA_KEYS_PT = 217; 
	final static short IMG_HVGA_SHIBUYA_KEYS_LS = 218;
	final static short IMG_HVGA_SHIBUYA_BG = 219;
	final static short IMG_HVGA_SHIBUYA_FG = 220;
	final static short IMG_HVGA_SHIBUYA_FG2 = 221;
	final static short IMG_HVGA_SHIBUYA_BLIMPLIGHT = 222;
	final static short IMG_HVGA_SHIBUYA_BLIMPANIM = 223;
	
	final static short IMG_HVGA_TEMPLE_KEYS_PT = 224;
	final static short IMG_HVGA_TEMPLE_KEYS_LS = 225;
	final static short IMG_HVGA_TEMPLE_BG1 = 226;
	final static short IMG_HVGA_TEMPLE_BG2 = 227;
	final static short IMG_HVGA_TEMPLE_FG = 228;
	final static short IMG_HVGA_TEMPLE_SKY = 229;
	final static short IMG_HVGA_TEMPLE_FLAMES = 230;
	
	final static short IMG_HVGA_WRESTLING_KEYS_PT = 231;
	final static short IMG_HVGA_WRESTLING_KEYS_LS = 232;
	final static short IMG_HVGA_WRESTLING_BG1 = 233;
	final static short IMG_HVGA_WRESTLING_BG2 = 234;
	final static short IMG_HVGA_WRESTLING_BG3 = 235;
	final static short IMG_HVGA_WRESTLING_FG = 236;
	final static short IMG_HVGA_WRESTLING_CROWD = 237;
	final static short IMG_HVGA_WRESTLING_FLASH = 238;
	
	/**
	 * The dummy IDs are not in numeric-suffix order: DUMMY_2 is 243, after DUMMY_4 (241) and
	 * DUMMY_POLE (242), so a suffix number cannot be turned into an ID by arithmetic.
	 */
	final static short IMG_HVGA_DUMMY_1 = 239;
	final static short IMG_HVGA_DUMMY_3 = 240;
	final static short IMG_HVGA_DUMMY_4 = 241;
	final static short IMG_HVGA_DUMMY_POLE = 242;
	final static short IMG_HVGA_DUMMY_2 = 243;
	final static short IMG_HVGA_DUMMY_2_RED = 244;
	final static short IMG_HVGA_BROKEN_DIRT = 245;
	final static short IMG_HVGA_BROKEN_1 = 246;
	final static short IMG_HVGA_BROKEN_2 = 247;
	
	/**
	 * Animation IDs for the seven characters, in the same character order as the image groups,
	 * occupy 248–254.
	 */
	final static short ANIM_HVGA_ELPULPO = 248;
	final static short ANIM_HVGA_3D = 249;
	final static short ANIM_HVGA_AZIZI = 250;
	final static short ANIM_HVGA_AMELIE = 251;
	final static short ANIM_HVGA_YUMI = 252;
	final static short ANIM_HVGA_TOM = 253;
	final static short ANIM_HVGA_WU = 254;
	
	/**
	 * The RED animation set repeats the same order, so each RED ID is the plain one plus 7; for
	 * example ANIM_HVGA_AMELIE 251 maps to ANIM_HVGA_RED_AMELIE 258.
	 */
	final static short ANIM_HVGA_RED_ELPULPO = 255;
	final static short ANIM_HVGA_RED_3D = 256;
	final static short ANIM_HVGA_RED_AZIZI = 257;
	final static short ANIM_HVGA_RED_AMELIE = 258;
	final static short ANIM_HVGA_RED_YUMI = 259;
	final static short ANIM_HVGA_RED_TOM = 260;
	final static short ANIM_HVGA_RED_WU = 261;
	
	/**
	 * Equals the last ID (261) plus one, so it fits as the length of an array indexed by asset ID;
	 * any asset added to the range must raise it to keep that true.
	 */
	final static short NUMBER_OF_ASSETS = 262;
	
	/**
	 * Element counts, keyed by name to the image they describe; only multi-element assets have
	 * one, and the constant holds a count, not an ID.
	 */
	final static short IMG_HVGA_DUMMY_2_total_elements = 8;
	final static short IMG_HVGA_DUMMY_2_RED_total_elements = 4;
	
	final static short IMG_HVGA_BROKEN_DIRT_total_elements = 3;
	final static short IMG_HVGA_BROKEN_1_total_elements = 5;
	final static short IMG_HVGA_BROKEN_2_total_elements = 4;
	
	final static short IMG_HVGA_FRAME_total_elements = 8;
	final static short IMG_HVGA_MENUFLAME_total_elements = 12;
	final static short IMG_HVGA_MENUBUTTON_TOOLS_total_elements = 14;
	final static short IMG_HVGA_MENUBUTTON_SOCIAL_total_elements = 12;
	final static short IMG_HVGA_RED_BAR_total_elements = 3;
	final static short IMG_HVGA_BLUE_BAR_total_elements = 3;
	final static short IMG_HVGA_BLINKS_total_elements = 7;
	
	final static short IMG_HVGA_BUTTON_BLUE_OFF_total_elements = 9;
	final static short IMG_HVGA_BUTTON_BLUE_ON_total_elements = 9;
	final static short IMG_HVGA_BUTTON_GREY_OFF_total_elements = 9;
	final static short IMG_HVGA_BUTTON_GREY_ON_total_elements = 9;
	final static short IMG_HVGA_BUTTON_ORANGE_OFF_total_elements = 9;
	final static short IMG_HVGA_BUTTON_ORANGE_ON_total_elements = 9;
	
	final static short IMG_HVGA_VS_PLAYER_BACK_total_elements = 15;
	final static short IMG_HVGA_VS_OPPONENT_BACK_total_elements = 15;
	final static short IMG_HVGA_STORY_FRAME_total_elements = 8;
	final static short IMG_HVGA_POPUP_total_elements = 8;
	
	/**
	 * All fourteen stage keys images, in both PT and LS variants for every stage, share the same
	 * count of 88.
	 */
	final static short IMG_HVGA_AFRICAN_KEYS_LS_total_elements = 88;
	final static short IMG_HVGA_AFRICAN_KEYS_PT_total_elements = 88;
	final static short IMG_HVGA_BALLET_KEYS_LS_total_elements = 88;
	final static short IMG_HVGA_BALLET_KEYS_PT_total_elements = 88;
	
	final static short IMG_HVGA_GARDEN_ARROW_total_elements = 32;
	
	final static short IMG_HVGA_HIPHOP_KEYS_LS_total_elements = 88;
	final static short IMG_HVGA_HIPHOP_KEYS_PT_total_elements = 88;
	final static short IMG_HVGA_HIPHOP_DANCER_total_elements = 4;
	
	final static short IMG_HVGA_PUB_KEYS_LS_total_elements = 88;
	final static short IMG_HVGA_PUB_KEYS_PT_total_elements = 88;
	final static short IMG_HVGA_PUB_SPECTATOR1_total_elements = 4;
	final static short IMG_HVGA_PUB_SPECTATOR2_total_elements = 4;
	final static short IMG_HVGA_PUB_SMOKE1_total_elements = 4;
	final static short IMG_HVGA_PUB_SMOKE2_total_elements = 4;
	
	final static short IMG_HVGA_SHIBUYA_KEYS_LS_total_elements = 88;
	final static short IMG_HVGA_SHIBUYA_KEYS_PT_total_elements = 88;
	final static short IMG_HVGA_SHIBUYA_BLIMPANIM_total_elements = 4;
	
	final static short IMG_HVGA_TEMPLE_KEYS_LS_total_elements = 88;
	final static short IMG_HVGA_TEMPLE_KEYS_PT_total_elements = 88;
	final static short IMG_HVGA_TEMPLE_FLAMES_total_elements = 4;
	
	final static short IMG_HVGA_WRESTLING_KEYS_LS_total_elements = 88;
	final static short IMG_HVGA_WRESTLING_KEYS_PT_total_elements = 88;
	final static short IMG_HVGA_WRESTLING_CROWD_total_elements = 4;
	final static short IMG_HVGA_WRESTLING_FLASH_total_elements = 4;
	
	final static short IMG_HVGA_FIREWORKS_total_elements = 16;
	/**
	 * At 64 elements, the particle image has the largest count outside the keys images.
	 */
	final static short IMG_HVGA_PARTICLE_total_elements = 64;
	
	final static short IMG_HVGA_AFRICAN_LION_total_elements = 8;
	
	
	
	
	/**
	 * Each font has two IDs, the IMG entry at an even ID and the HF entry at the next ID (0/1,
	 * 2/3, 4/5); the three fonts each have 116 elements.
	 */
	final static short HF_FONT_HVGA_LARGE = 1;
	final static short IMG_FONT_HVGA_LARGE = 0;
	final static short IMG_FONT_HVGA_LARGE_total_elements = 116; 
	final static short HF_FONT_HVGA_INGAME = 3;
	final static short IMG_FONT_HVGA_INGAME = 2;
	final static short IMG_FONT_HVGA_INGAME_total_elements = 116; 
	final static short HF_FONT_HVGA_SMALL_WHITE = 5;
	final static short IMG_FONT_HVGA_SMALL_WHITE = 4;
	final static short IMG_FONT_HVGA_SMALL_WHITE_total_elements = 116; 
	
	/**
	 * Word lists form six language blocks of five difficulty levels in EN, FR, DE, IT, ES, PT
	 * order, so an ID is 6 + 5 × language + level; for example IT (language 3) HARD (level 3)
	 * gives 6 + 15 + 3 = 24.
	 */
	final static short WORDS_EN_VERYEASY = 6;
	final static short WORDS_EN_EASY = 7;
	final static short WORDS_EN_MEDIUM = 8;
	final static short WORDS_EN_HARD = 9;
	final static short WORDS_EN_VERYHARD = 10;
	final static short WORDS_FR_VERYEASY = 11;
	final static short WORDS_FR_EASY = 12;
	final static short WORDS_FR_MEDIUM = 13;
	final static short WORDS_FR_HARD = 14;
	final static short WORDS_FR_VERYHARD = 15;
	final static short WORDS_DE_VERYEASY = 16;
	final static short WORDS_DE_EASY = 17;
	final static short WORDS_DE_MEDIUM = 18;
	final static short WORDS_DE_HARD = 19;
	final static short WORDS_DE_VERYHARD = 20;
	final static short WORDS_IT_VERYEASY = 21;
	final static short WORDS_IT_EASY = 22;
	final static short WORDS_IT_MEDIUM = 23;
	final static short WORDS_IT_HARD = 24;
	final static short WORDS_IT_VERYHARD = 25;
	final static short WORDS_ES_VERYEASY = 26;
	final static short WORDS_ES_EASY = 27;
	final static short WORDS_ES_MEDIUM = 28;
	final static short WORDS_ES_HARD = 29;
	final static short WORDS_ES_VERYHARD = 30;
	final static short WORDS_PT_VERYEASY = 31;
	final static short WORDS_PT_EASY = 32;
	final static short WORDS_PT_MEDIUM = 33;
	final static short WORDS_PT_HARD = 34;
	final static short WORDS_PT_VERYHARD = 35;
}
