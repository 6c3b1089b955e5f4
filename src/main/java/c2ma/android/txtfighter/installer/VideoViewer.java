/*
 * Empty subclass that makes c2ma.android.VideoViewer available under this package.
 */
package c2ma.android.txtfighter.installer;

public class VideoViewer extends c2ma.android.VideoViewer
{
}
