package com.nd.smartcan.commons.util.security;

import java.security.Provider;

/**
 * The "Crypto" provider's SHA1PRNG, which newer Android versions dropped: AES derives its raw key
 * from a SHA1PRNG seeded with the password, so the same password keeps giving the same key.
 */
public final class CryptoProvider extends Provider {

    private static final String HARMONY_SHA1PRNG = "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl";
    private static final String JDK_SHA1PRNG = "sun.security.provider.SecureRandom";

    public CryptoProvider() {
        super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
        put("SecureRandom.SHA1PRNG", classExists(HARMONY_SHA1PRNG) ? HARMONY_SHA1PRNG : JDK_SHA1PRNG);
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name, false, CryptoProvider.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
