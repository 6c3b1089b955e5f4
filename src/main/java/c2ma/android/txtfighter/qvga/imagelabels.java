package c2ma.android.txtfighter.qvga;

/**
 * Every field here is implicitly public, static and final, so each value is a compile-time
 * constant copied into the classes that read it. After changing one, recompile those classes as
 * well. Index values run from 0 to 261 and each is used once, which matches the 262 of
 * NUMBER_OF_ASSETS. All of them fit well inside a short. With SEGMENT_SIZE at 2,097,152 bytes,
 * FILE_SIZE_OF_I of 27,123,059 bytes spans 13 segments: twelve full ones cover 25,165,824 bytes
 * and the last holds the remaining 1,957,235.
 */
public interface imagelabels {
    /** if true, the i file is split into segments. */
    boolean SEGMENTEDIFILE = true;

    /** this is the size of all the segments */
    int SEGMENT_SIZE = 1024 * 1024 * 2;

    /* all Assets added all together. */
    short NUMBER_OF_ASSETS = 262;

    /** the file size of our i file. */
    int FILE_SIZE_OF_I = 27123059;

    /**
     * Each HF_ entry sits one index after the IMG_ font of the same name: 0 and 1, 2 and 3, 4 and
     * 5. Renumbering either half breaks that pairing.
     */
    short HF_FONT_QVGA_LARGE = 1; /* hash tag font, index = 1. */
    short HF_FONT_QVGA_INGAME = 3; /* hash tag font, index = 3. */
    short HF_FONT_QVGA_SMALL_WHITE = 5; /* hash tag font, index = 5. */

    /**
     * The _total_elements fields are separate constants from the index they follow, so a changed
     * count has to be updated here too. The three fonts each report 116.
     */
    short IMG_FONT_QVGA_LARGE = 0; /* label: font_qvga_large, index = 0. total elements = 116 */
    short IMG_FONT_QVGA_LARGE_total_elements = 116;
    
    short IMG_FONT_QVGA_INGAME = 2; /* label: font_qvga_ingame, index = 2. total elements = 116 */
    short IMG_FONT_QVGA_INGAME_total_elements = 116;
    
    short IMG_FONT_QVGA_SMALL_WHITE = 4; /* label: font_qvga_small_white, index = 4. total elements = 116 */
    short IMG_FONT_QVGA_SMALL_WHITE_total_elements = 116;
    
    short IMG_QVGA_5ELEMENTS_LOGO = 37; /* label: qvga_5elements_logo, index = 37. */
    
    short IMG_QVGA_ACHIEVEMENT = 54; /* label: qvga_achievement, index = 54. */
    
    short IMG_QVGA_AFRICAN_BG1 = 173; /* label: qvga_african_bg1, index = 173. */
    
    short IMG_QVGA_AFRICAN_BG2 = 174; /* label: qvga_african_bg2, index = 174. */
    
    short IMG_QVGA_AFRICAN_BG3 = 175; /* label: qvga_african_bg3, index = 175. */
    
    short IMG_QVGA_AFRICAN_FG = 176; /* label: qvga_african_fg, index = 176. */
    
    /**
     * Each stage's keys pair puts _PT at one index and _LS at the next, both with 88 elements.
     * African uses 171 and 172, ballet 178 and 179, hiphop 202 and 203, pub 209 and 210, shibuya
     * 217 and 218, temple 224 and 225, and wrestling 231 and 232.
     */
    short IMG_QVGA_AFRICAN_KEYS_LS = 172; /* label: qvga_african_keys_ls, index = 172. total elements = 88 */
    short IMG_QVGA_AFRICAN_KEYS_LS_total_elements = 88;
    
    short IMG_QVGA_AFRICAN_KEYS_PT = 171; /* label: qvga_african_keys_pt, index = 171. total elements = 88 */
    short IMG_QVGA_AFRICAN_KEYS_PT_total_elements = 88;
    
    short IMG_QVGA_AFRICAN_LION = 177; /* label: qvga_african_lion, index = 177. total elements = 8 */
    short IMG_QVGA_AFRICAN_LION_total_elements = 8;
    
    /**
     * The ANIM_ entries fill 248 to 261 in two runs of seven, and each RED_ index is its plain one
     * plus 7, e.g. ANIM_QVGA_AZIZI 250 and ANIM_QVGA_RED_AZIZI 257. Both runs use the same order:
     * elpulpo, 3d, azizi, amelie, yumi, tom, wu. Moving one entry without the other breaks that
     * offset.
     */
    short ANIM_QVGA_3D = 249; /* index = 249. */
    
    short ANIM_QVGA_AMELIE = 251; /* label: amelie_anim, index = 251. */
    
    short ANIM_QVGA_AZIZI = 250; /* label: azizi_anim, index = 250. */
    
    short ANIM_QVGA_ELPULPO = 248; /* label: elpulpo_anim, index = 248. */
    
    short ANIM_QVGA_RED_3D = 256; /* index = 256. */
    
