/*
 * Static facade over SharedPreferencesUtil that keeps login state, SSO session data, cookie
 * values, two item strings and two cached configuration objects under fixed string keys. Every
 * method reads or writes preferences directly and nothing is held in memory, so values survive
 * across instances and restarts. Expiry values are stored as strings and parsed with Joda DateTime
 * on every read. Configuration objects are stored as Gson JSON and rebuilt on read. The delete
 * methods write null to each key, and the auth and SSO clears also wipe the cookie keys.
 */
package bz.grail.common;

import android.text.TextUtils;

import bz.grail.api.ConfigItemsResponse;

import com.seldedex.ma2.utils.GsonUtil;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;

import org.joda.time.DateTime;

public class GrlSharedInfoManager {
    /**
     * Cookie names double as preference keys, so getCookie or saveCookie called with one of these
     * names touches the same entry that deleteCookies clears.
     */
    public static String V3_COMM_005 = "V3_COMM_005";
    public static String V3_COMM_012 = "V3_COMM_012";
    public static String V3_COMM_014 = "V3_COMM_014";
    public static String V3_COMM_015 = "V3_COMM_015";
    public static String V3_COMM_017 = "V3_COMM_017";
    public static String V3_COMM_021 = "V3_COMM_021";
    public static String V3_MEM_002 = "V3_MEM_002";
    /**
     * These two values sit beside the login data and are cleared on logout by deleteAuthTokenInfo.
     */
    public static String UNISIZE_RECOMMENDED_ITEMS = "_unisize_recommended_items";
    public static String UNISIZE_BEID = "_unisize_beid";

    /**
     * Keys for the two Gson-serialized ConfigItemsResponse snapshots.
     */
    public static String KEY_CONFIG_LOW = "configLow";
    public static String KEY_CONFIG_HIGH = "configHigh";

    /**
     * Keys for auth and SSO state; the two expiry keys hold strings that DateTime.parse must
     * accept.
     */
    public static String KEY_EXPIRES = "expires";
    public static String KEY_TOKEN = "token";
    public static String KEY_MEMBER_ID = "memberId";
    public static String KEY_SESSION_EXPIRES = "sessionExpires";
    public static String KEY_SSO_TOKEN = "ssoToken";

