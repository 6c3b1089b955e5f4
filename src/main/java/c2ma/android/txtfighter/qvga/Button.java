package c2ma.android.txtfighter.qvga;

import javax.microedition.lcdui.Graphics;

/*	Button Class
*/
public class Button extends Globals
{
	// Private constants.
	private static final int MAX_BUTTONS = 32;

	// Button styles
	public static final int BUTTONSTYLE_TEXT_LOW = (1<<5);				// Text is displayed at the lower area of button.
	public static final int BUTTONSTYLE_LIT_CURSOR = (1<<4);			// Display cursor graphic.
	public static final int BUTTONSTYLE_LIT_INCFONT = (1<<3);			// Change font (+1) when lit.
	public static final int BUTTONSTYLE_LIT_INCGFX = (1<<2);			// Change graphic (+1) when lit.
	public static final int BUTTONSTYLE_TILE_X3 = (1<<1);				// Tiling mode.
	public static final int BUTTONSTYLE_TILE_XY9 = (1<<0);				// Tiling mode.

	// Button flags
	public static final int BUTTONFLAG_OVERLAY = (1<<5);				// Button is always in front (overlay buttons, dialog buttons, etc)
	public static final int BUTTONFLAG_SOFTKEY_ONLY = (1<<6);			// Button is not selectable with directional keys.
	public static final int BUTTONFLAG_OPTION = (1<<4);					// Button is a standard option button.
	public static final int BUTTONFLAG_RADIO = (1<<3);					// Button is a standard radio button.
	public static final int BUTTONFLAG_SELECTABLE = (1<<2);				// Button is selectable via keys (eg arrows) or pointers.
	public static final int BUTTONFLAG_RSK = (1<<1);					// Button can be used with right softkey.
	public static final int BUTTONFLAG_LSK = (1<<0);					// Button can be used with left softkey, or center key.

	// Button event flag
	public static final int BUTTONFLAG_ACTIVE_DOWN = (1<<9);			// Active on key/pointer down.
	public static final int BUTTONFLAG_ACTIVE_UP = (1<<8);				// Active on key/pointer up.

	// Data members.
	private static Button buttonList[] = new Button[MAX_BUTTONS];
	public static int butPressed;
	public static boolean butPtrDown = false;

	private static boolean hasOverlay = false;
	private static int default_style;
	private static int default_flags;
	private static int default_font;

	private static int selection;
	private static int cursorImg;

	private int style;
	private int flags;

	private int actionID;
	private int font;
	private int textID;
	private byte[] text;

	private int gfx;
	private int xpos;
	private int ypos;
	private int wid;
	private int hgt;
	private int align;
	private int tw;				// text width
	private int th;				// text height
	private int tx;				// text x
	private int ty;				// text y
	private int alpha;
	private int animFrame;
	private boolean isLit;
	private boolean isPressed;
	private boolean disabled;
	private int listID;

	// Constructor
	public Button(int text_id, int img_id, int aID, int xp, int yp, int anchor)
	{
		// The defaults are copied at construction, so a later SetDefaultStyle leaves existing
		// buttons unchanged.
		style = default_style;
		flags = default_flags;
		font = default_font;
		actionID = aID;
		// This must follow the flags assignment, since it derives the ACTIVE_UP/ACTIVE_DOWN bits
		// from them.
		CheckFlags();
		SetPosition(xp, yp, anchor);

		textID = text_id;
		if( (flags & BUTTONFLAG_OPTION)!=0 )
			SetOptionText();
		else if (text_id>=0)
			SetText(App.dictionary(text_id));
		// if no image, then render only the button text.
		if(img_id>0)
			SetGraphic(img_id);
		// This is assigned even when img_id<=0, so Draw treats the button as text only. wid/hgt
		// stay 0 unless SetGraphic found a loaded image or SetSize is called.
		gfx = img_id;

		AddButton(this);
	}

	// Constructor
	public Button(int text_id, int img_id, int aID, int xp, int yp, int anchor, int new_flags)
	{
		style = default_style;
		actionID = aID;
		// new_flags can only add bits; default bits cannot be cleared here.
		flags = default_flags | new_flags;
		font = default_font;
		CheckFlags();
		SetPosition(xp, yp, anchor);

		textID = text_id;
		if( (flags & BUTTONFLAG_OPTION)!=0 )
			SetOptionText();
		else if (text_id>=0)
			SetText(App.dictionary(text_id));
		// if no image, then render only the button text.
		if(img_id>0)
			SetGraphic(img_id);
		gfx = img_id;

		AddButton(this);
	}

