package com.zalsatec.ykds.ctrl.utils;

import android.util.Base64;

import com.zalsatec.ykds.sys.utils.Logger;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the codes the app exchanges with its hubs and server. Each pair takes and gives text;
 * the encrypt methods return Base64 (with line breaks, which callers strip), the decrypt methods
 * take the Base64-decoded bytes.
 * <ul>
 * <li>BLE: AES/ECB/PKCS5Padding (Bluetooth hub codes, stored Gizwits account, local database)</li>
 * <li>2: AES/CBC with zero padding (key upload and Gizwits hub payloads; the server answers in
 * the same scheme)</li>
 * <li>3: AES/CBC/PKCS5Padding (YK hub payloads)</li>
 * </ul>
 * All use the 16-byte key and IV the project's upload code uses.
 */
public class AES {

    private static final String TAG = AES.class.getSimpleName();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(UTF8);
    private static final byte[] IV = "YOUR_AES_IV_16BY".getBytes(UTF8);

    public static String BLEEncrypt(String content) {
        return encrypt("AES/ECB/PKCS5Padding", false, content.getBytes(UTF8));
    }

    public static String BLEDecrypt(byte[] data) {
        return decrypt("AES/ECB/PKCS5Padding", false, data);
    }

    public static String aesEncrypt2(String content) {
        byte[] plain = content.getBytes(UTF8);
        // Zero padding up to the block size, as the server's CBC/NoPadding side expects.
        int len = (plain.length / 16 + (plain.length % 16 == 0 ? 0 : 1)) * 16;
        return encrypt("AES/CBC/NoPadding", true, Arrays.copyOf(plain, Math.max(len, 16)));
    }

    public static String aesDecrypt2(byte[] data) {
        String text = decrypt("AES/CBC/NoPadding", true, data);
        if (text == null) {
            return null;
        }
        int end = text.indexOf('\0');
        return end >= 0 ? text.substring(0, end) : text;
    }

    public static String aesEncrypt3(String content) {
        return encrypt("AES/CBC/PKCS5Padding", true, content.getBytes(UTF8));
    }

    public static String aesDecrypt3(byte[] data) {
        return decrypt("AES/CBC/PKCS5Padding", true, data);
    }

    private static String encrypt(String transformation, boolean withIv, byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            init(cipher, Cipher.ENCRYPT_MODE, withIv);
            return Base64.encodeToString(cipher.doFinal(plain), Base64.DEFAULT);
        } catch (Exception e) {
            Logger.e(TAG, "encrypt " + e.getMessage());
            return null;
        }
    }

    private static String decrypt(String transformation, boolean withIv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            init(cipher, Cipher.DECRYPT_MODE, withIv);
            return new String(cipher.doFinal(data), UTF8);
        } catch (Exception e) {
            Logger.e(TAG, "decrypt " + e.getMessage());
            return null;
        }
    }

    private static void init(Cipher cipher, int mode, boolean withIv) throws Exception {
        SecretKeySpec key = new SecretKeySpec(KEY, "AES");
        if (withIv) {
            cipher.init(mode, key, new IvParameterSpec(IV));
        } else {
            cipher.init(mode, key);
        }
    }
}
