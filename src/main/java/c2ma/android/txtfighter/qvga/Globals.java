/*
 * Holds the game's shared state as static fields and constants, and the static routines that score
 * matches, grant achievements, rank high scores and pick story stages and opponents. The Score*
 * and Story* methods bump per-match counters, GetScore folds them into one number, and the Clear*
 * methods reset them between games, matches or rounds. Achievements, unlocks, per-difficulty wins
 * and high scores live in arrays that InitializeCareerData, or LoadCareerData for a started
 * career, must create before any getter or setter touches them. The Set* and Unlock methods raise
 * gDataChanged only when they change a value, and SaveCareerData writes fields in the order
 * LoadCareerData reads them back.
 */
package c2ma.android.txtfighter.qvga;

public class Globals implements Ilanguage, imagelabels {

    public static final int PAD_EXTRA = 0;
    public static final int ALPHA = -16777216;

    // Texture formats
    public static final int TEX_32 = 0;
    public static final int TEX_16_4444 = 1;
    public static final int TEX_16_565 = 2;

    public static final int ATTACK_DRAG = 1000;

    public static final int VO_WU_VSTHOMASWIN = 53;
    public static final int VO_WU_VSYUMIWIN = 54;
    public static final int VO_WU_VSPULPOWIN = 55;
    public static final int VO_WU_VS3DWIN = 56;
    public static final int VO_WU_VSAZIZIWIN = 57;
    public static final int VO_WU_VSAMELIEWIN = 58;
    public static final int VO_ENDGAME = 52;
    public static final int VO_CONTINUE = 51;
    public static final int VO_EPICPHRASE = 50;
    public static final int VO_SUPERPHRASE = 49;
    public static final int VO_TXTFIGHTER = 48;
    public static final int VO_PLAYERPICKED = 42;
    public static final int VO_VSWUWIN = 41;
    public static final int VO_VSRIVAL = 39;
    public static final int VO_WINSAYING2 = 38;
    public static final int VO_WINSAYING1 = 37;
    public static final int VO_LOSEYELL2 = 36;
    public static final int VO_LOSEYELL1 = 35;
    public static final int VO_DAMAGESUPER3 = 29;
    public static final int VO_DAMAGESUPER1 = 27;
    public static final int VO_DAMAGEKICK5 = 26;
    public static final int VO_DAMAGEKICK1 = 22;
    public static final int VO_DAMAGEHIT5 = 21;
    public static final int VO_DAMAGEHIT1 = 17;
    public static final int VO_WIN2 = 19;
    public static final int VO_WIN = 18;
    public static final int VO_LOSE = 20;
    public static final int VO_KICK5 = 10;
    public static final int VO_KICK1 = 6;
    public static final int VO_HIT5 = 5;
    public static final int VO_HIT1 = 1;
    public static final int VO_FIGHT3 = 9;
    public static final int VO_FIGHT2 = 8;
    public static final int VO_FIGHT1 = 7;
    public static final int VO_GETREADY = 6;
    public static final int VO_ROUND3 = 17;
    public static final int VO_ROUND2 = 16;
    public static final int VO_ROUND1 = 15;
    public static final int VO_EPICHIT1 = 14;
    public static final int VO_DAMAGEEPIC3 = 32;
    public static final int VO_DAMAGEEPIC1 = 30;
    public static final int VO_EPICHIT3 = 16;
    public static final int VO_SUPERHIT3 = 13;
    public static final int VO_NOMISTAKES5 = 14;
    public static final int VO_NOMISTAKES4 = 13;
    public static final int VO_NOMISTAKES3 = 12;
    public static final int VO_NOMISTAKES2 = 11;
    public static final int VO_SELECTCHAR = 5;
    public static final int VO_NOMISTAKES1 = 10;
    public static final int VO_SUPERHIT1 = 11;
    public static final int VO_EXPERT = 4;
    public static final int VO_HARD = 3;
    public static final int VO_MEDIUM = 2;
    public static final int VO_EASY = 1;
    public static final int VO_ANNC_TXTFIGHTER = 0;
    public static final int VO_TAUNTDEFENSE2 = 47;
    public static final int VO_TAUNTDEFENSE1 = 46;
    public static final int VO_TAUNTOFFENSE2 = 45;
    public static final int VO_TAUNTOFFENSE1 = 44;

    /**
     * NUM_FONTS counts the three FONT_ ids that follow, which run 0, 1 and 2 with no gap.
     */
    public static final int NUM_FONTS = 3;
    public static final int FONT_LARGE_WHITE = 0;
    public static final int FONT_INGAME = 1;
    public static final int FONT_SMALL_WHITE = 2;

    /**
     * Air-hit launch speeds rise from the multi-hit case (120) through normal, severe and super to
     * epic (1400); MAX_AIRHIT_SPEED, 1550, is larger than every named speed.
     */
    public static final int NORMAL_AIRHIT_SPEED = 620;
    public static final int MULTIHIT_AIRHIT_SPEED = 120;
    public static final int SUPER_AIRHIT_SPEED = 1000;
    public static final int EPIC_AIRHIT_SPEED = 1400;
    public static final int SEVERE_AIRHIT_SPEED = 780;
    public static final int MAX_AIRHIT_SPEED = 1550;

    // Health
    public static final int MAX_HEALTH = 200;

    // Abilities
    public static final int BLOCKING_POINTS = 50;
    public static final int SUPER_WORD_POINTS = 100;
    /**
     * SPECIAL_MOVE_POINTS and BLOCKING_POINTS, both 50, are also multipliers inside GetScore, so
     * editing either rescales every score GetScore produces and with it what UpdateHiscore ranks.
     */
    public static final int SPECIAL_MOVE_POINTS = 50;
    public static final int SPECIAL_MOVE_TURNS = 3;

    // Physics Constants
    public static final int PLAYER_GRAVITY = 2700;
    public static final int SUPER_JUMP_SPEED = 1200;
    public static final int EPIC_JUMP_SPEED = 1450;
    public static final int PLAYER_PERSONAL_SPACE = 140;
    public static final int GROUND_DRAG = 250;
    public static final int AIR_DRAG = 70;

    // Combat
    public static final int ATTACK_PUNCH = 0;
    public static final int ATTACK_KICK = 1;
    public static final int ATTACK_SUPER = 2;
    public static final int ATTACK_EPIC = 3;

    public static final int ATTACK_SPECIAL_OFFENSIVE_START = 10;
    public static final int ATTACK_SPECIAL_OFFENSIVE_END = 20;

    public static final int ATTACK_SPECIAL_DEFENSIVE_START = 11;
    public static final int ATTACK_SPECIAL_DEFENSIVE_END = 21;

    // Screen alignment
    public static final int alignTL = 0;
    /**
     * Alignment values combine as bit flags: 1 centres horizontally and 8 right-aligns, 2 centres
     * vertically and 32 bottom-aligns, with 0 meaning top-left; for example alignCC = 1|2 = 3,
     * alignCR = 8|2 = 10 and alignBR = 32|8 = 40.
     */
    public static final int alignTC = 1;
    public static final int alignCL = 2;
    public static final int alignCC = 3;
    public static final int alignTR = 8;
    public static final int alignCR = 10;
    public static final int alignBL = 32;
    public static final int alignBC = 33;
    public static final int alignBR = 40;
    public static final boolean DRAW_SPEW_DELAY_WARNING = true;
    public static final int SPEW_DELAY_WARNING = 2500;
    public static final boolean DRAW_NETWORK_DEBUG = true;

