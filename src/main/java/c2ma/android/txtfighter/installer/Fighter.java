/*
 * Models one fighter in a one-on-one fighting game. It loads the fighter's animation pack, decodes
 * run-length encoded frames into images, chooses the computer side's attacks, and resolves hits,
 * knockback, physics and health-bar easing each frame. The constructor only records the type and
 * name. LoadAnimations must run before StartAnimation, UnpackNextFrame or DrawPlayer do anything,
 * because each of them checks isLoaded. RunOpponent starts an attack by setting attackTimer, the
 * damage and the hit frames; AnimatePlayer then advances that timer and applies each hit when its
 * frame time comes. The two fighters are linked through otherP, and each one reads and writes the
 * other's health, speeds, counters and hurt state, alongside inherited globals such as gGameType,
 * gDifficulty and gRoundOver.
 */
package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends Globals, so the game-wide fields and constants it uses (gGameType, gCurFrameTime,
 * SPECIAL_MOVE_TURNS and so on) are read directly without qualification.
 */
public class Fighter extends Globals
{

  /**
   * Stores the fighter type and resets the stun flags; animation data is not loaded here, so
   * isLoaded stays false until LoadAnimations runs. actionTimer starts at 8, so RunOpponent waits
   * until frame time has summed past 8 before its first decision.
   */
  public Fighter(int type)
  {
    isLoaded = false;
    actionTimer = 8;
    startStun = false;
    stunned = false;
    wasStunnedLastFrame = false;
    playerType = type;
    drawFlipped = false;
    // The name for type t is dictionary entry 73 + t, so types 0 to 6 use entries 73 to 79,
    // converted into glyph data for the first header font.
    plyrName = Gfx.hfont[0].getFromString(App.dictionary(73 + playerType));
  }

  /**
   * Spawns the hit burst when an attack connects. AnimatePlayer calls it on the fighter being hit,
   * so posX, posY and playerType here belong to the defender, and lastPlayer1 says whether the
   * attacker is player 1.
   */
  private void AttackLandParticles(int attack, int dmg, boolean lastPlayer1)
  {
    byte distOffset = 95;
    int particleSpawnCount = dmg;

    // Count is damage, raised by half in game type 2, times four, then clamped to 10..80. For
    // example damage 5 in game type 2 gives 5*3>>1 = 7, then 28 particles; damage 1 gives 4,
    // raised to 10; damage 30 gives 120, cut to 80.
    if(gGameType == 2) 
      particleSpawnCount = particleSpawnCount * 3 >> 1;

    particleSpawnCount <<= 2;

    if(particleSpawnCount < 10)
      particleSpawnCount = 10;
    
    if(particleSpawnCount > 80)
      particleSpawnCount = 80;
 
    for(int i = 0; i < particleSpawnCount; i++)
    {
      // Asks for a velocity of random length 95..129 at a random angle out of 4096 steps; the
      // result comes back through App._DX and App._DY, so they must be read straight after this
      // call.
      App.calcDistances(distOffset + App.randomInt(35), App.randomInt(4096));
      int dx = App._DX;
      int dy = App._DY;
      
      // Random scatter of -15..14 pixels in each axis around the impact point.
      int offset = App.randomInt(30) - 15;
      int offsetY = App.randomInt(30) - 15;
      int playerLoc = 0;
      int type = 0;

      // When player 1 made the hit, the horizontal velocity is mirrored and the burst starts 18
      // pixels to the left instead of 18 to the right.
      if(lastPlayer1)
      {
        dx = -dx;
        playerLoc = -18;
      }
      else
      {
        playerLoc = 18;
      }
      
      // Roughly 15% of particles become type 4. The branches below can still override this,
      // because each one reassigns type.
      if(App.randomInt(100) < 15)
      {
        type = 4;
      }

      // For super (2) and epic (3) attacks, about a quarter of particles use a particle type tied
      // to this fighter's own type. About 35% of those are then switched to type 10.
      if(attack == 2 || attack == 3)
      {
        if(App.randomInt(100) < 25)
        {
          if(playerType == 0)
            type = 32;

          if(playerType == 5)
            type = 12;

          if(playerType == 6)
            type = 17;

          if(playerType == 2)
            type = 20;

          if(playerType == 4)
            type = 28;

          if(playerType == 3)
            type = 29;

          if(playerType == 1)
            type = 25;


          if(App.randomInt(100) < 35)
          {
            type = 10;
          }
        }
      }

      // In game types 2 and 3 every particle is replaced by a minigame type: the cumulative
      // thresholds 25, 50, 75 and 88 give about 25% each of 14, 15 and 16, 13% of type 5 and 12%
      // of type 6.
      if(gGameType == 2 || gGameType == 3)
      {
        int rnd = App.randomInt(100);

        if(rnd < 25)
          type = 14;
        else if(rnd < 50)
          type = 15;
        else if(rnd < 75)
          type = 16;
        else if(rnd < 88)
          type = 5;
        else
          type = 6;
      }

      // Positions are stored in 8.8 fixed point, so >>8 gives pixels: posX 5120 is pixel 20. The
      // extra +16 lowers the burst toward the body. The new Particle is not kept here.
      new Particle(type, null, playerLoc + (posX >> 8) + offset, (posY >> 8) + offsetY + 16, dx, dy);
    }
  }

  /**
   * Plays voice clip i for whichever character is in gPlayerType2. It is static, and the attack
   * methods below call it no matter which fighter instance is acting.
   */
  public static void Player2Voice(int i)
  {
    Snd.PlayerVoice(gPlayerType2, i);
  }
 
  /**
   * Same as Player2Voice but uses the character in gPlayerType1.
   */
  public static void Player1Voice(int i)
  {
    Snd.PlayerVoice(gPlayerType1, i);
  }

  public final void InitLoad()
  {
  }

  /**
   * Picks the reduced animation set when the heap is under 48, or when the canvas is taller than
   * 600 and the heap is under 72. For example heap 64 on an 800-pixel-tall canvas loads the
   * reduced set. It then copies the asset and parses it in order: header, address tables,
   * palettes, then frame lists.
   */
  public final void LoadAnimations()
  {
    boolean lowres = false;

    int loadId;
    if(Config.heapsize < 48)
      lowres = true;

    if(App.canvas_height > 600)
    {
      if(Config.heapsize < 72)
        lowres = true;
    }

    if(lowres) 
      loadId = this.animListReducedQVGA[this.playerType];
    else
      loadId = this.animListQVGA[this.playerType];

    // loadAsset returns a shared buffer, and the slice for this asset is described by
    // loadAsset_offset and loadAsset_len, so those two must be read right after the call.
    byte []wrapper = BoxALApplication.loadAsset(loadId);
    int offset = BoxALApplication.loadAsset_offset;
    int len = BoxALApplication.loadAsset_len;

    this.animFileData = new byte[len];
    
    // Copies the slice into this fighter's own array, so the frame addresses read below can be
    // used directly as indexes into animFileData by UnpackNextFrame.
    for(int i = 0; i < len; i++)
    {
      this.animFileData[i] = wrapper[offset + i];
    }
 
    DataStream dataStream = new DataStream(this.animFileData);

    // Four header bytes and one int are skipped; nothing in this class uses them.
    dataStream.readByte();
    dataStream.readByte();
    dataStream.readByte();
    dataStream.readByte();

    dataStream.readInt(); 

    this.frmWidth = dataStream.readShort();
    this.frmHeight = dataStream.readShort();
    // frmSize is the pixel count of one frame; a 100x120 frame gives 12000. Every decoded frame
    // fills exactly this many entries of rgbData.
    this.frmSize = this.frmWidth * this.frmHeight;
    this.numPalettes = dataStream.readShort();
    this.numAnimations = dataStream.readShort();
    this.numImages = dataStream.readShort(); 

    // The three address tables have to be read in this order to advance the stream, even though
    // the palettes that follow are read in sequence rather than through addrPalettes.
    this.addrPalettes = new int[this.numPalettes];

    for(int i1 = 0; i1 < this.numPalettes; i1++)
    {
      this.addrPalettes[i1] = dataStream.readInt();
    }

    this.addrAnimations = new int[this.numAnimations];

    for(int i1 = 0; i1 < this.numAnimations; i1++)
    {
      this.addrAnimations[i1] = dataStream.readInt();
    }

    this.addrFrames = new int[this.numImages];
    
    for(int i1 = 0; i1 < this.numImages; i1++)
    {
      this.addrFrames[i1] = dataStream.readInt();
    }

    // Each palette holds 256 colours packed as 0x00RRGGBB with no alpha; UnpackNextFrame adds the
    // alpha when it writes pixels.
    this.palettes = new int[this.numPalettes][];

    for(int i = 0; i < this.numPalettes; i++)
    {
      this.palettes[i] = new int[256];

      // palette entries are stored low byte first
      for(int j = 0; j < 256; j++)
      {
        int blue = dataStream.readByte() & 0xff;
        int green = dataStream.readByte() & 0xff;
        int red = dataStream.readByte() & 0xff;
        this.palettes[i][j] = red << 0x10 | green << 8 | blue;
      }
    }

    this.animations = new short[this.numAnimations][];
    this.animLength = new int[this.numAnimations];

    // Each animation is a length followed by that many frame entries. Each entry packs a palette
    // number in its top 4 bits and an image number in the low 12 bits, so 0x2005 means palette 2,
    // image 5.
    for(int i = 0; i < this.numAnimations; i++)
    {
      short length = dataStream.readShort();
      this.animLength[i] = length;

      this.animations[i] = new short[length];

      for(int j = 0; j < length; j++)
      {
        this.animations[i][j] = dataStream.readShort();
      }
    }

    // One frame buffer is reused for every decode, which is why UnpackNextFrame builds a new Image
    // from it each time it decodes.
    this.rgbData = new int[this.frmSize];
    // isLoaded has to be set before StartAnimation, which ignores calls made while it is false.
    // Animation 10 is the idle loop AnimatePlayer falls back to.
    this.isLoaded = true;

    StartAnimation(10);    
  }

