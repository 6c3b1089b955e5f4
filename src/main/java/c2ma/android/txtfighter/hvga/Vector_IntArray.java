/*
 * Typed wrapper over java.util.Vector that holds int arrays by reference; elementAt casts each
 * element back to int[], and indexing and removal follow Vector's rules.
 */
package c2ma.android.txtfighter.hvga;

import java.util.Vector;

public class Vector_IntArray {

    private Vector vIntList = new Vector();

    public void addElement(int[] vIntArrayElement) {
        vIntList.addElement(vIntArrayElement);
    }

    public int[] elementAt(int index) {
        return (int[]) vIntList.elementAt(index);
    }

    public void removeAllElements() {
        vIntList.removeAllElements();
    }

    public void removeElementAt(int index) {
        vIntList.removeElementAt(index);
    }

    public int size() {
        return vIntList.size();
    }
}
