/*
 * Assigns fixed numeric slots to bitmap fonts, word lists, images and character animations, and
 * sets the size figures for the asset file that holds them. The values shown run from 0 to 261
 * with no gaps and no repeats, which matches NUMBER_OF_ASSETS = 262. Fonts take 0–5, word lists
 * 6–35, interface and stage images 36–247, and character animations 248–261. A constant ending in
 * _total_elements gives an element count for the asset with the same prefix. Every field is a
 * compile-time constant, so Java copies the values into each class that uses them, and those
 * classes must be recompiled after any change here.
 */
package c2ma.android.txtfighter.wxga;

/**
 * A class that implements this interface can use every constant without qualification, because
 * interface fields are implicitly public, static and final.
 */
public interface imagelabels {
	
	
	// Asset file segmentation
	public static final boolean SEGMENTEDIFILE = true;
	/**
	 * This is one more than the highest index declared below (ANIM_XGA_RED_WU = 261), so it
	 * matches the 0–261 range and fits well inside a short's limit of 32,767.
	 */
	public static final short NUMBER_OF_ASSETS = 262;
	/**
	 * 8 * 1024 * 1024 = 8,388,608 bytes; the product is worked out in int arithmetic and stays far
	 * below Integer.MAX_VALUE.
	 */
	public static final int SEGMENT_SIZE = 8*1024*1024;
	/**
	 * Cut into SEGMENT_SIZE pieces, 206,745,844 bytes makes 24 full pieces (201,326,592 bytes)
	 * plus 5,419,252 bytes, 25 pieces in all; as an int this field cannot hold a size above
	 * 2,147,483,647.
	 */
	public static final int FILE_SIZE_OF_I = 206745844;
	
	// For bitmap fonts
	public static final short HF_FONT_XGA_LARGE = 1;  
	/**
	 * Each font has two neighbouring slots, an IMG_FONT index on an even number and its HF_FONT
	 * index on the next odd number, so INGAME uses 2 and 3.
	 */
	public static final short HF_FONT_XGA_INGAME = 3;
	
	/**
	 * The small white font keeps the same pairing: the image is at 4 and this index at 5.
	 */
	public static final short HF_FONT_XGA_SMALL_WHITE = 5;
	/**
	 * 116 elements, the same count declared for the large and in-game fonts.
	 */
	public static final short IMG_FONT_XGA_SMALL_WHITE_total_elements = 116;
	public static final short IMG_FONT_XGA_SMALL_WHITE = 4;
	
	public static final short IMG_FONT_XGA_LARGE_total_elements = 116;
	/**
	 * The large font pair takes the first two slots, image 0 and HF_FONT_XGA_LARGE 1.
	 */
	public static final short IMG_FONT_XGA_LARGE = 0;
	public static final short IMG_FONT_XGA_INGAME_total_elements = 116;
	public static final short IMG_FONT_XGA_INGAME = 2;

