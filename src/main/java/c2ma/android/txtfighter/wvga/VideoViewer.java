/*
 * Empty subclass of c2ma.android.VideoViewer that inherits all of its behaviour.
 */
package c2ma.android.txtfighter.wvga;

public class VideoViewer extends c2ma.android.VideoViewer
{
}
