/*
 * Keeps a fixed 32-slot static registry of screen buttons, draws them and turns pointer or key
 * input into action IDs. Each constructor copies the defaults set by SetDefaultStyle, derives its
 * activation bits in CheckFlags and stores itself in the first free slot, whose index then serves
 * as the button's ID in selection and butPressed. UpdateButtons is polled with App's input state
 * and returns the activated button's action ID, or 0. Normal and overlay buttons are drawn by
 * separate calls, and while an overlay exists input is limited to overlay buttons. Option buttons
 * cycle values in Menus.menuOptions and relabel themselves.
 */
package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;

public class Button extends Globals
{
	/**
	 * Bits combined into a button's flags; the ACTIVE_UP and ACTIVE_DOWN bits are added by
	 * CheckFlags from the others.
	 */
	public static final int	BUTTONFLAG_RADIO		= 0x00008;
	public static final int	BUTTONFLAG_RSK			= 0x00002;
	public static final int	BUTTONFLAG_LSK			= 0x00001;
	public static final int	BUTTONFLAG_SELECTABLE	= 0x00004;
	public static final int	BUTTONFLAG_OPTION		= 0x00010;
	public static final int	BUTTONFLAG_OVERLAY		= 0x00020;
	public static final int	BUTTONFLAG_SOFTKEY_ONLY = 0x00040;

	public static final int	BUTTONFLAG_ACTIVE_UP	= 0x00100;
	public static final int	BUTTONFLAG_ACTIVE_DOWN	= 0x00200;

	/**
	 * Style bits choose how the graphic is tiled and how the lit state is shown.
	 */
	public static final int	BUTTONSTYLE_TILE_XY9	= 0x0001;
	public static final int	BUTTONSTYLE_TILE_X3		= 0x0002;
	public static final int	BUTTONSTYLE_LIT_INCGFX	= 0x0004;
	public static final int	BUTTONSTYLE_LIT_INCFONT	= 0x0008;
	public static final int	BUTTONSTYLE_LIT_CURSOR	= 0x0010;
	public static final int BUTTONSTYLE_TEXT_LOW	= 0x0020;

	private static final int MAX_BUTTONS = 32;

	/**
	 * A button's slot index is its ID; once all 32 slots are filled AddButton stores nothing, so a
	 * further button is never drawn or hit-tested.
	 */
	private static Button buttonList[] = new Button[MAX_BUTTONS];

	/**
	 * Slot index of the button being held, or -1 once cleared.
	 */
	public static int butPressed;
	public static boolean butPtrDown;
	/**
	 * Slot index of the lit selectable button, or -1 for none.
	 */
	private static int selection;
	/**
	 * Set when any overlay button is created; then touch hit tests, the back key and soft key
	 * lookups consider overlay buttons only.
	 */
	private static boolean hasOverlay;

	private static int default_style;
	private static int default_flags;
	private static int default_font;
	private static int cursorImg;

	private int style;
	private int flags;
	private int font;

	private int listID;
	private int actionID;

	private int textID;
	private byte[] text;
	private int tw, th;
	private int tx, ty;

	private int gfx;
	private int animFrame;

	private int xpos, ypos;
	private int wid, hgt, alpha;
	private int align;
	private boolean isLit, isPressed;
	private boolean disabled;

	/**
	 * The text ID is used as a dictionary ID, or for option buttons as a base to which the current
	 * option value is added.
	 */
	public Button(int txtID, int gfxID, int actionID, int xpos, int ypos, int alignment)
	{
		style = default_style;
		flags = default_flags;
		font = default_font;

		this.actionID = actionID;
		CheckFlags();

		SetPosition(xpos, ypos, alignment);

		this.textID = txtID;
		// Option text is dictionary(menuOptions[actionID] + textID), so actionID must index
		// Menus.menuOptions; for example value 2 with textID 40 reads entry 42.
		if ((flags & BUTTONFLAG_OPTION) != 0)
			SetOptionText();
		else if (txtID >= 0) SetText(App.dictionary(txtID));

		// Size comes from the graphic only if it is already loaded, otherwise wid and hgt stay 0
		// until SetSize; gfx is stored either way and Draw checks IsLoaded every time.
		if (gfxID > 0) SetGraphic(gfxID);
		this.gfx = gfxID;

		AddButton(this);
	}

