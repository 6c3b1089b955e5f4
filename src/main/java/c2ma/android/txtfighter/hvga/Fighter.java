/*
 * Holds one fighter's combat state, physics and sprite animation for a two-fighter match, with the
 * opponent reached through otherP. LoadAnimations parses a packed animation asset into palettes,
 * per-animation frame lists and frame offsets. StartAnimation then selects a frame list, and
 * DrawPlayer decodes and draws the current frame through UnpackNextFrame. For a
 * computer-controlled fighter, RunOpponent counts down an action timer and starts punches, kicks,
 * supers, epics or special moves, each Do method filling in the attack fields and the defender's
 * pending damage. AnimatePlayer advances the fighter by gCurFrameTime: it lands hits when the
 * attack timer reaches the scheduled frame, applies damage, knockback and minigame effects, and
 * integrates position, gravity and drag.
 */
package c2ma.android.txtfighter.hvga;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends Globals, so the match-wide g-prefixed fields such as gCurFrameTime, gGameType and
 * gDifficulty are read here without qualification.
 */
public class Fighter extends Globals {
  /**
   * While set, the idle animation becomes the guard animation and landed damage is reduced. The
   * final hit of an attack clears it and suppresses knockback.
   */
  public boolean blocking;
  /**
   * Raised on the defender only after the last hit of an unblocked attack; intermediate multihit
   * hits and blocked hits leave it false.
   */
  public boolean shouldKnockback;
  /**
   * When true, UnpackNextFrame mirrors each decoded frame horizontally before building the image.
   */
  public boolean drawFlipped;
  /**
   * Character index 0..6; selects the damage tables, hit frames, particle types, meter bonus and
   * animation asset.
   */
  public int playerType;
  public byte[] plyrName;
  private boolean flip;
  
  /**
   * Sets facing: player 1 runs toward positive x and pushes hit opponents toward positive x, while
   * player 2 uses the opposite sign.
   */
  public boolean isPlayer1;
  /**
   * Velocities in position units per 1000 units of gCurFrameTime; AnimatePlayer adds
   * speed*gCurFrameTime/1000 to the position.
   */
  public int speedX;
  public int speedY;
  /**
   * health is the real value, and displayHealth eases toward it by a quarter of the gap plus one
   * per update for the bar.
   */
  public int health;
  public int displayHealth;
  /**
   * Meter capped at 200 whenever it grows; supers cost 100, epics 200 and special moves
   * SPECIAL_MOVE_POINTS.
   */
  public int special;
  public int displaySpecial;
  /**
   * Positions are in 1/256 pixel. posY is zero on the ground and negative while airborne, limited
   * to -128000 (500 pixels up).
   */
  public int posX;
  public int posY;
  public float airHitTimer;
  /**
   * Countdown before the computer opponent may act. It starts small so the first decision comes
   * quickly; ResetActionTimer refills it after each action.
   */
  private int actionTimer = 8; 
  public float airHitHeight;
  public float airHitDuration;
  
  public float airHitAmount;
  /**
   * 0 punch, 1 kick, 2 super, 3 epic, matching the table selection in GetDamageValue.
   */
  public int attackType;
  
  /**
   * Damage rolled when the attack starts, already passed through the defender's SpecialDamageMod;
   * health only drops when the last hit lands.
   */
  public int attackDamage;
  /**
   * Hits still to land. Each landing decrements it, and the attack ends when it reaches zero.
   */
  public int attackMultihit;
  /**
   * Animation frame, timed at 24 frames per 1000 units, at which the next hit lands. It is set to
   * 9999999 after the attack ends so no further hit can trigger.
   */
  public int attackHitFrame;
  /**
   * Zero when no attack is running. An attack sets it to 1, and AnimatePlayer adds elapsed time
   * while it is positive.
   */
  public int attackTimer;
  public int attackEndingHealth;
  /**
   * Prevents the same hit from landing twice; reset to false between multihit hits.
   */
  public boolean attackLandedYet;
  
  /**
   * Caches for UnpackNextFrame: drawFrame is the last curFrame decoded and indexFrame the last
   * packed frame entry. StartAnimation sets both to -1 to force a decode.
   */
  private int indexFrame;
  private int drawFrame;
  /**
   * Frame index within the current animation, advanced whenever curFrameTime passes 1000.
   */
  public int curFrame;
  public int curFrameTime;
  public int wins;
  /**
   * The opposing fighter. AnimatePlayer, the particle code and the timer helpers read and write it
   * directly, so it must be set before they run.
   */
  public Fighter otherP;
  /**
   * Zero when not hurt. It counts up from 1 with elapsed time, flashing the fighter below 450 and
   * clearing after 800.
   */
  public int hurtTimer;
  public boolean wasStunnedLastFrame;
  /**
   * Countdown to the next dizzy particle burst while stunned.
   */
  public int dizzyParticleTimer;
  public boolean stunned;
  /**
   * Attack type of the last hit taken, written by the attacker when the hit lands.
   */
  public int lastHitType;
  
  /**
   * Defender's x position at the moment a hit landed.
   */
  public int hitPosX;
  /**
   * Frame at which the current super or epic's jump ends; AnimatePlayer clears it once the attack
   * timer passes that frame.
   */
  public int jumpFrame;
  /**
   * Damage the pending or last hit deals to this fighter. The Do methods write it on the defender
   * when the attack starts, and AnimatePlayer overwrites it with the blocked value.
   */
  public int hurtDamage;
  public int fallTimer;
  public int attackEndingSpecial;

  /**
   * Time since this fighter was last damaged; running back toward the opponent waits until it
   * exceeds DAMAGED_RUNBACK_WAIT_TIME.
   */
  public int timeSinceDamagedLast;
  public int specOffPreTimer;
  public int specDefPreTimer;
  /**
   * Remaining actions of an active special move, where zero means inactive. The offensive count
   * drops as this fighter attacks and the defensive count as it is hit.
   */
  public int specialMoveOffensiveCounter;
  public int specialMoveDefensiveCounter;
  /**
   * Countdown to the next special-move particle burst.
   */
  public int specialMoveParticleTimer;
  
  /**
   * Run step: posX grows by RUN_SPEED*gCurFrameTime/256, so 40 time units move 1160 units, about
   * 4.5 pixels.
   */
  private static final int RUN_SPEED = 7424;
  /**
   * Upper bound of the random part added to the opponent's action delay.
   */
  private static final int OPPONENT_DELAY_RAND = 2750;
  /**
   * When false, a type 6 computer opponent ahead on health always picks the offensive special;
   * when true the special type is always random.
   */
  private static final boolean FORCE_SPECIAL_MOVES = false;

  //================================================================================
  // animation data
  private byte[] 		animFileData;
  /**
   * Frame list of the current animation. Each entry holds a palette index in its top four bits and
   * a packed frame index in its low twelve.
   */
  private short[] 	    animData;
  private int 			frmPtr;
  /**
   * Length of the current animation, used to detect its end.
   */
  private int 			animFrames;
  /**
   * Last decoded frame image, replaced whenever UnpackNextFrame decodes a new entry.
   */
  private Image 		frameImg;

  // header info
  private int frmWidth;
  /**
   * frmSize below is frmWidth*frmHeight, the pixel count each packed frame must fill.
   */
  private int frmHeight;
  private int frmSize;
  private int numPalettes;
  private int numFrames;
  private int numAnimations;

  // address table
  private int 		   addrPalettes[];
  private int 		   addrAnimations[];
  private int[] 		animLength;
  /**
   * Byte offsets from the header; each addrFrames entry is where a packed frame starts in
   * animFileData.
   */
  private int 		   addrFrames[];
  /**
   * Each palette has 256 colours stored without alpha; alpha is added while decoding.
   */
  private int[][] 		palettes;
  private short[][] 	animations;
  /**
   * Scratch buffer of frmSize ARGB pixels, reused for every decoded frame.
   */
  private int[] 		rgbData;
  private int[] 		drawData;

  // animation frames
  public int 		animCode;
  /**
   * Toggled on each update while hurtTimer is below 450, and false otherwise.
   */
  private boolean 	flash;

  // loading variables
  private static  int[] animListHVGA = {
	  248, //pulpo
	  249,
	  250,
	  251,
	  252,
	  253,
	  254};
	  
  /**
   * Smaller asset ids used when heap is low, indexed by playerType like the full list above.
   */
  private static  int[] animListReducedHVGA = {
	  255, //pulpo
	  256,
	  257,
	  258,
	  259,
	  260,
	  261};

