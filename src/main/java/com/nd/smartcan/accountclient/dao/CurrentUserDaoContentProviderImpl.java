/*
 * Persists the logged-in user's token data through the Android ContentResolver at a fixed
 * account_info content URI. save replaces the stored row, get rebuilds a UCOCurrentUser and its
 * MacToken from the first row returned, and delete removes rows by account id. Each method catches
 * every exception and logs it as a warning, so callers see a failure only as a null result from
 * get or as no change.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * 登录信息存储在ContentProvider中
 */
@SuppressWarnings("all")
public class CurrentUserDaoContentProviderImpl implements CurrentUserDao {

    private static final String TAG = "CurrentUserDaoContentProviderImpl";

    public CurrentUserDaoContentProviderImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void save(UCOCurrentUser user) {
        // A null user is ignored, and nothing is deleted or written.
        if (user == null) {
            return;
        }
        try {
            Uri accountInfoUri = Uri.parse("content://com.nd.pad.smartcan.framework/account_info");
            // The delete with an empty selection runs before the insert so the new login does not
            // sit beside an older record. If building the values then throws, the table stays
            // cleared.
            AppContextUtils.getContext().getContentResolver().delete(accountInfoUri, "", null);

            ContentValues contentValues = new ContentValues();
            contentValues.put("account_id", String.valueOf(user.getUserId()));
            contentValues.put("access_token", user.getMacToken().getAccessToken());
            Date expiresAt = user.getMacToken().getExpireAt();
            if (expiresAt == null) {
                expiresAt = new Date();
                // With no expiry from the server, the stored expiry is now plus 86400 * 1000 =
                // 86,400,000 ms, which is one day; the product fits in an int.
                expiresAt.setTime(System.currentTimeMillis() + (86400 * 1000));
            }
            // Dates are stored as text in UC_TIME_FORMAT so that get can parse them back with the
            // same format.
            contentValues.put("access_token_expires_at", UCManagerConstant.UC_TIME_FORMAT.format(expiresAt));
            contentValues.put("refresh_token", user.getMacToken().getRefreshToken());
            contentValues.put("mac_key", user.getMacToken().getMacKey());
            contentValues.put("mac_algorithm", user.getMacToken().getMacAlgorithm());
            Date serverTime = user.getMacToken().getCurrentTime();
            if (serverTime == null) {
                serverTime = new Date();
                serverTime.setTime(System.currentTimeMillis());
            }
            contentValues.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(serverTime));
            contentValues.put("login_time", user.getLoginTime());
            AppContextUtils.getContext().getContentResolver().insert(accountInfoUri, contentValues);
        } catch (Exception e) {
            Logger.w(TAG, "保存登录信息失败：" + e.getMessage());
        }
    }

    @Override
    public UCOCurrentUser get() {
        UCOCurrentUser user = null;
        try {
            Uri accountInfoUri = Uri.parse("content://com.nd.pad.smartcan.framework/account_info");
            final String[] QUERY_SHEET_COLUMNS = { "account_id", "access_token",
                    "access_token_expires_at", "refresh_token", "mac_key",
                    "mac_algorithm", "server_time", "login_time" };

            Cursor c = AppContextUtils.getContext().getContentResolver()
                    .query(accountInfoUri, QUERY_SHEET_COLUMNS, null, null, null);
            // A null cursor or an empty result leaves user null, which get returns.
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        String accountId = c.getString(c.getColumnIndex("account_id"));
                        String accessToken = c.getString(c.getColumnIndex("access_token"));
                        String accessTokenExpiresAt = c
                                .getString(c.getColumnIndex("access_token_expires_at"));
                        String refreshToken = c.getString(c.getColumnIndex("refresh_token"));
                        String macKey = c.getString(c.getColumnIndex("mac_key"));
                        String MacAlgorithm = c.getString(c.getColumnIndex("mac_algorithm"));
                        String serverTime = c.getString(c.getColumnIndex("server_time"));
                        long loginTime = c.getLong(c.getColumnIndex("login_time"));
                        // Long.parseLong throws on a non-numeric account_id. The outer catch logs
                        // it, and null is returned because user is assigned only after the parse
                        // succeeds.
                        user = new UCOCurrentUser(Long.parseLong(accountId));
                        MacToken macToken = new MacToken();
                        macToken.setAccessToken(accessToken);
                        macToken.setRefreshToken(refreshToken);
                        try {
                            // Both dates are parsed in one try, so if the expiry fails to parse,
                            // the server time is not set either, while the other token fields are
                            // still filled.
                            macToken.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(accessTokenExpiresAt));
                            macToken.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(serverTime));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        macToken.setMacKey(macKey);
                        macToken.setMacAlgorithm(MacAlgorithm);
                        user.setMacToken(macToken);
                        user.setLoginTime(loginTime);
                        Logger.d(TAG, "query user success");
                    } else {
                        Logger.d(TAG, "没有登录");
                    }
                } finally {
                    // The cursor is closed in finally whether or not reading the row succeeded.
                    c.close();
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "获取登录信息失败：" + e.getMessage());
        }
        return user;

    }

    @Override
    public void delete(long user) {
        try {
            Uri accountInfoUri = Uri.parse("content://com.nd.pad.smartcan.framework/account_info");
            // Only rows whose account_id equals the decimal string of the id are removed, which
            // matches how save writes account_id.
            AppContextUtils.getContext().getContentResolver().delete(accountInfoUri,
                    "account_id=?", new String[] { String.valueOf(user) });
        } catch (Exception e) {
            Logger.w(TAG, "清除登录信息失败：" + e.getMessage());
        }
    }
}