    short ANIM_QVGA_RED_AMELIE = 258; /* label: red_amelie_anim, index = 258. */
    
    short ANIM_QVGA_RED_AZIZI = 257; /* label: red_azizi_anim, index = 257. */
    
    short ANIM_QVGA_RED_ELPULPO = 255; /* label: red_elpulpo_anim, index = 255. */
    
    short ANIM_QVGA_RED_TOM = 260; /* label: red_tom_anim, index = 260. */
    
    short ANIM_QVGA_RED_WU = 261; /* label: red_wu_anim, index = 261. */
    
    short ANIM_QVGA_RED_YUMI = 259; /* label: red_yumi_anim, index = 259. */
    
    short ANIM_QVGA_TOM = 253; /* label: tom_anim, index = 253. */
    
    short ANIM_QVGA_WU = 254; /* label: wu_anim, index = 254. */
    
    short ANIM_QVGA_YUMI = 252; /* label: yumi_anim, index = 252. */
    
    short IMG_QVGA_BALLET_BG1 = 180; /* label: qvga_ballet_bg1, index = 180. */
    
    short IMG_QVGA_BALLET_BG2 = 181; /* label: qvga_ballet_bg2, index = 181. */
    
    short IMG_QVGA_BALLET_FG = 182; /* label: qvga_ballet_fg, index = 182. */
    
    short IMG_QVGA_BALLET_FLOOR = 183; /* label: qvga_ballet_floor, index = 183. */
    
    short IMG_QVGA_BALLET_KEYS_LS = 179; /* label: qvga_ballet_keys_ls, index = 179. total elements = 88 */
    short IMG_QVGA_BALLET_KEYS_LS_total_elements = 88;
    
    short IMG_QVGA_BALLET_KEYS_PT = 178; /* label: qvga_ballet_keys_pt, index = 178. total elements = 88 */
    short IMG_QVGA_BALLET_KEYS_PT_total_elements = 88;
    
    /**
     * Belts occupy 84 to 94 in the order white, yellow, orange, blue, green, purple, brown, red,
     * black, master, grandmaster, so stepping from IMG_QVGA_BELT_WHITE by 0 to 10 reaches every
     * belt.
     */
    short IMG_QVGA_BELT_BLACK = 92; /* label: qvga_belt_black, index = 92. */
    
    short IMG_QVGA_BELT_BLUE = 87; /* label: qvga_belt_blue, index = 87. */
    
    short IMG_QVGA_BELT_BROWN = 90; /* label: qvga_belt_brown, index = 90. */
    
    short IMG_QVGA_BELT_GRANDMASTER = 94; /* label: qvga_belt_grandmaster, index = 94. */
    
    short IMG_QVGA_BELT_GREEN = 88; /* label: qvga_belt_green, index = 88. */
    
    short IMG_QVGA_BELT_MASTER = 93; /* label: qvga_belt_master, index = 93. */
    
    short IMG_QVGA_BELT_ORANGE = 86; /* label: qvga_belt_orange, index = 86. */
    
    short IMG_QVGA_BELT_PURPLE = 89; /* label: qvga_belt_purple, index = 89. */
    
    short IMG_QVGA_BELT_RED = 91; /* label: qvga_belt_red, index = 91. */
    
    short IMG_QVGA_BELT_WHITE = 84; /* label: qvga_belt_white, index = 84. */
    
    short IMG_QVGA_BELT_YELLOW = 85; /* label: qvga_belt_yellow, index = 85. */
    
    short IMG_QVGA_BG_INSTRUCTS = 80; /* label: qvga_bg_instructs, index = 80. */
    
    short IMG_QVGA_BG_OPTIONS = 81; /* label: qvga_bg_options, index = 81. */
    
    short IMG_QVGA_BG_SELECT = 97; /* label: qvga_bg_select, index = 97. */
    
    short IMG_QVGA_BG_STATS = 83; /* label: qvga_bg_stats, index = 83. */
    
    short IMG_QVGA_BLINKS = 78; /* label: qvga_blinks, index = 78. total elements = 7 */
    short IMG_QVGA_BLINKS_total_elements = 7;
    
    short IMG_QVGA_BLUE_BAR = 63; /* label: qvga_blue_bar, index = 63. total elements = 3 */
    short IMG_QVGA_BLUE_BAR_total_elements = 3;
    
    short IMG_QVGA_BROKEN_1 = 246; /* label: qvga_broken_1, index = 246. total elements = 5 */
    short IMG_QVGA_BROKEN_1_total_elements = 5;
    
    short IMG_QVGA_BROKEN_2 = 247; /* label: qvga_broken_2, index = 247. total elements = 4 */
    short IMG_QVGA_BROKEN_2_total_elements = 4;
    
    short IMG_QVGA_BROKEN_DIRT = 245; /* label: qvga_broken_dirt, index = 245. total elements = 3 */
    short IMG_QVGA_BROKEN_DIRT_total_elements = 3;
    
    short IMG_QVGA_BUTTON_BACK = 45; /* label: qvga_button_back, index = 45. */
    