  // damage tables, indexed by strength 0..4
  private static int[] pulpoStdDamage = {15, 12, 9, 6, 3};
  private static int[] threeDeeStdDamage = {15, 12, 9, 6, 3};
  private static int[] aziziStdDamage = {8, 6, 5, 3, 2};
  private static int[] thomasStdDamage = {10, 8, 6, 4, 2};
  private static int[] yumiStdDamage = {10, 8, 6, 4, 2};
  private static int[] amelieStdDamage = {8, 6, 5, 3, 2};
  private static int[] wuStdDamage = {15, 12, 9, 6, 3};
  /**
   * Supers use these tables for attack type 2 and epics use the epic tables for type 3. Punches
   * and kicks share the standard tables, with kicks scaled by 1.5.
   */
  private static int[] pulpoSuperDamage = {30, 26, 22, 18, 14};
  private static int[] threeDeeSuperDamage = {30, 26, 22, 18, 14};
  private static int[] aziziSuperDamage = {15, 12, 9, 6, 3};
  private static int[] thomasSuperDamage = {20, 18, 12, 8, 4};
  private static int[] yumiSuperDamage = {20, 16, 12, 8, 4};
  private static int[] amelieSuperDamage = {15, 12, 9, 6, 3};
  private static int[] wuSuperDamage = {30, 24, 18, 12, 6};
  private static int[] pulpoEpicDamage = {45, 36, 27, 22, 18};
  private static int[] threeDeeEpicDamage = {45, 36, 27, 22, 18};
  private static int[] aziziEpicDamage = {23, 18, 14, 9, 5};
  private static int[] thomasEpicDamage = {20, 24, 18, 12, 6};
  private static int[] yumiEpicDamage = {20, 24, 18, 12, 6};
  private static int[] amelieEpicDamage = {23, 18, 14, 9, 5};
  private static int[] wuEpicDamage = {45, 36, 27, 18, 9};

  /**
   * False until LoadAnimations finishes; StartAnimation and DrawPlayer do nothing before that.
   */
  private boolean isLoaded 		= false;
  /**
   * Set by OpponentStun and consumed by the next RunOpponent call, which plays the stun animation
   * instead of acting.
   */
  private boolean startStun		= false;
  
  /**
   * Stores the character type and builds the name bytes from dictionary entry 73+plyrtype.
   * Animations are not loaded until LoadAnimations.
   */
  public Fighter(int plyrtype) {
	  playerType	= plyrtype;
	  drawFlipped = false;
	  plyrName = Gfx.hfont[0].getFromString(App.dictionary(73+plyrtype));
  }

  /**
   * Spawns hit particles around this fighter; it is called on the defender with the attacker's
   * type and damage. The count is damage, times 1.5 in game type 2, times four, kept within
   * 10..80: damage 12 in type 2 gives 18*4=72, while damage 1 gives 4, raised to 10. fromLeft
   * mirrors the horizontal speed and the 18-pixel offset.
   */
  private void AttackLandParticles(int type, int damage, boolean fromLeft) {
      int numParticles = damage;
      if (gGameType == 2) {
          numParticles = (numParticles * 3) >> 1;
      }
      numParticles <<= 2;
      if (numParticles < 10) {
          numParticles = 10;
      }
      if (numParticles > 80) {
          numParticles = 80;
      }
      for (int i = 0; i < numParticles; i++) {
          App.calcDistances(App.randomInt(35) + 95, App.randomInt(4096));
          int dx           = App._DX;
          int dy           = App._DY;
          int randomOffset = -15 + App.randomInt(30);
          int randomOffset2= -15 + App.randomInt(30);
          if (fromLeft) {
              dx = -dx;
          }
          int offset = 18;
          if (fromLeft) {
              offset = -18;
          }

          int pType = 0;
          // Type 0 by default, with a 15 percent roll for type 4. Supers and epics may swap in the
          // character's own type, and a further 35 percent roll can replace that with type 10.
          if (App.randomInt(100) < 15) {
              pType = 4;
          }
          if (type == 2 || type == 3) {
              if (App.randomInt(100) < 25) {
                  if (playerType == 0) {
                      pType = 32;
                  }
                  if (playerType == 5) {
                      pType = 12;
                  }
                  if (playerType == 6) {
                      pType = 17;
                  }
                  if (playerType == 2) {
                      pType = 20;
                  }
                  if (playerType == 4) {
                      pType = 28;
                  }
                  if (playerType == 3) {
                      pType = 29;
                  }
                  if (playerType == 1) {
                      pType = 25;
                  }
                  if (App.randomInt(100) < 35) {
                      pType = 10;
                  }
              }
          }
          // Game types 2 and 3 override every earlier choice with one roll: 25, 25, 25, 13 and 12
          // percent for the five types.
          if (gGameType == 2 || gGameType == 3) {
              int random = App.randomInt(100);
              if (random < 25) {
                  pType = 14;
              } else if (random < 50) {
                  pType = 15;
              } else if (random < 75) {
                  pType = 16;
              } else if (random < 88) {
                  pType = 5;
              } else {
                  pType = 6;
              }
          }
          // posX and posY are converted from 1/256 pixel to pixels before the offsets are added.
          new Particle(pType, null, offset + (posX >> 8) + randomOffset, 16 + (posY >> 8) + randomOffset2, dx, dy);
      }
  }

	/**
	 * Ends the round once: it does nothing when gRoundOver is already set. Otherwise it zeroes the
	 * loser's health, sets both shakes, plays a loser voice, reports to the game and starts the
	 * loser's fall with fallTimer at 1.
	 */
	private void DeathBlow(Fighter winner, Fighter loser) {
		if(!gRoundOver){
			loser.health = 0;
			gDamageShake = 8300;
			gCamShake = 8300;
			Snd.PlayerVoice(loser.playerType, (App.randomInt(2) + 35));
			App.pGame.WinLose(winner, loser);
			loser.fallTimer		= 1;
			loser.SetPlayerAnim(7);
		}
	}
  
	/**
	 * Counts one hit taken against an active defensive special; when the counter reaches zero, the
	 * end sound and end flash fire. AnimatePlayer calls it on the defender when each hit lands.
	 */
	private void DecrSpecialMoveCounterDefensive(){
		if ( specialMoveDefensiveCounter > 0 ){
			specialMoveDefensiveCounter-- ;
			if( specialMoveDefensiveCounter == 0) {
				Snd.PlaySFX(32);
				gSpecialEndFlashTimer = 1000;
			}
		}
	}
	
  /**
   * Same as the defensive version, for the offensive counter. Every attacking Do method calls it
   * when the attack starts, so the move lasts SPECIAL_MOVE_TURNS attacks.
   */
  public final void DecrSpecialMoveCounterOffensive(){
	  if ( specialMoveOffensiveCounter > 0 ){
		  specialMoveOffensiveCounter-- ;
		  if( specialMoveOffensiveCounter == 0) {
			  Snd.PlaySFX(32);
			  gSpecialEndFlashTimer = 1000;
		  }
	  }
  }  
  
  /**
   * Emits a few particles 80 pixels above the fighter; dy is forced non-positive, so they always
   * move upward, since y grows downward here.
   */
  private void DizzyParticles() {
      int numParticles = App.randomInt(6);
      for (int i = 0; i < numParticles; i++) {
          App.calcDistances(App.randomInt(25) + 55, App.randomInt(4096));
          int dx  =  App._DX;
          int dy  =  App._DY;
          int randomOffset2 = App.randomInt(30) - 15;
          if (dy > 0) {
              dy = -dy;
          }
          int offset = 18;
          if (flip) {
              dx     = -dx;
              offset = -18;
          }
          new Particle(3, null, offset + (posX >> 8) + randomOffset2, -80 + 0 + (posY >> 8), dx, dy);
      }
  }

  /**
   * Starts an epic (type 3): voice, per-character hit count and first hit frame, jump frame and
   * animation 6. Damage is rolled on the defender, then 200 meter is spent and the meter is
   * floored at 0.
   */
  private void DoEpic(Fighter other) {
      DecrSpecialMoveCounterOffensive();
      
      Player2Voice(50);
      if (App.randomInt(100) < 50) {
          Player2Voice(14 + App.randomInt(3));
      }
      attackTimer = 1;
      curFrame = 0;
      attackType = 3;
      // Passing the full count as hits left makes GetMultihitFrame read index 0, the first hit of
      // the list.
      attackMultihit = GetMultihitCount(gPlayerType2, attackType);
      attackHitFrame = GetMultihitFrame(gPlayerType2, attackType, attackMultihit );
      jumpFrame = GetJumpFrame(gPlayerType2, 2);
      SetPlayerAnim(6);
      // Damage comes from GetOppDamageValue with a random strength offset, then from the
      // defender's SpecialDamageMod, which can halve it, negate it or bank it as meter.
      other.hurtDamage = other.SpecialDamageMod(GetOppDamageValue(3, gPlayerType2, App.randomInt(8) - 4));
      attackDamage = other.hurtDamage;
      special -= 200;
      if (special < 0) {
          special = 0;
      }
      attackLandedYet = false;
  }

  /**
   * Starts a kick with one of two kick animations chosen at random. Kicks always have one hit and
   * use 1.5 times standard damage from GetDamageValue.
   */
  private void DoKick(Fighter other) {
	  DecrSpecialMoveCounterOffensive();
      int voiceNum = App.randomInt(100);
      if (voiceNum < 50) {
          Player2Voice(6 + App.randomInt(5));
      }
      int kickAnim = App.randomInt(2) + 2;
      SetPlayerAnim(kickAnim);
            
      attackTimer   = 1;
      attackType    = 1;
      attackMultihit= GetMultihitCount(gPlayerType2, attackType);
      // The chained assignment stores the same modified damage in the attacker's attackDamage and
      // the defender's hurtDamage.
      attackDamage = other.hurtDamage = other.SpecialDamageMod(GetOppDamageValue(1, gPlayerType2, App.randomInt(8) - 4));
      // Predicted defender health after the hit, before any blocking reduction.
      attackEndingHealth = other.health - attackDamage;
      attackHitFrame = GetMultihitFrame(gPlayerType2, attackType, 1);
      attackLandedYet = false;
  }
  
