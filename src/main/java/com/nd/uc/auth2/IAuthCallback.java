package com.nd.uc.auth2;

/**
 * The answer to an {@link I2Authentication#auth} call (the device authentication gives none).
 */
public interface IAuthCallback {
}
