/*
 * Writes each value lowest byte first and builds wider types from narrower ones: an int is two
 * shorts, a long two ints, and floats and doubles are written as their IEEE bit patterns.
 */
package rc.balancer.androidbox;

import java.io.DataOutput;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * DataOutput in little-endian byte order; the chart, record and error files are written with it.
 * Characters are written as two bytes each (UTF-16LE), without a length.
 */
public class LEDataOutputStream extends FilterOutputStream implements DataOutput {

	public LEDataOutputStream(OutputStream out) {
		super(out);
	}

	/**
	 * FilterOutputStream would otherwise send the array one byte at a time through write(int).
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	public void writeBoolean(boolean v) throws IOException {
		out.write(v ? 1 : 0);
	}

	public void writeByte(int v) throws IOException {
		out.write(v);
	}

	/**
	 * OutputStream.write(int) keeps the low 8 bits, so 0x1234 goes out as 0x34, then 0x12.
	 */
	public void writeShort(int v) throws IOException {
		out.write(v);
		out.write(v >> 8);
	}

	public void writeChar(int v) throws IOException {
		writeShort(v);
	}

	public void writeInt(int v) throws IOException {
		writeShort(v);
		writeShort(v >> 16);
	}

	public void writeLong(long v) throws IOException {
		writeInt((int) v);
		writeInt((int) (v >> 32));
	}

	public void writeFloat(float v) throws IOException {
		writeInt(Float.floatToIntBits(v));
	}

	public void writeDouble(double v) throws IOException {
		writeLong(Double.doubleToLongBits(v));
	}

	/**
	 * Only the low byte of each char is written.
	 */
	public void writeBytes(String s) throws IOException {
		for (int i = 0; i < s.length(); i++)
			out.write(s.charAt(i));
	}

	public void writeChars(String s) throws IOException {
		for (int i = 0; i < s.length(); i++)
			writeChar(s.charAt(i));
	}

	/**
	 * The length prefix counts UTF-8 bytes and, like every short here, is little-endian.
	 */
	public void writeUTF(String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		writeShort(b.length);
		out.write(b);
	}
}
