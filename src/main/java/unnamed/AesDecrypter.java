/*
 * Decrypts a hex-encoded AES ciphertext into text, using the key string's UTF-8 bytes directly as
 * the AES key in ECB mode with PKCS5 padding. decrypt converts the hex through hexToBytes, runs
 * the cipher, and turns any failure into a null result.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecrypter {
    public static String decrypt(String encrypted, String key) {
        final String charset = "UTF-8";
        final String algorithmStr = "AES/ECB/PKCS5Padding";

        try {
            // The key is used as-is, not hashed, so its UTF-8 length must be 16, 24 or 32 bytes or
            // init throws and null is returned.
            byte[] keyBytes = key.getBytes(charset);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance(algorithmStr);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // Each pair of hex characters becomes one byte, e.g. "4a0f" gives 0x4a and 0x0f; odd
            // length or non-hex text throws and ends in null.
            byte[] encryptedBytes = hexToBytes(encrypted.getBytes());
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            String rawJson = new String(decryptedBytes);
            return new String(rawJson.getBytes(), charset);
        } catch (Exception ex) {
            return null;
        }

    }

    private static byte[] hexToBytes(byte[] hexStr) {
        if (hexStr.length % 2 != 0) {
            throw new IllegalArgumentException("length is not even");
        }

        byte[] bytes = new byte[hexStr.length / 2];
        for (int j = 0, i = 0; j < hexStr.length; j += 2, i++) {
            String hexB = new String(hexStr, j, 2);
            byte b = (byte)Integer.parseInt(hexB, 16);
            bytes[i] = b;
        }
        return bytes;
    }
}
