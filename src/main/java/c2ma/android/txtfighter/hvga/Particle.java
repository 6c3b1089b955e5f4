/*
 * Runs a fixed pool of short-lived sprite effects. Constructing a Particle stores it in the shared
 * 128-slot static table. Each tick, UpdateParticles advances every stored particle's position,
 * animation frame and alpha in fixed point, and empties the slots of particles that went invalid.
 * DrawParticles renders the remaining particles from frames of image sheet 131. A particle's type
 * selects its frame, frame count, fade curve, gravity and whether it bounces off the floor line.
 * Draw can also invalidate a particle, which the next update pass then drops.
 */
package c2ma.android.txtfighter.hvga;

import javax.microedition.lcdui.Graphics;

public class Particle extends Globals {

    /**
     * Puts the particle in the first empty slot and returns true; with all MAX_PARTICLES slots
     * taken it stores nothing and returns false.
     */
    public static boolean AddParticle(Particle particle_) {
        for (int i = 0; i < MAX_PARTICLES; i++) {
            if (particles[i] == null) {
                particles[i] = particle_;
                return true;
            }
        }
        return false;
    }

    /**
     * Empties every slot, so the removed particles are no longer updated or drawn.
     */
    public static void ClearParticles() {
        for (int i = 0; i < MAX_PARTICLES; i++) {
            particles[i] = null;
        }
    }

    public static void DrawParticles(Graphics g) {
        for (int i = 0; i < MAX_PARTICLES; i++) {
            if (particles[i] != null) {
                particles[i].Draw(g);
            }
        }

        // Each Draw leaves its alpha tint set on g, so the colour is reset to black for whatever
        // is drawn next.
        g.setColor(0, 0, 0);
    }

    /**
     * Maps the type to a frame number within image 131; animated types add frameIndex to the first
     * frame of their run, so CLOUD1 at frameIndex 4 gives frame 20. Unlisted types fall back to
     * frame 0.
     */
    private int GetParticleIndex() {
        int index;
        if (type == PIDX_DROPLET) {
            index = 13;
        } else if (type == PIDX_CLOUD1) {
            index = 16 + frameIndex;
        } else if (type == PIDX_CLOUD2) {
            // Alternates between frames 22 and 23 on even and odd frameIndex.
            index = 22 + frameIndex % 2;
        } else if (type == PIDX_OUTLINE_STAR) {
            index = 5 + frameIndex;
        } else if (type == PIDX_ZONK3) {
            index = 8 + frameIndex;
        } else if (type == PIDX_TUNES) {
            // After two frames the tune returns 36, which Draw treats as the end of the particle
            // rather than a frame to draw.
            index = frameIndex < 2 ? 14 + frameIndex : 36;
        } else if (type == PIDX_FLAME3) {
            index = 30 + frameIndex;
        } else if (type == PIDX_ZONK1) {
            index = 0;
        } else if (type == PIDX_ZONK2) {
            index = 1;
        } else if (type == PIDX_FLAME1) {
            index = 24 + frameIndex;
        } else if (type == PIDX_FLAME2) {
            index = 27 + frameIndex;
        } else if (type == PIDX_FLAME4) {
            index = 32;
        } else if (type == PIDX_LIPS) {
            index = 33;
        } else if (type == PIDX_EXCLAMATION) {
            index = 34;
        } else if (type == PIDX_BUBBLE) {
            index = 35;
        } else if (type == PIDX_BUBBLEPOP) {
            index = 43;
        } else if (type == PIDX_STARANIM1) {
            index = 51;
        } else if (type == PIDX_STARANIM2) {
            index = 40;
        } else if (type == PIDX_STARANIM3) {
            index = 41;
        } else if (type == PIDX_STARANIM4) {
            index = 42;
        } else if (type == PIDX_STARANIM5) {
            index = 44;
        } else if (type == PIDX_STARANIM6) {
            index = 45;
        } else if (type == PIDX_GLINT1) {
            index = 46;
        } else if (type == PIDX_GLINT2) {
            index = 48;
        } else if (type == PIDX_BLUEBIRD1) {
            index = 49;
        } else if (type == PIDX_BLUEBIRD2) {
            index = 50;
        } else if (type == PIDX_BLUEBIRD3) {
            index = 52;
        } else if (type == PIDX_REDBIRD1) {
            index = 53;
        } else if (type == PIDX_REDBIRD2) {
            index = 54;
        } else if (type == PIDX_REDBIRD3) {
            index = 56;
        } else if (type == PIDX_SPECIALSTAR1) {
            index = 57;
        } else if (type == PIDX_SPECIALSTAR2) {
            index = 58;
        } else if (type == PIDX_CLOVER) {
            index = 60;
        } else if (type == PIDX_BEER) {
            index = 61;
        } else if (type == PIDX_HORSESHOE) {
            index = 62;
        } else {
            index = 0;
        }
        return index;
    }