	// Image assets
	
	
	public static final short IMG_XGA_TRADEWEST_LOGO = 36; 
	public static final short IMG_XGA_5ELEMENTS_LOGO = 37; 
	public static final short IMG_XGA_HOURGLASS = 38; 
	public static final short IMG_XGA_BUTTON_BLUE_OFF = 39; 
	/**
	 * The button colours come as OFF/ON pairs in consecutive slots (blue 39/40, grey 41/42, orange
	 * 43/44), and each has 9 elements.
	 */
	public static final short IMG_XGA_BUTTON_BLUE_OFF_total_elements = 9;
	public static final short IMG_XGA_BUTTON_BLUE_ON = 40; 
	public static final short IMG_XGA_BUTTON_BLUE_ON_total_elements = 9;
	public static final short IMG_XGA_BUTTON_GREY_OFF = 41; 
	public static final short IMG_XGA_BUTTON_GREY_OFF_total_elements = 9;
	public static final short IMG_XGA_BUTTON_GREY_ON = 42; 
	public static final short IMG_XGA_BUTTON_GREY_ON_total_elements = 9;
	public static final short IMG_XGA_BUTTON_ORANGE_OFF = 43; 
	public static final short IMG_XGA_BUTTON_ORANGE_OFF_total_elements = 9;
	public static final short IMG_XGA_BUTTON_ORANGE_ON = 44; 
	public static final short IMG_XGA_BUTTON_ORANGE_ON_total_elements = 9;
	public static final short IMG_XGA_BUTTON_BACK = 45; 
	public static final short IMG_XGA_BUTTON_CONFIRM = 46; 
	public static final short IMG_XGA_BUTTON_NEXT = 47; 
	public static final short IMG_XGA_BUTTON_PAUSE = 48; 
	public static final short IMG_XGA_BUTTON_SKIP = 49; 
	public static final short IMG_XGA_DIFSTAR_OFF = 50; 
	public static final short IMG_XGA_DIFSTAR_ON = 51; 
	public static final short IMG_XGA_POPUP = 52; 
	/**
	 * POPUP, FRAME (71) and STORY_FRAME (153) each declare 8 elements.
	 */
	public static final short IMG_XGA_POPUP_total_elements = 8;
	public static final short IMG_XGA_OCTOPUS = 53; 
	public static final short IMG_XGA_ACHIEVEMENT = 54; 
	public static final short IMG_XGA_MENUBUTTON_TOOLS = 55; 
	public static final short IMG_XGA_MENUBUTTON_TOOLS_total_elements = 14;
	public static final short IMG_XGA_MENUBUTTON_SOCIAL = 56; 
	public static final short IMG_XGA_MENUBUTTON_SOCIAL_total_elements = 12;
	public static final short IMG_XGA_MENUBUTTON_INFO = 57; 
	public static final short IMG_XGA_MENUBUTTON_SOUND = 58; 
	public static final short IMG_XGA_MENUBUTTON_TROPHY = 59; 
	public static final short IMG_XGA_MENUBUTTON_FACEBOOK = 60; 
	public static final short IMG_XGA_MENUBUTTON_TWITTER = 61; 
	public static final short IMG_XGA_RED_BAR = 62; 
	public static final short IMG_XGA_RED_BAR_total_elements = 3;
	public static final short IMG_XGA_BLUE_BAR = 63; 
	public static final short IMG_XGA_BLUE_BAR_total_elements = 3;
	public static final short IMG_XGA_SEL_TITLEBAR = 64; 
	public static final short IMG_XGA_SEL_STATBAR = 65; 
	public static final short IMG_XGA_SEL_LOCKED = 66; 
	public static final short IMG_XGA_SEL_UNLOCKED = 67; 
	public static final short IMG_XGA_SEL_STAR = 68; 
	public static final short IMG_XGA_SEL_DOT = 69; 
	public static final short IMG_XGA_SEL_CURSOR = 70; 
	public static final short IMG_XGA_FRAME = 71; 
	public static final short IMG_XGA_FRAME_total_elements = 8;
	/**
	 * The three _8 images (72–74) sit directly before their plain counterparts TF_LOGO 75 and
	 * SPINBURST 76; SPINSTRIP has no plain slot here.
	 */
	public static final short IMG_XGA_TF_LOGO_8 = 72; 
	public static final short IMG_XGA_SPINBURST_8 = 73; 
	public static final short IMG_XGA_SPINSTRIP_8 = 74; 
	public static final short IMG_XGA_TF_LOGO = 75; 
	public static final short IMG_XGA_SPINBURST = 76; 
	public static final short IMG_XGA_TF_GROUP = 77; 
	public static final short IMG_XGA_BLINKS = 78; 
	public static final short IMG_XGA_BLINKS_total_elements = 7;
	public static final short IMG_XGA_MENUFLAME = 79; 
	public static final short IMG_XGA_MENUFLAME_total_elements = 12;
	public static final short IMG_XGA_BG_INSTRUCTS = 80; 
	public static final short IMG_XGA_BG_OPTIONS = 81; 
	public static final short IMG_XGA_INSTRUCT_ARROW = 82; 
	public static final short IMG_XGA_BG_STATS = 83; 
	/**
	 * The eleven belt images fill 84–94 in declaration order, so the k-th belt from white is 84 +
	 * k, e.g. red is 84 + 7 = 91.
	 */
	public static final short IMG_XGA_BELT_WHITE = 84; 
	public static final short IMG_XGA_BELT_YELLOW = 85; 
	public static final short IMG_XGA_BELT_ORANGE = 86; 
	public static final short IMG_XGA_BELT_BLUE = 87; 
	public static final short IMG_XGA_BELT_GREEN = 88; 
	public static final short IMG_XGA_BELT_PURPLE = 89; 
	public static final short IMG_XGA_BELT_BROWN = 90; 
	public static final short IMG_XGA_BELT_RED = 91; 
	public static final short IMG_XGA_BELT_BLACK = 92; 
	public static final short IMG_XGA_BELT_MASTER = 93; 
	public static final short IMG_XGA_BELT_GRANDMASTER = 94; 
	public static final short IMG_XGA_BUTTON_DUMMYDISTANCE = 95; 
	/**
	 * This line is declared before STATUEBASH but holds the later slot, 97 against 96; only the
	 * values choose slots, so moving lines has no effect, while changing a value points users at a
	 * different asset.
	 */
	public static final short IMG_XGA_BG_SELECT = 97; 
	public static final short IMG_XGA_BUTTON_STATUEBASH = 96;   
	public static final short IMG_XGA_SELECT_BACK = 98; 	
	/**
	 * ICON (99–105), SEL (111–117), NAME (118–124), VS_TOP (129–135) and STORY (145–151) each list
	 * the same seven characters in the same order. A character therefore keeps one offset in every
	 * group, e.g. AZIZI at offset 2 gives ICON 101, SEL 113, NAME 120, VS_TOP 131 and STORY 147.
	 */
	public static final short IMG_XGA_ICON_PULPO = 99; 
	public static final short IMG_XGA_ICON_3D = 100; 
	public static final short IMG_XGA_ICON_AZIZI = 101; 
	public static final short IMG_XGA_ICON_AMELIE = 102; 
	public static final short IMG_XGA_ICON_YUMI = 103; 
	public static final short IMG_XGA_ICON_TOM = 104; 
	public static final short IMG_XGA_ICON_WU = 105; 
	/**
	 * LOCK has only five entries (no PULPO or AMELIE), so its offsets differ: LOCK_YUMI 108 is
	 * offset 2 here, while YUMI is offset 4 in ICON.
	 */
	public static final short IMG_XGA_LOCK_3D = 106; 
	public static final short IMG_XGA_LOCK_AZIZI = 107; 
	public static final short IMG_XGA_LOCK_YUMI = 108; 
	public static final short IMG_XGA_LOCK_TOM = 109; 
	public static final short IMG_XGA_LOCK_WU = 110; 
	public static final short IMG_XGA_SEL_PULPO = 111; 
	public static final short IMG_XGA_SEL_3D = 112; 
	public static final short IMG_XGA_SEL_AZIZI = 113; 
	public static final short IMG_XGA_SEL_AMELIE = 114; 
	public static final short IMG_XGA_SEL_YUMI = 115; 
	public static final short IMG_XGA_SEL_TOM = 116; 
	public static final short IMG_XGA_SEL_WU = 117; 
	public static final short IMG_XGA_NAME_PULPO = 118; 
	public static final short IMG_XGA_NAME_3D = 119; 
	public static final short IMG_XGA_NAME_AZIZI = 120; 
	public static final short IMG_XGA_NAME_AMELIE = 121; 
	public static final short IMG_XGA_NAME_YUMI = 122; 
	public static final short IMG_XGA_NAME_TOM = 123; 
	public static final short IMG_XGA_NAME_WU = 124; 
	public static final short IMG_XGA_VS_PLAYER_BACK = 125; 
	/**
	 * The player and opponent VS backgrounds each declare 15 elements.
	 */
	public static final short IMG_XGA_VS_PLAYER_BACK_total_elements = 15;
	public static final short IMG_XGA_VS_OPPONENT_BACK = 126; 
	public static final short IMG_XGA_VS_OPPONENT_BACK_total_elements = 15;
	public static final short IMG_XGA_VS_TEXT = 127; 
	public static final short IMG_XGA_VS_STRIP = 128; 
	public static final short IMG_XGA_VS_TOP_PULPO = 129; 
	public static final short IMG_XGA_VS_TOP_3D = 130; 
	public static final short IMG_XGA_VS_TOP_AZIZI = 131; 
	public static final short IMG_XGA_VS_TOP_AMELIE = 132; 
	public static final short IMG_XGA_VS_TOP_YUMI = 133; 
	public static final short IMG_XGA_VS_TOP_TOM = 134; 
	public static final short IMG_XGA_VS_TOP_WU = 135; 
	/**
	 * VS_BOTTOM follows the seven-character order from 136 to 142 (AZIZI 138 = 136 + 2), then adds
	 * DUMMY at 143 and STATUE at 144.
	 */
	public static final short IMG_XGA_VS_BOTTOM_PULPO = 136; 
	public static final short IMG_XGA_VS_BOTTOM_3D = 137; 
	public static final short IMG_XGA_VS_BOTTOM_AZIZI = 138; 
	public static final short IMG_XGA_VS_BOTTOM_AMELIE = 139; 
	public static final short IMG_XGA_VS_BOTTOM_YUMI = 140; 
	public static final short IMG_XGA_VS_BOTTOM_TOM = 141; 
	public static final short IMG_XGA_VS_BOTTOM_WU = 142; 
	public static final short IMG_XGA_VS_BOTTOM_DUMMY = 143; 
	public static final short IMG_XGA_VS_BOTTOM_STATUE = 144; 
	public static final short IMG_XGA_STORY_ELPULPO = 145; 		
	public static final short IMG_XGA_STORY_3D = 146; 
	public static final short IMG_XGA_STORY_AZIZI = 147; 
	public static final short IMG_XGA_STORY_AMELIE = 148; 
	public static final short IMG_XGA_STORY_YUMI = 149; 
	public static final short IMG_XGA_STORY_THOMAS = 150; 
	public static final short IMG_XGA_STORY_WU = 151; 
	public static final short IMG_XGA_STORY_TEXTILE = 152; 
	public static final short IMG_XGA_STORY_FRAME = 153; 
	public static final short IMG_XGA_STORY_FRAME_total_elements = 8;
	public static final short IMG_XGA_CREDITS_SPOT = 154; 
	public static final short IMG_XGA_CREDITS_WU = 155; 
	public static final short IMG_XGA_CREDITS_EYE = 156;

