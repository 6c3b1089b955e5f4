/*
 * Simulates one fighter in a two-fighter match: health, a special meter capped at 200, fixed-point
 * position and speed, the current attack, and a sprite animation decoded from a packed asset.
 * RunOpponent acts as the computer's brain. It counts down actionTimer and then starts a punch,
 * kick, super, epic, taunt or special move through the Do* methods, which fill the attack fields.
 * Each tick, AnimatePlayer advances the animation clock and lands each scheduled hit on otherP,
 * then applies knockback, gravity and drag, and eases the on-screen meters. DrawPlayer then calls
 * UnpackNextFrame to rebuild the sprite image only when the frame changes. LoadAnimations must run
 * before StartAnimation or DrawPlayer do anything, and otherP must be set before AnimatePlayer,
 * ResetActionTimer or SpecialMoveParticles run, because all of them dereference it.
 */
package c2ma.android.txtfighter.wvga;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Reads and writes the shared match state (gGameType, gDifficulty, gCurFrameTime, camera shake,
 * minigame fields) through the inherited Globals fields, so two Fighter instances coordinate only
 * through those fields and their otherP links.
 */
public class Fighter extends Globals
{
    private static final boolean FORCE_SPECIAL_MOVES = false;

    public int playerType;
    /**
     * The airHit* fields, RUN_SPEED and specOff/specDefPreTimer are declared but not touched by
     * any method of this class.
     */
    public float airHitAmount;
    public float airHitDuration;
    public float airHitHeight;
    public float airHitTimer;
    public int animCode;
    /**
     * Frame list of the current animation; each entry packs a palette index in its top 4 bits and
     * a frame index in its low 12 bits, decoded by UnpackNextFrame.
     */
    private short[] animData;
    /**
     * Private copy of this fighter's animation asset bytes; UnpackNextFrame reads frame pixels
     * straight from it at offsets held in addrFrames.
     */
    private byte[] animFileData;
    private int animFrames;
    private int[] animLength;
    private short[][] animations;
    /**
     * Decoded ARGB pixels of the last unpacked frame. Skip runs without the clear bit leave
     * earlier pixels in place, so the buffer must persist between frames.
     */
    private int[] drawData;
    private boolean flash;
    private boolean flip;
    public boolean blocking;
    public int fallTimer;
    public int hitPosX;
    public int speedY;
    public int jumpFrame;
    public int lastHitType;
    private int numAnimations;
    private int numImages;
    private int numPalettes;
    private int[][] palettes;
    /**
     * Positions use 8 fractional bits: posX >> 8 is the whole-unit coordinate used for drawing and
     * particles. posY is 0 on the ground and negative in the air.
     */
    public int posX;
    public int posY;
    private int[] rgbData;
    public int dizzyParticleTimer;
    public int attackDamage;
    public int attackEndingHealth;
    public int attackEndingSpecial;
    public int attackHitFrame;
    public boolean attackLandedYet;
    public int attackMultihit;
    /**
     * 0 means no attack is in progress. The Do* methods set it to 1 and AnimatePlayer then adds
     * frame time until the final hit lands.
     */
    public int attackTimer;
    public int attackType;
    public boolean isPlayer1;
    public int health;
    public int hurtDamage;
    public int hurtTimer;
    public int displayHealth;
    public int displaySpecial;
    public boolean shouldKnockback;
    public int curFrame;
    /**
     * Fraction of the next animation frame in thousandths. Reaching 1000 advances curFrame by one.
     */
    public int curFrameTime;
    /**
     * Special meter, kept in 0..200 where this class clamps it. Supers cost 100 and epics cost
     * 200.
     */
    public int special;
    /**
     * Turns of defensive effect left. It drops by one each time an opponent's hit lands on this
     * fighter.
     */
    public int specialMoveDefensiveCounter;
    /**
     * Turns of offensive effect left. It drops by one each time this fighter starts an attack.
     * While positive it stuns the opponent, because AnimatePlayer derives stunned from otherP's
     * counter.
     */
    public int specialMoveOffensiveCounter;
    public int specialMoveParticleTimer;
    public int speedX;
    public Fighter otherP;
    /**
     * drawFrame and indexFrame cache the last decoded frame position and packed frame index. -1
     * forces the next UnpackNextFrame call to decode.
     */
    private int drawFrame;
    private int indexFrame;
    public boolean stunned;
    public boolean wasStunnedLastFrame;
    public int timeSinceDamagedLast;
    public int wins;
    public boolean drawFlipped;
    private Image testImg;
    private boolean isLoaded = false;
    private int frmPtr;
    private int[] addrPalettes;
    private int[] addrAnimations;
    private int[] addrFrames;
    private int frmSize;
    private int frmWidth;
    private int frmHeight;
    /**
     * Computer delay before its next action. It counts down by gCurFrameTime in RunOpponent and is
     * refilled by ResetActionTimer.
     */
    private int actionTimer;
    private static final int RUN_SPEED = 7424;
    public int specOffPreTimer;
    public int specDefPreTimer;
    private boolean startStun;
    public byte[] plyrName;
    
    /**
     * Upper bound of the random part added to the computer's base delay in ResetActionTimer.
     */
    private static final int OPPONENT_DELAY_RAND = 2750;

    /**
     * Asset ids indexed by playerType, so playerType must be 0..6. The reduced list is chosen on
     * devices with less heap.
     */
    private static int animListWVGA[] = { 248, 249, 250, 251, 252, 253, 254 };
    private static int animListReducedWVGA[] = { 255, 256, 257, 258, 259, 260, 261 };

