/*
 * Big-endian binary reader and writer over one byte array. Read mode takes the array from loadData
 * for a slot, or a supplied array; write mode starts with an 8192-byte buffer that grows by half
 * whenever it fills. writeFile trims the buffer to the bytes written and hands it to saveData. A
 * length or count can be written ahead of its data: saveCounterPos reserves four bytes and
 * writeCounter fills them in later, one pending counter at a time.
 */
package c2ma.android.txtfighter.wxga;

public class DataStream extends BoxALApplication {
	public static final int DATA_READ = 0;
	public static final int DATA_WRITE = 1;

	private static final int DEFAULT_SIZE = 8192;

	private int streamMode;
	private int streamSlot;
	private int streamPos;
	/**
	 * Position reserved by saveCounterPos, or -1 when no counter is pending.
	 */
	private int writebackPos;
	/**
	 * Capacity of streamBuffer in write mode; in slot read mode it is the loaded length, and it
	 * stays 0 if loadData returned null.
	 */
	private int bufferLength;
	private byte[] streamBuffer;

	DataStream(int type, int slot) {
		streamMode = type;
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

	DataStream(byte[] buffer) {
		streamMode = DATA_READ;
		streamSlot = -1;
		streamBuffer = buffer;
		streamPos = 0;
	}

	private void openStreamRead() {
		streamBuffer = loadData(streamSlot);
		if (streamBuffer != null)
			bufferLength = streamBuffer.length;
		streamPos = 0;
	}

	private void openStreamWrite(int bufferSize) {
		bufferLength = bufferSize;
		streamBuffer = new byte[bufferLength];
		streamPos = 0;
		writebackPos = -1;
	}

	final byte[] getBuffer() {
		// Trimming makes the returned array's length equal the bytes written; later writes grow it
		// again from that size.
		resizeBuffer(streamPos);
		return streamBuffer;
	}

	final int getLength() {
		return streamPos;
	}

	final int read() {
		// Masking gives 0..255, so multi-byte reads can shift bytes without sign extension.
		return streamBuffer[streamPos++] & 0xff;
	}

	final boolean readBoolean() {
		return read() != 0;
	}

	final void readBooleanArray(boolean[] array, int offset, int length) {
		for (int i = 0; i < length; i++)
			array[offset + i] = readBoolean();
	}

	final byte readByte() {
		return (byte) read();
	}

	final void readByteArray(byte[] array, int offset, int length) {
		for (int i = 0; i < length; i++)
			array[offset + i] = (byte) read();
	}

	final int readInt() {
		// Java evaluates operands left to right, so the first byte is most significant: 00 00 01
		// 02 reads as 258.
		return ((read() << 24) | (read() << 16) | (read() << 8) | (read()));
	}

	final void readIntArray(int[] array, int offset, int length) {
		for (int i = 0; i < length; i++)
			array[offset + i] = readInt();
	}

	final long readLong() {
		// The low word is masked so its sign bit cannot spill into the high 32 bits.
		return ((long) (readInt()) << 32) | (readInt() & 0xFFFFFFFFL);
	}

	final short readShort() {
		// The cast restores the sign: bytes FF FE read as -2.
		return (short) ((read() << 8) | (read()));
	}

	final void readShortArray(short[] array, int offset, int length) {
		for (int i = 0; i < length; i++)
			array[offset + i] = readShort();
	}

	final String readString() {
		int length = readInt();
		char[] text = new char[length];
		for (int i = 0; i < length; i++)
			text[i] = (char) readShort();
		return new String(text);
	}

	final void reset() {
		streamPos = 0;
	}

	final void resizeBuffer(int newSize) {
		byte[] newBuffer = new byte[newSize];
		// Only bytes before streamPos are copied, so data past the write position is dropped.
		for (int i = 0; i < streamPos; i++)
			newBuffer[i] = streamBuffer[i];
		streamBuffer = newBuffer;
		bufferLength = newSize;
	}

	final void saveCounterPos() {
		writebackPos = streamPos;
		// Capacity 8192 with streamPos 8190 grows to max(8194, 12288) = 12288, leaving room for
		// the four reserved bytes.
		if (streamPos + 4 > bufferLength)
			resizeBuffer(Math.max(streamPos + 4, 3 * bufferLength / 2));
		streamPos += 4;
	}

	final void skipBytes(int amount) {
		if (streamMode == DATA_READ)
			streamPos += amount;
	}

	final void writeBoolean(boolean value) {
		writeByte(value ? (byte) 1 : (byte) 0);
	}

	final void writeBooleanArray(boolean[] array, int offset, int length) {
		for (int i = 0; i < length; i++)
			writeBoolean(array[offset + i]);
	}

	final void writeByte(byte value) {
		// Grows capacity by half, 8192 to 12288.
		if (streamPos >= bufferLength)
			resizeBuffer(3 * bufferLength / 2);
		streamBuffer[streamPos++] = value;
	}

	final void writeByte(int value) {
		writeByte((byte) value);
	}

	final void writeByteArray(byte[] array, int offset, int length) {
		for (int i = 0; i < length; i++)
			writeByte(array[offset + i]);
	}

	final void writeCounter(int value) {
		int curPos = streamPos;
		// Rewinds to the reserved slot, which already has room, writes the four bytes there and
		// returns to the end; it needs a prior saveCounterPos.
		streamPos = writebackPos;
		writeInt(value);
		writebackPos = -1;
		streamPos = curPos;
	}

	final boolean writeFile() {
		resizeBuffer(streamPos);
		return saveData(streamSlot, streamBuffer);
	}

	final void writeInt(int value) {
		writeByte((value >> 24) & 0xff);
		writeByte((value >> 16) & 0xff);
		writeByte((value >> 8) & 0xff);
		writeByte(value & 0xff);
	}

	final void writeIntArray(int[] array, int offset, int length) {
		for (int i = 0; i < length; i++)
			writeInt(array[offset + i]);
	}

	final void writeLong(long value) {
		writeInt((int) (value >> 32));
		writeInt((int) (value & 0x00000000FFFFFFFFL));
	}

	final void writeShort(int value) {
		writeByte((value >> 8) & 0xff);
		writeByte(value & 0xff);
	}

	final void writeShort(short value) {
		writeByte((value >> 8) & 0xff);
		writeByte(value & 0xff);
	}

	final void writeShortArray(short[] array, int offset, int length) {
		for (int i = 0; i < length; i++)
			writeShort(array[offset + i]);
	}

	/**
	 * The prefix counts chars, not bytes, and each char is written as two bytes, matching
	 * readString.
	 */
	final void writeString(String value) {
		char[] text = value.toCharArray();
		int textLength = text.length;
		writeInt(textLength);
		for (int i = 0; i < textLength; i++)
			writeShort((short) text[i]);
	}
}
