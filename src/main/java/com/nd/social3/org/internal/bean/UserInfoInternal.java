package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.serialize.BirthTimeDeserialize;
import com.nd.social3.org.internal.serialize.BirthTimeSerialize;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user of the organisation, as the org service, the local database and the UC adapter give it.
 * The JSON names are those of the database bean, so the two convert through JSON.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoInternal implements UserInfo {
    @JsonProperty("user_id")
    private long mUid;

    @JsonProperty("real_name")
    private String mRealName;

    @JsonProperty("real_name_py")
    private String mRealNamePy;

    @JsonProperty("real_name_pinyin")
    private String mRealNamePinyin;

    @JsonProperty("nick_name")
    private String mNickName;

    @JsonProperty("nick_name_py")
    private String mNickNamePy;

    @JsonProperty("nick_name_pinyin")
    private String mNickNamePinyin;

    @JsonProperty("org_user_code")
    private String mOrgUserCode;

    @JsonProperty("country_code")
    private String mCountryCode;

    @JsonProperty("mobile")
    private String mMobile;

    @JsonProperty("email")
    private String mEmail;

    @JsonProperty("mobile_status")
    private int mMobileStatus;

    @JsonProperty("email_status")
    private int mEmailStatus;

    @JsonProperty("telephone")
    private String mTelephone;

    @JsonProperty("passport")
    private String mPassport;

    @JsonProperty("id_card")
    private String mIdCard;

    @JsonProperty("birthday")
    @JsonSerialize(using = BirthTimeSerialize.class)
    @JsonDeserialize(using = BirthTimeDeserialize.class)
    private Date mBirthday;

    @JsonProperty("gender")
    private int mGender;

    @JsonProperty("node_items")
    @JsonDeserialize(contentAs = NodeItemInternal.class)
    private List<NodeItemInternal> mNodeItems = new ArrayList<>();

    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo = new HashMap<>();

    @JsonProperty("signature")
    private String mSignature;

    @JsonProperty("display_name")
    private String mDisplayName;

    public UserInfoInternal() {
    }

    @SuppressWarnings("unchecked")
    public UserInfoInternal(long uid, String realName, String realNamePy, String realNamePinyin, String nickName,
                            String nickNamePy, String nickNamePinyin, String orgUserCode, String countryCode,
                            String mobile, String email, String telephone, String passport, String idCard,
                            Date birthday, int gender, List<? extends com.nd.social3.org.NodeItem> nodeItems,
                            Map<String, Object> extInfo) {
        mUid = uid;
        mRealName = realName;
        mRealNamePy = realNamePy;
        mRealNamePinyin = realNamePinyin;
        mNickName = nickName;
        mNickNamePy = nickNamePy;
        mNickNamePinyin = nickNamePinyin;
        mOrgUserCode = orgUserCode;
        mCountryCode = countryCode;
        mMobile = mobile;
        mEmail = email;
        mTelephone = telephone;
        mPassport = passport;
        mIdCard = idCard;
        mBirthday = birthday;
        mGender = gender;
        mNodeItems = new ArrayList<>();
        if (nodeItems != null) {
            for (com.nd.social3.org.NodeItem item : nodeItems) {
                mNodeItems.add(item instanceof NodeItemInternal ? (NodeItemInternal) item
                        : new NodeItemInternal(item.getNodeId(), item.getNodeName(), item.getNodeType(),
                        item.isOrg(), item.getObjId(), item.getUserSeq()));
            }
        }
        mExtInfo = extInfo;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public int getGender() {
        return mGender;
    }

    @Override
    public String getMobile() {
        return mMobile;
    }

    @Override
    public int getMobileStatus() {
        return mMobileStatus;
    }

    @Override
    public int getEmailStatus() {
        return mEmailStatus;
    }

    @Override
    public String getTelephone() {
        return mTelephone;
    }

    @Override
    public String getEmail() {
        return mEmail;
    }

    @Override
    public Date getBirthday() {
        return mBirthday;
    }

    @Override
    public String getIdCard() {
        return mIdCard;
    }

    @Override
    public String getPassport() {
        return mPassport;
    }

    @Override
    public String getRealName() {
        return mRealName;
    }

    @Override
    public String getRealNamePinyin() {
        return mRealNamePinyin;
    }

    @Override
    public String getRealNamePy() {
        return mRealNamePy;
    }

    @Override
    public String getNickName() {
        return mNickName;
    }

    @Override
    public String getNickNamePinyin() {
        return mNickNamePinyin;
    }

    @Override
    public String getNicknamePy() {
        return mNickNamePy;
    }

    @Override
    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public String getOrgUserCode() {
        return mOrgUserCode;
    }

    @Override
    public List<NodeItemInternal> getNodeItems() {
        return mNodeItems;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        mExtInfo = extInfo;
    }

    @Override
    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    @Override
    public String toString() {
        try {
            return Util.obj2json(this);
        } catch (IOException e) {
            return super.toString();
        }
    }
}
