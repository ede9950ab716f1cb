/*
 * Round-trips a fixed four-byte array through the base library's RSA and DES helpers and checks
 * that the bytes come back unchanged.
 */
package com.nd.smartcan.commons.util.security;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/** The base's ciphers: what one encrypts, decrypting gives back. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * Holds a leading zero and 0xfe and 0xff, which are negative as Java bytes, so both of these
     * kinds must survive the round trip.
     */
    private static final byte[] DATA = {0, 1, (byte) 0xfe, (byte) 0xff};

    @Test
    public void rsaDecryptsTheBytesItEncrypted() throws Exception {
        KeyPair keys = RSA.createKeyPair();
        byte[] encrypted = RSA.encrypt((RSAPublicKey) keys.getPublic(), DATA);
        assertArrayEquals(DATA, RSA.decrypt((RSAPrivateKey) keys.getPrivate(), encrypted));
    }

    @Test
    public void desDecryptsTheBytesItEncrypted() throws Exception {
        // The same eight-character key string both encrypts and decrypts.
        assertArrayEquals(DATA, DES.decrypt("8bytekey", DES.encrypt("8bytekey", DATA)));
    }
}
