/*
 * Runnable that passes its three fields to BoxALApplication.playSoundTimer.
 */
package c2ma.android.txtfighter.installer;

public class SoundThread implements Runnable
{
    int soundIndex;
    int iLoop;
    boolean isTune;

    public void run()
    {
        BoxALApplication.playSoundTimer(soundIndex, iLoop, isTune);
    }

}