    /**
     * Damage tables are indexed by strength after GetDamageValue clamps it to 0..4. Std entries
     * serve punch and kick, Super entries serve attack type 2, and Epic entries serve attack type
     * 3.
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

    public Fighter(int type) {
        super();
        // Small first delay, so the computer may act almost at once when the round starts.
        this.actionTimer = 8;
        this.startStun = false;
        this.playerType = type;
        this.drawFlipped = false;
        // Name glyphs come from dictionary entry 73 plus the type, so the seven types map to seven
        // consecutive entries.
        plyrName =  Gfx.hfont[0].getFromString(App.dictionary(73 + type));
    }

    private void AttackLandParticles(int hitType, int damageVal, boolean isLeft) {
        // Particle count is damage times 4, clamped to 10..80, and game type 2 first multiplies
        // damage by 1.5. Example: damage 12 gives 48 particles, or 72 in game type 2. Damage 2
        // gives 8, raised to 10.
        int count = (gGameType == 2) ? (damageVal * 3) >> 1 : damageVal;
        int count2 = (count * 4);
        if (count2 < 10) count2 = 10;
        if (count2 > 80) count2 = 80;
        for (int i = 0; i < count2; i++) {
            // calcDistances returns its result through the shared statics _DX/_DY, so they must be
            // read before the next call overwrites them.
            App.calcDistances(95 + App.randomInt(35), App.randomInt(4096));
            int dx = App._DX;
            int dy = App._DY;

            int offsetX = App.randomInt(30) - 15;
            int offsetY = App.randomInt(30) - 15;
            int xo = 18;
            // isLeft is the attacker's isPlayer1 flag. It mirrors the particle velocity and the
            // 18-unit offset toward the other side.
            if (isLeft) {
                dx = -dx;
                xo = -xo;
            }
            int type = 0;
            // About 15% of particles use type 4. For attack types 2 and 3, a further 25% use a
            // per-character type, and 35% of those are overridden again to type 10.
            if (App.randomInt(100) < 15) {
                type = 4;
            }
            if (hitType == 2 || hitType == 3) {
                if (App.randomInt(100) < 25) {
                    if (playerType == 0) {
                        type = 32;
                    }
                    if (playerType == 5) {
                        type = 12;
                    }
                    if (playerType == 6) {
                        type = 17;
                    }
                    if (playerType == 2) {
                        type = 20;
                    }
                    if (playerType == 4) {
                        type = 28;
                    }
                    if (playerType == 3) {
                        type = 29;
                    }
                    if (playerType == 1) {
                        type = 25;
                    }
                    if (App.randomInt(100) < 35) {
                        type = 10;
                    }
                }
            }
            // Game types 2 and 3 discard the choices above and draw from a fixed mix: about 25%
            // each of types 14, 15 and 16, 13% type 5 and 12% type 6.
            if (gGameType == 2 || gGameType == 3) {
                int rnd = App.randomInt(100);
                type = (rnd < 25) ? 14 : (rnd < 50) ? 15 : (rnd < 75) ? 16 : (rnd < 88) ? 5 : 6;
            }
            new Particle(type, null, xo + (posX >> 8) + offsetX, 16 + (posY >> 8) + offsetY, dx, dy);
        }
    }

    private void DeathBlow(final Fighter winner, final Fighter loser) {
        // Acts only while gRoundOver is false, so a round that has already ended gets no second
        // voice, shake or WinLose call.
        if (!gRoundOver) {
            loser.health = 0;
            gDamageShake = 8300;
            gCamShake = 8300;
            Snd.PlayerVoice(loser.playerType, 35 + App.randomInt(2));
            App.pGame.WinLose(winner, loser);
            // A fallTimer of 1 starts the loser's fall. Animation 7 is the death animation, whose
            // frame AnimatePlayer caps while health is 0.
            loser.fallTimer = 1;
            loser.SetPlayerAnim(7);
        }
    }
    
    private void DecrSpecialMoveCounterDefensive() {
        // Called on the defender each time a hit lands. A counter already at 0 stays at 0, and the
        // end sound and flash fire only on the 1-to-0 step.
        if (specialMoveDefensiveCounter > 0) {
            --specialMoveDefensiveCounter;
            if (specialMoveDefensiveCounter == 0) {
                Snd.PlaySFX(32);
                gSpecialEndFlashTimer = 1000;
            }
        }
    }

    private void DizzyParticles() {
        // Spawns a random small count of particles, up to App.randomInt(6), each time the dizzy
        // timer in AnimatePlayer expires.
        int count = App.randomInt(6);

        for (int i = 0; i < count; i++) {
            App.calcDistances(55 + App.randomInt(25), App.randomInt(4096));
            int dx = App._DX;
            int dy = App._DY;
            int offsetX = App.randomInt(30) - 15;
            int offsetY = 0;
            // Forces the vertical speed to zero or upward so the particles rise from a point 80
            // units above the fighter.
            if (dy > 0) {
                dy = -dy;
            }
            int xo = 18;
            if (flip) {
                dx = -dx;
                xo = -xo;
            }
            new Particle(3, null, xo + (posX >> 8) + offsetX, (posY >> 8) - 80 + offsetY, dx, dy);
        }
    }

    /**
     * Unlike DoPunch and DoKick, the attack setup reads gPlayerType2 for the hit tables, so DoEpic
     * and the other Do* methods assume this fighter is the computer-controlled second player.
     */
    private void DoEpic(Fighter target) {
        DecrSpecialMoveCounterOffensive();

        Player2Voice(50);
        if (App.randomInt(100) < 50) {
            Player2Voice(14 + App.randomInt(3));
        }
        attackTimer = 1;
        curFrame = 0;
        attackType = 3;
        // Passing the full hit count as n makes GetMultihitFrame return the first entry of the
        // hit-frame table.
        attackMultihit = GetMultihitCount(gPlayerType2, 3);
        attackHitFrame = GetMultihitFrame(gPlayerType2, 3, attackMultihit);
        jumpFrame = GetJumpFrame(gPlayerType2, 2);
        SetPlayerAnim(6);
        // The strength is a random offset that GetDamageValue clamps to 0..4, and difficulty 0
        // then halves the result.
        attackDamage = GetOppDamageValue(3, gPlayerType2, App.randomInt(8) - 4);
        // The defender's SpecialDamageMod may change the value, which is stored both as this
        // attack's damage and as the target's hurtDamage.
        attackDamage = target.hurtDamage = target.SpecialDamageMod(attackDamage);
        // Costs the full 200 meter. The clamp keeps special from going negative if it somehow held
        // less.
        special -= 200;
        if (special < 0) {
            special = 0;
        }
        attackLandedYet = false;
    }

    private void DoKick(Fighter target) {
        DecrSpecialMoveCounterOffensive();
        if (App.randomInt(100) < 50) {
            Player2Voice(6 + App.randomInt(5));
        }
        // Picks animation 2 or 3 at random. Both use the same single-hit kick timing.
        SetPlayerAnim(2 + App.randomInt(2));
        attackTimer = 1;
        attackType = 1;
        attackMultihit = GetMultihitCount(gPlayerType2, 1);
        attackHitFrame = GetMultihitFrame(gPlayerType2, 1, 1);
        attackDamage = GetOppDamageValue(1, gPlayerType2, App.randomInt(8) - 4);
        attackDamage = target.hurtDamage = target.SpecialDamageMod(attackDamage);
        // Predicted health after the hit. It is only recorded here; the actual subtraction happens
        // in AnimatePlayer when the hit lands.
        attackEndingHealth = target.health - attackDamage;
        attackLandedYet = false;
    }
    
    private void DoPunch(Fighter target) {
        DecrSpecialMoveCounterOffensive();
        if (App.randomInt(100) < 50) {
            Player2Voice(1 + App.randomInt(5));
        }
        SetPlayerAnim(1);
        attackTimer = 1;
        attackType = 0;
        attackMultihit = GetMultihitCount(gPlayerType2, 0);
        attackHitFrame = GetMultihitFrame(gPlayerType2, 0, 1);
        attackDamage = GetOppDamageValue(0, gPlayerType2, App.randomInt(8) - 4);
        attackDamage = target.hurtDamage = target.SpecialDamageMod(attackDamage);
        attackEndingHealth = target.health - attackDamage;
        attackLandedYet = false;
    }
    

    private void DoSpecialMove(Fighter target,int type) {
        // The cost is subtracted without a clamp. RunOpponent only calls this once special is at
        // least 100.
        special -= SPECIAL_MOVE_POINTS;
        SetPlayerAnim(16);

        Snd.PlaySFX(31);
        // Type 1 arms the offensive counter, which stuns the opponent through AnimatePlayer and
        // slows the computer through SpecialMoveOnComputerMod. Any other type arms the defensive
        // counter used by SpecialDamageMod and ShouldCounterAttack.
        if (type == 1) {
            specialMoveOffensiveCounter = SPECIAL_MOVE_TURNS;
            gSpecialStartFlashTimer = 1000;
            Player2Voice(44 + App.randomInt(2));
        }  else{
            specialMoveDefensiveCounter = SPECIAL_MOVE_TURNS;
            gSpecialStartFlashTimer = 1000;
            Player2Voice(46 + App.randomInt(2));

            // For computer type 6, activating the defensive move also trades health values at
            // once. RunOpponent picks the offensive move instead when this fighter already has
            // more health.
            if (gPlayerType2 == 6) {
                // swap health with the opponent
                int ttmp=health;
                health=target.health;
                target.health=ttmp;
           }
        }
    }


    private void DoSuper(Fighter target) {
    	DecrSpecialMoveCounterOffensive();
        Player2Voice(49);
        if (App.randomInt(100) < 50) {
            Player2Voice(11 + App.randomInt(3));
        }
        attackTimer = 1;
        curFrame = 0;
        attackType = 2;
        attackMultihit = GetMultihitCount(gPlayerType2, 2);
        attackHitFrame = GetMultihitFrame(gPlayerType2, 2, attackMultihit);
        jumpFrame = GetJumpFrame(gPlayerType2, 2);
        SetPlayerAnim(15);
        attackDamage = GetOppDamageValue(2, gPlayerType2, App.randomInt(8) - 4);
        attackDamage = target.hurtDamage = target.SpecialDamageMod(attackDamage);
        attackEndingHealth = target.health - attackDamage;
        special -= 100;
        if (special < 0) {
            special = 0;
        }
        attackLandedYet = false;
    }
    
