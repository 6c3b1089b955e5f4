/*
 * Typed wrapper around java.util.Vector that stores int arrays and casts them back on read;
 * indexes follow Vector's rules.
 */
package c2ma.android.txtfighter.wvga;

import java.util.Vector;

public class Vector_IntArray 
{
	private Vector vIntList = new Vector();
	
	public Vector_IntArray ()
	{
		super();
	}
	
	public void addElement(int[] o)
	{
		vIntList.addElement(o);	
	}
	public int[] elementAt(int index)
	{
		return (int[])vIntList.elementAt(index);
	}
	public void removeAllElements()
	{
		vIntList.removeAllElements();
	}
	public void removeElementAt(int index)
	{
		vIntList.removeElementAt(index);
	}
	public int size()
	{
		return( vIntList.size() );
	}
}