	// Constructor for non-dictionary text.
	public Button(String text, int img_id, int aID, int xp, int yp, int anchor)
	{
		style = default_style;
		flags = default_flags;
		font = default_font;
		actionID = aID;
		CheckFlags();
		SetPosition(xp, yp, anchor);
		SetText(text);
		// if no image, then render only the button text.
		if(img_id>0)
			SetGraphic(img_id);
		gfx = img_id;

		AddButton(this);
	}

	// Private Check for certain flags...turn on BUTTONFLAG_ACTIVE_UP or BUTTONFLAG_ACTIVE_DOWN.
	private void CheckFlags()
	{
		disabled = false;
		alpha = 255;
		animFrame = 0;

		// Softkey buttons fire on release. Selectable or option buttons fire on press only when
		// they are radio buttons. Other buttons get no activation bit.
		if( (flags & (BUTTONFLAG_LSK|BUTTONFLAG_RSK))!=0 )
			flags |= BUTTONFLAG_ACTIVE_UP;
		else if( (flags & (BUTTONFLAG_OPTION|BUTTONFLAG_SELECTABLE))!=0 )
			if( (flags & BUTTONFLAG_RADIO)!=0 )
				flags |= BUTTONFLAG_ACTIVE_DOWN;
			else
				flags |= BUTTONFLAG_ACTIVE_UP;

		// This stays true until ClearOverlayButtons or ClearAllButtons.
		if( (flags & BUTTONFLAG_OVERLAY)!=0 )
			hasOverlay = true;
	}

	// Add button to button list.
	public static void AddButton(Button bp)
	{
		// The slot index becomes the button id used by selection and butPressed. When all 32 slots
		// are full, the button is not listed, so it is never drawn or hit.
		for(int i=0;i<MAX_BUTTONS;i++)
		{
			if(buttonList[i]==null)
			{
				buttonList[i] = bp;
				break;
			}
		}
	}

	// Play button click sound.
	public static void ButtonClick()
	{
		int n = App.randomInt(2);
		// use different click for RSK.
		if( (buttonList[butPressed].flags & BUTTONFLAG_RSK)!=0 )
			n = 2;

		Snd.PlaySFX(14+n);
	}

	/***********************************************************************
		ClearAllButtons:	Remove all buttons that are in the system.
	 ***********************************************************************/
	public static void ClearAllButtons()
	{
		for(int i=0;i<MAX_BUTTONS;i++)
			buttonList[i] = null;

		butPressed = -1;
		butPtrDown = false;
		selection = -1;
		cursorImg = 0;
		hasOverlay = false;
	}

	/***********************************************************************
		ClearOverlayButtons:	Remove all buttons that are listed as
								overlay (BUTTONFLAG_OVERLAY)
	 ***********************************************************************/
	public static void ClearOverlayButtons()
	{
		for(int i=0;i<MAX_BUTTONS;i++)
		{
			if( buttonList[i]!=null && (buttonList[i].flags&BUTTONFLAG_OVERLAY)!=0 )
			{
				buttonList[i] = null;
				// selection is left unchanged.
				if(i==butPressed)
					butPressed = -1;
			}
		}
		hasOverlay = false;
	}

	/***********************************************************************
		DrawAllButtons:		Draw all buttons.
	 ***********************************************************************/
	public static void DrawAllButtons(Graphics g)
	{
		for(int i=0;i<MAX_BUTTONS;i++)
		if(buttonList[i]!=null)
		{
			if( (buttonList[i].flags & BUTTONFLAG_OVERLAY)==0 )
				buttonList[i].Draw(g);
		}
	}

