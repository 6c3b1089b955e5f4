/*
 * Serializes data as big-endian bytes in one in-memory array: a read stream loads a whole slot
 * through loadData (or wraps a given array) and walks it with a cursor, while a write stream
 * appends into a buffer that grows by half and writeFile trims it and hands it to saveData.
 * streamPos is both the read cursor and the count of bytes written. A count known only after its
 * items are written uses saveCounterPos to reserve four bytes, then writeCounter to fill them in.
 */
package c2ma.android.txtfighter.wvga;

public class DataStream extends BoxALApplication
{
	// from mode in constructor
	public static final int DATA_READ = 0;
	public static final int DATA_WRITE = 1;

	// Default stream sizes
	private static final int DEFAULT_SIZE = 8192;

	// Buffer + details
	private int streamMode;
	private int streamPos;
	private int streamSlot;
	private byte[] streamBuffer;
	private int bufferLength;
	private int writebackPos;

	/**
	 * DATA_READ loads the slot's whole file now and DATA_WRITE allocates 8192 bytes; any other
	 * mode leaves the buffer null.
	 */
	DataStream (int mode, int file)
	{
		streamMode = mode;
		streamSlot = file;

		switch (streamMode)
		{
		case DATA_READ:
			openStreamRead();
			break;
		case DATA_WRITE:
			openStreamWrite(DEFAULT_SIZE);
			break;
		}
	}

	// Simple constructor... from a buffer, not a file
	DataStream (byte[] buffer)
	{
		streamMode = DATA_READ;
		// Slot -1 marks a stream with no backing file; bufferLength stays 0, which the read
		// methods never check.
		streamSlot = -1;
		streamBuffer = buffer;
		streamPos = 0;
	}

	// Variables reset...
	// ...reading... loads file in one big chunk
	private void openStreamRead ()
	{
		streamBuffer = loadData(streamSlot);
		// bufferLength is set only when loadData returns data; otherwise it keeps its earlier
		// value.
		if (streamBuffer != null)
			bufferLength = streamBuffer.length;
		streamPos = 0;
	}

