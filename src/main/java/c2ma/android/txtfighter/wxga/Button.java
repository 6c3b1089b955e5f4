/*
 * Keeps a static table of up to 32 on-screen buttons, each of which registers itself when
 * constructed. Each frame, UpdateButtons reads pointer or keypad state from App, moves the pressed
 * and selected slot indexes, and returns the actionID of a triggered button, or 0 when nothing
 * fired. DrawAllButtons and then DrawOverlayButtons render the table. Flag bits decide when a
 * button fires and which input reaches it, and style bits choose tiled or single-frame graphics
 * and their lit variants. SetDefaultStyle must run before buttons are built, because the field
 * initialisers copy its values, and ClearAllButtons empties the table and resets the shared
 * indexes between screens.
 */
package c2ma.android.txtfighter.wxga;

import javax.microedition.lcdui.Graphics;

public class Button extends Globals
{
	/**
	 * Label in the font's byte encoding, produced by SetText; while it is null, Draw shows no
	 * text.
	 */
	private byte[] text;
	private int actionID, textID, gfx;
	/**
	 * wid and hgt come from the graphic's first element or from SetSize; tw and th are measured by
	 * SetText; align holds Graphics anchor bits that shift xpos and ypos when drawing and
	 * hit-testing.
	 */
	private int wid, hgt, xpos, ypos, th, tw, tx, ty, animFrame, align, alpha;
	private int listID;
	/**
	 * These are copied from the static defaults when the object is built, so a later
	 * SetDefaultStyle leaves existing buttons unchanged.
	 */
	private int style = default_style;
	private int flags = default_flags;
	private int font = default_font;
	private boolean isLit, isPressed, disabled;

	// MAX BUTTONS
	private static final int MAX_BUTTONS = 32;
	
	/**
	 * The slot index is the button's ID, as stored in butPressed and selection; cleared slots
	 * leave holes, and lower slots win every search.
	 */
	private static Button[] buttonList = new Button[MAX_BUTTONS];
	/**
	 * selection is -1 when nothing is highlighted; cursorImg indexes Gfx.image.
	 */
	private static int cursorImg, selection;
	public static int butPressed;
	/**
	 * Touch state from the previous update, compared against App.bPtrTouching to find press and
	 * release edges.
	 */
	public static boolean butPtrDown=false;
	
	/**
	 * While set, pointer hits and keypad soft keys reach only overlay buttons, and the back key
	 * and directional navigation are ignored.
	 */
	private static boolean hasOverlay=false;
	
	// BUTTON FLAGS
	public static final int BUTTONFLAG_LSK =                0x0001;
	public static final int BUTTONFLAG_RSK =                0x0002;
	public static final int BUTTONFLAG_SELECTABLE =         0x0004;
	public static final int BUTTONFLAG_RADIO =              0x0008;
	public static final int BUTTONFLAG_OPTION =             0x0010;
	public static final int BUTTONFLAG_OVERLAY =            0x0020; // only drawn/checked if OVERLAY is active
	public static final int BUTTONFLAG_SOFTKEY_ONLY =       0x0040; // only pressed/triggered with a soft key
	public static final int BUTTONFLAG_ACTIVE_UP =          0x0100; // button triggered on key release
	public static final int BUTTONFLAG_ACTIVE_DOWN =        0x0200; // button triggered on key press
	
	// BUTTON STYLE
	public static final int BUTTONSTYLE_TILE_XY9 =          0x0001;
	public static final int BUTTONSTYLE_TILE_X3 =           0x0002;
	public static final int BUTTONSTYLE_LIT_INCGFX =        0x0004;
	public static final int BUTTONSTYLE_LIT_INCFONT =       0x0008;
	public static final int BUTTONSTYLE_LIT_CURSOR =        0x0010;
	public static final int BUTTONSTYLE_TEXT_LOW =          0x0020; // draw text at the bottom instead of the middle

	private static int default_style, default_flags, default_font;
	
