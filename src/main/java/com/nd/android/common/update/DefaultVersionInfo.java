/*
 * Carries one version's details from the update reply. Each field is bound by @JsonProperty to a
 * snake_case JSON key, and its getter returns it unchanged, except the force flag, which becomes a
 * boolean. The defaults of "" (and "0" for the force flag) remain when a key is absent. Getters
 * therefore return empty strings, not null, unless the JSON sets a key to null.
 */
package com.nd.android.common.update;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultVersionInfo implements IVersionInfo {
    private static final long serialVersionUID = -2499902063384900254L;

    @JsonProperty("id")
    private String  id                 = "";
    @JsonProperty("size")
    private String  size               = "";
    @JsonProperty("version_name")
    private String  version_name       = "";
    @JsonProperty("version_code")
    private String  version_code       = "";
    @JsonProperty("version_describe")
    private String  version_describe   = "";

    /**
     * Kept as a String. isForceUpdate treats only the exact text "1" as true, so "0", "true", ""
     * or null all mean the update is optional.
     */
    @JsonProperty("is_force_update")
    private String is_force_update = "0";

    @JsonProperty("download_url")
    private String  download_url       = "";

    @JsonProperty("checksum")
    private String  checksum           = "";

    /**
     * These three give a second download URL with its own checksum and size, separate from
     * download_url and checksum above.
     */
    @JsonProperty("patch_download_url")
    private String  patch_download_url = "";
    @JsonProperty("patch_checksum")
    private String  patch_checksum     = "";
    @JsonProperty("patch_size")
    private String  patch_size         = "";

    public DefaultVersionInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public String getVersionName() {
        return version_name;
    }

    @Override
    public String getVersionCode() {
        return version_code;
    }

    @Override
    public String getVersionDescribe() {
        return version_describe;
    }

    @Override
    public boolean isForceUpdate() {
        // The null check covers JSON that sets the key to null. For example, "1" gives true, while
        // " 1" with a space gives false.
        return is_force_update != null && is_force_update.equals("1");
    }

    @Override
    public String getDownloadUrl() {
        return download_url;
    }

    @Override
    public String getChecksum() {
        return checksum;
    }

    @Override
    public String getPatchDownloadUrl() {
        return patch_download_url;
    }

    @Override
    public String getPatchChecksum() {
        return patch_checksum;
    }

    @Override
    public String getPatchSize() {
        return patch_size;
    }
}
