/*
 * Groups two static helpers: show writes one message to the Android log at both error and debug
 * level, and desDecrypt decrypts bytes with DES under a key built from a string.
 */
package com.lanvalor.hndahesudintocctmsdriver.util.log;

import android.util.Log;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class LogUtil {
    //输出测试log
    public static void show(String tag, String message) {
        Log.e(tag, message);
        Log.d(tag, message);
    }

    public static byte[] desDecrypt(byte[] encryptText, String desKeyParameter) throws Exception {
        SecureRandom sr = new SecureRandom();
        // The string's bytes in the platform default charset become the key material; DESKeySpec
        // reads the first 8 bytes and throws if fewer are given.
        byte[] rawKeyData = desKeyParameter.getBytes();
        DESKeySpec dks = new DESKeySpec(rawKeyData);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        return cipher.doFinal(encryptText);
    }
}