    // Players
    public static final int PLAYER_ELPULPO = 0;
    public static final int PLAYER_THREEDEE = 1;
    public static final int PLAYER_AZIZI = 2;
    public static final int PLAYER_AMELIE = 3;
    public static final int PLAYER_YUMI = 4;
    public static final int PLAYER_THOMAS = 5;
    public static final int PLAYER_MASTERWU = 6;
    /**
     * PLAYER_ANNOUNCER, 7, is also the length of gUnlocked, so only ids 0 to 6 can be unlocked,
     * and seven characters times four difficulties give the 28 gWonWithCharDif flags.
     */
    public static final int PLAYER_ANNOUNCER = 7;
    // Relative Positioning
    public static final int MAX_CHARACTER_DISTANCE = 460;
    // Difficulty Modes
    public static final int DIFFICULTY_EASY = 0;
    /**
     * Difficulty ids 0 to 3 double as offsets: UpdateHiscore starts at gDifficulty*10 in gHiscores
     * and GetWonWithCharacterDifficulty adds the difficulty to character*4.
     */
    public static final int DIFFICULTY_MEDIUM = 1;
    public static final int DIFFICULTY_HARD = 2;
    public static final int DIFFICULTY_EXPERT = 3;
    // Stages
    public static final int STAGE_AFRICAN = 0;
    public static final int STAGE_BALLET = 1;
    public static final int STAGE_TEMPLE = 2;
    public static final int STAGE_HIPHOP = 3;
    public static final int STAGE_PUB = 4;
    public static final int STAGE_SHIBUYA = 5;
    public static final int STAGE_WRESTLING = 6;
    /**
     * Ids 0 to 6 are the fighting stages used by the rival map, the opponent map and the story
     * lists; the ids from here up appear in none of them, and GetOpponentForStage answers them
     * with PLAYER_ELPULPO.
     */
    public static final int STAGE_SECRET = 7;
    public static final int STAGE_DOJO = 8;
    public static final int STAGE_GARDEN = 9;
    public static final int STAGE_MENU = 10;
    public static final int STAGE_MENU_INTRO = 11;
    public static final int STAGE_STORY = 12;
    public static final int ANIM_REVERSE = 16;
    // Music
    public static final int MUSIC_ENDCREDITS = 13;
    // Graphics
    public static final int GFX_TRADEWEST = 0;
    public static final int GFX_5ELEMENTS = 1;
    /**
     * Graphic ids chain: each block starts where the previous one ends, either through a base
     * constant such as gfx_perm or through a literal, and together they fill every id from 0 to
     * 209 with no gap. Inserting an image means shifting the literals that follow as well as the
     * relative ones.
     */
    public static final int gfx_perm = 2;
    public static final int GFX_HOURGLASS = gfx_perm;			// Animated Time Meter
    public static final int GFX_BUTTON_BLUE_OFF = gfx_perm + 1;
    public static final int GFX_BUTTON_BLUE_ON = gfx_perm + 2;
    public static final int GFX_BUTTON_GREY_OFF = gfx_perm + 3;
    public static final int GFX_BUTTON_GREY_ON = gfx_perm + 4;
    public static final int GFX_BUTTON_ORANGE_OFF = gfx_perm + 5;
    public static final int GFX_BUTTON_ORANGE_ON = gfx_perm + 6;
    public static final int GFX_BUTTON_BACK = gfx_perm + 7;
    public static final int GFX_BUTTON_CONFIRM = gfx_perm + 8;
    public static final int GFX_BUTTON_NEXT = gfx_perm + 9;
    public static final int GFX_BUTTON_PAUSE = gfx_perm + 10;
    public static final int GFX_BUTTON_SKIP = gfx_perm + 11;
    public static final int GFX_DIFSTAR_OFF = gfx_perm + 12;
    public static final int GFX_DIFSTAR_ON = gfx_perm + 13;
    /**
     * GFX_POPUP is 16 and GFX_OCTOPUS 17, declared in reverse order, so GFX_ACHIEVE at 18 closes
     * the block.
     */
    public static final int GFX_OCTOPUS = gfx_perm + 15;
    public static final int GFX_POPUP = gfx_perm + 14;
    public static final int GFX_ACHIEVE = gfx_perm + 16;
    // Belts
    public static final int GFX_BELT_WHITE = 46;
    public static final int GFX_BELT_YELLOW = 47;
    public static final int GFX_BELT_ORANGE = 48;
    public static final int GFX_BELT_GREEN = 50;
    public static final int GFX_BELT_BLUE = 49;
    public static final int GFX_BELT_PURPLE = 51;
    public static final int GFX_BELT_BROWN = 52;
    public static final int GFX_BELT_RED = 53;
    public static final int GFX_BELT_BLACK = 54;
    public static final int GFX_BELT_MASTER = 55;
    public static final int GFX_BELT_GRANDMASTER = 56;
    public static final int GFX_BG_OPTIONS = 44;
    public static final int GFX_BG_STATS = 45;
    public static final int GFX_MENUFLAME = 43;
    public static final int GFX_BLINKS = 42;
    public static final int GFX_SPINSTRIP_8 = 38;
    // Menu buttons
    public static final int GFX_MENUBUTTON_SOCIAL = 20;
    public static final int GFX_MENUBUTTON_TOOLS = 19;
    public static final int GFX_MENUBUTTON_INFO = 21;
    public static final int GFX_MENUBUTTON_SOUND = 22;
    public static final int GFX_MENUBUTTON_TROPHY = 23;
    public static final int GFX_MENUBUTTON_FACEBOOK = 24;
    public static final int GFX_MENUBUTTON_TWITTER = 25;
    public static final int GFX_RED_BAR = 26;
    public static final int GFX_BLUE_BAR = 27;
    public static final int GFX_SELECT_TITLEBAR = 28;
    public static final int GFX_SELECT_STATBAR = 29;
    public static final int GFX_SELECT_DOT = 33;
    public static final int GFX_SELECT_LOCKED = 30;
    public static final int GFX_SELECT_UNLOCKED = 31;
    public static final int GFX_SELECT_STAR = 32;
    public static final int GFX_SELECT_CURSOR = 34;
    public static final int GFX_SCREEN_FRAME = 35;
    /**
     * gfx_menus marks 36, where the menu block starts with GFX_TF_LOGO_8; the block runs to
     * GFX_BG_STATS at 45, just before the belts.
     */
    public static final int gfx_menus = 36;
    public static final int GFX_TF_LOGO_8 = 36;
    public static final int GFX_SPINBURST_8 = 37;
    public static final int GFX_TF_LOGO = 39;
    public static final int GFX_SPINBURST = 40;
    public static final int GFX_TF_GROUP = 41;
    // Character select
    public static final int gfx_chrsel = 59;
    public static final int GFX_BG_SELECT = gfx_chrsel;
    public static final int GFX_BG_BACKSCROLL = gfx_chrsel + 1;
    public static final int GFX_BUTTON_STATUEBASH = 58;
    public static final int GFX_BUTTON_DUMMYDISTANCE = 57;
    public static final int GFX_ICON_3D = 62;
    public static final int GFX_ICON_AZIZI = 63;
    /**
     * Character icons fill 61 to 67 in PLAYER_ id order, Pulpo first, so GFX_ICON_PULPO plus a
     * PLAYER_ id gives that character's icon; the GFX_CHARSEL_, GFX_NAME_, GFX_VS_TOP_,
     * GFX_VS_BOTTOM_, GFX_STORY_ and GFX_METER_ runs follow the same order.
     */
    public static final int GFX_ICON_PULPO = gfx_chrsel + 2;
    public static final int GFX_ICON_AMELIE = 64;
    public static final int GFX_ICON_YUMI = 65;
    public static final int GFX_ICON_TOM = 66;
    public static final int GFX_ICON_WU = 67;
    /**
     * Lock images exist only for the five characters that InitializeCareerData leaves locked;
     * Pulpo and Amelie have none.
     */
    public static final int GFX_LOCK_3D = GFX_ICON_WU + 1;
    public static final int GFX_LOCK_AZIZI = GFX_ICON_WU + 2;
    public static final int GFX_LOCK_YUMI = GFX_ICON_WU + 3;
    public static final int GFX_LOCK_TOM = GFX_ICON_WU + 4;
    public static final int GFX_LOCK_WU = GFX_ICON_WU + 5;
    public static final int GFX_CHARSEL_PULPO = GFX_ICON_WU + 6;
    public static final int GFX_CHARSEL_3D = GFX_ICON_WU + 7;
    public static final int GFX_CHARSEL_AZIZI = GFX_ICON_WU + 8;
    public static final int GFX_CHARSEL_AMELIE = GFX_ICON_WU + 9;
    public static final int GFX_CHARSEL_YUMI = GFX_ICON_WU + 10;
    public static final int GFX_CHARSEL_TOM = GFX_ICON_WU + 11;
    public static final int GFX_CHARSEL_WU = GFX_ICON_WU + 12;
    /**
     * gfx_meter names 119, the value GFX_METER_PULPO reaches through GFX_STORY_FRAME + 4.
     */
    public static final int gfx_meter = 119;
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
    public static final int GFX_VS_STRIP = GFX_VS_TEXT + 1;
    /**
     * gfx_vs names 87, the first versus id and equal to GFX_VS_PLAYER_BACK; the versus block runs
     * to GFX_VS_BOTTOM_STATUE at 106.
     */
    public static final int gfx_vs = 87;
    public static final int GFX_VS_TOP_PULPO = GFX_VS_TEXT + 2;
    public static final int GFX_VS_TOP_3D = GFX_VS_TEXT + 3;
    public static final int GFX_VS_TOP_AZIZI = GFX_VS_TEXT + 4;
    public static final int GFX_VS_TOP_AMELIE = GFX_VS_TEXT + 5;
    public static final int GFX_VS_TOP_YUMI = GFX_VS_TEXT + 6;
    public static final int GFX_VS_TOP_TOM = GFX_VS_TEXT + 7;
    public static final int GFX_VS_TOP_WU = GFX_VS_TEXT + 8;
    public static final int GFX_VS_BOTTOM_PULPO = GFX_VS_TEXT + 9;
    public static final int GFX_VS_BOTTOM_3D = GFX_VS_TEXT + 10;
    public static final int GFX_VS_BOTTOM_AZIZI = GFX_VS_TEXT + 11;
    public static final int GFX_VS_BOTTOM_AMELIE = GFX_VS_TEXT + 12;
    public static final int GFX_VS_BOTTOM_YUMI = GFX_VS_TEXT + 13;
    public static final int GFX_VS_BOTTOM_TOM = GFX_VS_TEXT + 14;
    public static final int GFX_VS_BOTTOM_WU = GFX_VS_TEXT + 15;
    public static final int GFX_VS_BOTTOM_DUMMY = GFX_VS_TEXT + 16;
    public static final int GFX_VS_BOTTOM_STATUE = GFX_VS_TEXT + 17;
    /**
     * gfx_story and GFX_STORY_PULPO are both 107.
     */
    public static final int gfx_story = GFX_VS_BOTTOM_STATUE + 1;
    public static final int GFX_STORY_PULPO = GFX_VS_BOTTOM_STATUE + 1;
    public static final int GFX_STORY_3D = GFX_STORY_PULPO + 1;
    public static final int GFX_STORY_AZIZI = GFX_STORY_PULPO + 2;
    public static final int GFX_STORY_AMELIE = GFX_STORY_PULPO + 3;
    public static final int GFX_STORY_YUMI = GFX_STORY_PULPO + 4;
    public static final int GFX_STORY_TOM = GFX_STORY_PULPO + 5;
    public static final int GFX_STORY_WU = GFX_STORY_PULPO + 6;
    public static final int GFX_STORY_TEXTILE = GFX_STORY_PULPO + 7;
    public static final int GFX_STORY_FRAME = GFX_STORY_PULPO + 8;
    public static final int GFX_CREDIT_SPOTLIGHT = GFX_STORY_FRAME + 1;
    public static final int GFX_CREDIT_WU = GFX_STORY_FRAME + 2;
    public static final int GFX_CREDIT_WU_EYE = GFX_STORY_FRAME + 3;
    public static final int GFX_METER_PULPO = GFX_STORY_FRAME + 4;
    public static final int GFX_METER_3D = GFX_METER_PULPO + 1;
    public static final int GFX_METER_AZIZI = GFX_METER_PULPO + 2;
    public static final int GFX_METER_YUMI = GFX_METER_PULPO + 4;
    public static final int GFX_METER_TOM = GFX_METER_PULPO + 5;
    public static final int GFX_METER_WU = GFX_METER_PULPO + 6;
    public static final int GFX_METERTIMER = GFX_METER_PULPO + 7;
    public static final int GFX_METERBARS = GFX_METER_PULPO + 8;
    public static final int GFX_METERCIRCLE = GFX_METER_PULPO + 9;
    public static final int GFX_METERPAUSE = GFX_METER_PULPO + 10;
    /**
     * Declared after the timer ids but valued GFX_METER_PULPO + 3, 122, so the seven meter
     * portraits still sit at 119 to 125 in PLAYER_ id order.
     */
    public static final int GFX_METER_AMELIE = GFX_METER_PULPO + 3;
    public static final int GFX_PARTICLE = GFX_METER_PULPO + 12;
    /**
     * GFX_FIREWORKS is 130, directly after GFX_METERPAUSE at 129 and one below GFX_PARTICLE at
     * 131; GFX_SHADOW follows at 132.
     */
    public static final int GFX_FIREWORKS = GFX_PARTICLE - 1;
    public static final int GFX_SHADOW = GFX_PARTICLE + 1;

