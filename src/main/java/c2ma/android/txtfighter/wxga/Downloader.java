/*
 * Inherits all behavior unchanged from c2ma.android.Downloader.
 */
package c2ma.android.txtfighter.wxga;

public class Downloader extends c2ma.android.Downloader {
}
