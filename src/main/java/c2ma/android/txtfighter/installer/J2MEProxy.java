/*
 * Adds no members; all behaviour comes from c2ma.android.J2MEProxy.
 */
package c2ma.android.txtfighter.installer;

public class J2MEProxy extends c2ma.android.J2MEProxy
{
}
