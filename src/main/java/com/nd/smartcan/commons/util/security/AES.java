/*
 * AES encryption and decryption over byte arrays, strings and input streams, built on the
 * platform's javax.crypto Cipher. Overloads that take a String key first turn it into a 128-bit
 * key through getRawKey. Overloads that take a stream first read the whole stream through
 * SecurityUtil.getByteFromInputStream. All of them end in encrypt(byte[], byte[]) or
 * decrypt(byte[], byte[]). Each checked crypto or I/O failure is logged under TAG and rethrown as
 * this package's SecurityException, whose message is only the caught exception's class name. The
 * class holds no state, so calls may come in any order.
 */
package com.nd.smartcan.commons.util.security;

import android.annotation.SuppressLint;
import android.os.Build;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES安全模块，AES加解密
 *
 */
public class AES {

	private static final String TAG = "AES";

	public AES() {
		// Boolean.FALSE unboxes to false, so the print never runs and constructing AES has no
		// effect; every method is static.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * 使用AES加密
     *
     * @param key 加密密钥
     * @param byteinfo 需加密的字节流信息
     * @return 加密后字节流
     * @throws SecurityException
     */
	public static byte[] encrypt(byte[] key, byte[] byteinfo) throws SecurityException {
		byte[] encrypted = null;
		// A null key fails fast with IllegalArgumentException. The key bytes are used directly, so
		// they must be 16, 24 or 32 bytes long for AES, otherwise cipher.init throws
		// InvalidKeyException, which is mapped below.
		if (key == null || key.equals("")) {
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
		}
		// Null or zero-length data skips the cipher and returns null rather than an empty array,
		// so callers must handle a null result.
		if (byteinfo != null && byteinfo.length != 0) {
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			try {
				// The bare "AES" transformation lets the provider choose its default mode and
				// padding; decrypt uses the same string, so the pair round-trips only while both
				// keep it.
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
				encrypted = cipher.doFinal(byteinfo);
			} catch (NoSuchAlgorithmException ex) {
				Logger.w(TAG, ex.getMessage() + "");
				throw new SecurityException("NoSuchAlgorithmException");
			} catch (NoSuchPaddingException ex) {
				Logger.w(TAG, ex.getMessage() + "");
				throw new SecurityException("NoSuchPaddingException");
			} catch (InvalidKeyException ex) {
				Logger.w(TAG, ex.getMessage() + "");
				throw new SecurityException("InvalidKeyException");
			} catch (IllegalBlockSizeException ex) {
				Logger.w(TAG, ex.getMessage() + "");
				throw new SecurityException("IllegalBlockSizeException");
			} catch (BadPaddingException ex) {
				Logger.w(TAG, ex.getMessage() + "");
				throw new SecurityException("BadPaddingException");
			}
		}
		return encrypted;
	}

    /**
     * 使用AES加密
     * @param key 密钥
     * @param info 需加密的String
     * @return
     * @throws SecurityException
     */
	public static byte[] encrypt(String key, String info) throws SecurityException {
		byte[] rawKey;
		try {
			// key.getBytes() uses the platform default charset and throws NullPointerException on
			// a null key; the bytes only seed the key derivation, so any length works here.
			rawKey = getRawKey(key.getBytes());
		} catch (NoSuchAlgorithmException ex) {
			Logger.w(TAG, ex.getMessage() + "");
			throw new SecurityException("NoSuchAlgorithmException");
		} catch (NoSuchProviderException ex) {
			Logger.w(TAG, ex.getMessage() + "");
			throw new SecurityException("NoSuchProviderException");
		}
		// The plain text is encoded with the default charset; the result is raw cipher bytes, not
		// hex.
		byte[] result = encrypt(rawKey, info.getBytes());
		return result;
	}

    /**
     * 使用AES加密
     * @param key 密钥
     * @param byteinfo 需加密的byte[]
     * @return
     * @throws SecurityException
     */
	public static byte[] encrypt(String key, byte[] byteinfo) throws SecurityException {
		byte[] rawKey;
		try {
			rawKey = getRawKey(key.getBytes());
		} catch (NoSuchAlgorithmException ex) {
			Logger.w(TAG, ex.getMessage() + "");
			throw new SecurityException("NoSuchAlgorithmException");
		} catch (NoSuchProviderException ex) {
			Logger.w(TAG, ex.getMessage() + "");
			throw new SecurityException("NoSuchProviderException");
		}
		byte[] result = encrypt(rawKey, byteinfo);
		return result;
	}

    /**
     * 使用AES加密
     * @param key 密钥
     * @param info String
     * @return 加密后的byte[]
     * @throws SecurityException
     */
	public static byte[] encrypt(byte[] key, String info) throws SecurityException {
		return encrypt(key, info.getBytes());
	}

    /**
     * 使用AES解密
     * @param key 密钥
     * @param byteinfo byte[]
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] decrypt(byte[] key, byte[] byteinfo) throws SecurityException {
		byte[] encrypted = null;
		if (key == null || key.equals("")) {
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
		}
		if (byteinfo != null && byteinfo.length != 0) {
			try {
				SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);
				// A wrong key or corrupted data normally surfaces in doFinal as
				// BadPaddingException or IllegalBlockSizeException, which become SecurityException
				// here.
				encrypted = cipher.doFinal(byteinfo);
			} catch (NoSuchAlgorithmException ex) {
				Logger.w(TAG, ex.getMessage() + "");
				throw new SecurityException("NoSuchAlgorithmException");
			} catch (NoSuchPaddingException ex) {
				Logger.w(TAG, ex.getMessage() + "");
				throw new SecurityException("NoSuchPaddingException");
			} catch (InvalidKeyException ex) {
				Logger.w(TAG, ex.getMessage() + "");
				throw new SecurityException("InvalidKeyException");
			} catch (IllegalBlockSizeException ex) {
				Logger.w(TAG, ex.getMessage() + "");
				throw new SecurityException("IllegalBlockSizeException");
			} catch (BadPaddingException ex) {
				Logger.w(TAG, ex.getMessage() + "");
				throw new SecurityException("BadPaddingException");
			}
		}
		return encrypted;
	}

    /**
     * 使用AES解密
     * @param key 密钥
     * @param info InputStream
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] decrypt(String key, InputStream info) throws SecurityException {
		byte[] byteinfo;
		try {
			// The whole stream is read into memory before the key is derived; the stream is not
			// closed here, so the caller still owns it.
			byteinfo = SecurityUtil.getByteFromInputStream(info);
		} catch (IOException ex) {
			Logger.w(TAG, ex.getMessage() + "");
			throw new SecurityException("IOException");
		}
		byte[] rawKey;
		try {
			rawKey = getRawKey(key.getBytes());
		} catch (NoSuchAlgorithmException ex) {
			Logger.w(TAG, ex.getMessage() + "");
			throw new SecurityException("NoSuchAlgorithmException");
		} catch (NoSuchProviderException ex) {
			Logger.w(TAG, ex.getMessage() + "");
			throw new SecurityException("NoSuchProviderException");
		}
		byte[] encrypted = decrypt(rawKey, byteinfo);
		return encrypted;
	}

    /**
     * 使用AES解密
     * @param key 密钥
     * @param byteinfo byte[]
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] decrypt(String key, byte[] byteinfo) throws SecurityException {
		byte[] rawKey;
		try {
			rawKey = getRawKey(key.getBytes());
		} catch (NoSuchAlgorithmException ex) {
			Logger.w(TAG, ex.getMessage() + "");
			throw new SecurityException("NoSuchAlgorithmException");
		} catch (NoSuchProviderException ex) {
			Logger.w(TAG, ex.getMessage() + "");
			throw new SecurityException("NoSuchProviderException");
		}
		byte[] encrypted = decrypt(rawKey, byteinfo);
		return encrypted;
	}

    /**
     * 使用AES解密
     * @param key 密钥
     * @param info InputStream
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] decrypt(byte[] key, InputStream info) throws SecurityException {
		byte[] byteinfo;
		try {
			byteinfo = SecurityUtil.getByteFromInputStream(info);
		} catch (IOException ex) {
			Logger.w(TAG, ex.getMessage() + "");
			throw new SecurityException("IOException");
		}
		byte[] encrypted = decrypt(key, byteinfo);
		return encrypted;
	}

    /**
     * 生成AES密钥
     * @param key 密钥
     * @return byte[]
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     */
	@SuppressLint("TrulyRandom")
	private static byte[] getRawKey(byte[] key) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr;
		// From API level N the generator is always built on CryptoProvider; older releases first
		// ask for the provider named "Crypto" and fall back to CryptoProvider only when that
		// provider is missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
		} else {
			try {
				sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			} catch (NoSuchProviderException ex) {
				sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
			}
		}
		// SHA1PRNG is seeded before any output is drawn, so it yields the same bytes for the same
		// seed, and the same password string derives the same 128-bit key in encrypt and decrypt.
		// Changing the algorithm, the provider choice or the 128 below would derive a different
		// key for the same password.
		sr.setSeed(key);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		// getEncoded returns the 16 raw key bytes that encrypt(byte[], byte[]) and decrypt(byte[],
		// byte[]) wrap in a SecretKeySpec.
		byte[] raw = skey.getEncoded();
		Logger.i("Raw","getRawKey success");
		return raw;
	}

}
