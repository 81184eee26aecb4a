/*
 * Computes MD5 digests of strings and files and renders them as 32-character lowercase hex.
 * Several encoders produce the same text: appendHexByte through bytesToHexRange and bytesToHex,
 * bytesToHexTable, toHexLower, and the BigInteger padding in fileMd5Large. fileMd5 and md5String
 * store a fresh MessageDigest in the shared static digest field before using it. The file hashers
 * differ on failure: fileMd5 throws, fileMd5Large returns an empty string and fileMd5Stream
 * returns null.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Describe 一个MD5加密工具类
 */

public class Md5Util
{

    public static MessageDigest digest;
    // 定义数组  {}表示数组大小不确定，但已经赋予值了
    public static char[]        HEX_CHARS         = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Splits a byte into two nibbles; for 0xA3 (-93), (-93 & 0xF0) >> 4 is 10, giving 'a', and -93
     * & 0x0F is 3, giving '3'.
     */
    public static void appendHexByte(byte theByte, StringBuffer sb)
    {
        // 一字节的高四位
        char highDigit = HEX_CHARS[(theByte & 0XF0) >> 4];
        // 一字节的低四位
        char lowDigit = HEX_CHARS[theByte & 0X0F];
        sb.append(highDigit);
        sb.append(lowDigit);
    }

    /**
     * Given an array of bytes, return a hex-encoded string representing the
     * bytes.
     */
    public static String bytesToHexRange(byte[] bytes, int off, int len)
    {
        // Writes two hex chars per byte, covering bytes[off] through bytes[off + len - 1].
        StringBuffer strbuf = new StringBuffer(len * 2);
        int end = off + len;
        for (int i = off; i < end; i++)
        {
            appendHexByte(bytes[i], strbuf);
        }
        return strbuf.toString();
    }

    public static final String[] HEX_STRINGS = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String bytesToHexTable(byte[] bytes)
    {
        StringBuffer rstr = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            int n = bytes[i];
            // With the same example, -93 becomes 163; then 163 / 16 = 10 and 163 % 16 = 3, which
            // again gives "a3".
            if (n < 0)
            {
                // 因为是按照补码的反码的补码所以负数转换的时候需要在加上256
                n = 256 + n;
            }
            // 先得到商的二进制
            int a = n / 16;
            // 再得到余数的二进制
            int b = n % 16;
            rstr.append(HEX_STRINGS[a] + HEX_STRINGS[b]);

        }
        return rstr.toString();
    }

    /**
     * 判断文件的MD5校验码是否与给定值一致
     * @param file 文件
     * @return 是否一致
     */
    public static boolean isFileMd5Match(File file, String md5Value)
    {


        String fileMd5 = Md5Util.fileMd5Stream(file);

        // A failed read yields null and counts as a mismatch; the comparison is case-sensitive, so
        // md5Value must be lowercase hex to match.
        if(!TextUtils.isEmpty(fileMd5)){
            return fileMd5.equals(md5Value);
        }
        return false;
    }



    /**
     * 利用java原生的类实现MD5加密
     *
     * @param srcStr 加密字符
     * @return 加密后的字符
     */
    public static String md5Hex(String srcStr)
    {
        String value = null;
        try
        {
            // A null srcStr throws here and is caught, so the method returns null.
            value = new String(srcStr);

            //获取md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            //获得MD5字节数组,16*8=128位
            byte[] md5Bytes = md.digest(value.getBytes());

            //转换为16进制字符串
            value = bytesToHexTable(md5Bytes);

        } catch (Exception e)
        {
        }
        return value;
    }

    /**
     * 适合大文件的获取文件哈希值的方法
     */
    public static String fileMd5(File file) throws Exception
    {

        digest = java.security.MessageDigest.getInstance("MD5");
        FileInputStream in = new FileInputStream(file);
        try
        {
            // Maps the whole file, file.length() bytes, read-only instead of copying it through a
            // buffer.
            MappedByteBuffer byteBuffer = in.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            digest.update(byteBuffer);
            return bytesToHex(digest.digest());
        } finally
        {
            in.close();
        }
    }

    /**
     * 计算大文件的MD5 文件
     *
     * @param dataFile 文件
     */
    public static String fileMd5Large(File dataFile)
    {
        RandomAccessFile raf = null;

        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");

            // A null or missing file returns an empty string before anything is opened.
            if (null == dataFile) return "";

            if (!dataFile.exists()) return "";

            raf = new RandomAccessFile(dataFile, "r");

            // Reads the file in 10 MiB chunks, so memory use stays bounded whatever the file size.
            int bufSize = 10485760; // 设置文件块大小为 10M
            byte[] buffer = new byte[bufSize];
            int length = -1;

            while ((length = raf.read(buffer)) != -1)
            {
                messagedigest.update(buffer, 0, length);
            }

            // Signum 1 keeps the value non-negative. toString(16) drops leading zero digits, so a
            // digest starting with 0x0a gives 31 chars and the loop below prepends one '0'.
            BigInteger bi = new BigInteger(1, messagedigest.digest());
            StringBuilder sb = new StringBuilder(bi.toString(16));

            while (sb.length() < 32)
            {
                sb.insert(0, "0");
            }

            return sb.toString();

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (raf != null)
            {
                try
                {
                    raf.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after a caught exception.
        return "";
    }

    /**
     * 文本文件或不是非常大的文件可以使用下面方法
     * 获得文件的MD5校验码
     *
     * @param file 文件
     * @return 校验码
     */
    public static String fileMd5Stream(File file)
    {

        MessageDigest md;

        byte[] buf = new byte[2048];
        InputStream is = null;
        try
        {
            is = new FileInputStream(file);
            md = MessageDigest.getInstance("MD5");
            int len = 0;
            while (true)
            {
                len = is.read(buf);
                // read returns -1 at the end of the file, which ends the loop.
                if (len > 0)
                {
                    md.update(buf, 0, len);
                } else
                {
                    break;
                }
            }
            is.close();
            return toHexLower(md.digest());
        } catch (Exception e)
        {
            System.out.println("error");
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (IOException ignored)
                {
                }
            }
            // Any failure, including a missing file, gives null after the stream is closed if it
            // was opened.
            return null;
        }
    }


    public static String md5String(String src) throws Exception
    {
        digest = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, so non-ASCII input is hashed according to
        // that charset.
        digest.update(src.getBytes());
        return bytesToHex(digest.digest());
    }



    /**
     * 字节数组转小写16进制字符串
     *
     * @param b 字节数组
     * @return 16进制字符串
     */
    public static String toHexLower(byte[] b)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; ++i)
        {
            // Masks to 0..255 and pads values below 16, so 0x05 becomes "05" rather than "5".
            int res = b[i] & 0xFF;
            if (res < 16)
            {
                sb.append("0");
            }
            sb.append(Integer.toHexString(res));
        }
        return sb.toString();
    }


    public static String bytesToHex(byte[] b)
    {
        return bytesToHexRange(b, 0, b.length);
    }




    /**
     * 验证字符串的MD5与给定值是否一致
     *
     * @param src 原字符串
     * @param expectedMd5 给定的MD5值
     */
    public static boolean verifyMd5(String src, String expectedMd5) throws Exception
    {
        // Exact, case-sensitive comparison against the lowercase hex from md5String.
        if (md5String(src).equals(expectedMd5))
        {
            return true;
        } else
        {
            return false;
        }

    }
}
