/*
 * Holds the game's shared state as public statics: ids for achievements, graphics, stages,
 * characters and voice lines, tuning values, and mutable match, score, minigame and career fields
 * that other classes read and write directly. Awards go through AchieveAux. It gates some tags on
 * others, sets the flag in gAchieved, raises gDataChanged and loads popup text from achieveText.
 * The Score methods bump counters that GetScore combines, and ClearScoreStory banks them into
 * carryOver between story fights. The career arrays must be allocated by InitializeCareerData or
 * LoadCareerData before any method indexes them, and SaveCareerData writes fields in the order
 * LoadCareerData reads.
 */
package c2ma.android.txtfighter.hvga;

/**
 * Implementing Ilanguage and imagelabels makes any constants those interfaces declare reachable
 * through Globals as well.
 */
public class Globals implements Ilanguage, imagelabels {
    /**
     * Achievement ids index gAchieved and select a four-int row of achieveText. Each character's
     * DEF, OFF, SUPER and EPIC ids run consecutively from a base, for example Wu at 1 to 4 and
     * Yumi at 5 to 8. GetPlayerSpecialLocked and the gating test in AchieveAux both rely on that
     * layout, so renumbering one id means updating those ranges too.
     */
    public static final int ACH_3D_CHAR = 31;
    public static final int ACH_3D_DEF = 17;
    public static final int ACH_3D_EPIC = 20;
    public static final int ACH_3D_OFF = 18;
    public static final int ACH_3D_SUPER = 19;
    public static final int ACH_AFRICAN = 36;
    public static final int ACH_AMELIE_DEF = 21;
    public static final int ACH_AMELIE_EPIC = 24;
    public static final int ACH_AMELIE_OFF = 22;
    public static final int ACH_AMELIE_SUPER = 23;
    public static final int ACH_AZIZI_CHAR = 33;
    public static final int ACH_AZIZI_DEF = 9;
    public static final int ACH_AZIZI_EPIC = 12;
    public static final int ACH_AZIZI_OFF = 10;
    public static final int ACH_AZIZI_SUPER = 11;
    public static final int ACH_BALLET = 37;
    public static final int ACH_BEATSTORY_EASY = 96;
    public static final int ACH_BEATSTORY_EXPERT = 99;
    public static final int ACH_BEATSTORY_HARD = 98;
    public static final int ACH_BEATSTORY_MED = 97;
    public static final int ACH_BLACKBELT = 51;
    public static final int ACH_BLUEBELT = 46;
    public static final int ACH_BROWNBELT = 49;
    public static final int ACH_DUMMYDIST_EASY_STAR1 = 54;
    public static final int ACH_DUMMYDIST_EASY_STAR2 = 55;
    public static final int ACH_DUMMYDIST_EASY_STAR3 = 56;
    public static final int ACH_DUMMYDIST_EXPERT_STAR1 = 63;
    public static final int ACH_DUMMYDIST_EXPERT_STAR2 = 64;
    public static final int ACH_DUMMYDIST_EXPERT_STAR3 = 65;
    public static final int ACH_DUMMYDIST_HARD_STAR1 = 60;
    public static final int ACH_DUMMYDIST_HARD_STAR2 = 61;
    public static final int ACH_DUMMYDIST_HARD_STAR3 = 62;
    public static final int ACH_DUMMYDIST_MED_STAR1 = 57;
    public static final int ACH_DUMMYDIST_MED_STAR2 = 58;
    public static final int ACH_DUMMYDIST_MED_STAR3 = 59;
    public static final int ACH_GRANDMASTERBELT = 53;
    public static final int ACH_GREENBELT = 47;
    public static final int ACH_HIPHOP = 39;
    public static final int ACH_MASTERBELT = 52;
    public static final int ACH_ORANGEBELT = 45;
    public static final int ACH_PUB = 40;
    public static final int ACH_PULPO_DEF = 25;
    public static final int ACH_PULPO_EPIC = 28;
    public static final int ACH_PULPO_OFF = 26;
    public static final int ACH_PULPO_SUPER = 27;
    public static final int ACH_PURPLEBELT = 48;
    public static final int ACH_REDBELT = 50;
    public static final int ACH_SHIBUYA = 41;
    public static final int ACH_STATUEBASH_EASY_STAR1 = 66;
    public static final int ACH_STATUEBASH_EASY_STAR2 = 67;
    public static final int ACH_STATUEBASH_EASY_STAR3 = 68;
    public static final int ACH_STATUEBASH_EXPERT_STAR1 = 75;
    public static final int ACH_STATUEBASH_EXPERT_STAR2 = 76;
    public static final int ACH_STATUEBASH_EXPERT_STAR3 = 77;
    public static final int ACH_STATUEBASH_HARD_STAR1 = 72;
    public static final int ACH_STATUEBASH_HARD_STAR2 = 73;
    public static final int ACH_STATUEBASH_HARD_STAR3 = 74;
    public static final int ACH_STATUEBASH_MED_STAR1 = 69;
    public static final int ACH_STATUEBASH_MED_STAR2 = 70;
    public static final int ACH_STATUEBASH_MED_STAR3 = 71;
    public static final int ACH_TEMPLE = 38;
    public static final int ACH_THOMAS_CHAR = 32;
    public static final int ACH_THOMAS_DEF = 13;
    public static final int ACH_THOMAS_EPIC = 16;
    public static final int ACH_THOMAS_OFF = 14;
    public static final int ACH_THOMAS_SUPER = 15;
    public static final int ACH_TUTORIAL1 = 80;
    public static final int ACH_TUTORIAL10 = 89;
    public static final int ACH_TUTORIAL11 = 90;
    public static final int ACH_TUTORIAL12 = 91;
    public static final int ACH_TUTORIAL13 = 92;
    public static final int ACH_TUTORIAL14 = 93;
    public static final int ACH_TUTORIAL15 = 94;
    public static final int ACH_TUTORIAL16 = 95;
    public static final int ACH_TUTORIAL2 = 81;
    public static final int ACH_TUTORIAL3 = 82;
    public static final int ACH_TUTORIAL4 = 83;
    public static final int ACH_TUTORIAL5 = 84;
    public static final int ACH_TUTORIAL6 = 85;
    public static final int ACH_TUTORIAL7 = 86;
    public static final int ACH_TUTORIAL8 = 87;
    public static final int ACH_TUTORIAL9 = 88;
    public static final int ACH_WU_CHAR = 30;
    public static final int ACH_WU_DEF = 1;
    public static final int ACH_WU_EPIC = 4;
    public static final int ACH_WU_OFF = 2;
    public static final int ACH_WU_SUPER = 3;
    public static final int ACH_YELLOWBELT = 44;
    public static final int ACH_YUMI_CHAR = 34;
    public static final int ACH_YUMI_DEF = 5;
    public static final int ACH_YUMI_EPIC = 8;
    public static final int ACH_YUMI_OFF = 6;
    public static final int ACH_YUMI_SUPER = 7;
    public static final int ACTION_ENDGAME = 42;
    public static final int ACTION_PAUSE = 40;
    public static final int ACTION_ROUNDLOSE = 31;
    public static final int ACTION_ROUNDWIN = 30;
    public static final int ACTION_UNPAUSE = 41;
    public static final int AIR_DRAG = 70;
    public static final int ALPHA = -16777216;
    /**
     * The ANIM_ values form two overlapping numbering sets: animation ids from 0 to 17, and easing
     * modes such as ACCEL, DECEL, LINEAR, SMOOTH and REVERSE that reuse the same numbers. A value
     * from one set means something else in the other, so they must not be mixed.
     */
    public static final int ANIM_ACCEL = 2;
    public static final int ANIM_AIRHIT = 0;
    public static final int ANIM_ATTACK4 = 4;
    public static final int ANIM_BLOCK = 5;
    public static final int ANIM_DECEL = 3;
    public static final int ANIM_EPIC = 6;
    public static final int ANIM_FALL = 7;
    public static final int ANIM_HIT1 = 8;
    public static final int ANIM_HIT2 = 9;
    public static final int ANIM_IDLE = 10;
    public static final int ANIM_JUMP = 11;
    public static final int ANIM_KICK1 = 2;
    public static final int ANIM_KICK2 = 3;
    public static final int ANIM_LINEAR = 1;
    public static final int ANIM_LOSE = 12;
    public static final int ANIM_NONE = 0;
    public static final int ANIM_PUNCH = 1;
    public static final int ANIM_REVERSE = 16;
    public static final int ANIM_RUN = 13;
    public static final int ANIM_SMOOTH = 4;
    public static final int ANIM_STUN = 14;
    public static final int ANIM_SUPER = 15;
    public static final int ANIM_TAUNT = 16;
    public static final int ANIM_WIN = 17;
    public static final int ATTACK_DRAG = 1000;
    public static final int ATTACK_EPIC = 3;
    public static final int ATTACK_KICK = 1;
    public static final int ATTACK_PUNCH = 0;
    public static final int ATTACK_SPECIAL_DEFENSIVE_END = 21;
    public static final int ATTACK_SPECIAL_DEFENSIVE_START = 11;
    public static final int ATTACK_SPECIAL_OFFENSIVE_END = 20;
    public static final int ATTACK_SPECIAL_OFFENSIVE_START = 10;
    public static final int ATTACK_SUPER = 2;
    public static final int BLOCKING_POINTS = 50;
    public static final int BOSSTOSS_GRAVITY = 520;
    public static final float BOSSTOSS_HIT_SPEED_MULT = 0.8f;
    public static final int CAM_SHAKE_HURT_MULTIPLIER = 166;
    public static final int CAM_SHAKE_RAMPDOWN = 218;
    public static final int DAMAGED_RUNBACK_WAIT_TIME = 1000;
    public static final int DAMAGE_KNOCKSPEED_MULT = 8;
    /**
     * Difficulty values 0 to 3 are what gDifficulty holds. They pick the ten-slot block of
     * gHiscores (base gDifficulty * 10), the column of gWonWithCharDif (stride 4) and the
     * threshold set in the minigame star methods.
     */
    public static final int DIFFICULTY_EASY = 0;
    public static final int DIFFICULTY_EXPERT = 3;
    public static final int DIFFICULTY_HARD = 2;
    public static final int DIFFICULTY_MEDIUM = 1;
    public static final int DIZZY_PARTICLE_INTERVAL = 40;
    public static final boolean DRAW_NETWORK_DEBUG = true;
    public static final boolean DRAW_SPEW_DELAY_WARNING = true;
    public static final float DUMMY_AIRDRAG = 2.0f;
    public static final float DUMMY_ANGLE_FLASH_TIME = 2000.0f;
    public static final int DUMMY_DAMPING_X = 228;
    public static final int DUMMY_DAMPING_X_HITSDONE = 179;
    public static final int DUMMY_DAMPING_Y = 150;
    public static final int DUMMY_GRAVITY = 550;
    public static final int DUMMY_HIT_COUNT = 5;
    public static final int DUMMY_HIT_SPEED = 1400;
    public static final int DUMMY_HIT_SPEED_DIMINISH = 233;
    public static final float DUMMY_WORD_DAMPING_X = 1.15f;
    public static final float DUMMY_WORD_DAMPING_Y = 0.8f;
    public static final int EPIC_AIRHIT_SPEED = 1400;
    public static final int EPIC_JUMP_SPEED = 1450;
    public static final int FONT_INGAME = 1;
    public static final int FONT_LARGE_WHITE = 0;
    public static final int FONT_SMALL_WHITE = 2;
    /**
     * These are gGameType values. DUMMYDIST (1) and STATUEBASH (2) are the only types the star
     * methods score, and InitializeGame gives them fixed stages. STANDARD (0) sets up story or
     * quick play, and the remaining types only get the common resets.
     */
    public static final int GAME_BARRELPERIL = 3;
    public static final int GAME_BOSSTOSS = 4;
    public static final int GAME_DUMMYDIST = 1;
    public static final int GAME_OVER_DELAY = 8000;
    public static final int GAME_STANDARD = 0;
    public static final int GAME_STATUEBASH = 2;
    /**
     * Graphic ids run from 0 to 209, which matches NUM_GFXS = 210 and gfx_end.
     */
    public static final int GFX_5ELEMENTS = 1;
    public static final int GFX_ACHIEVE = 18;
    public static final int GFX_AFRICAN_BG1 = 147;
    public static final int GFX_AFRICAN_BG2 = 148;
    public static final int GFX_AFRICAN_BG3 = 149;
    public static final int GFX_AFRICAN_FG = 150;
    public static final int GFX_AFRICAN_KEYS_LS = 133;
    public static final int GFX_AFRICAN_KEYS_PT = 134;
    public static final int GFX_AFRICAN_LION = 151;
    public static final int GFX_BALLET_BG1 = 152;
    public static final int GFX_BALLET_BG2 = 153;
    public static final int GFX_BALLET_FG = 154;
    public static final int GFX_BALLET_FLOOR = 155;
    public static final int GFX_BALLET_KEYS_LS = 135;
    public static final int GFX_BALLET_KEYS_PT = 136;
    public static final int GFX_BELT_BLACK = 54;
    public static final int GFX_BELT_BLUE = 49;
    public static final int GFX_BELT_BROWN = 52;
    public static final int GFX_BELT_GRANDMASTER = 56;
    public static final int GFX_BELT_GREEN = 50;
    public static final int GFX_BELT_MASTER = 55;
    public static final int GFX_BELT_ORANGE = 48;
    public static final int GFX_BELT_PURPLE = 51;
    public static final int GFX_BELT_RED = 53;
    public static final int GFX_BELT_WHITE = 46;
    public static final int GFX_BELT_YELLOW = 47;
    public static final int GFX_BG_BACKSCROLL = 60;
    public static final int GFX_BG_OPTIONS = 44;
    public static final int GFX_BG_SELECT = 59;
    public static final int GFX_BG_STATS = 45;
    public static final int GFX_BLINKS = 42;
    public static final int GFX_BLUE_BAR = 27;
    public static final int GFX_BROKEN_1 = 208;
    public static final int GFX_BROKEN_2 = 209;
    public static final int GFX_BROKEN_DIRT = 207;
    public static final int GFX_BUTTON_BACK = 9;
    public static final int GFX_BUTTON_BLUE_OFF = 3;
    public static final int GFX_BUTTON_BLUE_ON = 4;
    public static final int GFX_BUTTON_CONFIRM = 10;
    public static final int GFX_BUTTON_DUMMYDISTANCE = 57;
    public static final int GFX_BUTTON_GREY_OFF = 5;
    public static final int GFX_BUTTON_GREY_ON = 6;
    public static final int GFX_BUTTON_NEXT = 11;
    public static final int GFX_BUTTON_ORANGE_OFF = 7;
    public static final int GFX_BUTTON_ORANGE_ON = 8;
    public static final int GFX_BUTTON_PAUSE = 12;
    public static final int GFX_BUTTON_SKIP = 13;
    public static final int GFX_BUTTON_STATUEBASH = 58;
    public static final int GFX_CHARSEL_3D = 74;
    public static final int GFX_CHARSEL_AMELIE = 76;
    public static final int GFX_CHARSEL_AZIZI = 75;
    public static final int GFX_CHARSEL_PULPO = 73;
    public static final int GFX_CHARSEL_TOM = 78;
    public static final int GFX_CHARSEL_WU = 79;
    public static final int GFX_CHARSEL_YUMI = 77;
    public static final int GFX_CLOUDSTRING = 165;
    public static final int GFX_CLOUD_01 = 163;
    public static final int GFX_CLOUD_02 = 164;
    public static final int GFX_CREDIT_SPOTLIGHT = 116;
    public static final int GFX_CREDIT_WU = 117;
    public static final int GFX_CREDIT_WU_EYE = 118;
    public static final int GFX_CURTAIN_LEFT = 156;
    public static final int GFX_CURTAIN_RIGHT = 157;
    public static final int GFX_DIFSTAR_OFF = 14;
    public static final int GFX_DIFSTAR_ON = 15;
    public static final int GFX_DOJO_BG = 166;
    public static final int GFX_DOJO_FG = 167;
    public static final int GFX_DRAGON = 161;
    public static final int GFX_DUMMY_1 = 201;
    public static final int GFX_DUMMY_2 = 205;
    public static final int GFX_DUMMY_2_RED = 206;
    public static final int GFX_DUMMY_3 = 202;
    public static final int GFX_DUMMY_4 = 203;
    public static final int GFX_DUMMY_POLE = 204;
    public static final int GFX_FIREWORKS = 130;
    public static final int GFX_GARDEN_ANGLEBG = 172;
    public static final int GFX_GARDEN_ARROW = 173;
    public static final int GFX_GARDEN_BG1 = 168;
    public static final int GFX_GARDEN_BG2 = 169;
    public static final int GFX_GARDEN_BG3 = 170;
    public static final int GFX_GARDEN_FG = 171;
    public static final int GFX_HIPHOP_BG = 174;
    public static final int GFX_HIPHOP_CROWD = 177;
    public static final int GFX_HIPHOP_DANCER = 178;
    public static final int GFX_HIPHOP_FG = 175;
    public static final int GFX_HIPHOP_FG2 = 176;
    public static final int GFX_HIPHOP_KEYS_LS = 137;
    public static final int GFX_HIPHOP_KEYS_PT = 138;
    public static final int GFX_HOURGLASS = 2;
    public static final int GFX_ICON_3D = 62;
    public static final int GFX_ICON_AMELIE = 64;
    public static final int GFX_ICON_AZIZI = 63;
    public static final int GFX_ICON_PULPO = 61;
    public static final int GFX_ICON_TOM = 66;
    public static final int GFX_ICON_WU = 67;
    public static final int GFX_ICON_YUMI = 65;
    public static final int GFX_LOCK_3D = 68;
    public static final int GFX_LOCK_AZIZI = 69;
    public static final int GFX_LOCK_TOM = 71;
    public static final int GFX_LOCK_WU = 72;
    public static final int GFX_LOCK_YUMI = 70;
    public static final int GFX_MENUBUTTON_FACEBOOK = 24;
    public static final int GFX_MENUBUTTON_INFO = 21;
    public static final int GFX_MENUBUTTON_SOCIAL = 20;
    public static final int GFX_MENUBUTTON_SOUND = 22;
    public static final int GFX_MENUBUTTON_TOOLS = 19;
    public static final int GFX_MENUBUTTON_TROPHY = 23;
    public static final int GFX_MENUBUTTON_TWITTER = 25;
    public static final int GFX_MENUFLAME = 43;
    public static final int GFX_METERBARS = 127;
    public static final int GFX_METERCIRCLE = 128;
    public static final int GFX_METERPAUSE = 129;
    public static final int GFX_METERTIMER = 126;
    public static final int GFX_METER_3D = 120;
    public static final int GFX_METER_AMELIE = 122;
    public static final int GFX_METER_AZIZI = 121;
    public static final int GFX_METER_PULPO = 119;
    public static final int GFX_METER_TOM = 124;
    public static final int GFX_METER_WU = 125;
    public static final int GFX_METER_YUMI = 123;
    public static final int GFX_NAME_3D = 81;
    public static final int GFX_NAME_AMELIE = 83;
    public static final int GFX_NAME_AZIZI = 82;
    public static final int GFX_NAME_PULPO = 80;
    public static final int GFX_NAME_TOM = 85;
    public static final int GFX_NAME_WU = 86;
    public static final int GFX_NAME_YUMI = 84;
    public static final int GFX_OCTOPUS = 17;
    public static final int GFX_PARTICLE = 131;
    public static final int GFX_PELMET_LEFT = 158;
    public static final int GFX_PELMET_RIGHT = 159;
    public static final int GFX_PELMET_TILE = 160;
    public static final int GFX_POPUP = 16;
    public static final int GFX_PUB_BG = 179;
    public static final int GFX_PUB_FG = 180;
    public static final int GFX_PUB_KEYS_LS = 139;
    public static final int GFX_PUB_KEYS_PT = 140;
    public static final int GFX_PUB_SMOKE1 = 183;
    public static final int GFX_PUB_SMOKE2 = 184;
    public static final int GFX_PUB_SPECTATOR1 = 181;
    public static final int GFX_PUB_SPECTATOR2 = 182;
    public static final int GFX_RED_BAR = 26;
    public static final int GFX_SCREEN_FRAME = 35;
    public static final int GFX_SELECT_CURSOR = 34;
    public static final int GFX_SELECT_DOT = 33;
    public static final int GFX_SELECT_LOCKED = 30;
    public static final int GFX_SELECT_STAR = 32;
    public static final int GFX_SELECT_STATBAR = 29;
    public static final int GFX_SELECT_TITLEBAR = 28;
    public static final int GFX_SELECT_UNLOCKED = 31;
    public static final int GFX_SHADOW = 132;
    public static final int GFX_SHIBUYA_BG = 185;
    public static final int GFX_SHIBUYA_BLIMPANIM = 189;
    public static final int GFX_SHIBUYA_BLIMPLIGHT = 188;
    public static final int GFX_SHIBUYA_FG = 186;
    public static final int GFX_SHIBUYA_FG2 = 187;
    public static final int GFX_SHIBUYA_KEYS_LS = 141;
    public static final int GFX_SHIBUYA_KEYS_PT = 142;
    public static final int GFX_SPINBURST = 40;
    public static final int GFX_SPINBURST_8 = 37;
    public static final int GFX_SPINSTRIP_8 = 38;
    public static final int GFX_STORY_3D = 108;
    public static final int GFX_STORY_AMELIE = 110;
    public static final int GFX_STORY_AZIZI = 109;
    public static final int GFX_STORY_FRAME = 115;
    public static final int GFX_STORY_PULPO = 107;
    public static final int GFX_STORY_TEXTILE = 114;
    public static final int GFX_STORY_TOM = 112;
    public static final int GFX_STORY_WU = 113;
    public static final int GFX_STORY_YUMI = 111;
    public static final int GFX_SUN = 162;
    public static final int GFX_TEMPLE_BG1 = 190;
    public static final int GFX_TEMPLE_BG2 = 191;
    public static final int GFX_TEMPLE_FG = 192;
    public static final int GFX_TEMPLE_FLAMES = 194;
    public static final int GFX_TEMPLE_KEYS_LS = 143;
    public static final int GFX_TEMPLE_KEYS_PT = 144;
    public static final int GFX_TEMPLE_SKY = 193;
    public static final int GFX_TF_GROUP = 41;
    public static final int GFX_TF_LOGO = 39;
    public static final int GFX_TF_LOGO_8 = 36;
    public static final int GFX_TRADEWEST = 0;
    public static final int GFX_VS_BOTTOM_3D = 99;
    public static final int GFX_VS_BOTTOM_AMELIE = 101;
    public static final int GFX_VS_BOTTOM_AZIZI = 100;
    public static final int GFX_VS_BOTTOM_DUMMY = 105;
    public static final int GFX_VS_BOTTOM_PULPO = 98;
    public static final int GFX_VS_BOTTOM_STATUE = 106;
    public static final int GFX_VS_BOTTOM_TOM = 103;
    public static final int GFX_VS_BOTTOM_WU = 104;
    public static final int GFX_VS_BOTTOM_YUMI = 102;
    public static final int GFX_VS_OPPONENT_BACK = 88;
    public static final int GFX_VS_PLAYER_BACK = 87;
    public static final int GFX_VS_STRIP = 90;
    public static final int GFX_VS_TEXT = 89;
    public static final int GFX_VS_TOP_3D = 92;
    public static final int GFX_VS_TOP_AMELIE = 94;
    public static final int GFX_VS_TOP_AZIZI = 93;
    public static final int GFX_VS_TOP_PULPO = 91;
    public static final int GFX_VS_TOP_TOM = 96;
    public static final int GFX_VS_TOP_WU = 97;
    public static final int GFX_VS_TOP_YUMI = 95;
    public static final int GFX_WRESTLING_BG1 = 195;
    public static final int GFX_WRESTLING_BG2 = 196;
    public static final int GFX_WRESTLING_BG3 = 197;
    public static final int GFX_WRESTLING_CROWD = 199;
    public static final int GFX_WRESTLING_FG = 198;
    public static final int GFX_WRESTLING_FLASH = 200;
    public static final int GFX_WRESTLING_KEYS_LS = 145;
    public static final int GFX_WRESTLING_KEYS_PT = 146;
    public static final int GROUND_DRAG = 250;
    public static final int KEYBOARD_NONTOUCH_NORMAL = 3;
    public static final int KEYBOARD_NONTOUCH_NUMERIC = 5;
    public static final int KEYBOARD_NONTOUCH_SHIFTED = 4;
    public static final int KEYBOARD_NORMAL = 0;
    public static final int KEYBOARD_NUMERIC = 2;
    public static final int KEYBOARD_SHIFTED = 1;
    /**
     * Key ids are not numbered in alphabetical order (K_a is 0, K_i is 1, K_q is 2). Always refer
     * to them by name and never derive one from another by arithmetic.
     */
    public static final int K_0 = 50;
    public static final int K_1 = 61;
    public static final int K_2 = 72;
    public static final int K_3 = 83;
    public static final int K_4 = 7;
    public static final int K_5 = 18;
    public static final int K_6 = 29;
    public static final int K_7 = 40;
    public static final int K_8 = 51;
    public static final int K_9 = 62;
    public static final int K_A = 25;
    public static final int K_B = 36;
    public static final int K_C = 47;
    public static final int K_D = 58;
    public static final int K_E = 69;
    public static final int K_F = 80;
    public static final int K_G = 4;
    public static final int K_H = 15;
    public static final int K_I = 26;
    public static final int K_J = 37;
    public static final int K_K = 48;
    public static final int K_L = 59;
    public static final int K_M = 70;
    public static final int K_N = 81;
    public static final int K_O = 5;
    public static final int K_P = 16;
    public static final int K_Q = 27;
    public static final int K_R = 38;
    public static final int K_S = 49;
    public static final int K_T = 60;
    public static final int K_U = 71;
    public static final int K_V = 82;
    public static final int K_W = 6;
    public static final int K_X = 17;
    public static final int K_Y = 28;
    public static final int K_Z = 39;
    public static final int K_a = 0;
    public static final int K_abc = 21;
    public static final int K_amp = 31;
    public static final int K_apos = 52;
    public static final int K_at = 20;
    public static final int K_b = 11;
    public static final int K_c = 22;
    public static final int K_colon = 8;
    public static final int K_comma = 63;
    public static final int K_d = 33;
    public static final int K_dllr = 42;
    public static final int K_dot = 74;
    public static final int K_dwnarw = 65;
    public static final int K_e = 44;
    public static final int K_exclam = 9;
    public static final int K_f = 55;
    public static final int K_g = 66;
    public static final int K_h = 77;
    public static final int K_hyp = 41;
    public static final int K_i = 1;
    public static final int K_j = 12;
    public static final int K_k = 23;
    public static final int K_l = 34;
    public static final int K_lftarw = 43;
    public static final int K_lftb = 19;
    public static final int K_m = 45;
    public static final int K_n = 56;
    public static final int K_o = 67;
    public static final int K_p = 78;
    public static final int K_punct = 10;
    public static final int K_q = 2;
    public static final int K_query = 85;
    public static final int K_r = 13;
    public static final int K_rgtarw = 32;
    public static final int K_rgtb = 30;
    public static final int K_s = 24;
    public static final int K_shift = 64;
    public static final int K_shift2 = 75;
    public static final int K_slash = 73;
    public static final int K_smicol = 84;
    public static final int K_spare = 76;
    public static final int K_spare2 = 86;
    public static final int K_spare3 = 87;
    public static final int K_str = 53;
    public static final int K_t = 35;
    public static final int K_u = 46;
    public static final int K_uparw = 54;
    public static final int K_v = 57;
    public static final int K_w = 68;
    public static final int K_x = 79;
    public static final int K_y = 3;
    public static final int K_z = 14;
    public static final int MAX_AIRHIT_SPEED = 1550;
    public static final int MAX_CHARACTER_DISTANCE = 460;
    public static final int MAX_HEALTH = 200;
    public static final int MINIGAME_LETTERWRONG_PENALTY = 3675;
    public static final int MULTIHIT_AIRHIT_SPEED = 120;
    public static final int MUSIC_ENDCREDITS = 13;
    public static final int NORMAL_AIRHIT_SPEED = 620;
    /**
     * Sizes gAchieved. It is also the exact count of flags that SaveCareerData writes and
     * LoadCareerData reads back, so changing it changes the save layout.
     */
    public static final int NUM_ACHIEVEMENTS = 100;
    public static final int NUM_ANIMS = 18;
    public static final int NUM_FONTS = 3;
    public static final int NUM_GFXS = 210;
    public static final int PAD_EXTRA = 0;
    public static final int PARTICLE_BEER = 12;
    public static final int PARTICLE_BLUEBIRD = 8;
    public static final int PARTICLE_BUBBLE = 3;
    public static final int PARTICLE_CLOUD1 = 5;
    public static final int PARTICLE_CLOUD2 = 6;
    public static final int PARTICLE_CLOVER = 11;
    public static final int PARTICLE_COIN = 24;
    public static final int PARTICLE_CRAB = 32;
    public static final int PARTICLE_CROWDCRAB = 35;
    public static final int PARTICLE_CROWN = 29;
    public static final int PARTICLE_DEBRIS1 = 14;
    public static final int PARTICLE_DEBRIS2 = 15;
    public static final int PARTICLE_DEBRIS3 = 16;
    public static final int PARTICLE_DIAMOND = 23;
    public static final int PARTICLE_DRUM = 20;
    public static final int PARTICLE_EXCLAMATION = 2;
    public static final int PARTICLE_FAN = 27;
    public static final int PARTICLE_FEATHER = 22;
    public static final int PARTICLE_FLAME = 7;
    public static final int PARTICLE_FORTUNECOOKIE = 17;
    public static final int PARTICLE_GLEAM = 1;
    public static final int PARTICLE_HORSESHOE = 13;
    public static final int PARTICLE_MASK = 21;
    public static final int PARTICLE_MIC = 25;
    public static final int PARTICLE_PEPPER = 33;
    public static final int PARTICLE_PINKFLOWER = 26;
    public static final int PARTICLE_PULPOMASK = 34;
    public static final int PARTICLE_REDBIRD = 9;
    public static final int PARTICLE_ROSE = 30;
    public static final int PARTICLE_SCEPTER = 31;
    public static final int PARTICLE_SPECIALSTAR = 10;
    public static final int PARTICLE_STAR = 0;
    public static final int PARTICLE_SUSHI = 28;
    public static final int PARTICLE_WEED = 19;
    public static final int PARTICLE_YINYANG = 18;
    public static final int PARTICLE_ZONK = 4;
    /**
     * Character ids 0 to 6 index gUnlocked (length 7) and select a four-entry row of
     * gWonWithCharDif. PLAYER_ANNOUNCER (7) lies outside both arrays and must never be passed to
     * UnlockCharacter or the won-with lookups.
     */
    public static final int PLAYER_AMELIE = 3;
    public static final int PLAYER_ANNOUNCER = 7;
    public static final int PLAYER_AZIZI = 2;
    public static final int PLAYER_ELPULPO = 0;
    public static final int PLAYER_GRAVITY = 2700;
    public static final int PLAYER_MASTERWU = 6;
    public static final int PLAYER_PERSONAL_SPACE = 140;
    public static final int PLAYER_THOMAS = 5;
    public static final int PLAYER_THREEDEE = 1;
    public static final int PLAYER_YUMI = 4;
    public static final int ROUND_OVER_DELAY = 6500;
    public static final int ROUND_TIME = 150000;
    public static final int SEVERE_AIRHIT_SPEED = 780;
    public static final int SPECIALMOVE_PARTICLE_INTERVAL = 200;
    public static final int SPECIAL_MOVE_POINTS = 50;
    public static final int SPECIAL_MOVE_TURNS = 3;
    public static final int SPEW_DELAY_WARNING = 2500;
    /**
     * Stages 0 to 6 are the fight stages that GetOpponentForStage and GetRivalStageForPlayer map.
     * DOJO (8) and GARDEN (9) are the stages InitializeGame forces for statue bash and dummy
     * distance.
     */
    public static final int STAGE_AFRICAN = 0;
    public static final int STAGE_BALLET = 1;
    public static final int STAGE_DOJO = 8;
    public static final int STAGE_GARDEN = 9;
    public static final int STAGE_HIPHOP = 3;
    public static final int STAGE_MENU = 10;
    public static final int STAGE_MENU_INTRO = 11;
    public static final int STAGE_PUB = 4;
    public static final int STAGE_SECRET = 7;
    public static final int STAGE_SHIBUYA = 5;
    public static final int STAGE_STORY = 12;
    public static final int STAGE_TEMPLE = 2;
    public static final int STAGE_WRESTLING = 6;
    public static final int STATUE_BASH_SHAKE = 25;
    public static final int SUPER_AIRHIT_SPEED = 1000;
    public static final int SUPER_JUMP_SPEED = 1200;
    public static final int SUPER_WORD_POINTS = 100;
    public static final int TEX_16_4444 = 1;
    public static final int TEX_16_565 = 2;
    public static final int TEX_32 = 0;
    /**
     * Belt titles run from 0 (white) to 10 (grandmaster). GetBelt returns one of these, not an
     * ACH_ id.
     */
    public static final int TITLE_BLACKBELT = 8;
    public static final int TITLE_BLUEBELT = 3;
    public static final int TITLE_BROWNBELT = 6;
    public static final int TITLE_GRANDMASTER = 10;
    public static final int TITLE_GREENBELT = 4;
    public static final int TITLE_MASTER = 9;
    public static final int TITLE_ORANGEBELT = 2;
    public static final int TITLE_PURPLEBELT = 5;
    public static final int TITLE_REDBELT = 7;
    public static final int TITLE_WHITEBELT = 0;
    public static final int TITLE_YELLOWBELT = 1;
    /**
     * Voice-line ids reuse the same numbers across groups, for example VO_EASY and VO_HIT1 are
     * both 1. The constant alone does not say which sound set it belongs to.
     */
    public static final int VO_ANNC_TXTFIGHTER = 0;
    public static final int VO_CONTINUE = 51;
    public static final int VO_DAMAGEEPIC1 = 30;
    public static final int VO_DAMAGEEPIC3 = 32;
    public static final int VO_DAMAGEHIT1 = 17;
    public static final int VO_DAMAGEHIT5 = 21;
    public static final int VO_DAMAGEKICK1 = 22;
    public static final int VO_DAMAGEKICK5 = 26;
    public static final int VO_DAMAGESUPER1 = 27;
    public static final int VO_DAMAGESUPER3 = 29;
    public static final int VO_EASY = 1;
    public static final int VO_ENDGAME = 52;
    public static final int VO_EPICHIT1 = 14;
    public static final int VO_EPICHIT3 = 16;
    public static final int VO_EPICPHRASE = 50;
    public static final int VO_EXPERT = 4;
    public static final int VO_FIGHT1 = 7;
    public static final int VO_FIGHT2 = 8;
    public static final int VO_FIGHT3 = 9;
    public static final int VO_GETREADY = 6;
    public static final int VO_HARD = 3;
    public static final int VO_HIT1 = 1;
    public static final int VO_HIT5 = 5;
    public static final int VO_KICK1 = 6;
    public static final int VO_KICK5 = 10;
    public static final int VO_LOSE = 20;
    public static final int VO_LOSEYELL1 = 35;
    public static final int VO_LOSEYELL2 = 36;
    public static final int VO_MEDIUM = 2;
    public static final int VO_NOMISTAKES1 = 10;
    public static final int VO_NOMISTAKES2 = 11;
    public static final int VO_NOMISTAKES3 = 12;
    public static final int VO_NOMISTAKES4 = 13;
    public static final int VO_NOMISTAKES5 = 14;
    public static final int VO_PLAYERPICKED = 42;
    public static final int VO_ROUND1 = 15;
    public static final int VO_ROUND2 = 16;
    public static final int VO_ROUND3 = 17;
    public static final int VO_SELECTCHAR = 5;
    public static final int VO_SUPERHIT1 = 11;
    public static final int VO_SUPERHIT3 = 13;
    public static final int VO_SUPERPHRASE = 49;
    public static final int VO_TAUNTDEFENSE1 = 46;
    public static final int VO_TAUNTDEFENSE2 = 47;
    public static final int VO_TAUNTOFFENSE1 = 44;
    public static final int VO_TAUNTOFFENSE2 = 45;
    public static final int VO_TXTFIGHTER = 48;
    public static final int VO_VSRIVAL = 39;
    public static final int VO_VSWUWIN = 41;
    public static final int VO_WIN = 18;
    public static final int VO_WIN2 = 19;
    public static final int VO_WINSAYING1 = 37;
    public static final int VO_WINSAYING2 = 38;
    public static final int VO_WU_VS3DWIN = 56;
    public static final int VO_WU_VSAMELIEWIN = 58;
    public static final int VO_WU_VSAZIZIWIN = 57;
    public static final int VO_WU_VSPULPOWIN = 55;
    public static final int VO_WU_VSTHOMASWIN = 53;
    public static final int VO_WU_VSYUMIWIN = 54;
    public static final int WORD_DROP_TIME = 450;
    /**
     * Popup state filled by AchieveAux for non-silent awards. achieveTimer is set to 1 only when
     * the first text id is nonzero, so achievements whose achieveText row starts with 0 update the
     * fields without starting the timer.
     */
    public static int achieveStars;
    public static int achieveTimer;
    public static int achieveTxt1;
    public static int achieveTxt2;
    public static final int alignBC = 33;
    public static final int alignBL = 32;
    public static final int alignBR = 40;
    public static final int alignCC = 3;
    public static final int alignCL = 2;
    public static final int alignCR = 10;
    public static final int alignTC = 1;
    public static final int alignTL = 0;
    public static final int alignTR = 8;
    /**
     * Score banked from earlier story fights. ClearScoreStory adds the current GetScore into it,
     * GetScoreTotal adds it back, and only ClearScore zeroes it.
     */
    public static int carryOver;
    public static int dummyRotImg;
    public static int epics;
    /**
     * Null until InitializeCareerData or a started-career load allocates it. GetAchievement
     * indexes it directly, so no achievement check may run before one of those.
     */
    public static boolean[] gAchieved;
    public static int gCamShake;
    public static boolean gCareerStarted;
    public static boolean gContinued;
    public static int gCurFrameTime;
    public static int gDamageShake;
    /**
     * Dirty flag for career data. Unlock, achievement, win and hiscore setters raise it only on a
     * real change, and SaveCareerData and LoadCareerData clear it. WinGameAchievements saves only
     * when it is set.
     */
    public static boolean gDataChanged;
    public static int gDeadPlayerTime;
    public static int gDifficulty;
    public static boolean gFlagHints;
    public static boolean gFlagSound;
    public static boolean gFlipStrings;
    public static int gGameLevel;
    public static boolean gGameOver;
    public static int gGameType;
    /**
     * Forty hiscores: four difficulties times ten slots. Within each block the slots are kept in
     * ascending order by UpdateHiscore, so slot 9 holds the best score for that difficulty.
     */
    public static int[] gHiscores;
    public static boolean gIsQuickGame;
    public static int gMatchesPlayed;
    public static int gMaxPlayerPos;
    public static int gPlayerCharacter;
    public static int gPlayerSex;
    public static int gPlayerType1;
    public static int gPlayerType2;
    public static boolean gRoundJustStarted;
    public static boolean gRoundOver;
    public static int gSelectedStage;
    public static boolean gShowStats;
    public static int gSpecialEndFlashTimer;
    public static int gSpecialStartFlashTimer;
    public static int gStoryLevel;
    public static int gStoryMatchesWon;
    public static boolean gStoryMode;
    /**
     * One flag per character id 0 to 6. InitializeCareerData starts with 0 and 3 set, and
     * getRandomPlayer and getRandomPlayerUnlocked use its length as the character count.
     */
    public static boolean[] gUnlocked;
    public static int gVSMatchesWon;
    public static boolean gWonMatch;
    public static boolean gWonRound;
    /**
     * Twenty-eight flags: seven characters times four difficulties, at index playerCh * 4 +
     * difficulty. For example, Yumi (4) on hard (2) is slot 18.
     */
    public static boolean[] gWonWithCharDif;
    /**
     * Each lower-case gfx_ value equals a GFX_ id: gfx_perm is GFX_HOURGLASS, gfx_menus is
     * GFX_TF_LOGO_8, gfx_chrsel is GFX_BG_SELECT, gfx_vs is GFX_VS_PLAYER_BACK, gfx_story is
     * GFX_STORY_PULPO, gfx_meter is GFX_METER_PULPO, gfx_keys is GFX_AFRICAN_KEYS_LS, gfx_stage is
     * GFX_AFRICAN_BG1 and gfx_mini is GFX_DUMMY_1. gfx_end equals NUM_GFXS.
     */
    public static final int gfx_chrsel = 59;
    public static final int gfx_end = 210;
    public static final int gfx_keys = 133;
    public static final int gfx_menus = 36;
    public static final int gfx_meter = 119;
    public static final int gfx_mini = 201;
    public static final int gfx_perm = 2;
    public static final int gfx_stage = 147;
    public static final int gfx_story = 107;
    public static final int gfx_vs = 87;
    public static int highestWordChain;
    public static boolean justAchieved;
    /**
     * Count and first tag of the non-silent awards since the last ClearMatchAchievements. They are
     * readable only through GetMatchAchieveCount and GetMatchFirstAchieveType.
     */
    private static int matchAchieveCount = 0;
    private static int matchAchieveFirstType = 0;
    public static int matchAttacks;
    public static int matchEpicCount;
    public static int matchSpecialCount;
    public static int matchSuperCount;
    public static int matchTypos;
    public static int roundCountdownTimer;
    public static int specials;
    public static int storyKicksUsed;
    public static int storyNum;
    public static int storyPunchesUsed;
    public static int supers;
    public static int timeBonus;
    public static int typos;
    public static int wordChain;
    public static int wordCount;
    public static byte[][][] keyboard_row = {{{113, 2, 0, 0, 119, 68, 0, 0, 101, 44, 0, 0, 114, 13, 0, 0, 116, 35, 0, 0,
            121, 3, 0, 0, 117, 46, 0, 0, 105, 1, 0, 0, 111, 67, 0, 0, 112, 78, 0, 0},
            {97, 0, 0, 0, 115, 24, 0, 0, 100, 33, 0, 0, 102, 55, 0, 0, 103, 66, 0, 0, 104, 77, 0, 0, 106, 12, 0, 0, 107,
            23, 0, 0, 108, 34, 0, 0},
            {3, 64, 1, 0, 122, 14, 0, 0, 120, 79, 0, 0, 99, 22, 0, 0, 118, 57, 0, 0, 98, 11, 0, 0, 110, 56, 0, 0, 109,
            45, 0, 0, 1, 10, 2, 0}},
            {{81, 27, 0, 0, 87, 6, 0, 0, 69, 69, 0, 0, 82, 38, 0, 0, 84, 60, 0, 0, 89, 28, 0, 0, 85, 71, 0, 0, 73, 26,
            0, 0, 79, 5, 0, 0, 80, 16, 0, 0},
            {65, 25, 0, 0, 83, 49, 0, 0, 68, 58, 0, 0, 70, 80, 0, 0, 71, 4, 0, 0, 72, 15, 0, 0, 74, 37, 0, 0, 75, 48, 0,
            0, 76, 59, 0, 0},
            {4, 75, 1, 0, 90, 39, 0, 0, 88, 17, 0, 0, 67, 47, 0, 0, 86, 82, 0, 0, 66, 36, 0, 0, 78, 81, 0, 0, 77, 70, 0,
            0, 1, 10, 2, 0}},
            {{49, 61, 0, 0, 50, 72, 0, 0, 51, 83, 0, 0, 52, 7, 0, 0, 53, 18, 0, 0, 54, 29, 0, 0, 55, 40, 0, 0, 56, 51,
            0, 0, 57, 62, 0, 0, 48, 50, 0, 0},
            {33, 9, 0, 0, 64, 20, 0, 0, 36, 42, 0, 0, 38, 31, 0, 0, 42, 53, 0, 0, 40, 19, 0, 0, 41, 30, 0, 0, 45, 41, 0,
            0, 59, 84, 0, 0, 58, 8, 0, 0},
            {39, 52, 0, 0, 44, 63, 0, 0, 46, 74, 0, 0, 47, 73, 0, 0, 63, 85, 0, 0, 1, 21, 2, 0}},
            {{97, 0, 20, 2, 98, 11, 21, 2, 99, 22, 22, 2, 100, 33, 32, 3, 101, 44, 31, 3, 102, 55, 30, 3},
            {103, 66, 10, 4, 104, 77, 11, 4, 105, 1, 12, 4, 106, 12, 20, 5, 107, 23, 21, 5, 108, 34, 22, 5, 109, 45, 32,
            6, 110, 56, 31, 6, 111, 67, 30, 6},
            {112, 78, 10, 7, 113, 2, 11, 7, 114, 13, 12, 7, 115, 24, 13, 7, 116, 35, 20, 8, 117, 46, 21, 8, 118, 57, 22,
            8, 119, 68, 33, 9, 120, 79, 32, 9, 121, 3, 31, 9, 122, 14, 30, 9}, {3, 64, 1, 0, 1, 10, 2, 0}},
            {{65, 25, 20, 2, 66, 36, 21, 2, 67, 47, 22, 2, 68, 58, 32, 3, 69, 69, 31, 3, 70, 80, 30, 3},
            {71, 4, 10, 4, 72, 15, 11, 4, 73, 26, 12, 4, 74, 37, 20, 5, 75, 48, 21, 5, 76, 59, 22, 5, 77, 70, 32, 6, 78,
            81, 31, 6, 79, 5, 30, 6},
            {80, 16, 10, 7, 81, 27, 11, 7, 82, 38, 12, 7, 83, 49, 13, 7, 84, 60, 20, 8, 85, 71, 21, 8, 86, 82, 22, 8,
            87, 6, 33, 9, 88, 17, 32, 9, 89, 28, 31, 9, 90, 39, 30, 9}, {4, 75, 1, 10, 1, 10, 2, 11}},
            {{49, 61, 11, 1, 50, 72, 21, 2, 51, 83, 31, 3}, {52, 7, 11, 4, 53, 18, 21, 5, 54, 29, 31, 6},
            {55, 40, 11, 7, 56, 51, 21, 8, 57, 62, 31, 9}, {48, 50, 21, 0, 1, 21, 2, 11}}};
    /**
     * Four ints per achievement tag, read by AchieveAux at tag * 4. Slot 0 goes to achieveTxt1,
     * slot 1 to achieveTxt2 and slot 3 to achieveStars. For example, tag 1 reads indices 4, 5 and
     * 7, giving 162, 167 and 0, so the popup timer starts and no stars are shown. The array needs
     * at least NUM_ACHIEVEMENTS * 4 entries for any tag to be shown.
     */
    public static int[] achieveText = {0, 0, 0, 0, 162, 167, 227, 0, 162, 168, 228, 0, 0, 0, 0, 0, 0, 0, 0, 0, 162, 169,
            229, 0, 162, 170, 230, 0, 0, 0, 0, 0, 0, 0, 0, 0, 162, 171, 231, 0, 162, 172, 232, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 162, 173, 233, 0, 162, 174, 234, 0, 0, 0, 0, 0, 0, 0, 0, 0, 162, 175, 235, 0, 162, 176, 236, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 162, 177, 237, 0, 162, 178, 238, 0, 0, 0, 0, 0, 0, 0, 0, 0, 162, 179, 239, 0, 162, 180, 240,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 162, 181, 0, 0, 162, 182, 241, 0, 162, 183, 242, 0, 162, 184, 243, 0, 162, 185,
            244, 0, 162, 186, 245, 0, 162, 187, 0, 0, 162, 188, 246, 0, 162, 189, 247, 0, 162, 190, 248, 0, 162, 191,
            249, 0, 162, 192, 250, 0, 162, 193, 251, 0, 162, 194, 0, 0, 162, 195, 0, 0, 163, 197, 252, 0, 163, 198, 253,
            0, 163, 199, 254, 0, 163, 200, 255, 0, 163, 201, 256, 0, 163, 202, 257, 0, 163, 203, 258, 0, 163, 204, 259,
            0, 163, 205, 260, 0, 163, 206, 261, 0, 165, 25, 262, 1, 165, 25, 263, 2, 165, 25, 264, 3, 165, 26, 265, 1,
            165, 26, 266, 2, 165, 26, 267, 3, 165, 27, 268, 1, 165, 27, 269, 2, 165, 27, 270, 3, 165, 28, 271, 1, 165,
            28, 272, 2, 165, 28, 273, 3, 166, 25, 274, 1, 166, 25, 275, 2, 166, 25, 276, 3, 166, 26, 277, 1, 166, 26,
            278, 2, 166, 26, 279, 3, 166, 27, 280, 1, 166, 27, 281, 2, 166, 27, 282, 3, 166, 28, 283, 1, 166, 28, 284,
            2, 166, 28, 285, 3};
    public static int[] achieveDisplay = {1, 2, 5, 6, 9, 10, 13, 14, 17, 18, 21, 22, 25, 26, 30, 31, 32, 33, 34, 36, 37,
            38, 39, 40, 41, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66,
            67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77};
    public static String gUserName = "Player";
    public static boolean gDbgFastMatches = false;
    public static boolean gDbgLowHealth = false;
    public static boolean gDbgHighDamage = false;
    public static boolean gDbgAllUnlocked = false;
    public static boolean gDbgUnlockSpecials = false;
    public static int gLastAchievement = -1;
    public static int statueBashDamage = 0;
    public static int statueBashLastFrame = 0;
    public static int statueBashShake = 0;
    public static int statueBashHeight = 0;
    public static int statueBashSpeed = 0;
    public static boolean minigameOver = false;
    public static boolean minigameButtons = false;
    public static int minigameEndTimer = 0;
    public static int gMinigameScore = 0;
    public static int gBarrelScore = 0;
    public static int dummyDamage = 0;
    public static int dummySpeedX = 0;
    public static int dummySpeedY = 0;
    public static int dummyPosX = 0;
    public static int dummyPosY = 0;
    public static int dummyAng = 0;
    public static int lastDummyAng = -1;
    public static int dummyRotAng = 0;
    public static int dummyHitSpeedMult = 256;
    public static int timeSinceDummyHit = 0;
    public static int gFinalMinigameScore = 0;
    /**
     * Starts at DUMMY_HIT_COUNT, which is 5.
     */
    public static int dummyHitsRemaining = DUMMY_HIT_COUNT;
    public static boolean dummyHitYet = false;
    /**
     * Story stage sequence per character, indexed by gStoryLevel in GetStageForStoryLevel. Each
     * non-Wu array has five entries for levels 0 to 4. Level 5 for those characters is handled
     * separately and returns stage 2.
     */
    public static int[] pulpoStages = {0, 1, 4, 5, 3};
    public static int[] threedeeStages = {0, 1, 4, 6, 5};
    public static int[] aziziStages = {5, 4, 3, 1, 6};
    public static int[] thomasStages = {5, 1, 6, 0, 3};
    public static int[] yumiStages = {3, 1, 0, 4, 6};
    public static int[] amelieStages = {5, 0, 4, 3, 6};
    /**
     * Wu's sequence has six entries, one more than the others. This matches FinalStoryLevel
     * returning 6 for Wu and 5 for everyone else.
     */
    public static int[] wuStages = {0, 1, 4, 6, 5, 3};

