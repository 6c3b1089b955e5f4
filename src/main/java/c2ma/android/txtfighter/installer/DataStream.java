/*
 * Reads and writes big-endian primitives, arrays and length-prefixed strings over an in-memory
 * byte array tied to a numbered save slot through loadData and saveData. A read stream loads the
 * slot's bytes once, or wraps a given array, and moves one cursor forward; a write stream starts
 * at 8192 bytes and grows by half whenever it fills. writeFile trims the array to the bytes
 * written before saving it. saveCounterPos reserves a four-byte placeholder that writeCounter
 * fills in later without moving the cursor.
 */
package c2ma.android.txtfighter.installer;

public class DataStream extends BoxALApplication {

	private static final int DEFAULT_SIZE = 8192;

	public static final int DATA_READ = 0;
	public static final int DATA_WRITE = 1;

	private int bufferLength;
	private byte[] streamBuffer;
	private int writebackPos;
	private int streamMode;
	private int streamSlot;
	private int streamPos;

	DataStream(int mode, int slot) {
		streamMode = mode;
		streamSlot = slot;

		switch (streamMode) {
		case DATA_READ:
			openStreamRead();
			break;
		case DATA_WRITE:
			openStreamWrite(DEFAULT_SIZE);
			break;
		}
	}

	DataStream(byte[] data) {
		streamMode = DATA_READ;
		streamSlot = -1;
		streamBuffer = data;
		streamPos = 0;
	}

	private void openStreamRead() {
		streamBuffer = loadData(streamSlot);
		if (streamBuffer != null)
			bufferLength = streamBuffer.length;
		streamPos = 0;
	}

	private void openStreamWrite(int initialLength) {
		bufferLength = initialLength;
		streamBuffer = new byte[bufferLength];
		streamPos = 0;
		writebackPos = -1;
	}

	final byte[] getBuffer() {
		// Trims the array to exactly streamPos bytes, so the returned length equals getLength().
		resizeBuffer(streamPos);
		return streamBuffer;
	}

	final int getLength() {
		return streamPos;
	}

	//---------------------------------------------

	final int read() {
		// Masking turns the signed byte into 0..255, so byte -1 reads as 255.
		return streamBuffer[streamPos++] & 0xFF;
	}

	final boolean readBoolean() {
		return (read() != 0);
	}

	final void readBooleanArray(boolean[] buff, int offs, int len) {
		for (int i = 0; i < len; i++)
			buff[offs + i] = readBoolean();
	}

	final byte readByte() {
		return (byte) read();
	}

	final void readByteArray(byte[] buff, int offs, int len) {
		for (int i = 0; i < len; i++)
			buff[offs + i] = (byte) read();
	}

	final int readInt() {
		// Operands are evaluated left to right, so the first byte is the most significant: bytes
		// 00 00 01 02 give 258.
		return (read() << 24) | (read() << 16) | (read() << 8) | read();
	}

	final void readIntArray(int[] buff, int offs, int len) {
		for (int i = 0; i < len; i++)
			buff[offs + i] = readInt();
	}

	final long readLong() {
		// The low word is masked so that its sign extension cannot overwrite the high 32 bits.
		return ((long) (readInt()) << 32) | (readInt() & 0xFFFFFFFFL);
	}

	final short readShort() {
		return (short) ((read() << 8) | read());
	}

	final void readShortArray(short[] buff, int offs, int len) {
		for (int i = 0; i < len; i++)
			buff[offs + i] = readShort();
	}

	final String readString() {
		int len = readInt();

		// The prefix counts chars, not bytes; each char takes two bytes.
		char[] tmpStr = new char[len];
		for (int i = 0; i < len; i++) {
			tmpStr[i] = (char) readShort();
		}

		return new String(tmpStr);
	}

	//---------------------------------------------

	final void reset() {
		streamPos = 0;
	}

	/**
	 * addSize is the new total capacity, not an increment; only the first streamPos bytes are
	 * copied.
	 */
	final void resizeBuffer(int addSize) {
		byte[] tmpBuf = new byte[addSize];

		for (int i = 0; i < streamPos; i++)
			tmpBuf[i] = streamBuffer[i];

		streamBuffer = tmpBuf;
		bufferLength = addSize;
	}

	final void saveCounterPos() {
		// The position is recorded before the zero placeholder is written, so writeCounter
		// overwrites exactly those four bytes.
		writebackPos = streamPos;
		writeInt(0);
	}

	final void skipBytes(int n) {
		if (streamMode == DATA_READ) {
			streamPos += n;
		}
	}

	//---------------------------------------------

	final void writeBoolean(boolean value) {
		writeByte(value ? (byte) 1 : (byte) 0);
	}

	final void writeBooleanArray(boolean[] buff, int offs, int len) {
		for (int i = 0; i < len; i++)
			writeBoolean(buff[offs + i]);
	}

	final void writeByte(byte value) {
		if (streamPos >= bufferLength)
			resizeBuffer(bufferLength * 3 / 2);

		streamBuffer[streamPos++] = value;
	}

	final void writeByte(int value) {
		writeByte((byte) value);
	}

	final void writeByteArray(byte[] buff, int offs, int len) {
		for (int i = 0; i < len; i++)
			writeByte(buff[offs + i]);
	}

	final void writeCounter(int value) {
		int backup = streamPos;
		// Needs an earlier saveCounterPos, since writebackPos is -1 otherwise.
		streamPos = writebackPos;
		writeInt(value);
		writebackPos = -1;
		streamPos = backup;
	}

	final boolean writeFile() {
		// Only the written bytes reach the slot.
		resizeBuffer(streamPos);
		return saveData(streamSlot, streamBuffer);
	}

	final void writeInt(int value) {
		writeByte((value >> 24) & 0xFF);
		writeByte((value >> 16) & 0xFF);
		writeByte((value >> 8) & 0xFF);
		writeByte(value & 0xFF);
	}

	final void writeIntArray(int[] buff, int offs, int len) {
		for (int i = 0; i < len; i++)
			writeInt(buff[offs + i]);
	}

	final void writeLong(long value) {
		writeInt((int) (value >> 32));
		writeInt((int) (value & 0xFFFFFFFFL));
	}

	final void writeShort(int value) {
		writeByte((value >> 8) & 0xFF);
		writeByte(value & 0xFF);
	}

	final void writeShort(short value) {
		writeByte((value >> 8) & 0xFF);
		writeByte(value & 0xFF);
	}

	final void writeShortArray(short[] buff, int offs, int len) {
		for (int i = 0; i < len; i++)
			writeShort(buff[offs + i]);
	}

	final void writeString(String value) {
		char[] tmpStr = value.toCharArray();

		int len = tmpStr.length;

		// Mirrors readString: an int char count, then one 16-bit unit per char.
		writeInt(len);
		for (int i = 0; i < len; i++) {
			writeShort((short) tmpStr[i]);
		}
	}

}
