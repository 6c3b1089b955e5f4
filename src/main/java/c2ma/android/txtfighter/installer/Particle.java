/*
 * Runs short-lived sprite effects from one shared pool of 128 slots. Each constructor call puts
 * the new particle in the first free slot, and it is not stored if the pool is full.
 * UpdateParticles advances every live particle by the frame time and frees the ones that have
 * become invalid. DrawParticles then renders the rest from sprite sheet 131, using
 * GetParticleIndex to turn type and animation frame into a sheet cell. Positions and speeds are
 * fixed point with 8 fraction bits, and an optional Fighter makes the position an offset from that
 * fighter.
 */
package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;

public class Particle extends Globals
{

    private static final int MAX_PARTICLES = 128;
    /**
     * Floor height in fixed point: 20480 >> 8 is 80 units. Particles with floorBounce set are
     * clamped here.
     */
    private static final int BOUNCE_POS_Y = 20480;
    /**
     * Percentage of vertical speed kept after each floor bounce.
     */
    private static final int BOUNCE_AMOUNT = 50;

    // debug stuff
    static public int debugCount = 0;
    // debug stuff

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
    /**
     * Draw treats index 36 as an end marker: a particle whose cell resolves to it is invalidated
     * instead of drawn.
     */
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
     * posX, posY, speedX and speedY carry 8 fraction bits; speeds are applied in Update scaled by
     * gCurFrameTime >> 10.
     */
    private int posX;
    private int posY;
    private int speedX;
    private int speedY;
    private int gravity;

    /**
     * Effect kind set by the caller, not a PIDX value; it selects gravity, floor bounce, sheet
     * cells, frame count and fade rule (type 5, for example, draws cell PIDX_CLOUD1).
     */
    private int type;
    /**
     * When non-null, Draw adds this fighter's position, so posX and posY act as an offset from it.
     */
    private Fighter relativePlayer;
    private boolean useXFormedPos = false;
	public boolean flip;

    /**
     * Frame time accumulated since creation; it drives scale growth and fading.
     */
    private int time;
    private boolean valid;

    /**
     * Animation counter with 10 fraction bits; frameIndex holds its integer part.
     */
    private int frame;
    private int frameIndex;

    private int size;
    /**
     * 256 means 1.0; Update grows it as the particle ages.
     */
    private int scale;
    /**
     * Opacity set each Update; the particle is invalidated once it is 0 or less.
     */
    private int alpha;

    private static Particle[] particles = new Particle[MAX_PARTICLES];
    /**
     * When true, Update clamps the particle at BOUNCE_POS_Y and reverses its vertical speed.
     */
    private boolean floorBounce;

    /**
     * @param type
     * @param rPlayer
     * @param x
     * @param y
     * @param xSpeed
     * @param ySpeed
     */
    public Particle(int type, Fighter rPlayer, int x, int y, int xSpeed, int ySpeed)
    {
        this.type = type;

        relativePlayer = rPlayer;
        // Arguments are whole units shifted into fixed point, e.g. x = 10 gives posX 2560.
        posX = x << 8;
        posY = y << 8;
        speedX = xSpeed << 8;
        speedY = ySpeed << 8;
        time = 0;

        valid = true;
        frame = App.randomInt(6);

        size = App.randomInt(28) + 10;
        gravity = 0;
        floorBounce = true;
        flip = false;

        if ( this.type == 0 )
        {
            // Only type 0 falls from the start; types 11 and above get gravity set later, in
            // Update.
            gravity = 100;
        }

        if ( this.type == 5 || this.type == 6 || this.type == 9 || this.type == 8 )
        {
            // Types 5, 6, 8 and 9 (cloud and bird cells) pass through the floor.
            floorBounce = false;
        }

        if ( this.type == 7 )
        {
            size = 16;
        }

        // If the pool is full, AddParticle returns false and this particle is never updated or
        // drawn.
        AddParticle(this);
    }

    /**
     * Linear scan for the first null slot; returns false when all 128 slots are taken.
     */
    public static boolean AddParticle(Particle p)
    {

        for (int i = 0; i < MAX_PARTICLES; i++)
        {
            if ( particles[i] == null )
            {
                particles[i] = p;
                return true;
            }
        }

        return false;
    }

    /**
     * Drops every particle at once by nulling all slots.
     */
    public static void ClearParticles()
    {

        for (int i = 0; i < MAX_PARTICLES; i++)
        {
            particles[i] = null;
        }

    }

