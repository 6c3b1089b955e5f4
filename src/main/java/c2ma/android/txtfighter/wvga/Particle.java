/*
 * Keeps a fixed pool of up to 128 short-lived sprite particles. The constructor fills the first
 * free slot, UpdateParticles moves, fades and animates each live particle once per frame and frees
 * the slots of those that became invalid, and DrawParticles renders them. Positions and velocities
 * are fixed point with 8 fractional bits, and time advances by gCurFrameTime. A particle lives
 * until its alpha fades to zero or its animation reaches the blank frame. A particle with a
 * relativePlayer is drawn offset by that fighter's position.
 */
package c2ma.android.txtfighter.wvga;

import javax.microedition.lcdui.Graphics;

public class Particle extends Globals
{
   static public final  int PIDX_CLOUD1                  = 0;
   static public final  int PIDX_CLOUD2                  = 1;
   static public final  int PIDX_DROPLET                 = 2;
   static public final  int PIDX_TUNES                   = 3;
   static public final  int PIDX_OUTLINE_STAR            = 4;
   static public final  int PIDX_ZONK1                   = 5;
   static public final  int PIDX_ZONK2                   = 6;
   static public final  int PIDX_ZONK3                   = 7;
   static public final  int PIDX_FLAME1                  = 8;
   static public final  int PIDX_FLAME2                  = 9;
   static public final  int PIDX_FLAME3                  = 10;
   static public final  int PIDX_FLAME4                  = 11;
   static public final  int PIDX_LIPS                    = 12;
   static public final  int PIDX_EXCLAMATION             = 13;
   static public final  int PIDX_BUBBLE                  = 14;
   static public final  int PIDX_BUBBLEPOP               = 15;
   static public final  int PIDX_STARANIM1               = 16;
   static public final  int PIDX_STARANIM2               = 17;
   static public final  int PIDX_STARANIM3               = 18;
   static public final  int PIDX_STARANIM4               = 19;
   static public final  int PIDX_STARANIM5               = 20;
   static public final  int PIDX_STARANIM6               = 21;
   static public final  int PIDX_GLINT1                  = 22;
   static public final  int PIDX_GLINT2                  = 23;

   static public final  int PIDX_BLUEBIRD1               = 24;
   static public final  int PIDX_BLUEBIRD2               = 25;
   static public final  int PIDX_BLUEBIRD3               = 26;

   static public final  int PIDX_REDBIRD1                = 27;
   static public final  int PIDX_REDBIRD2                = 28;
   static public final  int PIDX_REDBIRD3                = 29;

   static public final  int PIDX_SPECIALSTAR1            = 30;
   static public final  int PIDX_SPECIALSTAR2            = 31;
   
   static public final  int PIDX_CLOVER                  = 32;
   static public final  int PIDX_BEER                    = 33;
   static public final  int PIDX_HORSESHOE               = 34;
   static public final  int PIDX_DEBRIS1                 = 35;
   static public final  int PIDX_BLANK2                  = 36;
   static public final  int PIDX_BLANK3                  = 37;
   static public final  int PIDX_SPARKLE1                = 38;
   static public final  int PIDX_SPARKLE2                = 39;
   static public final  int PIDX_FORTUNECOOKIE           = 40;
   static public final  int PIDX_YINYANG                 = 41;
   static public final  int PIDX_WEED                    = 42;

   static public final  int PIDX_DEBRIS2                 = 43;
   static public final  int PIDX_DRUM                    = 44;
   static public final  int PIDX_MASK                    = 45;
   static public final  int PIDX_FEATHER                 = 46;
   static public final  int PIDX_BLANKB2                 = 47;
   static public final  int PIDX_DIAMOND                 = 48;
   static public final  int PIDX_COIN                    = 49;
   static public final  int PIDX_MIC                     = 50;
   