    private void DoTaunt() {
        SetPlayerAnim(16);
    }
    
    private int GetBlockLoopFrameForPlayer() {
        // Used when the block animation (5) runs past its end while still blocking. Play restarts
        // at this frame so the tail of the block loops. Types without a case loop from frame 8.
        int frame = 8;
        switch (playerType) {
            case 0: {
                frame = 13;
                break;
            }
            case 6: {
                frame = 13;
                break;
            }
            case 5: {
                frame = 15;
                break;
            }
            case 1: {
                frame = 10;
                break;
            }
            case 2: {
                frame = 9;
                break;
            }
        }
        return frame;
    }

    /**
     * Out-of-range strength is clamped, and unknown character or attack types give 0 damage. Kicks
     * (type 1) take the Std value and multiply it by 1.5 with a shift: pulpoStdDamage at strength
     * 1 is 12, so the kick deals 18.
     */
    public static int GetDamageValue(int attackType, int characterType, int strength) {
        int damage = 0;
        if (strength < 0) strength = 0;
        if (strength > 4) strength = 4;
        if (attackType == 0 || attackType == 1) {
            switch (characterType) {
                case 0: {
                    damage = pulpoStdDamage[strength];
                    break;
                }
                case 1: {
                    damage = threeDeeStdDamage[strength];
                    break;
                }
                case 2: {
                    damage = aziziStdDamage[strength];
                    break;
                }
                case 5: {
                    damage = thomasStdDamage[strength];
                    break;
                }
                case 4: {
                    damage = yumiStdDamage[strength];
                    break;
                }
                case 3: {
                    damage = amelieStdDamage[strength];
                    break;
                }
                case 6: {
                    damage = wuStdDamage[strength];
                    break;
                }
            }
            if (attackType == 1) {
                damage = (damage * 3) >> 1;
            }
        }
        else if (attackType == 2) {
            switch (characterType) {
                case 0: {
                    damage = pulpoSuperDamage[strength];
                    break;
                }
                case 1: {
                    damage = threeDeeSuperDamage[strength];
                    break;
                }
                case 2: {
                    damage = aziziSuperDamage[strength];
                    break;
                }
                case 5: {
                    damage = thomasSuperDamage[strength];
                    break;
                }
                case 4: {
                    damage = yumiSuperDamage[strength];
                    break;
                }
                case 3: {
                    damage = amelieSuperDamage[strength];
                    break;
                }
                case 6: {
                    damage = wuSuperDamage[strength];
                    break;
                }
            }
        }
        else if (attackType == 3) {
            switch (characterType) {
                case 0: {
                    damage = pulpoEpicDamage[strength];
                    break;
                }
                case 1: {
                    damage = threeDeeEpicDamage[strength];
                    break;
                }
                case 2: {
                    damage = aziziEpicDamage[strength];
                    break;
                }
                case 5: {
                    damage = thomasEpicDamage[strength];
                    break;
                }
                case 4: {
                    damage = yumiEpicDamage[strength];
                    break;
                }
                case 3: {
                    damage = amelieEpicDamage[strength];
                    break;
                }
                case 6: {
                    damage = wuEpicDamage[strength];
                    break;
                }
            }
        }
        return damage;
    }
    
    /**
     * Only supers (2) and epics (3) have a jump frame. 0 means none, which AnimatePlayer treats as
     * nothing to wait for.
     */
    private int GetJumpFrame(int pType, int attackType) {
        int frame = 0;
        if (attackType != 3 && attackType != 2) {
            return frame;
        }
        if (pType == 1) {
            frame = attackType == 3 ? 30 : 35;
        }
        else if (pType == 3) {
            frame = attackType == 3 ? 156 : 94;
        }
        else if (pType == 2) {
            frame = attackType == 3 ? 86 : 69;
        }
        else if (pType == 0) {
            frame = attackType == 3 ? 0 : 82;
        }
        else if (pType == 5) {
            frame = attackType == 3 ? 108 : 66;
        }
        else if (pType == 6) {
            frame = attackType == 3 ? 99 : 102;
        }
        else if (pType == 4) {
            frame = attackType == 3 ? 83 : 74;
        }
        return frame;
    }
    
    /**
     * Each count here must equal the length of the matching table in GetMultihitFrame, because
     * that method indexes with count minus the remaining hits. Unknown types return 0.
     */
    public static int GetMultihitCount(int pType, int attackType) {
        if (attackType == 0 || attackType == 1) {
            return 1;
        }
        if (attackType == 2) {
            switch (pType) {
                case 0: {
                    return 8;
                }
                case 1:
                case 2: {
                    return 3;
                }
                case 4: {
                    return 6;
                }
                case 3: {
                    return 5;
                }
                case 5: {
                    return 5;
                }
                case 6: {
                    return 9;
                }
                default:
                    break;
            }
        }
        else if (attackType == 3) {
            switch (pType) {
                case 0: {
                    return 8;
                }
                case 1: {
                    return 4;
                }
                case 2: {
                    return 6;
                }
                case 3: {
                    return 4;
                }
                case 4: {
                    return 4;
                }
                case 5: {
                    return 9;
                }
                case 6: {
                    return 5;
                }
                default:
                    break;
            }
        }
        return 0;
    }
    
    /**
     * n is the number of hits still to land. For multi-hit attacks, the index is count minus n, so
     * the first hit reads entry 0 and the last hit reads the final entry. Example: type 1 super
     * has 3 hits; n=3, 2, 1 give frames 19, 36, 47.
     */
    public static int GetMultihitFrame(int pType, int attackType, int n) {
        // Punch and kick have a single hit, so their frame ignores n.
        if (attackType == 0) {
            switch (pType) {
                case 0: {
                    return 11;
                }
                case 1: {
                    return 14;
                }
                case 2: {
                    return 14;
                }
                case 3: {
                    return 26;
                }
                case 4: {
                    return 13;
                }
                case 5: {
                    return 9;
                }
                case 6: {
                    return 11;
                }
                default:
                    break;
            }
        }
        else if (attackType == 1) {
            switch (pType) {
                case 0: {
                    return 12;
                }
                case 1: {
                    return 14;
                }
                case 2: {
                    return 14;
                }
                case 3: {
                    return 11;
                }
                case 4: {
                    return 12;
                }
                case 5: {
                    return 10;
                }
                case 6: {
                    return 17;
                }
                default:
                    break;
            }
        }
        else if (attackType == 2) {
            int offset = GetMultihitCount(pType, attackType) - n;
            int[] data = null;
            switch (pType) {
                case 0: {
                    data = new int[] { 10, 18, 25, 33, 40, 49, 64, 104 };
                    break;
                }
                case 1: {
                    data = new int[] { 19, 36, 47 };
                    break;
                }
                case 2: {
                    data = new int[] { 18, 46, 80 };
                    break;
                }
                case 3: {
                    data = new int[] { 24, 33, 42, 68, 113 };
                    break;
                }
                case 5: {
                    data = new int[] { 9, 20, 38, 52, 82 };
                    break;
                }
                case 4: {
                    data = new int[] { 14, 22, 30, 43, 55, 87 };
                    break;
                }
                case 6: {
                    data = new int[] { 11, 20, 30, 39, 48, 58, 64, 85, 111 };
                    break;
                }
                default:
                    break;
            }
            // Frame numbers are at 24 per second. AnimatePlayer turns frame 19 into a hit time of
            // 1000*18/24 = 750 units of gCurFrameTime.
            return data[offset];
        }
        else if (attackType == 3) {
            int offset = GetMultihitCount(pType, attackType) - n;
            int[] data = null;
            switch (pType) {
                case 0: {
                    data = new int[] { 10, 26, 33, 41, 51, 82, 110, 129 };
                    break;
                }
                case 1: {
                    data = new int[] { 16, 22, 37, 83 };
                    break;
                }
                case 2: {
                    data = new int[] { 17, 25, 33, 45, 65, 98 };
                    break;
                }
                case 3: {
                    data = new int[] { 31, 98, 130, 175 };
                    break;
                }
                case 4: {
                    data = new int[] { 18, 48, 64, 96 };
                    break;
                }
                case 5: {
                    data = new int[] { 16, 24, 32, 44, 53, 62, 81, 95, 125 };
                    break;
                }
                case 6: {
                    data = new int[] { 19, 59, 74, 83, 105 };
                    break;
                }
                default:
                    break;
            }
            return data[offset];
        }
        return 0;
    }