	// ...writing... creates initial buffer (full write-back when done)
	private void openStreamWrite (int buffersize)
	{
		bufferLength = buffersize;
		streamBuffer = new byte[bufferLength];
		streamPos = 0;
		// -1 means no counter slot is reserved yet.
		writebackPos = -1;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// GETTERS / SETTERS
	// /////////////////////////////////////////////////////////////////////////////////////////////
	final byte[] getBuffer ()
	{
		// Trims to exactly the bytes written, so the returned array's length equals getLength();
		// this also shrinks the stream's own buffer.
		resizeBuffer(streamPos);
		return streamBuffer;
	}

	final int getLength ()
	{
		return streamPos;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// READ STREAM (return 0..255)
	// /////////////////////////////////////////////////////////////////////////////////////////////
	final int read ()
	{
		// Masking undoes sign extension, so byte 0xF0 yields 240, not -16; there is no bounds
		// check beyond the array's own.
		return (streamBuffer[streamPos++] & 0xFF);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// READ PRIMITIVES
	// /////////////////////////////////////////////////////////////////////////////////////////////
	final boolean readBoolean ()
	{
		return (read() != 0);
	}

	final void readBooleanArray (boolean buffer[], int offset, int amount)
	{
		for (int i = 0; i < amount; i++)
		{
			buffer[offset + i] = readBoolean();
		}
	}

	final byte readByte ()
	{
		return (byte) read();
	}

	final void readByteArray (byte buffer[], int offset, int amount)
	{
		for (int i = 0; i < amount; i++)
		{
			buffer[offset + i] = (byte) read();
		}
	}

	final int readInt ()
	{
		// Java evaluates the operands left to right, so bytes 12 34 56 78 give 0x12345678.
		return (read() << 24) | (read() << 16) | (read() << 8) | read();
	}

	final void readIntArray (int buffer[], int offset, int amount)
	{
		for (int i = 0; i < amount; i++)
		{
			buffer[offset + i] = readInt();
		}
	}

	final long readLong ()
	{
		// The low half is masked so a negative lower int such as -1 does not sign-extend over the
		// high 32 bits.
		return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
	}

	final short readShort ()
	{
		// Bytes FF FE give 0xFFFE, which the cast turns into -2.
		return (short) ((read() << 8) | read());
	}

	final void readShortArray (short buffer[], int offset, int amount)
	{
		for (int i = 0; i < amount; i++)
		{
			buffer[offset + i] = readShort();
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// READ SPECIALS
	// /////////////////////////////////////////////////////////////////////////////////////////////
	final String readString ()
	{
		// Matches writeString: a 4-byte count, then one 2-byte UTF-16 unit per char.
		int len = readInt();
		char buffer[] = new char[len];
		for (int i = 0; i < len; i++)
		{
			buffer[i] = (char) readShort();
		}
		return new String(buffer);
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// RESET
	// /////////////////////////////////////////////////////////////////////////////////////////////
	final void reset ()
	{
		streamPos = 0;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// RESIZE
	// /////////////////////////////////////////////////////////////////////////////////////////////
	final void resizeBuffer (int newsize)
	{
		// Copies only the first streamPos bytes, so newsize must be at least streamPos; any later
		// bytes of a read buffer are dropped.
		byte newbuffer[] = new byte[newsize];

		for (int i = 0; i < streamPos; i++)
		{
			newbuffer[i] = streamBuffer[i];
		}
		streamBuffer = newbuffer;
		bufferLength = newsize;
	}

	final void saveCounterPos ()
	{
		// Grows to the larger of 1.5 times the buffer and exactly enough room for the four
		// reserved bytes.
		if (streamPos + 4 > bufferLength)
		{
			resizeBuffer(Math.max(bufferLength * 3 / 2, streamPos + 4));
		}
		// Only one slot is tracked, so a second call before writeCounter replaces the first.
		writebackPos = streamPos;
		streamPos += 4;
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// SKIP
	// /////////////////////////////////////////////////////////////////////////////////////////////
	final void skipBytes (int skiplen)
	{
		// Write streams ignore skips, so space for a later value must be reserved through
		// saveCounterPos.
		if (streamMode == DATA_READ)
		{
			streamPos += skiplen;
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// WRITE PRIMITIVES
	// /////////////////////////////////////////////////////////////////////////////////////////////
	final void writeBoolean (boolean data)
	{
		writeByte((byte) (data ? 1 : 0));
	}

	final void writeBooleanArray (boolean buffer[], int offset, int amount)
	{
		for (int i = 0; i < amount; i++)
		{
			writeBoolean(buffer[offset + i]);
		}
	}

	final void writeByte (byte data)
	{
		if (streamPos >= bufferLength)
		{
			// Grows by half, e.g. 8192 to 12288.
			resizeBuffer((bufferLength * 3 / 2));
		}
		streamBuffer[streamPos++] = data;
	}

	final void writeByte (int data)
	{
		writeByte((byte) data);
	}

	final void writeByteArray (byte buffer[], int offset, int amount)
	{
		for (int i = 0; i < amount; i++)
		{
			writeByte(buffer[offset + i]);
		}
	}

	final void writeCounter (int counter)
	{
		// save current position, jump to writeback location
		int pos = streamPos;
		// Example: saveCounterPos at 10 reserved bytes 10 to 13, so writeCounter(3) writes 00 00
		// 00 03 there and returns to the end; the slot is already inside the buffer, so writeInt
		// does not resize.
		streamPos = writebackPos;
		// write counter
		writeInt(counter);
		// restore last write position
		writebackPos = -1;
		streamPos = pos;
	}

	final boolean writeFile ()
	{
		// Trimming first keeps the unused tail of the buffer out of the saved record.
		resizeBuffer(streamPos);
		return saveData(streamSlot, streamBuffer);
	}

	final void writeInt (int data)
	{
		writeByte((data >> 24) & 0xFF);
		writeByte((data >> 16) & 0xFF);
		writeByte((data >> 8) & 0xFF);
		writeByte(data & 0xFF);
	}

	final void writeIntArray (int buffer[], int offset, int amount)
	{
		for (int i = 0; i < amount; i++)
		{
			writeInt(buffer[offset + i]);
		}
	}

	final void writeLong (long data)
	{
		writeInt((int) (data >> 32));
		writeInt((int) (data & 0xFFFFFFFFL));
	}

	final void writeShort (int data)
	{
		writeByte((data >> 8) & 0xFF);
		writeByte(data & 0xFF);
	}

	final void writeShort (short data)
	{
		writeByte((data >> 8) & 0xFF);
		writeByte(data & 0xFF);
	}

	final void writeShortArray (short buffer[], int offset, int amount)
	{
		for (int i = 0; i < amount; i++)
		{
			writeShort(buffer[offset + i]);
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////////////
	// WRITE SPECIALS
	// /////////////////////////////////////////////////////////////////////////////////////////////
	final void writeString (String data)
	{
		char[] chars = data.toCharArray();
		int len = chars.length;
		writeInt(len);
		for (int i = 0; i < len; i++)
		{
			// Each char is stored as its 16-bit code unit, so a surrogate pair stays two units.
			writeShort((short) chars[i]);
		}
	}
}
