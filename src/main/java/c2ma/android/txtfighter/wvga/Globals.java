/*
 * Keeps the game's shared static state and constants in one class: the career save (player name,
 * unlocked characters, achievements, per-character wins and high scores), the per-match score
 * counters, story progress, minigame state, and id tables for stages, players, graphics, sounds
 * and keyboards. LoadCareerData and SaveCareerData move the career fields through a DataStream in
 * one fixed order. The mutators SetAchievement, UnlockCharacter, SetWonWithCharacterDifficulty and
 * UpdateHiscore raise gDataChanged, so callers such as WinGameAchievements can tell a save is due.
 * Achievements go through Achieve, AchieveSilent or AchieveSilentMulti into AchieveAux, which
 * checks, records and sets up the popup. InitializeCareerData, or a load of a started career, must
 * run before any achievement, unlock or high-score call, because those arrays start out null.
 */
package c2ma.android.txtfighter.wvga;

/**
 * This is where "global" stuff is declared.
 * This includes all the constants.
 */


public class Globals implements Ilanguage, imagelabels
{
	public final static boolean DRAW_NETWORK_DEBUG = true;
	public final static boolean DRAW_SPEW_DELAY_WARNING = true;

	/**
	 * Only the top byte is set, which is the full alpha byte of a 32-bit ARGB color, so it can be
	 * combined with a 24-bit RGB value to give an opaque color.
	 */
	public final static int ALPHA = 0xFF000000;
	public final static int PAD_EXTRA = 0;

	/**
	 * Game type ids kept in gGameType. InitializeGame has cases only for the first three. The star
	 * helpers act only on GAME_DUMMYDIST and GAME_STATUEBASH.
	 */
	public final static int GAME_STANDARD = 0;
	public final static int GAME_DUMMYDIST = 1;
	public final static int GAME_STATUEBASH = 2;
	public final static int GAME_BARRELPERIL = 3;
	public final static int GAME_BOSSTOSS = 4;

	/**
	 * Holds one of the GAME_ values. InitializeGame sets it, and AchieveMinigameStarsForScore and
	 * GetMinigameStarsForScore branch on it.
	 */
	public static int gGameType = 0;
	public static boolean gIsQuickGame = false;

	public static boolean gShowStats = false;

	// Four entries per achievement
	public static int[] achieveText =
	{
		0, 0, 0, 0,
		162, 167, 227, 0,
		162, 168, 228, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 169, 229, 0,
		162, 170, 230, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 171, 231, 0,
		162, 172, 232, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 173, 233, 0,
		162, 174, 234, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 175, 235, 0,
		162, 176, 236, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 177, 237, 0,
		162, 178, 238, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 179, 239, 0,
		162, 180, 240, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		162, 181, 0, 0,
		162, 182, 241, 0,
		162, 183, 242, 0,
		162, 184, 243, 0,
		162, 185, 244, 0,
		162, 186, 245, 0,
		162, 187, 0, 0,
		162, 188, 246, 0,
		162, 189, 247, 0,
		162, 190, 248, 0,
		162, 191, 249, 0,
		162, 192, 250, 0,
		162, 193, 251, 0,
		162, 194, 0, 0,
		162, 195, 0, 0,
		163, 197, 252, 0,
		163, 198, 253, 0,
		163, 199, 254, 0,
		163, 200, 255, 0,
		163, 201, 256, 0,
		163, 202, 257, 0,
		163, 203, 258, 0,
		163, 204, 259, 0,
		163, 205, 260, 0,
		163, 206, 261, 0,

		// DUMMY STARS
		165, 25, 262, 1,
		165, 25, 263, 2,
		165, 25, 264, 3,
		165, 26, 265, 1,
		165, 26, 266, 2,
		165, 26, 267, 3,
		165, 27, 268, 1,
		165, 27, 269, 2,
		165, 27, 270, 3,
		165, 28, 271, 1,
		165, 28, 272, 2,
		165, 28, 273, 3,

		// STATUE BASH STARS
		166, 25, 274, 1,
		166, 25, 275, 2,
		166, 25, 276, 3,
		166, 26, 277, 1,
		166, 26, 278, 2,
		166, 26, 279, 3,
		166, 27, 280, 1,
		166, 27, 281, 2,
		166, 27, 282, 3,
		166, 28, 283, 1,
		166, 28, 284, 2,
		166, 28, 285, 3
	};

	/**
	 * Achievement numbers in the order they are listed for display. The list runs through the
	 * character DEF/OFF pairs, the five earned-character achievements, the six stage achievements,
	 * the ten belts, then the dummy and statue star tiers. Each entry is an ACH_ value, so it
	 * indexes gAchieved and the four-entry rows of achieveText directly.
	 */
	public static int[] achieveDisplay =
	{
		Globals.ACH_WU_DEF,
		Globals.ACH_WU_OFF,
		Globals.ACH_YUMI_DEF,
		Globals.ACH_YUMI_OFF,
		Globals.ACH_AZIZI_DEF,
		Globals.ACH_AZIZI_OFF,
		Globals.ACH_THOMAS_DEF,
		Globals.ACH_THOMAS_OFF,
		Globals.ACH_3D_DEF,
		Globals.ACH_3D_OFF,
		Globals.ACH_AMELIE_DEF,
		Globals.ACH_AMELIE_OFF,
		Globals.ACH_PULPO_DEF,
		Globals.ACH_PULPO_OFF,

		Globals.ACH_WU_CHAR,
		Globals.ACH_3D_CHAR,
		Globals.ACH_THOMAS_CHAR,
		Globals.ACH_AZIZI_CHAR,
		Globals.ACH_YUMI_CHAR,

		Globals.ACH_AFRICAN,
		Globals.ACH_BALLET,
		Globals.ACH_TEMPLE,
		Globals.ACH_HIPHOP,
		Globals.ACH_PUB,
		Globals.ACH_SHIBUYA,

		Globals.ACH_YELLOWBELT,
		Globals.ACH_ORANGEBELT,
		Globals.ACH_BLUEBELT,
		Globals.ACH_GREENBELT,
		Globals.ACH_PURPLEBELT,
		Globals.ACH_BROWNBELT,
		Globals.ACH_REDBELT,
		Globals.ACH_BLACKBELT,
		Globals.ACH_MASTERBELT,
		Globals.ACH_GRANDMASTERBELT,

		Globals.ACH_DUMMYDIST_EASY_STAR1,
		Globals.ACH_DUMMYDIST_EASY_STAR2,
		Globals.ACH_DUMMYDIST_EASY_STAR3,
		Globals.ACH_DUMMYDIST_MED_STAR1,
		Globals.ACH_DUMMYDIST_MED_STAR2,
		Globals.ACH_DUMMYDIST_MED_STAR3,
		Globals.ACH_DUMMYDIST_HARD_STAR1,
		Globals.ACH_DUMMYDIST_HARD_STAR2,
		Globals.ACH_DUMMYDIST_HARD_STAR3,
		Globals.ACH_DUMMYDIST_EXPERT_STAR1,
		Globals.ACH_DUMMYDIST_EXPERT_STAR2,
		Globals.ACH_DUMMYDIST_EXPERT_STAR3,

		Globals.ACH_STATUEBASH_EASY_STAR1,
		Globals.ACH_STATUEBASH_EASY_STAR2,
		Globals.ACH_STATUEBASH_EASY_STAR3,
		Globals.ACH_STATUEBASH_MED_STAR1,
		Globals.ACH_STATUEBASH_MED_STAR2,
		Globals.ACH_STATUEBASH_MED_STAR3,
		Globals.ACH_STATUEBASH_HARD_STAR1,
		Globals.ACH_STATUEBASH_HARD_STAR2,
		Globals.ACH_STATUEBASH_HARD_STAR3,
		Globals.ACH_STATUEBASH_EXPERT_STAR1,
		Globals.ACH_STATUEBASH_EXPERT_STAR2,
		Globals.ACH_STATUEBASH_EXPERT_STAR3,
	};

	// Player characters
	public static int gPlayerType1 = 0;
	public static int gPlayerType2;

	// Who are you in the game
	public static int gPlayerCharacter = 0;
	/**
	 * Stored by InitializeNewCareer. It is saved and loaded as an int right after the user name,
	 * so it must keep that place in both methods.
	 */
	public static int gPlayerSex;

	// Story Mode Stuff
	public static boolean gStoryMode = false;
	/**
	 * Index into the chosen character's stage table, read by GetStageForStoryLevel. InitializeGame
	 * resets it to 0 for a standard game.
	 */
	public static int gStoryLevel = 0;

	/**
	 * These three counters are career data. They are written and read in this order by the save
	 * and load methods, and InitializeCareerData zeroes them.
	 */
	public static int gMatchesPlayed = 0;
	public static int gStoryMatchesWon = 0;
	public static int gVSMatchesWon = 0;
	
	/**
	 * Cleared by InitializeGame and StartStory. WinGameAchievements awards ACH_WU_DEF only while
	 * it is still false.
	 */
	public static boolean gContinued = false;

	// Career data
	public static String gUserName = "Player";
	/**
	 * Decides whether the save holds anything beyond this one flag. InitializeNewCareer sets it
	 * only after InitializeCareerData has built the arrays that SaveCareerData writes.
	 */
	public static boolean gCareerStarted = false;
	/**
	 * One flag per PLAYER_ value (seven entries). It stays null until InitializeCareerData runs or
	 * a started career is loaded, and getRandomPlayer and getRandomPlayerUnlocked take their range
	 * from its length.
	 */
	public static boolean[] gUnlocked = null;

	// Achievements
	public final static int NUM_ACHIEVEMENTS = 100;
	/**
	 * Indexed directly by ACH_ numbers. It has NUM_ACHIEVEMENTS entries, so the highest number,
	 * ACH_BEATSTORY_EXPERT (99), is the last slot.
	 */
	public static boolean[] gAchieved;
	/**
	 * achieveStars, achieveTxt1 and achieveTxt2 are filled together from one achieveText row when
	 * AchieveAux shows a popup.
	 */
	public static int achieveStars;
	/**
	 * AchieveAux sets this to true on every recorded award, silent ones included.
	 */
	public static boolean justAchieved;
	public static int gLastAchievement = -1;
	
	/**
	 * Score banked from earlier story matches. ClearScoreStory adds the current match score to it,
	 * GetScoreTotal adds it back in, and only ClearScore resets it.
	 */
	public static int carryOver;
	/**
	 * Accumulated in milliseconds by ScoreTimeBonus. GetTimeBonus turns it into whole seconds for
	 * scoring.
	 */
	public static int timeBonus;
	public static int epics;
	public static int supers;
	public static int specials;
	public static int typos;
	/**
	 * Longest run of perfect words since the last clear. Only ScoreWordCountPerfect raises it.
	 */
	public static int highestWordChain;
	
	public static int gGameLevel;
	
	// Cheats
	public static boolean gDbgFastMatches = false;
	public static boolean gDbgLowHealth = false;
	public static boolean gDbgHighDamage = false;
	public static boolean gDbgAllUnlocked = false;
	/**
	 * While this is true, GetPlayerSpecialLocked reports every special as unlocked, whatever the
	 * achievements say.
	 */
	public static boolean gDbgUnlockSpecials = false;
	