  /**
   * Starts a single-hit punch with the same field setup as DoKick, but type 0 and animation 1.
   */
  private void DoPunch(Fighter other) {
      DecrSpecialMoveCounterOffensive();
      if (App.randomInt(100) < 50) {
          Player2Voice(1 + App.randomInt(5));
      }
      SetPlayerAnim(1);
      
      attackTimer   = 1;
      attackType    = 0;
      attackMultihit= GetMultihitCount(gPlayerType2, attackType);
      attackDamage = other.hurtDamage = other.SpecialDamageMod(GetOppDamageValue(0, gPlayerType2, App.randomInt(8) - 4));
      attackEndingHealth = other.health - attackDamage;
      attackHitFrame = GetMultihitFrame(gPlayerType2, attackType, 1);
      attackLandedYet = false;
  }

  /**
   * Spends SPECIAL_MOVE_POINTS, plays animation 16 and arms either the offensive counter (type 1)
   * or the defensive counter for SPECIAL_MOVE_TURNS actions, with a start flash and voice. It does
   * not call DecrSpecialMoveCounterOffensive, so arming spends no turn.
   */
  private void DoSpecialMove(Fighter other, int specialMoveTypeTemp) {
	  special -= SPECIAL_MOVE_POINTS;
      SetPlayerAnim(16);
      Snd.PlaySFX(31);

      if(specialMoveTypeTemp == 1){ // offensive
    	  //set timer
    	  specialMoveOffensiveCounter = SPECIAL_MOVE_TURNS;
    	  gSpecialStartFlashTimer =1000;
    	  
    	  Player2Voice(44+App.randomInt(2));
      }
      else{ //defensive
    	  //set timer
    	  specialMoveDefensiveCounter = SPECIAL_MOVE_TURNS;
    	  gSpecialStartFlashTimer =1000;
    	  
    	  Player2Voice(46+App.randomInt(2));	
          if( gPlayerType2 == 6 ) {
        	  //wu's special switches character health with your enemy
        	  int wuSwitchTemp = health;
        	  health = other.health;
        	  other.health = wuSwitchTemp;
          }
      }
  }
  
  /**
   * Starts a super (type 2) like DoEpic, but with animation 15, a cost of 100 meter and an
   * ending-health prediction.
   */
  private void DoSuper(Fighter other) {
      DecrSpecialMoveCounterOffensive();
      Player2Voice(49);
      if (App.randomInt(100) < 50) {
          Player2Voice(11 + App.randomInt(3));
      }
      attackTimer = 1;
      curFrame = 0;
      attackType = 2;
      attackMultihit = GetMultihitCount(gPlayerType2, attackType);
      jumpFrame = GetJumpFrame(gPlayerType2, 2);
      attackHitFrame = GetMultihitFrame(gPlayerType2, attackType, attackMultihit);
      SetPlayerAnim(15);
      attackDamage = other.hurtDamage = other.SpecialDamageMod(GetOppDamageValue(2, gPlayerType2, App.randomInt(8) - 4));
      attackEndingHealth = other.health - attackDamage;
      special -= 100;
      if (special < 0) {
          special = 0;
      }
      attackLandedYet = false;
  }

  /**
   * Only changes the animation; no attack fields are set, so AnimatePlayer lands nothing.
   */
  private void DoTaunt() {
      SetPlayerAnim(16);
  }

  /**
   * Frame to loop back to when the block animation runs past its end, so the guard pose holds.
   * Types 3 and 4, and any other value, keep 8.
   */
  private int GetBlockLoopFrameForPlayer() {
      int blockLoopFrameTemp = 8;
      switch (playerType)
      {
          case 0:
              blockLoopFrameTemp = 13;
              break;
          case 1:
              blockLoopFrameTemp = 10;
              break;
          case 2:
              blockLoopFrameTemp = 9;
              break;
          case 3:
              break;
          case 4:
              break;
          case 5:
              blockLoopFrameTemp = 15;
              break;
          case 6:
              blockLoopFrameTemp = 13;
              break;
      }
      return blockLoopFrameTemp;
  }

  /**
   * Looks up base damage by attack type and character. The strength index is clamped to 0..4, so
   * any negative value picks the heaviest entry and any value above 4 the lightest. Unknown attack
   * or character types return 0.
   */
  public static int GetDamageValue(int attackType, int playerType, int startingValue) {
      if (startingValue < 0) {
          startingValue = 0;
      }
      if (startingValue > 4) {
          startingValue = 4;
      }


      int damageValue = 0;
      switch (attackType) {
          case 0:  // punch
          case 1:  // kick
              switch (playerType) {
                  case 0:
                      damageValue = pulpoStdDamage[startingValue];
                      break;

                  case 1:
                      damageValue = threeDeeStdDamage[startingValue];
                      break;

                  case 2:
                      damageValue = aziziStdDamage[startingValue];
                      break;

                  // Index 3 reads Amelie's table and 5 reads Thomas's, matching the labelled cases
                  // in the super and epic switches.
                  case 3:
                      damageValue = amelieStdDamage[startingValue];
                      break;

                  case 4:
                      damageValue =yumiStdDamage[startingValue];
                      break;

                  case 5:
                      damageValue =thomasStdDamage[startingValue];
                      break;

                  case 6:
                      damageValue = wuStdDamage[startingValue];
                      break;


              }// end of switch player type
              // Kicks are 1.5 times the punch value, rounded down: Thomas at strength 0 gives
              // 10*3>>1 = 15, and Azizi at strength 3 gives 3*3>>1 = 4.
              if (attackType == 1) {
                  damageValue = (damageValue * 3) >> 1;
              }
              break;

          case 2:		//SUPER

              switch (playerType) {
                  case 0: // pulpo
                      damageValue = pulpoSuperDamage[startingValue];
                      break;
                  case 1: // three dee
                      damageValue = threeDeeSuperDamage[startingValue];
                      break;
                  case 2: // azizi
                      damageValue = aziziSuperDamage[startingValue];
                      break;
                  case 3: // amelie
                      damageValue = amelieSuperDamage[startingValue];
                      break;
                  case 4: // yumi
                      damageValue = yumiSuperDamage[startingValue];
                      break;
                  case 5: // thomas
                      damageValue = thomasSuperDamage[startingValue];
                      break;
                  case 6: // wu
                      damageValue = wuSuperDamage[startingValue];
                      break;
              }
              break;

          case 3: // EPIC damage

              switch (playerType) {
                  case 0: // pulpo
                      damageValue = pulpoEpicDamage[startingValue];
                      break;
                  case 1: // three dee
                      damageValue = threeDeeEpicDamage[startingValue];
                      break;
                  case 2: // azizi
                      damageValue = aziziEpicDamage[startingValue];
                      break;
                  case 3: // amelie
                      damageValue = amelieEpicDamage[startingValue];
                      break;
                  case 4: // yumi
                      damageValue =yumiEpicDamage[startingValue];
                      break;
                  case 5: // thomas
                      damageValue = thomasEpicDamage[startingValue];
                      break;
                  case 6: // wu
                      damageValue = wuEpicDamage[startingValue];
                      break;
              }
              break;

      } // end of switch attack type
      return damageValue;
  }

  /**
   * Frame of a super or epic at which the jump ends; zero for punches, kicks, unknown characters
   * and Pulpo's epic. AnimatePlayer clears jumpFrame once attackTimer passes
   * (jumpFrame-1)*1000/24.
   */
  private int GetJumpFrame(int playerType, int attackType) {
      int jumpFrameTemp = 0;
      if ((attackType == 3) || (attackType == 2)) {
          if (playerType == 1) {
              jumpFrameTemp = attackType == 3 ? 30 : 35;
          } else if (playerType == 3) {
              jumpFrameTemp = attackType == 3 ? 156 : 94;
          } else if (playerType == 2) {
              jumpFrameTemp = attackType == 3 ? 86 : 69;
          } else if (playerType == 0) {
              if (attackType != 3) {
                  jumpFrameTemp = 82;
              }
          } else if (playerType == 5) {
              jumpFrameTemp =(attackType == 3)? 108: 66;
          } else if (playerType == 6) {
              jumpFrameTemp =(attackType == 3)? 99: 102;
          } else if (playerType == 4) {
              jumpFrameTemp =(attackType == 3)? 83: 74;
          }
      }
      return jumpFrameTemp;
  }

  /**
   * Hits per attack: one for punch and kick, a per-character count for super and epic, and zero
   * otherwise. Each count equals the length of the matching frame list in GetMultihitFrame, which
   * depends on that.
   */
  public static int GetMultihitCount(int playerType, int attackType) {
      int multihitCountTemp = 0;
      if ((attackType == 0) || (attackType == 1)) {
          multihitCountTemp = 1;
      } else if (attackType == 2) {
          switch (playerType) {
              case 0: // pulpo
                  multihitCountTemp = 8;
                  break;
              case 1: // three dee
                  multihitCountTemp = 3;
                  break;
              case 2: // azizi
                  multihitCountTemp = 3;
                  break;
              case 3: // amelie
                  multihitCountTemp = 5;
                  break;
              case 4: // yumi
                  multihitCountTemp = 6;
                  break;
              case 5: // thomas
                  multihitCountTemp = 5;
                  break;
              case 6: // wu
                  multihitCountTemp = 9;
                  break;
          }
      } else if (attackType == 3) {
          switch (playerType) {
              case 0: // pulpo
                  multihitCountTemp = 8;
                  break;
              case 1: // three dee
                  multihitCountTemp = 4;
                  break;
              case 2: // azizi
                  multihitCountTemp = 6;
                  break;
              case 3: // amelie
                  multihitCountTemp = 4;
                  break;
              case 4: // yumi
                  multihitCountTemp = 4;
                  break;
              case 5: // thomas
                  multihitCountTemp = 9;
                  break;
              case 6: // wu
                  multihitCountTemp = 5;
                  break;
          }
      }
      return multihitCountTemp;
  }

