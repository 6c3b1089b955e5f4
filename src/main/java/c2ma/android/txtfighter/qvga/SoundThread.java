/*
 * Runnable that plays one sound through BoxALApplication.playSoundTimer, using its stored
 * soundIndex, iLoop and isTune values.
 */
package c2ma.android.txtfighter.qvga;

public class SoundThread implements Runnable
{
    int soundIndex;
    int iLoop;
    boolean isTune;
    
    public void run()
    {
        BoxALApplication.playSoundTimer(this.soundIndex, this.iLoop, this.isTune);
    }
}
