/*
 * Sends the favorites requests (summary, listing, add, delete, and restock notification on and
 * off). Each Retrofit response becomes either a success or a localized failure message on a
 * per-operation callback. Every method builds a fresh GrlApiClient from the stored Context and
 * returns immediately, and results arrive later through the callback. Screening runs in a fixed
 * order: for the two read methods a 204 goes straight to success; then a null body fails, with an
 * errorKey suffix when a JSON error body supplies one; then the body's status string decides.
 * Apart from the 204 test, the HTTP code itself is never checked.
 */
package bz.grail.logic;

import android.content.Context;

import bz.grail.api.GrlApiClient;

import com.seldedex.ma2.R;
import com.seldedex.ma2.api.model.favorite.FavoriteResponse;
import com.seldedex.ma2.api.model.favorite.FavoriteSummaryResponse;
import com.seldedex.ma2.api.model.favorite.GetListFavoriteResponse;
import com.seldedex.ma2.api.model.favorite.RequestListFavoriteParams;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * GrlFavoriteLogic
 * お気に入り取得用ロジック
 */

public class GrlFavoriteLogic {
    /**
     * コンテキスト
     */
    private final Context context;
    /**
     * ステータス
     */
    private final Integer STATUS_EMPTY_LIST = 204;

    /**
     * コンストラクタ
     * @param context context
     */
    public GrlFavoriteLogic(Context context) {
        // The Context is read inside every callback to resolve message strings, so it stays
        // referenced while requests are pending.
        this.context = context;
    }

    /**
     * executeGetFavoriteSummary
     * お気に入りサマリ取得
     * @param callback GetFavoriteSummaryCallback
     */
    public void executeGetFavoriteSummary(final GetFavoriteSummaryCallback callback) {
        // The summary request takes no parameters; only the response decides success.
        new GrlApiClient(context).getFavoriteSummary(new Callback<FavoriteSummaryResponse>() {
            @Override
            public void onResponse(Call<FavoriteSummaryResponse> call, Response<FavoriteSummaryResponse> response) {
                // 204 is tested before the null-body check, so an empty 204 reaches onSuccess
                // instead of the failure path. onSuccess must therefore cope with response.body()
                // being null. The int code is compared with the Integer field by unboxing, so 204
                // matches.
                if (response.code() == STATUS_EMPTY_LIST) {
                    callback.onSuccess(response);
                    return;
                }

                // No body and not 204 means failure. If an error body exists, its JSON errorKey is
                // appended through grl_api_error_key. A read error, invalid JSON or a missing key
                // drops into the catch and sends only the bare summary message.
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_category_favorite_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_category_favorite_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_category_favorite_error_message));
                    }
                    return;
                }