  /**
   * Returns the animation frame of the next hit. Punch and kick have one fixed frame and ignore
   * multihitsLeft. For super and epic the list index is count minus hits left: Three Dee's super
   * with 3 left reads frame 19, with 2 left frame 36 and with 1 left frame 47.
   */
  public static int GetMultihitFrame(int playerType, int attackType, int multihitsLeft) {
      if (attackType == 0) {
          switch (playerType) {
              case 0: // pulpo
                  return 11;
              case 1: // three dee
                  return 14;
              case 2: // azizi
                  return 14;
              case 3: // amelie
                  return 26;
              case 4: // yumi
                  return 13;
              case 5: // thomas
                  return 9;
              case 6: // wu
                  return 11;

          }
      } else if (attackType == 1) {
          switch (playerType) {
              case 0: // pulpo
                  return 12;
              case 1: // three dee
                  return 14;
              case 2: // azizi
                  return 14;
              case 3: // amelie
                  return 11;
              case 4: // yumi
                  return 12;
              case 5: // thomas
                  return 10;
              case 6: // wu
                  return 17;
          }
      } else if (attackType == 2) {
          // Callers pass 1..count hits left. Zero hits left would index past the end, and a
          // character outside 0..6 leaves the list null; both throw.
          int multihitgroupSuper = GetMultihitCount(playerType, attackType) - multihitsLeft;
          int multihitlistTempSuper[] = null;
          switch (playerType) {
              case 0: // pulpo
                  multihitlistTempSuper = new int[] {10, 18, 25, 33, 40, 49, 64, 104};
                  break;
              case 1: // three dee
                  multihitlistTempSuper = new int[] {19, 36, 47};
                  break;
              case 2: // azizi
                  multihitlistTempSuper = new int[] {18, 46, 80};
                  break;
              case 3: // amelie
                  multihitlistTempSuper = new int[] {24, 33, 42, 68, 113};
                  break;
              case 4: // yumi
                  multihitlistTempSuper = new int[] {14, 22, 30, 43, 55, 87};
                  break;
              case 5: // thomas
                  multihitlistTempSuper = new int[] {9, 20, 38, 52, 82};
                  break;
              case 6: // wu
                  multihitlistTempSuper = new int[] {11, 20, 30, 39, 48, 58, 64, 85, 111};
                  break;
          }

          return multihitlistTempSuper[multihitgroupSuper];
      } else if (attackType == 3) {
          int multihitgroupEpic = GetMultihitCount(playerType, attackType) - multihitsLeft;
          int multihitlistTempEpic[] = null;
          switch (playerType) {
              case 0: // pulpo
                  multihitlistTempEpic = new int[] {10, 26, 33, 41, 51, 82, 110, 129};
                  break;
              case 1: // three dee
                  multihitlistTempEpic = new int[] {16, 22, 37, 83};
                  break;
              case 2: // azizi
                  multihitlistTempEpic = new int[] {17, 25, 33, 45, 65, 98};
                  break;
              case 3: // amelie
                  multihitlistTempEpic = new int[] {31, 98, 130, 175};
                  break;
              case 4: // yumi
                  multihitlistTempEpic = new int[] {18, 48, 64, 96};
                  break;
              case 5: // thomas
                  multihitlistTempEpic = new int[] {16, 24, 32, 44, 53, 62, 81, 95, 125};
                  break;
              case 6: // wu
                  multihitlistTempEpic = new int[] {19, 59, 74, 83, 105};
                  break;
          }

          return multihitlistTempEpic[multihitgroupEpic];
      }
      return 0;
  }

  /**
   * Opponent damage: difficulty 0 halves the table value with a shift, so 15 becomes 7.
   */
  private int GetOppDamageValue(int attackType, int playerType, int startingValue) {
      int damageValueTemp = GetDamageValue(attackType, playerType, startingValue);
      if (gDifficulty == 0) {
          return damageValueTemp >> 1;
      }
      return damageValueTemp;
  }

  /**
   * Meter gained per landed punch or kick: 8 for types 0 and 1, 20 for types 2 and 3, 14 for 4 and
   * 5, 10 for 6, and 0 for anything else.
   */
  private int GetSpecialBonusForPlayer() {
      int specialBonusTemp = 20;
      switch (playerType) {
          case 0:
              specialBonusTemp = 8;
              break;

          case 1:
              specialBonusTemp = 8;
              break;

          case 2:
          case 3:
              break;

          case 4:
              specialBonusTemp = 14;
              break;

          case 5:
              specialBonusTemp = 14;
              break;

          case 6:
              specialBonusTemp = 10;
              break;

          default:
              specialBonusTemp = 0;
              break;
      }
      return specialBonusTemp;
  }

  /**
   * Cancels any attack in progress, flags the stun for RunOpponent and refills the action timer,
   * so the stunned opponent also waits before acting again.
   */
  private void OpponentStun() {
	  startStun =true;
	  attackTimer = 0;
	  ResetActionTimer();
  }
  
  public static void Player1Voice(int newVoiceTemp) {
      Snd.PlayerVoice(gPlayerType1, newVoiceTemp);
  }

  public static void Player2Voice(int newVoiceTemp) {
      Snd.PlayerVoice(gPlayerType2, newVoiceTemp);
  }

  /**
   * Delay before the next computer action: a difficulty base plus up to OPPONENT_DELAY_RAND, minus
   * 250 per story level. It is cut to two thirds for a type 0 opponent with an active defensive
   * special, then scaled by SpecialMoveOnComputerMod. Example: difficulty 2, roll 1000 and story
   * level 4 give 5000+1000-1000 = 5000.
   */
  private void ResetActionTimer() {
      int delayBase = 3000;
      if (gDifficulty == 0) {
          delayBase = 3250;
      } else if (gDifficulty == 1) {
          delayBase = 4000;
      } else if (gDifficulty == 2) {
          delayBase = 5000;
      } else if (gDifficulty == 3) {
          delayBase = 7000;
      }
      actionTimer = delayBase + App.randomInt(OPPONENT_DELAY_RAND);
      if (gStoryMode) {
          actionTimer -= (250 * gStoryLevel);
      }
      //  player 2 special mod
      if((gPlayerType2 == 0) && specialMoveDefensiveCounter > 0){
    	  actionTimer = (actionTimer * 2)/3;
      }
      
      actionTimer = SpecialMoveOnComputerMod(actionTimer);
  }

  /**
   * Only game type 0 decides knockouts here; in other modes AnimatePlayer never calls DeathBlow.
   */
  private boolean ResponsibleForWinLose() {
	  return gGameType == 0;
  }

  /**
   * True for a type 2 fighter with a defensive special active; an attacker landing a hit on such a
   * fighter takes the same damage back.
   */
  private boolean ShouldCounterAttack() {
      return playerType == 2 && specialMoveDefensiveCounter > 0 ;
  }

  /**
   * Each keyboard predicate is true only while this fighter's offensive special is active, and for
   * one character each: 2 flip, 4 hide, 5 pulse, 3 scramble, 6 swirl.
   */
  private boolean ShouldFlipKeyboard() {
      return playerType == 2 && specialMoveOffensiveCounter > 0  ;
  }

  private boolean ShouldHideLettersOnKeyboard() {
      return playerType == 4 && specialMoveOffensiveCounter >0;
  }

  private boolean ShouldPulseLettersOnKeyboard() {
      return playerType == 5 && specialMoveOffensiveCounter >0;
  }

  private boolean ShouldScrambleKeyboard() {
      return playerType == 3 && specialMoveOffensiveCounter >0;
  }

  private boolean ShouldSwirlKeyboard() {
      return playerType == 6 && specialMoveOffensiveCounter >0;
  }

  // while the other fighter's offensive special is active, the action delay is scaled by player 1's character
  private int SpecialMoveOnComputerMod(int delay){
	  if(otherP.specialMoveOffensiveCounter > 0)
	  {
		  switch (gPlayerType1)
		  {
		       case 0:// pulpo
		    	  delay *=3;
		          break;

		       case 1:  // 3d
		    	  delay *=2;
		          break;

		       case 2: // azizi
		    	  delay *=2;
		          break;

		       case 3: // amelie
		    	  // Precedence makes this (5*delay)>>1, so 4000 becomes 10000; type 6 below gives
		    	  // 4000*17/10 = 6800.
		    	  delay = 5 * delay  >> 1;
		          break;

		       case 4: // yumi
		    	  delay *=2;
		          break;

		       case 5:// thomas
		    	  delay = 3 * delay  >> 1;
		          break;

		       case 6: // wu
		    	  delay = (17 * delay) /10;
		          break;
		  }
	  }
	  return delay;
  }
  
