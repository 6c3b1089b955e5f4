/*
 * Runs a pool of up to 128 short-lived sprite particles. Each new Particle puts itself in the
 * first free slot of a shared static array. UpdateParticles steps every live particle each frame
 * and drops the ones that turn invalid, and DrawParticles renders them. Positions and speeds are
 * fixed point with 8 fractional bits and advance by speed times gCurFrameTime shifted right by 10.
 * The type picks gravity, floor bounce, fade curve, frame count and sprite frame. A particle ends
 * when its alpha reaches zero or, for bubbles, when its animation reaches the blank frame.
 */
package c2ma.android.txtfighter.wxga;

import javax.microedition.lcdui.Graphics;

/**
 * Particle
 * A class for on-screen particle effects such as glare and sparks.
 */
public class Particle extends Globals{

	/**
	 * Position in fixed point with 8 fractional bits; Draw shifts it right by 8 before adding
	 * offsets.
	 */
	private int posX, posY;
	/**
	 * Velocity in the same 8-bit fixed point, applied each update as speed * gCurFrameTime >> 10.
	 */
	private int speedX, speedY;
	/**
	 * Added to speedY each update with the same >> 10 scaling; zero unless the type sets it.
	 */
	private int gravity;
	
	/**
	 * Sum of frame times since creation; it drives scale growth and every fade curve in Update.
	 */
	private int time;
	private boolean valid;
	/**
	 * Growth factor where 256 means 1x, rising by a quarter of time.
	 */
	private int scale;
	/**
	 * Opacity out of 256; the particle is marked invalid once this falls to 0 or below.
	 */
	private int alpha;
	/**
	 * frame is the animation counter in fixed point with 10 fractional bits, and frameIndex is its
	 * whole part.
	 */
	private int frame, frameIndex;
	private int lifespan;
	public boolean flip;
	private int size;
	
	private boolean floorBounce;
	
	private int type;
	
	private boolean useXFormedPos = false;
	
	/**
	 * Number of live particles seen during the last UpdateParticles pass.
	 */
	public static int debugCount = 0;
		
	private static final int MAX_PARTICLES = 128;
	
	//animation index constants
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
	//star spin animation constants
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
	 * Shared pool where null marks a free slot; update and draw both walk it in slot order.
	 */
	private static Particle[] particles = new Particle[MAX_PARTICLES];
	
	//floor y position at which particles bounce
	private static final int BOUNCE_POS_Y = 20*1024;
	//how much the particle bounces off the floor
	private static final int BOUNCE_AMOUNT = 50;
	
	/**
	 * When set, Draw adds this fighter's position, so posX and posY act as offsets from it.
	 */
	private Fighter relativePlayer;	

	/**
	 * Shifts whole-unit position and speed into 8-bit fixed point, then registers itself. If all
	 * 128 slots are full, the false result is ignored and the particle is never updated or drawn.
	 */
	public Particle(int type, Fighter relPlayer, int x, int y, int speedX, int speedY) {
		this.type = type;
		this.relativePlayer = relPlayer;
		
		posX = x << 8;
		posY = y << 8;
		this.speedX = speedX << 8;
		this.speedY = speedY << 8;
		time = 0;
		valid = true;
		frame = App.randomInt( 6 );
		// Random base size; Update replaces it with 26 for birds and for types numbered 11 or
		// higher.
		size = 10 + App.randomInt( 28 );
		
		gravity = 0;
		floorBounce = true;
		flip = false;
		
		if ( this.type == PARTICLE_STAR ) {
			gravity = 100;
		}
		// Clouds and birds pass through the floor instead of bouncing.
		if ( this.type == PARTICLE_CLOUD1 || this.type == PARTICLE_CLOUD2 || this.type == PARTICLE_REDBIRD || this.type == PARTICLE_BLUEBIRD ) {
			floorBounce = false;
		}
		if ( this.type == PARTICLE_FLAME ) {
			size = 16;
		}
		
		Particle.AddParticle( this );
	}

	/**
	 * Linear scan for the first null slot; returns false and stores nothing when the pool is full.
	 */
	public static boolean AddParticle(Particle particle) {
		boolean retval = false;		
		for (int i = 0; i < MAX_PARTICLES; i++) {
			if (particles[i] == null) {
				particles[i] = particle;
				retval = true;
				break;
			}
		}
		return retval;
	}
	
	public static void ClearParticles() {
		for (int i=0;i<MAX_PARTICLES;i++) {
			particles[i] = null;
		}
	}
	
	/**
	 * Each Draw leaves the particle's ARGB tint set on g, so the colour is reset to black
	 * afterwards.
	 */
	public static void DrawParticles(Graphics g) {		
		for (int i = 0; i < MAX_PARTICLES; i++) {						
			if (particles[i] != null) {
				particles[i].Draw(g);
			}
		}		
		g.setColor(0,0,0);
	}
	
