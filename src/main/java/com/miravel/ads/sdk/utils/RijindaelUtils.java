/*
 * Encrypts request parameters with AES in ECB mode with PKCS5 padding and returns lowercase hex.
 * The 64 keys are built once when the class loads. A key taken from KEY_STORE is hex text, so
 * hexPasswordToStrPassword turns it into one char per byte, and encrypt reads those chars back as
 * bytes; e.g. 32 hex digits become 16 chars, a 16-byte key.
 */
package com.miravel.ads.sdk.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密: AES (Rijndael 128 位分组) ECB/PKCS5Padding，结果为小写十六进制
 */
public class RijindaelUtils {
    /**
     * 64 把密钥 (十六进制)，请求按时间戳对 64 取余选用，并以 it 参数发送该时间戳。
     * 第 i 把为 MD5("miravel" + i) 的十六进制文本，即 16 字节的 AES-128 密钥，服务端按同一规则生成。
     */
    public static final String[] KEY_STORE = new String[64];

    static {
        for (int i = 0; i < KEY_STORE.length; i++) {
            KEY_STORE[i] = Utils.md5("miravel" + i);
        }
    }

    /**
     * 十六进制密钥转为密钥文本，每两位十六进制为一个字符 (0-255)
     */
    public static String hexPasswordToStrPassword(String hexPassword) {
        StringBuilder sb = new StringBuilder();
        // Stepping by two drops an odd trailing digit; e.g. "4a6" gives one char, 0x4a.
        for (int i = 0; i + 1 < hexPassword.length(); i += 2) {
            sb.append((char) Integer.parseInt(hexPassword.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /**
     * 加密 UTF-8 文本，密钥文本每个字符为一个字节
     */
    public static String encrypt(String content, String password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // ISO-8859-1 maps each char from 0 to 255 to a single byte, which undoes
        // hexPasswordToStrPassword.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password.getBytes("ISO-8859-1"), "AES"));
        // The output is always a multiple of 32 hex digits; e.g. 20 UTF-8 bytes pad to 32 bytes,
        // giving 64 hex digits.
        return Utils.toHex(cipher.doFinal(content.getBytes("utf-8")));
    }
}