	/***********************************************************************
		DrawButton_X3:		Render 3x (horizontal) tiling for button.
	 ***********************************************************************/
	private void DrawButton_X3(Graphics g, BoxImage gp, int gx, int gy)
	{
		int frameWidth = gp.getElementWidth(0);

		// When the button is narrower than two end pieces, each end is clipped to half the width.
		// With frameWidth 20 and wid 30, w is 15: the left piece shows its first 15 px, and the
		// right piece is drawn at gx+10 but shows only from gx+15.
		if(wid < (frameWidth<<1))
		{
			// no intermediate piece when button is narrower than both end pieces.
			int w = wid >> 1;

			// draw left end tile.
			g.setClip(gx, 0, w, App.canvas_height);
			gp.draw(g, gx, gy, 0, 0);

			// draw right end tile.
			g.setClip(gx+w, 0, wid, App.canvas_height);
			gp.draw(g, gx+wid-frameWidth, gy, 2, 0);

			g.setClip(0, 0, App.canvas_width, App.canvas_height);
		}
		else
		{
			// draw left end tile.
			gp.draw(g, gx, gy, 0, 0);

			// draw interior tile.
			g.setClip(0, 0, gx+wid-frameWidth, App.canvas_height);
			// The clip at gx+wid-frameWidth keeps the last interior tile off the right end piece.
			// With wid 100 and frameWidth 16, tiles sit at gx+16 to gx+80, and the last one is cut
			// at gx+84.
			for(int w=0; w < wid-(frameWidth<<1); w+=frameWidth)
			gp.draw(g, gx+frameWidth+w, gy, 1, 0);
			g.setClip(0, 0, App.canvas_width, App.canvas_height);

			// draw right end tile.
			gp.draw(g, gx+wid-frameWidth, gy, 2, 0);
		}
	}

	/***********************************************************************
		DrawButton_XY9:		Render 9x (horizontal and vertical) tiling
							for button.
	 ***********************************************************************/
	private void DrawButton_XY9(Graphics g, BoxImage gp, int gx, int gy)
	{
		// The element layout is 0,1,2 for the top row, 7,8,3 for the middle rows and 6,5,4 for the
		// bottom. All elements are taken to have the size of element 0.
		int frameWidth = gp.getElementWidth(0);
		int frameHeight = gp.getElementHeight(0);

		// draw upper boarder row.
		// NOTE:  had to use clipping region to limit right side of chunks and end tile.

		// draw left end tile.
		gp.draw(g, gx, gy, 0, 0);

		// draw interior tile (top row).
		g.setClip(0, 0, gx+wid-frameWidth, App.canvas_height);
		for(int w=0; w < wid-(frameWidth<<1); w+=frameWidth)
		gp.draw(g, gx+frameWidth+w, gy, 1, 0);
		g.setClip(0, 0, App.canvas_width, App.canvas_height);

		// draw right end tile (top row).
		gp.draw(g, gx+wid-frameWidth, gy, 2, 0);


		// draw middle rows
		for(int h=frameHeight; h < hgt-frameHeight; h+=frameHeight)
		{
			// draw left end tile.
			g.setClip(0, 0, gx+wid-frameWidth, gy+hgt-frameHeight);
			gp.draw(g, gx, gy+h, 7, 0);

			// draw interior tile.
			for(int w=0; w < wid-(frameWidth<<1); w+=frameWidth)
			gp.draw(g, gx+frameWidth+w, gy+h, 8, 0);

			// draw right end tile.
			g.setClip(0, 0, App.canvas_width, gy+hgt-frameHeight);
			gp.draw(g, gx+wid-frameWidth, gy+h, 3, 0);
		}


		// draw lower boarder row.
		int h = hgt-frameHeight;

		// draw left end tile.
		g.setClip(0, 0, gx+wid-frameWidth, App.canvas_height);
		gp.draw(g, gx, gy+h, 6, 0);

		// draw interior tile.
		for(int w=0; w < wid-(frameWidth<<1); w+=frameWidth)
		gp.draw(g, gx+frameWidth+w, gy+h, 5, 0);
		g.setClip(0, 0, App.canvas_width, App.canvas_height);

		// draw right end tile.
		gp.draw(g, gx+wid-frameWidth, gy+h, 4, 0);
	}

	/***********************************************************************
		DrawOverlayButtons:		Draw all overlay buttons.
	 ***********************************************************************/
	public static void DrawOverlayButtons(Graphics g)
	{
		for(int i=0;i<MAX_BUTTONS;i++)
		if(buttonList[i]!=null && (buttonList[i].flags & BUTTONFLAG_OVERLAY)!=0 )
			buttonList[i].Draw(g);
	}

	/***********************************************************************
		FindButtonWithFlag:		Returns button reference of the first
								button that contains the flag.
								Returns -1 if no button contains flag.
	 ***********************************************************************/
	private static int FindButtonWithFlag(int flag)
	{
		for(int i=0;i<MAX_BUTTONS;i++)
		if(buttonList[i]!=null && (buttonList[i].flags&flag)==flag)
			return i;

		return -1;
	}