    /**
     * Each button colour has _OFF at an odd index and _ON right after it (39 and 40, 41 and 42, 43
     * and 44), each with 9 elements.
     */
    short IMG_QVGA_BUTTON_BLUE_OFF = 39; /* label: qvga_button_blue_off, index = 39. total elements = 9 */
    short IMG_QVGA_BUTTON_BLUE_OFF_total_elements = 9;
    
    short IMG_QVGA_BUTTON_BLUE_ON = 40; /* label: qvga_button_blue_on, index = 40. total elements = 9 */
    short IMG_QVGA_BUTTON_BLUE_ON_total_elements = 9;
    
    short IMG_QVGA_BUTTON_CONFIRM = 46; /* label: qvga_button_confirm, index = 46. */
    
    short IMG_QVGA_BUTTON_DUMMYDISTANCE = 95; /* label: qvga_button_dummydistance, index = 95. */
    
    short IMG_QVGA_BUTTON_GREY_OFF = 41; /* label: qvga_button_grey_off, index = 41. total elements = 9 */
    short IMG_QVGA_BUTTON_GREY_OFF_total_elements = 9;
    
    short IMG_QVGA_BUTTON_GREY_ON = 42; /* label: qvga_button_grey_on, index = 42. total elements = 9 */
    short IMG_QVGA_BUTTON_GREY_ON_total_elements = 9;
    
    short IMG_QVGA_BUTTON_NEXT = 47; /* label: qvga_button_next, index = 47. */
    
    short IMG_QVGA_BUTTON_ORANGE_OFF = 43; /* label: qvga_button_orange_off, index = 43. total elements = 9 */
    short IMG_QVGA_BUTTON_ORANGE_OFF_total_elements = 9;
    
    short IMG_QVGA_BUTTON_ORANGE_ON = 44; /* label: qvga_button_orange_on, index = 44. total elements = 9 */
    short IMG_QVGA_BUTTON_ORANGE_ON_total_elements = 9;
    
    short IMG_QVGA_BUTTON_PAUSE = 48; /* label: qvga_button_pause, index = 48. */
    
    short IMG_QVGA_BUTTON_SKIP = 49; /* label: qvga_button_skip, index = 49. */
    
    short IMG_QVGA_BUTTON_STATUEBASH = 96; /* label: qvga_button_statuebash, index = 96. */
    
    short IMG_QVGA_CLOUDSTRING = 193; /* label: qvga_cloudstring, index = 193. */
    
    short IMG_QVGA_CLOUD_01 = 191; /* label: qvga_cloud_01, index = 191. */
    
    short IMG_QVGA_CLOUD_02 = 192; /* label: qvga_cloud_02, index = 192. */
    
    short IMG_QVGA_CREDITS_EYE = 156; /* label: qvga_credits_eye, index = 156. */
    
    short IMG_QVGA_CREDITS_SPOT = 154; /* label: qvga_credits_spot, index = 154. */
    
    short IMG_QVGA_CREDITS_WU = 155; /* label: qvga_credits_wu, index = 155. */
    
    short IMG_QVGA_CURTAIN_LEFT = 184; /* label: qvga_curtain_left, index = 184. */
    
    short IMG_QVGA_CURTAIN_RIGHT = 185; /* label: qvga_curtain_right, index = 185. */
    
    /**
     * DIFSTAR_ON is DIFSTAR_OFF plus one.
     */
    short IMG_QVGA_DIFSTAR_OFF = 50; /* label: qvga_difstar_off, index = 50. */
    
    short IMG_QVGA_DIFSTAR_ON = 51; /* label: qvga_difstar_on, index = 51. */
    
    short IMG_QVGA_DOJO_BG = 194; /* label: qvga_dojo_bg, index = 194. */
    
    short IMG_QVGA_DOJO_FG = 195; /* label: qvga_dojo_fg, index = 195. */
    
    short IMG_QVGA_DRAGON = 189; /* label: qvga_dragon, index = 189. */
    
    short IMG_QVGA_DUMMY_1 = 239; /* label: qvga_dummy_1, index = 239. */
    
    short IMG_QVGA_DUMMY_2 = 243; /* label: qvga_dummy_2, index = 243. total elements = 8 */
    short IMG_QVGA_DUMMY_2_total_elements = 8;
    
    short IMG_QVGA_DUMMY_2_RED = 244; /* label: qvga_dummy_2_red, index = 244. total elements = 4 */
    short IMG_QVGA_DUMMY_2_RED_total_elements = 4;
    
    short IMG_QVGA_DUMMY_3 = 240; /* label: qvga_dummy_3, index = 240. */
    
    short IMG_QVGA_DUMMY_4 = 241; /* label: qvga_dummy_4, index = 241. */
    
    short IMG_QVGA_DUMMY_POLE = 242; /* label: qvga_dummy_pole, index = 242. */
    
    short IMG_QVGA_FIREWORKS = 168; /* label: qvga_fireworks, index = 168. total elements = 16 */
    short IMG_QVGA_FIREWORKS_total_elements = 16;
    