	// *************************************************
	// constructor - default flags plus extra flags
	public Button(int textID, int gfx, int actionID, int xpos, int ypos, int align, int flags_in)
	{
		this.actionID = actionID;
		// Extra flags are added on top of the defaults before CheckFlags, so the ACTIVE_UP or
		// ACTIVE_DOWN bit it derives reflects both.
		flags |= flags_in;		
		CheckFlags();
		SetPosition(xpos, ypos, align);
		
		// textID must be stored before SetOptionText, which uses it as the base of a run of
		// dictionary labels: base 40 with option value 2 reads entry 42.
		this.textID = textID;
		
		if ((flags & BUTTONFLAG_OPTION) != 0)
			SetOptionText();
		else
			if (textID >= 0)
				SetText(App.dictionary(textID));
		
		// A positive gfx resizes the button to the graphic's first element; zero or negative means
		// no graphic, and Draw then skips it.
		if (gfx > 0)
			SetGraphic(gfx);
		
		this.gfx = gfx;
		// When all 32 slots are taken, AddButton stores nothing, and the button is never drawn or
		// updated.
		AddButton(this);
	}
	
	
	// *************************************************
	// constructor - use default flags
	public Button(int textID, int gfx, int actionID, int xpos, int ypos, int align)
	{
		this.actionID = actionID;
		CheckFlags();
		SetPosition(xpos, ypos, align);
		
		this.textID = textID;
		
		if ((flags & BUTTONFLAG_OPTION) != 0)
			SetOptionText();
		else
			if (textID >= 0)
				SetText(App.dictionary(textID));
		
		if (gfx > 0)
			SetGraphic(gfx);
		
		this.gfx = gfx;
		AddButton(this);
	}
	
	// *************************************************
	// constructor - use default flags, just a string
	public Button(String name, int gfx, int actionID, int xpos, int ypos, int align)
	{
		this.actionID = actionID;
		CheckFlags();
		SetPosition(xpos, ypos, align);
		
		// textID stays 0 here, and this constructor never takes the option-text path.
		SetText(name);
		
		if (gfx > 0)
			SetGraphic(gfx);
		
		this.gfx = gfx;
		AddButton(this);
	}
	
	// *************************************************
	// add button to the list
	public static void AddButton(Button newButton)
	{
		// Takes the first free slot, so slots freed by ClearOverlayButtons are reused.
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			if (buttonList[loop] == null)
			{
				buttonList[loop] = newButton;
				break;
			}
	}
	
	
 	public static void ButtonClick()
 	{		
		// Picks sound 14 plus randomInt(2), or 14 + 2 for an RSK button; butPressed must already
		// hold an occupied slot.
		int sel = 14;
		int randSnd = App.randomInt(2);
		
		if ((buttonList[butPressed].flags & BUTTONFLAG_RSK) != 0)
			randSnd = 2;	
	
		sel += randSnd;
		
		Snd.PlaySFX(sel);		
	}	
	
	// *************************************************
	// update button status, and associated flags
	private void CheckFlags()
	{
		disabled=false;
		alpha=255;
		animFrame=0;
		
		// Soft keys fire on release and radio selectables fire on press. A button with none of
		// these bits gets no ACTIVE bit, so a pointer press or release never fires it.
		if ((flags & (BUTTONFLAG_LSK | BUTTONFLAG_RSK)) != 0)
			flags |= BUTTONFLAG_ACTIVE_UP;
		else if ((flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION)) != 0)
			if ((flags & BUTTONFLAG_RADIO) != 0)
				flags |= BUTTONFLAG_ACTIVE_DOWN;
			else
				flags |= BUTTONFLAG_ACTIVE_UP;
		
