/*
 * Checks SecurityUtils.isMd5JsonLegal with a fresh 1024-bit RSA key pair. The test writes an
 * md5.json to the cache directory, signs the hex MD5 of its bytes with the private key and
 * installs a certificate whose public key is the pair's modulus in hex. It then expects the file
 * to be accepted. The signature is chosen so that its first byte is negative, that is, its top bit
 * is set. The app's own certificate is put back afterwards.
 */
package com.nd.smartcan.appfactory.script.security;

import static org.junit.Assert.assertTrue;

import com.nd.smartcan.appfactory.delegate.AppICerManager;
import com.nd.smartcan.appfactory.delegate.IAppCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/** The light-app update's check of a package's md5.json against its signature from the update server. */
@RunWith(RobolectricTestRunner.class)
public class SecurityUtilsTest {

    @Test
    public void anMd5JsonSignedWithTheAppsKeyIsLegalWhenTheSignaturesTopBitIsSet() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
        byte[] signature;
        int version = 0;
        // Each pass changes the file's contents through a counter, which gives a new MD5 and a new
        // signature, until one begins with a byte whose top bit is set.
        do { // about every other md5.json has a signature with its top bit set
            byte[] md5Json = ("{\"index.js\":\"" + version++ + "\"}").getBytes("UTF-8");
            Files.write(new File(dir, "md5.json").toPath(), md5Json);
            // The MD5 is formatted as 32 lowercase hex digits padded with leading zeros, so a
            // digest whose first byte is 0x0a gives 0a rather than a, and those ASCII characters
            // are what gets signed.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(md5Json)));
            // Encrypting with the private key under PKCS#1 padding produces the value passed as
            // the signature below.
            signature = cipher.doFinal(md5.getBytes("UTF-8"));
        } while (signature[0] >= 0);
        // Only the modulus is given to the certificate, in hex; no exponent goes with it.
        final String publicKey = ((RSAPublicKey) keys.getPublic()).getModulus().toString(16);

        // Kept so the finally block can restore the app's certificate for later tests.
        IAppCertificate appCertificate = AppICerManager.instance().getICertificate();
        // Replaces the manager's field directly with a certificate that has a null serial number
        // and the test key as its public key.
        ReflectionHelpers.setField(AppICerManager.instance(), "mCertificate", new IAppCertificate() {
            @Override
            public String getSerialNumber() {
                return null;
            }

            @Override
            public String getPublicKey() {
                return publicKey;
            }
        });
        try {
            // The signature is passed as unsigned hex: new BigInteger(1, ...) reads the top-bit
            // first byte as positive, so a first byte of 0x8f stays 8f instead of making the
            // number negative.
            assertTrue("the md5.json the app key signed is legal", SecurityUtils.isMd5JsonLegal(
                    dir.getAbsolutePath(), new BigInteger(1, signature).toString(16)));
        } finally {
            ReflectionHelpers.setField(AppICerManager.instance(), "mCertificate", appCertificate);
        }
    }
}