  public final void Unload()
  {
  }

  /**
   * Returns the frame that the block animation (code 5) jumps back to once it runs past its end,
   * so only the tail of the block pose loops. Types 0, 1, 2, 5 and 6 have their own frame; the
   * rest use 8.
   */
  private int GetBlockLoopFrameForPlayer()
  {
    int block_loopframe = 8;

    switch(playerType)
    {
      default:
        break;

      case 0:
        block_loopframe = 13;
        break;

      case 1:
        block_loopframe = 10;
        break;

      case 2:
        block_loopframe = 9;
        break;

      case 5:
        block_loopframe = 15;
        break;

      case 6:
        block_loopframe = 13;
        break;
    }

    return block_loopframe;
  }

  /**
   * Damage dealt by the computer-driven side, halved on difficulty 0 with a right shift, so 9
   * becomes 4.
   */
  private int GetOppDamageValue(int dmg_type, int playerType, int hurt_rand)
  {
    int dmg_val = GetDamageValue(dmg_type, playerType, hurt_rand);    
      
    if(gDifficulty == 0)
    {
        dmg_val >>= 1;
    }    

    return dmg_val;
  }

  /**
   * Only game type 0 ends a round on a knockout; in the other game types AnimatePlayer never calls
   * DeathBlow.
   */
  private boolean ResponsibleForWinLose()
  {
    return gGameType == 0;
  }

  /**
   * True only for type 2 while its defensive special is active; AnimatePlayer then returns the
   * attacker's full attackDamage to the attacker.
   */
  private boolean ShouldCounterAttack()
  {
    boolean should_counter = false;

    if(this.playerType == 2 && this.specialMoveDefensiveCounter > 0)
      should_counter = true;

    return should_counter;
  }

  /**
   * Each of these keyboard checks is true for exactly one fighter type while its offensive special
   * counter is positive: type 3 scrambles, type 2 flips, type 4 hides letters, type 5 pulses and
   * type 6 swirls.
   */
  private boolean ShouldScrambleKeyboard()
  {
    boolean scramble = false;

    if(this.playerType == 3 && this.specialMoveOffensiveCounter > 0)
      scramble = true;

    return scramble;
  }

  private boolean ShouldFlipKeyboard()
  {
    boolean flip = false;

    if(this.playerType == 2 && this.specialMoveOffensiveCounter > 0)
      flip = true;

    return flip;
  }

  private boolean ShouldHideLettersOnKeyboard()
  {
    boolean hide = false;

    if(this.playerType == 4 && this.specialMoveOffensiveCounter > 0)
      hide = true;


    return hide;
  }

  private boolean ShouldPulseLettersOnKeyboard()
  {
    boolean pulse = false;

    if(this.playerType == 5 && this.specialMoveOffensiveCounter > 0)
      pulse = true;


    return pulse;
  }

  private boolean ShouldSwirlKeyboard()
  {
    boolean swirl = false;

    if(this.playerType == 6 && this.specialMoveOffensiveCounter > 0)
      swirl = true;

    return swirl;
  }


  /**
   * Called on the defender each time a hit lands, so the defensive special lasts a set number of
   * hits taken. The sound and flash fire only on the step that reaches 0; a counter already at 0
   * is left alone.
   */
  private void DecrSpecialMoveCounterDefensive()
  {
    if(this.specialMoveDefensiveCounter > 0)
    {
      this.specialMoveDefensiveCounter--;

      if(this.specialMoveDefensiveCounter == 0)
      {
        Snd.PlaySFX(32);
        gSpecialEndFlashTimer = 1000;
      }
    }    
  }

  /**
   * Called at the start of each attack, so the offensive special lasts a set number of attacks
   * made. It ends with the same sound and flash timer as the defensive counter.
   */
  public final void DecrSpecialMoveCounterOffensive()
  {
    if(this.specialMoveOffensiveCounter > 0)
    {
      this.specialMoveOffensiveCounter--;

      if(this.specialMoveOffensiveCounter == 0)
      {
        Snd.PlaySFX(32);
        gSpecialEndFlashTimer = 1000;
      }
    }    
  }

  /**
   * Spawns 0 to 2 falling particles per call for whichever special counters are active, using a
   * type tied to this fighter. They start at y -260 and fall at 500..549. The velocity from
   * calcDistances is mirrored but not passed on; the particles are created with zero horizontal
   * speed.
   */
  private void SpecialMoveParticles()
  {
    byte distOffset = 95;
    int i;
 
    int particleSpawnCount = App.randomInt(3);
   
    for(i = 0; i < particleSpawnCount; i ++)
    {
      App.calcDistances(distOffset + App.randomInt(35), App.randomInt(4096));
      int dx = App._DX;
      
      // Wide scatter of -250..249 pixels, so the particles spread across the screen rather than
      // around one fighter.
      int offset = App.randomInt(500) - 250;
      int offsetY = App.randomInt(30) - 15;

      int playerLoc = 0;
      int type = 0;

      if(this.flip)
      {
        dx = -dx;
        playerLoc = -18;
      }
      else
      {
        playerLoc = 18;
      }

      if(specialMoveOffensiveCounter > 0)
      {
        if(playerType == 0)
          type = 34;

        if(playerType == 5)
          type = 13;

        if(playerType == 6)
          type = 19;

        if(playerType == 2)
          type = 21;

        if(playerType == 4)
          type = 26;

        if(playerType == 3)
          type = 31;

        if(playerType == 1)
          type = 23;

        // (otherP.posX + posX) >> 9 is the midpoint between the fighters in pixels, since >>8
        // converts from fixed point and the extra shift halves the sum. For example 2560 and -2560
        // give 0.
        new Particle(type, null, 
            playerLoc + (((this.otherP.posX + this.posX) >> 9) + offset), 
            -260, 
            0, 
            500 + App.randomInt(50) 
          );
      }

      if(specialMoveDefensiveCounter > 0)
      {
        if(playerType == 0)
          type = 33;

        if(playerType == 5)
          type = 11;

        if(playerType == 6)
          type = 18;

        if(playerType == 2)
          type = 22;

        if(playerType == 4)
          type = 26;

        if(playerType == 3)
          type = 31;

        if(playerType == 1)
          type = 24;

        // Defensive particles use a second set of types and sit 20 pixels further left than the
        // offensive ones.
        new Particle(type, null, 
            playerLoc + (((this.otherP.posX + this.posX) >> 9) + -20 + offset), 
            -260, 
            0, 
            500 + App.randomInt(50) 
          );
      }

    }
  }

  /**
   * Spawns 0 to 5 dizzy particles 80 pixels above the fighter's position; AnimatePlayer calls this
   * on a timer while the fighter is stunned.
   */
  private void DizzyParticles()
  {
    byte distOffset = 55;

    int particleSpawnCount = App.randomInt(6);

    for(int i = 0; i < particleSpawnCount; i ++)
    {
      App.calcDistances(distOffset + App.randomInt(25), App.randomInt(4096));
      int dx = App._DX;
      int dy = App._DY;
      
      int offset = App.randomInt(30) - 15;
      int playerLoc = 0;

      // Negative y is upward, because posY is 0 on the ground and negative in the air, so forcing
      // dy to be negative or zero makes every particle rise.
      if(dy > 0)
        dy = -dy;

      if(this.flip)
      {
        dx = -dx;
        playerLoc = -18;
      }
      else
      {
        playerLoc = 18;
      }

      new Particle(3, null, 
            playerLoc + (posX >> 8) + offset, 
            ((posY >> 8) - 80) + 0, 
            dx, 
            dy 
          );
    }

  }

  /**
   * Spawns a ring of 20 type-4 particles with radius 65..79 at random angles when a stun begins.
   * The cosine and sine products are shifted down by 10 bits to bring them back to the chosen
   * radius.
   */
  private void StunParticles()
  {
    byte distOffset = 65;
    int dx, dy;

      for(int i = 0; i < 20; i++)
      {
        int distFromCenter = distOffset + App.randomInt(15);

        int angle = App.randomInt(4096);

        dx = (App.getCos(angle) * distFromCenter) >> 10;
        dy = (App.getSin(angle) * distFromCenter) >> 10;

        int offset = App.randomInt(30) - 15;
        int offsetY = App.randomInt(30) - 15;

        int playerLoc = 0;

        if(this.flip)
        {
          speedX = -speedX;
          playerLoc = -18;
        }
        else
        {
          playerLoc = 18;
        }

        new Particle(4, null, playerLoc + (posX >> 8) + offset, (posY >> 8) + offsetY + 16, dx, dy);
      }
  }

  /**
   * Spawns a single type-2 particle above the fighter when a stun ends. The radius of 0 makes dx
   * 0, and the particle rises at a fixed -40.
   */
  private void UnStunParticles()
  {
      for(int i = 0; i < 1; i++)
      {
        byte distFromCenter = (byte)0;

        int dx = (App.getCos(0) * distFromCenter) >> 10;
        int dy = (App.getSin(0) * distFromCenter) >> 10;

        int offset = 0;
        int offsetY = -90;

        int playerLoc = 0;

        if(this.flip)
        {
          dx = -dx;
          playerLoc = -18;
        }
        else
        {
          playerLoc = 18;
        }

        new Particle(2, null, playerLoc + (posX >> 8) + offset, (posY >> 8) + offsetY + 16, dx, -40);
      }
  }

