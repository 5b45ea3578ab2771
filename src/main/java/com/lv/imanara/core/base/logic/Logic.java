/*
 * Routes navigation requests, described as string-keyed parameter maps, to either a plain web
 * transition or a single-sign-on path, depending on the stored login state. transSSOWebContents
 * fetches an SSO token asynchronously and then builds an access URL that wraps the encoded target
 * URL. If that fails, an error dialog is shown and the plain transWebContents path is taken
 * instead. transLogout picks a confirmation dialog by token expiry. It then either clears stored
 * credentials locally or calls the logout API before clearing them. All work runs against the
 * Activity given at construction.
 */
package com.lv.imanara.core.base.logic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import bz.grail.api.DeleteTokenResult;
import bz.grail.common.GrlSharedInfoManager;
import bz.grail.logic.GrlLogoutLogic;
import bz.grail.logic.GrlSsoTokenGetLogic;

import com.seldedex.ma2.R;
import com.seldedex.ma2.custom.CustomUtility;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.InternalWebBrowserSetting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

import retrofit2.Response;

public class Logic {
    /**
     * Supplies string resources, dialogs and the context for the token and logout logic; it is set
     * once at construction.
     */
    private final Activity mMAActivity;

    public static final String PARAM_KEY_MENU_ID = "PARAM_KEY_MENU_ID";
    public static final String PARAM_KEY_MENU_TITLE = "PARAM_KEY_MENU_TITLE";
    public static final String PARAM_KEY_BROWSE_TYPE = "PARAM_KEY_BROWSE_TYPE";
    public static final String PARAM_KEY_OUTSIDE_URL = "PARAM_KEY_OUTSIDE_URL";
    public static final String PARAM_KEY_OUTSIDE_TITLE = "PARAM_KEY_OUTSIDE_TITLE";
    public static final String PARAM_KEY_APPEND_CID = "appendCID";
    public static final String PARAM_KEY_APPEND_IMANARA_ID = "appendImanaraID";
    /**
     * When this key maps to "true", the transition is implicit; any other value, or no entry,
     * counts as explicit.
     */
    public static final String PARAM_IMPLICIT_TRANSITION_FLAG = "PARAM_IMPLICIT_TRANSITION_FLAG";
    public static final String PARAM_KEY_REDIRECT_PARAM = "PARAM_KEY_REDIRECT_PARAM";
    public static final String PARAM_KEY_SHOW_MAP_TARGET = "PARAM_KEY_SHOW_MAP_TARGET";
    public static final String PARAM_SHOW_RETURN_BUTTON = "PARAM_SHOW_RETURN_BUTTON";

    /**
     * These are string forms of booleans, because the parameter maps hold only strings.
     */
    public static final String VALUE_STRING_TRUE = "true";
    public static final String VALUE_STRING_FALSE = "false";

    public Logic(Activity moduleActivity) {
        this.mMAActivity = moduleActivity;
    }
    private void transWebFromURLScheme(String urlScheme) {
        InternalWebBrowserSetting internalWebBrowserSetting = new InternalWebBrowserSetting.Builder()
                .setTitle("")
                .setUpButtonEnable(true)
                .setAppendCID(false)
                .setAppendImanaraID(false)
                .setWindowID(null)
                .create();
    }

    private void transWebFromGcmCommand(String gcmCommandParam) {
        // Logs the null parameter and returns without matching.
        if (gcmCommandParam == null) {
            LogUtil.e("Failure Logic#transWebFromGcmCommand param = null");
            return;
        }


        Pattern p = Pattern.compile("^http");
        p.matcher(gcmCommandParam);
    }