    public static final int GFX_AFRICAN_KEYS_LS = GFX_PARTICLE + 2;
    /**
     * Landscape and portrait ids interleave from 133: each stage's _PT id is its _LS id plus 1.
     * gfx_stage (147) starts right after GFX_WRESTLING_KEYS_PT (146).
     */
    public static final int GFX_BALLET_KEYS_LS = GFX_PARTICLE + 4;
    /**
     * gfx_keys equals GFX_AFRICAN_KEYS_LS, 133. The _LS offsets are declared out of stage order;
     * by value the pairs go African, Ballet, Hiphop, Pub, Shibuya, Temple, Wrestling.
     */
    public static final int gfx_keys = GFX_PARTICLE + 2;
    public static final int GFX_TEMPLE_KEYS_LS = GFX_PARTICLE + 12;
    public static final int GFX_HIPHOP_KEYS_LS = GFX_PARTICLE + 6;
    public static final int GFX_PUB_KEYS_LS = GFX_PARTICLE + 8;
    public static final int GFX_SHIBUYA_KEYS_LS = GFX_PARTICLE + 10;
    public static final int GFX_WRESTLING_KEYS_LS = GFX_PARTICLE + 14;
    public static final int GFX_AFRICAN_KEYS_PT = 134;
    public static final int GFX_BALLET_KEYS_PT = 136;
    public static final int GFX_TEMPLE_KEYS_PT = 144;
    public static final int GFX_HIPHOP_KEYS_PT = 138;
    public static final int GFX_PUB_KEYS_PT = 140;
    public static final int GFX_SHIBUYA_KEYS_PT = 142;
    public static final int GFX_WRESTLING_KEYS_PT = 146;
    // Stages
    public static final int gfx_stage = 147;
    public static final int GFX_AFRICAN_BG1 = gfx_stage;
    public static final int GFX_AFRICAN_BG2 = gfx_stage + 1;
    public static final int GFX_AFRICAN_BG3 = gfx_stage + 2;
    public static final int GFX_AFRICAN_FG = gfx_stage + 3;
    public static final int GFX_AFRICAN_LION = gfx_stage + 4;
    public static final int GFX_BALLET_BG1 = gfx_stage + 5;
    public static final int GFX_BALLET_BG2 = gfx_stage + 6;
    public static final int GFX_BALLET_FG = gfx_stage + 7;
    public static final int GFX_BALLET_FLOOR = gfx_stage + 8;
    public static final int GFX_CURTAIN_LEFT = gfx_stage + 9;
    public static final int GFX_CURTAIN_RIGHT = gfx_stage + 10;
    /**
     * From here ids chain off GFX_CURTAIN_RIGHT (157) and then GFX_CLOUDSTRING (165), so changing
     * any earlier offset moves every stage image after it.
     */
    public static final int GFX_PELMET_LEFT = GFX_CURTAIN_RIGHT + 1;
    public static final int GFX_PELMET_RIGHT = GFX_CURTAIN_RIGHT + 2;
    public static final int GFX_PELMET_TILE = GFX_CURTAIN_RIGHT + 3;
    public static final int GFX_DRAGON = GFX_CURTAIN_RIGHT + 4;
    public static final int GFX_SUN = GFX_CURTAIN_RIGHT + 5;
    public static final int GFX_CLOUD_01 = GFX_CURTAIN_RIGHT + 6;
    public static final int GFX_CLOUD_02 = GFX_CURTAIN_RIGHT + 7;
    public static final int GFX_CLOUDSTRING = GFX_CURTAIN_RIGHT + 8;
    public static final int GFX_DOJO_BG = GFX_CLOUDSTRING + 1;
    public static final int GFX_DOJO_FG = GFX_CLOUDSTRING + 2;

    public static final int GFX_GARDEN_BG1 = GFX_CLOUDSTRING + 3;
    public static final int GFX_GARDEN_BG2 = GFX_CLOUDSTRING + 4;
    public static final int GFX_GARDEN_BG3 = GFX_CLOUDSTRING + 5;
    public static final int GFX_GARDEN_FG = GFX_CLOUDSTRING + 6;
    public static final int GFX_GARDEN_ANGLEBG = GFX_CLOUDSTRING + 7;
    public static final int GFX_GARDEN_ARROW = GFX_CLOUDSTRING + 8;
    public static final int GFX_HIPHOP_BG = GFX_CLOUDSTRING + 9;
    public static final int GFX_HIPHOP_FG = GFX_CLOUDSTRING + 10;
    public static final int GFX_HIPHOP_FG2 = GFX_CLOUDSTRING + 11;
    public static final int GFX_HIPHOP_CROWD = GFX_CLOUDSTRING + 12;
    public static final int GFX_HIPHOP_DANCER = GFX_CLOUDSTRING + 13;
    public static final int GFX_PUB_BG = GFX_CLOUDSTRING + 14;
    public static final int GFX_PUB_FG = GFX_CLOUDSTRING + 15;
    public static final int GFX_PUB_SPECTATOR1 = GFX_CLOUDSTRING + 16;
    public static final int GFX_PUB_SPECTATOR2 = GFX_CLOUDSTRING + 17;
    public static final int GFX_PUB_SMOKE1 = GFX_CLOUDSTRING + 18;
    public static final int GFX_PUB_SMOKE2 = GFX_CLOUDSTRING + 19;
    public static final int GFX_SHIBUYA_BG = GFX_CLOUDSTRING + 20;
    public static final int GFX_SHIBUYA_FG = GFX_CLOUDSTRING + 21;
    public static final int GFX_SHIBUYA_FG2 = GFX_CLOUDSTRING + 22;
    public static final int GFX_SHIBUYA_BLIMPLIGHT = GFX_CLOUDSTRING + 23;
    public static final int GFX_SHIBUYA_BLIMPANIM = GFX_CLOUDSTRING + 24;
    public static final int GFX_TEMPLE_BG1 = GFX_CLOUDSTRING + 25;
    public static final int GFX_TEMPLE_BG2 = GFX_CLOUDSTRING + 26;
    public static final int GFX_TEMPLE_FG = GFX_CLOUDSTRING + 27;
    public static final int GFX_TEMPLE_SKY = GFX_CLOUDSTRING + 28;
    public static final int GFX_TEMPLE_FLAMES = GFX_CLOUDSTRING + 29;
    public static final int GFX_WRESTLING_BG1 = GFX_CLOUDSTRING + 30;
    public static final int GFX_WRESTLING_BG2 = GFX_CLOUDSTRING + 31;
    public static final int GFX_WRESTLING_BG3 = GFX_CLOUDSTRING + 32;
    public static final int GFX_WRESTLING_FG = GFX_CLOUDSTRING + 33;
    public static final int GFX_WRESTLING_CROWD = GFX_CLOUDSTRING + 34;
    public static final int GFX_WRESTLING_FLASH = GFX_CLOUDSTRING + 35;
    /**
     * GFX_CLOUDSTRING + 36 to + 38 belong to the minigame block below (gfx_mini, 201 to 203), so
     * the dummy and broken-statue images resume at + 39, which is 204, and end at 209.
     */
    public static final int GFX_DUMMY_POLE = GFX_CLOUDSTRING + 39;
    public static final int GFX_DUMMY_2 = GFX_CLOUDSTRING + 40;
    public static final int GFX_DUMMY_2_RED = GFX_CLOUDSTRING + 41;
    public static final int GFX_BROKEN_DIRT = GFX_CLOUDSTRING + 42;
    public static final int GFX_BROKEN_1 = GFX_CLOUDSTRING + 43;
    public static final int GFX_BROKEN_2 = GFX_CLOUDSTRING + 44;
    // Minigames
    public static final int gfx_mini = GFX_CLOUDSTRING + 36;
    public static final int GFX_DUMMY_1 = gfx_mini;
    public static final int GFX_DUMMY_3 = gfx_mini + 1;
    public static final int GFX_DUMMY_4 = gfx_mini + 2;

