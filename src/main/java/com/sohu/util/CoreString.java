package com.sohu.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CoreString {

	private static int bufferSize = 1024;
    /** Used building output as Hex */
    protected static char[] hexDigits = {'0', '1', '2', '3', '4', '5','6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
    /**
	 * 返回 MD5 加密的结果
	 * 
	 * @param string
	 *            等待加密的字符
	 * @throws NoSuchAlgorithmException
	 */
	public static String getMD5(String string) throws NoSuchAlgorithmException {
		MessageDigest digester = MessageDigest.getInstance("MD5");
		// getBytes() uses the platform default charset, so the same text can hash differently
		// where the default charset differs.
		digester.update(string.getBytes());
		return toHexString(digester.digest());
	}
	
	public static String fileMd5(File file) throws IOException, NoSuchAlgorithmException {
        String string = null;
        MessageDigest digester = null;
        FileInputStream fis      = null;
        try {
            digester = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[bufferSize];
            int len;
            // read returns -1 at end of file, which ends the loop; the finally block closes the
            // stream even if reading or digesting throws.
            while ((len = fis.read(buffer)) > 0) {
                digester.update(buffer, 0, len);
            }

            string = toHexString(digester.digest());
        } finally {
            StreamUtil.closeStream(fis);
        }
        return string;
    }
	
	/**
	 * Hashes at most the first 1 MB of the stream; the read that crosses the limit is left out.
	 * Exceptions are rethrown unchanged.
	 */
	public static String streamMd5(BufferedInputStream bufferInputStream) {  
        try {  
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");  
            byte[] buf = new byte[bufferSize];  
            int len;  
            int sum = 0;  
            // The caller owns the stream: it is read from its current position and never closed
            // here.
            while ((len = bufferInputStream.read(buf)) > 0) {  
            	sum+=len;
            	if (sum > (1024*1024)) {
            		break;
            	}
                messageDigest.update(buf, 0, len);  
            }  
            byte[] bytes = messageDigest.digest();  
            return toHexString(bytes);  
        } catch (Exception e) {  
            // sneakyThrow never returns; the throw keyword is only there for the compiler's flow
            // checks.
            throw sneakyThrow(e);
        }  
    }
	
    /**
     * @Title: toHexString
     * @Description: convert binary (byte[] data) to hexadecimal characters
     * @param data
     *            input byte[] data
     * @return hex char
     */
    public static String toHexString(byte[] data) {
        return toHexString(data, 0, data.length);
    }

    /**
     * @Title: toHexString
     * @Description: convert binary (byte[] data) to hexadecimal characters
     * @param byteBuffer
     *            input byte data
     * @param offset
     *            input data offset
     * @param length
     *            input data length
     * @return hex char
     */
    private static String toHexString(byte[] byteBuffer, int offset, int length) {
        // Each byte becomes exactly two characters, so a 16-byte MD5 digest gives 32.
        StringBuffer outBuffer = new StringBuffer(length * 2);
        int endIndex = offset + length;
        for (int i = offset; i < endIndex; i++) {
            appendHexByte(byteBuffer[i], outBuffer);
        }
        return outBuffer.toString();
    }

    /**
     * @Title: appendHexByte
     * @Description: convert byte to hexadecimal characters
     * @param byteVal
     *            input byte
     * @param outBuffer
     *            input StringBuffer
     */
    private static void appendHexByte(byte byteVal, StringBuffer outBuffer) {
        // Masking before the shift drops sign extension: byte -1 (0xFF) gives 15 and 15, written
        // "ff"; 0x0A gives "0a", keeping its leading zero.
        int hdigit = (byteVal & 0xF0) >> 4;
        char highDigit = hexDigits[hdigit];
        int ldigit = (byteVal & 0x0F);
        char lowDigit = hexDigits[ldigit];
        outBuffer.append(highDigit);
        outBuffer.append(lowDigit);
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions pass through
        // without a throws clause.
        throw (T) thrown;
    }

}
