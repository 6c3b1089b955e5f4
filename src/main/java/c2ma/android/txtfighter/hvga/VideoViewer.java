/*
 * Makes c2ma.android.VideoViewer available in this package without adding anything.
 */
package c2ma.android.txtfighter.hvga;

public class VideoViewer extends c2ma.android.VideoViewer {}