	public static final short IMG_XGA_METER_PULPO = 157;
	public static final short IMG_XGA_METER_3D = 158; 
	public static final short IMG_XGA_METER_AZIZI = 159; 
	/**
	 * YUMI is declared before AMELIE, but the values 160 and 161 keep the shared character order,
	 * so METER_AZIZI is 157 + 2 = 159, like the other groups.
	 */
	public static final short IMG_XGA_METER_YUMI = 161;
	public static final short IMG_XGA_METER_AMELIE = 160; 
	public static final short IMG_XGA_METER_TOM = 162; 
	public static final short IMG_XGA_METER_WU = 163; 
	
	public static final short IMG_XGA_METERTIMER = 164;
	public static final short IMG_XGA_METERBARS = 165;
	public static final short IMG_XGA_METERCIRCLE = 166;
	public static final short IMG_XGA_METERPAUSE = 167;

	
	public static final short IMG_XGA_FIREWORKS = 168;
	/**
	 * FIREWORKS declares 16 elements and PARTICLE, below, declares 64, the largest count outside
	 * the KEYS and font entries.
	 */
	public static final short IMG_XGA_FIREWORKS_total_elements = 16;

	public static final short IMG_XGA_PARTICLE = 169;
	public static final short IMG_XGA_PARTICLE_total_elements = 64;
	
