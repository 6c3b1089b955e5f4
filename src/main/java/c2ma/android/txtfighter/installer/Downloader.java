/*
 * Reuses c2ma.android.Downloader's behaviour unchanged under this installer package.
 */
package c2ma.android.txtfighter.installer;

public class Downloader extends c2ma.android.Downloader {

}
