package c2ma.android.txtfighter.hvga;

/**
 * Proxy wrapper to c2ma.android J2meProxy implementation.
 */
public class J2MEProxy extends c2ma.android.J2MEProxy {
}
