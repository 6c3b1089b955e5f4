/*
 * Empty subclass that makes c2ma.android.VideoViewer available in this package without adding
 * members.
 */
package c2ma.android.txtfighter.qvga;

public class VideoViewer extends c2ma.android.VideoViewer {
}
