/*
 * Particles live in a fixed pool of 128 static slots, and each constructor registers itself there
 * through AddParticle. Once per frame, UpdateParticles advances every live particle by
 * gCurFrameTime and empties the slots of those that became invalid. DrawParticles then renders the
 * rest from sprite sheet image 131, with GetParticleIndex choosing the frame. Positions and speeds
 * are fixed point shifted left by 8. A particle tied to a Fighter stores offsets that Draw adds to
 * that fighter's position.
 */
package c2ma.android.txtfighter.qvga;

import javax.microedition.lcdui.Graphics;

public class Particle extends Globals
{
	/**
	 * Frame indices into the particle sprite sheet. Animated types add frameIndex to a base index,
	 * so groups such as STARANIM1..6, ZONK1..3 and FLAME1..4 must stay consecutive.
	 */
	public static final int PIDX_CLOUD1 = 0;
	public static final int PIDX_CLOUD2 = 1;
	public static final int PIDX_DROPLET = 2;
	public static final int PIDX_TUNES = 3;
	public static final int PIDX_OUTLINE_STAR = 4;
	public static final int PIDX_ZONK1 = 5;
	public static final int PIDX_ZONK2 = 6;
	public static final int PIDX_ZONK3 = 7;
	public static final int PIDX_FLAME1 = 8;
	public static final int PIDX_FLAME2 = 9;
	public static final int PIDX_FLAME3 = 10;
	public static final int PIDX_FLAME4 = 11;
	public static final int PIDX_LIPS = 12;
	public static final int PIDX_EXCLAMATION = 13;
	public static final int PIDX_BUBBLE = 14;
	public static final int PIDX_BUBBLEPOP = 15;
	public static final int PIDX_STARANIM1 = 16;
	public static final int PIDX_STARANIM2 = 17;
	public static final int PIDX_STARANIM3 = 18;
	public static final int PIDX_STARANIM4 = 19;
	public static final int PIDX_STARANIM5 = 20;
	public static final int PIDX_STARANIM6 = 21;
	public static final int PIDX_GLINT1 = 22;
	public static final int PIDX_GLINT2 = 23;
	public static final int PIDX_BLUEBIRD1 = 24;
	public static final int PIDX_BLUEBIRD2 = 25;
	public static final int PIDX_BLUEBIRD3 = 26;
	public static final int PIDX_REDBIRD1 = 27;
	public static final int PIDX_REDBIRD2 = 28;
	public static final int PIDX_REDBIRD3 = 29;
	public static final int PIDX_SPECIALSTAR1 = 30;
	public static final int PIDX_SPECIALSTAR2 = 31;
	public static final int PIDX_CLOVER = 32;
	public static final int PIDX_BEER = 33;
	public static final int PIDX_HORSESHOE = 34;
	public static final int PIDX_DEBRIS1 = 35;
	public static final int PIDX_BLANK2 = 36;
	public static final int PIDX_BLANK3 = 37;
	public static final int PIDX_SPARKLE1 = 38;
	public static final int PIDX_SPARKLE2 = 39;
	public static final int PIDX_FORTUNECOOKIE = 40;
	public static final int PIDX_YINYANG = 41;
	public static final int PIDX_WEED = 42;
	public static final int PIDX_DEBRIS2 = 43;
	public static final int PIDX_DRUM = 44;
	public static final int PIDX_MASK = 45;
	public static final int PIDX_FEATHER = 46;
	public static final int PIDX_BLANKB2 = 47;
	public static final int PIDX_DIAMOND = 48;
	public static final int PIDX_COIN = 49;
	public static final int PIDX_MIC = 50;
	public static final int PIDX_DEBRIS3 = 51;
	public static final int PIDX_PINKFLOWER = 52;
	public static final int PIDX_FAN = 53;
	public static final int PIDX_SUSHI = 54;
	public static final int PIDX_BLANKC2 = 55;
	public static final int PIDX_CROWN = 56;
	public static final int PIDX_ROSE = 57;
	public static final int PIDX_SCEPTER = 58;
	public static final int PIDX_BLANKD1 = 59;
	public static final int PIDX_CRAB = 60;
	public static final int PIDX_PEPPER = 61;
	public static final int PIDX_PULPOMASK = 62;
	public static final int PIDX_BLANKD2 = 63;
	
	/**
	 * Number of live particles found in the last UpdateParticles pass; it is reset to 0 at the
	 * start of each pass.
	 */
	public static int debugCount = 0;

	/**
	 * Cleared by Update when alpha reaches 0 or by Draw on a BLANK2 frame; UpdateParticles then
	 * frees the slot.
	 */
	private boolean valid;
	private int type;
	/**
	 * When non-null, posX and posY are offsets from this fighter, added in Draw.
	 */
	private Fighter relativePlayer;
	private int posX, posY;
	private int speedX, speedY;
	/**
	 * frame is a counter with 10 fractional bits, and frameIndex = frame >> 10 is the whole frame
	 * number.
	 */
	private int frame, frameIndex;
	private int lifespan;
	private int alpha;
	/**
	 * Scale in 1/256 units, so 256 means normal size.
	 */
	private int scale;
	private int time;
	private int size;
	private boolean useXFormedPos = false;
	private int gravity;
	private boolean floorBounce;
	public boolean flip;
	
