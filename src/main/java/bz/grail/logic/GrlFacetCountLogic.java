/*
 * Requests facet counts for one tag and reports the outcome through GetFacetCountCallback. A fresh
 * GrlApiClient is built from the stored Context for each call, and the method returns before the
 * response arrives. The response is screened in order, first for a 200 status and then for a
 * non-null body, before the whole Response reaches onSuccess.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;
import bz.grail.api.searchGoods.SearchGoodsResponse;

import com.seldedex.ma2.R;
import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams;

import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * GrlFacetCountLogic
 * タグ情報取得用ロジック
 */

public class GrlFacetCountLogic {
    /**
     * コンテキスト
     */
    private final Context context;

    /**
     * コンストラクタ
     * @param context context
     */
    public GrlFacetCountLogic(Context context) {
        this.context = context;
    }

    /**
     * executeGettingFacetCount
     * Facet情報を取得します。
     *
     * @param tagId タグ
     * @param requestFacetCountParams リクエストFacetCountParams
     * @param callback GetFacetCountCallback object
     * @return void
     */
    public void executeGettingFacetCount(String tagId, RequestFacetCountParams requestFacetCountParams, final GetFacetCountCallback callback) {
        new GrlApiClient(context).searchGoodsFacet(tagId, requestFacetCountParams, new Callback<SearchGoodsResponse>() {
            @Override
            public void onResponse(Call<SearchGoodsResponse> call,retrofit2.Response<SearchGoodsResponse> response) {
                // Any status but 200 fails with the facet-count message, including other 2xx codes
                // such as 204.
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_get_facetcount_error_message));
                    return;
                }

                // With a null body, an errorKey read from a JSON error body is appended through
                // grl_api_error_key. Any read or parse exception falls back to the plain
                // facet-count message.
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_get_facetcount_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_get_facetcount_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_get_facetcount_error_message));
                    }
                    return;
                }

                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<SearchGoodsResponse> call, Throwable t) {
                // With no HTTP response at all, the network error text is used. HTTP-level
                // failures use the facet-count message instead, so callers can tell the two cases
                // apart.
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * When called from executeGettingFacetCount, onSuccess always receives a 200 Response whose
     * body is non-null.
     */
    public interface GetFacetCountCallback {
        void onSuccess(Response<SearchGoodsResponse> response);
        void onFailure(String message);
    }
}