	/*****************************************************************************************************
		GetSelection:		Returns current selected button id.  Returns -1 if no selection.
	 *****************************************************************************************************/
	public static int GetSelection()
	{
		return selection;
	}

	/***********************************************************************
		SetButtonSize:		Modify a group of buttons with new size.
	 ***********************************************************************/
	public static void SetButtonSize(int flag, int w, int h)
	{
		for(int i=0;i<MAX_BUTTONS;i++)
		if(buttonList[i]!=null && (buttonList[i].flags&flag)!=0 )
		{
			buttonList[i].wid = w;
			buttonList[i].hgt = h;
		}
	}

	/***********************************************************************
		SetCursorImage:		Change image used for cursor.
	 ***********************************************************************/
	public static void SetCursorImage(int img_id)
	{
		cursorImg = img_id;
	}

	/***********************************************************************
		SetDefaultStyle:		Set the default style for buttons.
	 ***********************************************************************/
	public static void SetDefaultStyle(int newStyle, int newFlags, int newFont)
	{
		default_style = newStyle;
		default_flags = newFlags;
		default_font = newFont;
	}

	/***********************************************************************
		SetSelectableSize:	Modify size for all buttons that are select-able
							or option buttons.
	 ***********************************************************************/
	public static void SetSelectableSize(int w, int h)
	{
		for(int i=0;i<MAX_BUTTONS;i++)
		if(buttonList[i]!=null && (buttonList[i].flags&(BUTTONFLAG_OPTION|BUTTONFLAG_SELECTABLE))!=0 )
		{
			buttonList[i].wid = w;
			buttonList[i].hgt = h;
		}
	}


	/*****************************************************************************************************
		SetSelection:		Sets current selected button id.  If not a selectable button, then does
							nothing.
	 *****************************************************************************************************/
	public static void SetSelection(int id)
	{
		if( id <0 ) return;

		// id must be a filled slot, because buttonList[id] is dereferenced. Only a negative id is
		// ignored, such as -1 from FindButtonWithFlag.
		if( (buttonList[id].flags & BUTTONFLAG_SELECTABLE)!=0 )
		{
			selection = id;

			for(int i=0;i<MAX_BUTTONS;i++)
			{
				if(buttonList[i]!=null)
					buttonList[i].isLit = (i==id);
			}
		}
	}

	/***********************************************************************
		SpreadVertical:		Spread a group of selectable/option buttons vertically
							from base position (y).
							Graphics.BOTTOM anchor indicates y is the last button.
							Graphics.VCENTER anchor indicates y is the center of the group.
							Otherwise y is the first button.
	 ***********************************************************************/
	public static void SpreadVertical(int y, int size, int flag)
	{
		// calculate the number of buttons in group.
		int i, num = 0;
		for(i=0;i<MAX_BUTTONS;i++)
		if(buttonList[i]!=null && (buttonList[i].flags&(BUTTONFLAG_OPTION|BUTTONFLAG_SELECTABLE))!=0 )
			num++;
		// tempY spans the first to the last button. With 4 buttons and size 30, tempY is 90, so a
		// VCENTER y of 200 puts the buttons at 155, 185, 215 and 245, in slot order.
		num--;
		int tempY = num * size;

		// compensate for specific anchor points.
		if( (flag&Graphics.BOTTOM)!=0 )		y -= tempY;
		else if( (flag&Graphics.VCENTER)!=0 )			y -= (tempY >> 1);

		for(i=0;i<MAX_BUTTONS;i++)
		if(buttonList[i]!=null && (buttonList[i].flags&(BUTTONFLAG_OPTION|BUTTONFLAG_SELECTABLE))!=0 )
		{
			buttonList[i].ypos = y;
			y += size;
		}
	}

