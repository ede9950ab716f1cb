/*
 * Static helpers for the contact screens: screen size and dp conversion, hiding the keyboard,
 * toasts, and checking a user against a list of limited ids. Others pick display names for users
 * and organizations, and format a title with a greyed org id through HTML. The name helpers try
 * organization extension data first and fall back step by step, ending at the numeric id, so a
 * non-null argument yields non-empty text.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.mycontact.R;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public class CommonUtil {
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel, e.g. 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 关闭输入 法
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
	}

	/**
	 * 是否是被限制的用户
	 * 
	 * @param limitUserIds
	 * @param user
	 * @return
	 */
	public static boolean isInLimitUser(long[] limitUserIds, User user) {
		boolean result = false;
		// A null or empty id list means no user is limited; otherwise user must be non-null for
		// the comparison.
		if ((limitUserIds != null) && (limitUserIds.length > 0)) {
			for (int i = 0; i < limitUserIds.length; i++) {
				if (limitUserIds[i] == user.getUid()) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/**
	 * 获取UserName
	 * 
	 * @param user
	 * @return
	 */
	public static String getUsrName(User user) {
		if (user == null) {
			return null;
		}

		String usrName = "";
		Map<String, Object> map = user.getOrgExInfo();
		// usrName starts empty, so this check always passes and real_name from the organization
		// extension info is tried first.
		if (usrName == null || usrName.trim().equals("")
				|| usrName.trim().equals("null")) {
			// 从组织扩息找 real_name
			if (map != null && map.containsKey("real_name")) {
				usrName = (String) map.get("real_name");
			}
		}

		// Each fallback treats null, blank, or the literal text "null" as missing. The order is
		// real_name, nick name, user name, then uid. E.g. real_name "null", nick name "" and user
		// name "u1" give "u1".
		if (usrName == null || usrName.trim().equals("")
				|| usrName.trim().equals("null")) {
			usrName = user.getNickName();
		}

		if (usrName == null || usrName.trim().equals("")
				|| usrName.trim().equals("null")) {
			usrName = user.getUserName();
		}

		if (usrName == null || usrName.trim().equals("")
				|| usrName.trim().equals("null")) {
			usrName = "" + user.getUid();
		}

		return usrName;
	}

	/***
	 * 从用户的组织扩展信息取出整理org_user_code
	 * 
	 * @param user
	 * @return
	 */
	public static String getUserOrgId(User user) {
		if (user == null) {
			return null;
		}

		Map<String, Object> map = user.getOrgExInfo();
		// Assumes getOrgExInfo returns a map; a missing key gives null, and the value must be a
		// String or the cast fails.
		return (String) map.get("org_user_code");
	}

	/**
	 * 从用户的组织扩展信息中取出整理node_name
	 * 
	 * @param user
	 * @return
	 */
	public static String getUserNodeName(User user) {
		if (user == null) {
			return null;
		}

		Map<String, Object> map = user.getOrgExInfo();
		return (String) map.get("node_name");
	}

	/**
	 * 设置主标题。 并判断是否有组织的orgID. 没有mainTitle="UName", 有:
	 * mainTitle="UName <font color='次要文字颜色'>(orgId)</font>"
	 * 
	 * @param tvTile
	 * @param userName
	 * @param strOrgId
	 */
	public static void setMainTitle(TextView tvTile, String userName,
			String strOrgId) {
		if (!TextUtils.isEmpty(strOrgId)) {
			// The mask drops the alpha byte so the format gives six hex digits, e.g. 0xFF999999
			// becomes "#999999".
			int color = tvTile.getResources().getColor(
					R.color.common_text_color_secondary)
					& 0x00FFFFFF;
			String cString = String.format("#%06X", color);
			// E.g. userName "Ann" and orgId "42" give "Ann <font color='#999999'>(42)</font>",
			// which is rendered as styled text.
			String vOrgId = String.format("%s <font color='%s'>(%s)</font>",
					userName, cString, strOrgId);
			tvTile.setText(Html.fromHtml(vOrgId), TextView.BufferType.SPANNABLE);
		} else {
			tvTile.setText(userName);
		}
	}
	
	/**
	 * 获取组织名称
	 * @param org
	 * @return
	 */
	public static String getOrgName(Organization org){
		String orgName = null;
		if(org == null){
			return orgName;
		}
		
		// Tries org_full_name in additional properties, then in org extension info, then the
		// organization name, and last the org id as text.
		orgName = MapHelper.getStringValueByKey(org.getAdditionalProperties(), "org_full_name", "");
		
		if(TextUtils.isEmpty(orgName)){
			orgName = MapHelper.getStringValueByKey(org.getOrgExinfo(), "org_full_name", "");
		}
		
		if(TextUtils.isEmpty(orgName)){
			orgName = org.getOrgName();
		}
		
		if(TextUtils.isEmpty(orgName)){
			orgName = org.getOrgId() + "";
		}
		
		return orgName;
	}
	
	public static Organization getOrganization(long orgId) throws DaoException {

		// A new DAO is made on each call, and a DaoException from the lookup goes to the caller.
		OrganizationCacheDao dao = new OrganizationCacheDao();
		return dao.get(orgId);
	}

}