		// hasOverlay is cleared by ClearOverlayButtons and by ClearAllButtons.
		if ((flags & BUTTONFLAG_OVERLAY) != 0)
			hasOverlay=true;
	}
	
	// *************************************************
	// remove all buttons ( and reset )
	public static void ClearAllButtons()
	{
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			buttonList[loop] = null;
		
		butPressed = -1;
		butPtrDown=false;
		selection=-1;
		cursorImg=0;	
		hasOverlay=false;
	}
	
	// *************************************************
	// remove all buttons with OVERLAY flag (and reset hasOverlay)
	public static void ClearOverlayButtons()
	{
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			if (buttonList[loop] != null)
				if ((buttonList[loop].flags & BUTTONFLAG_OVERLAY) != 0)
				{
					// Indexes that point at the removed slot are reset, so later code does not
					// dereference an empty slot.
					buttonList[loop]=null;
					if (loop == butPressed)
						butPressed=-1;
					if (loop == selection)
						selection=-1;
				}
		
		hasOverlay=false;
	}
	
	// *************************************************
	// draw buttons (exlcuding overlays)
	public static void DrawAllButtons(Graphics g)
	{
		// Overlay buttons are skipped here and drawn by DrawOverlayButtons after the other
		// content.
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			if (buttonList[loop] != null)
				if ((buttonList[loop].flags & BUTTONFLAG_OVERLAY) == 0)
					buttonList[loop].Draw(g);			
	}
	
	/**
	 * Three-slice strip: element 0 is the left cap, 1 the repeated middle and 2 the right cap. If
	 * wid is under two cap widths, each cap is clipped to half: gWid 10 and wid 16 shows 8 px of
	 * each cap. Clips reset to the full canvas afterwards.
	 */
	private void DrawButton_X3(Graphics g, BoxImage bmp, int xpos, int ypos)
	{
		int gWid = bmp.getElementWidth(0);

		if (wid < gWid << 1)
		{
			int halfWid = wid >> 1;

			g.setClip(xpos, 0, halfWid, App.canvas_height);
			bmp.draw(g, xpos, ypos, 0, 0);

			g.setClip(xpos + halfWid, 0, wid, App.canvas_height);
			bmp.draw(g, xpos + wid - gWid, ypos, 2, 0);

			g.setClip(0, 0, App.canvas_width, App.canvas_height);
		}
		else
		{
			bmp.draw(g, xpos, ypos, 0, 0);
			// The clip ends where the right cap starts, so the last middle tile is trimmed. For
			// wid 45 and gWid 10, tiles go at +10, +20 and +30, and the last is cut at +35.
			g.setClip(0, 0, xpos + wid - gWid, App.canvas_height);

			for (int loop=0; loop<wid-(gWid<<1); loop+=gWid)
				bmp.draw(g, xpos + gWid + loop, ypos, 1, 0);

			g.setClip(0, 0, App.canvas_width, App.canvas_height);
			bmp.draw(g, xpos + wid - gWid, ypos, 2, 0);
		}
	}

	/**
	 * Nine-slice box: elements 0, 1 and 2 form the top row, 7, 8 and 3 the left, centre and right
	 * edges, and 6, 5 and 4 the bottom row. Unlike the X3 path, there is no fallback for sizes
	 * below two tiles.
	 */
	private void DrawButton_XY9(Graphics g, BoxImage bmp, int xpos, int ypos)
	{
		int gWid = bmp.getElementWidth(0);
		int gHgt = bmp.getElementHeight(0);

		bmp.draw(g, xpos, ypos, 0, 0);
		g.setClip(0, 0, xpos + wid - gWid, App.canvas_height);

		for (int loop=0; loop<wid-(gWid<<1); loop+=gWid)
			bmp.draw(g, xpos + gWid + loop, ypos, 1, 0);

		g.setClip(0, 0, App.canvas_width, App.canvas_height);
		bmp.draw(g, xpos + wid - gWid, ypos, 2, 0);

		for (int loop=gHgt; loop<hgt-gHgt; loop+=gHgt)
		{
			// The vertical clip stops at the bottom row, so the last middle row cannot overdraw
			// the bottom caps.
			g.setClip(0, 0, xpos + wid - gWid, ypos + hgt-gHgt);
			bmp.draw(g, xpos, ypos + loop, 7, 0);

			for (int loop2=0; loop2<wid-(gWid<<1); loop2+=gWid)
				bmp.draw(g, xpos + gWid + loop2, ypos + loop, 8, 0);

			g.setClip(0, 0, App.canvas_width, ypos + hgt-gHgt);
			bmp.draw(g, xpos + wid - gWid, ypos + loop, 3, 0);
		}

		g.setClip(0, 0, xpos + wid - gWid, App.canvas_height);
		bmp.draw(g, xpos, ypos + hgt - gHgt, 6, 0);

		for (int loop=0; loop<wid-(gWid<<1); loop+=gWid)
			bmp.draw(g, xpos + gWid + loop, ypos + hgt - gHgt, 5, 0);

		g.setClip(0, 0, App.canvas_width, App.canvas_height);
		bmp.draw(g, xpos + wid - gWid, ypos + hgt - gHgt, 4, 0);			
	}
	
	// *************************************************
	// draw overlay buttons - must be called after all boxes & content drawn
	public static void DrawOverlayButtons(Graphics g)
	{
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			if (buttonList[loop] != null)
				if ((buttonList[loop].flags & BUTTONFLAG_OVERLAY) != 0)
					buttonList[loop].Draw(g);			
	}
	
	// *************************************************
	// find a button with a specific flag
	private static int FindButtonWithFlag(int flagID)
	{
		// Matches only when every bit of flagID is set, so ORing in BUTTONFLAG_OVERLAY restricts
		// the search to overlay buttons; the lowest slot wins.
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			if (buttonList[loop] != null)
				if ((buttonList[loop].flags & flagID) == flagID)
					return(loop);
		
		return(-1);
	}

	// *************************************************
	// get selectable button from menu (if there's one)
	public static int GetSelection()
	{
		return(selection);
	}

	// *************************************************
	// set size of buttons matching a flag
	public static void SetButtonSize(int selectFlag, int wid, int hgt)
	{
		// Unlike FindButtonWithFlag, any single matching bit is enough here.
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			if (buttonList[loop] != null)
				if ((buttonList[loop].flags & selectFlag) != 0)
				{
					buttonList[loop].wid = wid;
					buttonList[loop].hgt = hgt;
				}
	}

	// *************************************************
	// cursor img for selectable button
	public static void SetCursorImage(int img)
	{
		cursorImg = img;
	}

	// *************************************************
	// init default style/flags
	public static void SetDefaultStyle(int default_style_in, int default_flags_in, int default_font_in)
	{
		default_style = default_style_in;
		default_flags = default_flags_in;
		default_font = default_font_in;
	}

	// *************************************************
	// set selectable buttons size
	public static void SetSelectableSize(int wid, int hgt)
	{
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			if (buttonList[loop] != null)
				if ((buttonList[loop].flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION)) != 0)
				{
					buttonList[loop].wid = wid;
					buttonList[loop].hgt = hgt;
				}
	}

	// *************************************************
	// set current selection
	public static void SetSelection(int id)
	{
		// Negative IDs are ignored, but a non-negative id must name an occupied slot. Only
		// SELECTABLE buttons can be selected, and every other button, radio ones included, is
		// unlit.
		if ((id >= 0) && ((buttonList[id].flags & Button.BUTTONFLAG_SELECTABLE) != 0))
		{
			selection=id;
			for (int loop=0; loop<MAX_BUTTONS; loop++)
				if (buttonList[loop] != null)
					buttonList[loop].isLit = (loop == id);		
		}		
	}

	// scoot all selectable buttons into an even distance apart
	public static void SpreadVertical(int yStart, int ySpacing, int align)
	{
		// Buttons take y positions in slot order. BOTTOM makes yStart the last button's y and
		// VCENTER makes it the middle: 3 buttons, spacing 50, VCENTER and yStart 300 give 250, 300
		// and 350.
		int buttons=0;
		
		// count
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			if (buttonList[loop] != null)
				if ((buttonList[loop].flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION)) != 0)
					buttons++;
		
		int height = (buttons-1)*ySpacing;
		
		if ((align & Graphics.BOTTOM) != 0)
			yStart -= height;	
		else if ((align & Graphics.VCENTER) != 0)
			yStart -= height >> 1;
		
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			if (buttonList[loop] != null)
				if ((buttonList[loop].flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION)) != 0)
				{
					buttonList[loop].ypos=yStart;
					yStart += ySpacing;
				}
	}

	// *************************************************
	// update all active buttons
	public static int UpdateButtons()
	{
		int pressed, released, buttonHit;
		int returnID=0;

		if (Config.USE_POINTER)
		{
			// check button pointer state
			pressed=released=0;
				
			// Press and release are edges, each reported in a single update when the touch state
			// changes.
			if (App.bPtrTouching != butPtrDown)
			{
				butPtrDown = App.bPtrTouching;
				
				if (App.bPtrTouching)
					pressed=1;
				else
					released=1;
			}	
		
			// Nothing is hit while not touching, so on the release frame buttonHit is -1 and the
			// release branch, tested first, handles butPressed.
			if (App.bPtrTouching)
				buttonHit = findButtonAt(App.pointerX, App.pointerY);
			else
				buttonHit=-1;
			
			// Button pressed
			if (pressed != 0 && buttonHit >= 0)
			{
				butPressed = buttonHit;
				buttonList[butPressed].isPressed=true;
					
				if ((buttonList[butPressed].flags & Button.BUTTONFLAG_SELECTABLE) != 0)
					SetSelection(butPressed);
					
				if ((buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_UP) != 0)
					buttonList[butPressed].isLit = true;
					
				// A press-triggered button fires at once; release-triggered ones are only lit
				// here.
				if ((buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_DOWN) != 0)
				{
					Button.ButtonClick();
					return(buttonList[butPressed].actionID);			
				}	
			}
			
			// Button released
			else if (released != 0 && butPressed >= 0)
			{
				// butPressed is not cleared here; on the next update the drag-off branch clears
				// it, because buttonHit is then -1.
				buttonList[butPressed].isPressed=false;
				
				if ((buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_UP) != 0)
				{
					// An option button cycles its value instead of returning its action, so
					// UpdateButtons returns 0 for it.
					if ((buttonList[butPressed].flags & BUTTONFLAG_OPTION) == 0)
					{
						Button.ButtonClick();
						return(buttonList[butPressed].actionID);
					}
					else // button was option and needs to cycle and be un-pressed right away
					{
						buttonList[butPressed].UpdateOption();					
						buttonList[butPressed].isLit = false;			
					}	
				}
			}
			
			// Button was pressed, but dragged off before release
			else if (buttonHit < 0 && butPressed >= 0)
			{
				buttonList[butPressed].isPressed=false;
				
				// Radio buttons stay lit as the current choice.
				if ((buttonList[butPressed].flags & BUTTONFLAG_RADIO) == 0)
					buttonList[butPressed].isLit = false;
				
				butPressed=-1;			
			}	
			
			// Back key
			if (((App.dbkeys & App.GKEY_BACKKEY) != 0) && (!hasOverlay))
			{
				// The back key acts as a press of the first RSK button; the result is returned at
				// the end, after the pointer branches have had their turn.
				int butID = FindButtonWithFlag(BUTTONFLAG_RSK);
				
				if (butID >= 0)
				{
					butPressed = butID;
					buttonList[butPressed].isPressed=true;
					buttonList[butPressed].isLit = true;
					ButtonClick();
					returnID=buttonList[butPressed].actionID;
				}
			}
			
		}
		else // KEYPAD-ONLY
		{				
			int butCheck=0;
			int butID=-1;
								
			// With an overlay present, soft-key searches need BUTTONFLAG_OVERLAY too, so buttons
			// beneath the overlay cannot fire.
			if (hasOverlay)
				butCheck=BUTTONFLAG_OVERLAY;
				
			// SELECT/OPTION button pressed
			if ((App.dbkeys & App.GKEY_SELECT) != 0)
			{
			
				butID = FindButtonWithFlag(BUTTONFLAG_LSK | butCheck);			
			
				// check for selectable/option button if selection was made
				if (selection >= 0)
					if ((buttonList[selection].flags & BUTTONFLAG_OPTION) != 0)
					{
						buttonList[selection].UpdateOption();
						butID=-1;
					}												
			}
					
			// find the right soft key button
			if ((App.dbkeys & App.GKEY_BACK) != 0)
				butID = FindButtonWithFlag(BUTTONFLAG_RSK | butCheck);
		
			if (butID >= 0)
			{
				// A SOFTKEY_ONLY button fires only when one of the key bits in the 0x600 mask is
				// down.
				if (((buttonList[butID].flags & BUTTONFLAG_SOFTKEY_ONLY) == 0) || ((App.dbkeys & 0x600) != 0))
				{
					butPressed = butID;
					buttonList[butPressed].isPressed=true;
					buttonList[butPressed].isLit = true;
					if ((buttonList[butID].flags & BUTTONFLAG_OPTION) != 0)
						buttonList[butID].UpdateOption();
					else
						Button.ButtonClick();
					
					returnID=buttonList[butPressed].actionID;
					
					// An LSK button with actionID 0 passes on the highlighted button's action, so
					// select activates the current menu item.
					if ((returnID == 0) && (selection >= 0))
					{
						returnID=buttonList[selection].actionID;
					}
				}
			}
			else if (!hasOverlay)
				if ((App.dbkeys & App.GKEY_ANY_DIR) != 0)
				{
					// With nothing highlighted, the first selectable slot is chosen; if none
					// exists, SetSelection gets -1 and ignores it.
					if (selection < 0)
						SetSelection(FindButtonWithFlag(BUTTONFLAG_SELECTABLE));
					else
					{						
						// select nearest selectable button in the pressed direction
						int gapX, gapY, absX, absY, dist;
						int currentBest=9999999;
						int newSelection=-1;
						
						for (int loop=0; loop<MAX_BUTTONS; loop++)
							if ((buttonList[loop] != null) && (loop != selection))						
								if ((buttonList[loop].flags & BUTTONFLAG_SELECTABLE) != 0)				
								{
									// A candidate counts for a direction when its offset along
									// that axis is at least its sideways offset, a 45-degree cone,
									// and the nearest by Manhattan distance wins. From (100,100),
									// a button at (130,40) qualifies for UP with distance 90. On
									// ties the earlier slot stays.
									gapX=buttonList[loop].xpos - buttonList[selection].xpos;
									gapY=buttonList[loop].ypos - buttonList[selection].ypos;
									absX = Math.abs(gapX); absY = Math.abs(gapY);
									dist = absX + absY;
									
									if (((App.dbkeys & App.GKEY_DIR_UP)!= 0) && (-gapY >= absX))
										if (dist < currentBest) // candidate found
										{ currentBest = dist; newSelection = loop; }
										
									if (((App.dbkeys & App.GKEY_DIR_DOWN)!= 0) && (gapY >= absX))
										if (dist < currentBest) // candidate found
										{ currentBest = dist; newSelection = loop; }
									
									if (((App.dbkeys & App.GKEY_DIR_LEFT)!= 0) && (-gapX >= absY))
										if (dist < currentBest) // candidate found
										{ currentBest = dist; newSelection = loop; }
										
									if (((App.dbkeys & App.GKEY_DIR_RIGHT)!= 0) && (gapX >= absY))
										if (dist < currentBest) // candidate found
										{ currentBest = dist; newSelection = loop; }	
								}
						
						if (newSelection >= 0)
							SetSelection(newSelection);
					}									
				}				
			}

		return(returnID);
	}				


	private static int findButtonAt(int x, int y)
	{
		for (int loop=0; loop<MAX_BUTTONS; loop++)
			if (buttonList[loop] != null)
			{
				// Under an overlay only overlay buttons are hit-tested; disabled buttons are
				// passed over and the lowest slot wins.
				if ((!hasOverlay) || ((buttonList[loop].flags & BUTTONFLAG_OVERLAY) != 0))
				{
					if (buttonList[loop].ContainsPoint(x, y, 0))
						if (!buttonList[loop].disabled)
							return(loop);
				}
			}
		
		return(-1);
	}

	// *************************************************
	// non-static
	// *************************************************

	public final boolean ContainsPoint(int x, int y, int margin)
	{
		// Converts the anchor to a top-left corner and tests a half-open box widened by margin:
		// xpos 200, HCENTER and wid 100 give x from 150 to 249.
		int xOff=xpos;
		int yOff=ypos;
		
		// check for WXGA center anchoring
		if ((align & Graphics.RIGHT) != 0)
			xOff -= wid;
		else if ((align & Graphics.HCENTER) != 0)
			xOff -= wid >> 1;
		
		if ((align & Graphics.BOTTOM) != 0)
			yOff -= hgt;
		else if ((align & Graphics.VCENTER) != 0)
			yOff -= hgt >> 1;
		
		if (x >= xOff-margin)
			if (x < xOff + wid + margin)
				if (y >= yOff-margin)
					if (y < yOff + hgt + margin)
						return(true);
		
		return(false);
	}
	
	// *************************************************
	// draw
	public final void Draw(Graphics g)
	{
		int dxpos = xpos;
		int dypos = ypos;
		
		// check for WXGA center anchoring
		if ((align & Graphics.RIGHT) != 0)
			dxpos -= wid;
		else if ((align & Graphics.HCENTER) != 0)
			dxpos -= wid >> 1;
		
		if ((align & Graphics.BOTTOM) != 0)
			dypos -= hgt;
		else if ((align & Graphics.VCENTER) != 0)
			dypos -= hgt >> 1;
		
		if (alpha != 0)
		{
			// Alpha 0 skips drawing entirely; otherwise only the alpha byte is set, and the colour
			// is restored to black at the end.
			g.setColor(alpha << 24);
			
			if (gfx > 0)
			{
				int graphic = gfx;
				
				// A lit button with LIT_INCGFX uses the next image index, so the lit artwork must
				// sit just after the normal one.
				if (isLit)
					if ((style & BUTTONSTYLE_LIT_INCGFX) != 0)
						graphic++;
				
				if (Gfx.IsLoaded(graphic))
				{
					BoxImage bmp = Gfx.image[graphic];
					
					if ((style & BUTTONSTYLE_TILE_X3) != 0)
						DrawButton_X3(g, bmp, dxpos, dypos);
					else if ((style & BUTTONSTYLE_TILE_XY9) != 0)
						DrawButton_XY9(g, bmp, dxpos, dypos);
					else
						bmp.draw(g, dxpos, dypos, animFrame, 0);
				}			
			}
			
			if (text != null)
			{
				int textFont = font;
				
				if (isLit)
					if ((style & BUTTONSTYLE_LIT_INCFONT) != 0)
						textFont++;
				
				tx = (wid - tw) >> 1;
				ty = (hgt - th) >> 1;
				
				if ((style & BUTTONSTYLE_TEXT_LOW) != 0)
				{
					// Text is centred horizontally on the button and wraps at 90% of its width.
					// TEXT_LOW puts its top 1.5 text heights above the bottom: hgt 60 and th 20
					// give ty 30.
					ty = hgt - th - (th >> 1);
					Gfx.DrawWrappedString(g, textFont, text, dxpos + (wid >> 1), dypos + ty, (wid * 9) / 10,
										  Graphics.HCENTER, true);
				}
				else
				{
					// Subtraction binds tighter than the shift, so this is (hgt - th) / 2: 60 and
					// 20 give 20.
					ty = hgt - th >> 1;
					Gfx.DrawWrappedString(g, textFont, text, dxpos + (wid >> 1), dypos + ty, (wid * 9) / 10,
										  Graphics.HCENTER, true);
				}
			}
				
			if (isLit)
				if ((style & BUTTONSTYLE_LIT_CURSOR) != 0)
				{

					// The cursor image is centred on the button and needs SetCursorImage to have
					// named a valid image.
					int xOff = (wid - Gfx.image[cursorImg].getWidth()) >> 1;
					int yOff = (hgt - Gfx.image[cursorImg].getHeight()) >> 1;
					
					Gfx.image[cursorImg].draw(g, xOff + dxpos, yOff + dypos, 0);
				}
			
			g.setColor(0, 0, 0);
		}
	}
	
	
	public final boolean GetPressed()
	{
		return(isPressed);	
	}	
	
	public final int GetXpos()
	{
		return(xpos);	
	}
	
	public final int GetYpos()
	{
		return(ypos);	
	}
	
	public final void SetAlpha(int newAlpha)
	{
		alpha=newAlpha;	
	}
	
	public final void SetDisable(boolean disable)
	{
		disabled=disable;
	}
	
	public final void SetFrame(int frame)
	{
		animFrame = frame;	
	}
	
	public final void SetGraphic(int gfxID)
	{
		gfx = gfxID;
		
		// If the image is not loaded, the previous size is kept, but Draw still checks IsLoaded
		// each frame.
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


	public final void SetPosition(int xpos, int ypos, int align)
	{
		this.xpos = xpos;
		this.ypos = ypos;
		this.align = align;
	}
	
	public final void SetSize(int wid, int hgt)
	{
		this.wid=wid; this.hgt=hgt;	
	}
	
	public final void SetText(String buttonText)
	{
		// Uses the current font field, so text is measured and encoded with the font set at
		// construction.
		text = Gfx.hfont[font].getFromString(buttonText);
		tw = Gfx.hfont[font].getWidth(text);
		th = Gfx.hfont[font].getHeight();	
	}
	
	public final void SetXpos(int xpos)
	{
		this.xpos = xpos;	
	}
	
	public final void SetYpos(int ypos)
	{
		this.ypos = ypos;	
	}
	
	public final void UpdateOption()
	{
		// The value wraps within option_range: with range 3, value 2 steps to 3 and becomes 0. The
		// label is refreshed before Menus.UpdateOption stores the value.
		int option = Menus.menuOptions[actionID]+1;
		
		if (option >= Menus.option_range[actionID])
			option=0;
		
		Menus.menuOptions[actionID] = option;
		
		SetOptionText();	
		// store value
		Menus.UpdateOption(actionID, true);
	}
}
