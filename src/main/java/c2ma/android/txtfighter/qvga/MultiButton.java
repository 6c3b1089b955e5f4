package c2ma.android.txtfighter.qvga;

public class MultiButton extends Globals {

	private static final int STATE_CLOSED	= 0;
	private static final int STATE_OPENING 	= 1;
	private static final int STATE_OPEN 	= 2;
	private static final int STATE_CLOSING 	= 3;
	
	private static final int DIR_UP = 0;
	private static final int DIR_RIGHT = 1;
	private static final int DIR_DOWN = 2;
	private static final int DIR_LEFT = 3;
	
	private Button topButton;
	private boolean topState;
	private int curState;
	private int curPos;
	private int numButtons;
	private Button buttons[];
	
	private int anim_frames;
	private int anim_steps;
	private int anim_dist;
	private int anim_dir;
	
	private int	butX;
	private int	butY;
	private int	butAlign;
	
	public MultiButton( int openFrame, int buttonData[], 
			int x, int y, int align )
	{
		butX = x;
		butY = y;
		butAlign = align;

		// create the multibutton glyphs
		Button.SetDefaultStyle( 0, 4, 0 );
		// buttonData holds (image, index) pairs; an odd trailing value is dropped.
		numButtons = buttonData.length/2;
		buttons = new Button[ numButtons ];
		for ( int i = 0; i < numButtons; i ++ )
		{
			int	buttonImg = buttonData[ i * 2 ];
			int buttonIdx = buttonData[ i * 2 + 1 ];			
			buttons[ i ] = new Button( -1, buttonImg, buttonIdx, x, y, align );
			// set disabled
			buttons[ i ].SetDisable( true );
			buttons[ i ].SetAlpha( 0 );
		}
				
		// create the top glyph
		Button.SetDefaultStyle( 0, 0, 0 );
		topButton = new Button( -1, openFrame, 0, x, y, align );
		topState = false;
		curState = STATE_CLOSED;
		curPos = 0;
	}
	
	/**
	 * Any later call on this object throws NullPointerException.
	 */
	public final void Destroy( )
	{
		topButton = null;
		buttons = null;
	}
	
	public final void SetAnimation( int frames, int steps, 
							  int dist, int dir )
	{
		anim_frames = frames;
		anim_steps = steps;
		anim_dist = dist;
		anim_dir = dir;
		
		// set the top glyph to its uncolored version
		topButton.SetFrame( frames-1 );
	}
	
	public final void SetPositions( int pos )
	{
		// get x,y delta directions
		int dx=0,dy=0;
     	// An unrecognised direction leaves dx = dy = 0, stacking every button at the origin.
     	switch( anim_dir ) 
		{
			case DIR_UP: dx=0; dy=-1; break;
			case DIR_RIGHT: dx=1; dy=0; break;
			case DIR_DOWN: dx=0; dy=1; break;
			case DIR_LEFT: dx=-1; dy=0; break;
		}
		
		// animate the glyphs
		int	animPos = pos*anim_dist*numButtons/anim_steps;
		for ( int i = numButtons-1; i >= 0; i -- )
		{
			if ( animPos > 0 )
			{
				int x = butX + dx*animPos;
				int y = butY + dy*animPos;
				buttons[ i ].SetPosition( x, y, butAlign );

				// set alpha value
				buttons[ i ].SetAlpha( 128 );
			}
			else
			{
				buttons[ i ].SetPosition( butX, butY, butAlign );

				// set alpha value
				buttons[ i ].SetAlpha( 0 );
			}
			
			// update animation position
			animPos -= anim_dist;
		}
	}
	
	public final void SetXpos( int pos )
	{
		butX = pos;
		topButton.SetXpos( pos );
		// Children are placed again from curPos, so an open menu follows the move.
		SetPositions( curPos );
	}
	
	public final void UpdateButton()
	{
		// get button state
		boolean pressState = topButton.GetPressed();
		// This is true only on the frame a press begins, so holding the top glyph does not toggle
		// again.
		boolean pressed = ( pressState && !topState );
		topState = pressState;
		
		// check state
		switch( curState )
		{
			case STATE_CLOSED: 
				// check if this button was pressed
				if ( pressed )
				{
					curState = STATE_OPENING;
					
				}					
			break;
			
			case STATE_OPENING: 
				// update animation
				curPos ++;
				SetPositions( curPos );
				
				// set the uncolored glyph
				topButton.SetFrame( ( (curPos-1) * anim_frames)/anim_steps );
				
				// check end condition
				if ( curPos == anim_steps )
				{
					// change to open state
					curState = STATE_OPEN;
					// Children are enabled only once fully open and are disabled as soon as
					// closing starts, so they never take presses mid-animation.
					for ( int i = 0; i < numButtons; i ++ ) 
					{
						buttons[ i ].SetAlpha( 255 );
						buttons[ i ].SetDisable( false );
					}
				}					
			break;
							
			case STATE_OPEN: 
				// check if this button was pressed
				if ( pressed )
				{
					curState = STATE_CLOSING;

					// set disabled
					for ( int i = 0; i < numButtons; i ++ ) 
						buttons[ i ].SetDisable( true );
				}					
			break;
							
			case STATE_CLOSING: 
				// update animation
				curPos --;
				SetPositions( curPos );
				
				// check end condition
				if ( curPos == 0 )
				{
					// change to closed state
					curState = STATE_CLOSED;

					// set the uncolored glyph
					topButton.SetFrame( anim_frames-1 );

					// set the glyph hidden
					for ( int i = 0; i < numButtons; i ++ )
						buttons[ i ].SetAlpha( 0 );
				}					
				else
				{
					// set the uncolored glyph
					topButton.SetFrame( ( (curPos-1) * anim_frames)/anim_steps );
				}
			break;
		}
	}
	
}
