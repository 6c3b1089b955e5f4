/*
 * Profiling hooks whose bodies all do nothing: the checks return false, and time_of_hashkey starts
 * at -1.
 */
package c2ma.android.txtfighter.qvga;

import javax.microedition.lcdui.Graphics;

public class SpeedProfile
{
	static void init(int profiles)
	{
	}
	
	static void startProfile(int profile)
	{
	}

	static void endProfile(int profile)
	{
	}
	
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
	
	static long time_of_hashkey = -1;
}
