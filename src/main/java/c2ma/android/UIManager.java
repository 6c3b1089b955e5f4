/*
 * Builds and runs a small on-screen menu made of image buttons: a settings button whose children
 * (help, optional about and scores, sound, optional vibrate) roll out from it, and an optional
 * social button with two link children. A single manager instance is created by start, sized by
 * load(width, height), then driven by tick every 50 ms, which moves roll-outs, advances animations
 * and refreshes the sound and vibrate overlays from the CallBacks. draw paints only top-level
 * widgets, each of which paints its own children first. touch hit-tests the flat widget list,
 * toggles roll-outs or forwards a key code through J2MEProxy.instance. Scale, roll mode and the
 * use* flags must be set before load, because load copies them into the widgets it creates.
 */
package c2ma.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import c2ma.android.txtfighter.installer.R;

import java.util.Vector;

public class UIManager
{	
	/**
	 * The single manager; start creates it, get returns it, close clears it.
	 */
	private static UIManager instance = null;
	
	/**
	 * Polled by checkSound and checkVibrate on show and on every tick while visible.
	 */
	public interface CallBacks
	{
		boolean isMusicOn();
		boolean isSoundOn();
		boolean isVibrateOn();
	}

	/**
	 * Every key code is an offset from this base, so they fill 9900..9909 and isUIkey can test
	 * them as one range.
	 */
	public static final int	KEY_UNDEFINED		= 9900;

	public static final int	ANIM_OFF				= 0;
	public static final int	ANIM_IMAGE_ALWAYS		= 1;
	public static final int	ANIM_IMAGE_ROLLOUT	= 2;
	public static final int	ANIM_ROTATE_WITHROLLOUT	= 3;
	public static final int	ANIM_ROTATE_10FOLD	= 4;
	public static final int	ANIM_MANUAL			= 5;						// Sound and vibrate use this
	/**
	 * Upper bound checked by Widget.setAnimMode; values outside 0..5 are ignored.
	 */
	public static final int	NUM_ANIM_MODES		= 6;

	/**
	 * Percent of roll-out moved per tick; setRolloutFast gives 10 and setRolloutSlow gives 5.
	 */
	public static final int	ROLLOUTRATE_DEFAULT	= 7;
	
	/**
	 * Status codes; error logs a message for each and returns the same code.
	 */
	public static final int 	UI_OK				= 0;
	public static final int	UI_WIDGETNOTINIT	= 1;
	public static final int UI_BASEIMAGEEMPTY	= 2;
	public static final int UI_ILLEGALROLLMODE	= 3;
	public static final int UI_MUSTSETSCALE		= 4;
	public static final int UI_MUSTSETSCALEWIDGET	= 5;
	public static final int UI_MUSTSETCALLBACKS	= 6;
	public static final int UI_ALREADYSTARTED	= 7;
	public static final int UI_NOTSTARTED		= 8;
	public static final int UI_INVALIDURL		= 9;
	
	/**
	 * Widget.rollout treats values up to ROLL_LEFT as horizontal and larger ones as vertical.
	 */
	public static final int	ROLL_RIGHT			= 0;
	public static final int	ROLL_LEFT			= 1;
	public static final int	ROLL_DOWN			= 2;
	public static final int ROLL_UP			= 3;

	public static final int	KEY_SETTINGS			= KEY_UNDEFINED + 1;
	public static final int	KEY_SOCIAL			= KEY_UNDEFINED + 2;
	public static final int	KEY_HELP				= KEY_UNDEFINED + 3;
	public static final int	KEY_SOUND				= KEY_UNDEFINED + 4;
	public static final int	KEY_SCORES			= KEY_UNDEFINED + 5;
	public static final int	KEY_TWITTER			= KEY_UNDEFINED + 6;
	public static final int	KEY_FACEBOOK			= KEY_UNDEFINED + 7;
	public static final int KEY_ABOUT			= KEY_UNDEFINED + 8;
	public static final int KEY_VIBRATE			= KEY_UNDEFINED + 9;

	protected static final int	FIRST_KEY					= KEY_UNDEFINED;
	protected static final int	LAST_KEY					= KEY_VIBRATE;

	/**
	 * Widget names are matched against these constants with ==, which holds because loadSettings
	 * and loadSocial pass these same constants.
	 */
	protected static final String SOUND					= "Sound";
	protected static final String VIBRATE				= "Vibrate";
	protected static final String TWITTER				= "Twitter";
	protected static final String FACEBOOK				= "FaceBook";

	/**
	 * Feature flags read by loadSettings and checkSound, so the use* calls must come before load.
	 */
	protected static boolean g_useScores=false;
	protected static boolean g_useSocial=false;
	protected static boolean g_useAbout=false;
	protected static boolean g_use3StateSound=false;
	protected static boolean g_useVibrate=false;

