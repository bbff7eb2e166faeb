package melrolio.suamusicaapp.utils.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {
  public static String md5(String password) {
    MessageDigest md;
    try {
      md = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return password;
    }
    md.update(password.getBytes());
    byte byteData[] = md.digest();
    StringBuffer hexString = new StringBuffer();
    for (byte aMdbytes : byteData) {
      String hex = Integer.toHexString(0xff & aMdbytes);
      if (hex.length() == 1) hexString.append('0');
      hexString.append(hex);
    }
    return hexString.toString();
  }
}