    /**
     * Gives the cycle length at which Update wraps frame; unlisted types have a single frame, so
     * their frameIndex stays 0.
     */
    private int GetParticleNumFrames() {
        int nframes;

        if (type == PIDX_CLOUD1) {
            nframes = 6;
        } else if (type == PIDX_OUTLINE_STAR) {
            nframes = 3;
        } else if (type == PIDX_ZONK3) {
            nframes = 4;
        } else if (type == PIDX_TUNES) {
            // Large enough that the tune never wraps before frameIndex reaches 2 and the particle
            // ends.
            nframes = 99;
        } else if ((type == PIDX_FLAME1) || (type == PIDX_FLAME2) || (type == PIDX_FLAME3)) {
            nframes = 3;
        } else {
            nframes = 1;
        }

        return nframes;
    }

    public static void UpdateParticles() {

        int i;

        // Counts the particles present at the start of this pass, including ones removed during
        // it.
        debugCount = 0;
        for (i = 0; i < MAX_PARTICLES; i++) {
            if (particles[i] != null) {
                debugCount++;
                particles[i].Update();
                // Removes particles that Update or an earlier Draw marked invalid, freeing the
                // slot for AddParticle.
                if (!particles[i].valid) {
                    particles[i] = null;
                }
            }
        }
    }

    /**
     * Takes pixel coordinates and speeds and stores them times 256. When rplayer is non-null the
     * position is an offset from that fighter. The particle registers itself, so callers need not
     * keep the reference.
     */
    public Particle(int ntype, Fighter rplayer, int pos_x, int pos_y, int speed_x, int speed_y) {

        type = ntype;
        relativePlayer = rplayer;
        posX = (pos_x << 8);
        posY = (pos_y << 8);
        speedX = (speed_x << 8);
        speedY = (speed_y << 8);
        time = 0;
        valid = true;
        frame = (App.randomInt(6));
        size = (App.randomInt(28) + 10);
        gravity = 0;
        floorBounce = true;
        flip = false;

        if (type == PIDX_CLOUD1) {
            // Only CLOUD1 starts with gravity; types from FLAME4 up are given theirs in Update.
            gravity = 100 << 0;
        }
        if ((type == PIDX_ZONK1) || (type == PIDX_ZONK2)
                || (type == PIDX_FLAME2) || (type == PIDX_FLAME1)) {
            floorBounce = false;
        }
        if (type == PIDX_ZONK3) {
            size = 16;
        }

        // If the pool is full, the particle is not stored and so is never updated or drawn.
        AddParticle(this);
    }

    public final void Draw(Graphics g) {

        // Converts the 8.8 position to pixels; only x is offset by the camera's smoothed position.
        int x = (posX - Game.smoothCamX) >> 8;
        int y = (posY) >> 8;

        if (relativePlayer != null) {
            x += (relativePlayer.posX >> 8);
            y += (relativePlayer.posY >> 8);
        }

        // Zoom is an 8.8 factor about the canvas centre: with zoom 512, a particle at x 10 lands
        // 20 pixels right of canvas_midx.
        int zoom_scale = Gfx.size_data[0];

        int sx = size * scale >> 8;
        x = App.canvas_midx + (x * zoom_scale >> 8);
        y = App.canvas_midy + (y * zoom_scale >> 8);

        int index = GetParticleIndex();
        // Index 36 ends a TUNES particle, which is marked invalid instead of drawn.
        if (index == 36) {
            valid = false;
        } else {
            // alpha goes in the top byte of the draw colour
            g.setColor((alpha & 0xff) << 24 | 0xffffff);
            if (!flip) {
                Gfx.image[131].draw(g, x, y, index, 3);
            } else {
                Gfx.image[131].draw(g, x, y, index, 515);
            }
        }
    }