    public static void DrawParticles(Graphics gfx)
    {

        for (int i = 0; i < MAX_PARTICLES; i++)
        {
            if ( particles[i] != null )
            {
                particles[i].Draw(gfx);
            }
        }

        // Resets the colour to black after Draw tinted it with each particle's alpha.
        gfx.setColor(0, 0, 0);
    }

    /**
     * Maps type and frameIndex to a cell of sprite sheet 131; unlisted types fall back to cell 0.
     */
    private int GetParticleIndex()
    {
        int index = 13;

        if ( type == 0 )
        {
            index = frameIndex + 16;

        }
        else if ( type == 1 )
        {
            index = ( frameIndex % 2 ) + 22;

        }
        else if ( type == 2 )
        {
            index = 13;

        }
        else if ( type == 4 )
        {
            index = frameIndex + 5;

        }
        else if ( type == 7 )
        {
            index = frameIndex + 8;

        }
        else if ( type == 3 )
        {
            // Type 3 shows cells 14 and 15, then 36, which makes Draw end the particle; its frame
            // count of 99 keeps the animation from wrapping first, so it plays once.
            index = ( frameIndex < 2 ) ? ( frameIndex + 14 ) : 36;

        }
        else if ( type == 10 )
        {
            index = frameIndex + 30;			//SPECIAL STARS

        }
        else if ( type == 5 )
        {
            index = PIDX_CLOUD1;

        }
        else if ( type == 6 )
        {
            index = PIDX_CLOUD2;

        }
        else if ( type == 8 )
        {
            index = PIDX_BLUEBIRD1 + ( frameIndex );

        }
        else if ( type == 9 )
        {
            index = PIDX_REDBIRD1 + frameIndex;

        }
        else if ( type == 11 )
        {
            index = PIDX_CLOVER;

        }
        else if ( type == 12 )
        {
            index = PIDX_BEER;

        }
        else if ( type == 13 )
        {
            index = PIDX_HORSESHOE;
        }
        else if ( type == 14 )
        {
            index = PIDX_DEBRIS1;
        }
        else if ( type == 15 )
        {
            index = PIDX_DEBRIS2;
        }
        else if ( type == 16 )
        {
            index = PIDX_DEBRIS3;
        }
        else if ( type == 17 )
        {
            index = PIDX_FORTUNECOOKIE;
        }
        else if ( type == 18 )
        {
            index = PIDX_YINYANG;
        }
        else if ( type == 19 )
        {
            index = PIDX_WEED;
        }
        else if ( type == 20 )
        {
            index = PIDX_DRUM;
        }
        else if ( type == 21 )
        {
            index = PIDX_MASK;
        }
        else if ( type == 22 )
        {
            index = PIDX_FEATHER;
        }
        else if ( type == 23 )
        {
            index = PIDX_DIAMOND;
        }
        else if ( type == 24 )
        {
            index = PIDX_COIN;
        }
        else if ( type == 25 )
        {
            index = PIDX_MIC;
        }
        else if ( type == 26 )
        {
            index = PIDX_PINKFLOWER;
        }
        else if ( type == 27 )
        {
            index = PIDX_FAN;
        }
        else if ( type == 28 )
        {
            index = PIDX_SUSHI;
        }
        else if ( type == 29 )
        {
            index = PIDX_CROWN;
        }
        else if ( type == 30 )
        {
            index = PIDX_ROSE;
        }
        else if ( type == 31 )
        {
            index = PIDX_SCEPTER;
        }
        else if ( type == 32 )
        {
            index = PIDX_CRAB;
        }
        else if ( type == 33 )
        {
            index = PIDX_PEPPER;
        }
        else if ( type == 34 )
        {
            index = PIDX_PULPOMASK;
        }
        else
        {
            index = 0;
        }

        return index;
    }

    /**
     * Frame count that Update uses to wrap the counter; it must agree with the cell ranges in
     * GetParticleIndex, e.g. type 0 wraps at 6 for cells 16 to 21.
     */
    private int GetParticleNumFrames()
    {
        int retVal = 3;

        if ( type == 0 )
        {
            retVal = 6;

        }
        else if ( type == 1 )
        {
            retVal = 1;

        }
        else if ( type == 2 )
        {
            retVal = 1;

        }
        else if ( type == 4 )
        {
            retVal = 3;

        }
        else if ( type == 7 )
        {
            retVal = 4;

        }
        else if ( type == 3 )
        {
            retVal = 99;

        }
        else if ( type == 10 )
        {
            retVal = 3;

        }
        else if ( type == 5 )
        {
            retVal = 1;

        }
        else if ( type == 6 )
        {
            retVal = 1;

        }
        else if ( type == 8 )
        {
            retVal = 3;

        }
        else if ( type == 9 )
        {
            retVal = 3;
        }
        else
        {
            retVal = 1;
        }

        return retVal;
    }

