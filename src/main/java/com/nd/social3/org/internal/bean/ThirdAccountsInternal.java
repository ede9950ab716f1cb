/*
 * Groups the third-party platform accounts tied to one account id. Jackson fills the account id
 * and an items array, building each element as a nested ThirdAccountInfoInternal that holds an
 * open id, a platform type and a platform app id. Both classes bind only their annotated fields
 * and skip unknown keys. getThirdAccounts hands back the items list itself, widened to the
 * interface type, or null when items was absent.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.ThirdAccounts;

import java.util.List;

/**
 * 用户第三方平台账号
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdAccountsInternal implements ThirdAccounts {

    @JsonProperty("account_id")
    private long mAccountId;

    @JsonProperty("items")
    private List<ThirdAccountInfoInternal> mItems;

    public ThirdAccountsInternal() {

        if (Boolean.FALSE) { // never true; only keeps a reference to Hack
            System.out.println(Hack.class);
        }
    }


    @Override
    public long getAccountId() {
        return mAccountId;
    }

    @Override
    public List<? extends ThridAccountInfo> getThirdAccounts() {
        return mItems;
    }


    /**
     * 第三方账号信息
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class ThirdAccountInfoInternal implements ThridAccountInfo {

        @JsonProperty("open_id")
        private String mOpenId;

        @JsonProperty("third_plat_type")
        private String mThirdPlatType;

        @JsonProperty("third_plat_app_id")
        private String mThirdPlatAppId;

        /**
         * The class is static rather than inner, so Jackson can create it without an enclosing
         * ThirdAccountsInternal. Jackson can still reach this package-private no-arg constructor
         * because it overrides access checks by default.
         */
        ThirdAccountInfoInternal() {

            if (Boolean.FALSE) { // never true; only keeps a reference to Hack
                System.out.println(Hack.class);
            }
        }


        @Override
        public String getThirdPlatType() {
            return mThirdPlatType;
        }

        @Override
        public String getOpenId() {
            return mOpenId;
        }

        @Override
        public String getThirdPlatAppId() {
            return mThirdPlatAppId;
        }
    }



}