	private CallBacks m_callBack=null;
	private boolean	m_Visible	= false;	

	/**
	 * -999 means not yet set; setScale writes it once only.
	 */
	private int	m_scalePerc	= -999;
	/**
	 * Copied into the settings and social widgets when they are built, so setRollMode must precede
	 * load to have an effect.
	 */
	private int	m_rolloutMode = 0;
	private int	m_rolloutRate = ROLLOUTRATE_DEFAULT;
	/**
	 * Position of the last button group loaded; loadSocial overwrites the settings values.
	 */
	private int	m_settingsX = -999;
	private int	m_settingsY = -999;

	/**
	 * Flat list of every widget, each parent added before its children; draw, tick, touch and the
	 * sound and vibrate checks all walk it.
	 */
	private Vector<Widget> m_widgetList = new Vector<Widget>();
	private String m_urlTwitter = "http://twitter.com/ExampleStudio";
	private String m_urlFaceBook= "http://www.facebook.com/ExampleStudioOnline";

	/**
	 * Runs a non-forced tick, which posts this runner again, so it repeats every 50 ms once start
	 * has posted it.
	 */
	Runnable	m_tickRunner = new Runnable()
	{
		public void run()
		{
			try
			{ tick(false); }
			catch(Exception xx)
			{
				xx.printStackTrace();
			}
		}
	};
	
	protected boolean m_verbose=false;
	
    /**
     * A button: a base image, optional overlay images chosen by the animation mode, and optional
     * children laid out in a row or column as the roll-out grows.
     */
    class Widget
    {
    	private String 	m_name 			= "unknown";
    	private int	 	m_pressCode 	= 0;
    	private int		m_posX 			= 0;
    	private int		m_posY 			= 0;
    	private int		m_sizX 			= 0;
    	private int		m_sizY 			= 0;
    	private int		m_scalePercent  = -999;
    	/**
    	 * Meaning depends on the mode: a frame index, a rotation in percent of a turn, or a
    	 * 1-based overlay index where 0 shows no overlay.
    	 */
    	private int		m_animCount   	= 0;
    	private int		m_animMode		= ANIM_IMAGE_ALWAYS;
    	/**
    	 * Roll-out in percent, 0..100, stepped toward m_rolloutTarget by at most m_rolloutRate per
    	 * rollout call.
    	 */
    	private int		m_rollout		= 0;
    	private int		m_rolloutTarget	= 0;
    	private int		m_rolloutRate	= ROLLOUTRATE_DEFAULT;
    	/**
    	 * -1 means derive the gap from the widget size via getGapX or getGapY.
    	 */
    	private int		m_rolloutGap	= -1;
    	private int		m_rolloutMode	= ROLL_RIGHT;
    	private Drawable m_baseImage 	= null;
    	private Drawable[] m_images		= null;
    	private Vector<Widget> 	m_children 	= null;
    	private Widget 	m_parent 		= null;

    	@SuppressWarnings("unused")
		private Widget()
    	{ ;}
    	
    	protected Widget(String name, int pressCode)
    	{
    		m_name = name;
    		m_pressCode = pressCode;
    		if (pressCode==0)
    			UIManager.this.report("WARNING - placeholder press code??");
    	}
    	
    	/**
    	 * Gives the base image and every overlay the same rectangle; callers only invoke it once
    	 * m_baseImage is set.
    	 */
    	private void position()
    	{
    		if (m_verbose)
    			UIManager.this.report("Position widget " + m_name + " pos = " + m_posX + " " + m_posY + " siz = " + m_sizX + " " + m_sizY);
    		m_baseImage.setBounds(m_posX,m_posY,m_posX+m_sizX,m_posY+m_sizY);
    		
    		if (m_images != null)
	    		for (int ctr=0; ctr<m_images.length; ctr++)
	    			m_images[ctr].setBounds(m_posX,m_posY,m_posX+m_sizX,m_posY+m_sizY);
    	}
    	
    	/**
    	 * A child with no scale yet takes the parent's scale and position, so it sits under the
    	 * parent until rollout moves it; this needs the child's base image, so initWIdget must
    	 * come first.
    	 */
    	protected	void	addChild(Widget child)
    	{
    		if (m_children == null)
    			m_children = new Vector<Widget>();
    		m_children.add(child);
    		child.setParent(this);
    		
    		if (m_scalePercent > -999 && child.m_scalePercent == -999)
    			child.set(m_scalePercent,m_posX,m_posY);
    	}
    	
