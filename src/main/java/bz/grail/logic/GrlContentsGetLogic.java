/*
 * Wraps four goods-search requests behind one success/failure contract. Each method builds a fresh
 * GrlApiClient from the stored Context, starts an asynchronous Retrofit call and returns at once.
 * It then turns the outcome into GetZetaItemResultCallback calls. The same screening runs in a
 * fixed order in every method: any status other than 200 fails, then a 200 with no body fails, and
 * only a 200 with a body reaches onSuccess with the whole Response. Every failure, transport
 * errors included, uses the grl_get_list_items_error_message text, so the message alone does not
 * show which check failed.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;
import bz.grail.api.searchGoods.SearchGoodsResponse;

import com.seldedex.ma2.R;
import com.seldedex.ma2.api.model.RequestListItemParams;
import com.seldedex.ma2.api.model.facetCount.RequestFacetCountParams;

import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * GrlContentsGetLogic
 * コンテンツ取得用ロジック
 */

public class GrlContentsGetLogic {
    /**
     * コンテキスト
     */
    private final Context context;

    /**
     * コンストラクタ
     * @param context context
     */
    public GrlContentsGetLogic(Context context) {
        // The Context is read again inside every callback to resolve message strings after the
        // response arrives, not only when the request is built.
        this.context = context;
    }


    /**
     * executeGettingListItem
     * リストアイテム取得
     *
     * @param tag タグ
     * @param searchGoodsParams RequestListItemParams object
     * @param callback GetZetaItemResultCallback object
     * @return void
     */

    public void executeGettingListItem(String tag, RequestListItemParams searchGoodsParams, final GetZetaItemResultCallback callback) {
        // Only this variant sends a tag along with the parameters. The result comes back through
        // callback, never through a return value, since the call completes asynchronously.
        new GrlApiClient(context).searchGoodsItems(tag, searchGoodsParams, new Callback<SearchGoodsResponse>() {
            @Override
            public void onResponse(Call<SearchGoodsResponse> call, Response<SearchGoodsResponse> response) {
                // Objects.equals boxes the int code and compares it with 200. Other 2xx codes such
                // as 201 or 204 therefore take the failure path here.
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                    return;
                }

                // A 200 without a parsed body still fails. If an error body exists, its text is
                // parsed as JSON, and the errorKey value is formatted through grl_api_error_key
                // and appended to the base message. If string() throws, the JSON is invalid or the
                // key is missing, control lands in the catch and only the base message is sent.
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_get_list_items_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                    }
                    return;
                }

                // The full Response is passed on, so callers read body(), headers and code
                // themselves; body() is non-null here.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<SearchGoodsResponse> call, Throwable t) {
                // A failure with no HTTP response at all uses the same list-items message as the
                // HTTP-level failures above.
                callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
            }
        });
    }

    /**
     * executeSearchProductItems
     * リスティング取得
     *
     * @param searchGoodsParams RequestListItemParams object
     * @param callback GetZetaItemResultCallback object
     * @return void
     */
    public void executeSearchProductItems(RequestListItemParams searchGoodsParams, final GetZetaItemResultCallback callback) {
        // Same flow as executeGettingListItem, but through searchGoodsItemsNoDispNo, which takes
        // no tag. Status, body and message handling are identical.
        new GrlApiClient(context).searchGoodsItemsNoDispNo(searchGoodsParams, new Callback<SearchGoodsResponse>() {
            @Override
            public void onResponse(Call<SearchGoodsResponse> call, Response<SearchGoodsResponse> response) {
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                    return;
                }

                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_get_list_items_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                    }
                    return;
                }

                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<SearchGoodsResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
            }
        });
    }

    /**
     * executeNununiTagItems
     * タグ検索でリスティング取得
     *
     * @param searchGoodsTagParams RequestListItemParams object
     * @param callback GetZetaItemResultCallback object
     * @return void
     */
    public void executeNununiTagItems(RequestListItemParams searchGoodsTagParams, final GetZetaItemResultCallback callback) {
        // Same response screening as the other search methods; only the client entry point
        // searchGoodsTagSearch differs.
        new GrlApiClient(context).searchGoodsTagSearch( searchGoodsTagParams, new Callback<SearchGoodsResponse>() {
            @Override
            public void onResponse(Call<SearchGoodsResponse> call, Response<SearchGoodsResponse> response) {
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                    return;
                }

                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_get_list_items_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                    }
                    return;
                }

                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<SearchGoodsResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
            }
        });
    }

    /**
     * executeTagInit
     * タグ初期化API
     *
     * @param requestFacetCountParams RequestFacetCountParams object
     * @param callback GetZetaItemResultCallback object
     * @return void
     */
    public void executeTagInit(RequestFacetCountParams requestFacetCountParams, final GetZetaItemResultCallback callback) {
        // Only the tag from requestFacetCountParams is sent, and its other fields are not read
        // here. A null requestFacetCountParams throws right here, before any request starts.
        new GrlApiClient(context).searchGoodsTagInit(requestFacetCountParams.getTag(), new Callback<SearchGoodsResponse>() {
            @Override
            public void onResponse(Call<SearchGoodsResponse> call, Response<SearchGoodsResponse> response) {
                if (!Objects.equals(200, response.code())) {
                    callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                    return;
                }

                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_get_list_items_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
                    }
                    return;
                }

                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Call<SearchGoodsResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_get_list_items_error_message));
            }
        });
    }

    /**
     * Result contract shared by all four methods: onSuccess only for a 200 with a non-null body,
     * and onFailure with a localized message for everything else.
     */
    public interface GetZetaItemResultCallback {
        void onSuccess(Response<SearchGoodsResponse> response);
        void onFailure(String message);
    }

}
