package c2ma.android.txtfighter.wxga;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class provides the means for easily viewing <code>System.out.println()</code> 
 * on J2ME devices. Output is drawn to the screen via the referenced Graphics object.
 * <br>
 * To get this class running a pointer to both the Graphics object and a referenced 
 * canvas object need to be provided via calling: <br>
 * <code>ConsoleUtil.setRefs(g, canvas);</code>
 * <br>
 * Inside your graphics paint canvas you will also need to call : 
 * <br>
 * <code>ConsoleUtil.draw();</code>
 * <br>
 * 
 * <code>
 * <pre>
 * public void paint(Graphics g) {
 *  
 *  ConsoleUtil.draw();
 * } 
 * </pre>
 * </code>
 */
public final class ConsoleUtil
{
	private static StreamConnection conn = null;
	private static String connectionURL = "btspp://localhost:8ce5deaec89311de9138002219e9a24b;authenticate=false;encrypt=false;name=RFCOMM Server";
	private static int noLines = 8;
	private static int fontHeight;
	private static String[] lines;
	private static Font font;
	private static Graphics gRef;
	private static Canvas refCan;
	private static int width = 0;
	private static int height = 0;

	static 
	{	
         lines = new String[noLines];
         font = Font.getFont(Font.FACE_SYSTEM , Font.STYLE_PLAIN , Font.SIZE_TINY);  
         // Adds two pixels of spacing between lines.
         fontHeight = font.getHeight() + 2 ;	
         gRef = null;
         refCan = null; 		
	}
	
	 /**
	  * Method draw.
	  * Can be called in your Canvas paint() method to update the console debug output 
	  * area. 
	  */
	 public static void draw()
	 {

		 // Both draw and out throw until setRefs has been called.
		 if(gRef == null || refCan == null )
			 throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");
		 
	     gRef.setColor(0x00000000);
	     // The console covers the top third of the canvas. The clip set here stays on the shared
	     // Graphics after draw returns.
	     gRef.fillRect(0, 0, width, (refCan.getHeight() / 3));
		 gRef.setClip(0, 0, width, ( refCan.getHeight() / 3));
		 
		 /**
		  * draw the lines onscreen (make sure you call java ConsoleUtil.setRefs
		  * in your canvas class to set these)
		  */
		 int y = 3;
		 // Lines fill from the front with no gaps, so the first null ends the list.
		 for(int i=0;i<lines.length;i++)
		 {
			if(lines[i] != null)
			{
			  gRef.setColor(0x00FFFFFF);
			  gRef.drawString(lines[i], 2, y, Graphics.LEFT | Graphics.TOP);
			  y += fontHeight;
			  System.out.println(i + ": " + lines[i]);//debug
			}
			else
				return;
		 }
	 }

	 /**
		 * <code>out(boolean b}</code> writes a <code>String</code>
		 * representation of the boolean to the console debugging area
		 * 
		 * @param b A boolean value to output to the console
		 * 
		 */
		public static void out(final boolean b) 
		{			 
			 out(String.valueOf(b)); 					
		}
		
		/**
		 * <code>out(char[] c}</code> writes a <code>String</code>
		 * representation of the char[] to the console debugging area
		 * 
		 * @param c A char array value to output to the console
		 * 
		 */
		public static void out(final char[] c) 
		{
			 out(String.valueOf(c)); 					
		}		
		
		/**
		 * <code>out(int x}</code> writes a <code>String</code>
		 * representation of the int to the console debugging area
		 * 
		 * @param x an int value to output to the console
		 * 
		 */
		public static void out( int x ) {					
			out(String.valueOf(x));					
		}
		
		/**
		 * <code>out(long x}</code> writes a <code>String</code>
		 * representation of the long to the console debugging area
		 * 
		 * @param x a long value to output to the console
		 * 
		 */
		public static void out( long x ) {					
			out(String.valueOf(x));					
		}		
			
	/**
	 * <code>out(Object o}</code> writes a the parameter to the console debugging area
	 * 
	 * @param o Any object to output to the console
	 * 
	 */	
	public static void out(final Object o) {
		
	     if(gRef == null || refCan == null )
			 throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");
	     
		 // Appends to the first empty slot. When every slot is full, the oldest line is dropped
		 // and the rest move up, freeing the last slot for this loop to fill. With 8 full lines,
		 // the new text lands in slot 7.
		 for(int i = 0;i < lines.length;i++ )
		 {
		      if(lines[i] != null)
		      {
				   if(lines[lines.length - 1] != null)
				   {
					   //shift the rest down by one
					   lines[0] = null;//set 1st element to null as next one down will overwrite this
					   lines = shiftArray(lines);
				   }
				   continue;
		      }		      
			  //now safe to add it
			  try
			  {
				 if(o == null)
					 lines[i] = "null";			 
				 else
				 {
					 // Strings are stored as they are; any other object is stored through
					 // toString() via the ClassCastException path.
					 lines[i] = (java.lang.String)o;
				 }			 
			     return;
			  }catch(ClassCastException ce)
			  {
				  lines[i] = o.toString();
			      return;
			  }			  
		 }
		 		
	}
	
	/**
	 * Method stdOut.
	 * @param o
	 */
	public static void stdOut(Object o)
	{		
		System.out.println(o);
	}
	
	/**
	 * Method shiftArray.
	 * @param origLines
	 * @return String[]
	 */
	private static String[] shiftArray(String[] origLines)
	{
		// Compacts only when slot 0 is null, and the result always has noLines slots.
		if(origLines[0] == null)
		{
		    String[] newSa = new String[noLines];
		    int k = 0;
		    for(int i = 0; i < origLines.length; i++)
		    {
		    	if(origLines[i] != null)
		    	{
		    		newSa[k] = origLines[i];
		    		k++;
		    	}
		    		
		    }
		    
		    return newSa;
		}
		return origLines;
	}
	
	/**
	 * Method setRefs.
	 * @param g the graphics handle
	 * @param cp the graphics canvas
	 */
	public static void setRefs(Graphics g, Object cp)
	{
		// Only the first call takes effect, and later calls are ignored. Width and height stay
		// fixed from that first canvas.
		if(gRef == null && refCan == null)
		{
		    gRef = g;
		    refCan = (javax.microedition.lcdui.Canvas)cp;
		    gRef.setFont(font);
		    width = refCan.getWidth();
		    height = refCan.getHeight();
		}
	}
	
	/**
	 * Method setConsoleBuffer.
	 * 
	 */
	
	public static void setConsoleBuffer(int i)
	{
		// Discards all buffered lines. noLines and lines must change together, because shiftArray
		// sizes its result from noLines.
		lines = null;
		noLines = i;
		lines = new String[noLines];
	}	
	
}