    /**
     * Standard award: it shows the popup, plays the sound and counts toward the match tally, and
     * does nothing if the tag is already held.
     */
    public static void Achieve(int tag) {
        AchieveAux(tag, false, false);
    }

    /**
     * silent skips the popup, sound and match tally but still sets the flag and justAchieved.
     * multi lets an already-held tag pass the first check again, so the gate and the flag write
     * repeat. SetAchievement leaves gDataChanged alone when the value does not change.
     */
    public static void AchieveAux(int tag, boolean silent, boolean multi) {
        if (GetAchievement(tag) && !multi) {
            return;
        }
        // Character move achievements only count once that character's story achievement is held
        if (tag > 28 || ((tag < 1 || tag > 4 || GetAchievement(30)) && (tag < 5 || tag > 8 || GetAchievement(34)) && (tag < 13 || tag > 16 || GetAchievement(32)) && (tag < 9 || tag > 12 || GetAchievement(33)) && (tag < 17 || tag > 20 || GetAchievement(31)))) {
            // The gates above map tags 1-4 to achievement 30, 5-8 to 34, 9-12 to 33, 13-16 to 32
            // and 17-20 to 31. Tags 0 and 21-28 and everything above 28 pass without a gate. When
            // a gate fails, nothing is recorded and justAchieved is not set.
            SetAchievement(tag, true);
            justAchieved = true;
            if (!silent) {
                // The achieveText row is read at tag * 4, so tag must be below the row count or
                // this throws.
                achieveTxt1 = achieveText[tag * 4];
                achieveTxt2 = achieveText[(tag * 4) + 1];
                achieveStars = achieveText[(tag * 4) + 3];
                if (achieveTxt1 != 0) {
                    achieveTimer = 1;
                }
                // The sound plays for every non-silent award, even when achieveTxt1 is 0 and no
                // popup timer starts.
                Snd.PlaySFX(30);
                // The first tag is recorded only while the count is still zero, so later awards in
                // the same match do not replace it.
                if (matchAchieveCount == 0) {
                    matchAchieveFirstType = tag;
                }
                // A non-multi award always counts. A multi award counts only if it is the first of
                // the match, so repeated multi awards add at most one.
                if (!multi || matchAchieveCount == 0) {
                    matchAchieveCount++;
                }
            }
        }
    }

