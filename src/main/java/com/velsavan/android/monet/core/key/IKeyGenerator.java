/*
 * Turns a URL into a key; DEFAULT returns the URL itself as the key.
 */
package com.velsavan.android.monet.core.key;

public interface IKeyGenerator {
    String gen(String url);

    IKeyGenerator DEFAULT = new IKeyGenerator() {
        @Override
        public String gen(String url) {
            return url;
        }
    };
}