    	/**
    	 * Called once per tick after rollout, so roll-out driven modes see the updated m_rollout.
    	 */
    	protected	void	animate()
    	{
    		if (canAnimate()) switch(m_animMode)
    		{
    		case ANIM_IMAGE_ROLLOUT: 
    			// With 6 images, a roll-out of 0 gives frame 0, 50 gives 51*5/100 = 2 and 100
    			// gives 101*5/100 = 5.
    			m_animCount =(m_rollout+1)*(m_images.length-1)/100; 
    			break;

    		case ANIM_IMAGE_ALWAYS: 
    			m_animCount ++; 
    			if (m_animCount>=m_images.length) 
    				m_animCount=0;
    			break; 
    			
    		case ANIM_MANUAL: // Do nothing. Leave it as set by the checkSound() and checkVibrate() calls
    			break;
    			
    		// Roll-out 50 gives 150 % 100 = 50, i.e. half a turn when drawn.
    		case ANIM_ROTATE_WITHROLLOUT: 
    			m_animCount = m_rollout*3;
    			m_animCount %= 100;
    			break; 
    			
    		// Cycles 0, 25, 50, 75, 0, i.e. a quarter turn per tick.
    		case ANIM_ROTATE_10FOLD:
    			m_animCount += 25;
    			if (m_animCount>=100)
    				m_animCount -= 100;
    			break;
    			
		    default:
		    	m_animCount=0;
		    	break;
    		}
    	}
    	
    	public	boolean	canAnimate()
    	{ return m_images!=null && m_images.length >0; }
    	
    	public	boolean	canRollOut()
    	{ return m_children!=null && m_children.size()>0; }
    	
    	protected	void destroy()
    	{ m_baseImage = null; m_images = null; m_children = null; }
    	
    	/**
    	 * Returns UI_OK, or logs and returns an error code with the widget name attached through
    	 * m_adjunct.
    	 */
    	public int draw(Canvas canvas)	// draw the next frame 
    	{ 
    		if (m_baseImage != null && m_scalePercent == -999)
    		{ m_adjunct = m_name; return error(UI_MUSTSETSCALEWIDGET); }
    		
		   	if (m_baseImage==null)
		   	{ m_adjunct = m_name; return error(UI_WIDGETNOTINIT); }

		   	
	   		// Children are drawn before the base image, so the parent covers them while they are
	   		// still close to it.
	   		if (m_rollout > 0 && m_children!=null)
	   			for (int ctr=0; ctr<m_children.size(); ctr++)
	   				m_children.get(ctr).draw(canvas);
	   		
	 		m_baseImage.draw(canvas);
	 		
	   		if (canAnimate()) switch(m_animMode)
	   		{
	   		case ANIM_IMAGE_ROLLOUT: 
	   		case ANIM_IMAGE_ALWAYS: 
	   			m_images[m_animCount].draw(canvas);
	   			break; 
	   			
	   		case ANIM_MANUAL:
	   			// Count 0 shows no overlay; 1 and 2 show images[0] and images[1].
	   			if (m_animCount>0) 
	   				m_images[m_animCount-1].draw(canvas);
	   			break; 
	   			
	   		case ANIM_ROTATE_10FOLD:
	   		case ANIM_ROTATE_WITHROLLOUT: 
	    		// Count 50 gives 50*360*0.01 = 180 degrees about the widget centre; save and
	    		// restore keep the rotation from reaching later draws.
	    		float angle = m_animCount*360*0.01f;
	    		int tX = getCenterX();
	    		int tY = getCenterY();
	    		canvas.save();
	    		canvas.rotate(angle,tX,tY);
    			m_images[0].draw(canvas);
	    		canvas.restore();
	   			break; 
	   			
		    default: 
		    	m_animCount=0; 
		   			break; 
	   		}
	   		
	 		return UI_OK;
    	}
    	
    	protected int getCenterX()
    	{ return m_posX + (m_sizX>>1); }

    	protected int getCenterY()
    	{ return m_posY + (m_sizY>>1); }

    	/**
    	 * Larger of the horizontal and vertical gaps.
    	 */
    	protected int getGap()
    	{ return (getGapY()>getGapX())?getGapY():getGapX(); }
    	
    	/**
    	 * Size divided by 256 and rounded down: 96 px gives 0, 300 px gives 1.
    	 */
    	protected int getGapX()
    	{ return m_sizX >> 8; }
    	
    	protected int getGapY()
    	{ return m_sizY >> 8; }
    	
    	protected Widget getParent()
    	{ return m_parent; }
    	
    	protected int getPressCode()
    	{ return m_pressCode; }
    	
    	protected int getRollout()
    	{ return m_rollout; }
    	
