/*
 * Typed wrapper over java.util.Vector for ints. Values are boxed as Integer on add and unboxed in
 * elementAt, and the other methods forward directly.
 */
package c2ma.android.txtfighter.qvga;

import java.util.Vector;

public class Vector_Int
{
    private Vector vInt;
    
    public Vector_Int()
    {
        this.vInt = new Vector();
    }

    public void addElement( int i )
    {
        this.vInt.addElement( new Integer(i) );
    }
    
    public int elementAt( int idx )
    {
        // An index outside 0..size()-1 makes Vector throw ArrayIndexOutOfBoundsException.
        return ((Integer)this.vInt.elementAt( idx )).intValue();
    }
    
    public void removeAllElements()
    {
        this.vInt.removeAllElements();
    }
    
    public void removeElementAt( int idx )
    {
        this.vInt.removeElementAt( idx );
    }
    
    public int size()
    {
        return this.vInt.size();
    }
    
}
