package c2ma.android.txtfighter.hvga;

import javax.microedition.lcdui.Graphics;

public class Button extends Globals
{
	public static final int BUTTONFLAG_LSK					= 1 << 0;
	public static final int BUTTONFLAG_RSK					= 1 << 1;
	public static final int BUTTONFLAG_SELECTABLE			= 1 << 2;
	public static final int BUTTONFLAG_RADIO				= 1 << 3;
	public static final int BUTTONFLAG_OPTION				= 1 << 4;
	public static final int BUTTONFLAG_OVERLAY				= 1 << 5;
	public static final int BUTTONFLAG_SOFTKEY_ONLY			= 1 << 6;
	public static final int BUTTONFLAG_ACTIVE_UP			= 1 << 8;
	public static final int BUTTONFLAG_ACTIVE_DOWN			= 1 << 9;

	public static final int BUTTONSTYLE_TILE_XY9			= 1 << 0;
	public static final int BUTTONSTYLE_TILE_X3				= 1 << 1;
	public static final int BUTTONSTYLE_LIT_INCGFX			= 1 << 2;
	public static final int BUTTONSTYLE_LIT_INCFONT			= 1 << 3;
	public static final int BUTTONSTYLE_LIT_CURSOR			= 1 << 4;
	public static final int BUTTONSTYLE_TEXT_LOW			= 1 << 5;

	private static final int MAX_BUTTONS = 32;

	private static Button[]		buttonList = new Button[MAX_BUTTONS];
	private static int			default_style;
	private static int			default_flags;
	private static int			default_font;
	private static boolean		hasOverlay;
	public static boolean		butPtrDown;
	public static int			butPressed;
	private static int			selection;
	private static int			cursorImg;

	private	int			actionID;
	private	int			listID;
	private int			textID;
	private	int			font;
	private int			style;
	private	int			flags;
	private boolean		disabled;
	private	int			gfx;
	private int			animFrame;
	private int			alpha;
	private	int			wid;
	private	int			hgt;
	private boolean		isLit;
	private boolean		isPressed;
	private	byte[]		text;
	private	int			xpos;
	private	int			ypos;
	private	int			align;
	private int			tx;
	private int			ty;
	private	int			tw;
	private	int			th;


	// constructor
	public Button(int textID,int Upic,int id,int x,int y,int align)
	{
		style	= default_style;
		flags	= default_flags;
		font	= default_font;

		actionID = id;
		// Flags must be final before the text is chosen, because BUTTONFLAG_OPTION selects the
		// option text.
		CheckFlags();
		SetPosition(x,y,align);

		// determine button text (either from dictionary or option)
		this.textID = textID;
		if ((flags & BUTTONFLAG_OPTION) != 0) SetOptionText();
		else if (textID >= 0) SetText(App.dictionary(textID));

		if (Upic > 0) SetGraphic(Upic);
		// This is set after SetGraphic so a zero or negative Upic still leaves gfx at that value,
		// and Draw then skips the image.
		gfx = Upic;

		// add the button to list
		Button.AddButton(this);
	}
	public Button(int textID,int Upic,int id,int x,int y,int align,int extraFlags)
	{
		style	= default_style;
		flags	= default_flags;
		font	= default_font;

		actionID = id;
		flags |= extraFlags;
		CheckFlags();
		SetPosition(x,y,align);

		// determine button text (either from dictionary or option)
		this.textID = textID;
		if ((flags & BUTTONFLAG_OPTION) != 0) SetOptionText();
		else if (textID >= 0) SetText(App.dictionary(textID));

		if (Upic > 0) SetGraphic(Upic);
		gfx = Upic;

		// add the button to list
		Button.AddButton(this);
	}
	public Button(String tstr,int Upic,int id,int x,int y,int align)
	{
		style	= default_style;
		flags	= default_flags;
		font	= default_font;

		actionID = id;
		CheckFlags();
		SetPosition(x,y,align);
		SetText(tstr);

		if (Upic > 0) SetGraphic(Upic);
		gfx = Upic;

		// add the button to list
		Button.AddButton(this);
	}