    /**
     * Logged in means a non-empty token plus an expiry string that parses. The expiry is never
     * compared with the current time, so a well-formed date in the past still counts as logged in.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAuthToken()) && getTokenExpires() != null;
    }

    public static String getAuthToken() {
        return SharedPreferencesUtil.getString(KEY_TOKEN);
    }

    /**
     * An empty stored string gives null, and any exception from DateTime.parse is swallowed and
     * also gives null, so callers never see a parse error.
     */
    public static DateTime getTokenExpires() {
        String strExpires = SharedPreferencesUtil.getString(KEY_EXPIRES);
        if (!strExpires.isEmpty()) {
            try {
                return DateTime.parse(strExpires);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static String getAppMemberId() {
        return SharedPreferencesUtil.getString(KEY_MEMBER_ID);
    }

    public static String getSsoToken() {
        return SharedPreferencesUtil.getString(KEY_SSO_TOKEN);
    }

    /**
     * Same parse-or-null rule as getTokenExpires, applied to the SSO session expiry.
     */
    public static DateTime getSessionExpires() {
        String strExpires = SharedPreferencesUtil.getString(KEY_SESSION_EXPIRES);
        if (!strExpires.isEmpty()) {
            try {
                return DateTime.parse(strExpires);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static void setAuthToken(String token) {
        SharedPreferencesUtil.setString(KEY_TOKEN, token);
    }

    public static void setTokenExpires(String expires) {
        SharedPreferencesUtil.setString(KEY_EXPIRES, expires);
    }

    public static void setAppMemberId(String memberId) {
        SharedPreferencesUtil.setString(KEY_MEMBER_ID, memberId);
    }

    public static void setSsoToken(String ssoToken) {
        SharedPreferencesUtil.setString(KEY_SSO_TOKEN, ssoToken);
    }

    public static void setSessionExpires(String sessionExpires) {
        SharedPreferencesUtil.setString(KEY_SESSION_EXPIRES, sessionExpires);
    }

    /**
     * Logout clear: it removes the token and its expiry, which turns isLoggedIn false, plus the
     * listed cookie keys and both item values. The member id and the SSO data are kept.
     */
    public static void deleteAuthTokenInfo() {
        setAuthToken(null);
        setTokenExpires(null);
        deleteCookies();
        setUnisizeBeid(null);
        setUnisizeRecommendedItems(null);
    }

    /**
     * Clears the SSO token, the session expiry and the same cookie keys. The auth token survives,
     * so isLoggedIn does not change.
     */
    public static void deleteSsoTokenInfo() {
        setSsoToken(null);
        setSessionExpires(null);
        deleteCookies();
    }

    public static void deleteAppMemberId() {
        setAppMemberId(null);
    }

    public static String getUnisizeRecommendedItems() {
        return SharedPreferencesUtil.getString(UNISIZE_RECOMMENDED_ITEMS);
    }

    public static String getUnisizeBeid() {
        return SharedPreferencesUtil.getString(UNISIZE_BEID);
    }

    public static void setUnisizeRecommendedItems(String items) {
        SharedPreferencesUtil.setString(UNISIZE_RECOMMENDED_ITEMS, items);
    }

    public static void setUnisizeBeid(String beid) {
        SharedPreferencesUtil.setString(UNISIZE_BEID, beid);
    }

    /**
     * These helpers accept any key, so a name that matches another preference key, such as
     * "token", reads or overwrites that entry.
     */
    public static String getCookie(String key) {
        return SharedPreferencesUtil.getString(key);
    }

    public static void saveCookie(String key, String value) {
        SharedPreferencesUtil.setString(key, value);
    }

    public static void deleteCookie(String key) {
        SharedPreferencesUtil.setString(key, null);
    }

    /**
     * Only these six keys are cleared; V3_COMM_005 and cookies saved under any other name remain.
     */
    public static void deleteCookies() {
        SharedPreferencesUtil.setString(V3_COMM_015, null);
        SharedPreferencesUtil.setString(V3_COMM_017, null);
        SharedPreferencesUtil.setString(V3_COMM_021, null);
        SharedPreferencesUtil.setString(V3_COMM_012, null);
        SharedPreferencesUtil.setString(V3_COMM_014, null);
        SharedPreferencesUtil.setString(V3_MEM_002, null);
    }
    /**
     * Serializes the whole response to JSON and overwrites the previous low snapshot.
     */
    public static void saveConfigLow(ConfigItemsResponse obj) {
        final String objString = GsonUtil.INSTANCE.toJson(obj);
        SharedPreferencesUtil.setString(KEY_CONFIG_LOW, objString);
    }

    public static ConfigItemsResponse getConfigLow() {
        // The null default means nothing has been saved yet; in that case the caller gets null
        // instead of a config.
        final String value = SharedPreferencesUtil.getString(KEY_CONFIG_LOW, null);
        if (value != null) {
            final ConfigItemsResponse config = GsonUtil.INSTANCE.fromJson(value, ConfigItemsResponse.class);
            return config;
        } else {
            return null;
        }
    }

    public static void saveConfigHigh(ConfigItemsResponse obj) {
        final String objString = GsonUtil.INSTANCE.toJson(obj);
        SharedPreferencesUtil.setString(KEY_CONFIG_HIGH, objString);
    }

    /**
     * Mirror of getConfigLow for the snapshot under KEY_CONFIG_HIGH.
     */
    public static ConfigItemsResponse getConfigHigh() {
        final String value = SharedPreferencesUtil.getString(KEY_CONFIG_HIGH, null);
        if (value != null) {
            final ConfigItemsResponse config = GsonUtil.INSTANCE.fromJson(value, ConfigItemsResponse.class);
            return config;
        } else {
            return null;
        }
    }
}
