/*
 * Each call builds a new Cipher from the key text, so the same key text must be used to encrypt
 * and to decrypt. ECB mode with PKCS5 padding uses no IV, so equal input and key always give equal
 * Base64 output. Problems such as a bad key, bad Base64 or bad padding reach the caller as
 * exceptions.
 */
package com.eltavel.fitup.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the account data kept in the local database: DES for phone numbers
 * (encrypt/decrypt) and AES for user name and password (AESEncode/AESDncode). The key text is
 * turned into key bytes (DES: its UTF-8 bytes padded/cut to 8; AES: the first 16 bytes of its
 * SHA-256); results are Base64 text.
 */
public class DesUtil {

    private static byte[] desKey(String key) {
        // Arrays.copyOf pads a key shorter than 8 bytes with zero bytes and drops everything after
        // the 8th byte.
        return Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
    }

    private static SecretKeySpec aesKey(String key) throws Exception {
        // SHA-256 always gives 32 bytes whatever the key's length. The first 16 bytes make a
        // 128-bit AES key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    private static Cipher des(int mode, String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, factory.generateSecret(new DESKeySpec(desKey(key))));
        return cipher;
    }

    private static Cipher aes(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, aesKey(key));
        return cipher;
    }

    public static String encrypt(String data, String key) throws Exception {
        // PKCS5 padding adds 1 to 8 bytes, so an 11-byte phone number becomes 16 bytes, which is
        // 24 Base64 characters.
        byte[] out = des(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the text on one line. decrypt must decode with the same flag.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        byte[] out = des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    public static String AESEncode(String data, String key) throws Exception {
        // AES pads to 16-byte blocks. An input of exactly 16 bytes gets a whole extra block and
        // comes out as 32 bytes.
        byte[] out = aes(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String AESDncode(String data, String key) throws Exception {
        byte[] out = aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }
}