    /**
     * Awards every star tier the score reaches, not just the highest. For example, a
     * dummy-distance score of 3,300,000 on medium passes 2,500,000 and 3,250,000, so the first two
     * medium stars are awarded. Each call to Achieve skips tiers already held.
     */
    public static void AchieveMinigameStarsForScore(int score) {
        // Only game types 1 (dummy distance) and 2 (statue bash) have thresholds. Any other type
        // awards nothing.
        if (gGameType == 1) {
            if (gDifficulty == 0) {
                if (score >= 2000000) {
                    Achieve(ACH_DUMMYDIST_EASY_STAR1);
                }
                if (score >= 2500000) {
                    Achieve(ACH_DUMMYDIST_EASY_STAR2);
                }
                if (score >= 3000000) {
                    Achieve(ACH_DUMMYDIST_EASY_STAR3);
                }
            }
            if (gDifficulty == 1) {
                if (score >= 2500000) {
                    Achieve(ACH_DUMMYDIST_MED_STAR1);
                }
                if (score >= 3250000) {
                    Achieve(ACH_DUMMYDIST_MED_STAR2);
                }
                if (score >= 3750000) {
                    Achieve(ACH_DUMMYDIST_MED_STAR3);
                }
            }
            if (gDifficulty == 2) {
                if (score >= 3250000) {
                    Achieve(ACH_DUMMYDIST_HARD_STAR1);
                }
                if (score >= 4000000) {
                    Achieve(ACH_DUMMYDIST_HARD_STAR2);
                }
                if (score >= 4500000) {
                    Achieve(ACH_DUMMYDIST_HARD_STAR3);
                }
            }
            if (gDifficulty == 3) {
                if (score >= 4000000) {
                    Achieve(ACH_DUMMYDIST_EXPERT_STAR1);
                }
                if (score >= 5000000) {
                    Achieve(ACH_DUMMYDIST_EXPERT_STAR2);
                }
                if (score >= 5500000) {
                    Achieve(ACH_DUMMYDIST_EXPERT_STAR3);
                }
            }
        } else if (gGameType == 2) {
            if (gDifficulty == 0) {
                if (score >= 2000000) {
                    Achieve(ACH_STATUEBASH_EASY_STAR1);
                }
                if (score >= 4500000) {
                    Achieve(ACH_STATUEBASH_EASY_STAR2);
                }
                if (score >= 5750000) {
                    Achieve(ACH_STATUEBASH_EASY_STAR3);
                }
            }
            if (gDifficulty == 1) {
                if (score >= 3500000) {
                    Achieve(ACH_STATUEBASH_MED_STAR1);
                }
                if (score >= 5500000) {
                    Achieve(ACH_STATUEBASH_MED_STAR2);
                }
                if (score >= 6500000) {
                    Achieve(ACH_STATUEBASH_MED_STAR3);
                }
            }
            if (gDifficulty == 2) {
                if (score >= 5500000) {
                    Achieve(ACH_STATUEBASH_HARD_STAR1);
                }
                if (score >= 8000000) {
                    Achieve(ACH_STATUEBASH_HARD_STAR2);
                }
                if (score >= 11000000) {
                    Achieve(ACH_STATUEBASH_HARD_STAR3);
                }
            }
            if (gDifficulty == 3) {
                if (score >= 6000000) {
                    Achieve(ACH_STATUEBASH_EXPERT_STAR1);
                }
                if (score >= 9000000) {
                    Achieve(ACH_STATUEBASH_EXPERT_STAR2);
                }
                if (score >= 12000000) {
                    Achieve(ACH_STATUEBASH_EXPERT_STAR3);
                }
            }
        }
    }