    /**
     * On difficulty 0 the computer's damage is halved by a shift, so 15 becomes 7.
     */
    private int GetOppDamageValue(int attackType, int characterType, int strength) {
        int dmg = GetDamageValue(attackType, characterType, strength);
        if (gDifficulty == 0){
            dmg = (dmg >> 1);
            
        }
        return dmg;
    }
    
    /**
     * Meter gain per landed punch or kick. AnimatePlayer adds it and clamps special at 200, so
     * type 2 or 3 (gain 20) fills 100 in five hits.
     */
    private int GetSpecialBonusForPlayer() {
        int amt = 0;
        switch (playerType) {
            case 0:{
                amt = 8;
                break;
            }
            case 1: {
                amt = 8;
                break;
            }
            case 5: {
                amt = 14;
                break;
            }
            case 2: {
                amt = 20;
                break;
            }
            case 4: {
                amt = 14;
                break;
            }
            case 3: {
                amt = 20;
                break;
            }
            case 6: {
                amt = 10;
                break;
            }
        }
        return amt;
    }
    
    private void OpponentStun() {
        // RunOpponent reads startStun on its next call and plays the stun animation (14). Clearing
        // attackTimer cancels any hit still pending.
        startStun = true;
        attackTimer = 0;
        ResetActionTimer();
    }
    

    public static void Player1Voice(int id) {
        Snd.PlayerVoice(gPlayerType1, id);
    }

    public static void Player2Voice(int id) {
        Snd.PlayerVoice(gPlayerType2, id);
    }

    /**
     * The base delay depends on gDifficulty, with 3000 for values outside 0..3, and a random part
     * up to OPPONENT_DELAY_RAND is added. Example: difficulty 2, random 1000, story level 4 gives
     * 5000 + 1000 - 1000 = 5000 before the later scalings.
     */
    private void ResetActionTimer() {
        int add = 3000;
        if (gDifficulty == 0) {
            add = 3250;
        }
        else if (gDifficulty == 1) {
            add = 4000;
        }
        else if (gDifficulty == 2) {
            add = 5000;
        }
        else if (gDifficulty == 3) {
            add = 7000;
        }
        actionTimer = add + App.randomInt(OPPONENT_DELAY_RAND);
        if (gStoryMode) {
            actionTimer -= gStoryLevel * 250;
        }
        // Computer type 0 acts sooner while its defensive move is active: 6000 becomes 4000.
        if (gPlayerType2 == 0 && specialMoveDefensiveCounter > 0) {
            actionTimer = actionTimer * 2 / 3;
        }
        // Applied last, so a stun from the human's offensive move multiplies the already-reduced
        // delay.
        actionTimer = SpecialMoveOnComputerMod(actionTimer);
    }

    private boolean ResponsibleForWinLose() {
        // Only game type 0 applies health loss and calls DeathBlow. In the other modes hits still
        // trigger effects but do not decide the round.
        return gGameType == 0;
    }

    private boolean ShouldCounterAttack() {
        // Type 2's defensive move reflects each landed hit's full damage back to the attacker in
        // AnimatePlayer.
        return playerType == 2 && specialMoveDefensiveCounter > 0;
    }

    private boolean ShouldFlipKeyboard() {
        return playerType == 2 && specialMoveOffensiveCounter > 0;
    }

    private boolean ShouldHideLettersOnKeyboard() {
        return playerType == 4 && specialMoveOffensiveCounter > 0;
    }
    
    private boolean ShouldPulseLettersOnKeyboard() {
        return playerType == 5 && specialMoveOffensiveCounter > 0;
    }
    
    private boolean ShouldScrambleKeyboard() {
        return playerType == 3 && specialMoveOffensiveCounter > 0;
    }
    
    private boolean ShouldSwirlKeyboard() {
        return playerType == 6 && specialMoveOffensiveCounter > 0;
    }

    /**
     * Scales only while the other fighter's offensive counter is positive. The factor depends on
     * gPlayerType1, not on this fighter. For example, 3000 becomes 9000 for type 0 and 7500 for
     * type 3.
     */
    private int SpecialMoveOnComputerMod(int t) {
        if (otherP.specialMoveOffensiveCounter > 0) {
            switch (gPlayerType1) {
                case 0: {
                    t *= 3;
                    break;
                }
                case 1: {
                    t *= 2;
                    break;
                }
                case 5: {
                    t = t * 3 >> 1;
                    break;
                }
                case 2: {
                    t *= 2;
                    break;
                }
                case 4: {
                    t *= 2;
                    break;
                }
                case 3: {
                    t = t * 5 >> 1;
                    break;
                }
                case 6: {
                    t = t * 17 / 10;
                    break;
                }
            }
        }
        return t;
    }
    
    private void SpecialMoveParticles() {
        // Called each time the special-move particle timer in AnimatePlayer expires. Particles
        // spawn near the midpoint between the fighters: the sum of positions shifted by 9 halves
        // it and drops the 8 fractional bits. They start at height -260 and fall with a downward
        // speed of 500 or more.
        int count = App.randomInt(3);
        for (int i = 0; i < count; i++) {
            App.calcDistances(95 + App.randomInt(35), App.randomInt(4096));
            int dx = App._DX;
            int dy = App._DY;
            int offsetX = App.randomInt(500) - 250;
            int offsetY = App.randomInt(30) - 15;
            int xo = 18;
            if (flip) {
                dx = -dx;
                xo = -xo;
            }
            int type = 0;
            if (specialMoveOffensiveCounter > 0) {
                if (playerType == 0) type = 34;
                if (playerType == 5) type = 13;
                if (playerType == 6) type = 19;
                if (playerType == 2) type = 21;
                if (playerType == 4) type = 26;
                if (playerType == 3) type = 31;
                if (playerType == 1) type = 23;
                new Particle(type, null, xo + ((otherP.posX + posX) >> 9) + offsetX, -260, 0, 500 + App.randomInt(50));
            }
            // When both counters are active, each pass of the loop spawns one offensive and one
            // defensive particle. The defensive one is shifted 20 units left.
            if (specialMoveDefensiveCounter > 0) {
                if (playerType == 0) type = 33;
                if (playerType == 5) type = 11;
                if (playerType == 6) type = 18;
                if (playerType == 2) type = 22;
                if (playerType == 4) type = 26;
                if (playerType == 3) type = 31;
                if (playerType == 1) type = 24;
                new Particle(type, null, xo + ((otherP.posX + posX) >> 9) - 20 + offsetX, -260, 0, 500 + App.randomInt(50));
            }
        }
    }
    
    private void StunParticles() {
        // Spawns twenty particles on a ring of radius 65 to 79. The trig table values times r are
        // shifted down by 10 to produce the velocity components.
        for (int i = 0; i < 20; i++) {
            int r = 65 + App.randomInt(15);
            int ang = App.randomInt(4096);
            final int x1 = App.getCos(ang) * r >> 10;
            final int y1 = App.getSin(ang) * r >> 10;
            int offsetX = App.randomInt(30) - 15;
            int offsetY = App.randomInt(30) - 15;
            int xo = 18;
            if (flip) {
                speedX = -speedX;
                xo = -xo;
            }
            new Particle(4, null, xo + (posX >> 8) + offsetX, 16 + (posY >> 8) + offsetY, x1, y1);
        }
    }
    
