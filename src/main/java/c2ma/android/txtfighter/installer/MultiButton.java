/*
 * Drives a toggle button that slides a row of sub-buttons out and back in one direction over a set
 * number of steps. The constructor builds the sub-buttons hidden and disabled, stacked on the top
 * button's position. SetAnimation must then supply the step count, distance and direction before
 * UpdateButton runs, because SetPositions divides by the step count. UpdateButton, called once per
 * frame, moves curPos up or down by one per call through a closed, opening, open and closing
 * cycle, and SetPositions turns curPos into an offset and alpha for each sub-button. Sub-buttons
 * accept input only while fully open.
 */
package c2ma.android.txtfighter.installer;

public class MultiButton extends Globals {
	
	private static final int DIR_UP = 0;
	private static final int DIR_RIGHT = 1;
	private static final int DIR_DOWN = 2;
	private static final int DIR_LEFT = 3;
	
	private static final int STATE_CLOSED = 0;
	private static final int STATE_OPENING = 1;
	private static final int STATE_OPEN = 2;
	private static final int STATE_CLOSING = 3;
	
	private Button topButton;
	private Button[] buttons;
	
	private int numButtons;
	
	private int anim_frames, anim_steps, anim_dist, anim_dir;
	
	private boolean topState;
	
	private int curState, curPos;
	private int butX, butY, butAlign;
	
	public MultiButton(int topIcon, int[] icons, int x, int y, int align) {
		
		butX = x;
		butY = y;
		butAlign = align;
		
		// The 0,4,0 default style applies only to the sub-buttons; it is reset before the top
		// button is built.
		Button.SetDefaultStyle(0, 4, 0);
		
		// icons holds pairs of (icon, language string) per sub-button
		numButtons = icons.length / 2;
		buttons = new Button[numButtons];
		
		for (int a = 0; a < numButtons; a++) {
			int icon = icons[a * 2];
			int lang = icons[a * 2 + 1];
			buttons[a] = new Button(-1, icon, lang, x, y, align);
			buttons[a].SetDisable(true);
			buttons[a].SetAlpha(0);
		}
		
		Button.SetDefaultStyle(0, 0, 0);
		topButton = new Button(-1, topIcon, 0, x, y, align);
		
		topState = false;
		curState = STATE_CLOSED;
		curPos = 0;
	}
	
	public final void Destroy () {
		topButton = null;
		buttons = null;
	}
	
	public final void SetAnimation (int frames, int steps, int dist, int dir) {
		anim_frames = frames;
		anim_steps = steps;
		anim_dist = dist;
		anim_dir = dir;
		
		topButton.SetFrame(anim_frames - 1);
	}
	
	public final void SetPositions(int pos) {
		
		int deltaX = 0, deltaY = 0;
		
		switch (anim_dir) {
		case DIR_UP:
			deltaX = 0;
			deltaY = -1;
			break;
		case DIR_DOWN:
			deltaX = 0;
			deltaY = 1;
			break;
		case DIR_LEFT:
			deltaX = -1;
			deltaY = 0;
			break;
		case DIR_RIGHT:
			deltaX = 1;
			deltaY = 0;
			break;
		default:
			break;
		}
		
		// Example: with 3 buttons, dist 20, steps 4 and pos 2, the offset is 30. The last button
		// moves 30, the next moves 10, and the first, at -10, stays hidden at home.
		int offset = (pos * numButtons) * anim_dist / anim_steps;
		
		for (int a = numButtons - 1; a >= 0; a--) {
			
			if (offset > 0) {
				int moveX = deltaX * offset;
				int moveY = deltaY * offset;
				
				buttons[a].SetPosition(butX + moveX, butY + moveY, butAlign);
				buttons[a].SetAlpha(128);
			} else {
				buttons[a].SetPosition(butX, butY, butAlign);
				buttons[a].SetAlpha(0);
			}
			
			offset -= anim_dist;
		}
		
	}
	
	public final void SetXpos(int x) {
		butX = x;
		topButton.SetXpos(x);
		SetPositions(curPos);
	}
	
	public final void UpdateButton() {
		boolean topPress = topButton.GetPressed();
		// This is true only on the frame the press begins, so holding the top button toggles once.
		boolean topClick = topPress && !topState;
		topState = topPress;
		
		switch (curState) {
		case STATE_CLOSED:
			if (topClick) {
				curState = STATE_OPENING;
			}
			break;
			
		case STATE_OPENING:
			curPos++;
			
			SetPositions(curPos);
			topButton.SetFrame((curPos - 1) * anim_frames / anim_steps);
			
			if (curPos == anim_steps) {
				curState = STATE_OPEN;
				for (int a = 0; a < numButtons; a++) {
					buttons[a].SetAlpha(255);
					buttons[a].SetDisable(false);
				}
			}
			
			break;
			
		case STATE_OPEN:
			// Sub-buttons are disabled as soon as closing starts, before they move.
			if (topClick) {
				curState = STATE_CLOSING;
				
				for (int a = 0; a < numButtons; a++) {
					buttons[a].SetDisable(true);
				}
				break;
			}
			
			break;
			
		case STATE_CLOSING:
			curPos--;
			SetPositions(curPos);
			
			if (curPos == 0) {
				topButton.SetFrame(anim_frames - 1);
				curState = STATE_CLOSED;
				
				for (int a = 0; a < numButtons; a++) {
					buttons[a].SetAlpha(0);
				}
			} else {
				topButton.SetFrame((curPos - 1) * anim_frames / anim_steps);
			}
			
			break;
		default:
			break;
		}		
	}
}