    	/**
    	 * Rejects a null base image; images may be null, in which case canAnimate is false and no
    	 * overlay is drawn.
    	 */
    	protected int initWIdget(Drawable baseImage, Drawable[] images)
    	{
    		if (baseImage==null)
    			return error(UI_BASEIMAGEEMPTY);
    		
    		m_baseImage = baseImage;
    		m_images = images;
    		return UI_OK;
    	}
    	
    	protected	boolean isChild()
    	{ return m_parent!=null; }

    	/**
    	 * Starting at 1 with target 0 lets a single rollout call reach 0 and move the children
    	 * back onto the parent.
    	 */
    	protected 	void rollInNow()
    	{ m_rollout = 1; m_rolloutTarget = 0; rollout(); }

    	/**
    	 * Does nothing for widgets without children or whose roll-out already equals the target.
    	 */
    	protected	void rollout()
    	{
    		if (!canRollOut() || m_rollout == m_rolloutTarget)
    			return;

    		// Step clamped to the rate: with rate 7 from 0 to 100 it moves 7, 14, ... 98, then 2,
    		// reaching 100 after 15 calls.
    		int change = m_rolloutTarget-m_rollout;
    		if (change>m_rolloutRate)change=m_rolloutRate;
    		if (change<-m_rolloutRate)change=-m_rolloutRate;
    		m_rollout += change;
    		if (m_rollout>100) 
    			m_rollout=100;
    		if (m_rollout<0) 
    			m_rollout=0;
    		
    		int rollX = m_rollout;
    		int rollY = m_rollout;
    		int gapX = m_rolloutGap;
    		int gapY = m_rolloutGap;

    		// Horizontal modes zero the vertical offset and vertical modes the horizontal one;
    		// left and up negate the offset so children go the other way.
    		if (m_rolloutMode <= ROLL_LEFT)
    		{
    			if (gapX < 0)
    				gapX = getGapX();

    			switch (m_rolloutMode)
    			{
    			case ROLL_RIGHT: rollY=0; break;

    			case ROLL_LEFT: rollY=0; rollX= -rollX; gapY=0; break;
    			} 
    		} 
    		else
    		{
    			if (gapY < 0)
    				gapY = getGapY();

    			switch (m_rolloutMode)
    			{
    			case ROLL_DOWN: rollX=0; gapX=0; break;

    			case ROLL_UP: rollX=0; gapX=0; rollY= -rollY; break;
    			}
    		}

    		// Child ctr sits ctr+1 slots away: at 100 percent with width 96 and gap 0, the first
    		// child is at posX+96 and the second at posX+192.
    		if (m_children != null) 
    			for (int ctr=0; ctr<m_children.size(); ctr++)
            	m_children.get(ctr).setPos(
            		m_posX + ((ctr+1)*rollX*(m_sizX+gapX)/100),
            		m_posY + ((ctr+1)*rollY*(m_sizY+gapY)/100));
    	}
    	
    	/**
    	 * Unlike setScale, keeps odd sizes and also sets the position; sizes only change when a
    	 * base image is present.
    	 */
    	protected	void	set(int percentSize, int posX, int posY)
    	{
    		m_posX = posX; m_posY = posY;
    		if (m_baseImage != null)
    		{ 
    			m_sizX = m_baseImage.getIntrinsicWidth() * percentSize / 100 ; 
    			m_sizY = m_baseImage.getIntrinsicHeight() * percentSize / 100; 
    			m_scalePercent = percentSize;
    			position();
    		}
    	}
    	
    	public	void	setAnimMode(int mode)
    	{
    		if (mode >= 0 && mode < NUM_ANIM_MODES)
    			m_animMode = mode;
    	}
    	
    	protected	void	setParent(Widget parent)
    	{ m_parent = parent; }
    	
    	protected	void	setPos(int posX, int posY)
    	{
    		m_posX = posX; m_posY = posY;
    		if (m_baseImage != null)
    			position();
    	}

    	protected 	void 	setScale(int percentSize)
    	{
    		if (m_baseImage != null)
    		{ 
    			m_sizX = m_baseImage.getIntrinsicWidth() * percentSize / 100; 
    			m_sizY = m_baseImage.getIntrinsicHeight() * percentSize / 100; 
    			m_scalePercent = percentSize;
    			// Rounds sizes up to even so the >>1 in getCenterX and getCenterY halves exactly.
    			if (m_sizX%2!=0)m_sizX++; 
    			if (m_sizY%2!=0)m_sizY++; 
    			position();
    		}
    	}
    	
