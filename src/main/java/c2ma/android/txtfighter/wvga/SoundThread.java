/*
 * Runnable whose run plays the sound described by its three fields through
 * BoxALApplication.playSoundTimer.
 */
package c2ma.android.txtfighter.wvga;

public class SoundThread implements Runnable 
{
	int 	soundIndex;
	int 	iLoop;
	boolean isTune;

	public SoundThread()
	{

	}
	
	public void run()
	{
		BoxALApplication.playSoundTimer(soundIndex,iLoop,isTune);
	}
}