    short IMG_QVGA_FRAME = 71; /* label: qvga_frame, index = 71. total elements = 8 */
    short IMG_QVGA_FRAME_total_elements = 8;
    
    short IMG_QVGA_GARDEN_ANGLEBG = 200; /* label: qvga_garden_anglebg, index = 200. */
    
    short IMG_QVGA_GARDEN_ARROW = 201; /* label: qvga_garden_arrow, index = 201. total elements = 32 */
    short IMG_QVGA_GARDEN_ARROW_total_elements = 32;
    
    short IMG_QVGA_GARDEN_BG1 = 196; /* label: qvga_garden_bg1, index = 196. */
    
    short IMG_QVGA_GARDEN_BG2 = 197; /* label: qvga_garden_bg2, index = 197. */
    
    short IMG_QVGA_GARDEN_BG3 = 198; /* label: qvga_garden_bg3, index = 198. */
    
    short IMG_QVGA_GARDEN_FG = 199; /* label: qvga_garden_fg, index = 199. */
    
    short IMG_QVGA_HIPHOP_BG = 204; /* label: qvga_hiphop_bg, index = 204. */
    
    short IMG_QVGA_HIPHOP_CROWD = 207; /* label: qvga_hiphop_crowd, index = 207. */
    
    short IMG_QVGA_HIPHOP_DANCER = 208; /* label: qvga_hiphop_dancer, index = 208. total elements = 4 */
    short IMG_QVGA_HIPHOP_DANCER_total_elements = 4;
    
    short IMG_QVGA_HIPHOP_FG = 205; /* label: qvga_hiphop_fg, index = 205. */
    
    short IMG_QVGA_HIPHOP_FG2 = 206; /* label: qvga_hiphop_fg2, index = 206. */
    
    short IMG_QVGA_HIPHOP_KEYS_LS = 203; /* label: qvga_hiphop_keys_ls, index = 203. total elements = 88 */
    short IMG_QVGA_HIPHOP_KEYS_LS_total_elements = 88;
    
    short IMG_QVGA_HIPHOP_KEYS_PT = 202; /* label: qvga_hiphop_keys_pt, index = 202. total elements = 88 */
    short IMG_QVGA_HIPHOP_KEYS_PT_total_elements = 88;
    
    short IMG_QVGA_HOURGLASS = 38; /* label: qvga_hourglass, index = 38. */
    
    /**
     * Icons 99 to 105 follow the pulpo, 3d, azizi, amelie, yumi, tom, wu order. SEL_ 111 to 117,
     * NAME_ 118 to 124, VS_TOP_ 129 to 135, VS_BOTTOM_ 136 to 142, STORY_ 145 to 151 and METER_
     * 157 to 163 use the same order. A character's offset from its group's first index is
     * therefore the same in every one, e.g. yumi is +4 (103, 115, 122, 133, 140, 149, 161).
     */
    short IMG_QVGA_ICON_3D = 100; /* label: qvga_icon_3d, index = 100. */
    
    short IMG_QVGA_ICON_AMELIE = 102; /* label: qvga_icon_amelie, index = 102. */
    
    short IMG_QVGA_ICON_AZIZI = 101; /* label: qvga_icon_azizi, index = 101. */
    
    short IMG_QVGA_ICON_PULPO = 99; /* label: qvga_icon_pulpo, index = 99. */
    
    short IMG_QVGA_ICON_TOM = 104; /* label: qvga_icon_tom, index = 104. */
    
    short IMG_QVGA_ICON_WU = 105; /* label: qvga_icon_wu, index = 105. */
    
    short IMG_QVGA_ICON_YUMI = 103; /* label: qvga_icon_yumi, index = 103. */
    
    short IMG_QVGA_INSTRUCT_ARROW = 82; /* label: qvga_instruct_arrow, index = 82. */
    
    /**
     * Lock images cover five entries, 106 to 110, ordered 3d, azizi, yumi, tom, wu, so their
     * offsets do not line up with the seven-entry character groups.
     */
    short IMG_QVGA_LOCK_3D = 106; /* label: qvga_lock_3d, index = 106. */
    
    short IMG_QVGA_LOCK_AZIZI = 107; /* label: qvga_lock_azizi, index = 107. */
    
    short IMG_QVGA_LOCK_TOM = 109; /* label: qvga_lock_tom, index = 109. */
    
    short IMG_QVGA_LOCK_WU = 110; /* label: qvga_lock_wu, index = 110. */
    
    short IMG_QVGA_LOCK_YUMI = 108; /* label: qvga_lock_yumi, index = 108. */
    
    short IMG_QVGA_MENUBUTTON_FACEBOOK = 60; /* label: qvga_menubutton_facebook, index = 60. */
    
    short IMG_QVGA_MENUBUTTON_INFO = 57; /* label: qvga_menubutton_info, index = 57. */
    
    short IMG_QVGA_MENUBUTTON_SOCIAL = 56; /* label: qvga_menubutton_social, index = 56. total elements = 12 */
    short IMG_QVGA_MENUBUTTON_SOCIAL_total_elements = 12;
    
