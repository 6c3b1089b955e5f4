/*
 * Declares a subclass of c2ma.android.J2MEProxy in this package that adds no members.
 */
package c2ma.android.txtfighter.wxga;

public class J2MEProxy extends c2ma.android.J2MEProxy {
}