	/***********************************************************************
		UpdateButtons:		Update button list depending on which input
							device is used - for pointers, keys, or any.

		Return action id if a button is clicked.  Otherwise return 0.
	 ***********************************************************************/
	public static int UpdateButtons()
	{
		int i, action_id = 0;
		boolean click=false, click_up=false;

		/************************************** POINTER **********************************************/
		if( Config.USE_POINTER )
		{
			int pid=-1;

			// Standard method for pointer down/touching.
			if( App.bPtrTouching!=butPtrDown )
			{
				if( App.bPtrTouching )
				{
					click = true;
					click_up = false;
				}
				else
				{
					click = false;
					click_up = true;
				}
				butPtrDown = App.bPtrTouching;
			}
			else
			{
				click = false;
				click_up = false;
			}

			// pid is looked up only while touching, so on the release frame it is always -1.
			if( App.bPtrTouching )
				pid = findButtonAt(App.pointerX, App.pointerY);

			// first check is for down-stroke.
			if( click && pid>=0 )
			{
				butPressed = pid;
				buttonList[butPressed].isPressed = true;
				// to save a bit of code: here we make the new selection a radio button.
				if( (buttonList[butPressed].flags & BUTTONFLAG_SELECTABLE)!=0 )
					SetSelection(butPressed);
				// light button that activates on 'button up' release.
				if( (buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_UP)!=0 )
					buttonList[butPressed].isLit = true;
				// activate button on 'button down' press.
				if( (buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_DOWN)!=0 )
				{
					ButtonClick();
					// Returning here skips the softkey check below for this frame.
					return buttonList[butPressed].actionID;
				}
			}
			else
			// second check if for up-stroke with a currently 'down' button.
			if( click_up && butPressed>=0 )
			{
				buttonList[butPressed].isPressed = false;

				// activate button on 'button up' release.
				if( (buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_UP)!=0 )
				{
					// Option buttons cycle their value on release instead of returning an action,
					// so the method returns 0.
					if((buttonList[butPressed].flags & BUTTONFLAG_OPTION)==0)
					{
						ButtonClick();
						return buttonList[butPressed].actionID;
					}
					else
					{
						buttonList[butPressed].UpdateOption();
						buttonList[butPressed].isLit = false;
					}
				}
			}
			else
			// third check if for no change in state, but a previousily pressed button has moved.
			if( pid<0 && butPressed>=0 )
			{
				buttonList[butPressed].isPressed = false;

				// unlight button if it is not a radio button.  Radio buttons are lit until another
				// radio button is pressed.
				if( (buttonList[butPressed].flags&BUTTONFLAG_RADIO)==0 )
					buttonList[butPressed].isLit = false;
				butPressed = -1;
			}

			// convert RSK key into pointer click.
			if( (App.dbkeys&App.GKEY_BACKKEY)!=0 && !hasOverlay)
			{
				i = FindButtonWithFlag(BUTTONFLAG_RSK);
				if(i>=0)
				{
					butPressed = i;
					buttonList[i].isPressed = true;
					buttonList[i].isLit = true;
					ButtonClick();
					action_id = buttonList[i].actionID;
				}
			}
		}
		/************************************** KEYS **********************************************/
		else
		{
			i = -1;
			int flag = 0;
			// While an overlay exists, softkeys only find overlay buttons, and directional
			// navigation is skipped.
			if(hasOverlay) flag = BUTTONFLAG_OVERLAY;

			// convert LSK key into pointer click.
			if((App.dbkeys&App.GKEY_SELECT)!=0)
			{
				i = FindButtonWithFlag(BUTTONFLAG_LSK | flag);
				if(selection>=0 && (buttonList[selection].flags & BUTTONFLAG_OPTION)!=0)
				{
					buttonList[selection].UpdateOption();
					i = -1;	// return action as -1 so that action does not occur
				}
			}

			// convert RSK key into pointer click.
			if( (App.dbkeys&App.GKEY_BACK)!=0 )
				i = FindButtonWithFlag(BUTTONFLAG_RSK | flag);

			if(i>=0)
			{
				// A SOFTKEY_ONLY button fires only when App.dbkeys also has a bit of 0x600 set.
				if( ((buttonList[i].flags & BUTTONFLAG_SOFTKEY_ONLY)==0) || (App.dbkeys&0x600)!=0 )
				{
					butPressed = i;
					buttonList[butPressed].isPressed = true;
					buttonList[butPressed].isLit = true;

		    // process option button here.
			if( (buttonList[i].flags & BUTTONFLAG_OPTION)!=0 )
				buttonList[i].UpdateOption();
					else
						ButtonClick();
					action_id = buttonList[butPressed].actionID;
					// A softkey button with action 0 forwards the action of the selected button.
					if(action_id==0 && selection>=0)
					action_id = buttonList[selection].actionID;
				}
			}
			else
			// get key press and get next/previous buttons.
			if( !hasOverlay && (App.dbkeys&App.GKEY_ANY_DIR)!=0 )
			{
				if( selection<0 )
					SetSelection(FindButtonWithFlag(BUTTONFLAG_SELECTABLE));
				else
				{
					// Candidates must lie in a 90-degree cone toward the pressed direction, with
					// the sideways offset no larger than the forward one; the nearest is then
					// chosen by Manhattan distance. For example, from (100,100) a button at
					// (130,110) has del_x 30 and del_y 10, so RIGHT accepts it at distance 40 and
					// DOWN rejects it. Because of the strict <, a tie keeps the lower slot.
					int dist = 9999999;
					int new_sel = -1;
					int temp, del_x, del_y, dist_1, dist_2;

					for(i=0;i<MAX_BUTTONS;i++)
					if ((buttonList[i]!=null) && (i!=selection) && ((buttonList[i].flags&BUTTONFLAG_SELECTABLE)!= 0))
					{
						del_x = buttonList[i].xpos - buttonList[selection].xpos;
						del_y = buttonList[i].ypos - buttonList[selection].ypos;
						temp = Math.abs(del_x);
						dist_1 = Math.abs(del_y);
						dist_2 = temp + dist_1;

						// check UP
						if( (App.dbkeys&App.GKEY_DIR_UP)!=0 )
							if( -del_y >= temp && dist_2 < dist )
							{
								dist = dist_2;
								new_sel = i;
							}

						// check DOWN
						if( (App.dbkeys&App.GKEY_DIR_DOWN)!=0 )
							if( del_y >= temp && dist_2 < dist )
							{
								dist = dist_2;
								new_sel = i;
							}

						// check LEFT
						if( (App.dbkeys&App.GKEY_DIR_LEFT)!=0 )
							if( -del_x >= dist_1 && dist_2 < dist )
							{
								dist = dist_2;
								new_sel = i;
							}

						// check RIGHT
						if( (App.dbkeys&App.GKEY_DIR_RIGHT)!=0 )
							if( del_x >= dist_1 && dist_2 < dist )
							{
								dist = dist_2;
								new_sel = i;
							}
					}

					// When no button lies in the cone, the current selection stays.
					if( new_sel>=0 )
						SetSelection(new_sel);
				}
			}
		}
		return action_id;
	}

