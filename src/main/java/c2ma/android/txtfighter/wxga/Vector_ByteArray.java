/*
 * Typed wrapper over a java.util.Vector of byte arrays that casts on read so callers get byte[].
 * An out-of-range index throws, as Vector does.
 */
package c2ma.android.txtfighter.wxga;

import java.util.Vector;

public class Vector_ByteArray {
  private Vector vByteList;
  
  public Vector_ByteArray()
  {
    vByteList = new Vector();
  }
  
  public void addElement(byte[] iByte)
  {
    vByteList.addElement(iByte);
  }
  public byte[] elementAt(int id)
  {
    return ((byte[]) vByteList.elementAt(id));
  }
  public void removeAllElements()
  {
    vByteList.removeAllElements();
  }
  public void removeElementAt(int id)
  {
    vByteList.removeElementAt(id);
  }
  public int size()
  {
    return vByteList.size();
  }
}