	// Achievement stuff
	public final static int ACH_WU_DEF = 1;
	/**
	 * From ACH_WU_DEF (1) to ACH_PULPO_EPIC (28), each character takes four consecutive numbers in
	 * the order DEF, OFF, SUPER, EPIC. The range checks in AchieveAux and the DEF+offset lookup in
	 * GetPlayerSpecialLocked depend on this layout.
	 */
	public final static int ACH_WU_OFF = 2;
	public final static int ACH_WU_SUPER = 3;
	public final static int ACH_WU_EPIC = 4;
	public final static int ACH_YUMI_DEF = 5;
	public final static int ACH_YUMI_OFF = 6;
	public final static int ACH_YUMI_SUPER = 7;
	public final static int ACH_YUMI_EPIC = 8;
	public final static int ACH_AZIZI_DEF = 9;
	public final static int ACH_AZIZI_OFF = 10;
	public final static int ACH_AZIZI_SUPER = 11;
	public final static int ACH_AZIZI_EPIC = 12;
	public final static int ACH_THOMAS_DEF = 13;
	public final static int ACH_THOMAS_OFF = 14;
	public final static int ACH_THOMAS_SUPER = 15;
	public final static int ACH_THOMAS_EPIC = 16;
	public final static int ACH_3D_DEF = 17;
	public final static int ACH_3D_OFF = 18;
	public final static int ACH_3D_SUPER = 19;
	public final static int ACH_3D_EPIC = 20;
	public final static int ACH_AMELIE_DEF = 21;
	public final static int ACH_AMELIE_OFF = 22;
	public final static int ACH_AMELIE_SUPER = 23;
	public final static int ACH_AMELIE_EPIC = 24;
	public final static int ACH_PULPO_DEF = 25;
	public final static int ACH_PULPO_OFF = 26;
	public final static int ACH_PULPO_SUPER = 27;
	public final static int ACH_PULPO_EPIC = 28;
	
	/**
	 * The ten belts use consecutive numbers from 44 to 53. GetBelt tests them from the highest
	 * down.
	 */
	public final static int ACH_YELLOWBELT = 44;
	public final static int ACH_ORANGEBELT = 45;
	public final static int ACH_BLUEBELT = 46;
	public final static int ACH_GREENBELT = 47;
	public final static int ACH_PURPLEBELT = 48;
	public final static int ACH_BROWNBELT = 49;
	public final static int ACH_REDBELT = 50;
	public final static int ACH_BLACKBELT = 51;
	public final static int ACH_MASTERBELT = 52;
	public final static int ACH_GRANDMASTERBELT = 53;
	
	/**
	 * Earned-character achievements. AchieveAux records a character's DEF to EPIC range only after
	 * the matching one is set, and WinGameAchievements awards them along with the unlocks.
	 */
	public final static int ACH_WU_CHAR = 30;
	public final static int ACH_3D_CHAR = 31;
	public final static int ACH_THOMAS_CHAR = 32;
	public final static int ACH_AZIZI_CHAR = 33;
	public final static int ACH_YUMI_CHAR = 34;
	public final static int ACH_BALLET = 37;
	public final static int ACH_TEMPLE = 38;
	public final static int ACH_HIPHOP = 39;
	public final static int ACH_PUB = 40;
	public final static int ACH_SHIBUYA = 41;
	public final static int ACH_AFRICAN = 36;
	
	public final static int ACH_TUTORIAL1 = 80;
	public final static int ACH_TUTORIAL2 = 81;
	public final static int ACH_TUTORIAL3 = 82;
	public final static int ACH_TUTORIAL4 = 83;
	public final static int ACH_TUTORIAL5 = 84;
	public final static int ACH_TUTORIAL6 = 85;
	public final static int ACH_TUTORIAL7 = 86;
	public final static int ACH_TUTORIAL8 = 87;
	public final static int ACH_TUTORIAL9 = 88;
	public final static int ACH_TUTORIAL10 = 89;
	public final static int ACH_TUTORIAL11 = 90;
	public final static int ACH_TUTORIAL12 = 91;
	public final static int ACH_TUTORIAL13 = 92;
	public final static int ACH_TUTORIAL14 = 93;
	public final static int ACH_TUTORIAL15 = 94;
	public final static int ACH_TUTORIAL16 = 95;
	/**
	 * Twelve consecutive numbers, 54 to 65, three per difficulty in EASY, MED, HARD, EXPERT order.
	 * The matching achieveText rows carry the star count 1, 2 or 3 as their fourth entry.
	 */
	public final static int ACH_DUMMYDIST_EASY_STAR1 = 54;
	public final static int ACH_DUMMYDIST_EASY_STAR2 = 55;
	public final static int ACH_DUMMYDIST_EASY_STAR3 = 56;
	public final static int ACH_DUMMYDIST_MED_STAR1 = 57;
	public final static int ACH_DUMMYDIST_MED_STAR2 = 58;
	public final static int ACH_DUMMYDIST_MED_STAR3 = 59;
	public final static int ACH_DUMMYDIST_HARD_STAR1 = 60;
	public final static int ACH_DUMMYDIST_HARD_STAR2 = 61;
	public final static int ACH_DUMMYDIST_HARD_STAR3 = 62;
	public final static int ACH_DUMMYDIST_EXPERT_STAR1 = 63;
	public final static int ACH_DUMMYDIST_EXPERT_STAR2 = 64;
	public final static int ACH_DUMMYDIST_EXPERT_STAR3 = 65;
	
	/**
	 * Same layout as the dummy stars, using numbers 66 to 77.
	 */
	public final static int ACH_STATUEBASH_EASY_STAR1 = 66;
	public final static int ACH_STATUEBASH_EASY_STAR2 = 67;
	public final static int ACH_STATUEBASH_EASY_STAR3 = 68;
	public final static int ACH_STATUEBASH_MED_STAR1 = 69;
	public final static int ACH_STATUEBASH_MED_STAR2 = 70;
	public final static int ACH_STATUEBASH_MED_STAR3 = 71;
	public final static int ACH_STATUEBASH_HARD_STAR1 = 72;
	public final static int ACH_STATUEBASH_HARD_STAR2 = 73;
	public final static int ACH_STATUEBASH_HARD_STAR3 = 74;
	public final static int ACH_STATUEBASH_EXPERT_STAR1 = 75;
	public final static int ACH_STATUEBASH_EXPERT_STAR2 = 76;
	public final static int ACH_STATUEBASH_EXPERT_STAR3 = 77;
	
	/**
	 * One per difficulty. WinGameAchievements awards them through AchieveSilentMulti, which never
	 * reaches the popup code.
	 */
	public final static int ACH_BEATSTORY_EASY = 96;
	public final static int ACH_BEATSTORY_MED = 97;
	public final static int ACH_BEATSTORY_HARD = 98;
	public final static int ACH_BEATSTORY_EXPERT = 99;
	
	/**
	 * 28 flags, seven players times four difficulties, addressed as character * 4 + difficulty.
	 */
	public static boolean[] gWonWithCharDif;
	
	/**
	 * Counts popups since ClearMatchAchievements. matchAchieveFirstType keeps the number of the
	 * first of them.
	 */
	private static int matchAchieveCount;
	private static int matchAchieveFirstType;

	/**
	 * wordChain is the current run of perfect words, which a typo resets. wordCount counts every
	 * scored word, perfect or not.
	 */
	public static int wordChain;
	public static int wordCount;
	
	public static int matchTypos;
	public static int matchAttacks;
	public static int matchEpicCount;
	public static int matchSpecialCount;
	public static int matchSuperCount;

	/**
	 * AchieveAux sets this to 1 when the popup row has a nonzero first text entry.
	 */
	public static int achieveTimer;
	public static int achieveTxt1;
	public static int achieveTxt2;
	
	/**
	 * Forty ints: four difficulties times ten slots, each block of ten held in ascending order
	 * with the best score in the last slot.
	 */
	public static int gHiscores[];

	/**
	 * Story stage order per character, indexed by gStoryLevel. Each five-entry list holds the
	 * non-temple stages except that character's own rival stage.
	 */
	public static int[] pulpoStages = { Globals.STAGE_AFRICAN, Globals.STAGE_BALLET, Globals.STAGE_PUB, Globals.STAGE_SHIBUYA, Globals.STAGE_HIPHOP };
	public static int[] threedeeStages = { Globals.STAGE_AFRICAN, Globals.STAGE_BALLET, Globals.STAGE_PUB, Globals.STAGE_WRESTLING, Globals.STAGE_SHIBUYA };
	public static int[] aziziStages = { Globals.STAGE_SHIBUYA, Globals.STAGE_PUB, Globals.STAGE_HIPHOP, Globals.STAGE_BALLET, Globals.STAGE_WRESTLING };
	public static int[] thomasStages = { Globals.STAGE_SHIBUYA, Globals.STAGE_BALLET, Globals.STAGE_WRESTLING, Globals.STAGE_AFRICAN, Globals.STAGE_HIPHOP };
	public static int[] yumiStages = { Globals.STAGE_HIPHOP, Globals.STAGE_BALLET, Globals.STAGE_AFRICAN, Globals.STAGE_PUB, Globals.STAGE_WRESTLING };
	public static int[] amelieStages = { Globals.STAGE_SHIBUYA, Globals.STAGE_AFRICAN, Globals.STAGE_PUB, Globals.STAGE_HIPHOP, Globals.STAGE_WRESTLING };
	/**
	 * Master Wu's list has six entries, all non-temple stages. This matches FinalStoryLevel
	 * returning 6 for him.
	 */
	public static int[] wuStages = { Globals.STAGE_AFRICAN, Globals.STAGE_BALLET, Globals.STAGE_PUB, Globals.STAGE_WRESTLING, Globals.STAGE_SHIBUYA, Globals.STAGE_HIPHOP };
	
	// Load Save Data
	public static void LoadCareerData()
	{
		// Reset first, so that an empty or missing save leaves no career marked as started.
		gCareerStarted = false;

		// A null result skips everything below, which leaves gDataChanged and all the arrays as
		// they were.
		byte[] data = App.loadData(1);
		if(data != null)
		{
			DataStream ds = new DataStream(data);

			// The reads must follow SaveCareerData's writes exactly: flag, name, sex, three
			// counters, 7 unlocks, 100 achievements, 28 win flags, 40 scores. Any change to one
			// method has to be made in the other as well.
			gCareerStarted = ds.readBoolean();

			if(gCareerStarted)
			{
				gUserName = ds.readString();
				gPlayerSex = ds.readInt();
	
				gMatchesPlayed = ds.readInt();
				gStoryMatchesWon = ds.readInt();
				gVSMatchesWon = ds.readInt();

				// The array sizes here must match InitializeCareerData and the counts written on
				// save. Otherwise the later reads fall out of step with the stored data.
				gUnlocked = new boolean[7]; // Total # of players
				ds.readBooleanArray(gUnlocked, 0, gUnlocked.length);

				gAchieved = new boolean[NUM_ACHIEVEMENTS]; // Total # of achievements
				ds.readBooleanArray(gAchieved, 0, NUM_ACHIEVEMENTS);

				// Seven characters times four difficulties.
				gWonWithCharDif = new boolean[28];
				ds.readBooleanArray(gWonWithCharDif, 0, gWonWithCharDif.length);
	
				// Four difficulties times ten slots.
				gHiscores = new int[40]; // Scores for each difficulty
				ds.readIntArray(gHiscores, 0, gHiscores.length);
			}
			
			// Cleared because the fields now match the stored data. When the saved flag is false,
			// the arrays are left untouched.
			gDataChanged = false;
		}
	}

	public static void SaveCareerData()
	{
		DataStream ds = new DataStream(1, 1);

		// When no career is started, the save holds only this one boolean.
		ds.writeBoolean(gCareerStarted);

		if(gCareerStarted)
		{
			// Needs non-null arrays whenever gCareerStarted is true. InitializeNewCareer ensures
			// this by building them before it sets the flag.
			ds.writeString(gUserName);			
			ds.writeInt(gPlayerSex);
			
			ds.writeInt(gMatchesPlayed);
			ds.writeInt(gStoryMatchesWon);
			ds.writeInt(gVSMatchesWon);
			
			ds.writeBooleanArray(gUnlocked, 0, gUnlocked.length);

			ds.writeBooleanArray(gAchieved, 0, NUM_ACHIEVEMENTS);
			
			ds.writeBooleanArray(gWonWithCharDif, 0, gWonWithCharDif.length);
			
			ds.writeIntArray(gHiscores, 0, gHiscores.length);
			
			
			// This should be added at the very end
			ds.writeInt(12112010);
		}

		// Cleared before the write, so a dirty flag raised during the write stays raised.
		gDataChanged = false;

		ds.writeFile();

		App.debug("Career data size = " + ds.getLength());
	}

