/*
 * Profiling hooks with empty bodies: init, startProfile, endProfile and drawProfile_bg do nothing,
 * and drawProfile and keyCheck always return false.
 */
package c2ma.android.txtfighter.wvga;

import javax.microedition.lcdui.Graphics;

public class SpeedProfile
{
    static long time_of_hashkey = -1;
    static void init(int DEBUG)
    {
    }

    static void startProfile(int DEBUG)
    {
    }

    static void endProfile(int DEBUG)
    {
    }

    static void drawProfile_bg(Graphics g)
    {
    }
    
	static boolean drawProfile(Graphics g)
	{
		return false;
	}
    static boolean keyCheck(int iKey)
    {
        return false;
    }

}
