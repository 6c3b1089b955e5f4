/*
 * Typed wrapper over java.util.Vector that boxes ints as Integer on add and unboxes them in
 * elementAt. Indices follow Vector's rules.
 */
package c2ma.android.txtfighter.installer;

import java.util.Vector;

public class Vector_Int
{

	private Vector vInt = new Vector();

	public void addElement(int i)
	{
		vInt.addElement(new Integer(i));
	}

	public int elementAt(int i)
	{
		return ((Integer) vInt.elementAt(i)).intValue();
	}

	public void removeAllElements()
	{
		vInt.removeAllElements();
	}

	public void removeElementAt(int i)
	{
		vInt.removeElementAt(i);
	}

	public int size()
	{
		return vInt.size();
	}
}
