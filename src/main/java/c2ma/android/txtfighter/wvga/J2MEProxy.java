/*
 * Subclasses the platform J2MEProxy in this package, adding no members.
 */
package c2ma.android.txtfighter.wvga;

public class J2MEProxy extends c2ma.android.J2MEProxy {
}
