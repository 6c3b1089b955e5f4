/*
 * Profiling hooks with empty bodies: the timing calls do nothing, drawProfile and keyCheck return
 * false, and time_of_hashkey is only initialised to -1.
 */
package c2ma.android.txtfighter.hvga;

import javax.microedition.lcdui.Graphics;

public class SpeedProfile  {
    static void   init(int reportRate){
    
    }

    static void startProfile (int id)
    {
      
    }

    static void endProfile (int id)
    {
    
    }

    static long time_of_hashkey = -1;
    
    static void drawProfile_bg(Graphics g)
    {
    }
    
    static boolean drawProfile(Graphics g)
    {
        
        return false;
    }

    static boolean keyCheck(int keycode )
    {
        return false;
    }
}
