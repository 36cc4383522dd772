/*
 * Hex-encodes the MD5 digest of a string's UTF-8 bytes in either letter case.
 */
package beltaria.ghana.main.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类
 */
public class MD5Util {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex characters.
     */
    public static String md5(String text) {
        return md5Hex(text, false);
    }

    public static String md5Hex(String text, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255 and %02x pads to two digits, so the 16 digest bytes
                // always give 32 characters; e.g. 10 becomes "0a".
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply MD5, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
