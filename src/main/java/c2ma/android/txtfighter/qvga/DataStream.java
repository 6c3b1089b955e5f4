/*
 * Serialises primitives, arrays and strings into a byte array in big-endian order, and reads them
 * back in the same layout. A stream is either in read mode, filled from a save slot through
 * loadData or from a caller's array, or in write mode, starting with an 8192-byte buffer that
 * grows by half whenever a write reaches its end. A single cursor, streamPos, serves both reading
 * and writing, and writeFile or getBuffer trims the buffer to the bytes written. saveCounterPos
 * reserves four bytes that a later writeCounter fills in, so a count can precede items whose
 * number is known only afterwards.
 */
package c2ma.android.txtfighter.qvga;

public class DataStream  extends BoxALApplication
{
    public static final int DATA_READ  = 0;
    public static final int DATA_WRITE = 1;
    
    private static final int DEFAULT_SIZE = 8192;
    /**
     * streamPos is the next byte to read or write; writebackPos is the reserved counter position,
     * or -1 when none is pending.
     */
    private int streamPos, bufferLength, streamMode, streamSlot, writebackPos;
    private byte[] streamBuffer;
    
    DataStream(int mode, int slot) {
        streamMode = mode;
        streamSlot = slot;
        // Open up input/output
        switch (streamMode) {
            case DATA_READ:
                openStreamRead();
                break;
                
            case DATA_WRITE:
                openStreamWrite(DEFAULT_SIZE);
                break;
        }
    }
    
    DataStream(byte[] input) {
        streamMode = DATA_READ;
        streamSlot = -1;
        // Uses the caller's array itself and leaves bufferLength at 0, which the read methods
        // never consult.
        streamBuffer = input;
        streamPos = 0;
    }
    
    private void openStreamRead() {
        // If loadData returns null, the buffer stays null and the first read throws
        // NullPointerException.
        streamBuffer = loadData(streamSlot);
        if (streamBuffer != null) {
            bufferLength = streamBuffer.length; 
        }
        streamPos = 0;
    }
    
    private void openStreamWrite(int size) {
        bufferLength = size;
        streamBuffer = new byte[bufferLength];
        streamPos = 0;
        writebackPos = -1;
    }
    
    final byte[] getBuffer() {
        // Return the buffer for writing out
        resizeBuffer(streamPos);
        return streamBuffer;
    }
    
    final int getLength() {
        // Return the length of the buffer
        return streamPos;
    }

    final int read() {
        // Read a value
        return (int)streamBuffer[streamPos++] & 0xFF;
    }

    final boolean readBoolean() {
        return read() != 0;
    }

    final void readBooleanArray(boolean[] out, int offset, int len) {
        for (int i = 0; i < len; i++) {
            out[offset + i] = readBoolean();
        }
    }

    final byte readByte() {
        return (byte)read();
    }
	
    final void readByteArray(byte[] out, int offset, int len) {
        for (int i = 0; i < len; i++) {
            out[offset + i] = (byte)read();
        }
    }

    final int readInt() {
        // Java evaluates the four reads left to right, which fixes the big-endian order: bytes 01
        // 02 03 04 give 0x01020304.
        return read() << 24 | read() << 16 | read() << 8 | read();
    }

    final void readIntArray(int[] out, int offset, int len) {
        for (int i = 0; i < len; i++) {
            out[offset + i] = readInt();
        }
    }

    final long readLong() {
        int a = readInt();
        // The low half is masked to stop sign extension; without the mask, a low word of -1 would
        // set all 32 high bits.
        return ((long)a << 32) | (readInt() & 0xFFFFFFFFL);
    }

    final short readShort() {
        // The cast restores the sign, e.g. bytes FF FE give -2.
        return (short)(read() << 8 | read());
    }

    final void readShortArray(short[] out, int offset, int len) {
        for (int i = 0; i < len; i++) {
            out[offset + i] = readShort();
        }
    }

