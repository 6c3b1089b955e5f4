/*
 * Typed wrapper over java.util.Vector holding byte arrays. elementAt casts each element back to
 * byte[], and bad indices fail as Vector does.
 */
package c2ma.android.txtfighter.installer;

import java.util.Vector;

public class Vector_ByteArray
{

	private Vector vByteList = new Vector();

	public void addElement(byte[] obj)
	{
		vByteList.addElement(obj);
	}

	public byte[] elementAt(int i)
	{
		return (byte[]) vByteList.elementAt(i);
	}

	public void removeAllElements()
	{
		vByteList.removeAllElements();
	}

	public void removeElementAt(int i)
	{
		vByteList.removeElementAt(i);
	}

	public int size()
	{
		return vByteList.size();
	}
}
