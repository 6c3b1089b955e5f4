/*
 * Typed wrapper over java.util.Vector that holds int arrays. elementAt casts each stored element
 * back to int[], and the other methods forward directly to the Vector.
 */
package c2ma.android.txtfighter.qvga;

import java.util.Vector;

public class Vector_IntArray
{
    private Vector vIntList;
    
    public Vector_IntArray()
    {
        this.vIntList = new Vector();
    }

    public void addElement( int[] e )
    {
        this.vIntList.addElement( e );
    }
    
    public int[] elementAt( int i )
    {
        // An index outside 0..size()-1 makes Vector throw ArrayIndexOutOfBoundsException.
        return (int[])this.vIntList.elementAt( i );
    }
    
    public void removeAllElements()
    {
        this.vIntList.removeAllElements();
    }
    
    public void removeElementAt( int i )
    {
        this.vIntList.removeElementAt( i );
    }
    
    public int size()
    {
        return this.vIntList.size();
    }
    
}
