/*
 * Makes the shared c2ma.android.Downloader available inside this game package without changing any
 * of its behaviour.
 */
package c2ma.android.txtfighter.hvga;

public class Downloader extends c2ma.android.Downloader
{
}
