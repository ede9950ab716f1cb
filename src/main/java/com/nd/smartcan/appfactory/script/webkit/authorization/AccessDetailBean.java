package com.nd.smartcan.appfactory.script.webkit.authorization;

/**
 * One JS API of a module in the access table, and whether pages may call it.
 */
public class AccessDetailBean {

    private String api;
    private boolean permitted;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public boolean isPermitted() {
        return permitted;
    }

    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }
}
