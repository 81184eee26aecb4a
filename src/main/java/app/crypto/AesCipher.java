package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding for the "data" field of the server envelope. Key and IV are passed as
 * Base64 text; the cipher text travels as Base64 text.
 */
public class AesCipher {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String LETTERS_AND_DIGITS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final String DIGITS = "0123456789";
    public static final SecureRandom random = new SecureRandom();

    /** Decodes the Base64 cipher text and returns the plain bytes. */
    public static byte[] decrypt(String data, String base64Key, String base64Iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(base64Key), ivSpec(base64Iv));
        return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
    }

    /** Encrypts the UTF-8 text and returns it as Base64 without line breaks. */
    public static String encrypt(String data, String base64Key, String base64Iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(base64Key), ivSpec(base64Iv));
        byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** A random string of the given length, of digits only or of letters and digits. */
    public static String randomString(boolean digitsOnly, int length) {
        String chars = digitsOnly ? DIGITS : LETTERS_AND_DIGITS;
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    public static SecretKeySpec keySpec(String base64Key) {
        return new SecretKeySpec(Base64.decode(base64Key, Base64.NO_WRAP), "AES");
    }

    public static IvParameterSpec ivSpec(String base64Iv) {
        return new IvParameterSpec(Base64.decode(base64Iv, Base64.NO_WRAP));
    }
}
