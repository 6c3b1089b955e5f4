/*
 * Empty subclass giving this package its own name for the shared c2ma.android.Downloader.
 */
package c2ma.android.txtfighter.qvga;

public class Downloader extends c2ma.android.Downloader {
}