                // With a body present, the status must equal exactly "success" (case-sensitive).
                // Anything else fails without an errorKey suffix, whatever the HTTP code.
                if (response.body().getStatus().equals("success")) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(context.getString(R.string.grl_category_favorite_error_message));
                }
            }

            @Override
            public void onFailure(Call<FavoriteSummaryResponse> call, Throwable t) {
                // With no HTTP response at all, the shared network-error message is used rather
                // than the summary message.
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * executeGetListFavorite
     * お気に入りのリスティングデータを取得します
     * @param requestListFavoriteParams RequestListFavoriteParams インスタンス
     * @param callback GetListFavoriteCallback
     */
    public void executeGetListFavorite(RequestListFavoriteParams requestListFavoriteParams, final GetListFavoriteCallback callback) {
        new GrlApiClient(context).getListFavorite(requestListFavoriteParams, new Callback<GetListFavoriteResponse>() {
            @Override
            public void onResponse(Call<GetListFavoriteResponse> call, Response<GetListFavoriteResponse> response) {
                // Same 204 rule as the summary: an empty listing counts as success and arrives
                // with a null body.
                if (response.code() == STATUS_EMPTY_LIST) {
                    callback.onSuccess(response);
                    return;
                }

                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_get_favorite_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_get_favorite_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_get_favorite_error_message));
                    }
                    return;
                }

                // The status must be exactly "success"; otherwise the HTTP code is appended to the
                // message. For example, status "error" on a 200 response yields the favorite-error
                // text followed by 200.
                if (response.body().getStatus().equals("success")) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(context.getString(R.string.grl_get_favorite_error_message) + response.code());
                }
            }

            @Override
            public void onFailure(Call<GetListFavoriteResponse> call, Throwable t) {
                // With no HTTP response at all, the shared network-error message is used rather
                // than the listing message.
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * executeAddFavorite
     * お気に入りに追加します
     * @param fid 引数 fid
     * @param callback FavoriteCommonCallback
     */
    public void executeAddFavorite(Integer fid, final FavoriteCommonCallback callback) {
        // Add has no 204 test, so an empty response here goes down the null-body failure path with
        // the add message.
        new GrlApiClient(context).addFavorite(fid, new Callback<FavoriteResponse>() {
            @Override
            public void onResponse(Call<FavoriteResponse> call, Response<FavoriteResponse> response) {
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_add_favorite_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_add_favorite_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_add_favorite_error_message));
                    }
                    return;
                }

                // Both "success" and "exists" count as success, so adding an item that is already
                // a favorite is reported like a fresh add. The caller can tell the two apart only
                // by reading the body's status.
                if (response.body().getStatus().equals("success") || response.body().getStatus().equals("exists")) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(context.getString(R.string.grl_add_favorite_error_message));
                }
            }

            @Override
            public void onFailure(Call<FavoriteResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * executeDeleteFavorite
     * お気に入りを削除します
     * @param fid 引数 fid
     * @param callback FavoriteCommonCallback
     */
    public void executeDeleteFavorite(Integer fid, final FavoriteCommonCallback callback) {
        // Delete follows the same null-body handling as add, using the delete message and likewise
        // no 204 shortcut.
        new GrlApiClient(context).deleteFavorite(fid, new Callback<FavoriteResponse>() {
            @Override
            public void onResponse(Call<FavoriteResponse> call, Response<FavoriteResponse> response) {
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_delete_favorite_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_delete_favorite_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_delete_favorite_error_message));
                    }
                    return;
                }

                // Here any status that contains "success" as a substring passes, not only an exact
                // match as in the other methods.
                if (response.body().getStatus().contains("success")) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(context.getString(R.string.grl_delete_favorite_error_message));
                }
            }

            @Override
            public void onFailure(Call<FavoriteResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * executeOnRestockFavorite
     * 再入荷通知をONにします
     * @param fid 引数 fid
     * @param callback FavoriteCommonCallback
     */
    public void executeOnRestockFavorite(Integer fid, final FavoriteCommonCallback callback) {
        // Turning restock notification on follows the add pattern, with the restock-on message.
        // The status must be exactly "success".
        new GrlApiClient(context).onRestockFavorite(fid, new Callback<FavoriteResponse>() {
            @Override
            public void onResponse(Call<FavoriteResponse> call, Response<FavoriteResponse> response) {
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_on_restock_fav_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_on_restock_fav_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_on_restock_fav_error_message));
                    }
                    return;
                }

                if (response.body().getStatus().equals("success")) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(context.getString(R.string.grl_on_restock_fav_error_message));
                }
            }

            @Override
            public void onFailure(Call<FavoriteResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_msg_error_network));
            }
        });
    }

    /**
     * executeOffRestockFavorite
     * 再入荷通知をOFFにします
     * @param fid 引数 fid
     * @param callback FavoriteCommonCallback
     */
    public void executeOffRestockFavorite(Integer fid, final FavoriteCommonCallback callback) {
        // Turning restock notification off mirrors the on variant, differing only in the client
        // call and the message string.
        new GrlApiClient(context).offRestockFavorite(fid, new Callback<FavoriteResponse>() {
            @Override
            public void onResponse(Call<FavoriteResponse> call, Response<FavoriteResponse> response) {
                if (response.body() == null) {
                    try {
                        if (response.errorBody() == null) {
                            callback.onFailure(context.getString(R.string.grl_off_restock_fav_error_message));
                        } else {
                            callback.onFailure(context.getString(R.string.grl_off_restock_fav_error_message) + context.getString(R.string.grl_api_error_key, new JSONObject(response.errorBody().string()).getString("errorKey")));
                        }
                    } catch (Exception e) {
                        callback.onFailure(context.getString(R.string.grl_off_restock_fav_error_message));
                    }
                    return;
                }

                if (response.body().getStatus().equals("success")) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(context.getString(R.string.grl_off_restock_fav_error_message));
                }
            }

            @Override
            public void onFailure(Call<FavoriteResponse> call, Throwable t) {
                callback.onFailure(context.getString(R.string.grl_off_restock_fav_error_message));
            }
        });
    }

    /**
     * Callback for the summary; onSuccess may receive a 204 Response with no body.
     */
    public interface GetFavoriteSummaryCallback {
        void onSuccess(Response<FavoriteSummaryResponse> response);
        void onFailure(String message);
    }
    /**
     * Callback for the listing; as with the summary, a 204 reaches onSuccess with a null body.
     */
    public interface GetListFavoriteCallback {
        void onSuccess(Response<GetListFavoriteResponse> response);
        void onFailure(String message);
    }

    /**
     * Shared by add, delete and both restock operations. onSuccess is called only with a non-null
     * body whose status passed that operation's check.
     */
    public interface FavoriteCommonCallback {
        void onSuccess(Response<FavoriteResponse> response);
        void onFailure(String message);
    }
}
