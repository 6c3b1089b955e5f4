/*
 * Drives an expanding menu: pressing the top button slides a set of sub-buttons out from its
 * position over several updates, and the next press slides them back. UpdateButton is called per
 * frame; it detects a new press, steps a four-state machine and calls SetPositions to place and
 * fade each sub-button. SetAnimation must run before the menu first opens, because anim_steps is a
 * divisor there. Sub-buttons are enabled only while fully open.
 */
package c2ma.android.txtfighter.wvga;

public class MultiButton extends Globals {

    private static final int  STATE_CLOSED = 0;
    private static final int  STATE_OPENING = 1;
    private static final int  STATE_OPEN = 2;
    private static final int  STATE_CLOSING = 3;
	
	private static final int  DIR_UP = 0;
	private static final int  DIR_RIGHT = 1;
	private static final int  DIR_DOWN = 2;
	private static final int  DIR_LEFT = 3;

	private Button            topButton;
	private Button            buttons[];
	/**
	 * Pressed state from the previous update, kept so a held press counts as one click.
	 */
	private boolean           topState;
	
	private int               numButtons;
	private int               butX, butY, butAlign;
	
	private int               anim_frames, anim_steps, anim_dist, anim_dir;
	/**
	 * curPos counts animation steps, from 0 when closed to anim_steps when open.
	 */
	private int               curState, curPos;
	
	public MultiButton(int menuImage, int menuBits[], int x, int y, int align) {
		
		butX = x;
		butY = y;
		butAlign = align;
		
		// This style applies only to the sub-buttons; it is set back to (0, 0, 0) before the top
		// button is created.
		Button.SetDefaultStyle(0, 4, 0);
		
		// menuBits holds (image, frame) pairs, one per sub-button
		numButtons = menuBits.length / 2;
		buttons = new Button[numButtons];
		
		for (int b = 0; b < numButtons; b++) {
			int image = menuBits[b * 2];
			int frame = menuBits[b * 2 + 1];

			buttons[b] = new Button(-1, image, frame, x, y, align);
			buttons[b].SetDisable(true);
			buttons[b].SetAlpha(0);
		}
		
		Button.SetDefaultStyle(0, 0, 0);
		
		topButton = new Button(-1, menuImage, 0, x, y, align);
		topState = false;
		
		curState = STATE_CLOSED;
		curPos = 0;
	}
	
	public final void Destroy() {
		topButton = null;
		buttons = null;
	}
	
	public final void SetAnimation(int frames, int steps, int dist, int dir) {
		anim_frames = frames;
		anim_steps = steps;
		anim_dist = dist;
		anim_dir = dir;
		topButton.SetFrame(anim_frames - 1);
	}

	/**
	 * Example: with anim_dist 20, three buttons, anim_steps 10 and step 5, dd starts at 20*3*5/10
	 * = 30. Buttons 2, 1 and 0 then get offsets 30, 10 and -10. Any button whose offset is zero or
	 * below stays on the top button, fully transparent.
	 */
	public final void SetPositions(int step) {
		int nx, ny;
		switch (anim_dir) {
		case DIR_UP:
			nx = 0;
			ny = -1;
			break;

		case DIR_RIGHT:
			nx = 1;
			ny = 0;
			break;

		case DIR_DOWN:
			nx = 0;
			ny = 1;
			break;
			
		case DIR_LEFT:
			nx = -1;
			ny = 0;
			break;
			
		// An unknown direction gives zero offsets, so every sub-button stays at the top button's
		// position.
		default:
			nx = 0;
			ny = 0;
			break;
		}
		
		// spread the buttons out along the direction; the last button travels furthest
		int dd = anim_dist * numButtons * step / anim_steps;
		for (int b = numButtons - 1; b >= 0; b--) {
			
			int posX = butX + nx * dd, posY = butY + ny * dd;
			
			if (dd > 0) {
				buttons[b].SetPosition(posX, posY, butAlign);
				buttons[b].SetAlpha(128);
			}
			else {
				buttons[b].SetPosition(butX, butY, butAlign);
				buttons[b].SetAlpha(0);
			}
			
			dd -= anim_dist;
		}
		
	}
	
	public final void SetXpos(int x) {
		butX = x;
		topButton.SetXpos(x);
		// Reapplies the current step so the sub-buttons follow the new x.
		SetPositions(curPos);
	}

	public final  void     UpdateButton()
	{
		boolean pressed = topButton.GetPressed();
		// True only on the update where a press begins; presses during opening or closing are not
		// acted on.
		boolean clicked = pressed & !topState;
		topState = pressed;
		
		switch(curState) {
		case STATE_CLOSED:
			if (clicked)
				curState = STATE_OPENING;
			break;
		case STATE_OPENING:
			curPos++;
			SetPositions(curPos);
			// With 4 frames over 8 steps, curPos 1 to 8 gives frames 0,0,1,1,2,2,3,3.
			topButton.SetFrame((curPos - 1 ) * anim_frames / anim_steps);
			if (curPos == anim_steps) {
				curState = STATE_OPEN;
				for (int b = 0; b < numButtons; b++)
				{
					buttons[b].SetAlpha(255);
					buttons[b].SetDisable(false);
				}
			}
			break;
		case STATE_OPEN:
			if (clicked) {
				// Disabled at once so the sub-buttons cannot be pressed while they slide back.
				curState = STATE_CLOSING;
				for (int b = 0; b < numButtons; b++)
					buttons[b].SetDisable(true);
			}
			break;
		case STATE_CLOSING:
			curPos--;
			SetPositions(curPos);
			if (curPos == 0) {
				// Restores the closed frame that SetAnimation set, and hides the stacked
				// sub-buttons.
				topButton.SetFrame(anim_frames - 1);
				curState = STATE_CLOSED;
				for (int b = 0; b < numButtons; b++)
					buttons[b].SetAlpha(0);
			} else {
				topButton.SetFrame((curPos - 1 ) * anim_frames / anim_steps);
			}
			break;
		}
	}

}