    final String readString() {
        // Layout matches writeString: a 4-byte length, then one 16-bit unit per char.
        int slen = readInt();
        char[] chars = new char[slen];
        for (int i = 0; i < slen; i++) {
            chars[i] = (char)readShort();
        }
        return new String(chars);
    }

    final void reset() {
        // Only moves the cursor; in write mode, later writes overwrite from the start and
        // getLength counts from 0 again.
        streamPos = 0;
    }

    final void resizeBuffer(int newSize) {
        byte[] newBuffer = new byte[newSize];
        // Copies only the first streamPos bytes, so newSize must be at least streamPos.
        for (int i = 0; i < streamPos; i++) {
            newBuffer[i] = streamBuffer[i];
        }
        streamBuffer = newBuffer;
        bufferLength = newSize;
    }

    final void saveCounterPos() {
        // Only one reservation can be pending; a second call before writeCounter replaces the
        // saved position.
        writebackPos = streamPos;
        writeInt(0);
    }

	final void skipBytes(int bytes) {
		// In write mode the skip is ignored and the cursor stays put.
		if (streamMode == DATA_READ) {
			streamPos += bytes;
		}
    }

    final void writeBoolean(boolean out) {
        writeByte(out ? (byte)1 : (byte)0);
    }

    final void writeBooleanArray(boolean[] out, int offset, int len) {
        for (int i = 0; i < len; i++) {
            writeBoolean(out[offset + i]);
        }
    }

    final void writeByte(byte out) {
        // Resize if necessary
        if (streamPos >= bufferLength) {
            // Grows by half: a full 8192-byte buffer becomes 12288.
            resizeBuffer(bufferLength * 3 / 2);
        }
        streamBuffer[streamPos++] = out;
    }

    final void writeByte(int out) {
        // Convert to a byte
        writeByte((byte)out);
    }

    final void writeByteArray(byte[] out, int offset, int len) {
        for (int i = 0; i < len; i++) {
            writeByte(out[offset + i]);
        }
    }

    final void writeCounter(int out) {
        int cache = streamPos;
        // Needs an earlier saveCounterPos, because with writebackPos at -1 the first byte would go
        // to index -1 and throw. E.g. with the reservation at 10, writeCounter(5) writes 00 00 00
        // 05 into bytes 10 to 13 and then restores the cursor.
        streamPos = writebackPos;
        writeInt(out);
        writebackPos = -1;
        streamPos = cache;
    }

    final boolean writeFile() {
        // Trim to proper size
        resizeBuffer(streamPos);
        // Returns saveData's result for the slot; a stream built from a byte array has slot -1.
        return saveData(streamSlot, streamBuffer);
    }

    final void writeInt(int out) {
        writeByte((out >> 24) & 0xFF);
        writeByte((out >> 16) & 0xFF);
        writeByte((out >> 8) & 0xFF);
        writeByte(out & 0xFF);
    }

    final void writeIntArray(int[] out, int offset, int len) {
        for (int i = 0; i < len; i++) {
            writeInt(out[offset + i]);
        }
    }

    final void writeLong(long out) {
        writeInt((int)(out >> 32));
        // The int cast keeps only the low 32 bits, so the mask does not change the result.
        writeInt((int)(out & 0xFFFFFFFF));
    }

    final void writeShort(int out) {
        writeByte((out >> 8) & 0xFF);
        writeByte(out & 0xFF);
    }

    final void writeShort(short out) {
        writeByte((out >> 8) & 0xFF);
        writeByte(out & 0xFF);
    }

    final void writeShortArray(short[] out, int offset, int len) {
        for (int i = 0; i < len; i++) {
            writeShort(out[offset + i]);
        }
    }

    final void writeString(String input) {
        char[] chars = input.toCharArray();
        int slen = chars.length;
        writeInt(slen);
        for (int i = 0; i < slen; i++) {
            // Each char is written as two bytes, so any UTF-16 unit round-trips through
            // readString.
            writeShort((short)chars[i]);
        }
    }
}