    public final void Update() {
        // Speeds are per 1024 time units: speedX 512 (2 pixels) with a frame time of 32 moves posX
        // by 16, a sixteenth of a pixel.
        posX += (speedX * gCurFrameTime) >> 10;
        posY += (speedY * gCurFrameTime) >> 10;
        speedY += (gravity * gCurFrameTime) >> 10;
        // The floor is pixel y 80 (20480 >> 8). Crossing it clamps the position and reverses
        // speedY at half magnitude, so 1000 becomes -500.
        if (floorBounce && (posY > BOUNCE_POS_Y)) {
            posY = BOUNCE_POS_Y;
            speedY = -((speedY * BOUNCE_AMOUNT) / 100);
        }
        time += gCurFrameTime;
        // Scale is 8.8 and grows with age: at time 512 it is 384, or 1.5 times.
        scale = 256 + (time >> 2);
        if (type == PIDX_ZONK3) {
            // Fades out fully at time 256.
            alpha = 256 - (time);
        } else if (type >= PIDX_FLAME4) {
            alpha = 256;
            if (time > 1500) {
                alpha = 256 - (time - 1500);
            }
            size = 26;

            gravity = 60 << 10;

        } else if (type == PIDX_FLAME2 || type == PIDX_FLAME1) {
            alpha = 256;
            // There is no gradual fade: alpha stays full until time 2000, then drops to 0 and the
            // particle is invalidated in the same update.
            if (time > 2000) {
                alpha = 0;
            }
            size = 26;

        } else {
            // Default fade: at time 300 alpha is 156, and it reaches zero at time 768.
            alpha = 256 - time / 3;
        }

        // frame counts 1024 per animation frame and advances 5 per time unit, so one frame lasts
        // about 205 time units.
        frame += gCurFrameTime * 5;

        final int nframes = GetParticleNumFrames() << 10;
        // Subtracts one cycle per update to loop the animation.
        if (frame >= nframes) {
            frame -= nframes;
        }

        frameIndex = frame >> 10;

        // An invalid particle is removed by the next UpdateParticles.
        if (alpha <= 0) {
            valid = false;
        }
    }

    /**
     * Number of live particles seen by the last UpdateParticles pass.
     */
    public static int debugCount = 0;
    /**
     * Type codes stored in type; GetParticleIndex maps them to frames, and Update gives every code
     * from PIDX_FLAME4 up the same fade.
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
    private int type;
    /**
     * When non-null, Draw adds this fighter's position, so the particle follows it.
     */
    private Fighter relativePlayer;
    /**
     * Position and speed are 8.8 fixed point, pixels times 256.
     */
    private int posX;
    private int posY;
    private int speedX;
    private int speedY;
    /**
     * Accumulated from gCurFrameTime since creation; drives the fade, scale and flame timers.
     */
    private int time;
    /**
     * Selects the mirrored draw mode in Draw.
     */
    public boolean flip;
    private boolean valid;
    /**
     * Animation position in 1/1024 frames; frameIndex is its whole-frame part.
     */
    private int frame;
    private int frameIndex;
    private int size;
    private int gravity;
    private boolean floorBounce;
    private int alpha;
    private int scale;
    private boolean useXFormedPos = false;

    /**
     * Pixel y 80 in 8.8 fixed point.
     */
    private static final int BOUNCE_POS_Y = 20480;
    /**
     * Percentage of vertical speed kept after a floor bounce.
     */
    private static final int BOUNCE_AMOUNT = 50;

    /**
     * Shared by every particle; a null slot is free.
     */
    private static Particle[] particles = new Particle[128];
    /**
     * Must match the literal 128 used for the array size.
     */
    private static final int MAX_PARTICLES = 128;
}