	private static final int MAX_PARTICLES = 128;
	/**
	 * Shared slot table; a null entry marks a free slot.
	 */
	private static Particle[] particles = new Particle[MAX_PARTICLES];

	private static final int BOUNCE_AMOUNT = 50;
	/**
	 * posY is stored shifted left 8, so this floor is 20480 >> 8 = 80 pixels.
	 */
	private static final int BOUNCE_POS_Y = 20 << 10;
	
	/**
	 * If all 128 slots are full, AddParticle's false result is ignored and the particle is never
	 * updated or drawn. Type 0 falls under gravity, types 5, 6, 8 and 9 skip the floor bounce, and
	 * type 7 has a fixed size.
	 */
	public Particle(int type, Fighter relObj, int x, int y, int speedX, int speedY)
	{
		this.type = type;
		this.relativePlayer = relObj;
		this.posX = x << 8;
		this.posY = y << 8;
		this.speedX = speedX << 8;
		this.speedY = speedY << 8;
		time = 0;
		valid = true;
		frame = App.randomInt(6);
		size = App.randomInt(28) + 10;
		gravity = 0;
		floorBounce = true;
		flip = false;
		
		if (this.type == 0)
		{
			gravity = 100;
		}
		if (this.type == 5 || this.type == 6 || this.type == 9 || this.type == 8)
		{
			floorBounce = false;
		}
		if (this.type == 7)
		{
			size = 16;
		}
		AddParticle(this);
	}

	/**
	 * Stores the particle in the first null slot and returns false when none is free.
	 */
	public static boolean AddParticle(Particle particle)
	{
		boolean result = false;
		for (int i = 0; i < MAX_PARTICLES; i++)
		{
			if (particles[i] == null)
			{
				particles[i] = particle;
				result = true;
				break;
			}

		}
		return result;
	}
	
	public static void ClearParticles()
	{
		for (int i = 0; i < MAX_PARTICLES; i++)
		{
			particles[i] = null;
		}
	}

	public static void DrawParticles(Graphics g)
	{
		for (int i = 0; i < MAX_PARTICLES; i++)
		{
			if (particles[i] != null)
			{
				particles[i].Draw(g);
			}
		}
		// Draw leaves a translucent white colour set, so the colour is reset to black for later
		// drawing.
		g.setColor(0, 0, 0);
	}
	
	/**
	 * Types without a case fall through to CLOUD1. Type 3 shows BUBBLE then BUBBLEPOP, and from
	 * frameIndex 2 it returns BLANK2, which Draw treats as the end of its life.
	 */
	private int GetParticleIndex()
	{
		int ret = PIDX_EXCLAMATION;
		
		if (this.type == 0)
			ret = PIDX_STARANIM1 + this.frameIndex;
		else if (this.type == 1)
			ret = PIDX_GLINT1 + (this.frameIndex % 2);
		else if (this.type == 2)
		{
			ret = PIDX_EXCLAMATION;
		}
		else if (this.type == 4)
			ret = PIDX_ZONK1 + this.frameIndex;
		else if (this.type == 7)
			ret = PIDX_FLAME1 + this.frameIndex;
		else if (this.type == 3)
			ret = (this.frameIndex < 2 ? PIDX_BUBBLE + this.frameIndex : PIDX_BLANK2);
		else if (this.type == 10)
			ret = PIDX_SPECIALSTAR1 + this.frameIndex;
		else if (this.type == 5)
			ret = PIDX_CLOUD1;
		else if (this.type == 6)
			ret = PIDX_CLOUD2;
		else if (this.type == 8)
			ret = PIDX_BLUEBIRD1 + this.frameIndex;
		else if (this.type == 9)
			ret = PIDX_REDBIRD1 + this.frameIndex;
		else if (this.type == 11)
			ret = PIDX_CLOVER;
		else if (this.type == 12)
			ret = PIDX_BEER;
		else if (this.type == 13)
			ret = PIDX_HORSESHOE;
		else if (this.type == 14)
			ret = PIDX_DEBRIS1;
		else if (this.type == 15)
			ret = PIDX_DEBRIS2;
		else if (this.type == 16)
			ret = PIDX_DEBRIS3;
		else if (this.type == 17)
			ret = PIDX_FORTUNECOOKIE;
		else if (this.type == 18)
			ret = PIDX_YINYANG;
		else if (this.type == 19)
			ret = PIDX_WEED;
		else if (this.type == 20)
			ret = PIDX_DRUM;
		else if (this.type == 21)
			ret = PIDX_MASK;
		else if (this.type == 22)
			ret = PIDX_FEATHER;
		else if (this.type == 23)
			ret = PIDX_DIAMOND;
		else if (this.type == 24)
			ret = PIDX_COIN;
		else if (this.type == 25)
			ret = PIDX_MIC;
		else if (this.type == 26)
			ret = PIDX_PINKFLOWER;
		else if (this.type == 27)
			ret = PIDX_FAN;
		else if (this.type == 28)
			ret = PIDX_SUSHI;
		else if (this.type == 29)
			ret = PIDX_CROWN;
		else if (this.type == 30)
			ret = PIDX_ROSE;
		else if (this.type == 31)
			ret = PIDX_SCEPTER;
		else if (this.type == 32)
			ret = PIDX_CRAB;
		else if (this.type == 33)
			ret = PIDX_PEPPER;
		else if (this.type == 34)
			ret = PIDX_PULPOMASK;
		else
			ret = PIDX_CLOUD1;
		
		return ret;
	}
	
