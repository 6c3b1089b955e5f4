/*
 * Typed wrapper around java.util.Vector that stores byte arrays and casts them back on read;
 * indexes follow Vector's rules.
 */
package c2ma.android.txtfighter.wvga;

import java.util.Vector;

public class Vector_ByteArray 
{
	private Vector vByteList = new Vector();
	
	public Vector_ByteArray ()
	{
		super();
	}
	
	public void addElement(byte[] o)
	{
		vByteList.addElement(o);	
	}
	public byte[] elementAt(int index)
	{
		return (byte[])vByteList.elementAt(index);
	}
	public void removeAllElements()
	{
		vByteList.removeAllElements();
	}
	public void removeElementAt(int index)
	{
		vByteList.removeElementAt(index);
	}
	public int size()
	{
		return( vByteList.size() );
	}
}
