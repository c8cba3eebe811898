package com.torvara.yjmbaselibrary.common.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding. Ciphertext travels
 * as Base64 text and plaintext as UTF-8. Both methods use the same key from SecurityHandle and the
 * same fixed IV, so decode reverses encode.
 */
public class DES3 {

	/**
	 * Read once when the class is initialised; if no key was stored by then, it stays null and
	 * both methods return their input unchanged.
	 */
	private static final String secretKey = SecurityHandle.get3DesKey(); 
	
	/**

	 * 密码解密

	 * @param message

	 * @return

	 * @throws Exception

	 */

	public static String decode(String message) throws Exception {
		if(secretKey == null) {
			return message;
		}
		// Both sides use Base64.DEFAULT, so line breaks that encode adds are accepted here.
		byte[] bytesrc = Base64.decode(message, Base64.DEFAULT);

		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

		DESedeKeySpec desKeySpec = new DESedeKeySpec(secretKey.getBytes());

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

		SecretKey key = keyFactory.generateSecret(desKeySpec);

		IvParameterSpec iv = new IvParameterSpec(DES3.iv.getBytes());

		cipher.init(Cipher.DECRYPT_MODE, key, iv);

		byte[] retByte = cipher.doFinal(bytesrc);

		return new String(retByte, encoding);

	}
	
	/**
	 * 密码加密

	 * @param data

	 * @return

	 * @throws Exception

	 */
	public static String encode(String data) throws Exception {
		if(secretKey == null) {
			return data;
		}
		DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");

		SecretKey key = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

		IvParameterSpec iv = new IvParameterSpec(DES3.iv.getBytes());

		cipher.init(Cipher.ENCRYPT_MODE, key, iv);

		return Base64.encodeToString(cipher.doFinal(data.getBytes(encoding)), Base64.DEFAULT);
	}

	private static final String encoding = "utf-8";
	private static final String iv = "01234567";
	
	
}
