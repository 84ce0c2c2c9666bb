/*
 * Returns the MD5 digest of a string as lowercase hex, two digits per byte, or null if MD5 is
 * unavailable.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String part) {
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(part.getBytes());
            StringBuilder hex = new StringBuilder(hash.length);
            for (byte b : hash) {
                // OR with 0x100 forces three hex digits; dropping the first keeps a leading zero,
                // so byte 0x05 becomes 105, then 05.
                int i = (b & 0xFF) | 0x100;
                hex.append(Integer.toString(i, 16).substring(1));
            }
            digest = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }
}