    private boolean isExplicitTransition(HashMap<String, String> param) {
        if (param == null) {
            LogUtil.d("Logic#isExplicitTransition param = null");
            return false;
        }
        // Calling equals on the constant means a missing entry is handled without a null check;
        // the match is case-sensitive, so "TRUE" still counts as explicit.
        return !VALUE_STRING_TRUE.equals(param.get(PARAM_IMPLICIT_TRANSITION_FLAG));
    }
    public void transSSOWebContents(final HashMap<String, String> param) {
        // Without a login there is no SSO token to fetch, so the request goes straight to the
        // plain transition.
        if ( !GrlSharedInfoManager.isLoggedIn() ) {
            transWebContents(param);
            return;
        }
        // The token is fetched asynchronously, so all follow-up happens inside these callbacks.
        new GrlSsoTokenGetLogic(mMAActivity)
                .executeGettingSsoToken(new GrlSsoTokenGetLogic.GetSsoTokenCallback() {
                    @Override
                    public void onSuccess() {
                        try {
                            transLoggedInWebContents(param);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            DialogUtil.showApiCommonErrorOkDialog(mMAActivity,
                                    mMAActivity.getString(R.string.grl_api_common_error_request_dialog_message),
                                    (dialog, which) -> transWebContents(param));
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // The API's error message is shown as-is, and confirming the dialog falls
                        // back to the plain transition.
                        DialogUtil.showApiCommonErrorOkDialog(mMAActivity,
                                errorMessage,
                                (dialog, which) -> {
                                    transWebContents(param);
                                }
                        );
                    }
                });
    }
    public void transLogout(final HashMap<String, String> param) {
        DateTime tokenDate = GrlSharedInfoManager.getTokenExpires();
        // A missing or past expiry counts as logged out, so confirming only deletes local
        // credentials and the logout API is not called.
        if ((tokenDate == null) || (tokenDate.isBeforeNow())) {
            DialogUtil.showLogoutDialog(mMAActivity,
                    mMAActivity.getString(R.string.grl_logout_dialog_not_login_message),
                    (dialog, which) -> {
                        GrlSharedInfoManager.deleteAuthTokenInfo();
                        GrlSharedInfoManager.deleteSsoTokenInfo();
                        GrlSharedInfoManager.deleteAppMemberId();
                    }, null);
        } else {
            // The token is still valid, so confirming runs the server logout; the last argument
            // supplies the cancel button label.
            DialogUtil.showLogoutDialog(mMAActivity,
                    mMAActivity.getString(R.string.grl_logout_dialog_loggedin_message),
                    (dialog, which) -> new GrlLogoutLogic(mMAActivity).executeLogout(new GrlLogoutLogic.LogoutCallback() {
                        @Override
                        public void onSuccess(Response<DeleteTokenResult> response) {
                            // This overwrites the caller's map, replacing the outside URL with the
                            // logout page before the transition.
                            param.put(PARAM_KEY_OUTSIDE_URL, mMAActivity.getString(R.string.grl_logout_url));
                            transWebContents(param);
                            // Local credentials are deleted only after a successful server
                            // response; on failure they stay stored.
                            GrlSharedInfoManager.deleteAuthTokenInfo();
                            GrlSharedInfoManager.deleteSsoTokenInfo();
                            GrlSharedInfoManager.deleteAppMemberId();
                        }

                        @Override
                        public void onFailure(String message) {
                            // The listener is empty, so the error dialog only closes and no retry
                            // is made.
                            DialogUtil.showApiCommonErrorOkDialog(mMAActivity,
                                    message,
                                    (errorDialog, errorWhich) -> {
                                    });
                        }
                    }), mMAActivity.getString(R.string.grl_logout_dialog_cancel));
        }
    }

    public void transWebContents(HashMap<String, String> param) {
        // A null map is logged as an error and ignored.
        if (param == null) {
            LogUtil.e("Failure Logic#transWebContents param = null");
            return;
        }
    }

    /**
     * URLEncoder can throw UnsupportedEncodingException; the onSuccess callback catches it.
     */
    private void transLoggedInWebContents(final HashMap<String, String> param)
            throws UnsupportedEncodingException {
        String outsideUrl = param.get(PARAM_KEY_OUTSIDE_URL);
        // With no target URL there is nothing to wrap in an SSO access URL, so the plain
        // transition is used.
        if (outsideUrl == null) {
            transWebContents(param);
            return;
        }
        String accessPoint = mMAActivity.getString(R.string.grl_sso_access_url
                , CustomUtility.INSTANCE.pidValue()
                , GrlSharedInfoManager.getSsoToken()
                , URLEncoder.encode(addParamAmplitdeApp(
                        outsideUrl), "UTF-8"));

        startSSOExternalWebBrowser(mMAActivity, accessPoint);
    }

    private String addParamAmplitdeApp(String outsideUrl) {
        if (outsideUrl == null) {
            return outsideUrl;
        }


        return Uri.parse(outsideUrl)
                .buildUpon()
                .appendQueryParameter("AmplitudeView", "App")
                .build().toString();
    }

    private void startSSOExternalWebBrowser(Context context, String ssoUrl){
    }

}
