/*
 * Reads and writes big-endian binary data in a byte array that is loaded from a numbered save
 * slot, handed in by the caller, or grown while writing and then saved back to its slot. One
 * cursor serves both reading and writing, and reset rewinds it. Strings are stored as an int count
 * followed by one 16-bit unit per char. saveCounterPos reserves a four-byte placeholder that a
 * later writeCounter fills in without moving the cursor, so the two calls go in pairs.
 */
package c2ma.android.txtfighter.hvga;

public class DataStream extends BoxALApplication
{
	//input 0, output 1
	public static final int DATA_READ = 0;
	public static final int DATA_WRITE = 1;
	private static final int DEFAULT_SIZE = 1024*8;

	private byte[] streamBuffer;
	private int streamMode;
	private int streamPos;
	private int streamSlot;
	private int writebackPos;
	private int bufferLength;

	DataStream( int mode, int slot )
	{
		streamMode = mode;
		streamSlot = slot;

		switch ( streamMode )
		{
			case DATA_READ:
				openStreamRead();
				break;

			case DATA_WRITE:
				openStreamWrite( DEFAULT_SIZE );
				break;
		}
	}

	DataStream( byte[] buffer )
	{
		//this is always input
		streamMode = DATA_READ;
		// -1 marks a buffer with no save slot behind it.
		streamSlot = -1;
		streamBuffer = buffer;
		streamPos = 0;
	}

	private void openStreamRead()
	{
		streamBuffer = loadData( streamSlot );
		// When loadData gives null, bufferLength keeps its default of zero.
		if ( streamBuffer != null ) bufferLength = streamBuffer.length;
		streamPos = 0;
	}

	private void openStreamWrite( int size )
	{
		bufferLength = size;
		streamBuffer = new byte[ bufferLength ];
		streamPos = 0;
		writebackPos = -1;
	}

	final byte[] getBuffer()
	{
		// Trims the array to the bytes before the cursor, so the returned array's length equals
		// getLength.
		resizeBuffer( streamPos );
		return streamBuffer;
	}

	final int getLength()
	{
		return streamPos;
	}

	//the following section is for reading
	final int read()
	{
		// The mask returns bytes as 0 to 255 instead of signed values.
		return streamBuffer[ streamPos++ ] & 0xFF;
	}

	final boolean readBoolean()
	{
		return ( read() != 0 );
	}

	final void readBooleanArray( final boolean[] output, final int offset, final int len )
	{
		for ( int i = 0; i < len; ++i )
		{
			output[ offset + i ] = readBoolean();
		}
	}

	final byte readByte()
	{
		return ( byte ) read();
	}

	final void readByteArray( final byte[] output, final int offset, final int len )
	{
		for ( int i = 0; i < len; ++i )
		{
			output[ offset + i ] = ( byte ) ( read() );
		}
	}

	final int readInt()
	{
		// Operands are evaluated left to right, so the first byte read becomes the high byte;
		// bytes 00 00 01 02 give 258.
		return read()<<24 | read()<<16 | read()<<8 | read();
	}

	final void readIntArray( final int[] output, final int offset, final int len )
	{
		for ( int i = 0; i < len; ++i )
		{
			output[ offset + i ] = readInt();
		}
	}

	final long readLong()
	{
		// The low word is masked so that its sign bit does not spread into the high 32 bits.
		return ( ( long ) readInt() << 32 ) | ( readInt() & 0xFFFFFFFFL );
	}

	final short readShort()
	{
		// The short cast restores the sign: bytes FF FE give -2.
		return ( short ) ( read()<<8 | read() );
	}

	final void readShortArray( final short[] output, final int offset, final int len )
	{
		for ( int i = 0; i < len; ++i )
		{
			output[ offset + i ] = readShort();
		}
	}

	final String readString()
	{
		// The length prefix counts chars, and each char takes two bytes.
		int readAmount = readInt(), i = 0;
		char[] convert = new char[ readAmount ];

		while ( i < readAmount )
		{
			convert[ i++ ] = ( char ) readShort();
		}
		return new String( convert );
	}