    short IMG_QVGA_MENUBUTTON_SOUND = 58; /* label: qvga_menubutton_sound, index = 58. */
    
    short IMG_QVGA_MENUBUTTON_TOOLS = 55; /* label: qvga_menubutton_tools, index = 55. total elements = 14 */
    short IMG_QVGA_MENUBUTTON_TOOLS_total_elements = 14;
    
    short IMG_QVGA_MENUBUTTON_TROPHY = 59; /* label: qvga_menubutton_trophy, index = 59. */
    
    short IMG_QVGA_MENUBUTTON_TWITTER = 61; /* label: qvga_menubutton_twitter, index = 61. */
    
    short IMG_QVGA_MENUFLAME = 79; /* label: qvga_menuflame, index = 79. total elements = 12 */
    short IMG_QVGA_MENUFLAME_total_elements = 12;
    
    short IMG_QVGA_METERBARS = 165; /* label: qvga_meterbars, index = 165. */
    
    short IMG_QVGA_METERCIRCLE = 166; /* label: qvga_metercircle, index = 166. */
    
    short IMG_QVGA_METERPAUSE = 167; /* label: qvga_meterpause, index = 167. */
    
    short IMG_QVGA_METERTIMER = 164; /* label: qvga_metertimer, index = 164. */
    
    short IMG_QVGA_METER_3D = 158; /* label: qvga_meter_3d, index = 158. */
    
    short IMG_QVGA_METER_AMELIE = 160; /* label: qvga_meter_amelie, index = 160. */
    
    short IMG_QVGA_METER_AZIZI = 159; /* label: qvga_meter_azizi, index = 159. */
    
    short IMG_QVGA_METER_PULPO = 157; /* label: qvga_meter_pulpo, index = 157. */
    
    short IMG_QVGA_METER_TOM = 162; /* label: qvga_meter_tom, index = 162. */
    
    short IMG_QVGA_METER_WU = 163; /* label: qvga_meter_wu, index = 163. */
    
    short IMG_QVGA_METER_YUMI = 161; /* label: qvga_meter_yumi, index = 161. */
    
    short IMG_QVGA_NAME_3D = 119; /* label: qvga_name_3d, index = 119. */
    
    short IMG_QVGA_NAME_AMELIE = 121; /* label: qvga_name_amelie, index = 121. */
    
    short IMG_QVGA_NAME_AZIZI = 120; /* label: qvga_name_azizi, index = 120. */
    
    short IMG_QVGA_NAME_PULPO = 118; /* label: qvga_name_pulpo, index = 118. */
    
    short IMG_QVGA_NAME_TOM = 123; /* label: qvga_name_tom, index = 123. */
    
    short IMG_QVGA_NAME_WU = 124; /* label: qvga_name_wu, index = 124. */
    
    short IMG_QVGA_NAME_YUMI = 122; /* label: qvga_name_yumi, index = 122. */
    
    short IMG_QVGA_OCTOPUS = 53; /* label: qvga_octopus, index = 53. */
    
    short IMG_QVGA_PARTICLE = 169; /* label: qvga_particle, index = 169. total elements = 64 */
    short IMG_QVGA_PARTICLE_total_elements = 64;
    
    short IMG_QVGA_PELMET_LEFT = 186; /* label: qvga_pelmet_left, index = 186. */
    
    short IMG_QVGA_PELMET_RIGHT = 187; /* label: qvga_pelmet_right, index = 187. */
    
    short IMG_QVGA_PELMET_TILE = 188; /* label: qvga_pelmet_tile, index = 188. */
    
    short IMG_QVGA_POPUP = 52; /* label: qvga_popup, index = 52. total elements = 8 */
    short IMG_QVGA_POPUP_total_elements = 8;
    
    short IMG_QVGA_PUB_BG = 211; /* label: qvga_pub_bg, index = 211. */
    
    short IMG_QVGA_PUB_FG = 212; /* label: qvga_pub_fg, index = 212. */
    
    short IMG_QVGA_PUB_KEYS_LS = 210; /* label: qvga_pub_keys_ls, index = 210. total elements = 88 */
    short IMG_QVGA_PUB_KEYS_LS_total_elements = 88;
    
    short IMG_QVGA_PUB_KEYS_PT = 209; /* label: qvga_pub_keys_pt, index = 209. total elements = 88 */
    short IMG_QVGA_PUB_KEYS_PT_total_elements = 88;
    
    short IMG_QVGA_PUB_SMOKE1 = 215; /* label: qvga_pub_smoke1, index = 215. total elements = 4 */
    short IMG_QVGA_PUB_SMOKE1_total_elements = 4;
    
    short IMG_QVGA_PUB_SMOKE2 = 216; /* label: qvga_pub_smoke2, index = 216. total elements = 4 */
    short IMG_QVGA_PUB_SMOKE2_total_elements = 4;
    
