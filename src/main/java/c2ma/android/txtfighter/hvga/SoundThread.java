/*
 * Runnable that plays sound soundIndex through BoxALApplication.playSoundTimer, passing iLoop and
 * isTune.
 */
package c2ma.android.txtfighter.hvga;

public class SoundThread implements Runnable {

    int soundIndex, iLoop;
    boolean isTune;

    public void run() {
        BoxALApplication.playSoundTimer(soundIndex, iLoop, isTune);
    }
}
