package com.nd.uc.ucsdkadapter.model;

public interface Captcha {
    /**
     * Gets captcha id.
     *
     * @return the captcha id
     */
    String getTId();

    /**
     * Gets the captcha URL; only the accessor is declared, so how it is fetched or shown is left
     * to the implementing class.
     */
    String getUrl();
}