	/**
	 * Popup award: does nothing if the achievement is already owned. Otherwise it records it,
	 * plays the sound and counts it toward this match.
	 */
	public static void Achieve(int num)
	{
		AchieveAux(num, false, false);
	}
	
	/**
	 * Records the achievement without the popup, the sound or the match count. It still sets
	 * justAchieved and can raise gDataChanged.
	 */
	public static void AchieveSilent(int num)
	{
		AchieveAux(num, true, false);
	}

	/**
	 * Silent like AchieveSilent, but it runs even when the achievement is already owned. A repeat
	 * leaves gDataChanged as it was, because SetAchievement sees no change, while justAchieved is
	 * set again.
	 */
	public static void AchieveSilentMulti(int num)
	{
		AchieveAux(num, true, true);
	}
	
	/**
	 * num must be a valid gAchieved index, from 0 to 99. noPopup skips the text, sound and match
	 * counting. noLimit allows an already-owned achievement through.
	 */
	public static void AchieveAux(int num, boolean noPopup, boolean noLimit)
	{
		// GetAchievement reads gAchieved, so this needs a career to have been initialized or
		// loaded.
		if(!GetAchievement(num) || noLimit)
		{
			// A character's move achievements only count once that character has been earned
			if(num > ACH_PULPO_EPIC || ((num < ACH_WU_DEF || num > ACH_WU_EPIC || GetAchievement(ACH_WU_CHAR)) && (num < ACH_YUMI_DEF || num > ACH_YUMI_EPIC || GetAchievement(ACH_YUMI_CHAR)) && (num < ACH_THOMAS_DEF || num > ACH_THOMAS_EPIC || GetAchievement(ACH_THOMAS_CHAR)) && (num < ACH_AZIZI_DEF || num > ACH_AZIZI_EPIC || GetAchievement(ACH_AZIZI_CHAR)) && (num < ACH_3D_DEF || num > ACH_3D_EPIC || GetAchievement(ACH_3D_CHAR))))
			{
				// Only numbers 1–20 are checked against an earned-character flag: Wu 1–4, Yumi
				// 5–8, Azizi 9–12, Thomas 13–16, 3D 17–20. For example, Achieve(ACH_YUMI_OFF)
				// while ACH_YUMI_CHAR is unset records nothing. Amelie's and Pulpo's numbers, 21
				// to 28, and number 0 pass without any check.
				SetAchievement(num, true);
				
				justAchieved = true;
				
				if(!noPopup)
				{
					// achieveText holds four ints per achievement at num * 4: two text ids, one
					// entry not read here, and a star count. Its rows cover numbers 0 to 77. For
					// example, ACH_DUMMYDIST_EASY_STAR3 (56) reads indices 224, 225 and 227 and
					// gets 3 stars.
					achieveTxt1 = achieveText[num * 4 + 0];
					achieveTxt2 = achieveText[num * 4 + 1];
					achieveStars = achieveText[num * 4 + 3];
					
					// Rows whose first entry is zero, such as numbers 3 and 4 (ACH_WU_SUPER,
					// ACH_WU_EPIC), start no timer, but the sound and the match count below still
					// happen.
					if(achieveTxt1 != 0)
						achieveTimer = 1;
					
					Snd.PlaySFX(30);
					
					// Checked before the increment below, so it keeps the first popup of the match
					// rather than the latest one.
					if(GetMatchAchieveCount() == 0)
						matchAchieveFirstType = num;
					
					// With noLimit false this always increments. With noLimit true it increments
					// only for the first popup. The shown wrappers that pass noLimit also pass
					// noPopup, so they never reach this line.
					if(!noLimit || GetMatchAchieveCount() == 0)
						matchAchieveCount++;
				}
			}
		}
	}
	
	/**
	 * Read by AchieveAux to detect the first popup, and by callers after a match.
	 */
	public static int GetMatchAchieveCount()
	{
		return matchAchieveCount;
	}

	public static int GetMatchFirstAchieveType()
	{
		return matchAchieveFirstType;
	}

	/**
	 * Starts a fresh count for the next match, so the next popup becomes the recorded first type.
	 */
	public static void ClearMatchAchievements()
	{
		matchAchieveCount = 0;
		matchAchieveFirstType = 0;
	}
	
