/*
 * Describes one user-info display item as a type, a text and a source type, and defines the string
 * values those fields may take. Four source-retained @StringDef annotations (Type, SourceType,
 * Mask, Overflow) group the constants so lint can flag a literal outside a set at annotated sites.
 * They vanish after compilation and check nothing at runtime. The nested Builder wraps an existing
 * DBUserInfo and produces a new DBUserInfo that matches it in every field except the text.
 */
package com.nd.sdp.userinfoview.sdk.process;

import android.support.annotation.StringDef;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * UserViewInfoItem entity 类接口
 */

public interface UserInfoItem {

    /**
     * Item types; each value is also listed in the Type annotation below, so a new type must be
     * added there too or lint will flag it where getType is used.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    String TYPE_NAME = "NAME";

    @SuppressWarnings({"WeakerAccess", "unused"})
    String TYPE_AVATAR = "AVATAR";

    @SuppressWarnings("WeakerAccess")
    String TYPE_ORG_USER_CODE = "ORG_USER_CODE";

    @SuppressWarnings("unused")
    String TYPE_BIRTHDAY = "BIRTHDAY";

    @SuppressWarnings("WeakerAccess")
    String TYPE_TEXT = "TEXT";

    @SuppressWarnings("WeakerAccess")
    String TYPE_MUL_TEXT = "MUL_TEXT";

    @SuppressWarnings("WeakerAccess")
    String TYPE_ICON = "ICON";

    @SuppressWarnings("WeakerAccess")
    String TYPE_ICON_TEXT = "ICON_TEXT";

    @SuppressWarnings("WeakerAccess")
    String TYPE_LABEL = "LABEL";


    /**
     * Source retention means the annotation exists only for compile-time checks; at runtime
     * getType returns an ordinary String, and nothing stops an implementation from returning
     * another value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            TYPE_NAME,
            TYPE_AVATAR,
            TYPE_ORG_USER_CODE,
            TYPE_BIRTHDAY,
            TYPE_TEXT,
            TYPE_MUL_TEXT,
            TYPE_ICON,
            TYPE_ICON_TEXT,
            TYPE_LABEL
    })
    @interface Type {
    }

    /**
     * Source-type values, all listed in SourceType below; each constant's value is the same text
     * as its own name.
     */
    @SuppressWarnings("WeakerAccess")
    String ORG_LEAF = "ORG_LEAF";

    @SuppressWarnings("WeakerAccess")
    String ORG_ROOT = "ORG_ROOT";

    /**
     * Nine numbered ORG layers, 01 through 09, all with two-digit zero-padded suffixes; there is
     * no layer 00 or 10.
     */
    @SuppressWarnings("WeakerAccess")
    String ORG_LAYER_01 = "ORG_LAYER_01";
    @SuppressWarnings("WeakerAccess")
    String ORG_LAYER_02 = "ORG_LAYER_02";
    @SuppressWarnings("WeakerAccess")
    String ORG_LAYER_03 = "ORG_LAYER_03";
    @SuppressWarnings("WeakerAccess")
    String ORG_LAYER_04 = "ORG_LAYER_04";
    @SuppressWarnings("WeakerAccess")
    String ORG_LAYER_05 = "ORG_LAYER_05";
    @SuppressWarnings("WeakerAccess")
    String ORG_LAYER_06 = "ORG_LAYER_06";
    @SuppressWarnings("WeakerAccess")
    String ORG_LAYER_07 = "ORG_LAYER_07";
    @SuppressWarnings("WeakerAccess")
    String ORG_LAYER_08 = "ORG_LAYER_08";
    @SuppressWarnings("WeakerAccess")
    String ORG_LAYER_09 = "ORG_LAYER_09";

    @SuppressWarnings("WeakerAccess")
    String IM_REMARK = "IM_REMARK";

    @SuppressWarnings("WeakerAccess")
    String PBL_TITLE = "PBL_TITLE";

    @SuppressWarnings("WeakerAccess")
    String PBL_LEVEL = "PBL_LEVEL";

    @SuppressWarnings("WeakerAccess")
    String VIP = "VIP";

    /**
     * Eleven ERP_MEDAL constants numbered 00 through 10, so this range starts at zero where the
     * ORG layers start at 01.
     */
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_00 = "ERP_MEDAL_00";
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_01 = "ERP_MEDAL_01";
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_02 = "ERP_MEDAL_02";
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_03 = "ERP_MEDAL_03";
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_04 = "ERP_MEDAL_04";
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_05 = "ERP_MEDAL_05";
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_06 = "ERP_MEDAL_06";
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_07 = "ERP_MEDAL_07";
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_08 = "ERP_MEDAL_08";
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_09 = "ERP_MEDAL_09";
    @SuppressWarnings("WeakerAccess")
    String ERP_MEDAL_10 = "ERP_MEDAL_10";

    @SuppressWarnings("WeakerAccess")
    String RELATION = "RELATION";

    @SuppressWarnings("WeakerAccess")
    String OTHERS = "OTHERS";

