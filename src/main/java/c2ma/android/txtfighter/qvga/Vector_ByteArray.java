/*
 * Typed wrapper over java.util.Vector that holds byte arrays. elementAt casts each stored element
 * back to byte[], and the other methods forward directly to the Vector.
 */
package c2ma.android.txtfighter.qvga;

import java.util.Vector;

public class Vector_ByteArray
{
    private Vector vByteList;
    
    public Vector_ByteArray()
    {
        this.vByteList = new Vector();
    }

    public void addElement( byte[] e )
    {
        this.vByteList.addElement( e );
    }
    
    public byte[] elementAt( int i )
    {
        // An index outside 0..size()-1 makes Vector throw ArrayIndexOutOfBoundsException.
        return (byte[])this.vByteList.elementAt( i );
    }
    
    public void removeAllElements()
    {
        this.vByteList.removeAllElements();
    }
    
    public void removeElementAt( int i )
    {
        this.vByteList.removeElementAt( i );
    }
    
    public int size()
    {
        return this.vByteList.size();
    }
    
}
