/*
 * A Runnable that passes soundIndex, iLoop and isTune to BoxALApplication.playSoundTimer.
 */
package c2ma.android.txtfighter.wxga;

public class SoundThread implements Runnable {
	int soundIndex;
	int iLoop;
	boolean isTune;
	
	public void run() {
		BoxALApplication.playSoundTimer(soundIndex, iLoop, isTune);
	}
}
