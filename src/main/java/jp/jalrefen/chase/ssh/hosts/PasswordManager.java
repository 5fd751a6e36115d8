/*
 * Encrypts and decrypts host passwords with a DES key derived from the login name, for the
 * password files that HostList stores. The constructor fixes the key and the cipher, and each call
 * re-initialises the cipher in the mode it needs, so encryption and decryption can alternate on
 * one instance.
 */
package jp.jalrefen.chase.ssh.hosts;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

class PasswordManager {
  private SecretKeySpec key;
  private Cipher cipher;
  
  protected PasswordManager() throws NoSuchAlgorithmException, NoSuchPaddingException {
    // The key depends only on user.name, so files written under one account decrypt only under the
    // same login name.
    String keyword = "KEY_PREFIX_PLACEHOLDER" + System.getProperty("user.name") + "KEY_SUFFIX_PLACEHOLDER";
    byte[] initkey = {0,0,0,0,0,0,0,0};
    byte[] tmpkey = keyword.getBytes();
    // the DES key is made of the first 8 bytes of the keyword
    for (int i = 0; i < tmpkey.length && i < initkey.length; i++) {
      initkey[i] = tmpkey[i];
    }
    key = new SecretKeySpec(initkey,"DES");
    // A bare "DES" transformation takes the provider's default mode and padding, which in the
    // standard provider pads to 8-byte blocks: a 5-byte password becomes 8 bytes.
    cipher = Cipher.getInstance("DES");
  }
  
  protected byte[] getEncryptedPassword(String password) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    cipher.init(Cipher.ENCRYPT_MODE,key);
    // getBytes uses the platform default charset, and getPlanePassword's new String uses it as
    // well, so both sides must run with the same default.
    byte[] secret = cipher.doFinal(password.getBytes());
    return(secret);
  }
  
  protected String getPlanePassword(byte[] secret) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
    // A wrong key typically surfaces as BadPaddingException, which readPasswordFile catches and
    // treats as a file to skip.
    cipher.init(Cipher.DECRYPT_MODE,key);
    byte[] password = cipher.doFinal(secret);
    return(new String(password));
  }
}
