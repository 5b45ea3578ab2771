/*
 * Exchanges the stored auth token for an SSO token and, on success, writes the token and the
 * optional session expiry into GrlSharedInfoManager before notifying the caller. Failures become
 * dialog-ready messages. Non-200 status codes go through getDialogMessage, while a missing body, a
 * non-success status field or a transport error use fixed resources.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;
import bz.grail.api.SsoTokenResult;
import bz.grail.common.GrlSharedInfoManager;

import com.seldedex.ma2.R;

import java.util.Objects;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SSOトークンの取得を行うロジック
 */
public class GrlSsoTokenGetLogic {

    // ================================================== コールバック

    /**
     * SSOトークンの取得リクエストコールバック
     */
    public interface GetSsoTokenCallback {
        /**
         * Called only after the token and expiry have been saved, so readers of
         * GrlSharedInfoManager already see the new values.
         */
        void onSuccess();
        void onError(String message);
    }

    // ================================================== インスタンス変数

    /** コンテキスト */
    private Context context;

    // ================================================== コンストラクタ

    /**
     * コンストラクタ
     * @param context
     */
    public GrlSsoTokenGetLogic(
            final Context context
    ) {
        this.context = context;
    }

    // ================================================== メソッド

    /**
     * SSOトークンの取得
     * @param callback
     */
    public void executeGettingSsoToken(final GetSsoTokenCallback callback) {

        final GrlApiClient client = new GrlApiClient(context);

        // - - SSOトークンの取得
        client.getSsoToken(GrlSharedInfoManager.getAuthToken(), new Callback<SsoTokenResult>() {
            @Override
            public void onResponse(Call<SsoTokenResult> call, Response<SsoTokenResult> response) {

                // Every non-200 code is mapped by getDialogMessage; codes outside the listed ones
                // fall back to the generic request message.
                if (!Objects.equals(200, response.code())) {
                    // 400
                    // 401
                    // 403
                    // 404
                    // 405
                    // 500
                    // 503をハンドリングする
                    String dialogMessage = getDialogMessage(response.code());
                    callback.onError(dialogMessage);
                    return;
                }

                // - - dataなし
                if (response.body() == null) {
                    callback.onError(context.getString(R.string.grl_api_common_error_request_dialog_message));
                    return;
                }

                // - - status が "success" 以外
                if (!Objects.equals("success", response.body().getStatus())) {
                    // The status field must equal "success" exactly; a null status also fails
                    // here.
                    callback.onError(context.getString(R.string.grl_api_sso_error_dialog_message));
                    return;
                }

                // - - SSOトークン保存
                GrlSharedInfoManager.setSsoToken(response.body().getSsoToken().getToken());

                // - - 有効期限保存
                final DateTime ex = response.body().getSessionExpires();
                // Expiry is optional: when it is absent, any previously stored expiry is left as
                // it was, and when it is present it is stored as the ISO text from
                // DateTime.toString().
                if (ex != null) {
                    GrlSharedInfoManager.setSessionExpires(ex.toString());
                }

                callback.onSuccess();
            }

            @Override
            public void onFailure(Call<SsoTokenResult> call, Throwable t) {
                // Transport errors get the generic request message, the same one used for a 200
                // with no body.
                callback.onError(context.getString(R.string.grl_api_common_error_request_dialog_message));
            }
        });
    }

    /**
     * レスポンスコードからエラーメッセージに変換する。
     */
    private String getDialogMessage(int responseCode)
    {
        // 400
        // 401
        if (responseCode == 400
                || responseCode == 401)
        {
            // The code is passed as a format argument, so for example 401 is inserted into the
            // 400-group message.
            return context.getString(R.string.grl_api_common_error_400_dialog_message, responseCode);
        }

        // 403
        // 404
        // 405
        if (responseCode == 403
                || responseCode == 404
                || responseCode == 405)
        {
            // This group uses the same resource and format argument as 400 and 401, so these
            // messages differ only by the inserted code.
            return context.getString(R.string.grl_api_common_error_400_dialog_message, responseCode);
        }

        // 500
        if (responseCode == 500)
        {
            // 500 and 503 each have their own resource and get no format argument.
            return context.getString(R.string.grl_api_common_error_500_dialog_message);
        }

        // 503
        if (responseCode == 503)
        {
            return context.getString(R.string.grl_api_common_error_503_dialog_message);
        }

        // その他エラー
        return context.getString(R.string.grl_api_common_error_request_dialog_message);
    }
}