    	/**
    	 * Only flips once the current movement is well under way: a widget heading out with
    	 * roll-out 5 or less ignores the toggle.
    	 */
    	protected 	void 	toggleRollOut()
    	{
    		if (m_rollout > 10 && m_rolloutTarget > 99)
    		{ m_rolloutTarget = 0; }
    		else if (m_rollout<90 && m_rolloutTarget<1)
    		{ m_rolloutTarget = 100; }
    	}
    	
    	/**
    	 * Strict comparisons, so a point on the widget's edge does not count as a hit.
    	 */
    	protected	boolean touch(int x, int y)
    	{ return x>m_posX && x<m_posX+m_sizX && y>m_posY && y<m_posY+m_sizY; }
    }
        	
	public static void close()
	{ if (instance!=null) instance.destroy(); instance = null; }
	
	/**
	 * Returns its argument, so callers can write return error(code).
	 */
	private int error(int code)
	{
		switch(code)
		{
		case UI_ALREADYSTARTED: report("ERROR: Manager already started"); break;
		case UI_BASEIMAGEEMPTY: report("ERROR: Widget base image cannot be null"); break;
		case UI_ILLEGALROLLMODE: report("ERROR: Roll out mode invalid"); break;
		case UI_MUSTSETCALLBACKS: report("ERROR: A call back service must be provided"); break;
		case UI_MUSTSETSCALE: report("ERROR: UI scaling must be set prior to loading"); break;
		case UI_MUSTSETSCALEWIDGET: report("ERROR: Widget not scaled and has not auto-scaled"); break;
		case UI_WIDGETNOTINIT: report("ERROR: Widget not initialised"); break;
		case UI_INVALIDURL	: report("ERROR: invalid URL - must start with http:// or https://"); break;
		default: report("ERROR: Unknown issue."); break;
		}

		return code;
	}
		
	public static UIManager get()
	{ return instance; }
	
	/**
	 * True for KEY_UNDEFINED through KEY_VIBRATE.
	 */
	public static boolean isUIkey(int code)
	{ return code >= UIManager.FIRST_KEY && code <= UIManager.LAST_KEY; }
	
	/**
	 * Computes the scale from the screen size, then builds the widgets; returns UI_NOTSTARTED if
	 * start has not run.
	 */
	public static int load(int width, int height)
	{ 
		if (get() == null)
		{ 
			System.out.println("ERROR: UIManager must run start() before use"); 
			return UI_NOTSTARTED; 
		} 
		
		UIManager ui=get();
		ui.calcScale(width, height);
		if (ui.m_verbose)
			ui.report("Loading set scale = " + ui.getScale());
		return get().load();
	}
	
	/**
	 * Appends m_adjunct once, then clears it, so the context applies only to the next message.
	 */
	private void report(String message)
	{
		System.out.println("Example UI Manager: " + message + ((m_adjunct!=null)?(": " + m_adjunct):""));
		m_adjunct=null;
	}
		
	/**
	 * Returns true only when it creates the instance with a non-null callback.
	 */
	public static boolean start(CallBacks callBack)
	{ 
		if (instance == null)
		{
			instance = new UIManager();
			if (callBack == null)
				instance.error(UI_MUSTSETCALLBACKS);
			else
			{
				// With forceVisible true, tick only posts the tick runner, which starts the 50 ms
				// cycle.
				instance.tick(true);
				instance.m_callBack=callBack;
				instance.report("successfully started.");
				return true; 
			}
		}
		else
			instance.error(UI_ALREADYSTARTED);
		
		return false;
	}
	
	public static void useAbout()
	{ g_useAbout=true; }
		
	public static void useScores()
	{ g_useScores=true; }

	public static void useSocial()
	{ g_useSocial=true; }
	
	public static void useThreeStateSound()
	{ g_use3StateSound=true; }
	
	public static void useVibrate()
	{ g_useVibrate=true; }
	
	private UIManager()
	{ ;	}
	
	/**
	 * Scale is the shorter side as a percentage of 800: 480 x 800 gives 480*100/800 = 60.
	 */
	public	void	calcScale(int width, int height)
	{
		int smallest=(height<width)?height:width;
		setScale((smallest*100)/800);
	}

	/**
	 * Sets the Sound widget's overlay count from the callbacks; music needs both the three-state
	 * flag and a second image.
	 */
	protected	void	checkSound()
	{ 
		if (m_callBack!=null)
		{
			boolean soundOn=m_callBack.isSoundOn();
			boolean musicOn=g_use3StateSound && m_callBack.isMusicOn();
			
			for (int ctr=0; ctr<m_widgetList.size(); ctr++)
				if (m_widgetList.get(ctr).m_name == SOUND)
				{
					musicOn &= m_widgetList.get(ctr).m_images.length > 1;	// If there's no music image, don't use music even if the settings say to
    				// Sound off gives 1 (images[0]), sound on with music gives 2 (images[1]),
    				// sound on without music gives 0 (no overlay).
    				m_widgetList.get(ctr).m_animCount = soundOn?(musicOn?2:0):1;
				}
		}
	}

