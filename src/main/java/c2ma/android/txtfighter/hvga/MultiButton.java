package c2ma.android.txtfighter.hvga;

public class  MultiButton extends Globals {
	
	private static final int STATE_CLOSED = 0;
	private static final int STATE_OPENING = 1;
	private static final int STATE_OPEN = 2;
	private static final int STATE_CLOSING = 3;
	
	private static final int DIR_UP = 0;
	private static final int DIR_RIGHT = 1;
	private static final int DIR_DOWN = 2;
	private static final int DIR_LEFT = 3;

	private Button[] buttons;	//general buttons
	private Button topButton;	//big button on top of pile
	private int numButtons;
	
	private int anim_steps;	//number of steps until animation ends starting at 1 up till anim_steps (closed, exclusive)
	private int anim_frames;	//number of frames for top button
	private int anim_dist;	//distance blocks move (position increment)
	private int anim_dir;	//if DOWN: animation starts at actual button position up till anim_dist*numButtons !!!
	
	private int curState;	//STATE_*
	private int curPos;		//0..anim_steps is curState==STATE_OPENING

	private boolean topState;	//last state of top button

	private int butX;
	private int butY;
	private int butAlign;
	
	public MultiButton(final int topIcon, final int[] icons, final int x, final int y, final int align) {

		this.butX = x;
		this.butY = y;
		this.butAlign = align;
		
		Button.SetDefaultStyle(0, 4, 0);
		// icons holds pairs of image id then action id. A trailing odd element is ignored, and
		// an empty array gives no sub-buttons.
		numButtons = icons.length/2;
		buttons = new Button[numButtons];
		
		for (int i = 0; i < numButtons; i++) {
			final int icon = icons[2*i];
			final int actionId = icons[2*i+1];
			buttons[i] = new Button(-1, icon, actionId, x, y, align);
			buttons[i].SetDisable(true);
			buttons[i].SetAlpha(0);
		}
		// Reset the style so the top button gets the default style, not the one set for the
		// sub-buttons.
		Button.SetDefaultStyle(0, 0, 0);
		
		topButton = new Button(-1, topIcon, 0, x, y, align);
		topState = false;

		curState = STATE_CLOSED;
		curPos = 0;
	}
	
	public final void Destroy() {
		topButton = null;
		buttons = null;
	}
	
	//be careful anim_steps may not be 0 else division by zero exception
	public final void SetAnimation(int frames, int steps, int dist, int dir) {
		anim_frames = frames;
		anim_steps = steps;
		anim_dist = dist;
		anim_dir = dir;
		topButton.SetFrame(frames-1);
	}
	
	public final void SetPositions(int step) {
		int x=0, y=0;
		switch (anim_dir) {
		case DIR_UP : y = -1; x = 0; break;
		case DIR_RIGHT : x = +1; y = 0; break;
		case DIR_DOWN : y = +1; x = 0; break;
		case DIR_LEFT : x = -1; y = 0; break;
		}
		
		// Multiply before dividing so small steps keep precision. Example: 3 buttons, dist 20,
		// step 2 of 4 gives pos 30, so buttons 2, 1 and 0 get offsets 30, 10 and -10; the last one
		// is not positive, so it is hidden at the origin.
		int pos = anim_dist * numButtons * step / anim_steps;
		for (int i = numButtons-1; i >= 0; i--, pos -= anim_dist) {
			if (pos > 0) {
				int x2 = butX + x*pos;
				int y2 = butY + y*pos;
				buttons[i].SetPosition(x2, y2, butAlign);
				buttons[i].SetAlpha(128);
			}
			else {
				buttons[i].SetPosition(butX, butY, butAlign);
				buttons[i].SetAlpha(0);
			}
		}
	}
	
	public final void SetXpos(int x) {
		butX = x;
		topButton.SetXpos(x);
		SetPositions(curPos);
	}

	public final void UpdateButton() {
		final boolean bNow = topButton.GetPressed();
		// React only on the press edge, so holding the top button toggles once. Presses during
		// opening or closing are ignored.
		final boolean bPressed = bNow && !topState;
		topState = bNow; 
		
		switch (curState) {
		case STATE_CLOSED:
			if (bPressed) {
				curState = STATE_OPENING;
			}
			break;
			
		case STATE_OPENING:
			curPos++;
			SetPositions(curPos);
			// With 8 frames and 4 steps, curPos 1 to 4 shows frames 0, 2, 4 and 6.
			topButton.SetFrame((curPos-1)*anim_frames/anim_steps);
			if (curPos == anim_steps) {
				curState = STATE_OPEN;
				for (int i = 0; i < numButtons; i++) {
					buttons[i].SetAlpha(255);
					buttons[i].SetDisable(false);
				}
			}
			break;
		
		case STATE_OPEN:
			if (bPressed) {
				curState = STATE_CLOSING;
				for (int i = 0; i < numButtons; i++) {
					// Disable the sub-buttons at once so none can be hit while sliding back.
					buttons[i].SetDisable(true);
				}
			}
			break;
			
		case STATE_CLOSING:
			curPos--;
			SetPositions(curPos);
			
			if (curPos == 0) {
				topButton.SetFrame(anim_frames-1);
				curState = STATE_CLOSED;
				for (int i = 0; i < numButtons; i++)
					buttons[i].SetAlpha(0);
			}
			else {
				topButton.SetFrame((curPos-1)*anim_frames/anim_steps);
			}
			break;	
		}
	}
}
