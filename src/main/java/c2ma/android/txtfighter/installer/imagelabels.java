/*
 * Declares the numeric ids and sizes that the installer code refers to as named constants,
 * covering images, animations, fonts, word lists and the layout of a large asset file. Each id is
 * a short from 0 to 261, which keeps every one below NUMBER_OF_ASSETS. Many ids are followed by a
 * matching _total_elements count. The interface holds no methods or state; other classes read
 * these values by name or by implementing it.
 */
package c2ma.android.txtfighter.installer;

/**
 * Every field of an interface is implicitly public, static and final, so each line here is a
 * compile-time constant. Java copies such values into the code that reads them, so classes using a
 * changed value must be rebuilt, or they keep the old number.
 */
public interface imagelabels {

	boolean SEGMENTEDIFILE = true;			// true=segmented image file, false=consecutive image file
	/**
	 * The product is formed in int arithmetic: 2 * 1024 * 1024 = 2097152, which is well inside int
	 * range.
	 */
	int SEGMENT_SIZE = 2 * 1024 * 1024;		// segment size in bytes (2MB)
	/**
	 * Measured against SEGMENT_SIZE, 27123059 bytes make 12 full pieces of 2097152 (25165824
	 * bytes) plus a remainder of 1957235, so 13 pieces cover the whole count.
	 */
	int FILE_SIZE_OF_I = 27123059;
	/**
	 * The largest id declared below is 261, so every id indexes safely into a range of 262
	 * entries. Any new id of 262 or more would fall outside that range unless this count grows
	 * too.
	 */
	short NUMBER_OF_ASSETS = 262;
	/**
	 * Fields are not declared in numeric order, and a few numbers between 0 and 261 are never
	 * assigned. Each constant's meaning comes only from its number, so reordering lines changes
	 * nothing, but renumbering one changes which asset it names.
	 */
	short IMG_QVGA_TRADEWEST_LOGO = 36;
	short IMG_QVGA_5ELEMENTS_LOGO = 37;
	short IMG_QVGA_HOURGLASS = 38;
	short ANIM_QVGA_3D = 249;
	short IMG_QVGA_BLUE_BAR = 63;
	/**
	 * A _total_elements field is a count, not an id, and is not bound by NUMBER_OF_ASSETS. Passing
	 * one where an id is expected selects an unrelated asset; for example, 116 is also the value
	 * of IMG_QVGA_SEL_TOM.
	 */
	short IMG_QVGA_BLUE_BAR_total_elements = 3;
	short IMG_QVGA_BUTTON_BACK = 45;
	/**
	 * The six coloured button ids form a block from 39 to 44. Each _ON id is its colour's _OFF id
	 * plus one (BLUE 39/40, GREY 41/42, ORANGE 43/44), and each carries a count of 9.
	 */
	short IMG_QVGA_BUTTON_BLUE_OFF = 39;
	short IMG_QVGA_BUTTON_BLUE_OFF_total_elements = 9;
	short IMG_QVGA_BUTTON_BLUE_ON = 40;
	short IMG_QVGA_BUTTON_BLUE_ON_total_elements = 9;
	short IMG_QVGA_BUTTON_CONFIRM = 46;
	short IMG_QVGA_BUTTON_DUMMYDISTANCE = 95;
	short IMG_QVGA_BUTTON_GREY_OFF = 41;
	short IMG_QVGA_BUTTON_GREY_OFF_total_elements = 9;
	short IMG_QVGA_BUTTON_GREY_ON = 42;
	short IMG_QVGA_BUTTON_GREY_ON_total_elements = 9;
	short IMG_QVGA_BUTTON_NEXT = 47;
	short IMG_QVGA_BUTTON_ORANGE_OFF = 43;
	short IMG_QVGA_BUTTON_ORANGE_OFF_total_elements = 9;
	short IMG_QVGA_BUTTON_ORANGE_ON = 44;
	short IMG_QVGA_BUTTON_ORANGE_ON_total_elements = 9;
	short IMG_QVGA_BUTTON_PAUSE = 48;
	short IMG_QVGA_BUTTON_SKIP = 49;
	short IMG_QVGA_DIFSTAR_OFF = 50;
	short IMG_QVGA_DIFSTAR_ON = 51;
	short ANIM_QVGA_ELPULPO = 248;
	short IMG_QVGA_FRAME = 71;
	short IMG_QVGA_FRAME_total_elements = 8;
	short IMG_QVGA_MENUBUTTON_FACEBOOK = 60;
	short IMG_QVGA_MENUBUTTON_INFO = 57;
	short IMG_QVGA_MENUBUTTON_SOCIAL = 56;
	short IMG_QVGA_MENUBUTTON_SOCIAL_total_elements = 12;
	short IMG_QVGA_MENUBUTTON_SOUND = 58;
	short IMG_QVGA_MENUBUTTON_TOOLS = 55;
	short IMG_QVGA_MENUBUTTON_TOOLS_total_elements = 14;
	short IMG_QVGA_MENUBUTTON_TROPHY = 59;
	short IMG_QVGA_MENUBUTTON_TWITTER = 61;
	short ANIM_QVGA_TOM = 253;
	short ANIM_QVGA_WU = 254;
	short ANIM_QVGA_YUMI = 252;
	short IMG_QVGA_OCTOPUS = 53;
	short IMG_QVGA_POPUP = 52;
	short IMG_QVGA_POPUP_total_elements = 8;
	short IMG_QVGA_ACHIEVEMENT = 54;
	short IMG_QVGA_RED_BAR = 62;
	short IMG_QVGA_RED_BAR_total_elements = 3;
	short IMG_QVGA_SEL_DOT = 69;
	short IMG_QVGA_SEL_LOCKED = 66;
	short IMG_QVGA_SEL_STAR = 68;
	short IMG_QVGA_SEL_UNLOCKED = 67;
	short IMG_QVGA_SEL_STATBAR = 65;
	short IMG_QVGA_SEL_TITLEBAR = 64;
	short IMG_QVGA_TF_LOGO = 75;
	/**
	 * The SEL_ group occupies 64 to 70, but the declarations above list it out of numeric order.
	 * The cursor, at 70, is the highest.
	 */
	short IMG_QVGA_SEL_CURSOR = 70;
	short IMG_QVGA_INSTRUCT_ARROW = 82;
	short IMG_QVGA_BG_INSTRUCTS = 80;
	short IMG_QVGA_BG_STATS = 83;
	/**
	 * The eleven belt ids run from 84 to 94 in the same order as their declarations. WHITE is 84
	 * and GRANDMASTER is 94.
	 */
	short IMG_QVGA_BELT_WHITE = 84;
	short IMG_QVGA_BELT_YELLOW = 85;
	short IMG_QVGA_BELT_ORANGE = 86;
	short IMG_QVGA_BELT_BLUE = 87;
	short IMG_QVGA_BELT_GREEN = 88;
	short IMG_QVGA_BELT_PURPLE = 89;
	short IMG_QVGA_BELT_BROWN = 90;
	short IMG_QVGA_BELT_RED = 91;
	short IMG_QVGA_BELT_BLACK = 92;
	short IMG_QVGA_BELT_MASTER = 93;
	short IMG_QVGA_BELT_GRANDMASTER = 94;
	short IMG_QVGA_BG_SELECT = 97;
	short IMG_QVGA_BUTTON_STATUEBASH = 96;
	/**
	 * The ICON, SEL, NAME, VS_TOP, VS_BOTTOM, METER and RED animation groups share one seven-slot
	 * order from their lowest id: PULPO, 3D, AZIZI, AMELIE, YUMI, TOM, WU. For example, AMELIE is
	 * the base plus 3 in each: 99+3=102 and 111+3=114.
	 */
	short IMG_QVGA_ICON_3D = 100;
	short IMG_QVGA_ICON_AMELIE = 102;
	short IMG_QVGA_ICON_AZIZI = 101;
	short IMG_QVGA_ICON_PULPO = 99;
	short IMG_QVGA_ICON_TOM = 104;
	short IMG_QVGA_ICON_WU = 105;
	short IMG_QVGA_ICON_YUMI = 103;
	/**
	 * The LOCK group has only five ids, with no PULPO or AMELIE entry, and its order differs from
	 * the seven-slot groups. Here 3D is 106 and WU is 110, so offsets from the other groups do not
	 * carry over.
	 */
	short IMG_QVGA_LOCK_3D = 106;
	short IMG_QVGA_LOCK_AZIZI = 107;
	short IMG_QVGA_LOCK_YUMI = 108;
	short IMG_QVGA_LOCK_TOM = 109;
	short IMG_QVGA_LOCK_WU = 110;
	short IMG_QVGA_SEL_3D = 112;
	short IMG_QVGA_SEL_AZIZI = 113;
	short IMG_QVGA_SEL_PULPO = 111;
	short IMG_QVGA_SEL_AMELIE = 114;
	short IMG_QVGA_SEL_YUMI = 115;
	short IMG_QVGA_SEL_TOM = 116;
	short IMG_QVGA_SEL_WU = 117;
	short IMG_QVGA_NAME_3D = 119;
	short IMG_QVGA_NAME_AMELIE = 121;
	short IMG_QVGA_NAME_AZIZI = 120;
	short IMG_QVGA_NAME_PULPO = 118;
	short IMG_QVGA_NAME_YUMI = 122;
	short IMG_QVGA_NAME_TOM = 123;
	short IMG_QVGA_NAME_WU = 124;
	short IMG_QVGA_VS_PLAYER_BACK = 125;
	short IMG_QVGA_VS_PLAYER_BACK_total_elements = 15;
	short IMG_QVGA_VS_OPPONENT_BACK = 126;
	short IMG_QVGA_VS_OPPONENT_BACK_total_elements = 15;
	short IMG_QVGA_VS_TEXT = 127;
	short IMG_QVGA_VS_STRIP = 128;
	short IMG_QVGA_VS_TOP_PULPO = 129;
	short IMG_QVGA_VS_TOP_3D = 130;
	short IMG_QVGA_VS_TOP_AZIZI = 131;
	short IMG_QVGA_VS_TOP_AMELIE = 132;
	short IMG_QVGA_VS_TOP_YUMI = 133;
	short IMG_QVGA_VS_TOP_TOM = 134;
	short IMG_QVGA_VS_TOP_WU = 135;
	short IMG_QVGA_VS_BOTTOM_3D = 137;
	short IMG_QVGA_VS_BOTTOM_PULPO = 136;
	short IMG_QVGA_VS_BOTTOM_AZIZI = 138;
	short IMG_QVGA_VS_BOTTOM_AMELIE = 139;
	short IMG_QVGA_VS_BOTTOM_YUMI = 140;
	short IMG_QVGA_VS_BOTTOM_TOM = 141;
	short IMG_QVGA_VS_BOTTOM_WU = 142;
	short IMG_QVGA_VS_BOTTOM_STATUE = 144;
	short IMG_QVGA_VS_BOTTOM_DUMMY = 143;
	short ANIM_QVGA_RED_ELPULPO = 255;
	/**
	 * STORY ids 145 to 151 follow the same seven-slot order, with THOMAS in the TOM slot at 150.
	 * TEXTILE and FRAME continue at 152 and 153.
	 */
	short IMG_QVGA_STORY_ELPULPO = 145;
	short IMG_QVGA_STORY_3D = 146;
	short IMG_QVGA_STORY_AZIZI = 147;
	short IMG_QVGA_STORY_AMELIE = 148;
	short IMG_QVGA_STORY_YUMI = 149;
	short IMG_QVGA_STORY_THOMAS = 150;
	short IMG_QVGA_STORY_WU = 151;
	short IMG_QVGA_STORY_TEXTILE = 152;
	short IMG_QVGA_STORY_FRAME = 153;
	short IMG_QVGA_STORY_FRAME_total_elements = 8;
	short IMG_QVGA_CREDITS_SPOT = 154;
	short IMG_QVGA_CREDITS_WU = 155;
	short IMG_QVGA_CREDITS_EYE = 156;
	/**
	 * The meter ids 157 to 163 mirror the character order. The timer, bars, circle and pause
	 * pieces follow at 164 to 167.
	 */
	short IMG_QVGA_METER_PULPO = 157;
	short IMG_QVGA_METER_3D = 158;
	short IMG_QVGA_METER_AZIZI = 159;
	short IMG_QVGA_METER_AMELIE = 160;
	short IMG_QVGA_METER_YUMI = 161;
	short IMG_QVGA_METER_TOM = 162;
	short IMG_QVGA_METER_WU = 163;
	short IMG_QVGA_METERTIMER = 164;
	short IMG_QVGA_METERBARS = 165;
	short IMG_QVGA_METERCIRCLE = 166;
	short IMG_QVGA_METERPAUSE = 167;
	short IMG_QVGA_FIREWORKS = 168;
	short IMG_QVGA_FIREWORKS_total_elements = 16;
	short IMG_QVGA_PARTICLE = 169;
	short IMG_QVGA_PARTICLE_total_elements = 64;
	short IMG_QVGA_SHADOW = 170;
	short IMG_QVGA_AFRICAN_KEYS_PT = 171;
	/**
	 * Every _KEYS_PT and _KEYS_LS entry across the stages carries the same count, 88. In each
	 * stage the LS id is the PT id plus one.
	 */
	short IMG_QVGA_AFRICAN_KEYS_PT_total_elements = 88;
	short IMG_QVGA_AFRICAN_KEYS_LS = 172;
	short IMG_QVGA_AFRICAN_KEYS_LS_total_elements = 88;
	short IMG_QVGA_AFRICAN_BG1 = 173;
	short IMG_QVGA_AFRICAN_BG2 = 174;
	short IMG_QVGA_AFRICAN_BG3 = 175;
	short IMG_QVGA_AFRICAN_FG = 176;
	short IMG_QVGA_AFRICAN_LION = 177;
	short IMG_QVGA_AFRICAN_LION_total_elements = 8;
	short IMG_QVGA_BALLET_KEYS_PT = 178;
	short IMG_QVGA_BALLET_KEYS_PT_total_elements = 88;
	short IMG_QVGA_BALLET_KEYS_LS = 179;
	short IMG_QVGA_BALLET_KEYS_LS_total_elements = 88;
	short IMG_QVGA_BALLET_BG1 = 180;
	short IMG_QVGA_BALLET_BG2 = 181;
	short IMG_QVGA_BALLET_FG = 182;
	short IMG_QVGA_BALLET_FLOOR = 183;
	short IMG_QVGA_CURTAIN_LEFT = 184;
	short IMG_QVGA_CURTAIN_RIGHT = 185;
	short IMG_QVGA_PELMET_LEFT = 186;
	short IMG_QVGA_PELMET_RIGHT = 187;
	short IMG_QVGA_PELMET_TILE = 188;
	short ANIM_QVGA_RED_TOM = 260;
	short ANIM_QVGA_RED_YUMI = 259;
	short ANIM_QVGA_RED_3D = 256;
	short ANIM_QVGA_RED_AZIZI = 257;
	short ANIM_QVGA_RED_AMELIE = 258;
	short ANIM_QVGA_RED_WU = 261;
	short IMG_QVGA_DRAGON = 189;
	short IMG_QVGA_CLOUD_01 = 191;
	short IMG_QVGA_CLOUD_02 = 192;
	short IMG_QVGA_SUN = 190;
	short IMG_QVGA_CLOUDSTRING = 193;
	short IMG_QVGA_DOJO_BG = 194;
	short IMG_QVGA_DOJO_FG = 195;
	short IMG_QVGA_GARDEN_BG1 = 196;
	short IMG_QVGA_GARDEN_BG2 = 197;
	short IMG_QVGA_GARDEN_BG3 = 198;
	short IMG_QVGA_GARDEN_FG = 199;
	short IMG_QVGA_GARDEN_ANGLEBG = 200;
	short IMG_QVGA_GARDEN_ARROW = 201;
	short IMG_QVGA_GARDEN_ARROW_total_elements = 32;
	short IMG_QVGA_HIPHOP_KEYS_PT = 202;
	short IMG_QVGA_HIPHOP_KEYS_PT_total_elements = 88;
	short IMG_QVGA_HIPHOP_KEYS_LS = 203;
	short IMG_QVGA_HIPHOP_KEYS_LS_total_elements = 88;
	short IMG_QVGA_HIPHOP_BG = 204;
	short IMG_QVGA_HIPHOP_FG = 205;
	short IMG_QVGA_HIPHOP_FG2 = 206;
	short IMG_QVGA_HIPHOP_CROWD = 207;
	short IMG_QVGA_HIPHOP_DANCER = 208;
	short IMG_QVGA_HIPHOP_DANCER_total_elements = 4;
	short IMG_QVGA_PUB_KEYS_PT = 209;
	short IMG_QVGA_PUB_KEYS_PT_total_elements = 88;
	short IMG_QVGA_PUB_KEYS_LS = 210;
	short IMG_QVGA_PUB_KEYS_LS_total_elements = 88;
	short IMG_QVGA_PUB_BG = 211;
	short IMG_QVGA_PUB_FG = 212;
	short IMG_QVGA_PUB_SPECTATOR1 = 213;
	short IMG_QVGA_PUB_SPECTATOR1_total_elements = 4;
	short IMG_QVGA_PUB_SPECTATOR2 = 214;
	short IMG_QVGA_PUB_SPECTATOR2_total_elements = 4;
	short IMG_QVGA_PUB_SMOKE1 = 215;
	short IMG_QVGA_PUB_SMOKE1_total_elements = 4;
	short IMG_QVGA_PUB_SMOKE2 = 216;
	short IMG_QVGA_PUB_SMOKE2_total_elements = 4;
	short IMG_QVGA_SHIBUYA_KEYS_PT = 217;
	short IMG_QVGA_SHIBUYA_KEYS_PT_total_elements = 88;
	short IMG_QVGA_SHIBUYA_KEYS_LS = 218;
	short IMG_QVGA_SHIBUYA_KEYS_LS_total_elements = 88;
	short IMG_QVGA_SHIBUYA_BG = 219;
	short IMG_QVGA_SHIBUYA_FG = 220;
	short IMG_QVGA_SHIBUYA_FG2 = 221;
	short IMG_QVGA_SHIBUYA_BLIMPLIGHT = 222;
	short IMG_QVGA_SHIBUYA_BLIMPANIM = 223;
	short IMG_QVGA_SHIBUYA_BLIMPANIM_total_elements = 4;
	short IMG_QVGA_TEMPLE_KEYS_PT = 224;
	short IMG_QVGA_TEMPLE_KEYS_PT_total_elements = 88;
	short IMG_QVGA_TEMPLE_KEYS_LS = 225;
	short IMG_QVGA_TEMPLE_KEYS_LS_total_elements = 88;
	short IMG_QVGA_TEMPLE_BG1 = 226;
	short IMG_QVGA_TEMPLE_BG2 = 227;
	short IMG_QVGA_TEMPLE_FG = 228;
	short IMG_QVGA_TEMPLE_SKY = 229;
	short IMG_QVGA_TEMPLE_FLAMES = 230;
	short IMG_QVGA_TEMPLE_FLAMES_total_elements = 4;
	short IMG_QVGA_WRESTLING_KEYS_PT = 231;
	short IMG_QVGA_WRESTLING_KEYS_PT_total_elements = 88;
	short IMG_QVGA_WRESTLING_KEYS_LS = 232;
	short IMG_QVGA_WRESTLING_KEYS_LS_total_elements = 88;
	short IMG_QVGA_WRESTLING_BG1 = 233;
	short IMG_QVGA_WRESTLING_BG2 = 234;
	short IMG_QVGA_WRESTLING_BG3 = 235;
	short IMG_QVGA_WRESTLING_FG = 236;
	short IMG_QVGA_WRESTLING_CROWD = 237;
	short IMG_QVGA_WRESTLING_CROWD_total_elements = 4;
	short IMG_QVGA_WRESTLING_FLASH = 238;
	short IMG_QVGA_WRESTLING_FLASH_total_elements = 4;
	/**
	 * The numbers here do not follow the declaration order. DUMMY_1, DUMMY_3, DUMMY_4 and
	 * DUMMY_POLE hold 239 to 242, while DUMMY_2 is 243 and DUMMY_2_RED is 244.
	 */
	short IMG_QVGA_DUMMY_1 = 239;
	short IMG_QVGA_DUMMY_2 = 243;
	short IMG_QVGA_DUMMY_2_total_elements = 8;
	short IMG_QVGA_DUMMY_3 = 240;
	short IMG_QVGA_DUMMY_2_RED = 244;
	short IMG_QVGA_DUMMY_2_RED_total_elements = 4;
	short IMG_QVGA_DUMMY_4 = 241;
	short IMG_QVGA_DUMMY_POLE = 242;
	short IMG_QVGA_BROKEN_DIRT = 245;
	short IMG_QVGA_BROKEN_DIRT_total_elements = 3;
	short IMG_QVGA_BROKEN_1 = 246;
	short IMG_QVGA_BROKEN_1_total_elements = 5;
	short IMG_QVGA_BROKEN_2 = 247;
	short IMG_QVGA_BROKEN_2_total_elements = 4;
	short IMG_QVGA_SELECT_BACK = 98;
	short IMG_QVGA_SPINBURST_8 = 73;
	short IMG_QVGA_SPINSTRIP_8 = 74;
	short IMG_QVGA_TF_LOGO_8 = 72;
	short IMG_QVGA_TF_GROUP = 77;
	short IMG_QVGA_SPINBURST = 76;
	short IMG_QVGA_MENUFLAME = 79;
	short IMG_QVGA_MENUFLAME_total_elements = 12;
	short IMG_QVGA_BLINKS = 78;
	short IMG_QVGA_BLINKS_total_elements = 7;
	short IMG_QVGA_BG_OPTIONS = 81;
	/**
	 * The font ids interleave from 0 to 5. Each IMG_FONT id is even and is paired with an HF_FONT
	 * id one higher: LARGE 0/1, INGAME 2/3, SMALL_WHITE 4/5. All three image fonts carry a count
	 * of 116.
	 */
	short IMG_FONT_QVGA_LARGE = 0;
	short IMG_FONT_QVGA_LARGE_total_elements = 116;
	short IMG_FONT_QVGA_INGAME = 2;
	short IMG_FONT_QVGA_INGAME_total_elements = 116;
	short IMG_FONT_QVGA_SMALL_WHITE = 4;
	short IMG_FONT_QVGA_SMALL_WHITE_total_elements = 116;
	short HF_FONT_QVGA_LARGE = 1;
	short HF_FONT_QVGA_INGAME = 3;
	short HF_FONT_QVGA_SMALL_WHITE = 5;
	/**
	 * The word-list ids fill 6 to 35 in six blocks of five, one block per language, starting at EN
	 * 6, FR 11, DE 16, IT 21, ES 26 and PT 31. Within each block, the offsets 0 to 4 run VERYEASY,
	 * EASY, MEDIUM, HARD, VERYHARD. For example, WORDS_DE_HARD = 16 + 3 = 19.
	 */
	short WORDS_EN_HARD = 9;
	short WORDS_EN_VERYHARD = 10;
	short WORDS_EN_EASY = 7;
	short WORDS_EN_VERYEASY = 6;
	short WORDS_EN_MEDIUM = 8;
	short WORDS_FR_HARD = 14;
	short WORDS_FR_VERYHARD = 15;
	short WORDS_FR_EASY = 12;
	short WORDS_FR_VERYEASY = 11;
	short WORDS_FR_MEDIUM = 13;
	short WORDS_DE_HARD = 19;
	short WORDS_DE_VERYHARD = 20;
	short WORDS_DE_EASY = 17;
	short WORDS_DE_VERYEASY = 16;
	short WORDS_DE_MEDIUM = 18;
	short WORDS_IT_HARD = 24;
	short WORDS_IT_VERYHARD = 25;
	short WORDS_IT_EASY = 22;
	short WORDS_IT_VERYEASY = 21;
	short WORDS_IT_MEDIUM = 23;
	short WORDS_ES_HARD = 29;
	short WORDS_ES_VERYHARD = 30;
	short WORDS_ES_EASY = 27;
	short WORDS_ES_VERYEASY = 26;
	short WORDS_ES_MEDIUM = 28;
	short WORDS_PT_HARD = 34;
	short WORDS_PT_VERYHARD = 35;
	short WORDS_PT_EASY = 32;
	short WORDS_PT_VERYEASY = 31;
	/**
	 * WORDS_PT_VERYHARD is the top of the word-list range at 35. The next id, 36, belongs to the
	 * first logo image.
	 */
	short WORDS_PT_MEDIUM = 33;

}
