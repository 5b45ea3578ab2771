/*
 * Fetches recommendation results for the parameters stored by setParams and hands the parsed body
 * to a GetHistoryItemResultCallback. Call setParams first: execute reads the params field when it
 * runs and passes it on unchanged, or null if nothing was ever set. A non-200 status or a null
 * body fails with the recommend error message, optionally suffixed with an errorKey taken from a
 * JSON error body.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;
import bz.grail.api.NaviPlusResponse;
import bz.grail.params.NaviPlusParams;

import com.seldedex.ma2.R;

import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * GrlHistoryGetLogic
 * NaviPlus のレコメンド結果を取得
 */

public class GrlHistoryGetLogic {
    /**
     * コンテキスト
     */
    private final Context context;
    /**
     * Api 用パラメータ
     */
    private NaviPlusParams params;

    /**
     * コンストラクタ
      * @param context context
     */
    public GrlHistoryGetLogic(Context context) {
        this.context = context;
    }

    /**
     * setParams
     * パラメータをセット
     * @param naviPlusParams NaviPlusParams のインスタンス
     */
    public void setParams(NaviPlusParams naviPlusParams) {
        // Replaces any earlier parameters. Only the reference is stored, so changes made to the
        // same object before execute runs are also sent.
        params = naviPlusParams;
    }

    /**
     * execute
     * NaviPlus のレコメンド結果を取得
     * @param callback GetHistoryItemResultCallback
     */
    public void execute(final GetHistoryItemResultCallback callback) {

        new GrlApiClient(context).getRecommendItems(params, new Callback<NaviPlusResponse>() {
            @Override
            public void onResponse(Call<NaviPlusResponse> call, Response<NaviPlusResponse> response) {
                // Any code but 200 fails, other 2xx codes such as 204 included.
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_get_recommend_error_message));
                    return;
                }

                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_get_recommend_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_get_recommend_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_get_recommend_error_message));
                    }
                    return;
                }

                // Unlike the other logic classes, onSuccess receives the body itself rather than
                // the Response; the body is non-null at this point.
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<NaviPlusResponse> call, Throwable t) {
                // A failure with no HTTP response uses grl_home_error_not_get_info instead of the
                // recommend message used for HTTP-level failures.
                callback.onFailure(context.getString(R.string.grl_home_error_not_get_info));
            }
        });
    }
    public interface GetHistoryItemResultCallback {
        void onSuccess(NaviPlusResponse response);
        void onFailure(String message);
    }
}
