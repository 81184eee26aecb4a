/*
 * Round-trips strings through gzip. gzipCompress encodes the text as UTF-8, compresses it and maps
 * each output byte to one char via ISO-8859-1, and gzipDecompress reverses those steps exactly.
 * Both methods return null or empty input unchanged.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip 转换工具
 */
public class GzipUtil {

	public static final int COMPRESS_THRESHOLD = 100;
	/**
	 * 字符串压缩，压缩后的字符串为不可见的ASCIIstring。
	 * 
	 * @param originalString
	 *            数据源字符串
	 * @return 压缩后的字符串
	 */
	public static String gzipCompress(String originalString) throws IOException {
		if (originalString != null && originalString.length() != 0) {
			String compressed = originalString;
			ByteArrayOutputStream byteArrayOutputStream = null;
			try {
				byteArrayOutputStream = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(byteArrayOutputStream);
				// 写入数据
				gzip.write(originalString.getBytes("UTF-8"));
				// Closing first writes the remaining compressed data and the gzip trailer; reading
				// the buffer before this would yield a truncated stream.
				gzip.close();
				// 得到压缩后的数据，按ISO-8859-1转换为字符串
				compressed = byteArrayOutputStream.toString("ISO-8859-1");

				return compressed;

			} catch (Exception e) {
				// Failures reach the caller as an unchecked RuntimeException rather than an
				// IOException.
				throw new RuntimeException("gzip压缩异常", e);
			} finally {
				if (byteArrayOutputStream != null) {
					try {
						byteArrayOutputStream.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
			return originalString;
		}
	}

	/**
	 * 字符串解压。
	 * 
	 * @param compressedString 压缩后的字符串
	 * @return originalString 原始数据源字符串。
	 */
	public static String gzipDecompress(String compressedString) throws IOException {
		if (compressedString != null && compressedString.length() != 0) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			GZIPInputStream gzipIS = null ;
			ByteArrayInputStream bi = null ;
			try {
				
				// 使用ISO-8859-1取得二进制数据
				bi = new java.io.ByteArrayInputStream(compressedString.getBytes("ISO-8859-1"));
				// GZIP 解压
				gzipIS = new GZIPInputStream(bi);
				// Copies in 256-byte chunks until read returns -1 at the end of the stream.
				byte[] bs = new byte[256];
				int len = -1;
				while ((len = gzipIS.read(bs)) >= 0) {
					bo.write(bs, 0, len);
				}
				// Decodes as UTF-8 to match the encoding used before compression.
				return bo.toString("UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				// On a read failure the partial output is discarded and the error is thrown.
				throw new IOException("gzip解压异常", e);
			}
			finally{
				try {
					if (gzipIS != null) {
						gzipIS.close();
					}
					if (bi != null) {
						bi.close();
					}
					if (bo != null) {
						bo.close();
					}
				} catch (Exception e) {

				}
			}
		} else {
			return compressedString;
		}

	}
}