  /**
   * Spawns 20 type-5 or type-6 dust particles at foot level (posY plus 80 plus 16 pixels) on a
   * hard landing. On stage 0 there is also a chance of one extra wide-drifting particle.
   */
  public final void FootDustParticles()
  {
    byte distOffset = 95;

      for(int i = 0; i < 20; i++)
      {
        App.calcDistances(distOffset + App.randomInt(35), App.randomInt(4096));
        int dx = App._DX;
        
        int offset = App.randomInt(30) - 15;
        int playerLoc = 0;

        if(this.flip)
        {
          dx = -dx;
          playerLoc = -18;
        }
        else
        {
          playerLoc = 18;
        }

        // In game types 1 and 4, player 2's dust is moved 35 pixels further left.
        if(this.isPlayer1 == false && (gGameType == 1 || gGameType == 4))
        {
          playerLoc -= 35;
        }


        new Particle(5 + App.randomInt(2), null, playerLoc + (posX >> 8) + offset, (posY >> 8) + 16 + 64, dx, 0);
      }

      if(gSelectedStage == 0 && App.randomInt(100) < 30)
      {
        App.calcDistances(distOffset + App.randomInt(35), App.randomInt(4096));
        int dx = App._DX;
        int offset = App.randomInt(360) - 180;

        // Any |dx| under 150 becomes +150, so slow leftward values such as -100 are turned into a
        // rightward drift of 150.
        if(Math.abs(dx) < 150)
          dx = 150;

        int partId;

        if(App.randomInt(10) > 5)
          partId = 8;
        else
          partId = 9;

        Particle part = new Particle(partId, null, 
          ((posX >> 8) + 18) + offset, 
          (posY >> 8) + 80 + 32, 
          dx,
          -200
          );

        if(part != null)
        {
          // The particle image is flipped when it moves right.
          if(dx > 0)
          {
            part.flip = true;
          }
        }

      }
  }


  /**
   * Decodes the current animation frame into testImg. It skips all work when curFrame has not
   * changed, and also when the new frame entry is the same packed image as the last one, because
   * animations can repeat images. Call StartAnimation first, which resets both caches to -1.
   */
  public final void UnpackNextFrame()
  {
    if(this.curFrame != this.drawFrame)
    {
      this.drawFrame = this.curFrame;

      int index = this.animData[this.drawFrame];

      if(index != this.indexFrame)
      {
        this.indexFrame = index;

        // Top 4 bits select the palette and low 12 bits the image, so 0x1003 decodes image 3 with
        // palette 1.
        int pal = index >> 12;
        int ind = index & 0xfff;

        // index is reused from here on as the write position in rgbData, counting pixels from 0 up
        // to frmSize.
        index = 0;

        int[] pal_ptr = this.palettes[pal];

        this.frmPtr = this.addrFrames[ind];
        
        // run-length encoded frame: the top two bits of each control byte select the run type
        while(index < this.frmSize)
        {
          int next_byte = this.animFileData[this.frmPtr++];

          switch(next_byte & 0xC0)
          {
            default:
              break;

            // Skip run: 5 bits plus the next byte give a 13-bit count, plus one. For example 0x21
            // 0x04 gives (1<<8 | 4) + 1 = 261 pixels. If bit 0x20 is set the run is cleared to 0,
            // fully transparent; otherwise the pixels keep whatever the last decoded frame left
            // there.
            case 0x00:
              int count = (next_byte & 0x1F) << 8 | (this.animFileData[this.frmPtr++] & 0xFF);
              count++;

              if((next_byte & 0x20) != 0)
              {
                for(int col = 0; col < count; col++)
                  this.rgbData[index + col] = 0;
              }

              index += count;
              break;

            // Literal run of (low 6 bits + 1) palette indexes, written fully opaque; -(1 << 24) is
            // 0xFF000000.
            case 0x80:
              next_byte = (next_byte & 0x3F) + 1;

              for(int col = 0; col < next_byte; col++)
              {
                int col_index = (this.animFileData[this.frmPtr++]) & 0xFF;

                this.rgbData[index + col] = pal_ptr[col_index] | -(1 << 24);
              }
              
              index += next_byte;
              break;

            // Like the opaque literal run, but each pixel is followed by its own alpha byte, which
            // goes in the top 8 bits.
            case 0xC0:
              next_byte = (next_byte & 0x3F) + 1;

              for(int col = 0; col < next_byte; col++)
              {
                int col_index = (this.animFileData[this.frmPtr++]) & 0xFF;
                int alpha = (this.animFileData[this.frmPtr++]) & 0xFF;

                this.rgbData[index + col] = pal_ptr[col_index] | (alpha << 24);
              }
              
              index += next_byte;
              break;

            // Fill run: a single palette index repeated (low 6 bits + 1) times. For example 0x45
            // 0x10 writes 6 opaque pixels of palette entry 16.
            case 0x40:
              next_byte = (next_byte & 0x3F) + 1;

              int col_index = (this.animFileData[this.frmPtr++]) & 0xFF;
              int col_data = pal_ptr[col_index] | -(1 << 24); //0xff000000;
              
              for(int col = 0; col < next_byte; col++)
                this.rgbData[index + col] = col_data;
              
              index += next_byte;
              break;
          }
        }

        // The previous image is dropped and App.gc is called before the next image is created.
        if(this.testImg != null)
        {
          this.testImg = null;
          App.gc();
        }

        // Mirrors each row into a new array. For a width of 4, row 1 copies source pixels 7,6,5,4
        // into positions 4,5,6,7. rgbData itself stays unflipped, because skip runs in the next
        // decode rely on it.
        if(this.drawFlipped)
        {
          int [] flip_data = new int[this.frmSize];
          int src, dst;

          for(int row = 0; row < this.frmHeight; row++)
          {            
            src = (this.frmWidth * row) + this.frmWidth - 1;     
            dst = (this.frmWidth * row);   

            for(int col = 0; col < this.frmWidth; col++, dst++, src--)
            {
              flip_data[dst] = this.rgbData[src];
            }
          }
          // The alpha flag is true, so the transparent and partly transparent pixels decoded above
          // are kept.
          this.testImg = Image.createRGBImage(flip_data, this.frmWidth, this.frmHeight, true);
        }
        else
          this.testImg = Image.createRGBImage(this.rgbData, this.frmWidth, this.frmHeight, true);

      }
    }
  }

  public final void Update()
  {
  }

  /**
   * Switches to animation animCode, which must be below the number of loaded animations. It
   * restarts the frame clock and sets drawFrame and indexFrame to -1, so the next UnpackNextFrame
   * decodes the first frame even if the same image was shown before. Calls made before loading are
   * ignored.
   */
  public final void StartAnimation(int animCode)
  {
    if(this.isLoaded)
    {
      this.animCode = animCode;
      this.animData = this.animations[animCode];
      this.animFrames = this.animLength[animCode];
      this.curFrame = 0;
      this.curFrameTime = 0;
      this.drawFrame = -1;
      this.indexFrame = -1;
    }
  }