	/**
	 * Maps type and current frameIndex to a frame on the shared particle image. Animated types add
	 * frameIndex to a base, and unlisted types fall back to PIDX_CLOUD1. For a bubble, index 0 and
	 * 1 give the bubble and its pop, and 2 gives PIDX_BLANK2, which Draw treats as the end.
	 */
	private int GetParticleIndex() {
		int animIndex = PIDX_EXCLAMATION;
		if (type == PARTICLE_STAR) {
			animIndex = PIDX_STARANIM1 + frameIndex;
		}
		else if (type == PARTICLE_GLEAM) {
			animIndex = PIDX_GLINT1 + (frameIndex % 2);			
		}
		else if (type == PARTICLE_EXCLAMATION) {
			animIndex = PIDX_EXCLAMATION;
		}
		else if (type == PARTICLE_ZONK) {
			animIndex = PIDX_ZONK1 + frameIndex;			
		}
		
		else if (type == PARTICLE_FLAME) {
			animIndex = PIDX_FLAME1 + frameIndex;
		}
		else if (type == PARTICLE_BUBBLE) {
			if (frameIndex < 2) {
				animIndex = PIDX_BUBBLE + frameIndex;
			}
			else {
				animIndex = PIDX_BLANK2;
			}
		}
		else if (type == PARTICLE_SPECIALSTAR) {
			animIndex = PIDX_SPECIALSTAR1 + frameIndex;
		}
		
		else if (type == PARTICLE_CLOUD1) {
			animIndex = PIDX_CLOUD1;
		}
		else if (type == PARTICLE_CLOUD2) {
			animIndex = PIDX_CLOUD2;
		}
		else if (type == PARTICLE_BLUEBIRD) {
			animIndex = PIDX_BLUEBIRD1 + frameIndex;
		}
		else if (type == PARTICLE_REDBIRD) {
			animIndex = PIDX_REDBIRD1 + frameIndex;
		}
		else if (type == PARTICLE_CLOVER) {
			animIndex = PIDX_CLOVER;
		}
		else if (type == PARTICLE_BEER) {
			animIndex = PIDX_BEER;
		}
		else if (type == PARTICLE_HORSESHOE) {
			animIndex = PIDX_HORSESHOE;
		}
		else if (type == PARTICLE_DEBRIS1) {
			animIndex = PIDX_DEBRIS1;
		}
		else if (type == PARTICLE_DEBRIS2) {
			animIndex = PIDX_DEBRIS2;
		}
		else if (type == PARTICLE_DEBRIS3) {
			animIndex = PIDX_DEBRIS3;
		}
		else if (type == PARTICLE_FORTUNECOOKIE) {
			animIndex = PIDX_FORTUNECOOKIE;
		}
		else if (type == PARTICLE_YINYANG) {
			animIndex = PIDX_YINYANG;
		}
		else if (type == PARTICLE_WEED) {
			animIndex = PIDX_WEED;
		}
		else if (type == PARTICLE_DRUM) {
			animIndex = PIDX_DRUM;
		}
		else if (type == PARTICLE_MASK) {
			animIndex = PIDX_MASK;
		}
		else if (type == PARTICLE_FEATHER) {
			animIndex = PIDX_FEATHER;
		}
		
		else if (type == PARTICLE_DIAMOND) {
			animIndex = PIDX_DIAMOND;
		}
		else if (type == PARTICLE_COIN) {
			animIndex = PIDX_COIN;
		}
		else if (type == PARTICLE_MIC) {
			animIndex = PIDX_MIC;
		}
		else if (type == PARTICLE_PINKFLOWER) {
			animIndex = PIDX_PINKFLOWER;
		}
		else if (type == PARTICLE_FAN) {
			animIndex = PIDX_FAN;
		}
		else if (type == PARTICLE_SUSHI) {
			animIndex = PIDX_SUSHI;
		}
		else if (type == PARTICLE_CROWN) {
			animIndex = PIDX_CROWN;
		}
		else if (type == PARTICLE_ROSE) {
			animIndex = PIDX_ROSE;
		}
		else if (type == PARTICLE_SCEPTER) {
			animIndex = PIDX_SCEPTER;
		}
		else if (type == PARTICLE_CRAB) {
			animIndex = PIDX_CRAB;
		}
		else if (type == PARTICLE_PEPPER) {
			animIndex = PIDX_PEPPER;
		}
		else if (type == PARTICLE_PULPOMASK) {
			animIndex = PIDX_PULPOMASK;
		}
		else {
			animIndex = PIDX_CLOUD1;
		}
		
		return animIndex;		
	}
	