	/**
	 * Vibrate on sets count 1, drawing images[0]; off sets 0, drawing no overlay.
	 */
	protected	void	checkVibrate()
	{ 
		if (m_callBack!=null)
		{
			boolean vibrateOn=m_callBack.isVibrateOn();
			
			for (int ctr=0; ctr<m_widgetList.size(); ctr++)
				if (m_widgetList.get(ctr).m_name == VIBRATE)
    				m_widgetList.get(ctr).m_animCount = vibrateOn?1:0;
		}
	}
	
	public	void	destroy()
	{ }
	
	/**
	 * Children are skipped here because their parents draw them; always returns 0.
	 */
	public	final	int draw(Canvas canvas)
	{ 
		if (m_Visible)
			for (int ctr=0; ctr<m_widgetList.size(); ctr++)
				if (!m_widgetList.get(ctr).isChild())
					m_widgetList.get(ctr).draw(canvas);
   		
    	return 0; 
	}
	    
	public	int getScale()
	{ return m_scalePerc; }
	
	protected	void	gotoURL(String url)
	{
		if (url!=null)
		{
			// Opens the URL with an ACTION_VIEW intent through J2MEProxy.instance.startActivity; a
			// null URL does nothing.
			Intent i = new Intent(Intent.ACTION_VIEW );
			i.setData(Uri.parse(url));
			J2MEProxy.instance.startActivity(i);
		}
	}

	
	/**
	 * Collapses every roll-out at once rather than animating it, but only if the menu was visible.
	 */
	public	void hide()
	{
		if (m_Visible)
			for (int ctr=0; ctr<m_widgetList.size(); ctr++)
				m_widgetList.get(ctr).rollInNow();
		m_Visible=false;
		if (m_verbose)
			report("HIDE");
	}
   
	public final boolean isVisible()
	{ return m_Visible; }
    
	/**
	 * Places the settings group at 45% of the scale from the corner: scale 60 gives offset 27.
	 */
	protected	int load()
	{
		int offset = (m_scalePerc*45)/100;
		
		loadSettings(offset,offset);

		if (g_useSocial && m_widgetList.size()>0)
		{
			int gap = m_widgetList.get(0).m_rolloutGap;
			if (gap < 0)
				gap = m_widgetList.get(0).getGap();
			// The social button goes past the first widget, the settings button, across the roll
			// direction: below it for horizontal roll-outs, to its right for vertical ones.
			if (m_rolloutMode <= ROLL_LEFT)
				loadSocial(offset,m_widgetList.get(0).m_sizY+gap+offset);
			else
				loadSocial(m_widgetList.get(0).m_sizX+gap+offset,offset);
		}		
		return 0; 
	}
	
