/*
 * Wrapper around java.util.Vector that boxes ints as Integer on add and unboxes them on read;
 * indexes follow Vector's rules.
 */
package c2ma.android.txtfighter.wvga;

import java.util.Vector;

public class Vector_Int 
{
	private Vector vInt = new Vector();
	
	public Vector_Int ()
	{
		super();
	}
	
	public void addElement(int o)
	{
		vInt.addElement(new Integer(o));	
	}
	public int elementAt(int index)
	{
		return( (Integer)vInt.elementAt(index));
	}
	public void removeAllElements()
	{
		vInt.removeAllElements();
	}
	public void removeElementAt(int index)
	{
		vInt.removeElementAt(index);
	}
	public int size()
	{
		return( vInt.size() );
	}
}
