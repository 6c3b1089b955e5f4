/*
 * Typed wrapper over java.util.Vector that holds byte arrays by reference; elementAt casts each
 * element back to byte[], and indexing follows Vector's rules and exceptions.
 */
package c2ma.android.txtfighter.hvga;

import java.util.Vector;

public class Vector_ByteArray {

    private Vector vByteList = new Vector();

    public void addElement(byte[] vByteArrayElement) {
        vByteList.addElement(vByteArrayElement);
    }

    public byte[] elementAt(int index) {
        return (byte[]) vByteList.elementAt(index);
    }

    public void removeAllElements() {
        vByteList.removeAllElements();
    }

    public void removeElementAt(int index) {
        vByteList.removeElementAt(index);
    }

    public int size() {
        return vByteList.size();
    }
}
