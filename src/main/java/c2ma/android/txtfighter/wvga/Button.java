/*
 * Keeps a fixed table of up to 32 on-screen buttons that every instance shares, and turns pointer
 * or key input into an action ID once per call. Constructors fill a button from the shared default
 * style, flags and font, work out when it fires, and store it in the first free slot. Layout
 * helpers then resize or stack the stored buttons. UpdateButtons reads App's pointer and key
 * state, updates the pressed, lit and selection state, and returns a clicked button's action ID or
 * 0. Overlay buttons, once added, take over touch and soft-key input until they are cleared.
 */
package c2ma.android.txtfighter.wvga;

import javax.microedition.lcdui.Graphics;

// an auto-sized button
public class Button extends Globals {

  private static final int MAX_BUTTONS = 32;
  /**
   * Slot index doubles as the button's ID in selection and butPressed; once all 32 slots are
   * filled, AddButton stores nothing further.
   */
  private static Button buttonList[] = new Button[MAX_BUTTONS];

  /**
   * Slot of the button held or last fired, -1 after ClearAllButtons.
   */
  public static int butPressed;
  /**
   * Pointer state from the previous UpdateButtons call, compared with App.bPtrTouching to detect
   * press and release edges.
   */
  public static boolean butPtrDown = false;

  /**
   * Slot of the selected button, -1 when none; key navigation moves it.
   */
  private static int selection;


  /**
   * Read by every constructor, so set these before creating a batch of buttons.
   */
  private static int default_style, default_flags, default_font;
  public static void SetDefaultStyle(int style, int flags, int font) {
    default_style = style;
    default_flags = flags;
    default_font = font;
  }


  /**
   * Gfx.image index of the cursor drawn over a lit button whose style has BUTTONSTYLE_LIT_CURSOR.
   */
  private static int cursorImg = 0;
  public static void SetCursorImage(int img) {
    cursorImg = img;
  }

  /**
   * Set by CheckFlags when an overlay button is built; cleared only by the two Clear methods.
   */
  private static boolean hasOverlay = false;


  public static final int BUTTONFLAG_LSK             = 0x01;
  public static final int BUTTONFLAG_RSK             = 0x02;
  public static final int BUTTONFLAG_SELECTABLE      = 0x04;
  public static final int BUTTONFLAG_RADIO           = 0x08;
  public static final int BUTTONFLAG_OPTION          = 0x10;
  public static final int BUTTONFLAG_OVERLAY         = 0x20;
  public static final int BUTTONFLAG_SOFTKEY_ONLY    = 0x40; // keys do not work to change selection, just soft-keys

  /**
   * CheckFlags sets these itself: ACTIVE_UP fires on release, ACTIVE_DOWN on press.
   */
  public static final int BUTTONFLAG_ACTIVE_UP       = 0x100;
  public static final int BUTTONFLAG_ACTIVE_DOWN     = 0x200;


  public static final int BUTTONSTYLE_TILE_XY9       = 0x01;
  public static final int BUTTONSTYLE_TILE_X3        = 0x02;
  public static final int BUTTONSTYLE_LIT_INCGFX     = 0x04;
  public static final int BUTTONSTYLE_LIT_INCFONT    = 0x08;
  public static final int BUTTONSTYLE_LIT_CURSOR     = 0x10;
  public static final int BUTTONSTYLE_TEXT_LOW       = 0x20;