    /**
     * gfx_end is one past the highest image id, GFX_BROKEN_2 at 209, and doubles as NUM_GFXS, so
     * it has to grow with any image appended.
     */
    public static final int gfx_end = 210;
    public static final int NUM_GFXS = gfx_end;
    //------------------ Particles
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
    /**
     * Particle ids run without gaps from PARTICLE_STAR at 0 to this last one at 35.
     */
    public static final int PARTICLE_CROWDCRAB = 35;
    // Key Mapping Types
    public static final int KEYBOARD_NORMAL = 0;
    /**
     * keyboard_row holds six layout blocks, one for each of the six KEYBOARD_ values 0 to 5.
     */
    public static final int KEYBOARD_SHIFTED = 1;
    public static final int KEYBOARD_NUMERIC = 2;
    public static final int KEYBOARD_NONTOUCH_NORMAL = 3;
    public static final int KEYBOARD_NONTOUCH_SHIFTED = 4;
    public static final int KEYBOARD_NONTOUCH_NUMERIC = 5;
    // Key codes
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
    // Key rows per keyboard layout (KEYBOARD_*); each key is four bytes, starting with its character and key code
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
     * Sizes gAchieved and the block SaveCareerData writes, so every ACH_ id has to stay below 100;
     * ACH_BEATSTORY_EXPERT at 99 is the highest.
     */
    public static final int NUM_ACHIEVEMENTS = 100;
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
     * Each _CHAR id opens the matching _DEF to _EPIC group in AchieveAux; Amelie and Pulpo have no
     * _CHAR id and their groups are not gated. WinGameAchievements grants these as it unlocks the
     * characters.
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
     * Belt achievements run 44 to 53; GetBelt turns the highest one held into a TITLE_ value.
     */
    public static final int ACH_YELLOWBELT = 44;
    public static final int ACH_ORANGEBELT = 45;
    public static final int ACH_BLUEBELT = 46;
    public static final int ACH_GREENBELT = 47;
    public static final int ACH_PURPLEBELT = 48;
    public static final int ACH_BROWNBELT = 49;
    public static final int ACH_REDBELT = 50;
    public static final int ACH_BLACKBELT = 51;
    public static final int ACH_MASTERBELT = 52;
    public static final int ACH_GRANDMASTERBELT = 53;
    /**
     * Minigame star ids come in threes per difficulty in easy, medium, hard, expert order: dummy
     * distance uses 54 to 65 and statue bash 66 to 77, all awarded by
     * AchieveMinigameStarsForScore.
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
    /**
     * Granted by WinGameAchievements for the difficulty just beaten, silently and with re-grant
     * allowed; the first three together lead to ACH_TEMPLE.
     */
    public static final int ACH_BEATSTORY_EASY = 96;
    public static final int ACH_BEATSTORY_MED = 97;
    public static final int ACH_BEATSTORY_HARD = 98;
    public static final int ACH_BEATSTORY_EXPERT = 99;
    // Important ACTION identifiers
    public static final int ACTION_ROUNDWIN = 30;
    public static final int ACTION_ROUNDLOSE = 31;
    public static final int ACTION_PAUSE = 40;
    public static final int ACTION_UNPAUSE = 41;
    public static final int ACTION_ENDGAME = 42;
    public static final int DAMAGE_KNOCKSPEED_MULT = 8;
    public static final int DAMAGED_RUNBACK_WAIT_TIME = 1000;
    public static final float BOSSTOSS_HIT_SPEED_MULT = 0.8f;
    public static final int BOSSTOSS_GRAVITY = 520;
    public static final int DUMMY_DAMPING_X = 228;
    public static final int DUMMY_DAMPING_X_HITSDONE = 179;
    public static final int DUMMY_HIT_COUNT = 5;
    public static final int DUMMY_DAMPING_Y = 150;
    public static final float DUMMY_WORD_DAMPING_X = 1.15f;
    public static final int DUMMY_GRAVITY = 550;
    public static final float DUMMY_WORD_DAMPING_Y = .8f;
    public static final float DUMMY_ANGLE_FLASH_TIME = 2000.0f;
    public static final float DUMMY_AIRDRAG = 2.0f;
    public static final int DUMMY_HIT_SPEED = 1400;
    public static final int DUMMY_HIT_SPEED_DIMINISH = 233;
    public static final int WORD_DROP_TIME = 450;
    public static final int SPECIALMOVE_PARTICLE_INTERVAL = 200;
    public static final int DIZZY_PARTICLE_INTERVAL = 40;
    public static final int CAM_SHAKE_HURT_MULTIPLIER = 166;
    public static final int CAM_SHAKE_RAMPDOWN = 218;
    public static final int ANIM_NONE = 0;
    public static final int ANIM_PUNCH = 1;
    public static final int ANIM_LINEAR = 1;
    public static final int ANIM_AIRHIT = 0;
    public static final int NUM_ANIMS = 18;
    public static final int ANIM_KICK1 = 2;
    public static final int ANIM_KICK2 = 3;
    public static final int ANIM_ATTACK4 = 4;
    public static final int ANIM_SMOOTH = 4;
    public static final int ANIM_BLOCK = 5;
    public static final int ANIM_TAUNT = 16;
    public static final int ANIM_RUN = 13;
    public static final int ANIM_FALL = 7;
    public static final int ANIM_EPIC = 6;
    public static final int ANIM_IDLE = 10;
    public static final int ANIM_JUMP = 11;
    public static final int ANIM_ACCEL = 2;
    public static final int ANIM_DECEL = 3;
    public static final int ANIM_STUN = 14;
    public static final int ANIM_SUPER = 15;
    public static final int ANIM_HIT1 = 8;
    public static final int ANIM_HIT2 = 9;
    public static final int ROUND_TIME = 150000;
    public static final int ROUND_OVER_DELAY = 6500;
    public static final int GAME_OVER_DELAY = 8000;
    public static final int ANIM_LOSE = 12;
    public static final int ANIM_WIN = 17;
    // Game Type Modes
    public static final int GAME_STANDARD = 0;
    /**
     * InitializeGame has cases only for GAME_STANDARD, GAME_DUMMYDIST and GAME_STATUEBASH, and
     * only the two minigames have star thresholds.
     */
    public static final int GAME_DUMMYDIST = 1;
    public static final int GAME_STATUEBASH = 2;
    public static final int GAME_BARRELPERIL = 3;
    public static final int GAME_BOSSTOSS = 4;
    public static final int MINIGAME_LETTERWRONG_PENALTY = 3675;
    public static final int STATUE_BASH_SHAKE = 25;
    // Belt titles
    public static final int TITLE_WHITEBELT = 0;
    /**
     * TITLE_ values are what GetBelt returns, one step per belt achievement from ACH_YELLOWBELT
     * (44) up to ACH_GRANDMASTERBELT (53), with white as the fallback when none is held.
     */
    public static final int TITLE_YELLOWBELT = 1;
    public static final int TITLE_ORANGEBELT = 2;
    public static final int TITLE_BLUEBELT = 3;
    public static final int TITLE_GREENBELT = 4;
    public static final int TITLE_PURPLEBELT = 5;
    public static final int TITLE_BROWNBELT = 6;
    public static final int TITLE_REDBELT = 7;
    public static final int TITLE_BLACKBELT = 8;
    public static final int TITLE_MASTER = 9;
    public static final int TITLE_GRANDMASTER = 10;
    /**
     * Per-character story stage order for levels 0 to 4, or 0 to 5 for Master Wu, read by
     * GetStageForStoryLevel. Each list leaves out the temple, which the story reaches at
     * FinalStoryLevel, and the character's own rival stage from GetRivalStageForPlayer; for
     * example Pulpo's rival stage, wrestling, is absent from pulpoStages.
     */
    public static int[] pulpoStages = {STAGE_AFRICAN, STAGE_BALLET, STAGE_PUB, STAGE_SHIBUYA, STAGE_HIPHOP};
    public static int[] threedeeStages = {STAGE_AFRICAN, STAGE_BALLET, STAGE_PUB, STAGE_WRESTLING, STAGE_SHIBUYA};
    public static int[] aziziStages = {STAGE_SHIBUYA, STAGE_PUB, STAGE_HIPHOP, STAGE_BALLET, STAGE_WRESTLING};
    public static int[] thomasStages = {STAGE_SHIBUYA, STAGE_BALLET, STAGE_WRESTLING, STAGE_AFRICAN, STAGE_HIPHOP};
    public static int[] yumiStages = {STAGE_HIPHOP, STAGE_BALLET, STAGE_AFRICAN, STAGE_PUB, STAGE_WRESTLING};
    public static int[] amelieStages = {STAGE_SHIBUYA, STAGE_AFRICAN, STAGE_PUB, STAGE_HIPHOP, STAGE_WRESTLING};
    public static int[] wuStages = {STAGE_AFRICAN, STAGE_BALLET, STAGE_PUB, STAGE_WRESTLING, STAGE_SHIBUYA, STAGE_HIPHOP};

