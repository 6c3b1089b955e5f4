/*
 * Models one fighter in a two-fighter bout: position, speed, health, special meter and animation
 * state, plus the computer side's move choice and the decoding of packed sprite frames. Two
 * instances point at each other through otherP, and most hit effects write straight into the other
 * fighter's fields and into shared Globals. RunOpponent starts a move through one of the Do*
 * methods, which set attackTimer, the damage and the hit frames. AnimatePlayer, called every tick,
 * advances time, lands those hits, runs the physics and picks the next animation. LoadAnimations
 * must run first, because StartAnimation and DrawPlayer do nothing until isLoaded is set.
 * Positions and speeds carry 8 fractional bits, so posX >> 8 is the drawing coordinate.
 */
package c2ma.android.txtfighter.qvga;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fighter extends Globals
{
	private static final int RUN_SPEED = 0x1D00;
	private static final boolean FORCE_SPECIAL_MOVES = false;
	/**
	 * Size of the random extra delay that ResetActionTimer adds on top of its difficulty base.
	 */
	private static final int OPPONENT_DELAY_RAND = 2750;
	/**
	 * Five damage values per character, indexed by the difficulty offset that GetDamageValue
	 * clamps to 0..4. The Std tables serve both punches and kicks, and kicks are scaled by 1.5.
	 */
	private static int pulpoStdDamage[] = { 15, 12, 9, 6, 3 };
	private static int threeDeeStdDamage[] = { 15, 12, 9, 6, 3 };
	private static int aziziStdDamage[] = { 8, 6, 5, 3, 2 };
	private static int thomasStdDamage[] = { 10, 8, 6, 4, 2 };
	private static int yumiStdDamage[] = { 10, 8, 6, 4, 2 };
	private static int amelieStdDamage[] = { 8, 6, 5, 3, 2 };
	private static int wuStdDamage[] = { 15, 12, 9, 6, 3 };
	/**
	 * Super (attack type 2) damage, looked up the same way as the Std tables.
	 */
	private static int pulpoSuperDamage[] = { 30, 26, 22, 18, 14 };
	private static int threeDeeSuperDamage[] = { 30, 26, 22, 18, 14 };
	private static int aziziSuperDamage[] = { 15, 12, 9, 6, 3 };
	private static int thomasSuperDamage[] = { 20, 18, 12, 8, 4 };
	private static int yumiSuperDamage[] = { 20, 16, 12, 8, 4 };
	private static int amelieSuperDamage[] = { 15, 12, 9, 6, 3 };
	private static int wuSuperDamage[] = { 30, 24, 18, 12, 6 };
	/**
	 * Epic (attack type 3) damage, looked up the same way as the Std tables.
	 */
	private static int pulpoEpicDamage[] = { 45, 36, 27, 22, 18 };
	private static int threeDeeEpicDamage[] = { 45, 36, 27, 22, 18 };
	private static int aziziEpicDamage[] = { 23, 18, 14, 9, 5 };
	private static int thomasEpicDamage[] = { 20, 24, 18, 12, 6 };
	private static int yumiEpicDamage[] = { 20, 24, 18, 12, 6 };
	private static int amelieEpicDamage[] = { 23, 18, 14, 9, 5 };
	private static int wuEpicDamage[] = { 45, 36, 27, 18, 9 };
	/**
	 * Asset ids indexed by playerType in LoadAnimations. There are seven entries, so playerType
	 * must be 0..6.
	 */
	private static int animListQVGA[] =
		{
			248,
			249,
			250,
			251,
			252,
			253,
			254
		};
	/**
	 * Alternative asset ids that LoadAnimations picks instead of animListQVGA when the heap is
	 * judged too small.
	 */
	private static int animListReducedQVGA[] =
		{
			255,
			256,
			257,
			258,
			259,
			260,
			261
		};
	/**
	 * Set only at the end of LoadAnimations. StartAnimation and DrawPlayer skip their work while
	 * it is false.
	 */
	private boolean isLoaded;
	/**
	 * Private copy of this fighter's asset bytes. The header tables are parsed from it, and
	 * UnpackNextFrame reads pixel streams from it at the offsets in addrFrames.
	 */
	private byte animFileData[];
	private int frmWidth;
	private int frmHeight;
	private int frmSize;
	private int numPalettes;
	private int numAnimations;
	private int numImages;
	private int addrPalettes[];
	private int addrAnimations[];
	/**
	 * Byte offset in animFileData where each packed image starts, indexed by the low 12 bits of a
	 * frame code.
	 */
	private int addrFrames[];
	/**
	 * Each palette holds 256 entries as 0xRRGGBB with no alpha. UnpackNextFrame adds the alpha
	 * when it writes a pixel.
	 */
	private int palettes[][];
	/**
	 * One list of frame codes per animation. In each code the top 4 bits pick a palette and the
	 * low 12 bits pick an image.
	 */
	private short animations[][];
	private int animLength[];
	/**
	 * Scratch buffer of frmSize pixels that is reused for every decoded frame.
	 */
	private int rgbData[];
	private int drawData[];
	/**
	 * Frame-code list of the current animation, set by StartAnimation.
	 */
	private short animData[];
	private int animFrames;
	/**
	 * Read cursor into animFileData while a frame is being decoded.
	 */
	private int frmPtr;
	/**
	 * Last curFrame that UnpackNextFrame handled. StartAnimation sets it to -1 so the next draw
	 * decodes again.
	 */
	private int drawFrame;
	/**
	 * Last decoded frame code, so that consecutive frames sharing one image skip the decode.
	 */
	private int indexFrame;
	private boolean flip;
	public int playerType;
	public boolean drawFlipped;
	/**
	 * Fixed point with 8 fractional bits. posY is 0 on the ground and negative in the air, as the
	 * gravity step in AnimatePlayer shows.
	 */
	public int posX;
	public int posY;
	/**
	 * Change per second in the same fixed point, applied as speed * gCurFrameTime / 1000.
	 */
	public int speedX;
	public int speedY;
	public int animCode;
	/**
	 * curFrameTime gathers thousandths of a frame, and each full 1000 moves curFrame on by one.
	 */
	public int curFrame;
	public int curFrameTime;
	/**
	 * 0 means no attack is running. The Do* methods set it to 1, and AnimatePlayer then adds
	 * elapsed time while it is positive.
	 */
	public int attackTimer;
	/**
	 * 0 punch, 1 kick, 2 super, 3 epic, as set by DoPunch, DoKick, DoSuper and DoEpic.
	 */
	public int attackType;
	public boolean attackLandedYet;
	/**
	 * Frame number, at 24 frames per second, at which the next hit lands. It is parked at 9999999
	 * after the last hit.
	 */
	public int attackHitFrame;
	/**
	 * Hits still to land in the current attack, counted down by AnimatePlayer.
	 */
	public int attackMultihit;
	/**
	 * While nonzero, AnimatePlayer clears it once attackTimer reaches that frame's time.
	 */
	public int jumpFrame;
	public int fallTimer;
	public boolean shouldKnockback;
	public int health;
	public int hurtDamage;
	public int hitPosX;
	public boolean blocking;
	/**
	 * The other fighter. It must be set before AnimatePlayer or SpecialMoveOnComputerMod runs,
	 * because both read it without a null check.
	 */
	public Fighter otherP;
	public int attackDamage;
	public int attackEndingHealth;
	public int attackEndingSpecial;
	public int dizzyParticleTimer;
	public int specialMoveParticleTimer;
	private Image testImg;
	private int actionTimer;
	/**
	 * Health and meter values eased toward health and special by AnimatePlayer, for display.
	 */
	public int displayHealth;
	public int displaySpecial;
	/**
	 * Milliseconds since this fighter last took a hit. It is reset by the attacker and gates the
	 * run-back in AnimatePlayer.
	 */
	public int timeSinceDamagedLast;
	public int lastHitType;
	/**
	 * 0 when idle. Once set to 1 it counts elapsed time: the fighter flashes below 450 and the
	 * timer clears above 800.
	 */
	public int hurtTimer;
	/**
	 * Special meter capped at 200. A special move costs 50, a super 100 and an epic 200.
	 */
	public int special;
	private boolean flash;
	public int specOffPreTimer;
	public int specDefPreTimer;
	/**
	 * Turn counters for active special moves. The offensive one drops as each attack starts, and
	 * the defensive one drops as each hit lands on this fighter.
	 */
	public int specialMoveOffensiveCounter;
	public int specialMoveDefensiveCounter;
	/**
	 * Recomputed every frame from the other fighter's offensive counter. Comparing it with
	 * wasStunnedLastFrame detects entering and leaving the stun.
	 */
	public boolean stunned;
	public boolean wasStunnedLastFrame;
	/**
	 * One-shot flag set by OpponentStun and consumed by RunOpponent on its next call.
	 */
	private boolean startStun;
	public byte[] plyrName;
	public int wins;
	/**
	 * Sets the direction of the run-back in AnimatePlayer and of the knockback push this fighter
	 * gives.
	 */
	public boolean isPlayer1;
	public float airHitDuration;
	public float airHitAmount;
	public float airHitHeight;
	public float airHitTimer;
	
	/**
	 * Only records the character and its name, taken from dictionary entry 73 + playerNum. No
	 * animation is loaded until LoadAnimations runs.
	 */
	public Fighter(int playerNum)
	{		
		this.isLoaded = false;
		this.actionTimer = 8;
		this.startStun = false;
		this.playerType = playerNum;
		this.drawFlipped = false;
		this.plyrName = (Gfx.hfont[0].getFromString(App.dictionary(73 + playerNum)));
	}

	/**
	 * Runs on the fighter being hit, so posX is the victim's, while player1 is the attacker's
	 * flag. The count is damage × 4, clamped to 10..80, with an extra 1.5× in game type 2. For
	 * example, damage 6 gives 24 particles, or 9 × 4 = 36 in game type 2, and damage 1 gives 4,
	 * which is raised to 10.
	 */
	private void AttackLandParticles(int type, int damage, boolean player1)
	{
		int particleCount = damage;
		// Integer 1.5× that rounds down, so 5 becomes 7.
		if (Globals.gGameType == 2)
			particleCount = 3 * particleCount >> 1;
		particleCount *= 4;
		if (particleCount < 10)
			particleCount = 10;
		if (particleCount > 80)
			particleCount = 80;
		for (int i = 0; i < particleCount; i++)
		{
			// The velocity is read from App._DX and App._DY right after this call, so nothing may
			// call calcDistances in between.
			App.calcDistances(95 + App.randomInt(35), App.randomInt(4096));
			int dx = App._DX;
			int dy = App._DY;
			int offs = App.randomInt(30) - 15;
			int offset = App.randomInt(30) - 15;
			int x;
			// When the attacker is player 1, particles spawn 18 to the left and their horizontal
			// velocity is negated.
			if (player1)
			{
				dx = -dx;
				x = -18;
			} else
			{
				x = 18;
			}
			int particleEffect = 0;
			// Later assignments override this one, so the 15% chance of effect 4 holds only when
			// no later rule fires.
			if (App.randomInt(100) < 15)
				particleEffect = 4;
			// For super and epic attacks, 25% of particles take a per-character effect, and 35% of
			// those switch to effect 10.
			if (type == 2 || type == 3)
			{
				if (App.randomInt(100) < 25)
				{
					if (this.playerType == 0)
						particleEffect = 32;
					if (this.playerType == 5)
						particleEffect = 12;
					if (this.playerType == 6)
						particleEffect = 17;
					if (this.playerType == 2)
						particleEffect = 20;
					if (this.playerType == 4)
						particleEffect = 28;
					if (this.playerType == 3)
						particleEffect = 29;
					if (this.playerType == 1)
						particleEffect = 25;
					if (App.randomInt(100) < 35)
						particleEffect = 10;
				}
			}
			// Game types 2 and 3 replace whatever was picked with a weighted draw: 25%, 25%, 25%,
			// 13% and 12%.
			if (Globals.gGameType == 2 || Globals.gGameType == 3)
			{
                int roll = App.randomInt(100);
				if (roll < 25)
					particleEffect = 14;
				else if (roll < 50)
					particleEffect = 15;
				else if (roll < 75)
					particleEffect = 16;
				else if (roll < 88)
					particleEffect = 5;
				else
					particleEffect = 6;
			}
			new Particle(particleEffect, null, x + (this.posX >> 8) + offs, (this.posY >> 8) + offset + 16, dx, dy);
		}
	}

	/**
	 * Skipped once the round is over. It forces the loser's health to exactly 0 even if the hit
	 * went below zero. Then it shakes the screen, plays voice 35 or 36, reports to pGame.WinLose
	 * and starts the fall animation 7.
	 */
	private void DeathBlow(Fighter winner, Fighter loser)
	{
		if (!Globals.gRoundOver)
		{
			loser.health = 0;
			Globals.gDamageShake = 8300;
			Globals.gCamShake = 8300;
			Snd.PlayerVoice(loser.playerType, 35 + App.randomInt(2));
			App.pGame.WinLose(winner, loser);
			loser.fallTimer = 1;
			loser.SetPlayerAnim(7);
		}
	}

	/**
	 * Runs on the defender each time a hit lands. It never goes below 0, and the end sound and
	 * flash fire only on the call that reaches 0.
	 */
	private void DecrSpecialMoveCounterDefensive()
	{
		if (this.specialMoveDefensiveCounter > 0)
		{
			this.specialMoveDefensiveCounter--;
			if (this.specialMoveDefensiveCounter == 0)
			{
				Snd.PlaySFX(32);
				Globals.gSpecialEndFlashTimer = 1000;
			}
		}
	}

	/**
	 * Spawns randomInt(6) particles 80 above the feet. dy is forced to zero or negative, the same
	 * sign as upward motion in the physics of AnimatePlayer.
	 */
	private void DizzyParticles()
	{
		int particleCount = App.randomInt(6);
		for (int i = 0; i < particleCount; i++)
		{
			App.calcDistances(55 + App.randomInt(25), App.randomInt(4096));
			int dx = App._DX;
			int dy = App._DY;
			int offs = App.randomInt(30) - 15;
			if (dy > 0)
				dy = -dy;
			int x;
			if (this.flip)
			{
				dx = -dx;
				x = -18;
			} else
			{
				x = 18;
			}
			new Particle(3, null, x + (this.posX >> 8) + offs, ((this.posY >> 8) - 80) + 0, dx, dy);
		}

	}

	/**
	 * Like the other Do* methods it is called from RunOpponent, and it takes its tables and voices
	 * from Globals.gPlayerType2 rather than playerType. The difficulty offset randomInt(8) - 4 is
	 * clamped to 0..4 by GetDamageValue, so a draw of 6 gives index 2 and any negative draw gives
	 * 0. The defender's SpecialDamageMod runs now, when the attack starts, not when it lands.
	 */
	private void DoEpic(Fighter other)
	{
		DecrSpecialMoveCounterOffensive();
		Player2Voice(50);
		if (App.randomInt(100) < 50)
			Player2Voice(14 + App.randomInt(3));
		this.attackTimer = 1;
		this.curFrame = 0;
		this.attackType = 3;
		this.attackMultihit = GetMultihitCount(Globals.gPlayerType2, 3);
		this.attackHitFrame = GetMultihitFrame(Globals.gPlayerType2, 3, this.attackMultihit);
		this.jumpFrame = GetJumpFrame(Globals.gPlayerType2, 2);
		SetPlayerAnim(6);
		this.attackDamage = other.hurtDamage = other.SpecialDamageMod(GetOppDamageValue(3, Globals.gPlayerType2, App.randomInt(8) - 4));
		// Costs the full meter and is clamped at 0. RunOpponent calls this only when special is at
		// least 200.
		this.special -= 200;
		if (this.special < 0)
			this.special = 0;
		this.attackLandedYet = false;
	}

	/**
	 * Plays animation 2 or 3 at random. attackEndingHealth is the defender's health after the full
	 * hit if it is not blocked.
	 */
	private void DoKick(Fighter other)
	{
		DecrSpecialMoveCounterOffensive();
		if (App.randomInt(100) < 50)
			Player2Voice(6 + App.randomInt(5));
		SetPlayerAnim(2 + App.randomInt(2));
		attackTimer = 1;
		attackType = 1;
		attackMultihit = GetMultihitCount(Globals.gPlayerType2, 1);
		attackHitFrame = GetMultihitFrame(Globals.gPlayerType2, 1, 1);
		attackDamage = other.hurtDamage = other.SpecialDamageMod(GetOppDamageValue(1, Globals.gPlayerType2, App.randomInt(8) - 4));
		attackEndingHealth = other.health - attackDamage;
		attackLandedYet = false;
	}

	/**
	 * Single-hit attack on animation 1. attackHitFrame comes from the per-character punch frame.
	 */
	private void DoPunch(Fighter other)
	{
		DecrSpecialMoveCounterOffensive();
		if (App.randomInt(100) < 50)
			Player2Voice(1 + App.randomInt(5));
		SetPlayerAnim(1);
		attackTimer = 1;
		attackType = 0;
		attackMultihit = GetMultihitCount(Globals.gPlayerType2, 0);
		attackHitFrame = GetMultihitFrame(Globals.gPlayerType2, 0, 1);
		attackDamage = other.hurtDamage = other.SpecialDamageMod(GetOppDamageValue(0, Globals.gPlayerType2, App.randomInt(8) - 4));
		attackEndingHealth = other.health - attackDamage;
		attackLandedYet = false;
	}

	/**
	 * Type 1 starts the offensive counter. Any other type starts the defensive one. The 50-point
	 * cost is not clamped here, but RunOpponent calls this only with special at or above 100.
	 */
	private void DoSpecialMove(Fighter other, int type)
	{
		special -= 50;
		SetPlayerAnim(16);
		Snd.PlaySFX(31);
		if (type == 1)
		{
			specialMoveOffensiveCounter = SPECIAL_MOVE_TURNS;
			Globals.gSpecialStartFlashTimer = 1000;
			Player2Voice(44 + App.randomInt(2));
		} else
		{
			specialMoveDefensiveCounter = SPECIAL_MOVE_TURNS;
			Globals.gSpecialStartFlashTimer = 1000;
			Player2Voice(46 + App.randomInt(2));
			// This character's defensive move swaps the two health values. RunOpponent forces type
			// 1 for this character when it leads, so the swap is picked only when its health is at
			// or below the other's.
			if (Globals.gPlayerType2 == 6)
			{
				int oldHealth = health;
				health = other.health;
				other.health = oldHealth;
			}
		}
	}

	/**
	 * Multi-hit attack. Passing attackMultihit as the hit number makes GetMultihitFrame start from
	 * the first entry of the character's frame table.
	 */
	private void DoSuper(Fighter other)
	{
		DecrSpecialMoveCounterOffensive();
		Player2Voice(49);
		if (App.randomInt(100) < 50)
			Player2Voice(11 + App.randomInt(3));
		attackTimer = 1;
		curFrame = 0;
		attackType = 2;
		attackMultihit = GetMultihitCount(Globals.gPlayerType2, 2);
		attackHitFrame = GetMultihitFrame(Globals.gPlayerType2, 2, attackMultihit);
		jumpFrame = GetJumpFrame(Globals.gPlayerType2, 2);
		SetPlayerAnim(15);
		attackDamage =  other.hurtDamage =  other.SpecialDamageMod(GetOppDamageValue(2, Globals.gPlayerType2, App.randomInt(8) - 4));
		attackEndingHealth = other.health - attackDamage;
		special -= 100;
		if (special < 0)
			special = 0;
		attackLandedYet = false;
	}

	/**
	 * Plays the same animation 16 as a special move but sets no attack, damage or cost.
	 */
	private void DoTaunt()
	{
		SetPlayerAnim(16);
	}

	/**
	 * Frame to jump back to when the block animation runs past its end, so a held block loops on
	 * its tail instead of restarting. Characters 3, 4 and any unknown type use 8.
	 */
	private int GetBlockLoopFrameForPlayer()
	{
		int ret = 8;
		switch(playerType)
		{
		case 0: // '\0'
			ret = 13;
			break;

		case 1: // '\001'
			ret = 10;
			break;

		case 2: // '\002'
			ret = 9;
			break;

		case 5: // '\005'
			ret = 15;
			break;

		case 6: // '\006'
			ret = 13;
			break;

		case 3: // '\003'
		case 4: // '\004'
		default:
			ret = 8;
			break;
		}
		return ret;
	}

	/**
	 * Clamps dif to 0..4 and picks the character's table for the type. A kick is 1.5× the Std
	 * value, and an unknown type or character gives 0. For example, type 1, character 5, dif 1
	 * reads 8 from thomasStdDamage and returns 8 × 3 >> 1 = 12.
	 */
	public static int GetDamageValue(int type, int character, int dif)
	{
		int dam = 0;
		if (dif < 0)
			dif = 0;
		if (dif > 4)
			dif = 4;
		switch(type)
		{
		case 0: // '\0'
		case 1: // '\001'
		{
			switch(character)
			{
			case 0: // '\0'
				dam = pulpoStdDamage[dif];
				break;

			case 1: // '\001'
				dam = threeDeeStdDamage[dif];
				break;

			case 2: // '\002'
				dam = aziziStdDamage[dif];
				break;

			case 3: // '\003'
				dam = amelieStdDamage[dif];
				break;

			case 4: // '\004'
				dam = yumiStdDamage[dif];
				break;

			case 5: // '\005'
				dam = thomasStdDamage[dif];
				break;

			case 6: // '\006'
				dam = wuStdDamage[dif];
				break;
			}
			if (type == 1)
				dam = 3 * dam >> 1;
		}
		break;

		case 2: // '\002'
		{
			switch(character)
			{
			case 0: // '\0'
				dam = pulpoSuperDamage[dif];
				break;

			case 1: // '\001'
				dam = threeDeeSuperDamage[dif];
				break;

			case 2: // '\002'
				dam = aziziSuperDamage[dif];
				break;

			case 3: // '\003'
				dam = amelieSuperDamage[dif];
				break;

			case 4: // '\004'
				dam = yumiSuperDamage[dif];
				break;

			case 5: // '\005'
				dam = thomasSuperDamage[dif];
				break;

			case 6: // '\006'
				dam = wuSuperDamage[dif];
				break;
			}
		}
		break;

		case 3: // '\003'
		{
			switch(character)
			{
			case 0: // '\0'
				dam = pulpoEpicDamage[dif];
				break;

			case 1: // '\001'
				dam = threeDeeEpicDamage[dif];
				break;

			case 2: // '\002'
				dam = aziziEpicDamage[dif];
				break;

			case 3: // '\003'
				dam = amelieEpicDamage[dif];
				break;

			case 4: // '\004'
				dam = yumiEpicDamage[dif];
				break;

			case 5: // '\005'
				dam = thomasEpicDamage[dif];
				break;

			case 6: // '\006'
				dam = wuEpicDamage[dif];
				break;
			}
		}
		}
		return dam;
	}

	/**
	 * Only move types 2 and 3 have jump frames. Any other move type, unknown character, or
	 * character 0 with move type 3 returns 0, which AnimatePlayer treats as no jump point.
	 */
	private int GetJumpFrame(int type, int moveType)
	{
		int jumpFrm = 0;
		if (moveType == 3 || moveType == 2)
		{
			if (type == 1)
				if (moveType == 3)
					jumpFrm = 30;
				else
					jumpFrm = 35;
			else
			if (type == 3)
				if (moveType == 3)
					jumpFrm = 156;
				else
					jumpFrm = 94;
			else
			if (type == 2)
				if (moveType == 3)
					jumpFrm = 86;
				else
					jumpFrm = 69;
			else
			if (type == 0)
			{
				if (moveType == 3)
					jumpFrm = 0;
				else
					jumpFrm = 82;
			} else
			if (type == 5)
				if (moveType == 3)
					jumpFrm = 108;
				else
					jumpFrm = 66;
			else
			if (type == 6)
				if (moveType == 3)
					jumpFrm = 99;
				else
					jumpFrm = 102;
			else
			if (type == 4)
				if (moveType == 3)
					jumpFrm = 83;
				else
					jumpFrm = 74;
		}
		return jumpFrm;
	}

	/**
	 * Punches and kicks land once. Super and epic counts vary per character. Any other attack type
	 * or unknown character gives 0.
	 */
	public static int GetMultihitCount(int playerType, int atkType)
	{
		int multiHits = 0;
		if (atkType == 0 || atkType == 1)
			multiHits = 1;
		else
		if (atkType == 2)
			switch(playerType)
			{
			case 0: // '\0'
				multiHits = 8;
				break;

			case 1: // '\001'
			case 2: // '\002'
				multiHits = 3;
				break;

			case 3: // '\003'
				multiHits = 5;
				break;

			case 4: // '\004'
				multiHits = 6;
				break;

			case 5: // '\005'
				multiHits = 5;
				break;

			case 6: // '\006'
				multiHits = 9;
				break;

			default:
				multiHits = 0;
				break;
			}
		else
		if (atkType == 3)
			switch(playerType)
			{
			case 0: // '\0'
				multiHits = 8;
				break;

			case 1: // '\001'
				multiHits = 4;
				break;

			case 2: // '\002'
				multiHits = 6;
				break;

			case 3: // '\003'
				multiHits = 4;
				break;

			case 4: // '\004'
				multiHits = 4;
				break;

			case 5: // '\005'
				multiHits = 9;
				break;

			case 6: // '\006'
				multiHits = 5;
				break;

			default:
				multiHits = 0;
				break;
			}
		return multiHits;
	}

	/**
	 * For types 2 and 3 the index is count - multiHit. As attackMultihit counts down from the
	 * count, successive hits walk each table from first to last, and each table's length matches
	 * GetMultihitCount. For example, character 1's super has 3 hits: hit number 3 reads index 0
	 * (frame 19), then 2 reads index 1 (frame 36). multiHit must be 1..count, and playerType must
	 * be 0..6, or af stays null.
	 */
	public static int GetMultihitFrame(int playerType, int type, int multiHit)
	{
		int ret = 14;
		if (type == 0)
		{
			switch(playerType)
			{
			case 0: // '\0'
				ret = 11;
				break;

			case 1: // '\001'
			case 2: // '\002'
				ret = 14;
				break;

			case 3: // '\003'
				ret = 26;
				break;

			case 4: // '\004'
				ret = 13;
				break;

			case 5: // '\005'
				ret = 9;
				break;

			case 6: // '\006'
				ret = 11;
				break;

			default:
				ret = 0;
				break;
			}
			return ret;
		}
		if (type == 1)
		{
			switch(playerType)
			{
			case 0: // '\0'
				ret = 12;
				break;

			case 1: // '\001'
			case 2: // '\002'
				ret = 14;
				break;

			case 3: // '\003'
				ret = 11;
				break;

			case 4: // '\004'
				ret = 12;
				break;

			case 5: // '\005'
				ret = 10;
				break;

			case 6: // '\006'
				ret = 17;
				break;

			default:
				ret = 0;
				break;
			}
			return ret;
		}
		if (type == 2)
		{
			int multihitIndex = GetMultihitCount(playerType, type) - multiHit;
			int af[] = null;
			switch(playerType)
			{
			default:
				break;

			case 0: // '\0'
				af = (new int[] {
					10, 18, 25, 33, 40, 49, 64, 104
				});
				break;

			case 1: // '\001'
				af = (new int[] {
					19, 36, 47
				});
				break;

			case 2: // '\002'
				af = (new int[] {
					18, 46, 80
				});
				break;

			case 3: // '\003'
				af = (new int[] {
					24, 33, 42, 68, 113
				});
				break;

			case 4: // '\004'
				af = (new int[] {
					14, 22, 30, 43, 55, 87
				});
				break;

			case 5: // '\005'
				af = (new int[] {
					9, 20, 38, 52, 82
				});
				break;

			case 6: // '\006'
				af = (new int[] {
					11, 20, 30, 39, 48, 58, 64, 85, 111
				});
				break;
			}
			return af[multihitIndex];
		}
		if (type == 3)
		{
			int multihitIndex = GetMultihitCount(playerType, type) - multiHit;
			int af[] = null;
			switch(playerType)
			{
			case 0: // '\0'
				af = (new int[] {
					10, 26, 33, 41, 51, 82, 110, 129
				});
				break;

			case 1: // '\001'
				af = (new int[] {
					16, 22, 37, 83
				});
				break;

			case 2: // '\002'
				af = (new int[] {
					17, 25, 33, 45, 65, 98
				});
				break;

			case 3: // '\003'
				af = (new int[] {
					31, 98, 130, 175
				});
				break;

			case 4: // '\004'
				af = (new int[] {
					18, 48, 64, 96
				});
				break;

			case 5: // '\005'
				af = (new int[] {
					16, 24, 32, 44, 53, 62, 81, 95, 125
				});
				break;

			case 6: // '\006'
				af = (new int[] {
					19, 59, 74, 83, 105
				});
				break;
			}
			return af[multihitIndex];
		} else
		{
			return 0;
		}
	}

	/**
	 * Halves the table damage on difficulty 0, so 15 becomes 7.
	 */
	private int GetOppDamageValue(int type, int character, int dif)
	{
		int dam = GetDamageValue(type, character, dif);
		if (Globals.gDifficulty == 0)
			dam >>= 1;
		return dam;
	}

	/**
	 * Meter gained each time this fighter lands a punch or kick. Characters 2 and 3 keep the
	 * starting 20, and unknown types get 0.
	 */
	private int GetSpecialBonusForPlayer()
	{
		int bonus = 20;
		switch(playerType)
		{
		case 0: // '\0'
			bonus = 8;
			break;

		case 1: // '\001'
			bonus = 8;
			break;

		case 2: // '\002'
		case 3: // '\003'
			break;

		case 4: // '\004'
			bonus = 14;
			break;

		case 5: // '\005'
			bonus = 14;
			break;

		case 6: // '\006'
			bonus = 10;
			break;

		default:
			bonus = 0;
			break;
		}
		return bonus;
	}

	/**
	 * Cancels any running attack and sets a new delay. RunOpponent then plays stun animation 14 on
	 * its next call through startStun.
	 */
	private void OpponentStun()
	{
		startStun = true;
		attackTimer = 0;
		ResetActionTimer();
	}

	public static void Player1Voice(int idx)
	{
		Snd.PlayerVoice(Globals.gPlayerType1, idx);
	}

	public static void Player2Voice(int idx)
	{
		Snd.PlayerVoice(Globals.gPlayerType2, idx);
	}

	/**
	 * Delay before the next computer move, counted down by gCurFrameTime. The base grows with
	 * difficulty, a random part is added, 250 per story level is taken off, and character 0's
	 * defensive move cuts the delay to 2/3. For example, difficulty 1 with a random 1000 at story
	 * level 4 gives 4000 + 1000 - 1000 = 4000 before the final modifier.
	 */
	private void ResetActionTimer()
	{
		int t = 3000;
		if (Globals.gDifficulty == 0)
			t = 3250;
		else
		if (Globals.gDifficulty == 1)
			t = 4000;
		else
		if (Globals.gDifficulty == 2)
			t = 5000;
		else
		if (Globals.gDifficulty == 3)
			t = 7000;
		actionTimer = t + App.randomInt(OPPONENT_DELAY_RAND);
		if (Globals.gStoryMode)
			actionTimer -= Globals.gStoryLevel * 250;
		if (Globals.gPlayerType2 == 0 && specialMoveDefensiveCounter > 0)
			actionTimer = 2 * actionTimer / 3;
		actionTimer = SpecialMoveOnComputerMod(actionTimer);
	}

	/**
	 * Only game type 0 settles rounds through DeathBlow. Other modes leave health untouched when
	 * hits land.
	 */
	private boolean ResponsibleForWinLose()
	{
		return Globals.gGameType == 0;
	}

	/**
	 * True for character 2 while its defensive move is active. AnimatePlayer then reflects each
	 * landed hit's damage back onto the attacker.
	 */
	private boolean ShouldCounterAttack()
	{
		return playerType == 2 && specialMoveDefensiveCounter > 0;
	}

	private boolean ShouldFlipKeyboard()
	{
		return playerType == 2 && specialMoveOffensiveCounter > 0;
	}

	private boolean ShouldHideLettersOnKeyboard()
	{
		return playerType == 4 && specialMoveOffensiveCounter > 0;
	}

	private boolean ShouldPulseLettersOnKeyboard()
	{
		return playerType == 5 && specialMoveOffensiveCounter > 0;
	}

	private boolean ShouldScrambleKeyboard()
	{
		return playerType == 3 && specialMoveOffensiveCounter > 0;
	}

	private boolean ShouldSwirlKeyboard()
	{
		return playerType == 6 && specialMoveOffensiveCounter > 0;
	}

	/**
	 * While the other fighter's offensive special is active, stretches the delay by a factor set
	 * by that fighter's character (Globals.gPlayerType1). For example, 4000 with character 3
	 * becomes 5 × 4000 >> 1 = 10000.
	 */
	private int SpecialMoveOnComputerMod(int delay)
	{
		if (otherP.specialMoveOffensiveCounter > 0)
		{
			switch(Globals.gPlayerType1)
			{
			case 0: // '\0'
				delay *= 3;
				break;

			case 1: // '\001'
			case 4: // '\004'
				delay *= 2;
				break;

			case 2: // '\002'
				delay *= 2;
				break;

			case 3: // '\003'
				delay = (5 * delay) >> 1;
				break;

			case 5: // '\005'
				delay = (3 * delay) >> 1;
				break;

			case 6: // '\006'
				delay = (17 * delay) / 10;
				break;

			default:
				break;
			}
		}
		return delay;
	}

	/**
	 * Runs randomInt(3) times. Each pass can add one falling particle for an active offensive move
	 * and one for an active defensive move, starting from y -260 and falling at 500 or more.
	 * (otherP.posX + posX) >> 9 is the midpoint of both fighters in drawing units, so 2560 and
	 * -2560 give 0.
	 */
	private void SpecialMoveParticles()
	{
		int particleCount = App.randomInt(3);
		for (int i = 0; i < particleCount; i++)
		{
			App.calcDistances(95 + App.randomInt(35), App.randomInt(4096));
			int dx = App._DX;
			int dy = App._DY;
			int offs = App.randomInt(500) - 250;
			int offs2 = App.randomInt(30) - 15;
			int x;
			if (flip)
			{
				dx = -dx;
				x = -18;
			} else
			{
				x = 18;
			}
			int pType = 0;
			if (specialMoveOffensiveCounter > 0)
			{
				pType = 0;
				if (playerType == 0)
					pType = 34;
				if (playerType == 5)
					pType = 13;
				if (playerType == 6)
					pType = 19;
				if (playerType == 2)
					pType = 21;
				if (playerType == 4)
					pType = 26;
				if (playerType == 3)
					pType = 31;
				if (playerType == 1)
					pType = 23;
				new Particle(pType, null, x + ((otherP.posX + posX) >> 9) + offs, -260, 0, 500 + App.randomInt(50));
			}
			if (specialMoveDefensiveCounter > 0)
			{
				if (playerType == 0)
					pType = 33;
				if (playerType == 5)
					pType = 11;
				if (playerType == 6)
					pType = 18;
				if (playerType == 2)
					pType = 22;
				if (playerType == 4)
					pType = 26;
				if (playerType == 3)
					pType = 31;
				if (playerType == 1)
					pType = 24;
				// Defensive particles sit 20 further left than offensive ones, so both are visible
				// when both moves are active.
				new Particle(pType, null, (-20 + x) + ((otherP.posX + posX) >> 9) + offs, -260, 0, 500 + App.randomInt(50));
			}
		}

	}

	/**
	 * A fixed burst of 20 particles. The velocity is built here from getCos and getSin scaled by
	 * >> 10 instead of calcDistances.
	 */
	private void StunParticles()
	{
		for (int i = 0; i < 20; i++)
		{
			int d = 65 + App.randomInt(15);
			int ang = App.randomInt(4096);
			int dx = d * App.getCos(ang) >> 10;
			int dy = d * App.getSin(ang) >> 10;
			int offs = App.randomInt(30) - 15;
			int offset = App.randomInt(30) - 15;
			int x;
			if (flip)
			{
				speedX = -speedX;
				x = -18;
			} else
			{
				x = 18;
			}
			new Particle(4, null, x + (posX >> 8) + offs, (posY >> 8) + offset + 16, dx, dy);
		}

	}

	/**
	 * Spawns a single particle 90 above, rising with dy -40.
	 */
	private void UnStunParticles()
	{
		for (int i = 0; i < 1; i++)
		{
			int dx = 0;
			int x;
			if (flip)
			{
				dx = -dx;
				x = -18;
			} else
			{
				x = 18;
			}
			int y = -90;
			new Particle(2, null, x + (posX >> 8) + 0, y + (posY >> 8) + 16, dx, -40);
		}

	}

	/**
	 * Per-tick update for one fighter. It runs animation timing, landing of pending hits against
	 * otherP, run-back, hurt flash, movement and gravity, end-of-animation changes, and easing of
	 * the display values, in that order.
	 */
	public final void AnimatePlayer()
	{
		int mirror = isPlayer1 ? 1 : -1;
		int animSpeed = 1000;
		int tempAnimCode = 10;
		// The stun is entered or left depending on the other fighter's offensive counter. Entering
		// spawns a burst of particles and leaving spawns a single one.
		stunned = otherP.specialMoveOffensiveCounter > 0;
		if (stunned && !wasStunnedLastFrame)
			StunParticles();
		else
		if (!stunned && wasStunnedLastFrame)
			UnStunParticles();
		wasStunnedLastFrame = stunned;
		// tempAnimCode is the resting animation that ended moves return to: 14 when stunned, 5
		// when blocking, 10 otherwise.
		if (stunned)
			tempAnimCode = 14;
		else
		if (blocking)
			tempAnimCode = 5;
		else
			tempAnimCode = 10;
		// Animations play at 800 when resting, at 850 when the frame time is under 40, and
		// otherwise at 1000.
		if (animCode == tempAnimCode)
			animSpeed = 800;
		else
		if (Globals.gCurFrameTime < 40)
			animSpeed = 850;
		// With a 33 ms tick at speed 1000 this adds 759, so about 23 frames advance per second.
		// The loop below keeps the remainder.
		curFrameTime += (animSpeed * Globals.gCurFrameTime * 23) / 1000;
		for (; curFrameTime >= 1000; curFrameTime -= 1000)
			curFrame++;

		// A held block loops back to the per-character frame instead of ending.
		if (blocking && animCode == 5)
			if (curFrame >= animFrames)
				curFrame = GetBlockLoopFrameForPlayer();
		// While dead, death animation 7 is forced, its frame is capped and any attack is
		// cancelled.
		if (health <= 0)
		{
			if (animCode != 7)
				SetPlayerAnim(7);
			if (curFrame > 25)
				curFrame = 25;
			attackTimer = 0;
		}
		if (specialMoveOffensiveCounter > 0 || specialMoveDefensiveCounter > 0)
		{
			specialMoveParticleTimer -= Globals.gCurFrameTime;
			if (specialMoveParticleTimer < 0)
			{
				specialMoveParticleTimer = SPECIALMOVE_PARTICLE_INTERVAL;
				SpecialMoveParticles();
			}
		}
		if (stunned)
		{
			dizzyParticleTimer -= Globals.gCurFrameTime;
			if (dizzyParticleTimer < 0)
			{
				dizzyParticleTimer = DIZZY_PARTICLE_INTERVAL;
				DizzyParticles();
			}
		}
		if (attackTimer > 0)
		{
			attackTimer += Globals.gCurFrameTime;
			// Converts a 24 fps frame number to milliseconds. Frame 14 gives 1000 × 13 / 24 = 541.
			int hitFrameTimer = 1000 * (attackHitFrame - 1) / 24;
			int goToNeutralAnimTimer = 1000 * (jumpFrame - 1) / 24;
			if (jumpFrame != 0)
				if (attackTimer >= goToNeutralAnimTimer)
					jumpFrame = 0;
			// attackLandedYet makes each hit frame land once. Multi-hit attacks clear it again
			// below for the next frame.
			if (attackTimer >= hitFrameTimer)
				if (!attackLandedYet)
				{
					// Particles and the defensive counter belong to the victim.
					otherP.AttackLandParticles(attackType, attackDamage, isPlayer1);
					attackLandedYet = true;
					otherP.DecrSpecialMoveCounterDefensive();
					otherP.lastHitType = attackType;
					// Only punches and kicks build meter, capped at 200.
					if (attackType == 0 || attackType == 1)
						special = GetSpecialBonusForPlayer() + special;
					if (special > 200)
						special = 200;
					if (attackType == 0)
						Snd.PlaySFX(20 + App.randomInt(5));
					else
						Snd.PlaySFX(25 + App.randomInt(5));
					// A block cuts punches and kicks to a tenth and supers and epics to 7/10, so
					// 12 becomes 1 and 30 becomes 21.
					int damage2 = attackDamage;
					if (otherP.blocking)
						if (attackType <= 1)
							damage2 /= 10;
						else
							damage2 = (7 * damage2) / 10;
					// In game type 1 each hit launches the dummy. hitVel is scaled by difficulty
					// in 1/256 steps, so 282 is about 1.1×. The multiplier for later hits shrinks
					// by DUMMY_HIT_SPEED_DIMINISH/256.
					if (Globals.gGameType == 1 && !minigameOver)
					{
						int hitVel = DUMMY_HIT_SPEED * dummyHitSpeedMult;
						if (Globals.gDifficulty == 1)
							hitVel = (hitVel * 282) >> 8;
						else
						if (Globals.gDifficulty == 2)
							hitVel = (hitVel * 307) >> 8;
						else
						if (Globals.gDifficulty == 3)
							hitVel = (hitVel * 333) >> 8;
						dummyHitSpeedMult = (dummyHitSpeedMult * DUMMY_HIT_SPEED_DIMINISH) >> 8;
						int dupAng = 0;
						// dummyAng values at or above 1024 are reflected to 2047 minus the angle,
						// so 1200 becomes 847.
						if (dummyAng < 1024)
							dupAng = dummyAng;
						else
							dupAng = 2047 - dummyAng;
						int pushSpeed = ((hitVel * App.getCos(dupAng)) >> 10);
						int jumpSpeed = ((hitVel * App.getSin(dupAng)) >> 10);
						if (!dummyHitYet)
						{
							dummySpeedX = pushSpeed;
							dummySpeedY = -jumpSpeed;
						} else
						{
							// A repeat hit keeps 141/256 (about 55%) of the dummy's current speed
							// and adds the new push.
							dummySpeedX = ((dummySpeedX * 141) >> 8) + pushSpeed;
							dummySpeedY = ((dummySpeedY * 141) >> 8) - jumpSpeed;
						}
						dummyHitYet = true;
						dummyHitsRemaining--;
						timeSinceDummyHit = 0;
						lastDummyAng = dummyAng;
					}
					// In game type 2 each hit adds score and damage to the statue. The eighth hit
					// pays the time bonus and ends the minigame.
					if (Globals.gGameType == 2)
					{
						int chance = App.randomInt(100);
						if (chance < 30)
							Snd.PlaySFX(36);
						else
						if (chance < 60)
							Snd.PlaySFX(43);
						else
							Snd.PlaySFX(44);
						statueBashDamage++;
						Globals.gMinigameScore += 99950 + App.randomInt(27) * 5;
						statueBashShake = STATUE_BASH_SHAKE;
						if (statueBashDamage >= 8)
						{
							// Time bonus: each remaining second scores more than the last
							int bashMult = 4;
							// The loop runs once per started second left, so 2500 ms left pays
							// 39975 × (4 + 6 + 8) = 719550.
							for(int i=0;i<roundCountdownTimer; i+=1000)
							{
								Globals.gMinigameScore += 39975 * bashMult;
								bashMult += 2;
							}

							SetMinigameOver();
							roundCountdownTimer = 0;
						}
					}
					attackMultihit--;
					if (attackMultihit <= 0)
					{
						// On the final hit the attack closes. Health drops only in game type 0,
						// and a block absorbs the knockback and ends the block.
						attackTimer = 0;
						attackHitFrame = 9999999;
						attackLandedYet = true;
						if (attackType == 2)
							Game.MakeSplash(1);
						else
						if (attackType == 3)
							Game.MakeSplash(2);
						if (Globals.gGameType == 0)
							otherP.health -= damage2;
						otherP.hurtDamage = damage2;
						otherP.timeSinceDamagedLast = 0;
						otherP.shouldKnockback = true;
						if (otherP.blocking)
						{
							otherP.shouldKnockback = false;
							otherP.blocking = false;
						}
					} else
					{
						// Intermediate hits record the damage and schedule the next hit frame
						// without touching health.
						otherP.hurtDamage = damage2;
						otherP.timeSinceDamagedLast = 0;
						attackLandedYet = false;
						attackHitFrame = GetMultihitFrame(playerType, attackType, attackMultihit);
						otherP.shouldKnockback = false;
					}
					otherP.hitPosX = otherP.posX;
					// The reflected damage is the full attackDamage, not the blocked damage2. It
					// can knock out the attacker only while the defender is still alive.
					if (otherP.ShouldCounterAttack())
					{
						health -= attackDamage;
						hurtDamage = attackDamage;
						hitPosX = posX;
						timeSinceDamagedLast = 0;
						hurtTimer = 1;
						curFrame = 0;
						Globals.gDamageShake = Globals.gCamShake = attackDamage * CAM_SHAKE_HURT_MULTIPLIER;
						if (health <= 0 && otherP.health > 0)
							if (!Globals.gRoundOver && ResponsibleForWinLose())
								DeathBlow(otherP, this);
					}
					if (otherP.health <= 0)
					{
						if (!Globals.gRoundOver)
							if (ResponsibleForWinLose())
								DeathBlow(this, otherP);
					} else
					{
						if (App.randomInt(100) < 50)
						{
							if (attackType == 0)
								Snd.PlayerVoice(otherP.playerType, 17 + App.randomInt(5));
							else
							if (attackType == 1)
								Snd.PlayerVoice(otherP.playerType, 22 + App.randomInt(5));
							else
							if (attackType == 2)
								Snd.PlayerVoice(otherP.playerType, 27 + App.randomInt(3));
							else
							if (attackType == 3)
								Snd.PlayerVoice(otherP.playerType, 30 + App.randomInt(3));
						}
						// Full screen shake on the last hit and a fifth of it on intermediate
						// hits.
						if (attackMultihit == 0)
							Globals.gDamageShake = Globals.gCamShake = attackDamage * CAM_SHAKE_HURT_MULTIPLIER;
						else
							Globals.gDamageShake = Globals.gCamShake = attackDamage * CAM_SHAKE_HURT_MULTIPLIER / 5;
						// Heavy hits launch higher by attack type. Vertical speed is reset only on
						// the ground, so hits in the air stack until the cap of -396800.
						if (otherP.hurtDamage >= 20)
						{
							if (otherP.posY == 0)
								otherP.speedY = 0;
							if (attackMultihit > 0)
								otherP.speedY -= 30720;
							else
							{
								if (attackType == 3)
									otherP.speedY -= 358400;
								else
								if (attackType == 2)
									otherP.speedY -= 256000;
								else
									otherP.speedY -= 199680;
								// Final hits push the victim away from the attacker by hurtDamage
								// × 2048. With damage 25 from player 1 that adds 51200 to speedX.
								int xnudge = isPlayer1 ? 1 : -1;
								otherP.speedX += xnudge * (Math.abs(otherP.hurtDamage) * 2048);
							}
							if (otherP.speedY < -396800)
								otherP.speedY = -396800;
							// A victim playing animation 15 or 6, the super and epic animations,
							// keeps it instead of switching to a hurt animation.
							if (otherP.animCode != 15 && otherP.animCode != 6)
							{
								otherP.SetPlayerAnim(0);
								otherP.curFrame = 0;
							}
						} else
						{
							if (otherP.posY == 0)
								otherP.speedY = 0;
							if (attackMultihit > 0)
								otherP.speedY -= 30720;
							else
							{
								otherP.speedY -= 158720;
								int xnudge = isPlayer1 ? 1 : -1;
								otherP.speedX += xnudge * (Math.abs(otherP.hurtDamage) * 2048);
							}
							if (otherP.speedY < -396800)
								otherP.speedY = -396800;
							if (otherP.animCode != 15 && otherP.animCode != 6)
							{
								otherP.SetPlayerAnim(8 + App.randomInt(2));
								otherP.curFrame = 0;
							}
						}
						if (attackMultihit >= 1)
							otherP.speedY -= 158720;
						otherP.hurtTimer = 1;
					}
				}
		}
		// Once the fighters are farther apart than 35840 units and this one has not been hit
		// recently, it runs back toward the centre, except in game types 1, 3 and 4. At 33 ms a
		// tick that is 957 units a tick.
		if (Math.abs(posX - otherP.posX) > 35840 && timeSinceDamagedLast > DAMAGED_RUNBACK_WAIT_TIME && health > 0)
		{
			if (Globals.gGameType == 1 || Globals.gGameType == 4 || Globals.gGameType == 3)
				;
			else
			{
				if (animCode == tempAnimCode)
					SetPlayerAnim(13);
				if (animCode == 13)
				{
					posX += mirror * (Globals.gCurFrameTime * 29);
					if (curFrame >= animFrames)
						curFrame = 0;
				}
			}
		} else
		if (animCode == 13 && health > 0)
			SetPlayerAnim(tempAnimCode);
		timeSinceDamagedLast += Globals.gCurFrameTime;
		// The flash toggles every tick for the first 450 ms of a hurt.
		if (hurtTimer > 0)
		{
			if (hurtTimer < 450)
				flash = !flash;
			else
				flash = false;
			hurtTimer += Globals.gCurFrameTime;
			if (hurtTimer > 800)
				hurtTimer = 0;
		} else
		{
			flash = false;
		}
		// Integrates x, then clamps it to ±gMaxPlayerPos in drawing units and stops the motion at
		// the edge.
		posX += (speedX * Globals.gCurFrameTime) / 1000;
		if (posX > Globals.gMaxPlayerPos << 8)
		{
			posX = Globals.gMaxPlayerPos << 8;
			speedX = 0;
		} else
		if (posX < -(Globals.gMaxPlayerPos << 8))
		{
			posX = -(Globals.gMaxPlayerPos << 8);
			speedX = 0;
		}
		// Airborne while above ground or moving up. Gravity adds 691200 per second, and height is
		// capped at -128000.
		if (posY < 0 || speedY < 0)
		{
			posY += (speedY * Globals.gCurFrameTime) / 1000;
			if (posY < -128000)
				posY = -128000;
			if (posY < 0 || speedY < 0)
				speedY += (691200 * Globals.gCurFrameTime) / 1000;
			if (posY >= 0)
			{
				// A landing faster than 51200 bounces back at a fifth of the speed with dust, so
				// 100000 becomes -20000. Slower landings stop dead.
				if (speedY > 51200)
				{
					speedY = -speedY / 5;
					FootDustParticles();
				} else
				{
					speedY = 0;
				}
				posY = 0;
			}
		}
		// Drag pulls speedX toward 0, per millisecond, and is clipped so it never flips the sign.
		if (speedX != 0)
			if (speedX > 0)
			{
				int subXSpeed = (posY < 0) ? AIR_DRAG : GROUND_DRAG;
				speedX -= subXSpeed * (Globals.gCurFrameTime << 0);
				if (speedX < 0)
					speedX = 0;
			} else
			if (speedX < 0)
			{
				int addXSpeed = (posY < 0) ? AIR_DRAG : GROUND_DRAG;
				speedX += addXSpeed * (Globals.gCurFrameTime << 0);
				if (speedX > 0)
					speedX = 0;
			}
		if (posX > 0)
		{
			if (posX > (Globals.gMaxPlayerPos + 60) << 8)
			{
				posX = (Globals.gMaxPlayerPos + 60) << 8;
				speedX = 0;
			}
		} else
		if (posX < 0 && posX < -((Globals.gMaxPlayerPos + 60) << 8))
		{
			posX = -((Globals.gMaxPlayerPos + 60) << 8);
			speedX = 0;
		}
		if (health <= 0)
			if (curFrame > 22)
				curFrame = 22;
		// When the other fighter is dead, this one switches to victory animation 17.
		if (otherP.health <= 0)
		{
			if (animCode != 17)
				SetPlayerAnim(17);
		}
		// At the end of an animation: an attack holds its last frame, a living fighter returns to
		// rest or victory, and a dead fighter holds its last frame.
		if (curFrame >= animFrames)
			if (attackTimer > 0)
				curFrame = animFrames - 1;
			else
			if (health > 0)
			{
				curFrame = animFrames - 1;
				if (hurtTimer > 0)
					hurtTimer = 0;
				if (otherP.health > 0)
				{
					SetPlayerAnim(tempAnimCode);
					curFrame = 0;
				} else
				{
					SetPlayerAnim(17);
					curFrame = 0;
				}
			} else
			{
				curFrame = animFrames - 1;
			}
		// Moves a quarter of the gap plus 1 toward the target. For example, display 100 against
		// health 60 steps by 11 to 89.
		if (displayHealth < health)
			displayHealth += (health - displayHealth) / 4 + 1;
		if (displayHealth > health)
		{
			displayHealth -= (displayHealth - health) / 4 + 1;
		}
		if (displaySpecial < special)
			displaySpecial += (special - displaySpecial) / 4 + 1;
		if (displaySpecial > special)
		{
			displaySpecial -= (displaySpecial - special) / 4 + 1;
		}
	}

	/**
	 * Called as each computer attack starts. The end sound and flash fire only on the call that
	 * reaches 0.
	 */
	public final void DecrSpecialMoveCounterOffensive()
	{
		if (specialMoveOffensiveCounter > 0)
		{
			specialMoveOffensiveCounter--;
			if (specialMoveOffensiveCounter == 0)
			{
				Snd.PlaySFX(32);
				Globals.gSpecialEndFlashTimer = 1000;
			}
		}
	}

	/**
	 * The subtraction happens before the shift, so this is (posX - camera) >> 8, then scaled by
	 * Gfx.size_data[0]/256. Gfx.image[132] sits at the ground line while the sprite is raised by
	 * posY. Anchor 33 is HCENTER | BOTTOM. UnpackNextFrame runs before the draw so testImg matches
	 * curFrame.
	 */
	public final void DrawPlayer(Graphics g)
	{
		if (this.isLoaded)
		{
			int xpos = this.posX - Game.smoothCamX >> 8;
			int ypos = this.posY >> 8;
			xpos = (Gfx.size_data[0] * xpos) >> 8;
			ypos = (Gfx.size_data[0] * ypos) >> 8;
			xpos += App.canvas_midx;
			int ypos2 = ypos + (App.canvas_midy + (frmHeight >> 1));
			ypos = App.canvas_midy + (frmHeight >> 1);
			Gfx.image[132].draw(g, xpos, ypos, 33);
			UnpackNextFrame();
			if (this.testImg != null)
				g.drawImage(this.testImg, xpos, ypos2, 33);
		}
	}

	/**
	 * Lays 20 dust particles at foot height. Fighters other than player 1 in game types 1 and 4
	 * are moved 35 further left.
	 */
	public final void FootDustParticles()
	{
		for (int i = 0; i < 20; i++)
		{
			App.calcDistances(95 + App.randomInt(35), App.randomInt(4096));
			int dx = App._DX;
			int offs = App.randomInt(30) - 15;
			int x;
			if (flip)
			{
				dx = -dx;
				x = -18;
			} else
			{
				x = 18;
			}
			if (!isPlayer1 && (Globals.gGameType == 1 || Globals.gGameType == 4))
				x -= 35;
			new Particle(5 + App.randomInt(2), null, x + (posX >> 8) + offs, (posY >> 8) + 80 + 16, dx, 0);
		}

		// On stage 0 there is a 30% chance of one more particle of type 8 or 9. Its horizontal
		// speed is raised to 150 when smaller in size, and it is flipped when moving right.
		if (Globals.gSelectedStage == 0 && App.randomInt(100) < 30)
		{
			App.calcDistances(95 + App.randomInt(35), App.randomInt(4096));
			int dx = App._DX;
			int offs = App.randomInt(360) - 180;
			if (Math.abs(dx) < 150)
				dx = 150;
			int pType = 8;
			if (App.randomInt(10) > 5)
				pType = 8;
			else
				pType = 9;
			Particle p = new Particle(pType, null, 18 + (posX >> 8) + offs, (posY >> 8) + 80 + 32, dx, -200);
			if (p != null && dx > 0)
				p.flip = true;
		}
	}

	public final void InitLoad()
	{
	}

	/**
	 * Treats the heap as low below 48, or below 72 on screens taller than 600, and then uses the
	 * reduced asset list. The header gives frame size, palette, animation and image counts and
	 * offset tables. Then come BGR palettes and the frame-code lists of each animation.
	 */
	public final void LoadAnimations()
	{
		boolean lowMemory = Config.heapsize < 48;
		if (App.canvas_height > 600)
			lowMemory = Config.heapsize < 72;
		// QVGA build: use the reduced animation set when memory is low
		int path;
		if (lowMemory)
			path = animListReducedQVGA[playerType];
		else
			path = animListQVGA[playerType];
		// The returned array can hold more than this asset, so only loadAsset_len bytes from
		// loadAsset_offset are copied.
		byte rawAnimBytes[] = BoxALApplication.loadAsset(path);
		int sizeFile = BoxALApplication.loadAsset_len;
		int streamOffs = BoxALApplication.loadAsset_offset;
		animFileData = new byte[sizeFile];
		for (int i = 0; i < sizeFile; i++)
			animFileData[i] = rawAnimBytes[streamOffs + i];

		DataStream animFileStream = new DataStream(animFileData);
		// Four header bytes and an int are read past without being used.
		animFileStream.readByte();
		animFileStream.readByte();
		animFileStream.readByte();
		animFileStream.readByte();
		animFileStream.readInt();
		frmWidth = animFileStream.readShort();
		frmHeight = animFileStream.readShort();
		frmSize = frmWidth * frmHeight;
		numPalettes = animFileStream.readShort();
		numAnimations = animFileStream.readShort();
		numImages = animFileStream.readShort();
		addrPalettes = new int[numPalettes];
		for (int i = 0; i < numPalettes; i++)
			addrPalettes[i] = animFileStream.readInt();

		addrAnimations = new int[numAnimations];
		for (int i = 0; i < numAnimations; i++)
			addrAnimations[i] = animFileStream.readInt();

		addrFrames = new int[numImages];
		for (int i = 0; i < numImages; i++)
			addrFrames[i] = animFileStream.readInt();

		palettes = new int[numPalettes][];
		for (int i = 0; i < numPalettes; i++)
		{
			palettes[i] = new int[256];
			for (int j = 0; j < 256; j++)
			{
				int b = animFileStream.readByte() & 255; 
				int g = animFileStream.readByte() & 255;
				int r = animFileStream.readByte() & 255;
				// Packs the stored B, G, R byte order into 0xRRGGBB.
				palettes[i][j] = b | (g << 8) | (r << 16);
			}

		}

		animations = new short[numAnimations][];
		animLength = new int[numAnimations];
		for (int i = 0; i < numAnimations; i++)
		{
			short frames = animFileStream.readShort();
			animLength[i] = frames;
			animations[i] = new short[frames];
			for (int j = 0; j < frames; j++)
				animations[i][j] = animFileStream.readShort();

		}

		rgbData = new int[frmSize];
		// isLoaded must be true before StartAnimation, which otherwise does nothing and would
		// leave animData unset for drawing.
		isLoaded = true;
		StartAnimation(10);
	}

	/**
	 * Runs the computer fighter once per tick. Dead or round-over returns early, a pending stun is
	 * played, and then the delay is counted down. At the end of the delay a move is chosen only
	 * within 0x9600 units of the other fighter, and only outside hurt animations 8 and 9 and death
	 * animation 7.
	 */
	public final void RunOpponent(Fighter other)
	{
		if (health <= 0)
		{
			health = 0;
			return;
		}
		if (Globals.gRoundOver)
			return;
		stunned = other.specialMoveOffensiveCounter > 0;
		if (startStun)
		{
			startStun = false;
			SetPlayerAnim(14);
		} else
		if (actionTimer > 0)
			actionTimer -= Globals.gCurFrameTime;
		else
		if (Math.abs(other.posX - posX) < 0x9600)
		{
			if (health > 0)
				if (animCode != 8 && animCode != 9)
					if (animCode != 7)
					{
						ResetActionTimer();
						int rnd = App.randomInt(100);
						// Below 100 meter, rolls under 65 punch, under 90 kick and the rest taunt.
						// With more meter, rolls under 45 punch and under 75 kick, and the rest
						// spend meter.
						if (special < 100)
						{
							if (rnd < 65)
								DoPunch(other);
							else
							if (rnd < 90)
								DoKick(other);
							else
								DoTaunt();
						} else
						if (rnd < 45)
							DoPunch(other);
						else
						if (rnd < 75)
							DoKick(other);
						else
							if (special >= 200)
								DoEpic(other);
							else
							{
								int index = 2;
								if (App.randomInt(100) > 50)
									index = 1;
								// At story level 2 the threshold is 40, so rolls of 40 and up pick
								// the super and lower rolls pick a special move.
								if (App.randomInt(100) >= 30 + Globals.gStoryLevel * 5)
									DoSuper(other);
								else
								{
									if (Globals.gPlayerType2 == 6 && health > other.health)
										index = 1;
									DoSpecialMove(other, index);
								}
							}
					}
		}
	}

	public final void SetPlayerAnim(int animCodeVal)
	{
		StartAnimation(animCodeVal);
	}

	/**
	 * Doubles outgoing damage for character 4 while its defensive move is active.
	 */
	public final int SpecialAttackDamageMod(int dmg)
	{
		int ret = dmg;
		if (playerType == 4)
			if (specialMoveDefensiveCounter > 0)
				ret = dmg * 2;
		return ret;
	}

	/**
	 * Runs on the defender when an attack starts. With the defensive move active, character 1
	 * halves the damage and character 5 gains twice the damage as meter, capped at 200. Character
	 * 3 negates it, so 12 becomes -12 and the hit heals. Meter gained here stays even if the hit
	 * is later blocked.
	 */
	public final int SpecialDamageMod(int dmg)
	{
		int ret = dmg;
		if (specialMoveDefensiveCounter > 0)
		{
			if (playerType == 1)
				ret /= 2;
			else
			if (playerType == 5)
			{
				special += 2 * ret;
				if (special > 200)
					special = 200;
			} else
			if (playerType == 3)
				ret = -ret;
		}
		return ret;
	}

	public final void SpecialMoveUsedOnComputer(int counterType, int attackerType)
	{
		// Only counterType 1 stuns the computer fighter.
		if (counterType == 1)
			OpponentStun();
	}

	/**
	 * Does nothing before loading. animIndex must be below numAnimations. Resetting drawFrame and
	 * indexFrame to -1 forces UnpackNextFrame to decode again.
	 */
	public final void StartAnimation(int animIndex)
	{
		if (isLoaded)
		{
			animCode = animIndex;
			animData = animations[animCode];
			animFrames = animLength[animCode];
			curFrame = 0;
			curFrameTime = 0;
			drawFrame = -1;
			indexFrame = -1;
		}
	}

	public final void Unload()
	{
	}

	/**
	 * Decodes the current frame only when curFrame or its frame code has changed. Each control
	 * byte's top two bits choose the run kind. 00 is a 13-bit skip whose bit 5 clears the pixels,
	 * and other skips keep the old pixels. 01 repeats one opaque palette colour, 10 gives literal
	 * opaque colours, and 11 gives colour and alpha pairs. The other kinds count (byte & 63) + 1,
	 * so 0x45 means 6 copies of the next byte's colour.
	 */
	public final void UnpackNextFrame()
	{
		if (curFrame != drawFrame)
		{
			drawFrame = curFrame;
			// curFrame must be below animFrames here. AnimatePlayer clamps it before drawing.
			short lastIndexFrame = animData[drawFrame];
			if (lastIndexFrame != indexFrame)
			{
				indexFrame = lastIndexFrame;
				int paletteIdx = indexFrame >> 12;
				int frameIdx = indexFrame & 4095;
				int palette[] = palettes[paletteIdx];
				frmPtr = addrFrames[frameIdx];
				int rgbBase = 0;
				while (rgbBase < frmSize)
				{
					int currentByte = animFileData[frmPtr++];
					int colorType = currentByte & 192;
					int repeatCount = (currentByte & 63) + 1;
					if (colorType == 0)
					{
						int m = (currentByte & 31) << 8;
						int n = animFileData[frmPtr++] & 255;
						// Example: 0x21 then 0x10 gives (1 << 8) + 16 + 1 = 273 pixels, cleared
						// because bit 5 is set.
						repeatCount = m + n + 1;
						boolean markAsZero = (currentByte & 32) != 0;
						if (markAsZero)
							for (int i = 0; i < repeatCount; i++)
								rgbData[rgbBase + i] = 0;

						rgbBase += repeatCount;
					} else
					if (colorType == 64)
					{
						int m = animFileData[frmPtr++];
						int colorIdx = m & 255;
						int colorValue = 0xff000000 | palette[colorIdx];
						for (int i = 0; i < repeatCount; i++)
							rgbData[rgbBase + i] = colorValue;

						rgbBase += repeatCount;
					} else
					if (colorType == 128)
					{
						for (int i = 0; i < repeatCount; i++)
						{
							int m = animFileData[frmPtr++];
							int colorIdx = m & 255;
							int colorValue = 0xff000000 | palette[colorIdx];
							rgbData[rgbBase + i] = colorValue;
						}

						rgbBase += repeatCount;
					} else
					if (colorType == 192)
					{
						for (int i = 0; i < repeatCount; i++)
						{
							int m = animFileData[frmPtr++];
							int colorIdx = m & 255;
							int m2 = animFileData[frmPtr++];
							int alphaValue = m2 & 255;
							int colorValue = alphaValue << 24 | palette[colorIdx];
							rgbData[rgbBase + i] = colorValue;
						}

						rgbBase += repeatCount;
					}
				}
				// The previous image is dropped and App.gc runs before a new one is allocated.
				if (testImg != null)
				{
					testImg = null;
					App.gc();
				}
				// Flipping reverses each row into a new buffer, so rgbData itself stays unflipped.
				if (drawFlipped)
				{
					int flippedRgbData[] = new int[frmSize];
					for (int y = 0; y < frmHeight; y++)
					{
						int p = (y * frmWidth + frmWidth) - 1;
						int p2 = y * frmWidth;
						for (int x = 0; x < frmWidth; x++)
							flippedRgbData[p2++] = rgbData[p--];

					}

					testImg = Image.createRGBImage(flippedRgbData, frmWidth, frmHeight, true);
				} else
				{
					testImg = Image.createRGBImage(rgbData, frmWidth, frmHeight, true);
				}
			}
		}
	}

	public final void Update()
	{
	}

}