	/**
	 * Frame count used to wrap the animation: 6 for stars, 4 for flames, 3 for zonk, birds and
	 * special stars, and 1 for all other types. Bubbles get 99 so they reach the blank frame
	 * before any wrap.
	 */
	private int GetParticleNumFrames() {
		int numFrames = 3;
		
		if (type == PARTICLE_STAR) {
			numFrames = 6;
		}
		else if (type == PARTICLE_ZONK) {
		}
		else if (type == PARTICLE_FLAME) {
			numFrames = 4;
		}
		else if (type == PARTICLE_BUBBLE) {
			numFrames = 99;
		}
		else if (type == PARTICLE_BLUEBIRD || type == PARTICLE_REDBIRD || type == PARTICLE_SPECIALSTAR) {
			numFrames = 3;
		}
		else {
			numFrames = 1;
		}
		return numFrames;
	}
		
	/**
	 * Counts live particles into debugCount and updates each one. It then empties the slot of any
	 * particle that Update, or an earlier Draw, marked invalid.
	 */
	public static void UpdateParticles() {
		debugCount = 0;
		for (int i = 0; i < MAX_PARTICLES; i++) {						
			if (particles[i] != null) {
				debugCount++;
				particles[i].Update();
				if (particles[i].valid == false) {
					particles[i] = null;
				}
			}
		}
	}

	/**
	 * Position moves with the old speed before gravity changes it. For example, speedY 2560 with
	 * gCurFrameTime 100 moves posY by 2560*100>>10 = 250, about one whole unit.
	 */
	public final void Update() {
		this.posX += (this.speedX * gCurFrameTime) >> 10;
		this.posY += (this.speedY * gCurFrameTime) >> 10;
		
		this.speedY += (this.gravity * gCurFrameTime) >> 10;
		
		// Clamps to the floor and reverses the speed at half strength, so a speedY of 4000 becomes
		// -2000.
		if (this.floorBounce == true && this.posY > BOUNCE_POS_Y) {
			this.posY = BOUNCE_POS_Y;
			this.speedY = -this.speedY * BOUNCE_AMOUNT / 100;
		}
				
		this.time += gCurFrameTime;
		this.scale = 256 + (this.time>>2);
		if (this.type == PARTICLE_FLAME) {
			// Flames fade linearly and end once time reaches 256.
			this.alpha = 256 - this.time;
		}
		else if (this.type >= 11) { //special drops 
			this.alpha = 256;
			if (this.time > 1500) {
				this.alpha = 256 - (this.time-1500);
			}
			this.size = 26;
			this.gravity = 60*1024;
		}
		else if (this.type == PARTICLE_REDBIRD || this.type == PARTICLE_BLUEBIRD) {
			// Birds stay opaque, then drop straight to 0 after time 2000.
			this.alpha = 256;
			if (this.time > 2000) {
				this.alpha = 0;
			}
			this.size = 26;
		}
		else {
			// The default fade ends at time 768.
			this.alpha = 256 - this.time/3;
		}
	
		// Adds 5 counter units per time unit. With gCurFrameTime 100 that is 500 a step, so the
		// index advances about every two updates.
		this.frame += gCurFrameTime * 5;
		int maxFrames = this.GetParticleNumFrames()<<10;
		// A single subtraction wraps the counter back below maxFrames.
		if (this.frame >= maxFrames) {
			this.frame -= maxFrames;
		}
		this.frameIndex = this.frame>>10;
		
		if (this.alpha <= 0) {
			this.valid = false;
		}
	}
	
	/**
	 * Subtracts Game.smoothCamX, adds the relative fighter's position when set, then scales by
	 * Gfx.size_data[0] (256 = 1x) around the canvas midpoint. For example, drawX 40 at scale 512
	 * lands 80 pixels right of canvas_midx.
	 */
	public final void Draw(Graphics g) {
		int drawX, drawY;
		
		if (this.useXFormedPos == false && this.relativePlayer != null) {
			drawX = ((this.posX - Game.smoothCamX)>>8) + (relativePlayer.posX>>8);
			drawY = (this.posY>>8) + (relativePlayer.posY>>8);		
		}
		else {
			drawX = ((this.posX - Game.smoothCamX)>>8);
			drawY = (this.posY>>8);		
		}
		
		int scale = Gfx.size_data[0];
		int scaledSize = (this.size*this.scale)>>8;
		
		drawX = App.canvas_midx + ((drawX*scale)>>8);
		drawY = App.canvas_midy + ((drawY*scale)>>8);
				
		int particleIndex = GetParticleIndex();
		
		// The blank frame ends the particle without drawing it; the next UpdateParticles frees its
		// slot.
		if (particleIndex == PIDX_BLANK2) {
			this.valid = false;
			return;
		}
		
		int flip = (this.flip == true) ? 515 : 3;
		// The low 8 bits of alpha go into the top colour byte over white RGB to tint the sprite.
		g.setColor((this.alpha & 255) << 24 | 0xffffff);
		Gfx.image[131].draw(g, drawX, drawY, particleIndex, flip);		
	}
}