    short IMG_QVGA_PUB_SPECTATOR1 = 213; /* label: qvga_pub_spectator1, index = 213. total elements = 4 */
    short IMG_QVGA_PUB_SPECTATOR1_total_elements = 4;
    
    short IMG_QVGA_PUB_SPECTATOR2 = 214; /* label: qvga_pub_spectator2, index = 214. total elements = 4 */
    short IMG_QVGA_PUB_SPECTATOR2_total_elements = 4;
    
    /**
     * RED_BAR at 62 and BLUE_BAR at 63 are adjacent and share a count of 3 elements.
     */
    short IMG_QVGA_RED_BAR = 62; /* label: qvga_red_bar, index = 62. total elements = 3 */
    short IMG_QVGA_RED_BAR_total_elements = 3;
    
    short IMG_QVGA_SELECT_BACK = 98; /* label: qvga_select_back, index = 98. */
    
    short IMG_QVGA_SEL_3D = 112; /* label: qvga_sel_3d, index = 112. */
    
    short IMG_QVGA_SEL_AMELIE = 114; /* label: qvga_sel_amelie, index = 114. */
    
    short IMG_QVGA_SEL_AZIZI = 113; /* label: qvga_sel_azizi, index = 113. */
    
    short IMG_QVGA_SEL_CURSOR = 70; /* label: qvga_sel_cursor, index = 70. */
    
    short IMG_QVGA_SEL_DOT = 69; /* label: qvga_sel_dot, index = 69. */
    
    short IMG_QVGA_SEL_LOCKED = 66; /* label: qvga_sel_locked, index = 66. */
    
    short IMG_QVGA_SEL_PULPO = 111; /* label: qvga_sel_pulpo, index = 111. */
    
    short IMG_QVGA_SEL_STAR = 68; /* label: qvga_sel_star, index = 68. */
    
    short IMG_QVGA_SEL_STATBAR = 65; /* label: qvga_sel_statbar, index = 65. */
    
    short IMG_QVGA_SEL_TITLEBAR = 64; /* label: qvga_sel_titlebar, index = 64. */
    
    short IMG_QVGA_SEL_TOM = 116; /* label: qvga_sel_tom, index = 116. */
    
    short IMG_QVGA_SEL_UNLOCKED = 67; /* label: qvga_sel_unlocked, index = 67. */
    
    short IMG_QVGA_SEL_WU = 117; /* label: qvga_sel_wu, index = 117. */
    
    short IMG_QVGA_SEL_YUMI = 115; /* label: qvga_sel_yumi, index = 115. */
    
    short IMG_QVGA_SHADOW = 170; /* label: qvga_shadow, index = 170. */
    
    short IMG_QVGA_SHIBUYA_BG = 219; /* label: qvga_shibuya_bg, index = 219. */
    
    short IMG_QVGA_SHIBUYA_BLIMPANIM = 223; /* label: qvga_shibuya_blimpanim, index = 223. total elements = 4 */
    short IMG_QVGA_SHIBUYA_BLIMPANIM_total_elements = 4;
    
    short IMG_QVGA_SHIBUYA_BLIMPLIGHT = 222; /* label: qvga_shibuya_blimplight, index = 222. */
    
    short IMG_QVGA_SHIBUYA_FG = 220; /* label: qvga_shibuya_fg, index = 220. */
    
    short IMG_QVGA_SHIBUYA_FG2 = 221; /* label: qvga_shibuya_fg2, index = 221. */
    
    short IMG_QVGA_SHIBUYA_KEYS_LS = 218; /* label: qvga_shibuya_keys_ls, index = 218. total elements = 88 */
    short IMG_QVGA_SHIBUYA_KEYS_LS_total_elements = 88;
    
    short IMG_QVGA_SHIBUYA_KEYS_PT = 217; /* label: qvga_shibuya_keys_pt, index = 217. total elements = 88 */
    short IMG_QVGA_SHIBUYA_KEYS_PT_total_elements = 88;
    
    short IMG_QVGA_SPINBURST = 76; /* label: qvga_spinburst, index = 76. */
    
    short IMG_QVGA_SPINBURST_8 = 73; /* label: qvga_spinburst_8, index = 73. */
    
    short IMG_QVGA_SPINSTRIP_8 = 74; /* label: qvga_spinstrip_8, index = 74. */
    
    short IMG_QVGA_STORY_3D = 146; /* label: qvga_story_3d, index = 146. */
    
    short IMG_QVGA_STORY_AMELIE = 148; /* label: qvga_story_amelie, index = 148. */
    
    short IMG_QVGA_STORY_AZIZI = 147; /* label: qvga_story_azizi, index = 147. */
    
    short IMG_QVGA_STORY_ELPULPO = 145; /* label: qvga_story_elpulpo, index = 145. */
    
    short IMG_QVGA_STORY_FRAME = 153; /* label: qvga_story_frame, index = 153. total elements = 8 */
    short IMG_QVGA_STORY_FRAME_total_elements = 8;
    
    short IMG_QVGA_STORY_TEXTILE = 152; /* label: qvga_story_textile, index = 152. */
    