	/**
	 * Full reset for a new game, banked carryOver included. InitializeGame calls it for standard
	 * games.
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
		
		wordChain = 0;
		wordCount = 0;
	}
	
	/**
	 * Adds the finished match's score to carryOver before zeroing, because GetScore reads the very
	 * counters that are cleared next. For example, carryOver 100000 plus a GetScore of 340991
	 * gives 440991.
	 */
	public static void ClearScoreStory()
	{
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
	 * Clears the per-round counters but leaves carryOver alone and banks nothing, so the round's
	 * score is dropped rather than added.
	 */
	public static void ClearScoreStoryRound()
	{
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
	 * Extends the current chain and raises highestWordChain when the chain passes it. For example,
	 * five perfect words in a row give highestWordChain 5.
	 */
	public static void ScoreWordCountPerfect()
	{
		wordCount++;
		wordChain++;
		
		if(highestWordChain < wordChain)
			highestWordChain = wordChain;
	}
	
	/**
	 * Counts the word toward wordCount but leaves the chain as it is.
	 */
	public static void ScoreWordCountImperfect()
	{
		wordCount++;
	}
	
	/**
	 * Breaks the current chain; highestWordChain keeps its best. t typos are added, and each costs
	 * 999 points in GetScore.
	 */
	public static void ScoreTypos(int t)
	{
		wordChain = 0;
		typos += t;
	}
	
	public static void ScoreEpic()
	{
		epics++;
	}
	
	public static void ScoreSuper()
	{
		supers++;
	}
	
	public static void ScoreSpecial()
	{
		specials++;
	}
	
	/**
	 * ms is added raw. GetTimeBonus later divides the total by 1000.
	 */
	public static void ScoreTimeBonus(int ms)
	{
		timeBonus += ms;
	}
	
	/**
	 * Computed from the counters on every call. For example, 20 words, best chain 5, 3 typos, 1
	 * special, 0 supers, 1 epic and 12500 ms give 20000 + 50000 − 2997 + 50000 + 0 + 200000 + 12 ×
	 * 1999 = 340991. Many typos with few words can make the result negative.
	 */
	public static int GetScore()
	{
		return (wordCount * 1000) + (highestWordChain * 10000) - (typos * 999) + (specials * 50000) + (supers * 100000) + (epics * 200000) + (GetTimeBonus() * 1999);
	}
	
	/**
	 * Banked score from earlier story matches plus the match in progress. UpdateHiscore ranks this
	 * value.
	 */
	public static int GetScoreTotal()
	{
		return carryOver + GetScore();
	}
	
	/**
	 * Integer division drops any partial second. For example, 12500 ms gives 12, and 999 ms gives
	 * 0.
	 */
	public static int GetTimeBonus()
	{
		return timeBonus / 1000;
	}
	
	/**
	 * Picks from all gUnlocked.length slots, locked characters included.
	 */
	public static int getRandomPlayer()
	{
		return App.randomInt(gUnlocked.length);
	}
	
	/**
	 * Counts the unlocked characters, draws t in that range, then walks the flags, counting t down
	 * on each unlocked one until it hits zero. For example, with only players 0 and 3 unlocked,
	 * count is 2, and t = 1 skips player 0 and returns 3.
	 */
	public static int getRandomPlayerUnlocked()
	{
		int count = 0;
		final int max = gUnlocked.length; // Total # of playable characters
		for(int i = 0; i < max; i++)
			if(gUnlocked[i])
				count++;

		int t = App.randomInt(count);
		for(int j = 0; j < max; j++)
		{
			if(gUnlocked[j])
			{
				if(t == 0)
					return j;
				t--;
			}
		}

		// Reached only if the walk ends before t reaches zero.
		return 0;
	}

	/**
	 * Random over all characters, locked ones included, mapped to that character's rival stage.
	 */
	public static int getRandomStage()
	{
		return GetRivalStageForPlayer(getRandomPlayer());
	}
	
	/**
	 * Chains the two lookups. For example, PLAYER_YUMI goes to STAGE_SHIBUYA, which maps back to
	 * PLAYER_YUMI.
	 */
	public static int GetRivalPlayerForPlayer(int player)
	{
		return GetOpponentForStage(GetRivalStageForPlayer(player));
	}
	
	/**
	 * One fixed stage per character, the reverse of GetOpponentForStage for stages 0 to 6. Any
	 * other value falls back to STAGE_AFRICAN.
	 */
	public static int GetRivalStageForPlayer(int player)
	{
		if(player == PLAYER_AZIZI)
			return STAGE_AFRICAN;
		if(player == PLAYER_AMELIE)
			return STAGE_BALLET;
		if(player == PLAYER_MASTERWU)
			return STAGE_TEMPLE;
		if(player == PLAYER_THREEDEE)
			return STAGE_HIPHOP;
		if(player == PLAYER_THOMAS)
			return STAGE_PUB;
		if(player == PLAYER_YUMI)
			return STAGE_SHIBUYA;
		if(player == PLAYER_ELPULPO)
			return STAGE_WRESTLING;
		
		return STAGE_AFRICAN;
	}
	
	/**
	 * Looks at gGameType and gDifficulty. Any other game type, or a difficulty outside 0 to 3,
	 * awards nothing.
	 */
	public static void AchieveMinigameStarsForScore(int score)
	{
		if(gGameType == Globals.GAME_DUMMYDIST)
		{
			if(gDifficulty == Globals.DIFFICULTY_EASY)
			{				
				// The tests add up rather than exclude each other, so one call can award several
				// stars. For example, 3,100,000 on easy awards all three. Achieve skips any star
				// already owned, so repeated calls do no harm.
				if(score >= 2000000)
					Achieve(ACH_DUMMYDIST_EASY_STAR1);
				
				if(score >= 2500000)
					Achieve(ACH_DUMMYDIST_EASY_STAR2);
				
				if(score >= 3000000)
					Achieve(ACH_DUMMYDIST_EASY_STAR3);
			}
			
			if(gDifficulty == Globals.DIFFICULTY_MEDIUM)
			{
				if(score >= 2500000)
					Achieve(ACH_DUMMYDIST_MED_STAR1);
				
				if(score >= 3250000)
					Achieve(ACH_DUMMYDIST_MED_STAR2);
				
				if(score >= 3750000)
					Achieve(ACH_DUMMYDIST_MED_STAR3);
			}
			
			if(gDifficulty == Globals.DIFFICULTY_HARD)
			{	
				if(score >= 3250000)
					Achieve(ACH_DUMMYDIST_HARD_STAR1);
				
				if(score >= 4000000)
					Achieve(ACH_DUMMYDIST_HARD_STAR2);
				
				if(score >= 4500000)
					Achieve(ACH_DUMMYDIST_HARD_STAR3);
			}
			
			if(gDifficulty == Globals.DIFFICULTY_EXPERT)
			{
				if(score >= 4000000)
					Achieve(ACH_DUMMYDIST_EXPERT_STAR1);
				
				if(score >= 5000000)
					Achieve(ACH_DUMMYDIST_EXPERT_STAR2);
				
				if(score >= 5500000)
					Achieve(ACH_DUMMYDIST_EXPERT_STAR3);
			}
		}
		else if(gGameType == Globals.GAME_STATUEBASH)
		{
			// Statue bash uses wider gaps between thresholds than the dummy game. Any change here
			// must be repeated in GetMinigameStarsForScore.
			if(gDifficulty == Globals.DIFFICULTY_EASY)
			{
				if(score >= 2000000)
					Achieve(ACH_STATUEBASH_EASY_STAR1);
				
				if(score >= 4500000)
					Achieve(ACH_STATUEBASH_EASY_STAR2);
				
				if(score >= 5750000)
					Achieve(ACH_STATUEBASH_EASY_STAR3);
			}
			
			if(gDifficulty == Globals.DIFFICULTY_MEDIUM)
			{
				if(score >= 3500000)
					Achieve(ACH_STATUEBASH_MED_STAR1);
				
				if(score >= 5500000)
					Achieve(ACH_STATUEBASH_MED_STAR2);
				
				if(score >= 6500000)
					Achieve(ACH_STATUEBASH_MED_STAR3);
			}
			
			if(gDifficulty == Globals.DIFFICULTY_HARD)
			{
				if(score >= 5500000)
					Achieve(ACH_STATUEBASH_HARD_STAR1);
				
				if(score >= 8000000)
					Achieve(ACH_STATUEBASH_HARD_STAR2);
				
				if(score >= 11000000)
					Achieve(ACH_STATUEBASH_HARD_STAR3);
			}
			
			if(gDifficulty == Globals.DIFFICULTY_EXPERT)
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
	
	// Returns 0 for no star
	// 1 for 1 stars, etc..
	public static int GetMinigameStarsForScore(int score)
	{
		// Applies the same thresholds as AchieveMinigameStarsForScore, and later tests overwrite
		// earlier ones, so the highest tier reached wins. For example, statue bash on hard at
		// 9,000,000 passes 5.5M and 8M but not 11M, and gives 2.
		int numStars = 0;
		
		if(gGameType == Globals.GAME_DUMMYDIST)
		{
			if(gDifficulty == Globals.DIFFICULTY_EASY)
			{				
				if(score >= 2000000)
					numStars = 1;
				
				if(score >= 2500000)
					numStars = 2;
				
				if(score >= 3000000)
					numStars = 3;
			}
			
			if(gDifficulty == Globals.DIFFICULTY_MEDIUM)
			{
				if(score >= 2500000)
					numStars = 1;
				
				if(score >= 3250000)
					numStars = 2;
				
				if(score >= 3750000)
					numStars = 3;
			}
			
			if(gDifficulty == Globals.DIFFICULTY_HARD)
			{	
				if(score >= 3250000)
					numStars = 1;
				
				if(score >= 4000000)
					numStars = 2;
				
				if(score >= 4500000)
					numStars = 3;
			}
			
			if(gDifficulty == Globals.DIFFICULTY_EXPERT)
			{
				if(score >= 4000000)
					numStars = 1;
				
				if(score >= 5000000)
					numStars = 2;
				
				if(score >= 5500000)
					numStars = 3;
			}
		}
		else if(gGameType == Globals.GAME_STATUEBASH)
		{
			if(gDifficulty == Globals.DIFFICULTY_EASY)
			{
				if(score >= 2000000)
					numStars = 1;
				
				if(score >= 4500000)
					numStars = 2;
				
				if(score >= 5750000)
					numStars = 3;
			}
			
			if(gDifficulty == Globals.DIFFICULTY_MEDIUM)
			{
				if(score >= 3500000)
					numStars = 1;
				
				if(score >= 5500000)
					numStars = 2;
				
				if(score >= 6500000)
					numStars = 3;
			}
			
			if(gDifficulty == Globals.DIFFICULTY_HARD)
			{
				if(score >= 5500000)
					numStars = 1;
				
				if(score >= 8000000)
					numStars = 2;
				
				if(score >= 11000000)
					numStars = 3;
			}
			
			if(gDifficulty == Globals.DIFFICULTY_EXPERT)
			{
				if(score >= 6000000)
					numStars = 1;
				
				if(score >= 9000000)
					numStars = 2;
				
				if(score >= 12000000)
					numStars = 3;
			}
		}
		
		
		// 0 when the score misses the first threshold, when the game type is neither minigame, or
		// when gDifficulty is outside 0 to 3.
		return numStars;
	}
	
	
	/**
	 * InitializeCareerData runs before gCareerStarted is set, so a save is never written with the
	 * flag true and the arrays still null.
	 */
	public static void InitializeNewCareer(String userName, int sex)
	{
		gUserName = userName;
		gPlayerSex = sex;

		InitializeCareerData();
		gCareerStarted = true;
	}

	/**
	 * num indexes gAchieved directly, and gAchieved must already exist.
	 */
	public static void SetAchievement(int num, boolean ach)
	{
		boolean old = gAchieved[num];
		gAchieved[num] = ach;
		
		// The OR can only raise gDataChanged. Writing the value already there leaves the flag as
		// it was.
		gDataChanged |= old != ach;
	}

	public static boolean GetAchievement(int num)
	{
		return gAchieved[num];
	}

	/**
	 * Replaces all career arrays with fresh zeroed ones, dropping any earlier progress.
	 * gDataChanged ends up true, so the next check saves.
	 */
	public static void InitializeCareerData()
	{
		// Must be allocated before the UnlockCharacter calls below, which write into it.
		gUnlocked = new boolean[7]; // Total # of playable characters

		// Unlock the two default characters
		UnlockCharacter(PLAYER_ELPULPO);
		UnlockCharacter(PLAYER_AMELIE);

		// Every achievement starts false, so the gating in AchieveAux applies from the first
		// award.
		gAchieved = new boolean[NUM_ACHIEVEMENTS]; // Total # of achievements

		gWonWithCharDif = new boolean[28];
		
		gHiscores = new int[40]; // Scores for each difficulty
		
		gMatchesPlayed = 0;
		gStoryMatchesWon = 0;
		gVSMatchesWon = 0;
		
		// UnlockCharacter already sets it for the two default characters. Setting it again covers
		// the reset counters and arrays too.
		gDataChanged = true;
	}
	
	/**
	 * True if any of the four difficulty flags for that character is set.
	 */
	public static boolean GetWonWithCharacter(int character)
	{
		return GetWonWithCharacterDifficulty(character, DIFFICULTY_EASY) ||
			   GetWonWithCharacterDifficulty(character, DIFFICULTY_MEDIUM) ||
			   GetWonWithCharacterDifficulty(character, DIFFICULTY_HARD) ||
			   GetWonWithCharacterDifficulty(character, DIFFICULTY_EXPERT);
	}
	
	/**
	 * For example, PLAYER_YUMI (4) on DIFFICULTY_HARD (2) reads slot 18. The largest index, 6 * 4
	 * + 3 = 27, is the last of the 28 slots.
	 */
	public static boolean GetWonWithCharacterDifficulty(int character,int difficulty)
	{
		return gWonWithCharDif[character * 4 + difficulty];
	}
	
	/**
	 * Raises gDataChanged only when the stored value actually changes.
	 */
	public static void SetWonWithCharacterDifficulty(int character,int difficulty,boolean value)
	{
		boolean old = gWonWithCharDif[character * 4 + difficulty];
		gWonWithCharDif[character * 4 + difficulty] = value;
	
		if(value != old)
			gDataChanged = true;
	}
	
	/**
	 * An already-unlocked character is left as is, and gDataChanged is not raised for it.
	 */
	public static void UnlockCharacter(int num)
	{
		if(!gUnlocked[num])
		{
			gUnlocked[num] = true;
			gDataChanged = true;
		}
	}	

	// Special 1 is unlocked by the character's *_OFF achievement, any other by the *_DEF one
	public static boolean GetPlayerSpecialLocked(int player, int special)
	{
		// The cheat flag overrides everything below it.
		if(gDbgUnlockSpecials)
			return false;

		// For example, Pulpo with special 1 checks ACH_PULPO_DEF + 1 = 26, which is ACH_PULPO_OFF.
		// Any other special value checks 25, ACH_PULPO_DEF.
		int offset = (special == 1) ? 1 : 0;

		switch(player)
		{
			case PLAYER_ELPULPO:
				return !GetAchievement(ACH_PULPO_DEF + offset);
			case PLAYER_THREEDEE:
				return !GetAchievement(ACH_3D_DEF + offset);
			case PLAYER_AZIZI:
				return !GetAchievement(ACH_AZIZI_DEF + offset);
			case PLAYER_AMELIE:
				return !GetAchievement(ACH_AMELIE_DEF + offset);
			case PLAYER_YUMI:
				return !GetAchievement(ACH_YUMI_DEF + offset);
			case PLAYER_THOMAS:
				return !GetAchievement(ACH_THOMAS_DEF + offset);
			case PLAYER_MASTERWU:
				return !GetAchievement(ACH_WU_DEF + offset);
			// Values outside the seven player ids count as unlocked.
			default:
				return false;
		}
	}
	
	/**
	 * Dirty flag for career data. Mutators set it, and load and save clear it. WinGameAchievements
	 * saves only when it is set.
	 */
	public static boolean gDataChanged = false;
	public static boolean gRoundJustStarted = false;
	public static boolean gRoundOver = false;
	public static boolean gGameOver = false;
	public static boolean gWonRound = false;
	public static boolean gWonMatch = false;
	public static boolean gFlipStrings = false;
	public static boolean gFlagHints;
	public static boolean gFlagSound;
	
	/**
	 * Holds a DIFFICULTY_ value from 0 to 3. It picks the high-score block, the beat-story
	 * achievement and the star thresholds.
	 */
	public static int gDifficulty;
	public static int gMaxPlayerPos;
	public static int gDeadPlayerTime = 0;
	public static int roundCountdownTimer = 0;
	/**
	 * InitializeGame sets this to STAGE_GARDEN or STAGE_DOJO for the two minigames. Standard games
	 * leave it unchanged here.
	 */
	public static int gSelectedStage = 0;
	public static int gCurFrameTime = 0;
	public static int gDamageShake = 0;
	public static int gCamShake  = 0;
	public static int gSpecialStartFlashTimer;
	public static int gSpecialEndFlashTimer;
	
	/**
	 * Resets the per-game flags first. Then it applies the mode-specific setup below, which for a
	 * standard game also resets story and score counters.
	 */
	public static void InitializeGame(int gameType,boolean quickGame)
	{
		gGameType = gameType;
		gIsQuickGame = quickGame;
		gShowStats = false;
		gContinued = false;
		
		// Barrel Peril and Boss Toss leave gStoryMode and gSelectedStage as they were.
		switch(gGameType)
		{
			// A quick game is a standard match outside story mode. Either way the level, story
			// counters and full score are cleared, and stats are shown.
			case GAME_STANDARD:
			{
				gStoryMode = !gIsQuickGame;
				gStoryLevel = 0;
				gShowStats = true;
				
				ClearStory();
				ClearScore();
			}
			break;
			
			// The dummy minigame is tied to the garden stage and always runs outside story mode.
			case GAME_DUMMYDIST:
			{
				gSelectedStage = STAGE_GARDEN;
				gStoryMode = false;
			}
			break;
			
			case GAME_STATUEBASH:
			{
				gSelectedStage = STAGE_DOJO;
				gStoryMode = false;
			}
			break;
		}
	}
	
	/**
	 * Number of regular story levels, equal to the length of the player's stage table: six for
	 * Master Wu, five for everyone else. GetStageForStoryLevel returns STAGE_TEMPLE at that level.
	 */
	public static int FinalStoryLevel()
	{
		if(gPlayerType1 == PLAYER_MASTERWU)
			return 6;
		
		return 5;
	}
	
	/**
	 * Levels inside the player's table come from it. Master Wu uses levels 0 to 5, and the others
	 * use 0 to 4. For example, PLAYER_AZIZI at level 2 gets aziziStages[2] = STAGE_HIPHOP.
	 */
	public static int GetStageForStoryLevel()
	{
		if(gStoryLevel < 6)
		{				
			if(gPlayerType1 == PLAYER_MASTERWU)
				return wuStages[gStoryLevel];
			
			// A non-Wu player at level 5 skips this block and gets STAGE_TEMPLE below.
			if(gStoryLevel < 5)
			{				
				if(gPlayerType1 == PLAYER_ELPULPO)
					return pulpoStages[gStoryLevel];
				if(gPlayerType1 == PLAYER_THREEDEE)
					return threedeeStages[gStoryLevel];
				if(gPlayerType1 == PLAYER_AZIZI)
					return aziziStages[gStoryLevel];
				if(gPlayerType1 == PLAYER_THOMAS)
					return thomasStages[gStoryLevel];
				if(gPlayerType1 == PLAYER_YUMI)
					return yumiStages[gStoryLevel];
				if(gPlayerType1 == PLAYER_AMELIE)
					return amelieStages[gStoryLevel];
				if(gPlayerType1 == PLAYER_MASTERWU)
					return wuStages[gStoryLevel];

				// A gPlayerType1 that matches no character gets stage 0 here, which is
				// STAGE_AFRICAN.
				return 0;
			}
		}
		
		
		// Any level past the table lands on the temple, whose opponent in GetOpponentForStage is
		// PLAYER_MASTERWU.
		return STAGE_TEMPLE;
	}
	
	/**
	 * Inverse of GetRivalStageForPlayer for stages 0 to 6. Minigame, menu and story stages fall
	 * back to 0, which is PLAYER_ELPULPO.
	 */
	public static int GetOpponentForStage(int stage)
	{
		if(stage == STAGE_AFRICAN)
			return PLAYER_AZIZI;
		else if(stage == STAGE_BALLET)
			return PLAYER_AMELIE;
		else if(stage == STAGE_TEMPLE)
			return PLAYER_MASTERWU;
		else if(stage == STAGE_HIPHOP)
			return PLAYER_THREEDEE;
		else if(stage == STAGE_PUB)
			return PLAYER_THOMAS;
		else if(stage == STAGE_SHIBUYA)
			return PLAYER_YUMI;
		else if(stage == STAGE_WRESTLING)
			return PLAYER_ELPULPO;
		
		return 0;
	}
	
	/**
	 * Sets the story number and story mode. Punch and kick counts are left alone; ClearStory
	 * resets those.
	 */
	public static void StartStory(int which)
	{
		storyNum = which;
		gStoryMode = true;
		gContinued = false;
	}
	
	/**
	 * InitializeGame calls this for standard games, so the no-punch and no-kick checks in
	 * WinGameAchievements cover one whole run.
	 */
	public static void ClearStory()
	{
		storyNum = 0;

		storyPunchesUsed = 0;
		storyKicksUsed = 0;
	}
	
	/**
	 * storyPunchesUsed and storyKicksUsed count attacks across the whole story.
	 * WinGameAchievements awards ACH_3D_DEF when punches stay at 0 and ACH_3D_OFF when kicks stay
	 * at 0.
	 */
	public static int storyNum;
	public static int storyPunchesUsed;
	public static int storyKicksUsed;
	
	public static void StoryPunch()
	{
		storyPunchesUsed++;
	}
	
	public static void StoryKick()
	{
		storyKicksUsed++;
	}
	
	public static int GetStoryPunches()
	{
		return storyPunchesUsed;
	}
	
	public static int GetStoryKicks()
	{
		return storyKicksUsed;
	}
	
	/**
	 * The minigameOver guard makes repeat calls do nothing, so stars are awarded, the final score
	 * is copied and the save is written once per game.
	 */
	public static void SetMinigameOver()
	{
		if(!minigameOver)
		{
			// Runs before the save, so the stars just earned are written with it.
			AchieveMinigameStarsForScore(gMinigameScore);
			// Keeps the score as it stood at the end, apart from the live gMinigameScore.
			gFinalMinigameScore = gMinigameScore;
			
			minigameOver = true;
			
			// Saves whether or not gDataChanged is set.
			SaveCareerData();
		}
	}
	
	public static int statueBashDamage = 0;
	public static int statueBashLastFrame = 0;
	public static int statueBashShake = 0;
	public static int statueBashHeight = 0;
	public static int statueBashSpeed = 0;
	
	/**
	 * The guard read and set by SetMinigameOver.
	 */
	public static boolean minigameOver = false;
	public static boolean minigameButtons = false;
	public static int minigameEndTimer = 0;
	
	/**
	 * Live minigame score. SetMinigameOver judges stars from it and copies it into
	 * gFinalMinigameScore.
	 */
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
	public static int dummyRotImg = 0;
	
	public static int dummyHitSpeedMult = 256;
	public static int timeSinceDummyHit = 0;

	public static int gFinalMinigameScore = 0;
	
	/**
	 * Starts at DUMMY_HIT_COUNT (5). Being a compile-time constant, its value is already in place
	 * even though it is declared further down.
	 */
	public static int dummyHitsRemaining = Globals.DUMMY_HIT_COUNT;
	public static boolean dummyHitYet = false;

	public final static int SPECIAL_MOVE_TURNS = 3;
	public final static int SPECIAL_MOVE_POINTS = 50;
	public final static int SUPER_WORD_POINTS = 100;

	/**
	 * Characters' health is measured against this maximum.
	 */
	public final static int MAX_HEALTH = 200;
	public final static int BLOCKING_POINTS = 50;

	public final static int MAX_CHARACTER_DISTANCE = 460;
	public final static int PLAYER_PERSONAL_SPACE = 140;

	public final static int SPEW_DELAY_WARNING = 2500;
	public final static int WORD_DROP_TIME = 450;

	public final static int ROUND_TIME = 150000;
	public final static int ROUND_OVER_DELAY = 6500;
	public final static int GAME_OVER_DELAY = 8000;
	public final static int DAMAGED_RUNBACK_WAIT_TIME = 1000;

	// Physics
	public final static int PLAYER_GRAVITY = 2700;
	public final static int AIR_DRAG = 70;
	public final static int GROUND_DRAG = 250;
	public final static int ATTACK_DRAG = 1000;
	public final static int DAMAGE_KNOCKSPEED_MULT = 8;
	public final static int NORMAL_AIRHIT_SPEED = 620;
	public final static int SEVERE_AIRHIT_SPEED = 780;
	public final static int SUPER_AIRHIT_SPEED = 1000;
	public final static int EPIC_AIRHIT_SPEED = 1400;
	public final static int MAX_AIRHIT_SPEED = 1550;
	public final static int MULTIHIT_AIRHIT_SPEED = 120;
	public final static int SUPER_JUMP_SPEED = 1200;
	public final static int EPIC_JUMP_SPEED = 1450;

	// Camera
	public final static int CAM_SHAKE_HURT_MULTIPLIER = 166;
	public final static int CAM_SHAKE_RAMPDOWN = 218;

	// Difficulty Levels
	public final static int DIFFICULTY_EASY = 0;
	/**
	 * Also used as array offsets: gHiscores starts each difficulty's block at difficulty * 10, and
	 * gWonWithCharDif adds the difficulty to character * 4.
	 */
	public final static int DIFFICULTY_MEDIUM = 1;
	public final static int DIFFICULTY_HARD = 2;
	public final static int DIFFICULTY_EXPERT = 3;
	
	// Fonts
	public final static int FONT_LARGE_WHITE = 0;
	public final static int FONT_INGAME = 1;
	public final static int FONT_SMALL_WHITE = 2;
	
	public final static int NUM_FONTS = 3;

	// Texture formats
	public final static int TEX_32 = 0;
	public final static int TEX_16_4444 = 1;
	public final static int TEX_16_565 = 2;

	// Alignment
	public final static int alignTL = 0;
	/**
	 * Each value is the sum of a horizontal part (0 left, 1 center, 8 right) and a vertical part
	 * (0 top, 2 center, 32 bottom). For example, alignCR = 8 + 2 = 10 and alignBC = 32 + 1 = 33.
	 */
	public final static int alignTC = 1;
	public final static int alignCL = 2;
	public final static int alignCC = 3;
	public final static int alignTR = 8;
	public final static int alignCR = 10;
	public final static int alignBL = 32;
	public final static int alignBC = 33;
	public final static int alignBR = 40;

	// Actions
	public final static int ACTION_ROUNDWIN = 30;
	public final static int ACTION_ROUNDLOSE = 31;
	public final static int ACTION_PAUSE = 40;
	public final static int ACTION_UNPAUSE = 41;
	public final static int ACTION_ENDGAME = 42;

	// Attacks
	public final static int ATTACK_PUNCH = 0;
	public final static int ATTACK_KICK = 1;
	public final static int ATTACK_SUPER = 2;
	public final static int ATTACK_EPIC = 3;
	public final static int ATTACK_SPECIAL_OFFENSIVE_START = 10;
	public final static int ATTACK_SPECIAL_DEFENSIVE_START = 11;
	public final static int ATTACK_SPECIAL_OFFENSIVE_END = 20;
	public final static int ATTACK_SPECIAL_DEFENSIVE_END = 21;

	// Animations
	public final static int ANIM_NONE = 0;
	public final static int ANIM_LINEAR = 1;
	public final static int ANIM_ACCEL = 2;
	public final static int ANIM_DECEL = 3;
	public final static int ANIM_SMOOTH = 4;
	/**
	 * Its value of 16 lies above every easing value from 0 to 4, so adding it to one of them
	 * creates no clash with another easing value.
	 */
	public final static int ANIM_REVERSE = 16;

	public final static int ANIM_AIRHIT = 0;
	public final static int ANIM_PUNCH = 1;
	public final static int ANIM_KICK1 = 2;
	public final static int ANIM_KICK2 = 3;
	public final static int ANIM_ATTACK4 = 4;
	public final static int ANIM_BLOCK = 5;
	public final static int ANIM_EPIC = 6;
	public final static int ANIM_FALL = 7;
	public final static int ANIM_HIT1 = 8;
	public final static int ANIM_HIT2 = 9;
	public final static int ANIM_IDLE = 10;
	public final static int ANIM_JUMP = 11;
	public final static int ANIM_LOSE = 12;
	public final static int ANIM_RUN = 13;
	public final static int ANIM_STUN = 14;
	public final static int ANIM_SUPER = 15;
	public final static int ANIM_TAUNT = 16;
	public final static int ANIM_WIN = 17;
	/**
	 * One more than the last animation id, ANIM_WIN (17).
	 */
	public final static int NUM_ANIMS = 18;

	// Stages
	public final static int STAGE_AFRICAN = 0;
	/**
	 * Stages 0 to 6 pair one-to-one with the seven players through GetRivalStageForPlayer and
	 * GetOpponentForStage. STAGE_DOJO and STAGE_GARDEN are the minigame stages set by
	 * InitializeGame.
	 */
	public final static int STAGE_BALLET = 1;
	public final static int STAGE_TEMPLE = 2;
	public final static int STAGE_HIPHOP = 3;
	public final static int STAGE_PUB = 4;
	public final static int STAGE_SHIBUYA = 5;
	public final static int STAGE_WRESTLING = 6;
	public final static int STAGE_SECRET = 7;
	public final static int STAGE_DOJO = 8;
	public final static int STAGE_GARDEN = 9;
	public final static int STAGE_MENU = 10;
	public final static int STAGE_MENU_INTRO = 11;
	public final static int STAGE_STORY = 12;

	// Particles
	public final static int PARTICLE_STAR = 0;
	public final static int PARTICLE_GLEAM = 1;
	public final static int PARTICLE_EXCLAMATION = 2;
	public final static int PARTICLE_BUBBLE = 3;
	public final static int PARTICLE_ZONK = 4;
	public final static int PARTICLE_CLOUD1 = 5;
	public final static int PARTICLE_CLOUD2 = 6;
	public final static int PARTICLE_FLAME = 7;
	public final static int PARTICLE_BLUEBIRD = 8;
	public final static int PARTICLE_REDBIRD = 9;
	public final static int PARTICLE_SPECIALSTAR = 10;
	public final static int PARTICLE_CLOVER = 11;
	public final static int PARTICLE_BEER = 12;
	public final static int PARTICLE_HORSESHOE = 13;
	public final static int PARTICLE_DEBRIS1 = 14;
	public final static int PARTICLE_DEBRIS2 = 15;
	public final static int PARTICLE_DEBRIS3 = 16;
	public final static int PARTICLE_FORTUNECOOKIE = 17;
	public final static int PARTICLE_YINYANG = 18;
	public final static int PARTICLE_WEED = 19;
	public final static int PARTICLE_DRUM = 20;
	public final static int PARTICLE_MASK = 21;
	public final static int PARTICLE_FEATHER = 22;
	public final static int PARTICLE_DIAMOND = 23;
	public final static int PARTICLE_COIN = 24;
	public final static int PARTICLE_MIC = 25;
	public final static int PARTICLE_PINKFLOWER = 26;
	public final static int PARTICLE_FAN = 27;
	public final static int PARTICLE_SUSHI = 28;
	public final static int PARTICLE_CROWN = 29;
	public final static int PARTICLE_ROSE = 30;
	public final static int PARTICLE_SCEPTER = 31;
	public final static int PARTICLE_CRAB = 32;
	public final static int PARTICLE_PEPPER = 33;
	public final static int PARTICLE_PULPOMASK = 34;
	public final static int PARTICLE_CROWDCRAB = 35;

	// Voice overs
	public final static int VO_ANNC_TXTFIGHTER = 0;
	public final static int VO_EASY = 1;
	public final static int VO_MEDIUM = 2;
	public final static int VO_HARD = 3;
	public final static int VO_EXPERT = 4;
	public final static int VO_SELECTCHAR = 5;
	public final static int VO_GETREADY = 6;
	public final static int VO_FIGHT1 = 7;
	public final static int VO_FIGHT2 = 8;
	public final static int VO_FIGHT3 = 9;
	public final static int VO_NOMISTAKES1 = 10;
	public final static int VO_NOMISTAKES2 = 11;
	public final static int VO_NOMISTAKES3 = 12;
	public final static int VO_NOMISTAKES4 = 13;
	public final static int VO_NOMISTAKES5 = 14;
	public final static int VO_ROUND1 = 15;
	public final static int VO_ROUND2 = 16;
	public final static int VO_ROUND3 = 17;
	public final static int VO_WIN = 18;
	public final static int VO_WIN2 = 19;
	public final static int VO_LOSE = 20;
	public final static int VO_HIT1 = 1;
	public final static int VO_HIT5 = 5;
	public final static int VO_KICK1 = 6;
	public final static int VO_KICK5 = 10;
	public final static int VO_SUPERHIT1 = 11;
	public final static int VO_SUPERHIT3 = 13;
	public final static int VO_EPICHIT1 = 14;
	public final static int VO_EPICHIT3 = 16;
	public final static int VO_DAMAGEHIT1 = 17;
	public final static int VO_DAMAGEHIT5 = 21;
	public final static int VO_DAMAGEKICK1 = 22;
	public final static int VO_DAMAGEKICK5 = 26;
	public final static int VO_DAMAGESUPER1 = 27;
	public final static int VO_DAMAGESUPER3 = 29;
	public final static int VO_DAMAGEEPIC1 = 30;
	public final static int VO_DAMAGEEPIC3 = 32;
	public final static int VO_LOSEYELL1 = 35;
	public final static int VO_LOSEYELL2 = 36;
	public final static int VO_WINSAYING1 = 37;
	public final static int VO_WINSAYING2 = 38;
	public final static int VO_VSRIVAL = 39;
	public final static int VO_VSWUWIN = 41;
	public final static int VO_PLAYERPICKED = 42;
	public final static int VO_TAUNTOFFENSE1 = 44;
	public final static int VO_TAUNTOFFENSE2 = 45;
	public final static int VO_TAUNTDEFENSE1 = 46;
	public final static int VO_TAUNTDEFENSE2 = 47;
	public final static int VO_TXTFIGHTER = 48;
	public final static int VO_SUPERPHRASE = 49;
	public final static int VO_EPICPHRASE = 50;
	public final static int VO_CONTINUE = 51;
	public final static int VO_ENDGAME = 52;
	public final static int VO_WU_VSTHOMASWIN = 53;
	public final static int VO_WU_VSYUMIWIN = 54;
	public final static int VO_WU_VSPULPOWIN = 55;
	public final static int VO_WU_VS3DWIN = 56;
	public final static int VO_WU_VSAZIZIWIN = 57;
	public final static int VO_WU_VSAMELIEWIN = 58;

	public final static int MUSIC_ENDCREDITS = 13;

	// Graphics
	public final static int GFX_TRADEWEST = 0;
	public final static int GFX_5ELEMENTS = 1;
	public final static int GFX_HOURGLASS = 2;
	public final static int GFX_BUTTON_BLUE_OFF = 3;
	public final static int GFX_BUTTON_BLUE_ON = 4;
	public final static int GFX_BUTTON_GREY_OFF = 5;
	public final static int GFX_BUTTON_GREY_ON = 6;
	public final static int GFX_BUTTON_ORANGE_OFF = 7;
	public final static int GFX_BUTTON_ORANGE_ON = 8;
	public final static int GFX_BUTTON_BACK = 9;
	public final static int GFX_BUTTON_CONFIRM = 10;
	public final static int GFX_BUTTON_NEXT = 11;
	public final static int GFX_BUTTON_PAUSE = 12;
	public final static int GFX_BUTTON_SKIP = 13;
	public final static int GFX_DIFSTAR_OFF = 14;
	public final static int GFX_DIFSTAR_ON = 15;
	public final static int GFX_POPUP = 16;
	public final static int GFX_OCTOPUS = 17;
	public final static int GFX_ACHIEVE = 18;
	public final static int GFX_MENUBUTTON_TOOLS = 19;
	public final static int GFX_MENUBUTTON_SOCIAL = 20;
	public final static int GFX_MENUBUTTON_INFO = 21;
	public final static int GFX_MENUBUTTON_SOUND = 22;
	public final static int GFX_MENUBUTTON_TROPHY = 23;
	public final static int GFX_MENUBUTTON_FACEBOOK = 24;
	public final static int GFX_MENUBUTTON_TWITTER = 25;
	public final static int GFX_RED_BAR = 26;
	public final static int GFX_BLUE_BAR = 27;
	public final static int GFX_SELECT_TITLEBAR = 28;
	public final static int GFX_SELECT_STATBAR = 29;
	public final static int GFX_SELECT_LOCKED = 30;
	public final static int GFX_SELECT_UNLOCKED = 31;
	public final static int GFX_SELECT_STAR = 32;
	public final static int GFX_SELECT_DOT = 33;
	public final static int GFX_SELECT_CURSOR = 34;
	public final static int GFX_SCREEN_FRAME = 35;
	public final static int GFX_TF_LOGO_8 = 36;
	public final static int GFX_SPINBURST_8 = 37;
	public final static int GFX_SPINSTRIP_8 = 38;
	public final static int GFX_TF_LOGO = 39;
	public final static int GFX_SPINBURST = 40;
	public final static int GFX_TF_GROUP = 41;
	public final static int GFX_BLINKS = 42;
	public final static int GFX_MENUFLAME = 43;
	public final static int GFX_BG_OPTIONS = 44;
	public final static int GFX_BG_STATS = 45;
	public final static int GFX_BELT_WHITE = 46;
	public final static int GFX_BELT_YELLOW = 47;
	public final static int GFX_BELT_ORANGE = 48;
	public final static int GFX_BELT_BLUE = 49;
	public final static int GFX_BELT_GREEN = 50;
	public final static int GFX_BELT_PURPLE = 51;
	public final static int GFX_BELT_BROWN = 52;
	public final static int GFX_BELT_RED = 53;
	public final static int GFX_BELT_BLACK = 54;
	public final static int GFX_BELT_MASTER = 55;
	public final static int GFX_BELT_GRANDMASTER = 56;
	public final static int GFX_BUTTON_DUMMYDISTANCE = 57;
	public final static int GFX_BUTTON_STATUEBASH = 58;
	public final static int GFX_BG_SELECT = 59;
	public final static int GFX_BG_BACKSCROLL = 60;
	public final static int GFX_ICON_PULPO = 61;
	public final static int GFX_ICON_3D = 62;
	public final static int GFX_ICON_AZIZI = 63;
	public final static int GFX_ICON_AMELIE = 64;
	public final static int GFX_ICON_YUMI = 65;
	public final static int GFX_ICON_TOM = 66;
	public final static int GFX_ICON_WU = 67;
	public final static int GFX_LOCK_3D = 68;
	public final static int GFX_LOCK_AZIZI = 69;
	public final static int GFX_LOCK_YUMI = 70;
	public final static int GFX_LOCK_TOM = 71;
	public final static int GFX_LOCK_WU = 72;
	public final static int GFX_CHARSEL_PULPO = 73;
	public final static int GFX_CHARSEL_3D = 74;
	public final static int GFX_CHARSEL_AZIZI = 75;
	public final static int GFX_CHARSEL_AMELIE = 76;
	public final static int GFX_CHARSEL_YUMI = 77;
	public final static int GFX_CHARSEL_TOM = 78;
	public final static int GFX_CHARSEL_WU = 79;
	public final static int GFX_NAME_PULPO = 80;
	public final static int GFX_NAME_3D = 81;
	public final static int GFX_NAME_AZIZI = 82;
	public final static int GFX_NAME_AMELIE = 83;
	public final static int GFX_NAME_YUMI = 84;
	public final static int GFX_NAME_TOM = 85;
	public final static int GFX_NAME_WU = 86;
	public final static int GFX_VS_PLAYER_BACK = 87;
	public final static int GFX_VS_OPPONENT_BACK = 88;
	public final static int GFX_VS_TEXT = 89;
	public final static int GFX_VS_STRIP = 90;
	public final static int GFX_VS_TOP_PULPO = 91;
	public final static int GFX_VS_TOP_3D = 92;
	public final static int GFX_VS_TOP_AZIZI = 93;
	public final static int GFX_VS_TOP_AMELIE = 94;
	public final static int GFX_VS_TOP_YUMI = 95;
	public final static int GFX_VS_TOP_TOM = 96;
	public final static int GFX_VS_TOP_WU = 97;
	public final static int GFX_VS_BOTTOM_PULPO = 98;
	public final static int GFX_VS_BOTTOM_3D = 99;
	public final static int GFX_VS_BOTTOM_AZIZI = 100;
	public final static int GFX_VS_BOTTOM_AMELIE = 101;
	public final static int GFX_VS_BOTTOM_YUMI = 102;
	public final static int GFX_VS_BOTTOM_TOM = 103;
	public final static int GFX_VS_BOTTOM_WU = 104;
	public final static int GFX_VS_BOTTOM_DUMMY = 105;
	public final static int GFX_VS_BOTTOM_STATUE = 106;
	public final static int GFX_STORY_PULPO = 107;
	public final static int GFX_STORY_3D = 108;
	public final static int GFX_STORY_AZIZI = 109;
	public final static int GFX_STORY_AMELIE = 110;
	public final static int GFX_STORY_YUMI = 111;
	public final static int GFX_STORY_TOM = 112;
	public final static int GFX_STORY_WU = 113;
	public final static int GFX_STORY_TEXTILE = 114;
	public final static int GFX_STORY_FRAME = 115;
	public final static int GFX_CREDIT_SPOTLIGHT = 116;
	public final static int GFX_CREDIT_WU = 117;
	public final static int GFX_CREDIT_WU_EYE = 118;
	public final static int GFX_METER_PULPO = 119;
	public final static int GFX_METER_3D = 120;
	public final static int GFX_METER_AZIZI = 121;
	public final static int GFX_METER_AMELIE = 122;
	public final static int GFX_METER_YUMI = 123;
	public final static int GFX_METER_TOM = 124;
	public final static int GFX_METER_WU = 125;
	public final static int GFX_METERTIMER = 126;
	public final static int GFX_METERBARS = 127;
	public final static int GFX_METERCIRCLE = 128;
	public final static int GFX_METERPAUSE = 129;
	public final static int GFX_FIREWORKS = 130;
	public final static int GFX_PARTICLE = 131;
	public final static int GFX_SHADOW = 132;
	public final static int GFX_AFRICAN_KEYS_LS = 133;
	public final static int GFX_AFRICAN_KEYS_PT = 134;
	public final static int GFX_BALLET_KEYS_LS = 135;
	public final static int GFX_BALLET_KEYS_PT = 136;
	public final static int GFX_HIPHOP_KEYS_LS = 137;
	public final static int GFX_HIPHOP_KEYS_PT = 138;
	public final static int GFX_PUB_KEYS_LS = 139;
	public final static int GFX_PUB_KEYS_PT = 140;
	public final static int GFX_SHIBUYA_KEYS_LS = 141;
	public final static int GFX_SHIBUYA_KEYS_PT = 142;
	public final static int GFX_TEMPLE_KEYS_LS = 143;
	public final static int GFX_TEMPLE_KEYS_PT = 144;
	public final static int GFX_WRESTLING_KEYS_LS = 145;
	public final static int GFX_WRESTLING_KEYS_PT = 146;
	public final static int GFX_AFRICAN_BG1 = 147;
	public final static int GFX_AFRICAN_BG2 = 148;
	public final static int GFX_AFRICAN_BG3 = 149;
	public final static int GFX_AFRICAN_FG = 150;
	public final static int GFX_AFRICAN_LION = 151;
	public final static int GFX_BALLET_BG1 = 152;
	public final static int GFX_BALLET_BG2 = 153;
	public final static int GFX_BALLET_FG = 154;
	public final static int GFX_BALLET_FLOOR = 155;
	public final static int GFX_CURTAIN_LEFT = 156;
	public final static int GFX_CURTAIN_RIGHT = 157;
	public final static int GFX_PELMET_LEFT = 158;
	public final static int GFX_PELMET_RIGHT = 159;
	public final static int GFX_PELMET_TILE = 160;
	public final static int GFX_DRAGON = 161;
	public final static int GFX_SUN = 162;
	public final static int GFX_CLOUD_01 = 163;
	public final static int GFX_CLOUD_02 = 164;
	public final static int GFX_CLOUDSTRING = 165;
	public final static int GFX_DOJO_BG = 166;
	public final static int GFX_DOJO_FG = 167;
	public final static int GFX_GARDEN_BG1 = 168;
	public final static int GFX_GARDEN_BG2 = 169;
	public final static int GFX_GARDEN_BG3 = 170;
	public final static int GFX_GARDEN_FG = 171;
	public final static int GFX_GARDEN_ANGLEBG = 172;
	public final static int GFX_GARDEN_ARROW = 173;
	public final static int GFX_HIPHOP_BG = 174;
	public final static int GFX_HIPHOP_FG = 175;
	public final static int GFX_HIPHOP_FG2 = 176;
	public final static int GFX_HIPHOP_CROWD = 177;
	public final static int GFX_HIPHOP_DANCER = 178;
	public final static int GFX_PUB_BG = 179;
	public final static int GFX_PUB_FG = 180;
	public final static int GFX_PUB_SPECTATOR1 = 181;
	public final static int GFX_PUB_SPECTATOR2 = 182;
	public final static int GFX_PUB_SMOKE1 = 183;
	public final static int GFX_PUB_SMOKE2 = 184;
	public final static int GFX_SHIBUYA_BG = 185;
	public final static int GFX_SHIBUYA_FG = 186;
	public final static int GFX_SHIBUYA_FG2 = 187;
	public final static int GFX_SHIBUYA_BLIMPLIGHT = 188;
	public final static int GFX_SHIBUYA_BLIMPANIM = 189;
	public final static int GFX_TEMPLE_BG1 = 190;
	public final static int GFX_TEMPLE_BG2 = 191;
	public final static int GFX_TEMPLE_FG = 192;
	public final static int GFX_TEMPLE_SKY = 193;
	public final static int GFX_TEMPLE_FLAMES = 194;
	public final static int GFX_WRESTLING_BG1 = 195;
	public final static int GFX_WRESTLING_BG2 = 196;
	public final static int GFX_WRESTLING_BG3 = 197;
	public final static int GFX_WRESTLING_FG = 198;
	public final static int GFX_WRESTLING_CROWD = 199;
	public final static int GFX_WRESTLING_FLASH = 200;
	public final static int GFX_DUMMY_1 = 201;
	public final static int GFX_DUMMY_3 = 202;
	public final static int GFX_DUMMY_4 = 203;
	public final static int GFX_DUMMY_POLE = 204;
	public final static int GFX_DUMMY_2 = 205;
	public final static int GFX_DUMMY_2_RED = 206;
	public final static int GFX_BROKEN_DIRT = 207;
	public final static int GFX_BROKEN_1 = 208;
	public final static int GFX_BROKEN_2 = 209;
	/**
	 * One more than the last graphic id, GFX_BROKEN_2 (209).
	 */
	public final static int NUM_GFXS = 210;

	// Graphics groups
	public final static int gfx_perm = 2;
	/**
	 * Each group value equals the first GFX_ id of a block: 2 is GFX_HOURGLASS, 36 GFX_TF_LOGO_8,
	 * 59 GFX_BG_SELECT, 87 GFX_VS_PLAYER_BACK, 107 GFX_STORY_PULPO, 119 GFX_METER_PULPO, 133 the
	 * first keys image, 147 GFX_AFRICAN_BG1, 201 GFX_DUMMY_1, and gfx_end equals NUM_GFXS. Adding
	 * a graphic inside a block shifts these boundaries.
	 */
	public final static int gfx_menus = 36;
	public final static int gfx_chrsel = 59;
	public final static int gfx_vs = 87;
	public final static int gfx_story = 107;
	public final static int gfx_meter = 119;
	public final static int gfx_keys = 133;
	public final static int gfx_stage = 147;
	public final static int gfx_mini = 201;
	public final static int gfx_end = 210;

	// Keyboards
	public final static int KEYBOARD_NORMAL = 0;
	/**
	 * Outer index into keyboard_row. Its six groups are declared in the same order as these ids, 0
	 * to 5.
	 */
	public final static int KEYBOARD_SHIFTED = 1;
	public final static int KEYBOARD_NUMERIC = 2;
	public final static int KEYBOARD_NONTOUCH_NORMAL = 3;
	public final static int KEYBOARD_NONTOUCH_SHIFTED = 4;
	public final static int KEYBOARD_NONTOUCH_NUMERIC = 5;

	// Buttons
	public final static int K_0 = 50;
	/**
	 * The K_ ids are the second byte of each four-byte key in keyboard_row. A changed id has to be
	 * changed in those tables too.
	 */
	public final static int K_1 = 61;
	public final static int K_2 = 72;
	public final static int K_3 = 83;
	public final static int K_4 = 7;
	public final static int K_5 = 18;
	public final static int K_6 = 29;
	public final static int K_7 = 40;
	public final static int K_8 = 51;
	public final static int K_9 = 62;

	public final static int K_a = 0;
	public final static int K_b = 11;
	public final static int K_c = 22;
	public final static int K_d = 33;
	public final static int K_e = 44;
	public final static int K_f = 55;
	public final static int K_g = 66;
	public final static int K_h = 77;
	public final static int K_i = 1;
	public final static int K_j = 12;
	public final static int K_k = 23;
	public final static int K_l = 34;
	public final static int K_m = 45;
	public final static int K_n = 56;
	public final static int K_o = 67;
	public final static int K_p = 78;
	public final static int K_q = 2;
	public final static int K_r = 13;
	public final static int K_s = 24;
	public final static int K_t = 35;
	public final static int K_u = 46;
	public final static int K_v = 57;
	public final static int K_w = 68;
	public final static int K_x = 79;
	public final static int K_y = 3;
	public final static int K_z = 14;

	public final static int K_A = 25;
	public final static int K_B = 36;
	public final static int K_C = 47;
	public final static int K_D = 58;
	public final static int K_E = 69;
	public final static int K_F = 80;
	public final static int K_G = 4;
	public final static int K_H = 15;
	public final static int K_I = 26;
	public final static int K_J = 37;
	public final static int K_K = 48;
	public final static int K_L = 59;
	public final static int K_M = 70;
	public final static int K_N = 81;
	public final static int K_O = 5;
	public final static int K_P = 16;
	public final static int K_Q = 27;
	public final static int K_R = 38;
	public final static int K_S = 49;
	public final static int K_T = 60;
	public final static int K_U = 71;
	public final static int K_V = 82;
	public final static int K_W = 6;
	public final static int K_X = 17;
	public final static int K_Y = 28;
	public final static int K_Z = 39;
	
	public final static int K_amp = 31;
	public final static int K_apos = 52;
	public final static int K_at = 20;
	public final static int K_colon = 8;
	public final static int K_comma = 63;
	public final static int K_dllr = 42;
	public final static int K_dot = 74;
	public final static int K_dwnarw = 65;
	public final static int K_exclam = 9;
	public final static int K_hyp = 41;
	public final static int K_lftarw = 43;
	public final static int K_rgtarw = 32;
	public final static int K_shift = 64;
	public final static int K_shift2 = 75;
	public final static int K_slash = 73;
	public final static int K_smicol = 84;
	public final static int K_spare = 76;
	public final static int K_spare2 = 86;
	public final static int K_spare3 = 87;
	public final static int K_query = 85;
	public final static int K_str = 53;
	public final static int K_uparw = 54;
	public final static int K_lftb = 19;
	public final static int K_rgtb = 30;
	public final static int K_punct = 10;
	public final static int K_abc = 21;

	// Keys are stored as groups of four bytes, starting with the character code and its K_ id
	public static byte[][][] keyboard_row =
	{
		// KEYBOARD NORMAL
		{
			{113, 2, 0, 0, 119, 68, 0, 0, 101, 44, 0, 0, 114, 13, 0, 0, 116, 35, 0, 0, 121, 3, 0, 0, 117, 46, 0, 0, 105, 1, 0, 0, 111, 67, 0, 0, 112, 78, 0, 0},
			{97, 0, 0, 0, 115, 24, 0, 0, 100, 33, 0, 0, 102, 55, 0, 0, 103, 66, 0, 0, 104, 77, 0, 0, 106, 12, 0, 0, 107, 23, 0, 0, 108, 34, 0, 0},
			{3, 64, 1, 0, 122, 14, 0, 0, 120, 79, 0, 0, 99, 22, 0, 0, 118, 57, 0, 0, 98, 11, 0, 0, 110, 56, 0, 0, 109, 45, 0, 0, 1, 10, 2, 0},
		},

		// KEYBOARD SHIFTED
		{
			{81, 27, 0, 0, 87, 6, 0, 0, 69, 69, 0, 0, 82, 38, 0, 0, 84, 60, 0, 0, 89, 28, 0, 0, 85, 71, 0, 0, 73, 26, 0, 0, 79, 5, 0, 0, 80, 16, 0, 0},
			{65, 25, 0, 0, 83, 49, 0, 0, 68, 58, 0, 0, 70, 80, 0, 0, 71, 4, 0, 0, 72, 15, 0, 0, 74, 37, 0, 0, 75, 48, 0, 0, 76, 59, 0, 0},
			{4, 75, 1, 0, 90, 39, 0, 0, 88, 17, 0, 0, 67, 47, 0, 0, 86, 82, 0, 0, 66, 36, 0, 0, 78, 81, 0, 0, 77, 70, 0, 0, 1, 10, 2, 0},
		},

		// KEYBOARD NUMERIC
		{
			{49, 61, 0, 0, 50, 72, 0, 0, 51, 83, 0, 0, 52, 7, 0, 0, 53, 18, 0, 0, 54, 29, 0, 0, 55, 40, 0, 0, 56, 51, 0, 0, 57, 62, 0, 0, 48, 50, 0, 0},
			{33, 9, 0, 0, 64, 20, 0, 0, 36, 42, 0, 0, 38, 31, 0, 0, 42, 53, 0, 0, 40, 19, 0, 0, 41, 30, 0, 0, 45, 41, 0, 0, 59, 84, 0, 0, 58, 8, 0, 0},
			{39, 52, 0, 0, 44, 63, 0, 0, 46, 74, 0, 0, 47, 73, 0, 0, 63, 85, 0, 0, 1, 21, 2, 0},
		},

		// KEYBOARD NON-TOUCH NORMAL
		{
			{97, 0, 20, 2, 98, 11, 21, 2, 99, 22, 22, 2, 100, 33, 32, 3, 101, 44, 31, 3, 102, 55, 30, 3},
			{103, 66, 10, 4, 104, 77, 11, 4, 105, 1, 12, 4, 106, 12, 20, 5, 107, 23, 21, 5, 108, 34, 22, 5, 109, 45, 32, 6, 110, 56, 31, 6, 111, 67, 30, 6},
			{112, 78, 10, 7, 113, 2, 11, 7, 114, 13, 12, 7, 115, 24, 13, 7, 116, 35, 20, 8, 117, 46, 21, 8, 118, 57, 22, 8, 119, 68, 33, 9, 120, 79, 32, 9, 121, 3, 31, 9, 122, 14, 30, 9},
			{3, 64, 1, 0, 1, 10, 2, 0},
		},

		// KEYBOARD NON-TOUCH SHIFTED
		{
			{65, 25, 20, 2, 66, 36, 21, 2, 67, 47, 22, 2, 68, 58, 32, 3, 69, 69, 31, 3, 70, 80, 30, 3},
			{71, 4, 10, 4, 72, 15, 11, 4, 73, 26, 12, 4, 74, 37, 20, 5, 75, 48, 21, 5, 76, 59, 22, 5, 77, 70, 32, 6, 78, 81, 31, 6, 79, 5, 30, 6},
			{80, 16, 10, 7, 81, 27, 11, 7, 82, 38, 12, 7, 83, 49, 13, 7, 84, 60, 20, 8, 85, 71, 21, 8, 86, 82, 22, 8, 87, 6, 33, 9, 88, 17, 32, 9, 89, 28, 31, 9, 90, 39, 30, 9},
			{4, 75, 1, 10, 1, 10, 2, 11},
		},

		// KEYBOARD NON-TOUCH NUMERIC
		{
			{49, 61, 11, 1, 50, 72, 21, 2, 51, 83, 31, 3},
			{52, 7, 11, 4, 53, 18, 21, 5, 54, 29, 31, 6},
			{55, 40, 11, 7, 56, 51, 21, 8, 57, 62, 31, 9},
			{48, 50, 21, 0, 1, 21, 2, 11},
		}
	};

	/**
	 * Returned by GetBelt, counting up from white belt at 0 to grandmaster at 10.
	 */
	public static final int TITLE_WHITEBELT = 0;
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
	 * Checks from the highest belt down, so the best owned belt wins even if lower ones are
	 * missing. With no belt achievement at all, it returns white belt.
	 */
	public static int GetBelt()
	{
		if(GetAchievement(ACH_GRANDMASTERBELT))
			return TITLE_GRANDMASTER;
		else if(GetAchievement(ACH_MASTERBELT))
			return TITLE_MASTER;
		else if(GetAchievement(ACH_BLACKBELT))
			return TITLE_BLACKBELT;
		else if(GetAchievement(ACH_REDBELT))
			return TITLE_REDBELT;
		else if(GetAchievement(ACH_BROWNBELT))
			return TITLE_BROWNBELT;
		else if(GetAchievement(ACH_PURPLEBELT))
			return TITLE_PURPLEBELT;
		else if(GetAchievement(ACH_GREENBELT))
			return TITLE_GREENBELT;
		else if(GetAchievement(ACH_BLUEBELT))
			return TITLE_BLUEBELT;
		else if(GetAchievement(ACH_ORANGEBELT))
			return TITLE_ORANGEBELT;
		else if(GetAchievement(ACH_YELLOWBELT))
			return TITLE_YELLOWBELT;
		
		return TITLE_WHITEBELT;
	}
	
	/**
	 * Runs when a story game is won. It updates the high score, awards difficulty and character
	 * achievements, unlocks characters, and saves only when something changed.
	 */
	public static void WinGameAchievements()
	{
		// Runs first, so the score is ranked before any achievement change. A new high score alone
		// is enough to trigger the save at the end.
		UpdateHiscore();

		// Silent multi awards never show a popup or count toward the match, and they run even when
		// the achievement is already owned.
		if(gDifficulty == DIFFICULTY_EASY)
			AchieveSilentMulti(ACH_BEATSTORY_EASY);
		else if(gDifficulty == DIFFICULTY_MEDIUM)
			AchieveSilentMulti(ACH_BEATSTORY_MED);
		else if(gDifficulty == DIFFICULTY_HARD)
			AchieveSilentMulti(ACH_BEATSTORY_HARD);
		else if(gDifficulty == DIFFICULTY_EXPERT)
			AchieveSilentMulti(ACH_BEATSTORY_EXPERT);
		
		// ACH_BEATSTORY_EXPERT is not needed for the temple achievement.
		if(GetAchievement(ACH_BEATSTORY_EASY) && GetAchievement(ACH_BEATSTORY_MED) && GetAchievement(ACH_BEATSTORY_HARD))
			Achieve(ACH_TEMPLE);

		// Wu Achievement
		if(GetAchievement(ACH_3D_CHAR) && GetAchievement(ACH_THOMAS_CHAR) &&
			GetAchievement(ACH_YUMI_CHAR) && GetAchievement(ACH_AZIZI_CHAR))
		{
			// This four-character check runs before this win's own unlock below. So if this win
			// earns the last of the four, ACH_WU_CHAR is only awarded at a later win.
			Achieve(ACH_WU_CHAR);
			UnlockCharacter(PLAYER_MASTERWU);
		}
		
		// Each starting character's win unlocks one more: Pulpo leads to Yumi, Yumi to Thomas,
		// Amelie to 3D, 3D to Azizi. Achieve still goes through AchieveAux's checks.
		if(gPlayerType1 == PLAYER_ELPULPO)
		{
			Achieve(ACH_YUMI_CHAR);
			UnlockCharacter(PLAYER_YUMI);
		}
		else if(gPlayerType1 == PLAYER_YUMI)
		{
			Achieve(ACH_THOMAS_CHAR);
			UnlockCharacter(PLAYER_THOMAS);
		}
		else if(gPlayerType1 == PLAYER_AMELIE)
		{
			Achieve(ACH_3D_CHAR);
			UnlockCharacter(PLAYER_THREEDEE);
		}
		else if(gPlayerType1 == PLAYER_THREEDEE)
		{
			Achieve(ACH_AZIZI_CHAR);			
			UnlockCharacter(PLAYER_AZIZI);
		}
		else if(gPlayerType1 == PLAYER_THOMAS)
		{
			// ACH_THOMAS_OFF lies in Thomas's checked range, so AchieveAux records it only if
			// ACH_THOMAS_CHAR is already set.
			Achieve(ACH_THOMAS_OFF);
		}
		
		if(gPlayerType1 == PLAYER_MASTERWU)
		{	
			// Hard and expert qualify. ACH_WU_DEF also needs a run without continuing.
			if(gDifficulty >= DIFFICULTY_HARD)
				Achieve(ACH_WU_OFF);
		
			if(gDifficulty >= DIFFICULTY_HARD && !gContinued)
				Achieve(ACH_WU_DEF);
		}
		
		// No kicks or no punches used during the story
		if(gPlayerType1 == PLAYER_THREEDEE)
		{
			// Uses the counts kept since ClearStory, so a single punch or kick anywhere in the run
			// rules out the matching award.
			if(GetStoryKicks() == 0)
				Achieve(ACH_3D_OFF);
			
			if(GetStoryPunches() == 0)
				Achieve(ACH_3D_DEF);
		}

		// UpdateHiscore, Achieve and UnlockCharacter all raise the flag. Without any change, the
		// save is skipped.
		if(gDataChanged)
		{
			SaveCareerData();
		}
	}
	
	/**
	 * Returns the slot that now holds the score, from 0 to 9, or -1 when it does not beat the
	 * lowest entry. Needs gHiscores to exist and gDifficulty to be 0 to 3.
	 */
	public static int UpdateHiscore()
	{
		int score = GetScoreTotal();
		int index = gDifficulty * 10;

		// Scores are kept in ascending order; lower entries shift down to make room
		int i = -1;
		// Each entry the score beats moves down one slot and the lowest drops out. Ties do not
		// displace an entry. For example, [10,20,30,…,100] with 25 shifts to [20,20,…] and stops
		// at i = 1, giving [20,25,30,…].
		while(i + 1 < 10 && score > gHiscores[index + i + 1])
		{
			i++;
			if(i + 1 < 10)
				gHiscores[index + i] = gHiscores[index + i + 1];
		}

		// When i stays at -1, nothing is written and gDataChanged is left unchanged.
		if(i >= 0)
		{
			gHiscores[index + i] = score;
			gDataChanged = true;
		}
		return i;
	}
	
	
	/**
	 * Player ids 0 to 6 index gUnlocked (7 entries) and supply the character * 4 part of
	 * gWonWithCharDif's index.
	 */
	public final static int PLAYER_ELPULPO = 0;
	public final static int PLAYER_THREEDEE = 1;
	public final static int PLAYER_AZIZI = 2;
	public final static int PLAYER_AMELIE = 3;
	public final static int PLAYER_YUMI = 4;
	public final static int PLAYER_THOMAS = 5;
	public final static int PLAYER_MASTERWU = 6;
	
	/**
	 * Lies past the seven playable ids, so it has no slot in gUnlocked or gWonWithCharDif.
	 */
	public static final int PLAYER_ANNOUNCER = 7;

	public final static int DUMMY_GRAVITY = 550;
	/**
	 * Starting value of dummyHitsRemaining.
	 */
	public final static int DUMMY_HIT_COUNT = 5;
	public final static int DUMMY_HIT_SPEED = 1400;
	public final static int DUMMY_HIT_SPEED_DIMINISH = 233;
	public final static int DUMMY_DAMPING_X = 228;
	public final static int DUMMY_DAMPING_X_HITSDONE = 179;
	public final static float DUMMY_WORD_DAMPING_X = 1.15f;
	public final static int DUMMY_DAMPING_Y = 150;
	public final static float DUMMY_WORD_DAMPING_Y = 0.8f;
	public final static int BOSSTOSS_GRAVITY = 520;
	public final static float BOSSTOSS_HIT_SPEED_MULT = 0.8f;
	public final static float DUMMY_AIRDRAG = 2.0f;
	public final static float DUMMY_ANGLE_FLASH_TIME = 2000;
	public final static int STATUE_BASH_SHAKE = 25;
	public final static int DIZZY_PARTICLE_INTERVAL = 40;
	public final static int SPECIALMOVE_PARTICLE_INTERVAL = 200;
	public final static int MINIGAME_LETTERWRONG_PENALTY = 3675;
}