   static public final  int PIDX_DEBRIS3                 = 51;
   static public final  int PIDX_PINKFLOWER              = 52;
   static public final  int PIDX_FAN                     = 53;
   static public final  int PIDX_SUSHI                   = 54;
   static public final  int PIDX_BLANKC2                 = 55;
   static public final  int PIDX_CROWN                   = 56;
   static public final  int PIDX_ROSE                    = 57;
   static public final  int PIDX_SCEPTER                 = 58;
   static public final  int PIDX_BLANKD1                 = 59;

   static public final  int PIDX_CRAB                    = 60;
   static public final  int PIDX_PEPPER                  = 61;
   static public final  int PIDX_PULPOMASK               = 62;
   static public final  int PIDX_BLANKD2                 = 63;
   
   private int type;               //	the particle type
   private int posX, posY;            //	current position
   private int speedX,speedY;         //	current velocity
   /**
    * Elapsed time since creation, summed from gCurFrameTime; it drives the scale and the fade.
    */
   private int time;
   private int lifespan;
   /**
    * Animation position with 10 fractional bits; frameIndex is its whole part.
    */
   private int frame;
   private int frameIndex;
   private int size;
   private int gravity;
   /**
    * Growth factor with 8 fractional bits, where 256 means unscaled.
    */
   private int scale;
   /**
    * Opacity counting down from 256; the particle is dropped once it reaches zero or below.
    */
   private int alpha;
   private boolean floorBounce;
   private boolean valid;
   public boolean flip;

   /**
    * When non-null, the stored position is an offset from this fighter's position at draw time.
    */
   private Fighter relativePlayer;
   private boolean useXFormedPos = false;
   
   private static final int MAX_PARTICLES = 128;
   /**
    * Shared slot table; null marks a free slot.
    */
   private static Particle[] particles = new Particle[MAX_PARTICLES];
   private static final int BOUNCE_AMOUNT = 50;
   /**
    * Floor height in 8-bit fixed point, equal to 80 whole units.
    */
   private static final int BOUNCE_POS_Y = 20480;

   
   /**
    * Frees every slot, so particles already created are no longer updated or drawn.
    */
   public static void ClearParticles()
   {
	   for(int i= 0; i<MAX_PARTICLES; i++) 
	   {
		   particles[i]=null;
	   }
   }
   
   /**
    * Takes position and velocity in whole units and converts them to 8-bit fixed point, then
    * registers itself in the pool. If all 128 slots are taken, the result of AddParticle is
    * ignored and the particle is never updated or drawn.
    */
   public Particle(int _type, Fighter source,int x, int y, int vx, int vy)
   {
       type = _type;
       relativePlayer = source;
       posX = x << 8;
	   posY = y << 8;
	   speedX = vx << 8;
	   speedY = vy << 8;
	   time=0;
	   valid=true;
	   
	   frame = App.randomInt(6);
	   size = 10 + App.randomInt(28);
	   gravity = 0;
	   
	   floorBounce = true;
	   flip = false;
	   // Only type 0 falls under gravity from the start; types 11 and up get their gravity in
	   // Update.
	   if (type == PIDX_CLOUD1)
	   {
		   gravity = 100;
	   }
	   // These types pass through the floor instead of bouncing.
	   if (type == PIDX_ZONK1 || type == PIDX_ZONK2 || type == PIDX_FLAME2 || type == PIDX_FLAME1)
		   floorBounce = false;
	   if (type == PIDX_ZONK3)
		   size = 16;
	   AddParticle(this);
   }
   
   /**
    * Places the particle in the first free slot; returns false and stores nothing when all 128
    * slots are occupied.
    */
   public static boolean AddParticle(Particle particle)
   {
    	boolean ok=false;
     	for(int i= 0; i<MAX_PARTICLES; i++)
    	{
    		if(particles[i]==null)
    		{
    			particles[i] = particle;
    			ok=true;
    			break;
    		}
    	}
    	return ok;
   }
    
