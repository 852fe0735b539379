/*
 * Converts byte arrays to and from GZIP format entirely in memory. It also holds two private
 * helpers for raw zlib deflate and inflate, which share one static Deflater and one static
 * Inflater and reset them at the start of each call. The GZIP methods print and swallow any
 * exception and then return null.
 */
package app.dratano;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

/*
 * 压缩封装类
 */
public final class GzipCodec {

	/**
	 * Chunk size for the deflate and inflate loops; output is collected across chunks, so this
	 * sets only how many loop passes run, not the largest result.
	 */
	private static int bufferSize = 1024;

	/**
	 * A single instance shared by every inflate call; the reset in inflate drops whatever stream
	 * state the previous call left.
	 */
	private static Inflater inflater = new Inflater();

	private static Deflater deflater = new Deflater();

	public static byte[] compress(byte[] data) {
		ByteArrayOutputStream baos = null;
		GZIPOutputStream gzip = null;
		byte[] buf = null;

		try {
			baos = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(baos);
			gzip.write(data);
			// finish writes the GZIP trailer into baos; reading the bytes before this step would
			// give a stream with no trailer.
			gzip.finish();
			gzip.close();
			buf = baos.toByteArray();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf;
	}

	public static byte[] decompress(byte[] data) {
		byte[] buf = null;
		ByteArrayInputStream bais;
		ByteArrayOutputStream baos;
		GZIPInputStream gis = null;
		// GZIP 解压缩
		try {
			// The read loop copies at most 1024 bytes per pass until read returns -1 at the end of
			// the GZIP stream.
			bais = new ByteArrayInputStream(data);
			gis = new GZIPInputStream(bais);
			byte[] bs = new byte[1024];
			int n;
			baos = new ByteArrayOutputStream();
			while ((n = gis.read(bs, 0, bs.length)) != -1) {
				baos.write(bs, 0, n);
			}
			// buf is set before the closes, so an exception thrown while closing still returns the
			// full output.
			buf = baos.toByteArray();
			baos.flush();
			baos.close();
			gis.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Covers the path where an exception skipped the close calls above.
			if (gis != null) {
				try {
					gis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buf;
	}

	/*
	 * ZLIB 压缩
	 */

	private static byte[] deflate(byte[] data) {
		// reset clears the shared deflater's earlier stream, and finish marks the input as
		// complete so that finished() eventually turns true and ends the loop.
		deflater.reset();
		deflater.setInput(data);
		deflater.finish();
		// 压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);

		try {
			byte[] buf = new byte[bufferSize];
			while (!deflater.finished()) {
				int len = deflater.deflate(buf);
				baos.write(buf, 0, len);
			}
			return baos.toByteArray();

		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * ZLIB 解压
	 */
	private static byte[] inflate(byte[] data) {
		// Returned as an empty array, not null, if inflating throws.
		byte[] inflated = new byte[0];
		inflater.reset();
		inflater.setInput(data);

		// 解压
		ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[bufferSize];
			while (!inflater.finished()) {
				int len = inflater.inflate(buf);
				baos.write(buf, 0, len);
			}
			inflated = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return inflated;
	}
}