  /**
   * Spawns a few particles that fall from near the top of the screen, centred between the
   * fighters: (otherP.posX + posX)>>9 is their average in pixels. An active offensive special and
   * an active defensive special each spawn their own character particle per loop, the defensive
   * one 20 pixels further left.
   */
  private void SpecialMoveParticles() {
	      int numParticles = App.randomInt(3);
	      for (int i = 0; i < numParticles; i++) {
	          App.calcDistances(App.randomInt(35) + 95, App.randomInt(4096));
	          int randomX           =  App._DX;
	          int randomY           =  App._DY;
	          // Spreads particles up to 250 pixels either side of the midpoint.
	          int offsetFromUsX 	= App.randomInt(500 )-250;
	          int randomOffset2		= App.randomInt(30)- 15;
	          
	          if (flip) {
	        	  randomX     = -randomX;
	          }
	          int offset = 18;
	          if (flip) {
	              offset = -18;
	          }
	          
	          int pType = 0;
	          if(specialMoveOffensiveCounter > 0){
	        	  if (playerType == 0) {
	        		  pType = 34;
		      	  }
		          if (playerType == 5) {
		        	  pType = 13;
		          }
		          if (playerType == 6) {
		        	  pType = 19;
		          }
		          if (playerType == 2) {
		              pType = 21;
		          }
		          if (playerType == 4) {
		              pType = 26;
		          }
		          if (playerType == 3) {
		              pType = 31;
		          }
		          if (playerType == 1) {
		              pType = 23;
		          }
	        	  new Particle(pType, null, offset + ((otherP.posX + posX)>>9) + offsetFromUsX, -260, 0, 500+App.randomInt(50));
	          }
	         
	          if( specialMoveDefensiveCounter > 0 ){
	        	  if (playerType == 0) {
	        		  pType = 33;
	        	  }
			      if (playerType == 5) {
			        	pType = 11;
			      }
			      if (playerType == 6) {
		        	pType = 18;
			      }
			      if (playerType == 2) {
			           	pType = 22;
			      }
			      if (playerType == 4) {
			        	pType = 26;
			      }
			      if (playerType == 3) {
			        	pType = 31;
			      }
			      if (playerType == 1) {
			           	pType = 24;
			      }
			      new Particle(pType, null, -20 + offset + ((otherP.posX + posX)>>9) + offsetFromUsX , -260, 0, 500+App.randomInt(50));
	          }
	      }
  }

  /**
   * Bursts 20 particles in a ring of radius 65..79 around the body when a stun begins; the >>10
   * scales the trig products down to speeds.
   */
  private void StunParticles() {
      int numParticles;
      numParticles = 20;
      for (int i = 0; i < numParticles; i++) {
          int randDis = App.randomInt(15) + 65;
          int randAng = App.randomInt(4096);
          int randomX = (App.getCos(randAng) * randDis) >> 10;
          int randomY = (randDis * App.getSin(randAng)) >> 10;

          int randomOffset  = App.randomInt(30) - 15;
          int randomOffset2 = App.randomInt(30) - 15;

          int offset = 18;

          if (flip) {
              speedX = -speedX;
              offset = -18;
          }

          //                pType, other, x, y, speedX, speedY
          Particle ArrivalParticle = new Particle(4, null, offset + (posX >> 8) + randomOffset, 16 + (posY >> 8) + randomOffset2, randomX, randomY);
      }
  }

  /**
   * Emits one particle rising from above the head when a stun ends.
   */
  private void UnStunParticles() {
      int numParticles = 1;
      for (int i = 0; i < numParticles; i++) {
          int randomY = 0;
          int randomX = 0;
          int offset  = 18;
          if (flip) {
              randomX = -randomY;
              offset  = -18;
          }
          //                pType, other, x, y, speedX, speedY
          Particle ArrivalParticle = new Particle(2, null, offset + (posX >> 8) + 0, -90 + 16 + (posY >> 8), randomX, -40);
      }
  }

