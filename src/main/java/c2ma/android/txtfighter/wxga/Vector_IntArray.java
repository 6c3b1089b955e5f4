/*
 * Typed wrapper over a java.util.Vector of int arrays that casts on read so callers get int[]. An
 * out-of-range index throws, as Vector does.
 */
package c2ma.android.txtfighter.wxga;

import java.util.Vector;

public class Vector_IntArray {
  private Vector vIntList;
  
  public Vector_IntArray()
  {
    vIntList = new Vector();
  }
  
  public void addElement(int[] iInt)
  {
    vIntList.addElement(iInt);
  }
  public int[] elementAt(int id)
  {
    return ((int[]) vIntList.elementAt(id));
  }
  public void removeAllElements()
  {
    vIntList.removeAllElements();
  }
  public void removeElementAt(int id)
  {
    vIntList.removeElementAt(id);
  }
  public int size()
  {
    return vIntList.size();
  }
}
