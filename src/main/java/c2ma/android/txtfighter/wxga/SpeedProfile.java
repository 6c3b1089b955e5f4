/*
 * Profiling hooks with empty bodies: the calls do nothing, and keyCheck and drawProfile always
 * return false.
 */
package c2ma.android.txtfighter.wxga;

import javax.microedition.lcdui.Graphics;

public class SpeedProfile {
	static long time_of_hashkey = -1;
	
	static void startProfile(int weight){}
	static void endProfile(int weight){}
	static void init(int weight){}
	static boolean keyCheck(int hashKey){return false;}
	static boolean drawProfile(Graphics g){return false;}
	static void drawProfile_bg(Graphics g){}
}
