/*
 * Runs an expandable button group: a top button that, on each new press, slides a row of sub
 * buttons out along one direction over several update calls, then slides them back on the next
 * press. UpdateButton is meant to run once per frame, and its state moves closed, opening, open,
 * closing, then closed again, with curPos counting steps between 0 and anim_steps. SetPositions
 * places the sub buttons for a given step, and SetXpos moves the whole group. SetAnimation must be
 * called before UpdateButton or SetXpos, because anim_steps starts at 0 and SetPositions divides
 * by it.
 */
package c2ma.android.txtfighter.wxga;

public class MultiButton extends Globals {
	private int curState;
	private boolean topState;
	private static final int STATE_CLOSED = 0;
	private static final int STATE_OPENING = 1;
	private static final int STATE_OPEN = 2;
	private static final int STATE_CLOSING = 3;

	private int curPos;
	private int anim_frames;
	private int anim_steps;
	private int anim_dist;
	private int anim_dir;
	private static final int DIR_UP = 0;
	private static final int DIR_RIGHT = 1;
	private static final int DIR_DOWN = 2;
	private static final int DIR_LEFT = 3;

	private Button topButton;
	private Button[] buttons;

	private int numButtons;
	private int butX;
	private int butY;
	private int butAlign;

	public MultiButton(int topGfx, int[] gfxActionPairs, int x, int y, int align) {
		butX = x;
		butY = y;
		butAlign = align;

		// create our sub buttons
		Button.SetDefaultStyle(0, 4, 0);
		// An odd-length array drops its last element, because of integer division: 5 / 2 gives 2
		// buttons.
		numButtons = gfxActionPairs.length / 2;
		buttons = new Button[numButtons];
		for (int i = 0; i < numButtons; i++) {
			int butGfx = gfxActionPairs[i * 2 + 0];
			int butAction = gfxActionPairs[i * 2 + 1];
			buttons[i] = new Button(-1, butGfx, butAction, butX, butY, butAlign);
			buttons[i].SetDisable(true);
			buttons[i].SetAlpha(0);
		}
		// The style is set back after the sub buttons are built, so the top button is built under
		// style 0, 0, 0.
		Button.SetDefaultStyle(0, 0, 0);

		// create our top button
		topButton = new Button(-1, topGfx, 0, butX, butY, butAlign);

		// setup state
		topState = false;
		curState = STATE_CLOSED;
		curPos = 0;
	}

	/** Releases the button references. */
	public final void Destroy() {
		topButton = null;
		buttons = null;
	}

	public final void SetAnimation(int frames, int steps, int distance, int dir) {
		anim_frames = frames;
		anim_steps = steps;
		anim_dist = distance;
		anim_dir = dir;
		topButton.SetFrame(anim_frames - 1);
	}

	public final void SetPositions(int p) {
		int dx, dy;
		switch (anim_dir) {
		case DIR_UP:
			dx = 0;
			dy = -1;
			break;
		case DIR_RIGHT:
			dx = 1;
			dy = 0;
			break;
		case DIR_DOWN:
			dx = 0;
			dy = 1;
			break;
		case DIR_LEFT:
			dx = -1;
			dy = 0;
			break;
		default:
			dx = 0;
			dy = 0;
			break;
		}
		// Spacing example: with anim_dist 20, 3 buttons, anim_steps 10 and p 5, curr starts at 30.
		// The last button sits 30 out, the middle one 10 out, and the first, at curr -10, stays
		// hidden at the base. At p = anim_steps the buttons sit at 60, 40 and 20.
		int curr = anim_dist * numButtons * p / anim_steps;
		for (int i = numButtons - 1; i >= 0; i--) {
			if (curr > 0) {
				int xOfs = butX + dx * curr;
				int yOfs = butY + dy * curr;
				buttons[i].SetPosition(xOfs, yOfs, butAlign);
				buttons[i].SetAlpha(128);
			} else {
				buttons[i].SetPosition(butX, butY, butAlign);
				buttons[i].SetAlpha(0);
			}
			curr -= anim_dist;
		}
	}

	public final void SetXpos(int xPos) {
		butX = xPos;
		topButton.SetXpos(xPos);
		SetPositions(curPos);
	}

	// opens or closes the sub buttons on each new press of the top button
	public final void UpdateButton() {
		boolean rawTopState = topButton.GetPressed();
		// True only on the update where the press begins, so holding the top button does not
		// toggle the group again each frame.
		boolean newTopState = rawTopState && !topState;
		topState = rawTopState;
		switch (curState) {
		case STATE_CLOSED:
			if (newTopState) {
				curState = STATE_OPENING;
			}
			break;
		case STATE_OPENING:
			curPos++;
			SetPositions(curPos);
			// Steps 1 to anim_steps map to frames 0 to below anim_frames; for example, with 4
			// frames and 8 steps, step 8 gives 7 * 4 / 8 = 3.
			topButton.SetFrame((curPos - 1) * anim_frames / anim_steps);
			if (curPos == anim_steps) {
				// finished
				curState = STATE_OPEN;
				for (int i = 0; i < numButtons; i++) {
					buttons[i].SetAlpha(255);
					buttons[i].SetDisable(false);
				}
			}
			break;
		case STATE_OPEN:
			if (newTopState) {
				curState = STATE_CLOSING;
				for (int i = 0; i < numButtons; i++) {
					// Sub buttons are disabled at once, before the slide back begins, so they
					// cannot be pressed while they are moving.
					buttons[i].SetDisable(true);
				}
			}
			break;
		case STATE_CLOSING:
			curPos--;
			SetPositions(curPos);
			if (curPos == 0) {
				// finished
				topButton.SetFrame(anim_frames - 1);
				curState = STATE_CLOSED;
				for (int i = 0; i < numButtons; i++) {
					buttons[i].SetAlpha(0);
				}
			} else {
				topButton.SetFrame((curPos - 1) * anim_frames / anim_steps);
			}
			break;
		}
	}
}