	/**
	 * Requires setScale or calcScale first; builds the settings button and its children and
	 * appends them to m_widgetList.
	 */
	public int loadSettings(int x, int y)
	{
		if (m_verbose)
			report("Load settings pos = " + x + "," + y);
		
		if (m_scalePerc == -999)
			return error(UI_MUSTSETSCALE);
		
		m_settingsX = x;
		m_settingsY = y;

		Context context= J2MEProxy.instance.getApplicationContext();

		Drawable I_Base = context.getResources().getDrawable(R.drawable.menu_button);
		Drawable I_Settings[] = new Drawable[1];
			I_Settings[0] = context.getResources().getDrawable(R.drawable.menu_cog);

		// The cog overlay turns as the roll-out changes (ANIM_ROTATE_WITHROLLOUT).
		Widget w_Settings=new Widget("Settings", KEY_SETTINGS);
		w_Settings.initWIdget(I_Base,I_Settings);
		w_Settings.set(m_scalePerc,m_settingsX,m_settingsY);
		w_Settings.setAnimMode(ANIM_ROTATE_WITHROLLOUT);
		w_Settings.m_rolloutRate = m_rolloutRate;
		w_Settings.m_rolloutMode = m_rolloutMode;
		m_widgetList.add(w_Settings);

		Drawable I_Help=context.getResources().getDrawable(R.drawable.menu_help);
		Widget w=new Widget("Help", KEY_HELP);
		w.initWIdget(I_Help,null);
		w_Settings.addChild(w);
		m_widgetList.add(w);

		if (g_useAbout)
		{
			Drawable I_ABOUT=context.getResources().getDrawable(R.drawable.menu_about);
			w=new Widget("Scores", KEY_ABOUT);
    		w.initWIdget(I_ABOUT,null);
    		w_Settings.addChild(w);
    		m_widgetList.add(w);			
		}

		if (g_useScores)
		{
			Drawable I_Scores=context.getResources().getDrawable(R.drawable.menu_score);
			w=new Widget("Scores", KEY_SCORES);
    		w.initWIdget(I_Scores,null);
    		w_Settings.addChild(w);
    		m_widgetList.add(w);			
		}

		Drawable I_Sound=context.getResources().getDrawable(R.drawable.menu_sound);
		Drawable I_SoundO=context.getResources().getDrawable(R.drawable.menu_sound_off);
		
		Drawable[] I_sounds;
		// images[0] is always the sound-off image; the three-state variant adds a music image as
		// images[1].
		if (g_use3StateSound)
		{ I_sounds = new Drawable[2];I_sounds[0]=I_SoundO;I_sounds[1]=context.getResources().getDrawable(R.drawable.menu_music); }
		else
		{ I_sounds =  new Drawable[1];I_sounds[0]=I_SoundO; }

		w=new Widget(SOUND, KEY_SOUND);
    	w.initWIdget(I_Sound,I_sounds);
    	w.setAnimMode(ANIM_MANUAL);
    	w_Settings.addChild(w);
    	m_widgetList.add(w);
    	// Sets the initial overlay so the first frame already reflects the current setting.
    	checkSound();
    	
		if (g_useVibrate)
    	{
			Drawable I_Vibrate=context.getResources().getDrawable(R.drawable.menu_vibrate);
			Drawable[] I_vibrations = { context.getResources().getDrawable(R.drawable.menu_vibrate_off) };

			w=new Widget(VIBRATE, KEY_VIBRATE);
    		w.initWIdget(I_Vibrate,I_vibrations);
    		w.setAnimMode(ANIM_MANUAL);
    		w_Settings.addChild(w);
    		m_widgetList.add(w);
    		checkVibrate();
    	}

    	if (m_verbose)
    		report("Load settings complete");
    	
    	return UI_OK;
	}
		
	/**
	 * Requires a scale; builds the social button with two children whose touches open the stored
	 * URLs.
	 */
	public int loadSocial(int x, int y)
	{
		if (m_verbose)
			report("Load social pos = " + x + "," + y);
		
		if (m_scalePerc == -999)
			return error(UI_MUSTSETSCALE);

		m_settingsX = x;
		m_settingsY = y;

		Context context= J2MEProxy.instance.getApplicationContext();
		
		Drawable I_Base=context.getResources().getDrawable(R.drawable.menu_button);
		// Frame 0 reuses frame 5's image, so the bubble shows that image both when fully rolled in
		// and fully out.
		Drawable I_Bubble[] = new Drawable[6];
		I_Bubble[1] = context.getResources().getDrawable(R.drawable.menu_bubble);
		I_Bubble[2] = context.getResources().getDrawable(R.drawable.menu_bubble2);
		I_Bubble[3] = context.getResources().getDrawable(R.drawable.menu_bubble3);
		I_Bubble[4] = context.getResources().getDrawable(R.drawable.menu_bubble4);
		I_Bubble[5] = context.getResources().getDrawable(R.drawable.menu_bubble5);
		I_Bubble[0] = I_Bubble[5];

		Widget w_Social=new Widget("Social", KEY_SOCIAL);
		w_Social.initWIdget(I_Base,I_Bubble);
		w_Social.set(m_scalePerc,m_settingsX,m_settingsY);
		w_Social.setAnimMode(ANIM_IMAGE_ROLLOUT);
		w_Social.m_rolloutRate = m_rolloutRate;
		w_Social.m_rolloutMode = m_rolloutMode;
		m_widgetList.add(w_Social);

		Drawable I_Twitter=context.getResources().getDrawable(R.drawable.menu_twitter);
		Widget w=new Widget(TWITTER, KEY_TWITTER);
		w.initWIdget(I_Twitter,null);
		w_Social.addChild(w);
		m_widgetList.add(w);

		Drawable I_FBook=context.getResources().getDrawable(R.drawable.menu_fbook);
		w=new Widget(FACEBOOK, KEY_FACEBOOK);
		w.initWIdget(I_FBook,null);
		w_Social.addChild(w);
		m_widgetList.add(w);
		
		if (m_verbose)
    		report("Load social complete");
    	
    	return UI_OK;
	}
	    
	public int setFaceBookURL(String URL)
	{ 
		if (URL.indexOf("http://") == 0 || URL.indexOf("https://") ==0 )
		{ m_urlFaceBook = URL; return UI_OK; }
		
		return error(UI_INVALIDURL); 
	}
	
