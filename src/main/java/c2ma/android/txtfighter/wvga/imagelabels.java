/*
 * Gives each of 262 assets a fixed short index from 0 to 261 and records a few whole-file
 * settings: a flag, a segment size, a total file size and the asset count. Many indices are
 * followed by a companion _total_elements constant that holds a count, not an index. Each is a
 * compile-time constant, so its value is copied into every class that uses it, and changing one
 * means recompiling those classes. Indices run without gaps, but their declaration order does not
 * always match their value order, and several groups are laid out so one index can be computed
 * from another.
 */
package c2ma.android.txtfighter.wvga;

public interface imagelabels{

/**
 * A compile-time true flag; code that tests it gets the literal value inlined, so flipping it has
 * no effect on classes that are not recompiled.
 */
public static final boolean SEGMENTEDIFILE = true;
/**
 * Equals 4 × 1024 × 1024 bytes, a power of two, so byte offset / SEGMENT_SIZE and offset %
 * SEGMENT_SIZE can be replaced by a shift by 22 and a mask of SEGMENT_SIZE - 1.
 */
public static final int SEGMENT_SIZE = 4194304;
/**
 * Split into SEGMENT_SIZE pieces, 96896123 bytes make 24 pieces: 23 full ones covering 96468992
 * bytes, plus a last piece of 427131 bytes. Code that assumes every piece is full would read past
 * the end on the last one.
 */
public static final int FILE_SIZE_OF_I = 96896123;
/**
 * Matches the indices declared below, which cover 0 through 261 with no gaps or repeats, so an
 * array of this length has one slot per index. A new asset needs the next free value, 262, and
 * this count raised to 263.
 */
public static final short NUMBER_OF_ASSETS = 262;

/**
 * Each of the three font groups uses two consecutive indices, an IMG_ one and an HF_ one, so the
 * fonts occupy 0 to 5 and the word lists start at 6.
 */
public static final short IMG_FONT_WVGA_LARGE                         = 0;
/**
 * A count, not an index: 116 is also the value of IMG_WVGA_SEL_TOM, and passing one where the
 * other is expected compiles without error because both are shorts.
 */
public static final short IMG_FONT_WVGA_LARGE_total_elements          = 116;
/**
 * Always the IMG_ index of the same font plus one; the same holds at 2/3 and 4/5.
 */
public static final short HF_FONT_WVGA_LARGE                          = 1;

public static final short IMG_FONT_WVGA_INGAME                        = 2;
public static final short IMG_FONT_WVGA_INGAME_total_elements         = 116;
public static final short HF_FONT_WVGA_INGAME                         = 3;

public static final short IMG_FONT_WVGA_SMALL_WHITE                   = 4;
public static final short IMG_FONT_WVGA_SMALL_WHITE_total_elements    = 116;
public static final short HF_FONT_WVGA_SMALL_WHITE                    = 5;

/**
 * The word lists form six language blocks of five difficulties each, 30 indices in all, with the
 * same difficulty order in every block. A list's index is therefore 6 + 5 × language position +
 * difficulty position; for example, FR at position 1 and HARD at position 3 gives 6 + 5 + 3 = 14.
 */
public static final short WORDS_EN_VERYEASY                           = 6;
public static final short WORDS_EN_EASY                               = 7;
public static final short WORDS_EN_MEDIUM                             = 8;
public static final short WORDS_EN_HARD                               = 9;
public static final short WORDS_EN_VERYHARD                           = 10;

/**
 * Each value here is the matching WORDS_EN_ value plus 5; the DE, IT, ES and PT blocks add 10, 15,
 * 20 and 25.
 */
public static final short WORDS_FR_VERYEASY                           = 11;
public static final short WORDS_FR_EASY                               = 12;
public static final short WORDS_FR_MEDIUM                             = 13;
public static final short WORDS_FR_HARD                               = 14;
public static final short WORDS_FR_VERYHARD                           = 15;

public static final short WORDS_DE_VERYEASY                           = 16;
public static final short WORDS_DE_EASY                               = 17;
public static final short WORDS_DE_MEDIUM                             = 18;
public static final short WORDS_DE_HARD                               = 19;
public static final short WORDS_DE_VERYHARD                           = 20;

public static final short WORDS_IT_VERYEASY                           = 21;
public static final short WORDS_IT_EASY                               = 22;
public static final short WORDS_IT_MEDIUM                             = 23;
public static final short WORDS_IT_HARD                               = 24;
public static final short WORDS_IT_VERYHARD                           = 25;

public static final short WORDS_ES_VERYEASY                           = 26;
public static final short WORDS_ES_EASY                               = 27;
public static final short WORDS_ES_MEDIUM                             = 28;
public static final short WORDS_ES_HARD                               = 29;
public static final short WORDS_ES_VERYHARD                           = 30;

public static final short WORDS_PT_VERYEASY                           = 31;
public static final short WORDS_PT_EASY                               = 32;
public static final short WORDS_PT_MEDIUM                             = 33;
public static final short WORDS_PT_HARD                               = 34;
public static final short WORDS_PT_VERYHARD                           = 35;

/**
 * After the 36 font and word indices, the shared image indices begin here at 36.
 */
public static final short IMG_WVGA_TRADEWEST_LOGO                     = 36;
public static final short IMG_WVGA_5ELEMENTS_LOGO                     = 37;
public static final short IMG_WVGA_HOURGLASS                           = 38;
/**
 * The six coloured button indices alternate OFF and ON, so each ON index is its OFF index plus one
 * (39/40, 41/42, 43/44). Every one carries 9 elements.
 */
public static final short IMG_WVGA_BUTTON_BLUE_OFF                    = 39;
public static final short IMG_WVGA_BUTTON_BLUE_OFF_total_elements     = 9;
public static final short IMG_WVGA_BUTTON_BLUE_ON                     = 40;
public static final short IMG_WVGA_BUTTON_BLUE_ON_total_elements      = 9;
public static final short IMG_WVGA_BUTTON_GREY_OFF                    = 41;
public static final short IMG_WVGA_BUTTON_GREY_OFF_total_elements     = 9;
public static final short IMG_WVGA_BUTTON_GREY_ON                     = 42;
public static final short IMG_WVGA_BUTTON_GREY_ON_total_elements      = 9;
public static final short IMG_WVGA_BUTTON_ORANGE_OFF                  = 43;
public static final short IMG_WVGA_BUTTON_ORANGE_OFF_total_elements   = 9;
public static final short IMG_WVGA_BUTTON_ORANGE_ON                   = 44;
public static final short IMG_WVGA_BUTTON_ORANGE_ON_total_elements    = 9;
/**
 * These five button images and the next several have no _total_elements companion, so no element
 * count is defined for them here.
 */
public static final short IMG_WVGA_BUTTON_BACK                        = 45;
public static final short IMG_WVGA_BUTTON_CONFIRM                     = 46;
public static final short IMG_WVGA_BUTTON_NEXT                        = 47;
public static final short IMG_WVGA_BUTTON_PAUSE                       = 48;
public static final short IMG_WVGA_BUTTON_SKIP                        = 49;
public static final short IMG_WVGA_DIFSTAR_OFF                        = 50;
public static final short IMG_WVGA_DIFSTAR_ON                         = 51;
public static final short IMG_WVGA_POPUP                              = 52;
public static final short IMG_WVGA_POPUP_total_elements               = 8;

public static final short IMG_WVGA_OCTOPUS                            = 53;

public static final short IMG_WVGA_ACHIEVEMENT                        = 54;

/**
 * TOOLS and SOCIAL have different element counts, 14 and 12, although they sit next to each other;
 * the single-image menu buttons follow from 57 to 61.
 */
public static final short IMG_WVGA_MENUBUTTON_TOOLS                   = 55;
public static final short IMG_WVGA_MENUBUTTON_TOOLS_total_elements    = 14;
public static final short IMG_WVGA_MENUBUTTON_SOCIAL                  = 56;
public static final short IMG_WVGA_MENUBUTTON_SOCIAL_total_elements   = 12;
public static final short IMG_WVGA_MENUBUTTON_INFO                    = 57;
public static final short IMG_WVGA_MENUBUTTON_SOUND                   = 58;
public static final short IMG_WVGA_MENUBUTTON_TROPHY                  = 59;
public static final short IMG_WVGA_MENUBUTTON_FACEBOOK                = 60;
public static final short IMG_WVGA_MENUBUTTON_TWITTER                 = 61;
/**
 * RED_BAR and BLUE_BAR are adjacent indices with the same count of 3 elements each.
 */
public static final short IMG_WVGA_RED_BAR                            = 62;
public static final short IMG_WVGA_RED_BAR_total_elements             = 3;
public static final short IMG_WVGA_BLUE_BAR                           = 63;
public static final short IMG_WVGA_BLUE_BAR_total_elements            = 3;

/**
 * Indices 64 to 70 are single images with no element counts; FRAME at 71 is the next one with a
 * count.
 */
public static final short IMG_WVGA_SEL_TITLEBAR                       = 64;
public static final short IMG_WVGA_SEL_STATBAR                        = 65;
public static final short IMG_WVGA_SEL_LOCKED                         = 66;
public static final short IMG_WVGA_SEL_UNLOCKED                       = 67;
public static final short IMG_WVGA_SEL_STAR                           = 68;
public static final short IMG_WVGA_SEL_DOT                            = 69;
public static final short IMG_WVGA_SEL_CURSOR                         = 70;
public static final short IMG_WVGA_FRAME                              = 71;
public static final short IMG_WVGA_FRAME_total_elements               = 8;
/**
 * Each pair of images has an _8 version followed by another version: TF_LOGO_8 at 72 pairs with
 * TF_LOGO at 75, and SPINBURST_8 at 73 pairs with SPINBURST at 76. SPINSTRIP_8 at 74 has no
 * partner without the suffix.
 */
public static final short IMG_WVGA_TF_LOGO_8                          = 72;
public static final short IMG_WVGA_SPINBURST_8                        = 73;
public static final short IMG_WVGA_SPINSTRIP_8                        = 74;
public static final short IMG_WVGA_TF_LOGO                            = 75;
public static final short IMG_WVGA_SPINBURST                          = 76;
public static final short IMG_WVGA_TF_GROUP                           = 77;
public static final short IMG_WVGA_BLINKS                             = 78;
public static final short IMG_WVGA_BLINKS_total_elements              = 7;
public static final short IMG_WVGA_MENUFLAME                          = 79;
public static final short IMG_WVGA_MENUFLAME_total_elements           = 12;

public static final short IMG_WVGA_BG_INSTRUCTS                       = 80;
public static final short IMG_WVGA_BG_OPTIONS                         = 81;
public static final short IMG_WVGA_INSTRUCT_ARROW                     = 82;
public static final short IMG_WVGA_BG_STATS                           = 83;

/**
 * The belt indices run from 84 to 94, but the declaration order is not the value order: BROWN is
 * declared before PURPLE yet has the larger value.
 */
public static final short IMG_WVGA_BELT_WHITE                         = 84;
public static final short IMG_WVGA_BELT_YELLOW                        = 85;
public static final short IMG_WVGA_BELT_ORANGE                        = 86;
public static final short IMG_WVGA_BELT_BLUE                          = 87;
public static final short IMG_WVGA_BELT_GREEN                         = 88;
/**
 * BROWN is 90 while PURPLE is 89, so code that steps through belts by adding 1 from WHITE reaches
 * PURPLE before BROWN, which is the reverse of the declaration order here.
 */
public static final short IMG_WVGA_BELT_BROWN                         = 90;
public static final short IMG_WVGA_BELT_PURPLE                        = 89;
public static final short IMG_WVGA_BELT_RED                           = 91;
public static final short IMG_WVGA_BELT_BLACK                         = 92;
public static final short IMG_WVGA_BELT_MASTER                        = 93;
public static final short IMG_WVGA_BELT_GRANDMASTER                   = 94;
/**
 * The two button indices 95 and 96 fall between the belts and the select-screen images; they have
 * no element counts.
 */
public static final short IMG_WVGA_BUTTON_DUMMYDISTANCE               = 95;
public static final short IMG_WVGA_BUTTON_STATUEBASH                  = 96;
public static final short IMG_WVGA_BG_SELECT                          = 97;
public static final short IMG_WVGA_SELECT_BACK                        = 98;
/**
 * The icon indices follow a fixed character order: PULPO, 3D, AZIZI, AMELIE, YUMI, TOM, WU. The
 * SEL, NAME, VS_TOP, VS_BOTTOM, STORY, METER and both ANIM groups use the same order, so a
 * character's position can be added to any group's first index.
 */
public static final short IMG_WVGA_ICON_PULPO                         = 99;
public static final short IMG_WVGA_ICON_3D                            = 100;
public static final short IMG_WVGA_ICON_AZIZI                         = 101;
public static final short IMG_WVGA_ICON_AMELIE                        = 102;
public static final short IMG_WVGA_ICON_YUMI                          = 103;
public static final short IMG_WVGA_ICON_TOM                           = 104;
public static final short IMG_WVGA_ICON_WU                            = 105;
/**
 * Only five characters have a lock image; PULPO and AMELIE have none. A character's position in
 * the icon group therefore does not work as an offset here, since LOCK_3D + 4 = 110 is WU, not
 * TOM.
 */
public static final short IMG_WVGA_LOCK_3D                            = 106;
public static final short IMG_WVGA_LOCK_AZIZI                         = 107;
public static final short IMG_WVGA_LOCK_YUMI                          = 108;
public static final short IMG_WVGA_LOCK_TOM                           = 109;
public static final short IMG_WVGA_LOCK_WU                            = 110;

/**
 * SEL_X always equals ICON_X + 12, so 99 for PULPO maps to 111.
 */
public static final short IMG_WVGA_SEL_PULPO                          = 111;
public static final short IMG_WVGA_SEL_3D                             = 112;
public static final short IMG_WVGA_SEL_AZIZI                          = 113;
public static final short IMG_WVGA_SEL_AMELIE                         = 114;
public static final short IMG_WVGA_SEL_YUMI                           = 115;
public static final short IMG_WVGA_SEL_TOM                            = 116;
public static final short IMG_WVGA_SEL_WU                             = 117;
/**
 * NAME_X always equals SEL_X + 7, and SEL_X + 7 also equals ICON_X + 19.
 */
public static final short IMG_WVGA_NAME_PULPO                         = 118;
public static final short IMG_WVGA_NAME_3D                            = 119;
public static final short IMG_WVGA_NAME_AZIZI                         = 120;
public static final short IMG_WVGA_NAME_AMELIE                        = 121;
public static final short IMG_WVGA_NAME_YUMI                          = 122;
public static final short IMG_WVGA_NAME_TOM                           = 123;
public static final short IMG_WVGA_NAME_WU                            = 124;
/**
 * The player and opponent backgrounds have the same count of 15 elements, so code that walks their
 * elements in step can share one loop bound.
 */
public static final short IMG_WVGA_VS_PLAYER_BACK                     = 125;
public static final short IMG_WVGA_VS_PLAYER_BACK_total_elements      = 15;
public static final short IMG_WVGA_VS_OPPONENT_BACK                   = 126;
public static final short IMG_WVGA_VS_OPPONENT_BACK_total_elements    = 15;
public static final short IMG_WVGA_VS_TEXT                            = 127;
public static final short IMG_WVGA_VS_STRIP                           = 128;
/**
 * VS_TOP_X equals NAME_X + 11, and VS_BOTTOM_X equals VS_TOP_X + 7.
 */
public static final short IMG_WVGA_VS_TOP_PULPO                       = 129;
public static final short IMG_WVGA_VS_TOP_3D                          = 130;
public static final short IMG_WVGA_VS_TOP_AZIZI                       = 131;
public static final short IMG_WVGA_VS_TOP_AMELIE                      = 132;
public static final short IMG_WVGA_VS_TOP_YUMI                        = 133;
public static final short IMG_WVGA_VS_TOP_TOM                         = 134;
public static final short IMG_WVGA_VS_TOP_WU                          = 135;
public static final short IMG_WVGA_VS_BOTTOM_PULPO                    = 136;
public static final short IMG_WVGA_VS_BOTTOM_3D                       = 137;
public static final short IMG_WVGA_VS_BOTTOM_AZIZI                    = 138;
public static final short IMG_WVGA_VS_BOTTOM_AMELIE                   = 139;
public static final short IMG_WVGA_VS_BOTTOM_YUMI                     = 140;
public static final short IMG_WVGA_VS_BOTTOM_TOM                      = 141;
public static final short IMG_WVGA_VS_BOTTOM_WU                       = 142;
/**
 * DUMMY and STATUE extend the bottom group beyond the seven characters, to 143 and 144. Offsets 7
 * and 8 from VS_BOTTOM_PULPO select them, and neither has a matching top image.
 */
public static final short IMG_WVGA_VS_BOTTOM_DUMMY                    = 143;
public static final short IMG_WVGA_VS_BOTTOM_STATUE                   = 144;

/**
 * The STORY group uses the same character order by value, 145 to 151, even though two of the lines
 * below are declared out of order.
 */
public static final short IMG_WVGA_STORY_ELPULPO                      = 145;
public static final short IMG_WVGA_STORY_3D                           = 146;
public static final short IMG_WVGA_STORY_AZIZI                        = 147;
/**
 * YUMI is 149 and AMELIE is 148, which matches the character order of the other groups even though
 * the declarations appear swapped.
 */
public static final short IMG_WVGA_STORY_YUMI                         = 149;
public static final short IMG_WVGA_STORY_AMELIE                       = 148;
/**
 * Named THOMAS here instead of TOM, but it holds the TOM position of the character order, 145 + 5
 * = 150.
 */
public static final short IMG_WVGA_STORY_THOMAS                       = 150;
public static final short IMG_WVGA_STORY_WU                           = 151;
public static final short IMG_WVGA_STORY_TEXTILE                      = 152;
public static final short IMG_WVGA_STORY_FRAME                        = 153;
public static final short IMG_WVGA_STORY_FRAME_total_elements         = 8;

/**
 * The three credit images, 154 to 156, have no element counts.
 */
public static final short IMG_WVGA_CREDITS_SPOT                       = 154;
public static final short IMG_WVGA_CREDITS_WU                         = 155;
public static final short IMG_WVGA_CREDITS_EYE                        = 156;

/**
 * METER_X equals ICON_X + 58; the four meter parts that follow, 164 to 167, are not per character.
 */
public static final short IMG_WVGA_METER_PULPO                        = 157;
public static final short IMG_WVGA_METER_3D                           = 158;
public static final short IMG_WVGA_METER_AZIZI                        = 159;
public static final short IMG_WVGA_METER_AMELIE                       = 160;
public static final short IMG_WVGA_METER_YUMI                         = 161;
public static final short IMG_WVGA_METER_TOM                          = 162;
public static final short IMG_WVGA_METER_WU                           = 163;
public static final short IMG_WVGA_METERTIMER                         = 164;
public static final short IMG_WVGA_METERBARS                          = 165;
public static final short IMG_WVGA_METERCIRCLE                        = 166;
public static final short IMG_WVGA_METERPAUSE                         = 167;
/**
 * FIREWORKS has 16 elements and PARTICLE has 64, so a loop that ranges over them must use each
 * asset's own count.
 */
public static final short IMG_WVGA_FIREWORKS                          = 168;
public static final short IMG_WVGA_FIREWORKS_total_elements           = 16;
public static final short IMG_WVGA_PARTICLE                           = 169;
public static final short IMG_WVGA_PARTICLE_total_elements            = 64;
/**
 * SHADOW at 170 is the last shared image index before the stage groups begin at 171.
 */
public static final short IMG_WVGA_SHADOW                             = 170;
/**
 * In every stage group the _total_elements constant is declared before its index. Each PT and LS
 * pair holds 88 elements, and LS is always PT + 1.
 */
public static final short IMG_WVGA_AFRICAN_KEYS_PT_total_elements      = 88;
public static final short IMG_WVGA_AFRICAN_KEYS_PT                     = 171;
public static final short IMG_WVGA_AFRICAN_KEYS_LS_total_elements      = 88;
public static final short IMG_WVGA_AFRICAN_KEYS_LS                     = 172;
/**
 * The three background layers and the foreground take consecutive indices, 173 to 176; LION
 * follows at 177 with 8 elements.
 */
public static final short IMG_WVGA_AFRICAN_BG1                        = 173;
public static final short IMG_WVGA_AFRICAN_BG2                        = 174;
public static final short IMG_WVGA_AFRICAN_BG3                        = 175;
public static final short IMG_WVGA_AFRICAN_FG                         = 176;
public static final short IMG_WVGA_AFRICAN_LION                       = 177;
public static final short IMG_WVGA_AFRICAN_LION_total_elements        = 8;

/**
 * The seven stage groups that have keys are AFRICAN, BALLET, HIPHOP, PUB, SHIBUYA, TEMPLE and
 * WRESTLING, and all share the 88-element count. DOJO and GARDEN declare no keys.
 */
public static final short IMG_WVGA_BALLET_KEYS_PT_total_elements      = 88;
public static final short IMG_WVGA_BALLET_KEYS_PT                     = 178;
public static final short IMG_WVGA_BALLET_KEYS_LS_total_elements      = 88;
public static final short IMG_WVGA_BALLET_KEYS_LS                     = 179;
public static final short IMG_WVGA_BALLET_BG1                         = 180;
public static final short IMG_WVGA_BALLET_BG2                         = 181;
public static final short IMG_WVGA_BALLET_FG                          = 182;
public static final short IMG_WVGA_BALLET_FLOOR                       = 183;
/**
 * The curtain and pelmet images continue the BALLET group's run of indices, 184 to 188, without a
 * BALLET_ prefix.
 */
public static final short IMG_WVGA_CURTAIN_LEFT                       = 184;
public static final short IMG_WVGA_CURTAIN_RIGHT                      = 185;
public static final short IMG_WVGA_PELMET_LEFT                        = 186;
public static final short IMG_WVGA_PELMET_RIGHT                       = 187;
public static final short IMG_WVGA_PELMET_TILE                        = 188;
/**
 * DRAGON, SUN and the cloud images, 189 to 193, carry no stage prefix and have no element counts.
 */
public static final short IMG_WVGA_DRAGON                             = 189;
public static final short IMG_WVGA_SUN                                = 190;
public static final short IMG_WVGA_CLOUD_01                           = 191;
public static final short IMG_WVGA_CLOUD_02                           = 192;

/**
 * CLOUDSTRING at 193 ends the unprefixed run; DOJO starts at 194.
 */
public static final short IMG_WVGA_CLOUDSTRING                        = 193;

/**
 * DOJO declares only a background and a foreground, two indices, and no element counts.
 */
public static final short IMG_WVGA_DOJO_BG                            = 194;
public static final short IMG_WVGA_DOJO_FG                            = 195;

/**
 * The GARDEN group runs from 196 to 201, and only ARROW has an element count: 32 elements.
 */
public static final short IMG_WVGA_GARDEN_BG1                         = 196;
public static final short IMG_WVGA_GARDEN_BG2                         = 197;
public static final short IMG_WVGA_GARDEN_BG3                         = 198;
public static final short IMG_WVGA_GARDEN_FG                          = 199;
public static final short IMG_WVGA_GARDEN_ANGLEBG                     = 200;
public static final short IMG_WVGA_GARDEN_ARROW                       = 201;
public static final short IMG_WVGA_GARDEN_ARROW_total_elements        = 32;

/**
 * HIPHOP keys again come as a PT index followed by an LS index, 202 and 203, before the scene
 * layers.
 */
public static final short IMG_WVGA_HIPHOP_KEYS_PT_total_elements      = 88;
public static final short IMG_WVGA_HIPHOP_KEYS_PT                     = 202;
public static final short IMG_WVGA_HIPHOP_KEYS_LS_total_elements      = 88;
public static final short IMG_WVGA_HIPHOP_KEYS_LS                     = 203;
public static final short IMG_WVGA_HIPHOP_BG                          = 204;
public static final short IMG_WVGA_HIPHOP_FG                          = 205;
public static final short IMG_WVGA_HIPHOP_FG2                         = 206;
/**
 * The crowd is a single image, while DANCER has 4 elements.
 */
public static final short IMG_WVGA_HIPHOP_CROWD                       = 207;
public static final short IMG_WVGA_HIPHOP_DANCER                      = 208;
public static final short IMG_WVGA_HIPHOP_DANCER_total_elements       = 4;

/**
 * PUB continues the key layout at 209 and 210, and each of its four animated layers below has 4
 * elements.
 */
public static final short IMG_WVGA_PUB_KEYS_PT_total_elements         = 88;
public static final short IMG_WVGA_PUB_KEYS_PT                        = 209;
public static final short IMG_WVGA_PUB_KEYS_LS_total_elements         = 88;
public static final short IMG_WVGA_PUB_KEYS_LS                        = 210;
public static final short IMG_WVGA_PUB_BG                             = 211;
public static final short IMG_WVGA_PUB_FG                             = 212;
/**
 * The whitespace before the equals sign differs from the other lines but does not change the
 * value, 213.
 */
public static final short IMG_WVGA_PUB_SPECTATOR1						             = 213;
public static final short IMG_WVGA_PUB_SPECTATOR1_total_elements      = 4;
public static final short IMG_WVGA_PUB_SPECTATOR2                     = 214;
public static final short IMG_WVGA_PUB_SPECTATOR2_total_elements      = 4;
public static final short IMG_WVGA_PUB_SMOKE1                         = 215;
public static final short IMG_WVGA_PUB_SMOKE1_total_elements          = 4;
public static final short IMG_WVGA_PUB_SMOKE2                         = 216;
public static final short IMG_WVGA_PUB_SMOKE2_total_elements          = 4;

/**
 * SHIBUYA follows the same key layout at 217 and 218; only BLIMPANIM has an element count.
 */
public static final short IMG_WVGA_SHIBUYA_KEYS_PT_total_elements     = 88;
public static final short IMG_WVGA_SHIBUYA_KEYS_PT                    = 217;
public static final short IMG_WVGA_SHIBUYA_KEYS_LS_total_elements     = 88;
public static final short IMG_WVGA_SHIBUYA_KEYS_LS                    = 218;
public static final short IMG_WVGA_SHIBUYA_BG                         = 219;
public static final short IMG_WVGA_SHIBUYA_FG                         = 220;
public static final short IMG_WVGA_SHIBUYA_FG2                        = 221;
public static final short IMG_WVGA_SHIBUYA_BLIMPLIGHT                 = 222;
public static final short IMG_WVGA_SHIBUYA_BLIMPANIM                  = 223;
public static final short IMG_WVGA_SHIBUYA_BLIMPANIM_total_elements   = 4;

/**
 * TEMPLE follows the same key layout at 224 and 225; only FLAMES has an element count, 4.
 */
public static final short IMG_WVGA_TEMPLE_KEYS_PT_total_elements      = 88;
public static final short IMG_WVGA_TEMPLE_KEYS_PT                     = 224;
public static final short IMG_WVGA_TEMPLE_KEYS_LS_total_elements      = 88;
public static final short IMG_WVGA_TEMPLE_KEYS_LS                     = 225;
public static final short IMG_WVGA_TEMPLE_BG1                         = 226;
public static final short IMG_WVGA_TEMPLE_BG2                         = 227;
public static final short IMG_WVGA_TEMPLE_FG                          = 228;
public static final short IMG_WVGA_TEMPLE_SKY                         = 229;
public static final short IMG_WVGA_TEMPLE_FLAMES                      = 230;
public static final short IMG_WVGA_TEMPLE_FLAMES_total_elements       = 4;

/**
 * WRESTLING follows the same key layout at 231 and 232; both CROWD and FLASH have 4 elements.
 */
public static final short IMG_WVGA_WRESTLING_KEYS_PT_total_elements   = 88;
public static final short IMG_WVGA_WRESTLING_KEYS_PT                  = 231;
public static final short IMG_WVGA_WRESTLING_KEYS_LS_total_elements   = 88;
public static final short IMG_WVGA_WRESTLING_KEYS_LS                  = 232;
public static final short IMG_WVGA_WRESTLING_BG1                      = 233;
public static final short IMG_WVGA_WRESTLING_BG2                      = 234;
public static final short IMG_WVGA_WRESTLING_BG3                      = 235;
public static final short IMG_WVGA_WRESTLING_FG                       = 236;
public static final short IMG_WVGA_WRESTLING_CROWD                    = 237;
public static final short IMG_WVGA_WRESTLING_CROWD_total_elements     = 4;
public static final short IMG_WVGA_WRESTLING_FLASH                    = 238;
public static final short IMG_WVGA_WRESTLING_FLASH_total_elements     = 4;

/**
 * The dummy indices do not follow their numeric suffixes: _1, _3 and _4 come first, POLE is 242,
 * and _2 is 243.
 */
public static final short IMG_WVGA_DUMMY_1                            = 239;
public static final short IMG_WVGA_DUMMY_3                            = 240;
public static final short IMG_WVGA_DUMMY_4                            = 241;
public static final short IMG_WVGA_DUMMY_POLE                         = 242;
/**
 * DUMMY_2's own count, 8, is declared after DUMMY_2_RED's count, 4, and the two differ, so the red
 * variant cannot share DUMMY_2's loop bound.
 */
public static final short IMG_WVGA_DUMMY_2                            = 243;
public static final short IMG_WVGA_DUMMY_2_RED                        = 244;
public static final short IMG_WVGA_DUMMY_2_RED_total_elements         = 4;
public static final short IMG_WVGA_DUMMY_2_total_elements             = 8;
/**
 * The three BROKEN assets each have a different element count, 3, 5 and 4, so their counts must be
 * read one by one.
 */
public static final short IMG_WVGA_BROKEN_DIRT                        = 245;
public static final short IMG_WVGA_BROKEN_DIRT_total_elements         = 3;
public static final short IMG_WVGA_BROKEN_1                           = 246;
public static final short IMG_WVGA_BROKEN_1_total_elements            = 5;
public static final short IMG_WVGA_BROKEN_2                           = 247;
public static final short IMG_WVGA_BROKEN_2_total_elements            = 4;

/**
 * The seven ANIM_ indices, 248 to 254, use the same character order as the icons, so ANIM_X equals
 * ICON_X + 149.
 */
public static final short ANIM_WVGA_ELPULPO                           = 248;
public static final short ANIM_WVGA_3D                                = 249;
public static final short ANIM_WVGA_AZIZI                             = 250;
public static final short ANIM_WVGA_AMELIE                            = 251;
public static final short ANIM_WVGA_YUMI                              = 252;
public static final short ANIM_WVGA_TOM                               = 253;
public static final short ANIM_WVGA_WU                                = 254;
/**
 * Each ANIM_WVGA_RED_ value is the matching ANIM_WVGA_ value plus 7, in the same character order,
 * so the red version can be found by adding 7.
 */
public static final short ANIM_WVGA_RED_ELPULPO                       = 255;
public static final short ANIM_WVGA_RED_3D                            = 256;
public static final short ANIM_WVGA_RED_AZIZI                         = 257;
public static final short ANIM_WVGA_RED_AMELIE                        = 258;
public static final short ANIM_WVGA_RED_YUMI                          = 259;
public static final short ANIM_WVGA_RED_TOM                           = 260;
/**
 * 261 is the highest index and equals NUMBER_OF_ASSETS - 1; any index at or above 262 is outside
 * the range defined here.
 */
public static final short ANIM_WVGA_RED_WU                            = 261;

}