  public static void SetSelection(int sel) {
    // A negative index or non-selectable button leaves the selection as it was; a non-negative sel
    // must name a filled slot.
    if( sel < 0 || (buttonList[sel].flags&Button.BUTTONFLAG_SELECTABLE) == 0 ) return;
    selection = sel;
    // Lights only the new selection and unlights every other stored button, including ones lit by
    // a press.
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      if( buttonList[i] != null ) {
        buttonList[i].isLit = (i==sel);
      }
    }
  }

  public static int GetSelection() {
    return selection;
  }

  public static void AddButton(Button but) {
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      // Slots freed by ClearOverlayButtons are reused before later ones.
      if( buttonList[i] == null ) {
        buttonList[i] = but;
        break;
      }
    }
  }

  // static util functions

  public static void DrawAllButtons(Graphics g) {
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      // Drawn in slot order, so later slots paint over earlier ones; the overlay pass drawn after
      // this puts overlays on top.
      if( buttonList[i] != null && (buttonList[i].flags & Button.BUTTONFLAG_OVERLAY)==0 ) {
        buttonList[i].Draw(g);
      }
    }
  }

  public static void DrawOverlayButtons(Graphics g) {
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      if( buttonList[i] != null && (buttonList[i].flags & Button.BUTTONFLAG_OVERLAY)!=0 ) {
        buttonList[i].Draw(g);
      }
    }
  }

  public static void ClearAllButtons() {
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      buttonList[i] = null;
    }
    // Resets the shared input state so the next screen starts with nothing pressed or selected.
    butPressed = -1;
    butPtrDown = false;
    selection = -1;
    cursorImg = 0;
    hasOverlay = false;
  }

  public static void ClearOverlayButtons() {
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      if( buttonList[i] != null && (buttonList[i].flags & BUTTONFLAG_OVERLAY)!=0 ) {
        buttonList[i] = null;
        // Only butPressed is cleared for removed overlays; selection is left unchanged.
        if( i==butPressed ) butPressed = -1;
      }
    }
    hasOverlay = false;
  }

  /**
   * Buttons are stacked in slot order. Example: three selectable buttons, yPos 200, yHeight 40,
   * VCENTER: spread is 80, the first sits at 160, then 200 and 240. BOTTOM puts the last one at
   * yPos; otherwise the first one is at yPos.
   */
  public static void SpreadVertical(int yPos, int yHeight, int align) {
    // positions previously added selectable/option buttons in a vertical list
    int num = 0;
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      if( buttonList[i] != null && (buttonList[i].flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION))!=0 ) {
        num++;
      }
    }
    // num now counts gaps between buttons, not buttons.
    num--;
    int spread = num*yHeight;
    if( (align & Graphics.BOTTOM)!=0 ) yPos -= spread;
    else if( (align & Graphics.VCENTER)!=0 ) yPos -= (spread >> 1);
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      if( buttonList[i] != null && (buttonList[i].flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION))!=0 ) {
        buttonList[i].SetYpos(yPos);
        yPos += yHeight;
      }
    }
  }

  public static void SetButtonSize(int flags, int width, int height) {
    // set the size of all previously added buttons of the specified type
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      // A button matches if it has any of the given bits, so passing LSK|RSK resizes both
      // soft-keys; positions are untouched.
      if( buttonList[i] != null && (buttonList[i].flags & flags)!=0 ) {
        buttonList[i].wid = width;
        buttonList[i].hgt = height;
      }
    }
  }

  public static void SetSelectableSize(int width, int height) {
    // set the size of all previously added buttons of selectable type
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      if( buttonList[i] != null && (buttonList[i].flags & (BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION))!=0 ) {
        buttonList[i].wid = width;
        buttonList[i].hgt = height;
      }
    }
  }

  /**
   * Returns the lowest matching slot. While an overlay exists only overlay buttons are tested, and
   * a disabled button under the point is passed over, so a later enabled button there can still be
   * returned.
   */
  private static int findButtonAt(int touchX, int touchY) {
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      if( buttonList[i] != null )
      if(!hasOverlay || (buttonList[i].flags & Button.BUTTONFLAG_OVERLAY)!=0 )
      if(buttonList[i].ContainsPoint(touchX, touchY, 0)) {
        if(!buttonList[i].disabled) return i;
      }
    }
    return -1;
  }

  /**
   * Requires all bits of flag, so OVERLAY|LSK finds only an overlay left soft-key; the first match
   * wins even if disabled.
   */
  private static int FindButtonWithFlag(int flag) {
    // different to findButtonAt() above
    for( int i=0; i<MAX_BUTTONS; i++ ) {
      if( buttonList[i] != null )
      if( (buttonList[i].flags & flag) == flag ) return i;
    }
    return -1;
  }


  /**
   * butPressed must name a filled slot. RSK buttons play effect 16; others play 14 plus
   * App.randomInt(2).
   */
  public static void ButtonClick() {
    // RSK buttons use a fixed sound, others pick one of two at random
    int sound = 2;
    int rand = App.randomInt(2);
    if( (buttonList[butPressed].flags&Button.BUTTONFLAG_RSK) == 0 ) sound = rand;
    Snd.PlaySFX(sound+14);
  }



  /**
   * Returns 0 when nothing fires, so a button whose action ID is 0 looks the same as no click.
   */
  public static int UpdateButtons() {
    // return the ID of the "clicked" button

    int comdID = 0;

    if( Config.USE_POINTER ) {

      /*
       * butDown / butUp - set when the pointer has just gone down / up
       */
      boolean butDown=false, butUp=false;

      // Only a change between calls sets butDown or butUp, so each edge is seen once.
      if( App.bPtrTouching != butPtrDown ) {
        if( App.bPtrTouching ) butDown = true;
        else butUp = true;
        butPtrDown = App.bPtrTouching;
      }

      /*
       * touchIndex - the button beneath the pointer
       */
      int touchIndex = -1;

      // Hit-testing runs only while touching; on the release call touchIndex stays -1 and the
      // release branch works from butPressed.
      if( App.bPtrTouching ) touchIndex = findButtonAt(App.pointerX, App.pointerY);

      // ACTIVE_DOWN (radio) buttons return at once on press; ACTIVE_UP buttons are lit and wait
      // for release.
      if( butDown && touchIndex >= 0 ) {

        butPressed = touchIndex;
        buttonList[butPressed].isPressed = true;

        if( (buttonList[butPressed].flags & BUTTONFLAG_SELECTABLE) != 0 ) SetSelection(butPressed);
        // selection set here is not removed unless another button goes down

        if( (buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_UP) != 0 ) buttonList[butPressed].isLit = true;

        if( (buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_DOWN) != 0 ) {
          ButtonClick();
          return buttonList[butPressed].actionID;
        }

      } else if( butUp && butPressed >= 0 ) {

        // If the pointer slid off every button while still down, the branch below already set
        // butPressed to -1, so the release fires nothing.
        buttonList[butPressed].isPressed = false;

        if( (buttonList[butPressed].flags & BUTTONFLAG_ACTIVE_UP) != 0 ) {
          if( (buttonList[butPressed].flags & BUTTONFLAG_OPTION) == 0 ) {
            ButtonClick();
            return buttonList[butPressed].actionID;
          } else {
            // Option buttons cycle their value on release and return no action.
            buttonList[butPressed].UpdateOption();
            buttonList[butPressed].isLit = false;
          }
        }

      } else if( touchIndex < 0 && butPressed >= 0 ) {

        buttonList[butPressed].isPressed = false;
        // Radio buttons keep their light when the pointer leaves.
        if( (buttonList[butPressed].flags & BUTTONFLAG_RADIO) == 0 ) buttonList[butPressed].isLit = false;
        butPressed = -1;

      }

      // also respond to the right soft-key
      if( (App.dbkeys & 0x2000000) != 0 && !hasOverlay ) {
        // The RSK press is handled on the same call; its action ID is returned through comdID at
        // the end.
        touchIndex = FindButtonWithFlag(BUTTONFLAG_RSK);
        if( touchIndex >= 0 ) {
          butPressed = touchIndex;
          buttonList[butPressed].isPressed = true;
          buttonList[butPressed].isLit = true;
          ButtonClick();
          comdID = buttonList[butPressed].actionID;
        }
      }

    } else {

      // control with keys only
      int touchIndex = -1;
      // While an overlay exists, soft-key lookups also require OVERLAY, so only overlay soft-keys
      // respond.
      int button_overlay = 0;

      if( hasOverlay ) button_overlay = BUTTONFLAG_OVERLAY;

      if( (App.dbkeys & 0x20210) != 0 ) {
        // With an option button selected, this key cycles its option and cancels the LSK lookup;
        // the RSK test below can still set touchIndex.
        touchIndex = FindButtonWithFlag(button_overlay | BUTTONFLAG_LSK);
        if( selection >= 0 ) {
          if( (buttonList[selection].flags & BUTTONFLAG_OPTION) != 0 ) {
            // option buttons switch their option immediately
            buttonList[selection].UpdateOption();
            touchIndex = -1;
          }
        }
      }

      if( (App.dbkeys & 0x2000400) != 0 ) {
        touchIndex = FindButtonWithFlag(button_overlay | BUTTONFLAG_RSK);
      }

      if( touchIndex >= 0 ) {

      	// SOFTKEY_ONLY buttons fire only when App.dbkeys also has a bit in 0x600 set.
      	if( (buttonList[touchIndex].flags & BUTTONFLAG_SOFTKEY_ONLY) == 0 || (App.dbkeys & 0x600) != 0 ) {
          butPressed = touchIndex;
          buttonList[butPressed].isPressed = true;
          buttonList[butPressed].isLit = true;

          if( (buttonList[touchIndex].flags & BUTTONFLAG_OPTION ) != 0 ) {
            buttonList[touchIndex].UpdateOption();
          } else {
            ButtonClick();
          }

          comdID = buttonList[butPressed].actionID;

          // A soft-key whose action ID is 0 returns the selected button's action ID instead.
          if( comdID==0 && selection >= 0 ) {
            comdID = buttonList[selection].actionID; // fall back to the selected button's action
          }
        }

      } else if( !hasOverlay ) {

        if( (App.dbkeys & 0x15400f) != 0 ) {

          // nothing currently selected, update selection and do nothing else
          if( selection < 0 ) {

            // Picks the first selectable slot; with none, -1 is passed and SetSelection ignores
            // it.
            touchIndex = FindButtonWithFlag(BUTTONFLAG_SELECTABLE);
            SetSelection(touchIndex);

          } else {

            /* find closest button from current selection
               that satisfies the required direction on screen */
            int distMin = 9999999;
            // Stays -1 if no button lies in the pressed direction, leaving the selection
            // unchanged.
            int indexMin = -1;

            for( int i=0; i<MAX_BUTTONS; i++ ) {

              if( buttonList[i] != null && i != selection && (buttonList[i].flags & BUTTONFLAG_SELECTABLE)!=0 ) {

                // Compares anchor points, not centres, so buttons with different alignment are
                // measured from different corners.
                int difx = buttonList[i].xpos - buttonList[selection].xpos;
                int dify = buttonList[i].ypos - buttonList[selection].ypos;
                int distx = Math.abs(difx);
                int disty = Math.abs(dify);

                int distVal = distx+disty;

                // target above
                if( (App.dbkeys & 0x4004) != 0 ) {
                  // Accepts buttons within a 45-degree cone upward. Example: selection at
                  // (100,200), candidate at (130,150): -dify 50 >= distx 30, distance 80. Strict <
                  // keeps the lower slot on ties.
                  if( -dify >= distx ) {
                    if( distVal < distMin ) { distMin = distVal; indexMin = i; }
                  }
                }

                // target below
                if( (App.dbkeys & 0x100008) != 0 ) {
                  if( dify >= distx ) {
                    if( distVal < distMin ) { distMin = distVal; indexMin = i; }
                  }
                }

                // target to the left
                if( (App.dbkeys & 0x10001) != 0 ) {
                  if( -difx >= disty ) {
                    if( distVal < distMin ) { distMin = distVal; indexMin = i; }
                  }
                }

                // target to the right
                if( (App.dbkeys & 0x40002) != 0 ) {
                  if( difx >= disty ) {
                    if( distVal < distMin ) { distMin = distVal; indexMin = i; }
                  }
                }

              }
            }

            if( indexMin >= 0 ) {
              SetSelection(indexMin);
            }
          }
        }
      }
    }

    return comdID; // return event ID
  }

  public final void UpdateOption() {
    // Option value lives in Menus.menuOptions indexed by actionID and cycles 0..range-1; with
    // range 3, 2 wraps to 0.
    int option = Menus.menuOptions[actionID];
    option++;
    if( option >= Menus.option_range[actionID] ) option = 0; // wrap-around
    Menus.menuOptions[actionID] = option;
    // Relabels the button before Menus is told of the change.
    SetOptionText();
    Menus.UpdateOption(actionID, true);
  }

  private int xpos, ypos, alpha; // anchor position and opacity
  private int wid, hgt, gfx;
  /**
   * tw and th are measured by SetText; tx and ty are recomputed on each Draw.
   */
  private int tx, ty, tw, th;
  private int font, align, style, flags;
  private int animFrame, listID, actionID, textID;
  /**
   * Encoded by the font from the label string; null means no label is drawn.
   */
  private byte[] text;

  private boolean isLit, isPressed; // animation
  private boolean disabled;


  /*
   * CONSTRUCTORS
   */

  public Button(int text_ID, int gfx_ID, int action_ID, int xPos, int yPos, int align) {
    /*
     * button with preset default style and flags
     */
    font = default_font;
    style = Button.default_style;
    flags = Button.default_flags;
    actionID = action_ID;
    CheckFlags();
    SetPosition(xPos, yPos, align);
    // Must be set before SetOptionText below, which reads textID.
    textID = text_ID;

    // Option buttons take their label from the current option value, not directly from text_ID.
    if( (flags&BUTTONFLAG_OPTION) != 0 ) {
      SetOptionText();
    } else if( text_ID >= 0 ) {
      SetText(App.dictionary(text_ID));
    }

    // Graphic size comes from element 0 only if loaded; gfx is stored either way so Draw tries it
    // again later.
    if( gfx_ID > 0 ) {
      SetGraphic(gfx_ID);
    }
    gfx = gfx_ID;
    AddButton(this);
  }

  public Button(int text_ID, int gfx_ID, int action_ID, int xPos, int yPos, int align, int extra_flags) {
    /*
     * like the previous constructor with added flags
     */
    font = default_font;
    style = Button.default_style;
    flags = Button.default_flags;
    flags |= extra_flags;
    actionID = action_ID;
    CheckFlags();
    SetPosition(xPos, yPos, align);
    textID = text_ID;

    if( (flags&BUTTONFLAG_OPTION) != 0 ) {
      SetOptionText();
    } else if( text_ID >= 0 ) {
      SetText(App.dictionary(text_ID));
    }

    if( gfx_ID > 0 ) {
      SetGraphic(gfx_ID);
    }
    gfx = gfx_ID;
    AddButton(this);
  }

  /**
   * textID stays 0 here and no option label is built, so this form suits plain labelled buttons.
   */
  public Button(String txt, int gfx_ID, int action_ID, int xPos, int yPos, int align) {
    /*
     * auto-sized button with given text
     */
    font = default_font;
    style = Button.default_style;
    flags = Button.default_flags;
    actionID = action_ID;
    CheckFlags();
    SetPosition(xPos, yPos, align);
    SetText(txt);

    if( gfx_ID > 0 ) {
      SetGraphic(gfx_ID);
    }
    gfx = gfx_ID;
    AddButton(this);
  }

  /**
   * Soft-keys fire on release; selectable or option buttons fire on press if RADIO, else on
   * release; other buttons get neither activation bit.
   */
  private void CheckFlags() {

  	disabled = false;
  	alpha = 255;
  	animFrame = 0;

  	if( (flags&(BUTTONFLAG_LSK | BUTTONFLAG_RSK)) != 0 ) {
      flags |= BUTTONFLAG_ACTIVE_UP;
  	} else if( (flags&(BUTTONFLAG_SELECTABLE | BUTTONFLAG_OPTION)) != 0 ) {
      if( (flags&BUTTONFLAG_RADIO) != 0 ) {
        flags |= BUTTONFLAG_ACTIVE_DOWN;
      } else {
        flags |= BUTTONFLAG_ACTIVE_UP;
      }
  	}

  	// Once an overlay button exists, only overlay buttons take touches and soft-keys. This lasts
  	// until ClearOverlayButtons or ClearAllButtons.
  	if( (flags&BUTTONFLAG_OVERLAY) != 0 ) {
  	  hasOverlay = true;
  	}
  }



  /*
   * Member functions
   */

  public final void SetOptionText() {
    // for option buttons, set text associated with current menu option
    SetText(App.dictionary(Menus.menuOptions[actionID]+textID));
  }

  public final void SetPosition(int newX,  int newY, int newAlign) {
    xpos = newX;
    ypos = newY;
    align = newAlign;
  }

  public final void SetText(String newText) {
    // measure text for layout
    text = Gfx.hfont[font].getFromString(newText);
    tw = Gfx.hfont[font].getWidth(text);
    th = Gfx.hfont[font].getHeight();
  }

  public final void SetGraphic(int newGfx) {
    // get auto-size about graphic
    gfx = newGfx;
    // Unloaded graphics leave the size as it was, 0 for a new button unless set elsewhere.
    if( Gfx.IsLoaded(gfx) ) {
      wid = Gfx.image[gfx].getElementWidth(0);
      hgt = Gfx.image[gfx].getElementHeight(0);
    }
  }

  public final void SetFrame(int newFrame) {
    animFrame = newFrame;
  }

  public final void SetAlpha(int newAlpha) {
    // 255 opaque, 0 invisible
    alpha = newAlpha;
  }

  public final void SetXpos(int newXpos) {
    xpos = newXpos;
  }

  public final void SetYpos(int newYpos) {
    ypos = newYpos;
  }

  public final void SetSize(int newWid, int newHgt) {
    wid = newWid;
    hgt = newHgt;
  }

  public final void SetDisable(boolean deactivate) {
    disabled = deactivate;
  }

  public final boolean GetPressed() {
    return isPressed;
  }

  public final int GetXpos() {
    return xpos;
  }

  public final int GetYpos() {
    return ypos;
  }

  public final boolean ContainsPoint(int ptrX, int ptrY, int extra) {

    int xPos = xpos;
    int yPos = ypos;

    // Converts the anchor to a top-left corner the same way Draw does. Example: HCENTER|VCENTER,
    // 100x40 at (240,400) covers x 190..289, y 380..419; extra widens every side.
    if( (align & Graphics.RIGHT)!=0 ) xPos += -wid;
    else if( (align & Graphics.HCENTER)!=0 ) xPos += -(wid >> 1);

    if( (align & Graphics.BOTTOM)!=0 ) yPos += -hgt;
    else if( (align & Graphics.VCENTER)!=0 ) yPos += -(hgt >> 1);

    if( ptrX < xPos - extra ) return false;
    if( ptrX >= xPos + wid + extra ) return false;
    if( ptrY < yPos - extra ) return false;
    if( ptrY < yPos + hgt + extra ) return true;
    return false;
  }


  public final void Draw(Graphics g) {

    int xPos = xpos;
    int yPos = ypos;

    if( (align & Graphics.RIGHT)!=0 ) xPos += -wid;
    else if( (align & Graphics.HCENTER)!=0 ) xPos += -(wid >> 1);

    if( (align & Graphics.BOTTOM)!=0 ) yPos += -hgt;
    else if( (align & Graphics.VCENTER)!=0 ) yPos += -(hgt >> 1);

    // Alpha 0 skips drawing; otherwise alpha goes into the top byte of the colour.
    if( alpha == 0 ) return;
    g.setColor(alpha << 24);

    if( gfx > 0 ) {

      int newGfx = gfx;

      // The lit graphic is the next image index.
      if( isLit && (style & Button.BUTTONSTYLE_LIT_INCGFX) != 0 ) {
        newGfx++;
      }

      if( Gfx.IsLoaded(newGfx) ) {
        BoxImage img = Gfx.image[newGfx];
        if( (style&Button.BUTTONSTYLE_TILE_X3) != 0 ) {
          DrawButton_X3(g, img, xPos, yPos);
        } else if( (style&Button.BUTTONSTYLE_TILE_XY9) != 0 ) {
          DrawButton_XY9(g, img, xPos, yPos);
        } else {
          img.draw(g, xPos, yPos, animFrame, 0);
        }
      }
    }

    if( text != null ) {

      int newFont = font;

      if( isLit && (style & Button.BUTTONSTYLE_LIT_INCFONT) != 0 ) {
        newFont++;
      }

      tx = wid-tw >> 1;
      ty = hgt-th >> 1;

      if( (style&Button.BUTTONSTYLE_TEXT_LOW) != 0 ) {
        // Label sits half a text height above the bottom; with hgt 60 and th 20, ty is 30 against
        // 20 when centred. Text is centred on wid/2 and wrapped to 90% of the width.
        ty = hgt-th-(th >> 1); // low text = one half text height from bottom
        Gfx.DrawWrappedString(g, newFont, text, xPos + (wid>>1), yPos + ty, wid*9/10, 1, true);
      } else {
        ty = hgt-th >> 1;
        Gfx.DrawWrappedString(g, newFont, text, xPos + (wid>>1), yPos + ty, wid*9/10, 1, true);
      }

    }

    if( isLit && (style&Button.BUTTONSTYLE_LIT_CURSOR) != 0 ) {

      // Centres the cursor image over the button.
      int offx = wid - Gfx.image[cursorImg].getWidth() >> 1;
      int offy = hgt - Gfx.image[cursorImg].getHeight() >> 1;

      Gfx.image[cursorImg].draw(g, xPos+offx, yPos+offy, 0);

    }

    // Restores black so later drawing is not tinted by this button's alpha.
    g.setColor(0, 0, 0);
  }


  /**
   * Nine-part frame: 0,1,2 across the top, 7,8,3 down the middle, 6,5,4 along the bottom. Clips
   * start at 0,0, so they only cut the right or bottom edge to stop repeated tiles running into
   * the far edge pieces.
   */
  private void DrawButton_XY9(Graphics g, BoxImage img, int startX, int startY) {

    int sx = img.getElementWidth(0);
    int sy = img.getElementHeight(0);

    img.draw(g, startX, startY, 0, 0);

    g.setClip(0, 0, startX+wid-sx, App.canvas_height);
    for( int i=0; i<wid-(sx<<1); i += sx ) {
      img.draw(g, startX+sx+i, startY, 1, 0);
    }
    g.setClip(0, 0, App.canvas_width, App.canvas_height);

    img.draw(g, startX+wid-sx, startY, 2, 0);

    // Middle rows repeat every sy pixels; the clip at startY+hgt-sy trims a partial last row
    // before the bottom edge.
    for( int j=startY+sy; j<startY+hgt-sy; j += sy ) {

      g.setClip(0, 0, startX+wid-sx, startY+hgt-sy);
      img.draw(g, startX, j, 7, 0);

      for( int i=0; i<wid-(sx<<1); i += sx ) {
        img.draw(g, startX+sx+i, j, 8, 0);
      }

      g.setClip(0, 0, App.canvas_width, startY+hgt-sy);
      img.draw(g, startX+wid-sx, j, 3, 0);

    }

    startY += hgt-sy;

    g.setClip(0, 0, startX+wid-sx, App.canvas_height);
    img.draw(g, startX, startY, 6, 0);

    for( int i=0; i<wid-(sx<<1); i += sx ) {
      img.draw(g, startX+sx+i, startY, 5, 0);
    }

    g.setClip(0, 0, App.canvas_width, App.canvas_height);
    img.draw(g, startX+wid-sx, startY, 4, 0);
  }


  private void DrawButton_X3(Graphics g, BoxImage img, int startX, int startY) {

    int sx = img.getElementWidth(0);

    // Narrower than two end caps: each cap is clipped to half the width. Example: sx 30, wid 40
    // shows 20px of the left cap and the right cap from startX+20.
    if( wid < sx<<1 ) {
      int width = wid>>1;

      g.setClip(startX, 0, width, App.canvas_height);
      img.draw(g, startX, startY, 0, 0);

      g.setClip(startX+width, 0, wid, App.canvas_height);
      img.draw(g, startX+wid-sx, startY, 2, 0);

      g.setClip(0, 0, App.canvas_width, App.canvas_height);
    } else {

      img.draw(g, startX, startY, 0, 0);

      g.setClip(0, 0, startX+wid-sx, App.canvas_height);
      // Example: wid 100, sx 30 draws middle tiles at +30 and +60, the second clipped at +70 where
      // the right cap starts.
      for( int i=0; i<wid-(sx<<1); i += sx ) {
        img.draw(g, startX+sx+i, startY, 1, 0);
      }
      g.setClip(0, 0, App.canvas_width, App.canvas_height);

      img.draw(g, startX+wid-sx, startY, 2, 0);
    }
  }


}