	/**
	 * Number of animation frames the frame counter wraps over. Type 3 gets 99 so its counter keeps
	 * running until GetParticleIndex returns the blank frame, which ends the particle in Draw.
	 */
	private int GetParticleNumFrames()
	{
		int frame_num = 3;
		
		if (type == PIDX_CLOUD1)
			frame_num = 6;
		else if (type == PIDX_OUTLINE_STAR)
			frame_num = 3;
		else if (type == PIDX_ZONK3)
			frame_num = 4;
		else if (type == PIDX_TUNES)
			frame_num = 99;
		else if (type == PIDX_FLAME1 || type == PIDX_FLAME2 || type == PIDX_FLAME3)
			frame_num = 3;
		else
			frame_num = 1;
		
		return frame_num;
	}
	
	// maps the particle type to a frame of the particle image
	private int GetParticleIndex()
	{
		// This initial value is always overwritten; type values without a branch get frame 0.
		int index = PIDX_EXCLAMATION;
		
		if (type == 0)
			index = PIDX_STARANIM1 + frameIndex;
		else if (type == 1)
			index = PIDX_GLINT1 + frameIndex % 2;
		else if (type == 2)
			index = PIDX_EXCLAMATION;
		else if (type == 4)
			index = PIDX_ZONK1 + frameIndex;
		else if (type == 7)
			index = PIDX_FLAME1 + frameIndex;
		else if (type == 3)
		{
			// Type 3 shows frames 14 and 15 for its first two animation steps, then the blank
			// frame that makes Draw invalidate it. At 5 frame units per tick that takes about 410
			// ticks (2048 / 5), before its alpha would run out at 768.
			if (frameIndex < 2)
				index = PIDX_TUNES + 11 + frameIndex;
			else
				index = PIDX_BLANK2;
		}
		else if (type == 10)
			index = PIDX_SPECIALSTAR1 + frameIndex;
		else if (type == 5)
			index = PIDX_CLOUD1;
		else if (type == 6)
			index = PIDX_CLOUD2;
		else if (type == 8) 
			index = frameIndex + PIDX_BLUEBIRD1;
		else if (type == 9)
			index = frameIndex + PIDX_REDBIRD1;
		else if (type == 11)
			index = PIDX_CLOVER;
		else if (type == 12)
			index = PIDX_BEER;
		else if (type == 13)
			index = PIDX_HORSESHOE;
		else if (type == 14)
			index = PIDX_DEBRIS1;
		else if (type == 15)
			index = PIDX_DEBRIS2;
		else if (type == 16)
			index = PIDX_DEBRIS3;
		else if (type == 17)
			index = PIDX_FORTUNECOOKIE;
		else if (type == 18)
			index = PIDX_YINYANG;
		else if (type == 19)
			index = PIDX_WEED;
		else if (type == 20)
			index = PIDX_DRUM;
		else if (type == 21)
			index = PIDX_MASK;
		else if (type == 22)
			index = PIDX_FEATHER;
		else if (type == 23)
			index = PIDX_DIAMOND;
		else if (type == 24)
			index = PIDX_COIN;
		else if (type == 25)
			index = PIDX_MIC;
		else if (type == 26)
			index = PIDX_PINKFLOWER;
		else if (type == 27)
			index = PIDX_FAN;
		else if (type == 28)
			index = PIDX_SUSHI;
		else if (type == 29)
			index = PIDX_CROWN;
		else if (type == 30)
			index = PIDX_ROSE;
		else if (type == 31)
			index = PIDX_SCEPTER;
		else if (type == 32)
			index = PIDX_CRAB;
		else if (type == 33)
			index = PIDX_PEPPER;
		else if (type == 34)
			index = PIDX_PULPOMASK;
		else
			index = 0;
   	  
	  	return index;
	}
	
	public static int debugCount = 0;
	/**
	 * Counts the live particles in debugCount, including those removed in this pass. It then
	 * updates each one and frees the slot of any particle no longer valid, whether it faded in
	 * Update or hit the blank frame in an earlier Draw.
	 */
	public static void UpdateParticles()
	{
		debugCount = 0;
		for(int i= 0; i<MAX_PARTICLES; i++)
		{
			if (particles[i] != null)
			{
				debugCount++;
				particles[i].Update();
		   	  	if (particles[i].valid ==false)
		   	  	{
		   	  		particles[i]=null;
		   	  	}
			}
		}
	}
	
