/*
 * Typed wrapper over java.util.Vector holding int arrays by reference. elementAt casts back to
 * int[], and indices follow Vector's rules.
 */
package c2ma.android.txtfighter.installer;

import java.util.Vector;

public class Vector_IntArray
{

	private Vector vIntList = new Vector();

	public void addElement(int[] i)
	{
		vIntList.addElement(i);
	}

	public int[] elementAt(int i)
	{
		return (int[]) vIntList.elementAt(i);
	}

	public void removeAllElements()
	{
		vIntList.removeAllElements();
	}

	public void removeElementAt(int i)
	{
		vIntList.removeElementAt(i);
	}

	public int size()
	{
		return vIntList.size();
	}
}