	public Button(String textlabel, int gfxID, int actionID, int xpos, int ypos, int alignment)
	{
		style = default_style;
		flags = default_flags;
		font = default_font;

		this.actionID = actionID;
		CheckFlags();

		SetPosition(xpos, ypos, alignment);

		SetText(textlabel);

		if (gfxID > 0) SetGraphic(gfxID);
		this.gfx = gfxID;

		AddButton(this);
	}

	/**
	 * The extra flags are merged before CheckFlags so the derived activation bits take them into
	 * account.
	 */
	public Button(int txtID, int gfxID, int actionID, int xpos, int ypos, int alignment, int flags)
	{
		style = default_style;
		this.flags = default_flags;
		font = default_font;

		this.actionID = actionID;
		this.flags |= flags;
		CheckFlags();

		SetPosition(xpos, ypos, alignment);

		this.textID = txtID;
		if ((this.flags & BUTTONFLAG_OPTION) != 0)
			SetOptionText();
		else if (txtID >= 0) SetText(App.dictionary(txtID));

		if (gfxID > 0) SetGraphic(gfxID);
		this.gfx = gfxID;

		AddButton(this);
	}

	public static void AddButton(Button newButton)
	{
		// add button to buttonList
		for (int i = 0; i < MAX_BUTTONS; i++)
		{
			if (buttonList[i] == null)
			{
				buttonList[i] = newButton;
				break;
			}
		}
	}

	/**
	 * butPressed must index a live button before this is called.
	 */
	public static void ButtonClick()
	{
		// click sounds start at 14; the right soft key always uses the third one
		int click = 14 + App.randomInt(2);
		if ((buttonList[butPressed].flags & BUTTONFLAG_RSK) != 0) click = 14 + 2;
		Snd.PlaySFX(click);
	}

	/**
	 * Soft keys fire on release (ACTIVE_UP); selectable or option buttons fire on press if RADIO,
	 * else on release. For example SELECTABLE|RADIO (0x0C) gains 0x200.
	 */
	private void CheckFlags()
	{
		disabled = false;
		alpha = 0xFF;
		animFrame = 0;

		if ((flags & (BUTTONFLAG_LSK | BUTTONFLAG_RSK)) != 0)
			flags |= BUTTONFLAG_ACTIVE_UP;
		else if ((flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION)) != 0)
		{
			if ((flags & BUTTONFLAG_RADIO) != 0)
				flags |= BUTTONFLAG_ACTIVE_DOWN;
			else
				flags |= BUTTONFLAG_ACTIVE_UP;
		}
		