	public static final short IMG_XGA_SHADOW = 170;
	/**
	 * Most stages start with a KEYS_PT/KEYS_LS pair in consecutive slots, with 88 elements each:
	 * AFRICAN 171/172, BALLET 178/179, HIPHOP 202/203, PUB 209/210, SHIBUYA 217/218, TEMPLE
	 * 224/225, WRESTLING 231/232.
	 */
	public static final short IMG_XGA_AFRICAN_KEYS_PT = 171;
	public static final short IMG_XGA_AFRICAN_KEYS_LS = 172;
	
	/**
	 * Element counts may be declared apart from their index; the name prefix links them, not their
	 * position.
	 */
	public static final short IMG_XGA_AFRICAN_KEYS_PT_total_elements = 88;
	public static final short IMG_XGA_AFRICAN_KEYS_LS_total_elements = 88;

	public static final short IMG_XGA_AFRICAN_BG1 = 173;
	public static final short IMG_XGA_AFRICAN_BG2 = 174;
	public static final short IMG_XGA_AFRICAN_BG3 = 175;
	public static final short IMG_XGA_AFRICAN_FG = 176;
	public static final short IMG_XGA_AFRICAN_LION = 177;
	/**
	 * LION declares 8 elements, the largest stage animation count after the KEYS pairs and
	 * GARDEN_ARROW.
	 */
	public static final short IMG_XGA_AFRICAN_LION_total_elements = 8;
	
