/*
 * Wraps a java.util.Vector of ints: each value is boxed as an Integer on add and unboxed on read.
 * An out-of-range index throws.
 */
package c2ma.android.txtfighter.wxga;

import java.util.Vector;

public class Vector_Int {
  private Vector vInt;
  
  public Vector_Int()
  {
    vInt = new Vector();
  }
  
  public void addElement(int iInt)
  {
    vInt.addElement(new Integer(iInt));
  }
  public int elementAt(int id)
  {
    return ((Integer) vInt.elementAt(id)).intValue();
  }
  public void removeAllElements()
  {
    vInt.removeAllElements();
  }
  public void removeElementAt(int id)
  {
    vInt.removeElementAt(id);
  }
  public int size()
  {
    return vInt.size();
  }
}
