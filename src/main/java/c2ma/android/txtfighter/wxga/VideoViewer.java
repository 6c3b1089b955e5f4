/*
 * Adds nothing to c2ma.android.VideoViewer; it only gives that class a name in this package.
 */
package c2ma.android.txtfighter.wxga;

public class VideoViewer extends c2ma.android.VideoViewer {
}
