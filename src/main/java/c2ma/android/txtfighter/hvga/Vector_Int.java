/*
 * List of ints kept in a java.util.Vector, boxing each value into an Integer on add and unboxing
 * it on read; a bad index throws as in Vector.
 */
package c2ma.android.txtfighter.hvga;

import java.util.Vector;

public class Vector_Int {

    private Vector vInt = new Vector();

    public void addElement(int vIntElement) {
        vInt.addElement(new Integer(vIntElement));
    }

    public int elementAt(int i) {
        return ((Integer) vInt.elementAt(i)).intValue();
    }

    public void removeAllElements() {
        vInt.removeAllElements();
    }

    public void removeElementAt(int i) {
        vInt.removeElementAt(i);
    }

    public int size() {
        return vInt.size();
    }
}