  /**
   * Advances this fighter by gCurFrameTime through stun state, frame timing, hit resolution
   * against otherP, running back, hurt flashing, position and drag, end-of-animation handling and
   * the smoothed bars. Hits are resolved on the attacker, so the defender's fields are written
   * from the attacker's update.
   */
  public final void AnimatePlayer() {
      int playerMod1 = -1;
      if (isPlayer1) {
          playerMod1 = 1;
      }
      int animSpeed = 1000;
      int idleAnim;
      // Stun is recomputed each update from the opponent's offensive special, so the burst
      // particles fire only when the state changes.
      stunned = otherP.specialMoveOffensiveCounter > 0;
      if (stunned && !wasStunnedLastFrame) {
          StunParticles();
      } else if (!stunned && wasStunnedLastFrame) {
          UnStunParticles();
      }
      wasStunnedLastFrame = stunned;
      if (stunned) {
          idleAnim = 14;
      } else if (blocking) {
          idleAnim = 5;
      } else {
          idleAnim = 10;
      }
      // Frames advance by gCurFrameTime*animSpeed*23/1000 thousandths: 40 units at full speed add
      // 920, almost one frame. Idle plays at 80 percent, and ticks shorter than 40 play at 85
      // percent.
      if (animCode == idleAnim) {
          animSpeed = 800;
      } else if (gCurFrameTime < 40) {
          animSpeed = 850;
      }
      curFrameTime += (gCurFrameTime * animSpeed * 23 / 1000);
      while (curFrameTime >= 1000) {
          curFrame++;
          curFrameTime -= 1000;
      }

      // Blocking past the end of the block animation loops back to the character's hold frame
      // instead of ending.
      if (blocking && animCode == 5 && curFrame >= animFrames) {
          curFrame = GetBlockLoopFrameForPlayer();
      }

      // A fighter with no health is forced into animation 7 and its attack is cancelled.
      if (health <= 0) {
          if (animCode != 7) {
        	  SetPlayerAnim(7);
          }
          if (curFrame > 25) {
              curFrame = 25;
          }
          attackTimer = 0;
      }

      if( specialMoveOffensiveCounter > 0 || specialMoveDefensiveCounter > 0 ){
      
    	  specialMoveParticleTimer -=  gCurFrameTime;
    	  if(specialMoveParticleTimer < 0 ){
    		  specialMoveParticleTimer = SPECIALMOVE_PARTICLE_INTERVAL;
    		  SpecialMoveParticles();
    	  }
      }
      
      if (stunned) {
    	  
          dizzyParticleTimer -= gCurFrameTime;
          if (dizzyParticleTimer < 0) {
              dizzyParticleTimer = DIZZY_PARTICLE_INTERVAL;
              DizzyParticles();
          }
      }
      if (attackTimer > 0) {
          attackTimer += gCurFrameTime;
          // Frames are timed at 24 per 1000 units, so hit frame 11 lands when the timer reaches
          // (11-1)*1000/24 = 416.
          int attackHitTimeThing = (attackHitFrame - 1) * 1000 / 24;
          int jumpFrameTimeThing = (jumpFrame - 1) * 1000 / 24;
          
          if (jumpFrame != 0) {
              if (attackTimer >= jumpFrameTimeThing) {
                  jumpFrame = 0;
              }
          }
          
          if (attackTimer >= attackHitTimeThing &&  (attackLandedYet == false) ) {
        	  // Particles spawn on the defender, mirrored according to the attacker's side.
        	  otherP.AttackLandParticles(attackType, attackDamage, isPlayer1);
              attackLandedYet = true;
              otherP.DecrSpecialMoveCounterDefensive();
              
              otherP.lastHitType = attackType;
              // Only punches and kicks earn meter, and the total is then capped at 200.
              if (attackType == 0 || attackType == 1) {
                  special = GetSpecialBonusForPlayer() + special;
              }
              if (special > 200) {
                  special = 200;
              }
              if (attackType == 0) {
                  Snd.PlaySFX(20 + App.randomInt(5));
              } else {
                  Snd.PlaySFX(25 + App.randomInt(5));
              }
              
              int tempDamageValue = attackDamage;
              // Blocking keeps a tenth of punch and kick damage (15 becomes 1) and seven tenths of
              // super and epic damage (26 becomes 18).
              if (otherP.blocking) {
                  if (attackType <= 1) {
                      tempDamageValue = tempDamageValue / 10;
                  } else {
                      tempDamageValue = (tempDamageValue * 7) / 10;
                  }
              }
              
              // Game type 1 pushes the dummy. The push speed rises with difficulty by 282/256,
              // 307/256 or 333/256, and each hit multiplies dummyHitSpeedMult by
              // DUMMY_HIT_SPEED_DIMINISH/256, so later hits push less.
              if (gGameType == 1 && !minigameOver) {
                  int dummySpeed = DUMMY_HIT_SPEED * dummyHitSpeedMult;
                  if (gDifficulty == 1) {
                      dummySpeed = 282 * dummySpeed >> 8;
                  } else if (gDifficulty == 2) {
                      dummySpeed = 307 * dummySpeed >> 8;
                  } else if (gDifficulty == 3) {
                      dummySpeed = 333 * dummySpeed >> 8;
                  }
                  dummyHitSpeedMult = DUMMY_HIT_SPEED_DIMINISH * dummyHitSpeedMult >> 8;
                  int dummyAngleInc = 0;
                  // Angles below 1024 are used as they are, and larger ones are mirrored to
                  // 2047-dummyAng, so 1500 becomes 547.
                  if (dummyAng < 1024) {
                      dummyAngleInc = dummyAng;
                  } else {
                      dummyAngleInc = 2047 - dummyAng;
                  }
                  int xCtrA  = (App.getCos(dummyAngleInc) * dummySpeed) >> 10;
                  int yCtrA  = (App.getSin(dummyAngleInc) * dummySpeed) >> 10;
                  // The first hit sets the dummy's speed; later hits keep 141/256, about 55
                  // percent, of the old speed and add the new push.
                  if (dummyHitYet == false) {
                      dummySpeedX = xCtrA;
                      dummySpeedY = -yCtrA;
                  } else {
                      dummySpeedX = (141 * dummySpeedX >> 8) + xCtrA;
                      dummySpeedY = (141 * dummySpeedY >> 8) - yCtrA;
                  }
                  dummyHitYet = true;
                  dummyHitsRemaining--;
                  timeSinceDummyHit = 0;
                  lastDummyAng = dummyAng;
              }
              // Game type 2 scores each bash. The eighth bash ends the minigame and adds a time
              // bonus of 39975 times 4, 6, 8 and so on for each started 1000 units left, so 3500
              // left adds 39975*(4+6+8+10).
              if (gGameType == 2) {
                  int statueSoundRandom = App.randomInt(100);
                  if (statueSoundRandom < 30) {
                      Snd.PlaySFX(36);
                  } else if (statueSoundRandom < 60) {
                      Snd.PlaySFX(43);
                  } else {
                      Snd.PlaySFX(44);
                  }
                  statueBashDamage++;
                  gMinigameScore += 99950 + App.randomInt(27) * 5;
                  statueBashShake = STATUE_BASH_SHAKE;
                  if (statueBashDamage >= 8) {
                      int totalBonus = 4;
                      for (int i = 0; i < roundCountdownTimer; i += 1000) {
                          gMinigameScore += 39975 * totalBonus;
                          totalBonus += 2;
                      }
                      SetMinigameOver();
                      roundCountdownTimer = 0;
                  }
              }  
              
              // Only when the last hit lands does game type 0 subtract health, the defender get
              // knockback and blocking drop. Earlier hits only record hurtDamage and schedule the
              // next hit frame.
              attackMultihit--;
              if (attackMultihit <= 0){
                  attackTimer = 0;
                  attackHitFrame = 9999999;
                  attackLandedYet = true;
                  if (attackType == 2) {
                      Game.MakeSplash(1);
                  } else if (attackType == 3) {
                      Game.MakeSplash(2);
                  }
                  if( gGameType == 0 )
                	  otherP.health -= tempDamageValue;
                  
                  otherP.hurtDamage = tempDamageValue;
                  otherP.timeSinceDamagedLast =0;
                  otherP.shouldKnockback = true;
                  if (otherP.blocking) {
                      otherP.shouldKnockback = false;
                      otherP.blocking = false;
                  }
              } else {
                  otherP.hurtDamage = tempDamageValue;
                  otherP.timeSinceDamagedLast =0;
                  attackLandedYet = false;
                  attackHitFrame = GetMultihitFrame(playerType, attackType, attackMultihit);
                  otherP.shouldKnockback = false;
              }
              otherP.hitPosX = otherP.posX;
              // A counter-attacking defender sends the full unblocked attackDamage back to this
              // fighter on every hit, which can end the round against the attacker.
              if (otherP.ShouldCounterAttack()) {
                  health -= attackDamage;		//take damage
                  hurtDamage = attackDamage;
                  hurtTimer = 1;
                  curFrame = 0;
                  hitPosX = posX;
                  timeSinceDamagedLast =0;
              
                  
                  gCamShake = gDamageShake = attackDamage * CAM_SHAKE_HURT_MULTIPLIER;
                  if (health <= 0) {
                      if (otherP.health > 0 && !gRoundOver && ResponsibleForWinLose()) {
                          DeathBlow(otherP, this);
                      }
                  }
              }

              // A defender at zero health triggers the knockout; otherwise it gets a voice, camera
              // shake and a launch.
              if (otherP.health <= 0) {
            	  
                  if (!gRoundOver && ResponsibleForWinLose()) {
                      DeathBlow(this, otherP);
                  }
              } else {
                  if (App.randomInt(100) < 50) {
                      if (attackType == 0) {
                          Snd.PlayerVoice(otherP.playerType, 17 + App.randomInt(5));
                      } else if (attackType == 1) {
                          Snd.PlayerVoice(otherP.playerType, 22 + App.randomInt(5));
                      } else if (attackType == 2) {
                          Snd.PlayerVoice(otherP.playerType, 27 + App.randomInt(3));
                      } else if (attackType == 3) {
                          Snd.PlayerVoice(otherP.playerType, 30 + App.randomInt(3));
                      }
                  }
                  // The final hit shakes by the damage times CAM_SHAKE_HURT_MULTIPLIER; earlier
                  // hits shake by a fifth of that.
                  if (attackMultihit == 0) {
                      gCamShake = gDamageShake = attackDamage * CAM_SHAKE_HURT_MULTIPLIER;
                  } else {
                      gCamShake = gDamageShake = (attackDamage * CAM_SHAKE_HURT_MULTIPLIER) / 5;
                  }
                  // Hits of 20 or more launch harder: the last hit of an epic lifts by 358400, of
                  // a super by 256000, and otherwise by 199680. Final hits push sideways by 2048
                  // per damage point, so 15 damage adds 30720 toward the far side. Upward speed is
                  // capped at -396800.
                  if (otherP.hurtDamage >= 20) { 
                      if (otherP.posY == 0) {
                          otherP.speedY = 0;
                      }
                      if (attackMultihit > 0) {
                          otherP.speedY -= 30720;
                      } else {
                          if (attackType == 3)
                          {
                              otherP.speedY -= 358400;
                          }
                          else if (attackType == 2)
                          {
                              otherP.speedY -= 256000;
                          }
                          else
                          {
                              otherP.speedY -= 199680;
                          }
                          otherP.speedX += ((isPlayer1 ? 1 : -1) * (2048 * Math.abs(otherP.hurtDamage)));
                      }
                      if (otherP.speedY < -396800) {
                          otherP.speedY = -396800;
                      }
                      // A defender in its own super or epic animation keeps that animation instead
                      // of switching to a hit reaction.
                      if (otherP.animCode != 15 && otherP.animCode != 6) {
                          otherP.SetPlayerAnim(0);
                          otherP.curFrame = 0;
                      }
                  } else {
                      if (otherP.posY == 0) {
                          otherP.speedY = 0;
                      }
                      if (attackMultihit > 0) {
                          otherP.speedY -= 30720;
                      } else {
                          otherP.speedY -= 158720;
                          otherP.speedX += ((isPlayer1 ? 1 : -1) * (2048 * Math.abs(otherP.hurtDamage)));
                      }
                      if (otherP.speedY < -396800) {
                          otherP.speedY = -396800;
                      }
                      if (otherP.animCode != 15 && otherP.animCode != 6) {
                          otherP.SetPlayerAnim(8 + App.randomInt(2));
                          otherP.curFrame = 0;
                      }
                  }
                  // Intermediate hits add another 158720 lift on top of the 30720 above, keeping
                  // the defender airborne through a combo.
                  if (attackMultihit >= 1) {
                      otherP.speedY -= 158720;
                  }
                  otherP.hurtTimer = 1;
              } // end of HP != 0
          }
      }
      // Once more than 35840 units (140 pixels) apart and not recently hit, the fighter runs
      // toward the opponent, except in modes 1, 3 and 4. Coming back within range drops it back to
      // idle.
      if (Math.abs(posX - otherP.posX) > 35840 && timeSinceDamagedLast > DAMAGED_RUNBACK_WAIT_TIME && health > 0) {
          if (gGameType != 1 && gGameType != 4 && gGameType != 3) {
              if (animCode == idleAnim) {
                  SetPlayerAnim(13);
              }
              if (animCode == 13) {
                  posX += playerMod1 * (RUN_SPEED * gCurFrameTime / 256);
                  if (curFrame >= animFrames) {
                      curFrame = 0;
                  }
              }
          }
      } else if (animCode == 13 && health > 0) {
          SetPlayerAnim(idleAnim);
      }
      timeSinceDamagedLast += gCurFrameTime;
      
      if (hurtTimer > 0 )
      {
          if (hurtTimer < 450) {
              // Flips the flag every update in the first 450 units of a hurt, producing a blink.
              flash = !flash ? true : false;
          } else {
              flash = false;
          }
          hurtTimer += gCurFrameTime;
          if (hurtTimer > 800) {
              hurtTimer = 0;
          }
      } else {
          flash = false;
      }

      
      // POSITION UPDATE
      posX += (speedX * gCurFrameTime) / 1000;
      // Horizontal movement is clamped to plus or minus gMaxPlayerPos pixels in position units,
      // stopping the fighter at the wall.
      if (posX > (gMaxPlayerPos << 8)) {
          posX = gMaxPlayerPos << 8;
          speedX = 0;
      } else if (posX < -(gMaxPlayerPos << 8)) {
          posX = -(gMaxPlayerPos << 8);
          speedX = 0;
      }
      // Vertical physics runs only while airborne or moving up. Gravity adds
      // 691200*gCurFrameTime/1000 per update. On landing, a downward speed above 51200 bounces
      // back at a fifth (100000 becomes -20000) with foot dust; otherwise the fighter stops.
      if ((posY < 0) || (speedY < 0)) {
          posY += (speedY * gCurFrameTime) / 1000;
          if (posY < -128000) {
              posY = -128000;
          }
          if ((posY < 0) || (speedY < 0)) {
              speedY += (691200 * gCurFrameTime) / 1000;
          }
          if (posY >= 0) {
              if (speedY > 51200) {
                  speedY  = -speedY / 5;
                  FootDustParticles();
              }
              else
                  speedY = 0;
              posY = 0;
          }
      }
      // Drag pulls horizontal speed toward zero, using GROUND_DRAG on the ground and AIR_DRAG in
      // the air, and never overshoots past zero.
      if (speedX != 0) {
          if (speedX > 0) {
              speedX -= (((posY >= 0) ? GROUND_DRAG : AIR_DRAG) * gCurFrameTime << 0);
              if (speedX < 0) {
                  speedX = 0;
              }
          } else if (speedX < 0) {
              speedX += (((posY >= 0) ? GROUND_DRAG : AIR_DRAG) * gCurFrameTime << 0);
              if (speedX > 0) {
                  speedX = 0;
              }
          }
      }
      if ((posX > 0) && (posX > ((gMaxPlayerPos + 60) << 8))) {
          posX = ((gMaxPlayerPos + 60) << 8);
          speedX = 0;
      } else if ((posX < 0) && (posX < (-(gMaxPlayerPos + 60) << 8))) {
          posX = (-(gMaxPlayerPos + 60) << 8);
          speedX = 0;
      }

      // animation update
      if ((health <= 0) && (curFrame > 22)) {
          // A fighter with no health is held at frame 22 of its fall.
          curFrame = 22;
      }
      
      // When the opponent is down, this fighter switches to animation 17 and stays there.
      if ((otherP.health <= 0) && (animCode != 17)) {
          SetPlayerAnim(17);
      }
      // At the end of an animation, attacks and dead fighters hold the last frame. A living
      // fighter ends any hurt and returns to idle, or to 17 if the opponent is down.
      if (curFrame >= animFrames) {
          if (attackTimer > 0) {
              curFrame = animFrames - 1;
          } else if (health > 0) {
              curFrame = animFrames - 1;
              if (hurtTimer > 0) {
                  hurtTimer = 0;
              }
              if (otherP.health > 0) {
                  SetPlayerAnim(idleAnim);
                  curFrame = 0;
              } else {
                  SetPlayerAnim(17);
                  curFrame = 0;
              }
          } else {
              curFrame = animFrames - 1;
          }
      }
      // The bars ease toward the true values by a quarter of the gap plus one: health 50 shown as
      // 100 moves to 100-(12+1) = 87.
      int displayHealthInc = 1;
      if (displayHealth < health) {
          displayHealth += (health - displayHealth) / 4 + displayHealthInc;
      }
      if (displayHealth > health) {
          displayHealth -= (displayHealth - health) / 4 + displayHealthInc;
      }
      int displaySpecialInc = 1;
      if (displaySpecial < special) {
          displaySpecial += (special - displaySpecial) / 4 + displaySpecialInc;
      }
      if (displaySpecial > special) {
          displaySpecial -= (displaySpecial - special) / 4 + displaySpecialInc;
      }
  }