	final void reset()
	{
		streamPos = 0;
	}

	final void resizeBuffer( int newSize )
	{
		{
			byte[] newStream = new byte[ newSize ];

			// Copies only the bytes before the cursor, so newSize must be at least streamPos.
			for ( int i = 0; i < streamPos; ++i )
			{
				newStream[ i ] = streamBuffer [ i ];
			}
			streamBuffer = newStream;
			bufferLength = newSize;
		}
	}

	final void saveCounterPos()
	{
		//saves the current position, then moves forward 4 bytes
		writebackPos = streamPos;
		// Four zero bytes that writeCounter later overwrites.
		writeInt( 0 );
	}

	final void skipBytes( int skip )
	{
		// Has no effect in write mode.
		if ( streamMode == DATA_READ )
		{
			streamPos += skip;
		}
	}

	//the following section is for writing
	final void writeBoolean( boolean input )
	{
		writeByte( input ? ( byte ) 1 : ( byte ) 0);
	}

	final void writeBooleanArray( final boolean[] input, final int offset, final int len )
	{
		for ( int i = 0; i < len; ++i )
		{
			writeBoolean( input[ offset + i ] );
		}
	}

	//an automatic resize
	final void writeByte( byte input )
	{
		// Grows by half when full: 8192 becomes 12288.
		if ( streamPos >= bufferLength ) resizeBuffer( ( bufferLength * 3 ) / 2 );
		streamBuffer[ streamPos++ ] = input;
	}

	final void writeByte( int input )
	{
		writeByte( ( byte ) input );
	}

	final void writeByteArray( final byte[] input, final int offset, final int len )
	{
		for ( int i = 0; i < len; ++i )
		{
			writeByte( input[ offset + i ] );
		}
	}

	final void writeCounter( int counted )
	{
		int currPos = streamPos;
		// Jumps back to the placeholder, overwrites it and then restores the cursor; -1 means no
		// placeholder is pending.
		streamPos = writebackPos;
		writeInt( counted );
		writebackPos = -1;
		streamPos = currPos;
	}

	final boolean writeFile()
	{
		// Trims to the written length, so the slot gets only the written bytes.
		resizeBuffer( streamPos );
		return saveData( streamSlot, streamBuffer );
	}

	final void writeInt( int input )
	{
		writeByte( ( input>>24 ) & 0xFF );
		writeByte( ( input>>16 ) & 0xFF );
		writeByte( ( input>>8 ) & 0xFF );
		writeByte(  ( input ) & 0xFF );
	}

	final void writeIntArray( final int[] input, final int offset, final int len )
	{
		for ( int i = 0; i < len; ++i )
		{
			writeInt( input[ offset + i ] );
		}
	}

	final void writeLong( long input )
	{
		writeInt( ( int ) ( input >> 32 ) );
		// The int literal 0xFFFFFFFF is -1 and widens to long -1, so the mask keeps the whole
		// value and the int cast takes the low 32 bits.
		writeInt( ( int ) ( input & 0xFFFFFFFF ) );
	}

	final void writeShort( int input )
	{
		writeByte( ( input>>8 ) & 0xFF );
		writeByte(  ( input ) & 0xFF );
	}

	final void writeShort( short input )
	{
		writeByte( ( input>>8 ) & 0xFF );
		writeByte(  ( input ) & 0xFF );
	}

	final void writeShortArray(  final short[] input, final int offset, final int len )
	{
		for ( int i = 0; i < len; ++i )
		{
			writeShort( input[ offset + i ] );
		}
	}

	final void writeString( String writeString )
	{
		char[] conversion = writeString.toCharArray();
		int writeAmount = conversion.length;
		int i = 0;
		writeInt( writeAmount );

		while ( i < writeAmount )
		{
			// Each char is written as its 16-bit code unit, matching readString's readShort.
			writeShort( (short) conversion[ i++ ] );
		}
	}
}
