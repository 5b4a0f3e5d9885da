package com.android.util;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密（DESede/CBC/PKCS5Padding，结果为Base64）
 * 密钥与向量是与接收参数的服务器约定的常量：服务器用同一密钥解密 getParasMap 提交的参数
 */
public class DES3 {
	// 与服务器约定的密钥（24字节）
	private final static String secretKey = "com.cms.win.param.key.24";
	// 与服务器约定的向量（8字节）
	private final static String iv = "01234567";
	// 编码方式
	private final static String encoding = "utf-8";

	/**
	 * 描述：3DES加密
	 */
	public String encrypt(String plainText) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		Key deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(iv.getBytes(encoding)));
		byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
		return Base64.encodeToString(encryptData, Base64.NO_WRAP);
	}
}
