/*
 * Profiling hooks with empty bodies: no method here does anything, and keyCheck and drawProfile
 * always return false.
 */
package c2ma.android.txtfighter.installer;

import javax.microedition.lcdui.Graphics;

public class SpeedProfile
{

    /**
     * Starts at -1, and no code in this class changes it.
     */
    static long time_of_hashkey = -1;

    static boolean keyCheck(int keyCode)
    {
    	return false;
    }

    static boolean drawProfile(Graphics g)
    {
    	return false;
    }

    static void drawProfile_bg(Graphics g)
    {
    }

    static void startProfile(int nID)
    {
    }

    static void endProfile(int nID)
    {
    }

    static void init(int nNum)
    {
    }



}