    short IMG_QVGA_STORY_THOMAS = 150; /* label: qvga_story_thomas, index = 150. */
    
    short IMG_QVGA_STORY_WU = 151; /* label: qvga_story_wu, index = 151. */
    
    short IMG_QVGA_STORY_YUMI = 149; /* label: qvga_story_yumi, index = 149. */
    
    short IMG_QVGA_SUN = 190; /* label: qvga_sun, index = 190. */
    
    short IMG_QVGA_TEMPLE_BG1 = 226; /* label: qvga_temple_bg1, index = 226. */
    
    short IMG_QVGA_TEMPLE_BG2 = 227; /* label: qvga_temple_bg2, index = 227. */
    
    short IMG_QVGA_TEMPLE_FG = 228; /* label: qvga_temple_fg, index = 228. */
    
    short IMG_QVGA_TEMPLE_FLAMES = 230; /* label: qvga_temple_flames, index = 230. total elements = 4 */
    short IMG_QVGA_TEMPLE_FLAMES_total_elements = 4;
    
    short IMG_QVGA_TEMPLE_KEYS_LS = 225; /* label: qvga_temple_keys_ls, index = 225. total elements = 88 */
    short IMG_QVGA_TEMPLE_KEYS_LS_total_elements = 88;
    
    short IMG_QVGA_TEMPLE_KEYS_PT = 224; /* label: qvga_temple_keys_pt, index = 224. total elements = 88 */
    short IMG_QVGA_TEMPLE_KEYS_PT_total_elements = 88;
    
    short IMG_QVGA_TEMPLE_SKY = 229; /* label: qvga_temple_sky, index = 229. */
    
    short IMG_QVGA_TF_GROUP = 77; /* label: qvga_tf_group, index = 77. */
    
    short IMG_QVGA_TF_LOGO = 75; /* label: qvga_tf_logo, index = 75. */
    
    short IMG_QVGA_TF_LOGO_8 = 72; /* label: qvga_tf_logo_8, index = 72. */
    
    short IMG_QVGA_TRADEWEST_LOGO = 36; /* label: qvga_tradewest_logo, index = 36. */
    
    short IMG_QVGA_VS_BOTTOM_3D = 137; /* label: qvga_vs_bottom_3d, index = 137. */
    
    short IMG_QVGA_VS_BOTTOM_AMELIE = 139; /* label: qvga_vs_bottom_amelie, index = 139. */
    
    short IMG_QVGA_VS_BOTTOM_AZIZI = 138; /* label: qvga_vs_bottom_azizi, index = 138. */
    
    /**
     * VS_BOTTOM_DUMMY at 143 and VS_BOTTOM_STATUE at 144 extend the vs-bottom run past its seven
     * character entries.
     */
    short IMG_QVGA_VS_BOTTOM_DUMMY = 143; /* label: qvga_vs_bottom_dummy, index = 143. */
    
    short IMG_QVGA_VS_BOTTOM_PULPO = 136; /* label: qvga_vs_bottom_pulpo, index = 136. */
    
    short IMG_QVGA_VS_BOTTOM_STATUE = 144; /* label: qvga_vs_bottom_statue, index = 144. */
    
    short IMG_QVGA_VS_BOTTOM_TOM = 141; /* label: qvga_vs_bottom_tom, index = 141. */
    
    short IMG_QVGA_VS_BOTTOM_WU = 142; /* label: qvga_vs_bottom_wu, index = 142. */
    
    short IMG_QVGA_VS_BOTTOM_YUMI = 140; /* label: qvga_vs_bottom_yumi, index = 140. */
    
    /**
     * PLAYER_BACK at 125 and OPPONENT_BACK at 126 are adjacent and both have 15 elements.
     */
    short IMG_QVGA_VS_OPPONENT_BACK = 126; /* label: qvga_vs_opponent_back, index = 126. total elements = 15 */
    short IMG_QVGA_VS_OPPONENT_BACK_total_elements = 15;
    
    short IMG_QVGA_VS_PLAYER_BACK = 125; /* label: qvga_vs_player_back, index = 125. total elements = 15 */
    short IMG_QVGA_VS_PLAYER_BACK_total_elements = 15;
    
    short IMG_QVGA_VS_STRIP = 128; /* label: qvga_vs_strip, index = 128. */
    
    short IMG_QVGA_VS_TEXT = 127; /* label: qvga_vs_text, index = 127. */
    
    short IMG_QVGA_VS_TOP_3D = 130; /* label: qvga_vs_top_3d, index = 130. */
    
    short IMG_QVGA_VS_TOP_AMELIE = 132; /* label: qvga_vs_top_amelie, index = 132. */
    
    short IMG_QVGA_VS_TOP_AZIZI = 131; /* label: qvga_vs_top_azizi, index = 131. */
    
    short IMG_QVGA_VS_TOP_PULPO = 129; /* label: qvga_vs_top_pulpo, index = 129. */
    