	/***********************************************************************
		findButtonAt:			Returns the ID of button at given position.
								Returns -1 if no button at position x, y.
	 ***********************************************************************/
	private static int findButtonAt(int x, int y)
	{
		for(int i=0;i<MAX_BUTTONS;i++)
		{
			// While an overlay exists only overlay buttons can be hit. Disabled buttons are
			// skipped, and on overlap the lowest slot wins. alpha is not checked, so a button with
			// alpha 0 is still hit.
			if(buttonList[i]!=null && (!hasOverlay || (buttonList[i].flags & BUTTONFLAG_OVERLAY)!=0) )
			if(buttonList[i].ContainsPoint(x, y, 0) && !buttonList[i].disabled)
				return i;
		}

		return -1;
	}

	/***********************************************************************
		ContainsPoint:	Returns true if button (x1, y1) to (x2, y2)
						contains point (x, y).
	 ***********************************************************************/
	public final boolean ContainsPoint(int x, int y, int pad)
	{
		int x1 = xpos;
		int y1 = ypos;

		// The anchor converts xpos/ypos to the top-left corner. The right and bottom edges are
		// exclusive. With xpos 100, HCENTER and wid 60, x from 70 to 129 hits.
		if( (align&Graphics.RIGHT)!=0 ) x1 -= wid;
		else if( (align&Graphics.HCENTER)!=0 ) x1 -= (wid>>1);
		if( (align&Graphics.BOTTOM)!=0 ) y1 -= hgt;
		else if( (align&Graphics.VCENTER)!=0 ) y1 -= (hgt>>1);

		if( x < x1 - pad ) return false;
		if( x >= x1 + wid + pad ) return false;
		if( y < y1 - pad ) return false;
		if( y >= y1 + hgt + pad ) return false;

		return true;
	}