    public static String gUserName = "Player";
    public static boolean gDbgFastMatches = false; // Set debug flags here
    public static boolean gDbgLowHealth = false;
    public static boolean gDbgHighDamage = false;
    public static boolean gDbgAllUnlocked = false;
    /**
     * When true, GetPlayerSpecialLocked reports every character's special as unlocked without
     * checking achievements.
     */
    public static boolean gDbgUnlockSpecials = false;
    /**
     * Set by InitializeGame; AchieveMinigameStarsForScore and GetMinigameStarsForScore read it to
     * pick the dummy-distance or statue-bash thresholds.
     */
    public static int gGameType;
    public static boolean gIsQuickGame;
    public static int gGameLevel;
    /**
     * Index into the per-character stage lists; GetStageForStoryLevel treats 5, or 6 for Master
     * Wu, and above as the temple level. InitializeGame resets it for standard games.
     */
    public static int gStoryLevel;
    public static int gStoryMatchesWon;
    public static int gVSMatchesWon;
    public static int gMaxPlayerPos;
    public static int gSelectedStage;
    public static int gLastAchievement = -1;
    public static int gPlayerCharacter;
    /**
     * The player's character in story play; GetStageForStoryLevel, FinalStoryLevel and
     * WinGameAchievements all key off it.
     */
    public static int gPlayerType1;
    public static int gPlayerType2;
    /**
     * One of the DIFFICULTY_ values and also a slot offset into gHiscores and gWonWithCharDif, so
     * it must stay within 0 to 3.
     */
    public static int gDifficulty;
    public static int gDamageShake;
    public static int gCamShake;
    public static boolean gRoundOver;
    public static boolean gRoundJustStarted;
    public static boolean gWonMatch;
    public static boolean gWonRound;
    public static boolean gStoryMode;
    public static boolean gGameOver;
    public static int gMatchesPlayed;
    /**
     * Dirty flag for career data: raised by SetAchievement, SetWonWithCharacterDifficulty,
     * UnlockCharacter, UpdateHiscore and InitializeCareerData, cleared by SaveCareerData and by
     * LoadCareerData once stored data is found.
     */
    public static boolean gDataChanged;
    /**
     * Set by AchieveAux on every grant, silent and repeated ones included.
     */
    public static boolean justAchieved;
    /**
     * Popup text ids and star count copied from achieveText by visible grants only; such a grant
     * sets achieveTimer to 1 when its first text id is nonzero.
     */
    public static int achieveStars, achieveTxt1, achieveTxt2;
    public static int achieveTimer;
    public static boolean gShowStats;
    /**
     * Cleared by InitializeGame and StartStory; WinGameAchievements grants ACH_WU_DEF only while
     * it is false.
     */
    public static boolean gContinued;
    public static boolean gFlagSound;
    public static boolean gFlagHints;
    public static boolean gFlipStrings;
    /**
     * In GetPlayerSpecialLocked, 1 selects the _OFF achievement and every other value the _DEF
     * one.
     */
    public static int gPlayerSex;
    /**
     * gUnlocked, gWonWithCharDif, gAchieved and gHiscores are null until InitializeCareerData, or
     * LoadCareerData finding a started career, allocates them with 7, 28, 100 and 40 entries.
     */
    public static boolean[] gUnlocked;
    public static boolean[] gWonWithCharDif;
    public static int gSpecialStartFlashTimer;
    public static int gSpecialEndFlashTimer;
    public static int roundCountdownTimer;
    public static int statueBashDamage = 0;
    public static int statueBashLastFrame = 0;
    public static int statueBashShake = 0;
    public static int statueBashHeight = 0;
    public static int statueBashSpeed = 0;
    // Word Values
    public static int timeBonus;
    /**
     * Per-match counters read by GetScore and zeroed by ClearScore, ClearScoreStory and
     * ClearScoreStoryRound; timeBonus above is a raw total that GetTimeBonus divides by 1000.
     */
    public static int epics;
    public static int supers;
    public static int specials;
    public static int typos;
    /**
     * wordChain is the current run of perfect words, ended only by ScoreTypos; highestWordChain
     * keeps the longest run and is the one GetScore pays for.
     */
    public static int wordChain;
    public static int wordCount;
    public static int highestWordChain;

    /**
     * Score banked from earlier story matches by ClearScoreStory and added in GetScoreTotal; only
     * ClearScore sets it back to 0.
     */
    public static int carryOver;	// For Story mode
    /**
     * Latch for SetMinigameOver: once true, further calls skip the star awards and the save.
     */
    public static boolean minigameOver = false;
    public static boolean minigameButtons = false;
    public static int minigameEndTimer = 0;
    /**
     * gMinigameScore is the running minigame score that SetMinigameOver grades and copies into
     * gFinalMinigameScore.
     */
    public static int gDeadPlayerTime, gMinigameScore = 0;
    public static int gBarrelScore = 0;
    public static int dummyDamage = 0;
    //------------------ Minigame stuff
    public static int dummySpeedX = 0;
    public static int dummySpeedY = 0;
    public static int dummyPosX = 0;
    public static int dummyPosY = 0;
    public static int dummyAng = 0;
    public static int lastDummyAng = -1;
    public static int dummyRotAng = 0;
    public static int dummyRotImg;
    public static int dummyHitSpeedMult = 256;
    public static int timeSinceDummyHit = 0;
    public static int gFinalMinigameScore = 0;
    public static int dummyHitsRemaining = DUMMY_HIT_COUNT;
    public static int matchTypos;
    public static int matchSuperCount, matchEpicCount, matchSpecialCount;
    public static int matchAttacks;
    public static boolean dummyHitYet = false;
    /**
     * Raised by StoryPunch and StoryKick and zeroed by ClearStory; WinGameAchievements rewards a
     * 3D run in which either stays 0.
     */
    public static int storyPunchesUsed, storyKicksUsed;
    public static int storyNum;		// Story mode position
    public static boolean[] gAchieved;
    /**
     * Forty ints: ten ascending slots per difficulty at offset gDifficulty*10, maintained by
     * UpdateHiscore.
     */
    public static int[] gHiscores;
    public static int gCurFrameTime;
    public static boolean gCareerStarted;
    /**
     * Private tally of visible grants this match and the id of the first, changed only by
     * AchieveAux and ClearMatchAchievements and read through their getters.
     */
    private static int matchAchieveCount, matchAchieveFirstType;

    // Four entries per achievement: two text ids, an unused slot and the star count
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
    /**
     * achieveText above holds 78 groups, for ids 0 to 77; ids 54 to 77 carry star counts 1, 2, 3
     * in turn and all others 0. achieveDisplay lists, in ascending order, exactly the 59 ids whose
     * third achieveText slot is nonzero.
     */
    public static int[] achieveDisplay = {1, 2, 5, 6, 9, 10, 13, 14, 17, 18, 21, 22, 25, 26, 30, 31, 32, 33, 34, 36, 37,
            38, 39, 40, 41, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66,
            67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77};

    /**
     * Visible grant: besides recording the id, AchieveAux loads the popup text and stars, plays
     * the sound and counts it toward the match.
     */
    public static void Achieve(int iAchieve) {
        AchieveAux(iAchieve, false, false);
    }

    // Character achievements up to 28 only count once the matching character achievement is held
    public static void AchieveAux(int iAchieve, boolean silent, boolean multi) {
        // An id is granted when it is not yet held, or regardless when multi is set. Ids above 28
        // pass the second test outright; ids in the Wu (1–4), Yumi (5–8), Azizi (9–12), Thomas
        // (13–16) and 3D (17–20) groups also need that character's _CHAR achievement, so
        // ACH_YUMI_SUPER (7) needs ACH_YUMI_CHAR (34). Ids 0 and 21 to 28 fall outside all five
        // ranges and pass.
        if ((!GetAchievement(iAchieve) || multi)
                && (iAchieve > 28
                || (iAchieve < ACH_WU_DEF || iAchieve > ACH_WU_EPIC || GetAchievement(ACH_WU_CHAR))
                && (iAchieve < ACH_YUMI_DEF || iAchieve > ACH_YUMI_EPIC || GetAchievement(ACH_YUMI_CHAR))
                && (iAchieve < ACH_THOMAS_DEF || iAchieve > ACH_THOMAS_EPIC || GetAchievement(ACH_THOMAS_CHAR))
                && (iAchieve < ACH_AZIZI_DEF || iAchieve > ACH_AZIZI_EPIC || GetAchievement(ACH_AZIZI_CHAR))
                && (iAchieve < ACH_3D_DEF || iAchieve > ACH_3D_EPIC || GetAchievement(ACH_3D_CHAR)))) {
            // SetAchievement raises gDataChanged only when the flag flips, so a multi re-grant of
            // a held id leaves the dirty flag as it was, while justAchieved is set on every grant.
            SetAchievement(iAchieve, true);
            justAchieved = true;
            if (!silent) {
                // Only visible grants load the popup fields and play the sound. The text ids and
                // star count come from the four-entry group at iAchieve*4, so id 55 reads entries
                // 220, 221 and 223 and gets 2 stars; the group's third slot is not read here.
                achieveTxt1 = achieveText[iAchieve * 4];
                achieveTxt2 = achieveText[iAchieve * 4 + 1];
                achieveStars = achieveText[iAchieve * 4 + 3];
                // Ids whose group starts with 0, such as ACH_WU_SUPER (3), are recorded and play
                // the sound but start no timer.
                if (achieveTxt1 != 0) {
                    achieveTimer = 1;
                }
                Snd.PlaySFX(30);
                // The first visible grant after ClearMatchAchievements fixes matchAchieveFirstType
                // for the match; later grants only add to the count.
                if (matchAchieveCount == 0) {
                    matchAchieveFirstType = iAchieve;
                }
                // A visible multi grant counts only when it is the first of the match, while every
                // plain visible grant adds one. Silent grants never reach this block, so
                // GetMatchAchieveCount leaves them out.
                if (!multi || matchAchieveCount == 0) {
                    matchAchieveCount++;
                }
            }
        }
    }