    private void UnStunParticles() {
        // Spawns one particle 90 units above the usual spawn height, moving upward, when the stun
        // ends.
        for (int i = 0; i < 1; i++) {
            final int r = -90;
            final int x1 = 0;
            int xo = 18;
            if (flip) {
                xo = -xo;
            }
            new Particle(2, null, xo + (posX >> 8), 16 + (posY >> 8) + r, x1, -40);
        }
    }
    
    public final void AnimatePlayer() {
    	// Direction for the run-back movement below: player 1 moves toward positive x and player 2
    	// toward negative x.
    	int d = isPlayer1 ? 1 : -1;
        int animTimeMod = 1000;
        // Stun is recomputed every tick from the opponent's offensive counter. Comparing with the
        // previous tick makes the start and end particles fire once per transition.
        stunned = otherP.specialMoveOffensiveCounter > 0;
        if (stunned && !wasStunnedLastFrame) {
            StunParticles();
        } else if (!stunned && wasStunnedLastFrame) {
            UnStunParticles();
        }
        wasStunnedLastFrame = stunned;
        // The resting animation is the stun animation (14) when stunned, otherwise block (5) or
        // idle (10).
        int blockAnim = blocking ? 5 : 10;
        int idleAnim = stunned ? 14 : blockAnim;
        if (animCode == idleAnim) {
            animTimeMod = 800;
        }
        else if (gCurFrameTime < 40) {
            animTimeMod = 850;
        }
        // The animation clock advances by gCurFrameTime*23*mod/1000 thousandths of a frame. The
        // mod is 1000 normally, 800 on the resting animation and 850 when gCurFrameTime is under
        // 40. Example: gCurFrameTime 50 at mod 1000 adds 1150, so the while loop advances one
        // frame and keeps 150.
        curFrameTime += ((gCurFrameTime * 23) * animTimeMod) / 1000;
        while (curFrameTime >= 1000) {
            ++curFrame;
            curFrameTime -= 1000;
        }
        if (blocking && animCode == 5) {
            if (curFrame >= animFrames) {
                curFrame = GetBlockLoopFrameForPlayer();
            }
        }
        // A dead fighter is forced into the death animation and any pending attack is cancelled.
        // Its frame is capped here and again at 22 further down.
        if (health <= 0) {
            if (animCode != 7) {
                SetPlayerAnim(7);
            }
            if (curFrame > 25) {
                curFrame = 25;
            }
            attackTimer = 0;
        }
        if (specialMoveOffensiveCounter > 0 || specialMoveDefensiveCounter > 0) {
            specialMoveParticleTimer -= gCurFrameTime;
            if (specialMoveParticleTimer < 0) {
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
            // Converts 24-per-second frame numbers into the attack clock. Subtracting 1 makes
            // frame 1 land at time 0.
            int hitTime = 1000 * (attackHitFrame - 1) / 24;
            int jumpTime = 1000 * (jumpFrame - 1) / 24;
            if (jumpFrame != 0) {
                if (attackTimer >= jumpTime) {
                    jumpFrame = 0;
                    if (attackType == 2 || attackType == 3) {}
                }
            }
            // attackLandedYet makes each scheduled hit fire exactly once. The multi-hit branch
            // below clears it again and moves attackHitFrame to the next hit.
            if (attackTimer >= hitTime && !attackLandedYet) {
                otherP.AttackLandParticles(attackType,attackDamage,isPlayer1);
                attackLandedYet = true;
                otherP.DecrSpecialMoveCounterDefensive();
                otherP.lastHitType = attackType;
                if (attackType == 0 || attackType == 1) {
                    // Only punches and kicks build meter. Supers and epics spend it in the Do*
                    // methods.
                    special = GetSpecialBonusForPlayer() + special;
                }
                if (special > 200) special = 200;
                Snd.PlaySFX((attackType == 0) ? (20 + App.randomInt(5)) : (25 + App.randomInt(5)));
                int amtToDrawHealth = attackDamage;
                // Blocking cuts punches and kicks to a tenth and heavier attacks to 70%, with
                // integer division. Damage 20 becomes 2 or 14, and a blocked punch under 10 deals
                // 0.
                if (otherP.blocking) {
                    if (attackType <= 1) {
                        amtToDrawHealth /= 10;
                    }
                    else {
                        amtToDrawHealth = 7 * amtToDrawHealth / 10;
                    }
                }
                
                // In game type 1, each hit pushes the training dummy. Higher difficulties scale
                // the impulse by 282/256, 307/256 or 333/256 (about 1.1, 1.2 or 1.3), and each hit
                // shrinks dummyHitSpeedMult for the next one.
                if (gGameType == 1 && !minigameOver) {
                    int i = dummyHitSpeedMult * DUMMY_HIT_SPEED;
                    if (gDifficulty == 1) {
                        i = (i * 282) >> 8;
                    }
                    else if (gDifficulty == 2) {
                        i = (i * 307) >> 8;
                    }
                    else if (gDifficulty == 3) {
                        i = (i * 333) >> 8;
                    }
                    dummyHitSpeedMult = (dummyHitSpeedMult * DUMMY_HIT_SPEED_DIMINISH) >> 8;
                    // Angles from 1024 up are mirrored to 2047 minus the angle before the trig
                    // lookup.
                    int j = (dummyAng < 1024) ? dummyAng : (2047 - dummyAng);
                    final int x1 = (App.getCos(j) * i) >> 10;
                    final int y1 = (App.getSin(j) * i) >> 10;
                    if (!dummyHitYet) {
                        dummySpeedX = x1;
                        dummySpeedY = -y1;
                    }
                    else {
                        // Later hits keep 141/256 (about 55%) of the dummy's current speed and add
                        // the new impulse. The vertical part is subtracted so a positive sine
                        // pushes upward.
                        dummySpeedX = ((dummySpeedX * 141) >> 8) + x1;
                        dummySpeedY = ((dummySpeedY * 141) >> 8) - y1;
                    }
                    dummyHitYet = true;
                    --dummyHitsRemaining;
                    timeSinceDummyHit = 0;
                    lastDummyAng = dummyAng;
                }
                
                if (gGameType == 2) {
                    int rn = App.randomInt(100);
                    if (rn < 30) {
                        Snd.PlaySFX(36);
                    }
                    else if (rn < 60) {
                        Snd.PlaySFX(43);
                    }
                    else {
                        Snd.PlaySFX(44);
                    }
                    ++statueBashDamage;
                    gMinigameScore += 99950 + App.randomInt(27) * 5;
                    statueBashShake = STATUE_BASH_SHAKE;
                    if (statueBashDamage >= 8) {
                        int bonusMult = 4;
                        // After the 8th hit, each started 1000 units of remaining countdown adds a
                        // bonus with a growing multiplier of 4, 6, 8 and so on. Example: 2500 left
                        // runs three times and adds 39975*(4+6+8) = 719550.
                        for (int k = 0; k < roundCountdownTimer; k += 1000) {
                            gMinigameScore += 39975 * bonusMult;
                            bonusMult += 2;
                        }
                        SetMinigameOver();
                        roundCountdownTimer = 0;
                    }
                }
                // Health drops only on the final hit of a multi-hit attack. Earlier hits only set
                // hurtDamage and the shake. The huge attackHitFrame stops the hit test from
                // matching again before the next attack resets it.
                --attackMultihit;
                if (attackMultihit <= 0) {
                    attackTimer = 0;
                    attackHitFrame = 9999999;
                    attackLandedYet = true;
                    if (attackType == 2) {
                        Game.MakeSplash(1);
                    }
                    else if (attackType == 3) {
                        Game.MakeSplash(2);
                    }
                    // The subtraction uses the block-reduced amount. A negative amount from
                    // SpecialDamageMod raises the target's health.
                    if (gGameType == 0) {
                        otherP.health -= amtToDrawHealth;
                    }
                    otherP.hurtDamage = amtToDrawHealth;
                    otherP.timeSinceDamagedLast = 0;
                    otherP.shouldKnockback = true;
                    // A block absorbs the final knockback and is used up by it. The defender must
                    // block again for the next attack.
                    if (otherP.blocking) {
                        otherP.shouldKnockback = false;
                        otherP.blocking = false;
                    }
                }
                else {
                    otherP.hurtDamage = amtToDrawHealth;
                    otherP.timeSinceDamagedLast = 0;
                    attackLandedYet = false;
                    // The next hit time comes from the table entry for the hits still remaining.
                    attackHitFrame = GetMultihitFrame(playerType, attackType, attackMultihit);
                    otherP.shouldKnockback = false;
                }
                otherP.hitPosX = otherP.posX;
                // The reflected damage is the unblocked attackDamage. The attacker can lose the
                // round to its own hit here, checked before the defender's death below.
                if (otherP.ShouldCounterAttack()) {
                    health -= attackDamage;
                    hurtDamage = attackDamage;
                    hitPosX = posX;
                    timeSinceDamagedLast = 0;
                    hurtTimer = 1;
                    curFrame = 0;
                    gDamageShake = attackDamage * CAM_SHAKE_HURT_MULTIPLIER;
                    gCamShake = gDamageShake;
                    if (health <= 0 && otherP.health > 0 && !gRoundOver && ResponsibleForWinLose()) {
                        DeathBlow(otherP, this);
                    }
                }
                if (otherP.health <= 0) {
                    if (!gRoundOver && ResponsibleForWinLose()) {
                        DeathBlow(this, otherP);
                    }
                }
                else {
                    if (App.randomInt(100) < 50) {
                        if (attackType == 0) {
                            Snd.PlayerVoice(otherP.playerType, 17 + App.randomInt(5));
                        }
                        else if (attackType == 1) {
                            Snd.PlayerVoice(otherP.playerType, 22 + App.randomInt(5));
                        }
                        else if (attackType == 2) {
                            Snd.PlayerVoice(otherP.playerType, 27 + App.randomInt(3));
                        }
                        else if (attackType == 3) {
                            Snd.PlayerVoice(otherP.playerType, 30 + App.randomInt(3));
                        }
                    }
                    // The final hit shakes the camera at full strength. Intermediate hits use a
                    // fifth.
                    if (attackMultihit == 0) {
                        gDamageShake = attackDamage * CAM_SHAKE_HURT_MULTIPLIER;
                        gCamShake = gDamageShake;
                    }
                    else {
                        gDamageShake = attackDamage * CAM_SHAKE_HURT_MULTIPLIER / 5;
                        gCamShake = gDamageShake;
                    }
                    // hurtDamage of 20 or more counts as a heavy hit, with a larger final lift per
                    // attack type and the hit-reaction animation 0. Lighter hits use a random
                    // choice of animations 8 and 9. The target's super (15) and epic (6)
                    // animations are never interrupted.
                    if (otherP.hurtDamage >= 20) {
                        // A grounded target's vertical speed is zeroed first, so lifts do not add
                        // to leftover motion.
                        if (otherP.posY == 0) {
                            otherP.speedY = 0;
                        }
                        if (attackMultihit > 0) {
                            otherP.speedY -= 30720;
                        }
                        else {
                            if (attackType == 3) {
                                otherP.speedY -= 358400;
                            }
                            else if (attackType == 2) {
                                otherP.speedY -= 256000;
                            }
                            else {
                                otherP.speedY -= 199680;
                            }
                            int dir = isPlayer1 ? 1 : -1;
                            // Final hits also push the target away from the attacker at 2048 per
                            // point of damage. Example: hurtDamage 14 from player 1 adds 28672.
                            otherP.speedX += dir * Math.abs(otherP.hurtDamage) * 2048;
                        }
                        // Caps the upward speed so stacked lifts from multi-hit attacks cannot
                        // launch the target past -396800.
                        if (otherP.speedY < -396800) {
                            otherP.speedY = -396800;
                        }
                        if (otherP.animCode != 15 && otherP.animCode != 6) {
                            otherP.SetPlayerAnim(0);
                            otherP.curFrame = 0;
                        }
                    }
                    else {
                        if (otherP.posY == 0) {
                            otherP.speedY = 0;
                        }
                        if (attackMultihit > 0) {
                            otherP.speedY -= 30720;
                        }
                        else {
                            otherP.speedY -= 158720;
                            int dir = isPlayer1 ? 1 : -1;
                            otherP.speedX += dir * Math.abs(otherP.hurtDamage) * 2048;
                        }
                        if (otherP.speedY < -396800) {
                            otherP.speedY = -396800;
                        }
                        if (otherP.animCode != 15 && otherP.animCode != 6) {
                            otherP.SetPlayerAnim(8 + App.randomInt(2));
                            otherP.curFrame = 0;
                        }
                    }
                    // Intermediate hits add this extra lift on top of the smaller one above, so
                    // they total 189440 upward from the ground.
                    if (attackMultihit >= 1) {
                        otherP.speedY -= 158720;
                    }
                    otherP.hurtTimer = 1;
                }
            }
        }
        // Beyond 140 whole units apart, and once DAMAGED_RUNBACK_WAIT_TIME has passed since the
        // last damage, a fighter at rest switches to the run animation (13) and moves 29 per unit
        // of frame time in direction d. Game types 1, 3 and 4 skip this.
        if (Math.abs(posX - otherP.posX) > 35840 && timeSinceDamagedLast > DAMAGED_RUNBACK_WAIT_TIME && health > 0) {
            if (gGameType != 1 && gGameType != 4 && gGameType != 3) {
                if (animCode == idleAnim) {
                    SetPlayerAnim(13);
                }
                if (animCode == 13) {
                    posX += d * 29 * gCurFrameTime;
                    if (curFrame >= animFrames) {
                        curFrame = 0;
                    }
                }
            }
        }
        else if (animCode == 13) {
            if (health > 0) {
                SetPlayerAnim(idleAnim);
            }
        }
        timeSinceDamagedLast += gCurFrameTime;
        // The fighter flashes by toggling every tick during the first 450 units of hurt time.
        // hurtTimer resets after 800, and the end-of-animation handling below also resets it.
        if (hurtTimer > 0) {
            if (hurtTimer < 450) {
                flash = !flash;
            }
            else {
                flash = false;
            }
            hurtTimer += gCurFrameTime;
            if (hurtTimer > 800) {
                hurtTimer = 0;
            }
        }
        else {
            flash = false;
        }
        int sx = speedX;
        // Integrates speed over the frame, then pins posX inside ±gMaxPlayerPos and stops
        // horizontal motion at the wall.
        posX += sx * gCurFrameTime / 1000;
        if (posX > gMaxPlayerPos << 8) {
            posX = gMaxPlayerPos << 8;
            sx = 0;
        }
        else if (posX < -gMaxPlayerPos << 8) {
            posX = -gMaxPlayerPos << 8;
            sx = 0;
        }
        speedX = sx;
        // Runs only while airborne or moving up, so a grounded fighter at rest skips gravity. posY
        // is capped at -128000, which is 500 whole units of height.
        if (posY < 0 || speedY < 0) {
            posY += speedY * gCurFrameTime / 1000;
            if (posY < -128000) {
                posY = -128000;
            }
            if (posY < 0 || speedY < 0) {
                speedY += 691200 * gCurFrameTime / 1000;
            }
            // On landing, a fall faster than 51200 bounces back at a fifth of the speed with a
            // dust burst: 200000 becomes -40000. Slower falls stop dead.
            if (posY >= 0) {
                if (speedY > 51200) {
                    speedY = -speedY / 5;
                    FootDustParticles();
                }
                else {
                    speedY = 0;
                }
                posY = 0;
            }
        }
        if (speedX != 0) {
            // Drag uses ground or air strength by height and is clamped so it never reverses the
            // direction of motion.
            if (speedX > 0) {
                speedX -= (posY >= 0) ? (GROUND_DRAG * gCurFrameTime << 0) : (AIR_DRAG * gCurFrameTime << 0);
                if (speedX < 0) {
                    speedX = 0;
                }
            }
            else if (speedX < 0) {
                speedX += (posY >= 0) ? (GROUND_DRAG * gCurFrameTime << 0) : (AIR_DRAG * gCurFrameTime << 0);
                if (speedX > 0) {
                    speedX = 0;
                }
            }
        }
        if (posX > 0 && posX > (gMaxPlayerPos + 60) << 8) {
            posX = gMaxPlayerPos + 60 << 8;
            speedX = 0;
        }
        else if (posX < 0 && posX < -(gMaxPlayerPos + 60) << 8) {
            posX = -(gMaxPlayerPos + 60) << 8;
            speedX = 0;
        }
        if (health <= 0) {
            if (curFrame > 22) {
                curFrame = 22;
            }
        }
        // A fighter whose opponent has died switches to the victory animation (17).
        if (otherP.health <= 0 && animCode != 17) {
            SetPlayerAnim(17);
        }
        // At the end of an animation, an attacking fighter holds its last frame until the final
        // hit clears attackTimer. A living fighter returns to rest, or to victory if the opponent
        // is dead. A dead fighter holds its last frame.
        if (curFrame >= animFrames) {
            if (attackTimer > 0) {
                curFrame = animFrames - 1;
            }
            else if (health > 0) {
                curFrame = animFrames - 1;
                if (hurtTimer > 0) {
                    hurtTimer = 0;
                }
                if (otherP.health > 0) {
                    SetPlayerAnim(idleAnim);
                    curFrame = 0;
                }
                else {
                    SetPlayerAnim(17);
                    curFrame = 0;
                }
            }
            else {
                curFrame = animFrames - 1;
            }
        }
        // The displayed meters move 1 plus a quarter of the gap each tick, which never overshoots.
        // Example: health 60 shown as 100 drops to 89, then 81, then 75.
        if (displayHealth < health) {
            displayHealth += 1 + (health - displayHealth) / 4;
        }
        if (displayHealth > health) {
            displayHealth -= 1 + (displayHealth - health) / 4;
        }
        if (displaySpecial < special) {
            displaySpecial += 1 + (special - displaySpecial) / 4;
        }
        if (displaySpecial > special) {
            displaySpecial -= 1 + (displaySpecial - special) / 4;
        }
    }
    
    /**
     * Called at the start of each Do* attack, so an offensive move lasts for a number of attacks.
     * The end sound and flash fire only when the count reaches 0.
     */
    public final void DecrSpecialMoveCounterOffensive() {
        if (specialMoveOffensiveCounter > 0) {
            --specialMoveOffensiveCounter;
            if (specialMoveOffensiveCounter == 0) {
                Snd.PlaySFX(32);
                gSpecialEndFlashTimer = 1000;
            }
        }
    }
    
    public final void DrawPlayer(Graphics g) {
        if (isLoaded) {
            // Converts the fixed-point position relative to the camera into whole units, scales by
            // Gfx.size_data[0]/256 and centres on the canvas.
            int tx = posX - Game.smoothCamX >> 8;
            int ty = posY >> 8;
            tx = tx * Gfx.size_data[0] >> 8;
            ty = ty * Gfx.size_data[0] >> 8;
            tx += App.canvas_midx;
            ty += App.canvas_midy + (frmHeight >> 1);
            // This image is drawn at the floor line, not at ty, so it stays on the ground while
            // the fighter jumps. Anchor 33 is Graphics.HCENTER|Graphics.BOTTOM.
            Gfx.image[132].draw(g, tx, App.canvas_midy + (frmHeight >> 1), 33);
            
            // Decoding happens lazily at draw time and is skipped when the frame has not changed.
            UnpackNextFrame();
            
            if(testImg!=null){
                g.drawImage(testImg, tx, ty, 33);
            }
        }
    }
    
    public final void FootDustParticles() {
        // Twenty dust particles move horizontally only. In game types 1 and 4 the second player's
        // dust shifts 35 units left.
        for (int i = 0; i < 20; i++) {
            App.calcDistances(95 + App.randomInt(35), App.randomInt(4096));
            int dx = App._DX;
            
            int offsetX = App.randomInt(30) - 15;
            int xo = 18;
            if (flip) {
                dx = -dx;
                xo = -xo;
            }
            if (!isPlayer1 && (gGameType == 1 || gGameType == 4)) {
                xo -= 35;
            }
            new Particle(5 + App.randomInt(2), null, xo + (posX >> 8) + offsetX, 16 + (posY >> 8) + 80, dx, 0);
        }
        // On stage 0 there is a 30% chance of one extra particle of type 8 or 9. A horizontal
        // speed under 150 in size is set to +150, so -100 becomes 150 while -200 stays. The
        // particle is mirrored when it moves right.
        if (gSelectedStage == 0 && App.randomInt(100) < 30) {
            App.calcDistances(95 + App.randomInt(35), App.randomInt(4096));
            int dx = App._DX;
            int offsetX = App.randomInt(360) - 180;
            if (Math.abs(dx) < 150) {
                dx = 150;
            }
            int type = (App.randomInt(10) > 5) ? 0 : 1;
            Particle p = new Particle(8 + type, null, 18 + (posX >> 8) + offsetX, 32 + (posY >> 8) + 80, dx, -200);
            if (p != null && dx > 0) {
                p.flip = true;
            }
        }
    }
    
    public final void InitLoad() {
    }

    public final void LoadAnimations() {
        // low-memory devices use the reduced animation set
        boolean reduced = Config.heapsize < 48;
        // Canvases taller than 600 need more heap before the full animation set is used.
        if (App.canvas_height > 600) {
            reduced = Config.heapsize < 72;
        }
        byte[] data = BoxALApplication.loadAsset(reduced ? animListReducedWVGA[playerType] : animListWVGA[playerType]);
        // loadAsset returns a shared buffer, so the asset's bytes are copied out at the reported
        // offset and length into this fighter's own array.
        int offset = BoxALApplication.loadAsset_offset;
        int len = BoxALApplication.loadAsset_len;

        animFileData = new byte[len];
        for (int i = 0; i < len; i++) {
            animFileData[i] = data[i + offset];
        }
        DataStream ds = new DataStream(animFileData);
        // Skips a 4-byte tag and an int before the frame size. All frames share one width and
        // height.
        ds.readByte();
        ds.readByte();
        ds.readByte();
        ds.readByte();
        ds.readInt();
        frmWidth = ds.readShort() ;
        frmHeight = ds.readShort() ;
        frmSize = frmWidth * frmHeight;
        numPalettes = ds.readShort() ;
        numAnimations = ds.readShort() ;
        numImages = ds.readShort() ;
        // Three address tables follow the counts. Palettes and animation lists are then read
        // sequentially after them, and only addrFrames is used later to find frame pixel data.
        addrPalettes = new int[numPalettes];
        for (int i = 0; i < numPalettes; i++) {
        	addrPalettes[i] = ds.readInt(); //addrOfPalette
        }
        addrAnimations = new int[numAnimations];
        for (int i = 0; i < numAnimations; i++) {
        	addrAnimations[i] = ds.readInt();//addrOfAnimation
        }
        addrFrames = new int[numImages];
        for (int i = 0; i < numImages; i++) {
        	addrFrames[i] = ds.readInt();//addrOfFrame
        }
        
        palettes = new int[numPalettes][];
        for (int i = 0; i < numPalettes; i++) {
            palettes[i] = new int[0x100];
            for (int j = 0; j < 0x100; j++) {
                // Palette entries are stored as blue, green, red bytes and packed into 0xRRGGBB.
                // UnpackNextFrame adds the alpha.
                int b = ds.readByte() & 0xFF;
                int g = ds.readByte() & 0xFF;
                int r = ds.readByte() & 0xFF;
                palettes[i][j] = b | (g << 8) | (r << 16);
            }
        }
        animations = new short[numAnimations][];
        animLength = new int[numAnimations];
        for (int i = 0; i < numAnimations; i++) {
            int animLen = ds.readShort();
            animLength[i] = animLen;
            animations[i] = new short[animLen];
            for (int j = 0; j < animLen; j++) {
                animations[i][j] = (short) (ds.readShort() & 0xFFFF);
            }
        }
        // One pixel buffer is reused for every frame. Setting isLoaded before StartAnimation(10)
        // lets that call take effect and start the idle animation.
        rgbData = new int[frmSize];
        isLoaded = true;
        StartAnimation(10);
    }
    
    public final void RunOpponent(final Fighter otherPlayer) {
        // A dead computer only has its health clamped at 0 and takes no further actions.
        if (health <= 0) {
            health = 0;
        } else if (!gRoundOver) {
            stunned = otherPlayer.specialMoveOffensiveCounter > 0;
            // A pending stun takes priority over the countdown. The stun animation replaces
            // whatever was playing.
            if (startStun) {
                startStun = false;
                SetPlayerAnim(14);
            }
            else if (actionTimer > 0) {
                actionTimer -= gCurFrameTime;
            }
            else if (Math.abs(otherPlayer.posX - posX) < 38400 && health > 0 && animCode != 8 && animCode != 9 && animCode != 7) {
                ResetActionTimer();
                final int r = App.randomInt(100);
                // Below 100 meter: 65% punch, 25% kick, 10% taunt. With 100 or more: 45% punch,
                // 30% kick, and the rest goes to an epic at a full 200 meter.
                if (special < 100) {
                    if (r < 65) {
                        DoPunch(otherPlayer);
                    }
                    else if (r < 90) {
                        DoKick(otherPlayer);
                    }
                    else {
                        DoTaunt();
                    }
                }
                else if (r < 45) {
                    DoPunch(otherPlayer);
                }
                else if (r < 75) {
                    DoKick(otherPlayer);
                }
                else if (special >= 200) {
                    DoEpic(otherPlayer);
                }
                else {
                    // Otherwise it picks a special move with probability 30 plus 5 per story level
                    // percent, and a super in the remaining cases. The special move is defensive
                    // (2) or offensive (1) at roughly even odds.
                    int type = 2;
                    if (App.randomInt(100) > 50) {
                        type = 1;
                    }
                    if (App.randomInt(100) < 30 + gStoryLevel * 5) {
                        DoSpecialMove(otherPlayer, (gPlayerType2 == 6 && health > otherPlayer.health) ? 1 : type);
                    }
                    else {
                        DoSuper(otherPlayer);
                    }
                }
            }
        }
    }
    
    public final void SetPlayerAnim(int id) {
        StartAnimation(id);
    }

    /**
     * Type 4's defensive move doubles outgoing damage. This class never calls this method itself.
     */
    public final int SpecialAttackDamageMod(int amt) {
        if (playerType == 4 && specialMoveDefensiveCounter > 0) {
            amt *= 2;
        }
        return amt;
    }
    
    /**
     * Applied to the defender when an attack starts, so the effect depends on the defender's state
     * at that moment, not at impact.
     */
    public final int SpecialDamageMod(int amt) {
        if (specialMoveDefensiveCounter > 0) {
            if (playerType == 1) {
                // Type 1 halves incoming damage (15 becomes 7). Type 5 takes full damage but gains
                // twice its value in meter.
                amt /= 2;
            }
            else if (playerType == 5) {
                special += amt * 2;
                if (special > 200) special = 200;
            }
            else if (playerType == 3) {
                // Type 3 turns the damage negative, so the health subtraction in AnimatePlayer
                // heals. Knockback uses the absolute value, so it still pushes normally.
                amt = -amt;
            }
            else if (playerType == 6) {
            }
        }
        return amt;
    }
    
    public final void SpecialMoveUsedOnComputer(int t, int attackerType) {
        // Only an offensive move (t == 1) stuns the computer; the attacker type is not used.
        if (t == 1) {
            OpponentStun();
        }
    }

    public final void StartAnimation(int i) {
        // Before LoadAnimations this does nothing, because the animation arrays do not exist yet.
        if (isLoaded) {
            animCode = i;
            animData = animations[i];
            animFrames = animLength[i];
            curFrame = 0;
            curFrameTime = 0;
            // Invalidating both caches forces UnpackNextFrame to decode frame 0 of the new
            // animation even if it shares an index with the old one.
            drawFrame = -1;
            indexFrame = -1;
        }
    }
    
    public final void Unload() {
    }
    
    public final void UnpackNextFrame() {
        // The first cache skips work when the frame position is unchanged. The second skips it
        // when a different position maps to the same packed frame.
        if (curFrame == drawFrame) {
            return;
        }
        drawFrame = curFrame;
        int frmIdx = animData[drawFrame];
        if (frmIdx == indexFrame) {
            return;
        }
        indexFrame = frmIdx;
        // upper 4 bits select the palette, lower 12 bits the frame
        int palIdx = indexFrame >> 12;
        frmIdx = (indexFrame & 0xFFF);
        int[] pal = palettes[palIdx];
        frmPtr = addrFrames[frmIdx];
        // Decodes a run-length stream until frmSize pixels are filled. The top two bits of each
        // control byte pick the operation, and for colour runs the low six bits hold the count
        // minus one (1..64).
        int frmCnt = 0;
        while (frmCnt < frmSize) {
            int b = animFileData[frmPtr++];
            int count = (b & 0x3F) + 1;
            switch (b & 0xC0) {
                case 0x00: {
                    // run of skipped pixels, optionally cleared to transparent
                    count = (animFileData[frmPtr++] & 0xFF) + ((b & 0x1F) << 8) + 1;
                    // With the clear bit off, the skipped pixels keep their colours from the
                    // previously decoded frame. Example: bytes 0x25, 0x10 clear 16 + (5 << 8) + 1
                    // = 1297 pixels.
                    if ((b & 0x20) != 0) {
                        for (int i = 0; i < count; i++) {
                            rgbData[frmCnt + i] = 0x00000000;
                        }
                    }
                    frmCnt += count;
                }
                break;
                // A single palette index fills the whole run with one opaque colour.
                case 0x40: {
                    int c = (animFileData[frmPtr++]) & 0xFF;
                    int col = pal[c];
                    col = col | 0xFF000000;
                    for (int i = 0; i < count; i++) {
                        rgbData[frmCnt + i] = col;
                    }
                    frmCnt += count;
                }
                break;
                // A literal run: one opaque palette index per pixel.
                case 0x80: {
                    for (int i = 0; i < count; i++) {
                        int c = (animFileData[frmPtr++]) & 0xFF;
                        int col = pal[c];
                        col = col | 0xFF000000;
                        rgbData[frmCnt + i] = col;
                    }
                    frmCnt += count;
                }
                break;
                // Each pixel carries a palette index and its own alpha byte, for semi-transparent
                // edges.
                case 0xC0: {
                    for (int i = 0; i < count; i++) {
                        int c = (animFileData[frmPtr++]) & 0xFF;
                        int a = (animFileData[frmPtr++]) & 0xFF;
                        int col = pal[c];
                        col = col | (a << 24);
                        rgbData[frmCnt + i] = col;
                    }
                    frmCnt += count;
                }
                break;
            }
        }

        // Drops the previous image before building the next so only one frame image is kept, then
        // asks the runtime to collect.
        if(testImg!=null){
            testImg=null;
            App.gc();
        }
        // Mirrors each row into a fresh buffer, so rgbData keeps the unflipped pixels that later
        // skip runs rely on.
        if(drawFlipped){
            int rgbData2[]=new int[frmSize];
            for(int y=0;y<frmHeight;y++){
                int left=y*frmWidth;
                int right=y*frmWidth+frmWidth-1;
                for(int x=0;x<frmWidth;x++){
                    rgbData2[left]=rgbData[right];
                    left++;
                    right--;
                }
            }
            // processAlpha is true so the cleared and partial-alpha pixels stay transparent when
            // drawn.
            testImg=Image.createRGBImage(rgbData2, frmWidth, frmHeight, true);
        }else{
            testImg=Image.createRGBImage(rgbData, frmWidth, frmHeight, true);
        }
    }
    

    public final void Update(){}
}