	public static final short IMG_XGA_BALLET_KEYS_PT = 178;
	public static final short IMG_XGA_BALLET_KEYS_LS = 179;
	
	public static final short IMG_XGA_BALLET_KEYS_PT_total_elements = 88;
	public static final short IMG_XGA_BALLET_KEYS_LS_total_elements = 88;

	public static final short IMG_XGA_BALLET_BG1 = 180;
	public static final short IMG_XGA_BALLET_BG2 = 181;
	public static final short IMG_XGA_BALLET_FG = 182;
	public static final short IMG_XGA_BALLET_FLOOR = 183;
	
	/**
	 * Slots 184–195 (curtains, pelmets, sky items and dojo layers) fall between BALLET and GARDEN
	 * and have no KEYS pair of their own.
	 */
	public static final short IMG_XGA_CURTAIN_LEFT = 184;
	public static final short IMG_XGA_CURTAIN_RIGHT = 185;
	public static final short IMG_XGA_PELMET_LEFT = 186;
	public static final short IMG_XGA_PELMET_RIGHT = 187;
	public static final short IMG_XGA_PELMET_TILE = 188;
	public static final short IMG_XGA_DRAGON = 189;
	public static final short IMG_XGA_SUN = 190;
	public static final short IMG_XGA_CLOUD_01 = 191;
	public static final short IMG_XGA_CLOUD_02 = 192;
	public static final short IMG_XGA_CLOUDSTRING = 193;
	public static final short IMG_XGA_DOJO_BG = 194;
	public static final short IMG_XGA_DOJO_FG = 195;
	
	/**
	 * GARDEN runs from 196 to 201 with no KEYS pair; its ARROW declares 32 elements.
	 */
	public static final short IMG_XGA_GARDEN_BG1 = 196;
	public static final short IMG_XGA_GARDEN_BG2 = 197;
	public static final short IMG_XGA_GARDEN_BG3 = 198;
	public static final short IMG_XGA_GARDEN_FG = 199;
	public static final short IMG_XGA_GARDEN_ANGLEBG = 200;
	public static final short IMG_XGA_GARDEN_ARROW = 201;
	public static final short IMG_XGA_GARDEN_ARROW_total_elements = 32;

	public static final short IMG_XGA_HIPHOP_KEYS_PT = 202;
	public static final short IMG_XGA_HIPHOP_KEYS_LS = 203;
	
	public static final short IMG_XGA_HIPHOP_KEYS_PT_total_elements = 88;
	public static final short IMG_XGA_HIPHOP_KEYS_LS_total_elements = 88;
	
	public static final short IMG_XGA_HIPHOP_BG = 204;
	public static final short IMG_XGA_HIPHOP_FG = 205;
	public static final short IMG_XGA_HIPHOP_FG2 = 206;
	public static final short IMG_XGA_HIPHOP_CROWD = 207;
	public static final short IMG_XGA_HIPHOP_DANCER = 208;
	/**
	 * HIPHOP_DANCER, both PUB spectators, both PUB smokes, SHIBUYA_BLIMPANIM, TEMPLE_FLAMES,
	 * WRESTLING_CROWD and WRESTLING_FLASH all declare 4 elements.
	 */
	public static final short IMG_XGA_HIPHOP_DANCER_total_elements = 4;
	
	public static final short IMG_XGA_PUB_KEYS_PT = 209;
	public static final short IMG_XGA_PUB_KEYS_LS = 210;
	
	public static final short IMG_XGA_PUB_KEYS_PT_total_elements = 88;
	public static final short IMG_XGA_PUB_KEYS_LS_total_elements = 88;

	public static final short IMG_XGA_PUB_BG = 211;
	public static final short IMG_XGA_PUB_FG = 212;
	public static final short IMG_XGA_PUB_SPECTATOR1 = 213;
	public static final short IMG_XGA_PUB_SPECTATOR1_total_elements = 4;
	