	/***********************************************************************
		Draw:		Render button on screen.
	 ***********************************************************************/
	public final void Draw(Graphics g)
	{
		// calculate graphic to draw
		int gx = xpos;
		int gy = ypos;

		if( (align&Graphics.RIGHT)!=0 ) gx -= wid;
		else if( (align&Graphics.HCENTER)!=0 ) gx -= (wid>>1);
		if( (align&Graphics.BOTTOM)!=0 ) gy -= hgt;
		else if( (align&Graphics.VCENTER)!=0 ) gy -= (hgt>>1);


		// draw button
		if(alpha!=0)
		{
			g.setColor(alpha<<24);

			// show graphic
			if(gfx>0)
			{
				int img = gfx;
				// A lit button uses image gfx+1, which must be loaded or no graphic is drawn.
				if(isLit && (style & BUTTONSTYLE_LIT_INCGFX)!=0)
					img++;

			if( Gfx.IsLoaded(img) )
			{
				// check for tiling style
				if( (style&BUTTONSTYLE_TILE_X3)!=0 )
					DrawButton_X3(g, Gfx.image[img], gx, gy);
				else
				if( (style&BUTTONSTYLE_TILE_XY9)!=0 )
					DrawButton_XY9(g, Gfx.image[img], gx, gy);
				else
					Gfx.image[img].draw(g, gx, gy, animFrame, 0);
			}
			}

			// show text above graphic.
			if(text != null)
			{
				int f = font;
				if(isLit && (style & BUTTONSTYLE_LIT_INCFONT)!=0)
					f ++;

				// The minus binds tighter than >>, so this is (wid-tw)/2.
				tx = wid-tw >> 1;
				ty = hgt-th >> 1;

				// check for low text display
				if( (style&BUTTONSTYLE_TEXT_LOW)!=0 )
				{
					// Low text sits 1.5 text heights above the bottom. With hgt 40 and th 10, ty
					// is 25 instead of the centred 15.
					ty = hgt-th - (th>>1);
					// x is the button centre, and lines wrap at 90% of the width, so a width of
					// 100 wraps at 90.
					Gfx.DrawWrappedString(g, f, text, gx+(wid>>1), gy+ty, wid*9/10, 1, true);
				}
				else
				{
					ty = hgt-th >> 1;
					Gfx.DrawWrappedString(g, f, text, gx+(wid>>1), gy+ty, wid*9/10, 1, true);
				}
			}
			
			// display cursor graphic.
			if(isLit && (style & BUTTONSTYLE_LIT_CURSOR)!=0)
			{
				int cx = wid - Gfx.image[cursorImg].getWidth() >> 1;
				int cy = hgt - Gfx.image[cursorImg].getHeight() >> 1;
				Gfx.image[cursorImg].draw(g, cx+gx, cy+gy, 0);
			}
			
			g.setColor(0x000000);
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

	public final void SetAlpha(int n)
	{
		alpha = n;
	}

	public final void SetDisable(boolean flag)
	{
		disabled = flag;
	}

	public final void SetFrame(int n)
	{
		animFrame = n;
	}

	public final void SetGraphic(int n)
	{
		// The size is taken from element 0 only when the image is loaded; otherwise the previous
		// size is kept.
		gfx = n;
		if( Gfx.IsLoaded(gfx) )
		{
			// default wid/hgt for a button is the size of the graphic.
			wid = Gfx.image[gfx].getElementWidth(0);
			hgt = Gfx.image[gfx].getElementHeight(0);
		}
	}

	public final void SetOptionText()
	{
		// The dictionary id is textID plus the current option value. actionID doubles as the index
		// into Menus.menuOptions.
		SetText(App.dictionary(Menus.menuOptions[actionID]+textID));
	}

	public final void SetPosition(int new_x, int new_y, int anchor)
	{
		xpos = new_x;
		ypos = new_y;
		align = anchor;
	}

	public final void SetSize(int new_wid, int new_hgt)
	{
		wid = new_wid;
		hgt = new_hgt;
	}

	public final void SetText(String s)
	{
		// Width and height are measured with the current font, so font must be set first. The lit
		// font (+1) is not re-measured.
		text = Gfx.hfont[font].getFromString(s);
		tw = Gfx.hfont[font].getWidth(text);
		th = Gfx.hfont[font].getHeight();
	}

	public final void SetXpos(int n)
	{
		xpos=n;
	}

	public final void SetYpos(int n)
	{
		ypos=n;
	}

	public final void UpdateOption()
	{
		Menus.menuOptions[actionID]++;
		// The value wraps to 0: with a range of 3 it cycles 0,1,2,0.
		if(Menus.menuOptions[actionID]>=Menus.option_range[actionID])
			Menus.menuOptions[actionID]=0;

		SetOptionText();
		Menus.UpdateOption(actionID, true);
	}
}
