/*
 * Wraps javax.crypto DES encryption and decryption of byte arrays, with string helpers on top that
 * turn the key and text into bytes using the default charset and carry ciphertext as Base64
 * without line breaks. Each call builds a fresh SecretKey and Cipher, so no state is kept between
 * calls. The throwing overloads let crypto exceptions escape, while encryptNoException swallows
 * them and hands back the input text. The one-argument encrypt and decrypt use the built-in
 * KEY_DEFAULT key.
 */
package com.nd.uc.authentication.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密/解密工具类
 */
public class DesUtil {
	private static final String TAG = "DesUtil";
	// 定义加密算法，有DES、DESede(即3DES)、Blowfish
	private static final String KEY_DES = "DES";
	/**
	 * Has exactly eight characters, the minimum DESKeySpec accepts.
	 */
	private static final String KEY_DEFAULT = "u1c2s3d4";

	public DesUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static String encrypt(String signKey, String src)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			BadPaddingException, IllegalBlockSizeException {
		// A null src or signKey throws NullPointerException here; decrypt below handles a null src
		// but not a null signKey.
		byte[] data = encrypt(signKey.getBytes(), src.getBytes());
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decrypt(String signKey, String src)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			BadPaddingException, IllegalBlockSizeException {
		String decryptString;
		// A null src returns null instead of throwing, but a src that is not valid Base64 makes
		// Base64.decode throw IllegalArgumentException, which is not among the declared
		// exceptions.
		if (src != null) {
			byte[] toBeDecrypt = Base64.decode(src, Base64.NO_WRAP);
			byte[] deciperBytes = decrypt(signKey.getBytes(), toBeDecrypt);
			decryptString = new String(deciperBytes);
		} else {
			decryptString = null;
		}
		return decryptString;
	}

	/**
	 * 加密
	 * 
	 * @param src
	 *            数据源
	 * @param key
	 *            密钥，长度至少8字节
	 * @return 返回加密后的数据
	 * @throws InvalidKeyException
	 */
	public static byte[] encrypt(byte[] key, byte[] src)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			BadPaddingException, IllegalBlockSizeException {

		// DES算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// 从原始密匙数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成
		// 一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_DES);
		// DESKeySpec reads only the first eight key bytes and throws InvalidKeyException for
		// shorter keys, so keys that differ only after byte eight encrypt identically.
		SecretKey securekey = keyFactory.generateSecret(dks);
		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance(KEY_DES);

		// 用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		// decrypt below reverses this only when given the same first eight key bytes.
		return cipher.doFinal(src);
	}

	/**
	 * 解密
	 * 
	 * @param src
	 *            数据源
	 * @param key
	 *            密钥，长度至少8字节
	 * @return 返回解密后的原始数据
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 */
	public static byte[] decrypt(byte[] key, byte[] src)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException,
			BadPaddingException, IllegalBlockSizeException {
		// DES算法要求有一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// 从原始密匙数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);
		// 创建一个密匙工厂，然后用它把DESKeySpec转换成
		// 一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_DES);
		SecretKey securekey = keyFactory.generateSecret(dks);
		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance(KEY_DES);
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
		// 真正开始解密操作
		return cipher.doFinal(src);
	}

   /**
	* 无异常加密字符串
	* @param signKey 密钥
	* @param src 需要加密的数据
	* @return 加密后的数据
	*/
	public static  String encryptNoException(String signKey, String src) {
		// dst starts as src, so an empty signKey or any caught exception returns the plaintext
		// unchanged, and callers cannot tell it from ciphertext by the return value alone.
		String dst = src;

		// A key of one to seven characters passes this check but fails in DESKeySpec and takes the
		// catch path; a null src with a non-empty key throws NullPointerException, which this
		// catch does not cover.
		if (!TextUtils.isEmpty(signKey)) {
			try {
				dst = encrypt(signKey, src);
			} catch (InvalidKeyException | NoSuchAlgorithmException | IllegalBlockSizeException
					| BadPaddingException | NoSuchPaddingException | InvalidKeySpecException e) {
				Logger.w(TAG, "encryptNoException:" + e.getMessage());
			}
		}
		return dst;
	}

	/**
	 * 加密字符串
	 * @param data 需要加密的数据
	 * @return 加密后的数据
	 */
	public static String encrypt(String data) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, BadPaddingException,
			IllegalBlockSizeException {
		return encrypt(KEY_DEFAULT, data);
	}

	/**
	 * 解密字符串
	 * @param src 需要解密的数据
	 * @return 解密后的数据
	 */
	public static String decrypt(String src) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			NoSuchPaddingException, BadPaddingException,
			IllegalBlockSizeException {
		return decrypt(KEY_DEFAULT, src);
	}

}
