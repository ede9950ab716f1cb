/*
 * Contract for normalizing a URL string into its encoded form.
 */
package com.nd.smartcan.coreimp.restful;

public interface IRequestDelegateImpl {
    String httpUrlEncode(String url);
}