  public final void Update()
  {
	  
  }
  /**
   * Draws nothing until animations are loaded. The camera-relative position is converted to
   * pixels, with the subtraction done before the shift, then scaled by Gfx.size_data[0]/256 and
   * centred on the canvas. Image 132 is drawn at ground height, ignoring the jump offset; the
   * current frame is then decoded if needed and drawn by its bottom centre.
   */
  public final void DrawPlayer(Graphics g) {
	int midX;
    if (isLoaded) {
        midX = posX - Game.smoothCamX >> 8;
        int midY = posY >> 8;


        int fX = (midX * Gfx.size_data[0]) >> 8;
        int fY = (midY * Gfx.size_data[0]) >> 8;
        midX = fX;
        midY = fY;
        
        midY += App.canvas_midy+(frmHeight>>1);
        midX += App.canvas_midx;
        Gfx.image[132].draw(g, midX, App.canvas_midy+(frmHeight>>1), 1|32);
        
        
        UnpackNextFrame();
        
        if(frameImg != null)
        	g.drawImage(frameImg, midX, midY, 1|32);
    }
  }
  
  /**
   * Emits 20 dust particles at foot height; player 2 in modes 1 and 4 is shifted 35 pixels left.
   * On stage 0, a 30 percent roll adds one particle of type 8 or 9 launched upward; a horizontal
   * speed of magnitude under 150 becomes 150, and the particle is flipped when moving right.
   */
  public final void FootDustParticles() {
      for (int i = 0; i < 20; i++) {
          App.calcDistances(App.randomInt(35) + 95, App.randomInt(4096));
          int dx = App._DX;
          int randomOffset2 = App.randomInt(30) - 15;
          int offset = 18;
          if (flip) {
              dx = -dx;
              offset = -18;
          }
          if (!isPlayer1 && (gGameType == 1 || gGameType == 4)) {
              offset -= 35;
          }
          new Particle(App.randomInt(2) + 5, null, offset + (posX >> 8) + randomOffset2, 80 + 16 + (posY >> 8), dx, 0);
      }
      if (gSelectedStage == 0 && App.randomInt(100) < 30) {
          App.calcDistances(App.randomInt(35) + 95, App.randomInt(4096));
          int tdx = App._DX;
          int toffset = App.randomInt(360) - 180;
          if (Math.abs(tdx) < 150) {
              tdx = 150;
          }
          int pType = 9;
          if (App.randomInt(10) > 5) {
              pType = 8;
          }
          Particle p = new Particle(pType, null, 18 + (posX >> 8) + toffset, 32 + 80 + (posY >> 8), tdx, -200);
          if (p != null && tdx > 0) {
              p.flip = true;
          }
      }
  }

  public final void InitLoad() {	  
  }

  /**
   * Loads and parses the fighter's packed animation asset, then starts animation 10. Low heap
   * (under 48, or under 72 on canvases taller than 600) selects the reduced asset list. The fields
   * are read in order: four identifier bytes, file size, frame width and height, the palette,
   * animation and frame counts, three address tables, the palettes and the animation lists.
   */
  public final void LoadAnimations() {
	  boolean fewImages = false;
	  if (Config.heapsize < 48) {
		  fewImages = true;
	  }

	  // larger screens need more heap before the full image set is used
	  if (App.canvas_height > 600) {
		  if (Config.heapsize < 72) {
			  fewImages = true;
		  }
	  }

	  int animID;

	  // The switch value is fixed at 4, so the id always comes from one of the two HVGA lists.
	  switch (4){
	  case 4:
		  if( fewImages )
			  animID = animListReducedHVGA[playerType];
		  else
			  animID = animListHVGA[playerType];
	  break;

	  case 5:
	  case 6:
	  case 8:
		  animID = 0;
		  break;

	  case 7:
	  case 9:
		  animID = 0;
		  break;

	  default:
		  animID = 0;
	  break;
	  }

	  // load into memory
	  byte[] animFileDataTemp = BoxALApplication.loadAsset(animID);
	  // loadAsset returns a larger buffer; these static fields locate this asset inside it, so
	  // they are read straight after the call and the bytes copied out.
	  int offset	= BoxALApplication.loadAsset_offset;
	  int len 		= BoxALApplication.loadAsset_len;

	  animFileData = new byte[len];

	  for (int i = 0; i < len; i++)
	  {
		  animFileData[i] = animFileDataTemp[offset + i];
	  }

	  DataStream is = new DataStream(animFileData);

	  // FRA identifier
	  is.readByte();
	  is.readByte();
	  is.readByte();
	  is.readByte();

	  // file size
	  is.readInt();

	  // width, height and frmSize
	  frmWidth  = is.readShort();
	  frmHeight = is.readShort();
	  frmSize   = (frmWidth * frmHeight);


	  numPalettes   = is.readShort();
	  numAnimations = is.readShort();
	  numFrames     = is.readShort();
	  //=====================================================================================
	  // read the palette addresses
	  addrPalettes = new int[numPalettes];
	  for (int i=0; i<numPalettes; i++) {
		  addrPalettes[i] = is.readInt();
	  }

	  // read the animation address..
	  addrAnimations = new int[numAnimations];
	  for (int i=0; i<numAnimations; i++) {
		  addrAnimations[i] = is.readInt();
	  }

	  // read image addresses
	  addrFrames = new int[numFrames];
	  for (int i=0; i<numFrames; i++) {
		  addrFrames[i] = is.readInt();
	  }


	  //=====================================================================================
	  // PALETTES STORED AS INT[] arrays
	  palettes = new int[numPalettes][];
	  for (int i = 0; i < numPalettes; i++) {
		  palettes[i] = new int[256];
		  for (int j=0; j<256; j++) {
			  // Three bytes per colour, with the first byte in the low eight bits and the third in
			  // bits 16-23; alpha stays zero.
			  int colour = (is.readByte() & 0xFF) | ((is.readByte() & 0xFF) << 8 | (is.readByte() & 0xFF) << 16);
			  palettes[i][j] = colour;
		  }
	  }

	  //=====================================================================================
	  // ANIMATION FRAME LISTS
	  // create an int array for each animations
	  animations = new short[numAnimations][];
	  animLength = new int[numAnimations];

	  for (int i = 0; i < numAnimations; i++) {

		  // Each animation list is a short count followed by that many frame entries.
		  int length  = is.readShort();
		  animLength[i] = length;
		  animations[i] = new short[length];

		  for(int j = 0; j < length; j++) {
			  animations[i][j] = is.readShort();
		  }
	  }

	  //===================================================================
	  // create a rgb int array at the same size os frmWidth*frmHeight
	  rgbData = new int[frmSize];

	  isLoaded = true;
	  // Must follow the isLoaded assignment, since StartAnimation does nothing before that.
	  StartAnimation(10);

	  //===================================================================
  }