	public final void Update()
	{	
		// Integrates velocity over the frame time with a 10-bit shift: speedX 512 and
		// gCurFrameTime 40 move posX by 512*40>>10 = 20. Speed changes after the position, so
		// gravity takes effect from the next frame.
		posX += speedX * gCurFrameTime >> 10;
		posY += speedY * gCurFrameTime >> 10;
		speedY += gravity * gCurFrameTime >> 10;
	  
		if (floorBounce)
		{
			// Clamps to the floor and reverses vertical speed at half strength; for example,
			// speedY 1000 becomes -500.
			if (posY > BOUNCE_POS_Y)
			{
				posY = BOUNCE_POS_Y;
				speedY = -speedY * BOUNCE_AMOUNT / 100;
			}
		}
	  
		time += gCurFrameTime;
	  
		// Grows steadily: after 1024 ticks the scale is 512, twice the base size.
		scale = 256 + (time >> 2);
	  
		// Type 7 fades out after 256 ticks.
		if (type == PIDX_ZONK3)
		{
			alpha = (256 - time);
		}
		else if (type >= 11)
		{
			alpha = 256;
	  
			if (time > 1500)
			{
				alpha = 256 - (time - 1500);
			}
	  
			size = 26;
			gravity = 61440;
		}
		else if (type == 9 || type == 8)
		{
			alpha = 256;
			if (time > 2000) alpha = 0;
			size = 26;
		}
		else
		{
			// All other types fade linearly and disappear after 768 ticks.
			alpha = (256 - time / 3);
		}
	  
		// Advances 5 frame units per tick, and 1024 units make one frame, so a 3-frame loop lasts
		// about 614 ticks.
		frame += 5 * gCurFrameTime;
	  
		int frame_max = (GetParticleNumFrames() << 10);
		// One subtraction wraps the counter as long as a single step stays below frame_max.
		if (frame >= frame_max) 
		{
			frame -= frame_max;
		}
	  
		frameIndex = frame >> 10;
		  
		if (alpha <= 0) valid = false;
	}
	
	
	
	/**
	 * Converts to screen coordinates. It subtracts the camera's smoothed X (Y is not adjusted),
	 * drops the fraction and adds the fighter's position if there is one. It then scales the
	 * offset by Gfx.size_data[0] around the canvas centre, where 256 leaves it unchanged.
	 */
	public final void Draw(Graphics g)
	{
 		int sx = posX;
 		int sy = posY;
		sx -=Game.smoothCamX;
		sx>>=8;
		sy>>=8;
		if(relativePlayer!=null)
		{
			sx+=relativePlayer.posX>>8;
			sy+=relativePlayer.posY>>8;
		}
		int z = Gfx.size_data[0];
		int size2 = size*scale>>8;
		sx = App.canvas_midx + (sx * z >> 8);
		sy = App.canvas_midy + (sy * z >> 8);

 		int frame_index = GetParticleIndex();
 		// Reaching the blank frame ends the particle; its slot is freed on the next
 		// UpdateParticles.
 		if (frame_index == PIDX_BLANK2)
 		{
 			valid = false;
 		}
 		else
 		{
 			// Puts the opacity in the top byte of a white colour before drawing the frame from the
 			// particle image.
 			g.setColor(0x00ffffff|((alpha&0xff)<<24));
 			Gfx.image[131].draw(g, sx, sy, frame_index, flip?515:3);
 		}
	}
	
	/**
	 * Draws each live particle in slot order, then sets the colour to black, replacing the
	 * alpha-carrying colour that Draw leaves set.
	 */
	public static void DrawParticles(Graphics g)
	{
		for(int i= 0; i<MAX_PARTICLES; i++)
		{
			if (particles[i]!= null)
				particles[i].Draw(g);
		}
		g.setColor(0, 0, 0);
	}
   
}
