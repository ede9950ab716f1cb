/*
 * RSA encryption with a public key and decryption with a private key, each done by a single
 * Cipher.doFinal call with the platform's "RSA" transformation. Keys arrive as objects, or as
 * Java-serialized key files or streams read through SecurityUtil. Every overload then falls
 * through to encrypt(RSAPublicKey, byte[]) or decrypt(RSAPrivateKey, byte[]). Data given as a
 * String is encrypted from its default-charset bytes but decrypted from hex, so ciphertext passed
 * back as text must be the hex from SecurityUtil.toHexString. createKeyPair makes 1024-bit pairs
 * for these overloads, and checked crypto failures are logged and rethrown as this package's
 * SecurityException.
 */
package com.nd.smartcan.commons.util.security;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA安全模块，RSA加解密
 *
 */
public class RSA {

	private static final String TAG = "RSA";

	/**
	 * This is a mutable static read by every cipher call and by createKeyPair, so changing it
	 * switches all overloads at once.
	 */
	private static String ALGORITHM = "RSA";

	/**
	 * The key length in bits applies only to createKeyPair; keys loaded from files or streams keep
	 * whatever size they were made with.
	 */
	private static int KEYSIZE = 1024;

	public RSA() {
		// Boolean.FALSE unboxes to false, so the print never runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * 使用RSA加密
     * @param publicKey 公钥
     * @param info 需加密的byte[]
     * @return byte[]
     * @throws SecurityException
     */
    public static byte[] encrypt(RSAPublicKey publicKey, byte[] info) throws SecurityException {
        byte[] encrypted = null;
        // A null key ends here as IllegalArgumentException, including one that failed to load from
        // a file or stream.
        if (publicKey == null) {
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
        }
        if (info == null || info.length == 0) {
            return encrypted;
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The data goes through one doFinal with no chunking, so it must fit in a single RSA
            // block of the key's modulus; longer input makes doFinal fail.
            encrypted = cipher.doFinal(info);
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
        return encrypted;
    }

    /**
     * 使用RSA加密
     * @param publicKey 公钥
     * @param info 需加密的String
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] encrypt(RSAPublicKey publicKey, String info) throws SecurityException {
        return encrypt(publicKey, info == null ? null : info.getBytes());
    }

    /**
     * 使用RSA加密
     * @param publicKeyPath 公钥文本路径
     * @param info 需加密的byte[]
     * @return byte[]
     * @throws SecurityException
     */
    public static byte[] encrypt(String publicKeyPath, byte[] info) throws SecurityException {
        // getObjFromFile returns null when reading fails, and the next call turns that into
        // IllegalArgumentException; a file holding some other serialized type makes this cast
        // throw ClassCastException instead.
        RSAPublicKey key = (RSAPublicKey) SecurityUtil.getObjFromFile(publicKeyPath);
        return encrypt(key, info);
    }

    /**
     * 使用RSA加密
     * @param publicKeyPath 公钥文本路径
     * @param info 需加密的String
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] encrypt(String publicKeyPath, String info) throws SecurityException {
		RSAPublicKey key = (RSAPublicKey) SecurityUtil.getObjFromFile(publicKeyPath);
        return encrypt(key, info);
    }

    /**
     * 使用RSA加密
     * @param publicKeyStream 公钥流
     * @param info 需加密的byte[]
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] encrypt(InputStream publicKeyStream, byte[] info) throws SecurityException {
		// getObjFromStream closes the given stream once it has wrapped it, so the stream cannot be
		// reused afterwards.
		RSAPublicKey key = (RSAPublicKey) SecurityUtil.getObjFromStream(publicKeyStream);
        return encrypt(key, info);
    }

    /**
     * 使用RSA加密
     * @param publicKeyStream 公钥流
     * @param info 需加密的String
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] encrypt(InputStream publicKeyStream, String info)
			throws SecurityException {
		RSAPublicKey key = (RSAPublicKey) SecurityUtil
				.getObjFromStream(publicKeyStream);
		return encrypt(key, info);
	}

    /**
     * 使用RSA解密
     * @param privateKey 私钥
     * @param info 需解密的byte[]
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] decrypt(RSAPrivateKey privateKey, byte[] info)
			throws SecurityException {
		byte[] encrypted = null;
		if (privateKey == null) {
            throw new IllegalArgumentException(SecurityUtil.ERROR_KEY_IS_NULL);
		}
		// Null data returns null without touching the cipher.
		if (info == null || info.equals("")) {
			return encrypted;
		}
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			encrypted = cipher.doFinal(info);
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

		return encrypted;
	}

    /**
     * 使用RSA解密
     * @param privateKey 私钥
     * @param info 需解密的String
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] decrypt(RSAPrivateKey privateKey, String info)
			throws SecurityException {
		// The text must be hex of the cipher bytes, for example from SecurityUtil.toHexString;
		// null or "" gives null data and so a null result.
		byte[] datas = SecurityUtil.convertHexString(info);
        return decrypt(privateKey, datas);
	}

    /**
     * 使用RSA解密
     * @param privateKeyPath 私钥文本路径
     * @param info 需解密的String
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] decrypt(String privateKeyPath, String info)
			throws SecurityException {
		// The key is loaded before the hex is parsed, so a bad key path is logged even when info
		// is empty.
		RSAPrivateKey privateKey = (RSAPrivateKey) SecurityUtil
				.getObjFromFile(privateKeyPath);
		byte[] datas = SecurityUtil.convertHexString(info);
		return decrypt(privateKey, datas);
	}

    /**
     * 使用RSA解密
     * @param privateKeyPath 私钥文本路径
     * @param info 需解密的byte[]
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] decrypt(String privateKeyPath, byte[] info)
			throws SecurityException {
		RSAPrivateKey privateKey = (RSAPrivateKey) SecurityUtil
				.getObjFromFile(privateKeyPath);
		return decrypt(privateKey, info);
	}

    /**
     * 使用RSA解密
     * @param privateKeyStream 私钥流
     * @param info 需解密的String
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] decrypt(InputStream privateKeyStream, String info)
			throws SecurityException {
		RSAPrivateKey privateKey = (RSAPrivateKey) SecurityUtil
				.getObjFromStream(privateKeyStream);
		byte[] datas = SecurityUtil.convertHexString(info);
		return decrypt(privateKey, datas);
	}

    /**
     * 使用RSA解密
     * @param privateKeyStream 私钥流
     * @param info 需解密的byte[]
     * @return byte[]
     * @throws SecurityException
     */
	public static byte[] decrypt(InputStream privateKeyStream, byte[] info)
			throws SecurityException {
		RSAPrivateKey privateKey = (RSAPrivateKey) SecurityUtil
				.getObjFromStream(privateKeyStream);
		return decrypt(privateKey, info);
	}

    /**
     * 创建密钥对
     *
     * @return KeyPair
     * @throws NoSuchAlgorithmException
     */
	public static KeyPair createKeyPair() throws NoSuchAlgorithmException {
		// A fresh SecureRandom with no seed set lets the generator draw its own randomness, so
		// each call produces a new pair.
		SecureRandom sr = new SecureRandom();

		KeyPairGenerator kpg = KeyPairGenerator.getInstance(ALGORITHM);

		kpg.initialize(KEYSIZE, sr);

		// The returned pair's getPublic and getPrivate can be cast to RSAPublicKey and
		// RSAPrivateKey for the key-object overloads.
		return kpg.generateKeyPair();
	}

}
