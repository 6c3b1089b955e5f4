/*
 * Represents one fighter in a one-on-one fight: it decodes the fighter's packed sprite asset, runs
 * its per-tick movement, animation and attack resolution, and can act as the computer-controlled
 * opponent. LoadAnimations must run first, since StartAnimation and DrawPlayer do nothing until it
 * sets isLoaded. After that, AnimatePlayer advances curFrame each tick, and DrawPlayer passes that
 * frame to UnpackNextFrame, which rebuilds the Image only when the frame code changes. The Do*
 * methods only arm an attack by setting attackTimer, attackHitFrame, attackMultihit and
 * attackDamage; AnimatePlayer then times each hit and applies damage, knockback and effects to
 * otherP, which must be set before it runs. Shared match state such as gCurFrameTime, gGameType
 * and gRoundOver is read from fields reached through Globals.
 */
package c2ma.android.txtfighter.wxga;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fighter extends Globals {
	/**
	 * Private copy of this fighter's slice of the asset file. Palettes and animation lists are
	 * parsed out of it once, and UnpackNextFrame reads packed frame pixels from it on demand.
	 */
	private byte[] animFileData;
	private int numPalettes;
	private int numAnimations;
	private int numImages;
	private int[] addrPalettes;
	private int[] addrAnimations;
	/**
	 * Byte offset within animFileData of each packed image, indexed by the low 12 bits of a frame
	 * code.
	 */
	private int[] addrFrames;

	/**
	 * One 256-entry color table per palette. Each entry holds 24 bits of color with alpha left at
	 * zero, and UnpackNextFrame ORs the alpha in.
	 */
	private int[][] palettes;
	/**
	 * For each animation, the frame codes in display order: the top four bits pick a palette and
	 * the low 12 bits pick an image.
	 */
	private short[][] animations;
	private int[] animLength;

	/**
	 * Frame code last decoded into testImg, or -1 after StartAnimation so that the next draw is
	 * forced to decode.
	 */
	private int indexFrame;
	private int[] drawData;
	/**
	 * The curFrame value last examined by UnpackNextFrame; StartAnimation also resets it to -1.
	 */
	private int drawFrame;
	private boolean flip;
	private boolean flash;
	public boolean drawFlipped;

	private boolean isLoaded = false;
	/**
	 * Time the computer opponent waits before its next action. RunOpponent counts it down by
	 * gCurFrameTime, and ResetActionTimer refills it.
	 */
	private int actionTimer = 8;

	/**
	 * Read cursor into animFileData while a frame is being unpacked.
	 */
	private int frmPtr;	
	private int frmWidth;
	private int frmHeight;
	/**
	 * Pixel count shared by every frame, since the asset stores one width and height for all
	 * images.
	 */
	private int frmSize;
	private static final boolean FORCE_SPECIAL_MOVES = false;
	
	public int		animCode;
	
	private short[] animData; //pointer into animation data
	/**
	 * Number of frames in the current animation, copied from animLength when the animation starts.
	 */
	private int animFrames;

	public int dizzyParticleTimer;
	public int specialMoveParticleTimer;
	public	int specialMoveDefensiveCounter;
	public	int specialMoveOffensiveCounter;
	public	int specOffPreTimer;
	public	int specDefPreTimer;
	public boolean blocking;
	public	byte[] plyrName;
	public	int playerType;
	public int health;
	public int displayHealth, displaySpecial;
	public int special;
	/**
	 * Zero when no attack is armed; otherwise it starts at 1 and grows with tick time until the
	 * last hit lands.
	 */
	public int attackTimer;
	public int attackHitFrame;
	/**
	 * Hits of the armed attack still to land.
	 */
	public int attackMultihit;
	public int attackDamage;
	public int attackType;
	public boolean attackLandedYet;
	public int hurtDamage;
	public int hitPosX;
	public int jumpFrame;
	public int attackEndingHealth;
	public int attackEndingSpecial;
	public float airHitHeight;
	public float airHitDuration;
	public float airHitAmount;
	public float airHitTimer;
	/**
	 * Zero when not hurt; otherwise it counts up with tick time and drives the hurt flash until it
	 * resets past 800.
	 */
	public int hurtTimer;
	public int lastHitType;
	public boolean shouldKnockback;
	public boolean stunned;
	public boolean wasStunnedLastFrame;
	public boolean isPlayer1;
	public Fighter otherP;

	/**
	 * Positions carry eight fraction bits and are shifted right by 8 before drawing. posY is 0 on
	 * the ground and negative above it.
	 */
	public int posX, posY;
	public	int timeSinceDamagedLast;
	/**
	 * Velocities in position units per 1000 units of tick time; AnimatePlayer multiplies them by
	 * gCurFrameTime and divides by 1000.
	 */
	public int speedX, speedY;
	public int wins;
	/**
	 * curFrame indexes the current animation. curFrameTime accumulates toward 1000, and each full
	 * 1000 advances curFrame by one.
	 */
	public int curFrame, curFrameTime;

	private static final int RUN_SPEED = 7424;
	private boolean startStun = false;
	public int	fallTimer;
	private static final int OPPONENT_DELAY_RAND = 2750;
	/**
	 * Asset IDs indexed by playerType, used only for the SVGA and XGA sizes; the second list is
	 * chosen on low-heap devices.
	 */
	private static int[] animListXGA = { 248, 249, 250, 251, 252, 253, 254 };
	private static int[] animListReducedXGA = { 255, 256, 257, 258, 259, 260, 261 };
	/**
	 * Each damage table holds five entries indexed by the clamped variance index from
	 * GetDamageValue, so for most tables index 0 is the strongest roll.
	 */
	private static int[] pulpoStdDamage = { 15, 12, 9, 6, 3 };
	private static int[] threeDeeStdDamage = { 15, 12, 9, 6, 3 };
	private static int[] aziziStdDamage = { 8, 6, 5, 3, 2 };
	private static int[] thomasStdDamage = { 10, 8, 6, 4, 2 };
	private static int[] yumiStdDamage = { 10, 8, 6, 4, 2 };
	private static int[] amelieStdDamage = { 8, 6, 5, 3, 2 };
	private static int[] wuStdDamage = { 15, 12, 9, 6, 3 };
	private static int[] pulpoSuperDamage = { 30, 26, 22, 18, 14 };
	private static int[] threeDeeSuperDamage = { 30, 26, 22, 18, 14 };
	private static int[] aziziSuperDamage = { 15, 12, 9, 6, 3 };
	private static int[] thomasSuperDamage = { 20, 18, 12, 8, 4 };
	private static int[] yumiSuperDamage = { 20, 16, 12, 8, 4 };
	private static int[] amelieSuperDamage = { 15, 12, 9, 6, 3 };
	private static int[] wuSuperDamage = { 30, 24, 18, 12, 6 };
	private static int[] pulpoEpicDamage = { 45, 36, 27, 22, 18 };
	private static int[] threeDeeEpicDamage = { 45, 36, 27, 22, 18 };
	private static int[] aziziEpicDamage = { 23, 18, 14, 9, 5 };
	private static int[] thomasEpicDamage = { 20, 24, 18, 12, 6 };
	private static int[] yumiEpicDamage = { 20, 24, 18, 12, 6 };
	private static int[] amelieEpicDamage = { 23, 18, 14, 9, 5 };
	private static int[] wuEpicDamage = { 45, 36, 27, 18, 9 };

	/**
	 * Only records the type and builds the display name from dictionary entry 73 plus playerType;
	 * sprite data is not loaded until LoadAnimations runs.
	 */
	public Fighter(int playerType)
	{
		this.playerType = playerType;
		this.drawFlipped = false;
		this.plyrName = Gfx.hfont[0].getFromString(App.dictionary(73 + playerType));
	}
	
	/**
	 * True only for type 2 while its defensive counter runs. AnimatePlayer then makes each landed
	 * hit also cost the attacker its full attackDamage.
	 */
	private boolean ShouldCounterAttack()
	{
		return playerType == 2 && specialMoveDefensiveCounter > 0;
	}
	
	/**
	 * Picks an asset for the screen size and heap and copies its bytes. It then reads, in file
	 * order, a header with the frame size, counts and offset tables, followed by the palettes and
	 * the frame code list of each animation. Pixel data stays packed in animFileData. Only the
	 * SVGA and XGA sizes select a per-fighter asset; every other size, including unknown ones,
	 * loads asset 0.
	 */
	public final void	LoadAnimations()
	{
		boolean usingReducedImages = false;
		
		// use the reduced image set on devices with little heap
		if (App.canvas_height <= 600 && Config.heapsize < 48) {
			usingReducedImages = true;
		}
		// Taller canvases need more heap (72 rather than 48) before the full image set is used.
		if (App.canvas_height > 600 && Config.heapsize < 72) {
			usingReducedImages = true;
		}

		int assetID = 0;

		switch (Config.gfx_size)
		{
		case Config.GFX_SIZE_HVGA:
		case Config.GFX_SIZE_VGA:
		case Config.GFX_SIZE_WVGA:
		case Config.GFX_SIZE_WSVGA:
		default:
			assetID = 0;
			break;
		case Config.GFX_SIZE_SVGA:
		case Config.GFX_SIZE_XGA:
		{
			if (usingReducedImages) {
				assetID = animListReducedXGA[playerType];
			} else {
				assetID = animListXGA[playerType];
			}
		}
		break;
		}

		// loadAsset returns a buffer whose asset bytes start at loadAsset_offset and run for
		// loadAsset_len, so that slice is copied out before parsing.
		byte[] fileData = BoxALApplication.loadAsset(assetID);

		int fileOffset = BoxALApplication.loadAsset_offset;
		int fileLength = BoxALApplication.loadAsset_len;

		animFileData = new byte[fileLength];
		for (int i = 0; i < fileLength; i++)
			animFileData[i] = fileData[fileOffset + i];
		
		//initialize image based on reader
		DataStream stream = new DataStream(animFileData);
	
		//skip file header
		stream.readByte();
		stream.readByte();
		stream.readByte();
		stream.readByte();

		// An int after the four header bytes is skipped as well; the common frame width and height
		// follow it.
		stream.readInt();

		frmWidth = stream.readShort();
		frmHeight = stream.readShort();
		frmSize = frmWidth * frmHeight;

		numPalettes = stream.readShort();
		numAnimations = stream.readShort();
		numImages = stream.readShort();

		// The offset tables come in the order palettes, animations, images, each sized by the
		// count just read.
		addrPalettes = new int[numPalettes];
		for (int i=0; i<numPalettes; i++)
			addrPalettes[i] = stream.readInt();

		addrAnimations = new int[numAnimations];
		for (int i=0; i<numAnimations; i++)
			addrAnimations[i] = stream.readInt();

		addrFrames = new int[numImages];
		for (int i=0; i<numImages; i++)
			addrFrames[i] = stream.readInt();
		
		//read palettes color data
		palettes = new int[numPalettes][];
		// Every palette has exactly 256 entries of three bytes each; the first byte of an entry
		// lands in the lowest eight bits of the color.
		for (int p=0; p<numPalettes; p++)
		{
			palettes[p] = new int[256];
			
			for (int i=0; i<256; i++)
			{
				int b1 = (int)stream.readByte() & 0xFF;
				int b2 = (int)stream.readByte() & 0xFF;
				int b3 = (int)stream.readByte() & 0xFF;
				int cc = (b3 << 16) | (b2 << 8) | (b1 << 0); //rgb

				palettes[p][i] = cc;
			}
		}

		//init animations data lists
		animations = new short[numAnimations][];
		animLength = new int[numAnimations];

		// Each animation is a short length followed by that many short frame codes; a length of
		// zero gives an empty animation.
		for (int a=0; a<numAnimations; a++)
		{
			short len = stream.readShort();
			animLength[a] = len;
			animations[a] = new short[len];

			for (int f=0; f<len; f++)
				animations[a][f] = stream.readShort();
		}

		//unpacked frame data
		rgbData = new int[frmSize];

		// isLoaded must be set before this call, because StartAnimation ignores requests until
		// then. Animation 10 is the default idle animation used by AnimatePlayer.
		isLoaded = true;

		StartAnimation(10);
	}
	
	public final	void Unload()
	{
	}

	/**
	 * This check and the keyboard checks that follow are each true for one player type only, and
	 * only while this fighter's offensive counter is above zero.
	 */
	private boolean ShouldFlipKeyboard()
	{
		return playerType == 2 && specialMoveOffensiveCounter > 0;
	}
	
	private boolean ShouldScrambleKeyboard()
	{
		return playerType == 3 && specialMoveOffensiveCounter > 0;
	}
	
	private boolean ShouldHideLettersOnKeyboard()
	{
		return playerType == 4 && specialMoveOffensiveCounter > 0;
	}
	
	private boolean ShouldSwirlKeyboard()
	{
		return playerType == 6 && specialMoveOffensiveCounter > 0;
	}
	
	private boolean ShouldPulseLettersOnKeyboard()
	{
		return playerType == 5 && specialMoveOffensiveCounter > 0;
	}
	
	/**
	 * Lengthens a delay while the other fighter's offensive counter runs: >>1 turns 5 into ×2.5 and 3
	 * into ×1.5, and 17/10 is ×1.7.
	 */
	private int SpecialMoveOnComputerMod(int val)
    {
        // The multiplier follows gPlayerType1, not this fighter's type. For example, a 4000 delay
        // becomes 12000 when gPlayerType1 is 0, or 6000 when it is 5.
        if (otherP.specialMoveOffensiveCounter > 0)
        {
            switch (gPlayerType1)
            {
                case 0:
                    val *= 3;
                    break;
                case 1:
                    val *= 2;
                    break;
                case 2:
                    val *= 2;
                    break;
                case 3:
                    val = (val * 5) >> 1;
                    break;
                case 4:
                    val *= 2;
                    break;
                case 5:
                    val = (val * 3) >> 1;
                    break;
                case 6:
                    val = (val * 17) / 10;
                    break;
                default:
                    break;
            }
        }
        return val;
    }

	/**
	 * Refills the opponent's wait from a difficulty base plus a random amount, then applies the
	 * story-level, defensive-move and opposing-move adjustments in that order. Example on hard
	 * with a random draw of 1000 and story level 4: 5000 + 1000 = 6000, minus 1000 gives 5000. If
	 * the other fighter's offensive counter runs and gPlayerType1 is 1, the result doubles to
	 * 10000.
	 */
	private void	ResetActionTimer()
	{
		int baseAmt = 3000;
		if (gDifficulty == DIFFICULTY_EASY) baseAmt = 3250;
		else if (gDifficulty == DIFFICULTY_MEDIUM) baseAmt = 4000;
		else if (gDifficulty == DIFFICULTY_HARD) baseAmt = 5000;
		else if (gDifficulty == DIFFICULTY_EXPERT) baseAmt = 7000;

		// Harder difficulties start from a larger base, so the wait grows with difficulty before
		// any story reduction.
		actionTimer = baseAmt + App.randomInt(OPPONENT_DELAY_RAND);

		// Each story level shortens the wait by 250, in the same units as gCurFrameTime.
		if (gStoryMode) actionTimer -= gStoryLevel * 250;
		// When gPlayerType2 is 0 and this fighter's defensive counter runs, the wait drops to two
		// thirds; for example, 6000 becomes 4000.
		if (gPlayerType2 == 0 && specialMoveDefensiveCounter > 0) actionTimer = (actionTimer * 2 / 3);

		actionTimer = SpecialMoveOnComputerMod(actionTimer);
	}

	/**
	 * Counts down one use of this fighter's defensive move. AnimatePlayer calls it on the defender
	 * each time a hit lands. Reaching zero plays the end sound and starts the end flash; at zero
	 * it does nothing.
	 */
	private void DecrSpecialMoveCounterDefensive()
	{
		if (specialMoveDefensiveCounter > 0)
		{
			specialMoveDefensiveCounter--;
			if (specialMoveDefensiveCounter == 0)
			{
				Snd.PlaySFX(32);
				gSpecialEndFlashTimer = 1000;
			}
		}
	}
	
	/**
	 * Counts down this fighter's offensive move. The punch, kick, super and epic actions each call
	 * it once as they start. The step to zero plays the same end sound and flash as the defensive
	 * counter.
	 */
	public final	void DecrSpecialMoveCounterOffensive()
	{
		if (specialMoveOffensiveCounter > 0)
		{
			specialMoveOffensiveCounter--;
			if (specialMoveOffensiveCounter == 0)
			{
				Snd.PlaySFX(32);
				gSpecialEndFlashTimer = 1000;
			}
		}
	}
	
	/**
	 * Only a which of 1 has an effect: it stuns this fighter through OpponentStun. Any other value
	 * does nothing.
	 */
	public final void SpecialMoveUsedOnComputer(int which, int damage)
    {
        if (which == 1) //offensive
        {
            OpponentStun();
        }
    }

	/**
	 * Doubles damage only for type 4 while its defensive counter runs; other types get the value
	 * back unchanged.
	 */
	public final int SpecialAttackDamageMod(int damage)
	{
		if (playerType == 4 && specialMoveDefensiveCounter > 0) damage *= 2;
		return damage;
	}
	
	/**
	 * startStun makes the next RunOpponent call switch to animation 14. Clearing attackTimer stops
	 * AnimatePlayer from landing any attack in progress, and the wait is refilled so that
	 * RunOpponent counts down again before acting.
	 */
	private void OpponentStun()
	{
		this.startStun = true;
		this.attackTimer = 0;
		ResetActionTimer();
	}

	/**
	 * Drives the computer opponent for one tick. At zero health it only clamps health, and once
	 * the round is over it does nothing. Otherwise it starts a pending stun or counts down
	 * actionTimer. Once the wait is spent, the fighters are closer than 38400 position units and
	 * this fighter is not in animation 7, 8 or 9, it refills the wait and rolls an action. While
	 * the fighters are too far apart, the timer stays spent and the range check repeats every
	 * tick.
	 */
	public final void RunOpponent(Fighter otherPlayer)
	{
		if (health <= 0)
		{
			health = 0;
		}
		else if (!gRoundOver)
		{
			// Mirrors the other fighter's offensive counter every tick, the same rule
			// AnimatePlayer applies.
			stunned = otherPlayer.specialMoveOffensiveCounter > 0;

			if (startStun)
			{
				startStun = false;
				SetPlayerAnim(14);
			}
			else if (actionTimer > 0)
			{
				actionTimer -= gCurFrameTime;
			}
			else if (Math.abs(otherPlayer.posX - posX) < 38400 && health > 0 && animCode != 8 && animCode != 9 && animCode != 7)
			{
				ResetActionTimer();

				// Below 100 special only basic moves are possible: rolls under 65 punch, rolls
				// under 90 kick, and the rest taunt. With 100 or more, rolls under 45 punch and
				// rolls under 75 kick. The rest spend special: an epic at 200 or more, otherwise a
				// super or a special move.
				int rAction = App.randomInt(100);
				if (special < 100)
				{
					if (rAction < 65) DoPunch(otherPlayer);
					else if (rAction < 90) DoKick(otherPlayer);
					else DoTaunt();
				}
				else if (rAction < 45) DoPunch(otherPlayer);
				else if (rAction < 75) DoKick(otherPlayer);
				else if (special >= 200) DoEpic(otherPlayer);
				else
				{
					// which is 1 for the offensive move and 2 for the defensive one. Type 6 is
					// forced to the offensive move while ahead on health, because its defensive
					// move swaps the two health values and would hand the lead over.
					int which = App.randomInt(100) > 50 ? 1 : 2;
					// The bar rises with story level. At level 2 the roll must reach 40 for a
					// super, so higher levels favour special moves over supers.
					if (App.randomInt(100) >= gStoryLevel * 5 + 30) DoSuper(otherPlayer);
					else DoSpecialMove(otherPlayer, (gPlayerType2 == 6 && health > otherPlayer.health) ? 1 : which);
				}
			}
		}
	}

	/**
	 * Arms a single-hit punch. The damage is run through the defender's SpecialDamageMod here, so
	 * any defensive effect is fixed when the attack starts rather than when it lands.
	 */
	private void DoPunch(Fighter otherPlayer)
	{
		DecrSpecialMoveCounterOffensive();

		if (App.randomInt(100) < 50) Player2Voice(1 + App.randomInt(5));
		SetPlayerAnim(1);

		attackTimer = 1;
		attackType = 0;

		attackMultihit = GetMultihitCount(gPlayerType2, 0);
		attackHitFrame = GetMultihitFrame(gPlayerType2, 0, 1);

		// randomInt(8) - 4 gives the variance, and GetDamageValue maps every negative variance to
		// table index 0.
		attackDamage = otherPlayer.SpecialDamageMod(GetOppDamageValue(0, gPlayerType2, App.randomInt(8) - 4));
		otherPlayer.hurtDamage = attackDamage;

		// Records the defender's health as it would be after this hit, computed when the attack is
		// armed.
		attackEndingHealth = otherPlayer.health - attackDamage;

		attackLandedYet = false;
	}

	/**
	 * Arms a multi-hit super and charges 100 special, clamped at zero. Passing the full hit count
	 * to GetMultihitFrame selects the first entry of the frame table, and AnimatePlayer steps
	 * through the rest as the count drops.
	 */
	private void DoSuper(Fighter otherPlayer)
	{
		DecrSpecialMoveCounterOffensive();
		
		Player2Voice(49); // Super
        if (App.randomInt(100) < 50) Player2Voice(11 + App.randomInt(3));
        attackTimer = 1;
        curFrame = 0;
        attackType = 2;
        
        attackMultihit = GetMultihitCount(gPlayerType2, 2);
        attackHitFrame = GetMultihitFrame(gPlayerType2, 2, attackMultihit);
        jumpFrame = GetJumpFrame(gPlayerType2, 2);
        
        SetPlayerAnim(15);
        attackDamage = otherPlayer.SpecialDamageMod(GetOppDamageValue(2, gPlayerType2, App.randomInt(8) - 4));
        otherPlayer.hurtDamage = attackDamage;
        
        attackEndingHealth = otherPlayer.health - attackDamage;
        
        special -= 100;
        if (special < 0) special = 0;

        attackLandedYet = false;
    }
	
	/**
	 * Spends 50 special and starts one of the two move counters at SPECIAL_MOVE_TURNS; no attack
	 * is armed, so attackTimer is left alone. A which of 1 starts the offensive counter, and any
	 * other value starts the defensive one.
	 */
	private void DoSpecialMove(Fighter otherPlayer, int which)
    {
        special -= 50;
        
        SetPlayerAnim(16);
        Snd.PlaySFX(31);
        
        if (which == 1)
        {
            specialMoveOffensiveCounter = SPECIAL_MOVE_TURNS;
            gSpecialStartFlashTimer = 1000;
            Player2Voice(44 + App.randomInt(2));
        }
        else
        {
            specialMoveDefensiveCounter = SPECIAL_MOVE_TURNS;
            gSpecialStartFlashTimer = 1000;
            Player2Voice(46 + App.randomInt(2));
            
            // For gPlayerType2 of 6, the defensive move also exchanges the two fighters' health
            // values; for example, 40 and 90 become 90 and 40.
            if (gPlayerType2 == 6)
            {
                //also swap heath
                int h = health;
                health = otherPlayer.health;
                otherPlayer.health = h;
            }
        }
    }
	
	/**
	 * Same arming steps as DoPunch with the kick tables. GetDamageValue scales kick damage by one
	 * and a half.
	 */
	private void DoKick(Fighter otherPlayer)
	{
		DecrSpecialMoveCounterOffensive();
		if (App.randomInt(100) < 50) Player2Voice(6 + App.randomInt(5));
		// Picks animation 2 or 3.
		SetPlayerAnim(2 + App.randomInt(2));

		attackTimer = 1;
		attackType = 1;

		attackMultihit = GetMultihitCount(gPlayerType2, 1);
		attackHitFrame = GetMultihitFrame(gPlayerType2, 1, 1);

		attackDamage = otherPlayer.SpecialDamageMod(GetOppDamageValue(1, gPlayerType2, App.randomInt(8) - 4));
		otherPlayer.hurtDamage = attackDamage;

		attackEndingHealth = otherPlayer.health - attackDamage;

		attackLandedYet = false;
	}
	
	/**
	 * Plays the special-move animation without spending special or starting a counter.
	 */
	private void DoTaunt()
	{
		SetPlayerAnim(16);
	}
	
	/**
	 * Applies the defender's own defensive effect while its defensive counter runs. Type 1 halves
	 * damage, so 15 becomes 7. Type 5 keeps the damage but gains twice that amount in special,
	 * capped at 200. Type 3 negates the damage, so the later health subtraction in AnimatePlayer
	 * raises health instead. Every other type, and any type without the counter, returns the value
	 * unchanged.
	 */
	public final int SpecialDamageMod(int val)
    {
        if (specialMoveDefensiveCounter > 0)
        {
            switch (playerType)
            {
                case 1:
                    val = val / 2;
                    break;
                case 5:
                    special += val * 2;
                    if (special > 200) special = 200;
                    break;
                case 3:
                    val = -val;
                    break;
                case 6:
                default:
                    break;
            }
        }
        return val;
    }

	
	/**
	 * Arms a multi-hit epic in animation 6 and charges 200 special, clamped at zero.
	 */
	private void DoEpic(Fighter otherPlayer)
	{
		DecrSpecialMoveCounterOffensive();

		Player2Voice(50); // Epic
		if (App.randomInt(100) < 50) Player2Voice(14 + App.randomInt(3));

		attackTimer = 1;
		curFrame = 0;

		attackType = 3;

		attackMultihit = GetMultihitCount(gPlayerType2, 3);
		attackHitFrame = GetMultihitFrame(gPlayerType2, 3, attackMultihit);
		jumpFrame = GetJumpFrame(gPlayerType2, 2);

		SetPlayerAnim(6);

		otherPlayer.hurtDamage = attackDamage = otherPlayer.SpecialDamageMod(GetOppDamageValue(3, gPlayerType2, App.randomInt(8) - 4));

		special -= 200;
		if (special < 0) special = 0;

		attackLandedYet = false;
	}
	
	/**
	 * Voice helpers keyed by the global player types rather than by a Fighter instance, so they
	 * can be called statically.
	 */
	public static void Player1Voice(int voiceSFX)
    {
        Snd.PlayerVoice(gPlayerType1, voiceSFX);
    }

	/**
	 * Only the standard game type lets a landed hit end the round through DeathBlow.
	 */
	private boolean ResponsibleForWinLose()
    {
        return gGameType == GAME_STANDARD;
    }

	public static void Player2Voice(int voiceSFX)
    {
        Snd.PlayerVoice(gPlayerType2, voiceSFX);
    }
	
	/**
	 * Ends the round once: it returns at once if gRoundOver is already set. Otherwise it zeroes
	 * the loser's health, shakes the camera, plays a loss voice, reports the result through
	 * WinLose and starts the loser's fall animation 7.
	 */
	private void DeathBlow(Fighter winningPlayer, Fighter losingPlayer)
    {
        if (gRoundOver == true)
        {
            return;
        }
        
        losingPlayer.health = 0;
        gCamShake = gDamageShake = 8300;

        Snd.PlayerVoice(losingPlayer.playerType, 35 + App.randomInt(2));

        App.pGame.WinLose(winningPlayer, losingPlayer);  

        losingPlayer.fallTimer = 1;
        losingPlayer.SetPlayerAnim(7);
    }
	
	 /**
	  * Called on the defender, so the burst spawns at the defender's position and the
	  * character-specific particles follow the defender's type. leftTrajectory is the attacker's
	  * isPlayer1 and mirrors the horizontal speed.
	  */
	 private void AttackLandParticles(int attackType, int damage, boolean leftTrajectory)
	    {
	        // Four particles per damage point, clamped to 10..80; statue bash first scales damage
	        // by 1.5. Example: damage 15 gives 60, or 22 and then 88 clamped to 80 in statue bash.
	        // Damage 2 gives 8, raised to 10, and a negative damage also ends at 10.
	        int numParticles = damage;
	        if (gGameType == GAME_STATUEBASH) numParticles = (3 * damage) >> 1;
	        numParticles *= 4;
	        if (numParticles < 10) numParticles = 10;
	        if (numParticles > 80) numParticles = 80;

	        int speedRand, tx, ty, xOff;

	        for (int i=0; i<numParticles; i++)
	        {
	            // Each particle gets a speed of 95 plus a random draw below 35 and a random angle;
	            // calcDistances' results are read back from App._DX and App._DY.
	            speedRand = App.randomInt(35) + 95;
	            App.calcDistances(speedRand, App.randomInt(4096));
	            
	            int dx = App._DX;
	            int dy = App._DY;
	            
	            tx = App.randomInt(30) - 15;
	            ty = App.randomInt(30) - 15;

	            // X offset compensates for asset centering depending on direction
	            if (leftTrajectory)
	            {
	                dx = -dx;
	                xOff = -18;
	            }
	            else
	            {
	                xOff = 18;
	            }

	            int whichPart = PARTICLE_STAR; //default particle

	            if (App.randomInt(100) < 15)
	            {
	                whichPart = PARTICLE_ZONK; 
	            }
	            //character specific particles for super and epic attacks
	            if (attackType == 2 || attackType == 3)
	            {
	                if (App.randomInt(100) < 25)
	                {
	                	if (playerType == 0) whichPart = PARTICLE_CRAB;
	                	else if (playerType == 5) whichPart = PARTICLE_BEER;
	                	else if (playerType == 6) whichPart = PARTICLE_FORTUNECOOKIE;
	                	else if (playerType == 2) whichPart = PARTICLE_DRUM;
	                	else if (playerType == 4) whichPart = PARTICLE_SUSHI;
	                	else if (playerType == 3) whichPart = PARTICLE_CROWN;
	                	else if (playerType == 1) whichPart = PARTICLE_MIC;
	                	
	                	if (App.randomInt(100) < 35) whichPart = PARTICLE_SPECIALSTAR;
	                }
	            }
	            
	            // In these two minigames this choice replaces whatever was picked above, including
	            // character particles.
	            if (gGameType == GAME_STATUEBASH || gGameType == GAME_BARRELPERIL)
	            {
	                int rPart = App.randomInt(100);
	                if (rPart < 25) whichPart = PARTICLE_DEBRIS1;
	                else if (rPart < 50) whichPart = PARTICLE_DEBRIS2;
	                else if (rPart < 75) whichPart = PARTICLE_DEBRIS3;
	                else if (rPart < 88) whichPart = PARTICLE_CLOUD1;
	                else whichPart = PARTICLE_CLOUD2;
	            }
	            // Particles start 18 units forward of the fighter and 16 units lower, each
	            // jittered by up to 15 units either way.
	            new Particle(whichPart, null, (xOff + (posX >> 8) + tx), (16 + (posY >> 8) + ty), dx, dy);
	        }
	    }
	
	/**
	 * Looks damage up in a five-entry table per type and attack: 0 and 1 (punch and kick) share
	 * the standard tables, 2 is super and 3 is epic. The variance is clamped to an index: negative
	 * becomes 0, 0 to 4 is used as is, and anything above 4 becomes 4. Example: a type 0 kick with
	 * variance -2 uses index 0, which is 15, then 15 * 3 >> 1 = 22. Unknown types or attacks give
	 * 0.
	 */
	public static int GetDamageValue(int attackType2, int playerType, int randomVariance)
	{
	    int idx = 4;
	    int damage = 0;

	    if (randomVariance < 0) randomVariance = 0;
	    if (randomVariance <= 4) idx = randomVariance;

	    switch (attackType2)
	    {
	        case 0:
	        case 1:
	            switch (playerType)
	            {
	                case 0: damage = pulpoStdDamage[idx]; break;
	                case 1: damage = threeDeeStdDamage[idx]; break;
	                case 2: damage = aziziStdDamage[idx]; break;
	                case 3: damage = amelieStdDamage[idx]; break;
	                case 4: damage = yumiStdDamage[idx]; break;
	                case 5: damage = thomasStdDamage[idx]; break;
	                case 6: damage = wuStdDamage[idx]; break;
	                default: break;
	            }
	            // kicks do one and a half times the standard damage
	            if (attackType2 == 1) damage = (damage * 3) >> 1;
	            break;
	        case 2:
	            switch (playerType)
	            {
	                case 0: damage = pulpoSuperDamage[idx]; break;
	                case 1: damage = threeDeeSuperDamage[idx]; break;
	                case 2: damage = aziziSuperDamage[idx]; break;
	                case 3: damage = amelieSuperDamage[idx]; break;
	                case 4: damage = yumiSuperDamage[idx]; break;
	                case 5: damage = thomasSuperDamage[idx]; break;
	                case 6: damage = wuSuperDamage[idx]; break;
	                default: break;
	            }
	            break;
	        case 3:
	            switch (playerType)
	            {
	                case 0: damage = pulpoEpicDamage[idx]; break;
	                case 1: damage = threeDeeEpicDamage[idx]; break;
	                case 2: damage = aziziEpicDamage[idx]; break;
	                case 3: damage = amelieEpicDamage[idx]; break;
	                case 4: damage = yumiEpicDamage[idx]; break;
	                case 5: damage = thomasEpicDamage[idx]; break;
	                case 6: damage = wuEpicDamage[idx]; break;
	                default: break;
	            }
	            break;
	        default:
	            break;
	    }

	    return damage;
	}
	
	/**
	 * Punches and kicks always hit once. Supers and epics use a per-type count, and an unknown
	 * type there, or any other attack type, gives 0.
	 */
	public static int GetMultihitCount(int playerType, int attackType2)
	{
	    int multihits=0;
	    if (attackType2 == 0 || attackType2 == 1) multihits = 1;

	    if (attackType2 == 2)
	    {
	        switch (playerType)
	        {
	            case 0: multihits = 8; break;
	            case 1: multihits = 3; break;
	            case 2: multihits = 3; break;
	            case 3: multihits = 5; break;
	            case 4: multihits = 6; break;
	            case 5: multihits = 5; break;
	            case 6: multihits = 9; break;
	            default: break;
	        }
	    }

	    if (attackType2 == 3)
	    {
	        switch (playerType)
	        {
	            case 0: multihits = 8; break;
	            case 1: multihits = 4; break;
	            case 2: multihits = 6; break;
	            case 3: multihits = 4; break;
	            case 4: multihits = 4; break;
	            case 5: multihits = 9; break;
	            case 6: multihits = 5; break;
	            default: break;
	        }
	    }
	    return multihits;
	}

	
	/**
	 * Returns the animation frame on which the next hit lands. For supers and epics, multihitIdx
	 * is the number of hits still to come, so the count minus it indexes the frame table. A type 0
	 * super starts with 8 left, so index 0 gives frame 10; after one hit 7 are left, so index 1
	 * gives frame 18. Only types 0 to 6 have these tables, and multihitIdx must lie between 1 and
	 * the hit count.
	 */
	public static int GetMultihitFrame(int playerType, int attackType2, int multihitIdx)
	{
	    int resultFrame = 0;

	    if (attackType2 == 0)
	    {
	        switch (playerType)
	        {
	            case 0: resultFrame = 11; break;
	            case 1: 
	            case 2: resultFrame = 14; break;
	            case 3: resultFrame = 26; break;
	            case 4: resultFrame = 13; break;
	            case 5: resultFrame = 9; break;
	            case 6: resultFrame = 11; break;
	            default: break;
	        }
	    }
	    else if (attackType2 == 1)
	    {
	        switch (playerType)
	        {
	            case 0: resultFrame = 12; break;
	            case 1: 
	            case 2: resultFrame = 14; break;
	            case 3: resultFrame = 11; break;
	            case 4: resultFrame = 12; break;
	            case 5: resultFrame = 10; break;
	            case 6: resultFrame = 17; break;
	            default: break;
	        }
	    }
	    else if (attackType2 == 2)
	    {
	        int multiHitsLeft = GetMultihitCount(playerType, attackType2) - multihitIdx;
	        int[] mF = null;
	        
	        switch (playerType)
	        {
	            case 0: mF = new int[] { 10, 18, 25, 33, 40, 49, 64, 104 }; break;
	            case 1: mF = new int[] { 19, 36, 47 }; break;
	            case 2: mF = new int[] { 18, 46, 80 }; break;
	            case 3: mF = new int[] { 24, 33, 42, 68, 113 }; break;
	            case 4: mF = new int[] { 14, 22, 30, 43, 55, 87 }; break;
	            case 5: mF = new int[] { 9, 20, 38, 52, 82 }; break;
	            case 6: mF = new int[] { 11, 20, 30, 39, 48, 58, 64, 85, 111 }; break;
	            default: break;
	        }
	        resultFrame = mF[multiHitsLeft];
	    }
	    else if (attackType2 == 3)
	    {
	        int multiHitsLeft = GetMultihitCount(playerType, attackType2) - multihitIdx;
	        int[] mF = null;

	        switch (playerType)
	        {
	            case 0: mF = new int[] { 10, 26, 33, 41, 51, 82, 110, 129 }; break;
	            case 1: mF = new int[] { 16, 22, 37, 83 }; break;
	            case 2: mF = new int[] { 17, 25, 33, 45, 65, 98 }; break;
	            case 3: mF = new int[] { 31, 98, 130, 175 }; break;
	            case 4: mF = new int[] { 18, 48, 64, 96 }; break;
	            case 5: mF = new int[] { 16, 24, 32, 44, 53, 62, 81, 95, 125 }; break;
	            case 6: mF = new int[] { 19, 59, 74, 83, 105 }; break;
	            default: break;
	        }
	        resultFrame = mF[multiHitsLeft];
	    }

	    return resultFrame;
	}
	
	/**
	 * Frame at which a super's or epic's jump phase ends, per type. Punches, kicks and type 0's
	 * epic return 0, which AnimatePlayer leaves untimed.
	 */
	private int GetJumpFrame(int playerType, int attackType2)
    {
        int resultFrame = 0;
        
        if (attackType2 == 2 || attackType2 == 3)
        {
        	 if (playerType == 1) resultFrame = attackType2 == 3 ? 30 : 35;
             else if (playerType == 3) resultFrame = attackType2 == 3 ? 156 : 94;
             else if (playerType == 2) resultFrame = attackType2 == 3 ? 86 : 69;
             else if (playerType == 0) resultFrame = attackType2 != 3 ? 82 : 0;
             else if (playerType == 5) resultFrame = attackType2 == 3 ? 108 : 66;
             else if (playerType == 6) resultFrame = attackType2 == 3 ? 99 : 102;
             else if (playerType == 4) resultFrame = attackType2 == 3 ? 83 : 74;
        }
        return resultFrame;
    }

	public final	void Update()
	{
		
	}
	
	public final	void	InitLoad()
	{
		
	}
	
	/**
	 * Converts the fighter's position to screen space, then draws the shadow and the current
	 * frame. Nothing is drawn before LoadAnimations finishes.
	 */
	public final	void DrawPlayer(Graphics g)
	{
		if (isLoaded)
		{
			// Makes the position camera-relative, then drops the eight fraction bits.
			int xPos = (this.posX - Game.smoothCamX) >> 8;
			int yPos = this.posY >> 8;

			// size_data[0] is a scale with eight fraction bits, so 256 leaves positions unchanged
			// and 512 doubles them.
			xPos = (xPos * Gfx.size_data[0]) >> 8;
			yPos = (yPos * Gfx.size_data[0]) >> 8;
			

			xPos += App.canvas_midx;
			// Anchor 33 is HCENTER | BOTTOM, so the sprite's bottom edge sits half a frame below
			// the canvas middle and is raised by the fighter's height above the ground.
			yPos += (App.canvas_midy + (frmHeight >> 1));
			
			// Shadow
			int shadowY = (App.canvas_midy + (frmHeight >> 1));
			// The shadow ignores posY, so it stays at ground level while the fighter is airborne.
			// It is drawn first so the sprite covers it.
			Gfx.image[132].draw(g, xPos, shadowY, 33);
			
			// Decoding happens here lazily, so an unchanged frame costs only a comparison.
			UnpackNextFrame();
			
			if (testImg != null)
			{
				g.drawImage(testImg, xPos, yPos, 33);
			}
		}
	}
	
	/**
	 * Switches animation and rewinds to frame 0. Both cache markers are reset to -1 so the first
	 * frame is decoded again. Calls before LoadAnimations are ignored, and anim must index an
	 * existing animation.
	 */
	public final	void	StartAnimation(int anim)
	{
		if (isLoaded)
		{
			animCode = anim;

			animData = animations[anim];
			animFrames = animLength[anim];

			curFrame = 0;
			curFrameTime = 0;

			drawFrame = -1;
			indexFrame = -1;
		}
	}
	
	/**
	 * Image built from the most recently decoded frame. rgbData is its reusable pixel buffer,
	 * sized once in LoadAnimations.
	 */
	private Image testImg;
	private int[] rgbData;

	/**
	 * Decodes the frame at curFrame into rgbData and wraps it in a new Image. Two checks avoid
	 * work: nothing happens while curFrame is unchanged, and a new curFrame that maps to the same
	 * frame code keeps the existing image.
	 */
	public final void	UnpackNextFrame()
	{
		if (curFrame != drawFrame)
		{
			drawFrame = curFrame;

			int nextFrame = animData[drawFrame];

			if (nextFrame != indexFrame)
			{
				indexFrame = nextFrame;
				// A code of 0x2005, for example, selects image 5 drawn with palette 2.
				int nextImage = nextFrame & 0xFFF;
				int nextPal = nextFrame >> 12;
				int[] palTable = palettes[nextPal];

				frmPtr = addrFrames[nextImage]; //pointer to current frame data

				int rasterPtr = 0;

				int rasterMax = frmSize;

				// Each command byte keeps its command in the top two bits and its run length minus
				// one in the low six, so 0x85 means six literal pixels. Decoding runs until
				// frmSize pixels have been produced.
				while (rasterPtr < rasterMax)
				{
					int packVal = 0xFF & animFileData[frmPtr++];
					int packCmd = packVal & 0xC0;
					int packLen = 1 + (packVal & 0x3F);

					switch (packCmd)
					{
					case 0x00:
					{
						// Skip runs use a 13-bit count: the low five bits of the command byte form
						// the high part and the next byte the low part, plus one, so 0x21 0x04
						// covers 1 + 256 + 4 = 261 pixels. Bit 0x20 clears these pixels to fully
						// transparent; without it they keep whatever the previous decode left in
						// rgbData.
						int fillCount = 1 + ((packVal & 0x1F) << 8) + (0xFF & animFileData[frmPtr++]);
						
						if ((packVal & 0x20) != 0)
						{
							for (int i=0; i<fillCount; i++)
								rgbData[rasterPtr + i] = 0;
						}
						
						rasterPtr += fillCount;
					}
					break;
					case 0x40:
					{
						// One palette color, made fully opaque, repeated for the whole run.
						int cc = palTable[0xFF & animFileData[frmPtr++]] | (0xFF << 24);
						
						for (int i=0; i<packLen; i++)
							rgbData[rasterPtr + i] = cc;
						
						rasterPtr += packLen;
					}
					break;
					// Literal run: one palette index per pixel, all opaque.
					case 0x80:
						for (int i=0; i<packLen; i++)
						{
							int colorID = 0xFF & animFileData[frmPtr++]; //get index
							int color = palTable[colorID] | (0xFF << 24); //get color
							
							rgbData[rasterPtr++] = color;
						}
						break;
					// Literal run with its own alpha: each pixel takes an index byte and then an
					// alpha byte.
					case 0xC0:
						for (int i=0; i<packLen; i++)
						{
							int colorID = 0xFF & animFileData[frmPtr++]; //get index
							int alphaID = 0xFF & animFileData[frmPtr++]; //get alpha
							int color = palTable[colorID] | (alphaID << 24); //get color

							rgbData[rasterPtr++] = color;
						}
						break;
					}
				}
				
				// We can begin the creation of Image
				if (testImg != null)
				{
					// The old image is dropped and a collection is requested before the new one is
					// allocated, so the previous image can be reclaimed first.
					testImg = null;
					App.gc();
				}
				
				// drawFlipped is read only here, so a change shows at the next decode, not at the
				// next draw.
				if (drawFlipped)
				{
					int[] tempRGBData = new int[frmSize];
					int iSrc = 0;
					int iDst = 0;
					
					for (int y=0; y<frmHeight; y++)
					{
						// Rows are copied right to left into a separate buffer, leaving rgbData
						// unmirrored for the next decode's skip runs.
						iSrc = frmWidth * y + (frmWidth - 1);
						iDst = frmWidth * y;
						
						for (int x=0; x<frmWidth; x++)
						{
							tempRGBData[iDst] = rgbData[iSrc];
							
							iDst++;
							iSrc--;
						}
					}
					
					testImg = Image.createRGBImage(tempRGBData, frmWidth, frmHeight, true);
				}
				else
				{
					testImg = Image.createRGBImage(rgbData, frmWidth, frmHeight, true);
				}
			}
		}
	}
	
	/**
	 * Advances this fighter by one tick: stun effects, animation timing, any armed attack against
	 * otherP, walking, hurt flashing, movement with gravity and friction, end-of-animation
	 * handling and the eased health and special bars. otherP must be set before it runs.
	 */
	public final	void	AnimatePlayer()
	{
	    int facing = isPlayer1 ? 1 : -1;
	    int iFrameScalar = 1000;

	    // Stun is derived every tick from the other fighter's offensive counter. Comparing it with
	    // last tick's value spawns particles once when stun starts and once when it ends.
	    stunned = (otherP.specialMoveOffensiveCounter > 0);
	    if (stunned && !wasStunnedLastFrame) StunParticles();
	    else if (!stunned && wasStunnedLastFrame) UnStunParticles();
	    wasStunnedLastFrame = stunned;

	    // idleAnim is where finished animations return: 14 when stunned, 5 when blocking,
	    // otherwise 10.
	    int idleAnim = 10;
	    if (stunned) idleAnim = 14;
	    else if (blocking) idleAnim = 5;
	    // The idle animation plays at 0.8 speed, and any other animation plays at 0.85 on ticks
	    // shorter than 40.
	    if (animCode == idleAnim) iFrameScalar = 800;
	    else if (gCurFrameTime < 40) iFrameScalar = 850;

	    // Frames advance at 23 per 1000 units of tick time, scaled by iFrameScalar. Example: a
	    // tick of 50 at 1000 adds 1150, which is one frame with 150 carried over; a tick of 30 at
	    // 850 adds 586, not yet a frame.
	    curFrameTime += (gCurFrameTime * 23 * iFrameScalar) / 1000;
	   while (curFrameTime >= 1000)
	   {
	       curFrame++;
	       curFrameTime -= 1000;
	   }

	   //loop the held part of the block animation
	   if (blocking && animCode == 5 && curFrame >= animFrames) curFrame = GetBlockLoopFrameForPlayer();

	   // A dead fighter is forced into animation 7, held no later than frame 25, and cannot keep
	   // an attack going.
	   if (health <= 0)
	   {
	       if (animCode != 7) SetPlayerAnim(7);
	       if (curFrame > 25) curFrame = 25;
	       attackTimer = 0;
	   }

	   // Particle timers count down by the tick and refire at their interval while the effect
	   // lasts.
	   if (specialMoveOffensiveCounter > 0 || specialMoveDefensiveCounter > 0)
	   {
	       specialMoveParticleTimer -= gCurFrameTime;
	       if (specialMoveParticleTimer < 0)
	       {
	           specialMoveParticleTimer = SPECIALMOVE_PARTICLE_INTERVAL;
	           SpecialMoveParticles();
	       }
	   }

	   if (stunned)
	   {
	       dizzyParticleTimer -= gCurFrameTime;
	       if (dizzyParticleTimer < 0)
	       {
	           dizzyParticleTimer = DIZZY_PARTICLE_INTERVAL;
	           DizzyParticles();
	       }
	   }

	   // A hit lands when attackTimer reaches the time of attackHitFrame at 24 frames per 1000;
	   // for example, frame 11 lands at (11 - 1) * 1000 / 24 = 416.
	   if (attackTimer > 0)
	   {
	       attackTimer += gCurFrameTime;
	       int targetTime = ((attackHitFrame - 1) * 1000) / 24;
	       int jumpTargetTime = ((jumpFrame - 1) * 1000) / 24;
	       if (jumpFrame != 0)
	       {
	           if (attackTimer >= jumpTargetTime)
	           {
	               jumpFrame = 0;
	           }
	       }
	       
	       // attackLandedYet stops the same hit from landing twice. It is cleared again only when
	       // a multi-hit attack moves on to its next frame.
	       if (attackTimer >= targetTime && attackLandedYet == false)
	       {
	           // Effects go to the defender: landing particles at its position and one use of its
	           // defensive counter per hit, blocked or not.
	           otherP.AttackLandParticles(attackType, attackDamage, isPlayer1);
	           attackLandedYet = true;
	           otherP.DecrSpecialMoveCounterDefensive();

	           otherP.lastHitType = attackType;
	           //add special even if blocking
	           if (attackType == 0 || attackType == 1) special += GetSpecialBonusForPlayer();
	           // Special is capped at 200, even on hits that add no bonus.
	           if (special > 200) special = 200;

	           //play sound for attack landing
	           if (attackType==0) Snd.PlaySFX(20 + App.randomInt(5));
	           else Snd.PlaySFX(25 + App.randomInt(5));
	           
	           // A blocked punch or kick keeps a tenth of its damage, and a blocked super or epic
	           // keeps seven tenths: 15 becomes 1, and 30 becomes 21.
	           int damageLocal = attackDamage;

	           //if blocking, exception to normal hit rules
	           if (otherP.blocking)
	           {
	               //punches, kicks, supers, epics
	               damageLocal = (attackType <= 1) ? damageLocal / 10 : (7 * attackDamage) / 10;
	           }

	           // In the dummy minigame each hit launches the dummy instead of hurting the
	           // defender.
	           if ((gGameType == GAME_DUMMYDIST) && !minigameOver)
	           {
	               // Harder difficulties raise the launch force by 282, 307 or 333 parts in 256,
	               // about 10, 20 and 30 percent. Every hit then shrinks the next force by
	               // DUMMY_HIT_SPEED_DIMINISH / 256.
	               int force = DUMMY_HIT_SPEED * dummyHitSpeedMult;
	               if (gDifficulty == DIFFICULTY_MEDIUM) { force = (force * 282) >> 8; }
	               else if (gDifficulty == DIFFICULTY_HARD) { force = (force * 307) >> 8; }
	               else if (gDifficulty == DIFFICULTY_EXPERT) { force = (force * 333) >> 8; }
	               
	               dummyHitSpeedMult = (dummyHitSpeedMult * DUMMY_HIT_SPEED_DIMINISH) >> 8;
	               // Angles of 1024 or more are mirrored as 2047 - dummyAng (1500 becomes 547)
	               // before the force is split into cos and sin parts.
	               int force2 = (dummyAng < 1024) ? (dummyAng) : (2047 - dummyAng);
	               int dx = (App.getCos(force2) * force) >> 10;
	               int dy = (App.getSin(force2) * force) >> 10;
	               
	               // The first hit sets the dummy's speed outright; later hits keep 141/256 of the
	               // old speed and add the new push.
	               if (!dummyHitYet)
	               {
	                   dummySpeedX = dx;
	                   dummySpeedY = -dy;
	               }
	               else
	               {
	                   dummySpeedX = ((dummySpeedX * 141) >> 8) + dx;
	                   dummySpeedY = ((dummySpeedY * 141) >> 8) - dy;
	               }
	               
	               dummyHitYet = true;
	               dummyHitsRemaining--;
	               timeSinceDummyHit = 0;
	               lastDummyAng = dummyAng;
	           }
	           
	           if (gGameType == GAME_STATUEBASH) //minigame
	           {
	               int rSnd = App.randomInt(100);
	               
	               if (rSnd < 30) Snd.PlaySFX(36);
	               else if (rSnd < 60) Snd.PlaySFX(43);
	               else Snd.PlaySFX(44);
	               
	               // Each statue hit scores 99950 plus a random multiple of 5.
	               statueBashDamage++;
	               gMinigameScore += 99950 + App.randomInt(27) * 5;
	               
	               statueBashShake = STATUE_BASH_SHAKE;
	               
	               // The eighth hit ends the minigame with a time bonus: one step for each started
	               // 1000 of roundCountdownTimer, worth 4, 6, 8 and so on times 39975. With 2500
	               // left, the loop runs three times for 18 * 39975 = 719550. The countdown is
	               // then zeroed.
	               if (statueBashDamage >= 8)
	               {
	                   int pos = 4;
	               for (int t=0; t<roundCountdownTimer; t+=1000)
	               {
	                   gMinigameScore += pos * 39975;
	                   pos += 2;
	               }
	               
	                   SetMinigameOver();
	                   roundCountdownTimer = 0;
	               }
	               
	           }
	           
	           // Hits of a multi-hit attack are counted down here; only the last one applies
	           // health damage and can break the defender's block.
	           attackMultihit--;
	           if (attackMultihit <= 0)
	           {
	           attackTimer = 0;
	           // After the last hit, attackHitFrame is pushed out of reach and attackTimer is
	           // cleared, so no further hit fires.
	           attackHitFrame = 9999999;
	           attackLandedYet = true;

	           if (attackType == 2) Game.MakeSplash(1);
	           else if (attackType == 3) Game.MakeSplash(2);

	           // Health is lost only in the standard game type; the minigames use their own
	           // handling above.
	           if (gGameType == GAME_STANDARD)
	           {
	               otherP.health -= damageLocal;
	               otherP.hurtDamage = damageLocal;
	           }
	           otherP.hurtDamage = damageLocal;

	           otherP.timeSinceDamagedLast = 0;
	           
	           // An unblocked final hit knocks the defender back; a blocked final hit gives no
	           // knockback and clears the defender's blocking instead.
	           otherP.shouldKnockback = true;
           
               if (otherP.blocking)
               {
                   otherP.shouldKnockback = false;
               
                   otherP.blocking = false;
               }
	           } //last hit of a multihit attack
	           else
	           {
	               otherP.hurtDamage = damageLocal;
	           otherP.timeSinceDamagedLast = 0;
	           
	           attackLandedYet  = false;
	           // The next hit frame comes from the number of hits still left; intermediate hits
	           // never set knockback.
	           attackHitFrame = GetMultihitFrame(playerType, attackType, attackMultihit);
	           otherP.shouldKnockback = false;
	           }

	               otherP.hitPosX = otherP.posX;
	               
	               // When the defender's counter-attack rule holds, the attacker loses the full
	               // attackDamage on every landed hit, unreduced by blocking. The attacker can
	               // lose the round through DeathBlow while the defender still stands.
	               if (otherP.ShouldCounterAttack())
	               {
	                  health -= attackDamage;
	                   hurtDamage = attackDamage;
	                   hitPosX = posX;
	                   timeSinceDamagedLast = 0;
	                   hurtTimer = 1;
	                   curFrame = 0;
	                   gDamageShake = attackDamage*CAM_SHAKE_HURT_MULTIPLIER;
	                   gCamShake = gDamageShake;
	                   if (health <= 0 && otherP.health > 0 && gRoundOver == false && ResponsibleForWinLose())
	                   {
	                       DeathBlow(otherP, this);
	                   }
	               }
	               
	           // A defender at zero health ends the round. Otherwise it gets a hit voice on rolls
	           // under 50, camera shake, a knockback impulse and a hurt flash.
	           if (otherP.health <= 0)
	           {
	               if (!gRoundOver && ResponsibleForWinLose()) DeathBlow(this, otherP);
	           }
	           else
	           {
	               
	           int rVoice = App.randomInt(100);
	           if (rVoice < 50)
	           {
	               if (attackType==0) Snd.PlayerVoice(otherP.playerType, 17 + App.randomInt(5));
	               else if (attackType==1) Snd.PlayerVoice(otherP.playerType, 22 + App.randomInt(5));
	               else if (attackType==2) Snd.PlayerVoice(otherP.playerType, 27 + App.randomInt(3));
	               else if (attackType==3) Snd.PlayerVoice(otherP.playerType, 30 + App.randomInt(3));
	           }
	           
	               if (attackMultihit == 0) gDamageShake = attackDamage*CAM_SHAKE_HURT_MULTIPLIER; //full hit shake here only
	               else gDamageShake = (attackDamage*CAM_SHAKE_HURT_MULTIPLIER)/5;
	               gCamShake = gDamageShake;

	               // Hits with a final damage of 20 or more use the heavy reactions. Intermediate
	               // hits add 30720 of lift. The final hit lifts by attack type and pushes the
	               // defender by 2048 per damage point in the direction set by the attacker's
	               // isPlayer1, so 30 damage gives 61440.
	               if (otherP.hurtDamage >= 20)
	               {
	                   // A grounded defender's vertical speed is zeroed so the lift starts from
	                   // rest.
	                   if (otherP.posY == 0) otherP.speedY = 0;
	                   
	                   if (attackMultihit > 0)
	                   {
	                       otherP.speedY -= 30720;

	                   }
	                   else
	                   {
	                       if (attackType==3)
	                       {
	                           otherP.speedY -= 256*700*2;
	                       }
	                       else if (attackType==2)
	                       {
	                           otherP.speedY -= 256*500*2;
	                       }
	                       else
	                       {
	                           otherP.speedY -= 256*390*2;
	                       }
	                       int dir = (isPlayer1) ? 1 : -1;
	                       otherP.speedX += dir * (2048 * (Math.abs(otherP.hurtDamage)));
	                       
	                   }

	                   if (otherP.speedY < -256*MAX_AIRHIT_SPEED)
	                     otherP.speedY = -256*MAX_AIRHIT_SPEED; //cap the upward knockback speed
	                  
	                   // A defender in animation 6 or 15, which the epic and super use, keeps
	                   // playing it; otherwise it switches to the heavy hit animation 0.
	                   if (otherP.animCode != 6 && otherP.animCode != 15) { otherP.SetPlayerAnim(0); otherP.curFrame = 0; }
	               }
	               else
	               {
	                   if (otherP.posY == 0) otherP.speedY = 0;

	                   if (attackMultihit > 0) otherP.speedY -= 30720;
	                   else
	                   {
	                       
	                       otherP.speedY -= 256*NORMAL_AIRHIT_SPEED;
	                       
	                       int dir = (isPlayer1) ? 1 : -1;
	                       otherP.speedX += dir * (2048 * (Math.abs(otherP.hurtDamage)));
	                   }

	                   if (otherP.speedY < -256*MAX_AIRHIT_SPEED)
	                       otherP.speedY = -256*MAX_AIRHIT_SPEED;

	                   // Light hits pick hit animation 8 or 9, with the same exception.
	                   if (otherP.animCode != 6 && otherP.animCode != 15) { otherP.SetPlayerAnim(8 + App.randomInt(2)); otherP.curFrame = 0; }
	               }
	               
	               // Intermediate hits get a further NORMAL_AIRHIT_SPEED of lift on top of the
	               // branch above.
	               if (attackMultihit >= 1) otherP.speedY -= 256*NORMAL_AIRHIT_SPEED;
	               otherP.hurtTimer = 1;
	            }
	       }
	   }

	   //walk towards the other player when out of reach
	   if (Math.abs(posX-otherP.posX) > PLAYER_PERSONAL_SPACE*256 && timeSinceDamagedLast > DAMAGED_RUNBACK_WAIT_TIME && health > 0) 
	   {
	       // Walking toward the other fighter happens only outside the dummy, boss toss and barrel
	       // minigames, and only once timeSinceDamagedLast exceeds DAMAGED_RUNBACK_WAIT_TIME.
	       if (gGameType != GAME_DUMMYDIST && gGameType != GAME_BOSSTOSS && gGameType != GAME_BARRELPERIL) 
	       {
	           // Only an idle fighter starts walking, so attacks and hit reactions are not cut
	           // short.
	           if (animCode == idleAnim) SetPlayerAnim(13);
	           if (animCode == 13)
	            {
	                // Walking moves 29 position units per unit of tick time, so a tick of 50 moves
	                // 1450, under six drawn units. The walk animation is looped here by hand.
	                posX += facing*(gCurFrameTime*29);
	                
	            if (curFrame >= animFrames) curFrame = 0;
	            }
	       } 
	   }
	   else if (animCode == 13 && health > 0) SetPlayerAnim(idleAnim);

	   timeSinceDamagedLast += gCurFrameTime;
	   if (hurtTimer > 0)
	   {
	       // While hurt, the flash toggles every tick until hurtTimer reaches 450 and then stays
	       // off; the timer resets once it passes 800.
	       if (hurtTimer < 450) flash = !flash;
	       else flash = false;
	       hurtTimer += (1000 / 1000) * gCurFrameTime;
	       if (hurtTimer > 400*2) hurtTimer = 0;
	   }
	   else flash = false;

	   // The first clamp keeps the fighter within gMaxPlayerPos and stops horizontal motion at the
	   // edge.
	   posX += (speedX * gCurFrameTime) / 1000;
	   if (posX > gMaxPlayerPos << 8) { posX = gMaxPlayerPos << 8; speedX = 0; }
	   else if (posX < -gMaxPlayerPos << 8) { posX = -gMaxPlayerPos << 8; speedX = 0; }

	   //do ground height & gravity
	   if (posY < 0 || speedY < 0)
	   {
	       // Airborne motion: height is limited to 500 drawn units above the ground, and gravity
	       // adds 691200 to speedY per 1000 units of tick time.
	       posY += (speedY * (gCurFrameTime)) / 1000;
	       if (posY < -500 << 8) posY = -500 << 8;

	       if (posY < 0 || speedY < 0) speedY += (691200 * gCurFrameTime) / 1000;
	       if (posY >= 0)
	       {
	           //bouncing on the ground
	           if (speedY > 200 << 8)
	           {
	               // Landing faster than 200 << 8 bounces the fighter back up at a fifth of the
	               // speed and raises dust (100000 becomes -20000); slower landings stop.
	               speedY = -speedY / 5;
	               FootDustParticles();
	           }
	           else speedY = 0; //stop bouncing on ground
	           posY = 0;
	       }
	   }

	   //ground and air friction
	   if (speedX != 0)
	   {
	       // Drag uses GROUND_DRAG on the ground and AIR_DRAG in the air, and it stops at zero
	       // instead of reversing the direction of motion.
	       if (speedX > 0)
	       {
	           speedX -= (((posY >= 0 ? GROUND_DRAG : AIR_DRAG) * (gCurFrameTime)) << 0);
	           if (speedX < 0) speedX = 0;
	       }
	       else if (speedX < 0)
	       {
	           speedX += (((posY >= 0 ? GROUND_DRAG : AIR_DRAG) * (gCurFrameTime)) << 0);
	           if (speedX > 0) speedX = 0;
	       }
	   }

	   if (posX > 0 && (posX > (gMaxPlayerPos + 60) << 8)) { posX = (gMaxPlayerPos + 60) << 8; speedX = 0; }
	   else if (posX < 0 && (posX < -(gMaxPlayerPos + 60) << 8)) { posX = (-(gMaxPlayerPos + 60) << 8); speedX = 0; }
	   
	   // A dead fighter is held at frame 22 at most.
	   if (health <= 0 && curFrame > 22) curFrame = 22;

	   // Once the other fighter is dead, this fighter switches to animation 17.
	   if (otherP.health <= 0 && animCode != 17)
	   {
	       if (animCode != 17) SetPlayerAnim(17);
	   }

	   // At the end of an animation, an attacking fighter holds its last frame until the attack
	   // finishes. A living fighter otherwise ends any hurt flash and returns to idleAnim, or to
	   // 17 once the opponent is dead. A dead fighter holds its last frame.
	   if (curFrame >= animFrames)
	   {
	       if (attackTimer > 0) curFrame = animFrames - 1; //don't end the animations early
	       else if (health > 0)
	       {
	           curFrame = animFrames - 1;
	           if (hurtTimer > 0) hurtTimer = 0;
	           if (otherP.health > 0)
	           {
	               SetPlayerAnim(idleAnim);
	               curFrame = 0;
	           }
	           else
	           {
	               SetPlayerAnim(17);
	               curFrame = 0;
	           }
	       }
	       
	      else if (health <= 0)
	        curFrame = animFrames - 1;

	   }
	   // The bars ease toward the real values by a quarter of the gap plus one per tick and never
	   // overshoot: 60 moving toward 100 rises by 11 to 71, and a gap of 1 closes at once.
	   if (this.displayHealth < this.health) this.displayHealth += ((this.health - this.displayHealth) / 4) + 1;
	   if (this.displayHealth > this.health) this.displayHealth -= ((this.displayHealth - this.health) / 4) + 1;
	   if (this.displaySpecial < this.special) this.displaySpecial += ((this.special - this.displaySpecial) / 4) + 1;
	   if (this.displaySpecial > this.special) this.displaySpecial -= ((this.displaySpecial - this.special) / 4) + 1;

	   
}
	
	/**
	 * Restarts the animation even when animCode already matches.
	 */
	public final void SetPlayerAnim(int animCode)
    {
       StartAnimation(animCode);
    }
	
	/**
	 * Special gained by this fighter for each landed punch or kick hit, by player type.
	 */
	private int GetSpecialBonusForPlayer()
    {
        switch (playerType)
        {
            case 0: return 8;
            case 1: return 8;
            case 2: return 20;
            case 3: return 20;
            case 4: return 14;
            case 5: return 14;
            case 6: return 10;
            default: return 0;
        }
        
    }
	
    /**
     * Bursts 20 zonk particles around the fighter when stun starts.
     */
    private void StunParticles()
    {
        int numParticles = 20;
        int speedRand, angleRand;
        int tx, ty, xOff;
        
        for (int i=0; i<numParticles; i++)
        {
            speedRand = App.randomInt(15) + 65;
            angleRand = App.randomInt(4096);
            
            // The direction is the cos and sin of a random angle times the speed, shifted right by
            // 10.
            int dx = (App.getCos(angleRand) * speedRand) >> (10);
            int dy = (App.getSin(angleRand) * speedRand) >> (10);

            tx = App.randomInt(30) - 15;
            ty = App.randomInt(30) - 15;
            
            if (flip)
            {
                speedX = -speedX;
                xOff = -18;
            }
            else
            {
                xOff = 18;
            }
            
            new Particle(PARTICLE_ZONK, null, (xOff + (posX >> 8) + tx), 16 + (posY >> 8) + ty, dx, dy);
            
        }
    }
    
    /**
     * Spawns one exclamation particle above the fighter, rising at 40, when stun ends.
     */
    private void UnStunParticles()
    {
        int numParticles = 1;
        int dx, tx;
        
        for (int i=0; i<numParticles; i++)
        {
            if (flip)
            {
                dx = -0;
                tx = -18;
            }
            else
            {
                dx = 0;
                tx = 18;
            }
            
            new Particle(PARTICLE_EXCLAMATION, null, (tx + (posX >> 8) + 0), -90 + ((posY >> 8)) + 16, dx, -40);
            
        }
    }
    
    /**
     * On easy difficulty the table damage for the computer opponent's attacks is halved, rounding
     * down, so 15 becomes 7.
     */
    private int GetOppDamageValue(int attackType, int playerType, int randomVariance)
    {
        int dmg = GetDamageValue(attackType, playerType, randomVariance); 

        if (gDifficulty == DIFFICULTY_EASY)
        {
            dmg = dmg >> 1;
        }

        return dmg;
    }
    
    /**
     * Frame to which the held block animation loops back once it runs past its end; types 3 and 4
     * fall through to 8.
     */
    private int GetBlockLoopFrameForPlayer()
    {
        if (playerType == 0) return 13;
        if (playerType == 1) return 10;
        if (playerType == 2) return 9;
        if (playerType == 5) return 15;
        if (playerType == 6) return 13;
        return 8;
    }
	
	/**
	 * Raises 20 cloud particles that move only sideways at foot level; AnimatePlayer calls it when
	 * a landing bounces.
	 */
	public final void FootDustParticles()
    {
        int numParticles = 20;
        int speed = 0;
        int angle = 0;
        int tx = 0, xOff = 0;
        
        for (int i=0; i<numParticles; i++)
        {
            speed = App.randomInt(35) + 95;
            angle = App.randomInt(4096);
            App.calcDistances(speed, angle);
            
            int dx = App._DX;
            int dy = 0;
            
            tx = App.randomInt(30) - 15;

            if (flip)
            {
                dx = -dx;
                xOff = -18;
            }
            else xOff = 18;

            // For the second fighter in the dummy and boss toss minigames, the dust shifts 35
            // units further left.
            if (!isPlayer1 && (gGameType == GAME_DUMMYDIST || gGameType == GAME_BOSSTOSS)) xOff -= 35;
            
            new Particle((App.randomInt(2)) + PARTICLE_CLOUD1, null, xOff + (posX >> 8) + tx, 80 + 16 + (posY >> 8), dx, dy);
        }
        
        //add a dust cloud separately from the particles
        if (gSelectedStage == 0 && App.randomInt(100) < 30)
        {
            speed = App.randomInt(35) + 95;
            angle = App.randomInt(4096);
            App.calcDistances(speed, angle);

            int dx = App._DX;
            
            tx = App.randomInt(360) - 180;
            
            // Slow birds get a horizontal speed of exactly 150, so they always fly in the positive
            // direction; birds moving that way are flagged as flipped.
            if (Math.abs(dx) < 150) { dx = 150; }
            
            //16 pixels is the vertical difference of the center to the bottom of the image
            Particle p = new Particle((App.randomInt(10) > 5 ? PARTICLE_BLUEBIRD : PARTICLE_REDBIRD), null, (tx + ((posX >> 8) + 18)), 80 + 32 + (posY >> 8), dx, -200);
            if (p != null && dx > 0) p.flip = true;
        }
    }
    
    
    /**
     * Releases a few bubbles above the fighter, the count taken from App.randomInt(6).
     */
    private void DizzyParticles()
    {
        int numParticles = App.randomInt(6);
        
        for (int i=0; i<numParticles; i++)
        {
            App.calcDistances(55 + App.randomInt(25), App.randomInt(4096));
            int dx = App._DX;
            int dy = App._DY;
            
            int tx = -15 + App.randomInt(30);
            
            // Negative y is up, so negating a positive dy makes every bubble rise.
            if (dy > 0) dy = -dy;
            
            int xOff;
            if (flip)
            {
                dx = -dx;
                xOff = -18;
            }
            else xOff = 18;
            
            new Particle(PARTICLE_BUBBLE, null, xOff + (posX >> 8) + tx, -80 + (posY >> 8), dx, dy);
        }
    }

	    /**
	     * Drops item particles from y -260 while this fighter's move counters run, one particle
	     * per active counter on each pass. The item depends on the player type and on whether the
	     * move is offensive or defensive.
	     */
	    private void SpecialMoveParticles()
	    {
	        int numParticles = App.randomInt(3);

	        int speedRand, angleRand;
	        int tx, ty, xOff;
	        
	        
	        for (int i=0; i<numParticles; i++)
	        {
	            speedRand = App.randomInt(35) + 95;
	            angleRand = App.randomInt(4096);
	            
	            App.calcDistances(speedRand, angleRand);
	            
	            int dx = App._DX;
	            int dy = App._DY;
	            
	            tx = App.randomInt(500) - 250;
	            ty = App.randomInt(30) - 15;
	            if (flip)
	              {
	                  dx = -dx;
	                  xOff = -18;
	              }
	              else xOff = 18;

	           
	            
	            if (specialMoveOffensiveCounter > 0)
	            {
	                int template = PARTICLE_STAR;
                    if (playerType == 0) template = PARTICLE_PULPOMASK;
                    if (playerType == 5) template = PARTICLE_HORSESHOE;
                    if (playerType == 6) template = PARTICLE_WEED;
                    if (playerType == 2) template = PARTICLE_MASK;
                    if (playerType == 4) template = PARTICLE_PINKFLOWER;
                    if (playerType == 3) template = PARTICLE_SCEPTER;
                    if (playerType == 1) template = PARTICLE_DIAMOND;
	                // (otherP.posX + posX) >> 9 is the midpoint between the two fighters in drawn
	                // units: 25600 and -12800 give 12800 >> 9 = 25. Items spread up to 250 either
	                // way and fall at 500 plus a draw below 50.
	                new Particle(template, null, ((otherP.posX + posX) >> 9) + xOff + tx, -260, 0, App.randomInt(50) + 500);
	            }

	            if (specialMoveDefensiveCounter > 0)
	            {
	                int template = PARTICLE_STAR;
                    if (playerType == 0) template = PARTICLE_PEPPER;
                    if (playerType == 5) template = PARTICLE_CLOVER;
                    if (playerType == 6) template = PARTICLE_YINYANG;
                    if (playerType == 2) template = PARTICLE_FEATHER;
                    if (playerType == 4) template = PARTICLE_PINKFLOWER;
                    if (playerType == 3) template = PARTICLE_SCEPTER; 
                    if (playerType == 1) template = PARTICLE_COIN;

	                // Defensive items use the same spread, shifted 20 units to the left.
	                new Particle(template, null, ((otherP.posX + posX) >> 9) + xOff - 20 + tx, -260, 0, App.randomInt(50) + 500);
	            }

	        }
	    }
}