  /**
   * Computer control, run on the opponent with the human fighter as other. A dead opponent or a
   * finished round does nothing, and a pending stun plays animation 14 and skips the turn.
   */
  public final void RunOpponent(Fighter other) {
      // computer opponent: picks an attack whenever its action timer runs out
      if (health <= 0) {
          health = 0;
          return;
      }

      if (gRoundOver) {
          return;
      }

      stunned = other.specialMoveOffensiveCounter >0;
      
      if(startStun){
    	  startStun = false;
    	  SetPlayerAnim(14);
    	  return;
      }
      
      // While the timer runs it only counts down. Once it expires, the opponent acts only within
      // 38400 units (150 pixels) and outside animations 7, 8 and 9; otherwise it keeps waiting
      // with the timer at or below zero.
      if (actionTimer > 0) {
          actionTimer -= gCurFrameTime;
      } else if (Math.abs(other.posX - posX) < 38400
          && health > 0
          && animCode != 8
          && animCode != 9
          && animCode != 7) {

          ResetActionTimer();

          // Below 100 meter, rolls 0..64 punch, 65..89 kick and the rest taunt. At 100 or more,
          // 0..44 punch and 45..74 kick; above that comes an epic at 200 meter, or else a super or
          // special move.
          int randomTemp = App.randomInt(100);
          if (special < 100) {
              if (randomTemp < 65) {
                  DoPunch(other);
              } else if (randomTemp < 90) {
                  DoKick(other);
              } else {
                  DoTaunt();
              }
          } else if (randomTemp < 45) {
              DoPunch(other);
          } else if (randomTemp < 75) {
              DoKick(other);
          } else if (special >= 200) {
              DoEpic(other);
          } else {
              // decide between defensive and offensive special
              int specialMoveTypeTemp = App.randomInt(100) > 50 ? 1 : 2;
              // Higher story levels favour special moves: at level 2, a roll of 40 or more gives a
              // super.
              if( App.randomInt(100) >= 30 + gStoryLevel * 5 )
            	  DoSuper(other);
              else {
            	  if(FORCE_SPECIAL_MOVES)
            		  DoSpecialMove(other, specialMoveTypeTemp);
            	  else{
            		  if(gPlayerType2 == 6 && (health > other.health))
            			  DoSpecialMove(other, 1);
            		  else
            			  DoSpecialMove(other, specialMoveTypeTemp);
            	  }
              }
          }
      }
  }

  /**
   * Thin wrapper over StartAnimation, so setting the current animation again restarts it from
   * frame 0.
   */
  public final void SetPlayerAnim(int animID) {
      StartAnimation(animID);
  }

  /**
   * Doubles damage only for a type 4 fighter with an active defensive special.
   */
  public final int SpecialAttackDamageMod(int damageIn) {
	  if( playerType == 4 && specialMoveDefensiveCounter > 0 )
		  return damageIn*2;
	  
      return damageIn;
  }

  /**
   * Called on the defender when an attack starts, adjusting the damage by the defender's active
   * defensive special. Negated damage makes the later health subtraction heal. Banking adds twice
   * the damage to the meter, so 12 damage adds 24, capped at 200.
   */
  public final int SpecialDamageMod(int hpDamageIn)	
  {		
      if (specialMoveDefensiveCounter > 0) {
          switch (playerType) {
              default:
                  break;
              case 0:
                  break;
              case 1: // half the damage
                  hpDamageIn = hpDamageIn / 2;
                  break;
              case 2:
                  break; // aziz counter attacks
              case 3:
                  hpDamageIn = -hpDamageIn;
                  break; // amelie has negative damage
              case 4: // yumi damage doubled - done in attack
                  break;
              case 5: // thomas apply double damage to super meter
                  special = special + (2 * hpDamageIn);
                  if (special > 200) {
                      special = 200;
                  }
                  break;
              case 6:
                  break;
          }
      }
      return hpDamageIn;
  }

  /**
   * Only the offensive type (1) stuns the computer opponent; the second argument is ignored.
   */
  public final void SpecialMoveUsedOnComputer(int typeTemp, int unused){
	  if(typeTemp == 1)
		  OpponentStun();
  }

  /**
   * Switches animation and rewinds its timing; the -1 caches make the next draw decode afresh.
   * Before loading it changes nothing, so animCode keeps its old value.
   */
  public final void StartAnimation(int newAnimation) {
      if (isLoaded) {
          animCode = newAnimation;
          animData = animations[newAnimation];
          animFrames = animLength[newAnimation];
          curFrame = 0;
          curFrameTime = 0;
          drawFrame = -1;
          indexFrame = -1;
      }
  }

  /**
   * Decodes the current frame's run-length data into rgbData and builds frameImg. The work is
   * skipped when curFrame, or the packed frame entry it maps to, is unchanged since the last
   * decode.
   */
  public final void UnpackNextFrame() {

	  // check if this frame has already been unpacked
	  if (curFrame != drawFrame)
      {
		  drawFrame = curFrame;

		  //===================================================================
		  // find and unpack the frame, unless that image is already unpacked
		  short frameEntry = animData[drawFrame];
		  if (frameEntry != indexFrame)
		  {
			  indexFrame = frameEntry;

			  // An entry of 0x2005 uses palette 2 and packed frame 5.
			  int indexPalette     = indexFrame>>12;				// 0xF000
			  int indexIndexedFrame= indexFrame&0xFFF;			// 0x0FFF

			  // load palette
			  int[] palette = palettes[indexPalette];

			  // unpack frame
			  frmPtr=addrFrames[indexIndexedFrame];

			  int i = 0;
			  int len, b;
			  int b1, b2;
			  while (i < frmSize) {
				  b = animFileData[frmPtr++];
				  // The top two bits of each control byte pick the run kind, and the low six give
				  // a length of 1..64.
				  len = (b&0x3F)+1;

				  switch(b&0xC0) {

				  // PIXEL SKIP
				  case 0x00:
					  // Skip length is 13 bits plus one: control 0x21 followed by 0x10 covers
					  // (1<<8)+16+1 = 273 pixels. Bit 0x20 clears them to transparent; otherwise
					  // they keep the previous frame's pixels.
					  int skip = (b&0x1F)<<8;// 5 bit rep
					  skip+= ((animFileData[frmPtr++]&0xFF))+1;
					  if((b&0x20) != 0) {
						  for(int k=0; k<skip; k++) {
							  rgbData[i+k] = 0x00000000;
						  }
					  }
					  i+=skip;
					  break;

					  // REPEATING COLOR
				  case 0x40:
					  int c0	= palette[animFileData[frmPtr++]&0xFF];
					  // Palette colours carry no alpha, so repeated runs and plain runs are made
					  // fully opaque.
					  c0		|= 0xFF000000;

					  for(int k=0;k<len; k++) {
						  rgbData[i+k] = c0;
					  }
					  i+=len;
					  break;

					  // NORMAL COLOR
				  case 0x80:
					  for(int k=0; k<len; k++) {
						  b = animFileData[frmPtr++]&0xFF; // prevent signed
						  rgbData[i+k] = palette[b]|0xFF000000;
					  }
					  i+=len;
					  break;

					  // ALPHA COLOR
				  case 0xC0:
					  for(int k=0; k<len; k++) {
						  b1 = animFileData[frmPtr++]&0xFF;
						  b2 = animFileData[frmPtr++]&0xFF;

						  // Alpha runs carry a palette index and an alpha byte per pixel.
						  rgbData[i+k] = palette[b1]|(b2<<24);
					  }
					  i+=len;
					  break;
				  }
			  }

			  // CREATE IMAGE
			  if(frameImg != null)
			  {
				  // The old image is dropped and a collection requested before the new image is
				  // created.
				  frameImg = null;
				  App.gc();
			  }

			  // Flipping copies each row reversed into a fresh array, leaving rgbData unmirrored
			  // for the next decode.
			  if( drawFlipped ) {
				  int[] newRGBData = new int[frmSize];
				  int ptr0;
				  int ptr1;
			      for (int ty = 0; ty < frmHeight; ty++) {
			          ptr0 = ty * frmWidth + frmWidth - 1;
			          ptr1 = ty * frmWidth;
			          for (int tx = 0; tx < frmWidth; tx++) {
			        	  newRGBData[ptr1++] = rgbData[ptr0--];		        	  
			          }
			      }
						frameImg = Image.createRGBImage(newRGBData, frmWidth, frmHeight, true);
			  }
			  else
				  frameImg = Image.createRGBImage(rgbData, frmWidth, frmHeight, true);
		  }
      }
  }

  // =======================================================================================
  // memory management
  public final void Unload() {}
}