	public static final short IMG_XGA_PUB_SPECTATOR2 = 214;
	public static final short IMG_XGA_PUB_SPECTATOR2_total_elements = 4;
	
	public static final short IMG_XGA_PUB_SMOKE1 = 215;
	public static final short IMG_XGA_PUB_SMOKE1_total_elements = 4;
	public static final short IMG_XGA_PUB_SMOKE2 = 216;
	public static final short IMG_XGA_PUB_SMOKE2_total_elements = 4;

	public static final short IMG_XGA_SHIBUYA_KEYS_PT = 217;
	public static final short IMG_XGA_SHIBUYA_KEYS_LS = 218;

	public static final short IMG_XGA_SHIBUYA_KEYS_PT_total_elements = 88;
	public static final short IMG_XGA_SHIBUYA_KEYS_LS_total_elements = 88;
	public static final short IMG_XGA_SHIBUYA_BG = 219;
	public static final short IMG_XGA_SHIBUYA_FG = 220;
	public static final short IMG_XGA_SHIBUYA_FG2 = 221;
	/**
	 * BLIMPLIGHT (222) and BLIMPANIM (223) close the SHIBUYA block, just before TEMPLE's KEYS pair
	 * at 224.
	 */
	public static final short IMG_XGA_SHIBUYA_BLIMPLIGHT = 222;
	public static final short IMG_XGA_SHIBUYA_BLIMPANIM = 223;
	public static final short IMG_XGA_SHIBUYA_BLIMPANIM_total_elements = 4;

	public static final short IMG_XGA_TEMPLE_KEYS_PT = 224;
	public static final short IMG_XGA_TEMPLE_KEYS_LS = 225;

	public static final short IMG_XGA_TEMPLE_KEYS_PT_total_elements = 88;
	public static final short IMG_XGA_TEMPLE_KEYS_LS_total_elements = 88;
	public static final short IMG_XGA_TEMPLE_BG1 = 226;
	public static final short IMG_XGA_TEMPLE_BG2 = 227;
	public static final short IMG_XGA_TEMPLE_FG = 228;
	/**
	 * TEMPLE_SKY sits at 229, after the TEMPLE foreground 228 and before FLAMES 230.
	 */
	public static final short IMG_XGA_TEMPLE_SKY = 229;
	public static final short IMG_XGA_TEMPLE_FLAMES = 230;
	public static final short IMG_XGA_TEMPLE_FLAMES_total_elements = 4;
	
	public static final short IMG_XGA_WRESTLING_KEYS_PT = 231;
	public static final short IMG_XGA_WRESTLING_KEYS_LS = 232;

	public static final short IMG_XGA_WRESTLING_KEYS_PT_total_elements = 88;
	public static final short IMG_XGA_WRESTLING_KEYS_LS_total_elements = 88;
	public static final short IMG_XGA_WRESTLING_BG1 = 233;
	public static final short IMG_XGA_WRESTLING_BG2 = 234;
	public static final short IMG_XGA_WRESTLING_BG3 = 235;
	public static final short IMG_XGA_WRESTLING_FG = 236;
	public static final short IMG_XGA_WRESTLING_CROWD = 237;
	public static final short IMG_XGA_WRESTLING_CROWD_total_elements = 4;

	public static final short IMG_XGA_WRESTLING_FLASH = 238;
	public static final short IMG_XGA_WRESTLING_FLASH_total_elements = 4;
	
	/**
	 * The DUMMY images are declared in the order 1, 3, 4, POLE, 2, and their values 239–243 follow
	 * that declaration order, not the numbers in the names.
	 */
	public static final short IMG_XGA_DUMMY_1 = 239;
	public static final short IMG_XGA_DUMMY_3 = 240;
	public static final short IMG_XGA_DUMMY_4 = 241;
	public static final short IMG_XGA_DUMMY_POLE = 242;
	public static final short IMG_XGA_DUMMY_2 = 243;
	public static final short IMG_XGA_DUMMY_2_total_elements = 8;

	/**
	 * The RED variant of DUMMY_2 takes the next slot, 244, with 4 elements against DUMMY_2's 8.
	 */
	public static final short IMG_XGA_DUMMY_2_RED = 244;
	public static final short IMG_XGA_DUMMY_2_RED_total_elements = 4;
	
	
	/**
	 * The three BROKEN entries (245–247) declare 3, 5 and 4 elements and are the last image slots
	 * before the animations.
	 */
	public static final short IMG_XGA_BROKEN_DIRT = 245;
	public static final short IMG_XGA_BROKEN_DIRT_total_elements = 3;
	