	/**
	 * Accepts only ROLL_RIGHT..ROLL_UP; widgets already built keep their old mode.
	 */
	public final	int setRollMode(int mode)
	{
		if (mode < 0 || mode > 3)
			return error(UI_ILLEGALROLLMODE);
		
		m_rolloutMode=mode;
		return UI_OK;
	}
	
	/**
	 * Unlike the roll mode, the speed is also pushed into every widget already built.
	 */
	protected final void setRollSpeed(int speed)
	{ 
		m_rolloutRate=speed;
		if (m_widgetList!=null)
		{
			for (int ctr=0; ctr<m_widgetList.size(); ctr++)
				m_widgetList.get(ctr).m_rolloutRate = m_rolloutRate;
		}
	}
	
	public void setRolloutDefault()	{ setRollSpeed(ROLLOUTRATE_DEFAULT); }
	public void setRolloutFast()	{ setRollSpeed(ROLLOUTRATE_DEFAULT+3); }
	public void setRolloutSlow()	{ setRollSpeed(ROLLOUTRATE_DEFAULT-2); }

	/**
	 * Only the first call takes effect while the scale is still -999; later calls are ignored.
	 */
	public void setScale(int percent)
	{
		if (m_scalePerc == -999)
			m_scalePerc = percent;
	}
	
	public	int setTwitterURL(String URL)
	{ 
		if (URL.indexOf("http://") == 0 || URL.indexOf("https://") ==0 )
		{ m_urlTwitter = URL; return UI_OK; }
		
		return error(UI_INVALIDURL); 
	}
	
	public	void setVerbose(boolean onOff)
	{ m_verbose = onOff; }

	/**
	 * Refreshes the overlays at once instead of waiting for the next tick.
	 */
	public void show()
	{ 
		m_Visible = true; 
		checkSound();
		checkVibrate();
		if (m_verbose)
			report("SHOW");
	}

	/**
	 * Synchronized, so a tick from the runner cannot overlap another call to tick on this manager.
	 */
	public synchronized	void	tick(boolean forceVisible)
	{
		if (!forceVisible)
		{
			// All roll-outs move before any animation runs, since some modes derive their frame
			// from m_rollout.
			for (int ctr=0; ctr<m_widgetList.size(); ctr++)
				m_widgetList.get(ctr).rollout();
			
			for (int ctr=0; ctr<m_widgetList.size(); ctr++)
				m_widgetList.get(ctr).animate();
			
			if (isVisible())
			{
				checkSound();
				checkVibrate();
			}
		}
		
		// Re-posts the runner on every call, forced or not.
		J2MEProxy.instance.postDelay(m_tickRunner, 50);
	}

    /**
     * Returns true when a widget acted on the touch, false when nothing was hit or the hit was
     * ambiguous.
     */
    public final boolean touch(int x, int y)
    {
    	Widget selected=null; 
    	boolean bHandled=false, bDoit=false;
    	
    	for (int ctr=0; ctr<m_widgetList.size(); ctr++)
    	{
    		Widget w = m_widgetList.get(ctr);
    		// A child can only be hit once its parent is more than half rolled out.
    		if ((!w.isChild() || w.getParent().getRollout()>50) && w.touch(x,y))
    		{
    			if (w.canRollOut())
    			{
    				w.toggleRollOut();
    				// Setting ctr past the end stops the scan; a roll-out button wins over any
    				// other hit.
    				ctr=m_widgetList.size();
    				selected=w;
    				bHandled=true;
    				bDoit=true;
    			}
    			else if (selected==null) 
    			{
    				selected=w;
    				bDoit=true;
    			}
    			else if (!bHandled)
    				bDoit=false;	// more than one widget hit, so ignore the touch
    		}
    	}
    	
    	if (bDoit && selected!=null)
    	{
    		int pressCode = selected.getPressCode();

    		// Link buttons open their URL and replace their own key code with KEY_UNDEFINED.
    		if (selected.m_name == TWITTER) 
    		{ gotoURL(m_urlTwitter); pressCode = KEY_UNDEFINED; }
    		
    		if (selected.m_name == FACEBOOK) 
    		{ gotoURL(m_urlFaceBook); pressCode = KEY_UNDEFINED; }
    		    		
    		// KEY_UNDEFINED equals FIRST_KEY, so it also passes this test and is forwarded.
    		if (isUIkey(pressCode))
    			J2MEProxy.instance.forwardKey(pressCode);
    	}
    	else
    		return false;

    	return true;
    }

    /**
     * Extra context, such as a widget name, appended to the next report message and then cleared.
     */
    private String m_adjunct=null;
}