	/**
	 * Sets where the frame counter wraps. Type 3 gets 99 so it never wraps before reaching its
	 * BLANK2 frame.
	 */
	private int GetParticleNumFrames()
	{
		int ret = 3;
		
		if (this.type == 0)
			ret = 6;
		else if (this.type == 4)
		{
			ret = 3;
		}
		else if (this.type == 7)
			ret = 4;
		else if (this.type == 3)
			ret = 99;
		else if (this.type == 8 || this.type == 9 || this.type == 10)
			ret = 3;
		else
			ret = 1;
		
		return ret;
	}
	
	public static void UpdateParticles()
	{
		debugCount = 0;
		// Each particle is updated and, if now invalid, removed in the same pass, so a finished
		// particle is never drawn again.
		for (int i = 0; i < MAX_PARTICLES; i++)
		{
			if (particles[i] != null)
			{
				debugCount++;
				particles[i].Update();
				if (!particles[i].valid)
				{
					particles[i] = null;
				}
			}
		}
	}

	public final void Draw(Graphics g)
	{
		// Only x is shifted by the camera. After adding the fighter offset, the >> 8 gives pixels,
		// which are scaled by Gfx.size_data[0]/256 about the canvas centre.
		int x = (this.posX - Game.smoothCamX) >> 8;
		int y = (this.posY) >> 8;
        if (this.relativePlayer != null)
		{
			x += this.relativePlayer.posX >> 8;
			y += this.relativePlayer.posY >> 8;
		}
		int scalePercentage = Gfx.size_data[0];
		int drawSize = ((this.size * this.scale) >> 8);
		int drawX = App.canvas_midx + ((x * scalePercentage) >> 8);
		int drawY = App.canvas_midy + ((y * scalePercentage) >> 8);
		int pidx = GetParticleIndex();
		if (pidx == PIDX_BLANK2)
		{
			this.valid = false;
		}
		else
		{
			int flipx = this.flip ? 515 : 3;

			// The low byte of alpha goes into the top byte of the colour, over white.
			g.setColor(((this.alpha & 0xff) << 24) | 0x00FFFFFF);
			Gfx.image[131].draw(g, drawX, drawY, pidx, flipx);
		}
	}

	public final void Update()
	{
		// move the particle using speed and velocity
		this.posX += (this.speedX * gCurFrameTime) >> 10;
		// Movement scales with frame time. For example, speedX 2 is stored as 512, and a frame
		// time of 40 moves posX by 512*40 >> 10 = 20 units, which is 20/256 of a pixel.
		this.posY += (this.speedY * gCurFrameTime) >> 10;
		
		this.speedY += (gravity * gCurFrameTime) >> 10;
		
		if (floorBounce)
		{
			// At the floor, the particle is clamped, reversed and keeps half its speed: a speedY
			// of 1000 becomes -500.
			if (this.posY > BOUNCE_POS_Y)
			{
				this.posY = BOUNCE_POS_Y;
				this.speedY = -this.speedY;
				this.speedY = (this.speedY * BOUNCE_AMOUNT) / 100;
			}
		}
		
		// update the time and calc alpha based on the time the particle has been active for
		this.time += gCurFrameTime;
		// Grows by 1/4 per time unit, so at time 1024 the scale is 512, twice the normal size.
		this.scale = 256 + (this.time >> 2);
		
		// Type 7 fades out over 256 time units. Types 11 and above stay opaque until 1500, then
		// fade and fall under strong gravity. Types 8 and 9 vanish at 2000. All other types fade
		// at one third per unit and are gone at 768.
		if (type == 7)
		{
			this.alpha = 256 - time;
		}
		else if (type >= 11)
		{
			this.alpha = 256;
			if (time > 1500)
			{
				this.alpha = 256 - (time - 1500);	
			}
			this.size = 26;
			gravity = 1024 * 60;
		}
		else if (type == 9 || type == 8)
		{
			this.alpha = 256;
			if (time > 2000)
			{
				this.alpha = 0;	
			}
			this.size = 26;
		}
		else
		{
			this.alpha = 256 - (this.time / 3);
		}
			
		// The counter advances 5 per time unit, so each frame lasts about 205 time units (1024/5)
		// before it wraps at GetParticleNumFrames.
		this.frame += gCurFrameTime * 5;
		int maxFrame = GetParticleNumFrames() << 10;
		if (this.frame >= maxFrame)
		{
			this.frame -= maxFrame;
		}
		
		this.frameIndex = this.frame >> 10;
		
		// also clear it if its alpha has run out
		if (this.alpha <= 0)
		{
			this.valid = false;
		}
	}

}