    /**
     * Awards every star whose threshold the score meets for the current gGameType and gDifficulty,
     * so a medium dummy-distance score of 3,300,000 passes 2,500,000 and 3,250,000 and grants
     * STAR1 and STAR2 but not STAR3 at 3,750,000. Stars already held are skipped by AchieveAux,
     * each new one is announced, and other game types get nothing. The thresholds repeat those in
     * GetMinigameStarsForScore and must change together.
     */
    public static void AchieveMinigameStarsForScore(int score) {
        if (gGameType == GAME_DUMMYDIST) {
            if (gDifficulty == DIFFICULTY_EASY) {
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
            if (gDifficulty == DIFFICULTY_MEDIUM) {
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
            if (gDifficulty == DIFFICULTY_HARD) {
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
            if (gDifficulty == DIFFICULTY_EXPERT) {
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
        } else if (gGameType == GAME_STATUEBASH) {
            if (gDifficulty == DIFFICULTY_EASY) {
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
            if (gDifficulty == DIFFICULTY_MEDIUM) {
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
            if (gDifficulty == DIFFICULTY_HARD) {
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
            if (gDifficulty == DIFFICULTY_EXPERT) {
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
     * Grants without the popup fields, sound or match count; the id is still skipped when already
     * held or when its character gate in AchieveAux is closed.
     */
    public static void AchieveSilent(int iAchieve) {
        AchieveAux(iAchieve, true, false);
    }

    /**
     * Like AchieveSilent but also re-grants an id already held; with the value unchanged,
     * SetAchievement leaves gDataChanged alone, so a repeat only sets justAchieved.
     */
    public static void AchieveSilentMulti(int iAchieve) {
        AchieveAux(iAchieve, true, true);
    }

    /**
     * Resets the per-match tally AchieveAux builds, so the next visible grant becomes the match's
     * first type; 0 is what GetMatchFirstAchieveType returns when nothing was granted since.
     */
    public static void ClearMatchAchievements() {
        matchAchieveCount = 0;
        matchAchieveFirstType = 0;
    }

    /**
     * Full reset for a new game: unlike the two story variants it also zeroes carryOver, so
     * GetScoreTotal starts from 0. InitializeGame calls it for GAME_STANDARD.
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
     * Banks the current score into carryOver before zeroing the counters, so GetScoreTotal keeps
     * it across story matches; the GetScore call has to come first because every counter it reads
     * is cleared below. A 277,972-point match with carryOver 100,000 leaves carryOver at 377,972.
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
     * Zeroes the same counters as ClearScoreStory but banks nothing, so the round's points drop
     * out of both GetScore and GetScoreTotal while carryOver keeps earlier matches.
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
     * Resets the story position and the punch and kick counts that WinGameAchievements checks for
     * the 3D achievements.
     */
    public static void ClearStory() {
        storyNum = 0;
        storyPunchesUsed = 0;
        storyKicksUsed = 0;
    }

    /**
     * Story level at which GetStageForStoryLevel first returns the temple: Master Wu plays the six
     * wuStages entries (levels 0 to 5) before it, every other character five.
     */
    public static int FinalStoryLevel() {
        return (gPlayerType1 == PLAYER_MASTERWU) ? 6 : 5;
    }

    /**
     * Direct read of gAchieved; the array is null until a career is initialized or loaded, and an
     * id outside 0 to 99 throws.
     */
    public static boolean GetAchievement(int achievementNumber) {
        return gAchieved[achievementNumber];
    }

    // Return belt level
    public static int GetBelt() {
        // Checks from the highest belt down and returns the first one held, so holding ACH_REDBELT
        // and ACH_YELLOWBELT gives TITLE_REDBELT even with belts in between missing. With none
        // held the result is TITLE_WHITEBELT, which has no achievement of its own.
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

    /**
     * Counts visible grants since the last ClearMatchAchievements, as tallied in AchieveAux.
     */
    public static int GetMatchAchieveCount() {
        return matchAchieveCount;
    }

    public static int GetMatchFirstAchieveType() {
        return matchAchieveFirstType;
    }

    /**
     * Returns 0 to 3 from the same thresholds AchieveMinigameStarsForScore uses, each passed tier
     * overwriting result, so a hard statue-bash score of 8,500,000 passes 5,500,000 and 8,000,000
     * but not 11,000,000 and returns 2. The answer does not depend on stars already held, and
     * other game types get 0.
     */
    public static int GetMinigameStarsForScore(int score) {
        int result = 0;
        if (gGameType == GAME_DUMMYDIST) {
            if (gDifficulty == DIFFICULTY_EASY) {
                if (score >= 2000000) {
                    result = 1;
                }
                if (score >= 2500000) {
                    result = 2;
                }
                if (score >= 3000000) {
                    result = 3;
                }
            }
            if (gDifficulty == DIFFICULTY_MEDIUM) {
                if (score >= 2500000) {
                    result = 1;
                }
                if (score >= 3250000) {
                    result = 2;
                }
                if (score >= 3750000) {
                    result = 3;
                }
            }
            if (gDifficulty == DIFFICULTY_HARD) {
                if (score >= 3250000) {
                    result = 1;
                }
                if (score >= 4000000) {
                    result = 2;
                }
                if (score >= 4500000) {
                    result = 3;
                }
            }
            if (gDifficulty == DIFFICULTY_EXPERT) {
                if (score >= 4000000) {
                    result = 1;
                }
                if (score >= 5000000) {
                    result = 2;
                }
                if (score >= 5500000) {
                    result = 3;
                }
            }
        } else if (gGameType == GAME_STATUEBASH) {
            if (gDifficulty == DIFFICULTY_EASY) {
                if (score >= 2000000) {
                    result = 1;
                }
                if (score >= 4500000) {
                    result = 2;
                }
                if (score >= 5750000) {
                    result = 3;
                }
            }
            if (gDifficulty == DIFFICULTY_MEDIUM) {
                if (score >= 3500000) {
                    result = 1;
                }
                if (score >= 5500000) {
                    result = 2;
                }
                if (score >= 6500000) {
                    result = 3;
                }
            }
            if (gDifficulty == DIFFICULTY_HARD) {
                if (score >= 5500000) {
                    result = 1;
                }
                if (score >= 8000000) {
                    result = 2;
                }
                if (score >= 11000000) {
                    result = 3;
                }
            }
            if (gDifficulty == DIFFICULTY_EXPERT) {
                if (score >= 6000000) {
                    result = 1;
                }
                if (score >= 9000000) {
                    result = 2;
                }
                if (score >= 12000000) {
                    result = 3;
                }
            }
        }
        return result;
    }

    /**
     * Maps each fighting stage to the character who owns it, the inverse of
     * GetRivalStageForPlayer. Other stages, such as STAGE_SECRET, STAGE_DOJO or STAGE_MENU, fall
     * through to PLAYER_ELPULPO, the same answer as STAGE_WRESTLING.
     */
    public static int GetOpponentForStage(int iStageType) {
        return (iStageType == STAGE_AFRICAN) ? PLAYER_AZIZI
                : (iStageType == STAGE_BALLET) ? PLAYER_AMELIE
                : (iStageType == STAGE_TEMPLE) ? PLAYER_MASTERWU
                : (iStageType == STAGE_HIPHOP) ? PLAYER_THREEDEE
                : (iStageType == STAGE_PUB) ? PLAYER_THOMAS
                : (iStageType == STAGE_SHIBUYA) ? PLAYER_YUMI
                : (iStageType == STAGE_WRESTLING) ? PLAYER_ELPULPO
                : PLAYER_ELPULPO;
    }

    /**
     * Reports whether a character's special is still locked; it opens once the player holds that
     * character's _DEF achievement, or its _OFF one when pPlayerSex is 1. The id is (X_DEF - 1)
     * plus 1 or 2, so Yumi with sex 1 checks 5 - 1 + 2 = 6, ACH_YUMI_OFF, and Thomas with sex 0
     * checks 13, ACH_THOMAS_DEF.
     */
    public static boolean GetPlayerSpecialLocked(int pPlayerType, int pPlayerSex) {
        int aAchievePlayer = 0;
        boolean locked = true;
        if (gDbgUnlockSpecials) {
            locked = false;
        } else {
            switch (pPlayerSex) {
                case 1:
                    aAchievePlayer = 2;
                    break;
                default:
                    aAchievePlayer = 1;
                    break;
            }
            switch (pPlayerType) {
                case PLAYER_ELPULPO:
                    if (GetAchievement((ACH_PULPO_DEF - 1) + aAchievePlayer)) {
                        locked = false;
                    }
                    break;
                case PLAYER_THREEDEE:
                    if (GetAchievement((ACH_3D_DEF - 1) + aAchievePlayer)) {
                        locked = false;
                    }
                    break;
                case PLAYER_AZIZI:
                    if (GetAchievement((ACH_AZIZI_DEF - 1) + aAchievePlayer)) {
                        locked = false;
                    }
                    break;
                case PLAYER_AMELIE:
                    if (GetAchievement((ACH_AMELIE_DEF - 1) + aAchievePlayer)) {
                        locked = false;
                    }
                    break;
                case PLAYER_YUMI:
                    if (GetAchievement((ACH_YUMI_DEF - 1) + aAchievePlayer)) {
                        locked = false;
                    }
                    break;
                case PLAYER_THOMAS:
                    if (GetAchievement((ACH_THOMAS_DEF - 1) + aAchievePlayer)) {
                        locked = false;
                    }
                    break;
                case PLAYER_MASTERWU:
                    if (GetAchievement((ACH_WU_DEF - 1) + aAchievePlayer)) {
                        locked = false;
                    }
                    break;
                // Any type outside the seven characters, PLAYER_ANNOUNCER included, is reported
                // unlocked.
                default:
                    locked = false;
                    break;
            }
        }
        return locked;
    }

    /**
     * Chains the two stage maps; because GetOpponentForStage inverts GetRivalStageForPlayer, each
     * of the seven characters comes back as itself, for example PLAYER_YUMI to STAGE_SHIBUYA to
     * PLAYER_YUMI. Any other id goes to STAGE_AFRICAN and so returns PLAYER_AZIZI.
     */
    public static int GetRivalPlayerForPlayer(int pCurrentPlayer) {
        return GetOpponentForStage(GetRivalStageForPlayer(pCurrentPlayer));
    }

    /**
     * Each character id 0 to 6 maps to a different fighting stage, so the seven answers cover
     * stages 0 to 6 once each; any other value, PLAYER_ANNOUNCER included, gets STAGE_AFRICAN.
     */
    public static int GetRivalStageForPlayer(int cPlayerType) {
        return (cPlayerType == PLAYER_AZIZI) ? STAGE_AFRICAN : (cPlayerType == PLAYER_AMELIE) ? STAGE_BALLET
                : (cPlayerType == PLAYER_MASTERWU) ? STAGE_TEMPLE : (cPlayerType == PLAYER_THREEDEE) ? STAGE_HIPHOP
                : (cPlayerType == PLAYER_THOMAS) ? STAGE_PUB : (cPlayerType == PLAYER_YUMI) ? STAGE_SHIBUYA
                : (cPlayerType == PLAYER_ELPULPO) ? STAGE_WRESTLING : STAGE_AFRICAN;
    }

    /**
     * Weights: 1000 per word, 10,000 per word of the longest perfect chain, minus 999 per typo,
     * 50,000 per special, 100,000 per super, 200,000 per epic and 1999 per whole unit of
     * GetTimeBonus. Example: 20 words, longest chain 5, 2 typos, 1 special, 1 super and timeBonus
     * 30,500 give 20,000 + 50,000 - 1998 + 50,000 + 100,000 + 59,970 = 277,972. Typos can push the
     * result below zero.
     */
    public static int GetScore() {
        return ((wordCount) * 1000) /* Words */
                + (highestWordChain) * (BLOCKING_POINTS * 200) /* Perfect Streak */
                - (typos) * 999 /* Typos decrease score */
                + (specials) * (SPECIAL_MOVE_POINTS * 1000) /* Special Moves */
                + (supers) * (SPECIAL_MOVE_POINTS * 2000) /* Supers */
                + (epics) * (SPECIAL_MOVE_POINTS * 4000) /* Epics */
                + GetTimeBonus() * 1999; /* In-Round TimeBonus */
    }

    // Story mode
    public static int GetScoreTotal() {
        // This is the value UpdateHiscore ranks; after ClearScore and before any ClearScoreStory,
        // carryOver is 0 and it equals GetScore.
        return carryOver + (GetScore());
    }

    /**
     * Target stage of story mode.
     */
    public static int GetStageForStoryLevel() {
        // Level 6 or higher is always the temple. Master Wu reads wuStages for levels 0 to 5;
        // every other character gets the temple at level 5 and its own five-entry list below that,
        // so Yumi at level 2 gets yumiStages[2], STAGE_AFRICAN, and Wu at level 5 gets
        // STAGE_HIPHOP. Other player types get STAGE_AFRICAN. gStoryLevel must not be negative,
        // since it indexes the lists directly.
        return (gStoryLevel >= 6)
                ? STAGE_TEMPLE
                : (gPlayerType1 == PLAYER_MASTERWU)
                ? wuStages[gStoryLevel]
                : (gStoryLevel >= 5)
                ? STAGE_TEMPLE
                : (gPlayerType1 == PLAYER_ELPULPO)
                        ? pulpoStages[gStoryLevel]
                        : (gPlayerType1 == PLAYER_THREEDEE)
                        ? threedeeStages[gStoryLevel]
                        : (gPlayerType1 == PLAYER_AZIZI)
                        ? aziziStages[gStoryLevel]
                        : (gPlayerType1 == PLAYER_THOMAS)
                        ? thomasStages[gStoryLevel]
                        : (gPlayerType1 == PLAYER_YUMI)
                        ? yumiStages[gStoryLevel]
                        : (gPlayerType1 == PLAYER_AMELIE)
                        ? amelieStages[gStoryLevel]
                        : (gPlayerType1 == PLAYER_MASTERWU) ? wuStages[gStoryLevel] : STAGE_AFRICAN;
    }

    public static int GetStoryKicks() {
        return storyKicksUsed;
    }

    public static int GetStoryPunches() {
        return storyPunchesUsed;
    }

    /**
     * Whole units of the raw total, rounded toward zero: 30,500 gives 30 and 999 gives 0, so
     * amounts below 1000 add nothing to GetScore.
     */
    public static int GetTimeBonus() {
        return timeBonus / 1000;
    }

    /**
     * True when the character has a win at any of the four difficulties, each read through
     * GetWonWithCharacterDifficulty.
     */
    public static boolean GetWonWithCharacter(int character) {
        return GetWonWithCharacterDifficulty(character, DIFFICULTY_EASY) || GetWonWithCharacterDifficulty(character, DIFFICULTY_MEDIUM) || GetWonWithCharacterDifficulty(character, DIFFICULTY_HARD) || GetWonWithCharacterDifficulty(character, DIFFICULTY_EXPERT);
    }

    /**
     * Flags are stored four per character in difficulty order, so Yumi (4) on hard (2) is slot 18;
     * character ids 0 to 6 and difficulties 0 to 3 cover all 28 slots.
     */
    public static boolean GetWonWithCharacterDifficulty(int character, int difficulty) {
        return gWonWithCharDif[character * 4 + difficulty];
    }

    /**
     * Creates a fresh career with only Pulpo and Amelie unlocked, no achievements, wins or high
     * scores, and zero match counts. gUnlocked must exist before the UnlockCharacter calls, which
     * find the slots false and set them. gDataChanged ends true so the new career counts as
     * unsaved.
     */
    public static void InitializeCareerData() {
        gUnlocked = new boolean[PLAYER_ANNOUNCER];
        UnlockCharacter(PLAYER_ELPULPO);
        UnlockCharacter(PLAYER_AMELIE);
        gAchieved = new boolean[NUM_ACHIEVEMENTS];
        // 28 is seven characters times four difficulties; 40 is four difficulties times ten
        // high-score slots.
        gWonWithCharDif = new boolean[28];
        gHiscores = new int[40];
        gMatchesPlayed = 0;
        gStoryMatchesWon = 0;
        gVSMatchesWon = 0;
        gDataChanged = true;
    }

    /**
     * gShowStats and gContinued are reset for every type before the switch. GAME_STANDARD then
     * picks story or quick play, restarts the story at level 0 and wipes the score including
     * carryOver, while the two minigames only fix their stage and turn story mode off. Other
     * types, such as GAME_BARRELPERIL or GAME_BOSSTOSS, leave gStoryMode and gSelectedStage as
     * they were.
     */
    public static void InitializeGame(int type, boolean isQuickGame) {
        gGameType = type;
        gIsQuickGame = isQuickGame;
        gShowStats = false;
        gContinued = false;
        switch (gGameType) {
            case GAME_STANDARD: {
                gStoryMode = !gIsQuickGame;
                gStoryLevel = 0;
                gShowStats = true;
                ClearStory();
                ClearScore();
                break;
            }
            case GAME_STATUEBASH: {
                gSelectedStage = STAGE_DOJO;
                gStoryMode = false;
                break;
            }
            case GAME_DUMMYDIST: {
                gSelectedStage = STAGE_GARDEN;
                gStoryMode = false;
                break;
            }
        }
    }

    /**
     * Name and sex are set before InitializeCareerData and the career is marked started
     * afterwards, so SaveCareerData writes the full record on its next call.
     */
    public static void InitializeNewCareer(String playerName, int sex) {
        gUserName = playerName;
        gPlayerSex = sex;
        InitializeCareerData();
        gCareerStarted = true;
    }

    /**
     * Restores the career written by SaveCareerData, reading fields in exactly the order they were
     * written; a field added to one method has to be added at the same point in the other.
     * gCareerStarted is cleared first so that absent data leaves no career started.
     */
    public static void LoadCareerData() {
        gCareerStarted = false;
        byte[] cData = App.loadData(1);
        // With no stored data, gDataChanged keeps its value and the career arrays are not created,
        // so nothing may read achievements or unlocks until a career is initialized.
        if (cData != null) {
            DataStream cStream = new DataStream(cData);
            gCareerStarted = cStream.readBoolean();
            // A stored record whose flag is false carries nothing else, so only gDataChanged is
            // touched.
            if (gCareerStarted) {
                gUserName = cStream.readString();
                gPlayerSex = cStream.readInt();
                gMatchesPlayed = cStream.readInt();
                gStoryMatchesWon = cStream.readInt();
                gVSMatchesWon = cStream.readInt();
                // Arrays are sized from the same constants as InitializeCareerData and each read
                // fills a whole array, so the record has to hold 7, 100 and 28 booleans and then
                // 40 ints.
                gUnlocked = new boolean[PLAYER_ANNOUNCER];
                cStream.readBooleanArray(gUnlocked, 0, gUnlocked.length);
                gAchieved = new boolean[NUM_ACHIEVEMENTS];
                cStream.readBooleanArray(gAchieved, 0, gAchieved.length);
                gWonWithCharDif = new boolean[28];
                cStream.readBooleanArray(gWonWithCharDif, 0, gWonWithCharDif.length);
                gHiscores = new int[40];
                cStream.readIntArray(gHiscores, 0, gHiscores.length);
            }
            gDataChanged = false;
        }
    }

    /**
     * Writes the started flag and, only for a started career, name, sex, the three match counts,
     * the unlock, achievement and win flags, the high scores and one closing int. gDataChanged is
     * cleared before the file is written, and the record length is logged through App.debug.
     */
    public static void SaveCareerData() {
        DataStream cStream = new DataStream(1, 1);
        cStream.writeBoolean(gCareerStarted);
        if (gCareerStarted) {
            cStream.writeString(gUserName);
            cStream.writeInt(gPlayerSex);
            cStream.writeInt(gMatchesPlayed);
            cStream.writeInt(gStoryMatchesWon);
            cStream.writeInt(gVSMatchesWon);
            cStream.writeBooleanArray(gUnlocked, 0, gUnlocked.length);
            cStream.writeBooleanArray(gAchieved, 0, NUM_ACHIEVEMENTS);
            cStream.writeBooleanArray(gWonWithCharDif, 0, 28);
            cStream.writeIntArray(gHiscores, 0, gHiscores.length);
            cStream.writeInt(12112010);
        }
        gDataChanged = false;
        cStream.writeFile();
        App.debug("Career data size = " + cStream.getLength());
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
     * Adds the raw amount; GetScore only counts it after GetTimeBonus divides the total by 1000.
     */
    public static void ScoreTimeBonus(int amount) {
        timeBonus += amount;
    }

    /**
     * A typo adds to the penalty count and ends the current perfect chain; highestWordChain is
     * kept, so an earlier chain still scores.
     */
    public static void ScoreTypos(int amount) {
        wordChain = 0;
        typos += amount;
    }

    /**
     * Counts the word without touching wordChain, so an imperfect word does not break a chain;
     * only ScoreTypos does.
     */
    public static void ScoreWordCountImperfect() {
        wordCount++;
    }

    /**
     * Each perfect word extends the chain and lifts the record when it passes it; for perfect,
     * perfect, typo, perfect, wordCount ends at 3, wordChain at 1 and highestWordChain at 2.
     */
    public static void ScoreWordCountPerfect() {
        wordCount++;
        wordChain++;
        if (highestWordChain < wordChain) {
            highestWordChain = wordChain;
        }
    }

    /**
     * The old value is read first so gDataChanged turns true only when the flag flips; the
     * non-short-circuit OR keeps an already raised dirty flag true.
     */
    public static void SetAchievement(int achievementNumber, boolean value) {
        boolean origValue = gAchieved[achievementNumber];
        gAchieved[achievementNumber] = value;
        gDataChanged = origValue != value | gDataChanged;
    }

    // Generic system set-up end-game procedure for minigames
    public static void SetMinigameOver() {
        // The minigameOver latch makes the star awards, the final score copy and the save happen
        // once however often this is called; stars are granted before the save so they are stored
        // with it.
        if (!minigameOver) {
            AchieveMinigameStarsForScore(gMinigameScore);
            gFinalMinigameScore = gMinigameScore;
            minigameOver = true;
            SaveCareerData();
        }
    }

    /**
     * Same slot layout as GetWonWithCharacterDifficulty; the dirty flag is raised only when the
     * value changes and is otherwise kept.
     */
    public static void SetWonWithCharacterDifficulty(int character, int difficulty, boolean value) {
        boolean origValue = gWonWithCharDif[character * 4 + difficulty];
        gWonWithCharDif[character * 4 + difficulty] = value;
        gDataChanged = (value != origValue) ? true : gDataChanged;
    }

    /**
     * Enters story mode at position pType and clears gContinued, which WinGameAchievements needs
     * false for ACH_WU_DEF; the punch and kick counts are left for ClearStory.
     */
    public static void StartStory(int pType) {
        storyNum = pType;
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
     * Marks the character playable and dirties the career only on the first unlock; repeats change
     * nothing. gUnlocked must already exist.
     */
    public static void UnlockCharacter(int character) {
        if (!gUnlocked[character]) {
            gUnlocked[character] = true;
            gDataChanged = true;
        }
    }

    /**
     * Ranks GetScoreTotal in the current difficulty's ten slots, kept ascending with slot 0
     * lowest. The loop finds the highest slot the score beats, stopping at the first it does not
     * beat; the lower entries then shift down one, dropping slot 0, and the score takes that slot.
     * Returns the slot, or -1 when the score does not beat slot 0; ties never displace an entry.
     */
    public static int UpdateHiscore() {
        int cScore = GetScoreTotal();
        int diffOffset = gDifficulty * 10;
        int result = -1;
        for (int cI = 0; cI < 10; cI++) {
            if (cScore > gHiscores[diffOffset + cI]) {
                result = cI;
            } else {
                break;
            }
        }
        if (result >= 0) {
            // Example: slots 10, 20, 30, up to 100, and a score of 35 give result 2; slots 0 and 1
            // become 20 and 30, slot 2 becomes 35 and the old 10 is gone.
            for (int cI = 0; cI < result; cI++) {
                gHiscores[diffOffset + cI] = gHiscores[diffOffset + cI + 1];
            }
            gHiscores[diffOffset + result] = cScore;
            gDataChanged = true;
        }
        return result;
    }

    /**
     * Runs on a won story game: records the high score, marks the story beaten at the current
     * difficulty, grants the completion and character achievements and unlocks, and saves if
     * anything changed. Later steps read what earlier ones granted, so their order matters.
     */
    public static void WinGameAchievements() {
        UpdateHiscore();
        // Beat-story grants are silent and multi, so repeat wins re-grant them without a popup and
        // without adding to the match count.
        if (gDifficulty == DIFFICULTY_EASY) {
            AchieveSilentMulti(ACH_BEATSTORY_EASY);
        } else if (gDifficulty == DIFFICULTY_MEDIUM) {
            AchieveSilentMulti(ACH_BEATSTORY_MED);
        } else if (gDifficulty == DIFFICULTY_HARD) {
            AchieveSilentMulti(ACH_BEATSTORY_HARD);
        } else if (gDifficulty == DIFFICULTY_EXPERT) {
            AchieveSilentMulti(ACH_BEATSTORY_EXPERT);
        }
        // Needs easy, medium and hard beaten, expert not required; as a visible grant it shows
        // only the first time, since AchieveAux skips a held id.
        if (GetAchievement(ACH_BEATSTORY_EASY) && GetAchievement(ACH_BEATSTORY_MED) && GetAchievement(ACH_BEATSTORY_HARD)) {
            Achieve(ACH_TEMPLE);
        }
        // Checked before the unlock chain below, so a character earned by this same win only
        // counts toward ACH_WU_CHAR on a later win. Meeting the condition again re-runs
        // UnlockCharacter, which does nothing once Wu is unlocked.
        if (GetAchievement(ACH_3D_CHAR) && GetAchievement(ACH_THOMAS_CHAR) && GetAchievement(ACH_YUMI_CHAR) && GetAchievement(ACH_AZIZI_CHAR)) {
            Achieve(ACH_WU_CHAR);
            UnlockCharacter(PLAYER_MASTERWU);
        }
        // Winning the story with a character unlocks the next: Pulpo gives Yumi, Yumi gives
        // Thomas, Amelie gives 3D and 3D gives Azizi, each with its _CHAR achievement. A Thomas
        // win grants ACH_THOMAS_OFF instead, and Azizi or Wu wins unlock nothing here.
        if (gPlayerType1 == PLAYER_ELPULPO) {
            Achieve(ACH_YUMI_CHAR);
            UnlockCharacter(PLAYER_YUMI);
        } else if (gPlayerType1 == PLAYER_YUMI) {
            Achieve(ACH_THOMAS_CHAR);
            UnlockCharacter(PLAYER_THOMAS);
        } else if (gPlayerType1 == PLAYER_AMELIE) {
            Achieve(ACH_3D_CHAR);
            UnlockCharacter(PLAYER_THREEDEE);
        } else if (gPlayerType1 == PLAYER_THREEDEE) {
            Achieve(ACH_AZIZI_CHAR);
            UnlockCharacter(PLAYER_AZIZI);
        } else if (gPlayerType1 == PLAYER_THOMAS) {
            Achieve(ACH_THOMAS_OFF);
        }
        // Master Wu wins on hard or expert earn ACH_WU_OFF, plus ACH_WU_DEF when the run had no
        // continue; both still pass through the ACH_WU_CHAR gate in AchieveAux.
        if (gPlayerType1 == PLAYER_MASTERWU) {
            if (gDifficulty >= DIFFICULTY_HARD) {
                Achieve(ACH_WU_OFF);
            }
            if (gDifficulty >= DIFFICULTY_HARD && !gContinued) {
                Achieve(ACH_WU_DEF);
            }
        }
        // 3D earns ACH_3D_OFF for a story run with no kicks and ACH_3D_DEF for one with no
        // punches, using the counts ClearStory reset and StoryKick and StoryPunch raised.
        if (gPlayerType1 == PLAYER_THREEDEE) {
            if (GetStoryKicks() == 0) {
                Achieve(ACH_3D_OFF);
            }
            if (GetStoryPunches() == 0) {
                Achieve(ACH_3D_DEF);
            }
        }
        // Saves only when a step above changed career data, such as a new high score or a
        // first-time achievement.
        if (gDataChanged) {
            SaveCareerData();
        }
    }

    /**
     * Passes the length of gUnlocked, seven, to App.randomInt, so locked characters can be chosen
     * too.
     */
    public static int getRandomPlayer() {
        return App.randomInt(gUnlocked.length);
    }

    /**
     * Counts the unlocked characters, draws a rank from App.randomInt and walks the flags again,
     * counting the rank down on each unlocked slot until it reaches -1. Example: with only 0 and 3
     * unlocked, a draw of 1 passes slot 0 at rank 0 and returns 3 when slot 3 brings it to -1.
     */
    public static int getRandomPlayerUnlocked() {
        int cNum = 0;
        for (int cI = 0; cI < gUnlocked.length; cI++) {
            if (gUnlocked[cI]) {
                cNum++;
            }
        }
        int result = App.randomInt(cNum);
        for (int cI = 0; cI < gUnlocked.length; cI++) {
            if (gUnlocked[cI]) {
                result--;
                if (result == -1) {
                    return cI;
                }
            }
        }
        // Reached when the draw never counts down to exactly -1, for example when it is not below
        // the number of unlocked characters; PLAYER_ELPULPO is the fallback.
        return 0;
    }

    /**
     * Draws from all seven character ids, locked or not, and maps the pick to its rival stage, so
     * a draw that is a character id yields one of stages 0 to 6, the temple included.
     */
    public static int getRandomStage() {
        return GetRivalStageForPlayer(getRandomPlayer());
    }
}
