/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package melrolio.suamusicaapp.utils.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {
  public static String md5(String text) {
    MessageDigest md;
    try {
      md = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return text;
    }
    md.update(text.getBytes());
    byte byteData[] = md.digest();
    StringBuffer hexString = new StringBuffer();
    for (byte digestByte : byteData) {
      String hex = Integer.toHexString(0xff & digestByte);
      // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a".
      if (hex.length() == 1) hexString.append('0');
      hexString.append(hex);
    }
    return hexString.toString();
  }
}
