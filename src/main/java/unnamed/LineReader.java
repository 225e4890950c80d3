/*
 * Reads lines ending in LF or CR LF from a byte stream, and accepts only the one charset that
 * CharsetUtil supports. fillBuffer reads bytes into an 8192-byte buffer. readLine scans that
 * buffer from readPos to bufferEnd for a newline, and moves to a growable output stream when a
 * line crosses a buffer boundary. Both public methods lock on the stream, and a null buffer marks
 * the reader as closed.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

final class LineReader implements Closeable{
	private final InputStream stream;
	private byte[] buffer;
	private int bufferEnd;
	private int readPos;
	final Charset charset;
	
	public LineReader(InputStream stream, Charset charset) {
		this(stream, charset, (byte) 0);
	}

	private LineReader(InputStream stream, Charset charset,
			byte buffer) {
		if (stream == null || charset == null) {
			throw new NullPointerException();
		}

		if (charset.equals(CharsetUtil.supportedCharset)) {
			this.stream = stream;
			this.charset = charset;
			this.buffer = new byte[8192];
		} else {
			throw new IllegalArgumentException("Unsupported encoding");
		}
	}
	
	public final void close() throws IOException{
		synchronized (this.stream) {
			if (this.buffer != null) {
				this.buffer = null;
				this.stream.close();
			}

			return;
		}
	}
	
	public final String readLine() throws IOException {
		synchronized (this.stream) {
			if (this.buffer == null) {
				throw new IOException("LineReader is closed");
			}
			// An exhausted buffer is refilled first; fillBuffer throws EOFException at end of
			// stream, so readLine never returns null.
			if (this.readPos >= this.bufferEnd) {
				this.fillBuffer();
			}
			for (int i = this.readPos; i != this.bufferEnd; ++i) {
				if (this.buffer[i] == (byte) '\n') {
					int end = i;
					// The i != readPos check stops the lookback from reaching before the line's
					// start; for the bytes "ab\r\n", the '\r' at i-1 is dropped, giving "ab".
					if ((i != this.readPos) && (this.buffer[i - 1] == (byte) '\r')) {
						end = i - 1;
					}
					String res = new String(this.buffer, this.readPos, end - this.readPos, this.charset.name());
					this.readPos = (i + 1);
					return res;
				}
			}
			// When a '\r' and its '\n' are split across a refill, the '\r' ends up as the last
			// byte of this stream, and the overridden toString strips it.
			ByteArrayOutputStream out = new ByteArrayOutputStream((this.bufferEnd - this.readPos) + 80) {
				public final String toString() {
					int length = (this.count > 0) && (this.buf[(this.count - 1)] == 13) ? this.count - 1 : this.count;
					try {
						return new String(this.buf, 0, length, LineReader.this.charset.name());
					} catch (UnsupportedEncodingException e) {
						throw new AssertionError(e);
					}
				}
			};
			while (true) {
				out.write(this.buffer, this.readPos, this.bufferEnd - this.readPos);
				this.bufferEnd = -1;
				this.fillBuffer();

				for (int i = this.readPos; i != this.bufferEnd; ++i) {
					if (this.buffer[i] == (byte) '\n') {
						if (i != this.readPos) {
							out.write(this.buffer, this.readPos, i - this.readPos);
						}
						this.readPos = (i + 1);
						return out.toString();
					}
				}
			}
		}
	}

	private void fillBuffer() throws IOException {
		int result = this.stream.read(this.buffer, 0, this.buffer.length);
		if (result == -1) {
			throw new EOFException();
		}
		this.readPos = 0;
		this.bufferEnd = result;
	}
}