		// ClearOverlayButtons and ClearAllButtons clear hasOverlay.
		if ((flags & BUTTONFLAG_OVERLAY) != 0) hasOverlay = true;
	}

	public static void ClearAllButtons()
	{
		for (int i=0; i<MAX_BUTTONS; i++)
			buttonList[i] = null;

		butPressed = -1;
		butPtrDown = false;
		selection = -1;
		cursorImg = 0;
		hasOverlay = false;
	}

	/**
	 * Other buttons keep their slots, so their indices stay the same.
	 */
	public static void ClearOverlayButtons()
	{
		for (int i = MAX_BUTTONS - 1; i >= 0; i--)
		{
			if (buttonList[i] != null && ((buttonList[i].flags & BUTTONFLAG_OVERLAY) != 0))
			{
				buttonList[i] = null;
				if (i == butPressed) butPressed = -1;
			}
		}
		hasOverlay = false;
	}

	/**
	 * Overlay buttons are skipped here; drawing them afterwards with DrawOverlayButtons puts them
	 * on top.
	 */
	public static void DrawAllButtons(Graphics g)
	{
		for (int i = 0; i < MAX_BUTTONS; i++)
			if (buttonList[i] != null && ((buttonList[i].flags & BUTTONFLAG_OVERLAY) == 0)) buttonList[i].Draw(g);
	}

	/**
	 * Element 0 is the left cap, 1 the repeated middle, 2 the right cap. When narrower than two
	 * caps, each cap is clipped to half the width: ew 20, wid 30 shows the left cap over xp..xp+15
	 * and the right cap, drawn at xp+10, from xp+15. Otherwise middle tiles are clipped at the
	 * right cap's start: ew 20, wid 70 draws tiles at xp+20 and xp+40, the second cut at xp+50.
	 */
	private void DrawButton_X3(Graphics g, BoxImage img, int xp, int yp)
	{
		int ew = img.getElementWidth(0);
		if (wid < ew << 1)
		{
			int wid2 = wid >> 1;
			g.setClip(xp, 0, wid2, App.canvas_height);
			img.draw(g, xp, yp, 0, 0);
			g.setClip(xp + wid2, 0, wid, App.canvas_height);
			img.draw(g, xp + wid - ew, yp, 2, 0);
			g.setClip(0, 0, App.canvas_width, App.canvas_height);
		}
		else
		{
			img.draw(g, xp, yp, 0, 0);
			g.setClip(0, 0, xp + wid - ew, App.canvas_height);
			for (int i = 0; i < wid - (ew << 1); i += ew)
			{
				img.draw(g, xp + ew + i, yp, 1, 0);
			}
			g.setClip(0, 0, App.canvas_width, App.canvas_height);
			img.draw(g, xp + wid - ew, yp, 2, 0);
		}
	}

	/**
	 * Elements 0, 1, 2 form the top row, 7, 8, 3 the repeated middle rows and 6, 5, 4 the bottom
	 * row. Middle rows are clipped so the last one ends where the bottom row starts; unlike X3
	 * there is no narrow case, so wid and hgt should be at least two elements.
	 */
	private void DrawButton_XY9(Graphics g, BoxImage img, int xp, int yp)
	{
		int ew = img.getElementWidth(0);
		int eh = img.getElementHeight(0);

		img.draw(g, xp, yp, 0, 0);
		g.setClip(0, 0, xp + wid - ew, App.canvas_height);
		for (int i = 0; i < wid - (ew << 1); i += ew)
		{
			img.draw(g, xp + ew + i, yp, 1, 0);
		}
		g.setClip(0, 0, App.canvas_width, App.canvas_height);
		img.draw(g, xp + wid - ew, yp, 2, 0);
		yp += eh;
		for (int j = 0; j < hgt - (eh << 1); j += eh)
		{
			g.setClip(0, 0, xp + wid - ew, yp + hgt - (eh << 1));
			img.draw(g, xp, yp + j, 7, 0);
			for (int i = 0; i < wid - (ew << 1); i += ew)
			{
				img.draw(g, xp + ew + i, yp + j, 8, 0);
			}
			g.setClip(0, 0, App.canvas_width, yp + hgt - (eh << 1));
			img.draw(g, xp + wid - ew, yp + j, 3, 0);
		}
		yp += hgt - (eh << 1);
		g.setClip(0, 0, xp + wid - ew, App.canvas_height);
		img.draw(g, xp, yp, 6, 0);
		for (int i = 0; i < wid - (ew << 1); i += ew)
		{
			img.draw(g, xp + ew + i, yp, 5, 0);
		}
		g.setClip(0, 0, App.canvas_width, App.canvas_height);
		img.draw(g, xp + wid - ew, yp, 4, 0);
	}

	public static void DrawOverlayButtons(Graphics g)
	{
		for (int i = 0; i < MAX_BUTTONS; i++)
			if (buttonList[i] != null && ((buttonList[i].flags & BUTTONFLAG_OVERLAY) != 0)) buttonList[i].Draw(g);
	}

	/**
	 * All bits of flag must be set, so LSK|OVERLAY finds only an overlay left soft key; the lowest
	 * index wins.
	 */
	private static int FindButtonWithFlag(int flag)
	{
		for (int i = 0; i < MAX_BUTTONS; i++)
		{
			if (buttonList[i] != null && ((buttonList[i].flags & flag) == flag)) return i;
		}
		return -1;
	}

	public static int GetSelection()
	{
		return selection;
	}

	/**
	 * Any one matching bit is enough here, unlike FindButtonWithFlag.
	 */
	public static void SetButtonSize(int flag, int wid, int hgt)
	{
		for (int i = 0; i < MAX_BUTTONS; i++)
		{
			if (buttonList[i] != null && (buttonList[i].flags & flag) != 0)
			{
				buttonList[i].SetSize(wid, hgt);
			}
		}
	}

	public static void SetCursorImage(int id)
	{
		cursorImg = id;
	}

	public static void SetDefaultStyle(int id, int flags, int font)
	{
		default_style = id;
		default_flags = flags;
		default_font = font;
	}

	public static void SetSelectableSize(int wid, int hgt)
	{
		for (int i = 0; i < MAX_BUTTONS; i++)
		{
			if (buttonList[i] != null && (buttonList[i].flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION)) != 0)
			{
				buttonList[i].SetSize(wid, hgt);
			}
		}
	}

	/**
	 * -1 is ignored, so a failed FindButtonWithFlag leaves the selection as it was; other ids must
	 * name a filled slot. Every other button is unlit, including held soft keys.
	 */
	public static void SetSelection(int id)
	{
		if (id >= 0 && (buttonList[id].flags & BUTTONFLAG_SELECTABLE) != 0)
		{
			selection = id;
			for (int i = 0; i < MAX_BUTTONS; i++)
			{
				if (buttonList[i] != null)
				{
					buttonList[i].isLit = (i == selection);
				}
			}
		}
	}

	/**
	 * Stacks selectable and option buttons in slot order, y_spread apart, with start as the first,
	 * last or middle position. Four buttons, spread 30, VCENTER, start 100: count 3, span 90,
	 * positions 55, 85, 115, 145.
	 */
	public static void SpreadVertical(int start, int y_spread, int align)
	{
		int count = 0;
		for (int btn = 0; btn < MAX_BUTTONS; btn++)
		{
			if (buttonList[btn] != null && (buttonList[btn].flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION)) != 0)
				count++;
		}
		count--;

		int btn_start = start;

		int span = count * y_spread;
		if ((align & Graphics.BOTTOM) != 0)
			btn_start -= span;
		else if ((align & Graphics.VCENTER) != 0) btn_start -= span >> 1;

		for (int btn = 0; btn < MAX_BUTTONS; btn++)
		{
			if (buttonList[btn] != null && (buttonList[btn].flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION)) != 0)
			{
				buttonList[btn].SetYpos(btn_start);
				btn_start += y_spread;
			}
		}
	}

	/**
	 * Meant to be polled each frame; the returned action may be 0.
	 */
	public static int UpdateButtons()
	{
		int action = 0;
		if (Config.USE_POINTER)
		{
			int butUp = 0, butDn = 0;

			// Only touch transitions set butDn or butUp, so a held touch acts once.
			if (App.bPtrTouching != butPtrDown)
			{
				if (App.bPtrTouching)
					butDn++;
				else
					butUp++;
				butPtrDown = App.bPtrTouching;
			}

			int sel = -1;
			if (App.bPtrTouching) sel = findButtonAt(App.pointerX, App.pointerY);

			// A radio or ACTIVE_DOWN button fires at once; an ACTIVE_UP button only lights and
			// waits for release.
			if (butDn != 0 && sel >= 0)
			{
				butPressed = sel;
				buttonList[butPressed].isPressed = true;
				if ((buttonList[butPressed].flags & BUTTONFLAG_SELECTABLE) != 0)
				{
					SetSelection(butPressed);
				}

				// push button
				if ((buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_UP) != 0)
				{
					buttonList[butPressed].isLit = true;
				}
				// push button, but do not release
				if ((buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_DOWN) != 0)
				{
					ButtonClick();
					return buttonList[butPressed].actionID;
				}
			}
			else if (butUp != 0 && butPressed >= 0)
			{
				buttonList[butPressed].isPressed = false;

				if ((buttonList[butPressed].flags & (BUTTONFLAG_ACTIVE_UP)) != 0)
				{
					// Option buttons cycle their value instead of returning an action, so 0 is
					// returned.
					if ((buttonList[butPressed].flags & BUTTONFLAG_OPTION) == 0)
					{
						ButtonClick();
						return buttonList[butPressed].actionID;
					}
					
					buttonList[butPressed].UpdateOption();
					buttonList[butPressed].isLit = false;
				}
			}
			else if (sel < 0 && butPressed >= 0)
			{
				buttonList[butPressed].isPressed = false;
				if ((buttonList[butPressed].flags & (BUTTONFLAG_RADIO)) == 0) buttonList[butPressed].isLit = false;
				butPressed = -1;
			}

			// Back picks the right soft key; the action is kept and returned at the end rather
			// than at once.
			if ((App.dbkeys & App.GKEY_BACKKEY) != 0 && !hasOverlay)
			{
				sel = FindButtonWithFlag(BUTTONFLAG_RSK);
				if (sel >= 0)
				{
					butPressed = sel;
					buttonList[butPressed].isPressed = true;
					buttonList[butPressed].isLit = true;
					ButtonClick();
					action = buttonList[butPressed].actionID;
				}
			}
		}
		else
		{
			// With an overlay shown, soft key lookups require the OVERLAY bit as well.
			int request = 0;
			if (hasOverlay) request |= BUTTONFLAG_OVERLAY;

			int sel = -1;

			// select keys: left soft key button, or cycle the selected option
			if ((App.dbkeys & App.GKEY_SELECT) != 0)
			{
				sel = FindButtonWithFlag(BUTTONFLAG_LSK | request);
				// When the selected button is an option, select cycles it instead of pressing the
				// left soft key.
				if (selection >= 0 && (buttonList[selection].flags & BUTTONFLAG_OPTION) != 0)
				{
					buttonList[selection].UpdateOption();
					sel = -1;
				}
			}

			// Back is checked after select, so it wins when both arrive together.
			if ((App.dbkeys & App.GKEY_BACK) != 0)
				sel = FindButtonWithFlag(BUTTONFLAG_RSK | request);

			if (sel >= 0)
			{
				// SOFTKEY_ONLY buttons act only when dbkeys has one of the 0x600 bits set.
				if ((buttonList[sel].flags & BUTTONFLAG_SOFTKEY_ONLY) == 0 || (App.dbkeys & 0x600) != 0)
				{
					butPressed = sel;
					buttonList[butPressed].isPressed = true;
					buttonList[butPressed].isLit = true;
	
					if ((buttonList[sel].flags & BUTTONFLAG_OPTION) != 0)
						buttonList[sel].UpdateOption();
					else
						ButtonClick();
					action = buttonList[butPressed].actionID;
					// An action of 0 falls back to the selected button's action, letting the soft
					// key confirm the selection.
					if (action == 0 && selection >= 0)
						action = buttonList[selection].actionID;
				}
			}
			else if (!hasOverlay)
			{
				// Moves to the nearest selectable button by x plus y distance that lies within 45
				// degrees of the pressed direction. From (100,100), a button at (110,60) has relx
				// 10 and rely -40; up accepts it since 40 >= 10, distance 50.
				if ((App.dbkeys & App.GKEY_ANY_DIR) != 0)
				{
					if (selection < 0)
					{
						SetSelection(FindButtonWithFlag(BUTTONFLAG_SELECTABLE));
					}
					else
					{
						int closest = 9999999;
						sel = -1;
						for (int i = 0; i < MAX_BUTTONS; i++)
						{
							if (buttonList[i] != null && i != selection)
							{
								if ((buttonList[i].flags & BUTTONFLAG_SELECTABLE) != 0)
								{
									int relx = buttonList[i].xpos - buttonList[selection].xpos;
									int rely = buttonList[i].ypos - buttonList[selection].ypos;
									int dist = Math.abs(relx) + Math.abs(rely);

									// up
									if ((App.dbkeys & App.GKEY_DIR_UP) != 0 && -rely >= Math.abs(relx) && dist < closest)
									{
										closest = dist;
										sel = i;
									}
									// down
									if ((App.dbkeys & App.GKEY_DIR_DOWN) != 0 && rely >= Math.abs(relx) && dist < closest)
									{
										closest = dist;
										sel = i;
									}
									// left
									if ((App.dbkeys & App.GKEY_DIR_LEFT) != 0 && -relx >= Math.abs(rely) && dist < closest)
									{
										closest = dist;
										sel = i;
									}
									// right
									if ((App.dbkeys & App.GKEY_DIR_RIGHT) != 0 && relx >= Math.abs(rely) && dist < closest)
									{
										closest = dist;
										sel = i;
									}
								}
							}
						}
						if (sel >= 0)
						{
							SetSelection(sel);
						}
					}
				}
			}
		}
		return action;
	}

	// Returns the first enabled button containing the point; while an overlay is shown only overlay buttons count.
	private static int findButtonAt(int px, int py) {
		for (int b = 0; b < MAX_BUTTONS; b++) {
			if (buttonList[b] == null) continue;
			if (hasOverlay && (buttonList[b].flags & BUTTONFLAG_OVERLAY) == 0) continue;
			if (!buttonList[b].ContainsPoint(px, py, 0)) continue;
			if (buttonList[b].disabled) continue;
			return b;
		}
		return -1;
	}

	/**
	 * The anchor is turned into a top-left corner with the same align rules as Draw, then the box
	 * is grown by prox on every side. xpos 120, wid 80, HCENTER gives x 80, so px 80 to 199 hits.
	 */
	public final boolean ContainsPoint(int px, int py, int prox)
	{
		int x = xpos;
		int y = ypos;

		if ((align & Graphics.RIGHT) != 0)
			x -= wid;
		else if ((align & Graphics.HCENTER) != 0) x -= wid >> 1;
		if ((align & Graphics.BOTTOM) != 0)
			y -= hgt;
		else if ((align & Graphics.VCENTER) != 0) y -= hgt >> 1;

		return !(px < x - prox || px >= x + wid + prox || py < y - prox || py >= y + hgt + prox);
	}

	public final void Draw(Graphics g)
	{
		int x = xpos;
		int y = ypos;

		if ((align & Graphics.RIGHT) != 0)
			x -= wid;
		else if ((align & Graphics.HCENTER) != 0) x -= wid >> 1;
		if ((align & Graphics.BOTTOM) != 0)
			y -= hgt;
		else if ((align & Graphics.VCENTER) != 0) y -= hgt >> 1;

		// An alpha of 0 skips drawing, but findButtonAt tests only disabled, so the button still
		// takes touches.
		if (alpha != 0)
		{
			g.setColor(alpha << 24);

			if (gfx > 0)
			{
				int graphic = gfx;
				// The lit graphic is expected at the next image index; the lit font below likewise
				// at the next font index.
				if (isLit && (style & BUTTONSTYLE_LIT_INCGFX) != 0) graphic++;

				if (Gfx.IsLoaded(graphic))
				{
					BoxImage img = Gfx.image[graphic];
	
					// 3-image 1D repeat style
					if ((style & BUTTONSTYLE_TILE_X3) != 0)
					{
						DrawButton_X3(g, img, x, y);
					}
					// 9-image 2D repeat style
					else if ((style & BUTTONSTYLE_TILE_XY9) != 0)
					{
						DrawButton_XY9(g, img, x, y);
					}
					else
						img.draw(g, x, y, animFrame, 0);
				}
			}

			if (text != null)
			{
				int _font = font;
				if (isLit && (style & BUTTONSTYLE_LIT_INCFONT) != 0) _font++;

				tx = (wid - tw) >> 1;
				ty = (hgt - th) >> 1;

				// Low text sits half a line above the bottom: hgt 40, th 10 gives ty 25 instead of
				// the centred 15. Text is centred on x + wid/2 and wrapped to 90% of the width.
				if ((style & BUTTONSTYLE_TEXT_LOW) != 0)
				{
					ty = hgt - th - (th >> 1);
					Gfx.DrawWrappedString(g, _font, text, x + (wid >> 1), y + ty, wid * 9 / 10, 1, true);
				}
				else
				{
					ty = (hgt - th) >> 1;
					Gfx.DrawWrappedString(g, _font, text, x + (wid >> 1), y + ty, wid * 9 / 10, 1, true);
				}
			}

			if (isLit && (style & BUTTONSTYLE_LIT_CURSOR) != 0)
			{
				// The cursor image is centred on the button.
				int cx = ((wid - Gfx.image[cursorImg].getWidth()) >> 1);
				int cy = ((hgt - Gfx.image[cursorImg].getHeight()) >> 1);
				Gfx.image[cursorImg].draw(g, x + cx, y + cy, 0);
			}

			g.setColor(0, 0, 0);
		}
	}

	public final boolean GetPressed()
	{
		return isPressed;
	}

	public final int GetXpos()
	{
		return xpos;
	}

	public final int GetYpos()
	{
		return ypos;
	}

	public final void SetAlpha(int A)
	{
		alpha = A;
	}

	public final void SetDisable(boolean disable)
	{
		disabled = disable;
	}

	public final void SetFrame(int frame)
	{
		animFrame = frame;
	}

	public final void SetGraphic(int gfxIndex)
	{
		gfx = gfxIndex;
		if (Gfx.IsLoaded(gfx))
		{
			wid = Gfx.image[gfx].getElementWidth(0);
			hgt = Gfx.image[gfx].getElementHeight(0);
		}
	}

	public final void SetOptionText()
	{
		SetText(App.dictionary(Menus.menuOptions[actionID] + textID));
	}

	public final void SetPosition(int x, int y, int align)
	{
		xpos = x;
		ypos = y;
		this.align = align;
	}

	public final void SetSize(int width, int height)
	{
		wid = width;
		hgt = height;
	}

	/**
	 * Width and height are measured with the base font, so a lit font is drawn without
	 * remeasuring.
	 */
	public final void SetText(String txt)
	{
		text = Gfx.hfont[font].getFromString(txt);

		tw = Gfx.hfont[font].getWidth(text);
		th = Gfx.hfont[font].getHeight();
	}

	public final void SetXpos(int x)
	{
		xpos = x;
	}

	public final void SetYpos(int y)
	{
		ypos = y;
	}

	/**
	 * Advances menuOptions[actionID], wrapping at option_range; with range 3 the values go 0, 1,
	 * 2, 0. Then the label is refreshed and Menus is notified.
	 */
	public final void UpdateOption()
	{
		int a = actionID;
		int opt = Menus.menuOptions[a] + 1;
		if (opt >= Menus.option_range[a]) opt = 0;
		Menus.menuOptions[a] = opt;
		SetOptionText();
		Menus.UpdateOption(a, true);
	}
}