    /**
     * Records without popup, sound or match count, and skips tags already held.
     */
    public static void AchieveSilent(int tag) {
        AchieveAux(tag, true, false);
    }

    /**
     * Silent and allowed to repeat on a held tag. WinGameAchievements uses it for the beat-story
     * tags so each win reruns the award.
     */
    public static void AchieveSilentMulti(int tag) {
        AchieveAux(tag, true, true);
    }

    /**
     * Resets the per-match tally so the next match's first non-silent award becomes the first
     * type.
     */
    public static void ClearMatchAchievements() {
        matchAchieveCount = 0;
        matchAchieveFirstType = 0;
    }

    /**
     * Full reset, including carryOver, so GetScoreTotal returns to zero. InitializeGame calls it
     * for standard games.
     */
    public static void ClearScore() {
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
     * Between story fights: carryOver must be updated before the counters are zeroed, because
     * GetScore reads those counters. Reversing the order would bank nothing.
     */
    public static void ClearScoreStory() {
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
     * Zeroes the fight counters without banking them, so whatever the current round had scored is
     * dropped rather than added to carryOver.
     */
    public static void ClearScoreStoryRound() {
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
     * Clears the story index and the punch and kick counts that WinGameAchievements checks for
     * 3D's no-kick and no-punch awards.
     */
    public static void ClearStory() {
        storyNum = 0;
        storyPunchesUsed = 0;
        storyKicksUsed = 0;
    }

    /**
     * Wu (6) has a six-stage story and every other character has five, matching the lengths of
     * wuStages and the other stage arrays.
     */
    public static int FinalStoryLevel() {
        if (gPlayerType1 != 6) {
            return 5;
        }
        return 6;
    }

    public static boolean GetAchievement(int tag) {
        return gAchieved[tag];
    }

    /**
     * Checks belts from highest to lowest and returns the title of the first held one. If several
     * belt achievements are held, the best wins, and with none the result is white belt.
     */
    public static int GetBelt() {
        if (GetAchievement(ACH_GRANDMASTERBELT)) {
            return TITLE_GRANDMASTER;
        }
        if (GetAchievement(ACH_MASTERBELT)) {
            return TITLE_MASTER;
        }
        if (GetAchievement(ACH_BLACKBELT)) {
            return TITLE_BLACKBELT;
        }
        if (GetAchievement(ACH_REDBELT)) {
            return TITLE_REDBELT;
        }
        if (GetAchievement(ACH_BROWNBELT)) {
            return TITLE_BROWNBELT;
        }
        if (GetAchievement(ACH_PURPLEBELT)) {
            return TITLE_PURPLEBELT;
        }
        if (GetAchievement(ACH_GREENBELT)) {
            return TITLE_GREENBELT;
        }
        if (GetAchievement(ACH_BLUEBELT)) {
            return TITLE_BLUEBELT;
        }
        if (GetAchievement(ACH_ORANGEBELT)) {
            return TITLE_ORANGEBELT;
        }
        if (GetAchievement(ACH_YELLOWBELT)) {
            return TITLE_YELLOWBELT;
        }
        return TITLE_WHITEBELT;
    }

    public static int GetMatchAchieveCount() {
        return matchAchieveCount;
    }

    public static int GetMatchFirstAchieveType() {
        return matchAchieveFirstType;
    }

    /**
     * Same thresholds as AchieveMinigameStarsForScore, but it returns a count from 0 to 3 instead
     * of awarding. For example, statue bash on hard with 9,000,000 passes 5,500,000 and 8,000,000
     * but not 11,000,000, so it returns 2. Game types other than 1 and 2 return 0.
     */
    public static int GetMinigameStarsForScore(int score) {
        int stars = 0;
        if (gGameType == 1) {
            if (gDifficulty == 0) {
                if (score >= 2000000) {
                    stars = 1;
                }
                if (score >= 2500000) {
                    stars = 2;
                }
                if (score >= 3000000) {
                    stars = 3;
                }
            }
            if (gDifficulty == 1) {
                if (score >= 2500000) {
                    stars = 1;
                }
                if (score >= 3250000) {
                    stars = 2;
                }
                if (score >= 3750000) {
                    stars = 3;
                }
            }
            if (gDifficulty == 2) {
                if (score >= 3250000) {
                    stars = 1;
                }
                if (score >= 4000000) {
                    stars = 2;
                }
                if (score >= 4500000) {
                    stars = 3;
                }
            }
            // Difficulties 0-2 have already set stars above, so any value other than 3 returns
            // here. Only expert uses the thresholds below.
            if (gDifficulty != 3) {
                return stars;
            }
            if (score >= 4000000) {
                stars = 1;
            }
            if (score >= 5000000) {
                stars = 2;
            }
            if (score >= 5500000) {
                return 3;
            }
            return stars;
        } else if (gGameType != 2) {
            return stars;
        } else {
            if (gDifficulty == 0) {
                if (score >= 2000000) {
                    stars = 1;
                }
                if (score >= 4500000) {
                    stars = 2;
                }
                if (score >= 5750000) {
                    stars = 3;
                }
            }
            if (gDifficulty == 1) {
                if (score >= 3500000) {
                    stars = 1;
                }
                if (score >= 5500000) {
                    stars = 2;
                }
                if (score >= 6500000) {
                    stars = 3;
                }
            }
            if (gDifficulty == 2) {
                if (score >= 5500000) {
                    stars = 1;
                }
                if (score >= 8000000) {
                    stars = 2;
                }
                if (score >= 11000000) {
                    stars = 3;
                }
            }
            if (gDifficulty != 3) {
                return stars;
            }
            if (score >= 6000000) {
                stars = 1;
            }
            if (score >= 9000000) {
                stars = 2;
            }
            if (score >= 12000000) {
                return 3;
            }
            return stars;
        }
    }

    /**
     * Maps fight stages 0-6 to character ids: 0→2, 1→3, 2→6, 3→1, 4→5, 5→4, 6→0. Any other stage,
     * including 8 and 9, falls back to character 0.
     */
    public static int GetOpponentForStage(int stage) {
        if (stage == 0) {
            return 2;
        }
        if (stage == 1) {
            return 3;
        }
        if (stage == 2) {
            return 6;
        }
        if (stage == 3) {
            return 1;
        }
        if (stage == 4) {
            return 5;
        }
        if (stage == 5) {
            return 4;
        }
        if (stage == 6) {
            return 0;
        }
        return 0;
    }

    /**
     * Returns true while the character's special is still locked. type 1 checks the character's
     * OFF achievement (base + 1), and any other type checks the DEF achievement (base + 0). The
     * gUnlockSpecials debug flag unlocks everything.
     */
    public static boolean GetPlayerSpecialLocked(int player, int type) {
        int index;
        boolean locked = true;
        if (gDbgUnlockSpecials) {
            return false;
        }
        // index is 2 or 1, so (index - 1) adds 1 or 0 to the per-character base used below.
        if (type == 1) {
            index = 2;
        } else {
            index = 1;
        }
        // Bases per character: 0→25 (Pulpo), 1→17 (3D), 2→9 (Azizi), 3→21 (Amelie), 4→5 (Yumi),
        // 5→13 (Thomas), 6→1 (Wu). For example, Yumi with type 1 checks achievement 6,
        // ACH_YUMI_OFF.
        switch (player) {
            case 0:
                if (GetAchievement((index - 1) + 25)) {
                    locked = false;
                    break;
                }
                break;
            case 1:
                if (GetAchievement((index - 1) + 17)) {
                    locked = false;
                    break;
                }
                break;
            case 2:
                if (GetAchievement((index - 1) + 9)) {
                    locked = false;
                    break;
                }
                break;
            case 3:
                if (GetAchievement((index - 1) + 21)) {
                    locked = false;
                    break;
                }
                break;
            case 4:
                if (GetAchievement((index - 1) + 5)) {
                    locked = false;
                    break;
                }
                break;
            case 5:
                if (GetAchievement((index - 1) + 13)) {
                    locked = false;
                    break;
                }
                break;
            case 6:
                if (GetAchievement((index - 1) + 1)) {
                    locked = false;
                    break;
                }
                break;
            // Ids outside 0-6 are treated as unlocked rather than rejected.
            default:
                locked = false;
                break;
        }
        return locked;
    }

    /**
     * Composing the two maps sends each character 0-6 back to itself. For example, 4 goes to stage
     * 5, and GetOpponentForStage(5) is 4. Unknown ids go to stage 0 and come back as character 2.
     */
    public static int GetRivalPlayerForPlayer(int player) {
        return GetOpponentForStage(GetRivalStageForPlayer(player));
    }

    /**
     * Inverse of GetOpponentForStage over 0-6: it returns the stage whose opponent is this
     * character. Unknown ids default to stage 0.
     */
    public static int GetRivalStageForPlayer(int player) {
        switch (player) {
            case 0:
                return 6;
            case 1:
                return 3;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 5;
            case 5:
                return 4;
            case 6:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Weighted sum of the fight counters, with typos subtracting. For example, 20 words, a best
     * chain of 5, 3 typos, 1 special, 1 super, 0 epics and timeBonus 45000 (45 seconds) give 20000
     * + 50000 - 2997 + 50000 + 100000 + 0 + 89955 = 306958. With enough typos and little else, the
     * result goes negative.
     */
    public static int GetScore() {
        return ((((((wordCount * 1000) + (highestWordChain * 10000)) - (typos * 999)) + (specials * 50000)) + (supers * 100000)) + (epics * 200000)) + (GetTimeBonus() * 1999);
    }

    /**
     * Banked story score plus the current fight. This is the value UpdateHiscore ranks.
     */
    public static int GetScoreTotal() {
        return carryOver + GetScore();
    }

    /**
     * Works out the stage for the current gStoryLevel and gPlayerType1. Levels 6 and above always
     * return stage 2. Wu reads wuStages for levels 0-5, other characters read their array for
     * levels 0-4, and their level 5 also returns stage 2.
     */
    public static int GetStageForStoryLevel() {
        if (gStoryLevel >= 6) {
            return 2;
        }
        // Wu is handled before the level-5 cutoff because wuStages has a sixth entry that the
        // other arrays lack.
        if (gPlayerType1 == 6) {
            return wuStages[gStoryLevel];
        }
        // Character ids outside 0-6 reach the final return 0 inside this branch, which selects
        // stage 0.
        if (gStoryLevel < 5) {
            if (gPlayerType1 == 0) {
                return pulpoStages[gStoryLevel];
            }
            if (gPlayerType1 == 1) {
                return threedeeStages[gStoryLevel];
            }
            if (gPlayerType1 == 2) {
                return aziziStages[gStoryLevel];
            }
            if (gPlayerType1 == 5) {
                return thomasStages[gStoryLevel];
            }
            if (gPlayerType1 == 4) {
                return yumiStages[gStoryLevel];
            }
            if (gPlayerType1 == 3) {
                return amelieStages[gStoryLevel];
            }
            if (gPlayerType1 == 6) {
                return wuStages[gStoryLevel];
            }
            return 0;
        }
        return 2;
    }

    public static int GetStoryKicks() {
        return storyKicksUsed;
    }

    public static int GetStoryPunches() {
        return storyPunchesUsed;
    }

    /**
     * Integer division by 1000. For example, a timeBonus of 45999 gives 45, so GetScore ignores
     * any remainder below a thousand.
     */
    public static int GetTimeBonus() {
        return timeBonus / 1000;
    }

    /**
     * True if the character has a win on any of the four difficulties.
     */
    public static boolean GetWonWithCharacter(int playerCh) {
        if (GetWonWithCharacterDifficulty(playerCh, 0) || GetWonWithCharacterDifficulty(playerCh, 1) || GetWonWithCharacterDifficulty(playerCh, 2) || GetWonWithCharacterDifficulty(playerCh, 3)) {
            return true;
        }
        return false;
    }

    /**
     * Reads slot playerCh * 4 + difficulty. Both arguments must be in range (0-6 and 0-3),
     * otherwise the slot belongs to another character or is out of bounds.
     */
    public static boolean GetWonWithCharacterDifficulty(int playerCh, int difficulty) {
        return gWonWithCharDif[(playerCh * 4) + difficulty];
    }

    /**
     * Allocates fresh career arrays and zeroes the counters. gDataChanged is set so the next save
     * writes the new career.
     */
    public static void InitializeCareerData() {
        // gUnlocked must exist before the UnlockCharacter calls below, because they index it.
        // Characters 0 and 3 start unlocked.
        gUnlocked = new boolean[7];
        UnlockCharacter(0);
        UnlockCharacter(3);
        gAchieved = new boolean[NUM_ACHIEVEMENTS];
        gWonWithCharDif = new boolean[28];
        // Ten hiscore slots per difficulty, all starting at 0. UpdateHiscore's strict comparison
        // means a total of 0 or less never enters the table.
        gHiscores = new int[40];
        gMatchesPlayed = 0;
        gStoryMatchesWon = 0;
        gVSMatchesWon = 0;
        gDataChanged = true;
    }

    /**
     * Sets the game type and quick flag and clears the stats and continued flags. Then each type
     * applies its own setup. For type 0, not being a quick game means story mode.
     */
    public static void InitializeGame(int gameType, boolean isQuick) {
        gGameType = gameType;
        gIsQuickGame = isQuick;
        gShowStats = false;
        gContinued = false;
        // Type 0 also resets the story level, story counters and all score, including carryOver.
        // Minigame types only force their stage and turn story mode off. Other types change
        // nothing further.
        switch (gGameType) {
            case 0:
                boolean storyMode;
                if (gIsQuickGame) {
                    storyMode = false;
                } else {
                    storyMode = true;
                }
                gStoryMode = storyMode;
                gStoryLevel = 0;
                gShowStats = true;
                ClearStory();
                ClearScore();
                return;
            case 1:
                gSelectedStage = 9;
                gStoryMode = false;
                return;
            case 2:
                gSelectedStage = 8;
                gStoryMode = false;
                return;
            default:
                return;
        }
    }

    /**
     * Name and sex are stored before InitializeCareerData runs, and gCareerStarted is set last.
     * InitializeCareerData does not touch those fields.
     */
    public static void InitializeNewCareer(String userName, int sex) {
        gUserName = userName;
        gPlayerSex = sex;
        InitializeCareerData();
        gCareerStarted = true;
    }

    /**
     * gCareerStarted is cleared first, so a missing save leaves no career started and leaves the
     * arrays and gDataChanged as they were.
     */
    public static void LoadCareerData() {
        gCareerStarted = false;
        byte[] rec = App.loadData(App.SAVESLOT_CAREER);
        if (rec != null) {
            DataStream s = new DataStream(rec);
            gCareerStarted = s.readBoolean();
            // Reads fields in exactly the order SaveCareerData writes them: name, sex, three
            // counters, then the unlock, achievement, won-with and hiscore arrays. Any change to
            // one method must be mirrored in the other.
            if (gCareerStarted) {
                gUserName = s.readString();
                gPlayerSex = s.readInt();
                gMatchesPlayed = s.readInt();
                gStoryMatchesWon = s.readInt();
                gVSMatchesWon = s.readInt();
                gUnlocked = new boolean[7];
                s.readBooleanArray(gUnlocked, 0, gUnlocked.length);
                gAchieved = new boolean[NUM_ACHIEVEMENTS];
                s.readBooleanArray(gAchieved, 0, NUM_ACHIEVEMENTS);
                gWonWithCharDif = new boolean[28];
                s.readBooleanArray(gWonWithCharDif, 0, 28);
                gHiscores = new int[40];
                s.readIntArray(gHiscores, 0, gHiscores.length);
            }
            // Cleared whenever a record was found, even one where no career had started.
            gDataChanged = false;
        }
    }

    /**
     * Always writes the started flag. The career body follows only when a career has started, in
     * the order LoadCareerData expects.
     */
    public static void SaveCareerData() {
        DataStream s = new DataStream(DataStream.DATA_WRITE, App.SAVESLOT_CAREER);
        s.writeBoolean(gCareerStarted);
        if (gCareerStarted) {
            s.writeString(gUserName);
            s.writeInt(gPlayerSex);
            s.writeInt(gMatchesPlayed);
            s.writeInt(gStoryMatchesWon);
            s.writeInt(gVSMatchesWon);
            // Lengths come from the live arrays for unlocks and hiscores, but are fixed at
            // NUM_ACHIEVEMENTS and 28 for the other two. All four arrays must be allocated at
            // those sizes before saving.
            s.writeBooleanArray(gUnlocked, 0, gUnlocked.length);
            s.writeBooleanArray(gAchieved, 0, NUM_ACHIEVEMENTS);
            s.writeBooleanArray(gWonWithCharDif, 0, 28);
            s.writeIntArray(gHiscores, 0, gHiscores.length);
            s.writeInt(12112010);
        }
        // The dirty flag is cleared before the file is written, so a failure inside writeFile
        // still leaves the data marked saved.
        gDataChanged = false;
        s.writeFile();
        App.debug("Career data size = " + s.getLength());
    }

    public static void ScoreEpic() {
        epics++;
    }

    public static void ScoreSpecial() {
        specials++;
    }

    public static void ScoreSuper() {
        supers++;
    }

    /**
     * Adds to the raw total. GetTimeBonus later divides it by 1000.
     */
    public static void ScoreTimeBonus(int time) {
        timeBonus += time;
    }

    /**
     * Any typo breaks the perfect-word chain. highestWordChain keeps its best value.
     */
    public static void ScoreTypos(int count) {
        wordChain = 0;
        typos += count;
    }

    public static void ScoreWordCountImperfect() {
        wordCount++;
    }

    /**
     * A perfect word extends the chain and raises the best chain when it passes it. For example,
     * chain 4 with best 4 becomes chain 5 and best 5.
     */
    public static void ScoreWordCountPerfect() {
        wordCount++;
        wordChain++;
        if (highestWordChain < wordChain) {
            highestWordChain = wordChain;
        }
    }

    /**
     * gDataChanged is raised only when the stored value actually changes. Otherwise it keeps its
     * previous state rather than being cleared.
     */
    public static void SetAchievement(int tag, boolean value) {
        boolean before = gAchieved[tag];
        gAchieved[tag] = value;
        gDataChanged = before != value ? true : gDataChanged;
    }

    /**
     * Ends a minigame at most once. The guard stops repeated calls from awarding stars again,
     * overwriting the final score or saving again until minigameOver is reset.
     */
    public static void SetMinigameOver() {
        // Stars are awarded before the save so any new star achievements are written in the same
        // save.
        if (!minigameOver) {
            AchieveMinigameStarsForScore(gMinigameScore);
            gFinalMinigameScore = gMinigameScore;
            minigameOver = true;
            SaveCareerData();
        }
    }

    /**
     * Writes slot playerCh * 4 + difficulty and marks data changed only when the flag flips.
     */
    public static void SetWonWithCharacterDifficulty(int playerCh, int difficulty, boolean won) {
        boolean oldValue = gWonWithCharDif[(playerCh * 4) + difficulty];
        gWonWithCharDif[(playerCh * 4) + difficulty] = won;
        if (won != oldValue) {
            gDataChanged = true;
        }
    }

    /**
     * Selects a story and turns story mode on. gContinued is cleared so the Wu no-continue award
     * can be earned in this run.
     */
    public static void StartStory(int num) {
        storyNum = num;
        gStoryMode = true;
        gContinued = false;
    }

    public static void StoryKick() {
        storyKicksUsed++;
    }

    public static void StoryPunch() {
        storyPunchesUsed++;
    }

    /**
     * Idempotent: unlocking a character that is already unlocked leaves gDataChanged alone.
     */
    public static void UnlockCharacter(int playerCh) {
        if (!gUnlocked[playerCh]) {
            gUnlocked[playerCh] = true;
            gDataChanged = true;
        }
    }

    /**
     * Puts GetScoreTotal into this difficulty's ascending ten-slot block. Starting at the lowest
     * slot, it shifts each beaten entry down one place and writes the score into the last slot it
     * beat. It returns that slot, or -1 if the score does not beat the lowest entry. For example,
     * with a block of 10, 20, ..., 100 and a score of 25, the block becomes 20, 25, 30, ... and
     * the call returns 1.
     */
    public static int UpdateHiscore() {
        int score = GetScoreTotal();
        int base = gDifficulty * 10;
        int pos = 0;
        int lastPos = -1;
        // The comparison is strict, so a score equal to an entry does not displace it.
        while (score > gHiscores[base + pos]) {
            lastPos = pos;
            // A score above the top entry stops at slot 9 without reading past the block, and is
            // written there.
            if (pos + 1 >= 10) {
                break;
            }
            // Shifting before the write drops the old lowest entry off the block. The slot being
            // left is overwritten by the score or by the next shift.
            gHiscores[base + pos] = gHiscores[(base + pos) + 1];
            pos++;
        }
        // lastPos is the highest slot the score beat, and the score goes there.
        pos = lastPos;
        if (pos >= 0) {
            gHiscores[base + pos] = score;
            gDataChanged = true;
        }
        return pos;
    }

    /**
     * Runs after a story win. It updates the hiscore, repeats the beat-story award for the current
     * difficulty, checks the combined and per-character unlock conditions, and saves if anything
     * changed.
     */
    public static void WinGameAchievements() {
        UpdateHiscore();
        if (gDifficulty == 0) {
            AchieveSilentMulti(ACH_BEATSTORY_EASY);
        } else if (gDifficulty == 1) {
            AchieveSilentMulti(ACH_BEATSTORY_MED);
        } else if (gDifficulty == 2) {
            AchieveSilentMulti(ACH_BEATSTORY_HARD);
        } else if (gDifficulty == 3) {
            AchieveSilentMulti(ACH_BEATSTORY_EXPERT);
        }
        // Expert is not needed for this award. Easy, medium and hard are enough.
        if (GetAchievement(ACH_BEATSTORY_EASY) && GetAchievement(ACH_BEATSTORY_MED) && GetAchievement(ACH_BEATSTORY_HARD)) {
            Achieve(ACH_TEMPLE);
        }
        // This check runs before the per-character awards below, so it sees only the character
        // achievements held before this call.
        if (GetAchievement(ACH_3D_CHAR) && GetAchievement(ACH_THOMAS_CHAR) && GetAchievement(ACH_YUMI_CHAR) && GetAchievement(ACH_AZIZI_CHAR)) {
            Achieve(ACH_WU_CHAR);
            UnlockCharacter(6);
        }
        // Each win unlocks the next character in a chain: Pulpo's win awards ACH_YUMI_CHAR and
        // unlocks 4, Yumi's gives Thomas (5), Amelie's gives 3D (1), and 3D's gives Azizi (2).
        // Thomas's win awards ACH_THOMAS_OFF instead.
        if (gPlayerType1 == 0) {
            Achieve(ACH_YUMI_CHAR);
            UnlockCharacter(4);
        } else if (gPlayerType1 == 4) {
            Achieve(ACH_THOMAS_CHAR);
            UnlockCharacter(5);
        } else if (gPlayerType1 == 3) {
            Achieve(ACH_3D_CHAR);
            UnlockCharacter(1);
        } else if (gPlayerType1 == 1) {
            Achieve(ACH_AZIZI_CHAR);
            UnlockCharacter(2);
        } else if (gPlayerType1 == 5) {
            // ACH_THOMAS_OFF is in the gated range 13-16, so AchieveAux records it only once
            // achievement 32 (ACH_THOMAS_CHAR) is held.
            Achieve(ACH_THOMAS_OFF);
        }
        // Wu's awards need hard or expert. ACH_WU_DEF also needs a run without continuing. Both
        // are gated on achievement 30 inside AchieveAux.
        if (gPlayerType1 == 6) {
            if (gDifficulty >= 2) {
                Achieve(ACH_WU_OFF);
            }
            if (gDifficulty >= 2 && !gContinued) {
                Achieve(ACH_WU_DEF);
            }
        }
        // 3D earns its offence award for a story with no kicks and its defence award for one with
        // no punches, using the counters ClearStory reset. Both are gated on achievement 31.
        if (gPlayerType1 == 1) {
            if (GetStoryKicks() == 0) {
                Achieve(ACH_3D_OFF);
            }
            if (GetStoryPunches() == 0) {
                Achieve(ACH_3D_DEF);
            }
        }
        // Saves only if something above (hiscore, award or unlock) changed the data, which avoids
        // writing on every win.
        if (gDataChanged) {
            SaveCareerData();
        }
    }

    /**
     * Picks from all character ids by array length, locked or not.
     */
    public static int getRandomPlayer() {
        return App.randomInt(gUnlocked.length);
    }

    /**
     * Counts the unlocked characters, draws a position among them, then walks the array returning
     * the character at that position. For example, with only 0 and 3 unlocked, a draw of 1 returns
     * 3.
     */
    public static int getRandomPlayerUnlocked() {
        int numUnlocked = 0;
        for (int i = 0; i < gUnlocked.length; i++) {
            if (gUnlocked[i]) {
                numUnlocked++;
            }
        }
        int idx = App.randomInt(numUnlocked);
        for (int i = 0; i < gUnlocked.length; i++) {
            if (gUnlocked[i]) {
                // idx counts down once per unlocked character, and the character reached when it
                // is 0 is returned.
                int next = idx - 1;
                if (idx == 0) {
                    return i;
                }
                idx = next;
            }
        }
        // Reached only if the draw is not below the unlocked count.
        return 0;
    }

    /**
     * Character ids 0-6 map one-to-one onto stages 0-6 through GetRivalStageForPlayer, so the draw
     * covers every fight stage whether or not the character is unlocked.
     */
    public static int getRandomStage() {
        return GetRivalStageForPlayer(getRandomPlayer());
    }
}
