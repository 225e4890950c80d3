/*
 * Reads big-endian unsigned integers and byte runs from a DNS wire buffer, moving pos forward
 * after each read. Every bounded read checks remaining() first and throws WireParseException with
 * pos unchanged when too few bytes are left. readRemaining takes everything that is left without a
 * check.
 */
package unnamed;

import com.videogo.DNS.WireParseException;

public final class DnsInput {
	
	public byte[] data;

	public int pos;

	public int end;

	public int mark;

	public int savedMark;

	public DnsInput(byte[] b) {
	    data   = b;
		pos           = 0;
		end           = data.length;
		mark          = -1;
		savedMark     = -1;
	}

	public final int remaining() {
		return (end - pos);
	}

    private void ensureAvailable(int n) throws WireParseException {
	    if (n > remaining()) {
		    throw new WireParseException("end of input");
	    }
	}

	public final int readU8() throws WireParseException {
		ensureAvailable(1);
		// Masking turns a signed byte into 0..255; for example, byte -1 gives 255.
		return (data[pos++] & 0xFF);
	}

	public final int readU16() throws WireParseException {
		ensureAvailable(2);
		// Java evaluates operands left to right, so the first byte is the high one: 0x12 then 0x34
		// gives 0x1234.
		return ((readU8() << 8) + readU8());
	}

	public final long readU32() throws WireParseException {
		ensureAvailable(4);
		// Widening each byte to long keeps values with the top bit set positive, giving a range of
		// 0..4294967295.
		return (((long)readU8() << 24) + ((long)readU8() << 16)
			+ ((long)readU8() << 8) + (long)readU8());
	}

	public final void readInto(byte[] b, int offset, int length)
	        throws WireParseException
    {
	    ensureAvailable(length);
		System.arraycopy(data, pos, b, offset, length);
		pos += length;
	}

	public final byte[] readBytes(int length) throws WireParseException {
		ensureAvailable(length);
		byte[] out = new byte[length];
		System.arraycopy(data, pos, out, 0, length);
		pos += length;
		return out;
	}

	public final byte[] readRemaining() {
		int length = remaining();
		byte[] out = new byte[length];
		System.arraycopy(data, pos, out, 0, length);
		pos += length;
		return out;
	}

	public final byte[] readCountedBytes() throws WireParseException {
		// Reads a length-prefixed field: a byte 3 followed by 'a','b','c' yields those three
		// bytes. A prefix that reaches past the end throws.
		return readBytes(readU8());
	}
}