    short IMG_QVGA_VS_TOP_TOM = 134; /* label: qvga_vs_top_tom, index = 134. */
    
    short IMG_QVGA_VS_TOP_WU = 135; /* label: qvga_vs_top_wu, index = 135. */
    
    short IMG_QVGA_VS_TOP_YUMI = 133; /* label: qvga_vs_top_yumi, index = 133. */
    
    short IMG_QVGA_WRESTLING_BG1 = 233; /* label: qvga_wrestling_bg1, index = 233. */
    
    short IMG_QVGA_WRESTLING_BG2 = 234; /* label: qvga_wrestling_bg2, index = 234. */
    
    short IMG_QVGA_WRESTLING_BG3 = 235; /* label: qvga_wrestling_bg3, index = 235. */
    
    short IMG_QVGA_WRESTLING_CROWD = 237; /* label: qvga_wrestling_crowd, index = 237. total elements = 4 */
    short IMG_QVGA_WRESTLING_CROWD_total_elements = 4;
    
    short IMG_QVGA_WRESTLING_FG = 236; /* label: qvga_wrestling_fg, index = 236. */
    
    short IMG_QVGA_WRESTLING_FLASH = 238; /* label: qvga_wrestling_flash, index = 238. total elements = 4 */
    short IMG_QVGA_WRESTLING_FLASH_total_elements = 4;
    
    short IMG_QVGA_WRESTLING_KEYS_LS = 232; /* label: qvga_wrestling_keys_ls, index = 232. total elements = 88 */
    short IMG_QVGA_WRESTLING_KEYS_LS_total_elements = 88;
    
    short IMG_QVGA_WRESTLING_KEYS_PT = 231; /* label: qvga_wrestling_keys_pt, index = 231. total elements = 88 */
    short IMG_QVGA_WRESTLING_KEYS_PT_total_elements = 88;
    
    /**
     * Word lists take six blocks of five from 6 to 35, language by language: en, fr, de, it, es,
     * pt. Each block is ordered veryeasy, easy, medium, hard, veryhard, so an entry is its block
     * start plus 0 to 4, e.g. WORDS_DE_HARD is 16 + 3 = 19.
     */
    short WORDS_DE_EASY = 17; /* label : words_de_easy, index = 17. */
    short WORDS_DE_HARD = 19; /* label : words_de_hard, index = 19. */
    short WORDS_DE_MEDIUM = 18; /* label : words_de_medium, index = 18. */
    short WORDS_DE_VERYEASY = 16; /* label : words_de_veryeasy, index = 16. */
    short WORDS_DE_VERYHARD = 20; /* label : words_de_veryhard, index = 20. */

    short WORDS_EN_EASY = 7; /* label : words_en_easy, index = 7. */
    short WORDS_EN_HARD = 9; /* label : words_en_hard, index = 9. */
    short WORDS_EN_MEDIUM = 8; /* label : words_en_medium, index = 8. */
    short WORDS_EN_VERYEASY = 6; /* label : words_en_veryeasy, index = 6. */
    short WORDS_EN_VERYHARD = 10; /* label : words_en_veryhard, index = 10. */

    short WORDS_ES_EASY = 27; /* label : words_es_easy, index = 27. */
    short WORDS_ES_HARD = 29; /* label : words_es_hard, index = 29. */
    short WORDS_ES_MEDIUM = 28; /* label : words_es_medium, index = 28. */
    short WORDS_ES_VERYEASY = 26; /* label : words_es_veryeasy, index = 26. */
    short WORDS_ES_VERYHARD = 30; /* label : words_es_veryhard, index = 30. */

    short WORDS_FR_EASY = 12; /* label : words_fr_easy, index = 12. */
    short WORDS_FR_HARD = 14; /* label : words_fr_hard, index = 14. */
    short WORDS_FR_MEDIUM = 13; /* label : words_fr_medium, index = 13. */
    short WORDS_FR_VERYEASY = 11; /* label : words_fr_veryeasy, index = 11. */
    short WORDS_FR_VERYHARD = 15; /* label : words_fr_veryhard, index = 15. */

    short WORDS_IT_EASY = 22; /* label : words_it_easy, index = 22. */
    short WORDS_IT_HARD = 24; /* label : words_it_hard, index = 24. */
    short WORDS_IT_MEDIUM = 23; /* label : words_it_medium, index = 23. */
    short WORDS_IT_VERYEASY = 21; /* label : words_it_veryeasy, index = 21. */
    short WORDS_IT_VERYHARD = 25; /* label : words_it_veryhard, index = 25. */

    short WORDS_PT_EASY = 32; /* label : words_pt_easy, index = 32. */
    short WORDS_PT_HARD = 34; /* label : words_pt_hard, index = 34. */
    short WORDS_PT_MEDIUM = 33; /* label : words_pt_medium, index = 33. */
    short WORDS_PT_VERYEASY = 31; /* label : words_pt_veryeasy, index = 31. */
    short WORDS_PT_VERYHARD = 35; /* label : words_pt_veryhard, index = 35. */


}