    public static void UpdateParticles()
    {
        // Ends up holding the number of particles that were live during this pass.
        debugCount = 0;

        for (int i = 0; i < MAX_PARTICLES; i++)
        {
            if ( particles[i] != null )
            {
                debugCount++;
                particles[i].Update();
                // Checked right after Update, so a particle that faded out this frame is freed in
                // the same pass. One that Draw invalidated is freed on the next pass.
                if ( particles[i].valid == false )
                {
                    particles[i] = null;
                }
            }
        }
    }

    public final void Draw(Graphics gfx)
    {

        // Only x is shifted by the camera scroll; y has no camera offset.
        int x = ( posX - Game.smoothCamX ) >> 8;
        int y = posY >> 8;

        if ( relativePlayer != null )
        {
            x += relativePlayer.posX >> 8;
            y += relativePlayer.posY >> 8;
        }

        // Both axes use Gfx.size_data[0] as an 8-bit fixed point zoom, then are centred on the
        // canvas; e.g. x 40 at zoom 512 lands at canvas_midx + 80.
        short scaleX = Gfx.size_data[0];

        int sz = ( ( size * scale ) >> 8 );

        x = App.canvas_midx + ( ( x * scaleX ) >> 8 );
        y = App.canvas_midy + ( ( y * scaleX ) >> 8 );

        int particle_index = GetParticleIndex();

        if ( particle_index == 36 )
        {
            valid = false;
        }
        else
        {

            int transform = 3; // Normal (no flip)

            if ( flip == true )
            {
                transform = 515; // flipped
            }

            // Packs alpha's low byte into the top byte of the current colour, over white RGB,
            // before the sprite is drawn.
            gfx.setColor( ( ( alpha & 0xff ) <<  24) | 0x00FFFFFF );

            Gfx.image[131].draw(gfx, x, y, particle_index, transform);
        }

    }

    public final void Update()
    {
        // Distance is speed times frame time >> 10; e.g. speedX 256 (one unit) over gCurFrameTime
        // 1024 moves posX by 256, one unit.
        posX += ( speedX * gCurFrameTime ) >> 10;
        posY += ( speedY * gCurFrameTime ) >> 10;

        speedY += ( gravity * gCurFrameTime ) >> 10;

        if ( ( floorBounce == true ) && ( posY > BOUNCE_POS_Y ) )
        {
            // Clamp to the floor, reverse, keep 50%: speedY 1000 becomes -500.
            posY = BOUNCE_POS_Y;
            speedY = -speedY;
            speedY = ( speedY * BOUNCE_AMOUNT ) / 100;
        }

        time += gCurFrameTime;

        // Scale grows linearly: at time 1024 it is 512, twice the base size.
        scale = 256 + ( time >> 2 );

        if ( type == 7 )
        {
            // Type 7 loses one alpha step per time unit and is gone after 256.
            alpha = 256 - time;
        }
        else if ( type >= 11 )					//PIDX_CLOVER
        {
            // Types 11 and up stay opaque until time 1500, then fade over 256 more units. Size and
            // strong gravity are reapplied on every update.
            alpha = 256;

            if ( time > 1500 )
            {
                alpha = 256 - ( time - 1500 );
            }

            size = 26;

            gravity = 61440;

        }
        else if ( ( type == 9 ) || ( type == 8 ) )
        {
            alpha = 256;

            if ( time > 2000 )
            {
                // Birds stay fully opaque and then vanish at once after 2000 time units.
                alpha = 0;
            }

            size = 26;

        }
        else
        {
            // All remaining types fade at a third of that rate, reaching 0 at time 768.
            alpha = 256 - ( time / 3 );
        }

        // frame gains 5 × frame time with 1024 per index, so it advances one frame about every 205
        // time units.
        frame += ( gCurFrameTime * 5 );				//10.0 fixed point

        int max_frame = GetParticleNumFrames() << 10;

        if ( frame >= max_frame )
        {
            // Wraps the counter so frameIndex stays within the type's frame count.
            frame -= max_frame;
        }

        frameIndex = frame >> 10;

        if ( alpha <= 0 )
        {
            valid = false;
        }
    }
}
