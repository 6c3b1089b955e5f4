/*
 * Keeps a small buffer of text lines and draws them in white on a black band covering the top
 * third of a canvas, echoing each drawn line to standard output. setRefs must supply the Graphics
 * and Canvas before out or draw is used, or both throw NullPointerException. out appends to the
 * first empty slot; once the buffer is full, the next call drops the oldest line by compacting
 * through shiftArray. setConsoleBuffer replaces the buffer with an empty one of a new size.
 */
package c2ma.android.txtfighter.qvga;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ConsoleUtil {

  private static StreamConnection conn = null;
   private static String connectionURL = "btspp://localhost:" +
      "8ce5deaec89311de9138002219e9a24b;authenticate=false;" +
      "encrypt=false;name=RFCOMM Server";

  private static int noLines = 8; // number of lines to be used by console
  private static String[] lines  = new String[noLines];
  private static Font font = Font.getFont(0, 0, Font.SIZE_SMALL);
  /**
   * Line pitch is the font height plus 2 pixels of spacing.
   */
  private static int fontHeight = font.getHeight() + 2;
  private static Graphics gRef = null;
  private static Canvas refCan = null;
  private static int width = 0;
  private static int height = 0;

  public static void draw(){
    if(gRef == null || refCan == null)
      throw new NullPointerException("Please set the references of Graphics and canvas " +
        "objects in ConsoleUtil class before calling this");

    gRef.setColor(0x00000000);
    gRef.fillRect(0, 0, width, (refCan.getHeight()/3));
    // The clip stays set on the shared Graphics after draw returns, so later drawing through gRef
    // remains limited to the top third until it is reset.
    gRef.setClip(0, 0, width, (refCan.getHeight()/3));

    int lineY = 3;

    for (int i = 0; i < lines.length; i++) {
      // Lines fill from index 0 with no gaps, so the first null ends the visible text.
      if(lines[i] == null)
        break;

      gRef.setColor(0x00ffffff);
      gRef.drawString(lines[i], 2, lineY, Graphics.TOP | Graphics.LEFT);
      lineY += fontHeight;
      System.out.println(i + ": " + lines[i]);
    }
  }

  public static void stdOut(Object obj) {
    System.out.println(obj);
 }
  public static void out(int value) {
    out(String.valueOf(value));
  }

  public static void out(long value) {
    out(String.valueOf(value));
  }

  public static void out(Object obj) {
    if(gRef == null || refCan == null)
      throw new NullPointerException("Please set the references of Graphics and canvas " +
        "objects in ConsoleUtil class before calling this");

    for(int i = 0; i < lines.length; i++){
      if(lines[i] == null){
        // Strings are stored as they are, other objects through toString, and null as the text
        // null.
        try{
          if(obj == null)
            lines[i] = "null";
          else lines[i] = (String)obj;
        }catch(ClassCastException ce){
          lines[i] = obj.toString();
        }

        break;
      }

      if(lines[lines.length - 1] != null){
        lines[0] = null;
        lines = shiftArray(lines);
      }
    }
  }

  public static void out(boolean value) {
    out(String.valueOf(value));
  }

  public static void out(char[] chars) {
    out(String.valueOf(chars));
  }

  public static void setConsoleBuffer(int i){
    lines = null;
    // Discards all buffered lines; noLines must change together with the array because shiftArray
    // sizes its copy from it.
    noLines = i;
    lines = new String[noLines];
  }

  public static void setRefs(Graphics g, Object o){
    // Only the first call takes effect; later calls are ignored and the recorded width and height
    // are not refreshed. The cast throws ClassCastException if o is not a Canvas.
    if(gRef == null && refCan == null){
      gRef = g;
      refCan = (Canvas)o;

      gRef.setFont(font);
      width = refCan.getWidth();
      height = refCan.getHeight();
    }
  }

  // Compacts the non-null lines to the front of a new array
  private static String[] shiftArray(String[] str){
    // Does nothing unless slot 0 is empty; otherwise it copies the non-null entries, in order,
    // into a new array of noLines slots and leaves the rest null.
    if(str[0] == null){
      String[] tempArray = new String[noLines];
      int toIndex = 0;
      for(int i = 0; i < tempArray.length; i++){
        if(str[i] != null){
          tempArray[toIndex] = str[i];
          toIndex++;
        }
      }

      str = tempArray;
    }

    return str;
  }

}
