/*
 * Checks how the org SDK handles user records, under Robolectric. Util.json2pojo parses JSON into
 * beans, and DbUtil.toUserInfo converts a database row into a UserInfoInternal and, through its
 * other overload, back into a row. UserExtInfoSupport.supportUserExtInfo fills each user's display
 * name according to the app's locale, and Util.compatSignature fills signatures from ext_info.
 * Each test builds its own users from JSON, so no state passes from one test to another.
 */
package com.nd.social3.org.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.database.DbUtil;
import com.nd.social3.org.internal.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * The org directory's user records: a row of the local database becomes a UserInfo (and back)
 * through DbUtil, and the org SDK fills in each user's display name and signature.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgUserDataTest {

    /**
     * One database row as JSON. The birthday is a date string, node_items holds a single
     * department entry, and ext_info carries a signature and a numeric desk. The escaped real_name
     * is compared again as the same escape below.
     */
    private static final String ROW = "{\"user_id\":2107,\"real_name\":\"\u674e\u767d\",\"real_name_pinyin\":\"libai\","
            + "\"nick_name\":\"\",\"org_user_code\":\"T01@shi\",\"mobile\":\"13800000000\","
            + "\"birthday\":\"1990-05-17\",\"gender\":1,"
            + "\"node_items\":[{\"node_id\":31,\"node_name\":\"Poets\",\"user_seq\":7,\"obj_id\":31,\"node_type\":\"DEPT\"}],"
            + "\"ext_info\":{\"personal_signature\":\"Drinking alone\",\"desk\":5},"
            + "\"is_deleted\":0,\"update_time\":1500000000000}";

    @Test
    public void databaseRowBecomesUserInfoAndBack() throws Exception {
        // The row bean is built straight from JSON by Util.json2pojo, not read from a database.
        DbBeanUserInfo row = Util.json2pojo(ROW, DbBeanUserInfo.class);

        UserInfoInternal user = DbUtil.toUserInfo(row);
        assertEquals(2107, user.getUid());
        assertEquals("\u674e\u767d", user.getRealName());
        assertEquals("libai", user.getRealNamePinyin());
        assertEquals("T01@shi", user.getOrgUserCode());
        // The birthday comes back as a Date. Formatting it as yyyy-MM-dd in Locale.ROOT gives the
        // row's 1990-05-17 again, whatever the test machine's locale.
        assertEquals("1990-05-17", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(user.getBirthday()));
        assertEquals(31, user.getNodeItems().get(0).getNodeId());
        assertEquals(7, user.getNodeItems().get(0).getUserSeq());
        // The expected 5 is boxed to an Integer, so this passes only if the ext_info map holds the
        // desk as an Integer rather than a Long.
        assertEquals(5, user.getExtInfo().get("desk"));

        // The cast selects the UserInfo overload of toUserInfo, which converts back to a row. The
        // birthday returns as the same string, and the node item and mobile survive the round
        // trip.
        DbBeanUserInfo back = DbUtil.toUserInfo((UserInfo) user);
        assertEquals(2107, back.getUid());
        assertEquals("1990-05-17", back.getBirthday());
        assertEquals(31, back.getNodeItems().get(0).getNodeId());
        assertEquals(7, back.getNodeItems().get(0).getUserSeq());
        assertEquals("13800000000", back.getMobile());
    }

    @Test
    @Config(qualifiers = "zh")
    public void displayNameFallsBackFromNickToRealNameToCodeToUid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoInternal nick = user("{\"user_id\":1,\"nick_name\":\"Taibai\",\"real_name\":\"\u674e\u767d\"}");
        UserInfoInternal real = user("{\"user_id\":2,\"real_name\":\"\u674e\u767d\",\"real_name_pinyin\":\"libai\"}");
        UserInfoInternal code = user("{\"user_id\":3,\"org_user_code\":\"T03\"}");
        UserInfoInternal bare = user("{\"user_id\":4}");
        // The four users walk the fallback chain in order: a nick name wins over a real name, the
        // real name is used with no nick, the org user code with neither, and the uid as text with
        // nothing set.
        UserExtInfoSupport.supportUserExtInfo(context, Arrays.<UserInfo>asList(nick, real, code, bare));
        assertEquals("Taibai", nick.getDisplayName());
        assertEquals("\u674e\u767d", real.getDisplayName());
        assertEquals("T03", code.getDisplayName());
        assertEquals("4", bare.getDisplayName());
    }

    @Test
    @Config(qualifiers = "en")
    public void otherLanguagesShowThePinyinAndSignaturesComeFromTheExtInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoInternal real = user("{\"user_id\":2,\"real_name\":\"\u674e\u767d\",\"real_name_pinyin\":\"libai\","
                + "\"ext_info\":{\"uc.sdp.nd.signature\":\"old key\"}}");
        UserExtInfoSupport.supportUserExtInfo(context, real);
        // Under en, the user whose zh display name is the real name gets its pinyin, libai.
        assertEquals("libai", real.getDisplayName());

        // compatSignature takes a list or a single user. Here the signature comes from ext_info's
        // uc.sdp.nd.signature key.
        Util.compatSignature(Collections.<UserInfo>singletonList(real));
        assertEquals("old key", real.getSignature());
        UserInfoInternal none = user("{\"user_id\":5}");
        Util.compatSignature(none);
        // A user with no ext_info at all ends with a null signature, and the call does not throw.
        assertNull(none.getSignature());
    }

    /**
     * Parses a user directly into UserInfoInternal, the type whose display name and signature the
     * tests read; a parse exception fails the test.
     */
    private static UserInfoInternal user(String json) throws Exception {
        return Util.json2pojo(json, UserInfoInternal.class);
    }
}
