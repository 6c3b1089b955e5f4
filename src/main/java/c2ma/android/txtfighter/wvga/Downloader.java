/*
 * Reuses the shared c2ma.android.Downloader unchanged, adding no members.
 */
package c2ma.android.txtfighter.wvga;

public class Downloader extends c2ma.android.Downloader
{
}