    /**
     * Lists all 28 source-type constants above (2 ORG ends, 9 layers, 4 single values, 11 medals,
     * RELATION and OTHERS); a constant missing here makes lint flag it at getSourceType sites.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            ORG_LEAF,
            ORG_ROOT,
            ORG_LAYER_01,
            ORG_LAYER_02,
            ORG_LAYER_03,
            ORG_LAYER_04,
            ORG_LAYER_05,
            ORG_LAYER_06,
            ORG_LAYER_07,
            ORG_LAYER_08,
            ORG_LAYER_09,
            IM_REMARK,
            PBL_TITLE,
            PBL_LEVEL,
            VIP,
            ERP_MEDAL_00,
            ERP_MEDAL_01,
            ERP_MEDAL_02,
            ERP_MEDAL_03,
            ERP_MEDAL_04,
            ERP_MEDAL_05,
            ERP_MEDAL_06,
            ERP_MEDAL_07,
            ERP_MEDAL_08,
            ERP_MEDAL_09,
            ERP_MEDAL_10,
            RELATION,
            OTHERS
    })
    @interface SourceType {
    }

    /**
     * Mask values are lowercase words rather than capitalised names; DefaultAvatarBuilder.setMask
     * writes these same two strings, "circular" and "fillet".
     */
    @SuppressWarnings("WeakerAccess")
    String MASK_CIRCLE = "circular";

    @SuppressWarnings("WeakerAccess")
    String MASK_FILLET = "fillet";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            MASK_CIRCLE,
            MASK_FILLET
    })
    @interface Mask {
    }

    /**
     * Overflow policy values; no method of this interface returns one, but Builder.build passes
     * the wrapped item's getOverflow value through unchanged.
     */
    @SuppressWarnings("WeakerAccess")
    String OVERFLOW_LIMIT = "LIMIT";

    @SuppressWarnings("WeakerAccess")
    String OVERFLOW_RESIZE = "RESIZE";

    @SuppressWarnings("WeakerAccess")
    String OVERFLOW_NONE = "NONE";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            OVERFLOW_LIMIT,
            OVERFLOW_RESIZE,
            OVERFLOW_NONE
    })
    @interface Overflow {
    }

    /**
     * 获取type
     *
     * @return type
     */
    @Type
    String getType();

    /**
     * 获取 text
     *
     * @return text
     */
    String getText();

    /**
     * 获取 sourceType
     *
     * @return sourceType
     */
    @SourceType
    String getSourceType();

    /**
     * 构造器
     */
    final class Builder {

        /**
         * The item being edited; every field except text is read from it when build runs, not when
         * the builder is created.
         */
        private final DBUserInfo mUserInfoItem;

        /**
         * Starts as the wrapped item's text, so building without setText reproduces the item with
         * its current text.
         */
        private String mText;

        /**
         * 构造器
         *
         * @param userInfoItem 要修改的对象,目前只支持 {@link DBUserInfo}
         */
        public Builder(UserInfoItem userInfoItem) {
            // Only DBUserInfo exposes the getters build needs, such as getMangoId and getDentryId,
            // so any other implementation throws IllegalStateException here, and so does null,
            // because instanceof is false for null.
            if (!(userInfoItem instanceof DBUserInfo)) {
                throw new IllegalStateException("item must be an instance of DBUserInfo.");
            }
            mUserInfoItem = (DBUserInfo) userInfoItem;
            mText = userInfoItem.getText();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 修改text
         *
         * @param text 新的text
         * @return 自身
         */
        public Builder setText(String text) {
            // Any value is stored unchecked, including null; the last call before build wins.
            mText = text;
            return this;
        }

        /**
         * 创建最终对象
         *
         * @return {@link UserInfoItem}
         */
        public UserInfoItem build() {
            // Constructs a fresh DBUserInfo in the constructor's argument order, with mText in the
            // text slot. The builder never modifies the wrapped item, and build may be called more
            // than once.
            return new DBUserInfo(
                    mUserInfoItem.getMangoId(),
                    mUserInfoItem.getErrorCode(),
                    mUserInfoItem.getOrder(),
                    mUserInfoItem.getComponentKey(),
                    mUserInfoItem.getUid(),
                    mUserInfoItem.getType(),
                    mText,
                    mUserInfoItem.getSourceType(),
                    mUserInfoItem.getDentryId(),
                    mUserInfoItem.getFontSize(),
                    mUserInfoItem.getIconSize(),
                    mUserInfoItem.getFgColor(),
                    mUserInfoItem.getBgColor(),
                    mUserInfoItem.getMask(),
                    mUserInfoItem.isMono(),
                    mUserInfoItem.isAuto(),
                    mUserInfoItem.getOverflow(),
                    mUserInfoItem.getRowLimit(),
                    mUserInfoItem.isHasLink(),
                    mUserInfoItem.getLink(),
                    mUserInfoItem.getUpdatedTime(),
                    mUserInfoItem.getExtParamsString()
            );
        }
    }
}