	// CheckFlags
	private void CheckFlags()
	{
		disabled = false;
		alpha = 255;
		animFrame = 0;

		// Soft keys and plain selectable or option buttons fire on release. Radio buttons fire on
		// press. Any overlay button turns overlay mode on for the whole list.
		if ((flags & (BUTTONFLAG_LSK | BUTTONFLAG_RSK )) != 0) flags |= BUTTONFLAG_ACTIVE_UP;
		else if ((flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION )) != 0)
		{
			if ((flags & BUTTONFLAG_RADIO ) != 0) flags |= BUTTONFLAG_ACTIVE_DOWN;
			else flags |= BUTTONFLAG_ACTIVE_UP;
		}

		if ((flags & BUTTONFLAG_OVERLAY ) != 0) hasOverlay = true;
	}

	// AddButton
	public static void AddButton(Button aButton)
	{
		for (int b=0; b<MAX_BUTTONS; b++)
		{
			if (buttonList[b] == null)
			{
				// The slot index is the button's id for butPressed and selection. When all 32
				// slots are taken, the button is not listed and is never drawn or hit.
				buttonList[b] = aButton;
				break;
			}
		}
	}

	// ClearAllButtons
	public static void ClearAllButtons()
	{
		for (int b=0; b<MAX_BUTTONS; b++)
		{
			buttonList[b] = null;
		}
		butPressed	= -1;
		butPtrDown	= false;
		selection	= -1;
		cursorImg	= 0;
		hasOverlay	= false;
	}

	// ClearOverlayButtons
	public static void ClearOverlayButtons()
	{
		for (int b=0; b<MAX_BUTTONS; b++)
		{
			if (buttonList[b] != null)
			{
				if ((buttonList[b].flags & BUTTONFLAG_OVERLAY) != 0)
				{
					buttonList[b] = null;
					// Any press on a removed slot is dropped. Otherwise a later release would
					// index a null slot.
					if (b == butPressed) butPressed = -1;
				}
			}
		}
		hasOverlay = false;
	}

	// DrawAllButtons
	public static void DrawAllButtons(Graphics g)
	{
		// call the button draw function
		for (int b=0; b<MAX_BUTTONS; b++)
		{
			if (buttonList[b] != null)
			{
				if ((buttonList[b].flags & BUTTONFLAG_OVERLAY) == 0) buttonList[b].Draw(g);
			}
		}
	}

	// DrawOverlayButtons
	public static void DrawOverlayButtons(Graphics g)
	{
		for (int b=0; b<MAX_BUTTONS; b++)
		{
			if (buttonList[b] != null)
			{
				if ((buttonList[b].flags & BUTTONFLAG_OVERLAY) != 0) buttonList[b].Draw(g);
			}
		}
	}
	/**
	 * Tiles a horizontal three-part button. Element 0 is the left cap, 1 the repeating centre and
	 * 2 the right cap, all as wide as element 0.
	 */
	private void DrawButton_X3(Graphics g,BoxImage Ugfx,int x,int y)
	{
		int tw = Ugfx.getElementWidth(0);

		// When the button is narrower than two caps, each cap is clipped to its own half. For
		// example, with tw 10 and wid 16, the left cap shows x..x+8 and the right cap, drawn at
		// x+6, shows from x+8.
		if (wid < tw<<1)
		{
			// only need left and right halves
			int w2 = wid>>1;
			g.setClip(x,0,w2,App.canvas_height);
			Ugfx.draw(g,x,y,0,0);
			g.setClip(x+w2,0,wid,App.canvas_height);
			Ugfx.draw(g,x+wid-tw,y,2,0);
			g.setClip(0,0,App.canvas_width,App.canvas_height);
		}
		else
		{
			// need left, centre, and right tiles
			Ugfx.draw(g,x,y,0,0);
			// draw centre tiles
			g.setClip(0,0,x+wid-tw,App.canvas_height);
			// The clip stops the last centre tile at the right cap. For example, with wid 45 and
			// tw 10, tiles start at x+10, 20 and 30, and the one at 30 is cut at x+35.
			for (int tx=0; tx<wid-(tw<<1); tx+=tw) Ugfx.draw(g,x+tw+tx,y,1,0);
			g.setClip(0,0,App.canvas_width,App.canvas_height);

			Ugfx.draw(g,x+wid-tw,y,2,0);
		}
	}
	/**
	 * Element layout runs clockwise round the border: 0,1,2 across the top, 3 on the right, 4,5,6
	 * across the bottom and 7 on the left, with 8 as the fill. Every tile is sized like element 0.
	 */
	private void DrawButton_XY9(Graphics g,BoxImage Ugfx,int x,int y)
	{
		// draws a 9-tile scalable button
		int tw = Ugfx.getElementWidth(0);
		int th = Ugfx.getElementHeight(0);
		int i;
		int tx;

		// Top row tiles
		// top left tile
		Ugfx.draw(g,x,y,0,0);
		// draw centre tiles
		g.setClip(0,0,x+wid-tw,App.canvas_height);
		for (tx=0; tx<wid-(tw<<1); tx+=tw) Ugfx.draw(g,x+tw+tx,y,1,0);
		g.setClip(0,0,App.canvas_width,App.canvas_height);
		// draw top-right corner
		Ugfx.draw(g,x+wid-tw,y,2,0);

		// Left / Centre / Right tiles until last row
		for (i=th; i<hgt-th; i+=th)
		{
			// draw left tile
			g.setClip(0,0,x+wid-tw,y+hgt-th);
			// Middle rows are clipped at the bottom row's top so a partial last row cannot cover
			// the bottom edge.
			Ugfx.draw(g,x,y+i,7,0);
			// draw centre tiles
			for (tx=0; tx<wid-(tw<<1); tx+=tw) Ugfx.draw(g,x+tw+tx,y+i,8,0);
			// draw right tile
			g.setClip(0,0,App.canvas_width,y+hgt-th);
			Ugfx.draw(g,x+wid-tw,y+i,3,0);
		}

		// bottom row
		i = hgt-th;
		// draw bottom-left corner
		g.setClip(0,0,x+wid-tw,App.canvas_height);
		Ugfx.draw(g,x,y+i,6,0);
		// draw bottom padding tiles
		for (tx=0; tx<wid-(tw<<1); tx+=tw) Ugfx.draw(g,x+tw+tx,y+i,5,0);
		g.setClip(0,0,App.canvas_width,App.canvas_height);
		// draw bottom-right corner
		Ugfx.draw(g,x+wid-tw,y+i,4,0);
	}

	// Draw - draw a button
	public final void Draw(Graphics g)
	{
		int frm;

		// determine button position and text properties
		int x = xpos;
		int y = ypos;

		// adjust text and button positions based on alignment
		if ((align & Graphics.RIGHT ) != 0) x -= wid;
		else if ((align & Graphics.HCENTER ) != 0) x -= wid>>1;

		if ((align & Graphics.BOTTOM ) != 0) y -= hgt;
		else if ((align & Graphics.VCENTER ) != 0) y -= hgt>>1;

		// draw the button using the current style
		if (alpha != 0)
		{
			// An alpha of 0 skips all drawing for the button. Otherwise the alpha goes into the
			// top byte of the colour.
			g.setColor(alpha<<24);

			if (gfx > 0)
			{
				frm = gfx;
				// The lit image is expected at the index right after gfx. The same holds for the
				// lit font after font.
				if ((isLit) && ((style & BUTTONSTYLE_LIT_INCGFX ) != 0)) frm++;

				if (Gfx.IsLoaded(frm))
				{
					BoxImage Ugfx = Gfx.image[frm];

					if ((style & BUTTONSTYLE_TILE_X3 ) != 0) DrawButton_X3(g,Ugfx,x,y);
					else if ((style & BUTTONSTYLE_TILE_XY9 ) != 0) DrawButton_XY9(g,Ugfx,x,y);
					else Ugfx.draw(g,x,y,animFrame,0);
				}
			}

			if (text != null)
			{
				frm = font;
				if ((isLit) && ((style & BUTTONSTYLE_LIT_INCFONT ) != 0)) frm++;

				// calculate text position
				tx = (wid-tw)>>1;
				ty = (hgt-th)>>1;

				// draw text with selected style
				if ((style & BUTTONSTYLE_TEXT_LOW ) != 0)
				{
					ty = hgt-th-(th>>1);
					Gfx.DrawWrappedString(g,frm,text,x+(wid>>1),y+ty,(wid*9)/10,1,true);
				}
				else
				{
					// TEXT_LOW puts the text top one and a half text heights above the bottom
					// edge. For example, with hgt 40 and th 10, ty is 25 instead of the centred
					// 15. The wrap width is 90% of the button, so wid 100 gives 90.
					ty = (hgt-th)>>1;
					Gfx.DrawWrappedString(g,frm,text,x+(wid>>1),y+ty,(wid*9)/10,1,true);
				}
			}

			// select graphic for cursor
			if ((isLit) && ((style & BUTTONSTYLE_LIT_CURSOR ) != 0))
			{
				// draw selection cursor
				int cx = (wid-Gfx.image[cursorImg].getWidth())>>1;
				int cy = (hgt-Gfx.image[cursorImg].getHeight())>>1;
				Gfx.image[cursorImg].draw(g,cx+x,cy+y,0);
			}

			g.setColor(0,0,0);
		}
	}

	// set accessors
	public final void SetAlpha(int a)			{ alpha = a; }
	public final void SetDisable(boolean a)		{ disabled = a; }
	public final void SetFrame(int a)			{ animFrame = a; }
	public final void SetSize(int a,int b)		{ wid = a; hgt = b; }
	public final void SetXpos(int a)			{ xpos = a; }
	public final void SetYpos(int a)			{ ypos = a; }

	// get accessors
	public final int GetXpos()					{ return xpos; }
	public final int GetYpos()					{ return ypos; }

	// set position
	public final void SetPosition(int nx,int ny,int na)
	{
		xpos = nx; ypos = ny; align = na;
	}

	// get pressed status
	public final boolean GetPressed()
	{ return isPressed; }

	// SetText
	public final void SetText(String tstr)
	{
		text = Gfx.hfont[font].getFromString(tstr);
		tw = Gfx.hfont[font].getWidth(text);
		th = Gfx.hfont[font].getHeight();
	}
	// SetOptionText
	public final void SetOptionText()
	{
		// Option strings sit in consecutive dictionary entries starting at textID. For example,
		// with textID 100 and option value 2, entry 102 is shown.
		SetText(App.dictionary(Menus.menuOptions[actionID]+textID));
	}
	// UpdateOption
	public final void UpdateOption()
	{
		int opt = Menus.menuOptions[actionID];

		opt++;
		// Options wrap round. With a range of 3 the value cycles 0,1,2,0.
		if (opt >= Menus.option_range[actionID]) opt = 0;
		Menus.menuOptions[actionID] = opt;

		SetOptionText();
		Menus.UpdateOption(actionID,true);
	}

	// SetGraphic
	public final void SetGraphic(int gfx)
	{
		this.gfx = gfx;
		if (Gfx.IsLoaded(this.gfx))
		{
			wid = Gfx.image[this.gfx].getElementWidth(0);
			hgt = Gfx.image[this.gfx].getElementHeight(0);
		}
	}

	// SetDefaultStyle
	public static void SetDefaultStyle(int tstyle,int tflags,int tfont)
	{
		default_style	= tstyle;
		default_flags	= tflags;
		default_font	= tfont;
	}

	// SetButtonSize
	public static void SetButtonSize(int flag,int wid,int hgt)
	{
		// set all buttons of a certain type to the specified dimensions
		for (int b=0; b<MAX_BUTTONS; b++)
		{
			if (buttonList[b] != null)
			{
				// Unlike FindButtonWithFlag, any one matching bit is enough here.
				if ((buttonList[b].flags & flag) != 0)
				{
					buttonList[b].wid = wid;
					buttonList[b].hgt = hgt;
				}
			}
		}
	}
	public static void SetSelectableSize(int wid,int hgt)
	{
		// set all selectable/option buttons to the specified dimensions
		for (int b=0; b<MAX_BUTTONS; b++)
		{
			if (buttonList[b] != null)
			{
				if ((buttonList[b].flags & 
					(BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION )) != 0)
				{
					buttonList[b].wid = wid;
					buttonList[b].hgt = hgt;
				}
			}
		}
	}

	// SpreadVertical - allign vertically
	public static void SpreadVertical(int x,int y,int align)
	{
		int count=0;

		// count up all the regular buttons and options
		for (int b=0; b<MAX_BUTTONS; b++)
		{
			if (buttonList[b] != null)
			{
				if ((buttonList[b].flags & 
					(BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION )) != 0)
				{
					count++;
				}
			}
		}
		// count becomes the number of gaps. For example, 4 buttons with a step y of 20 span 60, so
		// VCENTER starts at x-30. Here x is the first ypos, and buttons are placed in slot order.
		count--;
		int total = count * y;
		if ((align & Graphics.BOTTOM ) != 0) x -= total;
		else if ((align & Graphics.VCENTER ) != 0) x -= total>>1;

		// position all the regular buttons and options
		for (int b=0; b<MAX_BUTTONS; b++)
		{
			if (buttonList[b] != null)
			{
				if ((buttonList[b].flags & 
					(BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION )) != 0)
				{
					buttonList[b].ypos = x;
					x += y;
				}
			}
		}
	}

	// play the button click sound
	public static void ButtonClick()
	{
		int s = App.randomInt(2);
		// choose the correct sample
		if ((buttonList[butPressed].flags & BUTTONFLAG_RSK) != 0) s = 2;
		Snd.PlaySFX(s+14);
	}

	// UpdateButtons - handle keys and pointer input
	public static int UpdateButtons()
	{
		int pressed;
		int released;
		int butID;
		int hit;
		int retVal = 0;

		// read keys to determine if a button has been pressed / released
		if (Config.USE_POINTER)
		{
			pressed = released = 0;
			// Press and release fire only on the frame the touch state changes.
			if (App.bPtrTouching != butPtrDown)
			{
				if (App.bPtrTouching) pressed = 1;
				else released = 1;
				butPtrDown = App.bPtrTouching;
			}

			if (App.bPtrTouching)
			{
				hit = findButtonAt(App.pointerX,App.pointerY);
			}
			else hit = -1;

			if ((pressed != 0) && (hit >= 0))
			{
				butPressed = hit;
				buttonList[butPressed].isPressed = true;
				if ((buttonList[butPressed].flags & BUTTONFLAG_SELECTABLE ) != 0)
				{
					SetSelection(butPressed);
				}
				if ((buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_UP ) != 0)
				{
					buttonList[butPressed].isLit = true;
				}
				if ((buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_DOWN ) != 0)
				{
					// play sound
					ButtonClick();
					// Radio buttons fire on touch-down and return at once, skipping the key checks
					// below.
					return buttonList[butPressed].actionID;
				}
			}
			// not pressed - check if released and handle selection
			// if released, take selected menu item and fire it off
			else if ((released != 0) && (butPressed >= 0))
			{
				// A release fires the pressed button even though the pointer is up and hit is -1.
				buttonList[butPressed].isPressed = false;
				if ((buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_UP ) != 0)
				{
					if ((buttonList[butPressed].flags & BUTTONFLAG_OPTION ) == 0)
					{
						// play sound
						ButtonClick();
						return buttonList[butPressed].actionID;
					}
					else
					{
						// increment the option
						buttonList[butPressed].UpdateOption();
						buttonList[butPressed].isLit = false;
					}
				}
			}
			else if ((hit < 0) && (butPressed >= 0))
			{
				buttonList[butPressed].isPressed = false;
				// check for radio buttons - they do not get unlit
				if ((buttonList[butPressed].flags & BUTTONFLAG_RADIO ) == 0)
				{
					buttonList[butPressed].isLit = false;
				}
				butPressed = -1;
			}

			// process keys (right soft key)
			if (((App.dbkeys & App.GKEY_BACKKEY) != 0) && (!hasOverlay))
			{
				hit = FindButtonWithFlag(BUTTONFLAG_RSK);
				if (hit >= 0)
				{
					butPressed = hit;
					buttonList[butPressed].isPressed = true;
					buttonList[butPressed].isLit = true;
					// play sound
					ButtonClick();
					retVal = buttonList[butPressed].actionID;
				}
			}
		}
		else	// non-pointer device
		{
			if ((App.dbkeys & App.GKEY_SELECT) != 0)
			{
				// only overlay buttons are searched while an overlay is showing
				butID = FindButtonWithFlag((hasOverlay) ? 
					BUTTONFLAG_LSK | BUTTONFLAG_OVERLAY :
					BUTTONFLAG_LSK );

				// if current selection is an option button
				if ((selection >= 0) && 
					((buttonList[selection].flags & BUTTONFLAG_OPTION) != 0))
				{
					// cycle the option
					buttonList[selection].UpdateOption();
					// When an option button is selected, fire cycles it instead of firing the LSK
					// button. The RSK check below can still set butID.
					butID = -1;
				}
			}
			else butID = -1;

			// right soft key
			if ((App.dbkeys & App.GKEY_BACK) != 0)
			{
				butID = FindButtonWithFlag(
					(hasOverlay) ? (BUTTONFLAG_RSK | BUTTONFLAG_OVERLAY) :
					BUTTONFLAG_RSK);
			}

			// if RSK, LSK, or FIRE pressed then do related buttons
			if (butID >= 0)
			{
				// SOFTKEY_ONLY buttons fire only when a 0x600 key bit is also down.
				if (((buttonList[butID].flags & BUTTONFLAG_SOFTKEY_ONLY) == 0) ||
					((App.dbkeys & 0x600) != 0))
				{
					butPressed = butID;
					buttonList[butPressed].isPressed = true;
					buttonList[butPressed].isLit = true;

					// play SFX
					if ((buttonList[butID].flags & BUTTONFLAG_OPTION) != 0)
					{
						buttonList[butID].UpdateOption();
					}
					else
					{
						ButtonClick();
					}
					// use the selected button or the specified fire button
					retVal = buttonList[butPressed].actionID;
					// A button with action 0 fires the selected button's action.
					if ((retVal == 0) && (selection >= 0))
					{
						retVal = buttonList[selection].actionID;
					}
				}
			}
			else if (!hasOverlay)
			{
				// any direction key
				if ((App.dbkeys & App.GKEY_ANY_DIR) != 0)
				{
					if (selection < 0)		SetSelection(FindButtonWithFlag(BUTTONFLAG_SELECTABLE));
					else
					{
						int closestDist = 9999999;
						int closest = -1;
						// find closest button to request direction
						for (int b=0;b<MAX_BUTTONS;b++)
						{
							if ((buttonList[b] != null) && (b != selection))
							{
								// check if it is a selectable button
								if ((buttonList[b].flags & BUTTONFLAG_SELECTABLE) != 0)
								{
									// calculate distance between this and current selected
									int dx = buttonList[b].xpos - buttonList[selection].xpos;
									int dy = buttonList[b].ypos - buttonList[selection].ypos;

									int absX = Math.abs(dx);
									int absY = Math.abs(dy);
									// The nearest selectable button by x+y distance is chosen
									// within a 90 degree cone in the pressed direction. For
									// example, dx 3 and dy -5 qualify for UP at distance 8. On a
									// tie the lower slot wins, and exact diagonals qualify for
									// both directions.
									int dist = absX + absY;
									// check for UP selection
									if ((App.dbkeys & App.GKEY_DIR_UP) != 0)
									{
										if ((-dy >= absX) && (dist < closestDist))
										{ closestDist = dist; closest = b; }
									}
									// check for DOWN selection
									if ((App.dbkeys & App.GKEY_DIR_DOWN) != 0)
									{
										if ((dy >= absX) && (dist < closestDist))
										{ closestDist = dist; closest = b; }
									}
									// check for LEFT selection
									if ((App.dbkeys & App.GKEY_DIR_LEFT) != 0)
									{
										if ((-dx >= absY) && (dist < closestDist))
										{ closestDist = dist; closest = b; }
									}
									// check for RIGHT selection
									if ((App.dbkeys & App.GKEY_DIR_RIGHT) != 0)
									{
										if ((dx >= absY) && (dist < closestDist))
										{ closestDist = dist; closest = b; }
									}
								}
							}
						}
						if (closest >= 0)			SetSelection(closest);
					}
				}
			}
		}
		return retVal;
	}
	
	// FindButtonAt - return stack index of button (if any) at specified location
	private static int findButtonAt(int x,int y)
	{
		for (int b=0;b<MAX_BUTTONS;b++)
		{
			if (buttonList[b] != null)
			{
				if (hasOverlay)
				{
					// check for overlay buttons and only search those if present
					if ((buttonList[b].flags & BUTTONFLAG_OVERLAY) != 0)
					{
						if (buttonList[b].ContainsPoint(x,y,0))
						{
							// A disabled button does not block the search, so an enabled button in
							// a later slot under it can still be hit. While an overlay is shown,
							// only overlay buttons are tested.
							if (!buttonList[b].disabled) return b;
						}
					}
				}
				else
				{
					if (buttonList[b].ContainsPoint(x,y,0))
					{
						if (!buttonList[b].disabled) return b;
					}
				}
			}
		}
		return -1;
	}

	// FindButtonWithFlag
	private static int FindButtonWithFlag(int findFlag)
	{
		// iterate the buttons to find one with the requested flags
		for (int b=0;b<MAX_BUTTONS;b++)
		{
			if (buttonList[b] != null)
			{
				// Every bit of findFlag must be set, and the first slot that matches wins.
				if ((buttonList[b].flags & findFlag) == findFlag)
				{
					return b;
				}
			}
		}
		return -1;
	}

	// ContainsPoint - returns TRUE if the button contains the specified point
	public final boolean ContainsPoint(int x,int y,int bound)
	{
		int bx = xpos;
		int by = ypos;

		// adjust text and button positions based on alignment
		if ((align & Graphics.RIGHT ) != 0) bx -= wid;
		else if ((align & Graphics.HCENTER ) != 0) bx -= wid>>1;

		if ((align & Graphics.BOTTOM ) != 0) by -= hgt;
		else if ((align & Graphics.VCENTER ) != 0) by -= hgt>>1;

		// The box is half-open and grows by bound on every side.
		if (x < bx-bound) return false;
		if (x >= bx+wid+bound) return false;
		if (y < by-bound) return false;
		if (y >= by+hgt+bound) return false;

		return true;
	}
	// SetSelection
	public static void SetSelection(int s)
	{
		if (s < 0) return;
		if ((buttonList[s].flags & BUTTONFLAG_SELECTABLE ) == 0) return;
		selection = s;
		for (int b=0;b<MAX_BUTTONS;b++)
		{
			// Every other button is unlit, soft keys included. Negative or non-selectable indices
			// are ignored.
			if (buttonList[b] != null) buttonList[b].isLit = (b == s);
		}
	}
	// SetCursorImage
	public static void SetCursorImage(int i)
	{
		cursorImg = i;
	}
	// GetSelection
	public static int GetSelection()
	{
		return selection;
	}
};