	public static final short IMG_XGA_BROKEN_1 = 246;
	public static final short IMG_XGA_BROKEN_1_total_elements = 5;

	public static final short IMG_XGA_BROKEN_2 = 247;
	public static final short IMG_XGA_BROKEN_2_total_elements = 4;	

	/**
	 * The seven character animations follow the same character order as the image groups, starting
	 * at 248.
	 */
	public static final short ANIM_XGA_ELPULPO = 248;
	public static final short ANIM_XGA_3D = 249;
	public static final short ANIM_XGA_AZIZI = 250;
	public static final short ANIM_XGA_AMELIE = 251;
	public static final short ANIM_XGA_YUMI = 252;
	public static final short ANIM_XGA_TOM = 253;
	public static final short ANIM_XGA_WU = 254;
	/**
	 * Each RED animation is its plain counterpart plus 7, e.g. ANIM_XGA_RED_YUMI 259 =
	 * ANIM_XGA_YUMI 252 + 7.
	 */
	public static final short ANIM_XGA_RED_ELPULPO = 255;
	public static final short ANIM_XGA_RED_3D = 256;
	public static final short ANIM_XGA_RED_AZIZI = 257;
	public static final short ANIM_XGA_RED_AMELIE = 258;
	public static final short ANIM_XGA_RED_YUMI = 259;
	public static final short ANIM_XGA_RED_TOM = 260;
	public static final short ANIM_XGA_RED_WU = 261;

	

	
// Word lists by language and difficulty

public static final short	WORDS_EN_VERYEASY	= 6;
/**
 * The word lists form blocks of five, one per language, starting at 6 (EN), 11 (FR), 16 (DE), 21
 * (IT), 26 (ES) and 31 (PT). Difficulty adds 0 for VERYEASY up to 4 for VERYHARD, e.g. DE HARD =
 * 16 + 3 = 19.
 */
public static final short	WORDS_EN_EASY	= 7;
public static final short	WORDS_EN_MEDIUM	= 8;
public static final short	WORDS_EN_HARD	= 9;

public static final short	WORDS_FR_VERYEASY	= 11;
public static final short	WORDS_FR_EASY	= 12;
public static final short	WORDS_FR_MEDIUM	= 13;
public static final short	WORDS_FR_HARD	= 14;
/**
 * Only FR declares its VERYHARD list inside its own block; the other languages declare theirs
 * further down.
 */
public static final short	WORDS_FR_VERYHARD	= 15;

public static final short	WORDS_DE_VERYEASY	= 16;
public static final short	WORDS_DE_EASY	= 17;
public static final short	WORDS_DE_MEDIUM	= 18;
public static final short	WORDS_DE_HARD	= 19;

public static final short	WORDS_IT_VERYEASY	= 21;
public static final short	WORDS_IT_EASY	= 22;
public static final short	WORDS_IT_MEDIUM	= 23;
public static final short	WORDS_IT_HARD	= 24;

public static final short	WORDS_ES_VERYEASY	= 26;
public static final short	WORDS_ES_EASY	= 27;
public static final short	WORDS_ES_MEDIUM	= 28;
public static final short	WORDS_ES_HARD	= 29;

public static final short	WORDS_PT_VERYEASY	= 31;
public static final short	WORDS_PT_EASY	= 32;
public static final short	WORDS_PT_MEDIUM	= 33;
public static final short	WORDS_PT_HARD	= 34;

/**
 * These VERYHARD lists are declared apart from their blocks, yet 10, 20, 25, 30 and 35 each sit at
 * offset 4 of their language, e.g. IT 21 + 4 = 25.
 */
public static final short	WORDS_EN_VERYHARD	= 10;
public static final short	WORDS_DE_VERYHARD	= 20;
public static final short	WORDS_IT_VERYHARD	= 25;
public static final short	WORDS_ES_VERYHARD	= 30;
/**
 * PT VERYHARD at 35 is the last word-list slot, directly below the first image slot, 36.
 */
public static final short	WORDS_PT_VERYHARD	= 35;

}