  /**
   * Draws a shadow and then the current frame, bottom-anchored. The shadow goes first so the
   * fighter is drawn over it.
   */
  public final void DrawPlayer(Graphics g)
  {
    if(this.isLoaded)
    {
        // Subtraction binds tighter than >>, so this is (posX - smoothCamX) >> 8. An offset of
        // 12800 is 50 pixels; with size_data[0] at 512 it scales to 100, and a canvas_midx of 160
        // puts the fighter at x 260.
        int tempX = this.posX - Game.smoothCamX >> 8;
        int tempY = this.posY >> 8;

        tempX = (tempX * Gfx.size_data[0]) >> 8;
        tempY = (tempY * Gfx.size_data[0]) >> 8;

        tempX = tempX + App.canvas_midx;
        // The floor line is canvas_midy plus half the frame height; posY is 0 on the ground and
        // negative in the air, so a jump raises the sprite above the shadow.
        tempY = App.canvas_midy + (this.frmHeight >> 1) + tempY;

        int floorOffsetY = App.canvas_midy + (this.frmHeight >> 1);

        Gfx.image[132].draw(g, tempX, floorOffsetY, Graphics.HCENTER | Graphics.BOTTOM);

        this.UnpackNextFrame();

        if(this.testImg != null)
        {
            g.drawImage(this.testImg, tempX, tempY, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
  }


  /**
   * Sets startStun so the next RunOpponent call plays the dizzy animation (14) and returns. It
   * also cancels any attack in progress and restarts the decision delay.
   */
  private void OpponentStun()
  {
    this.startStun = true;
    this.attackTimer = 0;
    ResetActionTimer();
  }

  /**
   * Sets the delay before the computer side acts again. For example difficulty 1 (base 4000) with
   * a random part of 500 at story level 4 gives 4000 + 500 - 1000 = 3500. A type-0 second player
   * with an active defensive special cuts that to 2333. A result at or below 0 makes RunOpponent
   * act on its next call.
   */
  private void ResetActionTimer()
  {
    // Base delay per difficulty: 0 adds 250, 1 adds 1000, 2 adds 2000, 3 adds 4000; any other
    // value keeps 3000.
    int time = 3000;

    if(gDifficulty == 0)
      time = 3000 + 250;
    else if(gDifficulty == 1)
      time = 3000 + 1000;
    else if(gDifficulty == 2)
      time = 3000 + 2000;
    else if(gDifficulty == 3)
      time = 3000 + 4000;

    this.actionTimer = time + App.randomInt(2750);

    if(gStoryMode)
    {
      this.actionTimer -= (gStoryLevel * 250);
    }

    if(gPlayerType2 == 0 && specialMoveDefensiveCounter > 0)
    {
      this.actionTimer = (this.actionTimer * 2) / 3;
    }

    // While the other fighter's offensive counter is active, player 1's type stretches the delay
    // further.
    this.actionTimer = this.SpecialMoveOnComputerMod(this.actionTimer);
  }


  /**
   * Starts a punch for the computer side. Damage is decided now, before the hit lands: the roll of
   * -4..3 is clamped to a table index of 0..4, so every negative roll picks index 0, the largest
   * entry. The defender's SpecialDamageMod then applies its own defensive special.
   */
  private void DoPunch(Fighter otherP)
  {
    // This attack uses up one step of this fighter's offensive special.
    DecrSpecialMoveCounterOffensive();

    if(App.randomInt(100) < 50)
    {
      Player2Voice(App.randomInt(5) + 1);
    }

    SetPlayerAnim(1);

    // attackTimer set to 1 is what AnimatePlayer treats as an attack in progress; it counts up
    // from there until the hit frame's time is reached.
    this.attackTimer = 1;
    this.attackType = 0;

    this.attackMultihit = GetMultihitCount(gPlayerType2, 0);
    this.attackHitFrame = GetMultihitFrame(gPlayerType2, 0, 1);

    otherP.hurtDamage = otherP.SpecialDamageMod(GetOppDamageValue(0, gPlayerType2, App.randomInt(8) - 4));
    
    this.attackDamage = otherP.hurtDamage;

    // Predicted defender health after the hit; the health change itself happens in AnimatePlayer
    // when the last hit lands.
    this.attackEndingHealth = otherP.health - this.attackDamage;    
    this.attackLandedYet = false;
  }

  /**
   * Kick: same flow as DoPunch with attack type 1, voice clips 6..10, and animation 2 or 3 chosen
   * at random.
   */
  private void DoKick(Fighter otherP)
  {
    DecrSpecialMoveCounterOffensive();

    if(App.randomInt(100) < 50)
    {
      Player2Voice(App.randomInt(5) + 6);
    }

    SetPlayerAnim(App.randomInt(2) + 2);
    this.attackTimer = 1;
    this.attackType = 1;
    this.attackMultihit = GetMultihitCount(gPlayerType2, 1);
    this.attackHitFrame = GetMultihitFrame(gPlayerType2, 1, 1);

    otherP.hurtDamage = otherP.SpecialDamageMod(GetOppDamageValue(1, gPlayerType2, App.randomInt(8) - 4));

    this.attackDamage = otherP.hurtDamage;

    this.attackEndingHealth = otherP.health - this.attackDamage;
    this.attackLandedYet = false;

  }

  /**
   * Super attack: costs 100 special, clamped at 0, plays animation 15 and can hit several times.
   * The first hit frame comes from passing the full hit count to GetMultihitFrame, which selects
   * entry 0 of the timing table.
   */
  private void DoSuper(Fighter otherP)
  {
    DecrSpecialMoveCounterOffensive();

    Player2Voice(49);

    if(App.randomInt(100) < 50)
    {
      Player2Voice(App.randomInt(3) + 11);
    }

    this.attackTimer = 1;
    this.curFrame = 0;
    this.attackType = 2;
    this.attackMultihit = GetMultihitCount(gPlayerType2, 2);
    this.attackHitFrame = GetMultihitFrame(gPlayerType2, 2, this.attackMultihit);
    // jumpFrame marks when the leap part of the move ends; AnimatePlayer clears it once
    // attackTimer passes that time.
    this.jumpFrame = GetJumpFrame(gPlayerType2, 2);

    SetPlayerAnim(15);

    otherP.hurtDamage = otherP.SpecialDamageMod(GetOppDamageValue(2, gPlayerType2, App.randomInt(8) - 4));

    this.attackDamage = otherP.hurtDamage;

    this.attackEndingHealth = otherP.health - this.attackDamage;
    this.special -= 100;
    
    if(this.special < 0)
      this.special = 0;

    this.attackLandedYet = false;

  }

  /**
   * Epic attack: costs 200 special, clamped at 0, uses animation 6 and the epic hit tables. It
   * sets no attackEndingHealth.
   */
  private void DoEpic(Fighter otherP)
  {
    DecrSpecialMoveCounterOffensive();

    Player2Voice(50);

    if(App.randomInt(100) < 50)
    {
      Player2Voice(App.randomInt(3) + 14);
    }

    this.attackTimer = 1;
    this.curFrame = 0;
    this.attackType = 3;
    this.attackMultihit = GetMultihitCount(gPlayerType2, 3);
    this.attackHitFrame = GetMultihitFrame(gPlayerType2, 3, this.attackMultihit);
    this.jumpFrame = GetJumpFrame(gPlayerType2, 2);

    SetPlayerAnim(6);

    otherP.hurtDamage = otherP.SpecialDamageMod(GetOppDamageValue(3, gPlayerType2, App.randomInt(8) - 4));

    this.attackDamage = otherP.hurtDamage;

    this.special -= 200;
    
    if(this.special < 0)
      this.special = 0;

    this.attackLandedYet = false;

  }

  /**
   * Number of hits per attack: 1 for punch and kick; 3 to 9 for super and epic depending on type;
   * 0 for other attack types or for a super or epic with an unknown type. Each super and epic
   * count equals the length of the matching timing array in GetMultihitFrame, and that must stay
   * true.
   */
  public static int GetMultihitCount(int playerType, int attackType)
  {
    int mhcount = 0;

    if(attackType == 0 || attackType == 1)
    {
      mhcount = 1;
    }

    if(attackType == 2)
    {
      switch(playerType)
      {
        default:
          break;

        case 0:
          mhcount = 8;
          break;

        case 1:
          mhcount = 3;
          break;

        case 2:
          mhcount = 3;
          break;

        case 3:
          mhcount = 5;
          break;

        case 4:
          mhcount = 6;
          break;

        case 5:
          mhcount = 5;
          break;

        case 6:
          mhcount = 9;
          break;
      }
    }

    if(attackType == 3)
    {
      switch(playerType)
      {
        default:
          break;

        case 0:
          mhcount = 8;
          break;

        case 1:
          mhcount = 4;
          break;

        case 2:
          mhcount = 6;
          break;

        case 3:
          mhcount = 4;
          break;

        case 4:
          mhcount = 4;
          break;

        case 5:
          mhcount = 9;
          break;

        case 6:
          mhcount = 5;
          break;
      }
    }

    return mhcount;
  }


  /**
   * Animation frame where the leap phase of a super (2) or epic (3) ends; 0 means no leap phase,
   * which covers punches, kicks and type 0's epic.
   */
  private int GetJumpFrame(int playerType, int attackType)
  {
    int attack_frame = 0;

    if( (attackType == 3) || (attackType == 2) )
    {
      attack_frame = 0;

      if(playerType == 5)
        attack_frame = (attackType == 3) ? 108 : 66;
      if(playerType == 6)
        attack_frame = (attackType == 3) ? 99 : 102;
      if(playerType == 3)
        attack_frame = (attackType == 3) ? 156 : 94;
      if(playerType == 1)
        attack_frame = (attackType == 3) ? 30 : 35; 
      if(playerType == 2)
        attack_frame = (attackType == 3) ? 86 : 69; 
      if(playerType == 4)
        attack_frame = (attackType == 3) ? 83 : 74;
      if(playerType == 0)
        attack_frame = (attackType == 3) ? 0 : 82;
    }

    return attack_frame;
  }
 
  /**
   * Returns the animation frame of the next hit. For super and epic, multihitcount is the number
   * of hits left, and total minus left indexes the timing array. For example type 1 super has 3
   * hits: with 3 left it uses entry 0 (frame 19), with 2 left entry 1 (frame 36).
   */
  public static int GetMultihitFrame(int playerType, int attackType, int multihitcount)
  {
    int mhframe = 0;

    if(attackType == 0)
    {
      switch(playerType)
      {
        default:
          break;

        case 5:
          mhframe = 9;
          break;

        case 3:
          mhframe = 26;
          break;

        case 4:
          mhframe = 13;
          break;

        case 6:
          mhframe = 11;
          break;

        case 1:
          mhframe = 14;
          break;

        case 2:
          mhframe = 14;
          break;

        case 0:
          mhframe = 11;
          break;
      }
    }
    else if(attackType == 1)
    {
      switch(playerType)
      {
        default:
          break;

        case 5:
          mhframe = 10;
          break;

        case 3:
          mhframe = 11;
          break;

        case 4:
          mhframe = 12;
          break;

        case 6:
          mhframe = 17;
          break;

        case 1:
          mhframe = 14;
          break;

        case 2:
          mhframe = 14;
          break;

        case 0:
          mhframe = 12;
          break;
      }
    }
    else if(attackType == 2)
    {
      // multihitcount must be between 1 and the full count; 0 would index past the array.
      // AnimatePlayer only asks again while hits remain. A type outside 0..6 leaves attack_frames
      // null, so the lookup throws.
      int attack_num = (GetMultihitCount(playerType, 2) - multihitcount);
      int attack_frames[] = null;
      
      switch(playerType)
      {
        default:
          break;

        case 0:
          attack_frames = new int[]{10, 18, 25, 33, 40, 49, 64, 104};
          break;

        case 1:
          attack_frames = new int[]{19, 36, 47};
          break;

        case 4:
          attack_frames = new int[]{14, 22, 30, 43, 55, 87};
          break;

        case 3:
          attack_frames = new int[]{24, 33, 42, 68, 113};
          break;

        case 5:
          attack_frames = new int[]{9, 20, 38, 52, 82};
          break;

        case 6:
          attack_frames = new int[]{11, 20, 30, 39, 48, 58, 64, 85, 111};
          break;

        case 2:
          attack_frames = new int[]{18, 46, 80};
          break;

      }
       
      mhframe = attack_frames[attack_num];
    }
    else if(attackType == 3)
    {
      int attack_num = (GetMultihitCount(playerType, 3) - multihitcount);

      int attack_frames[] = null;
      
      switch(playerType)
      {
        default:
          break;

        case 0:
          attack_frames = new int[]{10, 26, 33, 41, 51, 82, 110, 129};
          break;

        case 2:
          attack_frames = new int[]{17, 25, 33, 45, 65, 98};
          break;

        case 4:
          attack_frames = new int[]{18, 48, 64, 96};
          break;

        case 3:
          attack_frames = new int[]{31, 98, 130, 175};
          break;

        case 5:
          attack_frames = new int[]{16, 24, 32, 44, 53, 62, 81, 95, 125};
          break;

        case 6:
          attack_frames = new int[]{19, 59, 74, 83, 105};
          break;

        case 1:
          attack_frames = new int[]{16, 22, 37, 83};
          break;
          
      }
       
      mhframe = attack_frames[attack_num];
    }        

    return mhframe;
  }

  /**
   * Looks up base damage from the per-character tables. dmgRand is clamped to 0..4 and used as the
   * index, where lower indexes hold larger values. For example a type 0 kick at index 0 gives 15,
   * which becomes 22. An unknown type or attack type returns 0.
   */
  public static int GetDamageValue(int attackType, int playerType, int dmgRand)
  {
    int dmg = 0;

    int dmg_rand = dmgRand;

    if(dmg_rand < 0)
      dmg_rand = 0;

    if(dmg_rand > 4)
      dmg_rand = 4;

    switch(attackType)
      {
        case 0:
        case 1:

          switch(playerType)
          {
            default:
              break;

            case 0:
              dmg = pulpoStdDamage[dmg_rand];
              break;

            case 1:
              dmg = threeDeeStdDamage[dmg_rand];
              break;

            case 2:
              dmg = aziziStdDamage[dmg_rand];
              break;

            case 4:
              dmg = yumiStdDamage[dmg_rand];
              break;

            case 3:
              dmg = amelieStdDamage[dmg_rand];
              break;

            case 5:
              dmg = thomasStdDamage[dmg_rand];
              break;

            case 6:
              dmg = wuStdDamage[dmg_rand];
              break;

          }

          // kicks hit half again as hard
          if(attackType == 1)
            dmg = dmg * 3 >> 1;

          break;

        case 2:

          switch(playerType)
          {
            default:
              break;

            case 0:
              dmg = pulpoSuperDamage[dmg_rand];
              break;

            case 1:
              dmg = threeDeeSuperDamage[dmg_rand];
              break;

            case 2:
              dmg = aziziSuperDamage[dmg_rand];
              break;

            case 4:
              dmg = yumiSuperDamage[dmg_rand];
              break;

            case 3:
              dmg = amelieSuperDamage[dmg_rand];
              break;

            case 5:
              dmg = thomasSuperDamage[dmg_rand];
              break;

            case 6:
              dmg = wuSuperDamage[dmg_rand];
              break;
          }
 
          break;

        case 3:

          switch(playerType)
          {
            default:
              break;

            case 0:
              dmg = pulpoEpicDamage[dmg_rand];
              break;

            case 1:
              dmg = threeDeeEpicDamage[dmg_rand];
              break;

            case 2:
              dmg = aziziEpicDamage[dmg_rand];
              break;

            case 4:
              dmg = yumiEpicDamage[dmg_rand];
              break;

            case 3:
              dmg = amelieEpicDamage[dmg_rand];
              break;

            case 5:
              dmg = thomasEpicDamage[dmg_rand];
              break;

            case 6:
              dmg = wuEpicDamage[dmg_rand];
              break;
          }
 
          break;

      }

    return dmg;
  }

  /**
   * Five damage values per character and attack class, indexed by the clamped roll from
   * GetDamageValue.
   */
  private static int pulpoStdDamage[] = new int[]{15, 12, 9, 6, 3};
  private static int threeDeeStdDamage[] = new int[]{15, 12, 9, 6, 3};
  private static int aziziStdDamage[] = new int[]{8, 6, 5, 3, 2};
  private static int thomasStdDamage[] = new int[]{10, 8, 6, 4, 2};
  private static int yumiStdDamage[] = new int[]{10, 8, 6, 4, 2};
  private static int amelieStdDamage[] = new int[]{8, 6, 5, 3, 2};
  private static int wuStdDamage[] = new int[]{15, 12, 9, 6, 3};

  private static int pulpoSuperDamage[] = new int[]{30, 26, 22, 18, 14};
  private static int threeDeeSuperDamage[] = new int[]{30, 26, 22, 18, 14};
  private static int aziziSuperDamage[] = new int[]{15, 12, 9, 6, 3};
  private static int thomasSuperDamage[] = new int[]{20, 18, 12, 8, 4};
  private static int yumiSuperDamage[] = new int[]{20, 16, 12, 8, 4};
  private static int amelieSuperDamage[] = new int[]{15, 12, 9, 6, 3};
  private static int wuSuperDamage[] = new int[]{30, 24, 18, 12, 6};

  private static int pulpoEpicDamage[] = new int[]{45, 36, 27, 22, 18};
  private static int threeDeeEpicDamage[] = new int[]{45, 36, 27, 22, 18};
  private static int aziziEpicDamage[] = new int[]{23, 18, 14, 9, 5};
  private static int thomasEpicDamage[] = new int[]{20, 24, 18, 12, 6};
  private static int yumiEpicDamage[] = new int[]{20, 24, 18, 12, 6};
  private static int amelieEpicDamage[] = new int[]{23, 18, 14, 9, 5};
  private static int wuEpicDamage[] = new int[]{45, 36, 27, 18, 9};

  /**
   * Multiplies s by a factor chosen from player 1's type while the other fighter's offensive
   * counter is positive: 3, 2, 2, 2.5, 2, 1.5 or 1.7. For type 3, 4000 becomes 10000.
   */
  private int SpecialMoveOnComputerMod(int s)
  {
    if(this.otherP.specialMoveOffensiveCounter > 0)
    {
      switch(gPlayerType1)
      {
        default:
          break;

        case 0:
          s = s * 3;
          break;

        case 1:
          s = s * 2;
          break;

        case 2:
          s = s * 2;
          break;

        case 3:
          s = s * 5;
          s = s >> 1;
          break;

        case 4:
          s = s * 2;
          break;

        case 5:
          s = s * 3;
          s = s >> 1;
          break;

        case 6:
          s = (s * 17) / 10;
          break;

      }
    }

    return s;
  }

  /**
   * Applied to the defender's own state while its defensive special is active. Type 1 halves
   * damage (9 becomes 4). Type 5 takes full damage but gains twice the damage as special, capped
   * at 200. Type 3 negates the damage, so the later health -= damage heals it. Type 6 is unchanged
   * here.
   */
  public final int SpecialDamageMod(int d)
  {
    if(specialMoveDefensiveCounter > 0)
    {
      if(playerType == 1)
      {
        d = d / 2;
      }
      else if(playerType == 5)
      {
        special += d * 2;
        
        if(special > 200)
          special = 200;
      }
      else if(playerType == 3)
      {
        d = -d;
      }
      else if(playerType == 6)
      {
      }
       
    }

    return d;
  }

  /**
   * Doubles d for type 4 while its defensive special is active; otherwise d is returned as is.
   */
  public final int SpecialAttackDamageMod(int d)
  {
    if(playerType == 4)
    {
      if(specialMoveDefensiveCounter > 0)
      {
        return d * 2;
      }
    }

    return d;
  }

  /**
   * Special gained per landed punch or kick: 8 for types 0 and 1, 20 for types 2 and 3 (left at
   * the starting value), 14 for types 4 and 5, 10 for type 6, and 0 for any other type.
   * AnimatePlayer caps the total at 200.
   */
  private int GetSpecialBonusForPlayer()
  {
    int bonus = 20;

    switch(playerType)
    {
      default:
        bonus = 0;
        break;

      case 0:
        bonus = 8;
        break;

      case 1:
        bonus = 8;
        break;

      case 2:
        break;

      case 3:
        break;

      case 4:
        bonus = 14;
        break;

      case 5:
        bonus = 14;
        break;

      case 6:
        bonus = 10;
        break;

    }

    return bonus;
  }

  /**
   * Ends the round once: returns at once if gRoundOver is already set. Otherwise it zeroes the
   * loser's health, shakes the camera, plays death voice 35 or 36, reports the result through
   * WinLose, and starts the loser's fall animation (7).
   */
  private void DeathBlow(Fighter winner, Fighter loser)
  {
    if(gRoundOver)
      return;
 
    loser.health = 0;
    gCamShake = gDamageShake = 8300;
    Snd.PlayerVoice(loser.playerType, 35 + App.randomInt(2));
    App.pGame.WinLose(winner, loser);
    loser.fallTimer = 1;
    loser.SetPlayerAnim(7);
  }

  private void DoSpecialMove(Fighter otherP, int s)
  {
    // Special is reduced by SPECIAL_MOVE_POINTS here with no clamp. RunOpponent only reaches this
    // with special at or above 100.
    this.special -= SPECIAL_MOVE_POINTS;
    this.SetPlayerAnim(16);
    Snd.PlaySFX(31);

    // s == 1 turns on the offensive special; any other value turns on the defensive one. Each
    // lasts SPECIAL_MOVE_TURNS steps of its counter.
    if(s == 1)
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

      // A type-6 second player's defensive special swaps the two health values. RunOpponent forces
      // the offensive choice when this fighter is ahead, so the swap only happens when it helps.
      if(gPlayerType2 == 6)
      {
        int temp = this.health;

        this.health = otherP.health;
        otherP.health = temp;
      }

    }
  }

  /**
   * A taunt only plays animation 16; it makes no attack and uses no special counter.
   */
  private void DoTaunt()
  {
    this.SetPlayerAnim(16);
  }

  /**
   * Only s1 == 1, an offensive special, stuns this fighter; time is not used.
   */
  public final void SpecialMoveUsedOnComputer(int s1, int time)
  {
    if(s1 == 1)
    {
      this.OpponentStun();
    }
  }

  /**
   * Decides the computer side's next action, once per frame. Order: stop if knocked out or if the
   * round is over; mirror the stun state; play a pending stun; count down actionTimer; then, once
   * within range, pick an attack.
   */
  public final void RunOpponent(Fighter otherP)
  {
    if(this.health <= 0)
    {
      this.health = 0;
      return;
    }
    if(gRoundOver)
      return;


    // stunned follows the other fighter's offensive counter, but it does not block actions in this
    // method.
    if(otherP.specialMoveOffensiveCounter > 0)
      this.stunned = true;
    else
      this.stunned = false;

    if(this.startStun)
    {
      this.startStun = false;
      SetPlayerAnim(14);
      return;
    }

    // Once actionTimer reaches 0 or below it stays there until an action is taken, so an action
    // that is refused below is tried again on the next frame.
    if(actionTimer > 0)
    {
      actionTimer -= gCurFrameTime;
    }
    else
    {
      // 38400 in 8.8 fixed point is 150 pixels; the computer side only acts when the fighters are
      // closer than that.
      if((Math.abs(otherP.posX - this.posX) < 38400) && (this.health > 0))
      {
        // No new action while in hurt animations 8 or 9 or the fall animation 7.
        if(this.animCode == 8 || this.animCode == 9 || this.animCode == 7)
          return;

        ResetActionTimer();

        int r = App.randomInt(100);

        // With less than 100 special, the thresholds give about 65% punch, 25% kick and 10% taunt.
        // With 100 or more, about 45% punch, 30% kick, and 25% for a special attack.
        if(this.special < 100)
        {
          if(r < 65)
            DoPunch(otherP);
          else if(r < 90)
            DoKick(otherP);
          else
            DoTaunt();
        }
        else
        {

          if(r < 45)
            DoPunch(otherP);
          else if(r < 75)
            DoKick(otherP);
          else
          {
            if(this.special >= 200)
            {
              DoEpic(otherP);
            }
            else
            {
              // Roughly even odds of offensive (1) or defensive (2). The special-move chance is 30
              // plus 5 per story level in percent, so level 4 gives 50%; otherwise a super is
              // used.
              int attackType = (App.randomInt(100) > 50) ? 1 : 2;

              if(App.randomInt(100) < (30 + (gStoryLevel * 5)))
              {
                if((gPlayerType2 == 6) && (this.health > otherP.health))
                  attackType = 1;
                DoSpecialMove(otherP, attackType);
              }
              else
              {
                this.DoSuper(otherP);
              }
            }
          }
        }
      }
    }
  }


  public final void SetPlayerAnim(int a)
  {
    this.StartAnimation(a);
  }

  /**
   * Runs once per frame for each fighter. In order it handles stun effects, the animation clock,
   * landing hits of the current attack, run-back movement, hurt flashing, physics,
   * end-of-animation changes and health-bar easing.
   */
  public final void AnimatePlayer()
  {
    // dir is +1 for player 1 and -1 for player 2; it sets the run-back direction.
    int dir;

    if(this.isPlayer1)
      dir = 1;
    else
      dir = -1;

    // Stun start and end are detected by comparing with last frame, so each particle burst fires
    // once per change.
    this.stunned = (otherP.specialMoveOffensiveCounter > 0);

    if(this.stunned && this.wasStunnedLastFrame == false)
    {
      StunParticles();
    }
    else if(this.stunned == false && this.wasStunnedLastFrame == true)
    {
      UnStunParticles();
    }

    this.wasStunnedLastFrame = this.stunned;

    // idle, dizzy or block loop depending on state
    int idleAnim = 10;

    if(this.stunned)
      idleAnim = 14;
    else if(this.blocking)
      idleAnim = 5;

    // Animation advances gCurFrameTime*23*animSpeed/1000 per call, and every 1000 is one frame.
    // With frame time 50 and speed 1000 that adds 1150, so one frame passes and 150 carries over.
    // Idle runs at 800; any other animation runs at 850 when frame time is under 40.
    int animSpeed = 1000;
    
    if(this.animCode == idleAnim)
    {
      animSpeed = 800;
    }
    else if(gCurFrameTime < 40)
    {
      animSpeed = 850;
    }

    this.curFrameTime += (gCurFrameTime * 23) * animSpeed / 1000;
    
    while(this.curFrameTime >= 1000)
    {
      this.curFrame++;
      this.curFrameTime -= 1000;
    }

    // While blocking, the block animation loops from GetBlockLoopFrameForPlayer instead of ending.
    if(this.blocking && this.animCode == 5)
    {
      if(this.curFrame >= this.animFrames)
      {
        this.curFrame = GetBlockLoopFrameForPlayer();
      }
    }

    // A knocked-out fighter stays in the fall animation with any attack cancelled. The later clamp
    // to frame 22 applies in the same call.
    if(this.health <= 0)
    {
      if(this.animCode != 7)
      {
        SetPlayerAnim(7);
      }

      if(this.curFrame > 25)
      {
        this.curFrame = 25;
      }

      this.attackTimer = 0;
    }

    // Special particles appear every SPECIALMOVE_PARTICLE_INTERVAL of frame time while either
    // counter is positive; dizzy particles use DIZZY_PARTICLE_INTERVAL while stunned.
    if(this.specialMoveOffensiveCounter > 0 || this.specialMoveDefensiveCounter > 0)
    {
      this.specialMoveParticleTimer -= gCurFrameTime;

      if(this.specialMoveParticleTimer < 0)
      {
        this.specialMoveParticleTimer = SPECIALMOVE_PARTICLE_INTERVAL;
        SpecialMoveParticles();
      }
    }

    if(this.stunned)
    {
      this.dizzyParticleTimer -= gCurFrameTime;

      if(this.dizzyParticleTimer < 0)
      {
        this.dizzyParticleTimer = DIZZY_PARTICLE_INTERVAL;
        DizzyParticles();
      }
    }
    
    if(this.attackTimer > 0)
    {
        this.attackTimer += gCurFrameTime;

        int fr = 24;

        // Converts animation frame numbers to attack time at 24 frames per unit of 1000. For
        // example hit frame 19 lands when attackTimer reaches (19 - 1)*1000/24 = 750.
        int targetFrame = ((attackHitFrame - 1) * 1000) / fr;
        int jumpFrame = ((this.jumpFrame - 1) * 1000) / fr;

      if(this.jumpFrame != 0)
      {

        if(this.attackTimer >= jumpFrame)
        {
          this.jumpFrame = 0;
        }
      }

        // attackLandedYet keeps each hit from being applied twice. On a multi-hit attack it is
        // reset below, together with the next hit frame.
        if((this.attackTimer >= targetFrame) && this.attackLandedYet == false)
        {
          // Hit effects are spawned on the defender and use its position.
          this.otherP.AttackLandParticles(this.attackType, this.attackDamage, this.isPlayer1);

          this.attackLandedYet = true;
          // Being hit uses up one step of the defender's defensive special.
          this.otherP.DecrSpecialMoveCounterDefensive();

          this.otherP.lastHitType = this.attackType;

          // Only punches and kicks earn special, capped at 200.
          if(this.attackType == 0 || this.attackType == 1)
            this.special += GetSpecialBonusForPlayer();

          if(this.special > 200)
            this.special = 200;

          if(this.attackType == 0)
            Snd.PlaySFX(App.randomInt(5) + 20);
          else
            Snd.PlaySFX(App.randomInt(5) + 25);

          int atkDmg = this.attackDamage;

          // Blocking cuts punch and kick damage to a tenth (15 becomes 1) and super or epic damage
          // to 70% (30 becomes 21).
          if(this.otherP.blocking)
          {
            if(this.attackType <= 1)
                atkDmg = atkDmg / 10;
            else
              atkDmg = (atkDmg * 7) / 10;
          }

          if((gGameType == 1) && (!minigameOver))
          {
            // Game type 1 (the dummy): hit speed grows with difficulty by 282/256, 307/256 or
            // 333/256, about 1.10, 1.20 and 1.30. Each hit then shrinks the multiplier by
            // DUMMY_HIT_SPEED_DIMINISH/256.
            int kickSpeed = DUMMY_HIT_SPEED * this.dummyHitSpeedMult;

            if(gDifficulty == 1)
              kickSpeed = (kickSpeed * 282) >> 8;
            else if(gDifficulty == 2)
              kickSpeed = (kickSpeed * 307) >> 8;
            else if(gDifficulty == 3)
              kickSpeed = (kickSpeed * 333) >> 8;

            this.dummyHitSpeedMult = (this.dummyHitSpeedMult * DUMMY_HIT_SPEED_DIMINISH) >> 8;

            // Angles of 1024 and above are folded back, so 1500 becomes 547 and the hit always
            // pushes toward the same side.
            int ang = (this.dummyAng < 1024) ? this.dummyAng :  2047 - this.dummyAng;

            int kick_x = (App.getCos(ang) * kickSpeed) >> 10;
            int kick_y = (App.getSin(ang) * kickSpeed) >> 10;

            // The first hit sets the dummy's speed. Later hits keep 141/256, about 55%, of the
            // current speed and add the new kick; y is negated because negative is upward.
            if(this.dummyHitYet == false)
            {
              this.dummySpeedX = kick_x;
              this.dummySpeedY = -kick_y;
            }
            else
            {
              this.dummySpeedX = ((this.dummySpeedX * 141) >> 8) + kick_x;
              this.dummySpeedY = ((this.dummySpeedY * 141) >> 8) - kick_y;
            }

            this.dummyHitYet = true;
            this.dummyHitsRemaining--;
            this.timeSinceDummyHit = 0;
            this.lastDummyAng = this.dummyAng;
          }

          // Game type 2 (the statue): each hit plays one of three sounds (30/30/40 split) and adds
          // 99950 plus a multiple of 5 from 0 to 130 to the score. The eighth hit ends the
          // minigame.
          if(gGameType == 2)
          {
            int snd_fx_rand = App.randomInt(100);

            if(snd_fx_rand < 30)
              Snd.PlaySFX(36);
            else if(snd_fx_rand < 60)
              Snd.PlaySFX(43);
            else
              Snd.PlaySFX(44);

            this.statueBashDamage++;
            gMinigameScore += 99950 + App.randomInt(27) * 5;
            this.statueBashShake = STATUE_BASH_SHAKE;
            if(this.statueBashDamage >= 8)
            {
              // The multiplier starts at 4 and grows by 2 per bonus step. For example 2500 left on
              // the clock runs three steps and adds 39975*(4+6+8) = 719550.
              int score_mult = 4;

              // bonus for each second left on the clock
              for(int rem_time = 0; rem_time < roundCountdownTimer; rem_time += 1000)
              {
                gMinigameScore += 39975 * score_mult;
                score_mult += 2;
              }

              SetMinigameOver();

              this.roundCountdownTimer = 0;
            }
          }

          // attackMultihit counts down the hits left in this attack.
          this.attackMultihit--;

          if(this.attackMultihit <= 0)
          {
            // The last hit ends the attack. attackHitFrame is set far out of reach so the hit test
            // above cannot fire again.
            this.attackTimer = 0;
            this.attackHitFrame = 9999999;
            this.attackLandedYet = true;

            if(this.attackType == 2)
              Game.MakeSplash(1);
            else if(this.attackType == 3)
              Game.MakeSplash(2);

            // Only game type 0 takes health off; the minigames record hurt damage and reactions
            // without lowering health.
            if(gGameType == 0)
            {
              this.otherP.health -= atkDmg;
              this.otherP.hurtDamage = atkDmg;
            }
            this.otherP.hurtDamage = atkDmg;
            this.otherP.timeSinceDamagedLast = 0;

            // A blocked final hit gives no knockback and ends the block.
            this.otherP.shouldKnockback = true;

            if(this.otherP.blocking)
            {
              this.otherP.shouldKnockback = false;
              this.otherP.blocking = false;
            }

          }
          else
          {
            this.otherP.hurtDamage = atkDmg;
            this.otherP.timeSinceDamagedLast = 0;
            this.attackLandedYet = false;
            // Any hit but the last sets up the next hit frame from the timing table and gives no
            // knockback.
            this.attackHitFrame = GetMultihitFrame(this.playerType, this.attackType, this.attackMultihit);
            this.otherP.shouldKnockback = false;
          }

          this.otherP.hitPosX = this.otherP.posX;

          // A type-2 defender with an active defensive special returns the full unblocked
          // attackDamage to the attacker in every game type. It can end the round with the
          // attacker as the loser.
          if(this.otherP.ShouldCounterAttack())
          {
            this.health -= this.attackDamage;
            this.hurtDamage = this.attackDamage;
            this.hitPosX = this.posX;
            this.timeSinceDamagedLast = 0;
            this.hurtTimer = 1;
            this.curFrame = 0;
            gCamShake = gDamageShake = this.attackDamage * CAM_SHAKE_HURT_MULTIPLIER;
  
            if((this.health <= 0) && (this.otherP.health > 0) && (gRoundOver == false) && this.ResponsibleForWinLose())
            {
              DeathBlow(this.otherP, this);
            }
              
          }

          // The knockout check follows the counter damage, so a defender knocked out by this hit
          // loses even if the counter also dropped the attacker.
          if(this.otherP.health <= 0)
          {
            if(gRoundOver == false)
            {
              if(this.ResponsibleForWinLose())
              {
                DeathBlow(this, this.otherP);
              }
            }
          }
          else
          {
            int rand = App.randomInt(100);

            if(rand < 50)
            {
              if(this.attackType == 0)
                Snd.PlayerVoice(this.otherP.playerType, 17 + App.randomInt(5));
              else if(this.attackType == 1)
                Snd.PlayerVoice(this.otherP.playerType, 22 + App.randomInt(5));
              else if(this.attackType == 2)
                Snd.PlayerVoice(this.otherP.playerType, 27 + App.randomInt(3));
              else if(this.attackType == 3)
                Snd.PlayerVoice(this.otherP.playerType, 30 + App.randomInt(3));
            } 

            // The final hit shakes the camera at full strength; hits before it use a fifth.
            if(this.attackMultihit == 0)
            {
              gCamShake = gDamageShake = this.attackDamage * CAM_SHAKE_HURT_MULTIPLIER;
            }
            else
            {
              gCamShake = gDamageShake = (this.attackDamage * CAM_SHAKE_HURT_MULTIPLIER) / 5;
            }

            // Heavy reactions (hurt damage of 20 or more) launch the defender harder: epic
            // -358400, super -256000, otherwise -199680. Any lift is capped at -396800. The final
            // hit also pushes the defender away by hurtDamage*2048, so 22 gives 45056.
            if(this.otherP.hurtDamage >= 20)
            {
              // Vertical speed is reset only on the ground, so hits in the air add to the current
              // lift.
              if(this.otherP.posY == 0)
                this.otherP.speedY = 0;
              

              if(this.attackMultihit > 0)
              {
                this.otherP.speedY -= 30720;
              }
              else
              {
                if(this.attackType == 3)
                  this.otherP.speedY -= 358400;
                else if(this.attackType == 2)
                  this.otherP.speedY -= 256000;
                else
                  this.otherP.speedY -= 199680;

                int flip = this.isPlayer1 ? 1 : -1;

                   
                this.otherP.speedX += flip * (Math.abs(this.otherP.hurtDamage) * 2048);
              }

              if(this.otherP.speedY < -396800)
                this.otherP.speedY = -396800;

              // A defender in its own super (15) or epic (6) animation keeps that animation;
              // otherwise it switches to the heavy hurt pose 0, or to 8 or 9 for lighter hits.
              if(this.otherP.animCode != 15)
              {
                if(this.otherP.animCode != 6)
                {
                  this.otherP.SetPlayerAnim(0);
                  this.otherP.curFrame = 0;
                }
              }
            }
            else
            {
              if(this.otherP.posY == 0)
                this.otherP.speedY = 0;

              if(this.attackMultihit > 0)
              {
                this.otherP.speedY -= 30720;
              }
              else
              {
                this.otherP.speedY -= 158720;

                int flip = this.isPlayer1 ? 1 : -1;

                   
                this.otherP.speedX += flip * (Math.abs(this.otherP.hurtDamage) * 2048);
              }

              if(this.otherP.speedY < -396800)
                this.otherP.speedY = -396800;


              if(this.otherP.animCode != 15)
              {
                if(this.otherP.animCode != 6)
                {
                  this.otherP.SetPlayerAnim(8 + App.randomInt(2));
                  this.otherP.curFrame = 0;
                }
              }

            }

            // Every hit but the last adds another -158720 of lift after the cap above was checked.
            if(this.attackMultihit >= 1)
            {
              this.otherP.speedY -= 158720;
            }

            this.otherP.hurtTimer = 1;
          }
        }
    }

    // 35840 in fixed point is 140 pixels. Once the gap is wider and DAMAGED_RUNBACK_WAIT_TIME has
    // passed since the last hit, the idle fighter switches to the run animation (13) and moves 29
    // units per frame-time unit toward the centre. Game types 1, 3 and 4 leave it in place.
    if(Math.abs(this.posX - this.otherP.posX) > 35840 && this.timeSinceDamagedLast > DAMAGED_RUNBACK_WAIT_TIME && this.health > 0)
    {
      if(gGameType != 1 && gGameType != 4 && gGameType != 3)
      {
        if(this.animCode == idleAnim)
        {
          SetPlayerAnim(13);
        }

        if(this.animCode == 13)
        {
          this.posX += 29 * gCurFrameTime * dir;

          if(this.curFrame >= this.animFrames)
          {
            this.curFrame = 0;
          }
        }
      }
    }
    else
    {
      // Back in range, the run animation gives way to the current idle animation.
      if(this.animCode == 13 && this.health > 0)
      {
        SetPlayerAnim(idleAnim);
      }
    }

    this.timeSinceDamagedLast += gCurFrameTime;

    // During the first 450 of hurtTimer the flash flag flips every frame; the timer clears once
    // past 800.
    if(this.hurtTimer > 0)
    {
      if(this.hurtTimer < 450)
      {
        this.flash = !this.flash;
      }
      else
        this.flash = false;

      this.hurtTimer += gCurFrameTime;
      

      if(this.hurtTimer > 800)
        this.hurtTimer = 0;
    }
    else
    {
      this.flash = false;
    }

    // Horizontal speed is per 1000 frame-time units, and the position is clamped to ±gMaxPlayerPos
    // pixels in fixed point, with speed zeroed at the wall.
    this.posX += (this.speedX * gCurFrameTime) / 1000;

    if(this.posX > (gMaxPlayerPos << 8))
    {
      this.posX = gMaxPlayerPos << 8;
      this.speedX = 0;
    }
    else if(this.posX < -(gMaxPlayerPos << 8))
    {
      this.posX = -(gMaxPlayerPos << 8);
      this.speedX = 0;
    }

    // Vertical motion runs only while airborne or moving up. Gravity is 691200 per 1000 units, and
    // the height stops at -128000 (500 pixels up).
    if(this.posY < 0 || this.speedY < 0)
    {
      this.posY += (this.speedY * gCurFrameTime) / 1000;
    
      if(this.posY < -128000)
        this.posY = -128000;

      if(this.posY < 0 || this.speedY < 0)
        this.speedY += 691200 * gCurFrameTime / 1000;

      // On landing, a downward speed above 51200 bounces back at a fifth, with dust, so 100000
      // becomes -20000; slower landings stop dead.
      if(this.posY >= 0)
      {
        if(this.speedY > 50000 + 1200)
        {
          this.speedY = -this.speedY / 5;
          FootDustParticles();
        }
        else
        {
          this.speedY = 0;
        }

        this.posY = 0;
      }

    }

    // Drag comes from AIR_DRAG in the air and GROUND_DRAG on the ground, and it stops at zero
    // instead of reversing the direction.
    if(this.speedX != 0)
    {
      if(this.speedX > 0)
      {
        this.speedX -= ((this.posY < 0 ? AIR_DRAG : GROUND_DRAG) * gCurFrameTime) << 0 ;
        if(this.speedX < 0)
          this.speedX = 0;
      }
      else if(this.speedX < 0)
      {
        this.speedX += ((this.posY < 0 ? AIR_DRAG : GROUND_DRAG) * gCurFrameTime) << 0 ;
        if(this.speedX > 0)
          this.speedX = 0;
      }
    }

    if(this.posX > 0)
    {
      if(this.posX > ((gMaxPlayerPos + 60) << 8))
      {
        this.posX = ((gMaxPlayerPos + 60) << 8);
        this.speedX = 0;
      }
    }
    else if(this.posX < 0)
    {
      if(this.posX < -((gMaxPlayerPos + 60) << 8))
      {
        this.posX = -((gMaxPlayerPos + 60) << 8);
        this.speedX = 0;
      }
    }


    if(this.health <= 0 && this.curFrame > 22)
      this.curFrame = 22;

    // While the opponent is down this fighter stays in the victory animation (17).
    if(this.otherP.health <= 0)
    {
      if(this.animCode != 17)
        SetPlayerAnim(17);
    }

    // When an animation runs out: an attack holds its last frame until attackTimer ends; a live
    // fighter clears the hurt state and returns to idle, or to victory if the opponent is down; a
    // knocked-out fighter holds its last frame.
    if(this.curFrame >= this.animFrames)
    {
      if(this.attackTimer > 0)
      {
        this.curFrame = this.animFrames - 1;
      }
      else if(this.health > 0)
      {
        this.curFrame = this.animFrames - 1;

        if(this.hurtTimer > 0)
            this.hurtTimer = 0;

        if(this.otherP.health > 0)
        {
          SetPlayerAnim(idleAnim);
          this.curFrame = 0;
        }
        else
        {
          SetPlayerAnim(17);
          this.curFrame = 0;
        }
      }
      else
      {
        this.curFrame = this.animFrames - 1;
      }
    }
    
    // The displayed bars move a quarter of the gap plus one per frame, so they never overshoot.
    // For example health 100 shown as 60 moves by 11 to 71, and a gap of 3 closes by 1.
    if(this.displayHealth < this.health)
    {
      int adj = (this.health - this.displayHealth) / 4 + 1;

      this.displayHealth = this.displayHealth + adj;
    }
    if(this.displayHealth > this.health)
    {
      int adj = (this.displayHealth - this.health) / 4 + 1;

      this.displayHealth = this.displayHealth - adj;
    }
    if(this.displaySpecial < this.special)
    {
      int adj = (this.special - this.displaySpecial) / 4 + 1;

      this.displaySpecial = this.displaySpecial + adj;
    }
    if(this.displaySpecial > this.special)
    {
      int adj = (this.displaySpecial - this.special) / 4 + 1;

      this.displaySpecial = this.displaySpecial - adj;
    }
    
  }

  /**
   * Frame list of the current animation; each entry is a packed palette and image number.
   */
  private short[] animData;

  /**
   * The opposing fighter. It must be set before AnimatePlayer or the special particle code runs,
   * since both read it without a null check.
   */
  public Fighter otherP;

  public int specOffPreTimer;
  public int specDefPreTimer;

  /**
   * 0 means no attack; any positive value is the time elapsed since the attack started, beginning
   * at 1.
   */
  public int attackTimer;
  /**
   * 0 punch, 1 kick, 2 super, 3 epic.
   */
  public int attackType; 
  public int attackDamage;
  public int attackEndingHealth;
  public int attackEndingSpecial;
  /**
   * Animation frame of the next hit, converted to time at 24 per 1000 in AnimatePlayer.
   */
  public int attackHitFrame;
  public boolean attackLandedYet;

  public int attackMultihit;

  public int jumpFrame;

  public int animCode;

  public boolean blocking;

  /**
   * 0 when not hurt; otherwise it counts up from 1 and is cleared after 800 or when the animation
   * ends.
   */
  public int hurtTimer;
  public int hurtDamage;
  public boolean shouldKnockback;

  /**
   * Positions and speeds use 8.8 fixed point; posX is 0 at the stage centre, and posY is 0 on the
   * ground and negative in the air.
   */
  public int posX;
  public int posY;
  public int speedX;
  public int speedY;

  public int curFrame;
  /**
   * Sub-frame accumulator; every 1000 advances curFrame by one.
   */
  public int curFrameTime;

  public boolean isPlayer1;
  public int fallTimer;

  public byte []plyrName;

  public int timeSinceDamagedLast;

  public int playerType;

  public int health;
  /**
   * Special meter, capped at 200 where this class adds to it; 100 buys a super and 200 an epic.
   */
  public int special;

  /**
   * Eased copies of health and special that the bars follow toward the real values.
   */
  public int displayHealth;
  public int displaySpecial;

  public int lastHitType;

  public int hitPosX;
  
  private int addrAnimations[];
  private int addrFrames[];
  private int addrPalettes[];

  private int animFrames;
  private int animLength[];

  private short animations[][];

  private int palettes[][];
   
  public float airHitTimer;
  public float airHitAmount;
  public float airHitHeight;
  public float airHitDuration;

  private int rgbData[];

  /**
   * Remaining attacks (offensive) or hits taken (defensive) before the active special ends; 0
   * means inactive.
   */
  public int specialMoveOffensiveCounter;
  public int specialMoveDefensiveCounter;
  public int specialMoveParticleTimer;

  public int dizzyParticleTimer;
  private boolean startStun;
  public boolean stunned, wasStunnedLastFrame;

  /**
   * This fighter's private copy of its animation pack, which addrFrames indexes directly.
   */
  private byte [] animFileData;

  /**
   * Read position in animFileData while a frame is decoded.
   */
  private int frmPtr;

  private boolean isLoaded;
  private boolean flip;
  /**
   * Cache keys for UnpackNextFrame: the last shown frame position and the last decoded packed
   * image; -1 forces the next decode.
   */
  private int drawFrame;
  private int indexFrame;
  public int wins;
  /**
   * Set to draw the frame mirrored; it takes effect the next time a frame is decoded.
   */
  public boolean drawFlipped;
 
  private int frmWidth;
  private int frmHeight;
  private int frmSize;

  private boolean flash;
  private int numPalettes;
  private int numAnimations;
  private int numImages;

  /**
   * Image built from the last decoded frame, drawn by DrawPlayer.
   */
  private Image testImg;

  /**
   * Countdown before the computer side may act again, set by ResetActionTimer.
   */
  private int actionTimer;

  /**
   * Animation asset numbers indexed by fighter type 0..6.
   */
  private static int animListQVGA [] = 
  {
    248, // PLAYER_PULPO
    249, // PLAYER_3DEE
    250, // PLAYER_AZIZI
    251, // PLAYER_AMELIE
    252, // PLAYER_YUMI
    253, // PLAYER_THOMAS
    254, // PLAYER_WU
  };

  /**
   * Reduced animation sets used on low-memory devices, indexed the same way as animListQVGA.
   */
  private static int animListReducedQVGA [] = 
  {
    255, // PLAYER_PULPO
    256, // PLAYER_3DEE
    257, // PLAYER_AZIZI
    258, // PLAYER_AMELIE
    259, // PLAYER_YUMI
    260, // PLAYER_THOMAS
    261, // PLAYER_WU
  };

}
